/*
 * Device object for D8 locks. Its constructors accept either the general or the bind-request
 * broadcast, with or without a D8Factory, and pass them to Lock2CObject; setComObject only
 * delegates to the parent.
 */
package com.eh.device.sdk.device.d8;

import com.eh.device.sdk.devfw.ComObject;
import com.eh.device.sdk.devfw.Lock2CObject;
import com.eh.device.sdk.devfw.results.RESULT;
import com.eh.device.sdk.device.d8.bscts.D8Factory;
import com.eh.device.sdk.device.d8.bscts.D8STGENERAL;
import com.eh.device.sdk.device.d8.bscts.D8STREQBIND;

public class D8 extends Lock2CObject {
    private static String TAG = "D8";

    public D8(D8STGENERAL merged){
        super(merged );
    }

    public D8(D8STGENERAL stgeneral, D8Factory d8Factory) {
        super(stgeneral,d8Factory );
    }

    public D8(D8STREQBIND merged) {
        super(merged );
    }

    public D8(D8STREQBIND merged, D8Factory factory) {
        super(merged, factory);
    }

    @Override
    public RESULT setComObject(ComObject comObject) {
        return super.setComObject( comObject );
    }


}
