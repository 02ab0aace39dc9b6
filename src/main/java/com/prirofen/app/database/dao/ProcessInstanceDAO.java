/*
 * Wraps the ORMLite DAO for ProcessInstance rows, which each method gets anew through
 * DatabaseManager.getInstance().getHelper(). Each method catches any exception, logs it under TAG
 * and falls back to a default: an empty list for list queries, null for a single record, 0 for the
 * count, and nothing for writes. Callers therefore cannot tell a failed call from an empty result.
 * The class holds no state besides TAG, so one instance can serve any number of calls in any
 * order.
 */
package com.prirofen.app.database.dao;

import com.android.lib.utils.Logger;
import com.j256.ormlite.stmt.QueryBuilder;
import com.prirofen.app.database.DatabaseManager;
import com.prirofen.app.database.entities.ProcessInstance;

import java.util.ArrayList;
import java.util.List;

public class ProcessInstanceDAO {
	private final static String TAG = "ProcessInstanceDAO";

	/**
	 * create inserts a new row. A failed insert, for example one with an id that already exists,
	 * is only logged, and the caller gets no signal.
	 */
	public void save(ProcessInstance instance) {
		try {
			DatabaseManager.getInstance().getHelper().getProcessInstanceDao()
					.create(instance);
		} catch (Exception ex) {
			Logger.e(TAG, "save:- " + ex.getMessage(), true);
		}
	}

	public List<ProcessInstance> getAllRecords() {
		// Starts as an empty list so that a failed query returns an empty list instead of null.
		List<ProcessInstance> list = new ArrayList<ProcessInstance>();
		try {
			list = DatabaseManager.getInstance().getHelper()
					.getProcessInstanceDao().queryForAll();
		} catch (Exception ex) {
			Logger.e(TAG, "getAllRecords:- " + ex.getMessage(), true);
		}
		return list;
	}
	
	/**
	 * propertyname is passed straight to where().eq, so it must be a column name of the
	 * ProcessInstance table. An unknown column throws inside the try block, which logs the error
	 * and returns an empty list.
	 */
	public List<ProcessInstance> getRecordsByProperty(String propertyname, Object value)
	{
		List<ProcessInstance> list = new ArrayList<ProcessInstance>();
		try {
			QueryBuilder<ProcessInstance, Integer> queryBuilder = DatabaseManager.getInstance().getHelper()
					.getProcessInstanceDao().queryBuilder();
			queryBuilder.where().eq(propertyname, value);
			list = queryBuilder.query();
		} catch (Exception ex) {
			Logger.e(TAG, "getRecordsByProperty:- " + ex.getMessage(), true);
		}
		return list;
	
	}
	
	public List<ProcessInstance> getRecordsByProperties(String propertyname1,Object value1,String propertyname2, Object value2)
	{
		List<ProcessInstance> list = new ArrayList<ProcessInstance>();
		try {
			QueryBuilder<ProcessInstance, Integer> queryBuilder = DatabaseManager.getInstance().getHelper()
					.getProcessInstanceDao().queryBuilder();
			// Both equalities must hold, because they are joined with AND. A row that matches only
			// one of the two pairs is not returned.
			queryBuilder.where().eq(propertyname1, value1).and().eq(propertyname2, value2);
			list = queryBuilder.query();
		} catch (Exception ex) {
			Logger.e(TAG, "getRecordsByProperties:- " + ex.getMessage(), true);
		}
		return list;
	
	}
	
	/**
	 * queryForId returns null when no row has this id, the same value this method returns on an
	 * error.
	 */
	public ProcessInstance getSingleRecord(int id) {
		ProcessInstance instance = null;
		try {
			instance = DatabaseManager.getInstance().getHelper()
					.getProcessInstanceDao().queryForId(id);
		} catch (Exception ex) {
			Logger.e(TAG, "fetchRecords:- " + ex.getMessage(), true);
		}
		return instance;
	}

	public void deleteRecord(int id) {
		try {
			// deleteById returns the number of rows removed, which is 0 when the id is absent.
			// That count is only logged at debug level and is not returned.
			int deleted = DatabaseManager.getInstance().getHelper()
					.getProcessInstanceDao().deleteById(id);
			Logger.d(TAG, "deleteRecord:- " + deleted, false);
		} catch (Exception ex) {
			Logger.e(TAG, "deleteRecordd :- " + ex.getMessage(), true);
		}
	}

	public void deleteRecord(ProcessInstance instance) {
		try {
			// Deleting by entity matches on the entity's id field, so the other field values of
			// the passed object do not affect which row is removed.
			int deleted = DatabaseManager.getInstance().getHelper()
					.getProcessInstanceDao().delete(instance);
			Logger.d(TAG, "deleteRecord:- " + deleted, false);
		} catch (Exception ex) {
			Logger.e(TAG, "deleteRecord:- " + ex.getMessage(), true);
		}
	}

	public long getRecordCount() {
		long count = 0;
		try {
			// countOf runs a COUNT(*) over the whole table. An error returns 0, which looks the
			// same as an empty table.
			count = DatabaseManager.getInstance().getHelper()
					.getProcessInstanceDao().countOf();
		} catch (Exception ex) {
			Logger.e(TAG, "getRecordCount:- " + ex.getMessage(), true);
		}
		return count;
	}

	/**
	 * update rewrites the row whose id matches the instance. If no such row exists, nothing is
	 * written and no error is raised.
	 */
	public void update(ProcessInstance instance) {
		try {
			DatabaseManager.getInstance().getHelper().getProcessInstanceDao()
					.update(instance);
		} catch (Exception ex) {
			Logger.e(TAG, "update:- " + ex.getMessage(), true);
		}
	}

	/**
	 * This overload sorts the result by orderPropertyName. orderDirection true sorts ascending and
	 * false sorts descending. The filter works the same way as in the two-argument version.
	 */
	public List<ProcessInstance> getRecordsByProperty(String propertyName, Object value, String orderPropertyName, boolean orderDirection) {
		List<ProcessInstance> list = new ArrayList<>();
		try{
			QueryBuilder<ProcessInstance, Integer> queryBuilder = DatabaseManager.getInstance().getHelper().getProcessInstanceDao().queryBuilder();
			queryBuilder.where().eq(propertyName, value);
			queryBuilder.orderBy(orderPropertyName, orderDirection);
			list = queryBuilder.query();
		}
		catch(Exception e){
			Logger.e(TAG, "getRecordsByProperty:- " + e.getMessage(), true);
		}
		return list;
	}

	/**
	 * createOrUpdate inserts the row when its id is unset or not found, and otherwise updates the
	 * existing row.
	 */
	public void saveorupdate(ProcessInstance instance) {
		try {
			DatabaseManager.getInstance().getHelper().getProcessInstanceDao()
					.createOrUpdate(instance);
		} catch (Exception ex) {
			Logger.e(TAG, "saveorupdate:- " + ex.getMessage(), true);
		}

	}
}
