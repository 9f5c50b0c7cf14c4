/*
 * Holds the BLE service and characteristic UUIDs a lock link uses, with defaults that setters
 * replace and getters expose. Both write methods call doConnect; the synchronous one returns its
 * result.
 */
package com.eh.device.sdk.devfw;

import com.eh.device.sdk.devfw.results.RESULT;

import java.util.UUID;

public class LockBleComObject extends ComObject {

	private UUID _BT_SERVICE = UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9e");
	private UUID _BT_CHARACTERISTIC_WRITE = UUID.fromString("6e400002-b5a3-f393-e0a9-e50e24dcca9e");
	private UUID _BT_CHARACTERISTIC_READ = UUID.fromString("6e400003-b5a3-f393-e0a9-e50e24dcca9e");
	private UUID _CLIENT_CHARACTERISTIC_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

	/**
	 * UUID.fromString throws IllegalArgumentException on a malformed string, and the previous UUID
	 * is then kept.
	 */
	public void setServiceUUID(String suuid)
	{
		_BT_SERVICE = UUID.fromString(suuid);
	}
	public void setCharacteristicWriteUUID(String wuuid)
	{
		_BT_CHARACTERISTIC_WRITE = UUID.fromString(wuuid);
	}
	public void setCharacteristicReadUUID(String ruuid)
	{
		_BT_CHARACTERISTIC_READ = UUID.fromString(ruuid);
	}
	public void setClientCharacteristicConfigUUID(String ruuid)
	{
		_CLIENT_CHARACTERISTIC_CONFIG = UUID.fromString(ruuid);
	}
	

	/**
	 * Returns the connection result as the write result.
	 */
	@Override
	public RESULT doWrite(COMMAND cmd) {
		RESULT connectresult = doConnect();
		return connectresult;
	}
	
	@Override
	public void doWrite(COMMAND cmd,ResponseCallback callback)
	{
		doConnect();
	}
	
	public UUID getCharacteristicReadUUID() { return _BT_CHARACTERISTIC_READ; }
	public UUID getCharacteristicWriteUUID() { return _BT_CHARACTERISTIC_WRITE; }
	public UUID getClientCharacteristicConfigUUID() { return _CLIENT_CHARACTERISTIC_CONFIG; }
	public UUID getServiceUUID() { return _BT_SERVICE; }
	
	public LockBleComObject()
	{
		super(ComType_Ble);
	}
}
