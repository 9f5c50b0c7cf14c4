/*
 * Adapts MqttMgr to ComObject's remote-write interface, sending each command through the manager.
 * The overload with a callback then runs ComObject's doWrite and gives that result to the caller.
 * The other overload resets AppCache.mqttSessionCount and, when the send fails, passes the failure
 * to each callback the manager has set.
 */
package com.eh.device.sdk.mqtt;

import com.eh.device.sdk.devfw.COMMAND;
import com.eh.device.sdk.devfw.ComObject;
import com.eh.device.sdk.devfw.LOCKCMD;
import com.eh.device.sdk.devfw.NOTIFICATION;
import com.eh.device.sdk.devfw.cache.AppCache;
import com.eh.device.sdk.devfw.results.RESULT;
import com.eh.device.sdk.devfw.util.LogEx;

import java.util.concurrent.CountDownLatch;

public class MqttClient extends ComObject implements ComObject.RecevieCallback {

	private String TAG = "MqttClient";

	public enum DEVICEMQTTWORKSTATUS {
		IDEL, SENDING, RECVING
	};

	private DEVICEMQTTWORKSTATUS _devicemqttworkstatus;
	protected MqttMgr _mqttmgr;
	private LOCKCMD.RESULTLOCKCMD _resultlockcmd = null;
	private LOCKCMD _lockcmd;
	protected CountDownLatch _waitlockcmdcompleted;

	public MqttClient(MqttMgr _mmgr) {
		super(ComObject.ComType_MQ);
		_mqttmgr = _mmgr;
	}

	@Override
	public void doWriteRemote(String address, COMMAND command, ResponseCallback callback) {
		_mqttmgr.doSendData(address, command);
		RESULT rr = doWrite(command);
		callback.onResponse(rr);
	}

	@Override
	public void doWriteRemote(String address, COMMAND command) {
		try {
			// The counter is reset to zero before every send, whether or not the send succeeds.
			AppCache.mqttSessionCount = 0;

			RESULT rl = _mqttmgr.doSendData(address, command);
			if (!rl.isSuccess()) {
				// Up to three manager callbacks can get the same failure result, one after
				// another.
				if (_mqttmgr != null && _mqttmgr._devcommand_result_callback != null) {
					_mqttmgr._devcommand_result_callback.onResponse(rl);
				}
				if (_mqttmgr != null && _mqttmgr._login_device_callback != null) {
					_mqttmgr._login_device_callback.onResponse(rl);
				}
				if (_mqttmgr != null && _mqttmgr._wifi_device_callback != null) {
					_mqttmgr._wifi_device_callback.onResponse(rl);
				}
			}
		} catch (Exception e) {
			// Any exception, including one thrown by a callback, is logged here and goes no
			// further, so callers never see it.
			LogEx.i(TAG, "发送mqtt发生异常：" + e.getMessage());
		}
	}

	/**
	 * Notifications delivered through RecevieCallback are ignored.
	 */
	@Override
	public void onRecevie(NOTIFICATION notification) {

	}

}
