/*
 * Represents an M8 lock as a Lock2CObject device, built from either of two broadcast types with or
 * without an M8Factory. When it is handed a BLE channel, it writes this device's GATT service and
 * characteristic UUIDs into that channel. Any other channel is passed to the superclass unchanged.
 */
package com.eh.device.sdk.device.m8;

import com.eh.device.sdk.devfw.ComObject;
import com.eh.device.sdk.devfw.Lock2CObject;
import com.eh.device.sdk.devfw.LockBleComObject;
import com.eh.device.sdk.devfw.results.RESULT;
import com.eh.device.sdk.device.m8.bscts.M8BCSTGENERAL;
import com.eh.device.sdk.device.m8.bscts.M8BCSTREQBIND;
import com.eh.device.sdk.device.m8.bscts.M8Factory;

public class M8 extends Lock2CObject {
	
	@SuppressWarnings("unused")
	private static String TAG = "M8";
	
	/**
	 * Custom 16-bit UUIDs on the Bluetooth base UUID: ff12 is the service, ff01 is written to and
	 * ff02 is read from.
	 */
	private String _M8_BT_SERVICE = "0000ff12-0000-1000-8000-00805f9b34fb";

	private String _M8_BT_CHARACTERISTIC_WRITE = "0000ff01-0000-1000-8000-00805f9b34fb";

	private String _M8_BT_CHARACTERISTIC_READ = "0000ff02-0000-1000-8000-00805f9b34fb";

	/**
	 * 0x2902 is the standard Client Characteristic Configuration descriptor, which a BLE client
	 * writes to turn on notifications.
	 */
	private String _M8_BT_CHARACTERISTIC_Config ="00002902-0000-1000-8000-00805f9b34fb";
	
	public M8(M8BCSTGENERAL bcst)
	{
		super(bcst);
	}
	
	public M8(M8BCSTGENERAL bcst, M8Factory builder)
	{
		super(bcst,builder);
	}
	
	public M8(M8BCSTREQBIND bcst)
	{
		super(bcst);
	}
	
	public M8(M8BCSTREQBIND bcst, M8Factory builder)
	{
		super(bcst,builder);
	}
	
	@Override
	public RESULT setComObject(ComObject commoobject) {
		// The superclass call always runs first, and its result is returned unchanged on both
		// paths.
		RESULT rt = super.setComObject(commoobject);
		// Only a BLE channel has UUIDs to set; over MQTT the channel is used as it is.
		if (!(commoobject instanceof LockBleComObject)) {
			return rt;
		}
		LockBleComObject _comobject = (LockBleComObject)commoobject;
		
		_comobject.setServiceUUID(_M8_BT_SERVICE);
		_comobject.setCharacteristicWriteUUID(_M8_BT_CHARACTERISTIC_WRITE);
		_comobject.setCharacteristicReadUUID(_M8_BT_CHARACTERISTIC_READ);
		_comobject.setClientCharacteristicConfigUUID(_M8_BT_CHARACTERISTIC_Config);
		
		return rt;
	}
}
