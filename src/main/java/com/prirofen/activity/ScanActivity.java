package com.prirofen.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.android.lib.utils.Logger;

public class ScanActivity extends Activity {

    private static final String TAG = "ScanActivity";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            try {
                startActivityForResult(new Intent("com.google.zxing.client.android.SCAN"), 97);
            } catch (Exception e) {
                Logger.e(TAG, "onCreate:- ", e, true);
                finish();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 97) {
            if (resultCode == RESULT_OK && data != null) {
                setResult(RESULT_OK, new Intent()
                        .putExtra("intentData", data.getStringExtra("SCAN_RESULT"))
                        .putExtra("fieldid", getIntent().getStringExtra("fieldid")));
            }
            finish();
        }
    }
}
