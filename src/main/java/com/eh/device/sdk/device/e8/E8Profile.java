/*
 * Profile preset to device type -108 and subtype 0x02.
 */
package com.eh.device.sdk.device.e8;

import com.eh.device.sdk.devfw.Profile;

public class E8Profile extends Profile
{

	public E8Profile()
	{
		_devtype = -108;
		_subdevtype = 0x02;
	}

}
