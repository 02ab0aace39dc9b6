/*
 * Builds the app notification with the NotificationUtil helpers it inherits. It fills a
 * NotificationData with a cached launch intent, the app name as ticker and title, icons and the
 * fixed id 1, then hands it to getNotification.
 */
package com.prirofen.utils;

import android.content.Intent;
import android.os.Build;

import com.android.lib.pojo.NotificationData;
import com.android.lib.utils.Logger;
import com.android.lib.utils.NotificationUtil;
import com.prirofen.activity.EffyActivity;
import com.technotrack.library.R;

/************************************************************************************************
 * Class : <b><u>NotificationHandler<u><b>.
 * <p>
 * Used to create notifications
 ************************************************************************************************/
public class NotificationHandler extends NotificationUtil {
	private static final String TAG = "NotificationHandler";
	private static Intent applicationIntent;

	/**
	 * <p>
	 * <b>createApplicationNotification</b> creating the notification on notification bar
	 * </p>
	 * 
	 */
	public synchronized void createApplicationNotification() {
		try {
			// The intent is created once from the first context and kept in a static field, so
			// later calls reuse it.
			if ( applicationIntent == null ) {
				applicationIntent = new Intent(getContext(), EffyActivity.class);
			}

			NotificationData data = new NotificationData();

			data.setIntent(applicationIntent);
			data.setClassName(EffyActivity.class.getName());
			data.setResourceIcon(R.drawable.ic_launcher);
			data.setTicker(getContext().getString(R.string.app_name));
			data.setTittle(getContext().getString(R.string.app_name));
			data.setSmallIcon(getNotificationIcon());
			data.setNotificationId(1);

			getNotification(data);

		} catch ( Exception e ) {
			Logger.e(TAG, "createApplicationNotification:- " + e.getMessage(), true);
		}
	}

	/**
	 * <p>
	 * <b>getNotificationIcon</b> This method is used to return resource id for
	 * notification icon
	 * </p>
	 * 
	 * @return
	 */
	private int getNotificationIcon() {
		// On API 21 (Lollipop) and newer, the small icon is a separate drawable from the activity
		// module's resources; older versions use the launcher icon.
		boolean useWhiteIcon = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
		return useWhiteIcon ? com.prirofen.activity.R.drawable.ic_technopurplelogo : R.drawable.ic_launcher;
	}

}
