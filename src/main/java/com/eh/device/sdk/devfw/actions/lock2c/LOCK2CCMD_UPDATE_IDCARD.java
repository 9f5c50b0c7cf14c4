/*
 * Builds an encrypted request that carries an ID-card record's type and user id to a Lock2C
 * device, and turns the device's reply into a RESULT. The constructor fixes the header length and
 * session id. setIDCardVo must be called before toCommand. toCommand refreshes the header random,
 * packs and encrypts the two fields into _data, then leaves framing to toCommand(3). toResult
 * wraps the reply in the nested result class, which only checks the return code.
 */
package com.eh.device.sdk.devfw.actions.lock2c;

import com.eh.device.sdk.devfw.DeviceObject;
import com.eh.device.sdk.devfw.LOCK2CACTION;
import com.eh.device.sdk.devfw.LOCKCMD;
import com.eh.device.sdk.devfw.Lock2CObject;
import com.eh.device.sdk.devfw.LockSessionObject;
import com.eh.device.sdk.devfw.model.vo.IDCardVo;
import com.eh.device.sdk.devfw.results.RESULT;
import com.eh.device.sdk.devfw.util.AES;
import com.eh.device.sdk.devfw.util.SXLTools;

public class LOCK2CCMD_UPDATE_IDCARD extends LOCKCMD {

    /**
     * Supplies the two body bytes; it stays null until setIDCardVo runs, and toCommand
     * dereferences it unchecked, so building first ends in a NullPointerException.
     */
    private IDCardVo _IDCardVo;

    /**
     * Casts the destination to Lock2CObject (ClassCastException for any other type) and reads the
     * session id here, so the session must exist before construction; the keys are read later, in
     * toCommand.
     */
    public LOCK2CCMD_UPDATE_IDCARD(DeviceObject sdeviceobject, DeviceObject ddeviceobject)
    {
        super(LOCK2CACTION.CMD_UPDATE_IDCARD, sdeviceobject, ddeviceobject);

        BODYDATALEN = 16;

        ((LOCKCMDHEAD)_header).setDatalen((int)BODYDATALEN);
        ((LOCKCMDHEAD)_header).setSID(((LockSessionObject)((Lock2CObject)_ddeviceobject).getSessionobject()).getSessionID());
    }

    @Override
    public byte[] toCommand()
    {
        ((LOCKCMDHEAD)_header).setRandom((long)SXLTools.getRandomLong(9));

        // Only the first two of the eight bytes are filled and the rest stay zero; the byte casts
        // keep the low 8 bits, so a user id of 300 is sent as 44.
        byte[] SendBuffer= new byte[8];
        SendBuffer[0]= (byte) _IDCardVo.getType();
        SendBuffer[1]= (byte) _IDCardVo.getUser_id();

        byte[] sendBuffer_bu_wei = AES.AesBuWei(SendBuffer);
        try {
            // The AES key is four 4-byte slices, each taken from indices 7, 6, 5, 4 of longToBytes
            // for SessionKeyA, SessionKeyB, CommonKeyA and CommonKeyB in that order, read from the
            // session at this call.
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
        return new RESULT_LOCK2CCMD_UPDATE_IDCARD(this, data);
    }

    public IDCardVo getIDCardVo(){
        return _IDCardVo;
    }

    public void setIDCardVo(IDCardVo idCardVo){
         _IDCardVo = idCardVo;
    }

    public static class RESULT_LOCK2CCMD_UPDATE_IDCARD extends RESULTLOCKCMD
    {
        private final String TAG = "RESULT_LOCK2CCMD_USER_DIS_ENABLE";

        public RESULT_LOCK2CCMD_UPDATE_IDCARD()
        {
            super();
        }
        public RESULT_LOCK2CCMD_UPDATE_IDCARD(int errcode, String errtext)
        {
            super(errcode, errtext);
        }
        public RESULT_LOCK2CCMD_UPDATE_IDCARD(RESULT result)
        {
            super(result.getErrCode(), result.getErrText());
        }
        public RESULT_LOCK2CCMD_UPDATE_IDCARD(LOCK2CCMD_UPDATE_IDCARD cmd, byte[] data)
        {
            super(cmd, data);
        }


        @Override
        protected RESULT doParseResultValue() {

            // 判断返回码是否成功
            if (  ((RESULTLOCKCMDHEAD)_header).getRetCode()!= 0)
            {
                // Return code 28 gets a fixed message instead of body text.
                if(  ((RESULTLOCKCMDHEAD)_header).getRetCode() == 28 ){
                    return new RESULT(((RESULTLOCKCMDHEAD)_header).getRetCode(),"非法密码");
                }
                // Error text is the first min(10, datalen) body bytes in the platform charset:
                // datalen 4 gives 4 bytes, datalen 20 gives 10; a datalen above the length of
                // _data makes arraycopy throw.
                int j=((RESULTLOCKCMDHEAD)_header).getDatalen();
                byte[] errdata=new byte[j];
                System.arraycopy(_data,0,errdata,0,j);
                return new RESULT(((RESULTLOCKCMDHEAD)_header).getRetCode(),new String(errdata,0, Math.min(10, j)));
            }



            // Return code 0 is success, and the body is not read.
            return new RESULT();
        }


    }
}
