package com.eh.device.sdk;
import com.alibaba.fastjson.JSONObject;
import com.eh.device.sdk.callback.MobDevcommandCallBack;
import com.eh.device.sdk.devfw.DeviceObject;
import com.eh.device.sdk.devfw.actions.lock2c.LOCK2CCMD_SIGNIN;
import com.eh.device.sdk.devfw.actions.lock2c.LOCK2CCMD_USER_ADD;
import com.eh.device.sdk.devfw.actions.lock2c.LOCK2CCMD_USER_UPDATE_TIME_WITH_DATE;
import com.eh.device.sdk.devfw.model.vo.LockComVO;
import com.eh.device.sdk.devfw.model.vo.ResponseAddUserNotLoginVO;
import com.eh.device.sdk.devfw.model.vo.UserVo;
import com.eh.device.sdk.devfw.phone.PhoneObject;
import com.eh.device.sdk.devfw.results.RESULT;
import com.eh.device.sdk.devfw.util.DeviceTypeUtils;
import com.eh.device.sdk.devfw.util.LogEx;
import com.eh.device.sdk.devfw.util.SXLTools;
import com.eh.device.sdk.mqtt.MqttCache;
import com.eh.device.sdk.mqtt.MqttMgr;
import com.eh.device.sdk.mqtt.actions.MQTTACTION;
import com.eh.device.sdk.mqtt.actions.MQTTCMD_GENERAL;
import com.eh.device.sdk.mqtt.bo.AccountBo;
import com.eh.device.sdk.service.BusiCloudService;

/**
 * Runs lock user operations such as add user and change validity over Bluetooth sign-in or over
 * MQTT through a cloud account node. The temp_ fields carry the last command sent so asynchronous
 * reply handlers can parse the lock's answer. One instance therefore tracks one flow of each kind
 * at a time.
 */
public class SdkServiceMgr {
    private static String TAG = SdkServiceMgr.class.getSimpleName();
    private LOCK2CCMD_USER_ADD temp_LOCK2CCMD_USER_ADD;
    private LOCK2CCMD_SIGNIN temp_LOCK2CCMD_SIGNIN;
    private LOCK2CCMD_USER_UPDATE_TIME_WITH_DATE temp_LOCK2CCMD_USER_UPDATE_TIME_WITH_DATE;

    private PhoneObject _phoneobject;


    /**
     * Receives the outcome of an operation. The result builders in this class use error code 0 for
     * success.
     */
    public interface ResponseCallback {
        void onResponse(RESULT arResult);
    }

    public void doAddUserLogin(final UserVo pobjUserVo, final ResponseCallback arResponseCallback) {
        String tempDevType = "Ble";
        // accountBo is read only on the Wifi branch below.
        final AccountBo accountBo = MqttCache.getAccount(pobjUserVo.getAccount_id());
        // A missing or zero net_dev_id selects Bluetooth. Any other value selects the MQTT path,
        // and the broadcast value is fetched from the cloud service before the device object is
        // built from pobjUserVo.
        if (pobjUserVo.getNet_dev_id() == null || pobjUserVo.getNet_dev_id() == 0) {
            tempDevType = "Ble";
        } else {
            tempDevType = "Wifi";
            String broadcast = BusiCloudService.getInstance().getBroadCast(pobjUserVo.getDev_id());
            pobjUserVo.setBroadcast(broadcast);
        }
        final DeviceObject objDeviceObject = this.getDeviceObject(tempDevType, pobjUserVo);
        // The early failure paths call arResponseCallback without a null check, so callers must
        // pass a non-null callback. Code 213 means no device object could be built.
        if (objDeviceObject == null) {
            LogEx.i(TAG, pobjUserVo.getDev_addr() + "设备不存在");
            RESULT arResult = new RESULT(213, "操作失败：" + pobjUserVo.getDev_addr() + "设备不存在");
            arResponseCallback.onResponse(arResult);
            return;
        }
        LOCK2CCMD_SIGNIN lock2CCMDSignin = this.getSignObj(objDeviceObject, pobjUserVo);
        //设置longPwd
        lock2CCMDSignin.setUnlockpwd(pobjUserVo.getLong_pwd());
        // The reply handler reads this field rather than the local variable, so a later call on
        // this instance that reaches this point replaces the sign-in command the reply gets parsed
        // with.
        temp_LOCK2CCMD_SIGNIN = lock2CCMDSignin;
        if (tempDevType.equals("Wifi")) {
            byte[] bytes = lock2CCMDSignin.toCommand();
            String cmd = SXLTools.BytesToHexString(bytes);
            LogEx.i(TAG, "登录报文：" + cmd);
            MQTTCMD_GENERAL command = new MQTTCMD_GENERAL(this._phoneobject, objDeviceObject, cmd, accountBo.getAccount_id(), pobjUserVo.getTrans_id());
            if (objDeviceObject.doRemoteControl(accountBo.getNode_name(), command).isSuccess()) {
                // The handler lives in one field of the MqttMgr singleton and is set only after
                // the sign-in has been sent. A later flow that registers its own handler replaces
                // this one.
                MqttMgr.getInstance()._login_device_callback = new MobDevcommandCallBack() {

                    @Override
                    public void onResponse(RESULT result) {
                        //取到登录锁具回应的数据,然后发送添加用户
                        byte[] bytes1 = SXLTools.hexStringToBytes((String) result.getValue());
                        LOCK2CCMD_SIGNIN.RESULT_LOCK2CCMD_SIGNIN result_lock2CCMD_signin = (LOCK2CCMD_SIGNIN.RESULT_LOCK2CCMD_SIGNIN) temp_LOCK2CCMD_SIGNIN.toResult(bytes1);
                        // Only a positive error code counts as a failed sign-in. Zero or a
                        // negative code goes on to send the add-user command.
                        if (result_lock2CCMD_signin.getErrCode() > 0) {//没有登录成功
                            LogEx.i(TAG, "登录锁具失败:*******************" + result_lock2CCMD_signin.getErrText());
                        } else {
                            LogEx.i(TAG, "登录锁具成功:------------");
                            LOCK2CCMD_USER_ADD command = new LOCK2CCMD_USER_ADD(_phoneobject, objDeviceObject);
                            command.setUser(pobjUserVo);
                            String hexCmd = SXLTools.BytesToHexString(command.toCommand());

                            // The account is looked up again from MqttCache when the reply
                            // arrives, not taken from the outer lookup.
                            AccountBo accountBo = MqttCache.getAccount(pobjUserVo.getAccount_id());
                            MQTTCMD_GENERAL cmd = new MQTTCMD_GENERAL(_phoneobject, objDeviceObject, hexCmd, accountBo.getAccount_id(), pobjUserVo.getTrans_id());
                            // This must be stored before the command is sent, because the result
                            // handler parses the reply through this field.
                            temp_LOCK2CCMD_USER_ADD = command;
                            if (objDeviceObject.doRemoteControl(accountBo.getNode_name(), cmd).isSuccess()) {
                                System.out.println("添加用户命令发出");
                                // This replaces the shared device-command result handler. The
                                // final outcome reaches arResponseCallback only through this
                                // handler or through doAddUserLoginResult.
                                MqttMgr.getInstance()._devcommand_result_callback = new MobDevcommandCallBack() {
                                    @Override
                                    public void onResponse(RESULT result) {
                                        LogEx.i(TAG, "网络方式添加锁具用户数据:------------");
                                        if (result.isSuccess()) {
                                            byte[] bytes = SXLTools.hexStringToBytes((String) result.getValue());
                                            LOCK2CCMD_USER_ADD.RESULT_LOCK2CCMD_USER_ADD commandResult = (LOCK2CCMD_USER_ADD.RESULT_LOCK2CCMD_USER_ADD) temp_LOCK2CCMD_USER_ADD.toResult(bytes);
                                            doAddUserLoginResult(objDeviceObject, commandResult, arResponseCallback);
                                        } else {
                                            result.setDev_addr(objDeviceObject.getProfile().getDevID());
                                            if (arResponseCallback != null) {
                                                arResponseCallback.onResponse(result);
                                            }
                                        }
                                    }
                                };
                            }
                        }
                    }
                };
            }
        } else {
            objDeviceObject.doSignin(lock2CCMDSignin, new DeviceObject.ResponseCallback() {
                @Override
                public void onResponse(RESULT arResult) {
                    if (arResult.isSuccess()) {
                        LogEx.i(TAG, "doAddUser: 登录成功" + arResult.getErrText());
                        try {
                            // This pauses for one second between sign-in and the add-user command,
                            // on the thread that delivered the sign-in result. An interrupt only
                            // cuts the pause short, and the add still goes out.
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        LOCK2CCMD_USER_ADD objLOCK2CCMD_user_add = new LOCK2CCMD_USER_ADD(_phoneobject, objDeviceObject);
                        objLOCK2CCMD_user_add.setUser(pobjUserVo);

                        // On this path the add runs in-line and returns its result directly. No
                        // further handler is needed.
                        LOCK2CCMD_USER_ADD.RESULT_LOCK2CCMD_USER_ADD objLOCK2CCMD_user_addResult = (LOCK2CCMD_USER_ADD.RESULT_LOCK2CCMD_USER_ADD) objDeviceObject.doUserAdd(objLOCK2CCMD_user_add);
                        LogEx.i(TAG, pobjUserVo.getDev_id() + " doAddUser: " + objLOCK2CCMD_user_addResult.getErrCode());
                        doAddUserLoginResult(objDeviceObject, objLOCK2CCMD_user_addResult, arResponseCallback);
                    } else {
                        LogEx.i(TAG, "doAddUser: 失败" + arResult.getErrCode());
                        if (arResponseCallback != null) {
                            arResponseCallback.onResponse(arResult);
                        }
                    }
                }
            });
        }

    }

    /**
     * Turns a lock add-user result into the caller's RESULT. Error code 0 is success, and the new
     * user id is returned in a ResponseAddUserNotLoginVO. Any other code is copied as-is and the
     * lock's error text is appended to the message.
     */
    private void doAddUserLoginResult(DeviceObject objDeviceObject, LOCK2CCMD_USER_ADD.RESULT_LOCK2CCMD_USER_ADD objLOCK2CCMD_user_addResult, ResponseCallback arResponseCallback) {
        RESULT arResult = new RESULT();
        arResult.setDev_addr(objDeviceObject.getProfile().getDevID());
        if (objLOCK2CCMD_user_addResult.getErrCode() == 0) {
            arResult.setErrCode(0);
            arResult.setDev_addr(objDeviceObject.getProfile().getDevID());
            ResponseAddUserNotLoginVO responseVo = new ResponseAddUserNotLoginVO();
            responseVo.setUser_id(objLOCK2CCMD_user_addResult.getUserId());
            arResult.setValue(responseVo);
            LogEx.i(TAG, "绑定登录添加锁具用户成功:*******************");
        } else {
            LogEx.i(TAG, "绑定登录添加锁具用户失败:*******************" + objLOCK2CCMD_user_addResult.getErrText());
            arResult.setErrText("添加锁具用户失败" + objLOCK2CCMD_user_addResult.getErrText());
            arResult.setErrCode(objLOCK2CCMD_user_addResult.getErrCode());
        }
        if (arResponseCallback != null) {
            arResponseCallback.onResponse(arResult);
        }
    }

    public void doChangeUserTime(final UserVo pobjUserVo, final ResponseCallback arResponseCallback) {
        String tempDevType = "Ble";
        // method 1 selects Bluetooth and every other value selects Wifi. The cloud broadcast is
        // fetched only for devices that DeviceTypeUtils does not class as WiFi locks.
        if (pobjUserVo.getMethod() == 1) {
            tempDevType = "Ble";
        } else {
            tempDevType = "Wifi";
            if (!DeviceTypeUtils.isWifiLock(pobjUserVo.getDev_type())) {
                String broadcast = BusiCloudService.getInstance().getBroadCast(pobjUserVo.getDev_id());
                pobjUserVo.setBroadcast(broadcast);
            }
        }
        final DeviceObject objDeviceObject = this.getDeviceObject(tempDevType, pobjUserVo);
        if (objDeviceObject == null) {
            LogEx.i(TAG, pobjUserVo.getDev_addr() + "设备不存在");
            RESULT arResult = new RESULT(213, "操作失败：" + pobjUserVo.getDev_addr() + "设备不存在");
            arResponseCallback.onResponse(arResult);
            return;
        }
        LOCK2CCMD_SIGNIN lock2CCMDSignin = this.getSignObj(objDeviceObject, pobjUserVo);
        //设置longPwd
        lock2CCMDSignin.setUnlockpwd(pobjUserVo.getLong_pwd());
        temp_LOCK2CCMD_SIGNIN = lock2CCMDSignin;
        if (tempDevType.equals("Wifi")) {
            final AccountBo accountBo = MqttCache.getAccount(pobjUserVo.getAccount_id());
            System.out.println("------AOAO--accountBo--" + JSONObject.toJSONString(accountBo));
            // Code 207 is returned when no cached account exists for account_id. Nothing is sent
            // in that case.
            if (accountBo == null) {
                arResponseCallback.onResponse(new RESULT(207, "Account为空"));
                return;
            }


            //WiFi智能锁直接走WiFi
            if (DeviceTypeUtils.isWifiLock(pobjUserVo.getDev_type())) {
                JSONObject jo = new JSONObject();
                // userId is sent as an Integer, while startTime and endTime are passed through
                // unchanged.
                jo.put("userId", Integer.valueOf(pobjUserVo.getUser_id()));
                jo.put("startTime", pobjUserVo.getStart_time());
                jo.put("endTime", pobjUserVo.getEnd_time());
                pobjUserVo.setParam_data(jo);
                doMqttWifiLock(objDeviceObject, pobjUserVo, MQTTACTION.MOB_WIFI_CHANGE_USER_TIME, accountBo.getNode_name(), arResponseCallback);
                return;
            }

            byte[] bytes = lock2CCMDSignin.toCommand();
            String cmd = SXLTools.BytesToHexString(bytes);
            LogEx.i(TAG, "登录报文：" + cmd);
            MQTTCMD_GENERAL command = new MQTTCMD_GENERAL(this._phoneobject, objDeviceObject, cmd, accountBo.getAccount_id(), pobjUserVo.getTrans_id());
            if (objDeviceObject.doRemoteControl(accountBo.getNode_name(), command).isSuccess()) {
                MqttMgr.getInstance()._login_device_callback = new MobDevcommandCallBack() {

                    @Override
                    public void onResponse(RESULT result) {
                        //取到登录锁具回应的数据,然后发送更新用户有效期
                        byte[] bytes1 = SXLTools.hexStringToBytes((String) result.getValue());
                        LOCK2CCMD_SIGNIN.RESULT_LOCK2CCMD_SIGNIN result_lock2CCMD_signin = (LOCK2CCMD_SIGNIN.RESULT_LOCK2CCMD_SIGNIN) temp_LOCK2CCMD_SIGNIN.toResult(bytes1);
                        // This is the same rule as the add-user flow: only a positive code is a
                        // failed sign-in.
                        if (result_lock2CCMD_signin.getErrCode() > 0) {//没有登录成功
                            LogEx.i(TAG, "登录锁具失败:*******************" + result_lock2CCMD_signin.getErrText());
                        } else {
                            LogEx.i(TAG, "登录锁具成功:------------");
                            LOCK2CCMD_USER_UPDATE_TIME_WITH_DATE user_update_time_with_date = new LOCK2CCMD_USER_UPDATE_TIME_WITH_DATE(_phoneobject, objDeviceObject);
                            user_update_time_with_date.setUser(pobjUserVo);
                            String hexCmd = SXLTools.BytesToHexString(user_update_time_with_date.toCommand());

                            AccountBo accountBo = MqttCache.getAccount(pobjUserVo.getAccount_id());
                            MQTTCMD_GENERAL cmd = new MQTTCMD_GENERAL(_phoneobject, objDeviceObject, hexCmd, accountBo.getAccount_id(), pobjUserVo.getTrans_id());
                            // This is stored before sending, because the result handler parses the
                            // reply through this field.
                            temp_LOCK2CCMD_USER_UPDATE_TIME_WITH_DATE = user_update_time_with_date;
                            if (objDeviceObject.doRemoteControl(accountBo.getNode_name(), cmd).isSuccess()) {
                                System.out.println("添加用户命令发出");
                                MqttMgr.getInstance()._devcommand_result_callback = new MobDevcommandCallBack() {
                                    @Override
                                    public void onResponse(RESULT result) {
                                        LogEx.i(TAG, "网络方式添加锁具用户数据:------------");
                                        if (result.isSuccess()) {
                                            byte[] bytes = SXLTools.hexStringToBytes((String) result.getValue());
                                            LOCK2CCMD_USER_UPDATE_TIME_WITH_DATE.RESULT_LOCK2CCMD_USER_UPDATE_TIME_WITH_DATE update_time_with_dateResult = (LOCK2CCMD_USER_UPDATE_TIME_WITH_DATE.RESULT_LOCK2CCMD_USER_UPDATE_TIME_WITH_DATE) temp_LOCK2CCMD_USER_UPDATE_TIME_WITH_DATE.toResult(bytes);
                                            doChangeUserTimeResult(objDeviceObject, update_time_with_dateResult, arResponseCallback);
                                        } else {
                                            result.setDev_addr(objDeviceObject.getProfile().getDevID());
                                            if (arResponseCallback != null) {
                                                arResponseCallback.onResponse(result);
                                            }
                                        }
                                    }
                                };
                            }
                        }
                    }
                };
            }
        } else {
            objDeviceObject.doSignin(lock2CCMDSignin, new DeviceObject.ResponseCallback() {
                @Override
                public void onResponse(RESULT arResult) {
                    if (arResult.isSuccess()) {
                        LogEx.i(TAG, "doChangeUserTime: 登录成功" + arResult.getErrText());
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        LOCK2CCMD_USER_UPDATE_TIME_WITH_DATE objLOCK2CCMD_user_update_time = new LOCK2CCMD_USER_UPDATE_TIME_WITH_DATE(_phoneobject, objDeviceObject);
                        objLOCK2CCMD_user_update_time.setUser(pobjUserVo);

                        LOCK2CCMD_USER_UPDATE_TIME_WITH_DATE.RESULT_LOCK2CCMD_USER_UPDATE_TIME_WITH_DATE objLOCK2CCMD_user_update_timeResult = (LOCK2CCMD_USER_UPDATE_TIME_WITH_DATE.RESULT_LOCK2CCMD_USER_UPDATE_TIME_WITH_DATE) objDeviceObject.doUpdateUserTime(objLOCK2CCMD_user_update_time);
                        LogEx.i(TAG, pobjUserVo.getDev_id() + " doAddUser: " + objLOCK2CCMD_user_update_timeResult.getErrCode());
                        doChangeUserTimeResult(objDeviceObject, objLOCK2CCMD_user_update_timeResult, arResponseCallback);
                    } else {
                        LogEx.i(TAG, "doChangeUserTime: 失败" + arResult.getErrCode());
                        if (arResponseCallback != null) {
                            arResponseCallback.onResponse(arResult);
                        }
                    }
                }
            });
        }

    }

    /**
     * Error code 0 maps to success. Otherwise the lock's code is copied and its text appended to
     * the message. Dev_addr is set from the device profile in both cases.
     */
    private void doChangeUserTimeResult(DeviceObject objDeviceObject, LOCK2CCMD_USER_UPDATE_TIME_WITH_DATE.RESULT_LOCK2CCMD_USER_UPDATE_TIME_WITH_DATE objChangeUserTimeResult, ResponseCallback arResponseCallback) {
        RESULT arResult = new RESULT();
        arResult.setDev_addr(objDeviceObject.getProfile().getDevID());
        if (objChangeUserTimeResult.getErrCode() == 0) {
            arResult.setErrCode(0);
            arResult.setDev_addr(objDeviceObject.getProfile().getDevID());
            LogEx.i(TAG, "更新用户有效期成功:*******************");
        } else {
            LogEx.i(TAG, "更新用户有效期失败:*******************" + objChangeUserTimeResult.getErrText());
            arResult.setErrText("更新用户有效期成功失败" + objChangeUserTimeResult.getErrText());
            arResult.setErrCode(objChangeUserTimeResult.getErrCode());
        }
        if (arResponseCallback != null) {
            arResponseCallback.onResponse(arResult);
        }
    }

    public void doGiveAlarm(final LockComVO pobjVo, final ResponseCallback arResponseCallback) {

        // The device object is always built for the Wifi type here, whatever the lock actually is.
        final String tempDevType = "Wifi";

        final DeviceObject objDeviceObject = this.getDeviceObject(tempDevType, pobjVo);
        if (objDeviceObject == null) {
            LogEx.i(TAG, pobjVo.getDev_addr() + "设备不存在");
            RESULT arResult = new RESULT();
            arResult.setErrCode(213);
            arResult.setDev_addr(pobjVo.getDev_addr());
            arResult.setErrText("操作失败：" + pobjVo.getDev_addr() + "设备不存在");
            arResponseCallback.onResponse(arResult);
            return;
        }
        final AccountBo accountBo = MqttCache.getAccount(pobjVo.getAccount_id());
        System.out.println("------AOAO--accountBo--" + com.alibaba.fastjson.JSONObject.toJSONString(accountBo));
        if (accountBo == null) {
            arResponseCallback.onResponse(new RESULT(207, "Account为空"));
            return;
        }

        //WiFi智能锁直接走WiFi
        if (DeviceTypeUtils.isWifiLock(pobjVo.getDev_type())) {
            pobjVo.setParam_data(new com.alibaba.fastjson.JSONObject());
            doMqttWifiLock(objDeviceObject, pobjVo, MQTTACTION.FUNCTION_MOB_WIFI_GIVE_ALARM, accountBo.getNode_name(), arResponseCallback);
            return;
        }
    }

    public void doTurnOffAlarm(final LockComVO pobjVo, final ResponseCallback arResponseCallback) {
        final String tempDevType = "Wifi";

        final DeviceObject objDeviceObject = this.getDeviceObject(tempDevType, pobjVo);
        if (objDeviceObject == null) {
            LogEx.i(TAG, pobjVo.getDev_addr() + "设备不存在");
            RESULT arResult = new RESULT();
            arResult.setErrCode(213);
            arResult.setDev_addr(pobjVo.getDev_addr());
            arResult.setErrText("操作失败：" + pobjVo.getDev_addr() + "设备不存在");
            arResponseCallback.onResponse(arResult);
            return;
        }
        final AccountBo accountBo = MqttCache.getAccount(pobjVo.getAccount_id());
        System.out.println("------AOAO--accountBo--" + com.alibaba.fastjson.JSONObject.toJSONString(accountBo));
        if (accountBo == null) {
            arResponseCallback.onResponse(new RESULT(207, "Account为空"));
            return;
        }

        //WiFi智能锁直接走WiFi
        if (DeviceTypeUtils.isWifiLock(pobjVo.getDev_type())) {
            pobjVo.setParam_data(new com.alibaba.fastjson.JSONObject());
            doMqttWifiLock(objDeviceObject, pobjVo, MQTTACTION.FUNCTION_MOB_WIFI_TURNOFF_ALARM, accountBo.getNode_name(), arResponseCallback);
            return;
        }

    }

    public void doAddFaceNotice(final UserVo pobjVo, final ResponseCallback arResponseCallback) {
        final String tempDevType = "Wifi";

        final DeviceObject objDeviceObject = this.getDeviceObject(tempDevType, pobjVo);
        if (objDeviceObject == null) {
            LogEx.i(TAG, pobjVo.getDev_addr() + "设备不存在");
            RESULT arResult = new RESULT();
            arResult.setErrCode(213);
            arResult.setDev_addr(pobjVo.getDev_addr());
            arResult.setErrText("操作失败：" + pobjVo.getDev_addr() + "设备不存在");
            arResponseCallback.onResponse(arResult);
            return;
        }
        final AccountBo accountBo = MqttCache.getAccount(pobjVo.getAccount_id());
        System.out.println("------AOAO--accountBo--" + com.alibaba.fastjson.JSONObject.toJSONString(accountBo));
        if (accountBo == null) {
            arResponseCallback.onResponse(new RESULT(207, "Account为空"));
            return;
        }

        //WiFi智能锁直接走WiFi
        if (DeviceTypeUtils.isWifiLock(pobjVo.getDev_type())) {
            com.alibaba.fastjson.JSONObject jo = new com.alibaba.fastjson.JSONObject();
            // Only userId is sent, as an Integer, for the face notice action.
            jo.put("userId", Integer.valueOf(pobjVo.getUser_id()));
            pobjVo.setParam_data(jo);
            doMqttWifiLock(objDeviceObject, pobjVo, MQTTACTION.FUNCTION_MOB_WIFI_ADD_USER_FACE_NOTICE, accountBo.getNode_name(), arResponseCallback);
            return;
        }

    }
}
