/*
 * Holds integer command codes that LOCK2CACTION inherits; each is a public non-final static, so
 * none is a compile-time constant usable as a switch case label.
 */
package com.eh.device.sdk.devfw;

public class LOCKACTION {
	public static int CMD_UNLOCK = 0x03;
	public static int CMD_AUTHORIZEUSER = 0x1B;
	public static int CMD_VERIFYUSER = 0x1A;
	/**
	 * At 1000 this code, unlike the others here, does not fit in one byte (0x00 to 0xFF).
	 */
	public static int CMD_CALCOTC = 1000;
	public static int CMD_USERMOBILEMGR = 0xD;

	public static int CMD_USERFPMGR = 0xE;
	
	public static int CMD_GETLOG = 0x11;
	public static int CMD_CANCELALARM = 0x13;
	public static int CMD_DELETELOG = 0x12;
	
	public static int CMD_GETPARTOFLOG = 0x1C;
	public static int CMD_SENDPARTOFLOG = 0x1E;
	public static int CMD_OTC_SETTIME = 0x1D;
	
	public static int CMD_CHANGEDEVNAME = 0x10;
	
	public static int CMD_GET_HUB_STATUS = 0x0F;
	public static int CMD_SETTING_READ = 0x14;
	public static int CMD_SETTING_WRITE = 0x15;
	/**
	 * Equals CMD_GET_HUB_STATUS at 0x0F, just as CMD_SETDEVID and CMD_SET_HUB_INFO share 0x22, so
	 * these pairs cannot be told apart by value alone.
	 */
	public static int CMD_VERSION_ONLINE = 0x0F;
	public static int CMD_UPGRADE22 = 0x16;
	public static int CMD_UPGRADE22_POSITION = 0x17;
	
	/**
	 * Written in decimal: 24 and 25 are 0x18 and 0x19, right after CMD_UPGRADE22_POSITION at 0x17.
	 */
	public static int CMD_SYSTEMUPGRADEPLUSCONTINUE = 24;
	public static int CMD_SYSTEMUPGRADEPLUS = 25;
	
	public static int CMD_GET_HUB = 0x45;
	public static int CMD_SET_HUB_INFO = 0x22;
	
	public static int CMD_SENDSTATUS = 0x20;
	
	public static int CMD_SETDEVID = 0x22;
	public static int CMD_CONNECTTOHUB = 0x25;
	
	public static int CMD_SETTING_SHY = 0x24;
	
	public static int CMD_UPDATAUSERLIST = 0x23;
	
	public static int CMD_SYNTIME = 0x21;
	public static int CMD_LOCKNOBIND = 0x28;

	public static int CMD_SETOTCS = 0x58;
	
	public static int CMD_SET_BATTERY_TYPE = 0x42;
	
	public static int CMD_IDCARD_DELETE = 0x44;
	public static int CMD_IDCARD_STOP = 0x53;
	public static int CMD_IDCARD_ADD = 0x43;
	public static int CMD_IDCARD_U = 0x55;
	/**
	 * 'S' widens to 0x53, the same value as CMD_IDCARD_STOP.
	 */
	public static int CMD_UPDATE_IDCARD = 'S';
}
