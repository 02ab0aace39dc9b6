/*
 * Callbacks for Bluetooth discovery, pairing, connection, data transfer and adapter state, with
 * errors reported through failure.
 */
package com.android.lib.actions;

import android.bluetooth.BluetoothDevice;

import java.util.ArrayList;

public interface BluetoothListener
{
    public void devicesFound(BluetoothDevice device);
    public void dataTransfered();
    public void dataReceived(byte[] bytes);
    public void deviceConnected(String address);
    public void listeningDevice(boolean status);
    public void bluetoothStatus(boolean bluetoothStatus);
    public void scanDevices();
    /**
     * Delivers the collected devices once scanning ends, in addition to the per-device
     * devicesFound calls.
     */
    public void scanFinish(ArrayList<BluetoothDevice> deviceArrayList);
    public void pairUnpair(boolean pairUnpair, BluetoothDevice device);
    public void failure(com.android.lib.data.Error error);
}
