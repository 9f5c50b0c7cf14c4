/*
 * Converts a parsed touch broadcast into a TOUCH device object. The parent class parses the raw
 * bytes into _header and the name, MAC and BLE version fields. toDeviceObject copies those values
 * into a new TOUCHProfile and attaches it to a new TOUCH, together with the connection type.
 */
package com.eh.device.sdk.device.touch.bscts;

import com.eh.device.sdk.devfw.BCST;
import com.eh.device.sdk.devfw.ComObject;
import com.eh.device.sdk.devfw.DeviceObjectFactory;
import com.eh.device.sdk.devfw.bcsts.LOCK2CBCSTGENERAL;
import com.eh.device.sdk.device.touch.TOUCH;
import com.eh.device.sdk.device.touch.TOUCHProfile;

public class TOUCHBCSTGENERAL extends LOCK2CBCSTGENERAL{
    private final String TAG="B22ECBCSTGENERAL";
    public TOUCHBCSTGENERAL(String devname, String mac, int bleversion, byte[] data) {
        super(devname, mac, bleversion, data);
    }

    @Override
    protected boolean doFillBroadcastData(byte[] data) {
        // All parsing is left to the parent, and a false from it is passed straight back.
        if(!super.doFillBroadcastData(data))
            return false;
        return true;
    }

    @Override
    public BCST.RESULTTODEVICEOBEJCT toDeviceObject(DeviceObjectFactory dof, int comtype) {
        BCST.RESULTTODEVICEOBEJCT result = new BCST.RESULTTODEVICEOBEJCT();
        TOUCHProfile profile = new TOUCHProfile();
        profile.setDevName(_devname);
        profile.setMac(_mac);
        profile.setDevBleVersion(bleVersion);
        profile.setDevID(_header.getDeviceID());
        profile.setDevType(_header.getDeviceType());
        profile.setSubDevType(_header.getSubDeviceType());
        // dof must be a TOUCHFactory, or this cast throws ClassCastException.
        TOUCH object = new TOUCH(this, (TOUCHFactory) dof);
        object.setProfile(profile);
        // Code 0 selects BLE and 1 selects MQ; any other value leaves the com type as the TOUCH
        // constructor set it.
        if(comtype==0) {
            object.setComType(ComObject.ComType_Ble);
        }else if(comtype==1){
            object.setComType(ComObject.ComType_MQ);
        }
        result.setDeviceObject(object);
        return result;
    }
}
