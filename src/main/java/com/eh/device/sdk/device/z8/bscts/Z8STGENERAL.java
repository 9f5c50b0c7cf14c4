/*
 * Handles a Z8 general broadcast, leaving the byte parsing to LOCK2CBCSTGENERAL. toDeviceObject
 * copies the parsed name, MAC, BLE version and header device ID, type and subtype into a
 * Z8Profile. It then attaches that profile to a new Z8 device and sets the transport from comType.
 */
package com.eh.device.sdk.device.z8.bscts;

import com.eh.device.sdk.devfw.BCST;
import com.eh.device.sdk.devfw.ComObject;
import com.eh.device.sdk.devfw.DeviceObjectFactory;
import com.eh.device.sdk.devfw.bcsts.LOCK2CBCSTGENERAL;
import com.eh.device.sdk.device.z8.Z8;
import com.eh.device.sdk.device.z8.Z8Profile;

public class Z8STGENERAL
        extends LOCK2CBCSTGENERAL {

    public Z8STGENERAL(String devname, String mac, int ble_version, byte[] data) {
        super(devname, mac, ble_version, data);
    }


    /**
     * Adds no parsing of its own. A false from the parent is returned unchanged, and otherwise the
     * result is true.
     */
    @Override
    protected boolean doFillBroadcastData(byte[] data) {
        boolean result = false;
        result = super.doFillBroadcastData(data);
        if (!result) return result;


        return true;
    }

    private final String TAG = "Z8STGENERAL";

    @Override
    public BCST.RESULTTODEVICEOBEJCT toDeviceObject(DeviceObjectFactory factory,  int comType) {
        BCST.RESULTTODEVICEOBEJCT r = new BCST.RESULTTODEVICEOBEJCT();
        Z8Profile profile = new Z8Profile();
        profile.setDevName(_devname);
        profile.setMac(_mac);
        profile.setDevBleVersion(bleVersion);
        profile.setDevID(_header.getDeviceID());
        profile.setDevType(_header.getDeviceType());
        profile.setSubDevType(_header.getSubDeviceType());

        // The factory is cast to Z8Factory, so passing any other factory throws
        // ClassCastException.
        Z8 dev = new Z8(this,(Z8Factory)factory);
        dev.setProfile(profile);

        // comType 0 selects BLE and 1 selects MQ. Any other value sets no com type here.
        if(comType==0)
            dev.setComType(ComObject.ComType_Ble);
        else if(comType==1)
            dev.setComType(ComObject.ComType_MQ);

        r.setDeviceObject(dev);
        return r;
    }

}
