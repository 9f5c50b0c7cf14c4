/*
 * Generic outcome of an operation: an error code where 0 means success, an error text, an optional
 * typed value and an optional device address.
 */
package com.eh.device.sdk.devfw.results;

/**
 * 操作结果
 *
 */
public class RESULT<T> {
    protected int _errcode;

    protected String _errtext;

    protected Long dev_addr;


    protected T _value;

    public RESULT() {
        this._errcode = 0;
        this._errtext = "";
    }

    /**
     * Leaves _value null. Status parsing uses this form for failures, for example the (224, text)
     * result.
     */
    public RESULT(int errcode, String errtext) {
        this._errcode = errcode;
        this._errtext = errtext;
    }

    public RESULT(T value) {
        this._errcode = 0;
        this._errtext = "";
        this._value = value;
    }

    public Long getDev_addr() {
        return dev_addr;
    }

    public int getErrCode() {
        return this._errcode;
    }

    public String getErrText() {
        return this._errtext;
    }

    public T getValue() {
        return this._value;
    }

    /**
     * Success depends on the code alone, so a zero code with a null value still counts as success.
     */
    public boolean isSuccess() {
        return this._errcode == 0;
    }

    public void setDev_addr(Long sn) {
        this.dev_addr = sn;
    }

    public void setErrCode(int errcode) {
        this._errcode = errcode;
    }

    public void setErrText(String txt) {
        this._errtext = txt;
    }

    public void setValue(T value) {
        this._value = value;
    }
}
