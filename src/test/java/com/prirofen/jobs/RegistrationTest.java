package com.prirofen.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static com.prirofen.TestBackend.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.provider.Settings;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.prirofen.TestBackend;
import com.prirofen.activity.EffyActivity;
import com.prirofen.activity.LoginActivity;
import com.prirofen.activity.OtpActivity;
import com.prirofen.app.database.dao.LoginSummaryDAO;
import com.prirofen.app.database.entities.LoginSummary;
import com.prirofen.app.server.data.SettingsPojo;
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

@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {

    @Rule
    public TestBackend server = new TestBackend();

    private final Application app = RuntimeEnvironment.getApplication();
    private final AppPreferencesUtil prefs = AppPreferencesUtil.getInstance(app);

    @Before
    public void deviceReady() {
        ready();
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

    @Test
    public void unknownDeviceRegistersWithOtpAndReturnsToLogin() throws Exception {
        prefs.setString("REGISTRATION_ID", "860000000000002");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.checkDeviceRegistration();
        waitFor(() -> "javascript:hideLoader(\"true\")".equals(web(login).getLastLoadedUrl()));
        assertEquals("javascript:hideLoader(\"true\")", web(login).getLastLoadedUrl());
        assertTrue(server.asked("POST", "/registrationmobile/checkdevice/860000000000002"));

        prefs.setString("REGISTRATION_ID", "");
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        app.onCreate();
        login.checkDeviceRegistration();
        waitFor(() -> web(login).getLastLoadedUrl().endsWith("register.html"));
        assertEquals("file:///android_asset/www/html/register.html", web(login).getLastLoadedUrl());
        assertTrue(server.asked("POST", "/registrationmobile/checkdevice/9774d56d682e549c"));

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
        waitFor(() -> web(login).getLastLoadedUrl().endsWith("login.html"));
        assertEquals("file:///android_asset/www/html/login.html", web(login).getLastLoadedUrl());
        assertTrue(otpActivity.isFinishing());
        JsonObject sent = JsonParser.parseString(server.last("POST", "/registrationmobile").body()).getAsJsonObject();
        assertEquals("9000000001", sent.get("phoneno").getAsString());
        assertEquals("9000000001", prefs.getString("SP_USERNAME", ""));
        assertEquals("meena@1", prefs.getString("SP_PASSWORD", ""));
        assertTrue(prefs.getBoolean("SP_USERDETAILS", false));
        assertNotEquals(0, prefs.getInt("ACCOUNTID", 0));

        login.login("9000000001", "meena@1", true, "en");
        await(login::isFinishing);
        assertEquals(EffyActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertEquals("9774d56d682e549c", JsonParser.parseString(server.last("POST", "/login/mobile").body()).getAsJsonObject().get("imei").getAsString());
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
        JsonObject sent = JsonParser.parseString(server.last("POST", "/updateIMEI/update").body()).getAsJsonObject();
        assertEquals("asha", sent.get("username").getAsString());
        assertEquals("860000000000055", sent.get("imei").getAsString());
    }

    @Test
    public void signOutUploadsLoginSummaryAndNextStartShowsLogin() throws Exception {
        prefs.setString("REGISTRATION_ID", "860000000000033");
        LoginActivity login = signIn(true);
        waitFor(() -> prefs.getBoolean("SP_LOG_IN", false) && web(login).getLastLoadedUrl().startsWith("javascript:logo("));
        String session = prefs.getString("SESSIONID", "");

        prefs.setBoolean("SP_UPDATE_ONCE", false);
        prefs.setBoolean("SP_CHECK_IN_STATUS", false);
        ServiceController<PriroFenService> service = Robolectric.buildService(PriroFenService.class).create();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PriroFenService.class), service.get().onBind(null));
        EffyActivity effy = Robolectric.buildActivity(EffyActivity.class).setup().get();
        idle();
        effy.applogout();
        idle();
        assertEquals("javascript:confirmLogout()", web(effy).getLastLoadedUrl());

        effy.exitConfirmed();
        waitFor(() -> server.asked("POST", "/login/mobilelogout") && uploaded(session));
        JsonObject sent = JsonParser.parseString(server.last("POST", "/login/mobilelogout").body()).getAsJsonObject();
        assertEquals(session, sent.get("sessionid").getAsString());
        assertTrue(uploaded(session));
        assertFalse(prefs.getBoolean("SP_LOG_IN", true));
        assertTrue(effy.isFinishing());
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        service.destroy();

        LoginActivity next = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertFalse(next.isFinishing());
        assertEquals("file:///android_asset/www/html/login.html", web(next).getLastLoadedUrl());
    }

    private boolean uploaded(String session) {
        for (LoginSummary summary : new LoginSummaryDAO().getRecordsByProperty("sessionid", session)) {
            return summary.getUploaded() && summary.getLogoutdatetime() != null;
        }
        return false;
    }
}
