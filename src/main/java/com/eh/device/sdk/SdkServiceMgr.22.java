package com.eh.device.sdk;

import android.bluetooth.BluetoothDevice;
import com.alibaba.fastjson.JSONObject;
import com.eh.device.sdk.callback.MobDevcommandCallBack;
import com.eh.device.sdk.callback.MqttEnableCallBack;
import com.eh.device.sdk.devfw.DeviceObject;
import com.eh.device.sdk.devfw.actions.lock2c.LOCK2CCMD_SIGNIN;
import com.eh.device.sdk.devfw.actions.lock2c.LOCK2CCMD_USER_INFO;
import com.eh.device.sdk.devfw.actions.lock2c.LOCK2CCMD_USER_UPDATE;
import com.eh.device.sdk.devfw.cache.AppCache;
import com.eh.device.sdk.devfw.model.vo.SwitchHouseVO;
import com.eh.device.sdk.devfw.model.vo.UserVo;
import com.eh.device.sdk.devfw.phone.PhoneObject;
import com.eh.device.sdk.devfw.results.RESULT;
import com.eh.device.sdk.devfw.util.DeviceTypeUtils;
import com.eh.device.sdk.devfw.util.LogEx;
import com.eh.device.sdk.devfw.util.SXLTools;
import com.eh.device.sdk.devfw.util.SamartUtil;
import com.eh.device.sdk.mqtt.MqttCache;
import com.eh.device.sdk.mqtt.MqttMgr;
import com.eh.device.sdk.mqtt.actions.MQTTACTION;
import com.eh.device.sdk.mqtt.actions.MQTTCMD_GENERAL;
import com.eh.device.sdk.mqtt.bo.AccountBo;
import com.eh.device.sdk.service.BusiCloudService;

/**
 * Runs user commands against a lock, either directly over Bluetooth or relayed over MQTT. Every
 * lock command except the WiFi-lock path is preceded by a sign-in with the user's long password.
 */
public class SdkServiceMgr {
	private static String TAG = "SdkServiceMgr";

	private PhoneObject _phoneobject;

	BluetoothDevice objDeviceObject;

	/**
	 * These fields keep the command object last sent over MQTT, because the reply comes back later
	 * in a callback and must be decoded by the same command type.
	 */
	private LOCK2CCMD_SIGNIN temp_LOCK2CCMD_SIGNIN;

	private LOCK2CCMD_USER_UPDATE temp_LOCK2CCMD_USER_UPDATE;
	private LOCK2CCMD_USER_INFO temp_LOCK2CCMD_USER_INFO;

	public interface ResponseCallback {
		void onResponse(RESULT result);
	}

	public void doChangeUserName(UserVo changeUserNameVo, ResponseCallback arResponseCallback) {
		// Method 1 selects Bluetooth. Every other value takes the MQTT path.
		boolean isble = (changeUserNameVo.getMethod() == 1);
		// For relayed non-WiFi-lock devices the broadcast value is fetched from the cloud service
		// and stored on the VO before the device object is looked up.
		if (!isble && !DeviceTypeUtils.isWifiLock(changeUserNameVo.getDev_type())) {
			String broadcast = BusiCloudService.getInstance().getBroadCast(changeUserNameVo.getDev_id());
			changeUserNameVo.setBroadcast(broadcast);
		}

		DeviceObject objDeviceObject = getDeviceObject(isble ? "Ble" : "Wifi", changeUserNameVo);
		// Code 213 reports that no device object matched the address.
		if (objDeviceObject == null) {
			LogEx.i(TAG, changeUserNameVo.getDev_addr() + "设备不存在");

			RESULT result = new RESULT();
			result.setErrCode(213);
			result.setDev_addr(changeUserNameVo.getDev_addr());
			result.setErrText("操作失败：" + changeUserNameVo.getDev_addr() + "设备不存在");
			arResponseCallback.onResponse(result);
			return;
		}

		LOCK2CCMD_SIGNIN temp_sign_obj = getSignObj(objDeviceObject, changeUserNameVo);
		temp_sign_obj.setUnlockpwd(changeUserNameVo.getLong_pwd());
		this.temp_LOCK2CCMD_SIGNIN = temp_sign_obj;

		if (isble) {//如果是蓝牙情况
			objDeviceObject.doSignin(temp_sign_obj, new DeviceObject.ResponseCallback() {
				@Override
				public void onResponse(RESULT result) {
					if (!result.isSuccess()) {
						LogEx.i(TAG, "doChangeUserName: 登录失败" + result.getErrCode());
						if (arResponseCallback != null) {
							arResponseCallback.onResponse(result);
						}
						return;
					}
					LogEx.i(TAG, "doChangeUserName: 登录成功" + result.getErrText());
					// Pauses 200 ms between a successful Bluetooth sign-in and the user command.
					// If the sleep is interrupted, this is only logged and the command is still
					// sent.
					try {
						Thread.sleep(200);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					//修改名字的指令
					LOCK2CCMD_USER_UPDATE temp_obj = new LOCK2CCMD_USER_UPDATE(_phoneobject, objDeviceObject);
					temp_obj.setUser(changeUserNameVo);
					LOCK2CCMD_USER_UPDATE.RESULT_LOCK2CCMD_USER_UPDATE rPlusResult = (LOCK2CCMD_USER_UPDATE.RESULT_LOCK2CCMD_USER_UPDATE) objDeviceObject.doChangeUserName(temp_obj);
					doChangeUserNameResult(objDeviceObject, rPlusResult, arResponseCallback);
				}
			});
		} else { //wifi方式
			//得到Mqtt通讯时所需要的account_id
			AccountBo accountBo = MqttCache.getAccount(changeUserNameVo.getAccount_id());
			System.out.println("------AOAO--accountBo--" + JSONObject.toJSONString(accountBo));
			// Code 207 reports that no MQTT account is cached for this account id.
			if (accountBo == null) {
				arResponseCallback.onResponse(new RESULT(207, "Account为空"));
				return;
			}

			// WiFi locks skip the sign-in frame entirely. The user id and new name go as JSON
			// param_data through doMqttWifiLock.
			if (DeviceTypeUtils.isWifiLock(changeUserNameVo.getDev_type())) {
				JSONObject param_data = new JSONObject();
				param_data.put("userId", changeUserNameVo.getUser_id());
				param_data.put("userName", changeUserNameVo.getUser_name());
				changeUserNameVo.setParam_data(param_data);
				
				doMqttWifiLock(objDeviceObject, changeUserNameVo, MQTTACTION.FUNCTION_MOB_WIFI_CHANGE_USER_NAME, accountBo.getNode_name(),
					arResponseCallback);
				return;
			}

			// The sign-in frame is sent over MQTT as a hex string of the command bytes.
			String CMD_CODE = SXLTools.BytesToHexString(temp_sign_obj.toCommand());
			LogEx.i(TAG, "登录报文：" + CMD_CODE);

			MQTTCMD_GENERAL tempMQTTCMD_GENERAL = new MQTTCMD_GENERAL(_phoneobject, objDeviceObject, CMD_CODE, accountBo.getAccount_id(), changeUserNameVo.getTrans_id());

			RESULT remoteControlResult = objDeviceObject.doRemoteControl(accountBo.getNode_name(), tempMQTTCMD_GENERAL);
			if (remoteControlResult.isSuccess()) {
				// This slot on the shared MqttMgr holds one pending login handler, so assigning it
				// replaces any handler an earlier call left waiting. It is set only after the
				// sign-in frame was accepted for sending.
				MqttMgr.getInstance()._login_device_callback = new MobDevcommandCallBack() {
					@Override
					public void onResponse(RESULT result) {
						if (!result.isSuccess()) {
							result.setDev_addr(objDeviceObject.getProfile().getDevID());
							if (arResponseCallback != null) {
								arResponseCallback.onResponse(result);
							}
							return;
						}
						byte[] code = SXLTools.hexStringToBytes((String) result.getValue());
						// Decoding goes through the field, not the local temp_sign_obj, so the
						// field must still hold this request's sign-in object when the reply
						// arrives.
						LOCK2CCMD_SIGNIN.RESULT_LOCK2CCMD_SIGNIN res = (LOCK2CCMD_SIGNIN.RESULT_LOCK2CCMD_SIGNIN) temp_LOCK2CCMD_SIGNIN.toResult(code);
						// Any positive code from the decoded sign-in reply means the lock refused
						// the login. Zero or below goes on to send the name update.
						if (res.getErrCode() > 0) {
							LogEx.i(TAG, "登录锁具失败:*******************" + res.getErrText());

							if (arResponseCallback != null) {
								arResponseCallback.onResponse(res);
							}
						} else {
							LogEx.i(TAG, "登录锁具成功:------------");
							//没有错误，登录成功，发送修改指令
							LOCK2CCMD_USER_UPDATE temp_LOCK2CCMD_USER_UPDATE = new LOCK2CCMD_USER_UPDATE(_phoneobject, objDeviceObject);
							temp_LOCK2CCMD_USER_UPDATE.setUser(changeUserNameVo);
							String CMD_CODE = SXLTools.BytesToHexString(temp_LOCK2CCMD_USER_UPDATE.toCommand());
							MQTTCMD_GENERAL tempMQTTCMD_GENERAL = new MQTTCMD_GENERAL(_phoneobject, objDeviceObject, CMD_CODE, accountBo.getAccount_id(), changeUserNameVo.getTrans_id());
							// Stored before sending so the result callback below can decode the
							// reply with this exact update object.
							SdkServiceMgr.this.temp_LOCK2CCMD_USER_UPDATE = temp_LOCK2CCMD_USER_UPDATE;
							RESULT remoteControlResult = objDeviceObject.doRemoteControl(accountBo.getNode_name(), tempMQTTCMD_GENERAL);
							if (remoteControlResult.isSuccess()) {
								System.out.println("修改用户名字命令发出");
								//修改用户名字的回调
								MqttMgr.getInstance()._devcommand_result_callback = new MobDevcommandCallBack() {
									@Override
									public void onResponse(RESULT result) {
										LogEx.i(TAG, "修改用户名字:------------");
										if (!result.isSuccess()) {
											result.setDev_addr(objDeviceObject.getProfile().getDevID());
											if (arResponseCallback != null) {
												arResponseCallback.onResponse(result);
											}
											return;
										}
										byte[] code = SXLTools.hexStringToBytes((String) result.getValue());
										LOCK2CCMD_USER_UPDATE.RESULT_LOCK2CCMD_USER_UPDATE rPlusResult = (LOCK2CCMD_USER_UPDATE.RESULT_LOCK2CCMD_USER_UPDATE) SdkServiceMgr.this.temp_LOCK2CCMD_USER_UPDATE.toResult(code);
										doChangeUserNameResult(objDeviceObject, rPlusResult, arResponseCallback);
									}
								};
							}
						}
					}
				};
			}
		}
	}

	/**
	 * Always builds a fresh RESULT tagged with the device id. Error code 0 means success. Any
	 * other code is passed through, with its text prefixed.
	 */
	private void doChangeUserNameResult(DeviceObject objDeviceObject, LOCK2CCMD_USER_UPDATE.RESULT_LOCK2CCMD_USER_UPDATE rPlusResult, ResponseCallback arResponseCallback) {
		RESULT svradd = new RESULT();
		svradd.setDev_addr(objDeviceObject.getProfile().getDevID());
		if (rPlusResult.getErrCode() == 0) {
			LogEx.i(TAG, "修改用户名字成功:*******************");
			svradd.setErrCode(0);
		} else {
			LogEx.i(TAG, "修改用户名字失败:*******************" + rPlusResult.getErrText());
			svradd.setErrText("修改用户名字失败" + rPlusResult.getErrText());
			svradd.setErrCode(rPlusResult.getErrCode());
		}

		if (arResponseCallback != null) {
			arResponseCallback.onResponse(svradd);
		}
	}


	/**
	 * Bluetooth queries go straight to getUserInfo. MQTT queries first make sure this account has
	 * a live MQTT login, then run getUserInfo from inside the login callback.
	 */
	public void doGetUserInfo(UserVo userInfoVo, ResponseCallback arResponseCallback) {
		boolean isble = userInfoVo.getMethod() == 1;
		if (isble) {
			getUserInfo(userInfoVo, arResponseCallback);
		} else {
			AccountBo accountBo = MqttCache.getAccount(userInfoVo.getAccount_id());
			SwitchHouseVO switchHouseVO = new SwitchHouseVO();
			switchHouseVO.setClient_id(AppCache.client_id);
			switchHouseVO.setAccount_id(userInfoVo.getAccount_id());
			switchHouseVO.setTmp_commkey_random(userInfoVo.getTmp_commkey_random());
			System.out.println("AOAO-MqttMgr----doMqttEnableMobile--" + accountBo);
			// The session counter is reset on every MQTT request, before the branch on cached
			// login state is chosen.
			AppCache.mqttSessionCount = 0;
			// With no cached account, a placeholder holding only the id and temporary key random
			// is cached first. The enable callback reads it back from MqttCache to fill in
			// node_name.
			if (accountBo == null) {
				System.out.println("AOAO-MqttMgr----doMqttEnableMobile-为null-");
				AccountBo accountBo1 = new AccountBo();
				accountBo1.setAccount_id(switchHouseVO.getAccount_id());
				accountBo1.setTmp_commkey_random(switchHouseVO.getTmp_commkey_random());
				MqttCache.addAccount(accountBo1);
				MqttMgr.getInstance().doMqttEnableMobile(switchHouseVO, new MqttEnableCallBack() {
					@Override
					public void onResponse(RESULT result) {
						if (result.isSuccess()) {
							try {
								JSONObject object = JSONObject.parseObject((String) result.getValue());
								String enableMobile = object.getString("node_name");
								AccountBo accountBo = MqttCache.getAccount(switchHouseVO.getAccount_id());
								// The node name used for login is the server's node_name with a
								// SamartUtil.getRandomLine() suffix appended.
								accountBo.setNode_name(enableMobile + SamartUtil.getRandomLine());
								doMqttLogin(accountBo.getAccount_id(), accountBo.getNode_name(), accountBo.getTmp_commkey_random(), new ResponseCallback() {
									@Override
									public void onResponse(RESULT result) {
										System.out.println("AOAO-----doMqttLogin--" + JSONObject.toJSONString(result));
										// A null login result is reported as code 200 with a
										// failure text.
										if (result != null) {
											if (result.isSuccess()) {
												getUserInfo(userInfoVo, arResponseCallback);

											} else {
												arResponseCallback.onResponse(result);
											}
										} else {
											arResponseCallback.onResponse(new RESULT(200, "请求失败"));
										}

									}
								});
							} catch (Exception e) {
								e.printStackTrace();
							}

						}
					}
				});
				//通过注册到Mqtt返回node_name，然后调用doMqttLogin(),doMqttLogin回调函数中继续操作
			} else if (AppCache.preTimeMap.get(userInfoVo.getAccount_id()) != null
					&& System.currentTimeMillis() - AppCache.preTimeMap.get(userInfoVo.getAccount_id()) <= 60 * 10 * 1000) {
				//登录未超时
				getUserInfo(userInfoVo, arResponseCallback);
			} else {
				System.out.println("AOAO-MqttMgr----doMqttEnableMobile-超时-");
				MqttMgr.getInstance().doMqttEnableMobile(switchHouseVO, new MqttEnableCallBack() {
					@Override
					public void onResponse(RESULT result) {
						if (result.isSuccess()) {
							try {
								JSONObject object = JSONObject.parseObject((String) result.getValue());
								String enableMobile = object.getString("node_name");
								AccountBo accountBo = MqttCache.getAccount(switchHouseVO.getAccount_id());
								accountBo.setNode_name(enableMobile + SamartUtil.getRandomLine());
								doMqttLogin(accountBo.getAccount_id(), accountBo.getNode_name(), accountBo.getTmp_commkey_random(), new ResponseCallback() {
									@Override
									public void onResponse(RESULT result) {
										System.out.println("AOAO-----doMqttLogin--" + JSONObject.toJSONString(result));
										if (result != null) {
											if (result.isSuccess()) {
												getUserInfo(userInfoVo, arResponseCallback);
											} else {
												arResponseCallback.onResponse(result);
											}
										} else {
											// This branch reports a null login result as code 200
											// with no error text, unlike the branch for an
											// uncached account.
											arResponseCallback.onResponse(new RESULT<>(Integer.valueOf(200)));
										}
									}
								});
							} catch (Exception e) {
								e.printStackTrace();
							}

						}
					}
				});
				//通过注册到Mqtt返回node_name，然后调用doMqttLogin(),doMqttLogin回调函数中继续操作
			}
		}
	}

	public void getUserInfo(UserVo userInfoVo, ResponseCallback arResponseCallback) {
		// All work runs on a new thread. The 213 and 207 results are delivered on that thread, so
		// callers must not assume the callback comes on the main thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				boolean isble = (userInfoVo.getMethod() == 1);
				if (!isble && !DeviceTypeUtils.isWifiLock(userInfoVo.getDev_type())) {
					String broadcast = BusiCloudService.getInstance().getBroadCast(userInfoVo.getDev_id());
					userInfoVo.setBroadcast(broadcast);
				}

				final DeviceObject objDeviceObject = getDeviceObject(isble ? "Ble" : "Wifi", userInfoVo);

				if (objDeviceObject == null) {
					LogEx.i(TAG, userInfoVo.getDev_addr() + "设备不存在");

					RESULT result = new RESULT();
					result.setErrCode(213);
					result.setDev_addr(userInfoVo.getDev_addr());
					result.setErrText("操作失败：" + userInfoVo.getDev_addr() + "设备不存在");
					arResponseCallback.onResponse(result);
					return;
				}
				final LOCK2CCMD_SIGNIN temp_sign_obj = getSignObj(objDeviceObject, userInfoVo);
				temp_sign_obj.setUnlockpwd(userInfoVo.getLong_pwd());
				SdkServiceMgr.this.temp_LOCK2CCMD_SIGNIN = temp_sign_obj;
				if (isble) {//如果是蓝牙情况
					objDeviceObject.doSignin(temp_sign_obj, new DeviceObject.ResponseCallback() {
						@Override
						public void onResponse(RESULT result) {
							if (!result.isSuccess()) {
								LogEx.i(TAG, "doGetUserInfo: 登录失败" + result.getErrCode());
								if (arResponseCallback != null) {
									arResponseCallback.onResponse(result);
								}
								return;
							}
							LogEx.i(TAG, "doGetUserInfo: 登录成功" + result.getErrText());
							//没有回调给用户，直接启动查询
							try {
								Thread.sleep(200);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							//登录成功，发送获取用户信息的指令
							LOCK2CCMD_USER_INFO temp_obj = new LOCK2CCMD_USER_INFO(_phoneobject, objDeviceObject);
							temp_obj.setUserVo(userInfoVo);
							temp_obj.setUser_id(userInfoVo.getUser_id());
							LOCK2CCMD_USER_INFO.RESULT_LOCK2CCMD_USER_INFO rPlusResult = (LOCK2CCMD_USER_INFO.RESULT_LOCK2CCMD_USER_INFO) objDeviceObject.doGetUserInfo(temp_obj);
							doGetUserInfoResult(objDeviceObject, rPlusResult, arResponseCallback);

						}
					});
				} else {//wifi方式
					//得到Mqtt通讯时所需要的account_id
					AccountBo accountBo = MqttCache.getAccount(userInfoVo.getAccount_id());
					System.out.println("------AOAO--accountBo--" + JSONObject.toJSONString(accountBo));
					if (accountBo == null) {
						arResponseCallback.onResponse(new RESULT<>(207, "Account为空"));
						return;
					}
					// WiFi locks get only the user id in param_data and are queried in a single
					// MQTT exchange without signing in.
					if (DeviceTypeUtils.isWifiLock(userInfoVo.getDev_type())) {
						JSONObject param_data = new JSONObject();
						param_data.put("userId", userInfoVo.getUser_id());
						userInfoVo.setParam_data(param_data);
						doMqttWifiLock(objDeviceObject, userInfoVo, MQTTACTION.FUNCTION_MOB_WIFI_USER_INFO, accountBo.getNode_name(), arResponseCallback);
					} else {
						String CMD_CODE = SXLTools.BytesToHexString(temp_sign_obj.toCommand());
						LogEx.i(TAG, "登录报文：" + CMD_CODE);

						MQTTCMD_GENERAL tempMQTTCMD_GENERAL = new MQTTCMD_GENERAL(_phoneobject, objDeviceObject, CMD_CODE, accountBo.getAccount_id(), userInfoVo.getTrans_id());

						RESULT remoteControlResult = (RESULT) objDeviceObject.doRemoteControl(accountBo.getNode_name(), tempMQTTCMD_GENERAL);
						if (remoteControlResult.isSuccess()) {
							// 关注指令执行结果
							MqttMgr.getInstance()._login_device_callback = new MobDevcommandCallBack() {
								@Override
								public void onResponse(RESULT result) {
									if (!result.isSuccess()) {
										result.setDev_addr(objDeviceObject.getProfile().getDevID());
										if (arResponseCallback != null) {
											arResponseCallback.onResponse(result);
										}
										return;
									}
									byte[] code = SXLTools.hexStringToBytes((String) result.getValue());
									LOCK2CCMD_SIGNIN.RESULT_LOCK2CCMD_SIGNIN res = (LOCK2CCMD_SIGNIN.RESULT_LOCK2CCMD_SIGNIN) temp_LOCK2CCMD_SIGNIN.toResult(code);
									if (res.getErrCode() > 0) {
										LogEx.i(TAG, "登录锁具失败:*******************" + res.getErrText());
										if (arResponseCallback != null) {
											arResponseCallback.onResponse(res);
										}
									} else {
										LogEx.i(TAG, "登录锁具成功:------------");
										//没有错误，登录成功，发送获取用户信息指令
										LOCK2CCMD_USER_INFO temp_LOCK2CCMD_USER_INFO = new LOCK2CCMD_USER_INFO(_phoneobject, objDeviceObject);
										temp_LOCK2CCMD_USER_INFO.setUser_id(userInfoVo.getUser_id());
										temp_LOCK2CCMD_USER_INFO.setUserVo(userInfoVo);
										String CMD_CODE = SXLTools.BytesToHexString(temp_LOCK2CCMD_USER_INFO.toCommand());
										MQTTCMD_GENERAL tempMQTTCMD_GENERAL = new MQTTCMD_GENERAL(_phoneobject, objDeviceObject, CMD_CODE, accountBo.getAccount_id(), userInfoVo.getTrans_id());
										// Kept in the field so the result callback decodes the
										// reply with the same user-info command object.
										SdkServiceMgr.this.temp_LOCK2CCMD_USER_INFO = temp_LOCK2CCMD_USER_INFO;
										RESULT remoteControlResult = objDeviceObject.doRemoteControl(accountBo.getNode_name(), tempMQTTCMD_GENERAL);
										if (remoteControlResult.isSuccess()) {
											System.out.println("获取用户信息命令发出");
											//获取用户信息的回调
											MqttMgr.getInstance()._devcommand_result_callback = new MobDevcommandCallBack() {
												@Override
												public void onResponse(RESULT result) {
													LogEx.i(TAG, "获取用户信息:------------");
													if (!result.isSuccess()) {
														result.setDev_addr(objDeviceObject.getProfile().getDevID());
														if (arResponseCallback != null) {
															arResponseCallback.onResponse(result);
														}
														return;
													}
													byte[] code = SXLTools.hexStringToBytes((String) result.getValue());
													LOCK2CCMD_USER_INFO.RESULT_LOCK2CCMD_USER_INFO rPlusResult = (LOCK2CCMD_USER_INFO.RESULT_LOCK2CCMD_USER_INFO) SdkServiceMgr.this.temp_LOCK2CCMD_USER_INFO.toResult(code);
													doGetUserInfoResult(objDeviceObject, rPlusResult, arResponseCallback);
												}
											};
										}
									}
								}
							};
						}
					}

				}
			}
		}).start();
	}


}
