package com.eh.device.sdk.devfw.model.vo;

/**
 * Adds, deletes or stops a fingerprint of one user.
 */
public class AddAndDelUserFingerVo extends LockComVO {

    private int user_id;

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }
}
