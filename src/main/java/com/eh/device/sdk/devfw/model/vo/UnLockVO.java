package com.eh.device.sdk.devfw.model.vo;

/**
 * Describe: 开锁指令VO
 */
public class UnLockVO extends LockComVO {
}
