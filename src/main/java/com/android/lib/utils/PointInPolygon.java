/*
 * Decides whether a point lies inside a polygon whose vertices arrive as a JSON array of objects
 * with latitude and longitude fields, using even-odd ray casting where latitude plays the x role
 * and longitude the y role. One overload takes the JSON and the point as arguments and reads
 * numbers through org.json. The other reads the state saved by the three-argument constructor and
 * parses it with Gson into GeofencepointPojo objects whose coordinates are strings. Any exception
 * is caught and logged, so the result is then false.
 */
package com.android.lib.utils;

import com.android.lib.pojo.GeofencepointPojo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.ListIterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class PointInPolygon {
    private static final String TAG = "PointInPolygon";
    /**
     * Read only by the no-argument isPointInPolygon; the no-argument constructor leaves them null
     * and zero.
     */
    private String geofencePoints;
    private double latX;
    private double longY;


    public PointInPolygon(String geofencePoints, double latX, double longY) {
        this.geofencePoints = geofencePoints;
        this.latX = latX;
        this.longY = longY;
    }

    public PointInPolygon() {

    }

    public boolean isPointInPolygon(String geofencePoints, double currentLatitude, double currentLongitude) {
        boolean oddTransitions = false;
        int j;
        try {
            // Parsing happens before any parity change, so a malformed array or a missing or
            // non-numeric field leads to the catch and a false result.
            JSONArray geofencepointList = new JSONArray(geofencePoints);
            int pointlength = geofencepointList.length();
            double[] polyX = new double[pointlength];
            double[] polyY = new double[pointlength];
            for (int index = 0; index < pointlength; index++) {
                JSONObject geofencepoint = geofencepointList.getJSONObject(index);
                double lat1 = geofencepoint.getDouble("latitude");
                double long1 = geofencepoint.getDouble("longitude");
                polyX[index] = lat1;
                polyY[index] = long1;
            }
            // Ray casting: toggle for every polygon edge crossed by the ray from the point
            for (int i = 0, j1 = pointlength - 1; i < pointlength; j1 = i++) {
                j = j1;
                // One end must be strictly below the point's longitude and the other at or above
                // it, so a vertex lying exactly on that longitude is counted for one adjoining
                // edge only. This also guarantees polyY[j] != polyY[i], so the division below
                // cannot be by zero.
                if (polyY[i] < currentLongitude && polyY[j] >= currentLongitude || polyY[j] < currentLongitude && polyY[i] >= currentLongitude) {
                    // Interpolates the latitude at which the edge reaches the point's longitude
                    // and counts the crossing if it is below the point's latitude. Square
                    // (0,0),(0,10),(10,10),(10,0) with point (5,5): edge (0,10)-(0,0) crosses at 0
                    // < 5 and toggles, edge (10,0)-(10,10) crosses at 10 and does not, so the
                    // result is true.
                    if (polyX[i] + (currentLongitude - polyY[i]) / (polyY[j] - polyY[i]) * (polyX[j] - polyX[i]) < currentLatitude) {
                        if (oddTransitions == false) {
                            oddTransitions = true;
                        } else {
                            oddTransitions = false;
                        }
                    }
                }
            }
        } catch (Exception e) {
            Logger.e(TAG, "" + e.getMessage(), true);
        }
        return oddTransitions;
    }

    public boolean isPointInPolygon() {
        boolean oddTransitions = false;
        int j;
        try {
            Gson gson = new Gson();
            List<GeofencepointPojo> geofencepointPojoList = gson.fromJson(geofencePoints, new TypeToken<List<GeofencepointPojo>>() {
            }.getType());
            ListIterator<GeofencepointPojo> geofencePointPojoListIterator = geofencepointPojoList.listIterator();
            int pointlength = geofencepointPojoList.size();
            double[] polyX = new double[pointlength];
            double[] polyY = new double[pointlength];
            int index = 0;
            while (geofencePointPojoListIterator.hasNext()) {
                GeofencepointPojo geofencepoint = geofencePointPojoListIterator.next();
                // Coordinates are strings here, so a value that is not a number throws
                // NumberFormatException and the method returns false.
                double lat1 = Double.parseDouble(geofencepoint.getLatitude());
                double long1 = Double.parseDouble(geofencepoint.getLongitude());
                polyX[index] = lat1;
                polyY[index] = long1;
                index++;
            }
            // Ray casting: toggle for every polygon edge crossed by the ray from the point
            for (int i = 0, j1 = pointlength - 1; i < pointlength; j1 = i++) {
                j = j1;
                if (polyY[i] < longY && polyY[j] >= longY || polyY[j] < longY && polyY[i] >= longY) {
                    if (polyX[i] + (longY - polyY[i]) / (polyY[j] - polyY[i]) * (polyX[j] - polyX[i]) < latX) {
                        if (oddTransitions == false) {
                            oddTransitions = true;
                        } else {
                            oddTransitions = false;
                        }
                    }
                }
            }
        } catch (Exception e) {
            Logger.e(TAG, "isPointInPolygon:- " + e.getMessage(), true);
        }
        return oddTransitions;
    }
}
