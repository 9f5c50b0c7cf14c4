package com.eh.device.sdk.devfw.model.vo;

/**
 * 返回参数
 */
public class WifiLockResponseVo extends WifiLockComResponseVo {

}
