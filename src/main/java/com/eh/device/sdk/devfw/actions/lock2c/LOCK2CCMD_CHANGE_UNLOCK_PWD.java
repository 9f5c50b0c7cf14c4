/*
 * Builds the encrypted command that changes an unlock password from oldPwd to newPwd, and checks
 * the lock's reply. setOldPwd and setNewPwd must be called before toCommand. toCommand writes a
 * 16-byte plain body starting with 'L' and packs each password in a layout chosen by the device
 * profile's type. It then pads the tail with fixed bytes and encrypts the body with a key built
 * from four session values. The nested result class reports a nonzero return code with text taken
 * from the reply. Otherwise it decrypts the reply with the same key layout and accepts it only if
 * it holds the bytes 1 to 16 in order.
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
import com.eh.device.sdk.devfw.util.StringUtil;

public class LOCK2CCMD_CHANGE_UNLOCK_PWD extends LOCKCMD {

    /**
     * Both passwords are decimal digit strings parsed with Long.valueOf, so non-numeric text
     * throws NumberFormatException in toCommand.
     */
    protected String oldPwd;
    protected String newPwd;

    /**
     * Construction 修改开锁密码指令请求
     *
     * @param dOwner  指令目标
     * @param ddevice 指令目标(网关) 如果目标是网关,传同一个值
     */
    public LOCK2CCMD_CHANGE_UNLOCK_PWD(DeviceObject dOwner, DeviceObject ddevice) {

        super(LOCK2CACTION.CMD_USER_CHANGEPWD, dOwner, ddevice);
        // The header length of 16 set here also sizes the plain body in toCommand.
        BODYDATALEN = 16;

        ((LOCKCMDHEAD) _header).setDatalen(BODYDATALEN);
        ((LOCKCMDHEAD) _header).setSID(((LockSessionObject) ((Lock2CObject) this._ddeviceobject).getSessionobject()).getSessionID());
    }


    @Override
    public byte[] toCommand() {

        ((LOCKCMDHEAD) _header).setRandom(SXLTools.getRandomLong(9));

        // An empty or null password leaves its four slots zero, since the array starts zeroed.
        byte data[] = new byte[((LOCKCMDHEAD)_header).getDatalen()];
        data[0] = 'L';
        if (!StringUtil.isEmptyString(oldPwd)) {
            byte[] _oldPwd = SXLTools.LongToHex(Long.valueOf(oldPwd), 4);

            // For device type -111, the 4 bytes are turned into a hex string whose first hex digit
            // is replaced by the decimal length of the password text, then converted back to
            // bytes. For "123456" that digit becomes 6.
            if (_ddeviceobject.getProfile().getDevType() == -111) {
                String oldpwdStr = SXLTools.BytesToHexString(_oldPwd, 0, _oldPwd.length);
                StringBuilder oldpwdStringBuilder = new StringBuilder();
                oldpwdStringBuilder.append(oldpwdStr);
                oldpwdStringBuilder.replace(0, 1, oldPwd.length() + "");//add hex format length info in header
                _oldPwd = SXLTools.hexStringToBytes(oldpwdStringBuilder.toString());
            }
            // For device type -107 with sub-type 5, bytes 7, 6 and 5 of the 8-byte array go to
            // slots 1 to 3. Slot 4 keeps the low nibble of byte 4 and puts the text length in the
            // high nibble.
            if(_ddeviceobject.getProfile().getDevType() == -107 && _ddeviceobject.getProfile().getSubDevType() == 5){
                byte[] _npwd = SXLTools.longToBytes(StringUtil.isEmptyString(oldPwd) ? 0 : Long.parseLong(oldPwd));
                data[1] = _npwd[7];
                data[2] = _npwd[6];
                data[3] = _npwd[5];

                int postion = 0;
                if (StringUtil.isEmptyString(oldPwd) == false) {

                    postion = 0x0f & _npwd[4];
                    // A length of 6 shifts to 0x60, so a byte 4 of 0x0A gives 0x6A. Lengths above
                    // 15 lose their upper bits through the byte cast and the mask.
                    postion = postion | (0xf0 & ((byte) (oldPwd.length() << 4)));
                    data[4] = (byte) postion;
                }else{
                    postion = 0x0f & _npwd[4];
                    data[4] = (byte) postion;
                }
            }else{
                // For all other device types, the 4 bytes go in reverse order, last byte first.
                data[1] = _oldPwd[3];
                data[2] = _oldPwd[2];
                data[3] = _oldPwd[1];
                data[4] = _oldPwd[0];
            }
        }
        // The new password uses the same three layouts, placed in slots 5 to 8.
        if (!StringUtil.isEmptyString(newPwd)) {
            byte[] _newPwd = SXLTools.LongToHex(Long.valueOf(newPwd), 4);
            if (_ddeviceobject.getProfile().getDevType() == -111) {
                String pwdStr = SXLTools.BytesToHexString(_newPwd, 0, _newPwd.length);
                StringBuilder pwdStringBuilder = new StringBuilder();
                pwdStringBuilder.append(pwdStr);
                pwdStringBuilder.replace(0, 1, newPwd.length() + "");//add hex format length info in header
                _newPwd = SXLTools.hexStringToBytes(pwdStringBuilder.toString());
            }
            if(_ddeviceobject.getProfile().getDevType() == -107 && _ddeviceobject.getProfile().getSubDevType() == 5){
                byte[] _npwd = SXLTools.longToBytes(Long.parseLong(newPwd));
                data[5] = _npwd[7];
                data[6] = _npwd[6];
                data[7] = _npwd[5];

                int postion = 0;
                if (StringUtil.isEmptyString(newPwd) == false) {

                    postion = 0x0f & _npwd[4];
                    postion = postion | (0xf0 & ((byte) (newPwd.length() << 4)));
                    data[8] = (byte) postion;
                }else{
                    postion = 0x0f & _npwd[4];
                    data[8] = (byte) postion;
                }
            }else{
                data[5] = _newPwd[3];
                data[6] = _newPwd[2];
                data[7] = _newPwd[1];
                data[8] = _newPwd[0];
            }
        }

        // Padding: bytes 9 and 10 are 5 and 6, and bytes 11 to 15 count from 1 to 5 (i = 11 gives
        // 1, i = 15 gives 5).
        data[9] = 0x05;
        data[10] = 0x06;
        for (int i = 11; i < 16; i++) {//补位
            data[i] = (byte) (i - 10);
        }

        // The key has the same layout as in the request: bytes 7 down to 4 of session key A,
        // session key B, common key A and common key B.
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
            // An encryption failure is only printed, and toCommand(3) is still called.
            e.printStackTrace();
        }

        return toCommand(3);
    }


    @Override
    public LOCKCMD.RESULTLOCKCMD toResult(byte[] pudata) {
        // The result keeps this command, so its parser can reach the device session through
        // _lockcmd.
        return new RESULT_LOCK2CCMD_CHANGE_UNLOCK_PWD(this, pudata);
    }


    public String getNewPwd() {
        return newPwd;
    }


    public String getOldPwd() {
        return oldPwd;
    }


    public void setNewPwd(String newPwd) {
        this.newPwd = newPwd;
    }


    public void setOldPwd(String oldPwd) {
        this.oldPwd = oldPwd;
    }


    public static class RESULT_LOCK2CCMD_CHANGE_UNLOCK_PWD extends RESULTLOCKCMD {

        private final String TAG = "RESULT_LOCK2CCMD_CHANGE_UNLOCK_PWD";
        protected int _BODYDATALEN_SUCCESS = 16;
        protected int _BODYDATALEN_ERROR = 16;

        public RESULT_LOCK2CCMD_CHANGE_UNLOCK_PWD(LOCK2CCMD_CHANGE_UNLOCK_PWD cmd, byte[] pdata) {
            super(cmd, pdata);
        }

        public RESULT_LOCK2CCMD_CHANGE_UNLOCK_PWD() {

        }

        public RESULT_LOCK2CCMD_CHANGE_UNLOCK_PWD(RESULT result) {
            super(result.getErrCode(), result.getErrText());

        }

        public RESULT_LOCK2CCMD_CHANGE_UNLOCK_PWD(int errcode, String errmsg) {
            super(errcode, errmsg);
        }


        @Override
        protected RESULT doParseResultValue() {

            // The error text covers at most _BODYDATALEN_ERROR - 6 = 10 bytes, also clamped to the
            // header length and to the data actually received.
            if (((RESULTLOCKCMDHEAD)_header).getRetCode() != 0) {
                int len = ((RESULTLOCKCMDHEAD)_header).getDatalen();
                len = Math.max(0, Math.min(len, _data == null ? 0 : _data.length));
                byte[] da = new byte[len];
                if (len > 0) {
                    System.arraycopy(_data, 0, da, 0, len);
                }
                RESULT resultP = new RESULT(((RESULTLOCKCMDHEAD)_header).getRetCode(), new String(da, 0, Math.max(0, Math.min(_BODYDATALEN_ERROR - 6, len))));
                return resultP;

            }

            ///校验
            byte[] key = new byte[16];
            // The key is rebuilt in the same byte order from the session of the command's
            // DDeviceObject.
            byte[] _sessionKeyA = SXLTools.longToBytes(((LockSessionObject) _lockcmd.getDDeviceObject().getSessionobject()).getSessionKeyA());
            byte[] _sessionKeyB = SXLTools.longToBytes(((LockSessionObject) _lockcmd.getDDeviceObject().getSessionobject()).getSessionKeyB());
            byte[] _commonKeyA = SXLTools.longToBytes(((LockSessionObject) _lockcmd.getDDeviceObject().getSessionobject()).getCommonKeyA());
            byte[] _commonKeyB = SXLTools.longToBytes(((LockSessionObject) _lockcmd.getDDeviceObject().getSessionobject()).getCommonKeyB());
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
            byte[] unbu;
            try {
                // A decryption exception returns 223, and a null plain text returns 225.
                unbu = AES.Decrypt(_data, key);
            } catch (Exception e) {
                e.printStackTrace();

                return new RESULT(223, "数据解密失败：" + e.getMessage());
            }
            if (unbu == null)
                return new RESULT(225, "解包出错：包为空");
            LogEx.d(TAG, SXLTools.BytesToHexString(unbu));
            Boolean pass = true;
            // Each of the first 16 bytes must equal its index plus one. A shorter array or any
            // mismatch fails with 224.
            for (int i = 0; i < 16; i++) {

                if (i >= unbu.length || unbu[i] != (byte) (i + 1)) {
                    pass = false;
                    break;
                }
            }

            if (pass == false) {
                return new RESULT(224, "解包出错：包校验出错");
            }
            return new RESULT();
        }
    }
}
