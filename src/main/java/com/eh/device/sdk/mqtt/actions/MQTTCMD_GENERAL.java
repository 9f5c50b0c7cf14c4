/*
 * Wraps a raw device command package, given as a string, for a destination device and signs it
 * with a session key derived from the account's login random keys. The constructor fills the
 * header from the cached account. toCommandString builds the inner data object, hashes it with the
 * session key and returns the lower-camel-case JSON envelope. The package can be replaced with
 * setBleCmdPkg until then.
 */
package com.eh.device.sdk.mqtt.actions;

import com.eh.device.sdk.devfw.DeviceObject;
import com.eh.device.sdk.devfw.util.PubTools;
import com.eh.device.sdk.devfw.util.SXLTools;
import com.eh.device.sdk.devfw.util.TimeUtil;
import com.eh.device.sdk.mqtt.MqttCache;
import com.eh.device.sdk.mqtt.bo.AccountBo;

import java.security.NoSuchAlgorithmException;
import java.util.Random;

import org.json.JSONObject;

/**
 * 设备通用功能
 */
public class MQTTCMD_GENERAL extends MQTTCMD {
    AccountBo accountBo;
    public static class RESULT_MQTTCMD_GENERAL extends RESULTMQTTCMD {}
    /**
     * 构造器
     *
     * @param devobj:
     */
    @Deprecated
    public MQTTCMD_GENERAL(DeviceObject devobj, DeviceObject ddeviceobj, String blecmdpkg){
        // This constructor leaves accountBo and the package unset, so toCommandString needs the
        // other constructor.
        super(MQTTACTION.GENERAL, devobj, ddeviceobj, null);
    }


    public MQTTCMD_GENERAL(DeviceObject devobj, DeviceObject ddeviceobj, String blecmdpkg,Long accountId,String transId) {
        super(MQTTACTION.GENERAL, devobj, ddeviceobj, null);
        accountBo = MqttCache.getAccount(accountId);
        _blecmdpkg = blecmdpkg;
        _header._session_id = -1; //如果是通用功能，则sessionID则为-1
        _header.setSDevAddr(devobj.getProfile().getDevID());
        _header.setSDevType(0x00);
        _header.setSSubDevType(0x00);
        _header.setRandom(Long.valueOf(Math.abs(new Random().nextInt())));
        // Next call sequence from the account counter, which is only read here.
        _header.setCallSeq(accountBo.getCallSEQ()+1);
        _header.setRetCode(-1);
        _header.setTrans_id(transId);
    }

    @Override
    public String toCommandString() {
        _header.setAccountId(accountBo.getAccount_id());
        _header.setSessionId(accountBo.getAccount_id());
        JSONObject pkgObj = new JSONObject();
        try{
            pkgObj.put("toDevType", SXLTools.byteToInt(_ddeviceobject.getProfile().getDevType()));
            pkgObj.put("toDevAddr", _ddeviceobject.getProfile().getDevID());
            // The sub type is fixed at 1 here, while MQTTCMD_MOB_UPGRADE sends the string 0.
            pkgObj.put("toDevSubType", 0x01);
            pkgObj.put("devCmdPackage", this._blecmdpkg);
        }catch (Exception e){

        }
        // The login random key part is stored on the account by MQTTCMD_LOGIN.toCommandString, so
        // a login command must be built first; the fixed salt comes last.
        String randomKey = accountBo.getMobLoginRandomKey() + accountBo.getMobLoginReturnRandomKey() + accountBo.getTmp_commkey_random() + "SESSION_KEY_SALT";
        try {
            String sessionKey = PubTools.Sha1(randomKey);
            // The signed text is the function name, call sequence, random, the data object's JSON
            // text and the session key, joined in that order and hashed with PubTools.Sha1.
            String signCode = PubTools.Sha1(_header.getFunctionName() +
                    _header.getCallSeq() + _header.getRandom() + pkgObj.toString() + sessionKey);
            _header.setSignCode(signCode);
        } catch (NoSuchAlgorithmException e) {
            // If SHA-1 is unavailable, the sign code is left as it was and the command is still
            // built.
            e.printStackTrace();
        }
        JSONObject jsonObject = new JSONObject();
        try{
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
            jsonObject.put("transId", _header.getTrans_id());//必添字段
            jsonObject.put("data", pkgObj);//必添字段
        }catch (Exception e){

        }
        return jsonObject.toString();
    }

    public void setBleCmdPkg
            (String blecmdpkg) {
        this._blecmdpkg = blecmdpkg;
    }

    public String getBleCmdPkg() {
        return _blecmdpkg;
    }

    private String _blecmdpkg;

}
