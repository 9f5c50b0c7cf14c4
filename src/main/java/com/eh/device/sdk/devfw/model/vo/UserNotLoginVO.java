/*
 * Holds the data for opening a lock without a logged-in user, on top of LockComVO's fields. This
 * covers a validity window given as start and end time strings with a time zone code, a temporary
 * key random value, a long password, a user name and an integer role.
 */
package com.eh.device.sdk.devfw.model.vo;

/**
 * 三代锁 未登录开锁
 */
public class UserNotLoginVO extends LockComVO {

    private String end_time;
    private String start_time;
    private String time_zone_code;
    private String tmp_commkey_random;
    private String user_long_pwd;
    private String user_name;
    /**
     * Stays 0 when setUser_role is never called, while every String field starts as null.
     */
    private int user_role;

    public String getEnd_time() {
        return end_time;
    }

    public String getStart_time() {
        return start_time;
    }

    public String getTime_zone_code() {
        return time_zone_code;
    }

    public String getTmp_commkey_random() {
        return tmp_commkey_random;
    }

    public String getUser_long_pwd() {
        return user_long_pwd;
    }

    public String getUser_name() {
        return user_name;
    }

    public int getUser_role() {
        return user_role;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public void setTime_zone_code(String time_zone_code) {
        this.time_zone_code = time_zone_code;
    }

    public void setTmp_commkey_random(String tmp_commkey_random) {
        this.tmp_commkey_random = tmp_commkey_random;
    }

    /**
     * The value is stored exactly as passed, with no checking or encoding here.
     */
    public void setUser_long_pwd(String user_long_pwd) {
        this.user_long_pwd = user_long_pwd;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public void setUser_role(int user_role) {
        this.user_role = user_role;
    }
}
