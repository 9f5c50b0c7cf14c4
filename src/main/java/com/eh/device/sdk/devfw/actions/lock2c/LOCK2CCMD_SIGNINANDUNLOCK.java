/*
 * Builds and parses the sign-in-and-unlock exchange with a second-generation lock. toCommand
 * stamps the current time, packs the unlock password, a fresh sign-in random and an inner block
 * tied to the lock's BCST random into a 48-byte body, and AES-encrypts it with a key made from the
 * session's common and org keys plus the header random. The nested result class decrypts the reply
 * with a matching key and checks a fixed marker. It then writes the lock's new BCST random, the
 * session ID, random B, OTC factors and roll code back into the shared Lock2CObject and
 * LockSessionObject. It also persists the key material through DataUtils. toCommand must run
 * before the reply is parsed, because parsing reads getSigninRandomA and getUnlockpwd from this
 * command.
 */
package com.eh.device.sdk.devfw.actions.lock2c;

import com.eh.device.sdk.devfw.DeviceObject;
import com.eh.device.sdk.devfw.LOCK2CACTION;
import com.eh.device.sdk.devfw.LOCKCMD;
import com.eh.device.sdk.devfw.Lock2CObject;
import com.eh.device.sdk.devfw.LockSessionObject;
import com.eh.device.sdk.devfw.cache.AppCache;
import com.eh.device.sdk.devfw.model.vo.DeviceRollCodeVo;
import com.eh.device.sdk.devfw.results.RESULT;
import com.eh.device.sdk.devfw.util.AES;
import com.eh.device.sdk.devfw.util.DataUtils;
import com.eh.device.sdk.devfw.util.LogEx;
import com.eh.device.sdk.devfw.util.SXLTools;
import com.eh.device.sdk.devfw.util.StringUtil;

import java.util.Calendar;
import java.util.TimeZone;

public class LOCK2CCMD_SIGNINANDUNLOCK extends LOCKCMD {
   private final String TAG = "LOCK2CCMD_SIGNINANDUNLOCK";
   protected byte _operobject;
   protected long _signinrandoma;
   /**
    * Snapshot of the lock's BCST random taken at build time; the inner block reads getBCSTRandom
    * again rather than this field.
    */
   protected long _unlockrandom;
   protected String _unlockpwd;
   /**
    * Seven-byte time stamp, filled in reverse order: index 0 is seconds and index 6 is the year
    * offset.
    */
   protected byte[] _datetime;
   /**
    * Both constructors set this to 2, and toCommand only builds the encrypted inner block when it
    * equals 2.
    */
   protected byte _opertype;

   public LOCK2CCMD_SIGNINANDUNLOCK() {
      this._datetime = new byte[7];
      this._opertype = 2;
   }

   public LOCK2CCMD_SIGNINANDUNLOCK(DeviceObject sourceObj, DeviceObject destinationObj) {
      super(LOCK2CACTION.CMD_SIGNIN, sourceObj, destinationObj);
      this._datetime = new byte[7];
      this._opertype = 2;
      // 48 bytes is three 16-byte AES blocks. SID -1 is sent because no session ID exists before
      // sign-in.
      this.BODYDATALEN = 48;
      ((LOCKCMD.LOCKCMDHEAD)this._header).setDatalen(this.BODYDATALEN);
      ((LOCKCMD.LOCKCMDHEAD)this._header).setSID((byte) -1);
      this._opertype = 2;
   }

   public void setUnlockpwd(String pwd) {
      // The password is later parsed with Long.parseLong, so it must be decimal digits or empty.
      this._unlockpwd = pwd;
      System.out.println("------AOAO---_unlockpwd----"+(StringUtil.isEmptyString(_unlockpwd) ? "" : "****"));
   }

   @Override
   public byte[] toCommand() {
      // Random A is kept in a field so the result parser can hand it to setSession together with
      // the lock's random B.
      this._signinrandoma = SXLTools.getRandomLong(9);
      Calendar cal = Calendar.getInstance();
      // When the current account has a time zone ID in AppCache, the calendar uses it; otherwise
      // the device default zone applies.
      if(!StringUtil.isEmptyString(AppCache.timeZoneIdMap.get(AppCache.curr_acount_id))){
         cal.setTimeZone(TimeZone.getTimeZone(AppCache.timeZoneIdMap.get(AppCache.curr_acount_id)));
      }
      // Year is stored as year minus 2000, so it fits a signed byte up to 2127. Month becomes
      // 1-based, DAY_OF_WEEK is stored as Calendar numbers it (Sunday is 1), and hour is 0 to 23.
      this._datetime[6] = (byte)(cal.get(1) - 2000);
      this._datetime[5] = (byte)(cal.get(2) + 1);
      this._datetime[4] = (byte)cal.get(5);
      this._datetime[3] = (byte)cal.get(7);
      this._datetime[2] = (byte)cal.get(11);
      this._datetime[1] = (byte)cal.get(12);
      this._datetime[0] = (byte)cal.get(13);

      this._unlockrandom = ((Lock2CObject)this._ddeviceobject).getBCSTRandom();
      ((LOCKCMD.LOCKCMDHEAD)this._header).setRandom(SXLTools.getRandomLong((byte)9));
      byte[] keybuffer = null;
      // Sized from the header's datalen, which the constructor set to 48.
      byte[] bodydata = new byte[((LOCKCMD.LOCKCMDHEAD)this._header).getDatalen()];
      long temp = 0L;
      // An empty password is sent as 0. Non-numeric text makes parseLong throw
      // NumberFormatException out of toCommand.
      if (!StringUtil.isEmptyString(this._unlockpwd)) {
         temp = Long.parseLong(this._unlockpwd);
      }
      keybuffer = SXLTools.longToBytes(temp);
      // Only elements 7 down to 4 of the eight-byte array go on the wire, so four bytes per value
      // are sent.
      bodydata[0] = keybuffer[7];
      bodydata[1] = keybuffer[6];
      bodydata[2] = keybuffer[5];
      bodydata[3] = keybuffer[4];
      keybuffer = SXLTools.longToBytes(this._signinrandoma);
      bodydata[4] = keybuffer[7];
      bodydata[5] = keybuffer[6];
      bodydata[6] = keybuffer[5];
      bodydata[7] = keybuffer[4];
      // Body layout: 0-3 password, 4-7 random A, 8 opertype, 9-15 time stamp, 16 operobject, 17-32
      // inner block, 33-47 filler.
      bodydata[8] = this._opertype;
      System.arraycopy(this._datetime, 0, bodydata, 9, 7);
      System.out.println("------AOAO--_operobject--"+_operobject);
      bodydata[16] = this._operobject;
      // The 16-byte key is common key A, common key B, header random and org key A, four bytes
      // each. The reply parser rebuilds the same order.
      keybuffer = new byte[16];
      byte[] temprate_keybuffer = null;
      temprate_keybuffer = SXLTools.longToBytes(((LockSessionObject)this._ddeviceobject.getSessionobject()).getCommonKeyA());
      keybuffer[0] = temprate_keybuffer[7];
      keybuffer[1] = temprate_keybuffer[6];
      keybuffer[2] = temprate_keybuffer[5];
      keybuffer[3] = temprate_keybuffer[4];
      temprate_keybuffer = SXLTools.longToBytes(((LockSessionObject)this._ddeviceobject.getSessionobject()).getCommonKeyB());
      keybuffer[4] = temprate_keybuffer[7];
      keybuffer[5] = temprate_keybuffer[6];
      keybuffer[6] = temprate_keybuffer[5];
      keybuffer[7] = temprate_keybuffer[4];
      // The header random was set just above, so the key changes with every frame.
      temprate_keybuffer = SXLTools.longToBytes(((LOCKCMD.LOCKCMDHEAD)this._header).getRandom());
      keybuffer[8] = temprate_keybuffer[7];
      keybuffer[9] = temprate_keybuffer[6];
      keybuffer[10] = temprate_keybuffer[5];
      keybuffer[11] = temprate_keybuffer[4];
      temprate_keybuffer = SXLTools.longToBytes(((LockSessionObject)this._ddeviceobject.getSessionobject()).getOrgKeyA());
      keybuffer[12] = temprate_keybuffer[7];
      keybuffer[13] = temprate_keybuffer[6];
      keybuffer[14] = temprate_keybuffer[5];
      keybuffer[15] = temprate_keybuffer[4];
      if (this._opertype == 2) {
         // Inner block: BCST random in bytes 0-3, operobject in 4, the time stamp in 5-11 and the
         // constant 1,2,3,4 in 12-15. It is encrypted with the same key as the outer body.
         byte[] temp_data = new byte[16];
         temprate_keybuffer = SXLTools.longToBytes(((Lock2CObject)this._ddeviceobject).getBCSTRandom());
         temp_data[0] = temprate_keybuffer[7];
         temp_data[1] = temprate_keybuffer[6];
         temp_data[2] = temprate_keybuffer[5];
         temp_data[3] = temprate_keybuffer[4];
         temp_data[4] = this._operobject;
         System.arraycopy(this._datetime, 0, temp_data, 5, 7);
         temp_data[12] = 1;
         temp_data[13] = 2;
         temp_data[14] = 3;
         temp_data[15] = 4;

         try {
            // If encryption throws, bodydata 17-32 stay zero and the build continues.
            temp_data = AES.Encrypt(temp_data, keybuffer);
            System.arraycopy(temp_data, 0, bodydata, 17, 16);
         } catch (Exception e) {
            e.printStackTrace();
         }
      }

      // Bytes 33-47 are filled with 1 to 15 so the body fills exactly three AES blocks.
      bodydata[33] = 1;
      bodydata[34] = 2;
      bodydata[35] = 3;
      bodydata[36] = 4;
      bodydata[37] = 5;
      bodydata[38] = 6;
      bodydata[39] = 7;
      bodydata[40] = 8;
      bodydata[41] = 9;
      bodydata[42] = 10;
      bodydata[43] = 11;
      bodydata[44] = 12;
      bodydata[45] = 13;
      bodydata[46] = 14;
      bodydata[47] = 15;
      try {
         // If this throws, _data is not assigned by this call, and super.toCommand still runs.
         this._data = AES.Encrypt(bodydata, keybuffer);
      } catch (Exception e) {
         e.printStackTrace();
      }

      return super.toCommand((byte)2);
   }

   @Override
   public LOCKCMD.RESULTLOCKCMD toResult(byte[] data) {
      // The result keeps a reference to this command, which the parser needs for random A, the
      // password and the device object.
      return new RESULT_LOCK2CCMD_SIGNINANDUNLOCK(this, data);
   }
   public byte getOperobject() {
      return this._operobject;
   }

   public long getSigninRandomA() {
      return this._signinrandoma;
   }

   public long getUnlockRandom() {
      return this._unlockrandom;
   }

   public String getUnlockpwd() {
      return this._unlockpwd;
   }

   public void setOperobject(byte operobject) {
      this._operobject = operobject;
   }

   /**
    * Reply to the sign-in-and-unlock command. A successful parse updates shared session and device
    * state besides returning a RESULT.
    */
   public static class RESULT_LOCK2CCMD_SIGNINANDUNLOCK extends LOCKCMD.RESULTLOCKCMD {
      private final String TAG = "RESULT_LOCK2CCMD_SIGNINANDUNLOCK";
      protected long _signinrandomb;
      protected byte _sid;
      protected byte _role;
      protected long _otcfactor1;
      protected long _otcfactor2;
      protected long _rollcode;
      protected byte _userid;
      protected byte _unlockresult;
      protected long _newrandom;

      public RESULT_LOCK2CCMD_SIGNINANDUNLOCK() {
      }

      public RESULT_LOCK2CCMD_SIGNINANDUNLOCK(int retcode, String errmsg) {
         super(retcode, errmsg);
      }

      public RESULT_LOCK2CCMD_SIGNINANDUNLOCK(RESULT r) {
         super(r);
      }

      public RESULT_LOCK2CCMD_SIGNINANDUNLOCK(LOCK2CCMD_SIGNINANDUNLOCK cmd, byte[] data) {
         super(cmd, data);
      }

      @Override
      protected RESULT doParseResultValue() {
         // A nonzero return code means the body is treated as text. For example, datalen 20 with
         // 16 bytes present gives a 16-character message from those 16 bytes.
         if (((LOCKCMD.RESULTLOCKCMD.RESULTLOCKCMDHEAD)this._header).getRetCode() != 0) {
            int tmplen = ((LOCKCMD.RESULTLOCKCMD.RESULTLOCKCMDHEAD)this._header).getDatalen();
            int available = this._data == null ? 0 : this._data.length;
            tmplen = Math.max(0, Math.min(tmplen, available));
            byte[] retdata = new byte[tmplen];
            System.arraycopy(this._data, 0, retdata, 0, tmplen);
            return new RESULT(((LOCKCMD.RESULTLOCKCMD.RESULTLOCKCMDHEAD)this._header).getRetCode(), new String(retdata, 0, tmplen));
         } else {
            // The key matches the request layout, except bytes 8-11 are copied unreversed from the
            // reply header at POS_RANDOM instead of being taken from a long.
            byte[] keybuffer = new byte[16];
            byte[] tempkeybuffer = null;
            tempkeybuffer = SXLTools.longToBytes(((LockSessionObject)this._lockcmd.getDDeviceObject().getSessionobject()).getCommonKeyA());
            keybuffer[0] = tempkeybuffer[7];
            keybuffer[1] = tempkeybuffer[6];
            keybuffer[2] = tempkeybuffer[5];
            keybuffer[3] = tempkeybuffer[4];
            tempkeybuffer = SXLTools.longToBytes(((LockSessionObject)this._lockcmd.getDDeviceObject().getSessionobject()).getCommonKeyB());
            keybuffer[4] = tempkeybuffer[7];
            keybuffer[5] = tempkeybuffer[6];
            keybuffer[6] = tempkeybuffer[5];
            keybuffer[7] = tempkeybuffer[4];
            System.arraycopy(((LOCKCMD.RESULTLOCKCMD.RESULTLOCKCMDHEAD)this._header).getOrgHeader(), LOCKCMD.RESULTLOCKCMD.RESULTLOCKCMDHEAD.POS_RANDOM, keybuffer, 8, 4);
            tempkeybuffer = SXLTools.longToBytes(((LockSessionObject)this._lockcmd.getDDeviceObject().getSessionobject()).getOrgKeyA());
            keybuffer[12] = tempkeybuffer[7];
            keybuffer[13] = tempkeybuffer[6];
            keybuffer[14] = tempkeybuffer[5];
            keybuffer[15] = tempkeybuffer[4];
            byte[] rtnvalue = null;

            try {
               rtnvalue = AES.Decrypt(this._data, keybuffer);
            } catch (Exception e) {
               e.printStackTrace();
               // Code 223 reports a decryption failure together with the exception message.
               return new RESULT(223, "数据解密失败：" + e.getMessage());
            }
            if (rtnvalue != null) {
               LogEx.d(TAG, "decrypted length: " + rtnvalue.length);
               // Bytes 24-31 must read 1 to 8; this is the integrity marker. At least 32 bytes
               // must be present before any field is read.
               if (rtnvalue.length >= 32 && rtnvalue[24] == 1 && rtnvalue[25] == 2 && rtnvalue[26] == 3 && rtnvalue[27] == 4 && rtnvalue[28] == 5 && rtnvalue[29] == 6 && rtnvalue[30] == 7 && rtnvalue[31] == 8) {
                  // Each four-byte field is reversed before bytesToLong. Layout: 0-3 random B, 4
                  // SID, 5 role, 6-9 and 10-13 OTC factors, 14-17 roll code, 18 user ID, 19 unlock
                  // result, 20-23 new random.
                  this._signinrandomb = SXLTools.bytesToLong(new byte[]{rtnvalue[3], rtnvalue[2], rtnvalue[1], rtnvalue[0]}, 0);
                  this._sid = rtnvalue[4];
                  this._role = rtnvalue[5];
                  this._otcfactor1 = SXLTools.bytesToLong(new byte[]{rtnvalue[9], rtnvalue[8], rtnvalue[7], rtnvalue[6]}, 0);
                  this._otcfactor2 = SXLTools.bytesToLong(new byte[]{rtnvalue[13], rtnvalue[12], rtnvalue[11], rtnvalue[10]}, 0);
                  this._rollcode = SXLTools.bytesToLong(new byte[]{rtnvalue[17], rtnvalue[16], rtnvalue[15], rtnvalue[14]}, 0);
                  this._userid = rtnvalue[18];
                  this._unlockresult = rtnvalue[19];
                  this._newrandom = SXLTools.bytesToLong(new byte[]{rtnvalue[23], rtnvalue[22], rtnvalue[21], rtnvalue[20]}, 0);
                  // The new random replaces the lock's BCST random, so the next sign-in builds its
                  // inner block from it. setSession then combines both randoms, the factors, the
                  // roll code and the password into the session.
                  System.out.println("------AOAO--解析--"+_newrandom);

                  // 返回新的不可预知随机数
                  ((Lock2CObject)this._lockcmd.getDDeviceObject()).setNewBCSTRandom(this._newrandom);

                  // 设置会话参数信息
                  ((LockSessionObject)this._lockcmd.getDDeviceObject().getSessionobject()).setSession(this._sid, ((LOCK2CCMD_SIGNINANDUNLOCK)this._lockcmd).getSigninRandomA(), this._signinrandomb, this._otcfactor1, this._otcfactor2, this._rollcode, ((LOCK2CCMD_SIGNINANDUNLOCK)this._lockcmd).getUnlockpwd());

                  // Persists org keys A and B, both OTC factors and the roll code, keyed by the
                  // device ID.
                  DeviceRollCodeVo vo = new DeviceRollCodeVo();
                  vo.setOrgKeyA(((LockSessionObject)this._lockcmd.getDDeviceObject().getSessionobject()).getOrgKeyA());
                  vo.setOrgKeyB(((LockSessionObject)this._lockcmd.getDDeviceObject().getSessionobject()).getOrgKeyB());
                  vo.setOtcKey1(this._otcfactor1);
                  vo.setOtcKey2(this._otcfactor2);
                  vo.setRollCode(this._rollcode);
                  vo.setDev_addr(this._lockcmd.getDDeviceObject().getProfile().getDevID());
                  DataUtils.saveDeviceData(vo);
                  this._lockcmd.getDDeviceObject().setLasttime(System.currentTimeMillis());
               } else {
                  // Code 224 means the marker bytes did not match or the plaintext was shorter
                  // than 32 bytes.
                  return new RESULT(224, "解包出错：包校验出错");
               }
            } else {
               // Code 225 covers AES.Decrypt returning null without throwing.
               return new RESULT(225, "解包出错：包为空");
            }

            // An empty RESULT signals success; the parsed values stay available through the
            // getters.
            return new RESULT();
         }
      }

      public byte getRole() {
         return this._role;
      }

      public byte getUnlockresult() {
         return this._unlockresult;
      }

      public void setRole(byte role) {
         this._role = role;
      }

      public void setUnlockresult(byte unlockresult) {
         this._unlockresult = unlockresult;
      }
   }
}
