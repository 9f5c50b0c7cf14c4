/*
 * Lazily created singleton that builds safe-lock device objects. It fills a WIFISafeLockProfile
 * from the caller's name, MAC, id and type values, attaches the profile to a new WIFISafeLock and
 * selects the MQ communication type. No communication object is attached here, so the caller must
 * still set one before remote control works.
 */
package com.eh.device.sdk.wifidevice.wifiSafeLock;

import com.eh.device.sdk.devfw.ComObject;
import com.eh.device.sdk.devfw.DeviceObjectFactory;

public class WIFISafeLockFactory extends DeviceObjectFactory {

    private static WIFISafeLockFactory _this = null;

    private WIFISafeLockFactory() {

    }

    /**
     * Creates the instance on the first call and returns that same instance on every later call.
     */
    public static WIFISafeLockFactory getInstance() {
        if (_this == null) {
            _this = new WIFISafeLockFactory();
        }
        return _this;
    }

    @Override
    public RESULTBUILDDEVICEOBJECT doBuildDeviceObject(String devName, String devmac, long devid, int wifidevtype,
                                                       int wifisubdevtype, int extdata1, int extdata2) {
        WIFISafeLockProfile p = new WIFISafeLockProfile();
        p.setDevName(devName);
        p.setMac(devmac);
        p.setDevID(devid);
        p.setWifidevtype(wifidevtype);
        p.setWifisubdevtype(wifisubdevtype);

        // The int types are narrowed to byte, which keeps only the low 8 bits: 0x1AB becomes 0xAB,
        // and 0xAA (170) is stored as -86.
        p.setDevType((byte) wifidevtype);
        p.setSubDevType((byte) wifisubdevtype);

        WIFISafeLock dev = new WIFISafeLock();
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
