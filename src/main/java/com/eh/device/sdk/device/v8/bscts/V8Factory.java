/*
 * Builds V8 objects from broadcast packets. A single shared factory checks the command byte of
 * each packet and wraps the packet in the bind-request or general broadcast class. That class then
 * produces the object, and its outcome is converted into the factory's result type, with error
 * code -1 on failure.
 */
package com.eh.device.sdk.device.v8.bscts;

import com.eh.device.sdk.devfw.BCST;
import com.eh.device.sdk.devfw.DeviceObjectFactory;
import com.eh.device.sdk.devfw.LOCKBCST;
import com.eh.device.sdk.devfw.Lock2CFactory;

public class V8Factory extends Lock2CFactory {
    private static V8Factory _this;
    private V8Factory()
    {

    }
    /**
     * The instance is created on the first call, and that same one is returned afterward.
     */
    public static V8Factory getInstance()
    {
        if(_this == null)
            _this = new V8Factory();

        return _this;
    }

    @Override
    public DeviceObjectFactory.RESULTBUILDDEVICEOBJECT doBuildDeviceObject(String mac, String devname,int comtype, int
            bleversion, byte[] broadcastdata) {
        BCST bst;
        if(broadcastdata[LOCKBCST.LOCKBCSTHEAD.POS_BCSTCMD] == LOCKBCST.LOCKBCCMD_REQBIND)
            bst = new V8STREQBIND(mac,devname,bleversion,broadcastdata);
        else
            bst = new V8STGENERAL(mac,devname,bleversion,broadcastdata);
        BCST.RESULTTODEVICEOBEJCT result = bst.toDeviceObject(this,comtype);
        if(result.isSuccess())
            return new DeviceObjectFactory.RESULTBUILDDEVICEOBJECT(result.getDeviceObject());
        else
            return new DeviceObjectFactory.RESULTBUILDDEVICEOBJECT(-1,result.getErrText());
    }
}
