/*
 * Builds a D8UnderGround from an underground-lock bind-request broadcast, the counterpart of the
 * general parser. Its fill hook only reports the parent's parse result. toDeviceObject copies the
 * advertised name, MAC, BLE version and header IDs into a new profile, attaches it to a device
 * tied to this parser and the factory, and picks BLE or MQ from the type code.
 */
package com.eh.device.sdk.device.d8underground.bscts;

import com.eh.device.sdk.devfw.ComObject;
import com.eh.device.sdk.devfw.DeviceObjectFactory;
import com.eh.device.sdk.devfw.bcsts.LOCK2CBCSTREQBIND;
import com.eh.device.sdk.device.d8underground.D8UnderGround;
import com.eh.device.sdk.device.d8underground.D8UnderGroundProfile;

public class D8UnderGroundSTREQBIND extends LOCK2CBCSTREQBIND {
    private final String TAG = "D8STREQBIND";

    public D8UnderGroundSTREQBIND(String mac, String devName, int rssi, byte[] broadcastData) {
        super(mac, devName, rssi, broadcastData);
    }


    @Override
    protected boolean doFillBroadcastData(byte[] broadcastData) {
        // Nothing beyond the parent's parsing happens; a false from it is returned directly,
        // otherwise true.
        boolean superFillData = super.doFillBroadcastData(broadcastData);
        if (!superFillData) {
            return superFillData;
        }

        return true;
    }


    /**
     * Builds the device object; type 0 selects BLE, 1 selects MQ.
     */
    @Override
    public RESULTTODEVICEOBEJCT toDeviceObject(DeviceObjectFactory factory, int type) {
        // A fresh result for each call, holding only the device object; no error text is set.
        RESULTTODEVICEOBEJCT _rlt = new RESULTTODEVICEOBEJCT();

        D8UnderGroundProfile profile = new D8UnderGroundProfile();
        profile.setDevName(_devname);
        profile.setMac(_mac);
        profile.setDevBleVersion(super.bleVersion);
        profile.setDevID(_header.getDeviceID());
        // The header's device type overwrites the profile's -87 default, so the advertised type is
        // what the device carries.
        profile.setDevType(_header.getDeviceType());
        profile.setSubDevType(_header.getSubDeviceType());

        // Passing any factory other than D8UnderGroundFactory makes this cast throw
        // ClassCastException.
        D8UnderGround device = new D8UnderGround(this, (D8UnderGroundFactory) factory);
        device.setProfile(profile);

        // Only 0 and 1 set a channel; any other type leaves the communication type as it was after
        // construction.
        if (type == 0) {
            device.setComType(ComObject.ComType_Ble);
        } else if (type == 1) {
            device.setComType(ComObject.ComType_MQ);
        }
        _rlt.setDeviceObject(device);


        return _rlt;
    }
}
