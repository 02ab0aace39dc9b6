package com.android.lib.storage;

public class InternalStorage {
    /**
     * Don't allow the developer to create the object of this class.
     */
    InternalStorage() {}
}
