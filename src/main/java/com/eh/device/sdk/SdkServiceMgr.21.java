package com.eh.device.sdk;

import com.alibaba.fastjson.JSONObject;
import com.eh.device.sdk.callback.MobDevcommandCallBack;
import com.eh.device.sdk.devfw.DeviceObject;
import com.eh.device.sdk.devfw.actions.lock2c.LOCK2CCMD_SET_OTCS;
import com.eh.device.sdk.devfw.actions.lock2c.LOCK2CCMD_SIGNIN;
import com.eh.device.sdk.devfw.actions.lock2c.LOCK2CCMD_USER_DIS_ENABLE;
import com.eh.device.sdk.devfw.model.vo.SetOTCsVo;
import com.eh.device.sdk.devfw.model.vo.UserVo;
import com.eh.device.sdk.devfw.phone.PhoneObject;
import com.eh.device.sdk.devfw.results.RESULT;
import com.eh.device.sdk.devfw.util.DeviceTypeUtils;
import com.eh.device.sdk.devfw.util.LogEx;
import com.eh.device.sdk.devfw.util.SXLTools;
import com.eh.device.sdk.device.d8.actions.D8CMD_USER_ENABLE;
import com.eh.device.sdk.mqtt.MqttCache;
import com.eh.device.sdk.mqtt.MqttMgr;
import com.eh.device.sdk.mqtt.actions.MQTTACTION;
import com.eh.device.sdk.mqtt.actions.MQTTCMD_GENERAL;
import com.eh.device.sdk.mqtt.bo.AccountBo;
import com.eh.device.sdk.service.BusiCloudService;

/**
 * This class sends OTC codes and user enable or disable commands to a lock. It uses Ble when
 * method is 1 and MQTT otherwise, and reports outcomes through ResponseCallback.
 */
public class SdkServiceMgr {
    private static String TAG = "SdkServiceMgr";
    private        PhoneObject                 _phoneobject;
    /**
     * These fields hold the most recently sent command of each kind, so the MQTT reply callbacks
     * can decode the device's reply with the same command object. Each new call overwrites them.
     */
    private LOCK2CCMD_SIGNIN    temp_LOCK2CCMD_SIGNIN;
    private LOCK2CCMD_SET_OTCS temp_LOCK2CCMD_SET_OTCS;
    private LOCK2CCMD_USER_DIS_ENABLE temp_LOCK2CCMD_USER_DIS_ENABLE;

    /**
     * The callback receives either an early error (213 or 207), a transport failure, or the final
     * result mapped from the device reply. An error code of 0 means success.
     */
    public interface ResponseCallback {
        void onResponse(RESULT result);
    }

    /**
     * 登录锁具后下发OTC
     */
    public void doSetOTcs(final SetOTCsVo setOTCsVo, final ResponseCallback arResponseCallback) {
        final DeviceObject objDeviceObject;
        String connect_way;
        // Only method 1 selects Ble. Every other value, including 0, is handled as Wifi.
        if (setOTCsVo.getMethod() == 1) {
            connect_way = "Ble";
        } else {
            connect_way = "Wifi";
            //如果当前传递的不是wifi锁，获取缓存中对应的广播值
            if (!DeviceTypeUtils.isWifiLock(setOTCsVo.getDev_type())) {
                String broadCast = BusiCloudService.getInstance().getBroadCast(setOTCsVo.getDev_id());
                setOTCsVo.setBroadcast(broadCast);
            }
        }

        objDeviceObject = getDeviceObject(connect_way, setOTCsVo);
        // Error 213 means the device was not found. arResponseCallback is called here without a
        // null check, so callers must pass a non-null callback.
        if (objDeviceObject == null) {
            LogEx.i(TAG, setOTCsVo.getDev_addr() + "设备不存在");
            RESULT result = new RESULT();
            result.setErrCode(213);
            result.setDev_addr(setOTCsVo.getDev_addr());
            result.setErrText("操作失败：" + setOTCsVo.getDev_addr() + "设备不存在");
            arResponseCallback.onResponse(result);
            return;
        }

        final LOCK2CCMD_SIGNIN temp = getSignObj(objDeviceObject, setOTCsVo);
        // The sign-in command carries the request's long password as its unlock password.
        temp.setUnlockpwd(setOTCsVo.getLong_pwd());
        // The sign-in command is kept here so that _login_device_callback can parse the lock's
        // reply with it.
        temp_LOCK2CCMD_SIGNIN = temp;

        if (connect_way.equals("Wifi")) {
            final AccountBo accountBo = MqttCache.getAccount(setOTCsVo.getAccount_id());
            System.out.println("------AOAO--accountBo--" + JSONObject.toJSONString(accountBo));
            // Error 207 is returned when MqttCache has no account for the given account id.
            if (accountBo == null) {
                RESULT result = new RESULT(207, "Account为空");
                arResponseCallback.onResponse(result);
                return;
            }
            String login_str = SXLTools.BytesToHexString(temp.toCommand());
            LogEx.i(TAG, "登录报文长度：" + login_str.length());
            MQTTCMD_GENERAL action = new MQTTCMD_GENERAL(_phoneobject, objDeviceObject, login_str, accountBo.getAccount_id(), setOTCsVo.getTrans_id());
            // The reply handler is registered only when doRemoteControl reports success. If the
            // dispatch fails, this path returns without calling arResponseCallback.
            RESULT result = objDeviceObject.doRemoteControl(accountBo.getNode_name(), action);
            if (result.isSuccess()) {
                // MqttMgr holds one sign-in handler at a time, so assigning it here replaces any
                // handler registered by an earlier call.
                MqttMgr.getInstance()._login_device_callback = new MobDevcommandCallBack() {
                    @Override
                    public void onResponse(RESULT ar) {
                        if (!ar.isSuccess()) {
                            ar.setDev_addr(objDeviceObject.getProfile().getDevID());
                            if (arResponseCallback != null) {
                                arResponseCallback.onResponse(ar);
                            }
                            return;
                        }
                        // The device reply arrives as a hex string and is turned back into bytes
                        // before the stored command parses it.
                        byte[] res = SXLTools.hexStringToBytes((String) ar.getValue());
                        LOCK2CCMD_SIGNIN.RESULT_LOCK2CCMD_SIGNIN _res = (LOCK2CCMD_SIGNIN.RESULT_LOCK2CCMD_SIGNIN) temp_LOCK2CCMD_SIGNIN.toResult(res);
                        // An error code above 0 means the lock rejected the sign-in. That parsed
                        // result is passed to the caller unchanged, and no OTC command is sent.
                        if (_res.getErrCode() > 0) {
                            LogEx.i(TAG, "登录锁具失败:*******************" + _res.getErrText());
                            if (arResponseCallback != null) {
                                arResponseCallback.onResponse(_res);
                            }
                        } else {
                            LogEx.i(TAG, "登录锁具成功:------------");
                                /*向锁具下发OTC*/
                            final LOCK2CCMD_SET_OTCS temp1 = new LOCK2CCMD_SET_OTCS(_phoneobject, objDeviceObject);
                            temp1.setStartTime(setOTCsVo.getStart_time());
                            temp1.setEndTime(setOTCsVo.getEnd_time());
                            temp1.setOtcList(setOTCsVo.getOtc_codes());
                            String action_str = SXLTools.BytesToHexString(temp1.toCommand());
                            MQTTCMD_GENERAL action = new MQTTCMD_GENERAL(_phoneobject, objDeviceObject, action_str, accountBo.getAccount_id(), setOTCsVo.getTrans_id());
                            // The command is stored before it is sent, so the result handler
                            // decodes the reply against this command and not an earlier one.
                            temp_LOCK2CCMD_SET_OTCS = temp1;
                            RESULT result = objDeviceObject.doRemoteControl(accountBo.getNode_name(), action);
                            if (result.isSuccess()) {
                                System.out.println("下发OTC命令发出");
                                // The OTC result handler is registered only after the OTC command
                                // has been accepted for sending.
                                MqttMgr.getInstance()._devcommand_result_callback = new MobDevcommandCallBack() {
                                    @Override
                                    public void onResponse(RESULT ar) {
                                        LogEx.i(TAG, "下发OTCs:------------");
                                        // On a transport-level failure, the device ID is written
                                        // into dev_addr before the result is forwarded.
                                        if (!ar.isSuccess()) {
                                            ar.setDev_addr(objDeviceObject.getProfile().getDevID());
                                            if (arResponseCallback != null) {
                                                arResponseCallback.onResponse(ar);
                                            }
                                            return;
                                        }
                                        byte[] res = SXLTools.hexStringToBytes((String) ar.getValue());
                                        LOCK2CCMD_SET_OTCS.RESULT_LOCK2CCMD_SET_OTCS _res = (LOCK2CCMD_SET_OTCS.RESULT_LOCK2CCMD_SET_OTCS) temp_LOCK2CCMD_SET_OTCS.toResult(res);
                                        doSetOtcsResult(objDeviceObject, _res, arResponseCallback);
                                    }
                                };
                            }
                        }
                    }
                };
            }
        } else {
            objDeviceObject.doSignin(temp, new DeviceObject.ResponseCallback() {
                @Override
                public void onResponse(RESULT ar) {
                    if (!ar.isSuccess()) {
                        LogEx.i(TAG, "doSetOTcs: 登录失败"+ar.getErrCode());
                        if (arResponseCallback != null) {
                            arResponseCallback.onResponse(ar);
                        }
                        return;
                    }
                    LogEx.i(TAG, "doSetOTcs: 登录成功"+ar.getErrText());
                    // The callback thread is blocked for 200 ms after sign-in and before the OTC
                    // command is built. If the sleep is interrupted, the stack trace is printed
                    // and the command is still sent.
                    try {
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    final LOCK2CCMD_SET_OTCS _temp = new LOCK2CCMD_SET_OTCS(_phoneobject, objDeviceObject);
                    _temp.setStartTime(setOTCsVo.getStart_time());
                    _temp.setEndTime(setOTCsVo.getEnd_time());
                    _temp.setOtcList(setOTCsVo.getOtc_codes());
                    // Over Ble, doSetOTCs returns the parsed device result directly, so no reply
                    // handler is registered.
                    LOCK2CCMD_SET_OTCS.RESULT_LOCK2CCMD_SET_OTCS _res = (LOCK2CCMD_SET_OTCS.RESULT_LOCK2CCMD_SET_OTCS) objDeviceObject.doSetOTCs(_temp);
                    doSetOtcsResult(objDeviceObject, _res, arResponseCallback);
                }
            });
        }

    }

    /**
     * 下发OTC -- 新版本，不先登录锁具
     */
    public void doSetOTcsNew(final SetOTCsVo setOTCsVo, final ResponseCallback arResponseCallback) {
        final DeviceObject objDeviceObject;
        String connect_way;
        if (setOTCsVo.getMethod() == 1) {
            connect_way = "Ble";
        } else {
            connect_way = "Wifi";
            //如果当前传递的不是wifi锁，获取缓存中对应的广播值
            if (!DeviceTypeUtils.isWifiLock(setOTCsVo.getDev_type())) {
                String broadCast = BusiCloudService.getInstance().getBroadCast(setOTCsVo.getDev_id());
                setOTCsVo.setBroadcast(broadCast);
            }
        }

        objDeviceObject = getDeviceObject(connect_way, setOTCsVo);
        if (objDeviceObject == null) {
            LogEx.i(TAG, setOTCsVo.getDev_addr() + "设备不存在");
            RESULT result = new RESULT();
            result.setErrCode(213);
            result.setDev_addr(setOTCsVo.getDev_addr());
            result.setErrText("操作失败：" + setOTCsVo.getDev_addr() + "设备不存在");
            arResponseCallback.onResponse(result);
            return;
        }

        if (connect_way.equals("Wifi")) {
            final AccountBo accountBo = MqttCache.getAccount(setOTCsVo.getAccount_id());
            System.out.println("------AOAO--accountBo--" + JSONObject.toJSONString(accountBo));
            if (accountBo == null) {
                RESULT result = new RESULT(207, "Account为空");
                arResponseCallback.onResponse(result);
                return;
            }

            final LOCK2CCMD_SET_OTCS temp1 = new LOCK2CCMD_SET_OTCS(_phoneobject, objDeviceObject);
            temp1.setStartTime(setOTCsVo.getStart_time());
            temp1.setEndTime(setOTCsVo.getEnd_time());
            temp1.setOtcList(setOTCsVo.getOtc_codes());
            temp1.setDevType(setOTCsVo.getDev_type());
            temp1.setDevSubType(setOTCsVo.getDev_sub_type());
            String action_str = SXLTools.BytesToHexString(temp1.toCommand());
            MQTTCMD_GENERAL action = new MQTTCMD_GENERAL(_phoneobject, objDeviceObject, action_str, accountBo.getAccount_id(), setOTCsVo.getTrans_id());
            temp_LOCK2CCMD_SET_OTCS = temp1;
            RESULT result = objDeviceObject.doRemoteControl(accountBo.getNode_name(), action);
            if (result.isSuccess()) {
                System.out.println("下发OTC命令发出");
                // This path has a single MQTT round trip. The reply is parsed with the stored OTC
                // command.
                MqttMgr.getInstance()._devcommand_result_callback = new MobDevcommandCallBack() {
                    @Override
                    public void onResponse(RESULT ar) {
                        LogEx.i(TAG, "下发OTCs:------------");
                        if (!ar.isSuccess()) {
                            ar.setDev_addr(objDeviceObject.getProfile().getDevID());
                            if (arResponseCallback != null) {
                                arResponseCallback.onResponse(ar);
                            }
                            return;
                        }
                        byte[] res = SXLTools.hexStringToBytes((String) ar.getValue());
                        LOCK2CCMD_SET_OTCS.RESULT_LOCK2CCMD_SET_OTCS _res = (LOCK2CCMD_SET_OTCS.RESULT_LOCK2CCMD_SET_OTCS) temp_LOCK2CCMD_SET_OTCS.toResult(res);
                        doSetOtcsResult(objDeviceObject, _res, arResponseCallback);
                    }
                };
            }
        } else {
            final LOCK2CCMD_SET_OTCS temp1 = new LOCK2CCMD_SET_OTCS(_phoneobject, objDeviceObject);
            temp1.setStartTime(setOTCsVo.getStart_time());
            temp1.setEndTime(setOTCsVo.getEnd_time());
            temp1.setOtcList(setOTCsVo.getOtc_codes());
            temp1.setDevType(setOTCsVo.getDev_type());
            temp1.setDevSubType(setOTCsVo.getDev_sub_type());
            LOCK2CCMD_SET_OTCS.RESULT_LOCK2CCMD_SET_OTCS _res = (LOCK2CCMD_SET_OTCS.RESULT_LOCK2CCMD_SET_OTCS) objDeviceObject.doSetOTCs(temp1);
            doSetOtcsResult(objDeviceObject, _res, arResponseCallback);

            // The Ble link is closed only after the result has been passed to the caller, whether
            // the device reported success or an error.
            objDeviceObject._comobject.doDisconnect();
        }
    }

    /**
     * 启用/禁用用户
     */
    public void doChangeUserStatus(final UserVo changeUserStatusVo, final ResponseCallback arResponseCallback) {
        final DeviceObject objDeviceObject;
        String connect_way;
        if (changeUserStatusVo.getMethod() == 1) {
            connect_way = "Ble";
        } else {
            connect_way = "Wifi";
            //如果当前传递的不是wifi锁，获取缓存中对应的广播值
            if (!DeviceTypeUtils.isWifiLock(changeUserStatusVo.getDev_type())) {
                String broadCast = BusiCloudService.getInstance().getBroadCast(changeUserStatusVo.getDev_id());
                changeUserStatusVo.setBroadcast(broadCast);
            }
        }

        objDeviceObject = getDeviceObject(connect_way, changeUserStatusVo);
        if (objDeviceObject == null) {
            LogEx.i(TAG, changeUserStatusVo.getDev_addr() + "设备不存在");
            RESULT result = new RESULT();
            result.setErrCode(213);
            result.setDev_addr(changeUserStatusVo.getDev_addr());
            result.setErrText("操作失败：" + changeUserStatusVo.getDev_addr() + "设备不存在");
            arResponseCallback.onResponse(result);
            return;
        }
        final LOCK2CCMD_SIGNIN temp = getSignObj(objDeviceObject, changeUserStatusVo);
        temp.setUnlockpwd(changeUserStatusVo.getLong_pwd());
        temp_LOCK2CCMD_SIGNIN = temp;

        if (connect_way.equals("Wifi")) {
            final AccountBo accountBo = MqttCache.getAccount(changeUserStatusVo.getAccount_id());
            System.out.println("------AOAO--accountBo--" + JSONObject.toJSONString(accountBo));
            if (accountBo == null) {
                RESULT result = new RESULT(207, "Account为空");
                arResponseCallback.onResponse(result);
                return;
            }
            // The Wifi-lock check is made again here because a non-Wifi lock reached over Wifi
            // still goes through the sign-in command path.
            if (DeviceTypeUtils.isWifiLock(changeUserStatusVo.getDev_type())) {
                JSONObject paramObj = new JSONObject();
                // user_id must be a decimal string. For example, "12" is sent as the number 12. A
                // non-numeric value throws NumberFormatException before anything is sent.
                paramObj.put("userId", Integer.valueOf(changeUserStatusVo.getUser_id()));
                paramObj.put("userStatus", changeUserStatusVo.getUser_status());
                changeUserStatusVo.setParam_data(paramObj);
                doMqttWifiLock(objDeviceObject, changeUserStatusVo, MQTTACTION.FUNCTION_MOB_WIFI_CHANGE_USER_STATUS,
                        accountBo.getNode_name(), arResponseCallback);
            } else {
                String login_str = SXLTools.BytesToHexString(temp.toCommand());
                LogEx.i(TAG, "登录报文长度：" + login_str.length());
                MQTTCMD_GENERAL action = new MQTTCMD_GENERAL(_phoneobject, objDeviceObject, login_str, accountBo.getAccount_id(), changeUserStatusVo.getTrans_id());
                RESULT result = objDeviceObject.doRemoteControl(accountBo.getNode_name(), action);
                if (result.isSuccess()) {
                    MqttMgr.getInstance()._login_device_callback = new MobDevcommandCallBack() {
                        @Override
                        public void onResponse(RESULT ar) {
                            if (!ar.isSuccess()) {
                                ar.setDev_addr(objDeviceObject.getProfile().getDevID());
                                if (arResponseCallback != null) {
                                    arResponseCallback.onResponse(ar);
                                }
                                return;
                            }
                            byte[] res = SXLTools.hexStringToBytes((String) ar.getValue());
                            LOCK2CCMD_SIGNIN.RESULT_LOCK2CCMD_SIGNIN _res = (LOCK2CCMD_SIGNIN.RESULT_LOCK2CCMD_SIGNIN) temp_LOCK2CCMD_SIGNIN.toResult(res);
                            if (_res.getErrCode() > 0) {
                                LogEx.i(TAG, "登录锁具失败:*******************" + _res.getErrText());
                                if (arResponseCallback != null) {
                                    arResponseCallback.onResponse(_res);
                                }
                            } else {
                                LogEx.i(TAG, "登录锁具成功:------------");
                                /*向锁具下发更改用户状态命令*/
                                final LOCK2CCMD_USER_DIS_ENABLE temp1 = new D8CMD_USER_ENABLE(_phoneobject, objDeviceObject);
                                temp1.setUser(changeUserStatusVo);
                                String action_str = SXLTools.BytesToHexString(temp1.toCommand());
                                MQTTCMD_GENERAL action = new MQTTCMD_GENERAL(_phoneobject, objDeviceObject, action_str, accountBo.getAccount_id(), changeUserStatusVo.getTrans_id());
                                temp_LOCK2CCMD_USER_DIS_ENABLE = temp1;
                                RESULT result = objDeviceObject.doRemoteControl(accountBo.getNode_name(), action);
                                if (result.isSuccess()) {
                                    System.out.println("更改用户状态命令发出");
                                    MqttMgr.getInstance()._devcommand_result_callback = new MobDevcommandCallBack() {
                                        @Override
                                        public void onResponse(RESULT ar) {
                                            LogEx.i(TAG, "更改用户状态:------------");
                                            if (!ar.isSuccess()) {
                                                ar.setDev_addr(objDeviceObject.getProfile().getDevID());
                                                if (arResponseCallback != null) {
                                                    arResponseCallback.onResponse(ar);
                                                }
                                                return;
                                            }
                                            byte[] res = SXLTools.hexStringToBytes((String) ar.getValue());
                                            // The reply is cast to the D8 result type and then
                                            // passed where a LOCK2CCMD_USER_DIS_ENABLE result is
                                            // expected. This only compiles because the D8 result
                                            // type is a subtype of that result.
                                            D8CMD_USER_ENABLE.RESULT_D8CMD_USER_ENABLE _res = (D8CMD_USER_ENABLE.RESULT_D8CMD_USER_ENABLE) temp_LOCK2CCMD_USER_DIS_ENABLE.toResult(res);
                                            doChangeUserStatusResult(objDeviceObject, _res, arResponseCallback);
                                        }
                                    };
                                }
                            }
                        }
                    };
                }
            }
        } else {
            objDeviceObject.doSignin(temp, new DeviceObject.ResponseCallback() {
                @Override
                public void onResponse(RESULT ar) {
                    if (!ar.isSuccess()) {
                        LogEx.i(TAG, "doChangeUserStatus: 登录失败"+ar.getErrCode());
                        if (arResponseCallback != null) {
                            arResponseCallback.onResponse(ar);
                        }
                        return;
                    }
                    LogEx.i(TAG, "doChangeUserStatus: 登录成功"+ar.getErrText());
                    try {
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    final LOCK2CCMD_USER_DIS_ENABLE _temp = new D8CMD_USER_ENABLE(_phoneobject, objDeviceObject);
                    _temp.setUser(changeUserStatusVo);
                    // doEnableUser returns the parsed result synchronously, and that result is
                    // mapped the same way as in the Wifi path.
                    D8CMD_USER_ENABLE.RESULT_D8CMD_USER_ENABLE _res = (D8CMD_USER_ENABLE.RESULT_D8CMD_USER_ENABLE) objDeviceObject.doEnableUser(_temp);
                    doChangeUserStatusResult(objDeviceObject, _res, arResponseCallback);
                }
            });
        }
    }

    /**
     * The device result is turned into a new RESULT whose dev_addr is the device ID. An error code
     * of 0 means success. Any other code is copied over, and its text gets the "禁用/启用用户失败" prefix.
     * A null callback is skipped.
     */
    private void doChangeUserStatusResult(final DeviceObject dev, LOCK2CCMD_USER_DIS_ENABLE.RESULT_LOCK2CCMD_USER_DIS_ENABLE rinfo, final ResponseCallback arResponseCallback) {
        RESULT rsTemp = new RESULT();
        rsTemp.setDev_addr(dev.getProfile().getDevID());
        if (rinfo.getErrCode() == 0) {
            rsTemp.setErrCode(0);
        } else {
            LogEx.i(TAG, "禁用/启用用户失败:*******************" + rinfo.getErrText());
            rsTemp.setErrText("禁用/启用用户失败" + rinfo.getErrText());
            rsTemp.setErrCode(rinfo.getErrCode());
        }
        if (arResponseCallback != null) {
            arResponseCallback.onResponse(rsTemp);
        }

    }

    /**
     * This mirrors doChangeUserStatusResult for OTC results. Code 0 means success, and any other
     * code is passed on with "下发OTC失败" prefixed to the device text.
     */
    private void doSetOtcsResult(final DeviceObject dev, LOCK2CCMD_SET_OTCS.RESULT_LOCK2CCMD_SET_OTCS rinfo, final ResponseCallback arResponseCallback) {
        RESULT rsTemp = new RESULT();
        rsTemp.setDev_addr(dev.getProfile().getDevID());
        if (rinfo.getErrCode() == 0) {
            rsTemp.setErrCode(0);
        } else {
            LogEx.i(TAG, "下发OTC失败:*******************" + rinfo.getErrText());
            rsTemp.setErrText("下发OTC失败" + rinfo.getErrText());
            rsTemp.setErrCode(rinfo.getErrCode());
        }
        if (arResponseCallback != null) {
            arResponseCallback.onResponse(rsTemp);
        }

    }


}
