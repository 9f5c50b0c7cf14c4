/*
 * Wraps a general (non-bind-request) M8 Nordic broadcast and turns it into an M8Nordic device
 * object. Parsing is left to the base class. toDeviceObject copies the name, MAC, BLE version and
 * the header's ID and types into a new profile. It builds the device with the passed factory and
 * maps comtype 0 to BLE and 1 to MQ; any other value leaves the communication type unset.
 */
package com.eh.device.sdk.device.m8nordic.bscts;

import com.eh.device.sdk.devfw.ComObject;
import com.eh.device.sdk.devfw.DeviceObjectFactory;
import com.eh.device.sdk.devfw.bcsts.LOCK2CBCSTGENERAL;
import com.eh.device.sdk.device.m8nordic.M8Nordic;
import com.eh.device.sdk.device.m8nordic.M8NordicProfile;

public class M8NordicBCSTGENERAL extends LOCK2CBCSTGENERAL{

	private final String TAG = "V8STGENERAL";
	
	//设备蓝牙广播包，会代表一个设备
	public M8NordicBCSTGENERAL(String devname, String mac, int bleversion, byte[] bcstdata) {
		super(devname, mac, bleversion, bcstdata);
	}

	@Override
	protected boolean doFillBroadcastData(byte[] bcstdata) {
		// Only the base parsing runs, so it alone decides whether this broadcast is accepted.
		boolean superresult = super.doFillBroadcastData(bcstdata);
		if (!superresult) {
			return superresult;
		}

		return true;
	}

	@Override
	public RESULTTODEVICEOBEJCT toDeviceObject(DeviceObjectFactory factory, int comtype) {
		RESULTTODEVICEOBEJCT result = new RESULTTODEVICEOBEJCT();
		
		M8NordicProfile profile = new M8NordicProfile();
		profile.setDevName(_devname);
		profile.setMac(_mac);
		profile.setDevBleVersion(this.bleVersion);
		profile.setDevBleVersion(bleVersion);
		// The header fields read here are filled by the base class's parsing of bcstdata.
		profile.setDevID(_header.getDeviceID());
		profile.setDevType(_header.getDeviceType());
		profile.setSubDevType(_header.getSubDeviceType());
		
		// The factory must be an M8NordicFactory, or this cast throws ClassCastException.
		M8Nordic device = new M8Nordic(this, (M8NordicFactory)factory);
		device.setProfile(profile);
		
		// Values other than 0 and 1 skip both branches and keep the device's default communication
		// type.
		if (comtype == 0) {
			device.setComType(ComObject.ComType_Ble);
		} else if (comtype == 1) {
			device.setComType(ComObject.ComType_MQ);
		}
		
		result.setDeviceObject(device);
		
		return result;
	}
	
}
