/*
 * Turns a raw A8 broadcast into a device object. A single lazily created factory picks a
 * bind-request or general parser from the command byte, asks that parser to build the device, and
 * wraps the outcome in a build result.
 */
package com.eh.device.sdk.device.a8.bscts;

import com.eh.device.sdk.devfw.BCST;
import com.eh.device.sdk.devfw.DeviceObjectFactory;
import com.eh.device.sdk.devfw.LOCKBCST;
import com.eh.device.sdk.devfw.Lock2CFactory;

public class A8Factory extends Lock2CFactory {

	private A8Factory() {}
	private static A8Factory _this = null;
	public static A8Factory getInstance() {
		
		if(_this == null) {
			_this = new A8Factory();
		}
		
		return _this;
	}
	
	@Override
	public RESULTBUILDDEVICEOBJECT doBuildDeviceObject(String devname, String mac, int combetypecode, int bleversion, byte[] data) {
		BCST bcst = null;
		
		// Any command byte other than the bind request goes to the general parser, and data must
		// reach that index.
		if(data[LOCKBCST.LOCKBCSTHEAD.POS_BCSTCMD] == LOCKBCST.LOCKBCCMD_REQBIND) {
			bcst = new A8STREQBIND(devname, mac, bleversion, data);
		}
		else 
		{
			bcst = new A8STGENERAL(devname, mac, bleversion, data);
		}
		
		BCST.RESULTTODEVICEOBEJCT result =  bcst.toDeviceObject(this,combetypecode);
		// A failure becomes error code -1 carrying the parser's error text.
		if(result.isSuccess())
			return new RESULTBUILDDEVICEOBJECT(result.getDeviceObject());
		else 
			return new RESULTBUILDDEVICEOBJECT(-1, result.getErrText());
		
	}
}
