package com.eh.device.sdk;
import com.alibaba.fastjson.JSONObject;
import com.eh.device.sdk.callback.MobDevcommandCallBack;
import com.eh.device.sdk.devfw.DeviceObject;
import com.eh.device.sdk.devfw.actions.lock2c.LOCK2CCMD_SIGNIN;
import com.eh.device.sdk.devfw.actions.lock2c.LOCK2CCMD_USER_DIS_ENABLE;
import com.eh.device.sdk.devfw.actions.lock2c.LOCK2CCMD_USER_INFO;
import com.eh.device.sdk.devfw.model.vo.AddOrDelPwdVo;
import com.eh.device.sdk.devfw.model.vo.UserVo;
import com.eh.device.sdk.devfw.phone.PhoneObject;
import com.eh.device.sdk.devfw.results.RESULT;
import com.eh.device.sdk.devfw.util.LogEx;
import com.eh.device.sdk.devfw.util.SXLTools;
import com.eh.device.sdk.device.d8.actions.D8CMD_ADD_DELETE_PWD;
import com.eh.device.sdk.device.d8.actions.D8CMD_USER_ENABLE;
import com.eh.device.sdk.device.d8.actions.D8CMD_USER_UPDATE_TO_ADMIN;
import com.eh.device.sdk.mqtt.MqttCache;
import com.eh.device.sdk.mqtt.MqttMgr;
import com.eh.device.sdk.mqtt.actions.MQTTCMD_GENERAL;
import com.eh.device.sdk.mqtt.bo.AccountBo;
import com.eh.device.sdk.service.BusiCloudService;

public class SdkServiceMgr {
    private static String TAG = SdkServiceMgr.class.getSimpleName();
    /**
     * Receives the outcome of an operation as a RESULT, where error code 0 means success.
     */
    public interface ResponseCallback {
        void onResponse(RESULT aResult);
    }
    private PhoneObject _phoneobject;

    /**
     * Turns a user-info reply into a RESULT tagged with the device ID. Error code 0 makes the lock
     * user the value. Any other code copies the code and prefixes the text with a failure message.
     */
    private void doGetUserInfoResult(final DeviceObject objDeviceObject, LOCK2CCMD_USER_INFO.RESULT_LOCK2CCMD_USER_INFO ret_lock2cmd_user_info, ResponseCallback arResponseCallback) {
        RESULT result = new RESULT();
        result.setDev_addr(objDeviceObject.getProfile().getDevID());
        if (ret_lock2cmd_user_info.getErrCode() == 0 ){
            result.setValue(ret_lock2cmd_user_info.getLockuser());
            result.setErrCode(0);
            LogEx.i(TAG, "获取用户信息成功:*******************" + ret_lock2cmd_user_info.getLockuser().getCard_count());
        }else {
            LogEx.i(TAG, "获取用户信息失败:*******************" + ret_lock2cmd_user_info.getErrText());
            result.setErrText("获取用户信息失败" + ret_lock2cmd_user_info.getErrText());
            result.setErrCode(ret_lock2cmd_user_info.getErrCode());
        }
        if (arResponseCallback != null) {
            arResponseCallback.onResponse(result);
        }
    }
    // 删除或者添加密码
    public void doAddOrDelPwd(AddOrDelPwdVo addOrDelPwdVo, ResponseCallback arResponseCallback) {
        String connType = "";
        // A method value of 1 selects Bluetooth. Any other value selects Wi-Fi, which also needs
        // the broadcast value looked up by dev_id.
        if (addOrDelPwdVo.getMethod()==1){
            connType = "Ble";
        }else {
            connType = "Wifi";
            // The broadcast is set on the value object before getDeviceObject receives it.
            addOrDelPwdVo.setBroadcast(BusiCloudService.getInstance().getBroadCast(addOrDelPwdVo.getDev_id()));
        }
        final DeviceObject objDeviceObject = getDeviceObject(connType,addOrDelPwdVo);
        if (objDeviceObject == null) {
            LogEx.i(TAG, addOrDelPwdVo.getDev_addr()+"设备不存在");
            RESULT result = new RESULT();
            // Error 213 means no device object was found for the address. This path calls
            // arResponseCallback without a null check, so callers must pass a non-null callback.
            result.setErrCode(213);
            result.setDev_addr(addOrDelPwdVo.getDev_addr());
            result.setErrText("操作失败：" + addOrDelPwdVo.getDev_addr() + "设备不存在");

            arResponseCallback.onResponse(result);
            return;
        }
        LOCK2CCMD_SIGNIN lock2CMD_signin = getSignObj(objDeviceObject,addOrDelPwdVo);
        // The long password becomes the unlock password carried in the sign-in packet.
        lock2CMD_signin.setUnlockpwd(addOrDelPwdVo.getLong_pwd());
        temp_LOCK2CCMD_SIGNIN = lock2CMD_signin;
        if (connType.equals("Wifi")){
            AccountBo accountBo  = MqttCache.getAccount(addOrDelPwdVo.getAccount_id());
            System.out.println("------AOAO--accountBo--"+ JSONObject.toJSONString(accountBo));
            if (accountBo == null) {
                // Error 207 is returned when no MQTT account is cached for the account ID. Without
                // an account there is no node name to route the command to.
                arResponseCallback.onResponse(new RESULT(207, "Account为空"));
                return ;
            }
            String signinReqData = SXLTools.BytesToHexString(lock2CMD_signin.toCommand());
            // the sign-in packet carries the unlock password, so only its length is logged
            LogEx.i(TAG,"登录报文：" + signinReqData.length());
            // The sign-in packet is sent hex-encoded over MQTT, tagged with the account ID and
            // transaction ID, and routed through the account's node name.
            final MQTTCMD_GENERAL e6mdActions = new MQTTCMD_GENERAL(_phoneobject,objDeviceObject,signinReqData,accountBo.getAccount_id(),addOrDelPwdVo.getTrans_id());
            RESULT callok = objDeviceObject.doRemoteControl(accountBo.getNode_name(), e6mdActions);
            if(callok.isSuccess()) {
                // The handler is installed on the shared MqttMgr instance only after
                // doRemoteControl reports the request as sent. Assigning it replaces any login
                // handler installed by an earlier call, so only one sign-in reply handler is
                // active at a time.
                MqttMgr.getInstance()._login_device_callback = new MobDevcommandCallBack() {
                    @Override
                    public void onResponse(RESULT err) {
                        if (err.isSuccess() == false) {
                            err.setDev_addr(objDeviceObject.getProfile().getDevID());
                            if(arResponseCallback!=null)
                            arResponseCallback.onResponse(err);
                        } else {
                            // The reply value is expected to be a hex string. It is turned back
                            // into bytes so the stored sign-in command can parse it.
                            byte[] recv_info = SXLTools.hexStringToBytes((String) err.getValue());
                            LOCK2CCMD_SIGNIN.RESULT_LOCK2CCMD_SIGNIN signin_info = (LOCK2CCMD_SIGNIN.RESULT_LOCK2CCMD_SIGNIN) temp_LOCK2CCMD_SIGNIN.toResult(recv_info);
                            // A sign-in reply with an error code above 0 means the lock refused
                            // the login. The reply object itself is passed to the caller as the
                            // result.
                            if (signin_info.getErrCode() > 0){
                                LogEx.i(TAG, "登录锁具失败:*******************" + signin_info.getErrText());
                                if(arResponseCallback!=null)
                                arResponseCallback.onResponse(signin_info);
                            }else{
                                LogEx.i(TAG, "登录锁具成功:------------" );

                                }
                            }
                        }

                };
            }
        } else {
            objDeviceObject.doSignin(lock2CMD_signin, new DeviceObject.ResponseCallback(){
                @Override
                public void onResponse(RESULT aResult) {
                    if (aResult.isSuccess() == false){
                        LogEx.i(TAG, "doAddOrDelPwd: 登录失败" + aResult.getErrCode());
                        if(arResponseCallback!=null)
                            arResponseCallback.onResponse(aResult);
                        return ;
                    }
                    LogEx.i(TAG, "doAddOrDelPwd: 登录成功" + aResult.getErrText());
                    try {
                        // Waits 200 ms after a successful sign-in before the follow-up command
                        // goes out. This blocks the thread that delivered the sign-in callback. If
                        // the wait is interrupted, only the stack trace is printed and the command
                        // is still sent.
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    D8CMD_ADD_DELETE_PWD d8CMD_add_delete_pwd = new D8CMD_ADD_DELETE_PWD(_phoneobject,objDeviceObject);
                    d8CMD_add_delete_pwd.setData(addOrDelPwdVo.get_userid(),addOrDelPwdVo.get_addOrdel(),addOrDelPwdVo.get_firstPwd(),addOrDelPwdVo.get_secondPwd());
                    // The device call returns its result directly, and the result is cast to the
                    // add/delete password result type before being mapped.
                    D8CMD_ADD_DELETE_PWD.RESULT_D8CMD_ADD_DELETE_PWD ret_d8cmd_add_delete_pwd = (D8CMD_ADD_DELETE_PWD.RESULT_D8CMD_ADD_DELETE_PWD) objDeviceObject.doAddOrDelPwd(d8CMD_add_delete_pwd);

                    doAddOrDelPwdResult(objDeviceObject,ret_d8cmd_add_delete_pwd,arResponseCallback);
                }
            });
        }

    }
    /**
     * Maps the add/delete password reply. Error code 0 gives a success result. Any other code is
     * copied along with a prefixed error text. The callback is skipped when it is null.
     */
    private void doAddOrDelPwdResult(DeviceObject objDeviceObject, D8CMD_ADD_DELETE_PWD.RESULT_D8CMD_ADD_DELETE_PWD ret_d8cmd_add_delete_pwd, ResponseCallback arResponseCallback) {
        RESULT result = new RESULT();
        result.setDev_addr(objDeviceObject.getProfile().getDevID());
        if ((ret_d8cmd_add_delete_pwd.getErrCode() == 0) ) {
            LogEx.i(TAG, "添加或者删除密码成功:*******************");
            result.setErrCode(0);
        }  else {
            LogEx.i(TAG, "添加或者删除密码失败:*******************" + ret_d8cmd_add_delete_pwd.getErrText() + ret_d8cmd_add_delete_pwd.getErrCode());
            result.setErrText("添加或者删除密码失败"+ret_d8cmd_add_delete_pwd.getErrText());
            result.setErrCode(ret_d8cmd_add_delete_pwd.getErrCode());
        }
        if(arResponseCallback!=null) {
            arResponseCallback.onResponse(result);
        }
    }

    // 更改用户为管理员
    public void doUpdateToAdmin(UserVo updateToAdminVo, ResponseCallback arResponseCallback) {
        // 连接
        final DeviceObject objDeviceObject = getDeviceObject("Ble",updateToAdminVo);
        if (objDeviceObject == null) {
            LogEx.i(TAG, updateToAdminVo.getDev_addr()+"设备不存在");
            RESULT result = new RESULT();
            result.setErrCode(213);
            result.setDev_addr(updateToAdminVo.getDev_addr());
            result.setErrText("操作失败：" + updateToAdminVo.getDev_addr() + "设备不存在");
            arResponseCallback.onResponse(result);
            return;
        }
        // Same sign-in sequence as the password operation: the long password is the unlock
        // password, and the command is kept in the shared field.
        LOCK2CCMD_SIGNIN lock2CMD_signin = getSignObj(objDeviceObject,updateToAdminVo);
        lock2CMD_signin.setUnlockpwd(updateToAdminVo.getLong_pwd());
        temp_LOCK2CCMD_SIGNIN = lock2CMD_signin;
        objDeviceObject.doSignin(lock2CMD_signin, new DeviceObject.ResponseCallback(){
            @Override
            public void onResponse(RESULT aResult) {
                if (aResult.isSuccess() == false){
                    LogEx.i(TAG, "doUpdateToAdmin: 登录失败" + aResult.getErrCode());
                    if(arResponseCallback!=null)
                        arResponseCallback.onResponse(aResult);
                    return ;
                }
                LogEx.i(TAG, "doUpdateToAdmin: 登录成功" + aResult.getErrText());
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                D8CMD_USER_UPDATE_TO_ADMIN d8CMD_user_update_to_admin = new D8CMD_USER_UPDATE_TO_ADMIN(_phoneobject,objDeviceObject);
                d8CMD_user_update_to_admin.setUser(updateToAdminVo);
                D8CMD_USER_UPDATE_TO_ADMIN.RESULT_D8CMD_USER_UPDATE_TO_ADMIN ret_d8cmd_user_update_to_admin = (D8CMD_USER_UPDATE_TO_ADMIN.RESULT_D8CMD_USER_UPDATE_TO_ADMIN) objDeviceObject.doUpdateToAdmin(d8CMD_user_update_to_admin);
                doUpdateToAdminResult(objDeviceObject,ret_d8cmd_user_update_to_admin,arResponseCallback);
            }
        });

    }
    /**
     * Maps the update-to-admin reply the same way. Only error code 0 counts as success.
     */
    private void doUpdateToAdminResult(DeviceObject objDeviceObject, D8CMD_USER_UPDATE_TO_ADMIN.RESULT_D8CMD_USER_UPDATE_TO_ADMIN ret_d8cmd_user_update_to_admin, ResponseCallback arResponseCallback) {
        RESULT result = new RESULT();
        result.setDev_addr(objDeviceObject.getProfile().getDevID());
        if ((ret_d8cmd_user_update_to_admin.getErrCode() == 0) ) {
            LogEx.i(TAG, "升级管理员成功:*******************");
            result.setErrCode(0);
        }  else {
            LogEx.i(TAG, "升级管理员失败:*******************" + ret_d8cmd_user_update_to_admin.getErrText());
            result.setErrText("升级管理员失败"+ret_d8cmd_user_update_to_admin.getErrText());
            result.setErrCode(ret_d8cmd_user_update_to_admin.getErrCode());
        }
        if(arResponseCallback!=null) {
            arResponseCallback.onResponse(result);
        }
    }
    // 启用或者禁用用户
    public void doEnableUser(UserVo enableVo, ResponseCallback arResponseCallback) {
        String connType = "";
        if (enableVo.getMethod()==1){
            connType = "Ble";
        }else {
            connType = "Wifi";
            // The broadcast must be on the value object before the device lookup, as in the
            // password operation.
            enableVo.setBroadcast(BusiCloudService.getInstance().getBroadCast(enableVo.getDev_id()));
        }
        // 连接
        final DeviceObject objDeviceObject = getDeviceObject(connType,enableVo);
        if (objDeviceObject == null) {
            LogEx.i(TAG, enableVo.getDev_addr()+"设备不存在");
            RESULT result = new RESULT();
            result.setErrCode(213);
            result.setDev_addr(enableVo.getDev_addr());
            result.setErrText("操作失败：" + enableVo.getDev_addr() + "设备不存在");

            // Needs a non-null callback, as in the password operation.
            arResponseCallback.onResponse(result);
            return;
        }
        LOCK2CCMD_SIGNIN lock2CMD_signin = getSignObj(objDeviceObject,enableVo);
        lock2CMD_signin.setUnlockpwd(enableVo.getLong_pwd());
        temp_LOCK2CCMD_SIGNIN = lock2CMD_signin;
        if (connType.equals("Wifi")){
            AccountBo accountBo  = MqttCache.getAccount(enableVo.getAccount_id());
            System.out.println("------AOAO--accountBo--"+ JSONObject.toJSONString(accountBo));
            if (accountBo == null) {
                // Error 207 means no cached MQTT account exists for this account ID.
                arResponseCallback.onResponse(new RESULT(207, "Account为空"));
                return ;
            }
            String signinReqData = SXLTools.BytesToHexString(lock2CMD_signin.toCommand());
            // the sign-in packet carries the unlock password, so only its length is logged
            LogEx.i(TAG,"登录报文：" + signinReqData.length());
            final MQTTCMD_GENERAL e6mdActions = new MQTTCMD_GENERAL(_phoneobject,objDeviceObject,signinReqData,accountBo.getAccount_id(),enableVo.getTrans_id());
            RESULT callok = objDeviceObject.doRemoteControl(accountBo.getNode_name(), e6mdActions);
            if(callok.isSuccess()) {
                MqttMgr.getInstance()._login_device_callback = new MobDevcommandCallBack() {
                    @Override
                    public void onResponse(RESULT err) {
                        if (err.isSuccess() == false) {
                            err.setDev_addr(objDeviceObject.getProfile().getDevID());
                            if(arResponseCallback!=null)
                                arResponseCallback.onResponse(err);
                        } else {
                            byte[] recv_info = SXLTools.hexStringToBytes((String) err.getValue());
                            LOCK2CCMD_SIGNIN.RESULT_LOCK2CCMD_SIGNIN signin_info = (LOCK2CCMD_SIGNIN.RESULT_LOCK2CCMD_SIGNIN) temp_LOCK2CCMD_SIGNIN.toResult(recv_info);
                            if (signin_info.getErrCode() > 0){
                                LogEx.i(TAG, "登录锁具失败:*******************" + signin_info.getErrText());
                                if(arResponseCallback!=null)
                                    arResponseCallback.onResponse(signin_info);
                            }else{
                                LogEx.i(TAG, "登录锁具成功:------------" );

                            }
                        }
                    }
                };
            }
        } else {
            objDeviceObject.doSignin(lock2CMD_signin, new DeviceObject.ResponseCallback(){
                @Override
                public void onResponse(RESULT aResult) {
                    if (aResult.isSuccess() == false){
                        LogEx.i(TAG, "doEnableUser: 登录失败" + aResult.getErrCode());
                        if(arResponseCallback!=null)
                            arResponseCallback.onResponse(aResult);
                        return ;
                    }
                    LogEx.i(TAG, "doEnableUser: 登录成功" + aResult.getErrText());
                    try {
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    D8CMD_USER_ENABLE d8CMD_user_enable = new D8CMD_USER_ENABLE(_phoneobject,objDeviceObject);
                    d8CMD_user_enable.setUser(enableVo);
                    // The enable command's result is read as the user enable/disable result type
                    // before mapping.
                    LOCK2CCMD_USER_DIS_ENABLE.RESULT_LOCK2CCMD_USER_DIS_ENABLE ret_lock2cmd_user_dis_enable = (LOCK2CCMD_USER_DIS_ENABLE.RESULT_LOCK2CCMD_USER_DIS_ENABLE) objDeviceObject.doEnableUser(d8CMD_user_enable);
                    doEnableUserResult(objDeviceObject,ret_lock2cmd_user_dis_enable,arResponseCallback);
                }
            });
        }

    }
    /**
     * Maps the enable/disable reply. Only error code 0 counts as success, and the device ID is
     * always set on the result.
     */
    private void doEnableUserResult(DeviceObject objDeviceObject, LOCK2CCMD_USER_DIS_ENABLE.RESULT_LOCK2CCMD_USER_DIS_ENABLE ret_lock2cmd_user_dis_enable, ResponseCallback arResponseCallback) {
        RESULT result = new RESULT();
        result.setDev_addr(objDeviceObject.getProfile().getDevID());
        if ((ret_lock2cmd_user_dis_enable.getErrCode() == 0) ) {
            LogEx.i(TAG, "禁用或者启用成功:*******************");
            result.setErrCode(0);
        }  else {
            LogEx.i(TAG, "禁用或者启用失败:*******************" + ret_lock2cmd_user_dis_enable.getErrText() + ret_lock2cmd_user_dis_enable.getErrCode());
            result.setErrText("禁用或者启用失败"+ret_lock2cmd_user_dis_enable.getErrText());
            result.setErrCode(ret_lock2cmd_user_dis_enable.getErrCode());
        }
        if(arResponseCallback!=null) {
            arResponseCallback.onResponse(result);
        }
    }
    /**
     * Holds the sign-in command from the most recent operation. Each public operation overwrites
     * it before sending, and the MQTT reply handler decodes with whatever command is stored when
     * the reply arrives.
     */
    private LOCK2CCMD_SIGNIN temp_LOCK2CCMD_SIGNIN;
}
