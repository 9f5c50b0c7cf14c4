package com.eh.device.sdk.devfw.model.vo;

/**
 * Writes one D8 lock setting: its type and value.
 */
public class SetParamterD8VO extends LockComVO {

    private int type;
    private int value;

    public int getType() {
        return type;
    }

    public int getValue() {
        return value;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
