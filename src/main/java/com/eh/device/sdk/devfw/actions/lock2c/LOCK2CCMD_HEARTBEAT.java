/*
 * Builds a lock-session heartbeat request and parses its reply. The constructor sets a body length
 * of 1 and the session ID, and toCommand returns a single raw byte. The nested result class either
 * returns the lock's error text, or decrypts the reply body with a key built from session key
 * material and the reply header's random field.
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

/**
 * 心跳命令
 *
 */

public class LOCK2CCMD_HEARTBEAT extends LOCKCMD {

    /**
     * Requires service to be a Lock2CObject whose session object is a LockSessionObject; otherwise
     * the casts throw ClassCastException.
     */
    public LOCK2CCMD_HEARTBEAT(DeviceObject service, DeviceObject gateway) {
        super(LOCK2CACTION.CMD_HEARTBEAT,service,gateway);
        BODYDATALEN = 1;
        ((LOCKCMDHEAD)_header).setDatalen(BODYDATALEN);
        ((LOCKCMDHEAD)_header).setSID(((LockSessionObject)((Lock2CObject)_ddeviceobject).getSessionobject()).getSessionID());
    }

    @Override
    public byte[] toCommand() {
        // Returned as is, not framed through toCommand(int), and _data is not set.
        return new byte[]{(byte)0x55};
    }

    @Override
    public RESULTLOCKCMD toResult(byte[] buf) {
        return new RESULT_LOCK2CCMD_HEARTBEAT(this,buf);
    }


    public static class RESULT_LOCK2CCMD_HEARTBEAT extends RESULTLOCKCMD{


        private final String TAG = "RESULT_LOCK2CCMD_HEARTBEAT";
        protected int _BODYDATALEN_SUCCESS = 16; //成功有效数据长度
        protected int _BODYDATALEN_ERROR = 16;  //错误有效数据长度


        public RESULT_LOCK2CCMD_HEARTBEAT(){}
        public RESULT_LOCK2CCMD_HEARTBEAT(int errcode,String errtext) {
            super(errcode,errtext);
        }
        public RESULT_LOCK2CCMD_HEARTBEAT(RESULT errorresult) {
            super(errorresult.getErrCode(),errorresult.getErrText());
        }
        public RESULT_LOCK2CCMD_HEARTBEAT(LOCK2CCMD_HEARTBEAT lockcmd, byte[] data){
            super(lockcmd,data);
        }

        @Override
        protected RESULT doParseResultValue() {
            // A nonzero return code means the body holds plain error text of header datalen bytes;
            // _data must be at least that long or System.arraycopy throws.
            if(((RESULTLOCKCMDHEAD)_header).getRetCode()!=0){
                int rtnlen = ((RESULTLOCKCMDHEAD)_header).getDatalen();
                byte[] errmsg = new byte[rtnlen];
                System.arraycopy(_data, 0,errmsg,0,rtnlen);

                return new RESULT(((RESULTLOCKCMDHEAD)_header).getRetCode(),new String(errmsg,0,rtnlen));
            }
            // The key is laid out as bytes 7 down to 4 of common key A into 0-3 (keys[0] is
            // buf_commA[7]), the same bytes of common key B into 4-7, four header bytes from
            // POS_RANDOM into 8-11, and bytes 7 down to 4 of org key A into 12-15.
            byte[] keys = new byte[16];
            byte[] buf_commA = SXLTools.longToBytes(((LockSessionObject)_lockcmd.getDDeviceObject().getSessionobject()).getCommonKeyA());
            keys[0] =buf_commA[7];
            keys[1] =buf_commA[6];
            keys[2] =buf_commA[5];
            keys[3] =buf_commA[4];
            byte[] buf_commB = SXLTools.longToBytes(((LockSessionObject)_lockcmd.getDDeviceObject().getSessionobject()).getCommonKeyB());
            keys[4] =buf_commB[7];
            keys[5] =buf_commB[6];
            keys[6] =buf_commB[5];
            keys[7] =buf_commB[4];
            System.arraycopy(((RESULTLOCKCMDHEAD)_header).getOrgHeader(), RESULTLOCKCMDHEAD.POS_RANDOM,keys,8,4);
            byte ba[] = SXLTools.longToBytes(((LockSessionObject)_lockcmd.getDDeviceObject().getSessionobject()).getOrgKeyA());
            keys[12] = ba[7];
            keys[13] = ba[6];
            keys[14] = ba[5];
            keys[15] = ba[4];
            byte[] plain;
            try {
                plain = AES.Decrypt(_data,keys);
            } catch (Exception ex) {
                ex.printStackTrace();
                return new RESULT(223,"数据解密失败："+ex.getMessage());
            }

            // A decryption exception maps to 223 and a null plaintext to 225; a successful
            // plaintext is only logged as hex before a default RESULT is returned.
            if(plain==null)
                return new RESULT(225,"解包出错：包为空");
            LogEx.d("RESULT_LOCK2CCMD_HEARTBEAT", SXLTools.BytesToHexString(plain));

            return new RESULT();
        }
    }
}
