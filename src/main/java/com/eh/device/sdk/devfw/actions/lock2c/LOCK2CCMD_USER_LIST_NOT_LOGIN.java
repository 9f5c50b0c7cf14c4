/*
 * Builds the lock command that asks for the user list without a login session, and parses the
 * lock's reply into user records. toCommand packs a small plain block that carries a date three
 * days ahead and runs it through AES.AesBuWei. It then encrypts the block with a 16-byte key
 * derived from the session's commonKeyA, commonKeyB and commkey_no_login. The nested result class
 * derives the same key to decrypt the reply, then checks the trailing padding and splits the body
 * into fixed-size user records. setUser must be called before the reply is parsed, because the
 * parser reads the lock version from that object to choose between 12- and 13-byte records.
 */
package com.eh.device.sdk.devfw.actions.lock2c;

import com.eh.device.sdk.devfw.DeviceObject;
import com.eh.device.sdk.devfw.LOCK2CACTION;
import com.eh.device.sdk.devfw.LOCKCMD;
import com.eh.device.sdk.devfw.Lock2CObject;
import com.eh.device.sdk.devfw.LockSessionObject;
import com.eh.device.sdk.devfw.cache.AppCache;
import com.eh.device.sdk.devfw.model.vo.GetUserVO;
import com.eh.device.sdk.devfw.results.RESULT;
import com.eh.device.sdk.devfw.util.AES;
import com.eh.device.sdk.devfw.util.Hash;
import com.eh.device.sdk.devfw.util.LogEx;
import com.eh.device.sdk.devfw.util.SXLTools;
import com.eh.device.sdk.devfw.util.StringUtil;
import com.eh.device.sdk.devfw.util.VersionUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * 门锁指令:2c 用户列表查询（未登陆）
 * Class:LOCK2CCMD_USER_LIST_NOT_LOGIN.java
 */
public class LOCK2CCMD_USER_LIST_NOT_LOGIN extends LOCKCMD {

    /**
     * Supplied through setUser; the reply parser reads its version to pick the record layout.
     */
    private GetUserVO _lockuser;

    public LOCK2CCMD_USER_LIST_NOT_LOGIN(DeviceObject deviceobject, DeviceObject ddeviceobject) {
        super(LOCK2CACTION.CMD_USERMGR_MGR_NOT_LOGIN, deviceobject, ddeviceobject);
        // Fixes the body length at 32 in the header and sets the session id byte to 0xff;
        // toCommand changes only the random value and _data, so these stay as set here.
        BODYDATALEN = 32;
        ((LOCKCMDHEAD) _header).setDatalen(BODYDATALEN);
        ((LOCKCMDHEAD) _header).setSID((byte) 0xff);
    }

    @Override
    public byte[] toCommand() {
        // 获取一个随机数
        ((LOCKCMDHEAD) _header).setRandom(SXLTools.getRandomLong(9));
        // Only bytes 0 to 6 are written below; bytes 7 to 26 stay zero and are still part of the
        // block handed to AES.AesBuWei.
        byte[] content = new byte[27];
        SXLTools.IntToHex(1, 2);

        content[0] = 0x05;
        content[1] = 0x00;

        //预约密码
        // 1、获取当前时间
        Date date = new Date();
        Calendar c = Calendar.getInstance();
        // Uses the time zone stored for the current account when one is present and non-empty,
        // otherwise the JVM default, so the computed date can differ by a day between the two
        // cases near midnight.
        if (!StringUtil.isEmptyString(AppCache.timeZoneIdMap.get(AppCache.curr_acount_id))) {
            c.setTimeZone(TimeZone.getTimeZone(AppCache.timeZoneIdMap.get(AppCache.curr_acount_id)));
        }
        c.setTime(date);
        c.add(Calendar.DATE, 3);
        Date dates = c.getTime();
        SimpleDateFormat sdf = new SimpleDateFormat("yyMMdd");
        // The formatter gets the calendar's zone, so the yyMMdd text names the day three days
        // ahead in that same zone rather than in the default one.
        sdf.setTimeZone(c.getTimeZone());

        String pwdStr = sdf.format(dates) + "3";
        content[2] = 0x03;
        // pwdStr is yyMMdd plus one digit, so substring(4,6) is the day, (2,4) the month and (0,2)
        // the two-digit year; they go into bytes 3, 4 and 5 in day, month, year order as plain
        // binary values, e.g. the text "12" becomes byte 12, not 0x12.
        content[3] = Integer.valueOf(pwdStr.substring(4, 6)).byteValue();
        content[4] = Integer.valueOf(pwdStr.substring(2, 4)).byteValue();
        content[5] = Integer.valueOf(pwdStr.substring(0, 2)).byteValue();

        content[6] = 0x04;

        byte[] result = AES.AesBuWei(content);

        // Key layout: bytes 0-3 are APHash of commonKeyA then commkey_no_login, bytes 4-7 APHash
        // of commonKeyB then commkey_no_login, bytes 8-11 commkey_no_login, bytes 12-15
        // commonKeyA; every 4-byte group is written in the reverse of the order LongToHex returns.
        // doParseResultValue repeats this derivation, so any change here must be matched there or
        // replies will not decrypt.
        byte[] UserMgrEncodeKey = new byte[16];
        byte[] _buffer = new byte[8];
        long commonKeyA = ((LockSessionObject) ((Lock2CObject) _ddeviceobject).getSessionobject()).getCommonKeyA();
        long commkey_no_login = ((LockSessionObject) _ddeviceobject.getSessionobject()).getCommkey_no_login();
        long commonKeyB = ((LockSessionObject) ((Lock2CObject) _ddeviceobject).getSessionobject()).getCommonKeyB();

        byte[] bcommonKeyA = SXLTools.LongToHex(commonKeyA, 4);
        byte[] bcommon_no_login = SXLTools.LongToHex(commkey_no_login, 4);

        _buffer[0] = bcommonKeyA[3];
        _buffer[1] = bcommonKeyA[2];
        _buffer[2] = bcommonKeyA[1];
        _buffer[3] = bcommonKeyA[0];

        _buffer[4] = bcommon_no_login[3];
        _buffer[5] = bcommon_no_login[2];
        _buffer[6] = bcommon_no_login[1];
        _buffer[7] = bcommon_no_login[0];
        // APHash runs over all 8 bytes; only the four bytes LongToHex gives for its result are
        // kept in the key.
        long result_long = Hash.APHash(_buffer);

        byte[] result_bytes = SXLTools.LongToHex(result_long, 4);

        UserMgrEncodeKey[0] = result_bytes[3];
        UserMgrEncodeKey[1] = result_bytes[2];
        UserMgrEncodeKey[2] = result_bytes[1];
        UserMgrEncodeKey[3] = result_bytes[0];


        _buffer = new byte[8];
        byte[] bcommonKeyB = SXLTools.LongToHex(commonKeyB, 4);
        bcommon_no_login = SXLTools.LongToHex(commkey_no_login, 4);

        _buffer[0] = bcommonKeyB[3];
        _buffer[1] = bcommonKeyB[2];
        _buffer[2] = bcommonKeyB[1];
        _buffer[3] = bcommonKeyB[0];
        _buffer[4] = bcommon_no_login[3];
        _buffer[5] = bcommon_no_login[2];
        _buffer[6] = bcommon_no_login[1];
        _buffer[7] = bcommon_no_login[0];

        result_long = Hash.APHash(_buffer);
        result_bytes = SXLTools.LongToHex(result_long, 4);
        UserMgrEncodeKey[4] = result_bytes[3];
        UserMgrEncodeKey[5] = result_bytes[2];
        UserMgrEncodeKey[6] = result_bytes[1];
        UserMgrEncodeKey[7] = result_bytes[0];

        bcommon_no_login = SXLTools.LongToHex(commkey_no_login, 4);
        UserMgrEncodeKey[8] = bcommon_no_login[3];
        UserMgrEncodeKey[9] = bcommon_no_login[2];
        UserMgrEncodeKey[10] = bcommon_no_login[1];
        UserMgrEncodeKey[11] = bcommon_no_login[0];

        bcommonKeyA = SXLTools.LongToHex(commonKeyA, 4);
        UserMgrEncodeKey[12] = bcommonKeyA[3];
        UserMgrEncodeKey[13] = bcommonKeyA[2];
        UserMgrEncodeKey[14] = bcommonKeyA[1];
        UserMgrEncodeKey[15] = bcommonKeyA[0];

        try {
            // The encrypted block is stored in _data before toCommand(2) is called.
            _data = AES.Encrypt(result, UserMgrEncodeKey);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return toCommand(2);
    }

    @Override
    public RESULTLOCKCMD toResult(byte[] data) {
        // Each reply gets a new result object tied to this command, which gives the parser the
        // session keys and the lock set by setUser.
        return new RESULT_LOCK2CCMD_USER_LIST_NOT_LOGIN(this, data);
    }

    /**
     * 返回的锁的用户列表，包括：用户名，是否有密码，和启用状态。
     **/
    public static class RESULT_LOCK2CCMD_USER_LIST_NOT_LOGIN extends RESULTLOCKCMD {
        /**
         * One user record from the reply; havePwd is filled only for the 13-byte layout and
         * otherwise stays 0.
         */
        public static class LOCKUSER {
            private int _userid;
            private String _username;

            private int _role;
            private int enable;
            private int havePwd;

            public int getEnable() {
                return enable;
            }

            public int getHavePwd() {
                return havePwd;
            }

            public int getUserId() {
                return _userid;
            }

            public String getUserName() {
                return _username;
            }

            public int getUserRole() {
                return _role;
            }

            public void setEnable(int enable) {
                this.enable = enable;
            }

            public void setHavePwd(int havePwd) {
                this.havePwd = havePwd;
            }

            public void setUserId(int userid) {
                _userid = userid;
            }

            public void setUserName(String username) {
                _username = username;
            }

            public void setUserRole(int role) {
                _role = role;
            }
        }

        private final String TAG = "LOCK2CCMD_USER_LIST_NOT_LOGIN";
        protected List<LOCKUSER> _userlist;
        protected int user_id;

        protected int _BODYDATALEN_SUCCESS = 16;
        protected int _BODYDATALEN_ERROR = 16;

        public RESULT_LOCK2CCMD_USER_LIST_NOT_LOGIN() {
            super();
        }

        public RESULT_LOCK2CCMD_USER_LIST_NOT_LOGIN(int errorcode, String msg) {
            super(errorcode, msg);
        }

        public RESULT_LOCK2CCMD_USER_LIST_NOT_LOGIN(RESULT result) {
            super(result.getErrCode(), result.getErrText());
        }

        public RESULT_LOCK2CCMD_USER_LIST_NOT_LOGIN(LOCK2CCMD_USER_LIST_NOT_LOGIN lockcmd, byte[] data) {
            super(lockcmd, data);
        }

        @Override
        protected RESULT doParseResultValue() {
            // A nonzero return code skips decryption: codes 28, 35 and 32 get fixed messages, and
            // any other code turns at most the first 10 bytes of the undecrypted body into the
            // error text, using the platform default charset.
            if (((RESULTLOCKCMDHEAD) _header).getRetCode() != 0) {
                if (((RESULTLOCKCMDHEAD) _header).getRetCode() == 28) {// 非法密码
                    return new RESULT(((RESULTLOCKCMDHEAD) _header).getRetCode(), "非法密码");
                } else if (((RESULTLOCKCMDHEAD) _header).getRetCode() == 35) {
                    return new RESULT(((RESULTLOCKCMDHEAD) _header).getRetCode(), "用户名已存在");
                } else if (((RESULTLOCKCMDHEAD) _header).getRetCode() == 32) {
                    return new RESULT(((RESULTLOCKCMDHEAD) _header).getRetCode(), "未添加管理员");
                } else {
                    // Needs _data to hold at least datalen bytes; System.arraycopy throws
                    // otherwise.
                    int len = ((RESULTLOCKCMDHEAD) _header).getDatalen();
                    byte[] errortext = new byte[len];

                    System.arraycopy(_data, 0, errortext, 0, len);
                    return new RESULT(((RESULTLOCKCMDHEAD) _header).getRetCode(),
                            new String(errortext, 0, Math.min(len, 10)));
                }
            }

            // Same key derivation as toCommand, reading the session from the command that sent the
            // request, so both sides get the same 16 bytes as long as the session keys are
            // unchanged between sending and the reply.
            byte[] UserMgrEncodeKey = new byte[16];
            byte[] _buffer = new byte[8];
            long commonKeyA = ((LockSessionObject) ((Lock2CObject) _lockcmd.getDDeviceObject()).getSessionobject()).getCommonKeyA();
            long commkey_no_login = ((LockSessionObject) _lockcmd.getDDeviceObject().getSessionobject()).getCommkey_no_login();
            long commonKeyB = ((LockSessionObject) ((Lock2CObject) _lockcmd.getDDeviceObject()).getSessionobject()).getCommonKeyB();

            byte[] bcommonKeyA = SXLTools.LongToHex(commonKeyA, 4);
            byte[] bcommon_no_login = SXLTools.LongToHex(commkey_no_login, 4);

            _buffer[0] = bcommonKeyA[3];
            _buffer[1] = bcommonKeyA[2];
            _buffer[2] = bcommonKeyA[1];
            _buffer[3] = bcommonKeyA[0];

            _buffer[4] = bcommon_no_login[3];
            _buffer[5] = bcommon_no_login[2];
            _buffer[6] = bcommon_no_login[1];
            _buffer[7] = bcommon_no_login[0];

            long result_long = Hash.APHash(_buffer);

            byte[] result_bytes = SXLTools.LongToHex(result_long, 4);

            UserMgrEncodeKey[0] = result_bytes[3];
            UserMgrEncodeKey[1] = result_bytes[2];
            UserMgrEncodeKey[2] = result_bytes[1];
            UserMgrEncodeKey[3] = result_bytes[0];

            _buffer = new byte[8];
            byte[] bcommonKeyB = SXLTools.LongToHex(commonKeyB, 4);
            bcommon_no_login = SXLTools.LongToHex(commkey_no_login, 4);

            _buffer[0] = bcommonKeyB[3];
            _buffer[1] = bcommonKeyB[2];
            _buffer[2] = bcommonKeyB[1];
            _buffer[3] = bcommonKeyB[0];
            _buffer[4] = bcommon_no_login[3];
            _buffer[5] = bcommon_no_login[2];
            _buffer[6] = bcommon_no_login[1];
            _buffer[7] = bcommon_no_login[0];

            result_long = Hash.APHash(_buffer);
            result_bytes = SXLTools.LongToHex(result_long, 4);
            UserMgrEncodeKey[4] = result_bytes[3];
            UserMgrEncodeKey[5] = result_bytes[2];
            UserMgrEncodeKey[6] = result_bytes[1];
            UserMgrEncodeKey[7] = result_bytes[0];

            bcommon_no_login = SXLTools.LongToHex(commkey_no_login, 4);
            UserMgrEncodeKey[8] = bcommon_no_login[3];
            UserMgrEncodeKey[9] = bcommon_no_login[2];
            UserMgrEncodeKey[10] = bcommon_no_login[1];
            UserMgrEncodeKey[11] = bcommon_no_login[0];

            bcommonKeyA = SXLTools.LongToHex(commonKeyA, 4);
            UserMgrEncodeKey[12] = bcommonKeyA[3];
            UserMgrEncodeKey[13] = bcommonKeyA[2];
            UserMgrEncodeKey[14] = bcommonKeyA[1];
            UserMgrEncodeKey[15] = bcommonKeyA[0];
            byte[] result = null;
            try {
                // A decryption failure returns code 223 with the exception message appended rather
                // than throwing.
                result = AES.Decrypt(_data, UserMgrEncodeKey);
            } catch (Exception e) {
                e.printStackTrace();
                String errmsg = "数据解密失败：" + e.getMessage();
                return new RESULT(223, errmsg);
            }
            if (result != null) {
                LogEx.i(TAG, SXLTools.BytesToHexString(result));
                // The first decrypted byte is the user count, read unsigned, so 0 to 255.
                int intUserCount = result[0] & 0xff;
                LogEx.i(TAG, "intUserCount:" + intUserCount);
                int start;
                // Record size follows the lock version from setUser: 13 bytes for the newer
                // version, which adds havePwd, otherwise 12; start is the first byte after all
                // records.
                if (VersionUtils.isVersionD8NewVersion(((LOCK2CCMD_USER_LIST_NOT_LOGIN) _lockcmd).getLockuser().getVersion())) {
                    start = 1 + intUserCount * 13;// 新版本每个用户的数据长度是13
                } else {
                    start = 1 + intUserCount * 12;// 旧版本每个用户的数据长度是12
                }
                // 用户数据之后的填充字节依次递减，用于校验
                int verify = (((RESULTLOCKCMDHEAD) _header).getDatalen() - start);
                // Walking down from datalen-1, each byte must equal verify; e.g. with datalen 32
                // and two 13-byte users, start is 27, so result[31] must be 5 and result[27] must
                // be 1; any mismatch returns code 224 before any user is built.
                for (int i = ((RESULTLOCKCMDHEAD) _header).getDatalen() - 1; i >= start; i--) {
                    if (result[i] != verify) {
                        String error = "解包出错：包校验出错";
                        return new RESULT(224, error);
                    }
                    verify--;
                }


                _userlist = new ArrayList<LOCKUSER>();
                // Dropping the count byte makes record i start at offset i times the record size.
                byte[] user = new byte[result.length - 1];
                System.arraycopy(result, 1, user, 0, user.length);

                if (VersionUtils.isVersionD8NewVersion(((LOCK2CCMD_USER_LIST_NOT_LOGIN) _lockcmd).getLockuser().getVersion())) {
                    for (int i = 0; i < intUserCount; i++) {
                        LOCKUSER lockuser = new LOCKUSER();
                        byte[] data = new byte[13];
                        System.arraycopy(user, i * 13, data, 0, data.length);

                        // The user id is read unsigned; role, enable and havePwd are signed bytes
                        // widened to int, so a byte above 127 comes out negative.
                        lockuser.setUserId(data[0] & 0xFF);
                        lockuser.setUserRole(data[1]);

                        byte[] username = new byte[9];// 用户名占用9个字节
                        System.arraycopy(data, 2, username, 0, 9);// 用户名从第3个字节开始
                        try {
                            // The 9 name bytes are decoded as GBK and trimmed, which also strips
                            // zero padding at both ends; if decoding throws, the user is still
                            // added with a null name.
                            lockuser.setUserName(new String(username, "gbk").trim());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        lockuser.setEnable(data[11]);
                        lockuser.setHavePwd(data[12]);
                        _userlist.add(lockuser);
                    }
                } else {
                    for (int i = 0; i < intUserCount; i++) {
                        LOCKUSER lockuser = new LOCKUSER();
                        byte[] data = new byte[12];
                        System.arraycopy(user, i * 12, data, 0, data.length);

                        lockuser.setUserId(data[0] & 0xFF);
                        lockuser.setUserRole(data[1]);

                        byte[] username = new byte[9];// 用户名占用9个字节
                        System.arraycopy(data, 2, username, 0, 9);// 用户名从第3个字节开始
                        try {
                            lockuser.setUserName(new String(username, "gbk").trim());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        lockuser.setEnable(data[11]);
                        // The 12-byte layout has no havePwd byte, so getHavePwd stays 0 for these
                        // users.
                        _userlist.add(lockuser);
                    }
                }

                return new RESULT();
            }
            // Reached when Decrypt returns null: success is reported with no list, so getUserList
            // returns null.
            return new RESULT();
        }

        public int getUserId() {
            return user_id;
        }

        /**
         * Null until a reply has been parsed past the padding check; records keep the order they
         * have in the reply.
         */
        public List<LOCKUSER> getUserList() {
            return _userlist;
        }


    }

    public GetUserVO getLockuser() {
        return _lockuser;
    }

    /**
     * Must be called before the reply is parsed; with no user set, reading the version in
     * doParseResultValue throws a NullPointerException.
     */
    public void setUser(GetUserVO user) {
        this._lockuser = user;
    }

}
