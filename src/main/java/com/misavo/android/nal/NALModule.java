/*
 * Takes requests from the React Native layer, turns each into an SDK value object and relays the
 * SDK's later answer back as JSON text. The usual path is ReadableNativeMap to HashMap, then a
 * fastjson JSONObject, back to text, then parseObject into the value class the SdkServiceMgr
 * method expects. The anonymous callback then fills a final JSONObject captured from the enclosing
 * call and hands its text to sendEvent or to the Promise. The only instance state is a small
 * thread pool that doInit, doStartBleScan and doAddFinger submit work to; everything else is
 * reached through the SdkServiceMgr singleton or static MainApplication hooks. Some event names,
 * doStateEvent above all, are emitted by more than one method, so a JS listener must tell replies
 * apart by their fields.
 */
package com.misavo.android.nal;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.belberen.da16600.ConfigDa16600DeviceVo;
import com.eh.device.sdk.SdkServiceMgr;
import com.eh.device.sdk.callback.RnCallBack;
import com.eh.device.sdk.devfw.LOCKACTION;
import com.eh.device.sdk.devfw.model.vo.AddAndDelUserFingerVo;
import com.eh.device.sdk.devfw.model.vo.AddOrDelPwdVo;
import com.eh.device.sdk.devfw.model.vo.AesKeyVo;
import com.eh.device.sdk.devfw.model.vo.CardVo;
import com.eh.device.sdk.devfw.model.vo.ChangeUnlockPwdVo;
import com.eh.device.sdk.devfw.model.vo.DeletUserVo;
import com.eh.device.sdk.devfw.model.vo.DeleteOtcVo;
import com.eh.device.sdk.devfw.model.vo.DevInfoVO;
import com.eh.device.sdk.devfw.model.vo.GetLogVO;
import com.eh.device.sdk.devfw.model.vo.GetOtcVo;
import com.eh.device.sdk.devfw.model.vo.GetSettingVo;
import com.eh.device.sdk.devfw.model.vo.GetUserVO;
import com.eh.device.sdk.devfw.model.vo.HubInfoVo;
import com.eh.device.sdk.devfw.model.vo.IDCardVo;
import com.eh.device.sdk.devfw.model.vo.InitVO;
import com.eh.device.sdk.devfw.model.vo.LinkVo;
import com.eh.device.sdk.devfw.model.vo.LockComVO;
import com.eh.device.sdk.devfw.model.vo.LockVo;
import com.eh.device.sdk.devfw.model.vo.ReponseDevStatusVO;
import com.eh.device.sdk.devfw.model.vo.ResponseBindLockVO;
import com.eh.device.sdk.devfw.model.vo.SetOTCsVo;
import com.eh.device.sdk.devfw.model.vo.SetOtcTimeVo;
import com.eh.device.sdk.devfw.model.vo.SetParamterD8VO;
import com.eh.device.sdk.devfw.model.vo.SetSettingVo;
import com.eh.device.sdk.devfw.model.vo.StatusVo;
import com.eh.device.sdk.devfw.model.vo.SwitchHouseVO;
import com.eh.device.sdk.devfw.model.vo.SycTimeVo;
import com.eh.device.sdk.devfw.model.vo.UnLockVO;
import com.eh.device.sdk.devfw.model.vo.UpgradeDFUVo;
import com.eh.device.sdk.devfw.model.vo.UpgradeDeviceVo;
import com.eh.device.sdk.devfw.model.vo.UpgradeNoticeVo;
import com.eh.device.sdk.devfw.model.vo.UpgradeVo;
import com.eh.device.sdk.devfw.model.vo.UserNotLoginVO;
import com.eh.device.sdk.devfw.model.vo.UserVo;
import com.eh.device.sdk.devfw.results.RESULT;
import com.eh.device.sdk.devfw.util.DeviceTypeUtils;
import com.eh.device.sdk.devfw.util.LogEx;
import com.espressif.provisioning.vo.configSwitchDeviceVo;
import com.espressif.provisioning.vo.connectWiFiDeviceByBleVo;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableNativeMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.misavo.android.MainApplication;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Bridges the JS layer to SdkServiceMgr: lock users, fingers, cards, faces, passwords, one-time
 * codes, logs, settings, alarms and upgrades, Wi-Fi link and switch requests, Wi-Fi device set-up
 * over BLE, app market launching, Bluetooth and notification checks, Alipay payment, and
 * WeChat-style request signing. Most methods turn the JS map into JSON, bind it to an SDK value
 * object and call the SDK. Every reply is a JSON string with a numeric "result": 0 on
 * success, the SDK's own error code on failure, 200 when the SDK hands back a null result, and 217
 * (RESULT_FAILED_PARAM_ERROR, 0xd9) when an exception is thrown while the request is built or
 * handed over. In the lock replies "dev_addr" is present only when the SDK returned a result, and
 * "error_msg" only on failure. Methods without a Promise answer only through a named event, so the
 * JS side must listen for that event rather than await the call; methods with a Promise resolve it
 * with the JSON string, and the few synchronous methods return their value directly.
 */
public class NALModule extends ReactContextBaseJavaModule {

    private static final String TAG = "NALModule";
    /**
     * 0xd9 equals 217 (13 × 16 + 9). Only doInit, doSwitchHouse, doUpdateDeviceList,
     * doSigninAndUnlock, doLock and doStartBleScan use this name; every other catch block writes
     * the literal 217, so both spellings must change together if the code is ever renumbered.
     */
    private static final int RESULT_FAILED_PARAM_ERROR = 0xd9;
    private static final String packageNameGoogle = "com.android.vending";
    private static final String packageNameHW = "com.huawei.appmarket";
    private static final String packageNameBD = "com.baidu.appsearch";
    /**
     * Shared by doInit, doStartBleScan and doAddFinger. With 3 core threads, a bounded queue of 50
     * and a maximum of 5, a fourth task waits in the queue, and only when 50 are queued do threads
     * four and five start. So 55 tasks can be running or waiting at once, and the 56th is refused
     * with RejectedExecutionException, which each caller's catch block turns into a 217 reply.
     * Threads above the core three end after one idle second.
     */
    final ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(3, 5, 1,
            TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(50));

    /**
     * The bridge context passed in is what every later getReactApplicationContext call returns, so
     * events, activity launches and system-service lookups below all go through this
     * application-level context; only aliPay asks it for the current activity.
     */
    public NALModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    /**
     * Emits on the global RCTDeviceEventEmitter, so every JS listener subscribed to eventName
     * receives it, not only the code that started the request. The payload is passed as a string,
     * so listeners get JSON text and must parse it themselves before reading result, dev_addr,
     * data or error_msg.
     */
    private void sendEvent(ReactContext reactContext, String eventName, String params) {
        reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(eventName, params);
    }

    //隐私声明
    @ReactMethod
    public void doAgreePrivicy() {
        // Fires both startup hooks that MainApplication holds, each with true. A hook that is not
        // set yet is skipped, and nothing is remembered here, so a call made before
        // MainApplication registers its hooks has no later effect through this method.
        System.out.println("------AOAO--doAgreePrivicy------ ");
        if(MainApplication.getInitUmCallBack() !=null){
            MainApplication.getInitUmCallBack().onResponse(true);
        }
        if(MainApplication.getAgreeCallBack() != null){
            MainApplication.getAgreeCallBack().onResponse(true);
        }
    }

    @ReactMethod
    public void doGetPushToken() {
        // 发送push token
        JSONObject tokenObj = new JSONObject();
        // The token is read once for the log and again for the reply; when MainApplication has
        // none yet the value is null, and fastjson leaves a null entry out of the text, so JS then
        // receives {} with no push_token key.
        System.out.println("------AOAO--doAgreePrivicy------ " + MainApplication.getPushToken());
        tokenObj.put("push_token", MainApplication.getPushToken());
        // The late-token hook is installed only when agreeCallBack is set. It replaces any hook
        // set by an earlier call, and each token later passed to it is sent on the same
        // doGetPushTokenEvent, so JS can receive this event several times for one call.
        if(MainApplication.agreeCallBack != null){
            MainApplication.tokenCallBack = new MainApplication.ResponseTokenCallback() {
                @Override
                public void onResponse(String token) {
                    System.out.println("AOAO--push token to RN："+token);
                    JSONObject tokenObj = new JSONObject();
                    tokenObj.put("push_token", token);
                    sendEvent(getReactApplicationContext(), "doGetPushTokenEvent", tokenObj.toString());

                }
            };
        }
        // This immediate reply goes out in every case, token or not, so the first
        // doGetPushTokenEvent always arrives before any token delivered through the hook above.
        sendEvent(getReactApplicationContext(), "doGetPushTokenEvent", tokenObj.toString());
    }

    //sdk 设置上下文、初始化、启动蓝牙，从上层传入参数
    @ReactMethod
    public void doInit(ReadableMap params) {
        // The context is handed to the SDK first, before the state hook, the Bluetooth set-up and
        // the init task in this method are registered or started.
        SdkServiceMgr.getInstance().setContext(getReactApplicationContext());
        // Foreground and background changes are reported on doAppStateEvent: true is sent as
        // result 0 and false as result 1, each with a short text naming the state. On this event
        // result is a state flag, not an error code.
        SdkServiceMgr.getInstance().setStatueCallBack(new SdkServiceMgr.ResponseStatueCallback() {
            @Override
            public void onResponse(boolean appStatus) {
                System.out.println("------AOAO--setStatueCallBack--jsontoString----- " + appStatus);
                JSONObject resultPara = new JSONObject();
                if (appStatus) {
                    resultPara.put("result", 0);
                    resultPara.put("error_msg", "在后台");
                } else {
                    resultPara.put("result", 1);
                    resultPara.put("error_msg", "在前台");
                }
                sendEvent(getReactApplicationContext(), "doAppStateEvent", resultPara.toString());
            }
        });
        // Two listeners go to the Bluetooth set-up. The first reports adapter state on
        // doBleStateEvent and the second reports device presence on doBlueOnlineEvent; both send
        // result 200 with a fixed message when the SDK hands back null.
        SdkServiceMgr.getInstance().doInitBle(new RnCallBack() {
            @Override
            public void onResponse(RESULT result) {
                System.out.println("------AOAO--doInitBle--" + JSONObject.toJSONString(result));
                JSONObject resultPara = new JSONObject();
                if (result != null) {
                    // SDK code 211 is sent as result 0 and 212 as result 1, each with the SDK
                    // text; any other code passes through unchanged. Example: a result with code
                    // 212 becomes {"result":1,"error_msg":<SDK text>}, so on this event result is
                    // a state flag for those two codes and a raw SDK code for all others.
                    if (result.getErrCode() == 211) {
                        resultPara.put("result", 0);
                        resultPara.put("error_msg", result.getErrText());
                    } else if (result.getErrCode() == 212) {
                        resultPara.put("result", 1);
                        resultPara.put("error_msg", result.getErrText());
                    } else {
                        resultPara.put("result", result.getErrCode());
                        resultPara.put("error_msg", result.getErrText());
                    }
                } else {
                    resultPara.put("result", 200);
                    resultPara.put("error_msg", "result is null");
                }
                sendEvent(getReactApplicationContext(), "doBleStateEvent", resultPara.toString());
            }
        }, new RnCallBack(){
            @Override
            public void onResponse(RESULT result) {
                System.out.println("------AOAO--检测到设备在线状态-----" + JSONObject.toJSONString(result));
                JSONObject resultPara = new JSONObject();
                if(result!=null){
                    // On code 0 the SDK value goes out under data with result 0; the reply has no
                    // top-level dev_addr, unlike the lock replies, so JS must read any identifying
                    // fields from inside data.
                    if(result.getErrCode()==0){
                        resultPara.put("data", result.getValue());
                        resultPara.put("result", 0);
                    }else{
                        resultPara.put("result", result.getErrCode());
                        resultPara.put("error_msg", result.getErrText());
                    }
                }else{
                    resultPara.put("result", 200);
                    resultPara.put("error_msg", "result is null");
                }
                sendEvent(getReactApplicationContext(), "doBlueOnlineEvent", resultPara.toString());
            }
        });

        JSONObject resultPara = new JSONObject();
        try {
            // React Native hands map arguments to Android modules as ReadableNativeMap, which is
            // why the cast holds. The HashMap is turned into JSON text and parsed again so
            // fastjson can bind its keys to InitVO fields by name; the same round trip is used by
            // almost every method below.
            HashMap<String, Object> map = ((ReadableNativeMap) params).toHashMap();
            JSONObject jope = new JSONObject(map);
            InitVO initVO = JSONObject.parseObject(jope.toString(), InitVO.class);
            System.out.println("------AOAO--doInit--jsontoString----- " + JSONObject.toJSONString(initVO));

            // SDK initialisation runs on a pool thread, so this method returns before it starts
            // and every outcome of the SDK call arrives later as an event; only failures while
            // reading params or submitting the task are reported from this thread.
            final Runnable task = new Runnable() {
                @Override
                public void run() {
                    // Four listeners are registered. State reports go to doStateEvent and business
                    // reports to doBusiEvent, both always with result 0 and the SDK value under
                    // data. The init outcome goes to doInitEvent with the usual 0, SDK code or 200
                    // mapping, and location reports go to doLocationStateEvent.
                    SdkServiceMgr.getInstance().doInit(initVO, new RnCallBack() {
                        @Override
                        public void onResponse(RESULT result) {
                            System.out.println("------AOAO--远程--jsontoString----- " + JSONObject.toJSONString(result));
                            JSONObject resultPara = new JSONObject();
                            result.getValue();
                            resultPara.put("result", 0);
                            resultPara.put("data", result.getValue());
                            sendEvent(getReactApplicationContext(), "doStateEvent", resultPara.toString());
                        }
                    }, new RnCallBack() {
                        @Override
                        public void onResponse(RESULT result) {
                            System.out.println("------AOAO--远程业务--jsontoString----- " + JSONObject.toJSONString(result));
                            JSONObject resultPara = new JSONObject();
                            result.getValue();
                            resultPara.put("result", 0);
                            resultPara.put("data", result.getValue());
                            sendEvent(getReactApplicationContext(), "doBusiEvent", resultPara.toString());
                        }
                    }, new SdkServiceMgr.ResponseCallback() {
                        @Override
                        public void onResponse(RESULT result) {
                            JSONObject resultPara = new JSONObject();
                            // doInitEvent also carries the catch-block failure of this method, so
                            // JS learns about parse failures, a refused task and SDK init errors
                            // from one event and tells them apart only by result and error_msg.
                            if (result != null) {
                                if (result.getErrCode() == 0) {
                                    resultPara.put("result", 0);
                                } else {
                                    resultPara.put("result", result.getErrCode());
                                    resultPara.put("error_msg", result.getErrText());
                                }
                            } else {
                                resultPara.put("result", 200);
                                resultPara.put("error_msg", "result is null");
                            }
                            sendEvent(getReactApplicationContext(), "doInitEvent", resultPara.toString());
                        }
                    }, new RnCallBack(){
                        @Override
                        public void onResponse(RESULT result) {
                            System.out.println("------AOAO--位置信息--jsontoString----- " + JSONObject.toJSONString(result));
                            JSONObject resultPara = new JSONObject();
                            if(result!=null){
                                // SDK code 220 becomes result 0; any other code, 0 included,
                                // passes through unchanged with its text. So an SDK result with
                                // code 0 also reads as success here, but carries an error_msg key.
                                if(result.getErrCode()== 220){
                                    resultPara.put("result", 0);
                                }else{
                                    resultPara.put("result", result.getErrCode());
                                    resultPara.put("error_msg", result.getErrText());
                                }
                            }else{
                                resultPara.put("result", 200);
                                resultPara.put("error_msg", "result is null");
                            }
                            sendEvent(getReactApplicationContext(), "doLocationStateEvent", resultPara.toString());
                        }
                    });
                }
            };
            // If the pool is saturated, the RejectedExecutionException raised here lands in the
            // catch below and doInitEvent reports 217 with the exception message.
            threadPoolExecutor.execute(task);
        } catch (Exception e) {
            // Reached only before the task is queued or when queuing fails; errors inside the SDK
            // call itself arrive through the listeners above, not here.
            resultPara.put("result", RESULT_FAILED_PARAM_ERROR);
            resultPara.put("error_msg", e.getMessage());
            sendEvent(getReactApplicationContext(), "doInitEvent", resultPara.toString());
        }
    }

    @ReactMethod
    public void doInBack() {
        // Fire and forget: no event or promise comes back, so JS cannot learn from this module
        // whether the SDK acted on the call.
        SdkServiceMgr.getInstance().doInBack();
    }

    @ReactMethod
    public void doLogout() {
        // Like doInBack, this only forwards the call; nothing is reported back to JS.
        SdkServiceMgr.getInstance().doLogout();
    }

    @ReactMethod
    public void doInWork() {
        // No argument is taken and no reply is sent; any visible effect must be observed through
        // events the SDK triggers later.
        SdkServiceMgr.getInstance().doInWork();
    }

    /**
     * 切换家庭
     */
    @ReactMethod
    public void doSwitchHouse(ReadableMap params) {
        final JSONObject resultPara = new JSONObject();
        try {
            HashMap<String, Object> map = ((ReadableNativeMap) params).toHashMap();
            JSONObject jope = new JSONObject(map);
            // fastjson binds keys to SwitchHouseVO fields by name; keys without a matching field
            // are dropped, and fields absent from the map keep the value object's defaults, so a
            // misspelled key fails silently rather than throwing.
            SwitchHouseVO switchHouseVO = JSONObject.parseObject(jope.toString(), SwitchHouseVO.class);
            System.out.println("------AOAO--doSwitchHouse----jsontoString----- " + JSONObject.toJSONString(switchHouseVO));
            SdkServiceMgr.getInstance().doSwitchHouse(switchHouseVO, new SdkServiceMgr.ResponseCallback() {
                @Override
                public void onResponse(RESULT result) {
                    System.out.println("------AOAO--doSwitchHouse--结果------- " + JSONObject.toJSONString(result));
                    // The reply holds only result and, on failure, error_msg; neither dev_addr nor
                    // data is sent for a house switch.
                    if (result != null) {
                        if (result.getErrCode() == 0) {
                            resultPara.put("result", 0);
                        } else {
                            resultPara.put("result", result.getErrCode());
                            resultPara.put("error_msg", result.getErrText());
                        }
                    } else {
                        resultPara.put("result", 200);
                        resultPara.put("error_msg", "result is null");
                    }
                    // Listeners must subscribe to doSwitchHouse itself; this event name carries no
                    // Event suffix, and the catch block below uses the same name.
                    sendEvent(getReactApplicationContext(), "doSwitchHouse", resultPara.toString());
                }
            });
        } catch (Exception e) {
            resultPara.put("result", RESULT_FAILED_PARAM_ERROR);
            resultPara.put("error_msg", e.getMessage());
            sendEvent(getReactApplicationContext(), "doSwitchHouse", resultPara.toString());
        }

    }

    /**
     * 更新设备列表
     */
    @ReactMethod
    public void doUpdateDeviceList(ReadableMap params) {
        final JSONObject resultPara = new JSONObject();
        try {
            // Unlike most methods, no value class is used: the address list is read straight from
            // the JSONObject and wrapped into DevInfoVO objects by hand.
            HashMap<String, Object> map = ((ReadableNativeMap) params).toHashMap();
            JSONObject jope = new JSONObject(map);
            System.out.println("------AOAO--doUpdateDeviceList--jsontoString----- " + jope.toString());
            // dev_addr must be a JSON array. When the key is missing getJSONArray returns null and
            // the size() call below throws, which the catch reports as 217.
            JSONArray devAddrArr = jope.getJSONArray("dev_addr");
            ArrayList<DevInfoVO> devAddrAll = new ArrayList<DevInfoVO>();
            for (int i = 0; i < devAddrArr.size(); i++) {
                DevInfoVO devInfoVO = new DevInfoVO();
                // getLong accepts both numbers and numeric strings. Example: [1001, "1002"] yields
                // two DevInfoVO with dev_addr 1001 and 1002, in the same order; an element such as
                // "x1" throws and the whole request is reported as 217 with nothing sent to the
                // SDK.
                long value = devAddrArr.getLong(i);
                devInfoVO.setDev_addr(value);
                devAddrAll.add(devInfoVO);
            }

            SdkServiceMgr.getInstance().doUpdateDeviceList(devAddrAll, new SdkServiceMgr.ResponseCallback() {
                @Override
                public void onResponse(RESULT result) {
                    if (result != null) {
                        if (result.getErrCode() == 0) {
                            resultPara.put("result", 0);
                            // On success the SDK's dev_addr is copied out; the error path sends no
                            // dev_addr for this request.
                            resultPara.put("dev_addr", result.getDev_addr());
                        } else {
                            resultPara.put("result", result.getErrCode());
                            resultPara.put("error_msg", result.getErrText());
                        }
                    } else {
                        // Here a null result is reported as result 1, not 200 as in most other
                        // handlers, so JS that checks for 200 will not see this case for
                        // doUpdateDeviceList.
                        resultPara.put("result", 1);
                        resultPara.put("error_msg", "result is null");
                    }
                    sendEvent(getReactApplicationContext(), "doUpdateDeviceList", resultPara.toString());
                }
            });
        } catch (Exception e) {
            resultPara.put("result", RESULT_FAILED_PARAM_ERROR);
            resultPara.put("error_msg", e.getMessage());
            sendEvent(getReactApplicationContext(), "doUpdateDeviceList", resultPara.toString());
        }
    }

    @ReactMethod
    public void doSigninAndUnlock(ReadableMap params) {
        final JSONObject resultPara = new JSONObject();
        try {
            HashMap<String, Object> map = ((ReadableNativeMap) params).toHashMap();
            JSONObject jope = new JSONObject(map);
            // The same UnLockVO serves both routes below; which SDK method receives it depends
            // only on dev_type.
            UnLockVO unlockVO = JSONObject.parseObject(jope.toString(), UnLockVO.class);

            // dev_type is narrowed to a byte before the SDK decides, so only its low 8 bits count:
            // 300 becomes 44. A true answer sends the request to doUnlockAfterSignIn, otherwise to
            // doSigninAndUnlock; both report on doSigninAndUnlockEvent with the same layout, so JS
            // cannot tell from the reply which route ran.
            if(SdkServiceMgr.getInstance().isUnlockAfterSignDevice((byte) unlockVO.getDev_type())){
                System.out.println("------AOAO--doUnlockAfterSignIn--jsontoString----- " + JSONObject.toJSONString(unlockVO));
                SdkServiceMgr.getInstance().doUnlockAfterSignIn(unlockVO, new SdkServiceMgr.ResponseCallback() {
                    @Override
                    public void onResponse(RESULT result) {
                        if (result != null) {
                            if (result.getErrCode() == 0) {
                                resultPara.put("result", 0);
                                resultPara.put("dev_addr", result.getDev_addr());
                            } else {
                                resultPara.put("result", result.getErrCode());
                                // The address is copied on failure as well, so a listener handling
                                // several locks can match an error to its lock.
                                resultPara.put("dev_addr", result.getDev_addr());
                                resultPara.put("error_msg", result.getErrText());
                            }
                        } else {
                            resultPara.put("result", 200);
                            resultPara.put("error_msg", "result is null");
                        }
                        sendEvent(getReactApplicationContext(), "doSigninAndUnlockEvent", resultPara.toString());
                    }
                });

            }else{
                System.out.println("------AOAO--doSigninAndUnlock--jsontoString----- " + JSONObject.toJSONString(unlockVO));
                // The combined sign-in and unlock route is used for every dev_type the check above
                // rejects, including 0 when dev_type is absent from the map.
                SdkServiceMgr.getInstance().doSigninAndUnlock(unlockVO, new SdkServiceMgr.ResponseCallback() {
                    @Override
                    public void onResponse(RESULT result) {
                        if (result != null) {
                            if (result.getErrCode() == 0) {
                                resultPara.put("result", 0);
                                resultPara.put("dev_addr", result.getDev_addr());
                            } else {
                                resultPara.put("result", result.getErrCode());
                                resultPara.put("dev_addr", result.getDev_addr());
                                resultPara.put("error_msg", result.getErrText());
                            }
                        } else {
                            resultPara.put("result", 200);
                            resultPara.put("error_msg", "result is null");
                        }
                        sendEvent(getReactApplicationContext(), "doSigninAndUnlockEvent", resultPara.toString());
                    }
                });
            }
        } catch (Exception e) {
            resultPara.put("result", RESULT_FAILED_PARAM_ERROR);
            resultPara.put("error_msg", e.getMessage());
            sendEvent(getReactApplicationContext(), "doSigninAndUnlockEvent", resultPara.toString());
        }
    }


    @ReactMethod
    public void doLock(ReadableMap params) {
        final JSONObject resultPara = new JSONObject();
        try {
            HashMap<String, Object> map = ((ReadableNativeMap) params).toHashMap();
            JSONObject jope = new JSONObject(map);
            System.out.println("------AOAO--doLock-----jsontoString----- " + jope.toString());
            // The raw map is logged before parsing into LockVo, so the log shows the JS input even
            // when binding throws and 217 is reported.
            LockVo lockVO = JSONObject.parseObject(jope.toString(), LockVo.class);

            SdkServiceMgr.getInstance().doLock(lockVO, new SdkServiceMgr.ResponseCallback() {
                @Override
                public void onResponse(RESULT result) {
                    if (result != null) {
                        if (result.getErrCode() == 0) {
                            resultPara.put("result", 0);
                            resultPara.put("dev_addr", result.getDev_addr());
                        } else {
                            resultPara.put("result", result.getErrCode());
                            resultPara.put("dev_addr", result.getDev_addr());
                            resultPara.put("error_msg", result.getErrText());
                        }
                    } else {
                        resultPara.put("result", 200);
                        resultPara.put("error_msg", "result is null");
                    }
                    // doLockEvent carries success, SDK errors, a null result and the 217 catch
                    // path alike; result is the only field every variant has.
                    sendEvent(getReactApplicationContext(), "doLockEvent", resultPara.toString());
                }
            });
        } catch (Exception e) {
            resultPara.put("result", RESULT_FAILED_PARAM_ERROR);
            resultPara.put("error_msg", e.getMessage());
            sendEvent(getReactApplicationContext(), "doLockEvent", resultPara.toString());
        }
    }

    /**
     * 扫描蓝牙设备
     */
    @ReactMethod
    public void doStartBleScan(ReadableMap params) {
        // The context is handed to the SDK here too, independently of doInit, before the scan task
        // is queued.
        SdkServiceMgr.getInstance().setContext(getReactApplicationContext());
        try {
            HashMap<String, Object> map = ((ReadableNativeMap) params).toHashMap();
            JSONObject jope = new JSONObject(map);
            // dev_type is optional; when the key is absent 0 is passed to the scan. getIntValue
            // also accepts numeric strings, so "3" and 3 give the same filter.
            int devType = 0;
            if (jope.containsKey("dev_type")) {
                devType = jope.getIntValue("dev_type");
            }

            System.out.println("------AOAO--doBleStartScan--");

            // Copied into a final local so the anonymous Runnable can capture it; devType itself
            // is reassigned above and cannot be captured.
            final int finalDevType = devType;
            final Runnable task = new Runnable() {
                @Override
                public void run() {
                    SdkServiceMgr.getInstance().doBleStartScan(finalDevType, new RnCallBack() {
                        @Override
                        public void onResponse(RESULT result) {
                            // A null result, or a value that is not a ReponseDevStatusVO, is
                            // dropped without any event. Each device the SDK reports produces its
                            // own doStateEvent, so one scan can emit many events.
                            if (result != null) {
                                JSONObject resultPara = new JSONObject();
                                resultPara.put("result", 0);

                                Object reSult = result.getValue();
                                if (reSult instanceof ReponseDevStatusVO) {
                                    ReponseDevStatusVO reponseDevStatusVO = (ReponseDevStatusVO) reSult;
                                    resultPara.put("dev_addr", reponseDevStatusVO.getDev_addr());

                                    // The status object is converted to a JSONObject so data nests
                                    // as an object in the text, and its dev_addr is also copied to
                                    // the top level for quick matching.
                                    JSONObject messJson = (JSONObject) JSONObject.toJSON(reponseDevStatusVO);
                                    resultPara.put("data", messJson);
                                    sendEvent(getReactApplicationContext(), "doStateEvent", resultPara.toString());
                                }

                            }

                        }

                    });
                }
            };
            // Queued on the shared pool; a refusal from a full pool is caught below and reported
            // on doStateEvent.
            threadPoolExecutor.execute(task);
        } catch (Exception e) {
            JSONObject resultPara = new JSONObject();
            resultPara.put("result", RESULT_FAILED_PARAM_ERROR);
            resultPara.put("error_msg", e.getMessage());
            // Errors share doStateEvent with scan hits and with doInit's state reports, so a
            // listener must check result before reading dev_addr or data.
            sendEvent(getReactApplicationContext(), "doStateEvent", resultPara.toString());
        }

    }

    @ReactMethod
    public void doStopBleScan(ReadableMap params) {
        // The map argument is ignored; stopping takes no parameters and sends no event.
        SdkServiceMgr.getInstance().doBleStopScan();
    }

    @ReactMethod
    public void doBind(ReadableMap readableMap) {
        final JSONObject resultPara = new JSONObject();
        try {
            HashMap<String, Object> reqParams = ((ReadableNativeMap) readableMap).toHashMap();
            JSONObject jsonObject = new JSONObject(reqParams);
            System.out.println("------AOAO-doBind---jsontoString----- " + jsonObject.toString());

            // getString returns null when dev_bindcode is absent. TextUtils.isEmpty treats null
            // and "" alike, so both take the plain bind branch below.
            String bindCode = jsonObject.getString("dev_bindcode");

            // A bind code present means an M8 lock
            if (!TextUtils.isEmpty(bindCode)) {
                System.out.println("------AOAO---m8-bindCode----");
                // The bind code must be a decimal number string: "12345" parses, while "12a"
                // throws NumberFormatException and the outer catch reports 217 before the SDK is
                // called. dev_addr is read with getLong and goes to the SDK alongside it.
                SdkServiceMgr.getInstance().doBindLockM8(Long.parseLong(bindCode), jsonObject.getLong("dev_addr"), new SdkServiceMgr.ResponseCallback() {
                    @Override
                    public void onResponse(RESULT result) {
                        System.out.println("------AOAO---result----" + JSONObject.toJSONString(result));
                        try {
                            if (result != null) {
                                if (result.getErrCode() == 0) {
                                    resultPara.put("result", 0);
                                    resultPara.put("dev_addr", result.getDev_addr());

                                    // data is set only when the SDK value is a ResponseBindLockVO.
                                    // The bean itself is stored, and fastjson serialises its
                                    // properties when toString builds the reply text.
                                    if (result.getValue() instanceof ResponseBindLockVO) {
                                        JSONObject responseBindLockVOJO = new JSONObject();
                                        ResponseBindLockVO responseBindLockVO = (ResponseBindLockVO) result.getValue();
                                        System.out.println("------AOAO---responseBindLockVO--" + JSONObject.toJSONString(responseBindLockVO));
                                        resultPara.put("data", responseBindLockVO);
                                    }
                                } else {
                                    resultPara.put("result", result.getErrCode());
                                    resultPara.put("dev_addr", result.getDev_addr());
                                    resultPara.put("error_msg", result.getErrText());
                                }
                            } else {
                                resultPara.put("result", 200);
                                resultPara.put("error_msg", "result is null");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        sendEvent(getReactApplicationContext(), "doBindEvent", resultPara.toString());
                    }
                });
            } else {
                // Without a bind code only the address is sent; the reply layout and the
                // doBindEvent name are the same as in the coded branch.
                SdkServiceMgr.getInstance().doBindLock(jsonObject.getLong("dev_addr"), new SdkServiceMgr.ResponseCallback() {
                    @Override
                    public void onResponse(RESULT result) {
                        System.out.println("------AOAO---result----" + JSONObject.toJSONString(result));
                        try {
                            if (result != null) {
                                if (result.getErrCode() == 0) {
                                    resultPara.put("result", 0);
                                    resultPara.put("dev_addr", result.getDev_addr());

                                    if (result.getValue() instanceof ResponseBindLockVO) {
                                        JSONObject responseBindLockVOJO = new JSONObject();
                                        ResponseBindLockVO responseBindLockVO = (ResponseBindLockVO) result.getValue();
                                        System.out.println("------AOAO---responseBindLockVO--" + JSONObject.toJSONString(responseBindLockVO));
                                        resultPara.put("data", responseBindLockVO);
                                    }
                                } else {
                                    resultPara.put("result", result.getErrCode());
                                    resultPara.put("dev_addr", result.getDev_addr());
                                    resultPara.put("error_msg", result.getErrText());
                                }
                            } else {
                                resultPara.put("result", 200);
                                resultPara.put("error_msg", "result is null");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        sendEvent(getReactApplicationContext(), "doBindEvent", resultPara.toString());
                    }
                });
            }


        } catch (Exception e) {
            // 217 is the same value as RESULT_FAILED_PARAM_ERROR; the JS side sees no difference
            // between the two spellings.
            resultPara.put("result", 217);
            resultPara.put("error_msg", e.getMessage());
            sendEvent(getReactApplicationContext(), "doBindEvent", resultPara.toString());
        }
    }




    @ReactMethod
    public void doUnlock(ReadableMap readableMap) {
        // No SDK call is made: listeners receive {} on doUnlockEvent as soon as this runs, with no
        // result field, whatever map was passed.
        JSONObject resultPara = new JSONObject();
        sendEvent(getReactApplicationContext(), "doUnlockEvent", resultPara.toString());
    }

    /**
     * 按时间获取动态密码
     */
    @ReactMethod
    public void getOTCCodeWithTime(ReadableMap readableMap) {
        final JSONObject resultPara = new JSONObject();
        try {
            HashMap<String, Object> reqParams = ((ReadableNativeMap) readableMap).toHashMap();
            JSONObject jsonObject = new JSONObject(reqParams);
            System.out.println("------AOAO-getOTCCodeWithTime---jsontoString----- " + jsonObject.toString());

            // The request binds to SetOtcTimeVo and goes to doSetOtcTime; on success the SDK value
            // is passed through unchanged under data.
            SetOtcTimeVo setOtcTimeVo = JSONObject.parseObject(jsonObject.toString(), SetOtcTimeVo.class);
            SdkServiceMgr.getInstance().doSetOtcTime(setOtcTimeVo, new SdkServiceMgr.ResponseCallback() {
                @Override
                public void onResponse(RESULT result) {
                    // This inner try covers only JSONException from the puts; if one occurs the
                    // stack trace is printed and, because the send is inside the try, no
                    // getOTCCodeWithTimeEvent goes out for the request.
                    try {
                        if (result != null) {
                            if (result.getErrCode() == 0) {
                                resultPara.put("result", 0);
                                resultPara.put("dev_addr", result.getDev_addr());
                                resultPara.put("data", result.getValue());
                            } else {
                                resultPara.put("result", result.getErrCode());
                                resultPara.put("dev_addr", result.getDev_addr());
                                resultPara.put("error_msg", result.getErrText());
                            }
                        } else {
                            resultPara.put("result", 200);
                            resultPara.put("error_msg", "result is null");
                        }

                        sendEvent(getReactApplicationContext(), "getOTCCodeWithTimeEvent", resultPara.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            resultPara.put("result", 217);
            resultPara.put("error_msg", e.getMessage());
            sendEvent(getReactApplicationContext(), "getOTCCodeWithTimeEvent", resultPara.toString());
        }
    }

    /**
     * 离线获取动态密码
     */
    @ReactMethod
    public void getOTCCodeOffline(ReadableMap readableMap) {
        final JSONObject resultPara = new JSONObject();
        try {
            HashMap<String, Object> reqParams = ((ReadableNativeMap) readableMap).toHashMap();
            JSONObject jsonObject = new JSONObject(reqParams);
            System.out.println("------AOAO-getOTCCodeOffline---jsontoString----- " + jsonObject.toString());

            // Binds to the same SetOtcTimeVo as getOTCCodeWithTime but calls doGetOtcOffline; the
            // separate event name lets JS keep the two requests apart.
            SetOtcTimeVo setOtcTimeVo = JSONObject.parseObject(jsonObject.toString(), SetOtcTimeVo.class);
            SdkServiceMgr.getInstance().doGetOtcOffline(setOtcTimeVo, new SdkServiceMgr.ResponseCallback() {
                @Override
                public void onResponse(RESULT result) {
                    try {
                        if (result != null) {
                            if (result.getErrCode() == 0) {
                                resultPara.put("result", 0);
                                resultPara.put("dev_addr", result.getDev_addr());
                                resultPara.put("data", result.getValue());
                            } else {
                                resultPara.put("result", result.getErrCode());
                                resultPara.put("dev_addr", result.getDev_addr());
                                resultPara.put("error_msg", result.getErrText());
                            }
                        } else {
                            resultPara.put("result", 200);
                            resultPara.put("error_msg", "result is null");
                        }

                        sendEvent(getReactApplicationContext(), "getOTCCodeOfflineEvent", resultPara.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            resultPara.put("result", 217);
            resultPara.put("error_msg", e.getMessage());
            sendEvent(getReactApplicationContext(), "getOTCCodeOfflineEvent", resultPara.toString());
        }
    }

    /**
     * 设置一次性密码
     */
    @ReactMethod
    public void setOtcs(ReadableMap readableMap, final Promise promise) {
        final JSONObject resultPara = new JSONObject();
        try {
            HashMap<String, Object> reqParams = ((ReadableNativeMap) readableMap).toHashMap();
            JSONObject jsonObject = new JSONObject(reqParams);
            System.out.println("------AOAO-doSetOTcs---jsontoString----- " + jsonObject.toString());

            // Binds to SetOTCsVo and goes to doSetOTcsNew; the reply comes back through the
            // Promise rather than an event.
            SetOTCsVo setOTCsVo = JSONObject.parseObject(jsonObject.toString(), SetOTCsVo.class);
            SdkServiceMgr.getInstance().doSetOTcsNew(setOTCsVo, new SdkServiceMgr.ResponseCallback() {
                @Override
                public void onResponse(RESULT result) {
                    try {
                        if (result != null) {
                            if (result.getErrCode() == 0) {
                                resultPara.put("result", 0);
                                resultPara.put("dev_addr", result.getDev_addr());
                                resultPara.put("data", result.getValue());
                            } else {
                                resultPara.put("result", result.getErrCode());
                                resultPara.put("dev_addr", result.getDev_addr());
                                resultPara.put("error_msg", result.getErrText());
                            }
                        } else {
                            resultPara.put("result", 200);
                            resultPara.put("error_msg", "result is null");
                        }

                        // The promise is resolved on every path, SDK error and null result
                        // included, so JS must read result from the text; this method never
                        // rejects.
                        promise.resolve(resultPara.toString());
                    } catch (JSONException e) {
                        resultPara.put("result", 217);
                        resultPara.put("error_msg", e.getMessage());
                        // put replaces an existing key, so any result already written above is
                        // overwritten with 217 while dev_addr or data that were set stay in the
                        // text.
                        promise.resolve(resultPara.toString());
                    }
                }
            });
        } catch (Exception e) {
            resultPara.put("result", 217);
            resultPara.put("error_msg", e.getMessage());
            promise.resolve(resultPara.toString());
        }
    }

    /**
     * 获取所有日志
     */
    @ReactMethod
    public void getLogs(ReadableMap readableMap) {
        final JSONObject resultPara = new JSONObject();
        try {
            HashMap<String, Object> reqParams = ((ReadableNativeMap) readableMap).toHashMap();
            JSONObject jsonObject = new JSONObject(reqParams);
            System.out.println("------AOAO--getLogs--jsontoString----- " + jsonObject.toString());

            // GetLogVO carries the query; the SDK returns the whole log set at once through
            // getLogsEvent.
            GetLogVO getLogVO = JSONObject.parseObject(jsonObject.toString(), GetLogVO.class);
            SdkServiceMgr.getInstance().doGetAllLog(getLogVO, new SdkServiceMgr.ResponseCallback() {
                @Override
                public void onResponse(RESULT result) {
                    if(result != null) {
                        if(result.getErrCode() == 0) {
                            resultPara.put("result",0);
                            resultPara.put("dev_addr",result.getDev_addr());

                            // data is added only when the value is a List. With a null value the
                            // reply has result 0 and dev_addr but no data key, so listeners must
                            // handle a missing data field.
                            List resultList = (List)result.getValue();

                            if (result.getValue() instanceof List) {
                                resultPara.put("data",resultList);
                            }
                        }else {
                            resultPara.put("result",result.getErrCode());
                            resultPara.put("dev_addr",result.getDev_addr());
                            resultPara.put("error_msg",result.getErrText());
                        }
                    }else {
                        resultPara.put("result",200);
                        resultPara.put("error_msg","result is null");
                    }

                    sendEvent(getReactApplicationContext(), "getLogsEvent", resultPara.toString());
                }
            });
        } catch (Exception e) {
            resultPara.put("result",217);
            resultPara.put("error_msg",e.getMessage());
            sendEvent(getReactApplicationContext(), "getLogsEvent", resultPara.toString());
        }
    }

    /**
     * 删除所有日志
     */
    @ReactMethod
    public void deleteLogs(ReadableMap readableMap, final Promise promise) {
        final JSONObject resultPara = new JSONObject();
        try {
            HashMap<String, Object> reqParams = ((ReadableNativeMap) readableMap).toHashMap();
            JSONObject jsonObject = new JSONObject(reqParams);

            // Logs through android.util.Log under the tag AOAO instead of standard output, so this
            // request shows under a different filter from most others.
            Log.d("AOAO","-deleteLogs--jsontoString----" + jsonObject.toString());

            // toJSONString gives the same text as toString for a fastjson JSONObject, so binding
            // into LockComVO works as in the other methods.
            LockComVO lockComVO = JSONObject.parseObject(jsonObject.toJSONString(), LockComVO.class);
            SdkServiceMgr.getInstance().doDeleteAllLog(lockComVO, new SdkServiceMgr.ResponseCallback() {
                @Override
                public void onResponse(RESULT result) {
                    if(result != null) {
                        if(result.getErrCode() == 0) {
                            resultPara.put("result",0);
                            resultPara.put("dev_addr",result.getDev_addr());
                        }else {
                            resultPara.put("result",result.getErrCode());
                            resultPara.put("dev_addr",result.getDev_addr());
                            resultPara.put("error_msg",result.getErrText());
                        }
                    }else {
                        resultPara.put("result",200);
                        resultPara.put("error_msg","result is null");
                    }

                    // Answered through the Promise; all three outcomes resolve, and a parse
                    // failure below resolves too, so the promise never rejects.
                    promise.resolve(resultPara.toString());
                }
            });
        } catch (Exception e) {
            resultPara.put("result",217);
            resultPara.put("error_msg",e.getMessage());
            promise.resolve(resultPara.toString());
        }
    }

    /**
     * 获取用户列表
     */
    @ReactMethod
    public void getUsers(ReadableMap readableMap) {
        final JSONObject resultPara = new JSONObject();
        try {
            HashMap<String, Object> reqParams = ((ReadableNativeMap) readableMap).toHashMap();
            JSONObject jsonObject = new JSONObject(reqParams);
            System.out.println("------AOAO--getUsers--jsontoString----- " + jsonObject.toString());

            // GetUserVO holds the list query for doListUser; the reply comes on getUsersEvent.
            GetUserVO getUserVO = JSONObject.parseObject(jsonObject.toString(), GetUserVO.class);

            SdkServiceMgr.getInstance().doListUser(getUserVO, new SdkServiceMgr.ResponseCallback() {
                @Override
                public void onResponse(RESULT result) {
                    if(result != null) {
                        if(result.getErrCode() == 0) {
                            resultPara.put("result",0);
                            resultPara.put("dev_addr",result.getDev_addr());

                            List resultList = (List)result.getValue();
                            // The SDK value is placed under data as it is; fastjson serialises the
                            // items by their bean properties when the text is built.
                            resultPara.put("data",result.getValue());
                        }else {
                            resultPara.put("result",result.getErrCode());
                            resultPara.put("dev_addr",result.getDev_addr());
                            resultPara.put("error_msg",result.getErrText());
                        }
                    }else {
                        resultPara.put("result",200);
                        resultPara.put("error_msg","result is null");
                    }

                    sendEvent(getReactApplicationContext(), "getUsersEvent", resultPara.toString());
                }
            });
        } catch (Exception e) {
            resultPara.put("result",217);
            resultPara.put("error_msg",e.getMessage());
            sendEvent(getReactApplicationContext(), "getUsersEvent", resultPara.toString());
        }
    }

    /**
     * 获取指定的OTC密码
     */
    @ReactMethod
    public void getOTCCode(ReadableMap readableMap) {
        final JSONObject resultPara = new JSONObject();
        try {
            HashMap<String, Object> reqParams = ((ReadableNativeMap) readableMap).toHashMap();
            JSONObject jsonObject = new JSONObject(reqParams);
            System.out.println("------AOAO--getOTCCode--jsontoString----- " + jsonObject.toString());

            // GetOtcVo selects which one-time code doGetOTC should return; the SDK value comes
            // back under data on getOTCCodeEvent.
            GetOtcVo getOtcVo = JSONObject.parseObject(jsonObject.toString(), GetOtcVo.class);

            SdkServiceMgr.getInstance().doGetOTC(getOtcVo, new SdkServiceMgr.ResponseCallback() {
                @Override
                public void onResponse(RESULT result) {
                    if(result != null) {
                        if(result.getErrCode() == 0) {
                            resultPara.put("result",0);
                            resultPara.put("dev_addr",result.getDev_addr());
                            resultPara.put("data",result.getValue());
                        }else {
                            resultPara.put("result",result.getErrCode());
                            resultPara.put("dev_addr",result.getDev_addr());
                            resultPara.put("error_msg",result.getErrText());
                        }
                    }else {
                        resultPara.put("result",200);
                        resultPara.put("error_msg","result is null");
                    }

                    sendEvent(getReactApplicationContext(), "getOTCCodeEvent", resultPara.toString());
                }
            });
        } catch (Exception e) {
            resultPara.put("result",217);
            resultPara.put("error_msg",e.getMessage());
            sendEvent(getReactApplicationContext(), "getOTCCodeEvent", resultPara.toString());
        }
    }

    /**
     * 删除动态密码
     */
    @ReactMethod
    public void deleteOTCCode(ReadableMap readableMap) {
        final JSONObject resultPara = new JSONObject();
        try {
            HashMap<String, Object> reqParams = ((ReadableNativeMap) readableMap).toHashMap();
            JSONObject jsonObject = new JSONObject(reqParams);
            System.out.println("------AOAO--deleteOTCCode--jsontoString----- " + jsonObject.toString());

            // DeleteOtcVo names the code for doDeleteOtc; the reply carries result and dev_addr
            // but no data.
            DeleteOtcVo deleteOtcVo = JSONObject.parseObject(jsonObject.toString(), DeleteOtcVo.class);
            SdkServiceMgr.getInstance().doDeleteOtc(deleteOtcVo, new SdkServiceMgr.ResponseCallback() {
                @Override
                public void onResponse(RESULT result) {
                    if(result != null) {
                        if(result.getErrCode() == 0) {
                            resultPara.put("result",0);
                            resultPara.put("dev_addr",result.getDev_addr());
                        }else {
                            resultPara.put("result",result.getErrCode());
                            resultPara.put("dev_addr",result.getDev_addr());
                            resultPara.put("error_msg",result.getErrText());
                        }
                    }else {
                        resultPara.put("result",200);
                        resultPara.put("error_msg","result is null");
                    }

                    sendEvent(getReactApplicationContext(), "deleteOTCCodeEvent", resultPara.toString());
                }
            });
        } catch (Exception e) {
            resultPara.put("result",217);
            resultPara.put("error_msg",e.getMessage());
            sendEvent(getReactApplicationContext(), "deleteOTCCodeEvent", resultPara.toString());
        }
    }

    /**
     * 获取门锁参数
     */
    @ReactMethod
    public void getParamter(ReadableMap readableMap) {
        final JSONObject resultPara = new JSONObject();
        try {
            HashMap<String, Object> reqParams = ((ReadableNativeMap) readableMap).toHashMap();
            JSONObject jsonObject = new JSONObject(reqParams);
            System.out.println("------AOAO--getParamter--jsontoString----- " + jsonObject.toString());

            // Settings are read with doSettingRead and returned under data; listeners must use the
            // exact event name getParamterEvent.
            GetSettingVo getSettingVo = JSONObject.parseObject(jsonObject.toString(), GetSettingVo.class);
            SdkServiceMgr.getInstance().doSettingRead(getSettingVo, new SdkServiceMgr.ResponseCallback() {
                @Override
                public void onResponse(RESULT result) {
                    if(result != null) {
                        if(result.getErrCode() == 0) {
                            resultPara.put("result",0);
                            resultPara.put("dev_addr",result.getDev_addr());
                            resultPara.put("data",result.getValue());
                        }else {
                            resultPara.put("result",result.getErrCode());
                            resultPara.put("dev_addr",result.getDev_addr());
                            resultPara.put("error_msg",result.getErrText());
                        }
                    }else {
                        resultPara.put("result",200);
                        resultPara.put("error_msg","result is null");
                    }

                    sendEvent(getReactApplicationContext(), "getParamterEvent", resultPara.toString());
                }

            });
        } catch (Exception e) {
            resultPara.put("result",217);
            resultPara.put("error_msg",e.getMessage());
            sendEvent(getReactApplicationContext(), "getParamterEvent", resultPara.toString());
        }
    }

    /**
     * 配置门锁参数
     */
    @ReactMethod
    public void setParamter(ReadableMap readableMap) {
        final JSONObject resultPara = new JSONObject();
        try {
            HashMap<String, Object> reqParams = ((ReadableNativeMap) readableMap).toHashMap();
            JSONObject jsonObject = new JSONObject(reqParams);
            System.out.println("------AOAO--setParamter----jsontoString----- " + jsonObject.toString());

            // The same SetSettingVo binding is used by setEOSParamter and doSetBatteryType; only
            // the SDK method differs, here doSettingWrite, and the reply has no data.
            SetSettingVo setSettingVo = JSONObject.parseObject(jsonObject.toString(), SetSettingVo.class);

            SdkServiceMgr.getInstance().doSettingWrite(setSettingVo, new SdkServiceMgr.ResponseCallback() {
                @Override
                public void onResponse(RESULT result) {
                    try {
                        if(result != null) {
                            if(result.getErrCode() == 0) {
                                resultPara.put("result",0);
                                resultPara.put("dev_addr",result.getDev_addr());
                            }else {
                                resultPara.put("result",result.getErrCode());
                                resultPara.put("dev_addr",result.getDev_addr());
                                resultPara.put("error_msg",result.getErrText());
                            }
                        }else {
                            resultPara.put("result",200);
                            resultPara.put("error_msg","result is null");
                        }

                        sendEvent(getReactApplicationContext(), "setParamterEvent", resultPara.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }


            });
        } catch (Exception e) {
            resultPara.put("result",217);
            resultPara.put("error_msg",e.getMessage());
            sendEvent(getReactApplicationContext(), "setParamterEvent", resultPara.toString());
        }
    }

    @ReactMethod
    public void setEOSParamter(ReadableMap readableMap) {
        final JSONObject resultPara = new JSONObject();
        try {
            HashMap<String, Object> map = ((ReadableNativeMap) readableMap).toHashMap();
            JSONObject mapJson = new JSONObject(map);
            System.out.println("------AOAO--setEOSParamter----jsontoString----- " + mapJson.toString());
            // Same value class as setParamter, but doSettingEOS receives it and replies go to
            // setEOSParamterEvent.
            SetSettingVo setSettingVo = JSONObject.parseObject(mapJson.toString(), SetSettingVo.class);
            SdkServiceMgr.getInstance().doSettingEOS(setSettingVo, new SdkServiceMgr.ResponseCallback() {
                @Override
                public void onResponse(RESULT result) {
                    try {
                        if (result != null) {
                            if (result.getErrCode() == 0) {
                                resultPara.put("result", 0);
                                resultPara.put("dev_addr", result.getDev_addr());
                            } else {
                                resultPara.put("result", result.getErrCode());
                                resultPara.put("dev_addr", result.getDev_addr());
                                resultPara.put("error_msg", result.getErrText());
                            }
                        } else {
                            resultPara.put("result", 200);
                            resultPara.put("error_msg", "result is null");
                        }
                        sendEvent(getReactApplicationContext(), "setEOSParamterEvent", resultPara.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            resultPara.put("result", 217);
            resultPara.put("error_msg", e.getMessage());
            sendEvent(getReactApplicationContext(), "setEOSParamterEvent", resultPara.toString());
        }
    }

    @ReactMethod
    public void setParamterOne(ReadableMap readableMap) {
        final JSONObject resultPara = new JSONObject();
        try {
            HashMap<String, Object> map = ((ReadableNativeMap) readableMap).toHashMap();
            JSONObject mapJson = new JSONObject(map);
            System.out.println("------AOAO--setParamter----jsontoString----- " + mapJson.toString());
            // SetParamterD8VO is bound and sent to doSettingWriteD8; unlike setParamter there is
            // no inner JSONException guard around the reply.
            SetParamterD8VO setParamterD8VO = JSONObject.parseObject(mapJson.toString(), SetParamterD8VO.class);
            SdkServiceMgr.getInstance().doSettingWriteD8(setParamterD8VO, new SdkServiceMgr.ResponseCallback() {
                @Override
                public void onResponse(RESULT result) {
                    if (result != null) {
                        if (result.getErrCode() == 0) {
                            resultPara.put("result", 0);
                            resultPara.put("dev_addr", result.getDev_addr());
                        } else {
                            resultPara.put("result", result.getErrCode());
                            resultPara.put("dev_addr", result.getDev_addr());
                            resultPara.put("error_msg", result.getErrText());
                        }
                    } else {
                        resultPara.put("result", 200);
                        resultPara.put("error_msg", "result is null");
                    }
                    sendEvent(getReactApplicationContext(), "setParamterOneEvent", resultPara.toString());
                }
            });
        } catch (Exception e) {
            resultPara.put("result", 217);
            resultPara.put("error_msg", e.getMessage());
            sendEvent(getReactApplicationContext(), "setParamterOneEvent", resultPara.toString());
        }
    }

    @ReactMethod
    public void doChangeUnlockPwd(ReadableMap readableMap) {
        final JSONObject resultPara = new JSONObject();
        try {
            HashMap<String, Object> map = ((ReadableNativeMap) readableMap).toHashMap();
            JSONObject mapJson = new JSONObject(map);
            // Only a fixed marker is printed here, unlike most methods, so the request body with
            // its password fields never reaches the log.
            System.out.println("------AOAO--doChangeUnlockPwd----");
            ChangeUnlockPwdVo changeUnlockPwdVo = JSONObject.parseObject(mapJson.toString(), ChangeUnlockPwdVo.class);
            SdkServiceMgr.getInstance().doChangeUnlockPwd(changeUnlockPwdVo, new SdkServiceMgr.ResponseCallback() {
                @Override
                public void onResponse(RESULT result) {
                    try {
                        if (result != null) {
                            if (result.getErrCode() == 0) {
                                resultPara.put("result", 0);
                                resultPara.put("dev_addr", result.getDev_addr());
                            } else {
                                resultPara.put("result", result.getErrCode());
                                resultPara.put("dev_addr", result.getDev_addr());
                                resultPara.put("error_msg", result.getErrText());
                            }
                        } else {
                            resultPara.put("result", 200);
                            resultPara.put("error_msg", "result is null");
                        }
                        sendEvent(getReactApplicationContext(), "doChangeUnlockPwdEvent", resultPara.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            resultPara.put("result", 217);
            resultPara.put("error_msg", e.getMessage());
            sendEvent(getReactApplicationContext(), "doChangeUnlockPwdEvent", resultPara.toString());
        }
    }

    @ReactMethod
    public void doChangeUserName(ReadableMap readableMap) {
        final JSONObject resultPara = new JSONObject();
        try {
            HashMap<String, Object> map = ((ReadableNativeMap) readableMap).toHashMap();
            JSONObject mapJson = new JSONObject(map);
            System.out.println("------AOAO--doChangeUserName--jsontoString----- " + mapJson.toString());
            // UserVo is the shared value class for the user edits below (name, status, time, login
            // user, enable, admin); each edit differs only in the SDK method called and the event
            // name.
            UserVo userVo = JSONObject.parseObject(mapJson.toString(), UserVo.class);
            SdkServiceMgr.getInstance().doChangeUserName(userVo, new SdkServiceMgr.ResponseCallback() {
                @Override
                public void onResponse(RESULT result) {
                    if (result != null) {
                        if (result.getErrCode() == 0) {
                            resultPara.put("result", 0);
                            resultPara.put("dev_addr", result.getDev_addr());
                        } else {
                            resultPara.put("result", result.getErrCode());
                            resultPara.put("dev_addr", result.getDev_addr());
                            resultPara.put("error_msg", result.getErrText());
                        }
                    } else {
                        resultPara.put("result", 200);
                        resultPara.put("error_msg", "result is null");
                    }
                    sendEvent(getReactApplicationContext(), "doChangeUserNameEvent", resultPara.toString());
                }
            });
        } catch (Exception e) {
            resultPara.put("result", 217);
            resultPara.put("error_msg", e.getMessage());
            sendEvent(getReactApplicationContext(), "doChangeUserNameEvent", resultPara.toString());
        }
    }

    @ReactMethod
    public void doChangeUserStatus(ReadableMap readableMap) {
        final JSONObject resultPara = new JSONObject();
        try {
            HashMap<String, Object> map = ((ReadableNativeMap) readableMap).toHashMap();
            JSONObject mapJson = new JSONObject(map);
            System.out.println("------AOAO--doChangeUserStatus--jsontoString----- " + mapJson.toString());
            // Replies go to doChangeUserStatueEvent, spelled exactly so; a listener on any other
            // spelling receives nothing.
            UserVo userVo = JSONObject.parseObject(mapJson.toString(), UserVo.class);
            SdkServiceMgr.getInstance().doChangeUserStatus(userVo, new SdkServiceMgr.ResponseCallback() {
                @Override
                public void onResponse(RESULT result) {
                    if (result != null) {
                        if (result.getErrCode() == 0) {
                            resultPara.put("result", 0);
                            resultPara.put("dev_addr", result.getDev_addr());
                        } else {
                            resultPara.put("result", result.getErrCode());
                            resultPara.put("dev_addr", result.getDev_addr());
                            resultPara.put("error_msg", result.getErrText());
                        }
                    } else {
                        resultPara.put("result", 200);
                        resultPara.put("error_msg", "result is null");
                    }
                    sendEvent(getReactApplicationContext(), "doChangeUserStatueEvent", resultPara.toString());
                }
            });
        } catch (Exception e) {
            resultPara.put("result", 217);
            resultPara.put("error_msg", e.getMessage());
            sendEvent(getReactApplicationContext(), "doChangeUserStatueEvent", resultPara.toString());
        }
    }

    @ReactMethod
    public void doChangeUserTime(ReadableMap readableMap) {
        final JSONObject resultPara = new JSONObject();
        try {
            HashMap<String, Object> map = ((ReadableNativeMap) readableMap).toHashMap();
            JSONObject mapJson = new JSONObject(map);
            System.out.println("------AOAO--doChangeUserTime--jsontoString----- " + mapJson.toString());
            // Same UserVo binding as the name and status changes; doChangeUserTime receives it and
            // replies on doChangeUserTimeEvent.
            UserVo userVo = JSONObject.parseObject(mapJson.toString(), UserVo.class);
            SdkServiceMgr.getInstance().doChangeUserTime(userVo, new SdkServiceMgr.ResponseCallback() {
                @Override
                public void onResponse(RESULT result) {
                    if (result != null) {
                        if (result.getErrCode() == 0) {
                            resultPara.put("result", 0);
                            resultPara.put("dev_addr", result.getDev_addr());
                        } else {
                            resultPara.put("result", result.getErrCode());
                            resultPara.put("dev_addr", result.getDev_addr());
                            resultPara.put("error_msg", result.getErrText());
                        }
                    } else {
                        resultPara.put("result", 200);
                        resultPara.put("error_msg", "result is null");
                    }
                    sendEvent(getReactApplicationContext(), "doChangeUserTimeEvent", resultPara.toString());
                }
            });
        } catch (Exception e) {
            resultPara.put("result", 217);
            resultPara.put("error_msg", e.getMessage());
            sendEvent(getReactApplicationContext(), "doChangeUserTimeEvent", resultPara.toString());
        }

    }

    @ReactMethod
    public void doRemoveUser(ReadableMap readableMap) {
        final JSONObject resultPara = new JSONObject();
        try {
            HashMap<String, Object> map = ((ReadableNativeMap) readableMap).toHashMap();
            JSONObject mapJson = new JSONObject(map);
            System.out.println("------AOAO--doRemoveUser--jsontoString----- " + mapJson.toString());
            // Deletion binds into DeletUserVo, not UserVo, so the JS map must use that class's
            // field names.
            DeletUserVo userVo = JSONObject.parseObject(mapJson.toString(), DeletUserVo.class);
            SdkServiceMgr.getInstance().doDeleteUser(userVo, new SdkServiceMgr.ResponseCallback() {
                @Override
                public void onResponse(RESULT result) {
                    if (result != null) {
                        if (result.getErrCode() == 0) {
                            resultPara.put("result", 0);
                            resultPara.put("dev_addr", result.getDev_addr());
                        } else {
                            resultPara.put("result", result.getErrCode());
                            resultPara.put("dev_addr", result.getDev_addr());
                            resultPara.put("error_msg", result.getErrText());
                        }
                    } else {
                        resultPara.put("result", 200);
                        resultPara.put("error_msg", "result is null");
                    }
                    sendEvent(getReactApplicationContext(), "doRemoveUserEvent", resultPara.toString());
                }
            });
        } catch (Exception e) {
            resultPara.put("result", 217);
            resultPara.put("error_msg", e.getMessage());
            sendEvent(getReactApplicationContext(), "doRemoveUserEvent", resultPara.toString());
        }

    }

    @ReactMethod
    public void doAddFinger(ReadableMap readableMap) {
        final JSONObject resultPara = new JSONObject();
        // The map is printed before conversion as well, so the input is logged even if the cast or
        // parsing throws.
        System.out.println("------AOAO--doAddFinger----jsontoString----- " + readableMap);
        try {
            HashMap<String, Object> map = ((ReadableNativeMap) readableMap).toHashMap();
            JSONObject mapJson = new JSONObject(map);
            System.out.println("------AOAO--doAddFinger----jsontoString----- " + mapJson.toString());
            // final so the Runnable below can capture it; parsing finishes on the calling thread,
            // so binding errors are still caught and reported synchronously.
            final AddAndDelUserFingerVo addAndDelUserFingerVo =
                    JSONObject.parseObject(mapJson.toString(), AddAndDelUserFingerVo.class);
            // The enrolment call runs on the shared pool, not on the calling thread; its reply,
            // with the SDK value under data, arrives later on doAddFingerEvent.
            Runnable rab = new Runnable() {
                @Override
                public void run() {
                    SdkServiceMgr.getInstance().doAddUserFinger(addAndDelUserFingerVo, new SdkServiceMgr.ResponseCallback() {
                        @Override
                        public void onResponse(RESULT result) {
                            if (result != null) {
                                if (result.getErrCode() == 0) {
                                    resultPara.put("result", 0);
                                    resultPara.put("dev_addr", result.getDev_addr());
                                    resultPara.put("data", result.getValue());
                                } else {
                                    resultPara.put("result", result.getErrCode());
                                    resultPara.put("dev_addr", result.getDev_addr());
                                    resultPara.put("error_msg", result.getErrText());
                                }
                            } else {
                                resultPara.put("result", 200);
                                resultPara.put("error_msg", "result is null");
                            }
                            sendEvent(getReactApplicationContext(), "doAddFingerEvent", resultPara.toString());
                        }
                    });
                }
            };
            // A refused task throws RejectedExecutionException here and the catch reports 217 on
            // doAddFingerEvent.
            threadPoolExecutor.execute(rab);
        } catch (Exception e) {
            resultPara.put("result", 217);
            resultPara.put("error_msg", e.getMessage());
            sendEvent(getReactApplicationContext(), "doAddFingerEvent", resultPara.toString());
        }
    }

    @ReactMethod
    public void doAddFingerNotice(ReadableMap readableMap) {
        final JSONObject resultPara = new JSONObject();
        try {
            HashMap<String, Object> map = ((ReadableNativeMap) readableMap).toHashMap();
            JSONObject mapJson = new JSONObject(map);
            System.out.println("------AOAO--doAddFingerNotice----jsontoString----- " + mapJson.toString());
            AddAndDelUserFingerVo addAndDelUserFingerVo = JSONObject.parseObject(mapJson.toString(), AddAndDelUserFingerVo.class);
            // Same SDK call and value class as doAddFinger, but made directly on the calling
            // thread, and the reply carries no data; it goes to doAddFingerNoticeEvent.
            SdkServiceMgr.getInstance().doAddUserFinger(addAndDelUserFingerVo, new SdkServiceMgr.ResponseCallback() {
                @Override
                public void onResponse(RESULT result) {
                    if (result != null) {
                        if (result.getErrCode() == 0) {
                            resultPara.put("result", 0);
                            resultPara.put("dev_addr", result.getDev_addr());
                        } else {
                            resultPara.put("result", result.getErrCode());
                            resultPara.put("dev_addr", result.getDev_addr());
                            resultPara.put("error_msg", result.getErrText());
                        }
                    } else {
                        resultPara.put("result", 200);
                        resultPara.put("error_msg", "result is null");
                    }
                    sendEvent(getReactApplicationContext(), "doAddFingerNoticeEvent", resultPara.toString());
                }
            });
        } catch (Exception e) {
            resultPara.put("result", 217);
            resultPara.put("error_msg", e.getMessage());
            sendEvent(getReactApplicationContext(), "doAddFingerNoticeEvent", resultPara.toString());
        }
    }

    @ReactMethod
    public void doRemoveFinger(ReadableMap readableMap) {
        final JSONObject resultPara = new JSONObject();
        try {
            HashMap<String, Object> map = ((ReadableNativeMap) readableMap).toHashMap();
            JSONObject mapJson = new JSONObject(map);
            System.out.println("------AOAO--doRemoveFinger----jsontoString----- " + mapJson.toString());
            // Removal reuses AddAndDelUserFingerVo, the same class as enrolment, and calls
            // doDeleteUserFinger.
            AddAndDelUserFingerVo addAndDelUserFingerVo = JSONObject.parseObject(mapJson.toString(), AddAndDelUserFingerVo.class);
            SdkServiceMgr.getInstance().doDeleteUserFinger(addAndDelUserFingerVo, new SdkServiceMgr.ResponseCallback() {
                @Override
                public void onResponse(RESULT result) {
                    if (result != null) {
                        if (result.getErrCode() == 0) {
                            resultPara.put("result", 0);
                            resultPara.put("dev_addr", result.getDev_addr());
                        } else {
                            resultPara.put("result", result.getErrCode());
                            resultPara.put("dev_addr", result.getDev_addr());
                            resultPara.put("error_msg", result.getErrText());
                        }
                    } else {
                        resultPara.put("result", 200);
                        resultPara.put("error_msg", "result is null");
                    }
                    sendEvent(getReactApplicationContext(), "doRemoveFingerEvent", resultPara.toString());
                }
            });
        } catch (Exception e) {
            resultPara.put("result", 217);
            resultPara.put("error_msg", e.getMessage());
            sendEvent(getReactApplicationContext(), "doRemoveFingerEvent", resultPara.toString());
        }
    }

    @ReactMethod
    public void doAddUserNotLogin(ReadableMap readableMap) {
        final JSONObject resultPara = new JSONObject();
        try {
            HashMap<String, Object> map = ((ReadableNativeMap) readableMap).toHashMap();
            JSONObject mapJson = new JSONObject(map);
            System.out.println("------AOAO--doAddUserNotLogin----jsontoString----- " + mapJson.toString());
            // UserNotLoginVO is bound from toJSONString and sent to doAddUserNotLogin; on success
            // the SDK value is returned under data.
            UserNotLoginVO userNotLoginVO = JSONObject.parseObject(mapJson.toJSONString(), UserNotLoginVO.class);
            SdkServiceMgr.getInstance().doAddUserNotLogin(userNotLoginVO, new SdkServiceMgr.ResponseCallback() {
                @Override
                public void onResponse(RESULT result) {
                    if (result != null) {
                        if (result.getErrCode() == 0) {
                            resultPara.put("result", 0);
                            resultPara.put("dev_addr", result.getDev_addr());
                            resultPara.put("data", result.getValue());
                        } else {
                            resultPara.put("result", result.getErrCode());
                            resultPara.put("dev_addr", result.getDev_addr());
                            resultPara.put("error_msg", result.getErrText());
                        }
                    } else {
                        resultPara.put("result", 200);
                        resultPara.put("error_msg", "result is null");
                    }
                    sendEvent(getReactApplicationContext(), "doAddUserNotLoginEvent", resultPara.toString());
                }
            });
        } catch (Exception e) {
            resultPara.put("result", 217);
            resultPara.put("error_msg", e.getMessage());
            sendEvent(getReactApplicationContext(), "doAddUserNotLoginEvent", resultPara.toString());
        }
    }

    @ReactMethod
    public void doAddVisitorUserNotLogin(ReadableMap readableMap) {
        final JSONObject resultPara = new JSONObject();
        try {
            HashMap<String, Object> map = ((ReadableNativeMap) readableMap).toHashMap();
            JSONObject mapJson = new JSONObject(map);
            System.out.println("------AOAO--doAddVisitorUserNotLogin----jsontoString----- " + mapJson.toString());
            UserNotLoginVO userNotLoginVO = JSONObject.parseObject(mapJson.toJSONString(), UserNotLoginVO.class);
            // The SDK method is spelled doAddVistorUserNotLogin, while the event keeps the
            // doAddVisitorUserNotLoginEvent spelling.
            SdkServiceMgr.getInstance().doAddVistorUserNotLogin(userNotLoginVO, new SdkServiceMgr.ResponseCallback() {
                @Override
                public void onResponse(RESULT result) {
                    if (result != null) {
                        if (result.getErrCode() == 0) {
                            resultPara.put("result", 0);
                            resultPara.put("dev_addr", result.getDev_addr());
                            resultPara.put("data", result.getValue());
                        } else {
                            resultPara.put("result", result.getErrCode());
                            resultPara.put("dev_addr", result.getDev_addr());
                            resultPara.put("error_msg", result.getErrText());
                        }
                    } else {
                        resultPara.put("result", 200);
                        resultPara.put("error_msg", "result is null");
                    }
                    sendEvent(getReactApplicationContext(), "doAddVisitorUserNotLoginEvent", resultPara.toString());
                }
            });
        } catch (Exception e) {
            resultPara.put("result", 217);
            resultPara.put("error_msg", e.getMessage());
            sendEvent(getReactApplicationContext(), "doAddVisitorUserNotLoginEvent", resultPara.toString());
        }
    }

    @ReactMethod
    public void doAddUserNotLoginAlex(ReadableMap temp) {
        final JSONObject resultPara = new JSONObject();
        try {
            HashMap<String,Object> data1 = ((ReadableNativeMap)temp).toHashMap();
            JSONObject json=new JSONObject(data1);
            System.out.println("------AOAO--doAddUserNotLoginAlex----jsontoString----- " + json.toString());
            UserNotLoginVO wwww = JSONObject.parseObject(json.toJSONString(), UserNotLoginVO.class);
            // Same SDK call, value class and reply layout as doAddUserNotLogin; only the event
            // name differs, so each caller can keep its own listener.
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
            resultPara.put("result",217);
            resultPara.put("error_msg",e.getMessage());
            sendEvent(getReactApplicationContext(), "doAddUserNotLoginAlexEvent", resultPara.toString());
        }
    }


    @ReactMethod
    public void doVersion(ReadableMap temp) {
        final JSONObject resultPara = new JSONObject();
        try {
            HashMap<String,Object> data1 = ((ReadableNativeMap)temp).toHashMap();
            JSONObject json=new JSONObject(data1);
            System.out.println("------AOAO--doVersion----jsontoString----- " + json.toString());
            LockVo wwww = JSONObject.parseObject(json.toJSONString(), LockVo.class);
            // LockVo goes to doVersionNobind; the version details come back under data on
            // doVersionEvent.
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


    @ReactMethod
    public void doUpgrade(ReadableMap temp) {
        final JSONObject resultPara = new JSONObject();
        try {
            HashMap<String,Object> data1 = ((ReadableNativeMap)temp).toHashMap();
            JSONObject json=new JSONObject(data1);
            System.out.println("------AOAO-doUpgrade------jsontoString----- " + json.toString());

            UpgradeVo uv = JSONObject.parseObject(json.toString(), UpgradeVo.class);
            // Also written through the SDK's LogEx under the tag SdkServiceMgrRN, so this request
            // appears in the SDK's own log stream.
            LogEx.i("SdkServiceMgrRN", "main-----" + uv);
            SdkServiceMgr.getInstance().doUpgrade(uv, new SdkServiceMgr.ResponseCallback() {
                @Override
                public void onResponse(RESULT result) {
                    try {
                        // result 为空的情况
                        if(result!=null){
                            if(result.getErrCode() == 0){
                                resultPara.put("result",0);
                                resultPara.put("dev_addr",result.getDev_addr());
                                // The value must be a non-empty List and only its first element is
                                // sent; an empty list throws IndexOutOfBoundsException, which is
                                // not a JSONException, so the catch here does not handle it and no
                                // doUpgradeEvent is sent.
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



        @ReactMethod
    public void doUpgradeDFU(ReadableMap temp) {
        final JSONObject resultPara = new JSONObject();
        try {
            HashMap<String,Object> data1 = ((ReadableNativeMap)temp).toHashMap();
            JSONObject json=new JSONObject(data1);
            System.out.println("------AOAO-doUpgradeDFU------jsontoString----- " + json.toString());

            UpgradeDFUVo uv = JSONObject.parseObject(json.toString(), UpgradeDFUVo.class);
            LogEx.i("SdkServiceMgrRN", "main-----" + uv);
            // The DFU path binds UpgradeDFUVo and calls updateDFU; apart from the value class, SDK
            // method and event name it works like doUpgrade.
            SdkServiceMgr.getInstance().updateDFU(uv, new SdkServiceMgr.ResponseCallback() {
                @Override
                public void onResponse(RESULT result) {
                    try {
                        // result 为空的情况
                        if(result!=null){
                            if(result.getErrCode() == 0){
                                resultPara.put("result",0);
                                resultPara.put("dev_addr",result.getDev_addr());
                                // Same first-element rule as doUpgrade: the list must hold at
                                // least one item and later items are not sent.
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


    @ReactMethod
    public void getUserInfo(ReadableMap temp) {
        final JSONObject resultPara = new JSONObject();
        try {
            HashMap<String,Object> data1 = ((ReadableNativeMap)temp).toHashMap();
            JSONObject json=new JSONObject(data1);
            System.out.println("------AOAO--doGetUserInfo----jsontoString----- " + json.toString());
            UserVo wwww = JSONObject.parseObject(json.toJSONString(), UserVo.class);
            // The user's details come back under data on getUsersInfoEvent, whose name differs
            // from the method name.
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


    @ReactMethod
    public void doChangeKeyboardStatus(ReadableMap temp) {
        final JSONObject resultPara = new JSONObject();
        try {
            HashMap<String,Object> data1 = ((ReadableNativeMap)temp).toHashMap();
            JSONObject json=new JSONObject(data1);
            System.out.println("------AOAO--doChangeStatus--jsontoString----- " + json.toString());
            // StatusVo carries the keyboard state for doChangeKeyboardStatus; the event is
            // doChangeStatusEvent, not named after the method.
            StatusVo uv = JSONObject.parseObject(json.toString(), StatusVo.class);
            SdkServiceMgr.getInstance().doChangeKeyboardStatus(uv, new SdkServiceMgr.ResponseCallback() {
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
        final JSONObject resultPara = new JSONObject();
        try {
            HashMap<String,Object> data1 = ((ReadableNativeMap)temp).toHashMap();
            JSONObject json=new JSONObject(data1);
            System.out.println("------AOAO--doUpgradeNotice--jsontoString----- " + json.toString());
            // UpgradeNoticeVo is sent to doUpgradeNotice; the reply carries result and dev_addr
            // but no data.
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
            // Same request and reply layout as doUpgradeNotice, delivered through the Promise
            // instead of doUpgradeNoticeEvent; every path resolves, so it never rejects.
            SdkServiceMgr.getInstance().doUpgradeNotice(uv, new SdkServiceMgr.ResponseCallback() {
                @Override
                public void onResponse(RESULT result) {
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
                    promise.resolve(resultPara.toString());
                }
            });
        } catch (Exception e) {
            resultPara.put("result",217);
            resultPara.put("error_msg",e.getMessage());
            promise.resolve(resultPara.toString());
        }
    }





    @ReactMethod
    public void doMobUpgradeDevice(ReadableMap temp) {
        final JSONObject resultPara = new JSONObject();
        try {
            HashMap<String,Object> data1 = ((ReadableNativeMap)temp).toHashMap();
            JSONObject json=new JSONObject(data1);
            System.out.println("------AOAO--doMobUpgradeDevice----jsontoString----- " + json.toString());
            // UpgradeDeviceVo is passed to doMobUpgradeDevice; the SDK value is returned under
            // data on doMobUpgradeDeviceEvent.
            UpgradeDeviceVo wwww = JSONObject.parseObject(json.toJSONString(), UpgradeDeviceVo.class);
            SdkServiceMgr.getInstance().doMobUpgradeDevice(wwww, new SdkServiceMgr.ResponseCallback() {
                @Override
                public void onResponse(RESULT result) {
                    // result 为空的情况
                    if(result!=null){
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


    @ReactMethod
    public void doDeviceDisconnectBle(ReadableMap temp) {
        final JSONObject resultPara = new JSONObject();
        try {
            HashMap<String,Object> data1 = ((ReadableNativeMap)temp).toHashMap();
            JSONObject json=new JSONObject(data1);
            System.out.println("------AOAO--doDeviceDisconnectBle----jsontoString----- " + json.toString());
            // LockComVO names the device for doBleDisconnectDevice; the reply has no data.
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

    @ReactMethod(isBlockingSynchronousMethod = true)
    public String getAESKey(ReadableMap temp) {
        // Declared synchronous, so the JS thread waits for this value. The SDK's key string is
        // returned directly; only NoSuchAlgorithmException is caught, and any other exception is
        // not handled here.
        try {
            HashMap<String,Object> data1 = ((ReadableNativeMap)temp).toHashMap();
            JSONObject json=new JSONObject(data1);
            System.out.println("------AOAO-getAESKey---jsontoString----- " + json.toString());
            AesKeyVo wwww = JSONObject.parseObject(json.toJSONString(), AesKeyVo.class);
            return SdkServiceMgr.getInstance().getAESKey(wwww);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // JS receives null when the key could not be produced.
        return null;
    }



    /**
     * 手机端打开连接，手机连网界面
     */
    @ReactMethod(isBlockingSynchronousMethod = true)
    public void openPhoneWifiList() {
        // Synchronous, so the JS call returns only after the SDK has dealt with the request;
        // nothing is returned.
        SdkServiceMgr.getInstance().openPhoneWifiList();
    }

    /**
     * 手机端打开系统桌面
     */
    @ReactMethod(isBlockingSynchronousMethod = true)
    public void backLauncher() {
        // ACTION_MAIN with CATEGORY_HOME resolves to the device's home screen, which sends the app
        // to the background.
        Intent homeIntent = new Intent(Intent.ACTION_MAIN);
        // FLAG_ACTIVITY_NEW_TASK is needed because the launch comes from an application context,
        // not an activity; Android refuses such a launch without it.
        homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        homeIntent.addCategory(Intent.CATEGORY_HOME);
        getReactApplicationContext().startActivity(homeIntent);
    }

    /**
     * 获取连接的Wifi名称列表
     */
    @ReactMethod(isBlockingSynchronousMethod = true)
    public String getWifiNameList() {
        JSONObject resultPara = new JSONObject();
        // The SDK list is wrapped under wifi_list and returned synchronously as JSON text, with no
        // result code.
        resultPara.put("wifi_list", SdkServiceMgr.getInstance().getWifiList());
        return resultPara.toString();
    }

    @ReactMethod
    public void doAddUserLogin(ReadableMap temp) {
        final JSONObject resultPara = new JSONObject();
        try {
            HashMap<String,Object> data1 = ((ReadableNativeMap)temp).toHashMap();
            JSONObject json=new JSONObject(data1);
            System.out.println("------AOAO--doAddUserLogin----jsontoString----- " + json.toString());
            // UserVo goes to doAddUserLogin; on success the SDK value comes back under data on
            // doAddUserLoginEvent.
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
            resultPara.put("result",217);
            resultPara.put("error_msg",e.getMessage());
            sendEvent(getReactApplicationContext(), "doAddUserLoginEvent", resultPara.toString());
        }


    }

	@ReactMethod
	public void doEnableUser(ReadableMap params) {
		final JSONObject resultPara = new JSONObject();

		try {
			HashMap<String, Object> map = ((ReadableNativeMap) params).toHashMap();
			JSONObject jsonObject = new JSONObject(map);
			System.out.println("------AOAO--doEnableUser----jsontoString----- " + jsonObject.toString());
			//javabean用阿里fastjson解析
			UserVo userVo = JSONObject.parseObject(jsonObject.toJSONString(),UserVo.class);
			// Enabling returns the SDK value under data on success, like the other user-adding
			// calls.
			SdkServiceMgr.getInstance().doEnableUser(userVo, new SdkServiceMgr.ResponseCallback() {
				@Override
				public void onResponse(RESULT result) {

					if (result != null) {
						if (result.getErrCode() == 0) {
							resultPara.put("result", 0);
							resultPara.put("dev_addr", result.getDev_addr());
							resultPara.put("data", result.getValue());
						} else {
							resultPara.put("result", result.getErrCode());
							resultPara.put("dev_addr", result.getDev_addr());
							resultPara.put("error_msg", result.getErrText());
						}
					} else {
						resultPara.put("result", 200);
						resultPara.put("error_msg", "result is null");
					}
					sendEvent(getReactApplicationContext(), "doEnableUserEvent", resultPara.toString());
				}
			});
		} catch (Exception e) {
			resultPara.put("result", 217);
			resultPara.put("error_msg", e.getMessage());
			sendEvent(getReactApplicationContext(), "doEnableUserEvent", resultPara.toString());
		}

	}

	@ReactMethod
	public void doUpdateToAdmin(ReadableMap params) {
		final JSONObject resultPara = new JSONObject();

		try {
			HashMap<String, Object> map = ((ReadableNativeMap) params).toHashMap();
			JSONObject jsonObject = new JSONObject(map);
			System.out.println("------AOAO--doUpdateToAdmin----jsontoString----- " + jsonObject.toString());
			//javabean用阿里fastjson解析
			UserVo userVo = JSONObject.parseObject(jsonObject.toJSONString(),UserVo.class);
			// Promotion uses the same UserVo binding; the reply layout matches doEnableUser.
			SdkServiceMgr.getInstance().doUpdateToAdmin(userVo, new SdkServiceMgr.ResponseCallback() {
				@Override
				public void onResponse(RESULT result) {

					if (result != null) {
						if (result.getErrCode() == 0) {
							resultPara.put("result", 0);
							resultPara.put("dev_addr", result.getDev_addr());
							resultPara.put("data", result.getValue());
						} else {
							resultPara.put("result", result.getErrCode());
							resultPara.put("dev_addr", result.getDev_addr());
							resultPara.put("error_msg", result.getErrText());
						}
					} else {
						resultPara.put("result", 200);
						resultPara.put("error_msg", "result is null");
					}
					sendEvent(getReactApplicationContext(), "doUpdateToAdminEvent", resultPara.toString());
				}
			});
		} catch (Exception e) {
			resultPara.put("result", 217);
			resultPara.put("error_msg", e.getMessage());
			sendEvent(getReactApplicationContext(), "doUpdateToAdminEvent", resultPara.toString());
		}
	}

	@ReactMethod
	public void doAddOrDelPwd(ReadableMap params) {
		final JSONObject resultPara = new JSONObject();

		try {
			HashMap<String, Object> map = ((ReadableNativeMap) params).toHashMap();
			JSONObject jsonObject = new JSONObject(map);
			// the parameters carry the password, so they are not logged
			System.out.println("------AOAO--doAddOrDelPwd----");
			//javabean用阿里fastjson解析
			AddOrDelPwdVo lockComVO = JSONObject.parseObject(jsonObject.toJSONString(),AddOrDelPwdVo.class);
			// On success data carries the SDK value; only the request is kept out of the log, not
			// the reply.
			SdkServiceMgr.getInstance().doAddOrDelPwd(lockComVO, new SdkServiceMgr.ResponseCallback() {
				@Override
				public void onResponse(RESULT result) {

					if (result != null) {
						if (result.getErrCode() == 0) {
							resultPara.put("result", 0);
							resultPara.put("dev_addr", result.getDev_addr());
							resultPara.put("data", result.getValue());
						} else {
							resultPara.put("result", result.getErrCode());
							resultPara.put("dev_addr", result.getDev_addr());
							resultPara.put("error_msg", result.getErrText());
						}
					} else {
						resultPara.put("result", 200);
						resultPara.put("error_msg", "result is null");
					}
					sendEvent(getReactApplicationContext(), "doAddOrDelPwdEvent", resultPara.toString());
				}
			});
		} catch (Exception e) {
			resultPara.put("result", 217);
			resultPara.put("error_msg", e.getMessage());
			sendEvent(getReactApplicationContext(), "doAddOrDelPwdEvent", resultPara.toString());
		}
	}

	@ReactMethod
	public void getUsersNotLogin(ReadableMap params) {
		final JSONObject resultPara = new JSONObject();
		try {
			HashMap<String, Object> map = ((ReadableNativeMap) params).toHashMap();
			JSONObject jsonObject = new JSONObject(map);
			System.out.println("------AOAO--getUsersNotLogin--jsontoString----- " + jsonObject.toString());
			//javabean用阿里fastjson解析
			GetUserVO getUserVO = JSONObject.parseObject(jsonObject.toString(),GetUserVO.class);
			// GetUserVO is shared with getUsers; the list of users who have not logged in comes
			// back whole under data.
			SdkServiceMgr.getInstance().doListUserNotLogin(getUserVO, new SdkServiceMgr.ResponseCallback() {
				@Override
				public void onResponse(RESULT result) {

					if (result != null) {
						if (result.getErrCode() == 0) {
							resultPara.put("result", 0);
							resultPara.put("dev_addr", result.getDev_addr());
							List userVoList = (List) result.getValue();
							resultPara.put("data", result.getValue());
						} else {
							resultPara.put("result", result.getErrCode());
							resultPara.put("dev_addr", result.getDev_addr());
							resultPara.put("error_msg", result.getErrText());
						}
					} else {
						resultPara.put("result", 200);
						resultPara.put("error_msg", "result is null");
					}
					sendEvent(getReactApplicationContext(), "getUsersNotLoginEvent", resultPara.toString());
				}
			});
		} catch (Exception e) {
			resultPara.put("result", 217);
			resultPara.put("error_msg", e.getMessage());
			sendEvent(getReactApplicationContext(), "getUsersNotLoginEvent", resultPara.toString());
		}
	}

	@ReactMethod
	public void doTurnOnAlarm(ReadableMap params) {
		final JSONObject resultPara = new JSONObject();
		try {
			HashMap<String, Object> map = ((ReadableNativeMap) params).toHashMap();
			JSONObject jsonObject = new JSONObject(map);
			System.out.println("------AOAO--doTurnOnAlarm--jsontoString----- " + jsonObject.toString());
			//javabean用阿里fastjson解析
			LockComVO lockComVO = JSONObject.parseObject(jsonObject.toString(),LockComVO.class);
			// Arming calls doGiveAlarm with a LockComVO; the reply has no data.
			SdkServiceMgr.getInstance().doGiveAlarm(lockComVO, new SdkServiceMgr.ResponseCallback() {
				@Override
				public void onResponse(RESULT result) {

					if (result != null) {
						if (result.getErrCode() == 0) {
							resultPara.put("result", 0);
							resultPara.put("dev_addr", result.getDev_addr());
						} else {
							resultPara.put("result", result.getErrCode());
							resultPara.put("dev_addr", result.getDev_addr());
							resultPara.put("error_msg", result.getErrText());
						}
					} else {
						resultPara.put("result", 200);
						resultPara.put("error_msg", "result is null");
					}
					sendEvent(getReactApplicationContext(), "doTurnOnAlarmEvent", resultPara.toString());
				}
			});
		} catch (Exception e) {
			resultPara.put("result", 217);
			resultPara.put("error_msg", e.getMessage());
			sendEvent(getReactApplicationContext(), "doTurnOnAlarmEvent", resultPara.toString());
		}
	}

	@ReactMethod
	public void doTurnOffAlarm(ReadableMap params) {
		final JSONObject resultPara = new JSONObject();
		try {
			HashMap<String, Object> map = ((ReadableNativeMap) params).toHashMap();
			JSONObject jsonObject = new JSONObject(map);
			System.out.println("------AOAO--doTurnOffAlarm--jsontoString----- " + jsonObject.toString());
			//javabean用阿里fastjson解析
			LockComVO lockComVO = JSONObject.parseObject(jsonObject.toString(),LockComVO.class);
			// The counterpart of doTurnOnAlarm with the same binding and reply layout, on
			// doTurnOffAlarmEvent.
			SdkServiceMgr.getInstance().doTurnOffAlarm(lockComVO, new SdkServiceMgr.ResponseCallback() {
				@Override
				public void onResponse(RESULT result) {

					if (result != null) {
						if (result.getErrCode() == 0) {
							resultPara.put("result", 0);
							resultPara.put("dev_addr", result.getDev_addr());
						} else {
							resultPara.put("result", result.getErrCode());
							resultPara.put("dev_addr", result.getDev_addr());
							resultPara.put("error_msg", result.getErrText());
						}
					} else {
						resultPara.put("result", 200);
						resultPara.put("error_msg", "result is null");
					}
					sendEvent(getReactApplicationContext(), "doTurnOffAlarmEvent", resultPara.toString());
				}
			});
		} catch (Exception e) {
			resultPara.put("result", 217);
			resultPara.put("error_msg", e.getMessage());
			sendEvent(getReactApplicationContext(), "doTurnOffAlarmEvent", resultPara.toString());
		}
	}


	@ReactMethod
	public void doAddFaceNotice(ReadableMap params) {
		final JSONObject resultPara = new JSONObject();
		try {
			HashMap<String, Object> map = ((ReadableNativeMap) params).toHashMap();
			JSONObject jsonObject = new JSONObject(map);
			System.out.println("------AOAO--doAddFaceNotice--jsontoString----- " + jsonObject.toString());
			//javabean用阿里fastjson解析
			UserVo userVo = JSONObject.parseObject(jsonObject.toString(),UserVo.class);
			// UserVo goes to doAddFaceNotice; the reply has result and dev_addr only.
			SdkServiceMgr.getInstance().doAddFaceNotice(userVo, new SdkServiceMgr.ResponseCallback() {
				@Override
				public void onResponse(RESULT result) {

					if (result != null) {
						if (result.getErrCode() == 0) {
							resultPara.put("result", 0);
							resultPara.put("dev_addr", result.getDev_addr());
						} else {
							resultPara.put("result", result.getErrCode());
							resultPara.put("dev_addr", result.getDev_addr());
							resultPara.put("error_msg", result.getErrText());
						}
					} else {
						resultPara.put("result", 200);
						resultPara.put("error_msg", "result is null");
					}
					sendEvent(getReactApplicationContext(), "doAddFaceNoticeEvent", resultPara.toString());
				}
			});
		} catch (Exception e) {
			resultPara.put("result", 217);
			resultPara.put("error_msg", e.getMessage());
			sendEvent(getReactApplicationContext(), "doAddFaceNoticeEvent", resultPara.toString());
		}
	}

	@ReactMethod
	public void doDeleteFace(ReadableMap params) {
		final JSONObject resultPara = new JSONObject();
		try {
			HashMap<String, Object> map = ((ReadableNativeMap) params).toHashMap();
			JSONObject jsonObject = new JSONObject(map);
			System.out.println("------AOAO--doDeleteFace--jsontoString----- " + jsonObject.toString());
			//javabean用阿里fastjson解析
			UserVo userVo = JSONObject.parseObject(jsonObject.toString(),UserVo.class);
			// Face deletion uses the same UserVo binding as doAddFaceNotice and replies on
			// doDeleteFaceEvent.
			SdkServiceMgr.getInstance().doDeleteFace(userVo, new SdkServiceMgr.ResponseCallback() {
				@Override
				public void onResponse(RESULT result) {

					if (result != null) {
						if (result.getErrCode() == 0) {
							resultPara.put("result", 0);
							resultPara.put("dev_addr", result.getDev_addr());
						} else {
							resultPara.put("result", result.getErrCode());
							resultPara.put("dev_addr", result.getDev_addr());
							resultPara.put("error_msg", result.getErrText());
						}
					} else {
						resultPara.put("result", 200);
						resultPara.put("error_msg", "result is null");
					}
					sendEvent(getReactApplicationContext(), "doDeleteFaceEvent", resultPara.toString());
				}
			});
		} catch (Exception e) {
			resultPara.put("result", 217);
			resultPara.put("error_msg", e.getMessage());
			sendEvent(getReactApplicationContext(), "doDeleteFaceEvent", resultPara.toString());
		}
	}

	@ReactMethod
	public void doAddCardNotice(ReadableMap params) {
		final JSONObject resultPara = new JSONObject();
		try {
			HashMap<String, Object> map = ((ReadableNativeMap) params).toHashMap();
			JSONObject jsonObject = new JSONObject(map);
			//javabean用阿里fastjson解析
			final UserVo userVo = JSONObject.parseObject(jsonObject.toString(),UserVo.class);
			System.out.println("------AOAO--doAddCardNotice--jsontoString----- " + jsonObject.toString());
			// dev_type decides the route. Wi-Fi locks use doAddCardNotice and reply on
			// doAddCardNoticeEvent; all others get an IDCardVo and reply on
			// doAddCardNoticeD8Event.
			if (DeviceTypeUtils.isWifiLock(userVo.getDev_type())) {
				SdkServiceMgr.getInstance().doAddCardNotice(userVo, new SdkServiceMgr.ResponseCallback() {
					@Override
					public void onResponse(RESULT result) {

						if (result != null) {
							if (result.getErrCode() == 0) {
								resultPara.put("result", 0);
								resultPara.put("dev_addr", result.getDev_addr());
							} else {
								resultPara.put("result", result.getErrCode());
								resultPara.put("dev_addr", result.getDev_addr());
								resultPara.put("error_msg", result.getErrText());
							}
						} else {
							resultPara.put("result", 200);
							resultPara.put("error_msg", "result is null");
						}
						sendEvent(getReactApplicationContext(), "doAddCardNoticeEvent", resultPara.toString());
					}
				});

			} else {
				// The same JSON text is parsed a second time into IDCardVo, so the map must also
				// carry that class's field names for the non-Wi-Fi route.
				IDCardVo idCardVo = JSONObject.parseObject(jsonObject.toString(), IDCardVo.class);
				// The action type is set here rather than taken from JS, so an add request always
				// sends the add command whatever the map holds.
				idCardVo.setType(LOCKACTION.CMD_IDCARD_ADD);
				SdkServiceMgr.getInstance().doUpdateIDCard(idCardVo, new SdkServiceMgr.ResponseCallback() {
					@Override
					public void onResponse(RESULT result) {

						if (result != null) {
							if (result.getErrCode() == 0) {
								resultPara.put("result", 0);
								resultPara.put("dev_addr", result.getDev_addr());
							} else {
								resultPara.put("result", result.getErrCode());
								resultPara.put("dev_addr", result.getDev_addr());
								resultPara.put("error_msg", result.getErrText());
							}
						} else {
							resultPara.put("result", 200);
							resultPara.put("error_msg", "result is null");
						}
						sendEvent(getReactApplicationContext(), "doAddCardNoticeD8Event", resultPara.toString());
					}
				});
			}
		} catch (Exception e) {
			// Failures always go to doAddCardNoticeEvent, even for the non-Wi-Fi route, so JS
			// using that route must listen to both event names.
			resultPara.put("result", 217);
			resultPara.put("error_msg", e.getMessage());
			sendEvent(getReactApplicationContext(), "doAddCardNoticeEvent", resultPara.toString());
		}
	}

	@ReactMethod
	public void doDeleteCard(ReadableMap params) {
		final JSONObject resultPara = new JSONObject();
		try {
			HashMap<String, Object> map = ((ReadableNativeMap) params).toHashMap();
			JSONObject jsonObject = new JSONObject(map);
			//javabean用阿里fastjson解析
			final CardVo cardVo = JSONObject.parseObject(jsonObject.toString(),CardVo.class);
			System.out.println("------AOAO--doDeleteCard--jsontoString----- " + jsonObject.toString());

			// Wi-Fi locks call doDeleteCard with the CardVo; other types go through
			// doUpdateIDCard. Both routes and the catch use doDeleteCardEvent.
			if (DeviceTypeUtils.isWifiLock(cardVo.getDev_type())) {
				SdkServiceMgr.getInstance().doDeleteCard(cardVo, new SdkServiceMgr.ResponseCallback() {
					@Override
					public void onResponse(RESULT result) {

						if (result != null) {
							if (result.getErrCode() == 0) {
								resultPara.put("result", 0);
								resultPara.put("dev_addr", result.getDev_addr());
							} else {
								resultPara.put("result", result.getErrCode());
								resultPara.put("dev_addr", result.getDev_addr());
								resultPara.put("error_msg", result.getErrText());
							}
						} else {
							resultPara.put("result", 200);
							resultPara.put("error_msg", "result is null");
						}
						sendEvent(getReactApplicationContext(), "doDeleteCardEvent", resultPara.toString());
					}
				});
			} else {
				IDCardVo idCardVo = JSONObject.parseObject(jsonObject.toString(), IDCardVo.class);
				// The delete command is fixed here, mirroring the add command set in
				// doAddCardNotice; the same doUpdateIDCard call serves both.
				idCardVo.setType(LOCKACTION.CMD_IDCARD_DELETE);
				SdkServiceMgr.getInstance().doUpdateIDCard(idCardVo, new SdkServiceMgr.ResponseCallback() {
					@Override
					public void onResponse(RESULT result) {

						if (result != null) {
							if (result.getErrCode() == 0) {
								resultPara.put("result", 0);
								resultPara.put("dev_addr", result.getDev_addr());
							} else {
								resultPara.put("result", result.getErrCode());
								resultPara.put("dev_addr", result.getDev_addr());
								resultPara.put("error_msg", result.getErrText());
							}
						} else {
							resultPara.put("result", 200);
							resultPara.put("error_msg", "result is null");
						}
						sendEvent(getReactApplicationContext(), "doDeleteCardEvent", resultPara.toString());
					}
				});
			}
		} catch (Exception e) {
			resultPara.put("result", 217);
			resultPara.put("error_msg", e.getMessage());
			sendEvent(getReactApplicationContext(), "doDeleteCardEvent", resultPara.toString());
		}
	}

	@ReactMethod
	public void doSetBatteryType(ReadableMap params) {
		final JSONObject resultPara = new JSONObject();
		try {
			HashMap<String, Object> map = ((ReadableNativeMap) params).toHashMap();
			JSONObject jsonObject = new JSONObject(map);
			System.out.println("------AOAO--doSetBatteryType--jsontoString----- " + jsonObject.toString());
			//javabean用阿里fastjson解析
			SetSettingVo setSettingVo = JSONObject.parseObject(jsonObject.toString(),SetSettingVo.class);
			// SetSettingVo goes to doSettingBatteryTypeWrite, so only the battery-type fields of
			// the shared class are expected to matter.
			SdkServiceMgr.getInstance().doSettingBatteryTypeWrite(setSettingVo, new SdkServiceMgr.ResponseCallback() {
				@Override
				public void onResponse(RESULT result) {

					if (result != null) {
						if (result.getErrCode() == 0) {
							resultPara.put("result", 0);
							resultPara.put("dev_addr", result.getDev_addr());
						} else {
							resultPara.put("result", result.getErrCode());
							resultPara.put("dev_addr", result.getDev_addr());
							resultPara.put("error_msg", result.getErrText());
						}
					} else {
						resultPara.put("result", 200);
						resultPara.put("error_msg", "result is null");
					}
					sendEvent(getReactApplicationContext(), "doSetBatteryTypeEvent", resultPara.toString());
				}
			});
		} catch (Exception e) {
			resultPara.put("result", 217);
			resultPara.put("error_msg", e.getMessage());
			sendEvent(getReactApplicationContext(), "doSetBatteryTypeEvent", resultPara.toString());
		}
	}

  /**
   * 添加连接
   *
   * @param map 请求参数，转换为LockComVO
   * @param promise 返回结果到JS
   */
  @ReactMethod
  public void doWifiAddLink(ReadableMap map, final Promise promise) {
    final JSONObject resultPara = new JSONObject();
    try {
      HashMap<String, Object> mapo = ((ReadableNativeMap) map).toHashMap();
      JSONObject json = new JSONObject(mapo);
      System.out.println("------AOAO--doWifiAddLink--jsontoString----- " + json.toString());
      LockComVO lockComVO = JSONObject.parseObject(json.toString(), LockComVO.class);
      // Adds a link; the SDK value is returned under data on success. The Wi-Fi replies carry no
      // dev_addr, unlike the lock replies above.
      SdkServiceMgr.getInstance().doWifiAddLink(
          lockComVO,
          new SdkServiceMgr.ResponseCallback() {
            @Override
            public void onResponse(RESULT data) {
              if (data != null) {
                if (data.getErrCode() == 0) {
                    resultPara.put("result", 0);
                    // data is present only on success; on failure the text holds result and
                    // error_msg only.
                    resultPara.put("data", data.getValue());
                } else {
                    resultPara.put("result", data.getErrCode());
                    resultPara.put("error_msg", data.getErrText());
                }
              } else {
                  resultPara.put("result", 200);
                  resultPara.put("error_msg", "result is null");
              }
              promise.resolve(resultPara.toString());
            }
          });
    } catch (Exception e) {
        resultPara.put("result", 217);
        resultPara.put("error_msg", e.getMessage());
        promise.resolve(resultPara.toString());
    }
  }

  /**
   * 更新连接
   *
   * @param map 请求参数，转换为LockComVO
   * @param promise 返回结果到JS
   */
  @ReactMethod
  public void doWifiUpdateLink(ReadableMap map, final Promise promise) {
    final JSONObject resultPara = new JSONObject();
    try {
      HashMap<String, Object> mapo = ((ReadableNativeMap) map).toHashMap();
      JSONObject json = new JSONObject(mapo);
      System.out.println("------AOAO--doWifiUpdateLink--jsontoString----- " + json.toString());
      LockComVO lockComVO = JSONObject.parseObject(json.toString(), LockComVO.class);
      // The update reply has no data field; JS only learns success or the SDK code.
      SdkServiceMgr.getInstance().doWifiUpdateLink(
          lockComVO,
          new SdkServiceMgr.ResponseCallback() {
            @Override
            public void onResponse(RESULT data) {
              if (data != null) {
                if (data.getErrCode() == 0) {
                    resultPara.put("result", 0);
                } else {
                    resultPara.put("result", data.getErrCode());
                    resultPara.put("error_msg", data.getErrText());
                }
              } else {
                  resultPara.put("result", 200);
                  resultPara.put("error_msg", "result is null");
              }
              promise.resolve(resultPara.toString());
            }
          });
    } catch (Exception e) {
        resultPara.put("result", 217);
        resultPara.put("error_msg", e.getMessage());
        promise.resolve(resultPara.toString());
    }
  }

  /**
   * 删除连接
   *
   * @param map 请求参数，转换为LockComVO
   * @param promise 返回结果到JS
   */
  @ReactMethod
  public void doWifiDeleteLink(ReadableMap map, final Promise promise) {
    final JSONObject resultPara = new JSONObject();
    try {
      HashMap<String, Object> mapo = ((ReadableNativeMap) map).toHashMap();
      JSONObject json = new JSONObject(mapo);
      System.out.println("------AOAO--doWifiDeleteLink--jsontoString----- " + json.toString());
      LockComVO lockComVO = JSONObject.parseObject(json.toString(), LockComVO.class);
      // Deletion also returns only result and, on failure, error_msg.
      SdkServiceMgr.getInstance().doWifiDeleteLink(
          lockComVO,
          new SdkServiceMgr.ResponseCallback() {
            @Override
            public void onResponse(RESULT data) {
              if (data != null) {
                if (data.getErrCode() == 0) {
                    resultPara.put("result", 0);
                } else {
                    resultPara.put("result", data.getErrCode());
                    resultPara.put("error_msg", data.getErrText());
                }
              } else {
                  resultPara.put("result", 200);
                  resultPara.put("error_msg", "result is null");
              }
              promise.resolve(resultPara.toString());
            }
          });
    } catch (Exception e) {
        resultPara.put("result", 217);
        resultPara.put("error_msg", e.getMessage());
        promise.resolve(resultPara.toString());
    }
  }

  /**
   * 更改链接状态
   *
   * @param map 请求参数，转换为LockComVO
   * @param promise 返回结果到JS
   */
  @ReactMethod
  public void doWifiUPdateStateLink(ReadableMap map, final Promise promise) {
    final JSONObject resultPara = new JSONObject();
    try {
      HashMap<String, Object> mapo = ((ReadableNativeMap) map).toHashMap();
      JSONObject json = new JSONObject(mapo);
      System.out.println("------AOAO--doWifiUPdateStateLink--jsontoString----- " + json.toString());
      LockComVO lockComVO = JSONObject.parseObject(json.toString(), LockComVO.class);
      // Same reply layout as doWifiUpdateLink: no data even on success.
      SdkServiceMgr.getInstance().doWifiUPdateStateLink(
          lockComVO,
          new SdkServiceMgr.ResponseCallback() {
            @Override
            public void onResponse(RESULT data) {
              if (data != null) {
                if (data.getErrCode() == 0) {
                    resultPara.put("result", 0);
                } else {
                    resultPara.put("result", data.getErrCode());
                    resultPara.put("error_msg", data.getErrText());
                }
              } else {
                  resultPara.put("result", 200);
                  resultPara.put("error_msg", "result is null");
              }
              promise.resolve(resultPara.toString());
            }
          });
    } catch (Exception e) {
        resultPara.put("result", 217);
        resultPara.put("error_msg", e.getMessage());
        promise.resolve(resultPara.toString());
    }
  }

  /**
   * 更新开关参数
   *
   * @param map 请求参数，转换为LockComVO
   * @param promise 返回结果到JS
   */
  @ReactMethod
  public void doWifiUPdateSwitchParam(ReadableMap map, final Promise promise) {
    final JSONObject resultPara = new JSONObject();
    try {
      HashMap<String, Object> mapo = ((ReadableNativeMap) map).toHashMap();
      JSONObject json = new JSONObject(mapo);
      System.out.println("------AOAO--doWifiUPdateSwitchParam--jsontoString----- " + json.toString());
      LockComVO lockComVO = JSONObject.parseObject(json.toString(), LockComVO.class);
      // Switch parameters are written without data coming back; a success reply is just
      // {"result":0}.
      SdkServiceMgr.getInstance().doWifiUPdateSwitchParam(
          lockComVO,
          new SdkServiceMgr.ResponseCallback() {
            @Override
            public void onResponse(RESULT data) {
              if (data != null) {
                if (data.getErrCode() == 0) {
                    resultPara.put("result", 0);
                } else {
                    resultPara.put("result", data.getErrCode());
                    resultPara.put("error_msg", data.getErrText());
                }
              } else {
                  resultPara.put("result", 200);
                  resultPara.put("error_msg", "result is null");
              }
              promise.resolve(resultPara.toString());
            }
          });
    } catch (Exception e) {
        resultPara.put("result", 217);
        resultPara.put("error_msg", e.getMessage());
        promise.resolve(resultPara.toString());
    }
  }

  /**
   * 获取链接的状态
   *
   * @param map 请求参数，转换为LinkVo
   * @param promise 返回结果到JS
   */
  @ReactMethod
  public void doWifiGetStateLink(ReadableMap map, final Promise promise) {
    final JSONObject resultPara = new JSONObject();
    try {
      HashMap<String, Object> mapo = ((ReadableNativeMap) map).toHashMap();
      JSONObject json = new JSONObject(mapo);
      System.out.println("------AOAO--doWifiGetStateLink--jsontoString----- " + json.toString());
      // Binds to LinkVo, not LockComVO like its neighbours, so the map must use LinkVo's field
      // names; the state comes back under data.
      LinkVo linkVo = JSONObject.parseObject(json.toString(), LinkVo.class);
      SdkServiceMgr.getInstance().doWifiGetStateLink(
          linkVo,
          new SdkServiceMgr.ResponseCallback() {
            @Override
            public void onResponse(RESULT data) {
              System.out.println("------AOAO--doWifiGetStateLink--jsontoString----- " + JSONObject.toJSONString(data));
              if (data != null) {
                if (data.getErrCode() == 0) {
                    resultPara.put("result", 0);
                    resultPara.put("data", data.getValue());
                } else {
                    resultPara.put("result", data.getErrCode());
                    resultPara.put("error_msg", data.getErrText());
                }
              } else {
                  resultPara.put("result", 200);
                  resultPara.put("error_msg", "result is null");
              }
              promise.resolve(resultPara.toString());
            }
          });
    } catch (Exception e) {
        resultPara.put("result", 217);
        resultPara.put("error_msg", e.getMessage());
        promise.resolve(resultPara.toString());
    }
  }

  /**
   * 智能开启
   *
   * @param map 请求参数，转换为LockComVO
   * @param promise 返回结果到JS
   */
  @ReactMethod
  public void doWifiSmartTurnOn(ReadableMap map, final Promise promise) {
    final JSONObject resultPara = new JSONObject();
    try {
      HashMap<String, Object> mapo = ((ReadableNativeMap) map).toHashMap();
      JSONObject json = new JSONObject(mapo);
      System.out.println("------AOAO--doWifiSmartTurnOn--jsontoString----- " + json.toString());
      LockComVO lockComVO = JSONObject.parseObject(json.toString(), LockComVO.class);
      // The SDK result is logged before the reply is built; on success its value is returned under
      // data.
      SdkServiceMgr.getInstance().doWifiSmartTurnOn(
          lockComVO,
          new SdkServiceMgr.ResponseCallback() {
            @Override
            public void onResponse(RESULT data) {
              System.out.println("------AOAO--doWifiSmartTurnOn--jsontoString----- " + JSONObject.toJSONString(data));
              if (data != null) {
                if (data.getErrCode() == 0) {
                    resultPara.put("result", 0);
                    resultPara.put("data", data.getValue());
                } else {
                    resultPara.put("result", data.getErrCode());
                    resultPara.put("error_msg", data.getErrText());
                }
              } else {
                  resultPara.put("result", 200);
                  resultPara.put("error_msg", "result is null");
              }
              promise.resolve(resultPara.toString());
            }
          });
    } catch (Exception e) {
        resultPara.put("result", 217);
        resultPara.put("error_msg", e.getMessage());
        promise.resolve(resultPara.toString());
    }
  }

  /**
   * 智能关闭
   *
   * @param map 请求参数，转换为LockComVO
   * @param promise 返回结果到JS
   */
  @ReactMethod
  public void doWifiSmartTurnOff(ReadableMap map, final Promise promise) {
    final JSONObject resultPara = new JSONObject();
    try {
      HashMap<String, Object> mapo = ((ReadableNativeMap) map).toHashMap();
      JSONObject json = new JSONObject(mapo);
      System.out.println("------AOAO--doWifiSmartTurnOff--jsontoString----- " + json.toString());
      LockComVO lockComVO = JSONObject.parseObject(json.toString(), LockComVO.class);
      // Mirrors doWifiSmartTurnOn with the same binding and reply layout; only the SDK method
      // differs.
      SdkServiceMgr.getInstance().doWifiSmartTurnOff(
          lockComVO,
          new SdkServiceMgr.ResponseCallback() {
            @Override
            public void onResponse(RESULT data) {
              System.out.println("------AOAO--doWifiSmartTurnOff--jsontoString----- " + JSONObject.toJSONString(data));
              if (data != null) {
                if (data.getErrCode() == 0) {
                    resultPara.put("result", 0);
                    resultPara.put("data", data.getValue());
                } else {
                    resultPara.put("result", data.getErrCode());
                    resultPara.put("error_msg", data.getErrText());
                }
              } else {
                  resultPara.put("result", 200);
                  resultPara.put("error_msg", "result is null");
              }
              promise.resolve(resultPara.toString());
            }
          });
    } catch (Exception e) {
        resultPara.put("result", 217);
        resultPara.put("error_msg", e.getMessage());
        promise.resolve(resultPara.toString());
    }
  }

  /**
   * 添加定时任务
   *
   * @param map 请求参数，转换为LockComVO
   * @param promise 返回结果到JS
   */
  @ReactMethod
  public void doWifiAddSwitchSchedule(ReadableMap map, final Promise promise) {
    final JSONObject resultPara = new JSONObject();
    try {
      HashMap<String, Object> mapo = ((ReadableNativeMap) map).toHashMap();
      JSONObject json = new JSONObject(mapo);
      System.out.println("------AOAO--doWifiAddSwitchSchedule--jsontoString----- " + json.toString());
      LockComVO lockComVO = JSONObject.parseObject(json.toString(), LockComVO.class);
      // The schedule details go in through LockComVO; the SDK value, passed back under data, is
      // what JS receives after creation.
      SdkServiceMgr.getInstance().doWifiAddSwitchSchedule(
          lockComVO,
          new SdkServiceMgr.ResponseCallback() {
            @Override
            public void onResponse(RESULT data) {
              System.out.println("------AOAO--doWifiAddSwitchSchedule--jsontoString-----resulet---- "
                      + JSONObject.toJSONString(data));
              if (data != null) {
                if (data.getErrCode() == 0) {
                    resultPara.put("result", 0);
                    resultPara.put("data", data.getValue());
                } else {
                    resultPara.put("result", data.getErrCode());
                    resultPara.put("error_msg", data.getErrText());
                }
              } else {
                  resultPara.put("result", 200);
                  resultPara.put("error_msg", "result is null");
              }
              promise.resolve(resultPara.toString());
            }
          });
    } catch (Exception e) {
        resultPara.put("result", 217);
        resultPara.put("error_msg", e.getMessage());
        promise.resolve(resultPara.toString());
    }
  }

  /**
   * 更新定时任务
   *
   * @param map 请求参数，转换为LockComVO
   * @param promise 返回结果到JS
   */
  @ReactMethod
  public void doWifiUpdateSwitchSchedule(ReadableMap map, final Promise promise) {
    final JSONObject resultPara = new JSONObject();
    try {
      HashMap<String, Object> mapo = ((ReadableNativeMap) map).toHashMap();
      JSONObject json = new JSONObject(mapo);
      System.out.println("------AOAO--doWifiUpdateSwitchSchedule--jsontoString----- " + json.toString());
      LockComVO lockComVO = JSONObject.parseObject(json.toString(), LockComVO.class);
      // Updating a schedule returns the SDK value under data, as creation does.
      SdkServiceMgr.getInstance().doWifiUpdateSwitchSchedule(
          lockComVO,
          new SdkServiceMgr.ResponseCallback() {
            @Override
            public void onResponse(RESULT data) {
              System.out.println("------AOAO--doWifiUpdateSwitchSchedule--jsontoString----- "
                      + JSONObject.toJSONString(data));
              if (data != null) {
                if (data.getErrCode() == 0) {
                    resultPara.put("result", 0);
                    resultPara.put("data", data.getValue());
                } else {
                    resultPara.put("result", data.getErrCode());
                    resultPara.put("error_msg", data.getErrText());
                }
              } else {
                  resultPara.put("result", 200);
                  resultPara.put("error_msg", "result is null");
              }
              promise.resolve(resultPara.toString());
            }
          });
    } catch (Exception e) {
        resultPara.put("result", 217);
        resultPara.put("error_msg", e.getMessage());
        promise.resolve(resultPara.toString());
    }
  }

  /**
   * 激活定时任务
   *
   * @param map 请求参数，转换为LockComVO
   * @param promise 返回结果到JS
   */
  @ReactMethod
  public void doWifiEnableSwitchSchedule(ReadableMap map, final Promise promise) {
    final JSONObject resultPara = new JSONObject();
    try {
      HashMap<String, Object> mapo = ((ReadableNativeMap) map).toHashMap();
      JSONObject json = new JSONObject(mapo);
      System.out.println("------AOAO--doWifiEnableSwitchSchedule--jsontoString----- " + json.toString());
      LockComVO lockComVO = JSONObject.parseObject(json.toString(), LockComVO.class);
      // Enabling a schedule uses the same binding and reply layout as the other schedule calls.
      SdkServiceMgr.getInstance().doWifiEnableSwitchSchedule(
          lockComVO,
          new SdkServiceMgr.ResponseCallback() {
            @Override
            public void onResponse(RESULT data) {
              System.out.println("------AOAO--doWifiEnableSwitchSchedule--jsontoString----- "
                      + JSONObject.toJSONString(data));
              if (data != null) {
                if (data.getErrCode() == 0) {
                    resultPara.put("result", 0);
                    resultPara.put("data", data.getValue());
                } else {
                    resultPara.put("result", data.getErrCode());
                    resultPara.put("error_msg", data.getErrText());
                }
              } else {
                  resultPara.put("result", 200);
                  resultPara.put("error_msg", "result is null");
              }
              promise.resolve(resultPara.toString());
            }
          });
    } catch (Exception e) {
        resultPara.put("result", 217);
        resultPara.put("error_msg", e.getMessage());
        promise.resolve(resultPara.toString());
    }
  }

  /**
   * 删除定时任务
   *
   * @param map 请求参数，转换为LockComVO
   * @param promise 返回结果到JS
   */
  @ReactMethod
  public void doWifiDeleteSwitchSchedule(ReadableMap map, final Promise promise) {
    final JSONObject resultPara = new JSONObject();
    try {
      HashMap<String, Object> mapo = ((ReadableNativeMap) map).toHashMap();
      JSONObject json = new JSONObject(mapo);
      System.out.println("------AOAO--doWifiDeleteSwitchSchedule--jsontoString----- " + json.toString());
      LockComVO lockComVO = JSONObject.parseObject(json.toString(), LockComVO.class);
      // Deleting a schedule still returns the SDK value under data when the code is 0.
      SdkServiceMgr.getInstance().doWifiDeleteSwitchSchedule(
          lockComVO,
          new SdkServiceMgr.ResponseCallback() {
            @Override
            public void onResponse(RESULT data) {
              System.out.println("------AOAO--doWifiDeleteSwitchSchedule--jsontoString----- "
                      + JSONObject.toJSONString(data));
              if (data != null) {
                if (data.getErrCode() == 0) {
                    resultPara.put("result", 0);
                    resultPara.put("data", data.getValue());
                } else {
                    resultPara.put("result", data.getErrCode());
                    resultPara.put("error_msg", data.getErrText());
                }
              } else {
                  resultPara.put("result", 200);
                  resultPara.put("error_msg", "result is null");
              }
              promise.resolve(resultPara.toString());
            }
          });
    } catch (Exception e) {
        resultPara.put("result", 217);
        resultPara.put("error_msg", e.getMessage());
        promise.resolve(resultPara.toString());
    }
  }

  /**
   * 更新智能模式
   *
   * @param map 请求参数，转换为LockComVO
   * @param promise 返回结果到JS
   */
  @ReactMethod
  public void doWifiUpdateSwitchSmartMode(ReadableMap map, final Promise promise) {
    final JSONObject resultPara = new JSONObject();
    try {
      HashMap<String, Object> mapo = ((ReadableNativeMap) map).toHashMap();
      JSONObject json = new JSONObject(mapo);
      System.out.println("------AOAO--doWifiUpdateSwitchSmartMode--jsontoString----- " + json.toString());
      LockComVO lockComVO = JSONObject.parseObject(json.toString(), LockComVO.class);
      // Smart mode changes go through LockComVO like the schedules; data carries the SDK value on
      // success.
      SdkServiceMgr.getInstance().doWifiUpdateSwitchSmartMode(
          lockComVO,
          new SdkServiceMgr.ResponseCallback() {
            @Override
            public void onResponse(RESULT data) {
              System.out.println("------AOAO--doWifiUpdateSwitchSmartMode--jsontoString----- "
                      + JSONObject.toJSONString(data));
              if (data != null) {
                if (data.getErrCode() == 0) {
                    resultPara.put("result", 0);
                    resultPara.put("data", data.getValue());
                } else {
                    resultPara.put("result", data.getErrCode());
                    resultPara.put("error_msg", data.getErrText());
                }
              } else {
                  resultPara.put("result", 200);
                  resultPara.put("error_msg", "result is null");
              }
              promise.resolve(resultPara.toString());
            }
          });
    } catch (Exception e) {
        resultPara.put("result", 217);
        resultPara.put("error_msg", e.getMessage());
        promise.resolve(resultPara.toString());
    }
  }

  /**
   * 启用智能模式
   *
   * @param map 请求参数，转换为LockComVO
   * @param promise 返回结果到JS
   */
  @ReactMethod
  public void doWifiEnableSwitchSmartMode(ReadableMap map, final Promise promise) {
    final JSONObject resultPara = new JSONObject();
    try {
      HashMap<String, Object> mapo = ((ReadableNativeMap) map).toHashMap();
      JSONObject json = new JSONObject(mapo);
      System.out.println("------AOAO--doWifiEnableSwitchSmartMode--jsontoString----- " + json.toString());
      LockComVO lockComVO = JSONObject.parseObject(json.toString(), LockComVO.class);
      // Same layout as doWifiUpdateSwitchSmartMode; only the SDK method differs.
      SdkServiceMgr.getInstance().doWifiEnableSwitchSmartMode(
          lockComVO,
          new SdkServiceMgr.ResponseCallback() {
            @Override
            public void onResponse(RESULT data) {
              System.out.println("------AOAO--doWifiEnableSwitchSmartMode--jsontoString----- "
                      + JSONObject.toJSONString(data));
              if (data != null) {
                if (data.getErrCode() == 0) {
                    resultPara.put("result", 0);
                    resultPara.put("data", data.getValue());
                } else {
                    resultPara.put("result", data.getErrCode());
                    resultPara.put("error_msg", data.getErrText());
                }
              } else {
                  resultPara.put("result", 200);
                  resultPara.put("error_msg", "result is null");
              }
              promise.resolve(resultPara.toString());
            }
          });
    } catch (Exception e) {
        resultPara.put("result", 217);
        resultPara.put("error_msg", e.getMessage());
        promise.resolve(resultPara.toString());
    }
  }

  @ReactMethod
  public void doWifiSmartGetUserSettings(ReadableMap pReadableMap, final Promise promise) {
    final JSONObject resultPara = new JSONObject();
    try {
      HashMap<String, Object> lPara = ((ReadableNativeMap) pReadableMap).toHashMap();
      JSONObject jsonObject = new JSONObject(lPara);
      System.out.println("------AOAO--doWifiSmartGetUserSettings--jsontoString----- " + jsonObject.toString());
      LockComVO lockComVO = JSONObject.parseObject(jsonObject.toString(), LockComVO.class);
      // User settings are read through LockComVO and returned under data; the promise resolves on
      // every path.
      SdkServiceMgr.getInstance().doWifiSmartGetUserSettings(lockComVO, new SdkServiceMgr.ResponseCallback() {
        @Override
        public void onResponse(RESULT result) {
          System.out.println("------AOAO--doWifiSmartGetUserSettings--jsontoString----- " + JSONObject.toJSONString(result));
          if (result != null) {
            if (result.getErrCode() == 0) {
              resultPara.put("result", 0);
              resultPara.put("data", result.getValue());
            } else {
              resultPara.put("result", result.getErrCode());
              resultPara.put("error_msg", result.getErrText());
            }
          } else {
            resultPara.put("result", 200);
            resultPara.put("error_msg", "result is null");
          }
          //将json对象转成json字符串，然后resolve(返回值)
          promise.resolve(resultPara.toString());
        }
      });
    } catch (Exception e) {
      resultPara.put("result", 217);
      resultPara.put("error_msg", e.getMessage());
      promise.resolve(resultPara.toString());
    }
  }

  @ReactMethod
  public void doWifiCopySwitchUserSettings(ReadableMap pReadableMap, final Promise promise) {
    final JSONObject resultPara = new JSONObject();
    try {
      HashMap<String, Object> lPara = ((ReadableNativeMap) pReadableMap).toHashMap();
      JSONObject jsonObject = new JSONObject(lPara);
      System.out.println("------AOAO--doWifiCopySwitchUserSettings--jsontoString----- " + jsonObject.toString());
      LockComVO lockComVO = JSONObject.parseObject(jsonObject.toString(), LockComVO.class);
      // Copying settings reports the SDK value under data; failures resolve with the SDK code
      // rather than rejecting.
      SdkServiceMgr.getInstance().doWifiCopySwitchUserSettings(lockComVO, new SdkServiceMgr.ResponseCallback() {
        @Override
        public void onResponse(RESULT result) {
          System.out.println("------AOAO--doWifiCopySwitchUserSettings--jsontoString----- " + JSONObject.toJSONString(result));
          if (result != null) {
            if (result.getErrCode() == 0) {
              resultPara.put("result", 0);
              resultPara.put("data", result.getValue());
            } else {
              resultPara.put("result", result.getErrCode());
              resultPara.put("error_msg", result.getErrText());
            }
          } else {
            resultPara.put("result", 200);
            resultPara.put("error_msg", "result is null");
          }
          //将json对象转成json字符串，然后resolve(返回值)
          promise.resolve(resultPara.toString());
        }
      });
    } catch (Exception e) {
      resultPara.put("result", 217);
      resultPara.put("error_msg", e.getMessage());
      promise.resolve(resultPara.toString());
    }
  }

  @ReactMethod
  public void doWifiTestSwitchBaseLight(ReadableMap pReadableMap, final Promise promise) {
    final JSONObject resultPara = new JSONObject();
    try {
      HashMap<String, Object> lPara = ((ReadableNativeMap) pReadableMap).toHashMap();
      JSONObject jsonObject = new JSONObject(lPara);
      System.out.println("------AOAO--doWifiTestSwitchBaseLight--jsontoString----- " + jsonObject.toString());
      LockComVO lockComVO = JSONObject.parseObject(jsonObject.toString(), LockComVO.class);
      // Tests the base light through doWifiTestSwitchBaseLight; the reply layout matches the other
      // switch calls.
      SdkServiceMgr.getInstance().doWifiTestSwitchBaseLight(lockComVO, new SdkServiceMgr.ResponseCallback() {
        @Override
        public void onResponse(RESULT result) {
          System.out.println("------AOAO--doWifiTestSwitchBaseLight--jsontoString----- " + JSONObject.toJSONString(result));
          if (result != null) {
            if (result.getErrCode() == 0) {
              resultPara.put("result", 0);
              resultPara.put("data", result.getValue());
            } else {
              resultPara.put("result", result.getErrCode());
              resultPara.put("error_msg", result.getErrText());
            }
          } else {
            resultPara.put("result", 200);
            resultPara.put("error_msg", "result is null");
          }
          //将json对象转成json字符串，然后resolve(返回值)
          promise.resolve(resultPara.toString());
        }
      });
    } catch (Exception e) {
      resultPara.put("result", 217);
      resultPara.put("error_msg", e.getMessage());
      promise.resolve(resultPara.toString());
    }
  }

  @ReactMethod
  public void doWifiSetSwitchBaseLight(ReadableMap pReadableMap, final Promise promise) {
    final JSONObject resultPara = new JSONObject();
    try {
      HashMap<String, Object> lPara = ((ReadableNativeMap) pReadableMap).toHashMap();
      JSONObject jsonObject = new JSONObject(lPara);
      System.out.println("------AOAO--doWifiSetSwitchBaseLight--jsontoString----- " + jsonObject.toString());
      LockComVO lockComVO = JSONObject.parseObject(jsonObject.toString(), LockComVO.class);
      // Sets the base light; the request and reply follow the same pattern as the test call above.
      SdkServiceMgr.getInstance().doWifiSetSwitchBaseLight(lockComVO, new SdkServiceMgr.ResponseCallback() {
        @Override
        public void onResponse(RESULT result) {
          System.out.println("------AOAO--doWifiSetSwitchBaseLight--jsontoString----- " + JSONObject.toJSONString(result));
          if (result != null) {
            if (result.getErrCode() == 0) {
              resultPara.put("result", 0);
              resultPara.put("data", result.getValue());
            } else {
              resultPara.put("result", result.getErrCode());
              resultPara.put("error_msg", result.getErrText());
            }
          } else {
            resultPara.put("result", 200);
            resultPara.put("error_msg", "result is null");
          }
          //将json对象转成json字符串，然后resolve(返回值)
          promise.resolve(resultPara.toString());
        }
      });
    } catch (Exception e) {
      resultPara.put("result", 217);
      resultPara.put("error_msg", e.getMessage());
      promise.resolve(resultPara.toString());
    }
  }

  @ReactMethod
  public void doWifiLightOn(ReadableMap pReadableMap, final Promise promise) {
    final JSONObject resultPara = new JSONObject();
    try {
      HashMap<String, Object> lPara = ((ReadableNativeMap) pReadableMap).toHashMap();
      JSONObject jsonObject = new JSONObject(lPara);
      System.out.println("------AOAO--doWifiLightOn--jsontoString----- " + jsonObject.toString());
      LockComVO lockComVO = JSONObject.parseObject(jsonObject.toString(), LockComVO.class);
      // Turns the light on through doWifiLightOn; any SDK value comes back under data.
      SdkServiceMgr.getInstance().doWifiLightOn(lockComVO, new SdkServiceMgr.ResponseCallback() {
        @Override
        public void onResponse(RESULT result) {
          System.out.println("------AOAO--doWifiLightOn--jsontoString----- " + JSONObject.toJSONString(result));
          if (result != null) {
            if (result.getErrCode() == 0) {
              resultPara.put("result", 0);
              resultPara.put("data", result.getValue());
            } else {
              resultPara.put("result", result.getErrCode());
              resultPara.put("error_msg", result.getErrText());
            }
          } else {
            resultPara.put("result", 200);
            resultPara.put("error_msg", "result is null");
          }
          //将json对象转成json字符串，然后resolve(返回值)
          promise.resolve(resultPara.toString());
        }
      });
    } catch (Exception e) {
      resultPara.put("result", 217);
      resultPara.put("error_msg", e.getMessage());
      promise.resolve(resultPara.toString());
    }
  }

  @ReactMethod
  public void doWifiLightOff(ReadableMap pReadableMap, final Promise promise) {
    final JSONObject resultPara = new JSONObject();
    try {
      HashMap<String, Object> lPara = ((ReadableNativeMap) pReadableMap).toHashMap();
      JSONObject jsonObject = new JSONObject(lPara);
      System.out.println("------AOAO--doWifiLightOff--jsontoString----- " + jsonObject.toString());
      LockComVO lockComVO = JSONObject.parseObject(jsonObject.toString(), LockComVO.class);
      // The off counterpart of doWifiLightOn, with identical binding and reply layout.
      SdkServiceMgr.getInstance().doWifiLightOff(lockComVO, new SdkServiceMgr.ResponseCallback() {
        @Override
        public void onResponse(RESULT result) {
          System.out.println("------AOAO--doWifiLightOff--jsontoString----- " + JSONObject.toJSONString(result));
          if (result != null) {
            if (result.getErrCode() == 0) {
              resultPara.put("result", 0);
              resultPara.put("data", result.getValue());
            } else {
              resultPara.put("result", result.getErrCode());
              resultPara.put("error_msg", result.getErrText());
            }
          } else {
            resultPara.put("result", 200);
            resultPara.put("error_msg", "result is null");
          }
          //将json对象转成json字符串，然后resolve(返回值)
          promise.resolve(resultPara.toString());
        }
      });
    } catch (Exception e) {
      resultPara.put("result", 217);
      resultPara.put("error_msg", e.getMessage());
      promise.resolve(resultPara.toString());
    }
  }
  //==========================================================================
  //以下是查询布防状态接口======================================================
  @ReactMethod
  public void doGetWifiAlarmStatus(ReadableMap pReadableMap, final Promise promise) {
    final JSONObject resultPara = new JSONObject();
    try {
      HashMap<String, Object> lPara = ((ReadableNativeMap) pReadableMap).toHashMap();
      JSONObject jsonObject = new JSONObject(lPara);
      System.out.println("------AOAO--doGetWifiAlarmStatus--jsontoString----- " + jsonObject.toString());
      LockComVO lockComVO = JSONObject.parseObject(jsonObject.toString(), LockComVO.class);
      // The JS name speaks of alarm status, while the SDK call is doGethubStatus; the status comes
      // back under data.
      SdkServiceMgr.getInstance().doGethubStatus(lockComVO, new SdkServiceMgr.ResponseCallback() {
        @Override
        public void onResponse(RESULT result) {
          System.out.println("------AOAO--doGethubStatus--jsontoString----- " + JSONObject.toJSONString(result));
          if (result != null) {
            if (result.getErrCode() == 0) {
              resultPara.put("result", 0);
              resultPara.put("data", result.getValue());
            } else {
              resultPara.put("result", result.getErrCode());
              resultPara.put("error_msg", result.getErrText());
            }
          } else {
            resultPara.put("result", 200);
            resultPara.put("error_msg", "result is null");
          }
          //将json对象转成json字符串，然后resolve(返回值)
          promise.resolve(resultPara.toString());
        }
      });
    } catch (Exception e) {
      resultPara.put("result", 217);
      resultPara.put("error_msg", e.getMessage());
      promise.resolve(resultPara.toString());
    }
  }
  //==========================================================================

  //==========================================================================
  //以下是下发布防信息的接口======================================================
  @ReactMethod
  public void doSetWifiAlarmInfo(ReadableMap pReadableMap, final Promise promise) {
    final JSONObject resultPara = new JSONObject();
    try {
      HashMap<String, Object> lPara = ((ReadableNativeMap) pReadableMap).toHashMap();
      JSONObject jsonObject = new JSONObject(lPara);
      System.out.println("------AOAO--doSetWifiAlarmInfo--jsontoString----- " + jsonObject.toString());
      // Unlike its neighbours this binds into HubInfoVo, and the bound object is logged too, so
      // the log shows which keys fastjson actually matched.
      HubInfoVo hubInfoVo = JSONObject.parseObject(jsonObject.toString(), HubInfoVo.class);
      System.out.println("------AOAO--doSetWifiAlarmInfo--hubInfoVo----- " + JSONObject.toJSONString(hubInfoVo));
      // The hub information is sent with sendWifiInfo; the SDK value returns under data.
      SdkServiceMgr.getInstance().sendWifiInfo(hubInfoVo, new SdkServiceMgr.ResponseCallback() {
        @Override
        public void onResponse(RESULT result) {
          System.out.println("------AOAO--doSethubInfo--jsontoString----- " + JSONObject.toJSONString(result));
          if (result != null) {
            if (result.getErrCode() == 0) {
              resultPara.put("result", 0);
              resultPara.put("data", result.getValue());
            } else {
              resultPara.put("result", result.getErrCode());
              resultPara.put("error_msg", result.getErrText());
            }
          } else {
            resultPara.put("result", 200);
            resultPara.put("error_msg", "result is null");
          }
          //将json对象转成json字符串，然后resolve(返回值)
          promise.resolve(resultPara.toString());
        }
      });
    } catch (Exception e) {
      resultPara.put("result", 217);
      resultPara.put("error_msg", e.getMessage());
      promise.resolve(resultPara.toString());
    }
  }
  //==========================================================================

  @ReactMethod
  public void doSetWifiAlarmParam(ReadableMap pReadableMap, final Promise promise) {
    final JSONObject resultPara = new JSONObject();
    try {
      HashMap<String, Object> lPara = ((ReadableNativeMap) pReadableMap).toHashMap();
      JSONObject jsonObject = new JSONObject(lPara);
      System.out.println("------AOAO--doSetWifiAlarmParam--jsontoString----- " + jsonObject.toString());
      LockComVO lockComVO = JSONObject.parseObject(jsonObject.toString(), LockComVO.class);
      System.out.println("------AOAO--doSetWifiAlarmParam--hubInfoVo----- " + JSONObject.toJSONString(lockComVO));
      // Alarm parameters go through LockComVO to doWifiHubAlarmParam; the reply layout matches
      // doSetWifiAlarmInfo.
      SdkServiceMgr.getInstance().doWifiHubAlarmParam(lockComVO, new SdkServiceMgr.ResponseCallback() {
        @Override
        public void onResponse(RESULT result) {
          System.out.println("------AOAO--doWifiHubAlarmParam--jsontoString----- " + JSONObject.toJSONString(result));
          if (result != null) {
            if (result.getErrCode() == 0) {
              resultPara.put("result", 0);
              resultPara.put("data", result.getValue());
            } else {
              resultPara.put("result", result.getErrCode());
              resultPara.put("error_msg", result.getErrText());
            }
          } else {
            resultPara.put("result", 200);
            resultPara.put("error_msg", "result is null");
          }
          //将json对象转成json字符串，然后resolve(返回值)
          promise.resolve(resultPara.toString());
        }
      });
    } catch (Exception e) {
      resultPara.put("result", 217);
      resultPara.put("error_msg", e.getMessage());
      promise.resolve(resultPara.toString());
    }
  }

  @ReactMethod
  public void doWifiUpgradeLockCoreNotice(ReadableMap pReadableMap, final Promise promise) {
    final JSONObject resultPara = new JSONObject();
    try {
      HashMap<String, Object> lPara = ((ReadableNativeMap) pReadableMap).toHashMap();
      JSONObject jsonObject = new JSONObject(lPara);
      System.out.println("------AOAO--doWifiUpgradeLockCoreNotice--jsontoString----- " + jsonObject.toString());
      LockComVO lockComVO = JSONObject.parseObject(jsonObject.toString(), LockComVO.class);
      // Sends the lock-core upgrade notice over Wi-Fi; the SDK value comes back under data.
      SdkServiceMgr.getInstance().doWifiUpgradeLockCoreNotice(lockComVO, new SdkServiceMgr.ResponseCallback() {
        @Override
        public void onResponse(RESULT result) {
          System.out.println("------AOAO--doWifiUpgradeLockCoreNotice--jsontoString----- " + JSONObject.toJSONString(result));
          if (result != null) {
            if (result.getErrCode() == 0) {
              resultPara.put("result", 0);
              resultPara.put("data", result.getValue());
            } else {
              resultPara.put("result", result.getErrCode());
              resultPara.put("error_msg", result.getErrText());
            }
          } else {
            resultPara.put("result", 200);
            resultPara.put("error_msg", "result is null");
          }
          //将json对象转成json字符串，然后resolve(返回值)
          promise.resolve(resultPara.toString());
        }
      });
    } catch (Exception e) {
      resultPara.put("result", 217);
      resultPara.put("error_msg", e.getMessage());
      promise.resolve(resultPara.toString());
    }
  }

  @ReactMethod
  public void doWifiRefreshOtc(ReadableMap pReadableMap, final Promise promise) {
    final JSONObject resultPara = new JSONObject();
    try {
      HashMap<String, Object> lPara = ((ReadableNativeMap) pReadableMap).toHashMap();
      JSONObject jsonObject = new JSONObject(lPara);
      System.out.println("------AOAO--doWifiRefreshOtc--jsontoString----- " + jsonObject.toString());
      LockComVO lockComVO = JSONObject.parseObject(jsonObject.toString(), LockComVO.class);
      // Refreshing the one-time code returns the SDK value under data, so JS can read any new code
      // from there.
      SdkServiceMgr.getInstance().doWifiRefreshOtc(lockComVO, new SdkServiceMgr.ResponseCallback() {
        @Override
        public void onResponse(RESULT result) {
          System.out.println("------AOAO--doWifiRefreshOtc--jsontoString----- " + JSONObject.toJSONString(result));
          if (result != null) {
            if (result.getErrCode() == 0) {
              resultPara.put("result", 0);
              resultPara.put("data", result.getValue());
            } else {
              resultPara.put("result", result.getErrCode());
              resultPara.put("error_msg", result.getErrText());
            }
          } else {
            resultPara.put("result", 200);
            resultPara.put("error_msg", "result is null");
          }
          //将json对象转成json字符串，然后resolve(返回值)
          promise.resolve(resultPara.toString());
        }
      });
    } catch (Exception e) {
      resultPara.put("result", 217);
      resultPara.put("error_msg", e.getMessage());
      promise.resolve(resultPara.toString());
    }
  }

  @ReactMethod
  public void doWifiChangeLanId(ReadableMap pReadableMap, final Promise promise) {
    final JSONObject resultPara = new JSONObject();
    try {
      HashMap<String, Object> lPara = ((ReadableNativeMap) pReadableMap).toHashMap();
      JSONObject jsonObject = new JSONObject(lPara);
      System.out.println("------AOAO--doWifiChangeLanId--jsontoString----- " + jsonObject.toString());
      LockComVO lockComVO = JSONObject.parseObject(jsonObject.toString(), LockComVO.class);
      // LockComVO carries the new id for doWifiChangeLanId; on success the SDK value is returned.
      SdkServiceMgr.getInstance().doWifiChangeLanId(lockComVO, new SdkServiceMgr.ResponseCallback() {
        @Override
        public void onResponse(RESULT result) {
          System.out.println("------AOAO--doWifiChangeLanId--jsontoString----- " + JSONObject.toJSONString(result));
          if (result != null) {
            if (result.getErrCode() == 0) {
              resultPara.put("result", 0);
              resultPara.put("data", result.getValue());
            } else {
              resultPara.put("result", result.getErrCode());
              resultPara.put("error_msg", result.getErrText());
            }
          } else {
            resultPara.put("result", 200);
            resultPara.put("error_msg", "result is null");
          }
          //将json对象转成json字符串，然后resolve(返回值)
          promise.resolve(resultPara.toString());
        }
      });
    } catch (Exception e) {
      resultPara.put("result", 217);
      resultPara.put("error_msg", e.getMessage());
      promise.resolve(resultPara.toString());
    }
  }

  @ReactMethod
  public void doWifiCopySwitchLinkInfo(ReadableMap pReadableMap, final Promise promise) {
    final JSONObject resultPara = new JSONObject();
    try {
      HashMap<String, Object> lPara = ((ReadableNativeMap) pReadableMap).toHashMap();
      JSONObject jsonObject = new JSONObject(lPara);
      System.out.println("------AOAO--doWifiCopySwitchLinkInfo--jsontoString----- " + jsonObject.toString());
      LockComVO lockComVO = JSONObject.parseObject(jsonObject.toString(), LockComVO.class);
      // Copies link information between switches through doWifiCopySwitchLinkInfo, with the usual
      // promise reply.
      SdkServiceMgr.getInstance().doWifiCopySwitchLinkInfo(lockComVO, new SdkServiceMgr.ResponseCallback() {
        @Override
        public void onResponse(RESULT result) {
          System.out.println("------AOAO--doWifiCopySwitchLinkInfo--jsontoString----- " + JSONObject.toJSONString(result));
          if (result != null) {
            if (result.getErrCode() == 0) {
              resultPara.put("result", 0);
              resultPara.put("data", result.getValue());
            } else {
              resultPara.put("result", result.getErrCode());
              resultPara.put("error_msg", result.getErrText());
            }
          } else {
            resultPara.put("result", 200);
            resultPara.put("error_msg", "result is null");
          }
          //将json对象转成json字符串，然后resolve(返回值)
          promise.resolve(resultPara.toString());
        }
      });
    } catch (Exception e) {
      resultPara.put("result", 217);
      resultPara.put("error_msg", e.getMessage());
      promise.resolve(resultPara.toString());
    }
  }

  @ReactMethod
  public void doWifiSwitchGetStatus(ReadableMap pReadableMap, final Promise promise) {
    final JSONObject resultPara = new JSONObject();
    try {
      HashMap<String, Object> lPara = ((ReadableNativeMap) pReadableMap).toHashMap();
      JSONObject jsonObject = new JSONObject(lPara);
      System.out.println("------AOAO--doWifiSwitchGetStatus--jsontoString----- " + jsonObject.toString());
      LockComVO lockComVO = JSONObject.parseObject(jsonObject.toString(), LockComVO.class);
      // Reads the switch status; on success the status object arrives under data.
      SdkServiceMgr.getInstance().doWifiSwitchGetStatus(lockComVO, new SdkServiceMgr.ResponseCallback() {
        @Override
        public void onResponse(RESULT result) {
          System.out.println("------AOAO--doWifiSwitchGetStatus--jsontoString----- " + JSONObject.toJSONString(result));
          if (result != null) {
            if (result.getErrCode() == 0) {
              resultPara.put("result", 0);
              resultPara.put("data", result.getValue());
            } else {
              resultPara.put("result", result.getErrCode());
              resultPara.put("error_msg", result.getErrText());
            }
          } else {
            resultPara.put("result", 200);
            resultPara.put("error_msg", "result is null");
          }
          //将json对象转成json字符串，然后resolve(返回值)
          promise.resolve(resultPara.toString());
        }
      });
    } catch (Exception e) {
      resultPara.put("result", 217);
      resultPara.put("error_msg", e.getMessage());
      promise.resolve(resultPara.toString());
    }
  }

    @ReactMethod
    public void doWifiAction(ReadableMap paramMap, Promise promise) {

        final JSONObject resultpara = new JSONObject();


        try {
            System.out.println("------AOAO--paramMap--jsontoString----- " + paramMap);


            HashMap<String, Object> stringObjectHashMap = ((ReadableNativeMap) paramMap).toHashMap();

            JSONObject jo = new JSONObject(stringObjectHashMap);

            System.out.println("------AOAO--doWifiAction----- " + jo);
            System.out.println("------AOAO--doWifiAction--jsontoString----- " + jo.toString());


            // The generic Wi-Fi command: whatever action the LockComVO describes is passed to
            // doWifiAction unchanged.
            LockComVO lockComVO = JSONObject.parseObject(jo.toString(), LockComVO.class);

            SdkServiceMgr.getInstance().doWifiAction(lockComVO, new SdkServiceMgr.ResponseCallback() {
                @Override
                public void onResponse(RESULT result) {
                    System.out.println("------AOAO--doWifiAction--jsontoString----- " + JSONObject.toJSONString(result));

                    if (result != null) {
                        if (result.getErrCode() == 0) {
                            resultpara.put("result", 0);
                            resultpara.put("data", result.getValue());
                        } else {

                            resultpara.put("result", result.getErrCode());
                            resultpara.put("error_msg", result.getErrText());

                        }
                    } else {
                        resultpara.put("result", 200);
                        resultpara.put("error_msg", "result is null");
                    }
                    // Resolved on every outcome; the catch below resolves too, so this promise
                    // never rejects.
                    promise.resolve(resultpara.toString());
                }
            });
        } catch (Exception e) {
            resultpara.put("result", 217);
            resultpara.put("error_msg", e.getMessage());
            promise.resolve(resultpara.toString());
        }


    }

    @ReactMethod
    public void isAppInstalled(ReadableMap paramMap, Promise promise) {

        try {

            HashMap<String, Object> stringObjectHashMap = ((ReadableNativeMap) paramMap).toHashMap();
            // The package name comes from the packageName key; a non-string value makes the cast
            // throw and the promise rejects with the exception message.
            String packageName = (String) stringObjectHashMap.get("packageName");


            // Resolves true only when the SDK reports the package installed and Google Play
            // services answer SUCCESS. The second check ignores packageName, so a device without
            // Play services gets false for every package.
            promise.resolve(SdkServiceMgr.getInstance().isInstallMarket(packageName) && GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(getReactApplicationContext()) == ConnectionResult.SUCCESS);
        } catch (Exception e) {
            promise.reject(e.getMessage());
        }
    }

    @ReactMethod
    public void openAppGoogleMarket(ReadableMap paramMap, Promise promise) {
        try {


            HashMap<String, Object> stringObjectHashMap = ((ReadableNativeMap) paramMap).toHashMap();
            String path = (String) stringObjectHashMap.get("path");

            boolean isGPInstalled = false;
            try {
                PackageManager pm = getReactApplicationContext().getPackageManager();
                // A NameNotFoundException leaves isGPInstalled false; an installed but disabled
                // store counts as absent as well.
                PackageInfo info = pm.getPackageInfo("com.android.vending", 0);
                isGPInstalled = info.applicationInfo.enabled;
            } catch (PackageManager.NameNotFoundException e) {
                // Google Play 未安装，按未安装处理
            }

            // Both conditions must hold: the store is enabled and has a launcher entry. Otherwise
            // false is resolved and nothing is opened.
            if (!isGPInstalled || getReactApplicationContext().getPackageManager().getLaunchIntentForPackage("com.android.vending") == null) {
                promise.resolve(false);
            } else {
                Uri uri = Uri.parse(path);
                // path is opened as a VIEW intent pinned to the com.android.vending package, so
                // only that store can handle it and no chooser is shown.
                Intent excuteIntent = new Intent(Intent.ACTION_VIEW, uri);
                excuteIntent.setPackage("com.android.vending");
                excuteIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getReactApplicationContext().startActivity(excuteIntent);
                promise.resolve(true);
            }
        } catch (Exception e) {
            System.out.println("------AOAO--openAppGoogleMarketerror--------- " + e.getMessage());
            // Every failure resolves false instead of rejecting, so JS always receives a plain
            // boolean from this call.
            promise.resolve(false);
        }

    }

    @ReactMethod
    public void openAppMarket(ReadableMap paramMap, Promise promise) {
        try {
            HashMap<String, Object> stringObjectHashMap = ((ReadableNativeMap) paramMap).toHashMap();
            String path = (String) stringObjectHashMap.get("path");


            // Store choice order: the first market package if the SDK finds it installed,
            // otherwise the second, otherwise com.android.vending when it also has a launcher
            // entry. In every remaining case the second package is chosen without checking that it
            // is installed.
            String marketPackageName = "com.huawei.appmarket";

            //华为应用市场
            if (SdkServiceMgr.getInstance().isInstallMarket(marketPackageName)) {
                marketPackageName = "com.huawei.appmarket";
            }
            //否则百度
            else if (SdkServiceMgr.getInstance().isInstallMarket("com.baidu.appsearch")) {
                marketPackageName = "com.baidu.appsearch";
            }
            //否则尝试谷歌
            else if (SdkServiceMgr.getInstance().isInstallMarket("com.android.vending")) {
                // An installed com.android.vending without a launcher entry also falls back to the
                // second package.
                if (getReactApplicationContext().getPackageManager().getLaunchIntentForPackage("com.android.vending") != null) {
                    Log.d("GooglePlayStore", "Google Play Store is installed on the device.");
                    marketPackageName = "com.android.vending";

                } else {
                    Log.d("GooglePlayStore", "Google Play Store is not installed on the device.");
                    marketPackageName = "com.baidu.appsearch";

                }

            }
            //都没有就选百度
            else {
                marketPackageName = "com.baidu.appsearch";
            }

            // If the chosen store cannot handle the intent, startActivity throws
            // ActivityNotFoundException and the promise is rejected with its message.
            Uri uri = Uri.parse(path);
            Intent excuteIntent = new Intent(Intent.ACTION_VIEW, uri);
            excuteIntent.setPackage(marketPackageName);
            excuteIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getReactApplicationContext().startActivity(excuteIntent);
            // Success resolves an empty string; JS should treat resolution itself as the signal,
            // not the value.
            promise.resolve("");
        } catch (Exception e) {

            promise.reject(e.getMessage());

        }

    }


    @ReactMethod(isBlockingSynchronousMethod = true)
    public boolean openBle() {

        // Returns true only when this call asked the adapter to switch on. It stays false when
        // Bluetooth was already on, and true does not confirm that enabling succeeded, since the
        // result of enable() is not checked.
        boolean ok = false;
        BluetoothManager btManager = (BluetoothManager) getReactApplicationContext().getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter btAdapter = btManager.getAdapter();
        //后台打开蓝牙 不需要用户打开
        if (!btAdapter.isEnabled()) {
            // enable() switches the adapter on without a system prompt; the call returns before
            // the adapter finishes turning on.
            btAdapter.enable();
            ok = true;
        }
        return ok;
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    public void openNotificationSetting() {


        System.out.println("------AOAO--openNotificationSetting--------- ");
        // Synchronous with no return value; the SDK decides which settings screen to open.
        SdkServiceMgr.getInstance().openNotificationSetting();


    }


    @ReactMethod(isBlockingSynchronousMethod = true)
    public String getRollCode(String dev_addr) {


        System.out.println("------AOAO--getRollCode--dev_addr------- " + dev_addr);
        // dev_addr arrives as a plain string argument, not a map, and the SDK's string is returned
        // directly to the waiting JS thread.
        return SdkServiceMgr.getInstance().getRollCode(dev_addr);


    }


    /**
     * 发起支付宝支付
     */
    @ReactMethod
    public void aliPay(String payOrderInfo, Promise promise) {

        // Runs on its own thread because payV2 blocks until the payment flow finishes; the promise
        // is resolved from that thread.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // PayTask is built on the activity currently in front, and the second payV2
                // argument asks the SDK to show its loading view.
                PayTask alipay = new PayTask(getReactApplicationContext().getCurrentActivity());
                Map<String, String> result = alipay.payV2(payOrderInfo, true);

                // The result map is serialised with pretty formatting and resolved as text;
                // nothing here rejects the promise.
                String jsonstring = JSON.toJSONString(result, true);
                promise.resolve(jsonstring);
            }
        };

        // 在子线程中发起支付
        Thread payThread = new Thread(payRunnable);
        // A plain Thread is used, not the shared pool, so a payment never waits behind queued
        // device tasks or counts toward the pool's limit.
        payThread.start();
    }


    /**
     * 发起支付宝签约
     */
    @ReactMethod
    public void aliAgreementPay(String sign) {

            try {
                // sign is URL-encoded before it becomes the sign_params value, so its own = and &
                // cannot split the query: a=b&c is sent as a%3Db%26c.
                String paystr = "alipays://platformapi/startapp?" +
                        "appId=60000157&" +
                        "appClearTop=false&" +
                        "startMultApp=YES&" +
                        "sign_params=" + URLEncoder.encode(sign, "UTF-8");

                Uri uri = Uri.parse(paystr);
                // 将用户引导至支付宝页面

                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                // FLAG_ACTIVITY_NEW_TASK is needed because the launch comes from an application
                // context; nothing is reported back to JS.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                getReactApplicationContext().startActivity(intent);

            } catch (UnsupportedEncodingException e) {
                // Only an unsupported UTF-8 encoding lands here, and it is only printed; the link
                // is then not opened.
                e.printStackTrace();
            }

    }



    @ReactMethod(isBlockingSynchronousMethod = true)
    public String getWXSign( ReadableMap paramMap) throws Exception {


        // Every value in the map must be a String: the casts below throw ClassCastException for
        // numbers or booleans and NullPointerException for a null value, and either escapes this
        // synchronous method to the JS caller.
        HashMap<String, Object> map = ((ReadableNativeMap) paramMap).toHashMap();

        // 创建一个Set来存储所有的键
        Set<String> keys = map.keySet();

// 将Set转换为数组以便进行排序
        String[] keyArray = keys.toArray(new String[keys.size()]);

// 使用Arrays.sort方法对键进行排序
        Arrays.sort(keyArray);

        // 构造签名字符串
        StringBuilder paramString = new StringBuilder();
        // Keys are taken in ascending String order, where uppercase sorts before lowercase,
        // skipping sign and blank values and trimming the rest. Example: {b:"2", a:" 1 ", c:"",
        // sign:"x"} gives a=1&b=2& before the key part is added.
        for (String key : keyArray) {
            // 跳过sign及空值
            if (!key.equals("sign") && !((String) map.get(key)).trim().isEmpty()) {
                paramString.append(key).append("=").append(((String) map.get(key)).trim()).append("&");
            }
        }

        System.out.println("------AOAO--getWXSign----- " + paramString.toString());

        // 添加商户密钥到签名字符串的末尾
        // 注意：请替换为你的实际商户密钥
        String merchantKey = "YOUR_MERCHANT_KEY";
        // The key entry always comes last, after the sorted pairs and their trailing &, so the
        // hashed text ends with key= followed by the merchant key.
        paramString.append("key=").append(merchantKey);

        // The result is the uppercase hex MD5 of the whole string, returned synchronously to JS.
        return md5(paramString.toString());
    }

    /**
     * Hashes the UTF-8 bytes of text and renders them as uppercase hex; getInstance would throw
     * NoSuchAlgorithmException if MD5 were not available.
     */
    private static String md5( String text) throws Exception {
        // 获取MD5算法实例
        MessageDigest md = MessageDigest.getInstance("MD5");
        // 进行MD5运算并产生一个128位的长整数（16字节）
        byte[] digest = md.digest(text.getBytes("UTF-8"));
        StringBuilder builder = new StringBuilder();
        // 将16字节的长整数转换为32个字符的十六进制字符串
        for (byte b : digest) {
            // OR-ing in 0x100 forces three hex digits, and substring(1, 3) keeps the last two, so
            // leading zeros survive: byte 0x0A gives 10a then 0a, and byte -1 gives 1ff then ff.
            builder.append(Integer.toHexString((0x000000FF & b) | 0x100).substring(1, 3));
        }
        // Uppercased so the signature reads as, for example, 0AFF rather than 0aff.
        return builder.toString().toUpperCase();
    }


    @ReactMethod
    public void connectWiFiDeviceByBle(ReadableMap paramMap, Promise promise) {

        final JSONObject resultpara = new JSONObject();


        try {
            HashMap<String, Object> stringObjectHashMap = ((ReadableNativeMap) paramMap).toHashMap();

            JSONObject jo = new JSONObject(stringObjectHashMap);

            System.out.println("------AOAO--connectWiFiDeviceByBle--jsontoString----- " + jo.toString());


            // The connection request binds into LockComVO; SDK outcomes, errors included, resolve
            // the promise.
            LockComVO lockComVO = JSONObject.parseObject(jo.toString(), LockComVO.class);


            // The reply holds result and, on failure, error_msg; no data comes back from the
            // connection.
            SdkServiceMgr.getInstance().connectWiFiDeviceByBle(lockComVO, new SdkServiceMgr.ResponseCallback() {
                @Override
                public void onResponse(RESULT result) {
                    System.out.println("------AOAO--connectWiFiDeviceByBle--jsontoString----- " + JSONObject.toJSONString(result));

                    if (result != null) {
                        if (result.getErrCode() == 0) {
                            resultpara.put("result", 0);
                        } else {

                            resultpara.put("result", result.getErrCode());
                            resultpara.put("error_msg", result.getErrText());

                        }
                    } else {
                        resultpara.put("result", 200);
                        resultpara.put("error_msg", "result is null");
                    }
                    System.out.println("------AOAO--connectWiFiDeviceByBle--jsontoString----- " +  resultpara.toString());
                    promise.resolve(resultpara.toString());

                }
            });
        } catch (Exception e) {
            resultpara.put("result", 217);
            resultpara.put("error_msg", e.getMessage());

            System.out.println("------AOAO--connectWiFiDeviceByBle--error_msg----- " +  resultpara.toString());

            // Unlike most promise methods here, a failure before the SDK call rejects the promise,
            // with the JSON text as the rejection message.
            promise.reject(resultpara.toString());
        }


    }


    @ReactMethod
    public void getWiFiListFromDevice(ReadableMap paramMap, Promise promise) {

        final JSONObject resultpara = new JSONObject();


        try {
            HashMap<String, Object> stringObjectHashMap = ((ReadableNativeMap) paramMap).toHashMap();

            JSONObject jo = new JSONObject(stringObjectHashMap);

            System.out.println("------AOAO--getWiFiListFromDevice--jsontoString----- " + jo.toString());


            LockComVO lockComVO = JSONObject.parseObject(jo.toString(), LockComVO.class);


            // The SDK is asked for the networks the device sees; the list comes back under data on
            // success.
            SdkServiceMgr.getInstance().getBleDeviceWifiList(lockComVO, new SdkServiceMgr.ResponseCallback() {
                @Override
                public void onResponse(RESULT result) {
                    System.out.println("------AOAO--getWiFiListFromDevice--jsontoString----- " + JSONObject.toJSONString(result));

                    if (result != null) {
                        if (result.getErrCode() == 0) {
                            resultpara.put("result", 0);
                            resultpara.put("data", result.getValue());
                        } else {

                            resultpara.put("result", result.getErrCode());
                            resultpara.put("error_msg", result.getErrText());

                        }
                    } else {
                        resultpara.put("result", 200);
                        resultpara.put("error_msg", "result is null");
                    }
                    promise.resolve(resultpara.toString());

                }
            });
        } catch (Exception e) {
            resultpara.put("result", 217);
            resultpara.put("error_msg", e.getMessage());

            System.out.println("------AOAO--getWiFiListFromDevice--jsontoString----- " +  resultpara.toString());

            // Failures before the SDK call reject with the JSON text, as in
            // connectWiFiDeviceByBle.
            promise.reject(resultpara.toString());
        }


    }


    @ReactMethod
    public void configWiFiDevice(ReadableMap paramMap, Promise promise) {

        final JSONObject resultpara = new JSONObject();


        try {
            HashMap<String, Object> temp = ((ReadableNativeMap) paramMap).toHashMap();

            JSONObject jo = new JSONObject(temp);

            System.out.println("------AOAO--configWiFiDevice--jsontoString----- " + jo.toString());


            // The request binds into configSwitchDeviceVo, the provisioning class, rather than the
            // SDK's own value classes.
            configSwitchDeviceVo sdvo = JSONObject.parseObject(jo.toString(), configSwitchDeviceVo.class);

            SdkServiceMgr.getInstance().configSwitchDevice(sdvo, new SdkServiceMgr.ResponseCallback() {
                @Override
                public void onResponse(RESULT result) {
                    System.out.println("------AOAO--configWiFiDevice--jsontoString----- " + JSONObject.toJSONString(result));

                    if (result != null) {
                        if (result.getErrCode() == 0) {
                            resultpara.put("result", 0);
                        } else {

                            resultpara.put("result", result.getErrCode());
                            resultpara.put("error_msg", result.getErrText());

                        }
                    } else {
                        resultpara.put("result", 200);
                        resultpara.put("error_msg", "result is null");
                    }
                    promise.resolve(resultpara.toString());

                }
            });
        } catch (Exception e) {
            resultpara.put("result", 217);
            resultpara.put("error_msg", e.getMessage());
            // Rejects on local failure, while SDK errors resolve; JS needs both a then and a catch
            // branch.
            promise.reject(resultpara.toString());
        }


    }



    @ReactMethod
    public void doSignIn(ReadableMap paramMap, Promise promise) {

        final JSONObject resultpara = new JSONObject();


        try {
            HashMap<String, Object> temp = ((ReadableNativeMap) paramMap).toHashMap();

            JSONObject jo = new JSONObject(temp);

            android.util.Log.d("NALModule", "doSignin--jsontoString---" + jo.toString());


           // Sign-in uses LockComVO; on success both dev_addr and the SDK value come back.
           LockComVO lockComVO = JSONObject.parseObject(jo.toString(), LockComVO.class);

            // Logged through android.util.Log under the NALModule tag, unlike the standard-output
            // logging used elsewhere.
            SdkServiceMgr.getInstance().doSignin(lockComVO, new SdkServiceMgr.ResponseCallback() {
                    @Override
                    public void onResponse(RESULT result) {
                        android.util.Log.d("NALModule", "doSignin--jsontoString-result--" + JSONObject.toJSONString(result));


                        if (result != null) {
                            if (result.getErrCode() == 0) {
                                resultpara.put("result", 0);
                                resultpara.put("dev_addr", result.getDev_addr());
                                resultpara.put("data", result.getValue());
                            } else {

                                resultpara.put("result", result.getErrCode());
                                resultpara.put("dev_addr", result.getDev_addr());
                                resultpara.put("error_msg", result.getErrText());

                            }
                        } else {
                            resultpara.put("result", 200);
                            resultpara.put("error_msg", "result is null");
                        }
                        promise.resolve(resultpara.toString());

                    }
                });
        } catch (Exception e) {
            resultpara.put("result", 217);
            resultpara.put("error_msg", e.getMessage());
            // A local failure rejects with the JSON text as the message, so the 217 code must be
            // read from the rejection.
            promise.reject(resultpara.toString());
        }


    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    public boolean isOpenNotification() {

        boolean hasOpen = false;


        // Below API 26 the check is skipped and false is returned, since channels exist only from
        // that level on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            NotificationManager notificationManager = (NotificationManager) getReactApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
            // Only the channel with id arm is examined; other channels of the app do not affect
            // the answer.
            NotificationChannel channel = notificationManager.getNotificationChannel("arm");
            // True only for importance above IMPORTANCE_DEFAULT (3), that is HIGH (4) or MAX (5);
            // a missing channel or one set to default, low or none gives false.
            if (channel == null || channel.getImportance() <= NotificationManager.IMPORTANCE_DEFAULT) {
                hasOpen = false;
            } else {
                hasOpen = true;
            }


        }


        return hasOpen;
    }


    @ReactMethod
    public void doStartWiFiDeviceBleScan() {

        System.out.println("AOAO---doStartWiFiDeviceBleScan---:");


        // The context is set again before scanning; no map is taken, so no device-type filter is
        // passed.
        SdkServiceMgr.getInstance().setContext(getReactApplicationContext());


        // Runs on the calling thread, not the pool; each result reports on doStateEvent with the
        // same layout as doStartBleScan.
        SdkServiceMgr.getInstance().scanBle(new RnCallBack() {
            @Override
            public void onResponse(RESULT result) {

                System.out.println("AOAO---doStartWiFiDeviceBleScan---:" + JSONObject.toJSONString(result));

                if (result != null) {

                    JSONObject resultpara = new JSONObject();

                    resultpara.put("result", 0);

                    Object value = result.getValue();

                    // Only ReponseDevStatusVO values produce an event; a null result or any other
                    // value is dropped silently.
                    if (value instanceof ReponseDevStatusVO) {

                        ReponseDevStatusVO reponseDevStatusVO = (ReponseDevStatusVO) value;

                        resultpara.put("dev_addr", reponseDevStatusVO.getDev_addr());
                        resultpara.put("data", (JSONObject) JSONObject.toJSON(reponseDevStatusVO));

                        sendEvent(getReactApplicationContext(), "doStateEvent", resultpara.toString());
                    }
                }


            }
        });


    }


    @ReactMethod
    public void doStartSwtichLightBleTest(ReadableMap paramMap, Promise promise) {

        final JSONObject resultpara = new JSONObject();


        try {
            HashMap<String, Object> stringObjectHashMap = ((ReadableNativeMap) paramMap).toHashMap();

            JSONObject jo = new JSONObject(stringObjectHashMap);

            System.out.println("------AOAO--doStartSwtichLightBleTest--jsontoString----- " + jo.toString());


            // The request binds into connectWiFiDeviceByBleVo from the provisioning package, not
            // into LockComVO.
            connectWiFiDeviceByBleVo blvo = JSONObject.parseObject(jo.toString(), connectWiFiDeviceByBleVo.class);

                // The reply carries no data; JS learns only success or the SDK code.
                SdkServiceMgr.getInstance().doStartSwtichLightBleTest(blvo, new SdkServiceMgr.ResponseCallback() {
                    @Override
                    public void onResponse(RESULT result) {
                        System.out.println("------AOAO--doStartSwtichLightBleTest--jsontoString----- " + JSONObject.toJSONString(result));

                        if (result != null) {
                            if (result.getErrCode() == 0) {
                                resultpara.put("result", 0);
                            } else {

                                resultpara.put("result", result.getErrCode());
                                resultpara.put("error_msg", result.getErrText());

                            }
                        } else {
                            resultpara.put("result", 200);
                            resultpara.put("error_msg", "result is null");
                        }
                        promise.resolve(resultpara.toString());

                    }
                });
        } catch (Exception e) {
            resultpara.put("result", 217);
            resultpara.put("error_msg", e.getMessage());
            // Local failures reject with the JSON text, as the other set-up calls over BLE do.
            promise.reject(resultpara.toString());
        }


    }


    @ReactMethod
    public void doConfigEOS(ReadableMap paramMap, Promise promise) {

        final JSONObject resultpara = new JSONObject();


        try {
            HashMap<String, Object> temp = ((ReadableNativeMap) paramMap).toHashMap();

            JSONObject jo = new JSONObject(temp);

            System.out.println("------AOAO--configEOS--jsontoString----- " + jo.toString());


           // The map binds into ConfigDa16600DeviceVo, and the bound object is logged so the
           // matched fields can be checked.
           ConfigDa16600DeviceVo configDa16600DeviceVo = JSONObject.parseObject(jo.toString(), ConfigDa16600DeviceVo.class);

            System.out.println("------AOAO--configEOS------- " + JSONObject.toJSONString(configDa16600DeviceVo));

                // On success the SDK value comes back under data.
                SdkServiceMgr.getInstance().configEOS(configDa16600DeviceVo, new SdkServiceMgr.ResponseCallback() {
                    @Override
                    public void onResponse(RESULT result) {
                        System.out.println("------AOAO--configEOS--jsontoString----- " + JSONObject.toJSONString(result));


                        if (result != null) {
                            if (result.getErrCode() == 0) {
                                resultpara.put("result", 0);
                                resultpara.put("data", result.getValue());
                            } else {

                                resultpara.put("result", result.getErrCode());
                                resultpara.put("error_msg", result.getErrText());

                            }
                        } else {
                            resultpara.put("result", 200);
                            resultpara.put("error_msg", "result is null");
                        }
                        promise.resolve(resultpara.toString());

                    }
                });
        } catch (Exception e) {
            resultpara.put("result", 217);
            resultpara.put("error_msg", e.getMessage());
            // Unlike the other set-up calls, a local failure here resolves with 217 instead of
            // rejecting.
            promise.resolve(resultpara.toString());
        }


    }

    @ReactMethod
    public void doMobLogin(ReadableMap paramMap, Promise promise) {

        final JSONObject resultpara = new JSONObject();


        try {
            HashMap<String, Object> temp = ((ReadableNativeMap) paramMap).toHashMap();

            JSONObject jo = new JSONObject(temp);

            android.util.Log.d("AOAO", "------AOAO--doMobLogin--jsontoString----- " + jo.toString());


            // account_id is read as a Long and passed to mob_login synchronously; no callback is
            // involved.
            SdkServiceMgr.getInstance().mob_login(jo.getLong("account_id"));
            resultpara.put("result", 0);
            // result 0 means only that mob_login returned without throwing; there is no separate
            // outcome from the SDK.
            promise.resolve(resultpara.toString());


        } catch (Exception e) {
            resultpara.put("result", 217);
            resultpara.put("error_msg", e.getMessage());
            promise.resolve(resultpara.toString());
        }


    }

    @ReactMethod
    public void doUpgradeContinue() {
    }


    @ReactMethod
    public void doSycTime(ReadableMap paramMap) {

        final JSONObject resultpara = new JSONObject();


        try {

            HashMap<String, Object> temp = ((ReadableNativeMap) paramMap).toHashMap();

            JSONObject jo = new JSONObject(temp);

            // SycTimeVo is bound before the log line, so a binding failure skips the log and goes
            // straight to the catch.
            SycTimeVo syctimeVo = JSONObject.parseObject(jo.toString(), SycTimeVo.class);

            android.util.Log.d("AOAO", "------AOAO--doSycTime--jsontoString----- " + jo.toString());


            // The SDK time sync replies through doSycTimeEvent with dev_addr and, on success,
            // data.
            SdkServiceMgr.getInstance().doSycTime(syctimeVo, new SdkServiceMgr.ResponseCallback() {
                @Override
                public void onResponse(RESULT result) {
                    android.util.Log.d("NALModule", "doSignin--jsontoString-result--" + JSONObject.toJSONString(result));


                    if (result != null) {
                        if (result.getErrCode() == 0) {
                            resultpara.put("result", 0);
                            resultpara.put("dev_addr", result.getDev_addr());
                            resultpara.put("data", result.getValue());
                        } else {

                            resultpara.put("result", result.getErrCode());
                            resultpara.put("dev_addr", result.getDev_addr());
                            resultpara.put("error_msg", result.getErrText());

                        }
                    } else {
                        resultpara.put("result", 200);
                        resultpara.put("error_msg", "result is null");
                    }
                    // Sent for every outcome, including a null result reported as 200.
                    sendEvent(getReactApplicationContext(), "doSycTimeEvent", resultpara.toString());

                }


            });

        } catch (Exception e) {
            resultpara.put("result", 217);
            resultpara.put("error_msg", e.getMessage());
            sendEvent(getReactApplicationContext(), "doSycTimeEvent", resultpara.toString());
        }


    }

    @Override
    public String getName() {
        // This string is the name under which JS finds the module, as NativeModules.NALModule, so
        // changing it breaks every caller.
        return "NALModule";
    }

}
