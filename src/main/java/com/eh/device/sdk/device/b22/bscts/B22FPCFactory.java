/*
 * Lazily created single factory that turns raw B22FPC broadcasts into device objects. The command
 * byte picks the bind-request or general broadcast class, and that broadcast builds the device
 * with this factory passed in, which lets its cast to B22FPCFactory succeed.
 */
package com.eh.device.sdk.device.b22.bscts;

import com.eh.device.sdk.devfw.BCST;
import com.eh.device.sdk.devfw.LOCKBCST;
import com.eh.device.sdk.devfw.Lock2CFactory;

public class B22FPCFactory extends Lock2CFactory {
    private static B22FPCFactory _this = null;

    private B22FPCFactory() {

    }

    /**
     * The first call creates the instance; later calls return the same one.
     */
    public static B22FPCFactory getInstance() {
        if (_this == null) {
            _this = new B22FPCFactory();
        }

        return _this;
    }

    @Override
    public RESULTBUILDDEVICEOBJECT doBuildDeviceObject(String devName, String mac, int comType, int bleVersion, byte[] srcdata) {
        LOCKBCST bcst = null;
        // Indexing needs a non-null srcdata longer than POS_BCSTCMD; every command other than
        // LOCKBCCMD_REQBIND is treated as general.
        if (srcdata[LOCKBCST.LOCKBCSTHEAD.POS_BCSTCMD] == LOCKBCST.LOCKBCCMD_REQBIND) {
            bcst = new B22FPCBCSTREQBIND(devName,mac,bleVersion,srcdata);
        } else {
            bcst = new B22FPCBCSTGENERAL(devName,mac,bleVersion,srcdata);
        }

        BCST.RESULTTODEVICEOBEJCT result = bcst.toDeviceObject(this, comType);
        if (result.isSuccess()) {
            return new RESULTBUILDDEVICEOBJECT(result.getDeviceObject());
        } else{
            // On failure the result carries code -1 and the broadcast's error text.
            return new RESULTBUILDDEVICEOBJECT(-1,result.getErrText());
        }
    }
}
