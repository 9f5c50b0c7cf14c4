/*
 * Base type for status-change notifications. Its four constructors only forward to
 * LOCKNOTIFICATION, covering the empty, error-code, RESULT and device-plus-raw-bytes cases, and
 * LOCK2C_NOTIFY_STATUSCHANGED adds the parsing.
 */
package com.eh.device.sdk.devfw.notify;

import com.eh.device.sdk.devfw.DeviceObject;
import com.eh.device.sdk.devfw.LOCKNOTIFICATION;
import com.eh.device.sdk.devfw.results.RESULT;

/**
 * 锁状态通知
 *
 */
public class LOCK_NOTIFY_STATUSCHANGED extends LOCKNOTIFICATION{
    public LOCK_NOTIFY_STATUSCHANGED() {
        super();
    }

    public LOCK_NOTIFY_STATUSCHANGED(int errcode, String errtext) {
        super(errcode, errtext);
    }

    public LOCK_NOTIFY_STATUSCHANGED(RESULT arl) {
        super(arl);
    }

    public LOCK_NOTIFY_STATUSCHANGED(DeviceObject obj, byte[] data){
        super(obj,data);
    }

}
