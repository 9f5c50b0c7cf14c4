package com.espressif.provisioning.vo;

/**
 * Names the Wi-Fi device to reach over BLE: the address, type and subtype parsed from its BLE
 * name during the scan. Bound by fastjson from the JS map.
 */
public class connectWiFiDeviceByBleVo {
    /**
     * dev_addr is the key of the scanned-device map, which is keyed by Long, so it stays a boxed
     * Long and is null until set.
     */
    private Long dev_addr;
    private int dev_type;
    private int dev_sub_type;

    public Long getDev_addr() {
        return dev_addr;
    }

    public void setDev_addr(Long dev_addr) {
        this.dev_addr = dev_addr;
    }

    public int getDev_type() {
        return dev_type;
    }

    public void setDev_type(int dev_type) {
        this.dev_type = dev_type;
    }

    public int getDev_sub_type() {
        return dev_sub_type;
    }

    public void setDev_sub_type(int dev_sub_type) {
        this.dev_sub_type = dev_sub_type;
    }
}
