/*
 * Represents a touch lock as a Lock2CObject device, built from either a general broadcast or a
 * bind-request broadcast, with or without a TOUCHFactory. Every constructor and the setComObject
 * override pass their arguments straight to the superclass and add no behaviour of their own.
 */
package com.eh.device.sdk.device.touch;

import com.eh.device.sdk.devfw.ComObject;
import com.eh.device.sdk.devfw.Lock2CObject;
import com.eh.device.sdk.devfw.results.RESULT;
import com.eh.device.sdk.device.touch.bscts.TOUCHBCSTGENERAL;
import com.eh.device.sdk.device.touch.bscts.TOUCHBCSTREQBIND;
import com.eh.device.sdk.device.touch.bscts.TOUCHFactory;

public class TOUCH extends Lock2CObject {
    private static String TAG = TOUCH.class.getSimpleName();

    public TOUCH(TOUCHBCSTGENERAL bcast) {
        super(bcast);
    }

    public TOUCH(TOUCHBCSTGENERAL bcast, TOUCHFactory factory) {
        super(bcast, factory);
    }

    public TOUCH(TOUCHBCSTREQBIND bcast) {
        super(bcast);
    }

    public TOUCH(TOUCHBCSTREQBIND bcast, TOUCHFactory factory) {
        super(bcast, factory);
    }

    @Override
    public RESULT setComObject(ComObject comobject) {
        return super.setComObject(comobject);
    }
}
