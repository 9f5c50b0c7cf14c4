/*
 * Chooses an underground-lock broadcast parser from the command byte, lets it build a
 * D8UnderGround, and converts its result into the factory result type. getInstance hands out one
 * shared instance, which is passed into the parser and cast back to this class there.
 */
package com.eh.device.sdk.device.d8underground.bscts;

import com.eh.device.sdk.devfw.BCST;
import com.eh.device.sdk.devfw.DeviceObjectFactory;
import com.eh.device.sdk.devfw.LOCKBCST;
import com.eh.device.sdk.devfw.Lock2CFactory;

public class D8UnderGroundFactory extends Lock2CFactory {
    private static D8UnderGroundFactory _this = null;

    private D8UnderGroundFactory() {}

    /**
     * The instance is made on the first call and the same one is returned on every call after
     * that.
     */
    public static D8UnderGroundFactory getInstance() {
        if (_this == null) {
            _this = new D8UnderGroundFactory();
        }

        return _this;
    }

    @Override
    public DeviceObjectFactory.RESULTBUILDDEVICEOBJECT doBuildDeviceObject(String mac, String devName, int type, int rssi, byte[] broadcastData) {
        BCST.RESULTTODEVICEOBEJCT _rlt = null;
        BCST bcst = null;

        // Only the bind-request command picks the REQBIND parser; all other command values,
        // unknown ones too, use the general parser.
        if (broadcastData[LOCKBCST.LOCKBCSTHEAD.POS_BCSTCMD] == LOCKBCST.LOCKBCCMD_REQBIND) {
            bcst = new D8UnderGroundSTREQBIND(mac, devName, rssi, broadcastData);
        } else {
            bcst = new D8UnderGroundSTGENERAL(mac, devName, rssi, broadcastData);
        }
        _rlt = bcst.toDeviceObject(this, type);

        // Failure turns into code -1 with the parser's error text; success wraps just the device
        // object.
        return _rlt.isSuccess() ?
                new DeviceObjectFactory.RESULTBUILDDEVICEOBJECT(_rlt.getDeviceObject()) :
                new DeviceObjectFactory.RESULTBUILDDEVICEOBJECT(-1, _rlt.getErrText());

    }
}
