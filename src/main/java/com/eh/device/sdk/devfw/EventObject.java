/*
 * Pairs an integer event code with the DeviceObject it concerns; the constructor sets both and two
 * getters read them back.
 */
package com.eh.device.sdk.devfw;

public class EventObject {
	protected int _eventcode;
	protected DeviceObject _deviceobject;
	
	public EventObject(int eventCode, DeviceObject deviceObject) {
		_eventcode = eventCode;
		_deviceobject = deviceObject;
	}
	
	public DeviceObject getDeviceObject() {
		return _deviceobject;
	}
	
	public int getEventCode() {
		return _eventcode;
	}
}
