package com.android.lib.actions;

public interface Storage
{
}
