package com.eh.device.sdk;

import android.util.Log;
import com.alibaba.fastjson.JSONObject;
import com.eh.device.sdk.callback.MobDevcommandCallBack;
import com.eh.device.sdk.devfw.DeviceObject;
import com.eh.device.sdk.devfw.actions.lock2c.LOCK2CCMD_SETTING_READ;
import com.eh.device.sdk.devfw.actions.lock2c.LOCK2CCMD_SIGNIN;
import com.eh.device.sdk.devfw.model.vo.GetSettingVo;
import com.eh.device.sdk.devfw.phone.PhoneObject;
import com.eh.device.sdk.devfw.results.RESULT;
import com.eh.device.sdk.devfw.util.DeviceTypeUtils;
import com.eh.device.sdk.devfw.util.LogEx;
import com.eh.device.sdk.devfw.util.SXLTools;
import com.eh.device.sdk.device.a8.actions.A8CMD_SETTING_READ;
import com.eh.device.sdk.device.b22.action.B22CMD_SETTING_READ;
import com.eh.device.sdk.device.d8.actions.D8PWDCMD_SETTING_READ;
import com.eh.device.sdk.device.d8outdoorvilla.actions.D8CMD_SETTING_READ;
import com.eh.device.sdk.device.e8.actions.E8CMD_SETTING_READ;
import com.eh.device.sdk.device.m8nordic.actions.M8NordicCMD_SETTING_READ;
import com.eh.device.sdk.device.touch.actions.TOUCHCMD_SETTING_READ;
import com.eh.device.sdk.device.z8.actions.Z8CMD_SETTING_READ;
import com.eh.device.sdk.mqtt.MqttCache;
import com.eh.device.sdk.mqtt.MqttMgr;
import com.eh.device.sdk.mqtt.actions.MQTTACTION;
import com.eh.device.sdk.mqtt.actions.MQTTCMD_GENERAL;
import com.eh.device.sdk.mqtt.bo.AccountBo;
import com.eh.device.sdk.service.BusiCloudService;

/**
 * 设备服务管理类
 */
public class SdkServiceMgr {
    private static String TAG = "SdkServiceMgr";
    private PhoneObject _phoneobject = null;

    public interface ResponseCallback {
        void onResponse(RESULT arResult);
    }

    private LOCK2CCMD_SETTING_READ temp_SETTING_READ;
    private LOCK2CCMD_SIGNIN temp_LOCK2CCMD_SIGNIN;
    /**
     * Reads a lock's settings. A login is sent first, then the settings read, and the result
     * always goes to arResponseCallback. Over Wifi both steps travel through MQTT and reply later
     * through MqttMgr callbacks. Over Bluetooth they go through DeviceObject. The early exits for
     * 213 (device not found) and 207 (no cached account) call arResponseCallback without a null
     * check, so on those paths it must not be null.
     */
    public void doSettingRead(final GetSettingVo getSettingReadVo, final ResponseCallback arResponseCallback) {
        String connType = "";
        // Only method 1 selects Bluetooth. Every other value, 0 included, takes the Wifi path.
        if (getSettingReadVo.getMethod() == 1) {
            connType = "Ble";
        } else {
            // Wifi locks are excluded here. Every other device reached over Wifi gets its
            // broadcast from BusiCloudService, written onto the vo before the vo is passed to
            // getDeviceObject.
            if (!DeviceTypeUtils.isWifiLock(getSettingReadVo.getDev_type())) {
                String broadCast = BusiCloudService.getInstance().getBroadCast(getSettingReadVo.getDev_id());
                getSettingReadVo.setBroadcast(broadCast);
            }
            connType = "Wifi";
        }

        final DeviceObject objDeviceObject = getDeviceObject(connType, getSettingReadVo);

        if (objDeviceObject == null) {
            LogEx.i(TAG, getSettingReadVo.getDev_addr() + "设备不存在");
            RESULT rlt = new RESULT();
            rlt.setErrCode(213);
            rlt.setDev_addr(getSettingReadVo.getDev_addr());
            rlt.setErrText("操作失败：" + getSettingReadVo.getDev_addr() + "设备不存在");
            arResponseCallback.onResponse(rlt);
            return;
        }

        final LOCK2CCMD_SIGNIN signin = getSignObj(objDeviceObject, getSettingReadVo);
        signin.setUnlockpwd(getSettingReadVo.getLong_pwd());
        // Kept in a field because the MQTT login reply is parsed later, inside a callback, with
        // this object. A second doSettingRead on the same manager before that reply arrives
        // replaces it.
        temp_LOCK2CCMD_SIGNIN = signin;

        if (connType.equals("Wifi")) {
            AccountBo accountBo = MqttCache.getAccount(getSettingReadVo.getAccount_id());
            System.out.println("------AOAO--accountBo--" + JSONObject.toJSONString(accountBo));
            if (accountBo == null) {
                arResponseCallback.onResponse(new RESULT(207,"Account为空"));
                return;
            }

            //Wifi锁定制返回
            if (DeviceTypeUtils.isWifiLock(getSettingReadVo.getDev_type())) {
                getSettingReadVo.setParam_data(new JSONObject());
                //回调上传
                this.doMqttWifiLock(objDeviceObject,getSettingReadVo,MQTTACTION.FUNCTION_MOB_WIFI_SETTINGS_INFO,accountBo.getNode_name(),arResponseCallback);
                return;
            }

            // The login frame is sent as a hex string inside the MQTT payload. The reply value
            // comes back as a hex string too and is turned into bytes before parsing.
            String loginCommand = SXLTools.BytesToHexString(signin.toCommand());
            LogEx.i(TAG, "登录报文：" + loginCommand);
            MQTTCMD_GENERAL cmd = new MQTTCMD_GENERAL(_phoneobject, objDeviceObject, loginCommand, accountBo.getAccount_id(), getSettingReadVo.getTrans_id());

            RESULT rs = objDeviceObject.doRemoteControl(accountBo.getNode_name(), cmd);
            if (rs.isSuccess()) {
                //设置回调
                MqttMgr.getInstance()._login_device_callback = new MobDevcommandCallBack() {
                    @Override
                    public void onResponse(RESULT arResult) {
                        if (arResult.isSuccess()) {
                            byte[] resoutbyte = SXLTools.hexStringToBytes((String) arResult.getValue());
                            LOCK2CCMD_SIGNIN.RESULT_LOCK2CCMD_SIGNIN retSIGNIN = (LOCK2CCMD_SIGNIN.RESULT_LOCK2CCMD_SIGNIN) temp_LOCK2CCMD_SIGNIN.toResult(resoutbyte);
                            // For the login reply, only a positive errCode counts as failure. Zero
                            // goes on to the settings read.
                            if (retSIGNIN.getErrCode() > 0) {
                                LogEx.i(TAG, "登录锁具失败:*******************" + retSIGNIN.getErrText());
                                if (arResponseCallback != null) {
                                    arResponseCallback.onResponse(retSIGNIN);
                                }
                            } else {
                                LogEx.i(TAG, "登录锁具成功:------------");
                                // The checks below are separate ifs, not else-if, so when a device
                                // matches more than one, the last match wins. Every device
                                // reaching this point must match one of them, because mSetting is
                                // used right after them.
                                LOCK2CCMD_SETTING_READ mSetting = null;

                                //首先判断触摸屏锁
                                if (objDeviceObject.getProfile().getDevType() == (byte)0x91) {
                                    mSetting = new TOUCHCMD_SETTING_READ(
                                            _phoneobject, objDeviceObject);
                                }

                                //首先判断挂像锁
                                if (objDeviceObject.getProfile().getDevType() == (byte)0x52 && (objDeviceObject.getProfile().getSubDevType() == 0x03 || objDeviceObject.getProfile().getSubDevType() == 0x04)) {
                                    mSetting = new B22CMD_SETTING_READ(
                                            _phoneobject, objDeviceObject);
                                }


                                //E8
                                if (objDeviceObject.getProfile().getDevType() == (byte)0x94 || objDeviceObject.getProfile().getDevType() == (byte)0x90) {
                                    mSetting = new E8CMD_SETTING_READ(_phoneobject, objDeviceObject);
                                }

                                //A8
                                if (objDeviceObject.getProfile().getDevType() == (byte)0x97) {
                                    mSetting = new A8CMD_SETTING_READ(_phoneobject, objDeviceObject);
                                }

                                //M8Nordic
                                if (objDeviceObject.getProfile().getDevType() == (byte)0x92||objDeviceObject.getProfile().getDevType()==(byte)0x50) {
                                    mSetting = new M8NordicCMD_SETTING_READ(_phoneobject, objDeviceObject);
                                }

                                //Z8
                                if (objDeviceObject.getProfile().getDevType() == (byte)0x96) {
                                    mSetting = new Z8CMD_SETTING_READ(_phoneobject, objDeviceObject);
                                }

                                //D8
                                if (DeviceTypeUtils.isD8ProLock(objDeviceObject.getProfile().getDevType(), objDeviceObject.getProfile().getSubDevType())
                                        || DeviceTypeUtils.isBedRoomLock(objDeviceObject.getProfile().getDevType(), objDeviceObject.getProfile().getSubDevType())) {
                                    mSetting = new D8PWDCMD_SETTING_READ(_phoneobject, objDeviceObject);
                                }

                                if (objDeviceObject.getProfile().getDevType() == (byte)0xA9||objDeviceObject.getProfile().getDevType() == (byte)0xA8) {
                                    mSetting  = new D8CMD_SETTING_READ(_phoneobject, objDeviceObject);
                                }

                                String cmdsettingstr = SXLTools.BytesToHexString(mSetting.toCommand());
                                MQTTCMD_GENERAL cmdsetting = new MQTTCMD_GENERAL(_phoneobject, objDeviceObject, cmdsettingstr, accountBo.getAccount_id(), getSettingReadVo.getTrans_id());
                                //解析返回结果时需要用到
                                temp_SETTING_READ = mSetting;
                                RESULT rs1 = objDeviceObject.doRemoteControl(accountBo.getNode_name(), cmdsetting);
                                if (rs1.isSuccess()) {
                                    //回调
                                    System.out.println("获取参数命令发出");
                                    // Also a single shared field on MqttMgr. It is registered only
                                    // when the settings-read publish succeeded, and it replaces
                                    // any earlier result handler.
                                    MqttMgr.getInstance()._devcommand_result_callback = new MobDevcommandCallBack() {
                                        @Override
                                        public void onResponse(RESULT arResult) {
                                            if (arResult.isSuccess()) {
                                                byte[] resoutbyte = SXLTools.hexStringToBytes((String) arResult.getValue());
                                                // The same type tests as when the command was built.
                                                // Each cast below only holds because
                                                // temp_SETTING_READ was created by the matching
                                                // branch above.
                                                if (objDeviceObject.getProfile().getDevType() == (byte)0x91) {
                                                    TOUCHCMD_SETTING_READ.RESULT_TOUCHCMD_SETTING_READ retstatus = (TOUCHCMD_SETTING_READ.RESULT_TOUCHCMD_SETTING_READ) temp_SETTING_READ.toResult(resoutbyte);
                                                    doSettingReadResult(objDeviceObject, retstatus, arResponseCallback);
                                                }

                                                //首先判断挂像锁
                                                if (objDeviceObject.getProfile().getDevType() == (byte)0x52 && (objDeviceObject.getProfile().getSubDevType() == 0x03 || objDeviceObject.getProfile().getSubDevType() == 0x04)) {
                                                    B22CMD_SETTING_READ.RESULT_B22CMD_SETTING_READ retstatus = (B22CMD_SETTING_READ.RESULT_B22CMD_SETTING_READ) temp_SETTING_READ.toResult(resoutbyte);
                                                    doSettingReadResult(objDeviceObject, retstatus, arResponseCallback);
                                                }

                                                //E8
                                                if (objDeviceObject.getProfile().getDevType() == (byte)0x94 || objDeviceObject.getProfile().getDevType() == (byte)0x90) {
                                                    E8CMD_SETTING_READ.RESULT_E8_SETTING_READ retstatus = (E8CMD_SETTING_READ.RESULT_E8_SETTING_READ) temp_SETTING_READ.toResult(resoutbyte);
                                                    doSettingReadResult(objDeviceObject, retstatus, arResponseCallback);
                                                }

                                                //A8
                                                if (objDeviceObject.getProfile().getDevType() == (byte)0x97) {
                                                    A8CMD_SETTING_READ.RESULT_A8_SETTING_READ retstatus = (A8CMD_SETTING_READ.RESULT_A8_SETTING_READ) temp_SETTING_READ.toResult(resoutbyte);
                                                    doSettingReadResult(objDeviceObject, retstatus, arResponseCallback);
                                                }


                                                //M8Nordic
                                                if (objDeviceObject.getProfile().getDevType() == (byte)0x92||objDeviceObject.getProfile().getDevType()==(byte)0x50) {
                                                    M8NordicCMD_SETTING_READ.RESULT_M8_SETTING_READ retstatus = (M8NordicCMD_SETTING_READ.RESULT_M8_SETTING_READ) temp_SETTING_READ.toResult(resoutbyte);
                                                    doSettingReadResult(objDeviceObject, retstatus, arResponseCallback);
                                                }

                                                //Z8
                                                if (objDeviceObject.getProfile().getDevType() == (byte)0x96) {
                                                    Z8CMD_SETTING_READ.RESULT_Z8_SETTING_READ retstatus = (Z8CMD_SETTING_READ.RESULT_Z8_SETTING_READ) temp_SETTING_READ.toResult(resoutbyte);
                                                    doSettingReadResult(objDeviceObject, retstatus, arResponseCallback);
                                                }

                                                //D8
                                                if (DeviceTypeUtils.isD8ProLock(objDeviceObject.getProfile().getDevType(), objDeviceObject.getProfile().getSubDevType())
                                                        || DeviceTypeUtils.isBedRoomLock(objDeviceObject.getProfile().getDevType(), objDeviceObject.getProfile().getSubDevType())) {
                                                    D8PWDCMD_SETTING_READ.RESULT_D8PWDCMD_SETTING_READ retstatus = (D8PWDCMD_SETTING_READ.RESULT_D8PWDCMD_SETTING_READ) temp_SETTING_READ.toResult(resoutbyte);
                                                    doSettingReadResult(objDeviceObject, retstatus, arResponseCallback);
                                                }

                                                if (objDeviceObject.getProfile().getDevType() == (byte)0xA9||objDeviceObject.getProfile().getDevType() == (byte)0xA8) {
                                                    D8CMD_SETTING_READ.RESULT_D8_SETTING_READ retstatus = (D8CMD_SETTING_READ.RESULT_D8_SETTING_READ) temp_SETTING_READ.toResult(resoutbyte);
                                                    doSettingReadResult(objDeviceObject, retstatus, arResponseCallback);
                                                }

                                            } else {
                                                // Failed replies get the device ID stamped on them,
                                                // so the caller can tell which lock the error
                                                // belongs to.
                                                arResult.setDev_addr(objDeviceObject.getProfile().getDevID());
                                                if (arResponseCallback != null) {
                                                    arResponseCallback.onResponse(arResult);
                                                }
                                            }
                                        }
                                    };
                                }

                            }
                        } else {
                            arResult.setDev_addr(objDeviceObject.getProfile().getDevID());
                            if (arResponseCallback != null) {
                                arResponseCallback.onResponse(arResult);
                            }
                        }
                    }
                };
            }
        } else {
            // Over Bluetooth the login reply arrives through this callback. The settings read is
            // issued from inside it, so it only runs after a successful login.
            objDeviceObject.doSignin(signin, new DeviceObject.ResponseCallback() {
                @Override
                public void onResponse(RESULT arResult) {
                    if (!arResult.isSuccess()) {
                        LogEx.i(TAG, "doSettingRead: 登录失败" + arResult.getErrCode());
                        if (arResponseCallback != null) {
                            arResponseCallback.onResponse(arResult);
                        }
                        return;
                    }
                    LogEx.i(TAG, "doSettingRead: 登录成功" + arResult.getErrText());

                    try {
                        // Leaves a 200 ms gap between the login reply and the settings read. It
                        // blocks whichever thread runs this callback. An interruption is only
                        // printed, and the read still goes ahead.
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    //触摸屏锁
                    if (objDeviceObject.getProfile().getDevType() == (byte)0x91) {
                        TOUCHCMD_SETTING_READ cmd = new TOUCHCMD_SETTING_READ(
                                _phoneobject, objDeviceObject);
                        // On this path doSettingRead returns the parsed result directly, unlike
                        // the MQTT path, where the result arrives later in a callback.
                        LOCK2CCMD_SETTING_READ.RESULT_LOCK2CCMD_SETTING_READ retstatus = (TOUCHCMD_SETTING_READ.RESULT_TOUCHCMD_SETTING_READ) objDeviceObject.doSettingRead(cmd);
                        doSettingReadResult(objDeviceObject, retstatus, arResponseCallback);
                    }

                    Log.i("AOAO", "getDevType:" + objDeviceObject.getProfile().getDevType());
                    Log.i("AOAO", "getSubDevType:" + objDeviceObject.getProfile().getSubDevType());

                    //首先判断挂像锁
                    if (objDeviceObject.getProfile().getDevType() == (byte)0x52 && (objDeviceObject.getProfile().getSubDevType() == 0x03 || objDeviceObject.getProfile().getSubDevType() == 0x04)) {
                        B22CMD_SETTING_READ cmd = new B22CMD_SETTING_READ(
                                _phoneobject, objDeviceObject);
                        LOCK2CCMD_SETTING_READ.RESULT_LOCK2CCMD_SETTING_READ retstatus = (B22CMD_SETTING_READ.RESULT_B22CMD_SETTING_READ) objDeviceObject.doSettingRead(cmd);
                        doSettingReadResult(objDeviceObject, retstatus, arResponseCallback);
                    }


                    //E8
                    if (objDeviceObject.getProfile().getDevType() == (byte)0x94 || objDeviceObject.getProfile().getDevType() == (byte)0x90) {
                        E8CMD_SETTING_READ cmd = new E8CMD_SETTING_READ(_phoneobject, objDeviceObject);
                        LOCK2CCMD_SETTING_READ.RESULT_LOCK2CCMD_SETTING_READ retstatus = (E8CMD_SETTING_READ.RESULT_E8_SETTING_READ) objDeviceObject.doSettingRead(cmd);
                        doSettingReadResult(objDeviceObject, retstatus, arResponseCallback);
                    }

                    //A8
                    if (objDeviceObject.getProfile().getDevType() == (byte)0x97) {
                        A8CMD_SETTING_READ cmd = new A8CMD_SETTING_READ(_phoneobject, objDeviceObject);
                        LOCK2CCMD_SETTING_READ.RESULT_LOCK2CCMD_SETTING_READ retstatus = (A8CMD_SETTING_READ.RESULT_A8_SETTING_READ) objDeviceObject.doSettingRead(cmd);
                        doSettingReadResult(objDeviceObject, retstatus, arResponseCallback);
                    }

                    //M8Nordic
                    if (objDeviceObject.getProfile().getDevType() == (byte)0x92||objDeviceObject.getProfile().getDevType()==(byte)0x50) {
                        M8NordicCMD_SETTING_READ cmd = new M8NordicCMD_SETTING_READ(_phoneobject, objDeviceObject);
                        LOCK2CCMD_SETTING_READ.RESULT_LOCK2CCMD_SETTING_READ retstatus = (M8NordicCMD_SETTING_READ.RESULT_M8_SETTING_READ) objDeviceObject.doSettingRead(cmd);
                        doSettingReadResult(objDeviceObject, retstatus, arResponseCallback);
                    }

                    //Z8
                    if (objDeviceObject.getProfile().getDevType() == (byte)0x96) {
                        Z8CMD_SETTING_READ cmd = new Z8CMD_SETTING_READ(_phoneobject, objDeviceObject);
                        LOCK2CCMD_SETTING_READ.RESULT_LOCK2CCMD_SETTING_READ retstatus = (Z8CMD_SETTING_READ.RESULT_Z8_SETTING_READ) objDeviceObject.doSettingRead(cmd);
                        doSettingReadResult(objDeviceObject, retstatus, arResponseCallback);
                    }

                    //D8
                    if (DeviceTypeUtils.isD8ProLock(objDeviceObject.getProfile().getDevType(), objDeviceObject.getProfile().getSubDevType())
                            || DeviceTypeUtils.isBedRoomLock(objDeviceObject.getProfile().getDevType(), objDeviceObject.getProfile().getSubDevType())) {
                        D8PWDCMD_SETTING_READ cmd = new D8PWDCMD_SETTING_READ(_phoneobject, objDeviceObject);
                        LOCK2CCMD_SETTING_READ.RESULT_LOCK2CCMD_SETTING_READ retstatus = (D8PWDCMD_SETTING_READ.RESULT_D8PWDCMD_SETTING_READ) objDeviceObject.doSettingRead(cmd);
                        doSettingReadResult(objDeviceObject, retstatus, arResponseCallback);
                    }

                    if (objDeviceObject.getProfile().getDevType() == (byte)0xA9||objDeviceObject.getProfile().getDevType() == (byte)0xA8) {
                        D8CMD_SETTING_READ cmd = new D8CMD_SETTING_READ(_phoneobject, objDeviceObject);
                        LOCK2CCMD_SETTING_READ.RESULT_LOCK2CCMD_SETTING_READ retstatus = (D8CMD_SETTING_READ.RESULT_D8_SETTING_READ) objDeviceObject.doSettingRead(cmd);
                        doSettingReadResult(objDeviceObject, retstatus, arResponseCallback);
                    }
                }
            });
        }
    }

    /**
     * Turns a parsed settings reply into the RESULT the caller sees. dev_addr is always set to the
     * device ID. On success the value holds the parameters. On failure the lock's error code is
     * copied and its text is prefixed. A null callback drops the result.
     */
    private void doSettingReadResult(DeviceObject objDeviceObject, LOCK2CCMD_SETTING_READ.RESULT_LOCK2CCMD_SETTING_READ retstatus, ResponseCallback arResponseCallback) {
        RESULT rltGettingVo = new RESULT();
        rltGettingVo.setDev_addr(objDeviceObject.getProfile().getDevID());
        // Here only exactly 0 counts as success. Any other code, negative included, is reported as
        // a failure.
        if (retstatus.getErrCode() == 0) {
            rltGettingVo.setValue(retstatus.getParamters());
            rltGettingVo.setErrCode(0);
            LogEx.i(TAG, "获取参数数据:------------" + JSONObject.toJSONString(rltGettingVo));
        } else {
            LogEx.i(TAG, "获取参数失败:*******************" + retstatus.getErrText());
            rltGettingVo.setErrText("获取参数失败" + retstatus.getErrText());
            rltGettingVo.setErrCode(retstatus.getErrCode());
        }
        if (arResponseCallback != null) {
            arResponseCallback.onResponse(rltGettingVo);
        }
    }
}
