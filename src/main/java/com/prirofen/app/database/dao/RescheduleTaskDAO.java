/*
 * Stores RescheduleTask rows through the ORMLite DAO that the DatabaseManager helper provides.
 * Alongside the usual create, read, update and delete calls, which each log and swallow
 * exceptions, it answers whether a task already has a reschedule inside the current check-in
 * window. That window comes from the CheckinProfile that AppUtil returns, or falls back to the
 * span from the end of yesterday until now.
 */
package com.prirofen.app.database.dao;

import com.android.lib.utils.Logger;
import com.j256.ormlite.stmt.QueryBuilder;
import com.prirofen.app.database.DatabaseManager;
import com.prirofen.app.database.entities.CheckinProfile;
import com.prirofen.app.database.entities.RescheduleTask;
import com.prirofen.utils.AppUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class RescheduleTaskDAO {

	private final static String TAG = "RescheduleTaskDAO";


	/**
	 * create inserts a new row. Any failure is logged and not reported to the caller.
	 */
	public void save(RescheduleTask instance) {
		try {
			DatabaseManager.getInstance().getHelper().getRescheduleTaskDAO()
					.create(instance);
		} catch (Exception ex) {
			Logger.e(TAG, "save:- " + ex.getMessage(), true);
		}
	}
	

	public List<RescheduleTask> getAllRecords() {
		// Starts empty so that a failed query still returns a usable list.
		List<RescheduleTask> list = new ArrayList<RescheduleTask>();
		try {
			list = DatabaseManager.getInstance().getHelper()
					.getRescheduleTaskDAO().queryForAll();
		} catch (Exception ex) {
			Logger.e(TAG, "getAllRecords:- " + ex.getMessage(), true);
		}
		return list;
	}


	/**
	 * Gives null for an unknown id as well as on error.
	 */
	public RescheduleTask getSingleRecord(int id) {
		RescheduleTask instance = null;
		try {
			instance = DatabaseManager.getInstance().getHelper()
					.getRescheduleTaskDAO().queryForId(id);
		} catch (Exception ex) {
			Logger.e(TAG, "fetchRecords:- " + ex.getMessage(), true);
		}
		return instance;
	}


	public void deleteRecord(int id) {
		try {
			// The number of rows deleted is logged only, so callers cannot tell whether the id
			// existed.
			int deleted = DatabaseManager.getInstance().getHelper()
					.getRescheduleTaskDAO().deleteById(id);
			Logger.d(TAG, "deleteRecord:- " + deleted, false);
		} catch (Exception ex) {
			Logger.e(TAG, "deleteRecordd :- " + ex.getMessage(), true);
		}
	}


	public void deleteRecord(RescheduleTask instance) {
		try {
			int deleted = DatabaseManager.getInstance().getHelper()
					.getRescheduleTaskDAO().delete(instance);
			Logger.d(TAG, "deleteRecord:- " + deleted, false);
		} catch (Exception ex) {
			Logger.e(TAG, "deleteRecord:- " + ex.getMessage(), true);
		}
	}


	/**
	 * Returns 0 when the count fails.
	 */
	public long getRecordCount() {
		long count = 0;
		try {
			count = DatabaseManager.getInstance().getHelper()
					.getRescheduleTaskDAO().countOf();
		} catch (Exception ex) {
			Logger.e(TAG, "getRecordCount:- " + ex.getMessage(), true);
		}
		return count;
	}


	public void update(RescheduleTask instance) {
		try {
			DatabaseManager.getInstance().getHelper().getRescheduleTaskDAO()
					.update(instance);
		} catch (Exception ex) {
			Logger.e(TAG, "update:- " + ex.getMessage(), true);
		}
	}
	
	/**
	 * Inserts the row when its id is new or unset, and otherwise updates it.
	 */
	public void saveorupdate(RescheduleTask definition) {
		try {
			DatabaseManager.getInstance().getHelper().getRescheduleTaskDAO()
					.createOrUpdate(definition);
		} catch (Exception ex) {
			Logger.e(TAG, "saveorupdate:- " + ex.getMessage(), true);
		}

	}

	/**
	 * Returns true when at least one row for taskid has a rescheduleTime inside the window. It
	 * returns false when no row matches and also when any step throws, so an error reads as "not
	 * rescheduled".
	 */
	public boolean reschduledToday(Integer taskid) {
		boolean hasRescheduledToday = false;
		try{
			QueryBuilder<RescheduleTask, Integer> rescheduledQueryBuilder = DatabaseManager.getInstance().getHelper().getRescheduleTaskDAO().queryBuilder();
			Calendar calStart = Calendar.getInstance();
			Calendar calEnd   = Calendar.getInstance();
			// A new AppUtil is created on every call, so the profile is read again each time this
			// method runs.
			AppUtil appUtil = new AppUtil();
			CheckinProfile checkinProfile = appUtil.getCheckInProfile();
			if (checkinProfile != null) {
				// The window's start and end come from the AppUtil helpers applied to the
				// profile's from and to values.
				calStart = appUtil.getCheckInStart(checkinProfile.getFromcheckin());
				calEnd   = appUtil.getCheckInEnd(checkinProfile.getTocheckin());

				// When from is after to, the window crosses midnight. For example, a from of 22:00
				// and a to of 06:00 moves the end to 06:00 on the following day.
				if(checkinProfile.getFromcheckin().after(checkinProfile.getTocheckin()))
				{
					calEnd.add(Calendar.DAY_OF_MONTH, 1);
				}
			}
			else {
				//Without a check-in profile, look from the end of yesterday until now.
				calStart.add(Calendar.DAY_OF_MONTH, -1);
				// Only the day, hour, minute and second are changed, so the start keeps the
				// current milliseconds. calEnd stays at the current time.
				calStart.set(Calendar.HOUR_OF_DAY, 23);
				calStart.set(Calendar.MINUTE, 59);
				calStart.set(Calendar.SECOND,59);
			}
			// The strings "taskid" and "rescheduleTime" must match the entity's column names. SQL
			// BETWEEN includes both ends of the window.
			rescheduledQueryBuilder.where().eq("taskid", taskid).and()
					.between("rescheduleTime", calStart.getTime(), calEnd.getTime());
			List<RescheduleTask> list = rescheduledQueryBuilder.query();
			if (!list.isEmpty())
				hasRescheduledToday = true;
		}
		catch(Exception ex)
		{
			Logger.e(TAG, "reschduledToday:-", ex, true);
		}
		return hasRescheduledToday;
	}
}
