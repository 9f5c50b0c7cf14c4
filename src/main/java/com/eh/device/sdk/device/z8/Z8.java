/*
 * Creates a Lock2CObject subclass from either a general or a bind-request broadcast, with or
 * without its factory. Each constructor only passes its arguments to the parent, and setComObject
 * returns whatever the parent's method returns.
 */
package com.eh.device.sdk.device.z8;

import com.eh.device.sdk.devfw.ComObject;
import com.eh.device.sdk.devfw.Lock2CObject;
import com.eh.device.sdk.devfw.results.RESULT;
import com.eh.device.sdk.device.z8.bscts.Z8Factory;
import com.eh.device.sdk.device.z8.bscts.Z8STGENERAL;
import com.eh.device.sdk.device.z8.bscts.Z8STREQBIND;

public class Z8 extends Lock2CObject {

    private static String TAG = "z8";
    public Z8(Z8STGENERAL broadcast) {
        super(broadcast);
    }

    public Z8(Z8STGENERAL broadcast, Z8Factory factory) {
        super(broadcast, factory);
    }

    public Z8(Z8STREQBIND bcstreqbind) {
        super(bcstreqbind);
    }

    public Z8(Z8STREQBIND bcstreqbind,Z8Factory factory) {
        super(bcstreqbind,factory);
    }

    @Override
    public RESULT setComObject(ComObject comobject) {
        return super.setComObject(comobject);
    }
}
