/*
 * Parses a lock's bind-request broadcast payload into status fields after the parent has parsed it
 * first. It uses the same byte layout as the general broadcast, except that bytes 14 to 17 become
 * the bind code. Byte 11 gives _qec, bytes 12 and 13 are flag bytes, and bytes 18 to 23 form a
 * time string. Data shorter than 24 bytes returns false and sets none of these fields.
 */
package com.eh.device.sdk.devfw.bcsts;

import com.eh.device.sdk.devfw.LOCKBCST;
import com.eh.device.sdk.devfw.util.SXLTools;

public class LOCKBCSTREQBIND extends LOCKBCST {
    public LOCKBCSTREQBIND(String bcstname, String address, int rssi,
                           byte[] manufacturerdata) {
        super(bcstname, address, rssi, manufacturerdata);
    }

    /**
     * Set only from bytes 14 to 17; it stays 0 until a payload of at least 24 bytes has been
     * parsed.
     */
    protected long _bindcode;

    @Override
    protected boolean doFillBroadcastData(byte[] manufacturerdata) {
        // The parent's return value is ignored, and the check below tests the _manufacturerdata
        // field, not the argument.
        super.doFillBroadcastData(manufacturerdata);
        // The highest unguarded read is index 23, so 24 bytes is the minimum length.
        if (_manufacturerdata == null || _manufacturerdata.length < 24) {
            return false;
        }
        _qec=String.valueOf(_manufacturerdata[11] & 0xff);
        // Shared masks make these pairs always equal: _physics_visitor_mode and
        // _workstatus_keyboard_pwd, two_player_model and _antilock, _workstatus_logicboltstatus
        // and _volume_high, and _workstatus_vibrationstatus and motor_status1.
        _physics_visitor_mode=(_manufacturerdata[12] & WorkStatus_1) == WorkStatus_1;
        _workstatus_keyboard_pwd=(_manufacturerdata[12] & WorkStatus_1) == WorkStatus_1;//键盘密码次数用尽
        _workmodel_backlocking=(_manufacturerdata[12] & WorkModel_2) == WorkModel_2;
        vibration_alarm_status=(_manufacturerdata[12] & WorkStatus_4) == WorkStatus_4;//震动报警开启标示
        _real_visitor_model=(_manufacturerdata[12] & WorkStatus_8) == WorkStatus_8;//实时访客模式
        two_player_model=(_manufacturerdata[12] & WorkModel_8) == WorkModel_8;//双方模式
        _antilock=(_manufacturerdata[12] & WorkModel_8) == WorkModel_8;//防撬模式开启标示
        lock_body1_status=(_manufacturerdata[12] & WorkModel_16) == WorkModel_16;
        lock_body2_status=(_manufacturerdata[12] & WorkModel_32) == WorkModel_32;
        _visitor_mode = (_manufacturerdata[12] & WorkStatus_32) == WorkStatus_32;// 工作模式 访客模式
        _workstatus_normallyopen =(_manufacturerdata[12] & WorkModel_64) == WorkModel_64;//门常开
        // 常开模式
        _workstatus_normallyopen_a8 =(_manufacturerdata[21] & 0xff) == 1;//门常开
        // Byte 21, read just above for the normally-open flag, is also part of _datetime below.
        _electric_type=(_manufacturerdata[12] & WorkModel_128) == WorkModel_128;//电源类型
        // 工作状态 门状态
        _workstatus_doorstatus = (_manufacturerdata[13] & WorkStatus_1) == WorkStatus_1;
        // 工作状态 锁定状态
        _workstatus_boltstatus = (_manufacturerdata[13] & WorkStatus_2) == WorkStatus_2;
        // 工作状态 系统锁定状态
        _workstatus_logicboltstatus = (_manufacturerdata[13] & WorkStatus_16) == WorkStatus_16;
        // 工作状态 音量状态
        _volume_low=(_manufacturerdata[13] & WorkStatus_8) == WorkStatus_8;
        _volume_high=(_manufacturerdata[13] & WorkStatus_16) == WorkStatus_16;
        // 工作状态 震动状态
        _workstatus_vibrationstatus = (_manufacturerdata[13] & WorkStatus_64) == WorkStatus_64;
        // 电机状态 是否关锁到位
        motor_status1 = (_manufacturerdata[13] & WorkStatus_64) == WorkStatus_64;
        motor_status2 = (_manufacturerdata[13] & WorkStatus_128) == WorkStatus_128;
        // D8Pro 关锁状态
        _workstatus_boltstatus_d8_pro = (_manufacturerdata[13] & WorkStatus_192) >> 6;

        //电池类型判断
        _battery_type=_manufacturerdata[16] & 0xff;

        //报文版本
        if (_manufacturerdata.length > 28){
            // Byte 28 is used only when there are 29 or more bytes; for any length from 24 to 28,
            // byte 23 is used, and that byte is also the last part of _datetime.
            bleVersion=_manufacturerdata[28] & 0xff;
        } else if (_manufacturerdata.length > 23) {
            bleVersion=_manufacturerdata[23] & 0xff;
        }

        // Bytes 14 to 17 are copied in reverse order, so byte 17 lands at index 0 of bs before
        // conversion; byte 16 is also the battery type read above.
        byte[]  bs = new byte[4];
        bs[3] = _manufacturerdata[14];
        bs[2] = _manufacturerdata[15];
        bs[1] = _manufacturerdata[16];
        bs[0] = _manufacturerdata[17];
        this._bindcode = SXLTools.bytesToLong(bs, 0);

        _datetime = "";
        // Each of bytes 18 to 23 is appended as a decimal number padded to two digits; for
        // example, the values 4, 30 and 9 append "043009".
        if (_manufacturerdata[18] < 10)
            _datetime += "0";
        _datetime += (int) _manufacturerdata[18];
        if (_manufacturerdata[19] < 10)
            _datetime += "0";
        _datetime += (int) _manufacturerdata[19];
        if (_manufacturerdata[20] < 10)
            _datetime += "0";
        _datetime += (int) _manufacturerdata[20];
        if (_manufacturerdata[21] < 10)
            _datetime += "0";
        _datetime += (int) _manufacturerdata[21];
        if (_manufacturerdata[22] < 10)
            _datetime += "0";
        _datetime += (int) _manufacturerdata[22];
        if (_manufacturerdata[23] < 10)
            _datetime += "0";
        _datetime += (int) _manufacturerdata[23];
        return true;
    }

    /**
     * Returns the bind code built from bytes 14 to 17, or 0 if no payload has been parsed.
     */
    public long getBindcode() {
        return _bindcode;
    }
}
