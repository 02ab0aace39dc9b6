/*
 * Shows the route page bundled in the app assets and answers its script calls from the local route
 * database. onCreate exposes the activity as "EffyActivity" and registers it with EventBus,
 * onStart loads route.html, and onDestroy unregisters. The script methods return strings: all
 * route definitions as one JSON array, a route's stop statuses as JSON, "true" or "false" after
 * marking a stop complete, and "true" or "false" for whether the current time falls inside a
 * stop's arrival window. Each method catches its own exceptions and then returns its default
 * value.
 */
package com.prirofen.activity;

import android.os.Bundle;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.android.lib.utils.Logger;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.prirofen.app.database.dao.RouteDefinitionDAO;
import com.prirofen.app.database.dao.RouteStopStatusDAO;
import com.prirofen.app.database.entities.RouteDefinition;
import com.prirofen.app.database.entities.RouteStopStatus;

import de.greenrobot.event.EventBus;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.ListIterator;

public class RouteActivity extends BaseActivity {
    private static final String TAG = "RouteActivity";

    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            WebView webView = (WebView) appView.getView();
            webView.addJavascriptInterface(this, "EffyActivity");

            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        } catch (Exception e) {
            Log.e(TAG, "onCreate" + e.getMessage());
        }
    }

    protected int getActivityId() {
        return 7;
    }

    /**
     * Loading here rather than in onCreate reloads the page each time the activity becomes visible
     * again, for example on returning from another activity.
     */
    protected void onStart() {
        super.onStart();
        try {

            super.loadUrl("file:///android_asset/www/html/route.html");
        } catch (Exception ex) {
            Logger.e(TAG, "onStart:- " + ex.getMessage(), true);
        }
    }

    protected void onFinish() {
        try {
            super.finish();
        } catch (Exception ex) {
            Logger.e(TAG, "run:- " + ex.getMessage(), false);
        }
    }

    public void onDestroy() {
        super.onDestroy();
        try {
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            Log.e(TAG, "onDestroy" + e.getMessage());
        }
    }

    /**
     * Each row's stored route JSON is parsed and added as one element, so two rows give a
     * two-element array. If a row fails to parse, the catch leaves data holding that row's raw
     * text rather than the array; if no row was read, it keeps "[]".
     */
    @JavascriptInterface
    public String getUserRouteInfo() {
        String data = "[]";
        try {
            JsonArray jsonArray = new JsonArray();
            RouteDefinitionDAO routeDefinitionDAO = new RouteDefinitionDAO();
            List<RouteDefinition> routeDefinitions = routeDefinitionDAO.getAllRecords();
            ListIterator<RouteDefinition> iterator = routeDefinitions.listIterator();
            while (iterator.hasNext()) {
                RouteDefinition routeDefinition = iterator.next();
                data = routeDefinition.getRoutejson();
                JsonParser parser = new JsonParser();
                jsonArray.add(parser.parse(data));
            }
            data = jsonArray.toString();
        } catch (Exception e) {
            Log.e(TAG, "getUserRoute" + e.getMessage());
        }
        Logger.d(TAG, "Route "+data, false);
        return data;
    }

    /**
     * A non-numeric id throws NumberFormatException, which is caught and gives "false"; "true" is
     * returned only after the update call returns.
     */
    @JavascriptInterface
    public String stopCompleted(String routestatusid) {
        String value = "false";
        try {
            RouteStopStatusDAO routeStopStatusDAO = new RouteStopStatusDAO();
            RouteStopStatus routeStopStatus = routeStopStatusDAO.getSingleRecord(Integer.parseInt(routestatusid));
            if (routeStopStatus != null) {
                routeStopStatus.setCompleted(true);
                routeStopStatusDAO.update(routeStopStatus);
                value = "true";
            }
        } catch (Exception e) {
            Log.e(TAG, "stopCompleted" + e.getMessage());
        }
        return value;
    }

    /**
     * Returns "" on failure rather than "[]"; on success Gson serialises the list, and an empty
     * list becomes "[]".
     */
    @JavascriptInterface
    public String getRouteStopStatus(String routeDefinitionId) {
        String returnValue ="";
        try {
            RouteStopStatusDAO routeStopStatus = new RouteStopStatusDAO();
            Gson gson = new Gson();
            List<RouteStopStatus> routeStopStatuses = routeStopStatus.findByProperty("routedefinitionid",Integer.parseInt(routeDefinitionId));
            returnValue = gson.toJson(routeStopStatuses);
        } catch (Exception e) {
            Log.e(TAG, "stopCompleted" + e.getMessage());
        }
        return returnValue;
    }

    /**
     * The window is the stop arrival plus or minus the route's tolerance in minutes, using the
     * first matching definition. For example, an arrival of 10:00 with tolerance 15 gives 09:45 to
     * 10:15, and "true" is returned only when now lies strictly inside it.
     */
    @JavascriptInterface
    public String isStopValid(String routeId, String routestatusid) {
        String returnValue = "false";
        try {
            RouteStopStatusDAO routeStopStatusDAO = new RouteStopStatusDAO();
            RouteDefinitionDAO routeDefinitionDAO = new RouteDefinitionDAO();
            RouteStopStatus routeStopStatus = routeStopStatusDAO.getSingleRecord(Integer.parseInt(routestatusid));
            routeStopStatusDAO.getRecordCount();
            List<RouteDefinition> routeDefinitions = routeDefinitionDAO.findByProperty("routedefinitionid",Integer.parseInt(routeId));
            if(!routeDefinitions.isEmpty() && routeStopStatus != null) {
                RouteDefinition routeDefinition = routeDefinitions.get(0);
                Calendar cal = Calendar.getInstance();

                // Arrival is read as epoch milliseconds, and the current time is moved onto 1
                // January 1970 below, so the comparison works on time of day.
                cal.setTime(new Date(routeStopStatus.getStopArrival()));
                cal.add(Calendar.MINUTE, routeDefinition.getTolerance());
                Date currdatePlus = cal.getTime();
                // The calendar is reset to the arrival time before subtracting, because the
                // earlier add moved it forward.
                cal.setTime(new Date(routeStopStatus.getStopArrival()));
                cal.add(Calendar.MINUTE, -routeDefinition.getTolerance());
                Date currdateMinus = cal.getTime();

                // Current time of day placed on 1970-01-01 to compare against the stop window
                Calendar nowCal1 = Calendar.getInstance();
                Calendar nowCal2 = Calendar.getInstance();
                nowCal1.set(Calendar.YEAR,1970);
                nowCal1.set(Calendar.MONTH,0);
                nowCal1.set(Calendar.DATE,1);
                nowCal1.set(Calendar.HOUR,nowCal2.get(Calendar.HOUR));
                nowCal1.set(Calendar.MINUTE,nowCal2.get(Calendar.MINUTE));
                nowCal1.set(Calendar.SECOND,nowCal2.get(Calendar.SECOND));
                Date now = nowCal1.getTime();

                if(checkBetween(now , currdateMinus  , currdatePlus )) {
                    returnValue = "true";
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "stopCompleted" + e.getMessage());
        }
        return returnValue;
    }

    public Boolean checkBetween(Date target , Date start , Date end ) {
        // Both ends are excluded, so a target equal to start or end gives false, and any null date
        // also gives false.
        return (target != null && start != null && end != null) ?  (target.after(start) && target.before(end)) ? Boolean.valueOf(true) : Boolean.valueOf(false) : Boolean.valueOf(false);
    }

}
