/*
 * Adds four fields to the common LockComVO fields: an int add-or-delete selector, two password
 * values held as long, and an int user id. The setters store whatever they receive and do not
 * check ranges or compare the two passwords.
 */
package com.eh.device.sdk.devfw.model.vo;

public class AddOrDelPwdVo extends LockComVO{
    protected int _addOrdel;
    protected long _firstPwd;
    protected long _secondPwd;
    protected int _userid;

    public int get_addOrdel() {
        return _addOrdel;
    }

    public long get_firstPwd() {
        return _firstPwd;
    }

    public int get_userid() {
        return _userid;
    }

    public long get_secondPwd() {
        return _secondPwd;
    }

    public void set_addOrdel(int _addOrdel) {
        this._addOrdel = _addOrdel;
    }

    public void set_firstPwd(long _firstPwd) {
        this._firstPwd = _firstPwd;
    }

    public void set_secondPwd(long _secondPwd) {
        this._secondPwd = _secondPwd;
    }

    public void set_userid(int _userid) {
        this._userid = _userid;
    }
}
