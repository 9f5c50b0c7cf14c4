/*
 * Writes the lock's function settings. toCommand packs values from the inherited paramters object
 * into a 12-byte body, pads it with AesBuWei, encrypts it with the session-derived 16-byte key and
 * hands off to toCommand(3). The nested result class only checks the reply. A nonzero return code
 * gives an error carrying reply text. Otherwise it decrypts the body, logs it as hex and reports
 * success without reading any field. toCommand rewrites keyboard and ID card status values of 0 to
 * 2 inside paramters, so the caller's settings object changes.
 */
package com.eh.device.sdk.device.d8.actions;

import android.util.Log;

import com.eh.device.sdk.devfw.DeviceObject;
import com.eh.device.sdk.devfw.LOCKCMD;
import com.eh.device.sdk.devfw.Lock2CObject;
import com.eh.device.sdk.devfw.LockSessionObject;
import com.eh.device.sdk.devfw.actions.lock2c.LOCK2CCMD_SETTING_WRITE;
import com.eh.device.sdk.devfw.results.RESULT;
import com.eh.device.sdk.devfw.util.AES;
import com.eh.device.sdk.devfw.util.LogEx;
import com.eh.device.sdk.devfw.util.SXLTools;

/**
 * 锁的功能配置写入命令
 */

public class D8PWDCMD_SETTING_WRITE extends LOCK2CCMD_SETTING_WRITE {


    /**
     * The header data length of 16 and the session ID are fixed at construction. The device object
     * must be a Lock2CObject whose session is a LockSessionObject.
     */
    public D8PWDCMD_SETTING_WRITE(DeviceObject deviceobject, DeviceObject lockdeviceobject) {
        super(deviceobject,lockdeviceobject);
        BODYDATALEN = 16;
        ((LOCKCMD.LOCKCMDHEAD) this._header).setDatalen(BODYDATALEN);
        ((LOCKCMD.LOCKCMDHEAD) this._header).setSID(((LockSessionObject)((Lock2CObject)_ddeviceobject).getSessionobject()).getSessionID());

    }

    /**
     * Reads the inherited paramters object, so it must be set before this call, or a
     * NullPointerException follows.
     */
    @Override
    public byte[] toCommand() {
        //设备随机数
        ((LOCKCMD.LOCKCMDHEAD) this._header).setRandom(SXLTools.getRandomLong(9));

        //构造发送数据包
        byte[] bytesData = new byte[12];
        //功能状态
        bytesData[0] = (byte) (paramters.getLanguage() & 0xFF);
        // Language and volume keep only their low 8 bits, so 300 is sent as 44. Bytes 2 and 3 are
        // always 0xFF.
        bytesData[1] = (byte) (paramters.getVolume() & 0xFF);
        bytesData[2] = (byte) 0xFF;
        bytesData[3] = (byte) 0xFF;

        // The mapping is applied only to the sent byte, and paramters keeps the caller's value.
        // Example: visitor model 1 is sent as 2, and any other value is sent as 1.
        int visitorModel;
        if (paramters.getReal_visitor_model() == 1) {
            visitorModel = 2;
        } else {
            visitorModel = 1;
        }
        bytesData[4] = (byte) (visitorModel & 0xFF);

        // Unlike visitor mode, a keyboard status of 0 is replaced by 2 in paramters itself, so
        // getKeyboard_status returns 2 afterwards. Other values pass through unchanged; for
        // example, 1 is sent as 1.
        if (paramters.getKeyboard_status() == 0) {
            paramters.setKeyboard_status(2);
        }
        bytesData[5] = (byte) (paramters.getKeyboard_status() & 0xFF);

        // Same rewrite for ID card status, whose byte goes to index 10. Bytes 6 to 9 and 11 stay
        // zero.
        if (paramters.getIdcard_status() == 0) {
            paramters.setIdcard_status(2);
        }
        // Logs the status after the rewrite, so an input of 0 shows as 2.
        Log.d("AOAO","getIdcard_status---"+paramters.getIdcard_status());
        bytesData[10] = (byte) (paramters.getIdcard_status() & 0xFF);

        //补位
        bytesData= AES.AesBuWei(bytesData);


        //加密部分
        byte[] keyBytes = new byte[16];
        // The key is assembled as in the read command, four bytes each from session key A, session
        // key B, common key A and common key B. Each group is taken from array positions 7 down to
        // 4.
        byte[] arySparkKeyA = SXLTools.longToBytes(((LockSessionObject) ((Lock2CObject) _ddeviceobject).getSessionobject()).getSessionKeyA());
        keyBytes[0] = arySparkKeyA[7];
        keyBytes[1] = arySparkKeyA[6];
        keyBytes[2] = arySparkKeyA[5];
        keyBytes[3] = arySparkKeyA[4];
        byte[] arySparkKeyB = SXLTools.longToBytes(((LockSessionObject) ((Lock2CObject) _ddeviceobject).getSessionobject()).getSessionKeyB());
        keyBytes[4] = arySparkKeyB[7];
        keyBytes[5] = arySparkKeyB[6];
        keyBytes[6] = arySparkKeyB[5];
        keyBytes[7] = arySparkKeyB[4];
        byte[] aryGlobalkeyA = SXLTools.longToBytes(((LockSessionObject) ((Lock2CObject) _ddeviceobject).getSessionobject()).getCommonKeyA());
        keyBytes[8] = aryGlobalkeyA[7];
        keyBytes[9] = aryGlobalkeyA[6];
        keyBytes[10] = aryGlobalkeyA[5];
        keyBytes[11] = aryGlobalkeyA[4];
        byte[] aryGlobalkeyB = SXLTools.longToBytes(((LockSessionObject) ((Lock2CObject) _ddeviceobject).getSessionobject()).getCommonKeyB());
        keyBytes[12] = aryGlobalkeyB[7];
        keyBytes[13] = aryGlobalkeyB[6];
        keyBytes[14] = aryGlobalkeyB[5];
        keyBytes[15] = aryGlobalkeyB[4];

        try {
            byte[] EncryptData= AES.Encrypt(bytesData, keyBytes);
            _data = EncryptData;
        } catch (Exception e) {
            // An encryption failure is only printed. _data keeps its earlier content, and the
            // frame is still built.
            e.printStackTrace();
        }
        return toCommand(3);
    }

    /**
     * Here the parameter is the reply bytes and hides the inherited settings field of the same
     * name.
     */
    @Override
    public RESULTLOCKCMD toResult(byte[] paramters) {
        return new D8PWDCMD_SETTING_WRITE.RESULT_D8PWDCMD_SETTING_WRITE(this,paramters);
    }


    /**
     * Reply parser. On success it confirms only that the body decrypts, and it leaves settings
     * untouched.
     */
    public static class RESULT_D8PWDCMD_SETTING_WRITE extends LOCK2CCMD_SETTING_WRITE.RESULT_LOCK2CCMD_SETTING_WRITE {
        private final String TAG = "D8PWDCMD_SETTING_WRITE";
        public RESULT_D8PWDCMD_SETTING_WRITE() {
        }
        public RESULT_D8PWDCMD_SETTING_WRITE(int errCode, String errText) {
            super(errCode, errText);
        }
        public RESULT_D8PWDCMD_SETTING_WRITE(RESULT result) {
            super(result.getErrCode(), result.getErrText());
        }
        public RESULT_D8PWDCMD_SETTING_WRITE(D8PWDCMD_SETTING_WRITE lockcmd, byte[] paramters) {
            super(lockcmd,paramters);
        }
        @Override
        protected RESULT doParseResultValue() {
            // Error replies are plain bytes. datalen must not exceed the length of _data,
            // or arraycopy throws.
            if (((RESULTLOCKCMD.RESULTLOCKCMDHEAD)_header).getRetCode() != 0){
                int length = (int)((RESULTLOCKCMD.RESULTLOCKCMDHEAD)_header).getDatalen();
                byte[] bytes = new byte[length];
                System.arraycopy(_data,0,bytes,0,length);
                // The message is at most the first 10 body bytes, decoded with the platform
                // default charset.
                return new RESULT(((RESULTLOCKCMD.RESULTLOCKCMDHEAD)_header).getRetCode(),new String(bytes, 0, Math.min(10, bytes.length)));
            }

            //解密数据
            //复原子指令加密密码A的哈希
            byte[] keyBytes = new byte[16];
            // Rebuilds the key through the command's device object, so the session must still hold
            // the keys used to send.
            byte[] arySparkKeyA = SXLTools.longToBytes(((LockSessionObject) ((Lock2CObject) _lockcmd.getDDeviceObject()).getSessionobject()).getSessionKeyA());
            keyBytes[0] = arySparkKeyA[7];
            keyBytes[1] = arySparkKeyA[6];
            keyBytes[2] = arySparkKeyA[5];
            keyBytes[3] = arySparkKeyA[4];
            //复原子指令加密密码B的哈希
            byte[] arySparkKeyB = SXLTools.longToBytes(((LockSessionObject) ((Lock2CObject) _lockcmd.getDDeviceObject()).getSessionobject()).getSessionKeyB());
            keyBytes[4] = arySparkKeyB[7];
            keyBytes[5] = arySparkKeyB[6];
            keyBytes[6] = arySparkKeyB[5];
            keyBytes[7] = arySparkKeyB[4];
            //复原子指令加密密码A的HASH
            byte[] aryGlobalkeyA = SXLTools.longToBytes(((LockSessionObject) ((Lock2CObject) _lockcmd.getDDeviceObject()).getSessionobject()).getCommonKeyA());
            keyBytes[8] = aryGlobalkeyA[7];
            keyBytes[9] = aryGlobalkeyA[6];
            keyBytes[10] = aryGlobalkeyA[5];
            keyBytes[11] = aryGlobalkeyA[4];
            //复原子指令加密密码B的HASH
            byte[] aryGlobalkeyB = SXLTools.longToBytes(((LockSessionObject) ((Lock2CObject) _lockcmd.getDDeviceObject()).getSessionobject()).getCommonKeyB());
            keyBytes[12] = aryGlobalkeyB[7];
            keyBytes[13] = aryGlobalkeyB[6];
            keyBytes[14] = aryGlobalkeyB[5];
            keyBytes[15] = aryGlobalkeyB[4];



            byte[] bytes = null;
            try {
                bytes= AES.Decrypt(_data, keyBytes);
            } catch (Exception e) {
                e.printStackTrace();
                // A decryption exception becomes code 223 with the exception text.
                return new RESULT(223,"数据解密失败："+e.getMessage());
            }
            if (bytes==null){
                // Code 225 covers a null decrypt result. Any non-null body is only logged as hex
                // and never checked.
                return new RESULT(225, "数据解密后为空");
            } else {
                //解析正文

                LogEx.d(TAG,SXLTools.BytesToHexString(bytes));
            }
            //命令执行成功
            return new RESULT();
        }
    }
}
