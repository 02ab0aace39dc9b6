package com.prirofen.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.prirofen.TestBackend.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.android.lib.data.LocationData;
import com.android.lib.utils.BluetoothManager;
import com.google.gson.JsonObject;
import com.prirofen.TestBackend;
import com.prirofen.activity.ProcessActivity;
import com.prirofen.activity.ProcessFormActivity;
import com.prirofen.activity.R;
import com.prirofen.activity.ReportWebActivity;
import com.prirofen.app.database.dao.FormDAO;
import com.prirofen.app.database.dao.GeofenceDAO;
import com.prirofen.app.database.dao.ImagesDAO;
import com.prirofen.app.database.dao.ProcessDefinitionDAO;
import com.prirofen.app.database.dao.ProcessInstanceDAO;
import com.prirofen.app.database.dao.StateInstanceDAO;
import com.prirofen.app.database.entities.Form;
import com.prirofen.app.database.entities.Images;
import com.prirofen.app.database.entities.StateInstance;
import com.prirofen.server.actions.RestService;
import com.prirofen.utils.AppPreferencesUtil;
import com.prirofen.utils.AppUtil;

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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import de.greenrobot.event.EventBus;

import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.function.Function;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class ProcessTest {

    @Rule
    public TestBackend server = new TestBackend();

    private Application app;

    @Before
    public void loginAndSync() throws Exception {
        app = RuntimeEnvironment.getApplication();
        ready();
        AppPreferencesUtil.getInstance(app).setInt("USERID", 0);
        AppPreferencesUtil.getInstance(app).setString("SP_ACCESS", "");
        signIn(false);
        assertEquals(1, AppPreferencesUtil.getUserId());
        RestService.get(app).getProcessDefinitionList();
        RestService.get(app).getFormList();
        RestService.get(app).getGeofenceList();
        RestService.get(app).getKeys("1");
        await(() -> new ProcessDefinitionDAO().getSingleRecord(201) != null && new FormDAO().getSingleRecord(101) != null
                && new GeofenceDAO().getRecordCount() == 2 && !new AppUtil().getAWSAccessKey().isEmpty());
    }

    @After
    public void tearDown() {
        forgetStatics();
    }

    @Test
    public void processInstanceWithOneFilledStateIsSavedAndUploadedWithTheReturnedIds() throws Exception {
        ProcessFormActivity form = openMeetingForm();
        assertEquals("Customer name", new JSONArray(form.getFormData()).getJSONObject(0).getString("label"));
        assertEquals("[]", form.getFormFieldRulesJSON());
        String values = "[{\"id\":\"1\",\"name\":\"Customer name\",\"value\":\"R. Kumar\",\"controlType\":\"Text\"}]";
        int stateInstanceId = new JSONObject(form.addStateInstance(values, values)).getInt("id");
        assertEquals(values, form.getFormView(stateInstanceId));
        form.moveToReports(values);
        Intent report = shadowOf(app).getNextStartedActivity();
        assertEquals(ReportWebActivity.class.getName(), report.getComponent().getClassName());
        assertEquals(values, report.getStringExtra("json"));
        assertEquals("Meeting", new JSONObject(form.getStateName(stateInstanceId)).getString("name"));
        int id = new StateInstanceDAO().getSingleRecord(stateInstanceId).getProcessinstance().getId();
        ProcessActivity process = Robolectric.buildActivity(ProcessActivity.class).setup().get();
        process.endProcessInstance("{\"processinstanceid\":" + id + ",\"formid\":0,\"stateid\":213}");
        assertTrue(new ProcessInstanceDAO().getSingleRecord(id).getProcessComplete());

        upload();

        String serverId = new ProcessInstanceDAO().getSingleRecord(id).getProcessinstanceid().toString();
        assertTrue(server.backend().stored("processinstances").stream().anyMatch(p -> p.get("processinstanceid").getAsString().equals(serverId)
                && p.get("instancename").getAsString().equals("Visit 1") && p.get("processid").getAsInt() == 201));
        List<JsonObject> sentStates = server.backend().stored("stateinstances").stream()
                .filter(state -> state.get("processinstanceid").getAsString().equals(serverId)).collect(Collectors.toList());
        assertEquals(3, sentStates.size());
        JsonObject meeting = sentStates.get(1);
        assertEquals(212, meeting.get("processstateid").getAsInt());
        assertEquals(values, meeting.get("formjson").getAsString());
        assertEquals(meeting.get("stateinstanceid").getAsInt(), new StateInstanceDAO().getSingleRecord(stateInstanceId).getStateinstanceid().intValue());
        assertEquals(213, sentStates.get(2).get("processstateid").getAsInt());
    }

    @Test
    public void formWithAPrinterFieldListsThePairedPrintersWhenSaved() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        BluetoothDevice printer = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        shadowOf(printer).setName("Counter printer");
        BluetoothAdapter adapter = BluetoothManager.getInstance(app).getBluetoothAdapter();
        shadowOf(adapter).setBondedDevices(new HashSet<BluetoothDevice>(Arrays.asList(printer)));
        shadowOf(adapter).setEnabled(true);
        ProcessFormActivity form = openMeetingForm();
        form.containsPrinterField();
        bridge(() -> form.addStateInstance("[]", "[]"));
        idle();
        assertEquals("Counter printer", ShadowAlertDialog.getLatestAlertDialog().getListView().getAdapter().getItem(0));
    }

    @Test
    public void imageCapturedForAFieldIsUploadedToS3WithItsKey() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        ProcessFormActivity form = openMeetingForm();
        form.openCamera("3");
        Intent camera = shadowOf(form).getNextStartedActivityForResult().intent;
        try (FileOutputStream out = new FileOutputStream(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath())) {
            out.write(server.backend().s3Object("effyusers", "1.jpeg"));
        }
        shadowOf(form).receiveResult(camera, Activity.RESULT_OK, null);
        assertTrue(form.checkImage("3"));
        String fileName = form.getImageName("3");

        int stateInstanceId = new JSONObject(form.addStateInstance("[]", "[{\"id\":\"3\",\"value\":\"" + fileName + "\"}]")).getInt("id");
        StateInstance state = new StateInstanceDAO().getSingleRecord(stateInstanceId);
        Images image = new ImagesDAO().getImagesOfStateinstance(state).get(0);
        assertEquals(3, image.getFormfieldid().intValue());
        assertFalse(image.getUploaded());
        assertTrue(form.getImagesFromStateInstanceId(String.valueOf(stateInstanceId), "3").startsWith("data:image/jpeg;base64,"));

        upload();
        state = new StateInstanceDAO().getSingleRecord(stateInstanceId);
        state.setUploadedTime(new Date(System.currentTimeMillis() - 3 * 60 * 1000));
        new StateInstanceDAO().update(state);
        upload();
        uploadImages();

        assertNotNull(server.backend().s3Object("effyformimages", "Mobile/Form/" + state.getStateinstanceid() + "/3/" + fileName));
        assertTrue(new ImagesDAO().getSingleRecord(image.getImagesid()).getUploaded());
    }

    @Test
    public void startingOrOpeningAStateWhoseLocationRuleIsNotMetIsRefusedWithTheMessage() throws Exception {
        EventBus.getDefault().removeStickyEvent(LocationData.class);
        ProcessActivity process = Robolectric.buildActivity(ProcessActivity.class).setup().get();
        int instances = new ProcessInstanceDAO().getAllRecords().size();
        String start = "{\"processid\":201,\"laststateid\":211,\"instancename\":\"Visit 1\"}";
        assertFalse(new JSONObject(process.addProcessInstance(start)).getBoolean("success"));
        idle();
        assertEquals(instances, new ProcessInstanceDAO().getAllRecords().size());
        assertEquals("javascript:notifyError('" + app.getString(R.string.recentlocation) + "')", web(process).getLastLoadedUrl());

        EventBus.getDefault().post(new LocationData(location(13.5, 77.0)));
        int id = new JSONObject(process.addProcessInstance(start)).getInt("processinstanceid");
        shadowOf(app).clearNextStartedActivities();
        process.openForm("{\"processinstanceid\":" + id + ",\"formid\":101,\"stateid\":212}");
        idle();
        assertNull(shadowOf(process).getNextStartedActivity());
        assertEquals("javascript:notifyError('" + app.getString(R.string.outofgeofence) + "')", web(process).getLastLoadedUrl());
    }

    @Test
    public void orderOfTwoProductsKeepsAndSubmitsTheValuesOfEachWithItsId() throws Exception {
        Form order = new FormDAO().getSingleRecord(101);
        order.setFormtype("Order Management");
        new FormDAO().update(order);
        Function<String, Object> page = script(openMeetingForm("orderForm.html"), "orderForm.html");
        page.apply("pick({productid: 7}); el('f1').value = 'Soap'; pick({productid: 9}); el('f1').value = 'Oil'; pick({productid: 7})");
        assertEquals("Soap", page.apply("v('f1')"));
        page.apply("save()");
        List<StateInstance> states = new StateInstanceDAO().getAllRecords();
        JSONArray sent = new JSONArray(states.get(states.size() - 1).getFormjson());
        assertEquals(6, sent.length());
        for (int i = 0; i < 6; i++)
            assertEquals(i < 3 ? 7 : 9, sent.getJSONObject(i).getInt("productid"));
        assertEquals("Soap", sent.getJSONObject(0).getString("value"));
        assertEquals("Oil", sent.getJSONObject(3).getString("value"));
    }

    private ProcessFormActivity openMeetingForm() throws Exception {
        return openMeetingForm("processform.html");
    }

    private ProcessFormActivity openMeetingForm(String page) throws Exception {
        at(12.9716, 77.5946);
        ProcessActivity process = Robolectric.buildActivity(ProcessActivity.class).setup().get();
        assertEquals(201, new JSONArray(process.getProcessList()).getJSONObject(0).getInt("processdefinitionid"));
        JSONObject started = new JSONObject(process.addProcessInstance("{\"processid\":201,\"laststateid\":211,\"instancename\":\"Visit 1\"}"));
        assertTrue(started.getBoolean("success"));
        int id = started.getInt("processinstanceid");
        assertTrue(process.getInstanceList().contains("{\"processinstanceid\":" + id + ",\"instancename\":\"Visit 1\",\"laststateid\":211,"));

        process.openForm("{\"processinstanceid\":" + id + ",\"formid\":101,\"stateid\":212}");
        Intent next = shadowOf(process).getNextStartedActivity();
        assertEquals(ProcessFormActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<ProcessFormActivity> form = Robolectric.buildActivity(ProcessFormActivity.class, next).create();
        assertTrue(web(form.get()).getLastLoadedUrl().startsWith("file:///android_asset/www/html/" + page));
        return form.start().postCreate(null).resume().visible().get();
    }
}
