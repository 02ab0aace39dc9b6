/*
 * Provides a process-wide singleton that starts PriroFenService, binds to it and caches the AIDL
 * interface in sService once connected. Each bind wraps the stored context in a new
 * ContextWrapper, records its ServiceBinder in a static map under that wrapper and returns a
 * ServiceToken carrying it. unbindFromService uses the token to find and release that connection.
 * ServiceBinder sets or clears sService and passes each event on to the caller's
 * ServiceConnection.
 */
package com.prirofen.services.action;

import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.content.ContextCompat;

import com.android.lib.utils.Logger;
import com.prirofen.services.PriroFenService;

import java.util.HashMap;

public class ServiceAction {

    /**
     * Opaque handle for callers; its wrapper is the key that unbindFromService looks up in
     * sConnectionMap.
     */
    public class ServiceToken {
        private ContextWrapper mWrappedContext;

        public ServiceToken(ContextWrapper context) {
            mWrappedContext = context;
        }
    }

    private static final String TAG = "ServiceAction";
    /**
     * Each bind call creates a fresh wrapper as its key, so every successful bind adds its own
     * entry.
     */
    private static HashMap<Context, ServiceBinder> sConnectionMap = new HashMap<>();
    private static Context context;
    private PriroFenServiceAIDL sService = null;
    private static ServiceAction serviceAction = null;

    private ServiceAction() {

    }

    /**
     * Creates the single instance lazily. The context is stored only while none is set, so later
     * calls with another context keep the first; setContext replaces it.
     */
    public static ServiceAction getServiceAction(Context context) {
        if (serviceAction == null) {
            serviceAction = new ServiceAction();
        }
        if(ServiceAction.context == null){
            ServiceAction.context = context;
        }
        return serviceAction;
    }

    public Context getContext() {
        return context;
    }


    public void setContext(Context context) {
        ServiceAction.context = context;
    }

    /**
     * Starts the service before binding because flags 0 omit BIND_AUTO_CREATE, so the bind alone
     * does not create it. Returns null if the bind fails or any step throws.
     */
    public ServiceToken bindToService(final ServiceConnection callback) {
        try {
            final ContextWrapper cw = new ContextWrapper(getContext());
            Intent serviceIntent = new Intent(cw, PriroFenService.class);
            // On Android O and newer, a service started this way must call startForeground shortly
            // after it starts.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                ContextCompat.startForegroundService(getContext(), serviceIntent);
            } else {
                cw.startService(serviceIntent);
            }
            ServiceBinder sb = new ServiceBinder(callback);
            if (cw.bindService(new Intent().setClass(cw, PriroFenService.class), sb, 0)) {
                sConnectionMap.put(cw, sb);
                return new ServiceToken(cw);
            }
            Logger.e(TAG, "Failed to bind to service", false);
        } catch (Exception ex) {
            Logger.e(TAG, "bindToService:- " + ex.getMessage(), true);
        }
        return null;
    }

    /**
     * Same steps as bindToService, except it calls startForegroundService on the wrapper instead
     * of through ContextCompat. Failures log the same message under the bindToService label.
     */
    public ServiceToken reBindToService(final ServiceConnection callback) {
        try {
            final ContextWrapper cw = new ContextWrapper(getContext());
            Intent serviceIntent = new Intent(cw, PriroFenService.class);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                cw.startForegroundService(serviceIntent);
            } else {
                cw.startService(serviceIntent);
            }
            ServiceBinder sb = new ServiceBinder(callback);
            if (cw.bindService(new Intent().setClass(cw, PriroFenService.class), sb, 0)) {
                sConnectionMap.put(cw, sb);
                return new ServiceToken(cw);
            }
            Logger.e(TAG, "Failed to bind to service", false);
        } catch (Exception ex) {
            Logger.e(TAG, "bindToService:- " + ex.getMessage(), true);
        }
        return null;
    }

    public void unbindFromService(ServiceToken token) {
        try {
            if (token == null) {
                Logger.e(TAG, "Trying to unbind with null token", false);
            } else {
                ContextWrapper cw = token.mWrappedContext;
                // The entry is removed before unbinding, so a second unbind with the same token is
                // logged as an unknown context.
                ServiceBinder sb = sConnectionMap.remove(cw);
                if (sb == null) {
                    Logger.e(TAG, "Trying to unbind for unknown Context", true);
                } else {
                    cw.unbindService(sb);
                    // The cached interface is dropped only when the last recorded binding is
                    // released.
                    if (sConnectionMap.isEmpty()) {
                        sService = null;
                    }
                }
            }
        } catch (Exception ex) {
            Logger.e(TAG, "unbindFromService:- " + ex.getMessage(), true);
        }
    }

    /**
     * Null until the first onServiceConnected, and null again after a disconnect or the last
     * unbind.
     */
    public PriroFenServiceAIDL getsService() {
        return sService;
    }

    private class ServiceBinder implements ServiceConnection {
        ServiceConnection mCallback;

        public ServiceBinder(ServiceConnection callback) {
            mCallback = callback;
        }

        @Override
        public void onServiceConnected(ComponentName className, android.os.IBinder service) {
            try {
                // Cached before the callback runs, so the callback can already read it through
                // getsService.
                sService = PriroFenServiceAIDL.Stub.asInterface(service);
                if (mCallback != null) {
                    mCallback.onServiceConnected(className, service);
                }
            } catch (Exception ex) {
                Logger.e(TAG, "onServiceConnected:- " + ex.getMessage(), true);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            try {
                // The callback runs first and sService is cleared afterwards; the catch clears it
                // too, so it ends up null even if the callback throws.
                if (mCallback != null)
                    mCallback.onServiceDisconnected(className);
                sService = null;
            } catch (Exception ex) {
                Logger.e(TAG, "onServiceDisconnected:- " + ex.getMessage(), true);
                sService = null;
            }
        }

    }

}
