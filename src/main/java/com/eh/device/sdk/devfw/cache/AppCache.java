/*
 * Holds process-wide state as public static fields and has no methods, so any code reads and
 * writes these values directly. The two maps are created once when the class loads and start
 * empty. Of the other reference fields, nodeName starts as an empty string and the rest start
 * null. The primitive fields start at zero or false.
 */
package com.eh.device.sdk.devfw.cache;

import com.eh.device.sdk.devfw.model.vo.DevInfoVO;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppCache {
    public static boolean isCentral;
    public static String nodeName = "";
    public static String mqtt_addr;
    public static String mqtt_port;
    public static String mqtt_user;
    public static String mqtt_pass;

    public static String mqtt_addr_nossl;
    public static String mqtt_port_nossl;
    public static String mqtt_user_nossl;
    public static String mqtt_pass_nossl;
    public static String tmp_commkey_random;
    public static String server_addr;
    public static Long client_id;
    public static Long curr_acount_id;
    /**
     * Keyed by a Long id, each entry holding a list of device records; a key with no entry yields
     * null from get.
     */
    public static Map<Long, List<DevInfoVO>> devInfoVOMap = new HashMap<>();
    public static Map<Long, String> timeZoneIdMap = new HashMap<>();

    public static long b22_unlock_time;
    public static long b22_dev_addr;


    public static Map<Long, Long> preTimeMap = new HashMap<>();

    public static int mqttSessionCount = 0;


    public static int bottomTabHeight = 0;

    public static boolean in_back;  //程序当前是否在后台服务

    public static boolean isNetOn;

    public static long backTime; //进入后台的时间

    public static long env_time;
}
