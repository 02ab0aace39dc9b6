/*
 * Callback reporting the on/off status of the GPS and network providers.
 */
package com.android.lib.actions;

public abstract  class AbstractLocationReceiverAction
{
    public abstract void GPSProvider(boolean status);
    public abstract void NetworkProvider(boolean status);

}
