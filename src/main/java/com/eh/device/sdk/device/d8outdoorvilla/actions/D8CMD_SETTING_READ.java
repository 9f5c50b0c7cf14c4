/*
 * Reads the outdoor device's settings over an encrypted session. toCommand encrypts a 12-byte
 * request body with a 16-byte key assembled from the target device's session and common keys, then
 * frames it through the inherited toCommand(3). toResult hands the reply to
 * RESULT_D8_SETTING_READ, which rebuilds the same key, decrypts the body and maps its bytes into
 * D8_SETTING_PARAMTERS. The target device object must be a Lock2CObject carrying a
 * LockSessionObject, since both directions cast it so.
 */
package com.eh.device.sdk.device.d8outdoorvilla.actions;

import com.alibaba.fastjson.JSON;
import com.eh.device.sdk.devfw.DeviceObject;
import com.eh.device.sdk.devfw.LOCKCMD;
import com.eh.device.sdk.devfw.Lock2CObject;
import com.eh.device.sdk.devfw.LockSessionObject;
import com.eh.device.sdk.devfw.actions.lock2c.LOCK2CCMD_SETTING_READ;
import com.eh.device.sdk.devfw.results.RESULT;
import com.eh.device.sdk.devfw.util.AES;
import com.eh.device.sdk.devfw.util.SXLTools;

public class D8CMD_SETTING_READ  extends LOCK2CCMD_SETTING_READ {
    public D8CMD_SETTING_READ(DeviceObject deviceobject, DeviceObject ddeviceobject)
    {
        super(deviceobject, ddeviceobject);
        // The header gets a 16-byte body length and the session ID before any toCommand call; the
        // casts throw ClassCastException unless _ddeviceobject is a Lock2CObject with a
        // LockSessionObject session.
        BODYDATALEN=16;
        ((LOCKCMDHEAD)_header).setDatalen(BODYDATALEN);
        ((LOCKCMDHEAD)_header).setSID(((LockSessionObject)((Lock2CObject)_ddeviceobject).getSessionobject()).getSessionID());
    }
    @Override
    public byte[] toCommand()
    {
          ((LOCKCMDHEAD)_header).setRandom(SXLTools.getRandomLong(9));

        // The request body is a zero-filled 12-byte array; the output of AES.AesBuWei, not this
        // array itself, is what gets encrypted.
        byte[] v=new byte[12];
          v= AES.AesBuWei(v);

        // SessionKeyA, SessionKeyB, CommonKeyA and CommonKeyB each give four bytes, taken from
        // indices 7, 6, 5, 4 of their longToBytes array. So p[0..3] comes from SessionKeyA,
        // p[4..7] from SessionKeyB, and so on, and indices 0..3 of each long never enter the key.
        // The reply parser builds the identical key.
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

        // An encryption exception is only printed, not rethrown; framing then runs on whatever
        // _data held before.
        try {
            _data= AES.Encrypt(v,p);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return toCommand(3);
    }
    @Override
    public LOCKCMD.RESULTLOCKCMD toResult(byte[] result)
    {
        return new RESULT_D8_SETTING_READ(this, result);
    }

    /**
     * Settings decoded from the reply. Language and volume hold raw byte values, while the parser
     * sets each of the other fields to 0 or 1. fromJson maps JSON keys onto these bean properties
     * through fastjson.
     */
    public static class D8_SETTING_PARAMTERS extends LOCK_SETTING_PARAMTERS {
        private int language;
        private int volume;
        private int real_visitor_model;
        private int keyboard_status;
        private int tamper_alarm;
        private int idcard_status;

        public static D8_SETTING_PARAMTERS fromJson(String json)
        {

            return JSON.parseObject(
                    json,
                    D8_SETTING_PARAMTERS.class);

        }
        public int getIdcard_status() {
            return idcard_status;
        }

        public int getKeyboard_status() {
            return keyboard_status;
        }

        public int getLanguage() {
            return language;
        }

        public int getReal_visitor_model() {
            return real_visitor_model;
        }

        public int getTamper_alarm() {
            return tamper_alarm;
        }

        public int getVolume() {
            return volume;
        }

        public void setIdcard_status(int idcard_status) {
            this.idcard_status = idcard_status;
        }

        public void setKeyboard_status(int keyboard_status) {
            this.keyboard_status = keyboard_status;
        }

        public void setLanguage(int language) {
            this.language = language;
        }

        public void setReal_visitor_model(int real_visitor_model) {
            this.real_visitor_model = real_visitor_model;
        }

        public void setTamper_alarm(int tamper_alarm) {
            this.tamper_alarm = tamper_alarm;
        }

        public void setVolume(int volume) {
            this.volume = volume;
        }
    }

    public static class  RESULT_D8_SETTING_READ extends RESULT_LOCK2CCMD_SETTING_READ {
        public RESULT_D8_SETTING_READ()  {}
        public RESULT_D8_SETTING_READ(int err,String text)
        {
            super(err, text);
        }
        public RESULT_D8_SETTING_READ(RESULT result)
        {
            super(result.getErrCode(), result.getErrText());
        }
        public RESULT_D8_SETTING_READ(D8CMD_SETTING_READ cmd,byte[] result ) {
            super( cmd, result);
        }
        private final String TAG = "RESULT_D8_SETTING_READ";
        @Override
        protected RESULT doParseResultValue(){
            if(((RESULTLOCKCMDHEAD)_header).getRetCode()!=0)
            {
                // On a non-zero return code, the error text is at most the first 10 body bytes,
                // decoded with the platform charset. The header length is clamped to the bytes
                // present: header length 20 with a 6-byte body copies 6 bytes, while a negative
                // length or a null body gives empty text.
                int datalen = Math.max(0, Math.min(((RESULTLOCKCMDHEAD)_header).getDatalen(), _data == null ? 0 : _data.length));
                byte[] temp = new byte[datalen];
                if (datalen > 0)
                    System.arraycopy(_data,0,temp,0,datalen);
                return new RESULT(((RESULTLOCKCMDHEAD)_header).getRetCode(),new String(temp, 0,Math.min(10, datalen)));
            }

            // Rebuilt exactly as in toCommand, from the session of the command's target device, so
            // request and reply use one key.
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
                // A decryption exception becomes error 223 instead of propagating.
                return new RESULT(223,"数据解密失败："+e.getMessage());
            }
            // A null decryption result leaves _paramters unset but still falls through to the
            // success result.
            if(dt!=null)
            {
                // Language and volume are masked to 0..255, so a byte 0xC8 becomes 200; the
                // decrypted body must hold at least 10 bytes or indexing throws.
                _paramters=new D8_SETTING_PARAMTERS();
                ((D8_SETTING_PARAMTERS)_paramters).setLanguage(dt[0]&0xff);
                ((D8_SETTING_PARAMTERS)_paramters).setVolume(dt[1]&0xff);
                // Byte 4 equal to 2 means visitor model 1; any other value, such as 1, gives 0.
                // The write command encodes it the same way.
                if(dt[4] == 2) {
                    ((D8_SETTING_PARAMTERS)_paramters).setReal_visitor_model(1);
                } else {
                    ((D8_SETTING_PARAMTERS)_paramters).setReal_visitor_model(0);
                }
                // Keyboard (byte 5) and ID card (byte 6) use the opposite mapping: 2 decodes to 0
                // and any other value to 1, matching the write command, which sends 0 as 2.
                if(dt[5] == 2) {
                    ((D8_SETTING_PARAMTERS)_paramters).setKeyboard_status(0);
                } else {
                    ((D8_SETTING_PARAMTERS)_paramters).setKeyboard_status(1);
                }
                if(dt[6] == 2) {
                    ((D8_SETTING_PARAMTERS)_paramters).setIdcard_status(0);
                } else {
                    ((D8_SETTING_PARAMTERS)_paramters).setIdcard_status(1);
                }

                // Tamper alarm comes from byte 9, again with 2 decoding to 0 and anything else to
                // 1.
                if(dt[9] == 2) {
                    ((D8_SETTING_PARAMTERS)_paramters).setTamper_alarm(0);
                } else {
                    ((D8_SETTING_PARAMTERS)_paramters).setTamper_alarm(1);
                }

            }
            return new RESULT();
        }
    }

}
