/*
 * Builds a D8 device from a general (non-bind) lock broadcast. The inherited general-broadcast
 * logic does the parsing. toDeviceObject then copies the name, MAC, BLE version and the header's
 * device ID, type and subtype into a fresh D8Profile, and creates a D8 bound to the calling
 * factory with its transport set.
 */
package com.eh.device.sdk.device.d8.bscts;

import com.eh.device.sdk.devfw.BCST;
import com.eh.device.sdk.devfw.ComObject;
import com.eh.device.sdk.devfw.DeviceObjectFactory;
import com.eh.device.sdk.devfw.bcsts.LOCK2CBCSTGENERAL;
import com.eh.device.sdk.device.d8.D8;
import com.eh.device.sdk.device.d8.D8Profile;

public class D8STGENERAL extends LOCK2CBCSTGENERAL {

    public D8STGENERAL(String devName,String mac,int devType,byte[] broadcast)
    {
        super(devName, mac, devType,broadcast);
    }
    private final String TAG = "D8STGENERAL";
    @Override
    protected boolean doFillBroadcastData(byte[] broadcast)
    {
        // Returns the parent's parse result unchanged, so this class adds no checks of its own.
        boolean bResult = super.doFillBroadcastData(broadcast);
        if (!bResult)
            return bResult;
        return true;
    }

    @Override
    public BCST.RESULTTODEVICEOBEJCT toDeviceObject(DeviceObjectFactory deviceobjectfactory,int comType)
    {
        BCST.RESULTTODEVICEOBEJCT result =new BCST.RESULTTODEVICEOBEJCT();
        D8Profile profile=new D8Profile();
        profile.setDevName(_devname);
        profile.setMac(_mac);
        profile.setDevBleVersion(bleVersion);
        profile.setDevID(_header.getDeviceID());
        profile.setDevType(_header.getDeviceType());
        profile.setSubDevType(_header.getSubDeviceType());

        D8 device=new D8(this,(D8Factory)deviceobjectfactory);
        device.setProfile(profile);
        // comType 0 selects BLE and 1 selects MQ; any other value skips setComType entirely.
        if(comType==0)
            device.setComType(ComObject.ComType_Ble);
        else if(comType==1)
            device.setComType(ComObject.ComType_MQ);
        result.setDeviceObject(device);
        return result;
    }
}
