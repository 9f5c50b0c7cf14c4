/*
 * Manages a single MQTT connection for the app through a lazily created singleton. doInit builds
 * the client, the connect options, the last will and an optional mutual-TLS socket factory, then
 * doConnect connects asynchronously, and iMqttActionListener subscribes to the reply topic once
 * connected. Commands go out through doSendData and doSendDataIn, which reconnect on demand, frame
 * the payload and publish it to a per-node topic. Replies arrive in mqttCallback.messageArrived,
 * which drops repeats and routes by function name and return code to parse methods that fire and
 * then clear one-shot callback fields set by the request methods. AppCache.isCentral switches
 * topic roots, client-id prefix, payload framing and JSON key casing between two message formats,
 * and session-expired replies mark a retry so the last command is resent after the next mob_login
 * reply.
 */
package com.eh.device.sdk.mqtt;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.eh.device.sdk.Constant;
import com.eh.device.sdk.callback.MobDevcommandCallBack;
import com.eh.device.sdk.callback.MqttConnectCallBack;
import com.eh.device.sdk.callback.MqttEnableCallBack;
import com.eh.device.sdk.callback.MqttLoginCallBack;
import com.eh.device.sdk.callback.ReceiveBCSTCallback;
import com.eh.device.sdk.callback.RnCallBack;
import com.eh.device.sdk.devfw.COMMAND;
import com.eh.device.sdk.devfw.cache.AppCache;
import com.eh.device.sdk.devfw.model.vo.SwitchHouseVO;
import com.eh.device.sdk.devfw.model.vo.WifiLockComResponseVo;
import com.eh.device.sdk.devfw.results.RESULT;
import com.eh.device.sdk.devfw.util.LogEx;
import com.eh.device.sdk.devfw.util.SXLTools;
import com.eh.device.sdk.devfw.util.StringUtil;
import com.eh.device.sdk.http.HttpClient;
import com.eh.device.sdk.mqtt.actions.MQTTACTION;
import com.eh.device.sdk.mqtt.actions.MQTTCMD;
import com.eh.device.sdk.mqtt.bo.AccountBo;
import com.eh.device.sdk.mqtt.bo.MqttCfgBO;
import com.eh.device.sdk.mqtt.service.MqttAndroidClient;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.KeyPair;
import java.security.KeyStore;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.openssl.PEMDecryptorProvider;
import org.bouncycastle.openssl.PEMEncryptedKeyPair;
import org.bouncycastle.openssl.PEMKeyPair;
import org.bouncycastle.openssl.PEMParser;
import org.bouncycastle.openssl.jcajce.JcaPEMKeyConverter;
import org.bouncycastle.openssl.jcajce.JcePEMDecryptorProviderBuilder;
import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;

/**
 * All state lives in instance fields of the one object from getInstance, so the request methods
 * and the MQTT callbacks read and clear the same callback fields.
 */
public class MqttMgr{
    private static MqttMgr _this=null;
    private MqttAndroidClient _client;
    private MqttConnectOptions _connect_options;

    protected MqttCfgBO _mqtt_cfg;          //mqtt 地址，用户名，密码，clientId(登录号)
    protected MqttLoginCallBack _login_callback;
    protected MqttConnectCallBack _callback;
    /**
     * Latch that doSendDataIn creates with count 1 before a reconnect and that onSuccess counts
     * down, so a waiting send continues as soon as the connection is up instead of waiting the
     * full 2 s.
     */
    protected CountDownLatch _reconnected;

    private HashMap<String,MqttClient> _device_client_map;
    private Context _context = null;
    private final int QUALITY_OF_SERVICE = 1; //QoS服务质量 QoS0（最多分发一次）、QoS1（最少分发一次）和QoS2（一次分发，有且仅有一次）
    /**
     * Budget of automatic reconnects for connectionLost; each attempt decrements it, onSuccess
     * resets it to 3, and at 0 connectionLost stops reconnecting.
     */
    public int mqttTryCount = 3;
    private String TAG = "MqttMgr";
    /**
     * Topic roots. When AppCache.isCentral is set, onSuccess replaces the subscribe root and
     * doInit/doSendDataIn replace the publish root with the central variants below, and nothing
     * here switches them back except the two setters.
     */
    private String _subscribe_topic_root = "/c2m/";
    private String _publish_topic_root = "/m2c/";
    private String _subscribe_topic_root_central = "/s2w/203_";
    private String _publish_topic_root_central = "/w2s/";
    /**
     * True once doInit has configured the options; doConnect and the reconnect path in
     * doSendDataIn do nothing without it, and doMqttDisConnect resets it so only another doInit
     * re-enables connecting.
     */
    protected Boolean _connect_ready = false;
    /**
     * One-shot reply handlers: a request method stores one before publishing, and the parse method
     * for the matching reply calls it once and sets it back to null, so a later duplicate reply
     * finds null and is ignored; storing a new one before the reply arrives replaces the earlier
     * one.
     */
    public MobDevcommandCallBack _add_user_callback;
    public MobDevcommandCallBack _login_device_callback;
    public MobDevcommandCallBack _devcommand_result_callback;
    public MobDevcommandCallBack _upgrade_device_callback ;
    public MobDevcommandCallBack _wifi_device_callback ;
    public MobDevcommandCallBack _wifi_state_callback ;
    public MobDevcommandCallBack _wifi_log_callback ;
    public MobDevcommandCallBack _wifi_heart_callback ;
    public MobDevcommandCallBack _centralcallback;
    public MobDevcommandCallBack _centralRandomcallback;
    /**
     * Callbacks keyed by transId for wifi upgrade and LAN-id replies; after firing, the entry is
     * overwritten with null rather than removed, so a repeat reply for the same transId gets null
     * and fires nothing.
     */
    public HashMap<String,MobDevcommandCallBack> _wifi_device_Upgrade_callback = new HashMap<>();

    /**
     * Random value of the last handled message; messageArrived returns early when the next message
     * carries the same value, so a reply redelivered under QoS 1 is processed once. Starting at 0,
     * a first message whose random is 0 is also dropped.
     */
    private long preRandom;
    /**
     * callSEQ of the last handled mob_notify_devcommand_result, used the same way but only for
     * that message type.
     */
    private String preCallSEQ;

    /**
     * Last node and command passed to doSendData while no retry was pending; parseMobLogin resends
     * them after a re-login.
     */
    private COMMAND cur_arMqttCmd;
    private String cur_node_name;
    /**
     * Set when a reply reports 20001 or 20027; while set, doSendData keeps cur_* unchanged, a
     * later mob_login reply clears it and replays the saved command, and parseErrorCode clears it
     * without replaying.
     */
    private boolean isRetryLogin = false;

    /**
     * Long-lived listeners, unlike the one-shot fields: nothing here clears them, so every
     * device-info notice and business event reaches them.
     */
    public RnCallBack devStatusRnCallBack;
    public RnCallBack busiStatusRnCallBack;

    /**
     * Result listener for every connect made by doConnect; doInit also calls onFailure directly,
     * with a null token, when the SSL factory or the will cannot be set up.
     */
    private IMqttActionListener iMqttActionListener = new IMqttActionListener() {
        @Override
        public void onSuccess(IMqttToken asyncActionToken) {
            LogEx.i(TAG, "===>>> 连接成功getClient: " + asyncActionToken.getClient() +"  ;getClientId:"+asyncActionToken.getClient().getClientId()+"  ;_client:"+_client);
            // Refill the reconnect budget so connectionLost can retry three more times after this
            // success.
            mqttTryCount = 3;
            // The central root has to be chosen before subscribing, because the topic is root plus
            // client id, e.g. /c2m/42 or /s2w/203_42 for client id 42.
            if (AppCache.isCentral) {
                _subscribe_topic_root = _subscribe_topic_root_central;
            }
            try {
                if (_client != null){
                    Log.i("AOAO","订阅主题==="+_subscribe_topic_root + _mqtt_cfg.getClientId());
                    _client.subscribe(_subscribe_topic_root + _mqtt_cfg.getClientId(), QUALITY_OF_SERVICE);
                } else {
                    LogEx.i(TAG, "===>>> 连接成功_client is null: ");
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (_callback != null){
                    if (e instanceof MqttException){
                        _callback.onResponse(new RESULT(((MqttException) e).getReasonCode(),e.getMessage()));
                    } else {
                        // Non-MQTT errors reach _callback only in SSL mode before Constant.inited
                        // is set, as code 222; otherwise they are only printed.
                        if (Constant.ISSSL && !Constant.inited){
                            if (_callback != null){
                                _callback.onResponse(new RESULT(222,e.getMessage()));
                            }
                        }
                    }
                }
            }
            // Wakes a send blocked in doSendDataIn; this runs even when the subscribe failed.
            if (_reconnected != null) {
                _reconnected.countDown();
            }
            // Also sent after a subscribe error result, so _callback can receive an error and then
            // code 0 for the same connect.
            if (_callback != null) {
                _callback.onResponse(new RESULT(0,"连接返回"));
            }
        }

        @Override
        public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
            exception.printStackTrace();
            // doInit reports local failures without a token
            Log.i(TAG, "===>>> onFailure 连接失败:" + (asyncActionToken != null ? asyncActionToken.getException() : null) +" , ----- "+exception.getMessage());
            Log.i(TAG, "===>>> onFailure 连接失败Constant.ISSSL:" + Constant.ISSSL +" ,Constant.inited ----- "+Constant.inited);
            // A failure reaches _callback only in SSL mode before Constant.inited is set, as code
            // 222 with the exception message; otherwise a failed connect is only logged, and a
            // send waiting on _reconnected runs out its 2 s wait.
            if (Constant.ISSSL){
                    if (!Constant.inited){
                            if (_callback != null){
                                _callback.onResponse(new RESULT(222,exception.getMessage()));
                            }
                    }
            }
        }
    };
    int i=0;
    /**
     * Receives every message on the subscribed topic and every loss of the connection; doInit
     * attaches it to each new client.
     */
    private MqttCallback mqttCallback = new MqttCallback() {
        @Override
        public void messageArrived(String topic, final MqttMessage msg) throws Exception {
            Log.i(TAG, "===>>> 收到消息： " + topic + ", " + msg.toString());

            String str = new String(msg.getPayload());
            LogEx.i(TAG, "===>>> 收到消息 :" + str);
            JSONObject jsonObject = null;
            // Non-central payloads start with the 10-digit length prefix that doSendDataIn writes,
            // e.g. 0000000057 before a 57-character JSON body, so the first 10 characters are cut
            // before parsing; central payloads are plain JSON.
            if (!AppCache.isCentral){
                jsonObject = JSON.parseObject(str.substring(10, str.length()));
            } else {
                jsonObject = JSON.parseObject(str);
            }
            long random = 0;
            if (AppCache.isCentral){
                 random= jsonObject.getLong("Random");
            } else {
                 random= jsonObject.getLong("random");
            }
            if (random == preRandom) {
                return;
            } else {
                preRandom = random;
            }
            String functionName = "";
            Long retCode = 0L;
            String retMsg = "";
            // Central replies use capitalised keys (FuncName, RetCode, RetMsg, Random) while the
            // other format uses camel case; the routing below is shared.
            if (AppCache.isCentral){
                functionName = jsonObject.getString("FuncName");
                retCode = jsonObject.getLong("RetCode");
                retMsg = jsonObject.getString("RetMsg");
            } else {
                functionName = jsonObject.getString("funcName");
                retCode = jsonObject.getLong("retCode");
                retMsg = jsonObject.getString("retMsg");
            }

            //未登录，会话失败，正常
            if (retCode.equals(0L) || retCode.equals(-1L)) {
                // Codes 0 and -1 both count as a reply to route by function name; a function name
                // not listed here is dropped without any callback.
                if (functionName.equals("mob_login")) { //注册返回
                    parseMobLogin(jsonObject);
                } else if (functionName.equals("mob_devcommand")) { //门锁mob_devcommand
                    parseMobDevcommand(jsonObject);
                } else if (functionName.equals("mob_notifyDevInfo")) { //门锁mob_notifyDevInfo 状态改变
                    parseMobNotifyDevInfo(jsonObject);
                } else if (functionName.equals("mob_notify_devcommand_result")) { //门锁
                    parseMobNotifyDevcommandResult(jsonObject);
                } else if (functionName.equals("mob_upgrade_device")) { //门锁
                    if (_upgrade_device_callback!=null){
                        try {
                            // Only the return code and message are passed on, and the callback is
                            // cleared, so a later mob_upgrade_device_result finds no callback
                            // unless one is stored again.
                            _upgrade_device_callback.onResponse(new RESULT(jsonObject.getIntValue("retCode"),jsonObject.getString("retMsg")));
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        _upgrade_device_callback = null;
                    }
                }  else if (functionName.equals("mob_upgrade_device_result")) {
                    System.out.println("AOAO-MqttMgr----mob_upgrade_device_result--"+ JSONObject.toJSONString(jsonObject));

                    // The device MAC from data.devMac becomes the result value.
                    JSONObject data = jsonObject.getJSONObject("data");
                    String  devMac = data.getString("devMac");
                    if (_upgrade_device_callback!=null){
                        try {
                            _upgrade_device_callback.onResponse(new RESULT(devMac));
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        _upgrade_device_callback = null;
                    }
                } else if (functionName.equals("wifi_device_cmd_result")) {
                    parseWifiDeviceCmdResult(jsonObject);
                } else if (functionName.equals("mob_doBusiEvent")) {
                    System.out.println("AOAO-MqttMgr----mob_doBusiEvent--" + JSONObject.toJSONString(jsonObject));
                    // Both mob_doBusiEvent and LS_Login pass only the data object to
                    // busiStatusRnCallBack, which stays registered.
                    if (busiStatusRnCallBack != null) {
                        busiStatusRnCallBack.onResponse(new RESULT(jsonObject.getJSONObject("data")));
                    }
                } else if (functionName.equals("LS_Login")) {
                    System.out.println("AOAO-MqttMgr----FUNCTION_NAME_LS_LOGIN--" + JSONObject.toJSONString(jsonObject));
                    if (busiStatusRnCallBack != null) {
                        busiStatusRnCallBack.onResponse(new RESULT(jsonObject.getJSONObject("data")));
                    }
                } else if (functionName.equals("LS_ReportStatus")) {
                    parseCentralStatusResult(jsonObject);
                } else if (functionName.equals("LS_UploadLog")) {
                    parseCentralLogResult(jsonObject);
                } else if (functionName.equals("SL_ReportStatus") || functionName.equals("SL_ApplyRandom") || functionName.equals("SL_CentralControlFromMob") || functionName.equals("SL_CentralControlFromMob")) {
                    parseCentralCmd(jsonObject);
                }else if (functionName.equals("LS_HeartBeat")) {
                    parseCentralHeartResult(jsonObject);
                }else if (functionName.equals("SL_ApplyRandom")) {
                    System.out.println("AOAO-MqttMgr----FUNCTION_NAME_SL_APPLYRANDOM--" + JSONObject.toJSONString(jsonObject));
                    parseCentralHeartResult(jsonObject);
                }
            } else if (retCode.equals(20001L)) {//20001	资源服务端会话失效
                LogEx.i(TAG, "===>>> 交互失败:会话失效-" + retMsg);
                // Marking the retry makes doSendData keep the failed command in cur_* until a
                // mob_login reply replays it; _callback receives the code so the app can log in
                // again.
                isRetryLogin = true;
                if (_callback != null) {
                    _callback.onResponse(new RESULT(20001, retMsg));
                }
            } else if (retCode.equals(20027L)) {//20027	设备未登录
                LogEx.i(TAG, "===>>> 交互失败:设备未登录-" + retMsg);
                isRetryLogin = true;
                if (_callback != null) {
                    _callback.onResponse(new RESULT(20027, retMsg));
                }
            } else {
                // Any other code fails every pending one-shot callback with this error.
                parseErrorCode(retCode.intValue(), retMsg, jsonObject);
            }
        }

        @Override
        public void deliveryComplete(IMqttDeliveryToken token) {
            Log.i(TAG, "deliveryComplete");
        }

        @Override
        public void connectionLost(Throwable cause) {
            // A null cause triggers no reconnect; otherwise each loss makes one reconnect attempt
            // while mqttTryCount is above 0, until onSuccess refills the count.
            if (cause != null) {
                LogEx.i(TAG, "===>>> 连接断开" + cause.getMessage());
                if (mqttTryCount != 0){
                    System.out.println("AOAO--延时150ms了，connectionLost重连调用doConnect---" +_client);
                    doConnect();
                    mqttTryCount--;
                }
            }

        }
    };

    private MqttMgr() {
    }

    /**
     * Lazily creates the single instance; synchronized so two threads calling at once get the same
     * object. Sends still need doInit to have run first.
     */
    public static synchronized MqttMgr getInstance() {
        if (_this == null) {
            _this = new MqttMgr();
        }
        return _this;
    }

    /**
     * Maps data onto WifiLockComResponseVo and picks the receiver by data.function: upgrade-notice
     * and LAN-id-change replies go to the callback stored under the message's top-level transId,
     * and every other function goes to the single _wifi_device_callback.
     */
    private void parseWifiDeviceCmdResult(JSONObject jsonObject) {
        System.out.println("AOAO-MqttMgr----wifi_device_cmd_result--"+ JSONObject.toJSONString(jsonObject));
        JSONObject data = jsonObject.getJSONObject("data");
        WifiLockComResponseVo wifiLockComResponseVo = JSONObject.parseObject(data.toString(), WifiLockComResponseVo.class);
        System.out.println("AOAO-MqttMgr----wifiLockComResponseVo--"+ JSONObject.toJSONString(wifiLockComResponseVo));
        System.out.println("AOAO-MqttMgr----_wifi_device_callback--"+_wifi_device_callback);
        if (data.getString("function").equals(MQTTACTION.FUNCTION_MOB_WIFI_UPGRADE_NOTICE) || data.getString("function").equals(MQTTACTION.FUNCTION_MOB_WIFI_CHANGE_LANID)){
            String transID = jsonObject.getString("transId");
            Log.d("AOAO---transID:",transID);
            MobDevcommandCallBack upgradeCallBack = _wifi_device_Upgrade_callback.get(transID);
            System.out.println("AOAO-MqttMgr----upgradeCallBack--"+upgradeCallBack);
            if (upgradeCallBack != null) {
                try {
                    upgradeCallBack.onResponse(new RESULT(wifiLockComResponseVo));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                _wifi_device_Upgrade_callback.put(transID,null);
            }
        } else {
            if (_wifi_device_callback != null) {
                try {
                    _wifi_device_callback.onResponse(new RESULT(wifiLockComResponseVo));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                _wifi_device_callback = null;
            }
        }

    }

    /**
     * LS_ReportStatus reply: the raw data object goes to the one-shot state callback.
     */
    private void parseCentralStatusResult(JSONObject jsonObject) {
        System.out.println("AOAO-MqttMgr----parseCentralStatusResult--" + JSONObject.toJSONString(jsonObject));
        JSONObject data = jsonObject.getJSONObject("data");
        System.out.println("AOAO-MqttMgr----_wifi_state_callback--" + _wifi_state_callback);
        if (_wifi_state_callback != null) {
            try {
                _wifi_state_callback.onResponse(new RESULT(data));
            } catch (Exception e) {
                e.printStackTrace();
            }
            _wifi_state_callback = null;
        }
    }
    /**
     * SL_ApplyRandom replies go straight to _centralRandomcallback with the whole message. Any
     * other function is checked with checkRandom, and only a failed check produces a callback: the
     * error RESULT, carrying the message as its value, goes to _centralcallback, while a passed
     * check is just logged. Exceptions are logged and swallowed.
     */
    private void parseCentralCmd(JSONObject jsonObject) {
        try {
            System.out.println("AOAO-MqttMgr----parseCentralReportStatusResult--" + JSONObject.toJSONString(jsonObject));
            String functionName = jsonObject.getString("FuncName");
            if (StringUtil.isEmptyString(functionName)) {
                Log.i("AOAO", "functionName is null ===");
                return;
            }
            if (functionName.equals("SL_ApplyRandom")) {
                if (_centralRandomcallback != null) {
                    _centralRandomcallback.onResponse(new RESULT(jsonObject));
                }
            } else {
                //随机数校验 Random
                String random = jsonObject.getString("Random");
                Log.i("AOAO", "服务端返回的随机数：：" + random);
                RESULT result = checkRandom(random);
                if (result != null) {
                    result.setValue(jsonObject);
                    if (_centralcallback != null) {
                        _centralcallback.onResponse(result);
                    }
                } else {
                    Log.i("AOAO", "随机数通过，解析后续命令==");
                }
            }
        } catch (Exception e) {
            Log.i(TAG, "parseCentralCmd===error===" + e.getMessage());
        }

    }

    /**
     * Returns null when the check passes and an error RESULT otherwise. The server value must
     * equal the random saved in the LocalProfile preferences, and its save time must be non-zero
     * and at most 300000 ms old. Example: saved at 1,000,000 ms and checked at 1,200,000 ms gives
     * 200,000 and passes; checked at 1,400,000 ms it gives 400,000 and fails with 1003. An empty
     * or different value fails with 1002.
     */
    private RESULT checkRandom(String random) {
        RESULT temp = new RESULT();
        if (StringUtil.isEmptyString(random)) {
            temp.setErrCode(1002);
            temp.setErrText("random is empty");
        } else {
            // _context is set only in doInit, and this class only reads these two entries.
            SharedPreferences sharedPreferences = _context.getSharedPreferences("LocalProfile", Context.MODE_PRIVATE);
            String randomLocal = sharedPreferences.getString("random", "");
            long randomTime = sharedPreferences.getLong("randomTime", 0L);
            if (!randomLocal.equals(random)) {
                temp.setErrCode(1002);
                temp.setErrText("random  is error=randomLocal===" + randomLocal + "  ;random===" + random);
            } else {
                if (randomTime == 0) {
                    temp.setErrCode(1003);
                    temp.setErrText("random time   is 0");
                } else {
                    long dTime = System.currentTimeMillis() - randomTime;
                    if (dTime <= 5 * 60 * 1000) {
                        return null;
                    } else {
                        temp.setErrCode(1003);
                        temp.setErrText("random valid time   is  " + dTime);
                    }
                }

            }
        }
        return temp;
    }

    /**
     * LS_UploadLog reply: data goes to the one-shot log callback.
     */
    private void parseCentralLogResult(JSONObject jsonObject) {
        System.out.println("AOAO-MqttMgr----parseCentralLogResult--" + JSONObject.toJSONString(jsonObject));
        JSONObject data = jsonObject.getJSONObject("data");
        System.out.println("AOAO-MqttMgr----_wifi_log_callback--" + _wifi_log_callback);
        if (_wifi_log_callback != null) {
            try {
                _wifi_log_callback.onResponse(new RESULT(data));
            } catch (Exception e) {
                e.printStackTrace();
            }
            _wifi_log_callback = null;
        }
    }

    /**
     * Used for LS_HeartBeat replies; data goes to the one-shot heartbeat callback.
     */
    private void parseCentralHeartResult(JSONObject jsonObject) {
        System.out.println("AOAO-MqttMgr----parseCentralHeartResult--" + JSONObject.toJSONString(jsonObject));
        JSONObject data = jsonObject.getJSONObject("data");
        System.out.println("AOAO-MqttMgr----_wifi_heart_callback--" + _wifi_heart_callback);
        if (_wifi_heart_callback != null) {
            try {
                _wifi_heart_callback.onResponse(new RESULT(data));
            } catch (Exception e) {
                e.printStackTrace();
            }
            _wifi_heart_callback = null;
        }
    }

    /**
     * Drops a notice whose callSEQ equals the previous one, then decodes the hex devCmdPackage.
     * The command-result callback fires only when the fourth decoded byte is not 0x01, and
     * otherwise stays pending; the device-login callback fires for any package. Both receive the
     * hex string, not the bytes. A package shorter than four bytes throws before either callback
     * runs.
     */
    private void parseMobNotifyDevcommandResult(JSONObject jsonObject) {
        if (preCallSEQ != null) {
            if (preCallSEQ.equals(jsonObject.getString("callSEQ"))) {
                return;
            } else {
                preCallSEQ = jsonObject.getString("callSEQ");
            }
        } else {
            preCallSEQ = jsonObject.getString("callSEQ");
        }
        System.out.println("AOAO-MqttMgr----mob_notify_devcommand_result--"+ JSONObject.toJSONString(jsonObject));
        JSONObject data = jsonObject.getJSONObject("data");
        String devCmdPackage = data.getString("devCmdPackage");
        byte[] arrayLockOrig = SXLTools.hexStringToBytes(devCmdPackage);

        LogEx.i(TAG, "网络方式获取锁具数据:"+arrayLockOrig[3]+"_devcommand_result_callback:"+_devcommand_result_callback);

        if (_devcommand_result_callback!=null && arrayLockOrig[3] != 0x01){
            try {
                _devcommand_result_callback.onResponse(new RESULT(devCmdPackage));
            }catch (Exception e){
                e.printStackTrace();
            }
            _devcommand_result_callback = null;
        }

        //登录返回
        if (_login_device_callback != null){
            try {
                _login_device_callback.onResponse(new RESULT(devCmdPackage));
            }catch (Exception e){
                e.printStackTrace();
            }
            _login_device_callback = null;
        }
    }

    //连接另外一个手机 b22_dev_addr 有值
    //手机类型 dev_type dev_addr 不一样需要刷新列表
    private void parseMobNotifyDevInfo(JSONObject jsonObject) {
        if (0L != AppCache.b22_dev_addr && 0L != AppCache.b22_unlock_time) {  //本机开锁后有5s 屏蔽列表刷新，出现状态被重复修改
            // Example: an unlock recorded at 10,000 ms and a notice at 12,500 ms give 2,500 ms,
            // inside the window; a notice at 16,000 ms is past it, so both markers are cleared and
            // later notices are forwarded unconditionally.
            long dTime = System.currentTimeMillis() - AppCache.b22_unlock_time;
            if (dTime > 5 * 1000) {
                AppCache.b22_dev_addr = 0L;
                AppCache.b22_unlock_time = 0L;
                parseDevInfo(jsonObject);
            } else {
                // Within the window, only notices of dev_type 0x52 or 0x53 about the same dev_addr
                // as the local unlock are dropped; other types, other addresses and notices
                // without dev_type still reach parseDevInfo.
                if (jsonObject.getJSONObject("data").containsKey("dev_type")) {
                    byte dev_type = (byte) jsonObject.getJSONObject("data").getIntValue("dev_type");
                    if (dev_type == 0x52 || dev_type == 0x53) {
                        if (jsonObject.getJSONObject("data").getLong("dev_addr").longValue() != AppCache.b22_dev_addr) {
                            parseDevInfo(jsonObject);
                        }
                    } else {
                        parseDevInfo(jsonObject);
                    }
                } else {
                    parseDevInfo(jsonObject);
                }
            }
        } else {
            parseDevInfo(jsonObject);
        }
    }

    /**
     * The mob_devcommand acknowledgement carries only a return code and message; both pending
     * command callbacks receive them and are cleared, so a later mob_notify_devcommand_result
     * finds no callback unless a new one is stored.
     */
    private void parseMobDevcommand(JSONObject jsonObject) {
        System.out.println("AOAO-MqttMgr----mob_devcommand--"+ JSONObject.toJSONString(jsonObject));
        if (_devcommand_result_callback!=null){
            try {
                _devcommand_result_callback.onResponse(new RESULT(jsonObject.getIntValue("retCode"),jsonObject.getString("retMsg")));
            }catch (Exception e){
                e.printStackTrace();
            }
            _devcommand_result_callback = null;
        }

        if (_login_device_callback != null){
            try {
                _login_device_callback.onResponse(new RESULT(jsonObject.getIntValue("retCode"),jsonObject.getString("retMsg")));
            }catch (Exception e){
                e.printStackTrace();
            }
            _login_device_callback = null;
        }

    }

    /**
     * Stores the reply's returnRandomKey and callSEQ on the account that MqttCache holds for
     * accountID, hands the whole message to the pending login callback, and then replays the saved
     * command if a session error marked a retry.
     */
    private void parseMobLogin(JSONObject jsonObject) {
        System.out.println("AOAO-MqttMgr----mob_login--"+ JSONObject.toJSONString(jsonObject));

        AccountBo accountBo = MqttCache.getAccount(jsonObject.getLong("accountID"));
        accountBo.setMobLoginReturnRandomKey(jsonObject.getJSONObject("data").getString("returnRandomKey"));
        accountBo.setCallSEQ(jsonObject.getLong("callSEQ"));

        if (_login_callback != null) {
            RESULT result = new RESULT();
            result.setValue(jsonObject);
            _login_callback.onResponse(result);
            _login_callback = null;
        }

        LogEx.i(TAG, "===>>> isLogin-" + isRetryLogin);
        if (isRetryLogin) {
            isRetryLogin = false;
            // Calls doSendDataIn directly so cur_* stay untouched; the flag is cleared first, so
            // another session error during this resend marks a fresh retry.
            doSendDataIn(cur_node_name, cur_arMqttCmd);
        }
    }

    /**
     * Fails every pending one-shot request at once: the wifi state, log, device, upgrade,
     * device-command, device-login and account-login callbacks each receive the error code and
     * message and are cleared, whichever request the error answers. With a message given, the
     * callback stored under its transId also gets the error. Clearing isRetryLogin drops any
     * pending replay.
     */
    public void parseErrorCode(int errorCode, String retMsg, JSONObject jsonObject) {
        LogEx.i(TAG, "===>>> 交互失败-retCode--" + errorCode + "  ,retMsg----" + retMsg + "  ,jsonObject--" + JSONObject.toJSONString(jsonObject));

        if (isRetryLogin) {
            isRetryLogin = false;
        }

        //states
        if (_wifi_state_callback!=null){
            try {
                _wifi_state_callback.onResponse(new RESULT(errorCode,retMsg));
            }catch (Exception e){
                e.printStackTrace();
            }
            _wifi_state_callback = null;
        }
        //logs
        if (_wifi_log_callback!=null){
            try {
                _wifi_log_callback.onResponse(new RESULT(errorCode,retMsg));
            }catch (Exception e){
                e.printStackTrace();
            }
            _wifi_log_callback = null;
        }
        //lock
        if (_wifi_device_callback!=null){
            try {
                _wifi_device_callback.onResponse(new RESULT(errorCode,retMsg));
            }catch (Exception e){
                e.printStackTrace();
            }
            _wifi_device_callback = null;
        }

        //upgrade
        if (_upgrade_device_callback != null){
            try {
                _upgrade_device_callback.onResponse(new RESULT(errorCode,retMsg));
            }catch (Exception e){
                e.printStackTrace();
            }
            _upgrade_device_callback = null;
        }

        if (_devcommand_result_callback != null){
            try {
                _devcommand_result_callback.onResponse(new RESULT(errorCode,retMsg));
            }catch (Exception e){
                e.printStackTrace();
            }
            _devcommand_result_callback = null;
        }

        if (_login_device_callback != null){
            try {
                _login_device_callback.onResponse(new RESULT(errorCode,retMsg));
            }catch (Exception e){
                e.printStackTrace();
            }
            _login_device_callback = null;
        }

        if (_login_callback != null) {
            try {
                _login_callback.onResponse(new RESULT(errorCode, retMsg));
            }catch (Exception e){
                e.printStackTrace();
            }
            _login_callback = null;
        }
        if (jsonObject != null) {
            String transId = jsonObject.getString("transId");
            Log.d("AOAO---transID:",transId);
            MobDevcommandCallBack upgradeCallBack = _wifi_device_Upgrade_callback.get(transId);
            System.out.println("AOAO-MqttMgr----upgradeCallBack--"+upgradeCallBack);
            if (upgradeCallBack != null) {
                try {
                    upgradeCallBack.onResponse(new RESULT(errorCode, retMsg));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                _wifi_device_Upgrade_callback.put(transId, null);
            }
        }
    }

    /**
     * Forwards the data object of a device-info notice to devStatusRnCallBack, if one is set.
     */
    private void parseDevInfo(JSONObject jsonObject) {
        System.out.println("AOAO-MqttMgr----mob_notifyDevInfo--"+JSONObject.toJSONString(jsonObject));
            if (devStatusRnCallBack != null) {
                devStatusRnCallBack.onResponse(new RESULT(jsonObject.getJSONObject("data")));
            }
    }




    /**
     * Configures and starts a connection; must run before any send, since it sets _context,
     * _mqtt_cfg and the client. Each call builds a new client, and the previous one is only
     * dropped here, not disconnected. The client id gets a 203_ prefix in central mode and Andr
     * otherwise, e.g. Andr42 for client id 42.
     */
    public void doInit(Context context, MqttCfgBO mqtt_cfg, MqttConnectCallBack callback, ReceiveBCSTCallback rbCallBack){
        System.out.println("------AOAO------btn_doInit--"+mqtt_cfg.getClientId()+"  ;_client:"+_client);
        _context = context;
        _mqtt_cfg = mqtt_cfg;
        _callback = callback;
        if (_client != null) {
                _client = null;
        }
        if (AppCache.isCentral) {
            _client = new MqttAndroidClient(_context, _mqtt_cfg.getServerAddr(), "203_" + _mqtt_cfg.getClientId());
        } else {
            _client = new MqttAndroidClient(_context, _mqtt_cfg.getServerAddr(), "Andr" + _mqtt_cfg.getClientId());
        }

        _client.setCallback(mqttCallback);

        _connect_options = new MqttConnectOptions();
        // Clean session and no automatic reconnect: reconnects come from connectionLost and
        // doSendDataIn, and onSuccess subscribes again after each connect. Connect timeout 10 s,
        // keep-alive 20 s.
        _connect_options.setCleanSession(true);
        _connect_options.setConnectionTimeout(10);
        _connect_options.setKeepAliveInterval(20);
        _connect_options.setAutomaticReconnect(false);
        _connect_options.setUserName(_mqtt_cfg.getUserName());

        // A blank password is left unset, so the broker receives only the user name.
        if (!StringUtil.isEmptyString(_mqtt_cfg.getUserPwd())) {
            _connect_options.setPassword(_mqtt_cfg.getUserPwd().toCharArray());
        }
        System.out.println("AOAO--Constant.ISSSL---"+Constant.ISSSL);
        if (Constant.ISSSL){
            SSLSocketFactory mMqttSocketFactory = null;
            try {
                // Mutual TLS uses ca.crt, client.crt and client.key from the app assets with an
                // empty key password; if loading fails, the error goes through onFailure with a
                // null token and doInit returns without connecting.
                mMqttSocketFactory = getSocketFactory("ca.crt","client.crt","client.key","");
            } catch (Exception e) {
                 e.printStackTrace();System.out.println("AOAO--SSL异常---"+e.getMessage());
                _connect_ready = false;
                iMqttActionListener.onFailure(null,e);
                return;
            }
            _connect_options.setSocketFactory(mMqttSocketFactory);
        }

        // Last will: on an unexpected drop the broker publishes the terminal_uid JSON with QoS 1,
        // not retained, to the publish root plus client id, e.g. /m2c/42.
        String message = "{" + "\"terminal_uid\":\"" + _mqtt_cfg.getClientId() + "\"}";
        if (AppCache.isCentral) {
            _publish_topic_root = _publish_topic_root_central;
        }
        String topic = _publish_topic_root + _mqtt_cfg.getClientId();

        int qos = 1;
        boolean retained = false;
        // message always contains the terminal_uid text, so this condition always holds and the
        // will is always set.
        if (!message.equals("") ||
                !topic.equals("")) {
            // 最后的遗嘱
            // MQTT本质是基于TCP/IP网络上的发布/订阅通讯协议，当我们的设备（终端）失去与服务器连接的时候
            // 就可以利用最后的遗嘱来通知其他的客户端。在连接服务器到时候我们需要制定遗嘱的主题和内容，当我们的设备异常掉线时
            // 服务器就会自动发送以下最后遗嘱给其他客户端。
            try {
                _connect_options.setWill(topic, message.getBytes(), qos, retained);
            } catch (Exception e) {
                LogEx.i(TAG, "===>>> setWill Exception Occured:" + e.getMessage());
                _connect_ready = false;
                iMqttActionListener.onFailure(null,e);
            }
            _connect_ready = true;
        }
        if (_connect_ready) {
            System.out.println("AOAO--doInit调用doConnect---");
            doConnect();
        }
    }

    /**
     * Starts an asynchronous connect whose outcome arrives in iMqttActionListener. It does nothing
     * unless doInit marked the options ready, a client exists and it is not connected, so calls
     * while connected have no effect. A synchronous MqttException is only logged.
     */
    public void doConnect() {
        if (_connect_ready && _client != null && !_client.isConnected()) {
            try {
                Log.d("AOAO","开始Mqtt连接_client:"+_client);
                _client.connect(_connect_options, null, iMqttActionListener);
                Log.d("AOAO","开始Mqtt连接执行了_client:"+_client);
            } catch (MqttException e) {
                Log.d("AOAO","Mqtt连接异常:"+e.getMessage());
                e.printStackTrace();
            }
        }
    }

    /**
     * Full teardown: after disconnecting, waits 50 ms, unregisters the Android resources and
     * closes the client, then clears the client and _connect_ready. Afterwards doConnect does
     * nothing and doSendDataIn returns 222 until doInit runs again. An MqttException or interrupt
     * still clears both.
     */
    public void doMqttDisConnect() {
        try {
            Log.d("AOAO","开始把_client断开置空---"+_client);
            if (_client != null) {
                if (_client.isConnected()) {
                    Log.d("AOAO","把_client断开置空---"+_client);
                    _client.disconnect();
                    Thread.sleep(50);
                    _client.unregisterResources();
                    _client.close();
                    _client = null;
                    _connect_ready = false;
                    Log.d("AOAO","_client置为空了---");
                }else {

                    Log.d("AOAO","_client置为空了---当前未连接"+_client);
                    _client = null;
                    _connect_ready = false;
                }
            }
        } catch (MqttException | InterruptedException e) {
            _client = null;
            _connect_ready = false;
            e.printStackTrace();
            Log.d("AOAO","disConnect error:"+e.getMessage());
        }
    }

    /**
     * Disconnects but keeps the client and _connect_ready, so the next doConnect, or the reconnect
     * in doSendDataIn, can connect the same client again.
     */
    public void disCo() {
        try {
            if (_client != null) {
                if (_client.isConnected()) {
                    _client.disconnect();
                }
            }
        } catch (MqttException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the login callback before sending so a fast reply finds it; the send RESULT is not
     * returned, so the callback stays registered until a mob_login reply or parseErrorCode clears
     * it.
     */
    public void doLogin(String node_name, COMMAND arMqttCmd, MqttLoginCallBack login_callback) {
        _login_callback = login_callback;
        doSendData(node_name, arMqttCmd);
    }

    /**
     * Sends without registering any callback and returns the local send RESULT.
     */
    public RESULT doWifiLink(String node_name, COMMAND arMqttCmd) {
        return doSendData(node_name, arMqttCmd);
    }

    /**
     * Stores the add-user callback, then sends; as in doLogin, the send RESULT is dropped.
     */
    public void doAddUser(String node_name, COMMAND arMqttCmd, MobDevcommandCallBack add_user_callback) {
        _add_user_callback = add_user_callback;
        doSendData(node_name, arMqttCmd);
    }

    /**
     * The stored callback is cleared by mob_upgrade_device, by mob_upgrade_device_result or by an
     * error reply, whichever arrives first.
     */
    public void doUpgradeDevice(String node_name, COMMAND arMqttCmd, MobDevcommandCallBack add_user_callback) {
        _upgrade_device_callback = add_user_callback;
        doSendData(node_name, arMqttCmd);
    }

    /**
     * Needs both doInit's ready flag and a live connection; any exception from the client counts
     * as not connected.
     */
    public boolean isMqttConnect(){
        try {
            return  _connect_ready && (_client != null && _client.isConnected());
        }catch (Exception e){
            Log.d("AOAO","isMqttConnect exception:"+e.getMessage());
            return false;
        }
    }

    /**
     * Remembers node and command for a possible replay, except while a retry is pending: then the
     * command that hit the session error stays saved, and a re-login sent through doLogin
     * meanwhile does not overwrite it.
     */
    public RESULT doSendData(String node_name, COMMAND arMqttCmd) {
        if (!isRetryLogin) {
            cur_node_name = node_name;
            cur_arMqttCmd = arMqttCmd;
        }
        return doSendDataIn(node_name, arMqttCmd);
    }

    /**
     * Publishes one command without touching the replay state. When a client exists but is
     * disconnected, it returns 216 if AppCache.isNetOn is false, 222 if doInit has not readied the
     * options, and otherwise reconnects before sending.
     */
    public RESULT doSendDataIn(String node_name, COMMAND arMqttCmd) {
        if (_client != null && !_client.isConnected()) {
            if (AppCache.isNetOn) {
                if (_connect_ready) {
                    // Only one caller starts a reconnect: a new latch is made when none exists or
                    // the last one has reached zero, and a caller finding a latch still at 1 goes
                    // straight to publishing. The wait blocks the calling thread up to 2000 ms and
                    // its timeout is not checked; the connected test before publishing decides the
                    // outcome.
                    if (_reconnected == null || _reconnected.getCount() < 1){
                        _reconnected = new CountDownLatch(1);
                        System.out.println("AOAO--doSendData调用doConnect---");
                        doConnect();
                        System.out.println("------AOAO-----重新连接--");
                        try {
                            _reconnected.await(1000 * 2, TimeUnit.MILLISECONDS);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                            return new RESULT(202, "连接超时");
                        }
                    }
                } else {
                    return new RESULT(222, "mqtt没有连接");
                }
            } else {
                return new RESULT(216, "手机网络没有打开");
            }
        }
        // The command must be an MQTTCMD; its text form is the payload, and an empty one returns
        // 200 without publishing.
        String payload = ((MQTTCMD) arMqttCmd).toCommandString();
        if (StringUtil.isEmptyString(payload)) {
            return new RESULT(200, "data is error");
        }
        // Ten-digit zero-padded character count, prepended in non-central mode: a 57-character
        // payload is sent as 0000000057 followed by the payload, and messageArrived strips the
        // same 10 characters from incoming non-central messages.
        String strLengthForPayload = String.format("%010d", payload.length());
        MqttMessage message = new MqttMessage();
        message.setQos(QUALITY_OF_SERVICE);
        message.setRetained(true);
        if (AppCache.isCentral) {
            message.setPayload(payload.getBytes());
        } else {
            message.setPayload((strLengthForPayload + payload).getBytes());
        }

        // Topic is publish root, node name and client id, e.g. /m2c/n1/42, or /w2s/n1/203_42 in
        // central mode, which forces the root back to /w2s/ on every send.
        String topic;
        if (AppCache.isCentral) {
            _publish_topic_root = _publish_topic_root_central;
            topic = (_publish_topic_root + node_name + "/203_" + _mqtt_cfg.getClientId());
        } else {
            topic = (_publish_topic_root + node_name + "/" + _mqtt_cfg.getClientId());
        }
        try {
            if (_client != null && _client.isConnected()) {
                // The message text, that is the framed payload, is published with QoS 1 and
                // retained false as passed here; the QoS and retained settings on message itself
                // are not what is sent.
                _client.publish(topic, message.toString().getBytes(), QUALITY_OF_SERVICE, false);
            } else {
                LogEx.i(TAG, "===>>> mqttAndroidClient is null or not connected:" + _client);
                return new RESULT(222, "mqttAndroidClient is Null");
            }

        } catch (MqttException e) {
            e.printStackTrace();
            LogEx.i(TAG, "===>>> 发送error is " + e.getMessage());
            return new RESULT(222, e.getMessage());
        }

        LogEx.i(TAG, "===>>> 发送主题:" + topic + "发送消息:" + message.toString());
        // An empty RESULT means the publish was handed to the client; the device's answer comes
        // later through mqttCallback.
        return new RESULT();
    }


    /**
     * In central mode this answers at once on the calling thread with node_name from AppCache.
     * Otherwise it posts accountId and client_id as JSON to auth/enableMobile on a new thread and
     * passes the HTTP RESULT to the callback. An exception while building the JSON is ignored, and
     * the request goes out with whatever was added.
     */
    public void doMqttEnableMobile(final SwitchHouseVO switchHouseVO, final MqttEnableCallBack mqttEnableCallBack) {
        if (AppCache.isCentral) {
            RESULT result = new RESULT();
            JSONObject jsObj = new JSONObject();
            jsObj.put("node_name",AppCache.nodeName);
            result.setValue(jsObj);
            if (mqttEnableCallBack!=null){mqttEnableCallBack.onResponse(result);}
        } else {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("accountId", switchHouseVO.getAccount_id());
                        jsonObject.put("client_id", switchHouseVO.getClient_id());
                    } catch (Exception e) {
                    }
                    HttpClient.post("auth/enableMobile", "", RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString()), null, new HttpClient.ResponseCallback() {
                        @Override
                        public void onResponse(RESULT result) {
                            if (mqttEnableCallBack != null) {
                                mqttEnableCallBack.onResponse(result);
                            }
                        }
                    });
                }
            }).start();
        }
    }

    /**
     * Builds a TLS 1.2 socket factory for mutual authentication from three asset files: the CA
     * certificate becomes the only trust anchor, and the client certificate with its private key
     * forms the key store offered to the broker. password decrypts an encrypted PEM key and also
     * protects the in-memory key entry; doInit passes an empty one.
     */
    private SSLSocketFactory getSocketFactory(final String caCrtFile, final String crtFile, final String keyFile,
                                              final String password) throws Exception {
        // BouncyCastle supplies the PEM parsing; adding the provider again on a later call leaves
        // the existing registration in place.
        Security.addProvider(new BouncyCastleProvider());
        // load CA certificate
        InputStream caStream = _context.getResources().getAssets().open(caCrtFile);
        BufferedInputStream caBuffInput = new BufferedInputStream(caStream);
        CertificateFactory caCF = CertificateFactory.getInstance("X.509");
        X509Certificate caCert = null;
        // Reads certificates until the stream is drained; if a file holds more than one, only the
        // last is kept.
        while (caBuffInput.available() > 0) {
            caCert = (X509Certificate) caCF.generateCertificate(caBuffInput);
        }
        caBuffInput.close();

        // load client certificate
        BufferedInputStream certStream = new BufferedInputStream(_context.getResources().getAssets().open(crtFile));
        X509Certificate cert = null;
        while (certStream.available() > 0) {
            cert = (X509Certificate) caCF.generateCertificate(certStream);
        }
        certStream.close();

        // load client private key
        InputStreamReader keyInputStream = new InputStreamReader(_context.getResources().getAssets().open(keyFile));
        PEMParser pemParser = new PEMParser(keyInputStream);
        Object object = pemParser.readObject();
        PEMDecryptorProvider decProv = new JcePEMDecryptorProviderBuilder().build(password.toCharArray());
        JcaPEMKeyConverter converter = new JcaPEMKeyConverter();
        KeyPair key;

        // Encrypted keys are decrypted with password; any other object must be an unencrypted PEM
        // key pair, and any other PEM object type fails the cast and is rethrown.
        if (object instanceof PEMEncryptedKeyPair) {
            key = converter.getKeyPair(((PEMEncryptedKeyPair) object).decryptKeyPair(decProv));
        } else {
            // Unencrypted key - no password needed
            try {
                key = converter.getKeyPair((PEMKeyPair) object);
            } catch (Exception e){
                e.printStackTrace();
                throw  e;
            }
        }
        pemParser.close();


        // Trust store holding only the CA; it is loaded empty first because a KeyStore must be
        // loaded before entries can be set.
        KeyStore caKs = KeyStore.getInstance(KeyStore.getDefaultType());

        caKs.load(null, null);
        caKs.setCertificateEntry("ca-certificate", caCert);
        TrustManagerFactory tmf = TrustManagerFactory.getInstance("X509");
        tmf.init(caKs);

        // finally, create SSL socket factory
        KeyStore clientKs = KeyStore.getInstance(KeyStore.getDefaultType());

        // Client key store: the certificate plus the private key chained to that certificate
        // alone, under the same password that kmf.init uses to read it back.
        clientKs.load(null, null);
        clientKs.setCertificateEntry("certificate", cert);
        clientKs.setKeyEntry("private-key", key.getPrivate(), password.toCharArray(),
                new Certificate[]{cert});
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(clientKs, password.toCharArray());

        SSLContext context;
        context = SSLContext.getInstance("TLSv1.2");
        context.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);

        return context.getSocketFactory();
    }

    /**
     * Overrides the publish root; in central mode doSendDataIn replaces it with /w2s/ on each
     * send.
     */
    public void setPublishTopicRoot(String publishTopicRoot){
        _publish_topic_root=publishTopicRoot;
    }

    /**
     * Overrides the subscribe root; it takes effect at the next successful connect, and in central
     * mode onSuccess replaces it with /s2w/203_.
     */
    public void setSubscribeTopicRoot(String subscribeTopicRoot){
        _subscribe_topic_root=subscribeTopicRoot;
    }
}
