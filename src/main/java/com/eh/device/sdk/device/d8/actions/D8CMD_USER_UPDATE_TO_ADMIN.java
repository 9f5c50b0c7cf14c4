/*
 * Builds the encrypted request that asks the lock to promote an existing user, identified by a
 * long password, to administrator, and turns the lock's reply into a RESULT. The caller sets the
 * user with setUser and then calls toCommand. toCommand fills a 16-byte body, encrypts it with a
 * key assembled from the session's four key values, and hands off to the inherited toCommand(3).
 * toResult wraps the reply bytes in the nested result class, whose doParseResultValue maps some
 * return codes to fixed messages.
 */
package com.eh.device.sdk.device.d8.actions;

import com.eh.device.sdk.devfw.DeviceObject;
import com.eh.device.sdk.devfw.LOCK2CACTION;
import com.eh.device.sdk.devfw.LOCKCMD;
import com.eh.device.sdk.devfw.Lock2CObject;
import com.eh.device.sdk.devfw.LockSessionObject;
import com.eh.device.sdk.devfw.actions.lock2c.LOCK2CCMD_USER_UPDATE_TO_ADMIN;
import com.eh.device.sdk.devfw.model.vo.UserVo;
import com.eh.device.sdk.devfw.results.RESULT;
import com.eh.device.sdk.devfw.util.AES;
import com.eh.device.sdk.devfw.util.SXLTools;

/**
 *
 * 修改现有用户为管理员指令
 *
 */
public class D8CMD_USER_UPDATE_TO_ADMIN extends LOCK2CCMD_USER_UPDATE_TO_ADMIN {
    /**
     * User given by setUser. toCommand reads its long password, so setUser must run first or
     * toCommand throws NullPointerException.
     */
    private UserVo _lockuser;
    /**
     * The header data length of 16 and the session ID are fixed at construction. The cast chain
     * needs the device object to be a Lock2CObject whose session is a LockSessionObject, or it
     * throws ClassCastException.
     */
    public D8CMD_USER_UPDATE_TO_ADMIN(DeviceObject deviceobject, DeviceObject lockdeviceobject) {
        super(deviceobject,lockdeviceobject);
        BODYDATALEN = 16;
        ((LOCKCMD.LOCKCMDHEAD) this._header).setDatalen(BODYDATALEN);
        ((LOCKCMD.LOCKCMDHEAD) _header).setSID(((LockSessionObject)((Lock2CObject)_ddeviceobject).getSessionobject()).getSessionID());


    }

    /**
     * A new random header value is set on every call, so each build produces a fresh frame even
     * for the same user.
     */
    @Override
    public byte[] toCommand() {
        //设备随机数
        ((LOCKCMD.LOCKCMDHEAD) this._header).setRandom(SXLTools.getRandomLong(9));

        //构造发送数据包
        //  构造数据 数据包
        byte[] bytesData = new byte[16];
        // Bytes 0 to 2 are subcommand, data type and action. Bytes 7 to 11 stay zero and bytes 12
        // to 15 carry fixed values.
        bytesData[0] = (byte) LOCK2CACTION.CMD_USERMGR_UPDATE_ADMIN;//用户管理子指令
        bytesData[1] = 3;//操作数据类型 长密码
        bytesData[2] = 1;//动作 修改现有用户为管理员

        //  用户长密码 4字节
        byte[] arydevicepwd = SXLTools.LongToHex(Long.parseLong(_lockuser.getUser_long_pwd()), 4);
                // The password string is parsed as a decimal long outside the try, so a null or
                // non-numeric value throws out of toCommand. The four bytes from LongToHex are
                // written in reverse order into body bytes 3 to 6.
                bytesData[3] = arydevicepwd[3];
                bytesData[4] = arydevicepwd[2];
                bytesData[5] = arydevicepwd[1];
                bytesData[6] = arydevicepwd[0];
        //  其余字段置0
        bytesData[7] = 0;
        bytesData[8] = 0;
        bytesData[9] = 0;
        bytesData[10] = 0;
        bytesData[11] = 0;
        //  ID卡ID  4字节
        bytesData[12] = 1;
        bytesData[13] = 2;
        bytesData[14] = 3;
        bytesData[15] = 4;

        try {
            //加密部分
            byte[] keyBytes = new byte[16];

            // Each quarter of the key takes entries 7 down to 4 of a longToBytes array. Session
            // key A fills key bytes 0 to 3, session key B 4 to 7, common key A 8 to 11 and common
            // key B 12 to 15.
            byte[] arySparkKeyA = SXLTools.longToBytes(((LockSessionObject)((Lock2CObject)_ddeviceobject).getSessionobject()).getSessionKeyA());
            keyBytes[0] =arySparkKeyA[7];
            keyBytes[1] =arySparkKeyA[6];
            keyBytes[2] =arySparkKeyA[5];
            keyBytes[3] =arySparkKeyA[4];
            byte[] arySparkKeyB = SXLTools.longToBytes(((LockSessionObject)((Lock2CObject)_ddeviceobject).getSessionobject()).getSessionKeyB());
            keyBytes[4] =arySparkKeyB[7];
            keyBytes[5] =arySparkKeyB[6];
            keyBytes[6] =arySparkKeyB[5];
            keyBytes[7] =arySparkKeyB[4];
            byte[] aryGlobalkeyA = SXLTools.longToBytes(((LockSessionObject)((Lock2CObject)_ddeviceobject).getSessionobject()).getCommonKeyA());
            keyBytes[8] =aryGlobalkeyA[7];
            keyBytes[9] =aryGlobalkeyA[6];
            keyBytes[10] =aryGlobalkeyA[5];
            keyBytes[11] =aryGlobalkeyA[4];
            byte[] aryGlobalkeyB = SXLTools.longToBytes(((LockSessionObject)((Lock2CObject)_ddeviceobject).getSessionobject()).getCommonKeyB());
            keyBytes[12] =aryGlobalkeyB[7];
            keyBytes[13] =aryGlobalkeyB[6];
            keyBytes[14] =aryGlobalkeyB[5];
            keyBytes[15] =aryGlobalkeyB[4];
            byte[] EncryptData = AES.Encrypt(bytesData, keyBytes);
            _data = EncryptData;
        } catch (Exception e) {
            // A failure here is only printed. _data keeps whatever it held before, and the frame
            // is still built below.
            e.printStackTrace();
        }
        return toCommand(3);
    }

    @Override
    public LOCKCMD.RESULTLOCKCMD toResult(byte[] paramters) {
        //结果类
        return new D8CMD_USER_UPDATE_TO_ADMIN.RESULT_D8CMD_USER_UPDATE_TO_ADMIN(this,paramters);
    }

    /**
     * Only stores the reference; nothing is read from the user until toCommand.
     */
    @Override
    public void setUser(UserVo user) {
        _lockuser = user;
    }

    /**
     * Reply parser; toResult uses the constructor that takes the command and the reply bytes.
     */
    public static class RESULT_D8CMD_USER_UPDATE_TO_ADMIN  extends LOCK2CCMD_USER_UPDATE_TO_ADMIN.RESULT_LOCK2CCMD_USER_UPDATE_TO_ADMIN {
        private final String TAG = "D8CMD_USER_UPDATE_TO_ADMIN" ;


        public RESULT_D8CMD_USER_UPDATE_TO_ADMIN() {
        }
        public RESULT_D8CMD_USER_UPDATE_TO_ADMIN(int errCode, String errText) {
            super(errCode, errText);
        }
        public RESULT_D8CMD_USER_UPDATE_TO_ADMIN(RESULT result) {
            super(result.getErrCode(), result.getErrText());
        }
        public RESULT_D8CMD_USER_UPDATE_TO_ADMIN(D8CMD_USER_UPDATE_TO_ADMIN lockcmd, byte[] paramters) {
            super(lockcmd,paramters);
        }

        @Override
        protected RESULT doParseResultValue() {
            RESULT result;
            if (((LOCKCMD.RESULTLOCKCMD.RESULTLOCKCMDHEAD)_header).getRetCode() != 0){
                // Return codes 28, 35 and 32 get fixed messages and skip reading the reply body.
                if (((LOCKCMD.RESULTLOCKCMD.RESULTLOCKCMDHEAD)_header).getRetCode() == 28) {
                    // 非法密码
                    return new RESULT(((LOCKCMD.RESULTLOCKCMD.RESULTLOCKCMDHEAD)_header).getRetCode(),"非法密码");
                } else if (((LOCKCMD.RESULTLOCKCMD.RESULTLOCKCMDHEAD)_header).getRetCode() == 35) {
                    // 用户名已存在
                    return new RESULT(((LOCKCMD.RESULTLOCKCMD.RESULTLOCKCMDHEAD)_header).getRetCode(),"用户名已存在");
                } else if (((LOCKCMD.RESULTLOCKCMD.RESULTLOCKCMDHEAD)_header).getRetCode() == 32){
                    // 未设置管理员
                    return new RESULT(((LOCKCMD.RESULTLOCKCMD.RESULTLOCKCMDHEAD)_header).getRetCode(),"未添加管理员");
                }

                // The error reply is used as plain bytes, not decrypted. datalen must be no larger
                // than _data, or arraycopy throws.
                int length = (int)((LOCKCMD.RESULTLOCKCMD.RESULTLOCKCMDHEAD)_header).getDatalen();
                byte[] bytes = new byte[length];
                System.arraycopy(_data,0,bytes,0,length);
                // Any other nonzero code uses at most the first 10 body bytes as the message,
                // decoded with the platform default charset. For example, datalen 20 gives a
                // 10-byte message and datalen 4 gives a 4-byte one.
                return new RESULT(((LOCKCMD.RESULTLOCKCMD.RESULTLOCKCMDHEAD)_header).getRetCode(),new String(bytes, 0, Math.min(10, bytes.length)));
            }
            else{
                // Return code 0 counts as success, and the body is neither decrypted nor read.
                result = new RESULT();
                return result;
            }
        }

    }


}
