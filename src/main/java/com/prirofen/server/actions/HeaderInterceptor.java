/*
 * OkHttp interceptor that passes each request on unchanged and returns the response as received.
 * When the call throws, it logs the failure and rethrows the same exception. For unknown-host,
 * connection and other failures, it first calls RestClient.changeApiBaseUrl. Socket timeouts are
 * only logged and rethrown, so the base URL change is skipped for them. No headers are added or
 * altered here.
 */
package com.prirofen.server.actions;

import com.android.lib.utils.Logger;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

public class HeaderInterceptor implements Interceptor {

    private static final String TAG = "HeaderInterceptor";

    @Override
    public Response intercept(Chain chain) throws IOException {

        Response response = null;

        try {
            Request request = chain.request();

            response = chain.proceed(request);

        } catch (UnknownHostException unknownHostException) {

            RestClient.changeApiBaseUrl();
            Logger.e(TAG, "intercept UnknownHostException:- " + unknownHostException.getMessage(), true);
            throw unknownHostException;

        } catch (ConnectException connectException) {
            RestClient.changeApiBaseUrl();
            Logger.e(TAG, "intercept ConnectException:- " + connectException.getMessage(), true);
            throw connectException;

        } catch (SocketTimeoutException socketTimeoutException) {
            Logger.e(TAG, "intercept SocketTimeoutException:- " + socketTimeoutException.getMessage(), true);
            throw socketTimeoutException;

        } catch (Exception e) {
            RestClient.changeApiBaseUrl();
            Logger.e(TAG, "intercept:- " + e.getMessage(), true);
            throw e;
        }

        return response;
    }
}
