/*
 * Abstract base for a 2C-class lock that turns SDK calls into commands sent through the
 * communication object `_comobject`, and turns what comes back into typed result objects. It keeps
 * the broadcast it was built from (`_bcst`), a session object and an optional factory. Most
 * methods run `doWrite` synchronously and either cast a successful result or wrap a failed one.
 * The bind and sign-in methods run `doWrite` on a new thread and report through a callback.
 * `getOTCForTime` builds an eight-digit one-time code from the session's keys, the device ID and a
 * rolling code using AES and `Hash.APHash`, then advances and saves the rolling code. Set a
 * `LockSessionObject` before asking for a code, and a communication object before sending
 * commands; without one, every command method returns or delivers an error result.
 */
package com.eh.device.sdk.devfw;

import com.eh.device.sdk.devfw.actions.lock2c.LOCK2CCMD_ADD_DELETE_PWD;
import com.eh.device.sdk.devfw.actions.lock2c.LOCK2CCMD_CHANGE_UNLOCK_PWD;
import com.eh.device.sdk.devfw.actions.lock2c.LOCK2CCMD_DELETE_LOG;
import com.eh.device.sdk.devfw.actions.lock2c.LOCK2CCMD_GET_LOG_BY_DATE;
import com.eh.device.sdk.devfw.actions.lock2c.LOCK2CCMD_GET_LOG_BY_DATE_2000;
import com.eh.device.sdk.devfw.actions.lock2c.LOCK2CCMD_LOCK;
import com.eh.device.sdk.devfw.actions.lock2c.LOCK2CCMD_OTC_TIME_SET;
import com.eh.device.sdk.devfw.actions.lock2c.LOCK2CCMD_PHONEBIND;
import com.eh.device.sdk.devfw.actions.lock2c.LOCK2CCMD_SETTING_ONE;
import com.eh.device.sdk.devfw.actions.lock2c.LOCK2CCMD_SETTING_READ;
import com.eh.device.sdk.devfw.actions.lock2c.LOCK2CCMD_SETTING_WRITE;
import com.eh.device.sdk.devfw.actions.lock2c.LOCK2CCMD_SET_OTCS;
import com.eh.device.sdk.devfw.actions.lock2c.LOCK2CCMD_SIGNIN;
import com.eh.device.sdk.devfw.actions.lock2c.LOCK2CCMD_SIGNINANDUNLOCK;
import com.eh.device.sdk.devfw.actions.lock2c.LOCK2CCMD_SYCTIME;
import com.eh.device.sdk.devfw.actions.lock2c.LOCK2CCMD_UNLOCK;
import com.eh.device.sdk.devfw.actions.lock2c.LOCK2CCMD_UPDATE_IDCARD;
import com.eh.device.sdk.devfw.actions.lock2c.LOCK2CCMD_UPGRADE;
import com.eh.device.sdk.devfw.actions.lock2c.LOCK2CCMD_UPGRADE22_POSITION;
import com.eh.device.sdk.devfw.actions.lock2c.LOCK2CCMD_UPGRADE_22;
import com.eh.device.sdk.devfw.actions.lock2c.LOCK2CCMD_UPGRADE_25;
import com.eh.device.sdk.devfw.actions.lock2c.LOCK2CCMD_USERFINGER_ADD;
import com.eh.device.sdk.devfw.actions.lock2c.LOCK2CCMD_USERFINGER_DELETE;
import com.eh.device.sdk.devfw.actions.lock2c.LOCK2CCMD_USERFINGER_STOP;
import com.eh.device.sdk.devfw.actions.lock2c.LOCK2CCMD_USER_ADD;
import com.eh.device.sdk.devfw.actions.lock2c.LOCK2CCMD_USER_ADD_NOT_LOGIN;
import com.eh.device.sdk.devfw.actions.lock2c.LOCK2CCMD_USER_DELETE;
import com.eh.device.sdk.devfw.actions.lock2c.LOCK2CCMD_USER_DIS_ENABLE;
import com.eh.device.sdk.devfw.actions.lock2c.LOCK2CCMD_USER_INFO;
import com.eh.device.sdk.devfw.actions.lock2c.LOCK2CCMD_USER_LIST;
import com.eh.device.sdk.devfw.actions.lock2c.LOCK2CCMD_USER_LIST_NOT_LOGIN;
import com.eh.device.sdk.devfw.actions.lock2c.LOCK2CCMD_USER_UPDATE;
import com.eh.device.sdk.devfw.actions.lock2c.LOCK2CCMD_USER_UPDATE_TIME_WITH_DATE;
import com.eh.device.sdk.devfw.actions.lock2c.LOCK2CCMD_USER_UPDATE_TO_ADMIN;
import com.eh.device.sdk.devfw.actions.lock2c.LOCK2CCMD_VERSION_NOBIND;
import com.eh.device.sdk.devfw.actions.lock2c.M8CMD_PHONEBIND;
import com.eh.device.sdk.devfw.actions.wifi.HUBCMD_GET_STATUS;
import com.eh.device.sdk.devfw.actions.wifi.HUBCMD_SET_INFO;
import com.eh.device.sdk.devfw.bcsts.LOCKBCSTGENERAL;
import com.eh.device.sdk.devfw.bcsts.LOCKBCSTREQBIND;
import com.eh.device.sdk.devfw.model.vo.DeviceRollCodeVo;
import com.eh.device.sdk.devfw.results.RESULT;
import com.eh.device.sdk.devfw.util.AES;
import com.eh.device.sdk.devfw.util.DataUtils;
import com.eh.device.sdk.devfw.util.Hash;
import com.eh.device.sdk.devfw.util.SXLTools;

/**
 * 锁对象
 */
public abstract class Lock2CObject extends DeviceObject {

    /**
     * Builds a lock with no factory; a zero `_newbcstrandom` means no override is set, so
     * `getBCSTRandom` reads the random from the broadcast.
     */
    public Lock2CObject(LOCKBCST arBCST) {
        super(DeviceObject.DEVICE_CLASS.DEVICE_CLASS_LOCK_2C);
        _bcst = arBCST;
        _deviceobjectfactory = null;
        _newbcstrandom = 0l;
    }

    /**
     * Same as the other constructor, but keeps the factory that created this lock.
     */
    public Lock2CObject(LOCKBCST arBCST, Lock2CFactory arFactory) {
        super(DeviceObject.DEVICE_CLASS.DEVICE_CLASS_LOCK_2C);
        _bcst = arBCST;
        _deviceobjectfactory = arFactory;
        _newbcstrandom = 0l;
    }

    @Override
    public SessionObject getSessionobject() {
        return _sessionobject;
    }

    /**
     * The session stored here is cast to `LockSessionObject` throughout `getOTCForTime`, so a
     * session of any other type makes that method throw `ClassCastException`.
     */
    @Override
    public void setSessionObject(SessionObject sessionobject) {
        _sessionobject = sessionobject;
        return;
    }

    /**
     * Returns the unlock random to use. A positive value set through `setNewBCSTRandom` wins;
     * otherwise it comes from the broadcast, and a bind-request broadcast gives -1.
     */
    public long getBCSTRandom() {
        if (_newbcstrandom > 0)
            return _newbcstrandom;

        // Any broadcast that is not a bind request is cast to `LOCKBCSTGENERAL`, so `_bcst` must
        // be that type whenever its command differs from `LOCKBCCMD_REQBIND`.
        if (((LOCKBCST)_bcst).getHeader().getBCSTCmd() != LOCKBCST.LOCKBCCMD_REQBIND)
            return ((LOCKBCSTGENERAL)_bcst).getUnlockRandom();
        else
            return -1;
    }
    /**
     * Only values greater than zero take effect in `getBCSTRandom`; storing 0 or a negative value
     * makes it fall back to the broadcast again.
     */
    public void setNewBCSTRandom (long arBCSTRandom){
        _newbcstrandom = arBCSTRandom;
        return;
    }
    /** The one-time code of the signed-in session, with no time window: the default key order. */
    @Override
    public RESULT<String> getOTC() {
        return getOTCForTime(0);
    }

    /**
     * Derives an eight-digit one-time code. `time` equal to 1 swaps the order of the two OTC keys
     * in the AES key; any other value uses the default order. The 16-byte AES key is otcKey1,
     * otcKey2, orgKeyA, orgKeyB (four bytes each). The 16-byte block being encrypted is
     * APHash(rolling code, devID), devID, APHash(otcKey1, first hash) and APHash(otcKey2, devID).
     * The ciphertext is hashed again and reduced modulo 100000000.
     */
    @Override
    public RESULT<String> getOTCForTime(int time) {
        byte[] abKey = new byte[16];
        if (time==1) {
            // Each 32-bit value is copied in reverse of the order `LongToHex` returns it: bytes b0
            // b1 b2 b3 land in the key as b3 b2 b1 b0. The same reversal is used for every field
            // below.
            byte[] bTemp = SXLTools.LongToHex(((LockSessionObject)_sessionobject).getOtcKey2(), 4);
            abKey[0] = bTemp[3];
            abKey[1] = bTemp[2];
            abKey[2] = bTemp[1];
            abKey[3] = bTemp[0];
            bTemp = SXLTools.LongToHex(((LockSessionObject)_sessionobject).getOtcKey1(), 4);
            abKey[4] = bTemp[3];
            abKey[5] = bTemp[2];
            abKey[6] = bTemp[1];
            abKey[7] = bTemp[0];
        }else{
            byte[] bTemp = SXLTools.LongToHex(((LockSessionObject)_sessionobject).getOtcKey1(), 4);
            abKey[0] = bTemp[3];
            abKey[1] = bTemp[2];
            abKey[2] = bTemp[1];
            abKey[3] = bTemp[0];
            bTemp = SXLTools.LongToHex(((LockSessionObject)_sessionobject).getOtcKey2(), 4);
            abKey[4] = bTemp[3];
            abKey[5] = bTemp[2];
            abKey[6] = bTemp[1];
            abKey[7] = bTemp[0];
        }


        // Bytes 8 to 15 of the AES key come from orgKeyA and orgKeyB whatever `time` is.
        byte[] bTemp = SXLTools.LongToHex(((LockSessionObject)_sessionobject).getOrgKeyA(), 4);
        abKey[8] = bTemp[3];
        abKey[9] = bTemp[2];
        abKey[10] = bTemp[1];
        abKey[11] = bTemp[0];
        bTemp = SXLTools.LongToHex(((LockSessionObject)_sessionobject).getOrgKeyB(), 4);
        abKey[12] = bTemp[3];
        abKey[13] = bTemp[2];
        abKey[14] = bTemp[1];
        abKey[15] = bTemp[0];

        byte[] ablongKey = new byte[16];
        byte[] HashSeedBuf = new byte[8];

        // Resyncs the local counters whenever `cur_rollingcode` is 0 or no longer matches the
        // session's rolling code. For example, with a session value of 10 and `cur_rollingcode` at
        // 0, both counters become 11 and 11 is hashed. When they match, the block is skipped and
        // `pre_rollingcode` keeps the value the previous call left after its +2 step.
        long curRollingCode = ((LockSessionObject)_sessionobject).getRollingCode();
        if(cur_rollingcode==0||cur_rollingcode!=curRollingCode){
            long nextRollingCode = curRollingCode + 1;
            setCur_rollingcode(nextRollingCode);
            setPre_rollingcode(nextRollingCode);
        }
        // The hash seed uses `pre_rollingcode`, not the session value read above, so the code
        // follows the local counter between resyncs.
        byte[] bRollingCode = SXLTools.LongToHex(pre_rollingcode, 4);
        HashSeedBuf[0] =bRollingCode[3];
        HashSeedBuf[1] =bRollingCode[2];
        HashSeedBuf[2] =bRollingCode[1];
        HashSeedBuf[3] =bRollingCode[0];

        // The device ID fills the second half of the seed, so two locks on the same rolling code
        // still get different hashes.
        bRollingCode = SXLTools.LongToHex(this.getProfile().getDevID() , 4);
        HashSeedBuf[4] = bRollingCode[3];
        HashSeedBuf[5] = bRollingCode[2];
        HashSeedBuf[6] = bRollingCode[1];
        HashSeedBuf[7] = bRollingCode[0];

        bRollingCode = SXLTools.LongToHex(Hash.APHash(HashSeedBuf), 4);
        ablongKey[0] = bRollingCode[3];
        ablongKey[1] = bRollingCode[2];
        ablongKey[2] = bRollingCode[1];
        ablongKey[3] = bRollingCode[0];

        // The device ID is also written in clear into bytes 4 to 7 of the block that is encrypted.
        bRollingCode = SXLTools.LongToHex(this.getProfile().getDevID() , 4);
        ablongKey[4] = bRollingCode[3];
        ablongKey[5] = bRollingCode[2];
        ablongKey[6] = bRollingCode[1];
        ablongKey[7] = bRollingCode[0];

        byte[] bSeedBuf = new byte[8];
        // This seed reuses block bytes 0 to 3 (the rolling-code hash), so it must run after they
        // are filled; reordering these steps changes every code produced.
        bTemp =SXLTools.LongToHex(((LockSessionObject)_sessionobject).getOtcKey1(),  4);
        bSeedBuf[0] = bTemp[3];
        bSeedBuf[1] = bTemp[2];
        bSeedBuf[2] = bTemp[1];
        bSeedBuf[3] = bTemp[0];
        bSeedBuf[4] = ablongKey[0];
        bSeedBuf[5] = ablongKey[1];
        bSeedBuf[6] = ablongKey[2];
        bSeedBuf[7] = ablongKey[3];

        bRollingCode = SXLTools.LongToHex(Hash.APHash(bSeedBuf), 4);
        ablongKey[8] = bRollingCode[3];
        ablongKey[9] = bRollingCode[2];
        ablongKey[10] = bRollingCode[1];
        ablongKey[11] = bRollingCode[0];

        // A fresh buffer is used so that nothing from the previous seed can carry over into the
        // otcKey2 seed.
        bSeedBuf = new byte[8];
        bTemp = SXLTools.LongToHex(((LockSessionObject)_sessionobject).getOtcKey2(), 4);
        bSeedBuf[0] = bTemp[3];
        bSeedBuf[1] = bTemp[2];
        bSeedBuf[2] = bTemp[1];
        bSeedBuf[3] = bTemp[0];
        bTemp = SXLTools.LongToHex(this.getProfile().getDevID(), 4);
        bSeedBuf[4] = bTemp[3];
        bSeedBuf[5] = bTemp[2];
        bSeedBuf[6] = bTemp[1];
        bSeedBuf[7] = bTemp[0];

        bRollingCode = SXLTools.LongToHex(Hash.APHash(bSeedBuf),4);
        ablongKey[12] = bRollingCode[3];
        ablongKey[13] = bRollingCode[2];
        ablongKey[14] = bRollingCode[1];
        ablongKey[15] = bRollingCode[0];

        long FinalKey = 0;
        byte[] FinalBuf;
        // If AES fails, an error result with code -1 is returned before the counter is advanced or
        // anything is saved, although a resync above may already have changed both counters.
        try {
            FinalBuf = AES.Encrypt(ablongKey, abKey);
            FinalKey = Hash.APHash(FinalBuf);
        } catch (Exception ex) {
            return new RESULT<String>(-1,ex.getMessage());
        }
        // Keeps the last eight decimal digits: a hash of 1234567890 becomes 34567890. The result
        // is then passed through `SXLTools.strTo8`.
        FinalKey = FinalKey % 100000000;

        RESULT<String> result = new RESULT<String>();
        result.setValue(SXLTools.strTo8(String.valueOf(FinalKey)));
        // Moves the local counter two steps past the value just used: after hashing 11,
        // `pre_rollingcode` becomes 13, and the next call without a resync hashes 13.
        setPre_rollingcode(pre_rollingcode+2);
        ((LockSessionObject)_sessionobject).setNewRollingCode();
        // Saves the session keys together with the advanced counter under the device ID, so the
        // stored rolling code is the one for the next code (13 in the example), not the one just
        // used.
        DeviceRollCodeVo deviceRollCodeVo = new DeviceRollCodeVo();
        deviceRollCodeVo.setOrgKeyA(((LockSessionObject)_sessionobject).getOrgKeyA());
        deviceRollCodeVo.setOrgKeyB(((LockSessionObject)_sessionobject).getOrgKeyB());
        deviceRollCodeVo.setOtcKey1(((LockSessionObject)_sessionobject).getOtcKey1());
        deviceRollCodeVo.setOtcKey2(((LockSessionObject)_sessionobject).getOtcKey2());
        deviceRollCodeVo.setRollCode(pre_rollingcode);
        deviceRollCodeVo.setDev_addr(this.getProfile().getDevID());
        DataUtils.saveDeviceData(deviceRollCodeVo);
        return result;
    }

    /**
     * Pattern shared by the synchronous command methods: start from an error result with code -1,
     * replace it with `doWrite`'s result when a communication object exists, then cast a
     * successful result to the command's result type or wrap a failed one. A success of any other
     * type throws `ClassCastException` at the cast.
     */
    @Override
    public LOCK2CCMD_SETTING_READ.RESULT_LOCK2CCMD_SETTING_READ doSettingRead(
            COMMAND arCOMMAND) {
        RESULT relt = new RESULT(-1, "未设置通信对象");
        if (_comobject != null)
            relt = _comobject.doWrite(arCOMMAND);

        if (relt.isSuccess() == true)
            return (LOCK2CCMD_SETTING_READ.RESULT_LOCK2CCMD_SETTING_READ) relt;
        else {
            return new LOCK2CCMD_SETTING_READ.RESULT_LOCK2CCMD_SETTING_READ(relt);
        }
    }

    /**
     * Writes lock settings with the shared send, cast or wrap pattern; the command is passed on
     * without a type check.
     */
    @Override
    public LOCK2CCMD_SETTING_WRITE.RESULT_LOCK2CCMD_SETTING_WRITE doSettingWrite(
            COMMAND arCOMMAND) {

        RESULT relt = new RESULT(-1, "未设置通信对象");
        if (_comobject != null)
            relt = _comobject.doWrite(arCOMMAND);

        if (relt.isSuccess() == true)
            return (LOCK2CCMD_SETTING_WRITE.RESULT_LOCK2CCMD_SETTING_WRITE) relt;
        else {
            return new LOCK2CCMD_SETTING_WRITE.RESULT_LOCK2CCMD_SETTING_WRITE(relt);
        }
    }


    /**
     * Sends a single-setting command with the same pattern; the result type is that of
     * `LOCK2CCMD_SETTING_ONE`.
     */
    @Override
    public LOCK2CCMD_SETTING_ONE.RESULT_LOCK2CCMD_SETTING_ONE doSettingWriteD8(
            COMMAND arCOMMAND) {
        RESULT relt = new RESULT(-1, "未设置通信对象");
        if (_comobject != null)
            relt = _comobject.doWrite(arCOMMAND);

        if (relt.isSuccess() == true)
            return (LOCK2CCMD_SETTING_ONE.RESULT_LOCK2CCMD_SETTING_ONE) relt;
        else {
            return new LOCK2CCMD_SETTING_ONE.RESULT_LOCK2CCMD_SETTING_ONE(relt);
        }
    }

    /**
     * Sends an ID-card update and returns the result cast or wrapped as
     * `RESULT_LOCK2CCMD_UPDATE_IDCARD`.
     */
    @Override
    public LOCK2CCMD_UPDATE_IDCARD.RESULT_LOCK2CCMD_UPDATE_IDCARD doUpdateIDCard(
            COMMAND arCOMMAND) {
        RESULT relt = new RESULT(-1, "未设置通信对象");
        if (_comobject != null)
            relt = _comobject.doWrite(arCOMMAND);

        if (relt.isSuccess() == true)
            return (LOCK2CCMD_UPDATE_IDCARD.RESULT_LOCK2CCMD_UPDATE_IDCARD) relt;
        else {
            return new LOCK2CCMD_UPDATE_IDCARD.RESULT_LOCK2CCMD_UPDATE_IDCARD(relt);
        }
    }

    /**
     * Sends to a remote device through `doWriteRemote` and ignores what it returns. Error code 0
     * only means the command was handed over; 2000 means no communication object is set.
     */
    @Override
    public RESULT doRemoteControl(String deviceid, COMMAND arCOMMAND) {
        RESULT relt = new RESULT();

        if (_comobject != null) {
            _comobject.doWriteRemote(deviceid, arCOMMAND);
            relt.setErrCode(0);
        } else {
            relt.setErrCode(2000);
            relt.setErrText("没有通讯对象");
        }

        return relt;
    }

    /**
     * Counterpart of `getBCSTRandom`: only a bind-request broadcast carries a bind code, and every
     * other broadcast yields -1.
     */
    @Override
    public long getBCSTBindCode() {
        if (((LOCKBCST)_bcst).getHeader().getBCSTCmd() == LOCKBCST.LOCKBCCMD_REQBIND)
            return ((LOCKBCSTREQBIND)_bcst).getBindcode();
        else
            return -1;
    }

    /**
     * Each call starts a new thread. The callback runs on that worker thread after `doWrite`, but
     * runs on the caller's thread straight away when no communication object is set, so callers
     * must handle both threads.
     */
    @Override
    public void doBindLock(final COMMAND arCOMMAND,final ResponseCallback arResponseCallback) {
        if (_comobject != null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    RESULT relt = _comobject.doWrite(arCOMMAND);
                    if (relt.isSuccess()) {
                        arResponseCallback.onResponse((LOCK2CCMD_PHONEBIND.RESULT_LOCK2CCMD_PHONEBIND) relt);
                    } else {
                        arResponseCallback.onResponse(new LOCK2CCMD_PHONEBIND.RESULT_LOCK2CCMD_PHONEBIND(relt));
                    }
                }
            }).start();
        } else {
            arResponseCallback.onResponse(new LOCK2CCMD_PHONEBIND.RESULT_LOCK2CCMD_PHONEBIND(-1, "未设置通信对象"));
        }
    }

    /**
     * Same threading and callback rules as `doBindLock`, with the result typed as
     * `M8CMD_PHONEBIND`.
     */
    @Override
    public void doBindLockM8(final COMMAND arCOMMAND,final ResponseCallback arResponseCallback) {
        if (_comobject != null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    RESULT relt = _comobject.doWrite(arCOMMAND);
                    if (relt.isSuccess()) {
                        arResponseCallback.onResponse((M8CMD_PHONEBIND.RESULT_M8CMD_PHONEBIND) relt);
                    } else {
                        arResponseCallback.onResponse(new M8CMD_PHONEBIND.RESULT_M8CMD_PHONEBIND(relt));
                    }
                }
            }).start();
        } else {
            arResponseCallback.onResponse(new M8CMD_PHONEBIND.RESULT_M8CMD_PHONEBIND(-1, "未设置通信对象"));
        }
    }

    /**
     * Signs in on a new thread. The command is cast to `LOCK2CCMD_SIGNIN` inside the thread, so a
     * wrong command type fails on the worker thread and the callback never fires.
     */
    @Override
    public void doSignin(final COMMAND arCOMMAND,final ResponseCallback arResponseCallback) {
        if (_comobject != null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    LOCK2CCMD_SIGNIN arCMD = (LOCK2CCMD_SIGNIN)arCOMMAND;
                    RESULT relt = _comobject.doWrite(arCMD);
                    // Besides success, the result must be a sign-in result to be cast. A
                    // successful result of another type is wrapped instead, so this path cannot
                    // throw `ClassCastException`.
                    if (relt.isSuccess()&&relt instanceof LOCK2CCMD_SIGNIN.RESULT_LOCK2CCMD_SIGNIN) {
                        //发送回调
                        arResponseCallback.onResponse((LOCK2CCMD_SIGNIN.RESULT_LOCK2CCMD_SIGNIN) relt);
                    } else {
                        arResponseCallback.onResponse(new LOCK2CCMD_SIGNIN.RESULT_LOCK2CCMD_SIGNIN(relt));
                    }
                }
            }
            ).start();
        } else {
            arResponseCallback.onResponse(new LOCK2CCMD_SIGNIN.RESULT_LOCK2CCMD_SIGNIN(-1, "未设置通信对象"));
        }
    }

    /**
     * Runs sign-in plus unlock on a new thread with no command type check. Unlike `doSignin`, a
     * successful result is cast without an `instanceof` test.
     */
    @Override
    public void doSigninAndUnlock(final COMMAND arCOMMAND,final ResponseCallback arResponseCallback) {
        if (_comobject != null) {
            new Thread(new Runnable() {
                @Override
                public void run()
                {
                    COMMAND arCMD = arCOMMAND;
                    RESULT relt = _comobject.doWrite(arCMD);
                    if (relt.isSuccess()) {
                        arResponseCallback.onResponse((LOCK2CCMD_SIGNINANDUNLOCK.RESULT_LOCK2CCMD_SIGNINANDUNLOCK) relt);
                    } else {
                        arResponseCallback.onResponse(new LOCK2CCMD_SIGNINANDUNLOCK.RESULT_LOCK2CCMD_SIGNINANDUNLOCK(relt));
                    }
                }
            }
            ).start();
        } else {
            arResponseCallback.onResponse(new LOCK2CCMD_SIGNINANDUNLOCK.RESULT_LOCK2CCMD_SIGNINANDUNLOCK(-1, "未设置通信对象"));
        }

    }

    /**
     * The command is cast up front, so a wrong command type throws before anything is written.
     */
    @Override
    public LOCK2CCMD_USER_LIST.RESULT_LOCK2CCMD_USER_LIST doUserList(
            COMMAND arCOMMAND) {

        LOCK2CCMD_USER_LIST arCMD = (LOCK2CCMD_USER_LIST) arCOMMAND;

        RESULT relt = new RESULT(-1, "未设置通信对象");

        if (_comobject != null)
            relt = _comobject.doWrite(arCMD);

        if (relt.isSuccess() == true)
            return (LOCK2CCMD_USER_LIST.RESULT_LOCK2CCMD_USER_LIST) relt;
        else {
            return new LOCK2CCMD_USER_LIST.RESULT_LOCK2CCMD_USER_LIST(relt);
        }

    }

    /**
     * Same as `doUserList` for the command used without a login; it casts first, then sends, then
     * casts or wraps.
     */
    @Override
    public LOCK2CCMD_USER_LIST_NOT_LOGIN.RESULT_LOCK2CCMD_USER_LIST_NOT_LOGIN doUserListNotLogin(
            COMMAND arCOMMAND) {
        LOCK2CCMD_USER_LIST_NOT_LOGIN arCMD = (LOCK2CCMD_USER_LIST_NOT_LOGIN) arCOMMAND;

        RESULT relt = new RESULT(-1, "未设置通信对象");

        if (_comobject != null)
            relt = _comobject.doWrite(arCMD);

        if (relt.isSuccess() == true)
            return (LOCK2CCMD_USER_LIST_NOT_LOGIN.RESULT_LOCK2CCMD_USER_LIST_NOT_LOGIN) relt;
        else {
            return new LOCK2CCMD_USER_LIST_NOT_LOGIN.RESULT_LOCK2CCMD_USER_LIST_NOT_LOGIN(relt);
        }

    }

    /**
     * Adds a user: casts the command first, then sends and casts or wraps the result.
     */
    @Override
    public LOCK2CCMD_USER_ADD.RESULT_LOCK2CCMD_USER_ADD doUserAdd(
            COMMAND arCOMMAND) {
        LOCK2CCMD_USER_ADD arCMD = (LOCK2CCMD_USER_ADD) arCOMMAND;

        RESULT relt = new RESULT(-1, "未设置通信对象");

        if (_comobject != null)
            relt = _comobject.doWrite(arCMD);

        if (relt.isSuccess() == true)
            return (LOCK2CCMD_USER_ADD.RESULT_LOCK2CCMD_USER_ADD) relt;
        else {
            return new LOCK2CCMD_USER_ADD.RESULT_LOCK2CCMD_USER_ADD(relt);
        }

    }

    /**
     * Adds a user without a prior login, using the same cast, send, cast or wrap sequence.
     */
    @Override
    public LOCK2CCMD_USER_ADD_NOT_LOGIN.RESULT_LOCK2CCMD_USER_ADD_NOT_LOGIN doUserAddNotLogin(
            COMMAND arCOMMAND) {
        LOCK2CCMD_USER_ADD_NOT_LOGIN arCMD = (LOCK2CCMD_USER_ADD_NOT_LOGIN) arCOMMAND;

        RESULT relt = new RESULT(-1, "未设置通信对象");

        if (_comobject != null)
            relt = _comobject.doWrite(arCMD);

        if (relt.isSuccess() == true)
            return (LOCK2CCMD_USER_ADD_NOT_LOGIN.RESULT_LOCK2CCMD_USER_ADD_NOT_LOGIN) relt;
        else {
            return new LOCK2CCMD_USER_ADD_NOT_LOGIN.RESULT_LOCK2CCMD_USER_ADD_NOT_LOGIN(relt);
        }

    }

    /**
     * Deletes a user; a command of another type throws at the cast before sending.
     */
    @Override
    public LOCK2CCMD_USER_DELETE.RESULT_LOCK2CCMD_USER_DELETE doUserDelete(
            COMMAND arCOMMAND) {
        LOCK2CCMD_USER_DELETE arCMD = (LOCK2CCMD_USER_DELETE) arCOMMAND;

        RESULT relt = new RESULT(-1, "未设置通信对象");

        if (_comobject != null)
            relt = _comobject.doWrite(arCMD);

        if (relt.isSuccess() == true)
            return (LOCK2CCMD_USER_DELETE.RESULT_LOCK2CCMD_USER_DELETE) relt;
        else {
            return new LOCK2CCMD_USER_DELETE.RESULT_LOCK2CCMD_USER_DELETE(relt);
        }
    }

    /**
     * Starts fingerprint enrolment; the command is cast to `LOCK2CCMD_USERFINGER_ADD` before any
     * write.
     */
    @Override
    public LOCK2CCMD_USERFINGER_ADD.RESULT_LOCK2CCMD_USERFINGER_ADD doUserFingerAdd(
            COMMAND arCOMMAND) {
        LOCK2CCMD_USERFINGER_ADD arCMD = (LOCK2CCMD_USERFINGER_ADD) arCOMMAND;

        RESULT relt = new RESULT(-1, "未设置通信对象");

        if (_comobject != null)
            relt = _comobject.doWrite(arCMD);

        // Adds a null check: if `doWrite` returns null, the null goes to the wrapper constructor
        // instead of failing on `isSuccess`.
        if (relt != null && relt.isSuccess() == true)
            return (LOCK2CCMD_USERFINGER_ADD.RESULT_LOCK2CCMD_USERFINGER_ADD) relt;
        else {
            return new LOCK2CCMD_USERFINGER_ADD.RESULT_LOCK2CCMD_USERFINGER_ADD(relt);
        }
    }

    /**
     * Deletes a fingerprint with the cast, send, cast or wrap pattern.
     */
    @Override
    public LOCK2CCMD_USERFINGER_DELETE.RESULT_LOCK2CCMD_USERFINGER_DELETE doUserFingerDel(
            COMMAND arCOMMAND) {

        LOCK2CCMD_USERFINGER_DELETE arCMD = (LOCK2CCMD_USERFINGER_DELETE) arCOMMAND;

        RESULT relt = new RESULT(-1, "未设置通信对象");

        if (_comobject != null)
            relt = _comobject.doWrite(arCMD);

        if (relt.isSuccess() == true)
            return (LOCK2CCMD_USERFINGER_DELETE.RESULT_LOCK2CCMD_USERFINGER_DELETE) relt;
        else {
            return new LOCK2CCMD_USERFINGER_DELETE.RESULT_LOCK2CCMD_USERFINGER_DELETE(relt);
        }

    }

    /**
     * Stops fingerprint enrolment; same pattern as the other fingerprint calls.
     */
    @Override
    public LOCK2CCMD_USERFINGER_STOP.RESULT_LOCK2CCMD_USERFINGER_STOP doUserFingerStop(
            COMMAND arCOMMAND) {

        LOCK2CCMD_USERFINGER_STOP arCMD = (LOCK2CCMD_USERFINGER_STOP) arCOMMAND;

        RESULT relt = new RESULT(-1, "未设置通信对象");

        if (_comobject != null)
            relt = _comobject.doWrite(arCMD);

        if (relt.isSuccess() == true)
            return (LOCK2CCMD_USERFINGER_STOP.RESULT_LOCK2CCMD_USERFINGER_STOP) relt;
        else {
            return new LOCK2CCMD_USERFINGER_STOP.RESULT_LOCK2CCMD_USERFINGER_STOP(relt);
        }

    }

    /**
     * Sends a lock command; the command must be a `LOCK2CCMD_LOCK`.
     */
    @Override
    public LOCK2CCMD_LOCK.RESULT_LOCK2CCMD_LOCK doLock(COMMAND arCOMMAND) {

        LOCK2CCMD_LOCK arCMD = (LOCK2CCMD_LOCK) arCOMMAND;

        RESULT relt = new RESULT(-1, "未设置通信对象");

        if (_comobject != null)
            relt = _comobject.doWrite(arCMD);

        if (relt.isSuccess() == true)
            return (LOCK2CCMD_LOCK.RESULT_LOCK2CCMD_LOCK) relt;
        else {
            return new LOCK2CCMD_LOCK.RESULT_LOCK2CCMD_LOCK(relt);
        }

    }

    /**
     * Reads the version without a binding; the command is cast before sending.
     */
    @Override
    public LOCK2CCMD_VERSION_NOBIND.RESULT_LOCK2CCMD_VERSION_NOBIND doNoBindVersion(
            COMMAND arCOMMAND) {
        LOCK2CCMD_VERSION_NOBIND arCMD = (LOCK2CCMD_VERSION_NOBIND) arCOMMAND;

        RESULT relt = new RESULT(-1, "未设置通信对象");

        if (_comobject != null)
            relt = _comobject.doWrite(arCMD);

        if (relt.isSuccess() == true)
            return (LOCK2CCMD_VERSION_NOBIND.RESULT_LOCK2CCMD_VERSION_NOBIND) relt;
        else {
            return new LOCK2CCMD_VERSION_NOBIND.RESULT_LOCK2CCMD_VERSION_NOBIND(relt);
        }

    }

    /**
     * Sends an upgrade command; the command must be a `LOCK2CCMD_UPGRADE`.
     */
    @Override
    public LOCK2CCMD_UPGRADE.RESULT_LOCK2CCMD_UPGRADE doUpgradeVersion(
            COMMAND arCOMMAND) {

        LOCK2CCMD_UPGRADE arCMD = (LOCK2CCMD_UPGRADE) arCOMMAND;

        RESULT relt = new RESULT(-1, "未设置通信对象");

        if (_comobject != null)
            relt = _comobject.doWrite(arCMD);

        if (relt.isSuccess() == true)
            return (LOCK2CCMD_UPGRADE.RESULT_LOCK2CCMD_UPGRADE) relt;
        else {
            return new LOCK2CCMD_UPGRADE.RESULT_LOCK2CCMD_UPGRADE(relt);
        }

    }

    /**
     * Sends the `LOCK2CCMD_UPGRADE_25` command and returns its typed result.
     */
    @Override
    public LOCK2CCMD_UPGRADE_25.RESULT_LOCK2CCMD_UPGRADE_25 doUpgrade25(
            COMMAND arCOMMAND) {

        LOCK2CCMD_UPGRADE_25 arCMD = (LOCK2CCMD_UPGRADE_25) arCOMMAND;

        RESULT relt = new RESULT(-1, "未设置通信对象");

        if (_comobject != null)
            relt = _comobject.doWrite(arCMD);

        if (relt.isSuccess() == true)
            return (LOCK2CCMD_UPGRADE_25.RESULT_LOCK2CCMD_UPGRADE_25) relt;
        else {
            return new LOCK2CCMD_UPGRADE_25.RESULT_LOCK2CCMD_UPGRADE_25(relt);
        }

    }

    /**
     * Sends the `LOCK2CCMD_UPGRADE_22` command and returns its typed result.
     */
    @Override
    public LOCK2CCMD_UPGRADE_22.RESULT_LOCK2CCMD_UPGRADE_22 doUpgrade22(
            COMMAND arCOMMAND) {
        LOCK2CCMD_UPGRADE_22 arCMD = (LOCK2CCMD_UPGRADE_22) arCOMMAND;

        RESULT relt = new RESULT(-1, "未设置通信对象");

        if (_comobject != null)
            relt = _comobject.doWrite(arCMD);
        if (relt.isSuccess() == true)
            return (LOCK2CCMD_UPGRADE_22.RESULT_LOCK2CCMD_UPGRADE_22) relt;
        else {
            return new LOCK2CCMD_UPGRADE_22.RESULT_LOCK2CCMD_UPGRADE_22(relt);
        }
    }

    /**
     * Despite its name, this method sends `LOCK2CCMD_UPGRADE22_POSITION` and returns that
     * command's result type.
     */
    @Override
    public LOCK2CCMD_UPGRADE22_POSITION.RESULT_LOCK2CCMD_UPGRADE22_POSITION doUpgrade23(
            COMMAND arCOMMAND) {
        LOCK2CCMD_UPGRADE22_POSITION arCMD = (LOCK2CCMD_UPGRADE22_POSITION) arCOMMAND;
        RESULT relt = new RESULT(-1, "未设置通信对象");
        if (_comobject != null)
            relt = _comobject.doWrite(arCMD);
        if (relt.isSuccess() == true)
            return (LOCK2CCMD_UPGRADE22_POSITION.RESULT_LOCK2CCMD_UPGRADE22_POSITION) relt;
        else {
            return new LOCK2CCMD_UPGRADE22_POSITION.RESULT_LOCK2CCMD_UPGRADE22_POSITION(relt);
        }
    }

    /**
     * The command is not cast, so any `COMMAND` is sent; only a successful result must be a
     * `GET_LOG_BY_DATE` result.
     */
    @Override
    public LOCK2CCMD_GET_LOG_BY_DATE.RESULT_LOCK2CCMD_GET_LOG_BY_DATE doGetAllLog(
            COMMAND arCOMMAND) {

        RESULT relt = new RESULT(-1, "未设置通信对象");

        if (_comobject != null)
            relt = _comobject.doWrite(arCOMMAND);

        if (relt.isSuccess() == true)
            return (LOCK2CCMD_GET_LOG_BY_DATE.RESULT_LOCK2CCMD_GET_LOG_BY_DATE) relt;
        else {
            return new LOCK2CCMD_GET_LOG_BY_DATE.RESULT_LOCK2CCMD_GET_LOG_BY_DATE(
                    relt);
        }
    }

    /**
     * Same as `doGetAllLog`, but a successful result must be of the `GET_LOG_BY_DATE_2000` type.
     */
    @Override
    public LOCK2CCMD_GET_LOG_BY_DATE_2000.RESULT_LOCK2CCMD_GET_LOG_BY_DATE_2000 doGetAllLog2000(
            COMMAND arCOMMAND) {

        RESULT relt = new RESULT(-1, "未设置通信对象");

        if (_comobject != null)
            relt = _comobject.doWrite(arCOMMAND);

        if (relt.isSuccess() == true)
            return (LOCK2CCMD_GET_LOG_BY_DATE_2000.RESULT_LOCK2CCMD_GET_LOG_BY_DATE_2000) relt;
        else {
            return new LOCK2CCMD_GET_LOG_BY_DATE_2000.RESULT_LOCK2CCMD_GET_LOG_BY_DATE_2000(
                    relt);
        }
    }

    /**
     * Sets the OTC time; the command is passed through without a type check.
     */
    @Override
    public LOCK2CCMD_OTC_TIME_SET.RESULT_LOCK2CCMD_OTC_TIME_SET doSetOtcTime(
            COMMAND command) {

        RESULT relt = new RESULT(-1, "未设置通信对象");

        if (_comobject != null)
            relt = _comobject.doWrite(command);

        if (relt.isSuccess() == true)
            return (LOCK2CCMD_OTC_TIME_SET.RESULT_LOCK2CCMD_OTC_TIME_SET) relt;
        else
            return new LOCK2CCMD_OTC_TIME_SET.RESULT_LOCK2CCMD_OTC_TIME_SET(relt);
    }

    /**
     * Changes the unlock password with the shared pattern and no command type check.
     */
    @Override
    public LOCK2CCMD_CHANGE_UNLOCK_PWD.RESULT_LOCK2CCMD_CHANGE_UNLOCK_PWD doChangeUnLockPwd(COMMAND command) {
        RESULT relt = new RESULT(-1, "未设置通信对象");

        if (_comobject != null)
            relt = _comobject.doWrite(command);

        if (relt.isSuccess() == true)
            return (LOCK2CCMD_CHANGE_UNLOCK_PWD.RESULT_LOCK2CCMD_CHANGE_UNLOCK_PWD) relt;
        else
            return new LOCK2CCMD_CHANGE_UNLOCK_PWD.RESULT_LOCK2CCMD_CHANGE_UNLOCK_PWD(relt);
    }

    /**
     * Sends OTCs to the lock; a successful result is cast to `RESULT_LOCK2CCMD_SET_OTCS`.
     */
    @Override
    public LOCK2CCMD_SET_OTCS.RESULT_LOCK2CCMD_SET_OTCS doSetOTCs(COMMAND command) {
        RESULT relt = new RESULT(-1, "未设置通信对象");

        if (_comobject != null)
            relt = _comobject.doWrite(command);

        if (relt.isSuccess() == true)
            return (LOCK2CCMD_SET_OTCS.RESULT_LOCK2CCMD_SET_OTCS) relt;
        else
            return new LOCK2CCMD_SET_OTCS.RESULT_LOCK2CCMD_SET_OTCS(relt);
    }

    /**
     * Renames a user by sending a `USER_UPDATE`-typed request; the result is cast or wrapped.
     */
    @Override
    public LOCK2CCMD_USER_UPDATE.RESULT_LOCK2CCMD_USER_UPDATE doChangeUserName(COMMAND command) {
        RESULT relt = new RESULT(-1, "未设置通信对象");

        if (_comobject != null)
            relt = _comobject.doWrite(command);

        if (relt.isSuccess() == true)
            return (LOCK2CCMD_USER_UPDATE.RESULT_LOCK2CCMD_USER_UPDATE) relt;
        else
            return new LOCK2CCMD_USER_UPDATE.RESULT_LOCK2CCMD_USER_UPDATE(relt);
    }

    /**
     * Reads user information; a successful result must be a `USER_INFO` result.
     */
    @Override
    public LOCK2CCMD_USER_INFO.RESULT_LOCK2CCMD_USER_INFO doGetUserInfo(COMMAND command) {
        RESULT relt = new RESULT(-1, "未设置通信对象");

        if (_comobject != null)
            relt = _comobject.doWrite(command);

        if (relt.isSuccess() == true)
            return (LOCK2CCMD_USER_INFO.RESULT_LOCK2CCMD_USER_INFO) relt;
        else
            return new LOCK2CCMD_USER_INFO.RESULT_LOCK2CCMD_USER_INFO(relt);
    }

    /**
     * Chooses by type, not by success: a result of the password type is returned as it is even
     * when it reports failure, and anything else, including the default error, is wrapped.
     */
    @Override
    public LOCK2CCMD_ADD_DELETE_PWD.RESULT_LOCK2CCMD_ADD_DELETE_PWD doAddOrDelPwd(COMMAND command) {

        RESULT relt = new RESULT(-1, "未设置通信对象");

        if (_comobject != null)
            relt = _comobject.doWrite(command);

        if (relt instanceof LOCK2CCMD_ADD_DELETE_PWD.RESULT_LOCK2CCMD_ADD_DELETE_PWD)
            return (LOCK2CCMD_ADD_DELETE_PWD.RESULT_LOCK2CCMD_ADD_DELETE_PWD) relt;
        else
            return new LOCK2CCMD_ADD_DELETE_PWD.RESULT_LOCK2CCMD_ADD_DELETE_PWD(relt);
    }

    /**
     * Uses the same type-based choice as `doAddOrDelPwd`, so a failed result of the right type
     * comes back unwrapped.
     */
    @Override
    public LOCK2CCMD_USER_UPDATE_TO_ADMIN.RESULT_LOCK2CCMD_USER_UPDATE_TO_ADMIN doUpdateToAdmin(COMMAND command) {

        RESULT relt = new RESULT(-1, "未设置通信对象");

        if (_comobject != null)
            relt = _comobject.doWrite(command);

        if (relt instanceof LOCK2CCMD_USER_UPDATE_TO_ADMIN.RESULT_LOCK2CCMD_USER_UPDATE_TO_ADMIN)
            return (LOCK2CCMD_USER_UPDATE_TO_ADMIN.RESULT_LOCK2CCMD_USER_UPDATE_TO_ADMIN) relt;
        else
            return new LOCK2CCMD_USER_UPDATE_TO_ADMIN.RESULT_LOCK2CCMD_USER_UPDATE_TO_ADMIN(relt);
    }

    /**
     * Enables or disables a user and chooses between returning and wrapping by type, as
     * `doAddOrDelPwd` does.
     */
    @Override
    public LOCK2CCMD_USER_DIS_ENABLE.RESULT_LOCK2CCMD_USER_DIS_ENABLE doEnableUser(COMMAND command) {

        RESULT relt = new RESULT(-1, "未设置通信对象");

        if (_comobject != null)
            relt = _comobject.doWrite(command);

        if (relt instanceof LOCK2CCMD_USER_DIS_ENABLE.RESULT_LOCK2CCMD_USER_DIS_ENABLE)
            return (LOCK2CCMD_USER_DIS_ENABLE.RESULT_LOCK2CCMD_USER_DIS_ENABLE) relt;
        else
            return new LOCK2CCMD_USER_DIS_ENABLE.RESULT_LOCK2CCMD_USER_DIS_ENABLE(relt);
    }

    /**
     * Updates a user's time with dates, using the type-based choice, so a failed result of the
     * right type is returned as it is.
     */
    @Override
    public LOCK2CCMD_USER_UPDATE_TIME_WITH_DATE.RESULT_LOCK2CCMD_USER_UPDATE_TIME_WITH_DATE doUpdateUserTime(COMMAND command) {

        RESULT relt = new RESULT(-1, "未设置通信对象");

        if (_comobject != null)
            relt = _comobject.doWrite(command);

        if (relt instanceof LOCK2CCMD_USER_UPDATE_TIME_WITH_DATE.RESULT_LOCK2CCMD_USER_UPDATE_TIME_WITH_DATE)
            return (LOCK2CCMD_USER_UPDATE_TIME_WITH_DATE.RESULT_LOCK2CCMD_USER_UPDATE_TIME_WITH_DATE) relt;
        else
            return new LOCK2CCMD_USER_UPDATE_TIME_WITH_DATE.RESULT_LOCK2CCMD_USER_UPDATE_TIME_WITH_DATE(relt);
    }

    /**
     * Unlocks with the success-based pattern; the result type is `RESULT_LOCKCMD_UNLOCK`.
     */
    @Override
    public LOCK2CCMD_UNLOCK.RESULT_LOCKCMD_UNLOCK doUnlock(COMMAND command) {

        RESULT relt = new RESULT(-1, "未设置通信对象");

        if (_comobject != null)
            relt = _comobject.doWrite(command);

        if (relt.isSuccess() == true)
            return (LOCK2CCMD_UNLOCK.RESULT_LOCKCMD_UNLOCK) relt;
        else
            return new LOCK2CCMD_UNLOCK.RESULT_LOCKCMD_UNLOCK(relt);
    }

    /**
     * Deletes logs; a successful result is cast to `RESULT_LOCK2CCMD_DELETE_LOG`.
     */
    @Override
    public LOCK2CCMD_DELETE_LOG.RESULT_LOCK2CCMD_DELETE_LOG doDeleteLog(COMMAND command) {

        RESULT relt = new RESULT(-1, "未设置通信对象");

        if (_comobject != null)
            relt = _comobject.doWrite(command);

        if (relt.isSuccess() == true)
            return (LOCK2CCMD_DELETE_LOG.RESULT_LOCK2CCMD_DELETE_LOG) relt;
        else
            return new LOCK2CCMD_DELETE_LOG.RESULT_LOCK2CCMD_DELETE_LOG(relt);

    }

    /**
     * Synchronises time; a failed result is wrapped in `RESULT_LOCK2CCMD_SYCTIME`.
     */
    @Override
    public LOCK2CCMD_SYCTIME.RESULT_LOCK2CCMD_SYCTIME doSycTime(COMMAND command) {

        RESULT relt = new RESULT(-1, "未设置通信对象");

        if (_comobject != null)
            relt = _comobject.doWrite(command);

        if (relt.isSuccess() == true)
            return (LOCK2CCMD_SYCTIME.RESULT_LOCK2CCMD_SYCTIME) relt;
        else
            return new LOCK2CCMD_SYCTIME.RESULT_LOCK2CCMD_SYCTIME(relt);
    }

    /**
     * Sends a heartbeat without returning anything; with no communication object it does nothing
     * and reports no error.
     */
    @Override
    public void doHeartBeat(COMMAND command) {
        if (_comobject != null) {
            _comobject.doWriteHeartBeat(command);
        }
    }

    /**
     * Reads hub status with the shared pattern; the result type is `RESUL_HUBCMD_GET_STATUS`.
     */
    @Override
    public HUBCMD_GET_STATUS.RESUL_HUBCMD_GET_STATUS doGetHubStatus(COMMAND command) {

        RESULT relt = new RESULT(-1, "未设置通信对象");

        if (_comobject != null)
            relt = _comobject.doWrite(command);

        if (relt.isSuccess() == true)
            return (HUBCMD_GET_STATUS.RESUL_HUBCMD_GET_STATUS) relt;
        else
            return new HUBCMD_GET_STATUS.RESUL_HUBCMD_GET_STATUS(relt);
    }

    /**
     * Sets hub information; a successful result must be a `RESUL_HUBCMD_SET_INFO`, and a failed
     * one is wrapped in that type.
     */
    @Override
    public HUBCMD_SET_INFO.RESUL_HUBCMD_SET_INFO doSetHubInfo(COMMAND command) {

        RESULT relt = new RESULT(-1, "未设置通信对象");

        if (_comobject != null)
            relt = _comobject.doWrite(command);

        if (relt.isSuccess() == true)
            return (HUBCMD_SET_INFO.RESUL_HUBCMD_SET_INFO) relt;
        else
            return new HUBCMD_SET_INFO.RESUL_HUBCMD_SET_INFO(relt);
    }

}
