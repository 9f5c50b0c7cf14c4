/*
 * Adds one string, new_pwd, to the common LockComVO fields and stores it exactly as the setter
 * receives it.
 */
package com.eh.device.sdk.devfw.model.vo;

public class ChangeUnlockPwdVo extends LockComVO{

    public String getNew_pwd() {
        return new_pwd;
    }

    public void setNew_pwd(String new_pwd) {
        this.new_pwd = new_pwd;
    }
    private String new_pwd;
}
