/*
 * Builds an encrypted settings-read command and turns the encrypted reply into volume and password
 * status. The constructor fixes the body at 16 bytes and stamps the session ID, so the device
 * object must already hold a LockSessionObject. toCommand encrypts a body that is zero apart from
 * marker bytes 1 to 4 at offsets 12 to 15. The result class rebuilds the same key, decrypts the
 * reply, checks the marker and stores the settings it reads.
 */
package com.eh.device.sdk.device.b22.action;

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

public class B22CMD_SETTING_READ extends LOCK2CCMD_SETTING_READ {

    public B22CMD_SETTING_READ(DeviceObject ddeviceobject, DeviceObject odeviceobject) {
        super(ddeviceobject, odeviceobject);
        // The length must be set here because toCommand sizes the body from the header's
        // getDatalen.
        BODYDATALEN = 16;
        //! 设置包头的数据长度
        ((LOCKCMDHEAD) _header).setDatalen(BODYDATALEN);
        ((LOCKCMDHEAD) _header).setSID(((LockSessionObject) ((Lock2CObject) _ddeviceobject).getSessionobject()).getSessionID());
    }

    @Override
    public byte[] toCommand() {

        ((LOCKCMDHEAD) _header).setRandom(SXLTools.getRandomLong(9));

        // The reply check looks for this same 1-2-3-4 marker, so the two must stay in step; i from
        // 1 to 4 writes offsets 12, 13, 14 and 15.
        byte[] logicdata = new byte[((LOCKCMDHEAD) _header).getDatalen()];
        //! 第12位到第15位依次为 1-2-3-4
        for (int i = 1; i < 5; i++) {
            logicdata[i + 11] = (byte) i;
        }

        // Each group of four takes bytes 7, 6, 5 and 4 of a long's byte form, in that order, from
        // session key A, session key B, common key A and common key B, in turn. The reply parser
        // has to build the key the same way.
        byte[] key = new byte[16];

        byte[] iv = SXLTools.longToBytes(((LockSessionObject) ((Lock2CObject) _ddeviceobject).getSessionobject()).getSessionKeyA());
        key[0] = iv[7];
        key[1] = iv[6];
        key[2] = iv[5];
        key[3] = iv[4];

        iv = SXLTools.longToBytes(((LockSessionObject) ((Lock2CObject) _ddeviceobject).getSessionobject()).getSessionKeyB());
        key[4] = iv[7];
        key[5] = iv[6];
        key[6] = iv[5];
        key[7] = iv[4];

        iv = SXLTools.longToBytes(((LockSessionObject) ((Lock2CObject) _ddeviceobject).getSessionobject()).getCommonKeyA());
        key[8] = iv[7];
        key[9] = iv[6];
        key[10] = iv[5];
        key[11] = iv[4];

        iv = SXLTools.longToBytes(((LockSessionObject) ((Lock2CObject) _ddeviceobject).getSessionobject()).getCommonKeyB());
        key[12] = iv[7];
        key[13] = iv[6];
        key[14] = iv[5];
        key[15] = iv[4];

        try {
            // If encryption throws, the exception is only printed, _data keeps its earlier value
            // and the command is still framed.
            _data = AES.Encrypt(logicdata, key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return toCommand(3);
    }

    @Override
    public LOCKCMD.RESULTLOCKCMD toResult(byte[] data) {
        // The reply is paired with this command so that the parser can reach the session keys
        // through getDDeviceObject.
        return new RESULT_B22CMD_SETTING_READ(this, data);
    }


    public static class RESULT_B22CMD_SETTING_READ extends LOCK2CCMD_SETTING_READ.RESULT_LOCK2CCMD_SETTING_READ {

        private final String TAG = "RESULT_B22CMD_SETTING_READ";

        public RESULT_B22CMD_SETTING_READ() {

        }

        public RESULT_B22CMD_SETTING_READ(int errcode, String errtext) {
            super(errcode, errtext);
        }

        public RESULT_B22CMD_SETTING_READ(RESULT result) {
            super(result.getErrCode(), result.getErrText());
        }

        public RESULT_B22CMD_SETTING_READ(B22CMD_SETTING_READ cmd, byte[] data) {
            super(cmd, data);
        }

        @Override
        protected RESULT doParseResultValue() {

            //! 此命令回复是带数据的，所以要在此额外进行解密处理

            if (((RESULTLOCKCMDHEAD) _header).getRetCode() != 0) {
                // The error length is clamped to between 0 and the number of data bytes. For
                // example, datalen 20 with 12 bytes copies 12, and the message then uses at most
                // the first 10 of them, decoded with the platform charset.
                int len = Math.max(0, Math.min(((RESULTLOCKCMDHEAD) _header).getDatalen(), _data.length));
                byte[] errdata = new byte[len];
                System.arraycopy(_data, 0, errdata, 0, len);
                return new RESULT(((RESULTLOCKCMDHEAD) _header).getRetCode(), new String(errdata, 0, Math.min(10, len)));
            }

            //! 否则进行解密处理
            byte[] key = new byte[16];

            // The key layout matches toCommand exactly, and any change on either side makes
            // decryption fail.
            byte[] iv = SXLTools.longToBytes(((LockSessionObject) ((Lock2CObject) _lockcmd.getDDeviceObject()).getSessionobject()).getSessionKeyA());
            key[0] = iv[7];
            key[1] = iv[6];
            key[2] = iv[5];
            key[3] = iv[4];

            iv = SXLTools.longToBytes(((LockSessionObject) ((Lock2CObject) _lockcmd.getDDeviceObject()).getSessionobject()).getSessionKeyB());
            key[4] = iv[7];
            key[5] = iv[6];
            key[6] = iv[5];
            key[7] = iv[4];

            iv = SXLTools.longToBytes(((LockSessionObject) ((Lock2CObject) _lockcmd.getDDeviceObject()).getSessionobject()).getCommonKeyA());
            key[8] = iv[7];
            key[9] = iv[6];
            key[10] = iv[5];
            key[11] = iv[4];

            iv = SXLTools.longToBytes(((LockSessionObject) ((Lock2CObject) _lockcmd.getDDeviceObject()).getSessionobject()).getCommonKeyB());
            key[12] = iv[7];
            key[13] = iv[6];
            key[14] = iv[5];
            key[15] = iv[4];

            byte[] plaindata;
            try {
                plaindata = AES.Decrypt(_data, key);
            } catch (Exception e) {
                e.printStackTrace();
                // A decryption failure is reported as code 223 with the exception's message.
                return new RESULT(223, "数据解密失败：" + e.getMessage());
            }

            // A body of fewer than 16 bytes cannot hold the marker at offsets 12 to 15, so it is
            // rejected with 224 before any indexing.
            if (plaindata == null || plaindata.length < 16)
                return new RESULT(224, "数据校验失败");

            LogEx.d(TAG, SXLTools.BytesToHexString(plaindata));

            //! 校验数据
            Boolean checkresult = true;
            //! 第12位到第15位只能是 1-2-3-4 这个递增序列
            for (int i = 1; i < 5; i++) {
                // Offsets 12 to 15 must hold 1, 2, 3 and 4, and the first value that does not
                // match ends the check.
                if (plaindata[i + 11] != i) {
                    checkresult = false;
                    break;
                }
            }
            if (!checkresult)
                return new RESULT(224, "数据校验失败");

            // Only offsets 1 (volume) and 5 (password status) are read from the plaintext. Bytes
            // are signed, so a raw value above 127 is stored as a negative number.
            _paramters = new B22_SETTING_PARAMTERS();
            ((B22_SETTING_PARAMTERS) _paramters).setVolume(plaindata[1]);  //音量
            // A raw 2 becomes status 0 and any other value passes through, so 1 stays 1. This
            // undoes the write command's change of 0 into 2.
            if (plaindata[5] == 2)
                ((B22_SETTING_PARAMTERS) _paramters).setPassword_status(0);
            else
                ((B22_SETTING_PARAMTERS) _paramters).setPassword_status(plaindata[5]);

            return new RESULT();
        }

    }

    /**
     * Settings holder filled from the reply. fromJson lets fastjson build it from a JSON string
     * through its getters and setters.
     */
    public static class B22_SETTING_PARAMTERS extends LOCK_SETTING_PARAMTERS {

        private int volume;
        private int password_status;

        public static B22_SETTING_PARAMTERS fromJson(String string) {
            return JSON.parseObject(string, B22_SETTING_PARAMTERS.class);
        }

        public int getPassword_status() {
            return password_status;
        }

        public int getVolume() {
            return volume;
        }

        public void setPassword_status(int passwordStatus) {
            password_status = passwordStatus;
        }

        public void setVolume(int volume) {
            this.volume = volume;
        }
    }

}
