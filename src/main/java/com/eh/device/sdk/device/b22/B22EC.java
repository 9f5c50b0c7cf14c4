/*
 * Lock device object that can be built from either a general or a bind-request broadcast, with or
 * without its factory. All of its behavior comes from the two-channel lock base class.
 */
package com.eh.device.sdk.device.b22;

import com.eh.device.sdk.devfw.ComObject;
import com.eh.device.sdk.devfw.Lock2CObject;
import com.eh.device.sdk.devfw.results.RESULT;
import com.eh.device.sdk.device.b22.bscts.B22ECBCSTGENERAL;
import com.eh.device.sdk.device.b22.bscts.B22ECBCSTREQBIND;
import com.eh.device.sdk.device.b22.bscts.B22ECFactory;

/**
 * B22指纹柜锁
 *
 *
 */
public class B22EC extends Lock2CObject {

    private static String TAG = "B22EC";

	public B22EC(B22ECBCSTGENERAL bstl2c) {
		super(bstl2c);
	}
	public B22EC(B22ECBCSTGENERAL bstl2c, B22ECFactory factory) {
		super(bstl2c, factory);
	}
	
	public B22EC(B22ECBCSTREQBIND bstl2c) {
		super(bstl2c);
	}
	public B22EC(B22ECBCSTREQBIND bstl2c, B22ECFactory factory) {
		super(bstl2c, factory);
	}
	
	/**
	 * Forwards to the base class and returns its result unchanged.
	 */
	@Override
	public RESULT setComObject(ComObject comobject) {

		RESULT ret = super.setComObject(comobject);

		return ret;
	}
}
