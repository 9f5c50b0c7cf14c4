/*
 * Profile whose constructor presets device type 83 and subtype 2.
 */
package com.eh.device.sdk.device.b22;

import com.eh.device.sdk.devfw.Profile;

/**
 * B22指纹柜锁档案
 *
 *
 */
public class B22FPCProfile extends Profile {

	public B22FPCProfile() {
		this._devtype = 83;
		this._subdevtype = 2;
	}
}
