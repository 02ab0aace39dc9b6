/*
 * Wraps the ORM data-access object for CheckinProfile rows in methods that never throw. Each
 * method fetches the DAO afresh from the DatabaseManager singleton's helper, runs one operation
 * and, on any exception, logs it and falls back to a neutral value. Callers therefore can't tell a
 * failure from an empty result: reads return an empty list, null or 0, and writes simply have no
 * effect. No state is kept between calls apart from the log tag.
 */
package com.prirofen.app.database.dao;

import com.android.lib.utils.Logger;
import com.prirofen.app.database.DatabaseManager;
import com.prirofen.app.database.entities.CheckinProfile;

import java.util.ArrayList;
import java.util.List;

public class CheckinProfileDAO
{
	private static final String TAG = "CheckinProfileDAO";

	/**
	 * Save CheckinProfile type objects to database.
	 * 
	 * @param checkinProfile
	 * **/
	public void save(CheckinProfile checkinProfile)
	{
		try
		{
			DatabaseManager.getInstance().getHelper().getCheckinProfileDAO()
					.create(checkinProfile);
		} catch (Exception ex)
		{
			Logger.e(TAG, "save:- " + ex.getMessage(), true);
		}
	}

	/**
	 * Get all CheckinProfile records.
	 * 
	 * @return CheckinProfile List.
	 * **/
	public List<CheckinProfile> getAllRecords()
	{
		// Starts as an empty list so that a failed query returns an empty list rather than null.
		List<CheckinProfile> checkinProfileList = new ArrayList<CheckinProfile>();
		try
		{
			checkinProfileList = DatabaseManager.getInstance().getHelper()
					.getCheckinProfileDAO().queryForAll();

		} catch (Exception ex)
		{
			Logger.e(TAG, "getAllRecords:- " + ex.getMessage(), true);
		}
		return checkinProfileList;
	}

	public CheckinProfile getSingleRecord(int id)
	{
		CheckinProfile checkinProfile = null;
		try
		{
			// queryForId yields null when no row has this id, so null here means either no such
			// row or a failed query.
			checkinProfile = DatabaseManager.getInstance().getHelper()
					.getCheckinProfileDAO().queryForId(id);
		} catch (Exception ex)
		{
			Logger.e(TAG, "fetchRecords:- " + ex.getMessage(), true);
		}
		return checkinProfile;
	}

	public void deleteRecord(int id)
	{
		try
		{
			// deleteById returns the number of rows removed (0 when the id is absent), and that
			// number is only logged.
			int deleted = DatabaseManager.getInstance().getHelper()
					.getCheckinProfileDAO().deleteById(id);
			Logger.d(TAG, "deleteRecord:- "+deleted, false);
		} catch (Exception ex)
		{
			Logger.e(TAG, "deleteRecordd :- " + ex.getMessage(), true);
		}
	}

	public void deleteRecord(CheckinProfile checkinProfile)
	{
		try
		{
			int deleted = DatabaseManager.getInstance().getHelper()
					.getCheckinProfileDAO().delete(checkinProfile);
			Logger.d(TAG, "deleteRecord:- "+deleted, false);
		} catch (Exception ex)
		{
			Logger.e(TAG, "deleteRecord:- " + ex.getMessage(), true);
		}
	}

	public long getRecordCount()
	{
		long count = 0;
		try
		{
			count = DatabaseManager.getInstance().getHelper()
					.getCheckinProfileDAO().countOf();
		} catch (Exception ex)
		{
			Logger.e(TAG, "getRecordCount:- " + ex.getMessage(), true);
		}
		return count;
	}

	public void update(CheckinProfile checkinProfile)
	{
		try
		{
			DatabaseManager.getInstance().getHelper().getCheckinProfileDAO()
					.update(checkinProfile);
		} catch (Exception ex)
		{
			Logger.e(TAG, "update:- " + ex.getMessage(), true);
		}
	}

	public void saveorupdate(CheckinProfile checkinProfile)
	{
		try
		{
			// createOrUpdate inserts when the object's id is unset or not yet stored, and
			// otherwise updates the stored row.
			DatabaseManager.getInstance().getHelper().getCheckinProfileDAO()
					.createOrUpdate(checkinProfile);
		} catch (Exception ex)
		{
			Logger.e(TAG, "saveorupdate:- " + ex.getMessage(), true);
		}
	}
	
	/**
	 * Clear all data from CheckinProfile table.
	 * **/
	public void clearTableData()
	{
		try
		{
			DatabaseManager.getInstance().getHelper().clearTableData(CheckinProfile.class);
		} catch (Exception e)
		{
			Logger.d(TAG,"clearTableData:- " + e.toString(), true);
		}
	}
}
