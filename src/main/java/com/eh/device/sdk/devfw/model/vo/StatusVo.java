/*
 * Holds a single int field over LockComVO; an unset status reads as 0.
 */
package com.eh.device.sdk.devfw.model.vo;

/**
 * Sets the keyboard status.
 */
public class StatusVo extends LockComVO {

    private int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
