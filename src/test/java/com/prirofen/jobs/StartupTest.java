package com.prirofen.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.prirofen.TestBackend.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Build;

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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = Pages.class)
public class StartupTest {

    @Rule
    public TestBackend backend = new TestBackend();

    private final Application app = RuntimeEnvironment.getApplication();

    /** Preferences outlive a test (AppPreferencesUtil keeps the first one's): start signed out, no forced update. */
    @Before
    public void deviceReady() {
        ready();
        AppPreferencesUtil.getInstance(app).setBoolean("SP_LOG_IN", false);
        AppPreferencesUtil.getInstance(app).setBoolean("SP_KEY_FORCE_UPDATE", false);
    }

    private Intent signIn(LoginActivity login, String password) {
        int before = Pages.of(login).urls.size();
        login.login("asha", password, true, "en");
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null || Pages.of(login).urls.size() > before);
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void loginOpensTheDashboardWithTheUserSavedAndAWrongPasswordStaysWithTheServersMessage() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();

        bridge(login::displayPromptForEnablingGPS);
        idle();
        assertEquals("Turn GPS ON", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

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
