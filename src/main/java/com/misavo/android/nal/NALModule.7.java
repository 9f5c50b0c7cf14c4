package com.misavo.android.nal;

import com.alibaba.fastjson.JSONObject;
import com.eh.device.sdk.SdkServiceMgr;
import com.eh.device.sdk.devfw.model.vo.HubInfoVo;
import com.eh.device.sdk.devfw.model.vo.LockComVO;
import com.eh.device.sdk.devfw.results.RESULT;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableNativeMap;
import java.util.HashMap;

/**
 * React Native bridge methods that convert incoming maps into SDK request objects,
 * forward them to the device SDK, and resolve the promise with a JSON result string.
 */
public class NALModule extends ReactContextBaseJavaModule {

  /**
   * Exposed to JS under this exact method name, so renaming it breaks callers. Always resolves
   * with a JSON string shaped as {result, data} or {result, error_msg}.
   */
  @ReactMethod
  public void doWifiSmartGetUserSettings(ReadableMap pReadableMap, final Promise promise) {
    // Declared before the try and final so that the SDK callback and the catch block both fill
    // this one object and resolve with it.
    final JSONObject resultPara = new JSONObject();
    try {
      // Only a ReadableNativeMap passes this cast. Any other ReadableMap, or a null map, throws
      // here and is answered with 217 by the catch block.
      HashMap<String, Object> lPara = ((ReadableNativeMap) pReadableMap).toHashMap();
      JSONObject jsonObject = new JSONObject(lPara);
      System.out.println("------AOAO--doWifiSmartGetUserSettings--jsontoString----- " + jsonObject.toString());
      // The map goes through a JSON string so that fastjson binds keys by name onto LockComVO
      // fields and converts values to the field types. React Native passes every JS number as a
      // Double, so an int field receives 3.0 as 3. Keys with no matching field are dropped.
      LockComVO lockComVO = JSONObject.parseObject(jsonObject.toString(), LockComVO.class);
      // On this path the promise is settled only inside the callback. If the SDK never calls back,
      // the JS await stays pending, since nothing here times it out.
      SdkServiceMgr.getInstance().doWifiSmartGetUserSettings(lockComVO, new SdkServiceMgr.ResponseCallback() {
        @Override
        public void onResponse(RESULT result) {
          // Logged before the null check. fastjson writes a null result as the text null.
          System.out.println("------AOAO--doWifiSmartGetUserSettings--jsontoString----- " + JSONObject.toJSONString(result));
          // Response contract for JS: result 0 with the SDK value under data, or a nonzero code
          // with text under error_msg. data and error_msg are never both written.
          if (result != null) {
            if (result.getErrCode() == 0) {
              resultPara.put("result", 0);
              // The value is stored unconverted. fastjson serializes it only when
              // resultPara.toString() runs at resolve time.
              resultPara.put("data", result.getValue());
            } else {
              resultPara.put("result", result.getErrCode());
              resultPara.put("error_msg", result.getErrText());
            }
          } else {
            // 200 is set here, not by the SDK, when no result object arrives. JS reads it from the
            // same result field as SDK error codes.
            resultPara.put("result", 200);
            resultPara.put("error_msg", "result is null");
          }
          //将json对象转成json字符串，然后resolve(返回值)
          promise.resolve(resultPara.toString());
        }
      });
    } catch (Exception e) {
      // 217 is this module's code for a failure before or during the handoff to the SDK: a wrong
      // map type, a parse error, or an exception thrown by the SDK call itself. The promise is
      // resolved here, never rejected, so JS callers must check result instead of relying on
      // catch. getMessage() can be null, for example for a NullPointerException.
      resultPara.put("result", 217);
      resultPara.put("error_msg", e.getMessage());
      promise.resolve(resultPara.toString());
    }
  }

  /**
   * Same binding, result codes and single resolve as doWifiSmartGetUserSettings. Forwards to the
   * SDK method of the same name.
   */
  @ReactMethod
  public void doWifiCopySwitchUserSettings(ReadableMap pReadableMap, final Promise promise) {
    final JSONObject resultPara = new JSONObject();
    try {
      HashMap<String, Object> lPara = ((ReadableNativeMap) pReadableMap).toHashMap();
      JSONObject jsonObject = new JSONObject(lPara);
      System.out.println("------AOAO--doWifiCopySwitchUserSettings--jsontoString----- " + jsonObject.toString());
      LockComVO lockComVO = JSONObject.parseObject(jsonObject.toString(), LockComVO.class);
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

  /**
   * Same binding, result codes and single resolve as doWifiSmartGetUserSettings. Forwards to the
   * SDK method of the same name.
   */
  @ReactMethod
  public void doWifiTestSwitchBaseLight(ReadableMap pReadableMap, final Promise promise) {
    final JSONObject resultPara = new JSONObject();
    try {
      HashMap<String, Object> lPara = ((ReadableNativeMap) pReadableMap).toHashMap();
      JSONObject jsonObject = new JSONObject(lPara);
      System.out.println("------AOAO--doWifiTestSwitchBaseLight--jsontoString----- " + jsonObject.toString());
      LockComVO lockComVO = JSONObject.parseObject(jsonObject.toString(), LockComVO.class);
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

  /**
   * Same binding, result codes and single resolve as doWifiSmartGetUserSettings. Forwards to the
   * SDK method of the same name.
   */
  @ReactMethod
  public void doWifiSetSwitchBaseLight(ReadableMap pReadableMap, final Promise promise) {
    final JSONObject resultPara = new JSONObject();
    try {
      HashMap<String, Object> lPara = ((ReadableNativeMap) pReadableMap).toHashMap();
      JSONObject jsonObject = new JSONObject(lPara);
      System.out.println("------AOAO--doWifiSetSwitchBaseLight--jsontoString----- " + jsonObject.toString());
      LockComVO lockComVO = JSONObject.parseObject(jsonObject.toString(), LockComVO.class);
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

  /**
   * Same binding, result codes and single resolve as doWifiSmartGetUserSettings. Forwards to the
   * SDK method of the same name.
   */
  @ReactMethod
  public void doWifiLightOn(ReadableMap pReadableMap, final Promise promise) {
    final JSONObject resultPara = new JSONObject();
    try {
      HashMap<String, Object> lPara = ((ReadableNativeMap) pReadableMap).toHashMap();
      JSONObject jsonObject = new JSONObject(lPara);
      System.out.println("------AOAO--doWifiLightOn--jsontoString----- " + jsonObject.toString());
      LockComVO lockComVO = JSONObject.parseObject(jsonObject.toString(), LockComVO.class);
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

  /**
   * Same binding, result codes and single resolve as doWifiSmartGetUserSettings. Forwards to the
   * SDK method of the same name.
   */
  @ReactMethod
  public void doWifiLightOff(ReadableMap pReadableMap, final Promise promise) {
    final JSONObject resultPara = new JSONObject();
    try {
      HashMap<String, Object> lPara = ((ReadableNativeMap) pReadableMap).toHashMap();
      JSONObject jsonObject = new JSONObject(lPara);
      System.out.println("------AOAO--doWifiLightOff--jsontoString----- " + jsonObject.toString());
      LockComVO lockComVO = JSONObject.parseObject(jsonObject.toString(), LockComVO.class);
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
    // The JS name differs from the SDK call. This forwards to doGethubStatus, and the callback log
    // uses that SDK name. Otherwise it handles request and response like
    // doWifiSmartGetUserSettings.
    final JSONObject resultPara = new JSONObject();
    try {
      HashMap<String, Object> lPara = ((ReadableNativeMap) pReadableMap).toHashMap();
      JSONObject jsonObject = new JSONObject(lPara);
      System.out.println("------AOAO--doGetWifiAlarmStatus--jsontoString----- " + jsonObject.toString());
      LockComVO lockComVO = JSONObject.parseObject(jsonObject.toString(), LockComVO.class);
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
      // Unlike the other methods, the map is bound to HubInfoVo, so the JS payload must use
      // HubInfoVo field names. It is forwarded through sendWifiInfo.
      HubInfoVo hubInfoVo = JSONObject.parseObject(jsonObject.toString(), HubInfoVo.class);
      // Logs the bound object rather than the raw map, which shows which keys fastjson actually
      // matched.
      System.out.println("------AOAO--doSetWifiAlarmInfo--hubInfoVo----- " + JSONObject.toJSONString(hubInfoVo));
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
    // Forwards to doWifiHubAlarmParam. Request binding and the response contract are as in
    // doWifiSmartGetUserSettings.
    final JSONObject resultPara = new JSONObject();
    try {
      HashMap<String, Object> lPara = ((ReadableNativeMap) pReadableMap).toHashMap();
      JSONObject jsonObject = new JSONObject(lPara);
      System.out.println("------AOAO--doSetWifiAlarmParam--jsontoString----- " + jsonObject.toString());
      LockComVO lockComVO = JSONObject.parseObject(jsonObject.toString(), LockComVO.class);
      // Logs the bound LockComVO after parsing, so only fields fastjson matched appear.
      System.out.println("------AOAO--doSetWifiAlarmParam--hubInfoVo----- " + JSONObject.toJSONString(lockComVO));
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

  /**
   * Same binding, result codes and single resolve as doWifiSmartGetUserSettings. Forwards to the
   * SDK method of the same name.
   */
  @ReactMethod
  public void doWifiUpgradeLockCoreNotice(ReadableMap pReadableMap, final Promise promise) {
    final JSONObject resultPara = new JSONObject();
    try {
      HashMap<String, Object> lPara = ((ReadableNativeMap) pReadableMap).toHashMap();
      JSONObject jsonObject = new JSONObject(lPara);
      System.out.println("------AOAO--doWifiUpgradeLockCoreNotice--jsontoString----- " + jsonObject.toString());
      LockComVO lockComVO = JSONObject.parseObject(jsonObject.toString(), LockComVO.class);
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

  /**
   * Same binding, result codes and single resolve as doWifiSmartGetUserSettings. Forwards to the
   * SDK method of the same name.
   */
  @ReactMethod
  public void doWifiRefreshOtc(ReadableMap pReadableMap, final Promise promise) {
    final JSONObject resultPara = new JSONObject();
    try {
      HashMap<String, Object> lPara = ((ReadableNativeMap) pReadableMap).toHashMap();
      JSONObject jsonObject = new JSONObject(lPara);
      System.out.println("------AOAO--doWifiRefreshOtc--jsontoString----- " + jsonObject.toString());
      LockComVO lockComVO = JSONObject.parseObject(jsonObject.toString(), LockComVO.class);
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

  /**
   * Same binding, result codes and single resolve as doWifiSmartGetUserSettings. Forwards to the
   * SDK method of the same name.
   */
  @ReactMethod
  public void doWifiChangeLanId(ReadableMap pReadableMap, final Promise promise) {
    final JSONObject resultPara = new JSONObject();
    try {
      HashMap<String, Object> lPara = ((ReadableNativeMap) pReadableMap).toHashMap();
      JSONObject jsonObject = new JSONObject(lPara);
      System.out.println("------AOAO--doWifiChangeLanId--jsontoString----- " + jsonObject.toString());
      LockComVO lockComVO = JSONObject.parseObject(jsonObject.toString(), LockComVO.class);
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

  /**
   * Same binding, result codes and single resolve as doWifiSmartGetUserSettings. Forwards to the
   * SDK method of the same name.
   */
  @ReactMethod
  public void doWifiCopySwitchLinkInfo(ReadableMap pReadableMap, final Promise promise) {
    final JSONObject resultPara = new JSONObject();
    try {
      HashMap<String, Object> lPara = ((ReadableNativeMap) pReadableMap).toHashMap();
      JSONObject jsonObject = new JSONObject(lPara);
      System.out.println("------AOAO--doWifiCopySwitchLinkInfo--jsontoString----- " + jsonObject.toString());
      LockComVO lockComVO = JSONObject.parseObject(jsonObject.toString(), LockComVO.class);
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

  /**
   * Same binding, result codes and single resolve as doWifiSmartGetUserSettings. Forwards to the
   * SDK method of the same name.
   */
  @ReactMethod
  public void doWifiSwitchGetStatus(ReadableMap pReadableMap, final Promise promise) {
    final JSONObject resultPara = new JSONObject();
    try {
      HashMap<String, Object> lPara = ((ReadableNativeMap) pReadableMap).toHashMap();
      JSONObject jsonObject = new JSONObject(lPara);
      System.out.println("------AOAO--doWifiSwitchGetStatus--jsontoString----- " + jsonObject.toString());
      LockComVO lockComVO = JSONObject.parseObject(jsonObject.toString(), LockComVO.class);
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

}
