/*
 * Profile preset to type 0xa7 and subtype 1, defaults that WifiLockCnFactory overwrites.
 */
package com.eh.device.sdk.wifidevice.cn;

import com.eh.device.sdk.devfw.Profile;

public class WifiLockCnProfile extends Profile {

	public WifiLockCnProfile () {
		super ();

		/*
		 * 智能锁
		 */
		this._wifidevtype = 0xa7;

		this._wifisubdevtype = 1;
	}

}
