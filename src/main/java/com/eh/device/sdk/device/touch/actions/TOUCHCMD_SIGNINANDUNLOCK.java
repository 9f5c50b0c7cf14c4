/*
 * Builds the encrypted sign-in-and-unlock command for a touch lock and parses its reply into a
 * matching result class. toCommand sets a new sign-in random, the local time bytes and a new
 * header random, then lays out a plaintext buffer. It builds a 16-byte AES key from the session
 * keys and that header random, encrypts the buffer into _data and calls the parent's toCommand(2).
 * The result class only forwards its constructors to the parent.
 */
package com.eh.device.sdk.device.touch.actions;

import com.eh.device.sdk.devfw.DeviceObject;
import com.eh.device.sdk.devfw.LOCKCMD;
import com.eh.device.sdk.devfw.Lock2CObject;
import com.eh.device.sdk.devfw.LockSessionObject;
import com.eh.device.sdk.devfw.actions.lock2c.LOCK2CCMD_SIGNINANDUNLOCK;
import com.eh.device.sdk.devfw.cache.AppCache;
import com.eh.device.sdk.devfw.results.RESULT;
import com.eh.device.sdk.devfw.util.AES;
import com.eh.device.sdk.devfw.util.SXLTools;
import com.eh.device.sdk.devfw.util.StringUtil;

import java.util.Calendar;
import java.util.TimeZone;

public class TOUCHCMD_SIGNINANDUNLOCK extends LOCK2CCMD_SIGNINANDUNLOCK
{		
	private final String TAG = "TOUCHCMD_SIGNINANDUNLOCK";
	
    public TOUCHCMD_SIGNINANDUNLOCK(DeviceObject device, DeviceObject user)
    {
        super(device,user);
    }
    
    public byte[] toCommand()
    {
       	// Regenerated on every call; bytes 7 down to 4 land in dest[4..7].
       	this._signinrandoma = SXLTools.getRandomLong(9);
       	
       	// The clock follows the zone that AppCache stores for curr_acount_id, if that entry is
       	// non-empty; otherwise the default zone applies.
       	Calendar cal = Calendar.getInstance();
       	if(!StringUtil.isEmptyString(AppCache.timeZoneIdMap.get(AppCache.curr_acount_id))) {
    		cal.setTimeZone(TimeZone.getTimeZone(AppCache.timeZoneIdMap.get(AppCache.curr_acount_id)));
    	}
        // The order is second first, year last. Calendar's zero-based MONTH gets +1, YEAR is
        // stored minus 2000 so it fits a byte, and DAY_OF_WEEK gives 1 for Sunday through 7.
        _datetime[6] = (byte)(cal.get(Calendar.YEAR)-2000);
        _datetime[5] = (byte)(cal.get(Calendar.MONTH)+1);
        _datetime[4] = (byte)(cal.get(Calendar.DAY_OF_MONTH));
        _datetime[3] = (byte)(cal.get(Calendar.DAY_OF_WEEK));
        _datetime[2] = (byte)(cal.get(Calendar.HOUR_OF_DAY));
        _datetime[1] = (byte)(cal.get(Calendar.MINUTE));
        _datetime[0] = (byte)(cal.get(Calendar.SECOND));

    	((LOCKCMD.LOCKCMDHEAD)_header).setRandom(SXLTools.getRandomLong(9));
		
		// getDatalen must be at least 48 here, since writes reach dest[47]; Java zero-fills the
		// rest.
		byte[] dest=new byte[((LOCKCMD.LOCKCMDHEAD)_header).getDatalen()];
		// An empty code becomes 0; a non-numeric one makes Long.parseLong throw
		// NumberFormatException before anything is encrypted.
		byte[] unlockpwdbytes = SXLTools.longToBytes(StringUtil.isEmptyString(_unlockpwd)?0:Long.parseLong(_unlockpwd));
		dest[0] = unlockpwdbytes[7];
		dest[1] = unlockpwdbytes[6];
		dest[2] = unlockpwdbytes[5];
		if(!StringUtil.isEmptyString(_unlockpwd)) {
			// The length sits in the high nibble. For example, code "8642" gives 4<<4 = 0x40 ORed
			// with the low nibble of unlockpwdbytes[4]. A 16-digit code wraps to 0 after the byte
			// cast.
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
		
		
		// Key layout: common key A, common key B, the header random set just above, and org key A,
		// each contributing bytes 7 down to 4. The header random must therefore already be set.
		byte[] enkey = new byte[16];
		byte[] commonkeyabytes = SXLTools.longToBytes(((LockSessionObject)_ddeviceobject.getSessionobject()).getCommonKeyA());
		enkey[0] = commonkeyabytes[7];
		enkey[1] = commonkeyabytes[6];
		enkey[2] = commonkeyabytes[5];
		enkey[3] = commonkeyabytes[4];
		byte[] commonkeybbytes = SXLTools.longToBytes(((LockSessionObject)_ddeviceobject.getSessionobject()).getCommonKeyB());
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
			// Type 2 only: a 16-byte block encrypted with the same key goes into dest[17..32]. It
			// holds the BCST random slice, the operation object, the time bytes and fixed 1 to 4;
			// otherwise those 16 bytes stay zero.
			byte[] unlockpwds = new byte[16];				
			((Lock2CObject)_ddeviceobject).getBCSTRandom();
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
				// If Encrypt throws, the trace is printed and dest[17..32] remain zero.
				System.arraycopy(AES.Encrypt(unlockpwds, enkey), 0, dest, 17, 16);
			} catch (Exception e) {
				e.printStackTrace();
			}    					
		}
		// Constant filler bytes 1 to 15 pad out the 48-byte plaintext.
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
			// Encrypts all of dest with enkey; if this throws, _data is left unchanged.
			_data = AES.Encrypt(dest, enkey);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The parent's toCommand, called with 2, builds the final frame.
		return super.toCommand(2);
    }

    public LOCKCMD.RESULTLOCKCMD toResult(byte[] arr) {
        // Ties each reply to this command through the touch-specific result class.
        return new RESULT_TOUCHCMD_SIGNINANDUNLOCK(this, arr);
    }

    public static class RESULT_TOUCHCMD_SIGNINANDUNLOCK extends LOCK2CCMD_SIGNINANDUNLOCK.RESULT_LOCK2CCMD_SIGNINANDUNLOCK {
    	private final String TAG = "RESULT_TOUCHCMD_SIGNINANDUNLOCK";

        protected long _rollcode;
        protected long _otcfactor1;
        protected long _otcfactor2;
        protected long _signinrandomb;
        protected byte _sid;
        protected byte _userid;
        protected byte _role;
        protected byte _unlockresult;
        protected long _newrandom;
        
        /**
         * Leaves every field at its Java default of 0.
         */
        public RESULT_TOUCHCMD_SIGNINANDUNLOCK() {
		}

		public RESULT_TOUCHCMD_SIGNINANDUNLOCK(int err, String errstring) {
			 super(err, errstring);
		}
		
		public RESULT_TOUCHCMD_SIGNINANDUNLOCK(RESULT errresult) {
			super(errresult);
		}
		
        public RESULT_TOUCHCMD_SIGNINANDUNLOCK(TOUCHCMD_SIGNINANDUNLOCK cmd, byte[] arr) {
        	 // All parsing of arr is done by the parent result constructor.
        	 super(cmd, arr);
        }

    }
}
