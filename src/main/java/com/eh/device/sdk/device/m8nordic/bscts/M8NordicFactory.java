/*
 * Holds a lazily created shared factory that picks the broadcast class by the command byte. It
 * then builds a device object from that broadcast and wraps the outcome in a build result.
 */
package com.eh.device.sdk.device.m8nordic.bscts;

import com.eh.device.sdk.devfw.BCST;
import com.eh.device.sdk.devfw.LOCKBCST;
import com.eh.device.sdk.devfw.Lock2CFactory;

public class M8NordicFactory extends Lock2CFactory{

	//Singleton
	private M8NordicFactory() {

	}

	/**
	 * The instance is created on the first getInstance call and reused after that.
	 */
	private static M8NordicFactory _this = null;

	public static M8NordicFactory getInstance() {
		if (_this == null) {
			_this = new M8NordicFactory();
		}

		return _this;
	}

	@Override
	public RESULTBUILDDEVICEOBJECT doBuildDeviceObject(String devname, String mac, int comtype, int bleversion, byte[] bcstdata) {
		BCST bcst = null;
		// bcstdata must reach POS_BCSTCMD or the read throws. A byte equal to LOCKBCCMD_REQBIND
		// selects the bind-request class, and every other value is treated as a general broadcast.
		if (bcstdata[LOCKBCST.LOCKBCSTHEAD.POS_BCSTCMD] == LOCKBCST.LOCKBCCMD_REQBIND) {
			bcst = new M8NordicBCSTREQBIND(devname, mac, bleversion, bcstdata);
		} else {
			bcst = new M8NordicBCSTGENERAL(devname, mac, bleversion, bcstdata);
		}

        BCST.RESULTTODEVICEOBEJCT result = bcst.toDeviceObject(this, comtype);
        if (result.isSuccess()) {
            return new RESULTBUILDDEVICEOBJECT(result.getDeviceObject());
        }

        // A failed conversion is reported as code -1 with the broadcast's error text.
        return new RESULTBUILDDEVICEOBJECT(-1, result.getErrText());
	}

	
	
}
