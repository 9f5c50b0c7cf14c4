/*
 * Converts a bind-request E8 broadcast into an E8 device object. The inherited parsing fills the
 * header fields, and toDeviceObject copies them into an E8Profile attached to a new E8.
 */
package com.eh.device.sdk.device.e8.bscts;

import com.eh.device.sdk.devfw.BCST;
import com.eh.device.sdk.devfw.ComObject;
import com.eh.device.sdk.devfw.DeviceObjectFactory;
import com.eh.device.sdk.devfw.bcsts.LOCK2CBCSTREQBIND;
import com.eh.device.sdk.device.e8.E8;
import com.eh.device.sdk.device.e8.E8Profile;

public class E8STREQBIND extends LOCK2CBCSTREQBIND {

	private final String TAG = "E8STREQBIND";

	public E8STREQBIND(String mac, String devName, int blever, byte[] data) {
		super(mac, devName, blever, data);
	}

	@Override
	protected boolean doFillBroadcastData(final byte[] data) {
		// This adds no checks of its own, so the result is whatever the superclass parse returns.
		boolean fillresult = super.doFillBroadcastData(data);

		if (!fillresult) {
			return fillresult;
		}

		return true;
	}

	@Override
	public BCST.RESULTTODEVICEOBEJCT toDeviceObject(
			DeviceObjectFactory dfactory, int comType) {
		BCST.RESULTTODEVICEOBEJCT result = new BCST.RESULTTODEVICEOBEJCT();

		E8Profile profile = new E8Profile();
		profile.setDevName(super._devname);
		profile.setMac(super._mac);
		profile.setDevBleVersion(super.bleVersion);
		profile.setDevID(super._header.getDeviceID());
		profile.setDevType(super._header.getDeviceType());
		profile.setSubDevType(super._header.getSubDeviceType());

		// dfactory must be an E8Factory, or the cast throws ClassCastException.
		E8 device = new E8(this, (E8Factory)dfactory);
		device.setProfile(profile);
		
		// 0: 蓝牙, 1: MQ
		if (comType == 0) {
			device.setComType(ComObject.ComType_Ble);
		}
		else if (comType == 1) {
			device.setComType(ComObject.ComType_MQ);
		}
		
		// Any comType other than 0 or 1 leaves the communication type unset here. The result still
		// carries the device.
		result.setDeviceObject(device);
		return result;
	}

}
