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
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.belberen.da16600.ConfigDa16600DeviceVo;
import com.eh.device.sdk.SdkServiceMgr;
import com.eh.device.sdk.callback.RnCallBack;
import com.eh.device.sdk.devfw.model.vo.LockComVO;
import com.eh.device.sdk.devfw.model.vo.ReponseDevStatusVO;
import com.eh.device.sdk.devfw.model.vo.SycTimeVo;
import com.eh.device.sdk.devfw.results.RESULT;
import com.espressif.provisioning.vo.configSwitchDeviceVo;
import com.espressif.provisioning.vo.connectWiFiDeviceByBleVo;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableNativeMap;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * React Native bridge methods for Wi-Fi device actions, app market launching,
 * Bluetooth and notification checks, Alipay payment, and WeChat-style request signing.
 */
public class NALModule extends ReactContextBaseJavaModule {

    @ReactMethod
    public void doWifiAction(ReadableMap paramMap, Promise promise) {

        final JSONObject resultpara = new JSONObject();


        try {
            System.out.println("------AOAO--paramMap--jsontoString----- " + paramMap);


            HashMap<String, Object> stringObjectHashMap = ((ReadableNativeMap) paramMap).toHashMap();

            JSONObject jo = new JSONObject(stringObjectHashMap);

            System.out.println("------AOAO--doWifiAction----- " + jo);
            System.out.println("------AOAO--doWifiAction--jsontoString----- " + jo.toString());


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
                        resultpara.put("result", "result is null");
                    }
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
            String packageName = (String) stringObjectHashMap.get("packageName");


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
                PackageInfo info = pm.getPackageInfo("com.android.vending", 0);
                isGPInstalled = info.applicationInfo.enabled;
            } catch (PackageManager.NameNotFoundException e) {
                // Google Play 未安装，按未安装处理
            }

            if (!isGPInstalled || getReactApplicationContext().getPackageManager().getLaunchIntentForPackage("com.android.vending") == null) {
                promise.resolve(false);
            } else {
                Uri uri = Uri.parse(path);
                Intent excuteIntent = new Intent(Intent.ACTION_VIEW, uri);
                excuteIntent.setPackage("com.android.vending");
                excuteIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getReactApplicationContext().startActivity(excuteIntent);
                promise.resolve(true);
            }
        } catch (Exception e) {
            System.out.println("------AOAO--openAppGoogleMarketerror--------- " + e.getMessage());
            promise.resolve(false);
        }

    }

    @ReactMethod
    public void openAppMarket(ReadableMap paramMap, Promise promise) {
        try {
            HashMap<String, Object> stringObjectHashMap = ((ReadableNativeMap) paramMap).toHashMap();
            String path = (String) stringObjectHashMap.get("path");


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

            Uri uri = Uri.parse(path);
            Intent excuteIntent = new Intent(Intent.ACTION_VIEW, uri);
            excuteIntent.setPackage(marketPackageName);
            excuteIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getReactApplicationContext().startActivity(excuteIntent);
            promise.resolve("");
        } catch (Exception e) {

            promise.reject(e.getMessage());

        }

    }


    @ReactMethod(isBlockingSynchronousMethod = true)
    private boolean openBle() {

        boolean ok = false;
        BluetoothManager btManager = (BluetoothManager) getReactApplicationContext().getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter btAdapter = btManager.getAdapter();
        //后台打开蓝牙 不需要用户打开
        if (!btAdapter.isEnabled()) {
            btAdapter.enable();
            ok = true;
        }
        return ok;
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    public void openNotificationSetting() {


        System.out.println("------AOAO--openNotificationSetting--------- ");
        SdkServiceMgr.getInstance().openNotificationSetting();


    }


    @ReactMethod(isBlockingSynchronousMethod = true)
    public String getRollCode(String dev_addr) {


        System.out.println("------AOAO--getRollCode--dev_addr------- " + dev_addr);
        return SdkServiceMgr.getInstance().getRollCode(dev_addr);


    }


    /**
     * 发起支付宝支付
     */
    @ReactMethod
    public void aliPay(String payOrderInfo, Promise promise) {

        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(getReactApplicationContext().getCurrentActivity());
                Map<String, String> result = alipay.payV2(payOrderInfo, true);

                String jsonstring = JSON.toJSONString(result, true);
                promise.resolve(jsonstring);
            }
        };

        // 在子线程中发起支付
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }


    /**
     * 发起支付宝签约
     */
    @ReactMethod
    public void aliAgreementPay(String sign) {

            try {
                String paystr = "alipays://platformapi/startapp?" +
                        "appId=60000157&" +
                        "appClearTop=false&" +
                        "startMultApp=YES&" +
                        "sign_params=" + URLEncoder.encode(sign, "UTF-8");

                Uri uri = Uri.parse(paystr);
                // 将用户引导至支付宝页面

                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                getReactApplicationContext().startActivity(intent);

            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

    }



    @ReactMethod(isBlockingSynchronousMethod = true)
    public String getWXSign( ReadableMap paramMap) throws Exception {


        HashMap<String, Object> map = ((ReadableNativeMap) paramMap).toHashMap();

        // 创建一个Set来存储所有的键
        Set<String> keys = map.keySet();

// 将Set转换为数组以便进行排序
        String[] keyArray = keys.toArray(new String[keys.size()]);

// 使用Arrays.sort方法对键进行排序
        Arrays.sort(keyArray);

        // 构造签名字符串
        StringBuilder paramString = new StringBuilder();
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
        paramString.append("key=").append(merchantKey);

        return md5(paramString.toString());
    }

    private static String md5( String text) throws Exception {
        // 获取MD5算法实例
        MessageDigest md = MessageDigest.getInstance("MD5");
        // 进行MD5运算并产生一个128位的长整数（16字节）
        byte[] digest = md.digest(text.getBytes("UTF-8"));
        StringBuilder builder = new StringBuilder();
        // 将16字节的长整数转换为32个字符的十六进制字符串
        for (byte b : digest) {
            builder.append(Integer.toHexString((0x000000FF & b) | 0x100).substring(1, 3));
        }
        return builder.toString().toUpperCase();
    }


    @ReactMethod
    public void connectWiFiDeviceByBle(ReadableMap paramMap, Promise promise) {

        final JSONObject resultpara = new JSONObject();


        try {
            HashMap<String, Object> stringObjectHashMap = ((ReadableNativeMap) paramMap).toHashMap();

            JSONObject jo = new JSONObject(stringObjectHashMap);

            System.out.println("------AOAO--connectWiFiDeviceByBle--jsontoString----- " + jo.toString());


            LockComVO lockComVO = JSONObject.parseObject(jo.toString(), LockComVO.class);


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
                        resultpara.put("result", "result is null");
                    }
                    System.out.println("------AOAO--connectWiFiDeviceByBle--jsontoString----- " +  resultpara.toString());
                    promise.resolve(resultpara.toString());

                }
            });
        } catch (Exception e) {
            resultpara.put("result", 217);
            resultpara.put("error_msg", e.getMessage());

            System.out.println("------AOAO--connectWiFiDeviceByBle--error_msg----- " +  resultpara.toString());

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
                        resultpara.put("result", "result is null");
                    }
                    promise.resolve(resultpara.toString());

                }
            });
        } catch (Exception e) {
            resultpara.put("result", 217);
            resultpara.put("error_msg", e.getMessage());

            System.out.println("------AOAO--getWiFiListFromDevice--jsontoString----- " +  resultpara.toString());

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
                        resultpara.put("result", "result is null");
                    }
                    promise.resolve(resultpara.toString());

                }
            });
        } catch (Exception e) {
            resultpara.put("result", 217);
            resultpara.put("error_msg", e.getMessage());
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


           LockComVO lockComVO = JSONObject.parseObject(jo.toString(), LockComVO.class);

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
                            resultpara.put("result", "result is null");
                        }
                        promise.resolve(resultpara.toString());

                    }
                });
        } catch (Exception e) {
            resultpara.put("result", 217);
            resultpara.put("error_msg", e.getMessage());
            promise.reject(resultpara.toString());
        }


    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    public boolean isOpenNotification() {

        boolean hasOpen = false;


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            NotificationManager notificationManager = (NotificationManager) getReactApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel channel = notificationManager.getNotificationChannel("arm");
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


        SdkServiceMgr.getInstance().setContext(getReactApplicationContext());


        SdkServiceMgr.getInstance().scanBle(new RnCallBack() {
            @Override
            public void onResponse(RESULT result) {

                System.out.println("AOAO---doStartWiFiDeviceBleScan---:" + JSONObject.toJSONString(result));

                if (result != null) {

                    JSONObject resultpara = new JSONObject();

                    resultpara.put("result", 0);

                    Object value = result.getValue();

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


            connectWiFiDeviceByBleVo blvo = JSONObject.parseObject(jo.toString(), connectWiFiDeviceByBleVo.class);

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
                            resultpara.put("result", "result is null");
                        }
                        promise.resolve(resultpara.toString());

                    }
                });
        } catch (Exception e) {
            resultpara.put("result", 217);
            resultpara.put("error_msg", e.getMessage());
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


           ConfigDa16600DeviceVo configDa16600DeviceVo = JSONObject.parseObject(jo.toString(), ConfigDa16600DeviceVo.class);

            System.out.println("------AOAO--configEOS------- " + JSONObject.toJSONString(configDa16600DeviceVo));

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
                            resultpara.put("result", "result is null");
                        }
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
    public void doMobLogin(ReadableMap paramMap, Promise promise) {

        final JSONObject resultpara = new JSONObject();


        try {
            HashMap<String, Object> temp = ((ReadableNativeMap) paramMap).toHashMap();

            JSONObject jo = new JSONObject(temp);

            android.util.Log.d("AOAO", "------AOAO--doMobLogin--jsontoString----- " + jo.toString());


            SdkServiceMgr.getInstance().mob_login(jo.getLong("account_id"));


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

            SycTimeVo syctimeVo = JSONObject.parseObject(jo.toString(), SycTimeVo.class);

            android.util.Log.d("AOAO", "------AOAO--doSycTime--jsontoString----- " + jo.toString());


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
                        resultpara.put("result", "result is null");
                    }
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
        return "NALModule";
    }
}
