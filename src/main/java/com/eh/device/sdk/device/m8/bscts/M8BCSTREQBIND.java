/*
 * Turns an M8 bind-request broadcast into an M8 device object. It follows the general broadcast
 * path but describes the device with an M8NordicProfile instead of an M8Profile. The base class
 * parses the advertisement, and toDeviceObject copies the name, MAC, BLE version and header IDs
 * into the profile before wrapping it in a new M8.
 */
package com.eh.device.sdk.device.m8.bscts;

import com.eh.device.sdk.devfw.BCST;
import com.eh.device.sdk.devfw.ComObject;
import com.eh.device.sdk.devfw.DeviceObjectFactory;
import com.eh.device.sdk.devfw.bcsts.LOCK2CBCSTREQBIND;
import com.eh.device.sdk.device.m8.M8;
import com.eh.device.sdk.device.m8nordic.M8NordicProfile;

public class M8BCSTREQBIND extends LOCK2CBCSTREQBIND{

	private final String TAG = "M8BCSTREQBIND";

	public M8BCSTREQBIND(String devname, String mac, int rssi, byte[] data) {
		super(devname, mac, rssi, data);
    }

	@Override
	protected boolean doFillBroadcastData(byte[] data) {
		// Only the base parser can reject the data.
		if (!super.doFillBroadcastData(data))return false;
		return true;
	}

	@SuppressWarnings("static-access")
	@Override
	public BCST.RESULTTODEVICEOBEJCT toDeviceObject(DeviceObjectFactory factory, int comtype) {
		BCST.RESULTTODEVICEOBEJCT rslt = new BCST.RESULTTODEVICEOBEJCT();
		M8NordicProfile profile = new M8NordicProfile();
		profile.setDevName(_devname);
		profile.setMac(_mac);
		profile.setDevBleVersion(this.bleVersion);
		profile.setDevBleVersion(this.bleVersion);
		profile.setDevID(_header.getDeviceID());
		profile.setDevType(_header.getDeviceType());
		profile.setSubDevType(_header.getSubDeviceType());
		M8 device = new M8(this, (M8Factory)factory);
		device.setProfile(profile);
		// Only comtype 0 (BLE) and 1 (MQ) set a com type; the factory argument must also be an
		// M8Factory for the cast above to succeed.
		if (comtype == 0) device.setComType(ComObject.ComType_Ble);
		else if (comtype == 1) device.setComType(ComObject.ComType_MQ);
		rslt.setDeviceObject(device);
		return rslt;
	}

}
