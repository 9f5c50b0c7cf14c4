package com.eh.device.sdk;
import com.alibaba.fastjson.JSONObject;
import com.eh.device.sdk.callback.MobDevcommandCallBack;
import com.eh.device.sdk.callback.MqttEnableCallBack;
import com.eh.device.sdk.devfw.DeviceObject;
import com.eh.device.sdk.devfw.actions.lock2c.LOCK2CCMD_SIGNIN;
import com.eh.device.sdk.devfw.actions.lock2c.LOCK2CCMD_USER_ADD;
import com.eh.device.sdk.devfw.actions.lock2c.LOCK2CCMD_USER_ADD_NOT_LOGIN;
import com.eh.device.sdk.devfw.actions.lock2c.LOCK2CCMD_USER_DELETE;
import com.eh.device.sdk.devfw.cache.AppCache;
import com.eh.device.sdk.devfw.model.vo.DeletUserVo;
import com.eh.device.sdk.devfw.model.vo.ResponseAddUserNotLoginVO;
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
 * Handles lock user add and delete over BLE or MQTT. Wifi operations are two steps, sign in and
 * then command, with replies matched through single handler slots and the temp command fields.
 */
public class SdkServiceMgr {

	private static String TAG = "SdkServiceMgr";
	private PhoneObject _phoneobject = null;


	/**
	 * 响应回调，来通知你的调用者，操作返回的结果；
	 */
	public interface ResponseCallback {
		void onResponse(RESULT result);
	}

	/**
	 * 临时变量，保存最近一次发出的指令，收到响应时用来解析结果
	 */
	private LOCK2CCMD_SIGNIN temp_LOCK2CCMD_SIGNIN;
	private LOCK2CCMD_USER_ADD temp_LOCK2CCMD_USER_ADD;
	private LOCK2CCMD_USER_DELETE temp_LOCK2CCMD_USER_DELETE;

	/**
	 * Adds a user to a lock. Over BLE it signs in and then adds directly; over Wifi it sends the
	 * sign-in and the add through MQTT, each reply arriving in a handler on MqttMgr.
	 */
	public void doAddUser(final UserVo addUserVo, final ResponseCallback arResponseCallback) {
		AccountBo accountBo = MqttCache.getAccount(addUserVo.getAccount_id());
		String devtype = "";
		// A method of 1 selects BLE; any other value is handled as Wifi.
		if (addUserVo.getMethod() == 1) {
			devtype = "Ble";
		} else {
			devtype = "Wifi";
			addUserVo.setBroadcast(BusiCloudService.getInstance().getBroadCast(addUserVo.getDev_id()));//通知锁发广播
		}

		final DeviceObject objDeviceObject = getDeviceObject(devtype, addUserVo);
		if (objDeviceObject == null) {
			LogEx.i(TAG, addUserVo.getDev_addr() + "设备不存在");
			// Code 213 means the device object could not be found.
			arResponseCallback.onResponse(new RESULT(213, "操作失败：" + addUserVo.getDev_addr() + "设备不存在"));
			return;
		}

		//锁类型设备需要先登录设备，再发送添加用户的指令
		final LOCK2CCMD_SIGNIN objLOCK2CCMD_SIGNIN = getSignObj(objDeviceObject, addUserVo);
		// The lock sign-in carries the long password as its unlock password.
		objLOCK2CCMD_SIGNIN.setUnlockpwd(addUserVo.getLong_pwd());

		// The login reply is parsed against this field, not the local, so it must be set before
		// the command goes out and must still hold this command when the reply arrives; a later
		// call on the same instance replaces it.
		temp_LOCK2CCMD_SIGNIN = objLOCK2CCMD_SIGNIN;
		if (devtype.equals("Wifi")) {//wifi方式：通过MQTT远程登录锁具，登录成功后再发送指令
			String unLokHex = SXLTools.BytesToHexString(objLOCK2CCMD_SIGNIN.toCommand());
			LogEx.i(TAG, "登录报文长度：" + (unLokHex == null ? 0 : unLokHex.length()));
			MQTTCMD_GENERAL general = new MQTTCMD_GENERAL(_phoneobject, objDeviceObject, unLokHex, accountBo.getAccount_id(), addUserVo.getTrans_id());
			RESULT result = objDeviceObject.doRemoteControl(accountBo.getNode_name(), general);
			if (result.isSuccess()) {
				// Assigning replaces whatever login handler the MqttMgr instance held before, so
				// only the latest pending login gets the reply. The handler is installed only
				// after the send reports success.
				MqttMgr.getInstance()._login_device_callback = new MobDevcommandCallBack() {
					public void onResponse(RESULT _result) {
						//收到响应，需要解析出来返回值
						byte[] responseByte = SXLTools.hexStringToBytes((String) _result.getValue());
						LOCK2CCMD_SIGNIN.RESULT_LOCK2CCMD_SIGNIN	LOCK2CCMD_SIGNIN = (LOCK2CCMD_SIGNIN.RESULT_LOCK2CCMD_SIGNIN) SdkServiceMgr.this.temp_LOCK2CCMD_SIGNIN.toResult(responseByte);

						// Only a positive code counts as a failed login; zero or a negative value
						// goes on to send the add command.
						if (LOCK2CCMD_SIGNIN.getErrCode() > 0) {
							LogEx.i(TAG,  "登录锁具失败:*******************" + LOCK2CCMD_SIGNIN.getErrText());
							if (arResponseCallback != null) {
								arResponseCallback.onResponse(LOCK2CCMD_SIGNIN);
							}
						} else {
							LogEx.i(TAG,  "登录锁具成功:------------");

							final LOCK2CCMD_USER_ADD temp_OBJ = new LOCK2CCMD_USER_ADD(_phoneobject, objDeviceObject);
							temp_OBJ.setUser(addUserVo);
							String unLokHex = SXLTools.BytesToHexString(temp_OBJ.toCommand());
							// The account is read again from the cache when the login reply
							// arrives, not taken from the one read at the start.
							AccountBo accountBo = MqttCache.getAccount(addUserVo.getAccount_id());
							MQTTCMD_GENERAL general = new MQTTCMD_GENERAL(_phoneobject, objDeviceObject, unLokHex, accountBo.getAccount_id(), addUserVo.getTrans_id());
							// Set before sending, for the same reason as the sign-in field: the
							// reply handler reads the field, not temp_OBJ.
							temp_LOCK2CCMD_USER_ADD = temp_OBJ;
							RESULT result = objDeviceObject.doRemoteControl(accountBo.getNode_name(), general);
							if (result.isSuccess()) {
								System.out.println("添加用户命令发出");
								// This slot is filled only after the lock login succeeded and the
								// add command was sent, so the next device reply is parsed as an
								// add-user result.
								MqttMgr.getInstance()._devcommand_result_callback = new MobDevcommandCallBack() {
									public void onResponse(RESULT _result) {
										LogEx.i(TAG,  "网络方式添加锁具用户数据:------------");
										if (_result.isSuccess()) {
											//收到响应，需要解析出来返回值
											byte[] responseByte = SXLTools.hexStringToBytes((String) _result.getValue());
											LOCK2CCMD_USER_ADD.RESULT_LOCK2CCMD_USER_ADD	temp_LOCK2CCMD_USER_ADD = (LOCK2CCMD_USER_ADD.RESULT_LOCK2CCMD_USER_ADD) SdkServiceMgr.this.temp_LOCK2CCMD_USER_ADD.toResult(responseByte);

											doAddUserResult(objDeviceObject, temp_LOCK2CCMD_USER_ADD, arResponseCallback);
										} else {
											_result.setDev_addr(objDeviceObject.getProfile().getDevID());
											if (arResponseCallback != null) {
												arResponseCallback.onResponse(_result);
											}
										}

									}
								};
							}

						}

					}
				};
			}
		} else { //蓝牙方式：直接登录后发送指令
			objDeviceObject.doSignin(objLOCK2CCMD_SIGNIN, new DeviceObject.ResponseCallback() {
				@Override
				public void onResponse(RESULT result) {
					if (result.isSuccess()) {
						LogEx.i(TAG, "doAddUser: 登录成功" + result.getErrText());
						try {
							// A 200 ms pause after BLE sign-in, before the add command is sent; it
							// blocks the thread running this callback.
							Thread.sleep(200);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						final LOCK2CCMD_USER_ADD objCmd = new LOCK2CCMD_USER_ADD(_phoneobject, objDeviceObject);
						objCmd.setUser(addUserVo);
						// On BLE the add command returns its result directly, so no reply slot is
						// involved.
						LOCK2CCMD_USER_ADD.RESULT_LOCK2CCMD_USER_ADD result1 = (LOCK2CCMD_USER_ADD.RESULT_LOCK2CCMD_USER_ADD) objDeviceObject.doUserAdd(objCmd);
						LogEx.i(TAG, addUserVo.getDev_id() + " doAddUser: " + result1.getErrCode());
						doAddUserResult(objDeviceObject, result1, arResponseCallback);
					} else {
						LogEx.i(TAG, "doAddUser: 失败" + result.getErrCode());
						if (arResponseCallback != null) {
							arResponseCallback.onResponse(result);
						}
					}
				}
			});
		}
	}

	/**
	 * On success the new user id is returned inside a ResponseAddUserNotLoginVO; otherwise the
	 * lock's code and a prefixed error text are returned.
	 */
	private void doAddUserNotLoginResult(DeviceObject objDeviceObject,
										 LOCK2CCMD_USER_ADD_NOT_LOGIN.RESULT_LOCK2CCMD_USER_ADD_NOT_LOGIN result_lock2CCmdUserAddNotLogin,
										 ResponseCallback arResponseCallback) {
		RESULT result = new RESULT();
		result.setDev_addr(objDeviceObject.getProfile().getDevID());
		if (result_lock2CCmdUserAddNotLogin.getErrCode()==0){
			result.setErrCode(0);
			result.setDev_addr(objDeviceObject.getProfile().getDevID());
			ResponseAddUserNotLoginVO responseAddUserNotLoginVO = new ResponseAddUserNotLoginVO();
			responseAddUserNotLoginVO.setUser_id(result_lock2CCmdUserAddNotLogin.getUserId());
			result.setValue(responseAddUserNotLoginVO);
		}else{
			LogEx.i(TAG,  "添加锁具用户失败:*******************" + result_lock2CCmdUserAddNotLogin.getErrText());
			result.setErrText("添加锁具用户失败" + result_lock2CCmdUserAddNotLogin.getErrText());
			result.setErrCode(result_lock2CCmdUserAddNotLogin.getErrCode());
		}

		if (arResponseCallback != null) {
			arResponseCallback.onResponse(result);
		}
	}


	/**
	 * Converts the lock's add-user reply into a RESULT. Code 0 gives success with no value; any
	 * other code, negative included, is copied along with a prefixed error text.
	 */
	private void doAddUserResult(DeviceObject objDeviceObject,
								 LOCK2CCMD_USER_ADD.RESULT_LOCK2CCMD_USER_ADD result_lock2CCmdUserAdd,
								 ResponseCallback arResponseCallback) {
		RESULT result = new RESULT();
		result.setDev_addr(objDeviceObject.getProfile().getDevID());
		if (result_lock2CCmdUserAdd.getErrCode()==0){
			result.setErrCode(0);
		}else{
			LogEx.i(TAG,  "添加锁具用户失败:*******************" + result_lock2CCmdUserAdd.getErrText());
			result.setErrText("添加锁具用户失败" + result_lock2CCmdUserAdd.getErrText());
			result.setErrCode(result_lock2CCmdUserAdd.getErrCode());
		}

		if (arResponseCallback != null) {
			arResponseCallback.onResponse(result);
		}
	}

	/**
	 * 发送删除用户指令；wifi方式下先确保MQTT已登录，再删除用户
	 */
	public void doDeleteUser(final DeletUserVo arUserVo, final ResponseCallback arResponseCallback) {
		// BLE deletes need no MQTT session, so they go straight to the delete.
		if (arUserVo.getMethod() == 1) {
			deleteUser(arUserVo, arResponseCallback);
		} else {//wifi方式，登录认证
			final AccountBo accountBo = MqttCache.getAccount(arUserVo.getAccount_id());
			final SwitchHouseVO switchHouseVO = new SwitchHouseVO();
			switchHouseVO.setClient_id(AppCache.client_id);
			switchHouseVO.setAccount_id(arUserVo.getAccount_id());
			switchHouseVO.setTmp_commkey_random(arUserVo.getTmp_commkey_random());
			System.out.println("AOAO-MqttMgr----doMqttEnableMobile--" + accountBo);
			// The session counter is reset before a new enable request is made.
			AppCache.mqttSessionCount = 0;

			// With no cached account, a new one holding the id and temporary comm key is cached
			// first, so the enable callback can look it up and set its node name.
			if (accountBo == null) {
				System.out.println("AOAO-MqttMgr----doMqttEnableMobile-为null-");
				AccountBo accountBoNew = new AccountBo();
				accountBoNew.setAccount_id(switchHouseVO.getAccount_id());
				accountBoNew.setTmp_commkey_random(switchHouseVO.getTmp_commkey_random());
				MqttCache.addAccount(accountBoNew);
				MqttMgr.getInstance().doMqttEnableMobile(switchHouseVO, new MqttEnableCallBack() { //打开手机-未登录的话需要远程登录
					public void onResponse(RESULT result) {
						if (result.isSuccess()) {
							try {
								String RealNname = JSONObject.parseObject((String) result.getValue()).getString("node_name");
								AccountBo accountBo1 = MqttCache.getAccount(switchHouseVO.getAccount_id());
								// The node name used for later sends is the server's node_name
								// plus a random suffix.
								accountBo1.setNode_name(RealNname + SamartUtil.getRandomLine());
								doMqttLogin(accountBo1.getAccount_id(), accountBo1.getNode_name(), accountBo1.getTmp_commkey_random(), new ResponseCallback() {
									@Override
									public void onResponse(final RESULT result) {
										System.out.println("AOAO-----doMqttLogin--" + JSONObject.toJSONString(result));
										//登录认证后，重新进行删除用户操作
										if (result != null) {
											if (result.isSuccess()) {
												deleteUser(arUserVo, arResponseCallback);
											} else {
												arResponseCallback.onResponse(result);
											}
										} else {
											// A null login result is reported as code 200 with a
											// request-failed message.
											arResponseCallback.onResponse(new RESULT(200, "请求失败"));
										}
									}
								});
							} catch (Exception ex) {
								ex.printStackTrace();
							}

						}
					}
				});
			} else {
				// 600000L ms is 10 minutes. The MQTT enable and login are redone when this account
				// has no recorded time or the last one is older than that; otherwise the existing
				// session is reused.
				if (AppCache.preTimeMap.get(arUserVo.getAccount_id()) == null || (System.currentTimeMillis() - AppCache.preTimeMap.get(arUserVo.getAccount_id()) > 600000L)) {
					System.out.println("AOAO-MqttMgr----doMqttEnableMobile-超时-");
					MqttMgr.getInstance().doMqttEnableMobile(switchHouseVO, new MqttEnableCallBack() { //打开手机-未登录的话需要远程登录
						public void onResponse(RESULT result) {
							if (result.isSuccess()) {
								try {
									String RealNname = JSONObject.parseObject((String) result.getValue()).getString("node_name");
									AccountBo accountBo1 = MqttCache.getAccount(switchHouseVO.getAccount_id());
									accountBo1.setNode_name(RealNname + SamartUtil.getRandomLine());
									doMqttLogin(accountBo1.getAccount_id(), accountBo1.getNode_name(), accountBo1.getTmp_commkey_random(), new ResponseCallback() {
										@Override
										public void onResponse(final RESULT result) {
											System.out.println("AOAO-----doMqttLogin--" + JSONObject.toJSONString(result));
											//登录认证后，重新进行删除用户操作
											if (result != null) {
												if (result.isSuccess()) {
													deleteUser(arUserVo, arResponseCallback);
												} else {
													arResponseCallback.onResponse(result);
												}
											} else {
												arResponseCallback.onResponse(new RESULT(200, "请求失败"));
											}
										}
									});
								} catch (Exception ex) {
									ex.printStackTrace();
								}

							}
						}
					});
				} else {
					deleteUser(arUserVo, arResponseCallback);
				}
			}
		}
	}

	/**
	 * Deletes the listed users. It assumes the MQTT session is ready for Wifi; doDeleteUser
	 * ensures that first.
	 */
	public void deleteUser(final DeletUserVo arUserVo, final ResponseCallback arResponseCallback) {
		String devtype = "";
		if (arUserVo.getMethod() == 1) {
			devtype = "Ble";
		} else {
			// Only non-Wifi-lock devices are given a broadcast value before the device object is
			// built.
			if (!DeviceTypeUtils.isWifiLock(arUserVo.getDev_type())) {
				arUserVo.setBroadcast(BusiCloudService.getInstance().getBroadCast(arUserVo.getDev_id()));
			}
			devtype = "Wifi";
		}

		try {//登录前稍等，等待设备广播
			Thread.sleep(200);
		} catch (Exception ex) {

		}
		final DeviceObject objDeviceObject = getDeviceObject(devtype, arUserVo);
		if (objDeviceObject == null) {
			LogEx.i(TAG, arUserVo.getDev_addr() + "设备不存在");
			// Same code 213 as in doAddUser, with the device address also set on the result.
			RESULT result = new RESULT();
			result.setErrCode(213);
			result.setDev_addr(arUserVo.getDev_addr());
			result.setErrText("操作失败：" + arUserVo.getDev_addr() + "设备不存在");
			arResponseCallback.onResponse(result);
			return;
		}
		final LOCK2CCMD_SIGNIN objLOCK2CCMD_SIGNIN = getSignObj(objDeviceObject, arUserVo);
		objLOCK2CCMD_SIGNIN.setUnlockpwd(arUserVo.getLong_pwd());

		// Stored before sending so the login reply handler can parse the response.
		temp_LOCK2CCMD_SIGNIN = objLOCK2CCMD_SIGNIN;
		if (devtype.equals("Wifi")) {//wifi方式：通过MQTT远程登录锁具，登录成功后再发送指令
			final AccountBo accountBo = MqttCache.getAccount(arUserVo.getAccount_id());
			System.out.println("------AOAO--accountBo--" + (accountBo == null ? null : accountBo.getAccount_id()));
			if (accountBo != null) {
				// Wifi locks skip the sign-in exchange and take a JSON parameter holding only the
				// first entry of the user id list.
				if (DeviceTypeUtils.isWifiLock(arUserVo.getDev_type())) {
					JSONObject pureJSONObj = new JSONObject();
					pureJSONObj.put("userId", arUserVo.getUser_id().get(0));
					arUserVo.setParam_data(pureJSONObj);
					doMqttWifiLock(objDeviceObject, arUserVo, MQTTACTION.FUNCTION_MOB_WIFI_DEL_USER, accountBo.getNode_name(), arResponseCallback);
				} else {
					String unLokHex = SXLTools.BytesToHexString(objLOCK2CCMD_SIGNIN.toCommand());
					LogEx.i(TAG, "登录报文长度：" + (unLokHex == null ? 0 : unLokHex.length()));
					MQTTCMD_GENERAL general = new MQTTCMD_GENERAL(_phoneobject, objDeviceObject, unLokHex, accountBo.getAccount_id(), arUserVo.getTrans_id());
					RESULT result = objDeviceObject.doRemoteControl(accountBo.getNode_name(), general);
					if (result.isSuccess()) {
						MqttMgr.getInstance()._login_device_callback = new MobDevcommandCallBack() {
							public void onResponse(RESULT _result) {
								// A failed login reply is passed on with the device ID as its
								// address, and no delete command is sent.
								if (!_result.isSuccess()) {
									_result.setDev_addr(objDeviceObject.getProfile().getDevID());
									if (arResponseCallback != null) {
										arResponseCallback.onResponse(_result);
									}
									return;
								}
								//收到响应，需要解析出来返回值
								byte[] responseByte = SXLTools.hexStringToBytes((String) _result.getValue());
								LOCK2CCMD_SIGNIN.RESULT_LOCK2CCMD_SIGNIN LOCK2CCMD_SIGNIN = (LOCK2CCMD_SIGNIN.RESULT_LOCK2CCMD_SIGNIN) SdkServiceMgr.this.temp_LOCK2CCMD_SIGNIN.toResult(responseByte);

								if (LOCK2CCMD_SIGNIN.getErrCode() > 0) {
									LogEx.i(TAG, "登录锁具失败:*******************" + LOCK2CCMD_SIGNIN.getErrText());
									if (arResponseCallback != null) {
										arResponseCallback.onResponse(LOCK2CCMD_SIGNIN);
									}
								} else {
									LogEx.i(TAG, "登录锁具成功:------------");
									final LOCK2CCMD_USER_DELETE temp_OBJ = new LOCK2CCMD_USER_DELETE(_phoneobject, objDeviceObject);
									// The whole user id list goes in one delete command.
									temp_OBJ.setUserList(arUserVo.getUser_id());
									String unLokHex = SXLTools.BytesToHexString(temp_OBJ.toCommand());
									AccountBo accountBo1 = MqttCache.getAccount(arUserVo.getAccount_id());
									MQTTCMD_GENERAL general = new MQTTCMD_GENERAL(_phoneobject, objDeviceObject, unLokHex, accountBo1.getAccount_id(), arUserVo.getTrans_id());
									// Set before sending so the delete reply handler parses
									// against this command.
									temp_LOCK2CCMD_USER_DELETE = temp_OBJ;
									RESULT result = objDeviceObject.doRemoteControl(accountBo1.getNode_name(), general);
									if (result.isSuccess()) {
										System.out.println("删除用户命令发出");
										MqttMgr.getInstance()._devcommand_result_callback = new MobDevcommandCallBack() {
											public void onResponse(RESULT _result) {
												if (!_result.isSuccess()) {
													_result.setDev_addr(objDeviceObject.getProfile().getDevID());
													if (arResponseCallback != null) {
														arResponseCallback.onResponse(_result);
													}
													return;
												}
												LogEx.i(TAG,  "网络方式删除锁具用户数据:------------");

												//收到响应，需要解析出来返回值
												byte[] responseByte = SXLTools.hexStringToBytes((String) _result.getValue());
												LOCK2CCMD_USER_DELETE.RESULT_LOCK2CCMD_USER_DELETE	LOCK2CCMD_USER_DELETE = (LOCK2CCMD_USER_DELETE.RESULT_LOCK2CCMD_USER_DELETE) SdkServiceMgr.this.temp_LOCK2CCMD_USER_DELETE.toResult(responseByte);

												doDeleteUserResult(objDeviceObject, LOCK2CCMD_USER_DELETE, arResponseCallback);
											}
										};
									}
								}

							}
						};
					}
				}
			} else {
				// Wifi deletes need a cached account; without one, code 207 is reported.
				arResponseCallback.onResponse(new RESULT(207, "Account为空"));
			}
		} else { //蓝牙方式：直接登录后发送指令
			objDeviceObject.doSignin(objLOCK2CCMD_SIGNIN, new DeviceObject.ResponseCallback() {
				@Override
				public void onResponse(RESULT result1) {
					if (result1.isSuccess()) {
						LogEx.i(TAG, "doDeleteUser: 登录成功" + result1.getErrText());

						try {
							// Same 200 ms pause after BLE sign-in, before the delete command.
							Thread.sleep(200);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						final LOCK2CCMD_USER_DELETE temp_OBJ = new LOCK2CCMD_USER_DELETE(_phoneobject, objDeviceObject);
						temp_OBJ.setUserList(arUserVo.getUser_id());
						LOCK2CCMD_USER_DELETE.RESULT_LOCK2CCMD_USER_DELETE result = (LOCK2CCMD_USER_DELETE.RESULT_LOCK2CCMD_USER_DELETE) objDeviceObject.doUserDelete(temp_OBJ);
						LogEx.i(TAG, arUserVo.getDev_id() + " doDeleteUser: " + result.getErrCode());
						doDeleteUserResult(objDeviceObject, result, arResponseCallback);
					} else {
						LogEx.i(TAG, "doDeleteUser: 失败" + result1.getErrCode());
						if (arResponseCallback != null) {
							arResponseCallback.onResponse(result1);
						}
					}
				}
			});
		}
	}
}
