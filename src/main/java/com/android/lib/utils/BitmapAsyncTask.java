/*
 * Runs one image write off the main thread: doInBackground picks one of four BitmapUtil calls from
 * the watermark flag and whether parentFile is set, passing the first two File arguments through.
 * Any exception is logged and becomes a false result. onPostExecute then logs that result on the
 * main thread and posts a new BitmapAsyncPojo to the default EventBus, so listeners learn the task
 * finished.
 */
package com.android.lib.utils;

import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;

import com.android.lib.pojo.BitmapAsyncPojo;

import de.greenrobot.event.EventBus;

import java.io.File;

public class BitmapAsyncTask extends AsyncTask<File, File, Boolean> {

    private static final String TAG = "BitmapAsyncTask";
    int size;
    int alpha;
    Color color;
    Context context;
    boolean watermark = false;
    String coordinates = "";
    String datetime = "";
    String location = "";
    File parentFile = null;
    boolean underline = false;

    public BitmapAsyncTask() {
    }

    /**
     * Watermark constructor that also sets parentFile, so a non-null parentFile routes
     * doInBackground to the parent-based watermark call.
     */
    public BitmapAsyncTask(Context context, boolean watermark, String coordinates, String datetime, File parentFile, String location) {
        this.context = context;
        this.watermark = watermark;
        this.coordinates = coordinates;
        this.parentFile = parentFile;
        this.datetime = datetime;
        this.location = location;
    }

    /**
     * Leaves watermark false and context null, so execution takes the non-watermark branch that
     * uses parentFile when it is non-null.
     */
    public BitmapAsyncTask(File parentFile) {
        this.parentFile = parentFile;
    }

    public BitmapAsyncTask(Context context, boolean watermark, String coordinates, String datetime, String location) {
        this.context = context;
        this.watermark = watermark;
        this.coordinates = coordinates;
        this.datetime = datetime;
        this.location = location;
    }

    @Override
    protected Boolean doInBackground(File... files) {

        // Stays false if a BitmapUtil call throws, including when fewer than two files are passed
        // and files[1] is out of range.
        boolean isSuccess = false;
        try {
            if (watermark) {
                //check if parent file is available and if yes then create watermark image using it
                if (parentFile != null) {
                    isSuccess = new BitmapUtil().createWarkmarkImageFile(context, files[0], files[1], coordinates, datetime, parentFile, location);
                } else {
                    //create water mark image on current file
                    isSuccess = new BitmapUtil().createWarkmarkImageFile(context, files[0], files[1], coordinates, datetime, location);
                }
            } else {
                //check if parent file is available and if yes then create this file image using it
                if (parentFile != null) {
                    isSuccess = new BitmapUtil().createImage(files[0],files[1], parentFile);
                } else {
                    //create normal image on current file
                    isSuccess = new BitmapUtil().createImage(files[0], files[1]);
                }
            }

        } catch (Exception ex) {
            Logger.e(TAG, "doInBackground:- " + ex.getMessage(), false);
        }
        return isSuccess;
    }

    @Override
    protected void onPostExecute(Boolean isSuccess) {
        try {
            Logger.d(TAG, "Success:- " + isSuccess, false);
            BitmapAsyncPojo bitmapAsyncPojo = new BitmapAsyncPojo();
            // Posted whether isSuccess is true or false; the event object carries no result here.
            EventBus.getDefault().post(bitmapAsyncPojo);
        } catch (Exception ex) {
            Logger.e(TAG, "onPostExecute:- " + ex.getMessage(), false);
        }
    }
}
