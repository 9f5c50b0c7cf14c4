package com.eh.device.sdk.devfw.model.vo;

/**
 * Adds (0x43) or deletes (0x44) a user's ID card.
 */
public class IDCardVo extends LockComVO {

    private int type;
    private int user_id;

    public int getType() {
        return type;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }
}
