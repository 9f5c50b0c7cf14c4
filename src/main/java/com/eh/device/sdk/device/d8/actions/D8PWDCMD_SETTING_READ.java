/*
 * Reads the lock's function settings. toCommand sends an encrypted request whose body is all
 * zeros, and the nested result class decrypts the reply into a D8PWD_SETTING_PARAMTERS holding
 * language, volume, visitor mode, keyboard status and ID card status. The same 16-byte key, built
 * from four bytes of each of the session's four key values, serves both directions. The parser
 * rebuilds that key from the command's device object, so the session keys must not change between
 * sending and parsing. fromJson lets fastjson rebuild the settings object from JSON.
 */
package com.eh.device.sdk.device.d8.actions;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.eh.device.sdk.devfw.DeviceObject;
import com.eh.device.sdk.devfw.LOCKCMD;
import com.eh.device.sdk.devfw.Lock2CObject;
import com.eh.device.sdk.devfw.LockSessionObject;
import com.eh.device.sdk.devfw.actions.lock2c.LOCK2CCMD_SETTING_READ;
import com.eh.device.sdk.devfw.results.RESULT;
import com.eh.device.sdk.devfw.util.AES;
import com.eh.device.sdk.devfw.util.SXLTools;

public class D8PWDCMD_SETTING_READ extends LOCK2CCMD_SETTING_READ {
    /**
     * The header data length of 16 and the session ID are fixed at construction. The device object
     * must be a Lock2CObject whose session is a LockSessionObject.
     */
    public D8PWDCMD_SETTING_READ(DeviceObject deviceobject, DeviceObject lockdeviceobject) {
        super(deviceobject,lockdeviceobject);
        BODYDATALEN = 16;
        ((LOCKCMD.LOCKCMDHEAD) this._header).setDatalen(BODYDATALEN);
        ((LOCKCMD.LOCKCMDHEAD) this._header).setSID(((LockSessionObject)((Lock2CObject)_ddeviceobject).getSessionobject()).getSessionID());
    }
    /**
     * Sets a fresh random header value on each call.
     */
    @Override
    public byte[] toCommand() {
        ((LOCKCMD.LOCKCMDHEAD) this._header).setRandom(SXLTools.getRandomLong(9));


        //构造数据 数据包
        byte[] bytesData = new byte[12];

        // The request carries no settings, so the 12 zero bytes go straight to AesBuWei, the step
        // the write command labels as padding.
        bytesData= AES.AesBuWei(bytesData);

        // The key is built outside the try, so only the encryption itself is caught. The order is
        // session A, session B, common A, common B, four bytes each, taken from array positions 7
        // down to 4.
        byte[] keyBytes = new byte[16];
        byte[] arySparkKeyA = SXLTools.longToBytes(((LockSessionObject)((Lock2CObject)_ddeviceobject).getSessionobject()).getSessionKeyA());
        keyBytes[0] =arySparkKeyA[7];
        keyBytes[1] =arySparkKeyA[6];
        keyBytes[2] =arySparkKeyA[5];
        keyBytes[3] =arySparkKeyA[4];
        byte[] arySparkKeyB = SXLTools.longToBytes(((LockSessionObject)((Lock2CObject)_ddeviceobject).getSessionobject()).getSessionKeyB());
        keyBytes[4] =arySparkKeyB[7];
        keyBytes[5] =arySparkKeyB[6];
        keyBytes[6] =arySparkKeyB[5];
        keyBytes[7] =arySparkKeyB[4];
        byte[] aryGlobalkeyA = SXLTools.longToBytes(((LockSessionObject)((Lock2CObject)_ddeviceobject).getSessionobject()).getCommonKeyA());
        keyBytes[8] =aryGlobalkeyA[7];
        keyBytes[9] =aryGlobalkeyA[6];
        keyBytes[10] =aryGlobalkeyA[5];
        keyBytes[11] =aryGlobalkeyA[4];
        byte[] aryGlobalkeyB = SXLTools.longToBytes(((LockSessionObject)((Lock2CObject)_ddeviceobject).getSessionobject()).getCommonKeyB());
        keyBytes[12] =aryGlobalkeyB[7];
        keyBytes[13] =aryGlobalkeyB[6];
        keyBytes[14] =aryGlobalkeyB[5];
        keyBytes[15] =aryGlobalkeyB[4];
        try {
            byte[] EncryptData = AES.Encrypt(bytesData, keyBytes);
            _data = EncryptData;
        } catch (Exception e) {
            // An encryption failure is only printed. _data is left as it was, and the frame is
            // still built.
            e.printStackTrace();
        }
        return toCommand(3);
    }

    /**
     * Here the parameter is the raw reply bytes, which the result constructor parses.
     */
    @Override
    public RESULTLOCKCMD toResult(byte[] paramters) {
        return new RESULT_D8PWDCMD_SETTING_READ (this,paramters);
    }

    /**
     * Reply parser; after a successful parse the decoded settings sit in _paramters, not in the
     * returned RESULT.
     */
    public static class RESULT_D8PWDCMD_SETTING_READ extends LOCK2CCMD_SETTING_READ.RESULT_LOCK2CCMD_SETTING_READ {
        private final String TAG = "RESULT_D8PWDCMD_SETTING_READ";

        public RESULT_D8PWDCMD_SETTING_READ() {}

        public RESULT_D8PWDCMD_SETTING_READ(int errCode, String errText) {
            super(errCode, errText);
        }
        public RESULT_D8PWDCMD_SETTING_READ(RESULT result) {
            super(result.getErrCode(), result.getErrText());
        }
        public RESULT_D8PWDCMD_SETTING_READ(D8PWDCMD_SETTING_READ lockcmd, byte[] paramters) {
            super(lockcmd,paramters);
        }

        @Override
        protected RESULT doParseResultValue() {
            if (((LOCKCMD.RESULTLOCKCMD.RESULTLOCKCMDHEAD) _header).getRetCode() != 0) {
                // Error replies are read as plain bytes, not decrypted. datalen must not exceed
                // the length of _data, or arraycopy throws.
                int length = (int) ((LOCKCMD.RESULTLOCKCMD.RESULTLOCKCMDHEAD) _header).getDatalen();
                byte[] bytes = new byte[length];
                System.arraycopy(_data, 0, bytes, 0, length);
                // The message is at most the first 10 body bytes, decoded with the platform
                // default charset.
                return new RESULT(((LOCKCMD.RESULTLOCKCMD.RESULTLOCKCMDHEAD) _header).getRetCode(), new String(bytes, 0, Math.min(10, bytes.length)));
            }

            //复原子指令加密密码A的哈希
            byte[] keyBytes = new byte[16];
            // Rebuilds the same key as toCommand, but through _lockcmd.getDDeviceObject(), so it
            // depends on that session still holding the keys used to send.
            byte[] arySparkKeyA = SXLTools.longToBytes(((LockSessionObject) ((Lock2CObject) _lockcmd.getDDeviceObject()).getSessionobject()).getSessionKeyA());
            keyBytes[0] = arySparkKeyA[7];
            keyBytes[1] = arySparkKeyA[6];
            keyBytes[2] = arySparkKeyA[5];
            keyBytes[3] = arySparkKeyA[4];
            //复原子指令加密密码B的哈希
            byte[] arySparkKeyB = SXLTools.longToBytes(((LockSessionObject) ((Lock2CObject) _lockcmd.getDDeviceObject()).getSessionobject()).getSessionKeyB());
            keyBytes[4] = arySparkKeyB[7];
            keyBytes[5] = arySparkKeyB[6];
            keyBytes[6] = arySparkKeyB[5];
            keyBytes[7] = arySparkKeyB[4];
            //复原子指令加密密码A的HASH
            byte[] aryGlobalkeyA = SXLTools.longToBytes(((LockSessionObject) ((Lock2CObject) _lockcmd.getDDeviceObject()).getSessionobject()).getCommonKeyA());
            keyBytes[8] = aryGlobalkeyA[7];
            keyBytes[9] = aryGlobalkeyA[6];
            keyBytes[10] = aryGlobalkeyA[5];
            keyBytes[11] = aryGlobalkeyA[4];
            //复原子指令加密密码B的HASH
            byte[] aryGlobalkeyB = SXLTools.longToBytes(((LockSessionObject) ((Lock2CObject) _lockcmd.getDDeviceObject()).getSessionobject()).getCommonKeyB());
            keyBytes[12] = aryGlobalkeyB[7];
            keyBytes[13] = aryGlobalkeyB[6];
            keyBytes[14] = aryGlobalkeyB[5];
            keyBytes[15] = aryGlobalkeyB[4];
            byte[] bytes = null;
            try {
                bytes = AES.Decrypt(_data, keyBytes);
            } catch (Exception e) {
                e.printStackTrace();
                // A decryption exception becomes code 223 with the exception text instead of
                // propagating.
                return new RESULT(223, "数据解密失败：" + e.getMessage());
            }
            // If Decrypt returns null, no settings object is made and the method still returns
            // success, leaving _paramters unchanged.
            if (bytes != null) {
                //解析正文
                _paramters = new D8PWD_SETTING_PARAMTERS();
                ((D8PWD_SETTING_PARAMTERS) _paramters).setLanguage(bytes[0] & 0xFF);
                ((D8PWD_SETTING_PARAMTERS) _paramters).setVolume(bytes[1] & 0xFF);

                // Language and volume above are read unsigned, so a byte of -1 becomes 255.
                // Visitor mode is 1 only when byte 4 equals 2, and any other byte gives 0. This
                // undoes the write command's mapping of 1 to 2 and 0 to 1.
                if (bytes[4] == 2) {
                    ((D8PWD_SETTING_PARAMTERS) _paramters).setReal_visitor_model(1);
                } else {
                    ((D8PWD_SETTING_PARAMTERS) _paramters).setReal_visitor_model(0);
                }

                // Byte 5 equal to 2 gives 0, and anything else gives 1. The write command sends 2
                // for a status of 0, so both values survive a write then read.
                if (bytes[5] == 2) {
                    ((D8PWD_SETTING_PARAMTERS) _paramters).setKeyboard_status(0);
                } else {
                    ((D8PWD_SETTING_PARAMTERS) _paramters).setKeyboard_status(1);
                }

                // Logs raw byte 6 under a fixed tag on every parse that gets decrypted bytes.
                Log.d("AOAO","bytesData[6]---"+bytes[6]);
                // ID card status reads byte 6: a value of 2 gives 0, and any other value gives 1.
                if (bytes[6] == 2) {
                    ((D8PWD_SETTING_PARAMTERS) _paramters).setIdcard_status(0);
                } else {
                    ((D8PWD_SETTING_PARAMTERS) _paramters).setIdcard_status(1);
                }
            }
            // Reached on both the filled and the null-decrypt paths.
            return new RESULT<>();
        }
    }
    /**
     * Holds the decoded settings as the ints the parser maps them to, and is the type the parser
     * stores in _paramters.
     */
    public static class D8PWD_SETTING_PARAMTERS extends LOCK2CCMD_SETTING_READ.LOCK_SETTING_PARAMTERS {
        private int language; //语言
        private int volume;//音量
        private int real_visitor_model; //访客模式
        private int keyboard_status;//键盘状态
        private int idcard_status;//身份证功能状态

        /**
         * fastjson builds an instance from the JSON text, filling fields through the setters
         * below.
         */
        public static D8PWD_SETTING_PARAMTERS fromJson(String paramtersjson) {
            return JSON.parseObject(paramtersjson, D8PWD_SETTING_PARAMTERS.class);
        }

        public int getIdcard_status() {
            return idcard_status;
        }

        public int getKeyboard_status() {
            return keyboard_status;
        }

        public int getLanguage() {
            return language;
        }

        public int getReal_visitor_model() {
            return real_visitor_model;
        }

        public int getVolume() {
            return volume;
        }

        public void setIdcard_status(int idcard_status) {
            this.idcard_status = idcard_status;
        }

        public void setKeyboard_status(int keyboard_status) {
            this.keyboard_status = keyboard_status;
        }

        public void setLanguage(int language) {
            this.language = language;
        }

        public void setReal_visitor_model(int real_visitor_model) {
            this.real_visitor_model = real_visitor_model;
        }

        public void setVolume(int volume) {
            this.volume = volume;
        }
    }
}
