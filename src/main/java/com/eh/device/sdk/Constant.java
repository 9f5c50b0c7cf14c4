/*
 * Gathers the SDK's shared constants: timing values in milliseconds, the 0/1 selector between MQTT
 * and BLE transport, integer result codes, string-valued bind and lock states, and a few mutable
 * static settings. There is no logic here. Since every member is static, a change to any value is
 * seen by every user of the class at once.
 */
package com.eh.device.sdk;

public class Constant {
	/**
	 * All intervals and timeouts here are in milliseconds, often written as seconds times 1000;
	 * for example HEARTBEAT_INTERVAL is 15 * 1000 = 15000 ms, and BLESCAN_INTERVAL is 20000 ms,
	 * which is 20 s.
	 */
	public static final long BLESCAN_INTERVAL = 20000;
	public static final long CMD_INTERVAL = 200;       //间隔时间200ms
	public final static long HEARTBEAT_INTERVAL = 15 * 1000;
	/**
	 * This is a plain count rather than a time, unlike its neighbours; MQTT_COUNT is likewise a
	 * count.
	 */
	public final static int  HEARTBEAT_COUNT     = 6;
	public final static long INTERVAL_TIME_BLE_BCST = 2 *1000;//间隔时间广播2s
	public final static long INTERVAL_TIME_B22 = 5 *1000;//间隔时间5s
	/**
	 * 10 * 60 * 1000 = 600000 ms, which is ten minutes. INTERVAL_TIME_ENV and
	 * INTERVAL_TIME_DISCONNECT below use the same value.
	 */
	public final static long INTERVAL_TIME_DOMQTTENABLEMOBILE = 10*60 * 1000;
	public final static int  MQTT_COUNT     = 2;
	public final static long TIME_OUT_NORMAL = 15 * 1000;	//超时时间15秒
	public final static long TIME_OUT_READ_LOG = 120 * 1000;	//超时时间两分钟
	public final static long TIME_OUT_ADD_FINGER = 90 * 1000;	//超时时间90秒
	public final static long TIME_OUT_NORMAL_M8_UNLOCK = 20 * 1000;	//超时时间20秒
	public final static long TIME_OUT_ADD_IDCARD = 120 * 1000;	//超时时间两分钟
	public static final long TIME_OUT_SET_ALARM = 60 * 1000;	//超时时间60秒
	/**
	 * At 2 s this is the shortest timeout in the class, and TIME_OUT_RANDOM at 5 * 60 * 1000 =
	 * 300000 ms is the longest.
	 */
	public static final long TIME_OUT_SET_HUB = 2 * 1000;	//超时时间2秒
	public final static long TIME_OUT_RANDOM = 5 * 60 *1000;	//超时时间5分钟
	public static final long INTERVAL_TIME_ENV = 10*60 * 1000;
	public static final long INTERVAL_TIME_DISCONNECT = 10*60 * 1000;
	public static final long CHECKMQTTSESSION_INTERVAL    = 30*1000;//超时时间30秒
	public static final String RANDOMTIME = "randomTime";
	public static final String RANDOM = "random";

	//蓝牙还是MQTT方式(0:mqtt 1:ble)
	public static final int METHOD_MQTT = 0;
	public static final int METHOD_BLE = 1;

    /**
     * RESULT_SUCCESS is 0, and most local failure codes fall in 200–251. They are not declared in
     * numeric order; for example GET_WIFILIST_FAILED is 231 but follows 239. Values 217, 228, 229,
     * 232, 240 and 241 are still free, so check for a clash before adding a code.
     */
    public static final int RESULT_FAILED = 200;
	public static final int RESULT_FAILED_BLE_CONNECT = 201;
	public static final int RESULT_FAILED_TIMEOUT = 202;
	public static final int RESULT_FAILED_COMMAND = 203;
	public static final int RESULT_FAILED_BUSY = 204;
	public static final int RESULT_FAILED_OPERATE = 205;
	public static final int RESULT_FAILED_SEND = 206;
	public static final int RESULT_FAILED_MQTT_CONNECT_ACCOUNT_NULL = 207;
	public static final int RESULT_FAILED_BLE_NOT_SUPPORT = 208;
	public static final int RESULT_FAILED_BLE_NOT_OPEN = 209;
	public static final int RESULT_FAILED_BLE_NOT_INIT = 210;
	public static final int RESULT_BLE_ON = 211;
	public static final int RESULT_BLE_OFF = 212;
	public static final int RESULT_NO_DEVICE = 213;
	public static final int RESULT_FAILED_BLE_DISCONNECT = 214;
	public static final int RESULT_FAILED_LOCATION_NOT_SUPPORT = 215;
	public static final int RESULT_FAILED_NET_OFFLINE = 216;
	public static final int RESULT_FAILED_GPS_LOCATION_NOT_SUPPORT = 219;
	public static final int RESULT_FAILED_GPS_LOCATION_SUPPORT = 220;



	public static final int RESULT_VERIFY_FAILED = 224;
	public static final int RESULT_DATA_NULL_FAILED = 225;
	public static final int RESULT_REUSLT_TIMEOUTFAILED = 226;
	public static final int RESULT_REQUEST_CLOUD_FAILED = 227;
    public static final int CONNECT_BLE_FAILED = 230;
	public static final int TEST_BLE_FAILED = 233;
	public static final int CONFIG_BLE_FAILED_SET_PARAM_ERROR = 234;
	public static final int CONFIG_BLE_FAILED_SESSION_ERROR = 235;
	public static final int CONFIG_BLE_FAILED_SEND_WIFI_ERROR = 236;
	public static final int CONFIG_BLE_FAILED_WIFI_AUTH_ERROR = 237;
	public static final int CONFIG_BLE_FAILED_NETWORK_NOT_FOUND_ERROR = 238;
	public static final int CONFIG_BLE_FAILED_PROVISIONING_ERROR = 239;

	public static final int GET_WIFILIST_FAILED = 231;
	/**
	 * These codes (10004, 20001, 20027, 30003, 30005), together with 1002 and 1003 further down,
	 * lie outside the 200–251 block, so a range test on that block does not match them.
	 */
	public final static int RESULT_FAILED_NO_ROUTING_EQUIPMENT = 30003;
	public final static int RESULT_FAILED_NOT_REGISTER = 10004;
	public final static int RESULT_FAILED_NOT_LOGIN = 20027;
	public final static int RESULT_FAILED_DEV_OFFLINE = 30005;
	public static final int RESULT_FAILED_SESSION_OUTTIME = 20001;
	public static final int RESULT_SUCCESS = 0;

	public static final int RESULT_RANDOM_ERROR = 1002;
	public static final int RESULT_RANDOM_TIMEOUT_ERROR = 1003;
	public static final int RESULT_Exception_failed = 223;
	public static final int RESULT_MQTT_FAILED = 222;
	public static final int RESULT_FAILED_DFU_UPDATE_FAILED = 221;

	public static final int RESULT_FAILED_SEND_CONNECT_FAILED = 242;

	public static final int RESULT_FAILED_SAFELOCK_GET_WIFI_FAILED = 243;
	public static final int RESULT_FAILED_SCAN_FAILED = 244;

	public static final int RESULT_EOS_CONFIG_FAILED_DATA_ERROR = 245;
	public static final int RESULT_EOS_CONFIG_FAILED_SIGNCODE_ERROR = 246;
	public static final int RESULT_EOS_CONFIG_FAILED_ERROR = 247;
	public static final int RESULT_EOS_CONFIG_FAILED_PWD_ERROR = 248;
	public static final int RESULT_EOS_CONFIG_FAILED_NAME_ERROR = 249;
	public static final int RESULT_EOS_CONFIG_TIMEOUT_ERROR = 250;

	public static final int RESULT_EOS_CONFIG_DATA_ERROR = 251;

	public static final int RESULT_FAILED_UNLOCK = 218;



	/**
	 * Bind and lock states are Strings, not ints, so they must be compared with equals(). Lock
	 * state uses "0", "1" and "2", while bind state uses only "1" and "0".
	 */
	public final static String BIND_STATUE_BIND = "1";
	public final static String BIND_STATUE_UNBIND = "0";

	
	public final static String LOCK_STATUE_LOCK = "0";
	public final static String LOCK_STATUE_UNLOCK = "1";
	public final static String LOCK_STATUE_NIP = "2";

	/**
	 * This field is not final, so it is process-wide mutable state shared by every user of the
	 * class. It starts as false.
	 */
	public static boolean inited=false;
	public static final String LOCALPROFILE = "LocalProfile" ;


	/**
	 * serverPort and ISSSL are also non-final statics with defaults of 7628 and true. Any
	 * reassignment at runtime is seen by all code that reads them afterwards.
	 */
	public static int serverPort = 7628;
	public static boolean ISSSL = true;
}
