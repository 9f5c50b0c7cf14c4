package com.misavo.android.nal;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.eh.device.sdk.SdkServiceMgr;
import com.eh.device.sdk.devfw.model.vo.AddAndDelUserFingerVo;
import com.eh.device.sdk.devfw.model.vo.ChangeUnlockPwdVo;
import com.eh.device.sdk.devfw.model.vo.DeletUserVo;
import com.eh.device.sdk.devfw.model.vo.SetParamterD8VO;
import com.eh.device.sdk.devfw.model.vo.SetSettingVo;
import com.eh.device.sdk.devfw.model.vo.UserNotLoginVO;
import com.eh.device.sdk.devfw.model.vo.UserVo;
import com.eh.device.sdk.devfw.results.RESULT;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableNativeMap;
import java.util.HashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * React Native bridge to SdkServiceMgr. Every method follows the same pattern: it turns the JS map
 * into JSON, binds it to an SDK value object and calls the SDK. It then answers through an event
 * named after the method plus "Event", whose payload is a JSON string. In that payload, "result"
 * is 0 on success, the SDK error code on failure, 200 when the SDK hands back a null RESULT, and
 * 217 when an exception is thrown before or during dispatch.
 */
public class NALModule extends ReactContextBaseJavaModule {

    /**
     * Only doAddFinger submits work here. With 3 core threads and a queue of 50, a 4th or 5th
     * thread starts only once 50 tasks are already waiting. At most 55 tasks can be held, 5
     * running and 50 queued; the 56th execute call throws RejectedExecutionException. Idle threads
     * above the core 3 end after 1 second.
     */
    final ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(3, 5, 1L, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>(50));

    /**
     * Sends EOS settings from a SetSettingVo and replies with setEOSParamterEvent.
     */
    @ReactMethod
    public void setEOSParamter(ReadableMap readableMap) {
        final JSONObject resultPara = new JSONObject();
        try {
            // The cast needs the native map that the bridge passes in. Any other ReadableMap gives
            // a ClassCastException, and a null map gives a NullPointerException; both end in the
            // 217 event.
            HashMap<String, Object> map = ((ReadableNativeMap) readableMap).toHashMap();
            JSONObject mapJson = new JSONObject(map);
            System.out.println("------AOAO--setEOSParamter----jsontoString----- " + mapJson.toString());
            // The map is written out and parsed again so fastjson can bind its keys onto the value
            // object's properties. A type mismatch throws here and is reported as 217.
            SetSettingVo setSettingVo = JSONObject.parseObject(mapJson.toString(), SetSettingVo.class);
            SdkServiceMgr.getInstance().doSettingEOS(setSettingVo, new SdkServiceMgr.ResponseCallback() {
                @Override
                public void onResponse(RESULT result) {
                    // Here a JSONException from building or printing the reply is only printed,
                    // and no event goes out for this call. Most of the other callbacks have no
                    // such catch.
                    try {
                        if (result != null) {
                            // On 0 the reply holds only "result" and "dev_addr". Any other code
                            // also copies the SDK text into "error_msg".
                            if (result.getErrCode() == 0) {
                                resultPara.put("result", 0);
                                resultPara.put("dev_addr", result.getDev_addr());
                            } else {
                                resultPara.put("result", result.getErrCode());
                                resultPara.put("dev_addr", result.getDev_addr());
                                resultPara.put("error_msg", result.getErrText());
                            }
                        } else {
                            // 200 marks "the SDK answered with nothing". No "dev_addr" is present
                            // in this case.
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
            // 217 marks a failure on this side before or during dispatch; the exception message
            // becomes "error_msg". That message may be null.
            resultPara.put("result", 217);
            resultPara.put("error_msg", e.getMessage());
            sendEvent(getReactApplicationContext(), "setEOSParamterEvent", resultPara.toString());
        }
    }

    /**
     * Writes the parameters in a SetParamterD8VO and replies with setParamterOneEvent.
     */
    @ReactMethod
    public void setParamterOne(ReadableMap readableMap) {
        final JSONObject resultPara = new JSONObject();
        try {
            HashMap<String, Object> map = ((ReadableNativeMap) readableMap).toHashMap();
            JSONObject mapJson = new JSONObject(map);
            System.out.println("------AOAO--setParamter----jsontoString----- " + mapJson.toString());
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

    /**
     * Changes the unlock password from a ChangeUnlockPwdVo and replies with
     * doChangeUnlockPwdEvent.
     */
    @ReactMethod
    public void doChangeUnlockPwd(ReadableMap readableMap) {
        final JSONObject resultPara = new JSONObject();
        try {
            HashMap<String, Object> map = ((ReadableNativeMap) readableMap).toHashMap();
            JSONObject mapJson = new JSONObject(map);
            // Unlike the other methods, this log line prints nothing from the map.
            System.out.println("------AOAO--doChangeUnlockPwd----");
            ChangeUnlockPwdVo changeUnlockPwdVo = JSONObject.parseObject(mapJson.toString(), ChangeUnlockPwdVo.class);
            SdkServiceMgr.getInstance().doChangeUnlockPwd(changeUnlockPwdVo, new SdkServiceMgr.ResponseCallback() {
                @Override
                public void onResponse(RESULT result) {
                    // As in setEOSParamter, a JSONException here is only printed and no event is
                    // sent.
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

    /**
     * Renames a user from a UserVo and replies with doChangeUserNameEvent.
     */
    @ReactMethod
    public void doChangeUserName(ReadableMap readableMap) {
        final JSONObject resultPara = new JSONObject();
        try {
            HashMap<String, Object> map = ((ReadableNativeMap) readableMap).toHashMap();
            JSONObject mapJson = new JSONObject(map);
            System.out.println("------AOAO--doChangeUserName--jsontoString----- " + mapJson.toString());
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

    /**
     * Changes a user's status from a UserVo and replies with doChangeUserStatueEvent.
     */
    @ReactMethod
    public void doChangeUserStatus(ReadableMap readableMap) {
        final JSONObject resultPara = new JSONObject();
        try {
            HashMap<String, Object> map = ((ReadableNativeMap) readableMap).toHashMap();
            JSONObject mapJson = new JSONObject(map);
            System.out.println("------AOAO--doChangeUserStatus--jsontoString----- " + mapJson.toString());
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
                    // The event name is "doChangeUserStatueEvent", not "doChangeUserStatusEvent".
                    // JS listeners must subscribe to this exact string, and changing it here
                    // breaks them.
                    sendEvent(getReactApplicationContext(), "doChangeUserStatueEvent", resultPara.toString());
                }
            });
        } catch (Exception e) {
            resultPara.put("result", 217);
            resultPara.put("error_msg", e.getMessage());
            sendEvent(getReactApplicationContext(), "doChangeUserStatueEvent", resultPara.toString());
        }
    }

    /**
     * Changes a user's time from a UserVo and replies with doChangeUserTimeEvent.
     */
    @ReactMethod
    public void doChangeUserTime(ReadableMap readableMap) {
        final JSONObject resultPara = new JSONObject();
        try {
            HashMap<String, Object> map = ((ReadableNativeMap) readableMap).toHashMap();
            JSONObject mapJson = new JSONObject(map);
            System.out.println("------AOAO--doChangeUserTime--jsontoString----- " + mapJson.toString());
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

    /**
     * Deletes a user from a DeletUserVo and replies with doRemoveUserEvent.
     */
    @ReactMethod
    public void doRemoveUser(ReadableMap readableMap) {
        final JSONObject resultPara = new JSONObject();
        try {
            HashMap<String, Object> map = ((ReadableNativeMap) readableMap).toHashMap();
            JSONObject mapJson = new JSONObject(map);
            System.out.println("------AOAO--doRemoveUser--jsontoString----- " + mapJson.toString());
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

    /**
     * Same flow as doAddFingerNotice, but the SDK call is moved onto threadPoolExecutor and the
     * reply adds the SDK value under "data".
     */
    @ReactMethod
    public void doAddFinger(ReadableMap readableMap) {
        final JSONObject resultPara = new JSONObject();
        // This prints before the try, so the raw map is logged even when the conversion below
        // fails.
        System.out.println("------AOAO--doAddFinger----jsontoString----- " + readableMap);
        try {
            HashMap<String, Object> map = ((ReadableNativeMap) readableMap).toHashMap();
            JSONObject mapJson = new JSONObject(map);
            System.out.println("------AOAO--doAddFinger----jsontoString----- " + mapJson.toString());
            final AddAndDelUserFingerVo addAndDelUserFingerVo =
                    JSONObject.parseObject(mapJson.toString(), AddAndDelUserFingerVo.class);
            // The SDK call runs on a pool thread, so the bridge thread returns as soon as the task
            // is queued. Anything thrown inside run() stays on that pool thread and never reaches
            // the catch below, so no event is sent for it.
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
                                    // Only the success path carries "data". doAddFingerNotice
                                    // calls the same SDK method but sends no "data", so JS must
                                    // read each event by its own name.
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
            // If the pool is full, execute throws RejectedExecutionException. The catch below
            // turns that into a 217 event, so JS still hears back.
            threadPoolExecutor.execute(rab);
        } catch (Exception e) {
            resultPara.put("result", 217);
            resultPara.put("error_msg", e.getMessage());
            sendEvent(getReactApplicationContext(), "doAddFingerEvent", resultPara.toString());
        }
    }

    /**
     * Calls doAddUserFinger on the calling thread, not the pool, and replies with
     * doAddFingerNoticeEvent without any "data".
     */
    @ReactMethod
    public void doAddFingerNotice(ReadableMap readableMap) {
        final JSONObject resultPara = new JSONObject();
        try {
            HashMap<String, Object> map = ((ReadableNativeMap) readableMap).toHashMap();
            JSONObject mapJson = new JSONObject(map);
            System.out.println("------AOAO--doAddFingerNotice----jsontoString----- " + mapJson.toString());
            AddAndDelUserFingerVo addAndDelUserFingerVo = JSONObject.parseObject(mapJson.toString(), AddAndDelUserFingerVo.class);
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

    /**
     * Deletes a finger from an AddAndDelUserFingerVo and replies with doRemoveFingerEvent.
     */
    @ReactMethod
    public void doRemoveFinger(ReadableMap readableMap) {
        final JSONObject resultPara = new JSONObject();
        try {
            HashMap<String, Object> map = ((ReadableNativeMap) readableMap).toHashMap();
            JSONObject mapJson = new JSONObject(map);
            System.out.println("------AOAO--doRemoveFinger----jsontoString----- " + mapJson.toString());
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

    /**
     * Adds a user through doAddUserNotLogin. On success the reply carries the SDK value under
     * "data".
     */
    @ReactMethod
    public void doAddUserNotLogin(ReadableMap readableMap) {
        final JSONObject resultPara = new JSONObject();
        try {
            HashMap<String, Object> map = ((ReadableNativeMap) readableMap).toHashMap();
            JSONObject mapJson = new JSONObject(map);
            System.out.println("------AOAO--doAddUserNotLogin----jsontoString----- " + mapJson.toString());
            // toJSONString gives the same JSON text that the other methods get from toString.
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

    /**
     * Same as doAddUserNotLogin, but calls doAddVistorUserNotLogin and replies with
     * doAddVisitorUserNotLoginEvent.
     */
    @ReactMethod
    public void doAddVisitorUserNotLogin(ReadableMap readableMap) {
        final JSONObject resultPara = new JSONObject();
        try {
            HashMap<String, Object> map = ((ReadableNativeMap) readableMap).toHashMap();
            JSONObject mapJson = new JSONObject(map);
            System.out.println("------AOAO--doAddVisitorUserNotLogin----jsontoString----- " + mapJson.toString());
            UserNotLoginVO userNotLoginVO = JSONObject.parseObject(mapJson.toJSONString(), UserNotLoginVO.class);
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
}
