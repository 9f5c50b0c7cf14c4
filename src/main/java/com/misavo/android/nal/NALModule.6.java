package com.misavo.android.nal;

import com.alibaba.fastjson.JSONObject;
import com.eh.device.sdk.SdkServiceMgr;
import com.eh.device.sdk.devfw.model.vo.LinkVo;
import com.eh.device.sdk.devfw.model.vo.LockComVO;
import com.eh.device.sdk.devfw.results.RESULT;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableNativeMap;
import java.util.HashMap;

/**
 * React Native bridge methods that forward Wi-Fi link and switch requests to the device SDK
 * and resolve a JSON result through the given promise.
 */
public class NALModule extends ReactContextBaseJavaModule {

  /**
   * 添加连接
   *
   * @param map 请求参数，转换为LockComVO
   * @param promise 返回结果到JS
   */
  @ReactMethod
  public void doWifiAddLink(ReadableMap map, final Promise promise) {
    // resultPara is final so the anonymous callback can fill it, and the catch block reuses the
    // same object. The promise is only ever resolved, never rejected. JS must JSON.parse the
    // string and test "result": 0 on success, the SDK's own code on failure, 200 when the SDK
    // hands back null, and 217 when building or sending the request threw.
    final JSONObject resultPara = new JSONObject();
    try {
      // The cast throws ClassCastException for any ReadableMap that is not the native one, and a
      // null map throws NullPointerException. Both land in the catch and come back as result 217.
      // toHashMap turns every JS number into a Double, so a JS 3 shows as 3.0 in the JSON below.
      HashMap<String, Object> mapo = ((ReadableNativeMap) map).toHashMap();
      JSONObject json = new JSONObject(mapo);
      System.out.println("------AOAO--doWifiAddLink--jsontoString----- " + json.toString());
      // Going through a JSON string lets fastjson bind map keys to LockComVO fields by name. A key
      // with no matching field is dropped, and a field with no key keeps its default value.
      LockComVO lockComVO = JSONObject.parseObject(json.toString(), LockComVO.class);
      // The answer arrives through the callback, possibly later and on another thread. This method
      // returns before then, so nothing placed after this call may rely on the result.
      SdkServiceMgr.getInstance().doWifiAddLink(
          lockComVO,
          new SdkServiceMgr.ResponseCallback() {
            @Override
            public void onResponse(RESULT data) {
              // A null RESULT is reported as 200 with a fixed message, so by number alone it
              // cannot be told apart from an SDK error code of 200.
              if (data != null) {
                if (data.getErrCode() == 0) {
                    resultPara.put("result", 0);
                    // Only the success branch carries "data". fastjson leaves out null values when
                    // serialising, so a null getValue() yields no "data" key at all.
                    resultPara.put("data", data.getValue());
                } else {
                    resultPara.put("result", data.getErrCode());
                    resultPara.put("error_msg", data.getErrText());
                }
              } else {
                  resultPara.put("result", 200);
                  resultPara.put("error_msg", "result is null");
              }
              // The JS promise stays pending until the SDK calls back. If the callback never
              // fires, the promise never settles.
              promise.resolve(resultPara.toString());
            }
          });
    } catch (Exception e) {
        // e.getMessage() can be null, as it often is for a NullPointerException, and then
        // "error_msg" is left out of the string.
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
    // Request building, error codes and null handling match doWifiAddLink. On success only result
    // 0 is sent.
    final JSONObject resultPara = new JSONObject();
    try {
      HashMap<String, Object> mapo = ((ReadableNativeMap) map).toHashMap();
      JSONObject json = new JSONObject(mapo);
      System.out.println("------AOAO--doWifiUpdateLink--jsontoString----- " + json.toString());
      LockComVO lockComVO = JSONObject.parseObject(json.toString(), LockComVO.class);
      SdkServiceMgr.getInstance().doWifiUpdateLink(
          lockComVO,
          new SdkServiceMgr.ResponseCallback() {
            @Override
            public void onResponse(RESULT data) {
              if (data != null) {
                if (data.getErrCode() == 0) {
                    // No "data" key on success, unlike add-link, get-state and the schedule and
                    // smart-mode calls.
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
    // Request building, error codes and null handling match doWifiAddLink. On success only result
    // 0 is sent.
    final JSONObject resultPara = new JSONObject();
    try {
      HashMap<String, Object> mapo = ((ReadableNativeMap) map).toHashMap();
      JSONObject json = new JSONObject(mapo);
      System.out.println("------AOAO--doWifiDeleteLink--jsontoString----- " + json.toString());
      LockComVO lockComVO = JSONObject.parseObject(json.toString(), LockComVO.class);
      SdkServiceMgr.getInstance().doWifiDeleteLink(
          lockComVO,
          new SdkServiceMgr.ResponseCallback() {
            @Override
            public void onResponse(RESULT data) {
              if (data != null) {
                if (data.getErrCode() == 0) {
                    // No "data" key on success; JS cannot read anything back from a delete.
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
    // Request building, error codes and null handling match doWifiAddLink. On success only result
    // 0 is sent.
    final JSONObject resultPara = new JSONObject();
    try {
      HashMap<String, Object> mapo = ((ReadableNativeMap) map).toHashMap();
      JSONObject json = new JSONObject(mapo);
      System.out.println("------AOAO--doWifiUPdateStateLink--jsontoString----- " + json.toString());
      LockComVO lockComVO = JSONObject.parseObject(json.toString(), LockComVO.class);
      SdkServiceMgr.getInstance().doWifiUPdateStateLink(
          lockComVO,
          new SdkServiceMgr.ResponseCallback() {
            @Override
            public void onResponse(RESULT data) {
              if (data != null) {
                if (data.getErrCode() == 0) {
                    // No "data" key on success; the new state must be fetched with
                    // doWifiGetStateLink.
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
    // Request building, error codes and null handling match doWifiAddLink. On success only result
    // 0 is sent.
    final JSONObject resultPara = new JSONObject();
    try {
      HashMap<String, Object> mapo = ((ReadableNativeMap) map).toHashMap();
      JSONObject json = new JSONObject(mapo);
      System.out.println("------AOAO--doWifiUPdateSwitchParam--jsontoString----- " + json.toString());
      LockComVO lockComVO = JSONObject.parseObject(json.toString(), LockComVO.class);
      SdkServiceMgr.getInstance().doWifiUPdateSwitchParam(
          lockComVO,
          new SdkServiceMgr.ResponseCallback() {
            @Override
            public void onResponse(RESULT data) {
              if (data != null) {
                if (data.getErrCode() == 0) {
                    // No "data" key on success, so JS gets no echo of the stored parameters.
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
    // Same result shape as doWifiAddLink, including "data" on success, but the request type
    // differs.
    final JSONObject resultPara = new JSONObject();
    try {
      HashMap<String, Object> mapo = ((ReadableNativeMap) map).toHashMap();
      JSONObject json = new JSONObject(mapo);
      System.out.println("------AOAO--doWifiGetStateLink--jsontoString----- " + json.toString());
      // The request binds to LinkVo rather than LockComVO, so JS keys must match LinkVo's fields
      // or they are dropped.
      LinkVo linkVo = JSONObject.parseObject(json.toString(), LinkVo.class);
      SdkServiceMgr.getInstance().doWifiGetStateLink(
          linkVo,
          new SdkServiceMgr.ResponseCallback() {
            @Override
            public void onResponse(RESULT data) {
              // toJSONString(null) prints the text null rather than throwing, so this log line
              // comes before the null check without harm to the flow.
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
    // Same request and result handling as doWifiAddLink, with "data" on success.
    final JSONObject resultPara = new JSONObject();
    try {
      HashMap<String, Object> mapo = ((ReadableNativeMap) map).toHashMap();
      JSONObject json = new JSONObject(mapo);
      System.out.println("------AOAO--doWifiSmartTurnOn--jsontoString----- " + json.toString());
      LockComVO lockComVO = JSONObject.parseObject(json.toString(), LockComVO.class);
      SdkServiceMgr.getInstance().doWifiSmartTurnOn(
          lockComVO,
          new SdkServiceMgr.ResponseCallback() {
            @Override
            public void onResponse(RESULT data) {
              // Logs the raw RESULT before the null check; a null result prints as null.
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
    // Same request and result handling as doWifiAddLink, with "data" on success.
    final JSONObject resultPara = new JSONObject();
    try {
      HashMap<String, Object> mapo = ((ReadableNativeMap) map).toHashMap();
      JSONObject json = new JSONObject(mapo);
      System.out.println("------AOAO--doWifiSmartTurnOff--jsontoString----- " + json.toString());
      LockComVO lockComVO = JSONObject.parseObject(json.toString(), LockComVO.class);
      SdkServiceMgr.getInstance().doWifiSmartTurnOff(
          lockComVO,
          new SdkServiceMgr.ResponseCallback() {
            @Override
            public void onResponse(RESULT data) {
              // Logs the raw RESULT before the null check; a null result prints as null.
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
    // Same request and result handling as doWifiAddLink, with "data" on success.
    final JSONObject resultPara = new JSONObject();
    try {
      HashMap<String, Object> mapo = ((ReadableNativeMap) map).toHashMap();
      JSONObject json = new JSONObject(mapo);
      System.out.println("------AOAO--doWifiAddSwitchSchedule--jsontoString----- " + json.toString());
      LockComVO lockComVO = JSONObject.parseObject(json.toString(), LockComVO.class);
      SdkServiceMgr.getInstance().doWifiAddSwitchSchedule(
          lockComVO,
          new SdkServiceMgr.ResponseCallback() {
            @Override
            public void onResponse(RESULT data) {
              // Logs the raw RESULT before the null check; a null result prints as null.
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
    // Same request and result handling as doWifiAddLink, with "data" on success.
    final JSONObject resultPara = new JSONObject();
    try {
      HashMap<String, Object> mapo = ((ReadableNativeMap) map).toHashMap();
      JSONObject json = new JSONObject(mapo);
      System.out.println("------AOAO--doWifiUpdateSwitchSchedule--jsontoString----- " + json.toString());
      LockComVO lockComVO = JSONObject.parseObject(json.toString(), LockComVO.class);
      SdkServiceMgr.getInstance().doWifiUpdateSwitchSchedule(
          lockComVO,
          new SdkServiceMgr.ResponseCallback() {
            @Override
            public void onResponse(RESULT data) {
              // Logs the raw RESULT before the null check; a null result prints as null.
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
    // Same request and result handling as doWifiAddLink, with "data" on success.
    final JSONObject resultPara = new JSONObject();
    try {
      HashMap<String, Object> mapo = ((ReadableNativeMap) map).toHashMap();
      JSONObject json = new JSONObject(mapo);
      System.out.println("------AOAO--doWifiEnableSwitchSchedule--jsontoString----- " + json.toString());
      LockComVO lockComVO = JSONObject.parseObject(json.toString(), LockComVO.class);
      SdkServiceMgr.getInstance().doWifiEnableSwitchSchedule(
          lockComVO,
          new SdkServiceMgr.ResponseCallback() {
            @Override
            public void onResponse(RESULT data) {
              // Logs the raw RESULT before the null check; a null result prints as null.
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
    // Same request and result handling as doWifiAddLink, with "data" on success even for a delete.
    final JSONObject resultPara = new JSONObject();
    try {
      HashMap<String, Object> mapo = ((ReadableNativeMap) map).toHashMap();
      JSONObject json = new JSONObject(mapo);
      System.out.println("------AOAO--doWifiDeleteSwitchSchedule--jsontoString----- " + json.toString());
      LockComVO lockComVO = JSONObject.parseObject(json.toString(), LockComVO.class);
      SdkServiceMgr.getInstance().doWifiDeleteSwitchSchedule(
          lockComVO,
          new SdkServiceMgr.ResponseCallback() {
            @Override
            public void onResponse(RESULT data) {
              // Logs the raw RESULT before the null check; a null result prints as null.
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
    // Same request and result handling as doWifiAddLink, with "data" on success.
    final JSONObject resultPara = new JSONObject();
    try {
      HashMap<String, Object> mapo = ((ReadableNativeMap) map).toHashMap();
      JSONObject json = new JSONObject(mapo);
      System.out.println("------AOAO--doWifiUpdateSwitchSmartMode--jsontoString----- " + json.toString());
      LockComVO lockComVO = JSONObject.parseObject(json.toString(), LockComVO.class);
      SdkServiceMgr.getInstance().doWifiUpdateSwitchSmartMode(
          lockComVO,
          new SdkServiceMgr.ResponseCallback() {
            @Override
            public void onResponse(RESULT data) {
              // Logs the raw RESULT before the null check; a null result prints as null.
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
    // Same request and result handling as doWifiAddLink, with "data" on success.
    final JSONObject resultPara = new JSONObject();
    try {
      HashMap<String, Object> mapo = ((ReadableNativeMap) map).toHashMap();
      JSONObject json = new JSONObject(mapo);
      System.out.println("------AOAO--doWifiEnableSwitchSmartMode--jsontoString----- " + json.toString());
      LockComVO lockComVO = JSONObject.parseObject(json.toString(), LockComVO.class);
      SdkServiceMgr.getInstance().doWifiEnableSwitchSmartMode(
          lockComVO,
          new SdkServiceMgr.ResponseCallback() {
            @Override
            public void onResponse(RESULT data) {
              // Logs the raw RESULT before the null check; a null result prints as null.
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

}
