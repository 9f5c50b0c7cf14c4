/*
 * Converts a bind-request broadcast into a V8. The advertised name, MAC address, BLE version and
 * the header's device ID, type and subtype are copied into a new profile. That profile is attached
 * to a V8 built with the calling factory, and BLE or MQ is chosen from the communication type.
 */
package com.eh.device.sdk.device.v8.bscts;

import com.eh.device.sdk.devfw.BCST;
import com.eh.device.sdk.devfw.ComObject;
import com.eh.device.sdk.devfw.DeviceObjectFactory;
import com.eh.device.sdk.devfw.bcsts.LOCK2CBCSTREQBIND;
import com.eh.device.sdk.device.v8.V8;
import com.eh.device.sdk.device.v8.V8Profile;

public class V8STREQBIND extends LOCK2CBCSTREQBIND {
    private final String TAG = "B22ECBCSTREQBIND";

    public V8STREQBIND(String mac, String name,int bleversion, byte[] broadcastdata){
        super(mac, name, bleversion, broadcastdata);
    }

    @Override
    protected boolean doFillBroadcastData(byte[] data) {
        // The override returns the parent's fill result unchanged on both paths.
        boolean fillresult = super.doFillBroadcastData(data);
        if(!fillresult)
            return fillresult;

        return true;
    }
    @Override
    public BCST.RESULTTODEVICEOBEJCT toDeviceObject(DeviceObjectFactory factory,int commtype) {
        BCST.RESULTTODEVICEOBEJCT result = new BCST.RESULTTODEVICEOBEJCT();
        V8Profile profile = new V8Profile();
        profile.setDevName(_devname);
        profile.setMac(_mac);
        profile.setDevBleVersion(bleVersion);
        profile.setDevID(_header.getDeviceID());
        profile.setDevType(_header.getDeviceType());
        profile.setSubDevType(_header.getSubDeviceType());
        // A factory of any class other than V8Factory makes this cast throw ClassCastException.
        V8 v8 = new V8(this,(V8Factory)factory);
        v8.setProfile(profile);
        // A commtype of 0 selects BLE and 1 selects MQ; other values set no transport here.
        if(commtype == (int)0)
        {
            v8.setComType(ComObject.ComType_Ble);
        }
        else if(commtype == (int)1)
        {
            v8.setComType(ComObject.ComType_MQ);
        }
        result.setDeviceObject(v8);
        return result;
    }
}
