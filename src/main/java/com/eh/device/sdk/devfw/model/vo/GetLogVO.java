/*
 * Extends LockComVO with start_date and end_date strings and a nested FirmwareVerVO. Nothing here
 * parses the dates or checks that start_date comes before end_date, and the nested object stays
 * null until it is set.
 */
package com.eh.device.sdk.devfw.model.vo;

public class GetLogVO extends LockComVO {
    private String start_date;
    private String end_date;

    public FirmwareVerVO getFirmware_ver() {
        return firmware_ver;
    }

    public void setFirmware_ver(FirmwareVerVO firmware_ver) {
        this.firmware_ver = firmware_ver;
    }

    private FirmwareVerVO firmware_ver;

    public String getStart_date() {
        return start_date;
    }

    public String getEnd_date() {
        return end_date;
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }

    public void setEnd_date(String end_date) {
        this.end_date = end_date;
    }
}
