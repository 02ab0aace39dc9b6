package com.prirofen.app.database.dao;

import com.android.lib.utils.Logger;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.prirofen.app.database.DatabaseManager;
import com.prirofen.app.database.entities.ProcessInstance;
import com.prirofen.app.database.entities.TaskInstance;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class TaskInstanceDAO {

	private final static String TAG = "TaskInstanceDAO";

	public void save(TaskInstance instance) {
		try {
			DatabaseManager.getInstance().getHelper().getTaskInstanceDAO().create(instance);
		} catch (Exception ex) {
			Logger.e(TAG, "save:- " + ex.getMessage(), true);
		}
	}

	public void update(TaskInstance instance) {
		try {
			DatabaseManager.getInstance().getHelper().getTaskInstanceDAO().update(instance);
		} catch (Exception ex) {
			Logger.e(TAG, "update:- " + ex.getMessage(), true);
		}
	}

	public void deleteRecord(TaskInstance instance) {
		try {
			DatabaseManager.getInstance().getHelper().getTaskInstanceDAO().delete(instance);
		} catch (Exception ex) {
			Logger.e(TAG, "deleteRecord:- " + ex.getMessage(), true);
		}
	}

	public void clearTableData() {
		try {
			DatabaseManager.getInstance().getHelper().clearTableData(TaskInstance.class);
		} catch (Exception ex) {
			Logger.e(TAG, "clearTableData:- " + ex.getMessage(), true);
		}
	}

	public TaskInstance findByTask(Integer taskid, Date day) {
		TaskInstance instance = null;
		try {
			QueryBuilder<TaskInstance, Integer> queryBuilder = DatabaseManager.getInstance().getHelper()
					.getTaskInstanceDAO().queryBuilder();
			queryBuilder.where().eq("taskid", taskid).and().between("taskStarted", dayStart(day), dayEnd(day));
			queryBuilder.orderBy("taskStarted", false);
			instance = queryBuilder.queryForFirst();
		} catch (Exception ex) {
			Logger.e(TAG, "findByTask:- " + ex.getMessage(), true);
		}
		return instance;
	}

	public List<TaskInstance> findByProperty(String propertyName, Object value) {
		List<TaskInstance> list = new ArrayList<TaskInstance>();
		try {
			list = DatabaseManager.getInstance().getHelper().getTaskInstanceDAO().queryForEq(propertyName, value);
		} catch (Exception ex) {
			Logger.e(TAG, "findByProperty:- " + ex.getMessage(), true);
		}
		return list;
	}

	public List<TaskInstance> findByProperties(Map<String, Object> properties) {
		List<TaskInstance> list = new ArrayList<TaskInstance>();
		try {
			list = DatabaseManager.getInstance().getHelper().getTaskInstanceDAO().queryForFieldValues(properties);
		} catch (Exception ex) {
			Logger.e(TAG, "findByProperties:- " + ex.getMessage(), true);
		}
		return list;
	}

	public TaskInstance getTaskInstance(int processInstanceId) {
		TaskInstance instance = null;
		try {
			QueryBuilder<TaskInstance, Integer> queryBuilder = DatabaseManager.getInstance().getHelper()
					.getTaskInstanceDAO().queryBuilder();
			queryBuilder.where().eq("processInstanceID", processInstanceId);
			instance = queryBuilder.queryForFirst();
		} catch (Exception ex) {
			Logger.e(TAG, "getTaskInstance:- " + ex.getMessage(), true);
		}
		return instance;
	}

	public List<TaskInstance> taskCompleted() {
		List<TaskInstance> list = new ArrayList<TaskInstance>();
		try {
			Date today = new Date();
			QueryBuilder<TaskInstance, Integer> queryBuilder = DatabaseManager.getInstance().getHelper()
					.getTaskInstanceDAO().queryBuilder();
			queryBuilder.where().eq("completed", true).and().between("taskStarted", dayStart(today), dayEnd(today));
			list = queryBuilder.query();
		} catch (Exception ex) {
			Logger.e(TAG, "taskCompleted:- " + ex.getMessage(), true);
		}
		return list;
	}

	public boolean hasTaskInstanceWithUploadFalse(ProcessInstance processInstance) {
		boolean hasInstance = false;
		try {
			QueryBuilder<TaskInstance, Integer> queryBuilder = DatabaseManager.getInstance().getHelper()
					.getTaskInstanceDAO().queryBuilder();
			Where<TaskInstance, Integer> where = queryBuilder.where();
			where.and(where.eq("processInstanceID", processInstance.getId()),
					where.or(where.eq("startUploaded", false), where.eq("endUploaded", false)));
			hasInstance = queryBuilder.countOf() > 0;
		} catch (Exception ex) {
			Logger.e(TAG, "hasTaskInstanceWithUploadFalse:- " + ex.getMessage(), true);
		}
		return hasInstance;
	}

	public List<TaskInstance> getAllTaskByInstance(Date day) {
		List<TaskInstance> list = new ArrayList<TaskInstance>();
		try {
			QueryBuilder<TaskInstance, Integer> queryBuilder = DatabaseManager.getInstance().getHelper()
					.getTaskInstanceDAO().queryBuilder();
			queryBuilder.where().between("taskStarted", dayStart(day), dayEnd(day));
			list = queryBuilder.query();
		} catch (Exception ex) {
			Logger.e(TAG, "getAllTaskByInstance:- " + ex.getMessage(), true);
		}
		return list;
	}

	public Long getTaskFormPending() {
		Long pending = 0L;
		try {
			QueryBuilder<TaskInstance, Integer> queryBuilder = DatabaseManager.getInstance().getHelper()
					.getTaskInstanceDAO().queryBuilder();
			queryBuilder.where().isNotNull("formValues_id").and().eq("startUploaded", false);
			pending = queryBuilder.countOf();
		} catch (Exception ex) {
			Logger.e(TAG, "getTaskFormPending:- " + ex.getMessage(), true);
		}
		return pending;
	}

	public long getTaskInstanceCount(Integer taskid) {
		long count = 0;
		try {
			QueryBuilder<TaskInstance, Integer> queryBuilder = DatabaseManager.getInstance().getHelper()
					.getTaskInstanceDAO().queryBuilder();
			queryBuilder.where().eq("taskid", taskid);
			count = queryBuilder.countOf();
		} catch (Exception ex) {
			Logger.e(TAG, "getTaskInstanceCount:- " + ex.getMessage(), true);
		}
		return count;
	}

	private Date dayStart(Date day) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(day);
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		return cal.getTime();
	}

	private Date dayEnd(Date day) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(dayStart(day));
		cal.add(Calendar.DAY_OF_MONTH, 1);
		cal.add(Calendar.MILLISECOND, -1);
		return cal.getTime();
	}
}
