package com.eh.device.sdk.devfw.model.vo;

/**
 * A lock user: id, status and enable flag on top of the not-logged-in user fields.
 */
public class UserVo extends UserNotLoginVO {

    private int disable_or_enable;
    private int user_id;
    private String user_status;

    public int getDisable_or_enable() {
        return disable_or_enable;
    }

    public int getUser_id() {
        return user_id;
    }

    public String getUser_status() {
        return user_status;
    }

    public void setDisable_or_enable(int disable_or_enable) {
        this.disable_or_enable = disable_or_enable;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public void setUser_status(String user_status) {
        this.user_status = user_status;
    }
}
