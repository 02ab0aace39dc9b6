package com.prirofen.app.database.dao;

import com.android.lib.utils.Logger;
import com.prirofen.app.database.DatabaseManager;
import com.prirofen.app.database.entities.TaskSyncTime;

import java.util.ArrayList;
import java.util.List;

public class TaskSyncTimeDAO {

	private final static String TAG = "TaskSyncTimeDAO";

	public void save(TaskSyncTime taskSyncTime) {
		try {
			DatabaseManager.getInstance().getHelper().getTaskSyncTimesDao().createOrUpdate(taskSyncTime);
		} catch (Exception ex) {
			Logger.e(TAG, "save:- " + ex.getMessage(), true);
		}
	}

	public void update(TaskSyncTime taskSyncTime) {
		try {
			DatabaseManager.getInstance().getHelper().getTaskSyncTimesDao().update(taskSyncTime);
		} catch (Exception ex) {
			Logger.e(TAG, "update:- " + ex.getMessage(), true);
		}
	}

	public List<TaskSyncTime> findByProperty(String propertyName, Object value) {
		List<TaskSyncTime> list = new ArrayList<TaskSyncTime>();
		try {
			list = DatabaseManager.getInstance().getHelper().getTaskSyncTimesDao().queryForEq(propertyName, value);
		} catch (Exception ex) {
			Logger.e(TAG, "findByProperty:- " + ex.getMessage(), true);
		}
		return list;
	}
}
