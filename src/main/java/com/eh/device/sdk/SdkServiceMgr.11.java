package com.eh.device.sdk;
import com.alibaba.fastjson.JSONObject;
import com.eh.device.sdk.callback.MobDevcommandCallBack;
import com.eh.device.sdk.devfw.DeviceObject;
import com.eh.device.sdk.devfw.actions.lock2c.LOCK2CCMD_SIGNIN;
import com.eh.device.sdk.devfw.actions.lock2c.LOCK2CCMD_USERFINGER_DELETE;
import com.eh.device.sdk.devfw.actions.lock2c.LOCK2CCMD_USERFINGER_STOP;
import com.eh.device.sdk.devfw.model.vo.AddAndDelUserFingerVo;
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
 * Runs the delete-fingerprint and stop-fingerprint requests against a lock, either directly over
 * BLE or relayed over MQTT. Replies are parsed later, in callbacks, using command objects stored
 * on this instance. Because of that, only one request per instance should be in flight at a time.
 */
public class SdkServiceMgr {
    private static String TAG = SdkServiceMgr.class.getSimpleName();

    private PhoneObject _phoneobject;

    /**
     * Each of these holds the command that was last sent. The MQTT reply callbacks read the field
     * when the reply arrives, not when the request was made. A second call before that reply
     * replaces the object whose toResult decodes it.
     */
    private LOCK2CCMD_SIGNIN temp_LOCK2CCMD_SIGNIN;
    private LOCK2CCMD_USERFINGER_DELETE temp_LOCK2CCMD_USER_FINGER_DELETE;
    private LOCK2CCMD_USERFINGER_STOP temp_LOCK2CCMD_USER_FINGER_STOP;

    /**
     * Delivers the final outcome of a request. An error code of 0 means success.
     */
    public interface ResponseCallback {
        void onResponse(RESULT result);
    }

    /**
     * Signs in to the lock and then asks it to delete the fingerprint for the given user. Every
     * exit reports through arResponseCallback, apart from a failed doRemoteControl send. The early
     * "device missing" and "no account" exits call the callback without a null check.
     */
    public void doDeleteUserFinger(final AddAndDelUserFingerVo addAndDelUserFingerVo, final ResponseCallback arResponseCallback) {
        String method;
        // A method value of 1 selects BLE; any other value goes through the network. Only network
        // requests for locks that are not WiFi locks need the broadcast value, and it must be set
        // before getDeviceObject reads the request.
        if (addAndDelUserFingerVo.getMethod() == 1) {
            method = "Ble";
        } else {
            if (!DeviceTypeUtils.isWifiLock(addAndDelUserFingerVo.getDev_type())) {
                addAndDelUserFingerVo.setBroadcast(BusiCloudService.getInstance().getBroadCast(addAndDelUserFingerVo.getDev_id()));
            }
            method = "Wifi";
        }
        final DeviceObject objDeviceObject = getDeviceObject(method, addAndDelUserFingerVo);

        // Error 213 reports an unknown device and carries the requested address, because there is
        // no profile to read one from.
        if (objDeviceObject == null) {
            LogEx.i(TAG, addAndDelUserFingerVo.getDev_addr() + "设备不存在");
            RESULT ret = new RESULT();
            ret.setErrCode(213);
            ret.setDev_addr(addAndDelUserFingerVo.getDev_addr());
            ret.setErrText("操作失败：" + addAndDelUserFingerVo.getDev_addr() + "设备不存在");
            arResponseCallback.onResponse(ret);
            return;
        }

        // The sign-in command is built and stored for every path, including the WiFi-lock path
        // that never sends it.
        LOCK2CCMD_SIGNIN obj_lock2c_signin = getSignObj(objDeviceObject, addAndDelUserFingerVo);
        obj_lock2c_signin.setUnlockpwd(addAndDelUserFingerVo.getLong_pwd());
        temp_LOCK2CCMD_SIGNIN = obj_lock2c_signin;
        if (method.equals("Wifi")) {
            //经过mqtt
            final AccountBo accountBo = MqttCache.getAccount(addAndDelUserFingerVo.getAccount_id());
            System.out.println("------AOAO--accountBo--" + JSONObject.toJSONString(accountBo));
            // Error 207 means the account is not in MqttCache, so there is no node to publish to.
            if (accountBo == null) {
                arResponseCallback.onResponse(new RESULT<>(207, "Account为空"));
                return;
            }
            // WiFi locks take a single MQTT action carrying userId as a number. No sign-in round
            // trip is made first.
            if (DeviceTypeUtils.isWifiLock(addAndDelUserFingerVo.getDev_type())) {
                //wifi锁删除用户指纹
                //直接发送mqtt
                JSONObject paramData = new JSONObject();
                paramData.put("userId", Integer.valueOf(addAndDelUserFingerVo.getUser_id()));
                addAndDelUserFingerVo.setParam_data(paramData);
                doMqttWifiLock(objDeviceObject, addAndDelUserFingerVo, MQTTACTION.FUNCTION_MOB_WIFI_DEL_USER_FINGER, accountBo.getNode_name(), arResponseCallback);
            } else {
                //操作本地登陆报文
                String str_signin = SXLTools.BytesToHexString(obj_lock2c_signin.toCommand());
                LogEx.i(TAG, "登录报文：" + str_signin);
                MQTTCMD_GENERAL mqttcmd_signin = new MQTTCMD_GENERAL(_phoneobject, objDeviceObject, str_signin, accountBo.getAccount_id(), addAndDelUserFingerVo.getTrans_id());
                // A successful result here only means the sign-in was sent. The lock's reply
                // arrives later through MqttMgr's login callback.
                RESULT ss = objDeviceObject.doRemoteControl(accountBo.getNode_name(), mqttcmd_signin);
                if (ss.isSuccess()) {
                    // MqttMgr keeps one login callback slot on a shared instance. Assigning it
                    // replaces whatever callback another request had installed.
                    MqttMgr.getInstance()._login_device_callback = new MobDevcommandCallBack() {
                        @Override
                        public void onResponse(RESULT result) {
                            if (!result.isSuccess()) {
                                result.setDev_addr(objDeviceObject.getProfile().getDevID());
                                if (arResponseCallback != null) {
                                    arResponseCallback.onResponse(result);
                                }
                                return;
                            }

                            // The reply value is the lock's frame as a hex string. It is decoded
                            // by the stored sign-in command so that the reply matches the
                            // command's own format.
                            byte[] loginRecByte = SXLTools.hexStringToBytes((String) result.getValue());
                            LOCK2CCMD_SIGNIN.RESULT_LOCK2CCMD_SIGNIN ret_login_signin = (LOCK2CCMD_SIGNIN.RESULT_LOCK2CCMD_SIGNIN) temp_LOCK2CCMD_SIGNIN.toResult(loginRecByte);
                            // Any positive code means the lock refused the sign-in. That result is
                            // passed back unchanged, and the delete command is never sent.
                            if (ret_login_signin.getErrCode() > 0) {
                                LogEx.i(TAG, "登录锁具失败:*******************" + ret_login_signin.getErrText());
                                if (arResponseCallback != null) {
                                    arResponseCallback.onResponse(ret_login_signin);
                                }
                                return;
                            }
                            LogEx.i(TAG, "登录锁具成功:------------");

                            //发送删除用户指纹命令
                            LOCK2CCMD_USERFINGER_DELETE obj_lock2c_user_delete = new LOCK2CCMD_USERFINGER_DELETE(_phoneobject, objDeviceObject);
                            obj_lock2c_user_delete.setUserId(addAndDelUserFingerVo.getUser_id());
                            String str_lock2c_user_delete = SXLTools.BytesToHexString(obj_lock2c_user_delete.toCommand());
                            // The account is looked up again when the reply arrives rather than
                            // reusing accountBo. If the entry has left MqttCache by then, this
                            // lookup returns nothing.
                            AccountBo tempAccountBo = MqttCache.getAccount(addAndDelUserFingerVo.getAccount_id());

                            final MQTTCMD_GENERAL mqttcmd_delete = new MQTTCMD_GENERAL(_phoneobject, objDeviceObject, str_lock2c_user_delete, tempAccountBo.getAccount_id(), addAndDelUserFingerVo.getTrans_id());
                            temp_LOCK2CCMD_USER_FINGER_DELETE = obj_lock2c_user_delete;
                            RESULT ss = objDeviceObject.doRemoteControl(tempAccountBo.getNode_name(), mqttcmd_delete);
                            if (ss.isSuccess()) {
                                System.out.println("删除用户指纹命令发出");
                                // The command result goes to a second single slot on MqttMgr,
                                // separate from the login slot. It too is overwritten by the next
                                // request.
                                MqttMgr.getInstance()._devcommand_result_callback = new MobDevcommandCallBack() {
                                    @Override
                                    public void onResponse(RESULT result) {
                                        LogEx.i(TAG, "网络方式删除锁具用户指纹数据:------------");
                                        if (!result.isSuccess()) {
                                            result.setDev_addr(objDeviceObject.getProfile().getDevID());
                                            if (arResponseCallback != null) {
                                                arResponseCallback.onResponse(result);
                                            }
                                            return;
                                        }

                                        byte[] loginRecByte = SXLTools.hexStringToBytes((String) result.getValue());
                                        LOCK2CCMD_USERFINGER_DELETE.RESULT_LOCK2CCMD_USERFINGER_DELETE ret_delete_user = (LOCK2CCMD_USERFINGER_DELETE.RESULT_LOCK2CCMD_USERFINGER_DELETE) temp_LOCK2CCMD_USER_FINGER_DELETE.toResult(loginRecByte);
                                        doDeleteUserFingerResult(objDeviceObject, ret_delete_user, arResponseCallback);
                                    }
                                };
                            }
                        }
                    };
                }
            }
        } else {
            //本地蓝牙方式
            objDeviceObject.doSignin(obj_lock2c_signin, new DeviceObject.ResponseCallback() {
                @Override
                public void onResponse(RESULT result) {
                    // On the BLE path, sign-in completes asynchronously, and the delete command is
                    // sent from inside its callback.
                    if (result.isSuccess()) {
                        LogEx.i(TAG, "doDeleteUserFinger: 登录成功" + result.getErrText());

                        // This waits 200 ms between the sign-in and the next command, blocking the
                        // callback's thread. If the wait is interrupted, only a stack trace is
                        // printed and the command is still sent.
                        try {
                            Thread.sleep(200);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        LOCK2CCMD_USERFINGER_DELETE obj_lock2c_user_delete = new LOCK2CCMD_USERFINGER_DELETE(_phoneobject, objDeviceObject);
                        obj_lock2c_user_delete.setUserId(addAndDelUserFingerVo.getUser_id());
                        // Unlike the MQTT path, doUserFingerDel returns the lock's parsed result
                        // directly, so no second callback is involved.
                        LOCK2CCMD_USERFINGER_DELETE.RESULT_LOCK2CCMD_USERFINGER_DELETE ret_lock_user_delete = (LOCK2CCMD_USERFINGER_DELETE.RESULT_LOCK2CCMD_USERFINGER_DELETE) objDeviceObject.doUserFingerDel(obj_lock2c_user_delete);
                        LogEx.i(TAG, addAndDelUserFingerVo.getDev_id() + " doDeleteUserFinger: " + ret_lock_user_delete.getErrCode());

                        doDeleteUserFingerResult(objDeviceObject, ret_lock_user_delete, arResponseCallback);
                    } else {
                        LogEx.i(TAG, "doDeleteUserFinger: 失败" + result.getErrCode());
                        if (arResponseCallback != null) {
                            arResponseCallback.onResponse(result);
                        }
                    }
                }
            });
        }
    }

    /**
     * Turns the lock's delete result into the reply sent to the caller, addressed with the
     * profile's device ID. Code 0 becomes a plain success with no text. Any other code is kept,
     * and its text is prefixed. A null callback is ignored.
     */
    private void doDeleteUserFingerResult(DeviceObject objDeviceObject, LOCK2CCMD_USERFINGER_DELETE.RESULT_LOCK2CCMD_USERFINGER_DELETE ret_delete_user, ResponseCallback arResponseCallback) {
        RESULT ret = new RESULT();
        ret.setDev_addr(objDeviceObject.getProfile().getDevID());
        if (ret_delete_user.getErrCode() == 0) {
            ret.setErrCode(0);
        } else {
            LogEx.i(TAG, "删除锁具用户指纹失败:*******************" + ret_delete_user.getErrText());
            ret.setErrText("删除锁具用户指纹失败" + ret_delete_user.getErrText());
            ret.setErrCode(ret_delete_user.getErrCode());
        }
        if (arResponseCallback != null) {
            arResponseCallback.onResponse(ret);
        }
    }

    /**
     * This follows the same sign-in-then-command sequence as doDeleteUserFinger, using the stop
     * command on the BLE path and on the relayed path for locks that are not WiFi locks.
     */
    public void doStopUserFinger(final AddAndDelUserFingerVo addAndDelUserFingerVo, final ResponseCallback arResponseCallback) {
        String method;
        if (addAndDelUserFingerVo.getMethod() == 1) {
            method = "Ble";
        } else {
            // Unlike delete, this fetches the broadcast value for every non-BLE request, WiFi
            // locks included.
            addAndDelUserFingerVo.setBroadcast(BusiCloudService.getInstance().getBroadCast(addAndDelUserFingerVo.getDev_id()));
            method = "Wifi";
        }
        final DeviceObject objDeviceObject = getDeviceObject(method, addAndDelUserFingerVo);

        if (objDeviceObject == null) {
            LogEx.i(TAG, addAndDelUserFingerVo.getDev_addr() + "设备不存在");
            RESULT ret = new RESULT();
            ret.setErrCode(213);
            ret.setDev_addr(addAndDelUserFingerVo.getDev_addr());
            ret.setErrText("操作失败：" + addAndDelUserFingerVo.getDev_addr() + "设备不存在");
            arResponseCallback.onResponse(ret);
            return;
        }

        LOCK2CCMD_SIGNIN obj_lock2c_signin = getSignObj(objDeviceObject, addAndDelUserFingerVo);
        obj_lock2c_signin.setUnlockpwd(addAndDelUserFingerVo.getLong_pwd());
        temp_LOCK2CCMD_SIGNIN = obj_lock2c_signin;
        if (method.equals("Wifi")) {
            //经过mqtt
            final AccountBo accountBo = MqttCache.getAccount(addAndDelUserFingerVo.getAccount_id());
            System.out.println("------AOAO--accountBo--" + JSONObject.toJSONString(accountBo));
            if (accountBo == null) {
                arResponseCallback.onResponse(new RESULT<>(207, "Account为空"));
                return;
            }
            if (DeviceTypeUtils.isWifiLock(addAndDelUserFingerVo.getDev_type())) {
                //直接发送mqtt
                JSONObject paramData = new JSONObject();
                paramData.put("userId", Integer.valueOf(addAndDelUserFingerVo.getUser_id()));
                addAndDelUserFingerVo.setParam_data(paramData);
                doMqttWifiLock(objDeviceObject, addAndDelUserFingerVo, MQTTACTION.FUNCTION_MOB_WIFI_DEL_USER_FINGER, accountBo.getNode_name(), arResponseCallback);
            } else {
                //操作本地登陆报文
                String str_signin = SXLTools.BytesToHexString(obj_lock2c_signin.toCommand());
                LogEx.i(TAG, "登录报文：" + str_signin);
                MQTTCMD_GENERAL mqttcmd_signin = new MQTTCMD_GENERAL(_phoneobject, objDeviceObject, str_signin, accountBo.getAccount_id(), addAndDelUserFingerVo.getTrans_id());
                RESULT ss = objDeviceObject.doRemoteControl(accountBo.getNode_name(), mqttcmd_signin);
                if (ss.isSuccess()) {
                    MqttMgr.getInstance()._login_device_callback = new MobDevcommandCallBack() {
                        @Override
                        public void onResponse(RESULT result) {
                            if (!result.isSuccess()) {
                                result.setDev_addr(objDeviceObject.getProfile().getDevID());
                                if (arResponseCallback != null) {
                                    arResponseCallback.onResponse(result);
                                }
                                return;
                            }

                            byte[] loginRecByte = SXLTools.hexStringToBytes((String) result.getValue());
                            LOCK2CCMD_SIGNIN.RESULT_LOCK2CCMD_SIGNIN ret_login_signin = (LOCK2CCMD_SIGNIN.RESULT_LOCK2CCMD_SIGNIN) temp_LOCK2CCMD_SIGNIN.toResult(loginRecByte);
                            if (ret_login_signin.getErrCode() > 0) {
                                LogEx.i(TAG, "登录锁具失败:*******************" + ret_login_signin.getErrText());
                                if (arResponseCallback != null) {
                                    arResponseCallback.onResponse(ret_login_signin);
                                }
                                return;
                            }
                            LogEx.i(TAG, "登录锁具成功:------------");

                            //发送停止用户指纹命令
                            LOCK2CCMD_USERFINGER_STOP obj_lock2c_user_stop = new LOCK2CCMD_USERFINGER_STOP(_phoneobject, objDeviceObject);
                            obj_lock2c_user_stop.setUserId(addAndDelUserFingerVo.getUser_id());
                            String str_lock2c_user_stop = SXLTools.BytesToHexString(obj_lock2c_user_stop.toCommand());
                            AccountBo tempAccountBo = MqttCache.getAccount(addAndDelUserFingerVo.getAccount_id());

                            final MQTTCMD_GENERAL mqttcmd_delete = new MQTTCMD_GENERAL(_phoneobject, objDeviceObject, str_lock2c_user_stop, tempAccountBo.getAccount_id(), addAndDelUserFingerVo.getTrans_id());
                            // The stop command is stored so the command-result callback can decode
                            // the reply with it.
                            temp_LOCK2CCMD_USER_FINGER_STOP = obj_lock2c_user_stop;
                            RESULT ss = objDeviceObject.doRemoteControl(tempAccountBo.getNode_name(), mqttcmd_delete);
                            if (ss.isSuccess()) {
                                System.out.println("删除用户指纹命令发出");
                                MqttMgr.getInstance()._devcommand_result_callback = new MobDevcommandCallBack() {
                                    @Override
                                    public void onResponse(RESULT result) {
                                        LogEx.i(TAG, "网络方式删除锁具用户指纹数据:------------");
                                        if (!result.isSuccess()) {
                                            result.setDev_addr(objDeviceObject.getProfile().getDevID());
                                            if (arResponseCallback != null) {
                                                arResponseCallback.onResponse(result);
                                            }
                                            return;
                                        }

                                        byte[] loginRecByte = SXLTools.hexStringToBytes((String) result.getValue());
                                        LOCK2CCMD_USERFINGER_STOP.RESULT_LOCK2CCMD_USERFINGER_STOP ret_stop_user = (LOCK2CCMD_USERFINGER_STOP.RESULT_LOCK2CCMD_USERFINGER_STOP) temp_LOCK2CCMD_USER_FINGER_STOP.toResult(loginRecByte);
                                        doStopUserFingerResult(objDeviceObject, ret_stop_user, arResponseCallback);
                                    }
                                };
                            }
                        }
                    };
                }
            }
        } else {
            //本地蓝牙方式
            objDeviceObject.doSignin(obj_lock2c_signin, new DeviceObject.ResponseCallback() {
                @Override
                public void onResponse(RESULT result) {
                    if (result.isSuccess()) {
                        LogEx.i(TAG, "doStopUserFinger: 登录成功" + result.getErrText());

                        try {
                            Thread.sleep(200);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        LOCK2CCMD_USERFINGER_STOP obj_lock2c_user_stop = new LOCK2CCMD_USERFINGER_STOP(_phoneobject, objDeviceObject);
                        obj_lock2c_user_stop.setUserId(addAndDelUserFingerVo.getUser_id());
                        LOCK2CCMD_USERFINGER_STOP.RESULT_LOCK2CCMD_USERFINGER_STOP ret_lock_user_stop = (LOCK2CCMD_USERFINGER_STOP.RESULT_LOCK2CCMD_USERFINGER_STOP) objDeviceObject.doUserFingerStop(obj_lock2c_user_stop);
                        LogEx.i(TAG, addAndDelUserFingerVo.getDev_id() + " doStopUserFinger: " + ret_lock_user_stop.getErrCode());

                        doStopUserFingerResult(objDeviceObject, ret_lock_user_stop, arResponseCallback);
                    } else {
                        LogEx.i(TAG, "doStopUserFinger: 失败" + result.getErrCode());
                        if (arResponseCallback != null) {
                            arResponseCallback.onResponse(result);
                        }
                    }
                }
            });
        }
    }

    /**
     * Same mapping as doDeleteUserFingerResult, applied to the stop result. Code 0 becomes a
     * success; any other code is kept along with prefixed text.
     */
    private void doStopUserFingerResult(DeviceObject objDeviceObject, LOCK2CCMD_USERFINGER_STOP.RESULT_LOCK2CCMD_USERFINGER_STOP ret_stop_user, ResponseCallback arResponseCallback) {
        RESULT ret = new RESULT();
        ret.setDev_addr(objDeviceObject.getProfile().getDevID());
        if (ret_stop_user.getErrCode() == 0) {
            ret.setErrCode(0);
        } else {
            LogEx.i(TAG, "停止锁具用户指纹失败:*******************" + ret_stop_user.getErrText());
            ret.setErrText("停止锁具用户指纹失败" + ret_stop_user.getErrText());
            ret.setErrCode(ret_stop_user.getErrCode());
        }
        if (arResponseCallback != null) {
            arResponseCallback.onResponse(ret);
        }
    }
}
