package com.android.lib.data;

import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;

public class LocationData implements Parcelable {
    private double latitude = 0.0, longitude = 0.0, altitude = 0.0;
    private float accuracy = 0f, bearing = 0f;
    private String provider = "";
    private long time = 0;
    private boolean empty = true, fromLocationUtil = false;

    public LocationData() {
    }

    public LocationData(Location location) {
        this.latitude = location.getLatitude();
        this.longitude = location.getLongitude();
        this.provider = location.getProvider();
        this.time = location.getTime();
        this.accuracy = location.getAccuracy();
        this.altitude = location.getAltitude();
        this.bearing = location.getBearing();
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getProvider() {
        return provider;
    }

    public long getTime() {
        return time;
    }

    public float getAccuracy() {
        return accuracy;
    }

    public double getAltitude() {
        return altitude;
    }

    public float getBearing() {
        return bearing;
    }

    public boolean isEmpty() {
        return empty;
    }

    public void setEmpty(boolean empty) {
        this.empty = empty;
    }

    public void setFromLocationUtil(boolean fromLocationUtil) {
        this.fromLocationUtil = fromLocationUtil;
    }

    //Parcel implementation
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeDouble(latitude);
        parcel.writeDouble(longitude);
        parcel.writeString(provider);
        parcel.writeLong(time);
        parcel.writeInt(empty ? 1 : 0);
        parcel.writeInt(fromLocationUtil ? 1 : 0);
        parcel.writeFloat(accuracy);
        parcel.writeDouble(altitude);
        parcel.writeFloat(bearing);
    }
    public static final Creator<LocationData> CREATOR = new Creator<LocationData>() {
        @Override
        public LocationData createFromParcel(Parcel in) {
            LocationData locationData = new LocationData();
            locationData.latitude = in.readDouble();
            locationData.longitude = in.readDouble();
            locationData.provider = in.readString();
            locationData.time = in.readLong();
            locationData.setEmpty(in.readInt() != 0);
            locationData.setFromLocationUtil(in.readInt() != 0);
            locationData.accuracy = in.readFloat();
            locationData.altitude = in.readDouble();
            locationData.bearing = in.readFloat();
            return locationData;
        }

        @Override
        public LocationData[] newArray(int size) {
            return new LocationData[size];
        }
    };
}
