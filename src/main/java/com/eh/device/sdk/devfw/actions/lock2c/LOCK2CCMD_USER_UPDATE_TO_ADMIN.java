/*
 * Builds the lock command that promotes an ordinary user to administrator and parses the lock's
 * reply. The constructor fixes a 16-byte body and stamps the target's session ID into the header.
 * setUser must supply the user before toCommand runs. toCommand fills the body with the command
 * ID, fixed fields and the user's numeric password, then AES-encrypts it under a key built from
 * the session and common keys. toResult wraps the raw reply in the nested result class, whose
 * doParseResultValue maps the header return code to a RESULT.
 */
package com.eh.device.sdk.devfw.actions.lock2c;

import com.eh.device.sdk.devfw.DeviceObject;
import com.eh.device.sdk.devfw.LOCK2CACTION;
import com.eh.device.sdk.devfw.LOCKCMD;
import com.eh.device.sdk.devfw.Lock2CObject;
import com.eh.device.sdk.devfw.LockSessionObject;
import com.eh.device.sdk.devfw.model.vo.UserVo;
import com.eh.device.sdk.devfw.results.RESULT;
import com.eh.device.sdk.devfw.util.AES;
import com.eh.device.sdk.devfw.util.SXLTools;

/**
 * 普通用户修改为管理员用户指令
 */
public class LOCK2CCMD_USER_UPDATE_TO_ADMIN extends LOCKCMD {
    /**
     * The target must already be a Lock2CObject whose session object is a LockSessionObject,
     * because its session ID is read here at construction time.
     */
    public LOCK2CCMD_USER_UPDATE_TO_ADMIN(DeviceObject srcdev, DeviceObject ddev) {
        super(LOCK2CACTION.CMD_USERMGR, srcdev, ddev);
        BODYDATALEN = 16;
        ((LOCKCMDHEAD) _header).setDatalen(BODYDATALEN);
        ((LOCKCMDHEAD) _header).setSID(((LockSessionObject) ((Lock2CObject) _ddeviceobject).getSessionobject()).getSessionID());
    }

    /**
     * toCommand dereferences this user, so setUser must be called before the command is built.
     */
    private UserVo _lockuser;

    @Override
    public byte[] toCommand() {
        // A new random value is drawn on each build and stored only in the header; the body does
        // not carry it.
        long random = SXLTools.getRandomLong(9);
        ((LOCKCMDHEAD) _header).setRandom(random);
        byte[] data = new byte[16];
        data[0] = (byte) LOCK2CACTION.CMD_USERMGR_UPDATE_ADMIN;// 命令ID
        data[1] = 0x03;// 开锁方式
        data[2] = 0x01;// 用户ID
        // 管理员密码
        byte[] hex = SXLTools.LongToHex(Long.parseLong(_lockuser.getUser_long_pwd()), 4);
        // The password text is parsed as a decimal long outside the try, so non-digit text throws
        // NumberFormatException to the caller; its four bytes from LongToHex are stored reversed,
        // hex[3] first.
        data[3] = hex[3];
        data[4] = hex[2];
        data[5] = hex[1];
        data[6] = hex[0];
        // Bytes 7 to 11 stay zero and bytes 12 to 15 hold the constants 1 to 4, keeping the block
        // exactly BODYDATALEN (16) bytes.
        data[7] = 0x00;
        data[8] = 0x00;
        data[9] = 0x00;
        data[10] = 0x00;
        data[11] = 0x00;
        data[12] = 0x01;
        data[13] = 0x02;
        data[14] = 0x03;
        data[15] = 0x04;

        try {
            // 密钥由 sessionKeyA、sessionKeyB、commonKeyA、commonKeyB 各自低4字节倒序拼接
            byte[] sessionKey = new byte[16];
            // Each long is split by longToBytes, and its bytes at indices 7, 6, 5 and 4 fill the
            // next four key slots; for example sessionKey[0] is sessionKa_hex[7] and
            // sessionKey[15] is commonKey_b_hex[4].
            byte[] sessionKa_hex = SXLTools
                    .longToBytes(((LockSessionObject) ((Lock2CObject) _ddeviceobject).getSessionobject())
                            .getSessionKeyA());
            sessionKey[0] = sessionKa_hex[7];
            sessionKey[1] = sessionKa_hex[6];
            sessionKey[2] = sessionKa_hex[5];
            sessionKey[3] = sessionKa_hex[4];
            byte[] sessionKb_hex = SXLTools
                    .longToBytes(((LockSessionObject) ((Lock2CObject) _ddeviceobject).getSessionobject())
                            .getSessionKeyB());
            sessionKey[4] = sessionKb_hex[7];
            sessionKey[5] = sessionKb_hex[6];
            sessionKey[6] = sessionKb_hex[5];
            sessionKey[7] = sessionKb_hex[4];
            byte[] commonKey_a_hex = SXLTools
                    .longToBytes(((LockSessionObject) ((Lock2CObject) _ddeviceobject).getSessionobject())
                            .getCommonKeyA());
            sessionKey[8] = commonKey_a_hex[7];
            sessionKey[9] = commonKey_a_hex[6];
            sessionKey[10] = commonKey_a_hex[5];
            sessionKey[11] = commonKey_a_hex[4];
            byte[] commonKey_b_hex = SXLTools
                    .longToBytes(((LockSessionObject) ((Lock2CObject) _ddeviceobject).getSessionobject())
                            .getCommonKeyB());
            sessionKey[12] = commonKey_b_hex[7];
            sessionKey[13] = commonKey_b_hex[6];
            sessionKey[14] = commonKey_b_hex[5];
            sessionKey[15] = commonKey_b_hex[4];
            // If anything in the try throws, the trace is printed, _data keeps whatever it held
            // before, and the frame is still built.
            _data = AES.Encrypt(data, sessionKey);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.toCommand(3);
    }

    /**
     * Reply parser for this command: the base constructor takes the raw bytes, and
     * doParseResultValue turns the header return code into a RESULT.
     */
    public static class RESULT_LOCK2CCMD_USER_UPDATE_TO_ADMIN extends RESULTLOCKCMD {
        public RESULT_LOCK2CCMD_USER_UPDATE_TO_ADMIN() {
            super();
        }

        public RESULT_LOCK2CCMD_USER_UPDATE_TO_ADMIN(int rlt, String err) {
            super(rlt, err);
        }

        public RESULT_LOCK2CCMD_USER_UPDATE_TO_ADMIN(RESULT rlt) {
            super(rlt.getErrCode(), rlt.getErrText());
        }

        private final String TAG = "LOCK2CCMD_USER_UPDATE_TO_ADMIN";

        public RESULT_LOCK2CCMD_USER_UPDATE_TO_ADMIN(LOCK2CCMD_USER_UPDATE_TO_ADMIN c, byte[] data) {
            super(c, data);
        }

        @Override
        protected RESULT doParseResultValue() {
            RESULT rlt = null;
            // Return code 0 is success with nothing to read; codes 0x1c, 0x23 and 0x20 get fixed
            // messages (illegal password, user name already exists, no administrator added).
            if (((RESULTLOCKCMDHEAD) _header).getRetCode() == 0) {
                rlt = new RESULT();
            } else {
                if (((RESULTLOCKCMDHEAD) _header).getRetCode() == 0x1c) {
                    rlt = new RESULT(((RESULTLOCKCMDHEAD) _header).getRetCode(), "非法密码");
                } else if(((RESULTLOCKCMDHEAD) _header).getRetCode() == 0x23){
                    rlt = new RESULT(((RESULTLOCKCMDHEAD) _header).getRetCode(), "用户名已存在");
                }else if(((RESULTLOCKCMDHEAD) _header).getRetCode() == 0x20){
                    rlt = new RESULT(((RESULTLOCKCMDHEAD) _header).getRetCode(), "未添加管理员");
                } else {
                    // Any other code copies datalen bytes of the body and uses at most the first
                    // 10 as error text; a 16-byte body gives 10 characters' worth of bytes, a
                    // 4-byte body all 4.
                    int datalen = ((RESULTLOCKCMDHEAD) _header).getDatalen();
                    byte[] b = new byte[datalen];
                    System.arraycopy(_data, 0, b, 0, b.length);
                    rlt = new RESULT(((RESULTLOCKCMDHEAD) _header).getRetCode(), new String(b, 0, Math.min(10, b.length)));
                }
            }
            return rlt;
        }

    }

    @Override
    public RESULTLOCKCMD toResult(byte[] bs) {
        return new RESULT_LOCK2CCMD_USER_UPDATE_TO_ADMIN(this, bs);
    }

    public void setUser(UserVo user) {
        this._lockuser = user;
    }
}
