/*
 * Turns raw lock broadcast bytes into broadcast objects and then into device objects. The command
 * byte picks the broadcast class, and the broadcast itself builds the device.
 */
package com.eh.device.sdk.devfw;

import com.eh.device.sdk.devfw.bcsts.LOCKBCSTGENERAL;
import com.eh.device.sdk.devfw.bcsts.LOCKBCSTREQBIND;

public class LockFactory extends DeviceObjectFactory {

	/**
	 * A bind-request command byte gives LOCKBCSTREQBIND; any other value falls back to
	 * LOCKBCSTGENERAL. devtype is not passed to either constructor.
	 */
	@Override
	public RESULTPARSEBCST doParseBCST(String devmac, String devname, int devtype, int subdevtype, byte[] bcstdata) {
		LOCKBCST bcst = null;
		if(bcstdata[LOCKBCST.LOCKBCSTHEAD.POS_BCSTCMD] == LOCKBCST.LOCKBCCMD_REQBIND)
		{
			bcst = new LOCKBCSTREQBIND(devmac, devname, subdevtype, bcstdata);
		}else
		{
			bcst = new LOCKBCSTGENERAL(devmac, devname, subdevtype, bcstdata);
		}
		return new RESULTPARSEBCST(bcst);
	}

	/**
	 * Parses first, then asks the broadcast to build its device with this factory and devtype. A
	 * failure at either step returns code -1 with that step's text.
	 */
	@Override
	public RESULTBUILDDEVICEOBJECT doBuildDeviceObject(String devmac, String devname, int devtype, int subdevtype, byte[] bcstdata) {
		RESULTPARSEBCST parseresult = this.doParseBCST(devmac,devname,devtype,subdevtype,bcstdata);
		if(!parseresult.isSuccess()) return new RESULTBUILDDEVICEOBJECT(-1,parseresult.getErrText());
		BCST bcst = parseresult.getBCST();
		BCST.RESULTTODEVICEOBEJCT bcstresult = bcst.toDeviceObject(this,devtype);
		if(!bcstresult.isSuccess()) return new RESULTBUILDDEVICEOBJECT(-1,bcstresult.getErrText());
		DeviceObject obj = bcstresult.getDeviceObject();
		return new RESULTBUILDDEVICEOBJECT(obj);
	}

	@Override
	public RESULTBUILDDEVICEOBJECT doBuildDeviceObject(String devmac, String devname, long devid, int devtype, int subdevtype,int wifidevtype, int wifisubdevtype) {
		return null;
	}
}
