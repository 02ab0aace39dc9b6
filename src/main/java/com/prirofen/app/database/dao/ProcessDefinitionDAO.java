/*
 * Reads and writes ProcessDefinition rows through the ORMLite DAO taken from the DatabaseManager
 * singleton's helper, and turns server ProcessDefinitionPojo objects into ProcessDefinition and
 * ProcessState entities. Each DAO call sits in a try block that logs failures through Logger and
 * swallows them, so readers get an empty list, null or 0 instead of an exception. The list save
 * syncs local definitions with a server list in one SQLite transaction. Local definitions that the
 * list neither sends nor names in a "Process-State" state are marked inactive, not deleted.
 */
package com.prirofen.app.database.dao;

import android.database.sqlite.SQLiteDatabase;
import android.util.SparseArray;

import com.android.lib.utils.Logger;
import com.google.gson.Gson;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.prirofen.app.database.DatabaseManager;
import com.prirofen.app.database.entities.ProcessDefinition;
import com.prirofen.app.database.entities.ProcessState;
import com.prirofen.app.server.data.ProcessDefinitionPojo;
import com.prirofen.app.server.data.ProcessStatePojo;
import com.prirofen.server.actions.RestService;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.ListIterator;

public class ProcessDefinitionDAO {
    private static final String TAG = "ProcessDefinitionDAO";

    /**
     * Inserts only, through create; a failure, such as a clash with an existing row, is logged and
     * dropped without telling the caller.
     */
    public void save(ProcessDefinition transientInstance) {
        try {
            Dao<ProcessDefinition, Integer> processDefinitionDAO = DatabaseManager.getInstance().getHelper().getProcessDefinitionDao();
            processDefinitionDAO.create(transientInstance);
        } catch (Exception ex) {
            Logger.e(TAG, "save:- " + ex.getMessage(), true);
        }
    }

    public void save(ProcessDefinitionPojo processPojo) {
        try {
            Gson gson = new Gson();
            // The whole pojo is serialised to JSON with Gson and stored on the entity. The first
            // boolean flag is false here, while the list save passes true.
            ProcessDefinition processdfn = new ProcessDefinition(processPojo.getProcessdefinitionid(), processPojo.getProcessdefinitionname(), processPojo.getProcessversion(), processPojo.getSinglelocation(), processPojo.getStatus(), gson.toJson(processPojo, ProcessDefinitionPojo.class), false, true, processPojo.getProcesstypeid());

            Dao<ProcessDefinition, Integer> processDefinitionDAO = DatabaseManager.getInstance().getHelper().getProcessDefinitionDao();
            // createOrUpdate matches on the id, so saving the same server definition twice
            // overwrites the row instead of duplicating it.
            processDefinitionDAO.createOrUpdate(processdfn);
            // If the state list is null, the exception is caught below, after the definition row
            // is already written, so it is kept without states.
            ListIterator<ProcessStatePojo> statelistIterator = processPojo.getProcessStatePojos().listIterator();
            ProcessState processstate;
            while (statelistIterator.hasNext()) {
                ProcessStatePojo processStatepojo = statelistIterator.next();
                // Each state is linked to the definition just saved as its parent.
                processstate = new ProcessState(processStatepojo.getProcessstateid(), processStatepojo.getProcessstatename(), processdfn, processStatepojo.getStatelocation(), processStatepojo.getStatetype(), processStatepojo.getFormid(), processStatepojo.getRulejson(), processStatepojo.getFormjson());
                Dao<ProcessState, Integer> processstatedao = DatabaseManager.getInstance().getHelper().getProcessStateDao();
                processstatedao.createOrUpdate(processstate);

            }


        } catch (Exception ex) {
            // No transaction wraps this method, so a failure partway leaves the rows written
            // before it in place.
            Logger.e(TAG, "save:- " + ex.getMessage(), true);
        }
    }

    /**
     * Example: local ids 1, 2, 3 and an incoming list holding only 1 and 2, where one state of 2
     * has type "Process-State" with processid 3. Ids 1 and 2 leave the map when saved and 3 when
     * referenced, so nothing is deactivated. With only 1 incoming, 2 and 3 are set inactive.
     */
    public void save(List<ProcessDefinitionPojo> processlist) {

        // The transaction groups all writes of this call. Per-pojo errors are caught inside the
        // loop, so only an error that reaches the outer catch stops the commit.
        SQLiteDatabase db = DatabaseManager.getInstance().getHelper().getWritableDatabase();
        db.beginTransaction();
        try {
            Gson gson = new Gson();

            // Keyed by processdefinitionid, this map holds every local definition the server list
            // has not yet accounted for.
            SparseArray<ProcessDefinition> processdefinitionMap = new SparseArray<ProcessDefinition>();
            ListIterator<ProcessDefinition> processdefinitionIterator = getAllRecords().listIterator();
            while (processdefinitionIterator.hasNext()) {
                ProcessDefinition processDefinition = processdefinitionIterator.next();
                processdefinitionMap.put(processDefinition.getProcessdefinitionid(), processDefinition);
            }


            ListIterator<ProcessDefinitionPojo> processlistIterator = processlist.listIterator();
            ProcessState processstate;
            while (processlistIterator.hasNext()) {
                try {
                    ProcessDefinitionPojo processPojo = processlistIterator.next();


                    ProcessDefinition processDefinition = new ProcessDefinition(processPojo.getProcessdefinitionid(), processPojo.getProcessdefinitionname(), processPojo.getProcessversion(), processPojo.getSinglelocation(), processPojo.getStatus(), gson.toJson(processPojo, ProcessDefinitionPojo.class), true, true, processPojo.getProcesstypeid());

                    Dao<ProcessDefinition, Integer> processDefinitionDAO = DatabaseManager.getInstance().getHelper().getProcessDefinitionDao();
                    processDefinitionDAO.createOrUpdate(processDefinition);

                    // Removing a key that is not in the map, such as a new definition, does
                    // nothing.
                    processdefinitionMap.remove(processDefinition.getProcessdefinitionid());

                    ListIterator<ProcessStatePojo> statelistIterator = processPojo.getProcessStatePojos().listIterator();

                    while (statelistIterator.hasNext()) {
                        ProcessStatePojo processStatepojo = statelistIterator.next();
                        processstate = new ProcessState(processStatepojo.getProcessstateid(), processStatepojo.getProcessstatename(), processDefinition, processStatepojo.getStatelocation(), processStatepojo.getStatetype(), processStatepojo.getFormid(), processStatepojo.getRulejson(), processStatepojo.getFormjson());
                        Dao<ProcessState, Integer> processstatedao = DatabaseManager.getInstance().getHelper().getProcessStateDao();
                        processstatedao.createOrUpdate(processstate);

                        // A null state type throws here; the inner catch then skips the remaining
                        // states of this pojo only.
                        if (processstate.getStatetype().equals("Process-State")) {
                            // Asks RestService for the referenced definition; the return value is
                            // not used. The id is dropped from the map so that definition stays
                            // active even when the incoming list does not contain it.
                            RestService.get().getProcessDefinition(processStatepojo.getProcessid());
                            processdefinitionMap.remove(processStatepojo.getProcessid());
                        }
                    }
                } catch (Exception e) {
                    // The transaction still commits later, keeping whatever this pojo wrote before
                    // the failure.
                    Logger.e(TAG, "saveList:- " + e.getMessage(), true);
                    continue;
                }
            }

            // Whatever remains in the map was neither sent nor referenced; these rows are kept but
            // flagged inactive, so their states stay in the table.
            int length = processdefinitionMap.size();
            for (int i = 0; i < length; i++) {
                ProcessDefinition processDefinition = processdefinitionMap.valueAt(i);
                processDefinition.setActive(false);
                Dao<ProcessDefinition, Integer> processDefinitionDAO = DatabaseManager.getInstance().getHelper().getProcessDefinitionDao();
                // A failing update goes to the outer catch, which skips setTransactionSuccessful,
                // so every change of this call is rolled back.
                processDefinitionDAO.update(processDefinition);
            }

            // Reached only when nothing escaped to the outer catch; without it, endTransaction
            // rolls the work back.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            // Logged at debug level, unlike the per-item errors, which use Logger.e.
            Logger.d(TAG, "saveList:- " + e.toString(), true);
        } finally {
            // Runs on every path once the transaction has begun, committing or rolling back as
            // marked above.
            db.endTransaction();
        }
    }

    public List<ProcessDefinition> getAllRecords() {

        List<ProcessDefinition> processDefinitionlist = new ArrayList<ProcessDefinition>();
        try {
            Dao<ProcessDefinition, Integer> processDefinitionDAO = DatabaseManager.getInstance().getHelper().getProcessDefinitionDao();
            // On failure the empty list made above is returned, which looks the same as an empty
            // table.
            processDefinitionlist = processDefinitionDAO.queryForAll();
        } catch (Exception ex) {
            Logger.e(TAG, "getAllRecords:- " + ex.getMessage(), true);
        }
        return processDefinitionlist;
    }


    /**
     * Method fetch record based on Id.
     *
     * @return ProcessDefinition object that depended on Id.
     */
    public ProcessDefinition getSingleRecord(int id) {

        ProcessDefinition processDefinition = null;
        try {
            Dao<ProcessDefinition, Integer> processDefinitionDao = DatabaseManager.getInstance().getHelper().getProcessDefinitionDao();
            // queryForId gives null for an unknown id, and null is also returned after an error.
            processDefinition = processDefinitionDao.queryForId(id);
        } catch (Exception ex) {
            Logger.e(TAG, "fetchRecords:- " + ex.getMessage(), true);
        }
        return processDefinition;
    }


    /**
     * Method deletes a record based on id.
     */
    public void deleteRecord(int id) {

        try {
            Dao<ProcessDefinition, Integer> processDefinitionDao = DatabaseManager.getInstance().getHelper().getProcessDefinitionDao();
            // del is the number of rows removed, 0 when no row has this id; it is only logged, not
            // returned.
            int del = processDefinitionDao.deleteById(id);
            Logger.d(TAG, "deleteRecord:- " + del, false);
        } catch (Exception ex) {
            Logger.e(TAG, "deleteRecordd :- " + ex.getMessage(), true);
        }

    }

    public void deleteRecord(ProcessDefinition transientInstance) {

        try {
            Dao<ProcessDefinition, Integer> processDefinitionDao = DatabaseManager.getInstance().getHelper().getProcessDefinitionDao();
            // Deletion matches on the id held in the given entity.
            int del = processDefinitionDao.delete(transientInstance);
            Logger.d(TAG, "deleteRecord:- " + del, false);
        } catch (Exception ex) {
            Logger.e(TAG, "deleteRecord:- " + ex.getMessage(), true);
        }

    }


    /**
     * Method getRecordCount gives row count in corresponding table.
     *
     * @return long.
     */
    public long getRecordCount() {

        long noOfRecords = 0;
        try {
            Dao<ProcessDefinition, Integer> processDefinitionDao = DatabaseManager.getInstance().getHelper().getProcessDefinitionDao();
            // An error leaves the count at 0, the same as an empty table.
            noOfRecords = processDefinitionDao.countOf();
        } catch (Exception ex) {
            Logger.e(TAG, "getRecordCount:- " + ex.getMessage(), true);
        }
        return noOfRecords;
    }


    public void update(ProcessDefinition transientInstance) {
        try {
            Dao<ProcessDefinition, Integer> processDefinitionDao = DatabaseManager.getInstance().getHelper().getProcessDefinitionDao();
            // Update changes only an existing row with the same id and never inserts.
            processDefinitionDao.update(transientInstance);
        } catch (Exception ex) {
            Logger.e(TAG, "update:- " + ex.getMessage(), true);
        }
    }

    public void saveorupdate(ProcessDefinition transientInstance) {
        try {
            Dao<ProcessDefinition, Integer> processDefinitionDao = DatabaseManager.getInstance().getHelper().getProcessDefinitionDao();

            // Inserts the entity if its id is new, otherwise overwrites the stored row.
            processDefinitionDao.createOrUpdate(transientInstance);
        } catch (Exception ex) {
            Logger.e(TAG, "saveorupdate:- " + ex.getMessage(), true);
        }
    }
    public List<ProcessDefinition> getRecordsByProperty(String propertyname, Object value) {

        List<ProcessDefinition> processDefinitions = new ArrayList<ProcessDefinition>();
        try {
            Dao<ProcessDefinition, Integer> processDefinitionDao = DatabaseManager.getInstance().getHelper().getProcessDefinitionDao();
            QueryBuilder<ProcessDefinition, Integer> builder = processDefinitionDao.queryBuilder();
            // propertyname must be a column name of the table; an unknown name throws, and the
            // caller gets an empty list.
            builder.where().eq(propertyname, value);
            processDefinitions = builder.query();
        } catch (Exception ex) {
            Logger.e(TAG, "getRecordsByProperty:- " + ex.getMessage(), true);
        }
        return processDefinitions;
    }

    public List<ProcessDefinition> getRecordsByProperty(String propertyname, Collection value) {

        List<ProcessDefinition> processDefinitions = new ArrayList<ProcessDefinition>();
        try {
            Dao<ProcessDefinition, Integer> processDefinitionDao = DatabaseManager.getInstance().getHelper().getProcessDefinitionDao();
            QueryBuilder<ProcessDefinition, Integer> builder = processDefinitionDao.queryBuilder();
            // Matches rows whose column value equals any element of the collection. The overload
            // is picked by static type, so a collection passed as Object goes to the eq version
            // above instead.
            builder.where().in(propertyname, value);
            processDefinitions = builder.query();
        } catch (Exception ex) {
            Logger.e(TAG, "getRecordsByProperty:- " + ex.getMessage(), true);
        }
        return processDefinitions;
    }
}
