/*
 * Wraps the app's server calls. Each public method sends one request through RestClient, writes
 * the reply into local tables through the DAO classes or into AppPreferencesUtil, and reports the
 * outcome by posting an EventBusPojo on the default greenrobot EventBus. That event carries an
 * action string and, on success, a response such as OK or Not Assigned. Most requests use
 * asynchronous Retrofit callbacks, but postStateInstance, mobilelogout, uploadImage and the three
 * Amazon S3 upload methods block the calling thread until they finish. Methods that touch
 * preferences or pass a context to a DAO rely on the static Context, so get(Context) must have run
 * before them. Some calls chain: getKeys ends by calling getUserSettings, and getGeofence ends by
 * calling getSinglePlaceTypeFormValues.
 */
package com.prirofen.server.actions;

import android.content.Context;

import com.amazonaws.AmazonClientException;
import com.amazonaws.mobileconnectors.s3.transfermanager.TransferManager;
import com.amazonaws.mobileconnectors.s3.transfermanager.Upload;
import com.android.lib.utils.DateTime;
import com.android.lib.utils.Logger;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.prirofen.app.Protector;
import com.prirofen.app.database.DatabaseManager;
import com.prirofen.app.database.dao.ActivityLogDAO;
import com.prirofen.app.database.dao.CheckInImagesDAO;
import com.prirofen.app.database.dao.CheckinProfileDAO;
import com.prirofen.app.database.dao.FormDAO;
import com.prirofen.app.database.dao.FormImagesDAO;
import com.prirofen.app.database.dao.GeofenceDAO;
import com.prirofen.app.database.dao.GeofenceGroupDAO;
import com.prirofen.app.database.dao.ImagesDAO;
import com.prirofen.app.database.dao.MyPlaceDAO;
import com.prirofen.app.database.dao.OrderImagesDAO;
import com.prirofen.app.database.dao.PlaceImagesDAO;
import com.prirofen.app.database.dao.PlaceTypeDAO;
import com.prirofen.app.database.dao.PlaceTypeFormValuesDAO;
import com.prirofen.app.database.dao.ProcessDefinitionDAO;
import com.prirofen.app.database.dao.RouteDefinitionDAO;
import com.prirofen.app.database.dao.SettingsDAO;
import com.prirofen.app.database.dao.StateInstanceDAO;
import com.prirofen.app.database.dao.SynchronizationUserDAO;
import com.prirofen.app.database.dao.UserDetailsDAO;
import com.prirofen.app.database.dao.UserListDAO;
import com.prirofen.app.database.entities.ActivityLog;
import com.prirofen.app.database.entities.CheckinProfile;
import com.prirofen.app.database.entities.Form;
import com.prirofen.app.database.entities.Geofence;
import com.prirofen.app.database.entities.GeofenceGroup;
import com.prirofen.app.database.entities.MyPlace;
import com.prirofen.app.database.entities.PlaceTypeFormValues;
import com.prirofen.app.database.entities.PlaceTypePojo;
import com.prirofen.app.database.entities.ProcessInstance;
import com.prirofen.app.database.entities.Settings;
import com.prirofen.app.database.entities.StateInstance;
import com.prirofen.app.database.entities.SynchronizationUser;
import com.prirofen.app.database.entities.Userdetails;
import com.prirofen.app.server.data.AckPojo;
import com.prirofen.app.server.data.AppMenuPojo;
import com.prirofen.app.server.data.Appupdatepojo;
import com.prirofen.app.server.data.CheckinProfilePojo;
import com.prirofen.app.server.data.EventBusPojo;
import com.prirofen.app.server.data.FCMRegistrationPojo;
import com.prirofen.app.server.data.GeofenceGroupPojo;
import com.prirofen.app.server.data.GeofencePojo;
import com.prirofen.app.server.data.LoginSummaryPojo;
import com.prirofen.app.server.data.PlaceTypeFormValuesPojo;
import com.prirofen.app.server.data.ProcessDefinitionPojo;
import com.prirofen.app.server.data.RegistrationPojo;
import com.prirofen.app.server.data.RequestPojo;
import com.prirofen.app.server.data.SettingCategoryPojo;
import com.prirofen.app.server.data.SettingMasterPojo;
import com.prirofen.app.server.data.SettingValuePojo;
import com.prirofen.app.server.data.SettingsPojo;
import com.prirofen.app.server.data.StateInstancePojo;
import com.prirofen.app.server.data.UserPojo;
import com.prirofen.app.server.data.UserRoutePojo;
import com.prirofen.utils.AmazonKinesisUploadData;
import com.prirofen.utils.AppConstants;
import com.prirofen.utils.AppPreferencesUtil;
import com.prirofen.utils.AppUtil;
import com.prirofen.utils.SettingsUtil;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.ListIterator;
import java.util.Set;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedFile;
import retrofit.mime.TypedString;

/**
 * The one shared instance holds no per-request state. Every method builds its own local
 * EventBusPojo, so calls made at the same time never share an event object.
 */
public class RestService {
    private static final String TAG = "RestService";
    /**
     * Created lazily on the first call to either get overload. The constructor is private, so
     * these overloads are the only way to obtain the instance.
     */
    private static RestService restService = null;
    /**
     * Shared by every method that reads or writes preferences or hands a context to a DAO. Once it
     * holds a non-null value it is never replaced, so a later get(Context) with a different
     * Context keeps using the first one.
     */
    private static Context mContext = null;

    private RestService() {
    }

    /**
     * Returns the shared instance without touching mContext. Methods that need the context only
     * work if get(Context) has already stored one.
     */
    public static RestService get() {
        if (restService == null) {
            restService = new RestService();
        }
        return restService;
    }


    /**
     * Stores the given Context only when none is held yet. Call this overload early, before any
     * method that reads preferences or passes mContext to a DAO.
     */
    public static RestService get(Context context) {
        if (restService == null) {
            restService = new RestService();
        }
        if (mContext == null) {
            mContext = context;
        }
        return restService;
    }

    /**
     * Downloads the process definitions assigned to the current user, saves them through
     * ProcessDefinitionDAO and posts the event with action processlist.
     */
    public void getProcessDefinitionList() {
        final EventBusPojo eventBusPojo = new EventBusPojo();
        eventBusPojo.setAction("processlist");
        try {
            String language = "en";
            try {
                // Any exception while reading the stored language is logged and leaves the default
                // en in place. The request still goes out through the English endpoint.
                language = new AppPreferencesUtil(mContext).getString("SP_LANGUAGE", "en");

            } catch (Exception ex)
            {
                Logger.e(TAG," getProcessDefinitionList(apppreference):- ",ex,true);

            }
            // This is an exact, case-sensitive match. A stored en uses the plain endpoint; any
            // other code, including EN, is sent to processdefinitionlistLang.
            if(language.equals("en")) {
                RestClient.get().processdefinitionlist(AppPreferencesUtil.getUserId(), new Callback<List<ProcessDefinitionPojo>>() {
                    @Override
                    public void success(List<ProcessDefinitionPojo> processlist, Response response) {
                        // Both branches pass the list to save. Only the response differs: OK for a
                        // non-empty list and Not Assigned for an empty one.
                        if (!processlist.isEmpty()) {
                            ProcessDefinitionDAO processDefinitionDAO = new ProcessDefinitionDAO();
                            processDefinitionDAO.save(processlist);
                            eventBusPojo.setResponse("OK");
                        } else {
                            ProcessDefinitionDAO processDefinitionDAO = new ProcessDefinitionDAO();
                            processDefinitionDAO.save(processlist);
                            eventBusPojo.setResponse("Not Assigned");
                        }
                        EventBus.getDefault().post(eventBusPojo);
                    }

                    // On a transport or HTTP error the event is posted with only its action set
                    // and no response. This holds on every failure path in this class except
                    // checkDevice and appUpdate, which set FAILED explicitly.
                    @Override
                    public void failure(RetrofitError error) {
                        Logger.e(TAG, "getProcessDefinition error:- " + error.getMessage(), true);
                        EventBus.getDefault().post(eventBusPojo);
                    }
                });
            }else {
                // Same handling as the English branch; the only difference is that the endpoint
                // also receives the language code.
                RestClient.get().processdefinitionlistLang(AppPreferencesUtil.getUserId(), language, new Callback<List<ProcessDefinitionPojo>>() {
                    @Override
                    public void success(List<ProcessDefinitionPojo> processlist, Response response) {
                        if (!processlist.isEmpty()) {
                            ProcessDefinitionDAO processDefinitionDAO = new ProcessDefinitionDAO();
                            processDefinitionDAO.save(processlist);
                            eventBusPojo.setResponse("OK");
                        } else {
                            ProcessDefinitionDAO processDefinitionDAO = new ProcessDefinitionDAO();
                            processDefinitionDAO.save(processlist);
                            eventBusPojo.setResponse("Not Assigned");
                        }
                        EventBus.getDefault().post(eventBusPojo);
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        Logger.e(TAG," getProcessDefinitionList(otherlang):- ",error,true);
                        EventBus.getDefault().post(eventBusPojo);
                    }
                });
            }
        } catch (Exception e) {
            // Catches anything thrown while building or enqueueing the request, so subscribers
            // still receive an event without a response.
            Logger.e(TAG, "getProcessDefinition:- " + e.getMessage(), true);
            EventBus.getDefault().post(eventBusPojo);
        }
    }

    /**
     * Fetches one process definition by id, saves it through ProcessDefinitionDAO and posts OK
     * with action Process.
     */
    public void getProcessDefinition(int processid) {
        final EventBusPojo eventBusPojo = new EventBusPojo();
        eventBusPojo.setAction("Process");
        try {
            String language = "en";
            try {
                 language = new AppPreferencesUtil(mContext).getString("SP_LANGUAGE", "en");

            } catch (Exception ex)
            {
                Logger.e(TAG," getProcessDefinition(apppreference):- ",ex,true);

            }
            // As in getProcessDefinitionList, only an exact en avoids the language-specific
            // endpoint.
            if(language.equals("en")) {
                RestClient.get().processdefinition(processid, new Callback<ProcessDefinitionPojo>() {
                    @Override
                    public void success(ProcessDefinitionPojo processPojo, Response response) {
                        ProcessDefinitionDAO processDefinitionDAO = new ProcessDefinitionDAO();
                        processDefinitionDAO.save(processPojo);
                        eventBusPojo.setResponse("OK");
                        EventBus.getDefault().post(eventBusPojo);
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        Logger.e(TAG, "getProcessDefinition error:- " + error.getMessage(), true);
                        EventBus.getDefault().post(eventBusPojo);
                    }
                });
            }else {
                RestClient.get().processdefinitionLang(processid,language, new Callback<ProcessDefinitionPojo>() {
                    @Override
                    public void success(ProcessDefinitionPojo processPojo, Response response) {
                        ProcessDefinitionDAO processDefinitionDAO = new ProcessDefinitionDAO();
                        processDefinitionDAO.save(processPojo);
                        eventBusPojo.setResponse("OK");
                        EventBus.getDefault().post(eventBusPojo);
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        Logger.e(TAG," getProcessDefinition(otherlang):- ",error,true);
                        EventBus.getDefault().post(eventBusPojo);
                    }
                });
            }

        } catch (Exception e) {
            Logger.e(TAG, "getProcessDefinition:- " + e.getMessage(), true);
            EventBus.getDefault().post(eventBusPojo);
        }
    }


    /**
     * Refreshes the stored geofences from the list assigned to the current user. The event action
     * is Geofence, shared with getGeofence.
     */
    public void getGeofenceList() {
        final EventBusPojo eventBusPojo = new EventBusPojo();
        eventBusPojo.setAction("Geofence");
        try {
            RestClient.get().geofencelist(AppPreferencesUtil.getUserId(), new Callback<List<GeofencePojo>>() {
                @Override
                public void success(List<GeofencePojo> geofenceList, Response response) {
                    GeofenceDAO geofenceDAO = new GeofenceDAO();
                    // The table is cleared before the emptiness check. An empty response therefore
                    // leaves no geofences stored and reports Not Assigned.
                    geofenceDAO.clearTableData();

                    if (!geofenceList.isEmpty()) {
                        geofenceDAO.save(geofenceList,mContext);
                        eventBusPojo.setResponse("OK");

                    }else
                        eventBusPojo.setResponse("Not Assigned");
                    EventBus.getDefault().post(eventBusPojo);
                }

                @Override
                public void failure(RetrofitError error) {
                    Logger.e(TAG, "getGeofenceList error:- " + error.getMessage(), true);
                    EventBus.getDefault().post(eventBusPojo);
                }
            });
        } catch (Exception ex) {
            Logger.e(TAG, "getGeofenceList:- " + ex.getMessage(), true);
            EventBus.getDefault().post(eventBusPojo);
        }
    }


    public void getGeofence(final int geofenceid) {
        final EventBusPojo eventBusPojo = new EventBusPojo();
        eventBusPojo.setAction("Geofence");
        try {
            RestClient.get().geofence(geofenceid, new Callback<GeofencePojo>() {
                @Override
                public void success(GeofencePojo geofencePojo, Response response) {
                    // A reply without a geofence id is reported as SINGLEGEOFENCE_RESPONCE_FAILED,
                    // and nothing is stored.
                    if (geofencePojo.getGeofenceid() != null) {

                        Gson gson = new Gson();
                        GeofenceDAO geofenceDAO = new GeofenceDAO();


                        // When a record with this id already exists, nothing is saved or
                        // requested, and the event goes out with neither a response nor an object.
                        Geofence geofenceObj = geofenceDAO.getSingleRecord(geofencePojo.getGeofenceid());
                        if (geofenceObj == null) {
                            // This Geofence entity, with its points serialised to JSON by Gson, is
                            // only attached to the event. What gets stored is the pojo saved
                            // through GeofenceDAO below.
                            Geofence geofence = new Geofence(geofencePojo.getGeofenceid(), geofencePojo.getGeofencename(), gson.toJson(geofencePojo.getGeofencepointPojos()), geofencePojo.getLatitude(), geofencePojo.getLongitude());

                            List<GeofencePojo> geofencePojos = new ArrayList<GeofencePojo>();
                            geofencePojos.add(geofencePojo);
                            // GeofenceDAO.save takes a list and a context, so the single pojo is
                            // wrapped in a one-element list.
                            geofenceDAO.save(geofencePojos,mContext);
                            eventBusPojo.setObject(geofence);
                            eventBusPojo.setResponse("OK");
                            // showToast is false here, so getSinglePlaceTypeFormValues stores the
                            // form values silently. It posts nothing on success and posts only on
                            // its failure paths.
                            RestService.get(mContext).getSinglePlaceTypeFormValues(geofenceid,false);

                        }

                    } else {
                        eventBusPojo.setResponse("SINGLEGEOFENCE_RESPONCE_FAILED");
                    }
                    EventBus.getDefault().post(eventBusPojo);
                }

                @Override
                public void failure(RetrofitError error) {
                    EventBus.getDefault().post(eventBusPojo);
                    Logger.e(TAG, "geofence error:- " + error.getMessage(), true);
                }
            });
        } catch (Exception ex) {
            EventBus.getDefault().post(eventBusPojo);
            Logger.e(TAG, "getGeofence:- " + ex.getMessage(), true);
        }
    }

    /**
     * Refreshes the stored places and posts with action MyPlace.
     */
    public void getMyPlaceList() {
        final EventBusPojo eventBusPojo = new EventBusPojo();
        eventBusPojo.setAction("MyPlace");
        try {
            RestClient.get().myplacelist(new Callback<List<MyPlace>>() {
                @Override
                public void success(List<MyPlace> myplaceList, Response response) {
                    // The table is cleared only when the reply has entries. An empty reply keeps
                    // the previous rows and reports Not Assigned.
                    if (!myplaceList.isEmpty()) {
                        MyPlaceDAO myPlaceDAO = new MyPlaceDAO();
                        myPlaceDAO.clearTableData();
                        myPlaceDAO.save(myplaceList);
                        eventBusPojo.setResponse("OK");
                    }else
                        eventBusPojo.setResponse("Not Assigned");
                    EventBus.getDefault().post(eventBusPojo);
                }

                @Override
                public void failure(RetrofitError error) {
                    EventBus.getDefault().post(eventBusPojo);
                    Logger.e(TAG, "getMyPlaceList:- " + error.getMessage(), true);
                }
            });
        } catch (Exception ex) {
            EventBus.getDefault().post(eventBusPojo);
            Logger.e(TAG, "getMyPlaceList:- " + ex.getMessage(), true);
        }
    }

    /**
     * Fetches one place by id and updates its stored row. No event is posted, so success or
     * failure shows up only in the log.
     */
    public void getMyPlace(int id) {
        try {
            RestClient.get().myplace(id, new Callback<MyPlace>() {
                @Override
                public void success(MyPlace myplace, Response response) {
                    // A null body is skipped, so update is never called with null.
                    if (myplace != null) {
                        MyPlaceDAO myPlaceDAO = new MyPlaceDAO();
                        myPlaceDAO.update(myplace);
                        Logger.d(TAG,"MyPlace:- "+myplace.getPoiname()+", "+myplace.getLatitude()+", "+myplace.getLongitude(), true);

                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    Logger.e(TAG, "getMyPlace:- " + error.getMessage(), true);
                }
            });
        } catch (Exception ex) {
            Logger.e(TAG, "getMyPlaceList:- " + ex.getMessage(), true);

        }
    }

    /**
     * Fetches the key pair, stores it, initialises AmazonKinesisUploadData and then requests the
     * settings for userId. The settings request depends on this call succeeding: on failure
     * nothing is posted and getUserSettings is not called.
     */
    public void getKeys(final String userId) {
        try {
            RestClient.get().getKeys(new Callback<KeyPojo>() {
                @Override
                public void success(KeyPojo keyPojo, Response response) {
                    try {
                        AppUtil appUtil=new AppUtil();
                        // Both values pass through Protector.decrypt before AppUtil.saveAWSKeys
                        // receives them. An exception anywhere in this block is printed and skips
                        // the rest, including the settings request.
                        appUtil.saveAWSKeys(Protector.decrypt
                                        (keyPojo.getAwsAccessKey()),
                                Protector.decrypt
                                        (keyPojo.getAwsSecretKey()));
                       new AmazonKinesisUploadData();
                       // AmazonKinesisUploadData.init is called only after saveAWSKeys has
                       // returned.
                       AmazonKinesisUploadData.init();
                        getUserSettings(userId);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }

                @Override
                public void failure(RetrofitError retrofitError) {
                    Logger.e(TAG, "getKeys:- " + retrofitError.getMessage(), true);
                }
            });
        } catch (Exception ex) {
            Logger.e(TAG, "getKeys:- " + ex.getMessage(), true);

        }
    }

    /**
     * Downloads the user's settings grouped by category and stores them in three forms, then posts
     * with action Settings. The three forms are the raw list as JSON, a flat key-to-value map that
     * is also parsed into SettingsPojo for SettingsUtil, and a per-category view list.
     */
    public void getUserSettings(String userid) {
        final EventBusPojo eventBusPojo = new EventBusPojo();
        eventBusPojo.setAction("Settings");
        try {
            RestClient.get().usersetting(userid, new Callback<List<SettingCategoryPojo>>() {
                @Override
                public void success(List<SettingCategoryPojo> settingListPojo, Response response) {

                    // An empty list changes nothing and posts the event with no response.
                    if (!settingListPojo.isEmpty()) {
                        Gson gson = new Gson();
                        JsonObject settingsMap = new JsonObject();
                        JsonArray settingsViewMap = new JsonArray();
                        // Keys in this set are left out of both the flat map and the view list.
                        // They remain in the raw JSON saved from settingListPojo.
                        Set<String> nonSettings = new HashSet<String>();
                        nonSettings.add("singledistance");
                        nonSettings.add("distancethreshold");
                        nonSettings.add("tracking");
                        nonSettings.add("indoorsignals");
                        nonSettings.add("indoorbeepsound");
                        nonSettings.add("appsettinglock");
                        nonSettings.add("sosservice");
                        nonSettings.add("sosmessage");
                        ListIterator<SettingCategoryPojo> settingCategoryIterator = settingListPojo.listIterator();
                        while (settingCategoryIterator.hasNext()) {
                            SettingCategoryPojo settingCategoryPojo = settingCategoryIterator.next();
                            // Builds one view object per category, holding the category name and
                            // an array of the settings that passed the nonSettings filter.
                            JsonObject settingsViewObject=new JsonObject();
                            settingsViewObject.addProperty("category",settingCategoryPojo.getCategoryname());
                            JsonArray settingMasterArray = new JsonArray();
                            // A category whose settings are all excluded still gets a view object,
                            // with an empty settingMaster array.
                            ListIterator<SettingMasterPojo> settingMasterIterator = settingCategoryPojo.getSettingMasterPojos().listIterator();
                            while (settingMasterIterator.hasNext()) {
                                SettingMasterPojo settingMasterPojo = settingMasterIterator.next();
                                SettingValuePojo settingValuePojo = settingMasterPojo.getSettingValuePojo();
                                String key = settingMasterPojo.getSettingkey();
                                if (!nonSettings.contains(key)) {
                                    // Sensitivity and Threshold fall back to defaults when no value is set
                                    if ((settingMasterPojo.getSettingkey().equalsIgnoreCase("Sensitivity") || settingMasterPojo.getSettingkey().equalsIgnoreCase("Threshold")) && (settingValuePojo.getSettingvalue() == null || settingValuePojo.getSettingvalue().equalsIgnoreCase(""))) {
                                        // Example: a Sensitivity with a null or empty value
                                        // becomes the number 2.5 in the map, and a Threshold
                                        // becomes 10. Any other value, including a filled-in
                                        // Sensitivity, is stored as the raw string.
                                        if (settingMasterPojo.getSettingkey().equalsIgnoreCase("Sensitivity"))
                                            settingsMap.addProperty(settingMasterPojo.getSettingkey(), (float) 2.5);
                                        else
                                            settingsMap.addProperty(settingMasterPojo.getSettingkey(), (float) 10);
                                    } else
                                        settingsMap.addProperty(settingMasterPojo.getSettingkey(), settingValuePojo.getSettingvalue());


                                    // googleaccuracy was already added as a string by the step
                                    // above and is overwritten here, because
                                    // JsonObject.addProperty replaces an existing key. Its final
                                    // entry is always an integer, with 170 used when the value is
                                    // null or empty.
                                    if (settingMasterPojo.getSettingkey().equalsIgnoreCase("googleaccuracy") && (settingValuePojo.getSettingvalue() == null || settingValuePojo.getSettingvalue().equalsIgnoreCase("")))
                                        settingsMap.addProperty(settingMasterPojo.getSettingkey(), 170);
                                    else if (settingMasterPojo.getSettingkey().equalsIgnoreCase("googleaccuracy")) {
                                        // Only the part before the first dot is parsed, so 170.5
                                        // yields 170. A value of just a dot splits to an empty
                                        // array, falls back to the whole string, fails to parse
                                        // and becomes 170, as does any non-numeric text.
                                        String[] accuracy = settingValuePojo.getSettingvalue().split("\\.");
                                        String value;
                                        if (accuracy.length > 0)
                                            value = accuracy[0];
                                        else
                                            value = settingValuePojo.getSettingvalue();
                                        try {
                                            settingsMap.addProperty(settingMasterPojo.getSettingkey(), Integer.parseInt(value));
                                        } catch (NumberFormatException e) {
                                            settingsMap.addProperty(settingMasterPojo.getSettingkey(), 170);
                                        }

                                    }
                                    // The view entry keeps the raw server value, not the defaults
                                    // or the integer written to the map. What is displayed can
                                    // therefore differ from what SettingsPojo receives.
                                    JsonObject settingsJson=new JsonObject();
                                    settingsJson.addProperty("name",settingMasterPojo.getSettingmastername());
                                    settingsJson.addProperty("info",settingMasterPojo.getSettingmasterinfo());
                                    settingsJson.addProperty("value",settingValuePojo.getSettingvalue());
                                    settingsJson.addProperty("key",settingMasterPojo.getSettingkey()   );
                                    settingMasterArray.add(settingsJson);
                                }
                            }
                            settingsViewObject.add("settingMaster",settingMasterArray);
                            settingsViewMap.add(settingsViewObject);
                        }
                        // The flat map round-trips through its string form into SettingsPojo. Gson
                        // matches keys against that class's fields, so a key without a matching
                        // field is dropped there but kept in the stored map.
                        SettingsPojo settingsPojo=new Gson().fromJson(settingsMap.toString(),SettingsPojo.class);
                        SettingsUtil.setSettingsMap(settingsPojo);
                        SettingsDAO settingsDAO = new SettingsDAO();
                        // Only one Settings row is kept: the table is cleared before the new row
                        // is saved.
                        settingsDAO.clearTableData();
                        Settings setting = new Settings();
                        setting.setSettings(gson.toJson(settingListPojo));
                        setting.setSettingsMap(settingsMap.toString());
                        setting.setSettingsViewMap(settingsViewMap.toString());

                        settingsDAO.save(setting);
                        eventBusPojo.setResponse("OK");
                    }
                    EventBus.getDefault().post(eventBusPojo);
                }

                @Override
                public void failure(RetrofitError error) {
                    EventBus.getDefault().post(eventBusPojo);
                    Logger.e(TAG, "getUserSettings:- " + error.getMessage(), true);
                }
            });
        } catch (Exception ex) {
            // This catch only logs. No event is posted when building the request throws.
            Logger.e(TAG, "getMyPlaceList:- " + ex.getMessage(), true);
        }
    }


    /**
     * Registers an account and posts with action register. On OK it stores the phone number as
     * SP_USERNAME, the password as SP_PASSWORD, SP_USERDETAILS as true and the returned id as
     * ACCOUNTID before announcing success.
     */
    public void register(final RegistrationPojo registrationPojo) {
        final EventBusPojo eventBusPojo = new EventBusPojo();
        eventBusPojo.setAction("register");
        try {
            RestClient.get().register(registrationPojo, new Callback<AckPojo>() {
                @Override
                public void success(final AckPojo ackPojo, Response response) {
                    // equals is case-sensitive, so a status of ok in lower case takes the FAILED
                    // branch.
                    if (ackPojo.getStatus().equals("OK")) {
                        eventBusPojo.setResponse("OK");
                        eventBusPojo.setObject(registrationPojo);


                        // The phone number goes through String.valueOf, so it is stored as its
                        // text form whatever its type.
                        AppPreferencesUtil.getInstance(mContext).setString("SP_USERNAME", String.valueOf(registrationPojo.getPhoneNo()));
                        AppPreferencesUtil.getInstance(mContext).setString("SP_PASSWORD", registrationPojo.getPassword());
                        AppPreferencesUtil.getInstance(mContext).setBoolean("SP_USERDETAILS", true);
                        AppPreferencesUtil.getInstance(mContext).setInt("ACCOUNTID", ackPojo.getId());
                        // The OK event is posted from a new thread after a one-second sleep, so it
                        // arrives after the preference writes and off the callback's thread. An
                        // interrupt during the sleep skips the post entirely.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Thread.sleep(1000);
                                    EventBus.getDefault().post(eventBusPojo);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }).start();
                    } else {
                        // Any status other than OK is reported as FAILED, with the server's
                        // message attached as the object.
                        eventBusPojo.setResponse("FAILED");
                        eventBusPojo.setObject(ackPojo.getMessage());
                        EventBus.getDefault().post(eventBusPojo);
                    }

                }

                @Override
                public void failure(RetrofitError error) {
                    Logger.e(TAG, "register error:- " + error.getMessage(), true);
                    EventBus.getDefault().post(eventBusPojo);
                }
            });
        } catch (Exception e) {
            Logger.e(TAG, "register:- " + e.getMessage(), true);
            EventBus.getDefault().post(eventBusPojo);
        }
    }


    /**
     * Refreshes the stored forms assigned to the current user and posts with action Forms.
     */
    public void getFormList() {
        final EventBusPojo eventBusPojo = new EventBusPojo();
        eventBusPojo.setAction("Forms");
        try {
            String language = "en";
            try {
                language = new AppPreferencesUtil(mContext).getString("SP_LANGUAGE", "en");

            } catch (Exception ex)
            {
                Logger.e(TAG," getProcessDefinitionList(apppreference):- ",ex,true);

            }
            // Unlike the process calls, this test ignores case, so a stored EN uses the English
            // endpoint.
            if(language.equalsIgnoreCase("en")) {

            RestClient.get().formlist(Integer.valueOf(AppPreferencesUtil.getUserId()), new Callback<List<Form>>() {
                @Override
                public void success(List<Form> formList, Response response) {
                    // The table is cleared only for a non-empty list. An empty reply keeps the old
                    // forms and reports Not Assigned.
                    if (!formList.isEmpty()) {
                        FormDAO formDAO = new FormDAO();
                        formDAO.clearTableData();
                        formDAO.save(formList);
                        eventBusPojo.setResponse("OK");
                    }else
                        eventBusPojo.setResponse("Not Assigned");
                    EventBus.getDefault().post(eventBusPojo);
                }

                @Override
                public void failure(RetrofitError error) {
                    Logger.e(TAG, "getFormList error:- " + error.getMessage(), true);
                    EventBus.getDefault().post(eventBusPojo);
                }
            });
            }else
            {
                // Same handling as above, through the formlist overload that also takes the
                // language code.
                RestClient.get().formlist(Integer.valueOf(AppPreferencesUtil.getUserId()),language, new Callback<List<Form>>() {
                    @Override
                    public void success(List<Form> formList, Response response) {
                        if (!formList.isEmpty()) {
                            FormDAO formDAO = new FormDAO();
                            formDAO.clearTableData();
                            formDAO.save(formList);
                            eventBusPojo.setResponse("OK");
                        }else
                            eventBusPojo.setResponse("Not Assigned");
                        EventBus.getDefault().post(eventBusPojo);
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        Logger.e(TAG, "getFormList error:- " + error.getMessage(), true);
                        EventBus.getDefault().post(eventBusPojo);
                    }
                });

            }
        } catch (Exception ex) {
            Logger.e(TAG, "getFormList:- " + ex.getMessage(), true);
            EventBus.getDefault().post(eventBusPojo);
        }
    }

    /**
     * Posts one recorded state instance to the server synchronously, blocking the calling thread.
     * Returns true once the server answers with status OK; every error is logged and yields false
     * unless the flag was already set.
     */
    public boolean postStateInstance(ActivityLog activityLog) {
        boolean uploaded = false;

        try {
            StateInstance si = activityLog.getStateInstance();
            ProcessInstance pi = si.getProcessinstance();
            // Zero is sent as the child process instance id when the state instance has none.
            int childprocessinstanceid = 0;
            if (si.getChildprocessinstance() != null)
                childprocessinstanceid = si.getChildprocessinstance().getProcessinstanceid();

            // Start and end times are sent as epoch milliseconds from Date.getTime, and
            // coordinates as strings. A null end time or coordinate throws here, is logged, and
            // the method returns false.
            StateInstancePojo stateInstancePojo = new StateInstancePojo(pi.getProcessinstanceid(), si.getProcessstate().getProcessstateid(), si.getStarttime().getTime(), si.getEndtime().getTime(), si.getFormid(), si.getFormjson(), si.getStartlat().toString(), si.getStartlon().toString(), si.getEndlat().toString(), si.getEndlon().toString(), si.getLocation(), childprocessinstanceid);
            AckPojo ackPojo = RestClient.get().stateinstance(stateInstancePojo);
            // Only a status of exactly OK, case included, marks the log entry as uploaded.
            if (ackPojo.getStatus().equals("OK")) {
                activityLog.setUploaded(true);
                ActivityLogDAO activityLogDAO = new ActivityLogDAO();
                StateInstanceDAO stateInstanceDAO = new StateInstanceDAO();
                activityLogDAO.update(activityLog);
                // uploaded is set before the state instance is re-read. An exception in the steps
                // below is logged, but the method still returns true.
                uploaded = true;
                // The row is reloaded by its local id, and the server-assigned id and current
                // upload time are written onto it.
                si = stateInstanceDAO.getSingleRecord(si.getId());
                si.setStateinstanceid(ackPojo.getId());
                si.setUploadedTime(new Date());
                stateInstanceDAO.update(si);
            }
        } catch (Exception ex) {
            Logger.e(TAG, "postStateInstance:- " + ex.getMessage(), true);
        }
        return uploaded;
    }

    /**
     * Fetches the user's check-in profile, replaces the stored one and mirrors its settings into
     * preferences, posting with action checkinprofile. A profile id of null or 0 means none is
     * assigned and switches check-in off.
     */
    public void getCheckinProfile() {
        final EventBusPojo eventBusPojo = new EventBusPojo();
        eventBusPojo.setAction("checkinprofile");
        try {
            RestClient.get().checkinprofile(AppPreferencesUtil.getUserId(), new Callback<CheckinProfilePojo>() {
                @Override
                public void success(CheckinProfilePojo checkinProfilePojo, Response response) {
                   try {
                       CheckinProfileDAO checkinProfileDAO = new CheckinProfileDAO();
                       // The old profile is cleared before the id test, so in the unassigned case
                       // no profile row remains.
                       checkinProfileDAO.clearTableData();
                       if (checkinProfilePojo.getCheckinprofileid() != null && checkinProfilePojo.getCheckinprofileid() != 0) {
                           DateTime dateTime = new DateTime();
                           // Hours and minutes are joined with a colon and parsed with the HH:mm
                           // formatter. For example, hour 9 and minute 5 give 9:5, which parses as
                           // 09:05 on 1 January 1970 in the formatter's time zone.
                           SimpleDateFormat timeFormat = dateTime.getDateFormatter("HH:mm");

                           CheckinProfile checkinProfile = new CheckinProfile();
                           checkinProfile.setCheckinprofileid(checkinProfilePojo.getCheckinprofileid());
                           checkinProfile.setCheckinname(checkinProfilePojo.getCheckinname());
                           checkinProfile.setAutocheckout(checkinProfilePojo.isAutocheckoutval());
                           checkinProfile.setLocationid(checkinProfilePojo.getLocationid());
                           checkinProfile.setLocationrequired(checkinProfilePojo.getLocationrequired());
                           checkinProfile.setFromcheckin(timeFormat.parse(checkinProfilePojo.getFromcheckinhr() + ":" + checkinProfilePojo.getFromcheckinmin()));
                           checkinProfile.setTocheckin(timeFormat.parse(checkinProfilePojo.getTocheckinhr() + ":" + checkinProfilePojo.getTocheckinmin()));
                           checkinProfile.setLocationjson(checkinProfilePojo.getLocationjson());
                           checkinProfile.setCheckinformid(checkinProfilePojo.getCheckinformid());
                           checkinProfile.setCheckoutformid(checkinProfilePojo.getCheckoutformid());

                           checkinProfile.setCheckinnetwork(checkinProfilePojo.getCheckinnetwork());
                           checkinProfile.setFacecompare(checkinProfilePojo.getFacecompare());
                           // Null check-in or check-out form ids are stored as 0 in preferences.
                           int checkInFormId = 0;
                           if (checkinProfile.getCheckinformid() != null)
                               checkInFormId = checkinProfile.getCheckinformid();
                           int checkOutFormId = 0;
                           if (checkinProfile.getCheckoutformid() != null)
                               checkOutFormId = checkinProfile.getCheckoutformid();
                           AppPreferencesUtil.getInstance(mContext).setInt("SP_KEY_CHECKIN_FORMID", checkInFormId);
                           AppPreferencesUtil.getInstance(mContext).setInt("SP_KEY_CHECKOUT_FORMID", checkOutFormId);
                           // The check-in display and forced check-in flags are switched on only
                           // when check-in was not already enabled. Since SP_CHECK_ENABLED is set
                           // true just below, later refreshes leave these two flags as they are.
                           if (!AppPreferencesUtil.getInstance(mContext).getBoolean("SP_CHECK_ENABLED", false)) {
                               AppPreferencesUtil.getInstance(mContext).setBoolean("SP_KEY_CHECK_IN_SHOW", true);
                               AppPreferencesUtil.getInstance(mContext).setBoolean("SP_KEY_FORCE_CHECKIN", true);

                           }
                           // The stored longs are the parsed times' epoch milliseconds. They carry
                           // only a time of day on the base date, not a real calendar day.
                           AppPreferencesUtil.getInstance(mContext).setLong("SP_CHECK_IN", checkinProfile.getFromcheckin().getTime());
                           AppPreferencesUtil.getInstance(mContext).setLong("SP_CHECK_OUT", checkinProfile.getTocheckin().getTime());
                           AppPreferencesUtil.getInstance(mContext).setBoolean("SP_CHECK_ENABLED", true);
                           AppPreferencesUtil.getInstance(mContext).setBoolean("SP_CHCEK_OUT_AUTO", checkinProfilePojo.isAutocheckoutval());
                           checkinProfileDAO.save(checkinProfile);

                           eventBusPojo.setResponse("OK");
                       } else {
                           AppPreferencesUtil.getInstance(mContext).setBoolean("SP_CHECK_ENABLED", false);
                           AppPreferencesUtil.getInstance(mContext).setBoolean("SP_CHECK_IN_STATUS", false);
                           AppPreferencesUtil.getInstance(mContext).setBoolean("SP_KEY_CHECK_IN_SHOW", false);
                           eventBusPojo.setResponse("Not Assigned");
                       }
                   } catch (Exception e)
                   {
                       // The response is set last in each branch, so an error before that point
                       // leaves it unset. The event is still posted below.
                       Logger.e(TAG, "getCheckinProfile error:- " + e.getMessage(), true);
                   }
                    EventBus.getDefault().post(eventBusPojo);
                }

                @Override
                public void failure(RetrofitError error) {
                    EventBus.getDefault().post(eventBusPojo);
                    Logger.e(TAG, "getCheckinProfile error:- " + error.getMessage(), true);
                }
            });
        } catch (Exception ex) {
            EventBus.getDefault().post(eventBusPojo);
            Logger.e(TAG, "getCheckinProfile:- " + ex.getMessage(), true);
        }
    }

    /**
     * Refreshes the stored route definitions, saving them one at a time, and posts with action
     * Route. An empty reply keeps the old rows and reports Not Assigned.
     */
    public void getUserRoute() {
        final EventBusPojo eventBusPojo = new EventBusPojo();
        eventBusPojo.setAction("Route");
        try {
            RestClient.get().routedefinition(new Callback<List<UserRoutePojo>>() {
                @Override
                public void success(List<UserRoutePojo> userRoutePojos, Response response) {
                    if (!userRoutePojos.isEmpty()) {
                        RouteDefinitionDAO routeDefinitionDAO = new RouteDefinitionDAO();
                        routeDefinitionDAO.clearTableData();
                        ListIterator<UserRoutePojo> listIterator = userRoutePojos.listIterator();
                        while (listIterator.hasNext()) {
                            UserRoutePojo userRoutePojo = listIterator.next();
                            routeDefinitionDAO.save(userRoutePojo);
                        }
                        eventBusPojo.setResponse("OK");
                    }else
                        eventBusPojo.setResponse("Not Assigned");
                    EventBus.getDefault().post(eventBusPojo);
                }

                @Override
                public void failure(RetrofitError error) {
                    Logger.e(TAG, "getGeofenceList error:- " + error.getMessage(), true);
                    EventBus.getDefault().post(eventBusPojo);
                }
            });
        } catch (Exception ex) {
            Logger.e(TAG, "getGeofenceList:- " + ex.getMessage(), true);
            EventBus.getDefault().post(eventBusPojo);
        }
    }

    /**
     * Asks the server about this device identifier and posts with action checkdevice. Any status
     * other than FAILED, compared without case, counts as OK. On FAILED the whole AckPojo is
     * attached as the event object.
     */
    public void checkDevice(String deviceIMEI) {

        final EventBusPojo eventBusPojo = new EventBusPojo();
        eventBusPojo.setAction("checkdevice");
        try {
            // This call goes through the context-taking RestClient.get overload and sends an empty
            // string as the second argument.
            RestClient.get(mContext).checkdevice(deviceIMEI, "", new Callback<AckPojo>() {
                @Override
                public void success(AckPojo ackPojo, Response response) {
                    if (ackPojo.getStatus().equalsIgnoreCase("FAILED")) {
                        eventBusPojo.setResponse("FAILED");
                        eventBusPojo.setObject(ackPojo);


                    } else {
                        eventBusPojo.setResponse("OK");
                    }
                    EventBus.getDefault().post(eventBusPojo);
                }

                @Override
                public void failure(RetrofitError error) {
                    // A transport error is also reported as FAILED but without an attached object.
                    // That missing object is all that separates it from a FAILED reply from the
                    // server.
                    eventBusPojo.setResponse("FAILED");
                    EventBus.getDefault().post(eventBusPojo);
                }
            });
        } catch (Exception e) {
            Logger.e(TAG, "checkDevice:- " + e.getMessage(), true);
            EventBus.getDefault().post(eventBusPojo);
        }
    }

    /**
     * Sends the push registration request and posts with action gcm. The event carries OK and the
     * AckPojo only when the status is OK, compared without case.
     */
    public void registerGCMToServer(RequestPojo requestPojo) {
        final EventBusPojo eventBusPojo = new EventBusPojo();
        eventBusPojo.setAction("gcm");
        // GCM_UPDATING is set true before the request is made. No code in this class sets it back
        // to false.
        AppPreferencesUtil.getInstance(mContext).setBoolean("GCM_UPDATING", true);
        try {
            RestClient.get().gcmtoserver(requestPojo, new Callback<AckPojo>() {
                @Override
                public void success(AckPojo ackPojo, Response response) {
                    if (ackPojo.getStatus().equalsIgnoreCase("OK")) {
                        eventBusPojo.setObject(ackPojo);
                        eventBusPojo.setResponse("OK");
                    }
                    EventBus.getDefault().post(eventBusPojo);
                }

                @Override
                public void failure(RetrofitError error) {
                    EventBus.getDefault().post(eventBusPojo);
                    Logger.e(TAG, "getHotspot error:- " + error.getMessage(), false);
                }
            });
        } catch (Exception ex) {
            EventBus.getDefault().post(eventBusPojo);
            Logger.e(TAG, "registerGCMToServer:- " + ex.getMessage(), true);
        }
    }

    /**
     * Synchronous logout request. If the call throws, the AckPojo constructed above is returned,
     * so callers get an object whose fields were never filled.
     */
    public AckPojo mobilelogout(LoginSummaryPojo loginsummaryPojo) {
        AckPojo ackPojo = new AckPojo();
        try {
            ackPojo = RestClient.get().mobilelogout(loginsummaryPojo);
        } catch (Exception e) {
            Logger.e(TAG, "logout:- " + e.getMessage(), true);

        }
        return ackPojo;
    }

    /**
     * Uploads one form image to the app server as multipart, synchronously, together with its
     * state instance id, form field id and size in bytes. Returns true when the server answers
     * with any status other than FAILED.
     */
    public boolean uploadImage(File formImage, String stateinstanceId, String formfieldId) {
        boolean uploaded = false;
        final EventBusPojo eventBusPojo = new EventBusPojo();
        eventBusPojo.setAction("image");
        try {
            ImagesDAO imagesDAO = new ImagesDAO();
                // A missing file is skipped silently: nothing is sent, no event is posted and
                // false is returned.
                if (formImage.exists()) {
                    TypedString formfieldid = new TypedString(formfieldId);
                    TypedString stateinstanceid = new TypedString(stateinstanceId);
                    // The size is sent as text; for example, a 204800-byte file sends the string
                    // 204800.
                    TypedString imagesize = new TypedString(String.valueOf(formImage.length()));
                    TypedFile typedFile = new TypedFile("multipart/form-data", formImage);
                    AckPojo ackPojo = RestClient.get().uploadImage(typedFile, stateinstanceid, formfieldid, imagesize);
                    if (!ackPojo.getStatus().equals("FAILED")) {
                        StateInstanceDAO stateInstanceDAO = new StateInstanceDAO();
                        // The local state instance is looked up by its server id. When one is
                        // found, the image row for this field and file name is marked through
                        // ImagesDAO.changeStatus. When none is found, the upload still counts as
                        // done.
                        List<StateInstance> stateInstanceList = stateInstanceDAO.getRecordsByProperty("stateinstanceid", stateinstanceId);
                        if (!stateInstanceList.isEmpty()) {
                            StateInstance stateInstance = stateInstanceList.get(0);
                            // formfieldId must be numeric. Integer.parseInt throws otherwise,
                            // which is logged and returns false even though the server already
                            // accepted the image.
                            imagesDAO.changeStatus(stateInstance, Integer.parseInt(formfieldId),  formImage.getName());
                        }
                        eventBusPojo.setResponse("OK");

                        uploaded = true;
                    }
                    // The AckPojo is attached whether or not the upload succeeded; the OK response
                    // is set only on success.
                    eventBusPojo.setObject(ackPojo);
                    EventBus.getDefault().post(eventBusPojo);
                }
        } catch (Exception e) {

            Logger.e(TAG, "uploadImage:- " + e.getMessage(), true);
            EventBus.getDefault().post(eventBusPojo);
        }
        return uploaded;
    }

    /**
     * Uploads one image file to an S3 bucket through TPS3Client, skipping the transfer when the
     * key already exists. Afterwards it updates or removes local records for the image type via
     * changeStatusOfImages.
     */
    public boolean uploadImages(String imagetype, File formImage, String id, String formfieldId) {
        boolean uploaded = false;
        final EventBusPojo eventBusPojo = new EventBusPojo();
        eventBusPojo.setAction("image");
        try {
            // Empty or missing files are deleted, and the method returns false while still posting
            // the event as OK.
            if (formImage.exists() && formImage.length() > 0) {
                TPS3Client tps3Client = TPS3Client.getInstance();
                // With no S3 client nothing is uploaded and false is returned, but the event is
                // still posted as OK.
                if (tps3Client != null) {
                    String existingBucketName = "effyformimages";
                    if("in".equalsIgnoreCase("biz"))
                    {
                        existingBucketName = existingBucketName + "biz";
                    }
                    String type=imagetype;
                    // Reschedule and Cancel images are filed under the Form folder in the key, but
                    // changeStatusOfImages still receives the original imagetype. Example: Cancel
                    // with id 42, field 7 and file a.jpg gives the key Mobile/Form/42/7/a.jpg.
                    if(imagetype.equalsIgnoreCase("Reschedule")|| imagetype.equalsIgnoreCase("Cancel"))
                        type="Form";
                    String keyName = "Mobile/"+type+"/" + id + "/" + formfieldId+"/"+formImage.getName();
                    String filePath = formImage.getAbsolutePath();
                    // getImageURL serves as an existence check. An empty list means the key is
                    // absent and triggers the upload, a non-empty list means it is already stored,
                    // and null skips both branches.
                    ArrayList<String> imageList = tps3Client.getImageURL(keyName, existingBucketName);
                    if (imageList != null && imageList.size() == 0) {

                        // A new TransferManager is built for this one file and shut down right
                        // after its transfer.
                        TransferManager transferManager = new TransferManager(tps3Client.getAmazonS3());

                        Upload upload = transferManager.upload(existingBucketName, keyName, new File(filePath));
                        // waitForCompletion blocks until the transfer ends. A failed transfer
                        // throws into the catch below, and the method returns false.
                        upload.waitForCompletion();
                        transferManager.shutdownNow();
                        // The key is looked up again after the transfer, and local records change
                        // only when it is now found.
                        imageList = tps3Client.getImageURL(keyName, existingBucketName);
                        if (imageList != null && imageList.size() > 0) {
                            changeStatusOfImages(imagetype,formImage,id,formfieldId);
                        }
                    } else if (imageList != null) {

                        changeStatusOfImages(imagetype,formImage,id,formfieldId);
                    }
                    eventBusPojo.setResponse("OK");
                    // true means the S3 step ran without throwing. That includes the case where
                    // getImageURL returned null and nothing was uploaded or changed.
                    uploaded = true;
                    Logger.e(TAG, "uploadImage:- " + formImage.getName(), false);
                }
            } else {

                // File.delete returns false rather than throwing when there is nothing to delete,
                // so a missing file passes through quietly.
                formImage.delete();

            }
            // The event is posted as OK on every path that does not throw, whether or not an
            // upload happened.
            eventBusPojo.setResponse("OK");
            EventBus.getDefault().post(eventBusPojo);
        } catch (Exception e) {


            Logger.e(TAG, "uploadImage:- " + e.getMessage(), true);
            EventBus.getDefault().post(eventBusPojo);
        }
        return uploaded;
    }

    /**
     * Updates local records after an image reaches storage, matching the type case-sensitively;
     * any other value does nothing. Form marks the image row for its state instance and field and
     * keeps the file. Tag and CheckIn delete the rows named by the file, then the file. Reschedule
     * and Cancel delete the form image row for that id and field, then the file.
     */
    public void changeStatusOfImages(String imagetype, File formImage, String id, String formfieldId) {
        try {
            if (imagetype.equals("Form")) {
                ImagesDAO imagesDAO = new ImagesDAO();
                StateInstanceDAO stateInstanceDAO = new StateInstanceDAO();
                // Here id is the server state instance id. When no local row matches, the Form
                // case changes nothing.
                List<StateInstance> stateInstanceList = stateInstanceDAO.getRecordsByProperty("stateinstanceid", id);
                if (!stateInstanceList.isEmpty()) {
                    StateInstance stateInstance = stateInstanceList.get(0);
                    imagesDAO.changeStatus(stateInstance, Integer.parseInt(formfieldId),  formImage.getName());
                }
            } else if (imagetype.equals("Tag")) {
                PlaceImagesDAO placeImagesDAO = new PlaceImagesDAO();
                placeImagesDAO.delete(formImage.getName());

                formImage.delete();
            } else if (imagetype.equals("CheckIn")) {
                CheckInImagesDAO checkInImagesDAO = new CheckInImagesDAO();
                checkInImagesDAO.delete(formImage.getName());

                formImage.delete();
            } else if (imagetype.equals("Reschedule")) {

                FormImagesDAO formImagesDAO = new FormImagesDAO();
                // For Reschedule and Cancel, id and formfieldId are parsed as integers. A
                // non-numeric value throws, is logged, and leaves both the row and the file in
                // place.
                formImagesDAO.delete("RESCHEDULE", Integer.parseInt(id), Integer.parseInt(formfieldId));
                formImage.delete();
            } else if (imagetype.equals("Cancel")) {
                FormImagesDAO formImagesDAO = new FormImagesDAO();
                formImagesDAO.delete("CANCEL", Integer.parseInt(id), Integer.parseInt(formfieldId));
                formImage.delete();
            }

        } catch (Exception ex)
        {
            Logger.e(TAG, "changeStatusOfImages:- " + ex.getMessage(), true);
        }
    }

    /**
     * Sends cur_appupdatepojo to the update endpoint and posts the server's reply with action
     * checkupdate. When the request fails or throws, the request object itself is attached with
     * FAILED instead.
     */
    public void appUpdate(final Appupdatepojo cur_appupdatepojo) {
        final EventBusPojo eventBusPojo = new EventBusPojo();
        eventBusPojo.setAction("checkupdate");
        try {

            RestClient.get().appupdate(cur_appupdatepojo, new Callback<Appupdatepojo>() {
                @Override
                public void success(Appupdatepojo appupdatepojo, Response response) {
                    // Only a status of exactly OK counts as OK. Anything else clears
                    // SP_KEY_FORCE_UPDATE and reports FAILED, with the reply still attached.
                    if (appupdatepojo.getStatus().equals("OK")) {

                        eventBusPojo.setResponse("OK");


                    } else {
                        AppPreferencesUtil.getInstance(mContext).setBoolean("SP_KEY_FORCE_UPDATE", false);
                        eventBusPojo.setResponse("FAILED");


                    }
                    eventBusPojo.setObject(appupdatepojo);
                    EventBus.getDefault().post(eventBusPojo);


                }

                @Override
                public void failure(RetrofitError error) {
                    Logger.e(TAG, "appUpdate:- " + error.getMessage(), true);
                    eventBusPojo.setResponse("FAILED");
                    eventBusPojo.setObject(cur_appupdatepojo);
                    EventBus.getDefault().post(eventBusPojo);
                }
            });
        } catch (Exception e) {
            Logger.e(TAG, "appUpdate:- " + e.getMessage(), true);
            eventBusPojo.setResponse("FAILED");
            eventBusPojo.setObject(cur_appupdatepojo);
            EventBus.getDefault().post(eventBusPojo);
        }

    }
    /**
     * Refreshes the stored place types and posts with action Place Category. The table is cleared
     * before the emptiness test, so an empty reply leaves none and reports Not Assigned.
     */
    public void getPlaceTypeList() {
        final EventBusPojo eventBusPojo = new EventBusPojo();
        eventBusPojo.setAction("Place Category");
        try {
            RestClient.get().placetypelist(AppPreferencesUtil.getUserId(), new Callback<List<PlaceTypePojo>>() {
                @Override
                public void success(List<PlaceTypePojo> placetypeList, Response response) {
                    PlaceTypeDAO placeTypeDAO = new PlaceTypeDAO();
                    placeTypeDAO.clearTableData();
                    if (!placetypeList.isEmpty()) {
                        placeTypeDAO.save(placetypeList);
                        eventBusPojo.setResponse("OK");
                    }else
                        eventBusPojo.setResponse("Not Assigned");
                    EventBus.getDefault().post(eventBusPojo);
                }

                @Override
                public void failure(RetrofitError error) {
                    EventBus.getDefault().post(eventBusPojo);
                    Logger.e(TAG, "getPlaceTypeList:- " + error.getMessage(), true);
                }
            });
        } catch (Exception ex) {
            EventBus.getDefault().post(eventBusPojo);
            Logger.e(TAG, "getPlaceTypeList:- " + ex.getMessage(), true);
        }
    }

    /**
     * Refreshes the stored place-type form values for the current user. The table is cleared in
     * both branches, so an empty reply also leaves nothing stored.
     */
    public void getPlaceTypeFormValues() {
        final EventBusPojo eventBusPojo = new EventBusPojo();
        eventBusPojo.setAction("placetypeformvalues");
        try {
            RestClient.get().placetypeformvalues(AppPreferencesUtil.getUserId(), new Callback<List<PlaceTypeFormValuesPojo>>() {
                @Override
                public void success(List<PlaceTypeFormValuesPojo> placeTypeFormValuesPojos, Response response) {
                    if (!placeTypeFormValuesPojos.isEmpty()) {

                        PlaceTypeFormValuesDAO placeTypeFormValuesDAO = new PlaceTypeFormValuesDAO();
                        placeTypeFormValuesDAO.clearTableData();

                        placeTypeFormValuesDAO.save(placeTypeFormValuesPojos);
                        eventBusPojo.setResponse("OK");
                    }else
                    {
                        PlaceTypeFormValuesDAO placeTypeFormValuesDAO = new PlaceTypeFormValuesDAO();
                        placeTypeFormValuesDAO.clearTableData();
                        // An empty reply is reported with the response placetypeformvalues, the
                        // same string as the action, not with Not Assigned.
                        eventBusPojo.setResponse("placetypeformvalues");
                    }
                    EventBus.getDefault().post(eventBusPojo);
                }

                @Override
                public void failure(RetrofitError error) {
                    EventBus.getDefault().post(eventBusPojo);
                    Logger.e(TAG, "getPlaceTypeFormValues:- " + error.getMessage(), true);
                }
            });
        } catch (Exception ex) {
            EventBus.getDefault().post(eventBusPojo);
            Logger.e(TAG, "getPlaceTypeFormValues:- " + ex.getMessage(), true);
        }
    }

    /**
     * Fetches the app menu and stores it as JSON on the first UserDetails row. Without such a row
     * the menu is fetched but not kept, though OK is still posted. Only the English branch passes
     * the menu to AppUtil.checkProcessTileLock.
     */
    public void getAppMenu() {
        final EventBusPojo eventBusPojo = new EventBusPojo();
        eventBusPojo.setAction("App Menu");
        try {
            String language = "en";
            try {
                language = new AppPreferencesUtil(mContext).getString("SP_LANGUAGE", "en");

            } catch (Exception ex)
            {
                Logger.e(TAG," getProcessDefinitionList(apppreference):- ",ex,true);

            }

            if(language.equalsIgnoreCase("en")) {
                RestClient.get().appMenu(Integer.valueOf(AppPreferencesUtil.getUserId()), new Callback<List<AppMenuPojo>>() {
                    @Override
                    public void success(List<AppMenuPojo> appMenuPojos, Response response) {
                        // An empty menu posts App Menu as the response, the same as the action,
                        // and leaves the stored menu untouched.
                        if (!appMenuPojos.isEmpty()) {
                            Userdetails userdetails = new Userdetails();
                            Gson gson = new Gson();
                            AppUtil appUtil=new AppUtil();
                            appUtil.checkProcessTileLock(appMenuPojos);
                            UserDetailsDAO userdetailsDAO = new UserDetailsDAO();
                            List<Userdetails> userdetailsList = userdetailsDAO.getAllRecords();
                            if (!userdetailsList.isEmpty()) {
                                userdetails = userdetailsList.get(0);
                                userdetails.setMenuJSON(gson.toJson(appMenuPojos));
                                userdetailsDAO.update(userdetails);

                            }

                            eventBusPojo.setResponse("OK");
                        } else {

                            eventBusPojo.setResponse("App Menu");
                        }
                        EventBus.getDefault().post(eventBusPojo);
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        EventBus.getDefault().post(eventBusPojo);
                        Logger.e(TAG, "getAppMenu:- " + error.getMessage(), true);
                    }
                });
            }else
            {
                // This overload takes the language code first, before the user id.
                RestClient.get().appMenu(language,Integer.valueOf(AppPreferencesUtil.getUserId()), new Callback<List<AppMenuPojo>>() {
                    @Override
                    public void success(List<AppMenuPojo> appMenuPojos, Response response) {
                        if (!appMenuPojos.isEmpty()) {
                            Userdetails userdetails = new Userdetails();
                            Gson gson = new Gson();

                            UserDetailsDAO userdetailsDAO = new UserDetailsDAO();
                            List<Userdetails> userdetailsList = userdetailsDAO.getAllRecords();
                            if (!userdetailsList.isEmpty()) {
                                userdetails = userdetailsList.get(0);
                                userdetails.setMenuJSON(gson.toJson(appMenuPojos));
                                userdetailsDAO.update(userdetails);

                            }

                            eventBusPojo.setResponse("OK");
                        } else {

                            eventBusPojo.setResponse("App Menu");
                        }
                        EventBus.getDefault().post(eventBusPojo);
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        EventBus.getDefault().post(eventBusPojo);
                        Logger.e(TAG, "getAppMenu:- " + error.getMessage(), true);
                    }
                });

            }
        } catch (Exception ex) {
            EventBus.getDefault().post(eventBusPojo);
            Logger.e(TAG, "getPlaceTypeFormValues:- " + ex.getMessage(), true);
        }
    }

    /**
     * Refreshes the stored user list, clearing it only for a non-empty reply. An empty reply keeps
     * the old rows and reports Not Assigned.
     */
    public void getUserList() {
        final EventBusPojo eventBusPojo = new EventBusPojo();
        // The action string matches the one getPlaceTypeFormValues uses, so subscribers that
        // filter on action receive both kinds of event.
        eventBusPojo.setAction("placetypeformvalues");
        try {
            RestClient.get().getUserList(new Callback<List<UserPojo>>() {
                @Override
                public void success(List<UserPojo> userPojos, Response response) {
                    if (!userPojos.isEmpty()) {
                        UserListDAO userListDAO = new UserListDAO();
                        userListDAO.clearTableData();

                        userListDAO.save(userPojos);
                        eventBusPojo.setResponse("OK");
                    }else
                        eventBusPojo.setResponse("Not Assigned");
                    EventBus.getDefault().post(eventBusPojo);
                }

                @Override
                public void failure(RetrofitError error) {
                    EventBus.getDefault().post(eventBusPojo);
                    Logger.e(TAG, "getPlaceTypeList:- " + error.getMessage(), true);
                }
            });
        } catch (Exception ex) {
            EventBus.getDefault().post(eventBusPojo);
            Logger.e(TAG, "getUserList:- " + ex.getMessage(), true);
        }
    }

    /**
     * Uploads every non-empty file in the log folder to the log bucket, deleting each file after
     * its transfer; empty files are deleted without uploading. synchronized stops two calls on the
     * shared instance from working on the folder at the same time.
     */
    public synchronized void uploadLogs(String username) {
        final EventBusPojo eventBusPojo = new EventBusPojo();
        eventBusPojo.setAction("ACTION_LOGS");
        try {
            File logfolder = AppConstants.LOG_ZIP_FILE;
            // listFiles returns null when the folder is missing or is not a directory. The loop
            // then throws into the generic catch, which posts the event and shows the upload
            // toast.
            File[] files = logfolder.listFiles();

            for (int i = 0; i < files.length; i++) {
                File logfile=files[i];

                if (logfile.exists() && logfile.length() > 0) {
                    TPS3Client tps3Client = TPS3Client.getInstance();
                    if (tps3Client != null) {
                        String existingBucketName = "effylogs";

                        // Example: username u1 and file log1.zip give the key in/u1/log1.zip.
                        String keyName = "in/" + username + "/" + logfile.getName();
                        String filePath = logfile.getAbsolutePath();


                        // Each file gets its own TransferManager, shut down once that file's
                        // transfer has finished.
                        TransferManager transferManager = new TransferManager(tps3Client.getAmazonS3());
                        Upload upload = transferManager.upload(existingBucketName, keyName, new File(filePath));
                        upload.waitForCompletion();

                        transferManager.shutdownNow();

                        // The file is deleted only after waitForCompletion returns. A failed
                        // transfer throws first, so the file stays on disk.
                        logfile.delete();




                    }
                    // For each non-empty file, a synchronisation record with fixed id 17, label
                    // Logs, uploaded false and the current time is written through createOrUpdate.
                    // This happens even when no S3 client was available.
                    SynchronizationUserDAO synchronizationUserDAO=new SynchronizationUserDAO();
                    SynchronizationUser synchronizationUser=new SynchronizationUser();
                    synchronizationUser.setUploaded(false);
                    synchronizationUser.setSynchronizationuserid(17);
                    synchronizationUser.setSychronization("Logs");
                    synchronizationUser.setDatetime(new Date());
                    synchronizationUserDAO.createOrUpdate(synchronizationUser);
                }else
                    logfile.delete();
            }
            // OK is posted only after the whole folder has been processed. Any exception stops the
            // loop and leaves the remaining files untouched.
            eventBusPojo.setResponse("OK");
            EventBus.getDefault().post(eventBusPojo);


        } catch (AmazonClientException amazonClientException)
        {
            // This handler sits before the generic Exception catch because Java rejects a subclass
            // catch placed after its superclass. It logs the full stack trace as text.
            StringWriter errors = new StringWriter();
            amazonClientException.printStackTrace(new PrintWriter(errors));
            Logger.e(TAG, "uploadImage:- " + errors.toString(), true);
            EventBus.getDefault().post(eventBusPojo);
            // Both error paths post the event without a response and show the upload toast through
            // AppUtil.
            AppUtil appUtil=new AppUtil();
            appUtil.showUploadToast();
        }
        catch (Exception e) {
            Logger.e(TAG, "uploadImage:- ", e,true);
            EventBus.getDefault().post(eventBusPojo);
            AppUtil appUtil=new AppUtil();
            appUtil.showUploadToast();
        }
    }

    /**
     * Follows the same flow as uploadImages for order images, with productId added to the key and
     * the local update done inline. Form marks the order image row for the state instance, field
     * and product; Tag deletes only the local file; other types change nothing locally.
     */
    public boolean uploadOrderImages(String imagetype, File formImage, String id, String formfieldId, String productId) {
        boolean uploaded = false;
        final EventBusPojo eventBusPojo = new EventBusPojo();
        eventBusPojo.setAction("image");
        try {
            if (formImage.exists() && formImage.length() > 0) {
                TPS3Client tps3Client = TPS3Client.getInstance();
                if (tps3Client != null) {
                    String existingBucketName = "effyformimages";
                    if("in".equalsIgnoreCase("biz"))
                    {   existingBucketName = existingBucketName + "biz";}
                    // Example: Form with id 42, product 5, field 7 and file b.jpg gives
                    // Mobile/Form/42/5/7/b.jpg. Unlike uploadImages, Reschedule and Cancel are not
                    // mapped to the Form folder here.
                    String keyName = "Mobile/" + imagetype + "/" + id + "/" + productId + "/" + formfieldId + "/" + formImage.getName();
                    String filePath = formImage.getAbsolutePath();

                    ArrayList<String> imageList = tps3Client.getImageURL(keyName, existingBucketName);
                    if (imageList != null && imageList.size() == 0) {


                        TransferManager transferManager = new TransferManager(tps3Client.getAmazonS3());
                        Upload upload = transferManager.upload(existingBucketName, keyName, new File(filePath));
                        upload.waitForCompletion();

                        transferManager.shutdownNow();

                        imageList = tps3Client.getImageURL(keyName, existingBucketName);
                        if (imageList != null && imageList.size() > 0) {
                            if (imagetype.equals("Form")) {
                                OrderImagesDAO orderImagesDAO = new OrderImagesDAO();
                                StateInstanceDAO stateInstanceDAO = new StateInstanceDAO();
                                List<StateInstance> stateInstanceList = stateInstanceDAO.getRecordsByProperty("stateinstanceid", id);
                                if (!stateInstanceList.isEmpty()) {
                                    StateInstance stateInstance = stateInstanceList.get(0);
                                    // formfieldId and productId are parsed as integers. A
                                    // non-numeric value throws after the upload, is logged, and
                                    // the method returns false.
                                    orderImagesDAO.changeStatus(stateInstance, Integer.parseInt(formfieldId), Integer.parseInt(productId), formImage.getName());
                                }
                            } else if (imagetype.equals("Tag")) {
                                formImage.delete();
                            }
                                               }

                    } else if (imageList != null) {
                        if (imagetype.equals("Form")) {
                            OrderImagesDAO orderImagesDAO = new OrderImagesDAO();
                            StateInstanceDAO stateInstanceDAO = new StateInstanceDAO();
                            List<StateInstance> stateInstanceList = stateInstanceDAO.getRecordsByProperty("stateinstanceid", id);
                            if (!stateInstanceList.isEmpty()) {
                                StateInstance stateInstance = stateInstanceList.get(0);
                                orderImagesDAO.changeStatus(stateInstance, Integer.parseInt(formfieldId), Integer.parseInt(productId), formImage.getName());
                            }
                        } else if (imagetype.equals("Tag")) {
                            formImage.delete();

                        }
                     }
                    eventBusPojo.setResponse("OK");
                    uploaded = true;
                    Logger.e(TAG, "uploadImage:- " + formImage.getName(), false);
                }
            } else
            {

                formImage.delete();

            }
            eventBusPojo.setResponse("OK");
            EventBus.getDefault().post(eventBusPojo);
        } catch (Exception e) {

            Logger.e(TAG, "uploadImage:- " + e.getMessage(), true);
            EventBus.getDefault().post(eventBusPojo);

        }
        return uploaded;

    }

    /**
     * Fetches the app package list as a raw string and posts it as the event object with OK, with
     * action App Lock.
     */
    public void getAppPackageLocks() {
        final EventBusPojo eventBusPojo = new EventBusPojo();
        eventBusPojo.setAction("App Lock");
        try {
            RestClient.get().appPackages(new Callback<String>() {
                @Override
                public void success(String packages, Response response) {

                    UserDetailsDAO userDetailsDAO = new UserDetailsDAO();

                    List<Userdetails> userdetailsList = userDetailsDAO.getAllRecords();

                    // The string is stored unchanged as the package JSON of the first UserDetails
                    // row. When there is no such row it is only posted.
                    if (!userdetailsList.isEmpty()) {
                        Userdetails userdetails = userdetailsList.get(0);
                        userdetails.setPackageJSON(packages);
                        userDetailsDAO.update(userdetails);

                    }

                    eventBusPojo.setObject(packages);
                    eventBusPojo.setResponse("OK");
                    EventBus.getDefault().post(eventBusPojo);
                }

                @Override
                public void failure(RetrofitError error) {
                    Logger.e(TAG, "getAppPackageLocks error:- " + error.getMessage(), true);
                    EventBus.getDefault().post(eventBusPojo);
                }
            });
        } catch (Exception ex) {
            Logger.e(TAG, "getAppPackageLocks:- " + ex.getMessage(), true);
            EventBus.getDefault().post(eventBusPojo);
        }
    }


    /**
     * Fetches the place-type form values for one geofence and saves them only when no stored row
     * has the same form instance id. showToast decides whether a successful reply is posted;
     * failures are posted regardless.
     */
    public void getSinglePlaceTypeFormValues(Integer geofenceId,final boolean showToast) {
        final EventBusPojo eventBusPojo = new EventBusPojo();
        eventBusPojo.setAction("singleplacetypeformvalues");
        try {
            RestClient.get().singlePlacetypeformvalues(geofenceId, new Callback<PlaceTypeFormValuesPojo>() {
                @Override
                public void success(final PlaceTypeFormValuesPojo placeTypeFormValuesPojo, Response response) {
                    // Status and message are compared without case. FAILED with message PLACETYPE
                    // becomes Not Assigned; NOVALUES and GEOFENCENOTASSIGNED are passed through as
                    // responses; any other combination becomes FAILED.
                    if(placeTypeFormValuesPojo.getFormStatus().equalsIgnoreCase("OK")) {

                        PlaceTypeFormValuesDAO placeTypeFormValuesDAO = new PlaceTypeFormValuesDAO();
                        List<PlaceTypeFormValues> placeTypeFormValues=placeTypeFormValuesDAO.findByProperty("forminstanceid",placeTypeFormValuesPojo.getFormInstanceId());
                       // A known form instance id is not saved again, so repeated calls add no
                       // duplicate rows, yet the reply still reports OK.
                       if(placeTypeFormValues.isEmpty()) {
                           List<PlaceTypeFormValuesPojo> placeTypeFormValuesPojos=new ArrayList<PlaceTypeFormValuesPojo>();
                           placeTypeFormValuesPojos.add(placeTypeFormValuesPojo);
                           placeTypeFormValuesDAO.save(placeTypeFormValuesPojos);
                       }

                        eventBusPojo.setResponse("OK");
                    }
                    else if(placeTypeFormValuesPojo.getFormStatus().equalsIgnoreCase("FAILED")&& placeTypeFormValuesPojo.getMessage() != null && placeTypeFormValuesPojo.getMessage().equalsIgnoreCase("PLACETYPE")) {

                        eventBusPojo.setResponse("Not Assigned");
                    }
                    else if(placeTypeFormValuesPojo.getFormStatus().equalsIgnoreCase("FAILED")&& placeTypeFormValuesPojo.getMessage() != null && placeTypeFormValuesPojo.getMessage().equalsIgnoreCase("NOVALUES")) {

                        eventBusPojo.setResponse("NOVALUES");
                    }
                    else  if(placeTypeFormValuesPojo.getFormStatus().equalsIgnoreCase("FAILED")&& placeTypeFormValuesPojo.getMessage() != null && placeTypeFormValuesPojo.getMessage().equalsIgnoreCase("GEOFENCENOTASSIGNED")) {

                        eventBusPojo.setResponse("GEOFENCENOTASSIGNED");
                    }
                    else {
                        eventBusPojo.setResponse("FAILED");

                    }
                    // With showToast false the result is computed and stored but never posted.
                    if (showToast)
                        EventBus.getDefault().post(eventBusPojo);
                }

                @Override
                public void failure(RetrofitError error) {
                    EventBus.getDefault().post(eventBusPojo);
                    Logger.e(TAG, "getSinglePlaceTypeFormValues:- " + error.getMessage(), true);
                }
            });
        } catch (Exception ex) {
            EventBus.getDefault().post(eventBusPojo);
            Logger.e(TAG, "getSinglePlaceTypeFormValues:- " + ex.getMessage(), true);
        }
    }



    /**
     * Fetches the planner settings as a JSON array and stores its text on the first UserDetails
     * row, even when the array is empty. The response is OK for a non-empty array and Not Assigned
     * for an empty one.
     */
    public void getUserPlannerSettings() {
        try {
            // The event is created inside the try, so the outer catch cannot reach it and only
            // logs.
            final EventBusPojo eventBusPojo = new EventBusPojo();
            eventBusPojo.setAction("Planner Settings");
            RestClient.get().getPlannerSettings(AppPreferencesUtil.getUserId(), new Callback<JsonElement>() {
                @Override
                public void success(JsonElement json, Response response) {
                    // Gson's getAsJsonArray throws IllegalStateException when the reply is not a
                    // JSON array.
                    JsonArray jsonArray=json.getAsJsonArray();
                    if(jsonArray.size()>0)
                    {
                        eventBusPojo.setResponse("OK");
                    }else {
                        eventBusPojo.setResponse("Not Assigned");
                    }
                    // The user row is updated whichever response was chosen, so an empty array
                    // overwrites earlier planner settings.
                    UserDetailsDAO userDetailsDAO=new UserDetailsDAO();
                    List<Userdetails> userdetailsList=userDetailsDAO.getAllRecords();
                    if(!userdetailsList.isEmpty()) {
                        Userdetails user=userdetailsList.get(0);
                        user.setPlannerSettingsJSON(jsonArray.toString());
                        userDetailsDAO.update(user);
                    }
                    EventBus.getDefault().post(eventBusPojo);
                }

                @Override
                public void failure(RetrofitError error) {
                    Logger.e(TAG, "getUserPlannerSettings error:- " + error.getMessage(), true);
                    EventBus.getDefault().post(eventBusPojo);
                }
            });
        }catch (Exception ex)
        {
            Logger.e(TAG, "getUserPlannerSettings:- " + ex.getMessage(), true);
        }
    }

    /**
     * Refreshes the stored geofence groups and posts with action Place Group. As in
     * getUserPlannerSettings, the event is created inside the try, so the outer catch only logs.
     */
    public void getUserGeofenceGroups() {
        try {

        final EventBusPojo eventBusPojo=new EventBusPojo();
        eventBusPojo.setAction("Place Group");
            RestClient.get().userGeofenceGroup(new Callback<List<GeofenceGroupPojo>>() {
                @Override
                public void success(List<GeofenceGroupPojo> groupPojos, Response response) {
                    // The table is cleared through the database helper before the emptiness test.
                    // An empty reply therefore leaves no groups stored and reports Not Assigned.
                    DatabaseManager.getInstance().getHelper().clearTableData(GeofenceGroup.class);
                    if(!groupPojos.isEmpty())
                    {
                        GeofenceGroupDAO geofenceGroupDAO=new GeofenceGroupDAO();
                        geofenceGroupDAO.save(groupPojos);
                        eventBusPojo.setResponse("OK");
                    }else {
                        eventBusPojo.setResponse("Not Assigned");
                    }
                    EventBus.getDefault().post(eventBusPojo);
                }

                @Override
                public void failure(RetrofitError error) {
                    Logger.e(TAG, "getUserGeofenceGroups error:- " + error.getMessage(), true);
                    EventBus.getDefault().post(eventBusPojo);
                }
            });
        }catch (Exception ex)
        {
            Logger.e(TAG, "getUserGeofenceGroups:- " + ex.getMessage(), true);

        }
    }

    /**
     * Sends the FCM registration token with the stored IMEI, user id and asset id, posting with
     * action fcm. FCM_UPDATING is set true before the work starts, and nothing in this class
     * clears it.
     */
    public void saveFCMTokenToServer(final String token) {
        final EventBusPojo eventBusPojo = new EventBusPojo();
        try{
            eventBusPojo.setAction("fcm");

            AppPreferencesUtil.getInstance(mContext).setBoolean("FCM_UPDATING", true);
            // saveFCMRegistration returns its reply directly and blocks, so the call runs on a new
            // thread instead of the caller's.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        FCMRegistrationPojo fcmRegistrationPojo = new FCMRegistrationPojo();
                        // Missing preferences fall back to IMEI 0, user id 0 and asset id 0, and
                        // these defaults are sent as they are.
                        String imei = AppPreferencesUtil.getInstance(mContext).getString("IMEI", "0");
                        Integer userid = AppPreferencesUtil.getInstance(mContext).getInt("USERID", 0);
                        Integer assetid = AppPreferencesUtil.getInstance(mContext).getInt("ASSETID", 0);
                        fcmRegistrationPojo.setImei(imei.toString());
                        fcmRegistrationPojo.setUserid(userid);
                        fcmRegistrationPojo.setAssetid(assetid);
                        fcmRegistrationPojo.setRegistrationid(token);
                        AckPojo ackPojo = RestClient.get().saveFCMRegistration(fcmRegistrationPojo);
                        // The event is posted after every attempt. The reply object and OK are set
                        // only when the status is OK, compared without case.
                        if (ackPojo.getStatus().equalsIgnoreCase("OK")) {
                            eventBusPojo.setObject(ackPojo);
                            eventBusPojo.setResponse("OK");
                        }
                        EventBus.getDefault().post(eventBusPojo);
                    } catch (Exception e)
                    {
                        EventBus.getDefault().post(eventBusPojo);
                        Logger.e(TAG, "saveFCMTokenToServer:- " + e.getMessage(), true);
                    }
                }
            }).start();
        }catch (Exception ex)
        {
            // Reached only if setting the preference or starting the thread throws. Errors inside
            // the thread are handled by its own catch.
            EventBus.getDefault().post(eventBusPojo);
            Logger.e(TAG, "saveFCMTokenToServer:- " + ex.getMessage(), true);
        }
    }

}
