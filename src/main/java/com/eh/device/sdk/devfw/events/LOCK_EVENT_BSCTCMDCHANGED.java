/*
 * Reports that a device's BSCT command changed. The constructor passes the fixed code 256 and the
 * device to EventObject and keeps the old and new command values for the two getters.
 */
package com.eh.device.sdk.devfw.events;

import com.eh.device.sdk.devfw.DeviceObject;
import com.eh.device.sdk.devfw.EventObject;

public class LOCK_EVENT_BSCTCMDCHANGED extends EventObject {
    protected int _oldbsctcmd;
    protected int _newbsctcmd;

    public LOCK_EVENT_BSCTCMDCHANGED(DeviceObject pdevobj, int oldcmd, int newcmd) {
        super(256,pdevobj);
        _oldbsctcmd = oldcmd;
        _newbsctcmd = newcmd;
    }

    public int getNewBSCTCmd(){
        return _newbsctcmd;
    }

    public int getOldBSCTCmd(){
        return _oldbsctcmd;
    }
}
