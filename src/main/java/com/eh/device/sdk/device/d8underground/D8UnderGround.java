/*
 * Device object for an underground lock, built from either kind of parsed broadcast, general or
 * bind request, with or without the factory that produced it. Every constructor only forwards to
 * Lock2CObject; the two parser classes use the forms that take the factory.
 */
package com.eh.device.sdk.device.d8underground;

import com.eh.device.sdk.devfw.ComObject;
import com.eh.device.sdk.devfw.Lock2CObject;
import com.eh.device.sdk.devfw.results.RESULT;
import com.eh.device.sdk.device.d8underground.bscts.D8UnderGroundFactory;
import com.eh.device.sdk.device.d8underground.bscts.D8UnderGroundSTGENERAL;
import com.eh.device.sdk.device.d8underground.bscts.D8UnderGroundSTREQBIND;

public class D8UnderGround extends Lock2CObject {

    private static String TAG ="D8";

    public D8UnderGround(D8UnderGroundSTGENERAL bscb) {
        super(bscb);
    }

    public D8UnderGround(D8UnderGroundSTGENERAL bscb, D8UnderGroundFactory factory){
        super(bscb, factory);
    }

    public D8UnderGround(D8UnderGroundSTREQBIND bscb){
        super(bscb);
    }

    public D8UnderGround(D8UnderGroundSTREQBIND bscb, D8UnderGroundFactory factory){
        super(bscb, factory);
    }

    @Override
    public RESULT setComObject(ComObject comObject) {
        return super.setComObject(comObject);
    }


}
