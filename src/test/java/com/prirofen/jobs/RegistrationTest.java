package com.prirofen.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.os.PowerManager;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.prirofen.TestBackend;
import com.prirofen.activity.EffyActivity;
import com.prirofen.activity.LoginActivity;
import com.prirofen.activity.OtpActivity;
import com.prirofen.app.database.dao.LoginSummaryDAO;
import com.prirofen.app.database.entities.LoginSummary;
import com.prirofen.app.server.data.SettingsPojo;
import com.prirofen.backend.Backend;
import com.prirofen.services.PriroFenService;
import com.prirofen.utils.AppPreferencesUtil;
import com.prirofen.utils.SettingsUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {

    @Rule
    public TestBackend server = new TestBackend();

    private final Application app = RuntimeEnvironment.getApplication();
    private final AppPreferencesUtil prefs = AppPreferencesUtil.getInstance(app);

    @Before
    public void deviceReady() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.INTERNET, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.GET_ACCOUNTS);
        shadowOf(app.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(app.getSystemService(PowerManager.class)).setIgnoringBatteryOptimizations(app.getPackageName(), true);
        SettingsUtil.setSettingsMap(new SettingsPojo());
        prefs.setBoolean("SP_LOG_IN", false);
        prefs.setString("SP_USERNAME", "");
        prefs.setString("SP_PASSWORD", "");
        prefs.setBoolean("SP_IMEI_UPDATE", false);
    }

    @After
    public void tearDown() {
        SettingsUtil.setSettingsMap(null);
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String lastUrl(Activity activity) {
        return shadowOf((WebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0)).getLastLoadedUrl();
    }

    private Backend.Received last(String path) {
        Backend.Received found = null;
        for (Backend.Received received : server.backend().received()) {
            if (received.path.equals("/ptapi/tp" + path)) {
                found = received;
            }
        }
        return found;
    }

    @Test
    public void unknownDeviceRegistersWithOtpAndReturnsToLogin() throws Exception {
        prefs.setString("REGISTRATION_ID", "860000000000002");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.checkDeviceRegistration();
        waitFor(() -> "javascript:hideLoader(\"true\")".equals(lastUrl(login)));
        assertEquals("javascript:hideLoader(\"true\")", lastUrl(login));
        assertTrue(last("/registrationmobile/checkdevice/860000000000002") != null);

        prefs.setString("REGISTRATION_ID", "860000000000077");
        login.checkDeviceRegistration();
        waitFor(() -> lastUrl(login).endsWith("register.html"));
        assertEquals("file:///android_asset/www/html/register.html", lastUrl(login));
        assertTrue(last("/registrationmobile/checkdevice/860000000000077") != null);

        String data = "{\"name\":\"Meena\",\"phoneno\":\"9000000001\",\"email\":\"meena@example.com\",\"password\":\"meena@1\"}";
        login.register(data);
        waitFor(() -> !server.backend().stored("otps").isEmpty() && shadowOf(login).peekNextStartedActivity() != null);
        Intent otpIntent = shadowOf(login).getNextStartedActivity();
        String otp = server.backend().stored("otps").get(0).get("otp").getAsString();
        assertEquals(OtpActivity.class.getName(), otpIntent.getComponent().getClassName());
        assertEquals(otp, otpIntent.getStringExtra("otp"));
        assertEquals("9000000001", server.backend().stored("otps").get(0).get("mobileNumber").getAsString());

        OtpActivity otpActivity = Robolectric.buildActivity(OtpActivity.class, otpIntent).setup().get();
        otpActivity.verifyOtp(otp);
        waitFor(() -> lastUrl(login).endsWith("login.html"));
        assertEquals("file:///android_asset/www/html/login.html", lastUrl(login));
        assertTrue(otpActivity.isFinishing());
        JsonObject sent = JsonParser.parseString(last("/registrationmobile").body()).getAsJsonObject();
        assertEquals("9000000001", sent.get("phoneno").getAsString());
        assertEquals("9000000001", prefs.getString("SP_USERNAME", ""));
        assertEquals("meena@1", prefs.getString("SP_PASSWORD", ""));
        assertTrue(prefs.getBoolean("SP_USERDETAILS", false));
        assertNotEquals(0, prefs.getInt("ACCOUNTID", 0));
    }

    @Test
    public void changedDeviceIdIsSentOnResumeWithSavedCredentials() throws Exception {
        prefs.setString("SP_USERNAME", "asha");
        prefs.setString("SP_PASSWORD", "asha@123");
        prefs.setString("IMEI", "860000000000001");
        prefs.setString("REGISTRATION_ID", "860000000000055");
        Robolectric.buildActivity(LoginActivity.class).setup();
        waitFor(() -> prefs.getBoolean("SP_IMEI_UPDATE", false));

        assertTrue(prefs.getBoolean("SP_IMEI_UPDATE", false));
        JsonObject sent = JsonParser.parseString(last("/updateIMEI/update").body()).getAsJsonObject();
        assertEquals("asha", sent.get("username").getAsString());
        assertEquals("860000000000055", sent.get("imei").getAsString());
    }

    @Test
    public void signOutUploadsLoginSummaryAndNextStartShowsLogin() throws Exception {
        prefs.setString("REGISTRATION_ID", "860000000000033");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.login("asha", "asha@123", true, "en");
        waitFor(() -> prefs.getBoolean("SP_LOG_IN", false) && lastUrl(login).startsWith("javascript:logo("));
        String session = prefs.getString("SESSIONID", "");

        prefs.setBoolean("SP_UPDATE_ONCE", false);
        prefs.setBoolean("SP_CHECK_IN_STATUS", false);
        ServiceController<PriroFenService> service = Robolectric.buildService(PriroFenService.class).create();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PriroFenService.class), service.get().onBind(null));
        EffyActivity effy = Robolectric.buildActivity(EffyActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        effy.applogout();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:confirmLogout()", lastUrl(effy));

        effy.exitConfirmed();
        waitFor(() -> last("/login/mobilelogout") != null && uploaded(session));
        JsonObject sent = JsonParser.parseString(last("/login/mobilelogout").body()).getAsJsonObject();
        assertEquals(session, sent.get("sessionid").getAsString());
        assertTrue(uploaded(session));
        assertFalse(prefs.getBoolean("SP_LOG_IN", true));
        assertTrue(effy.isFinishing());
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        service.destroy();

        LoginActivity next = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertFalse(next.isFinishing());
        assertEquals("file:///android_asset/www/html/login.html", lastUrl(next));
    }

    private boolean uploaded(String session) {
        for (LoginSummary summary : new LoginSummaryDAO().getRecordsByProperty("sessionid", session)) {
            return summary.getUploaded() && summary.getLogoutdatetime() != null;
        }
        return false;
    }
}
