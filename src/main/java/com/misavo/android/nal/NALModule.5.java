package com.misavo.android.nal;

import com.alibaba.fastjson.JSONObject;
import com.eh.device.sdk.SdkServiceMgr;
import com.eh.device.sdk.devfw.LOCKACTION;
import com.eh.device.sdk.devfw.model.vo.AddOrDelPwdVo;
import com.eh.device.sdk.devfw.model.vo.CardVo;
import com.eh.device.sdk.devfw.model.vo.GetUserVO;
import com.eh.device.sdk.devfw.model.vo.IDCardVo;
import com.eh.device.sdk.devfw.model.vo.LockComVO;
import com.eh.device.sdk.devfw.model.vo.SetSettingVo;
import com.eh.device.sdk.devfw.model.vo.UserVo;
import com.eh.device.sdk.devfw.results.RESULT;
import com.eh.device.sdk.devfw.util.DeviceTypeUtils;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableNativeMap;
import java.util.HashMap;
import java.util.List;

/**
 * React-exposed methods that forward user, alarm, face and card operations
 * to the device SDK and send the result back as an event.
 */
public class NALModule extends ReactContextBaseJavaModule {

	/**
	 * Enables a user on the lock. The outcome arrives later as doEnableUserEvent, never as a
	 * return value.
	 */
	@ReactMethod
	public void doEnableUser(ReadableMap params) {
		// This object is final so the anonymous callback can capture it. Either the callback or
		// the catch block fills it and sends it as a JSON string, so listeners must parse the
		// event body.
		final JSONObject resultPara = new JSONObject();

		// Any exception before or during the SDK call is reported as result 217 on the same event.
		// This includes params that are not a ReadableNativeMap and JSON that fails to bind to the
		// bean.
		try {
			HashMap<String, Object> map = ((ReadableNativeMap) params).toHashMap();
			// The map goes through JSON text because parseObject binds bean fields from a JSON
			// string. JS keys must match the bean's property names, or those fields stay unset.
			JSONObject jsonObject = new JSONObject(map);
			System.out.println("------AOAO--doEnableUser----jsontoString----- " + jsonObject.toString());
			//javabean用阿里fastjson解析
			UserVo userVo = JSONObject.parseObject(jsonObject.toJSONString(),UserVo.class);
			SdkServiceMgr.getInstance().doEnableUser(userVo, new SdkServiceMgr.ResponseCallback() {
				@Override
				public void onResponse(RESULT result) {

					// JS sees 0 on success, the SDK error code on failure, and 200 when the SDK
					// hands back no result. The 200 case carries no dev_addr.
					if (result != null) {
						if (result.getErrCode() == 0) {
							resultPara.put("result", 0);
							resultPara.put("dev_addr", result.getDev_addr());
							// Only the enable, admin, password and user-list calls pass
							// result.getValue() back as data. The alarm, face, card and battery
							// calls send only result and dev_addr on success.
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
			// getMessage() can return null, so error_msg may hold no text for some exceptions.
			resultPara.put("error_msg", e.getMessage());
			sendEvent(getReactApplicationContext(), "doEnableUserEvent", resultPara.toString());
		}

	}

	/**
	 * Promotes the given user to admin and reports the outcome on doUpdateToAdminEvent.
	 */
	@ReactMethod
	public void doUpdateToAdmin(ReadableMap params) {
		final JSONObject resultPara = new JSONObject();

		try {
			HashMap<String, Object> map = ((ReadableNativeMap) params).toHashMap();
			JSONObject jsonObject = new JSONObject(map);
			System.out.println("------AOAO--doUpdateToAdmin----jsontoString----- " + jsonObject.toString());
			//javabean用阿里fastjson解析
			UserVo userVo = JSONObject.parseObject(jsonObject.toJSONString(),UserVo.class);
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

	/**
	 * Adds or deletes a password as described by the AddOrDelPwdVo, and reports on
	 * doAddOrDelPwdEvent.
	 */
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

	/**
	 * Lists users through doListUserNotLogin and reports on getUsersNotLoginEvent. On success,
	 * data holds the SDK's value, which the callback treats as a List.
	 */
	@ReactMethod
	public void getUsersNotLogin(ReadableMap params) {
		final JSONObject resultPara = new JSONObject();
		try {
			HashMap<String, Object> map = ((ReadableNativeMap) params).toHashMap();
			JSONObject jsonObject = new JSONObject(map);
			System.out.println("------AOAO--getUsersNotLogin--jsontoString----- " + jsonObject.toString());
			//javabean用阿里fastjson解析
			GetUserVO getUserVO = JSONObject.parseObject(jsonObject.toString(),GetUserVO.class);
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

	/**
	 * Raises the alarm through the SDK's doGiveAlarm and reports on doTurnOnAlarmEvent.
	 */
	@ReactMethod
	public void doTurnOnAlarm(ReadableMap params) {
		final JSONObject resultPara = new JSONObject();
		try {
			HashMap<String, Object> map = ((ReadableNativeMap) params).toHashMap();
			JSONObject jsonObject = new JSONObject(map);
			System.out.println("------AOAO--doTurnOnAlarm--jsontoString----- " + jsonObject.toString());
			//javabean用阿里fastjson解析
			LockComVO lockComVO = JSONObject.parseObject(jsonObject.toString(),LockComVO.class);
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

	/**
	 * Stops the alarm and reports on doTurnOffAlarmEvent.
	 */
	@ReactMethod
	public void doTurnOffAlarm(ReadableMap params) {
		final JSONObject resultPara = new JSONObject();
		try {
			HashMap<String, Object> map = ((ReadableNativeMap) params).toHashMap();
			JSONObject jsonObject = new JSONObject(map);
			System.out.println("------AOAO--doTurnOffAlarm--jsontoString----- " + jsonObject.toString());
			//javabean用阿里fastjson解析
			LockComVO lockComVO = JSONObject.parseObject(jsonObject.toString(),LockComVO.class);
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


	/**
	 * Sends the add-face notice for the given user and reports on doAddFaceNoticeEvent.
	 */
	@ReactMethod
	public void doAddFaceNotice(ReadableMap params) {
		final JSONObject resultPara = new JSONObject();
		try {
			HashMap<String, Object> map = ((ReadableNativeMap) params).toHashMap();
			JSONObject jsonObject = new JSONObject(map);
			System.out.println("------AOAO--doAddFaceNotice--jsontoString----- " + jsonObject.toString());
			//javabean用阿里fastjson解析
			UserVo userVo = JSONObject.parseObject(jsonObject.toString(),UserVo.class);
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

	/**
	 * Deletes the given user's face and reports on doDeleteFaceEvent.
	 */
	@ReactMethod
	public void doDeleteFace(ReadableMap params) {
		final JSONObject resultPara = new JSONObject();
		try {
			HashMap<String, Object> map = ((ReadableNativeMap) params).toHashMap();
			JSONObject jsonObject = new JSONObject(map);
			System.out.println("------AOAO--doDeleteFace--jsontoString----- " + jsonObject.toString());
			//javabean用阿里fastjson解析
			UserVo userVo = JSONObject.parseObject(jsonObject.toString(),UserVo.class);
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

	/**
	 * Adds a card for the given user. The event name depends on the device type and on whether
	 * dispatch succeeded.
	 */
	@ReactMethod
	public void doAddCardNotice(ReadableMap params) {
		final JSONObject resultPara = new JSONObject();
		try {
			HashMap<String, Object> map = ((ReadableNativeMap) params).toHashMap();
			JSONObject jsonObject = new JSONObject(map);
			//javabean用阿里fastjson解析
			final UserVo userVo = JSONObject.parseObject(jsonObject.toString(),UserVo.class);
			// This log runs after parsing, so a params map that fails to bind leaves no log line
			// before the 217 event.
			System.out.println("------AOAO--doAddCardNotice--jsontoString----- " + jsonObject.toString());
			// The device type picks the path. Wi-Fi locks use the card-notice call with the
			// UserVo. All others get the same JSON parsed again as an IDCardVo and sent through
			// doUpdateIDCard.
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
				IDCardVo idCardVo = JSONObject.parseObject(jsonObject.toString(), IDCardVo.class);
				// doUpdateIDCard handles both add and delete, so this action type is what makes
				// the call an add; doDeleteCard sets CMD_IDCARD_DELETE on the same call.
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
						// Wi-Fi-lock adds report on doAddCardNoticeEvent, but all other device
						// types report on doAddCardNoticeD8Event. A failure before dispatch
						// reports on doAddCardNoticeEvent whatever the type, so the JS side must
						// listen to both names.
						sendEvent(getReactApplicationContext(), "doAddCardNoticeD8Event", resultPara.toString());
					}
				});
			}
		} catch (Exception e) {
			resultPara.put("result", 217);
			resultPara.put("error_msg", e.getMessage());
			sendEvent(getReactApplicationContext(), "doAddCardNoticeEvent", resultPara.toString());
		}
	}

	/**
	 * Deletes a card, choosing the SDK call by device type.
	 */
	@ReactMethod
	public void doDeleteCard(ReadableMap params) {
		final JSONObject resultPara = new JSONObject();
		try {
			HashMap<String, Object> map = ((ReadableNativeMap) params).toHashMap();
			JSONObject jsonObject = new JSONObject(map);
			//javabean用阿里fastjson解析
			final CardVo cardVo = JSONObject.parseObject(jsonObject.toString(),CardVo.class);
			System.out.println("------AOAO--doDeleteCard--jsontoString----- " + jsonObject.toString());

			// This is the same device-type split as in doAddCardNotice, but here both branches and
			// the exception path report on doDeleteCardEvent.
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

	/**
	 * Writes the battery type setting through doSettingBatteryTypeWrite and reports on
	 * doSetBatteryTypeEvent with no data on success.
	 */
	@ReactMethod
	public void doSetBatteryType(ReadableMap params) {
		final JSONObject resultPara = new JSONObject();
		try {
			HashMap<String, Object> map = ((ReadableNativeMap) params).toHashMap();
			JSONObject jsonObject = new JSONObject(map);
			System.out.println("------AOAO--doSetBatteryType--jsontoString----- " + jsonObject.toString());
			//javabean用阿里fastjson解析
			SetSettingVo setSettingVo = JSONObject.parseObject(jsonObject.toString(),SetSettingVo.class);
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
}
