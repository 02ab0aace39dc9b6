package com.android.lib.actions;

import android.hardware.Sensor;
import android.hardware.SensorEvent;

/**
 * The Interface AccelerometerListener.
 */
public interface AccelerometerListener
{
    /**
     * On accuracy changed.
     *
     * @param sensor
     *            the sensor
     * @param accuracy
     *            the accuracy
     */
    public void onAccuracyChanged(Sensor sensor, int accuracy);

    /**
     * On sensor changed.
     *
     * @param event
     *            the event
     */
    public void onSensorChanged(SensorEvent event);

    /**
     * On shake change.
     *
     * @param status
     *            the status
     */
    public void onShakeChange(boolean status);

}
