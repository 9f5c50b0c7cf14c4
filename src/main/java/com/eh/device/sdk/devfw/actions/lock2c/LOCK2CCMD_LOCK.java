/*
 * Builds the request for a lock not yet bound, whose header carries the fixed SID 0xFE instead of
 * a session ID. toCommand draws a random value and stores it in the header. It packs that value
 * with the LockVo device address and org keys A and B into a 16-byte body, runs AES.Encrypt and
 * frames the result. setLockVo must be called before toCommand. The reply parser only separates
 * the lock's error text from success.
 */
package com.eh.device.sdk.devfw.actions.lock2c;

import com.eh.device.sdk.devfw.DeviceObject;
import com.eh.device.sdk.devfw.LOCK2CACTION;
import com.eh.device.sdk.devfw.LOCKCMD;
import com.eh.device.sdk.devfw.LockSessionObject;
import com.eh.device.sdk.devfw.model.vo.LockVo;
import com.eh.device.sdk.devfw.results.RESULT;
import com.eh.device.sdk.devfw.util.AES;
import com.eh.device.sdk.devfw.util.SXLTools;

/**
 * 未绑定锁命令，报文体含随机码
 */

public class LOCK2CCMD_LOCK extends LOCKCMD {

    /**
     * Supplies the device address; it stays null until setLockVo runs, and toCommand dereferences
     * it.
     */
    protected LockVo _lockVo;

    public LOCK2CCMD_LOCK(DeviceObject device,DeviceObject gateway) {
        super(LOCK2CACTION.CMD_LOCKNOBIND,device,gateway);
        BODYDATALEN = 16;
        ((LOCKCMDHEAD)_header).setDatalen(BODYDATALEN);
        ((LOCKCMDHEAD)_header).setSID((byte)0xFE);
    }

    @Override
    public byte[] toCommand() {
        long random = SXLTools.getRandomLong(9);
        ((LOCKCMDHEAD)_header).setRandom(random);
        byte[] zeroiv = new byte[1];
        // Each 4-byte group below takes the four LongToHex entries in reverse, so pbody[0] is
        // temp[3] and pbody[3] is temp[0]. The groups, in order, are the random value, the device
        // address, org key A and org key B.
        byte[] pbody = new byte[16];

        byte[] temp = SXLTools.LongToHex(random,4);
        pbody[0]= temp[3];
        pbody[1]= temp[2];
        pbody[2]= temp[1];
        pbody[3]= temp[0];

        //_lockVo设置的地址
        temp = SXLTools.LongToHex(_lockVo.getDev_addr(),4);
        pbody[4]= temp[3];
        pbody[5]= temp[2];
        pbody[6]= temp[1];
        pbody[7]= temp[0];

        temp = SXLTools.LongToHex(((LockSessionObject)_ddeviceobject.getSessionobject()).getOrgKeyA(),4);
        pbody[8]= temp[3];
        pbody[9]= temp[2];
        pbody[10]= temp[1];
        pbody[11]= temp[0];

        temp = SXLTools.LongToHex(((LockSessionObject)_ddeviceobject.getSessionobject()).getOrgKeyB(),4);
        pbody[12]= temp[3];
        pbody[13]= temp[2];
        pbody[14]= temp[1];
        pbody[15]= temp[0];
        zeroiv = AES.AesBuWei(zeroiv);
        try{
            // The padded block goes in the first argument and the 16-byte body in the second, the
            // positions the time-set command uses for data and key; an exception is only printed.
            _data = AES.Encrypt(zeroiv, pbody);
        }catch (Exception ex){
            ex.printStackTrace();
        }

        return toCommand(1);
    }
    @Override
    public RESULTLOCKCMD toResult(byte[] buf) {
        return new RESULT_LOCK2CCMD_LOCK(this,buf);
    }
    public void setLockVo(LockVo lockVo){
        _lockVo = lockVo;
    }



    public static class RESULT_LOCK2CCMD_LOCK extends RESULTLOCKCMD{

        public RESULT_LOCK2CCMD_LOCK(){}
        public RESULT_LOCK2CCMD_LOCK(RESULT errorresult) {
            super(errorresult.getErrCode(),errorresult.getErrText());
        }
        public RESULT_LOCK2CCMD_LOCK(int errcode,String errtext) {
            super(errcode,errtext);
        }
        public RESULT_LOCK2CCMD_LOCK(LOCK2CCMD_LOCK lockcmd, byte[] data){
           super(lockcmd,data);
        }
        @Override
        protected RESULT doParseResultValue() {
            if(((RESULTLOCKCMDHEAD)_header).getRetCode()!=0){
                int rtnlen = ((RESULTLOCKCMDHEAD)_header).getDatalen();
                byte[] errmsg = new byte[rtnlen];
                System.arraycopy(_data, 0,errmsg,0,rtnlen);

                return new RESULT(((RESULTLOCKCMDHEAD)_header).getRetCode(),new String(errmsg,0,rtnlen));
            }
            // Success carries code 0 and a null text; no reply body is decrypted.
            return new RESULT(0,null);
        }
    }
}
