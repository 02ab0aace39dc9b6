package com.prirofen.app.database.dao;

import com.android.lib.utils.Logger;
import com.j256.ormlite.stmt.QueryBuilder;
import com.prirofen.app.database.DatabaseManager;
import com.prirofen.app.database.entities.PlaceTypeFormSave;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

/**
 * Every method here catches and logs its own exceptions and returns a default (empty list, null, 0
 * or nothing), so callers cannot tell a failed query from an empty result.
 */
public class PlaceTypeFormSaveDAO {

    private static final String TAG = "PlaceTypeFormSaveDAO";

    /**
     * this method save the PlaceTypeFormSave record into database
     *
     * @param placeTypeFormSave PlaceTypeFormSave
     */
    public void save(PlaceTypeFormSave placeTypeFormSave) {
        try {
            // create inserts a new row; if the insert fails, for example on a duplicate id, the
            // failure is only logged and the row is not stored.
            DatabaseManager.getInstance().getHelper().getPlaceTypeFormSaveDAO().create(placeTypeFormSave);
        } catch (Exception ex) {
            Logger.d(TAG, "save:- " + ex.getMessage(), true);
        }
    }


    /**
     * this method save the PlaceTypeFormSave record into database if not exists, update if exists
     *
     * @param placeTypeFormSave PlaceTypeFormSave
     */
    public void attachDirty(PlaceTypeFormSave placeTypeFormSave) {
        try {
            // createOrUpdate inserts when no row with this id exists and updates the existing row
            // otherwise.
            DatabaseManager.getInstance().getHelper().getPlaceTypeFormSaveDAO().createOrUpdate(placeTypeFormSave);
        } catch (Exception ex) {
            Logger.d(TAG, "save:- " + ex.getMessage(), true);
        }
    }

    /**
     * this method return all the PlaceTypeFormSave records from the database where uploaded = false
     *
     * @return placeTypeFormSaveList
     */
    public List<PlaceTypeFormSave> getAllRecords() {
        // Starting from an empty list means a failed query still returns a list, never null.
        List<PlaceTypeFormSave> placeTypeFormSaveList = new ArrayList<>();
        try {
            QueryBuilder<PlaceTypeFormSave, Integer> queryBuilder =
                    DatabaseManager.getInstance().getHelper().getPlaceTypeFormSaveDAO().queryBuilder();
            // Only rows not yet marked uploaded are returned.
            queryBuilder.where().eq("uploaded", false);
            placeTypeFormSaveList = queryBuilder.query();
        } catch (Exception ex) {

            Logger.e(TAG, "getAllRecords:- " + ex.getMessage(), true);
        }

        return placeTypeFormSaveList;
    }

    /**
     * this method return limited the PlaceTypeFormSave records from the database
     *
     * @param limit PlaceTypeFormSave records count
     * @return placeTypeFormSaveList placeTypeFormSaveList
     */
    public List<PlaceTypeFormSave> getRecords(long limit) {
        List<PlaceTypeFormSave> placeTypeFormSaveList = new ArrayList<>();
        try {
            QueryBuilder<PlaceTypeFormSave, Integer> placeTypeFormSaveQueryBuilder =
                    DatabaseManager.getInstance().getHelper().getPlaceTypeFormSaveDAO().queryBuilder();
            // No filter or order is applied, so this returns up to limit rows of any upload state,
            // in the order the database returns them.
            placeTypeFormSaveQueryBuilder.limit(limit);
            placeTypeFormSaveList = placeTypeFormSaveQueryBuilder.query();
        } catch (Exception ex) {

            Logger.e(TAG, "getAllRecords:- " + ex.getMessage(), true);
        }

        return placeTypeFormSaveList;
    }


    /**
     * this method return particular PlaceTypeFormSave record from the database
     *
     * @return placeTypeFormSave
     * @param id id
     */
    public PlaceTypeFormSave getSingleRecord(int id) {
        PlaceTypeFormSave placeTypeFormSave = null;
        try {
            // Returns null both when no row has this id and when the query fails.
            placeTypeFormSave = DatabaseManager.getInstance().getHelper().getPlaceTypeFormSaveDAO().queryForId(id);
        } catch (Exception ex) {

            Logger.e(TAG, "getSingleRecord:- " + ex.getMessage(), true);
        }

        return placeTypeFormSave;
    }


    /**
     * this method return the form json of the last record saved for the given form instance id
     *
     * @return formJson, "[]" if none found
     * @param formInstanceId form instance id
     */
    public String getFormValues(Integer formInstanceId) {
        String formJson = "[]";
        try {
            QueryBuilder<PlaceTypeFormSave, Integer> placeTypeFormSaveQueryBuilder =
                    DatabaseManager.getInstance().getHelper().getPlaceTypeFormSaveDAO().queryBuilder();
            placeTypeFormSaveQueryBuilder.where().eq("forminstanceid", formInstanceId);
            List<PlaceTypeFormSave> formSaveList = placeTypeFormSaveQueryBuilder.query();
            // The loop overwrites formJson on every pass, so the form json of the final row
            // returned wins; no order is set, so that row is whichever one the query returns last.
            for (ListIterator<PlaceTypeFormSave> iterator = formSaveList.listIterator(); iterator.hasNext(); ) {
                PlaceTypeFormSave formSave = iterator.next();
                formJson = formSave.getFormjson();
            }

        } catch (Exception ex) {

            Logger.d(TAG, "update:- " + ex.getMessage(), true);
        }
        // A null form json on that row is reported as "[]", the same value given when no row
        // matches the form instance id.
        return formJson == null ? "[]" : formJson;
    }


    /**
     * this method is use for find the Property record
     *
     * @param propertyName String
     * @param objectValue  Object
     * @return returnValues 1 list
     */
    public List<PlaceTypeFormSave> findByProperty(String propertyName, Object objectValue) {
        List<PlaceTypeFormSave> returnValues = new ArrayList<>();
        try {
            QueryBuilder<PlaceTypeFormSave, Integer> placeTypeFormSaveQueryBuilder =
                    DatabaseManager.getInstance().getHelper().getPlaceTypeFormSaveDAO().queryBuilder();
            // propertyName must be a column name of this table; an unknown column makes the query
            // throw, which ends in an empty list.
            placeTypeFormSaveQueryBuilder.where().eq(propertyName, objectValue);
            returnValues = placeTypeFormSaveQueryBuilder.query();
        } catch (Exception ex) {

            Logger.e(TAG, "getSingleRecord:- " + ex.getMessage(), true);
        }

        return returnValues;
    }


    /**
     * this method delete PlaceTypeFormSave record from the database by id
     *
     * @param id id
     */
    public void deleteRecord(int id) {
        try {
            DatabaseManager.getInstance().getHelper().getPlaceTypeFormSaveDAO().deleteById(id);
        } catch (Exception ex) {
            Logger.e(TAG, "deleteRecordd :- " + ex.getMessage(), true);
        }
    }


    /**
     * this method delete PlaceTypeFormSave record from the database
     *
     * @param placeTypeFormSave PlaceTypeFormSave
     */
    public void deleteRecord(PlaceTypeFormSave placeTypeFormSave) {
        try {
            DatabaseManager.getInstance().getHelper().getPlaceTypeFormSaveDAO().delete(placeTypeFormSave);
        } catch (Exception ex) {
            Logger.e(TAG, "deleteRecord:- " + ex.getMessage(), true);
        }
    }





    /**
     * this method return the count of the PlaceTypeFormSave records from the database
     *
     * @return count count
     */
    public long getRecordCount() {
        long count = 0;
        try {
            // countOf counts every row in the table, uploaded or not; 0 is returned on failure as
            // well as for an empty table.
            count = DatabaseManager.getInstance().getHelper().getPlaceTypeFormSaveDAO().countOf();
        } catch (Exception ex) {
            Logger.e(TAG, "getRecordCount:- " + ex.getMessage(), true);
        }
        return count;
    }


    /**
     * this method return all the PlaceTypeFormSave records from the database where geofenceid is not null
     *
     * @return placeTypeFormSaveList List
     */
    public List<PlaceTypeFormSave> getRecordsWithGeofenceNull() {
        List<PlaceTypeFormSave> placeTypeFormSaveList = new ArrayList<>();
        try {
            QueryBuilder<PlaceTypeFormSave, Integer> placeTypeFormSaveQueryBuilder =
                    DatabaseManager.getInstance().getHelper().getPlaceTypeFormSaveDAO().queryBuilder();
            placeTypeFormSaveQueryBuilder.where().isNotNull("geofenceid");
            placeTypeFormSaveList = placeTypeFormSaveQueryBuilder.query();
        } catch (Exception ex) {

            Logger.e(TAG, "getRecordCount:- " + ex.getMessage(), true);
        }
        return placeTypeFormSaveList;
    }


    /**
     * this method return the PlaceTypeFormSave records from the database by given property name
     *
     * @param propertyName property name
     * @param value        property value
     * @param ordColumn    order by column name
     * @return placeTypeFormSaveList placeTypeFormSaveList
     */
    public List<PlaceTypeFormSave> getRecordsByProperty(String propertyName, Object value, String ordColumn) {
        List<PlaceTypeFormSave> placeTypeFormSaveList = new ArrayList<>();
        try {
            QueryBuilder<PlaceTypeFormSave, Integer> placeTypeFormSaveQueryBuilder =
                    DatabaseManager.getInstance().getHelper().getPlaceTypeFormSaveDAO().queryBuilder();
            placeTypeFormSaveQueryBuilder.where().eq(propertyName, value);
            // Rows are sorted ascending by ordColumn, which must also be a column name of this
            // table.
            placeTypeFormSaveQueryBuilder.orderBy(ordColumn, true);
            placeTypeFormSaveList = placeTypeFormSaveQueryBuilder.query();

        } catch (Exception ex) {
            Logger.e(TAG, "getRecordsByProperty:- " + ex.getMessage(), true);
        }

        return placeTypeFormSaveList;
    }


    /**
     * this method will update the PlaceTypeFormSave record in the DB
     *
     * @param placeTypeFormSave PlaceTypeFormSave
     */
    public void update(PlaceTypeFormSave placeTypeFormSave) {
        try {
            // The row is matched by its id; if no row has that id, nothing is changed and no error
            // is logged.
            DatabaseManager.getInstance().getHelper().getPlaceTypeFormSaveDAO().update(placeTypeFormSave);
        } catch (Exception ex) {
            Logger.d(TAG, "update:- " + ex.getMessage(), true);
        }
    }
}
