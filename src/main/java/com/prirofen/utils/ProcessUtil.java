/*
 * Moves captured media from a folder keyed by a local record id to one keyed by a server id,
 * keeping the subfolder layout. Each non-empty file is either renamed into place or handed to a
 * BitmapAsyncTask with coordinates, a formatted timestamp and a place name read from the matching
 * database record, and empty files are deleted. After each pass, subfolders and the input folder
 * are deleted only if a fresh listing finds them empty. Both entry points are static synchronized,
 * so calls to them run one at a time.
 */
package com.prirofen.utils;

import android.content.Context;

import com.android.lib.storage.FileManager;
import com.android.lib.utils.BitmapAsyncTask;
import com.android.lib.utils.DateTime;
import com.android.lib.utils.Logger;
import com.prirofen.app.database.dao.CheckininstanceDAO;
import com.prirofen.app.database.dao.PlaceTypeFormSaveDAO;
import com.prirofen.app.database.dao.StateInstanceDAO;
import com.prirofen.app.database.entities.Checkininstance;
import com.prirofen.app.database.entities.PlaceTypeFormSave;
import com.prirofen.app.database.entities.StateInstance;

import java.io.File;

public class ProcessUtil {

	private static final String	TAG	= "ProcessUtil";

	/**
	 * <p>
	 * <b>moveImages</b> this function is used for moving the image from from parent folder input to output folder
	 * </p>
	 * @param localid
	 * @param serverid
	 * @param input
	 * @param output
	 * @param context
	 */
	public static synchronized  void moveImages( String localid, String serverid, File input, File output, Context context ) {
		// Delegates with isCheckIn false, so check-in images are stamped with the check-out
		// coordinates and location.
		moveImages(localid, serverid, input, output, context, false);
	}

	/**
	 * <p>
	 * <b>moveImages</b> this function is used for moving the image from from parent folder input to output folder
	 * </p>
	 * @param localid
	 * @param serverid
	 * @param input
	 * @param output
	 * @param context
	 * @param isCheckIn
	 */
	public static synchronized  void moveImages( String localid, String serverid, File input, File output, Context context, boolean isCheckIn ) {
		try {
			File inputfolder = new File(new FileManager().getDir(input), localid);
			File outerfolder = new File(new FileManager().getDir(output), serverid);

			if ( inputfolder.exists() ) {
				File[] folders = inputfolder.listFiles();
				for ( int i = 0 ; i < folders.length ; i++ ) {
					File folder = folders[i];

					File outputfolder = new File(new FileManager().getDir(outerfolder), folder.getName());

					File[] files = folder.listFiles();
					for ( int j = 0 ; j < files.length ; j++ ) {
						File image = files[j];
						if ( image.exists() ) {
							if ( image.length() > 0 ) {
								File outputImage = new File(new FileManager().getDir(outputfolder), image.getName());
								// Without a context, no record is read and the file is only
								// renamed.
								if ( context == null )
									image.renameTo(outputImage);
								else {

									DateTime dateTime = new DateTime();

									// The output folder constant chooses which record supplies the
									// stamp data, and localid must parse as an integer for the
									// lookup.
									if (output.equals(AppConstants.IMAGE_CHECKIN_FOLDER) ) {
										CheckininstanceDAO checkininstanceDAO = new CheckininstanceDAO();
										Checkininstance checkininstance = checkininstanceDAO.getSingleRecord(Integer.parseInt(localid));

										if ( checkininstance != null ) {
											String timeStamp = null;

											String coordinates = null;
											String location = null;

											// The file name without its extension must be epoch
											// milliseconds, such as 1500000000000.jpg, and is
											// formatted as dd-MM-yyyy HH:mm:ss; a non-numeric name
											// throws NumberFormatException, which the outer catch
											// logs, and that stops the rest of the move.
											timeStamp = dateTime.getDateTimeInFormat(Long.parseLong(FileManager.removeExtension(image.getName())), "dd-MM-yyyy HH:mm:ss");

											if (isCheckIn){
												coordinates = checkininstance.getCheckinlatitude() + "," + checkininstance.getCheckinlongitude();
												location = checkininstance.getCheckinlocation();
											}else {
												coordinates = checkininstance.getCheckoutlatitude() + "," + checkininstance.getCheckoutlongitude();
												location = checkininstance.getCheckoutlocation();
											}

											if(location == null){
												location = "";
											}

											BitmapAsyncTask bitmapAsyncTask = new BitmapAsyncTask(context, true, coordinates, timeStamp, location );
											bitmapAsyncTask.execute(new File[] { image, outputImage });

										} else {
											// With no matching record, the image is moved without
											// a stamp.
											image.renameTo(outputImage);
										}
									} else if (output.equals(AppConstants.IMAGE_TAG_FOLDER) ) {
										PlaceTypeFormSaveDAO placeTypeFormSaveDAO = new PlaceTypeFormSaveDAO();
										PlaceTypeFormSave placeTypeinstance = placeTypeFormSaveDAO.getSingleRecord(Integer.parseInt(localid));

										if ( placeTypeinstance != null ) {
											String timeStamp = null, coordinates = null, location = null;
											timeStamp = dateTime.getDateTimeInFormat(Long.parseLong(FileManager.removeExtension(image.getName())), "dd-MM-yyyy HH:mm:ss");


											coordinates = placeTypeinstance.getMyPlaceAdd().getLatitude() + "," + placeTypeinstance.getMyPlaceAdd().getLongitude();
											location = placeTypeinstance.getGeofencename();

											if(location == null){
												location = "";
											}

											BitmapAsyncTask bitmapAsyncTask = new BitmapAsyncTask(context, true, coordinates, timeStamp, location );
											bitmapAsyncTask.execute(new File[] { image, outputImage });

										} else {
											image.renameTo(outputImage);
										}
									} else if (output.equals(AppConstants.IMAGE_FORMIMAGE_FOLDER) ) {
										image.renameTo(outputImage);
									} else {

										// Any other output folder uses the StateInstance for
										// localid and stamps with its stored last coordinate
										// string and location.
										StateInstance stateInstance;
										String coordinates, location, timeStamp;
										StateInstanceDAO stateInstanceDAO = new StateInstanceDAO();
										stateInstance = stateInstanceDAO.getSingleRecord(Integer.parseInt(localid));

										coordinates = stateInstance.getLastlatlon();
										location = stateInstance.getLocation();
										timeStamp = dateTime.getDateTimeInFormat(Long.parseLong(FileManager.removeExtension(image.getName())), "dd-MM-yyyy HH:mm:ss");

										if(location == null){
											location = "";
										}

										// Names containing .mp4 are renamed as they are, and every
										// other file goes through the stamping task.
										if (image.getName().contains(".mp4")){
											image.renameTo(outputImage);
										}else {
											BitmapAsyncTask bitmapAsyncTask = new BitmapAsyncTask(context, true, coordinates, timeStamp, location );
											bitmapAsyncTask.execute(new File[] { image, outputImage });
										}

									}
								}
							} else {
								// Zero-length files are deleted rather than moved.
								image.delete();
							}
						}
					}
					// The folder is listed again after the loop, so it is deleted only when
					// nothing is left in it at that moment.
					if ( folder.listFiles().length == 0 )
						folder.delete();
				}
				if ( inputfolder.listFiles().length == 0 )
					inputfolder.delete();
			}

		} catch ( Exception e ) {
			// If logging the first failure throws, that second exception is logged too.
			try {

				Logger.e(TAG, "moveImages:- " + e.getMessage(), true);
			} catch ( Exception ex ) {
				Logger.e(TAG, "moveImages:- " + ex.getMessage(), true);
			}
		}
	}
	
	/**
	 * Does the same move for a three-level layout, input/localid/<product>/<field>/<image> to
	 * output/serverid/<product>/<field>/<image>. Every non-empty file is stamped from the
	 * StateInstance for localid, with no null-context, .mp4 or empty-location branches.
	 */
	public static synchronized void moveOrderImages( String localid, String serverid, File input, File output, Context context ) {
		try {
			File inputfolder = new File(new FileManager().getDir(input), localid);
			File outerfolder = new File(new FileManager().getDir(output), serverid);
			
			if ( inputfolder.exists() ) {
				File[] folders = inputfolder.listFiles();
				for ( int i = 0 ; i < folders.length ; i++ ) {
					File folder = folders[i];
					
					File productfolder = new File(new FileManager().getDir(outerfolder), folder.getName());
					
					File[] fields = folder.listFiles();
					for ( int j = 0 ; j < fields.length ; j++ ) {
						File field = fields[j];
						
						File fieldFolder = new File(new FileManager().getDir(productfolder), field.getName());
						
						File[] images = field.listFiles();
						for ( int k = 0 ; k < images.length ; k++ ) {
							File image = images[k];
							if ( image.exists() ) {
								if ( image.length() > 0 ) {
									File outputImage = new File(new FileManager().getDir(fieldFolder), image.getName());
									
									StateInstance stateInstance;
									String coordinates, location, timeStamp;
									StateInstanceDAO stateInstanceDAO = new StateInstanceDAO();
									// The record is looked up again for each image.
									stateInstance = stateInstanceDAO.getSingleRecord(Integer.parseInt(localid));

									DateTime dateTime = new DateTime();

									coordinates = stateInstance.getLastlatlon();
									location = stateInstance.getLocation();
									timeStamp = dateTime.getDateTimeInFormat(Long.parseLong(FileManager.removeExtension(image.getName())), "dd-MM-yyyy HH:mm:ss");

									BitmapAsyncTask bitmapAsyncTask = new BitmapAsyncTask(context, true, coordinates, timeStamp, location );
									bitmapAsyncTask.execute(new File[] { image, outputImage });
								} else {
									image.delete();
								}
							}
						}
						if ( field.listFiles().length == 0 )
							field.delete();
					}
					if ( folder.listFiles().length == 0 )
						folder.delete();
				}
				if ( inputfolder.listFiles().length == 0 )
					inputfolder.delete();
			}
			
		} catch ( Exception e ) {
			
			Logger.e(TAG, "moveImages:- " + e.getMessage(), true);
		}
	}
}
