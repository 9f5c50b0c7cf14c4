/*
 * Decodes a door sensor advertisement. The constructor passes the raw bytes to the base class and
 * parses their first 11 bytes into a BASEBCSTHEAD, which holds the type, subtype, command, device
 * id and signature. doFillBroadcastData keeps the manufacturer data, and subclasses read the
 * status bits out of it into the two flag fields. Other code reads the header and flags through
 * the getters.
 */
package com.eh.device.sdk.device.doorsensor.bscts;

import com.eh.device.sdk.devfw.BCST;
import com.eh.device.sdk.devfw.util.LogEx;
import com.eh.device.sdk.devfw.util.SXLTools;

public class DOORSENSORBCST extends BCST
{

	public static int BASEBCCMD_GENERAL = 2;
	public static int BASEBCCMD_REQUESTHUBCONNECT = 3;

	
	/**
	 * Value at POS_BCSTCMD that makes DoorSensorFactory choose the bind-request subclass instead
	 * of the general one.
	 */
	public static int DOORSENSORCMD_REQBIND = 0x05;
	
	

	
	protected BASEBCSTHEAD _header;
	/**
	 * Filled by subclasses from bit 0 of manufacturer-data byte 12; stays false if the data is too
	 * short.
	 */
	protected boolean _qec;
	/**
	 * Filled by subclasses from bit 0 of manufacturer-data byte 11.
	 */
	protected boolean _workstatus_door_sensor_boltstatus;
	private final String TAG	= "DOORSENSORBCST";
 

	public DOORSENSORBCST(String mac, String devname, int rssi, byte[] bcstdata)
	{
		super(mac, devname, rssi, bcstdata); 
		// The header is parsed from the same array handed to the base constructor, so header
		// fields and manufacturer data describe one packet.
		_header = new BASEBCSTHEAD(bcstdata);
		LogEx.d(TAG,SXLTools.BytesToHexString(bcstdata));
	}
	
	

	@Override
	protected boolean doFillBroadcastData(byte[] data)
	{
		super.doFillBroadcastData(data);

		// Stores the array reference, not a copy; subclasses index into it by absolute offset,
		// header bytes included.
		_manufacturerdata = data;
		  
		LogEx.d(TAG, "doFillBroadcastData:  Manufacturer Data --> "+SXLTools.BytesToHexString(_manufacturerdata)+ "      "+this._devname);
 
		// Always succeeds, so subclasses must do their own length checks before indexing.
		return true;
			

	}
	
	
	public static class BASEBCSTHEAD
	{
		
		public static int POS_DEVICETYPE	= 0;
		public static int POS_DEVICESUBTYPE	= 1;
		public static int POS_BCSTCMD	= 2;
		
		
		protected byte _devtype;
		protected byte _subdevtype;
		protected byte _bcstcmd;
		protected long _devid;
		protected long _signature;

		public BASEBCSTHEAD(byte[] data)
		{
			// Input that is null or shorter than 11 bytes leaves every field at zero rather than
			// throwing.
			if (data == null || data.length < 11)
				return;

			_devtype = data[POS_DEVICETYPE];
			_subdevtype = data[POS_DEVICESUBTYPE];
			_bcstcmd = data[POS_BCSTCMD];

			// bytes 3-6 hold the device id, bytes 7-10 the signature, both in reverse order
			byte[] v = new byte[4];
			v[3] = data[3];
			v[2] = data[4];
			v[1] = data[5];
			v[0] = data[6];
			// v holds bytes 6, 5, 4, 3 at indices 0 to 3 before conversion.
			_devid = SXLTools.bytesToLong(v, 0);

			byte[] s = new byte[4];
			s[3] = data[7];
			s[2] = data[8];
			s[1] = data[9];
			s[0] = data[10];
			_signature = SXLTools.bytesToLong(s, 0);

		}

		public byte getBCSTCmd()
		{
			return _bcstcmd;
		}

		public long getDeviceID()
		{
			return _devid;
		}

		public byte getDeviceType()
		{
			return _devtype;
		}

		public long getSignature()
		{
			return _signature;
		}

		public byte getSubDeviceType()
		{
			return _subdevtype;
		}
	}

	
	public BASEBCSTHEAD getHeader()
	{
		return _header;
	}
	
	public boolean isQec() {
		return _qec;
	}
	
	public boolean isWorkstatus_door_sensor_boltstatus() {
		return _workstatus_door_sensor_boltstatus;
	}
	

	public void setQec(boolean v) {
		_qec = v;
	}
	
	public void setWorkstatus_door_sensor_boltstatus(boolean v) {
		_workstatus_door_sensor_boltstatus = v;
	}
	
}
