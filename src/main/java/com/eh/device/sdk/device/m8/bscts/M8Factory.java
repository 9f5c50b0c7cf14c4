/*
 * A single shared factory picks the M8 broadcast parser from the command byte of a received
 * broadcast, then converts the parser's outcome into a build result.
 */
package com.eh.device.sdk.device.m8.bscts;

import com.eh.device.sdk.devfw.BCST;
import com.eh.device.sdk.devfw.DeviceObjectFactory;
import com.eh.device.sdk.devfw.LOCKBCST;
import com.eh.device.sdk.devfw.Lock2CFactory;

public class M8Factory extends Lock2CFactory {

	private static M8Factory _this = null;

	private M8Factory() {
		super();
	}

	public static M8Factory getInstance(){
		// The instance is created lazily on the first call, and later calls return the same one.
		if (_this == null) {
			_this = new M8Factory();
		}
		return _this;
	}

	@Override
	public DeviceObjectFactory.RESULTBUILDDEVICEOBJECT doBuildDeviceObject(String devname, String mac, int btversion, int dtversion, byte[] bcstcmds) {
		BCST.RESULTTODEVICEOBEJCT obj;
		// Assumes bcstcmds reaches POS_BCSTCMD. A bind-request byte selects M8BCSTREQBIND and any
		// other byte selects the general parser; dtversion is passed in the rssi slot and
		// btversion as the comtype.
		if (bcstcmds[LOCKBCST.LOCKBCSTHEAD.POS_BCSTCMD] == LOCKBCST.LOCKBCCMD_REQBIND) {
			 obj = new M8BCSTREQBIND(devname, mac, dtversion, bcstcmds).toDeviceObject(this, btversion);
		}else{
			 obj = new M8BCSTGENERAL(devname, mac, dtversion, bcstcmds).toDeviceObject(this, btversion);
		}
		// Failure maps to code -1 with the parser's error text.
		if (obj.isSuccess()) return new DeviceObjectFactory.RESULTBUILDDEVICEOBJECT(obj.getDeviceObject());
		else return new DeviceObjectFactory.RESULTBUILDDEVICEOBJECT(-1, obj.getErrText());
	}

}
