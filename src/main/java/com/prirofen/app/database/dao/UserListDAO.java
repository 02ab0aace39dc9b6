/*
 * Stores and reads UserList rows through the ORMLite DAO from DatabaseManager's helper. It also
 * turns server UserPojo objects into those rows, keeping a few fields as columns and the full
 * object as JSON. Each method catches and logs exceptions, returning an empty list, null or zero
 * when a query fails.
 */
package com.prirofen.app.database.dao;

import com.android.lib.utils.Logger;
import com.google.gson.Gson;
import com.j256.ormlite.stmt.QueryBuilder;
import com.prirofen.app.database.DatabaseManager;
import com.prirofen.app.database.entities.UserList;
import com.prirofen.app.server.data.UserPojo;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

public class UserListDAO {
	
	private final static String TAG = "UserListDAO";

	public void save(UserList userList) {
		try {
			DatabaseManager.getInstance().getHelper().getUserListDAO().create(userList);
		} catch (Exception ex) {
			Logger.d(TAG, "save:- " + ex.getMessage(), true);
		}
	}

	/**
	 * Each UserPojo becomes a new UserList row: its id, name and asset name are copied, and the
	 * whole object is serialised by Gson into userjson. Rows go through the single-row save, which
	 * logs its own insert failures, so one failed insert does not stop the rest. A null list, or
	 * an exception while building a row, ends the loop, and rows saved before that point stay in
	 * the table.
	 */
	public void save(List<UserPojo> userPojos) {
		try {
			Gson gson = new Gson();
			UserListDAO userListDAO = new UserListDAO();
			for (ListIterator<UserPojo> listIterator = userPojos.listIterator(); listIterator.hasNext();) {
				UserPojo userPojo = listIterator.next();
				UserList userList = new UserList();
				userList.setUserId(userPojo.getUserid());
				userList.setUsername(userPojo.getUserName());
				userList.setAssetname(userPojo.getAssetname());
				userList.setUserjson(gson.toJson(userPojo, UserPojo.class));
				userListDAO.save(userList);
			}
		} catch (Exception ex) {
			Logger.d(TAG, "save:- " + ex.getMessage(), true);
		}
	}

	public List<UserList> getAllRecords() {
		List<UserList> userLists = new ArrayList<UserList>();
		try {
			userLists = DatabaseManager.getInstance().getHelper().getUserListDAO().queryForAll();
		} catch (Exception ex) {
			Logger.e(TAG, "getAllRecords:- " + ex.getMessage(), true);
		}
		return userLists;
	}

	/**
	 * Returns at most limit rows ordered by the datetime column ascending, oldest first. For
	 * example, limit 10 on a table of 25 rows yields the 10 earliest.
	 */
	public List<UserList> getRecords(long limit) {
		List<UserList> userList = new ArrayList<UserList>();
		try {
			QueryBuilder<UserList, Integer> userListQueryBuilder = DatabaseManager.getInstance().getHelper()
			        .getUserListDAO().queryBuilder();
			userListQueryBuilder.orderBy("datetime", true);
			userListQueryBuilder.limit(limit);
			userList = userListQueryBuilder.query();
		} catch (Exception ex) {
			Logger.e(TAG, "getAllRecords:- " + ex.getMessage(), true);
		}
		return userList;
	}

	/**
	 * Null means either that no row has this id or that the query failed.
	 */
	public UserList getSingleRecord(int id) {
		UserList userList = null;
		try {
			userList = DatabaseManager.getInstance().getHelper().getUserListDAO().queryForId(id);
		} catch (Exception ex) {
			Logger.e(TAG, "getSingleRecord:- " + ex.getMessage(), true);
		}
		return userList;
	}

	public void deleteRecord(int id) {
		try {
			DatabaseManager.getInstance().getHelper().getUserListDAO().deleteById(id);
		} catch (Exception ex) {
			Logger.e(TAG, "deleteRecordd :- " + ex.getMessage(), true);
		}

	}

	public void deleteRecord(UserList userList) {
		try {
			DatabaseManager.getInstance().getHelper().getUserListDAO().delete(userList);
		} catch (Exception ex) {
			Logger.e(TAG, "deleteRecord:- " + ex.getMessage(), true);
		}

	}

	public long getRecordCount() {
		long count = 0;
		try {
			count = DatabaseManager.getInstance().getHelper().getUserListDAO().countOf();
		} catch (Exception ex) {
			Logger.e(TAG, "getRecordCount:- " + ex.getMessage(), true);
		}

		return count;
	}

	/**
	 * Empties the whole UserList table through the helper rather than deleting rows one by one.
	 */
	public void clearTableData() {
		try {
			DatabaseManager.getInstance().getHelper().clearTableData(UserList.class);

		} catch (Exception e) {
			Logger.d(TAG, "save:- " + e.toString(), true);
		}
	}

	/**
	 * Inserts when the entity's id is new and otherwise overwrites the existing row with that id.
	 */
	public void createOrUpdate(UserList userList) {
		try {
			DatabaseManager.getInstance().getHelper().getUserListDAO().createOrUpdate(userList);
		} catch (Exception ex) {
			Logger.d(TAG, "update:- " + ex.getMessage(), true);
		}

	}

	/**
	 * Only overwrites an existing row matched by id; no row is inserted when the id is absent.
	 */
	public void update(UserList userList) {
		try {
			DatabaseManager.getInstance().getHelper().getUserListDAO().update(userList);
		} catch (Exception ex) {
			Logger.d(TAG, "update:- " + ex.getMessage(), true);
		}

	}

}
