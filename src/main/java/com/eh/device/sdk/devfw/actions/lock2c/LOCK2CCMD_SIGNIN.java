/*
 * Builds the encrypted login frame for the lock and loads the lock's encrypted reply into the
 * session. toCommand draws random A and a header random and takes the current time in the
 * account's zone. It packs a 48-byte body of password, random A, operation type, time, operator,
 * an optional encrypted unlock block and fixed filler, then AES-encrypts it with a key made of
 * common keys A and B, the header random and org key A. The nested result class rebuilds that key
 * using the random from the reply header and decrypts the reply. It pushes session values into the
 * LockSessionObject, the new broadcast random into the Lock2CObject, and a DeviceRollCodeVo into
 * storage. Parsing reads random A and the password back from the command that sent them, so
 * toCommand must have run on that same object first.
 */
package com.eh.device.sdk.devfw.actions.lock2c;

import android.util.Log;

import com.eh.device.sdk.devfw.DeviceObject;
import com.eh.device.sdk.devfw.LOCK2CACTION;
import com.eh.device.sdk.devfw.LOCKCMD;
import com.eh.device.sdk.devfw.Lock2CObject;
import com.eh.device.sdk.devfw.LockSessionObject;
import com.eh.device.sdk.devfw.cache.AppCache;
import com.eh.device.sdk.devfw.model.vo.DeviceRollCodeVo;
import com.eh.device.sdk.devfw.results.RESULT;
import com.eh.device.sdk.devfw.util.AES;
import com.eh.device.sdk.devfw.util.DataUtils;
import com.eh.device.sdk.devfw.util.SXLTools;
import com.eh.device.sdk.devfw.util.StringUtil;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * 亮剑车锁登录命令
 */
public class LOCK2CCMD_SIGNIN extends LOCKCMD {
    private final String TAG = "LOCK2CCMD_SIGNIN";
    /**
     *登录随机数A
     */
    protected long _signinrandoma;
    /**
     * 登录密码
     */
    protected String _unlockpwd;
    /**
     * 开锁操作员
     */
    protected byte _operobject;
    /**
     * 操作类型，默认为1；为2时附加加密的开锁数据
     */
    protected byte _opertype;
    /**
     * 系统时间
     */
    protected byte[] _datetime = new byte[7];
    /**
     * 开锁随机数b
     */
    protected long _unlockrandom;
    /**
     * LOCK2CCMD_SIGNIN 构造函数
     * 
     * @param difobj 设备(IOT)通用对象
     * @param ddeviceobject 外属设备(Lock2c)锁的通用对象
     */
    public LOCK2CCMD_SIGNIN(final DeviceObject difobj, final DeviceObject ddeviceobject) {
        super(LOCK2CACTION.CMD_SIGNIN, difobj, ddeviceobject);
        // With _opertype at 1 the unlock block is skipped and bytes 17–32 stay zero. The field is
        // protected, and no setter for it is shown, so only code with access to the field can
        // choose 2.
        _opertype =  0x1;
        
        // Body layout: 0–3 password, 4–7 random A, 8 operation type, 9–15 time, 16 operator, 17–32
        // unlock block, 33–47 filler 1..15.
        BODYDATALEN = 48;
        ((LOCKCMDHEAD) this._header).setDatalen(BODYDATALEN);
        ((LOCKCMDHEAD) this._header).setSID((byte) 0xFF);
        _opertype = 0x01;
    }
    
    @Override
    public byte[] toCommand() {
        // Random A is replaced on every call. Only elements 7 down to 4 go on the wire, but the
        // whole long is later passed to setSession through getSigninRandomA.
        this._signinrandoma = SXLTools.getRandomLong(9);
        
        Calendar calendar = Calendar.getInstance();
        // The zone comes from AppCache for the current account; when none is stored the calendar
        // keeps the device's default zone. An unknown id given to TimeZone.getTimeZone yields GMT.
        String timeZoneId = AppCache.timeZoneIdMap.get(AppCache.curr_acount_id);
        if(!StringUtil.isEmptyString(timeZoneId)){
        	calendar.setTimeZone(TimeZone.getTimeZone(timeZoneId));
        }
    	
        // The seven time bytes run from second at index 0 up to year at index 6. The year is an
        // offset from 2000, the month is shifted from Calendar's zero-based value, and DAY_OF_WEEK
        // runs from 1 (Sunday) to 7 (Saturday).
        this._datetime[6] = (byte)(calendar.get(Calendar.YEAR) - 2000);    // year
        this._datetime[5] = (byte)(calendar.get(Calendar.MONTH) + 1);      // month
        this._datetime[4] = (byte)calendar.get(Calendar.DAY_OF_MONTH);     // date
        this._datetime[3] = (byte)calendar.get(Calendar.DAY_OF_WEEK);      // week
        this._datetime[2] = (byte)calendar.get(Calendar.HOUR_OF_DAY);      // hour
        this._datetime[1] = (byte)calendar.get(Calendar.MINUTE);           // minute
        this._datetime[0] = (byte)calendar.get(Calendar.SECOND);           // second
        
        // This field only feeds getUnlockRandom; the unlock block below reads getBCSTRandom again
        // instead.
        this._unlockrandom	= ((Lock2CObject) this._ddeviceobject).getBCSTRandom();
        
        ((LOCKCMDHEAD) this._header).setRandom(SXLTools.getRandomLong(9)); 
        byte[] bytesdata = new byte[((LOCKCMDHEAD) this._header).getDatalen()];
        long pwd = 0 ;
        // An empty password is sent as 0. A non-numeric one throws NumberFormatException out of
        // toCommand, because this parse sits outside any try.
        if(!StringUtil.isEmptyString(this._unlockpwd)) {
        	pwd = Long.parseLong(this._unlockpwd);
        }
        final byte[] upwdbyte = SXLTools.longToBytes(pwd);
        bytesdata[0] = upwdbyte[7];
        bytesdata[1] = upwdbyte[6];
        bytesdata[2] = upwdbyte[5];
        bytesdata[3] = upwdbyte[4];
        final byte[] signinrandomabyte = SXLTools.longToBytes(this._signinrandoma);
        bytesdata[4] = signinrandomabyte[7];
        bytesdata[5] = signinrandomabyte[6];
        bytesdata[6] = signinrandomabyte[5];
        bytesdata[7] = signinrandomabyte[4];
        bytesdata[8] = this._opertype;
        System.arraycopy(this._datetime, 0, bytesdata, 9, this._datetime.length);
        // _operobject is 0 unless set_operobject was called before toCommand.
        bytesdata[16] = this._operobject;
        /*******KEY TOTALLY 16 bytes
        [KEY  0,KEY  1,KEY  2,KEY  3,
        KEY  4,KEY  5,KEY  6,KEY  7,
        KEY  8,KEY  9,KEY 10,KEY 11, 
        KEY 12,KEY 13,KEY 14,KEY 15]
        ************************************
        0-3   C-KEY-A
        4-7   C-KEY-B
        8-11  FRM-ODR
        12-15 ORG-A
        ************************************/
        final byte[] key = new byte[16];
        // Each key part takes elements 7 down to 4 of its long, the same pick as the password and
        // random A fields above.
        byte[] commA = SXLTools.longToBytes(((LockSessionObject)((Lock2CObject)this._ddeviceobject).getSessionobject()).getCommonKeyA());
        key[0] = commA[7];
        key[1] = commA[6];
        key[2] = commA[5];
        key[3] = commA[4];
        
        byte[] commB = SXLTools.longToBytes(((LockSessionObject)((Lock2CObject)this._ddeviceobject).getSessionobject()).getCommonKeyB());
        key[4] = commB[7];
        key[5] = commB[6];
        key[6] = commB[5];
        key[7] = commB[4];
        
        byte[] rand = SXLTools.longToBytes(((LOCKCMDHEAD) this._header).getRandom());
        key[8] = rand[7];
        key[9] = rand[6];
        key[10] = rand[5];
        key[11] = rand[4];
        
        byte[] cKeyA = SXLTools.longToBytes(((LockSessionObject)this._ddeviceobject.getSessionobject()).getOrgKeyA());
        key[12] = cKeyA[7];
        key[13] = cKeyA[6];
        key[14] = cKeyA[5];
        key[15] = cKeyA[4];
        
        
        // The 16-byte unlock block holds the broadcast random at 0–3, the operator at 4, the same
        // time bytes at 5–11 and the constants 1..4 at 12–15. It is encrypted with the same key
        // here and then encrypted again as part of the whole body.
        if (this._opertype == 2) {
            // 附加加密的开锁数据
            final byte[] encryptdata = new byte[16];
            byte[] bcstrand = SXLTools.longToBytes(((Lock2CObject)this._ddeviceobject).getBCSTRandom());
            encryptdata[0] = bcstrand[7];
            encryptdata[1] = bcstrand[6];
            encryptdata[2] = bcstrand[5];
            encryptdata[3] = bcstrand[4];
            
            encryptdata[4] = this._operobject;
            System.arraycopy(this._datetime, 0, encryptdata, 5, this._datetime.length);
            encryptdata[12] = (byte)0x01;
            encryptdata[13] = (byte)0x02;
            encryptdata[14] = (byte)0x03;
            encryptdata[15] = (byte)0x04;
            try {
                final byte[] encryptirdata = AES.Encrypt(encryptdata, key);
                System.arraycopy(encryptirdata, 0, bytesdata, 17, 16);
            } catch (Exception e) {
                // On failure the error is only printed, bytes 17–32 stay zero, and the frame is
                // still built.
                e.printStackTrace();
            }
        }
        
        // 固定填充字节
        bytesdata[33] = 0x01;
        bytesdata[34] = 0x02;
        bytesdata[35] = 0x03;
        bytesdata[36] = 0x04;
        bytesdata[37] = 0x05;
        bytesdata[38] = 0x06;
        bytesdata[39] = 0x07;
        bytesdata[40] = 0x08;
        bytesdata[41] = 0x09;
        bytesdata[42] = 0x0A;
        bytesdata[43] = 0x0B;
        bytesdata[44] = 0x0C;
        bytesdata[45] = 0x0D;
        bytesdata[46] = 0x0E;
        bytesdata[47] = 0x0F;
        
        // An encryption failure here is only printed, and super.toCommand(2) is still reached.
        try {
            this._data = AES.Encrypt(bytesdata, key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.toCommand(2);
    }
    
    @Override
    public RESULTLOCKCMD toResult(final byte[] rcvcmddata) {
        return new RESULT_LOCK2CCMD_SIGNIN(this, rcvcmddata);
    }
    
    /**
     * The result parser reads this to pass random A into setSession, so it returns the value from
     * the latest toCommand call.
     */
    public long getSigninRandomA() {
        return _signinrandoma;
    }
    
    /**
     * Returns the broadcast random captured by the latest toCommand, or 0 before the first call.
     */
    public long getUnlockRandom() {
    	return _unlockrandom;
    }
    
    /**
     * <b>得到登录密码</b><br>
     * @return
     */
    public String getUnlockpwd() {
        return this._unlockpwd;
    }
    /**
     * <b>得到开锁操作员</b><br>
     * @return
     */
    public byte get_operobject() {
        return _operobject;
    }
    
    /**
     * <b>设置登录密码</b><br>
     * @param unlockpwd
     */
    public void setUnlockpwd(final String unlockpwd) {
        // The password must be digits or empty because toCommand parses it with Long.parseLong;
        // the same string is later passed to setSession on a successful login.
        this._unlockpwd = unlockpwd;
    }
    /**
     * <b>设置开锁操作员</b><br>
     * @param object
     */
    public void set_operobject(final byte object) {
        // The operator byte is written at body index 16 and, when the operation type is 2, at
        // index 4 of the unlock block.
        this._operobject = object;
    }
    
    /**
     * 亮剑车锁，登录执行结果
     */
    public static class RESULT_LOCK2CCMD_SIGNIN extends RESULTLOCKCMD {
        private final String TAG = "RESULT_LOCK2CCMD_SIGNIN";
        
        /**
         * <b> 创建 RESULT_LOCK2CCMD_SIGNIN 的实例(执行失败) 通过指定错误代码和错误文本</b><br>
         * @param errcode 错误代码
         * @param errtext 错误文本
         */
        public RESULT_LOCK2CCMD_SIGNIN(final int errcode, final String errtext) {
            super(errcode, errtext);
        }
        
        /**
         * <b>创建 RESULT_LOCK2CCMD_SIGNIN 的实例(执行失败)通过指定执行结果</b><br>
         * @param result 执行结果
         */
        public RESULT_LOCK2CCMD_SIGNIN(final RESULT result) {
            super(result.getErrCode(), result.getErrText());
        }
        
        /**
         * <b> 创建 RESULT_LOCK2CCMD_SIGNIN 的实例</b><br>
         * @param cmd 发送的登录命令
         * @param data 接收的数据
         */
        public RESULT_LOCK2CCMD_SIGNIN(final LOCK2CCMD_SIGNIN cmd, final byte[] data) {
            super(cmd, data);
        }
        
        /**
         * <b> 创建 RESULT_LOCK2CCMD_SIGNIN 的实例</b><br>
         * @param cmd 发送的登录并开锁命令
         * @param data 接收的数据
         */
        public RESULT_LOCK2CCMD_SIGNIN(final LOCK2CCMD_SIGNINANDUNLOCK cmd, final byte[] data) {
            super(cmd, data);
        }
        
        
        @Override
        protected RESULT doParseResultValue() {
            // 返回值错误的数据解析
            if (((RESULTLOCKCMDHEAD) this._header).getRetCode() != 0) {
                // On a non-zero return code at most the first 10 data bytes become the error text.
                byte[] errtextdata = new byte[((RESULTLOCKCMDHEAD) this._header).getDatalen()];
                // The copy needs _data to hold at least datalen bytes, otherwise arraycopy throws.
                System.arraycopy(this._data, 0, errtextdata, 0, errtextdata.length);
                return new RESULT(((RESULTLOCKCMDHEAD) this._header).getRetCode(), new String(errtextdata, 0,Math.min(10, errtextdata.length)));
            } else {
                // The reply key reuses the session's common keys A and B and org key A, placed
                // exactly as in toCommand.
                byte[] key = new byte[16];
                byte[] commA = SXLTools.longToBytes(((LockSessionObject)this._lockcmd.getDDeviceObject().getSessionobject()).getCommonKeyA());
                key[0] = commA[7];
                key[1] = commA[6];
                key[2] = commA[5];
                key[3] = commA[4];
                byte[] commB = SXLTools.longToBytes(((LockSessionObject)this._lockcmd.getDDeviceObject().getSessionobject()).getCommonKeyB());
                key[4] = commB[7];
                key[5] = commB[6];
                key[6] = commB[5];
                key[7] = commB[4];
                
                // Bytes 8–11 are copied raw, in header order, from the received header at
                // POS_RANDOM instead of being built from a long through longToBytes.
                System.arraycopy(((RESULTLOCKCMDHEAD) this._header).getOrgHeader(), RESULTLOCKCMDHEAD.POS_RANDOM, key, 8, 4);
                
                byte[] cKeyA = SXLTools.longToBytes(((LockSessionObject)this._lockcmd.getDDeviceObject().getSessionobject()).getOrgKeyA());
                
                key[12] = cKeyA[7];
                key[13] = cKeyA[6];
                key[14] = cKeyA[5];
                key[15] = cKeyA[4];
                
                // 数据解密
                byte[] bytedata = null;
                try {
                    bytedata = AES.Decrypt(this._data, key);
                } catch (Exception e) {
                    e.printStackTrace();
                    // A decryption failure returns code 223 with the exception message appended to
                    // the text.
                    return new RESULT(223, "数据解密失败：" + e.getMessage());
                }
                // If Decrypt returns null, nothing is stored and a default success RESULT is still
                // returned.
                if (bytedata != null) {
                    // Reply layout: 0–3 random B, 4 session id, 5 role, 6–9 OTC factor 1, 10–13
                    // factor 2, 14–17 rollcode, 18 user id, 19 unlock result, 20–23 new broadcast
                    // random. Each four-byte field is reversed before bytesToLong, mirroring the
                    // 7-to-4 pick used when sending. Fewer than 24 decrypted bytes make the
                    // indexing throw.
                    this._signinrandomb = SXLTools.bytesToLong(new byte[] { bytedata[3], bytedata[2], bytedata[1], bytedata[0] }, 0);
                    
                    this._sid = bytedata[4];
                    this._role = bytedata[5];
                    this._otcfactor1 = SXLTools.bytesToLong(new byte[] { bytedata[9], bytedata[8], bytedata[7], bytedata[6] }, 0);
                    this._otcfactor2 = SXLTools.bytesToLong(new byte[] { bytedata[13], bytedata[12], bytedata[11], bytedata[10] }, 0);
                    this._rollcode = SXLTools.bytesToLong(new byte[] { bytedata[17], bytedata[16], bytedata[15], bytedata[14] }, 0);
                    
                    this._userid = bytedata[18];
                    this._unlockresult = bytedata[19];
                    Log.d("AOAO", "当前登录的用户---_userid:"+this._userid);
                    
                    // The new random goes to Lock2CObject.setNewBCSTRandom. The session is then
                    // set from the reply values plus random A and the password read from the
                    // command, which is cast to LOCK2CCMD_SIGNIN.
                    this._newrandom = SXLTools.bytesToLong(new byte[] { bytedata[23], bytedata[22], bytedata[21], bytedata[20] }, 0);
                    System.out.println("------AOAO-登录-解析--"+this._newrandom);
                    
                    ((Lock2CObject)this._lockcmd.getDDeviceObject()).setNewBCSTRandom(this._newrandom);
                    
                    ((LockSessionObject)this._lockcmd.getDDeviceObject().getSessionobject()).setSession(this._sid,
                            ((LOCK2CCMD_SIGNIN) this._lockcmd).getSigninRandomA(),
                            this._signinrandomb,
                            this._otcfactor1,
                            this._otcfactor2,
                            this._rollcode,
                            ((LOCK2CCMD_SIGNIN) this._lockcmd).getUnlockpwd());
                    // The org keys, OTC factors and rollcode are saved through
                    // DataUtils.saveDeviceData under the profile's device ID, and the device's
                    // last time is then set to now.
                    DeviceRollCodeVo vo = new DeviceRollCodeVo();
                    vo.setOrgKeyA(((LockSessionObject)this._lockcmd.getDDeviceObject().getSessionobject()).getOrgKeyA());
                    vo.setOrgKeyB(((LockSessionObject)this._lockcmd.getDDeviceObject().getSessionobject()).getOrgKeyB());
                    vo.setOtcKey1(this._otcfactor1);
                    vo.setOtcKey2(this._otcfactor2);
                    vo.setRollCode(this._rollcode);
                    vo.setDev_addr(this._lockcmd.getDDeviceObject().getProfile().getDevID());
                    DataUtils.saveDeviceData(vo);
                    this._lockcmd.getDDeviceObject().setLasttime(System.currentTimeMillis());
                }
            }
            return new RESULT();
        }
        /**
         * 权限标识
         */
        public byte _role;
        /**
         * 登录执行随机数
         */
        public long _signinrandomb;
        
        /**
         * 一次性口令因子1
         */
        public long _otcfactor1;
        
        /**
         * 一次性口令因子2
         */
        public long _otcfactor2;
        
        /**
         * Rollcode
         */
        public long _rollcode;
        
        /**
         * 用户代号
         */
        public byte _userid;
        
        /**
         * 会话号
         */
        public byte _sid;
        
        /**
         * 开锁结果
         */
        public byte _unlockresult;
        
        /**
         * 新的开锁随机数b
         */
        public long _newrandom;

        /**
         * <b>设置权限标识</b><br>
         * @param role
         */
        public void setRole(final byte role) {
            // These setters overwrite values that doParseResultValue writes straight into the
            // public fields, and a later parse replaces them again.
            this._role = role;
        }
        
        /**
         * <b>设置用户代号</b><br>
         * @param userid
         */
        public void setUserid(final byte userid) {
            this._userid = userid;
        }
        
        /**
         * <b>得到权限标识</b><br>
         * @return
         */
        public byte getRole() {
            return this._role;
        }
        
        /**
         * <b>得到用户代号</b><br>
         * @return
         */
        public byte getUserid() {
            return this._userid;
        }
    }
}
