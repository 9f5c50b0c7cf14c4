/*
 * Turns a B22EC bind-request broadcast into a B22EC device object, the same way as the general
 * variant but on top of the bind-request parser. The parent parses the raw bytes, and
 * toDeviceObject fills a B22ECProfile from the name, MAC, BLE version and header fields, then
 * wraps it in a B22EC with a transport chosen by comType.
 */
package com.eh.device.sdk.device.b22.bscts;

import com.eh.device.sdk.devfw.BCST;
import com.eh.device.sdk.devfw.ComObject;
import com.eh.device.sdk.devfw.DeviceObjectFactory;
import com.eh.device.sdk.devfw.bcsts.LOCK2CBCSTREQBIND;
import com.eh.device.sdk.device.b22.B22EC;
import com.eh.device.sdk.device.b22.B22ECProfile;

public class B22ECBCSTREQBIND extends LOCK2CBCSTREQBIND {

    private final String TAG = "B22ECBCSTREQBIND";
    public B22ECBCSTREQBIND(String devname, String mac, int bleVersion, byte[] data) {
        super(devname, mac, bleVersion, data);
    }

    /*
     * 填充数据
     */
    @Override
    protected boolean doFillBroadcastData(byte[] srcdata) {
        // Only the parent's parse result matters here: false is returned as is, and true
        // otherwise.
        boolean bsuc = super.doFillBroadcastData(srcdata);
        if (!bsuc) {
            return bsuc;
        }

        return true;
    }

    @Override
    public BCST.RESULTTODEVICEOBEJCT toDeviceObject(DeviceObjectFactory deviceObjectFactory, int comType) {
        BCST.RESULTTODEVICEOBEJCT result = new BCST.RESULTTODEVICEOBEJCT();
        B22ECProfile profile = new B22ECProfile();
        profile.setDevName(_devname);
        profile.setMac(_mac);
        profile.setDevBleVersion(super.bleVersion);

        profile.setDevID(_header.getDeviceID());
        profile.setDevType(_header.getDeviceType());
        profile.setSubDevType(_header.getSubDeviceType());
        // The factory must really be a B22ECFactory or the cast fails, so this is meant to be
        // built through B22ECFactory.doBuildDeviceObject.
        B22EC device = new B22EC(this,(B22ECFactory)deviceObjectFactory );
        device.setProfile(profile);

        // For example, comType 1 gives ComType_MQ; values other than 0 and 1 set no com type.
        if (comType == 0) {
            device.setComType(ComObject.ComType_Ble);
        }else if ( comType == 1){
            device.setComType(ComObject.ComType_MQ);
        }

        result.setDeviceObject(device);
        return result;
    }


}
