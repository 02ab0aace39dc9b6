package com.android.lib.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.android.lib.actions.AbstractLocationListenerAction;
import com.android.lib.utils.Logger;

/**
 * POJO file for LocationRequest. This POJO contain the values for
 * Location action check 
 * 
 *  
 */
public class LocationRequest implements Parcelable
{

	/**
	 * TAG for logging
	 */
	private static final String TAG = LocationRequest.class.getName();

	/**
	 * Creates LocationRequest instances from a parcel.
	 */
	public static final Parcelable.Creator<LocationRequest> CREATOR = new Parcelable.Creator<LocationRequest>()
			{
		// Rebuilds a request by reading fields in exactly the order writeToParcel writes them; a
		// Parcel has no field names, so reordering, adding or removing a read on one side only
		// shifts every later value into the wrong field.
		public LocationRequest createFromParcel(Parcel in)
		{
			// Starting from a default instance means the listener action stays null after
			// unparcelling, because it is never written to the parcel; callers must set it again
			// on the receiving side.
			LocationRequest request = new LocationRequest();
			request.setMinTime(in.readLong());
			request.setfastIntervelTime(in.readLong());
			request.setContinuousTime(in.readLong());
			request.setDelayTime(in.readLong());
			// Booleans travel as ints, and any nonzero value reads back as true; writeToParcel
			// only ever writes 1 or 0.
			request.setNetworkMode(in.readInt() != 0);
			request.setContinuousMode(in.readInt() != 0);
			request.setCriteriaMode(in.readInt() != 0);
			request.setGpsStatusListener(in.readInt() != 0);
			// The float and long reads must line up with writeFloat and writeLong in
			// writeToParcel; reading a float where a long was written misreads the value and every
			// field after it.
			request.setBestAccuracy(in.readFloat());
			request.setBestTime(in.readLong());
			request.setLocAlarmTime(in.readLong());
			request.setDisplacement(in.readFloat());

			return request;
		}

		public LocationRequest[] newArray(int size)
		{
			// The array slots start as null; the framework fills them.
			return new LocationRequest[size];
		}
			};

			/**
			 * if you use Location Manager which will have time interval time in -milliseconds
			 */
			private long minTime = 30000L;

			/**
			 * if you use Fused Location Manager which will have smallest display 
			 * interval time in -milliseconds
			 */
			private long fastIntervelTime = 0;

			/**
			 * The total tracking time
			 */
			private long continuousTime = 0;

			/**
			 * Delay Time between 2 continuous location update, just to save the battery
			 */
			private long delayTime = 10000L;

			/**
			 * How much Time to Add to continuous Time
			 */
			private long locAlarmTime = 0;

			/**
			 * distance in meters 
			 */
			private float displacement = (float) 0;

			/**
			 * It will have network mode as true , if we want network mode otherwise false for GPS
			 */
			private boolean networkMode = false;

			/**
			 * It will have continuousMode as true , if we want to continue in update otherwise false
			 */
			private boolean continuousMode = false;

			/**
			 * It will have criteriaMode as true , if we want to use Criteria otherwise false
			 */
			private boolean criteriaMode = false;

			/**
			 * It will be for enabling the GPSStatus to get call back
			 */
			private boolean gpsStatusListener = true;

			/**
			 * This setting will be for getting a best accuracy for the gps to come back within the delay time also
			 */
			private float bestAccuracy = Float.MAX_VALUE;

			/**
			 * This setting will be for getting a best response time for the gps to come back within the delay time also
			 */
			private long bestTime = Long.MAX_VALUE;


			/**
			 * It will be the overriden abstractAction to get call back for all the user related action calling. 
			 * e.g onLocationUpdate() and on gps status change.
			 */
			private AbstractLocationListenerAction abstractLocationListenerAction = null;

			/**
			 * It will describe the contents of the parcel.
			 */
			@Override
			public int describeContents()
			{
				// Zero because none of the written fields is a file descriptor.
				return 0;
			}

			/**
			 * It will write the parcelable for location updates.
			 */
			@Override
			public void writeToParcel(Parcel parcel, int flags)
			{
				// Field order here is the wire format that createFromParcel reads back; keep both
				// methods in step.
				try
				{
					// Write out the values for the parcel
					parcel.writeLong(minTime);
					parcel.writeLong(fastIntervelTime);
					parcel.writeLong(continuousTime);
					parcel.writeLong(delayTime);
					// Written as 1 or 0 so createFromParcel can read each flag back with readInt.
					parcel.writeInt(networkMode ? 1 : 0);
					parcel.writeInt(continuousMode ? 1 : 0);
					parcel.writeInt(criteriaMode ? 1 : 0);
					parcel.writeInt(gpsStatusListener ? 1 : 0);
					parcel.writeFloat(bestAccuracy);
					parcel.writeLong(bestTime);
					parcel.writeLong(locAlarmTime);
					// The listener action is deliberately not written; it is not parcelable, so it
					// does not survive the parcel.
					parcel.writeFloat(displacement);

				}
				catch (Exception ex)
				{
					// The exception is only logged, not rethrown, so the caller still gets
					// whatever fields were written before the failure.
					Logger.e(TAG, "writeToParcel:- " + ex.toString(), true);
				}
			}

			/**
			 * It will return the minTime in milliseconds for the location manager to setup.
			 * @return minTime long.
			 */
			public long getMinTime()
			{
				return minTime;
			}

			/**
			 * It will set the min time for the location update.
			 * @param minTime long
			 */
			public void setMinTime(long minTime)
			{
				// Default is 30000 ms, that is 30 seconds between Location Manager updates.
				this.minTime = minTime;
			}

			/**
			 * It will return the fastIntervelTime for the continuous update
			 * @return fastIntervelTime
			 */
			public long getFastIntervelTime() {
				return fastIntervelTime;
			}

			/**
			 * It will set the min time for the fused location update.
			 * @param fastIntervelTime
			 */
			public void setfastIntervelTime(long fastIntervelTime) {
				this.fastIntervelTime = fastIntervelTime;
			}

			/**
			 * It will get the value for continous time after which alarm manager to stop the gps location.
			 * @return continuousTime long.
			 */
			public long getContinuousTime()
			{
				return continuousTime;
			}

			/**
			 * Set the continuous time to be stopped
			 * @param continuousTime long.
			 */
			public void setContinuousTime(long continuousTime)
			{
				this.continuousTime = continuousTime;
			}

			/**
			 * get the gps to delay before it gets to the next Task
			 * @return delayTime long.
			 */
			public long getDelayTime()
			{
				return delayTime;
			}

			/**
			 * set the gps to delay before it gets to the next Task
			 * @param delayTime
			 */
			public void setDelayTime(long delayTime)
			{
				// Default is 10000 ms, that is 10 seconds.
				this.delayTime = delayTime;
			}

			/**
			 * It will get the particular time to add alarm manager for update.
			 * @return locationAlarmTime long.
			 */
			public long getLocAlarmTime()
			{
				return locAlarmTime;
			}

			/**
			 * Set the particular location alarm time.
			 * @param locAlarmTime
			 */
			public void setLocAlarmTime(long locAlarmTime)
			{
				this.locAlarmTime = locAlarmTime;
			}

			/**
			 * It will return the displacement in metres for gps update
			 * @return displacement
			 */
			public float getDisplacement()
			{
				return displacement;
			}

			/**
			 * It will set the displacement in metres for gps update
			 * @param displacement float.
			 */
			public void setDisplacement(float displacement)
			{
				this.displacement = displacement;
			}

			/**
			 * It will give the information whether the network mode is enalbed or not.
			 * @return boolean true if enabled. False otherwise.
			 */
			public boolean isNetworkMode()
			{
				return networkMode;
			}

			/**
			 * Turn the mode of the network update.
			 * @param networkMode boolean true if we want to request network update otherwise false.
			 */
			public void setNetworkMode(boolean networkMode)
			{
				this.networkMode = networkMode;
			}

			/**
			 * It will return the continuous mode of receiving the update.
			 * @return boolean true if it is left running for continuous location update.
			 */
			public boolean isContinuousMode()
			{
				return continuousMode;
			}

			/**
			 * It will set the ContinuousMode for the location manager.
			 * @param continuousMode boolean true if it is left running for continuous location update.
			 */
			public void setContinuousMode(boolean continuousMode)
			{
				this.continuousMode = continuousMode;
			}

			/**
			 * It will return whether Criteria is used or not
			 * @return boolean
			 */
			public boolean isCriteriaMode()
			{
				return criteriaMode;
			}

			/**
			 * It will set whether we are using Criteria or not
			 * @param criteriaMode
			 */
			public void setCriteriaMode(boolean criteriaMode)
			{
				this.criteriaMode = criteriaMode;
			}

			/**
			 * It will tell whether the gps status listener is enabled or not.
			 * @return true if enabled false otherwise.
			 */
			public boolean isGpsStatusListener()
			{
				return gpsStatusListener;
			}

			/**
			 * It will set the GpsStatusListener enabled/disabled.
			 * @param gpsStatusListener true if enabled and false otherwise.
			 */
			public void setGpsStatusListener(boolean gpsStatusListener)
			{
				this.gpsStatusListener = gpsStatusListener;
			}

			/**
			 * Apply appropriate criteria to request AccuracyUpdate
			 * @param bestAccuracy float in metres.
			 */
			public void setBestAccuracy(float bestAccuracy)	
			{
				// Default is Float.MAX_VALUE, so until this is set, any reported accuracy is
				// within the limit.
				this.bestAccuracy = bestAccuracy;
			}

			/**
			 * Return appropriate criteria used for request BestAccuracy
			 * @return bestAccuracy float.
			 */
			public float getBestAccuracy()	
			{
				return bestAccuracy;
			}

			/**
			 * Apply appropriate criteria to set the best time for fetching the location
			 * @param bestTime long value for GPS within the time-frame goes for the next task.
			 */

			public void setBestTime(long bestTime)	
			{
				// Default is Long.MAX_VALUE, so until this is set, the time limit is effectively
				// unbounded.
				this.bestTime = bestTime;
			}

			/**
			 * Return appropriate criteria used for request the best time for GPS to meet the demand with respect to time.
			 * @return bestTime long.
			 */
			public long getBestTime()	
			{
				return bestTime;
			}

			/**
			 * get the overriden abstract implementing abstract method for the caller.
			 * @return abstractLocationListenerAction AbstractLocationListenerAction.
			 */
			public AbstractLocationListenerAction getAbstractLocationListenerAction() {
				return abstractLocationListenerAction;
			}

			/**
			 * Set the overriden abstract implementing abstract method for the caller.
			 * @param abstractLocationListenerAction AbstractLocationListenerAction.
			 */
			public void setAbstractLocationListenerAction(
					AbstractLocationListenerAction abstractLocationListenerAction) {
				// Kept only on this instance; a request rebuilt from a parcel needs this called
				// again.
				this.abstractLocationListenerAction = abstractLocationListenerAction;
			}

}
