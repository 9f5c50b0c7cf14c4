/*
 * Builds the encrypted command that asks a lock to delete its log, and parses the reply. The body
 * carries no parameters. toCommand fills a fixed 16-byte pattern, encrypts it with a key taken
 * from the target's session values, and passes the result to toCommand(3) through _data. The
 * nested result class only maps a nonzero return code to an error RESULT with text from the reply.
 * A zero code gives a default RESULT without decrypting anything.
 */
package com.eh.device.sdk.devfw.actions.lock2c;

import com.eh.device.sdk.devfw.DeviceObject;
import com.eh.device.sdk.devfw.LOCKACTION;
import com.eh.device.sdk.devfw.LOCKCMD;
import com.eh.device.sdk.devfw.Lock2CObject;
import com.eh.device.sdk.devfw.LockSessionObject;
import com.eh.device.sdk.devfw.results.RESULT;
import com.eh.device.sdk.devfw.util.AES;
import com.eh.device.sdk.devfw.util.SXLTools;

public class LOCK2CCMD_DELETE_LOG extends LOCKCMD {

    /**
     * Construction 删除日志指令请求
     *
     * @param ddeviceobject 指令目标
     * @param ddevice       指令目标(网关) 如果目标是网关,传同一个值
     */
    public LOCK2CCMD_DELETE_LOG(DeviceObject ddeviceobject, DeviceObject ddevice) {

        super(LOCKACTION.CMD_DELETELOG, ddeviceobject, ddevice);
        BODYDATALEN = 16;
        ((LOCKCMDHEAD) _header).setDatalen(BODYDATALEN);
        ((LOCKCMDHEAD) _header).setSID(((LockSessionObject) this._ddeviceobject.getSessionobject()).getSessionID());
    }


    @Override
    public byte[] toCommand() {

        ((LOCKCMDHEAD) _header).setRandom(SXLTools.getRandomLong(8));
        // Byte 0 is left zero. Bytes 1 to 15 hold the fixed values assigned below.
        byte[] data = new byte[((LOCKCMDHEAD)_header).getDatalen()];
        data[1] = 0x01;
        data[2] = 0x02;
        data[3] = 0x03;
        data[4] = 0x04;
        data[5] = 0x05;
        data[6] = 0x06;
        data[7] = 0x07;
        data[8] = 0x08;
        data[9] = 0x09;
        data[10] = 0x10;
        data[11] = 0x11;
        data[12] = 0x12;
        data[13] = 0x13;
        data[14] = 0x14;
        data[15] = 0x15;
        // The key takes bytes 7 down to 4 of session key A, session key B, common key A and common
        // key B, four bytes each.
        byte[] key = new byte[16];
        byte[] _sessionKeyA = SXLTools.longToBytes(((LockSessionObject) ((Lock2CObject) this._ddeviceobject).getSessionobject()).getSessionKeyA());
        byte[] _sessionKeyB = SXLTools.longToBytes(((LockSessionObject) ((Lock2CObject) this._ddeviceobject).getSessionobject()).getSessionKeyB());
        byte[] _commonKeyA = SXLTools.longToBytes(((LockSessionObject) ((Lock2CObject) this._ddeviceobject).getSessionobject()).getCommonKeyA());
        byte[] _commonKeyB = SXLTools.longToBytes(((LockSessionObject) ((Lock2CObject) this._ddeviceobject).getSessionobject()).getCommonKeyB());
        key[0] = _sessionKeyA[7];
        key[1] = _sessionKeyA[6];
        key[2] = _sessionKeyA[5];
        key[3] = _sessionKeyA[4];

        key[4] = _sessionKeyB[7];
        key[5] = _sessionKeyB[6];
        key[6] = _sessionKeyB[5];
        key[7] = _sessionKeyB[4];

        key[8] = _commonKeyA[7];
        key[9] = _commonKeyA[6];
        key[10] = _commonKeyA[5];
        key[11] = _commonKeyA[4];

        key[12] = _commonKeyB[7];
        key[13] = _commonKeyB[6];
        key[14] = _commonKeyB[5];
        key[15] = _commonKeyB[4];
        try {
            _data = AES.Encrypt(data, key);

        } catch (Exception e) {
            // An encryption failure only prints the stack trace, and toCommand(3) still runs.
            e.printStackTrace();
        }

        return toCommand(3);
    }

    @Override
    public LOCKCMD.RESULTLOCKCMD toResult(byte[] pudata) {
        // The reply is paired with this command, so the result can reach the same device and
        // session.
        return new RESULT_LOCK2CCMD_DELETE_LOG(this, pudata);
    }


    public static class RESULT_LOCK2CCMD_DELETE_LOG extends RESULTLOCKCMD {

        private final String TAG = "RESULT_LOCK2CCMD_DELETE_LOG";
        protected int _BODYDATALEN_SUCCESS = 16;
        protected int _BODYDATALEN_ERROR = 16;

        public RESULT_LOCK2CCMD_DELETE_LOG(LOCK2CCMD_DELETE_LOG cmd, byte[] pdata) {
            super(cmd, pdata);
        }

        public RESULT_LOCK2CCMD_DELETE_LOG() {

        }

        public RESULT_LOCK2CCMD_DELETE_LOG(RESULT result) {
            super(result.getErrCode(), result.getErrText());

        }

        public RESULT_LOCK2CCMD_DELETE_LOG(int errcode, String errmsg) {
            super(errcode, errmsg);
        }


        @Override
        protected RESULT doParseResultValue() {

            if (((RESULTLOCKCMDHEAD)_header).getRetCode() != 0) {
                // The text is limited to 10 bytes (_BODYDATALEN_ERROR - 6), to the header length
                // and to the bytes received. Null data gives an empty text.
                int len = ((RESULTLOCKCMDHEAD)_header).getDatalen();
                len = Math.max(0, Math.min(len, _data == null ? 0 : _data.length));
                byte[] da = new byte[len];
                if (len > 0) {
                    System.arraycopy(_data, 0, da, 0, len);
                }
                RESULT resultP = new RESULT(((RESULTLOCKCMDHEAD)_header).getRetCode(), new String(da, 0, Math.max(0, Math.min(_BODYDATALEN_ERROR - 6, len))));
                return resultP;
            }
            return new RESULT();

        }

    }
}
