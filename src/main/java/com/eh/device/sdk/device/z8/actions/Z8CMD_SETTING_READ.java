/*
 * Reads settings over an encrypted session. toCommand sends one 16-byte block carrying a fixed
 * check pattern, encrypted with a key built from the session's four keys. The nested result class
 * decrypts the reply with the same key and verifies that the pattern is echoed. It then decodes
 * visitor mode, keyboard status, auto-lock time and battery model into a Z8_SETTING_PARAMTERS
 * object. The session object must hold its ID and keys before the command is constructed.
 */
package com.eh.device.sdk.device.z8.actions;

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

public class Z8CMD_SETTING_READ extends LOCK2CCMD_SETTING_READ {

    public Z8CMD_SETTING_READ(DeviceObject deviceobject,DeviceObject phoneobejct) {
        super(deviceobject,phoneobejct);
        // The body is 0x10 = 16 bytes, and toCommand sizes its plaintext from this header length.
        this.BODYDATALEN = 0x10;
        ((LOCKCMDHEAD)_header).setDatalen(this.BODYDATALEN);
        ((LOCKCMDHEAD)_header).setSID(((LockSessionObject)((Lock2CObject)_ddeviceobject).getSessionobject()).getSessionID());
    }
    @Override
    public byte[] toCommand() {
        ((LOCKCMDHEAD)_header).setRandom(SXLTools.getRandomLong(9));
        // With a data length of 16, every byte starts at zero and the loop writes i into index
        // i+11. Bytes 12, 13, 14 and 15 become 1, 2, 3 and 4, the pattern the reply parser checks.
        byte[] data = new byte[((LOCKCMDHEAD)_header).getDatalen()];
        for(int i = 1;i < 5;i++)
        {
            data[i+11] = (byte)i;
        }
        byte[] tempkey = new byte[ 16 ];
        byte[] sessionKeyAByte = SXLTools.longToBytes(((LockSessionObject)((Lock2CObject)_ddeviceobject).getSessionobject()).getSessionKeyA());
        byte[] sessionKeyBByte = SXLTools.longToBytes(((LockSessionObject)((Lock2CObject)_ddeviceobject).getSessionobject()).getSessionKeyB());
        byte[] commonKeyAByte = SXLTools.longToBytes(((LockSessionObject)((Lock2CObject)_ddeviceobject).getSessionobject()).getCommonKeyA());
        byte[] commonKeyBByte = SXLTools.longToBytes(((LockSessionObject)((Lock2CObject)_ddeviceobject).getSessionobject()).getCommonKeyB());

        // 取各密钥的低4字节（逆序）组成16字节AES密钥
        tempkey[0] = sessionKeyAByte[7];
        tempkey[1] = sessionKeyAByte[6];
        tempkey[2] = sessionKeyAByte[5];
        tempkey[3] = sessionKeyAByte[4];

        tempkey[4] = sessionKeyBByte[7];
        tempkey[5] = sessionKeyBByte[6];
        tempkey[6] = sessionKeyBByte[5];
        tempkey[7] = sessionKeyBByte[4];

        tempkey[8] = commonKeyAByte[7];
        tempkey[9] = commonKeyAByte[6];
        tempkey[10] = commonKeyAByte[5];
        tempkey[11] = commonKeyAByte[4];

        tempkey[12] = commonKeyBByte[7];
        tempkey[13] = commonKeyBByte[6];
        tempkey[14] = commonKeyBByte[5];
        tempkey[15] = commonKeyBByte[4];
        try {
            // Plaintext goes first and the derived key second, the same positions the battery-type
            // write uses.
            _data = AES.Encrypt(data, tempkey);
        } catch ( Exception e) {
            e.printStackTrace();
        }
        // toCommand(3) frames the encrypted body held in _data through the parent class.
        return toCommand(3);
    }

    @Override
    public LOCKCMD.RESULTLOCKCMD toResult(byte[] data) {

        return new RESULT_Z8_SETTING_READ((Z8CMD_SETTING_READ)this,data);
    }

    public static class RESULT_Z8_SETTING_READ extends RESULT_LOCK2CCMD_SETTING_READ {
        private final String TAG = "RESULT_Z8_SETTING_READ";
        public RESULT_Z8_SETTING_READ() {
        }

        public RESULT_Z8_SETTING_READ(int errcode, String errtext) {
            super(errcode, errtext);
        }

        public RESULT_Z8_SETTING_READ(RESULT result) {
            super(result.getErrCode(), result.getErrText());
        }
        public RESULT_Z8_SETTING_READ(Z8CMD_SETTING_READ cmd,byte[] data) {
            super(cmd,data);
        }

        @Override
        protected RESULT doParseResultValue() {

            // A non-zero return code skips decryption. The error text is built from at most the
            // first 10 raw body bytes, after the header length is clamped to the bytes received,
            // with null counting as 0.
            if(((RESULTLOCKCMDHEAD)_header).getRetCode() != 0x00)
            {
                int errLen = Math.max(0, Math.min(((RESULTLOCKCMDHEAD)_header).getDatalen(), _data == null ? 0 : _data.length));
                byte[] errData  = new byte[errLen];
                if (errLen > 0)
                    System.arraycopy(_data, 0, errData, 0, errLen);

                return new RESULT(((RESULTLOCKCMDHEAD)_header).getRetCode(),new String(errData,0,Math.min(10, errLen)));
            }
//            对数据进行解密


            byte[] key = new byte[16];

            // The key must match the one used to encrypt the request, so it is rebuilt from the
            // session object of the command's own device.
            byte[] sessionKeyAByte = SXLTools.longToBytes(((LockSessionObject)((Lock2CObject)_lockcmd.getDDeviceObject()).getSessionobject()).getSessionKeyA());

            byte[] sessionKeyBByte = SXLTools.longToBytes(((LockSessionObject)((Lock2CObject)_lockcmd.getDDeviceObject()).getSessionobject()).getSessionKeyB());
            byte[] commonKeyAByte = SXLTools.longToBytes(((LockSessionObject)((Lock2CObject)_lockcmd.getDDeviceObject()).getSessionobject()).getCommonKeyA());

            byte[] commonKeyBByte = SXLTools.longToBytes(((LockSessionObject)((Lock2CObject)_lockcmd.getDDeviceObject()).getSessionobject()).getCommonKeyB());
            // 取各密钥的低4字节（逆序）组成16字节AES密钥
            key[0] = sessionKeyAByte[7];
            key[1] = sessionKeyAByte[6];
            key[2] = sessionKeyAByte[5];
            key[3] = sessionKeyAByte[4];

            key[4] = sessionKeyBByte[7];
            key[5] = sessionKeyBByte[6];
            key[6] = sessionKeyBByte[5];
            key[7] = sessionKeyBByte[4];

            key[8] = commonKeyAByte[7];
            key[9] = commonKeyAByte[6];
            key[10] = commonKeyAByte[5];
            key[11] = commonKeyAByte[4];

            key[12] = commonKeyBByte[7];
            key[13] = commonKeyBByte[6];
            key[14] = commonKeyBByte[5];
            key[15] = commonKeyBByte[4];

            byte[]  dist = null;
            try {
                dist = AES.Decrypt(_data, key);

            } catch (Exception e) {
                e.printStackTrace();
                return new RESULT(0xDF, "数据解密失败："+e.getMessage());
            }

            LogEx.d(TAG,SXLTools.BytesToHexString(dist));
            Boolean crcResult = true;
            // The reply must echo the request's pattern at bytes 12 to 15 (values 1 to 4). Any
            // mismatch gives code 224 before any field is decoded.
            for (int i = 1; i < 5; i++) {
                if ( dist [i + 11] != (byte) i) {
                    crcResult = false;
                    break;
                }
            }
            if(!crcResult)
                return new RESULT(224,"数据校验失败");
            _paramters = new Z8_SETTING_PARAMTERS();
            // Byte 4 equal to 2 maps to visitor mode 1; every other value, including 1, maps to 0.
            if(dist[4] == (byte)2)
                ((Z8_SETTING_PARAMTERS)_paramters).setReal_visitor_model(1);
            else
                ((Z8_SETTING_PARAMTERS)_paramters).setReal_visitor_model(0);

            // Byte 5 equal to 2 maps to keyboard status 0. Other values are stored as the signed
            // byte, so 0x01 gives 1 and 0x81 gives -127.
            if(dist[5] == (byte)2)
                ((Z8_SETTING_PARAMTERS)_paramters).setKeyboard_status(0);
            else
                ((Z8_SETTING_PARAMTERS)_paramters).setKeyboard_status((int)dist[5]);

            // The auto-lock time comes from SXLTools.byteToInt applied to a 4-byte array. Its
            // first two slots are zero, and its last two hold byte 7 and then byte 6 of the reply.
            byte[] autoCode = new byte[4];
            autoCode[0] = (byte) 0x00;
            autoCode[1] = (byte) 0x00;
            autoCode[2] = dist[7];
            autoCode[3] = dist[6];
            ((Z8_SETTING_PARAMTERS)_paramters).setAutomatic_locking_time(SXLTools.byteToInt(autoCode));

            ((Z8_SETTING_PARAMTERS)_paramters).setBattery_model(String.valueOf(dist[8]));

            // The battery model stored just above is byte 8 as signed decimal text: 0x05 gives "5"
            // and 0xC8 gives "-56". The battery-type write turns "-56" back into 0xC8 through
            // parseInt and & 0xFF.
            return new RESULT();
        }
    }
    /**
     * Holds the decoded settings. fromJson binds a JSON object to these fields through fastjson,
     * which matches properties to the getter and setter names such as battery_model.
     */
    public static class Z8_SETTING_PARAMTERS extends LOCK_SETTING_PARAMTERS {
        private int real_visitor_model;
        private int keyboard_status;
        private int automatic_locking_time;
        private String battery_model;

        public int getAutomatic_locking_time() {
            return automatic_locking_time;
        }

        public void setAutomatic_locking_time(int automatic_locking_time) {
            this.automatic_locking_time = automatic_locking_time;
        }

        public String getBattery_model() {
            return battery_model;
        }

        public void setBattery_model(String battery_model) {
            this.battery_model = battery_model;
        }

        public int getKeyboard_status() {
            return keyboard_status;
        }

        public void setKeyboard_status(int keyboard_status) {
            this.keyboard_status = keyboard_status;
        }

        public int getReal_visitor_model() {
            return real_visitor_model;
        }

        public void setReal_visitor_model(int real_visitor_model) {
            this.real_visitor_model = real_visitor_model;
        }

        public static Z8_SETTING_PARAMTERS fromJson(String json) {
            return JSON.parseObject(json, Z8_SETTING_PARAMTERS.class);
        }
    }
}
