/*
 * Profile preset to wifi type 0xA0 and subtype 0x01. Factory-built instances have both replaced by
 * the caller's values.
 */
package com.eh.device.sdk.wifidevice.wifialarm;

import com.eh.device.sdk.devfw.Profile;

public class WifiAlarmProfile extends Profile {

    public WifiAlarmProfile() {
        super();
        this._wifidevtype = 0xA0;
        this._wifisubdevtype = 0x01;
    }

}
