/*
 * Parses a status-change notification body. It first checks a fixed byte pattern in the buffer
 * inherited as _data, then unpacks three status values from the first three bytes.
 */
package com.eh.device.sdk.devfw.notify;

import com.eh.device.sdk.devfw.Lock2CObject;
import com.eh.device.sdk.devfw.results.RESULT;

public class LOCK2C_NOTIFY_STATUSCHANGED extends LOCK_NOTIFY_STATUSCHANGED {
    protected byte _qec;
    protected byte _workmodel;
    protected byte _workstatus;

    public LOCK2C_NOTIFY_STATUSCHANGED() {
    }

    public LOCK2C_NOTIFY_STATUSCHANGED(int errcode, String errtext) {
        super(errcode, errtext);
    }

    public LOCK2C_NOTIFY_STATUSCHANGED(RESULT arl) {
        super(arl);
    }

    public LOCK2C_NOTIFY_STATUSCHANGED(Lock2CObject obj, byte[] data) {
        super(obj, data);
    }

    @Override
    protected RESULT doParseResultValue() {
        // Bytes 3 through 15 must hold 1 through 13 in order. Any mismatch returns error 224
        // ("data check failed") and leaves the three fields untouched. The buffer needs at least
        // 16 bytes, or the indexing throws.
        if (this._data[3] != 1 || this._data[4] != 2 || this._data[5] != 3 || this._data[6] != 4 || this._data[7] != 5 || this._data[8] != 6 || this._data[9] != 7 || this._data[10] != 8 || this._data[11] != 9 || this._data[12] != 10 || this._data[13] != 11 || this._data[14] != 12 || this._data[15] != 13) {
            return new RESULT<>(224, "数据校验失败");
        }
        // Reads byte 0 as unsigned and divides it by 20 with integer division: 200 gives 10, and
        // 39 gives 1.
        this._qec = (byte) ((this._data[0] & 255) / 20);
        // Masking with 255 gives the unsigned value before the narrowing cast, so the stored byte
        // keeps the raw bits.
        this._workmodel = (byte) (this._data[1] & 255);
        this._workstatus = (byte) (this._data[2] & 255);
        return new RESULT<>();
    }
}
