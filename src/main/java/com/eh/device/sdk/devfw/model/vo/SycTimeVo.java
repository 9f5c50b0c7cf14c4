package com.eh.device.sdk.devfw.model.vo;

/**
 * Syncs the lock time; date is "yyyy-MM-dd HH:mm:ss".
 */
public class SycTimeVo extends LockComVO {

    private String date;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
