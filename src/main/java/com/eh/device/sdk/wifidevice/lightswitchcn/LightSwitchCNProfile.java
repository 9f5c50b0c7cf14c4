/*
 * Profile preset to type 0xad and subtype 1, defaults that LightSwitchCNFactory overwrites.
 */
package com.eh.device.sdk.wifidevice.lightswitchcn;

import com.eh.device.sdk.devfw.Profile;

public class LightSwitchCNProfile extends Profile {

	public LightSwitchCNProfile() {
		super();

		this._wifidevtype = 0xad;

		this._wifisubdevtype = 1;
	}

}
