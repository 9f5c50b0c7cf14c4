/*
 * Lock device object created from a general or a bind-request broadcast, with its factory as an
 * option. Behavior is inherited from the lock base class, and nothing here adds state beyond the
 * log tag.
 */
package com.eh.device.sdk.device.b22;

import com.eh.device.sdk.devfw.ComObject;
import com.eh.device.sdk.devfw.Lock2CObject;
import com.eh.device.sdk.devfw.results.RESULT;
import com.eh.device.sdk.device.b22.bscts.B22FPCBCSTGENERAL;
import com.eh.device.sdk.device.b22.bscts.B22FPCBCSTREQBIND;
import com.eh.device.sdk.device.b22.bscts.B22FPCFactory;

/**
 * B22指纹柜锁
 *
 *
 */
public class B22FPC extends Lock2CObject {
	private static String TAG = "B22EC";

	public B22FPC(B22FPCBCSTGENERAL bstl2c) {
		super(bstl2c);
	}
	public B22FPC(B22FPCBCSTGENERAL bstl2c, B22FPCFactory factory) {
		super(bstl2c, factory);
	}
	
	public B22FPC(B22FPCBCSTREQBIND bstl2c) {
		super(bstl2c);
	}
	public B22FPC(B22FPCBCSTREQBIND bstl2c, B22FPCFactory factory) {
		super(bstl2c, factory);
	}

	/**
	 * Only delegates, and returns whatever the base class returns.
	 */
	@Override
	public RESULT setComObject(ComObject comobject) {

		RESULT ret = super.setComObject(comobject);

		return ret;
	}
}
