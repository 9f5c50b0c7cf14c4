/*
 * Profile for a phone that records the device id and sets both type and subtype to 1.
 */
package com.eh.device.sdk.devfw.phone;

import com.eh.device.sdk.devfw.Profile;

public class PhoneProfile extends Profile
{
	public PhoneProfile(long devid)
	{
		_devid = devid;
		_devtype = 1;
		_subdevtype = 1;
	}
}
