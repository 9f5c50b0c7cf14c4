package com.eh.device.sdk.devfw.model.vo;

/**
 * The role of the user who unlocked.
 */
public class ResponseSignVO {

    private String user_type;

    public String getUser_type() {
        return user_type;
    }

    public void setUser_type(String user_type) {
        this.user_type = user_type;
    }
}
