/*
 * Holds the permission name string used for C2D messaging.
 */
package com.prirofen.activity;

public final class Manifest 
{
	public static final class permission 
    {
        public static final String C2D_MESSAGE = "com.prirofen.activity.homeisolation.permission.C2D_MESSAGE";
    }
}
