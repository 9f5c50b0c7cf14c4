package com.eh.device.sdk.devfw.util;

public class SamartUtil {

	/** A random suffix for the MQTT node name: "_" and 6 letters or digits (no topic separators). */
	public static String getRandomLine() {
		return "_" + PubTools.getRandomString(6);
	}
}
