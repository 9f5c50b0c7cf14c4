package com.eh.device.sdk;
import android.text.TextUtils;
import com.alibaba.fastjson.JSONObject;
import com.eh.device.sdk.callback.MobDevcommandCallBack;
import com.eh.device.sdk.devfw.DeviceObject;
import com.eh.device.sdk.devfw.actions.lock2c.LOCK2CCMD_CHANGE_UNLOCK_PWD;
import com.eh.device.sdk.devfw.actions.lock2c.LOCK2CCMD_OTC_TIME_SET;
import com.eh.device.sdk.devfw.actions.lock2c.LOCK2CCMD_SIGNIN;
import com.eh.device.sdk.devfw.model.vo.ChangeUnlockPwdVo;
import com.eh.device.sdk.devfw.model.vo.DeviceRollCodeVo;
import com.eh.device.sdk.devfw.model.vo.ReponseOtcVo;
import com.eh.device.sdk.devfw.model.vo.SetOtcTimeVo;
import com.eh.device.sdk.devfw.phone.PhoneObject;
import com.eh.device.sdk.devfw.results.RESULT;
import com.eh.device.sdk.devfw.util.DataUtils;
import com.eh.device.sdk.devfw.util.DeviceTypeUtils;
import com.eh.device.sdk.devfw.util.LogEx;
import com.eh.device.sdk.devfw.util.PubTools;
import com.eh.device.sdk.devfw.util.SXLTools;
import com.eh.device.sdk.mqtt.MqttCache;
import com.eh.device.sdk.mqtt.MqttMgr;
import com.eh.device.sdk.mqtt.actions.MQTTACTION;
import com.eh.device.sdk.mqtt.actions.MQTTCMD_GENERAL;
import com.eh.device.sdk.mqtt.bo.AccountBo;
import com.eh.device.sdk.service.BusiCloudService;

/**
 * Runs lock operations (OTC time setting, offline OTC, unlock password change) either over BLE or
 * through MQTT, and reports each outcome through a ResponseCallback.
 */
public class SdkServiceMgr {

    private static String TAG = "SdkServiceMgr";
    private PhoneObject _phoneobject;
    private LOCK2CCMD_SIGNIN temp_LOCK2CCMD_SIGNIN;

    /**
     * Receives the final RESULT of an operation; on success dev_addr is set to the device ID from
     * the profile.
     */
    public interface ResponseCallback {
        void onResponse(RESULT result);
    }

    /**
     * Turns the lock's reply to the OTC time-set command into a RESULT. Error code 0 means
     * success, and the value then holds a ReponseOtcVo with the current OTC code.
     */
    private void doSetOtcTimeResult(SetOtcTimeVo vo, final DeviceObject objDeviceObject,
            LOCK2CCMD_OTC_TIME_SET.RESULT_LOCK2CCMD_OTC_TIME_SET rcas,
            final ResponseCallback arResponseCallback) {
        RESULT result = new RESULT();
        result.setDev_addr(objDeviceObject.getProfile().getDevID());
        if (rcas.getErrCode() == 0) {
            LogEx.i(TAG, "设置OTCTime成功:*******************");
            ReponseOtcVo reponseOtcVo = new ReponseOtcVo();
            // An empty type is written back into the caller's vo as "0"; a non-numeric type makes
            // Integer.parseInt throw NumberFormatException.
            if (TextUtils.isEmpty(vo.getType())) {
                vo.setType("0");
            }
            // The OTC code comes from the device object after the lock has accepted the time
            // setting; an OTC time-set failure returns only the error text and code, with no OTC
            // value.
            RESULT otcForTime = objDeviceObject
                    .getOTCForTime(Integer.parseInt(vo.getType()));
            reponseOtcVo.setOtc_code((String) otcForTime.getValue());
            result.setValue(reponseOtcVo);
            result.setErrCode(0);
            LogEx.i(TAG, result.getDev_addr() + " doGetOTC: " + reponseOtcVo.getOtc_code());
        } else {
            LogEx.i(TAG, "设置OTCTime失败:*******************" + rcas.getErrText());
            result.setErrText("设置OTCTime失败" + rcas.getErrText());
            result.setErrCode(rcas.getErrCode());
        }
        if (arResponseCallback != null) {
            arResponseCallback.onResponse(result);
        }
    }

    /**
     * 设置OTC
     */
    private LOCK2CCMD_OTC_TIME_SET temp_LOCK2CCMD_OTC_TIME_SET;

    /**
     * Signs in to the lock and then sets its OTC time. Over MQTT the two steps are chained through
     * reply callbacks; over BLE the second step runs inside the sign-in callback.
     */
    public void doSetOtcTime(SetOtcTimeVo setOtcTime, final ResponseCallback arResponseCallback) {
        String apptype = "Ble";
        // Method 1 selects BLE and every other value selects the MQTT ("Wifi") route. On that
        // route, devices that are not Wifi locks get their broadcast data from the cloud service
        // before the device object is built.
        if (setOtcTime.getMethod() == 1) {
            apptype = "Ble";
        } else {
            if (!DeviceTypeUtils.isWifiLock(setOtcTime.getDev_type())) {
                setOtcTime.setBroadcast(
                        BusiCloudService.getInstance().getBroadCast(setOtcTime.getDev_id()));
            }
            apptype = "Wifi";
        }
        final DeviceObject objDeviceObject = getDeviceObject(apptype, setOtcTime);

        if (objDeviceObject == null) {
            LogEx.i(TAG, setOtcTime.getDev_addr() + "设备不存在");
            final RESULT result = new RESULT();
            // 213 means the device could not be resolved. The callback is called without a null
            // check here, unlike the later result paths.
            result.setErrCode(213);
            result.setDev_addr(setOtcTime.getDev_addr());
            result.setErrText("操作失败：" + setOtcTime.getDev_addr() + "设备不存在");
            arResponseCallback.onResponse(result);
            return;
        }
        LOCK2CCMD_SIGNIN signObj = getSignObj(objDeviceObject, setOtcTime);
        signObj.setUnlockpwd(setOtcTime.getLong_pwd());
        // Shared with doChangeUnlockPwd; the MQTT login callback reads this field, so it must be
        // set before the sign-in command is sent.
        temp_LOCK2CCMD_SIGNIN = signObj;
        if (apptype.equals("Wifi")) {//直接发送
            AccountBo accountBo = MqttCache.getAccount(setOtcTime.getAccount_id());

            System.out.println("------AOAO--accountBo--"
                    + (accountBo == null ? null : accountBo.getAccount_id()));
            if (accountBo == null) {
                // 207 means no MQTT account is cached for the given account_id; without it there
                // is no node name to send to.
                arResponseCallback.onResponse(new RESULT(207, "Account为空"));
                return;
            }
            // Wifi locks take the start and end time as JSON parameters in a single MQTT call,
            // with no sign-in command; the sign-in object built above is not sent on this path.
            if (DeviceTypeUtils.isWifiLock(setOtcTime.getDev_type())) {//Wifi锁发送方式不一样
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("startTime", setOtcTime.getStart_time());
                jsonObject.put("endTime", setOtcTime.getEnd_time());
                setOtcTime.setParam_data(jsonObject);
                doMqttWifiLock(objDeviceObject, setOtcTime, MQTTACTION.FUNCTION_MOB_WIFI_OTC_CREATE,
                        accountBo.getNode_name(), arResponseCallback);
                return;
            }
            // The sign-in frame is sent as a hex string inside a general MQTT command, tagged with
            // the account id and the caller's trans_id.
            String signinCmd = SXLTools.BytesToHexString(signObj.toCommand());
            LogEx.i(TAG, "登录报文：" + signinCmd);
            MQTTCMD_GENERAL cmdGeneral =
                    new MQTTCMD_GENERAL(_phoneobject, objDeviceObject, signinCmd,
                            accountBo.getAccount_id(), setOtcTime.getTrans_id());
            //发送登录
            RESULT rr2 = objDeviceObject.doRemoteControl(accountBo.getNode_name(), cmdGeneral);
            if (rr2.isSuccess()) {
                // Both MQTT operations share the singleton fields _login_device_callback and
                // _devcommand_result_callback, so an incoming reply is handled by whichever
                // callback was stored last, whichever call stored it.
                MqttMgr.getInstance()._login_device_callback = new MobDevcommandCallBack() {
                    @Override
                    public void onResponse(RESULT result) {
                        if (result.isSuccess()) {
                            byte[] response = SXLTools.hexStringToBytes((String) result.getValue());
                            // The reply is parsed with the temp_LOCK2CCMD_SIGNIN field rather than
                            // the local signObj, so a later doSetOtcTime or doChangeUnlockPwd call
                            // that overwrites the field changes how this reply is decoded.
                            LOCK2CCMD_SIGNIN.RESULT_LOCK2CCMD_SIGNIN rcas =
                                    (LOCK2CCMD_SIGNIN.RESULT_LOCK2CCMD_SIGNIN) temp_LOCK2CCMD_SIGNIN
                                            .toResult(response);
                            // Only a positive error code counts as a failed login; zero or a
                            // negative code goes on to send the next command.
                            if (rcas.getErrCode() > 0) {
                                LogEx.i(TAG, "登录锁具失败:*******************" + rcas.getErrText());
                                if (arResponseCallback != null) {
                                    arResponseCallback.onResponse(rcas);
                                }
                            } else {
                                LogEx.i(TAG, "登录锁具成功:------------");
                                //登录成功，执行发送设置OTC时间命令
                                LOCK2CCMD_OTC_TIME_SET setOtcTimeObj =
                                        new LOCK2CCMD_OTC_TIME_SET(_phoneobject, objDeviceObject);
                                setOtcTimeObj.setOTCTime(setOtcTime.getAr_otc_time());
                                String setOtcCmd1 =
                                        SXLTools.BytesToHexString(setOtcTimeObj.toCommand());
                                MQTTCMD_GENERAL setOtcGeneral = new MQTTCMD_GENERAL(_phoneobject,
                                        objDeviceObject, setOtcCmd1, accountBo.getAccount_id(),
                                        setOtcTime.getTrans_id());

                                // The command object is stored in a field because the result
                                // callback below decodes the lock's reply with its toResult; this
                                // has to be set before that reply is handled.
                                temp_LOCK2CCMD_OTC_TIME_SET = setOtcTimeObj;

                                RESULT setOtcResult = objDeviceObject
                                        .doRemoteControl(accountBo.getNode_name(), setOtcGeneral);

                                if (setOtcResult.isSuccess()) {
                                    System.out.println("设置OTC时间命令发出");
                                    MqttMgr.getInstance()._devcommand_result_callback =
                                            new MobDevcommandCallBack() {
                                                @Override
                                                public void onResponse(RESULT result) {
                                                    new RESULT();
                                                    LogEx.i(TAG, "设置OTC时间:------------");
                                                    if (result.isSuccess()) {
                                                        byte[] response = SXLTools
                                                                .hexStringToBytes((String) result
                                                                        .getValue());

                                                        LOCK2CCMD_OTC_TIME_SET.RESULT_LOCK2CCMD_OTC_TIME_SET rcas =
                                                                (LOCK2CCMD_OTC_TIME_SET.RESULT_LOCK2CCMD_OTC_TIME_SET) temp_LOCK2CCMD_OTC_TIME_SET
                                                                        .toResult(response);
                                                        doSetOtcTimeResult(setOtcTime,
                                                                objDeviceObject, rcas,
                                                                arResponseCallback);

                                                    } else {
                                                        // A failed transport result is forwarded as it is,
                                                        // with only dev_addr filled in from the device
                                                        // profile.
                                                        result.setDev_addr(objDeviceObject
                                                                .getProfile().getDevID());
                                                        if (arResponseCallback != null) {
                                                            arResponseCallback.onResponse(result);
                                                        }
                                                    }
                                                }
                                            };
                                }
                            }
                        } else {
                            // A failed login transport result is passed on unchanged, apart from
                            // the device ID being set.
                            result.setDev_addr(objDeviceObject.getProfile().getDevID());
                            if (arResponseCallback != null) {
                                arResponseCallback.onResponse(result);
                            }
                        }
                    }
                };
            }
        } else {
            //登录
            objDeviceObject.doSignin(signObj, new DeviceObject.ResponseCallback() {
                @Override
                public void onResponse(RESULT result) {
                    if (result.isSuccess()) {
                        LogEx.i(TAG, "dosetOTCTime: 登录成功" + result.getErrText());
                        try {
                            // Waits 200 ms between a successful BLE sign-in and the next command,
                            // blocking whichever thread delivered the sign-in callback.
                            Thread.sleep(200);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        //登录成功，执行设置OTC时间操作
                        LOCK2CCMD_OTC_TIME_SET setOtcTimeObj =
                                new LOCK2CCMD_OTC_TIME_SET(_phoneobject, objDeviceObject);
                        setOtcTimeObj.setOTCTime(setOtcTime.getAr_otc_time());
                        // On the BLE path the command is run synchronously and its result is
                        // returned directly, with no second callback.
                        LOCK2CCMD_OTC_TIME_SET.RESULT_LOCK2CCMD_OTC_TIME_SET rcas =
                                (LOCK2CCMD_OTC_TIME_SET.RESULT_LOCK2CCMD_OTC_TIME_SET) objDeviceObject
                                        .doSetOtcTime(setOtcTimeObj);
                        doSetOtcTimeResult(setOtcTime, objDeviceObject, rcas, arResponseCallback);
                    } else {
                        LogEx.i(TAG, "doGetOTC: 登录失败" + result.getErrCode());
                        if (arResponseCallback != null) {
                            arResponseCallback.onResponse(result);
                        }
                    }
                }
            });
        }
    }


    /**
     * 离线获取OTC
     */
    public void doGetOtcOffline(SetOtcTimeVo getOtcTime, final ResponseCallback arResponseCallback) {
        // The offline path works only from the roll-code data stored for dev_addr and never
        // contacts the lock; a missing record ends with error 213.
        DeviceRollCodeVo deviceRollCodeVo = DataUtils.getDeviceData(getOtcTime.getDev_addr());
        System.out.println("AOAO--deviceRollCodeVo---:" + deviceRollCodeVo);
        if (deviceRollCodeVo == null) {
            LogEx.i(TAG, getOtcTime.getDev_addr() + "设备不存在");
            final RESULT result = new RESULT();
            result.setErrCode(213);
            result.setDev_addr(getOtcTime.getDev_addr());
            result.setErrText("操作失败：" + getOtcTime.getDev_addr() + "设备不存在");
            arResponseCallback.onResponse(result);
        } else {
            RESULT result = new RESULT();
            result.setDev_addr(deviceRollCodeVo.getDev_addr());
            ReponseOtcVo reponseOtcVo = new ReponseOtcVo();
            // An empty type becomes "0" and is written back into the caller's object.
            if (TextUtils.isEmpty(getOtcTime.getType())) {
                getOtcTime.setType("0");
            }
            // The OTC is computed from the stored OTC keys, original keys and roll code for the
            // requested type.
            RESULT<String> otcForTimeOffline = getOTCForTimeOffline(
                    Integer.parseInt(getOtcTime.getType()), deviceRollCodeVo.getDev_addr(),
                    deviceRollCodeVo.getOtcKey1(), deviceRollCodeVo.getOtcKey2(),
                    deviceRollCodeVo.getOrgKeyA(), deviceRollCodeVo.getOrgKeyB(),
                    deviceRollCodeVo.getRollCode());
            reponseOtcVo.setOtc_code(otcForTimeOffline.getValue());
            result.setValue(reponseOtcVo);
            // The result is always reported as success once the stored data exists, whatever value
            // the calculation returned.
            result.setErrCode(0);
            LogEx.i(TAG, result.getDev_addr() + " doGetOtcOffline: " + reponseOtcVo.getOtc_code());
            if (arResponseCallback != null) {
                arResponseCallback.onResponse(result);
            }
        }
    }



    /**
     * 更改密码
     */
    private LOCK2CCMD_CHANGE_UNLOCK_PWD temp_LOCK2CCMD_CHANGE_UNLOCK_PWD;

    /**
     * Signs in to the lock with the current long password, then sends the change from long_pwd to
     * new_pwd. Error codes are the same as for doSetOtcTime.
     */
    public void doChangeUnlockPwd(ChangeUnlockPwdVo changePwd,
            final ResponseCallback arResponseCallback) {
        String apptype = "Ble";
        if (changePwd.getMethod() == 1) {
            apptype = "Ble";
        } else {
            if (!DeviceTypeUtils.isWifiLock(changePwd.getDev_type())) {
                changePwd.setBroadcast(
                        BusiCloudService.getInstance().getBroadCast(changePwd.getDev_id()));
            }
            apptype = "Wifi";
        }
        final DeviceObject objDeviceObject = getDeviceObject(apptype, changePwd);

        if (objDeviceObject == null) {
            LogEx.i(TAG, changePwd.getDev_addr() + "设备不存在");
            final RESULT result = new RESULT();
            result.setErrCode(213);
            result.setDev_addr(changePwd.getDev_addr());
            result.setErrText("操作失败：" + changePwd.getDev_addr() + "设备不存在");
            arResponseCallback.onResponse(result);
            return;
        }
        //组合登录对象
        LOCK2CCMD_SIGNIN signObj = getSignObj(objDeviceObject, changePwd);
        signObj.setUnlockpwd(changePwd.getLong_pwd());
        temp_LOCK2CCMD_SIGNIN = signObj;

        if (apptype.equals("Wifi")) {//直接发送
            AccountBo accountBo = MqttCache.getAccount(changePwd.getAccount_id());

            System.out.println("------AOAO--accountBo--"
                    + (accountBo == null ? null : accountBo.getAccount_id()));
            if (accountBo == null) {
                arResponseCallback.onResponse(new RESULT(207, "Account为空"));
                return;
            }
            // Wifi locks receive the encrypted old and new passwords as JSON in one MQTT call,
            // with no separate sign-in.
            if (DeviceTypeUtils.isWifiLock(changePwd.getDev_type())) {//Wifi锁发送方式不一样
                JSONObject jsonObject = new JSONObject();
                // Both passwords are AES-encrypted using the account's tmp_commkey_random,
                // hex-decoded, as the key. String.getBytes uses the platform default charset.
                jsonObject.put("oldPwd", PubTools.AESEncrypt(changePwd.getLong_pwd().getBytes(),
                        SXLTools.hexStringToBytes(accountBo.getTmp_commkey_random())));
                jsonObject.put("newPwd", PubTools.AESEncrypt(changePwd.getNew_pwd().getBytes(),
                        SXLTools.hexStringToBytes(accountBo.getTmp_commkey_random())));
                changePwd.setParam_data(jsonObject);
                doMqttWifiLock(objDeviceObject, changePwd,
                        MQTTACTION.FUNCTION_MOB_WIFI_CHANGE_PWD, accountBo.getNode_name(),
                        arResponseCallback);
                return;
            }
            String signinCmd = SXLTools.BytesToHexString(signObj.toCommand());
            LogEx.i(TAG, "登录报文：" + signinCmd);
            MQTTCMD_GENERAL cmdGeneral =
                    new MQTTCMD_GENERAL(_phoneobject, objDeviceObject, signinCmd,
                            accountBo.getAccount_id(), changePwd.getTrans_id());
            //发送登录
            RESULT signinResult =
                    objDeviceObject.doRemoteControl(accountBo.getNode_name(), cmdGeneral);
            if (signinResult.isSuccess()) {
                // The login reply is decoded with the temp_LOCK2CCMD_SIGNIN field, which
                // doSetOtcTime also writes.
                MqttMgr.getInstance()._login_device_callback = new MobDevcommandCallBack() {
                    @Override
                    public void onResponse(RESULT result1) {
                        if (result1.isSuccess()) {
                            byte[] response =
                                    SXLTools.hexStringToBytes((String) result1.getValue());
                            LOCK2CCMD_SIGNIN.RESULT_LOCK2CCMD_SIGNIN rcas =
                                    (LOCK2CCMD_SIGNIN.RESULT_LOCK2CCMD_SIGNIN) temp_LOCK2CCMD_SIGNIN
                                            .toResult(response);
                            // A positive code means login failed; zero or a negative code goes on
                            // to send the password change.
                            if (rcas.getErrCode() > 0) {
                                LogEx.i(TAG, "登录锁具失败:*******************" + rcas.getErrText());
                                if (arResponseCallback != null) {
                                    arResponseCallback.onResponse(rcas);
                                }
                            } else {
                                LogEx.i(TAG, "登录锁具成功:------------");
                                //登录成功，执行发送修改密码命令
                                LOCK2CCMD_CHANGE_UNLOCK_PWD changeUnlockPwd =
                                        new LOCK2CCMD_CHANGE_UNLOCK_PWD(_phoneobject,
                                                objDeviceObject);
                                // The same long_pwd used for sign-in is sent as the old password.
                                changeUnlockPwd.setOldPwd(String.valueOf(changePwd.getLong_pwd()));
                                changeUnlockPwd.setNewPwd(String.valueOf(changePwd.getNew_pwd()));
                                String unlockPwdCmd =
                                        SXLTools.BytesToHexString(changeUnlockPwd.toCommand());
                                MQTTCMD_GENERAL unlockPwdGeneral = new MQTTCMD_GENERAL(
                                        _phoneobject, objDeviceObject, unlockPwdCmd,
                                        accountBo.getAccount_id(), changePwd.getTrans_id());
                                // The field keeps the change-password command so the result
                                // callback can decode the lock's reply with it.
                                temp_LOCK2CCMD_CHANGE_UNLOCK_PWD = changeUnlockPwd;
                                RESULT changePwdSendResult = objDeviceObject
                                        .doRemoteControl(accountBo.getNode_name(),
                                                unlockPwdGeneral);

                                if (changePwdSendResult.isSuccess()) {
                                    System.out.println("更改密码命令发出");
                                    MqttMgr.getInstance()._devcommand_result_callback =
                                            new MobDevcommandCallBack() {
                                                @Override
                                                public void onResponse(RESULT result2) {
                                                    LogEx.i(TAG, "更改密码:------------");
                                                    if (result2.isSuccess()) {
                                                        byte[] response = SXLTools
                                                                .hexStringToBytes((String) result2
                                                                        .getValue());
                                                        LOCK2CCMD_CHANGE_UNLOCK_PWD.RESULT_LOCK2CCMD_CHANGE_UNLOCK_PWD changeResult =
                                                                (LOCK2CCMD_CHANGE_UNLOCK_PWD.RESULT_LOCK2CCMD_CHANGE_UNLOCK_PWD) temp_LOCK2CCMD_CHANGE_UNLOCK_PWD
                                                                        .toResult(response);
                                                        //获取修改密码结果
                                                        doChangeUnlockPwdResult(objDeviceObject,
                                                                changeResult, arResponseCallback);
                                                    } else {
                                                        result2.setDev_addr(objDeviceObject
                                                                .getProfile().getDevID());
                                                        if (arResponseCallback != null) {
                                                            arResponseCallback.onResponse(result2);
                                                        }
                                                    }
                                                }
                                            };
                                }
                            }
                        } else {
                            result1.setDev_addr(objDeviceObject.getProfile().getDevID());
                            if (arResponseCallback != null) {
                                arResponseCallback.onResponse(result1);
                            }
                        }
                    }
                };
            }
        } else {
            //登录
            objDeviceObject.doSignin(signObj, new DeviceObject.ResponseCallback() {
                @Override
                public void onResponse(RESULT result) {
                    if (result.isSuccess()) {
                        LogEx.i(TAG, "doChangeUnlockPwd: 登录成功" + result.getErrText());
                        try {
                            // Pauses 200 ms after the BLE sign-in before sending the
                            // password-change command.
                            Thread.sleep(200);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        //登录成功，执行设置修改密码命令
                        LOCK2CCMD_CHANGE_UNLOCK_PWD changeUnlockPwd =
                                new LOCK2CCMD_CHANGE_UNLOCK_PWD(_phoneobject, objDeviceObject);
                        changeUnlockPwd.setOldPwd(String.valueOf(changePwd.getLong_pwd()));
                        changeUnlockPwd.setNewPwd(String.valueOf(changePwd.getNew_pwd()));
                        LOCK2CCMD_CHANGE_UNLOCK_PWD.RESULT_LOCK2CCMD_CHANGE_UNLOCK_PWD changeResult =
                                (LOCK2CCMD_CHANGE_UNLOCK_PWD.RESULT_LOCK2CCMD_CHANGE_UNLOCK_PWD) objDeviceObject
                                        .doChangeUnLockPwd(changeUnlockPwd);
                        //获取修改密码结果
                        doChangeUnlockPwdResult(objDeviceObject, changeResult, arResponseCallback);
                    } else {
                        LogEx.i(TAG, "doChangeUnlockPwd: 登录失败" + result.getErrCode());
                        if (arResponseCallback != null) {
                            arResponseCallback.onResponse(result);
                        }
                    }
                }
            });
        }
    }

    /**
     * Maps the lock's reply to the password-change command: code 0 gives a success RESULT with no
     * value, and any other code keeps the lock's code and prefixes its error text.
     */
    private void doChangeUnlockPwdResult(DeviceObject objDeviceObject,
            LOCK2CCMD_CHANGE_UNLOCK_PWD.RESULT_LOCK2CCMD_CHANGE_UNLOCK_PWD changeResult,
            ResponseCallback arResponseCallback) {
        RESULT result = new RESULT();
        result.setDev_addr(objDeviceObject.getProfile().getDevID());

        if (changeResult.getErrCode() == 0) {
            result.setErrCode(0);
        } else {
            LogEx.i(TAG, "修改开锁密码失败:*******************" + changeResult.getErrText());
            result.setErrText("修改开锁密码失败" + changeResult.getErrText());
            result.setErrCode(changeResult.getErrCode());
        }
        if (arResponseCallback != null) {
            arResponseCallback.onResponse(result);
        }
    }
}
