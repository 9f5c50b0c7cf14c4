/*
 * Profile preset to wifi type 0xAB and subtype 0x07. The factory replaces both with the caller's
 * values.
 */
package com.eh.device.sdk.wifidevice.wifilockface;

import com.eh.device.sdk.devfw.Profile;

public class WifiLockFaceProfile extends Profile {

    public WifiLockFaceProfile() {
        super();
        this._wifidevtype = 0xAB;
        this._wifisubdevtype = 0x07;
    }

}
