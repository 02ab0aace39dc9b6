package com.prirofen;

import android.content.Context;

import com.prirofen.backend.Backend;
import com.prirofen.server.actions.RestAPIHeaders;
import com.prirofen.server.actions.RestClient;
import com.prirofen.server.actions.TPS3Client;
import com.prirofen.utils.AppConstants;
import com.prirofen.utils.AppPreferencesUtil;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;

/** Starts the backend stand-in with stubs/backend/data.json, points the app's REST and AWS clients at it (a new S3 client is made on next use), and stops it after the test. */
public class TestBackend extends ExternalResource {

    private Backend backend;

    public Backend backend() {
        return backend;
    }

    @Override
    protected void before() throws Exception {
        backend = Backend.start(new File("stubs/backend/data.json"));
        Context context = RuntimeEnvironment.getApplication();
        AppConstants.ips.clear();
        AppConstants.ips.add(backend.address());
        AppConstants.ipIndex = 0;
        RestClient.get(context);
        RestClient.changeApiBaseUrl();
        RestAPIHeaders.clearSessionId();
        AppPreferencesUtil.getInstance(context).setString("SP_AWS_ENDPOINT", backend.url());
        Field s3Client = TPS3Client.class.getDeclaredField("tps3Client");
        s3Client.setAccessible(true);
        s3Client.set(null, null);
    }

    @Override
    protected void after() {
        backend.stop();
    }
}
