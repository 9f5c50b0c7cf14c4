/*
 * Builds the login request for an account. Before toCommandString, callers must set the account id
 * and the temporary common-key random. Each call then draws a fresh login random key and signs
 * both it and the envelope with that temporary random. It then stores the key on the cached
 * account, where the session key of later commands is derived from it.
 */
package com.eh.device.sdk.mqtt.actions;

import com.eh.device.sdk.devfw.DeviceObject;
import com.eh.device.sdk.devfw.util.PubTools;
import com.eh.device.sdk.devfw.util.SXLTools;
import com.eh.device.sdk.devfw.util.TimeUtil;
import com.eh.device.sdk.mqtt.MqttCache;
import com.eh.device.sdk.mqtt.bo.AccountBo;

import java.util.Random;

import org.json.JSONObject;

/**
 * 用来填充LOGIN的指令
 */
public class MQTTCMD_LOGIN extends MQTTCMD {
    public static class RESULT_MQTTCMD_LOGIN extends RESULTMQTTCMD {

    }

    public void setAccountId(long accountId) {
        this._accountid = accountId;
    }

    @Override
    public String toCommandString() {
        _header.setAccountId(_accountid);
        JSONObject jsonObject = new JSONObject();
        try{
            JSONObject devEvent = new JSONObject();
            // Requested length 100; a new key is drawn every time the string is built.
            String loginRandomKey =  SXLTools.getRandomString(100);
             devEvent.put("loginRandomKey",loginRandomKey);
             // loginSign is the SHA-1 of the random key's bytes followed by the temporary random's
             // bytes; if that random was never set, getBytes throws and the method returns null.
             devEvent.put("loginSign",PubTools.Sha1(SXLTools.concat(loginRandomKey.getBytes(),_tmp_commkey_random.getBytes())));
             String randomKey = _tmp_commkey_random;
             // No session key exists yet, so the envelope is signed with the temporary random
             // itself.
             String signCode  = PubTools.Sha1(_header.getFunctionName() +
                        _header.getCallSeq() + _header.getRandom() + devEvent.toString() + randomKey);
             _header.setSignCode(signCode);
            jsonObject.put("accountID", _header.getAccountId());
            jsonObject.put("devType", _header.getSDevType());
            jsonObject.put("subDevType", _header.getSSubDevType());
            jsonObject.put("devAddr", _header.getSDevAddr());
            jsonObject.put("random", _header.getRandom());
            jsonObject.put("callSEQ", _header.getCallSeq());
            jsonObject.put("signCode", _header.getSignCode());
            jsonObject.put("funcName", _header.getFunctionName());
            jsonObject.put("retCode", _header.getRetCode());
            jsonObject.put("retMsg", "");
            jsonObject.put("timeStamp", TimeUtil.getUTCTimeMillis());
            jsonObject.put("data", devEvent);

            // If the cache has no account, this throws and the whole call returns null.
            AccountBo accountBo = MqttCache.getAccount(_accountid);
            accountBo.setMobLoginRandomKey(loginRandomKey);

        }catch (Exception e){
            // Any failure, including a hash failure, returns null instead of a partial envelope.
            return null;

        }
        return jsonObject.toString();
    }

    public void setAccountNodeName(String account_nodename) {
        this._account_nodename = account_nodename;
    }

    public String getAccountNodeName() {
        return _account_nodename;
    }

    public long getAccountId() {
        return _accountid;
    }

    private long _accountid;
    /**
     * Stored and returned only; toCommandString does not use it.
     */
    private String _account_nodename;

    public String getTmpCommKeyRandom() {
        return _tmp_commkey_random;
    }

    public void setTmpCommKeyRandom(String tmp_commkey_random) {
        this._tmp_commkey_random = tmp_commkey_random;
    }

    private String _tmp_commkey_random;

    /**
     * 构造器
     *
     * @param devobj:
     */
    public MQTTCMD_LOGIN(DeviceObject devobj) {
        super(MQTTACTION.LOGIN, devobj, null, null);
        _header._session_id = -1; //如果是通用功能，则sessionID则为-1
        _header.setSDevAddr(devobj.getProfile().getDevID());
        _header.setSDevType(0x00);
        _header.setSSubDevType(0x00);
        _header.setRandom(Long.valueOf(Math.abs(new Random().nextInt())));
        // Login sends call sequence 1 and, unlike the other commands, no transaction id.
        _header.setCallSeq(1);
        _header.setRetCode(-1);
    }
}
