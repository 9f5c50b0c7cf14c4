/*
 * Shared factory that reads the command byte of raw broadcast data, picks the matching touch
 * broadcast class, and returns either the built device or the error text in a build result.
 */
package com.eh.device.sdk.device.touch.bscts;

import com.eh.device.sdk.devfw.BCST;
import com.eh.device.sdk.devfw.DeviceObjectFactory;
import com.eh.device.sdk.devfw.LOCKBCST;
import com.eh.device.sdk.devfw.Lock2CFactory;

public class TOUCHFactory extends Lock2CFactory{
    /**
     * Created on the first getInstance call and returned on every later one.
     */
    private static TOUCHFactory _this=null;
    private TOUCHFactory() {
    }
    public static TOUCHFactory getInstance() {
        if(_this==null)
            _this=new TOUCHFactory();
        return _this;
    }

    @Override
    public DeviceObjectFactory.RESULTBUILDDEVICEOBJECT doBuildDeviceObject(String devname, String mac, int comtype, int bleversion, byte[] data) {
        BCST bcst = null;
        // data must reach index POS_BCSTCMD; only the bind-request command selects
        // TOUCHBCSTREQBIND, and every other byte goes to the general class.
        if(data[LOCKBCST.LOCKBCSTHEAD.POS_BCSTCMD]== LOCKBCST.LOCKBCCMD_REQBIND) {
            bcst=new TOUCHBCSTREQBIND(devname,mac,bleversion,data);
        }else{
            bcst=new TOUCHBCSTGENERAL(devname,mac,bleversion,data);
        }
        BCST.RESULTTODEVICEOBEJCT result = bcst.toDeviceObject(this, comtype);
        // A failed conversion is reported with error code -1 and the broadcast's own error text.
        if(result.isSuccess())
           return new DeviceObjectFactory.RESULTBUILDDEVICEOBJECT(result.getDeviceObject());
        else
            return new DeviceObjectFactory.RESULTBUILDDEVICEOBJECT(-1,result.getErrText());
    }

}
