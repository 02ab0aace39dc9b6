/*
 * Serves PriroFenServiceAIDL calls by forwarding each one to a PriroFenService. The service is
 * held only through a WeakReference, so the stub does not keep it reachable. Every call
 * dereferences it with get() at call time.
 */
package com.prirofen.services.action;

import android.os.RemoteException;

import com.prirofen.services.PriroFenService;

import java.lang.ref.WeakReference;

public class PriroFenServiceStub extends PriroFenServiceAIDL.Stub {
    /**
     * Weak so that a stub still held by binder clients does not pin the service in memory.
     */
    private WeakReference<PriroFenService> mService;

    public PriroFenServiceStub(PriroFenService service) {
        mService = new WeakReference<PriroFenService>(service);
    }

    @Override
    public int getServiceId() throws RemoteException {
        return mService.get().getServiceId();
    }

    @Override
    public String getLatitude() throws RemoteException {
        return mService.get().getLatitude();
    }

    @Override
    public String getLongitude() throws RemoteException {
        return mService.get().getLongitude();
    }

    @Override
    public long getProviderTime() throws RemoteException {
        return mService.get().getProviderTime();
    }

    @Override
    public void loadSettings(boolean adminSettings) throws RemoteException {
        mService.get().loadSettings(adminSettings);
    }

    @Override
    public void setAppstatus(int status) throws RemoteException {
        mService.get().setAppstatus(status);
    }

    @Override
    public void logout() throws RemoteException {
        mService.get().logout();
    }

    @Override
    public void startTracking() throws RemoteException {
        mService.get().startTracking();
    }

    @Override
    public void stopTracking() throws RemoteException {
        // The interface method takes no argument; it always forwards false to the service.
        mService.get().stopTracking(false);
    }

}
