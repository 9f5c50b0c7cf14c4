/*
 * Adds a list of Integer user ids and two strings, tmp_commkey_random and time_zone_code, to
 * LockComVO. The setter keeps the caller's list reference, so later changes to that list show
 * through getUser_id, and a null list is stored as null.
 */
package com.eh.device.sdk.devfw.model.vo;

import java.util.List;

/**
 * 类作用描述 删除用户设置vo
 */

public class DeletUserVo extends LockComVO {

    public List<Integer> getUser_id() {
        return user_id;
    }

    public String getTmp_commkey_random() {
        return tmp_commkey_random;
    }

    public String getTime_zone_code() {
        return time_zone_code;
    }

    public void setUser_id(List<Integer> user_id) {
        this.user_id = user_id;
    }

    public void setTmp_commkey_random(String tmp_commkey_random) {
        this.tmp_commkey_random = tmp_commkey_random;
    }

    public void setTime_zone_code(String time_zone_code) {
        this.time_zone_code = time_zone_code;
    }

    private List<Integer> user_id;
    private String tmp_commkey_random;
    private String time_zone_code;
}
