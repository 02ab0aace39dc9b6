/*
 * Wraps the check-in image table for the rest of the app and reaches the ORMLite DAO through the
 * DatabaseManager singleton on every call instead of holding a reference. Each record carries an
 * uploaded flag. The status methods find rows by filename, optionally together with form instance
 * and field ids, then set the flag and store it through this class's own update. The pending
 * queries return rows not yet uploaded, split into images and videos by whether the filename
 * contains ".mp4". No method throws: each catches any exception, logs it, and returns whatever it
 * held so far, so callers get an empty list, null or zero when a query fails.
 */
package com.prirofen.app.database.dao;

import com.android.lib.utils.Logger;
import com.j256.ormlite.stmt.QueryBuilder;
import com.prirofen.app.database.DatabaseManager;
import com.prirofen.app.database.entities.CheckInImages;
import com.prirofen.app.database.entities.Checkininstance;

import java.util.ArrayList;
import java.util.List;

public class CheckInImagesDAO {
    /**
     * Log tag for every message this class writes.
     */
    private static final String TAG = "CheckInImagesDAO";

    /**
     * inserting images records
     *
     * @param images
     */
    public void save(CheckInImages images) {
        // Inserts a new row through ORMLite create. A failure, such as a constraint violation, is
        // only logged at debug level, so the caller cannot tell that the record was not stored.
        try {
            DatabaseManager.getInstance().getHelper().getCheckInImagesDAO().create(images);
        } catch (Exception ex) {
            Logger.d(TAG, "save:- " + ex.getMessage(), true);
        }
    }

    /*to get all the records form images*/
    public List<CheckInImages> getAllRecords() {
        List<CheckInImages> imagesList = new ArrayList<>();
        try {
            // If the query throws, the empty list created above is returned, and callers cannot
            // tell it apart from an empty table.
            imagesList = DatabaseManager.getInstance().getHelper().getCheckInImagesDAO().queryForAll();
        } catch (Exception ex) {
            Logger.e(TAG, "getAllRecords:- " + ex.getMessage(), true);
        }
        return imagesList;
    }

    /*to get records with limit */
    public List<CheckInImages> getRecords(long limit) {
        List<CheckInImages> imagesList = new ArrayList<>();
        try {
            QueryBuilder<CheckInImages, Integer> imagesQueryBuilder = DatabaseManager.getInstance().getHelper().getCheckInImagesDAO().queryBuilder();
            // Ascending order on datetime combined with the limit returns the oldest rows first.
            // For example, a limit of 5 over 12 stored rows yields the 5 earliest.
            imagesQueryBuilder.orderBy("datetime", true);
            imagesQueryBuilder.limit(limit);
            imagesList = imagesQueryBuilder.query();
        } catch (Exception ex) {
            Logger.e(TAG, "getAllRecords:- " + ex.getMessage(), true);
        }
        return imagesList;
    }

    /*to get single record from images */
    public CheckInImages getSingleRecord(int id) {
        CheckInImages images = null;
        try {
            // Returns null both when no row has this id and when the lookup throws.
            images = DatabaseManager.getInstance().getHelper().getCheckInImagesDAO().queryForId(id);
        } catch (Exception ex) {
            Logger.e(TAG, "getSingleRecord:- " + ex.getMessage(), true);
        }
        return images;
    }

    /*to delete a single record from the images*/
    public void deleteRecord(int id) {
        try {
            // Deletes by primary key, and an id with no matching row deletes nothing.
            DatabaseManager.getInstance().getHelper().getCheckInImagesDAO().deleteById(id);
        } catch (Exception ex) {
            Logger.e(TAG, "deleteRecordd :- " + ex.getMessage(), true);
        }
    }

    /*to delete a single record from the images*/
    public void deleteRecord(CheckInImages images) {
        try {
            DatabaseManager.getInstance().getHelper().getCheckInImagesDAO().delete(images);
        } catch (Exception ex) {
            Logger.e(TAG, "deleteRecord:- " + ex.getMessage(), true);
        }
    }

    /*to delete collection of checkin iamges*/
    public void deleteRecord(List<CheckInImages> images) {
        try {
            // Removes all the given records in a single ORMLite delete call on the list.
            DatabaseManager.getInstance().getHelper().getCheckInImagesDAO().delete(images);
        } catch (Exception ex) {
            Logger.e(TAG, "deleteRecord:- " + ex.getMessage(), true);
        }
    }

    /*to get the yotal number of records in the images*/
    public long getRecordCount() {
        long count = 0;
        try {
            // Returns zero when counting fails, the same value as for an empty table.
            count = DatabaseManager.getInstance().getHelper().getCheckInImagesDAO().countOf();
        } catch (Exception ex) {
            Logger.e(TAG, "getRecordCount:- " + ex.getMessage(), true);
        }
        return count;
    }


    /*to update the record*/
    public void update(CheckInImages images) {
        try {
            // Writes the record's columns against its id. The changeStatus methods store the
            // uploaded flag through this method, so if this update fails, the in-memory object
            // shows uploaded but the stored row does not.
            DatabaseManager.getInstance().getHelper().getCheckInImagesDAO().update(images);
        } catch (Exception ex) {
            Logger.d(TAG, "update:- " + ex.getMessage(), true);
        }
    }

    /*to update the status of the image to uploaded status by getting it fome the database by unique column*/
    public void changeStatus(Integer forminstnaceid,Integer formfieldId,String filename) {
        CheckInImagesDAO imagesDAO=new CheckInImagesDAO();
        try {
            QueryBuilder<CheckInImages, Integer>imagesQueryBuilder = DatabaseManager.getInstance().getHelper().getCheckInImagesDAO().queryBuilder();
            // All three columns must match. Only the first matching row is marked uploaded, so
            // duplicates with the same form instance, field and filename keep their old status.
            imagesQueryBuilder.where().eq("forminstatnceid", forminstnaceid)
                    .and().eq("formfieldid", formfieldId)
                    .and().eq("filename", filename);
            List<CheckInImages>images=imagesQueryBuilder.query();
            if(!images.isEmpty())
            {
                CheckInImages image=images.get(0);
                image.setUploaded(true);
                imagesDAO.update(image);
            }
        } catch (Exception ex) {
            Logger.d(TAG, "update:- " + ex.getMessage(), true);
        }
    }

    public List<CheckInImages>getPendingImages()
    {

        List<CheckInImages>images = new ArrayList<>();
        try {
            QueryBuilder<CheckInImages, Integer>imagesQueryBuilder = DatabaseManager.getInstance().getHelper().getCheckInImagesDAO().queryBuilder();
            // Returns every row whose uploaded flag is false, both images and videos.
            imagesQueryBuilder.where().eq("uploaded", false);
             images=imagesQueryBuilder.query();

        } catch (Exception ex) {
            Logger.d(TAG, "update:- " + ex.getMessage(), true);
        }
        return images;
    }

    public List<CheckInImages>getPendingOnlyImages()
    {

        List<CheckInImages>images = new ArrayList<>();
        // Matching rows are copied here as the loop runs, so an exception partway through returns
        // the rows gathered before it.
        List<CheckInImages>tempimages = new ArrayList<>();

        try {
            QueryBuilder<CheckInImages, Integer>imagesQueryBuilder = DatabaseManager.getInstance().getHelper().getCheckInImagesDAO().queryBuilder();
            imagesQueryBuilder.where().eq("uploaded", false);

            images=imagesQueryBuilder.query();

            for(int i=0;i<images.size();i++)
            {
                // The check is a substring test on the name. With filenames "a.jpg", "b.mp4" and
                // "c.png", this method returns a.jpg and c.png, and getPendingVideos returns
                // b.mp4. A name such as "clip.mp4.bak" also counts as a video. A null filename
                // makes contains throw, which ends the loop through the catch.
                if(!images.get(i).getFilename().contains(".mp4"))
                {
                    tempimages.add(images.get(i));
                }
            }

        } catch (Exception ex) {
            Logger.d(TAG, "update:- " + ex.getMessage(), true);
        }
        return tempimages;
    }

    public List<CheckInImages>getPendingVideos()
    {

        List<CheckInImages>images = new ArrayList<>();
        List<CheckInImages>tempimages = new ArrayList<>();

        try {
            QueryBuilder<CheckInImages, Integer>imagesQueryBuilder = DatabaseManager.getInstance().getHelper().getCheckInImagesDAO().queryBuilder();
            imagesQueryBuilder.where().eq("uploaded", false);

            images=imagesQueryBuilder.query();

            for(int i=0;i<images.size();i++)
            {
                // Same query as getPendingOnlyImages with the filter inverted, so the two lists
                // together cover all pending rows.
                if(images.get(i).getFilename().contains(".mp4"))
                {
                    tempimages.add(images.get(i));
                }
            }

        } catch (Exception ex) {
            Logger.d(TAG, "update:- " + ex.getMessage(), true);
        }
        return tempimages;
    }

    public List<CheckInImages>getUpoadedImages()
    {

        List<CheckInImages>images = new ArrayList<>();
        try {
            QueryBuilder<CheckInImages, Integer>imagesQueryBuilder = DatabaseManager.getInstance().getHelper().getCheckInImagesDAO().queryBuilder();
            // Returns the rows already marked uploaded, for example by either changeStatus method.
            imagesQueryBuilder.where().eq("uploaded", true);
            images=imagesQueryBuilder.query();
        } catch (Exception ex) {
            Logger.d(TAG, "update:- " + ex.getMessage(), true);
        }
        return images;
    }

    /**
     * To get the checkin image of the particular checkin
     * @param checkininstance
     * @param whichCheckInForm
     * @return
     */
    public List<CheckInImages> getCheckInImage(Checkininstance checkininstance,String whichCheckInForm) {
        List<CheckInImages> checkInImagesList = new ArrayList<>();
        try {
            QueryBuilder<CheckInImages, Integer> checkininstanceQueryBuilder = DatabaseManager.getInstance().getHelper().getCheckInImagesDAO().queryBuilder();
            // Matches rows linked to the given check-in instance through the checkininstance_id
            // column whose formtype also equals whichCheckInForm, so one check-in can hold a
            // separate image set for each form.
            checkininstanceQueryBuilder.where().eq("checkininstance_id", checkininstance)
                    .and().eq("formtype",whichCheckInForm);
            checkInImagesList = checkininstanceQueryBuilder.query();
        } catch (Exception ex) {
            Logger.e(TAG, "getAllRecords:- " + ex.getMessage(), true);
        }
        return checkInImagesList;
    }

    /**
     * upload status of a particular image
     * @param imageName
     * @return
     */
    public CheckInImages changeStatus(String imageName) {
        CheckInImages checkInImages=null;
        List<CheckInImages>checkInImagesList=new ArrayList<>();
        CheckInImagesDAO checkInImagesDAO=new CheckInImagesDAO();
        try {
            QueryBuilder<CheckInImages, Integer> checkininstanceQueryBuilder = DatabaseManager.getInstance().getHelper().getCheckInImagesDAO().queryBuilder();
            // Looks up by filename alone. When several rows share the name, only the first
            // returned is marked uploaded and returned. Null comes back if none match or the query
            // throws.
            checkininstanceQueryBuilder.where().eq("filename", imageName);
            checkInImagesList = checkininstanceQueryBuilder.query();
            if(!checkInImagesList.isEmpty())
            {
                checkInImages=checkInImagesList.get(0);
                checkInImages.setUploaded(true);
                checkInImagesDAO.update(checkInImages);
            }
        } catch (Exception ex) {
            Logger.e(TAG, "getCheckInImageFromImageName:- " + ex.getMessage(), true);
        }
        return checkInImages;
    }

    /**
     * To delete an image from database
     * @param imageName
     */
    public void delete(String imageName) {
        CheckInImages checkInImages;
        List<CheckInImages>checkInImagesList=new ArrayList<>();
        CheckInImagesDAO checkInImagesDAO=new CheckInImagesDAO();
        try {
            QueryBuilder<CheckInImages, Integer> checkininstanceQueryBuilder = DatabaseManager.getInstance().getHelper().getCheckInImagesDAO().queryBuilder();
            checkininstanceQueryBuilder.where().eq("filename", imageName);
            checkInImagesList = checkininstanceQueryBuilder.query();
            // Only the first row with this filename is removed, and any others with the same name
            // stay in the table.
            if(!checkInImagesList.isEmpty())
            {
                checkInImages=checkInImagesList.get(0);
                checkInImagesDAO.deleteRecord(checkInImages);
            }
        } catch (Exception ex) {
            Logger.e(TAG, "delete:- " + ex.getMessage(), true);
        }
    }
}
