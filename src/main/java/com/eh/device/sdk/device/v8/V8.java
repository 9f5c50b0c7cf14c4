/*
 * Device object for the V8 lock, built from either a general or a bind-request broadcast and
 * optionally given its V8Factory; all behaviour, including setComObject, is handed to Lock2CObject
 * unchanged.
 */
package com.eh.device.sdk.device.v8;

import com.eh.device.sdk.devfw.ComObject;
import com.eh.device.sdk.devfw.Lock2CObject;
import com.eh.device.sdk.devfw.results.RESULT;
import com.eh.device.sdk.device.v8.bscts.V8Factory;
import com.eh.device.sdk.device.v8.bscts.V8STGENERAL;
import com.eh.device.sdk.device.v8.bscts.V8STREQBIND;

public class V8 extends Lock2CObject {
    private static String TAG="v8";

    public V8(V8STGENERAL bcst) {
        super(bcst);
    }

    /**
     * The factory-taking forms pass the factory on to Lock2CObject.
     */
    public V8(V8STGENERAL bcst, V8Factory factory) {
        super(bcst,factory);
    }

    public V8(V8STREQBIND bcst) {
        super(bcst);
    }

    public V8(V8STREQBIND bcst, V8Factory factory) {
        super(bcst,factory);
    }

    @Override
    public RESULT setComObject(ComObject comobject) {
        return super.setComObject(comobject);
    }
}
