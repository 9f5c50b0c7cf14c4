/*
 * Handles a Z8 bind-request broadcast, leaving the byte parsing to LOCK2CBCSTREQBIND.
 * toDeviceObject fills a V8Profile with the parsed name, MAC, BLE version and header device ID,
 * type and subtype. It then attaches that profile to a new Z8 device and sets the transport from
 * comType.
 */
package com.eh.device.sdk.device.z8.bscts;

import com.eh.device.sdk.devfw.BCST;
import com.eh.device.sdk.devfw.ComObject;
import com.eh.device.sdk.devfw.DeviceObjectFactory;
import com.eh.device.sdk.devfw.bcsts.LOCK2CBCSTREQBIND;
import com.eh.device.sdk.device.v8.V8Profile;
import com.eh.device.sdk.device.z8.Z8;

public class Z8STREQBIND
        extends LOCK2CBCSTREQBIND {
    private final String TAG = "Z8STREQBIND";

    public Z8STREQBIND(String devname, String mac, int ble_version, byte[] data) {
        super(devname, mac, ble_version, data);
    }

    /**
     * Adds no parsing beyond the parent's. A false from the parent is returned unchanged, and
     * otherwise the result is true.
     */
    @Override
    protected boolean doFillBroadcastData(byte[] data) {
        boolean result = false;
        result = super.doFillBroadcastData(data);
        if (!result) return result;


        return true;
    }

    @Override
    public BCST.RESULTTODEVICEOBEJCT toDeviceObject(DeviceObjectFactory factory,  int comType) {
        BCST.RESULTTODEVICEOBEJCT r = new BCST.RESULTTODEVICEOBEJCT();
        V8Profile profile = new V8Profile();
        profile.setDevName(_devname);
        profile.setMac(_mac);
        profile.setDevBleVersion(bleVersion);
        profile.setDevID(_header.getDeviceID());
        profile.setDevType(_header.getDeviceType());
        profile.setSubDevType(_header.getSubDeviceType());

        // The factory passed in must be a Z8Factory, or the cast throws ClassCastException.
        Z8 dev = new Z8(this,(Z8Factory)factory);
        dev.setProfile(profile);

        // comType 0 selects BLE and 1 selects MQ. Other values set no transport here.
        if(comType==0)
            dev.setComType(ComObject.ComType_Ble);
        else if(comType==1)
            dev.setComType(ComObject.ComType_MQ);

        r.setDeviceObject(dev);
        return r;
    }

}
