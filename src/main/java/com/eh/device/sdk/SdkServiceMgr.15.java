package com.eh.device.sdk;

import com.alibaba.fastjson.JSONObject;
import com.eh.device.sdk.callback.MobDevcommandCallBack;
import com.eh.device.sdk.devfw.DeviceObject;
import com.eh.device.sdk.devfw.actions.lock2c.LOCK2CCMD_SETTING_WRITE;
import com.eh.device.sdk.devfw.actions.lock2c.LOCK2CCMD_SIGNIN;
import com.eh.device.sdk.devfw.model.vo.SetParamterVO;
import com.eh.device.sdk.devfw.model.vo.SetSettingVo;
import com.eh.device.sdk.devfw.phone.PhoneObject;
import com.eh.device.sdk.devfw.results.RESULT;
import com.eh.device.sdk.devfw.util.DeviceTypeUtils;
import com.eh.device.sdk.devfw.util.LogEx;
import com.eh.device.sdk.devfw.util.SXLTools;
import com.eh.device.sdk.devfw.util.StringUtil;
import com.eh.device.sdk.device.a8.actions.A8CMD_SETTING_WRITE;
import com.eh.device.sdk.device.b22.action.B22CMD_SETTING_WRITE;
import com.eh.device.sdk.device.d8.actions.D8PWDCMD_SETTING_WRITE;
import com.eh.device.sdk.device.d8outdoorvilla.actions.D8CMD_SETTING_WRITE;
import com.eh.device.sdk.device.e8.actions.E8CMD_SETTING_WRITE;
import com.eh.device.sdk.device.m8nordic.actions.M8NordicCMD_SETTING_WRITE;
import com.eh.device.sdk.device.touch.actions.TOUCHCMD_SETTING_WRITE;
import com.eh.device.sdk.device.z8.actions.Z8CMD_SETTING_WRITE;
import com.eh.device.sdk.mqtt.MqttCache;
import com.eh.device.sdk.mqtt.MqttMgr;
import com.eh.device.sdk.mqtt.actions.MQTTACTION;
import com.eh.device.sdk.mqtt.actions.MQTTCMD_GENERAL;
import com.eh.device.sdk.mqtt.bo.AccountBo;
import com.eh.device.sdk.service.BusiCloudService;

public class SdkServiceMgr {
    private static String TAG = "SdkServiceMgr";

    public interface ResponseCallback {
        public void onResponse(RESULT response);
    }


    private PhoneObject _phoneobject;//手机对象


    private LOCK2CCMD_SIGNIN temp_LOCK2CCMD_SIGNIN;
    private LOCK2CCMD_SETTING_WRITE temp_TOUCHCMD_SETTING_WRITE;


    /**
     * Writes lock settings in two stages: sign in with the long password, then send the
     * device-type-specific setting command. With method 1 both stages go over Bluetooth. Otherwise
     * they go over MQTT, and Wi-Fi locks take a single JSON settings message instead. The early
     * error paths call arResponseCallback without a null check; later paths skip a null callback.
     */
    public void doSettingWrite(final SetSettingVo setSettingVo, final ResponseCallback arResponseCallback) {
        String dev_addr = setSettingVo.getDev_addr();
        int method = setSettingVo.getMethod();
        String devicetype = "Ble";
        if (method == 1) {
            devicetype = "Ble";
        } else {
            // Only non-Wi-Fi-lock devices reached over the network get their broadcast value from
            // BusiCloudService. This must happen before getDeviceObject, which receives the same
            // setSettingVo.
            if (!DeviceTypeUtils.isWifiLock(setSettingVo.getDev_type())) {
                String broadCast = BusiCloudService.getInstance().getBroadCast(setSettingVo.getDev_id());
                setSettingVo.setBroadcast(broadCast);
            }

            devicetype = "Wifi";
        }
        final DeviceObject objDeviceObject = getDeviceObject(devicetype, setSettingVo);
        // Error 213 reports an unknown device. The callback gets the address that was passed in,
        // because no profile exists to read one from.
        if (objDeviceObject == null) {
            LogEx.i(TAG, dev_addr + "设备不存在");
            RESULT result = new RESULT();
            result.setErrCode(213);
            result.setDev_addr(dev_addr);
            result.setErrText("操作失败：" + dev_addr + "设备不存在");
            arResponseCallback.onResponse(result);
            return;
        }
        LOCK2CCMD_SIGNIN signObj = getSignObj(objDeviceObject, setSettingVo);//获取登录报文对象
        // The unlock password must be set before toCommand serializes the sign-in packet.
        signObj.setUnlockpwd(setSettingVo.getLong_pwd());
        // The login reply callback decodes through this field rather than the local signObj, so
        // the field must be set before the sign-in packet is sent.
        temp_LOCK2CCMD_SIGNIN = signObj;

        if (devicetype.equals("Wifi")) {
            AccountBo accountBo = MqttCache.getAccount(setSettingVo.getAccount_id());
            System.out.println("------AOAO--accountBo--" + JSONObject.toJSONString(accountBo));
            // Error 207 is returned when no account is cached for the account id. Its node name is
            // needed to route the MQTT command.
            if (accountBo == null) {
                arResponseCallback.onResponse(new RESULT(207, "Account为空"));
                return;
            }
            // Wi-Fi locks skip the sign-in packet. All settings go as one JSON payload through
            // doMqttWifiLock, and this method returns right after.
            if (DeviceTypeUtils.isWifiLock(setSettingVo.getDev_type())) {
                JSONObject jsonObject = new JSONObject();

                SetParamterVO setParamterVO = setSettingVo.getSetParamterVO();

                /*--------wifi锁设备设置--------*/
                jsonObject.put("useDoorSensor", setParamterVO.getUse_door_sensor()); // 使用门磁
                jsonObject.put("autoLock", setParamterVO.getAuto_lock());       // 自动关门
                jsonObject.put("autoLockTime", setParamterVO.getAuto_lock_time()); // 自动关门时间
                jsonObject.put("volume", setParamterVO.getVolume());        // 音量
                jsonObject.put("language", setParamterVO.getLanguage());      // 语言
                jsonObject.put("visitorMode", setParamterVO.getVisitor_mode());   // 访客模式
                jsonObject.put("keyboardStatus", setParamterVO.getKeyboard_status());// 键盘状态
                jsonObject.put("powerSavingLevel", setParamterVO.getPower_saving_level());// 省电等级
                jsonObject.put("sirenEnable", setParamterVO.getSiren_enable());    // 警笛
                jsonObject.put("sirenVolumn", setParamterVO.getSiren_volumn());    // 警笛音量
                jsonObject.put("motionAlarm", setParamterVO.getMotion_alarm());    // 移动侦测警告
                jsonObject.put("motionLight", setParamterVO.getMotion_light());    // 移动侦测
                jsonObject.put("lightDelay", setParamterVO.getLight_delay());     // 灯关时间
                jsonObject.put("lightIntensity", setParamterVO.getLight_intensity());// 灯的亮度
                jsonObject.put("markingColor", setParamterVO.getMarking_color());  // 标识颜色
                jsonObject.put("laserStatus", setParamterVO.getLaser_status());   // 激光
                jsonObject.put("safetyLevel", setParamterVO.getSafety_level());   // 安全等级
                // An empty value or "-1" leaves the key out of the payload entirely, unlike the
                // fields above, which are always sent.
                if (!StringUtil.isEmptyString(setParamterVO.getCard_status()) && !setParamterVO.getCard_status().equals("-1"))
                    jsonObject.put("cardStatus", setParamterVO.getCard_status());  // 允许刷卡
                if (!StringUtil.isEmptyString(setParamterVO.getFace_status()) && !setParamterVO.getFace_status().equals("-1"))
                    jsonObject.put("faceStatus", setParamterVO.getFace_status());  // 人脸
                if (!StringUtil.isEmptyString(setParamterVO.getView_door_status()) && !setParamterVO.getView_door_status().equals("-1"))
                    jsonObject.put("viewDoorStatus", setParamterVO.getView_door_status());// 猫眼
                jsonObject.put("lowPower", setParamterVO.getLow_power());//低电量阀阈值


                setSettingVo.setParam_data(jsonObject);
                String methond = MQTTACTION.FUNCTION_MOB_WIFI_SETTINGS;
                doMqttWifiLock(objDeviceObject, setSettingVo, methond, accountBo.getNode_name(), arResponseCallback);
                return;
            }

            String sign_hex = SXLTools.BytesToHexString(signObj.toCommand());//取得命令报文字串
            // the sign-in packet carries the unlock password, so only its length is logged
            LogEx.i(TAG, "登录报文长度：" + sign_hex.length());
            MQTTCMD_GENERAL localobject = new MQTTCMD_GENERAL(_phoneobject, objDeviceObject, sign_hex,
                    accountBo.getAccount_id(), setSettingVo.getTrans_id());

            RESULT response = objDeviceObject.doRemoteControl(accountBo.getNode_name(), localobject);
            if (response.isSuccess()) {
                // The login callback is installed only after the sign-in packet is accepted for
                // sending. MqttMgr holds a single login callback, so a later call replaces one
                // that is still pending.
                MqttMgr.getInstance()._login_device_callback = new MobDevcommandCallBack() {
                    @Override
                    public void onResponse(RESULT response) {
                        if (!response.isSuccess()) {//登录不成功
                            response.setDev_addr(objDeviceObject.getProfile().getDevID());
                            if (arResponseCallback != null) {
                                arResponseCallback.onResponse(response);
                            }
                            return;
                        }
                        // On success the response value carries the device reply as a hex string,
                        // which is turned back into bytes for toResult.
                        String hex = (String) response.getValue();
                        byte[] data = SXLTools.hexStringToBytes(hex);
                        LOCK2CCMD_SIGNIN.RESULT_LOCK2CCMD_SIGNIN result_lock2CCMD_signin = (LOCK2CCMD_SIGNIN.RESULT_LOCK2CCMD_SIGNIN) temp_LOCK2CCMD_SIGNIN.toResult(data);
                        // Only a positive error code counts as a failed login. Zero or a negative
                        // code goes on to the setting write.
                        if (result_lock2CCMD_signin.getErrCode() > 0) {
                            LogEx.i(TAG, "登录锁具失败:*******************" + result_lock2CCMD_signin.getErrText());
                            if (arResponseCallback != null) {
                                arResponseCallback.onResponse(result_lock2CCMD_signin);
                            }
                            return;
                        }
                        LogEx.i(TAG, "登录锁具成功:------------");
                        LOCK2CCMD_SETTING_WRITE temp = null;
                        // These checks are not exclusive and not chained with else, so the last
                        // matching test wins. Reordering them changes which writer is used when a
                        // device satisfies more than one test, and the result-decoding chain below
                        // must stay in the same order.
                        if (objDeviceObject.getProfile().getDevType() == -111) {
                            temp = new TOUCHCMD_SETTING_WRITE(_phoneobject, objDeviceObject);
                        }
                        if (objDeviceObject.getProfile().getDevType() == 82 && (objDeviceObject.getProfile().getSubDevType() == 3 || objDeviceObject.getProfile().getSubDevType() == 4)) {
                            temp = new B22CMD_SETTING_WRITE(_phoneobject, objDeviceObject);
                        }
                        if (objDeviceObject.getProfile().getDevType() == -108 || objDeviceObject.getProfile().getDevType() == -112) {
                            temp = new E8CMD_SETTING_WRITE(_phoneobject, objDeviceObject);
                        }
                        if (objDeviceObject.getProfile().getDevType() == -105) {
                            temp = new A8CMD_SETTING_WRITE(_phoneobject, objDeviceObject);
                        }
                        if (objDeviceObject.getProfile().getDevType() == -110) {
                            temp = new M8NordicCMD_SETTING_WRITE(_phoneobject, objDeviceObject);
                        }
                        if (objDeviceObject.getProfile().getDevType() == -106) {
                            temp = new Z8CMD_SETTING_WRITE(_phoneobject, objDeviceObject);
                        }
                        if (DeviceTypeUtils.isD8ProLock(objDeviceObject.getProfile().getDevType(), objDeviceObject.getProfile().getSubDevType())
                                || DeviceTypeUtils.isBedRoomLock(objDeviceObject.getProfile().getDevType(), objDeviceObject.getProfile().getSubDevType())) {
                            temp = new D8PWDCMD_SETTING_WRITE(_phoneobject, objDeviceObject);
                        }
                        if (objDeviceObject.getProfile().getDevType() == -88 || objDeviceObject.getProfile().getDevType() == -87) {
                            temp = new D8CMD_SETTING_WRITE(_phoneobject, objDeviceObject);
                        }

                        temp.setParamters(setSettingVo.getSetParamterVO());
                        String sign_hex = SXLTools.BytesToHexString(temp.toCommand());//取得命令报文字串
                        MQTTCMD_GENERAL localobject = new MQTTCMD_GENERAL(_phoneobject, objDeviceObject, sign_hex,
                                accountBo.getAccount_id(), setSettingVo.getTrans_id());
                        // The result callback decodes the device reply with this stored writer, so
                        // it is assigned before the write is sent.
                        temp_TOUCHCMD_SETTING_WRITE = temp;
                        RESULT writeResponse = objDeviceObject.doRemoteControl(accountBo.getNode_name(), localobject);
                        if (writeResponse.isSuccess()) {
                            System.out.println("设置参数命令发出");
                            // MqttMgr holds a single command-result callback, so it is replaced on
                            // each write. It is installed only when the write was accepted for
                            // sending.
                            MqttMgr.getInstance()._devcommand_result_callback = new MobDevcommandCallBack() {
                                @Override
                                public void onResponse(RESULT response) {
                                    LogEx.i(TAG, "网络方式设置参数:------------");
                                    if (!response.isSuccess()) {
                                        response.setDev_addr(objDeviceObject.getProfile().getDevID());
                                        if (arResponseCallback != null) {
                                            arResponseCallback.onResponse(response);
                                        }
                                        return;
                                    }
                                    String hex = (String) response.getValue();

                                    byte[] data = SXLTools.hexStringToBytes(hex);
                                    LOCK2CCMD_SETTING_WRITE.RESULT_LOCK2CCMD_SETTING_WRITE result = null;
                                    // This chain must mirror the writer chain above. Each cast
                                    // assumes temp_TOUCHCMD_SETTING_WRITE holds the writer built
                                    // for the same device type, so adding a type in one chain
                                    // without the other breaks decoding.
                                    if (objDeviceObject.getProfile().getDevType() == -111) {
                                        result = (TOUCHCMD_SETTING_WRITE.RESULT_TOUCHCMD_SETTING_WRITE) temp_TOUCHCMD_SETTING_WRITE.toResult(data);
                                    }
                                    if (objDeviceObject.getProfile().getDevType() == 82 && (objDeviceObject.getProfile().getSubDevType() == 3 || objDeviceObject.getProfile().getSubDevType() == 4)) {
                                        result = (B22CMD_SETTING_WRITE.RESULT_B22CMD_SETTING_WRITE) temp_TOUCHCMD_SETTING_WRITE.toResult(data);

                                    }
                                    if (objDeviceObject.getProfile().getDevType() == -108 || objDeviceObject.getProfile().getDevType() == -112) {
                                        result = (E8CMD_SETTING_WRITE.RESULT_E8CMD_SETTING_WRITE) temp_TOUCHCMD_SETTING_WRITE.toResult(data);
                                    }
                                    if (objDeviceObject.getProfile().getDevType() == -105) {
                                        result = (A8CMD_SETTING_WRITE.RESULT_A8CMD_SETTING_WRITE) temp_TOUCHCMD_SETTING_WRITE.toResult(data);
                                    }
                                    if (objDeviceObject.getProfile().getDevType() == -110) {
                                        result = (M8NordicCMD_SETTING_WRITE.RESULT_M8CMD_SETTING_WRITE) temp_TOUCHCMD_SETTING_WRITE.toResult(data);
                                    }
                                    if (objDeviceObject.getProfile().getDevType() == -106) {
                                        result = (Z8CMD_SETTING_WRITE.RESULT_Z8CMD_SETTING_WRITE) temp_TOUCHCMD_SETTING_WRITE.toResult(data);
                                    }
                                    if (DeviceTypeUtils.isD8ProLock(objDeviceObject.getProfile().getDevType(), objDeviceObject.getProfile().getSubDevType())
                                            || DeviceTypeUtils.isBedRoomLock(objDeviceObject.getProfile().getDevType(), objDeviceObject.getProfile().getSubDevType())) {
                                        result = (D8PWDCMD_SETTING_WRITE.RESULT_D8PWDCMD_SETTING_WRITE) temp_TOUCHCMD_SETTING_WRITE.toResult(data);
                                    }
                                    if (objDeviceObject.getProfile().getDevType() == -88 || objDeviceObject.getProfile().getDevType() == -87) {
                                        result = (D8CMD_SETTING_WRITE.RESULT_D8CMD_SETTING_WRITE) temp_TOUCHCMD_SETTING_WRITE.toResult(data);
                                    }
                                    doSettingWriteResult(objDeviceObject, result, arResponseCallback);

                                }
                            };
                        }
                    }
                };


            }
        } else {
            // Bluetooth path. The sign-in is sent through the device object, and on success the
            // setting write follows inside the callback.
            objDeviceObject.doSignin(signObj, new DeviceObject.ResponseCallback() {
                @Override
                public void onResponse(RESULT response) {
                    if (!response.isSuccess()) {//登录不成功
                        LogEx.i(TAG, "doSettingWrite: 登录失败" + response.getErrCode());
                        if (arResponseCallback != null) {
                            arResponseCallback.onResponse(response);
                        }
                        return;
                    }
                    LogEx.i(TAG, "doSettingWrite: 登录成功" + response.getErrText());
                    // Leaves a 200 ms gap between the sign-in reply and the setting write. If
                    // interrupted, the trace is printed and the write still goes ahead.
                    try {
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    LOCK2CCMD_SETTING_WRITE temp = null;
                    if (objDeviceObject.getProfile().getDevType() == -111) {
                        temp = new TOUCHCMD_SETTING_WRITE(_phoneobject, objDeviceObject);
                    }
                    if (objDeviceObject.getProfile().getDevType() == 82 && (objDeviceObject.getProfile().getSubDevType() == 3 || objDeviceObject.getProfile().getSubDevType() == 4)) {
                        temp = new B22CMD_SETTING_WRITE(_phoneobject, objDeviceObject);
                    }
                    if (objDeviceObject.getProfile().getDevType() == -108 || objDeviceObject.getProfile().getDevType() == -112) {
                        temp = new E8CMD_SETTING_WRITE(_phoneobject, objDeviceObject);
                    }
                    if (objDeviceObject.getProfile().getDevType() == -105) {
                        temp = new A8CMD_SETTING_WRITE(_phoneobject, objDeviceObject);
                    }
                    // On this path devType 80 also uses the M8Nordic writer.
                    if (objDeviceObject.getProfile().getDevType() == -110
                            || objDeviceObject.getProfile().getDevType() == 80) {
                        temp = new M8NordicCMD_SETTING_WRITE(_phoneobject, objDeviceObject);
                    }
                    if (objDeviceObject.getProfile().getDevType() == -106) {
                        temp = new Z8CMD_SETTING_WRITE(_phoneobject, objDeviceObject);
                    }
                    if (DeviceTypeUtils.isD8ProLock(objDeviceObject.getProfile().getDevType(), objDeviceObject.getProfile().getSubDevType())
                            || DeviceTypeUtils.isBedRoomLock(objDeviceObject.getProfile().getDevType(), objDeviceObject.getProfile().getSubDevType())) {
                        temp = new D8PWDCMD_SETTING_WRITE(_phoneobject, objDeviceObject);
                    }
                    if (objDeviceObject.getProfile().getDevType() == -88 || objDeviceObject.getProfile().getDevType() == -87) {
                        temp = new D8CMD_SETTING_WRITE(_phoneobject, objDeviceObject);
                    }

                    temp.setParamters(setSettingVo.getSetParamterVO());
                    // Over Bluetooth the device object returns the write result directly, so no
                    // second callback is installed.
                    LOCK2CCMD_SETTING_WRITE.RESULT_LOCK2CCMD_SETTING_WRITE result = (LOCK2CCMD_SETTING_WRITE.RESULT_LOCK2CCMD_SETTING_WRITE) objDeviceObject.doSettingWrite(temp);
                    doSettingWriteResult(objDeviceObject, result, arResponseCallback);

                }
            });
        }

    }

    /**
     * Turns a device setting-write result into the RESULT given to the caller. Error code 0 means
     * success. Any other code is passed through, with its text prefixed by the failure message.
     * The address is always taken from the device profile.
     */
    private void doSettingWriteResult(DeviceObject objDeviceObject, LOCK2CCMD_SETTING_WRITE.RESULT_LOCK2CCMD_SETTING_WRITE result_lock2CCMD_setting_write, ResponseCallback arResponseCallback) {
        RESULT result = new RESULT();
        result.setDev_addr(objDeviceObject.getProfile().getDevID());
        if (result_lock2CCMD_setting_write.getErrCode() == 0) {
            result.setErrCode(0);
        } else {
            LogEx.i(TAG, "设置参数失败:*******************" + result_lock2CCMD_setting_write.getErrText());
            result.setErrText("设置参数失败" + result_lock2CCMD_setting_write.getErrText());
            result.setErrCode(result_lock2CCMD_setting_write.getErrCode());
        }
        if (arResponseCallback != null) {
            arResponseCallback.onResponse(result);
        }
    }

    /**
     * Sends only the lowPower threshold, always by the Wi-Fi route, through the same MQTT settings
     * action that doSettingWrite uses.
     */
    public void doSettingEOS(final SetSettingVo setSettingVo, final ResponseCallback arResponseCallback) {
        String devicetype = "Wifi";
        // Error 213 and error 207 are reported here under the same rules as in doSettingWrite.
        final DeviceObject objDeviceObject = getDeviceObject(devicetype, setSettingVo);
        if (objDeviceObject == null) {
            LogEx.i(TAG, setSettingVo.getDev_addr() + "设备不存在");
            RESULT result = new RESULT();
            result.setErrCode(213);
            result.setDev_addr(setSettingVo.getDev_addr());
            result.setErrText("操作失败：" + setSettingVo.getDev_addr() + "设备不存在");
            arResponseCallback.onResponse(result);
            return;
        }
        AccountBo accountBo = MqttCache.getAccount(setSettingVo.getAccount_id());
        System.out.println("------AOAO--accountBo--" + JSONObject.toJSONString(accountBo));
        if (accountBo == null) {
            arResponseCallback.onResponse(new RESULT(207, "Account为空"));
            return;
        }
        // Only Wi-Fi locks get a payload here. The low-power value is the single key sent.
        if (DeviceTypeUtils.isWifiLock(setSettingVo.getDev_type())) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("lowPower", setSettingVo.getSetParamterVO().getLow_power());//低电量阀阈值
            setSettingVo.setParam_data(jsonObject);
            String methond = MQTTACTION.FUNCTION_MOB_WIFI_SETTINGS;
            doMqttWifiLock(objDeviceObject, setSettingVo, methond, accountBo.getNode_name(), arResponseCallback);
        }
    }

}
