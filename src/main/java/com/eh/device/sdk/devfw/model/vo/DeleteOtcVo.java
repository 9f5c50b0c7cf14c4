/*
 * Carries one one-time code, as a string, on top of the LockComVO fields.
 */
package com.eh.device.sdk.devfw.model.vo;

/**
 * Deletes one one-time code.
 */
public class DeleteOtcVo extends LockComVO {

    private String code;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
