/*
 * Pairs the firmware download URL with its MD5 string on top of the LockComVO fields. Both are
 * plain strings, stored and returned unchanged.
 */
package com.eh.device.sdk.devfw.model.vo;

/**
 * Tells a device about new firmware.
 */
public class UpgradeNoticeVo extends LockComVO {

    private String firmware_url;
    private String md5;

    public String getFirmware_url() {
        return firmware_url;
    }

    public String getMd5() {
        return md5;
    }

    public void setFirmware_url(String firmware_url) {
        this.firmware_url = firmware_url;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }
}
