/*
 * Holds a Context handed in at construction and returns it unchanged from getContext; nothing else
 * is stored.
 */
package com.android.lib.utils;

import android.content.Context;

public class BackupManager {
    public static final String TAG = BackupManager.class.getName();
    private Context mContext;

    public BackupManager(Context context) {
        this.mContext = context;

    }

    public Context getContext() {
        return this.mContext;
    }
}
