/*
 * Builds a 16-byte encrypted packet carrying the lock settings from the inherited paramters, and
 * checks that the encrypted reply echoes its check bytes. The plaintext layout and key derivation
 * mirror TOUCHCMD_SETTING_READ: the auto-lock time goes in bytes 0–1 with its two bytes swapped,
 * and single settings bytes go in 2–7. The check bytes 1 to 4 sit at offsets 12 to 15. The
 * constructor sets the header length and session ID that toCommand depends on, and
 * RESULT_TOUCHCMD_SETTING_WRITE decrypts the reply with the same key and returns no values.
 */
package com.eh.device.sdk.device.touch.actions;

import com.eh.device.sdk.devfw.DeviceObject;
import com.eh.device.sdk.devfw.LOCKCMD;
import com.eh.device.sdk.devfw.Lock2CObject;
import com.eh.device.sdk.devfw.LockSessionObject;
import com.eh.device.sdk.devfw.actions.lock2c.LOCK2CCMD_SETTING_WRITE;
import com.eh.device.sdk.devfw.results.RESULT;
import com.eh.device.sdk.devfw.util.AES;
import com.eh.device.sdk.devfw.util.LogEx;
import com.eh.device.sdk.devfw.util.SXLTools;

public class TOUCHCMD_SETTING_WRITE extends LOCK2CCMD_SETTING_WRITE {
    public TOUCHCMD_SETTING_WRITE(DeviceObject deviceObject, DeviceObject duiDeviceObject) {
        super(deviceObject, duiDeviceObject);
        //补齐发送数据长度
        this.BODYDATALEN = 16;
        // toCommand sizes the plaintext from this length, which gives one 16-byte block.
        this._header.setDatalen(BODYDATALEN);
        this._header.setSID(((LockSessionObject) ((Lock2CObject) this._ddeviceobject).getSessionobject()).getSessionID());
    }

    @Override
    public byte[] toCommand() {
        //长整型随机
        this._header.setRandom(SXLTools.getRandomLong(9));

        //开始打包明文数据
        byte[] data = new byte[this._header.getDatalen()];

        // The two bytes are written in reverse order: if IntToHex returns {0x00, 0x1E}, then
        // data[0] is 0x1E and data[1] is 0x00. The read command swaps them back.
        byte[] timeTemp = SXLTools.IntToHex(paramters.getAuto_lock_time(),2);
        data[0] = timeTemp[1];
        data[1] = timeTemp[0];
        // Masking keeps only the low 8 bits, so a setting of 300 is sent as 44.
        data[2] = (byte)( paramters.getUse_door_sensor()&0xFF);
        data[3] = (byte)(paramters.getDeployment_mode()&0xFF);
        data[4] = (byte)( paramters.getLanguage()&0xFF);
        data[5] = (byte)(paramters.getVisitor_mode()&0xFF);
        data[6] = (byte)(paramters.getVolume()&0xFF);
        // A keyboard status of 0 is sent as 2, and this also changes the stored paramters to 2, so
        // callers will see 2 after toCommand.
        if (paramters.getKeyboard_status()==0) {
            paramters.setKeyboard_status(2);
        }
        data[7] = (byte)( paramters.getKeyboard_status()&0xFF);
        // Bytes 8 to 11 are never filled from the settings and remain zero.
        data[10] = (byte)0;
        // Check bytes 1, 2, 3, 4 go at offsets 12 to 15, and the reply must echo them.
        for (int i = 1; i < 5; i++) {
            data[i + 11] = (byte) i;
        }
        // The key is assembled exactly as in TOUCHCMD_SETTING_READ, from indexes 7 to 4 of the two
        // session keys and the two common keys.
        byte[] keyArray = new byte[16];
        byte[] devAByte = SXLTools.longToBytes(((LockSessionObject) ((Lock2CObject) this._ddeviceobject).getSessionobject()).getSessionKeyA());
        keyArray[0] = devAByte[7];
        keyArray[1] = devAByte[6];
        keyArray[2] = devAByte[5];
        keyArray[3] = devAByte[4];
        byte[] devBByte = SXLTools.longToBytes(((LockSessionObject) ((Lock2CObject) this._ddeviceobject).getSessionobject()).getSessionKeyB());
        keyArray[4] = devBByte[7];
        keyArray[5] = devBByte[6];
        keyArray[6] = devBByte[5];
        keyArray[7] = devBByte[4];
        byte[] devCByte = SXLTools.longToBytes(((LockSessionObject) ((Lock2CObject) this._ddeviceobject).getSessionobject()).getCommonKeyA());
        keyArray[8] = devCByte[7];
        keyArray[9] = devCByte[6];
        keyArray[10] = devCByte[5];
        keyArray[11] = devCByte[4];
        byte[] devDByte = SXLTools.longToBytes(((LockSessionObject) ((Lock2CObject) this._ddeviceobject).getSessionobject()).getCommonKeyB());
        keyArray[12] = devDByte[7];
        keyArray[13] = devDByte[6];
        keyArray[14] = devDByte[5];
        keyArray[15] = devDByte[4];
        try {
            this._data = AES.Encrypt(data, keyArray);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this.toCommand(3);
    }

    @Override
    public LOCKCMD.RESULTLOCKCMD toResult(byte[] data) {
        return new RESULT_TOUCHCMD_SETTING_WRITE(this, data);
    }

    public static class RESULT_TOUCHCMD_SETTING_WRITE extends LOCK2CCMD_SETTING_WRITE.RESULT_LOCK2CCMD_SETTING_WRITE {
        private final String TAG = RESULT_TOUCHCMD_SETTING_WRITE.class.getSimpleName();

        public RESULT_TOUCHCMD_SETTING_WRITE() {
            super();
        }

        public RESULT_TOUCHCMD_SETTING_WRITE(int errcode, String errtext) {
            super(errcode, errtext);
        }

        public RESULT_TOUCHCMD_SETTING_WRITE(RESULT result) {
            super(result.getErrCode(), result.getErrText());
        }

        public RESULT_TOUCHCMD_SETTING_WRITE(TOUCHCMD_SETTING_WRITE lockcmd, byte[] result) {
            super(lockcmd, result);
        }

        protected int _BODYDATALEN_SUCCESS = 16;
        protected int _BODYDATALEN_ERROR = 16;

        @Override
        protected RESULT doParseResultValue() {
            // A return code of 0 means the reply body is encrypted with the session key; any other
            // code sends the raw body to the error branch.
            if (this._header.getRetCode() == 0) {
                //打开数据解析
                byte[] keyArray = new byte[16];
                byte[] devAByte = SXLTools.longToBytes(((LockSessionObject) ((Lock2CObject) this._lockcmd.getDDeviceObject()).getSessionobject()).getSessionKeyA());
                keyArray[0] = devAByte[7];
                keyArray[1] = devAByte[6];
                keyArray[2] = devAByte[5];
                keyArray[3] = devAByte[4];
                byte[] devBByte = SXLTools.longToBytes(((LockSessionObject) ((Lock2CObject) this._lockcmd.getDDeviceObject()).getSessionobject()).getSessionKeyB());
                keyArray[4] = devBByte[7];
                keyArray[5] = devBByte[6];
                keyArray[6] = devBByte[5];
                keyArray[7] = devBByte[4];
                byte[] devCByte = SXLTools.longToBytes(((LockSessionObject) ((Lock2CObject) this._lockcmd.getDDeviceObject()).getSessionobject()).getCommonKeyA());
                keyArray[8] = devCByte[7];
                keyArray[9] = devCByte[6];
                keyArray[10] = devCByte[5];
                keyArray[11] = devCByte[4];
                byte[] devDByte = SXLTools.longToBytes(((LockSessionObject) ((Lock2CObject) this._lockcmd.getDDeviceObject()).getSessionobject()).getCommonKeyB());
                keyArray[12] = devDByte[7];
                keyArray[13] = devDByte[6];
                keyArray[14] = devDByte[5];
                keyArray[15] = devDByte[4];
                byte[] plainData = null;
                try {
                    plainData = AES.Decrypt(this._data, keyArray);
                } catch (Exception e) {
                    e.printStackTrace();
                    return new RESULT(223, "数据解密失败：" + e.getMessage());
                }
                // If the decrypted block is null, parsing stops with code 225 instead of reading
                // the check bytes.
                if (plainData == null) {
                    return new RESULT(225, "数据解密后为空");
                }
                LogEx.d(TAG, SXLTools.BytesToHexString(plainData));

                //开始解析数据
                Boolean check = true;
                // plainData[12..15] must be 1, 2, 3, 4, and the first byte that differs gives code
                // 224.
                for (int i = 1; i < 5; i++) {
                    if (plainData[i + 11] == i) {
                        continue;
                    }
                    check = false;
                    break;
                }

                if (!check) {
                    return new RESULT(224, "数据校验失败");
                }

            } else {
                //返回错误信息
                //分离errtext
                byte[] errtext = new byte[this._header.getDatalen()];
                // The error body is not decrypted. At most its first 10 bytes become the error text
                // in the platform default charset.
                System.arraycopy(this._data, 0, errtext, 0, this._header.getDatalen());
                // The header's return code becomes the error code.
                return new RESULT<String>(this._header.getRetCode(), new String(errtext, 0, Math.min(10, errtext.length)));
            }
            // Success carries no values; what matters is only that decryption and the check
            // passed.
            return new RESULT();
        }
    }

}
