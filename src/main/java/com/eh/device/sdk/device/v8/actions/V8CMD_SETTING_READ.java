/*
 * Builds the encrypted read-settings command for a V8 lock and parses the reply into a keyboard
 * status. toCommand encrypts a 16-byte body that holds a check pattern, using a key assembled from
 * four session values, and frames it through the parent. toResult hands the reply to
 * RESULT_V8_SETTING_READ. That class rebuilds the same key, decrypts the reply, checks that the
 * pattern came back and stores the status in a V8_SETTING_PARAMTERS.
 */
package com.eh.device.sdk.device.v8.actions;

import com.alibaba.fastjson.JSON;
import com.eh.device.sdk.devfw.DeviceObject;
import com.eh.device.sdk.devfw.LOCKCMD;
import com.eh.device.sdk.devfw.Lock2CObject;
import com.eh.device.sdk.devfw.LockSessionObject;
import com.eh.device.sdk.devfw.actions.lock2c.LOCK2CCMD_SETTING_READ;
import com.eh.device.sdk.devfw.results.RESULT;
import com.eh.device.sdk.devfw.util.AES;
import com.eh.device.sdk.devfw.util.LogEx;
import com.eh.device.sdk.devfw.util.SXLTools;

public class V8CMD_SETTING_READ extends LOCK2CCMD_SETTING_READ {
    public V8CMD_SETTING_READ(DeviceObject devobject, DeviceObject comobject) {
        super(devobject,comobject);
        // The header length and session ID are set once here; toCommand sizes the body from that
        // header length, so the body is 16 bytes.
        BODYDATALEN=16;
        ((LOCKCMD.LOCKCMDHEAD)_header).setDatalen(BODYDATALEN);
        ((LOCKCMD.LOCKCMDHEAD)_header).setSID(((LockSessionObject)((Lock2CObject)_ddeviceobject).getSessionobject()).getSessionID());
    }

    @Override
    public byte[] toCommand() {

        ((LOCKCMD.LOCKCMDHEAD)_header).setRandom(SXLTools.getRandomLong(9));
        byte[] body_bytes = new byte[((LOCKCMD.LOCKCMDHEAD) _header).getDatalen()];
        // Bytes 12 to 15 get 1, 2, 3, 4 (i=1 writes index 12, i=4 writes index 15) and the rest
        // stay zero; doParseResultValue expects the same pattern in the decrypted reply.
        for(int i=1;i<5;i++){
            body_bytes[11+i]=(byte) (i&0xff);
        }

        // The 16-byte AES key is four 4-byte slices: session key A, session key B, common key A
        // and common key B, in that order. Each slice takes indexes 7, 6, 5, 4 of the long's
        // 8-byte array, in that reversed order.
        byte[] keyA = new byte[16];
        byte[] tmpb=null;
        tmpb = SXLTools.longToBytes(((LockSessionObject)((Lock2CObject)_ddeviceobject).getSessionobject()).getSessionKeyA());

        keyA[0] = tmpb[7];
        keyA[1] = tmpb[6];
        keyA[2] = tmpb[5];
        keyA[3] = tmpb[4];

        tmpb = SXLTools.longToBytes(((LockSessionObject)((Lock2CObject)_ddeviceobject).getSessionobject()).getSessionKeyB());
        keyA[4] = tmpb[7];
        keyA[5] = tmpb[6];
        keyA[6] = tmpb[5];
        keyA[7] = tmpb[4];

        tmpb = SXLTools.longToBytes(((LockSessionObject)((Lock2CObject)_ddeviceobject).getSessionobject()).getCommonKeyA());
        keyA[8] = tmpb[7];
        keyA[9] = tmpb[6];
        keyA[10] = tmpb[5];
        keyA[11] = tmpb[4];

        tmpb = SXLTools.longToBytes(((LockSessionObject)((Lock2CObject)_ddeviceobject).getSessionobject()).getCommonKeyB());
        keyA[12] = tmpb[7];
        keyA[13] = tmpb[6];
        keyA[14] = tmpb[5];
        keyA[15] = tmpb[4];

        // If encryption throws, the exception is only printed, and toCommand(3) still frames
        // whatever _data holds.
        try {
            _data = AES.Encrypt(body_bytes, keyA);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.toCommand(3);
    }

    @Override
    public LOCKCMD.RESULTLOCKCMD toResult(byte[] data) {
        return new V8CMD_SETTING_READ.RESULT_V8_SETTING_READ(this,data);
    }

    public static class RESULT_V8_SETTING_READ extends LOCK2CCMD_SETTING_READ.RESULT_LOCK2CCMD_SETTING_READ {
        private final String TAG="RESULT_TOUCHCMD_SETTING_READ";


        public RESULT_V8_SETTING_READ() {
        }

        public RESULT_V8_SETTING_READ(int errcode, String errtext) {
            super(errcode, errtext);
        }

        public RESULT_V8_SETTING_READ(RESULT result) {
            super(result.getErrCode(), result.getErrText());
        }

        public RESULT_V8_SETTING_READ(V8CMD_SETTING_READ cmd, byte[] data) {
            super(cmd,data);
        }

        @Override
        protected RESULT doParseResultValue() {
            if (((LOCKCMD.RESULTLOCKCMD.RESULTLOCKCMDHEAD) _header).getRetCode() != 0) {
                int datalen = ((LOCKCMD.RESULTLOCKCMD.RESULTLOCKCMDHEAD) _header).getDatalen();
                // The header length is clamped to the bytes actually received. A header claiming
                // 16 bytes with an 8-byte payload copies 8 bytes, and a null payload gives an
                // empty copy.
                datalen = Math.max(0, Math.min(datalen, _data == null ? 0 : _data.length));
                byte[] errdata = new byte[datalen];
                if (datalen > 0) {
                    System.arraycopy(_data, 0, errdata, 0, datalen);
                }
                // At most the first 10 bytes become the error text, decoded with the platform
                // default charset.
                String errtext = new String(errdata, 0, Math.min(10, datalen));
                return new RESULT<>(((LOCKCMD.RESULTLOCKCMD.RESULTLOCKCMDHEAD) _header).getRetCode(),errtext);
            }
            // Uses the same key layout as toCommand, read through the command's device object.
            byte[] keyA = new byte[16];
            byte[] tmpb =null;

            tmpb = SXLTools.longToBytes(((LockSessionObject)((Lock2CObject)_lockcmd.getDDeviceObject()).getSessionobject()).getSessionKeyA());
            keyA[0] = tmpb[7];
            keyA[1] = tmpb[6];
            keyA[2] = tmpb[5];
            keyA[3] = tmpb[4];


            tmpb = SXLTools.longToBytes(((LockSessionObject)((Lock2CObject)_lockcmd.getDDeviceObject()).getSessionobject()).getSessionKeyB());
            keyA[4] = tmpb[7];
            keyA[5] = tmpb[6];
            keyA[6] = tmpb[5];
            keyA[7] = tmpb[4];


            tmpb = SXLTools.longToBytes(((LockSessionObject)((Lock2CObject)_lockcmd.getDDeviceObject()).getSessionobject()).getCommonKeyA());
            keyA[8] = tmpb[7];
            keyA[9] = tmpb[6];
            keyA[10] = tmpb[5];
            keyA[11] = tmpb[4];

            tmpb = SXLTools.longToBytes(((LockSessionObject)((Lock2CObject)_lockcmd.getDDeviceObject()).getSessionobject()).getCommonKeyB());
            keyA[12] = tmpb[7];
            keyA[13] = tmpb[6];
            keyA[14] = tmpb[5];
            keyA[15] = tmpb[4];
            byte[] d = null;
            try {
                d = AES.Decrypt(_data, keyA);
            } catch (Exception e) {
                e.printStackTrace();
                return new RESULT<>(223, "数据解密失败：" + e.getMessage());
            }
            // Fewer than 16 bytes cannot hold the check bytes at indexes 12 to 15, so such a reply
            // is rejected with 224 before any indexing.
            if (d == null || d.length < 16) {
                return new RESULT<>(224,"数据校验失败");
            }
            LogEx.d("RESULT_TOUCHCMD_SETTING_READ",SXLTools.BytesToHexString(d));
            Boolean b = true;
            // The reply must echo 1, 2, 3, 4 at indexes 12 to 15; any mismatch is reported as 224.
            for(int i=1;i<5;i++){
                if(d[11+i]!=(byte) (i &0xff)){
                    b=false;
                    break;
                }
            }
            if(!b){
                return new RESULT<>(224,"数据校验失败");
            }
            _paramters=new V8_SETTING_PARAMTERS();
            ((V8_SETTING_PARAMTERS)_paramters).setKeyboard_status((int) d[5]);
            return new RESULT<>();
        }


    }

    public static class V8_SETTING_PARAMTERS extends LOCK2CCMD_SETTING_READ.LOCK_SETTING_PARAMTERS{
        private int keyboard_status;

        /**
         * Fastjson fills keyboard_status through its setter when the JSON has a keyboard_status
         * key.
         */
        public static V8_SETTING_PARAMTERS fromJson(String str){
            return JSON.parseObject(str, V8_SETTING_PARAMTERS.class);
        }

        public int getKeyboard_status() {
            return keyboard_status;
        }

        public void setKeyboard_status(int keyboard_status) {
            this.keyboard_status = keyboard_status;
        }
    }
}
