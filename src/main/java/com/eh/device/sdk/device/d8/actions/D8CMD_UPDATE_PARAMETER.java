/*
 * Builds the encrypted command that sets one lock parameter from a ParameterVo and turns the
 * lock's reply into a RESULT. setParameterVo must be called before toCommand, which otherwise
 * fails on the null field. toCommand places the parameter type and value in an 8-byte body, pads
 * it with AES.AesBuWei, encrypts it under a key built from the session's four keys, and passes it
 * to the inherited toCommand overload.
 */
package com.eh.device.sdk.device.d8.actions;

import com.eh.device.sdk.devfw.DeviceObject;
import com.eh.device.sdk.devfw.LOCKCMD;
import com.eh.device.sdk.devfw.Lock2CObject;
import com.eh.device.sdk.devfw.LockSessionObject;
import com.eh.device.sdk.devfw.actions.lock2c.LOCK2CCMD_UPDATE_PARAMETER;
import com.eh.device.sdk.devfw.model.vo.ParameterVo;
import com.eh.device.sdk.devfw.results.RESULT;
import com.eh.device.sdk.devfw.util.AES;
import com.eh.device.sdk.devfw.util.SXLTools;

public class D8CMD_UPDATE_PARAMETER extends LOCK2CCMD_UPDATE_PARAMETER {
    private ParameterVo _ParameterVo;
    public D8CMD_UPDATE_PARAMETER(DeviceObject ddeviceobject,DeviceObject deviceobject)
    {
        super(ddeviceobject,deviceobject);
    }

    @Override
    public byte[] toCommand() {

        ((LOCKCMD.LOCKCMDHEAD)_header).setRandom(SXLTools.getRandomLong(9));
        byte[] secrectContent = null;

        // Only bytes 0 and 1 carry data, and bytes 2 to 7 stay zero. Both values are cast to a
        // byte, so a value of 256 is sent as 0.
        byte[] data = new byte[8];//填充各位
        data[0] = (byte) this._ParameterVo.getType();
        data[1] = (byte) this._ParameterVo.getValue();
        secrectContent = AES.AesBuWei(data); //补位后

        try {
            // Same key layout as the other D8 commands: bytes 7 down to 4 of session key A,
            // session key B, common key A and common key B, joined in that order into 16 bytes.
            byte[] keybyte = new byte[16];//sessionKeyA等顺序
            byte[] keyA_byte = SXLTools.longToBytes(((LockSessionObject)((Lock2CObject) this._ddeviceobject).getSessionobject()).getSessionKeyA());
            keybyte[0] = keyA_byte[7];keybyte[1] = keyA_byte[6];keybyte[2] = keyA_byte[5];keybyte[3] = keyA_byte[4];

            byte[] keyB_byte = SXLTools.longToBytes(((LockSessionObject)((Lock2CObject) this._ddeviceobject).getSessionobject()).getSessionKeyB());
            keybyte[4] = keyB_byte[7];keybyte[5] = keyB_byte[6];keybyte[6] = keyB_byte[5];keybyte[7] = keyB_byte[4];

            byte[] keyC_byte = SXLTools.longToBytes(((LockSessionObject)((Lock2CObject) this._ddeviceobject).getSessionobject()).getCommonKeyA());
            keybyte[8] = keyC_byte[7];keybyte[9] = keyC_byte[6];keybyte[10] = keyC_byte[5];keybyte[11] = keyC_byte[4];

            byte[] keyD_byte = SXLTools.longToBytes(((LockSessionObject)((Lock2CObject) this._ddeviceobject).getSessionobject()).getCommonKeyB());
            keybyte[12] = keyD_byte[7];keybyte[13] = keyD_byte[6];keybyte[14] = keyD_byte[5];keybyte[15] = keyD_byte[4];

            // On an exception the stack trace is printed and the command is still built from the
            // previous contents of _data.
            this._data = AES.Encrypt(secrectContent, keybyte);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return toCommand((byte) 3);
    }

    @Override
    public RESULTLOCKCMD toResult(byte[] retbuffer) {
        return new D8CMD_UPDATE_PARAMETER.RESULT_D8CMD_UPDATE_PARAMETER(this, retbuffer);
    }


    @Override
    public void setParameterVo(ParameterVo Vo) {
        // The object is stored, not copied, so changes made to it before toCommand runs are what
        // gets sent.
        this._ParameterVo = Vo;
    }

    public static class RESULT_D8CMD_UPDATE_PARAMETER extends LOCK2CCMD_UPDATE_PARAMETER.RESULT_LOCK2CCMD_UPDATE_PARAMETER {

        public RESULT_D8CMD_UPDATE_PARAMETER() {
        }

        public RESULT_D8CMD_UPDATE_PARAMETER(RESULT result) {
            super(result.getErrCode(), result.getErrText());
        }

        public RESULT_D8CMD_UPDATE_PARAMETER(int retcode, String retinfo) {
            super(retcode, retinfo);
        }

        public RESULT_D8CMD_UPDATE_PARAMETER(D8CMD_UPDATE_PARAMETER cmd, byte[] retbuf) {
            super(cmd, retbuf);
        }

        @Override
        protected RESULT doParseResultValue() {
            // Only 0x1c gets a fixed message. Other nonzero codes use up to the first 10 bytes of the
            // returned data as text.
            if(((RESULTLOCKCMDHEAD) _header).getRetCode() != 0)
            {
                if(((RESULTLOCKCMDHEAD) _header).getRetCode() == 0x1c)
                    return new RESULT(((RESULTLOCKCMDHEAD) _header).getRetCode(),"非法密码");
                else {
                    // datalen bytes are copied from _data, which must hold at least that many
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
