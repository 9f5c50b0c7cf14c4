/*
 * Narrows the BSCT command change event to a Lock2BObject source and passes all three arguments
 * unchanged to the base event.
 */
package com.eh.device.sdk.devfw.events;

import com.eh.device.sdk.devfw.Lock2BObject;

public class LOCK2B_EVENT_BSCTCMDCHANGED extends LOCK_EVENT_BSCTCMDCHANGED {
    public LOCK2B_EVENT_BSCTCMDCHANGED(Lock2BObject pdevobj,int oldcmd,int newcmd)
    {
        super(pdevobj, oldcmd, newcmd);
    }
}
