package com.android.lib.storage;

public class StorageManager {
    /**
     * The kinds of storage location.
     */
    public static enum StorageType {
        /**
         * These are the only two locations told apart; a value added between them changes the
         * ordinals of the ones after it.
         */
        INTERNAL,
        EXTERNAL,
    }
}
