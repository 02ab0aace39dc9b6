package com.prirofen.app.database.dao;

import com.android.lib.utils.Logger;
import com.j256.ormlite.misc.TransactionManager;
import com.j256.ormlite.stmt.QueryBuilder;
import com.prirofen.app.database.DatabaseManager;
import com.prirofen.app.database.entities.MyPlace;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;
import java.util.concurrent.Callable;

public class MyPlaceDAO {
    private static final String TAG = "MyPlaceDAO";

    /**
     * This method will helpful for insert the any data into
     * <b>MyPlace</b> entity table
     *
     */
    public void save(MyPlace myPlace) {
        try {
            DatabaseManager.getInstance().getHelper().getMyPlaceDAO().create(myPlace);
        } catch (Exception e) {
            Logger.d(TAG, "save:- " + e.toString(), true);
        }
    }

    // Inserts all given records inside a single transaction
    public void save(final List<MyPlace> myPlaceList) {
        try {
            TransactionManager.callInTransaction(DatabaseManager.getInstance().getHelper().getConnectionSource(),
                    new Callable<Void>() {
                        @Override
                        public Void call() throws Exception {
                            ListIterator<MyPlace> listIterator = myPlaceList.listIterator();
                            while (listIterator.hasNext()) {
                                MyPlace myPlace = listIterator.next();
                                DatabaseManager.getInstance().getHelper().getMyPlaceDAO()
                                        .create(myPlace);
                            }
                            return null;
                        }
                    });
        } catch (Exception e) {
            Logger.d(TAG, "save:- " + e.toString(), true);
        }
    }

    /**
     * This method will helpful for fetch all the records from
     * <b>MyPlace</b> table
     *
     * @return list of MyPlace
     */
    public List<MyPlace> getAllRecords() {
        List<MyPlace> myPlaceList = new ArrayList<>();
        try {
            myPlaceList = DatabaseManager.getInstance().getHelper()
                    .getMyPlaceDAO().queryForAll();
        } catch (Exception e) {
            Logger.e(TAG, "getAllRecords:- " + e.toString(), true);
        }
        return myPlaceList;
    }

    /**
     * This method will helpful for to fetch single record with provided id
     *
     * @param id
     * @return single MyPlace Entity
     */
    public MyPlace getSingleRecord(int id) {
        MyPlace myPlace = null;
        try {
            myPlace = DatabaseManager.getInstance().getHelper()
                    .getMyPlaceDAO().queryForId(id);
        } catch (Exception e) {
            Logger.e(TAG, "fetchRecords:- " + e.toString(), true);
        }
        return myPlace;
    }

    /**
     * This method will helpful for delete the record with provided id
     *
     * @param id
     */
    public void deleteRecord(int id) {
        try {
            DatabaseManager.getInstance().getHelper().getMyPlaceDAO()
                    .deleteById(id);
        } catch (Exception e) {
            Logger.d(TAG, "deleteRecordd :- " + e.toString(), true);
        }
    }

    /**
     * This method will helpful for delete the given record entity
     *
     * @param myPlace
     */
    public void deleteRecord(MyPlace myPlace) {
        try {
            DatabaseManager.getInstance().getHelper().getMyPlaceDAO()
                    .delete(myPlace);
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
                    .getMyPlaceDAO().countOf();
        } catch (Exception ex) {
            Logger.e(TAG, "DB FORMCount:- " + ex.toString(),
                    true);
        }
        return count;
    }

    /**
     * This method will used when we have to update the record
     *
     * @param myPlace
     */
    public void update(MyPlace myPlace) {
        try {
            DatabaseManager.getInstance().getHelper().getMyPlaceDAO()
                    .update(myPlace);
        } catch (Exception e) {
            Logger.d(TAG, "save:- " + e.toString(), true);
        }
    }

    public void clearTableData() {
        try {
            DatabaseManager.getInstance().getHelper().clearTableData(MyPlace.class);
        } catch (Exception e) {
            Logger.d(TAG, "save:- " + e.toString(), true);
        }
    }

    public QueryBuilder<MyPlace, Integer> getQueryBuilder() {
        QueryBuilder<MyPlace, Integer> builder = null;
        try {
            builder = DatabaseManager.getInstance().getHelper()
                    .getMyPlaceDAO().queryBuilder();
        } catch (Exception e) {
            Logger.d(TAG, "save:- " + e.toString(), true);
        }
        return builder;
    }

}
