/*
 * Profile for underground devices that presets a fixed default device type.
 */
package com.eh.device.sdk.device.d8underground;

import com.eh.device.sdk.devfw.Profile;

public class D8UnderGroundProfile extends Profile {
    public D8UnderGroundProfile() {
        _devtype = -87; //0xA9 => -87;
    }
}
