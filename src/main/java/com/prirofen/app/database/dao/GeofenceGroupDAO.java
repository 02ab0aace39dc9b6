/*
 * Saves geofence groups received from the server and reads them back through the shared database
 * helper's group DAO. Failures are logged with the exception message, and the readers then return
 * an empty list or null instead of throwing.
 */
package com.prirofen.app.database.dao;

import com.android.lib.utils.Logger;
import com.prirofen.app.database.DatabaseManager;
import com.prirofen.app.database.entities.GeofenceGroup;
import com.prirofen.app.server.data.GeofenceGroupPojo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class GeofenceGroupDAO {

    private static final String TAG = "GeofenceGroupDAO";

    /**
     * Rows are inserted one at a time with no transaction, so an exception such as a duplicate id
     * stops the remaining inserts while earlier rows stay saved.
     */
    public void save(List<GeofenceGroupPojo> groupPojos) {
        try {
            Iterator<GeofenceGroupPojo> geofenceGroupiterator = groupPojos.iterator();
            while (geofenceGroupiterator.hasNext()) {
                // Iterate through all list values.
                GeofenceGroupPojo geofenceGroupPojo = geofenceGroupiterator.next();
                GeofenceGroup geofenceGroup = new GeofenceGroup();
                geofenceGroup.setGeofencegroupid(geofenceGroupPojo.getGeofencegroupid());
                geofenceGroup.setGeofencegroupname(geofenceGroupPojo.getGeofencegroupname());

                DatabaseManager.getInstance().getHelper().getGeofenceGroup().create(geofenceGroup);
            }
        } catch (Exception ex) {
            Logger.e(TAG, "save:- " + ex.getMessage(), true);
        }
    }

    /**
     * Returns an empty list if the query fails.
     */
    public List<GeofenceGroup> getAllRecords() {

        List<GeofenceGroup> geofenceGroups = new ArrayList<>();
        try {
            geofenceGroups = DatabaseManager.getInstance().getHelper().getGeofenceGroup().queryForAll();
        } catch (Exception ex) {
            Logger.e(TAG, "getAllRecords:- " + ex.getMessage(), true);
        }
        return geofenceGroups;
    }

    /**
     * Returns null for an unknown id or a failed query.
     */
    public GeofenceGroup getSingleRecord(int id) {
        GeofenceGroup geofenceGroup = null;
        try {
            geofenceGroup = DatabaseManager.getInstance().getHelper().getGeofenceGroup().queryForId(id);
        } catch (Exception ex) {
            Logger.e(TAG, "getSingleRecord:- " + ex.getMessage(), true);
        }
        return geofenceGroup;
    }
}
