/*
 * Describes one otc entry: an int location, the code, and start_time and valid_time strings. All
 * four are set through setters after the public no-argument constructor.
 */
package com.eh.device.sdk.devfw.model.vo;

/**
 * Describe: 设置OTC/OTC的数据
 */
public class SetOtcDataVo {

    /**
     * Primitive int, so an entry whose location was never set reports 0.
     */
    private int location;

    private String otc_code;

    /**
     * Both times are plain strings with no format or ordering check here.
     */
    private String start_time;

    private String valid_time;

    public int getLocation() {
        return location;
    }

    public String getOtc_code() {
        return otc_code;
    }

    public String getStart_time() {
        return start_time;
    }

    public String getValid_time() {
        return valid_time;
    }

    public void setLocation(int location) {
        this.location = location;
    }

    public void setOtc_code(String otc_code) {
        this.otc_code = otc_code;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public void setValid_time(String valid_time) {
        this.valid_time = valid_time;
    }

    public SetOtcDataVo() {
    }
}
