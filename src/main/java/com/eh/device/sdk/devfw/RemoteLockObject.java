/*
 * Device object base holding a broadcast random that starts at zero.
 */
package com.eh.device.sdk.devfw;

public class RemoteLockObject extends DeviceObject {

	protected long _newbcstrandom = 0;
	
	public RemoteLockObject(DEVICE_CLASS devclass) {
		super(devclass);
	}
}
