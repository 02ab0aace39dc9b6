package com.prirofen.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.android.lib.data.LocationData;
import com.android.lib.utils.BitmapUtil;
import com.android.lib.utils.LibraryUtil;
import com.google.gson.JsonObject;
import com.prirofen.TestBackend;
import com.prirofen.activity.EffyActivity;
import com.prirofen.activity.LoginActivity;
import com.prirofen.app.database.DatabaseManager;
import com.prirofen.app.database.dao.CheckInImagesDAO;
import com.prirofen.app.database.dao.CheckinProfileDAO;
import com.prirofen.app.database.dao.CheckininstanceDAO;
import com.prirofen.app.database.entities.CheckInImages;
import com.prirofen.app.database.entities.CheckinProfile;
import com.prirofen.app.database.entities.Checkininstance;
import com.prirofen.app.server.data.SettingsPojo;
import com.prirofen.app.upload.services.ActivityLogUploadService;
import com.prirofen.services.PriroFenService;
import com.prirofen.utils.AppConstants;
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
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowWebView;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = CheckInTest.Pages.class)
public class CheckInTest {

    /** Keeps every URL the page is given (ShadowWebView keeps only the last). */
    @Implements(WebView.class)
    public static class Pages extends ShadowWebView {
        final List<String> urls = new ArrayList<>();

        @Implementation
        protected void loadUrl(String url) {
            urls.add(url);
            super.loadUrl(url);
        }
    }

    private static final String FORM = "[{\"id\":\"2\",\"label\":\"Remarks\",\"controlType\":\"Text\",\"value\":\"on time\"}]";

    @Rule
    public TestBackend server = new TestBackend();

    private final Application app = RuntimeEnvironment.getApplication();
    private final CheckininstanceDAO checkins = new CheckininstanceDAO();
    private ShadowLocationManager gps;
    private ServiceController<PriroFenService> tracker;
    private EffyActivity home;

    @Before
    public void logIn() throws Exception {
        DatabaseManager.getInstance().getHelper().clearTableData(Checkininstance.class);
        DatabaseManager.getInstance().getHelper().clearTableData(CheckInImages.class);
        AppPreferencesUtil.getInstance(app).setBoolean("SP_CHECK_IN_STATUS", false);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.INTERNET, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.GET_ACCOUNTS);
        shadowOf(app.getSystemService(PowerManager.class)).setIgnoringBatteryOptimizations(app.getPackageName(), true);
        gps = shadowOf(app.getSystemService(LocationManager.class));
        gps.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.AUTO_TIME, 1);
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.AUTO_TIME_ZONE, 1);

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.login("asha", "asha@123", false, "en");
        await(login::isFinishing);
        home = open(shadowOf(login).getNextStartedActivity());
        await(() -> pages(home).contains("javascript:getCheckInDetails()"));

        SettingsPojo settings = new SettingsPojo();
        settings.setContinuousgps(true);
        settings.setFetchinginterval(1);
        settings.setAppworkinghours(clock(-60, "HH-mm") + "-" + clock(60, "HH-mm"));
        SettingsUtil.setSettingsMap(settings);
        tracker = Robolectric.buildService(PriroFenService.class).create().startCommand(0, 1);
    }

    @After
    public void tearDown() {
        tracker.destroy();
        EventBus.getDefault().unregister(home);
        EventBus.getDefault().removeAllStickyEvents();
        SettingsUtil.setSettingsMap(null);
    }

    private EffyActivity open(Intent intent) {
        return Robolectric.buildActivity(EffyActivity.class, intent).setup().get();
    }

    private static List<String> pages(Activity activity) {
        return ((Pages) Shadow.extract(((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0))).urls;
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    private static String clock(int minutes, String format) {
        return new SimpleDateFormat(format).format(new Date(System.currentTimeMillis() + minutes * 60000L));
    }

    /** The check-in profile's window, in minutes from now. */
    private static void window(int from, int to) throws Exception {
        CheckinProfileDAO dao = new CheckinProfileDAO();
        CheckinProfile profile = dao.getAllRecords().get(0);
        SimpleDateFormat time = new SimpleDateFormat("HH:mm");
        profile.setFromcheckin(time.parse(clock(from, "HH:mm")));
        profile.setTocheckin(time.parse(clock(to, "HH:mm")));
        dao.update(profile);
    }

    /** A fix as PriroFenService.onLocationChanged hands it on: sticky LocationData and the SP_*_FIX preferences. */
    private void locate(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        EventBus.getDefault().postSticky(new LocationData(location));
        AppPreferencesUtil preferences = AppPreferencesUtil.getInstance(app);
        preferences.setString(AppConstants.SP_KEY_LATITUDE_FIX, String.valueOf(latitude));
        preferences.setString(AppConstants.SP_KEY_LONGITUDE_FIX, String.valueOf(longitude));
        preferences.setString(AppConstants.SP_KEY_TIME_FIX, String.valueOf(location.getTime()));
    }

    private void checkInAtCentralStore() throws Exception {
        window(-60, 60);
        locate(12.9716, 77.5946);
        assertEquals("{\"status\":\"OK\",\"hasform\":true,\"message\":\"\"}", home.checkIn());
        home.openCheckInForm();
    }

    private void upload() {
        Robolectric.buildService(ActivityLogUploadService.class, new Intent(app, ActivityLogUploadService.class)
                .setAction(new LibraryUtil().getActionUpload())).create().startCommand(0, 1);
    }

    private boolean checkedIn() {
        return AppPreferencesUtil.getInstance(app).getBoolean("SP_CHECK_IN_STATUS", false);
    }

    @Test
    public void homeThenCheckInUploadedWithReturnedId() throws Exception {
        assertEquals("file:///android_asset/www/html/checkin.html", pages(home).get(0));
        assertTrue(home.getMenu().startsWith("[{\"menulabel\":\"Process\""));
        assertEquals("0", home.getFormPendingCount());
        assertEquals("0", home.getPendingImagesCount());
        window(60, 120);
        assertFalse(home.inCheckInTime());
        assertTrue(home.getAppHealth().contains("You are outside the check-in time"));

        checkInAtCentralStore();
        assertTrue(home.isLocationRequiredForCheckin());
        assertEquals("file:///android_asset/www/html/checkinform.html?e=checkin", shadowOf((WebView) ((ViewGroup) home.findViewById(android.R.id.content)).getChildAt(0)).getLastLoadedUrl());
        assertTrue(home.getCheckInFormData().contains("Remarks"));
        assertTrue(gps.getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty());
        assertEquals("{\"status\":\"OK\"}", home.saveCheckInValues(FORM));
        shadowOf(Looper.getMainLooper()).idle();

        Checkininstance saved = checkins.getAllRecords().get(0);
        assertEquals("Central Store", saved.getCheckinlocation());
        assertEquals(FORM, saved.getCheckInFormJSON());
        assertTrue(checkedIn());
        assertFalse(gps.getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty());
        assertEquals("file:///android_asset/www/html/index.html", pages(open(shadowOf(home).getNextStartedActivity())).get(0));

        upload();
        await(() -> checkins.getAllRecords().get(0).getCheckininstanceid() != null);
        JsonObject received = server.backend().stored("checkins").get(0);
        assertEquals(received.get("checkinId").getAsInt(), (int) checkins.getAllRecords().get(0).getCheckininstanceid());
        assertEquals("Central Store", received.get("checkinlocation").getAsString());
        assertEquals(103, received.get("checkinformid").getAsInt());
    }

    @Test
    public void checkInRefusedOutsideTheWindowOrTheGeofence() throws Exception {
        window(60, 120);
        locate(12.9716, 77.5946);
        assertEquals("{\"status\":\"FAILED\",\"message\":\"Out of Check In Time\"}", home.checkIn());
        window(-60, 60);
        locate(13.0358, 77.597);
        assertEquals("{\"status\":\"FAILED\",\"message\":\"You are outside the allowed location\"}", home.checkIn());
        assertTrue(checkins.getAllRecords().isEmpty());
        assertFalse(checkedIn());
    }
}
