/*
 * Lock profile whose constructor presets fixed device type and subtype codes.
 */
package com.eh.device.sdk.wifidevice;

import com.eh.device.sdk.devfw.Profile;

public class WifiLockProfile extends Profile {

	public WifiLockProfile() {
		_wifidevtype = 160 + 5;
		_wifisubdevtype = 2;
	}
}
