/*
 * Builds an encrypted request that asks a lock for its users and parses the decrypted reply into a
 * list of user records. toCommand writes a 16-byte body holding the list sub-command and the begin
 * and end user ids. It encrypts the body with a key built from the session's four key values, then
 * passes on to the inherited toCommand(3). toCommand uses the static GetUserVO for any id not set
 * through setUserListScope and copies that value onto the command, where the reply parser later
 * reads its version. toResult wraps the reply in RESULT_LOCK2CCMD_USER_LIST, whose
 * doParseResultValue rebuilds the same key, decrypts, checks the trailing padding and cuts the
 * body into fixed-width records chosen by device type, subtype and version.
 */
package com.eh.device.sdk.devfw.actions.lock2c;

import com.eh.device.sdk.devfw.DeviceObject;
import com.eh.device.sdk.devfw.LOCK2CACTION;
import com.eh.device.sdk.devfw.LOCKCMD;
import com.eh.device.sdk.devfw.Lock2CObject;
import com.eh.device.sdk.devfw.LockSessionObject;
import com.eh.device.sdk.devfw.model.vo.GetUserVO;
import com.eh.device.sdk.devfw.results.RESULT;
import com.eh.device.sdk.devfw.util.AES;
import com.eh.device.sdk.devfw.util.DeviceTypeUtils;
import com.eh.device.sdk.devfw.util.LogEx;
import com.eh.device.sdk.devfw.util.SXLTools;
import com.eh.device.sdk.devfw.util.VersionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Each instance carries one request; _header, _data and _ddeviceobject are inherited fields that
 * the constructor and toCommand fill in.
 */
public class LOCK2CCMD_USER_LIST extends LOCKCMD {
    /**
     * Optional id bounds set by setUserListScope; a null bound falls back to the static GetUserVO
     * in toCommand. Only the low byte of each bound is sent, so a bound of 300 goes out as 44.
     */
    protected Integer _useridbegin;
    protected Integer _useridend;
    /**
     * This is static, so every instance shares one request value. Each command copies it into
     * _getUserVO when its request is built, and its reply is parsed with that copy.
     */
    protected static GetUserVO getUserVO;
    /**
     * Reference to the static value, taken in toCommand; the reply parser reads the version from
     * this field, so a later setGetUserVO call does not change how this command's reply is parsed.
     */
    protected GetUserVO _getUserVO;

    public LOCK2CCMD_USER_LIST(DeviceObject deviceobject, DeviceObject ddeviceobject) {
        super(LOCK2CACTION.CMD_USERMGR, deviceobject, ddeviceobject);

        // The body is one 16-byte AES block, and toCommand sizes its buffer from this header
        // length, so the two must agree. The session id is read through casts, so _ddeviceobject
        // has to be a Lock2CObject whose session is a LockSessionObject, or a ClassCastException
        // is thrown here.
        super.BODYDATALEN = 16;
        ((LOCKCMD.LOCKCMDHEAD) _header).setDatalen(super.BODYDATALEN);
        ((LOCKCMD.LOCKCMDHEAD) _header).setSID(((LockSessionObject) ((Lock2CObject) _ddeviceobject).getSessionobject()).getSessionID());
    }

    public byte[] toCommand() {

        ((LOCKCMD.LOCKCMDHEAD) _header).setRandom(SXLTools.getRandomLong(9));

        // The body is one 16-byte block: sub-command at 0, low byte of the begin id at 1, low byte
        // of the end id at 2, then padding. Each id comes from setUserListScope when set, else
        // from the static getUserVO, which is copied here for parsing the reply.
        _getUserVO = getUserVO;
        byte[] buff = new byte[((LOCKCMD.LOCKCMDHEAD) _header).getDatalen()];
        int intPosition = 0;
        buff[intPosition] = ((byte) LOCK2CACTION.CMD_USERMGR_LIST);
        intPosition++;
        buff[intPosition] = ((byte) ((_useridbegin != null ? _useridbegin : _getUserVO.getUser_id_begin()) & 0xFF));
        intPosition++;
        buff[intPosition] = ((byte) ((_useridend != null ? _useridend : _getUserVO.getUser_id_end()) & 0xFF));
        intPosition++;
        // Fills offsets 3 to 15 with i - 2, the bytes 1 through 13, so the plaintext reads
        // [sub-command, begin, end, 1, 2, ..., 13].
        for (int i = intPosition; i < 16; i++) {
            buff[i] = ((byte) (i - 2));
        }

        // The AES key is four 4-byte slices taken from session key A, session key B, common key A
        // and common key B, in that order. Each slice is indices 7, 6, 5, 4 of the longToBytes
        // result. doParseResultValue builds the same key byte for byte, so both places must change
        // together.
        byte[] keybuff = new byte[16];
        int k = 0;
        byte[] tmp = SXLTools.longToBytes(((LockSessionObject) ((Lock2CObject) _ddeviceobject).getSessionobject()).getSessionKeyA());
        keybuff[(k++)] = tmp[7];
        keybuff[(k++)] = tmp[6];
        keybuff[(k++)] = tmp[5];
        keybuff[(k++)] = tmp[4];
        tmp = SXLTools.longToBytes(((LockSessionObject) ((Lock2CObject) _ddeviceobject).getSessionobject()).getSessionKeyB());
        keybuff[(k++)] = tmp[7];
        keybuff[(k++)] = tmp[6];
        keybuff[(k++)] = tmp[5];
        keybuff[(k++)] = tmp[4];
        tmp = SXLTools.longToBytes(((LockSessionObject) ((Lock2CObject) _ddeviceobject).getSessionobject()).getCommonKeyA());
        keybuff[(k++)] = tmp[7];
        keybuff[(k++)] = tmp[6];
        keybuff[(k++)] = tmp[5];
        keybuff[(k++)] = tmp[4];
        tmp = SXLTools.longToBytes(((LockSessionObject) ((Lock2CObject) _ddeviceobject).getSessionobject()).getCommonKeyB());
        keybuff[(k++)] = tmp[7];
        keybuff[(k++)] = tmp[6];
        keybuff[(k++)] = tmp[5];
        keybuff[(k++)] = tmp[4];
        // If encryption throws, the trace is printed, _data keeps whatever it held before, and the
        // command is still assembled and returned.
        try {
            this._data = AES.Encrypt(buff, keybuff);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return toCommand(3);
    }

    /**
     * The result keeps a reference to this command so the parser can reach the session keys and
     * the _getUserVO copy.
     */
    public LOCKCMD.RESULTLOCKCMD toResult(byte[] b) {
        return new RESULT_LOCK2CCMD_USER_LIST(this, b);
    }

    public static GetUserVO getGetUserVO() {
        return getUserVO;
    }

    /**
     * Replaces the one value shared by every instance; commands that have already run toCommand
     * keep their own reference.
     */
    public static void setGetUserVO(GetUserVO getUserVO) {
        LOCK2CCMD_USER_LIST.getUserVO = getUserVO;
    }

    /**
     * Per-command override of the id range; either argument may be null to fall back to the static
     * GetUserVO for that bound only.
     */
    public void setUserListScope(Integer begin, Integer end) {
        this._useridbegin = begin;
        this._useridend = end;
    }

    /**
     * Reply to a user-list request. _userlist stays null until doParseResultValue accepts a reply,
     * and getUserList returns whatever it holds.
     */
    public static class RESULT_LOCK2CCMD_USER_LIST extends LOCKCMD.RESULTLOCKCMD {
        private final String TAG = "RESULT_LOCK2CCMD_USER_LIST";
        protected List<RESULT_LOCK2CCMD_USER_LIST.LOCKUSER> _userlist;
        protected int _BODYDATALEN_SUCCESS;
        protected int _BODYDATALEN_ERROR;

        public RESULT_LOCK2CCMD_USER_LIST() {
            _BODYDATALEN_SUCCESS = 16;
            _BODYDATALEN_ERROR = 16;
        }

        public RESULT_LOCK2CCMD_USER_LIST(int errCode, String errText) {
            super(errCode, errText);
            _BODYDATALEN_SUCCESS = 16;
            _BODYDATALEN_ERROR = 16;
        }

        public RESULT_LOCK2CCMD_USER_LIST(RESULT result) {
            super(result.getErrCode(), result.getErrText());
            _BODYDATALEN_SUCCESS = 16;
            _BODYDATALEN_ERROR = 16;
        }

        public RESULT_LOCK2CCMD_USER_LIST(LOCK2CCMD_USER_LIST cmd, byte[] b) {
            super(cmd, b);
            _BODYDATALEN_SUCCESS = 16;
            _BODYDATALEN_ERROR = 16;
        }

        protected RESULT doParseResultValue() {
            if (((LOCKCMD.RESULTLOCKCMD.RESULTLOCKCMDHEAD) _header).getRetCode() != 0) {
                // On a non-zero return code the body is not decrypted. Up to datalen bytes are
                // copied, clamped to the length of _data, and at most the first 10 of them become
                // the error text, decoded with the platform default charset.
                byte[] buff = new byte[Math.max(0, Math.min(((LOCKCMD.RESULTLOCKCMD.RESULTLOCKCMDHEAD) _header).getDatalen(), _data.length))];
                System.arraycopy(_data, 0, buff, 0, buff.length);
                return new RESULT(((LOCKCMD.RESULTLOCKCMD.RESULTLOCKCMDHEAD) _header).getRetCode(), new String(buff, 0, Math.min(10, buff.length)));
            }
            // The version read below comes from the reference taken in toCommand, not from the
            // static field.
            GetUserVO getUserVO = ((LOCK2CCMD_USER_LIST) this._lockcmd)._getUserVO;
            byte[] keybuff = new byte[16];
            int k = 0;
            byte[] tmp = SXLTools.longToBytes(((LockSessionObject) ((Lock2CObject) this._lockcmd.getDDeviceObject()).getSessionobject()).getSessionKeyA());
            keybuff[(k++)] = tmp[7];
            keybuff[(k++)] = tmp[6];
            keybuff[(k++)] = tmp[5];
            keybuff[(k++)] = tmp[4];
            tmp = SXLTools.longToBytes(((LockSessionObject) ((Lock2CObject) this._lockcmd.getDDeviceObject()).getSessionobject()).getSessionKeyB());
            keybuff[(k++)] = tmp[7];
            keybuff[(k++)] = tmp[6];
            keybuff[(k++)] = tmp[5];
            keybuff[(k++)] = tmp[4];
            tmp = SXLTools.longToBytes(((LockSessionObject) ((Lock2CObject) this._lockcmd.getDDeviceObject()).getSessionobject()).getCommonKeyA());
            keybuff[(k++)] = tmp[7];
            keybuff[(k++)] = tmp[6];
            keybuff[(k++)] = tmp[5];
            keybuff[(k++)] = tmp[4];
            tmp = SXLTools.longToBytes(((LockSessionObject) ((Lock2CObject) this._lockcmd.getDDeviceObject()).getSessionobject()).getCommonKeyB());
            keybuff[(k++)] = tmp[7];
            keybuff[(k++)] = tmp[6];
            keybuff[(k++)] = tmp[5];
            keybuff[(k++)] = tmp[4];
            byte[] buff;
            try {
                // A thrown exception maps to code 223; a null plaintext falls through to code 225
                // at the end.
                buff = AES.Decrypt(this._data, keybuff);
            } catch (Exception e) {
                e.printStackTrace();
                return new RESULT(223, "数据解密失败：" + e.getMessage());
            }
            if (buff != null) {
                LogEx.i(TAG, SXLTools.BytesToHexString(buff));
                // Byte 0 of the plaintext is the user count, read unsigned (0 to 255). bintcheck
                // ends up as the offset just past the last record: 1 plus the count times the
                // record width.
                int intUserCount = buff[0] & 0xFF;
                LogEx.i(TAG, "intUserCount:" + intUserCount);
                int bintcheck = 1;

                // Picks the record width for the length check. The 13-byte cases here (types -88,
                // -87, -105, new-version D8, D8 Pro, and type -107 with subtype 5) are the same
                // set the parser below reads as 13-byte records. Old-version D8 uses 12, and every
                // other case uses 11.
                if (((LOCKCMD.RESULTLOCKCMD.RESULTLOCKCMDHEAD) _header).getDDevType() != -88 &&
                        ((LOCKCMD.RESULTLOCKCMD.RESULTLOCKCMDHEAD) _header).getDDevType() != -87 &&
                        ((!DeviceTypeUtils.isD8(
                                ((LOCKCMD.RESULTLOCKCMD.RESULTLOCKCMDHEAD) _header).getDDevType(),
                                ((LOCKCMD.RESULTLOCKCMD.RESULTLOCKCMDHEAD) _header).getDSubDevType()
                        )) || !VersionUtils.isVersionD8NewVersion(getUserVO.getVersion())) &&
                        ((LOCKCMD.RESULTLOCKCMD.RESULTLOCKCMDHEAD) _header).getDDevType() != -105 &&
                        !DeviceTypeUtils.isD8ProLock(((LOCKCMD.RESULTLOCKCMD.RESULTLOCKCMDHEAD) _header)
                                .getDDevType(), ((LOCKCMD.RESULTLOCKCMD.RESULTLOCKCMDHEAD) _header).getDSubDevType())) {
                    if (((LOCKCMD.RESULTLOCKCMD.RESULTLOCKCMDHEAD) _header).getDDevType() == -107 &&
                            ((LOCKCMD.RESULTLOCKCMD.RESULTLOCKCMDHEAD) _header).getDSubDevType() == 5) {
                        bintcheck += intUserCount * 13;
                    } else {
                        if (DeviceTypeUtils.isD8(((LOCKCMD.RESULTLOCKCMD.RESULTLOCKCMDHEAD) _header).getDDevType(), ((LOCKCMD.RESULTLOCKCMD.RESULTLOCKCMDHEAD) _header).getDSubDevType()) && !VersionUtils.isVersionD8NewVersion(getUserVO.getVersion())) {
                            bintcheck += intUserCount * 12;
                        } else {
                            bintcheck += intUserCount * 11;
                        }
                    }
                } else {
                    bintcheck += intUserCount * 13;
                }
                // padding after the user records counts up from 1 to the end of the payload
                int intdatalen = ((LOCKCMD.RESULTLOCKCMD.RESULTLOCKCMDHEAD) _header).getDatalen();
                // Both lengths are tested before the loop, so the loop stays inside buff. The
                // record copies below also stay inside it when the width used here matches the one
                // used to parse.
                Boolean bopenresult = Boolean.valueOf(bintcheck <= buff.length && intdatalen <= buff.length);
                int intcheck = intdatalen - bintcheck;
                // Walks down from datalen - 1 to bintcheck, expecting values that fall by one each
                // step. Example: datalen 16 and one 11-byte user give bintcheck 12 and intcheck 4,
                // so the loop expects buff[15]=4, buff[14]=3, buff[13]=2 and buff[12]=1. If
                // bintcheck is not below datalen, the loop checks nothing.
                for (int i = intdatalen - 1; bopenresult.booleanValue() && i >= bintcheck; i--) {
                    if (buff[i] != intcheck) {
                        bopenresult = Boolean.valueOf(false);
                        break;
                    }
                    intcheck--;
                }
                if (bopenresult.booleanValue()) {
                    this._userlist = new ArrayList();
                    // Drops the count byte so that record j starts at j times the record width.
                    byte[] buffbody = new byte[buff.length - 1];
                    System.arraycopy(buff, 1, buffbody, 0, buffbody.length);

                    if (((LOCKCMD.RESULTLOCKCMD.RESULTLOCKCMDHEAD)
                            this._header).getDDevType() == -87 || ((LOCKCMD.RESULTLOCKCMD.RESULTLOCKCMDHEAD)
                            this._header).getDDevType() == -88 || (DeviceTypeUtils.isD8(((LOCKCMD.RESULTLOCKCMD.RESULTLOCKCMDHEAD)
                                    this._header).getDDevType(), ((LOCKCMD.RESULTLOCKCMD.RESULTLOCKCMDHEAD)
                                    this._header).getDSubDevType()) && VersionUtils.isVersionD8NewVersion(getUserVO.getVersion())) || ((LOCKCMD.RESULTLOCKCMD.RESULTLOCKCMDHEAD)
                            this._header).getDDevType() == -105 || DeviceTypeUtils.isD8ProLock(((LOCKCMD.RESULTLOCKCMD.RESULTLOCKCMDHEAD)
                            this._header).getDDevType(), ((LOCKCMD.RESULTLOCKCMD.RESULTLOCKCMDHEAD) this._header).getDSubDevType()) || (((LOCKCMD.RESULTLOCKCMD.RESULTLOCKCMDHEAD)
                            this._header).getDDevType() == -107 && ((LOCKCMD.RESULTLOCKCMD.RESULTLOCKCMDHEAD)
                            this._header).getDSubDevType() == 5)) {
                        // 13-byte record: id, role, a 9-byte GBK name, an enable flag at offset 11
                        // and a password flag at offset 12.
                        for (int j = 0; j < intUserCount; j++) {
                            RESULT_LOCK2CCMD_USER_LIST.LOCKUSER lockuser = new RESULT_LOCK2CCMD_USER_LIST.LOCKUSER();
                            byte[] tmpbuff = new byte[13];
                            System.arraycopy(buffbody, j * 13, tmpbuff, 0, tmpbuff.length);
                            // The id is read unsigned. The role is widened from a signed byte, so
                            // values of 0x80 and above arrive negative.
                            lockuser.setUserId(tmpbuff[0] & 0xFF);
                            lockuser.setUserRole(tmpbuff[1]);

                            byte[] tmpusername = new byte[9];
                            System.arraycopy(tmpbuff, 2, tmpusername, 0, tmpusername.length);
                            try {
                                // trim also strips zero bytes, since they sort below the space
                                // character, so a name padded with zeros comes back without them.
                                lockuser.setUserName(new String(tmpusername, "gbk").trim());
                            } catch (Exception e) {
                                // A decoding failure leaves the name null, but the user is still
                                // added.
                                e.printStackTrace();
                            }
                            lockuser.setEnable(tmpbuff[11]);
                            lockuser.setHavePwd(tmpbuff[12]);
                            this._userlist.add(lockuser);
                        }
                    } else if (((LOCKCMD.RESULTLOCKCMD.RESULTLOCKCMDHEAD)
                            this._header).getDDevType() == -111 && VersionUtils.isVersion34(getUserVO.getVersion())) {
                        // 11-byte records whose name is decoded as UTF-8 rather than GBK; enable
                        // and havePwd stay 0.
                        for (int j = 0; j < intUserCount; j++) {

                            RESULT_LOCK2CCMD_USER_LIST.LOCKUSER lockuser = new RESULT_LOCK2CCMD_USER_LIST.LOCKUSER();

                            byte[] tmpbuff = new byte[11];
                            System.arraycopy(buffbody, j * tmpbuff.length, tmpbuff, 0, tmpbuff.length);
                            lockuser.setUserId(tmpbuff[0] & 0xFF);
                            lockuser.setUserRole(tmpbuff[1]);

                            byte[] tmpusername = new byte[9];
                            System.arraycopy(tmpbuff, 2, tmpusername, 0, tmpusername.length);
                            try {
                                lockuser.setUserName(new String(tmpusername, "utf-8").trim());

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            this._userlist.add(lockuser);
                        }
                    } else if (DeviceTypeUtils.isD8(((LOCKCMD.RESULTLOCKCMD.RESULTLOCKCMDHEAD)
                            this._header).getDDevType(), ((LOCKCMD.RESULTLOCKCMD.RESULTLOCKCMDHEAD)
                            this._header).getDSubDevType()) && !VersionUtils.isVersionD8NewVersion(getUserVO.getVersion())) {
                        // 12-byte record: the 11-byte layout plus an enable flag at offset 11;
                        // havePwd stays 0.
                        for (int j = 0; j < intUserCount; j++) {

                            RESULT_LOCK2CCMD_USER_LIST.LOCKUSER lockuser = new RESULT_LOCK2CCMD_USER_LIST.LOCKUSER();

                            byte[] tmpbuff = new byte[12];
                            System.arraycopy(buffbody, j * tmpbuff.length, tmpbuff, 0, tmpbuff.length);
                            lockuser.setUserId(tmpbuff[0] & 0xFF);
                            lockuser.setUserRole(tmpbuff[1]);

                            byte[] tmpusername = new byte[9];
                            System.arraycopy(tmpbuff, 2, tmpusername, 0, tmpusername.length);
                            try {
                                lockuser.setUserName(new String(tmpusername, "gbk").trim());

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            lockuser.setEnable(tmpbuff[11]);
                            this._userlist.add(lockuser);
                        }
                    } else {
                        // Remaining cases use 11-byte records holding only id, role and a GBK
                        // name, so enable and havePwd keep their default of 0.
                        for (int j = 0; j < intUserCount; j++) {

                            RESULT_LOCK2CCMD_USER_LIST.LOCKUSER lockuser = new RESULT_LOCK2CCMD_USER_LIST.LOCKUSER();

                            byte[] tmpbuff = new byte[11];
                            System.arraycopy(buffbody, j * tmpbuff.length, tmpbuff, 0, tmpbuff.length);
                            lockuser.setUserId(tmpbuff[0] & 0xFF);
                            lockuser.setUserRole(tmpbuff[1]);

                            byte[] tmpusername = new byte[9];
                            System.arraycopy(tmpbuff, 2, tmpusername, 0, tmpusername.length);
                            try {
                                lockuser.setUserName(new String(tmpusername, "gbk").trim());

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            this._userlist.add(lockuser);
                        }

                    }

                    // Success carries no payload; callers read the users through getUserList.
                    return new RESULT();
                }
                // Reached when the length or padding check fails; _userlist is not assigned on
                // this path.
                return new RESULT(224, "解包出错：包校验出错");
            }
            return new RESULT(225, "解包出错：包为空");
        }

        public List<LOCKUSER> getUserList() {
            return this._userlist;
        }

        /**
         * One parsed user. Which of enable and havePwd get filled depends on the record width, and
         * any that are not filled read 0.
         */
        public static class LOCKUSER {
            private int _role;
            private int _userid;
            private String _username;
            private int enable;
            private String end_time;
            private int havePwd;
            private String start_time;

            public int getEnable() {
                return this.enable;
            }

            public String getEnd_time() {
                return this.end_time;
            }

            public int getHavePwd() {
                return this.havePwd;
            }

            public String getStart_time() {
                return this.start_time;
            }

            public int getUserId() {
                return this._userid;
            }

            public String getUserName() {
                return this._username;
            }

            public int getUserRole() {
                return this._role;
            }

            public void setEnable(int paramInt) {
                this.enable = paramInt;
            }

            public void setEnd_time(String paramString) {
                this.end_time = paramString;
            }

            public void setHavePwd(int paramInt) {
                this.havePwd = paramInt;
            }

            public void setStart_time(String paramString) {
                this.start_time = paramString;
            }

            public void setUserId(int paramInt) {
                this._userid = paramInt;
            }

            public void setUserName(String paramString) {
                this._username = paramString;
            }

            public void setUserRole(int paramInt) {
                this._role = paramInt;
            }
        }
    }
}
