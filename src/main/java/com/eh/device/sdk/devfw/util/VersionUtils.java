package com.eh.device.sdk.devfw.util;

/**
 * Firmware version checks. A version reads like "V1.4.2"; the checks look at the digit at index 3.
 */
public class VersionUtils {

	/** The digit at index 3 of the version, or -1 when there is none. */
	private static int versionDigit(String version) {
		if (StringUtil.isEmptyString(version) || version.length() < 4 || !Character.isDigit(version.charAt(3))) {
			return -1;
		}
		return Integer.parseInt(version.substring(3, 4));
	}

	/** Touch locks (0x91) with start and end times: digit at index 3 above 3. */
	public static boolean isVersion34(String version) {
		return versionDigit(version) > 3;
	}

	/** New upgrade method: digit at index 3 of at least 3. */
	public static boolean isVersion3(String version) {
		return versionDigit(version) >= 3;
	}

	/** D8 locks with 13-byte user records (havePwd): digit at index 3 of at least 3. */
	public static boolean isVersionD8NewVersion(String version) {
		return versionDigit(version) >= 3;
	}
}
