package com.prirofen.app.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.prirofen.app.data.UserData;
import com.prirofen.app.database.dao.TaskInstanceDAO;
import com.prirofen.app.database.dao.UserDetailsDAO;
import com.prirofen.app.database.entities.ProcessInstance;
import com.prirofen.app.database.entities.TaskInstance;
import com.prirofen.app.database.entities.Userdetails;
import com.prirofen.app.server.data.LoginResponsePojo;
import com.prirofen.utils.AppUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {

    private final TaskInstanceDAO taskInstanceDAO = new TaskInstanceDAO();

    @Before
    public void clearTables() {
        DatabaseHelper helper = DatabaseManager.getInstance().getHelper();
        helper.clearTableData(TaskInstance.class);
        helper.clearTableData(Userdetails.class);
    }

    private TaskInstance instance(int taskid, Date started, boolean startUploaded, boolean endUploaded, Integer processInstanceId) {
        TaskInstance instance = new TaskInstance();
        instance.setTaskid(taskid);
        instance.setTaskStarted(started);
        instance.setCompleted(false);
        instance.setStatus("Started");
        instance.setStartUploaded(startUploaded);
        instance.setEndUploaded(endUploaded);
        instance.setProcessInstanceID(processInstanceId);
        taskInstanceDAO.save(instance);
        return instance;
    }

    @Test
    public void findsTodaysInstanceOfATask() {
        Date now = new Date();
        Calendar yesterday = Calendar.getInstance();
        yesterday.setTime(now);
        yesterday.add(Calendar.DAY_OF_MONTH, -1);

        instance(901, yesterday.getTime(), true, true, null);
        TaskInstance today = instance(901, now, false, false, null);
        instance(902, now, false, false, null);
        instance(903, yesterday.getTime(), true, true, null);

        assertTrue(today.getId() > 0);
        TaskInstance found = taskInstanceDAO.findByTask(901, now);
        assertNotNull(found);
        assertEquals(today.getId(), found.getId());
        assertEquals(902, taskInstanceDAO.findByTask(902, now).getTaskid());
        assertNull(taskInstanceDAO.findByTask(903, now));
        assertNotNull(taskInstanceDAO.findByTask(903, yesterday.getTime()));
        assertNull(taskInstanceDAO.findByTask(904, now));
        assertEquals(2, taskInstanceDAO.getTaskInstanceCount(901));
    }

    @Test
    public void reportsInstancesStillToUpload() {
        ProcessInstance processInstance = new ProcessInstance(77);
        TaskInstance pending = instance(910, new Date(), true, false, 77);
        instance(911, new Date(), true, true, 78);

        assertTrue(taskInstanceDAO.hasTaskInstanceWithUploadFalse(processInstance));
        Map<String, Object> notUploaded = Collections.<String, Object>singletonMap("endUploaded", false);
        List<TaskInstance> toUpload = taskInstanceDAO.findByProperties(notUploaded);
        assertEquals(1, toUpload.size());
        assertEquals(pending.getId(), toUpload.get(0).getId());

        pending.setEndUploaded(true);
        taskInstanceDAO.update(pending);
        assertFalse(taskInstanceDAO.hasTaskInstanceWithUploadFalse(processInstance));
        assertTrue(taskInstanceDAO.findByProperties(notUploaded).isEmpty());
    }

    @Test
    public void savedLoginResponseIsReadBackByGetUserData() {
        Gson gson = new Gson();
        LoginResponsePojo loginResponsePojo = gson.fromJson("{\"status\":\"OK\",\"userid\":\"12\",\"accountid\":\"3\","
                + "\"assetid\":\"45\",\"assetname\":\"Van 7\",\"sessionid\":\"ABC123\",\"timezone\":\"Asia/Kolkata\","
                + "\"checkin\":true,\"appmenu\":[],\"plannerSettings\":\"[]\",\"packageJSON\":\"[]\"}", LoginResponsePojo.class);

        loginResponsePojo.setUsername("field.user");
        loginResponsePojo.setPassword("secret");
        loginResponsePojo.setImei("358240051111110");
        Userdetails userdetails = new Userdetails();
        userdetails.setDatetime(new Date());
        userdetails.setLoginJSON(gson.toJson(loginResponsePojo));
        userdetails.setPlannerSettingsJSON(loginResponsePojo.getPlannerSettings());
        new UserDetailsDAO().saveorupdate(userdetails);

        UserData userData = new AppUtil().getUserData();
        assertEquals("358240051111110", userData.getImei());
        assertEquals("12", userData.getUserId());
        assertEquals("45", userData.getAssetId());
        assertEquals("ABC123", userData.getSessionId());
        JsonObject user = gson.toJsonTree(userData).getAsJsonObject();
        assertEquals("field.user", user.get("username").getAsString());
        assertEquals("Van 7", user.get("assetname").getAsString());
        assertEquals("3", user.get("accountid").getAsString());
        assertFalse(userData.isEmpty());
    }
}
