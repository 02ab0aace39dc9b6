package com.prirofen.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.PowerManager;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.android.lib.data.LocationData;
import com.prirofen.TestBackend;
import com.prirofen.activity.EffyActivity;
import com.prirofen.activity.LoginActivity;
import com.prirofen.activity.R;
import com.prirofen.activity.TagPlaceActivity;
import com.prirofen.app.database.dao.GeofenceDAO;
import com.prirofen.app.database.dao.GeofenceGroupDAO;
import com.prirofen.app.database.dao.PlaceTypeFormSaveDAO;
import com.prirofen.app.database.dao.PlaceTypeFormValuesDAO;
import com.prirofen.app.database.entities.Geofence;
import com.prirofen.app.upload.services.ActivityLogUploadService;
import com.prirofen.backend.Backend;
import com.prirofen.utils.AppConstants;
import com.prirofen.utils.AppPreferencesUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Method;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class TagPlaceTest {

    @Rule
    public TestBackend server = new TestBackend();

    private Application app;
    private TagPlaceActivity activity;
    private WebView webView;

    @Before
    public void loginAndSync() throws Exception {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE)).setIgnoringBatteryOptimizations(app.getPackageName(), true);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.login("asha", "asha@123", false, "en");
        waitFor(() -> AppPreferencesUtil.getInstance(app).getBoolean("SP_LOG_IN", false));
        Robolectric.buildActivity(EffyActivity.class, shadowOf(login).getNextStartedActivity()).setup();
        waitFor(() -> new GeofenceGroupDAO().getAllRecords().size() == 1);

        activity = Robolectric.buildActivity(TagPlaceActivity.class).setup().get();
        webView = (WebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        activity.syncPlaceCategory();
        waitFor(() -> new PlaceTypeFormValuesDAO().getAllRecords().size() == 1 && new GeofenceDAO().getAllRecords().size() == 2);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().removeAllStickyEvents();
    }

    @Test
    public void newTagIsUploadedAndComesBackAsGeofenceWithServerId() throws Exception {
        fix(12.9800, 77.6000);
        activity.openPlaceCategoryList();
        assertEquals("file:///android_asset/www/html/placecategorylist.html", shadowOf(webView).getLastLoadedUrl());
        JSONObject type = new JSONArray(activity.getPlacesType()).getJSONObject(0);
        assertEquals(501, type.getInt("placestypeid"));
        assertEquals(2, type.getInt("placecount"));
        assertTrue(activity.getFormFields("102").contains("Owner"));

        assertEquals("OK", new JSONObject(activity.checkLatLong()).getString("status"));
        activity.openPlaceTypeFormFromNew(102, 501, "Retail Shop");
        assertEquals("file:///android_asset/www/html/tagPlaceForm.html", shadowOf(webView).getLastLoadedUrl());
        assertEquals("OK", activity.savePlaceTypeFormValues("Corner Shop", "[{\"id\":\"1\",\"label\":\"Owner\",\"value\":\"M. Rao\"}]"));
        JSONObject pending = new JSONArray(activity.getPlacesList(true, 0)).getJSONObject(0);
        assertEquals("Corner Shop", pending.getString("geofencename"));
        assertEquals(app.getString(R.string.tagpending), pending.getString("pendingtype"));

        upload();
        assertTrue(lastSave().endsWith("/savevalues/true/false/false/false"));
        Geofence tagged = geofenceNamed("Corner Shop");
        assertNotNull(tagged);
        assertEquals(12.98, tagged.getLatitude(), 1e-9);
        assertTrue(new PlaceTypeFormValuesDAO().getFormValues(tagged.getForminstanceid()).contains("M. Rao"));
        assertTrue(new PlaceTypeFormSaveDAO().getAllRecords().isEmpty());

        new GeofenceDAO().deleteRecord(tagged.getGeofenceid());
        activity.syncGeofences();
        waitFor(() -> new GeofenceDAO().getAllRecords().size() == 3);
        assertEquals(tagged.getForminstanceid(), new GeofenceDAO().getSingleRecord(tagged.getGeofenceid()).getForminstanceid());
    }

    @Test
    public void reTagSendsReTagTrueAndMovesThePlace() throws Exception {
        fix(12.9900, 77.6100);
        activity.getFormValues("801", "Central Store", "501", false, "0", "301");
        activity.reOrDirectTag(false);
        activity.setReTagTrueValueFalse();
        activity.getCurrentLocation("Tag");
        Location location = location(12.9900, 77.6100);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        waitFor(() -> "javascript:directTag();".equals(shadowOf(webView).getLastLoadedUrl()));

        JSONObject here = new JSONObject(activity.checkLatLong());
        activity.setLatLogDirectTag(here.getString("latitude"), here.getString("longitude"), 801);
        assertEquals("OK", activity.directTag());
        assertEquals(app.getString(R.string.retagpending), new JSONArray(activity.getPlacesList(true, 0)).getJSONObject(0).getString("pendingtype"));

        upload();
        assertTrue(lastSave().endsWith("/savevalues/false/false/true/false"));
        Geofence moved = new GeofenceDAO().getSingleRecord(301);
        assertEquals(12.99, moved.getLatitude(), 1e-9);
        assertEquals(801, (int) moved.getForminstanceid());
    }

    @Test
    public void placeUnassignedFromUserIsRemoved() throws Exception {
        server.backend().unassign("asha", "geofences", 301);
        activity.openPlaceTypeEdit("102", "501");
        assertEquals("file:///android_asset/www/html/tagPlaceEdit.html", shadowOf(webView).getLastLoadedUrl());
        assertEquals("{\"formid\":\"102\",\"placetypeid\":\"501\"}", activity.listNames());
        assertTrue(activity.gettpInternalName("102").contains("Central Store"));
        activity.getFormValues("801", "Central Store", "501", false, "0", "0");

        activity.getFormValue();
        waitFor(() -> shadowOf(webView).getLastLoadedUrl().startsWith("javascript:checkModalOpen();"));

        activity.openPlaceTypeFormFromEdit(false);
        assertEquals("OK", activity.savePlaceTypeFormValues("Central Store", "[{\"id\":\"1\",\"value\":\"S. Iyer\"}]"));
        upload();
        assertTrue(lastSave().endsWith("/savevalues/false/false/false/true"));
        assertTrue(new PlaceTypeFormSaveDAO().getAllRecords().isEmpty());
        assertTrue(new PlaceTypeFormValuesDAO().findByProperty("forminstanceid", 801).isEmpty());
        assertFalse(activity.getPlacesList(true, 0).contains("Central Store"));
    }

    @Test
    public void taggingWithoutRecentFixIsRefused() throws Exception {
        String noFix = app.getString(R.string.checkgpssignal);
        assertEquals(noFix, new JSONObject(activity.checkLatLong()).getString("message"));
        fix(12.98, 77.60);
        AppPreferencesUtil.getInstance(app).setString(AppConstants.SP_KEY_TIME_FIX, String.valueOf(System.currentTimeMillis() - 600000));
        assertEquals(noFix, new JSONObject(activity.checkLatLong()).getString("message"));
    }

    private void fix(double latitude, double longitude) {
        LocationData locationData = new LocationData(location(latitude, longitude));
        EventBus.getDefault().postSticky(locationData);
        AppPreferencesUtil preferences = AppPreferencesUtil.getInstance(app);
        preferences.setString(AppConstants.SP_KEY_LATITUDE_FIX, String.valueOf(latitude));
        preferences.setString(AppConstants.SP_KEY_LONGITUDE_FIX, String.valueOf(longitude));
        preferences.setString(AppConstants.SP_KEY_TIME_FIX, String.valueOf(locationData.getTime()));
        preferences.setString(AppConstants.SP_KEY_LATITUDE_GPS_FIX, String.valueOf(latitude));
        preferences.setString(AppConstants.SP_KEY_LONGITUDE_GPS_FIX, String.valueOf(longitude));
        preferences.setString(AppConstants.SP_KEY_TIME_GPS_FIX, String.valueOf(locationData.getTime()));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Location location(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        return location;
    }

    private void upload() throws Exception {
        Intent intent;
        do {
            intent = shadowOf(app).getNextStartedService();
        } while (!intent.getComponent().getClassName().equals(ActivityLogUploadService.class.getName()));
        ActivityLogUploadService service = Robolectric.buildService(ActivityLogUploadService.class, intent).create().get();
        Method onHandleIntent = ActivityLogUploadService.class.getDeclaredMethod("onHandleIntent", Intent.class);
        onHandleIntent.setAccessible(true);
        onHandleIntent.invoke(service, intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String lastSave() {
        List<Backend.Received> received = server.backend().received();
        for (int i = received.size() - 1; i >= 0; i--) {
            if (received.get(i).path.contains("/placestype/savevalues/"))
                return received.get(i).path;
        }
        return "";
    }

    private static Geofence geofenceNamed(String name) {
        for (Geofence geofence : new GeofenceDAO().getAllRecords()) {
            if (name.equals(geofence.getGeofencename()))
                return geofence;
        }
        return null;
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }
}
