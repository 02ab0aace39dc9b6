package com.prirofen.app.database.dao;

import com.android.lib.utils.Logger;
import com.prirofen.app.database.DatabaseManager;
import com.prirofen.app.database.entities.MyPlaceAdd;

import java.util.ArrayList;
import java.util.List;

public class MyPlaceAddDAO {

    private static final String TAG = "MyPlaceAddAddDAO";

    /**
     * This method will helpful for insert the any data into
     * <b>MyPlaceAdd</b> entity table
     *
     */
    public void save(MyPlaceAdd myPlaceAdd) {
        try {
            DatabaseManager.getInstance().getHelper().getMyPlaceAddDAO().create(myPlaceAdd);
        } catch (Exception e) {
            Logger.d(TAG, "save:- " + e.toString(), true);
        }
    }

    public void attachDirty(MyPlaceAdd myPlaceAdd) {
        try {
            DatabaseManager.getInstance().getHelper().getMyPlaceAddDAO().createOrUpdate(myPlaceAdd);
        } catch (Exception e) {
            Logger.d(TAG, "save:- " + e.toString(), true);
        }
    }

    /**
     * This method will helpful for fetch all the records from
     * <b>MyPlaceAdd</b> table
     *
     * @return list of MyPlaceAdd
     */
    public List<MyPlaceAdd> getAllRecords() {
        List<MyPlaceAdd> myPlaceAddList = new ArrayList<>();
        try {
            myPlaceAddList = DatabaseManager.getInstance().getHelper()
                    .getMyPlaceAddDAO().queryForAll();
        } catch (Exception e) {
            Logger.e(TAG, "getAllRecords:- " + e.toString(), true);
        }
        return myPlaceAddList;
    }

    /**
     * This method will helpful for to fetch single record with provided id
     *
     * @param id
     * @return single MyPlaceAdd Entity
     */
    public MyPlaceAdd getSingleRecord(int id) {
        MyPlaceAdd myPlaceAdd = null;
        try {
            myPlaceAdd = DatabaseManager.getInstance().getHelper()
                    .getMyPlaceAddDAO().queryForId(id);
        } catch (Exception e) {
            Logger.e(TAG, "fetchRecords:- " + e.toString(), true);
        }
        return myPlaceAdd;
    }

    /**
     * This method will helpful for delete the record with provided id
     *
     * @param id
     */
    public void deleteRecord(int id) {
        try {
            DatabaseManager.getInstance().getHelper().getMyPlaceAddDAO()
                    .deleteById(id);
        } catch (Exception e) {
            Logger.d(TAG, "deleteRecordd :- " + e.toString(), true);
        }
    }

    /**
     * This method will helpful for delete the given record entity
     *
     * @param myPlaceAdd
     */
    public void deleteRecord(MyPlaceAdd myPlaceAdd) {
        try {
            DatabaseManager.getInstance().getHelper().getMyPlaceAddDAO()
                    .delete(myPlaceAdd);
        } catch (Exception e) {
            Logger.d(TAG, "deleteRecord:- " + e.toString(), true);
        }
    }

    /**
     * This method will helpful for getting the Count of records
     *
     * @return number of records
     */
    public long getRecordCount() {
        long count = 0;
        try {
            count = DatabaseManager.getInstance().getHelper()
                    .getMyPlaceAddDAO().countOf();
        } catch (Exception ex) {
            Logger.e(TAG, "DB FORMCount:- " + ex.toString(),
                    true);
        }
        return count;
    }

    /**
     * This method will used when we have to update the record
     *
     * @param myPlaceAdd
     */
    public void update(MyPlaceAdd myPlaceAdd) {
        try {
            DatabaseManager.getInstance().getHelper().getMyPlaceAddDAO()
                    .update(myPlaceAdd);
        } catch (Exception e) {
            Logger.d(TAG, "save:- " + e.toString(), true);
        }
    }

}
