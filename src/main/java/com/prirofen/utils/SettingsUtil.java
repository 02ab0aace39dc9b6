package com.prirofen.utils;

import com.android.lib.utils.Logger;
import com.google.gson.Gson;
import com.prirofen.app.database.dao.SettingsDAO;
import com.prirofen.app.database.entities.Settings;
import com.prirofen.app.server.data.SettingsPojo;

import java.util.List;

/************************************************************************************************
 * CLASS : <b><u>SettingsUtil</u></b>.
 * <p>
 * This class contains an instance of settings.
 *
 ************************************************************************************************/
public class SettingsUtil {

	private static SettingsPojo			settingsMap			= null;
	private static final String			TAG					= "SettingsUtil";
	static {
		init();
	}

	private SettingsUtil() {
	}

	/**
	 * <p>
	 * <b>init</b> Initialize settings model
	 * </p>
	 *
	 */
	private static void init() {
		try {
			Gson gson = new Gson();
			settingsMap = new SettingsPojo();

			SettingsDAO settingsDAO = new SettingsDAO();
			List<Settings> settingsList = settingsDAO.getAllRecords();

			if(!settingsList.isEmpty()){
				Settings settings = settingsList.get(0);
				settingsMap = gson.fromJson(settings.getSettingsMap(), SettingsPojo.class);
			}
		} catch ( Exception e ) {
			Logger.e(TAG, "init:- " + e.getMessage(), true);
		}
	}

	/**
	 * <p>
	 * <b>getSettingsMap</b> gives the instance of static object of settings
	 * </p>
	 *
	 * @return {@link SettingsPojo}
	 */
	public static SettingsPojo getSettingsMap() {
		if ( settingsMap == null )
			init();

		return settingsMap;
	}

	/**
	 * <p>
	 * <b>setSettingsMap</b> Set the instance of static object of settings
	 * </p>
	 *
	 * @param settingsMap
	 *            {@link SettingsPojo}
	 */
	public static void setSettingsMap(SettingsPojo settingsMap) {
		SettingsUtil.settingsMap = settingsMap;
	}

}
