package com.misavo.android.nal;
import android.text.TextUtils;
import android.util.Log;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.eh.device.sdk.SdkServiceMgr;
import com.eh.device.sdk.devfw.model.vo.DeleteOtcVo;
import com.eh.device.sdk.devfw.model.vo.GetLogVO;
import com.eh.device.sdk.devfw.model.vo.GetOtcVo;
import com.eh.device.sdk.devfw.model.vo.GetSettingVo;
import com.eh.device.sdk.devfw.model.vo.GetUserVO;
import com.eh.device.sdk.devfw.model.vo.LockComVO;
import com.eh.device.sdk.devfw.model.vo.ResponseBindLockVO;
import com.eh.device.sdk.devfw.model.vo.SetOTCsVo;
import com.eh.device.sdk.devfw.model.vo.SetOtcTimeVo;
import com.eh.device.sdk.devfw.model.vo.SetSettingVo;
import com.eh.device.sdk.devfw.results.RESULT;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableNativeMap;
import java.util.HashMap;
import java.util.List;

/**
 * Bridges the lock SDK to React Native. Every reply is a JSON string with a numeric "result": 0 on
 * success, the SDK's own error code on failure, 200 when the SDK hands back a null result, and 217
 * when an exception is thrown while the request is built or handed over. Methods without a Promise
 * answer only through a named event, so the JS side must listen for that event rather than await
 * the call.
 */
public class NALModule extends ReactContextBaseJavaModule {

    @ReactMethod
    public void doBind(ReadableMap readableMap) {
        // Final so the anonymous callback can fill it. A new instance is made per call, so
        // concurrent binds never share one result object.
        final JSONObject resultPara = new JSONObject();
        try {
            // The cast expects the bridge to pass a ReadableNativeMap. Any other ReadableMap
            // throws ClassCastException, which is reported as 217.
            HashMap<String, Object> reqParams = ((ReadableNativeMap) readableMap).toHashMap();
            JSONObject jsonObject = new JSONObject(reqParams);
            System.out.println("------AOAO-doBind---jsontoString----- " + jsonObject.toString());

            // getString gives null when "dev_bindcode" is absent, and TextUtils.isEmpty treats
            // null and "" alike, so either one takes the plain doBindLock path.
            String bindCode = jsonObject.getString("dev_bindcode");

            // A bind code present means an M8 lock
            if (!TextUtils.isEmpty(bindCode)) {
                System.out.println("------AOAO---m8-bindCode----");
                // The bind code must be all digits and fit in a long. Otherwise Long.parseLong
                // throws NumberFormatException, the outer catch sends result 217 on doBindEvent,
                // and no SDK call is made.
                SdkServiceMgr.getInstance().doBindLockM8(Long.parseLong(bindCode), jsonObject.getLong("dev_addr"), new SdkServiceMgr.ResponseCallback() {
                    @Override
                    public void onResponse(RESULT result) {
                        System.out.println("------AOAO---result----" + JSONObject.toJSONString(result));
                        try {
                            if (result != null) {
                                if (result.getErrCode() == 0) {
                                    resultPara.put("result", 0);
                                    resultPara.put("dev_addr", result.getDev_addr());

                                    // "data" is added only when the SDK value is a
                                    // ResponseBindLockVO, so a successful bind can arrive with no
                                    // "data" key. The object itself is stored, and fastjson turns
                                    // its properties into JSON when resultPara.toString() runs.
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
                                // 200 marks a null SDK result. This reply carries no "dev_addr".
                                resultPara.put("result", 200);
                                resultPara.put("error_msg", "result is null");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // Placed after the catch so doBindEvent fires even when filling resultPara
                        // throws JSONException. The reply then holds only the keys set before the
                        // throw.
                        sendEvent(getReactApplicationContext(), "doBindEvent", resultPara.toString());
                    }
                });
            } else {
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
            // error_msg takes the exception's message, which can be null for some exceptions.
            resultPara.put("result", 217);
            resultPara.put("error_msg", e.getMessage());
            sendEvent(getReactApplicationContext(), "doBindEvent", resultPara.toString());
        }
    }




    @ReactMethod
    public void doUnlock(ReadableMap readableMap) {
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

            // The request map is written back to text and bound onto SetOtcTimeVo by fastjson. JS
            // keys must therefore match the VO's property names: unknown keys are dropped, and
            // missing ones leave the VO's defaults in place.
            SetOtcTimeVo setOtcTimeVo = JSONObject.parseObject(jsonObject.toString(), SetOtcTimeVo.class);
            SdkServiceMgr.getInstance().doSetOtcTime(setOtcTimeVo, new SdkServiceMgr.ResponseCallback() {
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

                        // Sent inside the try. If a put throws JSONException, no
                        // getOTCCodeWithTimeEvent is sent for this call.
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
        // Each call gets its own result object, so overlapping offline requests do not mix their
        // replies.
        final JSONObject resultPara = new JSONObject();
        try {
            HashMap<String, Object> reqParams = ((ReadableNativeMap) readableMap).toHashMap();
            JSONObject jsonObject = new JSONObject(reqParams);
            System.out.println("------AOAO-getOTCCodeOffline---jsontoString----- " + jsonObject.toString());

            // Takes the same SetOtcTimeVo as getOTCCodeWithTime; only the SDK entry point and the
            // event name differ.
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

                        // Sent inside the try, so a JSONException here means no
                        // getOTCCodeOfflineEvent for this call.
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
        // The promise is always resolved, never rejected. Failures come back as a resolved JSON
        // string with a nonzero "result", so callers must check that field.
        final JSONObject resultPara = new JSONObject();
        try {
            HashMap<String, Object> reqParams = ((ReadableNativeMap) readableMap).toHashMap();
            JSONObject jsonObject = new JSONObject(reqParams);
            System.out.println("------AOAO-doSetOTcs---jsontoString----- " + jsonObject.toString());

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

                        promise.resolve(resultPara.toString());
                    } catch (JSONException e) {
                        // Resolving here as well leaves the promise settled on every path,
                        // including a JSONException while building the reply.
                        resultPara.put("result", 217);
                        resultPara.put("error_msg", e.getMessage());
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

            GetLogVO getLogVO = JSONObject.parseObject(jsonObject.toString(), GetLogVO.class);
            SdkServiceMgr.getInstance().doGetAllLog(getLogVO, new SdkServiceMgr.ResponseCallback() {
                @Override
                public void onResponse(RESULT result) {
                    if(result != null) {
                        if(result.getErrCode() == 0) {
                            resultPara.put("result",0);
                            resultPara.put("dev_addr",result.getDev_addr());

                            // A null value passes this cast and then fails instanceof below, so a
                            // successful reply then has no "data" key.
                            List resultList = (List)result.getValue();

                            // Only a List value becomes "data". The list elements are serialized
                            // by fastjson when resultPara.toString() runs.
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

                    // getLogs has no try around the puts, so the event is sent whenever onResponse
                    // completes normally.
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

            Log.d("AOAO","-deleteLogs--jsontoString----" + jsonObject.toString());

            // toJSONString gives the same text as the toString used by the other methods; both
            // feed fastjson's binding onto LockComVO.
            LockComVO lockComVO = JSONObject.parseObject(jsonObject.toJSONString(), LockComVO.class);
            SdkServiceMgr.getInstance().doDeleteAllLog(lockComVO, new SdkServiceMgr.ResponseCallback() {
                @Override
                public void onResponse(RESULT result) {
                    // A successful delete reports only "result" and "dev_addr"; no "data" is sent
                    // back.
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

                    // Resolved on every path and never rejected, so a nonzero "result" is the only
                    // failure signal.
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

            GetUserVO getUserVO = JSONObject.parseObject(jsonObject.toString(), GetUserVO.class);

            SdkServiceMgr.getInstance().doListUser(getUserVO, new SdkServiceMgr.ResponseCallback() {
                @Override
                public void onResponse(RESULT result) {
                    if(result != null) {
                        if(result.getErrCode() == 0) {
                            resultPara.put("result",0);
                            resultPara.put("dev_addr",result.getDev_addr());

                            List resultList = (List)result.getValue();
                            // Unlike getLogs, the value goes in without a type check. Whatever the
                            // SDK returns, including null, is serialized as it is.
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

            // Keys in the request must match GetOtcVo's property names for fastjson to bind them.
            // Any other keys are ignored.
            GetOtcVo getOtcVo = JSONObject.parseObject(jsonObject.toString(), GetOtcVo.class);

            SdkServiceMgr.getInstance().doGetOTC(getOtcVo, new SdkServiceMgr.ResponseCallback() {
                @Override
                public void onResponse(RESULT result) {
                    if(result != null) {
                        if(result.getErrCode() == 0) {
                            resultPara.put("result",0);
                            resultPara.put("dev_addr",result.getDev_addr());
                            // "data" carries the SDK value unchanged. Its shape is whatever the
                            // SDK puts in the result for this request.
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

            // Keys in the request must match DeleteOtcVo's property names. A successful delete
            // returns no "data".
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

            // Keys in the request must match GetSettingVo's property names for the read to target
            // the intended lock and settings.
            GetSettingVo getSettingVo = JSONObject.parseObject(jsonObject.toString(), GetSettingVo.class);
            SdkServiceMgr.getInstance().doSettingRead(getSettingVo, new SdkServiceMgr.ResponseCallback() {
                @Override
                public void onResponse(RESULT result) {
                    if(result != null) {
                        if(result.getErrCode() == 0) {
                            resultPara.put("result",0);
                            resultPara.put("dev_addr",result.getDev_addr());
                            // The settings come back as the SDK value and are serialized by
                            // fastjson when the event text is built.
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

            // Keys in the request must match SetSettingVo's property names. Settings left out keep
            // the VO's defaults and are passed to doSettingWrite as such.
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

                        // Sent inside the try, so a JSONException while filling resultPara means
                        // no setParamterEvent for this call.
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
}
