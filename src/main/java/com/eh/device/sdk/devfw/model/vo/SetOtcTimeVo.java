package com.eh.device.sdk.devfw.model.vo;

/**
 * Requests a one-time code valid from start_time to end_time; ar_otc_time is "yyyy-MM-dd HH:mm".
 */
public class SetOtcTimeVo extends SetOTCsVo {

    private String ar_otc_time;
    private String type;

    public String getAr_otc_time() {
        return ar_otc_time;
    }

    public String getType() {
        return type;
    }

    public void setAr_otc_time(String ar_otc_time) {
        this.ar_otc_time = ar_otc_time;
    }

    public void setType(String type) {
        this.type = type;
    }
}
