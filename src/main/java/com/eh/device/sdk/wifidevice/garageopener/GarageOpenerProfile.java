/*
 * Profile preset to type 0xA4 and subtype 0, defaults that GarageOpenerFactory overwrites.
 */
package com.eh.device.sdk.wifidevice.garageopener;

import com.eh.device.sdk.devfw.Profile;

public class GarageOpenerProfile extends Profile {

	public GarageOpenerProfile() {
		super();

		this._wifidevtype = 0xA4;

		this._wifisubdevtype = 0;
	}

}
