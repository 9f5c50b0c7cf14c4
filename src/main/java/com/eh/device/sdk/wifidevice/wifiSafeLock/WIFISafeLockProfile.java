/*
 * Profile preset to wifi type 0xAA and subtype 0x01, which the factory then overwrites with the
 * caller's values.
 */
package com.eh.device.sdk.wifidevice.wifiSafeLock;

import com.eh.device.sdk.devfw.Profile;

public class WIFISafeLockProfile extends Profile {

    public WIFISafeLockProfile() {
        super();
        this._wifidevtype = 0xAA;
        this._wifisubdevtype = 0x01;
    }

}
