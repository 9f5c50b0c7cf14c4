/*
 * Turns a LockComVO into a signed relay command: the constructor copies the target address, device
 * types, return code and transaction id into the header and resolves the cached account, and
 * toCommandString signs the parameter object with the account's common key and wraps it in a JSON
 * envelope with capitalised keys. The account must be cached before construction.
 */
package com.eh.device.sdk.mqtt.actions;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.eh.device.sdk.devfw.DeviceObject;
import com.eh.device.sdk.devfw.model.vo.LockComVO;
import com.eh.device.sdk.devfw.util.Hash;
import com.eh.device.sdk.devfw.util.PubTools;
import com.eh.device.sdk.devfw.util.SXLTools;
import com.eh.device.sdk.devfw.util.TimeUtil;
import com.eh.device.sdk.mqtt.MqttCache;
import com.eh.device.sdk.mqtt.bo.AccountBo;

import java.util.Random;

/**
 * Mqtt中转命令
 */
public class MQTTCMD_CENTRAL extends MQTTCMD {
    AccountBo accountBo ;
    private JSONObject paramData;
    public static class RESULT_MQTTCMD_CENTRAL extends RESULTMQTTCMD {}

    /**
     * 中转命令构造器
     * @param deviceObject
     * @param lockComVO
     */
    public MQTTCMD_CENTRAL(final DeviceObject deviceObject, LockComVO lockComVO,String functionName) {
        super(functionName, deviceObject, null, null);
        // If the cache returns null here, the setCallSeq call below throws NullPointerException.
        accountBo = MqttCache.getAccount(lockComVO.getAccount_id());
        paramData = lockComVO.getParam_data();
        (( MQTTCMDHEAD)  _header)._session_id = -1;
       _header.setSDevAddr(deviceObject.getProfile().getDevID());  //目标设备地址
       _header.setSDevType(lockComVO.getDev_type());
       _header.setSSubDevType(lockComVO.getDev_sub_type());
       _header.setRandom(Long.valueOf(Math.abs(new Random().nextInt())));
       // Sends the account's stored counter plus one, e.g. 7 becomes 8; the counter is only read
       // here.
       _header.setCallSeq(accountBo.getCallSEQ() +1); //call sequence
        int retcode = lockComVO.getRetCode();
        // A nonzero code from the VO is kept, e.g. 5 stays 5; zero becomes -1.
        if(retcode!=0) _header.setRetCode(retcode);
        else _header.setRetCode(-1);
        _header.setTrans_id(lockComVO.getTrans_id());
    }

    @Override
    public String toCommandString() {
        ((MQTTCMDHEAD) _header).setAccountId(accountBo.getAccount_id());
        ((MQTTCMDHEAD) _header).setSessionId(accountBo.getAccount_id());
        String signcode = "";
        try {
            String tmpkey = accountBo.getCommonkey() ;
            // The signed text is the function name, call sequence, random and paramData's fastjson
            // text joined, e.g. name F, sequence 8 and random 42 give F842 followed by the JSON.
            String randomKey = _header.getFunctionName() +
                    _header.getCallSeq() + _header.getRandom() + paramData.toJSONString();

            // The hex-decoded common key is appended as raw bytes after the text's default-charset
            // bytes.
            byte[] nrandomKey = PubTools.hexStringToBytes(tmpkey);
            byte[] nHashStr = SXLTools.concat(randomKey.getBytes(),nrandomKey);
            int word = (int) Hash.APHash(nHashStr);
            signcode = String.valueOf(word);
            _header.setSignCode(signcode);
        } catch (Exception e) {
            e.printStackTrace();
            // A signing failure yields null rather than an unsigned command.
            return null;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("AccountID",_header.getAccountId());
            jsonObject.put("DevType",_header.getSDevType());
            jsonObject.put("SubDevType",_header.getSSubDevType());
            jsonObject.put("DevAddr",_header.getSDevAddr());
            jsonObject.put("Random",_header.getRandom());
            jsonObject.put("CallSEQ",_header.getCallSeq());
            jsonObject.put("SignCode",_header.getSignCode());
            jsonObject.put("FuncName",_header.getFunctionName());
            jsonObject.put("RetCode",_header.getRetCode());
            jsonObject.put("BusiRandom","");
            jsonObject.put("asynCode","");
            jsonObject.put("TimeStamp", TimeUtil.getUTCTimeMillis());
            jsonObject.put("transId", _header.getTrans_id());//必添字段
            jsonObject.put("PackageData",paramData);//必添字段
        }catch (Exception e){
            // A failed put is only logged; the partly filled envelope is still returned.
            Log.e("AOAO","拼包异常" + e.getMessage());
        }
        return jsonObject.toString();
    }
}
