/*
 * Builds the JSON text of a signed command sent from a mobile account to a target device. The
 * constructor fills the header from the source device and from the account cached under the login
 * id. toCommandString then fills the data object with the target device's WiFi type, address and
 * subtype, plus the caller's parameters. It signs the header and data with SHA-1 and wraps every
 * header field, the data object and a timestamp into one JSON object. The data must be complete
 * before signing, because the signature covers its exact text.
 */
package com.eh.device.sdk.mqtt.actions;

import com.alibaba.fastjson.JSONObject;
import com.eh.device.sdk.devfw.DeviceObject;
import com.eh.device.sdk.devfw.util.PubTools;
import com.eh.device.sdk.devfw.util.TimeUtil;
import com.eh.device.sdk.mqtt.MqttCache;
import com.eh.device.sdk.mqtt.bo.AccountBo;

import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

/**
 * Signed MQTT command from a mobile account to a WiFi lock device.
 * 
 */
public class MQTTMOB_WIFI_LOCK extends MQTTCMD {

	AccountBo accountBo;

	private JSONObject paramData;

	public MQTTMOB_WIFI_LOCK(DeviceObject deviceObject, DeviceObject ddeviceObject, Long LoginId, JSONObject data,
			String func, String transid) {
		super(func, deviceObject, ddeviceObject, null);
		accountBo = MqttCache.getAccount(LoginId);
		this.paramData = data;
		((MQTTCMDHEAD) _header)._session_id = -1L;
		((MQTTCMDHEAD) _header).setSDevAddr(deviceObject.getProfile().getDevID());
		((MQTTCMDHEAD) _header).setSDevType(0);
		((MQTTCMDHEAD) _header).setSSubDevType(0);
		((MQTTCMDHEAD) _header).setRandom(Long.valueOf(Math.abs(new SecureRandom().nextInt())));
		((MQTTCMDHEAD) _header).setCallSeq(accountBo.getCallSEQ() + 1);
		((MQTTCMDHEAD) _header).setRetCode(-1);
		((MQTTCMDHEAD) _header).setTrans_id(transid);
	}

	@Override
	public String toCommandString() {
		((MQTTCMDHEAD) _header).setAccountId(accountBo.getAccount_id());
		((MQTTCMDHEAD) _header).setSessionId(accountBo.getAccount_id());
		JSONObject dataObj = new JSONObject();
		try {
			dataObj.put("toDevType", _ddeviceobject.getProfile().getWifidevtype());
			dataObj.put("toDevAddr", _ddeviceobject.getProfile().getDevID());
			dataObj.put("toDevSubType", _ddeviceobject.getProfile().getWifisubdevtype());
			// copy the caller's parameters into the data object
			for (Object key : paramData.keySet()) {
				String keyStr = (String) key.toString();
				dataObj.put(keyStr, paramData.get(keyStr));
			}
		} catch (Exception e) {
		}
		// Java string concatenation turns any null key field into the text "null", so the key is
		// still built after the account is refreshed.
		String sessionKey = accountBo.getMobLoginRandomKey() + accountBo.getMobLoginReturnRandomKey()
				+ accountBo.getTmp_commkey_random() + "SERVER_SESSION_KEY_PLACEHOLDER";
		try {
			// The signature input is the function name, call sequence, random value and data JSON
			// text, joined with no separators, followed by the SHA-1 of the session key. Changing
			// any of these, or their order, changes the sign code.
			String newKey = PubTools.Sha1(sessionKey);
			String signature = PubTools.Sha1(((MQTTCMDHEAD) _header).getFunctionName() + ""
					+ ((MQTTCMDHEAD) _header).getCallSeq() + "" + ((MQTTCMDHEAD) _header).getRandom() + ""
					+ dataObj.toString() + newKey);
			((MQTTCMDHEAD) _header).setSignCode(signature);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		JSONObject obj = new JSONObject();
		try {
			obj.put("accountID", ((MQTTCMDHEAD) _header).getAccountId());
			obj.put("devType", ((MQTTCMDHEAD) _header).getSDevType());
			obj.put("subDevType", ((MQTTCMDHEAD) _header).getSSubDevType());
			obj.put("devAddr", ((MQTTCMDHEAD) _header).getSDevAddr());
			obj.put("random", ((MQTTCMDHEAD) _header).getRandom());
			obj.put("callSEQ", ((MQTTCMDHEAD) _header).getCallSeq());
			obj.put("signCode", ((MQTTCMDHEAD) _header).getSignCode());
			obj.put("funcName", ((MQTTCMDHEAD) _header).getFunctionName());
			obj.put("retCode", ((MQTTCMDHEAD) _header).getRetCode());
			obj.put("retMsg", "");
			// The timestamp is added after signing, so it is not covered by the sign code.
			obj.put("timeStamp", TimeUtil.getUTCTimeMillis());
			obj.put("transId", ((MQTTCMDHEAD) _header).getTrans_id());
			obj.put("data", dataObj);
		} catch (Exception e) {
		}
		return obj.toString();
	}

	public static class RESULT_MQTTCMD_GENERAL extends RESULTMQTTCMD {
	}

}
