/*
 * Plain holder for a lock's reply: the target device's address, type and subtype, a passed-through
 * result code and function name, an error text for failures, and the reply data as a fastjson
 * JSONObject. WifiLockResponseVo extends it without adding anything.
 */
package com.eh.device.sdk.devfw.model.vo;

import com.alibaba.fastjson.JSONObject;

/**
 * 智能锁返回参数
 */
public class WifiLockComResponseVo {

    //请求锁sn
    private String toDevAddr;

    /**
     * The target device's type and subtype are kept as strings here, unlike the byte values that
     * DeviceTypeUtils tests.
     */
    private String toDevType;

    private String toDevSubType;

    /**
     * 透传 回调code
     */
    private int resultCode;

    /**
     * 透传 wifilock功能
     */
    private String function;

    /**
     * 失败时候返回的 errorMsg
     */
    private String errorMsg;

    /**
     * 返回的data
     */
    private JSONObject resultJson;


    public String getErrorMsg() {
        return errorMsg;
    }

    public String getFunction() {
        return function;
    }

    /**
     * Returns 0 when setResultCode was never called, because int fields default to zero.
     */
    public int getResultCode() {
        return resultCode;
    }

    /**
     * Returns the stored object itself, so any changes made through it are seen by everyone
     * holding this response.
     */
    public JSONObject getResultJson() {
        return resultJson;
    }

    public String getToDevAddr() {
        return toDevAddr;
    }

    public String getToDevSubType() {
        return toDevSubType;
    }

    public String getToDevType() {
        return toDevType;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public void setFunction(String function) {
        this.function = function;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public void setResultJson(JSONObject resultJson) {
        this.resultJson = resultJson;
    }

    public void setToDevAddr(String toDevAddr) {
        this.toDevAddr = toDevAddr;
    }

    public void setToDevSubType(String toDevSubType) {
        this.toDevSubType = toDevSubType;
    }

    public void setToDevType(String toDevType) {
        this.toDevType = toDevType;
    }
}
