/*
 * Device object passed DEVICE_CLASS_WIFILOCK that sends remote commands through the communication
 * object attached by setComObject and reports the outcome in a RESULT.
 */
package com.eh.device.sdk.wifidevice.lightswitchcn;

import com.eh.device.sdk.devfw.COMMAND;
import com.eh.device.sdk.devfw.ComObject;
import com.eh.device.sdk.devfw.DeviceObject;
import com.eh.device.sdk.devfw.results.RESULT;

public class LightSwitchCN extends DeviceObject {

	private static String TAG = LightSwitchCN.class.getSimpleName();

	public LightSwitchCN() {
		super(DEVICE_CLASS.DEVICE_CLASS_WIFILOCK);
	}


	@Override
	public RESULT setComObject(ComObject comd) {
		return super.setComObject (comd);
	}


	@Override
	public RESULT doRemoteControl(String content, COMMAND cmd) {

		RESULT<String> res = new RESULT<String> ();

		// With no communication object nothing is sent and the result carries error code 2000;
		// code 0 only means doWriteRemote was called.
		if (_comobject != null) {

			_comobject.doWriteRemote (content, cmd);

			res.setErrCode(0);	

		} else {

			res.setErrCode(2000);
			res.setErrText("没有通讯对象");

		}

		return res;
	}

}
