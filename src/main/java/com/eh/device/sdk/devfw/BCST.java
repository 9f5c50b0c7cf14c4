/*
 * Holds one broadcast record: device name, MAC string, RSSI and manufacturer data, with plain
 * getters and setters. The constructor stores the first three values and passes the data to
 * doFillBroadcastData. The base version of that method stores nothing, so getManufacturerdata
 * returns null until setManufacturerdata is called or an override keeps the bytes.
 */
package com.eh.device.sdk.devfw;

import com.eh.device.sdk.devfw.results.RESULT;

public class BCST
{
    private final String TAG = "BCST";
    protected String _devname;
    protected String _mac;
    protected int _rssi;
    protected byte[] _manufacturerdata;
    public String getName() {
        return _devname;
    }
    public String getMAC() {
        return _mac;
    }
    public int getRSSI() {
        return _rssi;
    }
    public byte[] getManufacturerdata() {
        return _manufacturerdata;
    }
    public void setName(String devname) {
        _devname = devname;
    }
    public void setMAC(String mac) {
        _mac = mac;
    }
    public void setRSSI(int rssi) {
        _rssi = rssi;
    }
    public void setManufacturerdata(byte[] manufacturerdata){_manufacturerdata = manufacturerdata;}

    /**
     * Returns true without reading or keeping the bytes.
     */
    protected boolean doFillBroadcastData(byte[] Manufacturerdata){
        return true;
    }

    public BCST(String devname, String mac, int rssi, byte[] Manufacturerdata) {
        this._devname = devname;
        this._mac = mac;
        this._rssi = rssi;
        // Runs during construction, so an override executes before the subclass's own field
        // initializers; its boolean result is discarded.
        this.doFillBroadcastData(Manufacturerdata);
    }
    public static class RESULTTODEVICEOBEJCT extends RESULT{
        protected DeviceObject _deviceobject;
        public DeviceObject getDeviceObject() { return _deviceobject;}
        public void setDeviceObject(DeviceObject deviceobject){_deviceobject = deviceobject;}
    }
    /**
     * Returns null in this class, so callers must check for null before reading a DeviceObject
     * from it.
     */
    public RESULTTODEVICEOBEJCT toDeviceObject(DeviceObjectFactory deviceobjectfactory, int deviceclass){return null;}
}
