/*
 * Hosts the place-tagging web pages and exposes this activity to their JavaScript under the name
 * EffyActivity, so the pages can read and write local place data. The bridge methods return JSON
 * or plain strings built from the place type, form, geofence and saved-form tables. State for the
 * flow lives in the js* fields and carries across page loads: getPlacesList clears the tag flags,
 * the open* methods set the form JSON, ids and flags before loading the form page, and renderForm,
 * listNames and getFormValues() read them back. savePlaceTypeFormValues and directTag then write a
 * PlaceTypeFormSave and its MyPlaceAdd, delete the matching geofences, move the captured images
 * and start the upload service. Event bus messages are turned into calls to page functions.
 */
package com.prirofen.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import com.android.lib.location.LocationManager;
import com.android.lib.storage.FileManager;
import com.android.lib.utils.BitmapAsyncTask;
import com.android.lib.utils.ConnectivityManager;
import com.android.lib.utils.LibraryUtil;
import com.android.lib.utils.Logger;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.j256.ormlite.stmt.QueryBuilder;
import com.prirofen.app.database.DatabaseManager;
import com.prirofen.app.database.dao.FormDAO;
import com.prirofen.app.database.dao.GeofenceDAO;
import com.prirofen.app.database.dao.MyPlaceAddDAO;
import com.prirofen.app.database.dao.PlaceImagesDAO;
import com.prirofen.app.database.dao.PlaceTypeDAO;
import com.prirofen.app.database.dao.PlaceTypeFormSaveDAO;
import com.prirofen.app.database.dao.PlaceTypeFormValuesDAO;
import com.prirofen.app.database.dao.SynchronizationUserDAO;
import com.prirofen.app.database.entities.Form;
import com.prirofen.app.database.entities.Geofence;
import com.prirofen.app.database.entities.MyPlaceAdd;
import com.prirofen.app.database.entities.PlaceImages;
import com.prirofen.app.database.entities.PlaceType;
import com.prirofen.app.database.entities.PlaceTypeFormSave;
import com.prirofen.app.database.entities.PlaceTypeFormValues;
import com.prirofen.app.database.entities.SynchronizationUser;
import com.prirofen.app.server.data.EventBusPojo;
import com.prirofen.app.upload.services.ActivityLogUploadService;
import com.prirofen.server.actions.RestService;
import com.prirofen.utils.AppConstants;
import com.prirofen.utils.AppPreferencesUtil;
import com.prirofen.utils.AppUtil;
import com.prirofen.utils.SettingsUtil;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * This class will have the information related to the place/places tag by the user. Will list all the place tag by
 * user
 * in a map. User can be tag new place, re-tag existing places
 */
@SuppressWarnings("deprecation")
public class TagPlaceActivity extends BaseActivity {

    /**
     * Log tag used by every log call in this activity.
     */
    private static final String TAG = "TagActivity";
    // for intent
    Integer jsFormId;
    /**
     * Form field JSON handed to the form page through renderForm; set by openPlaceTypeForm,
     * openPlaceTypeFormFromEdit and openPlaceTypeFormFromNew.
     */
    String jsFormjson;
    /**
     * Value JSON cached by the six-argument getFormValues and returned by the no-argument
     * overload.
     */
    String jsFormValuejson;
    /**
     * Place name shown by renderForm and written as the place and geofence name by directTag.
     */
    String jsName;
    /**
     * Coordinates as text, set by checkLatLong, openPlaceTypeForm and setLatLogDirectTag, and
     * copied into MyPlaceAdd when a new tag or re-tag is saved and by directTag.
     */
    String jsLatitude;
    String jsLongitude;
    /**
     * The four tag flags are boxed so they can be null. getPlacesList sets jsValuesChanged to
     * false and the other three to null. The save methods read them as plain booleans, so an
     * opening method has to set them before a save.
     */
    Boolean jsNewTag;
    Boolean jsReTag;
    Boolean jsDirectTag;
    Boolean jsValuesChanged;

    /**
     * Zero means no form instance. getPlacesType resets it to 0, directTag answers FAILED on 0,
     * and savePlaceTypeFormValues stores 0 as a null instance id.
     */
    Integer jsFormInstanceid = 0;
    /**
     * Place type of the form being edited or tagged; stored on MyPlaceAdd and PlaceTypeFormSave.
     */
    Integer jsPlaceTypeId;
    /**
     * Place type name returned by getPlaceType; filled by getFormValues from the geofence's place
     * type or by openPlaceTypeFormFromNew.
     */
    String placetype = "";


    /**
     * Filled lazily with the application context before it is used for preferences or to start the
     * upload service.
     */
    Context context = null;

    // task
    int taskGeofenceId = 0;
    /**
     * Set in onCreate when the launch intent carries activity 11; activityFromTask() reports the
     * geofence id once and then clears this flag.
     */
    boolean activityFromTask = false;

    // Javascript count for page initialization, 2 are intrested event for the functionality and increment by 1
    Integer toastcount = 0;


    /**
     * directTag copies this into the saved record only when it is non-null.
     */
    Integer jsGeofenceId;

    /**
     * The bridge is added before the page is loaded, so the page scripts can call it from the
     * start. The isRegistered guard keeps a second EventBus registration from being attempted if
     * onCreate runs while still registered.
     */
    @SuppressLint("JavascriptInterface")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            ((WebView) appView.getView())
                    .addJavascriptInterface(this, "EffyActivity");

            // Only an intent whose activity extra equals 11 marks a launch from a task; the
            // geofence id defaults to 0 when absent.
            Intent intent = getIntent();
            // Map from notification from task
            if (intent != null && intent.hasExtra("activity") && intent.getIntExtra("activity", 0) == 11) {
                taskGeofenceId = intent.getIntExtra("geofenceid", 0);
                activityFromTask = true;
            }
            // Loading the HTML page
            super.loadUrl("file:///android_asset/www/html/tagPlace.html");

            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        } catch (Exception e) {
            // A failure here is only logged, and the activity stays open with whatever was set up
            // before it.
            Log.e(TAG, "onCreate" + e.getMessage());
        }
    }


    /**
     * On every start, including a return from another screen, the page is told through
     * imageCaptured when checkImage accepts the inherited form field id.
     */
    @Override
    protected void onStart() {
        super.onStart();
        // Notify the page of a captured image
        try {
            if (checkImage(super.formfieldid)) {
                appView.loadUrl("javascript:imageCaptured('" + super.formfieldid + "')");
            }
        } catch (Exception ex) {
            Logger.e(TAG, "onStart:- " + ex.getMessage(), true);
        }
    }

    /**
     * This method will close the current page
     */
    @JavascriptInterface
    public void close() {

        // Called from the page; any exception raised while finishing is dropped without logging.
        try {
            onFinish();
        } catch (Exception e) {
        }
    }

    /**
     * This method will  close the activity
     */
    @Override
    protected void onFinish() {
        // The single exit point used by close(); it only finishes the activity.
        try {

            super.finish();
        } catch (Exception ex) {
            Logger.e(TAG, "run:- " + ex.getMessage(), false);
        }
    }

    /**
     * Fixed id this activity reports to the base class.
     */
    @Override
    protected int getActivityId() {
        return 8;
    }

    /**
     * This method will list the tagged place with the count in a map
     *
     * @return
     */
    @JavascriptInterface
    public String getPlacesType() {
        // Counts geofences per place type id in a map, then joins each place type's stored JSON
        // with a placecount field into one JSON array text. Example: geofences with type ids 3, 3
        // and 5 give {3=2, 5=1}, so type 3 gets placecount 2 and a type 4 with no geofences gets
        // 0. With no place types the text is "[]".
        String data = "";
        try {
            GeofenceDAO geofenceDAO = new GeofenceDAO();
            Map<Integer, Integer> placesCountMap = new HashMap<>();
            List<Geofence> geofences = geofenceDAO.getAllRecords();
            Iterator<Geofence> iteratorplaces = geofences.iterator();

            while (iteratorplaces.hasNext()) {
                Geofence geofence = iteratorplaces.next();
                // A null place type id is counted under the null key, since HashMap accepts it.
                if (placesCountMap.containsKey(geofence.getPlacetypeid())) {
                    placesCountMap.put(geofence.getPlacetypeid(), placesCountMap.get(geofence.getPlacetypeid()) + 1);
                } else {
                    placesCountMap.put(geofence.getPlacetypeid(), 1);
                }
            }

            // Opening the place type list clears the form instance id, so a later save starts from
            // no instance.
            jsFormInstanceid = 0;
            PlaceTypeDAO placeTypeDAO = new PlaceTypeDAO();
            List<PlaceType> placeTypes = placeTypeDAO.getAllRecords();
            Iterator<PlaceType> iterator = placeTypes.iterator();

            data = "[";
            while (iterator.hasNext()) {

                PlaceType placeType = iterator.next();
                JSONObject jsonObject = new JSONObject(placeType.getPlacetypeJSON());
                if (placesCountMap.containsKey(placeType.getPlacetypeid())) {
                    jsonObject.put("placecount", placesCountMap.get(placeType.getPlacetypeid()));
                } else {
                    jsonObject.put("placecount", 0);
                }
                data += jsonObject.toString();
                // A comma goes only between entries, never after the last one.
                if (iterator.hasNext()) {
                    data += ",";
                }
            }
            data += "]";
            if (placeTypes.isEmpty()) {
                data = "[]";
            }

        } catch (Exception ex) {
            Logger.e(TAG, "run:- " + ex.getMessage(), false);
        }

        return data;
    }

    /**
     * This method will take the form fields support the form id
     *
     * @param formid
     */
    @JavascriptInterface
    public String getFormFields(String formid) {

        // Returns the field definition JSON of the form with this id, or an empty string when the
        // id does not parse or no form matches.
        String data = "";
        try {
            FormDAO formDAO = new FormDAO();
            Form form = formDAO.getSingleRecord(Integer.parseInt(formid));
            if (form != null) {

                data = form.getFormfields();
            }

        } catch (Exception e) {
            Logger.e(TAG, "run:- " + e.getMessage(), false);
        }
        return data;
    }

    /**
     * This method will take the intranal of the field support the form id
     *
     * @param formid
     */
    @JavascriptInterface
    public String gettpInternalName(String formid) {


        // Looks the values up through the form values DAO for the parsed form id; an unparsable id
        // gives an empty string.
        String data = "";
        try {
            PlaceTypeFormValuesDAO placeTypeFormValuesDAO = new PlaceTypeFormValuesDAO();
            data = placeTypeFormValuesDAO.getFormValueByForm(Integer.parseInt(formid));

        } catch (Exception e) {
            Logger.e(TAG, "run:- " + e.getMessage(), false);
        }
        return data;
    }

    /**
     * This method will take the place type name, forminstanceid and checked for the value is save or retry the value
     *
     * @param formInstanceid
     * @param name
     * @param placetypeid
     * @param formsave
     * @return
     */
    @JavascriptInterface
    public String getFormValues(String formInstanceid, String name, String placetypeid, boolean formsave, String placeTypeFormSaveId, String geofenceid) {

        // Loads the values of one place and primes the state for the edit and form pages. jsFormId
        // and jsPlaceTypeId are cleared first and jsNewTag is set to false, so nothing from a
        // previous place carries over. The literal text "null" for the place type leaves
        // jsPlaceTypeId null; any other text is parsed.
        String data = "[]";
        try {

            jsFormId = null;
            jsName = name;
            jsNewTag = false;
            jsPlaceTypeId = null;
            if (!placetypeid.equalsIgnoreCase("null")) {
                jsPlaceTypeId = Integer.parseInt(placetypeid);
            }


            PlaceTypeFormValuesDAO placeTypeFormValuesDAO = new PlaceTypeFormValuesDAO();
            PlaceTypeFormSaveDAO placeTypeFormSaveDAO = new PlaceTypeFormSaveDAO();
            List<PlaceTypeFormValues> placeTypeFormValues = new ArrayList<PlaceTypeFormValues>();
            List<PlaceTypeFormSave> placeTypeFormSaves = new ArrayList<PlaceTypeFormSave>();

            jsFormInstanceid = Integer.parseInt(formInstanceid);
            // A save id of "0" means the lookup is by form instance: formsave false reads the
            // server-side PlaceTypeFormValues table, true reads the locally pending
            // PlaceTypeFormSave table. The form id of the first matching row becomes both jsFormId
            // and the inherited formid.
            if (placeTypeFormSaveId.equalsIgnoreCase("0")) {


                if (!formsave) {
                    placeTypeFormValues = placeTypeFormValuesDAO.findByProperty("forminstanceid",
                            jsFormInstanceid);

                    if (!placeTypeFormValues.isEmpty()) {
                        jsFormId = placeTypeFormValues.get(0).getFormid();
                        formid = jsFormId;
                    }

                    data = placeTypeFormValuesDAO.getFormValues(jsFormInstanceid);

                } else {
                    placeTypeFormSaves = placeTypeFormSaveDAO.findByProperty("forminstanceid",
                            jsFormInstanceid);

                    if (!placeTypeFormSaves.isEmpty()) {
                        jsFormId = placeTypeFormSaves.get(0).getFormid();
                        formid = jsFormId;

                    }
                    data = placeTypeFormSaveDAO.getFormValues(jsFormInstanceid);
                }
            } else {
                // A non-zero save id loads that pending row directly and returns its stored form
                // JSON. The page is told to hide its buttons through a call posted to the WebView,
                // because bridge methods do not run on the WebView's thread.
                PlaceTypeFormSave placeTypeFormSave = placeTypeFormSaveDAO.getSingleRecord(Integer.parseInt(placeTypeFormSaveId));
                if (placeTypeFormSave != null) {
                    jsFormId = placeTypeFormSave.getFormid();
                    formid = jsFormId;
                }
                data = placeTypeFormSave.getFormjson();
                WebView webView = (WebView) appView.getView();
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        appView.loadUrl("javascript:hideButtons()");
                    }
                });
            }

            // Cached so the edit page can fetch the same values again through getFormValues().
            jsFormValuejson = data;

            /*************************Get Place Type Name*************************/
            GeofenceDAO geofenceDAO = new GeofenceDAO();
            // Reads the place type name through the geofence. When the geofence is missing or has
            // no place type id, placetype keeps its earlier value; it is emptied only when the
            // type id matches no place type.
            Geofence geofence = geofenceDAO.getSingleRecord(Integer.parseInt(geofenceid));
            if (geofence != null) {
                if (geofence.getPlacetypeid() != null) {
                    PlaceTypeDAO placeTypeDAO = new PlaceTypeDAO();
                    PlaceType placeType = placeTypeDAO.getSingleRecord(geofence.getPlacetypeid());
                    if (placeType != null) {
                        placetype = placeType.getPlacestype();
                    } else {
                        placetype = "";
                    }
                }
            }

            /*********************************************************************/
        } catch (Exception e) {
            // On failure the method returns whatever data held at that point, which is "[]" if no
            // lookup had finished.
            Logger.e(TAG, "run:- " + e.getMessage(), false);
        }

        return data;
    }


    /**
     * This method will return the selected place type  values
     *
     * @return
     */
    @JavascriptInterface
    public String getFormValues() {

        // Returns null until the six-argument getFormValues has run at least once.
        String data = "[]";
        try {
            data = jsFormValuejson;

        } catch (Exception e) {
            Logger.e(TAG, "run:- " + e.getMessage(), false);
        }
        return data;
    }

    /**
     * This method will save the edited values
     *
     * @param name
     * @param formjson
     * @return
     */
    @JavascriptInterface
    public String savePlaceTypeFormValues(String name, String formjson) {
        // Persists the place from the form page and returns "OK" or "FAILED". It reads the flags
        // set by the opening methods to decide where the coordinates and creation time come from,
        // and which app status to set.
        String data = "FAILED";

        try {
            // When values were changed but no form id is known, nothing is written and FAILED is
            // returned.
            if (jsValuesChanged && jsFormId == null) {

            } else {
                Boolean isEdit = false;
                PlaceTypeFormSaveDAO placeTypeFormSaveDAO = new PlaceTypeFormSaveDAO();
                PlaceTypeFormSave placeTypeFormSave = new PlaceTypeFormSave();
                MyPlaceAddDAO myPlaceAddDAO = new MyPlaceAddDAO();
                MyPlaceAdd myPlaceAdd = new MyPlaceAdd();

                QueryBuilder<PlaceTypeFormSave, Integer> queryBuilderPlaceTypeSave = DatabaseManager.getInstance().getHelper().getPlaceTypeFormSaveDAO().queryBuilder();

                // An existing pending row for the same form instance is reused together with its
                // MyPlaceAdd, and is marked not uploaded so it is sent again; otherwise a new row
                // and a new place are written.
                if (jsFormInstanceid != null && !jsFormInstanceid.equals(0)) {
                    queryBuilderPlaceTypeSave.where().eq("forminstanceid", jsFormInstanceid);
                    List<PlaceTypeFormSave> list = queryBuilderPlaceTypeSave.query();
                    if (!list.isEmpty()) {
                        placeTypeFormSave = list.get(0);
                        placeTypeFormSave.setUploaded(false);
                        myPlaceAdd = placeTypeFormSave.getMyPlaceAdd();
                        isEdit = true;
                    }
                }

                myPlaceAdd.setName(name);

                placeTypeFormSave.setNewtag(null);
                placeTypeFormSave.setDirecttag(null);
                placeTypeFormSave.setRetag(null);
                placeTypeFormSave.setValuesChanged(null);

                // A new tag or re-tag takes the coordinates held in jsLatitude and jsLongitude and
                // stamps the current time. A pure edit of a server place instead copies the
                // coordinates and creation time from the geofence of each value row, so with
                // several rows the last one that has a geofence wins.
                if (jsNewTag || jsReTag) {
                    myPlaceAdd.setLatitude(jsLatitude);
                    myPlaceAdd.setLongitude(jsLongitude);
                    myPlaceAdd.setCreatedon(new Date());
                    myPlaceAdd.setPlacetypeid(jsPlaceTypeId);
                } else if (jsValuesChanged && jsFormInstanceid != 0) {

                    PlaceTypeFormValuesDAO placeTypeFormValuesDao = new PlaceTypeFormValuesDAO();
                    QueryBuilder<PlaceTypeFormValues, Integer> queryBuilder = DatabaseManager.getInstance().getHelper().getPlaceTypeFormValueDAO().queryBuilder();
                    queryBuilder.where().eq("forminstanceid", jsFormInstanceid);
                    List<PlaceTypeFormValues> listForm = queryBuilder.query();
                    Iterator<PlaceTypeFormValues> valuesIterator = listForm.iterator();

                    while (valuesIterator.hasNext()) {
                        PlaceTypeFormValues typeFormSave = valuesIterator.next();
                        typeFormSave.setTemptagged(true);
                        placeTypeFormValuesDao.update(typeFormSave);
                        GeofenceDAO geofenceDAO = new GeofenceDAO();
                        Geofence geofence = geofenceDAO.getSingleRecord(typeFormSave.getGeofenceid());
                        if (geofence != null) {
                            myPlaceAdd.setLatitude(geofence.getLatitude().toString());
                            myPlaceAdd.setLongitude(geofence.getLongitude().toString());
                            myPlaceAdd.setCreatedon(geofence.getCreateOn());
                        }
                        myPlaceAdd.setPlacetypeid(jsPlaceTypeId);
                    }
                }

                // The place is written before the form save row that points to it.
                myPlaceAddDAO.attachDirty(myPlaceAdd);

                placeTypeFormSave.setFormid(jsFormId);
                placeTypeFormSave.setPlacetypeid(jsPlaceTypeId);
                placeTypeFormSave.setMyPlaceAdd(myPlaceAdd);
                placeTypeFormSave.setGeofencename(name);
                // An instance id of 0 is stored as null; getPlacesList later lists such rows by
                // their local id instead.
                if (jsFormInstanceid != 0) {
                    placeTypeFormSave.setForminstanceId(jsFormInstanceid);
                } else {
                    placeTypeFormSave.setForminstanceId(null);
                }
                placeTypeFormSave.setNewtag(jsNewTag);
                placeTypeFormSave.setDirecttag(jsDirectTag);
                // A null re-tag flag is stored as false, because getPlacesList reads it back as a
                // boolean.
                if (jsReTag != null) {
                    placeTypeFormSave.setRetag(jsReTag);
                } else {
                    placeTypeFormSave.setRetag(false);
                }
                placeTypeFormSave.setValuesChanged(jsValuesChanged);
                placeTypeFormSave.setFormjson(formjson);

                placeTypeFormSaveDAO.attachDirty(placeTypeFormSave);
                // Status 23 is set for a new or direct tag and 24 for a re-tag; an edit-only save
                // sets neither.
                if (jsNewTag || jsDirectTag) {
                    setAppStatus(23);
                } else if (jsReTag) {
                    setAppStatus(24);
                }

                // For a server place, every value row of the instance is marked temptagged, its
                // geofence is deleted, and the geofence id is appended to the SP_KEY_GEOFENCE_LIST
                // preference array. Example: a stored "[12]" with geofence 40 becomes "[12,40]";
                // put always appends, so an id already present is added again.
                if (jsFormInstanceid != 0) {
                    PlaceTypeFormValuesDAO placeTypeFormValuesDao = new PlaceTypeFormValuesDAO();
                    QueryBuilder<PlaceTypeFormValues, Integer> queryBuilder = DatabaseManager.getInstance().getHelper().getPlaceTypeFormValueDAO().queryBuilder();
                    queryBuilder.where().eq("forminstanceid", jsFormInstanceid);
                    List<PlaceTypeFormValues> listForm = queryBuilder.query();
                    Iterator<PlaceTypeFormValues> valuesIterator = listForm.iterator();

                    while (valuesIterator.hasNext()) {
                        PlaceTypeFormValues typeFormSave = valuesIterator.next();
                        typeFormSave.setTemptagged(true);
                        placeTypeFormValuesDao.update(typeFormSave);
                        GeofenceDAO geofenceDAO = new GeofenceDAO();
                        Geofence geofence = geofenceDAO.getSingleRecord(typeFormSave.getGeofenceid());
                        geofenceDAO.deleteRecord(geofence);
                        if (geofence != null) {
                            String geofenceListJSON = AppPreferencesUtil.getInstance(getApplicationContext()).getString("SP_KEY_GEOFENCE_LIST", "[]");
                            JSONArray array = new JSONArray(geofenceListJSON);
                            array.put(geofence.getGeofenceid());
                            AppPreferencesUtil.getInstance(getApplicationContext()).setString("SP_KEY_GEOFENCE_LIST", array.toString());
                        }
                    }
                }

                // Images are filed under the id of the saved form row.
                moveImages(String.valueOf(placeTypeFormSave.getId()));

                // data is already OK here, so a failure in the toast or in starting the service is
                // logged and OK is still returned.
                data = "OK";
                showToastMessage(getResources()
                        .getString(R.string.formsubmitted));
                if (context == null) {
                    context = getApplicationContext();
                }
                // Starts the activity log upload service with the upload action supplied by
                // LibraryUtil.
                context.startService(new Intent(this,
                        ActivityLogUploadService.class).setAction(new LibraryUtil().getActionUpload()));
            }

        } catch (Exception e) {
            Logger.e(TAG, "run:- " + e.getMessage(), false);

        }
        return data;
    }

    /**
     * This method will return the current location latitude and longitude
     *
     * @return
     */
    @JavascriptInterface
    public String checkLatLong() {

        // Returns status Failed with a message unless the location can be used. The checks run in
        // order: GPS provider off gives the turn-on-GPS message; a coordinate of exactly 0.0 or a
        // location that is not recent gives the check-signal message; a provider other than gps
        // while network locations are disabled in settings gives the same message. On success the
        // coordinates and provider are stored in the ADD_PLACE_* preferences and in jsLatitude and
        // jsLongitude.
        JSONObject jsonObject = new JSONObject();
        try {
            AppUtil appUtil = new AppUtil();
            jsonObject.put("status", "Failed");
            if (!LocationManager.getInstance(getApplicationContext()).getProviderEnableDisable("gps")) {
                jsonObject.put("message",
                        getApplicationContext().getString(R.string.turn_on_GPS));
            } else if (latitude.equals(0.0) || longitude.equals(0.0)
                    || !appUtil.isLocationRecent(getApplicationContext())) {
                jsonObject.put("message",
                        getApplicationContext().getString(R.string.checkgpssignal));
            } else if (!SettingsUtil.getSettingsMap().isNetworklocation()
                    && !locationProvider.equalsIgnoreCase("gps")) {
                jsonObject.put("message",
                        getApplicationContext().getString(R.string.checkgpssignal));
            } else {
                jsonObject.put("status", "OK");
                jsonObject.put("latitude", latitude.toString());
                jsonObject.put("longitude", longitude.toString());
                AppPreferencesUtil.getInstance(getApplicationContext()).setString("ADD_PLACE_LAT", latitude.toString());
                AppPreferencesUtil.getInstance(getApplicationContext()).setString("ADD_PLACE_LON", longitude.toString());
                AppPreferencesUtil.getInstance(getApplicationContext()).setString("ADD_PLACE_LOC_PROVIDER", locationProvider);
                jsLatitude = latitude.toString();
                jsLongitude = longitude.toString();
            }

        } catch (Exception ex) {
            Logger.e(TAG, "run:- " + ex.getMessage(), false);
        }

        // Whatever fields were put before an exception are still returned, so the status is Failed
        // unless every check passed.
        return jsonObject.toString();
    }


    /**
     * This method will return form values based on the form instance id
     *
     * @param forminstanceid
     * @return
     */
    @JavascriptInterface
    public String getFormByFormInstance(String forminstanceid) {

        // Returns "[]" when the id does not parse; openPlaceTypeFormFromEdit takes "[]" to mean no
        // values exist for the instance.
        String data = "[]";
        try {
            PlaceTypeFormValuesDAO placeTypeFormValuesDAO = new PlaceTypeFormValuesDAO();
            data = placeTypeFormValuesDAO.getFromByFormInstance(Integer.parseInt(forminstanceid));

        } catch (Exception ex) {
            Logger.e(TAG, "run:- " + ex.getMessage(), false);
        }

        return data;
    }

    /**
     * This method will load the edit page and provide formid and placetypeid
     *
     * @param formid
     * @param placeTypeId
     */
    @JavascriptInterface
    public void openPlaceTypeEdit(String formid, String placeTypeId) {

        // Stores both ids for listNames and then loads the edit page. If the form id does not
        // parse, nothing changes and no page is loaded; if only the place type id fails, jsFormId
        // is already updated.
        try {
            jsFormId = Integer.parseInt(formid);
            jsPlaceTypeId = Integer.parseInt(placeTypeId);

            super.loadUrl("file:///android_asset/www/html/tagPlaceEdit.html");

        } catch (Exception ex) {
            Logger.e(TAG, "run:- " + ex.getMessage(), false);
        }
    }

    /**
     * This method will return the formid and placetypeid on the click of placetype
     *
     * @return
     */
    @JavascriptInterface
    public String listNames() {

        // A null jsFormId makes the first toString throw, so the object comes back empty; a null
        // jsPlaceTypeId leaves only formid in it.
        JsonObject jsonObject = new JsonObject();
        try {

            jsonObject.addProperty("formid", jsFormId.toString());
            jsonObject.addProperty("placetypeid", jsPlaceTypeId.toString());

        } catch (Exception ex) {
            Logger.e(TAG, "run:- " + ex.getMessage(), false);
        }

        return jsonObject.toString();
    }

    /**
     * This method will store the form JSON, name, forminstanceid, latitude and longitude and load the form page
     *
     * @param formjson
     * @param name
     * @param formInstanceId
     * @param latitude
     * @param longitude
     * @param isUntagged
     */
    @JavascriptInterface
    public void openPlaceTypeForm(String formjson, String name, int formInstanceId,
                                  String latitude, String longitude, boolean isUntagged) {

        // Stores the form JSON, name, coordinates and instance id in the shared fields, then loads
        // the form page, which reads them back through renderForm.
        try {
            jsFormjson = formjson;
            jsLatitude = latitude;
            jsLongitude = longitude;
            jsName = name;
            jsFormInstanceid = formInstanceId;

            super.loadUrl("file:///android_asset/www/html/tagPlaceForm.html");

        } catch (Exception ex) {
            Logger.e(TAG, "run:- " + ex.getMessage(), false);
        }

    }

    /**
     * This method will render a form with place type form field JSON, place type name and place type name
     *
     * @return
     */
    @JavascriptInterface
    public String renderForm() {

        // Bundles the form JSON, name and new-tag flag that the opening methods stored, for the
        // form page to render.
        JsonObject jsonObject = new JsonObject();
        try {

            jsonObject.addProperty("formfield", jsFormjson);
            jsonObject.addProperty("name", jsName);
            jsonObject.addProperty("newtag", jsNewTag);
        } catch (Exception ex) {
            Logger.e(TAG, "run:- " + ex.getMessage(), false);
        }
        return jsonObject.toString();
    }


    /**
     * This method will open the place type list page
     */
    @JavascriptInterface
    public void openPlaceList() {
        try {

            // Asks the page to replace itself with the place list through linkReplace, posted to
            // the WebView's thread.
            WebView webView = (WebView) appView.getView();
            webView.post(new Runnable() {
                @Override
                public void run() {
                    appView.loadUrl("javascript:linkReplace(\"tagPlace.html\")");
                }
            });
        } catch (Exception e) {
            Logger.e(TAG, "run:- " + e.getMessage(), false);
        }

    }


    /**
     * This method will set the latitude, longitude and forminstanceid
     *
     * @param latitude
     * @param longitude
     * @param forminstanceid
     */
    @JavascriptInterface
    public void setLatLogDirectTag(String latitude, String longitude, int forminstanceid) {
        // Stores the coordinates and instance id that directTag later writes.
        try {

            jsLatitude = latitude;
            jsLongitude = longitude;
            jsFormInstanceid = forminstanceid;

        } catch (Exception e) {
            Logger.e(TAG, "run:- " + e.getMessage(), false);
        }
    }

    /**
     * This method will return the list of the geofence based on the current location and name more then a tagged
     * geofence
     *
     * @param loadAll
     * @param dataOffSet
     * @return
     */
    @JavascriptInterface
    public String getPlacesList(boolean loadAll, long dataOffSet) {

        // Clears the tag flags and form ids first, so each visit to the list starts a fresh
        // tagging flow.
        jsValuesChanged = false;
        jsPlaceTypeId = null;
        jsDirectTag = null;
        jsReTag = null;
        jsFormId = null;
        jsNewTag = null;

        JsonArray jsonArray = new JsonArray();
        // The result is built in three parts. The first page, when loadAll is set or the offset is
        // 0, starts with every pending local save. Then comes the DAO's distance-ordered geofence
        // page for the inherited latitude and longitude. The first page also ends with the
        // untagged server values. Example: an offset of 20 without loadAll returns only the
        // geofence page.
        try {
            if (loadAll || dataOffSet == 0) {
                PlaceTypeFormSaveDAO placeTypeFormSaveDAO = new PlaceTypeFormSaveDAO();
                List<PlaceTypeFormSave> placeTypeFormSaves = placeTypeFormSaveDAO.getAllRecords();
                ListIterator<PlaceTypeFormSave> listIterator = placeTypeFormSaves.listIterator();
                while (listIterator.hasNext()) {
                    PlaceTypeFormSave placeTypeFormSave = listIterator.next();
                    JsonObject jsonObject = new JsonObject();
                    jsonObject.addProperty("geofencename", placeTypeFormSave.getGeofencename());
                    jsonObject.addProperty("forminstanceid", placeTypeFormSave.getForminstanceId());
                    jsonObject.addProperty("inGeofence", false);
                    jsonObject.addProperty("tagged", true);
                    jsonObject.addProperty("untagged", false);
                    jsonObject.addProperty("formsave", true);
                    jsonObject.addProperty("isLocationFix", false);
                    jsonObject.addProperty("placetypeid", placeTypeFormSave.getPlacetypeid());

                    MyPlaceAdd myPlaceAdd = placeTypeFormSave.getMyPlaceAdd();
                    if (myPlaceAdd != null) {
                        jsonObject.addProperty("latitude", myPlaceAdd.getLatitude());
                        jsonObject.addProperty("longitude", myPlaceAdd.getLongitude());
                    }

                    // Rows without an instance id carry their local id, which the page can pass to
                    // getFormValues as the save id.
                    if (placeTypeFormSave.getForminstanceId() == null) {
                        jsonObject.addProperty("id", placeTypeFormSave.getId());
                    }

                    // Picks the pending label: re-tag with changed values gives retageditpending,
                    // re-tag alone retagpending, changed values alone editpending, and anything
                    // else tagpending.
                    String pending = getResources().getString(R.string.tagpending);
                    if (placeTypeFormSave.getRetag() && placeTypeFormSave.getValuesChanged()) {
                        pending = getResources().getString(R.string.retageditpending);
                    } else if (placeTypeFormSave.getRetag()) {
                        pending = getResources().getString(R.string.retagpending);
                    } else if (placeTypeFormSave.getValuesChanged()) {
                        pending = getResources().getString(R.string.editpending);
                    }

                    jsonObject.addProperty("pendingtype", pending);
                    jsonArray.add(jsonObject);
                }
            }

            GeofenceDAO geofenceDAO = new GeofenceDAO();
            jsonArray.addAll(geofenceDAO.fetchRecordsByDistanceJSON(latitude, longitude, getApplicationContext(), loadAll, dataOffSet));

            if (loadAll || dataOffSet == 0) {
                PlaceTypeFormValuesDAO placeTypeFormValuesDAO = new PlaceTypeFormValuesDAO();
                List<PlaceTypeFormValues> geofences = placeTypeFormValuesDAO.getUntaggedGeofenceNames();
                ListIterator<PlaceTypeFormValues> iterator = geofences.listIterator();

                while (iterator.hasNext()) {
                    PlaceTypeFormValues placeTypeFormValues = iterator.next();
                    JsonObject jsonObject = new JsonObject();
                    jsonObject.addProperty("geofencename", placeTypeFormValues.getGeofencename());
                    jsonObject.addProperty("forminstanceid", placeTypeFormValues.getForminstanceid());
                    jsonObject.addProperty("inGeofence", false);
                    jsonObject.addProperty("tagged", false);
                    jsonObject.addProperty("formsave", false);
                    jsonObject.addProperty("latitude", 0.0);
                    jsonObject.addProperty("longitude", 0.0);
                    jsonObject.addProperty("untagged", true);
                    jsonObject.addProperty("isLocationFix", false);

                    // Uses the row's own place type id unless it is null or 0; otherwise takes the
                    // first place type whose formid matches, and leaves the key out when none
                    // does.
                    if (placeTypeFormValues.getPlacetypeid() != null && !placeTypeFormValues.getPlacetypeid().equals(0)) {
                        jsonObject.addProperty("placetypeid", placeTypeFormValues.getPlacetypeid());
                    } else {
                        PlaceTypeDAO placeTypeDAO = new PlaceTypeDAO();
                        List<PlaceType> placeType = placeTypeDAO.findByProperty("formid", placeTypeFormValues.getFormid());
                        if (!placeType.isEmpty()) {
                            jsonObject.addProperty("placetypeid", placeType.get(0).getPlacetypeid());
                        }
                    }

                    jsonArray.add(jsonObject);

                }
            }

        } catch (Exception e) {
            // On failure the entries collected so far are still returned.
            Logger.e(TAG, "run:- " + e.getMessage(), false);
        }

        return jsonArray.toString();
    }


    /**
     * This method will load the form page from the edit page
     *
     * @param tag
     */
    @JavascriptInterface
    public void openPlaceTypeFormFromEdit(boolean tag) {
        // Prepares the form page from the edit page. The form JSON is the instance's values, or
        // the place type's field definitions when no values exist. tag true starts a new tag,
        // false an edit of values.
        try {
            jsFormjson = getFormByFormInstance(jsFormInstanceid.toString());

            if (jsFormjson.equalsIgnoreCase("[]") && jsPlaceTypeId != null) {
                PlaceTypeDAO placeTypeDAO = new PlaceTypeDAO();
                PlaceType placeType = placeTypeDAO.getSingleRecord(jsPlaceTypeId);

                if (placeType != null) {
                    FormDAO formDAO = new FormDAO();
                    Form form = formDAO.getSingleRecord(placeType.getFormid());
                    jsFormjson = form.getFormfields();
                }
            }
            if (tag) {
                jsNewTag = true;
                jsValuesChanged = false;
            } else {
                jsNewTag = false;
                jsValuesChanged = true;
            }

            // The direct and re-tag flags are kept only when both are set, as after reOrDirectTag;
            // if either is null, both become false.
            if (jsDirectTag == null || jsReTag == null) {
                jsDirectTag = false;
                jsReTag = false;
            }

            super.loadUrl("file:///android_asset/www/html/tagPlaceForm.html");

        } catch (Exception ex) {
            Logger.e(TAG, "run:- " + ex.getMessage(), false);
        }

    }

    /**
     * This method will load the form page from the new page
     *
     * @param formid
     */
    @JavascriptInterface
    public String openPlaceTypeFormFromNew(int formid, int placetypeid, String placetype) {

        // Sets up a brand new tag: every flag except jsNewTag is false, the name is empty, and the
        // form JSON is the form's field definitions. The inherited formid is set as well. The
        // return value is always "[]".
        String data = "[]";
        try {

            jsFormId = formid;
            super.formid = formid;
            jsNewTag = true;
            jsName = "";
            jsReTag = false;
            jsDirectTag = false;
            jsValuesChanged = false;
            jsPlaceTypeId = placetypeid;
            jsFormjson = getFormFields(String.valueOf(formid));
            this.placetype = placetype;

            super.loadUrl("file:///android_asset/www/html/tagPlaceForm.html");
        } catch (Exception ex) {
            Logger.e(TAG, "run:- " + ex.getMessage(), false);
        }

        return data;

    }

    /**
     * This method will open placetype task list page
     */
    @JavascriptInterface
    public void openPlaceCategoryList() {

        // Loads the place category list page.
        try {
            super.loadUrl("file:///android_asset/www/html/placecategorylist.html");
        } catch (Exception ex) {
            Logger.e(TAG, "run:- " + ex.getMessage(), false);
        }
    }

    /**
     * This method will retrieve the drop-down values based on the ID in form json
     *
     * @param id
     * @return
     */
    @JavascriptInterface
    public String getSelectValues(String id) {

        // Loads the form of jsFormId and scans the selectData array of each field for an entry
        // whose id matches, ignoring case, returning that entry's value on the first match.
        // Example: a field with selectData [{"id":"2","value":"Shop"}] and id "2" returns "Shop".
        // No match, or no form, gives an empty string.
        String data = "";
        try {

            FormDAO formDAO = new FormDAO();
            Form form = formDAO.getSingleRecord(jsFormId);

            JSONArray jsonArray = new JSONArray(form.getFormfields());
            for (int i = 0; i <= jsonArray.length() - 1; i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                if (object.has("selectData")) {
                    JSONArray selectArray = object.getJSONArray("selectData");
                    if (selectArray.length() != 0) {
                        for (int j = 0; j <= selectArray.length() - 1; j++) {
                            JSONObject jsonObject = selectArray.getJSONObject(j);
                            if (jsonObject.getString("id").equalsIgnoreCase(id)) {
                                data = jsonObject.getString("value");
                                return data;
                            }
                        }
                    }
                }
            }

        } catch (Exception ex) {
            Logger.e(TAG, "run:- " + ex.getMessage(), false);
        }

        return data;
    }


    /**
     * This method will direct tag the previously saved data against the forminstanceid
     * <br>
     * Convert that inTagged form value to equivalent saved form
     * Delete the inTagged values from geofence
     * Change the geofence list array
     *
     * @return
     */
    @JavascriptInterface
    public String directTag() {
        // Turns a server form instance into a pending local save without going through the form
        // page. It returns FAILED for instance 0, and it also returns FAILED after any exception,
        // even if some records were already written.
        String data = null;
        try {

            data = "OK";
            if (jsFormInstanceid == 0) {
                data = "FAILED";
            } else {
                MyPlaceAddDAO myPlaceAddDAO = new MyPlaceAddDAO();
                MyPlaceAdd myPlaceAdd = new MyPlaceAdd();
                PlaceTypeFormSaveDAO placeTypeFormSaveDAO = new PlaceTypeFormSaveDAO();
                PlaceTypeFormSave placeTypeFormSave = new PlaceTypeFormSave();
                String json = "";
                Boolean valuesChanges = false;
                QueryBuilder<PlaceTypeFormSave, Integer> queryBuilderPlaceTypeSave = DatabaseManager.getInstance().getHelper().getPlaceTypeFormSaveDAO().queryBuilder();
                queryBuilderPlaceTypeSave.where().eq("forminstanceid", jsFormInstanceid);
                List<PlaceTypeFormSave> list = queryBuilderPlaceTypeSave.query();
                // An existing pending row for the instance is reused and marked not uploaded. Its
                // stored JSON is kept only if that row recorded changed values.
                if (!list.isEmpty()) {
                    placeTypeFormSave = list.get(0);
                    placeTypeFormSave.setUploaded(false);
                    myPlaceAdd = placeTypeFormSave.getMyPlaceAdd();
                    json = placeTypeFormSave.getFormjson();
                    if (placeTypeFormSave.getValuesChanged()) {
                        valuesChanges = true;
                    }
                }
                placeTypeFormSave.setNewtag(null);
                placeTypeFormSave.setDirecttag(null);
                placeTypeFormSave.setRetag(null);
                placeTypeFormSave.setValuesChanged(null);
                Geofence geofence = null;
                // This first pass only finds a geofence for the creation time; the last value row
                // with a geofence id wins, and nothing is deleted yet.
                if (jsFormInstanceid != 0) {

                    PlaceTypeFormValuesDAO placeTypeFormValuesDao = new PlaceTypeFormValuesDAO();
                    QueryBuilder<PlaceTypeFormValues, Integer> queryBuilder = DatabaseManager.getInstance().getHelper().getPlaceTypeFormValueDAO().queryBuilder();
                    queryBuilder.where().eq("forminstanceid", jsFormInstanceid);
                    List<PlaceTypeFormValues> listForm = queryBuilder.query();
                    Iterator<PlaceTypeFormValues> valuesIterator = listForm.iterator();

                    while (valuesIterator.hasNext()) {
                        PlaceTypeFormValues typeFormSave = valuesIterator.next();
                        GeofenceDAO geofenceDAO = new GeofenceDAO();
                        if (typeFormSave.getGeofenceid() != null) {
                            geofence = geofenceDAO.getSingleRecord(typeFormSave.getGeofenceid());
                        }
                    }
                }
                // Name and coordinates come from the fields set by setLatLogDirectTag or the
                // earlier page calls, not from the geofence.
                myPlaceAdd.setName(jsName);
                myPlaceAdd.setLatitude(jsLatitude);
                myPlaceAdd.setLongitude(jsLongitude);
                // The place keeps the geofence's creation time when one was found, and otherwise
                // gets the current time.
                if (geofence != null) {
                    myPlaceAdd.setCreatedon(geofence.getCreateOn());
                } else {
                    myPlaceAdd.setCreatedon(new Date());
                }
                myPlaceAdd.setPlacetypeid(jsPlaceTypeId);
                myPlaceAddDAO.attachDirty(myPlaceAdd);

                placeTypeFormSave.setFormid(jsFormId);
                placeTypeFormSave.setPlacetypeid(jsPlaceTypeId);
                placeTypeFormSave.setMyPlaceAdd(myPlaceAdd);
                placeTypeFormSave.setGeofencename(jsName);
                if (jsFormInstanceid != 0) {
                    placeTypeFormSave.setForminstanceId(jsFormInstanceid);
                } else {
                    placeTypeFormSave.setForminstanceId(null);
                }
                placeTypeFormSave.setRetag(jsReTag);
                placeTypeFormSave.setDirecttag(jsDirectTag);
                // A direct tag is never stored as a new tag.
                placeTypeFormSave.setNewtag(false);
                placeTypeFormSave.setValuesChanged(jsValuesChanged);
                if (jsFormInstanceid != 0) {
                    PlaceTypeFormValuesDAO placeTypeFormValuesDao = new PlaceTypeFormValuesDAO();
                    QueryBuilder<PlaceTypeFormValues, Integer> queryBuilder = DatabaseManager.getInstance().getHelper().getPlaceTypeFormValueDAO().queryBuilder();
                    queryBuilder.where().eq("forminstanceid", jsFormInstanceid);
                    List<PlaceTypeFormValues> listForm = queryBuilder.query();
                    Iterator<PlaceTypeFormValues> valuesIterator = listForm.iterator();

                    while (valuesIterator.hasNext()) {
                        PlaceTypeFormValues typeFormSave = valuesIterator.next();
                        typeFormSave.setTemptagged(true);
                        // Without local edits, the saved JSON becomes the value JSON of the
                        // instance's rows; with several rows the last one wins.
                        if (!valuesChanges) {
                            json = typeFormSave.getFormvaluesjson();
                        }
                        placeTypeFormValuesDao.update(typeFormSave);
                        GeofenceDAO geofenceDAO = new GeofenceDAO();
                        if (typeFormSave.getGeofenceid() != null) {
                            geofence = geofenceDAO.getSingleRecord(typeFormSave.getGeofenceid());
                            // The geofence is deleted and its id appended to the
                            // SP_KEY_GEOFENCE_LIST preference array, as in
                            // savePlaceTypeFormValues.
                            geofenceDAO.deleteRecord(geofence);
                            if (geofence != null) {
                                if (context == null) {
                                    context = getApplicationContext();
                                }
                                String geofenceListJSON = AppPreferencesUtil.getInstance(context).getString("SP_KEY_GEOFENCE_LIST", "[]");
                                JSONArray array = new JSONArray(geofenceListJSON);
                                array.put(geofence.getGeofenceid());
                                AppPreferencesUtil.getInstance(context).setString("SP_KEY_GEOFENCE_LIST", array.toString());
                            }
                        }
                    }
                }

                // Status 23 for a new or direct tag, 24 for a re-tag.
                if (jsNewTag || jsDirectTag) {
                    setAppStatus(23);
                } else if (jsReTag) {
                    setAppStatus(24);
                }
                if (jsGeofenceId != null) {
                    placeTypeFormSave.setGeofenceid(jsGeofenceId);
                }
                // The form JSON is set last, after the value rows have been read, so it reflects
                // the choice made above.
                placeTypeFormSave.setFormjson(json);
                placeTypeFormSaveDAO.attachDirty(placeTypeFormSave);
                moveImages(String.valueOf(placeTypeFormSave.getId()));
                if (context == null) {
                    context = getApplicationContext();
                }
                context.startService(new Intent(context, ActivityLogUploadService.class).setAction(new LibraryUtil().getActionUpload()));

            }
        } catch (Exception e) {
            Logger.e(TAG, "run:- " + e.getMessage(), false);
            data = "FAILED";
        }

        return data;
    }

    /**
     * This method will have the value of the re-tag of direct tag based on the value
     *
     * @param directTag
     */
    @JavascriptInterface
    public void reOrDirectTag(boolean directTag) {

        // Makes the direct-tag and re-tag flags mutually exclusive, with exactly one of them true.
        if (directTag) {
            jsDirectTag = true;
            jsReTag = false;
        } else {
            jsDirectTag = false;
            jsReTag = true;
        }
    }


    /**
     * This method will return the status like file upload notification, if applicable
     */
    @Override
    public void onEvent(EventBusPojo eventBusPojo) {
        // Reacts to event bus actions other than placetypeformvalues. Each "Place Category" event
        // and each "Geofence" event with no object adds one to toastcount. A Place Category event
        // reloads the page if reLoad exists. A Geofence event refreshes through onSyncReferesh
        // unless the inherited sync button flag is set, in which case it only clears that flag.
        try {
            if (!eventBusPojo.getAction().equalsIgnoreCase("placetypeformvalues")) {
                if (eventBusPojo.getAction().equalsIgnoreCase("Place Category")) {
                    toastcount += 1;
                    WebView webView = (WebView) appView.getView();
                    webView.post(new Runnable() {
                        @Override
                        public void run() {
                            appView.loadUrl("javascript:if(typeof reLoad === 'function'){reLoad();}");
                        }
                    });
                } else if (eventBusPojo.getAction().equalsIgnoreCase("Geofence")) {
                    if (eventBusPojo.getObject() == null) {

                        toastcount += 1;
                        if (!syncGeofenceButtonClicked) {
                            WebView webView = (WebView) appView.getView();
                            webView.post(new Runnable() {
                                @Override
                                public void run() {
                                    appView.loadUrl("javascript:if(typeof onSyncReferesh === 'function'){onSyncReferesh();}");
                                }
                            });
                        } else {
                            syncGeofenceButtonClicked = false;
                        }

                    }
                }
            }

            // Once two counted events have arrived, in any order, the page is initialised and the
            // counter restarts at 0. Example: one Place Category event followed by one Geofence
            // event triggers initialize().
            if (toastcount.equals(2)) {
                WebView webView = (WebView) appView.getView();
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        appView.loadUrl("javascript:initialize()");
                    }
                });

                toastcount = 0;
            }

            // A successful placeuploads event refreshes the list only when setPageName marked the
            // list page.
            if (eventBusPojo.getAction().equalsIgnoreCase("placeuploads")) {
                if (eventBusPojo.getResponse().equals("OK")) {
                    if (pageName.equalsIgnoreCase("TAGPLACELIST")) {
                        WebView webView = (WebView) appView.getView();
                        webView.post(new Runnable() {
                            @Override
                            public void run() {
                                appView.loadUrl("javascript:refreshTagPlaceUploaded()");
                            }
                        });
                    }
                }
            }
        } catch (Exception ex) {
            Logger.e(TAG, "onEvent:- " + ex.getMessage(), true);
        }
        // The base class always receives the event, even after an error above.
        super.onEvent(eventBusPojo);
    }

    /**
     * This method will set the value of the Re-Tag="true"
     * Value Changes="true"
     */
    @JavascriptInterface
    public void setReTagTrueValueTrue() {

        // Marks a re-tag with changed values.
        try {
            jsReTag = true;
            jsValuesChanged = true;

        } catch (Exception ex) {
            Logger.e(TAG, "run:- " + ex.getMessage(), false);

        }

    }

    /**
     * This method will set the value of the Re-Tag="true"
     * Value Changes="false"
     */
    @JavascriptInterface
    public void setReTagTrueValueFalse() {

        // Marks a re-tag without changed values.
        try {
            jsReTag = true;
            jsValuesChanged = false;


        } catch (Exception ex) {
            Logger.e(TAG, "run:- " + ex.getMessage(), false);

        }

    }

    /**
     * @return get last sync time
     */
    @JavascriptInterface
    public String getLastSync() {
        // Formats the time of sync record 8 with the day-month-year and 24-hour pattern; returns
        // an empty string when that record is missing.
        String data = "";
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
            SynchronizationUserDAO dao = new SynchronizationUserDAO();
            SynchronizationUser entity = dao.getSingleRecord(8);
            if (entity != null) {
                data = simpleDateFormat.format(entity.getDatetime());
            } else {
                data = "";
            }
        } catch (Exception e) {

            Logger.e(TAG, "run:- " + e.getMessage(), false);

        }

        return data;
    }

    /**
     * This method will move the tagged place images from the temp folder to the tag image folder of the place
     * and save an image record for each of them
     *
     * @param placeInstanceId
     */
    @SuppressLint("DefaultLocale")
    public void moveImages(String placeInstanceId) {
        // Each subfolder of the temp folder holds the images of one form field and is named by its
        // numeric field id. Every non-empty image is handed to BitmapAsyncTask for the target
        // TEMP_TAG_IMAGE_FOLDER/placeInstanceId/fieldId/name, and an image record is saved for it;
        // empty files are deleted. When any folder exists, the image counter preference is set to
        // the current time in milliseconds.
        try {
            File outerfolder = new File(new FileManager().getDir(AppConstants.TEMP_TAG_IMAGE_FOLDER), placeInstanceId);
            File inputfolder = new FileManager().getDir(AppConstants.TEMP_FOLDER);
            PlaceImages images = new PlaceImages();
            PlaceImagesDAO imagesDAO = new PlaceImagesDAO();

            File[] folders = inputfolder.listFiles();
            if (folders.length > 0) {
                AppPreferencesUtil.getInstance(getApplicationContext()).setString("SP_KEY_TAG_IMAGE_COUNTER", String.valueOf(System.currentTimeMillis()));
            }
            for (int i = 0; i < folders.length; i++) {
                File folder = folders[i]; //  Form field

                // A folder name that is not a number throws here; the catch below logs it and the
                // remaining folders are left as they are.
                images.setPlacefieldid(Integer.parseInt(folder.getName()));

                File outputfolder = new File(new FileManager().getDir(outerfolder), folder.getName());
                File[] files = folder.listFiles();
                for (int j = 0; j < files.length; j++) {
                    File image = files[j];
                    if (image.exists()) {
                        if (image.length() > 0) {
                            File output = new File(new FileManager().getDir(outputfolder), image.getName());
                            new BitmapAsyncTask().execute(image, output);
                            images.setFilename(image.getName());
                            images.setUploaded(false);
                            // Only a non-null instance id is parsed and stored on the image
                            // record.
                            if (placeInstanceId != null)
                                images.setPlaceinstanceid(Integer.valueOf(placeInstanceId));
                            imagesDAO.save(images);
                        } else {
                            image.delete();
                        }

                    }

                }

                // The field folder is removed only once nothing is left in it.
                File[] fileList = folder.listFiles();
                if (fileList.length == 0) {
                    folder.delete();
                }
            }
        } catch (Exception ex) {
            Logger.e(TAG, "moveImages:- " + ex.getMessage(), true);
        }

    }

    /**
     * @return get form id
     */
    @JavascriptInterface
    public String getFormId() {
        // Returns "0" when no form is selected.
        String id = "";
        try {
            if (jsFormId != null) {
                id = jsFormId.toString();
            } else {
                id = "0";
            }
        } catch (Exception ex) {
            Logger.e(TAG, "getFormId:- " + ex.getMessage(), true);
        }
        return id;
    }


    /**
     * @param pagename
     */
    @JavascriptInterface
    public void setPageName(String pagename) {
        // Only "tagplacelist", in any case, marks the list page that onEvent checks; any other
        // name clears the mark.
        try {
            if (pagename.equalsIgnoreCase("tagplacelist")) {
                pageName = "TAGPLACELIST";
            } else {
                pageName = "";
            }

        } catch (Exception ex) {
            Logger.e(TAG, "setPageName:- " + ex.getMessage(), true);
        }
    }

    /**
     * Reports the task geofence id once after a task launch, and 0 on every later call. Example:
     * opened with geofenceid 57, the first call returns 57 and the next returns 0.
     */
    @JavascriptInterface
    public int activityFromTask() {

        int taskId = 0;
        try {
            if (activityFromTask) {
                activityFromTask = false;
                taskId = taskGeofenceId;
            } else {
                taskGeofenceId = 0;
                taskId = taskGeofenceId;
            }
        } catch (Exception ex) {
            Logger.e(TAG, "activityFromTask:- ", ex, true);
            taskId = taskGeofenceId;
        }

        return taskId;
    }


    /**
     * Unregisters from EventBus so the destroyed activity receives no further events.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        try {
            EventBus.getDefault().unregister(TagPlaceActivity.this);
        } catch (Exception e) {
            Log.e(TAG, "onDestroy" + e.getMessage());
        }
    }


    /**
     * To download single place type form values
     */
    @JavascriptInterface
    public void getFormValue() {
        // When online, requests the single place's form values from the server for the geofence of
        // jsFormInstanceid; the syncing toast shows even if no geofence matched. When offline, it
        // shows a connectivity toast and hides the page's lock and loader elements.
        try {

            ConnectivityManager connectivityManager = ConnectivityManager.getInstance(getApplicationContext());
            if (connectivityManager.isInternetConnected()) {
                GeofenceDAO geofenceDAO = new GeofenceDAO();
                Geofence geofence = geofenceDAO.getByProperty("forminstanceid", jsFormInstanceid);
                if (geofence != null) {
                    RestService.get(getApplicationContext()).getSinglePlaceTypeFormValues(geofence.getGeofenceid(), true);
                }
                Toast.makeText(getApplicationContext(), "Syncing Please Wait....", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getApplicationContext(), "Check Internet Connectivity", Toast.LENGTH_SHORT).show();
                inJavascript("javascript:$('#lockBackground').hide();$('#mapLoader').hide();");
            }
        } catch (Exception ex) {
            Logger.e(TAG, "getFormValue:- ", ex, true);
        }
    }


    /**
     * @return Place Type (String)
     */
    @JavascriptInterface
    public String getPlaceType() {
        // Returns the place type name set by getFormValues or openPlaceTypeFormFromNew.
        return placetype;
    }


    /**
     * @param placetypeid as String
     * @return JSON String
     */
    @JavascriptInterface
    public String getPlaceTypeObj(String placetypeid) {
        // Returns the id, name, retag and editValue of the place type as JSON text, or an empty
        // string when the id is empty or matches no place type. Example: "7" for an existing type
        // gives an object with placestypeid 7.
        String data = "";

        try {
            if (placetypeid.equalsIgnoreCase("")) {
                return "";
            } else {
                Integer id = 0;
                // An unparsable id yields an empty result without logging
                try {
                    id = Integer.parseInt(placetypeid);
                } catch (Exception e) {
                    return data;
                }

                PlaceTypeDAO placeTypeDAO = new PlaceTypeDAO();
                PlaceType placeType = placeTypeDAO.getSingleRecord(id);

                if (placeType != null) {
                    JsonObject jsonObject = new JsonObject();
                    jsonObject.addProperty("placestypeid", id);
                    jsonObject.addProperty("placestypename", placeType.getPlacestype());
                    jsonObject.addProperty("retag", placeType.getRetag());
                    jsonObject.addProperty("editValue", placeType.getEditvalue());
                    data = jsonObject.toString();
                }
            }
        } catch (Exception ex) {
            Logger.e(TAG, "getPlaceTypeObj:- ", ex, true);

        }

        return data;
    }
}
