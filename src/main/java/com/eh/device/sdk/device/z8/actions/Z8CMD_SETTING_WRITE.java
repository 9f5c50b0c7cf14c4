/*
 * Builds and parses the encrypted settings-write command for the Z8 lock. toCommand packs visitor
 * mode, keyboard status and automatic locking time into a 12-byte body, passes it through
 * AES.AesBuWei, encrypts it with a 16-byte key and hands off to toCommand(3). toResult wraps the
 * reply in RESULT_Z8CMD_SETTING_WRITE, which derives the same key from the same session to decrypt
 * it. So the Lock2CObject's session object (session ID, session keys A and B, common keys A and B)
 * must exist before construction and must still hold when the reply is parsed.
 */
package com.eh.device.sdk.device.z8.actions;

import com.eh.device.sdk.devfw.DeviceObject;
import com.eh.device.sdk.devfw.LOCKCMD;
import com.eh.device.sdk.devfw.Lock2CObject;
import com.eh.device.sdk.devfw.LockSessionObject;
import com.eh.device.sdk.devfw.actions.lock2c.LOCK2CCMD_SETTING_WRITE;
import com.eh.device.sdk.devfw.results.RESULT;
import com.eh.device.sdk.devfw.util.AES;
import com.eh.device.sdk.devfw.util.LogEx;
import com.eh.device.sdk.devfw.util.SXLTools;

public class Z8CMD_SETTING_WRITE
        extends LOCK2CCMD_SETTING_WRITE {
    /**
     * Fixes the body length at 16 and stamps the header with the current session ID, so the
     * session object must already be set when the command is created.
     */
    public Z8CMD_SETTING_WRITE(DeviceObject p_deviceobject, DeviceObject dDeviceObject) {
        super(p_deviceobject, dDeviceObject);
        BODYDATALEN = 16;
        ((LOCKCMD.LOCKCMDHEAD) _header).setDatalen(BODYDATALEN);
        ((LOCKCMD.LOCKCMDHEAD) _header).setSID(((LockSessionObject) ((Lock2CObject) _ddeviceobject).getSessionobject()).getSessionID());
    }

    /**
     * Writes a fresh header random on every call, then builds the body from paramters and encrypts
     * it into _data. It also writes values back into paramters, so repeated calls do not send the
     * same settings.
     */
    @Override
    public byte[] toCommand() {
        ((LOCKCMD.LOCKCMDHEAD) _header).setRandom(SXLTools.getRandomLong(9));

        // Bytes 0 to 3 are fixed at 0xff, and bytes 8 to 11 stay zero before AesBuWei.
        byte[] body = new byte[12];
        body[0] = (byte) 0xff;
        body[1] = (byte) 0xff;
        body[2] = (byte) 0xff;
        body[3] = (byte) 0xff;

        // The stored visitor model is flipped before sending and the new value is kept. 1 becomes
        // 2, and any other value, 2 included, becomes 1, so two calls starting from 1 send 2 and
        // then 1.
        if (paramters.getReal_visitor_model() == 1) {
            paramters.setReal_visitor_model(2);
        } else {
            paramters.setReal_visitor_model(1);
        }
        body[4] = (byte) (paramters.getReal_visitor_model() & 0xff);
        // A keyboard status of 0 is replaced by 2 and written back. Every other value is sent
        // unchanged, cut to its low byte.
        if (paramters.getKeyboard_status() == 0) {
            paramters.setKeyboard_status(2);
        }
        body[5] = (byte) (paramters.getKeyboard_status() & 0xff);
        // Only the last two of the four bytes made from the locking time are sent, in reverse
        // order: body[6] gets bodysrc[3] and body[7] gets bodysrc[2], and the other two bytes are
        // dropped.
        byte[] bodysrc = SXLTools.LongToHex(paramters.getAutomatic_locking_time(), 4);
        body[6] = bodysrc[3];
        body[7] = bodysrc[2];

        body = AES.AesBuWei(body);
        // The key is the last four bytes of session key A, session key B, common key A and common
        // key B, each group reversed. For key A bytes b0..b7, key[0..3] is b7, b6, b5, b4. The
        // result parser rebuilds the key the same way, so both places must change together.
        byte[] key = new byte[16];
        byte[] sessionKeyAbytes = SXLTools.longToBytes(((LockSessionObject) ((Lock2CObject) _ddeviceobject).getSessionobject()).getSessionKeyA());
        key[0] = sessionKeyAbytes[7];
        key[1] = sessionKeyAbytes[6];
        key[2] = sessionKeyAbytes[5];
        key[3] = sessionKeyAbytes[4];
        byte[] sessionKeyBbytes = SXLTools.longToBytes(((LockSessionObject) ((Lock2CObject) _ddeviceobject).getSessionobject()).getSessionKeyB());
        key[4] = sessionKeyBbytes[7];
        key[5] = sessionKeyBbytes[6];
        key[6] = sessionKeyBbytes[5];
        key[7] = sessionKeyBbytes[4];

        byte[] commonKeyAbytes = SXLTools.longToBytes(((LockSessionObject) ((Lock2CObject) _ddeviceobject).getSessionobject()).getCommonKeyA());
        key[8] = commonKeyAbytes[7];
        key[9] = commonKeyAbytes[6];
        key[10] = commonKeyAbytes[5];
        key[11] = commonKeyAbytes[4];
        byte[] commonKeyBbytes = SXLTools.longToBytes(((LockSessionObject) ((Lock2CObject) _ddeviceobject).getSessionobject()).getCommonKeyB());
        key[12] = commonKeyBbytes[7];
        key[13] = commonKeyBbytes[6];
        key[14] = commonKeyBbytes[5];
        key[15] = commonKeyBbytes[4];
        // If encryption throws, the trace is printed and the command is still built from whatever
        // _data holds.
        try {
            _data = AES.Encrypt(body, key);
        } catch (Exception e) {
            e.printStackTrace();
        }


        return toCommand(3);
    }


    /**
     * Passes this command along with the reply, so the parser can reach the same session keys.
     */
    @Override
    public LOCKCMD.RESULTLOCKCMD toResult(byte[] data) {
        return new RESULT_Z8CMD_SETTING_WRITE(this, data);
    }


    public static class RESULT_Z8CMD_SETTING_WRITE extends RESULT_LOCK2CCMD_SETTING_WRITE {

        private final String TAG = "RESULT_Z8CMD_SETTING_WRITE";

        protected int _BODYDATALEN_SUCCESS = 16;//报文体长度
        protected int _BODYDATALEN_ERROR = 16;

        public RESULT_Z8CMD_SETTING_WRITE() {
            super();

        }

        public RESULT_Z8CMD_SETTING_WRITE(int errcode, String errtext) {
            super(errcode, errtext);
        }

        public RESULT_Z8CMD_SETTING_WRITE(RESULT result) {
            super(result.getErrCode(), result.getErrText());
        }

        //构建通过构造函数
        public RESULT_Z8CMD_SETTING_WRITE(Z8CMD_SETTING_WRITE cmd, byte[] data) {
            super(cmd, data);
        }

        /**
         * A nonzero return code ends parsing with that code and a short text taken from the body.
         * Only a zero code leads to decryption.
         */
        @Override
        protected RESULT doParseResultValue() {
            int retCode = ((LOCKCMD.RESULTLOCKCMD.RESULTLOCKCMDHEAD) _header).getRetCode();
            if (retCode != 0) {
                int datalen = ((LOCKCMD.RESULTLOCKCMD.RESULTLOCKCMDHEAD) _header).getDatalen();
                int available = _data == null ? 0 : _data.length;
                // The copy length is clamped between 0 and the bytes actually received. A header
                // length of 16 with 12 bytes of data copies 12, and a negative length copies none.
                byte[] body = new byte[Math.max(0, Math.min(datalen, available))];
                if (body.length > 0)
                    System.arraycopy(_data, 0, body, 0, body.length);

                // The error text is at most the first 10 body bytes, decoded with the platform
                // default charset.
                return new RESULT(((LOCKCMD.RESULTLOCKCMD.RESULTLOCKCMDHEAD) _header).getRetCode(), new String(body, 0, Math.min(10, body.length)));
            }

            // Same key layout as in toCommand, but read from the session of the command's device
            // object.
            byte[] key = new byte[16];
            byte[] sessionKeyAbytes = SXLTools.longToBytes(((LockSessionObject) ((Lock2CObject) _lockcmd.getDDeviceObject()).getSessionobject()).getSessionKeyA());
            key[0] = sessionKeyAbytes[7];
            key[1] = sessionKeyAbytes[6];
            key[2] = sessionKeyAbytes[5];
            key[3] = sessionKeyAbytes[4];
            byte[] sessionKeyBbytes = SXLTools.longToBytes(((LockSessionObject) ((Lock2CObject) _lockcmd.getDDeviceObject()).getSessionobject()).getSessionKeyB());
            key[4] = sessionKeyBbytes[7];
            key[5] = sessionKeyBbytes[6];
            key[6] = sessionKeyBbytes[5];
            key[7] = sessionKeyBbytes[4];

            byte[] commonKeyAbytes = SXLTools.longToBytes(((LockSessionObject) ((Lock2CObject) _lockcmd.getDDeviceObject()).getSessionobject()).getCommonKeyA());
            key[8] = commonKeyAbytes[7];
            key[9] = commonKeyAbytes[6];
            key[10] = commonKeyAbytes[5];
            key[11] = commonKeyAbytes[4];
            byte[] commonKeyBbytes = SXLTools.longToBytes(((LockSessionObject) ((Lock2CObject) _lockcmd.getDDeviceObject()).getSessionobject()).getCommonKeyB());
            key[12] = commonKeyBbytes[7];
            key[13] = commonKeyBbytes[6];
            key[14] = commonKeyBbytes[5];
            key[15] = commonKeyBbytes[4];

            byte[] body = null;
            try {
                body = AES.Decrypt(_data, key);
            } catch (Exception e) {
                e.printStackTrace();
                // A decryption exception becomes error 223, carrying the exception message.
                return new RESULT(223, "数据解密失败：" + e.getMessage());
            }

            // A null from AES.Decrypt becomes error 225. Any other decrypted body counts as
            // success and is only logged as hex, without further checks.
            if (body == null)
                return new RESULT(225, "数据解密后为空");
            LogEx.d(TAG, SXLTools.BytesToHexString(body));
            return new RESULT();
        }


    }
}
