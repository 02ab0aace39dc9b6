/*
 * Fetches the account's logo image from a storage URL and saves it as logo.png in the logo folder.
 * The URL is built from the stored endpoint preference, a bucket name and the account ID. When the
 * copy succeeds, an EventBusPojo with action "Logo" is posted on the event bus. If an exception
 * occurs, it is logged and no event is posted. No task parameters are read, and doInBackground
 * returns null.
 */
package com.prirofen.server.actions;

import android.os.AsyncTask;

import com.android.lib.utils.Logger;
import com.prirofen.app.server.data.EventBusPojo;
import com.prirofen.utils.AppConstants;
import com.prirofen.utils.AppPreferencesUtil;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadStyleAction extends AsyncTask<String, Integer, Void> {

    private static final String TAG = "DownloadStyleAction";

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected void onProgressUpdate(Integer... progress) {

    }

    @Override
    protected Void doInBackground(String... params) {

        try {

            String existingBucketName = "effylogos";
            // Both sides are fixed literals that never match, so the bucket name stays
            // "effylogos".
            if ("in".equalsIgnoreCase("biz")) {
                existingBucketName = existingBucketName + "biz";
            }

            URL url = new URL(AppPreferencesUtil.getInstance(null).getString("SP_AWS_ENDPOINT", "https://s3-ap-southeast-1.amazonaws.com") + "/" + existingBucketName + "/" + String.valueOf(AppPreferencesUtil.getAccountId()) + ".png");
            // The image bytes are read from this stream; the separately opened connection below is
            // used only for its content length.
            InputStream is = url.openStream();
            HttpURLConnection c = (HttpURLConnection) url.openConnection();
            c.setRequestMethod("GET");
            c.setDoOutput(false);
            c.connect();

            int lenghtOfFile = c.getContentLength();

            // Creates the "logo" directory under the app folder, including missing parents, before
            // the output file is opened.
            File rootPath = new File(AppConstants.APP_FOLDER, "logo");
            if (!rootPath.exists()) {
                rootPath.mkdirs();
            }

            File outputFile = new File(AppConstants.LOGO_FOLDER, "logo.png");

            // Append is false, so each download replaces any existing logo.png completely.
            FileOutputStream fos = new FileOutputStream(outputFile, false);

            byte[] buffer = new byte[1024];
            int len1 = 0;

            long total = 0;
            int progress = 0;

            while ((len1 = is.read(buffer)) != -1) {
                total += len1;
                progress = (int) ((total * 100) / lenghtOfFile);
                fos.write(buffer, 0, len1);
            }
            fos.close();
            is.close();

            EventBusPojo eventBusPojo = new EventBusPojo();
            eventBusPojo.setAction("Logo");
            EventBus.getDefault().post(eventBusPojo);

        } catch (Exception ex) {
            Logger.e(TAG, "DownloadStyleAction doInBackground:- " + ex.getMessage(), true);
        }

        return null;
    }

    protected void onPostExecute(String result) {


    }
}
