package com.eh.device.sdk;
import android.Manifest;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.Uri;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import blufi.espressif.api.BluFiMgr;
import com.alibaba.fastjson.JSONObject;
import com.eh.device.sdk.devfw.DeviceObject;
import com.eh.device.sdk.devfw.LockSessionObject;
import com.eh.device.sdk.devfw.actions.wifi.HUBCMD_GET_STATUS;
import com.eh.device.sdk.devfw.actions.wifi.HUBCMD_SET_INFO;
import com.eh.device.sdk.devfw.model.vo.AesKeyVo;
import com.eh.device.sdk.devfw.model.vo.DeviceRollCodeVo;
import com.eh.device.sdk.devfw.model.vo.HubInfoVo;
import com.eh.device.sdk.devfw.model.vo.LockComVO;
import com.eh.device.sdk.devfw.phone.PhoneObject;
import com.eh.device.sdk.devfw.results.RESULT;
import com.eh.device.sdk.devfw.util.AES;
import com.eh.device.sdk.devfw.util.DataUtils;
import com.eh.device.sdk.devfw.util.DeviceTypeUtils;
import com.eh.device.sdk.devfw.util.Hash;
import com.eh.device.sdk.devfw.util.LogEx;
import com.eh.device.sdk.devfw.util.PubTools;
import com.eh.device.sdk.devfw.util.SXLTools;
import com.eh.device.sdk.devfw.util.StringUtil;
import com.eh.device.sdk.model.vo.wifiVo;
import com.eh.device.sdk.mqtt.MqttClient;
import com.eh.device.sdk.mqtt.MqttMgr;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * SDK操作servicemgr
 */
public class SdkServiceMgr {
    private static String TAG = "SdkServiceMgr";

    /**
     * Device maps are keyed by device address. BLE, BLE safe lock and MQTT devices are kept apart.
     */
    protected HashMap<Long, DeviceObject> _bledevicequeue = new HashMap<Long, DeviceObject>();
    protected HashMap<Long, SafeLockDevice> _bleSafeLockdevicequeue = new HashMap<Long, SafeLockDevice>();
    protected HashMap<Long, DeviceObject> _mqttdevicequeue = new HashMap<Long, DeviceObject>();

    private PhoneObject _phoneobject;
    protected Context _context = null;

    BluFiMgr _bluFiMgr;

    private int retryCount = 0;

    /**
     * Receives the outcome of each async device operation. Error code 213 means the device was not
     * found in the queue.
     */
    public interface ResponseCallback {
        void onResponse(RESULT result);
    }

    public void getSafeLockWifiList(LockComVO arInfo, final ResponseCallback arResponseCallback) {
        SafeLockDevice deviceInfo = _bleSafeLockdevicequeue.get(arInfo.getDev_addr());

        if (deviceInfo == null) {

            LogEx.i(TAG, arInfo.getDev_addr() + "设备不存在");
            if (arResponseCallback != null) {
                RESULT result = new RESULT();
                result.setErrCode(213);
                result.setDev_addr(arInfo.getDev_addr());
                result.setErrText("操作失败：" + arInfo.getDev_addr() + "设备不存在");
                arResponseCallback.onResponse(result);
            }

            return;
        }
        // Device and callback are kept in fields, so a second call made before the scan answers
        // replaces the callback used by the first.
        objDeviceObject = deviceInfo.getBluetoothDevice();
        dataCallback = arResponseCallback;

        if (_bluFiMgr != null && _bluFiMgr.isConnect()) {
            _bluFiMgr.requestDeviceWifiScan();
            safeLockWifiListTimeout(dataCallback);
        } else {
            // The connection retry counter is reset before each new connect attempt.
            retryCount = 0;
            connectSafeLock(objDeviceObject, new ResponseCallback() {
                @Override
                public void onResponse(RESULT response) {
                    if (response.isSuccess()) {
                        try {
                            // Short pause after a fresh connection before asking for the scan.
                            Thread.sleep(100);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        _bluFiMgr.requestDeviceWifiScan();
                        safeLockWifiListTimeout(dataCallback);
                    } else {
                        arResponseCallback.onResponse(response);
                    }
                }
            });
        }
    }

    /**
     * Allows one resend of a failed hub info write; see doSethubInfo.
     */
    boolean isretry = true;

    /**
     * A null arInfo returns with no callback, so the caller is never answered. 170 and 165 take
     * their own scan paths, and every other type asks the device directly.
     */
    public void getBleDeviceWifiList(LockComVO arInfo, final ResponseCallback arResponseCallback) {
        if (arInfo != null) {
            if (arInfo.getDev_type() == 170) {
                getSafeLockWifiList(arInfo, arResponseCallback);
            } else if (arInfo.getDev_type() == 165) {
                getEOSWifiList(arResponseCallback);
            } else {
                getWiFiListFromDevice(arInfo, arResponseCallback);
            }
        }
    }

    /**
     * Adds one to the last byte of a bare hex MAC and inserts colons: "A1B2C3D4E5F6" becomes
     * "A1:B2:C3:D4:E5:F7". Empty or null input is returned unchanged.
     */
    private String convertHubMac(String mac) {
        String macresult = mac;
        if (!StringUtil.isEmptyString(mac)) {
            String substring = mac.substring(mac.length() - 2, mac.length());
            System.out.println("------AOAO-mac---- "+substring);
            macresult = SXLTools.BytesToHexString(SXLTools.IntToByte(SXLTools.byteToInt(SXLTools.parseHexStr2Byte(substring))+1));
            macresult = mac.substring(0, mac.length() - 2)+macresult.substring(macresult.length()-2,macresult.length());
            StringBuilder res = new StringBuilder("");
            int length = macresult.length()/2;
            // Steps two characters at a time (loop increment plus the i++ below). With an odd
            // length the final lone character is dropped.
            for (int i = 0; i < macresult.length(); i++) {
                if (i < macresult.length() - 1) {
                    res.append(macresult.substring(i,i+2));
                    res.append(":");
                }
                i++;
            }
            // Drops the trailing colon added after the last pair.
            macresult = res.substring(0, res.length() - 1);
        }
        return macresult;
    }

    private DeviceObject getDeviceObject(String type, LockComVO arInfo) {
        DeviceObject objDeviceObject = null;
        // "Wifi" registers a fresh MQTT-backed client first and then reads it back from the MQTT
        // map. Any other type only looks up the BLE map, which may return null.
        if (type.equals("Wifi")) {
            DeviceClient deviceClient = new DeviceClient();
            deviceClient.setSource(1);
            deviceClient.setDevName(arInfo.getDev_addr()+"");
            deviceClient.setDevMac(arInfo.getDev_mac());
            deviceClient.setRSSI(0);
            if (DeviceTypeUtils.isWifiLock(arInfo.getDev_type())) {
                deviceClient.setDev_type(arInfo.getDev_type());//类型
                deviceClient.setDev_sub_type(arInfo.getDev_sub_type());//子类型
                deviceClient.setDev_addr(arInfo.getDev_addr());
            } else {
                deviceClient.setPKGBroadcast(SXLTools.hexStringToBytes(arInfo.getBroadcast()));
            }
            deviceClient.setComObject(new MqttClient(MqttMgr.getInstance()));
            deviceClient.setLasttime(System.currentTimeMillis());
            this.doUpdateRemoteMgrClient(deviceClient);
            objDeviceObject = _mqttdevicequeue.get(arInfo.getDev_addr());

        } else {
            objDeviceObject = _bledevicequeue.get(arInfo.getDev_addr());
        }
        if (objDeviceObject != null) {
            // Types -127, -96 and 1 skip this step. For every other type, the session object is
            // cast to LockSessionObject.
            if (objDeviceObject.getProfile().getDevType() != -127 && objDeviceObject.getProfile().getDevType() != -96 && objDeviceObject.getProfile().getDevType() != 1) {
                LockSessionObject sessionInfo = (LockSessionObject) objDeviceObject.getSessionobject();
                // Common keys are replaced only when both halves are present. A single half leaves
                // the old pair in place.
                if (arInfo.getComm_keyM() != null && arInfo.getComm_keyL() != null) {
                    sessionInfo.setCommonKeyA(arInfo.getComm_keyM());
                    sessionInfo.setCommonKeyB(arInfo.getComm_keyL());
                }
                if(arInfo.getCommkey_no_login()!=null){
                    sessionInfo.setCommkey_no_login(arInfo.getCommkey_no_login());
                }
                objDeviceObject.setSessionObject(sessionInfo);
            }
        }
        return objDeviceObject;
    }

    ResponseCallback dataCallback;

    BluetoothDevice objDeviceObject;

    /**
     * 由hubid、random、fix1、fix2（各自字节倒序）拼成AES密钥的十六进制串
     */
    public String getAESKey(AesKeyVo aesKeyVo) throws NoSuchAlgorithmException {
        String AESKey = "";
        byte[] commKey = new byte[16];
        byte[] hubid = SXLTools.LongToHex(Long.valueOf(aesKeyVo.getHubid()), 4);
        commKey[0] = hubid[3];
        commKey[1] = hubid[2];
        commKey[2] = hubid[1];
        commKey[3] = hubid[0];

        byte[] random = SXLTools.LongToHex(Long.valueOf(aesKeyVo.getRandom()), 4);
        commKey[4] = random[3];
        commKey[5] = random[2];
        commKey[6] = random[1];
        commKey[7] = random[0];

        byte[] fix1 = SXLTools.LongToHex(Long.valueOf(aesKeyVo.getFix1()), 4);
        commKey[8] = fix1[3];
        commKey[9] = fix1[2];
        commKey[10] = fix1[1];
        commKey[11] = fix1[0];

        byte[] fix2 = SXLTools.LongToHex(Long.valueOf(aesKeyVo.getFix2()), 4);
        commKey[12] = fix2[3];
        commKey[13] = fix2[2];
        commKey[14] = fix2[1];
        commKey[15] = fix2[0];

        AESKey = SXLTools.BytesToHexString(commKey, 0, 16);
        return AESKey;
    }

    /**
     * 打开系统wifi列表
     */
    public void openPhoneWifiList() {
        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        // NEW_TASK is required because _context may not be an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        _context.startActivity(intent);
    }

    /**
     * 打开手机通知栏权限设置页面
     */
    public void openNotificationSetting() {
        try {
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            // Android O and later read the package and channel extras. N_MR1 and earlier use the
            // older app_package and app_uid extras.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                intent.putExtra(Settings.EXTRA_APP_PACKAGE, _context.getPackageName());
                intent.putExtra(Settings.EXTRA_CHANNEL_ID, _context.getApplicationInfo().uid);
            } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1) {
                intent.putExtra("app_package", _context.getPackageName());
                intent.putExtra("app_uid", _context.getApplicationInfo().uid);
            }
            _context.startActivity(intent);
        } catch (Exception e) {
            System.out.println("------AOAO--ex" + e.getMessage());
            try {
                Intent intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.fromParts("package", _context.getPackageName(), null));
                _context.startActivity(intent);
            } catch (Exception er) {
                System.out.println("------AOAO--ex" + er.getMessage());
            }
        }
    }

    /**
     * 获取连接上的wifi名字
     */
    public String getCurWifiName() {
        WifiManager mWifiManager = (WifiManager) _context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo mWifiInfo = mWifiManager.getConnectionInfo();
        // The system returns the SSID in double quotes when it is UTF-8, and they are stripped
        // here. Without quotes it is returned as is.
        if(mWifiInfo.getSSID().contains("\"")){
            return mWifiInfo.getSSID().substring(1,mWifiInfo.getSSID().length()-1);
        }else {
            return mWifiInfo.getSSID();
        }
    }

    /**
     * Returns "0" when dev_addr is empty or no data was saved for it. dev_addr must be numeric or
     * parseLong throws.
     */
    public String getRollCode(String dev_addr){
        long rollCode = 0;
        if(!StringUtil.isEmptyString(dev_addr)){
            DeviceRollCodeVo vo = DataUtils.getDeviceData(Long.parseLong(dev_addr));
            if(vo!=null){
                rollCode = vo.getRollCode();
                System.out.println("获取rollCode-----"+rollCode);

            }
        }
        return String.valueOf(rollCode);
    }

    /**
     * 获取手机wifi列表
     */
    public List<wifiVo> getWifiList() {
        List<wifiVo> wifiVoList = new ArrayList<>();
        WifiManager mWifiManager = (WifiManager) _context.getSystemService(Context.WIFI_SERVICE);
        List<ScanResult> mWifiList;
        mWifiList = mWifiManager.getScanResults();
        for (int scanResult = 0; scanResult < mWifiList.size(); scanResult++) {
            // Entries with an empty SSID, such as hidden networks, are left out.
            if (!StringUtil.isEmptyString(mWifiList.get(scanResult).SSID)) {
                wifiVo objWifiVo = new wifiVo();
                ScanResult objScanResult = mWifiList.get(scanResult);
                objWifiVo.setWifiName(objScanResult.SSID);
                objWifiVo.setWifiRssi(String.valueOf(objScanResult.level));
                objWifiVo.setWifiFrequency(String.valueOf(objScanResult.frequency));
                objWifiVo.setBSSID(objScanResult.BSSID);
                objWifiVo.setCapabilities(objScanResult.capabilities);
                objWifiVo.setCenterFreq1(objScanResult.centerFreq1);
                objWifiVo.setChannelWidth(objScanResult.channelWidth);
                objWifiVo.setCenterFreq0(objScanResult.centerFreq0);
                wifiVoList.add(objWifiVo);
            }
        }
        return wifiVoList;
    }

    public static boolean checkGPSIsOpen(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean gps = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean network = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        // Either the GPS or the network provider counts as location being on.
        if (gps || network) {
            return true;
        }
        return false;
    }

    public boolean isLocationEnabled(Context activity) {
        System.out.println("------AOAO--btn_doInit-- ,activity-- " + activity);
        try {
            int permission = ActivityCompat.checkSelfPermission(activity,
                    Manifest.permission.ACCESS_FINE_LOCATION);
            int permission2 = ActivityCompat.checkSelfPermission(activity,
                    Manifest.permission.ACCESS_COARSE_LOCATION);
            // Both fine and coarse location must be granted. Any exception counts as not granted.
            if (permission != PackageManager.PERMISSION_GRANTED || permission2 != PackageManager.PERMISSION_GRANTED) {
                return false;
            } else {
                return true;
            }
        } catch (Exception e) {
            return false;
        }

    }

    private String AES128String(String arContentString, String arKey) {
        // Both strings are turned into bytes with the platform default charset.
        return PubTools.AESEncrypt(arContentString.getBytes(), arKey.getBytes());
    }


    /**
     * True only when the package manager finds the named package.
     */
    public boolean isInstallMarket(String arPackName) {
        PackageInfo objPackageInfo = null;
        try {
            objPackageInfo = _context.getPackageManager().getPackageInfo(arPackName, PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {

        }
        if (objPackageInfo == null) {
            return false;
        }
        return true;
    }


    /**
     * OTC算法_脱机开门
     */
    public RESULT<String> getOTCForTimeOffline(int type, long arDevID, long arOpenDoorKey1, long arOpenDoorKey2, long arOrgKeyA, long arOrgKeyB, long arRollCode) {
        RESULT<String> objRes = new RESULT<String>();
        //计算OTC
        byte[] key = new byte[16];
        // The AES key is 16 bytes: two open-door keys (order set by type), then org key A, then
        // org key B. Each 4-byte value goes in with its bytes reversed from LongToHex's output, so
        // any reordering changes every code produced.
        if (type == 1) { //key参数先是开门密钥2，再是开门密钥1
            byte[] temp = SXLTools.LongToHex(arOpenDoorKey2, 4);
            //小端模式转大端模式
            key[0] = temp[3];
            key[1] = temp[2];
            key[2] = temp[1];
            key[3] = temp[0];

            temp = SXLTools.LongToHex(arOpenDoorKey1, 4);
            //小端模式转大端模式
            key[4] = temp[3];
            key[5] = temp[2];
            key[6] = temp[1];
            key[7] = temp[0];
        } else {    //key参数先是开门密钥1，再是开门密钥2
            byte[] tmp = SXLTools.LongToHex(arOpenDoorKey1, 4);
            //小端模式转大端模式
            key[0] = tmp[3];
            key[1] = tmp[2];
            key[2] = tmp[1];
            key[3] = tmp[0];

            tmp = SXLTools.LongToHex(arOpenDoorKey2, 4);
            //小端模式转大端模式
            key[4] = tmp[3];
            key[5] = tmp[2];
            key[6] = tmp[1];
            key[7] = tmp[0];
        }

        byte[] lockorg_key = SXLTools.LongToHex(arOrgKeyA, 4);
        key[8] = lockorg_key[3];
        key[9] = lockorg_key[2];
        key[10] = lockorg_key[1];
        key[11] = lockorg_key[0];
        lockorg_key = SXLTools.LongToHex(arOrgKeyB, 4);
        key[12] = lockorg_key[3];
        key[13] = lockorg_key[2];
        key[14] = lockorg_key[1];
        key[15] = lockorg_key[0];

        long otc = 0;
        byte[] checkM = new byte[16];

        // The first hash input is the roll code, then the device id, each byte-reversed. checkM
        // ends up as four 4-byte hash or id blocks, and this block feeds the second hash.
        byte[] rollCode = new byte[8];
        byte[] tmp = SXLTools.LongToHex(arRollCode, 4);
        //小端模式转大端模式
        rollCode[0] = tmp[3];
        rollCode[1] = tmp[2];
        rollCode[2] = tmp[1];
        rollCode[3] = tmp[0];
        tmp = SXLTools.LongToHex(arDevID, 4);
        //小端模式转大端模式
        rollCode[4] = tmp[3];
        rollCode[5] = tmp[2];
        rollCode[6] = tmp[1];
        rollCode[7] = tmp[0];

        long result = Hash.APHash(rollCode);
        byte[] test = SXLTools.LongToHex(result, 4);

        checkM[0] = test[3];
        checkM[1] = test[2];
        checkM[2] = test[1];
        checkM[3] = test[0];

        tmp = SXLTools.LongToHex(arDevID, 4);
        //小端模式转大端模式
        checkM[4] = tmp[3];
        checkM[5] = tmp[2];
        checkM[6] = tmp[1];
        checkM[7] = tmp[0];

        // The second hash covers open-door key 1 plus the first 4 bytes of checkM, so it must run
        // after checkM[0..3] is filled.
        byte[] buff = new byte[8];
        tmp = SXLTools.LongToHex(arOpenDoorKey1, 4);
        //小端模式转大端模式
        buff[0] = tmp[3];
        buff[1] = tmp[2];
        buff[2] = tmp[1];
        buff[3] = tmp[0];
        buff[4] = checkM[0];
        buff[5] = checkM[1];
        buff[6] = checkM[2];
        buff[7] = checkM[3];
        result = Hash.APHash(buff);
        test = SXLTools.LongToHex(result, 4);
        checkM[8] = test[3];
        checkM[9] = test[2];
        checkM[10] = test[1];
        checkM[11] = test[0];

        buff = new byte[8];
        tmp = SXLTools.LongToHex(arOpenDoorKey2, 4);
        //小端模式转大端模式
        buff[0] = tmp[3];
        buff[1] = tmp[2];
        buff[2] = tmp[1];
        buff[3] = tmp[0];

        tmp = SXLTools.LongToHex(arDevID, 4);
        //小端模式转大端模式
        buff[4] = tmp[3];
        buff[5] = tmp[2];
        buff[6] = tmp[1];
        buff[7] = tmp[0];
        result = Hash.APHash(buff);
        test = SXLTools.LongToHex(result, 4);
        checkM[12] = test[3];
        checkM[13] = test[2];
        checkM[14] = test[1];
        checkM[15] = test[0];
        byte[] checkM2 = new byte[16];

        long currOtc;
        try {
            checkM2 = AES.Encrypt(checkM, key);
            long otcResult = Hash.APHash(checkM2);
            currOtc = otcResult;
            //取最后8位
            otc = currOtc % (10 * 10 * 10 * 10 * 10 * 10 * 10 * 10);
        } catch (Exception e) {
            objRes = new RESULT<>(-1, e.getMessage());
            return objRes;
        }


        objRes.setValue(SXLTools.strTo8(otc + ""));

        //组装设备数据并保存
        DeviceRollCodeVo vo = new DeviceRollCodeVo();
        vo.setOrgKeyA(arOrgKeyA);
        vo.setOrgKeyB(arOrgKeyB);
        vo.setOtcKey1(arOpenDoorKey1);
        vo.setOtcKey2(arOpenDoorKey2);
        // The saved roll code is one past the one just used, so the next offline code is built
        // from a fresh value. getRollCode reads it back.
        vo.setRollCode(arRollCode + 1);
        vo.setDev_addr(arDevID);
        DataUtils.saveDeviceData(vo);

        return objRes;
    }

    /**
     * 获取hub的状态
     */
    public void doGethubStatus(LockComVO arInfo, final ResponseCallback arResponseCallback) {
        DeviceObject objDeviceObject = getDeviceObject("Ble", arInfo);
        if (objDeviceObject == null) {
            LogEx.i(TAG, arInfo.getDev_addr() + "设备不存在");
            RESULT result = new RESULT();
            result.setErrCode(213);
            result.setDev_addr(arInfo.getDev_addr());
            result.setErrText("操作失败：" + arInfo.getDev_addr() + "设备不存在");
            arResponseCallback.onResponse(result);
            return;
        }

        HUBCMD_GET_STATUS objAction = new HUBCMD_GET_STATUS(_phoneobject, objDeviceObject);

        // A blocking call on the caller's thread.
        HUBCMD_GET_STATUS.RESUL_HUBCMD_GET_STATUS Result_action = objDeviceObject.doGetHubStatus(objAction);

        LogEx.i(TAG, arInfo.getDev_id() + " doGethubStatus: " + Result_action.getErrCode());

        doGethubStatusResult(objDeviceObject, Result_action,arResponseCallback);
    }

    private void doGethubStatusResult(DeviceObject objDeviceObject, HUBCMD_GET_STATUS.RESUL_HUBCMD_GET_STATUS ResultObj, ResponseCallback arResponseCallback) {


        RESULT result = new RESULT();
        result.setDev_addr(objDeviceObject.getProfile().getDevID());
        // Only error code 0 counts as success. Any other code is passed on together with the
        // device's text.
        if (ResultObj.getErrCode() == 0) {
            result.setErrCode(0);
        } else {

            LogEx.i(TAG, "获取hub状态失败:*******************" + ResultObj.getErrText());
            result.setErrText("获取hub状态失败" + ResultObj.getErrText());
            result.setErrCode(ResultObj.getErrCode());
        }
        if (arResponseCallback != null) {
            arResponseCallback.onResponse(result);
        }
    }

    /**
     * Only types 170, 160 and 1 are handled. Any other type returns with no callback.
     */
    public void sendWifiInfo(HubInfoVo hubInfoVo, ResponseCallback arResponseCallback) {
        Log.d("AOAO", "-hubInfoVo.getDev_type()-----" + hubInfoVo.getDev_type());
        if (hubInfoVo.getDev_type() == 170) {
            sendSafeLockData(hubInfoVo, arResponseCallback);
        } else if (hubInfoVo.getDev_type() == 160 || hubInfoVo.getDev_type() == 1) {
            doSethubInfo(hubInfoVo, arResponseCallback);
        }
    }

    public void doSethubInfo(HubInfoVo hubInfoVo, ResponseCallback arResponseCallback) {
        // Runs on a background thread, so the callback fires off the caller's thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                DeviceObject objDeviceObject = getDeviceObject("Ble", hubInfoVo);
                System.out.println("------AOAO----objDeviceObject--" + JSONObject.toJSONString(objDeviceObject));
                if (objDeviceObject == null) {
                    LogEx.i(TAG, hubInfoVo.getDev_addr() + "设备不存在");
                    RESULT result = new RESULT();
                    result.setErrCode(213);
                    result.setDev_addr(hubInfoVo.getDev_addr());
                    result.setErrText("操作失败：" + hubInfoVo.getDev_addr() + "设备不存在");
                    arResponseCallback.onResponse(result);
                    return;
                }
                HUBCMD_SET_INFO objAction = new HUBCMD_SET_INFO(_phoneobject, objDeviceObject);
                objAction.setHubInfoVo(hubInfoVo);
                HUBCMD_SET_INFO.RESUL_HUBCMD_SET_INFO rt = objDeviceObject.doSetHubInfo(objAction);
                LogEx.i(TAG, hubInfoVo.getDev_id() + " doSethubInfo: " + rt.getErrCode());
                // The link is closed after every attempt, including one that is about to be
                // retried.
                objDeviceObject._comobject.doDisconnect();
                if (hubInfoVo.getDev_type() == 1) {
                    if (rt.getErrCode() == 0) {
                        isretry = true;
                        doSethubInfoResult(objDeviceObject, rt,arResponseCallback);
                    } else {
                        Log.d(TAG, "result.getErrCode()---" + rt.getErrCode());
                        // Type 1 hubs answering 226 get exactly one resend. isretry is shared by
                        // every call, and every final result resets it to true.
                        if (rt.getErrCode() == 226) {
                            if (isretry) {
                                isretry = false;
                                Log.d(TAG, "重试再次发送一次---");
                                doSethubInfo(hubInfoVo, arResponseCallback);
                            } else {
                                isretry = true;
                                doSethubInfoResult(objDeviceObject, rt,arResponseCallback);
                            }
                        } else {
                            isretry = true;
                            doSethubInfoResult(objDeviceObject, rt,arResponseCallback);
                        }
                    }
                } else {
                    isretry = true;
                    doSethubInfoResult(objDeviceObject, rt,arResponseCallback);
                }
            }
        }).start();
    }
}
