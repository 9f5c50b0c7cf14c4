/*
 * Profile for the outdoor device whose constructor presets device type -88.
 */
package com.eh.device.sdk.device.d8outdoorvilla;

import com.eh.device.sdk.devfw.Profile;

public class D8OutDoorProfile extends Profile {
    public D8OutDoorProfile(){
        super();
        _devtype = -88;
    }
}
