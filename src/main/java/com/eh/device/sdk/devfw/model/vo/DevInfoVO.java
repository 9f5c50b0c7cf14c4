/*
 * Wraps a single nullable Long dev_addr; AppCache keeps lists of these under Long keys.
 */
package com.eh.device.sdk.devfw.model.vo;

/**
 * 设备实体
 */
public class DevInfoVO {
    Long dev_addr;

    public Long getDev_addr() {
        return dev_addr;
    }

    public void setDev_addr(Long dev_addr) {
        this.dev_addr = dev_addr;
    }
}
