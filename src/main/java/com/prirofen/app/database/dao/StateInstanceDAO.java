/*
 * Reads and writes StateInstance rows through the ORMLite Dao from DatabaseManager's helper,
 * fetched anew in each method so the class keeps no state besides its tag. Besides plain create,
 * read, update, delete and count, it offers column-filtered queries. These match one column
 * against a value, or join two columns with AND using equality, inequality or an IN list. One more
 * lookup finds the first row linking a parent and a child ProcessInstance. Every method catches
 * any exception, logs it and returns an empty list, null or zero, so a failure looks like an empty
 * result to callers.
 */
package com.prirofen.app.database.dao;

import com.android.lib.utils.Logger;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.prirofen.app.database.DatabaseManager;
import com.prirofen.app.database.entities.ProcessInstance;
import com.prirofen.app.database.entities.StateInstance;

import java.util.ArrayList;
import java.util.List;

public class StateInstanceDAO {

	private static final String TAG = "StateInstanceDAO";
	public StateInstanceDAO() {
	}
	/**
	 * Inserts a new row; failures are logged and not rethrown.
	 */
	public   void save(StateInstance objprocessSteps) {
		try {
			Dao<StateInstance, Integer> genericDao = DatabaseManager.getInstance().getHelper().getStateInstanceDao();
			genericDao.create(objprocessSteps);
		} catch (Exception ex) {
			Logger.e(TAG, "save:- " + ex.getMessage(), true);
		}
	}
	public   List<StateInstance> getAllRecords() {
		List<StateInstance> stateInstanceList = new ArrayList<StateInstance>();
		try {
			Dao<StateInstance, Integer> genericDao = DatabaseManager.getInstance().getHelper().getStateInstanceDao();
			stateInstanceList = genericDao.queryForAll();
		} catch (Exception ex) {
			Logger.e(TAG, "getAllRecords:- " + ex.getMessage(), true);
		}
		return stateInstanceList;
	}

	/**
	 * Returns null both for an unknown id and after a failed query.
	 */
	public   StateInstance getSingleRecord(int id) {
		StateInstance objpstepinsatnce = null;
		try {
			Dao<StateInstance, Integer> genericDao =DatabaseManager.getInstance().getHelper().getStateInstanceDao();
			objpstepinsatnce = genericDao.queryForId(id);
		} catch (Exception ex) {
			Logger.e(TAG, "fetchRecords:- " + ex.getMessage(), true);
		}
		return objpstepinsatnce;
	}

	/**
	 * Logs at debug level how many rows deleteById removed: 1 when the id existed, 0 when it did
	 * not.
	 */
	public   void deleteRecord(int id) {
		try {
			Dao<StateInstance, Integer> genericDao = DatabaseManager.getInstance().getHelper().getStateInstanceDao();
			int count = genericDao.deleteById(id);
			Logger.d(TAG, "deleteRecord:- " + count, false);
		} catch (Exception ex) {
			Logger.e(TAG, "deleteRecordd :- " + ex.getMessage(), true);
		}
	}
	/**
	 * Deletes by the id carried in the entity and logs the number of rows removed, which is 0 if
	 * that id is not stored.
	 */
	public void deleteRecord(StateInstance object) {
		try {
			Dao<StateInstance, Integer> genericDao =DatabaseManager.getInstance().getHelper().getStateInstanceDao();
			int count = genericDao.delete(object);
			Logger.d(TAG, "deleteRecord:- " + count, false);
		} catch (Exception ex) {
			Logger.e(TAG, "deleteRecord:- " + ex.getMessage(), true);
		}
	}
	public  long getRecordCount(){
		long count = 0;
		try {
			Dao<StateInstance, Integer> genericDao = DatabaseManager.getInstance().getHelper().getStateInstanceDao();
			count = genericDao.countOf();
		} catch (Exception ex) {
			Logger.e(TAG, "getRecordCount:- " + ex.getMessage(), true);
		}
		return count;
	}
	public   void update(StateInstance objpstepinsatnce)
	{
		try {
			Dao<StateInstance, Integer> genericDao = DatabaseManager.getInstance().getHelper().getStateInstanceDao();
			genericDao.update(objpstepinsatnce);
		} catch (Exception ex) {
			Logger.e(TAG, "update:- " + ex.getMessage(), true);
		}
	}

	/**
	 * createOrUpdate inserts the entity when no row has its id and updates that row otherwise, so
	 * callers need not know whether it was saved before.
	 */
	public   void saveorupdate(StateInstance objpstepinsatnce)
	{
		try {
			Dao<StateInstance, Integer> genericDao = DatabaseManager.getInstance().getHelper().getStateInstanceDao();
			genericDao.createOrUpdate(objpstepinsatnce);
		} catch (Exception ex) {
			Logger.e(TAG, "saveorupdate:- " + ex.getMessage(), true);
		}
	}

	/**
	 * A null value skips the query and returns an empty list, so this method cannot find rows
	 * whose column is null; propertyname must be a column name of the table.
	 */
	public  List<StateInstance> getRecordsByProperty(String propertyname, Object value)
	{
		List<StateInstance> stateinstanceList = new ArrayList<StateInstance>();
		try
		{
			Dao<StateInstance, Integer> genericDao = DatabaseManager.getInstance().getHelper().getStateInstanceDao();
			QueryBuilder<StateInstance, Integer> stateInstanceQueryBuilder = genericDao.queryBuilder();
			if (value != null) {
				stateInstanceQueryBuilder.where().eq(propertyname, value);
				stateinstanceList = stateInstanceQueryBuilder.query();
			}
		}catch(Exception e)
		{
			Logger.e(TAG, "getRecordsByProperty 1:- " + e.toString(), true);
		}
		return stateinstanceList;
	}

	/**
	 * Matches rows where both columns equal their values, joined with AND; the eq, and, eq calls
	 * must run in that order on one Where object. Java picks the most specific overload, so a call
	 * whose second argument is statically a String lands here rather than in the Object version,
	 * which builds the same query.
	 */
	public  List<StateInstance> getRecordsByProperty(String propertyname, String value,String propertyname1,Object value1)
	{
		List<StateInstance> stateinstanceList = new ArrayList<StateInstance>();
		try
		{
			Dao<StateInstance, Integer> genericDao = DatabaseManager.getInstance().getHelper().getStateInstanceDao();
			QueryBuilder<StateInstance, Integer> stateInstanceQueryBuilder = genericDao.queryBuilder();
			Where<StateInstance, Integer> where = stateInstanceQueryBuilder.where();
			where.eq(propertyname, value);
			where.and();
			where.eq(propertyname1, value1);
			stateinstanceList = stateInstanceQueryBuilder.query();
		}catch(Exception e)
		{
			Logger.e(TAG, "getRecordsByProperty 2:- " + e.toString(), true);
		}
		return stateinstanceList;
	}

	/**
	 * Builds the same two-column AND query as the String overload and is chosen when the first
	 * value is not statically a String, such as an Integer or an entity; unlike the single-column
	 * lookup, a null value is not screened out here.
	 */
	public  List<StateInstance> getRecordsByProperty(String propertyname, Object value,String propertyname1,Object value1)
	{
		List<StateInstance> stateinstanceList = new ArrayList<StateInstance>();
		try
		{
			Dao<StateInstance, Integer> genericDao = DatabaseManager.getInstance().getHelper().getStateInstanceDao();
			QueryBuilder<StateInstance, Integer> stateInstanceQueryBuilder = genericDao.queryBuilder();
			Where<StateInstance, Integer> where = stateInstanceQueryBuilder.where();
			where.eq(propertyname, value);
			where.and();
			where.eq(propertyname1, value1);
			stateinstanceList = stateInstanceQueryBuilder.query();
		}catch(Exception e)
		{
			Logger.e(TAG, "getRecordsByProperty 3:- " + e.toString(), true);
		}
		return stateinstanceList;
	}

	/**
	 * The second condition uses IN, so a row matches when its first column equals value and its
	 * second column holds any element of value1; with value1 of [3, 5], rows holding 3 or 5
	 * qualify.
	 */
	public  List<StateInstance> getRecordsByProperty(String propertyname, String value,String propertyname1,List value1)
	{
		List<StateInstance> stateinstanceList = new ArrayList<StateInstance>();
		try
		{
			Dao<StateInstance, Integer> genericDao = DatabaseManager.getInstance().getHelper().getStateInstanceDao();
			QueryBuilder<StateInstance, Integer> stateInstanceQueryBuilder = genericDao.queryBuilder();
			Where<StateInstance, Integer> where = stateInstanceQueryBuilder.where();
			where.eq(propertyname, value);
			where.and();
			where.in(propertyname1, value1);
			stateinstanceList = stateInstanceQueryBuilder.query();
		}catch(Exception e)
		{
			Logger.e(TAG, "getRecordsByProperty 4:- " + e.toString(), true);
		}
		return stateinstanceList;
	}

	/**
	 * Returns the first row whose processinstance_id matches the parent and whose
	 * childprocessinstance_id matches the child, or null when none matches or the query fails; the
	 * ProcessInstance objects themselves are passed as the values for these columns.
	 */
	public  StateInstance getParentState(ProcessInstance parentprocessinstance,ProcessInstance childprocessinstance)
	{
		StateInstance stateInstance = null;
		try
		{
			Dao<StateInstance, Integer> genericDao = DatabaseManager.getInstance().getHelper().getStateInstanceDao();
			QueryBuilder<StateInstance, Integer> activityLogQueryBuilder = genericDao.queryBuilder();
			// both conditions must go on one Where; a second where() call starts a new one
			Where<StateInstance, Integer> where = activityLogQueryBuilder.where();
			where.eq("processinstance_id",parentprocessinstance);
			where.and();
			where.eq("childprocessinstance_id",childprocessinstance);
			stateInstance = activityLogQueryBuilder.queryForFirst();

		}catch(Exception e)
		{
			Logger.e(TAG, "getParentState:- " + e.toString(), true);
		}
		return stateInstance;
	}


    /**
     * The first condition is inequality and the second is equality, joined with AND; under SQL
     * rules a row whose first column is NULL fails the ne test and is not returned.
     */
    public  List<StateInstance> getRecordsByPropertyNotEqual(String propertyname, String value,String propertyname1,Object value1)
    {
        List<StateInstance> stateinstanceList = new ArrayList<StateInstance>();
        try
        {
            Dao<StateInstance, Integer> genericDao = DatabaseManager.getInstance().getHelper().getStateInstanceDao();
            QueryBuilder<StateInstance, Integer> stateInstanceQueryBuilder = genericDao.queryBuilder();
            Where<StateInstance, Integer> where = stateInstanceQueryBuilder.where();
            where.ne(propertyname, value);
            where.and();
            where.eq(propertyname1, value1);
            stateinstanceList = stateInstanceQueryBuilder.query();
        }catch(Exception e)
        {
            Logger.e(TAG, "getRecordsByPropertyNotEqual:- " + e.toString(), true);
        }
        return stateinstanceList;
    }


	/**
	 * As in the single-column lookup, a null value returns an empty list without querying; matches
	 * are sorted by the id column ascending.
	 */
	public  List<StateInstance> getRecordsByProperty(String propertyname, Object value, String column)
	{
		List<StateInstance> stateinstanceList = new ArrayList<StateInstance>();
		try
		{
			Dao<StateInstance, Integer> genericDao = DatabaseManager.getInstance().getHelper().getStateInstanceDao();
			QueryBuilder<StateInstance, Integer> stateInstanceQueryBuilder = genericDao.queryBuilder();
			if (value != null) {
				stateInstanceQueryBuilder.where().eq(propertyname, value);
				stateInstanceQueryBuilder.orderBy("id", true);
				stateinstanceList = stateInstanceQueryBuilder.query();
			}
		}catch(Exception e)
		{
			Logger.e(TAG, "getRecordsByProperty 1:- " + e.toString(), true);
		}
		return stateinstanceList;
	}
}
