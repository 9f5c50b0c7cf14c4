/*
 * Wraps the Lock2CObject base for the M8 Nordic device. Its four constructors pass either an
 * M8NordicBCSTGENERAL or an M8NordicBCSTREQBIND object, with or without an M8NordicFactory,
 * straight to the matching base constructor.
 */
package com.eh.device.sdk.device.m8nordic;

import com.eh.device.sdk.devfw.ComObject;
import com.eh.device.sdk.devfw.Lock2CObject;
import com.eh.device.sdk.devfw.results.RESULT;
import com.eh.device.sdk.device.m8nordic.bscts.M8NordicBCSTGENERAL;
import com.eh.device.sdk.device.m8nordic.bscts.M8NordicBCSTREQBIND;
import com.eh.device.sdk.device.m8nordic.bscts.M8NordicFactory;

public class M8Nordic extends Lock2CObject {
	private static String TAG ="M8Nordic";

	public M8Nordic(M8NordicBCSTGENERAL bcstGENERAL) {
		super(bcstGENERAL);
	}

	public M8Nordic(M8NordicBCSTGENERAL bcstGENERAL,M8NordicFactory f) {
		super(bcstGENERAL,f);
	}
	public M8Nordic(M8NordicBCSTREQBIND bcstREQBIND) {
		super(bcstREQBIND);
	}
	public M8Nordic(M8NordicBCSTREQBIND bcstREQBIND,M8NordicFactory f) {
		super(bcstREQBIND,f);
	}

	/**
	 * Adds no behaviour of its own and returns whatever the base class returns for the same
	 * object.
	 */
	@Override
	public RESULT setComObject(ComObject obj) {
		return super.setComObject(obj);
	}

}
