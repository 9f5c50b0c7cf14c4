/*
 * Adds nothing to Profile, so its fields start as the base constructor leaves them until the
 * factory sets them.
 */
package com.eh.device.sdk.wifidevice.wifismartlock;

import com.eh.device.sdk.devfw.Profile;

public class WifiLocSmartLockProfile extends Profile {

    public WifiLocSmartLockProfile() {
        super();
    }

}
