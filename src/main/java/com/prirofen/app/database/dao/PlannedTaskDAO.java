package com.prirofen.app.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.android.lib.utils.DateTime;
import com.android.lib.utils.Logger;
import com.google.gson.Gson;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.prirofen.app.database.DatabaseManager;
import com.prirofen.app.database.entities.Notification;
import com.prirofen.app.database.entities.PlannedTask;
import com.prirofen.app.database.entities.TaskInstance;
import com.prirofen.app.server.data.PlannedTaskPojo;
import com.prirofen.utils.AppUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Set;

import org.json.JSONObject;
import org.quartz.CronExpression;

/**
 * Data access for PlannedTask rows. Every method catches and logs its own exceptions, so callers
 * never see a failure: they get an empty list, null, 0, or nothing changed.
 */
public class PlannedTaskDAO {

	private static final String TAG = "PlannedTaskDAO";

	public void save(PlannedTask transientInstance) {
		try {
			Dao<PlannedTask, Integer> plannedTaskDAO = DatabaseManager.getInstance().getHelper().getPlannedTaskDAO();
			plannedTaskDAO.create(transientInstance);
		} catch (Exception ex) {
			Logger.d(TAG, "save:- " + ex.getMessage(), true);
		}
	}

	/**
	 * Inserts the row, or updates it when a row with the same id already exists.
	 */
	public void attachDirty(PlannedTask instance) {
		try {
			Dao<PlannedTask, Integer> plannedTaskDAO = DatabaseManager.getInstance().getHelper().getPlannedTaskDAO();
			plannedTaskDAO.createOrUpdate(instance);

		} catch (Exception ex) {
			Logger.d(TAG, "attachDirty:- " + ex.getMessage(), true);
		}
	}

	/**
	 * Converts server task pojos inside one non-exclusive transaction. It returns the TASK
	 * notifications it stored, one for each new task whose id is not in taskIds. If anything
	 * throws before the commit point, the list comes back empty and the transaction is rolled
	 * back.
	 */
	public List<Notification> save(List<PlannedTaskPojo> plannedTasksPojos, Set<Integer> taskIds) {

		List<Notification> save = new ArrayList<Notification>();
		try {
			DatabaseManager.getInstance().getHelper().getPlannedTaskDAO();
			SQLiteDatabase db = DatabaseManager.getInstance().getHelper().getWritableDatabase();

			PlannedTask plannedTask;
			boolean committed = false;
			try {
				db.beginTransactionNonExclusive();

				Gson gson = new Gson();
				Logger.e(TAG, "5 task1:- " + new java.util.Date(), false);
				// Read once before the loop and never updated. A taskid repeated within
				// plannedTasksPojos is therefore processed each time it appears.
				Set<Integer> taskidexsist = getAllTaskIds();
				Logger.e(TAG, "5.1 task1:- " + new java.util.Date(), false);
				GeofenceDAO geofenceDAO = new GeofenceDAO();
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				Set<Integer> geofenceId = new HashSet<Integer>();
				Date today = new Date();
				TaskInstanceDAO taskinstancedao = new TaskInstanceDAO();
				ListIterator<PlannedTaskPojo> iteratorpojos = plannedTasksPojos.listIterator();
				while (iteratorpojos.hasNext()) {
					PlannedTaskPojo plannedTaskPojo = iteratorpojos.next();
					plannedTask = new PlannedTask();
					// Tasks already stored are skipped entirely, so they get no TaskInstance and
					// no notification, even when they are absent from taskIds.
					if (taskidexsist.contains(plannedTaskPojo.getTaskid())) {
						continue;
					}
					plannedTask.setTaskid(plannedTaskPojo.getTaskid());
					plannedTask.setTaskname(plannedTaskPojo.getTaskname());
					plannedTask.setDescription(plannedTaskPojo.getDescription());

					plannedTask.setTaskProcessesjson(gson.toJson(plannedTaskPojo.getTaskProcessPojos()).toString());
					plannedTask.setGeofenceid(plannedTaskPojo.getTaskplaceid());

					plannedTask.setTriggerduration(plannedTaskPojo.getTriggerduration());
					plannedTask.setPlannedtaskjson(gson.toJson(plannedTaskPojo));
					plannedTask.setTriggerexpression(plannedTaskPojo.getTriggerexpression());
					plannedTask.setRepeatType(plannedTaskPojo.getRepeatType());
					plannedTask.setToleranceBefore(plannedTaskPojo.getToleranceBefore());
					plannedTask.setToleranceAfter(plannedTaskPojo.getToleranceAfter());
					// Server timestamps must match "yyyy-MM-dd HH:mm:ss". A ParseException here
					// aborts and rolls back the whole batch.
					if (plannedTaskPojo.getTaskenddatetime() != null)
						plannedTask.setTaskEndTime(sdf.parse(plannedTaskPojo.getTaskenddatetime()));
					if (plannedTaskPojo.getTaskstartdatetime() != null)
						plannedTask.setTaskStartTime(sdf.parse(plannedTaskPojo.getTaskstartdatetime()));
					plannedTask.setToday(false);
					geofenceId.add(plannedTaskPojo.getTaskplaceid());

					if (plannedTaskPojo.getReminderBefore() != null) {
						plannedTask.setRemindBefore(plannedTaskPojo.getReminderBefore());
					}

					// A today's TaskInstance is created only when the server sends a status and
					// none exists yet. Its start time is then required, because parsing null
					// throws and fails the batch.
					if (plannedTaskPojo.getStatus() != null) {

						TaskInstance findprevious = taskinstancedao.findByTask(plannedTaskPojo.getTaskid(), today);

						if (findprevious == null) {
							// No instance for today yet: record the one reported by the server

							TaskInstance instance = new TaskInstance();
							instance.setTaskid(plannedTaskPojo.getTaskid());
							instance.setProcessInstanceID(null);
							instance.setTaskStarted(sdf.parse(plannedTaskPojo.getTaskInstanceStartTime()));
							instance.setCompleted(false);
							instance.setStatus(plannedTaskPojo.getStatus());
							instance.setLatitude(null);
							instance.setLongitude(null);
							instance.setPlacename(null);
							// Both start and end are marked as already uploaded.
							instance.setStartUploaded(true);
							instance.setEndUploaded(true);
							taskinstancedao.save(instance);
						}

					}
					if (!taskIds.contains(plannedTask.getTaskid())) {
						// notify
						Calendar calnext = Calendar.getInstance();
						calnext.add(Calendar.DAY_OF_MONTH, -1);
						calnext.set(Calendar.HOUR_OF_DAY, 23);
						calnext.set(Calendar.MINUTE, 59);
						calnext.set(Calendar.SECOND, 59);

						// An expression Quartz cannot parse throws and rolls back every task in
						// the batch.
						CronExpression dailytrigger = new CronExpression(plannedTask.getTriggerexpression());
						Date nextDate = dailytrigger.getNextValidTimeAfter(calnext.getTime());

						JSONObject jsonObject = new JSONObject(gson.toJson(plannedTaskPojo));

						// When the cron has no future firing, the notification is still stored,
						// just without "firstTime".
						if (nextDate != null) {
							Calendar cal = Calendar.getInstance();
							cal.setTime(nextDate);
							DateTime dt = new DateTime();
							// Only a positive trigger duration makes firstTime carry a time of
							// day; otherwise it is a bare date.
							if (plannedTask.getTriggerduration() != null && plannedTask.getTriggerduration() > 0) {
								jsonObject.put("firstTime", dt.getDateTimeInFormat(nextDate, "yyyy-MM-dd HH:mm:ss"));
							} else {
								jsonObject.put("firstTime", dt.getDateTimeInFormat(nextDate, "yyyy-MM-dd"));
							}

						}
						Notification notification = new Notification();
						NotificationDAO employeeNotificationDAO = new NotificationDAO();
						notification.setMessage(jsonObject.toString());
						notification.setDatetime(new java.util.Date());
						notification.setRead(false);
						notification.setNotifcationkey("TASK");
						employeeNotificationDAO.save(notification);
						save.add(notification);
					}
				}
				Logger.e(TAG, "6 task1:- " + new java.util.Date(), false);

				// The commit is flagged before the geofence fetch. A later failure no longer
				// empties the returned list, and endTransaction in the finally block still
				// commits.
				db.setTransactionSuccessful();
				committed = true;
				AppUtil appUtil = new AppUtil();

				// Geofences are fetched only for place ids that have no local record. This runs
				// while the transaction is still open.
				for (Integer id : geofenceId) {
					if (geofenceDAO.getSingleRecord(id) == null) {
						appUtil.getSingleGeofence(id);
					}
				}

				Logger.e(TAG, "7 task1:- " + new java.util.Date(), false);
			} catch (Exception ex) {

				Logger.d(TAG, "save:- " + ex.getMessage(), true);
				// Notifications saved before a pre-commit failure are rolled back, so they must
				// not be reported to the caller.
				if (!committed) {
					save.clear();
				}

			} finally {

				db.endTransaction();
			}

		} catch (Exception ex) {

			Logger.d(TAG, "save:- " + ex.getMessage(), true);
		}
		return save;
	}

	public List<PlannedTask> getAllRecords() {

		List<PlannedTask> records = new ArrayList<PlannedTask>();
		try {
			Dao<PlannedTask, Integer> plannedTaskDAO = DatabaseManager.getInstance().getHelper().getPlannedTaskDAO();
			records = plannedTaskDAO.queryForAll();
		} catch (Exception ex) {

			Logger.e(TAG, "getAllRecords:- " + ex.getMessage(), true);
		}
		return records;
	}

	/**
	 * With no ORDER BY, SQLite does not define which rows fill the limit.
	 */
	public List<PlannedTask> getRecords(long noOfRecords) {

		List<PlannedTask> records = new ArrayList<PlannedTask>();
		try {
			Dao<PlannedTask, Integer> plannedTaskDAO = DatabaseManager.getInstance().getHelper().getPlannedTaskDAO();
			QueryBuilder<PlannedTask, Integer> builder = plannedTaskDAO.queryBuilder();
			builder.limit(noOfRecords);
			records = builder.query();

		} catch (Exception ex) {

			Logger.e(TAG, "getRecords:- " + ex.getMessage(), true);
		}
		return records;
	}

	/**
	 * Looks up by the DAO id. Returns null both when the row is absent and on error.
	 */
	public PlannedTask getSingleRecord(int taskid) {

		PlannedTask record = null;
		try {
			Dao<PlannedTask, Integer> plannedTaskDAO = DatabaseManager.getInstance().getHelper().getPlannedTaskDAO();
			record = plannedTaskDAO.queryForId(taskid);
		} catch (Exception ex) {

			Logger.e(TAG, "getSingleRecord:- " + ex.getMessage(), true);
		}
		return record;
	}

	/**
	 * propertyName is a column name, not a Java field name.
	 */
	public List<PlannedTask> findByProperty(String propertyName, Object value) {
		List<PlannedTask> records = new ArrayList<PlannedTask>();
		try {
			Dao<PlannedTask, Integer> plannedTaskDAO = DatabaseManager.getInstance().getHelper().getPlannedTaskDAO();
			QueryBuilder<PlannedTask, Integer> queryBuilder = plannedTaskDAO.queryBuilder();
			queryBuilder.where().eq(propertyName, value);
			records = queryBuilder.query();
		} catch (Exception ex) {

			Logger.e(TAG, "findByProperty:- " + ex.getMessage(), true);
		}
		return records;
	}

	public void deleteRecord(int taskId) {

		try {
			Dao<PlannedTask, Integer> plannedTaskDAO = DatabaseManager.getInstance().getHelper().getPlannedTaskDAO();
			plannedTaskDAO.deleteById(taskId);
		} catch (Exception ex) {

			Logger.e(TAG, "deleteRecord :- " + ex.getMessage(), true);
		}

	}

	public void deleteRecord(PlannedTask transientInstance) {

		try {
			Dao<PlannedTask, Integer> plannedTaskDAO = DatabaseManager.getInstance().getHelper().getPlannedTaskDAO();
			plannedTaskDAO.delete(transientInstance);
		} catch (Exception ex) {

			Logger.e(TAG, "deleteRecord:- " + ex.getMessage(), true);
		}

	}

	public long getRecordCount() {
		long noOfRecords = 0;
		try {
			Dao<PlannedTask, Integer> plannedTaskDAO = DatabaseManager.getInstance().getHelper().getPlannedTaskDAO();
			noOfRecords = plannedTaskDAO.countOf();
		} catch (Exception ex) {

			Logger.e(TAG, "getRecordCount:- " + ex.getMessage(), true);
		}
		return noOfRecords;
	}

	/**
	 * Keeps only the planned tasks that have a task instance for the current date and deletes
	 * every other row. With no such instances, the table is emptied.
	 */
	public void clearTableData() {
		try {
			List<Integer> taskids = new ArrayList<Integer>();
			TaskInstanceDAO instancedao = new TaskInstanceDAO();
			List<TaskInstance> taskinstance = instancedao.getAllTaskByInstance(new java.util.Date());
			if (!taskinstance.isEmpty()) {
				Iterator<TaskInstance> iterator = taskinstance.iterator();
				while (iterator.hasNext()) {
					TaskInstance instance = iterator.next();
					taskids.add(instance.getTaskid());
				}
				Dao<PlannedTask, Integer> Dao = DatabaseManager.getInstance().getHelper().getPlannedTaskDAO();
				DeleteBuilder<PlannedTask, Integer> builder = Dao.deleteBuilder();
				builder.where().notIn("taskid", taskids);
				builder.delete();
			} else {
				DatabaseManager.getInstance().getHelper().clearTableData(PlannedTask.class);
			}

		} catch (Exception e) {
			Logger.d(TAG, "clearTableData:- " + e.toString(), true);
		}
	}

	public void update(PlannedTask task) {
		try {
			Dao<PlannedTask, Integer> plannedTaskDAO = DatabaseManager.getInstance().getHelper().getPlannedTaskDAO();
			plannedTaskDAO.update(task);
		} catch (Exception ex) {

			Logger.d(TAG, "update:- " + ex.getMessage(), true);
		}

	}

	/**
	 * Clears the today flag on every row, with no where clause.
	 */
	public void updateTodayToFalse() {
		try {
			Dao<PlannedTask, Integer> plannedTaskDAO = DatabaseManager.getInstance().getHelper().getPlannedTaskDAO();
			UpdateBuilder<PlannedTask, Integer> updateBuilder = plannedTaskDAO.updateBuilder();
			updateBuilder.updateColumnValue("today", false);
			updateBuilder.update();
		} catch (Exception ex) {

			Logger.d(TAG, "updateTodayToFalse:- " + ex.getMessage(), true);
		}

	}

	public void updateToToday(Integer taskId) {
		try {
			Dao<PlannedTask, Integer> plannedTaskDAO = DatabaseManager.getInstance().getHelper().getPlannedTaskDAO();
			UpdateBuilder<PlannedTask, Integer> updateBuilder = plannedTaskDAO.updateBuilder();
			updateBuilder.updateColumnValue("today", true);
			updateBuilder.where().eq("taskid", taskId);
			updateBuilder.update();
		} catch (Exception ex) {
			Logger.d(TAG, "updateToToday:- " + ex.getMessage(), true);
		}
	}

	/**
	 * Reads ids with a raw query on the "plannedtask" table. Returns an empty set on error.
	 */
	public Set<Integer> getAllTaskIds() {
		Set<Integer> XMapoflist = new HashSet<Integer>();
		try {
			String query = "select taskid from plannedtask";
			SQLiteDatabase DB = DatabaseManager.getInstance().getHelper().getReadableDatabase();
			Cursor cursor = DB.rawQuery(query, null);
			if (cursor.moveToFirst()) {
				do {
					XMapoflist.add(cursor.getInt(cursor.getColumnIndex("taskid")));
				} while (cursor.moveToNext());
			}
			cursor.close();

		} catch (Exception ex) {
			Logger.d(TAG, "getAllTaskIds:- " + ex.getMessage(), true);
		}

		return XMapoflist;
	}

	/**
	 * Returns the first row matching taskid, or null when there is none or the query fails.
	 */
	public PlannedTask getPlanedTask(int taskid) {

		List<PlannedTask> listPlannedTasks = new ArrayList<PlannedTask>();

		try {
			Dao<PlannedTask, Integer> plannedTaskDAO = DatabaseManager.getInstance().getHelper().getPlannedTaskDAO();
			QueryBuilder<PlannedTask, Integer> queryBuilder = plannedTaskDAO.queryBuilder();
			queryBuilder.where().eq("taskid", taskid);

			List<PlannedTask> Plannedtasks = queryBuilder.query();

			if (Plannedtasks.size() > 0) {

				return Plannedtasks.get(0);
			} else {
				return null;
			}

		} catch (Exception ex) {

			Logger.e(TAG, "getPlanedTask:- " + ex.getMessage(), true);

		}
		return null;

	}

}
