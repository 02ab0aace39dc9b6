/*
 * Carries two satellite counts, the total seen and how many are in the fix, as a Parcelable.
 * writeToParcel writes total then in-fix, and CREATOR reads them back in that order into the
 * two-argument constructor. Values are stored exactly as given, with no range checks.
 */
package com.android.lib.data;

import android.os.Parcel;
import android.os.Parcelable;

public class GpsStatusData implements Parcelable{
    private int totalSatellites=0;
    private int satelliteInFix=0;
    /**
     * Leaves both counts at their initial value of 0.
     */
    public GpsStatusData(){}
    public GpsStatusData(int totalSatellites,int satelliteInFix){
        this.totalSatellites = totalSatellites;
        this.satelliteInFix = satelliteInFix;
    }

    @Override
    public int describeContents() {
        return 0;
    }
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(totalSatellites);
        parcel.writeInt(satelliteInFix);
    }
    public static final Creator<GpsStatusData> CREATOR = new Creator<GpsStatusData>() {
        @Override
        public GpsStatusData createFromParcel(Parcel in) {
            // Reading into locals first keeps the read order explicit: the first int is the total,
            // the second the in-fix count, matching writeToParcel.
            int totalSatellites = in.readInt();
            int satelliteInFix = in.readInt();
            GpsStatusData gpsStatusData = new GpsStatusData(totalSatellites,satelliteInFix);
            return gpsStatusData;
        }

        @Override
        public GpsStatusData[] newArray(int size) {
            return new GpsStatusData[size];
        }
    };

    public int getTotalSatellites() {
        return totalSatellites;
    }

    public void setTotalSatellites(int totalSatellites) {
        this.totalSatellites = totalSatellites;
    }

    public int getSatelliteInFix() {
        return satelliteInFix;
    }

    public void setSatelliteInFix(int satelliteInFix) {
        this.satelliteInFix = satelliteInFix;
    }
}
