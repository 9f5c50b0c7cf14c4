/*
 * Static helpers for hex encoding and decoding, big- and little-endian packing of 16-, 32- and
 * 64-bit values, random strings and bytes from SecureRandom, SHA-1 digests, a few 32-bit hashes,
 * and wrappers around the AES class that add padding and hex encoding. Hex output is built byte by
 * byte through byteToHexString. IntToHex and LongToHex feed a hex string back through
 * hexStringToBytes to get a fixed-width byte array. The methods keep no state, and every AES
 * wrapper catches all exceptions and returns null, an empty string or its input instead of
 * throwing.
 */
package com.eh.device.sdk.devfw.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Random;

/**
 * 
 * 这个类用来处理基本的公共函数
 * 
 * @see PubTools
 */
public class PubTools {
	public static final int DECRYPT = 0;
	public static final int ENCRYPT = 1;

	/** 将一个字节转换成一个十六进制字符串 */
	 public static String byteToHexString(byte bt) {
	    	StringBuffer rst = new StringBuffer();
	 	 	// The unsigned shift and the masks split the byte into its high and low nibbles and
	 	 	// keep sign extension of negative bytes out, so (byte)0xAB gives 'A' then 'B'.
	 	 	rst.append(toHexChar((byte)((bt >>> 4) & 0x0F))).append(toHexChar((byte)(bt & 0x0F)));
			return rst.toString(); 
	    }
	 
	/**
	 * Maps 0-9 and 10-15 to uppercase hex digits; its only caller masks to 0-15, so the 'x' branch
	 * is not reached from there.
	 */
	private static char toHexChar(int i) {
		if ((0 <= i) && (i <= 9))
			return (char) ('0' + i);
		else if ((10 <= i) && (i <= 15))
			return (char) ('A' + i - 10);
		else
			return 'x';
	}
	
	public static String BytesToHexString(byte[] bSrc, int offset,int length) {
		
		// Returns null for a null or empty array or for a range that runs past the end. A zero
		// length on a non-empty array gives an empty string, and each byte becomes two uppercase
		// characters.
		if( bSrc != null && bSrc.length > 0 && offset >= 0 && length >= 0 && length <= bSrc.length - offset ) {
			StringBuilder stringBuilder = new StringBuilder("");
				for (int i = offset; i < offset + length; i++) {
					stringBuilder.append(byteToHexString(bSrc[i]));
				}
				return stringBuilder.toString();
			}
		else { 
			return null;
		}

	}
	/**  
     * 将字节数组转换成十六进制字符串
     * 
     *
     * @param bSrc   bytes to convert   
     * 
     * @return hex16 string or null
     */ 
    public static String BytesToHexString(byte[] bSrc) {
		
		// Unlike the ranged overload, this one has no way to return an empty string: an empty
		// array yields null.
		if(bSrc!=null && bSrc.length>0) {
			StringBuilder stringBuilder = new StringBuilder("");
			for (int i = 0; i < bSrc.length; i++) {
				stringBuilder.append(byteToHexString(bSrc[i]));
			}
			return stringBuilder.toString();
		}
		else { 
			return null;
		}

	}
    public static String StrToHexstr(String str) {
    	
    	// Uses the platform default charset, so non-ASCII text can encode differently from one
    	// platform to another. An empty string returns "" directly, because BytesToHexString would
    	// give null for it.
    	byte [] arr = str.getBytes();
    	if (arr.length == 0) return "";
    	return BytesToHexString(arr, 0,arr.length).toUpperCase();
    }
    /** 十六进制字符串转换成字节数组 **/
    public static byte[] hexStringToBytes(String hexString) {    
   	 // Null, empty and odd-length input all return null.
   	 if ((hexString != null) && (!hexString.equals(""))) {
			if ((hexString != null) && (!hexString.equals(""))
					&& hexString.length() % 2 == 0) {
				
				// Upper-casing lets lowercase digits match the lookup in charToByte, so "0a1f"
				// becomes {0x0A, 0x1F}.
				hexString=hexString.toUpperCase();
				int len = hexString.length() / 2;
				char[] hexChars = hexString.toCharArray();
				byte[] b = new byte[len];
				for (int i = 0; i < len; i++) {
					int pos = i * 2;
					// The first char of each pair is shifted into the high nibble and OR'ed with
					// the second; charToByte gives -1 for a char outside 0-9 and A-F.
					b[i] = (byte) (charToByte(hexChars[pos]) << 4 | charToByte( hexChars[pos + 1]));
				}
				return b;
			}
			else{
				return null;
			}
		}
     else{
    	 return null;
     }
    }

	private static byte charToByte(char c) {
    	    return (byte) "0123456789ABCDEF".indexOf(c);
    	}
	 /** 防止负数 **/
	 public static int byteToInt(byte b) {  
         
	       //Java 总是把 byte 当做有符号的处理；我们可以通过将其和 0xFF 进行与操作来转换为整数运算，从而得到一个非负数
	       int value = 0;  
	       value = b & 0xFF;  
	       return value;  
         
	   }  
	  /** 大端序，高字节在前 **/
	 public static int byteToInt(byte[] intArry) {
		    // Reads the first four bytes big-endian. The shifted parts never overlap, so += acts
		    // like OR: {0x01,0x02,0x03,0x04} gives 0x01020304. The array needs at least 4 bytes.
		    int value = 0;
		    for (int i = 0; i < 4; i++) {
		       int shift = (3 - i) * 8;
		       value += (intArry[i] & 0xFF) << shift;
		    }
		    return value;
		  }
	  /** 小端序，低字节在前 **/
	  public static int byteToInt1(byte[] intArry) {
		    // Reads the same four bytes little-endian, so {0x01,0x02,0x03,0x04} gives 0x04030201.
		    int lo = (intArry[0] & 0xff)
		            | ((intArry[1] & 0xff) << 8)
		            | ((intArry[2] & 0xff) << 16)
		            | ((intArry[3] & 0xff) << 24);
		    return lo;
		  }
	  /** 小端序，低字节在前 **/
	  public static int byteToInt32Little(byte[] intArry, int offset) {
		    // Reads bytes offset to offset+3; a last byte of 0x80 or more gives a negative int.
		    int lo = (intArry[offset+0] & 0xff)
		            | ((intArry[offset+1] & 0xff) << 8)
		            | ((intArry[offset+2] & 0xff) << 16)
		            | ((intArry[offset+3] & 0xff) << 24);
		    return lo;
		  }
	  /** 大端序，高字节在前 **/
	  public static int byteToInt32Big(byte[] intArry, int offset) {
		    int lo = (intArry[offset+3] & 0xff)
		            | ((intArry[offset+2] & 0xff) << 8)
		            | ((intArry[offset+1] & 0xff) << 16)
		            | ((intArry[offset+0] & 0xff) << 24);
		    return lo;
		  }
	  /** 大端序，高字节在前 **/
	  public static int byteToInt16Big(byte[] intArry, int offset) {
		    // The result is unsigned, 0..65535; {0x12,0x34} at offset 0 gives 0x1234.
		    int lo = (intArry[offset+1] & 0xff)
		            | ((intArry[offset] & 0xff) << 8);
		    return lo;
		  }
	  /** 小端序，低字节在前 **/
	  public static int byteToInt16Little(byte[] intArry, int offset) {
		    int lo = (intArry[offset+0] & 0xff)
		            | ((intArry[offset+1] & 0xff) << 8);
		    return lo;
	 }
	
	 
	 // 字节数组 -->short 最高位是符号位
	 public static int byteToInt16NLittle(byte[] b,int offset) {
	    	// Combines the two bytes low-first as an unsigned value, then subtracts 0x10000 when
	    	// it is above 0x7FFF to restore the sign: {0xFE,0xFF} gives 65534, then -2.
	    	int i = ((int)(b[offset] & 0xff)) | ((int)(b[1+offset] & 0xff) << 8);
	    	 if( i > 0x7fff ) {
	    		 i = i - 0x10000;
	    	 }
	        return i;
	 }

	 /**
	  * Returns value as big-endian bytes, padded with leading zeros to exactly ILenth bytes, or
	  * null if it needs more. For example, 0x1234 with ILenth 4 gives "1234" (two bytes), then
	  * "001234", then "00001234", so {0x00,0x00,0x12,0x34}. A negative value always needs 8 bytes.
	  */
	 public static byte[] LongToHex(long value,int ILenth){
			String status =Long.toHexString(value).toUpperCase();
			// toHexString drops leading zeros, so an odd digit count gets one '0' in front to make
			// whole bytes before decoding.
			if(status.length()%2 !=0){
	   			status="0"+status;
	   		}
			 byte[]statusbyte=hexStringToBytes(status);
	   		
	   		if(statusbyte.length>ILenth)
	   			 return null;
	   		
	   		 // Each pass prepends one zero byte and decodes again, until the array reaches the
	   		 // width.
	   		 while(statusbyte.length<ILenth) {
	   			status="00"+status;
	   			statusbyte=hexStringToBytes(status);
			 }
			return statusbyte;
	 }
	 /**
	  * Works like LongToHex but for an int. Negative values give four bytes from their
	  * two's-complement form, so -1 becomes FF FF FF FF.
	  */
	 public static byte[] IntToHex(int value,int ILenth){
		String status =Integer.toHexString(value).toUpperCase();
		if(status.length()%2 !=0){
   			status="0"+status;
   		}
		 byte[]statusbyte=hexStringToBytes(status);
   		
   		if(statusbyte.length>ILenth)
   			 return null;
   		
   		 while(statusbyte.length<ILenth) {
   			status="00"+status;
   			statusbyte=hexStringToBytes(status);
		 }
		return statusbyte;
 }
	 
	/** 按大端序对长整形进行取字节**/
	public static long bytesToLong(byte[] array,int offset) {

		// Reads four bytes big-endian into a long, so the result is always 0..4294967295; four
		// 0xFF bytes give 4294967295, not -1.
		return ((((long) array[offset] & 0xff) << 24) 
				| (((long) array[offset+1] & 0xff) << 16) 
				| (((long) array[offset+2] & 0xff) << 8)
				| (((long) array[offset+3] & 0xff)));
		
	}
	
	/** 按小端序对长整形进行取字节**/
	public static long bytesToLongLittle(byte[] array,int offset) {

		// Little-endian counterpart of bytesToLong: array[offset] is the lowest byte.
		return ((((long) array[offset+3] & 0xff) << 24) 
				| (((long) array[offset+2] & 0xff) << 16) 
				| (((long) array[offset+1] & 0xff) << 8)
				| (((long) array[offset] & 0xff)));
		
	}
	/**
	 * Each character is drawn on its own from 62 digits and letters using SecureRandom; length 0
	 * returns an empty string.
	 */
	public static String getRandomString(int length){ //length表示生成字符串的长度  
	    String base = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";     
	    StringBuffer sb = new StringBuffer();   
	    Random random = new SecureRandom();     
	    int len=base.length();
	    for (int i = 0; i < length; i++) {     
	        int number = random.nextInt(len);     
	        sb.append(base.charAt(number));     
	    }     
	    return sb.toString();     
	} 
	public static String Sha1(String str) throws NoSuchAlgorithmException {
		// Turns every backslash-slash pair into a plain slash before hashing. The text is encoded
		// with the platform default charset, and the 20-byte digest comes back as 40 uppercase hex
		// characters.
		String newStr=str.replace( "\\/","/");
        MessageDigest md = MessageDigest.getInstance("SHA-1");
        md.update(newStr.getBytes());
        byte []  bs=md.digest();
        String result1= BytesToHexString(bs, 0, bs.length);
         
        return result1;
    }
	/** 计算SHA1值* */
	public static String Sha1(byte[] str) throws NoSuchAlgorithmException {
		MessageDigest md = MessageDigest.getInstance("SHA-1");
		md.update(str);
        byte []  bs=md.digest();
        String result1= BytesToHexString(bs, 0, bs.length);
         
        return result1;
    }
	/** 计算SHA1值返回字节数组**/
	public static byte[] Sha1toBytes(byte[] str) throws NoSuchAlgorithmException {
       MessageDigest md = MessageDigest.getInstance("SHA-1");
       md.update(str);
       return md.digest();
   }
	
	/** 32位 **/
	public static long RSHash(byte[] str,int strLen){
		long hash = 0;

		for (int i = 0; i < strLen; i++) {

		        long h = hash & 0xffffffffL;
		        hash = PubTools.byteToInt(str[i]) + ((h << 6) & 0xffffffffL) + ((h << 16) & 0xffffffffL) - h;
		    }

		    return hash & 0xffffffffL;
		}
	/*****32位*****/
	public static long APHash(byte[] str){
		// Delegates to Hash.APHash.
		return Hash.APHash(str);
	}
	
	/**
	 * Mixes each unsigned byte into an int. Even indexes XOR in (hash<<7)^ch^(hash>>3), odd
	 * indexes the complement of (hash<<11)^ch^(hash>>5). Overflow wraps, >> keeps the sign, and an
	 * empty array gives 0. For {1}: hash = 0 ^ (0^1^0) = 1.
	 */
	public static int APHashInt(byte[] strbyte){
		int hash = 0;
		int i;
        for (i=0; i<strbyte.length; i++)
        {
            int ch=byteToInt(strbyte[i]);
            if ((i & 1) == 0)
            {
                hash ^= ((hash << 7) ^ ch ^ (hash >> 3));
            }
            else
            {
                hash ^= (~((hash << 11) ^ ch ^ (hash >> 5)));
            }
        }
        return hash;
}
	
	/** 随机长整数 **/
	public static long getRandomLong(int length){ //length表示生成字符串的长度  
	    // Digits come only from 1-9, so the number always has exactly length digits. Length 0
	    // makes Long.valueOf throw NumberFormatException, and above 18 digits the value may not
	    // fit in a long.
	    String base = "123456789";     
	    StringBuffer sb = new StringBuffer();   
	    Random random = new SecureRandom();     
	    int len=base.length();
	    for (int i = 0; i < length; i++) {     
	        int number = random.nextInt(len);     
	        sb.append(base.charAt(number));     
	    }     
	    return Long.valueOf(sb.toString());     
	} 
	public static byte[] AesBuWei(byte[] PlainText)
    {
		// Pads to the next multiple of 16 with bytes counting up from 1, so 13 bytes get 01 02 03
		// appended. A length that is already a multiple of 16, including 0, is returned as a copy
		// with no padding.
		int x = 16 - (PlainText.length % 16);
        if (x == 16) x = 0;
        byte[] destText = new byte[PlainText.length + x];
         System.arraycopy( PlainText, 0, destText, 0, PlainText.length );
         for (int i=PlainText.length;i<destText.length;i++)
         {
             destText[i] = (byte)(i - PlainText.length + 1);
         }
         return destText;
	}
	public static byte[] getBytesFromFile(File f) {
		if (f == null) {
			return null;
		}
		try {
			// Reads in 1000-byte chunks into a growing buffer; any IOException, a missing file
			// included, gives null, as does a null file.
			FileInputStream stream = new FileInputStream(f);
			ByteArrayOutputStream out = new ByteArrayOutputStream(1000);
			byte[] b = new byte[1000];
			int n;
			while ((n = stream.read(b)) != -1) {
				out.write(b, 0, n);

			}
			stream.close();
			out.close();
			return out.toByteArray();
		} catch (IOException e) {
		}
		return null;
	}
	/**字符串AES加密
	 * ***/
	public static String AESEncrypt(String text) {
		try {
			byte[] content;
			byte[] tmp;
			// Encrypts the UTF-8 bytes without padding them here, then hex-encodes the result; any
			// exception is printed and null is returned.
			content = text.getBytes("utf-8");
			tmp = "0000000000000000".getBytes("utf-8");
			byte[] key = new byte[16];
			// Copies at most 16 bytes of the fixed string into the 16-byte key; any key bytes left
			// unfilled stay 0.
			if (tmp.length >= 16) {
				for (int i = 0; i < 16; i++) {
					key[i] = tmp[i];
				}
			} else {
				for (int i = 0; i < tmp.length; i++) {
					key[i] = tmp[i];

				}
			}
			tmp = null;
			content = AES.Encrypt(content, key);
			return BytesToHexString(content);
			
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
	/**字符串AES解密
	 * ***/
	public static String AESDecrypt(String text) {

		try {
			byte[] content;
			byte[] tmp;
			tmp = "0000000000000000".getBytes("utf-8");
			// hexStringToBytes gives null for empty or odd-length text; on any failure in decoding
			// or decrypting, the original text is returned unchanged.
			content = hexStringToBytes(text);
			byte[] key = new byte[16];
			if (tmp.length >= 16) {
				for (int i = 0; i < 16; i++) {
					key[i] = tmp[i];
				}
			} else {
				for (int i = 0; i < tmp.length; i++) {
					key[i] = tmp[i];

				}
			}
			tmp = null;
			content = AES.Decrypt(content, key);
			return new String(content, "utf-8");
		} catch (Exception e) {
			return text;
			
		}
	}
	
	/**AES加密
	 * ***/
	public static String AESEncrypt(byte[] content,byte[] key) {
		
		// Prints the key length to standard output on every call.
		System.out.println("------AOAO--key.length--"+key.length);
		try {
			// Zero-fills the input up to a multiple of 16, so 20 bytes become 32; an exact
			// multiple is encrypted as it is. Errors return an empty string, not null.
			if (content.length % 16 > 0) {
				byte[] tmp = content;
				content = new byte[tmp.length + 16 - tmp.length % 16];
				System.arraycopy(tmp, 0, content, 0, tmp.length);
				for (int i = 0; i < 16 - tmp.length % 16; i++) {
					content[tmp.length + i] = 0;
					
				}
			}
			content = AES.Encrypt(content, key);
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
		return BytesToHexString(content, 0,content.length);
	}
	
	/**AES加密
	 * ***/
	public static byte[] AESEncryptBytes(byte[] content, byte[] keyByte) {
		
		try {
			// Uses the same zero padding as AESEncrypt but returns raw bytes, or null on error;
			// AESDecryptBytes strips this padding.
			if (content.length % 16 > 0) {
				byte[] tmp = content;
				content = new byte[tmp.length + 16 - tmp.length % 16];
				System.arraycopy(tmp, 0, content, 0, tmp.length);
				for (int i = 0; i < 16 - tmp.length % 16; i++) {
					content[tmp.length + i] = 0;
				}
			}
			return AES.Encrypt(content, keyByte);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
	
	/**AES解密
	 * ***/
	public static byte[] AESDecryptBytes(byte[] content, byte[] keyByte) {

		try {
			content = AES.Decrypt(content, keyByte);
			int i;
			// Counts trailing zero bytes, stopping at 16, then removes them. Every trailing zero,
			// padding or data, is stripped up to that limit: 20 trailing zeros leave 4.
			for (i = 0; i < content.length && content[content.length - 1 - i] == 0; i++) {
				if (i >= 16) {
					break;
				}
			}
			if (i > 0) {
				byte[] tmp = content;
				content = new byte[tmp.length - i];
				System.arraycopy(tmp, 0, content, 0, content.length);
				tmp = null;
			}
			return content;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
	/**AES解密
	 * ***/
	public static  String AESDecrypt(byte[] content,byte[] key) {
		try {
			
			// Returns the decrypted bytes as hex with any padding left in place; failures give an
			// empty string.
			content=AES.Decrypt(content, key);
			return BytesToHexString(content, 0,content.length);
		} catch (Exception e) {
			e.printStackTrace();
			return "";
			
		}
	}
	 /**int转换为单字节数组****/
    public static byte[] int8ToBytes(int src)
	{
		byte[] a=new byte[]{ 
				int8ToByte(src)
				};
		
		return a;
		
	}
    public static byte int8ToByte(int src){
    	 byte[] result = new byte[1];   
         // Keeps only the low 8 bits, so 300 becomes 0x2C.
         result[0] = (byte)(src & 0xFF);  
         return result[0];
    }
    
    public static String randomNumber(int number) {

          StringBuffer buf  =  new StringBuffer();
          SecureRandom random = new SecureRandom();
          // Each digit 0-9 is drawn separately, so leading zeros are possible and the string
          // always has exactly number digits.
          for(int i = 0; i < number; i++) {
                buf = buf.append(random.nextInt(10));
          }
          return buf.toString();
    }
    
    public static byte[] getRandomBytes() {
        // Returns 8 fresh bytes from a new SecureRandom on each call.
        byte[] xxx = new byte[8];
        new SecureRandom().nextBytes(xxx);
        return xxx;
    }
    public static byte[] getRandomBytes(int len) {
        byte[] xxx = new byte[len];
        new SecureRandom().nextBytes(xxx);
        return xxx;
    }
    
    public static long longFrom8Bytes(byte[] b, int offset, boolean isLittleEndian) {
        long ret = 0;
        for (int i = 0; i < 8; i++) {
            // c is the byte's position in the result: byte i lands at bits 8*i when little-endian
            // and at 8*(7-i) otherwise. The mask strips the sign bits a negative byte spreads when
            // widened to long. Big-endian bytes ending 0x01,0x00 give 256.
            int c = isLittleEndian ? i : 7 - i;
            ret |= (((long) b[offset + i] << (c << 3)) & (0xFFL << (c << 3)));
        }
        return ret;
    }

    public static byte[] longToBytes(long value) {
        byte[] bytes = new byte[8];
        for (int i = 0; i < 8; i++) {
            // Writes the least significant byte first, which is why longTo4BytesLittle keeps the
            // low 32 bits by taking the first four bytes.
            bytes[i] = (byte) ((value >> (8 * i)) & 0xFF);
        }
        return bytes;
    }
    public static byte[] longTo4BytesLittle(long value) {
        return subByte(longToBytes(value), 0, 4);
    }

    public static byte[] intToBytes(int src){
    	byte[] result = new byte[4];   
        // Little-endian: 0x01020304 becomes {0x04,0x03,0x02,0x01}.
        result[0] = (byte)(src & 0xFF);  
        result[1] = (byte)((src >> 8) & 0xFF);  
        result[2] = (byte)((src >> 16) & 0xFF);  
        result[3] = (byte)((src >> 24) & 0xFF);  
        return result;
   }
    public static byte[] int16ToBytes(int src){
    	byte[] result = new byte[2];   
        // Low byte first; bits above 16 are dropped.
        result[0] = (byte)(src & 0xFF);  
        result[1] = (byte)((src >> 8) & 0xFF);  
        
        return result;
   }
    
    public static byte[] int16ToBytesBig(int src){
    	byte[] result = new byte[2];   
        // High byte first; bits above 16 are dropped.
        result[1] = (byte)(src & 0xFF);  
        result[0] = (byte)((src >> 8) & 0xFF);  
        
        return result;
   }
    
    public static byte[] int32ToBytesBig(int src){
    	byte[] result = new byte[4];   
    	// Big-endian: 0x01020304 becomes {0x01,0x02,0x03,0x04}.
    	result[3] = (byte)(src & 0xFF);  
        result[2] = (byte)((src >> 8) & 0xFF);  
        result[1] = (byte)((src >> 16) & 0xFF);  
        result[0] = (byte)((src >> 24) & 0xFF);  
        
        return result;
   }
    
    public static String getRandomStr(int length){ //length表示生成字符串的长度  
        // Draws from 36 characters, digits and uppercase letters only.
        String base = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ";     
        StringBuffer sb = new StringBuffer();   
        Random random = new SecureRandom();     
        int len=base.length();
        for (int i = 0; i < length; i++) {     
            int number = random.nextInt(len);     
            sb.append(base.charAt(number));     
        }     
        return sb.toString();     
    } 
    	
    	public static String randomHexString(int len) {
    	       // len random bytes give 2*len hex characters; len 0 gives null because
    	       // BytesToHexString rejects an empty array.
    	       return BytesToHexString(getRandomBytes(len));
    	}
    	
    	public static byte[] TEABuWei(byte[] PlainText)
	    {
    		// Pads to a multiple of 8 with zero bytes, the default contents of the new array, so
    		// 13 bytes become 16.
    		int x = 8 - (PlainText.length % 8);
            if (x == 8) x = 0;
            byte[] destText = new byte[PlainText.length + x];
    		 System.arraycopy( PlainText, 0, destText, 0, PlainText.length );
	         return destText;
		}
    	/** 
    	 * 字节数组浅拷贝子数组
    	 * bytes			需要截取的源数据
    	 * iStart 			开始位置
    	 * iLen				长度
    	 * return 			子数组
    	 */ 
    	public static byte[] subByte(byte[] bytes, int iStart, int iLen) {
    		byte[] bNew = new byte[iLen];
    		// Throws IndexOutOfBoundsException if iStart+iLen runs past the end of bytes, and
    		// NegativeArraySizeException for a negative iLen.
    		System.arraycopy(bytes, iStart, bNew, 0, iLen);
    		return bNew;

    	}
    	public static int get10ParamFrom16(String hexStr, int iS, int iCount) { 
    		// 16进制子串转10进制
    		String keysub = hexStr.substring(iS, iCount);
    		// iCount is passed to substring as an end index, not a length: "00FF10" with 2 and 4
    		// takes "FF" and gives 255. intValue keeps only the low 32 bits of a longer hex run.
    		return new BigInteger(keysub, 16).intValue();
    	}
    	
    	   public static byte[] concat( byte[]... arrays )
    	    {
    	      // The first pass sums the lengths so the result is allocated once; the second copies
    	      // each array in argument order. A null element throws NullPointerException.
    	      int size = 0;

    	      for( byte[] a : arrays )
    	      {	size += a.length; }

    	      byte[] all = new byte[size];
    	      int position = 0;

    	      for( byte[] a : arrays )
    	      {
    	         System.arraycopy( a, 0, all, position, a.length );
    	         position += a.length;
    	      }

    	      return all;
    	   }
}
