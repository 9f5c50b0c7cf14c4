package com.eh.device.sdk;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import com.alibaba.fastjson.JSONObject;
import com.belberen.da16600.ConfigDa16600DeviceVo;
import com.belberen.da16600.Da16600BleSdk;
import com.belberen.da16600.Da16600Callback;
import com.belberen.tcpsdk.tcp.TCPMgr;
import com.eh.device.sdk.callback.MobDevcommandCallBack;
import com.eh.device.sdk.devfw.DeviceObject;
import com.eh.device.sdk.devfw.actions.lock2c.LOCK2CCMD_SIGNIN;
import com.eh.device.sdk.devfw.actions.lock2c.LOCK2CCMD_SYCTIME;
import com.eh.device.sdk.devfw.cache.AppCache;
import com.eh.device.sdk.devfw.model.vo.CentralVo;
import com.eh.device.sdk.devfw.model.vo.LockComVO;
import com.eh.device.sdk.devfw.model.vo.SycTimeVo;
import com.eh.device.sdk.devfw.phone.PhoneObject;
import com.eh.device.sdk.devfw.results.RESULT;
import com.eh.device.sdk.devfw.util.LogEx;
import com.eh.device.sdk.devfw.util.SXLTools;
import com.eh.device.sdk.device.touch.actions.TOUCHCMD_SIGNIN;
import com.eh.device.sdk.model.vo.wifiVo;
import com.eh.device.sdk.mqtt.MqttCache;
import com.eh.device.sdk.mqtt.MqttMgr;
import com.eh.device.sdk.mqtt.actions.MQTTCMD_CENTRAL;
import com.eh.device.sdk.mqtt.bo.AccountBo;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import org.json.JSONException;

public class SdkServiceMgr {
	private static String TAG = "SdkServiceMgr";

	protected Context _context = null;

	private PhoneObject _phoneobject;
	Da16600BleSdk _da16600BleSdk;

	ResponseCallback sendStateResponseCallback;

	public void connectEOS(final LockComVO vo, final ResponseCallback arResponseCallback) {
		Log.d("AOAO", "getDev_mac------" + vo.getDev_mac());
		// If the MAC is already connected, success is reported at once and no callback is
		// registered.
		if (_da16600BleSdk != null && _da16600BleSdk.isConnect(vo.getDev_mac())) {
			RESULT r = new RESULT();
			arResponseCallback.onResponse(r);
		} else {
			// The SDK instance is fetched and given a context only on first use. Later calls reuse
			// it.
			if (_da16600BleSdk == null) {
				_da16600BleSdk = Da16600BleSdk.getInstance();
				_da16600BleSdk.setContext(_context);

			}
			_da16600BleSdk.init();
			// setDa16600Callback replaces whatever callback was set before. connectEOS, configEOS
			// and getEOSWifiList each install their own, so only the latest caller gets events.
			// Run them one at a time.
			_da16600BleSdk.setDa16600Callback(new Da16600Callback() {
				@Override
				public void onConnectSucces() {
					super.onConnectSucces();
					RESULT r = new RESULT();
					arResponseCallback.onResponse(r);
				}

				@Override
				public void onDisConnect(String reason) {
					super.onDisConnect(reason);
					RESULT r = new RESULT();
					r.setErrCode(201);
					r.setErrText(reason);
					arResponseCallback.onResponse(r);
				}
			});
			_da16600BleSdk.connectDevice(vo.getDev_mac());
		}

	}

	public void configEOS(ConfigDa16600DeviceVo param, final ResponseCallback arResponseCallback) {
		// 205 is returned when connectEOS has never created the SDK instance.
		if (_da16600BleSdk == null) {
			RESULT r = new RESULT();
			r.setErrCode(205);
			arResponseCallback.onResponse(r);
			return;
		}
		_da16600BleSdk.setDa16600Callback(new Da16600Callback() {
			@Override
			public void onConfigSucces() {
				super.onConfigSucces();
				RESULT r = new RESULT();
				arResponseCallback.onResponse(r);
			}

			@Override
			public void onConfigFailed(int resultCode) {
				super.onConfigFailed(resultCode);
				Log.d("AOAO", "onConfigFailed---resultCode:" + resultCode);
				RESULT r = new RESULT();
				// Codes not listed below are passed through unchanged.
				r.setErrCode(resultCode);
				// map the BLE SDK's failure codes to the SDK's own error codes
				switch (resultCode) {
				case 1:
					r.setErrCode(245);

					break;
				case 2:
					r.setErrCode(246);

					break;
				case 3:
					r.setErrCode(251);

					break;
				case 103:
					r.setErrCode(248);

					break;
				case 105:
					r.setErrCode(249);
					break;
				case 255:
					r.setErrCode(247);

					break;
				case 209:
					r.setErrCode(250);
					break;

				default:
					break;
				}

				arResponseCallback.onResponse(r);
			}

		});
		_da16600BleSdk.config(param);

	}

	public void getEOSWifiList(final ResponseCallback arResponseCallback) {
		if (_da16600BleSdk == null) {
			RESULT r = new RESULT();
			r.setErrCode(205);
			arResponseCallback.onResponse(r);
			return;
		}
		_da16600BleSdk.setDa16600Callback(new Da16600Callback() {
			@Override
			public void onGetWifiListFailed(int resultCode) {
				super.onGetWifiListFailed(resultCode);
				Log.d("AOAO", "onGetWifiListFailed:" + resultCode);
				if (arResponseCallback != null) {
					RESULT r = new RESULT();
					// 226 is passed through as is. Every other failure becomes 231, the same code
					// used for unparsable JSON.
					if (resultCode == 226) {
						r.setErrCode(226);
					} else {
						r.setErrCode(231);
					}
					r.setValue(null);

					arResponseCallback.onResponse(r);
				}

			}

			@Override
			public void onGetWifiList(String wifiList) {
				Log.d("AOAO", "wifiList:" + wifiList);
				super.onGetWifiList(wifiList);
				List<wifiVo> itWifiList = new ArrayList<>();
				List<wifiVo> inWifiList = new ArrayList<>();
				try {
					org.json.JSONArray array = new org.json.JSONArray(wifiList);
					for (int i = 0; i < array.length(); i++) {
						org.json.JSONObject obj = array.getJSONObject(i);
						// getString and getInt throw JSONException when a key is missing. One bad
						// entry therefore fails the whole list with 231 instead of being skipped.
						String ssid = obj.getString("SSID");
						Integer security_type = obj.getInt("security_type");
						Integer signal_strength = obj.getInt("signal_strength");
						if (ssid != null && security_type != null && signal_strength != null) {
							wifiVo wVo = new wifiVo();
							wVo.setWifiName(ssid);
							wVo.setSecurity_type(security_type);
							wVo.setWifiRssi("" + signal_strength);
							itWifiList.add(wVo);
						}
					}
					// strongest signal first
					Collections.sort(itWifiList, new Comparator<wifiVo>() {
						@Override
						public int compare(wifiVo lhs, wifiVo rhs) {
							// Sorts in descending order, e.g. -40 comes before -70. The RSSI is
							// kept as a string, so it is parsed again on every comparison.
							return Integer.parseInt(rhs.getWifiRssi()) - Integer.parseInt(lhs.getWifiRssi());
						}
					});
					// keep only the first (strongest) entry per SSID
					for (wifiVo it : itWifiList) {
						boolean isHave = false;
						for (wifiVo ivo : inWifiList) {
							if (ivo.getWifiName().equals(it.getWifiName())) {
								isHave = true;
								break;
							}
						}
						if (!isHave) {
							inWifiList.add(it);
						}
					}

					if (arResponseCallback != null) {
						RESULT r = new RESULT();
						r.setErrCode(0);
						r.setValue(inWifiList);
						arResponseCallback.onResponse(r);
					}

				} catch (JSONException e) {
					e.printStackTrace();
					if (arResponseCallback != null) {
						RESULT r = new RESULT();
						r.setErrCode(231);
						r.setValue(null);
						arResponseCallback.onResponse(r);
					}
				}

			}

		});
		_da16600BleSdk.getWifiList();
	}

	public void doStartTCPServer(final ResponseCallback tcpResponseCallback, final ResponseCallback 设备状态上报Callback) {
		TCPMgr.getInstance().setContext(_context);
		// Handler() with no Looper binds to the calling thread's Looper, so this method must run
		// on a thread that has one, such as the main thread.
		TCPMgr.getInstance().startServer(new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				Log.d(TAG, "收到的设备数据type:" + msg.what + "  ;内容:" + msg.obj);
				switch (msg.what) {
				// Replies 207 and 208 go to the last sender and clear the slot, so each send is
				// answered at most once. 208 is passed on as an error code.
				case 207:
					if (sendStateResponseCallback != null) {
						RESULT r = new RESULT();
						r.setValue(msg.obj);
						sendStateResponseCallback.onResponse(r);
						sendStateResponseCallback = null;
					}

					break;
				case 208:
					if (sendStateResponseCallback != null) {
						RESULT r = new RESULT();
						r.setErrCode(208);
						r.setValue(msg.obj);
						sendStateResponseCallback.onResponse(r);
						sendStateResponseCallback = null;
					}
					break;
				case 1:
					if (设备状态上报Callback != null) {
						if (0 != AppCache.env_time) {
							// Only a type-1 message that arrives more than 10 minutes (1000 * 60 *
							// 10 = 600000 ms) after the last report is passed on. Skipped messages
							// do not move the window, because env_time changes only in reportData.
							if (System.currentTimeMillis() - AppCache.env_time > 1000 * 60 * 10) { // 如果间隔大于10分钟，上报数据
								reportData(设备状态上报Callback, msg);
							} else {
								Log.d(TAG, "不到10分钟，不上报");
							}
						} else { // 如果第一条数据直接过
							reportData(设备状态上报Callback, msg);
						}
					}
					break;
				// Messages 103 and 105 do not clear tcpResponseCallback, so it receives every such
				// message for the life of the server.
				case 103:
				case 105:
					if (tcpResponseCallback != null) {
						RESULT r = new RESULT();
						r.setValue(msg.obj);
						tcpResponseCallback.onResponse(r);
					}
					break;

				default:
					break;
				}
			}
		}, Constant.serverPort);
	}

	private void reportData(ResponseCallback 设备状态上报Callback, Message msg) {
		// The time is stored before parsing. A payload that fails to parse still counts as a
		// report and starts a new 10-minute window, and the callback still fires, with no value
		// set.
		AppCache.env_time = System.currentTimeMillis(); // 上报时才更新时间
		RESULT r = new RESULT();
		try {
			r.setValue(JSONObject.parseObject(msg.obj.toString()));
		} catch (Exception e) {
			Log.d(TAG, "数据异常:" + e.getMessage());
		}
		设备状态上报Callback.onResponse(r);
	}

	public void doStopTCPServer() {
		TCPMgr.getInstance().stopService();
	}

	public void sendDataToTCPClient(String ID, String data, ResponseCallback arResponseCallback) {
		Log.i("AOAO", "发送数据===" + ID + ";  data;;;;" + data);
		// There is one pending-reply slot. A second send before the device answers replaces the
		// first caller's callback, and that caller then gets no reply.
		sendStateResponseCallback = arResponseCallback;
		TCPMgr.getInstance().sendDataToDev(ID, data);
	}

	private LOCK2CCMD_SIGNIN getSignObj(DeviceObject deviceobject, final LockComVO vo) {
		byte _operobject;
		LOCK2CCMD_SIGNIN cmdsigin;

		// Method 1 maps to operobject 1. Any other value maps to 2.
		if (vo.getMethod() == 1) {
			_operobject = 1;
		} else {
			_operobject = 2;
		}

		// The device type chooses the sign-in command class. Types not listed use the standard
		// lock command.
		switch (deviceobject.getProfile().getDevType()) {
		case -107:// D8
			LogEx.i(TAG, vo.getDev_addr() + " is D8");
			if (vo.getDev_sub_type() == 5) {// D8 of the D50 series
				LogEx.i(TAG, vo.getDev_addr() + " is D8_D50");
				cmdsigin = new TOUCHCMD_SIGNIN(_phoneobject, deviceobject);
			} else {
				cmdsigin = new LOCK2CCMD_SIGNIN(_phoneobject, deviceobject);
			}
			break;
		case -111:
			LogEx.i(TAG, vo.getDev_addr() + " is Touch");
			cmdsigin = new TOUCHCMD_SIGNIN(_phoneobject, deviceobject);
			break;
		default:
			LogEx.i(TAG, vo.getDev_addr() + " is standard");
			cmdsigin = new LOCK2CCMD_SIGNIN(_phoneobject, deviceobject);
		}

		cmdsigin.set_operobject(_operobject);

		return cmdsigin;

	}

	public void doSycTime(final SycTimeVo sycTimeVo, final ResponseCallback arResponseCallback) {
		// The work runs on a new thread, so arResponseCallback is called on that thread, not the
		// caller's.
		new Thread(new Runnable() {
			@Override
			public void run() {
				DeviceObject deviceobject = getDeviceObject("Ble", sycTimeVo);
				if (deviceobject == null) {
					LogEx.i(TAG, sycTimeVo.getDev_addr() + "设备不存在");
					RESULT r = new RESULT();
					r.setErrCode(213);
					r.setDev_addr(sycTimeVo.getDev_addr());
					r.setErrText("操作失败：" + sycTimeVo.getDev_addr() + "设备不存在");
					arResponseCallback.onResponse(r);
					return;
				}

				LOCK2CCMD_SYCTIME sycTimecmd = new LOCK2CCMD_SYCTIME(_phoneobject, deviceobject);
				SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				try {
					// If the date does not match "yyyy-MM-dd HH:mm:ss", the parse error is only
					// logged and the command is still sent without a date set.
					sycTimecmd.setDate(simpleDateFormat.parse(sycTimeVo.getDate()));
				} catch (ParseException e) {
					e.printStackTrace();
				}
				sycTimecmd.setDevAddr(sycTimeVo.getDev_addr());

				LOCK2CCMD_SYCTIME.RESULT_LOCK2CCMD_SYCTIME cmdresult = (LOCK2CCMD_SYCTIME.RESULT_LOCK2CCMD_SYCTIME) deviceobject.doSycTime(sycTimecmd);

				doSycTimeResult(deviceobject, cmdresult, arResponseCallback);

			}
		}).start();
	}

	private void doSycTimeResult(DeviceObject deviceobject, LOCK2CCMD_SYCTIME.RESULT_LOCK2CCMD_SYCTIME cmdresult, ResponseCallback arResponseCallback) {
		RESULT r = new RESULT();
		r.setDev_addr(deviceobject.getProfile().getDevID());
		if (cmdresult.getErrCode() == 0) {
			r.setErrCode(0);
			LogEx.i(TAG, "同步时间成功-----");
		} else {
			LogEx.i(TAG, "同步时间失败:*******************" + cmdresult.getErrText());

			r.setErrText("同步时间失败" + cmdresult.getErrText());
			r.setErrCode(cmdresult.getErrCode());

		}
		if (arResponseCallback != null) {
			arResponseCallback.onResponse(r);
		}
	}

	private String convertQec(String param_dev_status_Temp) {

		DecimalFormat df = new DecimalFormat("0.00");
		// Divides by 20 and rounds to two decimals, e.g. "57" gives "2.85". A non-numeric string
		// throws NumberFormatException.
		return df.format(Double.valueOf(param_dev_status_Temp) / 20.0);

	}

	public interface ResponseCallback {
		public void onResponse(RESULT result);
	}

	public interface ResponseStatueCallback {
		public void onResponse(boolean result);
	}

	public void openLocationPerimissionStartBle() {

	}

	public void doSetCentralEnv(CentralVo vo, ResponseCallback cmdCallBack) {
		Log.i("AOAO", "传入的是什么数据===" + JSONObject.toJSONString(vo));
		AppCache.isCentral = true;
		AppCache.nodeName = vo.getNode_name();
		AccountBo bo = new AccountBo();
		bo.setAccount_id(vo.getAccount_id());
		bo.setNode_name(vo.getNode_name());
		bo.setCommonkey(vo.getComm_key());
		MqttCache.addAccount(bo);
		// Both MQTT central callbacks are replaced on each call, so only the most recent
		// environment's handlers stay active.
		MqttMgr.getInstance()._centralcallback = new MobDevcommandCallBack() {
			@Override
			public void onResponse(RESULT result) {
				System.out.println("AOAO-----_wifi_state_callback--" + JSONObject.toJSONString(result));
				LockComVO vo = new LockComVO();
				// The value fields are read before the success check. On failure the request is
				// resent with an empty param_data, using FuncName from the reply.
				JSONObject value = (JSONObject) result.getValue();
				vo.setAccount_id(value.getLong("AccountID"));
				vo.setDev_type(value.getIntValue("DevType"));
				vo.setDev_sub_type(value.getIntValue("SubDevType"));
				vo.setFunction_name(value.getString("FuncName"));
				if (result.isSuccess()) {
					if (cmdCallBack != null) {
						cmdCallBack.onResponse(result);
					}
				} else {
					vo.setRetCode(result.getErrCode());
					doWifiRandomError(vo);
				}

			}

		};
		MqttMgr.getInstance()._centralRandomcallback = new MobDevcommandCallBack() { // 随机数下发
			@Override
			public void onResponse(RESULT result) {
				System.out.println("AOAO-----_centralRandomcallback--" + JSONObject.toJSONString(result));
				if (result.isSuccess()) {
					JSONObject value = (JSONObject) result.getValue();
					LockComVO vo = new LockComVO();
					vo.setAccount_id(value.getLong("AccountID"));
					vo.setDev_type(value.getIntValue("DevType"));
					vo.setDev_sub_type(value.getIntValue("SubDevType"));
					doWifiReturnRandom(vo); // 处理随机数下发
				}

			}

		};
	}

	public void doWifiCentral(final String funcName, LockComVO vo, final ResponseCallback arResponseCallback) {
		AccountBo bo = MqttCache.getAccount(vo.getAccount_id());
		if (bo == null) {
			arResponseCallback.onResponse(new RESULT(207, "Account为空"));
		} else {
			MQTTCMD_CENTRAL _cmd = new MQTTCMD_CENTRAL(_phoneobject, vo, funcName);
			RESULT result = MqttMgr.getInstance().doWifiLink(bo.getNode_name(), _cmd);
			if (result.isSuccess()) {
				// Each of these function names has its own MqttMgr callback slot, and every other
				// name shares _wifi_device_callback. A new request replaces the previous caller's
				// callback. The slot is set only after doWifiLink succeeds.
				if (funcName.equals("LS_ReportStatus")) {// 上报中控数据状态
					MqttMgr.getInstance()._wifi_state_callback = new MobDevcommandCallBack() {
						@Override
						public void onResponse(RESULT result) {
							System.out.println("AOAO-----_wifi_state_callback--" + JSONObject.toJSONString(result));
							if (result.isSuccess()) {
								arResponseCallback.onResponse(result);
							} else {
								arResponseCallback.onResponse(result);
							}

						}
					};
				} else if (funcName.equals("LS_UploadLog")) {// 上报中控历史记录

					MqttMgr.getInstance()._wifi_log_callback = new MobDevcommandCallBack() {
						@Override
						public void onResponse(RESULT result) {
							System.out.println("AOAO-----_wifi_log_callback--" + JSONObject.toJSONString(result));
							if (result.isSuccess()) {
								arResponseCallback.onResponse(result);
							} else {
								arResponseCallback.onResponse(result);
							}

						}
					};
				} else if (funcName.equals("LS_HeartBeat")) {// 心跳
					MqttMgr.getInstance()._wifi_heart_callback = new MobDevcommandCallBack() {
						@Override
						public void onResponse(RESULT result) {
							System.out.println("AOAO-----_wifi_heart_callback--" + JSONObject.toJSONString(result));
							if (result.isSuccess()) {
								arResponseCallback.onResponse(result);
							} else {
								arResponseCallback.onResponse(result);
							}

						}
					};
				} else {
					MqttMgr.getInstance()._wifi_device_callback = new MobDevcommandCallBack() {
						@Override
						public void onResponse(RESULT result) {
							System.out.println("AOAO-----_doWifiLink_callback--" + JSONObject.toJSONString(result));
							if (result.isSuccess()) {
								arResponseCallback.onResponse(result);
							} else {
								arResponseCallback.onResponse(result);
							}

						}
					};
				}
			} else {
				arResponseCallback.onResponse(result);
			}
		}
	}

	/**
	 * 上报中控数据状态
	 */
	public void doWifiUploadCentralControlData(final LockComVO vo, final ResponseCallback arResponseCallback) {
		doWifiCentral("LS_ReportStatus", vo, arResponseCallback);
	}

	/**
	 * 上报中控历史记录
	 */
	public void doWifiUploadCentralControlHistory(final LockComVO vo, final ResponseCallback arResponseCallback) {

		doWifiCentral("LS_UploadLog", vo, arResponseCallback);

	}

	/**
	 * 心跳
	 */
	public void doWifiHeart(final LockComVO vo, final ResponseCallback arResponseCallback) {
		doWifiCentral("LS_HeartBeat", vo, arResponseCallback);
	}

	public void doWifiLoginCentral(final LockComVO vo, final ResponseCallback arResponseCallback) {

	}

	/**
	 * 发送随机数
	 */
	public void doWifiReturnRandom(final LockComVO vo) {
		JSONObject json = new JSONObject();
		// The 9-character random string and the current time are stored in "LocalProfile" before
		// the apply request is sent.
		String random = SXLTools.getRandomString(9);
		Log.i("AOAO", "随机数===" + random);
		saveRandom(random);
		json.put("busiRandom", random);
		vo.setParam_data(json);
		doWifiCentral("SL_ApplyRandom", vo, null);
	}

	public void doWifiRandomError(LockComVO vo) {
		JSONObject json = new JSONObject();
		vo.setParam_data(json);
		doWifiCentral(vo.getFunction_name(), vo, null);
	}

	private void saveRandom(String random) {
		SharedPreferences settings = _context.getSharedPreferences("LocalProfile", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = settings.edit();
		long currentTimeMillis = System.currentTimeMillis();
		edit.putString("random", random);
		edit.putLong("randomTime", currentTimeMillis);
		// commit() writes synchronously, so the value is on disk before the request goes out.
		edit.commit();
	}

	/**
	 * 退出APP
	 */
	public void exitApp() {
		// Ends the process at once. No activity or service lifecycle callbacks run.
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	public ResponseStatueCallback getStatueCallBack() {
		return statueCallBack;
	}

	public void setStatueCallBack(ResponseStatueCallback statueCallBack) {
		this.statueCallBack = statueCallBack;
	}

	public ResponseStatueCallback statueCallBack;

}
