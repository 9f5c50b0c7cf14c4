/*
 * Carries a device's serial and type strings as a plain bean with getters and setters that store
 * values without any checks.
 */
package com.eh.device.sdk.model.vo;

public class EZDeviceVo {


    private String deviceSerial;
    private String deviceType;

    public String getDeviceSerial() {
        return deviceSerial;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceSerial(String deviceSerial) {
        this.deviceSerial = deviceSerial;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }
}
