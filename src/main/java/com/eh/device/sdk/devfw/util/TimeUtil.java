package com.eh.device.sdk.devfw.util;

public class TimeUtil {

	/** Milliseconds since the epoch (UTC). */
	public static long getUTCTimeMillis() {
		return System.currentTimeMillis();
	}
}
