package com.prirofen.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.android.lib.storage.FileManager;
import com.android.lib.utils.Logger;
import com.prirofen.utils.AppConstants;

import java.io.File;

public class CameraActivity extends Activity {

    private static final String TAG = "CameraActivity";

    private File imagefile;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            File folder = new File(AppConstants.TEMP_FOLDER, getIntent().getStringExtra("fieldId"));
            String imagename = System.currentTimeMillis() + ".jpg";
            if (folder.exists() && folder.listFiles().length > 0) {
                imagename = folder.listFiles()[0].getName();
            }
            imagefile = new File(new FileManager().getDir(folder), imagename);
            if (savedInstanceState == null) {
                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(getApplicationContext(), "com.prirofen.effy.activity.fileProvider", imagefile));
                cameraIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                cameraIntent.putExtra("android.intent.extras.CAMERA_FACING", 1);
                cameraIntent.putExtra("android.intent.extras.LENS_FACING_FRONT", 1);
                cameraIntent.putExtra("android.intent.extra.USE_FRONT_CAMERA", true);
                startActivityForResult(cameraIntent, 102);
            }
        } catch (Exception e) {
            Logger.e(TAG, "onCreate:- ", e, true);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 102) {
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK, new Intent().putExtra("FrontPicPath", imagefile.getAbsolutePath()));
            }
            finish();
        }
    }
}
