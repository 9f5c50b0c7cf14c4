/*
 * Builds the command that sets a lock's time from a text time string and parses the reply.
 * setOTCTime must supply the string before toCommand runs. toCommand parses it, lays minute
 * through year into a 16-byte block with fixed filler, and encrypts it with a key taken from
 * session keys A and B and common keys A and B. It then frames the block with toCommand(0x03). Any
 * exception, including an unparsable or null time string, makes toCommand return null. The reply
 * parser returns at most the first 10 bytes of error text, or a default success RESULT.
 */
package com.eh.device.sdk.devfw.actions.lock2c;

import com.eh.device.sdk.devfw.DeviceObject;
import com.eh.device.sdk.devfw.LOCKACTION;
import com.eh.device.sdk.devfw.LOCKCMD;
import com.eh.device.sdk.devfw.Lock2CObject;
import com.eh.device.sdk.devfw.LockSessionObject;
import com.eh.device.sdk.devfw.results.RESULT;
import com.eh.device.sdk.devfw.util.AES;
import com.eh.device.sdk.devfw.util.LogEx;
import com.eh.device.sdk.devfw.util.SXLTools;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * OTC设置时间
 */
public class LOCK2CCMD_OTC_TIME_SET extends LOCKCMD{

    /**
     * Expected in the "yyyy-MM-dd HH:mm" form that toCommand parses; null until setOTCTime is
     * called.
     */
    protected String strOTCTime = null;// otc时间

    public LOCK2CCMD_OTC_TIME_SET(DeviceObject device, DeviceObject gateway) {
        super(LOCKACTION.CMD_OTC_SETTIME,device,gateway);
        BODYDATALEN = 16;
        ((LOCKCMDHEAD)_header).setDatalen(BODYDATALEN);
        ((LOCKCMDHEAD)_header).setSID(((LockSessionObject)((Lock2CObject)_ddeviceobject).getSessionobject()).getSessionID());
    }

    @Override
    public byte[] toCommand() {

        try {
            long random = SXLTools.getRandomLong(8);
            ((LOCKCMDHEAD) _header).setRandom(random);

            // Sized from the header datalen of 16 set in the constructor, so indices 0 to 15 below
            // are all in range.
            byte[] dat = new byte[((LOCKCMDHEAD) _header).getDatalen()];
            dat[0] = 1;//意味着是设置时间
            dat[1]= 1;
            //分钟
            Calendar c = Calendar.getInstance();
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            LogEx.i("SdkServiceMgr", "当地时间:" + "*******************" + df.parse(strOTCTime));
            c.setTime(df.parse(strOTCTime));
            c.setFirstDayOfWeek(Calendar.MONDAY);
            dat[2] = (byte) c.get(Calendar.MINUTE);
            dat[3] = (byte) c.get(Calendar.HOUR_OF_DAY);
            dat[4] = (byte) c.get(Calendar.DAY_OF_MONTH);
            // Calendar months count from 0, hence the +1; the year keeps only its remainder after
            // 2000.
            dat[5] = (byte) (c.get(Calendar.MONTH) + 1);
            dat[6] = (byte) (c.get(Calendar.YEAR) % 2000);

            // Fills bytes 7 to 15 with 1 to 9: i=7 writes 1 and i=15 writes 9.
            for (int i = 0x07; i < 0x10; i++) {
                dat[i] = (byte) (i - 6);
            }

            // Each key quarter is bytes 7 down to 4 of a converted long, in that order: session
            // key A into 0-3, session key B into 4-7, common key A into 8-11 and common key B into
            // 12-15.
            byte[] keys = new byte[16];
            byte[] bsessionKeyA = SXLTools.longToBytes(((LockSessionObject) ((Lock2CObject) _ddeviceobject).getSessionobject()).getSessionKeyA());
            keys[0] = bsessionKeyA[7];
            keys[1] = bsessionKeyA[6];
            keys[2] = bsessionKeyA[5];
            keys[3] = bsessionKeyA[4];

            byte[] bsessionKeyB = SXLTools.longToBytes(((LockSessionObject) ((Lock2CObject) _ddeviceobject).getSessionobject()).getSessionKeyB());
            keys[4] = bsessionKeyB[7];
            keys[5] = bsessionKeyB[6];
            keys[6] = bsessionKeyB[5];
            keys[7] = bsessionKeyB[4];

            byte[] bcommonKeyA = SXLTools.longToBytes(((LockSessionObject) ((Lock2CObject) _ddeviceobject).getSessionobject()).getCommonKeyA());
            keys[8] = bcommonKeyA[7];
            keys[9] = bcommonKeyA[6];
            keys[10] = bcommonKeyA[5];
            keys[11] = bcommonKeyA[4];

            byte[] bcommonKeyB = SXLTools.longToBytes(((LockSessionObject) ((Lock2CObject) _ddeviceobject).getSessionobject()).getCommonKeyB());
            keys[12] = bcommonKeyB[7];
            keys[13] = bcommonKeyB[6];
            keys[14] = bcommonKeyB[5];
            keys[15] = bcommonKeyB[4];

            _data = AES.Encrypt(dat, keys);

        }catch (Exception e){
            e.printStackTrace();
            return null;
        }
        return toCommand(0x03);
    }

    @Override
    public RESULTLOCKCMD toResult(byte[] buf) {
        return new RESULT_LOCK2CCMD_OTC_TIME_SET(this,buf);
    }

    public void setOTCTime(String strTime){
        strOTCTime = strTime;
    }

    public static class RESULT_LOCK2CCMD_OTC_TIME_SET extends RESULTLOCKCMD{

        private final String TAG = "RESULT_LOCKCMD_OTC_TIMER";
        protected int _BODYDATALEN_SUCCESS = 16; //成功有效数据长度
        protected int _BODYDATALEN_ERROR = 16;  //错误有效数据长度


        public RESULT_LOCK2CCMD_OTC_TIME_SET(){}
        public RESULT_LOCK2CCMD_OTC_TIME_SET(int errcode,String errtext) {
            super(errcode,errtext);
        }
        public RESULT_LOCK2CCMD_OTC_TIME_SET(RESULT errorresult) {
            super(errorresult.getErrCode(),errorresult.getErrText());
        }
        public RESULT_LOCK2CCMD_OTC_TIME_SET(LOCK2CCMD_OTC_TIME_SET lockcmd, byte[] data){
            super(lockcmd,data);
        }

        @Override
        protected RESULT doParseResultValue() {
            if(((RESULTLOCKCMDHEAD)_header).getRetCode()!=0){
                int rtnlen = ((RESULTLOCKCMDHEAD)_header).getDatalen();
                byte[] errmsg = new byte[rtnlen];
                System.arraycopy(_data, 0,errmsg,0,rtnlen);

                // Error text is cut to at most 10 bytes: a datalen of 24 gives the first 10 bytes
                // and a datalen of 6 gives all six. _data must hold datalen bytes for the copy
                // above.
                return new RESULT(((RESULTLOCKCMDHEAD)_header).getRetCode(),new String(errmsg,0,Math.min(10, rtnlen)));
            }
            return new RESULT();
        }
    }
}
