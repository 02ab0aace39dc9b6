/*
 * Stores and reads Form rows through the ORM DAO that the DatabaseManager helper supplies. Besides
 * the usual create, read, update, delete, count and table clearing, it adds a batch insert and a
 * single-column lookup. Each method obtains the DAO anew and swallows exceptions into the log,
 * returning an empty list, null or 0 on failure. The list variant of save runs all of its inserts
 * inside one database transaction.
 */
package com.prirofen.app.database.dao;

import com.android.lib.utils.Logger;
import com.j256.ormlite.misc.TransactionManager;
import com.j256.ormlite.stmt.QueryBuilder;
import com.prirofen.app.database.DatabaseManager;
import com.prirofen.app.database.entities.Form;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;
import java.util.concurrent.Callable;

public class FormDAO {
	private static final String TAG = "FormDAO";

	/**
	 * Clear all data from Form table.
	 * **/
	public void clearTableData()
	{
		try
		{
			DatabaseManager.getInstance().getHelper().clearTableData(Form.class);
		} catch (Exception e)
		{
			Logger.d(TAG,"save:- " + e.toString(), true);
		}
	}
	
	/**
	 * Save Form type objects to database.
	 * 
	 * @param form
	 * **/
	public void save(Form form) {
		try {
			DatabaseManager.getInstance().getHelper().getFormDAO().create(form);
		} catch (Exception e) {
			Logger.d(TAG,"save:- " + e.toString(), true);
		}
	}

	/**
	 * Save List of Form type objects to database.
	 * 
	 * @param formList
	 * **/
	public void save(final List<Form> formList) {
		try {
			// callInTransaction commits when call() returns and rolls back when it throws. Because
			// each SQLException from create is caught inside the loop, a failing form is only
			// logged and skipped while the rest are still committed.
			TransactionManager.callInTransaction(DatabaseManager.getInstance()
					.getHelper().getConnectionSource(),
					new Callable<Void>() {
						@Override
						public Void call()  {

							// A null formList throws inside call(), which rolls back the
							// transaction and ends in the outer catch.
							for (ListIterator<Form> forms = formList
									.listIterator(); forms.hasNext();) {
								Form form = forms.next();
								try {
									DatabaseManager.getInstance().getHelper().getFormDAO().create(form);
								}
								catch (SQLException ex){
									Logger.d(TAG, "save (TransactionManager):- " + ex.toString(), true);
								}
								
							}
							return null;
						}
					});

		} catch (Exception e) {
			Logger.d(TAG, "save:- " + e.toString(), true);
		}
	}

	/**
	 * Get all Form records.
	 * 
	 * @return Form List.
	 * **/
	public List<Form> getAllRecords() {
		List<Form> formList = new ArrayList<Form>();
		try {
			formList = DatabaseManager.getInstance().getHelper().getFormDAO()
					.queryForAll();

		} catch (Exception e) {
			Logger.e(TAG, "getAllRecords:- " + e.toString(), true);
		}
		return formList;
	}

	public Form getSingleRecord(int id) {
		Form form = null;
		try {
			// Returns null for an absent id as well as for a failed query.
			form = DatabaseManager.getInstance().getHelper().getFormDAO()
					.queryForId(id);
		} catch (Exception e) {
			Logger.e(TAG, "fetchRecords:- " + e.toString(), true);
		}
		return form;
	}

	public List<Form> findByProperty(String property, Object value) {
		List<Form> formList = new ArrayList<Form>();
		try {
			QueryBuilder<Form, Integer> formQueryBuilder = DatabaseManager
					.getInstance().getHelper().getFormDAO().queryBuilder();
			// Returns every form whose property column equals value; for example, a column name
			// and 3 return all rows holding 3 in that column. An unknown column name throws and
			// yields the empty list.
			formQueryBuilder.where().eq(property, value);
			formList = formQueryBuilder.query();

		} catch (Exception e) {
			Logger.e(TAG, "getAllRecords:- " + e.toString(), true);
		}
		return formList;
	}

	public void deleteRecord(int id) {
		try {
			DatabaseManager.getInstance().getHelper().getFormDAO()
					.deleteById(id);
		} catch (Exception e) {
			Logger.d(TAG, "deleteRecordd :- " + e.toString(), true);
		}
	}

	public void deleteRecord(Form form) {
		try {
			DatabaseManager.getInstance().getHelper().getFormDAO()
					.delete(form);
		} catch (Exception e) {
			Logger.d(TAG, "deleteRecord:- " + e.toString(), true);
		}
	}

	public long getRecordCount() {
		long count = 0;
		try {
			count = DatabaseManager.getInstance().getHelper().getFormDAO().countOf();
		} catch (Exception ex) {
			Logger.e(TAG, "DB FORMCount:- " + ex.toString(), true);
		}
		return count;
	}

	public void update(Form form) {
		try {
			DatabaseManager.getInstance().getHelper().getFormDAO().update(form);
		} catch (Exception e) {
			Logger.d(TAG, "update:- " + e.toString(), true);
		}
	}
	
	public void saveorupdate(Form form) {
		try {
			// Inserts when the form's id is unset or not in the table, and otherwise updates the
			// stored row.
			DatabaseManager.getInstance().getHelper().getFormDAO().createOrUpdate(form);
		} catch (Exception e) {
			Logger.d(TAG, "saveorupdate:- " + e.toString(), true);
		}
	}

}
