package com.eh.device.sdk;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import com.alibaba.fastjson.JSONObject;
import com.eh.device.sdk.ble.BleMgr;
import com.eh.device.sdk.callback.ReceiveBCSTCallback;
import com.eh.device.sdk.callback.RnCallBack;
import com.eh.device.sdk.devfw.ComObject;
import com.eh.device.sdk.devfw.DeviceObject;
import com.eh.device.sdk.devfw.DeviceObjectFactory;
import com.eh.device.sdk.devfw.LOCKBCST;
import com.eh.device.sdk.devfw.LockSessionObject;
import com.eh.device.sdk.devfw.bcsts.LOCKBCSTGENERAL;
import com.eh.device.sdk.devfw.bcsts.LOCKBCSTREQBIND;
import com.eh.device.sdk.devfw.cache.AppCache;
import com.eh.device.sdk.devfw.model.vo.ReponseDevStatusVO;
import com.eh.device.sdk.devfw.phone.PhoneObject;
import com.eh.device.sdk.devfw.results.RESULT;
import com.eh.device.sdk.devfw.util.DataUtils;
import com.eh.device.sdk.devfw.util.Hash;
import com.eh.device.sdk.devfw.util.LogEx;
import com.eh.device.sdk.devfw.util.StringUtil;
import com.eh.device.sdk.device.doorsensor.bscts.DOORSENSORBCSTGENERAL;
import com.eh.device.sdk.device.doorsensor.bscts.DOORSENSORBCSTREQBIND;
import com.espressif.provisioning.ESPDevice;
import com.espressif.provisioning.listeners.QRCodeScanListener;
import java.util.HashMap;

public class SdkServiceMgr {
    private static String TAG = "SdkServiceMgr";

    private static SdkServiceMgr _this = null;

    /**
     * All device maps are keyed by the profile's devID.
     */
    protected HashMap<Long, DeviceObject> _bledevicequeue = new HashMap<>();
    protected HashMap<Long, DeviceObject> _bledevicequeueaddfinger = new HashMap<>();
    protected HashMap<Long, SafeLockDevice> _bleSafeLockdevicequeue = new HashMap<>();
    protected HashMap<Long, DeviceObject> _mqttdevicequeue = new HashMap<>();
    private PhoneObject _phoneobject;
    protected BleMgr _blemgr = null;
    protected Context _context = null;

    private boolean isScan;

    //连接用的扫描监听
    private QRCodeScanListener connectScanListener = new QRCodeScanListener() {
        @Override
        public void qrCodeScanned() {
            Log.d(TAG, "CodeScanned -- 扫描中");
        }

        @Override
        public void deviceDetected(ESPDevice device) {
            Log.d(TAG, "Device detected" + device);
            if(device != null) {
                device.connectToDevice();
            } else {
                // A failed detection here reports 244, where the switch listener reports 230.
                connectResult(244, "Failed to scan QR code or device not found in scanning");
            }
        }

        @Override
        public void onFailure(Exception e) {
            Log.d(TAG, "12 Error : " + e.getMessage());
            connectResult(244, "Failed to scan QR code or device not found in scanning");
            // Both failure paths report 244 and then unregister from the event bus.
            unregisterEventBus();
        }

        @Override
        public void onFailure(Exception e, String s) {
            Log.d(TAG, "11 Error : " + e.getMessage());
            connectResult(244, "Called when QR code data has different format");
            unregisterEventBus();
        }
    };

    //扫描开关时只回传状态，否则直接连接
    private QRCodeScanListener qrCodeScanListener = new QRCodeScanListener() {
        @Override
        public void qrCodeScanned() {
            Log.d(TAG, "CodeScanned -- 扫描中");
        }

        @Override
        public void deviceDetected(ESPDevice device) {
            Log.d(TAG, "Device detected" + device);
            if(device != null) {
                // In switch-scan mode a detected device is only reported, not connected.
                if(isScan) {
                    returnResponseSwitchLightStatusVO(device);
                } else {
                    device.connectToDevice();
                }
            } else if(isScan) {
                Log.d(TAG, "未扫描到开关");
            } else {
                connectResult(230, "Failed to scan QR code or device not found in scanning");
            }
        }

        @Override
        public void onFailure(Exception e) {
            Log.d(TAG, "12 Error : " + e.getMessage());
            connectResult(244, "Failed to scan QR code or device not found in scanning");
            unregisterEventBus();
        }

        @Override
        public void onFailure(Exception e, String s) {
            Log.d(TAG, "11 Error : " + e.getMessage());
            connectResult(244, "Called when QR code data has different format");
            unregisterEventBus();
        }
    };

    /**
     * Lazily creates the single instance on the first call and returns it afterwards.
     */
    public static SdkServiceMgr getInstance() {
        if (_this != null) return _this;
        _this = new SdkServiceMgr();
        return _this;
    }

    private SdkServiceMgr() {
    }

    /**
     * Only the first non-null context is kept, and DataUtils receives that same one. Later calls
     * are ignored.
     */
    public void setContext(Context context) {
        if(_context == null) {
            _context = context;
            DataUtils.setContext(_context);
        }
    }

    public void setPhoneId(Long phoneid) {
        _phoneobject = new PhoneObject(phoneid);
    }

    /**
     * Needs setContext first and a non-null result from getDeviceIMEI; the ID is the APHash of its
     * bytes.
     */
    public void setPhoneId() {
        String imei  = getDeviceIMEI();
        setPhoneId(Hash.APHash(imei.getBytes()));
    }

    /**
     * All three register methods share mStatusReceive and need setContext to have been called;
     * each call adds another registration.
     */
    public void registerBle() {
        IntentFilter intentFilter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
        _context.registerReceiver(mStatusReceive, intentFilter);
    }

    public void registerNet() {
        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        _context.registerReceiver(mStatusReceive, intentFilter);
    }

    public void registerGPS() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(android.location.LocationManager.PROVIDERS_CHANGED_ACTION);
        _context.registerReceiver(mStatusReceive, intentFilter);
    }

    /**
     * On large-screen layouts and on API levels above 28 this uses ANDROID_ID; otherwise it uses
     * the telephony device ID. A SecurityException yields "". The result is null when there is no
     * telephony service.
     */
    public String getDeviceIMEI() {
        String deviceId = null;

        try {
            if (((_context.getResources().getConfiguration().screenLayout& Configuration.SCREENLAYOUT_SIZE_MASK)
                    >= Configuration.SCREENLAYOUT_SIZE_LARGE)) {
                deviceId = Settings.System.getString(_context.getContentResolver(), Settings.Secure.ANDROID_ID);
            } else {
                int SDK_INT= Build.VERSION.SDK_INT;
                if(SDK_INT>28){
                    deviceId = Settings.System.getString(_context.getContentResolver(), Settings.Secure.ANDROID_ID);
                }else{
                    TelephonyManager phone = (TelephonyManager)_context.getSystemService(Context.TELEPHONY_SERVICE);
                    if (phone != null) {
                        deviceId = phone.getDeviceId();
                    }
                }
            }
        } catch (SecurityException se) {
            deviceId = "";//存在没有权限的情况，这里设为空串。
            se.printStackTrace();
        }
        return deviceId;
    }


    private RnCallBack devStatusRnCallBack = null;
    /**
     * Type 0 means no type filter.
     */
    public void doBleStartScan(RnCallBack rnCallBack) {
        doBleStartScan(0,rnCallBack);
    }
    private int _scandevicetype = 0;

    /**
     * Scanning starts only when doInit returns code 211, but the type filter is stored either way.
     * Only the first non-null callback is kept; later callbacks are ignored while one is held.
     */
    public void doBleStartScan(int devtype,RnCallBack rnCallBack) {
        System.out.println("------AOAO----doBleStartScan--_blemgr--" + _blemgr);
        if (_blemgr != null) {
            RESULT result = _blemgr.doInit(_context);
            _scandevicetype = devtype;
            if(devStatusRnCallBack==null){
                devStatusRnCallBack = rnCallBack;
            }
            if(result != null && result.getErrCode() == 211) {
                _blemgr.doStartScan(_bcst_callback, _receiveDeviceOnlineCallback);
            }
        }
    }

    /**
     * Resetting the filter to 0 means the next scan accepts all types unless a type is passed
     * again.
     */
    public void doBleStopScan() {
        _scandevicetype = 0;
        if (_blemgr != null) {
           _blemgr.isScanTimerStop=false;
            _blemgr.doScanStop();
        }
    }

   /**
    * Compares only up to the shortest of len and the two lengths. {1,2} against {1,2,3} with len 3
    * is equal, and len 0 or less is always equal. Two nulls are equal; one null is not.
    */
   public static boolean    memcmp(byte[]Source, byte[]Dest, int len)
    {
        if(Source ==null && Dest == null) {
            return true;    
        }
        if(Source ==null || Dest == null) {
            return false;
        }
        if(Source==Dest) {
            return true;
        }
        for(int i = 0; i<Source.length && i<Dest.length && i<len; i++)    
        {    
            if( Source[i] != Dest[i])
            {
                return false;
            }
        }
        return true;
    }
    
    /**
     * Only broadcasts with source 0, which is Bluetooth, are handled.
     */
    private ReceiveBCSTCallback _bcst_callback = new ReceiveBCSTCallback() {
        @Override
        public void onReceive(DeviceClient client) {
            //只处理蓝牙来源的广播
            if(client.getSource() == 0) {
                doUpdateBleMgrClient(client);
            }
        }
    };

    private void doUpdateBleMgrClient(DeviceClient client) {
        //检查DEVICE_LIST中是否存在以填充 .
        LogEx.d(TAG, "doUpdateBleMgrClient--  _DeviceClientList.size=" + _bledevicequeue.size() + "   , current :" + client.getDevName() + "  " + client.getDevMac());
        // Types 160 and 0x01 are reported but still go on through the filter and build steps
        // below.
        returnWifiAlarm(client);

        // A 0xA5 device is reported and then dropped here, so it never enters any queue. This only
        // happens while a status callback is set; without one it falls through and is built like
        // any other device.
        if(returnEOSBlue(client)){
            return;
        }
        // A scan filter of 0 lets every device type through. Otherwise only the broadcast byte at
        // POS_DEVICETYPE is compared, against the low 8 bits of the filter, so a filter of 0x152
        // would match a byte of 0x52.
        if(_scandevicetype != 0 && client.getPKGBroadcast()[LOCKBCST.LOCKBCSTHEAD.POS_DEVICETYPE] != (byte)_scandevicetype) {
            return ;
        }
        DeviceObjectFactory.RESULTBUILDDEVICEOBJECT result = DeviceFactory.getInstance().doBuildBleDeviceObject(client);
        if(!result.isSuccess()) {
            Log.d(TAG,"构建设备失败：" + result.getErrText()) ;
            return ;
        }
        returnSafeLock(client,result);
        // For a known devID, the freshly built object replaces the entry in
        // _bledevicequeueaddfinger. _bledevicequeue keeps its first object and only has its
        // broadcast refreshed, so the two maps can hold different objects for the same ID.
        if(_bledevicequeue.containsKey(result.getDeviceObject().getProfile().getDevID())) {
            //update it
            _bledevicequeueaddfinger.put(result.getDeviceObject().getProfile().getDevID(),result.getDeviceObject());
            DeviceObject oldittem = _bledevicequeue.get(result.getDeviceObject().getProfile().getDevID());
            if(oldittem != null) {

                // Source 0 marks the update as coming from BLE. The MQ path passes 1.
                oldittem.setBCST(client.getDevName(),client.getDevMac(),0,client.getRSSI(),client.getPKGBroadcast());
                //更新完以后 开始做chuli
                returnBCS(oldittem);
            }
        }
        else {
            //add it
            if(result.getDeviceObject() != null) {
                // Links the com object and the device object to each other before queuing, so
                // either side can reach the other.
                client.getComObject().setDeviceObject(result.getDeviceObject());
                result.getDeviceObject().setComType(ComObject.ComType_Ble);
                result.getDeviceObject().setComObject(client.getComObject());
                _bledevicequeue.put(result.getDeviceObject().getProfile().getDevID(), result.getDeviceObject());
                _bledevicequeueaddfinger.put(result.getDeviceObject().getProfile().getDevID(),result.getDeviceObject());

                if(result.getDeviceObject().getDeviceClass() == DeviceObject.DEVICE_CLASS.DEVICE_CLASS_LOCK_2C) {
                    final long B22_TYPE = 0x52;
                    final long A8_TYPE = 0x53;
                    final long BOLD_TYPE = -111;

                    if(result.getDeviceObject().getProfile().getDevType() == B22_TYPE ||
                            result.getDeviceObject().getProfile().getDevType() == A8_TYPE ||
                            result.getDeviceObject().getProfile().getDevType() == BOLD_TYPE) {
                        SharedPreferences prefs = _context.getSharedPreferences("LocalProfile", Context.MODE_PRIVATE);
                        // The key is the MAC with its colons removed. A usable value is two hex
                        // numbers joined by a comma, such as "1a2b,3c4d", which gives key A 0x1a2b
                        // and key B 0x3c4d. Any other number of parts is ignored. A part that is
                        // not valid hex, or is too large for a long, makes Long.valueOf throw.
                        String keystring = prefs.getString(result.getDeviceObject().getProfile().getMac().replace(":", ""), "");
                        if(!TextUtils.isEmpty(keystring) && keystring != null) {
                            String[] keys = keystring.split(",");
                            if (keys.length == 2) {

                                ((LockSessionObject) (result.getDeviceObject().getSessionobject())).setCommonKeyA(Long.valueOf(keys[0],16));
                                ((LockSessionObject) (result.getDeviceObject().getSessionobject())).setCommonKeyB(Long.valueOf(keys[1],16));

                            }
                        }
                    }
                }


                //新添加的，需要更新界面
                returnNewBCS(result.getDeviceObject());
            }
        }


    }

    /**
     * Every newly queued device is reported without the unlock hold-back that returnBCS applies.
     * General broadcasts report bind status "0" and bind-request broadcasts report "1".
     */
    private void returnNewBCS(DeviceObject oldittem){
        if(devStatusRnCallBack!=null){
            if(oldittem.getBCST()instanceof LOCKBCSTGENERAL){
                returnReponseDevStatusVO(oldittem, (LOCKBCSTGENERAL) oldittem.getBCST(),"0");
            }
            if(oldittem.getBCST()instanceof LOCKBCSTREQBIND){
                returnReponseDevStatusVO(oldittem, (LOCKBCSTREQBIND) oldittem.getBCST(),"1");
            }

            if(oldittem.getBCST()instanceof DOORSENSORBCSTGENERAL){
                returnDoorSensorReponseDevStatusVO(oldittem, (DOORSENSORBCSTGENERAL) oldittem.getBCST(),"0");
            }
            if(oldittem.getBCST()instanceof DOORSENSORBCSTREQBIND){
                returnDoorSensorReponseDevStatusVO(oldittem, (DOORSENSORBCSTREQBIND) oldittem.getBCST(),"1");
            }
        }
    }

    private void returnBCS(DeviceObject oldittem){
        if(devStatusRnCallBack!=null){
            if(oldittem.getBCST()instanceof LOCKBCSTGENERAL){
                // A zero address or a zero time means no unlock is pending.
                if(0 == AppCache.b22_dev_addr || 0 == AppCache.b22_unlock_time){
                    returnReponseDevStatusVO(oldittem, (LOCKBCSTGENERAL) oldittem.getBCST(),"0");
                }else{
                    // For 5000 ms after an unlock is recorded in AppCache, general broadcasts from
                    // that devID with type 0x52 or 0x53 are not forwarded; all other devices still
                    // are. For example, with an unlock at t, a broadcast at t+3000 from that lock
                    // is held back. The first general lock broadcast after t+5000, from any
                    // device, clears the record and is forwarded.
                    if(System.currentTimeMillis() - AppCache.b22_unlock_time > (5000)){
                        AppCache.b22_dev_addr = 0;
                        AppCache.b22_unlock_time = 0;
                        returnReponseDevStatusVO(oldittem, (LOCKBCSTGENERAL) oldittem.getBCST(),"0");
                    }else{
                        //只需要指定锁状态的管理 ！！！
                        if(oldittem.getProfile().getDevType() == 0x52 || oldittem.getProfile().getDevType() == 0x53){
                            if(oldittem.getProfile().getDevID() != AppCache.b22_dev_addr){
                                returnReponseDevStatusVO(oldittem, (LOCKBCSTGENERAL) oldittem.getBCST(),"0");
                            }
                        }else{
                            returnReponseDevStatusVO(oldittem, (LOCKBCSTGENERAL) oldittem.getBCST(),"0");
                        }
                    }
                }
            }
            if(oldittem.getBCST()instanceof LOCKBCSTREQBIND){
                returnReponseDevStatusVO(oldittem, (LOCKBCSTREQBIND) oldittem.getBCST(),"1");
            }

            if(oldittem.getBCST()instanceof DOORSENSORBCSTGENERAL){
                returnDoorSensorReponseDevStatusVO(oldittem, (DOORSENSORBCSTGENERAL) oldittem.getBCST(),"0");
            }
            if(oldittem.getBCST()instanceof DOORSENSORBCSTREQBIND){
                returnDoorSensorReponseDevStatusVO(oldittem, (DOORSENSORBCSTREQBIND) oldittem.getBCST(),"1");
            }
        }
    }


    //WIFI判斷
    private void returnWifiAlarm(DeviceClient client){
        if(devStatusRnCallBack!=null){
            // These types are always reported with bind status "1".
            if(client.getDev_type() == 160 || client.getDev_type() == 0x01){
                ReponseDevStatusVO result = new ReponseDevStatusVO();
                result.setDev_type((long) client.getDev_type());
                result.setDev_sub_type((long) client.getDev_sub_type());
                result.setDev_addr(client.getDev_addr());
                result.setMac(client.getDevMac());
                result.setBind_status("1");
                result.setDev_name(client.getDevName());
                result.setBluetooth_signal(String.valueOf(client.getRSSI()));
                devStatusRnCallBack.onResponse(new RESULT<>(result));
            }
        }
    }

    private boolean returnEOSBlue(DeviceClient client){
        if(devStatusRnCallBack!=null){
            if(client.getDev_type() == 0xA5){
                ReponseDevStatusVO result = new ReponseDevStatusVO();
                result.setDev_type((long) client.getDev_type());
                result.setDev_sub_type((long) client.getDev_sub_type());
                result.setDev_addr(client.getDev_addr());
                result.setMac(client.getDevMac());
                result.setBind_status("1");
                result.setDev_name(client.getDevName());
                result.setBluetooth_signal(String.valueOf(client.getRSSI()));
                devStatusRnCallBack.onResponse(new RESULT<>(result));
                Log.d("AOAO","returnEOSBlue---"+JSONObject.toJSONString(result));
                return true;
            }
        }
        return false;
    }

    private void returnSafeLock(DeviceClient client, DeviceObjectFactory.RESULTBUILDDEVICEOBJECT result){
        if(devStatusRnCallBack!=null){

            // Type 170 devices are reported, and stored only the first time their devID is seen;
            // later broadcasts do not replace the stored entry. Nothing is stored while no
            // callback is set.
            if(client.getDev_type() == 170){
                ReponseDevStatusVO resultdata = new ReponseDevStatusVO();
                resultdata.setBind_status("1");
                resultdata.setMac(client.getDevMac());
                resultdata.setDev_name(client.getDevName());
                resultdata.setDev_addr(client.getDev_addr());
                resultdata.setDev_type((long) client.getDev_type());
                resultdata.setDev_sub_type((long) client.getDev_sub_type());
                resultdata.setBluetooth_signal(String.valueOf(client.getRSSI()));
                devStatusRnCallBack.onResponse(new RESULT<>(resultdata));

                SafeLockDevice safeLockDevice = new SafeLockDevice();
                safeLockDevice.setBluetoothDevice(client.getmDevice());
                safeLockDevice.setDeviceObject(result.getDeviceObject());
                Log.d("AOAO","getDevID---"+result.getDeviceObject().getProfile().getDevID());

                if(!_bleSafeLockdevicequeue.containsKey(result.getDeviceObject().getProfile().getDevID())) {
                    _bleSafeLockdevicequeue.put(result.getDeviceObject().getProfile().getDevID(), safeLockDevice);
                }
            }
        }
    }


    private void doUpdateRemoteMgrClient(DeviceClient client) {
        //检查DEVICE_LIST中是否存在以填充 .
        LogEx.d(TAG, "doUpdateRemoteMgrClient--  _DeviceClientList.size=" + _mqttdevicequeue.size() + "   , current :" + client.getDevName() + "  " + client.getDevMac());

        if(_scandevicetype != 0 && client.getPKGBroadcast()[LOCKBCST.LOCKBCSTHEAD.POS_DEVICETYPE] != (byte)_scandevicetype) {
            return ;
        }
        DeviceObjectFactory.RESULTBUILDDEVICEOBJECT result = DeviceFactory.getInstance().doBuildBleDeviceObject(client);
        if(!result.isSuccess()) {
            LogEx.d(TAG,"构建设备失败：" + result.getErrText()) ;
            return ;
        }
        if(_mqttdevicequeue.containsKey(result.getDeviceObject().getProfile().getDevID())) {

            DeviceObject oldDevice = _mqttdevicequeue.get(result.getDeviceObject().getProfile().getDevID());
            if(oldDevice != null) {
                // Source 1 marks the update as coming from MQ.
                oldDevice.setBCST(client.getDevName(),client.getDevMac(),1,client.getRSSI(),client.getPKGBroadcast());
            }

        }
        else {
            if(result.getDeviceObject() != null) {
                client.getComObject().setDeviceObject(result.getDeviceObject());
                // Devices reached through this path are marked as MQ and kept apart from the BLE
                // queue, even though they are built the same way. Nothing here reports them to the
                // status callback.
                result.getDeviceObject().setComType(ComObject.ComType_MQ);
                result.getDeviceObject().setComObject(client.getComObject());
                _mqttdevicequeue.put(result.getDeviceObject().getProfile().getDevID(), result.getDeviceObject());
                System.out.println("------AOAO--_mqttdevicequeue--" + _mqttdevicequeue.size() + "   id---" + result.getDeviceObject().getProfile().getDevID());

                if(result.getDeviceObject().getDeviceClass() == DeviceObject.DEVICE_CLASS.DEVICE_CLASS_LOCK_2C) {
                    final long B22_TYPE = 0x52;
                    final long A8_TYPE = 0x53;
                    final long BOLD_TYPE = -111;

                    if (result.getDeviceObject().getProfile().getDevType() == B22_TYPE ||
                            result.getDeviceObject().getProfile().getDevType() == A8_TYPE ||
                            result.getDeviceObject().getProfile().getDevType() == BOLD_TYPE) {
                        SharedPreferences prefs = _context.getSharedPreferences("LocalProfile", Context.MODE_PRIVATE);
                        // The MAC is checked before use because replace would throw on a null MAC.
                        if (!StringUtil.isEmptyString(result.getDeviceObject().getProfile().getMac())) {
                            String keystring = prefs.getString(result.getDeviceObject().getProfile().getMac().replace(":", ""), "");
                            if (keystring != "") {
                                String[] keys = keystring.split(",");
                                if (keys.length == 2) {
                                    ((LockSessionObject) (result.getDeviceObject().getSessionobject())).setCommonKeyA(Long.valueOf(keys[0], 16));
                                    ((LockSessionObject) (result.getDeviceObject().getSessionobject())).setCommonKeyB(Long.valueOf(keys[1], 16));
                                }
                            }
                        }
                    }
                }
            }
        }
    }


    /**
     * Common fields are filled first, then each type-specific filler runs on the same object. The
     * object is built even when there is no callback, but it is only sent when one is set.
     */
    private void returnReponseDevStatusVO( DeviceObject oldittem,LOCKBCST lockbcst,String bind_status) {
        ReponseDevStatusVO result = new ReponseDevStatusVO();
        returnCommStatus(result, oldittem, lockbcst,bind_status);
        returnB22Status(result, oldittem, lockbcst);
        returnBoltStatus(result, oldittem, lockbcst);
        returnD8Status(result, oldittem, lockbcst);
        returnV8E8Status(result, oldittem, lockbcst);
        returnM8Status(result, oldittem, lockbcst);
        if(devStatusRnCallBack!=null){
            devStatusRnCallBack.onResponse(new RESULT<>(result));
        }
    }

}
