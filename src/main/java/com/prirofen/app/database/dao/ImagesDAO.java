package com.prirofen.app.database.dao;

import com.android.lib.utils.Logger;
import com.j256.ormlite.stmt.QueryBuilder;
import com.prirofen.app.database.DatabaseManager;
import com.prirofen.app.database.entities.Images;
import com.prirofen.app.database.entities.StateInstance;

import java.util.ArrayList;
import java.util.List;

/**
 * This class is contain any DML operations of <b>Images</b> Entity
 */
public class ImagesDAO {

	private static final String TAG = "AppDetailsDAO";

	/**
	 * This method will helpful for insert the any data into <b>Images</b>
	 * entity table
	 * 
	 * @param images
	 */
	public void save(Images images) {
		try {
			DatabaseManager.getInstance().getHelper().getImagesDAO()
					.create(images);
		} catch (Exception ex) {
			Logger.d(TAG, "save:- " + ex.getMessage(), true);
		}
	}

	/**
	 * This method will helpful for fetch all the records from
	 * <b>Images</b> table
	 * 
	 * @return list of images
	 */
	public List<Images> getAllRecords() {
		List<Images> imagesList = new ArrayList<Images>();
		try {
			imagesList = DatabaseManager.getInstance().getHelper()
					.getImagesDAO().queryForAll();
		} catch (Exception ex) {
			Logger.e(TAG, "getAllRecords:- " + ex.getMessage(), true);
		}
		return imagesList;
	}

	/**
	 * This method will helpful for fetch at most <code>limit</code> records
	 * from <b>Images</b> table, ordered by datetime ascending
	 * 
	 * @return list of images
	 */
	public List<Images> getRecords(long limit) {
		List<Images> imagesList = new ArrayList<Images>();
		try {
			QueryBuilder<Images, Integer> imagesQueryBuilder = DatabaseManager
					.getInstance().getHelper().getImagesDAO().queryBuilder();
			imagesQueryBuilder.orderBy("datetime", true);
			imagesQueryBuilder.limit(limit);
			imagesList = imagesQueryBuilder.query();
		} catch (Exception ex) {
			Logger.e(TAG, "getAllRecords:- " + ex.getMessage(), true);
		}
		return imagesList;
	}

	/**
	 * This method will helpful for to fetch single record with provided id
	 * 
	 * @param id
	 * @return single images Entity
	 */
	public Images getSingleRecord(int id) {
		Images images = null;
		try {
			images = DatabaseManager.getInstance().getHelper().getImagesDAO()
					.queryForId(id);
		} catch (Exception ex) {
			Logger.e(TAG, "getSingleRecord:- " + ex.getMessage(), true);
		}
		return images;
	}

	/**
	 * This method will helpful for delete the record with provided id
	 * 
	 * @param id
	 */
	public void deleteRecord(int id) {
		try {
			DatabaseManager.getInstance().getHelper().getImagesDAO()
					.deleteById(id);
		} catch (Exception ex) {
			Logger.e(TAG, "deleteRecordd :- " + ex.getMessage(), true);
		}
	}

	/**
	 * This method will helpful for delete the given record entity
	 * 
	 * @param images
	 */
	public void deleteRecord(Images images) {
		try {
			DatabaseManager.getInstance().getHelper().getImagesDAO()
					.delete(images);
		} catch (Exception ex) {
			Logger.e(TAG, "deleteRecord:- " + ex.getMessage(), true);
		}
	}

	public void deleteRecord(List<Images> images) {
		try {
			DatabaseManager.getInstance().getHelper().getImagesDAO()
					.delete(images);
		} catch (Exception ex) {
			Logger.e(TAG, "deleteRecord:- " + ex.getMessage(), true);
		}
	}

	/**
	 * This method will helpful for getting the Count of records
	 * 
	 * @return number of records
	 */
	public long getRecordCount() {
		long count = 0;
		try {
			count = DatabaseManager.getInstance().getHelper().getImagesDAO()
					.countOf();
		} catch (Exception ex) {
			Logger.e(TAG, "getRecordCount:- " + ex.getMessage(), true);
		}
		return count;
	}

	/**
	 * This method will used when we have to update the record
	 * 
	 * @param images
	 */
	public void update(Images images) {
		try {
			DatabaseManager.getInstance().getHelper().getImagesDAO()
					.update(images);
		} catch (Exception ex) {
			Logger.d(TAG, "update:- " + ex.getMessage(), true);
		}
	}

	public void changeStatus(StateInstance stateInstance, Integer formfieldId,
			String filename) {
		ImagesDAO imagesDAO = new ImagesDAO();
		try {
			QueryBuilder<Images, Integer> imagesQueryBuilder = DatabaseManager
					.getInstance().getHelper().getImagesDAO().queryBuilder();
			imagesQueryBuilder.where().eq("stateInstance_id", stateInstance)
					.and().eq("formfieldid", formfieldId)
					.and().eq("filename", filename);
			List<Images> images = imagesQueryBuilder.query();
			if (!images.isEmpty()) {
				Images image = images.get(0);
				image.setUploaded(true);
				imagesDAO.update(image);
			}

		} catch (Exception ex) {
			Logger.d(TAG, "update:- " + ex.getMessage(), true);
		}
	}

	public List<Images> getPendingImages() {
		List<Images> images = new ArrayList<>();
		try {
			QueryBuilder<Images, Integer> imagesQueryBuilder = DatabaseManager
					.getInstance().getHelper().getImagesDAO().queryBuilder();
			imagesQueryBuilder.where().eq("uploaded", false);
			images = imagesQueryBuilder.query();
		} catch (Exception ex) {
			Logger.d(TAG, "update:- " + ex.getMessage(), true);
		}
		return images;
	}

	public List<Images> getPendingOnlyImages() {
		List<Images> images = new ArrayList<>();
		List<Images> tempimages = new ArrayList<>();

		try {
			QueryBuilder<Images, Integer> imagesQueryBuilder = DatabaseManager
					.getInstance().getHelper().getImagesDAO().queryBuilder();
			imagesQueryBuilder.where().eq("uploaded", false);
			images = imagesQueryBuilder.query();
			for (int i = 0; i < images.size(); i++) {
				if (!images.get(i).getFilename().contains(".mp4"))
					tempimages.add(images.get(i));
			}
		} catch (Exception ex) {
			Logger.d(TAG, "update:- " + ex.getMessage(), true);
		}
		return tempimages;
	}

	public List<Images> getPendingVideos() {
		List<Images> images = new ArrayList<>();
		List<Images> tempimages = new ArrayList<>();

		try {
			QueryBuilder<Images, Integer> imagesQueryBuilder = DatabaseManager
					.getInstance().getHelper().getImagesDAO().queryBuilder();
			imagesQueryBuilder.where().eq("uploaded", false);
			images = imagesQueryBuilder.query();
			for (int i = 0; i < images.size(); i++) {
				if (images.get(i).getFilename().contains(".mp4"))
					tempimages.add(images.get(i));
			}
		} catch (Exception ex) {
			Logger.d(TAG, "update:- " + ex.getMessage(), true);
		}
		return tempimages;
	}

	public List<Images> getUpoadedImages() {
		List<Images> images = new ArrayList<>();
		try {
			QueryBuilder<Images, Integer> imagesQueryBuilder = DatabaseManager
					.getInstance().getHelper().getImagesDAO().queryBuilder();
			imagesQueryBuilder.where().eq("uploaded", true);
			images = imagesQueryBuilder.query();
		} catch (Exception ex) {
			Logger.d(TAG, "update:- " + ex.getMessage(), true);
		}
		return images;
	}
	public List<Images> getImagesOfStateinstance(StateInstance stateInstance) {
		List<Images> images = new ArrayList<>();
		try {
			QueryBuilder<Images, Integer> imagesQueryBuilder = DatabaseManager
					.getInstance().getHelper().getImagesDAO().queryBuilder();
			imagesQueryBuilder.where().eq("stateInstance_id", stateInstance);
			images = imagesQueryBuilder.query();
		} catch (Exception ex) {
			Logger.d(TAG, "getImagesOfStateinstance:- " + ex.getMessage(), true);
		}
		return images;
	}

}
