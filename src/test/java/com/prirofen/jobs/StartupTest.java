package com.prirofen.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.location.LocationManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Looper;
import android.os.PowerManager;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.android.lib.utils.ConnectivityManager;
import com.prirofen.TestBackend;
import com.prirofen.activity.EffyActivity;
import com.prirofen.activity.FormActivity;
import com.prirofen.activity.LogActivity;
import com.prirofen.activity.LoginActivity;
import com.prirofen.activity.NotificationActivity;
import com.prirofen.activity.OtpActivity;
import com.prirofen.activity.ProcessActivity;
import com.prirofen.activity.ProcessFormActivity;
import com.prirofen.activity.RouteActivity;
import com.prirofen.activity.SettingsActivity;
import com.prirofen.activity.StratUpActivity;
import com.prirofen.activity.SyncActivity;
import com.prirofen.activity.TagPlaceActivity;
import com.prirofen.activity.TaskActivity;
import com.prirofen.activity.TicketActivity;
import com.prirofen.app.database.dao.UserDetailsDAO;
import com.prirofen.utils.AppPreferencesUtil;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = StartupTest.Pages.class)
public class StartupTest {

    /** ShadowWebView keeps only the last URL; this keeps them all (the page, then the javascript: calls). */
    @Implements(WebView.class)
    public static class Pages extends ShadowWebView {
        public final List<String> urls = new ArrayList<>();

        @Implementation
        protected void loadUrl(String url) {
            urls.add(url);
            super.loadUrl(url);
        }

        public String page() {
            String page = null;
            for (String url : urls) {
                page = url.startsWith("javascript:") ? page : url;
            }
            return page;
        }

        public static Pages of(Activity activity) {
            return Shadow.extract(((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
        }
    }

    @Rule
    public TestBackend backend = new TestBackend();

    private final Application app = RuntimeEnvironment.getApplication();

    /** Preferences outlive a test (AppPreferencesUtil keeps the first one's): start signed out, no forced update. */
    @Before
    public void deviceReady() {
        ready(app);
        AppPreferencesUtil.getInstance(app).setBoolean("SP_LOG_IN", false);
        AppPreferencesUtil.getInstance(app).setBoolean("SP_KEY_FORCE_UPDATE", false);
    }

    /** Permissions granted, network connected, GPS on (in the managers the library keeps), battery optimisation ignored: what login() checks first. */
    public static void ready(Application app) {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_BACKGROUND_LOCATION, Manifest.permission.INTERNET, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.GET_ACCOUNTS);
        shadowOf(ConnectivityManager.getInstance(app).getConnectivitymanager()).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, android.net.ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        shadowOf(com.android.lib.location.LocationManager.getInstance(app).getSystemLocationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(app.getSystemService(PowerManager.class)).setIgnoringBatteryOptimizations(app.getPackageName(), true);
    }

    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent signIn(LoginActivity login, String password) throws InterruptedException {
        int before = Pages.of(login).urls.size();
        login.login("asha", password, true, "en");
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null || Pages.of(login).urls.size() > before);
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void loginOpensTheDashboardWithTheUserSavedAndAWrongPasswordStaysWithTheServersMessage() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();

        assertNull(signIn(login, "wrong"));
        assertTrue(Pages.of(login).urls.contains("javascript:notifyError(\"Invalid username or password\")"));
        assertFalse(login.isFinishing());
        assertFalse(AppPreferencesUtil.getInstance(app).getBoolean("SP_LOG_IN", false));

        Intent dashboard = signIn(login, "asha@123");
        assertEquals(EffyActivity.class.getName(), dashboard.getComponent().getClassName());
        assertTrue(login.isFinishing());
        assertTrue(new UserDetailsDAO().getAllRecords().get(0).getLoginJSON().contains("\"username\":\"asha\""));
        assertTrue(AppPreferencesUtil.getInstance(app).getBoolean("SP_LOG_IN", false));
    }

    @Test
    public void launcherOpensLoginButOnSamsungTheRefusedKnoxLicenceEndsTheApp() throws Exception {
        StratUpActivity plain = Robolectric.buildActivity(StratUpActivity.class).setup().get();
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(plain.isFinishing());

        String manufacturer = Build.MANUFACTURER;
        ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", "samsung");
        try {
            for (boolean elm : new boolean[]{false, true}) {
                AppPreferencesUtil.getInstance(app).setBoolean("elm", elm);
                StratUpActivity samsung = Robolectric.buildActivity(StratUpActivity.class).setup().get();
                shadowOf(samsung).receiveResult(shadowOf(app).getNextStartedActivity(), Activity.RESULT_OK, null);
                waitFor(samsung::isFinishing);
                assertTrue("elm " + elm, samsung.isFinishing());
                assertNull(shadowOf(app).getNextStartedActivity());
            }
        } finally {
            ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", manufacturer);
            AppPreferencesUtil.getInstance(app).setBoolean("elm", false);
        }
    }

    @Test
    public void aWrongOtpIsNotSentAndTheOtpPageStays() throws Exception {
        Intent intent = new Intent(app, OtpActivity.class).putExtra("otp", "123456").putExtra("registrationdata", "{\"phoneno\":\"9000000001\"}");
        OtpActivity otp = Robolectric.buildActivity(OtpActivity.class, intent).setup().get();
        otp.verifyOtp("654321");
        waitFor(() -> Pages.of(otp).urls.contains("javascript:notifyError(\"Invalid OTP\")"));
        assertTrue(Pages.of(otp).urls.contains("javascript:notifyError(\"Invalid OTP\")"));
        assertFalse(otp.isFinishing());
        assertTrue(backend.backend().received().stream().noneMatch(r -> r.path.contains("/registrationmobile")));
    }

    @Test
    public void everyActivityStartedAsTheAppStartsItLoadsAnAssetPageWithTheEffyActivityInterface() throws Exception {
        assertNotNull(signIn(Robolectric.buildActivity(LoginActivity.class).setup().get(), "asha@123"));
        Intent[] starts = {
                new Intent(app, LoginActivity.class),
                new Intent(app, EffyActivity.class),
                new Intent(app, SettingsActivity.class),
                new Intent(app, SyncActivity.class),
                new Intent(app, LogActivity.class),
                new Intent(app, NotificationActivity.class),
                new Intent(app, ProcessActivity.class).putExtra("isOrderProcess", false),
                new Intent(app, ProcessFormActivity.class).putExtra("instanceJSON", "{\"processinstanceid\":1,\"formid\":101,\"stateid\":212}"),
                new Intent(app, FormActivity.class).putExtra("activity", 11).putExtra("formid", 104).putExtra("taskid", 901)
                        .putExtra("rescheduleDate", 1704096000000L).putExtra("saveAction", "FORM_ACTION_RESCHEDULE"),
                new Intent(app, TaskActivity.class),
                new Intent(app, RouteActivity.class),
                new Intent(app, TagPlaceActivity.class),
                new Intent(app, TicketActivity.class),
                new Intent(app, OtpActivity.class).putExtra("otp", "123456").putExtra("registrationdata", "{}"),
        };
        for (Intent start : starts) {
            @SuppressWarnings("unchecked")
            Activity activity = Robolectric.buildActivity((Class<Activity>) Class.forName(start.getComponent().getClassName()), start).setup().get();
            String page = Pages.of(activity).page();
            assertTrue(start + " loaded " + page, page != null && page.startsWith("file:///android_asset/"));
            try (InputStream in = app.getAssets().open(page.substring("file:///android_asset/".length()).replaceFirst("\\?.*", ""))) {
                assertTrue(page, in.read() >= 0);
            }
            assertNotNull(start.toString(), Pages.of(activity).getJavascriptInterface("EffyActivity"));
        }
    }
}
