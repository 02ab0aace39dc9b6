/*
 * Hosts the tickethome page in a web view, with this activity exposed to its scripts as
 * EffyActivity, and listens on the EventBus from creation until destroy.
 */
package com.prirofen.activity;

import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;

import com.android.lib.utils.Logger;

import de.greenrobot.event.EventBus;

public class TicketActivity extends BaseActivity {

    private final static String TAG = "TicketActivity";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            ((WebView) appView.getView()).addJavascriptInterface(this, "EffyActivity");
            if (!EventBus.getDefault().isRegistered(this))
                EventBus.getDefault().register(this);
        } catch (Exception e) {
            Log.e(TAG, "onCreate" + e.getMessage());
        }
    }

    protected int getActivityId() {
        // Reports 9 as this screen's id to code that branches on getActivityId.
        return 9;
    }

    @Override
    protected void onStart() {
        super.onStart();
        try {
            // Loaded in onStart rather than onCreate, so the page loads afresh each time the
            // activity becomes visible, dropping any page state.
            super.loadUrl("file:///android_asset/www/html/tickethome.html");
        } catch (Exception ex) {
            Logger.e(TAG, "onStart:- " + ex.getMessage(), true);
        }
    }

    protected void onFinish() {
        try {
            super.finish();
        } catch (Exception ex) {
            Logger.e(TAG, "run:- " + ex.getMessage(), false);
        }
    }

    public void onDestroy() {
        // Unregisters after superclass teardown; the try keeps a failed unregister from breaking
        // destroy.
        super.onDestroy();
        try {
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            Log.e(TAG, "onDestroy" + e.getMessage());
        }
    }
}
