/*
 * Narrows the BSCT command change event to a Lock2CObject source and passes all three arguments
 * unchanged to the base event.
 */
package com.eh.device.sdk.devfw.events;

import com.eh.device.sdk.devfw.Lock2CObject;

public class LOCK2C_EVENT_BSCTCMDCHANGED extends LOCK_EVENT_BSCTCMDCHANGED {
    public LOCK2C_EVENT_BSCTCMDCHANGED(Lock2CObject pdevobj,int oldcmd,int newcmd)
    {
        super(pdevobj, oldcmd, newcmd);
    }

}
