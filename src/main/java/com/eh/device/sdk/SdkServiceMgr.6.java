package com.eh.device.sdk;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.eh.device.sdk.callback.MobDevcommandCallBack;
import com.eh.device.sdk.devfw.DeviceObject;
import com.eh.device.sdk.devfw.actions.lock2c.LOCK2CCMD_SIGNIN;
import com.eh.device.sdk.devfw.actions.lock2c.LOCK2CCMD_UNLOCK;
import com.eh.device.sdk.devfw.cache.AppCache;
import com.eh.device.sdk.devfw.model.vo.CardVo;
import com.eh.device.sdk.devfw.model.vo.LockComVO;
import com.eh.device.sdk.devfw.model.vo.ReponseLockUserVO;
import com.eh.device.sdk.devfw.model.vo.ReponseOtcVo;
import com.eh.device.sdk.devfw.model.vo.ResponseAddUserNotLoginVO;
import com.eh.device.sdk.devfw.model.vo.UnLockVO;
import com.eh.device.sdk.devfw.model.vo.WifiLockComResponseVo;
import com.eh.device.sdk.devfw.phone.PhoneObject;
import com.eh.device.sdk.devfw.results.RESULT;
import com.eh.device.sdk.devfw.util.DeviceTypeUtils;
import com.eh.device.sdk.devfw.util.LogEx;
import com.eh.device.sdk.devfw.util.PubTools;
import com.eh.device.sdk.devfw.util.SXLTools;
import com.eh.device.sdk.devfw.util.StringUtil;
import com.eh.device.sdk.mqtt.MqttCache;
import com.eh.device.sdk.mqtt.MqttMgr;
import com.eh.device.sdk.mqtt.actions.MQTTACTION;
import com.eh.device.sdk.mqtt.actions.MQTTCMD_GENERAL;
import com.eh.device.sdk.mqtt.actions.MQTTMOB_WIFI_LOCK;
import com.eh.device.sdk.mqtt.bo.AccountBo;
import com.eh.device.sdk.service.BusiCloudService;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * Entry point for unlocking and Wi-Fi lock commands, over Bluetooth or MQTT. Each call reports its
 * outcome through a ResponseCallback.
 */
@SuppressWarnings("rawtypes")
public class SdkServiceMgr {

	private static String TAG = "SdkServiceMgr";

	private PhoneObject _phoneobject;

	public interface ResponseCallback {
		public void onResponse(RESULT result);
	}

	/**
	 * These two fields hold the last sign-in and unlock commands so the MQTT reply handlers can
	 * decode the lock's answer with them. Only one of each can be pending per instance, and a
	 * newer call replaces the command used to decode an older reply.
	 */
	private LOCK2CCMD_SIGNIN temp_LOCK2CCMD_SIGNIN;
	private LOCK2CCMD_UNLOCK temp_LOCK2CCMD_UNLOCK;

	/***
	 * 先登录锁具，登录成功后开锁
	 * 
	 * @param lockComVO
	 * @param callback
	 */
	public void doUnlockAfterSignIn(final UnLockVO lockComVO, final ResponseCallback callback) {

		// getMethod() == 1 selects Bluetooth. Any other value goes through the cloud, and devices
		// that are not Wi-Fi locks first get their broadcast value from BusiCloudService.
		String type = "";
		if (lockComVO.getMethod() == 1) {
			type = "Ble";
		} else {
			if(!DeviceTypeUtils.isWifiLock(lockComVO.getDev_type())){
				lockComVO.setBroadcast(BusiCloudService.getInstance().getBroadCast(lockComVO.getDev_id()));
			}
			type = "Wifi";
		}
		final DeviceObject objDeviceObject = getDeviceObject(type, lockComVO);// 根据门锁地址获得对应的门锁设备对象
		// Error 213 means no device object matched the address. It is reported only when a
		// callback is given.
		if (objDeviceObject == null) {
			LogEx.i(TAG, lockComVO.getDev_addr() + "设备不存在");
			if (callback != null) {
				RESULT result = new RESULT();
				result.setErrCode(213);
				result.setDev_addr(lockComVO.getDev_addr());
				result.setErrText("操作失败：" + lockComVO.getDev_addr() + "设备不存在");
				callback.onResponse(result);
			}
			return;
		}

		final LOCK2CCMD_SIGNIN lock2ccmd_signin = getSignObj(objDeviceObject, lockComVO);

		// The sign-in command carries the long password, so the unlock that follows needs no
		// password of its own.
		lock2ccmd_signin.setUnlockpwd(lockComVO.getLong_pwd());

		temp_LOCK2CCMD_SIGNIN = lock2ccmd_signin;

		// The cloud path splits here. Wi-Fi locks take a JSON function command, and other devices
		// take the same hex sign-in packet as Bluetooth, wrapped in MQTTCMD_GENERAL.
		if (type.equals("Wifi")) {
			AccountBo accountBo = MqttCache.getAccount(lockComVO.getAccount_id());
			System.out.println("------AOAO--accountBo--" + (accountBo == null ? null : accountBo.getAccount_id()));
			if (accountBo == null) {
				callback.onResponse(new RESULT(207, "Account为空"));
				return;
			}

			if (DeviceTypeUtils.isWifiLock(lockComVO.getDev_type())) {
				// This makes sure param_data is never null before doMqttWifiLock adds fields to
				// it.
				if (lockComVO.getParam_data() != null) {
					lockComVO.setParam_data(lockComVO.getParam_data());
				} else {
					lockComVO.setParam_data(new JSONObject());
				}

				doMqttWifiLock(objDeviceObject, lockComVO, MQTTACTION.FUNCTION_MOB_WIFI_OPEN_LOCK, accountBo.getNode_name(), callback);

				return;
			}
			String signinCommand = SXLTools.BytesToHexString(lock2ccmd_signin.toCommand());
			LogEx.i(TAG, "登录报文：" + signinCommand);
			MQTTCMD_GENERAL cmd = new MQTTCMD_GENERAL(_phoneobject, objDeviceObject, signinCommand,
					accountBo.getAccount_id(), lockComVO.getTrans_id());
			RESULT ret = objDeviceObject.doRemoteControl(accountBo.getNode_name(), cmd);

			if (ret.isSuccess()) {

				// This is a single field on the MqttMgr singleton, so registering a handler here
				// replaces any sign-in handler still waiting. The handler is registered only after
				// the publish succeeds.
				MqttMgr.getInstance()._login_device_callback = new MobDevcommandCallBack() {

					@Override
					public void onResponse(RESULT cret) {
						if (cret.isSuccess()) {
							byte[] data = SXLTools.hexStringToBytes((String) cret.getValue());
							LOCK2CCMD_SIGNIN.RESULT_LOCK2CCMD_SIGNIN result = (LOCK2CCMD_SIGNIN.RESULT_LOCK2CCMD_SIGNIN) temp_LOCK2CCMD_SIGNIN.toResult(data);
							if (result.getErrCode() > 0) {
								LogEx.i(TAG, "登录锁具失败:*******************" + result.getErrText());
								// 登录失败
								// 不需要进行后面的操作了
								if (callback != null) {
									callback.onResponse(result);
								}
							} else {
								LogEx.i(TAG, "登录锁具成功:------------");
								SdkServiceMgr.this.doUnlock(lockComVO, objDeviceObject, callback);
							}
						} else {
							if (callback != null) {
								callback.onResponse(cret);
							}
						}

					}
				};
			}

		} else {
			// The Bluetooth sign-in is asynchronous. The unlock runs only from this callback,
			// after a successful sign-in and a 200 ms pause.
			objDeviceObject.doSignin(lock2ccmd_signin, new DeviceObject.ResponseCallback() {

				@Override
				public void onResponse(RESULT result) {
					if (result.isSuccess()) {
						// 登录成功
						LogEx.i(TAG, "doUnlock: 登录成功" + result.getErrText());
						try {
							Thread.sleep(200);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						SdkServiceMgr.this.doUnlock(lockComVO, objDeviceObject, callback);
					} else {
						System.nanoTime();
						LogEx.i(TAG, "doUnlock: 登录失败" + result.getErrCode());
						// 登录失败
						// 不需要进行后面的操作了
						if (callback != null) {
							callback.onResponse(result);
						}
					}
				}
			});
		}

	}

	/**
	 * Sends the unlock command, assuming the lock is already signed in. It is normally reached
	 * from doUnlockAfterSignIn, and the transport is chosen by getMethod() as there.
	 */
	public void doUnlock(final UnLockVO lockComVO, final DeviceObject objDeviceObject, final ResponseCallback callback) {

		String type = "";
		if (lockComVO.getMethod() == 1) {
			type = "Ble";
		} else {
			type = "Wifi";
		}
		if (objDeviceObject == null) {
			LogEx.i(TAG, lockComVO.getDev_addr() + "设备不存在");
			if (callback != null) {
				RESULT result = new RESULT();
				result.setErrCode(213);
				result.setDev_addr(lockComVO.getDev_addr());
				result.setErrText("操作失败：" + lockComVO.getDev_addr() + "设备不存在");
				callback.onResponse(result);
			}
			return;
		}
		LOCK2CCMD_UNLOCK lock2ccmd_unlock = new LOCK2CCMD_UNLOCK(_phoneobject, objDeviceObject);
		if (type.equals("Wifi")) {
			AccountBo accountBo = MqttCache.getAccount(lockComVO.getAccount_id());
			System.out.println("------AOAO--accountBo--" + (accountBo == null ? null : accountBo.getAccount_id()));
			if (accountBo == null) {
				callback.onResponse(new RESULT(207, "Account为空"));
				return;
			}
			// The operobject value is 2 on the MQTT path and 1 on the Bluetooth path.
			lock2ccmd_unlock.setOperobject((byte) 2);
			String unlockCommand = SXLTools.BytesToHexString(lock2ccmd_unlock.toCommand());
			LogEx.i(TAG, "开锁报文：" + unlockCommand);
			temp_LOCK2CCMD_UNLOCK = lock2ccmd_unlock;

			MQTTCMD_GENERAL cmd = new MQTTCMD_GENERAL(_phoneobject, objDeviceObject, unlockCommand,
					accountBo.getAccount_id(), lockComVO.getTrans_id());
			RESULT ret = objDeviceObject.doRemoteControl(accountBo.getNode_name(), cmd);
			if (ret.isSuccess()) {

				// Like the sign-in handler, this single shared field holds only the latest unlock
				// handler. A failed reply (cret not successful) does not reach the caller from
				// here.
				MqttMgr.getInstance()._devcommand_result_callback = new MobDevcommandCallBack() {

					@Override
					public void onResponse(RESULT cret) {
						if (cret.isSuccess()) {

							byte[] data = SXLTools.hexStringToBytes((String) cret.getValue());
							LOCK2CCMD_UNLOCK.RESULT_LOCKCMD_UNLOCK result = (LOCK2CCMD_UNLOCK.RESULT_LOCKCMD_UNLOCK) temp_LOCK2CCMD_UNLOCK.toResult(data);
							if (result.getErrCode() > 0) {
								LogEx.i(TAG, "开锁失败:*******************" + result.getErrText());
								// 开锁失败
							} else {
								// 开锁成功
								LogEx.i(TAG, "开锁成功:------------");

							}
							// dev_addr is replaced with the profile's device ID, so callers get
							// that ID rather than the address they passed in.
							result.setDev_addr(objDeviceObject.getProfile().getDevID());
							callback.onResponse(result);

						}

					}
				};
			}
		} else {
			try {
				Thread.sleep(200);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			lock2ccmd_unlock.setOperobject((byte) 1);
			String unlockCommand = SXLTools.BytesToHexString(lock2ccmd_unlock.toCommand());
			LogEx.i(TAG, "开锁报文：" + unlockCommand);
			// The Bluetooth unlock returns its result directly. The caller is notified before the
			// connection is closed.
			RESULT result = objDeviceObject.doUnlock(lock2ccmd_unlock);
			LogEx.i(TAG, lockComVO.getDev_addr() + " doUnlock: " + result.getErrCode());
			result.setDev_addr(objDeviceObject.getProfile().getDevID());
			// 需要进行响应结果
			callback.onResponse(result);
			// 断开蓝牙
			objDeviceObject._comobject.doDisconnect();

		}

	}

	/**
	 * Sends a JSON function command to a Wi-Fi lock over MQTT and maps the reply into a result for
	 * the caller. The account must already be in MqttCache because its key is read without a null
	 * check. doUnlockAfterSignIn checks this first.
	 */
	private void doMqttWifiLock(final DeviceObject objDeviceObject, LockComVO lockComVO, final String fucntionName,
			String nodeName, final ResponseCallback callback) {
		// When a long password is given, it goes out as operateCode, AES-encrypted with the
		// account's hex-decoded tmp_commkey_random as the key. param_data is created if needed so
		// the put has a target.
		if (!StringUtil.isEmptyString(lockComVO.getLong_pwd())) {
			if (lockComVO.getParam_data() == null) {
				lockComVO.setParam_data(new JSONObject());
			}
			lockComVO.getParam_data().put("operateCode",
					PubTools.AESEncrypt(lockComVO.getLong_pwd().getBytes(),
							SXLTools.hexStringToBytes(MqttCache
									.getAccount(lockComVO.getAccount_id()).getTmp_commkey_random())));
		}

		MQTTMOB_WIFI_LOCK lockCmd = new MQTTMOB_WIFI_LOCK(_phoneobject, objDeviceObject, lockComVO.getAccount_id(),
				lockComVO.getParam_data(), fucntionName, lockComVO.getTrans_id());
		RESULT ret = objDeviceObject.doRemoteControl(nodeName, lockCmd);
		if (ret.isSuccess()) {

			if (fucntionName.equals(MQTTACTION.FUNCTION_MOB_WIFI_UPGRADE_NOTICE)) {

				// Upgrade-notice handlers are kept in a map keyed by trans_id, so several can wait
				// at once. Every other function shares the single _wifi_device_callback field
				// below.
				MqttMgr.getInstance()._wifi_device_Upgrade_callback.put(lockComVO.getTrans_id(),
						new MobDevcommandCallBack() {

							@Override
							public void onResponse(RESULT result) {
								System.out.println(
										"AOAO-----_wifi_device_Upgrade_callback--" + JSONObject.toJSONString(result));
								if (result.isSuccess()) {
									WifiLockComResponseVo devcommandRet = (WifiLockComResponseVo) result.getValue();
									// Replies for a different function are dropped without calling
									// back, so the caller waits for the reply whose function
									// matches.
									if (devcommandRet.getFunction().equals(fucntionName)) {
										if (devcommandRet.getResultCode() == 0) {
											// 下发成功
											result.setErrCode(0);

										} else {
											result.setErrCode(devcommandRet.getResultCode());
										}
										result.setDev_addr(objDeviceObject.getProfile().getDevID());
										callback.onResponse(result);
									}
								} else {
									result.setDev_addr(objDeviceObject.getProfile().getDevID());
									// 下发失败
									callback.onResponse(result);
								}

							}
						});
			} else {

				MqttMgr.getInstance()._wifi_device_callback = new MobDevcommandCallBack() {

					@Override
					public void onResponse(RESULT result) {
						System.out.println("AOAO-----_wifi_device_callback--" + JSONObject.toJSONString(result));
						if (result.isSuccess()) {

							WifiLockComResponseVo devcommandRet = (WifiLockComResponseVo) result.getValue();
							if (devcommandRet.getFunction().equals(fucntionName)) {

								if (devcommandRet.getResultCode() == 0) {
									// 下发成功 处理业务
									result.setErrCode(0);

									// 转换 响应结果
									JSONObject resultJson = devcommandRet.getResultJson();

									// Each function's resultJson is converted into its own value
									// object. A function not listed here keeps the original value.
									if (devcommandRet.getFunction().equals(MQTTACTION.FUNCTION_MOB_WIFI_ADD_USER)) {
										ResponseAddUserNotLoginVO addUserNotLoginVO = new ResponseAddUserNotLoginVO();
										if (resultJson.containsKey("userId")) {
											addUserNotLoginVO.setUser_id(resultJson.getIntValue("userId"));
										}
										addUserNotLoginVO.setUser_pwd(resultJson.getString("userPwd"));
										addUserNotLoginVO.setUser_role(resultJson.getString("userRole"));
										addUserNotLoginVO.setUser_name(resultJson.getString("userName"));
										addUserNotLoginVO.setUser_status(resultJson.getString("userStatus"));
										result.setValue(addUserNotLoginVO);
									}

									if (devcommandRet.getFunction().equals(MQTTACTION.FUNCTION_MOB_WIFI_USER_LIST)) {
										if (resultJson.containsKey("userList")) {
											result.setValue(doParseUserList(resultJson));
										}
									}

									if (devcommandRet.getFunction().equals(MQTTACTION.FUNCTION_MOB_WIFI_USER_INFO)) {
										result.setValue(doParseUserInfo(resultJson));
									}

									if (devcommandRet.getFunction().equals(MQTTACTION.FUNCTION_MOB_WIFI_OTC_CREATE)) {
										ReponseOtcVo reponseOtcVo = new ReponseOtcVo();
										if (resultJson.containsKey("code")) {
											reponseOtcVo.setOtc_code(resultJson.getString("code"));
										}
										result.setValue(reponseOtcVo);
									}

									if (devcommandRet.getFunction().equals(MQTTACTION.FUNCTION_MOB_WIFI_SETTINGS_INFO)) {
										result.setValue(doParseSetParam(resultJson));
									}

								} else {
									result.setErrCode(devcommandRet.getResultCode());
								}
								result.setDev_addr(objDeviceObject.getProfile().getDevID());
								callback.onResponse(result);
							}
						} else {
							result.setDev_addr(objDeviceObject.getProfile().getDevID());
							// 下发失败
							callback.onResponse(result);
						}

					}
				};
			}

		}
	}

	/**
	 * Converts each entry of userList into a ReponseLockUserVO. It is called only when userList is
	 * present.
	 */
	private Object doParseUserList(JSONObject resultJson) {
		JSONArray jsonArray = resultJson.getJSONArray("userList");
		List<ReponseLockUserVO> lockUserVOs = new ArrayList<>();
		for (int i = 0; i < jsonArray.size(); i++) {
			ReponseLockUserVO reponseLockUserVO = new ReponseLockUserVO();
			JSONObject jsonObject = jsonArray.getJSONObject(i);
			reponseLockUserVO.setUser_id(jsonObject.getInteger("userId"));
			reponseLockUserVO.setUser_name(jsonObject.getString("userName"));
			reponseLockUserVO.setRole(jsonObject.getString("userRole"));
			reponseLockUserVO.setUser_pwd(jsonObject.getString("userPwd"));
			reponseLockUserVO.setUser_status(jsonObject.getString("userStatus"));
			lockUserVOs.add(reponseLockUserVO);
		}
		return lockUserVOs;
	}

	private Object doParseUserInfo(JSONObject resultJson) {
		ReponseLockUserVO reponseLockUserVO = new ReponseLockUserVO();
		if (resultJson.containsKey("userId")) {
			reponseLockUserVO.setUser_id(resultJson.getIntValue("userId"));
		}
		reponseLockUserVO.setUser_name(resultJson.getString("userName"));
		reponseLockUserVO.setRole(resultJson.getString("userRole"));
		reponseLockUserVO.setUser_pwd(resultJson.getString("userPwd"));
		reponseLockUserVO.setUser_status(resultJson.getString("userStatus"));
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");// 设置日期格式

		// The account's time zone is used when one is mapped. Otherwise the formatter keeps the
		// JVM default zone.
		if (!StringUtil.isEmptyString(AppCache.timeZoneIdMap.get(AppCache.curr_acount_id))) {
			// 时区设置
			df.setTimeZone(TimeZone.getTimeZone(AppCache.timeZoneIdMap.get(AppCache.curr_acount_id)));
		}

		if (resultJson.containsKey("startTime")) {
			// The lock sends times in seconds as strings, converted here to milliseconds. For
			// example, "60" becomes 60000. A non-numeric value throws NumberFormatException.
			long startTimeDate = Long.valueOf(resultJson.getString("startTime")) * 1000;
			String starttimeStr = df.format(new Date(startTimeDate));
			reponseLockUserVO.setStart_time(starttimeStr);
		}

		if (resultJson.containsKey("endTime")) {
			long endTimeDate = Long.valueOf(resultJson.getString("endTime")) * 1000;

			String endTimeStr = df.format(new Date(endTimeDate));
			reponseLockUserVO.setEnd_time(endTimeStr);
		}
		// 指纹数量
		if (resultJson.containsKey("fingerCount")) {
			// The counts arrive as strings and are parsed, so a non-numeric count throws. The
			// finger list is read only when fingerCount is present.
			reponseLockUserVO.setTotal_finger(Integer.parseInt(resultJson.getString("fingerCount")));
			if (resultJson.containsKey("finger")) {
				JSONArray jsonArray = resultJson.getJSONArray("finger");
				List<Integer> fingerIds = new ArrayList<>();
				for (int i = 0; i < jsonArray.size(); i++) {
					fingerIds.add(jsonArray.getJSONObject(i).getInteger("idx"));
				}
				reponseLockUserVO.setFinger_ids(fingerIds);
			}
		}

		// Card 数量
		if (resultJson.containsKey("cardCount")) {
			// The card list is read only when cardCount is present.
			reponseLockUserVO.setCard_count(Integer.parseInt(resultJson.getString("cardCount")));
			if (resultJson.containsKey("cards")) {
				JSONArray jsonArray = resultJson.getJSONArray("cards");
				List<CardVo> cards = new ArrayList<>();
				for (int i = 0; i < jsonArray.size(); i++) {
					CardVo cardVo = new CardVo();
					cardVo.setCard_no(jsonArray.getJSONObject(i).getString("cardNo"));
					cardVo.setCard_type(jsonArray.getJSONObject(i).getString("cardType"));
					cards.add(cardVo);
				}
				reponseLockUserVO.setCards(cards);
			}
		}

		if (resultJson.containsKey("faceNo")) {
			reponseLockUserVO.setFaceNo(resultJson.getString("faceNo"));
		}
		return reponseLockUserVO;
	}

	/**
	 * Renames the lock's camelCase settings to snake_case keys. The first group keeps integers,
	 * and the rest are copied as strings.
	 */
	private Object doParseSetParam(JSONObject resultJson) {
		JSONObject data = new JSONObject();
		if (resultJson.containsKey("useDoorSensor")) {
			data.put("use_door_sensor", resultJson.getIntValue("useDoorSensor"));
		}
		if (resultJson.containsKey("autoLockTime")) {
			data.put("auto_lock_time", resultJson.getIntValue("autoLockTime"));
			// An autoLockTime of 65535 gives auto_lock 1, and any other value gives 0. The raw
			// time is always copied to auto_lock_time as well.
			if (resultJson.getIntValue("autoLockTime") == 65535) {
				data.put("auto_lock", 1);
			} else {
				data.put("auto_lock", 0);
			}
		}
		if (resultJson.containsKey("volume")) {
			data.put("volume", resultJson.getIntValue("volume"));
		}
		if (resultJson.containsKey("language")) {
			data.put("language", resultJson.getIntValue("language"));
		}
		if (resultJson.containsKey("visitorMode")) {
			data.put("visitor_mode", resultJson.getIntValue("visitorMode"));
		}

		if (resultJson.containsKey("keyboardStatus")) {
			data.put("keyboard_status", resultJson.getIntValue("keyboardStatus"));
		}
		if (resultJson.containsKey("powerSavingLevel")) {
			data.put("power_saving_level", resultJson.getIntValue("powerSavingLevel"));
		}
		if (resultJson.containsKey("sirenEnable")) {
			data.put("siren_enable", resultJson.getString("sirenEnable"));
		}
		if (resultJson.containsKey("sirenVolumn")) {
			data.put("siren_volumn", resultJson.getString("sirenVolumn"));
		}
		if (resultJson.containsKey("motionAlarm")) {
			data.put("motion_alarm", resultJson.getString("motionAlarm"));
		}
		if (resultJson.containsKey("motionLight")) {
			data.put("motion_light", resultJson.getString("motionLight"));
		}
		if (resultJson.containsKey("lightDelay")) {
			data.put("light_delay", resultJson.getString("lightDelay"));
		}
		if (resultJson.containsKey("lightIntensity")) {
			data.put("light_intensity", resultJson.getString("lightIntensity"));
		}
		if (resultJson.containsKey("markingColor")) {
			data.put("marking_color", resultJson.getString("markingColor"));
		}
		if (resultJson.containsKey("laserStatus")) {
			data.put("laser_status", resultJson.getString("laserStatus"));
		}
		if (resultJson.containsKey("safetyLevel")) {
			data.put("safety_level", resultJson.getString("safetyLevel"));
		}
		// These four keys always appear in the output, with "-1" when the lock omits them. Every
		// other key appears only if the lock sent it.
		if (resultJson.containsKey("cardStatus")) {
			data.put("card_status", resultJson.getString("cardStatus"));
		} else {
			data.put("card_status", "-1");
		}
		if (resultJson.containsKey("faceStatus")) {
			data.put("face_status", resultJson.getString("faceStatus"));
		} else {
			data.put("face_status", "-1");
		}
		if (resultJson.containsKey("lowPower")) {
			data.put("low_power", resultJson.getString("lowPower"));
		} else {
			data.put("low_power", "-1");
		}

		if (resultJson.containsKey("viewDoorStatus")) {
			data.put("view_door_status", resultJson.getString("viewDoorStatus"));
		} else {
			data.put("view_door_status", "-1");
		}
		return data;
	}

}
