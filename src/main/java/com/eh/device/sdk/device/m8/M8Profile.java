/*
 * Device profile whose constructor sets the type code to 80.
 */
package com.eh.device.sdk.device.m8;

import com.eh.device.sdk.devfw.Profile;

public class M8Profile extends Profile{
	
	public M8Profile()
	{
		_devtype = 80;
	}

}
