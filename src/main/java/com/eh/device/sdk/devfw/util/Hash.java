package com.eh.device.sdk.devfw.util;

/**
 * 32-bit AP hash, used for frame signatures, key derivation and firmware checks. The result is in
 * [0, 2^32).
 */
public class Hash {

	public static long APHash(byte[] str) {
		return APHashPart(0, str);
	}

	/** Runs the AP hash over str starting from hash (the result of an earlier part). */
	public static long APHashPart(long hash, byte[] str) {
		for (int i = 0; i < str.length; i++) {
			int ch = PubTools.byteToInt(str[i]);
			if ((i & 1) == 0) {
				hash = (0xffffffffL & (hash ^ ((hash << 7) ^ ch ^ (hash >> 3))));
			} else {
				hash = (0xffffffffL & (hash ^ (~((hash << 11) ^ ch ^ (hash >> 5)))));
			}
		}
		return hash;
	}
}
