package com.eh.device.sdk;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import com.alibaba.fastjson.JSONObject;
import com.eh.device.sdk.callback.MobDevcommandCallBack;
import com.eh.device.sdk.devfw.DeviceObject;
import com.eh.device.sdk.devfw.Profile;
import com.eh.device.sdk.devfw.model.vo.CardVo;
import com.eh.device.sdk.devfw.model.vo.LinkVo;
import com.eh.device.sdk.devfw.model.vo.LockComVO;
import com.eh.device.sdk.devfw.model.vo.UpgradeDeviceVo;
import com.eh.device.sdk.devfw.model.vo.UserVo;
import com.eh.device.sdk.devfw.model.vo.WifiLockComResponseVo;
import com.eh.device.sdk.devfw.phone.PhoneObject;
import com.eh.device.sdk.devfw.results.RESULT;
import com.eh.device.sdk.devfw.util.DeviceTypeUtils;
import com.eh.device.sdk.devfw.util.LogEx;
import com.eh.device.sdk.devfw.util.StringUtil;
import com.eh.device.sdk.mqtt.MqttCache;
import com.eh.device.sdk.mqtt.MqttMgr;
import com.eh.device.sdk.mqtt.actions.MQTTACTION;
import com.eh.device.sdk.mqtt.actions.MQTTCMD_MOB_UPGRADE;
import com.eh.device.sdk.mqtt.actions.MQTTMOB_WIFI_LINK;
import com.eh.device.sdk.mqtt.bo.AccountBo;
import com.eh.device.sdk.upgrade.DfuService;

import no.nordicsemi.android.dfu.DfuProgressListener;
import no.nordicsemi.android.dfu.DfuServiceController;
import no.nordicsemi.android.dfu.DfuServiceInitiator;
import no.nordicsemi.android.dfu.DfuServiceListenerHelper;

public class SdkServiceMgr {
    private static String TAG = SdkServiceMgr.class.getSimpleName();

    protected Context _context = null;//上下文对象

    private PhoneObject _phoneobject;

    DfuServiceInitiator starter;
    DfuServiceController mController;
    int Current_Upgrade_Percent_DFU = 0;

    //关闭升级
    private boolean isCloseUpgrade = false;//根据关闭升级按钮是否可用或不可用，来判断是否进行中途的关闭升级

    //结果接口
    public interface ResponseCallback{
        public void onResponse(RESULT result);
    }


    /**
     * Same flow as the other lock commands: device lookup, then account lookup, then the MQTT
     * send. Errors are 213 for a missing device and 207 for a missing account. For a device type
     * other than a Wi-Fi lock, the method returns without calling the callback.
     */
    public void doDeleteFace(UserVo ObjVO, ResponseCallback arResponseCallback) {
        DeviceObject objDeviceObject = getDeviceObject("Wifi", ObjVO);
        if (objDeviceObject == null) {
            LogEx.i(TAG, ObjVO.getDev_addr() + "设备不存在");
            RESULT objResult = new RESULT();
            objResult.setErrCode(213);
            objResult.setDev_addr(ObjVO.getDev_addr());
            objResult.setErrText("操作失败：" + ObjVO.getDev_addr() + "设备不存在");
            arResponseCallback.onResponse(objResult);
            return;
        }else {
            AccountBo accountBo = MqttCache.getAccount(ObjVO.getAccount_id());
            System.out.println("------AOAO--accountBo--"+JSONObject.toJSONString(accountBo));
            if (accountBo == null) {
                arResponseCallback.onResponse(new RESULT(207, "Account为空"));
                return;
            }

            if(DeviceTypeUtils.isWifiLock(ObjVO.getDev_type())){
                JSONObject WifiLock_param_data = new JSONObject();
                WifiLock_param_data.put("userId",Integer.valueOf(ObjVO.getUser_id()));
                // Any param_data the caller set is overwritten; only userId is sent.
                ObjVO.setParam_data(WifiLock_param_data);

                doMqttWifiLock(objDeviceObject,ObjVO,MQTTACTION.FUNCTION_MOB_WIFI_DEL_USER_FACE,accountBo.getNode_name(), arResponseCallback);
            }
        }
    }

    public void doAddCardNotice(UserVo addCardNoticeVo, ResponseCallback arResponseCallback) {
        DeviceObject objDeviceObject = getDeviceObject("Wifi", addCardNoticeVo);
        if (objDeviceObject == null) {
            LogEx.i(TAG, addCardNoticeVo.getDev_addr() + "设备不存在");
            RESULT objResult = new RESULT();
            objResult.setErrCode(213);
            objResult.setDev_addr(addCardNoticeVo.getDev_addr());
            objResult.setErrText("操作失败：" + addCardNoticeVo.getDev_addr() + "设备不存在");
            arResponseCallback.onResponse(objResult);
            return;
        }else {
            AccountBo accountBo = MqttCache.getAccount(addCardNoticeVo.getAccount_id());
            System.out.println("------AOAO--accountBo--"+JSONObject.toJSONString(accountBo));
            if (accountBo == null) {
                arResponseCallback.onResponse(new RESULT(207, "Account为空"));
                return;
            }

            if(DeviceTypeUtils.isWifiLock(addCardNoticeVo.getDev_type())){
                JSONObject WifiLock_param_data = new JSONObject();
                WifiLock_param_data.put("userId",Integer.valueOf(addCardNoticeVo.getUser_id()));
                addCardNoticeVo.setParam_data(WifiLock_param_data);

                doMqttWifiLock(objDeviceObject,addCardNoticeVo,MQTTACTION.FUNCTION_MOB_WIFI_ADD_USER_CARD_NOTICE,accountBo.getNode_name(), arResponseCallback);
            }
        }
    }

    public void doDeleteCard(CardVo deleteCardVo, ResponseCallback arResponseCallback) {
        DeviceObject objDeviceObject = getDeviceObject("Wifi", deleteCardVo);
        if (objDeviceObject == null) {
            LogEx.i(TAG, deleteCardVo.getDev_addr() + "设备不存在");
            RESULT objResult = new RESULT();
            objResult.setErrCode(213);
            objResult.setDev_addr(deleteCardVo.getDev_addr());
            objResult.setErrText("操作失败：" + deleteCardVo.getDev_addr() + "设备不存在");
            arResponseCallback.onResponse(objResult);
            return;
        }else {
            AccountBo accountBo = MqttCache.getAccount(deleteCardVo.getAccount_id());
            System.out.println("------AOAO--accountBo--"+JSONObject.toJSONString(accountBo));
            if (accountBo == null) {
                arResponseCallback.onResponse(new RESULT(207, "Account为空"));
                return;
            }

            if(DeviceTypeUtils.isWifiLock(deleteCardVo.getDev_type())){
                JSONObject WifiLock_param_data = new JSONObject();
                WifiLock_param_data.put("userId",Integer.valueOf(deleteCardVo.getUser_id()));
                // The card number is sent next to userId so the lock knows which of the user's
                // cards to remove.
                WifiLock_param_data.put("cardNo",deleteCardVo.getCard_no());
                deleteCardVo.setParam_data(WifiLock_param_data);

                doMqttWifiLock(objDeviceObject,deleteCardVo,MQTTACTION.FUNCTION_MOB_WIFI_DEL_USER_CARD,accountBo.getNode_name(), arResponseCallback);
            }
        }
    }

    public void doWifiAddLink(LockComVO ObjVO, ResponseCallback arResponseCallback) {
        doWifiLink(MQTTACTION.FUNCTION_MOB_WIFI_ADD_LINK,ObjVO,arResponseCallback);
    }

    public void doWifiUpdateLink(LockComVO ObjVO, ResponseCallback arResponseCallback) {
        doWifiLink(MQTTACTION.FUNCTION_MOB_WIFI_UPDATE_LINK,ObjVO,arResponseCallback);
    }

    public void doWifiDeleteLink(LockComVO ObjVO, ResponseCallback arResponseCallback) {
        doWifiLink(MQTTACTION.FUNCTION_MOB_WIFI_DELETE_LINK,ObjVO,arResponseCallback);
    }

    public void doWifiUPdateStateLink(LockComVO ObjVO, ResponseCallback arResponseCallback) {
        doWifiLink(MQTTACTION.FUNCTION_MOB_WIFI_UPDATESTATE_LINK,ObjVO,arResponseCallback);
    }

    /**
     * This accepts a LinkVo and passes it where a LockComVO is expected, so LinkVo has to stay a
     * LockComVO subtype for this to compile.
     */
    public void doWifiGetStateLink(LinkVo ObjVO, ResponseCallback arResponseCallback) {
        doWifiLink(MQTTACTION.FUNCTION_MOB_WIFI_GETSTATE_LINK,ObjVO,arResponseCallback);
    }

    public void doWifiUPdateSwitchParam(LockComVO ObjVO, ResponseCallback arResponseCallback) {
        doWifiLink(MQTTACTION.FUNCTION_MOB_WIFI_UPDATE_SWITCHPARAM,ObjVO,arResponseCallback);
    }

    public void doWifiSmartTurnOn(LockComVO ObjVO, ResponseCallback arResponseCallback) {
        doWifiLink(MQTTACTION.FUNCTION_MOB_WIFI_SMART_TURNON,ObjVO,arResponseCallback);
    }

    public void doWifiSmartTurnOff(LockComVO ObjVO, ResponseCallback arResponseCallback) {
        doWifiLink(MQTTACTION.FUNCTION_MOB_WIFI_SMART_TURNOFF,ObjVO,arResponseCallback);
    }

    public void doWifiAddSwitchSchedule(LockComVO ObjVO, ResponseCallback arResponseCallback) {
        doWifiLink(MQTTACTION.FUNCTION_MOB_WIFI_ADD_SWITCHSCHEDULE,ObjVO,arResponseCallback);
    }

    public void doWifiUpdateSwitchSchedule(LockComVO ObjVO, ResponseCallback arResponseCallback) {
        doWifiLink(MQTTACTION.FUNCTION_MOB_WIFI_UPDATE_SWITCHSCHEDULE,ObjVO,arResponseCallback);
    }

    public void doWifiEnableSwitchSchedule(LockComVO ObjVO, ResponseCallback arResponseCallback) {
        doWifiLink(MQTTACTION.FUNCTION_MOB_WIFI_ENABLE_SWITCHSCHEDULE,ObjVO,arResponseCallback);
    }

    public void doWifiDeleteSwitchSchedule(LockComVO ObjVO, ResponseCallback arResponseCallback) {
        doWifiLink(MQTTACTION.FUNCTION_MOB_WIFI_DELETE_SWITCHSCHEDULE,ObjVO,arResponseCallback);
    }

    public void doWifiUpdateSwitchSmartMode(LockComVO ObjVO, ResponseCallback arResponseCallback) {
        doWifiLink(MQTTACTION.FUNCTION_MOB_WIFI_UPDATE_SWITCHSMARTMODE,ObjVO,arResponseCallback);
    }

    public void doWifiEnableSwitchSmartMode(LockComVO ObjVO, ResponseCallback arResponseCallback) {
        doWifiLink(MQTTACTION.FUNCTION_MOB_WIFI_ENABLE_SWITCHSMARTMODE,ObjVO,arResponseCallback);
    }

    public void doWifiSmartGetUserSettings(LockComVO ObjVO, ResponseCallback arResponseCallback) {
        doWifiLink(MQTTACTION.FUNCTION_MOB_WIFI_SMART_GETUSERSETTINGS,ObjVO,arResponseCallback);
    }

    public void doWifiCopySwitchUserSettings(LockComVO ObjVO, ResponseCallback arResponseCallback) {
        doWifiLink(MQTTACTION.FUNCTION_MOB_WIFI_COPY_SWITCHUSERSETTINGS,ObjVO,arResponseCallback);
    }

    public void doWifiTestSwitchBaseLight(LockComVO ObjVO, ResponseCallback arResponseCallback) {
        doWifiLink(MQTTACTION.FUNCTION_MOB_WIFI_TEST_SWITCHBASELIGHT,ObjVO,arResponseCallback);
    }

    public void doWifiSetSwitchBaseLight(LockComVO ObjVO, ResponseCallback arResponseCallback) {
        doWifiLink(MQTTACTION.FUNCTION_MOB_WIFI_SET_SWITCHBASELIGHT,ObjVO,arResponseCallback);
    }

    public void doWifiLightOn(LockComVO ObjVO, ResponseCallback arResponseCallback) {
        doWifiLink(MQTTACTION.FUNCTION_MOB_WIFI_TURNON,ObjVO,arResponseCallback);
    }

    public void doWifiLightOff(LockComVO ObjVO, ResponseCallback arResponseCallback) {
        doWifiLink(MQTTACTION.FUNCTION_MOB_WIFI_TURNOFF,ObjVO,arResponseCallback);
    }

    public void doWifiHubAlarmParam(LockComVO ObjVO, ResponseCallback arResponseCallback) {
        doWifiLink(MQTTACTION.FUNCTION_MOB_WIFI_SET_HUBALARMPARA,ObjVO,arResponseCallback);
    }

    public void doWifiChangeLanId(LockComVO ObjVO, ResponseCallback arResponseCallback) {
        doWifiLink(MQTTACTION.FUNCTION_MOB_WIFI_CHANGE_LANID,ObjVO,arResponseCallback);
    }

    public void doWifiCopySwitchLinkInfo(LockComVO ObjVO, ResponseCallback arResponseCallback) {
        doWifiLink(MQTTACTION.FUNCTION_MOB_WIFI_COPY_SWITCHLINKINFO,ObjVO,arResponseCallback);
    }

    public void doWifiSwitchGetStatus(LockComVO ObjVO, ResponseCallback arResponseCallback) {
        doWifiLink(MQTTACTION.FUNCTION_MOB_WIFI_SWITCH_GETSTATUS,ObjVO,arResponseCallback);
    }

    /**
     * The function name is taken from ObjVO as is, with no check against the MQTTACTION constants.
     */
    public void doWifiAction(LockComVO ObjVO, ResponseCallback arResponseCallback) {
        doWifiLink(ObjVO.getFunction_name(),ObjVO,arResponseCallback);
    }


    public void doWifiUpgradeLockCoreNotice(LockComVO ObjVO, ResponseCallback arResponseCallback) {
        DeviceObject objDeviceObject = getDeviceObject("Wifi", ObjVO);
        if (objDeviceObject == null) {
            LogEx.i(TAG, ObjVO.getDev_addr() + "设备不存在");
            RESULT objResult = new RESULT();
            objResult.setErrCode(213);
            objResult.setDev_addr(ObjVO.getDev_addr());
            objResult.setErrText("操作失败：" + ObjVO.getDev_addr() + "设备不存在");
            arResponseCallback.onResponse(objResult);
            return;
        }else {
            AccountBo accountBo = MqttCache.getAccount(ObjVO.getAccount_id());
            System.out.println("------AOAO--accountBo--"+JSONObject.toJSONString(accountBo));
            if (accountBo == null) {
                arResponseCallback.onResponse(new RESULT(207, "Account为空"));
                return;
            }

            if(DeviceTypeUtils.isWifiLock(ObjVO.getDev_type())){
                // An empty object still replaces the caller's param_data, so this notice always
                // carries no parameters.
                JSONObject jsonObject = new JSONObject();
                ObjVO.setParam_data(jsonObject);

                doMqttWifiLock(objDeviceObject,ObjVO,MQTTACTION.FUNCTION_MOB_WIFI_UPGRADE_LOCKCORE_NOTICE,accountBo.getNode_name(), arResponseCallback);
            }
        }
    }

    //刷新OTC
    public void doWifiRefreshOtc(LockComVO ObjVO, ResponseCallback arResponseCallback) {
        DeviceObject objDeviceObject = getDeviceObject("Wifi", ObjVO);
        if (objDeviceObject == null) {
            LogEx.i(TAG, ObjVO.getDev_addr() + "设备不存在");
            RESULT objResult = new RESULT();
            objResult.setErrCode(213);
            objResult.setDev_addr(ObjVO.getDev_addr());
            objResult.setErrText("操作失败：" + ObjVO.getDev_addr() + "设备不存在");
            arResponseCallback.onResponse(objResult);
            return;
        }else {
            AccountBo accountBo = MqttCache.getAccount(ObjVO.getAccount_id());
            System.out.println("------AOAO--accountBo--"+JSONObject.toJSONString(accountBo));
            if (accountBo == null) {
                arResponseCallback.onResponse(new RESULT(207, "Account为空"));
                return;
            }

            if(DeviceTypeUtils.isWifiLock(ObjVO.getDev_type())){
                // Unlike the other lock commands, param_data is sent as the caller supplied it,
                // without being replaced.
                doMqttWifiLock(objDeviceObject,ObjVO, MQTTACTION.FUNCTION_MOB_WIFI_REFRESHOTC,accountBo.getNode_name(), arResponseCallback);
            }
        }
    }

    /**
     * Handlers are registered only after the publish reports success. When the publish fails, no
     * handler is set and arResponseCallback is never called. The account check runs before any
     * device lookup, so no 213 result comes from this path.
     */
    public void doWifiLink(String fucntionName, LockComVO ObjVO,ResponseCallback arResponseCallback) {
        // param_data is filled in so MQTTMOB_WIFI_LINK always receives an object. Callers that set
        // nothing send an empty JSON object.
        if(ObjVO.getParam_data() == null){
            ObjVO.setParam_data(new JSONObject());
        }

        AccountBo accountBo = MqttCache.getAccount(ObjVO.getAccount_id());
        System.out.println("------AOAO--accountBo--"+JSONObject.toJSONString(accountBo));
        if (accountBo == null) {
            arResponseCallback.onResponse(new RESULT(207,"Account为空"));
            return;
        }

        MQTTMOB_WIFI_LINK mob_wifi_link = new MQTTMOB_WIFI_LINK(_phoneobject,ObjVO.getAccount_id(),ObjVO.getParam_data(),fucntionName,ObjVO.getTrans_id());
        RESULT result2 = MqttMgr.getInstance().doWifiLink(accountBo.getNode_name(), mob_wifi_link);
        if (result2.isSuccess()) {
            // fucntionName is dereferenced here, so a null name from doWifiAction fails after the
            // command has already been published.
            if (fucntionName.equals(MQTTACTION.FUNCTION_MOB_WIFI_CHANGE_LANID)){
                // Change-LAN-id replies are kept in a map keyed by trans id, so several can be
                // pending at once. Every other function shares the single callback slot set below.
                MqttMgr.getInstance()._wifi_device_Upgrade_callback.put(ObjVO.getTrans_id(), new MobDevcommandCallBack() {
                    @Override
                    public void onResponse(RESULT objResult) {
                        System.out.println("AOAO-----_wifi_device_Upgrade_callback--"+ JSONObject.toJSONString(objResult));
                        if (objResult.isSuccess()) {
                            //透传回来的数据
                            WifiLockComResponseVo ObjDevice = (WifiLockComResponseVo) objResult.getValue();
                            // Replies for a different function are dropped here without calling
                            // the caller's callback. The handler stays in the map, so the matching
                            // reply can still arrive.
                            if(ObjDevice.getFunction().equals(fucntionName)){
                                //返回结果:0成功
                                if(ObjDevice.getResultCode() == 0){
                                    objResult.setErrCode(0);
                                }else{
                                    objResult.setErrCode(ObjDevice.getResultCode());
                                }

                                arResponseCallback.onResponse(objResult);
                            }
                        } else {
                            arResponseCallback.onResponse(objResult);
                        }
                    }
                });

            }else {
                // This is one shared slot, and each call replaces the previous handler. A reply is
                // delivered only to the caller whose command registered last, even if an earlier
                // command is still waiting.
                MqttMgr.getInstance()._wifi_device_callback = new MobDevcommandCallBack() {
                    @Override
                    public void onResponse(RESULT objResult) {
                        //透传回来的数据
                        System.out.println("AOAO-----_doWifiLink_callback--" + JSONObject.toJSONString(objResult));
                        // A fresh RESULT is used so the caller gets only the error code and, for
                        // query functions, the parsed JSON, not the raw response object.
                        RESULT objResult2 = new RESULT();
                        if (objResult.isSuccess()) {
                            //透传回来的数据
                            WifiLockComResponseVo ObjDevice = (WifiLockComResponseVo) objResult.getValue();
                            if(ObjDevice.getFunction().equals(fucntionName)){
                                //返回结果:0成功
                                if(ObjDevice.getResultCode() == 0){
                                    objResult2.setErrCode(0);
                                    // Only the three query functions in isParseLinkData return
                                    // data. For every other function, the value stays unset even
                                    // on success.
                                    if(isParseLinkData(ObjDevice.getFunction())){
                                        JSONObject resultJson = ObjDevice.getResultJson();
                                        objResult2.setValue(resultJson);
                                    }
                                }else{
                                    objResult2.setErrCode(ObjDevice.getResultCode());
                                }

                                arResponseCallback.onResponse(objResult2);
                            }else{
                                // A mismatched reply is only logged. The handler stays registered,
                                // so a later matching reply can still complete the call, unless
                                // another command replaces the slot first.
                                System.out.println("AOAO-----_doWifiLink_callback返回方法名和调用的方法名不匹配,返回的方法名："+ObjDevice.getFunction()+",调用的方法名：---"+fucntionName);
                            }

                        } else {
                            arResponseCallback.onResponse(objResult);
                        }
                    }
                };
            }
        }
    }

    /**
     * Query functions whose reply carries resultJson that the caller needs. Add a function here if
     * its reply data should reach the caller.
     */
    private boolean isParseLinkData(String fucntionName) {
       if (fucntionName.equals(MQTTACTION.FUNCTION_MOB_WIFI_GETSTATE_LINK)||
                fucntionName.equals(MQTTACTION.FUNCTION_MOB_WIFI_SMART_GETUSERSETTINGS)||
                fucntionName.equals(MQTTACTION.FUNCTION_MOB_WIFI_SWITCH_GETSTATUS)){
            return true;
        }
        return false;
    }

    /**
     * Builds a minimal DeviceObject carrying only the type and address the upgrade command needs.
     */
    public void doMobUpgradeDevice(UpgradeDeviceVo upgradeDeviceVo, ResponseCallback arResponseCallback){
        AccountBo accountBo = MqttCache.getAccount(upgradeDeviceVo.getAccount_id());
        DeviceObject profile = new DeviceObject();
        Profile profileInfo = new Profile();
        // The type is narrowed to a byte, so values above 127 wrap around; for example, 200
        // becomes -56.
        profileInfo.setDevType((byte) upgradeDeviceVo.getDev_type());
        profileInfo.setDevID(upgradeDeviceVo.getDev_addr());
        profile.setProfile(profileInfo);

        MQTTCMD_MOB_UPGRADE mqttcmd_mob_param = new MQTTCMD_MOB_UPGRADE(_phoneobject,profile,accountBo.getAccount_id(),upgradeDeviceVo.getTrans_id());
        mqttcmd_mob_param.setType(upgradeDeviceVo.getType());
        MqttMgr.getInstance().doUpgradeDevice(accountBo.getNode_name(), mqttcmd_mob_param ,new MobDevcommandCallBack() {
            @Override
            public void onResponse(RESULT result) {
                System.out.println("AOAO-MqttMgr----doUpgradeDevice--" + JSONObject.toJSONString(result));
                // On success the value holds the device MAC as text. An empty string is kept as it
                // is, and anything else is passed through convertHubMac.
                if(result.getErrCode() == 0){
                    JSONObject jsonObject = new JSONObject();
                    String dev_mac = result.getValue().toString();

                    jsonObject.put("dev_mac",StringUtil.isEmptyString(dev_mac)?dev_mac:convertHubMac(dev_mac));
                    result.setValue(jsonObject);
                }
                // The address is set on both success and failure so the caller can tell which
                // device replied.
                result.setDev_addr(upgradeDeviceVo.getDev_addr());
                // The callback is optional here, unlike in the Wi-Fi command methods.
                if(arResponseCallback!=null)
                    arResponseCallback.onResponse(result);
            }
        });
    }

    //断开蓝牙连接
    public void doDeviceDisconnectBle(LockComVO objDevice ,ResponseCallback arResponseCallback) {
        // The device is looked up over the "Ble" transport, not "Wifi". The callback may be null,
        // and each use is guarded.
        DeviceObject objDeviceObject = getDeviceObject("Ble", objDevice);
        if (objDeviceObject == null) {
            LogEx.i(TAG, objDevice.getDev_addr() + "设备不存在");
            if (arResponseCallback != null) {
                RESULT objResult = new RESULT();
                objResult.setErrCode(213);
                objResult.setDev_addr(objDevice.getDev_addr());
                objResult.setErrText("操作失败：" + objDevice.getDev_addr() + "设备不存在");
                arResponseCallback.onResponse(objResult);
            }
            return;
        }

        // The caller gets the doDisconnect result. The closeCmd that follows has no return value
        // that is checked.
        RESULT result = objDeviceObject._comobject.doDisconnect();//断开蓝牙连接
        System.out.println("------AOAO--蓝牙断开---- "+JSONObject.toJSONString(result)+"  ,----"+objDeviceObject.getProfile().getDevName());
        // Disconnect runs first, then closeCmd, so the link is dropped before the command channel
        // is closed.
        objDeviceObject._comobject.closeCmd();//关闭蓝牙连接
        result.setDev_addr(objDevice.getDev_addr());
        if (arResponseCallback != null) {
            arResponseCallback.onResponse(result);
        }
    }

    /**
     * Matches running services by DfuService's class name. It returns false when the service is
     * not in the list getRunningServices gives.
     */
    private boolean isDfuServiceRunning(Context context) {
        final ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (final ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (DfuService.class.getName().equals(service.service.getClassName()))
                return true;

        }
        return false;
    }

    public void dispose(Context context, DfuProgressListener progressListener) {
        Log.i("AOAO","退出DFU-----");
        // The listener is unregistered before the abort, so no progress events reach it during
        // teardown.
        DfuServiceListenerHelper.unregisterProgressListener(context, progressListener);

        // The abort goes through the controller before stopService, so the DFU library cancels the
        // transfer itself. Both steps are skipped when no controller exists.
        if (isDfuServiceRunning(context) && mController != null) {
            mController.abort();
            context.stopService(new Intent(context,DfuService.class));
        }
        // Both references are cleared so the next upgrade builds a new initiator and controller.
        if (starter != null) {
            starter = null;
        }
        if (mController != null) {
            mController = null;
        }
    }

    /**
     * Teardown order: disconnect BLE, stop the timer, dispose the DFU service, then reset
     * progress.
     */
    public void doCloseUpgrade(LockComVO objDevice, ResponseCallback arResponseCallback) {
        System.out.println("------AOAO--doCloseUpgrade--------- ");
        // Set before any teardown step runs. Nothing in this class sets it back to false.
        isCloseUpgrade = true;

        // The disconnect result is the only response the caller gets from this method. A missing
        // device gives 213, and the remaining steps still run.
        doDeviceDisconnectBle(objDevice,arResponseCallback);

        stopUpgradeTimer();

        dispose(_context, mDfuProgressListener);

        // Progress is reset so the next upgrade starts from 0 percent.
        Current_Upgrade_Percent_DFU = 0;
        starter = null;
    }

}
