package com.android.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.prirofen.TestBackend.idle;
import static com.prirofen.TestBackend.location;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.os.BatteryManager;

import com.android.lib.broadcastreceivers.BatteryReceiver;
import com.android.lib.data.BatteryData;
import com.android.lib.data.LocationData;
import com.android.lib.pojo.LocationRequest;
import com.android.lib.storage.FileManager;
import com.android.lib.utils.Logger;
import com.android.lib.utils.PointInPolygon;
import com.android.lib.utils.SessionManager;
import com.google.gson.Gson;
import com.prirofen.app.server.data.GeofencePojo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LibraryTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    public static class Collector {
        public final List<Object> events = new ArrayList<Object>();

        public void onEvent(BatteryData data) {
            events.add(data);
        }

        public void onEvent(LocationData data) {
            events.add(data);
        }
    }

    @Test
    public void geofenceStoredAsTheAppStoresItTellsInsideFromOutside() {
        Gson gson = new Gson();
        GeofencePojo pojo = gson.fromJson("{\"geofenceid\":7,\"geofencename\":\"Depot\",\"geofencepointPojos\":["
                + "{\"latitude\":\"12.0\",\"longitude\":\"77.0\"},{\"latitude\":\"12.0\",\"longitude\":\"78.0\"},"
                + "{\"latitude\":\"13.0\",\"longitude\":\"78.0\"},{\"latitude\":\"13.0\",\"longitude\":\"77.0\"}]}",
                GeofencePojo.class);
        String geofencepoints = gson.toJson(pojo.getGeofencepointPojos());

        assertTrue(new PointInPolygon().isPointInPolygon(geofencepoints, 12.5, 77.5));
        assertFalse(new PointInPolygon().isPointInPolygon(geofencepoints, 14.0, 77.5));
        assertTrue(new PointInPolygon(geofencepoints, 12.5, 77.5).isPointInPolygon());
        assertFalse(new PointInPolygon(geofencepoints, 14.0, 77.5).isPointInPolygon());
    }

    @Test
    public void loggerWritesToTheLogFolderOnlyWhenAsked() throws Exception {
        FileManager.getInstance().setLogDir(tmp.getRoot(), "in");

        Logger.e("LibraryTest", "kept line", true);
        Logger.e("LibraryTest", "kept with cause", new IllegalStateException("boom"), true);
        Logger.d("LibraryTest", "dropped line", false);

        String log = new String(Files.readAllBytes(new File(tmp.getRoot(), "in/Logs.txt").toPath()),
                StandardCharsets.UTF_8);
        assertTrue(log.contains("LibraryTest: kept line"));
        assertTrue(log.contains("kept with cause") && log.contains("boom"));
        assertFalse(log.contains("dropped line"));
    }

    @Test
    public void locationFromThePlatformIsPostedAsLocationData() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        SessionManager sessionManager = SessionManager.getInstance(app);
        sessionManager.setSessionOpen(true);
        com.android.lib.location.LocationManager libraryLocationManager = sessionManager.getLocationManager();
        ShadowLocationManager platform = shadowOf(libraryLocationManager.getSystemLocationManager());
        platform.setLocationEnabled(true);
        platform.setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, true);

        Collector collector = new Collector();
        EventBus.getDefault().register(collector);
        try {
            LocationRequest request = new LocationRequest();
            request.setContinuousMode(true);
            request.setContinuousTime(1000);
            request.setGpsStatusListener(false);
            libraryLocationManager.setLocationListenerRequest(request);

            Location location = location(12.97, 77.59);
            platform.simulateLocation(location);
            idle();

            LocationData posted = null;
            for (Object event : collector.events) {
                if (event instanceof LocationData && !((LocationData) event).isEmpty())
                    posted = (LocationData) event;
            }
            assertTrue(posted != null);
            assertEquals(12.97, posted.getLatitude(), 1e-9);
            assertEquals(77.59, posted.getLongitude(), 1e-9);
            assertEquals("gps", posted.getProvider());
            assertEquals(location.getTime(), posted.getTime());
        } finally {
            libraryLocationManager.stopLocationListener();
            EventBus.getDefault().unregister(collector);
        }
    }

    @Test
    public void batteryChangedIntentBecomesBatteryDataTexts() {
        Application app = RuntimeEnvironment.getApplication();
        SessionManager.getInstance(app).setSessionOpen(true);
        Collector collector = new Collector();
        EventBus.getDefault().register(collector);
        try {
            new BatteryReceiver().onReceive(app, new Intent(Intent.ACTION_BATTERY_CHANGED)
                    .putExtra(BatteryManager.EXTRA_LEVEL, 45)
                    .putExtra(BatteryManager.EXTRA_SCALE, 50)
                    .putExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_GOOD)
                    .putExtra(BatteryManager.EXTRA_TEMPERATURE, 315)
                    .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING));
            new BatteryReceiver().onReceive(app, new Intent(Intent.ACTION_BATTERY_CHANGED)
                    .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_NOT_CHARGING));

            assertEquals(2, collector.events.size());
            BatteryData charging = (BatteryData) collector.events.get(0);
            assertEquals("DEVICE_BATTERY_STATUS", charging.getAction());
            assertEquals(90, charging.getBatteryPercentage());
            assertEquals("Good", charging.getBatteryHealth());
            assertEquals("31.5", charging.getBatteryTemperature());
            assertEquals("Charging", charging.getBatteryStatus());
            BatteryData notCharging = (BatteryData) collector.events.get(1);
            assertEquals("Unknown", notCharging.getBatteryHealth());
            assertEquals("0.0", notCharging.getBatteryTemperature());
            assertEquals("Not Charging", notCharging.getBatteryStatus());

            SessionManager.getInstance(app).closeSession();
            new BatteryReceiver().onReceive(app, new Intent(Intent.ACTION_BATTERY_CHANGED));
            assertEquals(2, collector.events.size());
        } finally {
            EventBus.getDefault().unregister(collector);
        }
    }
}
