/*
 * Profile that fixes this device's type code at -111 and its subtype at 0.
 */
package com.eh.device.sdk.device.touch;

import com.eh.device.sdk.devfw.Profile;

public class TOUCHProfile extends Profile {
    public TOUCHProfile() {
        _devtype = -111;
        _subdevtype = 0;
    }
}
