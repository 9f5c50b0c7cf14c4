/*
 * Builds the encrypted sign-in command for a touch lock and turns replies into a matching result
 * type. toCommand fills a plaintext buffer and derives a 16-byte AES key from the session keys and
 * a newly set header random. It encrypts the buffer into the inherited _data and passes framing to
 * the parent's toCommand(2). toResult wraps replies in RESULT_TOUCHCMD_SIGNIN, whose constructors
 * all forward to the parent result.
 */
package com.eh.device.sdk.device.touch.actions;

import com.eh.device.sdk.devfw.DeviceObject;
import com.eh.device.sdk.devfw.LOCKCMD;
import com.eh.device.sdk.devfw.Lock2CObject;
import com.eh.device.sdk.devfw.LockSessionObject;
import com.eh.device.sdk.devfw.actions.lock2c.LOCK2CCMD_SIGNIN;
import com.eh.device.sdk.devfw.actions.lock2c.LOCK2CCMD_SIGNINANDUNLOCK;
import com.eh.device.sdk.devfw.cache.AppCache;
import com.eh.device.sdk.devfw.results.RESULT;
import com.eh.device.sdk.devfw.util.AES;
import com.eh.device.sdk.devfw.util.SXLTools;
import com.eh.device.sdk.devfw.util.StringUtil;

import java.util.Calendar;
import java.util.TimeZone;

public class TOUCHCMD_SIGNIN extends LOCK2CCMD_SIGNIN {
	 private final String TAG = "LOCK2CCMD_SIGNIN";
	 
	 /**
	  * 构造函数
	  */
	 public TOUCHCMD_SIGNIN(DeviceObject device, DeviceObject user)
	 {
		super(device,user);
	 }
	 
	 /**
	  * 生产命令
	  */
	 public byte[] toCommand()
	 {
		// A fresh sign-in random is drawn on every call, and bytes 7 down to 4 of it go into
		// dest[4..7], so no two built commands are alike.
		_signinrandoma = SXLTools.getRandomLong(9);
		
		// Uses the current account's time zone when AppCache maps one for curr_acount_id;
		// otherwise Calendar keeps the JVM default zone.
		Calendar cal = Calendar.getInstance();
		if(!StringUtil.isEmptyString(AppCache.timeZoneIdMap.get(AppCache.curr_acount_id))) {
			cal.setTimeZone(TimeZone.getTimeZone(AppCache.timeZoneIdMap.get(AppCache.curr_acount_id)));
		}
	    // The seven time bytes run from second up to year. YEAR-2000 fits in one byte, MONTH is
	    // zero-based in Calendar so +1 makes January 1, and DAY_OF_WEEK runs from 1 (Sunday) to 7.
	    _datetime[6] = (byte)(cal.get(Calendar.YEAR)-2000);
	    _datetime[5] = (byte)(cal.get(Calendar.MONTH)+1);
	    _datetime[4] = (byte)(cal.get(Calendar.DAY_OF_MONTH));
	    _datetime[3] = (byte)(cal.get(Calendar.DAY_OF_WEEK));
	    _datetime[2] = (byte)(cal.get(Calendar.HOUR_OF_DAY));
	    _datetime[1] = (byte)(cal.get(Calendar.MINUTE));
	    _datetime[0] = (byte)(cal.get(Calendar.SECOND));

		_unlockrandom = ((Lock2CObject)_ddeviceobject).getBCSTRandom();
		
		((LOCKCMD.LOCKCMDHEAD)_header).setRandom(SXLTools.getRandomLong(9));

		// Sized by the header's data length, which must be at least 48 because indices up to 47
		// are written; bytes left unfilled stay zero.
		byte[] dest=new byte[((LOCKCMD.LOCKCMDHEAD)_header).getDatalen()];
		// An empty _unlockpwd packs as 0; otherwise it must parse as a long, or Long.parseLong
		// throws NumberFormatException.
		byte[] unlockpwdbytes = SXLTools.longToBytes(StringUtil.isEmptyString(_unlockpwd)?0:Long.parseLong(_unlockpwd));
		dest[0] = unlockpwdbytes[7];
		dest[1] = unlockpwdbytes[6];
		dest[2] = unlockpwdbytes[5];
		if(!StringUtil.isEmptyString(_unlockpwd)) {
			// The high nibble holds the code's length. For example, "123456" has length 6, so 6<<4
			// = 0x60 is ORed over the low nibble of unlockpwdbytes[4]. Only the length mod 16
			// survives the cast, so a length of 16 gives 0.
			dest[3] = (byte)((unlockpwdbytes[4]&0x0F)|((byte)(_unlockpwd.length()<<4)&0xFF));//锁开锁码:4
		}else {
			dest[3] = (byte)((unlockpwdbytes[4]&0x0F));//锁开锁码:4
		}
		
		byte[] signinrandombytes = SXLTools.longToBytes(_signinrandoma);
		dest[4] = signinrandombytes[7];
		dest[5] = signinrandombytes[6];
		dest[6] = signinrandombytes[5];
		dest[7] = signinrandombytes[4];
		dest[8] = _opertype;
		
		System.arraycopy(_datetime, 0, dest, 9, 7);
		dest[16] = _operobject;
		
		
		// The key is four 4-byte slices, each taken as bytes 7 down to 4 of longToBytes: common
		// key A, common key B, the header random and org key A.
		byte[] enkey = new byte[16];
		byte[] commonkeyabytes = SXLTools.longToBytes(((LockSessionObject)((Lock2CObject)_ddeviceobject).getSessionobject()).getCommonKeyA());
		enkey[0] = commonkeyabytes[7];
		enkey[1] = commonkeyabytes[6];
		enkey[2] = commonkeyabytes[5];
		enkey[3] = commonkeyabytes[4];
		byte[] commonkeybbytes = SXLTools.longToBytes(((LockSessionObject)((Lock2CObject)_ddeviceobject).getSessionobject()).getCommonKeyB());
		enkey[4] = commonkeybbytes[7];
		enkey[5] = commonkeybbytes[6];
		enkey[6] = commonkeybbytes[5];
		enkey[7] = commonkeybbytes[4];
		byte[] headerrandombytes = SXLTools.longToBytes(((LOCKCMD.LOCKCMDHEAD)_header).getRandom());
		enkey[8] = headerrandombytes[7];
		enkey[9] = headerrandombytes[6];
		enkey[10] = headerrandombytes[5];
		enkey[11] = headerrandombytes[4];
		byte[] keyabytes = SXLTools.longToBytes(((LockSessionObject)_ddeviceobject.getSessionobject()).getOrgKeyA());
		enkey[12] = keyabytes[7];
		enkey[13] = keyabytes[6];
		enkey[14] = keyabytes[5];
		enkey[15] = keyabytes[4];
		
		// 开锁时单独加密一段密码
		if(_opertype==2)
		{
			// Only for operation type 2, a second 16-byte block is encrypted with the same key
			// into dest[17..32]. The block holds the BCST random slice, the operation object, the
			// seven time bytes and fixed 1 to 4. For other types those bytes stay zero.
			byte[] unlockpwds = new byte[16];				
			byte[] bcstrandombytes = SXLTools.longToBytes(((Lock2CObject)_ddeviceobject).getBCSTRandom());
			
			unlockpwds[0] = bcstrandombytes[7];
			unlockpwds[1] = bcstrandombytes[6];
			unlockpwds[2] = bcstrandombytes[5];
			unlockpwds[3] = bcstrandombytes[4];
			unlockpwds[4] = _operobject;
		    System.arraycopy(_datetime, 0, unlockpwds, 5, 7);
			unlockpwds[12] = 0x01;
			unlockpwds[13] = 0x02;
			unlockpwds[14] = 0x03;
			unlockpwds[15] = 0x04;
			try {
				// If Encrypt throws, the trace is printed and dest[17..32] keep their zeros.
				System.arraycopy(AES.Encrypt(unlockpwds, enkey), 0, dest, 17, 16);
			} catch (Exception e) {
				e.printStackTrace();
			}    					
		}
		// Fixed filler bytes 1 to 15 complete the 48-byte plaintext.
		dest[33] = (byte)0x01;
		dest[34] = (byte)0x02;
		dest[35] = (byte)0x03;
		dest[36] = (byte)0x04;
		dest[37] = (byte)0x05;
		dest[38] = (byte)0x06;
		dest[39] = (byte)0x07;
		dest[40] = (byte)0x08;
		dest[41] = (byte)0x09;
		dest[42] = (byte)0x0A;
		dest[43] = (byte)0x0B;
		dest[44] = (byte)0x0C;
		dest[45] = (byte)0x0D;
		dest[46] = (byte)0x0E;
		dest[47] = (byte)0x0F;
		try {
			// The whole buffer is encrypted with the same key; if this throws, _data keeps
			// whatever it held before.
			_data = AES.Encrypt(dest, enkey);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return super.toCommand(2);
	 }
	 
	 /**
	  * 解析
	  */
	 public LOCKCMD.RESULTLOCKCMD toResult(byte[] arr)
     {
		// Replies are parsed through the touch result type, so callers receive a
		// RESULT_TOUCHCMD_SIGNIN.
		return new RESULT_TOUCHCMD_SIGNIN(this, arr);
     }

	 /**
	  * 结果定义
	  */
     public static class RESULT_TOUCHCMD_SIGNIN extends LOCK2CCMD_SIGNIN.RESULT_LOCK2CCMD_SIGNIN
     {
    	 private final String TAG = "TOUCHCMD_SIGNIN";
         public RESULT_TOUCHCMD_SIGNIN(int err, String errstring)
         {
        	 super(err,errstring);
         }
         /**
          * Copies only the error code and text from the given RESULT.
          */
         public RESULT_TOUCHCMD_SIGNIN(RESULT result)
         {
        	 super(result.getErrCode(),result.getErrText());
         }
         public RESULT_TOUCHCMD_SIGNIN(LOCK2CCMD_SIGNINANDUNLOCK cmd, byte[] arr)
         {
        	 // Both byte-array constructors leave all parsing of arr to the parent result.
        	 super(cmd,arr);
         }
         public RESULT_TOUCHCMD_SIGNIN(TOUCHCMD_SIGNIN cmd, byte[] arr)
         {
        	 super(cmd,arr);
         }
     }
 }
