package com.prirofen.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.prirofen.TestBackend.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import com.prirofen.TestBackend;
import com.prirofen.activity.EffyActivity;
import com.prirofen.activity.R;
import com.prirofen.activity.TagPlaceActivity;
import com.prirofen.app.database.dao.GeofenceDAO;
import com.prirofen.app.database.dao.GeofenceGroupDAO;
import com.prirofen.app.database.dao.PlaceTypeFormSaveDAO;
import com.prirofen.app.database.dao.PlaceTypeFormValuesDAO;
import com.prirofen.app.database.entities.Geofence;
import com.prirofen.app.upload.services.ActivityLogUploadService;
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

import java.util.function.Function;

@RunWith(RobolectricTestRunner.class)
public class TagPlaceTest {

    @Rule
    public TestBackend server = new TestBackend();

    private Application app;
    private TagPlaceActivity activity;

    @Before
    public void loginAndSync() throws Exception {
        app = RuntimeEnvironment.getApplication();
        ready();
        Intent home = shadowOf(signIn(false)).getNextStartedActivity();
        assertTrue(AppPreferencesUtil.getInstance(app).getBoolean("SP_LOG_IN", false));
        Robolectric.buildActivity(EffyActivity.class, home).setup();
        await(() -> new GeofenceGroupDAO().getAllRecords().size() == 1);

        activity = Robolectric.buildActivity(TagPlaceActivity.class).setup().get();
        activity.syncPlaceCategory();
        await(() -> new PlaceTypeFormValuesDAO().getAllRecords().size() == 1 && new GeofenceDAO().getAllRecords().size() == 2);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().removeAllStickyEvents();
        forgetStatics();
    }

    @Test
    public void newTagIsUploadedAndComesBackAsGeofenceWithServerId() throws Exception {
        fix(12.9800, 77.6000);
        activity.openPlaceCategoryList();
        assertEquals("file:///android_asset/www/html/placecategorylist.html", web(activity).getLastLoadedUrl());
        JSONObject type = new JSONArray(activity.getPlacesType()).getJSONObject(0);
        assertEquals(501, type.getInt("placestypeid"));
        assertEquals(2, type.getInt("placecount"));
        assertTrue(activity.getFormFields("102").contains("Owner"));

        assertEquals("OK", new JSONObject(activity.checkLatLong()).getString("status"));
        activity.openPlaceTypeFormFromNew(102, 501, "Retail Shop");
        assertEquals("file:///android_asset/www/html/tagPlaceForm.html", web(activity).getLastLoadedUrl());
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
        await(() -> new GeofenceDAO().getAllRecords().size() == 3);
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
        await(() -> "javascript:directTag();".equals(web(activity).getLastLoadedUrl()));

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
        assertEquals("file:///android_asset/www/html/tagPlaceEdit.html", web(activity).getLastLoadedUrl());
        assertEquals("{\"formid\":\"102\",\"placetypeid\":\"501\"}", activity.listNames());
        assertTrue(activity.gettpInternalName("102").contains("Central Store"));
        activity.getFormValues("801", "Central Store", "501", false, "0", "0");

        activity.getFormValue();
        await(() -> web(activity).getLastLoadedUrl().startsWith("javascript:checkModalOpen();"));

        activity.openPlaceTypeFormFromEdit(false);
        assertEquals("OK", activity.savePlaceTypeFormValues("Central Store", "[{\"id\":\"1\",\"value\":\"S. Iyer\"}]"));
        upload();
        assertTrue(lastSave().endsWith("/savevalues/false/false/false/true"));
        assertTrue(new PlaceTypeFormSaveDAO().getAllRecords().isEmpty());
        assertTrue(new PlaceTypeFormValuesDAO().findByProperty("forminstanceid", 801).isEmpty());
        assertFalse(activity.getPlacesList(true, 0).contains("Central Store"));
    }

    @Test
    public void editedPlaceOpensWithItsSavedValuesAndUploadsTheUnchangedOnes() throws Exception {
        activity.getFormValues("801", "Central Store", "501", false, "0", "301");
        activity.openPlaceTypeFormFromEdit(false);
        Function<String, Object> page = script(activity, "tagPlaceForm.html");
        assertEquals("R. Kumar", page.apply("v('f1')"));
        page.apply("el('f1').value = 'S. Iyer'; save()");
        upload();
        JSONArray sent = new JSONArray(new JSONObject(server.last("POST", "/placestype/savevalues/").body()).getJSONObject("dynamicFormPojo").getString("formfields"));
        assertEquals("S. Iyer", sent.getJSONObject(0).getString("value"));
        assertEquals("2", sent.getJSONObject(1).getString("value"));
    }

    @Test
    public void taggingWithoutRecentFixIsRefused() throws Exception {
        String noFix = app.getString(R.string.checkgpssignal);
        assertEquals(noFix, new JSONObject(activity.checkLatLong()).getString("message"));
        fix(12.98, 77.60);
        AppPreferencesUtil.getInstance(app).setString(AppConstants.SP_KEY_TIME_FIX, String.valueOf(System.currentTimeMillis() - 600000));
        assertEquals(noFix, new JSONObject(activity.checkLatLong()).getString("message"));
    }

    private static void fix(double latitude, double longitude) {
        at(latitude, longitude);
        idle();
    }

    private void upload() throws Exception {
        Intent intent;
        do {
            intent = shadowOf(app).getNextStartedService();
        } while (!intent.getComponent().getClassName().equals(ActivityLogUploadService.class.getName()));
        handle(ActivityLogUploadService.class, intent);
        idle();
    }

    private String lastSave() {
        return server.last("POST", "/placestype/savevalues/").path;
    }

    private static Geofence geofenceNamed(String name) {
        for (Geofence geofence : new GeofenceDAO().getAllRecords()) {
            if (name.equals(geofence.getGeofencename()))
                return geofence;
        }
        return null;
    }
}
