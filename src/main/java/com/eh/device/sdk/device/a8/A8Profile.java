/*
 * A Profile whose constructor fixes the device type at -105 and the subtype at 3.
 */
package com.eh.device.sdk.device.a8;

import com.eh.device.sdk.devfw.Profile;

public class A8Profile extends Profile {

	public A8Profile() 
	{
		_devtype = -105;
		_subdevtype = 3;
	}
}
