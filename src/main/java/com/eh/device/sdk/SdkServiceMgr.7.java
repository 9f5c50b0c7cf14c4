package com.eh.device.sdk;
import android.bluetooth.BluetoothDevice;
import com.alibaba.fastjson.JSONObject;
import com.eh.device.sdk.callback.MobDevcommandCallBack;
import com.eh.device.sdk.devfw.DeviceObject;
import com.eh.device.sdk.devfw.LOCK2CACTION;
import com.eh.device.sdk.devfw.actions.lock2c.LOCK2CCMD_SIGNIN;
import com.eh.device.sdk.devfw.actions.lock2c.LOCK2CCMD_USER_LIST;
import com.eh.device.sdk.devfw.actions.lock2c.LOCK2CCMD_USER_LIST_NOT_LOGIN;
import com.eh.device.sdk.devfw.model.vo.GetUserVO;
import com.eh.device.sdk.devfw.model.vo.ReponseLockUserVO;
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
import java.util.ArrayList;
import java.util.List;

/**
 * Runs lock user-list requests on a background thread, over Bluetooth or over MQTT, and reports
 * each outcome through ResponseCallback. A callback may run on the worker thread or on whichever
 * thread delivers the MQTT reply.
 */
public class SdkServiceMgr {

    private static String TAG = "SdkServiceMgr";

    private PhoneObject _phoneobject;
    BluetoothDevice objDeviceObject;

    /**
     * These fields keep the command that was sent so the MQTT reply handler can decode the reply
     * with the same command object. A later request on this manager replaces them, so one manager
     * tracks only the most recent outstanding request of each kind.
     */
    private LOCK2CCMD_SIGNIN temp_LOCK2CCMD_SIGNIN;
    private LOCK2CCMD_USER_LIST temp_LOCK2CCMD_USER_LIST;
    private LOCK2CCMD_USER_LIST_NOT_LOGIN temp_LOCK2CCMD_USER_LIST_NOT_LOGIN;

    public static interface ResponseCallback {
        void onResponse(RESULT result);
    }

    /**
     * @param getUserVO            获取用户
     * @param ar                   操作结果监听
     */
    public void doListUser(final GetUserVO getUserVO, final ResponseCallback ar) {

        // Any getMethod() value other than 1 takes the MQTT path. Devices that are not WiFi locks
        // get their broadcast value from the cloud service before the device object is looked up.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String method = "Ble";
                if (getUserVO.getMethod() == 1) {
                    method = "Ble";
                } else {
                    if (!DeviceTypeUtils.isWifiLock(getUserVO.getDev_type())){
                        String broadCast = BusiCloudService.getInstance().getBroadCast(getUserVO.getDev_id());
                        getUserVO.setBroadcast(broadCast);
                    }
                    method = "Wifi";
                }

                final DeviceObject objDeviceObject = getDeviceObject(method, getUserVO);
                // Error 213 means no device object could be built for the request. This exit calls
                // ar directly.
                if (objDeviceObject == null) {
                    LogEx.i(TAG, getUserVO.getDev_addr() + "设备不存在");
                    RESULT result = new RESULT();
                    result.setErrCode(213);
                    result.setDev_addr(getUserVO.getDev_addr());
                    result.setErrText("操作失败：" + getUserVO.getDev_addr() + "设备不存在");
                    ar.onResponse(result);
                    return;
                }

                final LOCK2CCMD_SIGNIN objLOCK2CCMD_SIGNIN = getSignObj(objDeviceObject, getUserVO);
                // The long password from the request becomes the unlock password on the sign-in
                // command.
                objLOCK2CCMD_SIGNIN.setUnlockpwd(getUserVO.getLong_pwd());
                temp_LOCK2CCMD_SIGNIN = objLOCK2CCMD_SIGNIN;

                if (method.equals("Wifi")) {
                    AccountBo accountBo = MqttCache.getAccount(getUserVO.getAccount_id());

                    System.out.println("------AOAO--accountBo--" + JSONObject.toJSONString(accountBo));

                    // Error 207 means no cached MQTT account exists for account_id.
                    if (accountBo == null) {
                        ar.onResponse(new RESULT(207, "Account为空"));
                        return;
                    } else {
                        // WiFi locks skip the sign-in exchange. The requested ID range is sent as
                        // JSON, for example startNum 1 and endNum 10, through the WiFi-lock MQTT
                        // function.
                        if (DeviceTypeUtils.isWifiLock(getUserVO.getDev_type())){
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("startNum",getUserVO.getUser_id_begin());
                            jsonObject.put("endNum",getUserVO.getUser_id_end());
                            getUserVO.setParam_data(jsonObject);
                            doMqttWifiLock(objDeviceObject,getUserVO,MQTTACTION.FUNCTION_MOB_WIFI_USER_LIST,accountBo.getNode_name(),ar);
                            return;
                        }
                        //====================== 登录部分 ======================
                        String strLOCK2CCMD_SIGNIN = SXLTools.BytesToHexString(objLOCK2CCMD_SIGNIN.toCommand());
                        LogEx.i(TAG, "登录报文：" + strLOCK2CCMD_SIGNIN);
                        // The transaction ID from the request is carried in the MQTT envelope
                        // together with the account ID.
                        MQTTCMD_GENERAL cmd = new MQTTCMD_GENERAL(_phoneobject, objDeviceObject, strLOCK2CCMD_SIGNIN, accountBo.getAccount_id(), getUserVO.getTrans_id());
                        RESULT objResult = objDeviceObject.doRemoteControl(accountBo.getNode_name(), cmd);
                        if (objResult.isSuccess()) {

                            // The sign-in reply reaches this handler through a single slot on the
                            // MqttMgr singleton. Assigning it replaces any handler installed
                            // earlier.
                            MqttMgr.getInstance()._login_device_callback = new MobDevcommandCallBack() {
                                @Override
                                public void onResponse(RESULT result) {
                                    if (result.isSuccess()) {
                                        byte[] bytesAllSignIn = SXLTools.hexStringToBytes((String) result.getValue());

                                        // The reply is decoded through the stored sign-in command
                                        // rather than the local one, so decoding follows whichever
                                        // sign-in this manager sent last.
                                        LOCK2CCMD_SIGNIN.RESULT_LOCK2CCMD_SIGNIN objRESULT_LOCK2CCMD_SIGNIN = (LOCK2CCMD_SIGNIN.RESULT_LOCK2CCMD_SIGNIN) temp_LOCK2CCMD_SIGNIN.toResult(bytesAllSignIn);

                                        // Only an error code above zero counts as a failed
                                        // sign-in. That decoded result is passed straight to ar.
                                        if (objRESULT_LOCK2CCMD_SIGNIN.getErrCode() > 0) {
                                            LogEx.i(TAG, "登录锁具失败:*******************" + objRESULT_LOCK2CCMD_SIGNIN.getErrText());
                                            if (ar != null) {
                                                ar.onResponse(objRESULT_LOCK2CCMD_SIGNIN);
                                            }
                                            return;
                                        } else {
                                            LogEx.i(TAG, "登录锁具成功:------------");

                                            //====================== 以下是获取用户信息部分 ======================
                                            LOCK2CCMD_USER_LIST objLOCK2CCMD_USER_LIST = new LOCK2CCMD_USER_LIST(_phoneobject, objDeviceObject);
                                            // This setter is called on the class, not the
                                            // instance, so the VO it holds is shared by every
                                            // user-list command.
                                            LOCK2CCMD_USER_LIST.setGetUserVO(getUserVO);
                                            objLOCK2CCMD_USER_LIST.setUserListScope(getUserVO.getUser_id_begin(), getUserVO.getUser_id_end());
                                            String strLOCK2CCMD_USER_LIST = SXLTools.BytesToHexString(objLOCK2CCMD_USER_LIST.toCommand());
                                            MQTTCMD_GENERAL cmd = new MQTTCMD_GENERAL(_phoneobject, objDeviceObject, strLOCK2CCMD_USER_LIST, accountBo.getAccount_id(), getUserVO.getTrans_id());

                                            temp_LOCK2CCMD_USER_LIST = objLOCK2CCMD_USER_LIST;

                                            RESULT objResult = objDeviceObject.doRemoteControl(accountBo.getNode_name(), cmd);
                                            if (objResult.isSuccess()) {
                                                System.out.println("获取用户命令发出");
                                                // The user-list reply arrives through the shared
                                                // result slot on MqttMgr, so this handler replaces
                                                // whatever an earlier request installed there.
                                                MqttMgr.getInstance()._devcommand_result_callback = new MobDevcommandCallBack() {
                                                    @Override
                                                    public void onResponse(RESULT result) {
                                                        new RESULT();
                                                        LogEx.i(TAG, "网络方式获取锁具用户数据:------------");
                                                        if (result.isSuccess()) {
                                                            String _resData = (String) result.getValue();
                                                            byte[] bytes = SXLTools.hexStringToBytes(_resData);
                                                            LogEx.i(TAG, "网络方式获取锁具用户数据:----11111--------" + bytes[3]);
                                                            // Byte 3 of the reply holds the command code.
                                                            // Replies with any other code are dropped here and
                                                            // never reach ar.
                                                            byte cmd = bytes[3];
                                                            if (cmd == LOCK2CACTION.CMD_USERMGR) {
                                                                LogEx.i(TAG, "网络方式获取锁具用户数据:----2222--------" + bytes[3]);
                                                                LOCK2CCMD_USER_LIST.RESULT_LOCK2CCMD_USER_LIST objRESULT_LOCK2CCMD_USER_LIST = (LOCK2CCMD_USER_LIST.RESULT_LOCK2CCMD_USER_LIST) temp_LOCK2CCMD_USER_LIST.toResult(bytes);
                                                                doListUserResult(objDeviceObject, objRESULT_LOCK2CCMD_USER_LIST, ar);
                                                            }
                                                        } else {
                                                            // A failed reply is forwarded unchanged, except that
                                                            // dev_addr is filled with the device ID.
                                                            result.setDev_addr(objDeviceObject.getProfile().getDevID());
                                                            if (ar != null) {
                                                                ar.onResponse(result);
                                                            }
                                                        }
                                                    }
                                                };
                                            }
                                        }
                                    } else {
                                        if (ar != null) {
                                            ar.onResponse(result);
                                        }
                                    }
                                }
                            };
                        }
                    }
                } else { // bluetooth
                    //====================== 登录部分 ======================
                    objDeviceObject.doSignin(objLOCK2CCMD_SIGNIN, new DeviceObject.ResponseCallback() {
                        @Override
                        public void onResponse(RESULT result) {
                            if (result.isSuccess()) {
                                LogEx.i(TAG, "doListUser: 登录成功" + result.getErrText());
                                try {
                                    // Waits 200 ms between the sign-in reply and the user-list
                                    // command. An interrupt only ends the wait early, and the list
                                    // request is still sent.
                                    Thread.sleep(200);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                //====================== 以下是获取用户信息部分 ======================
                                LOCK2CCMD_USER_LIST objLOCK2CCMD_USER_LIST = new LOCK2CCMD_USER_LIST(_phoneobject, objDeviceObject);
                                // This setter is called on the class, not the instance, so the VO
                                // it holds is shared by every user-list command.
                                LOCK2CCMD_USER_LIST.setGetUserVO(getUserVO);
                                objLOCK2CCMD_USER_LIST.setUserListScope(getUserVO.getUser_id_begin(), getUserVO.getUser_id_end());

                                // Over Bluetooth the list call returns its decoded result
                                // directly, so no reply handler is involved.
                                LOCK2CCMD_USER_LIST.RESULT_LOCK2CCMD_USER_LIST objRESULT_LOCK2CCMD_USER_LIST = (LOCK2CCMD_USER_LIST.RESULT_LOCK2CCMD_USER_LIST) objDeviceObject.doUserList(objLOCK2CCMD_USER_LIST);
                                LogEx.i(TAG, "蓝牙方式获取锁具用户数据:------------");
                                doListUserResult(objDeviceObject, objRESULT_LOCK2CCMD_USER_LIST, ar);
                            } else {
                                System.nanoTime();
                                LogEx.i(TAG, "doListUser: 登录失败" + result.getErrCode());
                                if (ar != null) {
                                    ar.onResponse(result);
                                }
                            }
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Turns a decoded user list into the public result. An error code above zero is copied across
     * with its text. Otherwise every lock user becomes a ReponseLockUserVO and the error code is
     * set to 0.
     */
    private void doListUserResult(DeviceObject objDeviceObject, LOCK2CCMD_USER_LIST.RESULT_LOCK2CCMD_USER_LIST objRESULT_LOCK2CCMD_USER_LIST, ResponseCallback ar) {
        RESULT result = new RESULT();
        result.setDev_addr(objDeviceObject.getProfile().getDevID());
        // As with sign-in, only an error code above zero counts as failure.
        if (objRESULT_LOCK2CCMD_USER_LIST.getErrCode() > 0) {
            LogEx.i(TAG, "获取锁具用户失败:*******************" + objRESULT_LOCK2CCMD_USER_LIST.getErrText());
            result.setErrText("获取锁具用户失败" + objRESULT_LOCK2CCMD_USER_LIST.getErrText());
            result.setErrCode(objRESULT_LOCK2CCMD_USER_LIST.getErrCode());
        } else {
            List<LOCK2CCMD_USER_LIST.RESULT_LOCK2CCMD_USER_LIST.LOCKUSER> list = objRESULT_LOCK2CCMD_USER_LIST.getUserList();
            String toJSONString = JSONObject.toJSONString(list);
            LogEx.i(TAG, "获取锁具用户数据:------------" + toJSONString);
            List<ReponseLockUserVO> reponseLockUserVOList = new ArrayList<>();
            for (LOCK2CCMD_USER_LIST.RESULT_LOCK2CCMD_USER_LIST.LOCKUSER user : list) {
                ReponseLockUserVO reponseLockUserVO = new ReponseLockUserVO();
                // The numeric role is turned into a string, so role 2 becomes "2".
                reponseLockUserVO.setRole(user.getUserRole() + "");
                reponseLockUserVO.setUser_id(user.getUserId());
                reponseLockUserVO.setUser_name(user.getUserName());
                reponseLockUserVOList.add(reponseLockUserVO);
            }
            // An empty user list still reports success, with an empty list as the value.
            result.setValue(reponseLockUserVOList);
            result.setErrCode(0);
        }

        if (ar != null) {
            ar.onResponse(result);
        }
    }


    /**
     * @param getUserVO            获取用户
     * @param ar                   操作结果监听
     */
    public void doListUserNotLogin(final GetUserVO getUserVO, final ResponseCallback ar) {
        // Same transport choice as doListUser, but no sign-in step is sent before the list
        // command, on either transport.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String method = "Ble";
                if (getUserVO.getMethod() == 1) {
                    method = "Ble";
                } else {
                    if (!DeviceTypeUtils.isWifiLock(getUserVO.getDev_type())){
                        String broadCast = BusiCloudService.getInstance().getBroadCast(getUserVO.getDev_id());
                        getUserVO.setBroadcast(broadCast);
                    }
                    method = "Wifi";
                }

                final DeviceObject objDeviceObject = getDeviceObject(method, getUserVO);
                // Error 213 means no device object could be built for the request. This exit calls
                // ar directly.
                if (objDeviceObject == null) {
                    LogEx.i(TAG, getUserVO.getDev_addr() + "设备不存在");
                    RESULT result = new RESULT();
                    result.setErrCode(213);
                    result.setDev_addr(getUserVO.getDev_addr());
                    result.setErrText("操作失败：" + getUserVO.getDev_addr() + "设备不存在");
                    ar.onResponse(result);
                    return;
                }


                if (method.equals("Wifi")) {
                    AccountBo accountBo = MqttCache.getAccount(getUserVO.getAccount_id());

                    System.out.println("------AOAO--accountBo--" + JSONObject.toJSONString(accountBo));

                    // Error 207 means no cached MQTT account exists for account_id.
                    if (accountBo == null) {
                        ar.onResponse(new RESULT(207, "Account为空"));
                        return;
                    } else {
                        // WiFi locks take the JSON range request instead of the binary not-login
                        // command.
                        if (DeviceTypeUtils.isWifiLock(getUserVO.getDev_type())){
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("startNum",getUserVO.getUser_id_begin());
                            jsonObject.put("endNum",getUserVO.getUser_id_end());
                            getUserVO.setParam_data(jsonObject);
                            doMqttWifiLock(objDeviceObject,getUserVO,MQTTACTION.FUNCTION_MOB_WIFI_USER_LIST,accountBo.getNode_name(),ar);
                            return;
                        }
                        //====================== 以下是获取用户信息部分 免登陆 ======================
                        LOCK2CCMD_USER_LIST_NOT_LOGIN objLOCK2CCMD_USER_LIST_NOT_LOGIN = new LOCK2CCMD_USER_LIST_NOT_LOGIN(_phoneobject, objDeviceObject);
                        // The whole request VO goes into the command, because no sign-in step has
                        // set up the session.
                        objLOCK2CCMD_USER_LIST_NOT_LOGIN.setUser(getUserVO);
                        String strLOCK2CCMD_USER_LIST_NOT_LOGIN = SXLTools.BytesToHexString(objLOCK2CCMD_USER_LIST_NOT_LOGIN.toCommand());
                        MQTTCMD_GENERAL cmd = new MQTTCMD_GENERAL(_phoneobject, objDeviceObject, strLOCK2CCMD_USER_LIST_NOT_LOGIN, accountBo.getAccount_id(), getUserVO.getTrans_id());
                        temp_LOCK2CCMD_USER_LIST_NOT_LOGIN = objLOCK2CCMD_USER_LIST_NOT_LOGIN;

                        RESULT objResult = objDeviceObject.doRemoteControl(accountBo.getNode_name(), cmd);
                        if (objResult.isSuccess()) {
                            System.out.println("获取用户命令发出");
                            MqttMgr.getInstance()._devcommand_result_callback = new MobDevcommandCallBack() {
                                @Override
                                public void onResponse(RESULT result) {
                                    new RESULT();
                                    LogEx.i(TAG, "网络方式获取锁具用户数据:------------");
                                    if (result.isSuccess()) {
                                        String _resData = (String) result.getValue();
                                        byte[] bytes = SXLTools.hexStringToBytes(_resData);
                                        LogEx.i(TAG, "网络方式获取锁具用户数据:----11111--------" + bytes[3]);
                                        // Byte 3 of the reply holds the command code. Replies with
                                        // any other code are dropped here and never reach ar.
                                        byte cmd = bytes[3];
                                        if (cmd == LOCK2CACTION.CMD_USERMGR) {
                                            LogEx.i(TAG, "网络方式获取锁具用户数据:----2222--------" + bytes[3]);

                                            LOCK2CCMD_USER_LIST_NOT_LOGIN.RESULT_LOCK2CCMD_USER_LIST_NOT_LOGIN objRESULT_LOCK2CCMD_USER_LIST_NOT_LOGIN = (LOCK2CCMD_USER_LIST_NOT_LOGIN.RESULT_LOCK2CCMD_USER_LIST_NOT_LOGIN) temp_LOCK2CCMD_USER_LIST_NOT_LOGIN.toResult(bytes);
                                            doListUserNotLoginResult(objDeviceObject, objRESULT_LOCK2CCMD_USER_LIST_NOT_LOGIN, ar);
                                        }
                                    } else {
                                        // A failed reply is forwarded unchanged, except that
                                        // dev_addr is filled with the device ID.
                                        result.setDev_addr(objDeviceObject.getProfile().getDevID());
                                        if (ar != null) {
                                            ar.onResponse(result);
                                        }
                                    }
                                }
                            };
                        }
                    }
                } else {
                    //====================== 以下是获取用户信息部分 免登录======================
                    LOCK2CCMD_USER_LIST_NOT_LOGIN objLOCK2CCMD_USER_LIST_NOT_LOGIN = new LOCK2CCMD_USER_LIST_NOT_LOGIN(_phoneobject, objDeviceObject);
                    objLOCK2CCMD_USER_LIST_NOT_LOGIN.setUser(getUserVO);
                    // Over Bluetooth the list call returns its decoded result directly.
                    LOCK2CCMD_USER_LIST_NOT_LOGIN.RESULT_LOCK2CCMD_USER_LIST_NOT_LOGIN objRESULT_LOCK2CCMD_USER_LIST_NOT_LOGIN = (LOCK2CCMD_USER_LIST_NOT_LOGIN.RESULT_LOCK2CCMD_USER_LIST_NOT_LOGIN) objDeviceObject.doUserListNotLogin(objLOCK2CCMD_USER_LIST_NOT_LOGIN);
                    LogEx.i(TAG, "蓝牙方式获取锁具用户数据:------------");
                    doListUserNotLoginResult(objDeviceObject, objRESULT_LOCK2CCMD_USER_LIST_NOT_LOGIN, ar);
                }
            }
        }).start();
    }


    /**
     * Same mapping as doListUserResult, applied to the not-login result type.
     */
    private void doListUserNotLoginResult(DeviceObject objDeviceObject, LOCK2CCMD_USER_LIST_NOT_LOGIN.RESULT_LOCK2CCMD_USER_LIST_NOT_LOGIN objRESULT_LOCK2CCMD_USER_LIST, ResponseCallback ar) {
        RESULT result = new RESULT();
        result.setDev_addr(objDeviceObject.getProfile().getDevID());
        if (objRESULT_LOCK2CCMD_USER_LIST.getErrCode() > 0) {
            LogEx.i(TAG, "获取锁具用户失败:*******************" + objRESULT_LOCK2CCMD_USER_LIST.getErrText());
            result.setErrText("获取锁具用户失败" + objRESULT_LOCK2CCMD_USER_LIST.getErrText());
            result.setErrCode(objRESULT_LOCK2CCMD_USER_LIST.getErrCode());
        } else {
            List<LOCK2CCMD_USER_LIST_NOT_LOGIN.RESULT_LOCK2CCMD_USER_LIST_NOT_LOGIN.LOCKUSER> list = objRESULT_LOCK2CCMD_USER_LIST.getUserList();
            String toJSONString = JSONObject.toJSONString(list);
            LogEx.i(TAG, "获取锁具用户数据:------------" + toJSONString);

            List<ReponseLockUserVO> reponseLockUserVOList = new ArrayList<>();
            for (LOCK2CCMD_USER_LIST_NOT_LOGIN.RESULT_LOCK2CCMD_USER_LIST_NOT_LOGIN.LOCKUSER user : list) {
                ReponseLockUserVO reponseLockUserVO = new ReponseLockUserVO();
                reponseLockUserVO.setRole(user.getUserRole() + "");
                reponseLockUserVO.setUser_id(user.getUserId());
                reponseLockUserVO.setUser_name(user.getUserName());
                reponseLockUserVOList.add(reponseLockUserVO);
            }

            // An empty user list still reports success, with an empty list as the value.
            result.setValue(reponseLockUserVOList);
            result.setErrCode(0);
        }

        if (ar != null) {
            ar.onResponse(result);
        }
    }

}
