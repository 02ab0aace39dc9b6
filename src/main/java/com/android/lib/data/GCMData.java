/*
 * Plain holder for a registration result: a status that starts as "FAILED", an id that starts
 * empty, and an updated flag that starts false; it has no Parcel support.
 */
package com.android.lib.data;

public class GCMData {
    private String status = "FAILED", gcmid = "";
    private boolean updated = false;

    public String getStatus() {
        return status;
    }

    public String getGcmid() {
        return gcmid;
    }

    public boolean isUpdated() {
        return updated;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setGcmid(String gcmid) {
        this.gcmid = gcmid;
    }

    public void setUpdated(boolean updated) {
        this.updated = updated;
    }
}
