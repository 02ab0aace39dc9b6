/*
 * Wraps the ORMLite data access object for OrderImages rows, fetching it afresh from the
 * DatabaseManager singleton's helper in each method and adding save, update, delete, count and
 * filtered queries. Each method catches any exception and logs it, then falls back: lists come
 * back empty, lookups come back null, counts come back zero and writes simply stop, so callers
 * cannot tell a failure from an empty result. The upload flow rests on the uploaded flag, which
 * changeStatus sets on one matching row while the pending and uploaded queries split rows by it,
 * and the pending lists are split again by whether the file name contains ".mp4".
 */
package com.prirofen.app.database.dao;

import com.android.lib.utils.Logger;
import com.j256.ormlite.stmt.QueryBuilder;
import com.prirofen.app.database.DatabaseManager;
import com.prirofen.app.database.entities.OrderImages;
import com.prirofen.app.database.entities.StateInstance;

import java.util.ArrayList;
import java.util.List;

public class OrderImagesDAO {

    /**
     * Log tag shared by every catch block in this class.
     */
    private static final String TAG = "AppDetailsDAO";

    /**
     * Inserts a new row; a failure is logged at debug level rather than error, so it may not show
     * where the other errors do.
     */
    public void save(OrderImages images) {

        try {
            DatabaseManager.getInstance().getHelper().getOrderImagesDAO().create(images);
        } catch (Exception ex) {
            Logger.d(TAG, "save:- " + ex.getMessage(), true);
        }
    }

    public List<OrderImages> getAllRecords() {
        List<OrderImages> orderImages = new ArrayList<OrderImages>();
        try {
            // On failure the empty list created above is returned unchanged.
            orderImages = DatabaseManager.getInstance().getHelper().getOrderImagesDAO().queryForAll();
        } catch (Exception ex) {
            Logger.e(TAG, "getAllRecords:- " + ex.getMessage(), true);
        }
        return orderImages;
    }

    /**
     * Returns at most count rows, ordered by ascending "datetime", so the oldest come first; with
     * 12 rows and count 5 the 5 earliest are returned.
     */
    public List<OrderImages> getRecords(long count) {
        List<OrderImages> orderImages = new ArrayList<OrderImages>();
        try {
            QueryBuilder<OrderImages, Integer> imagesQueryBuilder = DatabaseManager.getInstance().getHelper().getOrderImagesDAO().queryBuilder();
            imagesQueryBuilder.orderBy("datetime", true);
            imagesQueryBuilder.limit(Long.valueOf(count));
            orderImages = imagesQueryBuilder.query();
        } catch (Exception ex) {
            Logger.e(TAG, "getAllRecords:- " + ex.getMessage(), true);
        }
        return orderImages;
    }

    /**
     * Returns null both when no row has this id and when the query throws.
     */
    public OrderImages getSingleRecord(int id) {
        OrderImages order = null;
        try {
            order = DatabaseManager.getInstance().getHelper().getOrderImagesDAO().queryForId(id);
        } catch (Exception ex) {
            Logger.e(TAG, "getSingleRecord:- " + ex.getMessage(), true);
        }
        return order;
    }

    /**
     * Deletes by primary key; an id with no row deletes nothing and raises no log entry.
     */
    public void deleteRecord(int id) {
        try {
            DatabaseManager.getInstance().getHelper().getOrderImagesDAO().deleteById(id);
        } catch (Exception ex) {
            Logger.e(TAG, "deleteRecordd :- " + ex.getMessage(), true);
        }
    }

    /**
     * Deletes the row matching the given entity's id.
     */
    public void deleteRecord(OrderImages appdetails) {
        try {
            DatabaseManager.getInstance().getHelper().getOrderImagesDAO().delete(appdetails);
        } catch (Exception ex) {
            Logger.e(TAG, "deleteRecord:- " + ex.getMessage(), true);
        }
    }

    /**
     * Deletes every row in the list in one call.
     */
    public void deleteRecord(List<OrderImages> orderImages) {
        try {
            DatabaseManager.getInstance().getHelper().getOrderImagesDAO().delete(orderImages);
        } catch (Exception ex) {
            Logger.e(TAG, "deleteRecord:- " + ex.getMessage(), true);
        }
    }

    /**
     * Zero is returned both for an empty table and for a failed count.
     */
    public long getRecordCount() {
        long count = 0;
        try {
            count = DatabaseManager.getInstance().getHelper().getOrderImagesDAO().countOf();
        } catch (Exception ex) {
            Logger.e(TAG, "getRecordCount:- " + ex.getMessage(), true);
        }
        return count;
    }

    public void update(OrderImages images) {

        try {
            DatabaseManager.getInstance().getHelper().getOrderImagesDAO().update(images);
        } catch (Exception ex) {
            Logger.d(TAG, "update:- " + ex.getMessage(), true);
        }

    }

    /**
     * Marks as uploaded the row matching all four columns; the StateInstance object is compared
     * against the foreign "stateInstance_id" column.
     */
    public void changeStatus(StateInstance stateInstance, Integer formfieldId, Integer productId, String imageName) {
        List<OrderImages> orderImages = new ArrayList<OrderImages>();
        // The update goes through a separate instance whose own update catches and logs its
        // failures, so they never reach this method's catch block.
        OrderImagesDAO orderImagesDAO = new OrderImagesDAO();
        try {
            QueryBuilder<OrderImages, Integer> ordersQueryBuilder = DatabaseManager.getInstance().getHelper().getOrderImagesDAO().queryBuilder();
            ordersQueryBuilder.where().eq("stateInstance_id", stateInstance)
                    .and().eq("formfieldid", formfieldId)
                    .and().eq("productid", productId)
                    .and().eq("filename", imageName);
            orderImages = ordersQueryBuilder.query();
            // With no match nothing changes and nothing is logged; with several matches only the
            // first returned is marked, and the others stay pending.
            if (!orderImages.isEmpty()) {
                OrderImages orderImages1 = orderImages.get(0);
                orderImages1.setUploaded(true);
                orderImagesDAO.update(orderImages1);
            }
        } catch (Exception ex) {
            Logger.d(TAG, "update:- " + ex.getMessage(), true);
        }
    }

    public List<OrderImages> getPendingImages() {
        List<OrderImages> orderImages = new ArrayList<OrderImages>();
        try {
            QueryBuilder<OrderImages, Integer> ordersQueryBuilder = DatabaseManager.getInstance().getHelper().getOrderImagesDAO().queryBuilder();
            // Rows not yet uploaded, whatever their file type.
            ordersQueryBuilder.where().eq("uploaded", false);
            orderImages = ordersQueryBuilder.query();
        } catch (Exception ex) {
            Logger.d(TAG, "update:- " + ex.getMessage(), true);
        }
        return orderImages;
    }

    /**
     * Pending rows whose file name does not contain ".mp4", the complement of getPendingVideos.
     */
    public List<OrderImages> getPendingOnlyImages() {
        List<OrderImages> orderImages = new ArrayList<OrderImages>();
        List<OrderImages> orderImages1 = new ArrayList<OrderImages>();

        try {
            QueryBuilder<OrderImages, Integer> ordersQueryBuilder = DatabaseManager.getInstance().getHelper().getOrderImagesDAO().queryBuilder();
            ordersQueryBuilder.where().eq("uploaded", false);
            orderImages = ordersQueryBuilder.query();
            // If a file name is null, the exception is caught and only the rows gathered before it
            // are returned.
            for (int i = 0; i < orderImages.size(); i++) {
                // contains rather than a suffix test, so "clip.mp4.jpg" is treated as a video and
                // left out here.
                if (!orderImages.get(i).getFilename().contains(".mp4")) orderImages1.add(orderImages.get(i));
            }
        } catch (Exception ex) {
            Logger.d(TAG, "update:- " + ex.getMessage(), true);
        }
        return orderImages1;
    }

    /**
     * Pending rows whose file name contains ".mp4" anywhere.
     */
    public List<OrderImages> getPendingVideos() {
        List<OrderImages> orderImages = new ArrayList<OrderImages>();
        List<OrderImages> orderImages1 = new ArrayList<OrderImages>();

        try {
            QueryBuilder<OrderImages, Integer> ordersQueryBuilder = DatabaseManager.getInstance().getHelper().getOrderImagesDAO().queryBuilder();
            ordersQueryBuilder.where().eq("uploaded", false);
            orderImages = ordersQueryBuilder.query();
            for (int i = 0; i < orderImages.size(); i++) {
                if (orderImages.get(i).getFilename().contains(".mp4")) orderImages1.add(orderImages.get(i));
            }
        } catch (Exception ex) {
            Logger.d(TAG, "update:- " + ex.getMessage(), true);
        }
        return orderImages1;
    }


    /**
     * Rows whose uploaded flag is true.
     */
    public List<OrderImages> getUpoadedImages() {
        List<OrderImages> orderImages = new ArrayList<OrderImages>();
        try {
            QueryBuilder<OrderImages, Integer> ordersQueryBuilder = DatabaseManager.getInstance().getHelper().getOrderImagesDAO().queryBuilder();
            ordersQueryBuilder.where().eq("uploaded", true);
            orderImages = ordersQueryBuilder.query();
        } catch (Exception ex) {
            Logger.d(TAG, "update:- " + ex.getMessage(), true);
        }
        return orderImages;
    }

    /**
     * All rows linked to the given state instance, uploaded or not.
     */
    public List<OrderImages> getImagesOfStateinstance(StateInstance stateInstance) {
        List<OrderImages> orderImages = new ArrayList<OrderImages>();
        try {
            QueryBuilder<OrderImages, Integer> ordersQueryBuilder = DatabaseManager.getInstance().getHelper().getOrderImagesDAO().queryBuilder();
            ordersQueryBuilder.where().eq("stateInstance_id", stateInstance);
            orderImages = ordersQueryBuilder.query();
        } catch (Exception ex) {
            Logger.d(TAG, "getImagesOfStateinstance:- " + ex.getMessage(), true);
        }
        return orderImages;
    }

}
