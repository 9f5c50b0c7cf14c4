/*
 * Builds the encrypted write-settings command that sends a keyboard status to a V8 lock, and
 * checks that the reply decrypts. toCommand places the status in a 12-byte body and pads it with
 * AES.AesBuWei. It then encrypts the body with a key built from four session values and frames it
 * through the parent. toResult hands the reply to RESULT_V8CMD_SETTING_WRITE, which returns the
 * device's error code, a decryption failure, or an empty success.
 */
package com.eh.device.sdk.device.v8.actions;

import com.eh.device.sdk.devfw.DeviceObject;
import com.eh.device.sdk.devfw.LOCKCMD;
import com.eh.device.sdk.devfw.Lock2CObject;
import com.eh.device.sdk.devfw.LockSessionObject;
import com.eh.device.sdk.devfw.actions.lock2c.LOCK2CCMD_SETTING_WRITE;
import com.eh.device.sdk.devfw.results.RESULT;
import com.eh.device.sdk.devfw.util.AES;
import com.eh.device.sdk.devfw.util.LogEx;
import com.eh.device.sdk.devfw.util.SXLTools;

public class V8CMD_SETTING_WRITE extends LOCK2CCMD_SETTING_WRITE {

    protected int _enable;


    public V8CMD_SETTING_WRITE(DeviceObject devobject, DeviceObject comobject) {
        super(devobject, comobject);
        // The header length and session ID are fixed here, before any call to toCommand.
        BODYDATALEN = 16;
        ((LOCKCMD.LOCKCMDHEAD) _header).setDatalen(BODYDATALEN);
        ((LOCKCMD.LOCKCMDHEAD) _header).setSID(((LockSessionObject) ((Lock2CObject) _ddeviceobject).getSessionobject()).getSessionID());
    }


    @Override
    public byte[] toCommand() {
        ((LOCKCMD.LOCKCMDHEAD) _header).setRandom(SXLTools.getRandomLong(9));
        // 设置message
        byte[] body_bytes = new byte[12];//占位，实际使用6
        //默认位
        for (int i = 0; i < 5; i++) {
            // Bytes 0 to 4 are filled with 0xFF, byte 5 carries the status and bytes 6 to 11 stay
            // zero.
            body_bytes[i] = (byte) 0xff;
        }
        // paramters must be set before toCommand, since it is read without a null check. Only the
        // low 8 bits are sent, so a status of 257 goes out as 1.
        body_bytes[5] = (byte) (paramters.getKeyboard_status() & 0xff);

        //补位
        byte[] b = AES.AesBuWei(body_bytes);

        // The key layout matches V8CMD_SETTING_READ: indexes 7, 6, 5, 4 of session key A, session
        // key B, common key A and common key B, four bytes each.
        byte[] keyA = new byte[16];
        byte[] tmpb = null;

        tmpb = SXLTools.longToBytes(((LockSessionObject) ((Lock2CObject) _ddeviceobject).getSessionobject()).getSessionKeyA());
        keyA[0] = tmpb[7];
        keyA[1] = tmpb[6];
        keyA[2] = tmpb[5];
        keyA[3] = tmpb[4];


        tmpb = SXLTools.longToBytes(((LockSessionObject) ((Lock2CObject) _ddeviceobject).getSessionobject()).getSessionKeyB());
        keyA[4] = tmpb[7];
        keyA[5] = tmpb[6];
        keyA[6] = tmpb[5];
        keyA[7] = tmpb[4];


        tmpb = SXLTools.longToBytes(((LockSessionObject) ((Lock2CObject) _ddeviceobject).getSessionobject()).getCommonKeyA());
        keyA[8] = tmpb[7];
        keyA[9] = tmpb[6];
        keyA[10] = tmpb[5];
        keyA[11] = tmpb[4];

        tmpb = SXLTools.longToBytes(((LockSessionObject) ((Lock2CObject) _ddeviceobject).getSessionobject()).getCommonKeyB());
        keyA[12] = tmpb[7];
        keyA[13] = tmpb[6];
        keyA[14] = tmpb[5];
        keyA[15] = tmpb[4];
        try {
            // The padded array b is encrypted, not body_bytes. An exception here is only printed,
            // and the command is still framed.
            _data = AES.Encrypt(b, keyA);
        } catch (Exception e) {
            e.printStackTrace();
        }


        return super.toCommand(3);
    }

    @Override
    public LOCKCMD.RESULTLOCKCMD toResult(byte[] data) {
        return new V8CMD_SETTING_WRITE.RESULT_V8CMD_SETTING_WRITE(this, data);
    }


    public static class RESULT_V8CMD_SETTING_WRITE extends LOCK2CCMD_SETTING_WRITE.RESULT_LOCK2CCMD_SETTING_WRITE {
        private final String TAG = "V8CMD_SETTING_WRITE";
        protected int _BODYDATALEN_SUCCESS=16;
        protected int _BODYDATALEN_ERROR=16;

        public RESULT_V8CMD_SETTING_WRITE() {
        }

        public RESULT_V8CMD_SETTING_WRITE(int errcode, String errtext) {
            super(errcode, errtext);
        }

        public RESULT_V8CMD_SETTING_WRITE(RESULT result) {
            super(result.getErrCode(), result.getErrText());
        }

        public RESULT_V8CMD_SETTING_WRITE(V8CMD_SETTING_WRITE cmd, byte[] data) {
            super(cmd, data);
        }

        @Override
        protected RESULT doParseResultValue() {
            // A nonzero return code skips decryption. That code comes back with up to 10 bytes of
            // the payload as text, and the length is clamped to the bytes actually received.
            if (((LOCKCMD.RESULTLOCKCMD.RESULTLOCKCMDHEAD) _header).getRetCode() != 0) {
                int datalen = ((LOCKCMD.RESULTLOCKCMD.RESULTLOCKCMDHEAD) _header).getDatalen();
                datalen = Math.max(0, Math.min(datalen, _data == null ? 0 : _data.length));
                byte[] errdata = new byte[datalen];
                if (datalen > 0) {
                    System.arraycopy(_data, 0, errdata, 0, datalen);
                }
                String errtext = new String(errdata, 0, Math.min(10, datalen));
                return new RESULT<>(((LOCKCMD.RESULTLOCKCMD.RESULTLOCKCMDHEAD) _header).getRetCode(),errtext);
            }
            byte[] keyA = new byte[16];
            byte[] tmpb = null;
            tmpb = SXLTools.longToBytes(((LockSessionObject) ((Lock2CObject) _lockcmd.getDDeviceObject()).getSessionobject()).getSessionKeyA());
            keyA[0] = tmpb[7];
            keyA[1] = tmpb[6];
            keyA[2] = tmpb[5];
            keyA[3] = tmpb[4];


            tmpb = SXLTools.longToBytes(((LockSessionObject) ((Lock2CObject) _lockcmd.getDDeviceObject()).getSessionobject()).getSessionKeyB());
            keyA[4] = tmpb[7];
            keyA[5] = tmpb[6];
            keyA[6] = tmpb[5];
            keyA[7] = tmpb[4];


            tmpb = SXLTools.longToBytes(((LockSessionObject) ((Lock2CObject) _lockcmd.getDDeviceObject()).getSessionobject()).getCommonKeyA());
            keyA[8] = tmpb[7];
            keyA[9] = tmpb[6];
            keyA[10] = tmpb[5];
            keyA[11] = tmpb[4];

            tmpb = SXLTools.longToBytes(((LockSessionObject) ((Lock2CObject) _lockcmd.getDDeviceObject()).getSessionobject()).getCommonKeyB());
            keyA[12] = tmpb[7];
            keyA[13] = tmpb[6];
            keyA[14] = tmpb[5];
            keyA[15] = tmpb[4];
            byte[] d = null;
            try {
                // Decryption uses the same key, built the same way; an exception yields 223 with
                // the exception's message.
                d = AES.Decrypt(_data, keyA);
            } catch (Exception e) {
                e.printStackTrace();
                return new RESULT<>(223, "数据解密失败：" + e.getMessage());
            }
            // Unlike the read reply, no check bytes are verified here: any non-null decrypted
            // block counts as success and is only logged in hex.
            if (d == null) {
                return new RESULT<>(225, "数据解密后为空");
            }
            LogEx.d(TAG, SXLTools.BytesToHexString(d));
            return new RESULT<>();
        }
    }
}
