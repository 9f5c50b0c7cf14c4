package com.eh.device.sdk;
import android.bluetooth.BluetoothDevice;
import com.alibaba.fastjson.JSONObject;
import com.eh.device.sdk.callback.MobDevcommandCallBack;
import com.eh.device.sdk.callback.MqttEnableCallBack;
import com.eh.device.sdk.devfw.DeviceObject;
import com.eh.device.sdk.devfw.actions.lock2c.LOCK2CCMD_SIGNIN;
import com.eh.device.sdk.devfw.actions.lock2c.LOCK2CCMD_UNLOCK;
import com.eh.device.sdk.devfw.actions.lock2c.LOCK2CCMD_USER_ADD_NOT_LOGIN;
import com.eh.device.sdk.devfw.cache.AppCache;
import com.eh.device.sdk.devfw.model.vo.SwitchHouseVO;
import com.eh.device.sdk.devfw.model.vo.UserNotLoginVO;
import com.eh.device.sdk.devfw.phone.PhoneObject;
import com.eh.device.sdk.devfw.results.RESULT;
import com.eh.device.sdk.devfw.util.DeviceTypeUtils;
import com.eh.device.sdk.devfw.util.LogEx;
import com.eh.device.sdk.devfw.util.PubTools;
import com.eh.device.sdk.devfw.util.SXLTools;
import com.eh.device.sdk.devfw.util.SamartUtil;
import com.eh.device.sdk.device.touch.actions.TOUCHCMD_SIGNIN;
import com.eh.device.sdk.mqtt.MqttCache;
import com.eh.device.sdk.mqtt.MqttMgr;
import com.eh.device.sdk.mqtt.actions.MQTTACTION;
import com.eh.device.sdk.mqtt.actions.MQTTCMD_GENERAL;
import com.eh.device.sdk.mqtt.bo.AccountBo;
import com.eh.device.sdk.service.BusiCloudService;
import java.util.HashMap;

//设备命令发送管理类

public class SdkServiceMgr {
	private PhoneObject _phoneobject;
	private static String TAG = "SdkServiceMgr";

	public interface ResponseCallback {
		public void onResponse(RESULT result);
	}
	
	//保存当前的设备实体;
	protected HashMap<Long, DeviceObject> _bledevicequeue = new HashMap<Long, DeviceObject>();//key是devId;
	
	BluetoothDevice objDeviceObject;//蓝牙设备;

	//蓝牙下，签到后再开锁
	public void doBleSignInAfterUnlock(final Long arDevId,final String arUserPWD, final ResponseCallback arResponseCallback) {
		LogEx.i(TAG, "doBleSignInAfterUnlock");
		// Devices are looked up by devId. If there is no entry, the caller gets error 213.
		final DeviceObject objDoConnectDevice = _bledevicequeue.get(arDevId);//找到对应的设备实体;
		if (objDoConnectDevice == null) {
			LogEx.i(TAG, arDevId + "设备不存在");
			arResponseCallback.onResponse(new RESULT(213, "操作失败：" + arDevId + "设备不存在"));
			return;
		}
		long start = System.nanoTime();
		// 锁操作
		// 签到成功后进行下一步操作;
		if (objDoConnectDevice.getDeviceClass().equals(DeviceObject.DEVICE_CLASS.DEVICE_CLASS_LOCK_2C)) {
			LOCK2CCMD_SIGNIN objLOCK2CCMD = null;
			//标准锁
			if(objDoConnectDevice.getProfile().getDevType()!= 0xffffff91) {
				LogEx.i(TAG, arDevId + " is standard");
				objLOCK2CCMD = new LOCK2CCMD_SIGNIN(_phoneobject, objDoConnectDevice);
			}else {
				//Touch
				LogEx.i(TAG, arDevId + " is Touch");
				objLOCK2CCMD = new TOUCHCMD_SIGNIN(_phoneobject, objDoConnectDevice);
			}
			objLOCK2CCMD.setUnlockpwd(arUserPWD);//密码
			objDoConnectDevice.doSignin(objLOCK2CCMD, new DeviceObject.ResponseCallback() {
				@Override
				public void onResponse(RESULT result) {
					if (result.isSuccess()) {
						LogEx.i(TAG, arDevId + " doBleSignInAfterUnlock: 登录成功");
						// 登录成功后
						//等待200ms再次发送;
						try {
							// This waits 200 ms after sign-in before sending unlock. It blocks the
							// thread that delivered the sign-in result.
							Thread.sleep(200);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						LOCK2CCMD_UNLOCK objUnlock = new LOCK2CCMD_UNLOCK(_phoneobject, objDoConnectDevice);
						RESULT ret = objDoConnectDevice.doUnlock(objUnlock);
						LogEx.i(TAG, arDevId + " doBleSignInAfterUnlock: " + ret.getErrCode());
						arResponseCallback.onResponse(ret);
					}else {
						LogEx.i(TAG, arDevId + " doBleSignInAfterUnlock: 失败" + result.getErrCode()+","+result.getErrText());
					}

					long end = System.nanoTime();
					if(arResponseCallback != null)
						arResponseCallback.onResponse(result);

				}
			});
		
		}
	}

	/**
	 * 临时用户_未登录
	 * @param addUserVo
	 * @param arResponseCallback
	 */
	public void doAddVistorUserNotLogin(UserNotLoginVO addUserVo, ResponseCallback arResponseCallback) {
		// Makes sure an MQTT session exists for the account, then adds the visitor user. A cached
		// account that has not expired skips the enable and login steps.
		AccountBo accountBo = MqttCache.getAccount(addUserVo.getAccount_id());
		SwitchHouseVO switchHouseVO = new SwitchHouseVO();
		switchHouseVO.setClient_id(AppCache.client_id);
		switchHouseVO.setAccount_id(addUserVo.getAccount_id());
		switchHouseVO.setTmp_commkey_random(addUserVo.getTmp_commkey_random());

		System.out.println("AOAO-MqttMgr----doMqttEnableMobile--" + accountBo);
		// The MQTT sequence counter is reset on every call, whether or not the account is cached.
		AppCache.mqttSessionCount = 0;// mqtt序列号置零;
		if (null == accountBo){
			System.out.println("AOAO-MqttMgr----doMqttEnableMobile-为null-");
			AccountBo account = new AccountBo();
			account.setAccount_id(switchHouseVO.getAccount_id());
			account.setTmp_commkey_random(switchHouseVO.getTmp_commkey_random());
			// The account is cached before the enable request so that MqttCache.getAccount in the
			// callback finds it and can attach node_name to it.
			MqttCache.addAccount(account);
			MqttMgr.getInstance().doMqttEnableMobile(switchHouseVO, new MqttEnableCallBack() {
				@Override
				public void onResponse(RESULT result) {
					if (result.isSuccess()){
						try {
							JSONObject json = JSONObject.parseObject((String)result.getValue());
							String node_name = json.getString("node_name");
							AccountBo accountBo1 = MqttCache.getAccount(switchHouseVO.getAccount_id());
							// The node name from the enable reply gets a random suffix before
							// login. The stored account keeps the suffixed value, which later
							// add-user commands use.
							accountBo1.setNode_name(node_name + SamartUtil.getRandomLine());
							SdkServiceMgr.this.doMqttLogin(accountBo1.getAccount_id(), accountBo1.getNode_name(),
									accountBo1.getTmp_commkey_random(), new ResponseCallback(){
										@Override
										public void onResponse(RESULT result)
										{
											System.out.println("AOAO-----doMqttLogin--" + JSONObject.toJSONString(result));
											if (result != null){
												if (result.isSuccess()){
													//mqtt普通用户登录成功，开始添加用户
													SdkServiceMgr.this.addVistorUserNotLogin(addUserVo, arResponseCallback);
												}else {
													arResponseCallback.onResponse(result);
												}
											}else {
												arResponseCallback.onResponse(new RESULT(200, "请求失败"));
											}
										}}
							);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			});
		}else {
			//判断过期
			if (null != AppCache.preTimeMap.get(addUserVo.getAccount_id()) && System.currentTimeMillis() - AppCache.preTimeMap.get(addUserVo.getAccount_id()) <= 10 * 60 * 1000) {
				//未过期
				SdkServiceMgr.this.addVistorUserNotLogin(addUserVo, arResponseCallback);
			}else {
				//过期
				System.out.println("AOAO-MqttMgr----doMqttEnableMobile-超时-");
				MqttMgr.getInstance().doMqttEnableMobile(switchHouseVO, new MqttEnableCallBack() {
					@Override
					public void onResponse(RESULT result) {
						if (result.isSuccess()){
							try {
								JSONObject json = JSONObject.parseObject((String)result.getValue());
								String node_name = json.getString("node_name");
								AccountBo accountBo = MqttCache.getAccount(switchHouseVO.getAccount_id());
								accountBo.setNode_name(node_name + SamartUtil.getRandomLine());
								SdkServiceMgr.this.doMqttLogin(accountBo.getAccount_id(), accountBo.getNode_name(),
										accountBo.getTmp_commkey_random(), new ResponseCallback(){
											@Override
											public void onResponse(RESULT result)
											{
												System.out.println("AOAO-----doMqttLogin--" + JSONObject.toJSONString(result));
												if (result != null){
													if (result.isSuccess()){
														//mqtt普通用户登录成功，开始添加用户
														SdkServiceMgr.this.addVistorUserNotLogin(addUserVo, arResponseCallback);
													}else {
														arResponseCallback.onResponse(result);
													}
												}else {
													arResponseCallback.onResponse(new RESULT(Integer.valueOf(200)));
												}
											}}
								);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				});
			}
		}

	}


	private LOCK2CCMD_USER_ADD_NOT_LOGIN temp_LOCK2CCMD_USER_ADD_NOT_LOGIN;//用于mqtt回调操作用户结果
	public void addVistorUserNotLogin(final UserNotLoginVO addUserVo, final ResponseCallback arResponseCallback) {
		// The work runs on a new thread, so arResponseCallback is called from that thread or from
		// the MQTT reply thread, never from the caller's thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				AccountBo accountBo = MqttCache.getAccount(addUserVo.getAccount_id());
				System.out.println("------AOAO--accountBo--" + (accountBo == null ? null : accountBo.getAccount_id()));
				if (accountBo == null) {
					arResponseCallback.onResponse(new RESULT(207, "Account为空"));
					return;
				}
				// The broadcast value is fetched from the cloud by dev_id before the device object
				// is resolved.
				String broadCast = BusiCloudService.getInstance().getBroadCast(addUserVo.getDev_id());
				addUserVo.setBroadcast(broadCast);

				// This method always uses the Wifi channel. Method 1 (Ble) is handled only by
				// doAddUserNotLogin.
				DeviceObject objDoConnectDevice = getDeviceObject("Wifi", addUserVo);
				if (objDoConnectDevice == null) {
					LogEx.i(SdkServiceMgr.TAG, addUserVo.getDev_addr() + "设备不存在");
					RESULT result = new RESULT();
					result.setErrCode(213);
					result.setDev_addr(addUserVo.getDev_addr());
					result.setErrText("操作失败：" + addUserVo.getDev_addr() + "设备不存在");
					arResponseCallback.onResponse(result);
					return;
				}
				//Wifi锁_添加用户
				if (DeviceTypeUtils.isWifiLock(addUserVo.getDev_type())) {
					//wifi锁_添加用户
					JSONObject json = new JSONObject();
					json.put("userName", addUserVo.getUser_name());//用户名字
					// Only the password is AES-encrypted, with the account's hex
					// tmp_commkey_random turned into key bytes. The name, role and times are sent
					// as plain JSON fields.
					String userPwd = PubTools.AESEncrypt(addUserVo.getUser_long_pwd().getBytes(), SXLTools.hexStringToBytes(accountBo.getTmp_commkey_random()));
					json.put("userPwd", userPwd);//密码
					json.put("userRole", addUserVo.getUser_role());//角色
					json.put("startTime", addUserVo.getStart_time());//开始时间
					json.put("endTime", addUserVo.getEnd_time());//结束时间
					addUserVo.setParam_data(json);
					doMqttWifiLock(objDoConnectDevice, addUserVo, MQTTACTION.FUNCTION_MOB_WIFI_ADD_USER, accountBo.getNode_name(), arResponseCallback);
					return;
				}
				//其他设备添加用户
				LOCK2CCMD_USER_ADD_NOT_LOGIN objLOCK2CCMD = new LOCK2CCMD_USER_ADD_NOT_LOGIN(_phoneobject, objDoConnectDevice);
				objLOCK2CCMD.setUser(addUserVo);
				//转成16进制字符串
				String objstring = SXLTools.BytesToHexString(objLOCK2CCMD.toCommand());
				//发送mqtt
				MQTTCMD_GENERAL objMQTTCMD_GENERAL = new MQTTCMD_GENERAL(_phoneobject, objDoConnectDevice, objstring, accountBo.getAccount_id(), addUserVo.getTrans_id());
				//临时记录
				temp_LOCK2CCMD_USER_ADD_NOT_LOGIN = objLOCK2CCMD;
				RESULT subMqttResult = objDoConnectDevice.doRemoteControl(accountBo.getNode_name(), objMQTTCMD_GENERAL);
				if (subMqttResult.isSuccess()) {
					//mqtt提交成功;
					System.out.println("添加用户命令发出");
					//等待回调;
					MqttMgr.getInstance()._devcommand_result_callback = new MobDevcommandCallBack() {
						@Override
						public void onResponse(RESULT result) {
							if (result.isSuccess()){
								LogEx.i(SdkServiceMgr.TAG, "网络方式添加用户:------------");
								// The reply value is a hex string. It is converted to bytes and
								// parsed by the stored command.
								byte[] pszData = SXLTools.hexStringToBytes((String) result.getValue());
								LOCK2CCMD_USER_ADD_NOT_LOGIN.RESULT_LOCK2CCMD_USER_ADD_NOT_LOGIN pResultLock2CUser = (LOCK2CCMD_USER_ADD_NOT_LOGIN.RESULT_LOCK2CCMD_USER_ADD_NOT_LOGIN) temp_LOCK2CCMD_USER_ADD_NOT_LOGIN.toResult(pszData);
								SdkServiceMgr.this.doAddUserNotLoginResult(objDoConnectDevice, pResultLock2CUser, arResponseCallback);
							} else {
								//操作失败
								result.setDev_addr(objDoConnectDevice.getProfile().getDevID());
								if (arResponseCallback != null)
									arResponseCallback.onResponse(result);
							}
						}
					};
				}
			}
		}).start();
	}


	/**
	 * Adds a user without a prior login, over Bluetooth or MQTT depending on getMethod. An unknown
	 * device gives error 213, and a missing MQTT account gives error 207.
	 */
	public void doAddUserNotLogin(final UserNotLoginVO addUserVo, final ResponseCallback arResponseCallback) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String channel;
				// Method 1 means Bluetooth. Any other value goes over MQTT, and the cloud
				// broadcast is fetched only for devices that are not Wifi locks.
				if (addUserVo.getMethod() == 1) {
					channel = "Ble";
				} else {
					if (!DeviceTypeUtils.isWifiLock(addUserVo.getDev_type())){
						String broadCast = BusiCloudService.getInstance().getBroadCast(addUserVo.getDev_id());
						addUserVo.setBroadcast(broadCast);
					}
					channel = "Wifi";
				}

				final DeviceObject objDoConnectDevice = getDeviceObject(channel, addUserVo);
				if (objDoConnectDevice == null) {
					LogEx.i(SdkServiceMgr.TAG, addUserVo.getDev_addr() + "设备不存在");
					arResponseCallback.onResponse(new RESULT(213, "操作失败：" + addUserVo.getDev_addr() + "设备不存在"));
					return;
				}
				//MQTT
				if (channel.equals("Wifi")) {
					AccountBo accountBo = MqttCache.getAccount(addUserVo.getAccount_id());
					System.out.println("------AOAO--accountBo--" + (accountBo == null ? null : accountBo.getAccount_id()));
					if (accountBo == null) {
						arResponseCallback.onResponse(new RESULT(207, "Account为空"));
						return;
					}
					//Wifi锁_添加用户
					if (DeviceTypeUtils.isWifiLock(addUserVo.getDev_type())) {
						//wifi锁_添加用户
						JSONObject json = new JSONObject();
						json.put("userName", addUserVo.getUser_name());//用户名字
						String userPwd = PubTools.AESEncrypt(addUserVo.getUser_long_pwd().getBytes(), SXLTools.hexStringToBytes(accountBo.getTmp_commkey_random()));
						json.put("userPwd", userPwd);//密码
						json.put("userRole", addUserVo.getUser_role());//角色
						json.put("startTime", addUserVo.getStart_time());//开始时间
						json.put("endTime", addUserVo.getEnd_time());//结束时间
						addUserVo.setParam_data(json);
						doMqttWifiLock(objDoConnectDevice, addUserVo, MQTTACTION.FUNCTION_MOB_WIFI_ADD_USER, accountBo.getNode_name(), arResponseCallback);
						return;
					}
					//其他设备添加用户
					LOCK2CCMD_USER_ADD_NOT_LOGIN objLOCK2CCMD = new LOCK2CCMD_USER_ADD_NOT_LOGIN(_phoneobject, objDoConnectDevice);
					objLOCK2CCMD.setUser(addUserVo);
					//转成16进制字符串
					String objstring = SXLTools.BytesToHexString(objLOCK2CCMD.toCommand());
					//发送mqtt
					MQTTCMD_GENERAL objMQTTCMD_GENERAL = new MQTTCMD_GENERAL(_phoneobject, objDoConnectDevice, objstring, accountBo.getAccount_id(), addUserVo.getTrans_id());
					//临时记录
					temp_LOCK2CCMD_USER_ADD_NOT_LOGIN = objLOCK2CCMD;
					RESULT subMqttResult = objDoConnectDevice.doRemoteControl(accountBo.getNode_name(), objMQTTCMD_GENERAL);
					if (subMqttResult.isSuccess()) {
						//mqtt提交成功;
						System.out.println("添加用户命令发出");
						//等待回调;
						MqttMgr.getInstance()._devcommand_result_callback = new MobDevcommandCallBack() {
							@Override
							public void onResponse(RESULT result) {
								LogEx.i(SdkServiceMgr.TAG, "网络方式添加锁具用户数据:------------");
								if (result.isSuccess()){
									byte[] pszData = SXLTools.hexStringToBytes((String) result.getValue());
									LOCK2CCMD_USER_ADD_NOT_LOGIN.RESULT_LOCK2CCMD_USER_ADD_NOT_LOGIN pResultLock2CUser = (LOCK2CCMD_USER_ADD_NOT_LOGIN.RESULT_LOCK2CCMD_USER_ADD_NOT_LOGIN) temp_LOCK2CCMD_USER_ADD_NOT_LOGIN.toResult(pszData);
									SdkServiceMgr.this.doAddUserNotLoginResult(objDoConnectDevice, pResultLock2CUser, arResponseCallback);
								} else {
									//操作失败
									result.setDev_addr(objDoConnectDevice.getProfile().getDevID());
									if (arResponseCallback != null)
										arResponseCallback.onResponse(result);
								}
							}
						};
					}

				} else {
					// The Bluetooth path runs synchronously on this worker thread and reports
					// through doAddUserNotLoginResult.
					LOCK2CCMD_USER_ADD_NOT_LOGIN objLOCK2CCMD = new LOCK2CCMD_USER_ADD_NOT_LOGIN(_phoneobject, objDoConnectDevice);
					objLOCK2CCMD.setUser(addUserVo);
					LOCK2CCMD_USER_ADD_NOT_LOGIN.RESULT_LOCK2CCMD_USER_ADD_NOT_LOGIN pResultLock2CUser = (LOCK2CCMD_USER_ADD_NOT_LOGIN.RESULT_LOCK2CCMD_USER_ADD_NOT_LOGIN) objDoConnectDevice.doUserAddNotLogin(objLOCK2CCMD);
					LogEx.i(SdkServiceMgr.TAG, addUserVo.getDev_id() + " doAddUser: " + pResultLock2CUser.getErrCode());
					SdkServiceMgr.this.doAddUserNotLoginResult(objDoConnectDevice, pResultLock2CUser, arResponseCallback);
				}
			}
		}).start();
	}

}
