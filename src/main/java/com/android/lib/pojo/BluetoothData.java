package com.android.lib.pojo;

import android.bluetooth.BluetoothDevice;

/**
 * BluetoothData is a pojo file keeping the bluetooth date along with the device type
 * notifying through the callback.
 * 
 *
 */
public class BluetoothData
{

	/**
	 * It will keep the Bluetooth device that is found.
	 */
	private BluetoothDevice device;

	/**
	 * This field will tell the device type whether it is getting started or finished or found or
	 * connected or disconnected.
	 */
	private int type = -1;

	/**
	 * It will keep the filetype as found in constants
	 */
	private int filetype = -1;

	/**
	 * It will keep the mac address of the device
	 */
	private String macAddress = "";

	/**
	 * Get a bluetooth device
	 * @return device BluetoothDevice.
	 */
	public BluetoothDevice getDevice()
	{
		return device;
	}

	/**
	 * Get a device type 
	 * @return type int.
	 */
	public int getType()
	{
		return type;
	}

	/**
	 * Set a device 
	 * @param device BluetoothDevice.
	 */
	public void setDevice(BluetoothDevice device)
	{
		this.device = device;
	}

	/**
	 * Set a device transaction type 
	 * @param type int.
	 */
	public void setType(int type)
	{
		this.type = type;
	}

	/**
	 * get a file type
	 * @return filetype
	 */
	public int getFiletype()
	{
		return filetype;
	}

	/**
	 * Set a file type
	 * @param filetype int.
	 */
	public void setFiletype(int filetype)
	{
		this.filetype = filetype;
	}

	/**
	 * gets the macaddress of the device
	 * @return macaddress.
	 */
	public String getMacAddress()
	{
		return macAddress;
	}

	/**
	 * set macaddress of the device.
	 * @param macAddress String.
	 */
	public void setMacAddress(String macAddress) {
		this.macAddress = macAddress;
	}


}
