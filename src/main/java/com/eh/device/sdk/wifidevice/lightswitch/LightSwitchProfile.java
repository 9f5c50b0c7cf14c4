/*
 * Profile preset to type 0xac and subtype 0, defaults that LightSwitchFactory overwrites.
 */
package com.eh.device.sdk.wifidevice.lightswitch;

import com.eh.device.sdk.devfw.Profile;

public class LightSwitchProfile extends Profile {

	public LightSwitchProfile() {
		super();

		this._wifidevtype = 0xac;

		this._wifisubdevtype = 0;
	}

}
