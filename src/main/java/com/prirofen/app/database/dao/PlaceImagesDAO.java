/*
 * Stores and queries PlaceImages rows through the ORMLite DAO taken from the DatabaseManager
 * singleton's helper on each call, and each method logs and swallows any exception. Rows carry an
 * uploaded flag and a filename. The pending queries select rows whose uploaded flag is false, and
 * two of them split that set with complementary tests for ".mp4" in the filename. Rows are tied to
 * a place instance through placeinstanceid, which updatePlaceInstanceId rewrites and which the
 * two-key delete combines with placefieldid.
 */
package com.prirofen.app.database.dao;

import com.android.lib.utils.Logger;
import com.j256.ormlite.stmt.QueryBuilder;
import com.prirofen.app.database.DatabaseManager;
import com.prirofen.app.database.entities.PlaceImages;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PlaceImagesDAO {

    private static final String TAG = "PlaceImagesDAO";

    public void save(PlaceImages images) {

        try {
            DatabaseManager.getInstance().getHelper().getPlaceImagesDAO().create(images);
        } catch (Exception ex) {
            Logger.d(TAG, "save:- " + ex.getMessage(), true);
        }
    }

    /**
     * Returns all rows in no set order, or an empty list if the query throws.
     */
    public List<PlaceImages> getAllRecords() {
        List<PlaceImages> orderImages = new ArrayList<PlaceImages>();
        try {
            orderImages = DatabaseManager.getInstance().getHelper().getPlaceImagesDAO().queryForAll();
        } catch (Exception ex) {
            Logger.e(TAG, "getAllRecords:- " + ex.getMessage(), true);
        }
        return orderImages;
    }

    /**
     * Returns null when no row has this id or the query fails.
     */
    public PlaceImages getSingleRecord(int id) {
        PlaceImages order = null;
        try {
            order = DatabaseManager.getInstance().getHelper().getPlaceImagesDAO().queryForId(id);
        } catch (Exception ex) {
            Logger.e(TAG, "getSingleRecord:- " + ex.getMessage(), true);
        }
        return order;
    }

    /**
     * Reassigns every image from oldId to newId by loading the matching rows, setting the new id
     * on each and issuing one UPDATE per row through update. For example, three rows with
     * placeinstanceid 7 passed to updatePlaceInstanceId(7, 12) cause three updates, after which a
     * query for 7 finds nothing. A failed row update is logged inside update and the loop goes on;
     * a failed query stops the method before any change.
     */
    public void updatePlaceInstanceId(Integer oldId, Integer newId) {

        List<PlaceImages> placeImagesList = new ArrayList<PlaceImages>();
        try {
            QueryBuilder<PlaceImages, Integer> placeimagesQueryBuilder = DatabaseManager.getInstance().getHelper().getPlaceImagesDAO().queryBuilder();
            placeimagesQueryBuilder.where().eq("placeinstanceid", oldId);
            placeImagesList = placeimagesQueryBuilder.query();
            for (Iterator iterator = placeImagesList.iterator(); iterator
                    .hasNext(); ) {
                PlaceImages placeImages = (PlaceImages) iterator.next();
                placeImages.setPlaceinstanceid(newId);
                PlaceImagesDAO placeImagesDAO = new PlaceImagesDAO();
                placeImagesDAO.update(placeImages);
            }
        } catch (Exception ex) {
            Logger.d(TAG, "updateFormInstanceId:- " + ex.getMessage(), true);
        }
    }

    /**
     * Writes all mapped columns of the row whose id matches images.
     */
    public void update(PlaceImages images) {

        try {
            DatabaseManager.getInstance().getHelper().getPlaceImagesDAO().update(images);
        } catch (Exception ex) {
            Logger.d(TAG, "update:- " + ex.getMessage(), true);
        }

    }

    public void deleteRecord(int id) {
        try {
            DatabaseManager.getInstance().getHelper().getPlaceImagesDAO().deleteById(id);
        } catch (Exception ex) {
            Logger.e(TAG, "deleteRecordd :- " + ex.getMessage(), true);
        }
    }

    public void deleteRecord(PlaceImages placeImages) {
        try {
            DatabaseManager.getInstance().getHelper().getPlaceImagesDAO().delete(placeImages);
        } catch (Exception ex) {
            Logger.e(TAG, "deleteRecord:- " + ex.getMessage(), true);
        }
    }

    /**
     * Batch delete of the given rows, matched by their ids.
     */
    public void deleteRecord(List<PlaceImages> placeImages) {
        try {
            DatabaseManager.getInstance().getHelper().getPlaceImagesDAO().delete(placeImages);
        } catch (Exception ex) {
            Logger.e(TAG, "deleteRecord:- " + ex.getMessage(), true);
        }
    }

    public long getRecordCount() {
        long count = 0;
        try {
            count = DatabaseManager.getInstance().getHelper().getPlaceImagesDAO().countOf();
        } catch (Exception ex) {
            Logger.e(TAG, "getRecordCount:- " + ex.getMessage(), true);
        }
        return count;
    }

    /**
     * Returns every row not yet uploaded, images and videos alike.
     */
    public List<PlaceImages> getPendingPlaceImages() {
        List<PlaceImages> placeImagesList = new ArrayList<PlaceImages>();
        try {
            QueryBuilder<PlaceImages, Integer> placeimageQueryBuilder = DatabaseManager.getInstance().getHelper().getPlaceImagesDAO().queryBuilder();
            placeimageQueryBuilder.where().eq("uploaded", false);
            placeImagesList = placeimageQueryBuilder.query();
        } catch (Exception ex) {
            Logger.d(TAG, "getPendingPlaceImages:- " + ex.getMessage(), true);
        }
        return placeImagesList;
    }

    /**
     * Filters in memory after the query. "a.jpg" is kept and "clip.mp4" is dropped. The test is a
     * substring match anywhere in the name, so "x.mp4.bak" is dropped too. If a filename is null,
     * the catch returns whatever rows were collected before it.
     */
    public List<PlaceImages> getPendingPlaceOnlyImages() {
        List<PlaceImages> placeImagesList = new ArrayList<PlaceImages>();
        List<PlaceImages> returnImagesList = new ArrayList<PlaceImages>();
        try {
            QueryBuilder<PlaceImages, Integer> placeimageQueryBuilder = DatabaseManager.getInstance().getHelper().getPlaceImagesDAO().queryBuilder();
            placeimageQueryBuilder.where().eq("uploaded", false);
            placeImagesList = placeimageQueryBuilder.query();
            for (int i = 0; i < placeImagesList.size(); i++) {
                if (!placeImagesList.get(i).getFilename().contains(".mp4")) returnImagesList.add(placeImagesList.get(i));
            }
        } catch (Exception ex) {
            Logger.d(TAG, "getPendingPlaceImages:- " + ex.getMessage(), true);
        }
        return returnImagesList;
    }

    /**
     * Keeps exactly the pending rows that getPendingPlaceOnlyImages drops, using the same ".mp4"
     * substring test.
     */
    public List<PlaceImages> getPendingVideos() {
        List<PlaceImages> placeImagesList = new ArrayList<PlaceImages>();
        List<PlaceImages> returnImagesList = new ArrayList<PlaceImages>();
        try {
            QueryBuilder<PlaceImages, Integer> placeimageQueryBuilder = DatabaseManager.getInstance().getHelper().getPlaceImagesDAO().queryBuilder();
            placeimageQueryBuilder.where().eq("uploaded", false);
            placeImagesList = placeimageQueryBuilder.query();
            for (int i = 0; i < placeImagesList.size(); i++) {
                if (placeImagesList.get(i).getFilename().contains(".mp4")) returnImagesList.add(placeImagesList.get(i));
            }
        } catch (Exception ex) {
            Logger.d(TAG, "getPendingPlaceImages:- " + ex.getMessage(), true);
        }
        return returnImagesList;
    }


    /**
     * Matches rows on both placeinstanceid and placefieldid, then deletes only the first row
     * returned, by its id. When nothing matches, nothing is deleted.
     */
    public void delete(Integer placeInstanceId, Integer placeFieldid) {
        List<PlaceImages> placeImagesList = new ArrayList<PlaceImages>();
        try {
            QueryBuilder<PlaceImages, Integer> placeImagesQueryBuilder = DatabaseManager.getInstance().getHelper().getPlaceImagesDAO().queryBuilder();
            placeImagesQueryBuilder.where().eq("placeinstanceid", placeInstanceId).and().eq("placefieldid", placeFieldid);
            placeImagesList = placeImagesQueryBuilder.query();
            if (placeImagesList.size() > 0)
                deleteRecord(placeImagesList.get(0).getId());
        } catch (Exception ex) {
            Logger.e(TAG, "delete:- ", ex, true);
        }
    }

    /**
     * Deletes only the first row whose filename equals the argument, through a second
     * PlaceImagesDAO instance's deleteRecord. With no match nothing happens, and nothing outside
     * the table is touched.
     */
    public void delete(String filename) {
        List<PlaceImages> placeImagesList = new ArrayList<PlaceImages>();
        PlaceImages placeImages = null;
        PlaceImagesDAO placeImagesDAO = new PlaceImagesDAO();

        try {
            QueryBuilder<PlaceImages, Integer> placeinstanceQueryBuilder = DatabaseManager.getInstance().getHelper().getPlaceImagesDAO().queryBuilder();

            placeinstanceQueryBuilder.where().eq("filename", filename);
            placeImagesList = placeinstanceQueryBuilder.query();
            if (!placeImagesList.isEmpty()) {
                placeImages = placeImagesList.get(0);
                placeImagesDAO.deleteRecord(placeImages);
            }
        } catch (Exception ex) {
            Logger.e(TAG, "delete:- " + ex.getMessage(), true);
        }

    }

}
