/*
 * Holds a device address together with a connection status string, both set and read through plain
 * accessors with no checks.
 */
package com.eh.device.sdk;

public class DeviceOnline {

    private String dev_addr;
    private String connect_status;

    public String getConnect_status() {
        return connect_status;
    }

    public String getDev_addr() {
        return dev_addr;
    }

    public void setConnect_status(String connect_status) {
        this.connect_status = connect_status;
    }

    public void setDev_addr(String dev_addr) {
        this.dev_addr = dev_addr;
    }
}
