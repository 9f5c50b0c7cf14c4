/*
 * Sends a caller-supplied fastjson parameter object to the device under a caller-chosen function
 * name and transaction id. The constructor fills the header from the cached account with device
 * types 0. toCommandString signs the parameter object's JSON text with the same session key as the
 * general command and nests the object as data in a lower-camel-case envelope.
 */
package com.eh.device.sdk.mqtt.actions;

import com.alibaba.fastjson.JSONObject;
import com.eh.device.sdk.devfw.DeviceObject;
import com.eh.device.sdk.devfw.util.PubTools;
import com.eh.device.sdk.devfw.util.TimeUtil;
import com.eh.device.sdk.mqtt.MqttCache;
import com.eh.device.sdk.mqtt.bo.AccountBo;

import java.security.NoSuchAlgorithmException;
import java.util.Random;

public class MQTTMOB_WIFI_LINK extends MQTTCMD {
    public static class RESULT_MQTTMOB_WIFI_LINK extends RESULTMQTTCMD {}
    AccountBo accountBo ;
    /**
     * Must be non-null: toJSONString is called on it outside any catch for NullPointerException,
     * so a null here propagates out of toCommandString.
     */
    private JSONObject paramData;
    public MQTTMOB_WIFI_LINK(DeviceObject deviceObject, Long accountId, JSONObject jsonObject,String functionName,String transId) {
        super(functionName, deviceObject, null, null);
        accountBo = MqttCache.getAccount(accountId);
        paramData = jsonObject;
        (( MQTTCMDHEAD)  _header)._session_id = -1;
        _header.setSDevAddr(deviceObject.getProfile().getDevID());  //目标设备地址
        _header.setSDevType(0x00);
        _header.setSSubDevType(0x00);
        _header.setRandom(Long.valueOf(Math.abs(new Random().nextInt())));
        // Next call sequence from the account counter; the counter is only read here.
        _header.setCallSeq(accountBo.getCallSEQ() +1); //call sequence
        _header.setRetCode(-1);
        _header.setTrans_id(transId);
    }

    @Override
    public String toCommandString() {
        ((MQTTCMDHEAD) _header).setAccountId(accountBo.getAccount_id());
        ((MQTTCMDHEAD) _header).setSessionId(accountBo.getAccount_id());
        String signcode = "";
        String sessionKey = "";
        // The login random key part is what MQTTCMD_LOGIN.toCommandString stored on the account;
        // the salt is appended last.
        String randomKey = accountBo.getMobLoginRandomKey() + accountBo.getMobLoginReturnRandomKey() + accountBo.getTmp_commkey_random()+"SESSION_KEY_SALT";
        try {
            sessionKey = PubTools.Sha1(randomKey);
            // Signed text: the function name, call sequence, random, parameter JSON and session
            // key, in that order.
            signcode = PubTools.Sha1(_header.getFunctionName() +
                    _header.getCallSeq() + _header.getRandom() + paramData.toJSONString() + sessionKey);
            _header.setSignCode(signcode);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("accountID",_header.getAccountId());
            jsonObject.put("devType",_header.getSDevType());
            jsonObject.put("subDevType",_header.getSSubDevType());
            jsonObject.put("devAddr",_header.getSDevAddr());
            jsonObject.put("random",_header.getRandom());
            jsonObject.put("callSEQ",_header.getCallSeq());
            jsonObject.put("signCode",_header.getSignCode());
            jsonObject.put("funcName",_header.getFunctionName());
            jsonObject.put("retCode",_header.getRetCode());
            jsonObject.put("retMsg","");
            jsonObject.put("timeStamp",TimeUtil.getUTCTimeMillis());
            jsonObject.put("transId", _header.getTrans_id());//必添字段
            // The same object whose JSON text was signed is nested here.
            jsonObject.put("data",paramData);//必添字段
        }catch (Exception e){

        }
        return jsonObject.toString();
    }
}
