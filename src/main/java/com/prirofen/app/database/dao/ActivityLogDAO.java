/*
 * Wraps the ORMLite DAO for activity log rows that the DatabaseManager singleton holds, fetching
 * it anew on every call, and offers insert, query, count, update and delete operations on it.
 * Every method catches any exception, logs it and falls back to an empty list, null, zero or no
 * change, so a caller cannot tell a failure from an empty result. The query methods build ORMLite
 * where and order clauses from the column names and values the caller passes. deleteActivityLog is
 * the cleanup path: it picks uploaded logs up to a date whose process is complete and, once all
 * their images are uploaded, removes the image rows, the image files, the state instance and the
 * log itself.
 */
package com.prirofen.app.database.dao;

import com.android.lib.utils.Logger;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.prirofen.app.database.DatabaseManager;
import com.prirofen.app.database.entities.ActivityLog;
import com.prirofen.app.database.entities.Images;
import com.prirofen.app.database.entities.OrderImages;
import com.prirofen.app.database.entities.ProcessInstance;
import com.prirofen.app.database.entities.StateInstance;
import com.prirofen.utils.AppUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

public class ActivityLogDAO {
    private static final String TAG = "ActivityLogDAO";

    /**
     * inserting activitylog records
     *
     * @param activityLog
     */
    public void save(ActivityLog activityLog) {
        try {
            // Inserts a new row; unlike most methods here, a failure is logged only at debug
            // level.
            DatabaseManager.getInstance().getHelper().getActivityLogDAO().create(activityLog);
        } catch (Exception e) {
            Logger.d(TAG, "save:- " + e.toString(), true);
        }
    }

    /**
     * To get the all the records in activitylog
     *
     * @return
     */
    public List<ActivityLog> getAllRecords() {
        // This empty list is what the caller gets back if the query throws.
        List<ActivityLog> statusList = new ArrayList<>();
        try {
            statusList = DatabaseManager.getInstance().getHelper().getActivityLogDAO().queryForAll();
        } catch (Exception e) {
            Logger.e(TAG, "getAllRecords:- " + e.toString(), true);
        }
        return statusList;
    }

    /**
     * To get the all the records in activitylog ordered by date time and id
     *
     * @return
     */
    public List<ActivityLog> getAllRecordsInOrder() {
        List<ActivityLog> statusList = new ArrayList<>();
        try {
            QueryBuilder<ActivityLog, Integer> activityLogQueryBuilder = DatabaseManager.getInstance().getHelper().getActivityLogDAO().queryBuilder();
            // Sorts ascending by datetime, and logs with the same datetime are then ordered by
            // ascending activityLogid, so the order is stable across calls.
            activityLogQueryBuilder.orderBy("datetime", true);
            activityLogQueryBuilder.orderBy("activityLogid", true);
            statusList = activityLogQueryBuilder.query();
        } catch (Exception e) {
            Logger.e(TAG, "getAllRecords:- " + e.toString(), true);
        }
        return statusList;
    }

    /**
     * To get all records satisfying query
     *
     * @param propertyname
     * @param value
     * @return
     */
    public List<ActivityLog> getRecordsByProperty(String propertyname, Object value) {
        List<ActivityLog> statusList = new ArrayList<>();

        try {
            QueryBuilder<ActivityLog, Integer> activityLogQueryBuilder = DatabaseManager.getInstance().getHelper().getActivityLogDAO().queryBuilder();

            // propertyname must be a column name as stored in the table, and eq matches only rows
            // whose value equals the given value exactly.
            activityLogQueryBuilder.where().eq(propertyname, value);
            statusList = activityLogQueryBuilder.query();
        } catch (Exception e) {
            Logger.e(TAG, "getAllRecords:- " + e.toString(), true);
        }
        return statusList;
    }

    /**
     * get all records satisfying query
     *
     * @param propertyname
     * @param value
     * @param ordercolumn
     * @return
     */
    public List<ActivityLog> getRecordsByProperty(String propertyname, Object value, String ordercolumn) {
        List<ActivityLog> statusList = new ArrayList<>();

        try {
            QueryBuilder<ActivityLog, Integer> activityLogQueryBuilder = DatabaseManager.getInstance().getHelper().getActivityLogDAO().queryBuilder();

            activityLogQueryBuilder.where().eq(propertyname, value);
            // Results are always sorted ascending by the given column; there is no descending
            // option.
            activityLogQueryBuilder.orderBy(ordercolumn, true);
            statusList = activityLogQueryBuilder.query();
        } catch (Exception e) {
            Logger.e(TAG, "getAllRecords:- " + e.toString(), true);
        }
        return statusList;
    }

    /**
     * get all records between date range
     *
     * @param propertyname
     * @param startdate
     * @param enddate
     * @param ordercolumn
     * @return
     */
    public List<ActivityLog> getRecordsBetweenDates(String propertyname, Date startdate, Date enddate, String ordercolumn) {
        List<ActivityLog> statusList = new ArrayList<>();

        try {
            QueryBuilder<ActivityLog, Integer> activityLogQueryBuilder = DatabaseManager.getInstance().getHelper().getActivityLogDAO().queryBuilder();

            // BETWEEN includes both ends, so a log stamped exactly at startdate or enddate is
            // returned.
            activityLogQueryBuilder.where().between(propertyname, startdate, enddate);
            activityLogQueryBuilder.orderBy(ordercolumn, true);
            statusList = activityLogQueryBuilder.query();
        } catch (Exception e) {
            Logger.e(TAG, "getAllRecords:- " + e.toString(), true);
        }
        return statusList;
    }

    /**
     * To get single record from activitylog
     *
     * @param id
     * @return
     */
    public ActivityLog getSingleRecord(int id) {
        // Stays null when no row has this id or when the query fails.
        ActivityLog activityLog = null;
        try {
            activityLog = DatabaseManager.getInstance().getHelper().getActivityLogDAO().queryForId(id);
        } catch (Exception e) {
            Logger.e(TAG, "fetchRecords:- " + e.toString(), true);
        }
        return activityLog;
    }

    /**
     * To  delete activity log records
     *
     * @param id
     */
    public void deleteRecord(int id) {
        try {
            // An id with no matching row deletes nothing and raises no error.
            DatabaseManager.getInstance().getHelper().getActivityLogDAO().deleteById(id);
        } catch (Exception e) {
            Logger.e(TAG, "deleteRecord :- " + e.toString(), true);
        }
    }

    /**
     * To delete activity log record
     *
     * @param activityLog
     */
    public void deleteRecord(ActivityLog activityLog) {
        try {
            DatabaseManager.getInstance().getHelper().getActivityLogDAO().delete(activityLog);
        } catch (Exception e) {
            Logger.e(TAG, "deleteRecord:- " + e.toString(), true);
        }
    }

    /**
     * To delete all records up to the given date
     *
     * @param date
     */
    public void deleteRecords(Date date) {
        try {
            DeleteBuilder<ActivityLog, Integer> activityLogDeleteBuilder = DatabaseManager.getInstance().getHelper().getActivityLogDAO().deleteBuilder();
            // le includes rows stamped exactly at date; unlike deleteActivityLog, this removes
            // every such row whatever its upload or process state, and leaves related rows and
            // files in place.
            activityLogDeleteBuilder.where().le("datetime", date);
            activityLogDeleteBuilder.delete();
        } catch (Exception e) {
            Logger.e(TAG, "deleteRecord :- " + e.toString(), true);
        }
    }

    /**
     * To get number of records in activitylog
     *
     * @return
     */
    public long getRecordCount() {
        // A failed count returns 0, the same as an empty table.
        long count = 0;
        try {
            count = DatabaseManager.getInstance().getHelper().getActivityLogDAO().countOf();
        } catch (Exception ex) {
            Logger.e(TAG, "DB FORMCount:- " + ex.toString(), true);
        }
        return count;
    }

    /**
     * To update the excisting record
     *
     * @param activityLog
     */
    public void update(ActivityLog activityLog) {
        try {
            // The row to change is found by the entity's id, so the entity must already have one.
            DatabaseManager.getInstance().getHelper().getActivityLogDAO().update(activityLog);
        } catch (Exception e) {
            Logger.e(TAG, "save:- " + e.toString(), true);
        }
    }

    /**
     * To delete uploaded activity logs up to the given date together with their
     * state instances and images, once the process is complete
     *
     * @param date
     */
    public synchronized void deleteActivityLog(Date date) {
        // The method is synchronized on this DAO object, so two calls through the same instance
        // run one after the other, while calls through different instances are not serialized.
        StateInstanceDAO stateInstanceDAO = new StateInstanceDAO();
        ActivityLogDAO activityLogDAO = new ActivityLogDAO();
        try {
            AppUtil appUtil = new AppUtil();
            OrderImagesDAO orderImagesDAO = new OrderImagesDAO();
            TaskInstanceDAO taskInstanceDAO = new TaskInstanceDAO();
            ImagesDAO imagesDAO = new ImagesDAO();
            QueryBuilder<ActivityLog, Integer> activityLogDeleteQuery = DatabaseManager.getInstance().getHelper().getActivityLogDAO().queryBuilder();
            // Only logs stamped at or before date are loaded; the upload and completion checks
            // below are then applied to each log in memory.
            activityLogDeleteQuery.where().le("datetime", date);
            List<ActivityLog> activityLogs = activityLogDeleteQuery.query();
            Iterator<ActivityLog> iterator = activityLogs.iterator();
            while (iterator.hasNext()) {
                ActivityLog activityLog = iterator.next();
                // Logs not yet uploaded are kept untouched.
                if (activityLog.getUploaded()) {
                    StateInstance stateInstance = activityLog.getStateInstance();
                    ProcessInstance processInstance = stateInstance.getProcessinstance();
                    ProcessInstance parentProcessInstance = processInstance != null ? processInstance.getParentprocessInstance() : null;
                    // The process must exist and be complete, and any parent process must be
                    // complete too; for example, a complete child process under a still open
                    // parent keeps its log.
                    if (processInstance != null && processInstance.getProcessComplete() && (parentProcessInstance == null || parentProcessInstance.getProcessComplete())) {
                        List<Images> images = imagesDAO.getImagesOfStateinstance(stateInstance);
                        List<OrderImages> orderImages = orderImagesDAO.getImagesOfStateinstance(stateInstance);
                        // When the process still has task instances not uploaded, break ends the
                        // whole loop, so the remaining logs in the list are not examined in this
                        // call.
                        boolean hasProcessInstance = taskInstanceDAO.hasTaskInstanceWithUploadFalse(processInstance);
                        if (hasProcessInstance) {
                            break;
                        }
                        ListIterator<Images> listIterator = images.listIterator();
                        // Stays true for an empty image list, so a state instance without images
                        // is deleted straight away.
                        Boolean uploaded = true;
                        while (listIterator.hasNext()) {
                            Images imgs = listIterator.next();
                            if (!imgs.getUploaded()) {
                                uploaded = false;
                                break;
                            }
                        }
                        if (uploaded) {
                            // Database rows for order images and images go first, then the image
                            // files keyed by the state instance id, then the state instance, and
                            // the log last.
                            orderImagesDAO.deleteRecord(orderImages);
                            imagesDAO.deleteRecord(images);
                            /**remove images*/
                            appUtil.deleteImages(stateInstance.getStateinstanceid());
                            stateInstanceDAO.deleteRecord(stateInstance);
                            activityLogDAO.deleteRecord(activityLog);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // An exception stops processing of the remaining logs, while deletions already done
            // stay in place.
            Logger.e(TAG, "deleteActivityLog :- " + e.toString(), true);
        }
    }
}
