/*
 * Holds one battery snapshot and lets it cross Android process or component boundaries as a
 * Parcel. The snapshot has an action string, a charge percentage, and health, status and
 * temperature as text. writeToParcel flattens the fields in a fixed order, and
 * CREATOR.createFromParcel rebuilds a fresh object by reading them back in that same order through
 * the setters. dump writes a single line to a Printer for diagnostics.
 */
package com.android.lib.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Printer;

public class BatteryData implements Parcelable {
    /**
     * These defaults are what a freshly constructed object reports until a setter replaces them;
     * temperature is kept as text, so "0.0" is a string, not a number.
     */
    private String action = "",batteryHealth ="Unknown",batteryStatus="Unknown", batteryTemperature="0.0";
    private int batteryPercentage= 0;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public int getBatteryPercentage() {
        return batteryPercentage;
    }

    public void setBatteryPercentage(int batteryPercentage) {
        this.batteryPercentage = batteryPercentage;
    }

    public String getBatteryHealth() {
        return batteryHealth;
    }

    public void setBatteryHealth(String batteryHealth) {
        this.batteryHealth = batteryHealth;
    }

    public String getBatteryStatus() {
        return batteryStatus;
    }

    public void setBatteryStatus(String batteryStatus) {
        this.batteryStatus = batteryStatus;
    }

    public String getBatteryTemperature() {
        return batteryTemperature;
    }

    public void setBatteryTemperature(String batteryTemperature) {
        this.batteryTemperature = batteryTemperature;
    }

    //Parcel implementation
    @Override
    public int describeContents() {
        // Zero tells the Parcelable framework that the flattened form holds no file descriptors or
        // other special objects.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Parcel carries no field names, so this order (action, percentage, health, status,
        // temperature) must match the reads in createFromParcel; swapping two writes would shift
        // every later value.
        parcel.writeString(action);
        parcel.writeInt(batteryPercentage);
        parcel.writeString(batteryHealth);
        parcel.writeString(batteryStatus);
        parcel.writeString(batteryTemperature);
    }
    public static final Creator<BatteryData> CREATOR = new Creator<BatteryData>() {
        @Override
        public BatteryData createFromParcel(Parcel in) {
            BatteryData batteryData = new BatteryData();
            batteryData.setAction(in.readString());
            batteryData.setBatteryPercentage(in.readInt());
            batteryData.setBatteryHealth(in.readString());
            batteryData.setBatteryStatus(in.readString());
            batteryData.setBatteryTemperature(in.readString());
            return batteryData;
        }

        @Override
        public BatteryData[] newArray(int size) {
            return new BatteryData[size];
        }
    };

    //Dump implementation
    public void dump(Printer pw, String prefix) {
        // Prints the caller's prefix followed by toString() as one line, so nested dumps can
        // indent with the prefix.
        pw.println(prefix + toString());
    }
}
