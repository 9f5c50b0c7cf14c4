/*
 * Represents the phone as a device: it builds a DeviceObject of the phone class and attaches a
 * PhoneProfile carrying the given id.
 */
package com.eh.device.sdk.devfw.phone;

import com.eh.device.sdk.devfw.DeviceObject;
import com.eh.device.sdk.devfw.Profile;

public class PhoneObject extends DeviceObject {
    public PhoneObject(long devid) {
        super(DEVICE_CLASS.DEVICE_CLASS_PHONE);

        Profile pf = new PhoneProfile(devid);
        setProfile(pf);
    }
}
