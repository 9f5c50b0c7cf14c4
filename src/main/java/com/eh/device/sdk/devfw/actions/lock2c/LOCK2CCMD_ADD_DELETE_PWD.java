/*
 * Builds the encrypted body of a lock command that adds or deletes a user's passwords, and parses
 * the lock's reply to it. Callers fill the fields through setData before calling toCommand.
 * toCommand lays out an 11-byte body and passes it through AES.AesBuWei. It then encrypts the
 * result with a 16-byte key assembled from the session object of the target Lock2CObject and hands
 * it to toCommand(3) through the inherited _data. The nested result class turns a nonzero return
 * code from the reply header into a RESULT with an error text.
 */
package com.eh.device.sdk.devfw.actions.lock2c;

import com.eh.device.sdk.devfw.DeviceObject;
import com.eh.device.sdk.devfw.LOCK2CACTION;
import com.eh.device.sdk.devfw.LOCKCMD;
import com.eh.device.sdk.devfw.Lock2CObject;
import com.eh.device.sdk.devfw.LockSessionObject;
import com.eh.device.sdk.devfw.results.RESULT;
import com.eh.device.sdk.devfw.util.AES;
import com.eh.device.sdk.devfw.util.SXLTools;

public class LOCK2CCMD_ADD_DELETE_PWD extends LOCKCMD {

    /**
     * Value 2 selects delete; any other value sends the two password values.
     */
    protected int _addOrdel;
    /**
     * Only the low 8 bits reach the body, through the byte cast in toCommand.
     */
    protected int _userid;
    /**
     * Each password is turned into 4 bytes by LongToHex before it is written into the body.
     */
    protected long _firstPwd;
    protected long _secondPwd;

    /**
     * Construction 添加/删除密码指令请求
     *
     * @param dOwner  指令目标
     * @param ddevice 指令目标(网关) 如果目标是网关,传同一个值
     */
    public LOCK2CCMD_ADD_DELETE_PWD(DeviceObject dOwner, DeviceObject ddevice) {

        super(LOCK2CACTION.CMD_USER_CHANGEPWD, dOwner, ddevice);
        // The header length is fixed at 16 here. The target must be a Lock2CObject whose session
        // is a LockSessionObject, or these casts throw ClassCastException.
        BODYDATALEN = 16;

        ((LOCKCMDHEAD) _header).setDatalen(BODYDATALEN);
        ((LOCKCMDHEAD) _header).setSID(((LockSessionObject) ((Lock2CObject) this._ddeviceobject).getSessionobject()).getSessionID());
    }

    @Override
    public byte[] toCommand() {

        ((LOCKCMDHEAD) _header).setRandom(SXLTools.getRandomLong(9));

        // Body layout: byte 0 is the sub-action, byte 1 the user id, bytes 2 to 5 the first
        // password, bytes 6 to 9 the second password, and byte 10 a reserved zero.
        byte data[] = new byte[11];
        data[0] = (byte) LOCK2CACTION.CMD_USER_PWD_ADD_DELETE;
        data[1] = (byte) _userid; //用户名


        if (_addOrdel == 2) {//删除
            // A delete fills both password slots with 0xFF instead of sending values.
            data[2] = (byte) 0xFF;
            data[3] = (byte) 0xFF;
            data[4] = (byte) 0xFF;
            data[5] = (byte) 0xFF;

            data[6] = (byte) 0xFF;
            data[7] = (byte) 0xFF;
            data[8] = (byte) 0xFF;
            data[9] = (byte) 0xFF;

        } else {
            byte[] pwd1 = SXLTools.LongToHex(_firstPwd, 4);
            // The 4 bytes from LongToHex are written in reverse order: for pwd1 = {a, b, c, d},
            // bytes 2 to 5 become d, c, b, a.
            data[2] = pwd1[3];
            data[3] = pwd1[2];
            data[4] = pwd1[1];
            data[5] = pwd1[0];

            byte[] pwd2 = SXLTools.LongToHex(_secondPwd, 4);
            data[6] = pwd2[3];
            data[7] = pwd2[2];
            data[8] = pwd2[1];
            data[9] = pwd2[0];
        }

        data[10] = 0x00; //密码保留

        byte[] NeedAES = AES.AesBuWei(data);

        // The key takes bytes 7 down to 4 of each 8-byte array from longToBytes. It uses four
        // bytes each, in the order session key A, session key B, common key A, common key B.
        byte[] key = new byte[16];
        try {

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
            _data = AES.Encrypt(NeedAES, key);

        } catch (Exception e) {
            // An encryption failure is only printed, and toCommand(3) is still called.
            e.printStackTrace();
        }
        return toCommand(3);
    }

    @Override
    public LOCKCMD.RESULTLOCKCMD toResult(byte[] pudata) {
        return new RESULT_LOCK2CCMD_ADD_DELETE_PWD(this, pudata);
    }

    /**
     * Must be called before toCommand, which reads these four fields.
     */
    public void setData(int userid, int adddel, long firstpwd, long secondpwd) {
        _userid = userid;
        _addOrdel = adddel;
        _firstPwd = firstpwd;
        _secondPwd = secondpwd;
    }

    public static class RESULT_LOCK2CCMD_ADD_DELETE_PWD extends RESULTLOCKCMD {

        private final String TAG = "LOCK2CCMD_ADD_DELETE_PWD";

        public RESULT_LOCK2CCMD_ADD_DELETE_PWD(LOCK2CCMD_ADD_DELETE_PWD cmd, byte[] pdata) {
            super(cmd, pdata);
        }

        public RESULT_LOCK2CCMD_ADD_DELETE_PWD() {

        }

        public RESULT_LOCK2CCMD_ADD_DELETE_PWD(RESULT result) {
            super(result.getErrCode(), result.getErrText());

        }

        public RESULT_LOCK2CCMD_ADD_DELETE_PWD(int errcode, String errmsg) {
            super(errcode, errmsg);
        }


        @Override
        protected RESULT doParseResultValue() {

            // Return code 0 yields a default RESULT. Codes 28, 35 and 32 each get a fixed message,
            // and any other code takes its text from the reply data.
            if (((RESULTLOCKCMDHEAD)_header).getRetCode() != 0) {
                if (((RESULTLOCKCMDHEAD)_header).getRetCode() == 28) {
                    RESULT result = new RESULT(((RESULTLOCKCMDHEAD)_header).getRetCode(), "非法密码");
                    return result;
                } else if (((RESULTLOCKCMDHEAD)_header).getRetCode() == 35) {
                    RESULT result = new RESULT(((RESULTLOCKCMDHEAD)_header).getRetCode(), "用户名已存在");
                    return result;
                } else if (((RESULTLOCKCMDHEAD)_header).getRetCode() == 32) {
                    RESULT result = new RESULT(((RESULTLOCKCMDHEAD)_header).getRetCode(), "未添加管理员");
                    return result;
                } else {

                    // The length is clamped to both the header length and the data actually
                    // received. A header length of 16 with 12 data bytes gives 12, null data gives
                    // 0, and only the first 10 bytes become text.
                    int len = ((RESULTLOCKCMDHEAD)_header).getDatalen();
                    len = Math.max(0, Math.min(len, _data == null ? 0 : _data.length));
                    byte[] da = new byte[len];
                    if (len > 0) {
                        System.arraycopy(_data, 0, da, 0, len);
                    }
                    RESULT resultP = new RESULT(((RESULTLOCKCMDHEAD)_header).getRetCode(), new String(da, 0, Math.min(10, len)));
                    return resultP;
                }
            }
            return new RESULT();


        }
    }
}
