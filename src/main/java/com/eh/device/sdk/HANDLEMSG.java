package com.eh.device.sdk;

/**
 * 用于定义Handler使用的代码
 */
public class HANDLEMSG {
    //发现广播设备
    public static int HANDLE_MSG_FOUNDNEWDEVICE = 10110;
    //更新广播设备
    public static int HANDLE_MSG_UPDATEDEVICEBCST = 10120;

    //广播数据发生改变
    public static int HANDLE_EVENT_BCSTCMDCHANGED = 80010;
}
