/*
 * Profile whose only setting is the device type code -110.
 */
package com.eh.device.sdk.device.m8nordic;

import com.eh.device.sdk.devfw.Profile;

public class M8NordicProfile extends Profile {
    public M8NordicProfile() {
        this._devtype = -110;
    }
}
