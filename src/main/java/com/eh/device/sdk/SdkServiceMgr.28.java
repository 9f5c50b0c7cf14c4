package com.eh.device.sdk;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.eh.device.sdk.callback.RnCallBack;
import com.eh.device.sdk.devfw.DeviceObject;
import com.eh.device.sdk.devfw.actions.wifi.HUBCMD_SET_INFO;
import com.eh.device.sdk.devfw.model.vo.LockComVO;
import com.eh.device.sdk.devfw.model.vo.ReponseDevStatusVO;
import com.eh.device.sdk.devfw.results.RESULT;
import com.eh.device.sdk.devfw.util.DeviceTypeUtils;
import com.eh.device.sdk.devfw.util.LogEx;
import com.eh.device.sdk.devfw.util.StringUtil;
import com.eh.device.sdk.model.vo.wifiVo;
import com.espressif.provisioning.DeviceConnectionEvent;
import com.espressif.provisioning.ESPConstants;
import com.espressif.provisioning.ESPDevice;
import com.espressif.provisioning.ESPProvisionManager;
import com.espressif.provisioning.WiFiAccessPoint;
import com.espressif.provisioning.listeners.ProvisionListener;
import com.espressif.provisioning.listeners.ResponseListener;
import com.espressif.provisioning.listeners.WiFiScanListener;
import com.espressif.provisioning.vo.configSwitchDeviceVo;
import com.espressif.provisioning.vo.connectWiFiDeviceByBleVo;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SdkServiceMgr {
	private static String TAG = SdkServiceMgr.class.getSimpleName();


	/**
	 * The callback receives a RESULT whose error code 0 means success.
	 */
	public interface ResponseCallback {
		public void onResponse(RESULT result);
	};
	
	private RnCallBack devStatusRnCallBack = null;

	//config switch light device

	private ESPProvisionManager provisionManager;

	/***********BLE START************/
	protected HashMap<Long,ESPDevice> _bleSwitchLightdevicequeue = new HashMap<Long,ESPDevice>();
	protected Context _context = null;

	private ResponseCallback connectResponseCallback;
	private Long addr;
	private boolean isScan;




	/**
	 * An error code of 0 means the hub accepted the info. Any other code is passed on with its
	 * text.
	 */
	private void doSethubInfoResult(DeviceObject Device, HUBCMD_SET_INFO.RESUL_HUBCMD_SET_INFO ReSp, ResponseCallback responseCallback) {
		RESULT<Long> result = new RESULT<Long>();
		result.setDev_addr(Device.getProfile().getDevID());
		if(ReSp.getErrCode() == 0){
			result.setErrCode(0);
		}else{
			LogEx.i(TAG,"配网hub失败:*******************" + "errorCode:"+ReSp.getErrCode()+",errorText:"+ReSp.getErrText());
			result.setErrText("配网hub失败"+ReSp.getErrText());
			result.setErrCode(ReSp.getErrCode());
		}
		if(responseCallback!=null){
			responseCallback.onResponse(result);
		}
	}

	/**
	 * Clears the known BLE devices and starts a new BLE scan; found devices are reported to devStatusRnCallBack.
	 * */
	public void scanBle(RnCallBack devStatusRnCallBack) {
		// Registration is needed for onEvent to receive DeviceConnectionEvent, which is what
		// reports the connect result.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		provisionManager = ESPProvisionManager.getInstance(_context);

		isScan = true;
		// Only the first callback ever given is kept. Later scans report to that same callback,
		// even if they pass a different one.
		if(this.devStatusRnCallBack==null){
			this.devStatusRnCallBack = devStatusRnCallBack;
		}
		_bleSwitchLightdevicequeue.clear();
		provisionManager.scanBleNull(qrCodeScanListener);
	}


    public void connectWiFiDeviceByBle(LockComVO vo, ResponseCallback callback) {
		if(vo !=null){
			// Type 170 and 0xA5 use their own connect paths. A null vo does nothing and never
			// calls the callback.
			if(vo.getDev_type() == 170){
				connectSafelockBle(vo,callback);
			}else if(vo.getDev_type() == 0xA5){
				connectEOS(vo,callback);
			}else{
				connectDeviceByBle(vo, callback);
			}
		}

    }
	/**
	 * 连接Ble
	 */
	public void connectDeviceByBle(LockComVO vo, ResponseCallback responseCallback) {
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		// The connect result arrives later through onEvent, which reads this callback and addr.
		// Only the latest caller of this method is answered.
		connectResponseCallback = responseCallback;

		//取得设备地址
		addr = vo.getDev_addr();
		Log.d(TAG,"connectDeviceByBle:addr-----"+addr);
		provisionManager = ESPProvisionManager.getInstance(_context);
		ESPDevice device = _bleSwitchLightdevicequeue.get(addr);
		if(device !=null){
			Log.d(TAG,"connectDeviceByBle:getDeviceName-----"+device.getDeviceName());


			if (device != null) {
				device.connectBLEDevice(device.getBluetoothDevice(), device.getPrimaryServiceUuid());
			}
		}else{
			// An address not seen by the current scan answers at once with 200, and no connect is
			// attempted.
			responseCallback.onResponse(new RESULT<>(200,"找不到设备"));
		}



	}


	public void getWiFiListFromDevice(LockComVO getWIFIListByBleVo, ResponseCallback arResponseCallback) {
		Log.d(TAG, "Start Wi-Fi Scan");
		ESPDevice device = _bleSwitchLightdevicequeue.get(getWIFIListByBleVo.getDev_addr());

		if(device ==null){
			// An address unknown to the current scan fails with 231 without touching BLE.
			getWifiListResult(231,null,"device is null", getWIFIListByBleVo,arResponseCallback);
		}else{
			device.scanNetworks(new WiFiScanListener() {
				@Override
				public void onWifiListReceived(ArrayList<WiFiAccessPoint> wifiList) {
					Log.d(TAG, " get Wi-Fi scan list ===" + wifiList.size() + " ===" + JSON.toJSONString(wifiList));
					getWifiListResult(0,wifiList,"json", getWIFIListByBleVo,arResponseCallback);
				}

				@Override
				public void onWiFiScanFailed(Exception e) {
					// A failed scan also drops the BLE link, so the next request must reconnect
					// first.
					device.disconnectDevice();
					e.printStackTrace();
					Log.d(TAG, e.getMessage());

					getWifiListResult(231,null,"Exception:"+e.getMessage(), getWIFIListByBleVo,arResponseCallback);
				}
			});
		}
	}

	public void bleTest(connectWiFiDeviceByBleVo lockComVO, ResponseCallback arResponseCallback) {
		Log.d(TAG, "doStartSwtichLightBleTest----getSecurityType-----"+_bleSwitchLightdevicequeue.get(lockComVO.getDev_addr()).getSecurityType()
				+"  ,getProofOfPossession--"+_bleSwitchLightdevicequeue.get(lockComVO.getDev_addr()).getProofOfPossession()
				+"  ,getTransportType---"+_bleSwitchLightdevicequeue.get(lockComVO.getDev_addr()).getTransportType());

		JSONObject json = new JSONObject();
		json.put("switch_ctrl","2");
		byte [] sendValue = json.toJSONString().getBytes();

		ESPDevice device = _bleSwitchLightdevicequeue.get(lockComVO.getDev_addr());
		if(device ==null){

			testResult(233,"device is null :"+json.getString("RetCode"), lockComVO,arResponseCallback);
		}else{
			device.sendDataToCustomEndPoint("test-data", sendValue, new ResponseListener() {

				@Override
				public void onSuccess(byte[] returnData) {
					String s = byteToString(returnData);
					Log.d(TAG, "test返回："+s);
					JSONObject json = JSONObject.parseObject(s);
					// The device signals success with RetCode "0". Only then is the provisioning
					// manager's current device disconnected.
					if( "0".equals(json.getString("RetCode"))){ //成功
						testResult(0,"test success ", lockComVO,arResponseCallback);
						closeConfigBle();

					}else{
						Log.d(TAG, "test返回：");
						testResult(233,"test failed RetCode:"+json.getString("RetCode"), lockComVO,arResponseCallback);
					}
				}

				@Override
				public void onFailure(Exception e) {
					Log.d(TAG, "test返回："+e);
					testResult(233,"test failed Exception:"+e.getMessage(), lockComVO,arResponseCallback);

				}
			});
		}





	}


	/**
	 * Start Provision Device Test.
	 *
	 */
	public void doStartSwtichLightBleTest(connectWiFiDeviceByBleVo connectWiFiDeviceByBleVo, ResponseCallback arResponseCallback) {
		LockComVO lockComVO = new LockComVO();
		lockComVO.setDev_addr(connectWiFiDeviceByBleVo.getDev_addr());
		lockComVO.setDev_type(connectWiFiDeviceByBleVo.getDev_type());
		lockComVO.setDev_sub_type(connectWiFiDeviceByBleVo.getDev_sub_type());
		lockComVO.setDev_id(connectWiFiDeviceByBleVo.getDev_addr());
		// The test frame is sent only after the BLE connect succeeds. A failed connect result is
		// passed straight to the caller.
		connectDeviceByBle(lockComVO, new ResponseCallback() {
			@Override
			public void onResponse(RESULT data) {
				Log.d(TAG,"连接返回返回："+JSONObject.toJSONString(data));
				if(data.isSuccess()){
					bleTest(connectWiFiDeviceByBleVo,arResponseCallback);
				}else{
					arResponseCallback.onResponse(data);
				}
			}
		});


	}


	/**
	 * Sends the switch parameters to the device, then starts provisioning of the device.
	 *
	 */
	public void configSwitchDevice(configSwitchDeviceVo parameters, ResponseCallback arResponseCallback ) {
		// All parameters travel as one JSON string in a single sendParameters call.
		JSONObject json = new JSONObject();
		json.put("Para_MqttUrl",parameters.getMqtt_addr());
        json.put("Para_MqttPort",parameters.getMqtt_port());
        json.put("Para_MqttAccount",parameters.getMqtt_user());
        json.put("Para_MqttPwd",parameters.getMqtt_pass());
        json.put("Para_CloudID",parameters.getClient_id());
        json.put("Para_CloudKey",parameters.getTmp_commkey_random());
        json.put("Para_LanID",parameters.getNet_id());

		// The device is looked up by the address from the last connectDeviceByBle call, not by
		// parameters.getDev_addr(). doProvisioning uses the latter, so both must name the same
		// device.
		ESPDevice device = _bleSwitchLightdevicequeue.get(addr);

		if(device ==null){
			configResult(234,"set parameters failed device is null",parameters,arResponseCallback);
		}else{
			device.sendParameters(json.toJSONString(), new ResponseListener() {

				@Override
				public void onSuccess(byte[] returnData) {
					String s = byteToString(returnData);
					Log.d(TAG, "设置参数返回："+s);
					JSONObject jsonObject = JSONObject.parseObject(s);
					// Wi-Fi provisioning starts only after the device accepts the parameters with
					// RetCode "0". Any other reply disconnects and answers 234.
					if( "0".equals(jsonObject.getString("RetCode"))){ //成功
						doProvisioning( parameters,arResponseCallback);
					}else{
						device.disconnectDevice();
						Log.d(TAG, "设置参数失败");
						configResult(234,"set parameters failed RetCode:"+jsonObject.getString("RetCode"),parameters,arResponseCallback);
					}
				}

				@Override
				public void onFailure(Exception e) {
					device.disconnectDevice();
					Log.d(TAG, "设置参数返回："+e);
					configResult(234,"set parameters failed Exception:"+e.getMessage(),parameters,arResponseCallback);
				}
			});
		}


	}

	/**
	 * This closes the device held by the provision manager, which is not necessarily an entry in
	 * the map.
	 */
	private void closeConfigBle() {
		if(provisionManager.getEspDevice()!=null){
			provisionManager.getEspDevice().disconnectDevice();
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	private void unregisterEventBus(){
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
	}
	
	
	/**
	 * 解析扫描到的设备名称，记录新设备并回调设备信息
	 * @param argExportDevice
	 */
	private void returnResponseSwitchLightStatusVO(ESPDevice argExportDevice){

		String deviceName = argExportDevice.getDeviceName();

		ReponseDevStatusVO mReponseDevStatusVO = new ReponseDevStatusVO();
		mReponseDevStatusVO.setDev_name(deviceName); //设置蓝牙名称
		mReponseDevStatusVO.setBind_status("1");//是否绑定
		if (deviceName != null && deviceName.length() > 10) {
			long mdevaddr;
			long devType;
			long devSubType;
			try {
				// Fixed positions in the scanned name give the address (index 11 to end), type
				// (5-7) and subtype (9). For example, "ABCDE170-1-12345" gives type 170, subtype 1
				// and address 12345. A name of exactly 11 characters leaves an empty address
				// string, which fails to parse and drops the device.
				mdevaddr = Long.parseLong(deviceName.substring(11, deviceName.length()));
				devType = Long.parseLong(deviceName.substring(5, 8));
				devSubType = Long.parseLong(deviceName.substring(9, 10));
			} catch (NumberFormatException e) {
				Log.d(TAG, "Ignoring device with unrecognised name: " + deviceName);
				return;
			}
			mReponseDevStatusVO.setDev_type(devType);
			mReponseDevStatusVO.setDev_sub_type(devSubType);
			mReponseDevStatusVO.setDev_addr(mdevaddr);
			mReponseDevStatusVO.setBluetooth_signal(String.valueOf(argExportDevice.getWifiDevice().getRssi()));
			Log.d(TAG, "Device detected" + JSONObject.toJSONString(mReponseDevStatusVO));
			// Only the first sighting of an address is stored and reported, so repeated
			// advertisements during one scan do not repeat the callback. scanBle clears the map so
			// a new scan reports every device again.
			if (!_bleSwitchLightdevicequeue.containsKey(mdevaddr)) {
				if (_bleSwitchLightdevicequeue.get(mdevaddr) == null) {
					_bleSwitchLightdevicequeue.put(mdevaddr, argExportDevice);
				}
				RnCallBack devStatusRnCallBack = this.devStatusRnCallBack;
				if (devStatusRnCallBack != null) {
					devStatusRnCallBack.onResponse(new RESULT<>(mReponseDevStatusVO));
				}
			}
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(DeviceConnectionEvent event) {
		Log.d(TAG, "On Device Connection Event RECEIVED : " + (int) event.getEventType());
		short eventType = event.getEventType();
		// 1: connected, 2: connection failed, 3: disconnected
		if (eventType == 1) {
			Log.d(TAG, "Device Connected Event Received");
			connectResult(0, "Device Connected Event Received");
			unregisterEventBus();
		} else if (eventType == 2) {
			Log.d(TAG, "Device Connected Failed Event Received");
			connectResult(230, "Device Connected Failed Event Received");
			unregisterEventBus();
		} else if (eventType == 3) {
			Log.d(TAG, "Device Disconnected Event Received");
			unregisterEventBus();
			closeConfigBle();
		}
	}

	/**
	 * 截取到第一个0字节为止，按GBK解码
	 */
	private String byteToString(byte[] returnData) {
		// Data is cut at the first zero byte and decoded as GBK. For example, {0x7B, 0x7D, 0x00,
		// 0x41} gives "{}". An array with no zero byte is decoded whole, and an empty one gives
		// "".
		int length = returnData.length;
		for (int i = 0; i < returnData.length; i++) {
			if (returnData[i] == 0) {
				length = i;
				break;
			}
		}
		byte[] data = new byte[length];
		Arrays.fill(data, (byte) 0);
		System.arraycopy(returnData, 0, data, 0, length);
		try {
			return new String(data, "GBK");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return "";
		}
	}

	public void doBleDisconnectDevice(LockComVO vo, ResponseCallback callback) {
		Log.i("DevTrace", "deviceVo:" + vo.getDev_type());
		RESULT result = new RESULT<>();
		// Order matters here. Type 170 is taken before isSupprotProvisionDevice is asked, and 0xA5
		// is reached only if that check rejects it. Every other type is handed to doCloseUpgrade
		// with the caller's callback.
		if (vo.getDev_type() == 170) {
			disconnectedSafeLock();
			result.setErrCode(0);
			result.setDev_addr(vo.getDev_addr());
			callback.onResponse(result);
		} else if (DeviceTypeUtils.isSupprotProvisionDevice(vo.getDev_type())) {
			disConnectESPDevice(vo);
			result.setErrCode(0);
			result.setDev_addr(vo.getDev_addr());
			callback.onResponse(result);
		} else if (vo.getDev_type() == 0xA5) {
			disconnectedEOS();
			result.setErrCode(0);
			result.setDev_addr(vo.getDev_addr());
			callback.onResponse(result);
		} else {
			doCloseUpgrade(vo, callback);
		}
	}

	/**
	 * An address missing from the map is silently ignored. The caller is still told 0.
	 */
	private void disConnectESPDevice(LockComVO vo) {
		Log.d("DevTrace", "device--getDev_addr-----" + vo.getDev_addr());
		Log.d("DevTrace", "device--getDev_addr111-----" + _bleSwitchLightdevicequeue.size());
		ESPDevice device = _bleSwitchLightdevicequeue.get(vo.getDev_addr());
		Log.d("DevTrace", "device---" + device);
		if (device != null) {
			Log.d("DevTrace", "getDeviceName---" + device.getDeviceName());
			device.disconnectDevice();
		}
	}

	private void doProvisioning(configSwitchDeviceVo parameters, ResponseCallback arResponseCallback) {
		ESPDevice device = _bleSwitchLightdevicequeue.get(parameters.getDev_addr());
		if (device == null) {
			// Error codes on this path: 234 for parameters, 235 for the session, 236 for Wi-Fi
			// credentials, 237 for authentication, 238 for a missing network, and 239 for other
			// failures.
			configResult(239, "device is null.", parameters, arResponseCallback);
			return;
		}
		device.provision(parameters.getSsid(), parameters.getPassword(), new ProvisionListener() {
			@Override
			public void createSessionFailed(Exception e) {
				device.disconnectDevice();
				Log.d(TAG, "Failed to create session.");
				configResult(235, "Failed to create session.", parameters, arResponseCallback);
			}

			// wifiConfigSent and wifiConfigApplied only log progress. The caller is answered only
			// on final success or a failure.
			@Override
			public void wifiConfigSent() {
				Log.d(TAG, "send Wi-Fi成功");
			}

			@Override
			public void wifiConfigFailed(Exception e) {
				device.disconnectDevice();
				Log.d(TAG, "Failed to send Wi-Fi credentials");
				configResult(236, "Failed to send Wi-Fi credentials.", parameters, arResponseCallback);
			}

			@Override
			public void wifiConfigApplied() {
				Log.d(TAG, "apply Wi-Fi成功");
			}

			@Override
			public void wifiConfigApplyFailed(Exception e) {
				device.disconnectDevice();
				Log.d(TAG, "Failed to apply Wi-Fi credentials");
				configResult(236, "Failed to apply Wi-Fi credentials.", parameters, arResponseCallback);
			}

			@Override
			public void provisioningFailedFromDevice(ESPConstants.ProvisionFailureReason failureReason) {
				// AUTH_FAILED keeps the link open, while the other reasons disconnect.
				// DEVICE_DISCONNECTED deliberately shares UNKNOWN's handling and code 239. Any
				// other reason answers nothing.
				switch (failureReason) {
					case AUTH_FAILED:
						Log.d(TAG, "Wi-Fi Authentication failed.");
						configResult(237, "Wi-Fi Authentication failed.", parameters, arResponseCallback);
						break;
					case NETWORK_NOT_FOUND:
						device.disconnectDevice();
						Log.d(TAG, "Network not found");
						configResult(238, "Network not found.", parameters, arResponseCallback);
						break;
					case DEVICE_DISCONNECTED:
						Log.d(TAG, "provisioningFailedFromDevice Failed to provisioning device DEVICE_DISCONNECTED");
						// fall through
					case UNKNOWN:
						device.disconnectDevice();
						Log.d(TAG, "provisioningFailedFromDevice Failed to provisioning device UNKNOWN");
						configResult(239, "Failed to provisioning device.", parameters, arResponseCallback);
						break;
					default:
						break;
				}
			}

			@Override
			public void deviceProvisioningSuccess() {
				// The link is closed after success as well as after failure, so a further call
				// must connect again.
				device.disconnectDevice();
				Log.d(TAG, "蓝牙配网成功");
				configResult(0, "", parameters, arResponseCallback);
			}

			@Override
			public void onProvisioningFailed(Exception e) {
				device.disconnectDevice();
				Log.d(TAG, "onProvisioningFailed  Failed to provisioning device");
				configResult(239, "Failed to provisioning device.", parameters, arResponseCallback);
			}
		});
	}

	/**
	 * The address comes from the addr field, which belongs to the most recent connectDeviceByBle
	 * call.
	 */
	private void connectResult(int errCode, String errText) {
		RESULT result = new RESULT<>();
		result.setDev_addr(addr);
		if (errCode == 0) {
			result.setErrCode(0);
		} else {
			LogEx.i(TAG, "连接设备失败:*******************" + errText);
			result.setErrText(errText);
			result.setErrCode(errCode);
		}
		ResponseCallback connectResponseCallback = this.connectResponseCallback;
		if (connectResponseCallback != null) {
			connectResponseCallback.onResponse(result);
		}
	}

	private void getWifiListResult(int errCode, ArrayList<WiFiAccessPoint> wifiList, String errText, LockComVO vo,
			ResponseCallback callback) {
		RESULT result = new RESULT<>();
		result.setDev_addr(vo.getDev_addr());
		if (errCode == 0) {
			List wifiVoList = new ArrayList<>();
			result.setErrCode(0);
			for (int i = 0; i < wifiList.size(); i++) {
				// Access points with an empty name are dropped. RSSI is passed on as a string.
				if (!StringUtil.isEmptyString(wifiList.get(i).getWifiName())) {
					wifiVo wifi = new wifiVo();
					wifi.setWifiName(wifiList.get(i).getWifiName());
					wifi.setWifiRssi(String.valueOf(wifiList.get(i).getRssi()));
					wifiVoList.add(wifi);
				}
			}
			result.setValue(wifiVoList);
		} else {
			LogEx.i(TAG, "获取wifi列表失败:*******************" + errText);
			result.setErrText(errText);
			result.setErrCode(errCode);
		}
		if (callback != null) {
			callback.onResponse(result);
		}
	}

	private void testResult(int errCode, String errText, connectWiFiDeviceByBleVo vo, ResponseCallback callback) {
		RESULT result = new RESULT<>();
		result.setDev_addr(vo.getDev_addr());
		if (errCode == 0) {
			result.setErrCode(0);
		} else {
			LogEx.i(TAG, "蓝牙设备配网失败:*******************" + errText);
			result.setErrText(errText);
			result.setErrCode(errCode);
		}
		if (callback != null) {
			callback.onResponse(result);
		}
	}

	private void configResult(int errCode, String errText, configSwitchDeviceVo vo, ResponseCallback callback) {
		RESULT result = new RESULT<>();
		result.setDev_addr(vo.getDev_addr());
		if (errCode == 0) {
			result.setErrCode(0);
		} else {
			LogEx.i(TAG, "蓝牙设备配网失败:*******************" + errText);
			result.setErrText(errText);
			result.setErrCode(errCode);
		}
		if (callback != null) {
			callback.onResponse(result);
		}
	}
}
