/*
 * Manages Settings rows through the ORMLite Dao from DatabaseManager's helper, fetching it in each
 * call so the class keeps no state besides its tag. All methods log and swallow exceptions,
 * returning an empty list, null or zero, so callers see failures only in the log. Wiping the table
 * goes through the helper rather than the Dao.
 */
package com.prirofen.app.database.dao;

import com.android.lib.utils.Logger;
import com.j256.ormlite.dao.Dao;
import com.prirofen.app.database.DatabaseManager;
import com.prirofen.app.database.entities.Settings;

import java.util.ArrayList;
import java.util.List;

public class SettingsDAO {
	private static final String TAG = "SettingsDAO";
	public SettingsDAO() {	}
	/**
	 * Creates a new row; a failed insert, such as a duplicate id, leaves only a debug log entry.
	 */
	public   void save(Settings objsettings)
	{
		try {
			Dao<Settings, Integer> genericDao = DatabaseManager.getInstance().getHelper().getSettingsDao();
			genericDao.create(objsettings);
		} catch (Exception e) {
			Logger.d(TAG, "save:- " + e.toString(), true);
		}
	}
	/**
	 * A failed query returns the initial empty list, never null.
	 */
	public   List<Settings> getAllRecords() {
		List<Settings> settingsList = new ArrayList<Settings>();
		try {
			Dao<Settings, Integer> genericDao = DatabaseManager.getInstance().getHelper().getSettingsDao();
			settingsList = genericDao.queryForAll();
		} catch (Exception e) {
			Logger.e(TAG, "getAllRecords:- " + e.toString(), true);
		}
		return settingsList;
	}
	/**
	 * Null means either no row with this id or a failed lookup.
	 */
	public   Settings getSingleRecord(int id) {
		Settings objsettings = null;
		try {
			Dao<Settings, Integer> genericDao =DatabaseManager.getInstance().getHelper().getSettingsDao();
			objsettings = genericDao.queryForId(id);
		} catch (Exception e) {
			Logger.e(TAG, "fetchRecords:- " + e.toString(), true);
		}
		return objsettings;
	}
	public   void deleteRecord(int id) {
		try {
			Dao<Settings, Integer> genericDao = DatabaseManager.getInstance().getHelper().getSettingsDao();
			genericDao.deleteById(id);
		} catch (Exception e) {
			Logger.d(TAG,  "deleteRecordd :- " + e.toString(), true);
		}
	}
	public void deleteRecord(Settings objsettings) {
		try {
			Dao<Settings, Integer> genericDao =DatabaseManager.getInstance().getHelper().getSettingsDao();
			genericDao.delete(objsettings);
		} catch (Exception e) {
			Logger.d(TAG, "deleteRecord:- " + e.toString(), true);
		}
	}
	/**
	 * Returns zero on failure as well as for an empty table.
	 */
	public  long getRecordCount(){
		long count = 0;
		try {
			Dao<Settings, Integer> genericDao = DatabaseManager.getInstance().getHelper().getSettingsDao();
			count = genericDao.countOf();
		} catch (Exception ex) {
			Logger.e(TAG,  "DB FORMCount:- " + ex.toString(), true);
		}
		return count;
	}
	/**
	 * Updates the stored row with the entity's id; errors are logged under the "save" label.
	 */
	public   void update(Settings objsettings)
	{
		try {
			Dao<Settings, Integer> genericDao = DatabaseManager.getInstance().getHelper().getSettingsDao();
			genericDao.update(objsettings);
		} catch (Exception e) {
			Logger.d(TAG, "save:- " + e.toString(), true);
		}
	}

	/**
	 * Passes Settings.class to the helper's clearTableData; errors here are also logged under the
	 * "save" label.
	 */
	public void clearTableData() {
		try {
			DatabaseManager.getInstance().getHelper().clearTableData(Settings.class);
		} catch (Exception e) {
			Logger.d(TAG, "save:- " + e.toString(), true);
		}
	}
}
