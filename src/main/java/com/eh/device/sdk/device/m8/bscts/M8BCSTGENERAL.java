/*
 * Turns a general M8 broadcast, one that is not a bind request, into an M8 device object. The base
 * class parses the advertisement bytes, then toDeviceObject copies the name, MAC, BLE version and
 * the header's device ID and types into an M8Profile, and wraps that profile in a new M8 tied to
 * this broadcast.
 */
package com.eh.device.sdk.device.m8.bscts;

import com.eh.device.sdk.devfw.BCST;
import com.eh.device.sdk.devfw.ComObject;
import com.eh.device.sdk.devfw.DeviceObjectFactory;
import com.eh.device.sdk.devfw.bcsts.LOCK2CBCSTGENERAL;
import com.eh.device.sdk.device.m8.M8;
import com.eh.device.sdk.device.m8.M8Profile;

public class M8BCSTGENERAL extends LOCK2CBCSTGENERAL{
	@SuppressWarnings("unused")
	private final String TAG = "M8GENERAL";
	public M8BCSTGENERAL(String devname, String mac, int rssi, byte[] data) {
		super(devname, mac, rssi, data);
	}
	
	@Override
	protected boolean doFillBroadcastData(byte[] data) {
		// Adds no checks of its own; the data is rejected only when the base parser rejects it.
		if (!super.doFillBroadcastData(data))return false;
		return true;
	}

	@Override
	public BCST.RESULTTODEVICEOBEJCT toDeviceObject(DeviceObjectFactory factory, int comtype) {
		BCST.RESULTTODEVICEOBEJCT rslt = new BCST.RESULTTODEVICEOBEJCT();
		M8Profile profile = new M8Profile();
		profile.setDevName(_devname);
		profile.setMac(_mac);
		profile.setDevBleVersion(this.bleVersion);
		profile.setDevID(_header.getDeviceID());
		profile.setDevType(_header.getDeviceType());
		profile.setSubDevType(_header.getSubDeviceType());
		// The factory passed in must be an M8Factory, or this cast throws.
		M8 device = new M8(this, (M8Factory)factory);
		device.setProfile(profile);
		// comtype 0 selects BLE and 1 selects MQ; any other value leaves the com type unset here.
		if (comtype == 0) device.setComType(ComObject.ComType_Ble);
		else if (comtype == 1) device.setComType(ComObject.ComType_MQ);
		rslt.setDeviceObject(device);
		return rslt;
	}

}
