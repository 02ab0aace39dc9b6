package com.prirofen.activity;

import android.os.Bundle;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.android.lib.utils.Logger;
import com.google.gson.Gson;
import com.prirofen.app.server.data.RegistrationPojo;
import com.prirofen.server.actions.RestService;

public class OtpActivity extends BaseActivity {

    private static final String TAG = "OtpActivity";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            ((WebView) appView.getView()).addJavascriptInterface(this, "EffyActivity");
            super.loadUrl("file:///android_asset/www/html/otp.html");
        } catch (Exception e) {
            Log.e(TAG, "onCreate" + e.getMessage());
        }
    }

    @JavascriptInterface
    public void verifyOtp(String code) {
        try {
            if (getIntent().getStringExtra("otp").equals(code)) {
                RegistrationPojo registrationPojo = new Gson().fromJson(getIntent().getStringExtra("registrationdata"), RegistrationPojo.class);
                RestService.get(getApplicationContext()).register(registrationPojo);
                onFinish();
            } else {
                notifyError("Invalid OTP");
            }
        } catch (Exception ex) {
            Logger.e(TAG, "verifyOtp:- ", ex, true);
        }
    }

    protected int getActivityId() {
        return 0;
    }

    protected void onFinish() {
        try {
            super.finish();
        } catch (Exception ex) {
            Logger.e(TAG, "run:- " + ex.getMessage(), false);
        }
    }
}
