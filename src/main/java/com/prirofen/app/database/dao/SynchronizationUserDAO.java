package com.prirofen.app.database.dao;

import com.android.lib.utils.Logger;
import com.prirofen.app.database.DatabaseManager;
import com.prirofen.app.database.entities.SynchronizationUser;

import java.util.ArrayList;
import java.util.List;

public class SynchronizationUserDAO {

	private final static String TAG = "SynchronizationUserDAO";

	public void createOrUpdate(SynchronizationUser synchronizationUser) {
		try {
			DatabaseManager.getInstance().getHelper().getSynchronizationUserDAO().createOrUpdate(synchronizationUser);
		} catch (Exception ex) {
			Logger.e(TAG, "createOrUpdate:- " + ex.getMessage(), true);
		}
	}

	public void update(SynchronizationUser synchronizationUser) {
		try {
			DatabaseManager.getInstance().getHelper().getSynchronizationUserDAO().update(synchronizationUser);
		} catch (Exception ex) {
			Logger.e(TAG, "update:- " + ex.getMessage(), true);
		}
	}

	public List<SynchronizationUser> getAllRecords() {
		List<SynchronizationUser> list = new ArrayList<SynchronizationUser>();
		try {
			list = DatabaseManager.getInstance().getHelper().getSynchronizationUserDAO().queryForAll();
		} catch (Exception ex) {
			Logger.e(TAG, "getAllRecords:- " + ex.getMessage(), true);
		}
		return list;
	}

	public SynchronizationUser getSingleRecord(int id) {
		SynchronizationUser synchronizationUser = null;
		try {
			synchronizationUser = DatabaseManager.getInstance().getHelper().getSynchronizationUserDAO().queryForId(id);
		} catch (Exception ex) {
			Logger.e(TAG, "getSingleRecord:- " + ex.getMessage(), true);
		}
		return synchronizationUser;
	}

	public List<SynchronizationUser> getRecordsByProperty(String propertyName, Object value) {
		List<SynchronizationUser> list = new ArrayList<SynchronizationUser>();
		try {
			list = DatabaseManager.getInstance().getHelper().getSynchronizationUserDAO().queryForEq(propertyName, value);
		} catch (Exception ex) {
			Logger.e(TAG, "getRecordsByProperty:- " + ex.getMessage(), true);
		}
		return list;
	}
}
