/*
 * Base transport object with a type tag, a linked DeviceObject and a stored receive callback. Its
 * write, connect and disconnect methods either return a new default RESULT or do nothing.
 * DeviceObject.setComObject accepts an instance only when its _comtype equals the device's own
 * tag.
 */
package com.eh.device.sdk.devfw;

import com.eh.device.sdk.devfw.results.RESULT;

import org.json.JSONObject;

public class ComObject {
    public static String ComType_Unknow = "null";
    public static String ComType_MQ = "mq";
    public static String ComType_Ble = "ble";
    public static String ComType_TCP = "tcp";
    /**
     * Public, and compared with equals by DeviceObject.setComObject; a null tag never matches a
     * device tag.
     */
    public String _comtype = ComType_Unknow;
    //设备
    protected DeviceObject _deviceobject;
    public ComObject(String comtype){ _comtype=comtype; _RecevieCallback=null;}
    public ComObject(){
        this._comtype = ComType_Unknow;
        _RecevieCallback=null;
    }
    ;

    //define setDeviceObject
    public void setDeviceObject(DeviceObject deviceobject){_deviceobject = deviceobject;}
    public DeviceObject getDeviceObject(){return _deviceobject;}
    public RESULT doConnect(){return new RESULT();}
    public RESULT doWrite( COMMAND command){return new RESULT();};
    /**
     * Calls the callback on the caller's thread before returning; a null callback throws
     * NullPointerException. doWriteRemote with a callback behaves the same way.
     */
    public void doWrite( COMMAND command , ResponseCallback callback){callback.onResponse(new RESULT());};
    public void doWriteRemote( String devicemac, COMMAND command,ResponseCallback callback){callback.onResponse(new RESULT());};
    public void doWriteRemote( String devicemac, COMMAND command){};
    public void doWriteRemote(String devicemac, JSONObject data) {};
    public void doWriteHeartBeat(COMMAND command){};
    public void closeCmd(){};
    public void SetCallback(ComObject.RecevieCallback callback ){this._RecevieCallback = callback;};
    public RESULT doDisconnect(){return new RESULT();}
    /**
     * Always true in this class, whether or not doConnect was called.
     */
    public boolean isConnect(){return true;}
    public RESULT doWriteBase(COMMAND command){return new RESULT();};

    public interface ResponseCallback{
         void onResponse(RESULT result);
    }

    public interface RecevieCallback{
         void onRecevie(NOTIFICATION notification);
     }
    /**
     * Null after either constructor until SetCallback stores a callback.
     */
    protected RecevieCallback _RecevieCallback;
}
