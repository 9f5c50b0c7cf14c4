/*
 * Device object for the outdoor villa D8 variant. It can be created from either an outdoor general
 * broadcast or an outdoor bind-request broadcast, with or without the outdoor factory, and hands
 * each case to Lock2CObject. setComObject also only delegates to the parent.
 */
package com.eh.device.sdk.device.d8outdoorvilla;

import com.eh.device.sdk.devfw.ComObject;
import com.eh.device.sdk.devfw.Lock2CObject;
import com.eh.device.sdk.devfw.results.RESULT;
import com.eh.device.sdk.device.d8outdoorvilla.bscts.D8OutDoorFactory;
import com.eh.device.sdk.device.d8outdoorvilla.bscts.D8OutDoorSTGENERAL;
import com.eh.device.sdk.device.d8outdoorvilla.bscts.D8OutDoorSTREQBIND;

public class D8OutDoor extends Lock2CObject {
    private static String TAG = "D8";
    public D8OutDoor(D8OutDoorSTGENERAL bcst)
    {
        super(bcst);
    }
    public D8OutDoor(D8OutDoorSTGENERAL bcst,D8OutDoorFactory deviceobjectfactory)
    {
        super(bcst, deviceobjectfactory);
    }
    public D8OutDoor(D8OutDoorSTREQBIND bcst)
    {
        super(bcst);
    }
    public D8OutDoor(D8OutDoorSTREQBIND bcst,D8OutDoorFactory deviceobjectfactory)
    {
        super(bcst, deviceobjectfactory);
    }

    @Override
    public RESULT setComObject(ComObject oCom) {
        return super.setComObject(oCom);
    }


}
