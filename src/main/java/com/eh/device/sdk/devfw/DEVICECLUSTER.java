/*
 * Defines numeric cluster codes and their sub codes as constants, then groups some of them into
 * membership arrays. The upper block uses byte constants and the lower block uses int constants.
 * Several names share one value, so code that looks up by value alone cannot tell those names
 * apart. The class has only constants and no methods.
 */
package com.eh.device.sdk.devfw;

public class DEVICECLUSTER {

    /**
     * A cast such as (byte)0xA3 stores a negative byte, here -93. Compare it with another byte, or
     * mask it with 0xFF before comparing it with an int, because 0xA3 as an int is 163 and would
     * not match.
     */
    public static final byte     WAPBLE = (byte)0xA3;
    public static final byte     WAPBLE_SUB_GENERAL= 0;
    /**
     * WIFIALARM_Ble and HUB both hold 0xA0, which is -96 as a byte, while the int WIFIALARM below
     * is 160. The byte and int forms match only after masking.
     */
    public static final byte     WIFIALARM_Ble = (byte)0xA0;

    public static final byte     SAFEALERT = (byte)0xA2;
    public static final byte     HUB_SAFEALERT_SUB_GENERAL= 0;
    public static final byte     HUB = (byte)0xA0;
    public static final byte     HUB_HILINK = (byte)0xA1;
    public static final byte     HUB_HILINK_SUB_GENERAL= 0;
    public static final byte     HUB_SUB_GENERAL= 0;

    public static final byte     LOCK_Z8 = (byte)0x96;
    public static final byte     LOCK_Z8_SUB_HFV = 1;

    /**
     * GARAGE_MONITOR, SMARTSWITCH and the int GARAGE_OPENER all use 0xA4, and each has sub code 0,
     * so even cluster and sub code together do not separate them.
     */
    public static final byte     GARAGE_MONITOR = (byte)0xa4;
    public static final byte     GARAGE_MONITOR_SUB_GENERAL = 0;
    public static final byte     LOCK_E8 = (byte)0x94;
    public static final byte     LOCK_E8_SUB_HFV = 2;

    public static final byte     LOCK_V8 = (byte)0x90;
    /**
     * Sub codes are small values reused across clusters: 2 is LOCK_V8_SUB_HFV here and
     * LOCK_E8_SUB_HFV above. A sub code is distinct only when paired with its cluster code.
     */
    public static final byte     LOCK_V8_SUB_PWD = 3;
    public static final byte     LOCK_V8_SUB_HFV = 2;
    public static final byte     LOCK_V8_SUB_FI = 1;

    /**
     * LOCK_HOMELOCK and LOCK_M8 are both 0x50. Only LOCK_HOMELOCK is listed in the arrays below,
     * but a 0x50 code matches them whichever name produced it.
     */
    public static final byte     LOCK_HOMELOCK = (byte)0x50;
    public static final byte     LOCK_M8 = (byte)0x50;
    public static final byte     LOCK_M8_NORDIC = (byte)0x92;
    public static final byte     LOCK_M8_SUB_FI = 1;
    public static final byte     LOCK_M8_SUB_HFV = 2;

    public static final byte     LOCK_MBL = (byte)0x91;
    public static final byte     LOCK_MBL_SUB_FI = 1;
    public static final byte     LOCK_MBL_SUB_PWD =0;

    public static final byte     LOCK_PADLOCK = (byte)0x51;
    public static final byte     LOCK_PADLOCK_SUB_GENERAL = 1;

    public static final byte     LOCK_HOMELOCK_SUB_GENERAL = 2;

    public static final byte     LOCK_HOMELOCK_NEWVER= (byte)0x55;
    public static final byte     LOCK_HOMELOCK_NEWVER_SUB_FI = 1;
    public static final byte     LOCK_HOMELOCK_NEWVER_SUB_HFV = 2;

    public static final byte     LOCK_B22EC = (byte)0x52;
    public static final byte     LOCK_B22EC_SUB_PWD = 2;
    public static final byte     LOCK_B22EC_SUB_VAULT_DOOR =3;
    public static final byte     LOCK_B22EC_SUB_FINGER_VAULT_DOOR =4;

    public static final byte     LOCK_B22FPC = (byte)0x53;
    public static final byte     LOCK_B22FPC_SUB_FI = 2;

    public static final byte     LOCK_B90 = (byte)0x60;
    public static final byte     LOCK_B90_SUB_EC = 1;
    public static final byte     LOCK_B90_SUB_FPC = 2;

    public static final byte     LOCK_B266 = (byte)0x63;
    public static final byte     LOCK_B266_SUB_GENERAL = 1;

    public static final byte     LOCK_W266 = (byte)0x61;
    public static final byte     LOCK_W266_SUB_FI = 2;
    public static final byte     LOCK_W266_SUB_PWD = 1;

    public static final byte     LOCK_F8900 = (byte)0x62;
    public static final byte     LOCK_F8900_SUB_W = 1;

    public static final byte     LOCK_SAFELOCK = (byte)0x58;
    public static final byte     LOCK_SAFELOCK_SUB_9G = 1;

    public static final byte     FACEGUARD= (byte)0xE1;
    public static final byte     FACEGUARD_SUB_FI= 1;
    public static final byte     FACEGUARD_SUB_HFV= 2;
    public static final byte     FACEGUARD_SUB_GENERAL = 3;


    public static final byte     LOCK_D8 = (byte)0x95;

    public static final byte     LOCK_D8_SUB_D50 = 5;
    public static final byte     LOCK_D8_SUB_0A = 10;
    public static final byte     LOCK_D8_SUB_PWD = 9;
    public static final byte     LOCK_D8_UNDERGROUND = (byte)0xa9;
    public static final byte     LOCK_D8_UNDERGROUND_SUB = 1;

    public static final byte     LOCK_D8_OUTDOOR = (byte)0xA8;
    public static final byte     LOCK_D8_OUTDOOR_SUB = 1;
    public static final byte     LOCK_D8_OUTDOOR_SUB_10 = 16;
    public static final byte     LOCK_D8_OUTDOOR_SUB_11 = 17;

    public static final byte     LOCK_A8 = (byte)0x97;
    public static final byte     LOCK_A8_SUB_HFV = 3;

    public static final byte     LOCK_F8 = (byte)0x93;
    public static final byte     LOCK_F8_SUB_FI = 1;

    public static final byte     SENSOR= (byte)0x81;
    public static final byte     SENSOR_SUB_DOOR = 1;
    public static final byte     SENSOR_SUB_MOTION=2;
    public static final byte     SENSOR_SUB_GARAGE=3;

    public static final byte     F8900N = (byte)0xE0;
    public static final byte     F8900N_SUB_GENERAL=1;
    public static final byte     F8900N_SUB_FI=2;

    /**
     * PHONE is the byte 1, the same value as the int WIFIHUB below.
     */
    public static final byte     PHONE = 1;
    public static final byte     PHONE_SUB_GENERAL = 1;

    public static final byte     CMB_B0 = (byte)0xB0;
    public static final byte     CMB_B0_SUB_GENERAL  = 0;

    public static final byte     CMB_B1 = (byte)0xB1;
    public static final byte     CMB_B1_SUB_GENERAL  = 0;

    public static final byte     SMARTSWITCH= (byte)0xA4;
    public static final byte     SMARTSWITCH_SUB_GENERAL = 0x00;

    /**
     * From here on the constants are ints, so hex values stay positive; for example, 0xAB is 171.
     * Comparing them with the byte block needs & 0xFF on the byte side.
     */
    public static final int WIFIHUB = 1;
    public static final int WIFIALARM = (int)0xA0;
    public static final int WIFIALARM_SUB = 1;
    /**
     * SAFEMONITOR uses 0xA2 like the byte SAFEALERT: 162 as an int, -94 as a byte.
     */
    public static final int SAFEMONITOR = (int)0xA2;
    public static final int WIFILOCK = (int)0xA5;
    public static final int WIFILOCK_SUB = 2;
    public static final int WIFILOCK_CN = (int)0xA7;
    public static final int WIFILOCK_CN_SUB = 1;
    public static final int WIFISAFELOCK = (int)0xAA;
    public static final int WIFISAFELOCK_SUB_CODE = 1;
    public static final int WIFISAFELOCK_SUB_FP = 2;

    public static final int WIFILOCK_FACE = (int)0xAB;
    public static final int WIFILOCK_FACE_SUB = 7;

    public static final int EOSLOCK_SUB = 4;

    public static final int WIFILOCK_C8 = (int)0x98;
    public static final int WIFILOCK_C8_SUB = 3;
    public static final int GARAGE_OPENER = (int)0xA4;
    public static final int GARAGE_OPENER_SUB = 0;
    public static final int LIGHT_SWITCH = (int)0xAC;
    public static final int LIGHT_SWITCH_SUB = 0;
    public static final int LIGHT_SWITCH_CN = (int)0xAD;
    public static final int LIGHT_SWITCH_CN_SUB1 = 1;
    public static final int LIGHT_SWITCH_CN_SUB3 = 3;

    /**
     * The final modifier fixes only the array reference; the elements can still be written and are
     * shared by every reader. BLUE_DEVICE holds 13 byte codes.
     */
    public static final byte[] BLUE_DEVICE = {LOCK_B22EC,LOCK_B22FPC,LOCK_MBL,SENSOR,LOCK_E8,LOCK_V8,LOCK_M8_NORDIC,LOCK_D8,LOCK_HOMELOCK,LOCK_Z8,LOCK_D8_OUTDOOR,LOCK_D8_UNDERGROUND,LOCK_A8};
    /**
     * Each of its six codes also appears in BLUE_DEVICE.
     */
    public static final byte[] LOCKAFTERSIGNDEVICES = {LOCK_E8,LOCK_V8,LOCK_M8_NORDIC,LOCK_HOMELOCK,LOCK_Z8,LOCK_A8};

    public static final int[] PROVISION_DEVICE = {LIGHT_SWITCH,LIGHT_SWITCH_CN,SAFEMONITOR};

    /**
     * Ten int codes, including WIFIHUB with the value 1.
     */
    public static final int[] WIFI = {WIFILOCK,WIFILOCK_CN,GARAGE_OPENER,LIGHT_SWITCH,LIGHT_SWITCH_CN,WIFILOCK_FACE,WIFILOCK_C8,WIFIALARM,WIFISAFELOCK,WIFIHUB};

    /**
     * Each of its four codes also appears in WIFI.
     */
    public static final int[] WIFI_BLUE_PAIR_DEVICE = {WIFIALARM,WIFIHUB,WIFISAFELOCK,WIFILOCK};
}
