package com.eh.device.sdk;
import android.content.Context;
import com.alibaba.fastjson.JSONObject;
import com.eh.device.sdk.callback.MobDevcommandCallBack;
import com.eh.device.sdk.callback.MqttConnectCallBack;
import com.eh.device.sdk.callback.MqttEnableCallBack;
import com.eh.device.sdk.callback.MqttLoginCallBack;
import com.eh.device.sdk.callback.ReceiveBCSTCallback;
import com.eh.device.sdk.devfw.DeviceObject;
import com.eh.device.sdk.devfw.actions.lock2c.LOCK2CCMD_SETTING_WRITE;
import com.eh.device.sdk.devfw.actions.lock2c.LOCK2CCMD_SIGNIN;
import com.eh.device.sdk.devfw.cache.AppCache;
import com.eh.device.sdk.devfw.model.vo.SetSettingVo;
import com.eh.device.sdk.devfw.model.vo.SwitchHouseVO;
import com.eh.device.sdk.devfw.phone.PhoneObject;
import com.eh.device.sdk.devfw.results.RESULT;
import com.eh.device.sdk.devfw.util.DeviceTypeUtils;
import com.eh.device.sdk.devfw.util.LogEx;
import com.eh.device.sdk.devfw.util.SXLTools;
import com.eh.device.sdk.devfw.util.SamartUtil;
import com.eh.device.sdk.devfw.util.StringUtil;
import com.eh.device.sdk.device.z8.actions.Z8CMD_SETTING_BATTERY_TYPE_WRITE;
import com.eh.device.sdk.mqtt.MqttCache;
import com.eh.device.sdk.mqtt.MqttMgr;
import com.eh.device.sdk.mqtt.actions.MQTTCMD_GENERAL;
import com.eh.device.sdk.mqtt.actions.MQTTCMD_LOGIN;
import com.eh.device.sdk.mqtt.bo.AccountBo;
import com.eh.device.sdk.mqtt.bo.MqttCfgBO;
import com.eh.device.sdk.service.BusiCloudService;

public class SdkServiceMgr {
    private static String TAG = "SdkServiceMgr";
    protected Context _context = null;

    private PhoneObject _phoneobject;

    private LOCK2CCMD_SETTING_WRITE temp_TOUCHCMD_SETTING_WRITE;
    private LOCK2CCMD_SIGNIN temp_LOCK2CCMD_SIGNIN;

    private ReceiveBCSTCallback _bcst_callback = new ReceiveBCSTCallback() {
        @Override
        public void onReceive(DeviceClient client) {
            // source 0: client reported over BLE
            if (client.getSource() == 0) {
                doUpdateBleMgrClient(client);
            }
        }
    };

    // ----callback definition --------------------------------------

    public interface ResponseCallback {
        void onResponse(RESULT result);
    }

    public void doSettingBatteryTypeWrite(final SetSettingVo setSettingVo, final ResponseCallback arResponseCallback) {
        String method;
        if(setSettingVo.getMethod() == 1){
            method = "Ble";
        }else{
            method = "Wifi";
            if(!DeviceTypeUtils.isWifiLock(setSettingVo.getDev_type())){
                setSettingVo.setBroadcast(BusiCloudService.getInstance().getBroadCast(setSettingVo.getDev_id()));
            }
        }
        final DeviceObject objDeviceObject = getDeviceObject(method,setSettingVo);
        if (objDeviceObject == null) {
            LogEx.i(TAG, setSettingVo.getDev_addr() + "设备不存在");
            RESULT result = new RESULT();
            result.setErrCode(213);
            result.setDev_addr(setSettingVo.getDev_addr());
            result.setErrText("操作失败：" + setSettingVo.getDev_addr() + "设备不存在");
            arResponseCallback.onResponse(result);
            return;
        }

        LOCK2CCMD_SIGNIN tmpcmd = getSignObj(objDeviceObject, setSettingVo);
        tmpcmd.setUnlockpwd(setSettingVo.getLong_pwd());
        temp_LOCK2CCMD_SIGNIN = tmpcmd;
        if(method.equals("Wifi")){
            AccountBo accountBo = MqttCache.getAccount(setSettingVo.getAccount_id());
            System.out.println("------AOAO--accountBo--"+(accountBo == null ? null : accountBo.getAccount_id()));
            if(accountBo == null){
                arResponseCallback.onResponse(new RESULT(207, "Account为空"));
            }else{
                String cmd = SXLTools.BytesToHexString(tmpcmd.toCommand());
                LogEx.i(TAG, "登录报文："+cmd);
                MQTTCMD_GENERAL tmpCmdGeneral = new MQTTCMD_GENERAL(_phoneobject,objDeviceObject,cmd,accountBo.getAccount_id(),setSettingVo.getTrans_id());
                RESULT result = objDeviceObject.doRemoteControl(accountBo.getNode_name(),tmpCmdGeneral);
                if(result.isSuccess()){
                    MqttMgr.getInstance()._login_device_callback = new MobDevcommandCallBack() {
                        @Override
                        public void onResponse(RESULT result) {
                            if (!result.isSuccess()) {
                                result.setDev_addr(objDeviceObject.getProfile().getDevID());
                                if (arResponseCallback != null) {
                                    arResponseCallback.onResponse(result);
                                }
                            } else {
                                byte[] responseBytes = SXLTools.hexStringToBytes((String) result.getValue());
                                LOCK2CCMD_SIGNIN.RESULT_LOCK2CCMD_SIGNIN signcmdresult = (LOCK2CCMD_SIGNIN.RESULT_LOCK2CCMD_SIGNIN) temp_LOCK2CCMD_SIGNIN.toResult(responseBytes);
                                if (signcmdresult.getErrCode() > 0) {
                                    LogEx.i(TAG,"登录锁具失败:*******************" + signcmdresult.getErrText());
                                    if (arResponseCallback != null) {
                                        arResponseCallback.onResponse(signcmdresult);
                                    }
                                } else {
                                    LogEx.i(TAG,"登录锁具成功:------------");
                                    LOCK2CCMD_SETTING_WRITE tmpcmd2 = new Z8CMD_SETTING_BATTERY_TYPE_WRITE(_phoneobject, objDeviceObject);
                                    tmpcmd2.setParamters(setSettingVo.getSetParamterVO());
                                    String cmd1 = SXLTools.BytesToHexString(tmpcmd2.toCommand());
                                    MQTTCMD_GENERAL tmpCmdGeneral = new MQTTCMD_GENERAL(_phoneobject,objDeviceObject,cmd1,accountBo.getAccount_id(),setSettingVo.getTrans_id());
                                    temp_TOUCHCMD_SETTING_WRITE = tmpcmd2;
                                    RESULT sendResult = objDeviceObject.doRemoteControl(accountBo.getNode_name(),tmpCmdGeneral);
                                    if(sendResult.isSuccess()){
                                        System.out.println("设置参数命令发出");
                                        MqttMgr.getInstance()._devcommand_result_callback = new MobDevcommandCallBack() {
                                            @Override
                                            public void onResponse(RESULT response) {
                                                LogEx.i(TAG,"网络方式设置参数:------------");
                                                if (!response.isSuccess()) {
                                                    response.setDev_addr(objDeviceObject.getProfile().getDevID());
                                                    if (arResponseCallback != null) {
                                                        arResponseCallback.onResponse(response);
                                                    }
                                                } else {
                                                    byte[] responseBytes1 = SXLTools.hexStringToBytes((String) response.getValue());
                                                    Z8CMD_SETTING_BATTERY_TYPE_WRITE.RESULT_Z8CMD_SETTING_BATTERY_TYPE_WRITE tempresult = (Z8CMD_SETTING_BATTERY_TYPE_WRITE.RESULT_Z8CMD_SETTING_BATTERY_TYPE_WRITE) temp_TOUCHCMD_SETTING_WRITE.toResult(responseBytes1);
                                                    doSettingBatteryTypeWriteResult(objDeviceObject, tempresult, arResponseCallback);
                                                }
                                            }
                                        };
                                    }
                                }
                            }
                        }
                    };
                }
            }
        }else{
            objDeviceObject.doSignin(tmpcmd, new DeviceObject.ResponseCallback() {
                @Override
                public void onResponse(RESULT object) {
                    if (!object.isSuccess()) {
                        LogEx.i(TAG,"doSettingWrite: 登录失败" + object.getErrCode());

                        if (arResponseCallback != null) {
                            arResponseCallback.onResponse(object);
                        }
                    } else {
                        LogEx.i(TAG,"doSettingWrite: 登录成功" + object.getErrText());
                        try {
                            Thread.sleep(200);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        LOCK2CCMD_SETTING_WRITE tmpCmd1 = new Z8CMD_SETTING_BATTERY_TYPE_WRITE(_phoneobject, objDeviceObject);
                        tmpCmd1.setParamters(setSettingVo.getSetParamterVO());
                        Z8CMD_SETTING_BATTERY_TYPE_WRITE.RESULT_Z8CMD_SETTING_BATTERY_TYPE_WRITE result = (Z8CMD_SETTING_BATTERY_TYPE_WRITE.RESULT_Z8CMD_SETTING_BATTERY_TYPE_WRITE) objDeviceObject.doSettingWrite(tmpCmd1);
                        doSettingBatteryTypeWriteResult(objDeviceObject, result, arResponseCallback);
                    }
                }
            });
        }
    }

    private void doSettingBatteryTypeWriteResult(DeviceObject objDeviceObject, LOCK2CCMD_SETTING_WRITE.RESULT_LOCK2CCMD_SETTING_WRITE result, ResponseCallback arResponseCallback){
        RESULT result1 = new RESULT();
        result1.setDev_addr(objDeviceObject.getProfile().getDevID());

        if (result.getErrCode() == 0) {
            result1.setErrCode(0);
        } else {
            LogEx.i(TAG,"设置Z8电池类型参数失败:*******************" + result.getErrText());
            result1.setErrText("设置Z8电池类型参数失败" + result.getErrText());
            result1.setErrCode(result.getErrCode());
        }

        if (arResponseCallback != null) {
            arResponseCallback.onResponse(result1);
        }
    }

    public void mqttConnect(final ResponseCallback responseCallback){
        if(AppCache.client_id == null
                || StringUtil.isEmptyString(AppCache.mqtt_addr)
                || StringUtil.isEmptyString(AppCache.mqtt_port)
                || StringUtil.isEmptyString(AppCache.mqtt_user)
                || StringUtil.isEmptyString(AppCache.mqtt_pass)){
            responseCallback.onResponse(new RESULT(2000,"Mqtt连接地址信息为空"));
        }else {
            MqttCfgBO cfgBO = new MqttCfgBO();
            cfgBO.setClientId(AppCache.client_id);
            if(Constant.ISSSL) {
                cfgBO.setServerAddr("ssl://" + AppCache.mqtt_addr + ":" + AppCache.mqtt_port);
                cfgBO.setUserName(AppCache.mqtt_user);
                cfgBO.setUserPwd(AppCache.mqtt_pass);
            }else{
                cfgBO.setServerAddr("tcp://" + AppCache.mqtt_addr_nossl + ":" + AppCache.mqtt_port_nossl);
                cfgBO.setUserName(AppCache.mqtt_user_nossl);
                cfgBO.setUserPwd(AppCache.mqtt_pass_nossl);
            }
            MqttMgr.getInstance().doInit(_context, cfgBO,new MqttConnectCallBack(){
                @Override
                public void onResponse(RESULT result) {
                    System.out.println("------AOAO--Mqtt连接或者发送服务器消息返回-----"+JSONObject.toJSONString(result));
                    System.out.println("------AOAO--Mqtt连接或者发送服务器消息返回-Constant.inited----"+Constant.inited);
                    // 222: SSL connection failed, retry without SSL
                    if(result.getErrCode() == 222){
                        Constant.ISSSL = false;
                        MqttCfgBO cfgBO = new MqttCfgBO();
                        cfgBO.setClientId(AppCache.client_id);
                        cfgBO.setServerAddr("tcp://" + AppCache.mqtt_addr_nossl + ":" + AppCache.mqtt_port_nossl);
                        cfgBO.setUserName(AppCache.mqtt_user_nossl);
                        cfgBO.setUserPwd(AppCache.mqtt_pass_nossl);
                        MqttMgr.getInstance().doInit(_context, cfgBO, new MqttConnectCallBack(){
                            @Override
                            public void onResponse(RESULT response) {
                                System.out.println("------AOAO--nossl-----"+JSONObject.toJSONString(response));
                                System.out.println("------AOAO--nossl--Constant.inited----"+Constant.inited);
                                serverResponseReLogin(response, responseCallback);
                            }
                        },_bcst_callback);
                    } else {
                        serverResponseReLogin(result, responseCallback);
                    }
                }
            },_bcst_callback);
        }
    }

    private void serverResponseReLogin(final RESULT result,final ResponseCallback responseCallback){
        // 20001 / 20027: session rejected by the server, log in again (at most 3 times)
        if(result.getErrCode() == 20001 || result.getErrCode() == 20027){
            System.out.println("------AOAO---AppCache.mqttSessionCount----"+AppCache.mqttSessionCount);
            if(AppCache.mqttSessionCount <=2 ){
                AppCache.mqttSessionCount++;

                loginMqtt(AppCache.curr_acount_id,true);
            }else{
                System.out.println("------AOAO---重登3次还是失败返回错误----"+AppCache.mqttSessionCount);
                MqttMgr.getInstance().parseErrorCode(result.getErrCode(),result.getErrText(),new JSONObject());
            }
        }else{
            if(responseCallback != null && !Constant.inited){
                Constant.inited = true;
                responseCallback.onResponse(result);
            }
        }
    }

    public void doSwitchHouse(final SwitchHouseVO switchHouseVO, final ResponseCallback responseCallback){
        if(!MqttMgr.getInstance().isMqttConnect()){
            System.out.println("AOAO--doSwitchHouse调用doConnect---");
            MqttMgr.getInstance().doConnect();
            responseCallback.onResponse(new RESULT(207,"mqtt未连接"));
        }else {
            AppCache.server_addr = switchHouseVO.getServer_addr();
            AppCache.curr_acount_id = switchHouseVO.getAccount_id();
            AppCache.timeZoneIdMap.put(switchHouseVO.getAccount_id(), switchHouseVO.getTime_zone_code());
            AppCache.tmp_commkey_random = switchHouseVO.getTmp_commkey_random();
            AccountBo accountBo = MqttCache.getAccount(switchHouseVO.getAccount_id());
            AppCache.mqttSessionCount = 0;
            if (accountBo == null) {
                accountBo = new AccountBo();
                accountBo.setAccount_id(switchHouseVO.getAccount_id());
                accountBo.setTmp_commkey_random(switchHouseVO.getTmp_commkey_random());
                MqttCache.addAccount(accountBo);
                MqttMgr.getInstance().doMqttEnableMobile(switchHouseVO, new MqttEnableCallBack() {
                    @Override
                    public void onResponse(RESULT result) {
                        if (result.isSuccess()) {
                            try {
                                JSONObject jsonObject = JSONObject.parseObject((String) result.getValue());
                                String node_name = jsonObject.getString("node_name");
                                AccountBo accountBo = MqttCache.getAccount(switchHouseVO.getAccount_id());
                                accountBo.setNode_name(node_name+ SamartUtil.getRandomLine());
                                doMqttLogin(accountBo.getAccount_id(), accountBo.getNode_name(), accountBo.getTmp_commkey_random(), responseCallback);
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        } else {
                            responseCallback.onResponse(result);
                        }
                    }
                });
            } else {
                System.out.println("AOAO-doSwitchHouse----判断是否超时-----" + String.valueOf(AppCache.preTimeMap.get(AppCache.curr_acount_id)));
                // last login less than 10 minutes ago: no new login needed
                if (AppCache.preTimeMap.get(AppCache.curr_acount_id) != null && (System.currentTimeMillis() - AppCache.preTimeMap.get(AppCache.curr_acount_id)) <= 600 * 1000) {
                    responseCallback.onResponse(new RESULT());
                } else {
                    System.out.println("AOAO-MqttMgr----doLogin-开始------");
                    MqttMgr.getInstance().doMqttEnableMobile(switchHouseVO, new MqttEnableCallBack() {
                        @Override
                        public void onResponse(RESULT result) {
                            if (result.isSuccess()) {
                                try {
                                    JSONObject jsonObject = JSONObject.parseObject((String) result.getValue());
                                    String node_name = jsonObject.getString("node_name");
                                    AccountBo accountBo = MqttCache.getAccount(switchHouseVO.getAccount_id());
                                    accountBo.setNode_name(node_name + SamartUtil.getRandomLine());
                                    doMqttLogin(accountBo.getAccount_id(), accountBo.getNode_name(), accountBo.getTmp_commkey_random(), responseCallback);
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            } else {
                                responseCallback.onResponse(result);
                            }
                        }
                    });
                }
            }
        }
    }

    public void doMqttLogin(final long arAccountId, final String arAccountNodeName, final String arTmpCommKeyRandom, final ResponseCallback arResponseCallback){
        final MQTTCMD_LOGIN tempCMD = new MQTTCMD_LOGIN(_phoneobject);
        tempCMD.setAccountId(arAccountId);
        tempCMD.setAccountNodeName(arAccountNodeName);
        tempCMD.setTmpCommKeyRandom(arTmpCommKeyRandom);
        System.out.println("AOAO-MqttMgr----doMqttLogin-开始-");
        MqttMgr.getInstance().doLogin(arAccountNodeName, tempCMD, new MqttLoginCallBack() {
            @Override
            public void onResponse(RESULT result) {
                System.out.println("AOAO-MqttMgr----doLogin--"+ JSONObject.toJSONString(result));
                AppCache.preTimeMap.put(arAccountId,System.currentTimeMillis());
                arResponseCallback.onResponse(result);
            }
        });
    }
}
