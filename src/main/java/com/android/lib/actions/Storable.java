/*
 * Contract for objects that can be turned into a byte array.
 */
package com.android.lib.actions;

public interface Storable
{
    public byte[] getBytes();
}
