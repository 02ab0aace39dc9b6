package com.prirofen.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.prirofen.TestBackend.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.ComponentName;
import android.content.Intent;
import android.location.Location;
import android.os.Looper;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.provider.Settings.Global;
import android.net.NetworkInfo;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.util.Base64;

import com.google.gson.JsonObject;
import com.prirofen.TestBackend;
import com.prirofen.activity.LogActivity;
import com.android.lib.services.SMSService;
import com.android.lib.actions.BluetoothListener;
import com.android.lib.pojo.BluetoothData;
import com.android.lib.utils.AccelerometerManager;
import com.android.lib.utils.BluetoothManager;
import com.android.lib.utils.ConnectivityManager;
import com.prirofen.activity.EffyActivity;
import com.prirofen.services.BluetoothService;
import com.android.lib.utils.LibraryUtil;
import com.prirofen.activity.BaseActivity;
import com.prirofen.app.broadcastreceivers.CheckInReceiver;
import com.prirofen.app.broadcastreceivers.RestartReceiver;
import com.prirofen.app.database.dao.LoginSummaryDAO;
import com.prirofen.app.database.dao.SOSDetailsDAO;
import com.prirofen.app.database.entities.LoginSummary;
import com.prirofen.app.database.entities.SOSDetails;
import com.prirofen.app.database.entities.Settings;
import com.prirofen.app.broadcastreceivers.StopServiceReceiver;
import com.prirofen.app.database.DatabaseManager;
import com.prirofen.app.database.dao.AppDetailsDAO;
import com.prirofen.app.database.dao.CheckininstanceDAO;
import com.prirofen.app.database.entities.Checkininstance;
import com.prirofen.app.server.data.SettingsPojo;
import com.prirofen.app.database.dao.SettingsDAO;
import com.prirofen.app.database.entities.AppDetails;
import com.prirofen.app.upload.services.AppDataUploadService;
import com.prirofen.server.actions.RestService;
import com.prirofen.services.PriroFenService;
import com.prirofen.utils.AppPreferencesUtil;
import com.prirofen.utils.AppUtil;
import com.prirofen.utils.SettingsUtil;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothSocket;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.util.ReflectionHelpers;

import de.greenrobot.event.EventBus;

import java.io.PipedInputStream;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = BackgroundTest.PrinterSocket.class)
public class BackgroundTest {

    /** Robolectric's socket has no remote device; a printer's socket answers with the printer. */
    @Implements(BluetoothSocket.class)
    public static class PrinterSocket extends ShadowBluetoothSocket {
        static BluetoothDevice printer;

        @Implementation
        protected BluetoothDevice getRemoteDevice() {
            return printer;
        }
    }

    @Rule
    public TestBackend server = new TestBackend();

    private final Application app = RuntimeEnvironment.getApplication();
    private ServiceController<PriroFenService> tracking;

    @After
    public void tearDown() {
        if (tracking != null)
            tracking.destroy();
        forget(com.android.lib.utils.AlarmManager.class, "mContext"); // else the library sets later tests' alarms in the first test's application
        EventBus.getDefault().removeAllStickyEvents();
        SettingsUtil.setSettingsMap(null);
        BaseActivity.setShakeOn(false);
        for (String key : new String[] {"SP_LOG_IN", "SP_CHECK_ENABLED", "SP_CHECK_IN_STATUS"})
            AppPreferencesUtil.getInstance(app).setBoolean(key, false);
    }

    @Test
    public void trackedRecordsArePushedToKinesisAndKeptWhileItIsDown() throws Exception {
        signInAndCheckIn();
        ready();
        trackingSettings();
        startTracking();
        DatabaseManager.getInstance().getHelper().clearTableData(AppDetails.class);
        NetworkInfo lte = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, android.net.ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(lte, "mSubtypeName", "LTE");
        shadowOf(ConnectivityManager.getInstance(app).getConnectivitymanager()).setActiveNetworkInfo(lte);
        new AppUtil().setAppStatus(13);
        idle();
        for (float accuracy : new float[] {5f, 25f}) {
            Location fix = location(12.97, 77.59);
            fix.setAccuracy(accuracy);
            fix.setAltitude(920);
            fix.setBearing(90);
            fix.setTime(fix.getTime() + (long) accuracy * 1000);
            fix.setElapsedRealtimeNanos((long) accuracy * 1000000000L);
            shadowOf(com.android.lib.location.LocationManager.getInstance(app).getSystemLocationManager()).simulateLocation(fix);
        }
        idle();
        List<String> rows = new ArrayList<String>();
        for (AppDetails row : new AppDetailsDAO().getAllRecords())
            rows.add(row.getDataJSON());
        assertTrue(rows.get(0).contains("\"apid\":13") && rows.get(0).contains("\"netprov\":\"LTE\""));

        handle(AppDataUploadService.class, uploadIntent());
        List<String> pushed = new ArrayList<String>();
        for (JsonObject record : server.backend().kinesisRecords())
            pushed.add(new String(Base64.decode(record.get("Data").getAsString(), Base64.DEFAULT), "UTF-8"));
        assertEquals(rows, pushed);
        String records = String.join("\n", pushed);
        for (String value : new String[] {"\"acc\":5.0", "\"acc\":25.0", "\"alt\":920.0", "\"head\":90.0"})
            assertTrue(records.contains(value));
        assertEquals(0, new AppDetailsDAO().getRecordCount());

        server.backend().stop();
        new AppUtil().setAppStatus(13);
        idle();
        handle(AppDataUploadService.class, uploadIntent());
        assertEquals(1, new AppDetailsDAO().getRecordCount());
    }

    @Test
    public void bootAndRestartStartTrackingOnlyForASignedInUser() {
        SettingsPojo settings = new SettingsPojo();
        settings.setAutostart(true);
        SettingsUtil.setSettingsMap(settings);
        AppPreferencesUtil.getInstance(app).setBoolean("SP_LOG_IN", false);
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        app.sendBroadcast(new Intent(app, RestartReceiver.class));
        idle();
        assertNull(shadowOf(app).getNextStartedService());

        AppPreferencesUtil.getInstance(app).setBoolean("SP_LOG_IN", true);
        ComponentName tracker = new ComponentName(app, PriroFenService.class);
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idle();
        assertEquals(tracker, shadowOf(app).getNextStartedService().getComponent());
        app.sendBroadcast(new Intent(app, RestartReceiver.class));
        idle();
        assertEquals(tracker, shadowOf(app).getNextStartedService().getComponent());

        startTracking();
        tracking.get().onTaskRemoved(new Intent(app, EffyActivity.class));
        idle();
        assertEquals(tracker, shadowOf(app).getNextStartedService().getComponent());
        app.sendBroadcast(new Intent(app, StopServiceReceiver.class));
        idle();
        assertEquals(tracker, shadowOf(app).getNextStoppedService().getComponent());
        tracking.destroy();
        tracking = null;
        idle();
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void shutdownClockChangeAndAlarmsActOnTracking() throws Exception {
        checkIn();
        new CheckininstanceDAO().save(new Checkininstance(new Date(), 12.97, 77.59));
        startTracking();
        app.sendBroadcast(new Intent(Intent.ACTION_SHUTDOWN));
        idle();
        assertTrue(lastRow().contains("\"apid\":25"));

        Global.putInt(app.getContentResolver(), Global.AUTO_TIME, 0);
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_CHANGED));
        idle();
        assertTrue(lastRow().contains("\"apid\":12"));
        AppPreferencesUtil preferences = AppPreferencesUtil.getInstance(app);
        assertFalse(preferences.getBoolean("SP_CHECK_IN_STATUS", true));
        assertTrue(preferences.getBoolean("SP_KEY_FORCE_CHECKIN", false));
        assertTrue(new CheckininstanceDAO().getAllRecords().get(0).getCheckOutAuto());

        ActivityController<LogActivity> page = Robolectric.buildActivity(LogActivity.class).setup();
        page.get().setStopServiceAlarm();
        page.destroy();
        fireAlarm(StopServiceReceiver.class);
        idle();
        assertEquals(new ComponentName(app, PriroFenService.class), shadowOf(app).getNextStoppedService().getComponent());

        DatabaseManager.getInstance().getHelper().clearTableData(LoginSummary.class);
        LoginSummaryDAO summaries = new LoginSummaryDAO();
        summaries.save(new LoginSummary(0, "old", new Date(System.currentTimeMillis() - 4 * 86400000L), null, true));
        summaries.save(new LoginSummary(0, "new", new Date(), null, false));
        Events events = new Events();
        EventBus.getDefault().register(events);
        fireAlarm(CheckInReceiver.class);
        app.sendBroadcast(new Intent("indoor"));
        idle();
        EventBus.getDefault().unregister(events);
        assertTrue(events.actions.contains("indoor"));
        await(() -> summaries.getRecordCount() == 1);
        assertEquals("new", summaries.getAllRecords().get(0).getSessionid());
    }

    @Test
    public void shakePastTheSensitivitySendsTheSosMessageToTheSosNumbers() throws Exception {
        checkIn();
        SettingsUtil.getSettingsMap().setSensitivity(3f);
        Settings sos = new Settings();
        sos.setSettings("[{\"settingMasterPojos\":[{\"settingkey\":\"sosservice\",\"settingValuePojo\":{\"settingvalue\":\"true\"}},"
                + "{\"settingkey\":\"sosmessage\",\"settingValuePojo\":{\"settingvalue\":\"Help at depot 4\"}}]}]");
        new SettingsDAO().clearTableData();
        new SettingsDAO().save(sos);
        DatabaseManager.getInstance().getHelper().clearTableData(SOSDetails.class);
        new SOSDetailsDAO().save(new SOSDetails(0, "+919800000001"));
        new SOSDetailsDAO().save(new SOSDetails(0, "+919800000002"));
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
        shadowOf(app.getSystemService(TelephonyManager.class)).setSimState(TelephonyManager.SIM_STATE_READY);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(app.getSystemService(SensorManager.class)).addSensor(accelerometer);
        AccelerometerManager.getInstance(app).stopAccelerometerSensor(); // drops the listener an earlier test's service left
        BaseActivity.setShakeOn(true);
        startTracking();

        move(accelerometer, 0f, 0f, 9.8f);
        move(accelerometer, 1f, 0f, 9.8f);
        assertNull(shadowOf(app).peekNextStartedService());
        move(accelerometer, 6f, 4f, 9.8f);
        List<String> numbers = new ArrayList<String>();
        for (Intent sms = shadowOf(app).getNextStartedService(); sms != null; sms = shadowOf(app).getNextStartedService()) {
            handle(SMSService.class, sms);
            ShadowSmsManager.TextSmsParams sent = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
            assertEquals("Help at depot 4", sent.getText());
            numbers.add(sent.getDestinationAddress());
        }
        assertEquals(Arrays.asList("+919800000001", "+919800000002"), numbers);
    }

    @Test
    public void formIsPrintedOnAPairedPrinterThroughTheBluetoothService() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        BluetoothAdapter adapter = BluetoothManager.getInstance(app).getBluetoothAdapter();
        BluetoothDevice printer = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        shadowOf(printer).setName("Counter printer");
        PrinterSocket.printer = printer;
        shadowOf(adapter).setBondedDevices(new HashSet<BluetoothDevice>(Arrays.asList(printer)));
        shadowOf(adapter).setEnabled(true);
        AppPreferencesUtil.getInstance(app).setBoolean("SP_LOG_IN", true);
        AppPreferencesUtil.getInstance(app).setBoolean("SP_UPDATE_ONCE", false);
        ActivityController<EffyActivity> home = Robolectric.buildActivity(EffyActivity.class).setup();
        assertTrue(home.get().enableBluetooth());
        home.destroy();
        EventBus.getDefault().unregister(home.get());

        BluetoothService printing = Robolectric.buildService(BluetoothService.class).create().get();
        List<String> connected = new ArrayList<String>();
        printing.startBluetoothListner((BluetoothListener) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {BluetoothListener.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("deviceConnected"))
                        connected.add((String) args[0]);
                    return null;
                }));
        BluetoothData selected = new BluetoothData();
        selected.setDevice(BluetoothManager.getInstance(app).getPairedBluetoothDevices().get(0));
        printing.startBluetoothService(selected);
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return !connected.isEmpty();
        });
        assertEquals("Counter printer", connected.get(0));
        printing.printToDevice("Visit Report\nCustomer name : R. Kumar");
        PipedInputStream paper = shadowOf(BluetoothManager.getInstance(app).getBluetoothSocket()).getOutputStreamSink();
        byte[] printed = new byte[64];
        assertEquals("Visit Report\nCustomer name : R. Kumar\0", new String(printed, 0, paper.read(printed), "UTF-8"));
    }

    private void move(Sensor accelerometer, float x, float y, float z) throws InterruptedException {
        Thread.sleep(250);
        shadowOf(app.getSystemService(SensorManager.class)).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(new float[] {x, y, z}).build());
        idle();
    }

    private void signInAndCheckIn() {
        checkIn();
        new SettingsDAO().clearTableData();
        RestService.get(app).getKeys("1");
        await(() -> !new SettingsDAO().getAllRecords().isEmpty());
    }

    private void checkIn() {
        AppPreferencesUtil preferences = AppPreferencesUtil.getInstance(app);
        preferences.setBoolean("SP_LOG_IN", true);
        preferences.setBoolean("SP_CHECK_ENABLED", true);
        preferences.setBoolean("SP_CHECK_IN_STATUS", true);
        preferences.setBoolean("SP_KEY_FORCE_CHECKIN", false);
        SettingsUtil.setSettingsMap(new SettingsPojo());
        DatabaseManager.getInstance().getHelper().clearTableData(Checkininstance.class);
        DatabaseManager.getInstance().getHelper().clearTableData(AppDetails.class);
    }

    private String lastRow() {
        List<AppDetails> rows = new AppDetailsDAO().getAllRecords();
        return rows.get(rows.size() - 1).getDataJSON();
    }

    private void startTracking() {
        tracking = Robolectric.buildService(PriroFenService.class, new Intent(app, PriroFenService.class)).create().startCommand(0, 1);
        idle();
    }

    private Intent uploadIntent() {
        return new Intent(app, AppDataUploadService.class).setAction(new LibraryUtil().getActionUpload());
    }

    private void fireAlarm(Class<?> target) {
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            if (alarm.operation != null && new ComponentName(app, target).equals(shadowOf(alarm.operation).getSavedIntent().getComponent())) {
                alarms.fireAlarm(alarm);
                return;
            }
        }
        throw new AssertionError("no alarm for " + target);
    }
}
