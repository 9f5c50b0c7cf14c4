/*
 * Names the function strings that MQTT commands carry. The mob_ values are actions for Wi-Fi
 * devices such as locks and switches, and the last group names device and gateway protocol
 * functions. Only the last eight fields are final; the others are public static and can be
 * reassigned at runtime, which every later reader would see. Since only the string value goes into
 * a command header, a value's exact spelling and letter case matter, not the field name.
 */
package com.eh.device.sdk.mqtt.actions;

public class MQTTACTION {
    /**
     * LOGIN and GENERAL have no FUNCTION_ prefix but hold values of the same mob_ form as the
     * fields below.
     */
    public static String LOGIN = "mob_login";
    public static String GENERAL = "mob_devcommand";

    /**
     * ADD_USER holds the same string as FUNCTION_MOB_WIFI_ADD_USER, so the two fields send the
     * same action and a receiver cannot tell them apart; changing one without the other splits
     * them.
     */
    public static String ADD_USER = "mob_wifi_add_user";

    /**
     * These two also lack the FUNCTION_ prefix; the upgrade action here differs from the upgrade
     * notice values further down.
     */
    public static String MOB_UPGRADE_DEVICE = "mob_upgrade_device";
    public static String MOB_WIFI_CHANGE_USER_TIME = "mob_wifi_change_user_time";

    public static String FUNCTION_MOB_WIFI_SETTINGS = "mob_wifi_settings";//wifi设置

    public static  String FUNCTION_MOB_WIFI_SETTINGS_INFO = "mob_wifi_settings_info";//wifi设置信息

    public static String FUNCTION_MOB_WIFI_ADD_USER = "mob_wifi_add_user";//添加用户

    public static String FUNCTION_MOB_WIFI_ADD_USER_CARD_NOTICE = "mob_wifi_add_user_card_notice";//添加用户卡提醒

    public static String FUNCTION_MOB_WIFI_ADD_USER_FACE_NOTICE = "mob_wifi_add_user_face_notice";//添加用户人脸提醒

    public static String FUNCTION_MOB_WIFI_ADD_USER_FINGER_NOTICE = "mob_wifi_add_user_finger_notice";//添加用户指纹提醒

    public static String FUNCTION_MOB_WIFI_CHANGE_KEYBOARD_STATUS = "mob_wifi_change_keyboard_status";//修改键盘状态

    /**
     * The value keeps the mixed case "lanId", and string comparison is case-sensitive, so it has
     * to be sent exactly as written.
     */
    public static String FUNCTION_MOB_WIFI_CHANGE_LANID = "mob_wifi_change_lanId"; //分配门锁所绑定的集群

    public static String FUNCTION_MOB_WIFI_CHANGE_PWD = "mob_wifi_change_pwd"; //修改开锁密码

    public static String FUNCTION_MOB_WIFI_CHANGE_USER_NAME = "mob_wifi_change_user_name"; //修改用户名称

    public static String FUNCTION_MOB_WIFI_CHANGE_USER_STATUS = "mob_wifi_change_user_status"; //修改用户状态

    public static String FUNCTION_MOB_WIFI_CLOSE_LOCK = "mob_wifi_close_lock"; //实时锁上

    public static String FUNCTION_MOB_WIFI_DEL_USER = "mob_wifi_del_user"; //删除用户

    /**
     * The three delete values for card, face and finger match the three add-notice values above,
     * one by one.
     */
    public static String FUNCTION_MOB_WIFI_DEL_USER_CARD = "mob_wifi_del_user_card"; //删除IC卡信息

    public static String FUNCTION_MOB_WIFI_DEL_USER_FACE = "mob_wifi_del_user_face"; //删除人脸识别信息

    public static String FUNCTION_MOB_WIFI_DEL_USER_FINGER = "mob_wifi_del_user_finger"; //删除指纹

    public static String FUNCTION_MOB_WIFI_OPEN_LOCK = "mob_wifi_open_lock"; //实时开锁

    public static String FUNCTION_MOB_WIFI_RESTART = "mob_wifi_restart"; //重启
    
    public static String FUNCTION_MOB_WIFI_USER_INFO = "mob_wifi_user_info"; //获取用户信息

    public static String FUNCTION_MOB_WIFI_USER_LIST = "mob_wifi_user_list"; //获取用户列表

    public static String FUNCTION_MOB_WIFI_GIVE_ALARM = "mob_wifi_give_alarm"; //门锁告警

    public static String FUNCTION_MOB_WIFI_TURNOFF_ALARM = "mob_wifi_turnoff_alarm"; //解除告警

    /**
     * The lock core and main board upgrade notices use separate values; the first contains the
     * mixed-case "lockCore".
     */
    public static String FUNCTION_MOB_WIFI_UPGRADE_LOCKCORE_NOTICE = "mob_wifi_upgrade_lockCore_notice"; //锁芯升级提示

    public static String FUNCTION_MOB_WIFI_UPGRADE_NOTICE = "mob_wifi_upgrade_notice"; //主板升级提示

    public static String FUNCTION_MOB_WIFI_HEART_BEAT = "mob_wifi_heart_beat"; //心跳指令

    /**
     * The five link values share the _link suffix, and two of them contain the mixed-case
     * "getState" and "updateState".
     */
    public static String FUNCTION_MOB_WIFI_ADD_LINK = "mob_wifi_add_link";//添加场景绑定
    public static String FUNCTION_MOB_WIFI_DELETE_LINK = "mob_wifi_delete_link";//删除场景绑定
    public static String FUNCTION_MOB_WIFI_UPDATE_LINK = "mob_wifi_update_link";//修改场景绑定
    public static String FUNCTION_MOB_WIFI_GETSTATE_LINK = "mob_wifi_getState_link";//获取场景绑定
    public static String FUNCTION_MOB_WIFI_UPDATESTATE_LINK = "mob_wifi_updateState_link";//更新场景绑定状态

    /**
     * The plain turnOn and turnOff values switch the output directly, while the smart_ pair below
     * switches the smart mode.
     */
    public static String FUNCTION_MOB_WIFI_SWITCH_GETSTATUS = "mob_wifi_switch_getstatus";//查询开关状态和智能模式状态
    public static String FUNCTION_MOB_WIFI_TURNON = "mob_wifi_turnOn";//开关打开
    public static String FUNCTION_MOB_WIFI_TURNOFF = "mob_wifi_turnOff";//开关关闭

    //开关
    public static String FUNCTION_MOB_WIFI_SMART_GETUSERSETTINGS = "mob_wifi_smart_getUserSettings";//获取当前用户智能模式设置（每日智能、指定智能、自定义智能）
    public static String FUNCTION_MOB_WIFI_COPY_SWITCHUSERSETTINGS = "mob_wifi_copy_switchUserSettings";//将已配置好的智能开关设置（每日/指定/自定义），复制给其他定时器（每日/指定/自定义）
    public static String FUNCTION_MOB_WIFI_COPY_SWITCHLINKINFO = "mob_wifi_copy_switchLinkInfo";//将已配置好的智能开关联播记录，复制联播给其他用户中心设备（面板/墙插）
    public static String FUNCTION_MOB_WIFI_SMART_TURNOFF = "mob_wifi_smart_turnOff";//关闭智能开关模式
    public static String FUNCTION_MOB_WIFI_SMART_TURNON = "mob_wifi_smart_turnOn";//打开智能开关模式
    /**
     * The add, delete, update and enable schedule values all end in "switchSchedule"; delete
     * removes one time period at a time.
     */
    public static String FUNCTION_MOB_WIFI_ADD_SWITCHSCHEDULE = "mob_wifi_add_switchSchedule";//设置智能开关每日自动开关时间段
    public static String FUNCTION_MOB_WIFI_DELETE_SWITCHSCHEDULE = "mob_wifi_delete_switchSchedule";//删除智能开关每日自动开关一条时间段
    public static String FUNCTION_MOB_WIFI_UPDATE_SWITCHSCHEDULE = "mob_wifi_update_switchSchedule";//智能开关某一自定义自动开关设置修改（每日/自定义）
    public static String FUNCTION_MOB_WIFI_ENABLE_SWITCHSCHEDULE = "mob_wifi_enable_switchSchedule";//设置智能开关定时器启用状态
    /**
     * This update value and the enable value below both refer to switch smart mode.
     */
    public static String FUNCTION_MOB_WIFI_UPDATE_SWITCHSMARTMODE = "mob_wifi_update_switchSmartMode";
    public static String FUNCTION_MOB_WIFI_ENABLE_SWITCHSMARTMODE = "mob_wifi_enable_switchSmartMode";//设置智能开开关模式

    public static String FUNCTION_MOB_WIFI_SET_SWITCHBASELIGHT = "mob_wifi_set_switchBaseLight";//设置屏幕背光亮度和有人来亮屏
    public static String FUNCTION_MOB_WIFI_TEST_SWITCHBASELIGHT = "mob_wifi_test_switchBaseLight";//查询屏幕背光板亮度和有人来亮屏设置
    public static String FUNCTION_MOB_WIFI_UPDATE_SWITCHPARAM = "mob_wifi_update_switchParam";//更新开关参数
    /**
     * The refresh value is separate from the create and delete pair that follows it.
     */
    public static String FUNCTION_MOB_WIFI_REFRESHOTC = "mob_wifi_refreshOtc";//刷新分享用户临时密码二维码/动态密码
    public static String FUNCTION_MOB_WIFI_OTC_CREATE= "mob_wifi_otc_create";//创建临时密码
    public static String FUNCTION_MOB_WIFI_OTC_DELETE= "mob_wifi_otc_delete";//删除临时密码

    public static String FUNCTION_MOB_WIFI_SET_HUBALARMPARA = "mob_wifi_set_hubAlarmPara";//设置Hub告警参数



    /**
     * These eight final constants use a prefix followed by an underscore and a mixed-case name,
     * unlike the lower-case mob_ values above.
     */
    public static final String FUNCTION_NAME_SL_REPORTSTATUS = "SL_ReportStatus";//.设备上报当前状态
    public static final String FUNCTION_NAME_LS_LOGIN = "LS_Login";//设备/GW登录
    public static final String FUNCTION_NAME_LS_UPLOADLOG = "LS_UploadLog";//设备/GW上报日志
    public static final String FUNCTION_NAME_LS_HEARTBEAT = "LS_HeartBeat";//设备/GW主动心跳保活
    public static final String FUNCTION_NAME_LS_REPORTSTATUS = "LS_ReportStatus";//设备/GW上报当前所有设备状态（心跳保活）
    /**
     * The gateway uses this value when it asks for a random number.
     */
    public static final String FUNCTION_NAME_SL_APPLYRANDOM = "SL_ApplyRandom";//设备/GW向SL申请随机数
    public static final String FUNCTION_NAME_SL_CENTRALCONTROLFROMCLOUD = "SL_CentralControlFromCloud";//SL进行集中控制业务的命令信息下发
    public static final String FUNCTION_NAME_SL_CENTRALCONTROLFROMMOB = "SL_CentralControlFromMob";//手机端对设备/GW的操作命令传递

}
