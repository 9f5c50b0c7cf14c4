package com.eh.device.sdk.devfw.model.vo;

/**
 * Asks a device to upgrade through the cloud.
 */
public class UpgradeDeviceVo extends LockComVO {

    private String type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
