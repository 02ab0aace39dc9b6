// Stand-in for the company's REST backend (RestAPI under /ptapi/tp) and, at the same address, the AWS calls (test scope): serves what the data file and earlier requests hold.
package com.prirofen.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.prirofen.app.Protector;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class Backend {

    private static final String API = "/ptapi/tp";
    private static final String JSON = "application/json; charset=UTF-8";
    private static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";

    public static final class Received {
        public final String method;
        public final String path;
        public final String query;
        public final Map<String, String> headers;
        public final byte[] body;

        Received(Exchange ex) {
            method = ex.method;
            path = ex.path;
            query = ex.query;
            headers = ex.headers;
            body = ex.body;
        }

        public String body() {
            return new String(body, StandardCharsets.UTF_8);
        }
    }

    private interface Handler {
        JsonElement handle(Exchange ex, List<String> args) throws Exception;
    }

    private static final class Route {
        final String method;
        final Pattern pattern;
        final Handler handler;

        Route(String method, String path, Handler handler) {
            this.method = method;
            this.pattern = Pattern.compile(path.replaceAll("\\{\\w+\\}", "([^/]+)"));
            this.handler = handler;
        }
    }

    private static final class HttpError extends RuntimeException {
        final int status;

        HttpError(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    private final JsonObject data;
    private final ServerSocket server;
    private final ExecutorService threads = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "backend-stand-in");
        thread.setDaemon(true);
        return thread;
    });
    private final AwsStandIn aws = new AwsStandIn();
    private final List<Route> routes = new ArrayList<Route>();
    private final Map<String, Integer> sessions = new HashMap<String, Integer>();
    private final Map<String, List<JsonObject>> stored = new HashMap<String, List<JsonObject>>();
    private final List<Received> received = new ArrayList<Received>();
    private final SecureRandom random = new SecureRandom();
    private int lastId = 1000;

    public static Backend start(File dataFile) throws IOException {
        return start(dataFile, 0);
    }

    public static Backend start(File dataFile, int port) throws IOException {
        return new Backend(JsonParser.parseString(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8)).getAsJsonObject(), port);
    }

    public static void main(String[] args) throws Exception {
        Backend backend = start(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 0);
        System.out.println("Backend stand-in listening on " + backend.url());
        Thread.currentThread().join();
    }

    private Backend(JsonObject data, int port) throws IOException {
        this.data = data;
        for (Map.Entry<String, JsonElement> object : data.getAsJsonObject("s3").entrySet()) {
            aws.put(object.getKey(), Base64.getDecoder().decode(object.getValue().getAsString()));
        }
        route("POST", "/login/mobile", this::login);
        route("POST", "/login/mobilelogout", this::logout);
        route("GET", "/account/appmenu(?:/{language})?", (ex, a) -> user(ex).get("appmenu"));
        route("GET", "/awsservice/getkeys", this::keys);
        route("POST", "/fcmregistration/fcmregistrationsave", store("fcmregistrations", "fcmregistrationid"));
        route("POST", "/gcmregistrationsave", store("gcmregistrations", "gcmregistrationid"));
        route("POST", "/sync", store("syncs", "syncid"));
        route("POST", "/taskinstaceservice/add", store("taskinstances", "taskinstanceid"));
        route("GET", "/placestype/all", assigned("placetypes", "placestypeid"));
        route("POST", "/placestype/savevalues/{newTag}/{directTag}/{reTag}/{valueChanged}", this::savePlace);
        route("GET", "/placestype/placetypevalues", this::placeValues);
        route("GET", "/placestype/singleplacetypevalueV2/{id}", this::singlePlaceValues);
        route("POST", "/checkininstance/checkin", this::checkin);
        route("POST", "/checkininstance/checkout", this::checkout);
        route("GET", "/checkinprofile/getcheckinprofile", (ex, a) -> checkinProfile(user(ex)));
        route("GET", "/geofence", assigned("geofences", "geofenceid"));
        route("GET", "/geofence/geofence/{id}", (ex, a) -> orEmpty(find("geofences", "geofenceid", a.get(0))));
        route("GET", "/geofencegroup/assignedgeofencegroup", assigned("geofencegroups", "geofencegroupid"));
        route("POST", "/updateIMEI/update", this::updateImei);
        route("GET", "/processdefinition/getprocessofuser(?:Lang/{language})?", assigned("processdefinitions", "processdefinitionid"));
        route("GET", "/processdefinition/getprocessofuser(?:Lang)?/{id}(?:/{language})?", this::processDefinition);
        route("PUT", "/processinstanceservice/startprocessinstance", this::startProcess);
        route("PUT", "/processinstanceservice/signalstate", this::signalState);
        route("GET", "/routedefinition/getrouteforuser", assigned("routes", "routeid"));
        route("POST", "/registrationmobile", this::register);
        route("POST", "/registrationmobile/checkdevice/{deviceIMEI}", this::checkDevice);
        route("GET", "/mobiledynamicform/list(?:/{language})?", assigned("forms", "formid"));
        route("POST", "/appupdate", this::appUpdate);
        route("GET", "/planneruser/tasks", this::tasks);
        route("POST", "/planneruser/reschedule/{date}/{plannertaskid}", this::reschedule);
        route("POST", "/planneruser/receiveddatetime", this::tasksReceived);
        route("GET", "/myplace", assigned("myplaces", "myplaceid"));
        route("GET", "/mobileotpservice/sendotp/{mobileNumber}/{appName}", this::otp);
        route("GET", "/additionalsetting/getsettingsofuser/{id}", (ex, a) -> userById(a.get(0)).get("settings"));
        route("GET", "/user/plannersettings", (ex, a) -> user(ex).get("plannerSettings"));
        server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        threads.execute(this::accept);
    }

    public int port() {
        return server.getLocalPort();
    }

    public String address() {
        return "127.0.0.1:" + port();
    }

    public String url() {
        return "http://" + address();
    }

    public void stop() {
        try {
            server.close();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } finally {
            threads.shutdownNow();
        }
    }

    public synchronized List<Received> received() {
        return new ArrayList<Received>(received);
    }

    public synchronized List<JsonObject> stored(String collection) {
        return new ArrayList<JsonObject>(stored.getOrDefault(collection, Collections.<JsonObject>emptyList()));
    }

    public synchronized byte[] s3Object(String bucket, String key) {
        return aws.object(bucket, key);
    }

    public synchronized void s3Put(String bucket, String key, byte[] data) {
        aws.put(bucket + "/" + key, data);
    }

    public synchronized List<JsonObject> kinesisRecords() {
        return aws.records();
    }

    /** What the company's admin does on the web console: takes an item (e.g. a geofence) away from a user. */
    public synchronized void unassign(String username, String collection, int id) {
        find("users", "username", username).getAsJsonArray(collection).remove(new JsonPrimitive(id));
    }

    /** What the company's admin does on the web console: changes a field of an item (e.g. a task's trigger, a check-in profile's hours). */
    public synchronized void edit(String collection, String idField, int id, String field, String value) {
        find(collection, idField, String.valueOf(id)).addProperty(field, value);
    }

    private void route(String method, String path, Handler handler) {
        routes.add(new Route(method, path, handler));
    }

    private void accept() {
        while (!server.isClosed()) {
            try {
                Socket socket = server.accept();
                threads.execute(() -> serve(socket));
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket socket) {
        try (Socket s = socket) {
            InputStream in = new BufferedInputStream(s.getInputStream());
            OutputStream out = new BufferedOutputStream(s.getOutputStream());
            String line;
            while ((line = readLine(in)) != null && !server.isClosed()) {
                if (line.isEmpty()) {
                    continue;
                }
                String[] request = line.split(" ");
                Map<String, String> headers = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
                for (String header = readLine(in); header != null && !header.isEmpty(); header = readLine(in)) {
                    int colon = header.indexOf(':');
                    headers.merge(header.substring(0, colon).trim(), header.substring(colon + 1).trim(), (a, b) -> a + ", " + b);
                }
                if ("100-continue".equalsIgnoreCase(headers.get("Expect"))) {
                    out.write("HTTP/1.1 100 Continue\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                    out.flush();
                }
                byte[] body = "chunked".equalsIgnoreCase(headers.get("Transfer-Encoding")) ? readChunked(in)
                        : readBytes(in, Integer.parseInt(headers.getOrDefault("Content-Length", "0")));
                Exchange ex = new Exchange(request[0], request[1], headers, body);
                handle(ex);
                StringBuilder head = new StringBuilder("HTTP/1.1 ").append(ex.status).append(ex.status < 300 ? " OK" : " Error").append("\r\n");
                for (String[] header : ex.responseHeaders) {
                    head.append(header[0]).append(": ").append(header[1]).append("\r\n");
                }
                head.append("Content-Length: ").append(ex.response.length).append("\r\n\r\n");
                out.write(head.toString().getBytes(StandardCharsets.ISO_8859_1));
                if (!ex.method.equals("HEAD")) {
                    out.write(ex.response);
                }
                out.flush();
                if ("close".equalsIgnoreCase(headers.get("Connection"))) {
                    return;
                }
            }
        } catch (IOException e) {
            // the client closed the connection
        }
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int b;
        while ((b = in.read()) != '\n') {
            if (b == -1) {
                return line.size() == 0 ? null : line.toString(StandardCharsets.ISO_8859_1);
            }
            if (b != '\r') {
                line.write(b);
            }
        }
        return line.toString(StandardCharsets.ISO_8859_1);
    }

    private static byte[] readBytes(InputStream in, int length) throws IOException {
        byte[] bytes = in.readNBytes(length);
        if (bytes.length < length) {
            throw new IOException("body cut short");
        }
        return bytes;
    }

    private static byte[] readChunked(InputStream in) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        for (int size = Integer.parseInt(readLine(in).split(";")[0].trim(), 16); size > 0; size = Integer.parseInt(readLine(in).split(";")[0].trim(), 16)) {
            body.write(readBytes(in, size));
            readLine(in);
        }
        String trailer;
        do {
            trailer = readLine(in);
        } while (trailer != null && !trailer.isEmpty());
        return body.toByteArray();
    }

    private synchronized void handle(Exchange ex) {
        received.add(new Received(ex));
        try {
            if (ex.header("X-Amz-Target") != null) {
                aws.json(ex);
            } else if (ex.path.startsWith(API + "/")) {
                rest(ex);
            } else {
                aws.s3(ex);
            }
        } catch (HttpError e) {
            ex.respond(e.status, JSON, ack("FAILED", null, e.getMessage()).toString());
        } catch (Exception e) {
            ex.respond(500, JSON, ack("FAILED", null, e.toString()).toString());
        }
    }

    private void rest(Exchange ex) throws Exception {
        String path = ex.path.substring(API.length());
        for (Route route : routes) {
            Matcher matcher = route.pattern.matcher(path);
            if (route.method.equals(ex.method) && matcher.matches()) {
                List<String> args = new ArrayList<String>();
                for (int i = 1; i <= matcher.groupCount(); i++) {
                    if (matcher.group(i) != null) {
                        args.add(matcher.group(i));
                    }
                }
                ex.respond(200, JSON, route.handler.handle(ex, args).toString());
                return;
            }
        }
        throw new HttpError(404, "No endpoint " + ex.method + " " + path);
    }

    private JsonElement login(Exchange ex, List<String> args) {
        JsonObject in = ex.json().getAsJsonObject();
        JsonObject user = find("users", "username", text(in, "username"));
        if (user == null || !text(user, "password").equals(text(in, "password"))) {
            return ack("FAILED", null, "Invalid username or password");
        }
        if (text(user, "imei").isEmpty()) {
            user.addProperty("imei", text(in, "imei"));
        }
        String session = UUID.randomUUID().toString().replace("-", "").toUpperCase();
        sessions.put(session, user.get("userid").getAsInt());
        ex.addHeader("Set-Cookie", "JSESSIONID=" + session + "; Path=/ptapi/; HttpOnly");
        JsonObject profile = checkinProfile(user);
        JsonObject out = ack("OK", null, "");
        for (String field : new String[]{"userid", "accountid", "assetid", "assetname", "imei", "timezone", "css", "logoName", "samsungKey", "packageJSON"}) {
            out.addProperty(field, text(user, field));
        }
        out.addProperty("sessionid", session);
        out.add("appmenu", user.get("appmenu"));
        out.addProperty("plannerSettings", user.get("plannerSettings").toString());
        out.addProperty("checkin", profile.has("checkinprofileid"));
        out.add("checkinProfilePojo", profile);
        return out;
    }

    private JsonElement logout(Exchange ex, List<String> args) {
        boolean known = sessions.remove(text(ex.json().getAsJsonObject(), "sessionid")) != null;
        return known ? ack("OK", null, "") : ack("FAILED", null, "Unknown session");
    }

    private JsonElement keys(Exchange ex, List<String> args) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(Protector.KEY.getBytes(StandardCharsets.UTF_8), "AES"));
        JsonObject out = new JsonObject();
        for (Map.Entry<String, JsonElement> key : data.getAsJsonObject("aws").entrySet()) {
            byte[] encrypted = cipher.doFinal(key.getValue().getAsString().getBytes(StandardCharsets.UTF_8));
            out.addProperty(key.getKey(), Base64.getEncoder().encodeToString(encrypted));
        }
        return out;
    }

    private JsonElement updateImei(Exchange ex, List<String> args) {
        JsonObject in = ex.json().getAsJsonObject();
        JsonObject user = find("users", "username", text(in, "username"));
        if (user == null || !text(user, "password").equals(text(in, "password"))) {
            return ack("FAILED", null, "Invalid username or password");
        }
        user.addProperty("imei", text(in, "imei"));
        return ack("OK", user.get("userid").getAsInt(), "IMEI updated");
    }

    private JsonElement checkDevice(Exchange ex, List<String> args) {
        return find("users", "imei", args.get(0)) != null ? ack("FAILED", null, "Device already registered") : ack("OK", null, "");
    }

    private JsonElement register(Exchange ex, List<String> args) {
        JsonObject in = ex.json().getAsJsonObject();
        if (find("users", "username", text(in, "phoneno")) != null) {
            return ack("FAILED", null, "Phone number already registered");
        }
        JsonObject user = new JsonObject();
        user.addProperty("userid", nextId());
        user.addProperty("accountid", nextId());
        user.addProperty("assetid", nextId());
        user.add("username", in.get("phoneno"));
        user.add("password", in.get("password"));
        user.add("name", in.get("name"));
        user.add("email", in.get("email"));
        user.addProperty("imei", "");
        user.add("appmenu", new JsonArray());
        user.add("plannerSettings", new JsonArray());
        data.getAsJsonArray("users").add(user);
        return ack("OK", user.get("accountid").getAsInt(), "");
    }

    private JsonElement otp(Exchange ex, List<String> args) {
        JsonObject otp = new JsonObject();
        otp.addProperty("mobileNumber", args.get(0));
        otp.addProperty("appName", args.get(1));
        otp.addProperty("otp", String.format("%06d", random.nextInt(1000000)));
        keep("otps", otp);
        JsonObject out = new JsonObject();
        out.add("otp", otp.get("otp"));
        return out;
    }

    private JsonElement appUpdate(Exchange ex, List<String> args) {
        JsonObject in = ex.json().getAsJsonObject();
        JsonObject release = find("appupdates", "appname", text(in, "appname"));
        JsonObject out = new JsonObject();
        out.addProperty("appname", text(in, "appname"));
        if (release == null || compareVersions(text(release, "appversion"), text(in, "appversion")) <= 0) {
            out.addProperty("status", "FAILED");
            out.addProperty("appversion", text(in, "appversion"));
            out.addProperty("downloaded", false);
            return out;
        }
        out.addProperty("status", "OK");
        out.addProperty("appversion", text(release, "appversion"));
        out.addProperty("appurl", url() + "/" + text(release, "apk"));
        out.add("force", release.get("force"));
        out.addProperty("downloaded", true);
        return out;
    }

    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int diff = (i < x.length ? Integer.parseInt(x[i]) : 0) - (i < y.length ? Integer.parseInt(y[i]) : 0);
            if (diff != 0) {
                return diff;
            }
        }
        return 0;
    }

    private JsonElement checkin(Exchange ex, List<String> args) {
        JsonObject checkin = ex.json().getAsJsonObject();
        int id = nextId();
        checkin.addProperty("checkinId", id);
        String formInstance = formInstance(checkin, "checkinformid", "checkinforminstanceid");
        keep("checkins", checkin);
        return ack("OK", id, formInstance);
    }

    private JsonElement checkout(Exchange ex, List<String> args) {
        JsonObject checkout = ex.json().getAsJsonObject();
        for (JsonObject checkin : stored.getOrDefault("checkins", Collections.<JsonObject>emptyList())) {
            if (checkin.get("checkinId").getAsString().equals(text(checkout, "checkinId"))) {
                for (Map.Entry<String, JsonElement> field : checkout.entrySet()) {
                    checkin.add(field.getKey(), field.getValue());
                }
                return ack("OK", checkin.get("checkinId").getAsInt(), formInstance(checkin, "checkoutformid", "checkoutforminstanceid"));
            }
        }
        return ack("FAILED", null, "Unknown check-in");
    }

    private String formInstance(JsonObject instance, String formField, String instanceField) {
        if (!has(instance, formField) || instance.get(formField).getAsInt() == 0) {
            return "";
        }
        instance.addProperty(instanceField, nextId());
        return text(instance, instanceField);
    }

    private JsonElement processDefinition(Exchange ex, List<String> args) {
        JsonObject process = find("processdefinitions", "processdefinitionid", args.get(0));
        if (process == null) {
            throw new HttpError(404, "No process definition " + args.get(0));
        }
        return process;
    }

    private JsonElement startProcess(Exchange ex, List<String> args) {
        JsonObject instance = ex.json().getAsJsonObject();
        if (find("processdefinitions", "processdefinitionid", text(instance, "processid")) == null) {
            return ack("FAILED", null, "Unknown process");
        }
        int id = nextId();
        instance.addProperty("processinstanceid", id);
        keep("processinstances", instance);
        return ack("OK", id, "");
    }

    private JsonElement signalState(Exchange ex, List<String> args) {
        JsonObject state = ex.json().getAsJsonObject();
        if (findStored("processinstances", "processinstanceid", text(state, "processinstanceid")) == null) {
            return ack("FAILED", null, "Unknown process instance");
        }
        int id = nextId();
        state.addProperty("stateinstanceid", id);
        keep("stateinstances", state);
        return ack("OK", id, "");
    }

    private JsonElement tasks(Exchange ex, List<String> args) {
        String userId = text(user(ex), "userid");
        String since = ex.params.get("datetime");
        JsonArray tasks = new JsonArray();
        for (JsonElement task : data.getAsJsonArray("plannedtasks")) {
            if (text(task.getAsJsonObject(), "userid").equals(userId)
                    && (since == null || task.getAsJsonObject().get("tasksynctime").getAsLong() > Long.parseLong(since))) {
                tasks.add(task);
            }
        }
        return tasks;
    }

    private JsonElement reschedule(Exchange ex, List<String> args) {
        JsonObject task = find("plannedtasks", "taskid", args.get(1));
        if (task == null) {
            return ack("FAILED", null, "Unknown task");
        }
        JsonObject instance = ex.json().getAsJsonObject();
        int id = nextId();
        instance.addProperty("taskinstanceid", id);
        instance.addProperty("status", "Rescheduled");
        instance.addProperty("rescheduledto", Long.parseLong(args.get(0)));
        String formInstance = has(instance, "formSavePojo") ? String.valueOf(nextId()) : "";
        instance.addProperty("forminstanceid", formInstance);
        keep("taskinstances", instance);
        task.addProperty("taskstartdatetime", new SimpleDateFormat(DATE_TIME).format(Long.parseLong(args.get(0))));
        task.addProperty("tasksynctime", System.currentTimeMillis());
        return ack("OK", formInstance.isEmpty() ? id : Integer.parseInt(formInstance), formInstance);
    }

    private JsonElement tasksReceived(Exchange ex, List<String> args) {
        for (JsonElement received : ex.json().getAsJsonArray()) {
            JsonObject task = find("plannedtasks", "taskid", text(received.getAsJsonObject(), "taskid"));
            if (task != null) {
                task.add("receiveddatetime", received.getAsJsonObject().get("tasksynctime"));
            }
        }
        return ack("OK", null, "");
    }

    private JsonElement placeValues(Exchange ex, List<String> args) {
        JsonArray geofences = user(ex).getAsJsonArray("geofences");
        JsonArray values = new JsonArray();
        for (JsonElement value : data.getAsJsonArray("placetypeformvalues")) {
            if (geofences.contains(value.getAsJsonObject().get("geofenceId"))) {
                values.add(value);
            }
        }
        return values;
    }

    private JsonElement singlePlaceValues(Exchange ex, List<String> args) {
        JsonObject geofence = find("geofences", "geofenceid", args.get(0));
        JsonObject values = find("placetypeformvalues", "geofenceId", args.get(0));
        JsonObject out = values == null ? new JsonObject() : values.deepCopy();
        String failure = geofence == null || !user(ex).getAsJsonArray("geofences").contains(geofence.get("geofenceid")) ? "GEOFENCENOTASSIGNED"
                : !has(geofence, "placetypeid") ? "PLACETYPE"
                : values == null ? "NOVALUES" : null;
        out.addProperty("formStatus", failure == null ? "OK" : "FAILED");
        out.addProperty("message", failure == null ? "" : failure);
        return out;
    }

    private JsonElement savePlace(Exchange ex, List<String> args) throws ParseException {
        JsonObject user = user(ex);
        JsonObject in = ex.json().getAsJsonObject();
        JsonObject form = in.getAsJsonObject("dynamicFormPojo");
        JsonObject place = in.getAsJsonObject("myPlacePojo");
        JsonObject out = new JsonObject();
        JsonObject values;
        JsonObject geofence;
        if (Boolean.parseBoolean(args.get(0))) {
            JsonObject placeType = find("placetypes", "placestypeid", text(in, "placeTypeId"));
            if (placeType == null || !has(place, "latitude")) {
                out.add("ackPojo", ack("FAILED", null, placeType == null ? "Unknown place type" : "No location"));
                return out;
            }
            geofence = new JsonObject();
            geofence.addProperty("geofenceid", nextId());
            geofence.add("placetypeid", in.get("placeTypeId"));
            geofence.addProperty("share", false);
            geofence.addProperty("createdOn", has(place, "createdon") ? new SimpleDateFormat(DATE_TIME).parse(text(place, "createdon")).getTime() : System.currentTimeMillis());
            geofence.addProperty("forminstanceid", nextId());
            data.getAsJsonArray("geofences").add(geofence);
            user.getAsJsonArray("geofences").add(geofence.get("geofenceid"));
            values = new JsonObject();
            values.add("formid", form.get("formid"));
            JsonObject formDefinition = find("forms", "formid", text(form, "formid"));
            values.addProperty("formname", formDefinition == null ? "" : text(formDefinition, "formname"));
            values.add("formInstanceId", geofence.get("forminstanceid"));
            values.add("geofenceId", geofence.get("geofenceid"));
            values.add("placetypeid", in.get("placeTypeId"));
            data.getAsJsonArray("placetypeformvalues").add(values);
            locate(geofence, place, placeType.get("geofencesize").getAsDouble());
        } else {
            values = find("placetypeformvalues", "formInstanceId", text(form, "formInstanceId"));
            geofence = values == null ? null : find("geofences", "geofenceid", text(values, "geofenceId"));
            if (geofence == null || !user.getAsJsonArray("geofences").contains(geofence.get("geofenceid"))) {
                out.add("ackPojo", ack("DELETE", null, "Place no longer exists"));
                return out;
            }
            if (Boolean.parseBoolean(args.get(2)) && has(place, "latitude")) {
                locate(geofence, place, find("placetypes", "placestypeid", text(geofence, "placetypeid")).get("geofencesize").getAsDouble());
            }
        }
        if (Boolean.parseBoolean(args.get(0)) || Boolean.parseBoolean(args.get(3))) {
            values.add("formfields", form.get("formfields"));
        }
        values.add("geofenceName", geofence.get("geofencename"));
        out.add("geofencePojo", geofence);
        out.add("ackPojo", ack("OK", geofence.get("geofenceid").getAsInt(), ""));
        out.add("formInstanceId", values.get("formInstanceId"));
        return out;
    }

    private static void locate(JsonObject geofence, JsonObject place, double meters) {
        double latitude = place.get("latitude").getAsDouble();
        double longitude = place.get("longitude").getAsDouble();
        double dLat = meters / 111320.0;
        double dLon = meters / (111320.0 * Math.cos(Math.toRadians(latitude)));
        JsonArray points = new JsonArray();
        for (int[] corner : new int[][]{{1, -1}, {1, 1}, {-1, 1}, {-1, -1}}) {
            JsonObject point = new JsonObject();
            point.addProperty("latitude", latitude + corner[0] * dLat);
            point.addProperty("longitude", longitude + corner[1] * dLon);
            points.add(point);
        }
        geofence.add("geofencename", place.get("poiname"));
        geofence.addProperty("latitude", latitude);
        geofence.addProperty("longitude", longitude);
        geofence.add("geofencepointPojos", points);
    }

    private Handler store(String collection, String idField) {
        return (ex, args) -> {
            JsonObject record = ex.json().getAsJsonObject();
            int id = nextId();
            record.addProperty(idField, id);
            String formInstance = has(record, "formSavePojo") ? String.valueOf(nextId()) : "";
            record.addProperty("forminstanceid", formInstance);
            keep(collection, record);
            return ack("OK", id, formInstance);
        };
    }

    private Handler assigned(String collection, String idField) {
        return (ex, args) -> {
            JsonArray ids = user(ex).getAsJsonArray(collection);
            JsonArray items = new JsonArray();
            for (JsonElement item : data.getAsJsonArray(collection)) {
                if (ids.contains(item.getAsJsonObject().get(idField))) {
                    items.add(item);
                }
            }
            return items;
        };
    }

    private JsonObject checkinProfile(JsonObject user) {
        return orEmpty(has(user, "checkinprofileid") ? find("checkinprofiles", "checkinprofileid", text(user, "checkinprofileid")) : null);
    }

    private JsonObject user(Exchange ex) {
        String userId = ex.params.get("userid");
        if (userId == null) {
            String cookie = ex.header("Cookie");
            Matcher session = Pattern.compile("JSESSIONID=([^;\\s]+)").matcher(cookie == null ? "" : cookie);
            Integer sessionUser = session.find() ? sessions.get(session.group(1)) : null;
            if (sessionUser == null) {
                throw new HttpError(401, "Not logged in");
            }
            userId = sessionUser.toString();
        }
        return userById(userId);
    }

    private JsonObject userById(String userId) {
        JsonObject user = find("users", "userid", userId);
        if (user == null) {
            throw new HttpError(404, "No user " + userId);
        }
        return user;
    }

    private JsonObject find(String collection, String field, String value) {
        for (JsonElement item : data.getAsJsonArray(collection)) {
            if (text(item.getAsJsonObject(), field).equals(value)) {
                return item.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject findStored(String collection, String field, String value) {
        for (JsonObject item : stored.getOrDefault(collection, Collections.<JsonObject>emptyList())) {
            if (text(item, field).equals(value)) {
                return item;
            }
        }
        return null;
    }

    private void keep(String collection, JsonObject record) {
        stored.computeIfAbsent(collection, k -> new ArrayList<JsonObject>()).add(record);
    }

    private int nextId() {
        return ++lastId;
    }

    private static JsonObject orEmpty(JsonObject object) {
        return object == null ? new JsonObject() : object;
    }

    private static boolean has(JsonObject object, String field) {
        return object.has(field) && !object.get(field).isJsonNull();
    }

    private static String text(JsonObject object, String field) {
        return has(object, field) ? object.get(field).getAsString() : "";
    }

    private static JsonObject ack(String status, Integer id, String message) {
        JsonObject ack = new JsonObject();
        ack.addProperty("status", status);
        if (id != null) {
            ack.addProperty("id", id);
        }
        ack.addProperty("message", message);
        return ack;
    }
}
