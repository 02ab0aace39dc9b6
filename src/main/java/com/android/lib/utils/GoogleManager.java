/*
 * Lazily creates one shared instance and keeps a static Context, then asks LibraryUtil whether
 * Google Play services are available for that context.
 */
package com.android.lib.utils;

import android.content.Context;

public class GoogleManager {

	private static final String TAG = "GoogleManager";

	private static GoogleManager googleManager = null;

	private LibraryUtil libraryUtil = new LibraryUtil();

	private static Context mContext = null;

	private GoogleManager() {

	}

	public static GoogleManager getInstance(Context context) {
		if (googleManager == null) {
			googleManager = new GoogleManager();
		}

		// Only the first non-null context is kept, and later calls with another context do not
		// replace it.
		if (mContext == null) {
			mContext = context;
		}

		return googleManager;
	}

	private Context getContext() {
		return mContext;
	}

	public boolean isGooglePlayServicesAvaiable() {
		return libraryUtil.isGooglePlayServicesAvaiable(getContext());
	}

}
