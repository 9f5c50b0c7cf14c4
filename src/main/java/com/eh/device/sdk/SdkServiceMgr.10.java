package com.eh.device.sdk;
import com.alibaba.fastjson.JSONObject;
import com.eh.device.sdk.callback.MobDevcommandCallBack;
import com.eh.device.sdk.devfw.DeviceObject;
import com.eh.device.sdk.devfw.actions.lock2c.LOCK2CCMD_HEARTBEAT;
import com.eh.device.sdk.devfw.actions.lock2c.LOCK2CCMD_SIGNIN;
import com.eh.device.sdk.devfw.actions.lock2c.LOCK2CCMD_USERFINGER_ADD;
import com.eh.device.sdk.devfw.actions.lock2c.LOCK2CCMD_USER_DELETE;
import com.eh.device.sdk.devfw.model.vo.AddAndDelUserFingerVo;
import com.eh.device.sdk.devfw.model.vo.GetOtcVo;
import com.eh.device.sdk.devfw.model.vo.ReponseOtcVo;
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
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * This class drives OTC retrieval and fingerprint adding either over BLE sign-in or as hex
 * commands sent through MQTT. Replies are reported to the caller through ResponseCallback.
 */
public class SdkServiceMgr {

    private static String TAG = "SdkServiceMgr";
    private PhoneObject _phoneobject;
    Timer heartTimer;

    private DeviceObject heartBeatobjDeviceObject;
    private LOCK2CCMD_SIGNIN temp_LOCK2CCMD_SIGNIN;
    private LOCK2CCMD_USERFINGER_ADD temp_LOCK2CCMD_USER_FINGER_ADD;
    private LOCK2CCMD_HEARTBEAT temp_LOCK2CCMD_HEARTBEAT;
    /**
     * doAddUserFinger polls this map by device address on the BLE path until an entry appears or
     * the wait runs out.
     */
    protected HashMap<Long, DeviceObject> _bledevicequeueaddfinger = new HashMap<>();
    /**
     * This counts the heartbeats sent by the current timer. A value of 6 or more means the timer
     * cancels on its next tick.
     */
    int heartBeat = 0;

    /**
     * 将结果回调到中间层
     */
    public interface ResponseCallback {
        void onResponse(RESULT result);
    }

    /**
     * Method 1 selects BLE sign-in through doSignin. Any other value goes through MQTT and needs
     * an account in MqttCache; without one the result is code 207.
     */
    public void doGetOTC(final GetOtcVo getOtcVo, final ResponseCallback arResponseCallback) {
        String net_type = "Wifi";
        if (getOtcVo.getMethod() == 1) {//蓝牙方式
            net_type = "Ble";
        } else {
            getOtcVo.setBroadcast(BusiCloudService.getInstance().getBroadCast(getOtcVo.getDev_id()));
        }
        final DeviceObject objDeviceObject = getDeviceObject(net_type, getOtcVo);
        // The callback is invoked here without a null check, so callers must pass a non-null
        // ResponseCallback. The same holds for the 207 path below.
        if (null == objDeviceObject) {
            LogEx.i(TAG, getOtcVo.getDev_addr() + "设备不存在");
            RESULT result = new RESULT();
            result.setErrCode(213);
            result.setDev_addr(getOtcVo.getDev_addr());
            result.setErrText("操作失败：" + getOtcVo.getDev_addr() + "设备不存在");
            arResponseCallback.onResponse(result);
            return;
        }
        final LOCK2CCMD_SIGNIN signCMD = getSignObj(objDeviceObject, getOtcVo);
        signCMD.setUnlockpwd(getOtcVo.getLong_pwd());
        // The MQTT reply handlers below parse with this field, not the local signCMD, so the
        // sign-in command stored most recently is the one used to decode whatever reply arrives
        // next.
        temp_LOCK2CCMD_SIGNIN=signCMD;
        if(net_type.equals("Wifi")){//wifi锁WIFI锁

            AccountBo accountBo = MqttCache.getAccount(getOtcVo.getAccount_id());
            System.out.println("------AOAO--accountBo--"+ JSONObject.toJSONString(accountBo));
            if (accountBo == null) {
                arResponseCallback.onResponse(new RESULT<>(207, "Account为空"));
                return;
            }
            String commandStr = SXLTools.BytesToHexString(signCMD.toCommand());
            LogEx.i(TAG, "登录报文：" + commandStr);
            final MQTTCMD_GENERAL m = new MQTTCMD_GENERAL(_phoneobject, objDeviceObject, commandStr, accountBo.getAccount_id(), getOtcVo.getTrans_id());
            RESULT cmdcopyresult = objDeviceObject.doRemoteControl(accountBo.getNode_name(), m);

            if (cmdcopyresult.isSuccess()) {
                // MqttMgr holds a single login reply handler, and it is registered only after
                // doRemoteControl reports the command as sent. Any later sign-in from this class
                // replaces it.
                MqttMgr.getInstance()._login_device_callback = new MobDevcommandCallBack() {
                    @Override
                    public void onResponse(RESULT result) {
                        if (result.isSuccess()) {
                            byte[] r = SXLTools.hexStringToBytes((String) result.getValue());
                            LOCK2CCMD_SIGNIN.RESULT_LOCK2CCMD_SIGNIN resLockSign = (LOCK2CCMD_SIGNIN.RESULT_LOCK2CCMD_SIGNIN) temp_LOCK2CCMD_SIGNIN.toResult(r);
                            // Any code above 0 counts as a failed sign-in, and the decoded sign-in
                            // result goes back to the caller unchanged.
                            if (resLockSign.getErrCode() > 0) {
                                LogEx.i(TAG, "登录锁具失败:*******************" + resLockSign.getErrText());
                                if (arResponseCallback != null) {
                                    arResponseCallback.onResponse(resLockSign);
                                }
                            } else {
                                LogEx.i(TAG, "登录锁具成功:------------");
                                RESULT getOtcResult = objDeviceObject.getOTC();
                                LogEx.i(TAG, getOtcVo.getDev_id() + " doGetOTC: " + getOtcResult.getErrCode());
                                doGetOTCResult(objDeviceObject, getOtcResult, arResponseCallback);
                            }
                        } else {
                            // On a failed MQTT reply, the address is replaced with the profile
                            // DevID before the result goes back to the caller.
                            result.setDev_addr(objDeviceObject.getProfile().getDevID());
                            if (arResponseCallback != null) {
                                arResponseCallback.onResponse(result);
                            }
                        }
                    }
                };
            }
        }else {
            objDeviceObject.doSignin(signCMD, new DeviceObject.ResponseCallback() {

                @Override
                public void onResponse(RESULT result) {
                    if (result.isSuccess()) {
                        LogEx.i(TAG, "doGetOTC: 登录成功" + result.getErrText());
                        try {
                            // The pause comes between the sign-in reply and the next command on
                            // the same device.
                            Thread.sleep(200);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        RESULT getOtcResult = objDeviceObject.getOTC();
                        LogEx.i(TAG, getOtcVo.getDev_id()+" doGetOTC: " + getOtcResult.getErrCode());
                        doGetOTCResult(objDeviceObject, getOtcResult, arResponseCallback);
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
     * 处理结果
     */
    private void doGetOTCResult(DeviceObject objDeviceObject, RESULT<String> resultLockOtc, ResponseCallback arResponseCallback) {
        RESULT result = new RESULT();
        // The reported address is always the profile DevID, not the dev_addr from the request.
        result.setDev_addr(objDeviceObject.getProfile().getDevID());
        // Only code 0 counts as success. The OTC string is then wrapped in a ReponseOtcVo, and any
        // other code is passed through with its text prefixed.
        if (resultLockOtc.getErrCode() == 0) {
            ReponseOtcVo reponseOtcVo = new ReponseOtcVo();
            reponseOtcVo.setOtc_code(resultLockOtc.getValue());
            result.setValue(reponseOtcVo);
            result.setErrCode(0);
        } else {
            LogEx.i(TAG, "获取otc失败:*******************" + resultLockOtc.getErrText());
            result.setErrText("获取otc失败" + resultLockOtc.getErrText());
            result.setErrCode(resultLockOtc.getErrCode());
        }
        if (arResponseCallback != null) {
            arResponseCallback.onResponse(result);
        }
    }

    /**
     * 添加锁具用户指纹
     */
    public void doAddUserFinger(final AddAndDelUserFingerVo addUserInfo, final ResponseCallback arResponseCallback) {
        String net_type = "Wifi";
        if (addUserInfo.getMethod() == 1) {//蓝牙方式
            try {
                Thread.sleep(2000L);
                int scanSize =  6;
                // The first wait is 2 s. The loop then runs for scanSize 6 down to 0, which is at
                // most 7 more waits. That makes at most 2 + 7 × 2 = 16 s before going on. The
                // method continues over BLE whether or not the device turned up in the map.
                while (null == _bledevicequeueaddfinger.get(addUserInfo.getDev_addr())
                        && scanSize >=0) {
                    Thread.sleep(2000L);
                    scanSize --;
                    LogEx.i(TAG, "设备2s后还是没扫到:" + scanSize);
                }
            } catch (Exception e) {
            }
            net_type = "Ble";
        } else {//走mqtt的

            // The broadcast is looked up only for non-WiFi-lock types on the MQTT path. doGetOTC
            // looks it up for every non-BLE request.
            if(!DeviceTypeUtils.isWifiLock(addUserInfo.getDev_type())) {
                addUserInfo.setBroadcast(BusiCloudService.getInstance().getBroadCast(addUserInfo.getDev_id()));
            }
        }
        final DeviceObject objDeviceObject = getDeviceObject(net_type, addUserInfo);
        if (null == objDeviceObject) {
            LogEx.i(TAG, addUserInfo.getDev_addr() + "设备不存在");
            RESULT result = new RESULT();
            result.setErrCode(213);
            result.setDev_addr(addUserInfo.getDev_addr());
            result.setErrText("操作失败：" + addUserInfo.getDev_addr() + "设备不存在");
            arResponseCallback.onResponse(result);
            return;
        }
        final LOCK2CCMD_SIGNIN signCMD = getSignObj(objDeviceObject, addUserInfo);
        signCMD.setUnlockpwd(addUserInfo.getLong_pwd());
        temp_LOCK2CCMD_SIGNIN=signCMD;
        if(net_type.equals("Wifi")){//wifi锁WIFI锁

            AccountBo accountBo = MqttCache.getAccount(addUserInfo.getAccount_id());
            System.out.println("------AOAO--accountBo--"+ JSONObject.toJSONString(accountBo));
            if (accountBo == null) {
                arResponseCallback.onResponse(new RESULT<>(207, "Account为空"));
                return;
            }

            // WiFi locks go through doMqttWifiLock and return here, so the sign-in command built
            // above is never sent for them.
            if (DeviceTypeUtils.isWifiLock(addUserInfo.getDev_type())) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("userId", addUserInfo.getUser_id());
                addUserInfo.setParam_data(jsonObject);
                doMqttWifiLock(objDeviceObject, addUserInfo, MQTTACTION.FUNCTION_MOB_WIFI_ADD_USER_FINGER_NOTICE
                        , accountBo.getNode_name(), arResponseCallback);
                return;
            }

            String commandStr = SXLTools.BytesToHexString(signCMD.toCommand());
            LogEx.i(TAG, "登录报文：" + commandStr);
            final MQTTCMD_GENERAL m = new MQTTCMD_GENERAL(_phoneobject, objDeviceObject, commandStr, accountBo.getAccount_id(), addUserInfo.getTrans_id());
            RESULT cmdcopyresult = objDeviceObject.doRemoteControl(accountBo.getNode_name(), m);

            if(cmdcopyresult.isSuccess()) {
                // This handler decodes the reply with temp_LOCK2CCMD_SIGNIN. It sends the
                // fingerprint command only when the sign-in result code is 0 or less.
                MqttMgr.getInstance()._login_device_callback = new MobDevcommandCallBack() {
                    @Override
                    public void onResponse(RESULT result) {
                        if(result.isSuccess()) {
                            byte[] r = SXLTools.hexStringToBytes((String) result.getValue());
                            LOCK2CCMD_SIGNIN.RESULT_LOCK2CCMD_SIGNIN resLockSign = (LOCK2CCMD_SIGNIN.RESULT_LOCK2CCMD_SIGNIN)temp_LOCK2CCMD_SIGNIN.toResult(r);

                            if(resLockSign.getErrCode() > 0) {
                                LogEx.i(TAG, "登录锁具失败:*******************" + resLockSign.getErrText());
                                if (arResponseCallback != null) {
                                    arResponseCallback.onResponse(resLockSign);
                                }
                            } else {

                                LogEx.i(TAG, "登录锁具成功:------------");
                                final LOCK2CCMD_USERFINGER_ADD userFingerCMD = new LOCK2CCMD_USERFINGER_ADD(_phoneobject, objDeviceObject);
                                userFingerCMD.setUserId(addUserInfo.getUser_id());
                                String commandStr = SXLTools.BytesToHexString(userFingerCMD.toCommand());
                                // The account is read from MqttCache again when the reply arrives,
                                // not taken from the lookup done before sending.
                                AccountBo accountBo = MqttCache.getAccount(addUserInfo.getAccount_id());
                                MQTTCMD_GENERAL m = new MQTTCMD_GENERAL(_phoneobject, objDeviceObject, commandStr, accountBo.getAccount_id(), addUserInfo.getTrans_id());
                                temp_LOCK2CCMD_USER_FINGER_ADD=userFingerCMD;
                                RESULT cmdcopyresult = objDeviceObject.doRemoteControl(accountBo.getNode_name(), m);

                                if(cmdcopyresult.isSuccess()) {
                                    System.out.println("添加指纹命令发出");
                                    // This is the single general command-reply slot in MqttMgr. It
                                    // is registered only after the add-fingerprint command is
                                    // reported as sent, and it decodes with
                                    // temp_LOCK2CCMD_USER_FINGER_ADD.
                                    MqttMgr.getInstance()._devcommand_result_callback = new MobDevcommandCallBack() {

                                        @Override
                                        public void onResponse(RESULT result) {

                                            if(result.isSuccess()) {
                                                LogEx.i(TAG, "网络方式添加指纹数据:------------");
                                                byte[] r = SXLTools.hexStringToBytes((String) result.getValue());
                                                LOCK2CCMD_USERFINGER_ADD.RESULT_LOCK2CCMD_USERFINGER_ADD resLockUserFig = (LOCK2CCMD_USERFINGER_ADD.RESULT_LOCK2CCMD_USERFINGER_ADD)temp_LOCK2CCMD_USER_FINGER_ADD.toResult(r);
                                                doAddUserFingerResult(objDeviceObject, resLockUserFig, arResponseCallback);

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
                        } else {
                            result.setDev_addr(objDeviceObject.getProfile().getDevID());
                            if (arResponseCallback != null) {
                                arResponseCallback.onResponse(result);
                            }
                        }
                    }
                };
            }
        }else {
            objDeviceObject.doSignin(signCMD, new DeviceObject.ResponseCallback() {
                @Override
                public void onResponse(RESULT result) {
                    if (result.isSuccess()) {
                        LogEx.i(TAG, "doAddUserFinger: 登录成功" + result.getErrText());
                        try {
                            Thread.sleep(200);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        //1. 添加指纹
                        LOCK2CCMD_USERFINGER_ADD battleCMD = new LOCK2CCMD_USERFINGER_ADD(_phoneobject, objDeviceObject);
                        battleCMD.setUserId(addUserInfo.getUser_id());
                        // The device and heartbeat command must be stored before doHeartBeat,
                        // because the timer task reads these fields on its own thread.
                        heartBeatobjDeviceObject=objDeviceObject;
                        temp_LOCK2CCMD_HEARTBEAT=new LOCK2CCMD_HEARTBEAT(_phoneobject,objDeviceObject);
                        heartBeat=0;
                        doHeartBeat();
                        // doUserFingerAdd returns its result directly, and the heartbeat timer
                        // started above keeps sending alongside it. doAddUserFingerResult stops
                        // that timer.
                        LOCK2CCMD_USERFINGER_ADD.RESULT_LOCK2CCMD_USERFINGER_ADD resultLockOtc = (LOCK2CCMD_USERFINGER_ADD.RESULT_LOCK2CCMD_USERFINGER_ADD) objDeviceObject.doUserFingerAdd(battleCMD);
                        LogEx.i(TAG, addUserInfo.getDev_id()+" doAddUserFinger: " + resultLockOtc.getErrCode());
                        doAddUserFingerResult(objDeviceObject, resultLockOtc, arResponseCallback);
                    } else {
                        LogEx.i(TAG, "doAddUserFinger: 失败" + result.getErrCode());
                        if (arResponseCallback != null) {
                            arResponseCallback.onResponse(result);
                        }
                    }
                }
            });
        }
    }

    /**
     * 扩展形式的 直接通知添加即可
     */
    public void doAddFingerNotice(final AddAndDelUserFingerVo addUserInfo, final ResponseCallback arResponseCallback) {

        final DeviceObject objDeviceObject = getDeviceObject("Wifi", addUserInfo);
        if (null == objDeviceObject) {
            LogEx.i(TAG, addUserInfo.getDev_addr()+"设备不存在");
            RESULT result = new RESULT();
            result.setErrCode(213);
            result.setDev_addr(addUserInfo.getDev_addr());
            result.setErrText("操作失败：" + addUserInfo.getDev_addr()+"设备不存在" );
            arResponseCallback.onResponse(result);
            return;
        }

        AccountBo accountBo = MqttCache.getAccount(addUserInfo.getAccount_id());
        System.out.println("------AOAO--accountBo--"+ JSONObject.toJSONString(accountBo));
        if (accountBo == null) {
            arResponseCallback.onResponse(new RESULT<>(207, "Account为空"));
            return;
        }

        if (DeviceTypeUtils.isWifiLock(addUserInfo.getDev_type())) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("userId", addUserInfo.getUser_id());
            addUserInfo.setParam_data(jsonObject);
            doMqttWifiLock(objDeviceObject, addUserInfo, MQTTACTION.FUNCTION_MOB_WIFI_ADD_USER_FINGER_NOTICE
                    , accountBo.getNode_name(), arResponseCallback);
            return;
        }
    }

    // 每15秒发送一次心跳，最多6次
    private void doHeartBeat() {
        heartTimer = new Timer();
        heartTimer.schedule(new TimerTask() {
            public void run() {
                if(heartBeat<6) {
                    heartBeatobjDeviceObject.doHeartBeat(temp_LOCK2CCMD_HEARTBEAT);
                    System.out.println("AOAO---doHeartBeat--"+heartBeat+"次");
                    heartBeat++;
                }else {
                    if(heartTimer!=null){
                        heartTimer.cancel();
                        heartTimer=null;
                    }
                }
            }
        }, 15*1000, 15*1000);
    }

    /**
     * The heartbeat timer is cancelled before the result is built, so no beats follow a finished
     * fingerprint add on either path.
     */
    private void doAddUserFingerResult(DeviceObject objDeviceObject, LOCK2CCMD_USERFINGER_ADD.RESULT_LOCK2CCMD_USERFINGER_ADD resLockUserFig, ResponseCallback arResponseCallback) {
        RESULT result = new RESULT();
        result.setDev_addr(objDeviceObject.getProfile().getDevID());
        if (heartTimer!=null){
            heartTimer.cancel();
            heartTimer=null;
        }
        // Setting the counter to 6 makes any tick already in flight cancel the timer instead of
        // sending another heartbeat.
        heartBeat=6;
        if (resLockUserFig.getErrCode() == 0) {
            result.setErrCode(0);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("finger_count", resLockUserFig.getFingcount());
            result.setValue(jsonObject);
        } else {
            LogEx.i(TAG, "添加锁具用户指纹失败:*******************" + resLockUserFig.getErrText());
            result.setErrText("添加锁具用户指纹失败" + resLockUserFig.getErrText());
            result.setErrCode(resLockUserFig.getErrCode());
        }
        if (arResponseCallback != null) {
            arResponseCallback.onResponse(result);
        }
    }
    /**
     * Code 0 gives a success result with no value. Otherwise the lock's code is kept and its text
     * is prefixed.
     */
    private void doDeleteUserResult(DeviceObject objDeviceObject, LOCK2CCMD_USER_DELETE.RESULT_LOCK2CCMD_USER_DELETE resLockDeleteUser, ResponseCallback arResponseCallback) {
        RESULT result = new RESULT();
        result.setDev_addr(objDeviceObject.getProfile().getDevID());
        if (resLockDeleteUser.getErrCode() == 0) {
            result.setErrCode(0);
        } else {
            LogEx.i(TAG, "删除锁具用户失败:*******************" + resLockDeleteUser.getErrText());
            result.setErrText("删除锁具用户失败" + resLockDeleteUser.getErrText());
            result.setErrCode(resLockDeleteUser.getErrCode());
        }
        if (arResponseCallback != null) {
            arResponseCallback.onResponse(result);
        }
    }
}
