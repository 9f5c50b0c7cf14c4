/*
 * Builds the lock command that adds a user, and parses the lock's reply to it. After setUser
 * supplies a UserVo, toCommand packs a 32-byte body with the role, the long password, optional
 * validity times and a 9-byte GBK name. It then encrypts the body with AES and passes framing to
 * the parent. toResult wraps the reply in RESULT_LOCK2CCMD_USER_ADD, whose doParseResultValue
 * turns a nonzero return code into an error, or decrypts the body to read the new user ID. Both
 * directions build their 16-byte key the same way, from the session and common keys held by the
 * device's session object.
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
import com.eh.device.sdk.devfw.util.LogEx;
import com.eh.device.sdk.devfw.util.SXLTools;
import com.eh.device.sdk.devfw.util.StringUtil;

import java.text.SimpleDateFormat;

/**
 * 该类主要是实现两类锁用户添加操作。
 * <p>命令数据使用会话密钥与公共密钥组成的AES密钥加密。</p>
 *
 */
public class LOCK2CCMD_USER_ADD extends LOCKCMD {

    /**
     * 用户信息
     */
    public static class LOCKUSER {

        /**
         * Plain value holder; the setters store whatever they are given, without checks.
         */
        private long _longpwd;
        private int _role;
        private long _shortpwd;
        private String _username;

        public LOCKUSER() {
        }

        public long getLongPwd() {
            return this._longpwd;
        }

        public int getRole() {
            return this._role;
        }

        public long getShortPwd() {
            return this._shortpwd;
        }

        public String getUserName() {
            return this._username;
        }

        public void setLongPwd(long longpwd) {
            this._longpwd = longpwd;
        }

        public void setRole(int role) {
            this._role = role;
        }

        public void setShortPwd(long shortpwd) {
            this._shortpwd = shortpwd;
        }

        public void setUserName(String username) {
            this._username = username;
        }
    }

    public static class RESULT_LOCK2CCMD_USER_ADD extends RESULTLOCKCMD {

        public RESULT_LOCK2CCMD_USER_ADD() {
        }

        public RESULT_LOCK2CCMD_USER_ADD(RESULT result) {
            super(result.getErrCode(), result.getErrText());
        }

        private final String TAG = "RESULT_LOCK2CCMD_USER_ADD";
        protected int _BODYDATALEN_SUCCESS = 16;
        protected int _BODYDATALEN_ERROR = 16;

        public RESULT_LOCK2CCMD_USER_ADD(int errCode, String errText) {
            super(errCode, errText);
        }

        public RESULT_LOCK2CCMD_USER_ADD(LOCK2CCMD_USER_ADD cmd,
                byte[] result) {
            super(cmd, result);
        }

        @Override
        protected RESULT doParseResultValue() {
            // A nonzero return code in the reply header means the lock refused the add; the body
            // is then not decrypted and _userid is left unset.
            if (((RESULTLOCKCMDHEAD) _header).getRetCode() != 0) {
                // Return codes 28, 0x23 and 0x20 map to fixed messages. Any other nonzero code
                // uses at most the first 10 bytes of the body as its text.
                if (((RESULTLOCKCMDHEAD) _header).getRetCode() == 28){
                    return new RESULT( ((RESULTLOCKCMDHEAD) _header).getRetCode(), "非法密码");
                }else if (((RESULTLOCKCMDHEAD) _header).getRetCode() == 0x23){
                    return new RESULT( ((RESULTLOCKCMDHEAD) _header).getRetCode(), "用户名已存在");
                }else if (((RESULTLOCKCMDHEAD) _header).getRetCode() == 0x20){
                    return new RESULT( ((RESULTLOCKCMDHEAD) _header).getRetCode(), "未添加管理员");
                }else {
                    // The length comes from the reply header. All datalen bytes are copied, but
                    // only the first min(10, datalen) are decoded with the platform default
                    // charset, so a 4-byte body gives a 4-character-wide byte text and a 30-byte
                    // body is cut to 10 bytes.
                    int datalen = ((RESULTLOCKCMDHEAD) _header).getDatalen();
                    byte[] err = new byte[datalen];
                    System.arraycopy(_data, 0, err, 0, datalen);
                    return new RESULT( ((RESULTLOCKCMDHEAD) _header).getRetCode(), new String(err,0,Math.min(10, datalen)));
                }

            } else {
                // The key takes bytes 7 down to 4 of each 8-byte array, in that order: session key
                // A fills k[0..3], session key B k[4..7], common key A k[8..11] and common key B
                // k[12..15]. For example, bytes a4 a5 a6 a7 of key A become k[0]=a7, k[1]=a6,
                // k[2]=a5, k[3]=a4. toCommand uses the same order, so the two must change
                // together.
                byte[] k = new byte[16];

                byte[] ka = SXLTools
                        .longToBytes(((LockSessionObject) ((Lock2CObject) _lockcmd
                                .getDDeviceObject()).getSessionobject())
                                .getSessionKeyA());
                k[0] = ka[7];
                k[1] = ka[6];
                k[2] = ka[5];
                k[3] = ka[4];

                byte[] kb = SXLTools
                        .longToBytes(((LockSessionObject) ((Lock2CObject) _lockcmd
                                .getDDeviceObject()).getSessionobject())
                                .getSessionKeyB());
                k[4] = kb[7];
                k[5] = kb[6];
                k[6] = kb[5];
                k[7] = kb[4];

                byte[] k1a = SXLTools
                        .longToBytes(((LockSessionObject) ((Lock2CObject) _lockcmd
                                .getDDeviceObject()).getSessionobject())
                                .getCommonKeyA());
                k[8] = k1a[7];
                k[9] = k1a[6];
                k[10] = k1a[5];
                k[11] = k1a[4];

                byte[] k1b = SXLTools
                        .longToBytes(((LockSessionObject) ((Lock2CObject) _lockcmd
                                .getDDeviceObject()).getSessionobject())
                                .getCommonKeyB());
                k[12] = k1b[7];
                k[13] = k1b[6];
                k[14] = k1b[5];
                k[15] = k1b[4];

                byte[] result = null;
                try {
                    // A decryption exception is printed and reported as code 223 with the
                    // exception message; _userid stays as it was.
                    result = AES.Decrypt(_data, k);
                } catch (Exception e) {
                    e.printStackTrace();
                    return new RESULT(223,"数据解密失败："+e.getMessage());
                }
                if (result != null) {
                    // Logs the whole decrypted body as hex under this class's tag.
                    LogEx.d(TAG,SXLTools.BytesToHexString(result));
                    // Byte 0 is taken as the user ID only when bytes 1 to 15 each hold their own
                    // index (1, 2, ... 15). Otherwise _userid keeps its previous value, which is 0
                    // for a new result object.
                    if (result[1] == 1 && result[2] == 2 && result[3] == 3
                            && result[4] == 4 && result[5] == 5 && result[6] == 6
                            && result[7] == 7 && result[8] == 8
                            && result[9] == 9 && result[10] == 10
                            && result[11] == 11 && result[12] == 12
                            && result[13] == 13 && result[14] == 14
                            && result[15] == 15)
                        _userid = result[0];

                }
                // Success is returned whenever decryption did not throw, even if the pattern check
                // above rejected the ID.
                return new RESULT();
            }
        }

        /**
         * 返回添加用户的ID
         *
         * @return 返回添加用户的ID
         */
        public int getUserId() {
            // The ID is a byte widened with its sign, so a raw 0x05 reads as 5 and a raw 0xC8
            // reads as -56.
            return _userid;
        }

        /**
         * 该变量用于存储操作返回的用户ID
         */
        protected int _userid;

    }

    /**
     * Set through setUser and read only by toCommand.
     */
    private UserVo _lockuser;

    /**
     * The casts need the target device to be a Lock2CObject whose session object is a
     * LockSessionObject; otherwise the constructor throws ClassCastException. The header takes the
     * 32-byte body length and the session ID at construction.
     */
    public LOCK2CCMD_USER_ADD(DeviceObject srcDevice, DeviceObject dstDevice) {
        super(LOCK2CACTION.CMD_USERMGR, srcDevice, dstDevice);
        // 计算命令包大小
        BODYDATALEN = (22 + 10);
        ((LOCKCMDHEAD) _header).setDatalen(BODYDATALEN);
        ((LOCKCMDHEAD) _header).setSID(((LockSessionObject) (((Lock2CObject) _ddeviceobject)
                .getSessionobject())).getSessionID());
    }

    @Override
    public byte[] toCommand() {
        // Each call stores a new random value in the header before the body is built.
        try {
            ((LOCKCMDHEAD) _header).setRandom(SXLTools.getRandomLong(9));

            // The body is sized from the header length set in the constructor, 32 bytes. Bytes
            // that no step below writes stay zero.
            byte[] head = new byte[((LOCKCMDHEAD) _header).getDatalen()];
            head[0] = (byte) LOCK2CACTION.CMD_USERMGR_ADD;
            head[1] = 1;
            head[2] = (byte) 0xFF;
            // Only the low 8 bits of the role are sent, so a role of 258 is sent as 2.
            head[3] = (byte) (_lockuser.getUser_role() & 0xFF);
            // The long password string is parsed as a decimal number. A non-numeric value, or a
            // null user from a missing setUser call, throws here or earlier, and the outer catch
            // makes the method return null. The four bytes from LongToHex are written in reverse
            // order into bytes 4 to 7.
            byte[] longpwd = SXLTools.LongToHex((Long.parseLong(_lockuser.getUser_long_pwd())), 4);
            head[4] = longpwd[3];
            head[5] = longpwd[2];
            head[6] = longpwd[1];
            head[7] = longpwd[0];
            // 该设备类型的新版本支持用户有效期
            if(_ddeviceobject.getProfile().getDevType() == -111 && !StringUtil.isEmptyString(_lockuser.getVersion()) && Integer.parseInt(_lockuser.getVersion().substring(3,4)) > 3) {
                // This timed layout is reached only for device type -111 with a version whose
                // character at index 3 parses to a digit above 3. A version shorter than four
                // characters, or a non-digit there, throws, and the outer catch then fails
                // the build.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                // Start and end times are parsed in "yyyy-MM-dd HH:mm" in the default time zone
                // and sent as seconds since the epoch. Bytes 7 down to 4 of each are written, as
                // with the key. A text in another format throws ParseException, and the build then
                // fails.
                byte[] state_time = SXLTools.longToBytes(sdf.parse(_lockuser.getStart_time()).getTime() / 1000);
                head[8] = state_time[7];
                head[9] = state_time[6];
                head[10] = state_time[5];
                head[11] = state_time[4];
                byte[] end_time = SXLTools.longToBytes(sdf.parse(_lockuser.getEnd_time()).getTime() / 1000);
                head[12] = end_time[7];
                head[13] = end_time[6];
                head[14] = end_time[5];
                head[15] = end_time[4];
                // In this layout bytes 16 and 17 hold 0 and 1, and the name starts at byte 18.
                head[16] = 0;
                head[17] = 1;
                // The name is encoded in GBK and cut or zero-padded to exactly 9 bytes. A 4-byte
                // name fills bytes 18 to 21 and leaves 22 to 26 zero, while a 12-byte name loses
                // its last 3 bytes.
                byte[] name = new byte[9];
                try {
                    byte[] b = _lockuser.getUser_name().getBytes("gbk");
                    if (b.length > 9) {
                        System.arraycopy(b, 0, name, 0, 9);
                    } else {
                        System.arraycopy(b, 0, name, 0, b.length);
                    }
                    System.arraycopy(name, 0, head, 18, 9);
                } catch (Exception e) {
                    // A failure inside the name block, including a null name, is printed only. The
                    // name bytes stay zero and the build goes on.
                    e.printStackTrace();
                }
                // Bytes 27 to 31 take the values 1 to 5, which fills the body up to its last
                // index.
                head[27] = 1;
                head[28] = 2;
                head[29] = 3;
                head[30] = 4;
                head[31] = 5;
            }else{
                // Without validity times, bytes 8 and 9 carry a zero 2-byte value and bytes 10 and
                // 11 hold 0 and 1. The name then starts four bytes earlier, at byte 12.
                byte[] time = SXLTools.IntToHex(0, 2);
                head[8] = time[1];
                head[9] = time[0];
                head[10] = 0x00;
                head[11] = 0x01;
                byte[] name = new byte[9];
                try {
                    byte[] b = _lockuser.getUser_name().getBytes("gbk");
                    if (b.length > 9) {
                        System.arraycopy(b, 0, name, 0, 9);
                    } else {
                        System.arraycopy(b, 0, name, 0, b.length);
                    }
                    System.arraycopy(name, 0, head, 12, 9);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Bytes 21 to 31 take the values 1 to 11, ending exactly at the 32-byte length.
                head[21] = 1;
                head[22] = 2;
                head[23] = 3;
                head[24] = 4;
                head[25] = 5;
                head[26] = 6;
                head[27] = 7;
                head[28] = 8;
                head[29] = 9;
                head[30] = 10;
                head[31] = 11;
            }

            // Built in the same order as in doParseResultValue, so that the reply can be decrypted
            // with the key used here.
            byte[] k = new byte[16];
            byte[] ka = SXLTools
                    .longToBytes(((LockSessionObject) ((Lock2CObject) _ddeviceobject)
                            .getSessionobject()).getSessionKeyA());
            k[0] = ka[7];
            k[1] = ka[6];
            k[2] = ka[5];
            k[3] = ka[4];
            byte[] kb = SXLTools
                    .longToBytes(((LockSessionObject) ((Lock2CObject) _ddeviceobject)
                            .getSessionobject()).getSessionKeyB());
            k[4] = kb[7];
            k[5] = kb[6];
            k[6] = kb[5];
            k[7] = kb[4];

            byte[] k1a = SXLTools
                    .longToBytes(((LockSessionObject) ((Lock2CObject) _ddeviceobject)
                            .getSessionobject()).getCommonKeyA());
            k[8] = k1a[7];
            k[9] = k1a[6];
            k[10] = k1a[5];
            k[11] = k1a[4];

            byte[] k1b = SXLTools
                    .longToBytes(((LockSessionObject) ((Lock2CObject) _ddeviceobject)
                            .getSessionobject()).getCommonKeyB());
            k[12] = k1b[7];
            k[13] = k1b[6];
            k[14] = k1b[5];
            k[15] = k1b[4];

            // The encrypted body is stored in _data only when every step above has succeeded.
            _data = AES.Encrypt(head, k);
        } catch (Exception e) {
            // Any failure above is printed, and no command is framed.
            e.printStackTrace();
            return null;
        }
        return super.toCommand(3);
    }

    @Override
    public RESULTLOCKCMD toResult(byte[] result) {
        // Each reply is parsed by a new result object tied to this command, which is how the
        // result reaches the same device session for its key.
        return new RESULT_LOCK2CCMD_USER_ADD(this, result);
    }

    /**
     * Must be called before toCommand. Without it, toCommand prints the exception and returns
     * null.
     */
    public void setUser(UserVo lockuser) {
        _lockuser = lockuser;
    }

}
