package com.android.lib.pojo;

public class BitmapAsyncPojo {
}
