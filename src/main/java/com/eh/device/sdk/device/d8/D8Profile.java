/*
 * Profile for D8 devices, fixing the device type code at -107.
 */
package com.eh.device.sdk.device.d8;

import com.eh.device.sdk.devfw.Profile;

public class D8Profile extends Profile {
    public D8Profile(){
        _devtype = -107;
    }
}
