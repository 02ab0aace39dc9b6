/*
 * Wraps the ORMLite DAO for LoginSummary rows, which it fetches from the DatabaseManager
 * singleton's helper on every call. Each method runs one ORMLite operation inside a try block. Any
 * exception is logged and swallowed, and the method returns a default instead: an empty list, null
 * or zero. Callers therefore cannot tell a failed call from an empty result. No state is shared
 * between calls beyond the log tag.
 */
package com.prirofen.app.database.dao;

import com.android.lib.utils.Logger;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.prirofen.app.database.DatabaseManager;
import com.prirofen.app.database.entities.LoginSummary;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class LoginSummaryDAO {

    private static final String TAG = "LoginSummaryDAO";

    public void save(LoginSummary loginSummary) {
        try {
            DatabaseManager.getInstance().getHelper().getLoginSummaryDAO().create(loginSummary);
        } catch (Exception ex) {
            Logger.e(TAG, "save:- " + ex.getMessage(), true);
        }
    }

    public List<LoginSummary> getAllRecords() {
        // If the query throws, this initial empty list is what gets returned.
        List<LoginSummary> loginSummaryList = new ArrayList<>();
        try {
            loginSummaryList = DatabaseManager.getInstance().getHelper().getLoginSummaryDAO().queryForAll();
        } catch (Exception ex) {
            Logger.e(TAG, "getAllRecords:- " + ex.getMessage(), true);
        }
        return loginSummaryList;
    }

    public LoginSummary getSingleRecord(int id) {
        // Stays null both when no row has this id and when the lookup fails.
        LoginSummary loginSummary = null;
        try {
            loginSummary = DatabaseManager.getInstance().getHelper().getLoginSummaryDAO().queryForId(id);
        } catch (Exception ex) {
            Logger.e(TAG, "fetchRecords:- " + ex.getMessage(), true);
        }
        return loginSummary;
    }

    public void deleteRecord(int id) {
        try {
            // deleted is the row count ORMLite reports, so 0 means no row had this id.
            int deleted = DatabaseManager.getInstance().getHelper().getLoginSummaryDAO().deleteById(id);
            Logger.d(TAG, "deleteRecord:- " + deleted, false);
        } catch (Exception ex) {
            Logger.e(TAG, "deleteRecordd :- " + ex.getMessage(), true);
        }
    }

    public void deleteRecord(LoginSummary loginSummary) {
        try {
            // Removes the row matching the entity's id, and logs how many rows went.
            int deleted = DatabaseManager.getInstance().getHelper().getLoginSummaryDAO().delete(loginSummary);
            Logger.d(TAG, "deleteRecord:- " + deleted, false);

        } catch (Exception ex) {
            Logger.e(TAG, "deleteRecord:- " + ex.getMessage(), true);
        }
    }

    public long getRecordCount() {
        // Returns 0 both for an empty table and for a failed count.
        long count = 0;
        try {
            count = DatabaseManager.getInstance().getHelper().getLoginSummaryDAO().countOf();
        } catch (Exception ex) {
            Logger.e(TAG, "getRecordCount:- " + ex.getMessage(), true);
        }
        return count;
    }

    public void update(LoginSummary loginSummary) {
        try {
            DatabaseManager.getInstance().getHelper().getLoginSummaryDAO().update(loginSummary);
        } catch (Exception ex) {
            Logger.e(TAG, "update:- " + ex.getMessage(), true);
        }
    }

    public void saveorupdate(LoginSummary loginSummary) {
        try {
            // createOrUpdate inserts the entity when its id has no stored row and updates that row
            // otherwise.
            DatabaseManager.getInstance().getHelper().getLoginSummaryDAO().createOrUpdate(loginSummary);
        } catch (Exception ex) {
            Logger.e(TAG, "saveorupdate:- " + ex.getMessage(), true);
        }
    }

    public List<LoginSummary> getRecordsByProperty(String propertyname, Object value) {
        List<LoginSummary> loginsummaryList = new ArrayList<>();
        try {
            QueryBuilder<LoginSummary, Integer> loginSummaryLogQueryBuilder = DatabaseManager.getInstance().getHelper().getLoginSummaryDAO().queryBuilder();
            // propertyname is used as a column name, and value is compared for equality. Any
            // exception while building or running the query leaves the empty list in place.
            loginSummaryLogQueryBuilder.where().eq(propertyname, value);
            loginsummaryList = loginSummaryLogQueryBuilder.query();
        } catch (Exception e) {
            Logger.e(TAG, "getRecordsByProperty:- " + e.toString(), true);
        }

        return loginsummaryList;
    }

    public List<LoginSummary> logoutSummary(String propertyname, Object value, String propertyname1) {
        List<LoginSummary> loginsummaryList = new ArrayList<>();
        try {
            QueryBuilder<LoginSummary, Integer> loginSummaryLogQueryBuilder = DatabaseManager.getInstance().getHelper().getLoginSummaryDAO().queryBuilder();
            // Builds a filter like WHERE a = 5 AND b IS NOT NULL for eq("a", 5) and
            // isNotNull("b"), so matching rows whose second column is null are left out.
            loginSummaryLogQueryBuilder.where().eq(propertyname, value).and().isNotNull(propertyname1);
            loginsummaryList = loginSummaryLogQueryBuilder.query();
        } catch (Exception e) {
            Logger.e(TAG, "getRecordsByProperty:- " + e.toString(), true);
        }

        return loginsummaryList;
    }

    /**
     * The lock is this DAO instance, so it only orders callers that share the same object.
     */
    public synchronized void deleteRecords(Date date) {
        try {
            DeleteBuilder<LoginSummary, Integer> loginSummaryLogQueryBuilder = DatabaseManager.getInstance().getHelper().getLoginSummaryDAO().deleteBuilder();

            // le is inclusive, so rows whose logindatetime equals date are deleted as well as
            // earlier ones.
            loginSummaryLogQueryBuilder.where().le("logindatetime", date);

            loginSummaryLogQueryBuilder.delete();
        } catch (Exception e) {
            Logger.e(TAG, "deleteRecord :- " + e.toString(), true);
        }
    }

}
