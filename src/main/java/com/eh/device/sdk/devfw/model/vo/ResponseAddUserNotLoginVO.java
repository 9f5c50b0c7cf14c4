/*
 * Plain bean for the user an add-user command created: a numeric id plus name, password, role and
 * status as strings. Each is set and read back unchanged through its accessors.
 */
package com.eh.device.sdk.devfw.model.vo;

/**
 * The user created by an add-user command.
 */
public class ResponseAddUserNotLoginVO {

    /**
     * user_id is a primitive int, so a user never given an id reads as 0 rather than null.
     */
    private int user_id;
    private String user_name;
    private String user_pwd;
    private String user_role;
    private String user_status;

    public int getUser_id() {
        return user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getUser_pwd() {
        return user_pwd;
    }

    public String getUser_role() {
        return user_role;
    }

    public String getUser_status() {
        return user_status;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public void setUser_pwd(String user_pwd) {
        this.user_pwd = user_pwd;
    }

    public void setUser_role(String user_role) {
        this.user_role = user_role;
    }

    public void setUser_status(String user_status) {
        this.user_status = user_status;
    }
}
