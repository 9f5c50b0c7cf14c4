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

public class SdkServiceMgr {
    final static public int DEFAULT_MTU_LENGTH = 512;

    private        Long                             addr;
    protected      CountDownLatch _waitlockcmdcompleted;
    protected      CountDownLatch _waitlockWifiListcompleted;
    private static SdkServiceMgr  _this;

    protected HashMap<Long, DeviceObject>     _bledevicequeue           = new HashMap();
    protected HashMap<Long, DeviceObject>     _bledevicequeueaddfinger  = new HashMap();
    protected HashMap<Long, ReponseDevStatusVO>     _bledevicequeuestatus  = new HashMap();
    protected HashMap<Long, ESPDevice>     _bleSwitchLightdevicequeue          = new HashMap();
    protected HashMap<Long, SafeLockDevice>     _bleSafeLockdevicequeue          = new HashMap();
    protected HashMap<Long, DeviceObject>     _mqttdevicequeue          = new HashMap();


    protected BleMgr     _blemgr     = null;
    protected MqttMgr    _mqttmgr    = null;

    protected Context _context = null;
    private DeviceObject heartBeatobjDeviceObject;
    private int _msg_broadcast = 1;
    private Timer checkMqttSessonTimer;
    private boolean preisOpenGPS = false;

    private Thread checkMqttSessonTread;
    private boolean preisOpenLocation = false;


    private PhoneObject _phoneobject;
    public interface ResponseStatueCallback {
        void onResponse(boolean issuss);
    }

    public interface ResponseCallback {
        void onResponse(RESULT result);
    }

    private ResponseCallback connectResponseCallback;

    public ResponseCallback _responseCallback;
    private Thread backTread;

    public ResponseStatueCallback statueCallBack;

    private boolean isScan;
    private ESPProvisionManager provisionManager;

    private DOORSENSORCMD_VERSION_NOBIND temp_BASECCMD_VERSION_NOBIND;
    private LOCK2CCMD_CHANGE_UNLOCK_PWD temp_LOCK2CCMD_CHANGE_UNLOCK_PWD;
    private LOCK2CCMD_DELETE_LOG temp_LOCK2CCMD_DELETE_LOG;
    private LOCK2CCMD_HEARTBEAT temp_LOCK2CCMD_HEARTBEAT;
    private LOCK2CCMD_LOCK temp_LOCK2CCMD_LOCK;
    private LOCK2CCMD_OTC_TIME_SET temp_LOCK2CCMD_OTC_TIME_SET;
    private LOCK2CCMD_SET_OTCS temp_LOCK2CCMD_SET_OTCS;
    private LOCK2CCMD_SIGNIN temp_LOCK2CCMD_SIGNIN;
    private LOCK2CCMD_SIGNINANDUNLOCK temp_LOCK2CCMD_SIGNINANDUNLOCK;
    private LOCK2CCMD_UNLOCK temp_LOCK2CCMD_UNLOCK;
    private LOCK2CCMD_UPDATE_IDCARD temp_LOCK2CCMD_UPDATE_IDCARD;
    private LOCK2CCMD_USER_ADD temp_LOCK2CCMD_USER_ADD;
    private LOCK2CCMD_USER_ADD_NOT_LOGIN temp_LOCK2CCMD_USER_ADD_NOT_LOGIN;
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
    private RnCallBack devStatusRnCallBack=null;

    private RnCallBack devBLEStatusRnCallBack=null;
    private RnCallBack devOnlineStatusRnCallBack=null;
    private RnCallBack locationStatusRnCallBack;


    /******************给插件调用的****************************/

    private int _scandevicetype = 0;

    BluetoothDevice objDeviceObject;


    /******************门锁OTA升级****************************/

    int Upgrade_4k, Upgrade_512,heartBeat = 0;
    String filePath;
    int Current_Upgrade_Percent = 0;
    double Current_Upgrade_LeftTime = 0.0;
    double currentLena22,currentLena25;
    ResponseCallback sendStateResponseCallback, dataCallback;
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
    private boolean isCloseUpgrade = false;

    private int retryCount = 0;
    boolean isretry = true;


}
