package com.prirofen;

import android.provider.Settings;
import android.support.multidex.MultiDexApplication;

import com.android.lib.storage.FileManager;
import com.android.lib.utils.Logger;
import com.prirofen.app.database.DatabaseManager;
import com.prirofen.server.actions.RestClient;
import com.prirofen.server.actions.RestService;
import com.prirofen.utils.AppConstants;
import com.prirofen.utils.AppPreferencesUtil;
import com.prirofen.utils.AppUtil;

import java.io.File;

public class EffyApplication extends MultiDexApplication {
	private static final String TAG = "EffyApplication";

	@Override
	public void onCreate() {
		super.onCreate();
		// Any exception is only logged, so every later step, including database and REST setup, is
		// skipped for this launch.
		try {
			int version = AppPreferencesUtil.getInstance(getApplicationContext()).getInt("SP_KEY_SCHEMA_VERSION", 0);
			// When the stored schema version is older (0 on first install), the user is logged out
			// and a one-time update is flagged. Saving the new version makes this run once per
			// bump.
			if(AppConstants.SCHEMA_VERSION>version) {
				AppPreferencesUtil.getInstance(getApplicationContext()).setBoolean("SP_LOG_IN", false);
				AppPreferencesUtil.getInstance(getApplicationContext()).setBoolean("SP_UPDATE_ONCE", true);
				AppPreferencesUtil.getInstance(getApplicationContext()).setInt("SP_KEY_SCHEMA_VERSION", AppConstants.SCHEMA_VERSION);
			}
			// The device ID is stored only while none is saved, so an existing value is never
			// replaced.
			if("".equals(AppPreferencesUtil.getInstance(getApplicationContext()).getString("REGISTRATION_ID", "")))
				AppPreferencesUtil.getInstance(getApplicationContext()).setString("REGISTRATION_ID", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
			// Reset to false on every launch.
			AppPreferencesUtil.getInstance(getApplicationContext()).setBoolean("DEVICE_ADMIN", false);
			DatabaseManager.init(getApplicationContext());
			RestService.get(getApplicationContext());
			
			FileManager fileManager = FileManager.getInstance();
			fileManager.getDir(AppConstants.LOG_FOLDER);
			fileManager.setLogDir(AppConstants.LOG_FOLDER, "in");
			fileManager.getDir(AppConstants.LOG_ZIP_FILE);
			fileManager.getDir(AppConstants.IMAGE_FOLDER);
			fileManager.getDir(AppConstants.IMAGE_TAG_FOLDER);
			fileManager.getDir(AppConstants.TEMP_TAG_IMAGE_FOLDER);

//			To Save sessionid in AppPreferencesUtil
			AppUtil appUtil = new AppUtil();
			appUtil.setRestSessionId(getApplicationContext());

//			Create Empty .nomedia file to avoid scanning of folder
			File nomedia = new File(AppConstants.APP_FOLDER, "text.txt");
			File nomediaFile = new File(AppConstants.APP_FOLDER, ".nomedia");
			nomedia.createNewFile();
			nomedia.renameTo(nomediaFile);
			RestClient.get(getApplicationContext());
		} catch (Exception ex) {
			Logger.e(TAG, "onCreate:- "+ex.getMessage(), false);
		}
	}
}
