/*
 * Stores, queries and deletes Geofence rows through the shared DatabaseManager helper's ORMLite
 * DAO, logging failures and returning a default instead of throwing. Server geofence data comes in
 * through the list save, which skips ids already recorded in preferences. Readers build Gson JSON
 * arrays for screens: rows are sorted by rough distance from the current or last stored location,
 * paged, and the nearest few are point-in-polygon tested against their stored polygon JSON. The
 * optional placeTypeIds filter is instance state, so it must be set on the same instance before
 * the fetch or containment check that should use it.
 */
package com.prirofen.app.database.dao;

import android.content.Context;
import android.util.SparseArray;

import com.android.lib.utils.Logger;
import com.android.lib.utils.PointInPolygon;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.j256.ormlite.misc.TransactionManager;
import com.j256.ormlite.stmt.QueryBuilder;
import com.prirofen.app.database.DatabaseManager;
import com.prirofen.app.database.entities.Geofence;
import com.prirofen.app.database.entities.PlaceType;
import com.prirofen.app.database.entities.PlaceTypeFormValues;
import com.prirofen.app.server.data.GeofencePojo;
import com.prirofen.utils.AppPreferencesUtil;
import com.prirofen.utils.AppUtil;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONException;

public class GeofenceDAO {

    private static final String TAG = "GeofencelistDAO";
    /**
     * Optional place type filter used by the six-argument fetch and the two-argument
     * isWithinGeofence; null or empty means no filter, and the five-argument fetch ignores it.
     */
    private List<Integer> placeTypeIds = null;

    /**
     * Inserts one row; a failure such as a duplicate id is only logged.
     */
    public void save(Geofence geofenceList) {
        try {
            DatabaseManager.getInstance().getHelper().getGeofenceDao().create(geofenceList);
        } catch (Exception ex) {
            Logger.d(TAG, "save:- " + ex.toString(), true);
        }
    }

    /**
     * Inserts the row, or updates it when a row with the same id already exists.
     */
    public void attachDirty(final Geofence geofence) {
        try {
            DatabaseManager.getInstance().getHelper().getGeofenceDao().createOrUpdate(geofence);
        } catch (Exception ex) {
            Logger.d(TAG, "save:- " + ex.toString(), true);
        }
    }

    /**
     * Converts server geofences to entities and inserts them all inside one transaction,
     * serialising each point list to JSON with Gson.
     */
    public void save(final List<GeofencePojo> geofenceList, final Context context) {
        try {
            final Gson gson = new Gson();
            // Geofence ids listed in preferences are skipped when inserting
            TransactionManager.callInTransaction(DatabaseManager.getInstance().getHelper().getConnectionSource(), new Callable<Void>() {
                public Void call() {
                    // Preferences hold a JSON array of ids, and "[]" is the default when none are
                    // stored, so nothing is skipped in that case.
                    String geofencesStr = AppPreferencesUtil.getInstance(context).getString("SP_KEY_GEOFENCE_LIST", "[]");
                    try {
                        JSONArray geofenceids = new JSONArray(geofencesStr);
                        Set<Integer> existingGeofenceIds = new HashSet<>();
                        for (int i = 0; i < geofenceids.length(); i++) {
                            existingGeofenceIds.add(geofenceids.getInt(i));
                        }

                        ListIterator<GeofencePojo> iteratorGeofence = geofenceList.listIterator();
                        while (iteratorGeofence.hasNext()) {
                            // Iterate through all list values.
                            GeofencePojo pojo = iteratorGeofence.next();
                            try {
                                Geofence geofear = new Geofence();
                                // Example: stored ids [4, 9] with incoming ids 4, 5 and 9 insert
                                // only id 5.
                                if (!existingGeofenceIds.contains(pojo.getGeofenceid())) {
                                    geofear.setGeofenceid(pojo.getGeofenceid());
                                    geofear.setGeofencename(pojo.getGeofencename());
                                    geofear.setGeofencepoints(gson.toJson(pojo.getGeofencepointPojos()));
                                    geofear.setLatitude(pojo.getLatitude());
                                    geofear.setLongitude(pojo.getLongitude());
                                    geofear.setForminstanceid(pojo.getForminstanceid());
                                    geofear.setPlacetypeid(pojo.getPlacetypeid());
                                    // createdOn is taken as epoch milliseconds.
                                    geofear.setCreateOn(new Date(pojo.getCreatedOn()));
                                    geofear.setPlacecategoryid(pojo.getPlacecategoryid());
                                    DatabaseManager.getInstance().getHelper().getGeofenceDao().create(geofear);
                                }
                            } catch (SQLException ex) {
                                Logger.d(TAG, "save (TransactionManager):- " + ex.toString(), true);
                            }
                        }
                    } catch (JSONException e) {
                        // Malformed preference JSON stops every insert, yet call still returns
                        // normally, so the transaction is committed with no new rows.
                        e.printStackTrace();
                    }
                    return null;
                }
            });
        } catch (Exception ex) {
            Logger.d(TAG, "save:- " + ex.toString(), true);
        }
    }

    /**
     * Returns an empty list if the query throws.
     */
    public List<Geofence> getAllRecords() {
        List<Geofence> geofencelists = new ArrayList<>();
        try {
            geofencelists = DatabaseManager.getInstance().getHelper().getGeofenceDao().queryForAll();
        } catch (Exception ex) {
            Logger.e(TAG, "getAllRecords:- " + ex.toString(), true);
        }
        return geofencelists;
    }

    /**
     * Returns null when no row has this id or the query fails.
     */
    public Geofence getSingleRecord(int id) {
        Geofence geofencelist = null;
        try {
            geofencelist = DatabaseManager.getInstance().getHelper().getGeofenceDao().queryForId(id);
        } catch (Exception ex) {
            Logger.e(TAG, "fetchRecords:- " + ex.toString(), true);
        }
        return geofencelist;
    }

    /**
     * Deletes by primary key; a missing id only yields a logged failure or no change.
     */
    public void deleteRecord(int id) {
        try {
            DatabaseManager.getInstance().getHelper().getGeofenceDao().deleteById(id);
        } catch (Exception ex) {
            Logger.d(TAG, "deleteRecordd :- " + ex.toString(), true);
        }
    }

    public void deleteRecord(Geofence geofencelist) {
        try {
            DatabaseManager.getInstance().getHelper().getGeofenceDao().delete(geofencelist);
        } catch (Exception ex) {
            Logger.d(TAG, "deleteRecord:- " + ex.toString(), true);
        }
    }

    /**
     * Returns 0 on failure, which looks the same as an empty table.
     */
    public long getRecordCount() {
        long count = 0;
        try {
            count = DatabaseManager.getInstance().getHelper().getGeofenceDao().countOf();
        } catch (Exception ex) {
            Logger.e(TAG, "DB FORMCount:- " + ex.toString(), true);
        }
        return count;
    }

    public void update(Geofence entity) {
        try {
            DatabaseManager.getInstance().getHelper().getGeofenceDao().update(entity);
        } catch (Exception ex) {
            Logger.d(TAG, "save:- " + ex.toString(), true);
        }
    }

    /**
     * Empties the whole geofence table through the helper.
     */
    public void clearTableData() {
        try {
            DatabaseManager.getInstance().getHelper().clearTableData(Geofence.class);
        } catch (Exception ex) {
            Logger.d(TAG, "save:- " + ex.toString(), true);
        }
    }

    /**
     * Builds the list JSON for one page or the in-geofence view. When showInGeofence is true it
     * returns only geofences containing the current point, from the nearest 25 rows. Otherwise it
     * returns every row with non-zero coordinates, either all rows (showAllGeofences) or 100 rows
     * starting at dataOffSet. Each entry carries id, name, the inGeofence flag and place type icon
     * and name. Any exception yields whatever was collected so far.
     */
    public JsonArray fetchRecordsByDistanceJSON(final Double mLatitude, final Double mLongitude, final boolean showInGeofence, final boolean showAllGeofences, final Context context, final long dataOffSet) {

        JsonArray formGeofencePojosList = new JsonArray();
        JsonObject entityModel = new JsonObject();
        try {
            PointInPolygon pntInPoly = new PointInPolygon();
            Double currLatitude = mLatitude;
            Double currLongitude = mLongitude;

            // Getting all place types
            PlaceTypeDAO placeTypeDAO = new PlaceTypeDAO();
            List<PlaceType> placeTypesList = placeTypeDAO.getAllRecords();

            // Place types are indexed by id so each geofence can look its type up without another
            // query.
            SparseArray<PlaceType> placeTypeArray = new SparseArray<>();
            ListIterator<PlaceType> placeListIterator = placeTypesList.listIterator();
            while (placeListIterator.hasNext()) {
                PlaceType placeType = placeListIterator.next();
                placeTypeArray.put(placeType.getPlacetypeid(), placeType);
            }

            AppUtil appUtil = new AppUtil();

            // Query for fetching Geofences records from Database
            List<Geofence> geofenceList = new ArrayList<>();
            QueryBuilder<Geofence, Integer> geofenceQueryBuilder = DatabaseManager.getInstance().getHelper().getGeofenceDao().queryBuilder();
            // With a filter, only rows whose placetypeid is in the list are read.
            if (placeTypeIds != null && placeTypeIds.size() > 0)
                geofenceQueryBuilder.where().in("placetypeid", placeTypeIds);

            // A stale live location is replaced by the stored fix; a missing fix parses to 0.0,
            // which leads to name ordering below.
            if (!appUtil.isLocationRecent(context)) {
                currLatitude = Double.parseDouble(AppPreferencesUtil.getInstance(context).getString("SP_LATITUDE_FIX", "0.0"));
                currLongitude = Double.parseDouble(AppPreferencesUtil.getInstance(context).getString("SP_LONGITUDE_FIX", "0.0"));
            }

            if (currLatitude != 0 && currLongitude != 0) {
                // Sorts by the sum of latitude and longitude differences in degrees. Example:
                // current (10.0, 20.0) and a geofence at (10.3, 19.8) give 0.3 + 0.2 = 0.5.
                geofenceQueryBuilder.orderByRaw("abs(" + Geofence.COL_LAT + " - " + currLatitude + ") + abs(" + Geofence.COL_LON + " - " + currLongitude + ")");
            } else {
                geofenceQueryBuilder.orderByRaw(Geofence.COL_NAME);
            }

            // The in-geofence view only checks the nearest 25 rows, so no offset is applied.
            if (showInGeofence) {
                // no pagination
                geofenceQueryBuilder.limit(25L);
            } else {
                if (showAllGeofences) {
                    // no pagination
                } else {
                    geofenceQueryBuilder.offset(dataOffSet);
                    geofenceQueryBuilder.limit(100L);
                }
            }

            geofenceList = geofenceQueryBuilder.query();
            int insideGeofencecount = 0;
            ListIterator<Geofence> iteratorGeofence = geofenceList.listIterator();
            while (iteratorGeofence.hasNext()) {
                Geofence geofence = iteratorGeofence.next();

                JsonObject entityGeoJSONObject = new JsonObject();
                entityGeoJSONObject.addProperty("geofenceid", geofence.getGeofenceid());
                entityGeoJSONObject.addProperty("geofencename", geofence.getGeofencename());

                boolean pntInPolygon = false;
                // The count starts at 0, so up to 26 geofences with valid coordinates are tested;
                // later ones keep inGeofence false.
                if (insideGeofencecount <= 25) {
                    if (currLatitude != 0 && currLongitude != 0 && geofence.getLatitude() != 0 && geofence.getLongitude() != 0)
                        pntInPolygon = pntInPoly.isPointInPolygon(geofence.getGeofencepoints(), currLatitude, currLongitude);
                    else
                        pntInPolygon = false;
                } else {
                    // In the in-geofence view, stop once the tested range is used up.
                    if (showInGeofence) {
                        break;
                    }
                }

                // Showing only inside geofence
                entityGeoJSONObject.addProperty("inGeofence", pntInPolygon);
                // Rows with a zero latitude or longitude are left out entirely and do not advance
                // the count.
                if (geofence.getLatitude() != 0 && geofence.getLongitude() != 0) {
                    if (showInGeofence && pntInPolygon) {
                        formGeofencePojosList.add(entityGeoJSONObject);
                    } else if (!showInGeofence) {
                        formGeofencePojosList.add(entityGeoJSONObject);
                    }

                    String placeTypeIcon = "";
                    String placeTypeName = "";
                    boolean showView = false;
                    // Icon, name and showPlaceType are set only when the place type exists and has
                    // an icon URL; otherwise they stay empty and false.
                    if (geofence.getPlacetypeid() != null) {
                        PlaceType placeType = placeTypeArray.get(geofence.getPlacetypeid());
                        if (placeType != null) {
                            if (placeType.getPoiiconsurl() != null) {
                                placeTypeIcon = placeType.getPoiiconsurl();
                                placeTypeName = placeType.getPlacestype();
                                if (placeType.getViewname() != null && placeType.getViewname())
                                    showView = true;
                            }
                        }
                    }

                    entityGeoJSONObject.addProperty("poiiconsurl", placeTypeIcon);
                    entityGeoJSONObject.addProperty("placetype", placeTypeName);
                    entityGeoJSONObject.addProperty("showPlaceType", showView);

                    // Only rows that passed the coordinate check are counted toward the
                    // polygon-test limit.
                    insideGeofencecount += 1;
                }
            }
        } catch (Exception ex) {
            Logger.e(TAG, "fetchRecordsByDistanceJSON :- " + ex.toString(), true);
        }
        return formGeofencePojosList;
    }

    /**
     * Variant for the tagging list, which ignores placeTypeIds and includes rows without
     * coordinates. Each entry adds form instance id, coordinates, place type id, the fixed flags
     * tagged/formsave/untagged, and isLocationFix, which is true only when the live location is
     * stale and the stored fix replaced zero input coordinates.
     */
    public JsonArray fetchRecordsByDistanceJSON(final Double mLatitude, final Double mLongitude, final Context context, boolean showAllGeofences, final long dataOffSet) {

        JsonArray formGeofencePojosList = new JsonArray();
        JsonObject entityModel = new JsonObject();
        try {
            int insideGeofencecount = 0;
            boolean pntInPolygon = false;
            Double currLatitude = mLatitude;
            Double currLongitude = mLongitude;

            PointInPolygon pntInPoly = new PointInPolygon();
            boolean isLocationFix = false;

            // Only place types whose viewname is true get a name here; other types end up with an
            // empty placetype.
            Map<Integer, String> placeTypesMap = new HashMap<>();

            // Getting all place types
            PlaceTypeDAO placeTypeDAO = new PlaceTypeDAO();
            List<PlaceType> placeTypesList = placeTypeDAO.getAllRecords();

            for (PlaceType placeType : placeTypesList) {
                // Filtering only those records where viewName is true;
                if (placeType.getViewname() != null && placeType.getViewname())
                    placeTypesMap.put(placeType.getPlacetypeid(), placeType.getPlacestype());
            }

            // Query for fetching Geofences records from Database
            List<Geofence> geofenceList = new ArrayList<>();
            QueryBuilder<Geofence, Integer> geofenceQueryBuilder = DatabaseManager.getInstance().getHelper().getGeofenceDao().queryBuilder();

            AppUtil appUtil = new AppUtil();

            // In both branches, a zero input coordinate is replaced by the stored fix; only a
            // stale location marks isLocationFix.
            if (appUtil.isLocationRecent(context)) {
                if (currLatitude == 0 || currLongitude == 0) {
                    currLatitude = Double.parseDouble(AppPreferencesUtil.getInstance(context).getString("SP_LATITUDE_FIX", "0.0"));
                    currLongitude = Double.parseDouble(AppPreferencesUtil.getInstance(context).getString("SP_LONGITUDE_FIX", "0.0"));
                }
            } else {
                if (currLatitude == 0 || currLongitude == 0) {
                    currLatitude = Double.parseDouble(AppPreferencesUtil.getInstance(context).getString("SP_LATITUDE_FIX", "0.0"));
                    currLongitude = Double.parseDouble(AppPreferencesUtil.getInstance(context).getString("SP_LONGITUDE_FIX", "0.0"));
                    isLocationFix = true;
                }
            }

            // Same distance ordering as above, falling back to name order when no usable location
            // exists.
            if (currLatitude != 0 && currLongitude != 0) {
                geofenceQueryBuilder.orderByRaw("abs(" + Geofence.COL_LAT + " - " + currLatitude + ") + abs(" + Geofence.COL_LON + " - " + currLongitude + ")");
            } else {
                geofenceQueryBuilder.orderByRaw(Geofence.COL_NAME);
            }

            // Without showAllGeofences, pages hold 100 rows and start at dataOffSet.
            if (!showAllGeofences) {
                geofenceQueryBuilder.offset(dataOffSet);
                geofenceQueryBuilder.limit(100L);
            }

            geofenceList = geofenceQueryBuilder.query();

            ListIterator<Geofence> iteratorGeofence = geofenceList.listIterator();
            while (iteratorGeofence.hasNext()) {
                Geofence geofence = iteratorGeofence.next();

                JsonObject entityGeoJSONObject = new JsonObject();
                entityGeoJSONObject.addProperty("geofenceid", geofence.getGeofenceid());
                entityGeoJSONObject.addProperty("geofencename", geofence.getGeofencename());
                // Null ids are sent as 0 so the JSON field is always present.
                if (geofence.getForminstanceid() != null)
                    entityGeoJSONObject.addProperty("forminstanceid", geofence.getForminstanceid());
                else
                    entityGeoJSONObject.addProperty("forminstanceid", 0);

                // checking geofence condition for only top 25 geofences;
                if (insideGeofencecount <= 25) {
                    // only on the first page or when loading all
                    if (currLatitude != 0 && currLongitude != 0 && (dataOffSet == 0 || showAllGeofences)) {
                        // Example: with dataOffSet 100 and showAllGeofences false this test never
                        // runs, so every entry on that page reports inGeofence false.
                        pntInPolygon = pntInPoly.isPointInPolygon(geofence.getGeofencepoints(), currLatitude, currLongitude);
                    }
                }

                entityGeoJSONObject.addProperty("inGeofence", pntInPolygon);
                entityGeoJSONObject.addProperty("isLocationFix", isLocationFix);
                entityGeoJSONObject.addProperty("tagged", true);
                entityGeoJSONObject.addProperty("formsave", false);
                entityGeoJSONObject.addProperty("untagged", false);
                // Reset so the next row never inherits this row's result.
                pntInPolygon = false;
                entityGeoJSONObject.addProperty("latitude", geofence.getLatitude());
                entityGeoJSONObject.addProperty("longitude", geofence.getLongitude());

                if (geofence.getPlacetypeid() != null)
                    entityGeoJSONObject.addProperty("placetypeid", geofence.getPlacetypeid());
                else
                    entityGeoJSONObject.addProperty("placetypeid", 0);


                String placeType = null;
                if (geofence.getPlacetypeid() != null) {
                    if (placeTypesMap.containsKey(geofence.getPlacetypeid()))
                        placeType = placeTypesMap.get(geofence.getPlacetypeid());
                }

                // Missing or unnamed place types are sent as an empty string rather than null.
                if (placeType == null || placeType.equalsIgnoreCase(""))
                    placeType = "";

                entityGeoJSONObject.addProperty("placetype", placeType);

                formGeofencePojosList.add(entityGeoJSONObject);
                insideGeofencecount += 1;
            }
        } catch (Exception ex) {
            Logger.e(TAG, "fetchRecordsByDistanceJSON :- " + ex.toString(), true);
        }
        return formGeofencePojosList;
    }

    // Place type form values keyed by geofence id
    public Map<Integer, PlaceTypeFormValues> getPlaceTypeFormValueByGeofence() {
        // Collects every geofence id, then loads the form values whose geofenceid is in that list.
        // When several rows share a geofence id, the last one read replaces the earlier ones. A
        // failure returns the entries read so far, or an empty map.
        Map<Integer, PlaceTypeFormValues> geofenceMap = new HashMap<>();

        try {
            List<Integer> geofenceids = new ArrayList<>();

            GeofenceDAO geofenceDAO = new GeofenceDAO();
            List<Geofence> geofences = geofenceDAO.getAllRecords();

            ListIterator<Geofence> geofencelistIterator = geofences.listIterator();
            while (geofencelistIterator.hasNext()) {
                Geofence geofence = geofencelistIterator.next();
                geofenceids.add(geofence.getGeofenceid());
            }

            PlaceTypeFormValuesDAO placeTypeFormValuesDAO = new PlaceTypeFormValuesDAO();
            QueryBuilder<PlaceTypeFormValues, Integer> geofenceQueryBuilder = DatabaseManager.getInstance().getHelper().getPlaceTypeFormValueDAO().queryBuilder();
            geofenceQueryBuilder.where().in("geofenceid", geofenceids);

            List<PlaceTypeFormValues> typeFormValuesList = geofenceQueryBuilder.query();
            ListIterator<PlaceTypeFormValues> typeformValuesIterator = typeFormValuesList.listIterator();
            while (typeformValuesIterator.hasNext()) {
                PlaceTypeFormValues placeTypeFormValues = typeformValuesIterator.next();
                // Keyed by the form value's own geofenceid field.
                geofenceMap.put(placeTypeFormValues.getGeofenceid(), placeTypeFormValues);
            }
        } catch (Exception ex) {
            Logger.e(TAG, "getPlaceTypeFormValueByGeofence :- " + ex.toString(), true);
        }

        return geofenceMap;
    }

    // Check whether the user within any geofence or not.
    public boolean isWithinGeofence(final Double mLatitude, final Double mLongitude) {

        // Returns true as soon as one nearby polygon contains the point, and false when none does
        // or anything fails.
        boolean isInGeofence = false;
        try {
            PointInPolygon pntInPoly = new PointInPolygon();

            List<Geofence> geofenceList = new ArrayList<>();
            QueryBuilder<Geofence, Integer> geofenceQueryBuilder = DatabaseManager.getInstance().getHelper().getGeofenceDao().queryBuilder();
            geofenceQueryBuilder.orderByRaw("abs(" + Geofence.COL_LAT + " - " + mLatitude + ") + abs(" + Geofence.COL_LON + " - " + mLongitude + ")");
            // Reads the 30 nearest rows, honouring placeTypeIds; the loop below tests at most 25
            // of them.
            geofenceQueryBuilder.limit(30L);
            if (placeTypeIds != null && placeTypeIds.size() > 0)
                geofenceQueryBuilder.where().in("placetypeid", placeTypeIds);

            geofenceList = geofenceQueryBuilder.query();
            int insideGeofencecount = 0;
            ListIterator<Geofence> iteratorGeofence = geofenceList.listIterator();
            while (iteratorGeofence.hasNext()) {
                Geofence geofence = iteratorGeofence.next();
                // Only the nearest 25 geofences are checked
                if (insideGeofencecount < 25) {
                    // The polygon comes from the stored JSON point list, tested against the given
                    // latitude and longitude.
                    if (pntInPoly.isPointInPolygon(geofence.getGeofencepoints(), mLatitude, mLongitude)) {
                        isInGeofence = true;
                        break;
                    }
                } else {
                    break;
                }
                insideGeofencecount += 1;
            }
        } catch (Exception ex) {
            Logger.e(TAG, "isWithinGeofence List :- " + ex.toString(), true);
        }

        return isInGeofence;
    }

    /**
     * Tests the point against a single geofence by id. An unknown id yields a null record, whose
     * exception is caught, so the result is false.
     */
    public boolean isWithinGeofence(final Double mLatitude, final Double mLongitude,int geofenceId) {

        boolean isInGeofence = false;
        try {
            PointInPolygon pntInPoly = new PointInPolygon();

            Geofence geofence = getSingleRecord(geofenceId);
            isInGeofence = pntInPoly.isPointInPolygon(geofence.getGeofencepoints(), mLatitude, mLongitude);
        } catch (Exception ex) {
            Logger.e(TAG, "isWithinGeofence :- " + ex.toString(), true);
        }

        return isInGeofence;
    }

    /**
     * fieldName must be a column name; returns the first matching row, or null when none matches
     * or the query fails.
     */
    public Geofence getByProperty(final String fieldName, final Object propertyValue) {
        Geofence geofences = null;
        try {
            QueryBuilder<Geofence, Integer> geofenceQueryBuilder = DatabaseManager.getInstance().getHelper().getGeofenceDao().queryBuilder();
            geofenceQueryBuilder.where().eq(fieldName, propertyValue);
            geofences = geofenceQueryBuilder.queryForFirst();
        } catch (Exception ex) {
            Logger.e(TAG, "getParentState:- " + ex.toString(), true);
        }
        return geofences;
    }

    /**
     * Returns null rather than an empty list when the query throws.
     */
    public List<Geofence> getGeofences(Set<Integer> ids) {
        List<Geofence> geofences =null;
        try {
            QueryBuilder<Geofence, Integer> geofenceQueryBuilder = DatabaseManager.getInstance().getHelper().getGeofenceDao().queryBuilder();
            geofenceQueryBuilder.where().in("geofenceid",ids);
            geofences = geofenceQueryBuilder.query();
        } catch (Exception ex) {
            Logger.e(TAG, "getGeofences:- " + ex.toString(), true);
        }
        return geofences;
    }

    /**
     * Returns the same list that was set, not a copy.
     */
    public List<Integer> getPlaceTypeIds() {
        return placeTypeIds;
    }

    public void setPlaceTypeIds(List<Integer> placeTypeIds) {
        this.placeTypeIds = placeTypeIds;
    }
}
