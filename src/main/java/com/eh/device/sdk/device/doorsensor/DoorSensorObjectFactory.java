/*
 * Declares the two steps a door sensor factory implements: parsing a broadcast, then building the
 * device object. The nested results hold either a payload with success, or an error code and text
 * with a null payload. The abstract methods return DeviceObjectFactory's result types, not the
 * nested ones declared here.
 */
package com.eh.device.sdk.device.doorsensor;

import com.eh.device.sdk.devfw.BCST;
import com.eh.device.sdk.devfw.DeviceObject;
import com.eh.device.sdk.devfw.DeviceObjectFactory;
import com.eh.device.sdk.devfw.results.RESULT;

public abstract class DoorSensorObjectFactory {
	public abstract DeviceObjectFactory.RESULTPARSEBCST doParseBCST(String remoteaddress, String serial, int devtype,int subdevtype, byte[] data);
	public abstract DeviceObjectFactory.RESULTBUILDDEVICEOBJECT doBuildDeviceObject(String serial, String remoteaddress, int devtype,int subdevtype, byte[] data);

	public static class RESULTPARSEBCST extends RESULT{
		protected BCST _bcst;
		
		public RESULTPARSEBCST(BCST bcst){
			super();
			_bcst = bcst;
		}
		
		public RESULTPARSEBCST(int err,String errText){
			super(err,errText);
		}
		
		public BCST getBCST(){
			return _bcst;
		}
	}

	public static class RESULTBUILDDEVICEOBJECT extends RESULT{
		protected DeviceObject _deviceobject;
		
		public RESULTBUILDDEVICEOBJECT(DeviceObject deviceobject){
			super();
			_deviceobject = deviceobject;
		}
		
		public RESULTBUILDDEVICEOBJECT(int err,String errText){
			super(err,errText);
		}
		
		public DeviceObject getDeviceObject(){
			return _deviceobject;
		}
	}

}
