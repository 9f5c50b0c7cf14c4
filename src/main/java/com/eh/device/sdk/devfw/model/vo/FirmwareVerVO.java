/*
 * Holds two version strings for fastjson. The JSONField annotations on the getters fix the JSON
 * keys to exactly VerNo_BLE and VerNo_LOCK, matching the field spelling rather than a name derived
 * from the getter.
 */
package com.eh.device.sdk.devfw.model.vo;

import com.alibaba.fastjson.annotation.JSONField;

public class FirmwareVerVO {
    private String VerNo_LOCK;
    private String VerNo_BLE;

    @JSONField(name = "VerNo_BLE")
    public String getVerNo_BLE() {
        return VerNo_BLE;
    }

    @JSONField(name = "VerNo_LOCK")
    public String getVerNo_LOCK() {
        return VerNo_LOCK;
    }
    public void setVerNo_BLE(String verNoBle) {
        this.VerNo_BLE = verNoBle;
    }

    public void setVerNo_LOCK(String verNoLock) {
        this.VerNo_LOCK = verNoLock;
    }
}
