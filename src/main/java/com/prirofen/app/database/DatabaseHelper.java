/*
 * Sets up and manages the app's SQLite database through OrmLite. It creates a table for each
 * entity class, upgrades an existing schema and hands out a cached DAO for each entity. Android
 * calls onCreate on a fresh install and onUpgrade when the stored version is lower than
 * AppConstants.SCHEMA_VERSION. onUpgrade drops a fixed set of tables, adds missing columns to
 * tables it keeps, may call AppUtil.checkOut, and then calls onCreate so the dropped tables come
 * back empty. Each getter leaves its DAO field null until the first successful getDao call and
 * returns the cached DAO after that; the static context set by the constructor is what onUpgrade
 * uses.
 */
package com.prirofen.app.database;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.android.lib.storage.FileManager;
import com.android.lib.utils.Logger;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.prirofen.activity.FormValues;
import com.prirofen.app.database.entities.ActivityLog;
import com.prirofen.app.database.entities.AppDetails;
import com.prirofen.app.database.entities.CheckInImages;
import com.prirofen.app.database.entities.CheckinProfile;
import com.prirofen.app.database.entities.Checkininstance;
import com.prirofen.app.database.entities.Form;
import com.prirofen.app.database.entities.FormAdd;
import com.prirofen.app.database.entities.FormImages;
import com.prirofen.app.database.entities.Geofence;
import com.prirofen.app.database.entities.GeofenceAdd;
import com.prirofen.app.database.entities.GeofenceGroup;
import com.prirofen.app.database.entities.Images;
import com.prirofen.app.database.entities.LoginSummary;
import com.prirofen.app.database.entities.MyPlace;
import com.prirofen.app.database.entities.MyPlaceAdd;
import com.prirofen.app.database.entities.Notification;
import com.prirofen.app.database.entities.OrderImages;
import com.prirofen.app.database.entities.PlaceImages;
import com.prirofen.app.database.entities.PlaceType;
import com.prirofen.app.database.entities.PlaceTypeFormSave;
import com.prirofen.app.database.entities.PlaceTypeFormValues;
import com.prirofen.app.database.entities.PlannedTask;
import com.prirofen.app.database.entities.ProcessDefinition;
import com.prirofen.app.database.entities.ProcessInstance;
import com.prirofen.app.database.entities.ProcessState;
import com.prirofen.app.database.entities.RescheduleTask;
import com.prirofen.app.database.entities.RouteDefinition;
import com.prirofen.app.database.entities.RouteStopStatus;
import com.prirofen.app.database.entities.SOSDetails;
import com.prirofen.app.database.entities.Settings;
import com.prirofen.app.database.entities.StateInstance;
import com.prirofen.app.database.entities.StateTransition;
import com.prirofen.app.database.entities.SynchronizationUser;
import com.prirofen.app.database.entities.TaskInstance;
import com.prirofen.app.database.entities.TaskSyncTime;
import com.prirofen.app.database.entities.TempTaskInstance;
import com.prirofen.app.database.entities.UserList;
import com.prirofen.app.database.entities.Userdetails;
import com.prirofen.utils.AppConstants;
import com.prirofen.utils.AppPreferencesUtil;
import com.prirofen.utils.AppUtil;

import java.util.Date;

/**
 * Opens the database through OrmLiteSqliteOpenHelper, which decides whether onCreate or onUpgrade
 * runs before the first connection is used.
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {
    /**
     * Log tag shared by every Logger.e call below.
     */
    private static final String TAG = "DatabaseHelper";

    // the DAO object we use to access the userdetails table
    private Dao<Userdetails, Integer> userdetailsDao = null;
    /**
     * Every DAO field below starts null and is filled lazily by its matching getter; a field stays
     * null while getDao keeps failing.
     */
    private Dao<AppDetails, Integer> appDetailsDao = null;
    private Dao<Settings, Integer> settingsDao = null;
    private Dao<SOSDetails, Integer> sosDetailsDao = null;
    private Dao<Geofence, Integer> geofenceDao = null;
    private Dao<GeofenceAdd, Integer> geofenceAddDao = null;
    private Dao<Form, Integer> formDao = null;
    private Dao<FormAdd, Integer> formaddDao = null;
    private Dao<MyPlace, Integer> myPlaceDao = null;
    private Dao<MyPlaceAdd, Integer> myPlaceAddDao = null;
    private Dao<ActivityLog, Integer> activityLogDao = null;
    private Dao<CheckinProfile, Integer> checkinProfileDao = null;
    private Dao<Checkininstance, Integer> checkininstanceDao = null;
    private Dao<ProcessDefinition, Integer> processDefinitionDao = null;
    private Dao<ProcessInstance, Integer> processInstanceDao = null;
    private Dao<ProcessState, Integer> processStateDao = null;
    private Dao<StateInstance, Integer> stateInstanceDao = null;
    private Dao<StateTransition, Integer> stateTransitionDao = null;
    private Dao<RouteDefinition, Integer> routeDefinitionDao = null;
    private Dao<RouteStopStatus, Integer> routeStopStatusDao = null;
    private Dao<LoginSummary, Integer> loginsummaryDao = null;
    private Dao<Notification, Integer> notificationDao = null;
    private Dao<Images, Integer> imagesDao = null;
    private Dao<SynchronizationUser, Integer> synchronizationDao = null;
    private Dao<PlaceType, Integer> placeTypeDao = null;
    private Dao<PlaceTypeFormValues, Integer> placeTypeFormValueDao = null;
    private Dao<PlaceTypeFormSave, Integer> placeTypeFormSaveDao = null;
    private Dao<UserList, Integer> userListDao = null;
    private Dao<OrderImages, Integer> orderImagesDao = null;
    private Dao<PlannedTask, Integer> plannedTaskDao = null;
    private Dao<CheckInImages, Integer> checkInImagesDao = null;
    private Dao<TaskInstance, Integer> taskInstanceDao = null;
    private Dao<RescheduleTask, Integer> rescheduledTaskDao = null;
    /**
     * Holds the DAO for FormImages, not image data; getFormImagesDAO fills it.
     */
    private Dao<FormImages, Integer> formImages=null;
    /**
     * Holds the DAO for TempTaskInstance, filled by getTempTaskInstanceDAO.
     */
    private Dao<TempTaskInstance, Integer> tempTaskInstance=null;
    private Dao<GeofenceGroup, Integer> geofenceGroupDao = null;
    private Dao<FormValues, Integer> formValuesDao = null;
    private Dao<TaskSyncTime, Integer> taskSyncTimesDao = null;
    /**
     * Holds the DAO for PlaceImages, filled by getPlaceImagesDAO.
     */
    private Dao<PlaceImages, Integer> placeImages=null;
    /**
     * Static, so it is shared by all helper instances and holds the context from the most recent
     * constructor call; onUpgrade reads preferences and calls checkOut with it.
     */
    private static Context context;

    /**
     * The version passed to super is compared with the version stored in the database file: a
     * higher AppConstants.SCHEMA_VERSION makes the next open run onUpgrade, and an equal one runs
     * neither callback.
     */
    public DatabaseHelper(Context context) {
        // A null cursor factory makes SQLite use its default cursors.
        super(context, "Effy", null, AppConstants.SCHEMA_VERSION);
        // Writes the static field, so the context must be set here before the first open can
        // trigger onUpgrade.
        this.context = context;
    }

    /**
     * This is called when the database is first created. Usually you should call createTable statements here to create
     * the tables that will store your data.
     */
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {
        // Creating a table only if it is absent lets onUpgrade call this method again: tables kept
        // through an upgrade keep their rows, and only dropped or new entity tables are created
        // from the current entity definitions.
        try {
            TableUtils.createTableIfNotExists(connectionSource, Userdetails.class);
            TableUtils.createTableIfNotExists(connectionSource, AppDetails.class);
            TableUtils.createTableIfNotExists(connectionSource, Settings.class);
            TableUtils.createTableIfNotExists(connectionSource, SOSDetails.class);
            TableUtils.createTableIfNotExists(connectionSource, MyPlace.class);
            TableUtils.createTableIfNotExists(connectionSource, Geofence.class);
            TableUtils.createTableIfNotExists(connectionSource, GeofenceAdd.class);
            TableUtils.createTableIfNotExists(connectionSource, Form.class);
            TableUtils.createTableIfNotExists(connectionSource, FormAdd.class);
            TableUtils.createTableIfNotExists(connectionSource, MyPlaceAdd.class);
            TableUtils.createTableIfNotExists(connectionSource, ProcessDefinition.class);
            TableUtils.createTableIfNotExists(connectionSource, ProcessState.class);
            TableUtils.createTableIfNotExists(connectionSource, ProcessInstance.class);
            TableUtils.createTableIfNotExists(connectionSource, StateInstance.class);
            TableUtils.createTableIfNotExists(connectionSource, ActivityLog.class);
            TableUtils.createTableIfNotExists(connectionSource, CheckinProfile.class);
            TableUtils.createTableIfNotExists(connectionSource, Checkininstance.class);
            TableUtils.createTableIfNotExists(connectionSource, RouteDefinition.class);
            TableUtils.createTableIfNotExists(connectionSource, RouteStopStatus.class);
            TableUtils.createTableIfNotExists(connectionSource, LoginSummary.class);
            TableUtils.createTableIfNotExists(connectionSource, Notification.class);
            TableUtils.createTableIfNotExists(connectionSource, Images.class);
            TableUtils.createTableIfNotExists(connectionSource, SynchronizationUser.class);
            TableUtils.createTableIfNotExists(connectionSource, PlaceType.class);
            TableUtils.createTableIfNotExists(connectionSource, PlaceTypeFormValues.class);
            TableUtils.createTableIfNotExists(connectionSource, PlaceTypeFormSave.class);
            TableUtils.createTableIfNotExists(connectionSource, UserList.class);
            TableUtils.createTableIfNotExists(connectionSource, OrderImages.class);
            TableUtils.createTableIfNotExists(connectionSource, PlannedTask.class);
            TableUtils.createTableIfNotExists(connectionSource, CheckInImages.class);
            TableUtils.createTableIfNotExists(connectionSource, TaskInstance.class);
            TableUtils.createTableIfNotExists(connectionSource, RescheduleTask.class);
            TableUtils.createTableIfNotExists(connectionSource, FormValues.class);
            TableUtils.createTableIfNotExists(connectionSource, FormImages.class);
            TableUtils.createTableIfNotExists(connectionSource, GeofenceGroup.class);
            TableUtils.createTableIfNotExists(connectionSource, TempTaskInstance.class);
            TableUtils.createTableIfNotExists(connectionSource, TaskSyncTime.class);
            TableUtils.createTableIfNotExists(connectionSource, PlaceImages.class);
            // The temp image folder is emptied every time this method runs, on a fresh install and
            // at the end of each upgrade.
            FileManager fileManager=FileManager.getInstance();
            // deleteRecursive receives the folder from getDir and removes it with its contents.
            fileManager.deleteRecursive(fileManager.getDir(AppConstants.TEMP_IMAGE_FOLDER));
            // getDir is asked for the folder again after the delete, so later image writes find
            // the folder in place.
            fileManager.getDir(AppConstants.TEMP_IMAGE_FOLDER);
        } catch (SQLException e) {
            // android.database.SQLException is unchecked and comes from the SQLite layer; it is
            // logged and rethrown so the open fails rather than leaving a partial schema.
            Logger.e(TAG, "onCreate:- "+e.getMessage(), true);
            throw new RuntimeException(e);
        } catch (java.sql.SQLException ex) {
            // TableUtils throws the checked java.sql.SQLException; it is wrapped the same way so
            // the callback signature needs no throws clause.
            Logger.e(TAG, "SQLException:- "+ex.getMessage(), true);
            throw new RuntimeException(ex);
        }
    }

    /**
     * This is called when your application is upgraded and it has a higher version number. This allows you to adjust
     * the various data to match the new version number.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        // Tables dropped here lose all their rows, and onCreate recreates them empty at the end;
        // tables not named here, such as plannedtask and taskinstance, keep their data and get
        // only the column additions below.
        try {
            // IF EXISTS keeps each drop from failing when a table was never created or has already
            // been removed.
            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS checkinprofile");
            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS geofencelist");
            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS myplace");
            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS placetype");
            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS placeTypeFormValues");
            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS form");
            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS formaddadd");
            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS geofenceadd");
            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS processDefinition");
            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS settings");
            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS processDefinition");
            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS processState");
            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS routeDefinition");
            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS routeStopStatus");
            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS sosdetails");
            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS Statelocation");
            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS Statetype");
            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS Status");
            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS SynchronizationUser");
            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS userdetails");
            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS userList");
            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS formvalues");
            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS geofencegroup");
            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS placeimages");
            // Column probes run only on tables that still exist, because a query against a missing
            // table would throw and end the upgrade.
            boolean isPlannedEntityExists = isTableExists("plannedtask",sqLiteDatabase);
            if(isPlannedEntityExists){
                // LIMIT 0 returns no rows but the cursor still reports the table's column names,
                // which is all getColumnIndex needs.
                String sql = "SELECT * FROM plannedtask LIMIT 0";
                Cursor taskDataSet = sqLiteDatabase.rawQuery(sql, null);

                // getColumnIndex returns -1 when no column has that name, which is the only case
                // that triggers the ALTER.
                int taskStartTimeColumn = taskDataSet.getColumnIndex("taskStartTime");
                if(taskStartTimeColumn==-1){
                    // SQLite ADD COLUMN without a default fills the new column with NULL for every
                    // existing row, so entity code reading taskStartTime must accept null for
                    // older tasks.
                    String alterTable = "ALTER TABLE plannedtask ADD taskStartTime DATETIME";
                    sqLiteDatabase.execSQL(alterTable);
                }
            }
            // Same probe on placetype for productCategoryJSON, added as TEXT only when missing.
            boolean isPlaceTypeEntityExist= isTableExists("placetype",sqLiteDatabase);
            if(isPlaceTypeEntityExist){
                String sql = "SELECT * FROM placetype LIMIT 0";
                Cursor taskDataSet = sqLiteDatabase.rawQuery(sql, null);
                int productCategoryJson = taskDataSet.getColumnIndex("productCategoryJSON");
                if(productCategoryJson==-1)
                {
                    String alterTable = "ALTER TABLE placetype ADD productCategoryJSON TEXT";
                    sqLiteDatabase.execSQL(alterTable);
                }
            }
            // A second, separate probe on placetype, so viewname is added on its own whether or
            // not productCategoryJSON was just added.
            boolean isViewNameEntityExist= isTableExists("placetype",sqLiteDatabase);
            if(isViewNameEntityExist){
                String sql = "SELECT * FROM placetype LIMIT 0";
                Cursor taskDataSet = sqLiteDatabase.rawQuery(sql, null);
                int viewNameColumn = taskDataSet.getColumnIndex("viewname");
                if(viewNameColumn==-1)
                {
                    String alterTable = "ALTER TABLE placetype ADD viewname BOOLEAN";
                    sqLiteDatabase.execSQL(alterTable);
                }
            }
            // Same probe on geofencelist for placecategoryid, added as an INTEGER column.
            boolean isGeofenceEntityExist= isTableExists("geofencelist",sqLiteDatabase);
            if(isGeofenceEntityExist){
                String sql = "SELECT * FROM geofencelist LIMIT 0";
                Cursor taskDataSet = sqLiteDatabase.rawQuery(sql, null);
                int placeCategoryColumn = taskDataSet.getColumnIndex("placecategoryid");
                if(placeCategoryColumn==-1)
                {
                    String alterTable = "ALTER TABLE geofencelist ADD placecategoryid INTEGER";
                    sqLiteDatabase.execSQL(alterTable);
                }
            }
            // plannedtask is probed a second time so frequency is added independently of
            // taskStartTime; an upgrade from a schema that already had taskStartTime still gets
            // frequency.
            boolean isPlannedEntitysExist= isTableExists("plannedtask",sqLiteDatabase);
            if(isPlannedEntitysExist){
                String sql = "SELECT * FROM plannedtask LIMIT 0";
                Cursor taskDataSet = sqLiteDatabase.rawQuery(sql, null);

                // The variable name is reused, but this looks up the frequency column.
                int taskStartTimeColumn = taskDataSet.getColumnIndex("frequency");
                if(taskStartTimeColumn==-1){
                    String alterTable = "ALTER TABLE plannedtask ADD frequency INTEGER";
                    sqLiteDatabase.execSQL(alterTable);
                }
            }
            // taskinstance is kept through upgrades, so a missing taskname column is added here
            // instead of recreating the table.
            boolean isTaskInstanceEntitysExist= isTableExists("taskinstance",sqLiteDatabase);
            if(isTaskInstanceEntitysExist){
                String sql = "SELECT * FROM taskinstance LIMIT 0";
                Cursor taskDataSet = sqLiteDatabase.rawQuery(sql, null);

                // A -1 result means the taskname column is absent.
                int taskStartTimeColumn = taskDataSet.getColumnIndex("taskname");
                if(taskStartTimeColumn==-1){
                    String alterTable = "ALTER TABLE taskinstance ADD taskname TEXT";
                    sqLiteDatabase.execSQL(alterTable);
                }
            }
            // Same probe on checkinprofile for checkinnetwork, added as a BOOLEAN column.
            boolean isCheckInEntityExist= isTableExists("checkinprofile",sqLiteDatabase);
            if(isCheckInEntityExist){
                String sql = "SELECT * FROM checkinprofile LIMIT 0";
                Cursor taskDataSet = sqLiteDatabase.rawQuery(sql, null);
                int checkInNetworkColumn = taskDataSet.getColumnIndex("checkinnetwork");
                if(checkInNetworkColumn==-1)
                {
                    String alterTable = "ALTER TABLE checkinprofile ADD checkinnetwork BOOLEAN";
                    sqLiteDatabase.execSQL(alterTable);
                }
            }
            // The check runs only when the SP_CHECK_IN_STATUS preference is true; false is the
            // default when the key was never written.
            if(AppPreferencesUtil.getInstance(context).getBoolean("SP_CHECK_IN_STATUS",false)){
                AppUtil appUtil=new AppUtil();
                // Called with 0.0 for both coordinates, the current time, false, the string "[]"
                // and null, before onCreate rebuilds the dropped tables.
                appUtil.checkOut(context,0.0,0.0,new Date(),false,"[]",null);
            }
            // Recreates every dropped table and any entity table that did not exist before, then
            // empties the temp image folder as on a fresh install.
            onCreate(sqLiteDatabase, connectionSource);
        } catch (Exception e) {
            // Any failure in the drops, probes or checkOut is logged and rethrown, so the open
            // fails with the version left at its old value.
            Logger.e(TAG, "onUpgrade:- "+e.getMessage(), true);
            throw new RuntimeException(e);
        }
    }

    /**
     * Returns true only when sqlite_master has a row whose tbl_name equals tableName. The =
     * compare is case-sensitive under SQLite's default collation, so "plannedtask" and
     * "PlannedTask" differ. A null cursor or zero rows gives false.
     */
    public boolean isTableExists(String tableName, SQLiteDatabase db) {
        Cursor cursor =
                db.rawQuery("select DISTINCT tbl_name from sqlite_master where tbl_name = ?", new String[]{tableName});
        if(cursor!=null){
            // Only whether the count is above zero matters, so a table with an index still gives
            // true.
            if(cursor.getCount()>0){
                cursor.close();
                return true;
            }
            cursor.close();
        }
        return false;
    }

    /**
     * Clear Table Data
     */
    public void clearTableData(Class aClass) {
        try {
            // The raw Class is passed straight to TableUtils; it must be one of the entity classes
            // registered in onCreate for a table to exist.
            TableUtils.clearTable(this.getConnectionSource(), aClass);
        } catch (final Exception e) {
            Logger.e(TAG, "onUpgrade:- "+e.getMessage(), true);
        }
    }

    /**
     * If getDao throws, the error is logged and null is returned; the field stays null, so the
     * next call tries again. Callers must null-check the result.
     */
    public Dao<Userdetails, Integer> getUserDetailsDAO() {
        if (userdetailsDao == null) {
            try {
                // The DAO is assigned only when getDao returns without throwing.
                userdetailsDao = getDao(Userdetails.class);
            } catch (java.sql.SQLException e) {
                Logger.e(TAG, "getUserdetailsDAO:- "+e.getMessage(), true);
            }
        }
        return userdetailsDao;
    }

    /**
     * Same lazy lookup; returns null after a failed getDao, and later calls try again.
     */
    public Dao<AppDetails, Integer> getAppDetailsDao() {
        if (appDetailsDao == null) {
            try {
                appDetailsDao = getDao(AppDetails.class);
            } catch (java.sql.SQLException e) {
                Logger.e(TAG, "getAppDetailsDao:- "+e.getMessage(), true);
            }
        }
        return appDetailsDao;
    }

    /**
     * Cached after the first success; null is returned while the lookup keeps failing.
     */
    public Dao<Settings, Integer> getSettingsDao() {
        if (settingsDao == null) {
            try {
                settingsDao = getDao(Settings.class);
            } catch (java.sql.SQLException e) {
                Logger.e(TAG, "getSettingsDao:- "+e.getMessage(), true);
            }
        }
        return settingsDao;
    }

    /**
     * Same pattern for SOSDetails; a failure is only logged, never rethrown.
     */
    public Dao<SOSDetails, Integer> getSOSDetailsDao() {
        if (sosDetailsDao == null) {
            try {
                sosDetailsDao = getDao(SOSDetails.class);
            } catch (java.sql.SQLException e) {
                Logger.e(TAG, "getSOSDetailsDao:- "+e.getMessage(), true);
            }
        }
        return sosDetailsDao;
    }

    /**
     * Lazy and cached; the log tag text differs from the method name, which matters when searching
     * logs.
     */
    public Dao<Geofence, Integer> getGeofenceDao() {
        if (geofenceDao == null) {
            try {
                geofenceDao = getDao(Geofence.class);
            } catch (java.sql.SQLException e) {
                Logger.e(TAG, "getGeofencelistDao:- "+e.getMessage(), true);
            }
        }
        return geofenceDao;
    }

    /**
     * Same lookup for GeofenceAdd; null means getDao threw.
     */
    public Dao<GeofenceAdd, Integer> getGeofenceAddDao() {
        if (geofenceAddDao == null) {
            try {
                geofenceAddDao = getDao(GeofenceAdd.class);
            } catch (java.sql.SQLException e) {
                Logger.e(TAG, "getGeofenceAddDao:- "+e.getMessage(), true);
            }
        }
        return geofenceAddDao;
    }

    /**
     * Cached per helper instance; a second helper instance builds its own field.
     */
    public Dao<Form, Integer> getFormDAO() {
        if (formDao == null) {
            try {
                formDao = getDao(Form.class);
            } catch (java.sql.SQLException e) {
                Logger.e(TAG, "getFormDAO:- "+e.getMessage(), true);
            }
        }
        return formDao;
    }

    /**
     * Fills formaddDao on first use and returns the cached DAO afterwards.
     */
    public Dao<FormAdd, Integer> getFormAddDAO() {
        if (formaddDao == null) {
            try {
                formaddDao = getDao(FormAdd.class);
            } catch (java.sql.SQLException e) {
                Logger.e(TAG, "getFormAddDAO:- "+e.getMessage(), true);
            }
        }
        return formaddDao;
    }

    /**
     * Same pattern for MyPlace.
     */
    public Dao<MyPlace, Integer> getMyPlaceDAO() {
        if (myPlaceDao == null) {
            try {
                myPlaceDao = getDao(MyPlace.class);
            } catch (java.sql.SQLException e) {
                Logger.e(TAG, "getMyPlaceDAO:- "+e.getMessage(), true);
            }
        }
        return myPlaceDao;
    }

    /**
     * Same pattern for MyPlaceAdd; returns null after a failed lookup.
     */
    public Dao<MyPlaceAdd, Integer> getMyPlaceAddDAO() {
        if (myPlaceAddDao == null) {
            try {
                myPlaceAddDao = getDao(MyPlaceAdd.class);
            } catch (java.sql.SQLException e) {
                Logger.e(TAG, "getMyPlaceAddDAO:- "+e.getMessage(), true);
            }
        }
        return myPlaceAddDao;
    }

    /**
     * Cached ProcessDefinition DAO; a failure is logged and returns null.
     */
    public Dao<ProcessDefinition, Integer> getProcessDefinitionDao() {
        if (processDefinitionDao == null) {
            try {
                processDefinitionDao = getDao(ProcessDefinition.class);
            } catch (java.sql.SQLException e) {
                Logger.e(TAG, "getProcessDefinitionDao:- "+e.getMessage(), true);
            }
        }
        return processDefinitionDao;
    }

    /**
     * Cached ProcessInstance DAO, looked up on first call.
     */
    public Dao<ProcessInstance, Integer> getProcessInstanceDao() {
        if (processInstanceDao == null) {
            try {
                processInstanceDao = getDao(ProcessInstance.class);
            } catch (java.sql.SQLException e) {
                Logger.e(TAG, "getProcessInstanceDao:- "+e.getMessage(), true);
            }
        }
        return processInstanceDao;
    }

    /**
     * Cached ProcessState DAO.
     */
    public Dao<ProcessState, Integer> getProcessStateDao() {
        if (processStateDao == null) {
            try {
                processStateDao = getDao(ProcessState.class);
            } catch (java.sql.SQLException e) {
                Logger.e(TAG, "getProcessStateDao:- "+e.getMessage(), true);
            }
        }
        return processStateDao;
    }

    /**
     * Cached StateInstance DAO.
     */
    public Dao<StateInstance, Integer> getStateInstanceDao() {
        if (stateInstanceDao == null) {
            try {
                stateInstanceDao = getDao(StateInstance.class);
            } catch (java.sql.SQLException e) {
                Logger.e(TAG, "getStateInstanceDao:- "+e.getMessage(), true);
            }
        }
        return stateInstanceDao;
    }
    /**
     * StateTransition has a DAO getter but no createTableIfNotExists call in onCreate, so queries
     * through it need a table created elsewhere.
     */
    public Dao<StateTransition, Integer> getStateTransitionDao() {
        if (stateTransitionDao == null) {
            try {
                stateTransitionDao = getDao(StateTransition.class);
            } catch (java.sql.SQLException e) {
                Logger.e(TAG, "getStateTransitionDao:- "+e.getMessage(), true);
            }
        }
        return stateTransitionDao;
    }

    /**
     * Cached ActivityLog DAO; the table is not dropped in onUpgrade, so its rows survive upgrades.
     */
    public Dao<ActivityLog, Integer> getActivityLogDAO() {
        if (activityLogDao == null) {
            try {
                activityLogDao = getDao(ActivityLog.class);
            } catch (java.sql.SQLException e) {
                Logger.e(TAG, "getActivityLogDAO:- "+e.getMessage(), true);
            }
        }
        return activityLogDao;
    }

    /**
     * Cached CheckinProfile DAO; errors are logged under the ActivityLog tag text.
     */
    public Dao<CheckinProfile, Integer> getCheckinProfileDAO() {
        if (checkinProfileDao == null) {
            try {
                checkinProfileDao = getDao(CheckinProfile.class);
            } catch (java.sql.SQLException e) {
                Logger.e(TAG, "getActivityLogDAO:- "+e.getMessage(), true);
            }
        }
        return checkinProfileDao;
    }

    /**
     * Cached Checkininstance DAO, with the same shared log tag text.
     */
    public Dao<Checkininstance, Integer> getCheckininstanceDAO() {
        if (checkininstanceDao == null) {
            try {
                checkininstanceDao = getDao(Checkininstance.class);
            } catch (java.sql.SQLException e) {
                Logger.e(TAG, "getActivityLogDAO:- "+e.getMessage(), true);
            }
        }
        return checkininstanceDao;
    }

    /**
     * Cached RouteDefinition DAO; its table is dropped and recreated empty on each upgrade.
     */
    public Dao<RouteDefinition, Integer> getRouteDefinitionDAO() {
        if (routeDefinitionDao == null) {
            try {
                routeDefinitionDao = getDao(RouteDefinition.class);
            } catch (java.sql.SQLException e) {
                Logger.e(TAG, "getActivityLogDAO:- "+e.getMessage(), true);
            }
        }
        return routeDefinitionDao;
    }

    /**
     * Cached RouteStopStatus DAO; its table is dropped and recreated empty on each upgrade.
     */
    public Dao<RouteStopStatus, Integer> getRouteStopStatusDAO() {
        if (routeStopStatusDao == null) {
            try {
                routeStopStatusDao = getDao(RouteStopStatus.class);
            } catch (java.sql.SQLException e) {
                Logger.e(TAG, "getActivityLogDAO:- "+e.getMessage(), true);
            }
        }
        return routeStopStatusDao;
    }

    /**
     * Cached LoginSummary DAO; the table is kept through upgrades.
     */
    public Dao<LoginSummary, Integer> getLoginSummaryDAO() {
        if (loginsummaryDao == null) {
            try {
                loginsummaryDao = getDao(LoginSummary.class);
            } catch (java.sql.SQLException e) {
                Logger.e(TAG, "getLoginSummaryDAO:- "+e.getMessage(), true);
            }
        }
        return loginsummaryDao;
    }
    /**
     * Cached Notification DAO; the table is kept through upgrades.
     */
    public Dao<Notification, Integer> getNotificationDAO() {
        if (notificationDao == null) {
            try {
                notificationDao = getDao(Notification.class);
            } catch (java.sql.SQLException e) {
                Logger.e(TAG, "getNotificationDAO:- "+e.getMessage(), true);
            }
        }
        return notificationDao;
    }

    /**
     * Cached Images DAO; a failure returns null.
     */
    public Dao<Images, Integer> getImagesDAO() {
        if (imagesDao == null) {
            try {
                imagesDao = getDao(Images.class);
            } catch (java.sql.SQLException e) {
                Logger.e(TAG, "getImagesDAO:- "+e.getMessage(), true);
            }
        }
        return imagesDao;
    }

    /**
     * Cached SynchronizationUser DAO; errors are logged under the Images tag text.
     */
    public Dao<SynchronizationUser, Integer> getSynchronizationUserDAO() {
        if (synchronizationDao == null) {
            try {
                synchronizationDao = getDao(SynchronizationUser.class);
            } catch (java.sql.SQLException e) {
                Logger.e(TAG, "getImagesDAO:- "+e.getMessage(), true);
            }
        }
        return synchronizationDao;
    }

    /**
     * Cached PlaceType DAO; the placetype table is dropped and recreated on upgrade.
     */
    public Dao<PlaceType, Integer> getPlaceTypeDAO() {
        if (placeTypeDao == null) {
            try {
                placeTypeDao = getDao(PlaceType.class);
            } catch (java.sql.SQLException e) {
                Logger.e(TAG, "getPlaceTypeDAO:- "+e.getMessage(), true);
            }
        }
        return placeTypeDao;
    }

    /**
     * Cached PlaceTypeFormSave DAO; this table is not in the upgrade drop list.
     */
    public Dao<PlaceTypeFormSave, Integer> getPlaceTypeFormSaveDAO() {
        if (placeTypeFormSaveDao == null) {
            try {
                placeTypeFormSaveDao = getDao(PlaceTypeFormSave.class);
            } catch (java.sql.SQLException e) {
                Logger.e(TAG, "placeTypeFormSaveDao:- "+e.getMessage(), true);
            }
        }
        return placeTypeFormSaveDao;
    }

    /**
     * Cached PlaceTypeFormValues DAO; its table is dropped on upgrade.
     */
    public Dao<PlaceTypeFormValues, Integer> getPlaceTypeFormValueDAO() {
        if (placeTypeFormValueDao == null) {
            try {
                placeTypeFormValueDao = getDao(PlaceTypeFormValues.class);
            } catch (java.sql.SQLException e) {
                Logger.e(TAG, "placeTypeFormValueDao:- "+e.getMessage(), true);
            }
        }
        return placeTypeFormValueDao;
    }

    /**
     * Cached UserList DAO; its table is dropped on upgrade.
     */
    public Dao<UserList, Integer> getUserListDAO() {
        if (userListDao == null) {
            try {
                userListDao = getDao(UserList.class);
            } catch (java.sql.SQLException e) {
                Logger.e(TAG, "getUserListDAO:- "+e.getMessage(), true);
            }
        }
        return userListDao;
    }

    /**
     * Cached OrderImages DAO.
     */
    public Dao<OrderImages, Integer> getOrderImagesDAO() {
        if (orderImagesDao == null) {
            try {
                orderImagesDao = getDao(OrderImages.class);
            } catch (java.sql.SQLException e) {
                Logger.e(TAG, "getOrderImagesDAO:- "+e.getMessage(), true);
            }
        }
        return orderImagesDao;
    }

    /**
     * Cached PlannedTask DAO; its table keeps rows through upgrades, so rows from older versions
     * may have null taskStartTime or frequency.
     */
    public Dao<PlannedTask, Integer> getPlannedTaskDAO() {
        if (plannedTaskDao == null) {
            try {
                plannedTaskDao = getDao(PlannedTask.class);
            } catch (java.sql.SQLException e) {
                Logger.e(TAG, "getPlannedTaskDAO:- "+e.getMessage(), true);
            }
        }
        return plannedTaskDao;
    }

    /**
     * Cached TaskInstance DAO; errors are logged under the CheckInImages tag text, and older rows
     * may have a null taskname.
     */
    public Dao<TaskInstance, Integer> getTaskInstanceDAO() {
        if (taskInstanceDao == null) {
            try {
                taskInstanceDao = getDao(TaskInstance.class);
            } catch (java.sql.SQLException e) {
                Logger.e(TAG, "getCheckInImagesDAO:- "+e.getMessage(), true);
            }
        }
        return taskInstanceDao;
    }

    /**
     * Cached CheckInImages DAO.
     */
    public Dao<CheckInImages, Integer> getCheckInImagesDAO() {
        if (checkInImagesDao == null) {
            try {
                checkInImagesDao = getDao(CheckInImages.class);
            } catch (java.sql.SQLException e) {
                Logger.e(TAG, "getCheckInImagesDAO:- "+e.getMessage(), true);
            }
        }
        return checkInImagesDao;
    }

    /**
     * Cached RescheduleTask DAO.
     */
    public Dao<RescheduleTask, Integer> getRescheduleTaskDAO() {
        if (rescheduledTaskDao == null) {
            try {
                rescheduledTaskDao = getDao(RescheduleTask.class);
            } catch (java.sql.SQLException e) {
                Logger.e(TAG, "getrescheduleTaskDAO:- "+e.getMessage(), true);
            }
        }
        return rescheduledTaskDao;
    }

    /**
     * Cached FormImages DAO, stored in the formImages field.
     */
    public Dao<FormImages, Integer> getFormImagesDAO() {
        if (formImages == null) {
            try {
                formImages = getDao(FormImages.class);
            } catch (java.sql.SQLException e) {
                Logger.e(TAG, "getFormImagesDAO:- "+e.getMessage(), true);
            }
        }
        return formImages;
    }

    /**
     * Cached PlaceImages DAO; the placeimages table is dropped and recreated empty on upgrade.
     */
    public Dao<PlaceImages, Integer> getPlaceImagesDAO() {
        if (placeImages == null) {
            try {
                placeImages = getDao(PlaceImages.class);
            } catch (java.sql.SQLException e) {
                Logger.e(TAG, "getPlaceImagesDAO:- "+e.getMessage(), true);
            }
        }
        return placeImages;
    }

    /**
     * Cached TempTaskInstance DAO.
     */
    public Dao<TempTaskInstance, Integer> getTempTaskInstanceDAO() {
        if (tempTaskInstance == null) {
            try {
                tempTaskInstance = getDao(TempTaskInstance.class);
            } catch (java.sql.SQLException e) {
                Logger.e(TAG, "getTempTaskInstanceDAO:- "+e.getMessage(), true);
            }
        }
        return tempTaskInstance;
    }

    /**
     * Returns the GeofenceGroup DAO, not a group; the geofencegroup table is recreated empty on
     * upgrade.
     */
    public Dao<GeofenceGroup, Integer> getGeofenceGroup() {
        if (geofenceGroupDao == null) {
            try {
                geofenceGroupDao = getDao(GeofenceGroup.class);
            } catch (java.sql.SQLException e) {
                Logger.e(TAG, "getGeofenceGroup:- "+e.getMessage(), true);
            }
        }
        return geofenceGroupDao;
    }

    /**
     * Cached FormValues DAO; the entity comes from the activity package but is registered in
     * onCreate like the others.
     */
    public Dao<FormValues, Integer> getFormValuesDAO() {
        if (formValuesDao == null) {
            try {
                formValuesDao = getDao(FormValues.class);
            } catch (java.sql.SQLException e) {
                Logger.e(TAG, "getFormValuesDAO:- "+e.getMessage(), true);
            }
        }
        return formValuesDao;
    }

    /**
     * Cached TaskSyncTime DAO; the table is kept through upgrades, and a failure is logged and
     * returns null.
     */
    public Dao<TaskSyncTime, Integer> getTaskSyncTimesDao() {
        if (taskSyncTimesDao == null) {
            try {
                taskSyncTimesDao = getDao(TaskSyncTime.class);
            } catch (java.sql.SQLException e) {
                Logger.e(TAG, "taskSyncTimeDAO:- "+e.getMessage(), true);
            }
        }
        return taskSyncTimesDao;
    }

}
