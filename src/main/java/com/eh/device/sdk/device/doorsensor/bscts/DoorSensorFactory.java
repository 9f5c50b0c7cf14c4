/*
 * Factory that turns door sensor advertisement bytes into parsed broadcasts and device objects.
 * doParseBCST picks the subclass from the command byte. doBuildDeviceObject chains parsing with
 * toDeviceObject, converting a failure at either step into an error result with code -1. A single
 * instance is created on first use and returned on every later call.
 */
package com.eh.device.sdk.device.doorsensor.bscts;

import com.eh.device.sdk.devfw.BCST;
import com.eh.device.sdk.devfw.DeviceObjectFactory;

public class DoorSensorFactory extends DeviceObjectFactory
{
	
	/**
	 * Created by the first getInstance call; the constructor is private so this is the only path.
	 */
	private static DoorSensorFactory _this = null;
	
	private DoorSensorFactory()
	{
	}
	
	public static DoorSensorFactory getInstance()
	{
			if(_this == null)
				_this = new DoorSensorFactory();
			
			return _this;
	} 
	
	@Override
	public RESULTPARSEBCST doParseBCST(String mac, String devname, int comtype, int rssi, byte[] data)
	{
		BCST nubst = null;
 
 	
		// Null or too-short data yields command 0, which falls through to the general broadcast.
		byte bcstcmd = (data != null && data.length > DOORSENSORBCST.BASEBCSTHEAD.POS_BCSTCMD)
				? data[DOORSENSORBCST.BASEBCSTHEAD.POS_BCSTCMD] : 0;

		// Only DOORSENSORCMD_REQBIND selects the bind variant; every other value, including
		// unknown commands, is parsed as general.
		if (bcstcmd == DOORSENSORBCST.DOORSENSORCMD_REQBIND)
			nubst = new DOORSENSORBCSTREQBIND(mac, devname, rssi,  data);
		
		else 
			nubst = new DOORSENSORBCSTGENERAL(mac, devname, rssi,  data);
 

		return new RESULTPARSEBCST(nubst);
	}

	@Override
	public RESULTBUILDDEVICEOBJECT doBuildDeviceObject(String mac, String devname, int comtype, int rssi, byte[] data)
	{
		// Passes this factory on, which is what lets the broadcast's cast to DoorSensorFactory
		// succeed.
		RESULTPARSEBCST parseresult = doParseBCST(mac, devname, comtype, rssi, data);

		if (parseresult.isSuccess() == false)
			return new RESULTBUILDDEVICEOBJECT(-1, parseresult.getErrText());

		// comtype is forwarded here so the device object gets its BLE or MQ transport.
		BCST.RESULTTODEVICEOBEJCT devjectresult = parseresult.getBCST().toDeviceObject(this, comtype);

		if (devjectresult.isSuccess() == false)
			return new RESULTBUILDDEVICEOBJECT(-1, devjectresult.getErrText());

		return new RESULTBUILDDEVICEOBJECT(devjectresult.getDeviceObject());
	}
 
	
	@Override
	public RESULTBUILDDEVICEOBJECT doBuildDeviceObject(String devname, String mac, long devid,  int type,  int subtype, int comtype, int rssi)
	{
	
		// This overload returns null, so callers must check for it.
		return null;
	}
}
