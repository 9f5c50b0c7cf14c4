/*
 * Presets the device type and subtype codes for every new profile.
 */
package com.eh.device.sdk.device.z8;

import com.eh.device.sdk.devfw.Profile;

public class Z8Profile extends Profile{

    public Z8Profile() {
        _devtype = (int)0xffffff96;
        _subdevtype = (int)0x01;
    }
}
