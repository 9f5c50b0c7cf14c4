/*
 * Remote device object fixed to DEVICE_CLASS_LOCK_2C.
 */
package com.eh.device.sdk.devfw;

public class RemoteLock2CObject extends RemoteDeviceObject {
	
	
	public RemoteLock2CObject() {
		super(DEVICE_CLASS.DEVICE_CLASS_LOCK_2C);
	}

	public void setNewBCSTRandom(long val)
	{
		_newbcstrandom = val;
	}
	
	/**
	 * A zero or negative stored value reads as -1.
	 */
	public long getBCSTRandom()
	{
		if(_newbcstrandom>0) return _newbcstrandom;
		return -1;
	}
}
