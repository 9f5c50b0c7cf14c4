/*
 * Writes the outdoor device's settings over the encrypted session. toCommand packs language,
 * volume, three status flags and the visitor model from paramters into a 12-byte body. It encrypts
 * that body with the key built from the target device's session and common keys, and frames it
 * through toCommand(3). The reply parser rebuilds the key and decrypts the body only to log it in
 * hex, reporting success, a decryption error or an empty result.
 */
package com.eh.device.sdk.device.d8outdoorvilla.actions;

import com.eh.device.sdk.devfw.DeviceObject;
import com.eh.device.sdk.devfw.LOCKCMD;
import com.eh.device.sdk.devfw.Lock2CObject;
import com.eh.device.sdk.devfw.LockSessionObject;
import com.eh.device.sdk.devfw.actions.lock2c.LOCK2CCMD_SETTING_WRITE;
import com.eh.device.sdk.devfw.results.RESULT;
import com.eh.device.sdk.devfw.util.AES;
import com.eh.device.sdk.devfw.util.LogEx;
import com.eh.device.sdk.devfw.util.SXLTools;

public class D8CMD_SETTING_WRITE extends LOCK2CCMD_SETTING_WRITE {
    public D8CMD_SETTING_WRITE(DeviceObject deviceobject, DeviceObject ddeviceobject)
    {
        super(deviceobject, ddeviceobject);
        // As in the read command, the header gets a 16-byte body length and the target device's
        // session ID at construction.
        BODYDATALEN=16;
        ((LOCKCMDHEAD)_header).setDatalen(BODYDATALEN);
        ((LOCKCMDHEAD)_header).setSID(((LockSessionObject)((Lock2CObject)_ddeviceobject).getSessionobject()).getSessionID());
    }
    @Override
    public byte[] toCommand()
    {
        ((LOCKCMDHEAD)_header).setRandom(SXLTools.getRandomLong(9));

        byte[] v=new byte[12];
        // Only the low 8 bits are sent, so a volume of 300 becomes 0x2C (44). Bytes 2 and 3 are
        // fixed at 0xFF, and bytes 8 to 11 stay zero.
        v[0] = (byte) (paramters.getLanguage()&0xFF);
        v[1] = (byte) (paramters.getVolume()&0xFF);
        v[2] = (byte) 0xFF;
        v[3] = (byte) 0xFF;
        // Visitor model 1 is sent as 2 and anything else as 1. paramters keeps the caller's 0/1,
        // so a repeated call sends the same value.
        int visitorModel = (paramters.getReal_visitor_model() == 1) ? 2 : 1;
        v[4] = (byte) (visitorModel&0xFF);

        // A keyboard status of 0 is rewritten to 2 inside paramters itself, so the caller's object
        // changes; any non-zero value passes through, so 1 is sent as 1. Because 2 stays 2, a
        // second call sends the same byte. ID card and tamper alarm follow the same rule.
        if(paramters.getKeyboard_status() == 0) {
            paramters.setKeyboard_status(2);
        }
        v[5] = (byte) (paramters.getKeyboard_status()&0xFF);
        if(paramters.getIdcard_status() == 0) {
            paramters.setIdcard_status(2);
        }
        v[6] = (byte) (paramters.getIdcard_status()&0xFF);
        if(paramters.getTamper_alarm() == 0) {
            paramters.setTamper_alarm(2);
        }
        v[7] = (byte) (paramters.getTamper_alarm()&0xFF);
        // The filled body passes through AES.AesBuWei before encryption, as in the read command.
        v = AES.AesBuWei(v);

        // Same 16-byte key layout as the read command: four bytes each, from indices 7 to 4, of
        // SessionKeyA, SessionKeyB, CommonKeyA and CommonKeyB.
        byte[] p=new byte[16];
        byte[] temptemp=SXLTools.longToBytes(((LockSessionObject)((Lock2CObject)_ddeviceobject).getSessionobject()).getSessionKeyA());
        p[0]=temptemp[7];
        p[1]=temptemp[6];
        p[2]=temptemp[5];
        p[3]=temptemp[4];
        temptemp=SXLTools.longToBytes(((LockSessionObject)((Lock2CObject)_ddeviceobject).getSessionobject()).getSessionKeyB());
        p[4]=temptemp[7];
        p[5]=temptemp[6];
        p[6]=temptemp[5];
        p[7]=temptemp[4];
        temptemp=SXLTools.longToBytes(((LockSessionObject)((Lock2CObject)_ddeviceobject).getSessionobject()).getCommonKeyA());
        p[8]=temptemp[7];
        p[9]=temptemp[6];
        p[10]=temptemp[5];
        p[11]=temptemp[4];
        temptemp=SXLTools.longToBytes(((LockSessionObject)((Lock2CObject)_ddeviceobject).getSessionobject()).getCommonKeyB());
        p[12]=temptemp[7];
        p[13]=temptemp[6];
        p[14]=temptemp[5];
        p[15]=temptemp[4];

        // An encryption exception is only printed; framing proceeds with the previous content of
        // _data.
        try {
            _data = AES.Encrypt(v,p);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return toCommand(3);
    }

    @Override
    public LOCKCMD.RESULTLOCKCMD toResult(byte[] result)
    {
        return new RESULT_D8CMD_SETTING_WRITE(this, result);
    }
    public static class RESULT_D8CMD_SETTING_WRITE extends RESULT_LOCK2CCMD_SETTING_WRITE {
        public RESULT_D8CMD_SETTING_WRITE()  {}
        public RESULT_D8CMD_SETTING_WRITE(int err,String text)
        {
            super(err, text);
        }
        public RESULT_D8CMD_SETTING_WRITE(RESULT result)
        {
            super(result.getErrCode(), result.getErrText());
        }
        public RESULT_D8CMD_SETTING_WRITE(D8CMD_SETTING_WRITE cmd, byte[] result ) {
            super( cmd, result);
        }
        private final String TAG = "D8CMD_SETTING_WRITE";
        @Override
        protected RESULT doParseResultValue(){
            if(((RESULTLOCKCMDHEAD)_header).getRetCode()!=0)
            {
                // The error path is identical to the read result: the return code plus at most 10
                // bytes of body text, with the length clamped to the bytes received.
                int datalen = Math.max(0, Math.min(((RESULTLOCKCMDHEAD)_header).getDatalen(), _data == null ? 0 : _data.length));
                byte[] temp = new byte[datalen];
                if (datalen > 0)
                    System.arraycopy(_data,0,temp,0,datalen);
                return new RESULT(((RESULTLOCKCMDHEAD)_header).getRetCode(),new String(temp, 0,Math.min(10, datalen)));
            }

            byte[] key = new byte[16];
            byte[] temptemp=SXLTools.longToBytes(((LockSessionObject)((Lock2CObject)_lockcmd.getDDeviceObject()).getSessionobject()).getSessionKeyA());
            key[0]=temptemp[7];
            key[1]=temptemp[6];
            key[2]=temptemp[5];
            key[3]=temptemp[4];
            temptemp=SXLTools.longToBytes(((LockSessionObject)((Lock2CObject)_lockcmd.getDDeviceObject()).getSessionobject()).getSessionKeyB());
            key[4]=temptemp[7];
            key[5]=temptemp[6];
            key[6]=temptemp[5];
            key[7]=temptemp[4];
            temptemp=SXLTools.longToBytes(((LockSessionObject)((Lock2CObject)_lockcmd.getDDeviceObject()).getSessionobject()).getCommonKeyA());
            key[8]=temptemp[7];
            key[9]=temptemp[6];
            key[10]=temptemp[5];
            key[11]=temptemp[4];
            temptemp=SXLTools.longToBytes(((LockSessionObject)((Lock2CObject)_lockcmd.getDDeviceObject()).getSessionobject()).getCommonKeyB());
            key[12]=temptemp[7];
            key[13]=temptemp[6];
            key[14]=temptemp[5];
            key[15]=temptemp[4];

            byte[] dt=null;
            try {
                dt = AES.Decrypt(_data,key);
            } catch (Exception e) {
                e.printStackTrace();
                // Decryption exceptions map to 223, and an empty decryption result maps to 225.
                return new RESULT(223,"数据解密失败："+e.getMessage());
            }
            if(dt!=null) {
                // The decrypted reply is only logged and its content is not checked, so any
                // successful decryption yields success.
                LogEx.d(TAG, SXLTools.BytesToHexString(dt));
            } else {
                return new RESULT(225,"数据解密后为空");
            }
            return new RESULT();
        }
    }

}
