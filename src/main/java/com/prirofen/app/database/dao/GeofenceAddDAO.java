/*
 * Wraps the ORMLite Dao for GeofenceAdd rows, fetched from DatabaseManager's helper on each call,
 * and offers create, read by id or all, delete by id or entity, count and update. Every method
 * catches any Exception and logs it, so failures show up only in the log and as an empty list,
 * null or zero.
 */
package com.prirofen.app.database.dao;

import com.android.lib.utils.Logger;
import com.j256.ormlite.dao.Dao;
import com.prirofen.app.database.DatabaseManager;
import com.prirofen.app.database.entities.GeofenceAdd;

import java.util.ArrayList;
import java.util.List;

public class GeofenceAddDAO {
	private static final String TAG = "GeofenceAddDAO";

	public void save(GeofenceAdd geofenceAdd) {
		try {
			DatabaseManager.getInstance().getHelper().getGeofenceAddDao()
					.create(geofenceAdd);

		} catch (Exception e) {
			Logger.d(TAG, "save:- " + e.toString(), true);

		}

	}

	public List<GeofenceAdd> getAllRecords() {

		List<GeofenceAdd> geofenceAddList = new ArrayList<GeofenceAdd>();
		try {

			geofenceAddList = DatabaseManager.getInstance().getHelper()
					.getGeofenceAddDao().queryForAll();
		} catch (Exception e) {
			Logger.e(TAG, "getAllRecords:- " + e.toString(), true);
		}

		return geofenceAddList;
	}

	public GeofenceAdd getSingleRecord(int id) {

		GeofenceAdd geofenceAdd = null;
		try {
			// queryForId yields null for an unknown id, so null here means either no such row or a
			// failed query.
			geofenceAdd = DatabaseManager.getInstance().getHelper()
					.getGeofenceAddDao().queryForId(id);

		} catch (Exception e) {
			Logger.e(TAG, "fetchRecords:- " + e.toString(), true);
		}
		return geofenceAdd;
	}

	public void deleteRecord(int id) {
		try {
			DatabaseManager.getInstance().getHelper().getGeofenceAddDao()
					.deleteById(id);
		} catch (Exception e) {

			Logger.d(TAG, "deleteRecordd :- " + e.toString(), true);
		}

	}

	public void deleteRecord(GeofenceAdd geofenceAdd) {
		try {
			DatabaseManager.getInstance().getHelper().getGeofenceAddDao()
					.delete(geofenceAdd);
		} catch (Exception e) {

			Logger.d(TAG, "deleteRecord:- " + e.toString(), true);
		}

	}

	public long getRecordCount() {

		long rowCount = 0;
		try {
			Dao<GeofenceAdd, Integer> geofenceAdd = DatabaseManager
					.getInstance().getHelper().getGeofenceAddDao();
			// countOf counts every row in the table; on failure the preset 0 is returned.
			rowCount = geofenceAdd.countOf();

		} catch (Exception ex) {
			Logger.e(TAG, "DB FORMCount:- " + ex.toString(), true);
		}

		return rowCount;
	}

	
	
	
	
	public void update(GeofenceAdd geofenceAdd) {

		try {
			DatabaseManager.getInstance().getHelper().getGeofenceAddDao()
					.update(geofenceAdd);

		} catch (Exception e) {
			Logger.d(TAG, "save:- " + e.toString(), true);

		}

	}
}
