package com.eh.device.sdk;

import android.bluetooth.BluetoothDevice;
import android.util.Log;
import com.alibaba.fastjson.JSONObject;
import com.eh.device.sdk.devfw.DeviceObject;
import com.eh.device.sdk.devfw.actions.lock2c.LOCK2CCMD_GET_LOG_BY_DATE;
import com.eh.device.sdk.devfw.actions.lock2c.LOCK2CCMD_GET_LOG_BY_DATE.RESULT_LOCK2CCMD_GET_LOG_BY_DATE;
import com.eh.device.sdk.devfw.actions.lock2c.LOCK2CCMD_GET_LOG_BY_DATE_2000;
import com.eh.device.sdk.devfw.actions.lock2c.LOCK2CCMD_GET_LOG_BY_DATE_2000.RESULT_LOCK2CCMD_GET_LOG_BY_DATE_2000;
import com.eh.device.sdk.devfw.actions.lock2c.LOCK2CCMD_SIGNIN;
import com.eh.device.sdk.devfw.model.vo.DevLogVO;
import com.eh.device.sdk.devfw.model.vo.GetLogVO;
import com.eh.device.sdk.devfw.phone.PhoneObject;
import com.eh.device.sdk.devfw.results.RESULT;
import com.eh.device.sdk.devfw.util.LogEx;
import com.eh.device.sdk.devfw.util.SXLTools;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SdkServiceMgr {
    private static String TAG = "SdkServiceMgr";
    private PhoneObject _phoneobject;
    BluetoothDevice objDeviceObject;
    private int M8Version = 500;
    private int E8Version = 121200415;
    private int V8Version = 240;
    private int V8400Version = 120190710;

    public interface ResponseCallback {
        void onResponse(RESULT arResult);
    }

    public void doGetAllLog(GetLogVO getAllLogVO, ResponseCallback arResponseCallback) {

        // Device lookup, sign-in and the log request run on a new thread, so the callback is
        // invoked off the caller's thread. The other public methods run on the caller's thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final DeviceObject objDeviceObject = getDeviceObject("Ble", getAllLogVO);
                if (objDeviceObject == null) {
                    // This path calls arResponseCallback without a null check, so a callback is
                    // required even though later paths check for null.
                    LogEx.i(TAG, getAllLogVO.getDev_addr() + "设备不存在");
                    RESULT callback = new RESULT();
                    callback.setErrCode(213);

                    callback.setDev_addr(getAllLogVO.getDev_addr());
                    callback.setErrText("操作失败：" + getAllLogVO.getDev_addr() + "设备不存在");
                    arResponseCallback.onResponse(callback);
                    return;
                }

                LOCK2CCMD_SIGNIN oSignin = getSignObj(objDeviceObject, getAllLogVO);
                oSignin.setUnlockpwd(getAllLogVO.getLong_pwd());
                objDeviceObject.doSignin(oSignin, new DeviceObject.ResponseCallback() {
                    @Override
                    public void onResponse(RESULT arResult) {
                        // On sign-in failure the sign-in RESULT is passed to the caller unchanged,
                        // with its own error code.
                        if (!arResult.isSuccess()) {
                            LogEx.i(TAG, "doGetAllLog: 登录失败" + arResult.getErrCode());
                            if (arResponseCallback != null) {
                                arResponseCallback.onResponse(arResult);
                            }
                            return;
                        }
                        LogEx.i(TAG, "doGetAllLog: 登录成功" + arResult.getErrText());
                        // Wait 200 ms after a successful sign-in before sending the log command.
                        // On interrupt the stack trace is only printed and the request still goes
                        // out.
                        try {
                            Thread.sleep(200);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        String verNo_LOCK = getAllLogVO.getFirmware_ver().getVerNo_LOCK();
                        // Route by device type, and for 0x52 by sub type, to the 400 or 2000 log
                        // command. 0x52 sub type 2 goes to the 400 path, sub types 3 and 4 go to
                        // the 2000 path. Any other type or sub type matches no branch, and no
                        // callback is invoked.
                        if (isDevice(objDeviceObject, (byte) 0x92)) {
                            LogEx.i(TAG, "获取日志M8+:*******************");
                            // The version must be longer than six characters. Characters 1 to 4
                            // with dots removed give the number compared to M8Version; for example
                            // "V5.00.12" gives "5.00", then 500, which is at most 500 and takes
                            // the 400 path. A non-digit left in those characters makes parseInt
                            // throw inside this callback.
                            if (verNo_LOCK.length() > 6) {
                                String substring = verNo_LOCK.substring(1, 5).replace(".", "");
                                if (Integer.parseInt(substring) <= M8Version) {

                                    LogEx.i(TAG, "获取日志M8+:*******************400条");
                                    get400Log(getAllLogVO, arResponseCallback, objDeviceObject);
                                } else {
                                    LogEx.i(TAG, "获取日志M8+:*******************2000条");
                                    get2000Log(getAllLogVO, arResponseCallback, objDeviceObject);
                                }
                            } else {
                                RESULT callback = new RESULT<>();
                                callback.setErrCode(205);
                                callback.setDev_addr(getAllLogVO.getDev_addr());
                                callback.setErrText("操作失败：" + getAllLogVO.getDev_addr() + "版本号异常");
                                arResponseCallback.onResponse(callback);
                            }
                        } else if (isDevice(objDeviceObject, (byte) 0x91) ||
                                (isDevice(objDeviceObject, (byte) 0x52) && objDeviceObject.getProfile().getSubDevType() == 2)
                                || isDevice(objDeviceObject, (byte) 0x53)
                                || isDevice(objDeviceObject, (byte) 0x50)) {
                            get400Log(getAllLogVO, arResponseCallback, objDeviceObject);

                        } else if (isDevice(objDeviceObject, (byte) 0x94)) {
                            // E8
                            if (verNo_LOCK.length() > 5) {
                                // Everything after the first character, with dots removed, is
                                // compared to E8Version; for example "V12.1.2" gives 1212. A
                                // version of five characters or fewer reaches no branch, and no
                                // callback is invoked.
                                String substring = verNo_LOCK.substring(1).replace(".", "");
                                int i = Integer.parseInt(substring);
                                if (i <= E8Version) {
                                    LogEx.i(TAG, "获取日志E8+:*******************400条");
                                    // For this path the requested date range is replaced with a
                                    // fixed wide range. This overwrites the caller's GetLogVO, so
                                    // the caller sees the changed dates afterwards.
                                    getAllLogVO.setStart_date("2000-01-01 00");
                                    getAllLogVO.setEnd_date("2099-12-31 24");
                                    get400Log(getAllLogVO, arResponseCallback, objDeviceObject);

                                } else {
                                    LogEx.i(TAG, "获取日志E8+:*******************2000条");
                                    get2000Log(getAllLogVO, arResponseCallback, objDeviceObject);
                                }
                            }
                        } else if (isDevice(objDeviceObject, (byte) 0x90)) {
                            // V8
                            if (verNo_LOCK.length() > 6) {
                                // Same slicing as the 0x92 branch, compared to V8Version. A
                                // version of six characters or fewer reaches no branch, and no
                                // callback is invoked.
                                String substring = verNo_LOCK.substring(1, 5).replace(".", "");
                                int i = Integer.parseInt(substring);
                                if (i <= V8Version) {
                                    LogEx.i(TAG, "获取日志V8+:*******************400条");
                                    if (i <= V8400Version) {
                                        getAllLogVO.setStart_date("2000-01-01 00");
                                        getAllLogVO.setEnd_date("2099-12-31 24");
                                    }
                                    get400Log(getAllLogVO, arResponseCallback, objDeviceObject);

                                } else {
                                    LogEx.i(TAG, "获取日志V8+:*******************2000条");
                                    get2000Log(getAllLogVO, arResponseCallback, objDeviceObject);
                                }
                            }
                        } else if (isDevice(objDeviceObject, (byte) 0x95) || isDevice(objDeviceObject, (byte) 0xA8) || isDevice(objDeviceObject, (byte) 0xA9) || isDevice(objDeviceObject, (byte) 0x96) || isDevice(objDeviceObject, (byte) 0x97) || (isDevice(objDeviceObject, (byte) 0x52) && (objDeviceObject.getProfile().getSubDevType() == 3 || objDeviceObject.getProfile().getSubDevType() == 4))) {
                            get2000Log(getAllLogVO, arResponseCallback, objDeviceObject);
                        }

                    }
                });

            }
        }).start();

    }

    /**
     * True when the profile's device type byte equals b. The sub type is not checked here.
     */
    private boolean isDevice(DeviceObject objDeviceObject, byte b) {
        boolean isDevice = false;
        // The (byte) casts at the call sites matter. Literals such as 0x92 are above 127, so
        // without the cast the int value would never equal the signed devType byte.
        if (objDeviceObject.getProfile().getDevType() == b) {
            isDevice = true;
        }
        return isDevice;
    }

    /**
     * Fetches logs with LOCK2CCMD_GET_LOG_BY_DATE for the start and end dates in the VO. The dates
     * must match "yyyy-MM-dd HH:mm:ss".
     */
    private void get400Log(GetLogVO getAllLogVO, ResponseCallback arResponseCallback, DeviceObject objDeviceObject) {
        Log.i(TAG, "get400Log----");
        try {
            LOCK2CCMD_GET_LOG_BY_DATE latterDayObj = new LOCK2CCMD_GET_LOG_BY_DATE(_phoneobject, objDeviceObject);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            latterDayObj.setStartDate(sdf.parse(getAllLogVO.getStart_date()));
            latterDayObj.setEndDate(sdf.parse(getAllLogVO.getEnd_date()));
            RESULT_LOCK2CCMD_GET_LOG_BY_DATE obj_result = (RESULT_LOCK2CCMD_GET_LOG_BY_DATE) objDeviceObject.doGetAllLog(latterDayObj);
            doGetLogResult(objDeviceObject, obj_result, arResponseCallback);
        } catch (ParseException e) {
            if (arResponseCallback != null) {
                arResponseCallback.onResponse(new RESULT<>(200, e.getMessage()));
            }
        }
    }

    /**
     * Same as get400Log, but uses the 2000 command and its result type.
     */
    private void get2000Log(GetLogVO getAllLogVO, ResponseCallback arResponseCallback, DeviceObject objDeviceObject) {
        Log.i(TAG, "get2000Log----");
        try {
            LOCK2CCMD_GET_LOG_BY_DATE_2000 latterDayObj = new LOCK2CCMD_GET_LOG_BY_DATE_2000(_phoneobject, objDeviceObject);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            latterDayObj.setStartDate(sdf.parse(getAllLogVO.getStart_date()));
            latterDayObj.setEndDate(sdf.parse(getAllLogVO.getEnd_date()));
            RESULT_LOCK2CCMD_GET_LOG_BY_DATE_2000 obj_result = (RESULT_LOCK2CCMD_GET_LOG_BY_DATE_2000) objDeviceObject.doGetAllLog2000(latterDayObj);
            doGetLog2000Result(objDeviceObject, obj_result, arResponseCallback);
        } catch (Exception e) {
            if (arResponseCallback != null) {
                arResponseCallback.onResponse(new RESULT<>(200, e.getMessage()));
            }
        }
    }

    /**
     * Signs in and always uses the 2000 log command, whatever the device type or firmware.
     */
    public void doGetAllLog2000(GetLogVO getAllLogVO, ResponseCallback arResponseCallback) {
        final DeviceObject objDeviceObject = getDeviceObject("Ble", getAllLogVO);
        if (objDeviceObject == null) {
            LogEx.i(TAG, getAllLogVO.getDev_addr() + "设备不存在");
            arResponseCallback.onResponse(new RESULT<>(213, "操作失败：" + getAllLogVO.getDev_addr() + "设备不存在"));
            return;
        }

        LOCK2CCMD_SIGNIN oSignin = getSignObj(objDeviceObject, getAllLogVO);
        oSignin.setUnlockpwd(getAllLogVO.getLong_pwd());
        objDeviceObject.doSignin(oSignin, new DeviceObject.ResponseCallback() {
            @Override
            public void onResponse(RESULT arResult) {
                if (!arResult.isSuccess()) {
                    LogEx.i(TAG, "doGetAllLog2000: 登录失败" + arResult.getErrCode());
                    if (arResponseCallback != null) {
                        arResponseCallback.onResponse(arResult);
                    }
                    return;
                }
                LogEx.i(TAG, "doGetAllLog2000: 登录成功" + arResult.getErrText());
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                try {

                    LOCK2CCMD_GET_LOG_BY_DATE_2000 latterDayObj = new LOCK2CCMD_GET_LOG_BY_DATE_2000(_phoneobject, objDeviceObject);
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    latterDayObj.setStartDate(sdf.parse(getAllLogVO.getStart_date()));
                    latterDayObj.setEndDate(sdf.parse(getAllLogVO.getEnd_date()));
                    RESULT_LOCK2CCMD_GET_LOG_BY_DATE_2000 obj_result = (RESULT_LOCK2CCMD_GET_LOG_BY_DATE_2000) objDeviceObject.doGetAllLog2000(latterDayObj);
                    doGetLog2000Result(objDeviceObject, obj_result, arResponseCallback);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Signs in and always uses the 400 log command for the VO's date range, whatever the device
     * type.
     */
    public void doGetLogByDate(GetLogVO getLogVO, ResponseCallback arResponseCallback) {
        final DeviceObject objDeviceObject = getDeviceObject("Ble", getLogVO);
        if (objDeviceObject == null) {
            LogEx.i(TAG, getLogVO.getDev_addr() + "设备不存在");
            arResponseCallback.onResponse(new RESULT<>(213, "操作失败：" + getLogVO.getDev_addr() + "设备不存在"));
            return;
        }

        LOCK2CCMD_SIGNIN oSignin = getSignObj(objDeviceObject, getLogVO);
        oSignin.setUnlockpwd(getLogVO.getLong_pwd());
        objDeviceObject.doSignin(oSignin, new DeviceObject.ResponseCallback() {
            @Override
            public void onResponse(RESULT arResult) {
                if (!arResult.isSuccess()) {
                    LogEx.i(TAG, "doGetLogByDate: 登录失败" + arResult.getErrCode());
                    if (arResponseCallback != null) {
                        arResponseCallback.onResponse(arResult);
                    }
                    return;
                }
                LogEx.i(TAG, "doGetLogByDate: 登录成功" + arResult.getErrText());
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                try {
                    LOCK2CCMD_GET_LOG_BY_DATE obj = new LOCK2CCMD_GET_LOG_BY_DATE(_phoneobject, objDeviceObject);
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    obj.setStartDate(sdf.parse(getLogVO.getStart_date()));
                    obj.setEndDate(sdf.parse(getLogVO.getEnd_date()));
                    RESULT_LOCK2CCMD_GET_LOG_BY_DATE obj_result = (RESULT_LOCK2CCMD_GET_LOG_BY_DATE) objDeviceObject.doGetAllLog(obj);
                    doGetLogResult(objDeviceObject, obj_result, arResponseCallback);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

        });
    }

    /**
     * Maps each device log entry to a DevLogVO, keeping the device's order. dev_addr on the result
     * carries the profile DevID rather than the requested address.
     */
    private void doGetLogResult(DeviceObject objDeviceObject, RESULT_LOCK2CCMD_GET_LOG_BY_DATE arResult, ResponseCallback arResponseCallback) {
        RESULT<List<DevLogVO>> callback = new RESULT<>();
        callback.setDev_addr(objDeviceObject.getProfile().getDevID());
        if (arResult.getErrCode() == 0) {
            List<DevLogVO> devLogVOList = new ArrayList<>();
            for (RESULT_LOCK2CCMD_GET_LOG_BY_DATE.LOCKLOG locklog : arResult.getLocklogList()) {
                DevLogVO devLog = new DevLogVO();
                devLog.setId(String.valueOf(locklog.getLogID()));
                devLog.setDev_id(objDeviceObject.getProfile().getDevID());
                devLog.setDev_type(SXLTools.byteToInt(objDeviceObject.getProfile().getDevType()));
                devLog.setDev_name(objDeviceObject.getProfile().getDevName());
                devLog.setAction_no(String.valueOf(locklog.getEventType()));
                devLog.setAction_time(locklog.getTime());
                devLog.setUserId(locklog.getUserId());
                devLog.setAction_value(locklog.getActionValue());

                // The action value is passed through convertQec for three cases. For 0x95 sub type
                // 5 and for 0x52 sub types 3 and 4, only event types 0x47 and 0x28 are converted.
                // For other 0x95 sub types and for 0x97, every entry is converted. All other
                // devices keep the raw value.
                if (objDeviceObject.getProfile().getDevType() == (byte) 0x95) {
                    if (objDeviceObject.getProfile().getSubDevType() == 5) {
                        if (locklog.getEventType() == 0x47 || locklog.getEventType() == 0x28) {
                            devLog.setAction_value(convertQec(locklog.getActionValue()));
                        }
                    } else {
                        devLog.setAction_value(convertQec(locklog.getActionValue()));
                    }
                } else if (objDeviceObject.getProfile().getDevType() == (byte) 0x52) {
                    if (objDeviceObject.getProfile().getSubDevType() == 3
                            || objDeviceObject.getProfile().getSubDevType() == 4) {
                        if (locklog.getEventType() == 0x47 || locklog.getEventType() == 0x28) {
                            devLog.setAction_value(convertQec(locklog.getActionValue()));
                        }
                    }
                } else if (objDeviceObject.getProfile().getDevType() == (byte) 0x97) {
                    devLog.setAction_value(convertQec(locklog.getActionValue()));
                }
                devLogVOList.add(devLog);
            }

            callback.setValue(devLogVOList);
            callback.setErrCode(0);
        } else {
            LogEx.i(TAG, "获取日志失败:*******************" + arResult.getErrText());
            callback.setErrText("获取日志失败" + arResult.getErrText());
            callback.setErrCode(arResult.getErrCode());
        }

        if (arResponseCallback != null) {
            arResponseCallback.onResponse(callback);
        }
    }

    /**
     * Same mapping and convertQec rules as doGetLogResult, applied to the 2000 command's entries.
     */
    private void doGetLog2000Result(DeviceObject objDeviceObject, RESULT_LOCK2CCMD_GET_LOG_BY_DATE_2000 arResult, ResponseCallback arResponseCallback) {
        RESULT<List<DevLogVO>> callback = new RESULT<>();
        callback.setDev_addr(objDeviceObject.getProfile().getDevID());
        if (arResult.getErrCode() == 0) {
            List<DevLogVO> devLogVOList = new ArrayList<>();
            for (RESULT_LOCK2CCMD_GET_LOG_BY_DATE_2000.LOCKLOG locklog : arResult.getLocklogList()) {
                DevLogVO devLog = new DevLogVO();
                devLog.setId(String.valueOf(locklog.getLogID()));
                devLog.setDev_id(objDeviceObject.getProfile().getDevID());
                devLog.setDev_type(SXLTools.byteToInt(objDeviceObject.getProfile().getDevType()));
                devLog.setDev_name(objDeviceObject.getProfile().getDevName());
                devLog.setAction_no(String.valueOf(locklog.getEventType()));
                devLog.setAction_time(locklog.getTime());
                devLog.setUserId(locklog.getUserId());
                devLog.setAction_value(locklog.getActionValue());

                if (objDeviceObject.getProfile().getDevType() == (byte) 0x95) {
                    if (objDeviceObject.getProfile().getSubDevType() == 5) {
                        if (locklog.getEventType() == 0x47 || locklog.getEventType() == 0x28) {
                            devLog.setAction_value(convertQec(locklog.getActionValue()));
                        }
                    } else {
                        devLog.setAction_value(convertQec(locklog.getActionValue()));
                    }
                } else if (objDeviceObject.getProfile().getDevType() == (byte) 0x52) {
                    if (objDeviceObject.getProfile().getSubDevType() == 3
                            || objDeviceObject.getProfile().getSubDevType() == 4) {
                        if (locklog.getEventType() == 0x47 || locklog.getEventType() == 0x28) {
                            devLog.setAction_value(convertQec(locklog.getActionValue()));
                        }
                    }
                } else if (objDeviceObject.getProfile().getDevType() == (byte) 0x97) {
                    devLog.setAction_value(convertQec(locklog.getActionValue()));
                }
                devLogVOList.add(devLog);
            }
            // The list is reversed, so callers get entries in the opposite order to the device's.
            // doGetLogResult keeps the original order.
            Collections.reverse(devLogVOList);
            System.out.println("devLogVOList==" + JSONObject.toJSONString(devLogVOList));
            System.out.println("devLogVOList=size=" + devLogVOList.size());
            callback.setValue(devLogVOList);
            callback.setErrCode(0);
        } else {
            LogEx.i(TAG, "获取日志失败:*******************" + arResult.getErrText());
            callback.setErrText("获取日志失败" + arResult.getErrText());
            callback.setErrCode(arResult.getErrCode());
        }

        if (arResponseCallback != null) {
            arResponseCallback.onResponse(callback);
        }
    }

}
