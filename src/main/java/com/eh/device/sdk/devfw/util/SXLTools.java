package com.eh.device.sdk.devfw.util;

import java.io.File;

/**
 * Byte, number and hex helpers for the lock protocol. Every number/byte conversion here is
 * big-endian (index 0 holds the most significant byte) and reads bytes as unsigned; callers
 * reverse the bytes themselves where the packet is little-endian. Hex is upper case.
 */
public class SXLTools {

	/** 8 bytes, big-endian. */
	public static byte[] longToBytes(long value) {
		byte[] bytes = new byte[8];
		for (int i = 0; i < 8; i++) {
			bytes[i] = (byte) (value >>> (8 * (7 - i)));
		}
		return bytes;
	}

	/** The low len bytes of value, big-endian (-1L with len 4 gives FF FF FF FF). */
	public static byte[] LongToHex(long value, int len) {
		byte[] bytes = new byte[len];
		for (int i = 0; i < len; i++) {
			bytes[i] = (byte) (value >>> (8 * (len - 1 - i)));
		}
		return bytes;
	}

	/** The low len bytes of value, big-endian. */
	public static byte[] IntToHex(int value, int len) {
		return LongToHex(value, len);
	}

	public static String BytesToHexString(byte[] bSrc) {
		return PubTools.BytesToHexString(bSrc);
	}

	/** Hex of len bytes from offset. */
	public static String BytesToHexString(byte[] bSrc, int offset, int len) {
		return PubTools.BytesToHexString(bSrc, offset, len);
	}

	public static byte[] hexStringToBytes(String hexString) {
		return PubTools.hexStringToBytes(hexString);
	}

	public static byte[] parseHexStr2Byte(String hexStr) {
		return PubTools.hexStringToBytes(hexStr);
	}

	/** Unsigned value of one byte. */
	public static int byteToInt(byte b) {
		return PubTools.byteToInt(b);
	}

	/** Big-endian, unsigned, over the whole array (1, 2 or 4 bytes). */
	public static int byteToInt(byte[] b) {
		int value = 0;
		for (int i = 0; i < b.length; i++) {
			value = (value << 8) | (b[i] & 0xFF);
		}
		return value;
	}

	/** 4 bytes from offset, big-endian, unsigned. */
	public static long bytesToLong(byte[] array, int offset) {
		return PubTools.bytesToLong(array, offset);
	}

	/** Big-endian, unsigned, over the whole array. */
	public static long bytes2Long(byte[] b) {
		long value = 0;
		for (int i = 0; i < b.length; i++) {
			value = (value << 8) | (b[i] & 0xFFL);
		}
		return value;
	}

	/** Unsigned value of one byte. */
	public static long byte2Long(byte b) {
		return b & 0xFFL;
	}

	public static byte[] IntToByte(int value) {
		return PubTools.int8ToBytes(value);
	}

	public static long getRandomLong(int length) {
		return PubTools.getRandomLong(length);
	}

	public static String getRandomString(int length) {
		return PubTools.getRandomString(length);
	}

	public static byte[] getBytesFromFile(File f) {
		return PubTools.getBytesFromFile(f);
	}

	public static byte[] concat(byte[]... arrays) {
		return PubTools.concat(arrays);
	}

	/** Hex with a blank after each byte, for logs. */
	public static String byte2HexStr(byte[] b) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < b.length; i++) {
			sb.append(PubTools.byteToHexString(b[i])).append(' ');
		}
		return sb.toString().trim();
	}

	public static String byte2HexStrNoBlank(byte[] b) {
		return PubTools.BytesToHexString(b);
	}

	/** XOR of the first len bytes. */
	public static int checkXOR(byte[] b, int len) {
		int value = 0;
		for (int i = 0; i < len; i++) {
			value ^= b[i];
		}
		return value & 0xFF;
	}

	/** Left-pads with '0' to 8 characters. */
	public static String strTo8(String str) {
		StringBuilder sb = new StringBuilder(str);
		while (sb.length() < 8) {
			sb.insert(0, '0');
		}
		return sb.toString();
	}
}
