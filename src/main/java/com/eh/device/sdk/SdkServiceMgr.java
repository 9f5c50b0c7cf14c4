package com.eh.device.sdk;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import blufi.espressif.api.BluFiMgr;
import com.alibaba.fastjson.JSONObject;
import com.belberen.da16600.Da16600BleSdk;
import com.eh.device.sdk.ble.BleMgr;
import com.eh.device.sdk.callback.MqttConnectCallBack;
import com.eh.device.sdk.callback.ReceiveBCSTCallback;
import com.eh.device.sdk.callback.ReceiveDeviceOnlineCallback;
import com.eh.device.sdk.callback.RnCallBack;
import com.eh.device.sdk.devfw.DeviceObject;
import com.eh.device.sdk.devfw.actions.lock2c.LOCK2CCMD_ADD_DELETE_PWD;
import com.eh.device.sdk.devfw.actions.lock2c.LOCK2CCMD_CHANGE_UNLOCK_PWD;
import com.eh.device.sdk.devfw.actions.lock2c.LOCK2CCMD_DELETE_LOG;
import com.eh.device.sdk.devfw.actions.lock2c.LOCK2CCMD_HEARTBEAT;
import com.eh.device.sdk.devfw.actions.lock2c.LOCK2CCMD_LOCK;
import com.eh.device.sdk.devfw.actions.lock2c.LOCK2CCMD_OTC_TIME_SET;
import com.eh.device.sdk.devfw.actions.lock2c.LOCK2CCMD_SETTING_ONE;
import com.eh.device.sdk.devfw.actions.lock2c.LOCK2CCMD_SETTING_READ;
import com.eh.device.sdk.devfw.actions.lock2c.LOCK2CCMD_SETTING_WRITE;
import com.eh.device.sdk.devfw.actions.lock2c.LOCK2CCMD_SET_OTCS;
import com.eh.device.sdk.devfw.actions.lock2c.LOCK2CCMD_SIGNIN;
import com.eh.device.sdk.devfw.actions.lock2c.LOCK2CCMD_SIGNINANDUNLOCK;
import com.eh.device.sdk.devfw.actions.lock2c.LOCK2CCMD_UNLOCK;
import com.eh.device.sdk.devfw.actions.lock2c.LOCK2CCMD_UPDATE_IDCARD;
import com.eh.device.sdk.devfw.actions.lock2c.LOCK2CCMD_USERFINGER_ADD;
import com.eh.device.sdk.devfw.actions.lock2c.LOCK2CCMD_USERFINGER_DELETE;
import com.eh.device.sdk.devfw.actions.lock2c.LOCK2CCMD_USERFINGER_STOP;
import com.eh.device.sdk.devfw.actions.lock2c.LOCK2CCMD_USER_ADD;
import com.eh.device.sdk.devfw.actions.lock2c.LOCK2CCMD_USER_ADD_NOT_LOGIN;
import com.eh.device.sdk.devfw.actions.lock2c.LOCK2CCMD_USER_DELETE;
import com.eh.device.sdk.devfw.actions.lock2c.LOCK2CCMD_USER_DIS_ENABLE;
import com.eh.device.sdk.devfw.actions.lock2c.LOCK2CCMD_USER_UPDATE_TO_ADMIN;
import com.eh.device.sdk.devfw.actions.lock2c.LOCK2CCMD_USER_INFO;
import com.eh.device.sdk.devfw.actions.lock2c.LOCK2CCMD_USER_LIST;
import com.eh.device.sdk.devfw.actions.lock2c.LOCK2CCMD_USER_LIST_NOT_LOGIN;
import com.eh.device.sdk.devfw.actions.lock2c.LOCK2CCMD_USER_UPDATE;
import com.eh.device.sdk.devfw.actions.lock2c.LOCK2CCMD_USER_UPDATE_TIME_WITH_DATE;
import com.eh.device.sdk.devfw.actions.lock2c.LOCK2CCMD_VERSION_NOBIND;
import com.eh.device.sdk.devfw.actions.wifi.SAFELOCKCMD_GET_STATUS;
import com.eh.device.sdk.devfw.actions.wifi.SAFELOCKCMD_SET_INFO;
import com.eh.device.sdk.devfw.cache.AppCache;
import com.eh.device.sdk.devfw.model.vo.ReponseDevStatusVO;
import com.eh.device.sdk.devfw.phone.PhoneObject;
import com.eh.device.sdk.devfw.results.RESULT;
import com.eh.device.sdk.devfw.util.LogEx;
import com.eh.device.sdk.devfw.util.NetUtils;
import com.eh.device.sdk.device.doorsensor.DOORSENSORCMD_VERSION_NOBIND;
import com.eh.device.sdk.mqtt.MqttMgr;
import com.espressif.provisioning.ESPDevice;
import com.espressif.provisioning.ESPProvisionManager;
import java.util.HashMap;
import java.util.Timer;
import java.util.concurrent.CountDownLatch;
import no.nordicsemi.android.dfu.DfuProgressListener;
import no.nordicsemi.android.dfu.DfuProgressListenerAdapter;
import no.nordicsemi.android.dfu.DfuServiceController;
import no.nordicsemi.android.dfu.DfuServiceInitiator;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import com.eh.device.sdk.devfw.ComObject;
import com.eh.device.sdk.devfw.DeviceObjectFactory;
import com.eh.device.sdk.devfw.LOCKBCST;
import com.eh.device.sdk.devfw.LockSessionObject;
import com.eh.device.sdk.devfw.bcsts.LOCKBCSTGENERAL;
import com.eh.device.sdk.devfw.bcsts.LOCKBCSTREQBIND;
import com.eh.device.sdk.devfw.util.DataUtils;
import com.eh.device.sdk.devfw.util.Hash;
import com.eh.device.sdk.devfw.util.StringUtil;
import com.eh.device.sdk.device.doorsensor.bscts.DOORSENSORBCSTGENERAL;
import com.eh.device.sdk.device.doorsensor.bscts.DOORSENSORBCSTREQBIND;
import com.espressif.provisioning.listeners.QRCodeScanListener;
import com.eh.device.sdk.devfw.model.vo.InitVO;
import com.eh.device.sdk.devfw.model.vo.SwitchHouseVO;
import com.eh.device.sdk.devfw.util.SXLTools;
import com.eh.device.sdk.device.doorsensor.bscts.DOORSENSORBCST;
import com.eh.device.sdk.mqtt.MqttCache;
import com.eh.device.sdk.mqtt.bo.AccountBo;
import java.util.TimerTask;
import com.eh.device.sdk.callback.MobDevcommandCallBack;
import com.eh.device.sdk.callback.MqttEnableCallBack;
import com.eh.device.sdk.devfw.actions.lock2c.LOCK2CCMD_PHONEBIND;
import com.eh.device.sdk.devfw.model.vo.DevInfoVO;
import com.eh.device.sdk.devfw.model.vo.FirmwareVerVO;
import com.eh.device.sdk.devfw.model.vo.LockVo;
import com.eh.device.sdk.devfw.model.vo.ResponseBindLockVO;
import com.eh.device.sdk.devfw.util.DeviceTypeUtils;
import com.eh.device.sdk.devfw.util.SamartUtil;
import com.eh.device.sdk.mqtt.actions.MQTTCMD_GENERAL;
import com.eh.device.sdk.service.BusiCloudService;
import java.util.List;
import com.eh.device.sdk.devfw.DEVICECLUSTER;
import com.eh.device.sdk.devfw.actions.lock2c.M8CMD_PHONEBIND;
import com.eh.device.sdk.devfw.model.vo.LockComVO;
import com.eh.device.sdk.devfw.model.vo.ResponseSignInVo;
import com.eh.device.sdk.devfw.model.vo.ResponseSignVO;
import com.eh.device.sdk.devfw.model.vo.UnLockVO;
import com.eh.device.sdk.device.touch.actions.TOUCHCMD_SIGNINANDUNLOCK;
import com.eh.device.sdk.mqtt.actions.MQTTACTION;
import com.alibaba.fastjson.JSONArray;
import com.eh.device.sdk.devfw.model.vo.CardVo;
import com.eh.device.sdk.devfw.model.vo.ReponseLockUserVO;
import com.eh.device.sdk.devfw.model.vo.ReponseOtcVo;
import com.eh.device.sdk.devfw.model.vo.ResponseAddUserNotLoginVO;
import com.eh.device.sdk.devfw.model.vo.WifiLockComResponseVo;
import com.eh.device.sdk.devfw.util.PubTools;
import com.eh.device.sdk.mqtt.actions.MQTTMOB_WIFI_LOCK;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;
import com.eh.device.sdk.devfw.LOCK2CACTION;
import com.eh.device.sdk.devfw.model.vo.GetUserVO;
import com.eh.device.sdk.devfw.model.vo.UserNotLoginVO;
import com.eh.device.sdk.device.touch.actions.TOUCHCMD_SIGNIN;
import com.eh.device.sdk.devfw.model.vo.DeletUserVo;
import com.eh.device.sdk.devfw.model.vo.UserVo;
import com.eh.device.sdk.devfw.model.vo.AddAndDelUserFingerVo;
import com.eh.device.sdk.devfw.model.vo.GetOtcVo;
import com.eh.device.sdk.devfw.actions.lock2c.LOCK2CCMD_UPGRADE;
import com.eh.device.sdk.devfw.model.vo.ResponseUpgradeVo;
import com.eh.device.sdk.devfw.model.vo.UpgradeVo;
import com.eh.device.sdk.devfw.util.AES;
import com.eh.device.sdk.devfw.util.VersionUtils;
import java.io.File;
import java.nio.ByteBuffer;
import com.eh.device.sdk.ble.BLEUtil;
import com.eh.device.sdk.devfw.actions.lock2c.LOCK2CCMD_UPGRADE_22;
import com.eh.device.sdk.devfw.actions.lock2c.LOCK2CCMD_UPGRADE_25;
import com.eh.device.sdk.devfw.model.vo.UpgradeDFUVo;
import com.eh.device.sdk.devfw.model.vo.UpgradeHubVo;
import com.eh.device.sdk.upgrade.DfuService;
import no.nordicsemi.android.dfu.DfuServiceListenerHelper;
import com.eh.device.sdk.devfw.model.vo.GetSettingVo;
import com.eh.device.sdk.device.a8.actions.A8CMD_SETTING_READ;
import com.eh.device.sdk.device.b22.action.B22CMD_SETTING_READ;
import com.eh.device.sdk.device.d8.actions.D8PWDCMD_SETTING_READ;
import com.eh.device.sdk.device.d8outdoorvilla.actions.D8CMD_SETTING_READ;
import com.eh.device.sdk.device.e8.actions.E8CMD_SETTING_READ;
import com.eh.device.sdk.device.m8nordic.actions.M8NordicCMD_SETTING_READ;
import com.eh.device.sdk.device.touch.actions.TOUCHCMD_SETTING_READ;
import com.eh.device.sdk.device.z8.actions.Z8CMD_SETTING_READ;
import com.eh.device.sdk.devfw.model.vo.SetParamterVO;
import com.eh.device.sdk.devfw.model.vo.SetSettingVo;
import com.eh.device.sdk.device.a8.actions.A8CMD_SETTING_WRITE;
import com.eh.device.sdk.device.b22.action.B22CMD_SETTING_WRITE;
import com.eh.device.sdk.device.d8.actions.D8PWDCMD_SETTING_WRITE;
import com.eh.device.sdk.device.d8outdoorvilla.actions.D8CMD_SETTING_WRITE;
import com.eh.device.sdk.device.e8.actions.E8CMD_SETTING_WRITE;
import com.eh.device.sdk.device.m8nordic.actions.M8NordicCMD_SETTING_WRITE;
import com.eh.device.sdk.device.touch.actions.TOUCHCMD_SETTING_WRITE;
import com.eh.device.sdk.device.z8.actions.Z8CMD_SETTING_WRITE;
import com.eh.device.sdk.devfw.model.vo.IDCardVo;
import com.eh.device.sdk.devfw.model.vo.SetParamterD8VO;
import com.eh.device.sdk.callback.MqttLoginCallBack;
import com.eh.device.sdk.device.z8.actions.Z8CMD_SETTING_BATTERY_TYPE_WRITE;
import com.eh.device.sdk.mqtt.actions.MQTTCMD_LOGIN;
import com.eh.device.sdk.mqtt.bo.MqttCfgBO;
import com.eh.device.sdk.devfw.actions.lock2c.LOCK2CCMD_GET_LOG_BY_DATE;
import com.eh.device.sdk.devfw.actions.lock2c.LOCK2CCMD_GET_LOG_BY_DATE.RESULT_LOCK2CCMD_GET_LOG_BY_DATE;
import com.eh.device.sdk.devfw.actions.lock2c.LOCK2CCMD_GET_LOG_BY_DATE_2000;
import com.eh.device.sdk.devfw.actions.lock2c.LOCK2CCMD_GET_LOG_BY_DATE_2000.RESULT_LOCK2CCMD_GET_LOG_BY_DATE_2000;
import com.eh.device.sdk.devfw.model.vo.DevLogVO;
import com.eh.device.sdk.devfw.model.vo.GetLogVO;
import java.text.ParseException;
import java.util.Collections;
import com.eh.device.sdk.devfw.model.vo.DeleteOtcVo;
import com.eh.device.sdk.devfw.model.vo.StatusVo;
import com.eh.device.sdk.devfw.model.vo.UpgradeNoticeVo;
import com.eh.device.sdk.devfw.model.vo.ChangeUnlockPwdVo;
import com.eh.device.sdk.devfw.model.vo.DeviceRollCodeVo;
import com.eh.device.sdk.devfw.model.vo.SetOtcTimeVo;
import com.eh.device.sdk.devfw.model.vo.SetOTCsVo;
import com.eh.device.sdk.device.d8.actions.D8CMD_USER_ENABLE;
import com.eh.device.sdk.devfw.model.vo.AddOrDelPwdVo;
import com.eh.device.sdk.device.d8.actions.D8CMD_ADD_DELETE_PWD;
import com.eh.device.sdk.device.d8.actions.D8CMD_USER_UPDATE_TO_ADMIN;
import android.app.ActivityManager;
import com.eh.device.sdk.devfw.Profile;
import com.eh.device.sdk.devfw.model.vo.LinkVo;
import com.eh.device.sdk.devfw.model.vo.UpgradeDeviceVo;
import com.eh.device.sdk.mqtt.actions.MQTTCMD_MOB_UPGRADE;
import com.eh.device.sdk.mqtt.actions.MQTTMOB_WIFI_LINK;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import blufi.espressif.BlufiCallback;
import blufi.espressif.BlufiClient;
import blufi.espressif.response.BlufiScanResult;
import com.eh.device.sdk.devfw.LOCKACTION;
import com.eh.device.sdk.devfw.model.vo.HubInfoVo;
import com.eh.device.sdk.model.vo.wifiVo;
import java.util.Comparator;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import android.Manifest;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import androidx.core.app.ActivityCompat;
import com.eh.device.sdk.devfw.actions.wifi.HUBCMD_GET_STATUS;
import com.eh.device.sdk.devfw.actions.wifi.HUBCMD_SET_INFO;
import com.eh.device.sdk.devfw.model.vo.AesKeyVo;
import com.eh.device.sdk.mqtt.MqttClient;
import java.security.NoSuchAlgorithmException;
import com.alibaba.fastjson.JSON;
import com.espressif.provisioning.DeviceConnectionEvent;
import com.espressif.provisioning.ESPConstants;
import com.espressif.provisioning.WiFiAccessPoint;
import com.espressif.provisioning.listeners.ProvisionListener;
import com.espressif.provisioning.listeners.ResponseListener;
import com.espressif.provisioning.listeners.WiFiScanListener;
import com.espressif.provisioning.vo.configSwitchDeviceVo;
import com.espressif.provisioning.vo.connectWiFiDeviceByBleVo;
import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import android.os.Handler;
import android.os.Message;
import com.belberen.da16600.ConfigDa16600DeviceVo;
import com.belberen.da16600.Da16600Callback;
import com.belberen.tcpsdk.tcp.TCPMgr;
import com.eh.device.sdk.devfw.actions.lock2c.LOCK2CCMD_SYCTIME;
import com.eh.device.sdk.devfw.model.vo.CentralVo;
import com.eh.device.sdk.devfw.model.vo.SycTimeVo;
import com.eh.device.sdk.mqtt.actions.MQTTCMD_CENTRAL;
import java.text.DecimalFormat;
import org.json.JSONException;

@SuppressWarnings("rawtypes")
public class SdkServiceMgr {
    final static public int DEFAULT_MTU_LENGTH = 512;

    private        Long                             addr;
    /**
     * One-shot latches. Whoever releases one counts it down and sets the field to null, so the
     * waiter can tell a reply from a timeout.
     */
    protected      CountDownLatch _waitlockcmdcompleted;
    protected      CountDownLatch _waitlockWifiListcompleted;
    private static SdkServiceMgr  _this;

    /**
     * All device maps are keyed by the profile's devID.
     */
    protected HashMap<Long, DeviceObject> _bledevicequeue = new HashMap<>();
    /**
     * doAddUserFinger polls this map by device address on the BLE path until an entry appears or
     * the wait runs out.
     */
    protected HashMap<Long, DeviceObject> _bledevicequeueaddfinger = new HashMap<>();
    protected HashMap<Long, ReponseDevStatusVO>     _bledevicequeuestatus  = new HashMap();
    protected HashMap<Long,ESPDevice> _bleSwitchLightdevicequeue = new HashMap<Long,ESPDevice>();
    /**
     * Keyed by Long. Both dev_addr and dev_id values are used as keys when reading.
     */
    protected HashMap<Long, SafeLockDevice> _bleSafeLockdevicequeue = new HashMap<Long, SafeLockDevice>(); //BLE安全锁设备对象缓存队列
    protected HashMap<Long, DeviceObject> _mqttdevicequeue = new HashMap<>();


    protected BleMgr     _blemgr     = null;
    protected MqttMgr    _mqttmgr    = null;

    /**
     * SDK上下文
     */
    protected Context _context = null;
    private DeviceObject heartBeatobjDeviceObject;
    private int _msg_broadcast = 1;
    private Timer checkMqttSessonTimer;
    //定位状态开启
    private boolean preisOpenGPS = false;

    //检查MQTT会话线程
    private Thread checkMqttSessonTread;
    //位置服务状态
    private boolean preisOpenLocation = false;


    private PhoneObject _phoneobject; //手机的操作实例对象
    public interface ResponseStatueCallback {
        void onResponse(boolean issuss);
    }

    /**
     * Delivers the final outcome of a request. An error code of 0 means success.
     */
    public interface ResponseCallback {
        void onResponse(RESULT result);
    }

    private ResponseCallback connectResponseCallback;

    public ResponseCallback _responseCallback;
    //系统后台线程
    private Thread backTread;

    public ResponseStatueCallback statueCallBack;

    private boolean isScan;
    private ESPProvisionManager provisionManager;

    /**
     * These fields hold the most recently sent command of each kind, so the MQTT reply callbacks
     * can decode the device's reply with the same command object. Each new call overwrites them.
     */
    private DOORSENSORCMD_VERSION_NOBIND temp_BASECCMD_VERSION_NOBIND;
    private LOCK2CCMD_CHANGE_UNLOCK_PWD temp_LOCK2CCMD_CHANGE_UNLOCK_PWD;
    private LOCK2CCMD_DELETE_LOG temp_LOCK2CCMD_DELETE_LOG; //删除时候, 存一下指令对象
    private LOCK2CCMD_HEARTBEAT temp_LOCK2CCMD_HEARTBEAT;
    private LOCK2CCMD_LOCK temp_LOCK2CCMD_LOCK;//临时存储关锁的实体类数据
    private LOCK2CCMD_OTC_TIME_SET temp_LOCK2CCMD_OTC_TIME_SET;
    private LOCK2CCMD_SET_OTCS temp_LOCK2CCMD_SET_OTCS;
    private LOCK2CCMD_SIGNIN temp_LOCK2CCMD_SIGNIN;        //登录时候, 存一下指令对象
    private LOCK2CCMD_SIGNINANDUNLOCK temp_LOCK2CCMD_SIGNINANDUNLOCK;
    private LOCK2CCMD_UNLOCK temp_LOCK2CCMD_UNLOCK;
    private LOCK2CCMD_UPDATE_IDCARD temp_LOCK2CCMD_UPDATE_IDCARD;
    private LOCK2CCMD_USER_ADD temp_LOCK2CCMD_USER_ADD;
    private LOCK2CCMD_USER_ADD_NOT_LOGIN temp_LOCK2CCMD_USER_ADD_NOT_LOGIN;//用于mqtt回调操作用户结果
    private LOCK2CCMD_USER_DELETE temp_LOCK2CCMD_USER_DELETE;
    private LOCK2CCMD_USER_DIS_ENABLE temp_LOCK2CCMD_USER_DIS_ENABLE;
    private LOCK2CCMD_USERFINGER_ADD temp_LOCK2CCMD_USER_FINGER_ADD;
    private LOCK2CCMD_USERFINGER_DELETE temp_LOCK2CCMD_USER_FINGER_DELETE;
    private LOCK2CCMD_USERFINGER_STOP temp_LOCK2CCMD_USER_FINGER_STOP;
    private LOCK2CCMD_USER_INFO temp_LOCK2CCMD_USER_INFO;
    private LOCK2CCMD_USER_LIST temp_LOCK2CCMD_USER_LIST;
    private LOCK2CCMD_USER_LIST_NOT_LOGIN temp_LOCK2CCMD_USER_LIST_NOT_LOGIN;
    private LOCK2CCMD_USER_UPDATE temp_LOCK2CCMD_USER_UPDATE;
    private LOCK2CCMD_USER_UPDATE_TIME_WITH_DATE temp_LOCK2CCMD_USER_UPDATE_TIME_WITH_DATE;
    private LOCK2CCMD_VERSION_NOBIND temp_LOCK2CCMD_VERSION_NOBIND;
    private LOCK2CCMD_SETTING_ONE temp_ONE_SETTING_WRITE;
    private LOCK2CCMD_SETTING_READ temp_SETTING_READ;
    private LOCK2CCMD_SETTING_WRITE temp_TOUCHCMD_SETTING_WRITE;


    //***********************广播****************************
    private BroadcastReceiver mStatusReceive = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Handles Bluetooth, location-provider and connectivity broadcasts. Results go to the
            // RN callback with codes 211/212 for Bluetooth on/off and 220/219 for GPS on/off.
            final String action = intent.getAction();
            switch (action) {
                case BluetoothAdapter.ACTION_STATE_CHANGED:
                    // A missing extra yields 0, which matches neither STATE_ON nor STATE_OFF.
                    // Transitional states such as STATE_TURNING_ON are also ignored.
                    final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                    switch (state) {
                        case BluetoothAdapter.STATE_ON:

                            System.out.println("------AOAO--STATE_ON--"+devStatusRnCallBack);
                            if(devBLEStatusRnCallBack!=null){
                                devBLEStatusRnCallBack.onResponse(new RESULT<>(211,"蓝牙打开"));
                            }
                            break;
                        case BluetoothAdapter.STATE_OFF:
                            System.out.println("------AOAO--STATE_OFF--");
                            //清空临时内存
                            _bledevicequeueaddfinger.clear();
                            if(devBLEStatusRnCallBack!=null){
                                devBLEStatusRnCallBack.onResponse(new RESULT<>(212,"蓝牙关闭"));
                            }
                            break;
                    }
                break;
                case LocationManager.PROVIDERS_CHANGED_ACTION:
                    boolean isOpenGPS = checkGPSIsOpen(context);
                    // PROVIDERS_CHANGED fires for any location provider change, so comparing with
                    // the last state sends 220 or 219 only when GPS actually flips. preisOpenGPS
                    // starts false, so a first event with GPS off reports nothing.
                    if(isOpenGPS!=preisOpenGPS){
                        preisOpenGPS = isOpenGPS;
                        if(isOpenGPS){
                            System.out.println("------AOAO--GPS打开 开启蓝牙扫描:"+isOpenGPS);
                            if(devBLEStatusRnCallBack!=null){
                                devBLEStatusRnCallBack.onResponse(new RESULT<>(220,"GPS打开"));
                            }

                        }else{

                            if(devBLEStatusRnCallBack!=null){
                                devBLEStatusRnCallBack.onResponse(new RESULT<>(219,"GPS关闭"));
                            }
                            System.out.println("------AOAO--GPS关闭 关闭蓝牙扫描:"+isOpenGPS);
                        }
                    }
                break;
                case ConnectivityManager.CONNECTIVITY_ACTION:
                    // The cached network flag is refreshed on every connectivity broadcast,
                    // whether or not MQTT is reconnected below.
                    AppCache.isNetOn = NetUtils.isNetConnect(NetUtils.getNetWorkState(context));
                    //网络连接成功后且mqtt未连接时才去执行connect操作
                    if(AppCache.isNetOn && !MqttMgr.getInstance().isMqttConnect()){
                        System.out.println("AOAO--网络监听调用doConnect---");
                        MqttMgr.getInstance().doConnect();
                    }
                break;
                default:
                    break;
            }
        }
    };

    private ReceiveBCSTCallback _bcst_callback = new ReceiveBCSTCallback() {
        @Override
        public void onReceive(DeviceClient client) {
            // Only clients with source 0 are passed on; broadcasts from any other source are
            // dropped here.
            if (client.getSource() == 0) {

                doUpdateBleMgrClient(client);

            }
        }
    };

    private ReceiveDeviceOnlineCallback _receiveDeviceOnlineCallback = new ReceiveDeviceOnlineCallback() {
        @Override
        public void onReceive(long deviceAddr, String connectStatus) {
            System.out.println("AOAO--_receiveDeviceOnlineCallback-deviceAddr-----"+deviceAddr+"  ,connectStatus--"+connectStatus+",devOnlineStatusRnCallBack---"+devOnlineStatusRnCallBack);
            // The error code is always 0, and the payload carries dev_addr and connect_status. If
            // no online-status callback is registered, the event is lost.
            RESULT<JSONObject> rt = new RESULT<>();
            rt.setErrCode(0);
            JSONObject o = new JSONObject();
            o.put("dev_addr", deviceAddr);
            o.put("connect_status", connectStatus);
            rt.setValue(o);
            // 回调js方法返回数据
            if(devOnlineStatusRnCallBack!=null){
                devOnlineStatusRnCallBack.onResponse(rt);
            }
        }
    };







    /******************给插件调用的RN回调******************/
    //设备状态回调
    private RnCallBack devStatusRnCallBack=null;

    private RnCallBack devBLEStatusRnCallBack=null;
    private RnCallBack devOnlineStatusRnCallBack=null;
    //定位监听回调
    private RnCallBack locationStatusRnCallBack;


    /******************给插件调用的****************************/

    private int _scandevicetype = 0;

    BluetoothDevice objDeviceObject;//蓝牙设备;


    /******************门锁OTA升级****************************/

    /**
     * Both are delays in milliseconds passed to Thread.sleep: one after sign-in and at block
     * boundaries, the other after each packet.
     */
    /**
     * This counts the heartbeats sent by the current timer. A value of 6 or more means the timer
     * cancels on its next tick.
     */
    int Upgrade_4k, Upgrade_512,heartBeat = 0;
    String filePath;
    /**
     * Read by the progress timer, and reset to 0 once it reaches 100.
     */
    int Current_Upgrade_Percent = 0;
    double Current_Upgrade_LeftTime = 0.0;
    double currentLena22,currentLena25;
    ResponseCallback sendStateResponseCallback, dataCallback;
    /**
     * Shared by both upgrade paths and read as their return value.
     */
    boolean upResult = true,resulttt25 = false,resulttt22 = false;
    String mFirwareVersion;
    String mFirwareNewVersion;
    Timer heartTimer,heartTimerhub;
    private Timer upgradeTimer;



    /******************安全锁****************************/
    SAFELOCKCMD_SET_INFO safelockcmd_set_info;
    SAFELOCKCMD_GET_STATUS safelockcmd_get_status;
    BluFiMgr _bluFiMgr;
    Da16600BleSdk _da16600BleSdk;
    /******************DFU********************************/



    DfuServiceInitiator starter;
    ResponseCallback arResponseCallbackDFU;
    DfuServiceController mController;
    DfuServiceController mHubController;
    private boolean isResultDFU;
    /**
     * SDF进度
     */
    int Current_Upgrade_Percent_DFU = 0;

    /**
     * Progress listener for the lock DFU upgrade. It reports failures with code 221 through
     * arResponseCallbackDFU and judges success by Current_Upgrade_Percent_DFU reaching 100.
     */
    private final DfuProgressListener mDfuProgressListener = new DfuProgressListenerAdapter() {
        @Override
        public void onDeviceConnecting(final String deviceAddress) {
            LogEx.i(TAG,"dfu升级:*******************Connecting…");

        }

        @Override
        public void onDfuProcessStarting(final String deviceAddress) {


            LogEx.i(TAG,"dfu升级:*******************Starting DFU…");

        }

        @Override
        public void onEnablingDfuMode(final String deviceAddress) {
            LogEx.i(TAG,"dfu升级:*******************Starting bootloader…");
        }

        @Override
        public void onFirmwareValidating(final String deviceAddress) {


            LogEx.i(TAG,"dfu升级:*******************Validating…");
        }

        @Override
        public void onDeviceDisconnecting(final String deviceAddress) {



            LogEx.i(TAG,"dfu升级:*******************Disconnecting…"+isResultDFU+"  Current_Upgrade_Percent_DFU:"+Current_Upgrade_Percent_DFU);

            // Only a disconnect after progress has passed 1% counts as a failure. At 0 or 1%
            // nothing is reported, and at 100% the upgrade counts as done.
            if(Current_Upgrade_Percent_DFU==100){
                //成功
            }else if(Current_Upgrade_Percent_DFU>1){
                // Dropping the initiator means a new upgrade has to build a fresh
                // DfuServiceInitiator.
                starter = null;
                //回调失败
                RESULT resulttt = new RESULT();
                resulttt.setErrCode(221);
                resulttt.setErrText("Disconnecting");
                // Failure is reported only if a callback is set, but dispose runs either way and
                // clears the upgrade state.
                if(arResponseCallbackDFU!=null)
                    arResponseCallbackDFU.onResponse(resulttt);
                //还需要清掉一些标记
                dispose(_context,mDfuProgressListener);
            }
        }



        @Override
        public void onDfuCompleted(final String deviceAddress) {
            LogEx.i(TAG,"dfu升级:*******************Done");
            // Resetting to 0 keeps the next upgrade from starting at 100%. Both
            // onDeviceDisconnecting and onError would treat that value as success and stay silent.
            Current_Upgrade_Percent_DFU = 0;
            starter = null;
            // Once this is set, later progress events stop calling updateDFUtoProess, and onError
            // is allowed to call closeUpgrade.
            isResultDFU = true;

        }

        @Override
        public void onDfuAborted(final String deviceAddress) {

            LogEx.i(TAG,"dfu升级:*******************Aborting…");

        }

        @Override
        public void onProgressChanged(final String deviceAddress, final int percent, final float speed, final float avgSpeed, final int currentPart, final int partsTotal) {

            // The percent is stored before the isResultDFU check, so the disconnect and error
            // handlers always see the latest value, even after completion.
            Current_Upgrade_Percent_DFU = percent;


            if(!isResultDFU){
                //更新到100%之后，还会调用这个方法，所以要判断一下，不然这个方法会重新开始倒计时
                updateDFUtoProess();
            }


            LogEx.i(TAG,"dfu升级:*******************"+percent);

        }

        @Override
        public void onError(final String deviceAddress, final int error, final int errorType, final String message) {

            LogEx.i(TAG,"dfu升级:*******************"+message+"   ,error---"+error+"  ,errorType--"+errorType+"  "
                    + "Current_Upgrade_Percent_DFU:"+Current_Upgrade_Percent_DFU);


            // An error that arrives once progress has reached 100% is ignored. A late error
            // therefore cannot turn a finished upgrade into a reported failure.
            if(Current_Upgrade_Percent_DFU==100){
            }else{
                //回调失败
                starter = null;
                RESULT resulttt = new RESULT();
                resulttt.setErrCode(221);
                resulttt.setErrText(message+"   ,error---"+error+"  ,errorType--"+errorType);
                if(arResponseCallbackDFU!=null)
                    arResponseCallbackDFU.onResponse(resulttt);
                // closeUpgrade runs only when onDfuCompleted has already set isResultDFU. An error
                // before completion reports code 221 but does not call closeUpgrade.
                if(isResultDFU){
                    closeUpgrade();
                }



            }

        }

    };


    boolean isHubResultDFU = false;

    private static String TAG = "SdkServiceMgr";




    int Current_Upgrade_Percent_DFU_HUB = 0;
    /**
     * The hub DFU listener only records progress and completion in Current_Upgrade_Percent_DFU_HUB
     * and isHubResultDFU. Errors and disconnects are logged but never reach a callback.
     */
    private final DfuProgressListener mDfuHubProgressListener =new DfuProgressListenerAdapter() {

        @Override
        public void onDeviceConnecting(final String deviceAddress) {

            LogEx.i(TAG,"HUB dfu升级:*******************Connecting…");

        }

        @Override
        public void onDfuProcessStarting(final String deviceAddress) {


            LogEx.i(TAG,"HUB dfu升级:*******************Starting DFU…");

        }

        @Override
        public void onEnablingDfuMode(final String deviceAddress) {
            LogEx.i(TAG,"HUB dfu升级:*******************Starting bootloader…");
        }

        @Override
        public void onFirmwareValidating(final String deviceAddress) {


            LogEx.i(TAG,"HUB dfu升级:*******************Validating…");
        }

        @Override
        public void onDeviceDisconnecting(final String deviceAddress) {


            LogEx.i(TAG,"HUB dfu升级:*******************Disconnecting…");
        }

        @Override
        public void onDfuCompleted(final String deviceAddress) {
            isHubResultDFU = true;
            Current_Upgrade_Percent_DFU_HUB = 0;
            LogEx.i(TAG,"HUB dfu升级:*******************Done");

        }

        @Override
        public void onDfuAborted(final String deviceAddress) {

            LogEx.i(TAG,"HUB dfu升级:*******************Aborting…");

        }

        @Override
        public void onProgressChanged(final String deviceAddress, final int percent, final float speed, final float avgSpeed, final int currentPart, final int partsTotal) {

            Current_Upgrade_Percent_DFU_HUB = percent;

            LogEx.i(TAG,"HUB dfu升级:*******************"+percent);

        }

        @Override
        public void onError(final String deviceAddress, final int error, final int errorType, final String message) {

            LogEx.i(TAG,"HUB dfu升级:*******************"+message);

        }

    };



    /**
     * Results of the MQTT connection are accepted and discarded here.
     */
    private MqttConnectCallBack _mqttConnectCallBack = new MqttConnectCallBack() {
        @Override
        public void onResponse(RESULT result) {
        }
    };


    //协商MAC地址使用版本参考值
    private int M8Version  = 500;
    private int E8Version  = 121200415;
    private int V8Version  = 240;
    private int V8400Version  = 120190710;
    //关闭升级
    private boolean isCloseUpgrade = false;//根据关闭升级按钮是否可用或不可用，来判断是否进行中途的关闭升级

    /**
     * Counts reconnects after status 0x85 within one request.
     */
    private int retryCount = 0;
    /**
     * Allows one resend of a failed hub info write; see doSethubInfo.
     */
    boolean isretry = true;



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


    /**
     * Type 0 means no type filter.
     */
    public void doBleStartScan(RnCallBack rnCallBack) {
        doBleStartScan(0,rnCallBack);
    }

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


/***
 * 设备功能SDK
 */

    //异步调用回调

    /**
     * 广播状态转换为设备状态
     */
    private ReponseDevStatusVO returnCommStatus(ReponseDevStatusVO reponseDevStatusVO, DeviceObject deviceObject,
                                                LOCKBCST bcst, String bind) {
        // dev_type and dev_sub_type come from the broadcast header, while the name and the rules
        // below use the stored profile types.
        reponseDevStatusVO.setBind_status(bind);
        reponseDevStatusVO.setDev_type(SXLTools.byte2Long(bcst.getHeader().getDeviceType()));
        reponseDevStatusVO.setDev_sub_type(SXLTools.byte2Long(bcst.getHeader().getSubDeviceType()));
        long devId = deviceObject.getProfile().getDevID();
        reponseDevStatusVO.setDev_addr(devId);
        byte devType = deviceObject.getProfile().getDevType();
        byte subDevType = deviceObject.getProfile().getSubDevType();
        //设置设备的名称
        if (devType == -111) {
            reponseDevStatusVO.setDev_name("EHB" + devId);
        } else if (devType == -112) {
            reponseDevStatusVO.setDev_name("EH-V8-" + devId);
        } else if (devType == -108) {
            reponseDevStatusVO.setDev_name("EH-E8-" + devId);
        } else if (devType == -110 || devType == 80) {
            reponseDevStatusVO.setDev_name("EH-M8-" + devId);
        } else if (devType == -106) {
            reponseDevStatusVO.setDev_name("EH-Z8-" + devId);
        } else if (devType == -105) {
            reponseDevStatusVO.setDev_name("EH-A8-" + devId);
        } else if (devType == -88 || devType == -87) {
            reponseDevStatusVO.setDev_name("EH-U8-" + devId);
        } else if (devType == -107 && subDevType == 0x05) {
            reponseDevStatusVO.setDev_name("EH-7800-D50-" + devId);
        } else if (devType == -107 && subDevType != 0x05) {
            reponseDevStatusVO.setDev_name("EH-D8-" + devId);
        } else if (devType == 82 && subDevType == 0x03) {
            reponseDevStatusVO.setDev_name("EC-2401B-" + devId);
        } else if (devType == 82 && subDevType == 0x04) {
            reponseDevStatusVO.setDev_name("FVCP-2501A-" + devId);
        } else {
            // Types not listed here keep the name from the broadcast.
            reponseDevStatusVO.setDev_name(bcst.getName());
        }

        // Type -106 devices whose subtype is not 3 report the raw battery reading together with
        // the battery model; all other devices get the converted value.
        if ((devType == -106) && (subDevType != 0x03)) {
            reponseDevStatusVO.setElec_quantity(bcst.getQEC());
            reponseDevStatusVO.setBattery_model(String.valueOf(bcst.getBattery_type()));
        } else {
            reponseDevStatusVO.setElec_quantity(convertQec(bcst.getQEC()));
        }
        if (bcst.getWorkstatusDoorstatus()) {
            reponseDevStatusVO.setDoor_status("1");
        } else {
            reponseDevStatusVO.setDoor_status("0");
        }
        // The high flag is checked first, so it wins if both are set. "0" means high, "1" means
        // low and "2" means neither.
        if (bcst.isVolume_high()) {
            reponseDevStatusVO.setVolume("0");
        } else if (bcst.isVolume_low()) {
            reponseDevStatusVO.setVolume("1");
        } else {
            reponseDevStatusVO.setVolume("2");
        }
        reponseDevStatusVO.setOnline_status("Y");
        reponseDevStatusVO.setBluetooth_signal(String.valueOf(bcst.getRSSI()));
        reponseDevStatusVO.setMac(bcst.getMAC());
        reponseDevStatusVO.setBleVersion(bcst.getBleVersion());
        // Type -111 always reports power type "0".
        if (!(deviceObject.getProfile().getDevType() == -111)) {
            if ((deviceObject.getProfile().getDevType() == -107) && (deviceObject.getProfile().getSubDevType() == 5)) {
                //电源类型
                if (((Double.valueOf(bcst.getQEC()) / 20) >= 8.6)) {
                    reponseDevStatusVO.setElectric_type("1");
                } else {
                    reponseDevStatusVO.setElectric_type("0");
                }
            } else {
                //电源类型
                if (bcst.isElectric_type()) {
                    reponseDevStatusVO.setElectric_type("1");
                } else {
                    reponseDevStatusVO.setElectric_type("0");
                }
            }
        } else {
            reponseDevStatusVO.setElectric_type("0");
        }
        return reponseDevStatusVO;
    }

    /**
     * b22 A1
     */
    private ReponseDevStatusVO returnB22Status(ReponseDevStatusVO reponseDevStatusVO, DeviceObject deviceObject,
                                               LOCKBCST bcst) {
        // Only types 82 and 83 are handled. Note the inverted mapping: a set logic bolt flag gives
        // lock_status "0".
        if (deviceObject.getProfile().getDevType() == 82
                || deviceObject.getProfile().getDevType() == 83) {
            //门体锁舌状态
            if (bcst.getWorkstatus_logicboltstatus()) {
                reponseDevStatusVO.setLock_status("0");
            } else {
                reponseDevStatusVO.setLock_status("1");
            }
            // The detailed lock body, motor and alarm fields are filled only for type 82 with
            // subtype 3 or 4.
            if (deviceObject.getProfile().getDevType() == 82 && ((deviceObject.getProfile().getSubDevType() == 3)
                    || (deviceObject.getProfile().getSubDevType() == 4))) {
                //反锁
                if (bcst.getWorkmodelBacklocking()) {
                    reponseDevStatusVO.setLock_out_status("1");
                } else {
                    reponseDevStatusVO.setLock_out_status("0");
                }
                //劫持
                if (bcst.isTwo_player_model()) {
                    reponseDevStatusVO.setTwo_player_model("1");
                } else {
                    reponseDevStatusVO.setTwo_player_model("0");
                }
                //防撬
                if (bcst.isVibration_alarm_status()) {
                    reponseDevStatusVO.setVibration_alarm_status("1");
                } else {
                    reponseDevStatusVO.setVibration_alarm_status("0");
                }
                //锁体1状态
                if (bcst.isLock_body1_status()) {
                    reponseDevStatusVO.setLock_body1_status("1");
                } else {
                    reponseDevStatusVO.setLock_body1_status("0");
                }
                //锁体2状态
                if (bcst.isLock_body2_status()) {
                    reponseDevStatusVO.setLock_body2_status("1");
                } else {
                    reponseDevStatusVO.setLock_body2_status("0");
                }
                //电机1状态
                if (bcst.isMotor_status1()) {
                    reponseDevStatusVO.setMotor_status1("1");
                } else {
                    reponseDevStatusVO.setMotor_status1("0");
                }
                //电机2状态
                if (bcst.isMotor_status2()) {
                    reponseDevStatusVO.setMotor_status2("1");
                } else {
                    reponseDevStatusVO.setMotor_status2("0");
                }
            }
            // The keyboard password status applies only to type 82 with subtype 4.
            if (deviceObject.getProfile().getDevType() == 82
                    && (deviceObject.getProfile().getSubDevType() == 4)) {
                //键盘设置状态
                if (bcst.is_workstatus_keyboard_pwd()) {
                    reponseDevStatusVO.setKeyboard_pwd_status("1");
                } else {
                    reponseDevStatusVO.setKeyboard_pwd_status("0");
                }
            }
        }
        return reponseDevStatusVO;
    }

    /**
     * YL BOLT STATUS
     */
    private ReponseDevStatusVO returnBoltStatus(ReponseDevStatusVO reponseDevStatusVO, DeviceObject deviceObject,
                                                LOCKBCST bcst) {
        // Only type -111 is handled here; the VO is returned unchanged for all other types.
        if (deviceObject.getProfile().getDevType() == -111) {
            //锁舌状态
            if (bcst.getWorkstatusBoltstatus()) {
                reponseDevStatusVO.setLock_status("1");
            } else {
                reponseDevStatusVO.setLock_status("0");
            }
            //实体访客模式
            if (bcst.isReal_visitor_model()) {
                reponseDevStatusVO.setReal_visitor_model("1");
            } else {
                reponseDevStatusVO.setReal_visitor_model("0");
            }
            //虚拟访客模式
            if (bcst.isPhysics_visitor_mode()) {
                reponseDevStatusVO.setPhysics_visitor_mode("1");
            } else {
                reponseDevStatusVO.setPhysics_visitor_mode("0");
            }
            //访客模式
            if (bcst.isVisitor_mode()) {
                reponseDevStatusVO.setVisitor_mode("1");
            } else {
                reponseDevStatusVO.setVisitor_mode("0");
            }
        }
        return reponseDevStatusVO;
    }

    /**
     * D8状态
     */
    private ReponseDevStatusVO returnD8Status(ReponseDevStatusVO reponseDevStatusVO, DeviceObject deviceObject,
                                              LOCKBCST bcst) {
        if (deviceObject.getProfile().getDevType() == -107) {
            // For subtype 3 the bolt flag sets the back-lock status, whereas for subtypes 5, 6, 7
            // and 9 the same flag sets lock_status.
            if ((deviceObject.getProfile().getSubDevType() == 3)) {
                //反锁状态
                if (bcst.getWorkstatusBoltstatus()) {
                    reponseDevStatusVO.setLock_out_status("1");
                } else {
                    reponseDevStatusVO.setLock_out_status("0");
                }
            }
            if ((deviceObject.getProfile().getSubDevType() == 4)) {
                //锁舌状态
                if (bcst.getWorkstatusDoorstatus()) {
                    reponseDevStatusVO.setLock_status("1");
                } else {
                    reponseDevStatusVO.setLock_status("0");
                }
            }
            if ((deviceObject.getProfile().getSubDevType() == 0x05) || (deviceObject.getProfile().getSubDevType() == 0x06)
                    || (deviceObject.getProfile().getSubDevType() == 0x07) || (deviceObject.getProfile().getSubDevType() == 0x09)) {
                //锁体状态
                if (bcst.getWorkstatusBoltstatus()) {
                    reponseDevStatusVO.setLock_status("1");
                } else {
                    reponseDevStatusVO.setLock_status("0");
                }
            }
            //常开状态 常开还是常闭
            if ((deviceObject.getProfile().getSubDevType() == 0x09)) {
                // The mapping is inverted: a set normally-open flag gives "0".
                if (bcst.getWorkstatus_normallyopen()) {
                    reponseDevStatusVO.setLock_normally_status("0");
                } else {
                    reponseDevStatusVO.setLock_normally_status("1");
                }
            }
            //D8-PRO
            if ((deviceObject.getProfile().getSubDevType() == 0x0A)) {
                // Only values 0, 1 and 3 are mapped (to "0", "2" and "1"); any other value, such
                // as 2, leaves lock_status as it was before this call.
                int z = bcst.get_workstatus_boltstatus_d8_pro();
                switch (z) {
                    case 0:
                        reponseDevStatusVO.setLock_status("0");
                        break;
                    case 1:
                        reponseDevStatusVO.setLock_status("2");
                        break;
                    case 3:
                        reponseDevStatusVO.setLock_status("1");
                        break;
                }
            }
            if ((deviceObject.getProfile().getSubDevType() == 0x05)) {
                if (bcst.getWorkstatus_normallyopen()) {
                    reponseDevStatusVO.setLock_normally_status("0");//常开
                } else {
                    reponseDevStatusVO.setLock_normally_status("1");//常闭
                }
                //反锁状态
                if (bcst.getWorkmodelBacklocking()) {
                    reponseDevStatusVO.setSuper_lock("1");
                } else {
                    reponseDevStatusVO.setSuper_lock("0");
                }
                //锁体1状态
                if (bcst.isLock_body1_status()) {
                    reponseDevStatusVO.setLock_body1_status("1");
                } else {
                    reponseDevStatusVO.setLock_body1_status("0");
                }
                //锁体2状态
                if (bcst.isLock_body2_status()) {
                    reponseDevStatusVO.setLock_body2_status("1");
                } else {
                    reponseDevStatusVO.setLock_body2_status("0");
                }
                //电机1状态
                if (bcst.isMotor_status1()) {
                    reponseDevStatusVO.setMotor_status1("1");
                } else {
                    reponseDevStatusVO.setMotor_status1("0");
                }
                //电机2状态
                if (bcst.isMotor_status2()) {
                    reponseDevStatusVO.setMotor_status2("1");
                } else {
                    reponseDevStatusVO.setMotor_status2("0");
                }
            }

        } else if (deviceObject.getProfile().getDevType() == -88) {
            if (bcst.getWorkstatusBoltstatus()) {
                reponseDevStatusVO.setLock_status("1");
            } else {
                reponseDevStatusVO.setLock_status("0");
            }
        } else if (deviceObject.getProfile().getDevType() == -87) {
            if (bcst.getWorkstatusBoltstatus()) {
                reponseDevStatusVO.setLock_status("1");
            } else {
                reponseDevStatusVO.setLock_status("0");
            }
        }
        return reponseDevStatusVO;
    }

    /**
     * 智能主机&门锁
     */
    private ReponseDevStatusVO returnV8E8Status(ReponseDevStatusVO reponseDevStatusVO, DeviceObject deviceObject,
                                                LOCKBCST bcst) {
        // For these types the bolt flag goes to lock_out_status, not to lock_status.
        if (deviceObject.getProfile().getDevType() == -112 ||
                deviceObject.getProfile().getDevType() == -108 ||
                deviceObject.getProfile().getDevType() == -106 ||
                deviceObject.getProfile().getDevType() == -105) {
            //锁舌状态
            if (bcst.getWorkstatusBoltstatus()) {
                reponseDevStatusVO.setLock_out_status("1");
            } else {
                reponseDevStatusVO.setLock_out_status("0");
            }
            //物理开关访客模式
            if (bcst.isPhysics_visitor_mode()) {
                reponseDevStatusVO.setReal_visitor_model("1");
            } else {
                reponseDevStatusVO.setReal_visitor_model("0");
            }
        }
        //A8反锁
        if (deviceObject.getProfile().getDevType() == -105) {
            //反锁状态
            if (bcst.getAntilock()) {
                reponseDevStatusVO.setInside_lock_status("1");
            } else {
                reponseDevStatusVO.setInside_lock_status("0");
            }
            //常开状态 常开还是常闭
            if (bcst.is_workstatus_normallyopen_a8()) {
                reponseDevStatusVO.setLock_normally_status("0");//常开
            } else {
                reponseDevStatusVO.setLock_normally_status("1");//常闭
            }
        }
        return reponseDevStatusVO;
    }

    /**
     * M8 M3
     */
    private ReponseDevStatusVO returnM8Status(ReponseDevStatusVO reponseDevStatusVO, DeviceObject deviceObject,
                                              LOCKBCST bcst) {
        // Types -110 and 80 are handled together, matching the M8 naming rule.
        if (deviceObject.getProfile().getDevType() == -110 || deviceObject.getProfile().getDevType() == 80) {
            //常开状态 常开还是常闭
            if (bcst.getWorkstatus_normallyopen()) {
                reponseDevStatusVO.setLock_normally_status("0");//常开
            } else {
                reponseDevStatusVO.setLock_normally_status("1");//常闭
            }
            //反锁状态
            if (bcst.getWorkmodelBacklocking()) {
                reponseDevStatusVO.setInside_lock_status("1");
            } else {
                reponseDevStatusVO.setInside_lock_status("0");
            }
            //锁舌状态
            if (bcst.getWorkstatusBoltstatus()) {
                reponseDevStatusVO.setLock_out_status("1");
            } else {
                reponseDevStatusVO.setLock_out_status("0");
            }
            //实体访客模式
            if (bcst.isReal_visitor_model()) {
                reponseDevStatusVO.setReal_visitor_model("1");
            } else {
                reponseDevStatusVO.setReal_visitor_model("0");
            }
            //虚拟访客模式
            if (bcst.isPhysics_visitor_mode()) {
                reponseDevStatusVO.setPhysics_visitor_mode("1");
            } else {
                reponseDevStatusVO.setPhysics_visitor_mode("0");
            }
            //访客模式
            if (bcst.isVisitor_mode()) {
                reponseDevStatusVO.setVisitor_mode("1");
            } else {
                reponseDevStatusVO.setVisitor_mode("0");
            }
        }
        return reponseDevStatusVO;
    }


    /**
     * 初始化
     */
    public void doInit(InitVO initVO, RnCallBack devStatusRnCallBack, RnCallBack busiStatusRnCallBack,
                       ResponseCallback responseCallback, RnCallBack locationStatusRnCallBack) {
        try {
            AppCache.in_back = false;

            Constant.ISSSL = true;

            Constant.inited = false;
            AppCache.client_id = initVO.getClient_id();
            AppCache.mqtt_addr = initVO.getMqtt_addr();

            AppCache.mqtt_port = initVO.getMqtt_port();
            AppCache.mqtt_user = initVO.getMqtt_user();
            AppCache.mqtt_pass = initVO.getMqtt_pass();

            AppCache.mqtt_addr_nossl = initVO.getMqtt_addr_nossl();
            AppCache.mqtt_pass_nossl = initVO.getMqtt_pass_nossl();
            AppCache.mqtt_port_nossl = initVO.getMqtt_port_nossl();
            AppCache.mqtt_user_nossl = initVO.getMqtt_user_nossl();

            AppCache.server_addr = initVO.getServer_addr();

            AppCache.env_time = 0L;

            setPhoneId(AppCache.client_id);

            this.locationStatusRnCallBack = locationStatusRnCallBack;
            MqttMgr.getInstance().devStatusRnCallBack = devStatusRnCallBack;
            MqttMgr.getInstance().busiStatusRnCallBack = busiStatusRnCallBack;
            this._responseCallback = responseCallback;
            // An existing connection is dropped and given 2 s before reconnecting, so the new
            // connection uses the settings stored above.
            if (!MqttMgr.getInstance().isMqttConnect()) {
                mqttConnect(responseCallback);
            } else {
                MqttMgr.getInstance().doMqttDisConnect();
                Thread.sleep(2000);
                mqttConnect(responseCallback);
            }
            registerNet();
            // In central mode initialisation ends here: there is no session check and no GPS or
            // BLE registration.
            if (AppCache.isCentral) {
                return;
            }
            checkMqttSession();

            // _context is not set in this method, so it must already hold a context before doInit
            // is called.
            preisOpenGPS = checkGPSIsOpen(_context);
            preisOpenLocation = isLocationEnabled(_context);

            // This blocks the calling thread for 1.5 s before GPS and BLE are registered.
            Thread.sleep(1500);

            registerGPS();
            registerBle();


        } catch (Exception e) {
            // Any failure during initialisation is reported as errCode 200 with the exception
            // message. If no callback was passed, the failure is dropped silently.
            RESULT response = new RESULT<>();
            response.setErrCode(200);
            response.setErrText(e.getMessage());
            if (responseCallback != null) {
                responseCallback.onResponse(response);
            }
        }
    }

    //取消MQTT会话检查
    private void cancelCheckMqttSession() {
        // Both fields are nulled so that the next checkMqttSession call builds a new thread and
        // timer.
        if (checkMqttSessonTimer != null) {
            checkMqttSessonTimer.cancel();
            checkMqttSessonTimer = null;
        }
        if (checkMqttSessonTread != null) {
            try {
                checkMqttSessonTread.interrupt();
            } catch (Exception ee) {
            }
            checkMqttSessonTread = null;
        }
    }

    //门磁广播返回
    private void returnDoorSensorReponseDevStatusVO(DeviceObject deviceObject, DOORSENSORBCST bcst, String bind) {
        ReponseDevStatusVO reponseDevStatusVO = new ReponseDevStatusVO();
        reponseDevStatusVO.setBind_status(bind);
        // Unlike the lock broadcast, dev_type and dev_sub_type here come from the stored profile,
        // not from a header.
        reponseDevStatusVO.setDev_type(SXLTools.byte2Long(deviceObject.getProfile().getDevType()));
        reponseDevStatusVO.setDev_sub_type(SXLTools.byte2Long(deviceObject.getProfile().getSubDevType()));
        reponseDevStatusVO.setDev_addr(deviceObject.getProfile().getDevID());

        reponseDevStatusVO.setOnline_status("Y");
        reponseDevStatusVO.setBluetooth_signal(String.valueOf(bcst.getRSSI()));
        // Only type -127 fills battery and lock status. Its battery value is a flag, "1" or "0",
        // and not a level.
        if (deviceObject.getProfile().getDevType() == -127) {
            //电量状态
            if (bcst.isQec()){
                reponseDevStatusVO.setElec_quantity("1");
            }else {
                reponseDevStatusVO.setElec_quantity("0");
            }
            //锁状态
            if (bcst.isWorkstatus_door_sensor_boltstatus()){
                reponseDevStatusVO.setLock_status("1");
            } else {
                reponseDevStatusVO.setLock_status("0");
            }
        }

        reponseDevStatusVO.setMac(bcst.getMAC());
        reponseDevStatusVO.setDev_name(bcst.getName());
        // The VO is sent only if a device status callback has been set on this instance.
        if (devStatusRnCallBack != null) {
            devStatusRnCallBack.onResponse(new RESULT<>(reponseDevStatusVO));
        }
    }

    /**
     * 注销
     */
    public void doLogout() {
        getInstance().doBleStopScan();
        MqttMgr.getInstance().doMqttDisConnect();
        // With the account cache cleared, the next loginMqtt treats every account as new and
        // enables it.
        MqttCache.clearAccount();
        cancelCheckMqttSession();

        // preTimeMap is cleared so that time-based throttling from the previous session does not
        // carry over.
        if (AppCache.preTimeMap != null) {
            AppCache.preTimeMap.clear();
        }
    }


    //每30秒检查一次MQTT连接和账号登录
    private void checkMqttSession() {
        // The null check stops a second timer from being started. cancelCheckMqttSession clears
        // the field, so doInWork can start a fresh check after doInBack.
        if (checkMqttSessonTread == null) {
            checkMqttSessonTread = new Thread(new Runnable() {
                @Override
                public void run() {
                    checkMqttSessonTimer = new Timer();
                    // The first check runs 30 s after scheduling and then every 30 s. It only does
                    // something once an account id has been set.
                    checkMqttSessonTimer.schedule(new TimerTask() {
                        @Override
                        public void run() {

                            System.out.println("------AOAO------30s检查一次Mqtt--" + AppCache.curr_acount_id);

                            if (AppCache.curr_acount_id != null) {
                                if (MqttMgr.getInstance().isMqttConnect()) {
                                    // Passing false lets loginMqtt skip the enable call when the
                                    // last one is less than 10 minutes old.
                                    loginMqtt(AppCache.curr_acount_id, false);
                                } else {
                                    System.out.println("AOAO--30s检查调用doConnect---");
                                    MqttMgr.getInstance().doConnect();
                                    loginMqtt(AppCache.curr_acount_id, false);
                                }
                            }
                        }
                    }, 30000, 30000);
                }
            });
            checkMqttSessonTread.start();
        }
    }

    public void doInWork() {
        AppCache.in_back = false;
        checkMqttSession();
        if (!MqttMgr.getInstance().isMqttConnect()) {
            // The session counter is reset whether or not a reconnect was needed.
            AppCache.mqttSessionCount = 0;
            Constant.ISSSL = true;
            MqttMgr.getInstance().doConnect();
        }
        AppCache.mqttSessionCount = 0;
        if (AppCache.curr_acount_id != null) {
            // Returning to the foreground always enables the current account, without the
            // 10-minute throttle.
            loginMqtt(AppCache.curr_acount_id, true);
        }

        // in_back was set to false above, so an interrupted background thread finds it false and
        // skips its teardown.
        if (backTread != null) {
            try {
                backTread.interrupt();
            } catch (Exception e) {
            }
            backTread = null;
        }

        System.out.println("------AOAO-doInWork----in_back---" + AppCache.in_back + "  ,-backTime-----" + AppCache.backTime);

        // backTime is 0 until the app first goes to the background. After more than 600000 ms (10
        // minutes) away, the background thread may have stopped scanning and dropped the status
        // receiver, so BLE, GPS, network and scanning are all set up again.
        if (0 != AppCache.backTime && System.currentTimeMillis() - AppCache.backTime > 600000) {

            registerBle();
            registerGPS();
            registerNet();
            getInstance().doBleStartScan(devStatusRnCallBack);
        }
    }

    public void mob_login(long accountId) {
        loginMqtt(accountId, true);
    }

    /**
     * 进入后台
     */
    public void doInBack() {
        // backTime is stamped here. Both doInWork and the background thread measure the 10-minute
        // limit from this time.
        AppCache.in_back = true;
        AppCache.backTime = System.currentTimeMillis();
        cancelCheckMqttSession();
        MqttMgr.getInstance().disCo();
        // After 600000 ms (10 minutes) in the background, this thread stops scanning and
        // unregisters the status receiver.
        backTread = new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    Thread.sleep(600000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // The interrupt from doInWork wakes the sleep early, but in_back is already false
                // by then, so the scan and receiver stay up. Both the elapsed time and in_back
                // must hold before anything is torn down.
                if (System.currentTimeMillis() - AppCache.backTime > 600000 && AppCache.in_back) {
                    Log.d("AOAO", "------AOAO-doInBack-------");
                    getInstance().doBleStopScan();

                    if (mStatusReceive != null) {
                        try {
                            _context.unregisterReceiver(mStatusReceive);
                        } catch (Exception e) {
                            Log.d(TAG, "unregisterReceiver异常：" + e.getMessage());
                        }
                    }
                }
            }
        };
        backTread.start();

    }

    private void loginMqtt(long apartmentId, boolean isMustEnable) {
        SwitchHouseVO mqttAccountVO = new SwitchHouseVO();
        mqttAccountVO.setClient_id(AppCache.client_id);
        mqttAccountVO.setAccount_id(apartmentId);
        mqttAccountVO.setTmp_commkey_random(AppCache.tmp_commkey_random);
        AccountBo accountBo = MqttCache.getAccount(apartmentId);
        System.out.println("AOAO----loginMqtt----doMqttEnableMobile--" + accountBo);
        // An account not yet in MqttCache is added first and always enabled, whatever isMustEnable
        // says.
        if (accountBo == null) {
            accountBo = new AccountBo();
            accountBo.setAccount_id(mqttAccountVO.getAccount_id());
            accountBo.setTmp_commkey_random(mqttAccountVO.getTmp_commkey_random());
            MqttCache.addAccount(accountBo);
            doEnableMobile(mqttAccountVO);
        } else {
            if (isMustEnable) {
                doEnableMobile(mqttAccountVO);
            } else {
                // With isMustEnable false, a known account is enabled again only if it has no
                // entry in preTimeMap or its entry is more than 600000 ms (10 minutes) old. This
                // keeps the 30 s session check from enabling on every tick.
                if (AppCache.preTimeMap.get(apartmentId) == null || (System.currentTimeMillis() - AppCache.preTimeMap.get(apartmentId)) > 600000) {
                    System.out.println("AOAO-loginMqtt----doMqttEnableMobile-超时-");
                    doEnableMobile(mqttAccountVO);
                }
            }
        }
    }


/**
 * *****手机对于门锁的核心管理接口***
 * 
 */

	/**
	 * 初始化接口
	 * @param devBLEStatusRnCallBack
	 * @param devOnlineStatusRnCallBack
	 */
	public void doInitBle(RnCallBack devBLEStatusRnCallBack,RnCallBack devOnlineStatusRnCallBack)
	{
		// BLE registration and both callbacks are set before BleMgr init, and the init result goes
		// only to the BLE status callback.
		registerBle() ;
		this.devBLEStatusRnCallBack = devBLEStatusRnCallBack;
		this.devOnlineStatusRnCallBack = devOnlineStatusRnCallBack;
		_blemgr = BleMgr.getInstance() ;
		RESULT result = _blemgr.doInit(_context) ;
		if(devBLEStatusRnCallBack!=null)
		{
			devBLEStatusRnCallBack.onResponse(result);
		}
	}
	/**
	 * 更新所有设备信息
	 * @param arDevInfoVOList
	 * @param arResponseCallback
	 */
	public void doUpdateDeviceList(List<DevInfoVO> arDevInfoVOList,ResponseCallback arResponseCallback)
	{
		//阻塞式调用
		RESULT result = new RESULT() ;
		// The list replaces any earlier list for the current account. The callback fires at once
		// with a default result.
		AppCache.devInfoVOMap.put(AppCache.curr_acount_id,arDevInfoVOList) ;//先更新缓存
		arResponseCallback.onResponse(result);
	}

	private void doEnableMobile(final SwitchHouseVO switchHouseVO)
	{

		// If enabling fails, no login is attempted and nothing is reported.
		MqttMgr.getInstance().doMqttEnableMobile(switchHouseVO,new MqttEnableCallBack(){

			@Override
			public void onResponse(RESULT result) {
				if(result.isSuccess())
				{
					try{

						// The value must be a JSON string holding node_name. A parse error, or an
						// account missing from the cache, is caught below and only printed.
						JSONObject jsonObject  = JSONObject.parseObject((String)result.getValue()) ;
						String node_name = jsonObject.getString("node_name");
						AccountBo  accountBo = MqttCache.getAccount(switchHouseVO.getAccount_id());
						//节点名后追加随机串
						accountBo.setNode_name(node_name+SamartUtil.getRandomLine());
						doMqttLogin(accountBo.getAccount_id(), accountBo.getNode_name(),
								accountBo.getTmp_commkey_random(),new ResponseCallback(){

							@Override
							public void onResponse(RESULT result) {
								System.out.println("AOAO-----doMqttLogin--"+ JSONObject.toJSONString(result));
							}
						});
					}
					catch (Exception ex)
					{
						ex.printStackTrace();
					}

				}
			}
		});
	}

	public void doVersionNobind(final LockVo lockVo,final ResponseCallback arResponseCallback)
	{

		// Cloud lookups and device I/O run on a new thread, so the callback fires on that thread
		// and not on the caller's.
		new Thread(new Runnable() {
			@Override
			public void run() {
				String connectType = "";
				// Method 1 selects BLE. Any other value takes the network path.
				if(lockVo.getMethod()==1){
					connectType= "Ble";
				}else {
					// The broadcast packet is fetched from the cloud only for network devices that
					// are not Wi-Fi locks.
					if(!DeviceTypeUtils.isWifiLock( lockVo.getDev_type())) {
						//初始化 获取广播包
						String broadCast = BusiCloudService.getInstance().getBroadCast(lockVo.getDev_id());
						lockVo.setBroadcast(broadCast);
					}
					connectType= "Wifi";
				}

				final DeviceObject objDeviceObject = getDeviceObject(connectType, lockVo);

				// An unknown device is reported with code 213 and its address.
				if (objDeviceObject == null) {
					LogEx.i(TAG, lockVo.getDev_addr() + "设备不存在");
					RESULT result = new RESULT();
					result.setErrCode(213);
					result.setDev_addr(lockVo.getDev_addr());
					result.setErrText("操作失败：" + lockVo.getDev_addr() + "设备不存在");
					arResponseCallback.onResponse(result);
				}  else {
					if(connectType.equals("Wifi"))
					{
						AccountBo accountBo = MqttCache.getAccount(lockVo.getAccount_id());
						System.out.println("------AOAO--accountBo--" + JSONObject.toJSONString(accountBo));
						if (accountBo == null) {
							// Without a cached MQTT account, nothing is sent and code 207 is
							// returned.
							arResponseCallback.onResponse(new RESULT(207, "Account为空"));
						} else {
							// Device type 0x81 uses the door-sensor command. Every other type uses
							// the lock command.
							if (objDeviceObject.getProfile().getDevType() == (byte) 0x81) {
								DOORSENSORCMD_VERSION_NOBIND doorsensorcmd_version_nobind = new DOORSENSORCMD_VERSION_NOBIND(_phoneobject, objDeviceObject);
								doorsensorcmd_version_nobind.setLockVo(lockVo);
								String hex = SXLTools.BytesToHexString(doorsensorcmd_version_nobind.toCommand());
								MQTTCMD_GENERAL mqttcmd_general = new MQTTCMD_GENERAL(_phoneobject, objDeviceObject, hex, accountBo.getAccount_id(), lockVo.getTrans_id());
								// The sent command is kept in a field so the reply handler can
								// parse the device's answer with it. A later call overwrites it.
								temp_BASECCMD_VERSION_NOBIND = doorsensorcmd_version_nobind;
								RESULT r = objDeviceObject.doRemoteControl(accountBo.getNode_name(), mqttcmd_general);
								if (r.isSuccess()) {
									System.out.println("不绑定获取版本号命令发出");
									//设备操作结果回调
									MqttMgr.getInstance()._devcommand_result_callback = new MobDevcommandCallBack() {
										@Override
										public void onResponse(RESULT result) {
											LogEx.i(TAG, "网络方式不绑定获取版本号数据:------------");
											if (!result.isSuccess()) {
												result.setDev_addr(objDeviceObject.getProfile().getDevID());
												if (arResponseCallback != null)
													arResponseCallback.onResponse(result);
											} else {
												//门锁设备返回
												//将十六进制转换成字节流
												byte[] data = SXLTools.hexStringToBytes((String) result.getValue());
												DOORSENSORCMD_VERSION_NOBIND.RESULT_BASECMD_VERSION_NOBIND resultStr = (DOORSENSORCMD_VERSION_NOBIND.RESULT_BASECMD_VERSION_NOBIND) temp_BASECCMD_VERSION_NOBIND.toResult(data);
												doBaseVersionNobindResult(objDeviceObject, resultStr, arResponseCallback);
											}


										}
									};
								}
							} else {

								LOCK2CCMD_VERSION_NOBIND lock2ccmd_version_nobind = new LOCK2CCMD_VERSION_NOBIND(_phoneobject, objDeviceObject);
								lock2ccmd_version_nobind.setLockVo(lockVo);
								String hex = SXLTools.BytesToHexString(lock2ccmd_version_nobind.toCommand());

								MQTTCMD_GENERAL mqttcmd_general = new MQTTCMD_GENERAL(_phoneobject, objDeviceObject, hex, accountBo.getAccount_id(), lockVo.getTrans_id());
								// The lock command is kept for the reply handler's toResult, and
								// the next request overwrites it.
								temp_LOCK2CCMD_VERSION_NOBIND = lock2ccmd_version_nobind;
								RESULT r = objDeviceObject.doRemoteControl(accountBo.getNode_name(), mqttcmd_general);
								if (r.isSuccess()) {
									System.out.println("不绑定获取版本号命令发出");
									//设备操作结果回调
									MqttMgr.getInstance()._devcommand_result_callback = new MobDevcommandCallBack() {
										@Override
										public void onResponse(RESULT result) {
											LogEx.i(TAG, "网络方式不绑定获取版本号数据:------------");
											if (!result.isSuccess()) {
												if (arResponseCallback != null)
													arResponseCallback.onResponse(result);
											} else {
												//门锁设备返回
												//将十六进制转换成字节流
												byte[] data = SXLTools.hexStringToBytes((String) result.getValue());
												LOCK2CCMD_VERSION_NOBIND.RESULT_LOCK2CCMD_VERSION_NOBIND resultStr = (LOCK2CCMD_VERSION_NOBIND.RESULT_LOCK2CCMD_VERSION_NOBIND) temp_LOCK2CCMD_VERSION_NOBIND.toResult(data);
												doVersionNobindResult(objDeviceObject, resultStr, arResponseCallback);
											}
										}
									};
								}
							}
						}
					}else{
						// On the BLE path the same type check applies, but the call returns its
						// result directly.
						if (objDeviceObject.getProfile().getDevType() == (byte) 0x81) {
							DOORSENSORCMD_VERSION_NOBIND doorsensorcmd_version_nobind = new DOORSENSORCMD_VERSION_NOBIND(_phoneobject, objDeviceObject);
							doorsensorcmd_version_nobind.setLockVo(lockVo);
							DOORSENSORCMD_VERSION_NOBIND.RESULT_BASECMD_VERSION_NOBIND resultStr = (DOORSENSORCMD_VERSION_NOBIND.RESULT_BASECMD_VERSION_NOBIND)objDeviceObject.doNoBindVersion(doorsensorcmd_version_nobind);
							LogEx.i(TAG, lockVo.getDev_id() + " noBindVersion: " + resultStr.getErrCode());
							doBaseVersionNobindResult(objDeviceObject, resultStr, arResponseCallback);
						} else {
							LOCK2CCMD_VERSION_NOBIND lock2ccmd_version_nobind = new LOCK2CCMD_VERSION_NOBIND(_phoneobject, objDeviceObject);
							lock2ccmd_version_nobind.setLockVo(lockVo);
							LOCK2CCMD_VERSION_NOBIND.RESULT_LOCK2CCMD_VERSION_NOBIND resultStr = (LOCK2CCMD_VERSION_NOBIND.RESULT_LOCK2CCMD_VERSION_NOBIND)objDeviceObject.doNoBindVersion(lock2ccmd_version_nobind);
							LogEx.i(TAG, lockVo.getDev_id() + " noBindVersion: " + resultStr.getErrCode());
							doVersionNobindResult(objDeviceObject, resultStr, arResponseCallback);
						}
					}
				}
			}
		}).start();
	}

	/**
	 * 获取版本的最终结果
	 * @param baseobject
	 * @param resultStr
	 * @param arResponseCallback
	 */
	private void doBaseVersionNobindResult(DeviceObject baseobject,DOORSENSORCMD_VERSION_NOBIND.RESULT_BASECMD_VERSION_NOBIND resultStr,ResponseCallback arResponseCallback)
	{
		RESULT result = new RESULT();
		result.setDev_addr(baseobject.getProfile().getDevID());
		// Code 0 means success, and the value is then a JSON object {"version": ...}. Any other
		// code is passed on with a prefixed error text.
		if(resultStr.getErrCode()==0)
		{
			result.setErrCode(0);
			JSONObject jsstr = new JSONObject();
			jsstr.put("version",resultStr.getVersion());
			result.setValue(jsstr);
			LogEx.i(TAG, "不绑定获取版本号成功-----" + resultStr.getVersion());
		}else {
			LogEx.i(TAG, "不绑定获取版本号失败:*******************" + resultStr.getErrText());
			result.setErrText("不绑定获取版本号失败"+resultStr.getErrText());
			result.setErrCode(resultStr.getErrCode());
		}
		if(arResponseCallback!=null)
			arResponseCallback.onResponse(result);
	}


	/**
	 * 获取版本的最终结果
	 * @param baseobject
	 * @param resultStr
	 * @param arResponseCallback
	 */
	private void doVersionNobindResult(DeviceObject baseobject,LOCK2CCMD_VERSION_NOBIND.RESULT_LOCK2CCMD_VERSION_NOBIND resultStr,ResponseCallback arResponseCallback)
	{
		RESULT result = new RESULT();
		result.setDev_addr(baseobject.getProfile().getDevID());
		// Same mapping as doBaseVersionNobindResult, but for the lock result type.
		if(resultStr.getErrCode()==0)
		{
			result.setErrCode(0);
			JSONObject jsstr = new JSONObject();
			jsstr.put("version",resultStr.getVersion());
			result.setValue(jsstr);
			LogEx.i(TAG, "不绑定获取版本号成功-----" + resultStr.getVersion());
		}else {
			LogEx.i(TAG, "不绑定获取版本号失败:*******************" + resultStr.getErrText());
			result.setErrText("不绑定获取版本号失败"+resultStr.getErrText());
			result.setErrCode(resultStr.getErrCode());
		}
		if(arResponseCallback!=null)
			arResponseCallback.onResponse(result);
	}


	/**
	 * 绑定门锁
	 * @param arDevId
	 * @param arResponseCallback
	 */
	public void doBindLock(final Long  arDevId,final ResponseCallback arResponseCallback)
	{
		LogEx.i(TAG, "doBindLock") ;

		// Only devices already in _bledevicequeue under this id can be bound.
		final DeviceObject objDoConnectDevice = (DeviceObject)_bledevicequeue.get(arDevId);
		if(objDoConnectDevice==null)
		{
			LogEx.i(TAG, arDevId+"设备不存在") ;
			RESULT result = new RESULT() ;
			result.setErrCode(213);
			result.setDev_addr(arDevId);
			result.setErrText("操作失败："+arDevId+"设备不存在");
			arResponseCallback.onResponse(result);
			return;
		}

		long bigen = System.nanoTime();
		LogEx.d(TAG, "doBindLock Begin: " + bigen);

		Log.d(TAG,"getDevType---"+objDoConnectDevice.getProfile().getDevType());
		Log.d("bind111","goooo");
		objDoConnectDevice.doBindLock(new LOCK2CCMD_PHONEBIND(_phoneobject, objDoConnectDevice), new DeviceObject.ResponseCallback() {

			@Override
			public void onResponse(RESULT result) {

				Log.d("bind111","goooo ==="+result.isSuccess());
				//返回到APP的对象
				RESULT appresult = new RESULT() ;
				// The app result copies the device's code and text, so a failure passes them
				// through unchanged.
				appresult.setErrCode(result.getErrCode());
				appresult.setErrText(result.getErrText());
				appresult.setDev_addr(arDevId);

				if(result.isSuccess())
				{
					//如果绑定门锁成功
					if(result instanceof LOCK2CCMD_PHONEBIND.RESULT_LOCK2CCMD_PHONEBIND)
					{
						LOCK2CCMD_PHONEBIND.RESULT_LOCK2CCMD_PHONEBIND  lock2CCMD_PHONEBIND_RESULT = (LOCK2CCMD_PHONEBIND.RESULT_LOCK2CCMD_PHONEBIND)result ;


						byte devType=lock2CCMD_PHONEBIND_RESULT.getLockcmd().getDDeviceObject().getProfile().getDevType();
						byte subDevType=lock2CCMD_PHONEBIND_RESULT.getLockcmd().getDDeviceObject().getProfile().getSubDevType();

						//这几类设备绑定完成后不断开连接
						if(devType==82 && (subDevType==0x03||subDevType==0x03)||
								devType==-107 && subDevType==0x05){
							Log.d("bind111","不断开");
						}else{
							objDoConnectDevice._comobject.doDisconnect();
						}

						LogEx.i(TAG, "Bind Success: " + lock2CCMD_PHONEBIND_RESULT.getLockMac()) ;
						LogEx.i(TAG, "dev_type："+lock2CCMD_PHONEBIND_RESULT.getLockcmd().getDDeviceObject().getProfile().getDevType()) ;
						LogEx.i(TAG, "dev_mac："+lock2CCMD_PHONEBIND_RESULT.getLockcmd().getDDeviceObject().getProfile().getMac()) ;
						LogEx.i(TAG, "dev_name："+lock2CCMD_PHONEBIND_RESULT.getLockcmd().getDDeviceObject().getProfile().getDevName()) ;
						LogEx.i(TAG, "Bind Success -> CommonKeyA received") ;
						LogEx.i(TAG, "Bind Success -> CommonKeyB received") ;
						LogEx.i(TAG, "Bind Success -> Commkey_no_login received");
						LogEx.i(TAG, "Bind Success -> version:" + lock2CCMD_PHONEBIND_RESULT.getVersion()) ;
						LogEx.i(TAG, "Bind Success -> ble version:" + lock2CCMD_PHONEBIND_RESULT.getBleVersion()) ;
						//删掉本地老的
						DataUtils.deleteDeviceData(arDevId);
						//最后持久化结果
						SharedPreferences sp = _context.getSharedPreferences("LocalProfile", Context.MODE_PRIVATE);
						SharedPreferences.Editor editor =sp.edit();
						// Keys are stored under the lock MAC as "keyA,keyB" in lowercase hex with
						// no padding. For example, keyA 0x1A2B and keyB 255 give "1a2b,ff". A
						// negative key gives 16 hex digits.
						editor.putString(lock2CCMD_PHONEBIND_RESULT.getLockMac(), Long.toHexString(((LockSessionObject) lock2CCMD_PHONEBIND_RESULT.getLockcmd().getDDeviceObject().getSessionobject()).getCommonKeyA())+","+Long.toHexString(lock2CCMD_PHONEBIND_RESULT.getCommonKeyB()));
						editor.apply();
						editor.commit();

						//返回给调用方的绑定结果
						ResponseBindLockVO responseBindLockVO = new ResponseBindLockVO() ;
						// Key A from the session object goes out as Common_keyM, and key B from
						// the result goes out as Common_keyL.
						responseBindLockVO.setCommon_keyM(((LockSessionObject) lock2CCMD_PHONEBIND_RESULT.getLockcmd().getDDeviceObject().getSessionobject()).getCommonKeyA());
						responseBindLockVO.setCommon_keyL(lock2CCMD_PHONEBIND_RESULT.getCommonKeyB());
						responseBindLockVO.setDev_addr(lock2CCMD_PHONEBIND_RESULT.getLockcmd().getDDeviceObject().getProfile().getDevID());
						responseBindLockVO.setDev_name(lock2CCMD_PHONEBIND_RESULT.getLockcmd().getDDeviceObject().getProfile().getDevName());
						responseBindLockVO.setDev_type(SXLTools.byte2Long(lock2CCMD_PHONEBIND_RESULT.getLockcmd().getDDeviceObject().getProfile().getDevType()));
						responseBindLockVO.setDev_mac(lock2CCMD_PHONEBIND_RESULT.getLockcmd().getDDeviceObject().getProfile().getMac());
						responseBindLockVO.setCommkey_no_login(lock2CCMD_PHONEBIND_RESULT.getCommkey_no_login());
						FirmwareVerVO firmwareVerVO = new FirmwareVerVO() ;
						firmwareVerVO.setVerNo_LOCK(lock2CCMD_PHONEBIND_RESULT.getVersion());
						firmwareVerVO.setVerNo_BLE(lock2CCMD_PHONEBIND_RESULT.getBleVersion());
						responseBindLockVO.setFirmware_ver(firmwareVerVO);
						appresult.setValue(responseBindLockVO);
						// Success is always reported as 0, whatever code the device result
						// carried.
						appresult.setErrCode(0);

						long endT = System.nanoTime();
						LogEx.d(TAG, "doBindLock End0: " + endT + "   ," + (endT-bigen));

						if(arResponseCallback!=null)
							arResponseCallback.onResponse(appresult);

					}

				}else
				{
					// On failure the caller is told first, and only then is the link disconnected.
					if(arResponseCallback!=null)
						arResponseCallback.onResponse(appresult);
					//如果绑定失败则直接断开连接
					objDoConnectDevice._comobject.doDisconnect();
				}
			}
		});
		// doBindLock returns before the bind finishes, so this time covers only issuing the
		// command.
		long bigen1 = System.nanoTime();
		LogEx.d(TAG, "doPhoneBind End1: " + bigen1 + "   ," + (bigen1-bigen));

	}




    /*绑定m8*/
    public void doBindLockM8(long arCommkeyL,final Long arDevId, final ResponseCallback arResponseCallback) {
        LogEx.i(TAG, "doBindLock");
        //从设备队列获取设备对象
        final DeviceObject objDoConnectDevice = _bledevicequeue.get(arDevId);

        //判断当前设备map中有没有这个实例
        if(objDoConnectDevice == null) {
            // Error 213 means the device id is not in _bledevicequeue; no command is sent.
            LogEx.i(TAG, arDevId + "设备不存在");
            RESULT res = new RESULT();
            res.setErrCode(213);
            res.setDev_addr(arDevId);
            res.setErrText("操作失败：" + arDevId + "设备不存在");
            arResponseCallback.onResponse(res);
            return;
        }

        final long new_bind=System.nanoTime();
        LogEx.d(TAG, "doBindLock Begin: "+new_bind);

        //当前的绑定对象发送绑定动作
        objDoConnectDevice.doBindLockM8 (new M8CMD_PHONEBIND(arCommkeyL, _phoneobject, objDoConnectDevice), new DeviceObject.ResponseCallback(){

            public void onResponse(RESULT arResult) {
                //绑定结束断开蓝牙连接
                objDoConnectDevice._comobject.doDisconnect();
                RESULT response = new RESULT();
                response.setErrCode(arResult.getErrCode());
                response.setErrText(arResult.getErrText());
                response.setDev_addr(arDevId);
                //如果绑定操作成功
                if(arResult.isSuccess()){
                    LogEx.i(TAG, "Bind Success: " + ((M8CMD_PHONEBIND.RESULT_M8CMD_PHONEBIND)arResult).getLockMac());
                    LogEx.i(TAG,"dev_type："+ ((M8CMD_PHONEBIND.RESULT_M8CMD_PHONEBIND) arResult).getLockcmd()
                            .getDDeviceObject().getProfile().getDevType());
                    LogEx.i(TAG,"dev_mac："+ ((M8CMD_PHONEBIND.RESULT_M8CMD_PHONEBIND) arResult).getLockcmd()
                            .getDDeviceObject().getProfile().getMac());
                    LogEx.i(TAG,"dev_name："+ ((M8CMD_PHONEBIND.RESULT_M8CMD_PHONEBIND) arResult).getLockcmd()
                            .getDDeviceObject().getProfile().getDevName());

                    LogEx.i(TAG, "Bind Success -> version:" + ((M8CMD_PHONEBIND.RESULT_M8CMD_PHONEBIND)arResult).getVersion());
                    // The old data for this device id is cleared before the new keys are written.
                    DataUtils.deleteDeviceData(arDevId);
                    SharedPreferences lpreference = _context.getSharedPreferences("LocalProfile", Context.MODE_PRIVATE);
                    SharedPreferences.Editor lprofile = lpreference.edit();
                    // The keys are stored in "LocalProfile" under the lock MAC as
                    // "hex(keyA),hex(keyB)". For example, keyA 255 and keyB 4096 give "ff,1000"; a
                    // negative key becomes 16 hex digits.
                    lprofile.putString(((M8CMD_PHONEBIND.RESULT_M8CMD_PHONEBIND)arResult).getLockMac(),
                            Long.toHexString(((LockSessionObject) ((M8CMD_PHONEBIND.RESULT_M8CMD_PHONEBIND)arResult).getLockcmd().getDDeviceObject().getSessionobject()).getCommonKeyA()) + "," + Long.toHexString(((M8CMD_PHONEBIND.RESULT_M8CMD_PHONEBIND)arResult).getCommonKeyB()));
                    lprofile.apply();
                    lprofile.commit();

                        if(arResult instanceof M8CMD_PHONEBIND.RESULT_M8CMD_PHONEBIND)
                        {
                            ResponseBindLockVO vo=new ResponseBindLockVO();
                            vo.setCommon_keyM(((LockSessionObject) ((M8CMD_PHONEBIND.RESULT_M8CMD_PHONEBIND)arResult).getLockcmd().getDDeviceObject().getSessionobject()).getCommonKeyA());
                            vo.setCommon_keyL(((M8CMD_PHONEBIND.RESULT_M8CMD_PHONEBIND)arResult).getCommonKeyB());
                            vo.setDev_addr(((M8CMD_PHONEBIND.RESULT_M8CMD_PHONEBIND)arResult).getLockcmd().getDDeviceObject().getProfile().getDevID());
                            vo.setDev_name(((M8CMD_PHONEBIND.RESULT_M8CMD_PHONEBIND)arResult).getLockcmd().getDDeviceObject().getProfile().getDevName());
                            vo.setDev_type(SXLTools.byte2Long(((M8CMD_PHONEBIND.RESULT_M8CMD_PHONEBIND)arResult).getLockcmd().getDDeviceObject().getProfile().getDevType()));
                            vo.setDev_mac(((M8CMD_PHONEBIND.RESULT_M8CMD_PHONEBIND)arResult).getLockcmd().getDDeviceObject().getProfile().getMac());
                            vo.setCommkey_no_login(((M8CMD_PHONEBIND.RESULT_M8CMD_PHONEBIND)arResult).getCommkey_no_login());
                            //版本信息
                            FirmwareVerVO firmwareVOVO =new FirmwareVerVO();
                            firmwareVOVO.setVerNo_LOCK(((M8CMD_PHONEBIND.RESULT_M8CMD_PHONEBIND)arResult).getVersion());
                            vo.setFirmware_ver(firmwareVOVO);

                            response.setValue(vo);
                            // A successful bind always reports error code 0, whatever code the
                            // device result carried.
                            response.setErrCode(0);
                            long nowTime=System.nanoTime();
                            LogEx.d(TAG, "doBindLock End0: "+nowTime+"   ,"+ (nowTime- new_bind));
                            if(arResponseCallback != null) {
                                arResponseCallback.onResponse(response);
                            }
                        }

                }
                else {
                    if(arResponseCallback != null) {
                        arResponseCallback.onResponse(response);
                    }
                }
            }
        });
        long nowTime=System.nanoTime();
        // Binding is asynchronous, so this logs the time taken to dispatch the command, not the
        // time until the bind completes.
        LogEx.d(TAG, "doPhoneBind End1: "+nowTime+"   ,"+ (nowTime- new_bind));

    }

    //门锁登录后是否需要开锁：
    public boolean isUnlockAfterSignDevice(byte arDevType){
        // The device type is matched byte for byte against DEVICECLUSTER.LOCKAFTERSIGNDEVICES; an
        // empty list always gives false.
        byte[] devlist = DEVICECLUSTER.LOCKAFTERSIGNDEVICES;
        for (int i = 0; i < devlist.length; i++) {
            if (arDevType == devlist[i]) {
                return true;
            }

        }
        return false;
    }
    public void doSignin(LockComVO arSigninVO, ResponseCallback arResponseCallback){

        String tempkey="";
        // Method 1 signs in over Bluetooth; any other value goes remotely over MQTT.
        if(arSigninVO.getMethod()==1){
            //蓝牙登录
            tempkey="Ble";
        }else{
            tempkey="Wifi";
            // The cloud broadcast value is fetched only for non-Wi-Fi-lock types here, whereas
            // doSigninAndUnlock fetches it for every remote call.
            if (!DeviceTypeUtils.isWifiLock(arSigninVO.getDev_type())){
                arSigninVO.setBroadcast(BusiCloudService.getInstance().getBroadCast(arSigninVO.getDev_id()));
            }
        }
        final DeviceObject objDeviceObject = getDeviceObject(tempkey, arSigninVO);
        //判断当前设备map中有没有这个实例
        if(objDeviceObject == null) {
            LogEx.i(TAG, arSigninVO.getDev_addr() + "设备不存在");
            if(arResponseCallback != null) {
                RESULT res = new RESULT();
                res.setErrCode(213);
                res.setDev_addr(arSigninVO.getDev_addr());
                res.setErrText("操作失败：" + arSigninVO.getDev_addr() + "设备不存在");
                arResponseCallback.onResponse(res);
            }
            return;
        }
        final LOCK2CCMD_SIGNIN objsignobj = getSignObj(objDeviceObject,arSigninVO);
        objsignobj.setUnlockpwd(arSigninVO.getLong_pwd());

        // The reply is decoded later from this field, not from the local variable.
        temp_LOCK2CCMD_SIGNIN=objsignobj;
        if (tempkey.equals("Wifi")){
            AccountBo accountBo = MqttCache.getAccount(arSigninVO.getAccount_id());
            System.out.println("------AOAO--accountBo--"+ JSONObject.toJSONString(accountBo));
            if(accountBo==null){
                // Error 207 is returned when no cached account exists for the account id, and
                // nothing is sent.
                arResponseCallback.onResponse(new RESULT<RESULT>(207,"Account为空"));
                return;
            }
            // The command is hex-encoded for the MQTT payload, and the reply is hex-decoded back
            // to bytes before toResult parses it. The password must be set before this, because
            // toCommand encodes it.
            String value = SXLTools.BytesToHexString(objsignobj.toCommand());
            LogEx.i(TAG, "登录报文：" + value);

            MQTTCMD_GENERAL lmqbtcmd = new MQTTCMD_GENERAL(_phoneobject, objDeviceObject, value, accountBo.getAccount_id(),arSigninVO.getTrans_id());
            RESULT result = objDeviceObject.doRemoteControl(accountBo.getNode_name(),lmqbtcmd);
            if (result.isSuccess()) {
                // The reply comes back through the single shared _login_device_callback slot, and
                // this assignment replaces any handler still waiting. The handler is installed
                // only after doRemoteControl reports success.
                MqttMgr.getInstance()._login_device_callback = new MobDevcommandCallBack() {

                    @Override
                    public void onResponse(RESULT result) {
                        if (result.isSuccess()) {
                            LOCK2CCMD_SIGNIN.RESULT_LOCK2CCMD_SIGNIN data = (LOCK2CCMD_SIGNIN.RESULT_LOCK2CCMD_SIGNIN) temp_LOCK2CCMD_SIGNIN.toResult(SXLTools.hexStringToBytes((String) result.getValue()));
                            // This only logs; doSignInResult turns the error code into the reply.
                            if (data.getErrCode() > 0) {
                                LogEx.i(TAG, "登录锁具失败:*******************" + data.getErrText());
                            } else {
                                LogEx.i(TAG, "登录锁具成功:------------");
                            }

                            doSignInResult(objDeviceObject, data, arResponseCallback);
                        } else {
                            if (arResponseCallback != null) {
                                arResponseCallback.onResponse(result);

                            }

                        }
                    }
                };

            }
        }else {

        //登录锁具操作接口
        objDeviceObject.doSignin(objsignobj, new DeviceObject.ResponseCallback() {

            @Override
            public void onResponse(RESULT result) {
                LogEx.i(TAG, "doSignin: " + result.getErrText());
                // Only sign-in results are forwarded; a result of any other type produces no reply
                // here.
                if (result instanceof LOCK2CCMD_SIGNIN.RESULT_LOCK2CCMD_SIGNIN) {
                    LOCK2CCMD_SIGNIN.RESULT_LOCK2CCMD_SIGNIN data = (LOCK2CCMD_SIGNIN.RESULT_LOCK2CCMD_SIGNIN) result;
                    doSignInResult(objDeviceObject,data, arResponseCallback);

                }
            }

        });
    }
    }

    /**
     * Builds the caller's reply from a sign-in result for both the Bluetooth path and the remote
     * path, always tagged with the device id.
     */
    private void doSignInResult(DeviceObject objDeviceObject,LOCK2CCMD_SIGNIN.RESULT_LOCK2CCMD_SIGNIN data,ResponseCallback arResponseCallback){
        final RESULT objResult = new RESULT();
        objResult.setDev_addr(objDeviceObject.getProfile().getDevID());

        // An error code of 0 means the user was verified, and the user id and role are returned as
        // strings.
        if (data.getErrCode() == 0) {

            objResult.setErrCode(0);
            objResult.setDev_addr(objDeviceObject.getProfile().getDevID());
            ResponseSignInVo vo=new ResponseSignInVo();
            vo.setUserId(String.valueOf(data.getUserid()));
            vo.setRole(String.valueOf(data.getRole()));

            objResult.setValue(vo);
        }else{
            LogEx.i(TAG, "验证用户失败errorCode:" + data.getErrCode() + " ;msg:" + data.getErrText());
            objResult.setErrText("验证用户失败" + data.getErrText());
            objResult.setErrCode(data.getErrCode());
        }
        if (arResponseCallback != null) {
            arResponseCallback.onResponse(objResult);

        }
    }

    public void doSigninAndUnlock(UnLockVO unLockVO,ResponseCallback arResponseCallback){
        String tempkey="";
        if(unLockVO.getMethod()==1){
            //蓝牙登录
            tempkey="Ble";
        }else{
            unLockVO.setBroadcast(BusiCloudService.getInstance().getBroadCast(unLockVO.getDev_id()));
            tempkey="Wifi";
        }
        final DeviceObject objDeviceObject = getDeviceObject(tempkey, unLockVO);
        //判断当前设备map中有没有这个实例
        if(objDeviceObject == null) {
            LogEx.i(TAG, unLockVO.getDev_addr() + "设备不存在");
            if(arResponseCallback != null) {
                RESULT res = new RESULT();
                res.setErrCode(213);
                res.setDev_addr(unLockVO.getDev_addr());
                res.setErrText("操作失败：" + unLockVO.getDev_addr() + "设备不存在");
                arResponseCallback.onResponse(res);
            }
            return;
        }
        byte tem=objDeviceObject.getProfile().getDevType();
        //按设备类型选择开锁指令
       LOCK2CCMD_SIGNINANDUNLOCK lock2CCMD_signinandunlock=null;
        // Device types are signed Java bytes, so -111 is 0x91 and -107 is 0x95. Every other type
        // gets the standard command.
        switch (tem){
            case -111:
                LogEx.i(TAG, unLockVO.getDev_addr() + " is Touch");
                lock2CCMD_signinandunlock= new TOUCHCMD_SIGNINANDUNLOCK(_phoneobject, objDeviceObject);
                break;
            case -107:
                LogEx.i(TAG, unLockVO.getDev_addr() + " is D8");
                // Only sub type 5 of this device type uses the touch command; other sub types use
                // the standard one.
                if(unLockVO.getDev_sub_type()==5){
                    LogEx.i(TAG, unLockVO.getDev_addr() + " is D8_D50");
                    lock2CCMD_signinandunlock= new TOUCHCMD_SIGNINANDUNLOCK(_phoneobject, objDeviceObject);

                }else {
                    lock2CCMD_signinandunlock = new LOCK2CCMD_SIGNINANDUNLOCK(_phoneobject, objDeviceObject);
                }
                break;

            default:
                LogEx.i(TAG, unLockVO.getDev_addr() + " is standard");

                lock2CCMD_signinandunlock = new LOCK2CCMD_SIGNINANDUNLOCK(_phoneobject, objDeviceObject);
                break;
        }


        final LOCK2CCMD_SIGNINANDUNLOCK objsignobj = lock2CCMD_signinandunlock;
        objsignobj.setUnlockpwd(unLockVO.getLong_pwd());

        if (tempkey.equals("Wifi")){

            AccountBo accountBo = MqttCache.getAccount(unLockVO.getAccount_id());
            System.out.println("------AOAO--accountBo--"+ JSONObject.toJSONString(accountBo));
            if(accountBo==null){
                arResponseCallback.onResponse(new RESULT<RESULT>(207,"Account为空"));
                return;
            }
            //===设备类型符合[远程开锁]流程===
            if (DeviceTypeUtils.isWifiLock(unLockVO.getDev_type())){
                //判断有没有参数数据

                if (unLockVO.getParam_data()!=null){
                    unLockVO.setParam_data(unLockVO.getParam_data());
                }else{
                    unLockVO.setParam_data(new JSONObject());
                }
                doMqttWifiLock(objDeviceObject, unLockVO, MQTTACTION.FUNCTION_MOB_WIFI_OPEN_LOCK, accountBo.getNode_name(),arResponseCallback);
                return;
            }
            // The oper object is 2 for the remote path and 1 for the Bluetooth path, and it is set
            // before toCommand so it is encoded in the command.
            objsignobj.setOperobject(Byte.valueOf("2"));
            temp_LOCK2CCMD_SIGNINANDUNLOCK=objsignobj;
            String value = SXLTools.BytesToHexString(objsignobj.toCommand());
            LogEx.i(TAG, "开锁报文：" + value);

            MQTTCMD_GENERAL lmqbtcmd = new MQTTCMD_GENERAL(_phoneobject, objDeviceObject, value, accountBo.getAccount_id(),unLockVO.getTrans_id());
        RESULT result = objDeviceObject.doRemoteControl(accountBo.getNode_name(),lmqbtcmd);
        if(result.isSuccess())     {
            // Shares the _login_device_callback slot with doSignin, so a remote sign-in and a
            // remote unlock cannot both be pending.
            MqttMgr.getInstance()._login_device_callback = new MobDevcommandCallBack() {
                @Override
                public void onResponse(RESULT result) {
                    if (result.isSuccess()) {
                        LOCK2CCMD_SIGNINANDUNLOCK.RESULT_LOCK2CCMD_SIGNINANDUNLOCK data = (LOCK2CCMD_SIGNINANDUNLOCK.RESULT_LOCK2CCMD_SIGNINANDUNLOCK) temp_LOCK2CCMD_SIGNINANDUNLOCK.toResult(SXLTools.hexStringToBytes((String) result.getValue()));
                        // The device id is set before the success check so that every reply from
                        // this handler carries it.
                        data.setDev_addr(objDeviceObject.getProfile().getDevID());
                        if (data.isSuccess()) {

                            // An unlockresult of 0 means the lock opened, and the time and device
                            // id are recorded in AppCache. Any other value hands off to doUnlock
                            // with the same callback and returns, so this handler does not reply
                            // itself.
                            if (data.getUnlockresult() == 0) {
                                data.setErrCode(0);
                                //记录开锁时间
                                AppCache.b22_unlock_time = System.currentTimeMillis();
                                AppCache.b22_dev_addr = objDeviceObject.getProfile().getDevID();
                                ResponseSignVO vo = new ResponseSignVO();
                                // The role byte is converted to an int and sent as a decimal
                                // string.
                                vo.setUser_type(String.valueOf(SXLTools.byteToInt(data.getRole())));
                                data.setValue(vo);
                                LogEx.i(TAG, "远程开锁成功");
                            } else {
                                LogEx.i(TAG, "远程开锁失败--unlockResult为" + data.getUnlockresult());
                                doUnlock(unLockVO,objDeviceObject,arResponseCallback);
                                return;
                            }
                        } else {
                            LogEx.i(TAG, "远程开锁失败--请求失败");
                        }
                        arResponseCallback.onResponse(data);
                    } else {
                        result.setDev_addr(objDeviceObject.getProfile().getDevID());
                        arResponseCallback.onResponse(result);
                    }
                }
            };
            }

        }else {
            //蓝牙开锁操作接口
            objsignobj.setOperobject(Byte.valueOf("1"));
            objDeviceObject.doSigninAndUnlock(objsignobj, new DeviceObject.ResponseCallback() {

            @Override
            public void onResponse(RESULT result) {

                if (result.isSuccess()) {
                    if (result instanceof LOCK2CCMD_SIGNINANDUNLOCK.RESULT_LOCK2CCMD_SIGNINANDUNLOCK) {
                        LOCK2CCMD_SIGNINANDUNLOCK.RESULT_LOCK2CCMD_SIGNINANDUNLOCK data = (LOCK2CCMD_SIGNINANDUNLOCK.RESULT_LOCK2CCMD_SIGNINANDUNLOCK) result;
                        // Same rule as the remote path: 0 is success; anything else goes to
                        // doUnlock, which receives the callback, and skips the disconnect below.
                        if (data.getUnlockresult() == 0) {
                            result.setErrCode(0);
                            AppCache.b22_unlock_time = System.currentTimeMillis();
                            AppCache.b22_dev_addr = objDeviceObject.getProfile().getDevID();
                            ResponseSignVO vo = new ResponseSignVO();
                            vo.setUser_type(String.valueOf(SXLTools.byteToInt(data.getRole())));
                            data.setValue(vo);
                            LogEx.i(TAG, "蓝牙开锁成功");
                        } else {
                            LogEx.i(TAG, "蓝牙开锁失败--unlockResult为1");
                            doUnlock(unLockVO,objDeviceObject,arResponseCallback);
                            return;
                        }
                    } else {
                        // Error 218 marks a successful response that is not an unlock result.
                        result.setErrCode(218);
                        LogEx.i(TAG, "蓝牙开锁失败--不是开锁对象");
                    }
                } else {
                    LogEx.i(TAG, "蓝牙开锁失败---请求失败");
                }

                // The disconnect happens only when a callback was supplied, and never on the
                // doUnlock fallback path.
                if (arResponseCallback != null) {
                    result.setDev_addr(objDeviceObject.getProfile().getDevID());
                    arResponseCallback.onResponse(result);
                    objDeviceObject._comobject.doDisconnect();
                }
            }

        });
    }}


/**
 * Entry point for unlocking and Wi-Fi lock commands, over Bluetooth or MQTT. Each call reports its
 * outcome through a ResponseCallback.
 */

	/***
	 * 先登录锁具，登录成功后开锁
	 * 
	 * @param lockComVO
	 * @param callback
	 */
	public void doUnlockAfterSignIn(final UnLockVO lockComVO, final ResponseCallback callback) {

		// getMethod() == 1 selects Bluetooth. Any other value goes through the cloud, and devices
		// that are not Wi-Fi locks first get their broadcast value from BusiCloudService.
		String type = "";
		if (lockComVO.getMethod() == 1) {
			type = "Ble";
		} else {
			if(!DeviceTypeUtils.isWifiLock(lockComVO.getDev_type())){
				lockComVO.setBroadcast(BusiCloudService.getInstance().getBroadCast(lockComVO.getDev_id()));
			}
			type = "Wifi";
		}
		final DeviceObject objDeviceObject = getDeviceObject(type, lockComVO);// 根据门锁地址获得对应的门锁设备对象
		// Error 213 means no device object matched the address. It is reported only when a
		// callback is given.
		if (objDeviceObject == null) {
			LogEx.i(TAG, lockComVO.getDev_addr() + "设备不存在");
			if (callback != null) {
				RESULT result = new RESULT();
				result.setErrCode(213);
				result.setDev_addr(lockComVO.getDev_addr());
				result.setErrText("操作失败：" + lockComVO.getDev_addr() + "设备不存在");
				callback.onResponse(result);
			}
			return;
		}

		final LOCK2CCMD_SIGNIN lock2ccmd_signin = getSignObj(objDeviceObject, lockComVO);

		// The sign-in command carries the long password, so the unlock that follows needs no
		// password of its own.
		lock2ccmd_signin.setUnlockpwd(lockComVO.getLong_pwd());

		temp_LOCK2CCMD_SIGNIN = lock2ccmd_signin;

		// The cloud path splits here. Wi-Fi locks take a JSON function command, and other devices
		// take the same hex sign-in packet as Bluetooth, wrapped in MQTTCMD_GENERAL.
		if (type.equals("Wifi")) {
			AccountBo accountBo = MqttCache.getAccount(lockComVO.getAccount_id());
			System.out.println("------AOAO--accountBo--" + (accountBo == null ? null : accountBo.getAccount_id()));
			if (accountBo == null) {
				callback.onResponse(new RESULT(207, "Account为空"));
				return;
			}

			if (DeviceTypeUtils.isWifiLock(lockComVO.getDev_type())) {
				// This makes sure param_data is never null before doMqttWifiLock adds fields to
				// it.
				if (lockComVO.getParam_data() != null) {
					lockComVO.setParam_data(lockComVO.getParam_data());
				} else {
					lockComVO.setParam_data(new JSONObject());
				}

				doMqttWifiLock(objDeviceObject, lockComVO, MQTTACTION.FUNCTION_MOB_WIFI_OPEN_LOCK, accountBo.getNode_name(), callback);

				return;
			}
			String signinCommand = SXLTools.BytesToHexString(lock2ccmd_signin.toCommand());
			LogEx.i(TAG, "登录报文：" + signinCommand);
			MQTTCMD_GENERAL cmd = new MQTTCMD_GENERAL(_phoneobject, objDeviceObject, signinCommand,
					accountBo.getAccount_id(), lockComVO.getTrans_id());
			RESULT ret = objDeviceObject.doRemoteControl(accountBo.getNode_name(), cmd);

			if (ret.isSuccess()) {

				// This is a single field on the MqttMgr singleton, so registering a handler here
				// replaces any sign-in handler still waiting. The handler is registered only after
				// the publish succeeds.
				MqttMgr.getInstance()._login_device_callback = new MobDevcommandCallBack() {

					@Override
					public void onResponse(RESULT cret) {
						if (cret.isSuccess()) {
							byte[] data = SXLTools.hexStringToBytes((String) cret.getValue());
							LOCK2CCMD_SIGNIN.RESULT_LOCK2CCMD_SIGNIN result = (LOCK2CCMD_SIGNIN.RESULT_LOCK2CCMD_SIGNIN) temp_LOCK2CCMD_SIGNIN.toResult(data);
							if (result.getErrCode() > 0) {
								LogEx.i(TAG, "登录锁具失败:*******************" + result.getErrText());
								// 登录失败
								// 不需要进行后面的操作了
								if (callback != null) {
									callback.onResponse(result);
								}
							} else {
								LogEx.i(TAG, "登录锁具成功:------------");
								SdkServiceMgr.this.doUnlock(lockComVO, objDeviceObject, callback);
							}
						} else {
							if (callback != null) {
								callback.onResponse(cret);
							}
						}

					}
				};
			}

		} else {
			// The Bluetooth sign-in is asynchronous. The unlock runs only from this callback,
			// after a successful sign-in and a 200 ms pause.
			objDeviceObject.doSignin(lock2ccmd_signin, new DeviceObject.ResponseCallback() {

				@Override
				public void onResponse(RESULT result) {
					if (result.isSuccess()) {
						// 登录成功
						LogEx.i(TAG, "doUnlock: 登录成功" + result.getErrText());
						try {
							Thread.sleep(200);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						SdkServiceMgr.this.doUnlock(lockComVO, objDeviceObject, callback);
					} else {
						System.nanoTime();
						LogEx.i(TAG, "doUnlock: 登录失败" + result.getErrCode());
						// 登录失败
						// 不需要进行后面的操作了
						if (callback != null) {
							callback.onResponse(result);
						}
					}
				}
			});
		}

	}

	/**
	 * Sends the unlock command, assuming the lock is already signed in. It is normally reached
	 * from doUnlockAfterSignIn, and the transport is chosen by getMethod() as there.
	 */
	public void doUnlock(final UnLockVO lockComVO, final DeviceObject objDeviceObject, final ResponseCallback callback) {

		String type = "";
		if (lockComVO.getMethod() == 1) {
			type = "Ble";
		} else {
			type = "Wifi";
		}
		if (objDeviceObject == null) {
			LogEx.i(TAG, lockComVO.getDev_addr() + "设备不存在");
			if (callback != null) {
				RESULT result = new RESULT();
				result.setErrCode(213);
				result.setDev_addr(lockComVO.getDev_addr());
				result.setErrText("操作失败：" + lockComVO.getDev_addr() + "设备不存在");
				callback.onResponse(result);
			}
			return;
		}
		LOCK2CCMD_UNLOCK lock2ccmd_unlock = new LOCK2CCMD_UNLOCK(_phoneobject, objDeviceObject);
		if (type.equals("Wifi")) {
			AccountBo accountBo = MqttCache.getAccount(lockComVO.getAccount_id());
			System.out.println("------AOAO--accountBo--" + (accountBo == null ? null : accountBo.getAccount_id()));
			if (accountBo == null) {
				callback.onResponse(new RESULT(207, "Account为空"));
				return;
			}
			// The operobject value is 2 on the MQTT path and 1 on the Bluetooth path.
			lock2ccmd_unlock.setOperobject((byte) 2);
			String unlockCommand = SXLTools.BytesToHexString(lock2ccmd_unlock.toCommand());
			LogEx.i(TAG, "开锁报文：" + unlockCommand);
			temp_LOCK2CCMD_UNLOCK = lock2ccmd_unlock;

			MQTTCMD_GENERAL cmd = new MQTTCMD_GENERAL(_phoneobject, objDeviceObject, unlockCommand,
					accountBo.getAccount_id(), lockComVO.getTrans_id());
			RESULT ret = objDeviceObject.doRemoteControl(accountBo.getNode_name(), cmd);
			if (ret.isSuccess()) {

				// Like the sign-in handler, this single shared field holds only the latest unlock
				// handler. A failed reply (cret not successful) does not reach the caller from
				// here.
				MqttMgr.getInstance()._devcommand_result_callback = new MobDevcommandCallBack() {

					@Override
					public void onResponse(RESULT cret) {
						if (cret.isSuccess()) {

							byte[] data = SXLTools.hexStringToBytes((String) cret.getValue());
							LOCK2CCMD_UNLOCK.RESULT_LOCKCMD_UNLOCK result = (LOCK2CCMD_UNLOCK.RESULT_LOCKCMD_UNLOCK) temp_LOCK2CCMD_UNLOCK.toResult(data);
							if (result.getErrCode() > 0) {
								LogEx.i(TAG, "开锁失败:*******************" + result.getErrText());
								// 开锁失败
							} else {
								// 开锁成功
								LogEx.i(TAG, "开锁成功:------------");

							}
							// dev_addr is replaced with the profile's device ID, so callers get
							// that ID rather than the address they passed in.
							result.setDev_addr(objDeviceObject.getProfile().getDevID());
							callback.onResponse(result);

						}

					}
				};
			}
		} else {
			try {
				Thread.sleep(200);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			lock2ccmd_unlock.setOperobject((byte) 1);
			String unlockCommand = SXLTools.BytesToHexString(lock2ccmd_unlock.toCommand());
			LogEx.i(TAG, "开锁报文：" + unlockCommand);
			// The Bluetooth unlock returns its result directly. The caller is notified before the
			// connection is closed.
			RESULT result = objDeviceObject.doUnlock(lock2ccmd_unlock);
			LogEx.i(TAG, lockComVO.getDev_addr() + " doUnlock: " + result.getErrCode());
			result.setDev_addr(objDeviceObject.getProfile().getDevID());
			// 需要进行响应结果
			callback.onResponse(result);
			// 断开蓝牙
			objDeviceObject._comobject.doDisconnect();

		}

	}

	/**
	 * Sends a JSON function command to a Wi-Fi lock over MQTT and maps the reply into a result for
	 * the caller. The account must already be in MqttCache because its key is read without a null
	 * check. doUnlockAfterSignIn checks this first.
	 */
	private void doMqttWifiLock(final DeviceObject objDeviceObject, LockComVO lockComVO, final String fucntionName,
			String nodeName, final ResponseCallback callback) {
		// When a long password is given, it goes out as operateCode, AES-encrypted with the
		// account's hex-decoded tmp_commkey_random as the key. param_data is created if needed so
		// the put has a target.
		if (!StringUtil.isEmptyString(lockComVO.getLong_pwd())) {
			if (lockComVO.getParam_data() == null) {
				lockComVO.setParam_data(new JSONObject());
			}
			lockComVO.getParam_data().put("operateCode",
					PubTools.AESEncrypt(lockComVO.getLong_pwd().getBytes(),
							SXLTools.hexStringToBytes(MqttCache
									.getAccount(lockComVO.getAccount_id()).getTmp_commkey_random())));
		}

		MQTTMOB_WIFI_LOCK lockCmd = new MQTTMOB_WIFI_LOCK(_phoneobject, objDeviceObject, lockComVO.getAccount_id(),
				lockComVO.getParam_data(), fucntionName, lockComVO.getTrans_id());
		RESULT ret = objDeviceObject.doRemoteControl(nodeName, lockCmd);
		if (ret.isSuccess()) {

			if (fucntionName.equals(MQTTACTION.FUNCTION_MOB_WIFI_UPGRADE_NOTICE)) {

				// Upgrade-notice handlers are kept in a map keyed by trans_id, so several can wait
				// at once. Every other function shares the single _wifi_device_callback field
				// below.
				MqttMgr.getInstance()._wifi_device_Upgrade_callback.put(lockComVO.getTrans_id(),
						new MobDevcommandCallBack() {

							@Override
							public void onResponse(RESULT result) {
								System.out.println(
										"AOAO-----_wifi_device_Upgrade_callback--" + JSONObject.toJSONString(result));
								if (result.isSuccess()) {
									WifiLockComResponseVo devcommandRet = (WifiLockComResponseVo) result.getValue();
									// Replies for a different function are dropped without calling
									// back, so the caller waits for the reply whose function
									// matches.
									if (devcommandRet.getFunction().equals(fucntionName)) {
										if (devcommandRet.getResultCode() == 0) {
											// 下发成功
											result.setErrCode(0);

										} else {
											result.setErrCode(devcommandRet.getResultCode());
										}
										result.setDev_addr(objDeviceObject.getProfile().getDevID());
										callback.onResponse(result);
									}
								} else {
									result.setDev_addr(objDeviceObject.getProfile().getDevID());
									// 下发失败
									callback.onResponse(result);
								}

							}
						});
			} else {

				MqttMgr.getInstance()._wifi_device_callback = new MobDevcommandCallBack() {

					@Override
					public void onResponse(RESULT result) {
						System.out.println("AOAO-----_wifi_device_callback--" + JSONObject.toJSONString(result));
						if (result.isSuccess()) {

							WifiLockComResponseVo devcommandRet = (WifiLockComResponseVo) result.getValue();
							if (devcommandRet.getFunction().equals(fucntionName)) {

								if (devcommandRet.getResultCode() == 0) {
									// 下发成功 处理业务
									result.setErrCode(0);

									// 转换 响应结果
									JSONObject resultJson = devcommandRet.getResultJson();

									// Each function's resultJson is converted into its own value
									// object. A function not listed here keeps the original value.
									if (devcommandRet.getFunction().equals(MQTTACTION.FUNCTION_MOB_WIFI_ADD_USER)) {
										ResponseAddUserNotLoginVO addUserNotLoginVO = new ResponseAddUserNotLoginVO();
										if (resultJson.containsKey("userId")) {
											addUserNotLoginVO.setUser_id(resultJson.getIntValue("userId"));
										}
										addUserNotLoginVO.setUser_pwd(resultJson.getString("userPwd"));
										addUserNotLoginVO.setUser_role(resultJson.getString("userRole"));
										addUserNotLoginVO.setUser_name(resultJson.getString("userName"));
										addUserNotLoginVO.setUser_status(resultJson.getString("userStatus"));
										result.setValue(addUserNotLoginVO);
									}

									if (devcommandRet.getFunction().equals(MQTTACTION.FUNCTION_MOB_WIFI_USER_LIST)) {
										if (resultJson.containsKey("userList")) {
											result.setValue(doParseUserList(resultJson));
										}
									}

									if (devcommandRet.getFunction().equals(MQTTACTION.FUNCTION_MOB_WIFI_USER_INFO)) {
										result.setValue(doParseUserInfo(resultJson));
									}

									if (devcommandRet.getFunction().equals(MQTTACTION.FUNCTION_MOB_WIFI_OTC_CREATE)) {
										ReponseOtcVo reponseOtcVo = new ReponseOtcVo();
										if (resultJson.containsKey("code")) {
											reponseOtcVo.setOtc_code(resultJson.getString("code"));
										}
										result.setValue(reponseOtcVo);
									}

									if (devcommandRet.getFunction().equals(MQTTACTION.FUNCTION_MOB_WIFI_SETTINGS_INFO)) {
										result.setValue(doParseSetParam(resultJson));
									}

								} else {
									result.setErrCode(devcommandRet.getResultCode());
								}
								result.setDev_addr(objDeviceObject.getProfile().getDevID());
								callback.onResponse(result);
							}
						} else {
							result.setDev_addr(objDeviceObject.getProfile().getDevID());
							// 下发失败
							callback.onResponse(result);
						}

					}
				};
			}

		}
	}

	/**
	 * Converts each entry of userList into a ReponseLockUserVO. It is called only when userList is
	 * present.
	 */
	private Object doParseUserList(JSONObject resultJson) {
		JSONArray jsonArray = resultJson.getJSONArray("userList");
		List<ReponseLockUserVO> lockUserVOs = new ArrayList<>();
		for (int i = 0; i < jsonArray.size(); i++) {
			ReponseLockUserVO reponseLockUserVO = new ReponseLockUserVO();
			JSONObject jsonObject = jsonArray.getJSONObject(i);
			reponseLockUserVO.setUser_id(jsonObject.getInteger("userId"));
			reponseLockUserVO.setUser_name(jsonObject.getString("userName"));
			reponseLockUserVO.setRole(jsonObject.getString("userRole"));
			reponseLockUserVO.setUser_pwd(jsonObject.getString("userPwd"));
			reponseLockUserVO.setUser_status(jsonObject.getString("userStatus"));
			lockUserVOs.add(reponseLockUserVO);
		}
		return lockUserVOs;
	}

	private Object doParseUserInfo(JSONObject resultJson) {
		ReponseLockUserVO reponseLockUserVO = new ReponseLockUserVO();
		if (resultJson.containsKey("userId")) {
			reponseLockUserVO.setUser_id(resultJson.getIntValue("userId"));
		}
		reponseLockUserVO.setUser_name(resultJson.getString("userName"));
		reponseLockUserVO.setRole(resultJson.getString("userRole"));
		reponseLockUserVO.setUser_pwd(resultJson.getString("userPwd"));
		reponseLockUserVO.setUser_status(resultJson.getString("userStatus"));
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");// 设置日期格式

		// The account's time zone is used when one is mapped. Otherwise the formatter keeps the
		// JVM default zone.
		if (!StringUtil.isEmptyString(AppCache.timeZoneIdMap.get(AppCache.curr_acount_id))) {
			// 时区设置
			df.setTimeZone(TimeZone.getTimeZone(AppCache.timeZoneIdMap.get(AppCache.curr_acount_id)));
		}

		if (resultJson.containsKey("startTime")) {
			// The lock sends times in seconds as strings, converted here to milliseconds. For
			// example, "60" becomes 60000. A non-numeric value throws NumberFormatException.
			long startTimeDate = Long.valueOf(resultJson.getString("startTime")) * 1000;
			String starttimeStr = df.format(new Date(startTimeDate));
			reponseLockUserVO.setStart_time(starttimeStr);
		}

		if (resultJson.containsKey("endTime")) {
			long endTimeDate = Long.valueOf(resultJson.getString("endTime")) * 1000;

			String endTimeStr = df.format(new Date(endTimeDate));
			reponseLockUserVO.setEnd_time(endTimeStr);
		}
		// 指纹数量
		if (resultJson.containsKey("fingerCount")) {
			// The counts arrive as strings and are parsed, so a non-numeric count throws. The
			// finger list is read only when fingerCount is present.
			reponseLockUserVO.setTotal_finger(Integer.parseInt(resultJson.getString("fingerCount")));
			if (resultJson.containsKey("finger")) {
				JSONArray jsonArray = resultJson.getJSONArray("finger");
				List<Integer> fingerIds = new ArrayList<>();
				for (int i = 0; i < jsonArray.size(); i++) {
					fingerIds.add(jsonArray.getJSONObject(i).getInteger("idx"));
				}
				reponseLockUserVO.setFinger_ids(fingerIds);
			}
		}

		// Card 数量
		if (resultJson.containsKey("cardCount")) {
			// The card list is read only when cardCount is present.
			reponseLockUserVO.setCard_count(Integer.parseInt(resultJson.getString("cardCount")));
			if (resultJson.containsKey("cards")) {
				JSONArray jsonArray = resultJson.getJSONArray("cards");
				List<CardVo> cards = new ArrayList<>();
				for (int i = 0; i < jsonArray.size(); i++) {
					CardVo cardVo = new CardVo();
					cardVo.setCard_no(jsonArray.getJSONObject(i).getString("cardNo"));
					cardVo.setCard_type(jsonArray.getJSONObject(i).getString("cardType"));
					cards.add(cardVo);
				}
				reponseLockUserVO.setCards(cards);
			}
		}

		if (resultJson.containsKey("faceNo")) {
			reponseLockUserVO.setFaceNo(resultJson.getString("faceNo"));
		}
		return reponseLockUserVO;
	}

	/**
	 * Renames the lock's camelCase settings to snake_case keys. The first group keeps integers,
	 * and the rest are copied as strings.
	 */
	private Object doParseSetParam(JSONObject resultJson) {
		JSONObject data = new JSONObject();
		if (resultJson.containsKey("useDoorSensor")) {
			data.put("use_door_sensor", resultJson.getIntValue("useDoorSensor"));
		}
		if (resultJson.containsKey("autoLockTime")) {
			data.put("auto_lock_time", resultJson.getIntValue("autoLockTime"));
			// An autoLockTime of 65535 gives auto_lock 1, and any other value gives 0. The raw
			// time is always copied to auto_lock_time as well.
			if (resultJson.getIntValue("autoLockTime") == 65535) {
				data.put("auto_lock", 1);
			} else {
				data.put("auto_lock", 0);
			}
		}
		if (resultJson.containsKey("volume")) {
			data.put("volume", resultJson.getIntValue("volume"));
		}
		if (resultJson.containsKey("language")) {
			data.put("language", resultJson.getIntValue("language"));
		}
		if (resultJson.containsKey("visitorMode")) {
			data.put("visitor_mode", resultJson.getIntValue("visitorMode"));
		}

		if (resultJson.containsKey("keyboardStatus")) {
			data.put("keyboard_status", resultJson.getIntValue("keyboardStatus"));
		}
		if (resultJson.containsKey("powerSavingLevel")) {
			data.put("power_saving_level", resultJson.getIntValue("powerSavingLevel"));
		}
		if (resultJson.containsKey("sirenEnable")) {
			data.put("siren_enable", resultJson.getString("sirenEnable"));
		}
		if (resultJson.containsKey("sirenVolumn")) {
			data.put("siren_volumn", resultJson.getString("sirenVolumn"));
		}
		if (resultJson.containsKey("motionAlarm")) {
			data.put("motion_alarm", resultJson.getString("motionAlarm"));
		}
		if (resultJson.containsKey("motionLight")) {
			data.put("motion_light", resultJson.getString("motionLight"));
		}
		if (resultJson.containsKey("lightDelay")) {
			data.put("light_delay", resultJson.getString("lightDelay"));
		}
		if (resultJson.containsKey("lightIntensity")) {
			data.put("light_intensity", resultJson.getString("lightIntensity"));
		}
		if (resultJson.containsKey("markingColor")) {
			data.put("marking_color", resultJson.getString("markingColor"));
		}
		if (resultJson.containsKey("laserStatus")) {
			data.put("laser_status", resultJson.getString("laserStatus"));
		}
		if (resultJson.containsKey("safetyLevel")) {
			data.put("safety_level", resultJson.getString("safetyLevel"));
		}
		// These four keys always appear in the output, with "-1" when the lock omits them. Every
		// other key appears only if the lock sent it.
		if (resultJson.containsKey("cardStatus")) {
			data.put("card_status", resultJson.getString("cardStatus"));
		} else {
			data.put("card_status", "-1");
		}
		if (resultJson.containsKey("faceStatus")) {
			data.put("face_status", resultJson.getString("faceStatus"));
		} else {
			data.put("face_status", "-1");
		}
		if (resultJson.containsKey("lowPower")) {
			data.put("low_power", resultJson.getString("lowPower"));
		} else {
			data.put("low_power", "-1");
		}

		if (resultJson.containsKey("viewDoorStatus")) {
			data.put("view_door_status", resultJson.getString("viewDoorStatus"));
		} else {
			data.put("view_door_status", "-1");
		}
		return data;
	}


/**
 * Runs lock user-list requests on a background thread, over Bluetooth or over MQTT, and reports
 * each outcome through ResponseCallback. A callback may run on the worker thread or on whichever
 * thread delivers the MQTT reply.
 */

    /**
     * @param getUserVO            获取用户
     * @param ar                   操作结果监听
     */
    public void doListUser(final GetUserVO getUserVO, final ResponseCallback ar) {

        // Any getMethod() value other than 1 takes the MQTT path. Devices that are not WiFi locks
        // get their broadcast value from the cloud service before the device object is looked up.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String method = "Ble";
                if (getUserVO.getMethod() == 1) {
                    method = "Ble";
                } else {
                    if (!DeviceTypeUtils.isWifiLock(getUserVO.getDev_type())){
                        String broadCast = BusiCloudService.getInstance().getBroadCast(getUserVO.getDev_id());
                        getUserVO.setBroadcast(broadCast);
                    }
                    method = "Wifi";
                }

                final DeviceObject objDeviceObject = getDeviceObject(method, getUserVO);
                // Error 213 means no device object could be built for the request. This exit calls
                // ar directly.
                if (objDeviceObject == null) {
                    LogEx.i(TAG, getUserVO.getDev_addr() + "设备不存在");
                    RESULT result = new RESULT();
                    result.setErrCode(213);
                    result.setDev_addr(getUserVO.getDev_addr());
                    result.setErrText("操作失败：" + getUserVO.getDev_addr() + "设备不存在");
                    ar.onResponse(result);
                    return;
                }

                final LOCK2CCMD_SIGNIN objLOCK2CCMD_SIGNIN = getSignObj(objDeviceObject, getUserVO);
                // The long password from the request becomes the unlock password on the sign-in
                // command.
                objLOCK2CCMD_SIGNIN.setUnlockpwd(getUserVO.getLong_pwd());
                temp_LOCK2CCMD_SIGNIN = objLOCK2CCMD_SIGNIN;

                if (method.equals("Wifi")) {
                    AccountBo accountBo = MqttCache.getAccount(getUserVO.getAccount_id());

                    System.out.println("------AOAO--accountBo--" + JSONObject.toJSONString(accountBo));

                    // Error 207 means no cached MQTT account exists for account_id.
                    if (accountBo == null) {
                        ar.onResponse(new RESULT(207, "Account为空"));
                        return;
                    } else {
                        // WiFi locks skip the sign-in exchange. The requested ID range is sent as
                        // JSON, for example startNum 1 and endNum 10, through the WiFi-lock MQTT
                        // function.
                        if (DeviceTypeUtils.isWifiLock(getUserVO.getDev_type())){
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("startNum",getUserVO.getUser_id_begin());
                            jsonObject.put("endNum",getUserVO.getUser_id_end());
                            getUserVO.setParam_data(jsonObject);
                            doMqttWifiLock(objDeviceObject,getUserVO,MQTTACTION.FUNCTION_MOB_WIFI_USER_LIST,accountBo.getNode_name(),ar);
                            return;
                        }
                        //====================== 登录部分 ======================
                        String strLOCK2CCMD_SIGNIN = SXLTools.BytesToHexString(objLOCK2CCMD_SIGNIN.toCommand());
                        LogEx.i(TAG, "登录报文：" + strLOCK2CCMD_SIGNIN);
                        // The transaction ID from the request is carried in the MQTT envelope
                        // together with the account ID.
                        MQTTCMD_GENERAL cmd = new MQTTCMD_GENERAL(_phoneobject, objDeviceObject, strLOCK2CCMD_SIGNIN, accountBo.getAccount_id(), getUserVO.getTrans_id());
                        RESULT objResult = objDeviceObject.doRemoteControl(accountBo.getNode_name(), cmd);
                        if (objResult.isSuccess()) {

                            // The sign-in reply reaches this handler through a single slot on the
                            // MqttMgr singleton. Assigning it replaces any handler installed
                            // earlier.
                            MqttMgr.getInstance()._login_device_callback = new MobDevcommandCallBack() {
                                @Override
                                public void onResponse(RESULT result) {
                                    if (result.isSuccess()) {
                                        byte[] bytesAllSignIn = SXLTools.hexStringToBytes((String) result.getValue());

                                        // The reply is decoded through the stored sign-in command
                                        // rather than the local one, so decoding follows whichever
                                        // sign-in this manager sent last.
                                        LOCK2CCMD_SIGNIN.RESULT_LOCK2CCMD_SIGNIN objRESULT_LOCK2CCMD_SIGNIN = (LOCK2CCMD_SIGNIN.RESULT_LOCK2CCMD_SIGNIN) temp_LOCK2CCMD_SIGNIN.toResult(bytesAllSignIn);

                                        // Only an error code above zero counts as a failed
                                        // sign-in. That decoded result is passed straight to ar.
                                        if (objRESULT_LOCK2CCMD_SIGNIN.getErrCode() > 0) {
                                            LogEx.i(TAG, "登录锁具失败:*******************" + objRESULT_LOCK2CCMD_SIGNIN.getErrText());
                                            if (ar != null) {
                                                ar.onResponse(objRESULT_LOCK2CCMD_SIGNIN);
                                            }
                                            return;
                                        } else {
                                            LogEx.i(TAG, "登录锁具成功:------------");

                                            //====================== 以下是获取用户信息部分 ======================
                                            LOCK2CCMD_USER_LIST objLOCK2CCMD_USER_LIST = new LOCK2CCMD_USER_LIST(_phoneobject, objDeviceObject);
                                            // This setter is called on the class, not the
                                            // instance, so the VO it holds is shared by every
                                            // user-list command.
                                            LOCK2CCMD_USER_LIST.setGetUserVO(getUserVO);
                                            objLOCK2CCMD_USER_LIST.setUserListScope(getUserVO.getUser_id_begin(), getUserVO.getUser_id_end());
                                            String strLOCK2CCMD_USER_LIST = SXLTools.BytesToHexString(objLOCK2CCMD_USER_LIST.toCommand());
                                            MQTTCMD_GENERAL cmd = new MQTTCMD_GENERAL(_phoneobject, objDeviceObject, strLOCK2CCMD_USER_LIST, accountBo.getAccount_id(), getUserVO.getTrans_id());

                                            temp_LOCK2CCMD_USER_LIST = objLOCK2CCMD_USER_LIST;

                                            RESULT objResult = objDeviceObject.doRemoteControl(accountBo.getNode_name(), cmd);
                                            if (objResult.isSuccess()) {
                                                System.out.println("获取用户命令发出");
                                                // The user-list reply arrives through the shared
                                                // result slot on MqttMgr, so this handler replaces
                                                // whatever an earlier request installed there.
                                                MqttMgr.getInstance()._devcommand_result_callback = new MobDevcommandCallBack() {
                                                    @Override
                                                    public void onResponse(RESULT result) {
                                                        new RESULT();
                                                        LogEx.i(TAG, "网络方式获取锁具用户数据:------------");
                                                        if (result.isSuccess()) {
                                                            String _resData = (String) result.getValue();
                                                            byte[] bytes = SXLTools.hexStringToBytes(_resData);
                                                            LogEx.i(TAG, "网络方式获取锁具用户数据:----11111--------" + bytes[3]);
                                                            // Byte 3 of the reply holds the command code.
                                                            // Replies with any other code are dropped here and
                                                            // never reach ar.
                                                            byte cmd = bytes[3];
                                                            if (cmd == LOCK2CACTION.CMD_USERMGR) {
                                                                LogEx.i(TAG, "网络方式获取锁具用户数据:----2222--------" + bytes[3]);
                                                                LOCK2CCMD_USER_LIST.RESULT_LOCK2CCMD_USER_LIST objRESULT_LOCK2CCMD_USER_LIST = (LOCK2CCMD_USER_LIST.RESULT_LOCK2CCMD_USER_LIST) temp_LOCK2CCMD_USER_LIST.toResult(bytes);
                                                                doListUserResult(objDeviceObject, objRESULT_LOCK2CCMD_USER_LIST, ar);
                                                            }
                                                        } else {
                                                            // A failed reply is forwarded unchanged, except that
                                                            // dev_addr is filled with the device ID.
                                                            result.setDev_addr(objDeviceObject.getProfile().getDevID());
                                                            if (ar != null) {
                                                                ar.onResponse(result);
                                                            }
                                                        }
                                                    }
                                                };
                                            }
                                        }
                                    } else {
                                        if (ar != null) {
                                            ar.onResponse(result);
                                        }
                                    }
                                }
                            };
                        }
                    }
                } else { // bluetooth
                    //====================== 登录部分 ======================
                    objDeviceObject.doSignin(objLOCK2CCMD_SIGNIN, new DeviceObject.ResponseCallback() {
                        @Override
                        public void onResponse(RESULT result) {
                            if (result.isSuccess()) {
                                LogEx.i(TAG, "doListUser: 登录成功" + result.getErrText());
                                try {
                                    // Waits 200 ms between the sign-in reply and the user-list
                                    // command. An interrupt only ends the wait early, and the list
                                    // request is still sent.
                                    Thread.sleep(200);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                //====================== 以下是获取用户信息部分 ======================
                                LOCK2CCMD_USER_LIST objLOCK2CCMD_USER_LIST = new LOCK2CCMD_USER_LIST(_phoneobject, objDeviceObject);
                                // This setter is called on the class, not the instance, so the VO
                                // it holds is shared by every user-list command.
                                LOCK2CCMD_USER_LIST.setGetUserVO(getUserVO);
                                objLOCK2CCMD_USER_LIST.setUserListScope(getUserVO.getUser_id_begin(), getUserVO.getUser_id_end());

                                // Over Bluetooth the list call returns its decoded result
                                // directly, so no reply handler is involved.
                                LOCK2CCMD_USER_LIST.RESULT_LOCK2CCMD_USER_LIST objRESULT_LOCK2CCMD_USER_LIST = (LOCK2CCMD_USER_LIST.RESULT_LOCK2CCMD_USER_LIST) objDeviceObject.doUserList(objLOCK2CCMD_USER_LIST);
                                LogEx.i(TAG, "蓝牙方式获取锁具用户数据:------------");
                                doListUserResult(objDeviceObject, objRESULT_LOCK2CCMD_USER_LIST, ar);
                            } else {
                                System.nanoTime();
                                LogEx.i(TAG, "doListUser: 登录失败" + result.getErrCode());
                                if (ar != null) {
                                    ar.onResponse(result);
                                }
                            }
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Turns a decoded user list into the public result. An error code above zero is copied across
     * with its text. Otherwise every lock user becomes a ReponseLockUserVO and the error code is
     * set to 0.
     */
    private void doListUserResult(DeviceObject objDeviceObject, LOCK2CCMD_USER_LIST.RESULT_LOCK2CCMD_USER_LIST objRESULT_LOCK2CCMD_USER_LIST, ResponseCallback ar) {
        RESULT result = new RESULT();
        result.setDev_addr(objDeviceObject.getProfile().getDevID());
        // As with sign-in, only an error code above zero counts as failure.
        if (objRESULT_LOCK2CCMD_USER_LIST.getErrCode() > 0) {
            LogEx.i(TAG, "获取锁具用户失败:*******************" + objRESULT_LOCK2CCMD_USER_LIST.getErrText());
            result.setErrText("获取锁具用户失败" + objRESULT_LOCK2CCMD_USER_LIST.getErrText());
            result.setErrCode(objRESULT_LOCK2CCMD_USER_LIST.getErrCode());
        } else {
            List<LOCK2CCMD_USER_LIST.RESULT_LOCK2CCMD_USER_LIST.LOCKUSER> list = objRESULT_LOCK2CCMD_USER_LIST.getUserList();
            String toJSONString = JSONObject.toJSONString(list);
            LogEx.i(TAG, "获取锁具用户数据:------------" + toJSONString);
            List<ReponseLockUserVO> reponseLockUserVOList = new ArrayList<>();
            for (LOCK2CCMD_USER_LIST.RESULT_LOCK2CCMD_USER_LIST.LOCKUSER user : list) {
                ReponseLockUserVO reponseLockUserVO = new ReponseLockUserVO();
                // The numeric role is turned into a string, so role 2 becomes "2".
                reponseLockUserVO.setRole(user.getUserRole() + "");
                reponseLockUserVO.setUser_id(user.getUserId());
                reponseLockUserVO.setUser_name(user.getUserName());
                reponseLockUserVOList.add(reponseLockUserVO);
            }
            // An empty user list still reports success, with an empty list as the value.
            result.setValue(reponseLockUserVOList);
            result.setErrCode(0);
        }

        if (ar != null) {
            ar.onResponse(result);
        }
    }


    /**
     * @param getUserVO            获取用户
     * @param ar                   操作结果监听
     */
    public void doListUserNotLogin(final GetUserVO getUserVO, final ResponseCallback ar) {
        // Same transport choice as doListUser, but no sign-in step is sent before the list
        // command, on either transport.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String method = "Ble";
                if (getUserVO.getMethod() == 1) {
                    method = "Ble";
                } else {
                    if (!DeviceTypeUtils.isWifiLock(getUserVO.getDev_type())){
                        String broadCast = BusiCloudService.getInstance().getBroadCast(getUserVO.getDev_id());
                        getUserVO.setBroadcast(broadCast);
                    }
                    method = "Wifi";
                }

                final DeviceObject objDeviceObject = getDeviceObject(method, getUserVO);
                // Error 213 means no device object could be built for the request. This exit calls
                // ar directly.
                if (objDeviceObject == null) {
                    LogEx.i(TAG, getUserVO.getDev_addr() + "设备不存在");
                    RESULT result = new RESULT();
                    result.setErrCode(213);
                    result.setDev_addr(getUserVO.getDev_addr());
                    result.setErrText("操作失败：" + getUserVO.getDev_addr() + "设备不存在");
                    ar.onResponse(result);
                    return;
                }


                if (method.equals("Wifi")) {
                    AccountBo accountBo = MqttCache.getAccount(getUserVO.getAccount_id());

                    System.out.println("------AOAO--accountBo--" + JSONObject.toJSONString(accountBo));

                    // Error 207 means no cached MQTT account exists for account_id.
                    if (accountBo == null) {
                        ar.onResponse(new RESULT(207, "Account为空"));
                        return;
                    } else {
                        // WiFi locks take the JSON range request instead of the binary not-login
                        // command.
                        if (DeviceTypeUtils.isWifiLock(getUserVO.getDev_type())){
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("startNum",getUserVO.getUser_id_begin());
                            jsonObject.put("endNum",getUserVO.getUser_id_end());
                            getUserVO.setParam_data(jsonObject);
                            doMqttWifiLock(objDeviceObject,getUserVO,MQTTACTION.FUNCTION_MOB_WIFI_USER_LIST,accountBo.getNode_name(),ar);
                            return;
                        }
                        //====================== 以下是获取用户信息部分 免登陆 ======================
                        LOCK2CCMD_USER_LIST_NOT_LOGIN objLOCK2CCMD_USER_LIST_NOT_LOGIN = new LOCK2CCMD_USER_LIST_NOT_LOGIN(_phoneobject, objDeviceObject);
                        // The whole request VO goes into the command, because no sign-in step has
                        // set up the session.
                        objLOCK2CCMD_USER_LIST_NOT_LOGIN.setUser(getUserVO);
                        String strLOCK2CCMD_USER_LIST_NOT_LOGIN = SXLTools.BytesToHexString(objLOCK2CCMD_USER_LIST_NOT_LOGIN.toCommand());
                        MQTTCMD_GENERAL cmd = new MQTTCMD_GENERAL(_phoneobject, objDeviceObject, strLOCK2CCMD_USER_LIST_NOT_LOGIN, accountBo.getAccount_id(), getUserVO.getTrans_id());
                        temp_LOCK2CCMD_USER_LIST_NOT_LOGIN = objLOCK2CCMD_USER_LIST_NOT_LOGIN;

                        RESULT objResult = objDeviceObject.doRemoteControl(accountBo.getNode_name(), cmd);
                        if (objResult.isSuccess()) {
                            System.out.println("获取用户命令发出");
                            MqttMgr.getInstance()._devcommand_result_callback = new MobDevcommandCallBack() {
                                @Override
                                public void onResponse(RESULT result) {
                                    new RESULT();
                                    LogEx.i(TAG, "网络方式获取锁具用户数据:------------");
                                    if (result.isSuccess()) {
                                        String _resData = (String) result.getValue();
                                        byte[] bytes = SXLTools.hexStringToBytes(_resData);
                                        LogEx.i(TAG, "网络方式获取锁具用户数据:----11111--------" + bytes[3]);
                                        // Byte 3 of the reply holds the command code. Replies with
                                        // any other code are dropped here and never reach ar.
                                        byte cmd = bytes[3];
                                        if (cmd == LOCK2CACTION.CMD_USERMGR_MGR_NOT_LOGIN) {
                                            LogEx.i(TAG, "网络方式获取锁具用户数据:----2222--------" + bytes[3]);

                                            LOCK2CCMD_USER_LIST_NOT_LOGIN.RESULT_LOCK2CCMD_USER_LIST_NOT_LOGIN objRESULT_LOCK2CCMD_USER_LIST_NOT_LOGIN = (LOCK2CCMD_USER_LIST_NOT_LOGIN.RESULT_LOCK2CCMD_USER_LIST_NOT_LOGIN) temp_LOCK2CCMD_USER_LIST_NOT_LOGIN.toResult(bytes);
                                            doListUserNotLoginResult(objDeviceObject, objRESULT_LOCK2CCMD_USER_LIST_NOT_LOGIN, ar);
                                        }
                                    } else {
                                        // A failed reply is forwarded unchanged, except that
                                        // dev_addr is filled with the device ID.
                                        result.setDev_addr(objDeviceObject.getProfile().getDevID());
                                        if (ar != null) {
                                            ar.onResponse(result);
                                        }
                                    }
                                }
                            };
                        }
                    }
                } else {
                    //====================== 以下是获取用户信息部分 免登录======================
                    LOCK2CCMD_USER_LIST_NOT_LOGIN objLOCK2CCMD_USER_LIST_NOT_LOGIN = new LOCK2CCMD_USER_LIST_NOT_LOGIN(_phoneobject, objDeviceObject);
                    objLOCK2CCMD_USER_LIST_NOT_LOGIN.setUser(getUserVO);
                    // Over Bluetooth the list call returns its decoded result directly.
                    LOCK2CCMD_USER_LIST_NOT_LOGIN.RESULT_LOCK2CCMD_USER_LIST_NOT_LOGIN objRESULT_LOCK2CCMD_USER_LIST_NOT_LOGIN = (LOCK2CCMD_USER_LIST_NOT_LOGIN.RESULT_LOCK2CCMD_USER_LIST_NOT_LOGIN) objDeviceObject.doUserListNotLogin(objLOCK2CCMD_USER_LIST_NOT_LOGIN);
                    LogEx.i(TAG, "蓝牙方式获取锁具用户数据:------------");
                    doListUserNotLoginResult(objDeviceObject, objRESULT_LOCK2CCMD_USER_LIST_NOT_LOGIN, ar);
                }
            }
        }).start();
    }


    /**
     * Same mapping as doListUserResult, applied to the not-login result type.
     */
    private void doListUserNotLoginResult(DeviceObject objDeviceObject, LOCK2CCMD_USER_LIST_NOT_LOGIN.RESULT_LOCK2CCMD_USER_LIST_NOT_LOGIN objRESULT_LOCK2CCMD_USER_LIST, ResponseCallback ar) {
        RESULT result = new RESULT();
        result.setDev_addr(objDeviceObject.getProfile().getDevID());
        if (objRESULT_LOCK2CCMD_USER_LIST.getErrCode() > 0) {
            LogEx.i(TAG, "获取锁具用户失败:*******************" + objRESULT_LOCK2CCMD_USER_LIST.getErrText());
            result.setErrText("获取锁具用户失败" + objRESULT_LOCK2CCMD_USER_LIST.getErrText());
            result.setErrCode(objRESULT_LOCK2CCMD_USER_LIST.getErrCode());
        } else {
            List<LOCK2CCMD_USER_LIST_NOT_LOGIN.RESULT_LOCK2CCMD_USER_LIST_NOT_LOGIN.LOCKUSER> list = objRESULT_LOCK2CCMD_USER_LIST.getUserList();
            String toJSONString = JSONObject.toJSONString(list);
            LogEx.i(TAG, "获取锁具用户数据:------------" + toJSONString);

            List<ReponseLockUserVO> reponseLockUserVOList = new ArrayList<>();
            for (LOCK2CCMD_USER_LIST_NOT_LOGIN.RESULT_LOCK2CCMD_USER_LIST_NOT_LOGIN.LOCKUSER user : list) {
                ReponseLockUserVO reponseLockUserVO = new ReponseLockUserVO();
                reponseLockUserVO.setRole(user.getUserRole() + "");
                reponseLockUserVO.setUser_id(user.getUserId());
                reponseLockUserVO.setUser_name(user.getUserName());
                reponseLockUserVOList.add(reponseLockUserVO);
            }

            // An empty user list still reports success, with an empty list as the value.
            result.setValue(reponseLockUserVOList);
            result.setErrCode(0);
        }

        if (ar != null) {
            ar.onResponse(result);
        }
    }


//设备命令发送管理类

	//蓝牙下，签到后再开锁
	public void doBleSignInAfterUnlock(final Long arDevId,final String arUserPWD, final ResponseCallback arResponseCallback) {
		LogEx.i(TAG, "doBleSignInAfterUnlock");
		// Devices are looked up by devId. If there is no entry, the caller gets error 213.
		final DeviceObject objDoConnectDevice = _bledevicequeue.get(arDevId);//找到对应的设备实体;
		if (objDoConnectDevice == null) {
			LogEx.i(TAG, arDevId + "设备不存在");
			arResponseCallback.onResponse(new RESULT(213, "操作失败：" + arDevId + "设备不存在"));
			return;
		}
		long start = System.nanoTime();
		// 锁操作
		// 签到成功后进行下一步操作;
		if (objDoConnectDevice.getDeviceClass().equals(DeviceObject.DEVICE_CLASS.DEVICE_CLASS_LOCK_2C)) {
			LOCK2CCMD_SIGNIN objLOCK2CCMD = null;
			//标准锁
			if(objDoConnectDevice.getProfile().getDevType()!= 0xffffff91) {
				LogEx.i(TAG, arDevId + " is standard");
				objLOCK2CCMD = new LOCK2CCMD_SIGNIN(_phoneobject, objDoConnectDevice);
			}else {
				//Touch
				LogEx.i(TAG, arDevId + " is Touch");
				objLOCK2CCMD = new TOUCHCMD_SIGNIN(_phoneobject, objDoConnectDevice);
			}
			objLOCK2CCMD.setUnlockpwd(arUserPWD);//密码
			objDoConnectDevice.doSignin(objLOCK2CCMD, new DeviceObject.ResponseCallback() {
				@Override
				public void onResponse(RESULT result) {
					if (result.isSuccess()) {
						LogEx.i(TAG, arDevId + " doBleSignInAfterUnlock: 登录成功");
						// 登录成功后
						//等待200ms再次发送;
						try {
							// This waits 200 ms after sign-in before sending unlock. It blocks the
							// thread that delivered the sign-in result.
							Thread.sleep(200);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						LOCK2CCMD_UNLOCK objUnlock = new LOCK2CCMD_UNLOCK(_phoneobject, objDoConnectDevice);
						RESULT ret = objDoConnectDevice.doUnlock(objUnlock);
						LogEx.i(TAG, arDevId + " doBleSignInAfterUnlock: " + ret.getErrCode());
						arResponseCallback.onResponse(ret);
						return;
					}else {
						LogEx.i(TAG, arDevId + " doBleSignInAfterUnlock: 失败" + result.getErrCode()+","+result.getErrText());
					}

					long end = System.nanoTime();
					if(arResponseCallback != null)
						arResponseCallback.onResponse(result);

				}
			});
		
		}
	}

	/**
	 * 临时用户_未登录
	 * @param addUserVo
	 * @param arResponseCallback
	 */
	public void doAddVistorUserNotLogin(UserNotLoginVO addUserVo, ResponseCallback arResponseCallback) {
		// Makes sure an MQTT session exists for the account, then adds the visitor user. A cached
		// account that has not expired skips the enable and login steps.
		AccountBo accountBo = MqttCache.getAccount(addUserVo.getAccount_id());
		SwitchHouseVO switchHouseVO = new SwitchHouseVO();
		switchHouseVO.setClient_id(AppCache.client_id);
		switchHouseVO.setAccount_id(addUserVo.getAccount_id());
		switchHouseVO.setTmp_commkey_random(addUserVo.getTmp_commkey_random());

		System.out.println("AOAO-MqttMgr----doMqttEnableMobile--" + accountBo);
		// The MQTT sequence counter is reset on every call, whether or not the account is cached.
		AppCache.mqttSessionCount = 0;// mqtt序列号置零;
		if (null == accountBo){
			System.out.println("AOAO-MqttMgr----doMqttEnableMobile-为null-");
			AccountBo account = new AccountBo();
			account.setAccount_id(switchHouseVO.getAccount_id());
			account.setTmp_commkey_random(switchHouseVO.getTmp_commkey_random());
			// The account is cached before the enable request so that MqttCache.getAccount in the
			// callback finds it and can attach node_name to it.
			MqttCache.addAccount(account);
			MqttMgr.getInstance().doMqttEnableMobile(switchHouseVO, new MqttEnableCallBack() {
				@Override
				public void onResponse(RESULT result) {
					if (result.isSuccess()){
						try {
							JSONObject json = JSONObject.parseObject((String)result.getValue());
							String node_name = json.getString("node_name");
							AccountBo accountBo1 = MqttCache.getAccount(switchHouseVO.getAccount_id());
							// The node name from the enable reply gets a random suffix before
							// login. The stored account keeps the suffixed value, which later
							// add-user commands use.
							accountBo1.setNode_name(node_name + SamartUtil.getRandomLine());
							SdkServiceMgr.this.doMqttLogin(accountBo1.getAccount_id(), accountBo1.getNode_name(),
									accountBo1.getTmp_commkey_random(), new ResponseCallback(){
										@Override
										public void onResponse(RESULT result)
										{
											System.out.println("AOAO-----doMqttLogin--" + JSONObject.toJSONString(result));
											if (result != null){
												if (result.isSuccess()){
													//mqtt普通用户登录成功，开始添加用户
													SdkServiceMgr.this.addVistorUserNotLogin(addUserVo, arResponseCallback);
												}else {
													arResponseCallback.onResponse(result);
												}
											}else {
												arResponseCallback.onResponse(new RESULT(200, "请求失败"));
											}
										}}
							);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			});
		}else {
			//判断过期
			if (null != AppCache.preTimeMap.get(addUserVo.getAccount_id()) && System.currentTimeMillis() - AppCache.preTimeMap.get(addUserVo.getAccount_id()) <= 10 * 60 * 1000) {
				//未过期
				SdkServiceMgr.this.addVistorUserNotLogin(addUserVo, arResponseCallback);
			}else {
				//过期
				System.out.println("AOAO-MqttMgr----doMqttEnableMobile-超时-");
				MqttMgr.getInstance().doMqttEnableMobile(switchHouseVO, new MqttEnableCallBack() {
					@Override
					public void onResponse(RESULT result) {
						if (result.isSuccess()){
							try {
								JSONObject json = JSONObject.parseObject((String)result.getValue());
								String node_name = json.getString("node_name");
								AccountBo accountBo = MqttCache.getAccount(switchHouseVO.getAccount_id());
								accountBo.setNode_name(node_name + SamartUtil.getRandomLine());
								SdkServiceMgr.this.doMqttLogin(accountBo.getAccount_id(), accountBo.getNode_name(),
										accountBo.getTmp_commkey_random(), new ResponseCallback(){
											@Override
											public void onResponse(RESULT result)
											{
												System.out.println("AOAO-----doMqttLogin--" + JSONObject.toJSONString(result));
												if (result != null){
													if (result.isSuccess()){
														//mqtt普通用户登录成功，开始添加用户
														SdkServiceMgr.this.addVistorUserNotLogin(addUserVo, arResponseCallback);
													}else {
														arResponseCallback.onResponse(result);
													}
												}else {
													arResponseCallback.onResponse(new RESULT(Integer.valueOf(200)));
												}
											}}
								);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				});
			}
		}

	}


	public void addVistorUserNotLogin(final UserNotLoginVO addUserVo, final ResponseCallback arResponseCallback) {
		// The work runs on a new thread, so arResponseCallback is called from that thread or from
		// the MQTT reply thread, never from the caller's thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				AccountBo accountBo = MqttCache.getAccount(addUserVo.getAccount_id());
				System.out.println("------AOAO--accountBo--" + (accountBo == null ? null : accountBo.getAccount_id()));
				if (accountBo == null) {
					arResponseCallback.onResponse(new RESULT(207, "Account为空"));
					return;
				}
				// The broadcast value is fetched from the cloud by dev_id before the device object
				// is resolved.
				String broadCast = BusiCloudService.getInstance().getBroadCast(addUserVo.getDev_id());
				addUserVo.setBroadcast(broadCast);

				// This method always uses the Wifi channel. Method 1 (Ble) is handled only by
				// doAddUserNotLogin.
				DeviceObject objDoConnectDevice = getDeviceObject("Wifi", addUserVo);
				if (objDoConnectDevice == null) {
					LogEx.i(SdkServiceMgr.TAG, addUserVo.getDev_addr() + "设备不存在");
					RESULT result = new RESULT();
					result.setErrCode(213);
					result.setDev_addr(addUserVo.getDev_addr());
					result.setErrText("操作失败：" + addUserVo.getDev_addr() + "设备不存在");
					arResponseCallback.onResponse(result);
					return;
				}
				//Wifi锁_添加用户
				if (DeviceTypeUtils.isWifiLock(addUserVo.getDev_type())) {
					//wifi锁_添加用户
					JSONObject json = new JSONObject();
					json.put("userName", addUserVo.getUser_name());//用户名字
					// Only the password is AES-encrypted, with the account's hex
					// tmp_commkey_random turned into key bytes. The name, role and times are sent
					// as plain JSON fields.
					String userPwd = PubTools.AESEncrypt(addUserVo.getUser_long_pwd().getBytes(), SXLTools.hexStringToBytes(accountBo.getTmp_commkey_random()));
					json.put("userPwd", userPwd);//密码
					json.put("userRole", addUserVo.getUser_role());//角色
					json.put("startTime", addUserVo.getStart_time());//开始时间
					json.put("endTime", addUserVo.getEnd_time());//结束时间
					addUserVo.setParam_data(json);
					doMqttWifiLock(objDoConnectDevice, addUserVo, MQTTACTION.FUNCTION_MOB_WIFI_ADD_USER, accountBo.getNode_name(), arResponseCallback);
					return;
				}
				//其他设备添加用户
				LOCK2CCMD_USER_ADD_NOT_LOGIN objLOCK2CCMD = new LOCK2CCMD_USER_ADD_NOT_LOGIN(_phoneobject, objDoConnectDevice);
				objLOCK2CCMD.setUser(addUserVo);
				//转成16进制字符串
				String objstring = SXLTools.BytesToHexString(objLOCK2CCMD.toCommand());
				//发送mqtt
				MQTTCMD_GENERAL objMQTTCMD_GENERAL = new MQTTCMD_GENERAL(_phoneobject, objDoConnectDevice, objstring, accountBo.getAccount_id(), addUserVo.getTrans_id());
				//临时记录
				temp_LOCK2CCMD_USER_ADD_NOT_LOGIN = objLOCK2CCMD;
				RESULT subMqttResult = objDoConnectDevice.doRemoteControl(accountBo.getNode_name(), objMQTTCMD_GENERAL);
				if (subMqttResult.isSuccess()) {
					//mqtt提交成功;
					System.out.println("添加用户命令发出");
					//等待回调;
					MqttMgr.getInstance()._devcommand_result_callback = new MobDevcommandCallBack() {
						@Override
						public void onResponse(RESULT result) {
							if (result.isSuccess()){
								LogEx.i(SdkServiceMgr.TAG, "网络方式添加用户:------------");
								// The reply value is a hex string. It is converted to bytes and
								// parsed by the stored command.
								byte[] pszData = SXLTools.hexStringToBytes((String) result.getValue());
								LOCK2CCMD_USER_ADD_NOT_LOGIN.RESULT_LOCK2CCMD_USER_ADD_NOT_LOGIN pResultLock2CUser = (LOCK2CCMD_USER_ADD_NOT_LOGIN.RESULT_LOCK2CCMD_USER_ADD_NOT_LOGIN) temp_LOCK2CCMD_USER_ADD_NOT_LOGIN.toResult(pszData);
								SdkServiceMgr.this.doAddUserNotLoginResult(objDoConnectDevice, pResultLock2CUser, arResponseCallback);
							} else {
								//操作失败
								result.setDev_addr(objDoConnectDevice.getProfile().getDevID());
								if (arResponseCallback != null)
									arResponseCallback.onResponse(result);
							}
						}
					};
				}
			}
		}).start();
	}


	/**
	 * Adds a user without a prior login, over Bluetooth or MQTT depending on getMethod. An unknown
	 * device gives error 213, and a missing MQTT account gives error 207.
	 */
	public void doAddUserNotLogin(final UserNotLoginVO addUserVo, final ResponseCallback arResponseCallback) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String channel;
				// Method 1 means Bluetooth. Any other value goes over MQTT, and the cloud
				// broadcast is fetched only for devices that are not Wifi locks.
				if (addUserVo.getMethod() == 1) {
					channel = "Ble";
				} else {
					if (!DeviceTypeUtils.isWifiLock(addUserVo.getDev_type())){
						String broadCast = BusiCloudService.getInstance().getBroadCast(addUserVo.getDev_id());
						addUserVo.setBroadcast(broadCast);
					}
					channel = "Wifi";
				}

				final DeviceObject objDoConnectDevice = getDeviceObject(channel, addUserVo);
				if (objDoConnectDevice == null) {
					LogEx.i(SdkServiceMgr.TAG, addUserVo.getDev_addr() + "设备不存在");
					arResponseCallback.onResponse(new RESULT(213, "操作失败：" + addUserVo.getDev_addr() + "设备不存在"));
					return;
				}
				//MQTT
				if (channel.equals("Wifi")) {
					AccountBo accountBo = MqttCache.getAccount(addUserVo.getAccount_id());
					System.out.println("------AOAO--accountBo--" + (accountBo == null ? null : accountBo.getAccount_id()));
					if (accountBo == null) {
						arResponseCallback.onResponse(new RESULT(207, "Account为空"));
						return;
					}
					//Wifi锁_添加用户
					if (DeviceTypeUtils.isWifiLock(addUserVo.getDev_type())) {
						//wifi锁_添加用户
						JSONObject json = new JSONObject();
						json.put("userName", addUserVo.getUser_name());//用户名字
						String userPwd = PubTools.AESEncrypt(addUserVo.getUser_long_pwd().getBytes(), SXLTools.hexStringToBytes(accountBo.getTmp_commkey_random()));
						json.put("userPwd", userPwd);//密码
						json.put("userRole", addUserVo.getUser_role());//角色
						json.put("startTime", addUserVo.getStart_time());//开始时间
						json.put("endTime", addUserVo.getEnd_time());//结束时间
						addUserVo.setParam_data(json);
						doMqttWifiLock(objDoConnectDevice, addUserVo, MQTTACTION.FUNCTION_MOB_WIFI_ADD_USER, accountBo.getNode_name(), arResponseCallback);
						return;
					}
					//其他设备添加用户
					LOCK2CCMD_USER_ADD_NOT_LOGIN objLOCK2CCMD = new LOCK2CCMD_USER_ADD_NOT_LOGIN(_phoneobject, objDoConnectDevice);
					objLOCK2CCMD.setUser(addUserVo);
					//转成16进制字符串
					String objstring = SXLTools.BytesToHexString(objLOCK2CCMD.toCommand());
					//发送mqtt
					MQTTCMD_GENERAL objMQTTCMD_GENERAL = new MQTTCMD_GENERAL(_phoneobject, objDoConnectDevice, objstring, accountBo.getAccount_id(), addUserVo.getTrans_id());
					//临时记录
					temp_LOCK2CCMD_USER_ADD_NOT_LOGIN = objLOCK2CCMD;
					RESULT subMqttResult = objDoConnectDevice.doRemoteControl(accountBo.getNode_name(), objMQTTCMD_GENERAL);
					if (subMqttResult.isSuccess()) {
						//mqtt提交成功;
						System.out.println("添加用户命令发出");
						//等待回调;
						MqttMgr.getInstance()._devcommand_result_callback = new MobDevcommandCallBack() {
							@Override
							public void onResponse(RESULT result) {
								LogEx.i(SdkServiceMgr.TAG, "网络方式添加锁具用户数据:------------");
								if (result.isSuccess()){
									byte[] pszData = SXLTools.hexStringToBytes((String) result.getValue());
									LOCK2CCMD_USER_ADD_NOT_LOGIN.RESULT_LOCK2CCMD_USER_ADD_NOT_LOGIN pResultLock2CUser = (LOCK2CCMD_USER_ADD_NOT_LOGIN.RESULT_LOCK2CCMD_USER_ADD_NOT_LOGIN) temp_LOCK2CCMD_USER_ADD_NOT_LOGIN.toResult(pszData);
									SdkServiceMgr.this.doAddUserNotLoginResult(objDoConnectDevice, pResultLock2CUser, arResponseCallback);
								} else {
									//操作失败
									result.setDev_addr(objDoConnectDevice.getProfile().getDevID());
									if (arResponseCallback != null)
										arResponseCallback.onResponse(result);
								}
							}
						};
					}

				} else {
					// The Bluetooth path runs synchronously on this worker thread and reports
					// through doAddUserNotLoginResult.
					LOCK2CCMD_USER_ADD_NOT_LOGIN objLOCK2CCMD = new LOCK2CCMD_USER_ADD_NOT_LOGIN(_phoneobject, objDoConnectDevice);
					objLOCK2CCMD.setUser(addUserVo);
					LOCK2CCMD_USER_ADD_NOT_LOGIN.RESULT_LOCK2CCMD_USER_ADD_NOT_LOGIN pResultLock2CUser = (LOCK2CCMD_USER_ADD_NOT_LOGIN.RESULT_LOCK2CCMD_USER_ADD_NOT_LOGIN) objDoConnectDevice.doUserAddNotLogin(objLOCK2CCMD);
					LogEx.i(SdkServiceMgr.TAG, addUserVo.getDev_id() + " doAddUser: " + pResultLock2CUser.getErrCode());
					SdkServiceMgr.this.doAddUserNotLoginResult(objDoConnectDevice, pResultLock2CUser, arResponseCallback);
				}
			}
		}).start();
	}


/**
 * Handles lock user add and delete over BLE or MQTT. Wifi operations are two steps, sign in and
 * then command, with replies matched through single handler slots and the temp command fields.
 */

	/**
	 * Adds a user to a lock. Over BLE it signs in and then adds directly; over Wifi it sends the
	 * sign-in and the add through MQTT, each reply arriving in a handler on MqttMgr.
	 */
	public void doAddUser(final UserVo addUserVo, final ResponseCallback arResponseCallback) {
		AccountBo accountBo = MqttCache.getAccount(addUserVo.getAccount_id());
		String devtype = "";
		// A method of 1 selects BLE; any other value is handled as Wifi.
		if (addUserVo.getMethod() == 1) {
			devtype = "Ble";
		} else {
			devtype = "Wifi";
			addUserVo.setBroadcast(BusiCloudService.getInstance().getBroadCast(addUserVo.getDev_id()));//通知锁发广播
		}

		final DeviceObject objDeviceObject = getDeviceObject(devtype, addUserVo);
		if (objDeviceObject == null) {
			LogEx.i(TAG, addUserVo.getDev_addr() + "设备不存在");
			// Code 213 means the device object could not be found.
			arResponseCallback.onResponse(new RESULT(213, "操作失败：" + addUserVo.getDev_addr() + "设备不存在"));
			return;
		}

		//锁类型设备需要先登录设备，再发送添加用户的指令
		final LOCK2CCMD_SIGNIN objLOCK2CCMD_SIGNIN = getSignObj(objDeviceObject, addUserVo);
		// The lock sign-in carries the long password as its unlock password.
		objLOCK2CCMD_SIGNIN.setUnlockpwd(addUserVo.getLong_pwd());

		// The login reply is parsed against this field, not the local, so it must be set before
		// the command goes out and must still hold this command when the reply arrives; a later
		// call on the same instance replaces it.
		temp_LOCK2CCMD_SIGNIN = objLOCK2CCMD_SIGNIN;
		if (devtype.equals("Wifi")) {//wifi方式：通过MQTT远程登录锁具，登录成功后再发送指令
			if (accountBo == null) {
				arResponseCallback.onResponse(new RESULT(207, "Account为空"));
				return;
			}
			String unLokHex = SXLTools.BytesToHexString(objLOCK2CCMD_SIGNIN.toCommand());
			LogEx.i(TAG, "登录报文长度：" + (unLokHex == null ? 0 : unLokHex.length()));
			MQTTCMD_GENERAL general = new MQTTCMD_GENERAL(_phoneobject, objDeviceObject, unLokHex, accountBo.getAccount_id(), addUserVo.getTrans_id());
			RESULT result = objDeviceObject.doRemoteControl(accountBo.getNode_name(), general);
			if (result.isSuccess()) {
				// Assigning replaces whatever login handler the MqttMgr instance held before, so
				// only the latest pending login gets the reply. The handler is installed only
				// after the send reports success.
				MqttMgr.getInstance()._login_device_callback = new MobDevcommandCallBack() {
					public void onResponse(RESULT _result) {
						//收到响应，需要解析出来返回值
						byte[] responseByte = SXLTools.hexStringToBytes((String) _result.getValue());
						LOCK2CCMD_SIGNIN.RESULT_LOCK2CCMD_SIGNIN	LOCK2CCMD_SIGNIN = (LOCK2CCMD_SIGNIN.RESULT_LOCK2CCMD_SIGNIN) SdkServiceMgr.this.temp_LOCK2CCMD_SIGNIN.toResult(responseByte);

						// Only a positive code counts as a failed login; zero or a negative value
						// goes on to send the add command.
						if (LOCK2CCMD_SIGNIN.getErrCode() > 0) {
							LogEx.i(TAG,  "登录锁具失败:*******************" + LOCK2CCMD_SIGNIN.getErrText());
							if (arResponseCallback != null) {
								arResponseCallback.onResponse(LOCK2CCMD_SIGNIN);
							}
						} else {
							LogEx.i(TAG,  "登录锁具成功:------------");

							final LOCK2CCMD_USER_ADD temp_OBJ = new LOCK2CCMD_USER_ADD(_phoneobject, objDeviceObject);
							temp_OBJ.setUser(addUserVo);
							String unLokHex = SXLTools.BytesToHexString(temp_OBJ.toCommand());
							// The account is read again from the cache when the login reply
							// arrives, not taken from the one read at the start.
							AccountBo accountBo = MqttCache.getAccount(addUserVo.getAccount_id());
							MQTTCMD_GENERAL general = new MQTTCMD_GENERAL(_phoneobject, objDeviceObject, unLokHex, accountBo.getAccount_id(), addUserVo.getTrans_id());
							// Set before sending, for the same reason as the sign-in field: the
							// reply handler reads the field, not temp_OBJ.
							temp_LOCK2CCMD_USER_ADD = temp_OBJ;
							RESULT result = objDeviceObject.doRemoteControl(accountBo.getNode_name(), general);
							if (result.isSuccess()) {
								System.out.println("添加用户命令发出");
								// This slot is filled only after the lock login succeeded and the
								// add command was sent, so the next device reply is parsed as an
								// add-user result.
								MqttMgr.getInstance()._devcommand_result_callback = new MobDevcommandCallBack() {
									public void onResponse(RESULT _result) {
										LogEx.i(TAG,  "网络方式添加锁具用户数据:------------");
										if (_result.isSuccess()) {
											//收到响应，需要解析出来返回值
											byte[] responseByte = SXLTools.hexStringToBytes((String) _result.getValue());
											LOCK2CCMD_USER_ADD.RESULT_LOCK2CCMD_USER_ADD	temp_LOCK2CCMD_USER_ADD = (LOCK2CCMD_USER_ADD.RESULT_LOCK2CCMD_USER_ADD) SdkServiceMgr.this.temp_LOCK2CCMD_USER_ADD.toResult(responseByte);

											doAddUserResult(objDeviceObject, temp_LOCK2CCMD_USER_ADD, arResponseCallback);
										} else {
											_result.setDev_addr(objDeviceObject.getProfile().getDevID());
											if (arResponseCallback != null) {
												arResponseCallback.onResponse(_result);
											}
										}

									}
								};
							}

						}

					}
				};
			}
		} else { //蓝牙方式：直接登录后发送指令
			objDeviceObject.doSignin(objLOCK2CCMD_SIGNIN, new DeviceObject.ResponseCallback() {
				@Override
				public void onResponse(RESULT result) {
					if (result.isSuccess()) {
						LogEx.i(TAG, "doAddUser: 登录成功" + result.getErrText());
						try {
							// A 200 ms pause after BLE sign-in, before the add command is sent; it
							// blocks the thread running this callback.
							Thread.sleep(200);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						final LOCK2CCMD_USER_ADD objCmd = new LOCK2CCMD_USER_ADD(_phoneobject, objDeviceObject);
						objCmd.setUser(addUserVo);
						// On BLE the add command returns its result directly, so no reply slot is
						// involved.
						LOCK2CCMD_USER_ADD.RESULT_LOCK2CCMD_USER_ADD result1 = (LOCK2CCMD_USER_ADD.RESULT_LOCK2CCMD_USER_ADD) objDeviceObject.doUserAdd(objCmd);
						LogEx.i(TAG, addUserVo.getDev_id() + " doAddUser: " + result1.getErrCode());
						doAddUserResult(objDeviceObject, result1, arResponseCallback);
					} else {
						LogEx.i(TAG, "doAddUser: 失败" + result.getErrCode());
						if (arResponseCallback != null) {
							arResponseCallback.onResponse(result);
						}
					}
				}
			});
		}
	}

	/**
	 * On success the new user id is returned inside a ResponseAddUserNotLoginVO; otherwise the
	 * lock's code and a prefixed error text are returned.
	 */
	private void doAddUserNotLoginResult(DeviceObject objDeviceObject,
										 LOCK2CCMD_USER_ADD_NOT_LOGIN.RESULT_LOCK2CCMD_USER_ADD_NOT_LOGIN result_lock2CCmdUserAddNotLogin,
										 ResponseCallback arResponseCallback) {
		RESULT result = new RESULT();
		result.setDev_addr(objDeviceObject.getProfile().getDevID());
		if (result_lock2CCmdUserAddNotLogin.getErrCode()==0){
			result.setErrCode(0);
			result.setDev_addr(objDeviceObject.getProfile().getDevID());
			ResponseAddUserNotLoginVO responseAddUserNotLoginVO = new ResponseAddUserNotLoginVO();
			responseAddUserNotLoginVO.setUser_id(result_lock2CCmdUserAddNotLogin.getUserId());
			result.setValue(responseAddUserNotLoginVO);
		}else{
			LogEx.i(TAG,  "添加锁具用户失败:*******************" + result_lock2CCmdUserAddNotLogin.getErrText());
			result.setErrText("添加锁具用户失败" + result_lock2CCmdUserAddNotLogin.getErrText());
			result.setErrCode(result_lock2CCmdUserAddNotLogin.getErrCode());
		}

		if (arResponseCallback != null) {
			arResponseCallback.onResponse(result);
		}
	}


	/**
	 * Converts the lock's add-user reply into a RESULT. Code 0 gives success with no value; any
	 * other code, negative included, is copied along with a prefixed error text.
	 */
	private void doAddUserResult(DeviceObject objDeviceObject,
								 LOCK2CCMD_USER_ADD.RESULT_LOCK2CCMD_USER_ADD result_lock2CCmdUserAdd,
								 ResponseCallback arResponseCallback) {
		RESULT result = new RESULT();
		result.setDev_addr(objDeviceObject.getProfile().getDevID());
		if (result_lock2CCmdUserAdd.getErrCode()==0){
			result.setErrCode(0);
		}else{
			LogEx.i(TAG,  "添加锁具用户失败:*******************" + result_lock2CCmdUserAdd.getErrText());
			result.setErrText("添加锁具用户失败" + result_lock2CCmdUserAdd.getErrText());
			result.setErrCode(result_lock2CCmdUserAdd.getErrCode());
		}

		if (arResponseCallback != null) {
			arResponseCallback.onResponse(result);
		}
	}

	/**
	 * 发送删除用户指令；wifi方式下先确保MQTT已登录，再删除用户
	 */
	public void doDeleteUser(final DeletUserVo arUserVo, final ResponseCallback arResponseCallback) {
		// BLE deletes need no MQTT session, so they go straight to the delete.
		if (arUserVo.getMethod() == 1) {
			deleteUser(arUserVo, arResponseCallback);
		} else {//wifi方式，登录认证
			final AccountBo accountBo = MqttCache.getAccount(arUserVo.getAccount_id());
			final SwitchHouseVO switchHouseVO = new SwitchHouseVO();
			switchHouseVO.setClient_id(AppCache.client_id);
			switchHouseVO.setAccount_id(arUserVo.getAccount_id());
			switchHouseVO.setTmp_commkey_random(arUserVo.getTmp_commkey_random());
			System.out.println("AOAO-MqttMgr----doMqttEnableMobile--" + accountBo);
			// The session counter is reset before a new enable request is made.
			AppCache.mqttSessionCount = 0;

			// With no cached account, a new one holding the id and temporary comm key is cached
			// first, so the enable callback can look it up and set its node name.
			if (accountBo == null) {
				System.out.println("AOAO-MqttMgr----doMqttEnableMobile-为null-");
				AccountBo accountBoNew = new AccountBo();
				accountBoNew.setAccount_id(switchHouseVO.getAccount_id());
				accountBoNew.setTmp_commkey_random(switchHouseVO.getTmp_commkey_random());
				MqttCache.addAccount(accountBoNew);
				MqttMgr.getInstance().doMqttEnableMobile(switchHouseVO, new MqttEnableCallBack() { //打开手机-未登录的话需要远程登录
					public void onResponse(RESULT result) {
						if (result.isSuccess()) {
							try {
								String RealNname = JSONObject.parseObject((String) result.getValue()).getString("node_name");
								AccountBo accountBo1 = MqttCache.getAccount(switchHouseVO.getAccount_id());
								// The node name used for later sends is the server's node_name
								// plus a random suffix.
								accountBo1.setNode_name(RealNname + SamartUtil.getRandomLine());
								doMqttLogin(accountBo1.getAccount_id(), accountBo1.getNode_name(), accountBo1.getTmp_commkey_random(), new ResponseCallback() {
									@Override
									public void onResponse(final RESULT result) {
										System.out.println("AOAO-----doMqttLogin--" + JSONObject.toJSONString(result));
										//登录认证后，重新进行删除用户操作
										if (result != null) {
											if (result.isSuccess()) {
												deleteUser(arUserVo, arResponseCallback);
											} else {
												arResponseCallback.onResponse(result);
											}
										} else {
											// A null login result is reported as code 200 with a
											// request-failed message.
											arResponseCallback.onResponse(new RESULT(200, "请求失败"));
										}
									}
								});
							} catch (Exception ex) {
								ex.printStackTrace();
							}

						}
					}
				});
			} else {
				// 600000L ms is 10 minutes. The MQTT enable and login are redone when this account
				// has no recorded time or the last one is older than that; otherwise the existing
				// session is reused.
				if (AppCache.preTimeMap.get(arUserVo.getAccount_id()) == null || (System.currentTimeMillis() - AppCache.preTimeMap.get(arUserVo.getAccount_id()) > 600000L)) {
					System.out.println("AOAO-MqttMgr----doMqttEnableMobile-超时-");
					MqttMgr.getInstance().doMqttEnableMobile(switchHouseVO, new MqttEnableCallBack() { //打开手机-未登录的话需要远程登录
						public void onResponse(RESULT result) {
							if (result.isSuccess()) {
								try {
									String RealNname = JSONObject.parseObject((String) result.getValue()).getString("node_name");
									AccountBo accountBo1 = MqttCache.getAccount(switchHouseVO.getAccount_id());
									accountBo1.setNode_name(RealNname + SamartUtil.getRandomLine());
									doMqttLogin(accountBo1.getAccount_id(), accountBo1.getNode_name(), accountBo1.getTmp_commkey_random(), new ResponseCallback() {
										@Override
										public void onResponse(final RESULT result) {
											System.out.println("AOAO-----doMqttLogin--" + JSONObject.toJSONString(result));
											//登录认证后，重新进行删除用户操作
											if (result != null) {
												if (result.isSuccess()) {
													deleteUser(arUserVo, arResponseCallback);
												} else {
													arResponseCallback.onResponse(result);
												}
											} else {
												arResponseCallback.onResponse(new RESULT(200, "请求失败"));
											}
										}
									});
								} catch (Exception ex) {
									ex.printStackTrace();
								}

							}
						}
					});
				} else {
					deleteUser(arUserVo, arResponseCallback);
				}
			}
		}
	}

	/**
	 * Deletes the listed users. It assumes the MQTT session is ready for Wifi; doDeleteUser
	 * ensures that first.
	 */
	public void deleteUser(final DeletUserVo arUserVo, final ResponseCallback arResponseCallback) {
		String devtype = "";
		if (arUserVo.getMethod() == 1) {
			devtype = "Ble";
		} else {
			// Only non-Wifi-lock devices are given a broadcast value before the device object is
			// built.
			if (!DeviceTypeUtils.isWifiLock(arUserVo.getDev_type())) {
				arUserVo.setBroadcast(BusiCloudService.getInstance().getBroadCast(arUserVo.getDev_id()));
			}
			devtype = "Wifi";
		}

		try {//登录前稍等，等待设备广播
			Thread.sleep(200);
		} catch (Exception ex) {

		}
		final DeviceObject objDeviceObject = getDeviceObject(devtype, arUserVo);
		if (objDeviceObject == null) {
			LogEx.i(TAG, arUserVo.getDev_addr() + "设备不存在");
			// Same code 213 as in doAddUser, with the device address also set on the result.
			RESULT result = new RESULT();
			result.setErrCode(213);
			result.setDev_addr(arUserVo.getDev_addr());
			result.setErrText("操作失败：" + arUserVo.getDev_addr() + "设备不存在");
			arResponseCallback.onResponse(result);
			return;
		}
		final LOCK2CCMD_SIGNIN objLOCK2CCMD_SIGNIN = getSignObj(objDeviceObject, arUserVo);
		objLOCK2CCMD_SIGNIN.setUnlockpwd(arUserVo.getLong_pwd());

		// Stored before sending so the login reply handler can parse the response.
		temp_LOCK2CCMD_SIGNIN = objLOCK2CCMD_SIGNIN;
		if (devtype.equals("Wifi")) {//wifi方式：通过MQTT远程登录锁具，登录成功后再发送指令
			final AccountBo accountBo = MqttCache.getAccount(arUserVo.getAccount_id());
			System.out.println("------AOAO--accountBo--" + (accountBo == null ? null : accountBo.getAccount_id()));
			if (accountBo != null) {
				// Wifi locks skip the sign-in exchange and take a JSON parameter holding only the
				// first entry of the user id list.
				if (DeviceTypeUtils.isWifiLock(arUserVo.getDev_type())) {
					JSONObject pureJSONObj = new JSONObject();
					pureJSONObj.put("userId", arUserVo.getUser_id().get(0));
					arUserVo.setParam_data(pureJSONObj);
					doMqttWifiLock(objDeviceObject, arUserVo, MQTTACTION.FUNCTION_MOB_WIFI_DEL_USER, accountBo.getNode_name(), arResponseCallback);
				} else {
					String unLokHex = SXLTools.BytesToHexString(objLOCK2CCMD_SIGNIN.toCommand());
					LogEx.i(TAG, "登录报文长度：" + (unLokHex == null ? 0 : unLokHex.length()));
					MQTTCMD_GENERAL general = new MQTTCMD_GENERAL(_phoneobject, objDeviceObject, unLokHex, accountBo.getAccount_id(), arUserVo.getTrans_id());
					RESULT result = objDeviceObject.doRemoteControl(accountBo.getNode_name(), general);
					if (result.isSuccess()) {
						MqttMgr.getInstance()._login_device_callback = new MobDevcommandCallBack() {
							public void onResponse(RESULT _result) {
								// A failed login reply is passed on with the device ID as its
								// address, and no delete command is sent.
								if (!_result.isSuccess()) {
									_result.setDev_addr(objDeviceObject.getProfile().getDevID());
									if (arResponseCallback != null) {
										arResponseCallback.onResponse(_result);
									}
									return;
								}
								//收到响应，需要解析出来返回值
								byte[] responseByte = SXLTools.hexStringToBytes((String) _result.getValue());
								LOCK2CCMD_SIGNIN.RESULT_LOCK2CCMD_SIGNIN LOCK2CCMD_SIGNIN = (LOCK2CCMD_SIGNIN.RESULT_LOCK2CCMD_SIGNIN) SdkServiceMgr.this.temp_LOCK2CCMD_SIGNIN.toResult(responseByte);

								if (LOCK2CCMD_SIGNIN.getErrCode() > 0) {
									LogEx.i(TAG, "登录锁具失败:*******************" + LOCK2CCMD_SIGNIN.getErrText());
									if (arResponseCallback != null) {
										arResponseCallback.onResponse(LOCK2CCMD_SIGNIN);
									}
								} else {
									LogEx.i(TAG, "登录锁具成功:------------");
									final LOCK2CCMD_USER_DELETE temp_OBJ = new LOCK2CCMD_USER_DELETE(_phoneobject, objDeviceObject);
									// The whole user id list goes in one delete command.
									temp_OBJ.setUserList(arUserVo.getUser_id());
									String unLokHex = SXLTools.BytesToHexString(temp_OBJ.toCommand());
									AccountBo accountBo1 = MqttCache.getAccount(arUserVo.getAccount_id());
									MQTTCMD_GENERAL general = new MQTTCMD_GENERAL(_phoneobject, objDeviceObject, unLokHex, accountBo1.getAccount_id(), arUserVo.getTrans_id());
									// Set before sending so the delete reply handler parses
									// against this command.
									temp_LOCK2CCMD_USER_DELETE = temp_OBJ;
									RESULT result = objDeviceObject.doRemoteControl(accountBo1.getNode_name(), general);
									if (result.isSuccess()) {
										System.out.println("删除用户命令发出");
										MqttMgr.getInstance()._devcommand_result_callback = new MobDevcommandCallBack() {
											public void onResponse(RESULT _result) {
												if (!_result.isSuccess()) {
													_result.setDev_addr(objDeviceObject.getProfile().getDevID());
													if (arResponseCallback != null) {
														arResponseCallback.onResponse(_result);
													}
													return;
												}
												LogEx.i(TAG,  "网络方式删除锁具用户数据:------------");

												//收到响应，需要解析出来返回值
												byte[] responseByte = SXLTools.hexStringToBytes((String) _result.getValue());
												LOCK2CCMD_USER_DELETE.RESULT_LOCK2CCMD_USER_DELETE	LOCK2CCMD_USER_DELETE = (LOCK2CCMD_USER_DELETE.RESULT_LOCK2CCMD_USER_DELETE) SdkServiceMgr.this.temp_LOCK2CCMD_USER_DELETE.toResult(responseByte);

												doDeleteUserResult(objDeviceObject, LOCK2CCMD_USER_DELETE, arResponseCallback);
											}
										};
									}
								}

							}
						};
					}
				}
			} else {
				// Wifi deletes need a cached account; without one, code 207 is reported.
				arResponseCallback.onResponse(new RESULT(207, "Account为空"));
			}
		} else { //蓝牙方式：直接登录后发送指令
			objDeviceObject.doSignin(objLOCK2CCMD_SIGNIN, new DeviceObject.ResponseCallback() {
				@Override
				public void onResponse(RESULT result1) {
					if (result1.isSuccess()) {
						LogEx.i(TAG, "doDeleteUser: 登录成功" + result1.getErrText());

						try {
							// Same 200 ms pause after BLE sign-in, before the delete command.
							Thread.sleep(200);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						final LOCK2CCMD_USER_DELETE temp_OBJ = new LOCK2CCMD_USER_DELETE(_phoneobject, objDeviceObject);
						temp_OBJ.setUserList(arUserVo.getUser_id());
						LOCK2CCMD_USER_DELETE.RESULT_LOCK2CCMD_USER_DELETE result = (LOCK2CCMD_USER_DELETE.RESULT_LOCK2CCMD_USER_DELETE) objDeviceObject.doUserDelete(temp_OBJ);
						LogEx.i(TAG, arUserVo.getDev_id() + " doDeleteUser: " + result.getErrCode());
						doDeleteUserResult(objDeviceObject, result, arResponseCallback);
					} else {
						LogEx.i(TAG, "doDeleteUser: 失败" + result1.getErrCode());
						if (arResponseCallback != null) {
							arResponseCallback.onResponse(result1);
						}
					}
				}
			});
		}
	}

/**
 * This class drives OTC retrieval and fingerprint adding either over BLE sign-in or as hex
 * commands sent through MQTT. Replies are reported to the caller through ResponseCallback.
 */

    /**
     * Method 1 selects BLE sign-in through doSignin. Any other value goes through MQTT and needs
     * an account in MqttCache; without one the result is code 207.
     */
    public void doGetOTC(final GetOtcVo getOtcVo, final ResponseCallback arResponseCallback) {
        String net_type = "Wifi";
        if (getOtcVo.getMethod() == 1) {//蓝牙方式
            net_type = "Ble";
        } else {
            getOtcVo.setBroadcast(BusiCloudService.getInstance().getBroadCast(getOtcVo.getDev_id()));
        }
        final DeviceObject objDeviceObject = getDeviceObject(net_type, getOtcVo);
        // The callback is invoked here without a null check, so callers must pass a non-null
        // ResponseCallback. The same holds for the 207 path below.
        if (null == objDeviceObject) {
            LogEx.i(TAG, getOtcVo.getDev_addr() + "设备不存在");
            RESULT result = new RESULT();
            result.setErrCode(213);
            result.setDev_addr(getOtcVo.getDev_addr());
            result.setErrText("操作失败：" + getOtcVo.getDev_addr() + "设备不存在");
            arResponseCallback.onResponse(result);
            return;
        }
        final LOCK2CCMD_SIGNIN signCMD = getSignObj(objDeviceObject, getOtcVo);
        signCMD.setUnlockpwd(getOtcVo.getLong_pwd());
        // The MQTT reply handlers below parse with this field, not the local signCMD, so the
        // sign-in command stored most recently is the one used to decode whatever reply arrives
        // next.
        temp_LOCK2CCMD_SIGNIN=signCMD;
        if(net_type.equals("Wifi")){//wifi锁WIFI锁

            AccountBo accountBo = MqttCache.getAccount(getOtcVo.getAccount_id());
            System.out.println("------AOAO--accountBo--"+ JSONObject.toJSONString(accountBo));
            if (accountBo == null) {
                arResponseCallback.onResponse(new RESULT<>(207, "Account为空"));
                return;
            }
            String commandStr = SXLTools.BytesToHexString(signCMD.toCommand());
            LogEx.i(TAG, "登录报文：" + commandStr);
            final MQTTCMD_GENERAL m = new MQTTCMD_GENERAL(_phoneobject, objDeviceObject, commandStr, accountBo.getAccount_id(), getOtcVo.getTrans_id());
            RESULT cmdcopyresult = objDeviceObject.doRemoteControl(accountBo.getNode_name(), m);

            if (cmdcopyresult.isSuccess()) {
                // MqttMgr holds a single login reply handler, and it is registered only after
                // doRemoteControl reports the command as sent. Any later sign-in from this class
                // replaces it.
                MqttMgr.getInstance()._login_device_callback = new MobDevcommandCallBack() {
                    @Override
                    public void onResponse(RESULT result) {
                        if (result.isSuccess()) {
                            byte[] r = SXLTools.hexStringToBytes((String) result.getValue());
                            LOCK2CCMD_SIGNIN.RESULT_LOCK2CCMD_SIGNIN resLockSign = (LOCK2CCMD_SIGNIN.RESULT_LOCK2CCMD_SIGNIN) temp_LOCK2CCMD_SIGNIN.toResult(r);
                            // Any code above 0 counts as a failed sign-in, and the decoded sign-in
                            // result goes back to the caller unchanged.
                            if (resLockSign.getErrCode() > 0) {
                                LogEx.i(TAG, "登录锁具失败:*******************" + resLockSign.getErrText());
                                if (arResponseCallback != null) {
                                    arResponseCallback.onResponse(resLockSign);
                                }
                            } else {
                                LogEx.i(TAG, "登录锁具成功:------------");
                                RESULT getOtcResult = objDeviceObject.getOTC();
                                LogEx.i(TAG, getOtcVo.getDev_id() + " doGetOTC: " + getOtcResult.getErrCode());
                                doGetOTCResult(objDeviceObject, getOtcResult, arResponseCallback);
                            }
                        } else {
                            // On a failed MQTT reply, the address is replaced with the profile
                            // DevID before the result goes back to the caller.
                            result.setDev_addr(objDeviceObject.getProfile().getDevID());
                            if (arResponseCallback != null) {
                                arResponseCallback.onResponse(result);
                            }
                        }
                    }
                };
            }
        }else {
            objDeviceObject.doSignin(signCMD, new DeviceObject.ResponseCallback() {

                @Override
                public void onResponse(RESULT result) {
                    if (result.isSuccess()) {
                        LogEx.i(TAG, "doGetOTC: 登录成功" + result.getErrText());
                        try {
                            // The pause comes between the sign-in reply and the next command on
                            // the same device.
                            Thread.sleep(200);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        RESULT getOtcResult = objDeviceObject.getOTC();
                        LogEx.i(TAG, getOtcVo.getDev_id()+" doGetOTC: " + getOtcResult.getErrCode());
                        doGetOTCResult(objDeviceObject, getOtcResult, arResponseCallback);
                    } else {
                        LogEx.i(TAG, "doGetOTC: 登录失败" + result.getErrCode());
                        if (arResponseCallback != null) {
                            arResponseCallback.onResponse(result);
                        }
                    }
                }
            });
        }
    }

    /**
     * 处理结果
     */
    private void doGetOTCResult(DeviceObject objDeviceObject, RESULT<String> resultLockOtc, ResponseCallback arResponseCallback) {
        RESULT result = new RESULT();
        // The reported address is always the profile DevID, not the dev_addr from the request.
        result.setDev_addr(objDeviceObject.getProfile().getDevID());
        // Only code 0 counts as success. The OTC string is then wrapped in a ReponseOtcVo, and any
        // other code is passed through with its text prefixed.
        if (resultLockOtc.getErrCode() == 0) {
            ReponseOtcVo reponseOtcVo = new ReponseOtcVo();
            reponseOtcVo.setOtc_code(resultLockOtc.getValue());
            result.setValue(reponseOtcVo);
            result.setErrCode(0);
        } else {
            LogEx.i(TAG, "获取otc失败:*******************" + resultLockOtc.getErrText());
            result.setErrText("获取otc失败" + resultLockOtc.getErrText());
            result.setErrCode(resultLockOtc.getErrCode());
        }
        if (arResponseCallback != null) {
            arResponseCallback.onResponse(result);
        }
    }

    /**
     * 添加锁具用户指纹
     */
    public void doAddUserFinger(final AddAndDelUserFingerVo addUserInfo, final ResponseCallback arResponseCallback) {
        String net_type = "Wifi";
        if (addUserInfo.getMethod() == 1) {//蓝牙方式
            try {
                Thread.sleep(2000L);
                int scanSize =  6;
                // The first wait is 2 s. The loop then runs for scanSize 6 down to 0, which is at
                // most 7 more waits. That makes at most 2 + 7 × 2 = 16 s before going on. The
                // method continues over BLE whether or not the device turned up in the map.
                while (null == _bledevicequeueaddfinger.get(addUserInfo.getDev_addr())
                        && scanSize >=0) {
                    Thread.sleep(2000L);
                    scanSize --;
                    LogEx.i(TAG, "设备2s后还是没扫到:" + scanSize);
                }
            } catch (Exception e) {
            }
            net_type = "Ble";
        } else {//走mqtt的

            // The broadcast is looked up only for non-WiFi-lock types on the MQTT path. doGetOTC
            // looks it up for every non-BLE request.
            if(!DeviceTypeUtils.isWifiLock(addUserInfo.getDev_type())) {
                addUserInfo.setBroadcast(BusiCloudService.getInstance().getBroadCast(addUserInfo.getDev_id()));
            }
        }
        final DeviceObject objDeviceObject = getDeviceObject(net_type, addUserInfo);
        if (null == objDeviceObject) {
            LogEx.i(TAG, addUserInfo.getDev_addr() + "设备不存在");
            RESULT result = new RESULT();
            result.setErrCode(213);
            result.setDev_addr(addUserInfo.getDev_addr());
            result.setErrText("操作失败：" + addUserInfo.getDev_addr() + "设备不存在");
            arResponseCallback.onResponse(result);
            return;
        }
        final LOCK2CCMD_SIGNIN signCMD = getSignObj(objDeviceObject, addUserInfo);
        signCMD.setUnlockpwd(addUserInfo.getLong_pwd());
        temp_LOCK2CCMD_SIGNIN=signCMD;
        if(net_type.equals("Wifi")){//wifi锁WIFI锁

            AccountBo accountBo = MqttCache.getAccount(addUserInfo.getAccount_id());
            System.out.println("------AOAO--accountBo--"+ JSONObject.toJSONString(accountBo));
            if (accountBo == null) {
                arResponseCallback.onResponse(new RESULT<>(207, "Account为空"));
                return;
            }

            // WiFi locks go through doMqttWifiLock and return here, so the sign-in command built
            // above is never sent for them.
            if (DeviceTypeUtils.isWifiLock(addUserInfo.getDev_type())) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("userId", addUserInfo.getUser_id());
                addUserInfo.setParam_data(jsonObject);
                doMqttWifiLock(objDeviceObject, addUserInfo, MQTTACTION.FUNCTION_MOB_WIFI_ADD_USER_FINGER_NOTICE
                        , accountBo.getNode_name(), arResponseCallback);
                return;
            }

            String commandStr = SXLTools.BytesToHexString(signCMD.toCommand());
            LogEx.i(TAG, "登录报文：" + commandStr);
            final MQTTCMD_GENERAL m = new MQTTCMD_GENERAL(_phoneobject, objDeviceObject, commandStr, accountBo.getAccount_id(), addUserInfo.getTrans_id());
            RESULT cmdcopyresult = objDeviceObject.doRemoteControl(accountBo.getNode_name(), m);

            if(cmdcopyresult.isSuccess()) {
                // This handler decodes the reply with temp_LOCK2CCMD_SIGNIN. It sends the
                // fingerprint command only when the sign-in result code is 0 or less.
                MqttMgr.getInstance()._login_device_callback = new MobDevcommandCallBack() {
                    @Override
                    public void onResponse(RESULT result) {
                        if(result.isSuccess()) {
                            byte[] r = SXLTools.hexStringToBytes((String) result.getValue());
                            LOCK2CCMD_SIGNIN.RESULT_LOCK2CCMD_SIGNIN resLockSign = (LOCK2CCMD_SIGNIN.RESULT_LOCK2CCMD_SIGNIN)temp_LOCK2CCMD_SIGNIN.toResult(r);

                            if(resLockSign.getErrCode() > 0) {
                                LogEx.i(TAG, "登录锁具失败:*******************" + resLockSign.getErrText());
                                if (arResponseCallback != null) {
                                    arResponseCallback.onResponse(resLockSign);
                                }
                            } else {

                                LogEx.i(TAG, "登录锁具成功:------------");
                                final LOCK2CCMD_USERFINGER_ADD userFingerCMD = new LOCK2CCMD_USERFINGER_ADD(_phoneobject, objDeviceObject);
                                userFingerCMD.setUserId(addUserInfo.getUser_id());
                                String commandStr = SXLTools.BytesToHexString(userFingerCMD.toCommand());
                                // The account is read from MqttCache again when the reply arrives,
                                // not taken from the lookup done before sending.
                                AccountBo accountBo = MqttCache.getAccount(addUserInfo.getAccount_id());
                                MQTTCMD_GENERAL m = new MQTTCMD_GENERAL(_phoneobject, objDeviceObject, commandStr, accountBo.getAccount_id(), addUserInfo.getTrans_id());
                                temp_LOCK2CCMD_USER_FINGER_ADD=userFingerCMD;
                                RESULT cmdcopyresult = objDeviceObject.doRemoteControl(accountBo.getNode_name(), m);

                                if(cmdcopyresult.isSuccess()) {
                                    System.out.println("添加指纹命令发出");
                                    // This is the single general command-reply slot in MqttMgr. It
                                    // is registered only after the add-fingerprint command is
                                    // reported as sent, and it decodes with
                                    // temp_LOCK2CCMD_USER_FINGER_ADD.
                                    MqttMgr.getInstance()._devcommand_result_callback = new MobDevcommandCallBack() {

                                        @Override
                                        public void onResponse(RESULT result) {

                                            if(result.isSuccess()) {
                                                LogEx.i(TAG, "网络方式添加指纹数据:------------");
                                                byte[] r = SXLTools.hexStringToBytes((String) result.getValue());
                                                LOCK2CCMD_USERFINGER_ADD.RESULT_LOCK2CCMD_USERFINGER_ADD resLockUserFig = (LOCK2CCMD_USERFINGER_ADD.RESULT_LOCK2CCMD_USERFINGER_ADD)temp_LOCK2CCMD_USER_FINGER_ADD.toResult(r);
                                                doAddUserFingerResult(objDeviceObject, resLockUserFig, arResponseCallback);

                                            } else {
                                                result.setDev_addr(objDeviceObject.getProfile().getDevID());
                                                if (arResponseCallback != null) {
                                                    arResponseCallback.onResponse(result);
                                                }
                                            }
                                        }
                                    };
                                }
                            }
                        } else {
                            result.setDev_addr(objDeviceObject.getProfile().getDevID());
                            if (arResponseCallback != null) {
                                arResponseCallback.onResponse(result);
                            }
                        }
                    }
                };
            }
        }else {
            objDeviceObject.doSignin(signCMD, new DeviceObject.ResponseCallback() {
                @Override
                public void onResponse(RESULT result) {
                    if (result.isSuccess()) {
                        LogEx.i(TAG, "doAddUserFinger: 登录成功" + result.getErrText());
                        try {
                            Thread.sleep(200);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        //1. 添加指纹
                        LOCK2CCMD_USERFINGER_ADD battleCMD = new LOCK2CCMD_USERFINGER_ADD(_phoneobject, objDeviceObject);
                        battleCMD.setUserId(addUserInfo.getUser_id());
                        // The device and heartbeat command must be stored before doHeartBeat,
                        // because the timer task reads these fields on its own thread.
                        heartBeatobjDeviceObject=objDeviceObject;
                        temp_LOCK2CCMD_HEARTBEAT=new LOCK2CCMD_HEARTBEAT(_phoneobject,objDeviceObject);
                        heartBeat=0;
                        doHeartBeat();
                        // doUserFingerAdd returns its result directly, and the heartbeat timer
                        // started above keeps sending alongside it. doAddUserFingerResult stops
                        // that timer.
                        LOCK2CCMD_USERFINGER_ADD.RESULT_LOCK2CCMD_USERFINGER_ADD resultLockOtc = (LOCK2CCMD_USERFINGER_ADD.RESULT_LOCK2CCMD_USERFINGER_ADD) objDeviceObject.doUserFingerAdd(battleCMD);
                        LogEx.i(TAG, addUserInfo.getDev_id()+" doAddUserFinger: " + resultLockOtc.getErrCode());
                        doAddUserFingerResult(objDeviceObject, resultLockOtc, arResponseCallback);
                    } else {
                        LogEx.i(TAG, "doAddUserFinger: 失败" + result.getErrCode());
                        if (arResponseCallback != null) {
                            arResponseCallback.onResponse(result);
                        }
                    }
                }
            });
        }
    }

    /**
     * 扩展形式的 直接通知添加即可
     */
    public void doAddFingerNotice(final AddAndDelUserFingerVo addUserInfo, final ResponseCallback arResponseCallback) {

        final DeviceObject objDeviceObject = getDeviceObject("Wifi", addUserInfo);
        if (null == objDeviceObject) {
            LogEx.i(TAG, addUserInfo.getDev_addr()+"设备不存在");
            RESULT result = new RESULT();
            result.setErrCode(213);
            result.setDev_addr(addUserInfo.getDev_addr());
            result.setErrText("操作失败：" + addUserInfo.getDev_addr()+"设备不存在" );
            arResponseCallback.onResponse(result);
            return;
        }

        AccountBo accountBo = MqttCache.getAccount(addUserInfo.getAccount_id());
        System.out.println("------AOAO--accountBo--"+ JSONObject.toJSONString(accountBo));
        if (accountBo == null) {
            arResponseCallback.onResponse(new RESULT<>(207, "Account为空"));
            return;
        }

        if (DeviceTypeUtils.isWifiLock(addUserInfo.getDev_type())) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("userId", addUserInfo.getUser_id());
            addUserInfo.setParam_data(jsonObject);
            doMqttWifiLock(objDeviceObject, addUserInfo, MQTTACTION.FUNCTION_MOB_WIFI_ADD_USER_FINGER_NOTICE
                    , accountBo.getNode_name(), arResponseCallback);
            return;
        }
    }

    // 每15秒发送一次心跳，最多6次
    private void doHeartBeat() {
        heartTimer = new Timer();
        heartTimer.schedule(new TimerTask() {
            public void run() {
                if(heartBeat<6) {
                    heartBeatobjDeviceObject.doHeartBeat(temp_LOCK2CCMD_HEARTBEAT);
                    System.out.println("AOAO---doHeartBeat--"+heartBeat+"次");
                    heartBeat++;
                }else {
                    if(heartTimer!=null){
                        heartTimer.cancel();
                        heartTimer=null;
                    }
                }
            }
        }, 15*1000, 15*1000);
    }

    /**
     * The heartbeat timer is cancelled before the result is built, so no beats follow a finished
     * fingerprint add on either path.
     */
    private void doAddUserFingerResult(DeviceObject objDeviceObject, LOCK2CCMD_USERFINGER_ADD.RESULT_LOCK2CCMD_USERFINGER_ADD resLockUserFig, ResponseCallback arResponseCallback) {
        RESULT result = new RESULT();
        result.setDev_addr(objDeviceObject.getProfile().getDevID());
        if (heartTimer!=null){
            heartTimer.cancel();
            heartTimer=null;
        }
        // Setting the counter to 6 makes any tick already in flight cancel the timer instead of
        // sending another heartbeat.
        heartBeat=6;
        if (resLockUserFig.getErrCode() == 0) {
            result.setErrCode(0);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("finger_count", resLockUserFig.getFingcount());
            result.setValue(jsonObject);
        } else {
            LogEx.i(TAG, "添加锁具用户指纹失败:*******************" + resLockUserFig.getErrText());
            result.setErrText("添加锁具用户指纹失败" + resLockUserFig.getErrText());
            result.setErrCode(resLockUserFig.getErrCode());
        }
        if (arResponseCallback != null) {
            arResponseCallback.onResponse(result);
        }
    }
    /**
     * Code 0 gives a success result with no value. Otherwise the lock's code is kept and its text
     * is prefixed.
     */
    private void doDeleteUserResult(DeviceObject objDeviceObject, LOCK2CCMD_USER_DELETE.RESULT_LOCK2CCMD_USER_DELETE resLockDeleteUser, ResponseCallback arResponseCallback) {
        RESULT result = new RESULT();
        result.setDev_addr(objDeviceObject.getProfile().getDevID());
        if (resLockDeleteUser.getErrCode() == 0) {
            result.setErrCode(0);
        } else {
            LogEx.i(TAG, "删除锁具用户失败:*******************" + resLockDeleteUser.getErrText());
            result.setErrText("删除锁具用户失败" + resLockDeleteUser.getErrText());
            result.setErrCode(resLockDeleteUser.getErrCode());
        }
        if (arResponseCallback != null) {
            arResponseCallback.onResponse(result);
        }
    }

/**
 * Runs the delete-fingerprint and stop-fingerprint requests against a lock, either directly over
 * BLE or relayed over MQTT. Replies are parsed later, in callbacks, using command objects stored
 * on this instance. Because of that, only one request per instance should be in flight at a time.
 */

    /**
     * Signs in to the lock and then asks it to delete the fingerprint for the given user. Every
     * exit reports through arResponseCallback, apart from a failed doRemoteControl send. The early
     * "device missing" and "no account" exits call the callback without a null check.
     */
    public void doDeleteUserFinger(final AddAndDelUserFingerVo addAndDelUserFingerVo, final ResponseCallback arResponseCallback) {
        String method;
        // A method value of 1 selects BLE; any other value goes through the network. Only network
        // requests for locks that are not WiFi locks need the broadcast value, and it must be set
        // before getDeviceObject reads the request.
        if (addAndDelUserFingerVo.getMethod() == 1) {
            method = "Ble";
        } else {
            if (!DeviceTypeUtils.isWifiLock(addAndDelUserFingerVo.getDev_type())) {
                addAndDelUserFingerVo.setBroadcast(BusiCloudService.getInstance().getBroadCast(addAndDelUserFingerVo.getDev_id()));
            }
            method = "Wifi";
        }
        final DeviceObject objDeviceObject = getDeviceObject(method, addAndDelUserFingerVo);

        // Error 213 reports an unknown device and carries the requested address, because there is
        // no profile to read one from.
        if (objDeviceObject == null) {
            LogEx.i(TAG, addAndDelUserFingerVo.getDev_addr() + "设备不存在");
            RESULT ret = new RESULT();
            ret.setErrCode(213);
            ret.setDev_addr(addAndDelUserFingerVo.getDev_addr());
            ret.setErrText("操作失败：" + addAndDelUserFingerVo.getDev_addr() + "设备不存在");
            arResponseCallback.onResponse(ret);
            return;
        }

        // The sign-in command is built and stored for every path, including the WiFi-lock path
        // that never sends it.
        LOCK2CCMD_SIGNIN obj_lock2c_signin = getSignObj(objDeviceObject, addAndDelUserFingerVo);
        obj_lock2c_signin.setUnlockpwd(addAndDelUserFingerVo.getLong_pwd());
        temp_LOCK2CCMD_SIGNIN = obj_lock2c_signin;
        if (method.equals("Wifi")) {
            //经过mqtt
            final AccountBo accountBo = MqttCache.getAccount(addAndDelUserFingerVo.getAccount_id());
            System.out.println("------AOAO--accountBo--" + JSONObject.toJSONString(accountBo));
            // Error 207 means the account is not in MqttCache, so there is no node to publish to.
            if (accountBo == null) {
                arResponseCallback.onResponse(new RESULT<>(207, "Account为空"));
                return;
            }
            // WiFi locks take a single MQTT action carrying userId as a number. No sign-in round
            // trip is made first.
            if (DeviceTypeUtils.isWifiLock(addAndDelUserFingerVo.getDev_type())) {
                //wifi锁删除用户指纹
                //直接发送mqtt
                JSONObject paramData = new JSONObject();
                paramData.put("userId", Integer.valueOf(addAndDelUserFingerVo.getUser_id()));
                addAndDelUserFingerVo.setParam_data(paramData);
                doMqttWifiLock(objDeviceObject, addAndDelUserFingerVo, MQTTACTION.FUNCTION_MOB_WIFI_DEL_USER_FINGER, accountBo.getNode_name(), arResponseCallback);
            } else {
                //操作本地登陆报文
                String str_signin = SXLTools.BytesToHexString(obj_lock2c_signin.toCommand());
                LogEx.i(TAG, "登录报文：" + str_signin);
                MQTTCMD_GENERAL mqttcmd_signin = new MQTTCMD_GENERAL(_phoneobject, objDeviceObject, str_signin, accountBo.getAccount_id(), addAndDelUserFingerVo.getTrans_id());
                // A successful result here only means the sign-in was sent. The lock's reply
                // arrives later through MqttMgr's login callback.
                RESULT ss = objDeviceObject.doRemoteControl(accountBo.getNode_name(), mqttcmd_signin);
                if (ss.isSuccess()) {
                    // MqttMgr keeps one login callback slot on a shared instance. Assigning it
                    // replaces whatever callback another request had installed.
                    MqttMgr.getInstance()._login_device_callback = new MobDevcommandCallBack() {
                        @Override
                        public void onResponse(RESULT result) {
                            if (!result.isSuccess()) {
                                result.setDev_addr(objDeviceObject.getProfile().getDevID());
                                if (arResponseCallback != null) {
                                    arResponseCallback.onResponse(result);
                                }
                                return;
                            }

                            // The reply value is the lock's frame as a hex string. It is decoded
                            // by the stored sign-in command so that the reply matches the
                            // command's own format.
                            byte[] loginRecByte = SXLTools.hexStringToBytes((String) result.getValue());
                            LOCK2CCMD_SIGNIN.RESULT_LOCK2CCMD_SIGNIN ret_login_signin = (LOCK2CCMD_SIGNIN.RESULT_LOCK2CCMD_SIGNIN) temp_LOCK2CCMD_SIGNIN.toResult(loginRecByte);
                            // Any positive code means the lock refused the sign-in. That result is
                            // passed back unchanged, and the delete command is never sent.
                            if (ret_login_signin.getErrCode() > 0) {
                                LogEx.i(TAG, "登录锁具失败:*******************" + ret_login_signin.getErrText());
                                if (arResponseCallback != null) {
                                    arResponseCallback.onResponse(ret_login_signin);
                                }
                                return;
                            }
                            LogEx.i(TAG, "登录锁具成功:------------");

                            //发送删除用户指纹命令
                            LOCK2CCMD_USERFINGER_DELETE obj_lock2c_user_delete = new LOCK2CCMD_USERFINGER_DELETE(_phoneobject, objDeviceObject);
                            obj_lock2c_user_delete.setUserId(addAndDelUserFingerVo.getUser_id());
                            String str_lock2c_user_delete = SXLTools.BytesToHexString(obj_lock2c_user_delete.toCommand());
                            // The account is looked up again when the reply arrives rather than
                            // reusing accountBo. If the entry has left MqttCache by then, this
                            // lookup returns nothing.
                            AccountBo tempAccountBo = MqttCache.getAccount(addAndDelUserFingerVo.getAccount_id());

                            final MQTTCMD_GENERAL mqttcmd_delete = new MQTTCMD_GENERAL(_phoneobject, objDeviceObject, str_lock2c_user_delete, tempAccountBo.getAccount_id(), addAndDelUserFingerVo.getTrans_id());
                            temp_LOCK2CCMD_USER_FINGER_DELETE = obj_lock2c_user_delete;
                            RESULT ss = objDeviceObject.doRemoteControl(tempAccountBo.getNode_name(), mqttcmd_delete);
                            if (ss.isSuccess()) {
                                System.out.println("删除用户指纹命令发出");
                                // The command result goes to a second single slot on MqttMgr,
                                // separate from the login slot. It too is overwritten by the next
                                // request.
                                MqttMgr.getInstance()._devcommand_result_callback = new MobDevcommandCallBack() {
                                    @Override
                                    public void onResponse(RESULT result) {
                                        LogEx.i(TAG, "网络方式删除锁具用户指纹数据:------------");
                                        if (!result.isSuccess()) {
                                            result.setDev_addr(objDeviceObject.getProfile().getDevID());
                                            if (arResponseCallback != null) {
                                                arResponseCallback.onResponse(result);
                                            }
                                            return;
                                        }

                                        byte[] loginRecByte = SXLTools.hexStringToBytes((String) result.getValue());
                                        LOCK2CCMD_USERFINGER_DELETE.RESULT_LOCK2CCMD_USERFINGER_DELETE ret_delete_user = (LOCK2CCMD_USERFINGER_DELETE.RESULT_LOCK2CCMD_USERFINGER_DELETE) temp_LOCK2CCMD_USER_FINGER_DELETE.toResult(loginRecByte);
                                        doDeleteUserFingerResult(objDeviceObject, ret_delete_user, arResponseCallback);
                                    }
                                };
                            }
                        }
                    };
                }
            }
        } else {
            //本地蓝牙方式
            objDeviceObject.doSignin(obj_lock2c_signin, new DeviceObject.ResponseCallback() {
                @Override
                public void onResponse(RESULT result) {
                    // On the BLE path, sign-in completes asynchronously, and the delete command is
                    // sent from inside its callback.
                    if (result.isSuccess()) {
                        LogEx.i(TAG, "doDeleteUserFinger: 登录成功" + result.getErrText());

                        // This waits 200 ms between the sign-in and the next command, blocking the
                        // callback's thread. If the wait is interrupted, only a stack trace is
                        // printed and the command is still sent.
                        try {
                            Thread.sleep(200);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        LOCK2CCMD_USERFINGER_DELETE obj_lock2c_user_delete = new LOCK2CCMD_USERFINGER_DELETE(_phoneobject, objDeviceObject);
                        obj_lock2c_user_delete.setUserId(addAndDelUserFingerVo.getUser_id());
                        // Unlike the MQTT path, doUserFingerDel returns the lock's parsed result
                        // directly, so no second callback is involved.
                        LOCK2CCMD_USERFINGER_DELETE.RESULT_LOCK2CCMD_USERFINGER_DELETE ret_lock_user_delete = (LOCK2CCMD_USERFINGER_DELETE.RESULT_LOCK2CCMD_USERFINGER_DELETE) objDeviceObject.doUserFingerDel(obj_lock2c_user_delete);
                        LogEx.i(TAG, addAndDelUserFingerVo.getDev_id() + " doDeleteUserFinger: " + ret_lock_user_delete.getErrCode());

                        doDeleteUserFingerResult(objDeviceObject, ret_lock_user_delete, arResponseCallback);
                    } else {
                        LogEx.i(TAG, "doDeleteUserFinger: 失败" + result.getErrCode());
                        if (arResponseCallback != null) {
                            arResponseCallback.onResponse(result);
                        }
                    }
                }
            });
        }
    }

    /**
     * Turns the lock's delete result into the reply sent to the caller, addressed with the
     * profile's device ID. Code 0 becomes a plain success with no text. Any other code is kept,
     * and its text is prefixed. A null callback is ignored.
     */
    private void doDeleteUserFingerResult(DeviceObject objDeviceObject, LOCK2CCMD_USERFINGER_DELETE.RESULT_LOCK2CCMD_USERFINGER_DELETE ret_delete_user, ResponseCallback arResponseCallback) {
        RESULT ret = new RESULT();
        ret.setDev_addr(objDeviceObject.getProfile().getDevID());
        if (ret_delete_user.getErrCode() == 0) {
            ret.setErrCode(0);
        } else {
            LogEx.i(TAG, "删除锁具用户指纹失败:*******************" + ret_delete_user.getErrText());
            ret.setErrText("删除锁具用户指纹失败" + ret_delete_user.getErrText());
            ret.setErrCode(ret_delete_user.getErrCode());
        }
        if (arResponseCallback != null) {
            arResponseCallback.onResponse(ret);
        }
    }

    /**
     * This follows the same sign-in-then-command sequence as doDeleteUserFinger, using the stop
     * command on the BLE path and on the relayed path for locks that are not WiFi locks.
     */
    public void doStopUserFinger(final AddAndDelUserFingerVo addAndDelUserFingerVo, final ResponseCallback arResponseCallback) {
        String method;
        if (addAndDelUserFingerVo.getMethod() == 1) {
            method = "Ble";
        } else {
            // Unlike delete, this fetches the broadcast value for every non-BLE request, WiFi
            // locks included.
            addAndDelUserFingerVo.setBroadcast(BusiCloudService.getInstance().getBroadCast(addAndDelUserFingerVo.getDev_id()));
            method = "Wifi";
        }
        final DeviceObject objDeviceObject = getDeviceObject(method, addAndDelUserFingerVo);

        if (objDeviceObject == null) {
            LogEx.i(TAG, addAndDelUserFingerVo.getDev_addr() + "设备不存在");
            RESULT ret = new RESULT();
            ret.setErrCode(213);
            ret.setDev_addr(addAndDelUserFingerVo.getDev_addr());
            ret.setErrText("操作失败：" + addAndDelUserFingerVo.getDev_addr() + "设备不存在");
            arResponseCallback.onResponse(ret);
            return;
        }

        LOCK2CCMD_SIGNIN obj_lock2c_signin = getSignObj(objDeviceObject, addAndDelUserFingerVo);
        obj_lock2c_signin.setUnlockpwd(addAndDelUserFingerVo.getLong_pwd());
        temp_LOCK2CCMD_SIGNIN = obj_lock2c_signin;
        if (method.equals("Wifi")) {
            //经过mqtt
            final AccountBo accountBo = MqttCache.getAccount(addAndDelUserFingerVo.getAccount_id());
            System.out.println("------AOAO--accountBo--" + JSONObject.toJSONString(accountBo));
            if (accountBo == null) {
                arResponseCallback.onResponse(new RESULT<>(207, "Account为空"));
                return;
            }
            if (DeviceTypeUtils.isWifiLock(addAndDelUserFingerVo.getDev_type())) {
                //直接发送mqtt
                JSONObject paramData = new JSONObject();
                paramData.put("userId", Integer.valueOf(addAndDelUserFingerVo.getUser_id()));
                addAndDelUserFingerVo.setParam_data(paramData);
                doMqttWifiLock(objDeviceObject, addAndDelUserFingerVo, MQTTACTION.FUNCTION_MOB_WIFI_DEL_USER_FINGER, accountBo.getNode_name(), arResponseCallback);
            } else {
                //操作本地登陆报文
                String str_signin = SXLTools.BytesToHexString(obj_lock2c_signin.toCommand());
                LogEx.i(TAG, "登录报文：" + str_signin);
                MQTTCMD_GENERAL mqttcmd_signin = new MQTTCMD_GENERAL(_phoneobject, objDeviceObject, str_signin, accountBo.getAccount_id(), addAndDelUserFingerVo.getTrans_id());
                RESULT ss = objDeviceObject.doRemoteControl(accountBo.getNode_name(), mqttcmd_signin);
                if (ss.isSuccess()) {
                    MqttMgr.getInstance()._login_device_callback = new MobDevcommandCallBack() {
                        @Override
                        public void onResponse(RESULT result) {
                            if (!result.isSuccess()) {
                                result.setDev_addr(objDeviceObject.getProfile().getDevID());
                                if (arResponseCallback != null) {
                                    arResponseCallback.onResponse(result);
                                }
                                return;
                            }

                            byte[] loginRecByte = SXLTools.hexStringToBytes((String) result.getValue());
                            LOCK2CCMD_SIGNIN.RESULT_LOCK2CCMD_SIGNIN ret_login_signin = (LOCK2CCMD_SIGNIN.RESULT_LOCK2CCMD_SIGNIN) temp_LOCK2CCMD_SIGNIN.toResult(loginRecByte);
                            if (ret_login_signin.getErrCode() > 0) {
                                LogEx.i(TAG, "登录锁具失败:*******************" + ret_login_signin.getErrText());
                                if (arResponseCallback != null) {
                                    arResponseCallback.onResponse(ret_login_signin);
                                }
                                return;
                            }
                            LogEx.i(TAG, "登录锁具成功:------------");

                            //发送停止用户指纹命令
                            LOCK2CCMD_USERFINGER_STOP obj_lock2c_user_stop = new LOCK2CCMD_USERFINGER_STOP(_phoneobject, objDeviceObject);
                            obj_lock2c_user_stop.setUserId(addAndDelUserFingerVo.getUser_id());
                            String str_lock2c_user_stop = SXLTools.BytesToHexString(obj_lock2c_user_stop.toCommand());
                            AccountBo tempAccountBo = MqttCache.getAccount(addAndDelUserFingerVo.getAccount_id());

                            final MQTTCMD_GENERAL mqttcmd_delete = new MQTTCMD_GENERAL(_phoneobject, objDeviceObject, str_lock2c_user_stop, tempAccountBo.getAccount_id(), addAndDelUserFingerVo.getTrans_id());
                            // The stop command is stored so the command-result callback can decode
                            // the reply with it.
                            temp_LOCK2CCMD_USER_FINGER_STOP = obj_lock2c_user_stop;
                            RESULT ss = objDeviceObject.doRemoteControl(tempAccountBo.getNode_name(), mqttcmd_delete);
                            if (ss.isSuccess()) {
                                System.out.println("删除用户指纹命令发出");
                                MqttMgr.getInstance()._devcommand_result_callback = new MobDevcommandCallBack() {
                                    @Override
                                    public void onResponse(RESULT result) {
                                        LogEx.i(TAG, "网络方式删除锁具用户指纹数据:------------");
                                        if (!result.isSuccess()) {
                                            result.setDev_addr(objDeviceObject.getProfile().getDevID());
                                            if (arResponseCallback != null) {
                                                arResponseCallback.onResponse(result);
                                            }
                                            return;
                                        }

                                        byte[] loginRecByte = SXLTools.hexStringToBytes((String) result.getValue());
                                        LOCK2CCMD_USERFINGER_STOP.RESULT_LOCK2CCMD_USERFINGER_STOP ret_stop_user = (LOCK2CCMD_USERFINGER_STOP.RESULT_LOCK2CCMD_USERFINGER_STOP) temp_LOCK2CCMD_USER_FINGER_STOP.toResult(loginRecByte);
                                        doStopUserFingerResult(objDeviceObject, ret_stop_user, arResponseCallback);
                                    }
                                };
                            }
                        }
                    };
                }
            }
        } else {
            //本地蓝牙方式
            objDeviceObject.doSignin(obj_lock2c_signin, new DeviceObject.ResponseCallback() {
                @Override
                public void onResponse(RESULT result) {
                    if (result.isSuccess()) {
                        LogEx.i(TAG, "doStopUserFinger: 登录成功" + result.getErrText());

                        try {
                            Thread.sleep(200);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        LOCK2CCMD_USERFINGER_STOP obj_lock2c_user_stop = new LOCK2CCMD_USERFINGER_STOP(_phoneobject, objDeviceObject);
                        obj_lock2c_user_stop.setUserId(addAndDelUserFingerVo.getUser_id());
                        LOCK2CCMD_USERFINGER_STOP.RESULT_LOCK2CCMD_USERFINGER_STOP ret_lock_user_stop = (LOCK2CCMD_USERFINGER_STOP.RESULT_LOCK2CCMD_USERFINGER_STOP) objDeviceObject.doUserFingerStop(obj_lock2c_user_stop);
                        LogEx.i(TAG, addAndDelUserFingerVo.getDev_id() + " doStopUserFinger: " + ret_lock_user_stop.getErrCode());

                        doStopUserFingerResult(objDeviceObject, ret_lock_user_stop, arResponseCallback);
                    } else {
                        LogEx.i(TAG, "doStopUserFinger: 失败" + result.getErrCode());
                        if (arResponseCallback != null) {
                            arResponseCallback.onResponse(result);
                        }
                    }
                }
            });
        }
    }

    /**
     * Same mapping as doDeleteUserFingerResult, applied to the stop result. Code 0 becomes a
     * success; any other code is kept along with prefixed text.
     */
    private void doStopUserFingerResult(DeviceObject objDeviceObject, LOCK2CCMD_USERFINGER_STOP.RESULT_LOCK2CCMD_USERFINGER_STOP ret_stop_user, ResponseCallback arResponseCallback) {
        RESULT ret = new RESULT();
        ret.setDev_addr(objDeviceObject.getProfile().getDevID());
        if (ret_stop_user.getErrCode() == 0) {
            ret.setErrCode(0);
        } else {
            LogEx.i(TAG, "停止锁具用户指纹失败:*******************" + ret_stop_user.getErrText());
            ret.setErrText("停止锁具用户指纹失败" + ret_stop_user.getErrText());
            ret.setErrCode(ret_stop_user.getErrCode());
        }
        if (arResponseCallback != null) {
            arResponseCallback.onResponse(ret);
        }
    }

/**
 * Runs lock and firmware-upgrade operations over Bluetooth or MQTT. Each operation reports back
 * through ResponseCallback. Upgrade state is kept in instance fields, so one instance handles one
 * upgrade at a time.
 */

    public void doLock(LockVo lockVo, ResponseCallback arResponseCallback){
        new Thread(new Runnable() {
            @Override
            public void run() {
                String type;
                // Method 1 selects Bluetooth. Any other value goes through the network path.
                if (lockVo.getMethod() == 1) {
                    type = "Ble";
                } else {
                    if (!DeviceTypeUtils.isWifiLock(lockVo.getDev_type())) {
                        // Locks that are not Wi-Fi locks and are reached over the network need
                        // their broadcast value from the cloud before the device object is built.
                        String broadCast = BusiCloudService.getInstance().getBroadCast(lockVo.getDev_id());
                        lockVo.setBroadcast(broadCast);
                    }
                    type = "Wifi";
                }
                DeviceObject objDeviceObject = getDeviceObject(type, lockVo);
                if(objDeviceObject == null){
                    LogEx.i(TAG, lockVo.getDev_addr() + "设备不存在");
                    RESULT result = new RESULT();
                    result.setErrCode(213);
                    result.setDev_addr(lockVo.getDev_addr());
                    result.setErrText("操作失败：" + lockVo.getDev_addr() + "设备不存在");
                    // arResponseCallback is called here without a null check, so callers of doLock
                    // must pass one.
                    arResponseCallback.onResponse(result);
                    return;
                }
                if (type.equals("Wifi")) {
                    AccountBo accountBo = MqttCache.getAccount(lockVo.getAccount_id());
                    System.out.println("------AOAO--accountBo--" + JSONObject.toJSONString(accountBo));
                    if (accountBo == null) {
                        arResponseCallback.onResponse(new RESULT(207, "Account为空"));
                        return;
                    }
                    if (DeviceTypeUtils.isWifiLock(lockVo.getDev_type())) {
                        JSONObject paramData = new JSONObject();
                        // Wi-Fi locks are sent an empty parameter object and bypass the
                        // hex-encoded LOCK2CCMD_LOCK path.
                        lockVo.setParam_data(paramData);
                        doMqttWifiLock(objDeviceObject, lockVo, MQTTACTION.FUNCTION_MOB_WIFI_CLOSE_LOCK, accountBo.getNode_name(), arResponseCallback);
                        return;
                    }
                    LOCK2CCMD_LOCK request = new LOCK2CCMD_LOCK(_phoneobject, objDeviceObject);
                    request.setLockVo(lockVo);
                    String hexCommand = SXLTools.BytesToHexString(request.toCommand());
                    MQTTCMD_GENERAL general = new MQTTCMD_GENERAL(_phoneobject, objDeviceObject, hexCommand, accountBo.getAccount_id(), lockVo.getTrans_id());
                    // Stored in a field because the MQTT reply arrives later and is decoded by
                    // this same request's toResult.
                    temp_LOCK2CCMD_LOCK = request;
                    if (objDeviceObject.doRemoteControl(accountBo.getNode_name(), general).isSuccess()) {
                        System.out.println("关锁命令发出");
                        // The reply handler is assigned to a single field on the MqttMgr instance,
                        // replacing any earlier handler. It is installed only when doRemoteControl
                        // succeeds. If it does not succeed, arResponseCallback is not called.
                        MqttMgr.getInstance()._devcommand_result_callback = new MobDevcommandCallBack() {
                            @Override
                            public void onResponse(RESULT response) {
                                LogEx.i(TAG, "网络方式关锁数据:------------");
                                if (response.isSuccess()) {
                                    byte[] bytes = SXLTools.hexStringToBytes((String) response.getValue());
                                    LOCK2CCMD_LOCK.RESULT_LOCK2CCMD_LOCK response1 = (LOCK2CCMD_LOCK.RESULT_LOCK2CCMD_LOCK) temp_LOCK2CCMD_LOCK.toResult(bytes);
                                    doLockResult(objDeviceObject, response1, arResponseCallback);
                                } else {
                                    response.setDev_addr(objDeviceObject.getProfile().getDevID());
                                    if (arResponseCallback != null) {
                                        arResponseCallback.onResponse(response);
                                    }
                                }
                            }
                        };
                    }
                } else {
                    LOCK2CCMD_LOCK request = new LOCK2CCMD_LOCK(_phoneobject, objDeviceObject);
                    request.setLockVo(lockVo);
                    LOCK2CCMD_LOCK.RESULT_LOCK2CCMD_LOCK response = (LOCK2CCMD_LOCK.RESULT_LOCK2CCMD_LOCK) objDeviceObject.doLock(request);
                    LogEx.i(TAG, lockVo.getDev_id() + " lock: " + response.getErrCode());
                    doLockResult(objDeviceObject, response, arResponseCallback);
                }
            }
        }).start();
    }

    /**
     * Turns a lock result into a RESULT, where error code 0 means success. On failure the device's
     * error code and text are passed through.
     */
    private void doLockResult(DeviceObject object, LOCK2CCMD_LOCK.RESULT_LOCK2CCMD_LOCK response, ResponseCallback arResponseCallback) {
        RESULT result = new RESULT();
        result.setDev_addr(object.getProfile().getDevID());
        if (response.getErrCode() == 0) {
            result.setErrCode(0);
            LogEx.i(TAG, "关锁成功");
        } else {
            LogEx.i(TAG, "关锁失败:*******************" + response.getErrText());
            result.setErrText("关锁失败" + response.getErrText());
            result.setErrCode(response.getErrCode());
        }
        if (arResponseCallback != null) {
            arResponseCallback.onResponse(result);
            // The device is disconnected only when a callback was supplied.
            object._comobject.doDisconnect();
        }
    }

    public void doUpgrade(UpgradeVo vo, ResponseCallback arResponseCallback){

        // Reset per-session flags so that a closed page or a failure from an earlier upgrade does
        // not carry over into this one.
        isCloseUpgrade = false;

        upResult = true;
        DeviceObject objDeviceObject = getDeviceObject("Ble", vo);
        if(objDeviceObject == null){
            LogEx.i(TAG, vo.getDev_addr() + "设备不存在");
            arResponseCallback.onResponse(new RESULT(213, "操作失败：" + vo.getDev_addr() + "设备不存在"));
            return;
        }
        LOCK2CCMD_SIGNIN request = getSignObj(objDeviceObject, vo);
        request.setUnlockpwd(vo.getLong_pwd());
        // Kept in a field so the sign-in request outlives this call.
        temp_LOCK2CCMD_SIGNIN = request;

        objDeviceObject.doSignin(request,new DeviceObject.ResponseCallback(){

            @Override
            public void onResponse(RESULT response) {
                if(response.isSuccess()){
                    LogEx.i(TAG,"doUpgrade: 登录成功" + response.getErrText());
                    try {
                        // An interrupt here is only printed, and the upgrade command is still
                        // sent.
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    LOCK2CCMD_UPGRADE request = new LOCK2CCMD_UPGRADE(_phoneobject,objDeviceObject);
                    LOCK2CCMD_UPGRADE.RESULT_LOCK2CCMD_UPGRADE response1 =  (LOCK2CCMD_UPGRADE.RESULT_LOCK2CCMD_UPGRADE)objDeviceObject.doUpgradeVersion(request);
                    LogEx.i(TAG, vo.getDev_id()+ " doUpgrade: "+ response1.getErrCode());
                    try {
                        doUpgradeResult(objDeviceObject, vo, response1, objDeviceObject.getProfile().getDevType(), arResponseCallback);
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (arResponseCallback != null) {
                            arResponseCallback.onResponse(new RESULT(200, "升级失败" + e.getMessage()));
                        }
                    }
                }else{
                    LogEx.i(TAG,"doUpgrade: 登录失败" + response.getErrCode());
                    if(arResponseCallback != null){
                        arResponseCallback.onResponse(response);
                    }
                }

            }
        });

    }


    private void doUpgradeResult(DeviceObject result, UpgradeVo vo, LOCK2CCMD_UPGRADE.RESULT_LOCK2CCMD_UPGRADE response, byte dev_type, ResponseCallback arResponseCallback) throws Exception {
        final RESULT returnResult = new RESULT();
        returnResult.setDev_addr(result.getProfile().getDevID());
        if (response.getErrCode() == 0) {
            String version = response.getVersion();
            LogEx.i(TAG, "升级24指令获取版本与升级块数成功-----" + response.getVersion());
            String newVersion = null;
            if (!TextUtils.isEmpty(version)) {

                // The device reply is expected as "version,blocks". Index 1 needs a comma in the
                // reply. Without one, the exception reaches the catch in the sign-in callback,
                // which reports it as failure 200.
                newVersion = version.split(",")[0].trim();

                // If the device reports no version, or one that does not start with v or V, the
                // target version stands in for it. That makes the comparison below resume the
                // transfer.
                if (StringUtil.isEmptyString(newVersion) ||(!newVersion.startsWith("v") && !newVersion.startsWith("V"))){
                    newVersion = vo.getmNewVersion();
                }

                // 续传信息 升级块的升级区域
                String recPackStr = version.split(",")[1].trim();
                LogEx.i(TAG, "升级24指令获取版本与升级块数成功-----" + newVersion + "," + recPackStr);
                LogEx.d("newVersion", recPackStr + "  = recPackStr");
                try {
                    Thread.sleep(200);

                    mFirwareNewVersion = vo.getmNewVersion();
                    filePath = vo.getFilePath();
                    if (!TextUtils.isEmpty(filePath)) {
                        // newVersion must be at least 4 characters long, or substring(3, 4)
                        // throws.
                        LogEx.i(TAG, "升级24指令版本-----" + newVersion.substring(3, 4));
                        if (!VersionUtils.isVersion3(newVersion)) {
                            // 旧升级方式
                            if (mFirwareNewVersion.equals(newVersion)) {
                                upgrade(14, filePath, SXLTools.byteToInt(dev_type), Integer.parseInt(recPackStr), mFirwareNewVersion, vo);
                            } else {
                                Thread.sleep(200);
                                upgrade(14, filePath, SXLTools.byteToInt(dev_type), 0, mFirwareNewVersion, vo);
                            }
                        } else {
                            // 新升级方式
                            if (mFirwareNewVersion.equals(newVersion)) {
                                upgrade3(14, filePath, SXLTools.byteToInt(dev_type), Integer.parseInt(recPackStr), mFirwareNewVersion, vo);
                            } else {
                                Thread.sleep(200);
                                upgrade3(14, filePath, SXLTools.byteToInt(dev_type), 0, mFirwareNewVersion, vo);
                            }
                        }


                        upgradeTimer = new Timer();
                        // The task first runs 2 s after scheduling, then every 1 s. It reports
                        // Current_Upgrade_Percent each time. At 100 it resets the percent to 0 and
                        // cancels itself. If upResult turns false it cancels too, but still
                        // delivers that failure.
                        upgradeTimer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                if (!upResult) {
                                    //中断升级
                                    stopUpgradeTimer();
                                    LogEx.i(TAG, "前面板升级失败");
                                    returnResult.setErrCode(200);
                                    returnResult.setErrText("升级失败");

                                }else{

                                    LogEx.i(TAG, "前面板升级中-----" + Current_Upgrade_Percent);
                                    List<ResponseUpgradeVo> list = new ArrayList<ResponseUpgradeVo>();
                                    ResponseUpgradeVo vo = new ResponseUpgradeVo();

                                    vo.setCurrent_Upgrade_Percent_Lock(String.valueOf(Current_Upgrade_Percent));
                                    vo.setCurrent_Upgrade_Percent_Ble("");

                                    list.add(vo);
                                    returnResult.setErrCode(0);
                                    returnResult.setValue(list);
                                }

                                System.out.println("------AOAO--isCloseUpgrade--" + isCloseUpgrade);
                                // When isCloseUpgrade is set, only the callback is skipped. The
                                // timer keeps running until it reaches 100 or upResult turns
                                // false.
                                if (!isCloseUpgrade){
                                    if (arResponseCallback != null) {
                                        arResponseCallback.onResponse(returnResult);
                                    }
                                }
                                if (Current_Upgrade_Percent == 100) {
                                    Current_Upgrade_Percent = 0;
                                    stopUpgradeTimer();
                                }

                            }
                        }, 2000, 1000);
                    } else {
                        LogEx.i(TAG, "前面板没有升级");
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    returnResult.setErrText("升级失败" + e.getMessage());
                    returnResult.setErrCode(200);
                    if (arResponseCallback != null) {
                        arResponseCallback.onResponse(returnResult);
                    }
                }

            } else {
                returnResult.setErrText("升级24指令获取版本与升级块数位空");
                returnResult.setErrCode(200);
                if (arResponseCallback != null) {
                    arResponseCallback.onResponse(returnResult);
                }
            }

        } else {
            LogEx.i(TAG, "升级24指令获取版本与升级块数失败:*******************" + response.getErrText());
            returnResult.setErrText("升级24指令获取版本与升级块数失败" + response.getErrText());
            returnResult.setErrCode(response.getErrCode());
            if (arResponseCallback != null) {
                arResponseCallback.onResponse(returnResult);
            }

        }
    }

    /**
     * Safe to call repeatedly. Cancelling an already-cancelled Timer has no effect.
     */
    public void stopUpgradeTimer() {
        if (upgradeTimer != null) {
            upgradeTimer.cancel();
        }
    }


    private boolean upgrade3(int type, String filePath, int key, int recBlock, String version, UpgradeVo vo) throws Exception {
        LogEx.i(TAG, "升级upgrade3-----" + filePath + " ,type---" + key + "  ,version-- " + version);
        // Both callers in this class pass 14, which is below 0x11, so Upgrade_4k becomes 500 and
        // Upgrade_512 becomes 100.
        if (type < 0x11) {
            Upgrade_4k = 500;
            Upgrade_512 = 100;
        }else{
            Upgrade_4k = 1;
            Upgrade_512 = 1;
        }
        // 获取升级包
        File file = new File(filePath);
        ByteBuffer buf;
        byte[] realByte = SXLTools.getBytesFromFile(file);
        int fileLength = realByte.length;
        LogEx.i(TAG, "升级upgrade3-----" + fileLength);
        // When the length is not a multiple of 4096, both the bytes and fileLength are replaced by
        // what AES.AesBuWei4096 returns.
        if (fileLength % 4096 != 0) {
            byte[] tempByteWeiShu = AES.AesBuWei4096(realByte);
            fileLength = tempByteWeiShu.length;
            realByte = tempByteWeiShu;
        }
        // The whole number of 4096-byte blocks in the image. For example, 40960 bytes gives 10.
        int currentLength = fileLength / 4096;
        double currentLen = 0;
        double totalLen = fileLength;
        // To resume, skip the blocks the device already holds. For example, recBlock 3 gives
        // currentLen 12288, and only bytes 12288 onward are sent with command 25. When recBlock
        // equals the total block count, or is 0, the full image goes out again through command 22
        // with a fresh header.
        if (recBlock > 0) {
            if (!(recBlock == currentLength)) {
                currentLen = 4096 * recBlock;
                byte[] sendBagTemp = new byte[(int) (fileLength - currentLen)];
                System.arraycopy(realByte, (int) currentLen, sendBagTemp, 0, (int) (fileLength - currentLen));
                // 发送升级码 25
                LogEx.i(TAG, "进入25");
                return sendUpgradeByte25(sendBagTemp, totalLen, currentLen, vo);
            }
        }
        // The 64-byte header is laid out as: bytes 0-3 the length (size[3] first), byte 4 the key,
        // byte 5 the time (always 0), bytes 6-7 fixed as 0x01 0x00, bytes 8-11 the hash (fcs[3]
        // first), and the version text from byte 12 on. ByteBuffer.allocate zero-fills, so any
        // unused tail stays 0. A version longer than 52 bytes throws BufferOverflowException.
        buf = ByteBuffer.allocate(64);
        byte[] size = SXLTools.LongToHex(fileLength, 4);
        byte sizeH = size[3];
        byte sizeM = size[2];
        byte sizeL = size[1];
        byte sizeLL = size[0];
        buf.put(sizeH);
        buf.put(sizeM);
        buf.put(sizeL);
        buf.put(sizeLL);
        int time = 0;
        buf.put((byte) key);
        buf.put((byte) time);
        buf.put((byte) 0x01);
        buf.put((byte) 0x00);
        // The hash is taken over realByte after the 4096 check above, so it covers the same bytes
        // that follow the header.
        byte[] fcs = SXLTools.LongToHex(Hash.APHash(realByte), 4);
        byte fcsH = fcs[3];
        byte fcsM = fcs[2];
        byte fcsL = fcs[1];
        byte fcsLL = fcs[0];
        buf.put(fcsH);
        buf.put(fcsM);
        buf.put(fcsL);
        buf.put(fcsLL);
        byte[] versionByte = version.getBytes();
        for (int i = 12; i - 12 < versionByte.length; i++) {
            buf.put(versionByte[i - 12]);
        }
        byte[] resultArr = new byte[fileLength + 64];
        System.arraycopy(buf.array(), 0, resultArr, 0, 64);
        System.arraycopy(realByte, 0, resultArr, 64, fileLength);
        // 发送升级码 22
        LogEx.i(TAG, "进入22");

        // The -64 start value matches the 64 header bytes placed ahead of the image in resultArr.
        return sendUpgradeByte22(resultArr, totalLen, -64, vo);
    }


    private boolean upgrade(int type, String filePath, int key, int recBlock, String version, UpgradeVo vo) throws Exception {
        // Both callers in this class pass 14, which is below 0x11, so Upgrade_4k becomes 500 and
        // Upgrade_512 becomes 100.
        if (type < 0x11) {
            Upgrade_4k = 500;
            Upgrade_512 = 100;
        }else{
            Upgrade_4k = 1;
            Upgrade_512 = 1;
        }


        File file = new File(filePath);
        ByteBuffer buf;
        byte[] realByte = SXLTools.getBytesFromFile(file);
        int fileLength = realByte.length;
        double currentLen = 0;
        double totalLen = fileLength;
        if (recBlock > 0) {
            // This path compares recBlock with the fixed value 29 instead of a block count
            // computed from the file. It also sends the file at its raw length, with no 4096
            // check.
            if (!(recBlock == 29)) {
                currentLen = 4096 * recBlock;
                byte[] sendBagTemp = new byte[(int) (fileLength - currentLen)];
                System.arraycopy(realByte, (int) currentLen, sendBagTemp, 0, (int) (fileLength - currentLen));
                // 发送升级码 25
                LogEx.i(TAG, "进入25");
                return sendUpgradeByte25(sendBagTemp, totalLen, currentLen, vo);
            }
        }
        buf = ByteBuffer.allocate(64);
        byte[] size = SXLTools.LongToHex(fileLength, 4);
        byte sizeH = size[3];
        byte sizeM = size[2];
        byte sizeL = size[1];
        byte sizeLL = size[0];
        buf.put(sizeH);
        buf.put(sizeM);
        buf.put(sizeL);
        buf.put(sizeLL);
        int time = 0;
        buf.put((byte) key);
        buf.put((byte) time);
        buf.put((byte) 0x01);
        buf.put((byte) 0x00);
        byte[] fcs = SXLTools.LongToHex(Hash.APHash(realByte), 4);
        byte fcsH = fcs[3];
        byte fcsM = fcs[2];
        byte fcsL = fcs[1];
        byte fcsLL = fcs[0];
        buf.put(fcsH);
        buf.put(fcsM);
        buf.put(fcsL);
        buf.put(fcsLL);
        byte[] versionByte = version.getBytes();
        for (int i = 12; i - 12 < versionByte.length; i++) {
            buf.put(versionByte[i - 12]);
        }
        byte[] resultArr = new byte[fileLength + 64];
        System.arraycopy(buf.array(), 0, resultArr, 0, 64);
        System.arraycopy(realByte, 0, resultArr, 64, fileLength);
        // 发送升级码 22
        LogEx.i(TAG, "进入22");
        return sendUpgradeByte22(resultArr, totalLen, -64, vo);
    }


    /**
     * 25 升级
     *
     * @param upgradeVo
     */
    private boolean sendUpgradeByte25(final byte[] realByte, final double totalLen, final double currentLen,
            UpgradeVo upgradeVo) throws InterruptedException {
        DeviceObject devOBJ = getDeviceObject("Ble", upgradeVo);
        if (devOBJ == null) {
            LogEx.i(TAG, upgradeVo.getDev_addr() + "设备不存在");
            upResult = false;
            return upResult;
        }
        LOCK2CCMD_SIGNIN lock2ccmd_signin = getSignObj(devOBJ, upgradeVo);
        // The long password is set on the command before it is sent.
        lock2ccmd_signin.setUnlockpwd(upgradeVo.getLong_pwd());
        // Keeps the most recent sign-in command.
        temp_LOCK2CCMD_SIGNIN = lock2ccmd_signin;
        devOBJ.doSignin(lock2ccmd_signin, new DeviceObject.ResponseCallback() {
            @Override
            public void onResponse(RESULT ret) {
                if (ret.isSuccess()) {
                    try {
                        LogEx.i(TAG, "25的 登录成功");
                        // Delay between a successful sign-in and the first packet.
                        Thread.sleep(Upgrade_4k);
                        currentLena25 = currentLen;
                        List<byte[]> listByte = BLEUtil.subPackForUpgrade(realByte);
                        LogEx.i(TAG, "====包数" + listByte.size());
                        for (int i = 0; i < listByte.size(); i++) {
                            LogEx.i(TAG, "25的 中断升级=isCloseUpgrade=" + isCloseUpgrade);
                            // Checked before every packet, so closing the upgrade stops the
                            // transfer at the next packet boundary rather than mid-packet.
                            if (isCloseUpgrade) {
                                LogEx.i(TAG, "25的 中断升级==");
                                upResult = false;
                                return;
                            }
                            // 计时开始
                            long start = System.currentTimeMillis();

                            byte[] curbyte = listByte.get(i);
                            LOCK2CCMD_UPGRADE_25 lock2ccmd_upgrade_25 = new LOCK2CCMD_UPGRADE_25(_phoneobject, devOBJ,
                                    curbyte);
                            LOCK2CCMD_UPGRADE_25.RESULT_LOCK2CCMD_UPGRADE_25 result = (LOCK2CCMD_UPGRADE_25.RESULT_LOCK2CCMD_UPGRADE_25) devOBJ
                                    .doUpgrade25(lock2ccmd_upgrade_25);

                            // A -1 code is logged as an empty reply and any other non-zero code as
                            // a device error. Both end this transfer, and no further packets are
                            // sent.
                            if (result.getErrCode() == -1) {
                                LogEx.i(TAG, "25的 失败==空");
                                upResult = false;
                                return;
                            } else {
                                if (result.getErrCode() != 0) {
                                    LogEx.i(TAG,
                                            "25的 失败==" + result.getErrCode() + "||" + result.getErrText());
                                    upResult = false;
                                    return;
                                } else {
                                    currentLena25 = currentLena25 + curbyte.length;
                                    // Progress counts bytes sent by earlier calls too, since the
                                    // counter starts at currentLen. From 4096 of 40960, one
                                    // 512-byte packet gives 4608 / 40960 * 100 = 11.25, stored as
                                    // 11.
                                    Current_Upgrade_Percent = (int) ((currentLena25 / totalLen) * 100);
                                    // 计时结束
                                    long stop = System.currentTimeMillis();
                                    // 传输一个包的时长
                                    long time = stop - start;
                                    // 剩余时长
                                    double lastTime = time / 512 * (totalLen - currentLena25);
                                    Current_Upgrade_LeftTime = lastTime;
                                    LogEx.i(TAG, "25的 进度==" + Current_Upgrade_Percent + "   剩余时间==" + Current_Upgrade_LeftTime);
                                    // The pause runs whenever the cumulative count, including the
                                    // starting offset currentLen, lands on a multiple of 4096.
                                    // With 512-byte packets from offset 0 that is every 8th
                                    // packet.
                                    if (currentLena25 % 4096 == 0) {
                                        Thread.sleep(Upgrade_4k);
                                    }
                                }

                            }
                            // Fixed pause after every packet, on top of the 4096-byte pauses.
                            Thread.sleep(Upgrade_512);
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        // An interrupted sleep counts as a failed upgrade.
                        upResult = false;
                    }

                } else {
                    LogEx.i(TAG, "doUpgrade: 登录失败" + ret.getErrCode());
                    upResult = false;
                }
            }
        });
        // This returns whatever upResult holds when doSignin returns. The callback is the only
        // place that changes it after sign-in, and it only ever sets it to false.
        return upResult;
    }

    /**
     * 22 升级
     *
     * @param upgradeVo
     */
    private boolean sendUpgradeByte22(final byte[] realByte, final double totalLen, final double currentLen,
            UpgradeVo upgradeVo) throws InterruptedException {
        DeviceObject devOBJ = getDeviceObject("Ble", upgradeVo);
        if (devOBJ == null) {
            LogEx.i(TAG, upgradeVo.getDev_addr() + "设备不存在");
            upResult = false;
            return upResult;
        }
        LOCK2CCMD_SIGNIN lock2ccmd_signin = getSignObj(devOBJ, upgradeVo);
        lock2ccmd_signin.setUnlockpwd(upgradeVo.getLong_pwd());
        temp_LOCK2CCMD_SIGNIN = lock2ccmd_signin;
        devOBJ.doSignin(lock2ccmd_signin, new DeviceObject.ResponseCallback() {
            @Override
            public void onResponse(RESULT ret) {
                if (ret.isSuccess()) {
                    try {
                        LogEx.i(TAG, "22的 登录成功");
                        currentLena22 = currentLen;
                        Thread.sleep(Upgrade_4k);
                        List<byte[]> listByte = BLEUtil.subPackForUpgrade(realByte);
                        for (int i = 0; i < listByte.size(); i++) {
                            if (isCloseUpgrade) {
                                LogEx.i(TAG, "22的 中断升级==");
                                upResult = false;
                                return;
                            }
                            // 计时开始
                            long start = System.currentTimeMillis();
                            byte[] curbyte = listByte.get(i);
                            LOCK2CCMD_UPGRADE_22 lock2ccmd_upgrade_22 = new LOCK2CCMD_UPGRADE_22(_phoneobject, devOBJ,
                                    curbyte);
                            LOCK2CCMD_UPGRADE_22.RESULT_LOCK2CCMD_UPGRADE_22 result = (LOCK2CCMD_UPGRADE_22.RESULT_LOCK2CCMD_UPGRADE_22) devOBJ
                                    .doUpgrade22(lock2ccmd_upgrade_22);

                            if (result.getErrCode() == -1) {
                                LogEx.i(TAG, "22的 失败==空");
                                upResult = false;
                                return;
                            } else {
                                if (result.getErrCode() != 0) {
                                    LogEx.i(TAG, "22的 失败==" + result.getErrCode() + "||" + result.getErrText()
                                            + " 再来一次" + isCloseUpgrade);
                                    // Re-checked before the resend so a close request made during
                                    // the failed packet is honoured.
                                    if (isCloseUpgrade) {
                                        LogEx.i(TAG, "22的 中断升级==");
                                        upResult = false;
                                        return;
                                    }
                                    // A non-zero code gets exactly one resend of the same command
                                    // object. A -1 code on either try ends the upgrade without a
                                    // resend.
                                    LOCK2CCMD_UPGRADE_22.RESULT_LOCK2CCMD_UPGRADE_22 result2 = (LOCK2CCMD_UPGRADE_22.RESULT_LOCK2CCMD_UPGRADE_22) devOBJ
                                            .doUpgrade22(lock2ccmd_upgrade_22);
                                    if (result2.getErrCode() == -1) {
                                        LogEx.i(TAG, "22的 二次失败==空");
                                        upResult = false;
                                        return;
                                    } else if (result2.getErrCode() != 0) {
                                        LogEx.i(TAG, "22的 二次失败==" + result2.getErrCode() + "||"
                                                + result2.getErrText());
                                        upResult = false;
                                        return;
                                    } else {
                                        // Counts the packet only once the resend succeeds.
                                        currentLena22 = currentLena22 + curbyte.length;
                                        Current_Upgrade_Percent = (int) ((currentLena22 / totalLen) * 100);
                                        // 计时结束
                                        long stop = System.currentTimeMillis();
                                        // 传输一个包的时长
                                        long time = stop - start;
                                        // 剩余时长
                                        double lastTime = time / 512 * (totalLen - currentLena22);
                                        Current_Upgrade_LeftTime = lastTime;
                                        LogEx.i(TAG, "22二次的 进度==" + Current_Upgrade_Percent + "   剩余时间=="
                                                + Current_Upgrade_LeftTime);
                                        // The first pause comes at 4544 cumulative bytes and then
                                        // every 4096 bytes after it (8640, 12736, ...). The count
                                        // includes the starting offset currentLen.
                                        if (currentLena22 == 4544) {
                                            Thread.sleep(Upgrade_4k);
                                        } else if (currentLena22 > 4544 && (currentLena22 - 4544) % 4096 == 0) {
                                            Thread.sleep(Upgrade_4k);
                                        }
                                    }
                                } else {
                                    currentLena22 = currentLena22 + curbyte.length;
                                    Current_Upgrade_Percent = (int) ((currentLena22 / totalLen) * 100);
                                    // 计时结束
                                    long stop = System.currentTimeMillis();
                                    // 传输一个包的时长
                                    long time = stop - start;
                                    // 剩余时长
                                    double lastTime = time / 512 * (totalLen - currentLena22);
                                    Current_Upgrade_LeftTime = lastTime;
                                    LogEx.i(TAG, "22一次性的 进度==" + Current_Upgrade_Percent + "   剩余时间=="
                                            + Current_Upgrade_LeftTime);
                                    if (currentLena22 == 4544) {
                                        Thread.sleep(Upgrade_4k);
                                    } else if (currentLena22 > 4544 && (currentLena22 - 4544) % 4096 == 0) {
                                        Thread.sleep(Upgrade_4k);
                                    }
                                }

                            }
                            Thread.sleep(Upgrade_512);
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        upResult = false;
                    }

                } else {
                    LogEx.i(TAG, "doUpgrade: 登录失败" + ret.getErrCode());
                    upResult = false;
                }
            }
        });
        return upResult;
    }

    /**
     * 开启固件升级协议，SDF升级
     *
     * @param upgradeDFUVo
     * @param arResponseCallback
     */
    public void updateDFU(UpgradeDFUVo upgradeDFUVo, final ResponseCallback arResponseCallback) {
        // Each missing input is reported through the callback with code 221, and nothing is
        // started. A null callback just means the error goes unreported.
        if (upgradeDFUVo == null) {
            RESULT<Object> ret = new RESULT<>();
            ret.setErrCode(221);
            ret.setErrText("upgradeDFUVo is null");
            if (arResponseCallback != null) {
                arResponseCallback.onResponse(ret);
            }
            return;
        }
        if (StringUtil.isEmptyString(upgradeDFUVo.getDev_mac())) {
            RESULT<Object> ret = new RESULT<>();
            ret.setErrCode(221);
            ret.setErrText("dev mac is null");
            if (arResponseCallback != null) {
                arResponseCallback.onResponse(ret);
            }
            return;
        }
        String file = upgradeDFUVo.getFilePathDFU();
        if (StringUtil.isEmptyString(file)) {
            RESULT<Object> ret = new RESULT<>();
            ret.setErrCode(221);
            ret.setErrText("ble firmware path " + " is null");
            if (arResponseCallback != null) {
                arResponseCallback.onResponse(ret);
            }
            return;
        }
        // Cleared so a finished result from an earlier run does not close this one at the first
        // progress report.
        isResultDFU = false;
        arResponseCallbackDFU = arResponseCallback;
        // The listener is registered before the service starts so no early progress event is
        // missed. closeUpgrade unregisters it.
        DfuServiceListenerHelper.registerProgressListener(_context, mDfuProgressListener);
        // Android 8.0 (API 26) and later need a notification channel before the DFU service can
        // post its notification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            DfuServiceInitiator.createDfuNotificationChannel(_context);
        }

        System.out.println("SDF升级---:" + file + "   ,mController---" + mController + "  ,-starter--" + starter
                + "  ,isResultDFU---" + isResultDFU);
        // Aborts a transfer that is still running before anything new is set up.
        if (mController != null) {
            if (!mController.isAborted()) {
                mController.abort();
            }
        }
        Current_Upgrade_Percent_DFU = 0;
        // starter is kept after the first call, so this block runs only while it is still null.
        // Later calls only abort the running controller and reset progress.
        if (starter == null) {
            starter = new DfuServiceInitiator(upgradeDFUVo.getDev_mac()).setDeviceName(null).setKeepBond(false)
                    .setForceDfu(false).disableResume().setPacketsReceiptNotificationsEnabled(false)
                    .setPacketsReceiptNotificationsValue(12)
                    .setUnsafeExperimentalButtonlessServiceInSecureDfuEnabled(true);
            starter.setZip(null, file.toString());
            mController = starter.start(_context, DfuService.class);
        }
    }

    public void updateDFUtoProess() {
        RESULT<List<ResponseUpgradeVo>> returnOne = new RESULT<>();
        LogEx.i(TAG, "后面板升级中-----" + Current_Upgrade_Percent_DFU);
        List<ResponseUpgradeVo> list = new ArrayList<>();
        ResponseUpgradeVo vo = new ResponseUpgradeVo();
        vo.setCurrent_Upgrade_Percent_Lock("");
        // Only the back-panel percentage is reported here; the lock percentage is always empty.
        vo.setCurrent_Upgrade_Percent_Ble(String.valueOf(Current_Upgrade_Percent_DFU));
        list.add(vo);
        returnOne.setErrCode(0);
        returnOne.setValue(list);
        if (arResponseCallbackDFU != null) {
            arResponseCallbackDFU.onResponse(returnOne);
        }
        // The progress report goes out before the listener is unregistered, so the caller sees the
        // last percentage.
        if (isResultDFU) {
            closeUpgrade();
        }
    }

    /**
     * 关闭后面板升级协议
     */
    public void closeUpgrade() {
        if (mController != null) {
            // abort() is called even if the controller has already been aborted.
            mController.abort();
        }
        DfuServiceListenerHelper.unregisterProgressListener(_context, mDfuProgressListener);
    }

    public void updateDFUHub(UpgradeHubVo upgradeDFUVo) {
        // The hub uses its own listener and controller, so closeHubUpgrade and closeUpgrade act
        // independently.
        DfuServiceListenerHelper.registerProgressListener(_context, mDfuHubProgressListener);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            DfuServiceInitiator.createDfuNotificationChannel(_context);
        }

        // upgradeDFUVo is used without a null or empty check, unlike updateDFU.
        String file = upgradeDFUVo.getFilePath();
        int len = 12;
        try {
            // Parsing the literal always succeeds, so len is always 12.
            len = Integer.parseInt("12");
        } catch (NumberFormatException e) {
        }
        // This local starter shadows the field. A hub upgrade leaves the back-panel starter and
        // mController untouched.
        final DfuServiceInitiator starter = new DfuServiceInitiator(upgradeDFUVo.getDev_mac()).setDeviceName(null)
                .setKeepBond(false).setForceDfu(false).setPacketsReceiptNotificationsEnabled(false)
                .setPacketsReceiptNotificationsValue(len)
                .setUnsafeExperimentalButtonlessServiceInSecureDfuEnabled(true);
        starter.setZip(null, file);
        mHubController = starter.start(_context, DfuService.class);

    }

    public void closeHubUpgrade() {
        if (mHubController != null) {
            mHubController.abort();
        }
        DfuServiceListenerHelper.unregisterProgressListener(_context, mDfuHubProgressListener);
    }



/**
 * 设备服务管理类
 */

    /**
     * Reads a lock's settings. A login is sent first, then the settings read, and the result
     * always goes to arResponseCallback. Over Wifi both steps travel through MQTT and reply later
     * through MqttMgr callbacks. Over Bluetooth they go through DeviceObject. The early exits for
     * 213 (device not found) and 207 (no cached account) call arResponseCallback without a null
     * check, so on those paths it must not be null.
     */
    public void doSettingRead(final GetSettingVo getSettingReadVo, final ResponseCallback arResponseCallback) {
        String connType = "";
        // Only method 1 selects Bluetooth. Every other value, 0 included, takes the Wifi path.
        if (getSettingReadVo.getMethod() == 1) {
            connType = "Ble";
        } else {
            // Wifi locks are excluded here. Every other device reached over Wifi gets its
            // broadcast from BusiCloudService, written onto the vo before the vo is passed to
            // getDeviceObject.
            if (!DeviceTypeUtils.isWifiLock(getSettingReadVo.getDev_type())) {
                String broadCast = BusiCloudService.getInstance().getBroadCast(getSettingReadVo.getDev_id());
                getSettingReadVo.setBroadcast(broadCast);
            }
            connType = "Wifi";
        }

        final DeviceObject objDeviceObject = getDeviceObject(connType, getSettingReadVo);

        if (objDeviceObject == null) {
            LogEx.i(TAG, getSettingReadVo.getDev_addr() + "设备不存在");
            RESULT rlt = new RESULT();
            rlt.setErrCode(213);
            rlt.setDev_addr(getSettingReadVo.getDev_addr());
            rlt.setErrText("操作失败：" + getSettingReadVo.getDev_addr() + "设备不存在");
            arResponseCallback.onResponse(rlt);
            return;
        }

        final LOCK2CCMD_SIGNIN signin = getSignObj(objDeviceObject, getSettingReadVo);
        signin.setUnlockpwd(getSettingReadVo.getLong_pwd());
        // Kept in a field because the MQTT login reply is parsed later, inside a callback, with
        // this object. A second doSettingRead on the same manager before that reply arrives
        // replaces it.
        temp_LOCK2CCMD_SIGNIN = signin;

        if (connType.equals("Wifi")) {
            AccountBo accountBo = MqttCache.getAccount(getSettingReadVo.getAccount_id());
            System.out.println("------AOAO--accountBo--" + JSONObject.toJSONString(accountBo));
            if (accountBo == null) {
                arResponseCallback.onResponse(new RESULT(207,"Account为空"));
                return;
            }

            //Wifi锁定制返回
            if (DeviceTypeUtils.isWifiLock(getSettingReadVo.getDev_type())) {
                getSettingReadVo.setParam_data(new JSONObject());
                //回调上传
                this.doMqttWifiLock(objDeviceObject,getSettingReadVo,MQTTACTION.FUNCTION_MOB_WIFI_SETTINGS_INFO,accountBo.getNode_name(),arResponseCallback);
                return;
            }

            // The login frame is sent as a hex string inside the MQTT payload. The reply value
            // comes back as a hex string too and is turned into bytes before parsing.
            String loginCommand = SXLTools.BytesToHexString(signin.toCommand());
            LogEx.i(TAG, "登录报文：" + loginCommand);
            MQTTCMD_GENERAL cmd = new MQTTCMD_GENERAL(_phoneobject, objDeviceObject, loginCommand, accountBo.getAccount_id(), getSettingReadVo.getTrans_id());

            RESULT rs = objDeviceObject.doRemoteControl(accountBo.getNode_name(), cmd);
            if (rs.isSuccess()) {
                //设置回调
                MqttMgr.getInstance()._login_device_callback = new MobDevcommandCallBack() {
                    @Override
                    public void onResponse(RESULT arResult) {
                        if (arResult.isSuccess()) {
                            byte[] resoutbyte = SXLTools.hexStringToBytes((String) arResult.getValue());
                            LOCK2CCMD_SIGNIN.RESULT_LOCK2CCMD_SIGNIN retSIGNIN = (LOCK2CCMD_SIGNIN.RESULT_LOCK2CCMD_SIGNIN) temp_LOCK2CCMD_SIGNIN.toResult(resoutbyte);
                            // For the login reply, only a positive errCode counts as failure. Zero
                            // goes on to the settings read.
                            if (retSIGNIN.getErrCode() > 0) {
                                LogEx.i(TAG, "登录锁具失败:*******************" + retSIGNIN.getErrText());
                                if (arResponseCallback != null) {
                                    arResponseCallback.onResponse(retSIGNIN);
                                }
                            } else {
                                LogEx.i(TAG, "登录锁具成功:------------");
                                // The checks below are separate ifs, not else-if, so when a device
                                // matches more than one, the last match wins. Every device
                                // reaching this point must match one of them, because mSetting is
                                // used right after them.
                                LOCK2CCMD_SETTING_READ mSetting = null;

                                //首先判断触摸屏锁
                                if (objDeviceObject.getProfile().getDevType() == (byte)0x91) {
                                    mSetting = new TOUCHCMD_SETTING_READ(
                                            _phoneobject, objDeviceObject);
                                }

                                //首先判断挂像锁
                                if (objDeviceObject.getProfile().getDevType() == (byte)0x52 && (objDeviceObject.getProfile().getSubDevType() == 0x03 || objDeviceObject.getProfile().getSubDevType() == 0x04)) {
                                    mSetting = new B22CMD_SETTING_READ(
                                            _phoneobject, objDeviceObject);
                                }


                                //E8
                                if (objDeviceObject.getProfile().getDevType() == (byte)0x94 || objDeviceObject.getProfile().getDevType() == (byte)0x90) {
                                    mSetting = new E8CMD_SETTING_READ(_phoneobject, objDeviceObject);
                                }

                                //A8
                                if (objDeviceObject.getProfile().getDevType() == (byte)0x97) {
                                    mSetting = new A8CMD_SETTING_READ(_phoneobject, objDeviceObject);
                                }

                                //M8Nordic
                                if (objDeviceObject.getProfile().getDevType() == (byte)0x92||objDeviceObject.getProfile().getDevType()==(byte)0x50) {
                                    mSetting = new M8NordicCMD_SETTING_READ(_phoneobject, objDeviceObject);
                                }

                                //Z8
                                if (objDeviceObject.getProfile().getDevType() == (byte)0x96) {
                                    mSetting = new Z8CMD_SETTING_READ(_phoneobject, objDeviceObject);
                                }

                                //D8
                                if (DeviceTypeUtils.isD8ProLock(objDeviceObject.getProfile().getDevType(), objDeviceObject.getProfile().getSubDevType())
                                        || DeviceTypeUtils.isBedRoomLock(objDeviceObject.getProfile().getDevType(), objDeviceObject.getProfile().getSubDevType())) {
                                    mSetting = new D8PWDCMD_SETTING_READ(_phoneobject, objDeviceObject);
                                }

                                if (objDeviceObject.getProfile().getDevType() == (byte)0xA9||objDeviceObject.getProfile().getDevType() == (byte)0xA8) {
                                    mSetting  = new D8CMD_SETTING_READ(_phoneobject, objDeviceObject);
                                }

                                String cmdsettingstr = SXLTools.BytesToHexString(mSetting.toCommand());
                                MQTTCMD_GENERAL cmdsetting = new MQTTCMD_GENERAL(_phoneobject, objDeviceObject, cmdsettingstr, accountBo.getAccount_id(), getSettingReadVo.getTrans_id());
                                //解析返回结果时需要用到
                                temp_SETTING_READ = mSetting;
                                RESULT rs1 = objDeviceObject.doRemoteControl(accountBo.getNode_name(), cmdsetting);
                                if (rs1.isSuccess()) {
                                    //回调
                                    System.out.println("获取参数命令发出");
                                    // Also a single shared field on MqttMgr. It is registered only
                                    // when the settings-read publish succeeded, and it replaces
                                    // any earlier result handler.
                                    MqttMgr.getInstance()._devcommand_result_callback = new MobDevcommandCallBack() {
                                        @Override
                                        public void onResponse(RESULT arResult) {
                                            if (arResult.isSuccess()) {
                                                byte[] resoutbyte = SXLTools.hexStringToBytes((String) arResult.getValue());
                                                // The same type tests as when the command was built.
                                                // Each cast below only holds because
                                                // temp_SETTING_READ was created by the matching
                                                // branch above.
                                                if (objDeviceObject.getProfile().getDevType() == (byte)0x91) {
                                                    TOUCHCMD_SETTING_READ.RESULT_TOUCHCMD_SETTING_READ retstatus = (TOUCHCMD_SETTING_READ.RESULT_TOUCHCMD_SETTING_READ) temp_SETTING_READ.toResult(resoutbyte);
                                                    doSettingReadResult(objDeviceObject, retstatus, arResponseCallback);
                                                }

                                                //首先判断挂像锁
                                                if (objDeviceObject.getProfile().getDevType() == (byte)0x52 && (objDeviceObject.getProfile().getSubDevType() == 0x03 || objDeviceObject.getProfile().getSubDevType() == 0x04)) {
                                                    B22CMD_SETTING_READ.RESULT_B22CMD_SETTING_READ retstatus = (B22CMD_SETTING_READ.RESULT_B22CMD_SETTING_READ) temp_SETTING_READ.toResult(resoutbyte);
                                                    doSettingReadResult(objDeviceObject, retstatus, arResponseCallback);
                                                }

                                                //E8
                                                if (objDeviceObject.getProfile().getDevType() == (byte)0x94 || objDeviceObject.getProfile().getDevType() == (byte)0x90) {
                                                    E8CMD_SETTING_READ.RESULT_E8_SETTING_READ retstatus = (E8CMD_SETTING_READ.RESULT_E8_SETTING_READ) temp_SETTING_READ.toResult(resoutbyte);
                                                    doSettingReadResult(objDeviceObject, retstatus, arResponseCallback);
                                                }

                                                //A8
                                                if (objDeviceObject.getProfile().getDevType() == (byte)0x97) {
                                                    A8CMD_SETTING_READ.RESULT_A8_SETTING_READ retstatus = (A8CMD_SETTING_READ.RESULT_A8_SETTING_READ) temp_SETTING_READ.toResult(resoutbyte);
                                                    doSettingReadResult(objDeviceObject, retstatus, arResponseCallback);
                                                }


                                                //M8Nordic
                                                if (objDeviceObject.getProfile().getDevType() == (byte)0x92||objDeviceObject.getProfile().getDevType()==(byte)0x50) {
                                                    M8NordicCMD_SETTING_READ.RESULT_M8_SETTING_READ retstatus = (M8NordicCMD_SETTING_READ.RESULT_M8_SETTING_READ) temp_SETTING_READ.toResult(resoutbyte);
                                                    doSettingReadResult(objDeviceObject, retstatus, arResponseCallback);
                                                }

                                                //Z8
                                                if (objDeviceObject.getProfile().getDevType() == (byte)0x96) {
                                                    Z8CMD_SETTING_READ.RESULT_Z8_SETTING_READ retstatus = (Z8CMD_SETTING_READ.RESULT_Z8_SETTING_READ) temp_SETTING_READ.toResult(resoutbyte);
                                                    doSettingReadResult(objDeviceObject, retstatus, arResponseCallback);
                                                }

                                                //D8
                                                if (DeviceTypeUtils.isD8ProLock(objDeviceObject.getProfile().getDevType(), objDeviceObject.getProfile().getSubDevType())
                                                        || DeviceTypeUtils.isBedRoomLock(objDeviceObject.getProfile().getDevType(), objDeviceObject.getProfile().getSubDevType())) {
                                                    D8PWDCMD_SETTING_READ.RESULT_D8PWDCMD_SETTING_READ retstatus = (D8PWDCMD_SETTING_READ.RESULT_D8PWDCMD_SETTING_READ) temp_SETTING_READ.toResult(resoutbyte);
                                                    doSettingReadResult(objDeviceObject, retstatus, arResponseCallback);
                                                }

                                                if (objDeviceObject.getProfile().getDevType() == (byte)0xA9||objDeviceObject.getProfile().getDevType() == (byte)0xA8) {
                                                    D8CMD_SETTING_READ.RESULT_D8_SETTING_READ retstatus = (D8CMD_SETTING_READ.RESULT_D8_SETTING_READ) temp_SETTING_READ.toResult(resoutbyte);
                                                    doSettingReadResult(objDeviceObject, retstatus, arResponseCallback);
                                                }

                                            } else {
                                                // Failed replies get the device ID stamped on them,
                                                // so the caller can tell which lock the error
                                                // belongs to.
                                                arResult.setDev_addr(objDeviceObject.getProfile().getDevID());
                                                if (arResponseCallback != null) {
                                                    arResponseCallback.onResponse(arResult);
                                                }
                                            }
                                        }
                                    };
                                }

                            }
                        } else {
                            arResult.setDev_addr(objDeviceObject.getProfile().getDevID());
                            if (arResponseCallback != null) {
                                arResponseCallback.onResponse(arResult);
                            }
                        }
                    }
                };
            }
        } else {
            // Over Bluetooth the login reply arrives through this callback. The settings read is
            // issued from inside it, so it only runs after a successful login.
            objDeviceObject.doSignin(signin, new DeviceObject.ResponseCallback() {
                @Override
                public void onResponse(RESULT arResult) {
                    if (!arResult.isSuccess()) {
                        LogEx.i(TAG, "doSettingRead: 登录失败" + arResult.getErrCode());
                        if (arResponseCallback != null) {
                            arResponseCallback.onResponse(arResult);
                        }
                        return;
                    }
                    LogEx.i(TAG, "doSettingRead: 登录成功" + arResult.getErrText());

                    try {
                        // Leaves a 200 ms gap between the login reply and the settings read. It
                        // blocks whichever thread runs this callback. An interruption is only
                        // printed, and the read still goes ahead.
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    //触摸屏锁
                    if (objDeviceObject.getProfile().getDevType() == (byte)0x91) {
                        TOUCHCMD_SETTING_READ cmd = new TOUCHCMD_SETTING_READ(
                                _phoneobject, objDeviceObject);
                        // On this path doSettingRead returns the parsed result directly, unlike
                        // the MQTT path, where the result arrives later in a callback.
                        LOCK2CCMD_SETTING_READ.RESULT_LOCK2CCMD_SETTING_READ retstatus = (TOUCHCMD_SETTING_READ.RESULT_TOUCHCMD_SETTING_READ) objDeviceObject.doSettingRead(cmd);
                        doSettingReadResult(objDeviceObject, retstatus, arResponseCallback);
                    }

                    Log.i("AOAO", "getDevType:" + objDeviceObject.getProfile().getDevType());
                    Log.i("AOAO", "getSubDevType:" + objDeviceObject.getProfile().getSubDevType());

                    //首先判断挂像锁
                    if (objDeviceObject.getProfile().getDevType() == (byte)0x52 && (objDeviceObject.getProfile().getSubDevType() == 0x03 || objDeviceObject.getProfile().getSubDevType() == 0x04)) {
                        B22CMD_SETTING_READ cmd = new B22CMD_SETTING_READ(
                                _phoneobject, objDeviceObject);
                        LOCK2CCMD_SETTING_READ.RESULT_LOCK2CCMD_SETTING_READ retstatus = (B22CMD_SETTING_READ.RESULT_B22CMD_SETTING_READ) objDeviceObject.doSettingRead(cmd);
                        doSettingReadResult(objDeviceObject, retstatus, arResponseCallback);
                    }


                    //E8
                    if (objDeviceObject.getProfile().getDevType() == (byte)0x94 || objDeviceObject.getProfile().getDevType() == (byte)0x90) {
                        E8CMD_SETTING_READ cmd = new E8CMD_SETTING_READ(_phoneobject, objDeviceObject);
                        LOCK2CCMD_SETTING_READ.RESULT_LOCK2CCMD_SETTING_READ retstatus = (E8CMD_SETTING_READ.RESULT_E8_SETTING_READ) objDeviceObject.doSettingRead(cmd);
                        doSettingReadResult(objDeviceObject, retstatus, arResponseCallback);
                    }

                    //A8
                    if (objDeviceObject.getProfile().getDevType() == (byte)0x97) {
                        A8CMD_SETTING_READ cmd = new A8CMD_SETTING_READ(_phoneobject, objDeviceObject);
                        LOCK2CCMD_SETTING_READ.RESULT_LOCK2CCMD_SETTING_READ retstatus = (A8CMD_SETTING_READ.RESULT_A8_SETTING_READ) objDeviceObject.doSettingRead(cmd);
                        doSettingReadResult(objDeviceObject, retstatus, arResponseCallback);
                    }

                    //M8Nordic
                    if (objDeviceObject.getProfile().getDevType() == (byte)0x92||objDeviceObject.getProfile().getDevType()==(byte)0x50) {
                        M8NordicCMD_SETTING_READ cmd = new M8NordicCMD_SETTING_READ(_phoneobject, objDeviceObject);
                        LOCK2CCMD_SETTING_READ.RESULT_LOCK2CCMD_SETTING_READ retstatus = (M8NordicCMD_SETTING_READ.RESULT_M8_SETTING_READ) objDeviceObject.doSettingRead(cmd);
                        doSettingReadResult(objDeviceObject, retstatus, arResponseCallback);
                    }

                    //Z8
                    if (objDeviceObject.getProfile().getDevType() == (byte)0x96) {
                        Z8CMD_SETTING_READ cmd = new Z8CMD_SETTING_READ(_phoneobject, objDeviceObject);
                        LOCK2CCMD_SETTING_READ.RESULT_LOCK2CCMD_SETTING_READ retstatus = (Z8CMD_SETTING_READ.RESULT_Z8_SETTING_READ) objDeviceObject.doSettingRead(cmd);
                        doSettingReadResult(objDeviceObject, retstatus, arResponseCallback);
                    }

                    //D8
                    if (DeviceTypeUtils.isD8ProLock(objDeviceObject.getProfile().getDevType(), objDeviceObject.getProfile().getSubDevType())
                            || DeviceTypeUtils.isBedRoomLock(objDeviceObject.getProfile().getDevType(), objDeviceObject.getProfile().getSubDevType())) {
                        D8PWDCMD_SETTING_READ cmd = new D8PWDCMD_SETTING_READ(_phoneobject, objDeviceObject);
                        LOCK2CCMD_SETTING_READ.RESULT_LOCK2CCMD_SETTING_READ retstatus = (D8PWDCMD_SETTING_READ.RESULT_D8PWDCMD_SETTING_READ) objDeviceObject.doSettingRead(cmd);
                        doSettingReadResult(objDeviceObject, retstatus, arResponseCallback);
                    }

                    if (objDeviceObject.getProfile().getDevType() == (byte)0xA9||objDeviceObject.getProfile().getDevType() == (byte)0xA8) {
                        D8CMD_SETTING_READ cmd = new D8CMD_SETTING_READ(_phoneobject, objDeviceObject);
                        LOCK2CCMD_SETTING_READ.RESULT_LOCK2CCMD_SETTING_READ retstatus = (D8CMD_SETTING_READ.RESULT_D8_SETTING_READ) objDeviceObject.doSettingRead(cmd);
                        doSettingReadResult(objDeviceObject, retstatus, arResponseCallback);
                    }
                }
            });
        }
    }

    /**
     * Turns a parsed settings reply into the RESULT the caller sees. dev_addr is always set to the
     * device ID. On success the value holds the parameters. On failure the lock's error code is
     * copied and its text is prefixed. A null callback drops the result.
     */
    private void doSettingReadResult(DeviceObject objDeviceObject, LOCK2CCMD_SETTING_READ.RESULT_LOCK2CCMD_SETTING_READ retstatus, ResponseCallback arResponseCallback) {
        RESULT rltGettingVo = new RESULT();
        rltGettingVo.setDev_addr(objDeviceObject.getProfile().getDevID());
        // Here only exactly 0 counts as success. Any other code, negative included, is reported as
        // a failure.
        if (retstatus.getErrCode() == 0) {
            rltGettingVo.setValue(retstatus.getParamters());
            rltGettingVo.setErrCode(0);
            LogEx.i(TAG, "获取参数数据:------------" + JSONObject.toJSONString(rltGettingVo));
        } else {
            LogEx.i(TAG, "获取参数失败:*******************" + retstatus.getErrText());
            rltGettingVo.setErrText("获取参数失败" + retstatus.getErrText());
            rltGettingVo.setErrCode(retstatus.getErrCode());
        }
        if (arResponseCallback != null) {
            arResponseCallback.onResponse(rltGettingVo);
        }
    }

    /**
     * Writes lock settings in two stages: sign in with the long password, then send the
     * device-type-specific setting command. With method 1 both stages go over Bluetooth. Otherwise
     * they go over MQTT, and Wi-Fi locks take a single JSON settings message instead. The early
     * error paths call arResponseCallback without a null check; later paths skip a null callback.
     */
    public void doSettingWrite(final SetSettingVo setSettingVo, final ResponseCallback arResponseCallback) {
        Long dev_addr = setSettingVo.getDev_addr();
        int method = setSettingVo.getMethod();
        String devicetype = "Ble";
        if (method == 1) {
            devicetype = "Ble";
        } else {
            // Only non-Wi-Fi-lock devices reached over the network get their broadcast value from
            // BusiCloudService. This must happen before getDeviceObject, which receives the same
            // setSettingVo.
            if (!DeviceTypeUtils.isWifiLock(setSettingVo.getDev_type())) {
                String broadCast = BusiCloudService.getInstance().getBroadCast(setSettingVo.getDev_id());
                setSettingVo.setBroadcast(broadCast);
            }

            devicetype = "Wifi";
        }
        final DeviceObject objDeviceObject = getDeviceObject(devicetype, setSettingVo);
        // Error 213 reports an unknown device. The callback gets the address that was passed in,
        // because no profile exists to read one from.
        if (objDeviceObject == null) {
            LogEx.i(TAG, dev_addr + "设备不存在");
            RESULT result = new RESULT();
            result.setErrCode(213);
            result.setDev_addr(dev_addr);
            result.setErrText("操作失败：" + dev_addr + "设备不存在");
            arResponseCallback.onResponse(result);
            return;
        }
        LOCK2CCMD_SIGNIN signObj = getSignObj(objDeviceObject, setSettingVo);//获取登录报文对象
        // The unlock password must be set before toCommand serializes the sign-in packet.
        signObj.setUnlockpwd(setSettingVo.getLong_pwd());
        // The login reply callback decodes through this field rather than the local signObj, so
        // the field must be set before the sign-in packet is sent.
        temp_LOCK2CCMD_SIGNIN = signObj;

        if (devicetype.equals("Wifi")) {
            AccountBo accountBo = MqttCache.getAccount(setSettingVo.getAccount_id());
            System.out.println("------AOAO--accountBo--" + JSONObject.toJSONString(accountBo));
            // Error 207 is returned when no account is cached for the account id. Its node name is
            // needed to route the MQTT command.
            if (accountBo == null) {
                arResponseCallback.onResponse(new RESULT(207, "Account为空"));
                return;
            }
            // Wi-Fi locks skip the sign-in packet. All settings go as one JSON payload through
            // doMqttWifiLock, and this method returns right after.
            if (DeviceTypeUtils.isWifiLock(setSettingVo.getDev_type())) {
                JSONObject jsonObject = new JSONObject();

                SetParamterVO setParamterVO = setSettingVo.getSetParamterVO();

                /*--------wifi锁设备设置--------*/
                jsonObject.put("useDoorSensor", setParamterVO.getUse_door_sensor()); // 使用门磁
                jsonObject.put("autoLock", setParamterVO.getAuto_lock());       // 自动关门
                jsonObject.put("autoLockTime", setParamterVO.getAuto_lock_time()); // 自动关门时间
                jsonObject.put("volume", setParamterVO.getVolume());        // 音量
                jsonObject.put("language", setParamterVO.getLanguage());      // 语言
                jsonObject.put("visitorMode", setParamterVO.getVisitor_mode());   // 访客模式
                jsonObject.put("keyboardStatus", setParamterVO.getKeyboard_status());// 键盘状态
                jsonObject.put("powerSavingLevel", setParamterVO.getPower_saving_level());// 省电等级
                jsonObject.put("sirenEnable", setParamterVO.getSiren_enable());    // 警笛
                jsonObject.put("sirenVolumn", setParamterVO.getSiren_volumn());    // 警笛音量
                jsonObject.put("motionAlarm", setParamterVO.getMotion_alarm());    // 移动侦测警告
                jsonObject.put("motionLight", setParamterVO.getMotion_light());    // 移动侦测
                jsonObject.put("lightDelay", setParamterVO.getLight_delay());     // 灯关时间
                jsonObject.put("lightIntensity", setParamterVO.getLight_intensity());// 灯的亮度
                jsonObject.put("markingColor", setParamterVO.getMarking_color());  // 标识颜色
                jsonObject.put("laserStatus", setParamterVO.getLaser_status());   // 激光
                jsonObject.put("safetyLevel", setParamterVO.getSafety_level());   // 安全等级
                // An empty value or "-1" leaves the key out of the payload entirely, unlike the
                // fields above, which are always sent.
                if (!StringUtil.isEmptyString(setParamterVO.getCard_status()) && !setParamterVO.getCard_status().equals("-1"))
                    jsonObject.put("cardStatus", setParamterVO.getCard_status());  // 允许刷卡
                if (!StringUtil.isEmptyString(setParamterVO.getFace_status()) && !setParamterVO.getFace_status().equals("-1"))
                    jsonObject.put("faceStatus", setParamterVO.getFace_status());  // 人脸
                if (!StringUtil.isEmptyString(setParamterVO.getView_door_status()) && !setParamterVO.getView_door_status().equals("-1"))
                    jsonObject.put("viewDoorStatus", setParamterVO.getView_door_status());// 猫眼
                jsonObject.put("lowPower", setParamterVO.getLow_power());//低电量阀阈值


                setSettingVo.setParam_data(jsonObject);
                String methond = MQTTACTION.FUNCTION_MOB_WIFI_SETTINGS;
                doMqttWifiLock(objDeviceObject, setSettingVo, methond, accountBo.getNode_name(), arResponseCallback);
                return;
            }

            String sign_hex = SXLTools.BytesToHexString(signObj.toCommand());//取得命令报文字串
            // the sign-in packet carries the unlock password, so only its length is logged
            LogEx.i(TAG, "登录报文长度：" + sign_hex.length());
            MQTTCMD_GENERAL localobject = new MQTTCMD_GENERAL(_phoneobject, objDeviceObject, sign_hex,
                    accountBo.getAccount_id(), setSettingVo.getTrans_id());

            RESULT response = objDeviceObject.doRemoteControl(accountBo.getNode_name(), localobject);
            if (response.isSuccess()) {
                // The login callback is installed only after the sign-in packet is accepted for
                // sending. MqttMgr holds a single login callback, so a later call replaces one
                // that is still pending.
                MqttMgr.getInstance()._login_device_callback = new MobDevcommandCallBack() {
                    @Override
                    public void onResponse(RESULT response) {
                        if (!response.isSuccess()) {//登录不成功
                            response.setDev_addr(objDeviceObject.getProfile().getDevID());
                            if (arResponseCallback != null) {
                                arResponseCallback.onResponse(response);
                            }
                            return;
                        }
                        // On success the response value carries the device reply as a hex string,
                        // which is turned back into bytes for toResult.
                        String hex = (String) response.getValue();
                        byte[] data = SXLTools.hexStringToBytes(hex);
                        LOCK2CCMD_SIGNIN.RESULT_LOCK2CCMD_SIGNIN result_lock2CCMD_signin = (LOCK2CCMD_SIGNIN.RESULT_LOCK2CCMD_SIGNIN) temp_LOCK2CCMD_SIGNIN.toResult(data);
                        // Only a positive error code counts as a failed login. Zero or a negative
                        // code goes on to the setting write.
                        if (result_lock2CCMD_signin.getErrCode() > 0) {
                            LogEx.i(TAG, "登录锁具失败:*******************" + result_lock2CCMD_signin.getErrText());
                            if (arResponseCallback != null) {
                                arResponseCallback.onResponse(result_lock2CCMD_signin);
                            }
                            return;
                        }
                        LogEx.i(TAG, "登录锁具成功:------------");
                        LOCK2CCMD_SETTING_WRITE temp = null;
                        // These checks are not exclusive and not chained with else, so the last
                        // matching test wins. Reordering them changes which writer is used when a
                        // device satisfies more than one test, and the result-decoding chain below
                        // must stay in the same order.
                        if (objDeviceObject.getProfile().getDevType() == -111) {
                            temp = new TOUCHCMD_SETTING_WRITE(_phoneobject, objDeviceObject);
                        }
                        if (objDeviceObject.getProfile().getDevType() == 82 && (objDeviceObject.getProfile().getSubDevType() == 3 || objDeviceObject.getProfile().getSubDevType() == 4)) {
                            temp = new B22CMD_SETTING_WRITE(_phoneobject, objDeviceObject);
                        }
                        if (objDeviceObject.getProfile().getDevType() == -108 || objDeviceObject.getProfile().getDevType() == -112) {
                            temp = new E8CMD_SETTING_WRITE(_phoneobject, objDeviceObject);
                        }
                        if (objDeviceObject.getProfile().getDevType() == -105) {
                            temp = new A8CMD_SETTING_WRITE(_phoneobject, objDeviceObject);
                        }
                        if (objDeviceObject.getProfile().getDevType() == -110
                                || objDeviceObject.getProfile().getDevType() == 80) {
                            temp = new M8NordicCMD_SETTING_WRITE(_phoneobject, objDeviceObject);
                        }
                        if (objDeviceObject.getProfile().getDevType() == -106) {
                            temp = new Z8CMD_SETTING_WRITE(_phoneobject, objDeviceObject);
                        }
                        if (DeviceTypeUtils.isD8ProLock(objDeviceObject.getProfile().getDevType(), objDeviceObject.getProfile().getSubDevType())
                                || DeviceTypeUtils.isBedRoomLock(objDeviceObject.getProfile().getDevType(), objDeviceObject.getProfile().getSubDevType())) {
                            temp = new D8PWDCMD_SETTING_WRITE(_phoneobject, objDeviceObject);
                        }
                        if (objDeviceObject.getProfile().getDevType() == -88 || objDeviceObject.getProfile().getDevType() == -87) {
                            temp = new D8CMD_SETTING_WRITE(_phoneobject, objDeviceObject);
                        }

                        temp.setParamters(setSettingVo.getSetParamterVO());
                        String sign_hex = SXLTools.BytesToHexString(temp.toCommand());//取得命令报文字串
                        MQTTCMD_GENERAL localobject = new MQTTCMD_GENERAL(_phoneobject, objDeviceObject, sign_hex,
                                accountBo.getAccount_id(), setSettingVo.getTrans_id());
                        // The result callback decodes the device reply with this stored writer, so
                        // it is assigned before the write is sent.
                        temp_TOUCHCMD_SETTING_WRITE = temp;
                        RESULT writeResponse = objDeviceObject.doRemoteControl(accountBo.getNode_name(), localobject);
                        if (writeResponse.isSuccess()) {
                            System.out.println("设置参数命令发出");
                            // MqttMgr holds a single command-result callback, so it is replaced on
                            // each write. It is installed only when the write was accepted for
                            // sending.
                            MqttMgr.getInstance()._devcommand_result_callback = new MobDevcommandCallBack() {
                                @Override
                                public void onResponse(RESULT response) {
                                    LogEx.i(TAG, "网络方式设置参数:------------");
                                    if (!response.isSuccess()) {
                                        response.setDev_addr(objDeviceObject.getProfile().getDevID());
                                        if (arResponseCallback != null) {
                                            arResponseCallback.onResponse(response);
                                        }
                                        return;
                                    }
                                    String hex = (String) response.getValue();

                                    byte[] data = SXLTools.hexStringToBytes(hex);
                                    LOCK2CCMD_SETTING_WRITE.RESULT_LOCK2CCMD_SETTING_WRITE result = null;
                                    // This chain must mirror the writer chain above. Each cast
                                    // assumes temp_TOUCHCMD_SETTING_WRITE holds the writer built
                                    // for the same device type, so adding a type in one chain
                                    // without the other breaks decoding.
                                    if (objDeviceObject.getProfile().getDevType() == -111) {
                                        result = (TOUCHCMD_SETTING_WRITE.RESULT_TOUCHCMD_SETTING_WRITE) temp_TOUCHCMD_SETTING_WRITE.toResult(data);
                                    }
                                    if (objDeviceObject.getProfile().getDevType() == 82 && (objDeviceObject.getProfile().getSubDevType() == 3 || objDeviceObject.getProfile().getSubDevType() == 4)) {
                                        result = (B22CMD_SETTING_WRITE.RESULT_B22CMD_SETTING_WRITE) temp_TOUCHCMD_SETTING_WRITE.toResult(data);

                                    }
                                    if (objDeviceObject.getProfile().getDevType() == -108 || objDeviceObject.getProfile().getDevType() == -112) {
                                        result = (E8CMD_SETTING_WRITE.RESULT_E8CMD_SETTING_WRITE) temp_TOUCHCMD_SETTING_WRITE.toResult(data);
                                    }
                                    if (objDeviceObject.getProfile().getDevType() == -105) {
                                        result = (A8CMD_SETTING_WRITE.RESULT_A8CMD_SETTING_WRITE) temp_TOUCHCMD_SETTING_WRITE.toResult(data);
                                    }
                                    if (objDeviceObject.getProfile().getDevType() == -110
                                            || objDeviceObject.getProfile().getDevType() == 80) {
                                        result = (M8NordicCMD_SETTING_WRITE.RESULT_M8CMD_SETTING_WRITE) temp_TOUCHCMD_SETTING_WRITE.toResult(data);
                                    }
                                    if (objDeviceObject.getProfile().getDevType() == -106) {
                                        result = (Z8CMD_SETTING_WRITE.RESULT_Z8CMD_SETTING_WRITE) temp_TOUCHCMD_SETTING_WRITE.toResult(data);
                                    }
                                    if (DeviceTypeUtils.isD8ProLock(objDeviceObject.getProfile().getDevType(), objDeviceObject.getProfile().getSubDevType())
                                            || DeviceTypeUtils.isBedRoomLock(objDeviceObject.getProfile().getDevType(), objDeviceObject.getProfile().getSubDevType())) {
                                        result = (D8PWDCMD_SETTING_WRITE.RESULT_D8PWDCMD_SETTING_WRITE) temp_TOUCHCMD_SETTING_WRITE.toResult(data);
                                    }
                                    if (objDeviceObject.getProfile().getDevType() == -88 || objDeviceObject.getProfile().getDevType() == -87) {
                                        result = (D8CMD_SETTING_WRITE.RESULT_D8CMD_SETTING_WRITE) temp_TOUCHCMD_SETTING_WRITE.toResult(data);
                                    }
                                    doSettingWriteResult(objDeviceObject, result, arResponseCallback);

                                }
                            };
                        }
                    }
                };


            }
        } else {
            // Bluetooth path. The sign-in is sent through the device object, and on success the
            // setting write follows inside the callback.
            objDeviceObject.doSignin(signObj, new DeviceObject.ResponseCallback() {
                @Override
                public void onResponse(RESULT response) {
                    if (!response.isSuccess()) {//登录不成功
                        LogEx.i(TAG, "doSettingWrite: 登录失败" + response.getErrCode());
                        if (arResponseCallback != null) {
                            arResponseCallback.onResponse(response);
                        }
                        return;
                    }
                    LogEx.i(TAG, "doSettingWrite: 登录成功" + response.getErrText());
                    // Leaves a 200 ms gap between the sign-in reply and the setting write. If
                    // interrupted, the trace is printed and the write still goes ahead.
                    try {
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    LOCK2CCMD_SETTING_WRITE temp = null;
                    if (objDeviceObject.getProfile().getDevType() == -111) {
                        temp = new TOUCHCMD_SETTING_WRITE(_phoneobject, objDeviceObject);
                    }
                    if (objDeviceObject.getProfile().getDevType() == 82 && (objDeviceObject.getProfile().getSubDevType() == 3 || objDeviceObject.getProfile().getSubDevType() == 4)) {
                        temp = new B22CMD_SETTING_WRITE(_phoneobject, objDeviceObject);
                    }
                    if (objDeviceObject.getProfile().getDevType() == -108 || objDeviceObject.getProfile().getDevType() == -112) {
                        temp = new E8CMD_SETTING_WRITE(_phoneobject, objDeviceObject);
                    }
                    if (objDeviceObject.getProfile().getDevType() == -105) {
                        temp = new A8CMD_SETTING_WRITE(_phoneobject, objDeviceObject);
                    }
                    // devType 80 also uses the M8Nordic writer.
                    if (objDeviceObject.getProfile().getDevType() == -110
                            || objDeviceObject.getProfile().getDevType() == 80) {
                        temp = new M8NordicCMD_SETTING_WRITE(_phoneobject, objDeviceObject);
                    }
                    if (objDeviceObject.getProfile().getDevType() == -106) {
                        temp = new Z8CMD_SETTING_WRITE(_phoneobject, objDeviceObject);
                    }
                    if (DeviceTypeUtils.isD8ProLock(objDeviceObject.getProfile().getDevType(), objDeviceObject.getProfile().getSubDevType())
                            || DeviceTypeUtils.isBedRoomLock(objDeviceObject.getProfile().getDevType(), objDeviceObject.getProfile().getSubDevType())) {
                        temp = new D8PWDCMD_SETTING_WRITE(_phoneobject, objDeviceObject);
                    }
                    if (objDeviceObject.getProfile().getDevType() == -88 || objDeviceObject.getProfile().getDevType() == -87) {
                        temp = new D8CMD_SETTING_WRITE(_phoneobject, objDeviceObject);
                    }

                    temp.setParamters(setSettingVo.getSetParamterVO());
                    // Over Bluetooth the device object returns the write result directly, so no
                    // second callback is installed.
                    LOCK2CCMD_SETTING_WRITE.RESULT_LOCK2CCMD_SETTING_WRITE result = (LOCK2CCMD_SETTING_WRITE.RESULT_LOCK2CCMD_SETTING_WRITE) objDeviceObject.doSettingWrite(temp);
                    doSettingWriteResult(objDeviceObject, result, arResponseCallback);

                }
            });
        }

    }

    /**
     * Turns a device setting-write result into the RESULT given to the caller. Error code 0 means
     * success. Any other code is passed through, with its text prefixed by the failure message.
     * The address is always taken from the device profile.
     */
    private void doSettingWriteResult(DeviceObject objDeviceObject, LOCK2CCMD_SETTING_WRITE.RESULT_LOCK2CCMD_SETTING_WRITE result_lock2CCMD_setting_write, ResponseCallback arResponseCallback) {
        RESULT result = new RESULT();
        result.setDev_addr(objDeviceObject.getProfile().getDevID());
        if (result_lock2CCMD_setting_write.getErrCode() == 0) {
            result.setErrCode(0);
        } else {
            LogEx.i(TAG, "设置参数失败:*******************" + result_lock2CCMD_setting_write.getErrText());
            result.setErrText("设置参数失败" + result_lock2CCMD_setting_write.getErrText());
            result.setErrCode(result_lock2CCMD_setting_write.getErrCode());
        }
        if (arResponseCallback != null) {
            arResponseCallback.onResponse(result);
        }
    }

    /**
     * Sends only the lowPower threshold, always by the Wi-Fi route, through the same MQTT settings
     * action that doSettingWrite uses.
     */
    public void doSettingEOS(final SetSettingVo setSettingVo, final ResponseCallback arResponseCallback) {
        String devicetype = "Wifi";
        // Error 213 and error 207 are reported here under the same rules as in doSettingWrite.
        final DeviceObject objDeviceObject = getDeviceObject(devicetype, setSettingVo);
        if (objDeviceObject == null) {
            LogEx.i(TAG, setSettingVo.getDev_addr() + "设备不存在");
            RESULT result = new RESULT();
            result.setErrCode(213);
            result.setDev_addr(setSettingVo.getDev_addr());
            result.setErrText("操作失败：" + setSettingVo.getDev_addr() + "设备不存在");
            arResponseCallback.onResponse(result);
            return;
        }
        AccountBo accountBo = MqttCache.getAccount(setSettingVo.getAccount_id());
        System.out.println("------AOAO--accountBo--" + JSONObject.toJSONString(accountBo));
        if (accountBo == null) {
            arResponseCallback.onResponse(new RESULT(207, "Account为空"));
            return;
        }
        // Only Wi-Fi locks get a payload here. The low-power value is the single key sent.
        if (DeviceTypeUtils.isWifiLock(setSettingVo.getDev_type())) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("lowPower", setSettingVo.getSetParamterVO().getLow_power());//低电量阀阈值
            setSettingVo.setParam_data(jsonObject);
            String methond = MQTTACTION.FUNCTION_MOB_WIFI_SETTINGS;
            doMqttWifiLock(objDeviceObject, setSettingVo, methond, accountBo.getNode_name(), arResponseCallback);
        }
    }


/**
 * Runs lock commands over BLE or over MQTT, always signing in to the lock first. The temp_ fields
 * and the MqttMgr callback slots hold one pending request each, so overlapping calls share them
 * and the later call replaces the earlier one's state.
 */

  /**
   * Writes the D8 settings. It signs in with long_pwd and sends LOCK2CCMD_SETTING_ONE only after
   * the sign-in succeeds. arResponseCallback must be non-null because the device-not-found path
   * calls it without a check.
   */
  public void doSettingWriteD8(final SetParamterD8VO setSettingVo,final  ResponseCallback arResponseCallback)
  {
    String connect_method;
    // Method 1 selects BLE. Any other value goes over MQTT.
    if (setSettingVo.getMethod() == 1){
        connect_method = "Ble";
    }else{
        // A network request for a non-WiFi lock needs the broadcast value from the cloud service.
        // It is stored on the VO before getDeviceObject reads it.
        if(!DeviceTypeUtils.isWifiLock(setSettingVo.getDev_type())) {
            String broadcast = BusiCloudService.getInstance().getBroadCast(setSettingVo.getDev_id());
            setSettingVo.setBroadcast(broadcast);
        }
        connect_method = "Wifi";
    }
      final  DeviceObject objDeviceObject = getDeviceObject(connect_method, setSettingVo);
      if (objDeviceObject == null)
      {
          LogEx.i(TAG,setSettingVo.getDev_addr()+"设备不存在");
          RESULT result =new RESULT();
          // Error 213 means the device could not be resolved for this connection method.
          result.setErrCode(213);
          result.setDev_addr(setSettingVo.getDev_addr());
          result.setErrText("操作失败："+setSettingVo.getDev_addr()+"设备不存在");

          arResponseCallback.onResponse(result);
          return;
      }


      final LOCK2CCMD_SIGNIN objLOCK2CCMD_SIGNIN = getSignObj(objDeviceObject, setSettingVo);;

      objLOCK2CCMD_SIGNIN.setUnlockpwd(setSettingVo.getLong_pwd());

        // The reply handler decodes through this field rather than the local, so it uses whichever
        // sign-in command is stored when the reply arrives.
        temp_LOCK2CCMD_SIGNIN = objLOCK2CCMD_SIGNIN;

        if (connect_method.equals("Wifi")) {
            final AccountBo accountBo = MqttCache.getAccount(setSettingVo.getAccount_id());
            System.out.println("------AOAO--accountBo--" + JSONObject.toJSONString(accountBo));
            // Error 207 means no cached MQTT account for account_id. Nothing is sent in that case.
            if (accountBo == null) {
                arResponseCallback.onResponse(new RESULT(207, "Account为空"));
                return;
            }
            // Commands travel over MQTT as hex strings, and replies come back as hex strings in
            // getValue().
            String hexTeleSMI = SXLTools.BytesToHexString(objLOCK2CCMD_SIGNIN.toCommand());
            LogEx.i(TAG, "登录报文：" + hexTeleSMI);
            MQTTCMD_GENERAL genreObj = new MQTTCMD_GENERAL(_phoneobject, objDeviceObject,
                    hexTeleSMI, accountBo.getAccount_id(), setSettingVo.getTrans_id());
            RESULT mObjresult = objDeviceObject.doRemoteControl(accountBo.getNode_name(), genreObj);
            if (mObjresult.isSuccess()) {
                // The reply handler is assigned only after the sign-in send reports success. It
                // replaces any handler already in this single MqttMgr slot.
                MqttMgr.getInstance()._login_device_callback = new MobDevcommandCallBack() {
                    @Override
                    public void onResponse(RESULT pResult) {
                        if(!pResult.isSuccess()){
                            // The failure is tagged with the profile's device ID, not the VO's
                            // dev_addr.
                            pResult.setDev_addr(objDeviceObject.getProfile().getDevID());
                            if (arResponseCallback != null) {
                                arResponseCallback.onResponse(pResult);
                            }
                            return;
                        }
                        /**
                         * 登录回调
                         */
                        byte[] byteValue = SXLTools.hexStringToBytes((String) pResult.getValue());
                        final LOCK2CCMD_SIGNIN.RESULT_LOCK2CCMD_SIGNIN mObjresult = (LOCK2CCMD_SIGNIN.RESULT_LOCK2CCMD_SIGNIN) temp_LOCK2CCMD_SIGNIN.toResult(byteValue);
                        // A sign-in error code above 0 is a failure. 0 lets the settings command
                        // be sent.
                        if (mObjresult.getErrCode() > 0){
                            LogEx.i(TAG, "登录锁具失败:*******************" + mObjresult.getErrText());
                            if (arResponseCallback != null) {
                                arResponseCallback.onResponse(mObjresult);
                            }
                        } else{
                            LogEx.i(TAG, "登录锁具成功:------------");
                            LOCK2CCMD_SETTING_ONE settingObj = new LOCK2CCMD_SETTING_ONE(_phoneobject, objDeviceObject);
                            settingObj.setParamData(setSettingVo);
                            String hexTeleSMI = SXLTools.BytesToHexString(settingObj.toCommand());;
                            MQTTCMD_GENERAL genreObj = new MQTTCMD_GENERAL(_phoneobject,objDeviceObject,
                                    hexTeleSMI, accountBo.getAccount_id(),setSettingVo.getTrans_id());
                            // Stored before the send so the result handler can decode the reply
                            // with the matching command.
                            temp_ONE_SETTING_WRITE = settingObj;
                            RESULT settingResult =objDeviceObject.doRemoteControl(accountBo.getNode_name(),genreObj);
                            if (settingResult.isSuccess()) {
                                System.out.println("设置参数命令发出");
                                // Installed in the shared command-result slot once the settings
                                // command is sent. The next command reply is treated as this
                                // request's result.
                                MqttMgr.getInstance()._devcommand_result_callback = new MobDevcommandCallBack() {
                                    @Override
                                    public void onResponse(RESULT arResult) {
                                        LogEx.i(TAG,"网络方式设置参数:------------" );
                                        if(!arResult.isSuccess()){
                                            arResult.setDev_addr(objDeviceObject.getProfile().getDevID());
                                            if (arResponseCallback != null) {
                                                arResponseCallback.onResponse(arResult);
                                            }
                                            return;
                                        }
                                        byte[] byteValue = SXLTools.hexStringToBytes((String) arResult.getValue());
                                        final LOCK2CCMD_SETTING_ONE.RESULT_LOCK2CCMD_SETTING_ONE mObjresult = (LOCK2CCMD_SETTING_ONE.RESULT_LOCK2CCMD_SETTING_ONE) temp_ONE_SETTING_WRITE.toResult(byteValue);
                                        doSettingWriteD8Result(objDeviceObject,mObjresult,arResponseCallback);

                                    }
                                };
                            }

                        }
                    }
                };
            }
        }
          else{

              // Over BLE, the settings write runs inside the sign-in callback, so it is sent only
              // after a successful sign-in.
              objDeviceObject.doSignin(objLOCK2CCMD_SIGNIN, new DeviceObject.ResponseCallback() {
                  @Override
                  public void onResponse(RESULT arResult) {

                      if(!arResult.isSuccess()){
                          LogEx.i(TAG, "doSettingWriteD8: 登录失败" +arResult.getErrCode());
                          if(arResponseCallback!= null){
                              arResponseCallback.onResponse(arResult);
                          }
                          return ;
                      }
                      LogEx.i(TAG, "doSettingWriteD8: 登录成功"+arResult.getErrText());

                      // Waits 200 ms on the callback's thread before the next command. An
                      // interruption is only printed, and the command is still sent.
                      try {
                          Thread.sleep(200);
                      } catch (InterruptedException e) {
                          e.printStackTrace();
                      }
                      LOCK2CCMD_SETTING_ONE settingObj = new LOCK2CCMD_SETTING_ONE(_phoneobject, objDeviceObject);
                      settingObj.setParamData(setSettingVo);
                      // Called synchronously here. The device's reply decides the result passed
                      // on.
                      final LOCK2CCMD_SETTING_ONE.RESULT_LOCK2CCMD_SETTING_ONE objresult = (LOCK2CCMD_SETTING_ONE.RESULT_LOCK2CCMD_SETTING_ONE) objDeviceObject.doSettingWriteD8(settingObj);
                      doSettingWriteD8Result(objDeviceObject,objresult,arResponseCallback);


                  }
              });
          }

  }

    /**
     * Builds a new RESULT carrying the profile's device ID. Error code 0 passes through as
     * success. Any other code keeps its value, and the lock's error text is prefixed.
     */
    private void doSettingWriteD8Result(DeviceObject objDeviceObject, LOCK2CCMD_SETTING_ONE.RESULT_LOCK2CCMD_SETTING_ONE objresult,ResponseCallback arResponseCallback) {
        RESULT mObjresult = new RESULT();
        mObjresult.setDev_addr(objDeviceObject.getProfile().getDevID());
        if (objresult.getErrCode() == 0) {
            mObjresult.setErrCode(0);
            LogEx.i(TAG, "设置D8四合院参数成功:*******************");
        } else {
            LogEx.i(TAG, "设置D8四合院参数失败:*******************" + objresult.getErrText());

            mObjresult.setErrText("设置D8四合院参数失败" + objresult.getErrText());
            mObjresult.setErrCode(objresult.getErrCode());

        }
        if (arResponseCallback != null){
            arResponseCallback.onResponse(mObjresult);
        }
    }

    /**
     * Same sign-in-then-command flow as doSettingWriteD8, but it sends LOCK2CCMD_UPDATE_IDCARD
     * built from the VO.
     */
    public  void doUpdateIDCard(final IDCardVo mIDCardVo,final ResponseCallback arResponseCallback){
        String connect_method;
        if (mIDCardVo.getMethod() == 1){
            connect_method = "Ble";
        }else{
            if(!DeviceTypeUtils.isWifiLock(mIDCardVo.getDev_type())) {
               String broadcast = BusiCloudService.getInstance().getBroadCast(mIDCardVo.getDev_id());
                mIDCardVo.setBroadcast(broadcast);
            }
            connect_method = "Wifi";
        }
        final  DeviceObject objDeviceObject = getDeviceObject(connect_method, mIDCardVo);
        if (objDeviceObject == null)
        {
            LogEx.i(TAG,mIDCardVo.getDev_addr()+"设备不存在");
            RESULT result =new RESULT();
            result.setErrCode(213);
            result.setDev_addr(mIDCardVo.getDev_addr());
            result.setErrText("操作失败："+mIDCardVo.getDev_addr()+"设备不存在");

            arResponseCallback.onResponse(result);
            return;
        }


        final LOCK2CCMD_SIGNIN objLOCK2CCMD_SIGNIN = getSignObj(objDeviceObject, mIDCardVo);;

        objLOCK2CCMD_SIGNIN.setUnlockpwd(mIDCardVo.getLong_pwd());

        temp_LOCK2CCMD_SIGNIN = objLOCK2CCMD_SIGNIN;

        if (connect_method.equals("Wifi")) {
            final AccountBo accountBo = MqttCache.getAccount(mIDCardVo.getAccount_id());
            System.out.println("------AOAO--accountBo--" + JSONObject.toJSONString(accountBo));
            if (accountBo == null) {
                arResponseCallback.onResponse(new RESULT(207, "Account为空"));
                return;
            }
            String hexTeleSMI = SXLTools.BytesToHexString(objLOCK2CCMD_SIGNIN.toCommand());
            LogEx.i(TAG, "登录报文：" + hexTeleSMI);
            MQTTCMD_GENERAL genreObj = new MQTTCMD_GENERAL(_phoneobject, objDeviceObject,
                    hexTeleSMI, accountBo.getAccount_id(), mIDCardVo.getTrans_id());
            RESULT mObjresult = objDeviceObject.doRemoteControl(accountBo.getNode_name(), genreObj);
            if (mObjresult.isSuccess()) {
                MqttMgr.getInstance()._login_device_callback = new MobDevcommandCallBack() {
                    @Override
                    public void onResponse(RESULT pResult) {
                        if(!pResult.isSuccess()){
                            pResult.setDev_addr(objDeviceObject.getProfile().getDevID());
                            if(arResponseCallback != null){
                            arResponseCallback.onResponse(pResult);}
                            return;
                        }
                        /**
                         * 登录回调
                         */
                        byte[] byteValue = SXLTools.hexStringToBytes((String) pResult.getValue());
                        final LOCK2CCMD_SIGNIN.RESULT_LOCK2CCMD_SIGNIN mObjresult = (LOCK2CCMD_SIGNIN.RESULT_LOCK2CCMD_SIGNIN) temp_LOCK2CCMD_SIGNIN.toResult(byteValue);
                        // Error code 0 means the sign-in succeeded.
                        if (mObjresult.getErrCode() > 0){
                            LogEx.i(TAG, "登录锁具失败:*******************" + mObjresult.getErrText());
                            if (arResponseCallback != null) {
                                arResponseCallback.onResponse(mObjresult);
                                return;
                            }
                        } else{
                            LogEx.i(TAG, "登录锁具成功:------------");
                            LOCK2CCMD_UPDATE_IDCARD mObj = new LOCK2CCMD_UPDATE_IDCARD(_phoneobject, objDeviceObject);
                            mObj.setIDCardVo(mIDCardVo);
                            String hexTeleSMI = SXLTools.BytesToHexString(mObj.toCommand());;
                            MQTTCMD_GENERAL genreObj = new MQTTCMD_GENERAL(_phoneobject,objDeviceObject,
                                    hexTeleSMI, accountBo.getAccount_id(),mIDCardVo.getTrans_id());
                            // Stored before the send so the shared result handler decodes the
                            // reply with this card command.
                            temp_LOCK2CCMD_UPDATE_IDCARD = mObj;
                            RESULT idCardResult =objDeviceObject.doRemoteControl(accountBo.getNode_name(),genreObj);
                            if (idCardResult.isSuccess()) {
                                System.out.println("操作卡片命令发出");
                                // Replaces the single command-result handler. The next command
                                // reply on that slot completes this request.
                                MqttMgr.getInstance()._devcommand_result_callback = new MobDevcommandCallBack() {
                                    @Override
                                    public void onResponse(RESULT arResult) {
                                        LogEx.i(TAG,"网络方式设置参数:------------" );
                                        if(!arResult.isSuccess()){
                                            arResult.setDev_addr(objDeviceObject.getProfile().getDevID());
                                            if(arResponseCallback != null){
                                            arResponseCallback.onResponse(arResult);}
                                            return;
                                        }
                                        byte[] byteValue = SXLTools.hexStringToBytes((String) arResult.getValue());
                                        final LOCK2CCMD_UPDATE_IDCARD.RESULT_LOCK2CCMD_UPDATE_IDCARD mObjresult = (LOCK2CCMD_UPDATE_IDCARD.RESULT_LOCK2CCMD_UPDATE_IDCARD) temp_LOCK2CCMD_UPDATE_IDCARD.toResult(byteValue);
                                        doUpdateIDCardResult(objDeviceObject,mObjresult,arResponseCallback);

                                    }
                                };
                            }

                        }
                    }
                };
            }
        }
        else{

            objDeviceObject.doSignin(objLOCK2CCMD_SIGNIN, new DeviceObject.ResponseCallback() {
                @Override
                public void onResponse(RESULT arResult) {

                    if(!arResult.isSuccess()){
                        LogEx.i(TAG, "doUpdateIDCard: 登录失败" +arResult.getErrCode());
                        if(arResponseCallback!= null){
                            arResponseCallback.onResponse(arResult);
                        }
                        return ;
                    }
                    LogEx.i(TAG, "doUpdateIDCard: 登录成功"+arResult.getErrText());

                    try {
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                                      /* 更新卡片 */
                    LOCK2CCMD_UPDATE_IDCARD mObj = new LOCK2CCMD_UPDATE_IDCARD(_phoneobject, objDeviceObject);
                    mObj.setIDCardVo(mIDCardVo);
                    // For type 0x43, logged as adding a card, the heartbeat starts before the
                    // blocking update call. The heartbeat state is set first because doHeartBeat
                    // uses it.
                    if(mIDCardVo.getType() == 0x43){
                        LogEx.i(TAG, "添加卡片增加心跳");
                        heartBeatobjDeviceObject = objDeviceObject;
                        temp_LOCK2CCMD_HEARTBEAT = new LOCK2CCMD_HEARTBEAT(_phoneobject, objDeviceObject);
                        // Reset to 0 on start. doUpdateIDCardResult sets it to 6 when the card
                        // command finishes.
                        heartBeat = 0;
                        doHeartBeat();
                    }
                    // Blocks until the lock answers. The heartbeat started above is stopped in
                    // doUpdateIDCardResult.
                    final LOCK2CCMD_UPDATE_IDCARD.RESULT_LOCK2CCMD_UPDATE_IDCARD objresult = (LOCK2CCMD_UPDATE_IDCARD.RESULT_LOCK2CCMD_UPDATE_IDCARD) objDeviceObject.doUpdateIDCard(mObj);
                    doUpdateIDCardResult(objDeviceObject,objresult,arResponseCallback);


                }
            });
        }

    }

    /**
     * Ends a card operation on both BLE and MQTT paths. It stops any heartbeat timer, then reports
     * with the profile's device ID. Error code 0 is success, and any other code keeps the lock's
     * code and prefixed text.
     */
    private void doUpdateIDCardResult(DeviceObject objDeviceObject, final LOCK2CCMD_UPDATE_IDCARD.RESULT_LOCK2CCMD_UPDATE_IDCARD mObjresult, ResponseCallback arResponseCallback) {
        RESULT objResult =  new RESULT<>();
        objResult.setDev_addr(objDeviceObject.getProfile().getDevID());
        // Cancelling and nulling the timer stops its task and lets the next 0x43 request start a
        // new one. This runs even when no heartbeat was started.
        if (heartTimer != null){
            heartTimer.cancel();
            heartTimer = null;
        }
        heartBeat = 6;
        if (mObjresult.getErrCode() == 0) {
            objResult.setErrCode(0);
            LogEx.i(TAG, "操作卡片成功:*******************");
        } else {
            LogEx.i(TAG, "操作卡片参数失败:*******************" + mObjresult.getErrText());

            objResult.setErrText("操作卡片失败" + mObjresult.getErrText());
            objResult.setErrCode(mObjresult.getErrCode());

        }
        if (arResponseCallback != null){
            arResponseCallback.onResponse(objResult);
        }
    }





    // ----callback definition --------------------------------------

    public void doSettingBatteryTypeWrite(final SetSettingVo setSettingVo, final ResponseCallback arResponseCallback) {
        String method;
        if(setSettingVo.getMethod() == 1){
            method = "Ble";
        }else{
            method = "Wifi";
            if(!DeviceTypeUtils.isWifiLock(setSettingVo.getDev_type())){
                setSettingVo.setBroadcast(BusiCloudService.getInstance().getBroadCast(setSettingVo.getDev_id()));
            }
        }
        final DeviceObject objDeviceObject = getDeviceObject(method,setSettingVo);
        if (objDeviceObject == null) {
            LogEx.i(TAG, setSettingVo.getDev_addr() + "设备不存在");
            RESULT result = new RESULT();
            result.setErrCode(213);
            result.setDev_addr(setSettingVo.getDev_addr());
            result.setErrText("操作失败：" + setSettingVo.getDev_addr() + "设备不存在");
            arResponseCallback.onResponse(result);
            return;
        }

        LOCK2CCMD_SIGNIN tmpcmd = getSignObj(objDeviceObject, setSettingVo);
        tmpcmd.setUnlockpwd(setSettingVo.getLong_pwd());
        temp_LOCK2CCMD_SIGNIN = tmpcmd;
        if(method.equals("Wifi")){
            AccountBo accountBo = MqttCache.getAccount(setSettingVo.getAccount_id());
            System.out.println("------AOAO--accountBo--"+(accountBo == null ? null : accountBo.getAccount_id()));
            if(accountBo == null){
                arResponseCallback.onResponse(new RESULT(207, "Account为空"));
            }else{
                String cmd = SXLTools.BytesToHexString(tmpcmd.toCommand());
                LogEx.i(TAG, "登录报文："+cmd);
                MQTTCMD_GENERAL tmpCmdGeneral = new MQTTCMD_GENERAL(_phoneobject,objDeviceObject,cmd,accountBo.getAccount_id(),setSettingVo.getTrans_id());
                RESULT result = objDeviceObject.doRemoteControl(accountBo.getNode_name(),tmpCmdGeneral);
                if(result.isSuccess()){
                    MqttMgr.getInstance()._login_device_callback = new MobDevcommandCallBack() {
                        @Override
                        public void onResponse(RESULT result) {
                            if (!result.isSuccess()) {
                                result.setDev_addr(objDeviceObject.getProfile().getDevID());
                                if (arResponseCallback != null) {
                                    arResponseCallback.onResponse(result);
                                }
                            } else {
                                byte[] responseBytes = SXLTools.hexStringToBytes((String) result.getValue());
                                LOCK2CCMD_SIGNIN.RESULT_LOCK2CCMD_SIGNIN signcmdresult = (LOCK2CCMD_SIGNIN.RESULT_LOCK2CCMD_SIGNIN) temp_LOCK2CCMD_SIGNIN.toResult(responseBytes);
                                if (signcmdresult.getErrCode() > 0) {
                                    LogEx.i(TAG,"登录锁具失败:*******************" + signcmdresult.getErrText());
                                    if (arResponseCallback != null) {
                                        arResponseCallback.onResponse(signcmdresult);
                                    }
                                } else {
                                    LogEx.i(TAG,"登录锁具成功:------------");
                                    LOCK2CCMD_SETTING_WRITE tmpcmd2 = new Z8CMD_SETTING_BATTERY_TYPE_WRITE(_phoneobject, objDeviceObject);
                                    tmpcmd2.setParamters(setSettingVo.getSetParamterVO());
                                    String cmd1 = SXLTools.BytesToHexString(tmpcmd2.toCommand());
                                    MQTTCMD_GENERAL tmpCmdGeneral = new MQTTCMD_GENERAL(_phoneobject,objDeviceObject,cmd1,accountBo.getAccount_id(),setSettingVo.getTrans_id());
                                    temp_TOUCHCMD_SETTING_WRITE = tmpcmd2;
                                    RESULT sendResult = objDeviceObject.doRemoteControl(accountBo.getNode_name(),tmpCmdGeneral);
                                    if(sendResult.isSuccess()){
                                        System.out.println("设置参数命令发出");
                                        MqttMgr.getInstance()._devcommand_result_callback = new MobDevcommandCallBack() {
                                            @Override
                                            public void onResponse(RESULT response) {
                                                LogEx.i(TAG,"网络方式设置参数:------------");
                                                if (!response.isSuccess()) {
                                                    response.setDev_addr(objDeviceObject.getProfile().getDevID());
                                                    if (arResponseCallback != null) {
                                                        arResponseCallback.onResponse(response);
                                                    }
                                                } else {
                                                    byte[] responseBytes1 = SXLTools.hexStringToBytes((String) response.getValue());
                                                    Z8CMD_SETTING_BATTERY_TYPE_WRITE.RESULT_Z8CMD_SETTING_BATTERY_TYPE_WRITE tempresult = (Z8CMD_SETTING_BATTERY_TYPE_WRITE.RESULT_Z8CMD_SETTING_BATTERY_TYPE_WRITE) temp_TOUCHCMD_SETTING_WRITE.toResult(responseBytes1);
                                                    doSettingBatteryTypeWriteResult(objDeviceObject, tempresult, arResponseCallback);
                                                }
                                            }
                                        };
                                    }
                                }
                            }
                        }
                    };
                }
            }
        }else{
            objDeviceObject.doSignin(tmpcmd, new DeviceObject.ResponseCallback() {
                @Override
                public void onResponse(RESULT object) {
                    if (!object.isSuccess()) {
                        LogEx.i(TAG,"doSettingWrite: 登录失败" + object.getErrCode());

                        if (arResponseCallback != null) {
                            arResponseCallback.onResponse(object);
                        }
                    } else {
                        LogEx.i(TAG,"doSettingWrite: 登录成功" + object.getErrText());
                        try {
                            Thread.sleep(200);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        LOCK2CCMD_SETTING_WRITE tmpCmd1 = new Z8CMD_SETTING_BATTERY_TYPE_WRITE(_phoneobject, objDeviceObject);
                        tmpCmd1.setParamters(setSettingVo.getSetParamterVO());
                        Z8CMD_SETTING_BATTERY_TYPE_WRITE.RESULT_Z8CMD_SETTING_BATTERY_TYPE_WRITE result = (Z8CMD_SETTING_BATTERY_TYPE_WRITE.RESULT_Z8CMD_SETTING_BATTERY_TYPE_WRITE) objDeviceObject.doSettingWrite(tmpCmd1);
                        doSettingBatteryTypeWriteResult(objDeviceObject, result, arResponseCallback);
                    }
                }
            });
        }
    }

    private void doSettingBatteryTypeWriteResult(DeviceObject objDeviceObject, LOCK2CCMD_SETTING_WRITE.RESULT_LOCK2CCMD_SETTING_WRITE result, ResponseCallback arResponseCallback){
        RESULT result1 = new RESULT();
        result1.setDev_addr(objDeviceObject.getProfile().getDevID());

        if (result.getErrCode() == 0) {
            result1.setErrCode(0);
        } else {
            LogEx.i(TAG,"设置Z8电池类型参数失败:*******************" + result.getErrText());
            result1.setErrText("设置Z8电池类型参数失败" + result.getErrText());
            result1.setErrCode(result.getErrCode());
        }

        if (arResponseCallback != null) {
            arResponseCallback.onResponse(result1);
        }
    }

    public void mqttConnect(final ResponseCallback responseCallback){
        if(AppCache.client_id == null
                || StringUtil.isEmptyString(AppCache.mqtt_addr)
                || StringUtil.isEmptyString(AppCache.mqtt_port)
                || StringUtil.isEmptyString(AppCache.mqtt_user)
                || StringUtil.isEmptyString(AppCache.mqtt_pass)){
            responseCallback.onResponse(new RESULT(2000,"Mqtt连接地址信息为空"));
        }else {
            MqttCfgBO cfgBO = new MqttCfgBO();
            cfgBO.setClientId(AppCache.client_id);
            if(Constant.ISSSL) {
                cfgBO.setServerAddr("ssl://" + AppCache.mqtt_addr + ":" + AppCache.mqtt_port);
                cfgBO.setUserName(AppCache.mqtt_user);
                cfgBO.setUserPwd(AppCache.mqtt_pass);
            }else{
                cfgBO.setServerAddr("tcp://" + AppCache.mqtt_addr_nossl + ":" + AppCache.mqtt_port_nossl);
                cfgBO.setUserName(AppCache.mqtt_user_nossl);
                cfgBO.setUserPwd(AppCache.mqtt_pass_nossl);
            }
            MqttMgr.getInstance().doInit(_context, cfgBO,new MqttConnectCallBack(){
                @Override
                public void onResponse(RESULT result) {
                    System.out.println("------AOAO--Mqtt连接或者发送服务器消息返回-----"+JSONObject.toJSONString(result));
                    System.out.println("------AOAO--Mqtt连接或者发送服务器消息返回-Constant.inited----"+Constant.inited);
                    // 222: SSL connection failed, retry without SSL
                    if(result.getErrCode() == 222){
                        Constant.ISSSL = false;
                        MqttCfgBO cfgBO = new MqttCfgBO();
                        cfgBO.setClientId(AppCache.client_id);
                        cfgBO.setServerAddr("tcp://" + AppCache.mqtt_addr_nossl + ":" + AppCache.mqtt_port_nossl);
                        cfgBO.setUserName(AppCache.mqtt_user_nossl);
                        cfgBO.setUserPwd(AppCache.mqtt_pass_nossl);
                        MqttMgr.getInstance().doInit(_context, cfgBO, new MqttConnectCallBack(){
                            @Override
                            public void onResponse(RESULT response) {
                                System.out.println("------AOAO--nossl-----"+JSONObject.toJSONString(response));
                                System.out.println("------AOAO--nossl--Constant.inited----"+Constant.inited);
                                serverResponseReLogin(response, responseCallback);
                            }
                        },_bcst_callback);
                    } else {
                        serverResponseReLogin(result, responseCallback);
                    }
                }
            },_bcst_callback);
        }
    }

    private void serverResponseReLogin(final RESULT result,final ResponseCallback responseCallback){
        // 20001 / 20027: session rejected by the server, log in again (at most 3 times)
        if(result.getErrCode() == 20001 || result.getErrCode() == 20027){
            System.out.println("------AOAO---AppCache.mqttSessionCount----"+AppCache.mqttSessionCount);
            if(AppCache.mqttSessionCount <=2 ){
                AppCache.mqttSessionCount++;

                loginMqtt(AppCache.curr_acount_id,true);
            }else{
                System.out.println("------AOAO---重登3次还是失败返回错误----"+AppCache.mqttSessionCount);
                MqttMgr.getInstance().parseErrorCode(result.getErrCode(),result.getErrText(),new JSONObject());
            }
        }else{
            if(responseCallback != null && !Constant.inited){
                Constant.inited = true;
                responseCallback.onResponse(result);
            }
        }
    }

    public void doSwitchHouse(final SwitchHouseVO switchHouseVO, final ResponseCallback responseCallback){
        if(!MqttMgr.getInstance().isMqttConnect()){
            System.out.println("AOAO--doSwitchHouse调用doConnect---");
            MqttMgr.getInstance().doConnect();
            responseCallback.onResponse(new RESULT(207,"mqtt未连接"));
        }else {
            AppCache.server_addr = switchHouseVO.getServer_addr();
            AppCache.curr_acount_id = switchHouseVO.getAccount_id();
            AppCache.timeZoneIdMap.put(switchHouseVO.getAccount_id(), switchHouseVO.getTime_zone_code());
            AppCache.tmp_commkey_random = switchHouseVO.getTmp_commkey_random();
            AccountBo accountBo = MqttCache.getAccount(switchHouseVO.getAccount_id());
            AppCache.mqttSessionCount = 0;
            if (accountBo == null) {
                accountBo = new AccountBo();
                accountBo.setAccount_id(switchHouseVO.getAccount_id());
                accountBo.setTmp_commkey_random(switchHouseVO.getTmp_commkey_random());
                MqttCache.addAccount(accountBo);
                MqttMgr.getInstance().doMqttEnableMobile(switchHouseVO, new MqttEnableCallBack() {
                    @Override
                    public void onResponse(RESULT result) {
                        if (result.isSuccess()) {
                            try {
                                JSONObject jsonObject = JSONObject.parseObject((String) result.getValue());
                                String node_name = jsonObject.getString("node_name");
                                AccountBo accountBo = MqttCache.getAccount(switchHouseVO.getAccount_id());
                                accountBo.setNode_name(node_name+ SamartUtil.getRandomLine());
                                doMqttLogin(accountBo.getAccount_id(), accountBo.getNode_name(), accountBo.getTmp_commkey_random(), responseCallback);
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        } else {
                            responseCallback.onResponse(result);
                        }
                    }
                });
            } else {
                System.out.println("AOAO-doSwitchHouse----判断是否超时-----" + String.valueOf(AppCache.preTimeMap.get(AppCache.curr_acount_id)));
                // last login less than 10 minutes ago: no new login needed
                if (AppCache.preTimeMap.get(AppCache.curr_acount_id) != null && (System.currentTimeMillis() - AppCache.preTimeMap.get(AppCache.curr_acount_id)) <= 600 * 1000) {
                    responseCallback.onResponse(new RESULT());
                } else {
                    System.out.println("AOAO-MqttMgr----doLogin-开始------");
                    MqttMgr.getInstance().doMqttEnableMobile(switchHouseVO, new MqttEnableCallBack() {
                        @Override
                        public void onResponse(RESULT result) {
                            if (result.isSuccess()) {
                                try {
                                    JSONObject jsonObject = JSONObject.parseObject((String) result.getValue());
                                    String node_name = jsonObject.getString("node_name");
                                    AccountBo accountBo = MqttCache.getAccount(switchHouseVO.getAccount_id());
                                    accountBo.setNode_name(node_name + SamartUtil.getRandomLine());
                                    doMqttLogin(accountBo.getAccount_id(), accountBo.getNode_name(), accountBo.getTmp_commkey_random(), responseCallback);
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            } else {
                                responseCallback.onResponse(result);
                            }
                        }
                    });
                }
            }
        }
    }

    public void doMqttLogin(final long arAccountId, final String arAccountNodeName, final String arTmpCommKeyRandom, final ResponseCallback arResponseCallback){
        final MQTTCMD_LOGIN tempCMD = new MQTTCMD_LOGIN(_phoneobject);
        tempCMD.setAccountId(arAccountId);
        tempCMD.setAccountNodeName(arAccountNodeName);
        tempCMD.setTmpCommKeyRandom(arTmpCommKeyRandom);
        System.out.println("AOAO-MqttMgr----doMqttLogin-开始-");
        MqttMgr.getInstance().doLogin(arAccountNodeName, tempCMD, new MqttLoginCallBack() {
            @Override
            public void onResponse(RESULT result) {
                System.out.println("AOAO-MqttMgr----doLogin--"+ JSONObject.toJSONString(result));
                AppCache.preTimeMap.put(arAccountId,System.currentTimeMillis());
                arResponseCallback.onResponse(result);
            }
        });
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


/**
 * @Description: 设备处理类
 */

    /**
     * 执行删除所有日志
     *
     * @param arResponseCallback
     */
    public void doDeleteAllLog(LockComVO lockComVO, final ResponseCallback arResponseCallback) {
        String method;
        // Method 1 selects Bluetooth. Any other value, including an unset one, takes the
        // Wi-Fi/MQTT path.
        if (lockComVO.getMethod() == 1) {
            method = "Ble";
        } else {
            method = "Wifi";
            // Devices on the Wi-Fi path that are not Wi-Fi locks need a broadcast value from the
            // cloud service. It is stored on the VO before getDeviceObject reads it.
            if (!DeviceTypeUtils.isWifiLock(lockComVO.getDev_type())) {
                String broadcast = BusiCloudService.getInstance().getBroadCast(lockComVO.getDev_id());
                lockComVO.setBroadcast(broadcast);
            }
        }
        //获取设备对象实例
        final DeviceObject objDeviceObject = getDeviceObject(method, lockComVO);
        // The callback is called here without a null check, so callers must pass a non-null
        // callback. Later branches do check for null.
        if (objDeviceObject == null) {
            LogEx.i(TAG, lockComVO.getDev_addr() + "设备不存在");
            RESULT result = new RESULT();
            // Error 213 means no device object exists for the address. It is checked before the
            // account, so a missing device hides a missing account.
            result.setErrCode(213);
            result.setDev_addr(lockComVO.getDev_addr());
            result.setErrText("操作失败：" + lockComVO.getDev_addr() + "设备不存在");
            arResponseCallback.onResponse(result);
            return;
        }
        /**
         * 登录
         */
        LOCK2CCMD_SIGNIN obj_LOCK2CCMD_SIGNIN = getSignObj(objDeviceObject, lockComVO);
        // The long password is set on the sign-in command before it is serialised. Both transports
        // use it.
        obj_LOCK2CCMD_SIGNIN.setUnlockpwd(lockComVO.getLong_pwd());
        temp_LOCK2CCMD_SIGNIN = obj_LOCK2CCMD_SIGNIN;
        if (method.equals("Wifi")) {
            final AccountBo accountBo = MqttCache.getAccount(lockComVO.getAccount_id());
            System.out.println("------AOAO--accountBo--" + JSONObject.toJSONString(accountBo));
            if (accountBo == null) {
                // Error 207 means MqttCache holds no account for the id. The node name and account
                // id needed for MQTT both come from this account.
                arResponseCallback.onResponse(new RESULT(207, "Account为空"));
                return;
            }
            // The sign-in command goes out over MQTT as a hex string inside a general command,
            // tagged with the caller's transaction id.
            String cmd = SXLTools.BytesToHexString(obj_LOCK2CCMD_SIGNIN.toCommand());
            LogEx.i(TAG, "登录报文：" + cmd);
            MQTTCMD_GENERAL obj_general = new MQTTCMD_GENERAL(_phoneobject, objDeviceObject, cmd, accountBo.getAccount_id(), lockComVO.getTrans_id());
            RESULT result = objDeviceObject.doRemoteControl(accountBo.getNode_name(), obj_general);
            if (result.isSuccess()) {
                // This assignment fills one shared slot on the MqttMgr singleton and replaces any
                // handler already there. It happens only after the login command has gone out, and
                // only when doRemoteControl reports success.
                MqttMgr.getInstance()._login_device_callback = new MobDevcommandCallBack() {
                    @Override
                    public void onResponse(RESULT result) {
                        if (result.isSuccess()) {
                            //1.先把返回的正确信息实例化一个对象出来
                            byte[] bytesReceive = SXLTools.hexStringToBytes((String) result.getValue());
                            // The reply is parsed with the command object held in the field, not
                            // the local variable. A later doDeleteAllLog on this same manager that
                            // replaces the field before the reply arrives changes which object
                            // parses it.
                            LOCK2CCMD_SIGNIN.RESULT_LOCK2CCMD_SIGNIN userReulst = (LOCK2CCMD_SIGNIN.RESULT_LOCK2CCMD_SIGNIN) temp_LOCK2CCMD_SIGNIN.toResult(bytesReceive);
                            // Only a positive error code stops the chain here. Zero, or any other
                            // value, counts as a successful login and moves on to the delete
                            // command.
                            if (userReulst.getErrCode() > 0) {
                                LogEx.i(TAG, "登录锁具失败:*******************" + userReulst.getErrText());
                                if (arResponseCallback != null) {
                                    arResponseCallback.onResponse(userReulst);
                                }
                            } else {
                                LogEx.i(TAG, "登录锁具成功:------------");
                                //执行删除日志指令
                                LOCK2CCMD_DELETE_LOG lock2CCMD_delete_log = new LOCK2CCMD_DELETE_LOG(_phoneobject, objDeviceObject);
                                String cmd = SXLTools.BytesToHexString(lock2CCMD_delete_log.toCommand());
                                MQTTCMD_GENERAL obj_general = new MQTTCMD_GENERAL(_phoneobject, objDeviceObject, cmd, accountBo.getAccount_id(), lockComVO.getTrans_id());
                                // The command object is saved so the delete callback can decode
                                // the reply with the same object that built the request.
                                temp_LOCK2CCMD_DELETE_LOG = lock2CCMD_delete_log;
                                RESULT result2 = objDeviceObject.doRemoteControl(accountBo.getNode_name(), obj_general);
                                if (result2.isSuccess()) {
                                    System.out.println("删除日志命令发出");
                                    // The delete reply is routed through a second singleton slot,
                                    // separate from the login slot. It is registered only once the
                                    // delete command has been sent successfully.
                                    MqttMgr.getInstance()._devcommand_result_callback = new MobDevcommandCallBack() {
                                        @Override
                                        public void onResponse(RESULT arResultCommand) {
                                            RESULT<String> result = new RESULT<String>();
                                            LogEx.i(TAG, "删除日志:------------");
                                            if (arResultCommand.isSuccess()) {
                                                //1.先把返回的正确信息实例化一个对象出来
                                                byte[] bytesReceive = SXLTools.hexStringToBytes((String) arResultCommand.getValue());
                                                LOCK2CCMD_DELETE_LOG.RESULT_LOCK2CCMD_DELETE_LOG obj_LOCK2CCMD_DELETE_LOG_result = (LOCK2CCMD_DELETE_LOG.RESULT_LOCK2CCMD_DELETE_LOG) temp_LOCK2CCMD_DELETE_LOG.toResult(bytesReceive);
                                                doDeleteLogResult(objDeviceObject, obj_LOCK2CCMD_DELETE_LOG_result, arResponseCallback);
                                            } else {
                                                // On failure, the transport result is passed on
                                                // unchanged except for the device address. That
                                                // address is replaced with the profile's device ID.
                                                arResultCommand.setDev_addr(objDeviceObject.getProfile().getDevID());
                                                if (arResponseCallback != null) {
                                                    arResponseCallback.onResponse(arResultCommand);
                                                }
                                            }
                                        }
                                    };
                                }
                            }
                        } else {
                            result.setDev_addr(objDeviceObject.getProfile().getDevID());
                            if (arResponseCallback != null) {
                                arResponseCallback.onResponse(result);
                            }
                        }
                    }
                };
            }
        } else {
            // Over Bluetooth, sign-in replies through its own callback. The delete then runs
            // synchronously inside that callback and returns its result directly.
            objDeviceObject.doSignin(obj_LOCK2CCMD_SIGNIN, new DeviceObject.ResponseCallback() {
                @Override
                public void onResponse(RESULT result) {
                    if (result.isSuccess()) {
                        LogEx.i(TAG, "doDeleteLog: 登录成功"+result.getErrText());
                        try {
                            // This adds a fixed 200 ms pause on the callback thread between the
                            // sign-in reply and the delete command. If the pause is interrupted,
                            // the trace is only printed and the delete still goes ahead.
                            Thread.sleep(200);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        LOCK2CCMD_DELETE_LOG lock2CCMD_delete_log = new LOCK2CCMD_DELETE_LOG(_phoneobject, objDeviceObject);
                        LOCK2CCMD_DELETE_LOG.RESULT_LOCK2CCMD_DELETE_LOG obj_LOCK2CCMD_DELETE_LOG_result
                                = (LOCK2CCMD_DELETE_LOG.RESULT_LOCK2CCMD_DELETE_LOG) objDeviceObject
                                .doDeleteLog(lock2CCMD_delete_log);
                        doDeleteLogResult(objDeviceObject, obj_LOCK2CCMD_DELETE_LOG_result, arResponseCallback);
                    } else {
                        LogEx.i(TAG, "doDeleteLog: 登录失败" + result.getErrCode());
                        if (arResponseCallback != null) {
                            arResponseCallback.onResponse(result);
                        }
                    }
                }
            });
        }
    }

    /**
     * This turns a lock-level delete result into the reply sent to the caller. Error code 0 is
     * success with no text. Any other code is copied over, and the lock's text gets a fixed
     * prefix.
     */
    private void doDeleteLogResult(DeviceObject objDeviceObject,
                                   LOCK2CCMD_DELETE_LOG.RESULT_LOCK2CCMD_DELETE_LOG obj_LOCK2CCMD_DELETE_LOG_result,
                                   ResponseCallback arResponseCallback) {
        RESULT result = new RESULT();
        // The device ID from the profile is reported, not the address the caller supplied.
        result.setDev_addr(objDeviceObject.getProfile().getDevID());
        if (obj_LOCK2CCMD_DELETE_LOG_result.getErrCode() == 0) {
            result.setErrCode(0);
        } else {
            LogEx.i(TAG, "删除日志失败:*******************" + obj_LOCK2CCMD_DELETE_LOG_result.getErrText());
            result.setErrText("删除日志失败" + obj_LOCK2CCMD_DELETE_LOG_result.getErrText());
            result.setErrCode(obj_LOCK2CCMD_DELETE_LOG_result.getErrCode());
        }
        if (arResponseCallback != null) {
            arResponseCallback.onResponse(result);
        }
    }

    /**
     * 执行删除otc
     *
     * @param deleteOtcVO
     * @param arResponseCallback
     */
    public void doDeleteOtc(DeleteOtcVo deleteOtcVO, final ResponseCallback arResponseCallback) {
        //获取设备对象实例
        final DeviceObject objDeviceObject = getDeviceObject("Wifi", deleteOtcVO);
        if (objDeviceObject == null) {
            LogEx.i(TAG, deleteOtcVO.getDev_addr() + "设备不存在");
            RESULT result = new RESULT();
            result.setErrCode(213);
            result.setDev_addr(deleteOtcVO.getDev_addr());
            result.setErrText("操作失败：" + deleteOtcVO.getDev_addr() + "设备不存在");
            arResponseCallback.onResponse(result);
            return;
        }
        final AccountBo accountBo = MqttCache.getAccount(deleteOtcVO.getAccount_id());
        System.out.println("------AOAO--accountBo--" + JSONObject.toJSONString(accountBo));
        if (accountBo == null) {
            arResponseCallback.onResponse(new RESULT(207, "Account为空"));
            return;
        }
        // Only Wi-Fi lock types are sent anything. For other types the method returns without
        // sending and without calling the callback.
        if (DeviceTypeUtils.isWifiLock(deleteOtcVO.getDev_type())) {
            JSONObject dataParam = new JSONObject();
            // The lock expects the OTC under the key "code" in param_data.
            dataParam.put("code", deleteOtcVO.getCode());
            deleteOtcVO.setParam_data(dataParam);
            doMqttWifiLock(objDeviceObject, deleteOtcVO, MQTTACTION.FUNCTION_MOB_WIFI_OTC_DELETE, accountBo.getNode_name(),
                    arResponseCallback);
        }
    }

    /**
     * 更改键盘状态
     *
     * @param deleteOtcVO
     * @param arResponseCallback
     */
    public void doChangeKeyboardStatus(StatusVo deleteOtcVO, final ResponseCallback arResponseCallback) {
        //获取设备对象实例
        final DeviceObject objDeviceObject = getDeviceObject("Wifi", deleteOtcVO);
        if (objDeviceObject == null) {
            LogEx.i(TAG, deleteOtcVO.getDev_addr() + "设备不存在");
            RESULT result = new RESULT();
            result.setErrCode(213);
            result.setDev_addr(deleteOtcVO.getDev_addr());
            result.setErrText("操作失败：" + deleteOtcVO.getDev_addr() + "设备不存在");
            arResponseCallback.onResponse(result);
            return;
        }
        final AccountBo accountBo = MqttCache.getAccount(deleteOtcVO.getAccount_id());
        System.out.println("------AOAO--accountBo--" + JSONObject.toJSONString(accountBo));
        if (accountBo == null) {
            arResponseCallback.onResponse(new RESULT(207, "Account为空"));
            return;
        }
        if (DeviceTypeUtils.isWifiLock(deleteOtcVO.getDev_type())) {
            JSONObject dataParam = new JSONObject();
            // The new keyboard state goes in param_data under "status".
            dataParam.put("status", deleteOtcVO.getStatus());
            deleteOtcVO.setParam_data(dataParam);
            doMqttWifiLock(objDeviceObject, deleteOtcVO, MQTTACTION.FUNCTION_MOB_WIFI_CHANGE_KEYBOARD_STATUS, accountBo.getNode_name(),
                    arResponseCallback);
        }
    }

    /**
     * 发送心跳检测
     *
     * @param deleteOtcVO
     * @param arResponseCallback
     */
    public void doCheckHeart(LockComVO deleteOtcVO, final ResponseCallback arResponseCallback) {
        //获取设备对象实例
        final DeviceObject objDeviceObject = getDeviceObject("Wifi", deleteOtcVO);
        if (objDeviceObject == null) {
            LogEx.i(TAG, deleteOtcVO.getDev_addr() + "设备不存在");
            RESULT result = new RESULT();
            result.setErrCode(213);
            result.setDev_addr(deleteOtcVO.getDev_addr());
            result.setErrText("操作失败：" + deleteOtcVO.getDev_addr() + "设备不存在");
            arResponseCallback.onResponse(result);
            return;
        }
        final AccountBo accountBo = MqttCache.getAccount(deleteOtcVO.getAccount_id());
        System.out.println("------AOAO--accountBo--" + JSONObject.toJSONString(accountBo));
        if (accountBo == null) {
            arResponseCallback.onResponse(new RESULT(207, "Account为空"));
            return;
        }
        if (DeviceTypeUtils.isWifiLock(deleteOtcVO.getDev_type())) {
            JSONObject dataParam = new JSONObject();
            // Heartbeat carries an empty param_data object rather than none.
            deleteOtcVO.setParam_data(dataParam);
            doMqttWifiLock(objDeviceObject, deleteOtcVO, MQTTACTION.FUNCTION_MOB_WIFI_HEART_BEAT, accountBo.getNode_name(),
                    arResponseCallback);
        }
    }

    /**
     * 发送重启命令
     *
     * @param deleteOtcVO
     * @param arResponseCallback
     */
    public void doRestart(LockComVO deleteOtcVO, final ResponseCallback arResponseCallback) {
        //获取设备对象实例
        final DeviceObject objDeviceObject = getDeviceObject("Wifi", deleteOtcVO);
        if (objDeviceObject == null) {
            LogEx.i(TAG, deleteOtcVO.getDev_addr() + "设备不存在");
            RESULT result = new RESULT();
            result.setErrCode(213);
            result.setDev_addr(deleteOtcVO.getDev_addr());
            result.setErrText("操作失败：" + deleteOtcVO.getDev_addr() + "设备不存在");
            arResponseCallback.onResponse(result);
            return;
        }
        final AccountBo accountBo = MqttCache.getAccount(deleteOtcVO.getAccount_id());
        System.out.println("------AOAO--accountBo--" + JSONObject.toJSONString(accountBo));
        if (accountBo == null) {
            arResponseCallback.onResponse(new RESULT(207, "Account为空"));
            return;
        }
        if (DeviceTypeUtils.isWifiLock(deleteOtcVO.getDev_type())) {
            JSONObject dataParam = new JSONObject();
            // Restart, like heartbeat, sends an empty param_data object.
            deleteOtcVO.setParam_data(dataParam);
            doMqttWifiLock(objDeviceObject, deleteOtcVO, MQTTACTION.FUNCTION_MOB_WIFI_RESTART, accountBo.getNode_name(),
                    arResponseCallback);
        }
    }

    /**
     * 升级提醒
     *
     * @param deleteOtcVO
     * @param arResponseCallback
     */
    public void doUpgradeNotice(UpgradeNoticeVo deleteOtcVO, final ResponseCallback arResponseCallback) {
        //获取设备对象实例
        final DeviceObject objDeviceObject = getDeviceObject("Wifi", deleteOtcVO);
        if (objDeviceObject == null) {
            LogEx.i(TAG, deleteOtcVO.getDev_addr() + "设备不存在");
            RESULT result = new RESULT();
            result.setErrCode(213);
            result.setDev_addr(deleteOtcVO.getDev_addr());
            result.setErrText("操作失败：" + deleteOtcVO.getDev_addr() + "设备不存在");
            arResponseCallback.onResponse(result);
            return;
        }
        final AccountBo accountBo = MqttCache.getAccount(deleteOtcVO.getAccount_id());
        System.out.println("------AOAO--accountBo--" + JSONObject.toJSONString(accountBo));
        if (accountBo == null) {
            arResponseCallback.onResponse(new RESULT(207, "Account为空"));
            return;
        }
        if (DeviceTypeUtils.isWifiLock(deleteOtcVO.getDev_type())) {
            JSONObject dataParam = new JSONObject();
            // The firmware checksum and download location go under the keys "md5" and
            // "firmwareUrl".
            dataParam.put("md5", deleteOtcVO.getMd5());
            dataParam.put("firmwareUrl", deleteOtcVO.getFirmware_url());
            deleteOtcVO.setParam_data(dataParam);
            doMqttWifiLock(objDeviceObject, deleteOtcVO, MQTTACTION.FUNCTION_MOB_WIFI_UPGRADE_NOTICE, accountBo.getNode_name(),
                    arResponseCallback);
        }
    }



/**
 * Runs lock operations (OTC time setting, offline OTC, unlock password change) either over BLE or
 * through MQTT, and reports each outcome through a ResponseCallback.
 */

    /**
     * Turns the lock's reply to the OTC time-set command into a RESULT. Error code 0 means
     * success, and the value then holds a ReponseOtcVo with the current OTC code.
     */
    private void doSetOtcTimeResult(SetOtcTimeVo vo, final DeviceObject objDeviceObject,
            LOCK2CCMD_OTC_TIME_SET.RESULT_LOCK2CCMD_OTC_TIME_SET rcas,
            final ResponseCallback arResponseCallback) {
        RESULT result = new RESULT();
        result.setDev_addr(objDeviceObject.getProfile().getDevID());
        if (rcas.getErrCode() == 0) {
            LogEx.i(TAG, "设置OTCTime成功:*******************");
            ReponseOtcVo reponseOtcVo = new ReponseOtcVo();
            // An empty type is written back into the caller's vo as "0"; a non-numeric type makes
            // Integer.parseInt throw NumberFormatException.
            if (TextUtils.isEmpty(vo.getType())) {
                vo.setType("0");
            }
            // The OTC code comes from the device object after the lock has accepted the time
            // setting; an OTC time-set failure returns only the error text and code, with no OTC
            // value.
            RESULT otcForTime = objDeviceObject
                    .getOTCForTime(Integer.parseInt(vo.getType()));
            reponseOtcVo.setOtc_code((String) otcForTime.getValue());
            result.setValue(reponseOtcVo);
            result.setErrCode(0);
            LogEx.i(TAG, result.getDev_addr() + " doGetOTC: " + reponseOtcVo.getOtc_code());
        } else {
            LogEx.i(TAG, "设置OTCTime失败:*******************" + rcas.getErrText());
            result.setErrText("设置OTCTime失败" + rcas.getErrText());
            result.setErrCode(rcas.getErrCode());
        }
        if (arResponseCallback != null) {
            arResponseCallback.onResponse(result);
        }
    }

    /**
     * Signs in to the lock and then sets its OTC time. Over MQTT the two steps are chained through
     * reply callbacks; over BLE the second step runs inside the sign-in callback.
     */
    public void doSetOtcTime(SetOtcTimeVo setOtcTime, final ResponseCallback arResponseCallback) {
        String apptype = "Ble";
        // Method 1 selects BLE and every other value selects the MQTT ("Wifi") route. On that
        // route, devices that are not Wifi locks get their broadcast data from the cloud service
        // before the device object is built.
        if (setOtcTime.getMethod() == 1) {
            apptype = "Ble";
        } else {
            if (!DeviceTypeUtils.isWifiLock(setOtcTime.getDev_type())) {
                setOtcTime.setBroadcast(
                        BusiCloudService.getInstance().getBroadCast(setOtcTime.getDev_id()));
            }
            apptype = "Wifi";
        }
        final DeviceObject objDeviceObject = getDeviceObject(apptype, setOtcTime);

        if (objDeviceObject == null) {
            LogEx.i(TAG, setOtcTime.getDev_addr() + "设备不存在");
            final RESULT result = new RESULT();
            // 213 means the device could not be resolved. The callback is called without a null
            // check here, unlike the later result paths.
            result.setErrCode(213);
            result.setDev_addr(setOtcTime.getDev_addr());
            result.setErrText("操作失败：" + setOtcTime.getDev_addr() + "设备不存在");
            arResponseCallback.onResponse(result);
            return;
        }
        LOCK2CCMD_SIGNIN signObj = getSignObj(objDeviceObject, setOtcTime);
        signObj.setUnlockpwd(setOtcTime.getLong_pwd());
        // Shared with doChangeUnlockPwd; the MQTT login callback reads this field, so it must be
        // set before the sign-in command is sent.
        temp_LOCK2CCMD_SIGNIN = signObj;
        if (apptype.equals("Wifi")) {//直接发送
            AccountBo accountBo = MqttCache.getAccount(setOtcTime.getAccount_id());

            System.out.println("------AOAO--accountBo--"
                    + (accountBo == null ? null : accountBo.getAccount_id()));
            if (accountBo == null) {
                // 207 means no MQTT account is cached for the given account_id; without it there
                // is no node name to send to.
                arResponseCallback.onResponse(new RESULT(207, "Account为空"));
                return;
            }
            // Wifi locks take the start and end time as JSON parameters in a single MQTT call,
            // with no sign-in command; the sign-in object built above is not sent on this path.
            if (DeviceTypeUtils.isWifiLock(setOtcTime.getDev_type())) {//Wifi锁发送方式不一样
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("startTime", setOtcTime.getStart_time());
                jsonObject.put("endTime", setOtcTime.getEnd_time());
                setOtcTime.setParam_data(jsonObject);
                doMqttWifiLock(objDeviceObject, setOtcTime, MQTTACTION.FUNCTION_MOB_WIFI_OTC_CREATE,
                        accountBo.getNode_name(), arResponseCallback);
                return;
            }
            // The sign-in frame is sent as a hex string inside a general MQTT command, tagged with
            // the account id and the caller's trans_id.
            String signinCmd = SXLTools.BytesToHexString(signObj.toCommand());
            LogEx.i(TAG, "登录报文：" + signinCmd);
            MQTTCMD_GENERAL cmdGeneral =
                    new MQTTCMD_GENERAL(_phoneobject, objDeviceObject, signinCmd,
                            accountBo.getAccount_id(), setOtcTime.getTrans_id());
            //发送登录
            RESULT rr2 = objDeviceObject.doRemoteControl(accountBo.getNode_name(), cmdGeneral);
            if (rr2.isSuccess()) {
                // Both MQTT operations share the singleton fields _login_device_callback and
                // _devcommand_result_callback, so an incoming reply is handled by whichever
                // callback was stored last, whichever call stored it.
                MqttMgr.getInstance()._login_device_callback = new MobDevcommandCallBack() {
                    @Override
                    public void onResponse(RESULT result) {
                        if (result.isSuccess()) {
                            byte[] response = SXLTools.hexStringToBytes((String) result.getValue());
                            // The reply is parsed with the temp_LOCK2CCMD_SIGNIN field rather than
                            // the local signObj, so a later doSetOtcTime or doChangeUnlockPwd call
                            // that overwrites the field changes how this reply is decoded.
                            LOCK2CCMD_SIGNIN.RESULT_LOCK2CCMD_SIGNIN rcas =
                                    (LOCK2CCMD_SIGNIN.RESULT_LOCK2CCMD_SIGNIN) temp_LOCK2CCMD_SIGNIN
                                            .toResult(response);
                            // Only a positive error code counts as a failed login; zero or a
                            // negative code goes on to send the next command.
                            if (rcas.getErrCode() > 0) {
                                LogEx.i(TAG, "登录锁具失败:*******************" + rcas.getErrText());
                                if (arResponseCallback != null) {
                                    arResponseCallback.onResponse(rcas);
                                }
                            } else {
                                LogEx.i(TAG, "登录锁具成功:------------");
                                //登录成功，执行发送设置OTC时间命令
                                LOCK2CCMD_OTC_TIME_SET setOtcTimeObj =
                                        new LOCK2CCMD_OTC_TIME_SET(_phoneobject, objDeviceObject);
                                setOtcTimeObj.setOTCTime(setOtcTime.getAr_otc_time());
                                String setOtcCmd1 =
                                        SXLTools.BytesToHexString(setOtcTimeObj.toCommand());
                                MQTTCMD_GENERAL setOtcGeneral = new MQTTCMD_GENERAL(_phoneobject,
                                        objDeviceObject, setOtcCmd1, accountBo.getAccount_id(),
                                        setOtcTime.getTrans_id());

                                // The command object is stored in a field because the result
                                // callback below decodes the lock's reply with its toResult; this
                                // has to be set before that reply is handled.
                                temp_LOCK2CCMD_OTC_TIME_SET = setOtcTimeObj;

                                RESULT setOtcResult = objDeviceObject
                                        .doRemoteControl(accountBo.getNode_name(), setOtcGeneral);

                                if (setOtcResult.isSuccess()) {
                                    System.out.println("设置OTC时间命令发出");
                                    MqttMgr.getInstance()._devcommand_result_callback =
                                            new MobDevcommandCallBack() {
                                                @Override
                                                public void onResponse(RESULT result) {
                                                    new RESULT();
                                                    LogEx.i(TAG, "设置OTC时间:------------");
                                                    if (result.isSuccess()) {
                                                        byte[] response = SXLTools
                                                                .hexStringToBytes((String) result
                                                                        .getValue());

                                                        LOCK2CCMD_OTC_TIME_SET.RESULT_LOCK2CCMD_OTC_TIME_SET rcas =
                                                                (LOCK2CCMD_OTC_TIME_SET.RESULT_LOCK2CCMD_OTC_TIME_SET) temp_LOCK2CCMD_OTC_TIME_SET
                                                                        .toResult(response);
                                                        doSetOtcTimeResult(setOtcTime,
                                                                objDeviceObject, rcas,
                                                                arResponseCallback);

                                                    } else {
                                                        // A failed transport result is forwarded as it is,
                                                        // with only dev_addr filled in from the device
                                                        // profile.
                                                        result.setDev_addr(objDeviceObject
                                                                .getProfile().getDevID());
                                                        if (arResponseCallback != null) {
                                                            arResponseCallback.onResponse(result);
                                                        }
                                                    }
                                                }
                                            };
                                }
                            }
                        } else {
                            // A failed login transport result is passed on unchanged, apart from
                            // the device ID being set.
                            result.setDev_addr(objDeviceObject.getProfile().getDevID());
                            if (arResponseCallback != null) {
                                arResponseCallback.onResponse(result);
                            }
                        }
                    }
                };
            }
        } else {
            //登录
            objDeviceObject.doSignin(signObj, new DeviceObject.ResponseCallback() {
                @Override
                public void onResponse(RESULT result) {
                    if (result.isSuccess()) {
                        LogEx.i(TAG, "dosetOTCTime: 登录成功" + result.getErrText());
                        try {
                            // Waits 200 ms between a successful BLE sign-in and the next command,
                            // blocking whichever thread delivered the sign-in callback.
                            Thread.sleep(200);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        //登录成功，执行设置OTC时间操作
                        LOCK2CCMD_OTC_TIME_SET setOtcTimeObj =
                                new LOCK2CCMD_OTC_TIME_SET(_phoneobject, objDeviceObject);
                        setOtcTimeObj.setOTCTime(setOtcTime.getAr_otc_time());
                        // On the BLE path the command is run synchronously and its result is
                        // returned directly, with no second callback.
                        LOCK2CCMD_OTC_TIME_SET.RESULT_LOCK2CCMD_OTC_TIME_SET rcas =
                                (LOCK2CCMD_OTC_TIME_SET.RESULT_LOCK2CCMD_OTC_TIME_SET) objDeviceObject
                                        .doSetOtcTime(setOtcTimeObj);
                        doSetOtcTimeResult(setOtcTime, objDeviceObject, rcas, arResponseCallback);
                    } else {
                        LogEx.i(TAG, "doGetOTC: 登录失败" + result.getErrCode());
                        if (arResponseCallback != null) {
                            arResponseCallback.onResponse(result);
                        }
                    }
                }
            });
        }
    }


    /**
     * 离线获取OTC
     */
    public void doGetOtcOffline(SetOtcTimeVo getOtcTime, final ResponseCallback arResponseCallback) {
        // The offline path works only from the roll-code data stored for dev_addr and never
        // contacts the lock; a missing record ends with error 213.
        DeviceRollCodeVo deviceRollCodeVo = DataUtils.getDeviceData(getOtcTime.getDev_addr());
        System.out.println("AOAO--deviceRollCodeVo---:" + deviceRollCodeVo);
        if (deviceRollCodeVo == null) {
            LogEx.i(TAG, getOtcTime.getDev_addr() + "设备不存在");
            final RESULT result = new RESULT();
            result.setErrCode(213);
            result.setDev_addr(getOtcTime.getDev_addr());
            result.setErrText("操作失败：" + getOtcTime.getDev_addr() + "设备不存在");
            arResponseCallback.onResponse(result);
        } else {
            RESULT result = new RESULT();
            result.setDev_addr(deviceRollCodeVo.getDev_addr());
            ReponseOtcVo reponseOtcVo = new ReponseOtcVo();
            // An empty type becomes "0" and is written back into the caller's object.
            if (TextUtils.isEmpty(getOtcTime.getType())) {
                getOtcTime.setType("0");
            }
            // The OTC is computed from the stored OTC keys, original keys and roll code for the
            // requested type.
            RESULT<String> otcForTimeOffline = getOTCForTimeOffline(
                    Integer.parseInt(getOtcTime.getType()), deviceRollCodeVo.getDev_addr(),
                    deviceRollCodeVo.getOtcKey1(), deviceRollCodeVo.getOtcKey2(),
                    deviceRollCodeVo.getOrgKeyA(), deviceRollCodeVo.getOrgKeyB(),
                    deviceRollCodeVo.getRollCode());
            reponseOtcVo.setOtc_code(otcForTimeOffline.getValue());
            result.setValue(reponseOtcVo);
            // The result is always reported as success once the stored data exists, whatever value
            // the calculation returned.
            result.setErrCode(0);
            LogEx.i(TAG, result.getDev_addr() + " doGetOtcOffline: " + reponseOtcVo.getOtc_code());
            if (arResponseCallback != null) {
                arResponseCallback.onResponse(result);
            }
        }
    }



    /**
     * Signs in to the lock with the current long password, then sends the change from long_pwd to
     * new_pwd. Error codes are the same as for doSetOtcTime.
     */
    public void doChangeUnlockPwd(ChangeUnlockPwdVo changePwd,
            final ResponseCallback arResponseCallback) {
        String apptype = "Ble";
        if (changePwd.getMethod() == 1) {
            apptype = "Ble";
        } else {
            if (!DeviceTypeUtils.isWifiLock(changePwd.getDev_type())) {
                changePwd.setBroadcast(
                        BusiCloudService.getInstance().getBroadCast(changePwd.getDev_id()));
            }
            apptype = "Wifi";
        }
        final DeviceObject objDeviceObject = getDeviceObject(apptype, changePwd);

        if (objDeviceObject == null) {
            LogEx.i(TAG, changePwd.getDev_addr() + "设备不存在");
            final RESULT result = new RESULT();
            result.setErrCode(213);
            result.setDev_addr(changePwd.getDev_addr());
            result.setErrText("操作失败：" + changePwd.getDev_addr() + "设备不存在");
            arResponseCallback.onResponse(result);
            return;
        }
        //组合登录对象
        LOCK2CCMD_SIGNIN signObj = getSignObj(objDeviceObject, changePwd);
        signObj.setUnlockpwd(changePwd.getLong_pwd());
        temp_LOCK2CCMD_SIGNIN = signObj;

        if (apptype.equals("Wifi")) {//直接发送
            AccountBo accountBo = MqttCache.getAccount(changePwd.getAccount_id());

            System.out.println("------AOAO--accountBo--"
                    + (accountBo == null ? null : accountBo.getAccount_id()));
            if (accountBo == null) {
                arResponseCallback.onResponse(new RESULT(207, "Account为空"));
                return;
            }
            // Wifi locks receive the encrypted old and new passwords as JSON in one MQTT call,
            // with no separate sign-in.
            if (DeviceTypeUtils.isWifiLock(changePwd.getDev_type())) {//Wifi锁发送方式不一样
                JSONObject jsonObject = new JSONObject();
                // Both passwords are AES-encrypted using the account's tmp_commkey_random,
                // hex-decoded, as the key. String.getBytes uses the platform default charset.
                jsonObject.put("oldPwd", PubTools.AESEncrypt(changePwd.getLong_pwd().getBytes(),
                        SXLTools.hexStringToBytes(accountBo.getTmp_commkey_random())));
                jsonObject.put("newPwd", PubTools.AESEncrypt(changePwd.getNew_pwd().getBytes(),
                        SXLTools.hexStringToBytes(accountBo.getTmp_commkey_random())));
                changePwd.setParam_data(jsonObject);
                doMqttWifiLock(objDeviceObject, changePwd,
                        MQTTACTION.FUNCTION_MOB_WIFI_CHANGE_PWD, accountBo.getNode_name(),
                        arResponseCallback);
                return;
            }
            String signinCmd = SXLTools.BytesToHexString(signObj.toCommand());
            LogEx.i(TAG, "登录报文：" + signinCmd);
            MQTTCMD_GENERAL cmdGeneral =
                    new MQTTCMD_GENERAL(_phoneobject, objDeviceObject, signinCmd,
                            accountBo.getAccount_id(), changePwd.getTrans_id());
            //发送登录
            RESULT signinResult =
                    objDeviceObject.doRemoteControl(accountBo.getNode_name(), cmdGeneral);
            if (signinResult.isSuccess()) {
                // The login reply is decoded with the temp_LOCK2CCMD_SIGNIN field, which
                // doSetOtcTime also writes.
                MqttMgr.getInstance()._login_device_callback = new MobDevcommandCallBack() {
                    @Override
                    public void onResponse(RESULT result1) {
                        if (result1.isSuccess()) {
                            byte[] response =
                                    SXLTools.hexStringToBytes((String) result1.getValue());
                            LOCK2CCMD_SIGNIN.RESULT_LOCK2CCMD_SIGNIN rcas =
                                    (LOCK2CCMD_SIGNIN.RESULT_LOCK2CCMD_SIGNIN) temp_LOCK2CCMD_SIGNIN
                                            .toResult(response);
                            // A positive code means login failed; zero or a negative code goes on
                            // to send the password change.
                            if (rcas.getErrCode() > 0) {
                                LogEx.i(TAG, "登录锁具失败:*******************" + rcas.getErrText());
                                if (arResponseCallback != null) {
                                    arResponseCallback.onResponse(rcas);
                                }
                            } else {
                                LogEx.i(TAG, "登录锁具成功:------------");
                                //登录成功，执行发送修改密码命令
                                LOCK2CCMD_CHANGE_UNLOCK_PWD changeUnlockPwd =
                                        new LOCK2CCMD_CHANGE_UNLOCK_PWD(_phoneobject,
                                                objDeviceObject);
                                // The same long_pwd used for sign-in is sent as the old password.
                                changeUnlockPwd.setOldPwd(String.valueOf(changePwd.getLong_pwd()));
                                changeUnlockPwd.setNewPwd(String.valueOf(changePwd.getNew_pwd()));
                                String unlockPwdCmd =
                                        SXLTools.BytesToHexString(changeUnlockPwd.toCommand());
                                MQTTCMD_GENERAL unlockPwdGeneral = new MQTTCMD_GENERAL(
                                        _phoneobject, objDeviceObject, unlockPwdCmd,
                                        accountBo.getAccount_id(), changePwd.getTrans_id());
                                // The field keeps the change-password command so the result
                                // callback can decode the lock's reply with it.
                                temp_LOCK2CCMD_CHANGE_UNLOCK_PWD = changeUnlockPwd;
                                RESULT changePwdSendResult = objDeviceObject
                                        .doRemoteControl(accountBo.getNode_name(),
                                                unlockPwdGeneral);

                                if (changePwdSendResult.isSuccess()) {
                                    System.out.println("更改密码命令发出");
                                    MqttMgr.getInstance()._devcommand_result_callback =
                                            new MobDevcommandCallBack() {
                                                @Override
                                                public void onResponse(RESULT result2) {
                                                    LogEx.i(TAG, "更改密码:------------");
                                                    if (result2.isSuccess()) {
                                                        byte[] response = SXLTools
                                                                .hexStringToBytes((String) result2
                                                                        .getValue());
                                                        LOCK2CCMD_CHANGE_UNLOCK_PWD.RESULT_LOCK2CCMD_CHANGE_UNLOCK_PWD changeResult =
                                                                (LOCK2CCMD_CHANGE_UNLOCK_PWD.RESULT_LOCK2CCMD_CHANGE_UNLOCK_PWD) temp_LOCK2CCMD_CHANGE_UNLOCK_PWD
                                                                        .toResult(response);
                                                        //获取修改密码结果
                                                        doChangeUnlockPwdResult(objDeviceObject,
                                                                changeResult, arResponseCallback);
                                                    } else {
                                                        result2.setDev_addr(objDeviceObject
                                                                .getProfile().getDevID());
                                                        if (arResponseCallback != null) {
                                                            arResponseCallback.onResponse(result2);
                                                        }
                                                    }
                                                }
                                            };
                                }
                            }
                        } else {
                            result1.setDev_addr(objDeviceObject.getProfile().getDevID());
                            if (arResponseCallback != null) {
                                arResponseCallback.onResponse(result1);
                            }
                        }
                    }
                };
            }
        } else {
            //登录
            objDeviceObject.doSignin(signObj, new DeviceObject.ResponseCallback() {
                @Override
                public void onResponse(RESULT result) {
                    if (result.isSuccess()) {
                        LogEx.i(TAG, "doChangeUnlockPwd: 登录成功" + result.getErrText());
                        try {
                            // Pauses 200 ms after the BLE sign-in before sending the
                            // password-change command.
                            Thread.sleep(200);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        //登录成功，执行设置修改密码命令
                        LOCK2CCMD_CHANGE_UNLOCK_PWD changeUnlockPwd =
                                new LOCK2CCMD_CHANGE_UNLOCK_PWD(_phoneobject, objDeviceObject);
                        changeUnlockPwd.setOldPwd(String.valueOf(changePwd.getLong_pwd()));
                        changeUnlockPwd.setNewPwd(String.valueOf(changePwd.getNew_pwd()));
                        LOCK2CCMD_CHANGE_UNLOCK_PWD.RESULT_LOCK2CCMD_CHANGE_UNLOCK_PWD changeResult =
                                (LOCK2CCMD_CHANGE_UNLOCK_PWD.RESULT_LOCK2CCMD_CHANGE_UNLOCK_PWD) objDeviceObject
                                        .doChangeUnLockPwd(changeUnlockPwd);
                        //获取修改密码结果
                        doChangeUnlockPwdResult(objDeviceObject, changeResult, arResponseCallback);
                    } else {
                        LogEx.i(TAG, "doChangeUnlockPwd: 登录失败" + result.getErrCode());
                        if (arResponseCallback != null) {
                            arResponseCallback.onResponse(result);
                        }
                    }
                }
            });
        }
    }

    /**
     * Maps the lock's reply to the password-change command: code 0 gives a success RESULT with no
     * value, and any other code keeps the lock's code and prefixes its error text.
     */
    private void doChangeUnlockPwdResult(DeviceObject objDeviceObject,
            LOCK2CCMD_CHANGE_UNLOCK_PWD.RESULT_LOCK2CCMD_CHANGE_UNLOCK_PWD changeResult,
            ResponseCallback arResponseCallback) {
        RESULT result = new RESULT();
        result.setDev_addr(objDeviceObject.getProfile().getDevID());

        if (changeResult.getErrCode() == 0) {
            result.setErrCode(0);
        } else {
            LogEx.i(TAG, "修改开锁密码失败:*******************" + changeResult.getErrText());
            result.setErrText("修改开锁密码失败" + changeResult.getErrText());
            result.setErrCode(changeResult.getErrCode());
        }
        if (arResponseCallback != null) {
            arResponseCallback.onResponse(result);
        }
    }

/**
 * This class sends OTC codes and user enable or disable commands to a lock. It uses Ble when
 * method is 1 and MQTT otherwise, and reports outcomes through ResponseCallback.
 */

    /**
     * 登录锁具后下发OTC
     */
    public void doSetOTcs(final SetOTCsVo setOTCsVo, final ResponseCallback arResponseCallback) {
        final DeviceObject objDeviceObject;
        String connect_way;
        // Only method 1 selects Ble. Every other value, including 0, is handled as Wifi.
        if (setOTCsVo.getMethod() == 1) {
            connect_way = "Ble";
        } else {
            connect_way = "Wifi";
            //如果当前传递的不是wifi锁，获取缓存中对应的广播值
            if (!DeviceTypeUtils.isWifiLock(setOTCsVo.getDev_type())) {
                String broadCast = BusiCloudService.getInstance().getBroadCast(setOTCsVo.getDev_id());
                setOTCsVo.setBroadcast(broadCast);
            }
        }

        objDeviceObject = getDeviceObject(connect_way, setOTCsVo);
        // Error 213 means the device was not found. arResponseCallback is called here without a
        // null check, so callers must pass a non-null callback.
        if (objDeviceObject == null) {
            LogEx.i(TAG, setOTCsVo.getDev_addr() + "设备不存在");
            RESULT result = new RESULT();
            result.setErrCode(213);
            result.setDev_addr(setOTCsVo.getDev_addr());
            result.setErrText("操作失败：" + setOTCsVo.getDev_addr() + "设备不存在");
            arResponseCallback.onResponse(result);
            return;
        }

        final LOCK2CCMD_SIGNIN temp = getSignObj(objDeviceObject, setOTCsVo);
        // The sign-in command carries the request's long password as its unlock password.
        temp.setUnlockpwd(setOTCsVo.getLong_pwd());
        // The sign-in command is kept here so that _login_device_callback can parse the lock's
        // reply with it.
        temp_LOCK2CCMD_SIGNIN = temp;

        if (connect_way.equals("Wifi")) {
            final AccountBo accountBo = MqttCache.getAccount(setOTCsVo.getAccount_id());
            System.out.println("------AOAO--accountBo--" + JSONObject.toJSONString(accountBo));
            // Error 207 is returned when MqttCache has no account for the given account id.
            if (accountBo == null) {
                RESULT result = new RESULT(207, "Account为空");
                arResponseCallback.onResponse(result);
                return;
            }
            String login_str = SXLTools.BytesToHexString(temp.toCommand());
            LogEx.i(TAG, "登录报文长度：" + login_str.length());
            MQTTCMD_GENERAL action = new MQTTCMD_GENERAL(_phoneobject, objDeviceObject, login_str, accountBo.getAccount_id(), setOTCsVo.getTrans_id());
            // The reply handler is registered only when doRemoteControl reports success. If the
            // dispatch fails, this path returns without calling arResponseCallback.
            RESULT result = objDeviceObject.doRemoteControl(accountBo.getNode_name(), action);
            if (result.isSuccess()) {
                // MqttMgr holds one sign-in handler at a time, so assigning it here replaces any
                // handler registered by an earlier call.
                MqttMgr.getInstance()._login_device_callback = new MobDevcommandCallBack() {
                    @Override
                    public void onResponse(RESULT ar) {
                        if (!ar.isSuccess()) {
                            ar.setDev_addr(objDeviceObject.getProfile().getDevID());
                            if (arResponseCallback != null) {
                                arResponseCallback.onResponse(ar);
                            }
                            return;
                        }
                        // The device reply arrives as a hex string and is turned back into bytes
                        // before the stored command parses it.
                        byte[] res = SXLTools.hexStringToBytes((String) ar.getValue());
                        LOCK2CCMD_SIGNIN.RESULT_LOCK2CCMD_SIGNIN _res = (LOCK2CCMD_SIGNIN.RESULT_LOCK2CCMD_SIGNIN) temp_LOCK2CCMD_SIGNIN.toResult(res);
                        // An error code above 0 means the lock rejected the sign-in. That parsed
                        // result is passed to the caller unchanged, and no OTC command is sent.
                        if (_res.getErrCode() > 0) {
                            LogEx.i(TAG, "登录锁具失败:*******************" + _res.getErrText());
                            if (arResponseCallback != null) {
                                arResponseCallback.onResponse(_res);
                            }
                        } else {
                            LogEx.i(TAG, "登录锁具成功:------------");
                                /*向锁具下发OTC*/
                            final LOCK2CCMD_SET_OTCS temp1 = new LOCK2CCMD_SET_OTCS(_phoneobject, objDeviceObject);
                            temp1.setStartTime(setOTCsVo.getStart_time());
                            temp1.setEndTime(setOTCsVo.getEnd_time());
                            temp1.setOtcList(setOTCsVo.getOtc_codes());
                            String action_str = SXLTools.BytesToHexString(temp1.toCommand());
                            MQTTCMD_GENERAL action = new MQTTCMD_GENERAL(_phoneobject, objDeviceObject, action_str, accountBo.getAccount_id(), setOTCsVo.getTrans_id());
                            // The command is stored before it is sent, so the result handler
                            // decodes the reply against this command and not an earlier one.
                            temp_LOCK2CCMD_SET_OTCS = temp1;
                            RESULT result = objDeviceObject.doRemoteControl(accountBo.getNode_name(), action);
                            if (result.isSuccess()) {
                                System.out.println("下发OTC命令发出");
                                // The OTC result handler is registered only after the OTC command
                                // has been accepted for sending.
                                MqttMgr.getInstance()._devcommand_result_callback = new MobDevcommandCallBack() {
                                    @Override
                                    public void onResponse(RESULT ar) {
                                        LogEx.i(TAG, "下发OTCs:------------");
                                        // On a transport-level failure, the device ID is written
                                        // into dev_addr before the result is forwarded.
                                        if (!ar.isSuccess()) {
                                            ar.setDev_addr(objDeviceObject.getProfile().getDevID());
                                            if (arResponseCallback != null) {
                                                arResponseCallback.onResponse(ar);
                                            }
                                            return;
                                        }
                                        byte[] res = SXLTools.hexStringToBytes((String) ar.getValue());
                                        LOCK2CCMD_SET_OTCS.RESULT_LOCK2CCMD_SET_OTCS _res = (LOCK2CCMD_SET_OTCS.RESULT_LOCK2CCMD_SET_OTCS) temp_LOCK2CCMD_SET_OTCS.toResult(res);
                                        doSetOtcsResult(objDeviceObject, _res, arResponseCallback);
                                    }
                                };
                            }
                        }
                    }
                };
            }
        } else {
            objDeviceObject.doSignin(temp, new DeviceObject.ResponseCallback() {
                @Override
                public void onResponse(RESULT ar) {
                    if (!ar.isSuccess()) {
                        LogEx.i(TAG, "doSetOTcs: 登录失败"+ar.getErrCode());
                        if (arResponseCallback != null) {
                            arResponseCallback.onResponse(ar);
                        }
                        return;
                    }
                    LogEx.i(TAG, "doSetOTcs: 登录成功"+ar.getErrText());
                    // The callback thread is blocked for 200 ms after sign-in and before the OTC
                    // command is built. If the sleep is interrupted, the stack trace is printed
                    // and the command is still sent.
                    try {
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    final LOCK2CCMD_SET_OTCS _temp = new LOCK2CCMD_SET_OTCS(_phoneobject, objDeviceObject);
                    _temp.setStartTime(setOTCsVo.getStart_time());
                    _temp.setEndTime(setOTCsVo.getEnd_time());
                    _temp.setOtcList(setOTCsVo.getOtc_codes());
                    // Over Ble, doSetOTCs returns the parsed device result directly, so no reply
                    // handler is registered.
                    LOCK2CCMD_SET_OTCS.RESULT_LOCK2CCMD_SET_OTCS _res = (LOCK2CCMD_SET_OTCS.RESULT_LOCK2CCMD_SET_OTCS) objDeviceObject.doSetOTCs(_temp);
                    doSetOtcsResult(objDeviceObject, _res, arResponseCallback);
                }
            });
        }

    }

    /**
     * 下发OTC -- 新版本，不先登录锁具
     */
    public void doSetOTcsNew(final SetOTCsVo setOTCsVo, final ResponseCallback arResponseCallback) {
        final DeviceObject objDeviceObject;
        String connect_way;
        if (setOTCsVo.getMethod() == 1) {
            connect_way = "Ble";
        } else {
            connect_way = "Wifi";
            //如果当前传递的不是wifi锁，获取缓存中对应的广播值
            if (!DeviceTypeUtils.isWifiLock(setOTCsVo.getDev_type())) {
                String broadCast = BusiCloudService.getInstance().getBroadCast(setOTCsVo.getDev_id());
                setOTCsVo.setBroadcast(broadCast);
            }
        }

        objDeviceObject = getDeviceObject(connect_way, setOTCsVo);
        if (objDeviceObject == null) {
            LogEx.i(TAG, setOTCsVo.getDev_addr() + "设备不存在");
            RESULT result = new RESULT();
            result.setErrCode(213);
            result.setDev_addr(setOTCsVo.getDev_addr());
            result.setErrText("操作失败：" + setOTCsVo.getDev_addr() + "设备不存在");
            arResponseCallback.onResponse(result);
            return;
        }

        if (connect_way.equals("Wifi")) {
            final AccountBo accountBo = MqttCache.getAccount(setOTCsVo.getAccount_id());
            System.out.println("------AOAO--accountBo--" + JSONObject.toJSONString(accountBo));
            if (accountBo == null) {
                RESULT result = new RESULT(207, "Account为空");
                arResponseCallback.onResponse(result);
                return;
            }

            final LOCK2CCMD_SET_OTCS temp1 = new LOCK2CCMD_SET_OTCS(_phoneobject, objDeviceObject);
            temp1.setStartTime(setOTCsVo.getStart_time());
            temp1.setEndTime(setOTCsVo.getEnd_time());
            temp1.setOtcList(setOTCsVo.getOtc_codes());
            temp1.setDevType(setOTCsVo.getDev_type());
            temp1.setDevSubType(setOTCsVo.getDev_sub_type());
            String action_str = SXLTools.BytesToHexString(temp1.toCommand());
            MQTTCMD_GENERAL action = new MQTTCMD_GENERAL(_phoneobject, objDeviceObject, action_str, accountBo.getAccount_id(), setOTCsVo.getTrans_id());
            temp_LOCK2CCMD_SET_OTCS = temp1;
            RESULT result = objDeviceObject.doRemoteControl(accountBo.getNode_name(), action);
            if (result.isSuccess()) {
                System.out.println("下发OTC命令发出");
                // This path has a single MQTT round trip. The reply is parsed with the stored OTC
                // command.
                MqttMgr.getInstance()._devcommand_result_callback = new MobDevcommandCallBack() {
                    @Override
                    public void onResponse(RESULT ar) {
                        LogEx.i(TAG, "下发OTCs:------------");
                        if (!ar.isSuccess()) {
                            ar.setDev_addr(objDeviceObject.getProfile().getDevID());
                            if (arResponseCallback != null) {
                                arResponseCallback.onResponse(ar);
                            }
                            return;
                        }
                        byte[] res = SXLTools.hexStringToBytes((String) ar.getValue());
                        LOCK2CCMD_SET_OTCS.RESULT_LOCK2CCMD_SET_OTCS _res = (LOCK2CCMD_SET_OTCS.RESULT_LOCK2CCMD_SET_OTCS) temp_LOCK2CCMD_SET_OTCS.toResult(res);
                        doSetOtcsResult(objDeviceObject, _res, arResponseCallback);
                    }
                };
            }
        } else {
            final LOCK2CCMD_SET_OTCS temp1 = new LOCK2CCMD_SET_OTCS(_phoneobject, objDeviceObject);
            temp1.setStartTime(setOTCsVo.getStart_time());
            temp1.setEndTime(setOTCsVo.getEnd_time());
            temp1.setOtcList(setOTCsVo.getOtc_codes());
            temp1.setDevType(setOTCsVo.getDev_type());
            temp1.setDevSubType(setOTCsVo.getDev_sub_type());
            LOCK2CCMD_SET_OTCS.RESULT_LOCK2CCMD_SET_OTCS _res = (LOCK2CCMD_SET_OTCS.RESULT_LOCK2CCMD_SET_OTCS) objDeviceObject.doSetOTCs(temp1);
            doSetOtcsResult(objDeviceObject, _res, arResponseCallback);

            // The Ble link is closed only after the result has been passed to the caller, whether
            // the device reported success or an error.
            objDeviceObject._comobject.doDisconnect();
        }
    }

    /**
     * 启用/禁用用户
     */
    public void doChangeUserStatus(final UserVo changeUserStatusVo, final ResponseCallback arResponseCallback) {
        final DeviceObject objDeviceObject;
        String connect_way;
        if (changeUserStatusVo.getMethod() == 1) {
            connect_way = "Ble";
        } else {
            connect_way = "Wifi";
            //如果当前传递的不是wifi锁，获取缓存中对应的广播值
            if (!DeviceTypeUtils.isWifiLock(changeUserStatusVo.getDev_type())) {
                String broadCast = BusiCloudService.getInstance().getBroadCast(changeUserStatusVo.getDev_id());
                changeUserStatusVo.setBroadcast(broadCast);
            }
        }

        objDeviceObject = getDeviceObject(connect_way, changeUserStatusVo);
        if (objDeviceObject == null) {
            LogEx.i(TAG, changeUserStatusVo.getDev_addr() + "设备不存在");
            RESULT result = new RESULT();
            result.setErrCode(213);
            result.setDev_addr(changeUserStatusVo.getDev_addr());
            result.setErrText("操作失败：" + changeUserStatusVo.getDev_addr() + "设备不存在");
            arResponseCallback.onResponse(result);
            return;
        }
        final LOCK2CCMD_SIGNIN temp = getSignObj(objDeviceObject, changeUserStatusVo);
        temp.setUnlockpwd(changeUserStatusVo.getLong_pwd());
        temp_LOCK2CCMD_SIGNIN = temp;

        if (connect_way.equals("Wifi")) {
            final AccountBo accountBo = MqttCache.getAccount(changeUserStatusVo.getAccount_id());
            System.out.println("------AOAO--accountBo--" + JSONObject.toJSONString(accountBo));
            if (accountBo == null) {
                RESULT result = new RESULT(207, "Account为空");
                arResponseCallback.onResponse(result);
                return;
            }
            // The Wifi-lock check is made again here because a non-Wifi lock reached over Wifi
            // still goes through the sign-in command path.
            if (DeviceTypeUtils.isWifiLock(changeUserStatusVo.getDev_type())) {
                JSONObject paramObj = new JSONObject();
                // user_id must be a decimal string. For example, "12" is sent as the number 12. A
                // non-numeric value throws NumberFormatException before anything is sent.
                paramObj.put("userId", Integer.valueOf(changeUserStatusVo.getUser_id()));
                paramObj.put("userStatus", changeUserStatusVo.getUser_status());
                changeUserStatusVo.setParam_data(paramObj);
                doMqttWifiLock(objDeviceObject, changeUserStatusVo, MQTTACTION.FUNCTION_MOB_WIFI_CHANGE_USER_STATUS,
                        accountBo.getNode_name(), arResponseCallback);
            } else {
                String login_str = SXLTools.BytesToHexString(temp.toCommand());
                LogEx.i(TAG, "登录报文长度：" + login_str.length());
                MQTTCMD_GENERAL action = new MQTTCMD_GENERAL(_phoneobject, objDeviceObject, login_str, accountBo.getAccount_id(), changeUserStatusVo.getTrans_id());
                RESULT result = objDeviceObject.doRemoteControl(accountBo.getNode_name(), action);
                if (result.isSuccess()) {
                    MqttMgr.getInstance()._login_device_callback = new MobDevcommandCallBack() {
                        @Override
                        public void onResponse(RESULT ar) {
                            if (!ar.isSuccess()) {
                                ar.setDev_addr(objDeviceObject.getProfile().getDevID());
                                if (arResponseCallback != null) {
                                    arResponseCallback.onResponse(ar);
                                }
                                return;
                            }
                            byte[] res = SXLTools.hexStringToBytes((String) ar.getValue());
                            LOCK2CCMD_SIGNIN.RESULT_LOCK2CCMD_SIGNIN _res = (LOCK2CCMD_SIGNIN.RESULT_LOCK2CCMD_SIGNIN) temp_LOCK2CCMD_SIGNIN.toResult(res);
                            if (_res.getErrCode() > 0) {
                                LogEx.i(TAG, "登录锁具失败:*******************" + _res.getErrText());
                                if (arResponseCallback != null) {
                                    arResponseCallback.onResponse(_res);
                                }
                            } else {
                                LogEx.i(TAG, "登录锁具成功:------------");
                                /*向锁具下发更改用户状态命令*/
                                final LOCK2CCMD_USER_DIS_ENABLE temp1 = new D8CMD_USER_ENABLE(_phoneobject, objDeviceObject);
                                temp1.setUser(changeUserStatusVo);
                                String action_str = SXLTools.BytesToHexString(temp1.toCommand());
                                MQTTCMD_GENERAL action = new MQTTCMD_GENERAL(_phoneobject, objDeviceObject, action_str, accountBo.getAccount_id(), changeUserStatusVo.getTrans_id());
                                temp_LOCK2CCMD_USER_DIS_ENABLE = temp1;
                                RESULT result = objDeviceObject.doRemoteControl(accountBo.getNode_name(), action);
                                if (result.isSuccess()) {
                                    System.out.println("更改用户状态命令发出");
                                    MqttMgr.getInstance()._devcommand_result_callback = new MobDevcommandCallBack() {
                                        @Override
                                        public void onResponse(RESULT ar) {
                                            LogEx.i(TAG, "更改用户状态:------------");
                                            if (!ar.isSuccess()) {
                                                ar.setDev_addr(objDeviceObject.getProfile().getDevID());
                                                if (arResponseCallback != null) {
                                                    arResponseCallback.onResponse(ar);
                                                }
                                                return;
                                            }
                                            byte[] res = SXLTools.hexStringToBytes((String) ar.getValue());
                                            // The reply is cast to the D8 result type and then
                                            // passed where a LOCK2CCMD_USER_DIS_ENABLE result is
                                            // expected. This only compiles because the D8 result
                                            // type is a subtype of that result.
                                            D8CMD_USER_ENABLE.RESULT_D8CMD_USER_ENABLE _res = (D8CMD_USER_ENABLE.RESULT_D8CMD_USER_ENABLE) temp_LOCK2CCMD_USER_DIS_ENABLE.toResult(res);
                                            doChangeUserStatusResult(objDeviceObject, _res, arResponseCallback);
                                        }
                                    };
                                }
                            }
                        }
                    };
                }
            }
        } else {
            objDeviceObject.doSignin(temp, new DeviceObject.ResponseCallback() {
                @Override
                public void onResponse(RESULT ar) {
                    if (!ar.isSuccess()) {
                        LogEx.i(TAG, "doChangeUserStatus: 登录失败"+ar.getErrCode());
                        if (arResponseCallback != null) {
                            arResponseCallback.onResponse(ar);
                        }
                        return;
                    }
                    LogEx.i(TAG, "doChangeUserStatus: 登录成功"+ar.getErrText());
                    try {
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    final LOCK2CCMD_USER_DIS_ENABLE _temp = new D8CMD_USER_ENABLE(_phoneobject, objDeviceObject);
                    _temp.setUser(changeUserStatusVo);
                    // doEnableUser returns the parsed result synchronously, and that result is
                    // mapped the same way as in the Wifi path.
                    LOCK2CCMD_USER_DIS_ENABLE.RESULT_LOCK2CCMD_USER_DIS_ENABLE _res = (LOCK2CCMD_USER_DIS_ENABLE.RESULT_LOCK2CCMD_USER_DIS_ENABLE) objDeviceObject.doEnableUser(_temp);
                    doChangeUserStatusResult(objDeviceObject, _res, arResponseCallback);
                }
            });
        }
    }

    /**
     * The device result is turned into a new RESULT whose dev_addr is the device ID. An error code
     * of 0 means success. Any other code is copied over, and its text gets the "禁用/启用用户失败" prefix.
     * A null callback is skipped.
     */
    private void doChangeUserStatusResult(final DeviceObject dev, LOCK2CCMD_USER_DIS_ENABLE.RESULT_LOCK2CCMD_USER_DIS_ENABLE rinfo, final ResponseCallback arResponseCallback) {
        RESULT rsTemp = new RESULT();
        rsTemp.setDev_addr(dev.getProfile().getDevID());
        if (rinfo.getErrCode() == 0) {
            rsTemp.setErrCode(0);
        } else {
            LogEx.i(TAG, "禁用/启用用户失败:*******************" + rinfo.getErrText());
            rsTemp.setErrText("禁用/启用用户失败" + rinfo.getErrText());
            rsTemp.setErrCode(rinfo.getErrCode());
        }
        if (arResponseCallback != null) {
            arResponseCallback.onResponse(rsTemp);
        }

    }

    /**
     * This mirrors doChangeUserStatusResult for OTC results. Code 0 means success, and any other
     * code is passed on with "下发OTC失败" prefixed to the device text.
     */
    private void doSetOtcsResult(final DeviceObject dev, LOCK2CCMD_SET_OTCS.RESULT_LOCK2CCMD_SET_OTCS rinfo, final ResponseCallback arResponseCallback) {
        RESULT rsTemp = new RESULT();
        rsTemp.setDev_addr(dev.getProfile().getDevID());
        if (rinfo.getErrCode() == 0) {
            rsTemp.setErrCode(0);
        } else {
            LogEx.i(TAG, "下发OTC失败:*******************" + rinfo.getErrText());
            rsTemp.setErrText("下发OTC失败" + rinfo.getErrText());
            rsTemp.setErrCode(rinfo.getErrCode());
        }
        if (arResponseCallback != null) {
            arResponseCallback.onResponse(rsTemp);
        }

    }



/**
 * Runs user commands against a lock, either directly over Bluetooth or relayed over MQTT. Every
 * lock command except the WiFi-lock path is preceded by a sign-in with the user's long password.
 */

	public void doChangeUserName(UserVo changeUserNameVo, ResponseCallback arResponseCallback) {
		// Method 1 selects Bluetooth. Every other value takes the MQTT path.
		boolean isble = (changeUserNameVo.getMethod() == 1);
		// For relayed non-WiFi-lock devices the broadcast value is fetched from the cloud service
		// and stored on the VO before the device object is looked up.
		if (!isble && !DeviceTypeUtils.isWifiLock(changeUserNameVo.getDev_type())) {
			String broadcast = BusiCloudService.getInstance().getBroadCast(changeUserNameVo.getDev_id());
			changeUserNameVo.setBroadcast(broadcast);
		}

		DeviceObject objDeviceObject = getDeviceObject(isble ? "Ble" : "Wifi", changeUserNameVo);
		// Code 213 reports that no device object matched the address.
		if (objDeviceObject == null) {
			LogEx.i(TAG, changeUserNameVo.getDev_addr() + "设备不存在");

			RESULT result = new RESULT();
			result.setErrCode(213);
			result.setDev_addr(changeUserNameVo.getDev_addr());
			result.setErrText("操作失败：" + changeUserNameVo.getDev_addr() + "设备不存在");
			arResponseCallback.onResponse(result);
			return;
		}

		LOCK2CCMD_SIGNIN temp_sign_obj = getSignObj(objDeviceObject, changeUserNameVo);
		temp_sign_obj.setUnlockpwd(changeUserNameVo.getLong_pwd());
		this.temp_LOCK2CCMD_SIGNIN = temp_sign_obj;

		if (isble) {//如果是蓝牙情况
			objDeviceObject.doSignin(temp_sign_obj, new DeviceObject.ResponseCallback() {
				@Override
				public void onResponse(RESULT result) {
					if (!result.isSuccess()) {
						LogEx.i(TAG, "doChangeUserName: 登录失败" + result.getErrCode());
						if (arResponseCallback != null) {
							arResponseCallback.onResponse(result);
						}
						return;
					}
					LogEx.i(TAG, "doChangeUserName: 登录成功" + result.getErrText());
					// Pauses 200 ms between a successful Bluetooth sign-in and the user command.
					// If the sleep is interrupted, this is only logged and the command is still
					// sent.
					try {
						Thread.sleep(200);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					//修改名字的指令
					LOCK2CCMD_USER_UPDATE temp_obj = new LOCK2CCMD_USER_UPDATE(_phoneobject, objDeviceObject);
					temp_obj.setUser(changeUserNameVo);
					LOCK2CCMD_USER_UPDATE.RESULT_LOCK2CCMD_USER_UPDATE rPlusResult = (LOCK2CCMD_USER_UPDATE.RESULT_LOCK2CCMD_USER_UPDATE) objDeviceObject.doChangeUserName(temp_obj);
					doChangeUserNameResult(objDeviceObject, rPlusResult, arResponseCallback);
				}
			});
		} else { //wifi方式
			//得到Mqtt通讯时所需要的account_id
			AccountBo accountBo = MqttCache.getAccount(changeUserNameVo.getAccount_id());
			System.out.println("------AOAO--accountBo--" + JSONObject.toJSONString(accountBo));
			// Code 207 reports that no MQTT account is cached for this account id.
			if (accountBo == null) {
				arResponseCallback.onResponse(new RESULT(207, "Account为空"));
				return;
			}

			// WiFi locks skip the sign-in frame entirely. The user id and new name go as JSON
			// param_data through doMqttWifiLock.
			if (DeviceTypeUtils.isWifiLock(changeUserNameVo.getDev_type())) {
				JSONObject param_data = new JSONObject();
				param_data.put("userId", changeUserNameVo.getUser_id());
				param_data.put("userName", changeUserNameVo.getUser_name());
				changeUserNameVo.setParam_data(param_data);
				
				doMqttWifiLock(objDeviceObject, changeUserNameVo, MQTTACTION.FUNCTION_MOB_WIFI_CHANGE_USER_NAME, accountBo.getNode_name(),
					arResponseCallback);
				return;
			}

			// The sign-in frame is sent over MQTT as a hex string of the command bytes.
			String CMD_CODE = SXLTools.BytesToHexString(temp_sign_obj.toCommand());
			LogEx.i(TAG, "登录报文：" + CMD_CODE);

			MQTTCMD_GENERAL tempMQTTCMD_GENERAL = new MQTTCMD_GENERAL(_phoneobject, objDeviceObject, CMD_CODE, accountBo.getAccount_id(), changeUserNameVo.getTrans_id());

			RESULT remoteControlResult = objDeviceObject.doRemoteControl(accountBo.getNode_name(), tempMQTTCMD_GENERAL);
			if (remoteControlResult.isSuccess()) {
				// This slot on the shared MqttMgr holds one pending login handler, so assigning it
				// replaces any handler an earlier call left waiting. It is set only after the
				// sign-in frame was accepted for sending.
				MqttMgr.getInstance()._login_device_callback = new MobDevcommandCallBack() {
					@Override
					public void onResponse(RESULT result) {
						if (!result.isSuccess()) {
							result.setDev_addr(objDeviceObject.getProfile().getDevID());
							if (arResponseCallback != null) {
								arResponseCallback.onResponse(result);
							}
							return;
						}
						byte[] code = SXLTools.hexStringToBytes((String) result.getValue());
						// Decoding goes through the field, not the local temp_sign_obj, so the
						// field must still hold this request's sign-in object when the reply
						// arrives.
						LOCK2CCMD_SIGNIN.RESULT_LOCK2CCMD_SIGNIN res = (LOCK2CCMD_SIGNIN.RESULT_LOCK2CCMD_SIGNIN) temp_LOCK2CCMD_SIGNIN.toResult(code);
						// Any positive code from the decoded sign-in reply means the lock refused
						// the login. Zero or below goes on to send the name update.
						if (res.getErrCode() > 0) {
							LogEx.i(TAG, "登录锁具失败:*******************" + res.getErrText());

							if (arResponseCallback != null) {
								arResponseCallback.onResponse(res);
							}
						} else {
							LogEx.i(TAG, "登录锁具成功:------------");
							//没有错误，登录成功，发送修改指令
							LOCK2CCMD_USER_UPDATE temp_LOCK2CCMD_USER_UPDATE = new LOCK2CCMD_USER_UPDATE(_phoneobject, objDeviceObject);
							temp_LOCK2CCMD_USER_UPDATE.setUser(changeUserNameVo);
							String CMD_CODE = SXLTools.BytesToHexString(temp_LOCK2CCMD_USER_UPDATE.toCommand());
							MQTTCMD_GENERAL tempMQTTCMD_GENERAL = new MQTTCMD_GENERAL(_phoneobject, objDeviceObject, CMD_CODE, accountBo.getAccount_id(), changeUserNameVo.getTrans_id());
							// Stored before sending so the result callback below can decode the
							// reply with this exact update object.
							SdkServiceMgr.this.temp_LOCK2CCMD_USER_UPDATE = temp_LOCK2CCMD_USER_UPDATE;
							RESULT remoteControlResult = objDeviceObject.doRemoteControl(accountBo.getNode_name(), tempMQTTCMD_GENERAL);
							if (remoteControlResult.isSuccess()) {
								System.out.println("修改用户名字命令发出");
								//修改用户名字的回调
								MqttMgr.getInstance()._devcommand_result_callback = new MobDevcommandCallBack() {
									@Override
									public void onResponse(RESULT result) {
										LogEx.i(TAG, "修改用户名字:------------");
										if (!result.isSuccess()) {
											result.setDev_addr(objDeviceObject.getProfile().getDevID());
											if (arResponseCallback != null) {
												arResponseCallback.onResponse(result);
											}
											return;
										}
										byte[] code = SXLTools.hexStringToBytes((String) result.getValue());
										LOCK2CCMD_USER_UPDATE.RESULT_LOCK2CCMD_USER_UPDATE rPlusResult = (LOCK2CCMD_USER_UPDATE.RESULT_LOCK2CCMD_USER_UPDATE) SdkServiceMgr.this.temp_LOCK2CCMD_USER_UPDATE.toResult(code);
										doChangeUserNameResult(objDeviceObject, rPlusResult, arResponseCallback);
									}
								};
							}
						}
					}
				};
			}
		}
	}

	/**
	 * Always builds a fresh RESULT tagged with the device id. Error code 0 means success. Any
	 * other code is passed through, with its text prefixed.
	 */
	private void doChangeUserNameResult(DeviceObject objDeviceObject, LOCK2CCMD_USER_UPDATE.RESULT_LOCK2CCMD_USER_UPDATE rPlusResult, ResponseCallback arResponseCallback) {
		RESULT svradd = new RESULT();
		svradd.setDev_addr(objDeviceObject.getProfile().getDevID());
		if (rPlusResult.getErrCode() == 0) {
			LogEx.i(TAG, "修改用户名字成功:*******************");
			svradd.setErrCode(0);
		} else {
			LogEx.i(TAG, "修改用户名字失败:*******************" + rPlusResult.getErrText());
			svradd.setErrText("修改用户名字失败" + rPlusResult.getErrText());
			svradd.setErrCode(rPlusResult.getErrCode());
		}

		if (arResponseCallback != null) {
			arResponseCallback.onResponse(svradd);
		}
	}


	/**
	 * Bluetooth queries go straight to getUserInfo. MQTT queries first make sure this account has
	 * a live MQTT login, then run getUserInfo from inside the login callback.
	 */
	public void doGetUserInfo(UserVo userInfoVo, ResponseCallback arResponseCallback) {
		boolean isble = userInfoVo.getMethod() == 1;
		if (isble) {
			getUserInfo(userInfoVo, arResponseCallback);
		} else {
			AccountBo accountBo = MqttCache.getAccount(userInfoVo.getAccount_id());
			SwitchHouseVO switchHouseVO = new SwitchHouseVO();
			switchHouseVO.setClient_id(AppCache.client_id);
			switchHouseVO.setAccount_id(userInfoVo.getAccount_id());
			switchHouseVO.setTmp_commkey_random(userInfoVo.getTmp_commkey_random());
			System.out.println("AOAO-MqttMgr----doMqttEnableMobile--" + accountBo);
			// The session counter is reset on every MQTT request, before the branch on cached
			// login state is chosen.
			AppCache.mqttSessionCount = 0;
			// With no cached account, a placeholder holding only the id and temporary key random
			// is cached first. The enable callback reads it back from MqttCache to fill in
			// node_name.
			if (accountBo == null) {
				System.out.println("AOAO-MqttMgr----doMqttEnableMobile-为null-");
				AccountBo accountBo1 = new AccountBo();
				accountBo1.setAccount_id(switchHouseVO.getAccount_id());
				accountBo1.setTmp_commkey_random(switchHouseVO.getTmp_commkey_random());
				MqttCache.addAccount(accountBo1);
				MqttMgr.getInstance().doMqttEnableMobile(switchHouseVO, new MqttEnableCallBack() {
					@Override
					public void onResponse(RESULT result) {
						if (result.isSuccess()) {
							try {
								JSONObject object = JSONObject.parseObject((String) result.getValue());
								String enableMobile = object.getString("node_name");
								AccountBo accountBo = MqttCache.getAccount(switchHouseVO.getAccount_id());
								// The node name used for login is the server's node_name with a
								// SamartUtil.getRandomLine() suffix appended.
								accountBo.setNode_name(enableMobile + SamartUtil.getRandomLine());
								doMqttLogin(accountBo.getAccount_id(), accountBo.getNode_name(), accountBo.getTmp_commkey_random(), new ResponseCallback() {
									@Override
									public void onResponse(RESULT result) {
										System.out.println("AOAO-----doMqttLogin--" + JSONObject.toJSONString(result));
										// A null login result is reported as code 200 with a
										// failure text.
										if (result != null) {
											if (result.isSuccess()) {
												getUserInfo(userInfoVo, arResponseCallback);

											} else {
												arResponseCallback.onResponse(result);
											}
										} else {
											arResponseCallback.onResponse(new RESULT(200, "请求失败"));
										}

									}
								});
							} catch (Exception e) {
								e.printStackTrace();
							}

						}
					}
				});
				//通过注册到Mqtt返回node_name，然后调用doMqttLogin(),doMqttLogin回调函数中继续操作
			} else if (AppCache.preTimeMap.get(userInfoVo.getAccount_id()) != null
					&& System.currentTimeMillis() - AppCache.preTimeMap.get(userInfoVo.getAccount_id()) <= 60 * 10 * 1000) {
				//登录未超时
				getUserInfo(userInfoVo, arResponseCallback);
			} else {
				System.out.println("AOAO-MqttMgr----doMqttEnableMobile-超时-");
				MqttMgr.getInstance().doMqttEnableMobile(switchHouseVO, new MqttEnableCallBack() {
					@Override
					public void onResponse(RESULT result) {
						if (result.isSuccess()) {
							try {
								JSONObject object = JSONObject.parseObject((String) result.getValue());
								String enableMobile = object.getString("node_name");
								AccountBo accountBo = MqttCache.getAccount(switchHouseVO.getAccount_id());
								accountBo.setNode_name(enableMobile + SamartUtil.getRandomLine());
								doMqttLogin(accountBo.getAccount_id(), accountBo.getNode_name(), accountBo.getTmp_commkey_random(), new ResponseCallback() {
									@Override
									public void onResponse(RESULT result) {
										System.out.println("AOAO-----doMqttLogin--" + JSONObject.toJSONString(result));
										if (result != null) {
											if (result.isSuccess()) {
												getUserInfo(userInfoVo, arResponseCallback);
											} else {
												arResponseCallback.onResponse(result);
											}
										} else {
											// This branch reports a null login result as code 200
											// with no error text, unlike the branch for an
											// uncached account.
											arResponseCallback.onResponse(new RESULT<>(Integer.valueOf(200)));
										}
									}
								});
							} catch (Exception e) {
								e.printStackTrace();
							}

						}
					}
				});
				//通过注册到Mqtt返回node_name，然后调用doMqttLogin(),doMqttLogin回调函数中继续操作
			}
		}
	}

	public void getUserInfo(UserVo userInfoVo, ResponseCallback arResponseCallback) {
		// All work runs on a new thread. The 213 and 207 results are delivered on that thread, so
		// callers must not assume the callback comes on the main thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				boolean isble = (userInfoVo.getMethod() == 1);
				if (!isble && !DeviceTypeUtils.isWifiLock(userInfoVo.getDev_type())) {
					String broadcast = BusiCloudService.getInstance().getBroadCast(userInfoVo.getDev_id());
					userInfoVo.setBroadcast(broadcast);
				}

				final DeviceObject objDeviceObject = getDeviceObject(isble ? "Ble" : "Wifi", userInfoVo);

				if (objDeviceObject == null) {
					LogEx.i(TAG, userInfoVo.getDev_addr() + "设备不存在");

					RESULT result = new RESULT();
					result.setErrCode(213);
					result.setDev_addr(userInfoVo.getDev_addr());
					result.setErrText("操作失败：" + userInfoVo.getDev_addr() + "设备不存在");
					arResponseCallback.onResponse(result);
					return;
				}
				final LOCK2CCMD_SIGNIN temp_sign_obj = getSignObj(objDeviceObject, userInfoVo);
				temp_sign_obj.setUnlockpwd(userInfoVo.getLong_pwd());
				SdkServiceMgr.this.temp_LOCK2CCMD_SIGNIN = temp_sign_obj;
				if (isble) {//如果是蓝牙情况
					objDeviceObject.doSignin(temp_sign_obj, new DeviceObject.ResponseCallback() {
						@Override
						public void onResponse(RESULT result) {
							if (!result.isSuccess()) {
								LogEx.i(TAG, "doGetUserInfo: 登录失败" + result.getErrCode());
								if (arResponseCallback != null) {
									arResponseCallback.onResponse(result);
								}
								return;
							}
							LogEx.i(TAG, "doGetUserInfo: 登录成功" + result.getErrText());
							//没有回调给用户，直接启动查询
							try {
								Thread.sleep(200);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							//登录成功，发送获取用户信息的指令
							LOCK2CCMD_USER_INFO temp_obj = new LOCK2CCMD_USER_INFO(_phoneobject, objDeviceObject);
							temp_obj.setUserVo(userInfoVo);
							temp_obj.setUser_id(userInfoVo.getUser_id());
							LOCK2CCMD_USER_INFO.RESULT_LOCK2CCMD_USER_INFO rPlusResult = (LOCK2CCMD_USER_INFO.RESULT_LOCK2CCMD_USER_INFO) objDeviceObject.doGetUserInfo(temp_obj);
							doGetUserInfoResult(objDeviceObject, rPlusResult, arResponseCallback);

						}
					});
				} else {//wifi方式
					//得到Mqtt通讯时所需要的account_id
					AccountBo accountBo = MqttCache.getAccount(userInfoVo.getAccount_id());
					System.out.println("------AOAO--accountBo--" + JSONObject.toJSONString(accountBo));
					if (accountBo == null) {
						arResponseCallback.onResponse(new RESULT<>(207, "Account为空"));
						return;
					}
					// WiFi locks get only the user id in param_data and are queried in a single
					// MQTT exchange without signing in.
					if (DeviceTypeUtils.isWifiLock(userInfoVo.getDev_type())) {
						JSONObject param_data = new JSONObject();
						param_data.put("userId", userInfoVo.getUser_id());
						userInfoVo.setParam_data(param_data);
						doMqttWifiLock(objDeviceObject, userInfoVo, MQTTACTION.FUNCTION_MOB_WIFI_USER_INFO, accountBo.getNode_name(), arResponseCallback);
					} else {
						String CMD_CODE = SXLTools.BytesToHexString(temp_sign_obj.toCommand());
						LogEx.i(TAG, "登录报文：" + CMD_CODE);

						MQTTCMD_GENERAL tempMQTTCMD_GENERAL = new MQTTCMD_GENERAL(_phoneobject, objDeviceObject, CMD_CODE, accountBo.getAccount_id(), userInfoVo.getTrans_id());

						RESULT remoteControlResult = (RESULT) objDeviceObject.doRemoteControl(accountBo.getNode_name(), tempMQTTCMD_GENERAL);
						if (remoteControlResult.isSuccess()) {
							// 关注指令执行结果
							MqttMgr.getInstance()._login_device_callback = new MobDevcommandCallBack() {
								@Override
								public void onResponse(RESULT result) {
									if (!result.isSuccess()) {
										result.setDev_addr(objDeviceObject.getProfile().getDevID());
										if (arResponseCallback != null) {
											arResponseCallback.onResponse(result);
										}
										return;
									}
									byte[] code = SXLTools.hexStringToBytes((String) result.getValue());
									LOCK2CCMD_SIGNIN.RESULT_LOCK2CCMD_SIGNIN res = (LOCK2CCMD_SIGNIN.RESULT_LOCK2CCMD_SIGNIN) temp_LOCK2CCMD_SIGNIN.toResult(code);
									if (res.getErrCode() > 0) {
										LogEx.i(TAG, "登录锁具失败:*******************" + res.getErrText());
										if (arResponseCallback != null) {
											arResponseCallback.onResponse(res);
										}
									} else {
										LogEx.i(TAG, "登录锁具成功:------------");
										//没有错误，登录成功，发送获取用户信息指令
										LOCK2CCMD_USER_INFO temp_LOCK2CCMD_USER_INFO = new LOCK2CCMD_USER_INFO(_phoneobject, objDeviceObject);
										temp_LOCK2CCMD_USER_INFO.setUser_id(userInfoVo.getUser_id());
										temp_LOCK2CCMD_USER_INFO.setUserVo(userInfoVo);
										String CMD_CODE = SXLTools.BytesToHexString(temp_LOCK2CCMD_USER_INFO.toCommand());
										MQTTCMD_GENERAL tempMQTTCMD_GENERAL = new MQTTCMD_GENERAL(_phoneobject, objDeviceObject, CMD_CODE, accountBo.getAccount_id(), userInfoVo.getTrans_id());
										// Kept in the field so the result callback decodes the
										// reply with the same user-info command object.
										SdkServiceMgr.this.temp_LOCK2CCMD_USER_INFO = temp_LOCK2CCMD_USER_INFO;
										RESULT remoteControlResult = objDeviceObject.doRemoteControl(accountBo.getNode_name(), tempMQTTCMD_GENERAL);
										if (remoteControlResult.isSuccess()) {
											System.out.println("获取用户信息命令发出");
											//获取用户信息的回调
											MqttMgr.getInstance()._devcommand_result_callback = new MobDevcommandCallBack() {
												@Override
												public void onResponse(RESULT result) {
													LogEx.i(TAG, "获取用户信息:------------");
													if (!result.isSuccess()) {
														result.setDev_addr(objDeviceObject.getProfile().getDevID());
														if (arResponseCallback != null) {
															arResponseCallback.onResponse(result);
														}
														return;
													}
													byte[] code = SXLTools.hexStringToBytes((String) result.getValue());
													LOCK2CCMD_USER_INFO.RESULT_LOCK2CCMD_USER_INFO rPlusResult = (LOCK2CCMD_USER_INFO.RESULT_LOCK2CCMD_USER_INFO) SdkServiceMgr.this.temp_LOCK2CCMD_USER_INFO.toResult(code);
													doGetUserInfoResult(objDeviceObject, rPlusResult, arResponseCallback);
												}
											};
										}
									}
								}
							};
						}
					}

				}
			}
		}).start();
	}



    /**
     * Turns a user-info reply into a RESULT tagged with the device ID. Error code 0 makes the lock
     * user the value. Any other code copies the code and prefixes the text with a failure message.
     */
    private void doGetUserInfoResult(final DeviceObject objDeviceObject, LOCK2CCMD_USER_INFO.RESULT_LOCK2CCMD_USER_INFO ret_lock2cmd_user_info, ResponseCallback arResponseCallback) {
        RESULT result = new RESULT();
        result.setDev_addr(objDeviceObject.getProfile().getDevID());
        if (ret_lock2cmd_user_info.getErrCode() == 0 ){
            result.setValue(ret_lock2cmd_user_info.getLockuser());
            result.setErrCode(0);
            LogEx.i(TAG, "获取用户信息成功:*******************" + ret_lock2cmd_user_info.getLockuser().getCard_count());
        }else {
            LogEx.i(TAG, "获取用户信息失败:*******************" + ret_lock2cmd_user_info.getErrText());
            result.setErrText("获取用户信息失败" + ret_lock2cmd_user_info.getErrText());
            result.setErrCode(ret_lock2cmd_user_info.getErrCode());
        }
        if (arResponseCallback != null) {
            arResponseCallback.onResponse(result);
        }
    }
    // 删除或者添加密码
    public void doAddOrDelPwd(AddOrDelPwdVo addOrDelPwdVo, ResponseCallback arResponseCallback) {
        String connType = "";
        // A method value of 1 selects Bluetooth. Any other value selects Wi-Fi, which also needs
        // the broadcast value looked up by dev_id.
        if (addOrDelPwdVo.getMethod()==1){
            connType = "Ble";
        }else {
            connType = "Wifi";
            // The broadcast is set on the value object before getDeviceObject receives it.
            addOrDelPwdVo.setBroadcast(BusiCloudService.getInstance().getBroadCast(addOrDelPwdVo.getDev_id()));
        }
        final DeviceObject objDeviceObject = getDeviceObject(connType,addOrDelPwdVo);
        if (objDeviceObject == null) {
            LogEx.i(TAG, addOrDelPwdVo.getDev_addr()+"设备不存在");
            RESULT result = new RESULT();
            // Error 213 means no device object was found for the address. This path calls
            // arResponseCallback without a null check, so callers must pass a non-null callback.
            result.setErrCode(213);
            result.setDev_addr(addOrDelPwdVo.getDev_addr());
            result.setErrText("操作失败：" + addOrDelPwdVo.getDev_addr() + "设备不存在");

            arResponseCallback.onResponse(result);
            return;
        }
        LOCK2CCMD_SIGNIN lock2CMD_signin = getSignObj(objDeviceObject,addOrDelPwdVo);
        // The long password becomes the unlock password carried in the sign-in packet.
        lock2CMD_signin.setUnlockpwd(addOrDelPwdVo.getLong_pwd());
        temp_LOCK2CCMD_SIGNIN = lock2CMD_signin;
        if (connType.equals("Wifi")){
            AccountBo accountBo  = MqttCache.getAccount(addOrDelPwdVo.getAccount_id());
            System.out.println("------AOAO--accountBo--"+ JSONObject.toJSONString(accountBo));
            if (accountBo == null) {
                // Error 207 is returned when no MQTT account is cached for the account ID. Without
                // an account there is no node name to route the command to.
                arResponseCallback.onResponse(new RESULT(207, "Account为空"));
                return ;
            }
            String signinReqData = SXLTools.BytesToHexString(lock2CMD_signin.toCommand());
            // the sign-in packet carries the unlock password, so only its length is logged
            LogEx.i(TAG,"登录报文：" + signinReqData.length());
            // The sign-in packet is sent hex-encoded over MQTT, tagged with the account ID and
            // transaction ID, and routed through the account's node name.
            final MQTTCMD_GENERAL e6mdActions = new MQTTCMD_GENERAL(_phoneobject,objDeviceObject,signinReqData,accountBo.getAccount_id(),addOrDelPwdVo.getTrans_id());
            RESULT callok = objDeviceObject.doRemoteControl(accountBo.getNode_name(), e6mdActions);
            if(callok.isSuccess()) {
                // The handler is installed on the shared MqttMgr instance only after
                // doRemoteControl reports the request as sent. Assigning it replaces any login
                // handler installed by an earlier call, so only one sign-in reply handler is
                // active at a time.
                MqttMgr.getInstance()._login_device_callback = new MobDevcommandCallBack() {
                    @Override
                    public void onResponse(RESULT err) {
                        if (err.isSuccess() == false) {
                            err.setDev_addr(objDeviceObject.getProfile().getDevID());
                            if(arResponseCallback!=null)
                            arResponseCallback.onResponse(err);
                        } else {
                            // The reply value is expected to be a hex string. It is turned back
                            // into bytes so the stored sign-in command can parse it.
                            byte[] recv_info = SXLTools.hexStringToBytes((String) err.getValue());
                            LOCK2CCMD_SIGNIN.RESULT_LOCK2CCMD_SIGNIN signin_info = (LOCK2CCMD_SIGNIN.RESULT_LOCK2CCMD_SIGNIN) temp_LOCK2CCMD_SIGNIN.toResult(recv_info);
                            // A sign-in reply with an error code above 0 means the lock refused
                            // the login. The reply object itself is passed to the caller as the
                            // result.
                            if (signin_info.getErrCode() > 0){
                                LogEx.i(TAG, "登录锁具失败:*******************" + signin_info.getErrText());
                                if(arResponseCallback!=null)
                                arResponseCallback.onResponse(signin_info);
                            }else{
                                LogEx.i(TAG, "登录锁具成功:------------" );

                                }
                            }
                        }

                };
            }
        } else {
            objDeviceObject.doSignin(lock2CMD_signin, new DeviceObject.ResponseCallback(){
                @Override
                public void onResponse(RESULT aResult) {
                    if (aResult.isSuccess() == false){
                        LogEx.i(TAG, "doAddOrDelPwd: 登录失败" + aResult.getErrCode());
                        if(arResponseCallback!=null)
                            arResponseCallback.onResponse(aResult);
                        return ;
                    }
                    LogEx.i(TAG, "doAddOrDelPwd: 登录成功" + aResult.getErrText());
                    try {
                        // Waits 200 ms after a successful sign-in before the follow-up command
                        // goes out. This blocks the thread that delivered the sign-in callback. If
                        // the wait is interrupted, only the stack trace is printed and the command
                        // is still sent.
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    D8CMD_ADD_DELETE_PWD d8CMD_add_delete_pwd = new D8CMD_ADD_DELETE_PWD(_phoneobject,objDeviceObject);
                    d8CMD_add_delete_pwd.setData(addOrDelPwdVo.get_userid(),addOrDelPwdVo.get_addOrdel(),addOrDelPwdVo.get_firstPwd(),addOrDelPwdVo.get_secondPwd());
                    // The device call returns its result directly, and the result is cast to the
                    // add/delete password result type before being mapped.
                    LOCK2CCMD_ADD_DELETE_PWD.RESULT_LOCK2CCMD_ADD_DELETE_PWD ret_d8cmd_add_delete_pwd = (LOCK2CCMD_ADD_DELETE_PWD.RESULT_LOCK2CCMD_ADD_DELETE_PWD) objDeviceObject.doAddOrDelPwd(d8CMD_add_delete_pwd);

                    doAddOrDelPwdResult(objDeviceObject,ret_d8cmd_add_delete_pwd,arResponseCallback);
                }
            });
        }

    }
    /**
     * Maps the add/delete password reply. Error code 0 gives a success result. Any other code is
     * copied along with a prefixed error text. The callback is skipped when it is null.
     */
    private void doAddOrDelPwdResult(DeviceObject objDeviceObject, LOCK2CCMD_ADD_DELETE_PWD.RESULT_LOCK2CCMD_ADD_DELETE_PWD ret_d8cmd_add_delete_pwd, ResponseCallback arResponseCallback) {
        RESULT result = new RESULT();
        result.setDev_addr(objDeviceObject.getProfile().getDevID());
        if ((ret_d8cmd_add_delete_pwd.getErrCode() == 0) ) {
            LogEx.i(TAG, "添加或者删除密码成功:*******************");
            result.setErrCode(0);
        }  else {
            LogEx.i(TAG, "添加或者删除密码失败:*******************" + ret_d8cmd_add_delete_pwd.getErrText() + ret_d8cmd_add_delete_pwd.getErrCode());
            result.setErrText("添加或者删除密码失败"+ret_d8cmd_add_delete_pwd.getErrText());
            result.setErrCode(ret_d8cmd_add_delete_pwd.getErrCode());
        }
        if(arResponseCallback!=null) {
            arResponseCallback.onResponse(result);
        }
    }

    // 更改用户为管理员
    public void doUpdateToAdmin(UserVo updateToAdminVo, ResponseCallback arResponseCallback) {
        // 连接
        final DeviceObject objDeviceObject = getDeviceObject("Ble",updateToAdminVo);
        if (objDeviceObject == null) {
            LogEx.i(TAG, updateToAdminVo.getDev_addr()+"设备不存在");
            RESULT result = new RESULT();
            result.setErrCode(213);
            result.setDev_addr(updateToAdminVo.getDev_addr());
            result.setErrText("操作失败：" + updateToAdminVo.getDev_addr() + "设备不存在");
            arResponseCallback.onResponse(result);
            return;
        }
        // Same sign-in sequence as the password operation: the long password is the unlock
        // password, and the command is kept in the shared field.
        LOCK2CCMD_SIGNIN lock2CMD_signin = getSignObj(objDeviceObject,updateToAdminVo);
        lock2CMD_signin.setUnlockpwd(updateToAdminVo.getLong_pwd());
        temp_LOCK2CCMD_SIGNIN = lock2CMD_signin;
        objDeviceObject.doSignin(lock2CMD_signin, new DeviceObject.ResponseCallback(){
            @Override
            public void onResponse(RESULT aResult) {
                if (aResult.isSuccess() == false){
                    LogEx.i(TAG, "doUpdateToAdmin: 登录失败" + aResult.getErrCode());
                    if(arResponseCallback!=null)
                        arResponseCallback.onResponse(aResult);
                    return ;
                }
                LogEx.i(TAG, "doUpdateToAdmin: 登录成功" + aResult.getErrText());
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                D8CMD_USER_UPDATE_TO_ADMIN d8CMD_user_update_to_admin = new D8CMD_USER_UPDATE_TO_ADMIN(_phoneobject,objDeviceObject);
                d8CMD_user_update_to_admin.setUser(updateToAdminVo);
                LOCK2CCMD_USER_UPDATE_TO_ADMIN.RESULT_LOCK2CCMD_USER_UPDATE_TO_ADMIN ret_d8cmd_user_update_to_admin = (LOCK2CCMD_USER_UPDATE_TO_ADMIN.RESULT_LOCK2CCMD_USER_UPDATE_TO_ADMIN) objDeviceObject.doUpdateToAdmin(d8CMD_user_update_to_admin);
                doUpdateToAdminResult(objDeviceObject,ret_d8cmd_user_update_to_admin,arResponseCallback);
            }
        });

    }
    /**
     * Maps the update-to-admin reply the same way. Only error code 0 counts as success.
     */
    private void doUpdateToAdminResult(DeviceObject objDeviceObject, LOCK2CCMD_USER_UPDATE_TO_ADMIN.RESULT_LOCK2CCMD_USER_UPDATE_TO_ADMIN ret_d8cmd_user_update_to_admin, ResponseCallback arResponseCallback) {
        RESULT result = new RESULT();
        result.setDev_addr(objDeviceObject.getProfile().getDevID());
        if ((ret_d8cmd_user_update_to_admin.getErrCode() == 0) ) {
            LogEx.i(TAG, "升级管理员成功:*******************");
            result.setErrCode(0);
        }  else {
            LogEx.i(TAG, "升级管理员失败:*******************" + ret_d8cmd_user_update_to_admin.getErrText());
            result.setErrText("升级管理员失败"+ret_d8cmd_user_update_to_admin.getErrText());
            result.setErrCode(ret_d8cmd_user_update_to_admin.getErrCode());
        }
        if(arResponseCallback!=null) {
            arResponseCallback.onResponse(result);
        }
    }
    // 启用或者禁用用户
    public void doEnableUser(UserVo enableVo, ResponseCallback arResponseCallback) {
        String connType = "";
        if (enableVo.getMethod()==1){
            connType = "Ble";
        }else {
            connType = "Wifi";
            // The broadcast must be on the value object before the device lookup, as in the
            // password operation.
            enableVo.setBroadcast(BusiCloudService.getInstance().getBroadCast(enableVo.getDev_id()));
        }
        // 连接
        final DeviceObject objDeviceObject = getDeviceObject(connType,enableVo);
        if (objDeviceObject == null) {
            LogEx.i(TAG, enableVo.getDev_addr()+"设备不存在");
            RESULT result = new RESULT();
            result.setErrCode(213);
            result.setDev_addr(enableVo.getDev_addr());
            result.setErrText("操作失败：" + enableVo.getDev_addr() + "设备不存在");

            // Needs a non-null callback, as in the password operation.
            arResponseCallback.onResponse(result);
            return;
        }
        LOCK2CCMD_SIGNIN lock2CMD_signin = getSignObj(objDeviceObject,enableVo);
        lock2CMD_signin.setUnlockpwd(enableVo.getLong_pwd());
        temp_LOCK2CCMD_SIGNIN = lock2CMD_signin;
        if (connType.equals("Wifi")){
            AccountBo accountBo  = MqttCache.getAccount(enableVo.getAccount_id());
            System.out.println("------AOAO--accountBo--"+ JSONObject.toJSONString(accountBo));
            if (accountBo == null) {
                // Error 207 means no cached MQTT account exists for this account ID.
                arResponseCallback.onResponse(new RESULT(207, "Account为空"));
                return ;
            }
            String signinReqData = SXLTools.BytesToHexString(lock2CMD_signin.toCommand());
            // the sign-in packet carries the unlock password, so only its length is logged
            LogEx.i(TAG,"登录报文：" + signinReqData.length());
            final MQTTCMD_GENERAL e6mdActions = new MQTTCMD_GENERAL(_phoneobject,objDeviceObject,signinReqData,accountBo.getAccount_id(),enableVo.getTrans_id());
            RESULT callok = objDeviceObject.doRemoteControl(accountBo.getNode_name(), e6mdActions);
            if(callok.isSuccess()) {
                MqttMgr.getInstance()._login_device_callback = new MobDevcommandCallBack() {
                    @Override
                    public void onResponse(RESULT err) {
                        if (err.isSuccess() == false) {
                            err.setDev_addr(objDeviceObject.getProfile().getDevID());
                            if(arResponseCallback!=null)
                                arResponseCallback.onResponse(err);
                        } else {
                            byte[] recv_info = SXLTools.hexStringToBytes((String) err.getValue());
                            LOCK2CCMD_SIGNIN.RESULT_LOCK2CCMD_SIGNIN signin_info = (LOCK2CCMD_SIGNIN.RESULT_LOCK2CCMD_SIGNIN) temp_LOCK2CCMD_SIGNIN.toResult(recv_info);
                            if (signin_info.getErrCode() > 0){
                                LogEx.i(TAG, "登录锁具失败:*******************" + signin_info.getErrText());
                                if(arResponseCallback!=null)
                                    arResponseCallback.onResponse(signin_info);
                            }else{
                                LogEx.i(TAG, "登录锁具成功:------------" );

                            }
                        }
                    }
                };
            }
        } else {
            objDeviceObject.doSignin(lock2CMD_signin, new DeviceObject.ResponseCallback(){
                @Override
                public void onResponse(RESULT aResult) {
                    if (aResult.isSuccess() == false){
                        LogEx.i(TAG, "doEnableUser: 登录失败" + aResult.getErrCode());
                        if(arResponseCallback!=null)
                            arResponseCallback.onResponse(aResult);
                        return ;
                    }
                    LogEx.i(TAG, "doEnableUser: 登录成功" + aResult.getErrText());
                    try {
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    D8CMD_USER_ENABLE d8CMD_user_enable = new D8CMD_USER_ENABLE(_phoneobject,objDeviceObject);
                    d8CMD_user_enable.setUser(enableVo);
                    // The enable command's result is read as the user enable/disable result type
                    // before mapping.
                    LOCK2CCMD_USER_DIS_ENABLE.RESULT_LOCK2CCMD_USER_DIS_ENABLE ret_lock2cmd_user_dis_enable = (LOCK2CCMD_USER_DIS_ENABLE.RESULT_LOCK2CCMD_USER_DIS_ENABLE) objDeviceObject.doEnableUser(d8CMD_user_enable);
                    doEnableUserResult(objDeviceObject,ret_lock2cmd_user_dis_enable,arResponseCallback);
                }
            });
        }

    }
    /**
     * Maps the enable/disable reply. Only error code 0 counts as success, and the device ID is
     * always set on the result.
     */
    private void doEnableUserResult(DeviceObject objDeviceObject, LOCK2CCMD_USER_DIS_ENABLE.RESULT_LOCK2CCMD_USER_DIS_ENABLE ret_lock2cmd_user_dis_enable, ResponseCallback arResponseCallback) {
        RESULT result = new RESULT();
        result.setDev_addr(objDeviceObject.getProfile().getDevID());
        if ((ret_lock2cmd_user_dis_enable.getErrCode() == 0) ) {
            LogEx.i(TAG, "禁用或者启用成功:*******************");
            result.setErrCode(0);
        }  else {
            LogEx.i(TAG, "禁用或者启用失败:*******************" + ret_lock2cmd_user_dis_enable.getErrText() + ret_lock2cmd_user_dis_enable.getErrCode());
            result.setErrText("禁用或者启用失败"+ret_lock2cmd_user_dis_enable.getErrText());
            result.setErrCode(ret_lock2cmd_user_dis_enable.getErrCode());
        }
        if(arResponseCallback!=null) {
            arResponseCallback.onResponse(result);
        }
    }

/**
 * Runs lock user operations such as add user and change validity over Bluetooth sign-in or over
 * MQTT through a cloud account node. The temp_ fields carry the last command sent so asynchronous
 * reply handlers can parse the lock's answer. One instance therefore tracks one flow of each kind
 * at a time.
 */

    public void doAddUserLogin(final UserVo pobjUserVo, final ResponseCallback arResponseCallback) {
        String tempDevType = "Ble";
        // accountBo is read only on the Wifi branch below.
        final AccountBo accountBo = MqttCache.getAccount(pobjUserVo.getAccount_id());
        // A missing or zero net_dev_id selects Bluetooth. Any other value selects the MQTT path,
        // and the broadcast value is fetched from the cloud service before the device object is
        // built from pobjUserVo.
        if (pobjUserVo.getNet_dev_id() == null || pobjUserVo.getNet_dev_id() == 0) {
            tempDevType = "Ble";
        } else {
            tempDevType = "Wifi";
            String broadcast = BusiCloudService.getInstance().getBroadCast(pobjUserVo.getDev_id());
            pobjUserVo.setBroadcast(broadcast);
        }
        final DeviceObject objDeviceObject = this.getDeviceObject(tempDevType, pobjUserVo);
        // The early failure paths call arResponseCallback without a null check, so callers must
        // pass a non-null callback. Code 213 means no device object could be built.
        if (objDeviceObject == null) {
            LogEx.i(TAG, pobjUserVo.getDev_addr() + "设备不存在");
            RESULT arResult = new RESULT(213, "操作失败：" + pobjUserVo.getDev_addr() + "设备不存在");
            arResponseCallback.onResponse(arResult);
            return;
        }
        LOCK2CCMD_SIGNIN lock2CCMDSignin = this.getSignObj(objDeviceObject, pobjUserVo);
        //设置longPwd
        lock2CCMDSignin.setUnlockpwd(pobjUserVo.getLong_pwd());
        // The reply handler reads this field rather than the local variable, so a later call on
        // this instance that reaches this point replaces the sign-in command the reply gets parsed
        // with.
        temp_LOCK2CCMD_SIGNIN = lock2CCMDSignin;
        if (tempDevType.equals("Wifi")) {
            if (accountBo == null) {
                arResponseCallback.onResponse(new RESULT(207, "Account为空"));
                return;
            }
            byte[] bytes = lock2CCMDSignin.toCommand();
            String cmd = SXLTools.BytesToHexString(bytes);
            LogEx.i(TAG, "登录报文：" + cmd);
            MQTTCMD_GENERAL command = new MQTTCMD_GENERAL(this._phoneobject, objDeviceObject, cmd, accountBo.getAccount_id(), pobjUserVo.getTrans_id());
            if (objDeviceObject.doRemoteControl(accountBo.getNode_name(), command).isSuccess()) {
                // The handler lives in one field of the MqttMgr singleton and is set only after
                // the sign-in has been sent. A later flow that registers its own handler replaces
                // this one.
                MqttMgr.getInstance()._login_device_callback = new MobDevcommandCallBack() {

                    @Override
                    public void onResponse(RESULT result) {
                        //取到登录锁具回应的数据,然后发送添加用户
                        byte[] bytes1 = SXLTools.hexStringToBytes((String) result.getValue());
                        LOCK2CCMD_SIGNIN.RESULT_LOCK2CCMD_SIGNIN result_lock2CCMD_signin = (LOCK2CCMD_SIGNIN.RESULT_LOCK2CCMD_SIGNIN) temp_LOCK2CCMD_SIGNIN.toResult(bytes1);
                        // Only a positive error code counts as a failed sign-in. Zero or a
                        // negative code goes on to send the add-user command.
                        if (result_lock2CCMD_signin.getErrCode() > 0) {//没有登录成功
                            LogEx.i(TAG, "登录锁具失败:*******************" + result_lock2CCMD_signin.getErrText());
                            if (arResponseCallback != null) {
                                arResponseCallback.onResponse(result_lock2CCMD_signin);
                            }
                        } else {
                            LogEx.i(TAG, "登录锁具成功:------------");
                            LOCK2CCMD_USER_ADD command = new LOCK2CCMD_USER_ADD(_phoneobject, objDeviceObject);
                            command.setUser(pobjUserVo);
                            String hexCmd = SXLTools.BytesToHexString(command.toCommand());

                            // The account is looked up again from MqttCache when the reply
                            // arrives, not taken from the outer lookup.
                            AccountBo accountBo = MqttCache.getAccount(pobjUserVo.getAccount_id());
                            MQTTCMD_GENERAL cmd = new MQTTCMD_GENERAL(_phoneobject, objDeviceObject, hexCmd, accountBo.getAccount_id(), pobjUserVo.getTrans_id());
                            // This must be stored before the command is sent, because the result
                            // handler parses the reply through this field.
                            temp_LOCK2CCMD_USER_ADD = command;
                            if (objDeviceObject.doRemoteControl(accountBo.getNode_name(), cmd).isSuccess()) {
                                System.out.println("添加用户命令发出");
                                // This replaces the shared device-command result handler. The
                                // final outcome reaches arResponseCallback only through this
                                // handler or through doAddUserLoginResult.
                                MqttMgr.getInstance()._devcommand_result_callback = new MobDevcommandCallBack() {
                                    @Override
                                    public void onResponse(RESULT result) {
                                        LogEx.i(TAG, "网络方式添加锁具用户数据:------------");
                                        if (result.isSuccess()) {
                                            byte[] bytes = SXLTools.hexStringToBytes((String) result.getValue());
                                            LOCK2CCMD_USER_ADD.RESULT_LOCK2CCMD_USER_ADD commandResult = (LOCK2CCMD_USER_ADD.RESULT_LOCK2CCMD_USER_ADD) temp_LOCK2CCMD_USER_ADD.toResult(bytes);
                                            doAddUserLoginResult(objDeviceObject, commandResult, arResponseCallback);
                                        } else {
                                            result.setDev_addr(objDeviceObject.getProfile().getDevID());
                                            if (arResponseCallback != null) {
                                                arResponseCallback.onResponse(result);
                                            }
                                        }
                                    }
                                };
                            }
                        }
                    }
                };
            }
        } else {
            objDeviceObject.doSignin(lock2CCMDSignin, new DeviceObject.ResponseCallback() {
                @Override
                public void onResponse(RESULT arResult) {
                    if (arResult.isSuccess()) {
                        LogEx.i(TAG, "doAddUser: 登录成功" + arResult.getErrText());
                        try {
                            // This pauses for one second between sign-in and the add-user command,
                            // on the thread that delivered the sign-in result. An interrupt only
                            // cuts the pause short, and the add still goes out.
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        LOCK2CCMD_USER_ADD objLOCK2CCMD_user_add = new LOCK2CCMD_USER_ADD(_phoneobject, objDeviceObject);
                        objLOCK2CCMD_user_add.setUser(pobjUserVo);

                        // On this path the add runs in-line and returns its result directly. No
                        // further handler is needed.
                        LOCK2CCMD_USER_ADD.RESULT_LOCK2CCMD_USER_ADD objLOCK2CCMD_user_addResult = (LOCK2CCMD_USER_ADD.RESULT_LOCK2CCMD_USER_ADD) objDeviceObject.doUserAdd(objLOCK2CCMD_user_add);
                        LogEx.i(TAG, pobjUserVo.getDev_id() + " doAddUser: " + objLOCK2CCMD_user_addResult.getErrCode());
                        doAddUserLoginResult(objDeviceObject, objLOCK2CCMD_user_addResult, arResponseCallback);
                    } else {
                        LogEx.i(TAG, "doAddUser: 失败" + arResult.getErrCode());
                        if (arResponseCallback != null) {
                            arResponseCallback.onResponse(arResult);
                        }
                    }
                }
            });
        }

    }

    /**
     * Turns a lock add-user result into the caller's RESULT. Error code 0 is success, and the new
     * user id is returned in a ResponseAddUserNotLoginVO. Any other code is copied as-is and the
     * lock's error text is appended to the message.
     */
    private void doAddUserLoginResult(DeviceObject objDeviceObject, LOCK2CCMD_USER_ADD.RESULT_LOCK2CCMD_USER_ADD objLOCK2CCMD_user_addResult, ResponseCallback arResponseCallback) {
        RESULT arResult = new RESULT();
        arResult.setDev_addr(objDeviceObject.getProfile().getDevID());
        if (objLOCK2CCMD_user_addResult.getErrCode() == 0) {
            arResult.setErrCode(0);
            arResult.setDev_addr(objDeviceObject.getProfile().getDevID());
            ResponseAddUserNotLoginVO responseVo = new ResponseAddUserNotLoginVO();
            responseVo.setUser_id(objLOCK2CCMD_user_addResult.getUserId());
            arResult.setValue(responseVo);
            LogEx.i(TAG, "绑定登录添加锁具用户成功:*******************");
        } else {
            LogEx.i(TAG, "绑定登录添加锁具用户失败:*******************" + objLOCK2CCMD_user_addResult.getErrText());
            arResult.setErrText("添加锁具用户失败" + objLOCK2CCMD_user_addResult.getErrText());
            arResult.setErrCode(objLOCK2CCMD_user_addResult.getErrCode());
        }
        if (arResponseCallback != null) {
            arResponseCallback.onResponse(arResult);
        }
    }

    public void doChangeUserTime(final UserVo pobjUserVo, final ResponseCallback arResponseCallback) {
        String tempDevType = "Ble";
        // method 1 selects Bluetooth and every other value selects Wifi. The cloud broadcast is
        // fetched only for devices that DeviceTypeUtils does not class as WiFi locks.
        if (pobjUserVo.getMethod() == 1) {
            tempDevType = "Ble";
        } else {
            tempDevType = "Wifi";
            if (!DeviceTypeUtils.isWifiLock(pobjUserVo.getDev_type())) {
                String broadcast = BusiCloudService.getInstance().getBroadCast(pobjUserVo.getDev_id());
                pobjUserVo.setBroadcast(broadcast);
            }
        }
        final DeviceObject objDeviceObject = this.getDeviceObject(tempDevType, pobjUserVo);
        if (objDeviceObject == null) {
            LogEx.i(TAG, pobjUserVo.getDev_addr() + "设备不存在");
            RESULT arResult = new RESULT(213, "操作失败：" + pobjUserVo.getDev_addr() + "设备不存在");
            arResponseCallback.onResponse(arResult);
            return;
        }
        LOCK2CCMD_SIGNIN lock2CCMDSignin = this.getSignObj(objDeviceObject, pobjUserVo);
        //设置longPwd
        lock2CCMDSignin.setUnlockpwd(pobjUserVo.getLong_pwd());
        temp_LOCK2CCMD_SIGNIN = lock2CCMDSignin;
        if (tempDevType.equals("Wifi")) {
            final AccountBo accountBo = MqttCache.getAccount(pobjUserVo.getAccount_id());
            System.out.println("------AOAO--accountBo--" + JSONObject.toJSONString(accountBo));
            // Code 207 is returned when no cached account exists for account_id. Nothing is sent
            // in that case.
            if (accountBo == null) {
                arResponseCallback.onResponse(new RESULT(207, "Account为空"));
                return;
            }


            //WiFi智能锁直接走WiFi
            if (DeviceTypeUtils.isWifiLock(pobjUserVo.getDev_type())) {
                JSONObject jo = new JSONObject();
                // userId is sent as an Integer, while startTime and endTime are passed through
                // unchanged.
                jo.put("userId", Integer.valueOf(pobjUserVo.getUser_id()));
                jo.put("startTime", pobjUserVo.getStart_time());
                jo.put("endTime", pobjUserVo.getEnd_time());
                pobjUserVo.setParam_data(jo);
                doMqttWifiLock(objDeviceObject, pobjUserVo, MQTTACTION.MOB_WIFI_CHANGE_USER_TIME, accountBo.getNode_name(), arResponseCallback);
                return;
            }

            byte[] bytes = lock2CCMDSignin.toCommand();
            String cmd = SXLTools.BytesToHexString(bytes);
            LogEx.i(TAG, "登录报文：" + cmd);
            MQTTCMD_GENERAL command = new MQTTCMD_GENERAL(this._phoneobject, objDeviceObject, cmd, accountBo.getAccount_id(), pobjUserVo.getTrans_id());
            if (objDeviceObject.doRemoteControl(accountBo.getNode_name(), command).isSuccess()) {
                MqttMgr.getInstance()._login_device_callback = new MobDevcommandCallBack() {

                    @Override
                    public void onResponse(RESULT result) {
                        //取到登录锁具回应的数据,然后发送更新用户有效期
                        byte[] bytes1 = SXLTools.hexStringToBytes((String) result.getValue());
                        LOCK2CCMD_SIGNIN.RESULT_LOCK2CCMD_SIGNIN result_lock2CCMD_signin = (LOCK2CCMD_SIGNIN.RESULT_LOCK2CCMD_SIGNIN) temp_LOCK2CCMD_SIGNIN.toResult(bytes1);
                        // This is the same rule as the add-user flow: only a positive code is a
                        // failed sign-in.
                        if (result_lock2CCMD_signin.getErrCode() > 0) {//没有登录成功
                            LogEx.i(TAG, "登录锁具失败:*******************" + result_lock2CCMD_signin.getErrText());
                            if (arResponseCallback != null) {
                                arResponseCallback.onResponse(result_lock2CCMD_signin);
                            }
                        } else {
                            LogEx.i(TAG, "登录锁具成功:------------");
                            LOCK2CCMD_USER_UPDATE_TIME_WITH_DATE user_update_time_with_date = new LOCK2CCMD_USER_UPDATE_TIME_WITH_DATE(_phoneobject, objDeviceObject);
                            user_update_time_with_date.setUser(pobjUserVo);
                            String hexCmd = SXLTools.BytesToHexString(user_update_time_with_date.toCommand());

                            AccountBo accountBo = MqttCache.getAccount(pobjUserVo.getAccount_id());
                            MQTTCMD_GENERAL cmd = new MQTTCMD_GENERAL(_phoneobject, objDeviceObject, hexCmd, accountBo.getAccount_id(), pobjUserVo.getTrans_id());
                            // This is stored before sending, because the result handler parses the
                            // reply through this field.
                            temp_LOCK2CCMD_USER_UPDATE_TIME_WITH_DATE = user_update_time_with_date;
                            if (objDeviceObject.doRemoteControl(accountBo.getNode_name(), cmd).isSuccess()) {
                                System.out.println("添加用户命令发出");
                                MqttMgr.getInstance()._devcommand_result_callback = new MobDevcommandCallBack() {
                                    @Override
                                    public void onResponse(RESULT result) {
                                        LogEx.i(TAG, "网络方式添加锁具用户数据:------------");
                                        if (result.isSuccess()) {
                                            byte[] bytes = SXLTools.hexStringToBytes((String) result.getValue());
                                            LOCK2CCMD_USER_UPDATE_TIME_WITH_DATE.RESULT_LOCK2CCMD_USER_UPDATE_TIME_WITH_DATE update_time_with_dateResult = (LOCK2CCMD_USER_UPDATE_TIME_WITH_DATE.RESULT_LOCK2CCMD_USER_UPDATE_TIME_WITH_DATE) temp_LOCK2CCMD_USER_UPDATE_TIME_WITH_DATE.toResult(bytes);
                                            doChangeUserTimeResult(objDeviceObject, update_time_with_dateResult, arResponseCallback);
                                        } else {
                                            result.setDev_addr(objDeviceObject.getProfile().getDevID());
                                            if (arResponseCallback != null) {
                                                arResponseCallback.onResponse(result);
                                            }
                                        }
                                    }
                                };
                            }
                        }
                    }
                };
            }
        } else {
            objDeviceObject.doSignin(lock2CCMDSignin, new DeviceObject.ResponseCallback() {
                @Override
                public void onResponse(RESULT arResult) {
                    if (arResult.isSuccess()) {
                        LogEx.i(TAG, "doChangeUserTime: 登录成功" + arResult.getErrText());
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        LOCK2CCMD_USER_UPDATE_TIME_WITH_DATE objLOCK2CCMD_user_update_time = new LOCK2CCMD_USER_UPDATE_TIME_WITH_DATE(_phoneobject, objDeviceObject);
                        objLOCK2CCMD_user_update_time.setUser(pobjUserVo);

                        LOCK2CCMD_USER_UPDATE_TIME_WITH_DATE.RESULT_LOCK2CCMD_USER_UPDATE_TIME_WITH_DATE objLOCK2CCMD_user_update_timeResult = (LOCK2CCMD_USER_UPDATE_TIME_WITH_DATE.RESULT_LOCK2CCMD_USER_UPDATE_TIME_WITH_DATE) objDeviceObject.doUpdateUserTime(objLOCK2CCMD_user_update_time);
                        LogEx.i(TAG, pobjUserVo.getDev_id() + " doAddUser: " + objLOCK2CCMD_user_update_timeResult.getErrCode());
                        doChangeUserTimeResult(objDeviceObject, objLOCK2CCMD_user_update_timeResult, arResponseCallback);
                    } else {
                        LogEx.i(TAG, "doChangeUserTime: 失败" + arResult.getErrCode());
                        if (arResponseCallback != null) {
                            arResponseCallback.onResponse(arResult);
                        }
                    }
                }
            });
        }

    }

    /**
     * Error code 0 maps to success. Otherwise the lock's code is copied and its text appended to
     * the message. Dev_addr is set from the device profile in both cases.
     */
    private void doChangeUserTimeResult(DeviceObject objDeviceObject, LOCK2CCMD_USER_UPDATE_TIME_WITH_DATE.RESULT_LOCK2CCMD_USER_UPDATE_TIME_WITH_DATE objChangeUserTimeResult, ResponseCallback arResponseCallback) {
        RESULT arResult = new RESULT();
        arResult.setDev_addr(objDeviceObject.getProfile().getDevID());
        if (objChangeUserTimeResult.getErrCode() == 0) {
            arResult.setErrCode(0);
            arResult.setDev_addr(objDeviceObject.getProfile().getDevID());
            LogEx.i(TAG, "更新用户有效期成功:*******************");
        } else {
            LogEx.i(TAG, "更新用户有效期失败:*******************" + objChangeUserTimeResult.getErrText());
            arResult.setErrText("更新用户有效期成功失败" + objChangeUserTimeResult.getErrText());
            arResult.setErrCode(objChangeUserTimeResult.getErrCode());
        }
        if (arResponseCallback != null) {
            arResponseCallback.onResponse(arResult);
        }
    }

    public void doGiveAlarm(final LockComVO pobjVo, final ResponseCallback arResponseCallback) {

        // The device object is always built for the Wifi type here, whatever the lock actually is.
        final String tempDevType = "Wifi";

        final DeviceObject objDeviceObject = this.getDeviceObject(tempDevType, pobjVo);
        if (objDeviceObject == null) {
            LogEx.i(TAG, pobjVo.getDev_addr() + "设备不存在");
            RESULT arResult = new RESULT();
            arResult.setErrCode(213);
            arResult.setDev_addr(pobjVo.getDev_addr());
            arResult.setErrText("操作失败：" + pobjVo.getDev_addr() + "设备不存在");
            arResponseCallback.onResponse(arResult);
            return;
        }
        final AccountBo accountBo = MqttCache.getAccount(pobjVo.getAccount_id());
        System.out.println("------AOAO--accountBo--" + com.alibaba.fastjson.JSONObject.toJSONString(accountBo));
        if (accountBo == null) {
            arResponseCallback.onResponse(new RESULT(207, "Account为空"));
            return;
        }

        //WiFi智能锁直接走WiFi
        if (DeviceTypeUtils.isWifiLock(pobjVo.getDev_type())) {
            pobjVo.setParam_data(new com.alibaba.fastjson.JSONObject());
            doMqttWifiLock(objDeviceObject, pobjVo, MQTTACTION.FUNCTION_MOB_WIFI_GIVE_ALARM, accountBo.getNode_name(), arResponseCallback);
            return;
        }
    }

    public void doTurnOffAlarm(final LockComVO pobjVo, final ResponseCallback arResponseCallback) {
        final String tempDevType = "Wifi";

        final DeviceObject objDeviceObject = this.getDeviceObject(tempDevType, pobjVo);
        if (objDeviceObject == null) {
            LogEx.i(TAG, pobjVo.getDev_addr() + "设备不存在");
            RESULT arResult = new RESULT();
            arResult.setErrCode(213);
            arResult.setDev_addr(pobjVo.getDev_addr());
            arResult.setErrText("操作失败：" + pobjVo.getDev_addr() + "设备不存在");
            arResponseCallback.onResponse(arResult);
            return;
        }
        final AccountBo accountBo = MqttCache.getAccount(pobjVo.getAccount_id());
        System.out.println("------AOAO--accountBo--" + com.alibaba.fastjson.JSONObject.toJSONString(accountBo));
        if (accountBo == null) {
            arResponseCallback.onResponse(new RESULT(207, "Account为空"));
            return;
        }

        //WiFi智能锁直接走WiFi
        if (DeviceTypeUtils.isWifiLock(pobjVo.getDev_type())) {
            pobjVo.setParam_data(new com.alibaba.fastjson.JSONObject());
            doMqttWifiLock(objDeviceObject, pobjVo, MQTTACTION.FUNCTION_MOB_WIFI_TURNOFF_ALARM, accountBo.getNode_name(), arResponseCallback);
            return;
        }

    }

    public void doAddFaceNotice(final UserVo pobjVo, final ResponseCallback arResponseCallback) {
        final String tempDevType = "Wifi";

        final DeviceObject objDeviceObject = this.getDeviceObject(tempDevType, pobjVo);
        if (objDeviceObject == null) {
            LogEx.i(TAG, pobjVo.getDev_addr() + "设备不存在");
            RESULT arResult = new RESULT();
            arResult.setErrCode(213);
            arResult.setDev_addr(pobjVo.getDev_addr());
            arResult.setErrText("操作失败：" + pobjVo.getDev_addr() + "设备不存在");
            arResponseCallback.onResponse(arResult);
            return;
        }
        final AccountBo accountBo = MqttCache.getAccount(pobjVo.getAccount_id());
        System.out.println("------AOAO--accountBo--" + com.alibaba.fastjson.JSONObject.toJSONString(accountBo));
        if (accountBo == null) {
            arResponseCallback.onResponse(new RESULT(207, "Account为空"));
            return;
        }

        //WiFi智能锁直接走WiFi
        if (DeviceTypeUtils.isWifiLock(pobjVo.getDev_type())) {
            com.alibaba.fastjson.JSONObject jo = new com.alibaba.fastjson.JSONObject();
            // Only userId is sent, as an Integer, for the face notice action.
            jo.put("userId", Integer.valueOf(pobjVo.getUser_id()));
            pobjVo.setParam_data(jo);
            doMqttWifiLock(objDeviceObject, pobjVo, MQTTACTION.FUNCTION_MOB_WIFI_ADD_USER_FACE_NOTICE, accountBo.getNode_name(), arResponseCallback);
            return;
        }

    }

    /**
     * Same flow as the other lock commands: device lookup, then account lookup, then the MQTT
     * send. Errors are 213 for a missing device and 207 for a missing account. For a device type
     * other than a Wi-Fi lock, the method returns without calling the callback.
     */
    public void doDeleteFace(UserVo ObjVO, ResponseCallback arResponseCallback) {
        DeviceObject objDeviceObject = getDeviceObject("Wifi", ObjVO);
        if (objDeviceObject == null) {
            LogEx.i(TAG, ObjVO.getDev_addr() + "设备不存在");
            RESULT objResult = new RESULT();
            objResult.setErrCode(213);
            objResult.setDev_addr(ObjVO.getDev_addr());
            objResult.setErrText("操作失败：" + ObjVO.getDev_addr() + "设备不存在");
            arResponseCallback.onResponse(objResult);
            return;
        }else {
            AccountBo accountBo = MqttCache.getAccount(ObjVO.getAccount_id());
            System.out.println("------AOAO--accountBo--"+JSONObject.toJSONString(accountBo));
            if (accountBo == null) {
                arResponseCallback.onResponse(new RESULT(207, "Account为空"));
                return;
            }

            if(DeviceTypeUtils.isWifiLock(ObjVO.getDev_type())){
                JSONObject WifiLock_param_data = new JSONObject();
                WifiLock_param_data.put("userId",Integer.valueOf(ObjVO.getUser_id()));
                // Any param_data the caller set is overwritten; only userId is sent.
                ObjVO.setParam_data(WifiLock_param_data);

                doMqttWifiLock(objDeviceObject,ObjVO,MQTTACTION.FUNCTION_MOB_WIFI_DEL_USER_FACE,accountBo.getNode_name(), arResponseCallback);
            }
        }
    }

    public void doAddCardNotice(UserVo addCardNoticeVo, ResponseCallback arResponseCallback) {
        DeviceObject objDeviceObject = getDeviceObject("Wifi", addCardNoticeVo);
        if (objDeviceObject == null) {
            LogEx.i(TAG, addCardNoticeVo.getDev_addr() + "设备不存在");
            RESULT objResult = new RESULT();
            objResult.setErrCode(213);
            objResult.setDev_addr(addCardNoticeVo.getDev_addr());
            objResult.setErrText("操作失败：" + addCardNoticeVo.getDev_addr() + "设备不存在");
            arResponseCallback.onResponse(objResult);
            return;
        }else {
            AccountBo accountBo = MqttCache.getAccount(addCardNoticeVo.getAccount_id());
            System.out.println("------AOAO--accountBo--"+JSONObject.toJSONString(accountBo));
            if (accountBo == null) {
                arResponseCallback.onResponse(new RESULT(207, "Account为空"));
                return;
            }

            if(DeviceTypeUtils.isWifiLock(addCardNoticeVo.getDev_type())){
                JSONObject WifiLock_param_data = new JSONObject();
                WifiLock_param_data.put("userId",Integer.valueOf(addCardNoticeVo.getUser_id()));
                addCardNoticeVo.setParam_data(WifiLock_param_data);

                doMqttWifiLock(objDeviceObject,addCardNoticeVo,MQTTACTION.FUNCTION_MOB_WIFI_ADD_USER_CARD_NOTICE,accountBo.getNode_name(), arResponseCallback);
            }
        }
    }

    public void doDeleteCard(CardVo deleteCardVo, ResponseCallback arResponseCallback) {
        DeviceObject objDeviceObject = getDeviceObject("Wifi", deleteCardVo);
        if (objDeviceObject == null) {
            LogEx.i(TAG, deleteCardVo.getDev_addr() + "设备不存在");
            RESULT objResult = new RESULT();
            objResult.setErrCode(213);
            objResult.setDev_addr(deleteCardVo.getDev_addr());
            objResult.setErrText("操作失败：" + deleteCardVo.getDev_addr() + "设备不存在");
            arResponseCallback.onResponse(objResult);
            return;
        }else {
            AccountBo accountBo = MqttCache.getAccount(deleteCardVo.getAccount_id());
            System.out.println("------AOAO--accountBo--"+JSONObject.toJSONString(accountBo));
            if (accountBo == null) {
                arResponseCallback.onResponse(new RESULT(207, "Account为空"));
                return;
            }

            if(DeviceTypeUtils.isWifiLock(deleteCardVo.getDev_type())){
                JSONObject WifiLock_param_data = new JSONObject();
                WifiLock_param_data.put("userId",Integer.valueOf(deleteCardVo.getUser_id()));
                // The card number is sent next to userId so the lock knows which of the user's
                // cards to remove.
                WifiLock_param_data.put("cardNo",deleteCardVo.getCard_no());
                deleteCardVo.setParam_data(WifiLock_param_data);

                doMqttWifiLock(objDeviceObject,deleteCardVo,MQTTACTION.FUNCTION_MOB_WIFI_DEL_USER_CARD,accountBo.getNode_name(), arResponseCallback);
            }
        }
    }

    public void doWifiAddLink(LockComVO ObjVO, ResponseCallback arResponseCallback) {
        doWifiLink(MQTTACTION.FUNCTION_MOB_WIFI_ADD_LINK,ObjVO,arResponseCallback);
    }

    public void doWifiUpdateLink(LockComVO ObjVO, ResponseCallback arResponseCallback) {
        doWifiLink(MQTTACTION.FUNCTION_MOB_WIFI_UPDATE_LINK,ObjVO,arResponseCallback);
    }

    public void doWifiDeleteLink(LockComVO ObjVO, ResponseCallback arResponseCallback) {
        doWifiLink(MQTTACTION.FUNCTION_MOB_WIFI_DELETE_LINK,ObjVO,arResponseCallback);
    }

    public void doWifiUPdateStateLink(LockComVO ObjVO, ResponseCallback arResponseCallback) {
        doWifiLink(MQTTACTION.FUNCTION_MOB_WIFI_UPDATESTATE_LINK,ObjVO,arResponseCallback);
    }

    /**
     * This accepts a LinkVo and passes it where a LockComVO is expected, so LinkVo has to stay a
     * LockComVO subtype for this to compile.
     */
    public void doWifiGetStateLink(LinkVo ObjVO, ResponseCallback arResponseCallback) {
        doWifiLink(MQTTACTION.FUNCTION_MOB_WIFI_GETSTATE_LINK,ObjVO,arResponseCallback);
    }

    public void doWifiUPdateSwitchParam(LockComVO ObjVO, ResponseCallback arResponseCallback) {
        doWifiLink(MQTTACTION.FUNCTION_MOB_WIFI_UPDATE_SWITCHPARAM,ObjVO,arResponseCallback);
    }

    public void doWifiSmartTurnOn(LockComVO ObjVO, ResponseCallback arResponseCallback) {
        doWifiLink(MQTTACTION.FUNCTION_MOB_WIFI_SMART_TURNON,ObjVO,arResponseCallback);
    }

    public void doWifiSmartTurnOff(LockComVO ObjVO, ResponseCallback arResponseCallback) {
        doWifiLink(MQTTACTION.FUNCTION_MOB_WIFI_SMART_TURNOFF,ObjVO,arResponseCallback);
    }

    public void doWifiAddSwitchSchedule(LockComVO ObjVO, ResponseCallback arResponseCallback) {
        doWifiLink(MQTTACTION.FUNCTION_MOB_WIFI_ADD_SWITCHSCHEDULE,ObjVO,arResponseCallback);
    }

    public void doWifiUpdateSwitchSchedule(LockComVO ObjVO, ResponseCallback arResponseCallback) {
        doWifiLink(MQTTACTION.FUNCTION_MOB_WIFI_UPDATE_SWITCHSCHEDULE,ObjVO,arResponseCallback);
    }

    public void doWifiEnableSwitchSchedule(LockComVO ObjVO, ResponseCallback arResponseCallback) {
        doWifiLink(MQTTACTION.FUNCTION_MOB_WIFI_ENABLE_SWITCHSCHEDULE,ObjVO,arResponseCallback);
    }

    public void doWifiDeleteSwitchSchedule(LockComVO ObjVO, ResponseCallback arResponseCallback) {
        doWifiLink(MQTTACTION.FUNCTION_MOB_WIFI_DELETE_SWITCHSCHEDULE,ObjVO,arResponseCallback);
    }

    public void doWifiUpdateSwitchSmartMode(LockComVO ObjVO, ResponseCallback arResponseCallback) {
        doWifiLink(MQTTACTION.FUNCTION_MOB_WIFI_UPDATE_SWITCHSMARTMODE,ObjVO,arResponseCallback);
    }

    public void doWifiEnableSwitchSmartMode(LockComVO ObjVO, ResponseCallback arResponseCallback) {
        doWifiLink(MQTTACTION.FUNCTION_MOB_WIFI_ENABLE_SWITCHSMARTMODE,ObjVO,arResponseCallback);
    }

    public void doWifiSmartGetUserSettings(LockComVO ObjVO, ResponseCallback arResponseCallback) {
        doWifiLink(MQTTACTION.FUNCTION_MOB_WIFI_SMART_GETUSERSETTINGS,ObjVO,arResponseCallback);
    }

    public void doWifiCopySwitchUserSettings(LockComVO ObjVO, ResponseCallback arResponseCallback) {
        doWifiLink(MQTTACTION.FUNCTION_MOB_WIFI_COPY_SWITCHUSERSETTINGS,ObjVO,arResponseCallback);
    }

    public void doWifiTestSwitchBaseLight(LockComVO ObjVO, ResponseCallback arResponseCallback) {
        doWifiLink(MQTTACTION.FUNCTION_MOB_WIFI_TEST_SWITCHBASELIGHT,ObjVO,arResponseCallback);
    }

    public void doWifiSetSwitchBaseLight(LockComVO ObjVO, ResponseCallback arResponseCallback) {
        doWifiLink(MQTTACTION.FUNCTION_MOB_WIFI_SET_SWITCHBASELIGHT,ObjVO,arResponseCallback);
    }

    public void doWifiLightOn(LockComVO ObjVO, ResponseCallback arResponseCallback) {
        doWifiLink(MQTTACTION.FUNCTION_MOB_WIFI_TURNON,ObjVO,arResponseCallback);
    }

    public void doWifiLightOff(LockComVO ObjVO, ResponseCallback arResponseCallback) {
        doWifiLink(MQTTACTION.FUNCTION_MOB_WIFI_TURNOFF,ObjVO,arResponseCallback);
    }

    public void doWifiHubAlarmParam(LockComVO ObjVO, ResponseCallback arResponseCallback) {
        doWifiLink(MQTTACTION.FUNCTION_MOB_WIFI_SET_HUBALARMPARA,ObjVO,arResponseCallback);
    }

    public void doWifiChangeLanId(LockComVO ObjVO, ResponseCallback arResponseCallback) {
        doWifiLink(MQTTACTION.FUNCTION_MOB_WIFI_CHANGE_LANID,ObjVO,arResponseCallback);
    }

    public void doWifiCopySwitchLinkInfo(LockComVO ObjVO, ResponseCallback arResponseCallback) {
        doWifiLink(MQTTACTION.FUNCTION_MOB_WIFI_COPY_SWITCHLINKINFO,ObjVO,arResponseCallback);
    }

    public void doWifiSwitchGetStatus(LockComVO ObjVO, ResponseCallback arResponseCallback) {
        doWifiLink(MQTTACTION.FUNCTION_MOB_WIFI_SWITCH_GETSTATUS,ObjVO,arResponseCallback);
    }

    /**
     * The function name is taken from ObjVO as is, with no check against the MQTTACTION constants.
     */
    public void doWifiAction(LockComVO ObjVO, ResponseCallback arResponseCallback) {
        doWifiLink(ObjVO.getFunction_name(),ObjVO,arResponseCallback);
    }


    public void doWifiUpgradeLockCoreNotice(LockComVO ObjVO, ResponseCallback arResponseCallback) {
        DeviceObject objDeviceObject = getDeviceObject("Wifi", ObjVO);
        if (objDeviceObject == null) {
            LogEx.i(TAG, ObjVO.getDev_addr() + "设备不存在");
            RESULT objResult = new RESULT();
            objResult.setErrCode(213);
            objResult.setDev_addr(ObjVO.getDev_addr());
            objResult.setErrText("操作失败：" + ObjVO.getDev_addr() + "设备不存在");
            arResponseCallback.onResponse(objResult);
            return;
        }else {
            AccountBo accountBo = MqttCache.getAccount(ObjVO.getAccount_id());
            System.out.println("------AOAO--accountBo--"+JSONObject.toJSONString(accountBo));
            if (accountBo == null) {
                arResponseCallback.onResponse(new RESULT(207, "Account为空"));
                return;
            }

            if(DeviceTypeUtils.isWifiLock(ObjVO.getDev_type())){
                // An empty object still replaces the caller's param_data, so this notice always
                // carries no parameters.
                JSONObject jsonObject = new JSONObject();
                ObjVO.setParam_data(jsonObject);

                doMqttWifiLock(objDeviceObject,ObjVO,MQTTACTION.FUNCTION_MOB_WIFI_UPGRADE_LOCKCORE_NOTICE,accountBo.getNode_name(), arResponseCallback);
            }
        }
    }

    //刷新OTC
    public void doWifiRefreshOtc(LockComVO ObjVO, ResponseCallback arResponseCallback) {
        DeviceObject objDeviceObject = getDeviceObject("Wifi", ObjVO);
        if (objDeviceObject == null) {
            LogEx.i(TAG, ObjVO.getDev_addr() + "设备不存在");
            RESULT objResult = new RESULT();
            objResult.setErrCode(213);
            objResult.setDev_addr(ObjVO.getDev_addr());
            objResult.setErrText("操作失败：" + ObjVO.getDev_addr() + "设备不存在");
            arResponseCallback.onResponse(objResult);
            return;
        }else {
            AccountBo accountBo = MqttCache.getAccount(ObjVO.getAccount_id());
            System.out.println("------AOAO--accountBo--"+JSONObject.toJSONString(accountBo));
            if (accountBo == null) {
                arResponseCallback.onResponse(new RESULT(207, "Account为空"));
                return;
            }

            if(DeviceTypeUtils.isWifiLock(ObjVO.getDev_type())){
                // Unlike the other lock commands, param_data is sent as the caller supplied it,
                // without being replaced.
                doMqttWifiLock(objDeviceObject,ObjVO, MQTTACTION.FUNCTION_MOB_WIFI_REFRESHOTC,accountBo.getNode_name(), arResponseCallback);
            }
        }
    }

    /**
     * Handlers are registered only after the publish reports success. When the publish fails, no
     * handler is set and arResponseCallback is never called. The account check runs before any
     * device lookup, so no 213 result comes from this path.
     */
    public void doWifiLink(String fucntionName, LockComVO ObjVO,ResponseCallback arResponseCallback) {
        // param_data is filled in so MQTTMOB_WIFI_LINK always receives an object. Callers that set
        // nothing send an empty JSON object.
        if(ObjVO.getParam_data() == null){
            ObjVO.setParam_data(new JSONObject());
        }

        AccountBo accountBo = MqttCache.getAccount(ObjVO.getAccount_id());
        System.out.println("------AOAO--accountBo--"+JSONObject.toJSONString(accountBo));
        if (accountBo == null) {
            arResponseCallback.onResponse(new RESULT(207,"Account为空"));
            return;
        }

        MQTTMOB_WIFI_LINK mob_wifi_link = new MQTTMOB_WIFI_LINK(_phoneobject,ObjVO.getAccount_id(),ObjVO.getParam_data(),fucntionName,ObjVO.getTrans_id());
        RESULT result2 = MqttMgr.getInstance().doWifiLink(accountBo.getNode_name(), mob_wifi_link);
        if (result2.isSuccess()) {
            // fucntionName is dereferenced here, so a null name from doWifiAction fails after the
            // command has already been published.
            if (fucntionName.equals(MQTTACTION.FUNCTION_MOB_WIFI_CHANGE_LANID)){
                // Change-LAN-id replies are kept in a map keyed by trans id, so several can be
                // pending at once. Every other function shares the single callback slot set below.
                MqttMgr.getInstance()._wifi_device_Upgrade_callback.put(ObjVO.getTrans_id(), new MobDevcommandCallBack() {
                    @Override
                    public void onResponse(RESULT objResult) {
                        System.out.println("AOAO-----_wifi_device_Upgrade_callback--"+ JSONObject.toJSONString(objResult));
                        if (objResult.isSuccess()) {
                            //透传回来的数据
                            WifiLockComResponseVo ObjDevice = (WifiLockComResponseVo) objResult.getValue();
                            // Replies for a different function are dropped here without calling
                            // the caller's callback. The handler stays in the map, so the matching
                            // reply can still arrive.
                            if(ObjDevice.getFunction().equals(fucntionName)){
                                //返回结果:0成功
                                if(ObjDevice.getResultCode() == 0){
                                    objResult.setErrCode(0);
                                }else{
                                    objResult.setErrCode(ObjDevice.getResultCode());
                                }

                                arResponseCallback.onResponse(objResult);
                            }
                        } else {
                            arResponseCallback.onResponse(objResult);
                        }
                    }
                });

            }else {
                // This is one shared slot, and each call replaces the previous handler. A reply is
                // delivered only to the caller whose command registered last, even if an earlier
                // command is still waiting.
                MqttMgr.getInstance()._wifi_device_callback = new MobDevcommandCallBack() {
                    @Override
                    public void onResponse(RESULT objResult) {
                        //透传回来的数据
                        System.out.println("AOAO-----_doWifiLink_callback--" + JSONObject.toJSONString(objResult));
                        // A fresh RESULT is used so the caller gets only the error code and, for
                        // query functions, the parsed JSON, not the raw response object.
                        RESULT objResult2 = new RESULT();
                        if (objResult.isSuccess()) {
                            //透传回来的数据
                            WifiLockComResponseVo ObjDevice = (WifiLockComResponseVo) objResult.getValue();
                            if(ObjDevice.getFunction().equals(fucntionName)){
                                //返回结果:0成功
                                if(ObjDevice.getResultCode() == 0){
                                    objResult2.setErrCode(0);
                                    // Only the three query functions in isParseLinkData return
                                    // data. For every other function, the value stays unset even
                                    // on success.
                                    if(isParseLinkData(ObjDevice.getFunction())){
                                        JSONObject resultJson = ObjDevice.getResultJson();
                                        objResult2.setValue(resultJson);
                                    }
                                }else{
                                    objResult2.setErrCode(ObjDevice.getResultCode());
                                }

                                arResponseCallback.onResponse(objResult2);
                            }else{
                                // A mismatched reply is only logged. The handler stays registered,
                                // so a later matching reply can still complete the call, unless
                                // another command replaces the slot first.
                                System.out.println("AOAO-----_doWifiLink_callback返回方法名和调用的方法名不匹配,返回的方法名："+ObjDevice.getFunction()+",调用的方法名：---"+fucntionName);
                            }

                        } else {
                            arResponseCallback.onResponse(objResult);
                        }
                    }
                };
            }
        }
    }

    /**
     * Query functions whose reply carries resultJson that the caller needs. Add a function here if
     * its reply data should reach the caller.
     */
    private boolean isParseLinkData(String fucntionName) {
       if (fucntionName.equals(MQTTACTION.FUNCTION_MOB_WIFI_GETSTATE_LINK)||
                fucntionName.equals(MQTTACTION.FUNCTION_MOB_WIFI_SMART_GETUSERSETTINGS)||
                fucntionName.equals(MQTTACTION.FUNCTION_MOB_WIFI_SWITCH_GETSTATUS)){
            return true;
        }
        return false;
    }

    /**
     * Builds a minimal DeviceObject carrying only the type and address the upgrade command needs.
     */
    public void doMobUpgradeDevice(UpgradeDeviceVo upgradeDeviceVo, ResponseCallback arResponseCallback){
        AccountBo accountBo = MqttCache.getAccount(upgradeDeviceVo.getAccount_id());
        if (accountBo == null) {
            if (arResponseCallback != null)
                arResponseCallback.onResponse(new RESULT(207, "Account为空"));
            return;
        }
        DeviceObject profile = new DeviceObject();
        Profile profileInfo = new Profile();
        // The type is narrowed to a byte, so values above 127 wrap around; for example, 200
        // becomes -56.
        profileInfo.setDevType((byte) upgradeDeviceVo.getDev_type());
        profileInfo.setDevID(upgradeDeviceVo.getDev_addr());
        profile.setProfile(profileInfo);

        MQTTCMD_MOB_UPGRADE mqttcmd_mob_param = new MQTTCMD_MOB_UPGRADE(_phoneobject,profile,accountBo.getAccount_id(),upgradeDeviceVo.getTrans_id());
        mqttcmd_mob_param.setType(upgradeDeviceVo.getType());
        MqttMgr.getInstance().doUpgradeDevice(accountBo.getNode_name(), mqttcmd_mob_param ,new MobDevcommandCallBack() {
            @Override
            public void onResponse(RESULT result) {
                System.out.println("AOAO-MqttMgr----doUpgradeDevice--" + JSONObject.toJSONString(result));
                // On success the value holds the device MAC as text. An empty string is kept as it
                // is, and anything else is passed through convertHubMac.
                if(result.getErrCode() == 0){
                    JSONObject jsonObject = new JSONObject();
                    String dev_mac = result.getValue().toString();

                    jsonObject.put("dev_mac",StringUtil.isEmptyString(dev_mac)?dev_mac:convertHubMac(dev_mac));
                    result.setValue(jsonObject);
                }
                // The address is set on both success and failure so the caller can tell which
                // device replied.
                result.setDev_addr(upgradeDeviceVo.getDev_addr());
                // The callback is optional here, unlike in the Wi-Fi command methods.
                if(arResponseCallback!=null)
                    arResponseCallback.onResponse(result);
            }
        });
    }

    //断开蓝牙连接
    public void doDeviceDisconnectBle(LockComVO objDevice ,ResponseCallback arResponseCallback) {
        // The device is looked up over the "Ble" transport, not "Wifi". The callback may be null,
        // and each use is guarded.
        DeviceObject objDeviceObject = getDeviceObject("Ble", objDevice);
        if (objDeviceObject == null) {
            LogEx.i(TAG, objDevice.getDev_addr() + "设备不存在");
            if (arResponseCallback != null) {
                RESULT objResult = new RESULT();
                objResult.setErrCode(213);
                objResult.setDev_addr(objDevice.getDev_addr());
                objResult.setErrText("操作失败：" + objDevice.getDev_addr() + "设备不存在");
                arResponseCallback.onResponse(objResult);
            }
            return;
        }

        // The caller gets the doDisconnect result. The closeCmd that follows has no return value
        // that is checked.
        RESULT result = objDeviceObject._comobject.doDisconnect();//断开蓝牙连接
        System.out.println("------AOAO--蓝牙断开---- "+JSONObject.toJSONString(result)+"  ,----"+objDeviceObject.getProfile().getDevName());
        // Disconnect runs first, then closeCmd, so the link is dropped before the command channel
        // is closed.
        objDeviceObject._comobject.closeCmd();//关闭蓝牙连接
        result.setDev_addr(objDevice.getDev_addr());
        if (arResponseCallback != null) {
            arResponseCallback.onResponse(result);
        }
    }

    /**
     * Matches running services by DfuService's class name. It returns false when the service is
     * not in the list getRunningServices gives.
     */
    private boolean isDfuServiceRunning(Context context) {
        final ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (final ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (DfuService.class.getName().equals(service.service.getClassName()))
                return true;

        }
        return false;
    }

    public void dispose(Context context, DfuProgressListener progressListener) {
        Log.i("AOAO","退出DFU-----");
        // The listener is unregistered before the abort, so no progress events reach it during
        // teardown.
        DfuServiceListenerHelper.unregisterProgressListener(context, progressListener);

        // The abort goes through the controller before stopService, so the DFU library cancels the
        // transfer itself. Both steps are skipped when no controller exists.
        if (isDfuServiceRunning(context) && mController != null) {
            mController.abort();
            context.stopService(new Intent(context,DfuService.class));
        }
        // Both references are cleared so the next upgrade builds a new initiator and controller.
        if (starter != null) {
            starter = null;
        }
        if (mController != null) {
            mController = null;
        }
    }

    /**
     * Teardown order: disconnect BLE, stop the timer, dispose the DFU service, then reset
     * progress.
     */
    public void doCloseUpgrade(LockComVO objDevice, ResponseCallback arResponseCallback) {
        System.out.println("------AOAO--doCloseUpgrade--------- ");
        // Set before any teardown step runs. Nothing in this class sets it back to false.
        isCloseUpgrade = true;

        // The disconnect result is the only response the caller gets from this method. A missing
        // device gives 213, and the remaining steps still run.
        doDeviceDisconnectBle(objDevice,arResponseCallback);

        stopUpgradeTimer();

        dispose(_context, mDfuProgressListener);

        // Progress is reset so the next upgrade starts from 0 percent.
        Current_Upgrade_Percent_DFU = 0;
        starter = null;
    }


/**
 * SDK核心服务管理类
 */

    private void connectSafelockBle(final LockComVO arLockComVO, final ResponseCallback arResponseCallback)
    {
        // The device cache is looked up by dev_addr. A missing entry answers 213 and nothing
        // connects.
        SafeLockDevice objDeviceObject1 = (SafeLockDevice)_bleSafeLockdevicequeue.get(arLockComVO.getDev_addr());
        if (objDeviceObject1 == null) {
            LogEx.i(TAG, arLockComVO.getDev_addr() + "设备不存在");
            if (arResponseCallback != null) {
                RESULT result = new RESULT();
                result.setErrCode(213);
                result.setDev_addr(arLockComVO.getDev_addr());
                result.setErrText("操作失败：" + arLockComVO.getDev_addr() + "设备不存在");
                arResponseCallback.onResponse(result);
            }
            return;
        }
        objDeviceObject = (BluetoothDevice) objDeviceObject1.getBluetoothDevice();

        // An existing BluFi link is reported as success right away, without reconnecting to the
        // looked-up device.
        if(_bluFiMgr !=null && _bluFiMgr.isConnect()){
            RESULT result = new RESULT();
            result.setErrCode(0);
            arResponseCallback.onResponse(result);
        }else{
            // Resets the 0x85 retry budget so each request gets its own three reconnects.
            retryCount = 0;
            connectSafeLock(objDeviceObject,arResponseCallback);
        }
    }

    public void connectSafeLock(final BluetoothDevice bluetoothDevice , final ResponseCallback arResponseCallback){
        if(_bluFiMgr == null)
            _bluFiMgr = BluFiMgr.getInstance(_context);
        _bluFiMgr.connect(bluetoothDevice, new BluetoothGattCallback() {
                    @Override
                    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
                        super.onConnectionStateChange(gatt, status, newState);
                        String devAddr = gatt.getDevice().getAddress();
                        Log.d(TAG, String.format("onConnectionStateChange addr=%s, status=%d, newState=%d",
                                devAddr, status, newState));
                        RESULT  result = new RESULT();
                        if (status == BluetoothGatt.GATT_SUCCESS) {
                            switch (newState) {
                                // The code set here is never delivered; success is reported from
                                // onMtuChanged.
                                case BluetoothGatt.STATE_CONNECTED:
                                    result.setErrCode(0);
                                    break;
                                // On disconnect a pending request gets 243 and both latches are
                                // released, so waiting threads wake early instead of timing out.
                                // This happens only while dataCallback is set.
                                case BluetoothGatt.STATE_DISCONNECTED:
                                    gatt.disconnect();
                                    gatt.close();
                                    Log.d("AOAO",  "safelock断开------");
                                    if (dataCallback != null) { //异步调用，回调通知上次请求连接断开了
                                        RESULT  result1 = new RESULT();
                                        result1.setErrCode(243);
                                        dataCallback.onResponse(result1);
                                        dataCallback = null;


                                        Log.d("AOAO",  "获取wifi列表连接断开---");
                                        if(_waitlockWifiListcompleted!=null){
                                            _waitlockWifiListcompleted.countDown();
                                            _waitlockWifiListcompleted = null;
                                        }
                                        if(_waitlockcmdcompleted!=null){
                                            _waitlockcmdcompleted.countDown();
                                            _waitlockcmdcompleted = null;
                                        }
                                    }
                                    break;
                            }
                        } else if (status == 0x85) { //连接失败(可能是不同手机下遇到过)
                            gatt.disconnect();
                            gatt.close();
                            // Returns 201 only after repeated 0x85 failures. retryCount goes
                            // 0→1→2→3 on the first three failures, so the device gets three
                            // reconnects and the fourth failure is reported.
                            if(retryCount>2){
                                result.setErrCode(201);
                                if(arResponseCallback!=null)
                                    arResponseCallback.onResponse(result);
                            }else{
                                Log.d("AOAO",   "重试----");
                                retryCount++;
                                // The reconnect targets the device held in objDeviceObject, which
                                // the latest request set, not the bluetoothDevice argument.
                                connectSafeLock(objDeviceObject,arResponseCallback);
                            }
                        } else {
                            // other error
                            result.setErrCode(201);
                            if(arResponseCallback!=null)
                                arResponseCallback.onResponse(result);

                        }
                    }

                    @Override
                    public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
                        Log.d(TAG, String.format(Locale.ENGLISH, "onMtuChanged status=%d, mtu=%d", status, mtu));
                        RESULT  result = new RESULT();
                        if (status == BluetoothGatt.GATT_SUCCESS) {
                            result.setErrCode(0);
                        } else {
                            result.setErrCode(201);
                            // On a failed MTU exchange the package length limit is applied before
                            // reporting 201.
                            _bluFiMgr.setPostPackageLengthLimit();
                        }
                        // The connect callback fires here, after MTU negotiation, not on
                        // STATE_CONNECTED. Callers that send on success therefore write only once
                        // the MTU exchange has finished. A failed exchange reaches them as 201.
                        if(arResponseCallback!=null)
                            arResponseCallback.onResponse(result);
                    }

                    @Override
                    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
                        Log.d(TAG, String.format(Locale.ENGLISH, "onServicesDiscovered status=%d",status));
                        if (status != BluetoothGatt.GATT_SUCCESS) {
                            gatt.disconnect();
                        }
                        try {
                            // Holds this callback's thread for one second before returning.
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
                        if (status != BluetoothGatt.GATT_SUCCESS) {
                            gatt.disconnect();
                        }
                    }
                },
                new BlufiCallback() {

                    @Override
                    public void onGattPrepared(BlufiClient client, BluetoothGatt gatt, BluetoothGattService service,
                                               BluetoothGattCharacteristic writeChar, BluetoothGattCharacteristic notifyChar) {

                        RESULT  result = new RESULT();
                        // Each missing GATT piece disconnects and reports 201, then stops before
                        // the MTU request.
                        if (service == null) {
                            Log.w(TAG, "Discover service failed");
                            gatt.disconnect();
                            result.setErrCode(201);
                            if (arResponseCallback != null)
                                arResponseCallback.onResponse(result);
                            return;
                        }
                        if (writeChar == null) {
                            Log.w(TAG, "Get write characteristic failed");
                            gatt.disconnect();
                            result.setErrCode(201);
                            if (arResponseCallback != null)
                                arResponseCallback.onResponse(result);
                            return;
                        }
                        if (notifyChar == null) {
                            Log.w(TAG, "Get notification characteristic failed");
                            gatt.disconnect();
                            result.setErrCode(201);
                            if (arResponseCallback != null)
                                arResponseCallback.onResponse(result);
                            return;
                        }
                        Log.d(TAG, "Request MTU 40");
                        // Errors found before this step are reported with 201. From here the
                        // outcome comes only through onMtuChanged; a refused request is just
                        // logged.
                        boolean requestMtu = gatt.requestMtu(40);
                        if (!requestMtu) {
                            Log.w(TAG, "Request mtu failed");
                        }
                    }

                    @Override
                    public void onPostCustomDataResult(BlufiClient client, int status, byte[] data) {
                        super.onPostCustomDataResult(client, status, data);
                        String dataStr = new String(data);
                        Log.d("AOAO",  "onPostCustomDataResult---dataStr---"+status+"  ,dataStr--" + dataStr);
                        RESULT  result = new RESULT();
                        // Only a non-zero send status is answered here. With status 0 the reply
                        // comes later through onReceiveCustomData.
                        if (status != 0) {
                            result.setErrCode(status);
                            result.setValue(dataStr);
                            if (dataCallback != null) {
                                dataCallback.onResponse(result);
                                dataCallback = null;
                                if(_waitlockcmdcompleted!=null){
                                    _waitlockcmdcompleted.countDown();
                                    _waitlockcmdcompleted = null;
                                }
                            }
                        }
                    }

                    @Override
                    public void onReceiveCustomData(BlufiClient client, int status, byte[] data) {
                        super.onReceiveCustomData(client, status, data);
                        String dataStr = new String(data);
                        Log.d("AOAO",  "onReceiveCustomData---dataStr---"+dataStr);
                        // Replies arrive as hex text and are turned back into raw bytes, mirroring
                        // how commands are sent as hex text.
                        byte[] resultData =  SXLTools.hexStringToBytes(dataStr);
                        parseSafeLockResult(status,resultData);

                    }

                    @Override
                    public void onDeviceScanResult(BlufiClient client, int status, List<BlufiScanResult> results) {
                        RESULT  result = new RESULT();
                        Log.d("AOAO",  "status:"+status);
                        if (status == 0) {

                            Log.d("AOAO",  "Receive device scan result-----"+ JSONObject.toJSONString(results));
                            // Sorting by RSSI, strongest first, means the SSID de-duplication
                            // below keeps the strongest entry of each network. Subtracting is safe
                            // because RSSI values are small ints.
                            Collections.sort(results, new Comparator<BlufiScanResult>() {
                                @Override
                                public int compare(BlufiScanResult o1, BlufiScanResult o2) {
                                    return o2.getRssi() - o1.getRssi();
                                }
                            });

                            List<wifiVo> resultList = new ArrayList<>();

                            for (BlufiScanResult device : results) {
                                // Entries without an SSID never reach the list.
                                if (!StringUtil.isEmptyString(device.getSsid())) {

                                    boolean isExisted = false;
                                    for (wifiVo exist : resultList) {
                                        if (device.getSsid().equals(exist.getWifiName())) {
                                            isExisted = true;
                                            break;
                                        }
                                    }

                                    if (isExisted) {
                                        continue;
                                    } else {
                                        wifiVo resultEntity = new wifiVo();
                                        resultEntity.setWifiName(device.getSsid());
                                        resultEntity.setWifiRssi(String.valueOf(device.getRssi()));
                                        resultList.add(resultEntity);
                                    }
                                }
                            }
                            // A successful scan releases only the Wi-Fi list latch. A failed scan
                            // also drops the link and releases the command latch.
                            result.setErrCode(0);
                            result.setValue(resultList);
                            if(_waitlockWifiListcompleted!=null){
                                _waitlockWifiListcompleted.countDown();
                                _waitlockWifiListcompleted = null;
                            }
                        }else{
                            result.setErrCode(status);
                            if(_bluFiMgr!=null){
                                _bluFiMgr.disconnectGatt();
                            }
                            if(_waitlockcmdcompleted!=null){
                                _waitlockcmdcompleted.countDown();
                                _waitlockcmdcompleted = null;
                            }
                            if(_waitlockWifiListcompleted!=null){
                                _waitlockWifiListcompleted.countDown();
                                _waitlockWifiListcompleted = null;
                            }
                        }
                        // dataCallback receives the result on both the success and the error
                        // branch.
                        if (dataCallback != null) {
                            dataCallback.onResponse(result);
                            dataCallback = null;
                        }
                    }

                    @Override
                    public void onError(BlufiClient client, int errCode) {
                        Log.d("AOAO",  "onError---errCode---"+errCode);
                        RESULT  result = new RESULT();
                        // Every library error reaches the caller as 206. The library's own code is
                        // only logged.
                        result.setErrCode(206);
                        if (dataCallback != null) {
                            dataCallback.onResponse(result);
                            dataCallback = null;
                            if(_waitlockcmdcompleted!=null){
                                _waitlockcmdcompleted.countDown();
                                _waitlockcmdcompleted = null;
                            }
                        }
                    }
                });
    }

    /**
     * 解析安全锁数据
     */
    private void parseSafeLockResult(int status, byte[] resultData) {
        RESULT  om = new RESULT();
        // Reading the command byte at index 3 needs at least 4 bytes. Shorter frames with status 0
        // are dropped without any callback.
        if (status == 0 && (resultData == null || resultData.length < 4)) {
            LogEx.i(TAG, "AOAO----接收数据长度不足");
            return;
        }
        if (status == 0){
            om.setErrCode(0);
            // The two length bytes are passed to byteToInt in swapped order (byte 1 first, then
            // byte 0). The resulting data_len is only logged, not used to bound the parse.
            byte[] byte_len = new byte[2];
            byte_len[0] = resultData[1];
            byte_len[1] = resultData[0];
            int data_len = SXLTools.byteToInt(byte_len);//获取数据长度
            LogEx.i(TAG, "AOAO----接收数据长度---->"+data_len);
            byte cmd =  resultData[3];
            LogEx.i(TAG, "------AOAO--接收命令字-----"+cmd);
            // A set-info reply ends the exchange. It drops the link and releases the command latch
            // so safeLockTimeout does not also report 226.
            if (cmd == LOCKACTION.CMD_SET_HUB_INFO ){
                if(safelockcmd_set_info!=null){
                    SAFELOCKCMD_SET_INFO.RESUL_SAFELOCKCMD_SET_INFO respWifiList = (SAFELOCKCMD_SET_INFO.RESUL_SAFELOCKCMD_SET_INFO)safelockcmd_set_info.toResult(resultData);
                    om.setErrCode(respWifiList.getErrCode());
                    om.setValue( respWifiList.getValue());
                }
                if(_bluFiMgr!=null){
                    _bluFiMgr.disconnectGatt();
                }
                if(_waitlockcmdcompleted!=null){
                    _waitlockcmdcompleted.countDown();
                    _waitlockcmdcompleted = null;
                }
            }
            // The status reply keeps the link open and does not touch the command latch.
            if (cmd == (byte) LOCKACTION.CMD_GET_HUB_STATUS ){
                if(safelockcmd_get_status!=null){
                    SAFELOCKCMD_GET_STATUS.RESUL_SAFELOCKCMD_GET_STATUS respWifiList = (SAFELOCKCMD_GET_STATUS.RESUL_SAFELOCKCMD_GET_STATUS)safelockcmd_get_status.toResult(resultData);
                    om.setErrCode(respWifiList.getErrCode());
                    JSONObject safeLockStatus = new JSONObject();
                    safeLockStatus.put("wifiVersion",respWifiList.getWifiVersion());
                    safeLockStatus.put("bleVersion",respWifiList.getBleVersion());
                    safeLockStatus.put("adminCode",respWifiList.getAdminCode());
                    safeLockStatus.put("openCode",respWifiList.getOpenCode());
                    om.setValue(safeLockStatus);
                }
            }
        }else{
            om.setErrCode(status);
        }
        // Clearing dataCallback makes the first reply the only one delivered. A frame whose
        // command matches neither branch is still delivered, as code 0 with no value.
        if (dataCallback != null) {
            dataCallback.onResponse(om);
            dataCallback = null;
        }
    }


    /**
     * 断开安全锁的连接
     */
    public void disconnectedSafeLock(){
        // Creates the manager if needed, so disconnecting works before any connect has happened.
        if(_bluFiMgr == null)
            _bluFiMgr = BluFiMgr.getInstance(_context);
        _bluFiMgr.disconnectGatt();
    }
    public void disconnectedEOS(){
        Da16600BleSdk.getInstance().disConnect();
    }

    /**
     * 安全锁发送网络信息
     */
    public void sendSafeLockData(final HubInfoVo vo , final ResponseCallback arResponseCallback){
        Log.d("AOAO",  "-_bleSafeLockdevicequeue-----"+_bleSafeLockdevicequeue.size());
        SafeLockDevice objDeviceObject1 = (SafeLockDevice)_bleSafeLockdevicequeue.get(vo.getDev_addr());
        if (objDeviceObject1 == null) {
            LogEx.i(TAG, vo.getDev_addr() + "设备不存在");
            if (arResponseCallback != null) {
                RESULT result = new RESULT();
                result.setErrCode(213);
                result.setDev_addr(vo.getDev_addr());
                result.setErrText("操作失败：" + vo.getDev_addr() + "设备不存在");
                arResponseCallback.onResponse(result);
            }
            return;
        }
        objDeviceObject = (BluetoothDevice) objDeviceObject1.getBluetoothDevice();
        DeviceObject _deviceobject = objDeviceObject1.getDeviceObject();
        // dataCallback is a single slot. Setting it here replaces any callback a previous request
        // left pending.
        dataCallback = arResponseCallback;
        safelockcmd_set_info = new SAFELOCKCMD_SET_INFO(_phoneobject, _deviceobject);
        safelockcmd_set_info.setHubInfoVo(vo);
        // The command frame goes out as the ASCII bytes of its hex string, not the raw bytes. A
        // 2-byte frame becomes 4 bytes on the wire.
        String AppFrame =SXLTools.BytesToHexString( safelockcmd_set_info.toCommand());
        Log.d(TAG, "AOAO-----数据str---"+AppFrame );
        final  byte[] finalBytesCommand = AppFrame.getBytes();
        Log.d("AOAO",  "发送sendBluFiCustomData-CMD--"+safelockcmd_set_info.getHeader().getCMD());
        if(_bluFiMgr !=null && _bluFiMgr.isConnect()){
            _bluFiMgr.sendBluFiCustomData(finalBytesCommand);
            // In both send paths safeLockTimeout waits on the thread that sent the frame. After a
            // fresh connect, that is the thread running the connect callback.
            safeLockTimeout(arResponseCallback);
        }else{
            retryCount = 0;
            connectSafeLock(objDeviceObject, new ResponseCallback(){
                @Override
                public void onResponse(RESULT result) {
                    if(result.isSuccess()){
                        try {
                            // Waits 100 ms after the link is ready before the first custom-data
                            // write.
                            Thread.sleep(100);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        _bluFiMgr.sendBluFiCustomData(finalBytesCommand);
                        safeLockTimeout(arResponseCallback);
                    }else{
                        if(arResponseCallback!=null){
                            arResponseCallback.onResponse(result);
                        }
                    }
                }
            });
        }

    }



    /**
     * 安全锁命令超时响应
     */
    private void safeLockTimeout(ResponseCallback arResponseCallback){
        // Blocks the calling thread for up to 15 s. The latch is published in the field so the
        // response, error and disconnect callbacks can count it down and set the field to null. A
        // latch still present with count 1 after the wait means none of them answered, so only
        // then is 226 reported and the link dropped.
        CountDownLatch waitLatch = _waitlockcmdcompleted = new CountDownLatch(1);
        try {
            waitLatch.await(15000L, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        CountDownLatch currentLatch = _waitlockcmdcompleted;
        if(currentLatch!=null && currentLatch.getCount()==1){
            if(arResponseCallback!=null){
                RESULT  result = new RESULT();
                result.setErrCode(226);
                arResponseCallback.onResponse(result);
                if(_bluFiMgr!=null){
                    _bluFiMgr.disconnectGatt();
                }
            }
        }
    }


    /**
     * 获取wifi列表超时响应
     */
    private void safeLockWifiListTimeout(ResponseCallback arResponseCallback){
        // Same wait as safeLockTimeout, but it only reports 226 while dataCallback is still
        // pending. It clears dataCallback so a late scan result is not delivered a second time.
        CountDownLatch waitLatch = _waitlockWifiListcompleted = new CountDownLatch(1);
        try {
            waitLatch.await(15000L, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        CountDownLatch currentLatch = _waitlockWifiListcompleted;
        if(currentLatch!=null && currentLatch.getCount()==1 && dataCallback!=null){
            RESULT  result = new RESULT();
            result.setErrCode(226);
            dataCallback.onResponse(result);
            dataCallback = null;
            if(_bluFiMgr!=null){
                Log.d("AOAO",  "safeLockWifiListTimeout----15555");
                _bluFiMgr.disconnectGatt();
            }
        }
        Log.d("AOAO",  "safeLockWifiListTimeout----66666");
    }


    /**
     * 获取安全锁状态
     */
    public void getSafeLockStatus(final LockComVO vo, final ResponseCallback arResponseCallback) {
        // This lookup uses getDev_id as the cache key, while the error text still shows dev_addr.
        SafeLockDevice objDeviceObject1 = (SafeLockDevice)_bleSafeLockdevicequeue.get(vo.getDev_id());
        if (objDeviceObject1 == null) {
            LogEx.i(TAG, vo.getDev_addr() + "设备不存在");
            if (arResponseCallback != null) {
                RESULT result = new RESULT();
                result.setErrCode(213);
                result.setDev_addr(vo.getDev_addr());
                result.setErrText("操作失败：" + vo.getDev_addr() + "设备不存在");
                arResponseCallback.onResponse(result);
            }
            return;
        }
        objDeviceObject = (BluetoothDevice) objDeviceObject1.getBluetoothDevice();
        DeviceObject _deviceobject = objDeviceObject1.getDeviceObject();
        dataCallback = arResponseCallback;
        safelockcmd_get_status = new SAFELOCKCMD_GET_STATUS(_phoneobject,_deviceobject);
        String AppFrame =SXLTools.BytesToHexString( safelockcmd_get_status.toCommand());
        Log.d(TAG, "AOAO-----发送sendBluFiCustomData---"+AppFrame );
        final  byte[] finalBytesCommand = AppFrame.getBytes();

        // No timeout is armed for the status query. It finishes only through a reply, an error or
        // a disconnect.
        if(_bluFiMgr !=null && _bluFiMgr.isConnect()){
            _bluFiMgr.sendBluFiCustomData(finalBytesCommand);
        }else{
            retryCount = 0;
            connectSafeLock(objDeviceObject, new ResponseCallback(){
                @Override
                public void onResponse(RESULT result) {
                    if(result.isSuccess()){
                        try {
                            Thread.sleep(100);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        _bluFiMgr.sendBluFiCustomData(finalBytesCommand);
                    }else{
                        arResponseCallback.onResponse(result);
                    }
                }
            });
        }

    }



/**
 * SDK操作servicemgr
 */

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

	//config switch light device

	/**
	 * An error code of 0 means the hub accepted the info. Any other code is passed on with its
	 * text.
	 */
	private void doSethubInfoResult(DeviceObject Device, HUBCMD_SET_INFO.RESUL_HUBCMD_SET_INFO ReSp, ResponseCallback responseCallback) {
		RESULT<Long> result = new RESULT<Long>();
		result.setDev_addr(Device.getProfile().getDevID());
		if(ReSp.getErrCode() == 0){
			result.setErrCode(0);
		}else{
			LogEx.i(TAG,"配网hub失败:*******************" + "errorCode:"+ReSp.getErrCode()+",errorText:"+ReSp.getErrText());
			result.setErrText("配网hub失败"+ReSp.getErrText());
			result.setErrCode(ReSp.getErrCode());
		}
		if(responseCallback!=null){
			responseCallback.onResponse(result);
		}
	}

	/**
	 * Clears the known BLE devices and starts a new BLE scan; found devices are reported to devStatusRnCallBack.
	 * */
	public void scanBle(RnCallBack devStatusRnCallBack) {
		// Registration is needed for onEvent to receive DeviceConnectionEvent, which is what
		// reports the connect result.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		provisionManager = ESPProvisionManager.getInstance(_context);

		isScan = true;
		// Only the first callback ever given is kept. Later scans report to that same callback,
		// even if they pass a different one.
		if(this.devStatusRnCallBack==null){
			this.devStatusRnCallBack = devStatusRnCallBack;
		}
		_bleSwitchLightdevicequeue.clear();
		provisionManager.scanBleNull(qrCodeScanListener);
	}


    public void connectWiFiDeviceByBle(LockComVO vo, ResponseCallback callback) {
		if(vo !=null){
			// Type 170 and 0xA5 use their own connect paths. A null vo does nothing and never
			// calls the callback.
			if(vo.getDev_type() == 170){
				connectSafelockBle(vo,callback);
			}else if(vo.getDev_type() == 0xA5){
				connectEOS(vo,callback);
			}else{
				connectDeviceByBle(vo, callback);
			}
		}

    }
	/**
	 * 连接Ble
	 */
	public void connectDeviceByBle(LockComVO vo, ResponseCallback responseCallback) {
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		// The connect result arrives later through onEvent, which reads this callback and addr.
		// Only the latest caller of this method is answered.
		connectResponseCallback = responseCallback;

		//取得设备地址
		addr = vo.getDev_addr();
		Log.d(TAG,"connectDeviceByBle:addr-----"+addr);
		provisionManager = ESPProvisionManager.getInstance(_context);
		ESPDevice device = _bleSwitchLightdevicequeue.get(addr);
		if(device !=null){
			Log.d(TAG,"connectDeviceByBle:getDeviceName-----"+device.getDeviceName());


			if (device != null) {
				device.connectBLEDevice(device.getBluetoothDevice(), device.getPrimaryServiceUuid());
			}
		}else{
			// An address not seen by the current scan answers at once with 200, and no connect is
			// attempted.
			responseCallback.onResponse(new RESULT<>(200,"找不到设备"));
		}



	}


	public void getWiFiListFromDevice(LockComVO getWIFIListByBleVo, ResponseCallback arResponseCallback) {
		Log.d(TAG, "Start Wi-Fi Scan");
		ESPDevice device = _bleSwitchLightdevicequeue.get(getWIFIListByBleVo.getDev_addr());

		if(device ==null){
			// An address unknown to the current scan fails with 231 without touching BLE.
			getWifiListResult(231,null,"device is null", getWIFIListByBleVo,arResponseCallback);
		}else{
			device.scanNetworks(new WiFiScanListener() {
				@Override
				public void onWifiListReceived(ArrayList<WiFiAccessPoint> wifiList) {
					Log.d(TAG, " get Wi-Fi scan list ===" + wifiList.size() + " ===" + JSON.toJSONString(wifiList));
					getWifiListResult(0,wifiList,"json", getWIFIListByBleVo,arResponseCallback);
				}

				@Override
				public void onWiFiScanFailed(Exception e) {
					// A failed scan also drops the BLE link, so the next request must reconnect
					// first.
					device.disconnectDevice();
					e.printStackTrace();
					Log.d(TAG, e.getMessage());

					getWifiListResult(231,null,"Exception:"+e.getMessage(), getWIFIListByBleVo,arResponseCallback);
				}
			});
		}
	}

	public void bleTest(connectWiFiDeviceByBleVo lockComVO, ResponseCallback arResponseCallback) {
		Log.d(TAG, "doStartSwtichLightBleTest----getSecurityType-----"+_bleSwitchLightdevicequeue.get(lockComVO.getDev_addr()).getSecurityType()
				+"  ,getProofOfPossession--"+_bleSwitchLightdevicequeue.get(lockComVO.getDev_addr()).getProofOfPossession()
				+"  ,getTransportType---"+_bleSwitchLightdevicequeue.get(lockComVO.getDev_addr()).getTransportType());

		JSONObject json = new JSONObject();
		json.put("switch_ctrl","2");
		byte [] sendValue = json.toJSONString().getBytes();

		ESPDevice device = _bleSwitchLightdevicequeue.get(lockComVO.getDev_addr());
		if(device ==null){

			testResult(233,"device is null :"+json.getString("RetCode"), lockComVO,arResponseCallback);
		}else{
			device.sendDataToCustomEndPoint("test-data", sendValue, new ResponseListener() {

				@Override
				public void onSuccess(byte[] returnData) {
					String s = byteToString(returnData);
					Log.d(TAG, "test返回："+s);
					JSONObject json = JSONObject.parseObject(s);
					// The device signals success with RetCode "0". Only then is the provisioning
					// manager's current device disconnected.
					if( "0".equals(json.getString("RetCode"))){ //成功
						testResult(0,"test success ", lockComVO,arResponseCallback);
						closeConfigBle();

					}else{
						Log.d(TAG, "test返回：");
						testResult(233,"test failed RetCode:"+json.getString("RetCode"), lockComVO,arResponseCallback);
					}
				}

				@Override
				public void onFailure(Exception e) {
					Log.d(TAG, "test返回："+e);
					testResult(233,"test failed Exception:"+e.getMessage(), lockComVO,arResponseCallback);

				}
			});
		}





	}


	/**
	 * Start Provision Device Test.
	 *
	 */
	public void doStartSwtichLightBleTest(connectWiFiDeviceByBleVo connectWiFiDeviceByBleVo, ResponseCallback arResponseCallback) {
		LockComVO lockComVO = new LockComVO();
		lockComVO.setDev_addr(connectWiFiDeviceByBleVo.getDev_addr());
		lockComVO.setDev_type(connectWiFiDeviceByBleVo.getDev_type());
		lockComVO.setDev_sub_type(connectWiFiDeviceByBleVo.getDev_sub_type());
		lockComVO.setDev_id(connectWiFiDeviceByBleVo.getDev_addr());
		// The test frame is sent only after the BLE connect succeeds. A failed connect result is
		// passed straight to the caller.
		connectDeviceByBle(lockComVO, new ResponseCallback() {
			@Override
			public void onResponse(RESULT data) {
				Log.d(TAG,"连接返回返回："+JSONObject.toJSONString(data));
				if(data.isSuccess()){
					bleTest(connectWiFiDeviceByBleVo,arResponseCallback);
				}else{
					arResponseCallback.onResponse(data);
				}
			}
		});


	}


	/**
	 * Sends the switch parameters to the device, then starts provisioning of the device.
	 *
	 */
	public void configSwitchDevice(configSwitchDeviceVo parameters, ResponseCallback arResponseCallback ) {
		// All parameters travel as one JSON string in a single sendParameters call.
		JSONObject json = new JSONObject();
		json.put("Para_MqttUrl",parameters.getMqtt_addr());
        json.put("Para_MqttPort",parameters.getMqtt_port());
        json.put("Para_MqttAccount",parameters.getMqtt_user());
        json.put("Para_MqttPwd",parameters.getMqtt_pass());
        json.put("Para_CloudID",parameters.getClient_id());
        json.put("Para_CloudKey",parameters.getTmp_commkey_random());
        json.put("Para_LanID",parameters.getNet_id());

		// The device is looked up by the address from the last connectDeviceByBle call, not by
		// parameters.getDev_addr(). doProvisioning uses the latter, so both must name the same
		// device.
		ESPDevice device = _bleSwitchLightdevicequeue.get(addr);

		if(device ==null){
			configResult(234,"set parameters failed device is null",parameters,arResponseCallback);
		}else{
			device.sendParameters(json.toJSONString(), new ResponseListener() {

				@Override
				public void onSuccess(byte[] returnData) {
					String s = byteToString(returnData);
					Log.d(TAG, "设置参数返回："+s);
					JSONObject jsonObject = JSONObject.parseObject(s);
					// Wi-Fi provisioning starts only after the device accepts the parameters with
					// RetCode "0". Any other reply disconnects and answers 234.
					if( "0".equals(jsonObject.getString("RetCode"))){ //成功
						doProvisioning( parameters,arResponseCallback);
					}else{
						device.disconnectDevice();
						Log.d(TAG, "设置参数失败");
						configResult(234,"set parameters failed RetCode:"+jsonObject.getString("RetCode"),parameters,arResponseCallback);
					}
				}

				@Override
				public void onFailure(Exception e) {
					device.disconnectDevice();
					Log.d(TAG, "设置参数返回："+e);
					configResult(234,"set parameters failed Exception:"+e.getMessage(),parameters,arResponseCallback);
				}
			});
		}


	}

	/**
	 * This closes the device held by the provision manager, which is not necessarily an entry in
	 * the map.
	 */
	private void closeConfigBle() {
		if(provisionManager.getEspDevice()!=null){
			provisionManager.getEspDevice().disconnectDevice();
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	private void unregisterEventBus(){
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
	}
	
	
	/**
	 * 解析扫描到的设备名称，记录新设备并回调设备信息
	 * @param argExportDevice
	 */
	private void returnResponseSwitchLightStatusVO(ESPDevice argExportDevice){

		String deviceName = argExportDevice.getDeviceName();

		ReponseDevStatusVO mReponseDevStatusVO = new ReponseDevStatusVO();
		mReponseDevStatusVO.setDev_name(deviceName); //设置蓝牙名称
		mReponseDevStatusVO.setBind_status("1");//是否绑定
		if (deviceName != null && deviceName.length() > 10) {
			long mdevaddr;
			long devType;
			long devSubType;
			try {
				// Fixed positions in the scanned name give the address (index 11 to end), type
				// (5-7) and subtype (9). For example, "ABCDE170-1-12345" gives type 170, subtype 1
				// and address 12345. A name of exactly 11 characters leaves an empty address
				// string, which fails to parse and drops the device.
				mdevaddr = Long.parseLong(deviceName.substring(11, deviceName.length()));
				devType = Long.parseLong(deviceName.substring(5, 8));
				devSubType = Long.parseLong(deviceName.substring(9, 10));
			} catch (NumberFormatException e) {
				Log.d(TAG, "Ignoring device with unrecognised name: " + deviceName);
				return;
			}
			mReponseDevStatusVO.setDev_type(devType);
			mReponseDevStatusVO.setDev_sub_type(devSubType);
			mReponseDevStatusVO.setDev_addr(mdevaddr);
			mReponseDevStatusVO.setBluetooth_signal(String.valueOf(argExportDevice.getWifiDevice().getRssi()));
			Log.d(TAG, "Device detected" + JSONObject.toJSONString(mReponseDevStatusVO));
			// Only the first sighting of an address is stored and reported, so repeated
			// advertisements during one scan do not repeat the callback. scanBle clears the map so
			// a new scan reports every device again.
			if (!_bleSwitchLightdevicequeue.containsKey(mdevaddr)) {
				if (_bleSwitchLightdevicequeue.get(mdevaddr) == null) {
					_bleSwitchLightdevicequeue.put(mdevaddr, argExportDevice);
				}
				RnCallBack devStatusRnCallBack = this.devStatusRnCallBack;
				if (devStatusRnCallBack != null) {
					devStatusRnCallBack.onResponse(new RESULT<>(mReponseDevStatusVO));
				}
			}
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(DeviceConnectionEvent event) {
		Log.d(TAG, "On Device Connection Event RECEIVED : " + (int) event.getEventType());
		short eventType = event.getEventType();
		// 1: connected, 2: connection failed, 3: disconnected
		if (eventType == 1) {
			Log.d(TAG, "Device Connected Event Received");
			connectResult(0, "Device Connected Event Received");
			unregisterEventBus();
		} else if (eventType == 2) {
			Log.d(TAG, "Device Connected Failed Event Received");
			connectResult(230, "Device Connected Failed Event Received");
			unregisterEventBus();
		} else if (eventType == 3) {
			Log.d(TAG, "Device Disconnected Event Received");
			unregisterEventBus();
			closeConfigBle();
		}
	}

	/**
	 * 截取到第一个0字节为止，按GBK解码
	 */
	private String byteToString(byte[] returnData) {
		// Data is cut at the first zero byte and decoded as GBK. For example, {0x7B, 0x7D, 0x00,
		// 0x41} gives "{}". An array with no zero byte is decoded whole, and an empty one gives
		// "".
		int length = returnData.length;
		for (int i = 0; i < returnData.length; i++) {
			if (returnData[i] == 0) {
				length = i;
				break;
			}
		}
		byte[] data = new byte[length];
		Arrays.fill(data, (byte) 0);
		System.arraycopy(returnData, 0, data, 0, length);
		try {
			return new String(data, "GBK");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return "";
		}
	}

	public void doBleDisconnectDevice(LockComVO vo, ResponseCallback callback) {
		Log.i("DevTrace", "deviceVo:" + vo.getDev_type());
		RESULT result = new RESULT<>();
		// Order matters here. Type 170 is taken before isSupprotProvisionDevice is asked, and 0xA5
		// is reached only if that check rejects it. Every other type is handed to doCloseUpgrade
		// with the caller's callback.
		if (vo.getDev_type() == 170) {
			disconnectedSafeLock();
			result.setErrCode(0);
			result.setDev_addr(vo.getDev_addr());
			callback.onResponse(result);
		} else if (DeviceTypeUtils.isSupprotProvisionDevice(vo.getDev_type())) {
			disConnectESPDevice(vo);
			result.setErrCode(0);
			result.setDev_addr(vo.getDev_addr());
			callback.onResponse(result);
		} else if (vo.getDev_type() == 0xA5) {
			disconnectedEOS();
			result.setErrCode(0);
			result.setDev_addr(vo.getDev_addr());
			callback.onResponse(result);
		} else {
			doCloseUpgrade(vo, callback);
		}
	}

	/**
	 * An address missing from the map is silently ignored. The caller is still told 0.
	 */
	private void disConnectESPDevice(LockComVO vo) {
		Log.d("DevTrace", "device--getDev_addr-----" + vo.getDev_addr());
		Log.d("DevTrace", "device--getDev_addr111-----" + _bleSwitchLightdevicequeue.size());
		ESPDevice device = _bleSwitchLightdevicequeue.get(vo.getDev_addr());
		Log.d("DevTrace", "device---" + device);
		if (device != null) {
			Log.d("DevTrace", "getDeviceName---" + device.getDeviceName());
			device.disconnectDevice();
		}
	}

	private void doProvisioning(configSwitchDeviceVo parameters, ResponseCallback arResponseCallback) {
		ESPDevice device = _bleSwitchLightdevicequeue.get(parameters.getDev_addr());
		if (device == null) {
			// Error codes on this path: 234 for parameters, 235 for the session, 236 for Wi-Fi
			// credentials, 237 for authentication, 238 for a missing network, and 239 for other
			// failures.
			configResult(239, "device is null.", parameters, arResponseCallback);
			return;
		}
		device.provision(parameters.getSsid(), parameters.getPassword(), new ProvisionListener() {
			@Override
			public void createSessionFailed(Exception e) {
				device.disconnectDevice();
				Log.d(TAG, "Failed to create session.");
				configResult(235, "Failed to create session.", parameters, arResponseCallback);
			}

			// wifiConfigSent and wifiConfigApplied only log progress. The caller is answered only
			// on final success or a failure.
			@Override
			public void wifiConfigSent() {
				Log.d(TAG, "send Wi-Fi成功");
			}

			@Override
			public void wifiConfigFailed(Exception e) {
				device.disconnectDevice();
				Log.d(TAG, "Failed to send Wi-Fi credentials");
				configResult(236, "Failed to send Wi-Fi credentials.", parameters, arResponseCallback);
			}

			@Override
			public void wifiConfigApplied() {
				Log.d(TAG, "apply Wi-Fi成功");
			}

			@Override
			public void wifiConfigApplyFailed(Exception e) {
				device.disconnectDevice();
				Log.d(TAG, "Failed to apply Wi-Fi credentials");
				configResult(236, "Failed to apply Wi-Fi credentials.", parameters, arResponseCallback);
			}

			@Override
			public void provisioningFailedFromDevice(ESPConstants.ProvisionFailureReason failureReason) {
				// AUTH_FAILED keeps the link open, while the other reasons disconnect.
				// DEVICE_DISCONNECTED deliberately shares UNKNOWN's handling and code 239. Any
				// other reason answers nothing.
				switch (failureReason) {
					case AUTH_FAILED:
						Log.d(TAG, "Wi-Fi Authentication failed.");
						configResult(237, "Wi-Fi Authentication failed.", parameters, arResponseCallback);
						break;
					case NETWORK_NOT_FOUND:
						device.disconnectDevice();
						Log.d(TAG, "Network not found");
						configResult(238, "Network not found.", parameters, arResponseCallback);
						break;
					case DEVICE_DISCONNECTED:
						Log.d(TAG, "provisioningFailedFromDevice Failed to provisioning device DEVICE_DISCONNECTED");
						// fall through
					case UNKNOWN:
						device.disconnectDevice();
						Log.d(TAG, "provisioningFailedFromDevice Failed to provisioning device UNKNOWN");
						configResult(239, "Failed to provisioning device.", parameters, arResponseCallback);
						break;
					default:
						break;
				}
			}

			@Override
			public void deviceProvisioningSuccess() {
				// The link is closed after success as well as after failure, so a further call
				// must connect again.
				device.disconnectDevice();
				Log.d(TAG, "蓝牙配网成功");
				configResult(0, "", parameters, arResponseCallback);
			}

			@Override
			public void onProvisioningFailed(Exception e) {
				device.disconnectDevice();
				Log.d(TAG, "onProvisioningFailed  Failed to provisioning device");
				configResult(239, "Failed to provisioning device.", parameters, arResponseCallback);
			}
		});
	}

	/**
	 * The address comes from the addr field, which belongs to the most recent connectDeviceByBle
	 * call.
	 */
	private void connectResult(int errCode, String errText) {
		RESULT result = new RESULT<>();
		result.setDev_addr(addr);
		if (errCode == 0) {
			result.setErrCode(0);
		} else {
			LogEx.i(TAG, "连接设备失败:*******************" + errText);
			result.setErrText(errText);
			result.setErrCode(errCode);
		}
		ResponseCallback connectResponseCallback = this.connectResponseCallback;
		if (connectResponseCallback != null) {
			connectResponseCallback.onResponse(result);
		}
	}

	private void getWifiListResult(int errCode, ArrayList<WiFiAccessPoint> wifiList, String errText, LockComVO vo,
			ResponseCallback callback) {
		RESULT result = new RESULT<>();
		result.setDev_addr(vo.getDev_addr());
		if (errCode == 0) {
			List wifiVoList = new ArrayList<>();
			result.setErrCode(0);
			for (int i = 0; i < wifiList.size(); i++) {
				// Access points with an empty name are dropped. RSSI is passed on as a string.
				if (!StringUtil.isEmptyString(wifiList.get(i).getWifiName())) {
					wifiVo wifi = new wifiVo();
					wifi.setWifiName(wifiList.get(i).getWifiName());
					wifi.setWifiRssi(String.valueOf(wifiList.get(i).getRssi()));
					wifiVoList.add(wifi);
				}
			}
			result.setValue(wifiVoList);
		} else {
			LogEx.i(TAG, "获取wifi列表失败:*******************" + errText);
			result.setErrText(errText);
			result.setErrCode(errCode);
		}
		if (callback != null) {
			callback.onResponse(result);
		}
	}

	private void testResult(int errCode, String errText, connectWiFiDeviceByBleVo vo, ResponseCallback callback) {
		RESULT result = new RESULT<>();
		result.setDev_addr(vo.getDev_addr());
		if (errCode == 0) {
			result.setErrCode(0);
		} else {
			LogEx.i(TAG, "蓝牙设备配网失败:*******************" + errText);
			result.setErrText(errText);
			result.setErrCode(errCode);
		}
		if (callback != null) {
			callback.onResponse(result);
		}
	}

	private void configResult(int errCode, String errText, configSwitchDeviceVo vo, ResponseCallback callback) {
		RESULT result = new RESULT<>();
		result.setDev_addr(vo.getDev_addr());
		if (errCode == 0) {
			result.setErrCode(0);
		} else {
			LogEx.i(TAG, "蓝牙设备配网失败:*******************" + errText);
			result.setErrText(errText);
			result.setErrCode(errCode);
		}
		if (callback != null) {
			callback.onResponse(result);
		}
	}

	public void connectEOS(final LockComVO vo, final ResponseCallback arResponseCallback) {
		Log.d("AOAO", "getDev_mac------" + vo.getDev_mac());
		// If the MAC is already connected, success is reported at once and no callback is
		// registered.
		if (_da16600BleSdk != null && _da16600BleSdk.isConnect(vo.getDev_mac())) {
			RESULT r = new RESULT();
			arResponseCallback.onResponse(r);
		} else {
			// The SDK instance is fetched and given a context only on first use. Later calls reuse
			// it.
			if (_da16600BleSdk == null) {
				_da16600BleSdk = Da16600BleSdk.getInstance();
				_da16600BleSdk.setContext(_context);

			}
			_da16600BleSdk.init();
			// setDa16600Callback replaces whatever callback was set before. connectEOS, configEOS
			// and getEOSWifiList each install their own, so only the latest caller gets events.
			// Run them one at a time.
			_da16600BleSdk.setDa16600Callback(new Da16600Callback() {
				@Override
				public void onConnectSucces() {
					super.onConnectSucces();
					RESULT r = new RESULT();
					arResponseCallback.onResponse(r);
				}

				@Override
				public void onDisConnect(String reason) {
					super.onDisConnect(reason);
					RESULT r = new RESULT();
					r.setErrCode(201);
					r.setErrText(reason);
					arResponseCallback.onResponse(r);
				}
			});
			_da16600BleSdk.connectDevice(vo.getDev_mac());
		}

	}

	public void configEOS(ConfigDa16600DeviceVo param, final ResponseCallback arResponseCallback) {
		// 205 is returned when connectEOS has never created the SDK instance.
		if (_da16600BleSdk == null) {
			RESULT r = new RESULT();
			r.setErrCode(205);
			arResponseCallback.onResponse(r);
			return;
		}
		_da16600BleSdk.setDa16600Callback(new Da16600Callback() {
			@Override
			public void onConfigSucces() {
				super.onConfigSucces();
				RESULT r = new RESULT();
				arResponseCallback.onResponse(r);
			}

			@Override
			public void onConfigFailed(int resultCode) {
				super.onConfigFailed(resultCode);
				Log.d("AOAO", "onConfigFailed---resultCode:" + resultCode);
				RESULT r = new RESULT();
				// Codes not listed below are passed through unchanged.
				r.setErrCode(resultCode);
				// map the BLE SDK's failure codes to the SDK's own error codes
				switch (resultCode) {
				case 1:
					r.setErrCode(245);

					break;
				case 2:
					r.setErrCode(246);

					break;
				case 3:
					r.setErrCode(251);

					break;
				case 103:
					r.setErrCode(248);

					break;
				case 105:
					r.setErrCode(249);
					break;
				case 255:
					r.setErrCode(247);

					break;
				case 209:
					r.setErrCode(250);
					break;

				default:
					break;
				}

				arResponseCallback.onResponse(r);
			}

		});
		_da16600BleSdk.config(param);

	}

	public void getEOSWifiList(final ResponseCallback arResponseCallback) {
		if (_da16600BleSdk == null) {
			RESULT r = new RESULT();
			r.setErrCode(205);
			arResponseCallback.onResponse(r);
			return;
		}
		_da16600BleSdk.setDa16600Callback(new Da16600Callback() {
			@Override
			public void onGetWifiListFailed(int resultCode) {
				super.onGetWifiListFailed(resultCode);
				Log.d("AOAO", "onGetWifiListFailed:" + resultCode);
				if (arResponseCallback != null) {
					RESULT r = new RESULT();
					// 226 is passed through as is. Every other failure becomes 231, the same code
					// used for unparsable JSON.
					if (resultCode == 226) {
						r.setErrCode(226);
					} else {
						r.setErrCode(231);
					}
					r.setValue(null);

					arResponseCallback.onResponse(r);
				}

			}

			@Override
			public void onGetWifiList(String wifiList) {
				Log.d("AOAO", "wifiList:" + wifiList);
				super.onGetWifiList(wifiList);
				List<wifiVo> itWifiList = new ArrayList<>();
				List<wifiVo> inWifiList = new ArrayList<>();
				try {
					org.json.JSONArray array = new org.json.JSONArray(wifiList);
					for (int i = 0; i < array.length(); i++) {
						org.json.JSONObject obj = array.getJSONObject(i);
						// getString and getInt throw JSONException when a key is missing. One bad
						// entry therefore fails the whole list with 231 instead of being skipped.
						String ssid = obj.getString("SSID");
						Integer security_type = obj.getInt("security_type");
						Integer signal_strength = obj.getInt("signal_strength");
						if (ssid != null && security_type != null && signal_strength != null) {
							wifiVo wVo = new wifiVo();
							wVo.setWifiName(ssid);
							wVo.setSecurity_type(security_type);
							wVo.setWifiRssi("" + signal_strength);
							itWifiList.add(wVo);
						}
					}
					// strongest signal first
					Collections.sort(itWifiList, new Comparator<wifiVo>() {
						@Override
						public int compare(wifiVo lhs, wifiVo rhs) {
							// Sorts in descending order, e.g. -40 comes before -70. The RSSI is
							// kept as a string, so it is parsed again on every comparison.
							return Integer.parseInt(rhs.getWifiRssi()) - Integer.parseInt(lhs.getWifiRssi());
						}
					});
					// keep only the first (strongest) entry per SSID
					for (wifiVo it : itWifiList) {
						boolean isHave = false;
						for (wifiVo ivo : inWifiList) {
							if (ivo.getWifiName().equals(it.getWifiName())) {
								isHave = true;
								break;
							}
						}
						if (!isHave) {
							inWifiList.add(it);
						}
					}

					if (arResponseCallback != null) {
						RESULT r = new RESULT();
						r.setErrCode(0);
						r.setValue(inWifiList);
						arResponseCallback.onResponse(r);
					}

				} catch (JSONException e) {
					e.printStackTrace();
					if (arResponseCallback != null) {
						RESULT r = new RESULT();
						r.setErrCode(231);
						r.setValue(null);
						arResponseCallback.onResponse(r);
					}
				}

			}

		});
		_da16600BleSdk.getWifiList();
	}

	public void doStartTCPServer(final ResponseCallback tcpResponseCallback, final ResponseCallback 设备状态上报Callback) {
		TCPMgr.getInstance().setContext(_context);
		// Handler() with no Looper binds to the calling thread's Looper, so this method must run
		// on a thread that has one, such as the main thread.
		TCPMgr.getInstance().startServer(new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				Log.d(TAG, "收到的设备数据type:" + msg.what + "  ;内容:" + msg.obj);
				switch (msg.what) {
				// Replies 207 and 208 go to the last sender and clear the slot, so each send is
				// answered at most once. 208 is passed on as an error code.
				case 207:
					if (sendStateResponseCallback != null) {
						RESULT r = new RESULT();
						r.setValue(msg.obj);
						sendStateResponseCallback.onResponse(r);
						sendStateResponseCallback = null;
					}

					break;
				case 208:
					if (sendStateResponseCallback != null) {
						RESULT r = new RESULT();
						r.setErrCode(208);
						r.setValue(msg.obj);
						sendStateResponseCallback.onResponse(r);
						sendStateResponseCallback = null;
					}
					break;
				case 1:
					if (设备状态上报Callback != null) {
						if (0 != AppCache.env_time) {
							// Only a type-1 message that arrives more than 10 minutes (1000 * 60 *
							// 10 = 600000 ms) after the last report is passed on. Skipped messages
							// do not move the window, because env_time changes only in reportData.
							if (System.currentTimeMillis() - AppCache.env_time > 1000 * 60 * 10) { // 如果间隔大于10分钟，上报数据
								reportData(设备状态上报Callback, msg);
							} else {
								Log.d(TAG, "不到10分钟，不上报");
							}
						} else { // 如果第一条数据直接过
							reportData(设备状态上报Callback, msg);
						}
					}
					break;
				// Messages 103 and 105 do not clear tcpResponseCallback, so it receives every such
				// message for the life of the server.
				case 103:
				case 105:
					if (tcpResponseCallback != null) {
						RESULT r = new RESULT();
						r.setValue(msg.obj);
						tcpResponseCallback.onResponse(r);
					}
					break;

				default:
					break;
				}
			}
		}, Constant.serverPort);
	}

	private void reportData(ResponseCallback 设备状态上报Callback, Message msg) {
		// The time is stored before parsing. A payload that fails to parse still counts as a
		// report and starts a new 10-minute window, and the callback still fires, with no value
		// set.
		AppCache.env_time = System.currentTimeMillis(); // 上报时才更新时间
		RESULT r = new RESULT();
		try {
			r.setValue(JSONObject.parseObject(msg.obj.toString()));
		} catch (Exception e) {
			Log.d(TAG, "数据异常:" + e.getMessage());
		}
		设备状态上报Callback.onResponse(r);
	}

	public void doStopTCPServer() {
		TCPMgr.getInstance().stopService();
	}

	public void sendDataToTCPClient(String ID, String data, ResponseCallback arResponseCallback) {
		Log.i("AOAO", "发送数据===" + ID + ";  data;;;;" + data);
		// There is one pending-reply slot. A second send before the device answers replaces the
		// first caller's callback, and that caller then gets no reply.
		sendStateResponseCallback = arResponseCallback;
		TCPMgr.getInstance().sendDataToDev(ID, data);
	}

	private LOCK2CCMD_SIGNIN getSignObj(DeviceObject deviceobject, final LockComVO vo) {
		byte _operobject;
		LOCK2CCMD_SIGNIN cmdsigin;

		// Method 1 maps to operobject 1. Any other value maps to 2.
		if (vo.getMethod() == 1) {
			_operobject = 1;
		} else {
			_operobject = 2;
		}

		// The device type chooses the sign-in command class. Types not listed use the standard
		// lock command.
		switch (deviceobject.getProfile().getDevType()) {
		case -107:// D8
			LogEx.i(TAG, vo.getDev_addr() + " is D8");
			if (vo.getDev_sub_type() == 5) {// D8 of the D50 series
				LogEx.i(TAG, vo.getDev_addr() + " is D8_D50");
				cmdsigin = new TOUCHCMD_SIGNIN(_phoneobject, deviceobject);
			} else {
				cmdsigin = new LOCK2CCMD_SIGNIN(_phoneobject, deviceobject);
			}
			break;
		case -111:
			LogEx.i(TAG, vo.getDev_addr() + " is Touch");
			cmdsigin = new TOUCHCMD_SIGNIN(_phoneobject, deviceobject);
			break;
		default:
			LogEx.i(TAG, vo.getDev_addr() + " is standard");
			cmdsigin = new LOCK2CCMD_SIGNIN(_phoneobject, deviceobject);
		}

		cmdsigin.set_operobject(_operobject);

		return cmdsigin;

	}

	public void doSycTime(final SycTimeVo sycTimeVo, final ResponseCallback arResponseCallback) {
		// The work runs on a new thread, so arResponseCallback is called on that thread, not the
		// caller's.
		new Thread(new Runnable() {
			@Override
			public void run() {
				DeviceObject deviceobject = getDeviceObject("Ble", sycTimeVo);
				if (deviceobject == null) {
					LogEx.i(TAG, sycTimeVo.getDev_addr() + "设备不存在");
					RESULT r = new RESULT();
					r.setErrCode(213);
					r.setDev_addr(sycTimeVo.getDev_addr());
					r.setErrText("操作失败：" + sycTimeVo.getDev_addr() + "设备不存在");
					arResponseCallback.onResponse(r);
					return;
				}

				LOCK2CCMD_SYCTIME sycTimecmd = new LOCK2CCMD_SYCTIME(_phoneobject, deviceobject);
				SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				try {
					// If the date does not match "yyyy-MM-dd HH:mm:ss", the parse error is only
					// logged and the command is still sent without a date set.
					sycTimecmd.setDate(simpleDateFormat.parse(sycTimeVo.getDate()));
				} catch (ParseException e) {
					e.printStackTrace();
				}
				sycTimecmd.setDevAddr(sycTimeVo.getDev_addr());

				LOCK2CCMD_SYCTIME.RESULT_LOCK2CCMD_SYCTIME cmdresult = (LOCK2CCMD_SYCTIME.RESULT_LOCK2CCMD_SYCTIME) deviceobject.doSycTime(sycTimecmd);

				doSycTimeResult(deviceobject, cmdresult, arResponseCallback);

			}
		}).start();
	}

	private void doSycTimeResult(DeviceObject deviceobject, LOCK2CCMD_SYCTIME.RESULT_LOCK2CCMD_SYCTIME cmdresult, ResponseCallback arResponseCallback) {
		RESULT r = new RESULT();
		r.setDev_addr(deviceobject.getProfile().getDevID());
		if (cmdresult.getErrCode() == 0) {
			r.setErrCode(0);
			LogEx.i(TAG, "同步时间成功-----");
		} else {
			LogEx.i(TAG, "同步时间失败:*******************" + cmdresult.getErrText());

			r.setErrText("同步时间失败" + cmdresult.getErrText());
			r.setErrCode(cmdresult.getErrCode());

		}
		if (arResponseCallback != null) {
			arResponseCallback.onResponse(r);
		}
	}

	private String convertQec(String param_dev_status_Temp) {

		DecimalFormat df = new DecimalFormat("0.00");
		// Divides by 20 and rounds to two decimals, e.g. "57" gives "2.85". A non-numeric string
		// throws NumberFormatException.
		return df.format(Double.valueOf(param_dev_status_Temp) / 20.0);

	}

	public void openLocationPerimissionStartBle() {

	}

	public void doSetCentralEnv(CentralVo vo, ResponseCallback cmdCallBack) {
		Log.i("AOAO", "传入的是什么数据===" + JSONObject.toJSONString(vo));
		AppCache.isCentral = true;
		AppCache.nodeName = vo.getNode_name();
		AccountBo bo = new AccountBo();
		bo.setAccount_id(vo.getAccount_id());
		bo.setNode_name(vo.getNode_name());
		bo.setCommonkey(vo.getComm_key());
		MqttCache.addAccount(bo);
		// Both MQTT central callbacks are replaced on each call, so only the most recent
		// environment's handlers stay active.
		MqttMgr.getInstance()._centralcallback = new MobDevcommandCallBack() {
			@Override
			public void onResponse(RESULT result) {
				System.out.println("AOAO-----_wifi_state_callback--" + JSONObject.toJSONString(result));
				LockComVO vo = new LockComVO();
				// The value fields are read before the success check. On failure the request is
				// resent with an empty param_data, using FuncName from the reply.
				JSONObject value = (JSONObject) result.getValue();
				vo.setAccount_id(value.getLong("AccountID"));
				vo.setDev_type(value.getIntValue("DevType"));
				vo.setDev_sub_type(value.getIntValue("SubDevType"));
				vo.setFunction_name(value.getString("FuncName"));
				if (result.isSuccess()) {
					if (cmdCallBack != null) {
						cmdCallBack.onResponse(result);
					}
				} else {
					vo.setRetCode(result.getErrCode());
					doWifiRandomError(vo);
				}

			}

		};
		MqttMgr.getInstance()._centralRandomcallback = new MobDevcommandCallBack() { // 随机数下发
			@Override
			public void onResponse(RESULT result) {
				System.out.println("AOAO-----_centralRandomcallback--" + JSONObject.toJSONString(result));
				if (result.isSuccess()) {
					JSONObject value = (JSONObject) result.getValue();
					LockComVO vo = new LockComVO();
					vo.setAccount_id(value.getLong("AccountID"));
					vo.setDev_type(value.getIntValue("DevType"));
					vo.setDev_sub_type(value.getIntValue("SubDevType"));
					doWifiReturnRandom(vo); // 处理随机数下发
				}

			}

		};
	}

	public void doWifiCentral(final String funcName, LockComVO vo, final ResponseCallback arResponseCallback) {
		AccountBo bo = MqttCache.getAccount(vo.getAccount_id());
		if (bo == null) {
			arResponseCallback.onResponse(new RESULT(207, "Account为空"));
		} else {
			MQTTCMD_CENTRAL _cmd = new MQTTCMD_CENTRAL(_phoneobject, vo, funcName);
			RESULT result = MqttMgr.getInstance().doWifiLink(bo.getNode_name(), _cmd);
			if (result.isSuccess()) {
				// Each of these function names has its own MqttMgr callback slot, and every other
				// name shares _wifi_device_callback. A new request replaces the previous caller's
				// callback. The slot is set only after doWifiLink succeeds.
				if (funcName.equals("LS_ReportStatus")) {// 上报中控数据状态
					MqttMgr.getInstance()._wifi_state_callback = new MobDevcommandCallBack() {
						@Override
						public void onResponse(RESULT result) {
							System.out.println("AOAO-----_wifi_state_callback--" + JSONObject.toJSONString(result));
							if (result.isSuccess()) {
								arResponseCallback.onResponse(result);
							} else {
								arResponseCallback.onResponse(result);
							}

						}
					};
				} else if (funcName.equals("LS_UploadLog")) {// 上报中控历史记录

					MqttMgr.getInstance()._wifi_log_callback = new MobDevcommandCallBack() {
						@Override
						public void onResponse(RESULT result) {
							System.out.println("AOAO-----_wifi_log_callback--" + JSONObject.toJSONString(result));
							if (result.isSuccess()) {
								arResponseCallback.onResponse(result);
							} else {
								arResponseCallback.onResponse(result);
							}

						}
					};
				} else if (funcName.equals("LS_HeartBeat")) {// 心跳
					MqttMgr.getInstance()._wifi_heart_callback = new MobDevcommandCallBack() {
						@Override
						public void onResponse(RESULT result) {
							System.out.println("AOAO-----_wifi_heart_callback--" + JSONObject.toJSONString(result));
							if (result.isSuccess()) {
								arResponseCallback.onResponse(result);
							} else {
								arResponseCallback.onResponse(result);
							}

						}
					};
				} else {
					MqttMgr.getInstance()._wifi_device_callback = new MobDevcommandCallBack() {
						@Override
						public void onResponse(RESULT result) {
							System.out.println("AOAO-----_doWifiLink_callback--" + JSONObject.toJSONString(result));
							if (result.isSuccess()) {
								arResponseCallback.onResponse(result);
							} else {
								arResponseCallback.onResponse(result);
							}

						}
					};
				}
			} else {
				arResponseCallback.onResponse(result);
			}
		}
	}

	/**
	 * 上报中控数据状态
	 */
	public void doWifiUploadCentralControlData(final LockComVO vo, final ResponseCallback arResponseCallback) {
		doWifiCentral("LS_ReportStatus", vo, arResponseCallback);
	}

	/**
	 * 上报中控历史记录
	 */
	public void doWifiUploadCentralControlHistory(final LockComVO vo, final ResponseCallback arResponseCallback) {

		doWifiCentral("LS_UploadLog", vo, arResponseCallback);

	}

	/**
	 * 心跳
	 */
	public void doWifiHeart(final LockComVO vo, final ResponseCallback arResponseCallback) {
		doWifiCentral("LS_HeartBeat", vo, arResponseCallback);
	}

	public void doWifiLoginCentral(final LockComVO vo, final ResponseCallback arResponseCallback) {

	}

	/**
	 * 发送随机数
	 */
	public void doWifiReturnRandom(final LockComVO vo) {
		JSONObject json = new JSONObject();
		// The 9-character random string and the current time are stored in "LocalProfile" before
		// the apply request is sent.
		String random = SXLTools.getRandomString(9);
		Log.i("AOAO", "随机数===" + random);
		saveRandom(random);
		json.put("busiRandom", random);
		vo.setParam_data(json);
		doWifiCentral("SL_ApplyRandom", vo, null);
	}

	public void doWifiRandomError(LockComVO vo) {
		JSONObject json = new JSONObject();
		vo.setParam_data(json);
		doWifiCentral(vo.getFunction_name(), vo, null);
	}

	private void saveRandom(String random) {
		SharedPreferences settings = _context.getSharedPreferences("LocalProfile", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = settings.edit();
		long currentTimeMillis = System.currentTimeMillis();
		edit.putString("random", random);
		edit.putLong("randomTime", currentTimeMillis);
		// commit() writes synchronously, so the value is on disk before the request goes out.
		edit.commit();
	}

	/**
	 * 退出APP
	 */
	public void exitApp() {
		// Ends the process at once. No activity or service lifecycle callbacks run.
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	public ResponseStatueCallback getStatueCallBack() {
		return statueCallBack;
	}

	public void setStatueCallBack(ResponseStatueCallback statueCallBack) {
		this.statueCallBack = statueCallBack;
	}

}
