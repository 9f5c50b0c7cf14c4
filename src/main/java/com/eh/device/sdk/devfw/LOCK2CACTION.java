/*
 * Adds further integer command codes to those inherited from LOCKACTION; as non-final statics they
 * are not compile-time constants and cannot be switch case labels.
 */
package com.eh.device.sdk.devfw;

public class LOCK2CACTION extends LOCKACTION {
	public static int CMD_USERMGR = 0xB;
	/**
	 * Redeclares the parent's CMD_USERFPMGR with the same 0xE; a static field hides the parent's
	 * rather than sharing it, so assigning one leaves the other unchanged.
	 */
	public static int CMD_USERFPMGR = 0xE;
	public static int CMD_USERFPMGR_DELETE = 0x44;
	public static int CMD_USERFPMGR_C = 0x43;
	/**
	 * Char literals widen to their code values: 'U' is 0x55 and 'S' is 0x53, the same numbers as
	 * CMD_USERMGR_UPDATE and CMD_USERMGR_UPDATE_ADMIN.
	 */
	public static int CMD_USERFPMGR_U = 'U';
	public static int CMD_USERFPMGR_S = 'S';
	public static int CMD_USER_PWD_UPDATE = 'L';//pwd update
	public static int CMD_USER_CHANGEPWD = 12;		//修改密码指令
    public static int CMD_PHONEBIND = 5;			//绑定手机号
	public static int CMD_SIGNIN = 1;				//签到
	public static int CMD_VERSION = 15;				//获取版本号
	public static int CMD_VERSION_OFFLINE = 31;				//获取版本号  离线蓝牙锁定位协议 0x1f
	
	public static int CMD_USER_PWD_ADD_DELETE = 'C';//pwd add/delete
	public static int CMD_USERMGR_DELETE = 0x44;
    public static int CMD_USERMGR_ADD = 0x41;
    public static int CMD_USERMGR_ADD_NOT_LOGIN = 0x01;
    public static int CMD_USERMGR_INFO = 0x52;
    public static int CMD_USERMGR_LIST = 0x4C;
    public static int CMD_USERMGR_UPDATE = 0x55;
    public static int CMD_USERMGR_UPDATE_ADMIN = 0x53;
	public static int CMD_USERMGR_UPDATE_TIME = 0x54;
	public static int CMD_USERMGR_MGR_NOT_LOGIN = 27;	//使用禁用的用户管理指令

	//heartbeat
	public static int CMD_HEARTBEAT = 100;
	
	
	
}
