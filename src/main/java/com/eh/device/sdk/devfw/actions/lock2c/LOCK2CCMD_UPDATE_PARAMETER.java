/*
 * Builds an encrypted two-byte request, a parameter type and its value, for a Lock2C device, and
 * reads back only the device's return code. The constructor takes the session id from the
 * destination's session. The caller sets the ParameterVo, then calls toCommand, which draws a new
 * header random, encrypts the body under a key built from the session's four key values and hands
 * framing to toCommand(3). toResult passes the reply to the nested result class.
 */
package com.eh.device.sdk.devfw.actions.lock2c;

import com.eh.device.sdk.devfw.DeviceObject;
import com.eh.device.sdk.devfw.LOCK2CACTION;
import com.eh.device.sdk.devfw.LOCKCMD;
import com.eh.device.sdk.devfw.Lock2CObject;
import com.eh.device.sdk.devfw.LockSessionObject;
import com.eh.device.sdk.devfw.model.vo.ParameterVo;
import com.eh.device.sdk.devfw.results.RESULT;
import com.eh.device.sdk.devfw.util.AES;
import com.eh.device.sdk.devfw.util.SXLTools;

public class LOCK2CCMD_UPDATE_PARAMETER extends LOCKCMD {

    /**
     * Read only inside toCommand and never checked for null, so setParameterVo has to come first.
     */
    private ParameterVo _ParameterVo;

    /**
     * The destination must be a Lock2CObject whose session is already present, since its session
     * id is copied into the header here.
     */
    public LOCK2CCMD_UPDATE_PARAMETER(DeviceObject sdeviceobject, DeviceObject ddeviceobject)
    {
        super(LOCK2CACTION.CMD_SENDSTATUS, sdeviceobject, ddeviceobject);

        BODYDATALEN = 16;

        ((LOCKCMDHEAD)_header).setDatalen((int)BODYDATALEN);
        ((LOCKCMDHEAD)_header).setSID(((LockSessionObject)((Lock2CObject)_ddeviceobject).getSessionobject()).getSessionID());
    }

    @Override
    public byte[] toCommand()
    {
        ((LOCKCMDHEAD)_header).setRandom((long)SXLTools.getRandomLong(9));

        // Body is type then value, each cut to its low 8 bits by the cast, so a value of 256 goes
        // out as 0.
        byte[] SendBuffer= new byte[2];
        SendBuffer[0]= (byte) _ParameterVo.getType();
        SendBuffer[1]= (byte) _ParameterVo.getValue();
        byte[] sendBuffer_bu_wei = AES.AesBuWei(SendBuffer);
        try {
            // Key layout: bytes 0-3 from SessionKeyA, 4-7 from SessionKeyB, 8-11 from CommonKeyA,
            // 12-15 from CommonKeyB, each slice being indices 7 down to 4 of that value's
            // longToBytes array.
            byte[] data = new byte[16];
            byte[] _temp;
            _temp = SXLTools.longToBytes(((LockSessionObject) ((Lock2CObject) _ddeviceobject).getSessionobject()).getSessionKeyA());
            data[0] = _temp[7];
            data[1] = _temp[6];
            data[2] = _temp[5];
            data[3] = _temp[4];

            _temp = SXLTools.longToBytes(((LockSessionObject) ((Lock2CObject) _ddeviceobject).getSessionobject()).getSessionKeyB());
            data[4] = _temp[7];
            data[5] = _temp[6];
            data[6] = _temp[5];
            data[7] = _temp[4];

            _temp = SXLTools.longToBytes(((LockSessionObject) ((Lock2CObject) _ddeviceobject).getSessionobject()).getCommonKeyA());
            data[8] = _temp[7];
            data[9] = _temp[6];
            data[10] = _temp[5];
            data[11] = _temp[4];


            _temp = SXLTools.longToBytes(((LockSessionObject) ((Lock2CObject) _ddeviceobject).getSessionobject()).getCommonKeyB());
            data[12] = _temp[7];
            data[13] = _temp[6];
            data[14] = _temp[5];
            data[15] = _temp[4];
            _data =AES.Encrypt(sendBuffer_bu_wei, data);
        }catch (Exception e) {
            e.printStackTrace();
        }

        return this.toCommand(3);
    }

    @Override
    public RESULTLOCKCMD toResult(byte[] data)
    {
        return new RESULT_LOCK2CCMD_UPDATE_PARAMETER(this, data);
    }


    public void setParameterVo(ParameterVo parameterVo){
         _ParameterVo = parameterVo;
    }

    public static class RESULT_LOCK2CCMD_UPDATE_PARAMETER extends RESULTLOCKCMD
    {
        private final String TAG = "RESULT_LOCK2CCMD_USER_DIS_ENABLE";

        public RESULT_LOCK2CCMD_UPDATE_PARAMETER()
        {
            super();
        }
        public RESULT_LOCK2CCMD_UPDATE_PARAMETER(int errcode, String errtext)
        {
            super(errcode, errtext);
        }
        public RESULT_LOCK2CCMD_UPDATE_PARAMETER(RESULT result)
        {
            super(result.getErrCode(), result.getErrText());
        }
        public RESULT_LOCK2CCMD_UPDATE_PARAMETER(LOCK2CCMD_UPDATE_PARAMETER cmd, byte[] data)
        {
            super(cmd, data);
        }


        @Override
        protected RESULT doParseResultValue() {

            // 判断返回码是否成功
            if (  ((RESULTLOCKCMDHEAD)_header).getRetCode()!= 0)
            {
                // Code 28 returns a fixed message without touching the body.
                if(  ((RESULTLOCKCMDHEAD)_header).getRetCode() == 28 ){
                    return new RESULT(((RESULTLOCKCMDHEAD)_header).getRetCode(),"非法密码");
                }
                // For other nonzero codes the text is at most 10 bytes of the body: datalen 3
                // yields 3 characters' bytes, datalen 15 yields 10. A datalen longer than _data
                // throws from arraycopy.
                int j=((RESULTLOCKCMDHEAD)_header).getDatalen();
                byte[] errdata=new byte[j];
                System.arraycopy(_data,0,errdata,0,j);
                return new RESULT(((RESULTLOCKCMDHEAD)_header).getRetCode(),new String(errdata,0, Math.min(10, j)));
            }



            // A zero return code yields a plain success RESULT.
            return new RESULT();
        }


    }
}
