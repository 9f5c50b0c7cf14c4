/*
 * Door-sensor device object. Each of its four constructors passes either a general broadcast or a
 * bind-request broadcast to DOORSENSORObject, with or without a DoorSensorFactory, and then marks
 * the device as a sensor. setComObject adds nothing to the superclass behaviour and returns its
 * result unchanged.
 */
package com.eh.device.sdk.device.doorsensor;

import com.eh.device.sdk.devfw.ComObject;
import com.eh.device.sdk.devfw.DeviceObject;
import com.eh.device.sdk.devfw.results.RESULT;
import com.eh.device.sdk.device.doorsensor.bscts.DOORSENSORBCSTGENERAL;
import com.eh.device.sdk.device.doorsensor.bscts.DOORSENSORBCSTREQBIND;
import com.eh.device.sdk.device.doorsensor.bscts.DoorSensorFactory;


public class DOORSENSOR extends DOORSENSORObject {
	private static String TAG="DOORSENSOR";
	public DOORSENSOR(DOORSENSORBCSTGENERAL bstgeneral){
		super(bstgeneral);
		// Assigned after super() so it replaces any device class the superclass constructor set;
		// the other three constructors repeat this for the same reason.
		_devclass = DeviceObject.DEVICE_CLASS.DEVICE_CLASS_SENSOR;
	}
	public DOORSENSOR(DOORSENSORBCSTGENERAL bstgeneral, DoorSensorFactory deviceFactory){
		super(bstgeneral, deviceFactory);
		_devclass = DeviceObject.DEVICE_CLASS.DEVICE_CLASS_SENSOR;
	}
	public DOORSENSOR(DOORSENSORBCSTREQBIND bstreqbind){
		super(bstreqbind);
		_devclass = DeviceObject.DEVICE_CLASS.DEVICE_CLASS_SENSOR;
	}
	public DOORSENSOR(DOORSENSORBCSTREQBIND bstreqbind, DoorSensorFactory deviceFactory){
		super(bstreqbind, deviceFactory);
		_devclass = DeviceObject.DEVICE_CLASS.DEVICE_CLASS_SENSOR;
	}
	
	@Override
	public RESULT setComObject(ComObject comobject) {
		RESULT result = super.setComObject(comobject);
		return result;
	}
}
