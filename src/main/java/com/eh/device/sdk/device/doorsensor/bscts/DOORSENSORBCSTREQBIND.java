/*
 * Handles the bind-request broadcast. It reads the same two status bits as the general case, plus
 * a four-byte bind code from manufacturer-data bytes 14 to 17, exposed through getBindcode.
 * toDeviceObject builds the same DOORSENSOR and profile as the general variant.
 */
package com.eh.device.sdk.device.doorsensor.bscts;

import com.eh.device.sdk.devfw.ComObject;
import com.eh.device.sdk.devfw.DeviceObjectFactory;
import com.eh.device.sdk.devfw.util.SXLTools;
import com.eh.device.sdk.device.doorsensor.DOORSENSOR;
import com.eh.device.sdk.device.doorsensor.DOORSENSORProfile;

public class DOORSENSORBCSTREQBIND extends DOORSENSORBCST
{
	/**
	 * Stays zero when the manufacturer data is shorter than 18 bytes.
	 */
	protected long _bindcode;
	private final String TAG	= "DOORSENSORBCSTREQBIND";


	public DOORSENSORBCSTREQBIND(String mac, String devname, int rssi, byte[] bcstdata)
	{
		super(mac, devname, rssi, bcstdata);
	}  
	
	public long getBindcode() {
		return _bindcode;
	}

	@Override
	protected boolean doFillBroadcastData(byte[] data)
	{
		// The parent result is ignored because the parent always returns true.
		super.doFillBroadcastData(data);
		
		// Index 17 is the highest byte read, so 18 bytes are required; shorter input returns false
		// with flags and bind code untouched.
		if (_manufacturerdata == null || _manufacturerdata.length < 18)
			return false;
		
		_qec = ((_manufacturerdata[12]&0x01) ==1);
		_workstatus_door_sensor_boltstatus = ((_manufacturerdata[11]&0x01) ==1);
		
		// bind code is stored in bytes 14-17 in reverse order
		byte []d = new byte[4];
		d[3] = _manufacturerdata[14];
		d[2] = _manufacturerdata[15];
		d[1] = _manufacturerdata[16];
		d[0] = _manufacturerdata[17]; 
		
		// d holds bytes 17, 16, 15, 14 at indices 0 to 3, mirroring the header's id decoding.
		_bindcode = SXLTools.bytesToLong(d, 0);

		
		return true;
	}
  
 
	@Override
	public  RESULTTODEVICEOBEJCT toDeviceObject(DeviceObjectFactory dbf,  int comtype)
	{
		RESULTTODEVICEOBEJCT result = new RESULTTODEVICEOBEJCT();
		DOORSENSORProfile dp = new DOORSENSORProfile();

		dp.setDevName(_devname);
		dp.setMac(_mac);
		dp.setDevID(this._header.getDeviceID());
		dp.setDevType(this._header.getDeviceType());
		dp.setSubDevType(this._header.getSubDeviceType());

		// Throws ClassCastException unless dbf is a DoorSensorFactory.
		DOORSENSOR nuo = new DOORSENSOR(this, (DoorSensorFactory) dbf);
		nuo.setProfile(dp);

		// Transport is set only for comtype 0 (BLE) or 1 (MQ).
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
