/*
 * Declares the HTTP endpoints the app calls on its server, with one Retrofit method per request
 * and each path relative to the endpoint set where the adapter is built. Methods that take a
 * Callback run asynchronously and report the converted result or the error through it. Methods
 * that return a pojo run synchronously and block the caller until the response is converted or an
 * error is thrown. No headers are declared here.
 */
package com.prirofen.server.actions;

import com.google.gson.JsonElement;
import com.prirofen.app.database.entities.Form;
import com.prirofen.app.database.entities.MyPlace;
import com.prirofen.app.database.entities.PlaceTypePojo;
import com.prirofen.app.server.data.AckPojo;
import com.prirofen.app.server.data.AppMenuPojo;
import com.prirofen.app.server.data.Appupdatepojo;
import com.prirofen.app.server.data.CheckinPojo;
import com.prirofen.app.server.data.CheckinProfilePojo;
import com.prirofen.app.server.data.FCMRegistrationPojo;
import com.prirofen.app.server.data.GeofenceGroupPojo;
import com.prirofen.app.server.data.GeofencePojo;
import com.prirofen.app.server.data.GeofenceResponsePojo;
import com.prirofen.app.server.data.LoginPojo;
import com.prirofen.app.server.data.LoginResponsePojo;
import com.prirofen.app.server.data.LoginSummaryPojo;
import com.prirofen.app.server.data.OtpPojo;
import com.prirofen.app.server.data.PlaceTypeFormPojo;
import com.prirofen.app.server.data.PlaceTypeFormValuesPojo;
import com.prirofen.app.server.data.PlannedTaskPojo;
import com.prirofen.app.server.data.ProcessDefinitionPojo;
import com.prirofen.app.server.data.ProcessInstancePojo;
import com.prirofen.app.server.data.RegistrationPojo;
import com.prirofen.app.server.data.RequestPojo;
import com.prirofen.app.server.data.SettingCategoryPojo;
import com.prirofen.app.server.data.StateInstancePojo;
import com.prirofen.app.server.data.SyncMasterPojo;
import com.prirofen.app.server.data.TaskInstancePojo;
import com.prirofen.app.server.data.UpdateIMEIRequestPojo;
import com.prirofen.app.server.data.UpdateIMEIResponsePojo;
import com.prirofen.app.server.data.UserPojo;
import com.prirofen.app.server.data.UserRoutePojo;

import java.util.List;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Part;
import retrofit.http.Path;
import retrofit.http.Query;
import retrofit.mime.TypedFile;
import retrofit.mime.TypedString;

public interface RestAPI {

    /**
     * Asynchronous login: the LoginPojo is serialized as the JSON body, and the parsed
     * LoginResponsePojo arrives in the callback.
     */
    @POST("/login/mobile")
    void login(@Body LoginPojo loginPojo, Callback<LoginResponsePojo> callback);

    /**
     * This call is synchronous, so it must be made from a background thread because Android
     * rejects network access on the main thread.
     */
    @POST("/login/mobilelogout")
    AckPojo mobilelogout(@Body LoginSummaryPojo loginSummaryPojo);

    @GET("/account/appmenu")
    void appMenu(@Query("userid") Integer userId, Callback<List<AppMenuPojo>> callback);

    /**
     * This overload of appMenu adds the language as a path segment; for example, "en" with userid
     * 5 requests /account/appmenu/en?userid=5.
     */
    @GET("/account/appmenu/{language}")
    void appMenu(@Path("language") String langauge, @Query("userid") Integer userId, Callback<List<AppMenuPojo>> callback);

    /**
     * The result type is the package-private KeyPojo, so only callers in this package can use it.
     */
    @GET("/awsservice/getkeys")
    void getKeys(Callback<KeyPojo> callback);

    @POST("/fcmregistration/fcmregistrationsave")
    AckPojo saveFCMRegistration(@Body FCMRegistrationPojo fcmRegistrationPojo);

    @GET("/placestype/all")
    void placetypelist(@Query("userid") Integer userId, Callback<List<PlaceTypePojo>> callback);

    /**
     * Each Boolean path value is written as its string, so true, false, false, true requests
     * /placestype/savevalues/true/false/false/true; the form values travel in the body.
     */
    @POST("/placestype/savevalues/{newTag}/{directTag}/{reTag}/{valueChanged}")
    GeofenceResponsePojo getPlaceTypeValuesResponse(@Body PlaceTypeFormPojo p, @Path("newTag") Boolean newTag, @Path("directTag") Boolean directTag, @Path("reTag") Boolean reTag, @Path("valueChanged") Boolean valueChanged);

    @GET("/placestype/placetypevalues")
    void placetypeformvalues(@Query("userid") Integer userId, Callback<List<PlaceTypeFormValuesPojo>> callback);

    /**
     * checkin and checkout share CheckinPojo and differ only in path; both block until
     * acknowledged.
     */
    @POST("/checkininstance/checkin")
    AckPojo checkin(@Body CheckinPojo checkinPojo);

    @POST("/checkininstance/checkout")
    AckPojo checkout(@Body CheckinPojo checkinPojo);

    @GET("/checkinprofile/getcheckinprofile")
    void checkinprofile(@Query("userid") Integer userId, Callback<CheckinProfilePojo> callback);

    /**
     * Posts to a root-level path, unlike saveFCMRegistration, and answers through the callback
     * instead of returning.
     */
    @POST("/gcmregistrationsave")
    void gcmtoserver(@Body RequestPojo requestPojo, Callback<AckPojo> callback);

    @GET("/geofence")
    void geofencelist(@Query("userid") Integer userId, Callback<List<GeofencePojo>> callback);

    /**
     * The int id is inserted directly into the path, so 12 gives /geofence/geofence/12.
     */
    @GET("/geofence/geofence/{id}")
    void geofence(@Path("id") int id, Callback<GeofencePojo> callback);

    @GET("/geofencegroup/assignedgeofencegroup")
    void userGeofenceGroup(Callback<List<GeofenceGroupPojo>> callback);

    @POST("/updateIMEI/update")
    void updateIMEI(@Body UpdateIMEIRequestPojo updateIMEIRequestPojo, Callback<UpdateIMEIResponsePojo> callback);

    @GET("/processdefinition/getprocessofuser")
    void processdefinitionlist(@Query("userid") Integer userId, Callback<List<ProcessDefinitionPojo>> callback);

    @GET("/processdefinition/getprocessofuser/{id}")
    void processdefinition(@Path("id") int id, Callback<ProcessDefinitionPojo> callback);

    /**
     * Uses PUT rather than POST, as does stateinstance below; both block until the AckPojo comes
     * back.
     */
    @PUT("/processinstanceservice/startprocessinstance")
    AckPojo processinstance(@Body ProcessInstancePojo processInstancePojo);

    @PUT("/processinstanceservice/signalstate")
    AckPojo stateinstance(@Body StateInstancePojo stateinstancePojo);

    @POST("/taskinstaceservice/add")
    AckPojo taskInstance(@Body TaskInstancePojo taskInstancePojo);

    @GET("/routedefinition/getrouteforuser")
    void routedefinition(Callback<List<UserRoutePojo>> callback);

    @POST("/registrationmobile")
    void register(@Body RegistrationPojo registrationPojo, Callback<AckPojo> callback);


    // Checks the device by its IMEI
    @POST("/registrationmobile/checkdevice/{deviceIMEI}")
    void checkdevice(@Path("deviceIMEI") String deviceIMEI, @Body String body, Callback<AckPojo> callback);

    /**
     * Pushes a whole SyncMasterPojo in one blocking call.
     */
    @POST("/sync")
    AckPojo userSync(@Body SyncMasterPojo syncMasterPojo);

    /**
     * Sent as multipart form data: the file part carries the image, and the three TypedString
     * parts carry its identifiers and size as text fields.
     */
    @Multipart
    @POST("/imageupload/state")
    AckPojo uploadImage(@Part("file") TypedFile file,
                        @Part("stateinstanceid") TypedString stateInstanceId,
                        @Part("formfieldid") TypedString formfieldId,
                        @Part("imagesize") TypedString imagesize);

    /**
     * Argument order differs from the URL: userId still becomes the query string and language the
     * path segment, so userid 3 with "fr" gives /mobiledynamicform/list/fr?userid=3.
     */
    @GET("/mobiledynamicform/list/{language}")
    void formlist(@Query("userid") Integer userId, @Path("language") String language, Callback<List<Form>> callback);

    @GET("/mobiledynamicform/list")
    void formlist(@Query("userid") Integer userId, Callback<List<Form>> callback);

    @POST("/appupdate")
    void appupdate(@Body Appupdatepojo appupdatepojo, Callback<Appupdatepojo> callback);

    /**
     * The language-specific variants use the getprocessofuserLang path, with the language as the
     * last segment.
     */
    @GET("/processdefinition/getprocessofuserLang/{language}")
    void processdefinitionlistLang(@Query("userid") Integer userId, @Path("language") String language, Callback<List<ProcessDefinitionPojo>> callback);

    /**
     * Both values are path segments here, so id 4 with "de" gives
     * /processdefinition/getprocessofuserLang/4/de.
     */
    @GET("/processdefinition/getprocessofuserLang/{id}/{language}")
    void processdefinitionLang(@Path("id") int id, @Path("language") String language, Callback<ProcessDefinitionPojo> callback);

    /**
     * The response is delivered to the callback as a String rather than as a typed pojo.
     */
    @GET("/applockprofileservice")
    void appPackages(Callback<String> callback);

    @GET("/usergroup/users")
    void getUserList(@Body Callback<List<UserPojo>> callback);

    /**
     * Both values are query parameters; datetime is a Long and is written in decimal.
     */
    @GET("/planneruser/tasks")
    void appUserTasks(@Query("userid") Integer userId, @Query("datetime") Long datetime, Callback<List<PlannedTaskPojo>> callback);

    @GET("/myplace")
    void myplacelist(Callback<List<MyPlace>> callback);

    @GET("/myplace/{id}")
    void myplace(@Path("id") int id, Callback<MyPlace> callback);

    /**
     * Both values go into the path, so the mobile number appears in the request URL itself.
     */
    @GET("/mobileotpservice/sendotp/{mobileNumber}/{appName}")
    void getOtp(@Path("mobileNumber") String mobileNumber, @Path("appName") String appName, Callback<OtpPojo> callback);

    /**
     * Here the id is a String path segment, unlike the int ids used elsewhere.
     */
    @GET("/additionalsetting/getsettingsofuser/{id}")
    void usersetting(@Path("id") String id, Callback<List<SettingCategoryPojo>> callback);

    /**
     * The Long epochTime is written into the path in decimal, so 1500 with task 9 gives
     * /planneruser/reschedule/1500/9; the task instance goes in the body.
     */
    @POST("/planneruser/reschedule/{date}/{plannertaskid}")
    AckPojo reschedule(@Path("date") Long epochTime, @Path("plannertaskid") Integer plannerTaskId, @Body TaskInstancePojo taskInstancePojo);

    /**
     * Sends the whole list as one JSON array in a blocking call.
     */
    @POST("/planneruser/receiveddatetime")
    AckPojo taskReceivedDateTime(@Body List<PlannedTaskPojo> plannedTaskList);

    /**
     * The result is left as a raw Gson JsonElement, so the caller must interpret its structure.
     */
    @GET("/user/plannersettings")
    void getPlannerSettings(@Query("userid") Integer userId, Callback<JsonElement> callback);

    /**
     * Returns one PlaceTypeFormValuesPojo for a single id, while placetypeformvalues returns a
     * list for a user.
     */
    @GET("/placestype/singleplacetypevalueV2/{id}")
    void singlePlacetypeformvalues(@Path("id") Integer id, Callback<PlaceTypeFormValuesPojo> callback);
}
