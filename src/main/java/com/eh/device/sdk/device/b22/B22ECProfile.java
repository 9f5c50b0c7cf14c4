/*
 * Profile whose constructor presets device type 82 and subtype 2.
 */
package com.eh.device.sdk.device.b22;

import com.eh.device.sdk.devfw.Profile;

/**
 * B22指纹柜锁档案
 *
 *
 */
public class B22ECProfile extends Profile {

	public B22ECProfile() {
		this._devtype = 82;
		this._subdevtype = 2;
	}
}
