/*
 * Stores and reads SOSDetails rows through the ORMLite Dao from DatabaseManager's helper, which
 * each method looks up again, so instances hold no state of their own. Each method catches any
 * exception and logs it with toString, which keeps the exception class in the message. It then
 * returns an empty list, null or zero rather than throwing.
 */
package com.prirofen.app.database.dao;

import com.android.lib.utils.Logger;
import com.j256.ormlite.dao.Dao;
import com.prirofen.app.database.DatabaseManager;
import com.prirofen.app.database.entities.SOSDetails;

import java.util.ArrayList;
import java.util.List;

public class SOSDetailsDAO{
	private static final String TAG = "SOSDetailsDAO";
	public SOSDetailsDAO()
	{
	}
	/**
	 * Inserts a new row; a failure is logged at debug level and not reported to the caller.
	 */
	public   void save(SOSDetails objsosdetails)
	{
		try {
			Dao<SOSDetails, Integer> genericDao = DatabaseManager.getInstance().getHelper().getSOSDetailsDao();
			genericDao.create(objsosdetails);
		} catch (Exception e) {
			Logger.d(TAG, "save:- " + e.toString(), true);
		}
	}

	/**
	 * A failed query returns the initial empty list, not null.
	 */
	public   List<SOSDetails> getAllRecords() {
		List<SOSDetails> sosphonenoList = new ArrayList<SOSDetails>();
		try {
			Dao<SOSDetails, Integer> genericDao = DatabaseManager.getInstance().getHelper().getSOSDetailsDao();
			sosphonenoList = genericDao.queryForAll();
		} catch (Exception e) {
			Logger.e(TAG, "getAllRecords:- " + e.toString(), true);
		}
		return sosphonenoList;
	}
	/**
	 * Returns null both when no row has this id and when the query fails.
	 */
	public   SOSDetails getSingleRecord(int id) {
		SOSDetails objsosphoneno = null;
		try {
			Dao<SOSDetails, Integer> genericDao =DatabaseManager.getInstance().getHelper().getSOSDetailsDao();
			objsosphoneno = genericDao.queryForId(id);
		} catch (Exception e) {
			Logger.e(TAG, "fetchRecords:- " + e.toString(), true);
		}
		return objsosphoneno;
	}

	public   void deleteRecord(int id) {
		try {
			Dao<SOSDetails, Integer> genericDao = DatabaseManager.getInstance().getHelper().getSOSDetailsDao();
			genericDao.deleteById(id);
		} catch (Exception e) {
			Logger.d(TAG,  "deleteRecordd :- " + e.toString(), true);
		}
	}
	public void deleteRecord(SOSDetails object) {
		try {
			Dao<SOSDetails, Integer> genericDao =DatabaseManager.getInstance().getHelper().getSOSDetailsDao();
			genericDao.delete(object);

		} catch (Exception e) {
			Logger.d(TAG, "deleteRecord:- " + e.toString(), true);
		}
	}

	/**
	 * Zero means either no rows or a failed count.
	 */
	public  long getRecordCount(){
		long count = 0;
		try {
			Dao<SOSDetails, Integer> genericDao = DatabaseManager.getInstance().getHelper().getSOSDetailsDao();
			count = genericDao.countOf();
		} catch (Exception ex) {
			Logger.e(TAG,  "DB FORMCount:- " + ex.toString(), true);
		}
		return count;
	}
	/**
	 * Updates the row matching the entity's id; failures are logged under the same "save" label
	 * that save uses, so the log alone does not tell the two apart.
	 */
	public   void update(SOSDetails objsosdetails)
	{
		try {
			Dao<SOSDetails, Integer> genericDao = DatabaseManager.getInstance().getHelper().getSOSDetailsDao();
			genericDao.update(objsosdetails);
		} catch (Exception e) {
			Logger.d(TAG, "save:- " + e.toString(), true);
		}
	}
}
