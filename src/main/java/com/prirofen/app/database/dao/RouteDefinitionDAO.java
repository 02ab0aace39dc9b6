/*
 * Persists RouteDefinition rows through the ORMLite DAO from the DatabaseManager helper and
 * converts a server UserRoutePojo into local rows. Saving a pojo writes or refreshes the route
 * definition, including the whole pojo serialised to JSON with Gson. It then seeds one
 * RouteStopStatus row per stop, but only when RouteStopStatusDAO reports that none exist yet for
 * that route id. Every method logs and swallows its exceptions and falls back to an empty list,
 * null, 0 or no effect.
 */
package com.prirofen.app.database.dao;

import com.android.lib.utils.Logger;
import com.google.gson.Gson;
import com.j256.ormlite.stmt.QueryBuilder;
import com.prirofen.app.database.DatabaseManager;
import com.prirofen.app.database.entities.RouteDefinition;
import com.prirofen.app.database.entities.RouteStopStatus;
import com.prirofen.app.server.data.RouteStopPojo;
import com.prirofen.app.server.data.UserRoutePojo;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.ListIterator;

public class RouteDefinitionDAO {

	private final static String TAG = "ProcessDefinitionDAO";

	/**
	 * Plain insert of a prepared definition. A failure is only logged.
	 */
	public void save(RouteDefinition definition) {
		try {
			DatabaseManager.getInstance().getHelper().getRouteDefinitionDAO()
					.create(definition);
		} catch (Exception ex) {
			Logger.e(TAG, "save:- " + ex.getMessage(), true);
		}
	}

	/**
	 * Builds a RouteDefinition from the route id, name, start and end dates and tolerance in the
	 * pojo's route rules, plus the pojo's JSON, and then seeds its stop statuses.
	 */
	public void save(UserRoutePojo pojo) {
		try{
			Gson gson = new Gson();

			// null is passed as the first constructor argument. The other values all come from the
			// pojo and its getRouteRules() result.
			RouteDefinition definition = new RouteDefinition(
					null,
					pojo.getRouteid(),
					pojo.getRoutename(),
					new Date(pojo.getRouteRules().getStartdate()),
					new Date(pojo.getRouteRules().getEnddate()),
					pojo.getRouteRules().getTolerance(),
					gson.toJson(pojo, UserRoutePojo.class)
					);
			// createOrUpdate lets a route that arrives again update the stored definition instead
			// of failing as a duplicate insert.
			DatabaseManager.getInstance().getHelper().getRouteDefinitionDAO()
					.createOrUpdate(definition);

			RouteStopStatusDAO routeStopStatusDAO = new RouteStopStatusDAO();
			// The existence check keeps the stop rows to one set per route. Saving the same route
			// again leaves the existing stop rows and their completed flags unchanged.
			Boolean hasRoute = routeStopStatusDAO.Exists(pojo.getRouteid());
			if(!hasRoute) {
				List<RouteStopPojo> list = pojo.getRouteStops();
				// If getRouteStops() returns null, the NullPointerException is caught and logged
				// below. The definition written above stays in the table.
				ListIterator<RouteStopPojo> iterator = list.listIterator();
				while (iterator.hasNext()) {
					RouteStopPojo stop = iterator.next();
					RouteStopStatus status = new RouteStopStatus();
					status.setRoutedefinitionid(pojo.getRouteid());
					// The stop's own stopid is used as the RouteStopStatus id, and the route id
					// links the row to its definition.
					status.setRoutestopstatusid(stop.getStopid());
					status.setStopname(stop.getStopname());
					status.setStopArrival(stop.getStoparrival());
					status.setStopDeparture(stop.getStopdeparture());
					// Each new stop starts as not completed.
					status.setCompleted(false);

					routeStopStatusDAO.save(status);
				}
			}
		}
		catch(Exception ex)
		{
			Logger.e(TAG, "save:- " + ex.getMessage(), true);
		}
	}

	public List<RouteDefinition> getAllRecords() {
		// Starts empty so that a failed query returns an empty list instead of null.
		List<RouteDefinition> list = new ArrayList<RouteDefinition>();
		try {
			list = DatabaseManager.getInstance().getHelper()
					.getRouteDefinitionDAO().queryForAll();
		} catch (Exception ex) {
			Logger.e(TAG, "getAllRecords:- " + ex.getMessage(), true);
		}
		return list;
	}

	/**
	 * Returns null for an unknown id and on error.
	 */
	public RouteDefinition getSingleRecord(int id) {
		RouteDefinition definition = null;
		try {
			definition = DatabaseManager.getInstance().getHelper()
					.getRouteDefinitionDAO().queryForId(id);
		} catch (Exception ex) {
			Logger.e(TAG, "fetchRecords:- " + ex.getMessage(), true);
		}
		return definition;
	}

	public void deleteRecord(int id) {
		try {
			// The delete count goes only to the debug log.
			int deleted = DatabaseManager.getInstance().getHelper()
					.getRouteDefinitionDAO().deleteById(id);
			Logger.d(TAG, "deleteRecord:- " + deleted, false);
		} catch (Exception ex) {
			Logger.e(TAG, "deleteRecordd :- " + ex.getMessage(), true);
		}
	}

	public void deleteRecord(RouteDefinition definition) {
		try {
			int deleted = DatabaseManager.getInstance().getHelper()
					.getRouteDefinitionDAO().delete(definition);
			Logger.d(TAG, "deleteRecord:- " + deleted, false);
		} catch (Exception ex) {
			Logger.e(TAG, "deleteRecord:- " + ex.getMessage(), true);
		}
	}

	/**
	 * A failed count returns 0.
	 */
	public long getRecordCount() {
		long count = 0;
		try {
			count = DatabaseManager.getInstance().getHelper()
					.getRouteDefinitionDAO().countOf();
		} catch (Exception ex) {
			Logger.e(TAG, "getRecordCount:- " + ex.getMessage(), true);
		}
		return count;
	}

	/**
	 * Rewrites the row with the same id. If that row is missing, nothing changes.
	 */
	public void update(RouteDefinition definition) {
		try {
			DatabaseManager.getInstance().getHelper().getRouteDefinitionDAO()
					.update(definition);
		} catch (Exception ex) {
			Logger.e(TAG, "update:- " + ex.getMessage(), true);
		}
	}

	/**
	 * Passes RouteDefinition.class to the helper's clearTableData, so only the RouteDefinition
	 * table is targeted. Errors are logged at debug level with the full exception text.
	 */
	public void clearTableData() {
		try{
			DatabaseManager.getInstance().getHelper().clearTableData(RouteDefinition.class);
		}
		catch(Exception e)
		{
			Logger.d(TAG, "save:- " + e.toString(), true);
		}
	}

	/**
	 * propertyName must be a column name, and matching uses equality. Any error returns an empty
	 * list.
	 */
	public List<RouteDefinition> findByProperty(String propertyName, Object value){
		List<RouteDefinition> definitions = new ArrayList<RouteDefinition>();
		try {
			QueryBuilder<RouteDefinition, Integer> queryBuilder = DatabaseManager.getInstance()
					.getHelper().getRouteDefinitionDAO().queryBuilder();
			queryBuilder.where().eq(propertyName, value);
			definitions = queryBuilder.query();

		} catch (Exception ex) {
			Logger.e(TAG, "fetchRecords:- " + ex.getMessage(), true);
		}
		return definitions;

	}

	/**
	 * Inserts when the definition's id is new or unset, and otherwise updates that row.
	 */
	public void saveorupdate(RouteDefinition definition) {
		try {
			DatabaseManager.getInstance().getHelper().getRouteDefinitionDAO()
					.createOrUpdate(definition);
		} catch (Exception ex) {
			Logger.e(TAG, "saveorupdate:- " + ex.getMessage(), true);
		}

	}
}
