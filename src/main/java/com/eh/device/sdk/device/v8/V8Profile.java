/*
 * Profile preset with device type -112 and subtype 2.
 */
package com.eh.device.sdk.device.v8;

import com.eh.device.sdk.devfw.Profile;

public class V8Profile extends Profile {
    public V8Profile(){
        super();
        _devtype= -112;
        _subdevtype=2;
    }
}
