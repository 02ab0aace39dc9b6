package com.android.lib.utils;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.android.lib.actions.AccelerometerListener;
import com.android.lib.actions.SessionAction;

import java.util.List;

/**
 * Class provides access to the accelerometer sensor of the device. Using this class you can configure as well as
 * can get the sensor values.
 */
public class AccelerometerManager extends SessionAction implements SensorEventListener {

    /**
     * Class constants definition.
     */
    private static final String TAG = "AccelerometerManager";

    /**
     * Class members declaration.
     */
    private static AccelerometerManager accelerometerManager = null;
    private static Context mContext = null;

    private static SensorManager sensorManager = null;
    private static Sensor sensor = null;

    private boolean supported = false;
    private boolean running = false;

    private long now = 0;
    private long timeDiff = 0;
    private long lastUpdate = 0;
    private long lastShake = 0;

    private static int interval = 200;
    private static long threshold = 600000;

    private float x = 0;
    private float y = 0;
    private float z = 0;

    private float lastX = 0;
    private float lastY = 0;
    private float lastZ = 0;

    private float force = 0;

    private boolean idle = false;
    private boolean shake = false;
    private int shakeCount = 0;

    private static AccelerometerListener mListener = null;
    private static int delay = SensorManager.SENSOR_DELAY_NORMAL;
    private static float sensitivity = (float) 2.5;

    /**
     * Default Constructor
     * 
     * @param context
     *            Object
     */
    public AccelerometerManager(final Context context) {
        if (mContext == null)
            mContext = context;
    }

    public AccelerometerManager(Context context, SessionManager sessionManager) {
        super(context, sessionManager);
    }

    public static AccelerometerManager getInstance(final Context context) {

        if (accelerometerManager == null) {
            accelerometerManager = new AccelerometerManager(context);
        }

        if (mContext == null) {
            mContext = context;
        }

        if (sensorManager == null) {
            sensorManager = (SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE);
        }

        return accelerometerManager;

    }

    public static AccelerometerManager getInstance(final Context context, SessionManager sessionManager) {

        if (accelerometerManager == null) {
            accelerometerManager = new AccelerometerManager(context, sessionManager);
        }

        if (mContext == null) {
            mContext = context;
        }

        if (sensorManager == null) {
            sensorManager = (SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE);
        }

        return accelerometerManager;

    }

    public static AccelerometerManager getInstance(final Context context, SessionManager sessionManager,
            AccelerometerListener accelerometerListener) {

        if (accelerometerManager == null) {
            accelerometerManager = new AccelerometerManager(context, sessionManager);
        }

        if (mContext == null) {
            mContext = context;
        }

        if (sensorManager == null) {
            sensorManager = (SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE);
        }

        if (mListener == null) {
            mListener = accelerometerListener;
        }

        return accelerometerManager;

    }

    @Override
    protected Context getContext() {
        return mContext.getApplicationContext();
    }

    /**
     * Get the Accelerometer Listener
     * 
     * @return AccelerometerListener Object
     */
    public AccelerometerListener getAccelerometerListener() {
        return mListener;
    }

    /**
     * Set the Accelerometer Listener
     * 
     * @param listener
     *            AccelerometerListener Object
     */
    public void setAccelerometerListener(AccelerometerListener listener) {
        mListener = listener;
    }

    /**
     * Method returns the sampling delay used when registering the sensor
     * 
     * @return SensorManager delay constant
     */
    public int getDelay() {
        return delay;
    }

    /**
     * Method sets the sampling delay used when registering the sensor
     * 
     * @param mDelay
     *            SensorManager delay constant
     */
    public void setDelay(int mDelay) {
        delay = mDelay;
    }

    /**
     * Method returns the threshold of the accelerometer sensor
     * 
     * @return long value.
     */
    public long getThreshold() {
        return threshold;
    }

    /**
     * Method sets the threshold of the accelerometer sensor
     * 
     * @param mThreshold
     *            value.
     */
    public void setThreshold(long mThreshold) {
        threshold = mThreshold;
    }

    /**
     * Method returns the sensitivity of the accelerometer sensor
     * 
     * @return sensitivity value.
     */
    public float getSensitivity() {
        return sensitivity;
    }

    /**
     * Method sets the sensitivity of the accelerometer sensor
     * 
     * @param mSensitivity
     *            value.
     */
    public void setSensitivity(float mSensitivity) {
        sensitivity = mSensitivity;
    }

    /**
     * Method returns the interval of the accelerometer sensor
     * 
     * @return interval
     */
    public int getInterval() {
        return interval;
    }

    /**
     * Method sets the interval of the accelerometer sensor
     * 
     * @param mInterval
     *            value.
     */
    public void setInterval(int mInterval) {
        interval = mInterval;
    }

    /**
     * Checks if the sensor is supported in the device
     * 
     * @return true or false.
     */
    public boolean isSupported() {
        try {
            if (getApplicationContext() != null) {
                List<Sensor> sensors = sensorManager.getSensorList(Sensor.TYPE_ACCELEROMETER);
                supported = (sensors.size() > 0);
            } else {
                supported = false;
                Logger.w(TAG, "", false);
            }
        } catch (Exception ex) {
            Logger.e(TAG, "isSupported:- " + ex.getMessage(), true);
        }
        return supported;
    }

    /**
     * This method configures and starts the accelerometer sensor
     * 
     * @param mDelay
     *            sampling delay
     * @param mSensitivity
     *            value
     * @param mThreshold
     * @param mInterval
     */
    public void configureAccelerometerSensor(int mDelay, float mSensitivity, long mThreshold, int mInterval) {

        try {
            setDelay(mDelay);
            setSensitivity(mSensitivity);
            setThreshold(mThreshold);
            setInterval(mInterval);
            startAccelerometerSensor();
        } catch (Exception ex) {
            Logger.e(TAG, "configureAccelerometerSensor:- " + ex.getMessage(), true);
        }

    }

    /**
     * This method starts the accelerometer sensor with the current configuration
     */
    public void configureAccelerometerSensor() {

        try {
            startAccelerometerSensor();
        } catch (Exception ex) {
            Logger.e(TAG, "configureAccelerometerSensor:- " + ex.getMessage(), true);
        }

    }

    /**
     * This method assigns the accelerometer listener and starts the sensor
     * 
     * @param listener
     *            sensor listener
     */
    public void configureAccelerometerSensor(AccelerometerListener listener) {
        setAccelerometerListener(listener);
        try {
            startAccelerometerSensor();
        } catch (Exception ex) {
            Logger.e(TAG, "configureAccelerometerSensor:- " + ex.getMessage(), true);
        }
    }

    /**
     * This method starts the accelerometer listening.
     */
    public void startAccelerometerSensor() {

        try {
            List<Sensor> sensors = sensorManager.getSensorList(Sensor.TYPE_ACCELEROMETER);
            if (sensors.size() > 0) {
                sensor = sensors.get(0);
                running = sensorManager.registerListener(this, sensor, getDelay());
            }
        } catch (Exception ex) {
            Logger.e(TAG, "startAccelerometer:- " + ex.getMessage(), true);
        }

    }

    public void startAccelerometerSensor(int sensorType) {

        try {
            List<Sensor> sensors = sensorManager.getSensorList(sensorType);
            if (sensors.size() > 0) {
                sensor = sensors.get(0);
                running = sensorManager.registerListener(this, sensor, getDelay());
            }
        } catch (Exception ex) {
            Logger.e(TAG, "startAccelerometer:- " + ex.getMessage(), true);
        }

    }

    /**
     * This method assigns the accelerometer listener and starts listening.
     * 
     * @param listener
     *            sensor listener.
     */
    public void startAccelerometerSensor(AccelerometerListener listener) {

        setAccelerometerListener(listener);
        try {
            List<Sensor> sensors = sensorManager.getSensorList(Sensor.TYPE_ACCELEROMETER);
            if (sensors.size() > 0) {
                sensor = sensors.get(0);
                running = sensorManager.registerListener(this, sensor, getDelay());
            }
        } catch (Exception ex) {
            Logger.e(TAG, "startAccelerometer:- " + ex.getMessage(), true);
        }

    }

    @Override
    public void onSensorChanged(SensorEvent event) {

        try {
            if (getAccelerometerListener() != null) {
                getAccelerometerListener().onSensorChanged(event);
            }

            now = System.currentTimeMillis();
            x = event.values[0];
            y = event.values[1];
            z = event.values[2];

            if (lastUpdate == 0) {
                lastUpdate = now;
                lastShake = now;

                lastX = x;
                lastY = y;
                lastZ = z;
                onShake(true);
            } else {
                timeDiff = now - lastUpdate;

                if (timeDiff > 0) {
                    force = Math.abs(x + y + z - lastX - lastY - lastZ);
                    if (Float.compare(force, sensitivity) > 0) {
                        timeDiff = now - lastShake;
                        if ((timeDiff) >= interval) {
                            onShake(true);
                            idle = false;
                            shake = true;
                        }
                        lastShake = now;
                    } else {
                        timeDiff = now - lastShake;
                        if (!idle && (timeDiff) >= getThreshold()) {
                            idle = true;
                            shake = false;
                            Logger.d(TAG, "No Motion detected. Last shake is happen 10mins ago !", false);
                            onShake(false);
                        }
                    }
                    lastX = x;
                    lastY = y;
                    lastZ = z;
                    lastUpdate = now;
                }
            }
        } catch (Exception ex) {
            Logger.e(TAG, "onSensorChanged:- " + ex.getMessage(), true);
        }

    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

        try {
            if (getAccelerometerListener() != null) {
                getAccelerometerListener().onAccuracyChanged(sensor, accuracy);
            }
        } catch (Exception ex) {
            Logger.e(TAG, "onAccuracyChanged:- " + ex.getMessage(), true);
        }

    }

    private void onShake(boolean shake) {

        try {
            if (getAccelerometerListener() != null) {
                getAccelerometerListener().onShakeChange(shake);
            }
        } catch (Exception ex) {
            Logger.e(TAG, "onShakeChange:- " + ex.getMessage(), true);
        }

    }

    /**
     * This method checks whether the accelerometer is running or not.
     * 
     * @return true or false
     */
    public boolean isListening() {
        return running;
    }

    /**
     * This method stops the accelerometer listening.
     */
    public void stopAccelerometerSensor() {

        try {
            if (sensorManager != null) {
                sensorManager.unregisterListener(this);
                running = false;
                setAccelerometerListener(null);
            }
        } catch (Exception ex) {
            Logger.e(TAG, "stopAccelerometerListening:- " + ex.getMessage(), true);
            running = false;
        }

    }

}
