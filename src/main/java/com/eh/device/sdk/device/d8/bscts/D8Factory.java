/*
 * Turns a raw lock broadcast into a D8 device object. One shared factory instance, created on the
 * first getInstance call, picks a bind-request or a general broadcast parser from the broadcast's
 * command byte. That parser builds the device against this factory, and its outcome is converted
 * into a factory result.
 */
package com.eh.device.sdk.device.d8.bscts;

import com.eh.device.sdk.devfw.BCST;
import com.eh.device.sdk.devfw.DeviceObjectFactory;
import com.eh.device.sdk.devfw.LOCKBCST;
import com.eh.device.sdk.devfw.Lock2CFactory;

public class D8Factory extends Lock2CFactory {

    private static D8Factory _this=null;
    private D8Factory() {
    }

    public static D8Factory getInstance() {
        if (_this == null) {
            _this = new D8Factory();
        }
        return _this;
    }

    @Override
    public DeviceObjectFactory.RESULTBUILDDEVICEOBJECT doBuildDeviceObject(String devName, String mac, int comType, int devType,byte[] broadcast) {
        LOCKBCST bcst=null;
        if(broadcast[LOCKBCST.LOCKBCSTHEAD.POS_BCSTCMD]==LOCKBCST.LOCKBCCMD_REQBIND)
            bcst=new D8STREQBIND(devName,mac,devType,broadcast);
        else
            bcst=new D8STGENERAL(devName,mac,devType,broadcast);

        BCST.RESULTTODEVICEOBEJCT result = bcst.toDeviceObject(this, comType);
        // A failed conversion is reported with error code -1 and the parser's error text.
        if(result.isSuccess())
        {
            return new DeviceObjectFactory.RESULTBUILDDEVICEOBJECT(result.getDeviceObject());
        }
        else
            return new DeviceObjectFactory.RESULTBUILDDEVICEOBJECT(-1,result.getErrText());

    }

}
