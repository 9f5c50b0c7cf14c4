/*
 * Represents a door sensor built from its broadcast and holds the session that supplies the
 * version command's org keys. Commands go out through the communication object. Both operations
 * return an error result, not an exception, when no communication object is set.
 */
package com.eh.device.sdk.device.doorsensor;

import com.eh.device.sdk.devfw.COMMAND;
import com.eh.device.sdk.devfw.DeviceObject;
import com.eh.device.sdk.devfw.SessionObject;
import com.eh.device.sdk.devfw.results.RESULT;
import com.eh.device.sdk.device.doorsensor.bscts.DOORSENSORBCST;
import com.eh.device.sdk.device.doorsensor.bscts.DoorSensorFactory;

public class DOORSENSORObject extends DeviceObject {
	public DOORSENSORObject(DOORSENSORBCST bcst){
		super(DeviceObject.DEVICE_CLASS.DEVICE_CLASS_SENSOR);
		_bcst=bcst;
		_deviceobjectfactory = null;
	}
	public DOORSENSORObject(DOORSENSORBCST bcst,DoorSensorFactory clockfactory){
		super(DeviceObject.DEVICE_CLASS.DEVICE_CLASS_SENSOR);
		_bcst=bcst;
		_deviceobjectfactory = clockfactory;
		_newbcstrandom = 0;
	}
	public SessionObject getSessionobject(){
		return _sessionobject;
	}
	public void setSessionObject(SessionObject session){
		_sessionobject = session;
	}

	/**
	 * cmd must be a DOORSENSORCMD_VERSION_NOBIND or the cast throws. On success the result is cast
	 * back to the command's own result type. On failure its code and text are copied into a new
	 * result whose version is null.
	 */
	public DOORSENSORCMD_VERSION_NOBIND.RESULT_BASECMD_VERSION_NOBIND doNoBindVersion(COMMAND cmd){
		RESULT res = new RESULT(-1,"未设置通信对象");
		if(_comobject != null){
			res = _comobject.doWriteBase((DOORSENSORCMD_VERSION_NOBIND)cmd);
		}
		if(res.isSuccess()){
			return (DOORSENSORCMD_VERSION_NOBIND.RESULT_BASECMD_VERSION_NOBIND)res;
		}
		return new DOORSENSORCMD_VERSION_NOBIND.RESULT_BASECMD_VERSION_NOBIND(res);
	}

	/**
	 * Reports code 0 once the write is issued, without waiting for a reply.
	 */
	public RESULT doRemoteControl(String remoteStr, COMMAND cmd){
		RESULT res = new RESULT();
		if (_comobject !=null){
			_comobject.doWriteRemote(remoteStr,cmd);
			res.setErrCode(0);
		}else{
			res.setErrCode(2000);
			res.setErrText("没有通讯对象");
		}
		return res;
	}
}
