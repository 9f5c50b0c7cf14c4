/*
 * Handles ordinary door sensor broadcasts, the ones whose command byte is not the bind request. It
 * reads the two status bits from the manufacturer data. toDeviceObject builds a DOORSENSOR with a
 * profile filled from the header and sets the transport from comtype.
 */
package com.eh.device.sdk.device.doorsensor.bscts;

import com.eh.device.sdk.devfw.ComObject;
import com.eh.device.sdk.devfw.DeviceObjectFactory;
import com.eh.device.sdk.device.doorsensor.DOORSENSOR;
import com.eh.device.sdk.device.doorsensor.DOORSENSORProfile;

public class DOORSENSORBCSTGENERAL extends DOORSENSORBCST
{

	
	private final String TAG	= "DOORSENSORBCSTGENERAL";


	public DOORSENSORBCSTGENERAL(String mac, String devname, int rssi, byte[] bcstdata)
	{
		super(mac, devname, rssi, bcstdata);
	}

	@Override
	protected boolean doFillBroadcastData(byte[] data)
	{
		boolean  r = super.doFillBroadcastData(data);
		// Byte 12 is read below, so at least 13 bytes are needed; shorter data returns false and
		// leaves both flags unchanged.
		if (_manufacturerdata == null || _manufacturerdata.length < 13)
			return false;
		// Only bit 0 counts, e.g. byte 12 = 0x03 gives true and 0x02 gives false.
		_qec = ((_manufacturerdata[12]&0x01) ==1);
		_workstatus_door_sensor_boltstatus = ((_manufacturerdata[11]&0x01) ==1);
		
		
		if(r == false)
			return r; 

		return true;
	}

	@Override
	public RESULTTODEVICEOBEJCT toDeviceObject(DeviceObjectFactory dbf,  int comtype)
	{
		RESULTTODEVICEOBEJCT result = new RESULTTODEVICEOBEJCT();
		DOORSENSORProfile dp = new DOORSENSORProfile();

		dp.setDevName(_devname);
		dp.setMac(_mac);
		dp.setDevID(this._header.getDeviceID());
		dp.setDevType(this._header.getDeviceType());
		dp.setSubDevType(this._header.getSubDeviceType());

		// The factory argument is cast, so passing any other DeviceObjectFactory type throws
		// ClassCastException.
		DOORSENSOR nuo = new DOORSENSOR(this, (DoorSensorFactory) dbf);
		nuo.setProfile(dp);

		// A comtype other than 0 or 1 leaves the object's transport type unset.
		if (	comtype == 0){
			nuo.setComType(ComObject.ComType_Ble);
		}
		else if(	comtype == 1)
		{
			nuo.setComType(ComObject.ComType_MQ); 
		}
		
		result.setDeviceObject(nuo);

		return result;
	}
}
