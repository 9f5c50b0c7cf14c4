/*
 * Builds the encrypted command that adds or deletes a user's password pair on the lock, and turns
 * the lock's reply into a RESULT. Callers set the user ID, mode and both passwords through setData
 * before toCommand runs. toCommand packs them into an 11-byte body and pads it with AES.AesBuWei.
 * It then encrypts the body under a 16-byte key built from the session's four keys and hands it to
 * the inherited toCommand overload.
 */
package com.eh.device.sdk.device.d8.actions;

import com.eh.device.sdk.devfw.DeviceObject;
import com.eh.device.sdk.devfw.LOCK2CACTION;
import com.eh.device.sdk.devfw.LOCKCMD;
import com.eh.device.sdk.devfw.Lock2CObject;
import com.eh.device.sdk.devfw.LockSessionObject;
import com.eh.device.sdk.devfw.actions.lock2c.LOCK2CCMD_ADD_DELETE_PWD;
import com.eh.device.sdk.devfw.results.RESULT;
import com.eh.device.sdk.devfw.util.AES;
import com.eh.device.sdk.devfw.util.SXLTools;

public class D8CMD_ADD_DELETE_PWD extends LOCK2CCMD_ADD_DELETE_PWD{
    /**
     * All four fields are set only through setData and read by toCommand; until then they hold
     * their default of zero.
     */
    protected int _userid;
    protected int _addOrdel;
    protected long _firstPwd;
    protected long _secondPwd;
    public D8CMD_ADD_DELETE_PWD(DeviceObject ddeviceobject,DeviceObject deviceobject)
    {
        // super must run first so that _header exists. The body length is then fixed at 16 and the
        // session ID is copied from the device's session object, which must already be present
        // when the command is created.
        super(ddeviceobject,deviceobject);
        BODYDATALEN = 16;
        ((LOCKCMD.LOCKCMDHEAD)_header).setDatalen(BODYDATALEN);
        ((LOCKCMD.LOCKCMDHEAD) _header).setSID(((LockSessionObject)((Lock2CObject) this._ddeviceobject).getSessionobject()).getSessionID());

    }

    @Override
    public byte[] toCommand() {

        ((LOCKCMD.LOCKCMDHEAD)_header).setRandom(SXLTools.getRandomLong(9));
        byte fillcount = 0;//补位
        byte[] secrectContent = null;

        byte[] data = new byte[11];//填充各位
        // Body layout: action code, user ID, four bytes of the first password, four of the second,
        // then the fill byte. The user ID is cast to a byte, so 300 becomes 44.
        data[0] = (byte) LOCK2CACTION.CMD_USER_PWD_ADD_DELETE;
        data[1] = (byte) this._userid;
        // Mode 2 sends all eight password bytes as 0xff instead of real passwords; any other mode
        // value takes the else branch and encodes both passwords.
        if (this._addOrdel == 2){
            data[2] = (byte) 0xff;data[3] = (byte) 0xff;data[4] = (byte) 0xff;data[5] = (byte) 0xff;
            data[6] = (byte) 0xff;data[7] = (byte) 0xff;data[8] = (byte) 0xff;data[9] = (byte) 0xff;
        }else {

            byte[] firstPwd = SXLTools.LongToHex(this._firstPwd, 4);
            // The four bytes from LongToHex are written in reverse order, index 3 first, and the
            // second password below uses the same order.
            data[2] = firstPwd[3];
            data[3] = firstPwd[2];
            data[4] = firstPwd[1];
            data[5] = firstPwd[0];

            byte[] secondPwd = SXLTools.LongToHex(this._secondPwd, 4);
            data[6] = secondPwd[3];
            data[7] = secondPwd[2];
            data[8] = secondPwd[1];
            data[9] = secondPwd[0];

        }

        data[10] = fillcount;//补位
        // fillcount is always 0 here, so the last body byte is 0 before AesBuWei pads the 11
        // bytes.
        secrectContent = AES.AesBuWei(data); //补位后

        try {
            // The key joins bytes 7, 6, 5 and 4 of each longToBytes result, in that reversed
            // order, for session key A, session key B, common key A and common key B.
            byte[] keybyte = new byte[16];//sessionKeyA等顺序
            byte[] keyA_byte = SXLTools.longToBytes(((LockSessionObject)((Lock2CObject) this._ddeviceobject).getSessionobject()).getSessionKeyA());
            keybyte[0] = keyA_byte[7];keybyte[1] = keyA_byte[6];keybyte[2] = keyA_byte[5];keybyte[3] = keyA_byte[4];

            byte[] keyB_byte = SXLTools.longToBytes(((LockSessionObject)((Lock2CObject) this._ddeviceobject).getSessionobject()).getSessionKeyB());
            keybyte[4] = keyB_byte[7];keybyte[5] = keyB_byte[6];keybyte[6] = keyB_byte[5];keybyte[7] = keyB_byte[4];

            byte[] keyC_byte = SXLTools.longToBytes(((LockSessionObject)((Lock2CObject) this._ddeviceobject).getSessionobject()).getCommonKeyA());
            keybyte[8] = keyC_byte[7];keybyte[9] = keyC_byte[6];keybyte[10] = keyC_byte[5];keybyte[11] = keyC_byte[4];

            byte[] keyD_byte = SXLTools.longToBytes(((LockSessionObject)((Lock2CObject) this._ddeviceobject).getSessionobject()).getCommonKeyB());
            keybyte[12] = keyD_byte[7];keybyte[13] = keyD_byte[6];keybyte[14] = keyD_byte[5];keybyte[15] = keyD_byte[4];

            // If anything in this block throws, the stack trace is printed and the command below
            // is still built from whatever _data held before.
            this._data = AES.Encrypt(secrectContent, keybyte);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return toCommand((byte) 3);
    }

    @Override
    public RESULTLOCKCMD toResult(byte[] retbuffer) {
        return new D8CMD_ADD_DELETE_PWD.RESULT_D8CMD_ADD_DELETE_PWD(this, retbuffer);
    }

    @Override
    public void setData(int userID,int addOrdel,long firstPwd,long secondPwd) {
        _userid=userID;
        _addOrdel=addOrdel;
        _firstPwd=firstPwd;
        _secondPwd=secondPwd;
    }

    public static class RESULT_D8CMD_ADD_DELETE_PWD extends LOCK2CCMD_ADD_DELETE_PWD.RESULT_LOCK2CCMD_ADD_DELETE_PWD {
        private final String TAG = "D8CMD_ADD_DELETE_PWD";
        public RESULT_D8CMD_ADD_DELETE_PWD() {
        }

        public RESULT_D8CMD_ADD_DELETE_PWD(RESULT result) {
            super(result.getErrCode(), result.getErrText());
        }

        public RESULT_D8CMD_ADD_DELETE_PWD(int retcode, String retinfo) {
            super(retcode, retinfo);
        }

        public RESULT_D8CMD_ADD_DELETE_PWD(D8CMD_ADD_DELETE_PWD cmd, byte[] retbuf) {
            super(cmd, retbuf);
        }

        @Override
        protected RESULT doParseResultValue() {
            // Return codes 0x1c, 0x23 and 32 get fixed messages. Any other nonzero code uses up to the
            // first 10 bytes of the returned data as text in the platform default charset.
            if(((RESULTLOCKCMDHEAD) _header).getRetCode() != 0)
            {
                if(((RESULTLOCKCMDHEAD) _header).getRetCode() == 0x1c)
                    return new RESULT(((RESULTLOCKCMDHEAD) _header).getRetCode(),"非法密码");
                if(((RESULTLOCKCMDHEAD) _header).getRetCode() == 0x23)
                    return new RESULT(((RESULTLOCKCMDHEAD) _header).getRetCode(),"用户名已存在");
                if (((LOCKCMD.RESULTLOCKCMD.RESULTLOCKCMDHEAD) _header).getRetCode()==32){
                    return new RESULT(((RESULTLOCKCMDHEAD) _header).getRetCode(),"未添加管理员");
                }
                else {
                    // datalen bytes are copied from _data, so _data must hold at least that many
                    // bytes or arraycopy throws.
                    byte[] err = new byte[((RESULTLOCKCMDHEAD) _header).getDatalen()];
                    System.arraycopy(_data, 0, err, 0, ((RESULTLOCKCMDHEAD) _header).getDatalen());
                    return new RESULT(((RESULTLOCKCMDHEAD) _header).getRetCode(), new String(err, 0, Math.min(10, err.length)));
                }
            }
            return new RESULT();
        }
    }


}
