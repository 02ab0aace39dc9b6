/*
 * Holds one process-wide DatabaseHelper. init must run before getInstance, which returns null
 * until then. getHelper returns the helper built from the context given to the first init.
 */
package com.prirofen.app.database;

import android.content.Context;

public class DatabaseManager {
    private static DatabaseManager databaseManager = null;
    private DatabaseHelper databaseHelper;

    private DatabaseManager() {
    }

    /**
     * Only the first call creates the instance; later calls keep the first context's helper and
     * ignore their argument.
     */
    public static void init(Context ctx) {
        if (null == databaseManager) {
            databaseManager = new DatabaseManager(ctx);
        }
    }

    private DatabaseManager(Context ctx) {
        databaseHelper = new DatabaseHelper(ctx);
    }

    public synchronized DatabaseHelper getHelper() {
        return databaseHelper;
    }

    public static synchronized DatabaseManager getInstance() {
        return databaseManager;
    }
}
