/*
 * Builds and parses an encrypted write command for the battery type setting. toCommand reads the
 * battery model from the inherited parameters, pads it, encrypts it with 16 bytes assembled from
 * the session's four keys, and frames it. toResult wraps the reply in the nested result class,
 * whose parser checks the return code and then decrypts the reply body with the same key. The
 * session object must already hold its ID and keys when the command is constructed.
 */
package com.eh.device.sdk.device.z8.actions;

import com.eh.device.sdk.devfw.DeviceObject;
import com.eh.device.sdk.devfw.LOCK2CACTION;
import com.eh.device.sdk.devfw.LOCKCMD;
import com.eh.device.sdk.devfw.Lock2CObject;
import com.eh.device.sdk.devfw.LockSessionObject;
import com.eh.device.sdk.devfw.actions.lock2c.LOCK2CCMD_SETTING_WRITE;
import com.eh.device.sdk.devfw.results.RESULT;
import com.eh.device.sdk.devfw.util.AES;
import com.eh.device.sdk.devfw.util.LogEx;
import com.eh.device.sdk.devfw.util.SXLTools;

public class Z8CMD_SETTING_BATTERY_TYPE_WRITE extends LOCK2CCMD_SETTING_WRITE {
    public Z8CMD_SETTING_BATTERY_TYPE_WRITE(DeviceObject deviceobject,DeviceObject phoneobejct) {
        super(LOCK2CACTION.CMD_SET_BATTERY_TYPE, deviceobject,phoneobejct);
        // The body is 16 bytes, one AES block. The header's data length and session ID are fixed
        // here from the device's session object, so that object must exist by construction time.
        this.BODYDATALEN = 16;
        ((LOCKCMDHEAD)_header).setDatalen(this.BODYDATALEN);
        ((LOCKCMDHEAD)_header).setSID(((LockSessionObject)((Lock2CObject)_ddeviceobject).getSessionobject()).getSessionID());
    }

    @Override
    public byte[] toCommand() {
        ((LOCKCMDHEAD)_header).setRandom(SXLTools.getRandomLong(9));
        // 首字节为电池型号，其余由AesBuWei补位
        byte[] datatobuwei = new byte[12];
        // The model string must parse as an integer, or NumberFormatException escapes. Only the
        // low 8 bits are kept: "3" gives 0x03, and "300" gives 300 & 0xFF = 44 (0x2C).
        datatobuwei[0] = (byte) (Integer.parseInt(paramters.getBattery_model()) & 0xFF);
        // Despite its name, key holds the padded payload returned by AesBuWei. It goes into
        // Encrypt's first argument, the position where the settings read passes its plaintext.
        byte[] key = AES.AesBuWei(datatobuwei);
        byte[] sessionKeyAByte = SXLTools.longToBytes(((LockSessionObject)((Lock2CObject)_ddeviceobject).getSessionobject()).getSessionKeyA());
        byte[] sessionKeyBByte = SXLTools.longToBytes(((LockSessionObject)((Lock2CObject)_ddeviceobject).getSessionobject()).getSessionKeyB());
        byte[] commonKeyAByte = SXLTools.longToBytes(((LockSessionObject)((Lock2CObject)_ddeviceobject).getSessionobject()).getCommonKeyA());
        byte[] commonKeyBByte = SXLTools.longToBytes(((LockSessionObject)((Lock2CObject)_ddeviceobject).getSessionobject()).getCommonKeyB());

        byte[] temp = new byte[16];
        // 取各密钥的低4字节（逆序）组成16字节AES密钥
        temp[0] = sessionKeyAByte[7];
        temp[1] = sessionKeyAByte[6];
        temp[2] = sessionKeyAByte[5];
        temp[3] = sessionKeyAByte[4];

        temp[4] = sessionKeyBByte[7];
        temp[5] = sessionKeyBByte[6];
        temp[6] = sessionKeyBByte[5];
        temp[7] = sessionKeyBByte[4];

        temp[8] = commonKeyAByte[7];
        temp[9] = commonKeyAByte[6];
        temp[10] = commonKeyAByte[5];
        temp[11] = commonKeyAByte[4];

        temp[12] = commonKeyBByte[7];
        temp[13] = commonKeyBByte[6];
        temp[14] = commonKeyBByte[5];
        temp[15] = commonKeyBByte[4];

        try {
            _data = AES.Encrypt(key, temp);
        } catch ( Exception e) {
            e.printStackTrace();
        }

        // The encrypted body now in _data is framed by the parent's toCommand(3), the same call
        // the settings read uses.
        return toCommand(3);
    }

    @Override
    public LOCKCMD.RESULTLOCKCMD toResult(byte[] data) {
        return new RESULT_Z8CMD_SETTING_BATTERY_TYPE_WRITE(this,data);
    }

    public  static class RESULT_Z8CMD_SETTING_BATTERY_TYPE_WRITE extends RESULT_LOCK2CCMD_SETTING_WRITE {
        private final String TAG = "RESULT_Z8CMD_SETTING_BATTERY_TYPE_WRITE";
        /**
         * Every constructor sets both body lengths to 0x10 (16), matching the one-block body the
         * command sends.
         */
        protected int _BODYDATALEN_SUCCESS;
        protected int _BODYDATALEN_ERROR;

        public RESULT_Z8CMD_SETTING_BATTERY_TYPE_WRITE()
        {
            this._BODYDATALEN_SUCCESS = 0x10;
            this._BODYDATALEN_ERROR = 0x10;
        }

        public RESULT_Z8CMD_SETTING_BATTERY_TYPE_WRITE(int errcode,String errtext)
        {
            super(errcode,errtext);
            this._BODYDATALEN_SUCCESS = 0x10;
            this._BODYDATALEN_ERROR = 0x10;
        }

        public RESULT_Z8CMD_SETTING_BATTERY_TYPE_WRITE(RESULT result) {
            super(result.getErrCode(),result.getErrText());
            this._BODYDATALEN_SUCCESS = 0x10;
            this._BODYDATALEN_ERROR = 0x10;
        }
        public RESULT_Z8CMD_SETTING_BATTERY_TYPE_WRITE(Z8CMD_SETTING_BATTERY_TYPE_WRITE cmd,byte[] data) {
            super(cmd,data);
            this._BODYDATALEN_SUCCESS = 0x10;
            this._BODYDATALEN_ERROR = 0x10;
        }

        @Override
        protected RESULT doParseResultValue() {
            if(((RESULTLOCKCMDHEAD)_header).getRetCode() != 0x00)
            {
                // A non-zero return code skips decryption. errLen clamps the header's data length
                // to the bytes actually received, with null counting as 0: a header length of 16
                // with 8 received bytes gives 8.
                int errLen = Math.max(0, Math.min(((RESULTLOCKCMDHEAD)_header).getDatalen(), _data == null ? 0 : _data.length));
                byte[] errData  = new byte[errLen];
                if (errLen > 0)
                    System.arraycopy(_data, 0, errData, 0, errLen);
                // At most the first 10 bytes become the message, decoded with the platform default
                // charset; an errLen of 16 still uses only 10 bytes.
                return new RESULT(((RESULTLOCKCMDHEAD)_header).getRetCode(),new String(errData,0,Math.min(10, errLen)));
            }
//            对数据进行解密
            byte[] key = new byte[16];

            // The key is rebuilt from the session object of the command's device exactly as
            // toCommand built it, so the session keys must stay the same between sending and
            // parsing.
            byte[] sessionKeyAByte = SXLTools.longToBytes(((LockSessionObject)((Lock2CObject)_lockcmd.getDDeviceObject()).getSessionobject()).getSessionKeyA());

            byte[] sessionKeyBByte = SXLTools.longToBytes(((LockSessionObject)((Lock2CObject)_lockcmd.getDDeviceObject()).getSessionobject()).getSessionKeyB());
            byte[] commonKeyAByte = SXLTools.longToBytes(((LockSessionObject)((Lock2CObject)_lockcmd.getDDeviceObject()).getSessionobject()).getCommonKeyA());

            byte[] commonKeyBByte = SXLTools.longToBytes(((LockSessionObject)((Lock2CObject)_lockcmd.getDDeviceObject()).getSessionobject()).getCommonKeyB());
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
            byte[] dist = null;
            try {
                dist = AES.Decrypt(_data, key);
            } catch (Exception e) {
                e.printStackTrace();
                // A thrown decryption error becomes code 0xDF carrying the exception message.
                return new RESULT(0xDF, "数据解密失败："+e.getMessage());
            }

            if (dist == null) {
                return new RESULT(0xE1, "数据解密后为空");
            }
            // The decrypted bytes are only logged; any decryption that yields data produces a
            // default success result with no fields parsed.
            LogEx.d(TAG,SXLTools.BytesToHexString(dist));

            return new RESULT();
        }
    }
}
