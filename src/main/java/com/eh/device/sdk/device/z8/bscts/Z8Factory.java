/*
 * Keeps one shared Z8Factory and turns raw Z8 broadcast data into a device object. It picks a
 * broadcast class from the command byte and lets that class build the device.
 */
package com.eh.device.sdk.device.z8.bscts;

import com.eh.device.sdk.devfw.BCST;
import com.eh.device.sdk.devfw.DeviceObjectFactory;
import com.eh.device.sdk.devfw.LOCKBCST;
import com.eh.device.sdk.devfw.Lock2CFactory;

public class Z8Factory
        extends Lock2CFactory {
    private static Z8Factory _this = null;

    private Z8Factory() {
    }

    /**
     * Creates the instance on the first call and returns the same one afterwards.
     */
    public static Z8Factory getInstance() {
        if (_this == null)
            _this = new Z8Factory();
        return _this;
    }

    @Override
    public DeviceObjectFactory.RESULTBUILDDEVICEOBJECT doBuildDeviceObject(String devname, String mac, int comType, int ble_version, byte[] data) {
        BCST bcst = null;
        // Only the bind-request command byte selects Z8STREQBIND, and every other byte falls back
        // to Z8STGENERAL. data must be long enough to hold index POS_BCSTCMD.
        if (data[LOCKBCST.LOCKBCSTHEAD.POS_BCSTCMD] == LOCKBCST.LOCKBCCMD_REQBIND)

            bcst = new Z8STREQBIND(devname, mac, ble_version, data);
        else {

            bcst = new Z8STGENERAL(devname, mac, ble_version, data);
        }

        // Passes this factory on, and the broadcast classes cast it to Z8Factory. A failed
        // conversion becomes a result with code -1 and the broadcast's error text.
        BCST.RESULTTODEVICEOBEJCT resultdo = bcst.toDeviceObject(this, comType);
        if (resultdo.isSuccess()) {
            return new DeviceObjectFactory.RESULTBUILDDEVICEOBJECT(resultdo.getDeviceObject());
        } else
            return new DeviceObjectFactory.RESULTBUILDDEVICEOBJECT(-1, resultdo.getErrText());
    }

}
