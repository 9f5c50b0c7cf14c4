/*
 * Identifies the door sensor by device type 0x81 and subtype 1.
 */
package com.eh.device.sdk.device.doorsensor;

import com.eh.device.sdk.devfw.Profile;

public class DOORSENSORProfile extends Profile {

	public DOORSENSORProfile() {
		super();
		
		_devtype = (byte)0x81;
		_subdevtype = 1;
	}

}
