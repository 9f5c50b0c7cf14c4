/*
 * Two SHA-1 helpers whose outputs are encoded differently: the String overload rewrites
 * backslash-slash pairs to slashes and returns the digest as unwrapped Base64, while the byte[]
 * overload hashes the bytes as given and passes the digest to SXLTools.BytesToHexString.
 */
package com.eh.device.sdk.devfw.util;

import android.util.Base64;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SHA1 {
	static public String Sha1(String str) throws NoSuchAlgorithmException {
        str = str.replace( "\\/","/");
        MessageDigest md = MessageDigest.getInstance("SHA-1");
        md.update(str.getBytes());
        byte [] bs = md.digest();
        // NO_WRAP keeps the 28-character encoding of the 20-byte digest on one line with no
        // trailing newline.
        String result1 = Base64.encodeToString(bs, Base64.NO_WRAP);
        return result1;
    }
	static public String Sha1(byte[] str) throws NoSuchAlgorithmException {
		MessageDigest md = MessageDigest.getInstance("SHA-1");
		md.update(str);
        byte [] bs = md.digest();
        String result1 = SXLTools.BytesToHexString(bs, 0, bs.length);
        return result1;
    }
}
