/*
 * Holds one snapshot of device connectivity and passes it as a Parcel. The snapshot covers
 * airplane mode, internet, Wi-Fi, mobile data and roaming flags, plus network type, SIM status and
 * provider text, and two integer cell identifiers. writeToParcel emits an action string, then
 * eight booleans as ints, three strings and two ints. CREATOR.createFromParcel reads the same
 * sequence back into a new instance through the setters, so both methods must change together
 * whenever a field is added, removed or reordered. dump prints a single diagnostic line.
 */
package com.android.lib.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Printer;

public class ConnectivityData implements Parcelable{
    private String action = "";
    /**
     * With no initializer these eight flags start false, so a new object reports everything off or
     * disconnected until set.
     */
    private boolean isAirplaneEnableDisable, isInternetConnected, isWIFIEnableDisable, isWIFIConnected,isMobileDataEnableDisable,isMobileDataConnected, isRoamingEnableDisable, isRoaming;
    /**
     * Placeholder texts stand until the matching setter runs; a setter may replace them with any
     * string, including null.
     */
    private String NetworkType = "NO NETWORK", SimStatus = "NOT FOUND", SimProvider = "NOT FOUND";
    /**
     * Both identifiers start at 0 when never set.
     */
    private int CellId,LocId;

    @Override
    public int describeContents() {
        return 0;
    }

    public void dump(Printer pw, String prefix){
        // Writes the caller's prefix and toString() as one line on the given Printer.
        pw.println(prefix + toString());
    }
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(action);
        // Each boolean goes out as an int, 1 for true and 0 for false, because this code writes
        // every flag with writeInt; the eight flag writes must stay in this order.
        parcel.writeInt(isAirplaneEnableDisable?1:0);
        parcel.writeInt(isInternetConnected?1:0);
        parcel.writeInt(isWIFIEnableDisable?1:0);
        parcel.writeInt(isWIFIConnected?1:0);
        parcel.writeInt(isMobileDataEnableDisable?1:0);
        parcel.writeInt(isMobileDataConnected ?1:0);
        parcel.writeInt(isRoamingEnableDisable?1:0);
        parcel.writeInt(isRoaming ?1:0);
        parcel.writeString(NetworkType);
        parcel.writeString(SimStatus);
        parcel.writeString(SimProvider);
        // The two identifiers are written last, after the three strings, and the reader takes them
        // in the same position.
        parcel.writeInt(CellId);
        parcel.writeInt(LocId);
    }
    public static final Creator<ConnectivityData> CREATOR = new Creator<ConnectivityData>() {
        @Override
        public ConnectivityData createFromParcel(Parcel in) {
            ConnectivityData connectivityData = new ConnectivityData();
            connectivityData.setAction(in.readString());
            // A flag reads as true for any nonzero int and false only for 0; for example, a 1
            // written for airplane mode comes back true here. Reads follow the write order
            // exactly: action, the eight flags, network type, SIM status, SIM provider, then cell
            // and location ids.
            connectivityData.setAirplaneEnableDisable(in.readInt() == 0?false:true);
            connectivityData.setInternetConnected(in.readInt()==0?false:true);
            connectivityData.setWIFIEnableDisable(in.readInt()==0?false:true);
            connectivityData.setWIFIConnected(in.readInt()==0?false:true);
            connectivityData.setMobileDataEnableDisable(in.readInt()==0?false:true);
            connectivityData.setMobileDataConnected(in.readInt()==0?false:true);
            connectivityData.setRoamingEnableDisable(in.readInt()==0?false:true);
            connectivityData.setRoaming(in.readInt()==0?false:true);
            connectivityData.setNetworkType(in.readString());
            connectivityData.setSimStatus(in.readString());
            connectivityData.setSimProvider(in.readString());
            connectivityData.setCellId(in.readInt());
            connectivityData.setLocId(in.readInt());
            return connectivityData;
        }

        @Override
        public ConnectivityData[] newArray(int size) {
            return new ConnectivityData[size];
        }
    };

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public boolean isAirplaneEnableDisable() {
        return isAirplaneEnableDisable;
    }

    public void setAirplaneEnableDisable(boolean airplaneEnableDisable) {
        isAirplaneEnableDisable = airplaneEnableDisable;
    }

    public boolean isInternetConnected() {
        return isInternetConnected;
    }

    public void setInternetConnected(boolean internetConnected) {
        isInternetConnected = internetConnected;
    }

    public boolean isWIFIEnableDisable() {
        return isWIFIEnableDisable;
    }

    public void setWIFIEnableDisable(boolean WIFIEnableDisable) {
        isWIFIEnableDisable = WIFIEnableDisable;
    }

    public boolean isWIFIConnected() {
        return isWIFIConnected;
    }

    public void setWIFIConnected(boolean WIFIConnected) {
        isWIFIConnected = WIFIConnected;
    }

    public boolean isMobileDataEnableDisable() {
        return isMobileDataEnableDisable;
    }

    public void setMobileDataEnableDisable(boolean mobileDataEnableDisable) {
        isMobileDataEnableDisable = mobileDataEnableDisable;
    }

    public boolean isMobileDataConnected() {
        return isMobileDataConnected;
    }

    public void setMobileDataConnected(boolean mobileDataConnected) {
        isMobileDataConnected = mobileDataConnected;
    }

    public boolean isRoamingEnableDisable() {
        return isRoamingEnableDisable;
    }

    public void setRoamingEnableDisable(boolean roamingEnableDisable) {
        isRoamingEnableDisable = roamingEnableDisable;
    }

    public boolean isRoaming() {
        return isRoaming;
    }

    public void setRoaming(boolean roaming) {
        isRoaming = roaming;
    }

    public String getNetworkType() {
        return NetworkType;
    }

    public void setNetworkType(String networkType) {
        NetworkType = networkType;
    }

    public String getSimStatus() {
        return SimStatus;
    }

    public void setSimStatus(String simStatus) {
        SimStatus = simStatus;
    }

    public String getSimProvider() {
        return SimProvider;
    }

    public void setSimProvider(String simProvider) {
        SimProvider = simProvider;
    }

    public int getCellId() {
        return CellId;
    }

    public void setCellId(int cellId) {
        CellId = cellId;
    }

    public int getLocId() {
        return LocId;
    }

    public void setLocId(int locId) {
        LocId = locId;
    }
}
