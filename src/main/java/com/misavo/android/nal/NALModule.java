package com.misavo.android.nal;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.eh.device.sdk.SdkServiceMgr;
import com.eh.device.sdk.callback.RnCallBack;
import com.eh.device.sdk.devfw.model.vo.DevInfoVO;
import com.eh.device.sdk.devfw.model.vo.InitVO;
import com.eh.device.sdk.devfw.model.vo.LockVo;
import com.eh.device.sdk.devfw.model.vo.ReponseDevStatusVO;
import com.eh.device.sdk.devfw.model.vo.SwitchHouseVO;
import com.eh.device.sdk.devfw.model.vo.UnLockVO;
import com.eh.device.sdk.devfw.results.RESULT;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableNativeMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.misavo.android.MainApplication;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * This is the bridge between the JS layer and SdkServiceMgr. No method returns a value. Each one
 * reports through a named device event carrying a JSON string with "result" (0 on success) and, on
 * failure, "error_msg". Parameter errors use RESULT_FAILED_PARAM_ERROR (0xd9 = 217), and a null
 * SDK result uses 200 in most handlers.
 */
public class NALModule extends ReactContextBaseJavaModule {

    private static final String TAG = "NALModule";
    private static final int RESULT_FAILED_PARAM_ERROR = 0xd9;
    private static final String packageNameGoogle = "com.android.vending";
    private static final String packageNameHW = "com.huawei.appmarket";
    private static final String packageNameBD = "com.baidu.appsearch";
    /**
     * At most 3 threads run tasks, then up to 50 more tasks wait in the queue, and only then does
     * the pool grow to 5 threads. Past 5 running plus 50 queued, execute() throws
     * RejectedExecutionException, which the callers' catch blocks report as a parameter error.
     */
    final ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(3, 5, 1,
            TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(50));

    public NALModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    /**
     * The payload is sent as JSON text, not a map, so JS listeners have to parse it.
     */
    private void sendEvent(ReactContext reactContext, String eventName, String params) {
        reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(eventName, params);
    }

    //隐私声明
    @ReactMethod
    public void doAgreePrivicy() {
        System.out.println("------AOAO--doAgreePrivicy------ ");
        // Each callback fires only if it is registered. The UM init callback runs before the agree
        // callback.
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
        System.out.println("------AOAO--doAgreePrivicy------ " + MainApplication.getPushToken());
        tokenObj.put("push_token", MainApplication.getPushToken());
        // The current token is always sent once below. The callback is installed only when
        // agreeCallBack is set, so that a token arriving later is also pushed on the same event.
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
        // This may send a null push_token if no token exists yet. A later token then arrives only
        // through the callback installed above.
        sendEvent(getReactApplicationContext(), "doGetPushTokenEvent", tokenObj.toString());
    }

    //sdk 设置上下文、初始化、启动蓝牙，从上层传入参数
    @ReactMethod
    public void doInit(ReadableMap params) {
        // Registration happens before the params are parsed, so app-state, BLE-state and online
        // events are still delivered even when the params below fail to parse.
        SdkServiceMgr.getInstance().setContext(getReactApplicationContext());
        SdkServiceMgr.getInstance().setStatueCallBack(new SdkServiceMgr.ResponseStatueCallback() {
            @Override
            public void onResponse(boolean appStatus) {
                System.out.println("------AOAO--setStatueCallBack--jsontoString----- " + appStatus);
                JSONObject resultPara = new JSONObject();
                // true maps to result 0 ("in background") and false maps to result 1 ("in
                // foreground"). Both values are normal states, not errors.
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
        SdkServiceMgr.getInstance().doInitBle(new RnCallBack() {
            @Override
            public void onResponse(RESULT result) {
                System.out.println("------AOAO--doInitBle--" + JSONObject.toJSONString(result));
                JSONObject resultPara = new JSONObject();
                if (result != null) {
                    // SDK code 211 maps to result 0 and 212 maps to result 1. Every other code is
                    // passed through unchanged with its error text.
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
                    // "data" is attached only when errCode is 0. Otherwise JS gets the code and
                    // the error text.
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
            // Only a ReadableNativeMap is accepted. Another ReadableMap type, or null params,
            // throws here, and the catch reports it as result 0xd9 (217) on doInitEvent.
            HashMap<String, Object> map = ((ReadableNativeMap) params).toHashMap();
            JSONObject jope = new JSONObject(map);
            // fastjson maps the map keys onto InitVO fields by name, and keys with no matching
            // field are ignored.
            InitVO initVO = JSONObject.parseObject(jope.toString(), InitVO.class);
            System.out.println("------AOAO--doInit--jsontoString----- " + JSONObject.toJSONString(initVO));

            final Runnable task = new Runnable() {
                @Override
                public void run() {
                    SdkServiceMgr.getInstance().doInit(initVO, new RnCallBack() {
                        @Override
                        public void onResponse(RESULT result) {
                            System.out.println("------AOAO--远程--jsontoString----- " + JSONObject.toJSONString(result));
                            result.getValue();
                            resultPara.put("result", 0);
                            resultPara.put("data", result.getValue());
                            sendEvent(getReactApplicationContext(), "doStateEvent", resultPara.toString());
                        }
                    }, new RnCallBack() {
                        @Override
                        public void onResponse(RESULT result) {
                            System.out.println("------AOAO--远程业务--jsontoString----- " + JSONObject.toJSONString(result));
                            result.getValue();
                            resultPara.put("result", 0);
                            resultPara.put("data", result.getValue());
                            sendEvent(getReactApplicationContext(), "doBusiEvent", resultPara.toString());
                        }
                    }, new SdkServiceMgr.ResponseCallback() {
                        @Override
                        public void onResponse(RESULT result) {
                            JSONObject resultPara = new JSONObject();
                            if (result != null) {
                                // Only errCode 0 counts as a successful init. Any other code is
                                // forwarded with its error text.
                                if (result.getErrCode() == 0) {
                                    resultPara.put("result", 0);
                                } else {
                                    resultPara.put("result", result.getErrCode());
                                    resultPara.put("error_msg", result.getErrText());
                                }
                            } else {
                                resultPara.put("result", 200);
                                resultPara.put("result", "result is null");
                            }
                            sendEvent(getReactApplicationContext(), "doInitEvent", resultPara.toString());
                        }
                    }, new RnCallBack(){
                        @Override
                        public void onResponse(RESULT result) {
                            System.out.println("------AOAO--位置信息--jsontoString----- " + JSONObject.toJSONString(result));
                            if(result!=null){
                                // Location code 220 is reported to JS as result 0. Any other code
                                // is passed through with its error text.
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
            // doInit returns as soon as the task is queued. Init results arrive later through
            // doInitEvent, doStateEvent, doBusiEvent and doLocationStateEvent.
            threadPoolExecutor.execute(task);
        } catch (Exception e) {
            resultPara.put("result", RESULT_FAILED_PARAM_ERROR);
            resultPara.put("error_msg", e.getMessage());
            sendEvent(getReactApplicationContext(), "doInitEvent", resultPara.toString());
        }
    }

    @ReactMethod
    public void doInBack() {
        SdkServiceMgr.getInstance().doInBack();
    }

    @ReactMethod
    public void doLogout() {
        SdkServiceMgr.getInstance().doLogout();
    }

    @ReactMethod
    public void doInWork() {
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
            SwitchHouseVO switchHouseVO = JSONObject.parseObject(jope.toString(), SwitchHouseVO.class);
            System.out.println("------AOAO--doSwitchHouse----jsontoString----- " + JSONObject.toJSONString(switchHouseVO));
            SdkServiceMgr.getInstance().doSwitchHouse(switchHouseVO, new SdkServiceMgr.ResponseCallback() {
                @Override
                public void onResponse(RESULT result) {
                    System.out.println("------AOAO--doSwitchHouse--结果------- " + JSONObject.toJSONString(result));
                    if (result != null) {
                        if (result.getErrCode() == 0) {
                            resultPara.put("result", 0);
                        } else {
                            resultPara.put("result", result.getErrCode());
                            resultPara.put("error_msg", result.getValue());
                        }
                    } else {
                        resultPara.put("result", 200);
                        resultPara.put("result", "result is null");
                    }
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
            HashMap<String, Object> map = ((ReadableNativeMap) params).toHashMap();
            JSONObject jope = new JSONObject(map);
            System.out.println("------AOAO--doUpdateDeviceList--jsontoString----- " + jope.toString());
            // A missing "dev_addr" key makes devAddrArr null and throws on size(). A non-numeric
            // element throws in getLong(). Both are reported as a parameter error. An empty array
            // passes an empty list to the SDK.
            JSONArray devAddrArr = jope.getJSONArray("dev_addr");
            // Each address is wrapped in a DevInfoVO with only dev_addr set.
            ArrayList<DevInfoVO> devAddrAll = new ArrayList<DevInfoVO>();
            for (int i = 0; i < devAddrArr.size(); i++) {
                DevInfoVO devInfoVO = new DevInfoVO();
                long value = devAddrArr.getLong(i);
                devInfoVO.setDev_addr(value);
                devAddrAll.add(devInfoVO);
            }

            SdkServiceMgr.getInstance().doUpdateDeviceList(devAddrAll, new SdkServiceMgr.ResponseCallback() {
                @Override
                public void onResponse(RESULT result) {
                    if (result != null) {
                        // On success the SDK's dev_addr is echoed back to JS.
                        if (result.getErrCode() == 0) {
                            resultPara.put("result", 0);
                            resultPara.put("dev_addr", result.getDev_addr());
                        } else {
                            resultPara.put("result", result.getErrCode());
                            resultPara.put("error_msg", result.getErrText());
                        }
                    } else {
                        resultPara.put("result", 1);
                        resultPara.put("result", "result is null");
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
            UnLockVO unlockVO = JSONObject.parseObject(jope.toString(), UnLockVO.class);

            // The cast to byte keeps only the low 8 bits, so a dev_type above 127 wraps, e.g. 200
            // becomes -56, before the SDK chooses between the two unlock paths.
            if(SdkServiceMgr.getInstance().isUnlockAfterSignDevice((byte) unlockVO.getDev_type())){
                System.out.println("------AOAO--doUnlockAfterSignIn--jsontoString----- " + JSONObject.toJSONString(unlockVO));
                SdkServiceMgr.getInstance().doUnlockAfterSignIn(unlockVO, new SdkServiceMgr.ResponseCallback() {
                    @Override
                    public void onResponse(RESULT result) {
                        // On failure dev_addr is still included, so JS can tell which device the
                        // error belongs to.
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
                            resultPara.put("result", "result is null");
                        }
                        // Both unlock paths emit doSigninAndUnlockEvent in the same format, so JS
                        // cannot tell which path ran.
                        sendEvent(getReactApplicationContext(), "doSigninAndUnlockEvent", resultPara.toString());
                    }
                });

            }else{
                System.out.println("------AOAO--doSigninAndUnlock--jsontoString----- " + JSONObject.toJSONString(unlockVO));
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
                            resultPara.put("result", "result is null");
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
            LockVo lockVO = JSONObject.parseObject(jope.toString(), LockVo.class);

            SdkServiceMgr.getInstance().doLock(lockVO, new SdkServiceMgr.ResponseCallback() {
                @Override
                public void onResponse(RESULT result) {
                    if (result != null) {
                        // On success JS receives the locked device's dev_addr with result 0.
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
                        resultPara.put("result", "result is null");
                    }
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
        // The context is set again here, so scanning does not depend on doInit having run first.
        SdkServiceMgr.getInstance().setContext(getReactApplicationContext());
        try {
            HashMap<String, Object> map = ((ReadableNativeMap) params).toHashMap();
            JSONObject jope = new JSONObject(map);
            // dev_type defaults to 0 when absent. getIntValue converts numeric strings and throws
            // on non-numeric text, which the catch reports.
            int devType = 0;
            if (jope.containsKey("dev_type")) {
                devType = jope.getIntValue("dev_type");
            }

            System.out.println("------AOAO--doBleStartScan--");

            // A final copy is required because devType is reassigned above, and the anonymous
            // Runnable can only capture effectively final locals.
            final int finalDevType = devType;
            final Runnable task = new Runnable() {
                @Override
                public void run() {
                    // Scan results share the doStateEvent name with the init status callback, so
                    // one JS listener receives both kinds.
                    SdkServiceMgr.getInstance().doBleStartScan(finalDevType, new RnCallBack() {
                        @Override
                        public void onResponse(RESULT result) {
                            if (result != null) {
                                JSONObject resultPara = new JSONObject();
                                resultPara.put("result", 0);

                                Object reSult = result.getValue();
                                // Only values of type ReponseDevStatusVO reach JS. A null result
                                // or any other value type is dropped without an event.
                                if (reSult instanceof ReponseDevStatusVO) {
                                    ReponseDevStatusVO reponseDevStatusVO = (ReponseDevStatusVO) reSult;
                                    resultPara.put("dev_addr", reponseDevStatusVO.getDev_addr());

                                    // The bean is converted to a JSONObject so that it nests as an
                                    // object inside the payload, not as a string.
                                    JSONObject messJson = (JSONObject) JSONObject.toJSON(reponseDevStatusVO);
                                    resultPara.put("data", messJson);
                                    sendEvent(getReactApplicationContext(), "doStateEvent", resultPara.toString());
                                }

                            }

                        }

                    });
                }
            };
            // The scan is started off the calling thread. Matching results arrive asynchronously
            // as doStateEvent.
            threadPoolExecutor.execute(task);
        } catch (Exception e) {
            JSONObject resultPara = new JSONObject();
            resultPara.put("result", RESULT_FAILED_PARAM_ERROR);
            resultPara.put("error_msg", e.getMessage());
            sendEvent(getReactApplicationContext(), "doStateEvent", resultPara.toString());
        }

    }

    @ReactMethod
    public void doStopBleScan(ReadableMap params) {
        // The params are ignored. Stopping needs no arguments.
        SdkServiceMgr.getInstance().doBleStopScan();
    }

}
