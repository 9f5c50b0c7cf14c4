/*
 * Singleton factory that turns an E8 broadcast into a device object. It chooses the broadcast
 * parser from the command byte and turns a failed conversion into an error result with code -1.
 */
package com.eh.device.sdk.device.e8.bscts;

import com.eh.device.sdk.devfw.BCST;
import com.eh.device.sdk.devfw.DeviceObjectFactory;
import com.eh.device.sdk.devfw.LOCKBCST;
import com.eh.device.sdk.devfw.Lock2CFactory;

public class E8Factory extends Lock2CFactory {

	private static E8Factory _this = null;

	private E8Factory() {
	}

	/**
	 * The instance is created on the first call, and later calls return that same instance.
	 */
	public static E8Factory getInstance() {
		if (null == _this) {
			_this = new E8Factory();
		}
		return _this;
	}

	@Override
	public DeviceObjectFactory.RESULTBUILDDEVICEOBJECT doBuildDeviceObject(final String mac,
			final String devname, final int comtype, final int blever,
			final byte[] broadcastdata) {
		BCST.RESULTTODEVICEOBEJCT result;
		BCST objcts;
		// broadcastdata must be non-null and long enough to reach POS_BCSTCMD. A bind-request
		// broadcast gets E8STREQBIND, and any other command gets E8STGENERAL.
		if (broadcastdata[LOCKBCST.LOCKBCSTHEAD.POS_BCSTCMD] == LOCKBCST.LOCKBCCMD_REQBIND) {
			objcts = new E8STREQBIND(mac, devname, blever, broadcastdata);
		}
		else {
			objcts = new E8STGENERAL(mac, devname, blever, broadcastdata);
		}
		result = objcts.toDeviceObject(this, comtype);
		if (result.isSuccess()) {
			return new DeviceObjectFactory.RESULTBUILDDEVICEOBJECT(result.getDeviceObject());
		}
		else {
			return new DeviceObjectFactory.RESULTBUILDDEVICEOBJECT(-1,
					result.getErrText());
		}
	}

}
