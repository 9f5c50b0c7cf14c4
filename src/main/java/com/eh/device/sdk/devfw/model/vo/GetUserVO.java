/*
 * Extends LockComVO with an Integer user id range, begin and end. Either may be null, and nothing
 * here ties begin to end or to any bound.
 */
package com.eh.device.sdk.devfw.model.vo;

public class GetUserVO  extends LockComVO{
    private Integer user_id_begin;
    private Integer user_id_end;

    public Integer getUser_id_begin() {
        return user_id_begin;
    }

    public Integer getUser_id_end() {
        return user_id_end;
    }

    public void setUser_id_begin(Integer user_id_begin) {
        this.user_id_begin = user_id_begin;
    }

    public void setUser_id_end(Integer user_id_end) {
        this.user_id_end = user_id_end;
    }
}
