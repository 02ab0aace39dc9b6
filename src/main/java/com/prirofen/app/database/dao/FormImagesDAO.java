/*
 * Stores and queries FormImages rows through the ORMLite Dao that DatabaseManager's helper hands
 * out, fetched afresh on every call, so the class keeps no state besides its log tag. Every method
 * catches any Exception and logs it through Logger, so callers get an empty list, null, zero or no
 * change instead of an exception. Upload tracking turns on the uploaded flag. The pending queries
 * select rows where it is false and split them by whether the filename contains ".mp4", and
 * changeStatus sets it to true. updateFormInstanceId links rows recorded under an instanceid to a
 * forminstanceid.
 */
package com.prirofen.app.database.dao;

import com.android.lib.utils.Logger;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.prirofen.app.database.DatabaseManager;
import com.prirofen.app.database.entities.FormImages;

import java.util.ArrayList;
import java.util.List;

public class FormImagesDAO {
	private static final String TAG = "FormFormImagesDAO";

	public void save(FormImages formImages) {
		try {
			DatabaseManager.getInstance().getHelper().getFormImagesDAO()
					.create(formImages);
		} catch (Exception e) {
			Logger.d(TAG, "save:- " + e.getMessage(), true);
		}
	}

	public List<FormImages> getAllRecords() {
		List<FormImages> formlist = new ArrayList<FormImages>();
		try {

			// queryForAll replaces the preset empty list; if it throws, that empty list is what
			// the caller receives.
			formlist = DatabaseManager.getInstance().getHelper()
					.getFormImagesDAO().queryForAll();
		} catch (Exception e) {
			Logger.e(TAG, "getAllRecords:- " + e.getMessage(), true);
		}

		return formlist;
	}

	public FormImages getSingleRecord(int id) {

		FormImages formImages = null;
		try {
			// ORMLite's queryForId gives null when no row has this id, so null here means either a
			// missing row or a failed query.
			formImages = DatabaseManager.getInstance().getHelper()
					.getFormImagesDAO().queryForId(id);

		} catch (Exception e) {
			Logger.e(TAG, "getSingleRecord:- " + e.getMessage(), true);
		}
		return formImages;
	}

	public void deleteRecord(int id) {
		try {
			DatabaseManager.getInstance().getHelper().getFormImagesDAO()
					.deleteById(id);
		} catch (Exception e) {

			Logger.e(TAG, "deleteRecordd :- " + e.getMessage(), true);
		}
	}

	public void deleteRecord(FormImages formImages) {
		try {
			DatabaseManager.getInstance().getHelper().getFormImagesDAO()
					.delete(formImages);
		} catch (Exception e) {

			Logger.e(TAG, "deleteRecord:- " + e.getMessage(), true);
		}
	}

	public void deleteRecord(List<FormImages> formImages) {
		try {
			DatabaseManager.getInstance().getHelper().getFormImagesDAO()
					.delete(formImages);
		} catch (Exception e) {

			Logger.e(TAG, "deleteRecord:- " + e.getMessage(), true);
		}
	}

	public long getRecordCount() {

		long rowCount = 0;
		try {
			Dao<FormImages, Integer> formImagesDAO = DatabaseManager
					.getInstance().getHelper().getFormImagesDAO();

			// countOf counts every row in the table; 0 comes back both for an empty table and for
			// a failure.
			rowCount = formImagesDAO.countOf();

		} catch (Exception e) {
			Logger.e(TAG, "getRecordCount:- " + e.getMessage(), true);
		}

		return rowCount;
	}

	public void update(FormImages formImages) {
		try {
			DatabaseManager.getInstance().getHelper().getFormImagesDAO()
					.update(formImages);
		} catch (Exception e) {
			Logger.d(TAG, "update:- " + e.getMessage(), true);
		}
	}
	
	
	public void changeStatus(Integer forminstanceid, Integer formfieldId,
			String filename) {
		try {
			QueryBuilder<FormImages, Integer> queryBuilder = DatabaseManager
					.getInstance().getHelper().getFormImagesDAO()
					.queryBuilder();
			// Column names are raw strings and must match the columns declared on FormImages; a
			// mismatch makes the query fail, and that failure is only logged.
			queryBuilder.where().eq("forminstanceid", forminstanceid)
					.and().eq("formfieldid", formfieldId)
					.and().eq("filename", filename);
			List<FormImages> formImages = queryBuilder.query();
			// Only the first matching row is marked uploaded; with no match nothing changes.
			if (!formImages.isEmpty()) {
				FormImages formImage = formImages.get(0);
				formImage.setUploaded(true);
				// Saves through this class's update, so a failed write is logged under "update",
				// not under changeStatus.
				update(formImage);
			}

		} catch (Exception e) {
			Logger.d(TAG, "changeStatus:- " + e.getMessage(), true);
		}
	}



	public List<FormImages> getPendingFormImages() {

		List<FormImages> forminstanceImagesList = new ArrayList<FormImages>();
		try {
			QueryBuilder<FormImages, Integer> queryBuilder = DatabaseManager
					.getInstance().getHelper().getFormImagesDAO()
					.queryBuilder();
			// Pending means uploaded is false, whatever the file type.
			queryBuilder.where().eq("uploaded", false);
			forminstanceImagesList = queryBuilder.query();

		} catch (Exception e) {
			Logger.d(TAG, "getPendingFormImages:- " + e.getMessage(), true);
		}
		return forminstanceImagesList;
	}

	
	public List<FormImages> getPendingFormOnlyImages() {

		List<FormImages> forminstanceImagesList = new ArrayList<FormImages>();
		List<FormImages> tempforminstanceImagesList = new ArrayList<FormImages>();
		try {
			QueryBuilder<FormImages, Integer> queryBuilder = DatabaseManager
					.getInstance().getHelper().getFormImagesDAO()
					.queryBuilder();
			queryBuilder.where().eq("uploaded", false);
			forminstanceImagesList = queryBuilder.query();

			// The split is by substring, not by extension: "clip.mp4" is left out here,
			// "photo.jpg" is kept, and "a.mp4.jpg" is also left out because it contains ".mp4".
			for (int i=0;i<forminstanceImagesList.size();i++)
			{
				// A row with a null filename throws here; the catch logs it and returns the rows
				// collected before that row.
				if (!forminstanceImagesList.get(i).getFilename().contains(".mp4"))
				{
					tempforminstanceImagesList.add(forminstanceImagesList.get(i));
				}
			}
			
		} catch (Exception e) {
			Logger.d(TAG, "getPendingFormImages:- " + e.getMessage(), true);
		}
		return tempforminstanceImagesList;
	}

	public List<FormImages> getPendingVideos() {

		List<FormImages> forminstanceImagesList = new ArrayList<FormImages>();
		List<FormImages> tempforminstanceImagesList = new ArrayList<FormImages>();
		try {
			QueryBuilder<FormImages, Integer> queryBuilder = DatabaseManager
					.getInstance().getHelper().getFormImagesDAO()
					.queryBuilder();
			queryBuilder.where().eq("uploaded", false);
			forminstanceImagesList = queryBuilder.query();

			for (int i=0;i<forminstanceImagesList.size();i++)
			{
				// Mirrors the test in getPendingFormOnlyImages, so each pending row with a
				// non-null filename lands in exactly one of the two lists.
				if (forminstanceImagesList.get(i).getFilename().contains(".mp4"))
				{
					tempforminstanceImagesList.add(forminstanceImagesList.get(i));
				}
			}
			
		} catch (Exception e) {
			Logger.d(TAG, "getPendingFormImages:- " + e.getMessage(), true);
		}
		return tempforminstanceImagesList;
	}

	
	
	public List<FormImages> getUpoadedFormImages() {

		List<FormImages> forminstanceImagesList = new ArrayList<FormImages>();
		try {
			QueryBuilder<FormImages, Integer> queryBuilder = DatabaseManager
					.getInstance().getHelper().getFormImagesDAO()
					.queryBuilder();
			queryBuilder.where().eq("uploaded", true);
			forminstanceImagesList = queryBuilder.query();

		} catch (Exception e) {
			Logger.d(TAG, "getUpoadedFormImages:- " + e.getMessage(), true);
		}
		return forminstanceImagesList;
	}

	public void delete(String FormType, Integer formInstanceId,
			Integer fieldId) {
		List<FormImages> formsList = new ArrayList<>();
		try {
		
		QueryBuilder<FormImages, Integer> formImgQryBlder=DatabaseManager.getInstance().getHelper().getFormImagesDAO().queryBuilder();
		// Matches on form type, form instance and field together; of several matches only the
		// first is deleted, by its id.
		formImgQryBlder.where().eq("formtype", FormType).and().eq("forminstanceid", formInstanceId).and().eq("formfieldid", fieldId);
				formsList = formImgQryBlder.query();
				if(formsList.size()>0) {
				FormImages formImages = formsList.get(0);
				Integer id = formImages.getId();
				// A null id fails when it is unboxed to int for deleteRecord(int), and the catch
				// below logs that failure.
				deleteRecord(id);
				
				}
			} catch (Exception e) {
				Logger.e(TAG, "delete:- ", e, true);

			}


	}

	/**
	 * 
	 * @param FormType
	 * @param instanceId
	 * @param formInstanceId
	 * 
	 * Sets forminstanceid to formInstanceId on every FormImages row of the given form type whose instanceid matches instanceId
	 */
	public void updateFormInstanceId(String FormType, Integer instanceId,Integer formInstanceId) {
		List<FormImages> formsList = new ArrayList<>();
		try {
		
		QueryBuilder<FormImages, Integer> formImgQryBlder=DatabaseManager.getInstance().getHelper().getFormImagesDAO().queryBuilder();
		// This query filters on instanceid, while changeStatus and delete filter on
		// forminstanceid, the column this method fills in.
		formImgQryBlder.where().eq("formtype", FormType).and().eq("instanceid", instanceId);
				formsList = formImgQryBlder.query();
				for(FormImages formImages:formsList) {
					formImages.setForminstanceid(formInstanceId);
					FormImagesDAO formImgdao= new FormImagesDAO();
					// The new instance carries no state, so this has the same effect as calling
					// update on this object; each row is written separately, and a failed write is
					// logged inside update without stopping the remaining rows.
					formImgdao.update(formImages);
				}
			} catch (Exception e) {
				Logger.d(TAG, "updateFormInstanceId:- " + e.getMessage(), true);

			}


	}

}
