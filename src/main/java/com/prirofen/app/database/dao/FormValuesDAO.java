/*
 * Stores and reads FormValues rows through the ORMLite Dao from DatabaseManager's helper, fetched
 * again on each call. Besides create, read, update, delete and count, it can empty the table, find
 * rows by any single column and insert-or-update in one step. Every method catches any Exception
 * and only logs it, returning an empty list, null or zero on failure.
 */
package com.prirofen.app.database.dao;

import com.android.lib.utils.Logger;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.prirofen.activity.FormValues;
import com.prirofen.app.database.DatabaseManager;

import java.util.ArrayList;
import java.util.List;

public class FormValuesDAO {
    private static final String TAG = "FormValuesDAO";


    public void clearTableData() {
        try {

            // Empties the whole FormValues table through the helper's own method rather than
            // through the Dao.
            DatabaseManager.getInstance().getHelper().clearTableData(FormValues.class);
        } catch (Exception e) {
            Logger.d(TAG, "save:- " + e.toString(), true);
        }

    }
    public void save(FormValues formValues) {
        try {

            DatabaseManager.getInstance().getHelper().getFormValuesDAO()
                    .create(formValues);
        } catch (Exception e) {
            Logger.d(TAG, "save:- " + e.toString(), true);
        }

    }


    public List<FormValues> getAllRecords() {

        // This preset empty list is what callers get if queryForAll throws.
        List<FormValues> formlist = new ArrayList<FormValues>();
        try {

            formlist = DatabaseManager.getInstance().getHelper()
                    .getFormValuesDAO().queryForAll();
        } catch (Exception e) {
            Logger.e(TAG, "getAllRecords:- " + e.toString(), true);
        }

        return formlist;
    }

    public FormValues getSingleRecord(int id) {

        FormValues formValues = null;
        try {
            // null when no row has this id, and also when the query fails.
            formValues = DatabaseManager.getInstance().getHelper()
                    .getFormValuesDAO().queryForId(id);

        } catch (Exception e) {
            Logger.e(TAG, "fetchRecords:- " + e.toString(), true);
        }
        return formValues;
    }


    /**
     * columnName must be a database column of FormValues and property a value comparable to it; an
     * unknown column or a failing query is caught, and the caller gets an empty list.
     */
    public List<FormValues> findByProperty(String columnName, Object property) {
        List<FormValues> formList = new ArrayList<FormValues>();
        try {
            QueryBuilder<FormValues, Integer> queryBuilder = DatabaseManager.getInstance().getHelper().getFormValuesDAO()
                    .queryBuilder();
            queryBuilder.where().eq(columnName, property);
            formList = queryBuilder.query();

        } catch (Exception e) {
            Logger.e(TAG, "getAllRecords:- " + e.toString(), true);
        }
        return formList;
    }

    public void deleteRecord(int id) {
        try {
            DatabaseManager.getInstance().getHelper().getFormValuesDAO()
                    .deleteById(id);
        } catch (Exception e) {

            Logger.d(TAG, "deleteRecordd :- " + e.toString(), true);
        }

    }

    public void deleteRecord(FormValues formValues) {
        try {
            DatabaseManager.getInstance().getHelper().getFormValuesDAO()
                    .delete(formValues);
        } catch (Exception e) {

            Logger.d(TAG, "deleteRecord:- " + e.toString(), true);
        }

    }


    public long getRecordCount() {

        long rowCount = 0;
        try {
            Dao<FormValues, Integer> formValuesDAO = DatabaseManager
                    .getInstance().getHelper().getFormValuesDAO();
            // 0 is returned both for an empty table and for a failed count.
            rowCount = formValuesDAO.countOf();

        } catch (Exception ex) {
            Logger.e(TAG, "DB FORMCount:- " + ex.toString(), true);
        }

        return rowCount;
    }


    public void update(FormValues formValues) {
        try {
            DatabaseManager.getInstance().getHelper().getFormValuesDAO()
                    .update(formValues);
        } catch (Exception e) {
            Logger.d(TAG, "update:- " + e.toString(), true);
        }

    }

    public void saveorupdate(FormValues formValues) {
        try {
            // ORMLite's createOrUpdate inserts when the entity's id is null or not found in the
            // table, and updates the existing row otherwise.
            DatabaseManager.getInstance().getHelper().getFormValuesDAO().createOrUpdate(formValues);
        } catch (Exception e) {
            Logger.d(TAG, "saveorupdate:- " + e.toString(), true);
        }
    }
}
