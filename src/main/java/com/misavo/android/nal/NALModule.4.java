package com.misavo.android.nal;

import android.content.Intent;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.eh.device.sdk.SdkServiceMgr;
import com.eh.device.sdk.devfw.model.vo.AesKeyVo;
import com.eh.device.sdk.devfw.model.vo.LockComVO;
import com.eh.device.sdk.devfw.model.vo.LockVo;
import com.eh.device.sdk.devfw.model.vo.StatusVo;
import com.eh.device.sdk.devfw.model.vo.UpgradeDFUVo;
import com.eh.device.sdk.devfw.model.vo.UpgradeDeviceVo;
import com.eh.device.sdk.devfw.model.vo.UpgradeNoticeVo;
import com.eh.device.sdk.devfw.model.vo.UpgradeVo;
import com.eh.device.sdk.devfw.model.vo.UserNotLoginVO;
import com.eh.device.sdk.devfw.model.vo.UserVo;
import com.eh.device.sdk.devfw.results.RESULT;
import com.eh.device.sdk.devfw.util.LogEx;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableNativeMap;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.List;

/**
 * Bridges the JS layer to SdkServiceMgr. Most methods report back through an event rather than a
 * return value. The JSON they send always has "result": 0 on success, the SDK error code on
 * failure, 200 when the SDK hands back a null result, and 217 when building the request throws.
 * "dev_addr" is present only when the SDK returned a result, and "error_msg" only on failure.
 */
public class NALModule extends ReactContextBaseJavaModule {

    /**
     * Adds a user without login. The outcome arrives on "doAddUserNotLoginAlexEvent", with the SDK
     * value under "data" on success.
     */
    @ReactMethod
    public void doAddUserNotLoginAlex(ReadableMap temp) {
        // Final because the callback below fills and sends it after this method has returned.
        final JSONObject resultPara = new JSONObject();
        try {
            // The cast requires the bridge's native map. Any other ReadableMap, or a null
            // argument, throws here and ends up as result 217.
            HashMap<String,Object> data1 = ((ReadableNativeMap)temp).toHashMap();
            // The map is serialised and re-parsed so fastjson can bind its keys onto the VO fields
            // by name. A key with no matching field is dropped silently.
            JSONObject json=new JSONObject(data1);
            System.out.println("------AOAO--doAddUserNotLoginAlex----jsontoString----- " + json.toString());
            UserNotLoginVO wwww = JSONObject.parseObject(json.toJSONString(), UserNotLoginVO.class);
            // The callback runs later, so the catch below does not cover anything thrown inside
            // onResponse.
            SdkServiceMgr.getInstance().doAddUserNotLogin(wwww, new SdkServiceMgr.ResponseCallback() {
                @Override
                public void onResponse(RESULT result) {
                    // result 为空的情况
                    if(result!=null){
                        if(result.getErrCode() == 0){
                            resultPara.put("result",0);
                            resultPara.put("dev_addr",result.getDev_addr());
                            resultPara.put("data",result.getValue());
                        } else {
                            resultPara.put("result",result.getErrCode());
                            resultPara.put("dev_addr",result.getDev_addr());
                            resultPara.put("error_msg",result.getErrText());
                        }
                    }else{
                        resultPara.put("result",200);
                        resultPara.put("error_msg","result is null");
                    }
                    // sendEvent
                    sendEvent(getReactApplicationContext(), "doAddUserNotLoginAlexEvent", resultPara.toString());
                }
            });
        } catch (Exception e) {
            // 217 marks a failure before the SDK call was made or accepted. The exception message
            // becomes "error_msg" and may be null.
            resultPara.put("result",217);
            resultPara.put("error_msg",e.getMessage());
            sendEvent(getReactApplicationContext(), "doAddUserNotLoginAlexEvent", resultPara.toString());
        }
    }


    /**
     * Asks the device for its version without binding. The reply goes to "doVersionEvent".
     */
    @ReactMethod
    public void doVersion(ReadableMap temp) {
        final JSONObject resultPara = new JSONObject();
        try {
            HashMap<String,Object> data1 = ((ReadableNativeMap)temp).toHashMap();
            JSONObject json=new JSONObject(data1);
            System.out.println("------AOAO--doVersion----jsontoString----- " + json.toString());
            LockVo wwww = JSONObject.parseObject(json.toJSONString(), LockVo.class);
            SdkServiceMgr.getInstance().doVersionNobind(wwww, new SdkServiceMgr.ResponseCallback() {
                @Override
                public void onResponse(RESULT result) {
                    // result 为空的情况
                    if(result!=null){
                        if(result.getErrCode() == 0){
                            resultPara.put("result",0);
                            resultPara.put("dev_addr",result.getDev_addr());
                            resultPara.put("data",result.getValue());
                        } else {
                            resultPara.put("result",result.getErrCode());
                            resultPara.put("dev_addr",result.getDev_addr());
                            resultPara.put("error_msg",result.getErrText());
                        }
                    }else{
                        resultPara.put("result",200);
                        resultPara.put("error_msg","result is null");
                    }
                    // sendEvent
                    sendEvent(getReactApplicationContext(), "doVersionEvent", resultPara.toString());
                }
            });
        } catch (Exception e) {
            resultPara.put("result",217);
            resultPara.put("error_msg",e.getMessage());
            sendEvent(getReactApplicationContext(), "doVersionEvent", resultPara.toString());
        }
    }


    /**
     * Starts a firmware upgrade. The reply goes to "doUpgradeEvent".
     */
    @ReactMethod
    public void doUpgrade(ReadableMap temp) {
        final JSONObject resultPara = new JSONObject();
        try {
            HashMap<String,Object> data1 = ((ReadableNativeMap)temp).toHashMap();
            JSONObject json=new JSONObject(data1);
            System.out.println("------AOAO-doUpgrade------jsontoString----- " + json.toString());

            // toString on a fastjson JSONObject gives the same text as toJSONString, so this
            // parses the same input as the other methods.
            UpgradeVo uv = JSONObject.parseObject(json.toString(), UpgradeVo.class);
            LogEx.i("SdkServiceMgrRN", "main-----" + uv);
            SdkServiceMgr.getInstance().doUpgrade(uv, new SdkServiceMgr.ResponseCallback() {
                @Override
                public void onResponse(RESULT result) {
                    // Only JSONException is caught in here. A value that is not a List, or an
                    // empty list, throws past this handler into the SDK's callback caller, and no
                    // event is sent.
                    try {
                        // result 为空的情况
                        if(result!=null){
                            if(result.getErrCode() == 0){
                                resultPara.put("result",0);
                                resultPara.put("dev_addr",result.getDev_addr());
                                // The SDK value is read as a list, and only its first element is
                                // forwarded as "data". For example, a value of [a, b] sends
                                // "data": a.
                                List ListData=(List) result.getValue();// 返回值为数组
                                resultPara.put("data",ListData.get(0)); // 取数组第一个元素
                            } else {
                                resultPara.put("result",result.getErrCode());
                                resultPara.put("dev_addr",result.getDev_addr());
                                resultPara.put("error_msg",result.getErrText());
                            }
                        }else{
                            resultPara.put("result",200);
                            resultPara.put("error_msg","result is null");
                        }
                        // sendEvent
                        sendEvent(getReactApplicationContext(), "doUpgradeEvent", resultPara.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            resultPara.put("result",217);
            resultPara.put("error_msg",e.getMessage());
            sendEvent(getReactApplicationContext(), "doUpgradeEvent", resultPara.toString());
        }
    }



        /**
         * Same flow as doUpgrade but through updateDFU. The reply goes to "doUpgradeDFUEvent".
         */
        @ReactMethod
    public void doUpgradeDFU(ReadableMap temp) {
        final JSONObject resultPara = new JSONObject();
        try {
            HashMap<String,Object> data1 = ((ReadableNativeMap)temp).toHashMap();
            JSONObject json=new JSONObject(data1);
            System.out.println("------AOAO-doUpgradeDFU------jsontoString----- " + json.toString());

            UpgradeDFUVo uv = JSONObject.parseObject(json.toString(), UpgradeDFUVo.class);
            LogEx.i("SdkServiceMgrRN", "main-----" + uv);
            SdkServiceMgr.getInstance().updateDFU(uv, new SdkServiceMgr.ResponseCallback() {
                @Override
                public void onResponse(RESULT result) {
                    try {
                        // result 为空的情况
                        if(result!=null){
                            if(result.getErrCode() == 0){
                                resultPara.put("result",0);
                                resultPara.put("dev_addr",result.getDev_addr());
                                // As in doUpgrade, only the first list element is sent as "data".
                                List ListData=(List) result.getValue();// 返回值为数组
                                resultPara.put("data",ListData.get(0)); // 取数组第一个元素
                            } else {
                                resultPara.put("result",result.getErrCode());
                                resultPara.put("dev_addr",result.getDev_addr());
                                resultPara.put("error_msg",result.getErrText());
                            }
                        }else{
                            resultPara.put("result",200);
                            resultPara.put("error_msg","result is null");
                        }
                        // sendEvent
                        sendEvent(getReactApplicationContext(), "doUpgradeDFUEvent", resultPara.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            resultPara.put("result",217);
            resultPara.put("error_msg",e.getMessage());
            sendEvent(getReactApplicationContext(), "doUpgradeDFUEvent", resultPara.toString());
        }
    }


    /**
     * The event name is "getUsersInfoEvent", with an extra "s" compared with the method name. JS
     * listeners must use that exact string.
     */
    @ReactMethod
    public void getUserInfo(ReadableMap temp) {
        final JSONObject resultPara = new JSONObject();
        try {
            HashMap<String,Object> data1 = ((ReadableNativeMap)temp).toHashMap();
            JSONObject json=new JSONObject(data1);
            System.out.println("------AOAO--doGetUserInfo----jsontoString----- " + json.toString());
            UserVo wwww = JSONObject.parseObject(json.toJSONString(), UserVo.class);
            SdkServiceMgr.getInstance().doGetUserInfo(wwww, new SdkServiceMgr.ResponseCallback() {
                @Override
                public void onResponse(RESULT result) {
                    // result 为空的情况
                    if(result!=null){
                        if(result.getErrCode() == 0){
                            resultPara.put("result",0);
                            resultPara.put("dev_addr",result.getDev_addr());
                            resultPara.put("data",result.getValue());
                        } else {
                            resultPara.put("result",result.getErrCode());
                            resultPara.put("dev_addr",result.getDev_addr());
                            resultPara.put("error_msg",result.getErrText());
                        }
                    }else{
                        resultPara.put("result",200);
                        resultPara.put("error_msg","result is null");
                    }
                    // sendEvent
                    sendEvent(getReactApplicationContext(), "getUsersInfoEvent", resultPara.toString());
                }
            });
        } catch (Exception e) {
            resultPara.put("result",217);
            resultPara.put("error_msg",e.getMessage());
            sendEvent(getReactApplicationContext(), "getUsersInfoEvent", resultPara.toString());
        }
    }


    /**
     * Reports on "doChangeStatusEvent", not on an event named after the method. Success carries no
     * "data" field.
     */
    @ReactMethod
    public void doChangeKeyboardStatus(ReadableMap temp) {
        final JSONObject resultPara = new JSONObject();
        try {
            HashMap<String,Object> data1 = ((ReadableNativeMap)temp).toHashMap();
            JSONObject json=new JSONObject(data1);
            System.out.println("------AOAO--doChangeStatus--jsontoString----- " + json.toString());
            StatusVo uv = JSONObject.parseObject(json.toString(), StatusVo.class);
            SdkServiceMgr.getInstance().doChangeKeyboardStatus(uv, new SdkServiceMgr.ResponseCallback() {
                @Override
                public void onResponse(RESULT result) {
                    // result 为空的情况
                    if(result!=null){
                        // Success sends only the result and dev_addr. The SDK value is not
                        // forwarded.
                        if(result.getErrCode() == 0){
                            resultPara.put("result",0);
                            resultPara.put("dev_addr",result.getDev_addr());
                        } else {
                            resultPara.put("result",result.getErrCode());
                            resultPara.put("dev_addr",result.getDev_addr());
                            resultPara.put("error_msg",result.getErrText());
                        }
                    }else{
                        resultPara.put("result",200);
                        resultPara.put("error_msg","result is null");
                    }
                    // sendEvent
                    sendEvent(getReactApplicationContext(), "doChangeStatusEvent", resultPara.toString());
                }
            });
        } catch (Exception e) {
            resultPara.put("result",217);
            resultPara.put("error_msg",e.getMessage());
            sendEvent(getReactApplicationContext(), "doChangeStatusEvent", resultPara.toString());
        }
    }

    //设置新版升级配置
    @ReactMethod
    public void doUpgradeNotice(ReadableMap temp) {
        // Success sends no "data". Listeners get only "result" and "dev_addr".
        final JSONObject resultPara = new JSONObject();
        try {
            HashMap<String,Object> data1 = ((ReadableNativeMap)temp).toHashMap();
            JSONObject json=new JSONObject(data1);
            System.out.println("------AOAO--doUpgradeNotice--jsontoString----- " + json.toString());
            UpgradeNoticeVo uv = JSONObject.parseObject(json.toString(), UpgradeNoticeVo.class);
            SdkServiceMgr.getInstance().doUpgradeNotice(uv, new SdkServiceMgr.ResponseCallback() {
                @Override
                public void onResponse(RESULT result) {
                    // result 为空的情况
                    if(result!=null){
                        if(result.getErrCode() == 0){
                            resultPara.put("result",0);
                            resultPara.put("dev_addr",result.getDev_addr());
                        } else {
                            resultPara.put("result",result.getErrCode());
                            resultPara.put("dev_addr",result.getDev_addr());
                            resultPara.put("error_msg",result.getErrText());
                        }
                    }else{
                        resultPara.put("result",200);
                        resultPara.put("error_msg","result is null");
                    }
                    // sendEvent
                    sendEvent(getReactApplicationContext(), "doUpgradeNoticeEvent", resultPara.toString());
                }
            });
        } catch (Exception e) {
            resultPara.put("result",217);
            resultPara.put("error_msg",e.getMessage());
            sendEvent(getReactApplicationContext(), "doUpgradeNoticeEvent", resultPara.toString());
        }
    }


    //设置新版升级配置,多一个promise
    @ReactMethod
    public void doUpgradeNoticePromise(ReadableMap temp, Promise promise) {
        final JSONObject resultPara = new JSONObject();
        try {
            HashMap<String,Object> data1 = ((ReadableNativeMap)temp).toHashMap();
            JSONObject json=new JSONObject(data1);
            System.out.println("------AOAO--doUpgradeNoticePromise--jsontoString----- " + json.toString());
            UpgradeNoticeVo uv = JSONObject.parseObject(json.toString(), UpgradeNoticeVo.class);
            SdkServiceMgr.getInstance().doUpgradeNotice(uv, new SdkServiceMgr.ResponseCallback() {
                @Override
                public void onResponse(RESULT result) {
                    // Logged before the null check, so the raw SDK reply shows up even when it is
                    // null.
                    System.out.println("------AOAO--doUpgradeNoticePromise--result----- " + JSONObject.toJSONString(result));
                    // result 为空的情况
                    if(result!=null){
                        if(result.getErrCode() == 0){
                            resultPara.put("result",0);
                            resultPara.put("dev_addr",result.getDev_addr());
                        } else {
                            resultPara.put("result",result.getErrCode());
                            resultPara.put("dev_addr",result.getDev_addr());
                            resultPara.put("error_msg",result.getErrText());
                        }
                    }else{
                        resultPara.put("result",200);
                        resultPara.put("error_msg","result is null");
                    }
                    // The promise is always resolved, never rejected. JS must read "result" inside
                    // the string to tell success from failure.
                    promise.resolve(resultPara.toString());
                }
            });
        } catch (Exception e) {
            resultPara.put("result",217);
            resultPara.put("error_msg",e.getMessage());
            // Setup failures also resolve, with result 217, so the caller's await never throws
            // from this method.
            promise.resolve(resultPara.toString());
        }
    }





    /**
     * Upgrades a device from the mobile side. The reply goes to "doMobUpgradeDeviceEvent" with the
     * SDK value under "data".
     */
    @ReactMethod
    public void doMobUpgradeDevice(ReadableMap temp) {
        final JSONObject resultPara = new JSONObject();
        try {
            HashMap<String,Object> data1 = ((ReadableNativeMap)temp).toHashMap();
            JSONObject json=new JSONObject(data1);
            System.out.println("------AOAO--doMobUpgradeDevice----jsontoString----- " + json.toString());
            UpgradeDeviceVo wwww = JSONObject.parseObject(json.toJSONString(), UpgradeDeviceVo.class);
            SdkServiceMgr.getInstance().doMobUpgradeDevice(wwww, new SdkServiceMgr.ResponseCallback() {
                @Override
                public void onResponse(RESULT result) {
                    // result 为空的情况
                    if(result!=null){
                        // Logs only when a result exists. The null case is reported through the
                        // event alone.
                        System.out.println("AOAO-----doUpgradeDevice--"+JSONObject.toJSONString(result));
                        if(result.getErrCode() == 0){
                            resultPara.put("result",0);
                            resultPara.put("dev_addr",result.getDev_addr());
                            resultPara.put("data",result.getValue());
                        } else {
                            resultPara.put("result",result.getErrCode());
                            resultPara.put("dev_addr",result.getDev_addr());
                            resultPara.put("error_msg",result.getErrText());
                        }
                    }else{
                        resultPara.put("result",200);
                        resultPara.put("error_msg","result is null");
                    }
                    // sendEvent
                    sendEvent(getReactApplicationContext(), "doMobUpgradeDeviceEvent", resultPara.toString());
                }
            });
        } catch (Exception e) {
            resultPara.put("result",217);
            resultPara.put("error_msg",e.getMessage());
            sendEvent(getReactApplicationContext(), "doMobUpgradeDeviceEvent", resultPara.toString());
        }
    }


    /**
     * Drops the BLE connection to the device described by the map. The reply goes to
     * "doDeviceDisconnectBleEvent" and carries no "data".
     */
    @ReactMethod
    public void doDeviceDisconnectBle(ReadableMap temp) {
        final JSONObject resultPara = new JSONObject();
        try {
            HashMap<String,Object> data1 = ((ReadableNativeMap)temp).toHashMap();
            JSONObject json=new JSONObject(data1);
            System.out.println("------AOAO--doDeviceDisconnectBle----jsontoString----- " + json.toString());
            LockComVO wwww = JSONObject.parseObject(json.toJSONString(), LockComVO.class);
            SdkServiceMgr.getInstance().doBleDisconnectDevice(wwww, new SdkServiceMgr.ResponseCallback() {
                @Override
                public void onResponse(RESULT result) {
                    // result 为空的情况
                    if(result!=null){
                        System.out.println("AOAO-----doDeviceDisconnectBle--"+JSONObject.toJSONString(result));
                        if(result.getErrCode() == 0){
                            resultPara.put("result",0);
                            resultPara.put("dev_addr",result.getDev_addr());
                        } else {
                            resultPara.put("result",result.getErrCode());
                            resultPara.put("dev_addr",result.getDev_addr());
                            resultPara.put("error_msg",result.getErrText());
                        }
                    }else{
                        resultPara.put("result",200);
                        resultPara.put("error_msg","result is null");
                    }
                    // sendEvent
                    sendEvent(getReactApplicationContext(), "doDeviceDisconnectBleEvent", resultPara.toString());
                }
            });
        } catch (Exception e) {
            resultPara.put("result",217);
            resultPara.put("error_msg",e.getMessage());
            sendEvent(getReactApplicationContext(), "doDeviceDisconnectBleEvent", resultPara.toString());
        }
    }

    /**
     * Runs synchronously on the JS thread and returns the key string directly, with no event.
     */
    @ReactMethod(isBlockingSynchronousMethod = true)
    public String getAESKey(ReadableMap temp) {
        // Only NoSuchAlgorithmException is handled, and that yields null. A failed cast or parse
        // throws straight back to the JS caller.
        try {
            HashMap<String,Object> data1 = ((ReadableNativeMap)temp).toHashMap();
            JSONObject json=new JSONObject(data1);
            System.out.println("------AOAO-getAESKey---jsontoString----- " + json.toString());
            AesKeyVo wwww = JSONObject.parseObject(json.toJSONString(), AesKeyVo.class);
            return SdkServiceMgr.getInstance().getAESKey(wwww);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // Null is what JS receives when the key algorithm is unavailable.
        return null;
    }



    /**
     * 手机端打开连接，手机连网界面
     */
    @ReactMethod(isBlockingSynchronousMethod = true)
    public void openPhoneWifiList() {
        // Synchronous and void, so JS gets no result and no confirmation that the screen opened.
        SdkServiceMgr.getInstance().openPhoneWifiList();
    }

    /**
     * 手机端打开系统桌面
     */
    @ReactMethod(isBlockingSynchronousMethod = true)
    public void backLauncher() {
        // Shows the home screen, which moves the app to the background without finishing it.
        Intent homeIntent = new Intent(Intent.ACTION_MAIN);
        // Required because the React application context is not an Activity. Starting an activity
        // from it without NEW_TASK throws at runtime.
        homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        homeIntent.addCategory(Intent.CATEGORY_HOME);
        getReactApplicationContext().startActivity(homeIntent);
    }

    /**
     * 获取连接的Wifi名称列表
     */
    @ReactMethod(isBlockingSynchronousMethod = true)
    public String getWifiNameList() {
        // The SDK list is wrapped under "wifi_list" and returned as a JSON string, not as a bridge
        // array.
        JSONObject resultPara = new JSONObject();
        resultPara.put("wifi_list", SdkServiceMgr.getInstance().getWifiList());
        return resultPara.toString();
    }

    /**
     * Adds a user with login, using the same UserVo as getUserInfo. The reply goes to
     * "doAddUserLoginEvent", with the SDK value under "data" on success.
     */
    @ReactMethod
    public void doAddUserLogin(ReadableMap temp) {
        final JSONObject resultPara = new JSONObject();
        try {
            HashMap<String,Object> data1 = ((ReadableNativeMap)temp).toHashMap();
            JSONObject json=new JSONObject(data1);
            System.out.println("------AOAO--doAddUserLogin----jsontoString----- " + json.toString());
            UserVo wwww = JSONObject.parseObject(json.toJSONString(), UserVo.class);
            SdkServiceMgr.getInstance().doAddUserLogin(wwww, new SdkServiceMgr.ResponseCallback() {
                @Override
                public void onResponse(RESULT result) {
                    // result 为空的情况
                    if(result!=null){
                        if(result.getErrCode() == 0){
                            resultPara.put("result",0);
                            resultPara.put("dev_addr",result.getDev_addr());
                            resultPara.put("data",result.getValue());
                        } else {
                            resultPara.put("result",result.getErrCode());
                            resultPara.put("dev_addr",result.getDev_addr());
                            resultPara.put("error_msg",result.getErrText());
                        }
                    }else{
                        resultPara.put("result",200);
                        resultPara.put("error_msg","result is null");
                    }
                    // sendEvent
                    sendEvent(getReactApplicationContext(), "doAddUserLoginEvent", resultPara.toString());
                }
            });
        } catch (Exception e) {
            // As elsewhere, 217 means the request never reached the SDK callback path.
            resultPara.put("result",217);
            resultPara.put("error_msg",e.getMessage());
            sendEvent(getReactApplicationContext(), "doAddUserLoginEvent", resultPara.toString());
        }


    }
}
