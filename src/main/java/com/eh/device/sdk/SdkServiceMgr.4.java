package com.eh.device.sdk;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import com.alibaba.fastjson.JSONObject;
import com.eh.device.sdk.ble.BleMgr;
import com.eh.device.sdk.callback.MobDevcommandCallBack;
import com.eh.device.sdk.callback.MqttEnableCallBack;
import com.eh.device.sdk.callback.RnCallBack;
import com.eh.device.sdk.devfw.DeviceObject;
import com.eh.device.sdk.devfw.LockSessionObject;
import com.eh.device.sdk.devfw.actions.lock2c.LOCK2CCMD_PHONEBIND;
import com.eh.device.sdk.devfw.actions.lock2c.LOCK2CCMD_VERSION_NOBIND;
import com.eh.device.sdk.devfw.cache.AppCache;
import com.eh.device.sdk.devfw.model.vo.DevInfoVO;
import com.eh.device.sdk.devfw.model.vo.FirmwareVerVO;
import com.eh.device.sdk.devfw.model.vo.LockVo;
import com.eh.device.sdk.devfw.model.vo.ResponseBindLockVO;
import com.eh.device.sdk.devfw.model.vo.SwitchHouseVO;
import com.eh.device.sdk.devfw.phone.PhoneObject;
import com.eh.device.sdk.devfw.results.RESULT;
import com.eh.device.sdk.devfw.util.DataUtils;
import com.eh.device.sdk.devfw.util.DeviceTypeUtils;
import com.eh.device.sdk.devfw.util.LogEx;
import com.eh.device.sdk.devfw.util.SXLTools;
import com.eh.device.sdk.devfw.util.SamartUtil;
import com.eh.device.sdk.device.doorsensor.DOORSENSORCMD_VERSION_NOBIND;
import com.eh.device.sdk.mqtt.MqttCache;
import com.eh.device.sdk.mqtt.MqttMgr;
import com.eh.device.sdk.mqtt.actions.MQTTCMD_GENERAL;
import com.eh.device.sdk.mqtt.bo.AccountBo;
import com.eh.device.sdk.service.BusiCloudService;
import java.util.HashMap;
import java.util.List;

/**
 * *****手机对于门锁的核心管理接口***
 * 
 */
public class SdkServiceMgr {

	private static String TAG = "SdkServiceMgr" ;

	private PhoneObject _phoneobject;
	BluetoothDevice objDeviceObject;
	/**
	 * Devices keyed by device id. doBindLock looks devices up here.
	 */
	protected HashMap<Long, DeviceObject> _bledevicequeue = new HashMap<>();
	protected BleMgr _blemgr = null;
	protected Context _context = null;

	public interface ResponseCallback {
		void onResponse(RESULT result);
	}

	/**
	 * 初始化接口
	 * @param devBLEStatusRnCallBack
	 * @param devOnlineStatusRnCallBack
	 */
	public void doInitBle(RnCallBack devBLEStatusRnCallBack,RnCallBack devOnlineStatusRnCallBack)
	{
		// BLE registration and both callbacks are set before BleMgr init, and the init result goes
		// only to the BLE status callback.
		registerBle() ;
		this.devBLEStatusRnCallBack = devBLEStatusRnCallBack;
		this.devOnlineStatusRnCallBack = devOnlineStatusRnCallBack;
		_blemgr = BleMgr.getInstance() ;
		RESULT result = _blemgr.doInit(_context) ;
		if(devBLEStatusRnCallBack!=null)
		{
			devBLEStatusRnCallBack.onResponse(result);
		}
	}
	/**
	 * 更新所有设备信息
	 * @param arDevInfoVOList
	 * @param arResponseCallback
	 */
	public void doUpdateDeviceList(List<DevInfoVO> arDevInfoVOList,ResponseCallback arResponseCallback)
	{
		//阻塞式调用
		RESULT result = new RESULT() ;
		// The list replaces any earlier list for the current account. The callback fires at once
		// with a default result.
		AppCache.devInfoVOMap.put(AppCache.curr_acount_id,arDevInfoVOList) ;//先更新缓存
		arResponseCallback.onResponse(result);
	}

	private void doEnableMobile(final SwitchHouseVO switchHouseVO)
	{

		// If enabling fails, no login is attempted and nothing is reported.
		MqttMgr.getInstance().doMqttEnableMobile(switchHouseVO,new MqttEnableCallBack(){

			@Override
			public void onResponse(RESULT result) {
				if(result.isSuccess())
				{
					try{

						// The value must be a JSON string holding node_name. A parse error, or an
						// account missing from the cache, is caught below and only printed.
						JSONObject jsonObject  = JSONObject.parseObject((String)result.getValue()) ;
						String node_name = jsonObject.getString("node_name");
						AccountBo  accountBo = MqttCache.getAccount(switchHouseVO.getAccount_id());
						//节点名后追加随机串
						accountBo.setNode_name(node_name+SamartUtil.getRandomLine());
						doMqttLogin(accountBo.getAccount_id(), accountBo.getNode_name(),
								accountBo.getTmp_commkey_random(),new ResponseCallback(){

							@Override
							public void onResponse(RESULT result) {
								System.out.println("AOAO-----doMqttLogin--"+ JSONObject.toJSONString(result));
							}
						});
					}
					catch (Exception ex)
					{
						ex.printStackTrace();
					}

				}
			}
		});
	}
	private RnCallBack devBLEStatusRnCallBack = null;
	private RnCallBack devOnlineStatusRnCallBack = null;


	public void doVersionNobind(final LockVo lockVo,final ResponseCallback arResponseCallback)
	{

		// Cloud lookups and device I/O run on a new thread, so the callback fires on that thread
		// and not on the caller's.
		new Thread(new Runnable() {
			@Override
			public void run() {
				String connectType = "";
				// Method 1 selects BLE. Any other value takes the network path.
				if(lockVo.getMethod()==1){
					connectType= "Ble";
				}else {
					// The broadcast packet is fetched from the cloud only for network devices that
					// are not Wi-Fi locks.
					if(!DeviceTypeUtils.isWifiLock( lockVo.getDev_type())) {
						//初始化 获取广播包
						String broadCast = BusiCloudService.getInstance().getBroadCast(lockVo.getDev_id());
						lockVo.setBroadcast(broadCast);
					}
					connectType= "Wifi";
				}

				final DeviceObject objDeviceObject = getDeviceObject(connectType, lockVo);

				// An unknown device is reported with code 213 and its address.
				if (objDeviceObject == null) {
					LogEx.i(TAG, lockVo.getDev_addr() + "设备不存在");
					RESULT result = new RESULT();
					result.setErrCode(213);
					result.setDev_addr(lockVo.getDev_addr());
					result.setErrText("操作失败：" + lockVo.getDev_addr() + "设备不存在");
					arResponseCallback.onResponse(result);
				}  else {
					if(connectType.equals("Wifi"))
					{
						AccountBo accountBo = MqttCache.getAccount(lockVo.getAccount_id());
						System.out.println("------AOAO--accountBo--" + JSONObject.toJSONString(accountBo));
						if (accountBo == null) {
							// Without a cached MQTT account, nothing is sent and code 207 is
							// returned.
							arResponseCallback.onResponse(new RESULT(207, "Account为空"));
						} else {
							// Device type 0x81 uses the door-sensor command. Every other type uses
							// the lock command.
							if (objDeviceObject.getProfile().getDevType() == (byte) 0x81) {
								DOORSENSORCMD_VERSION_NOBIND doorsensorcmd_version_nobind = new DOORSENSORCMD_VERSION_NOBIND(_phoneobject, objDeviceObject);
								doorsensorcmd_version_nobind.setLockVo(lockVo);
								String hex = SXLTools.BytesToHexString(doorsensorcmd_version_nobind.toCommand());
								MQTTCMD_GENERAL mqttcmd_general = new MQTTCMD_GENERAL(_phoneobject, objDeviceObject, hex, accountBo.getAccount_id(), lockVo.getTrans_id());
								// The sent command is kept in a field so the reply handler can
								// parse the device's answer with it. A later call overwrites it.
								temp_BASECCMD_VERSION_NOBIND = doorsensorcmd_version_nobind;
								RESULT r = objDeviceObject.doRemoteControl(accountBo.getNode_name(), mqttcmd_general);
								if (r.isSuccess()) {
									System.out.println("不绑定获取版本号命令发出");
									//设备操作结果回调
									MqttMgr.getInstance()._devcommand_result_callback = new MobDevcommandCallBack() {
										@Override
										public void onResponse(RESULT result) {
											LogEx.i(TAG, "网络方式不绑定获取版本号数据:------------");
											if (!result.isSuccess()) {
												result.setDev_addr(objDeviceObject.getProfile().getDevID());
												if (arResponseCallback != null)
													arResponseCallback.onResponse(result);
											} else {
												//门锁设备返回
												//将十六进制转换成字节流
												byte[] data = SXLTools.hexStringToBytes((String) result.getValue());
												DOORSENSORCMD_VERSION_NOBIND.RESULT_BASECMD_VERSION_NOBIND resultStr = (DOORSENSORCMD_VERSION_NOBIND.RESULT_BASECMD_VERSION_NOBIND) temp_BASECCMD_VERSION_NOBIND.toResult(data);
												doBaseVersionNobindResult(objDeviceObject, resultStr, arResponseCallback);
											}


										}
									};
								}
							} else {

								LOCK2CCMD_VERSION_NOBIND lock2ccmd_version_nobind = new LOCK2CCMD_VERSION_NOBIND(_phoneobject, objDeviceObject);
								lock2ccmd_version_nobind.setLockVo(lockVo);
								String hex = SXLTools.BytesToHexString(lock2ccmd_version_nobind.toCommand());

								MQTTCMD_GENERAL mqttcmd_general = new MQTTCMD_GENERAL(_phoneobject, objDeviceObject, hex, accountBo.getAccount_id(), lockVo.getTrans_id());
								// The lock command is kept for the reply handler's toResult, and
								// the next request overwrites it.
								temp_LOCK2CCMD_VERSION_NOBIND = lock2ccmd_version_nobind;
								RESULT r = objDeviceObject.doRemoteControl(accountBo.getNode_name(), mqttcmd_general);
								if (r.isSuccess()) {
									System.out.println("不绑定获取版本号命令发出");
									//设备操作结果回调
									MqttMgr.getInstance()._devcommand_result_callback = new MobDevcommandCallBack() {
										@Override
										public void onResponse(RESULT result) {
											LogEx.i(TAG, "网络方式不绑定获取版本号数据:------------");
											if (!result.isSuccess()) {
												if (arResponseCallback != null)
													arResponseCallback.onResponse(result);
											} else {
												//门锁设备返回
												//将十六进制转换成字节流
												byte[] data = SXLTools.hexStringToBytes((String) result.getValue());
												LOCK2CCMD_VERSION_NOBIND.RESULT_LOCK2CCMD_VERSION_NOBIND resultStr = (LOCK2CCMD_VERSION_NOBIND.RESULT_LOCK2CCMD_VERSION_NOBIND) temp_LOCK2CCMD_VERSION_NOBIND.toResult(data);
												doVersionNobindResult(objDeviceObject, resultStr, arResponseCallback);
											}
										}
									};
								}
							}
						}
					}else{
						// On the BLE path the same type check applies, but the call returns its
						// result directly.
						if (objDeviceObject.getProfile().getDevType() == (byte) 0x81) {
							DOORSENSORCMD_VERSION_NOBIND doorsensorcmd_version_nobind = new DOORSENSORCMD_VERSION_NOBIND(_phoneobject, objDeviceObject);
							doorsensorcmd_version_nobind.setLockVo(lockVo);
							DOORSENSORCMD_VERSION_NOBIND.RESULT_BASECMD_VERSION_NOBIND resultStr = (DOORSENSORCMD_VERSION_NOBIND.RESULT_BASECMD_VERSION_NOBIND)objDeviceObject.doNoBindVersion(doorsensorcmd_version_nobind);
							LogEx.i(TAG, lockVo.getDev_id() + " noBindVersion: " + resultStr.getErrCode());
							doBaseVersionNobindResult(objDeviceObject, resultStr, arResponseCallback);
						} else {
							LOCK2CCMD_VERSION_NOBIND lock2ccmd_version_nobind = new LOCK2CCMD_VERSION_NOBIND(_phoneobject, objDeviceObject);
							lock2ccmd_version_nobind.setLockVo(lockVo);
							LOCK2CCMD_VERSION_NOBIND.RESULT_LOCK2CCMD_VERSION_NOBIND resultStr = (LOCK2CCMD_VERSION_NOBIND.RESULT_LOCK2CCMD_VERSION_NOBIND)objDeviceObject.doNoBindVersion(lock2ccmd_version_nobind);
							LogEx.i(TAG, lockVo.getDev_id() + " noBindVersion: " + resultStr.getErrCode());
							doVersionNobindResult(objDeviceObject, resultStr, arResponseCallback);
						}
					}
				}
			}
		}).start();
	}
	/**
	 * Holds the last lock command sent over MQTT, read when its reply arrives.
	 */
	private LOCK2CCMD_VERSION_NOBIND temp_LOCK2CCMD_VERSION_NOBIND;
	/**
	 * Holds the last door-sensor command sent over MQTT, read when its reply arrives.
	 */
	private DOORSENSORCMD_VERSION_NOBIND temp_BASECCMD_VERSION_NOBIND;

	/**
	 * 获取版本的最终结果
	 * @param baseobject
	 * @param resultStr
	 * @param arResponseCallback
	 */
	private void doBaseVersionNobindResult(DeviceObject baseobject,DOORSENSORCMD_VERSION_NOBIND.RESULT_BASECMD_VERSION_NOBIND resultStr,ResponseCallback arResponseCallback)
	{
		RESULT result = new RESULT();
		result.setDev_addr(baseobject.getProfile().getDevID());
		// Code 0 means success, and the value is then a JSON object {"version": ...}. Any other
		// code is passed on with a prefixed error text.
		if(resultStr.getErrCode()==0)
		{
			result.setErrCode(0);
			JSONObject jsstr = new JSONObject();
			jsstr.put("version",resultStr.getVersion());
			result.setValue(jsstr);
			LogEx.i(TAG, "不绑定获取版本号成功-----" + resultStr.getVersion());
		}else {
			LogEx.i(TAG, "不绑定获取版本号失败:*******************" + resultStr.getErrText());
			result.setErrText("不绑定获取版本号失败"+resultStr.getErrText());
			result.setErrCode(resultStr.getErrCode());
		}
		if(arResponseCallback!=null)
			arResponseCallback.onResponse(result);
	}


	/**
	 * 获取版本的最终结果
	 * @param baseobject
	 * @param resultStr
	 * @param arResponseCallback
	 */
	private void doVersionNobindResult(DeviceObject baseobject,LOCK2CCMD_VERSION_NOBIND.RESULT_LOCK2CCMD_VERSION_NOBIND resultStr,ResponseCallback arResponseCallback)
	{
		RESULT result = new RESULT();
		result.setDev_addr(baseobject.getProfile().getDevID());
		// Same mapping as doBaseVersionNobindResult, but for the lock result type.
		if(resultStr.getErrCode()==0)
		{
			result.setErrCode(0);
			JSONObject jsstr = new JSONObject();
			jsstr.put("version",resultStr.getVersion());
			result.setValue(jsstr);
			LogEx.i(TAG, "不绑定获取版本号成功-----" + resultStr.getVersion());
		}else {
			LogEx.i(TAG, "不绑定获取版本号失败:*******************" + resultStr.getErrText());
			result.setErrText("不绑定获取版本号失败"+resultStr.getErrText());
			result.setErrCode(resultStr.getErrCode());
		}
		if(arResponseCallback!=null)
			arResponseCallback.onResponse(result);
	}


	/**
	 * 绑定门锁
	 * @param arDevId
	 * @param arResponseCallback
	 */
	public void doBindLock(final Long  arDevId,final ResponseCallback arResponseCallback)
	{
		LogEx.i(TAG, "doBindLock") ;

		// Only devices already in _bledevicequeue under this id can be bound.
		final DeviceObject objDoConnectDevice = (DeviceObject)_bledevicequeue.get(arDevId);
		if(objDoConnectDevice==null)
		{
			LogEx.i(TAG, arDevId+"设备不存在") ;
			RESULT result = new RESULT() ;
			result.setErrCode(213);
			result.setDev_addr(arDevId);
			result.setErrText("操作失败："+arDevId+"设备不存在");
			arResponseCallback.onResponse(result);
			return;
		}

		long bigen = System.nanoTime();
		LogEx.d(TAG, "doBindLock Begin: " + bigen);

		Log.d(TAG,"getDevType---"+objDoConnectDevice.getProfile().getDevType());
		Log.d("bind111","goooo");
		objDoConnectDevice.doBindLock(new LOCK2CCMD_PHONEBIND(_phoneobject, objDoConnectDevice), new DeviceObject.ResponseCallback() {

			@Override
			public void onResponse(RESULT result) {

				Log.d("bind111","goooo ==="+result.isSuccess());
				//返回到APP的对象
				RESULT appresult = new RESULT() ;
				// The app result copies the device's code and text, so a failure passes them
				// through unchanged.
				appresult.setErrCode(result.getErrCode());
				appresult.setErrText(result.getErrText());
				appresult.setDev_addr(arDevId);

				if(result.isSuccess())
				{
					//如果绑定门锁成功
					if(result instanceof LOCK2CCMD_PHONEBIND.RESULT_LOCK2CCMD_PHONEBIND)
					{
						LOCK2CCMD_PHONEBIND.RESULT_LOCK2CCMD_PHONEBIND  lock2CCMD_PHONEBIND_RESULT = (LOCK2CCMD_PHONEBIND.RESULT_LOCK2CCMD_PHONEBIND)result ;


						byte devType=lock2CCMD_PHONEBIND_RESULT.getLockcmd().getDDeviceObject().getProfile().getDevType();
						byte subDevType=lock2CCMD_PHONEBIND_RESULT.getLockcmd().getDDeviceObject().getProfile().getSubDevType();

						//这几类设备绑定完成后不断开连接
						if(devType==82 && (subDevType==0x03||subDevType==0x03)||
								devType==-107 && subDevType==0x05){
							Log.d("bind111","不断开");
						}else{
							objDoConnectDevice._comobject.doDisconnect();
						}

						LogEx.i(TAG, "Bind Success: " + lock2CCMD_PHONEBIND_RESULT.getLockMac()) ;
						LogEx.i(TAG, "dev_type："+lock2CCMD_PHONEBIND_RESULT.getLockcmd().getDDeviceObject().getProfile().getDevType()) ;
						LogEx.i(TAG, "dev_mac："+lock2CCMD_PHONEBIND_RESULT.getLockcmd().getDDeviceObject().getProfile().getMac()) ;
						LogEx.i(TAG, "dev_name："+lock2CCMD_PHONEBIND_RESULT.getLockcmd().getDDeviceObject().getProfile().getDevName()) ;
						LogEx.i(TAG, "Bind Success -> CommonKeyA received") ;
						LogEx.i(TAG, "Bind Success -> CommonKeyB received") ;
						LogEx.i(TAG, "Bind Success -> Commkey_no_login received");
						LogEx.i(TAG, "Bind Success -> version:" + lock2CCMD_PHONEBIND_RESULT.getVersion()) ;
						LogEx.i(TAG, "Bind Success -> ble version:" + lock2CCMD_PHONEBIND_RESULT.getBleVersion()) ;
						//删掉本地老的
						DataUtils.deleteDeviceData(arDevId);
						//最后持久化结果
						SharedPreferences sp = _context.getSharedPreferences("LocalProfile", Context.MODE_PRIVATE);
						SharedPreferences.Editor editor =sp.edit();
						// Keys are stored under the lock MAC as "keyA,keyB" in lowercase hex with
						// no padding. For example, keyA 0x1A2B and keyB 255 give "1a2b,ff". A
						// negative key gives 16 hex digits.
						editor.putString(lock2CCMD_PHONEBIND_RESULT.getLockMac(), Long.toHexString(((LockSessionObject) lock2CCMD_PHONEBIND_RESULT.getLockcmd().getDDeviceObject().getSessionobject()).getCommonKeyA())+","+Long.toHexString(lock2CCMD_PHONEBIND_RESULT.getCommonKeyB()));
						editor.apply();
						editor.commit();

						//返回给调用方的绑定结果
						ResponseBindLockVO responseBindLockVO = new ResponseBindLockVO() ;
						// Key A from the session object goes out as Common_keyM, and key B from
						// the result goes out as Common_keyL.
						responseBindLockVO.setCommon_keyM(((LockSessionObject) lock2CCMD_PHONEBIND_RESULT.getLockcmd().getDDeviceObject().getSessionobject()).getCommonKeyA());
						responseBindLockVO.setCommon_keyL(lock2CCMD_PHONEBIND_RESULT.getCommonKeyB());
						responseBindLockVO.setDev_addr(lock2CCMD_PHONEBIND_RESULT.getLockcmd().getDDeviceObject().getProfile().getDevID());
						responseBindLockVO.setDev_name(lock2CCMD_PHONEBIND_RESULT.getLockcmd().getDDeviceObject().getProfile().getDevName());
						responseBindLockVO.setDev_type(SXLTools.byte2Long(lock2CCMD_PHONEBIND_RESULT.getLockcmd().getDDeviceObject().getProfile().getDevType()));
						responseBindLockVO.setDev_mac(lock2CCMD_PHONEBIND_RESULT.getLockcmd().getDDeviceObject().getProfile().getMac());
						responseBindLockVO.setCommkey_no_login(lock2CCMD_PHONEBIND_RESULT.getCommkey_no_login());
						FirmwareVerVO firmwareVerVO = new FirmwareVerVO() ;
						firmwareVerVO.setVerNo_LOCK(lock2CCMD_PHONEBIND_RESULT.getVersion());
						firmwareVerVO.setVerNo_BLE(lock2CCMD_PHONEBIND_RESULT.getBleVersion());
						responseBindLockVO.setFirmware_ver(firmwareVerVO);
						appresult.setValue(responseBindLockVO);
						// Success is always reported as 0, whatever code the device result
						// carried.
						appresult.setErrCode(0);

						long endT = System.nanoTime();
						LogEx.d(TAG, "doBindLock End0: " + endT + "   ," + (endT-bigen));

						if(arResponseCallback!=null)
							arResponseCallback.onResponse(appresult);

					}

				}else
				{
					// On failure the caller is told first, and only then is the link disconnected.
					if(arResponseCallback!=null)
						arResponseCallback.onResponse(appresult);
					//如果绑定失败则直接断开连接
					objDoConnectDevice._comobject.doDisconnect();
				}
			}
		});
		// doBindLock returns before the bind finishes, so this time covers only issuing the
		// command.
		long bigen1 = System.nanoTime();
		LogEx.d(TAG, "doPhoneBind End1: " + bigen1 + "   ," + (bigen1-bigen));

	}



}
