/*
 * Gives access to Checkininstance rows through the ORM DAO held by the DatabaseManager helper,
 * with plain create, read, update and delete, column-based queries and two queries about upload
 * state. Each method looks up the DAO on every call and catches every exception, logging it and
 * returning an empty list, null or 0 instead, so a failure looks like an empty result. Both
 * upload-state methods select rows whose uploadedCheckIn or uploadedCheckOut column is false.
 * getpendingforms then counts the non-empty forms in those rows, while getRecordsOfPending returns
 * the rows themselves.
 */
package com.prirofen.app.database.dao;

import com.android.lib.utils.Logger;
import com.j256.ormlite.stmt.QueryBuilder;
import com.prirofen.app.database.DatabaseManager;
import com.prirofen.app.database.entities.Checkininstance;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CheckininstanceDAO
{
	private static final String TAG = "CheckininstanceDAO";

	/**
	 * Save Checkininstance type objects to database.
	 * 
	 * @param checkininstance
	 * **/
	public void save(Checkininstance checkininstance)
	{
		try
		{
			DatabaseManager.getInstance().getHelper().getCheckininstanceDAO()
					.create(checkininstance);
		} catch (Exception ex)
		{
			Logger.e(TAG, "save:- " + ex.getMessage(), true);
		}
	}

	/**
	 * Get all Checkininstance records.
	 * 
	 * @return Checkininstance List.
	 * **/
	public List<Checkininstance> getAllRecords()
	{
		List<Checkininstance> checkininstanceList = new ArrayList<Checkininstance>();
		try
		{
			checkininstanceList = DatabaseManager.getInstance().getHelper()
					.getCheckininstanceDAO().queryForAll();

		} catch (Exception ex)
		{
			Logger.e(TAG, "getAllRecords:- " + ex.getMessage(), true);
		}
		return checkininstanceList;
	}

	public Checkininstance getSingleRecord(int id)
	{
		Checkininstance checkininstance = null;
		try
		{
			// Returns null both for an unknown id and for a failed query.
			checkininstance = DatabaseManager.getInstance().getHelper()
					.getCheckininstanceDAO().queryForId(id);
		} catch (Exception ex)
		{
			Logger.e(TAG, "fetchRecords:- " + ex.getMessage(), true);
		}
		return checkininstance;
	}

	public List<Checkininstance> getRecords(long limit, String property,
			boolean order)
	{
		List<Checkininstance> checkininstancesList = new ArrayList<Checkininstance>();
		try
		{
			QueryBuilder<Checkininstance, Integer> checkininstanceQueryBuilder = DatabaseManager
					.getInstance().getHelper().getCheckininstanceDAO()
					.queryBuilder();
			// order true sorts ascending and false sorts descending. property must be a column
			// name, otherwise the query throws and the empty list is returned. For example, limit
			// 5 with order false returns the five rows with the largest values in that column.
			checkininstanceQueryBuilder.orderBy(property, order);
			checkininstanceQueryBuilder.limit(limit);
			checkininstancesList = checkininstanceQueryBuilder.query();

		} catch (Exception ex)
		{
			Logger.e(TAG, "getAllRecords:- " + ex.getMessage(), true);
		}
		return checkininstancesList;
	}

	public List<Checkininstance> getRecords(String property, Object value)
	{
		List<Checkininstance> checkininstancesList = new ArrayList<Checkininstance>();
		try
		{
			QueryBuilder<Checkininstance, Integer> checkininstanceQueryBuilder = DatabaseManager
					.getInstance().getHelper().getCheckininstanceDAO()
					.queryBuilder();
			// Matches on equality only, and no ordering is applied, so every row with that column
			// value comes back in database order.
			checkininstanceQueryBuilder.where().eq(property, value);
			
			checkininstancesList = checkininstanceQueryBuilder.query();

		} catch (Exception ex)
		{
			Logger.e(TAG, "getAllRecords:- " + ex.getMessage(), true);
		}
		return checkininstancesList;
	}


	public void deleteRecord(int id)
	{
		try
		{
			// The count of deleted rows (0 for an absent id) is only written to the debug log.
			int deleted = DatabaseManager.getInstance().getHelper()
					.getCheckininstanceDAO().deleteById(id);
			Logger.d(TAG, "deleteRecord:- "+deleted, false);
		} catch (Exception ex)
		{
			Logger.e(TAG, "deleteRecordd :- " + ex.getMessage(), true);
		}
	}

	public void deleteRecord(Checkininstance checkininstance)
	{
		try
		{
			int deleted = DatabaseManager.getInstance().getHelper()
					.getCheckininstanceDAO().delete(checkininstance);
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
					.getCheckininstanceDAO().countOf();
		} catch (Exception ex)
		{
			Logger.e(TAG, "getRecordCount:- " + ex.getMessage(), true);
		}
		return count;
	}

	public void update(Checkininstance checkininstance)
	{
		try
		{
			DatabaseManager.getInstance().getHelper().getCheckininstanceDAO()
					.update(checkininstance);
		} catch (Exception ex)
		{
			Logger.e(TAG, "update:- " + ex.getMessage(), true);
		}
	}

	public void saveorupdate(Checkininstance checkininstance)
	{
		try
		{
			DatabaseManager.getInstance().getHelper().getCheckininstanceDAO()
					.createOrUpdate(checkininstance);
		} catch (Exception ex)
		{
			Logger.e(TAG, "saveorupdate:- " + ex.getMessage(), true);
		}
	}
	
	/**
	 * Count non-empty check-in/check-out forms of records not fully uploaded.
	 * **/
	public Integer getpendingforms()
	{
		
		List<Checkininstance> checkininstancesList = new ArrayList<Checkininstance>();
		Integer countofpending =0;
		try
		{
			QueryBuilder<Checkininstance, Integer> checkininstanceQueryBuilder = DatabaseManager
					.getInstance().getHelper().getCheckininstanceDAO()
					.queryBuilder();
			// Narrows to rows with at least one side not yet uploaded, so a row uploaded on both
			// sides never adds to the count.
			checkininstanceQueryBuilder.where().eq("uploadedCheckIn", false).or().eq("uploadedCheckOut",false);
			checkininstancesList = checkininstanceQueryBuilder.query();

			for (Iterator<Checkininstance> checkininstances = checkininstancesList
					.iterator(); checkininstances.hasNext();)
			{
				Checkininstance checkininstance = checkininstances.next();
				// A check-in form counts only when its JSON is present, is not the empty array
				// "[]" (compared ignoring case), and the check-in side is still not uploaded.
				if (checkininstance.getCheckInFormJSON() != null)
				{
					if (!checkininstance.getCheckInFormJSON()
							.equalsIgnoreCase("[]")
							&& !checkininstance.getUploadedCheckIn())
					{
						countofpending =	countofpending+1;
					}
				}
				// The check-out form counts when its JSON is present and not "[]". For example, a
				// row with filled check-in JSON not yet uploaded and check-out JSON "[]" adds 1,
				// and with both forms filled it adds 2.
				if (checkininstance.getCheckOutFormJSON() != null)
				{
					if (!checkininstance.getCheckOutFormJSON()
							.equalsIgnoreCase("[]"))
					{
						countofpending =	countofpending+1;
					}
				}
			}
			

		} catch (Exception ex)
		{
			// An exception in the middle of the loop returns the count gathered so far, not 0.
			Logger.e(TAG, "getAllRecords:- " + ex.getMessage(), true);
		}
		return countofpending;
	}
	
	
	public List<Checkininstance> getRecordsOfPending( )
	{
		List<Checkininstance> checkininstancesList = new ArrayList<Checkininstance>();
		try
		{
			QueryBuilder<Checkininstance, Integer> checkininstanceQueryBuilder = DatabaseManager
					.getInstance().getHelper().getCheckininstanceDAO()
					.queryBuilder();
			// Uses the same filter as getpendingforms but does not look at form content, so rows
			// whose forms are null or "[]" are included.
			checkininstanceQueryBuilder.where().eq("uploadedCheckIn", false).or().eq("uploadedCheckOut",false);			
			checkininstancesList = checkininstanceQueryBuilder.query();

		} catch (Exception ex)
		{
			Logger.e(TAG, "getAllRecords:- " + ex.getMessage(), true);
		}
		return checkininstancesList;
	}
}
