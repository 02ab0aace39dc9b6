package com.android.lib.actions;

/**
 * Abstract base class for storage implementations that use disk.
 */
public abstract class AbstractDiskStorage implements Storage
{

    protected static final String UTF_8 = "UTF-8";

    protected AbstractDiskStorage()
    {
    }

}
