package com.eh.device.sdk.callback;

/**
 * 接收设备在线状态的回调接口。
 */
public interface ReceiveDeviceOnlineCallback {
    /**
     * 当收到设备在线状态时回调。
     *
     * @param license_class     设备型号。
     * @param license_mac_addr  设备mac地址。
     */
    void onReceive(long license_class,String license_mac_addr);
}
