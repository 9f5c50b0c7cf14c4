/*
 * The A8 lock, as a Lock2CObject. Each of its four constructors passes a general record or a
 * bind-request record, with or without an A8Factory, straight to the parent, so setup and
 * behaviour come from Lock2CObject.
 */
package com.eh.device.sdk.device.a8;

import com.eh.device.sdk.devfw.ComObject;
import com.eh.device.sdk.devfw.Lock2CObject;
import com.eh.device.sdk.devfw.results.RESULT;
import com.eh.device.sdk.device.a8.bscts.A8Factory;
import com.eh.device.sdk.device.a8.bscts.A8STGENERAL;
import com.eh.device.sdk.device.a8.bscts.A8STREQBIND;

public class  A8 extends Lock2CObject  {

	private static String TAG = "A8";
	
	public A8(A8STGENERAL ststgeneral) {
		super(ststgeneral);
	}
	public A8(A8STGENERAL ststgeneral,A8Factory factory) {
		super(ststgeneral,factory);
	}
	public A8(A8STREQBIND streqbind) {
		super(streqbind);
	}
	public A8(A8STREQBIND streqbind,A8Factory factory) {
		super(streqbind,factory);
	}

	/**
	 * Only delegates to the parent, so the A8 handles a ComObject exactly as Lock2CObject does.
	 */
	@Override
	public RESULT setComObject(ComObject ComObject) {
		return super.setComObject(ComObject);
	}
}
