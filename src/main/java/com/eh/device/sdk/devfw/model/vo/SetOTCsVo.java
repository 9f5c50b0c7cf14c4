/*
 * Extends LockComVO with start_time and end_time strings and a list of SetOtcDataVo entries, each
 * stored as given.
 */
package com.eh.device.sdk.devfw.model.vo;

import java.util.List;

public class SetOTCsVo extends LockComVO {

    private String end_time;

    /**
     * The setter stores the caller's list itself, so later changes to that list show up here. It
     * stays null until it is set.
     */
    private List<SetOtcDataVo> otc_codes;

    private String start_time;

    public String getEnd_time() {
        return end_time;
    }

    public List<SetOtcDataVo> getOtc_codes() {
        return otc_codes;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public void setOtc_codes(List<SetOtcDataVo> otc_codes) {
        this.otc_codes = otc_codes;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }
}
