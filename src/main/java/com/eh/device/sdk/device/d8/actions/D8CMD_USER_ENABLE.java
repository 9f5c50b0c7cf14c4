/*
 * Builds the encrypted command that sets a user's status on the lock from a UserVo, and turns the
 * reply into a RESULT. setUser must be called before toCommand. Unlike the password and parameter
 * commands, the body is not passed through AES.AesBuWei. It is sized from the header's data
 * length, encrypted as is under the key built from the session's four keys, and handed to the
 * inherited toCommand overload.
 */
package com.eh.device.sdk.device.d8.actions;

import com.eh.device.sdk.devfw.DeviceObject;
import com.eh.device.sdk.devfw.LOCKCMD;
import com.eh.device.sdk.devfw.Lock2CObject;
import com.eh.device.sdk.devfw.LockSessionObject;
import com.eh.device.sdk.devfw.actions.lock2c.LOCK2CCMD_USER_DIS_ENABLE;
import com.eh.device.sdk.devfw.model.vo.UserVo;
import com.eh.device.sdk.devfw.results.RESULT;
import com.eh.device.sdk.devfw.util.AES;
import com.eh.device.sdk.devfw.util.SXLTools;

public class D8CMD_USER_ENABLE extends LOCK2CCMD_USER_DIS_ENABLE {

    private UserVo _lockuser;

    public D8CMD_USER_ENABLE(DeviceObject ddeviceobject,
                             DeviceObject sessionobject) {
        super(ddeviceobject, sessionobject);
    }

    @Override
    public byte[] toCommand() {
        ((LOCKCMD.LOCKCMDHEAD)_header).setRandom(SXLTools.getRandomLong(9));
        // The header's data length must be at least 16, since indexes 0 to 15 are written below; a
        // shorter length throws ArrayIndexOutOfBoundsException.
        byte[] thedata = new byte[((LOCKCMDHEAD)_header).getDatalen()];
        // Status "1" gives first byte 0x45 and status "2" gives 0x50. Any other status leaves it
        // at 0, and a null status throws NullPointerException.
        if (_lockuser.getUser_status().equals("1")){
            thedata[0]=0x45;
        }
        if(_lockuser.getUser_status().equals("2")){
            thedata[0]=0x50;
        }
        thedata[1]=0x01;
        // The user ID is cast to a byte, so 258 is sent as 2. Bytes 3 to 15 are the fixed run 0x01
        // to 0x0D.
        thedata[2]=(byte)_lockuser.getUser_id();
        thedata[3]=0x01;
        thedata[4]=0x02;
        thedata[5]=0x03;
        thedata[6]=0x04;
        thedata[7]=0x05;
        thedata[8]=0x06;
        thedata[9]=0x07;
        thedata[10]=0x08;
        thedata[11]=0x09;
        thedata[12]=0x0A;
        thedata[13]=0x0B;
        thedata[14]=0x0C;
        thedata[15]=0x0D;
        try {
            // Key bytes come from bytes 7 down to 4 of session key A, session key B, common key A
            // and common key B, in that order.
            byte[] keybyte = new byte[16];//sessionKeyA等顺序
            byte[] keyA_byte = SXLTools.longToBytes(((LockSessionObject)((Lock2CObject) this._ddeviceobject).getSessionobject()).getSessionKeyA());
            keybyte[0] = keyA_byte[7];keybyte[1] = keyA_byte[6];keybyte[2] = keyA_byte[5];keybyte[3] = keyA_byte[4];

            byte[] keyB_byte = SXLTools.longToBytes(((LockSessionObject)((Lock2CObject) this._ddeviceobject).getSessionobject()).getSessionKeyB());
            keybyte[4] = keyB_byte[7];keybyte[5] = keyB_byte[6];keybyte[6] = keyB_byte[5];keybyte[7] = keyB_byte[4];

            byte[] keyC_byte = SXLTools.longToBytes(((LockSessionObject)((Lock2CObject) this._ddeviceobject).getSessionobject()).getCommonKeyA());
            keybyte[8] = keyC_byte[7];keybyte[9] = keyC_byte[6];keybyte[10] = keyC_byte[5];keybyte[11] = keyC_byte[4];

            byte[] keyD_byte = SXLTools.longToBytes(((LockSessionObject)((Lock2CObject) this._ddeviceobject).getSessionobject()).getCommonKeyB());
            keybyte[12] = keyD_byte[7];keybyte[13] = keyD_byte[6];keybyte[14] = keyD_byte[5];keybyte[15] = keyD_byte[4];

            // If encryption throws, the trace is printed and the command below is built from
            // whatever _data already held.
            this._data = AES.Encrypt(thedata, keybyte);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return toCommand((byte) 3);

    }

    @Override
    public RESULTLOCKCMD toResult(byte[] retbuffer) {
        return new RESULT_D8CMD_USER_ENABLE(this, retbuffer);
    }

    @Override
    public void setUser(UserVo user) {
        // Stored by reference; toCommand reads the status and ID from it when called.
        _lockuser = user;
    }
    public static class RESULT_D8CMD_USER_ENABLE extends LOCK2CCMD_USER_DIS_ENABLE.RESULT_LOCK2CCMD_USER_DIS_ENABLE {

        public RESULT_D8CMD_USER_ENABLE() {
        }

        public RESULT_D8CMD_USER_ENABLE(RESULT result) {
            super(result.getErrCode(), result.getErrText());
        }

        public RESULT_D8CMD_USER_ENABLE(int retcode, String retinfo) {
            super(retcode, retinfo);
        }

        public RESULT_D8CMD_USER_ENABLE(D8CMD_USER_ENABLE cmd, byte[] retbuf) {
            super(cmd, retbuf);
        }

        @Override
        protected RESULT doParseResultValue() {
            // Same return-code mapping as D8CMD_ADD_DELETE_PWD: 0x1c, 0x23 and 32 get fixed
            // messages, and other codes use up to 10 bytes of returned data as text.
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
                    // As in the other result parsers, _data must hold at least datalen bytes for
                    // this copy.
                    byte[] err = new byte[((RESULTLOCKCMDHEAD) _header).getDatalen()];
                    System.arraycopy(_data, 0, err, 0, ((RESULTLOCKCMDHEAD) _header).getDatalen());
                    return new RESULT(((RESULTLOCKCMDHEAD) _header).getRetCode(), new String(err, 0, Math.min(10, err.length)));
                }
            }
            return new RESULT();
        }
    }

}
