/*
 * Single shared factory that builds lock device objects from registration details. It fills a lock
 * profile, wraps that profile in a lock and sets MQ as the lock's communication type. The
 * overloads that build from raw bytes or parse broadcast data both return null.
 */
package com.eh.device.sdk.wifidevice;

import com.eh.device.sdk.devfw.ComObject;
import com.eh.device.sdk.devfw.DeviceObjectFactory;

public class WifiLockFactory extends DeviceObjectFactory {
	private WifiLockFactory() {

	}

	private static WifiLockFactory _this;

	public static WifiLockFactory getInstance() {
		if (_this == null) {
			_this = new WifiLockFactory();
		}
		return _this;
	}

	@Override
	public RESULTBUILDDEVICEOBJECT doBuildDeviceObject(String devicename,
			String macstring, int wifidevtype, int wifisubdevtype, byte[] data) {
		return null;
	}

	@Override
	public RESULTBUILDDEVICEOBJECT doBuildDeviceObject(String devicename,
			String macstring, long deviceid, int wifidevtype, int wifisubdevtype,
			int deviceclass, int devicestatus) {
		// A new profile starts with preset type codes, which the passed wifidevtype and
		// wifisubdevtype then overwrite.
		WifiLockProfile profile = new WifiLockProfile();
		profile.setDevName(devicename);
		profile.setMac(macstring);
		profile.setDevID(deviceid);
		profile.setWifidevtype(wifidevtype);
		profile.setWifisubdevtype(wifisubdevtype);
		WIFILOCK lock = new WIFILOCK();
		lock.setProfile(profile);
		lock.setComType(ComObject.ComType_MQ);
		return new RESULTBUILDDEVICEOBJECT(lock);
	}

	@Override
	public RESULTPARSEBCST doParseBCST(String devicename, String macstring,
			int wifidevtype, int wifisubdevtype, byte[] broadcastdata) {
		return null;
	}

}
