/*
 * Gives Userdetails rows create, read, update, delete and count wrappers over the ORMLite DAO
 * taken from DatabaseManager's helper, plus a create-or-update path. Each method logs and swallows
 * any exception, returning null, an empty list or zero instead.
 */
package com.prirofen.app.database.dao;

import com.android.lib.utils.Logger;
import com.prirofen.app.database.DatabaseManager;
import com.prirofen.app.database.entities.Userdetails;

import java.util.ArrayList;
import java.util.List;

public class UserDetailsDAO {

	private final static String TAG = "UserDetailsDAO";

	public void save(Userdetails userDetails) {
		try {
			DatabaseManager.getInstance().getHelper().getUserDetailsDAO().create(userDetails);
		} catch (Exception ex) {
			Logger.e(TAG, "save:- " + ex.getMessage(), true);
		}
	}

	public List<Userdetails> getAllRecords() {
		List<Userdetails> userDetailsList = new ArrayList<Userdetails>();
		try {
			userDetailsList = DatabaseManager.getInstance().getHelper().getUserDetailsDAO().queryForAll();
		} catch (Exception ex) {
			Logger.e(TAG, "getAllRecords:- " + ex.getMessage(), true);
		}
		return userDetailsList;
	}

	/**
	 * Null means either that no row has this id or that the query failed.
	 */
	public Userdetails getSingleRecord(int id) {
		Userdetails userDetails = null;
		try {
			userDetails = DatabaseManager.getInstance().getHelper().getUserDetailsDAO().queryForId(id);
		} catch (Exception ex) {
			Logger.e(TAG, "fetchRecords:- " + ex.getMessage(), true);
		}
		return userDetails;

	}

	/**
	 * Logs how many rows deleteById removed, so 0 in the log means no row had this id.
	 */
	public void deleteRecord(int id) {
		try {
			int deleted = DatabaseManager.getInstance().getHelper().getUserDetailsDAO().deleteById(id);
			Logger.d(TAG, "deleteRecord:- " + deleted, false);
		} catch (Exception ex) {
			Logger.e(TAG, "deleteRecordd :- " + ex.getMessage(), true);
		}

	}

	public void deleteRecord(Userdetails userDetails) {
		try {
			int deleted = DatabaseManager.getInstance().getHelper().getUserDetailsDAO().delete(userDetails);
			Logger.d(TAG, "deleteRecord:- " + deleted, false);
		} catch (Exception ex) {
			Logger.e(TAG, "deleteRecord:- " + ex.getMessage(), true);
		}

	}

	public long getRecordCount() {
		long count = 0;
		try {
			count = DatabaseManager.getInstance().getHelper().getUserDetailsDAO().countOf();
		} catch (Exception ex) {
			Logger.e(TAG, "getRecordCount:- " + ex.getMessage(), true);
		}

		return count;
	}

	/**
	 * Unlike saveorupdate, this changes nothing when no row with the entity's id exists.
	 */
	public void update(Userdetails userDetails) {
		try {
			DatabaseManager.getInstance().getHelper().getUserDetailsDAO().update(userDetails);
		} catch (Exception ex) {
			Logger.e(TAG, "update:- " + ex.getMessage(), true);
		}
	}

	/**
	 * createOrUpdate inserts when the entity's id is not yet in the table and updates that row
	 * otherwise. Calling it twice with the same object therefore leaves one row.
	 */
	public void saveorupdate(Userdetails userDetails) {
		try {
			DatabaseManager.getInstance().getHelper().getUserDetailsDAO().createOrUpdate(userDetails);
		} catch (Exception ex) {
			Logger.e(TAG, "saveorupdate:- " + ex.getMessage(), true);
		}
	}

}
