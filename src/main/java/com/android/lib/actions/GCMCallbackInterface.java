/*
 * Callback that receives a GCM registration id.
 */
package com.android.lib.actions;

public interface GCMCallbackInterface
{
    public void onGCMResult(String regId);
}
