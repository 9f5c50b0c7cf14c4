/*
 * Device object for an E8 lock. It can be built from either a general or a bind-request broadcast,
 * with or without its factory. setComObject only delegates to the base.
 */
package com.eh.device.sdk.device.e8;

import com.eh.device.sdk.devfw.ComObject;
import com.eh.device.sdk.devfw.Lock2CObject;
import com.eh.device.sdk.devfw.results.RESULT;
import com.eh.device.sdk.device.e8.bscts.E8Factory;
import com.eh.device.sdk.device.e8.bscts.E8STGENERAL;
import com.eh.device.sdk.device.e8.bscts.E8STREQBIND;

public class E8 extends Lock2CObject
{

	private static String TAG = "E8";
	public E8(E8STGENERAL bcst)
	{
		super(bcst);
	}

	public E8(E8STGENERAL bcst, E8Factory factory)
	{
		super(bcst, factory);
	}

	public E8(E8STREQBIND bcst)
	{
		super(bcst);
	}

	public E8(E8STREQBIND bcst, E8Factory factory)
	{
		super(bcst, factory);
	}

	@Override
	public RESULT setComObject(ComObject m)
	{
		return super.setComObject(m);
	}
}
