/*
 * Picks a parser for an outdoor-villa lock broadcast by its command byte, has that parser build
 * the device object, and wraps the outcome in a factory result. One shared instance comes from
 * getInstance and is passed into each parser, whose toDeviceObject casts it back to this class.
 */
package com.eh.device.sdk.device.d8outdoorvilla.bscts;

import com.eh.device.sdk.devfw.BCST;
import com.eh.device.sdk.devfw.DeviceObjectFactory;
import com.eh.device.sdk.devfw.LOCKBCST;
import com.eh.device.sdk.devfw.Lock2CFactory;

public class D8OutDoorFactory extends Lock2CFactory {
    private static D8OutDoorFactory _this = null;

    private D8OutDoorFactory() {}

    /**
     * Creates the instance on the first call; every later call returns that same object.
     */
    public static D8OutDoorFactory getInstance() {
        if (_this == null) {
            _this = new D8OutDoorFactory();
        }

        return _this;
    }

    @Override
    public DeviceObjectFactory.RESULTBUILDDEVICEOBJECT doBuildDeviceObject(String mac, String devName, int type, int rssi, byte[] broadcastData) {
        BCST.RESULTTODEVICEOBEJCT _rlt = null;

        BCST bcst = null;


        // A bind-request command byte selects the REQBIND parser; every other value, unknown
        // commands included, goes to the general parser.
        if(broadcastData[LOCKBCST.LOCKBCSTHEAD.POS_BCSTCMD] == LOCKBCST.LOCKBCCMD_REQBIND){
            bcst = new D8OutDoorSTREQBIND(mac,devName,rssi,broadcastData);
        }else{
            bcst = new D8OutDoorSTGENERAL(mac,devName,rssi,broadcastData);
        }
        _rlt = bcst.toDeviceObject(this, type);

        // A failure becomes code -1 plus the parser's error text; a success carries only the built
        // device.
        return _rlt.isSuccess()?
                new DeviceObjectFactory.RESULTBUILDDEVICEOBJECT(_rlt.getDeviceObject()):
                new DeviceObjectFactory.RESULTBUILDDEVICEOBJECT(-1,_rlt.getErrText())
                ;


    }
}
