/*
 * Reads and writes RouteStopStatus rows through the ORMLite Dao from DatabaseManager's singleton
 * helper. Each call fetches that Dao afresh, so the class keeps no state beyond its log tag. Every
 * method catches any exception, logs its message and returns a fallback instead of throwing: an
 * empty list, null, zero or false. A caller therefore cannot tell a database failure from an empty
 * result. Queries are whole-table reads, id lookups, or QueryBuilder queries that filter on one
 * column or cap the row count after sorting.
 */
package com.prirofen.app.database.dao;

import com.android.lib.utils.Logger;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.prirofen.app.database.DatabaseManager;
import com.prirofen.app.database.entities.RouteStopStatus;

import java.util.ArrayList;
import java.util.List;

public class RouteStopStatusDAO {

	private static final String TAG = "RouteStopStatus";
	public RouteStopStatusDAO() {
	}

	/**
	 * Inserts the entity as a new row; a failed create, such as a clashing id, is logged only at
	 * debug level and the caller gets no signal.
	 */
	public   void save(RouteStopStatus objRouteStopStatus) {
		try {
			Dao<RouteStopStatus, Integer> genericDao = DatabaseManager.getInstance().getHelper().getRouteStopStatusDAO();
			genericDao.create(objRouteStopStatus);
		} catch (Exception ex) {
			Logger.d(TAG, "save:- " + ex.getMessage(), true);
		}
	}

	/**
	 * The list starts empty, so a failed query still returns a non-null list; on success the list
	 * from queryForAll replaces it.
	 */
	public   List<RouteStopStatus> getAllRecords() {
		List<RouteStopStatus> routeStopStatusList = new ArrayList<>();
		try {
			Dao<RouteStopStatus, Integer> genericDao = DatabaseManager.getInstance().getHelper().getRouteStopStatusDAO();
			routeStopStatusList = genericDao.queryForAll();
		} catch (Exception ex) {
			Logger.e(TAG, "getAllRecords:- " + ex.getMessage(), true);
		}
		return routeStopStatusList;
	}


	/**
	 * Returns at most limit rows, sorted by the datetime column ascending; with 25 stored rows and
	 * limit 10 the caller gets the 10 with the earliest datetime values.
	 */
	public List<RouteStopStatus> getRecords(long limit) {
		List<RouteStopStatus> routeStopStatusList =  new ArrayList<RouteStopStatus>();
		try {
			Dao<RouteStopStatus, Integer> genericDao = DatabaseManager.getInstance().getHelper().getRouteStopStatusDAO();
			QueryBuilder<RouteStopStatus, Integer> appDetailsQueryBuilder = genericDao.queryBuilder();
			appDetailsQueryBuilder.orderBy("datetime" , true);
			appDetailsQueryBuilder.limit(limit);
			routeStopStatusList = appDetailsQueryBuilder.query();
		} catch (Exception ex) {
			Logger.e(TAG, "getAllRecords:- " + ex.getMessage(), true);
		}
		return routeStopStatusList;
	}

	/**
	 * True only when at least one row's routedefinitionid equals the argument; no match and a
	 * failed query both give false.
	 */
	public Boolean Exists(Integer routeDefinitionId) {

		List<RouteStopStatus> routeStopStatusList =  new ArrayList<RouteStopStatus>();
		Boolean Exists = false;
		try {
			Dao<RouteStopStatus, Integer> genericDao = DatabaseManager.getInstance().getHelper().getRouteStopStatusDAO();
			QueryBuilder<RouteStopStatus, Integer> appDetailsQueryBuilder = genericDao.queryBuilder();
			appDetailsQueryBuilder.orderBy("routestopstatusid" , true);
			appDetailsQueryBuilder.where().eq("routedefinitionid", routeDefinitionId);
			routeStopStatusList = appDetailsQueryBuilder.query();

			if (!routeStopStatusList.isEmpty())
				Exists = true;

		} catch (Exception ex) {
			Logger.e(TAG, "getAllRecords:- " + ex.getMessage(), true);
		}
		return Exists;
	}

	/**
	 * property is used as a column name in the where clause, so it must name a column of this
	 * table; matches come back ordered by routestopstatusid ascending, and a bad column ends in
	 * the catch with an empty list.
	 */
	public List<RouteStopStatus> findByProperty(String property, Object values) {

		List<RouteStopStatus> routeStopStatusList =  new ArrayList<RouteStopStatus>();
		try {
			Dao<RouteStopStatus, Integer> genericDao = DatabaseManager.getInstance().getHelper().getRouteStopStatusDAO();
			QueryBuilder<RouteStopStatus, Integer> appDetailsQueryBuilder = genericDao.queryBuilder();
			appDetailsQueryBuilder.orderBy("routestopstatusid" , true);
			appDetailsQueryBuilder.where().eq(property, values);
			routeStopStatusList = appDetailsQueryBuilder.query();
		} catch (Exception ex) {
			Logger.e(TAG, "getAllRecords:- " + ex.getMessage(), true);
		}
		return routeStopStatusList;
	}


	/**
	 * queryForId yields null when no row has this id, and a failed lookup also returns null.
	 */
	public   RouteStopStatus getSingleRecord(int id) {
		RouteStopStatus objRouteStopStatus = null;
		try {
			Dao<RouteStopStatus, Integer> genericDao =DatabaseManager.getInstance().getHelper().getRouteStopStatusDAO();
			objRouteStopStatus = genericDao.queryForId(id);
		} catch (Exception ex) {
			Logger.e(TAG, "getSingleRecord:- " + ex.getMessage(), true);
		}
		return objRouteStopStatus;
	}

	/**
	 * A missing id deletes nothing and raises no error.
	 */
	public   void deleteRecord(int id) {
		try {
			Dao<RouteStopStatus, Integer> genericDao = DatabaseManager.getInstance().getHelper().getRouteStopStatusDAO();
			genericDao.deleteById(id);
		} catch (Exception ex) {
			Logger.e(TAG,  "deleteRecordd :- " + ex.getMessage(), true);
		}
	}

	/**
	 * Deletes by the id held in the passed entity, so that entity must carry the id of a stored
	 * row.
	 */
	public void deleteRecord(RouteStopStatus object) {
		try {
			Dao<RouteStopStatus, Integer> genericDao =DatabaseManager.getInstance().getHelper().getRouteStopStatusDAO();
			genericDao.delete(object);

		} catch (Exception ex) {
			Logger.e(TAG, "deleteRecord:- " + ex.getMessage(), true);
		}
	}


	/**
	 * Returns 0 both for an empty table and for a failed count.
	 */
	public  long getRecordCount(){
		long count = 0;
		try {
			Dao<RouteStopStatus, Integer> genericDao = DatabaseManager.getInstance().getHelper().getRouteStopStatusDAO();
			count = genericDao.countOf();
		} catch (Exception ex) {
			Logger.e(TAG, "getRecordCount:- " + ex.getMessage(), true);
		}
		return count;
	}

	/**
	 * Hands the entity class to the helper's clearTableData rather than going through the Dao.
	 */
	public void empty() {
		try {
			DatabaseManager.getInstance().getHelper().clearTableData(RouteStopStatus.class);
		} catch (Exception ex) {
			Logger.e(TAG, "empty:- " + ex.getMessage(), true);
		}
	}

    /**
     * Writes the entity's fields to the row with the same id; failures are logged only at debug
     * level.
     */
    public void update(RouteStopStatus entity) {
        try {
            Dao<RouteStopStatus, Integer> genericDao = DatabaseManager.getInstance().getHelper().getRouteStopStatusDAO();
            genericDao.update(entity);
        } catch (Exception ex) {
            Logger.d(TAG, "update:- " + ex.getMessage(), true);
        }
    }
}
