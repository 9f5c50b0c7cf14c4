/*
 * Sends a 16-byte encrypted request whose plaintext is all zeros apart from check bytes, and
 * decodes the encrypted reply into TOUCH_SETTING_PARAMTERS. toCommand puts the bytes 1 to 4 at
 * offsets 12 to 15 and encrypts with a key built from the device's session object. It then leaves
 * the framing to the inherited toCommand(3). toResult wraps the reply in
 * RESULT_TOUCHCMD_SETTING_READ, whose doParseResultValue builds the same key, decrypts, checks the
 * echoed bytes and decodes bytes 0 to 9. The constructor has to run first, because toCommand takes
 * the plaintext size from the header length that the constructor sets.
 */
package com.eh.device.sdk.device.touch.actions;

import com.alibaba.fastjson.JSON;
import com.eh.device.sdk.devfw.DeviceObject;
import com.eh.device.sdk.devfw.LOCKCMD;
import com.eh.device.sdk.devfw.Lock2CObject;
import com.eh.device.sdk.devfw.LockSessionObject;
import com.eh.device.sdk.devfw.actions.lock2c.LOCK2CCMD_SETTING_READ;
import com.eh.device.sdk.devfw.results.RESULT;
import com.eh.device.sdk.devfw.util.AES;
import com.eh.device.sdk.devfw.util.LogEx;
import com.eh.device.sdk.devfw.util.SXLTools;

public class TOUCHCMD_SETTING_READ extends LOCK2CCMD_SETTING_READ {
    public TOUCHCMD_SETTING_READ(DeviceObject deviceObject, DeviceObject duiDeviceObject) {
        super(deviceObject, duiDeviceObject);
        //补齐发送数据长度
        this.BODYDATALEN = 16;
        // toCommand sizes its plaintext from this header length, so the body is exactly one
        // 16-byte block.
        this._header.setDatalen(BODYDATALEN);
        // The casts require the device object to be a Lock2CObject whose session object is a
        // LockSessionObject; any other type throws ClassCastException while the command is being
        // constructed.
        this._header.setSID(((LockSessionObject) ((Lock2CObject) this._ddeviceobject).getSessionobject()).getSessionID());
    }

    @Override
    public byte[] toCommand() {
        //长整型随机
        this._header.setRandom(SXLTools.getRandomLong(9));

        //开始打包明文数据
        byte[] data = new byte[this._header.getDatalen()];
        // Puts 1, 2, 3, 4 at offsets 12 to 15 (i + 11 for i = 1..4), and the reply parser expects
        // the same bytes at the same offsets. Every other byte stays zero.
        for (int i = 1; i < 5; i++) {
            data[i + 11] = (byte) i;
        }
        // Each session value gives four bytes to the 16-byte key: indexes 7, 6, 5 and 4 of its
        // byte form, taken in that order. The values are used in this order: session key A,
        // session key B, common key A, common key B. The result parser builds the same layout, so
        // both places must change together.
        byte[] keyArray = new byte[16];
        byte[] devAByte = SXLTools.longToBytes(((LockSessionObject) ((Lock2CObject) this._ddeviceobject).getSessionobject()).getSessionKeyA());
        keyArray[0] = devAByte[7];
        keyArray[1] = devAByte[6];
        keyArray[2] = devAByte[5];
        keyArray[3] = devAByte[4];
        byte[] devBByte = SXLTools.longToBytes(((LockSessionObject) ((Lock2CObject) this._ddeviceobject).getSessionobject()).getSessionKeyB());
        keyArray[4] = devBByte[7];
        keyArray[5] = devBByte[6];
        keyArray[6] = devBByte[5];
        keyArray[7] = devBByte[4];
        byte[] devCByte = SXLTools.longToBytes(((LockSessionObject) ((Lock2CObject) this._ddeviceobject).getSessionobject()).getCommonKeyA());
        keyArray[8] = devCByte[7];
        keyArray[9] = devCByte[6];
        keyArray[10] = devCByte[5];
        keyArray[11] = devCByte[4];
        byte[] devDByte = SXLTools.longToBytes(((LockSessionObject) ((Lock2CObject) this._ddeviceobject).getSessionobject()).getCommonKeyB());
        keyArray[12] = devDByte[7];
        keyArray[13] = devDByte[6];
        keyArray[14] = devDByte[5];
        keyArray[15] = devDByte[4];
        try {
            this._data = AES.Encrypt(data, keyArray);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this.toCommand(3);
    }

    @Override
    public LOCKCMD.RESULTLOCKCMD toResult(byte[] data) {
        // The reply is parsed by the touch-specific result type, which keeps this command so that
        // it can reach the same session keys.
        return new RESULT_TOUCHCMD_SETTING_READ(this, data);
    }

    public static class RESULT_TOUCHCMD_SETTING_READ extends LOCK2CCMD_SETTING_READ.RESULT_LOCK2CCMD_SETTING_READ {
        private final String TAG = RESULT_TOUCHCMD_SETTING_READ.class.getSimpleName();

        public RESULT_TOUCHCMD_SETTING_READ() {
            super();
        }

        public RESULT_TOUCHCMD_SETTING_READ(int errcode, String errtext) {
            super(errcode, errtext);
        }

        public RESULT_TOUCHCMD_SETTING_READ(RESULT result) {
            super(result.getErrCode(), result.getErrText());
        }

        /**
         * doParseResultValue reaches the session keys through _lockcmd.getDDeviceObject(), so a
         * reply has to be parsed with the command that sent it, or decryption will use a different
         * key.
         */
        public RESULT_TOUCHCMD_SETTING_READ(TOUCHCMD_SETTING_READ lockcmd, byte[] result) {
            super(lockcmd, result);
        }

        @Override
        protected RESULT doParseResultValue() {
            // A return code of 0 means the body is an encrypted settings block. Any other code
            // sends the raw, undecrypted body to the error branch.
            if (this._header.getRetCode() == 0) {
                //打开数据解析
                byte[] keyArray = new byte[16];
                // Same layout as in toCommand: key bytes 0–3, 4–7, 8–11 and 12–15 come from
                // session key A, session key B, common key A and common key B.
                byte[] devAByte = SXLTools.longToBytes(((LockSessionObject) ((Lock2CObject) this._lockcmd.getDDeviceObject()).getSessionobject()).getSessionKeyA());
                keyArray[0] = devAByte[7];
                keyArray[1] = devAByte[6];
                keyArray[2] = devAByte[5];
                keyArray[3] = devAByte[4];
                byte[] devBByte = SXLTools.longToBytes(((LockSessionObject) ((Lock2CObject) this._lockcmd.getDDeviceObject()).getSessionobject()).getSessionKeyB());
                keyArray[4] = devBByte[7];
                keyArray[5] = devBByte[6];
                keyArray[6] = devBByte[5];
                keyArray[7] = devBByte[4];
                byte[] devCByte = SXLTools.longToBytes(((LockSessionObject) ((Lock2CObject) this._lockcmd.getDDeviceObject()).getSessionobject()).getCommonKeyA());
                keyArray[8] = devCByte[7];
                keyArray[9] = devCByte[6];
                keyArray[10] = devCByte[5];
                keyArray[11] = devCByte[4];
                byte[] devDByte = SXLTools.longToBytes(((LockSessionObject) ((Lock2CObject) this._lockcmd.getDDeviceObject()).getSessionobject()).getCommonKeyB());
                keyArray[12] = devDByte[7];
                keyArray[13] = devDByte[6];
                keyArray[14] = devDByte[5];
                keyArray[15] = devDByte[4];
                byte[] plainData = null;
                // If decryption throws, parsing stops with code 223 and the exception message
                // added to the text, and no parameters are stored.
                try {
                    plainData = AES.Decrypt(this._data, keyArray);
                } catch (Exception e) {
                    e.printStackTrace();
                    return new RESULT(223, "数据解密失败：" + e.getMessage());
                }
                LogEx.d(TAG, SXLTools.BytesToHexString(plainData));

                //开始解析数据
                Boolean check = true;
                // The reply has to echo the request's check bytes, so plainData[12..15] must be 1,
                // 2, 3, 4. The first byte that differs ends the loop, and the result is code 224.
                for (int i = 1; i < 5; i++) {
                    if (plainData[i + 11] == i) {
                        continue;
                    }
                    check = false;
                    break;
                }

                if (!check) {
                    return new RESULT(224, "数据校验失败");
                }

                // The settings object is created only after decryption and the check both pass.
                // Bytes 2 to 9 are stored as signed bytes widened to int, so a raw 0xFF becomes
                // -1.
                this._paramters = new TOUCH_SETTING_PARAMTERS();

                // Bytes 0 and 1 are swapped before conversion: a reply that starts 0x1E 0x00
                // becomes {0x00, 0x1E}. The write command applies the mirror-image swap.
                byte[] typeTemp =new byte[]{plainData[1],plainData[0]};
                ((TOUCH_SETTING_PARAMTERS) this._paramters).setAuto_lock_time(SXLTools.byteToInt(typeTemp));
                // auto_lock_time keeps the raw number in every case, including 0xFFFF.
                if(SXLTools.byteToInt(typeTemp)==0xFFFF){
                    ((TOUCH_SETTING_PARAMTERS) this._paramters).setAuto_lock(1);
                }else{
                    ((TOUCH_SETTING_PARAMTERS) this._paramters).setAuto_lock(0);
                }
                ((TOUCH_SETTING_PARAMTERS) this._paramters).setUse_door_sensor(plainData[2]);
                ((TOUCH_SETTING_PARAMTERS) this._paramters).setDeployment_mode(plainData[3]);
                ((TOUCH_SETTING_PARAMTERS) this._paramters).setLanguage(plainData[4]);
                ((TOUCH_SETTING_PARAMTERS) this._paramters).setVisitor_mode(plainData[5]);
                ((TOUCH_SETTING_PARAMTERS) this._paramters).setVolume(plainData[6]);
                // A raw keyboard byte of 2 is reported as 0, and every other value is passed
                // through. The write command turns 0 back into 2 before it sends.
                if (plainData[7] == 2) {
                    ((TOUCH_SETTING_PARAMTERS) this._paramters).setKeyboard_status(0);
                } else {
                    ((TOUCH_SETTING_PARAMTERS) this._paramters).setKeyboard_status(plainData[7]);
                }
                ((TOUCH_SETTING_PARAMTERS) this._paramters).setPhysics_visitor_mode(plainData[8]);
                ((TOUCH_SETTING_PARAMTERS) this._paramters).setReal_visitor_model(plainData[9]);
            } else {
                //返回错误信息
                //分离errtext
                byte[] errtext = new byte[this._header.getDatalen()];
                // The error body is not decrypted. At most its first 10 bytes are decoded with the
                // platform default charset as the error text.
                System.arraycopy(this._data, 0, errtext, 0, this._header.getDatalen());
                // The error result takes the header's return code unchanged as its error code.
                return new RESULT<String>(this._header.getRetCode(), new String(errtext, 0, Math.min(10, errtext.length)));
            }
            // An empty RESULT means success; the decoded settings stay in _paramters.
            return new RESULT();
        }
    }

    /**
     * Touch lock settings held as plain ints, filled from reply bytes 0 to 9 or through fromJson.
     */
    public static class TOUCH_SETTING_PARAMTERS extends LOCK2CCMD_SETTING_READ.LOCK_SETTING_PARAMTERS {
        /**
         * 自动上锁时间为0xffff时为1
         */
        private int auto_lock;
        private int auto_lock_time;
        private int use_door_sensor;
        private int deployment_mode;
        private int language;
        private int visitor_mode;
        private int volume;
        private int keyboard_status;
        private int physics_visitor_mode;
        private int real_visitor_model;
        /**
         * doParseResultValue never sets this field, so after a reply is parsed it stays 0; only
         * fromJson or the setter can change it.
         */
        private int unlock_without_password;

        /**
         * fastjson maps JSON keys named like the fields onto the setters. A key that is missing
         * leaves its field at 0.
         */
        public static TOUCH_SETTING_PARAMTERS fromJson(String jsonText){
            TOUCH_SETTING_PARAMTERS paramters = JSON.parseObject(jsonText,TOUCH_SETTING_PARAMTERS.class);
            return paramters;
        }

        public int getAuto_lock() {
            return auto_lock;
        }

        public int getAuto_lock_time() {
            return auto_lock_time;
        }

        public int getDeployment_mode() {
            return deployment_mode;
        }

        public int getKeyboard_status() {
            return keyboard_status;
        }

        public int getLanguage() {
            return language;
        }

        public int getPhysics_visitor_mode() {
            return physics_visitor_mode;
        }

        public int getReal_visitor_model() {
            return real_visitor_model;
        }

        public int getUnlock_without_password() {
            return unlock_without_password;
        }

        public int getUse_door_sensor() {
            return use_door_sensor;
        }

        public int getVisitor_mode() {
            return visitor_mode;
        }

        public int getVolume() {
            return volume;
        }

        public void setAuto_lock(int auto_lock) {
            this.auto_lock = auto_lock;
        }

        public void setAuto_lock_time(int auto_lock_time) {
            this.auto_lock_time = auto_lock_time;
        }

        public void setDeployment_mode(int deployment_mode) {
            this.deployment_mode = deployment_mode;
        }

        public void setKeyboard_status(int keyboard_status) {
            this.keyboard_status = keyboard_status;
        }

        public void setLanguage(int language) {
            this.language = language;
        }

        public void setPhysics_visitor_mode(int physics_visitor_mode) {
            this.physics_visitor_mode = physics_visitor_mode;
        }

        public void setReal_visitor_model(int real_visitor_model) {
            this.real_visitor_model = real_visitor_model;
        }

        public void setUnlock_without_password(int unlock_without_password) {
            this.unlock_without_password = unlock_without_password;
        }

        public void setUse_door_sensor(int use_door_sensor) {
            this.use_door_sensor = use_door_sensor;
        }

        public void setVisitor_mode(int visitor_mode) {
            this.visitor_mode = visitor_mode;
        }

        public void setVolume(int volume) {
            this.volume = volume;
        }
    }
}
