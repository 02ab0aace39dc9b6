/*
 * Wraps the ORMLite DAO for app details rows that the DatabaseManager singleton holds, fetching it
 * on each call, with insert, read, count, update and delete operations. Each method catches any
 * exception and logs it, returning an empty list, null or zero instead, so a failure looks like an
 * empty table. The two getRecords overloads read a bounded set of rows: one always sorts oldest
 * first by datetime, and the other sorts by a column and direction the caller chooses.
 */
package com.prirofen.app.database.dao;

import com.android.lib.utils.Logger;
import com.j256.ormlite.stmt.QueryBuilder;
import com.prirofen.app.database.DatabaseManager;
import com.prirofen.app.database.entities.AppDetails;

import java.util.ArrayList;
import java.util.List;

/**
 * Can perform backend operation with appdetails table
 */
public class AppDetailsDAO {
    private static final String TAG = "AppDetailsDAO";

    public void save(AppDetails appDetails) {
        try {
            // A failed insert is logged only at debug level.
            DatabaseManager.getInstance().getHelper().getAppDetailsDao().create(appDetails);
        } catch (Exception ex) {
            Logger.d(TAG, "save:- " + ex.getMessage(), true);
        }
    }

    /*to get all the records form appdetails*/
    public List<AppDetails> getAllRecords() {
        // Returned unchanged when the query fails.
        List<AppDetails> appDetailsList = new ArrayList<>();
        try {
            appDetailsList = DatabaseManager.getInstance().getHelper().getAppDetailsDao().queryForAll();
        } catch (Exception ex) {
            Logger.e(TAG, "getAllRecords:- " + ex.getMessage(), true);
        }
        return appDetailsList;
    }

    /*to get records with limit */
    public List<AppDetails> getRecords(long limit) {
        List<AppDetails> appDetailsList = new ArrayList<>();
        try {
            QueryBuilder<AppDetails, Integer> appDetailsQueryBuilder = DatabaseManager.getInstance().getHelper().getAppDetailsDao().queryBuilder();
            // Ascending by datetime and then limited, so for example a limit of 5 returns the five
            // oldest rows, or every row if the table holds fewer than five.
            appDetailsQueryBuilder.orderBy("datetime", true);
            appDetailsQueryBuilder.limit(limit);
            appDetailsList = appDetailsQueryBuilder.query();
        } catch (Exception ex) {
            Logger.e(TAG, "getAllRecords:- " + ex.getMessage(), true);
        }
        return appDetailsList;
    }

    /*to get single record from appdetails */
    public AppDetails getSingleRecord(int id) {
        AppDetails appDetails = null;
        try {
            // Null when no row has this id or when the query fails.
            appDetails = DatabaseManager.getInstance().getHelper().getAppDetailsDao().queryForId(id);
        } catch (Exception ex) {
            Logger.e(TAG, "getSingleRecord:- " + ex.getMessage(), true);
        }
        return appDetails;
    }

    /*to delete a single record from the appdetails*/
    public void deleteRecord(int id) {
        try {
            // An id with no matching row deletes nothing and raises no error.
            DatabaseManager.getInstance().getHelper().getAppDetailsDao().deleteById(id);
        } catch (Exception ex) {
            Logger.e(TAG, "deleteRecordd :- " + ex.getMessage(), true);
        }
    }

    /*to delete a single record from the appdetails*/
    public void deleteRecord(AppDetails appDetails) {
        try {
            DatabaseManager.getInstance().getHelper().getAppDetailsDao().delete(appDetails);
        } catch (Exception ex) {
            Logger.e(TAG, "deleteRecord:- " + ex.getMessage(), true);
        }
    }

    /*to get the yotal number of records in the appdetails*/
    public long getRecordCount() {
        long count = 0;
        try {
            // A failed count returns 0, the same as an empty table.
            count = DatabaseManager.getInstance().getHelper().getAppDetailsDao().countOf();
        } catch (Exception ex) {
            Logger.e(TAG, "getRecordCount:- " + ex.getMessage(), true);
        }
        return count;
    }


    /*to update the record*/
    public void update(AppDetails appDetails) {
        try {
            // The row is matched by the entity's id; a failure is logged only at debug level.
            DatabaseManager.getInstance().getHelper().getAppDetailsDao().update(appDetails);
        } catch (Exception ex) {
            Logger.d(TAG, "update:- " + ex.getMessage(), true);
        }
    }


    public List<AppDetails> getRecords(long limit, String property, boolean order) {
        List<AppDetails> appDetailsList = new ArrayList<>();
        try {
            QueryBuilder<AppDetails, Integer> appDetailsQueryBuilder = DatabaseManager.getInstance().getHelper().getAppDetailsDao().queryBuilder();
            // true sorts ascending and false descending, so for example ("datetime", false) with a
            // limit of 1 returns the newest row.
            appDetailsQueryBuilder.orderBy(property, order);
            appDetailsQueryBuilder.limit(limit);
            appDetailsList = appDetailsQueryBuilder.query();
        } catch (Exception ex) {
            // Unlike the other methods, this one passes the whole exception to the logger rather
            // than only its message.
            Logger.e(TAG, "getRecords property:- ", ex, true);
        }
        return appDetailsList;
    }
}
