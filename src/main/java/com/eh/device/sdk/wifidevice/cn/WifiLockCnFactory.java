/*
 * Singleton factory that turns a device's name, MAC, id and type codes into a WIFILOCKCN. It fills
 * a new WifiLockCnProfile, attaches it to the device, selects ComObject.ComType_MQ and wraps the
 * device in RESULTBUILDDEVICEOBJECT. The broadcast-parsing entry and the key-based build entry
 * both return null, so callers must handle a null result.
 */
package com.eh.device.sdk.wifidevice.cn;

import com.eh.device.sdk.devfw.ComObject;
import com.eh.device.sdk.devfw.DeviceObjectFactory;

public class WifiLockCnFactory extends DeviceObjectFactory {

	private static WifiLockCnFactory _this = null;

	private WifiLockCnFactory () {
	}

	/**
	 * Created lazily on the first call; every later call returns the same instance.
	 */
	public static WifiLockCnFactory getInstance () {
		if (_this == null) {
			_this = new WifiLockCnFactory ();
		}
		return _this;
	}

	@Override
	public RESULTBUILDDEVICEOBJECT doBuildDeviceObject (String devname, String mac, long dev_id,
			int wifidevtype, int wifisubdevtype, int social, int battery) {
		WifiLockCnProfile profile = new WifiLockCnProfile ();
		profile.setDevName (devname);
		profile.setMac (mac);
		profile.setDevID (dev_id);
		// These caller values replace the type defaults set in the profile constructor.
		profile.setWifidevtype (wifidevtype);
		profile.setWifisubdevtype (wifisubdevtype);

		WIFILOCKCN obj = new WIFILOCKCN ();
		obj.setProfile (profile);
		obj.setComType (ComObject.ComType_MQ);

		RESULTBUILDDEVICEOBJECT result = new RESULTBUILDDEVICEOBJECT (obj);

		return result;
	}

	@Override
	public RESULTPARSEBCST doParseBCST (String devname, String mac, int wifidevtype, int wifisubdevtype, byte[] bcst) {
		return null;
	}

	@Override
	public RESULTBUILDDEVICEOBJECT doBuildDeviceObject (String mac, String localkey, int wifidevtype, int wifisubdevtype, byte[] attrs) {
		return null;
	}

}
