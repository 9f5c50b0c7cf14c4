/*
 * Stores per-device rolling-code data in Android SharedPreferences named rollcode_data. Each entry
 * is keyed by the device address as decimal text and saved as fastjson JSON. setContext must run
 * first: until then the static preferences field is null, and each of the other methods throws.
 */
package com.eh.device.sdk.devfw.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSONObject;
import com.eh.device.sdk.devfw.model.vo.DeviceRollCodeVo;

/**
 * DataUtils
 */

public class DataUtils {

    public final static String DATA_NAME = "rollcode_data";
    private static SharedPreferences sharedPreferences;
    protected static Context _context;


    public static void setContext(Context context) {
        // Only the first context is kept, but the preferences are fetched again on every call.
        // Mode 0 is Context.MODE_PRIVATE.
        if (_context == null)
            _context = context;
        sharedPreferences = _context.getSharedPreferences(DATA_NAME, 0);
    }

    /**
     * 保存设备通讯密钥数据
     */
    public static void saveDeviceData(DeviceRollCodeVo rollCodeVo) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        System.out.println("AOAO--saveDeviceData---:" + rollCodeVo.getDev_addr());
        // Saving again with the same device address overwrites the earlier entry.
        editor.putString(String.valueOf(rollCodeVo.getDev_addr()), JSONObject.toJSONString(rollCodeVo));
        // commit writes synchronously, and its boolean result is ignored.
        editor.commit();
    }


    /**
     * get 密钥数据
     */
    public static DeviceRollCodeVo getDeviceData(long dev_addr) {
        String deviceStr = sharedPreferences.getString(String.valueOf(dev_addr), "");
        System.out.println("AOAO--deviceStr---:" + dev_addr);
        // An unknown address, or one cleared by deleteDeviceData, yields an empty string, so both
        // cases return null.
        if (StringUtil.isEmptyString(deviceStr)) {
            return null;
        }
        return JSONObject.parseObject(deviceStr, DeviceRollCodeVo.class);
    }

    /**
     * delete
     */
    public static void deleteDeviceData(long dev_addr) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        System.out.println("AOAO--deleteDeviceData---:" + dev_addr);
        // Writes an empty string instead of removing the key, and getDeviceData treats that as
        // absent.
        editor.putString(String.valueOf(dev_addr), "");
        editor.commit();
    }

}
