/*
 * Abstract factory that subclasses implement. Two doBuildDeviceObject overloads, told apart by
 * parameter count, build a DeviceObject from either broadcast fields or numeric class and version
 * values. doParseBCST turns broadcast fields into a BCST. Each result is wrapped in a RESULT
 * subtype whose getter returns null when that result was built with the code-and-message
 * constructor.
 */
package com.eh.device.sdk.devfw;

import com.eh.device.sdk.devfw.results.RESULT;

public abstract class DeviceObjectFactory {
    public abstract RESULTBUILDDEVICEOBJECT doBuildDeviceObject(String devname, String mac, int DiviceClass, int DeviceType, byte[] manufacturerdata);
    public abstract RESULTBUILDDEVICEOBJECT doBuildDeviceObject(String devname, String mac, long DeviceClass, int DeviceType,int SubverSioNumber,int LicenseSeqID,int EOSFlag);
    public abstract RESULTPARSEBCST doParseBCST(String devname, String mac, int rssi, int manufacturerID, byte[] manufacturerdata);
    public static class RESULTBUILDDEVICEOBJECT extends RESULT{
        protected DeviceObject _deviceobject;
        public RESULTBUILDDEVICEOBJECT(DeviceObject deviceobject) {
            super();
            _deviceobject = deviceobject;
        }

        public RESULTBUILDDEVICEOBJECT(int code,String message) {
            super(code,message);
        }

        public DeviceObject getDeviceObject() { return _deviceobject;}
    }
    public static class RESULTPARSEBCST extends RESULT{
        protected BCST _bcst;
        /**
         * DeviceObject.setBCST keeps this BCST only when isSuccess reports success.
         */
        public RESULTPARSEBCST(BCST bcst){super(); _bcst=bcst;}
        public RESULTPARSEBCST(int code, String message){
            super(code, message);
        }
        public BCST getBCST(){return _bcst;}

    }
}
