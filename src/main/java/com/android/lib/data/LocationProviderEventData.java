/*
 * Records one location-provider event as an action string plus whether the GPS and network
 * providers are on, and passes it as a Parcel. writeToParcel writes the action, then each flag as
 * an int. CREATOR.createFromParcel rebuilds a new object by reading them in that same order
 * through the setters. dump prints a one-line diagnostic.
 */
package com.android.lib.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Printer;

public class LocationProviderEventData implements Parcelable {
    private String action = "";
    /**
     * Both provider flags start false, so an object that is built but never set reports both
     * providers off.
     */
    private boolean GPSProvide = false, NetworkProvider=false;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public boolean isGPSProvide() {
        return GPSProvide;
    }

    public void setGPSProvide(boolean GPSProvide) {
        this.GPSProvide = GPSProvide;
    }

    public boolean isNetworkProvider() {
        return NetworkProvider;
    }

    public void setNetworkProvider(boolean networkProvider) {
        NetworkProvider = networkProvider;
    }

    //Parcel implementation
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(action);
        // Flags travel as ints, 1 for true and 0 for false, written after the action; the reader
        // relies on this exact order.
        parcel.writeInt(GPSProvide ? 1 : 0);
        parcel.writeInt(NetworkProvider ? 1 : 0);
    }
    public static final Creator<LocationProviderEventData> CREATOR = new Creator<LocationProviderEventData>() {
        @Override
        public LocationProviderEventData createFromParcel(Parcel in) {
            LocationProviderEventData providerData = new LocationProviderEventData();
            providerData.setAction(in.readString());
            // Any nonzero int reads as true and only 0 as false, so a written 1 comes back true;
            // the GPS flag is read before the network flag, mirroring the writes.
            providerData.setGPSProvide(in.readInt() == 0 ? false : true);
            providerData.setNetworkProvider(in.readInt() == 0 ? false : true);
            return providerData;
        }

        @Override
        public LocationProviderEventData[] newArray(int size) {
            return new LocationProviderEventData[size];
        }
    };

    //Dump implementation
    public void dump(Printer pw, String prefix) {
        // Prints the caller's prefix followed by toString() as one line on the given Printer.
        pw.println(prefix + toString());
    }
}
