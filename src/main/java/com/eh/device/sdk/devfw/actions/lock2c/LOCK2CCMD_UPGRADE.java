/*
 * Sends an encrypted one-byte request to a Lock2C device and decrypts the reply to pull out a
 * version string. toCommand and doParseResultValue each build the same 16-byte AES key from the
 * destination's session values. The request encrypts under that key, and the reply decrypts under
 * it. The session keys therefore must not change between sending and parsing. On success the
 * result class stores the text for getVersion; on failure it returns an error RESULT and leaves
 * the version null.
 */
package com.eh.device.sdk.devfw.actions.lock2c;

import com.eh.device.sdk.devfw.DeviceObject;
import com.eh.device.sdk.devfw.LOCK2CACTION;
import com.eh.device.sdk.devfw.LOCKCMD;
import com.eh.device.sdk.devfw.Lock2CObject;
import com.eh.device.sdk.devfw.LockSessionObject;
import com.eh.device.sdk.devfw.results.RESULT;
import com.eh.device.sdk.devfw.util.AES;
import com.eh.device.sdk.devfw.util.LogEx;
import com.eh.device.sdk.devfw.util.SXLTools;

public class LOCK2CCMD_UPGRADE extends LOCKCMD {


    /**
     * Header length and session id are fixed at construction from the destination, which must be a
     * Lock2CObject with a session in place.
     */
    public LOCK2CCMD_UPGRADE(DeviceObject sdeviceobject, DeviceObject ddeviceobject) {
        super(LOCK2CACTION.CMD_SYSTEMUPGRADEPLUSCONTINUE, sdeviceobject, ddeviceobject);
        BODYDATALEN = 16;

        ((LOCKCMDHEAD) _header).setDatalen((int) BODYDATALEN);
        ((LOCKCMDHEAD) _header).setSID(((LockSessionObject) ((Lock2CObject) _ddeviceobject).getSessionobject()).getSessionID());
    }

    @Override
    public byte[] toCommand()
    {
        // A fresh random is drawn on every toCommand call, so building twice gives two different
        // headers.
        long random = SXLTools.getRandomLong(9);
        ((LOCKCMDHEAD) _header).setRandom(random);

        // The body is a single zero byte before AES.AesBuWei and encryption.
        byte[] sendBuffer = new byte[1];

        byte[] data2 = new byte[16];

        // The key takes indices 7, 6, 5, 4 of longToBytes for SessionKeyA, SessionKeyB, CommonKeyA
        // and CommonKeyB, giving 4 bytes each and 16 in all.
        byte[] _temp = SXLTools.longToBytes(((LockSessionObject) ((Lock2CObject) _ddeviceobject).getSessionobject()).getSessionKeyA());
        data2[0] = _temp[7];
        data2[1] = _temp[6];
        data2[2] = _temp[5];
        data2[3] = _temp[4];

        _temp = SXLTools.longToBytes(((LockSessionObject) ((Lock2CObject) _ddeviceobject).getSessionobject()).getSessionKeyB());
        data2[4] = _temp[7];
        data2[5] = _temp[6];
        data2[6] = _temp[5];
        data2[7] = _temp[4];

        _temp = SXLTools.longToBytes(((LockSessionObject) ((Lock2CObject) _ddeviceobject).getSessionobject()).getCommonKeyA());
        data2[8] = _temp[7];
        data2[9] = _temp[6];
        data2[10] = _temp[5];
        data2[11] = _temp[4];

        _temp = SXLTools.longToBytes(((LockSessionObject) ((Lock2CObject) _ddeviceobject).getSessionobject()).getCommonKeyB());
        data2[12] = _temp[7];
        data2[13] = _temp[6];
        data2[14] = _temp[5];
        data2[15] = _temp[4];


        byte[] sendBuffer_bu_wei = AES.AesBuWei(sendBuffer);
        try {
            _data =AES.Encrypt(sendBuffer_bu_wei, data2);
        }catch (Exception e) {
            e.printStackTrace();
        }

        return this.toCommand(3);
    }

    @Override
    public RESULTLOCKCMD toResult(byte[] data) {
        return new RESULT_LOCK2CCMD_UPGRADE(this, data);
    }

    public static class RESULT_LOCK2CCMD_UPGRADE extends RESULTLOCKCMD {
        private final String TAG = "LOCK2CCMD_UPGRADE";
        /**
         * Holds the parsed version; null until a successful parse and on every error path.
         */
        protected String _version;


        public RESULT_LOCK2CCMD_UPGRADE() {
            super();
        }

        public RESULT_LOCK2CCMD_UPGRADE(int errcode, String errtext) {
            super(errcode, errtext);
        }

        public RESULT_LOCK2CCMD_UPGRADE(RESULT result) {
            super(result);
        }

        public RESULT_LOCK2CCMD_UPGRADE(LOCK2CCMD_UPGRADE resetcmd, byte[] data) {
            super(resetcmd, data);
        }


        @Override
        protected RESULT doParseResultValue() {
            // 判断返回码是否成功
            if (((RESULTLOCKCMDHEAD) _header).getRetCode() != 0) {
                // Error text here is the whole body, datalen bytes, with no length cap; a datalen
                // above the length of _data makes arraycopy throw.
                int j = ((RESULTLOCKCMDHEAD) _header).getDatalen();
                byte[] errdata = new byte[j];
                System.arraycopy(_data, 0, errdata, 0, j);
                return new RESULT(((RESULTLOCKCMDHEAD) _header).getRetCode(), new String(errdata, 0, j));
            }

            //获取版本号

            byte[] data = new byte[16];
            byte[] _temp;
            // The key is rebuilt from the sending command's destination, in the same byte order as
            // toCommand, so both sides of the exchange use identical key bytes.
            _temp = SXLTools.longToBytes(((LockSessionObject) ((Lock2CObject) _lockcmd.getDDeviceObject()).getSessionobject()).getSessionKeyA());
            data[0] = _temp[7];
            data[1] = _temp[6];
            data[2] = _temp[5];
            data[3] = _temp[4];

            _temp = SXLTools.longToBytes(((LockSessionObject) ((Lock2CObject) _lockcmd.getDDeviceObject()).getSessionobject()).getSessionKeyB());
            data[4] = _temp[7];
            data[5] = _temp[6];
            data[6] = _temp[5];
            data[7] = _temp[4];

            _temp = SXLTools.longToBytes(((LockSessionObject) ((Lock2CObject) _lockcmd.getDDeviceObject()).getSessionobject()).getCommonKeyA());
            data[8] = _temp[7];
            data[9] = _temp[6];
            data[10] = _temp[5];
            data[11] = _temp[4];

            _temp = SXLTools.longToBytes(((LockSessionObject) ((Lock2CObject) _lockcmd.getDDeviceObject()).getSessionobject()).getCommonKeyB());
            data[12] = _temp[7];
            data[13] = _temp[6];
            data[14] = _temp[5];
            data[15] = _temp[4];

            byte[] indata;
            try {
                indata = AES.Decrypt(_data, data);
                // A null decryption result becomes error 225 before any indexing.
                if (indata != null) {
                    LogEx.d(TAG, SXLTools.BytesToHexString(indata));
                } else {
                    return new RESULT(225, "解包出错：包为空");
                }

                // The version is bytes 0-10 as text, a comma, then byte 16 as a signed decimal:
                // byte 16 of 0x05 appends ",5" and 0xF0 appends ",-16". A decrypted buffer shorter
                // than 17 bytes throws here and is caught below.
                _version = new String(indata, 0, 11);
                _version = _version+","+indata[16];
            } catch (Exception e) {
                e.printStackTrace();
                return new RESULT(223, "数据解密失败：" + e.getMessage());
            }

            return new RESULT();
        }


        /**
         * Returns null unless doParseResultValue reached the success path.
         */
        public String getVersion(){
            return this._version;
        }
    }

}
