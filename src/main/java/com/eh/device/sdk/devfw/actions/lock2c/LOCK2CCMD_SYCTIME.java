/*
 * Sends the second-generation lock a time-sync frame built from the date given to setDate.
 * toCommand derives a 16-byte AES key from a fresh header random, the device address set by
 * setDevAddr and the org keys inherited from LOCKCMD. It packs year through second into a 16-byte
 * body and encrypts it. The result class only turns a nonzero return code into an error RESULT and
 * reports success otherwise.
 */
package com.eh.device.sdk.devfw.actions.lock2c;

import android.util.Log;

import com.eh.device.sdk.devfw.DeviceObject;
import com.eh.device.sdk.devfw.LOCKACTION;
import com.eh.device.sdk.devfw.LOCKCMD;
import com.eh.device.sdk.devfw.cache.AppCache;
import com.eh.device.sdk.devfw.results.RESULT;
import com.eh.device.sdk.devfw.util.AES;
import com.eh.device.sdk.devfw.util.SXLTools;
import com.eh.device.sdk.devfw.util.StringUtil;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * 二代锁同步时间
 */
public class LOCK2CCMD_SYCTIME extends LOCKCMD {
    /**
     * 日期
     */
    private Date date;

    /**
     * 设备地址
     */
    private long devAddr ;

    /**
     * Body length 16 is one AES block. The frame uses action CMD_CONNECTTOHUB and SID -2 rather
     * than a session ID.
     */
    public LOCK2CCMD_SYCTIME(DeviceObject sourceObj, DeviceObject destinationObj) {
        super(LOCKACTION.CMD_CONNECTTOHUB, sourceObj, destinationObj);
        this.BODYDATALEN = 16;
        ((LOCKCMD.LOCKCMDHEAD)this._header).setDatalen(BODYDATALEN);
        ((LOCKCMD.LOCKCMDHEAD)this._header).setSID((byte)(-2));
    }

    @Override
    public byte[] toCommand() {
        // The header random is generated first because its low four bytes open the key.
        long bodyrandom = SXLTools.getRandomLong((byte)8);
        ((LOCKCMD.LOCKCMDHEAD)this._header).setRandom(bodyrandom);
        byte[] keybuffer = new byte[16];
        byte[] tempkeybuffer = null;
        // Key layout: body random, device address, org key A, org key B. Each is four bytes from
        // LongToHex(...,4), written in reverse order.
        tempkeybuffer = SXLTools.LongToHex(bodyrandom,4);
        keybuffer[0] = tempkeybuffer[3];
        keybuffer[1] = tempkeybuffer[2];
        keybuffer[2] = tempkeybuffer[1];
        keybuffer[3] = tempkeybuffer[0];
        tempkeybuffer = SXLTools.LongToHex(getDevAddr(), 4);
        keybuffer[4] = tempkeybuffer[3];
        keybuffer[5] = tempkeybuffer[2];
        keybuffer[6] = tempkeybuffer[1];
        keybuffer[7] = tempkeybuffer[0];
        tempkeybuffer = SXLTools.LongToHex(this._orgkeya, 4);
        keybuffer[8] = tempkeybuffer[3];
        keybuffer[9] = tempkeybuffer[2];
        keybuffer[10] = tempkeybuffer[1];
        keybuffer[11] = tempkeybuffer[0];
        tempkeybuffer = SXLTools.LongToHex(this._orgkeyb, 4);
        keybuffer[12] = tempkeybuffer[3];
        keybuffer[13] = tempkeybuffer[2];
        keybuffer[14] = tempkeybuffer[1];
        keybuffer[15] = tempkeybuffer[0];
        try {
            this._data = new byte[((LOCKCMD.LOCKCMDHEAD)this._header).getDatalen()];
            // Body layout: 0 holds 2, 1-6 year through second, 7-11 stay zero, 12-15 hold 1,2,3,4.
            this._data[0] = 2;
            Calendar cal = Calendar.getInstance();
            if(!StringUtil.isEmptyString(AppCache.timeZoneIdMap.get(AppCache.curr_acount_id))){
                cal.setTimeZone(TimeZone.getTimeZone(AppCache.timeZoneIdMap.get(AppCache.curr_acount_id)));
            }
            // setDate must be called before toCommand; a null date makes setTime throw, and the
            // outer catch then returns null.
            cal.setTime(date);
            cal.setFirstDayOfWeek(Calendar.MONDAY);
            Log.i("AOAO","date:::"+date);
            // Year % 2000 stays in byte range for years 2000 to 2127. Month is made 1-based.
            this._data[1] = (byte)(cal.get(Calendar.YEAR)%2000);
            this._data[2] = (byte)(cal.get(Calendar.MONTH)+1);
            this._data[3] = (byte)cal.get(Calendar.DAY_OF_MONTH);
            this._data[4] = (byte)cal.get(Calendar.HOUR_OF_DAY);
            this._data[5] = (byte)cal.get(Calendar.MINUTE);
            this._data[6] = (byte)cal.get(Calendar.SECOND);
            this._data[12] = 1;
            this._data[13] = 2;
            this._data[14] = 3;
            this._data[15] = 4;
            try {
                this._data = AES.Encrypt(this._data, keybuffer);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            // Returning null tells the caller no frame was built.
            return null;
        }
        // The 16-byte body goes out with the header; the meaning of argument 1 is left to LOCKCMD.
        return super.toCommand((byte)1);
    }

    @Override
    public RESULTLOCKCMD toResult(byte[] data) {
        return new RESULT_LOCK2CCMD_SYCTIME(this,data);
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public long getDevAddr() {
        return devAddr;
    }

    public void setDevAddr(long devAddr) {
        this.devAddr = devAddr;
    }

    /**
     * Only the return code is checked; a successful reply body is not decrypted or read.
     */
    public static class RESULT_LOCK2CCMD_SYCTIME extends RESULTLOCKCMD
    {
        public RESULT_LOCK2CCMD_SYCTIME() { }
        public RESULT_LOCK2CCMD_SYCTIME(int retcode,String errmsg)
        {
            super(retcode,errmsg);
        }
        public RESULT_LOCK2CCMD_SYCTIME(RESULT r) {
            super(r);
        }
        public RESULT_LOCK2CCMD_SYCTIME(LOCK2CCMD_SYCTIME lockcmd, byte[] rtndata) {
            super(lockcmd, rtndata);
        }
        public RESULT_LOCK2CCMD_SYCTIME(LOCK2CCMD_SIGNINANDUNLOCK lockcmd, byte[] rtndata) {
            super(lockcmd,rtndata);
        }
        @Override
        protected RESULT doParseResultValue() {
            if(((RESULTLOCKCMDHEAD)this._header).getRetCode() != 0)
            {
                //错误
                int tmplen = ((RESULTLOCKCMDHEAD)this._header).getDatalen();
                int available = this._data == null ? 0 : this._data.length;
                // Clamping keeps the copy within the received bytes when the header claims more
                // data than arrived.
                tmplen = Math.max(0, Math.min(tmplen, available));
                byte[] retdata = new byte[tmplen];
                System.arraycopy(this._data, 0, retdata, 0, tmplen);

                //非0错误，全部返回统一处理
                return new RESULT( ((RESULTLOCKCMDHEAD)this._header).getRetCode(),new String(retdata,0,tmplen));
            }
            return new RESULT();
        }
    }
}
