/*
 * Turns an outdoor-villa broadcast that is not a bind request into a D8OutDoor device.
 * doFillBroadcastData adds nothing to the parent's parsing. toDeviceObject copies the name, MAC,
 * BLE version and header IDs into a new profile, attaches it to a device tied to this parser and
 * the factory, and sets the channel from the type code.
 */
package com.eh.device.sdk.device.d8outdoorvilla.bscts;

import com.eh.device.sdk.devfw.ComObject;
import com.eh.device.sdk.devfw.DeviceObjectFactory;
import com.eh.device.sdk.devfw.bcsts.LOCK2CBCSTGENERAL;
import com.eh.device.sdk.device.d8outdoorvilla.D8OutDoor;
import com.eh.device.sdk.device.d8outdoorvilla.D8OutDoorProfile;

public class D8OutDoorSTGENERAL extends LOCK2CBCSTGENERAL {
    private final String TAG = "D8STGENERAL";

    public D8OutDoorSTGENERAL(String mac, String devName, int rssi, byte[] broadcastData) {
        super(mac, devName, rssi, broadcastData);
    }

    @Override
    protected boolean doFillBroadcastData(byte[] broadcastData) {
        // The parent's result alone decides the outcome: false is passed straight back, anything
        // else yields true.
        boolean superFillData = super.doFillBroadcastData(broadcastData);
        if (!superFillData){
            return superFillData;
        }
        return true;
    }


    /**
     * Builds the device object; type 0 selects BLE, 1 selects MQ.
     */
    @Override
    public RESULTTODEVICEOBEJCT toDeviceObject(DeviceObjectFactory factory, int type) {
        // Only the device object is set on this result; no error text is filled in here.
        RESULTTODEVICEOBEJCT _rlt = new RESULTTODEVICEOBEJCT();

        D8OutDoorProfile profile = new D8OutDoorProfile();
        profile.setDevName(_devname);
        profile.setMac(_mac);
        profile.setDevBleVersion(super.bleVersion);
        profile.setDevID(_header.getDeviceID());
        // The device type is taken from the broadcast header, not from a constant in the profile.
        profile.setDevType(_header.getDeviceType());
        profile.setSubDevType(_header.getSubDeviceType());



        // The factory must be a D8OutDoorFactory; any other DeviceObjectFactory makes this cast
        // throw ClassCastException.
        D8OutDoor device = new D8OutDoor(this, (D8OutDoorFactory)factory);
        device.setProfile(profile);

        // A type other than 0 or 1 skips setComType, so the device keeps whatever communication
        // type it had after construction.
        if(type==0){
            device.setComType(ComObject.ComType_Ble);
        }
        else if(type==1){
            device.setComType(ComObject.ComType_MQ);
        }

        _rlt.setDeviceObject(device);


        return _rlt;
    }
}
