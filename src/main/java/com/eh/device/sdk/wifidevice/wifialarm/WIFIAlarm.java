/*
 * Alarm device object that passes remote-control commands to its communication object. It
 * registers under the same WIFILOCK device class as the lock types in this package set.
 */
package com.eh.device.sdk.wifidevice.wifialarm;

import com.eh.device.sdk.devfw.COMMAND;
import com.eh.device.sdk.devfw.ComObject;
import com.eh.device.sdk.devfw.DeviceObject;
import com.eh.device.sdk.devfw.results.RESULT;

public class WIFIAlarm extends DeviceObject {
    private static String TAG = "WIFIAlarm";

    public WIFIAlarm() {
        super(DEVICE_CLASS.DEVICE_CLASS_WIFILOCK);
    }

    public RESULT setComObject(ComObject comObj) {
        return super.setComObject(comObj);
    }

    @Override
    public RESULT doRemoteControl(String cmd, COMMAND obj) {
        RESULT<Integer> result = new RESULT<Integer>();
        // Without a communication object, error 2000 and a text are returned and nothing is sent.
        // Otherwise code 0 follows the doWriteRemote call whatever the write did.
        if (_comobject != null) {
            _comobject.doWriteRemote(cmd, obj);
            result.setErrCode(0);
        } else {
            result.setErrCode(2000);
            result.setErrText("没有通讯对象");
        }
        return result;
    }
}
