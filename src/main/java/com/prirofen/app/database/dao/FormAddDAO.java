/*
 * Performs create, read, delete, count and update on FormAdd rows through the ORM DAO, which is
 * obtained from the DatabaseManager helper on every call. Failures are caught and written straight
 * to the Android log, so reads return an empty list, null or 0 and writes silently do nothing.
 */
package com.prirofen.app.database.dao;

import android.util.Log;

import com.prirofen.app.database.DatabaseManager;
import com.prirofen.app.database.entities.FormAdd;

import java.util.ArrayList;
import java.util.List;

public class FormAddDAO {
	
	private static final String TAG = "FormAddDAO";
	
	/**
	 * Save FormAdd type objects to database.
	 * @param formadd
	 * **/
	public void save(FormAdd formadd) {
		try {
			DatabaseManager.getInstance()
			.getHelper().getFormAddDAO().create(formadd);
		} catch (Exception e) {
			Log.d(TAG, "save:- " + e.toString());
		}
	}
	
	/**
	 * Get all FormAdd records.
	 * @return FormAdd List.
	 * **/
	public List<FormAdd> getAllRecords() {
		// The empty list is kept as the result when the query throws.
		List<FormAdd> formaddList = new ArrayList<FormAdd>();
		try {
			formaddList = DatabaseManager.getInstance()
					.getHelper().getFormAddDAO().queryForAll();

		} catch (Exception e) {
			Log.e(TAG, "getAllRecords:- " + e.toString());
		}
		return formaddList;
	}
	
	public FormAdd getSingleRecord(int id) {
		FormAdd formadd = null;
		try {
			// null means either that no row has this id or that the query failed.
			formadd = DatabaseManager.getInstance().getHelper().getFormAddDAO()
					.queryForId(id);
		} catch (Exception e) {
			Log.e(TAG, "fetchRecords:- " + e.toString());
		}
		return formadd;
	}
	
	public void deleteRecord(int id) {
		try {
			// The number of deleted rows returned by deleteById is discarded, so a missing id goes
			// unnoticed.
			DatabaseManager.getInstance().getHelper().getFormAddDAO()
					.deleteById(id);
		} catch (Exception e) {
			Log.d(TAG, "deleteRecordd :- " + e.toString());
		}
	}
	
	public void deleteRecord(FormAdd formadd) {
		try {
			DatabaseManager.getInstance().getHelper().getFormAddDAO()
					.delete(formadd);
		} catch (Exception e) {
			Log.d(TAG, "deleteRecord:- " + e.toString());
		}
	}
	
	public long getRecordCount() {
		long count = 0;
		try {
			// countOf counts every row in the table; 0 is also what a failure returns.
			count = DatabaseManager.getInstance().getHelper().getFormAddDAO().countOf();
		} catch (Exception ex) {
			Log.e(TAG, "DB FORMCount:- " + ex.toString());
		}
		return count;
	}
	
	public void update(FormAdd formadd) {
		try {
			DatabaseManager.getInstance().getHelper().getFormAddDAO().update(formadd);
		} catch (Exception e) {
			Log.d(TAG, "save:- " + e.toString());
		}
	}
	

}
