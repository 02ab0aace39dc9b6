/*
 * Runs as a bound Android service that uses a shared BluetoothManager to discover devices, open an
 * RFCOMM socket to one chosen device and print text over it. Clients bind, get the instance
 * through BluetoothServiceBinder, register a listener with startBluetoothListner, call onStart to
 * discover, then startBluetoothService with the chosen device and printToDevice once connected.
 * The connect attempt runs on its own thread after a 2000 ms delay. Results reach the listener as
 * listeningDevice, deviceConnected or failure. The manager, device and socket are static fields,
 * so every instance shares them, and isRunning marks an open connection until closeSocket resets
 * it.
 */
package com.prirofen.services;

import android.app.Service;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import com.android.lib.actions.BluetoothListener;
import com.android.lib.pojo.BluetoothData;
import com.android.lib.utils.BluetoothManager;

import java.io.IOException;
import java.lang.reflect.Method;

public class BluetoothService extends Service {
    private final static String TAG = "BluetoothService";
    /**
     * Set in onCreate; onStart fetches it again if that failed and left it null.
     */
    private static BluetoothManager bluetoothManager;
    private static BluetoothDevice bluetoothDevice = null;
    private IBinder binder = new BluetoothServiceBinder();
    /**
     * Holds whichever socket connected last, primary or fallback; printToDevice and closeSocket
     * both act on it.
     */
    private static BluetoothSocket socket = null;
    private BluetoothSocket socketFallback = null;
    /**
     * Becomes true only after a connect succeeds; while true, connectBluetoothSocket reuses the
     * open socket instead of creating one.
     */
    private boolean isRunning = false;
    /**
     * A single object reused for every failure: status and message are overwritten before each
     * hand-off to the listener.
     */
    private com.android.lib.data.Error error = new com.android.lib.data.Error();
    @Override
    public void onCreate() {
        try {
            bluetoothManager = BluetoothManager.getInstance(getApplicationContext());
        } catch (Exception ex) {
            Log.e(TAG, "onCreate:- " + ex.getMessage());
        }
    }

    /**
     * Takes no arguments, so it does not override the Service lifecycle onStart(Intent, int);
     * callers must invoke it directly to begin discovery.
     */
    public void onStart() {
        try {
            if(bluetoothManager == null) {
                bluetoothManager = BluetoothManager.getInstance(getApplicationContext());
            }
            bluetoothManager.startDiscovering();
        }catch (Exception ex){
            Log.e(TAG,"onStart:- "+ex.getMessage());
        }
    }

    public boolean isRunning(){
        return isRunning;
    }

    /**
     * Steps run in order: stop the manager's connection, close the socket, then stop the service.
     * An exception at any step skips the rest and is only logged.
     */
    public void stopService() {
        try {
            bluetoothManager.stopConnection();
            closeSocket();
            this.stopSelf();
        }catch (Exception ex){
            Log.e(TAG,"stopService:- "+ex.getMessage());
        }
    }

    public void startBluetoothListner(BluetoothListener bluetoothListener) {
        try {
            // The listener is set through a static setter, so it is shared by every user of
            // BluetoothManager.
            BluetoothManager.setBluetoothListener(bluetoothListener);
            bluetoothManager.registerBluetooth();
        }catch (Exception ex){
            Log.e(TAG,"startBluetoothListner:- "+ex.getMessage());
        }

    }

    public void startBluetoothService(BluetoothData bluetoothData) {
        try {
            bluetoothDevice = bluetoothData.getDevice();
            // Discovery is cancelled before the connect attempt so that it does not run during the
            // attempt.
            bluetoothManager.cancelDiscovering();
            Thread thread = new Thread(){
                public void run(){
                    // A Looper is prepared so that the no-argument Handler can bind to this new
                    // thread. The posted task quits the Looper after one attempt, which ends
                    // loop() and lets the thread finish.
                    Looper.prepare();
                    final Handler handler = new Handler();
                    handler.postDelayed(new Runnable(){
                        @Override
                        public void run(){
                            connectBluetoothSocket();
                            handler.removeCallbacks(this);
                            Looper.myLooper().quit();
                        }
                    }, 2000);
                    Looper.loop();
                }
            };
            thread.start();
        }catch(Exception ex){
            // Only setup errors land here, such as a null bluetoothData; errors inside the connect
            // attempt are reported by connectBluetoothSocket.
            Log.e(TAG,"startService:- "+ex.getMessage());
            error.setStatus("ERROR");
            error.setMessage("Retry Again.");
            if(bluetoothManager.getBluetoothListener() != null) {
                bluetoothManager.getBluetoothListener().failure(error);
            }
        }
    }

    /**
     * Blocking; meant for the background thread. It tries a UUID-based socket first and falls back
     * to a reflective channel-1 socket on IOException. errorFlag collects any failure so the
     * listener gets exactly one failure call.
     */
    public void connectBluetoothSocket() {
        boolean errorFlag = false;
        try {
            if(bluetoothManager.getBluetoothListener() != null){
                bluetoothManager.getBluetoothListener().listeningDevice(true);
            }
            try {
                if (!isRunning()){
                    socket = bluetoothDevice.createRfcommSocketToServiceRecord(BluetoothManager.MY_UUID);
                    // Blocks until the link is up or throws IOException, which leads to the
                    // fallback below.
                    socket.connect();
                    isRunning = true;
                    String deviceName = socket.getRemoteDevice().getName();
                    if(bluetoothManager.getBluetoothListener() != null)
                        bluetoothManager.getBluetoothListener().deviceConnected(deviceName);
                }
                else{
                    //Already Connect
                    String deviceName = socket.getRemoteDevice().getName();
                    if(bluetoothManager.getBluetoothListener() != null)
                        bluetoothManager.getBluetoothListener().deviceConnected(deviceName);
                }
            } catch (IOException ex) {
                Log.e(TAG, "Bluetooth socket:- " + ex.getMessage());
                try {
                    // Calls the device's hidden createRfcommSocket(int) by reflection to open
                    // channel 1 directly, without the service-record lookup for MY_UUID.
                    Class<?> clazz = socket.getRemoteDevice().getClass();
                    Class<?>[] paramTypes = new Class<?>[]{Integer.TYPE};
                    Method m = clazz.getMethod("createRfcommSocket", paramTypes);
                    Object[] params = new Object[]{Integer.valueOf(1)};
                    socketFallback = (BluetoothSocket) m.invoke(socket.getRemoteDevice(), params);
                    socketFallback.connect();
                    // The shared socket now points at the fallback, so printing and closing use
                    // it.
                    socket = socketFallback;
                    isRunning = true;
                    String deviceName = socket.getRemoteDevice().getName();
                    if(bluetoothManager.getBluetoothListener() != null)
                        bluetoothManager.getBluetoothListener().deviceConnected(deviceName);
                }catch (Exception exc){
                    errorFlag = true;
                    Log.e(TAG, "Bluetooth socket:- " + exc.getMessage());
                }
            }
        }catch(Exception ex){
            errorFlag = true;
            Log.e(TAG,"connectBluetoothSocket:- "+ex.getMessage());
        }
        finally {
            // Runs after both paths, so a failed fallback and any earlier exception each produce
            // the same single failure report.
            if(errorFlag){
                error.setStatus("ERROR");
                error.setMessage("Re-configure the Bluetooth Device");
                if(bluetoothManager.getBluetoothListener() != null)
                    bluetoothManager.getBluetoothListener().failure(error);
            }
        }
    }

    public void printToDevice(String text){
        try {
            // The current socket is handed over before every print, so the manager always writes
            // to the latest connection.
            bluetoothManager.setBluetoothSocket(socket);
            bluetoothManager.printText(text);
        }catch(Exception ex){
            Log.e(TAG,"printToDevice:- "+ex.getMessage());
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public void closeSocket(){
        try {
            if(socket != null){
                socket.close();
                // Reset only when close() returns normally; if it throws, isRunning stays true.
                isRunning = false;
            }
        }catch(Exception ex){
            Log.e(TAG,"closeSocket:- "+ex.getMessage());
        }
    }


    /**
     * Gives same-process clients the service instance itself rather than a remote interface.
     */
    public class BluetoothServiceBinder extends Binder {
        public BluetoothService getService() {
            return BluetoothService.this;
        }
    }
}
