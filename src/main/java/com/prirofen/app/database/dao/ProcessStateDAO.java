/*
 * Wraps the ORMLite DAO for ProcessState rows, reached through the DatabaseManager helper on every
 * call. Every method swallows and logs its exceptions and falls back to a default: an empty list,
 * null, 0, or no effect. A failure therefore looks the same as "no data".
 */
package com.prirofen.app.database.dao;

import com.android.lib.utils.Logger;
import com.j256.ormlite.stmt.QueryBuilder;
import com.prirofen.app.database.DatabaseManager;
import com.prirofen.app.database.entities.ProcessState;

import java.util.ArrayList;
import java.util.List;

public class ProcessStateDAO {

	private final static String TAG = "ProcessStateDAO";

	/**
	 * create inserts a new row. A duplicate id or any other failure is only logged.
	 */
	public void save(ProcessState state) {
		try {
			DatabaseManager.getInstance().getHelper().getProcessStateDao()
					.create(state);
		} catch (Exception ex) {
			Logger.e(TAG, "save:- " + ex.getMessage(), true);
		}
	}

	public List<ProcessState> getAllRecords() {
		// Starts as an empty list so that callers never receive null, even when queryForAll
		// throws.
		List<ProcessState> list = new ArrayList<ProcessState>();
		try {
			list = DatabaseManager.getInstance().getHelper()
					.getProcessStateDao().queryForAll();
		} catch (Exception ex) {
			Logger.e(TAG, "getAllRecords:- " + ex.getMessage(), true);
		}
		return list;
	}

	/**
	 * Returns null both when the id matches no row and when the lookup fails.
	 */
	public ProcessState getSingleRecord(int id) {
		ProcessState state = null;
		try {
			state = DatabaseManager.getInstance().getHelper()
					.getProcessStateDao().queryForId(id);
		} catch (Exception ex) {
			Logger.e(TAG, "fetchRecords:- " + ex.getMessage(), true);
		}
		return state;
	}

	public void deleteRecord(int id) {
		try {
			// deleteById returns the number of rows removed, 0 for an unknown id. That number is
			// logged at debug level and then dropped.
			int deleted = DatabaseManager.getInstance().getHelper()
					.getProcessStateDao().deleteById(id);
			Logger.d(TAG, "deleteRecord:- " + deleted, false);
		} catch (Exception ex) {
			Logger.e(TAG, "deleteRecordd :- " + ex.getMessage(), true);
		}
	}

	public void deleteRecord(ProcessState state) {
		try {
			// Removes the row whose id equals the id of state.
			int deleted = DatabaseManager.getInstance().getHelper()
					.getProcessStateDao().delete(state);
			Logger.d(TAG, "deleteRecord:- " + deleted, false);
		} catch (Exception ex) {
			Logger.e(TAG, "deleteRecord:- " + ex.getMessage(), true);
		}
	}

	public long getRecordCount() {
		long count = 0;
		try {
			// On any error this returns 0, which is indistinguishable from an empty table.
			count = DatabaseManager.getInstance().getHelper()
					.getProcessStateDao().countOf();
		} catch (Exception ex) {
			Logger.e(TAG, "getRecordCount:- " + ex.getMessage(), true);
		}
		return count;
	}

	/**
	 * Rewrites the row with the same id as state. A missing row leaves the table unchanged.
	 */
	public void update(ProcessState state) {
		try {
			DatabaseManager.getInstance().getHelper().getProcessStateDao()
					.update(state);
		} catch (Exception ex) {
			Logger.e(TAG, "update:- " + ex.getMessage(), true);
		}
	}

	/**
	 * propertyName must be a column name, and rows are matched on equality only. A bad column name
	 * is logged and yields an empty list.
	 */
	public List<ProcessState> getRecords(String propertyName, Object value) {
		List<ProcessState> list = new ArrayList<ProcessState>();
		try {
			QueryBuilder<ProcessState, Integer> queryBuilder = DatabaseManager
					.getInstance().getHelper().getProcessStateDao()
					.queryBuilder();
			queryBuilder.where().eq(propertyName, value);
			list = queryBuilder.query();
		} catch (Exception ex) {
			Logger.e(TAG, "getAllRecords:- " + ex.getMessage(), true);
		}
		return list;
	}

	/**
	 * Inserts when state's id is unset or not yet in the table, and otherwise updates that row.
	 */
	public void saveorupdate(ProcessState state) {
		try {
			DatabaseManager.getInstance().getHelper().getProcessStateDao()
					.createOrUpdate(state);
		} catch (Exception ex) {
			Logger.e(TAG, "saveorupdate:- " + ex.getMessage(), true);
		}

	}

}
