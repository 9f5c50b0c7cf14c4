/*
 * Lazily created singleton that builds WifiLocSmartLock objects. It fills a
 * WifiLocSmartLockProfile with the caller's name, MAC, id and wifi type values, attaches it, and
 * selects MQ as the communication type. A communication object must still be set by the caller.
 */
package com.eh.device.sdk.wifidevice.wifismartlock;

import com.eh.device.sdk.devfw.ComObject;
import com.eh.device.sdk.devfw.DeviceObjectFactory;

public class WifiLocSmartLockFactory extends DeviceObjectFactory {

    private static WifiLocSmartLockFactory _this = null;

    private WifiLocSmartLockFactory() {

    }

    /**
     * The instance is created on the first call, and every later call gets that same instance
     * back.
     */
    public static WifiLocSmartLockFactory getInstance() {
        if (_this == null) {
            _this = new WifiLocSmartLockFactory();
        }
        return _this;
    }

    @Override
    public RESULTBUILDDEVICEOBJECT doBuildDeviceObject(String devName, String devmac, long devid, int wifidevtype,
                                                       int wifisubdevtype, int extdata1, int extdata2) {
        WifiLocSmartLockProfile p = new WifiLocSmartLockProfile();
        p.setDevName(devName);
        p.setMac(devmac);
        p.setDevID(devid);
        p.setWifidevtype(wifidevtype);
        p.setWifisubdevtype(wifisubdevtype);

        // Unlike the safe-lock and alarm factories, this one never calls setDevType or
        // setSubDevType. Only the wifi type fields come from the caller.
        WifiLocSmartLock dev = new WifiLocSmartLock();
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
