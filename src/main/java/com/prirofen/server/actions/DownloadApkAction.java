/*
 * Downloads an APK with HTTP GET on a background thread into the app folder and reports the
 * outcome through the event bus. doInBackground reads the URL from params[0] and returns
 * "DOWNLOAD" when the copy finishes, or an empty string after any exception. onPostExecute turns
 * that string into an Appupdatepojo whose downloaded flag is set only for a non-empty result. The
 * progress dialog given to the constructor may be null; when it is showing, it receives
 * percentages during the copy.
 */
package com.prirofen.server.actions;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.android.lib.utils.Logger;
import com.prirofen.app.server.data.Appupdatepojo;
import com.prirofen.utils.AppConstants;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadApkAction extends AsyncTask<String, Integer, String> {

    private static final String TAG = "DownloadApkAction";
    private ProgressDialog progressDialog;

    public DownloadApkAction(ProgressDialog progressDialog) {
        this.progressDialog = progressDialog;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected void onProgressUpdate(Integer... progress) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.setProgress(progress[0]);
        }
    }

    @Override
    protected String doInBackground(String... params) {

        //Running a Loop to show the Progress till it takes...
        try {

            URL url = new URL(params[0]);
            HttpURLConnection c = (HttpURLConnection) url.openConnection();
            c.setRequestMethod("GET");
            c.setDoOutput(false);
            c.connect();

            int lenghtOfFile = c.getContentLength();

            // The file name is fixed, and any earlier copy at this path is deleted before the new
            // stream is opened.
            File outputFile = new File(AppConstants.APP_FOLDER, "Effy.apk");

            if (outputFile.exists()) {
                outputFile.delete();
            }

            FileOutputStream fos = new FileOutputStream(outputFile);

            InputStream is = c.getInputStream();

            byte[] buffer = new byte[1024];
            int len1 = 0;

            long total = 0;
            int progress = 0;

            while ((len1 = is.read(buffer)) != -1) {
                total += len1;
                // Percentage of bytes read so far; for example 512 of 2048 bytes gives
                // 512*100/2048 = 25. Keeping total as a long stops total*100 from overflowing an
                // int on large files.
                progress = (int) ((total * 100) / lenghtOfFile);

                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.setProgress(progress);
                }

                fos.write(buffer, 0, len1);
            }
            fos.close();
            is.close();

            // A matching size only writes a debug log; "DOWNLOAD" is returned whether the sizes
            // match or not.
            if (outputFile.exists() && (outputFile.length() == lenghtOfFile)) {
                Logger.d(TAG, "Size is equal", false);
            }

            return "DOWNLOAD";
        } catch (Exception ex) {
            Logger.e(TAG, "doInBackground:- " + ex.getMessage(), false);
        }

        // Reached only after an exception was caught; the empty string is what onPostExecute reads
        // as a failed download.
        return "";

    }

    @Override
    protected void onPostExecute(String result) {

        try {
            Appupdatepojo appupdatepojo = new Appupdatepojo();
            appupdatepojo.setStatus(result);

            // Only an empty result leaves the downloaded flag unset, so "DOWNLOAD" is the only
            // success value.
            if (!result.equals("")) {
                appupdatepojo.setDownloaded(true);
            }

            EventBus.getDefault().post(appupdatepojo);

        } catch (Exception ex) {
            Logger.e(TAG, "onPostExecute:- " + ex.getMessage(), false);
        }

    }
}
