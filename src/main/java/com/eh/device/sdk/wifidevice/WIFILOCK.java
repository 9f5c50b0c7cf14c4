/*
 * Lock device object that forwards remote-control commands through its attached communication
 * object and reports the outcome as an error code.
 */
package com.eh.device.sdk.wifidevice;

import com.eh.device.sdk.devfw.COMMAND;
import com.eh.device.sdk.devfw.ComObject;
import com.eh.device.sdk.devfw.DeviceObject;
import com.eh.device.sdk.devfw.results.RESULT;

public class WIFILOCK extends DeviceObject {

	private static String TAG = "WIFILOCK";

	public WIFILOCK() {
		super(DEVICE_CLASS.DEVICE_CLASS_WIFILOCK);
	}

	@Override
	public RESULT setComObject(ComObject comobj) {
		return super.setComObject(comobj);
	}

	// 远程控制
	@Override
	public RESULT doRemoteControl(String msgCenterDeviceId, COMMAND cmd) {
		RESULT ret = new RESULT();
		// Error code 0 means the command was passed to the communication object. Error code 2000
		// means no communication object had been set, for example through setComObject.
		if (_comobject != null) {
			_comobject.doWriteRemote(msgCenterDeviceId, cmd);
			ret.setErrCode(0);
		} else {
			ret.setErrCode(2000);
			ret.setErrText("没有通讯对象");
		}
		return ret;
	}
}
