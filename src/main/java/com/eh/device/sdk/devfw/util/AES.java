/*
 * AES helpers in ECB mode where the cipher adds no padding, so callers must supply whole 16-byte
 * blocks, and three padding methods extend arrays to a block boundary. The byte versions accept
 * 16- or 32-byte keys, while the String versions accept only 16 and convert through UTF-8 and hex
 * via SXLTools. A null or wrongly sized key prints a message and returns null instead of throwing.
 */
package com.eh.device.sdk.devfw.util;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AES
{
	public static byte[] Encrypt(byte[] data, byte[] key)
			throws Exception
	{
		if (key == null)
		{
			System.out.print("Key为空null");
			return null;
		}
		if ((key.length != 16) && (key.length != 32))
		{
			System.out.print("Key长度不是16位");
			return null;
		}
		SecretKeySpec skeySpec = new SecretKeySpec(key, "AES");

		// With NoPadding, doFinal throws if the data length is not a multiple of 16. In this
		// method that exception reaches the caller.
		Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
		// Mode 1 is Cipher.ENCRYPT_MODE.
		cipher.init(1, skeySpec);

		byte[] encrypted = cipher.doFinal(data);
		return encrypted;
	}

	public static byte[] Decrypt(byte[] data, byte[] key)
			throws Exception
	{
		try
		{
			if (key == null)
			{
				System.out.print("Key为空null");
				return null;
			}
			if ((key.length != 16) && (key.length != 32))
			{
				System.out.print("Key长度不是16位");
				return null;
			}
			SecretKeySpec skeySpec = new SecretKeySpec(key, "AES");

			Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
			// Mode 2 is Cipher.DECRYPT_MODE. Any failure, including a length not divisible by 16,
			// is printed and turned into null.
			cipher.init(2, skeySpec);
			try
			{
				byte[] original = cipher.doFinal(data);

				return original;
			}
			catch (Exception e)
			{
				System.out.println(e.toString());
			}
			return null;
		} catch (Exception ex) {
			System.out.println(ex.toString());
			return null;
		}
	}

	/**
	 * Pads to a multiple of 16 with bytes counting up from 1. For example, 20 bytes leave a
	 * remainder of 4, so 12 bytes valued 1 to 12 are appended, giving 32. An exact multiple,
	 * including empty input, is copied unchanged.
	 */
	public static byte[] AesBuWei(byte[] orignal)
	{
		int reminsLen = orignal.length % 16;
		int addLen = reminsLen == 0 ? 0 : 16 - reminsLen;
		byte[] result = new byte[orignal.length + addLen];
		System.arraycopy(orignal, 0, result, 0, orignal.length);

		for (int c = orignal.length; c < result.length; c++) {
			result[c] = ((byte)(c-orignal.length+1));
		}
		return result;
	}

  public static byte[] AesBuWei4096(byte[] orignal)
  {
    // Works like AesBuWei but pads to a 4096-byte boundary with every added byte 0xFF. For
    // example, 5000 bytes leave a remainder of 904, so 3192 bytes are added, giving 8192.
    int reminsLen = orignal.length % 4096;
    int addLen = reminsLen == 0 ? 0 : 4096 - reminsLen;
    byte[] result = new byte[orignal.length + addLen];
    System.arraycopy(orignal, 0, result, 0, orignal.length);

    for (int i = orignal.length; i < result.length; i++) {
      result[i] = (byte)255;
    }
    return result;
  }

	/**
	 * The appended bytes stay 0 because Java zero-fills new arrays, and the String Decrypt relies
	 * on this when its trim drops them.
	 */
	public static byte[] AesBuWei0(byte[] orignal)
	{
		int reminsLen = orignal.length % 16;
		int addLen = reminsLen == 0 ? 0 : 16 - reminsLen;
		byte[] result = new byte[orignal.length + addLen];
		System.arraycopy(orignal, 0, result, 0, orignal.length);

		return result;
	}

	public static String Encrypt(String info, byte[] key)
			throws Exception
	{
		byte[] data = info.getBytes(Charset.forName("UTF-8"));
		// Zero padding happens before the key check, so NoPadding always receives a whole number
		// of blocks.
		data = AesBuWei0(data);

		if (key == null)
		{
			System.out.print("Key为空null");
			return null;
		}

		if (key.length != 16)
		{
			System.out.print("Key长度不是16位");
			return null;
		}
		SecretKeySpec skeySpec = new SecretKeySpec(key, "AES");

		Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
		cipher.init(1, skeySpec);

		byte[] encrypted = cipher.doFinal(data);
		return SXLTools.BytesToHexString(encrypted, 0, encrypted.length);
	}

	public static String Decrypt(String info, byte[] key)
			throws Exception
	{
		try
		{
			// The hex is decoded before the key check, and any decoding failure lands in the outer
			// catch and returns null.
			byte[] data = SXLTools.hexStringToBytes(info);
			if (key == null)
			{
				System.out.print("Key为空null");
				return null;
			}
			if (key.length != 16)
			{
				System.out.print("Key长度不是16位");
				return null;
			}
			SecretKeySpec skeySpec = new SecretKeySpec(key, "AES");

			Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
			cipher.init(2, skeySpec);
			try
			{
				// trim removes the trailing zero bytes, along with any leading or trailing
				// characters at or below space. Plaintext that begins or ends with whitespace
				// therefore comes back shortened.
				byte[] original = cipher.doFinal(data);

				// 去除补零后的字符串
				return new String(original, Charset.forName("UTF-8")).trim();
			}
			catch (Exception e)
			{
				System.out.println(e.toString());
			}
			return null;
		} catch (Exception ex) {
			System.out.println(ex.toString());
			return null;
		}
	}
}
