/*
 * Abstract device object whose class is fixed to DEVICE_CLASS_LOCK_2B.
 */
package com.eh.device.sdk.devfw;

public abstract class Lock2BObject extends DeviceObject {
	
	public Lock2BObject(LOCKBCST bcstobject) {
		super(DEVICE_CLASS.DEVICE_CLASS_LOCK_2B);
	}
	
}
