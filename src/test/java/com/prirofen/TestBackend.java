package com.prirofen;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.PowerManager;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.android.lib.data.LocationData;
import com.android.lib.utils.ConnectivityManager;
import com.android.lib.utils.LibraryUtil;
import com.prirofen.activity.LoginActivity;
import com.prirofen.app.database.DatabaseManager;
import com.prirofen.app.server.data.EventBusPojo;
import com.prirofen.app.server.data.SettingsPojo;
import com.prirofen.app.upload.services.ActivityLogUploadService;
import com.prirofen.app.upload.services.EffyImageUploadService;
import com.prirofen.backend.Backend;
import com.prirofen.fcm.AndroidFirebaseMessagingService;
import com.prirofen.server.actions.RestAPIHeaders;
import com.prirofen.server.actions.RestClient;
import com.prirofen.server.actions.TPS3Client;
import com.prirofen.utils.AppConstants;
import com.prirofen.utils.AppPreferencesUtil;
import com.prirofen.utils.SettingsUtil;

import org.junit.rules.ExternalResource;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Starts the backend stand-in with stubs/backend/data.json, points the app's REST and AWS clients at it (a new S3 client is made on next use), and stops it after the test.
 *  Also the helpers the tests share (static: device, location, sign-in, looper, services, pages). */
public class TestBackend extends ExternalResource {

    private Backend backend;

    public Backend backend() {
        return backend;
    }

    @Override
    protected void before() throws Exception {
        backend = Backend.start(new File("stubs/backend/data.json"));
        Context context = RuntimeEnvironment.getApplication();
        AppConstants.ips.clear();
        AppConstants.ips.add(backend.address());
        AppConstants.ipIndex = 0;
        RestClient.get(context);
        RestClient.changeApiBaseUrl();
        RestAPIHeaders.clearSessionId();
        forget(AppPreferencesUtil.class, "sharedPreferences", "editor", "context"); // else it writes to the previous test's application
        AppPreferencesUtil.getInstance(context).setString("SP_AWS_ENDPOINT", backend.url());
        Field s3Client = TPS3Client.class.getDeclaredField("tps3Client");
        s3Client.setAccessible(true);
        s3Client.set(null, null);
    }

    @Override
    protected void after() {
        backend.stop();
    }

    /** The last request to this REST path (below /ptapi/tp; a path ending in / is a prefix) with this method (null: any); null if none. */
    public Backend.Received last(String method, String path) {
        Backend.Received found = null;
        for (Backend.Received r : backend.received()) {
            if ((method == null || r.method.equals(method)) && (path.endsWith("/") ? r.path.startsWith("/ptapi/tp" + path) : r.path.equals("/ptapi/tp" + path)))
                found = r;
        }
        return found;
    }

    public boolean asked(String method, String path) {
        return last(method, path) != null;
    }

    /** Permissions granted, network connected, GPS on (in the managers the library keeps and the platform's), battery optimisation ignored: what login() checks first. */
    public static void ready() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_BACKGROUND_LOCATION, Manifest.permission.INTERNET, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.GET_ACCOUNTS);
        shadowOf(ConnectivityManager.getInstance(app).getConnectivitymanager()).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, android.net.ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        shadowOf(com.android.lib.location.LocationManager.getInstance(app).getSystemLocationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(app.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(app.getSystemService(PowerManager.class)).setIgnoringBatteryOptimizations(app.getPackageName(), true);
    }

    /** Signs in as the sample user asha through the login page; returns the login screen once it has started the dashboard. */
    public static LoginActivity signIn(boolean remember) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.login("asha", "asha@123", remember, "en");
        await(login::isFinishing);
        return login;
    }

    public static Location location(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        return location;
    }

    /** A GPS fix now, handed on as PriroFenService.onLocationChanged does: sticky LocationData and the SP_*_FIX preferences. */
    public static void at(double latitude, double longitude) {
        LocationData fix = new LocationData(location(latitude, longitude));
        EventBus.getDefault().postSticky(fix);
        AppPreferencesUtil preferences = AppPreferencesUtil.getInstance(RuntimeEnvironment.getApplication());
        preferences.setString(AppConstants.SP_KEY_LATITUDE_FIX, String.valueOf(latitude));
        preferences.setString(AppConstants.SP_KEY_LONGITUDE_FIX, String.valueOf(longitude));
        preferences.setString(AppConstants.SP_KEY_TIME_FIX, String.valueOf(fix.getTime()));
        preferences.setString(AppConstants.SP_KEY_LATITUDE_GPS_FIX, String.valueOf(latitude));
        preferences.setString(AppConstants.SP_KEY_LONGITUDE_GPS_FIX, String.valueOf(longitude));
        preferences.setString(AppConstants.SP_KEY_TIME_GPS_FIX, String.valueOf(fix.getTime()));
    }

    /** Now plus some minutes, in a SimpleDateFormat pattern. */
    public static String clock(int minutes, String format) {
        return new SimpleDateFormat(format).format(new Date(System.currentTimeMillis() + minutes * 60000L));
    }

    /** Continuous GPS, a fix a second, working hours from an hour ago to an hour ahead; made the app's settings. */
    public static SettingsPojo trackingSettings() {
        SettingsPojo settings = new SettingsPojo();
        settings.setContinuousgps(true);
        settings.setFetchinginterval(1);
        settings.setAppworkinghours(clock(-60, "HH-mm") + "-" + clock(60, "HH-mm"));
        SettingsUtil.setSettingsMap(settings);
        return settings;
    }

    /** A GENERAL push message with this text, delivered as Firebase does; returns the message. */
    public static String push(String text) {
        String message = "{\"type\":\"GENERAL\",\"title\":\"Alert\",\"message\":\"" + text + "\"}";
        Robolectric.buildService(AndroidFirebaseMessagingService.class, new Intent("com.google.firebase.MESSAGING_EVENT")
                .putExtra("key", "GENERAL").putExtra("message", message)).create().startCommand(0, 1);
        idle();
        return message;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until done holds (20 s at most, for background threads to answer); says whether it does. */
    public static boolean waitFor(BooleanSupplier done) {
        for (long end = System.currentTimeMillis() + 20000; ; ) {
            idle();
            if (done.getAsBoolean())
                return true;
            if (System.currentTimeMillis() > end)
                return false;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public static void await(BooleanSupplier done) {
        assertTrue(waitFor(done));
    }

    /** Calls a page's method as the WebView does: on its JavaBridge thread, which has no looper. */
    public static void bridge(Runnable call) throws InterruptedException {
        Thread thread = new Thread(call, "JavaBridge");
        thread.start();
        thread.join();
    }

    /** Runs an IntentService's work for this intent here and now. */
    public static <T extends IntentService> void handle(Class<T> service, Intent intent) throws Exception {
        Method onHandleIntent = IntentService.class.getDeclaredMethod("onHandleIntent", Intent.class);
        onHandleIntent.setAccessible(true);
        onHandleIntent.invoke(Robolectric.buildService(service, intent).create().get(), intent);
    }

    /** The activity-log upload, as its alarm starts it. */
    public static void upload() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        handle(ActivityLogUploadService.class, new Intent(app, ActivityLogUploadService.class).setAction(new LibraryUtil().getActionUpload()));
    }

    /** The image upload, as the uploads start it. */
    public static void uploadImages() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        handle(EffyImageUploadService.class, new Intent(app, EffyImageUploadService.class).setAction(AppConstants.IMAGE_UPLOAD_SERVICE));
    }

    /** Nulls static fields: the app keeps some state in statics, which would outlive the test's application. */
    public static void forget(Class<?> type, String... fields) {
        for (String field : fields)
            ReflectionHelpers.setStaticField(type, field, null);
    }

    /** Forgets the app's database, preferences and event bus. */
    public static void forgetStatics() {
        forget(AppPreferencesUtil.class, "sharedPreferences", "editor", "context");
        forget(DatabaseManager.class, "databaseManager");
        forget(EventBus.class, "defaultInstance");
    }

    /** The shadow of the activity's page (its WebView): a Pages where the test class registers that shadow. */
    public static ShadowWebView web(Activity activity) {
        return shadowOf((WebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
    }

    /** ShadowWebView keeps only the last URL; this keeps them all (the page, then the javascript: calls). */
    @Implements(WebView.class)
    public static class Pages extends ShadowWebView {
        public final List<String> urls = new CopyOnWriteArrayList<>();

        @Implementation
        protected void loadUrl(String url) {
            urls.add(url);
            super.loadUrl(url);
        }

        public String page() {
            String page = null;
            for (String url : urls) {
                page = url.startsWith("javascript:") ? page : url;
            }
            return page;
        }

        public static Pages of(Activity activity) {
            return (Pages) web(activity);
        }
    }

    /** A page's elements, as little of the DOM as effy.js and the pages use: each element findable by id below document.body. */
    private static final String DOM = """
            function Node(tag, id) { this.tagName = tag; this.id = id || ''; this.value = ''; this.childNodes = []; this.options = []; }
            Node.prototype = {
              appendChild: function (c) { this.childNodes.push(c); return c; },
              insertBefore: function (c) { return this.appendChild(c); },
              add: function (o) { this.options.push(o); },
              focus: function () {},
              set innerHTML(h) { this.childNodes = []; },
              find: function (id) {
                for (var i = 0, f = null; i < this.childNodes.length && !f; i++) f = this.childNodes[i].id == id ? this.childNodes[i] : this.childNodes[i].find(id);
                return f;
              }
            };
            function Option(text, value) { this.text = text; this.value = value; }
            var document = { body: new Node('body'), addEventListener: function () {}, createElement: function (t) { return new Node(t); },
              createTextNode: function () { return new Node('#text'); }, getElementById: function (id) { return document.body.find(id); },
              querySelector: function (s) { return document.body.find(s.slice(1)); } };
            """;

    /** Runs the page's own script (effy.js, then the page's) in Rhino over its elements, with EffyActivity bound to this activity, and calls load(); returns a runner of more script on the page. */
    public static Function<String, Object> script(Activity activity, String page) throws Exception {
        org.mozilla.javascript.Context js = org.mozilla.javascript.Context.enter();
        js.setOptimizationLevel(-1);
        js.getWrapFactory().setJavaPrimitiveWrap(false);
        Scriptable scope = js.initStandardObjects();
        ScriptableObject.putProperty(scope, "EffyActivity", org.mozilla.javascript.Context.javaToJS(activity, scope));
        Function<String, Object> run = source -> js.evaluateString(scope, source, page, 1, null);
        String html = Files.readString(Paths.get("src/main/assets/www/html", page));
        StringBuilder source = new StringBuilder(DOM);
        for (Matcher ids = Pattern.compile(" id=\"(\\w+)\"").matcher(html); ids.find(); )
            source.append("document.body.appendChild(new Node('', '").append(ids.group(1)).append("'));");
        run.apply(source + Files.readString(Paths.get("src/main/assets/www/js/effy.js")) + html.replaceAll("(?s).*<script>(.*)</script>.*", "$1") + "load();");
        return run;
    }

    /** The app's EventBus actions as they are posted, and those posted without a response (failures). */
    public static class Events {
        public final List<String> actions = new CopyOnWriteArrayList<>(), failed = new CopyOnWriteArrayList<>();

        public void onEvent(EventBusPojo event) {
            actions.add(event.getAction());
            if (event.getResponse() == null)
                failed.add(event.getAction());
        }
    }
}
