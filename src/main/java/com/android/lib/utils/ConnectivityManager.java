package com.android.lib.utils;

import android.content.Context;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

import com.android.lib.actions.SessionAction;

import java.lang.reflect.Method;

public class ConnectivityManager extends SessionAction {
	private static final String TAG = ConnectivityManager.class.getName();

	protected static Context mContext = null;

	private ConnectivityManager() {
	}

	public ConnectivityManager(Context context, SessionManager session) {
		super(context, session);
	}

	public ConnectivityManager(Context context) {

		if (mContext == null) {
			mContext = context;
		}

		if (connectivitymanager == null) {
			connectivitymanager = (android.net.ConnectivityManager) mContext
					.getSystemService(Context.CONNECTIVITY_SERVICE);
		}

		if (wifiManager == null) {
			wifiManager = (WifiManager) mContext
					.getSystemService(Context.WIFI_SERVICE);
		}

		if (telephonyManager == null) {
			telephonyManager = (TelephonyManager) mContext
					.getSystemService(Context.TELEPHONY_SERVICE);
		}

		if (cellLocation == null) {
			cellLocation = telephonyManager.getCellLocation();
		}

		if (cellLocation != null) {
			if (cellLocation instanceof CdmaCellLocation) {
				if (cdmaCellLocation == null) {
					cdmaCellLocation = (CdmaCellLocation) cellLocation;
				}
			} else if (cellLocation instanceof GsmCellLocation) {
				if (gsmCellLocation == null) {
					gsmCellLocation = (GsmCellLocation) telephonyManager
							.getCellLocation();
				}
			}
		}
	}

	private static ConnectivityManager connectivityManager = null;

	private static android.net.ConnectivityManager connectivitymanager = null;

	private static WifiManager wifiManager = null;

	private static TelephonyManager telephonyManager = null;

	private static CellLocation cellLocation = null;

	private static CdmaCellLocation cdmaCellLocation = null;

	private static GsmCellLocation gsmCellLocation = null;

	public synchronized static ConnectivityManager getInstance(Context context,
			SessionManager session) {
		if (connectivityManager == null) {
			connectivityManager = new ConnectivityManager(context, session);
		}

		if (mContext == null) {
			mContext = context;
		}

		if (connectivitymanager == null) {
			connectivitymanager = (android.net.ConnectivityManager) mContext
					.getSystemService(Context.CONNECTIVITY_SERVICE);
		}

		if (wifiManager == null) {
			wifiManager = (WifiManager) mContext
					.getSystemService(Context.WIFI_SERVICE);
		}

		if (telephonyManager == null) {
			telephonyManager = (TelephonyManager) mContext
					.getSystemService(Context.TELEPHONY_SERVICE);
		}

		if (cellLocation == null) {
			cellLocation = telephonyManager.getCellLocation();
		}

		if (cellLocation != null) {
			if (cellLocation instanceof CdmaCellLocation) {
				if (cdmaCellLocation == null) {
					cdmaCellLocation = (CdmaCellLocation) cellLocation;
				}
			} else if (cellLocation instanceof GsmCellLocation) {
				if (gsmCellLocation == null) {
					gsmCellLocation = (GsmCellLocation) telephonyManager
							.getCellLocation();
				}
			}
		}
		return connectivityManager;
	}

	public synchronized static ConnectivityManager getInstance(Context context) {
		if (connectivityManager == null) {
			connectivityManager = new ConnectivityManager();
		}

		if (mContext == null) {
			mContext = context;
		}

		if (connectivitymanager == null) {
			connectivitymanager = (android.net.ConnectivityManager) mContext
					.getSystemService(Context.CONNECTIVITY_SERVICE);
		}

		if (wifiManager == null) {
			wifiManager = (WifiManager) mContext
					.getSystemService(Context.WIFI_SERVICE);
		}

		if (telephonyManager == null) {
			telephonyManager = (TelephonyManager) mContext
					.getSystemService(Context.TELEPHONY_SERVICE);
		}

		if (cellLocation == null) {
			cellLocation = telephonyManager.getCellLocation();
		}

		if (cellLocation != null) {
			if (cellLocation instanceof CdmaCellLocation) {
				if (cdmaCellLocation == null) {
					cdmaCellLocation = (CdmaCellLocation) cellLocation;
				}
			} else if (cellLocation instanceof GsmCellLocation) {
				if (gsmCellLocation == null) {
					gsmCellLocation = (GsmCellLocation) telephonyManager
							.getCellLocation();
				}
			}
		}
		return connectivityManager;
	}

	@Override
	protected Context getContext() {
		return mContext.getApplicationContext();
	}

	public synchronized TelephonyManager getTelephonyManager() {
		if (telephonyManager == null) {
			telephonyManager = (TelephonyManager) getContext()
					.getSystemService(Context.TELEPHONY_SERVICE);
		}
		return telephonyManager;
	}

	public synchronized CellLocation getCellLocation() {
		cellLocation = telephonyManager.getCellLocation();
		return cellLocation;
	}

	public synchronized CdmaCellLocation getCdmaCellLocation() {
		CellLocation location = getCellLocation();
		cdmaCellLocation = location instanceof CdmaCellLocation
				? (CdmaCellLocation) location : null;
		return cdmaCellLocation;
	}

	public synchronized GsmCellLocation getGsmCellLocation() {
		CellLocation location = getCellLocation();
		gsmCellLocation = location instanceof GsmCellLocation
				? (GsmCellLocation) location : null;
		return gsmCellLocation;
	}

	public synchronized android.net.ConnectivityManager getConnectivitymanager() {
		if (connectivitymanager == null) {
			connectivitymanager = (android.net.ConnectivityManager) getContext()
					.getSystemService(Context.CONNECTIVITY_SERVICE);
		}
		return connectivitymanager;
	}

	public synchronized WifiManager getWifiManager() {
		if (wifiManager == null) {
			wifiManager = (WifiManager) getApplicationContext()
					.getSystemService(Context.WIFI_SERVICE);
		}
		return wifiManager;
	}

	/**
	 * This method used for check airplane mode is enabled or not
	 * 
	 * @return the boolean value true if airplane mode is enabled false if
	 *         airplane mode is not enabled
	 */
	public synchronized boolean isAirplaneEnableDisable() {
		boolean isEnabled = true;
		if (android.os.Build.VERSION.SDK_INT < 17) {
			isEnabled = android.provider.Settings.System.getInt(
					getContext().getContentResolver(),
					Settings.Global.AIRPLANE_MODE_ON, 0) == 0 ? false : true;
		} else {
			isEnabled = android.provider.Settings.Global.getInt(
					getContext().getContentResolver(),
					Settings.Global.AIRPLANE_MODE_ON, 0) == 0 ? false : true;
		}
		return isEnabled;
	}

	/**
	 * This method used to check there is internet is available on the device or
	 * not
	 * 
	 * @return the boolean value true if internet is available. false if
	 *         internet is not available
	 */
	public synchronized boolean isInternetConnected() {
		boolean isInternetConnected = false;
		try {
			NetworkInfo activenetwork = getConnectivitymanager()
					.getActiveNetworkInfo();
			if (activenetwork != null && activenetwork.isConnected()) {
				isInternetConnected = true;
			}
		} catch (Exception eCheckConnectivity) {
			Logger.e(TAG, "checkConnectivity:- " + eCheckConnectivity.toString(), true);
		}
		return isInternetConnected;
	}

	/**
	 * This method used to check whether Wi-Fi is enabled on the device or not
	 * 
	 * @return the boolean value true if Wi-Fi is enabled. false if Wi-Fi is
	 *         disabled
	 */
	public synchronized boolean isWIFIEnableDisable() {
		boolean isWifiOn = false;
		if (android.os.Build.VERSION.SDK_INT >= 17) {
			try {
				if (Settings.Global.getInt(getContext().getContentResolver(),
						Settings.Global.WIFI_ON) > 0) {
					isWifiOn = true;
				} else {
					isWifiOn = false;
				}
			} catch (Settings.SettingNotFoundException eGetWIFI) {
				Logger.e(TAG, " > 4.1 getWIFIEnableDisable:- " + eGetWIFI.toString(), true);
				eGetWIFI.printStackTrace();
			}
		} else {
			try {
				if (Settings.System.getInt(getContext().getContentResolver(),
						Settings.System.WIFI_ON) > 0) {
					isWifiOn = true;
				} else {
					isWifiOn = false;
				}
			} catch (Settings.SettingNotFoundException eGetWIFI) {
				Logger.e(TAG, " < 4.2 getWIFIEnableDisable:- " + eGetWIFI.toString(), true);
				eGetWIFI.printStackTrace();
			}
		}
		return isWifiOn;
	}

	/**
	 * This method used to check WiFi is connected or not
	 * 
	 * @return the boolean value true is WiFi is connected. false if is not
	 *         connected
	 */
	public synchronized boolean isWIFIConnected() {
		boolean isWIFIConnected = false;
		try {
			NetworkInfo activeNetInfo = getConnectivitymanager()
					.getActiveNetworkInfo();
			if (activeNetInfo != null) {
				NetworkInfo mWifi = getConnectivitymanager().getNetworkInfo(
						android.net.ConnectivityManager.TYPE_WIFI);
				isWIFIConnected = mWifi.isConnected();
			} else {
				isWIFIConnected = false;
			}
		} catch (Exception eIsWIFIConnected) {
			Logger.e(TAG, "isWIFIConnected:- " + eIsWIFIConnected.toString(), true);
		}
		return isWIFIConnected;
	}

	/**
	 * This method checks the Mobile-Data is enabled or disabled on the device
	 * 
	 * @return the boolean value true if Mobile-Data is enabled on,
	 *         false-Mobile-Data is enabled off
	 */
	public synchronized boolean isMobileDataEnableDisable() {
		boolean mobileDataEnabled = false;
		try {
			Class<?> connectivityManager = Class.forName(getConnectivitymanager()
					.getClass().getName());
			Method m = connectivityManager.getDeclaredMethod("getMobileDataEnabled");
			m.setAccessible(true);
			mobileDataEnabled = (Boolean) m.invoke(getConnectivitymanager());
		} catch (Exception eGetMobileDataFromReflection) {
			Logger.e(TAG, "isMobileDataEnableDisable:- " + eGetMobileDataFromReflection
					.toString(), true);
		}
		return mobileDataEnabled;
	}

	/**
	 * This method used to check it is connected to MOBILE DATA or not
	 * 
	 * @return the boolean value true if connected to mobile-data, false if is not connected to 
	 * 			mobile-data
	 */
	public synchronized boolean isMobileDataConnected() {
		boolean isMobileDataConnected = false;
		try {
			NetworkInfo activeNetInfo = getConnectivitymanager()
					.getActiveNetworkInfo();
			if (activeNetInfo == null) {
				isMobileDataConnected = false;
			} else {
				NetworkInfo mData = getConnectivitymanager().getNetworkInfo(
						android.net.ConnectivityManager.TYPE_MOBILE);
				isMobileDataConnected = mData.isConnected();
			}
		} catch (Exception eIsMobileDataConnected) {
			Logger.e(TAG, "isMobileDataConnected:- " + eIsMobileDataConnected.toString(), true);
		}
		return isMobileDataConnected;
	}

	/**
	 * This method used to get the network type of connected network
	 * 
	 * @return the string values as follows EDGE-if network is 2G and speed is
	 * edge, GPRS-is network is 2G and speed is GPRS, 3G-if network is HSDPA, 
	 * 3G+-if network is HSPA,WIFI-if connected to WiFi, the subtype's name (LTE, UMTS...) for
	 * other mobile networks,NO NETWORK if not connected to 
	 * both WifI and MOBILE-DATA and  when Exception occurs while retrieving network
	 */
	public synchronized String getNetworkType() {
		String networkType = "NO NETWORK";
		try {
			NetworkInfo networkInfo = getConnectivitymanager()
					.getActiveNetworkInfo();
			if (networkInfo != null
					&& (networkInfo.isAvailable()
							&& networkInfo.getType() == android.net.ConnectivityManager.TYPE_MOBILE || networkInfo
							.getType() == android.net.ConnectivityManager.TYPE_WIFI)) {
				if (networkInfo.getSubtype() == TelephonyManager.NETWORK_TYPE_EDGE) {
					networkType = "EDGE";
				} else if (networkInfo.getSubtype() == TelephonyManager.NETWORK_TYPE_GPRS) {
					networkType = "GPRS";
				} else if (networkInfo.getSubtype() == TelephonyManager.NETWORK_TYPE_HSDPA) {
					networkType = "3G";
				} else if (networkInfo.getSubtype() == TelephonyManager.NETWORK_TYPE_HSPA) {
					networkType = "3G+";
				} else if (networkInfo.getType() == android.net.ConnectivityManager.TYPE_WIFI) {
					networkType = "WIFI";
				} else {
					networkType = networkInfo.getSubtypeName();
				}
			}
		} catch (Exception eGetNetworType) {
			Logger.e(TAG, "getNetworkType:- " + eGetNetworType.toString(), true);
		}
		return networkType;
	}

	/**
	 * This method used to get the Roaming Mode of the device
	 * 
	 * @return the boolean value true if Roaming Mode is ON, false if Roaming Mode is OFF
	 */
	public synchronized boolean isRoamingEnableDisable() {
		boolean isRoamingMode = false;
		if (android.os.Build.VERSION.SDK_INT >= 17) {
			try {
				if (Settings.Global.getInt(getContext().getContentResolver(),
						Settings.Global.DATA_ROAMING) > 0) {
					isRoamingMode = true;
				} else {
					isRoamingMode = false;
				}
			} catch (Settings.SettingNotFoundException eGetRoamingMode) {
				Logger.e(TAG, " > 4.1 isRoamingMode:- " + eGetRoamingMode.toString(), true);
				eGetRoamingMode.printStackTrace();
			}
		} else {
			try {
				if (Settings.System.getInt(getContext().getContentResolver(),
						Settings.System.DATA_ROAMING) > 0) {
					isRoamingMode = true;
				} else {
					isRoamingMode = false;
				}
			} catch (Settings.SettingNotFoundException eGetRoamingMode) {
				Logger.e(TAG, " < 4.2 isRoamingMode:- " + eGetRoamingMode.toString(), true);
				eGetRoamingMode.printStackTrace();
			}
		}
		return isRoamingMode;
	}

	/**
	 * This method checking is currently in Roaming(enabled Roaming) or not
	 * 
	 * @return the boolean value true if the network is in Roaming. false if
	 *         network in not in Roaming
	 */
	public synchronized boolean isRoaming() {
		boolean isRoaming = false;
		NetworkInfo networkinfo = getConnectivitymanager().getActiveNetworkInfo();
		if (networkinfo != null) {
			try {
				if (networkinfo.isRoaming()) {
					isRoaming = true;
				}
			} catch (Exception eIsRoaming) {
				Logger.e(TAG, "isRoaming:- " + eIsRoaming.toString(), true);
			}
		}
		return isRoaming;
	}

	/**
	 * This method returns the Device-Id
	 * 
	 * @return Device-Id
	 */
	public synchronized String getDeviceId() {
		String nDeviceId = "";
		if (getTelephonyManager() != null) {
			nDeviceId = getTelephonyManager().getDeviceId();
		}
		return nDeviceId;
	}

	/**
	 * This method checks the sim is exists or not
	 * 
	 * @return the boolean value true if sim exists, false if sim not exists
	 */
	public synchronized boolean isSimExists() {
		boolean isSimPresent = true;
		if (getTelephonyManager() != null) {
			if (getTelephonyManager().getSimState() == TelephonyManager.SIM_STATE_ABSENT) {
				isSimPresent = false;
			}
		}
		return isSimPresent;
	}

	/**
	 * This method used to get the Sim status of the device
	 * 
	 * @return String values of SIM state
	 * "SIM STATE UNKNOWN" - If SIM state unidentified, "SIM STATE ABSENT"
	 * -If no SIM available, "SIM STATE PIN REQUIRED" - If SIM PIN locked,
	 * "SIM STATE PUK REQUIRED" - If SIM PUK locked,
	 * "SIM STATE NETWORK LOCKED" - If SIM network locked,
	 * "SIM STATE READY" - if SIM is available
	 */
	public synchronized String getSimStatus() {
		String simStateDetails = "SIM STATE UNKNOWN";
		if (getTelephonyManager() != null) {
			switch (getTelephonyManager().getSimState()) {
			case TelephonyManager.SIM_STATE_ABSENT:
				simStateDetails = "SIM STATE ABSENT";
				break;
			case TelephonyManager.SIM_STATE_NETWORK_LOCKED:
				simStateDetails = "SIM STATE NETWORK LOCKED";
				break;
			case TelephonyManager.SIM_STATE_PIN_REQUIRED:
				simStateDetails = "SIM STATE PIN REQUIRED";
				break;
			case TelephonyManager.SIM_STATE_PUK_REQUIRED:
				simStateDetails = "SIM STATE PUK REQUIRED";
				break;
			case TelephonyManager.SIM_STATE_READY:
				simStateDetails = "SIM STATE READY";
				break;
			case TelephonyManager.SIM_STATE_UNKNOWN:
				simStateDetails = "SIM STATE UNKNOWN";
				break;
			}
		}
		return simStateDetails;
	}

	/**
	 * This method returns the service provider name for SIM
	 * 
	 * @return the service provider name for SIM card.
	 * 		If the telephony service is unavailable returns NOT FOUND
	 */
	public synchronized String getSimProvider() {
		String simProvider = "NOT FOUND";
		if (getTelephonyManager() != null) {
			simProvider = getTelephonyManager().getSimOperatorName();
		}
		return simProvider;
	}

	/**
	 * This method used to get the CID of the device
	 * 
	 * @return CID-if network location is GSM
	 * 		  base station id-If network location is CDMA
	 */
	public synchronized int getCellid() {
		int cId = 0;
		if (getTelephonyManager() != null) {
			if (getGsmCellLocation() != null) {
				cId = getGsmCellLocation().getCid();
			} else if (getCdmaCellLocation() != null) {
				cId = getCdmaCellLocation().getBaseStationId();
			}
		}
		return cId;
	}

	/**
	 * This method returns the LAC id
	 *
	 * @return LAC id
	 */
	public synchronized int getLocid() {

		int lacid = 0;

		if (getTelephonyManager() != null) {
			if (getGsmCellLocation() != null) {
				lacid = getGsmCellLocation().getLac();
			} else if (getCdmaCellLocation() != null) {
				lacid = getCdmaCellLocation().getNetworkId();
			}
		}

		return lacid;
	}

	/**
	 * This method returns the latitude of Cdma cell
	 * 
	 * @return latitude value of Cdma Cell.
	 * 		returns 0 if cdma is not available
	 */
	public synchronized int getLatitude() {
		int nLatitude = 0;
		if (getTelephonyManager() != null) {
			if (getCdmaCellLocation() != null) {
				nLatitude = getCdmaCellLocation().getBaseStationLatitude();
			}
		}
		return nLatitude;
	}

	/**
	 * This method returns the longitude of Cdma cell
	 * 
	 * @return the longitude value of Cdma cell is returned
	 * 		returns 0 if cdma is not available
	 */
	public synchronized int getLongitude() {
		int nLongitude = 0;
		if (getTelephonyManager() != null) {
			if (getCdmaCellLocation() != null) {
				nLongitude = getCdmaCellLocation().getBaseStationLongitude();
			}
		}
		return nLongitude;
	}

	/**
	 * this method returns whether the network is usable (WeakGood).
	 * The current implementation only verifies the Airplane Mode.
	 *
	 * @return the boolean value true if airplane mode is off, false if airplane mode is on
	 */
	public synchronized boolean getNetworkWeakGood() {
		boolean isNetworkWeakGood  = true;
		if (isAirplaneEnableDisable()) {
			isNetworkWeakGood = false;
		}
		return isNetworkWeakGood;
	}
}
