/*
 * Adds command code CMD_PHONEBIND, value 5, to what LOCKACTION provides.
 */
package com.eh.device.sdk.device.doorsensor;

import com.eh.device.sdk.devfw.LOCKACTION;

public class DOORSENSORACTION extends LOCKACTION {
	public static int CMD_PHONEBIND = 5;

}
