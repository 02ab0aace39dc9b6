/*
 * Downloads the current user's image from a bucket URL built like the logo URL, but from the user
 * ID with a .jpeg suffix. The image is stored as master.png in the logo folder and the outcome is
 * reported through the event bus. The eventBusPojo field gets the action "MasterImageSettings" in
 * doInBackground and is posted from onPostExecute on every run. It carries the response "OK" only
 * when the copy completed, so subscribers can tell success from failure.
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

public class DownloadUserMasterAction extends AsyncTask<String, Integer, Boolean> {

    private static final String TAG = "DownloadUserMasterAction";
    /**
     * A field rather than a local, because it is filled in doInBackground and finished and posted
     * in onPostExecute.
     */
    EventBusPojo eventBusPojo = new EventBusPojo();

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected void onProgressUpdate(Integer... progress) {

    }

    @Override
    protected Boolean doInBackground(String... params) {

        boolean isMasterDownload = false;
        eventBusPojo.setAction("MasterImageSettings");
        try {
            String existingBucketName = "effyusers";
            if ("in".equalsIgnoreCase("biz")) {
                existingBucketName = existingBucketName + "biz";
            }

            URL url = new URL(AppPreferencesUtil.getInstance(null).getString("SP_AWS_ENDPOINT", "https://s3-ap-southeast-1.amazonaws.com") + "/" + existingBucketName + "/" + String.valueOf(AppPreferencesUtil.getUserId()) + ".jpeg");
            InputStream is = url.openStream();
            HttpURLConnection c = (HttpURLConnection) url.openConnection();
            c.setRequestMethod("GET");
            c.setDoOutput(false);
            c.connect();

            int lenghtOfFile = c.getContentLength();

            File rootPath = new File(AppConstants.APP_FOLDER, "logo");
            if (!rootPath.exists()) {
                rootPath.mkdirs();
            }

            File outputFile = new File(AppConstants.LOGO_FOLDER, "master.png");

            // Append is false, so each download replaces any existing master.png.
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
            // Set only after both streams are closed; any exception earlier in the try leaves it
            // false.
            isMasterDownload = true;

        } catch (Exception ex) {
            Logger.e(TAG, "effyusers doInBackground:- " + ex.getMessage(), true);
        }
        return isMasterDownload;
    }

    @Override
    protected void onPostExecute(Boolean result) {

        // The unboxed value is never null, because doInBackground always returns a boxed primitive
        // boolean.
        if (result) {
            eventBusPojo.setResponse("OK");
        }
        EventBus.getDefault().post(eventBusPojo);
    }
}
