package com.prirofen.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.prirofen.TestBackend.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

import com.android.lib.utils.BitmapUtil;
import com.google.gson.JsonObject;
import com.prirofen.TestBackend;
import com.prirofen.activity.EffyActivity;
import com.prirofen.activity.LoginActivity;
import com.prirofen.app.broadcastreceivers.CheckOutBroadcastreceiver;
import com.prirofen.app.database.DatabaseManager;
import com.prirofen.app.database.dao.CheckInImagesDAO;
import com.prirofen.app.database.dao.CheckinProfileDAO;
import com.prirofen.app.database.dao.CheckininstanceDAO;
import com.prirofen.app.database.entities.ActivityLog;
import com.prirofen.app.database.entities.CheckInImages;
import com.prirofen.app.database.entities.CheckinProfile;
import com.prirofen.app.database.entities.Checkininstance;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLocationManager;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = Pages.class)
public class CheckInTest {

    private static final String FORM = "[{\"id\":\"2\",\"label\":\"Remarks\",\"controlType\":\"Text\",\"value\":\"on time\"}]";

    @Rule
    public TestBackend server = new TestBackend();

    private final Application app = RuntimeEnvironment.getApplication();
    private final CheckininstanceDAO checkins = new CheckininstanceDAO();
    private ShadowLocationManager gps;
    private ServiceController<PriroFenService> tracker;
    private EffyActivity home;
    private String page;
    private final List<Object> opened = new ArrayList<>();
    private final Events events = new Events();

    @Before
    public void logIn() throws Exception {
        for (Class<?> table : new Class<?>[]{Checkininstance.class, CheckInImages.class, ActivityLog.class})
            DatabaseManager.getInstance().getHelper().clearTableData(table);
        AppPreferencesUtil.getInstance(app).clearSharedPreferences();
        AppPreferencesUtil.getInstance(app).setString("SP_AWS_ENDPOINT", server.backend().url());
        ready();
        gps = shadowOf(com.android.lib.location.LocationManager.getInstance(app).getSystemLocationManager());
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.AUTO_TIME, 1);
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.AUTO_TIME_ZONE, 1);

        opened.add(events);
        EventBus.getDefault().register(events);
        LoginActivity login = signIn(false);
        opened.add(login);
        home = open(shadowOf(login).getNextStartedActivity());
        await(() -> events.actions.contains(AppConstants.ACTION_CHECKIN_PROFILE));

        trackingSettings();
        tracker = Robolectric.buildService(PriroFenService.class).create().startCommand(0, 1);
    }

    @After
    public void tearDown() {
        if (tracker != null)
            tracker.destroy();
        for (Object subscriber : opened)
            EventBus.getDefault().unregister(subscriber);
        EventBus.getDefault().removeAllStickyEvents();
        SettingsUtil.setSettingsMap(null);
    }

    private EffyActivity open(Intent intent) {
        ActivityController<EffyActivity> controller = Robolectric.buildActivity(EffyActivity.class, intent).create();
        opened.add(controller.get());
        page = web(controller.get()).getLastLoadedUrl();
        return controller.start().postCreate(null).resume().visible().get();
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

    private void checkInAtCentralStore() throws Exception {
        window(-60, 60);
        at(12.9716, 77.5946);
        assertEquals("{\"status\":\"OK\",\"hasform\":true,\"message\":\"\"}", home.checkIn());
        home.openCheckInForm();
    }

    private boolean checkedIn() {
        return AppPreferencesUtil.getInstance(app).getBoolean("SP_CHECK_IN_STATUS", false);
    }

    @Test
    public void homeThenCheckInUploadedWithReturnedId() throws Exception {
        assertEquals("file:///android_asset/www/html/checkin.html", page);
        assertTrue(home.getMenu().startsWith("[{\"menulabel\":\"Process\""));
        assertEquals("0", home.getPendingImagesCount());
        window(60, 120);
        assertFalse(home.inCheckInTime());
        assertTrue(home.getAppHealth().contains("You are outside the check-in time"));

        checkInAtCentralStore();
        assertTrue(home.isLocationRequiredForCheckin());
        assertEquals("file:///android_asset/www/html/checkinform.html?e=checkin", web(home).getLastLoadedUrl());
        assertTrue(home.getCheckInFormData().contains("Remarks"));
        assertTrue(gps.getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty());
        assertEquals("{\"status\":\"OK\"}", home.saveCheckInValues(FORM));
        idle();

        Checkininstance saved = checkins.getAllRecords().get(0);
        assertEquals("Central Store", saved.getCheckinlocation());
        assertEquals(FORM, saved.getCheckInFormJSON());
        assertTrue(checkedIn());
        assertFalse(gps.getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty());
        open(shadowOf(home).getNextStartedActivity());
        assertEquals("file:///android_asset/www/html/index.html", page);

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
        at(12.9716, 77.5946);
        assertEquals("{\"status\":\"FAILED\",\"message\":\"Out of Check In Time\"}", home.checkIn());
        window(-60, 60);
        at(13.0358, 77.597);
        assertEquals("{\"status\":\"FAILED\",\"message\":\"You are outside the allowed location\"}", home.checkIn());
        assertTrue(checkins.getAllRecords().isEmpty());
        assertFalse(checkedIn());
    }

    /** The photo CameraActivity leaves in the temp folder of the form field, handed back as for openFrontCamera. */
    private File snap(byte[] photo) throws Exception {
        File selfie = new File(new File(AppConstants.TEMP_FOLDER, "1"), "selfie.jpg");
        selfie.getParentFile().mkdirs();
        Files.write(selfie.toPath(), photo);
        home.openFrontCamera("1");
        ShadowActivity.IntentForResult camera = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(102, camera.requestCode);
        shadowOf(home).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra("FrontPicPath", selfie.getAbsolutePath()));
        return selfie;
    }

    @Test
    public void selfieMatchGoesOnWithTheCheckInAndNoMatchDeletesIt() throws Exception {
        home = open(new Intent(app, EffyActivity.class));
        checkInAtCentralStore();
        byte[] photo = server.backend().s3Object("effyusers", "1.jpeg");
        File selfie = snap(photo);
        await(() -> Pages.of(home).urls.contains("javascript:notifyError('Face Match Unsuccessful, Click Selfie Again')"));
        assertFalse(selfie.exists());

        File face = new File(app.getCacheDir(), "face.jpeg");
        Files.write(selfie.toPath(), photo);
        new BitmapUtil().compressSelfieImage(app, selfie.getPath(), face);
        server.backend().s3Put("effyusers", "1.jpeg", Files.readAllBytes(face.toPath()));
        selfie = snap(photo);
        await(() -> Pages.of(home).urls.contains("javascript:showPreviewButton()"));
        assertTrue(selfie.exists());
        byte[] taken = Files.readAllBytes(selfie.toPath());
        assertEquals("{\"status\":\"OK\"}", home.saveCheckInValues(FORM));
        CheckInImages image = new CheckInImagesDAO().getAllRecords().get(0);
        assertEquals("selfie.jpg", image.getFilename());
        assertEquals(checkins.getAllRecords().get(0).getId(), image.getCheckininstance().getId());
        assertEquals("1", home.getPendingImagesCount());

        File shot = selfie, plain = new File(app.getCacheDir(), "plain.jpeg");
        await(() -> !shot.exists());
        Files.write(face.toPath(), taken);
        new BitmapUtil().createImage(face, plain);
        File stamped = new File(AppConstants.TEMP_CHECKIN_IMAGE_FOLDER, "checkin/" + image.getCheckininstance().getId() + "/1/selfie.jpg");
        assertFalse(Arrays.equals(Files.readAllBytes(plain.toPath()), Files.readAllBytes(stamped.toPath())));
    }

    @Test
    public void checkOutUploadedAgainstTheUploadedCheckIn() throws Exception {
        checkInAtCentralStore();
        home.saveCheckInValues(FORM);
        upload();
        await(() -> checkins.getAllRecords().get(0).getCheckininstanceid() != null);
        home = open(shadowOf(home).getNextStartedActivity());
        assertEquals("Checkout", home.logoutCaption());
        home.exitConfirmed();
        assertEquals("file:///android_asset/www/html/checkinform.html?e=checkout", web(home).getLastLoadedUrl());
        String form = "[{\"id\":\"2\",\"label\":\"Remarks\",\"controlType\":\"Text\",\"value\":\"done\"}]";
        home.saveCheckInValues(form);
        idle();

        Checkininstance saved = checkins.getAllRecords().get(0);
        assertEquals(form, saved.getCheckOutFormJSON());
        assertFalse(saved.getCheckOutAuto());
        assertFalse(checkedIn());
        assertTrue(gps.getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty());
        upload();
        await(() -> Boolean.TRUE.equals(checkins.getAllRecords().get(0).getUploadedCheckOut()));
        JsonObject received = server.backend().stored("checkins").get(0);
        assertEquals((int) saved.getCheckininstanceid(), received.get("checkinId").getAsInt());
        assertEquals(form, received.get("checkoutjson").getAsString());
        assertEquals(saved.getCheckouttime().getTime(), received.get("checkouttime").getAsLong());
    }

    @Test
    public void automaticCheckOutAfterTheWindowIsUploadedAsAuto() throws Exception {
        checkInAtCentralStore();
        home.saveCheckInValues(FORM);
        idle();
        home = open(shadowOf(home).getNextStartedActivity());
        AppPreferencesUtil preferences = AppPreferencesUtil.getInstance(app);
        SimpleDateFormat time = new SimpleDateFormat("HH:mm");
        preferences.setLong("SP_KEY_CHECKED_IN_TIME", System.currentTimeMillis() - 3 * 3600000L);
        preferences.setLong("SP_CHECK_IN", time.parse(clock(-120, "HH:mm")).getTime());
        preferences.setLong("SP_CHECK_OUT", time.parse(clock(-60, "HH:mm")).getTime());
        app.sendBroadcast(new Intent(app, CheckOutBroadcastreceiver.class));
        idle();

        assertEquals(new ComponentName(app, EffyActivity.class), shadowOf(home).getNextStartedActivity().getComponent());
        assertTrue(checkins.getAllRecords().get(0).getCheckOutAuto());
        assertFalse(checkedIn());
        assertTrue(gps.getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty());
        upload();
        await(() -> Boolean.TRUE.equals(checkins.getAllRecords().get(0).getUploadedCheckOut()));
        assertTrue(server.backend().stored("checkins").get(0).get("checkOutAuto").getAsBoolean());
    }
}
