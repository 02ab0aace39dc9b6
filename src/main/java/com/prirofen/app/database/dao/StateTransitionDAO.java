/*
 * Persists and reads StateTransition rows through the ORMLite Dao from DatabaseManager's helper.
 * The Dao is obtained fresh in each method, so instances hold no state beyond the log tag. Every
 * method catches any exception and logs its message, then returns an empty list, null or zero, or
 * simply returns. Callers never see an exception.
 */
package com.prirofen.app.database.dao;

import com.android.lib.utils.Logger;
import com.j256.ormlite.dao.Dao;
import com.prirofen.app.database.DatabaseManager;
import com.prirofen.app.database.entities.StateTransition;

import java.util.ArrayList;
import java.util.List;

public class StateTransitionDAO {

	private static final String TAG = "StateTransitionDAO";
	public StateTransitionDAO() {
	}
	/**
	 * Inserts a new row; any failure ends up only in the log.
	 */
	public   void save(StateTransition objstateTransition) {
		try {
			Dao<StateTransition, Integer> genericDao = DatabaseManager.getInstance().getHelper().getStateTransitionDao();
			genericDao.create(objstateTransition);
		} catch (Exception ex) {
			Logger.e(TAG, "save:- " + ex.getMessage(), true);
		}
	}
	/**
	 * Returns the initial empty list when the query fails.
	 */
	public   List<StateTransition> getAllRecords() {
		List<StateTransition> stateTransitionList = new ArrayList<StateTransition>();
		try {
			Dao<StateTransition, Integer> genericDao = DatabaseManager.getInstance().getHelper().getStateTransitionDao();
			stateTransitionList = genericDao.queryForAll();
		} catch (Exception ex) {
			Logger.e(TAG, "getAllRecords:- " + ex.getMessage(), true);
		}
		return stateTransitionList;
	}
	/**
	 * Null results from either a missing id or a failed query.
	 */
	public   StateTransition getSingleRecord(int id) {
		StateTransition objstateTransition = null;
		try {
			Dao<StateTransition, Integer> genericDao =DatabaseManager.getInstance().getHelper().getStateTransitionDao();
			objstateTransition = genericDao.queryForId(id);
		} catch (Exception ex) {
			Logger.e(TAG, "fetchRecords:- " + ex.getMessage(), true);
		}
		return objstateTransition;
	}

	/**
	 * Logs at debug level how many rows were removed: 1 for a stored id, 0 otherwise.
	 */
	public   void deleteRecord(int id) {
		try {
			Dao<StateTransition, Integer> genericDao = DatabaseManager.getInstance().getHelper().getStateTransitionDao();
			int count = genericDao.deleteById(id);
			Logger.d(TAG, "deleteRecord:- " + count, false);
		} catch (Exception ex) {
			Logger.e(TAG, "deleteRecordd :- " + ex.getMessage(), true);
		}
	}
	/**
	 * Deletes the row with the entity's id and logs the count removed.
	 */
	public void deleteRecord(StateTransition object) {
		try {
			Dao<StateTransition, Integer> genericDao =DatabaseManager.getInstance().getHelper().getStateTransitionDao();
			int count = genericDao.delete(object);
			Logger.d(TAG, "deleteRecord:- " + count, false);
		} catch (Exception ex) {
			Logger.e(TAG, "deleteRecord:- " + ex.getMessage(), true);
		}
	}
	/**
	 * Zero stands for both an empty table and a failure.
	 */
	public  long getRecordCount(){
		long count = 0;
		try {
			Dao<StateTransition, Integer> genericDao = DatabaseManager.getInstance().getHelper().getStateTransitionDao();
			count = genericDao.countOf();
		} catch (Exception ex) {
			Logger.e(TAG, "getRecordCount:- " + ex.getMessage(), true);
		}
		return count;
	}
	/**
	 * Writes the entity's fields to the row with its id; errors are logged and not rethrown.
	 */
	public   void update(StateTransition objstateTransition)
	{
		try {
			Dao<StateTransition, Integer> genericDao = DatabaseManager.getInstance().getHelper().getStateTransitionDao();
			genericDao.update(objstateTransition);
		} catch (Exception ex) {
			Logger.e(TAG, "update:- " + ex.getMessage(), true);
		}
	}
	/**
	 * Inserts when no row has the entity's id and updates that row otherwise, so it serves both
	 * first saves and later changes.
	 */
	public   void saveorupdate(StateTransition objstateTransition)
	{
		try {
			Dao<StateTransition, Integer> genericDao = DatabaseManager.getInstance().getHelper().getStateTransitionDao();
			genericDao.createOrUpdate(objstateTransition);
		} catch (Exception ex) {
			Logger.e(TAG, "saveorupdate:- " + ex.getMessage(), true);
		}
	}
}
