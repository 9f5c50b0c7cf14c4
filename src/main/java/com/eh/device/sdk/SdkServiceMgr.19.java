package com.eh.device.sdk;
import com.alibaba.fastjson.JSONObject;
import com.eh.device.sdk.callback.MobDevcommandCallBack;
import com.eh.device.sdk.devfw.DeviceObject;
import com.eh.device.sdk.devfw.actions.lock2c.LOCK2CCMD_DELETE_LOG;
import com.eh.device.sdk.devfw.actions.lock2c.LOCK2CCMD_SIGNIN;
import com.eh.device.sdk.devfw.model.vo.DeleteOtcVo;
import com.eh.device.sdk.devfw.model.vo.LockComVO;
import com.eh.device.sdk.devfw.model.vo.StatusVo;
import com.eh.device.sdk.devfw.model.vo.UpgradeNoticeVo;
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
 * @Description: 设备处理类
 */
public class SdkServiceMgr {

    private static String TAG = "SdkServiceMgr";

    private PhoneObject _phoneobject; //手机的操作实例对象

    /**
     * These fields are shared by every call on this instance. Each new delete-all-log call
     * overwrites them.
     */
    private LOCK2CCMD_DELETE_LOG temp_LOCK2CCMD_DELETE_LOG; //删除时候, 存一下指令对象
    private LOCK2CCMD_SIGNIN temp_LOCK2CCMD_SIGNIN;        //登录时候, 存一下指令对象

    /**
     * 执行删除所有日志
     *
     * @param arResponseCallback
     */
    public void doDeleteAllLog(LockComVO lockComVO, final ResponseCallback arResponseCallback) {
        String method;
        // Method 1 selects Bluetooth. Any other value, including an unset one, takes the
        // Wi-Fi/MQTT path.
        if (lockComVO.getMethod() == 1) {
            method = "Ble";
        } else {
            method = "Wifi";
            // Devices on the Wi-Fi path that are not Wi-Fi locks need a broadcast value from the
            // cloud service. It is stored on the VO before getDeviceObject reads it.
            if (!DeviceTypeUtils.isWifiLock(lockComVO.getDev_type())) {
                String broadcast = BusiCloudService.getInstance().getBroadCast(lockComVO.getDev_id());
                lockComVO.setBroadcast(broadcast);
            }
        }
        //获取设备对象实例
        final DeviceObject objDeviceObject = getDeviceObject(method, lockComVO);
        // The callback is called here without a null check, so callers must pass a non-null
        // callback. Later branches do check for null.
        if (objDeviceObject == null) {
            LogEx.i(TAG, lockComVO.getDev_addr() + "设备不存在");
            RESULT result = new RESULT();
            // Error 213 means no device object exists for the address. It is checked before the
            // account, so a missing device hides a missing account.
            result.setErrCode(213);
            result.setDev_addr(lockComVO.getDev_addr());
            result.setErrText("操作失败：" + lockComVO.getDev_addr() + "设备不存在");
            arResponseCallback.onResponse(result);
            return;
        }
        /**
         * 登录
         */
        LOCK2CCMD_SIGNIN obj_LOCK2CCMD_SIGNIN = getSignObj(objDeviceObject, lockComVO);
        // The long password is set on the sign-in command before it is serialised. Both transports
        // use it.
        obj_LOCK2CCMD_SIGNIN.setUnlockpwd(lockComVO.getLong_pwd());
        temp_LOCK2CCMD_SIGNIN = obj_LOCK2CCMD_SIGNIN;
        if (method.equals("Wifi")) {
            final AccountBo accountBo = MqttCache.getAccount(lockComVO.getAccount_id());
            System.out.println("------AOAO--accountBo--" + JSONObject.toJSONString(accountBo));
            if (accountBo == null) {
                // Error 207 means MqttCache holds no account for the id. The node name and account
                // id needed for MQTT both come from this account.
                arResponseCallback.onResponse(new RESULT(207, "Account为空"));
                return;
            }
            // The sign-in command goes out over MQTT as a hex string inside a general command,
            // tagged with the caller's transaction id.
            String cmd = SXLTools.BytesToHexString(obj_LOCK2CCMD_SIGNIN.toCommand());
            LogEx.i(TAG, "登录报文：" + cmd);
            MQTTCMD_GENERAL obj_general = new MQTTCMD_GENERAL(_phoneobject, objDeviceObject, cmd, accountBo.getAccount_id(), lockComVO.getTrans_id());
            RESULT result = objDeviceObject.doRemoteControl(accountBo.getNode_name(), obj_general);
            if (result.isSuccess()) {
                // This assignment fills one shared slot on the MqttMgr singleton and replaces any
                // handler already there. It happens only after the login command has gone out, and
                // only when doRemoteControl reports success.
                MqttMgr.getInstance()._login_device_callback = new MobDevcommandCallBack() {
                    @Override
                    public void onResponse(RESULT result) {
                        if (result.isSuccess()) {
                            //1.先把返回的正确信息实例化一个对象出来
                            byte[] bytesReceive = SXLTools.hexStringToBytes((String) result.getValue());
                            // The reply is parsed with the command object held in the field, not
                            // the local variable. A later doDeleteAllLog on this same manager that
                            // replaces the field before the reply arrives changes which object
                            // parses it.
                            LOCK2CCMD_SIGNIN.RESULT_LOCK2CCMD_SIGNIN userReulst = (LOCK2CCMD_SIGNIN.RESULT_LOCK2CCMD_SIGNIN) temp_LOCK2CCMD_SIGNIN.toResult(bytesReceive);
                            // Only a positive error code stops the chain here. Zero, or any other
                            // value, counts as a successful login and moves on to the delete
                            // command.
                            if (userReulst.getErrCode() > 0) {
                                LogEx.i(TAG, "登录锁具失败:*******************" + userReulst.getErrText());
                                if (arResponseCallback != null) {
                                    arResponseCallback.onResponse(userReulst);
                                }
                            } else {
                                LogEx.i(TAG, "登录锁具成功:------------");
                                //执行删除日志指令
                                LOCK2CCMD_DELETE_LOG lock2CCMD_delete_log = new LOCK2CCMD_DELETE_LOG(_phoneobject, objDeviceObject);
                                String cmd = SXLTools.BytesToHexString(lock2CCMD_delete_log.toCommand());
                                MQTTCMD_GENERAL obj_general = new MQTTCMD_GENERAL(_phoneobject, objDeviceObject, cmd, accountBo.getAccount_id(), lockComVO.getTrans_id());
                                // The command object is saved so the delete callback can decode
                                // the reply with the same object that built the request.
                                temp_LOCK2CCMD_DELETE_LOG = lock2CCMD_delete_log;
                                RESULT result2 = objDeviceObject.doRemoteControl(accountBo.getNode_name(), obj_general);
                                if (result2.isSuccess()) {
                                    System.out.println("删除日志命令发出");
                                    // The delete reply is routed through a second singleton slot,
                                    // separate from the login slot. It is registered only once the
                                    // delete command has been sent successfully.
                                    MqttMgr.getInstance()._devcommand_result_callback = new MobDevcommandCallBack() {
                                        @Override
                                        public void onResponse(RESULT arResultCommand) {
                                            RESULT<String> result = new RESULT<String>();
                                            LogEx.i(TAG, "删除日志:------------");
                                            if (arResultCommand.isSuccess()) {
                                                //1.先把返回的正确信息实例化一个对象出来
                                                byte[] bytesReceive = SXLTools.hexStringToBytes((String) arResultCommand.getValue());
                                                LOCK2CCMD_DELETE_LOG.RESULT_LOCK2CCMD_DELETE_LOG obj_LOCK2CCMD_DELETE_LOG_result = (LOCK2CCMD_DELETE_LOG.RESULT_LOCK2CCMD_DELETE_LOG) temp_LOCK2CCMD_DELETE_LOG.toResult(bytesReceive);
                                                doDeleteLogResult(objDeviceObject, obj_LOCK2CCMD_DELETE_LOG_result, arResponseCallback);
                                            } else {
                                                // On failure, the transport result is passed on
                                                // unchanged except for the device address. That
                                                // address is replaced with the profile's device ID.
                                                arResultCommand.setDev_addr(objDeviceObject.getProfile().getDevID());
                                                if (arResponseCallback != null) {
                                                    arResponseCallback.onResponse(arResultCommand);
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
        } else {
            // Over Bluetooth, sign-in replies through its own callback. The delete then runs
            // synchronously inside that callback and returns its result directly.
            objDeviceObject.doSignin(obj_LOCK2CCMD_SIGNIN, new DeviceObject.ResponseCallback() {
                @Override
                public void onResponse(RESULT result) {
                    if (result.isSuccess()) {
                        LogEx.i(TAG, "doDeleteLog: 登录成功"+result.getErrText());
                        try {
                            // This adds a fixed 200 ms pause on the callback thread between the
                            // sign-in reply and the delete command. If the pause is interrupted,
                            // the trace is only printed and the delete still goes ahead.
                            Thread.sleep(200);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        LOCK2CCMD_DELETE_LOG lock2CCMD_delete_log = new LOCK2CCMD_DELETE_LOG(_phoneobject, objDeviceObject);
                        LOCK2CCMD_DELETE_LOG.RESULT_LOCK2CCMD_DELETE_LOG obj_LOCK2CCMD_DELETE_LOG_result
                                = (LOCK2CCMD_DELETE_LOG.RESULT_LOCK2CCMD_DELETE_LOG) objDeviceObject
                                .doDeleteLog(lock2CCMD_delete_log);
                        doDeleteLogResult(objDeviceObject, obj_LOCK2CCMD_DELETE_LOG_result, arResponseCallback);
                    } else {
                        LogEx.i(TAG, "doDeleteLog: 登录失败" + result.getErrCode());
                        if (arResponseCallback != null) {
                            arResponseCallback.onResponse(result);
                        }
                    }
                }
            });
        }
    }

    /**
     * This turns a lock-level delete result into the reply sent to the caller. Error code 0 is
     * success with no text. Any other code is copied over, and the lock's text gets a fixed
     * prefix.
     */
    private void doDeleteLogResult(DeviceObject objDeviceObject,
                                   LOCK2CCMD_DELETE_LOG.RESULT_LOCK2CCMD_DELETE_LOG obj_LOCK2CCMD_DELETE_LOG_result,
                                   ResponseCallback arResponseCallback) {
        RESULT result = new RESULT();
        // The device ID from the profile is reported, not the address the caller supplied.
        result.setDev_addr(objDeviceObject.getProfile().getDevID());
        if (obj_LOCK2CCMD_DELETE_LOG_result.getErrCode() == 0) {
            result.setErrCode(0);
        } else {
            LogEx.i(TAG, "删除日志失败:*******************" + obj_LOCK2CCMD_DELETE_LOG_result.getErrText());
            result.setErrText("删除日志失败" + obj_LOCK2CCMD_DELETE_LOG_result.getErrText());
            result.setErrCode(obj_LOCK2CCMD_DELETE_LOG_result.getErrCode());
        }
        if (arResponseCallback != null) {
            arResponseCallback.onResponse(result);
        }
    }

    /**
     * 执行删除otc
     *
     * @param deleteOtcVO
     * @param arResponseCallback
     */
    public void doDeleteOtc(DeleteOtcVo deleteOtcVO, final ResponseCallback arResponseCallback) {
        //获取设备对象实例
        final DeviceObject objDeviceObject = getDeviceObject("Wifi", deleteOtcVO);
        if (objDeviceObject == null) {
            LogEx.i(TAG, deleteOtcVO.getDev_addr() + "设备不存在");
            RESULT result = new RESULT();
            result.setErrCode(213);
            result.setDev_addr(deleteOtcVO.getDev_addr());
            result.setErrText("操作失败：" + deleteOtcVO.getDev_addr() + "设备不存在");
            arResponseCallback.onResponse(result);
            return;
        }
        final AccountBo accountBo = MqttCache.getAccount(deleteOtcVO.getAccount_id());
        System.out.println("------AOAO--accountBo--" + JSONObject.toJSONString(accountBo));
        if (accountBo == null) {
            arResponseCallback.onResponse(new RESULT(207, "Account为空"));
            return;
        }
        // Only Wi-Fi lock types are sent anything. For other types the method returns without
        // sending and without calling the callback.
        if (DeviceTypeUtils.isWifiLock(deleteOtcVO.getDev_type())) {
            JSONObject dataParam = new JSONObject();
            // The lock expects the OTC under the key "code" in param_data.
            dataParam.put("code", deleteOtcVO.getCode());
            deleteOtcVO.setParam_data(dataParam);
            doMqttWifiLock(objDeviceObject, deleteOtcVO, MQTTACTION.FUNCTION_MOB_WIFI_OTC_DELETE, accountBo.getNode_name(),
                    arResponseCallback);
        }
    }

    /**
     * 更改键盘状态
     *
     * @param deleteOtcVO
     * @param arResponseCallback
     */
    public void doChangeKeyboardStatus(StatusVo deleteOtcVO, final ResponseCallback arResponseCallback) {
        //获取设备对象实例
        final DeviceObject objDeviceObject = getDeviceObject("Wifi", deleteOtcVO);
        if (objDeviceObject == null) {
            LogEx.i(TAG, deleteOtcVO.getDev_addr() + "设备不存在");
            RESULT result = new RESULT();
            result.setErrCode(213);
            result.setDev_addr(deleteOtcVO.getDev_addr());
            result.setErrText("操作失败：" + deleteOtcVO.getDev_addr() + "设备不存在");
            arResponseCallback.onResponse(result);
            return;
        }
        final AccountBo accountBo = MqttCache.getAccount(deleteOtcVO.getAccount_id());
        System.out.println("------AOAO--accountBo--" + JSONObject.toJSONString(accountBo));
        if (accountBo == null) {
            arResponseCallback.onResponse(new RESULT(207, "Account为空"));
            return;
        }
        if (DeviceTypeUtils.isWifiLock(deleteOtcVO.getDev_type())) {
            JSONObject dataParam = new JSONObject();
            // The new keyboard state goes in param_data under "status".
            dataParam.put("status", deleteOtcVO.getStatus());
            deleteOtcVO.setParam_data(dataParam);
            doMqttWifiLock(objDeviceObject, deleteOtcVO, MQTTACTION.FUNCTION_MOB_WIFI_CHANGE_KEYBOARD_STATUS, accountBo.getNode_name(),
                    arResponseCallback);
        }
    }

    /**
     * 发送心跳检测
     *
     * @param deleteOtcVO
     * @param arResponseCallback
     */
    public void doCheckHeart(LockComVO deleteOtcVO, final ResponseCallback arResponseCallback) {
        //获取设备对象实例
        final DeviceObject objDeviceObject = getDeviceObject("Wifi", deleteOtcVO);
        if (objDeviceObject == null) {
            LogEx.i(TAG, deleteOtcVO.getDev_addr() + "设备不存在");
            RESULT result = new RESULT();
            result.setErrCode(213);
            result.setDev_addr(deleteOtcVO.getDev_addr());
            result.setErrText("操作失败：" + deleteOtcVO.getDev_addr() + "设备不存在");
            arResponseCallback.onResponse(result);
            return;
        }
        final AccountBo accountBo = MqttCache.getAccount(deleteOtcVO.getAccount_id());
        System.out.println("------AOAO--accountBo--" + JSONObject.toJSONString(accountBo));
        if (accountBo == null) {
            arResponseCallback.onResponse(new RESULT(207, "Account为空"));
            return;
        }
        if (DeviceTypeUtils.isWifiLock(deleteOtcVO.getDev_type())) {
            JSONObject dataParam = new JSONObject();
            // Heartbeat carries an empty param_data object rather than none.
            deleteOtcVO.setParam_data(dataParam);
            doMqttWifiLock(objDeviceObject, deleteOtcVO, MQTTACTION.FUNCTION_MOB_WIFI_HEART_BEAT, accountBo.getNode_name(),
                    arResponseCallback);
        }
    }

    /**
     * 发送重启命令
     *
     * @param deleteOtcVO
     * @param arResponseCallback
     */
    public void doRestart(LockComVO deleteOtcVO, final ResponseCallback arResponseCallback) {
        //获取设备对象实例
        final DeviceObject objDeviceObject = getDeviceObject("Wifi", deleteOtcVO);
        if (objDeviceObject == null) {
            LogEx.i(TAG, deleteOtcVO.getDev_addr() + "设备不存在");
            RESULT result = new RESULT();
            result.setErrCode(213);
            result.setDev_addr(deleteOtcVO.getDev_addr());
            result.setErrText("操作失败：" + deleteOtcVO.getDev_addr() + "设备不存在");
            arResponseCallback.onResponse(result);
            return;
        }
        final AccountBo accountBo = MqttCache.getAccount(deleteOtcVO.getAccount_id());
        System.out.println("------AOAO--accountBo--" + JSONObject.toJSONString(accountBo));
        if (accountBo == null) {
            arResponseCallback.onResponse(new RESULT(207, "Account为空"));
            return;
        }
        if (DeviceTypeUtils.isWifiLock(deleteOtcVO.getDev_type())) {
            JSONObject dataParam = new JSONObject();
            // Restart, like heartbeat, sends an empty param_data object.
            deleteOtcVO.setParam_data(dataParam);
            doMqttWifiLock(objDeviceObject, deleteOtcVO, MQTTACTION.FUNCTION_MOB_WIFI_RESTART, accountBo.getNode_name(),
                    arResponseCallback);
        }
    }

    /**
     * 升级提醒
     *
     * @param deleteOtcVO
     * @param arResponseCallback
     */
    public void doUpgradeNotice(UpgradeNoticeVo deleteOtcVO, final ResponseCallback arResponseCallback) {
        //获取设备对象实例
        final DeviceObject objDeviceObject = getDeviceObject("Wifi", deleteOtcVO);
        if (objDeviceObject == null) {
            LogEx.i(TAG, deleteOtcVO.getDev_addr() + "设备不存在");
            RESULT result = new RESULT();
            result.setErrCode(213);
            result.setDev_addr(deleteOtcVO.getDev_addr());
            result.setErrText("操作失败：" + deleteOtcVO.getDev_addr() + "设备不存在");
            arResponseCallback.onResponse(result);
            return;
        }
        final AccountBo accountBo = MqttCache.getAccount(deleteOtcVO.getAccount_id());
        System.out.println("------AOAO--accountBo--" + JSONObject.toJSONString(accountBo));
        if (accountBo == null) {
            arResponseCallback.onResponse(new RESULT(207, "Account为空"));
            return;
        }
        if (DeviceTypeUtils.isWifiLock(deleteOtcVO.getDev_type())) {
            JSONObject dataParam = new JSONObject();
            // The firmware checksum and download location go under the keys "md5" and
            // "firmwareUrl".
            dataParam.put("md5", deleteOtcVO.getMd5());
            dataParam.put("firmwareUrl", deleteOtcVO.getFirmware_url());
            deleteOtcVO.setParam_data(dataParam);
            doMqttWifiLock(objDeviceObject, deleteOtcVO, MQTTACTION.FUNCTION_MOB_WIFI_UPGRADE_NOTICE, accountBo.getNode_name(),
                    arResponseCallback);
        }
    }


    /**
     * Every operation reports through this interface. Each path calls it at most once.
     */
    public interface ResponseCallback {
        void onResponse(RESULT arResultCommand);

    }

}
