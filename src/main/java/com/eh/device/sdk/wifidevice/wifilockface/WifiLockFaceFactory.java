/*
 * Lazily created singleton that builds WifiLockFace objects. Each object gets a
 * WifiLockFaceProfile filled with the caller's name, MAC, id and wifi type values, and is set to
 * the MQ communication type. The communication object is not attached here.
 */
package com.eh.device.sdk.wifidevice.wifilockface;

import com.eh.device.sdk.devfw.ComObject;
import com.eh.device.sdk.devfw.DeviceObjectFactory;

public class WifiLockFaceFactory extends DeviceObjectFactory {

    private static WifiLockFaceFactory _this = null;

    private WifiLockFaceFactory() {

    }

    /**
     * Creates the single instance on first use and returns it from then on.
     */
    public static WifiLockFaceFactory getInstance() {
        if (_this == null) {
            _this = new WifiLockFaceFactory();
        }
        return _this;
    }

    @Override
    public RESULTBUILDDEVICEOBJECT doBuildDeviceObject(String devName, String devmac, long devid, int wifidevtype,
                                                       int wifisubdevtype, int extdata1, int extdata2) {
        WifiLockFaceProfile p = new WifiLockFaceProfile();
        p.setDevName(devName);
        p.setMac(devmac);
        p.setDevID(devid);
        p.setWifidevtype(wifidevtype);
        p.setWifisubdevtype(wifisubdevtype);

        // Only the wifi type fields are set. setDevType and setSubDevType are not called, so those
        // keep whatever the profile starts with.
        WifiLockFace dev = new WifiLockFace();
        dev.setProfile(p);
        dev.setComType(ComObject.ComType_MQ);
        return new RESULTBUILDDEVICEOBJECT(dev);
    }

    @Override
    public RESULTBUILDDEVICEOBJECT doBuildDeviceObject(String devName, String devmac, int wifidevtype,
                                                       int wifisubdevtype, byte[] payload) {
        return null;
    }

    @Override
    public RESULTPARSEBCST doParseBCST(String devName, String devmac, int wifidevtype, int wifisubdevtype, byte[] src) {
        return null;
    }

}
