package com.eh.device.sdk;
import com.alibaba.fastjson.JSONObject;
import com.eh.device.sdk.callback.MobDevcommandCallBack;
import com.eh.device.sdk.devfw.DeviceObject;
import com.eh.device.sdk.devfw.actions.lock2c.LOCK2CCMD_HEARTBEAT;
import com.eh.device.sdk.devfw.actions.lock2c.LOCK2CCMD_SETTING_ONE;
import com.eh.device.sdk.devfw.actions.lock2c.LOCK2CCMD_SIGNIN;
import com.eh.device.sdk.devfw.actions.lock2c.LOCK2CCMD_UPDATE_IDCARD;
import com.eh.device.sdk.devfw.model.vo.IDCardVo;
import com.eh.device.sdk.devfw.model.vo.SetParamterD8VO;
import com.eh.device.sdk.devfw.phone.PhoneObject;
import com.eh.device.sdk.devfw.results.RESULT;
import com.eh.device.sdk.devfw.util.DeviceTypeUtils;
import com.eh.device.sdk.devfw.util.LogEx;
import com.eh.device.sdk.devfw.util.SXLTools;
import com.eh.device.sdk.mqtt.MqttCache;
import com.eh.device.sdk.mqtt.MqttMgr;
import com.eh.device.sdk.mqtt.actions.MQTTCMD_GENERAL;
import com.eh.device.sdk.mqtt.bo.AccountBo;
import com.eh.device.sdk.service.BusiCloudService;
import java.util.Timer;

/**
 * Runs lock commands over BLE or over MQTT, always signing in to the lock first. The temp_ fields
 * and the MqttMgr callback slots hold one pending request each, so overlapping calls share them
 * and the later call replaces the earlier one's state.
 */
public class SdkServiceMgr {

    private static String TAG = SdkServiceMgr.class.getSimpleName();
    private PhoneObject _phoneobject;
    private DeviceObject heartBeatobjDeviceObject;
    Timer heartTimer;
    private LOCK2CCMD_HEARTBEAT temp_LOCK2CCMD_HEARTBEAT;
    private LOCK2CCMD_SIGNIN temp_LOCK2CCMD_SIGNIN;
    private LOCK2CCMD_UPDATE_IDCARD temp_LOCK2CCMD_UPDATE_IDCARD;
    private LOCK2CCMD_SETTING_ONE temp_ONE_SETTING_WRITE;
    int heartBeat = 0;

    /**
     * Receives the final outcome of a request. An error code of 0 means success.
     */
    public interface ResponseCallback
    {
        public void onResponse(RESULT arResult);
    }


  /**
   * Writes the D8 settings. It signs in with long_pwd and sends LOCK2CCMD_SETTING_ONE only after
   * the sign-in succeeds. arResponseCallback must be non-null because the device-not-found path
   * calls it without a check.
   */
  public void doSettingWriteD8(final SetParamterD8VO setSettingVo,final  ResponseCallback arResponseCallback)
  {
    String connect_method;
    // Method 1 selects BLE. Any other value goes over MQTT.
    if (setSettingVo.getMethod() == 1){
        connect_method = "Ble";
    }else{
        // A network request for a non-WiFi lock needs the broadcast value from the cloud service.
        // It is stored on the VO before getDeviceObject reads it.
        if(!DeviceTypeUtils.isWifiLock(setSettingVo.getDev_type())) {
            String broadcast = BusiCloudService.getInstance().getBroadCast(setSettingVo.getDev_id());
            setSettingVo.setBroadcast(broadcast);
        }
        connect_method = "Wifi";
    }
      final  DeviceObject objDeviceObject = getDeviceObject(connect_method, setSettingVo);
      if (objDeviceObject == null)
      {
          LogEx.i(TAG,setSettingVo.getDev_addr()+"设备不存在");
          RESULT result =new RESULT();
          // Error 213 means the device could not be resolved for this connection method.
          result.setErrCode(213);
          result.setDev_addr(setSettingVo.getDev_addr());
          result.setErrText("操作失败："+setSettingVo.getDev_addr()+"设备不存在");

          arResponseCallback.onResponse(result);
          return;
      }


      final LOCK2CCMD_SIGNIN objLOCK2CCMD_SIGNIN = getSignObj(objDeviceObject, setSettingVo);;

      objLOCK2CCMD_SIGNIN.setUnlockpwd(setSettingVo.getLong_pwd());

        // The reply handler decodes through this field rather than the local, so it uses whichever
        // sign-in command is stored when the reply arrives.
        temp_LOCK2CCMD_SIGNIN = objLOCK2CCMD_SIGNIN;

        if (connect_method.equals("Wifi")) {
            final AccountBo accountBo = MqttCache.getAccount(setSettingVo.getAccount_id());
            System.out.println("------AOAO--accountBo--" + JSONObject.toJSONString(accountBo));
            // Error 207 means no cached MQTT account for account_id. Nothing is sent in that case.
            if (accountBo == null) {
                arResponseCallback.onResponse(new RESULT(207, "Account为空"));
                return;
            }
            // Commands travel over MQTT as hex strings, and replies come back as hex strings in
            // getValue().
            String hexTeleSMI = SXLTools.BytesToHexString(objLOCK2CCMD_SIGNIN.toCommand());
            LogEx.i(TAG, "登录报文：" + hexTeleSMI);
            MQTTCMD_GENERAL genreObj = new MQTTCMD_GENERAL(_phoneobject, objDeviceObject,
                    hexTeleSMI, accountBo.getAccount_id(), setSettingVo.getTrans_id());
            RESULT mObjresult = objDeviceObject.doRemoteControl(accountBo.getNode_name(), genreObj);
            if (mObjresult.isSuccess()) {
                // The reply handler is assigned only after the sign-in send reports success. It
                // replaces any handler already in this single MqttMgr slot.
                MqttMgr.getInstance()._login_device_callback = new MobDevcommandCallBack() {
                    @Override
                    public void onResponse(RESULT pResult) {
                        if(!pResult.isSuccess()){
                            // The failure is tagged with the profile's device ID, not the VO's
                            // dev_addr.
                            pResult.setDev_addr(objDeviceObject.getProfile().getDevID());
                            if (arResponseCallback != null) {
                                arResponseCallback.onResponse(pResult);
                            }
                            return;
                        }
                        /**
                         * 登录回调
                         */
                        byte[] byteValue = SXLTools.hexStringToBytes((String) pResult.getValue());
                        final LOCK2CCMD_SIGNIN.RESULT_LOCK2CCMD_SIGNIN mObjresult = (LOCK2CCMD_SIGNIN.RESULT_LOCK2CCMD_SIGNIN) temp_LOCK2CCMD_SIGNIN.toResult(byteValue);
                        // A sign-in error code above 0 is a failure. 0 lets the settings command
                        // be sent.
                        if (mObjresult.getErrCode() > 0){
                            LogEx.i(TAG, "登录锁具失败:*******************" + mObjresult.getErrText());
                            if (arResponseCallback != null) {
                                arResponseCallback.onResponse(mObjresult);
                            }
                        } else{
                            LogEx.i(TAG, "登录锁具成功:------------");
                            LOCK2CCMD_SETTING_ONE settingObj = new LOCK2CCMD_SETTING_ONE(_phoneobject, objDeviceObject);
                            settingObj.setParamData(setSettingVo);
                            String hexTeleSMI = SXLTools.BytesToHexString(settingObj.toCommand());;
                            MQTTCMD_GENERAL genreObj = new MQTTCMD_GENERAL(_phoneobject,objDeviceObject,
                                    hexTeleSMI, accountBo.getAccount_id(),setSettingVo.getTrans_id());
                            // Stored before the send so the result handler can decode the reply
                            // with the matching command.
                            temp_ONE_SETTING_WRITE = settingObj;
                            RESULT settingResult =objDeviceObject.doRemoteControl(accountBo.getNode_name(),genreObj);
                            if (settingResult.isSuccess()) {
                                System.out.println("设置参数命令发出");
                                // Installed in the shared command-result slot once the settings
                                // command is sent. The next command reply is treated as this
                                // request's result.
                                MqttMgr.getInstance()._devcommand_result_callback = new MobDevcommandCallBack() {
                                    @Override
                                    public void onResponse(RESULT arResult) {
                                        LogEx.i(TAG,"网络方式设置参数:------------" );
                                        if(!arResult.isSuccess()){
                                            arResult.setDev_addr(objDeviceObject.getProfile().getDevID());
                                            if (arResponseCallback != null) {
                                                arResponseCallback.onResponse(arResult);
                                            }
                                            return;
                                        }
                                        byte[] byteValue = SXLTools.hexStringToBytes((String) arResult.getValue());
                                        final LOCK2CCMD_SETTING_ONE.RESULT_LOCK2CCMD_SETTING_ONE mObjresult = (LOCK2CCMD_SETTING_ONE.RESULT_LOCK2CCMD_SETTING_ONE) temp_ONE_SETTING_WRITE.toResult(byteValue);
                                        doSettingWriteD8Result(objDeviceObject,mObjresult,arResponseCallback);

                                    }
                                };
                            }

                        }
                    }
                };
            }
        }
          else{

              // Over BLE, the settings write runs inside the sign-in callback, so it is sent only
              // after a successful sign-in.
              objDeviceObject.doSignin(objLOCK2CCMD_SIGNIN, new DeviceObject.ResponseCallback() {
                  @Override
                  public void onResponse(RESULT arResult) {

                      if(!arResult.isSuccess()){
                          LogEx.i(TAG, "doSettingWriteD8: 登录失败" +arResult.getErrCode());
                          if(arResponseCallback!= null){
                              arResponseCallback.onResponse(arResult);
                          }
                          return ;
                      }
                      LogEx.i(TAG, "doSettingWriteD8: 登录成功"+arResult.getErrText());

                      // Waits 200 ms on the callback's thread before the next command. An
                      // interruption is only printed, and the command is still sent.
                      try {
                          Thread.sleep(200);
                      } catch (InterruptedException e) {
                          e.printStackTrace();
                      }
                      LOCK2CCMD_SETTING_ONE settingObj = new LOCK2CCMD_SETTING_ONE(_phoneobject, objDeviceObject);
                      settingObj.setParamData(setSettingVo);
                      // Called synchronously here. The device's reply decides the result passed
                      // on.
                      final LOCK2CCMD_SETTING_ONE.RESULT_LOCK2CCMD_SETTING_ONE objresult = (LOCK2CCMD_SETTING_ONE.RESULT_LOCK2CCMD_SETTING_ONE) objDeviceObject.doSettingWriteD8(settingObj);
                      doSettingWriteD8Result(objDeviceObject,objresult,arResponseCallback);


                  }
              });
          }

  }

    /**
     * Builds a new RESULT carrying the profile's device ID. Error code 0 passes through as
     * success. Any other code keeps its value, and the lock's error text is prefixed.
     */
    private void doSettingWriteD8Result(DeviceObject objDeviceObject, LOCK2CCMD_SETTING_ONE.RESULT_LOCK2CCMD_SETTING_ONE objresult,ResponseCallback arResponseCallback) {
        RESULT mObjresult = new RESULT();
        mObjresult.setDev_addr(objDeviceObject.getProfile().getDevID());
        if (objresult.getErrCode() == 0) {
            mObjresult.setErrCode(0);
            LogEx.i(TAG, "设置D8四合院参数成功:*******************");
        } else {
            LogEx.i(TAG, "设置D8四合院参数失败:*******************" + objresult.getErrText());

            mObjresult.setErrText("设置D8四合院参数失败" + objresult.getErrText());
            mObjresult.setErrCode(objresult.getErrCode());

        }
        if (arResponseCallback != null){
            arResponseCallback.onResponse(mObjresult);
        }
    }

    /**
     * Same sign-in-then-command flow as doSettingWriteD8, but it sends LOCK2CCMD_UPDATE_IDCARD
     * built from the VO.
     */
    public  void doUpdateIDCard(final IDCardVo mIDCardVo,final ResponseCallback arResponseCallback){
        String connect_method;
        if (mIDCardVo.getMethod() == 1){
            connect_method = "Ble";
        }else{
            if(!DeviceTypeUtils.isWifiLock(mIDCardVo.getDev_type())) {
               String broadcast = BusiCloudService.getInstance().getBroadCast(mIDCardVo.getDev_id());
                mIDCardVo.setBroadcast(broadcast);
            }
            connect_method = "Wifi";
        }
        final  DeviceObject objDeviceObject = getDeviceObject(connect_method, mIDCardVo);
        if (objDeviceObject == null)
        {
            LogEx.i(TAG,mIDCardVo.getDev_addr()+"设备不存在");
            RESULT result =new RESULT();
            result.setErrCode(213);
            result.setDev_addr(mIDCardVo.getDev_addr());
            result.setErrText("操作失败："+mIDCardVo.getDev_addr()+"设备不存在");

            arResponseCallback.onResponse(result);
            return;
        }


        final LOCK2CCMD_SIGNIN objLOCK2CCMD_SIGNIN = getSignObj(objDeviceObject, mIDCardVo);;

        objLOCK2CCMD_SIGNIN.setUnlockpwd(mIDCardVo.getLong_pwd());

        temp_LOCK2CCMD_SIGNIN = objLOCK2CCMD_SIGNIN;

        if (connect_method.equals("Wifi")) {
            final AccountBo accountBo = MqttCache.getAccount(mIDCardVo.getAccount_id());
            System.out.println("------AOAO--accountBo--" + JSONObject.toJSONString(accountBo));
            if (accountBo == null) {
                arResponseCallback.onResponse(new RESULT(207, "Account为空"));
                return;
            }
            String hexTeleSMI = SXLTools.BytesToHexString(objLOCK2CCMD_SIGNIN.toCommand());
            LogEx.i(TAG, "登录报文：" + hexTeleSMI);
            MQTTCMD_GENERAL genreObj = new MQTTCMD_GENERAL(_phoneobject, objDeviceObject,
                    hexTeleSMI, accountBo.getAccount_id(), mIDCardVo.getTrans_id());
            RESULT mObjresult = objDeviceObject.doRemoteControl(accountBo.getNode_name(), genreObj);
            if (mObjresult.isSuccess()) {
                MqttMgr.getInstance()._login_device_callback = new MobDevcommandCallBack() {
                    @Override
                    public void onResponse(RESULT pResult) {
                        if(!pResult.isSuccess()){
                            pResult.setDev_addr(objDeviceObject.getProfile().getDevID());
                            if(arResponseCallback != null){
                            arResponseCallback.onResponse(pResult);}
                            return;
                        }
                        /**
                         * 登录回调
                         */
                        byte[] byteValue = SXLTools.hexStringToBytes((String) pResult.getValue());
                        final LOCK2CCMD_SIGNIN.RESULT_LOCK2CCMD_SIGNIN mObjresult = (LOCK2CCMD_SIGNIN.RESULT_LOCK2CCMD_SIGNIN) temp_LOCK2CCMD_SIGNIN.toResult(byteValue);
                        // Error code 0 means the sign-in succeeded.
                        if (mObjresult.getErrCode() > 0){
                            LogEx.i(TAG, "登录锁具失败:*******************" + mObjresult.getErrText());
                            if (arResponseCallback != null) {
                                arResponseCallback.onResponse(mObjresult);
                                return;
                            }
                        } else{
                            LogEx.i(TAG, "登录锁具成功:------------");
                            LOCK2CCMD_UPDATE_IDCARD mObj = new LOCK2CCMD_UPDATE_IDCARD(_phoneobject, objDeviceObject);
                            mObj.setIDCardVo(mIDCardVo);
                            String hexTeleSMI = SXLTools.BytesToHexString(mObj.toCommand());;
                            MQTTCMD_GENERAL genreObj = new MQTTCMD_GENERAL(_phoneobject,objDeviceObject,
                                    hexTeleSMI, accountBo.getAccount_id(),mIDCardVo.getTrans_id());
                            // Stored before the send so the shared result handler decodes the
                            // reply with this card command.
                            temp_LOCK2CCMD_UPDATE_IDCARD = mObj;
                            RESULT idCardResult =objDeviceObject.doRemoteControl(accountBo.getNode_name(),genreObj);
                            if (idCardResult.isSuccess()) {
                                System.out.println("操作卡片命令发出");
                                // Replaces the single command-result handler. The next command
                                // reply on that slot completes this request.
                                MqttMgr.getInstance()._devcommand_result_callback = new MobDevcommandCallBack() {
                                    @Override
                                    public void onResponse(RESULT arResult) {
                                        LogEx.i(TAG,"网络方式设置参数:------------" );
                                        if(!arResult.isSuccess()){
                                            arResult.setDev_addr(objDeviceObject.getProfile().getDevID());
                                            if(arResponseCallback != null){
                                            arResponseCallback.onResponse(arResult);}
                                            return;
                                        }
                                        byte[] byteValue = SXLTools.hexStringToBytes((String) arResult.getValue());
                                        final LOCK2CCMD_UPDATE_IDCARD.RESULT_LOCK2CCMD_UPDATE_IDCARD mObjresult = (LOCK2CCMD_UPDATE_IDCARD.RESULT_LOCK2CCMD_UPDATE_IDCARD) temp_LOCK2CCMD_UPDATE_IDCARD.toResult(byteValue);
                                        doUpdateIDCardResult(objDeviceObject,mObjresult,arResponseCallback);

                                    }
                                };
                            }

                        }
                    }
                };
            }
        }
        else{

            objDeviceObject.doSignin(objLOCK2CCMD_SIGNIN, new DeviceObject.ResponseCallback() {
                @Override
                public void onResponse(RESULT arResult) {

                    if(!arResult.isSuccess()){
                        LogEx.i(TAG, "doUpdateIDCard: 登录失败" +arResult.getErrCode());
                        if(arResponseCallback!= null){
                            arResponseCallback.onResponse(arResult);
                        }
                        return ;
                    }
                    LogEx.i(TAG, "doUpdateIDCard: 登录成功"+arResult.getErrText());

                    try {
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                                      /* 更新卡片 */
                    LOCK2CCMD_UPDATE_IDCARD mObj = new LOCK2CCMD_UPDATE_IDCARD(_phoneobject, objDeviceObject);
                    mObj.setIDCardVo(mIDCardVo);
                    // For type 0x43, logged as adding a card, the heartbeat starts before the
                    // blocking update call. The heartbeat state is set first because doHeartBeat
                    // uses it.
                    if(mIDCardVo.getType() == 0x43){
                        LogEx.i(TAG, "添加卡片增加心跳");
                        heartBeatobjDeviceObject = objDeviceObject;
                        temp_LOCK2CCMD_HEARTBEAT = new LOCK2CCMD_HEARTBEAT(_phoneobject, objDeviceObject);
                        // Reset to 0 on start. doUpdateIDCardResult sets it to 6 when the card
                        // command finishes.
                        heartBeat = 0;
                        doHeartBeat();
                    }
                    // Blocks until the lock answers. The heartbeat started above is stopped in
                    // doUpdateIDCardResult.
                    final LOCK2CCMD_UPDATE_IDCARD.RESULT_LOCK2CCMD_UPDATE_IDCARD objresult = (LOCK2CCMD_UPDATE_IDCARD.RESULT_LOCK2CCMD_UPDATE_IDCARD) objDeviceObject.doUpdateIDCard(mObj);
                    doUpdateIDCardResult(objDeviceObject,objresult,arResponseCallback);


                }
            });
        }

    }

    /**
     * Ends a card operation on both BLE and MQTT paths. It stops any heartbeat timer, then reports
     * with the profile's device ID. Error code 0 is success, and any other code keeps the lock's
     * code and prefixed text.
     */
    private void doUpdateIDCardResult(DeviceObject objDeviceObject, final LOCK2CCMD_UPDATE_IDCARD.RESULT_LOCK2CCMD_UPDATE_IDCARD mObjresult, ResponseCallback arResponseCallback) {
        RESULT objResult =  new RESULT<>();
        objResult.setDev_addr(objDeviceObject.getProfile().getDevID());
        // Cancelling and nulling the timer stops its task and lets the next 0x43 request start a
        // new one. This runs even when no heartbeat was started.
        if (heartTimer != null){
            heartTimer.cancel();
            heartTimer = null;
        }
        heartBeat = 6;
        if (mObjresult.getErrCode() == 0) {
            objResult.setErrCode(0);
            LogEx.i(TAG, "操作卡片成功:*******************");
        } else {
            LogEx.i(TAG, "操作卡片参数失败:*******************" + mObjresult.getErrText());

            objResult.setErrText("操作卡片失败" + mObjresult.getErrText());
            objResult.setErrCode(mObjresult.getErrCode());

        }
        if (arResponseCallback != null){
            arResponseCallback.onResponse(objResult);
        }
    }




}
