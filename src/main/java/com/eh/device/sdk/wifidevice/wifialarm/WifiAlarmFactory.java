/*
 * Lazily created singleton that turns a name, MAC, id and type pair into a WIFIAlarm. The alarm
 * carries a WifiAlarmProfile filled from those values and is set to the MQ communication type. The
 * caller still has to attach a communication object before commands can go out.
 */
package com.eh.device.sdk.wifidevice.wifialarm;

import com.eh.device.sdk.devfw.ComObject;
import com.eh.device.sdk.devfw.DeviceObjectFactory;

public class WifiAlarmFactory extends DeviceObjectFactory {

    private static WifiAlarmFactory _this = null;

    private WifiAlarmFactory() {

    }

    /**
     * The first call creates the factory, and later calls return that same object.
     */
    public static WifiAlarmFactory getInstance() {
        if (_this == null) {
            _this = new WifiAlarmFactory();
        }
        return _this;
    }

    @Override
    public RESULTBUILDDEVICEOBJECT doBuildDeviceObject(String devName, String devmac, long devid, int wifidevtype,
                                                       int wifisubdevtype, int extdata1, int extdata2) {
        WifiAlarmProfile p = new WifiAlarmProfile();
        p.setDevName(devName);
        p.setMac(devmac);
        p.setDevID(devid);
        p.setWifidevtype(wifidevtype);
        p.setWifisubdevtype(wifisubdevtype);

        // The byte casts keep only the low 8 bits, so 0xA0 (160) is stored as -96 and 0x101
        // becomes 0x01.
        p.setDevType((byte) wifidevtype);
        p.setSubDevType((byte) wifisubdevtype);

        WIFIAlarm dev = new WIFIAlarm();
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
