/*
 * Wraps the ORMLite DAO for Notification rows, fetching it from the DatabaseManager singleton's
 * helper on each call, and every method catches and logs any exception instead of throwing. Failed
 * reads come back as an empty list, null or zero, so a caller cannot tell a failure from an empty
 * table. Read state lives in the "read" column: changeToRead marks all unread rows at once, and
 * getNonReadCount counts the rows still false.
 */
package com.prirofen.app.database.dao;

import com.android.lib.utils.Logger;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.prirofen.app.database.DatabaseManager;
import com.prirofen.app.database.entities.Notification;

import java.util.ArrayList;
import java.util.List;

public class NotificationDAO {

	private static final String TAG = "NotificationDAO";

	/**
	 * create inserts a new row; update below writes an existing row matched by its id.
	 */
	public void save(Notification pinst) {
		try {
			DatabaseManager.getInstance().getHelper().getNotificationDAO().create(pinst);
		} catch (Exception e) {
			Logger.d(TAG, "save:- " + e.toString(), true);
		}
	}

	/**
	 * Returns at most 500 rows, sorted ascending by the notificationid column, so any rows past
	 * the 500th in that order are not returned.
	 */
	public List<Notification> getAllRecords() {
		List<Notification> userLocations = new ArrayList<Notification>();
		try {

			QueryBuilder<Notification, Integer> notificationQueryBuilder = DatabaseManager.getInstance().getHelper()
					.getNotificationDAO().queryBuilder();
			notificationQueryBuilder.orderBy("notificationid", true);
			notificationQueryBuilder.limit(Long.valueOf(500));

			userLocations = notificationQueryBuilder.query();
		} catch (Exception ex) {
			Logger.e(TAG, "getAllRecords:- " + ex.toString(), true);
		}
		return userLocations;
	}

	/**
	 * Returns null both when no row has this id and when the query throws.
	 */
	public Notification getSingleRecord(int id) {
		Notification pinst = null;
		try {
			pinst = DatabaseManager.getInstance().getHelper().getNotificationDAO().queryForId(id);
		} catch (Exception ex) {
			Logger.e(TAG, "fetchRecords:- " + ex.toString(), true);
		}
		return pinst;
	}

	public void deleteRecord(int id) {
		try {
			DatabaseManager.getInstance().getHelper().getNotificationDAO().deleteById(id);
		} catch (Exception ex) {
			Logger.d(TAG, "deleteRecordd :- " + ex.toString(), true);
		}
	}

	public void deleteRecord(Notification pinst) {
		try {
			DatabaseManager.getInstance().getHelper().getNotificationDAO().delete(pinst);
		} catch (Exception ex) {
			Logger.d(TAG, "deleteRecord:- " + ex.toString(), true);
		}
	}

	/**
	 * Counts every row in the table and returns 0 if the count fails.
	 */
	public long getRecordCount() {
		long count = 0;
		try {
			count = DatabaseManager.getInstance().getHelper().getNotificationDAO().countOf();
		} catch (Exception ex) {
			Logger.e(TAG, "DB FORMCount:- " + ex.toString(), true);
		}
		return count;		
	}

	public void update(Notification pinst) {		

		try {
			DatabaseManager.getInstance().getHelper().getNotificationDAO().update(pinst);
		} catch (Exception e) {
			Logger.d(TAG, "save:- " + e.toString(), true);
		}

	}
	/**
	 * propertyname is used as a column name in the WHERE clause. An unknown column makes the
	 * builder throw, and the method then returns an empty list.
	 */
	public List<Notification> getRecordsByProperty(String propertyname,Object value) {
		List<Notification> userLocations = new ArrayList<>();
		try {

			QueryBuilder<Notification, Integer> notificationQueryBuilder = DatabaseManager.getInstance().getHelper().getNotificationDAO()
					.queryBuilder();
            notificationQueryBuilder.where().eq(propertyname,value);            
			userLocations = notificationQueryBuilder.query();
		} catch (Exception ex) {
			Logger.e(TAG, "getAllRecords:- " + ex.toString(), true);
		}
		return userLocations;
	}
	/**
	 * Runs as a single UPDATE that sets read to true where it is false, so no rows are loaded into
	 * memory. Afterwards getNonReadCount gives 0 until new unread rows are saved.
	 */
	public void changeToRead() {
		try {
			UpdateBuilder<Notification, Integer> notificationUpdateBuilder = DatabaseManager.getInstance().getHelper().getNotificationDAO().updateBuilder();
			notificationUpdateBuilder.where().eq("read", false);
			notificationUpdateBuilder.updateColumnValue("read",true);
			notificationUpdateBuilder.update();
		} catch (Exception ex) {
			Logger.e(TAG, "getAllRecords:- " + ex.toString(), true);
		}
	}
	/**
	 * The primitive count is autoboxed on return, so the result is never null and is 0 on failure.
	 */
	public Long getNonReadCount() {
		long count = 0;
		try {
			QueryBuilder<Notification, Integer> notificationQueryBuilder = DatabaseManager.getInstance().getHelper().getNotificationDAO()
					.queryBuilder();
			notificationQueryBuilder.where().eq("read", false);
			count= notificationQueryBuilder.countOf();
		} catch (Exception ex) {
			Logger.e(TAG, "getNonReadCount:- " + ex.toString(), true);
		}
		return count;
	}
	/**
	 * Deletes every row but keeps the table itself. The null check skips the clear when the DAO
	 * has no connection source.
	 */
	public void clearAllRecord() {
		try {
			ConnectionSource cs = DatabaseManager.getInstance().getHelper().getNotificationDAO().getConnectionSource();
			if (cs != null)
				TableUtils.clearTable(cs, Notification.class);
		} catch (Exception ex) {
			Logger.d(TAG, "deleteRecord:- " + ex.toString(), true);
		}		
	}

}
