/*
 * Reads a general (non-bind) A8 broadcast and converts it into an A8 device object. Parsing of the
 * fields is left wholly to the parent class. The conversion copies the name, MAC, BLE version and
 * header ID, type and subtype into a new profile, then builds the device with that profile.
 */
package com.eh.device.sdk.device.a8.bscts;

import com.eh.device.sdk.devfw.BCST;
import com.eh.device.sdk.devfw.ComObject;
import com.eh.device.sdk.devfw.DeviceObjectFactory;
import com.eh.device.sdk.devfw.bcsts.LOCK2CBCSTGENERAL;
import com.eh.device.sdk.device.a8.A8;
import com.eh.device.sdk.device.a8.A8Profile;

public class A8STGENERAL extends LOCK2CBCSTGENERAL {

	private final String TAG = "A8STGENERAL";
	
	public A8STGENERAL(String devname, String mac, int bleversion, byte[] data) {
		super(devname, mac, bleversion, data);
	}
	
	@Override
	protected boolean doFillBroadcastData(byte[] data) {
		
		boolean result = super.doFillBroadcastData(data);
		if(!result) return result;
		
		return true;
	}
	
	@Override
	public BCST.RESULTTODEVICEOBEJCT toDeviceObject(DeviceObjectFactory factory, int combetypecode) {
		
		BCST.RESULTTODEVICEOBEJCT ret = new BCST.RESULTTODEVICEOBEJCT();
		A8Profile profile = new A8Profile();
		
		profile.setDevName(_devname);
		profile.setMac(_mac);
		profile.setDevBleVersion(bleVersion);
		
		profile.setDevID(this._header.getDeviceID());
		profile.setDevType(this._header.getDeviceType());
		profile.setSubDevType(this._header.getSubDeviceType());
		
		// The factory passed in must be an A8Factory, otherwise the cast throws
		// ClassCastException.
		A8 dev = new A8(this, (A8Factory)factory);
		dev.setProfile(profile);
		
		//! 0: 蓝牙, 1: MQ
		if(combetypecode == 0) {
			dev.setComType(ComObject.ComType_Ble);
		}
		else if(combetypecode == 1) {
			dev.setComType(ComObject.ComType_MQ);
		}
		// A code other than 0 (BLE) or 1 (MQ) leaves the communication type unset, and no error is
		// put on the result.
		ret.setDeviceObject(dev);
		return ret;
	}

}
