/*
 * Static wrappers that pass tag and message straight to Log.i and Log.d.
 */
package com.eh.device.sdk.devfw.util;

import android.util.Log;

/**
 * Logging over android.util.Log.
 */
public class LogEx {

	public static void i(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}
}
