/*
 * Profile preset to type 0x98 and subtype 3, defaults that WifiLockC8Factory overwrites.
 */
package com.eh.device.sdk.wifidevice.c8;

import com.eh.device.sdk.devfw.Profile;

public class WifiLockC8Profile extends Profile {

	public WifiLockC8Profile () {
		super ();

		/*
		 * 智能锁
		 */
		this._wifidevtype = 0x98;

		this._wifisubdevtype = 3;
	}

}
