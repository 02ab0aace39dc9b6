package com.prirofen.services.action;

interface PriroFenServiceAIDL {
    int getServiceId();
    String getLatitude();
    String getLongitude();
    long getProviderTime();
    void loadSettings(boolean adminSettings);
    void setAppstatus(int status);
    void logout();
    void startTracking();
    void stopTracking();
}
