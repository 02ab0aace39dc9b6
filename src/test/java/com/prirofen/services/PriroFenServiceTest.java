package com.prirofen.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.prirofen.TestBackend.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.location.LocationManager;

import com.android.lib.data.LocationData;
import com.android.lib.utils.SessionManager;
import com.prirofen.app.database.dao.AppDetailsDAO;
import com.prirofen.app.database.entities.AppDetails;
import com.prirofen.utils.AppUtil;
import com.prirofen.utils.SettingsUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLocationManager;

import de.greenrobot.event.EventBus;

@RunWith(RobolectricTestRunner.class)
public class PriroFenServiceTest {

    private ServiceController<PriroFenService> controller;
    private ShadowLocationManager platform;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        trackingSettings().setOnline(false);

        platform = shadowOf(SessionManager.getInstance(app).getLocationManager().getSystemLocationManager());
        platform.setLocationEnabled(true);
        platform.setProviderEnabled(LocationManager.GPS_PROVIDER, true);

        controller = Robolectric.buildService(PriroFenService.class, new Intent(app, PriroFenService.class))
                .create().startCommand(0, 1);
        idle();
    }

    @After
    public void tearDown() {
        controller.destroy();
        EventBus.getDefault().removeAllStickyEvents();
        SettingsUtil.setSettingsMap(null);
    }

    @Test
    public void platformLocationBecomesAppDetailsRowAndStickyLocationData() {
        assertNotNull(shadowOf(controller.get()).getLastForegroundNotification());
        assertFalse(platform.getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty());

        platform.simulateLocation(location(12.9716, 77.5946));
        idle();

        LocationData sticky = EventBus.getDefault().getStickyEvent(LocationData.class);
        assertNotNull(sticky);
        assertEquals(12.9716, sticky.getLatitude(), 1e-9);
        assertEquals(77.5946, sticky.getLongitude(), 1e-9);
        assertEquals("12.9716", controller.get().getLatitude());

        AppDetails saved = null;
        for (AppDetails appDetails : new AppDetailsDAO().getAllRecords()) {
            if ("12.9716".equals(appDetails.getLatitude()) && "77.5946".equals(appDetails.getLongitude()))
                saved = appDetails;
        }
        assertNotNull(saved);
        assertTrue(saved.getDataJSON().contains("\"lp\":\"gps\""));
        assertTrue(saved.getDataJSON().contains("\"apid\":1"));
    }

    @Test
    public void stopTrackingEventStopsLocationUpdates() {
        assertFalse(platform.getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty());

        new AppUtil().stopTracking();
        idle();

        assertTrue(platform.getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty());
    }
}
