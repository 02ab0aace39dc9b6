/*
 * Wraps the ORMLite DAO for TempTaskInstance rows, fetched from the DatabaseManager singleton's
 * helper on every call, with inserts, id lookups, deletes, counts and a few filtered queries. Each
 * method catches any exception, logs it and falls back to a default: an empty list, null, zero, or
 * no change. Callers therefore cannot tell a failed query from one that found nothing. The class
 * keeps no state apart from its log tag.
 */
package com.prirofen.app.database.dao;

import com.android.lib.utils.Logger;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.prirofen.app.database.DatabaseManager;
import com.prirofen.app.database.entities.TempTaskInstance;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TempTaskInstanceDAO {

	private final static String TAG = "TempTempTaskInstanceDAO";

	public void save(TempTaskInstance tempTaskInstance) {
		try {
			DatabaseManager.getInstance().getHelper().getTempTaskInstanceDAO().create(tempTaskInstance);
		} catch (Exception ex) {
			Logger.d(TAG, "save:- " + ex.getMessage(), true);
		}
	}

	public List<TempTaskInstance> getAllRecords() {
		List<TempTaskInstance> tempTaskInstanceList = new ArrayList<TempTaskInstance>();
		try {
			tempTaskInstanceList = DatabaseManager.getInstance().getHelper().getTempTaskInstanceDAO().queryForAll();
		} catch (Exception ex) {
			Logger.e(TAG, "getAllRecords:- " + ex.getMessage(), true);
		}
		return tempTaskInstanceList;
	}

	/**
	 * Returns null both when no row has this id and when the query fails.
	 */
	public TempTaskInstance getSingleRecord(int id) {
		TempTaskInstance tempTaskInstance = null;
		try {
			tempTaskInstance = DatabaseManager.getInstance().getHelper().getTempTaskInstanceDAO().queryForId(id);
		} catch (Exception ex) {
			Logger.e(TAG, "getSingleRecord:- " + ex.getMessage(), true);
		}
		return tempTaskInstance;
	}

	/**
	 * The property is used as a column name in a "column = value" condition. A name the table
	 * lacks makes the query fail, which ends in the catch and an empty list.
	 */
	public List<TempTaskInstance> findByProperty(String property, Object value) {
		List<TempTaskInstance> taskList = new ArrayList<TempTaskInstance>();
		try {
			QueryBuilder<TempTaskInstance, Integer> tempTaskInstanceQueryBuilder = DatabaseManager.getInstance()
			        .getHelper().getTempTaskInstanceDAO().queryBuilder();
			tempTaskInstanceQueryBuilder.where().eq(property, value);
			taskList = tempTaskInstanceQueryBuilder.query();
		} catch (Exception ex) {
			Logger.e(TAG, "getSingleRecord:- " + ex.getMessage(), true);
		}
		return taskList;

	}

	public void deleteRecord(int id) {
		try {
			DatabaseManager.getInstance().getHelper().getTempTaskInstanceDAO().deleteById(id);
		} catch (Exception ex) {
			Logger.e(TAG, "deleteRecordd :- " + ex.getMessage(), true);
		}

	}

	public void deleteRecord(TempTaskInstance tempTaskInstance) {
		try {
			DatabaseManager.getInstance().getHelper().getTempTaskInstanceDAO().delete(tempTaskInstance);
		} catch (Exception ex) {
			Logger.e(TAG, "deleteRecord:- " + ex.getMessage(), true);
		}

	}

	/**
	 * A failure yields 0, the same result as an empty table.
	 */
	public long getRecordCount() {
		long count = 0;
		try {
			count = DatabaseManager.getInstance().getHelper().getTempTaskInstanceDAO().countOf();
		} catch (Exception ex) {
			Logger.e(TAG, "getRecordCount:- " + ex.getMessage(), true);
		}

		return count;
	}

	/**
	 * Empties the whole table through the helper's clearTableData rather than through the
	 * per-entity DAO.
	 */
	public void clearTableData() {
		try {
			DatabaseManager.getInstance().getHelper().clearTableData(TempTaskInstance.class);

		} catch (Exception e) {
			Logger.d(TAG, "save:- " + e.toString(), true);
		}
	}

	/**
	 * Both conditions must hold: taskid equal to the given id and taskStartDate equal to the date
	 * argument. When several rows match, only the first in query order is returned. Null comes
	 * back when none match or the query fails.
	 */
	public TempTaskInstance findByTask(Integer taskid, String date) {
		List<TempTaskInstance> tempTaskList = new ArrayList<TempTaskInstance>();
		TempTaskInstance tempTaskInstance = null;
		try {
			QueryBuilder<TempTaskInstance, Integer> tempTaskInstanceQueryBuilder = DatabaseManager.getInstance()
			        .getHelper().getTempTaskInstanceDAO().queryBuilder();
			Where<TempTaskInstance, Integer> where = tempTaskInstanceQueryBuilder.where();
			where.eq("taskid", taskid).and().eq("taskStartDate", date);
			tempTaskList = tempTaskInstanceQueryBuilder.query();
			if (!tempTaskList.isEmpty()) {
				tempTaskInstance = tempTaskList.get(0);
			}
		} catch (Exception ex) {
			Logger.e(TAG, "findByTask", ex, true);
		}
		return tempTaskInstance;

	}

	/**
	 * Picks rows whose instanciated flag is false and whose taskEnddate is earlier than the moment
	 * of the call. For example, an uninstanciated row that ended yesterday is returned, while one
	 * ending tomorrow is not.
	 */
	public List<TempTaskInstance> getPendingTaskInstances() {
		List<TempTaskInstance> taskList = new ArrayList<TempTaskInstance>();
		try {
			Date currDate = new Date();
			QueryBuilder<TempTaskInstance, Integer> tempTaskInstanceQueryBuilder = DatabaseManager.getInstance()
			        .getHelper().getTempTaskInstanceDAO().queryBuilder();
			tempTaskInstanceQueryBuilder.where().eq("instanciated", false).and().lt("taskEnddate", currDate);
			taskList = tempTaskInstanceQueryBuilder.query();
		} catch (Exception ex) {
			Logger.e(TAG, "findByProperties:- " + ex.getMessage(), true);
		}
		return taskList;
	}

	/**
	 * Counts rows in the database without loading them: formValues_id must be set and
	 * startUploaded still false. Returns 0 on failure.
	 */
	public Long getTaskFormPending() {
		Long pending = 0L;
		try {
			QueryBuilder<TempTaskInstance, Integer> tempTaskInstanceQueryBuilder = DatabaseManager.getInstance()
			        .getHelper().getTempTaskInstanceDAO().queryBuilder();
			tempTaskInstanceQueryBuilder.where().isNotNull("formValues_id").and().eq("startUploaded", false);
			pending = tempTaskInstanceQueryBuilder.countOf();
		} catch (Exception ex) {
			Logger.e(TAG, "getTaskFormPending:- " + ex.getMessage(), true);
		}
		return pending;
	}

	/**
	 * ORMLite update matches the row by the entity's id and inserts nothing when no such row
	 * exists.
	 */
	public void update(TempTaskInstance tempTaskInstance) {
		try {
			DatabaseManager.getInstance().getHelper().getTempTaskInstanceDAO().update(tempTaskInstance);
		} catch (Exception ex) {
			Logger.d(TAG, "update:- " + ex.getMessage(), true);
		}
	}

}
