// Stands in for Apache Cordova's org.apache.cordova.CordovaWebView: the web container of a CordovaActivity.
package org.apache.cordova;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;

public class CordovaWebView {

    private final Activity activity;
    private final WebView webView;

    CordovaWebView(Activity activity, WebView webView) {
        this.activity = activity;
        this.webView = webView;
    }

    public View getView() {
        return webView;
    }

    public void loadUrl(final String url) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl(url);
            }
        });
    }

    void destroy() {
        webView.destroy();
    }
}
