/*
 * Keeps a single MQTT connection for the app and routes its traffic. doInit builds an Android MQTT
 * client and its connect options, optionally with TLS from certificate files in the app assets and
 * with a last-will message, and then connects. On success, the action listener subscribes to the
 * device's "/s2c/" topic and releases any sender waiting on the reconnect latch. Each incoming
 * message loses a 10-character length prefix, is parsed as JSON, is dropped if its random value
 * repeats the previous one, and is then routed by retCode and funcName to the registered
 * callbacks. Outgoing commands go through doSendData, which remembers the last command so it can
 * be resent after a session-expired reply and the next login reply, and which reconnects and waits
 * up to 2 seconds when the client is disconnected.
 */
package com.eh.device.sdk.mqtt;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.eh.device.sdk.Constant;
import com.eh.device.sdk.callback.MobDevcommandCallBack;
import com.eh.device.sdk.callback.MqttConnectCallBack;
import com.eh.device.sdk.callback.MqttEnableCallBack;
import com.eh.device.sdk.callback.ReceiveBCSTCallback;
import com.eh.device.sdk.callback.RnCallBack;
import com.eh.device.sdk.devfw.COMMAND;
import com.eh.device.sdk.devfw.cache.AppCache;
import com.eh.device.sdk.devfw.model.vo.SwitchHouseVO;
import com.eh.device.sdk.devfw.results.RESULT;
import com.eh.device.sdk.devfw.util.LogEx;
import com.eh.device.sdk.devfw.util.StringUtil;
import com.eh.device.sdk.http.HttpClient;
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

public class CentralMqttMgr {

	private String TAG = CentralMqttMgr.class.getSimpleName();
	/**
	 * Lazily created by getInstance, so all callers share the client, the flags and the callbacks
	 * below.
	 */
	private static CentralMqttMgr _this;

	private Context _context =null;
	protected MqttCfgBO _mqtt_cfg;
	protected MqttConnectCallBack _callback;
	private MqttConnectOptions _connect_options;
	private MqttAndroidClient _client;

	/**
	 * QoS 1 (at least once) is used for the last-will message and for every publish; the
	 * subscription passes 1 directly.
	 */
	private final int QUALITY_OF_SERVICE = 1;
	public RnCallBack devStatusRnCallBack;
	public RnCallBack busiStatusRnCallBack;

	/**
	 * Subscribe topic is this root plus dev_type, "_" and the client id, e.g. client id "abc"
	 * gives "/s2c/203_abc"; publishes use the "/c2s/" root.
	 */
	private String _subscribe_topic_root_central = "/s2c/";
	private String _publish_topic_root_central = "/c2s/";
	
	private int dev_type = 203;
	/**
	 * Set true in doInit once the will is set, and false when init fails or the client is dropped;
	 * doConnect and the reconnect path in doSendDataIn require it.
	 */
	protected Boolean _connect_ready = false;//连接状态

	/**
	 * One-shot slot: the first command reply or error reply that finds it calls it and then clears
	 * it, so each registered callback fires at most once.
	 */
	public MobDevcommandCallBack _devcommand_result_callback;
	/**
	 * Keyed by the transId of an error reply; after firing, the entry is set to null rather than
	 * removed, so a repeated transId finds null and does not fire again.
	 */
	public  HashMap<String,MobDevcommandCallBack> _wifi_device_Upgrade_callback = new HashMap<String,MobDevcommandCallBack>();

	/**
	 * Set by reply codes 20001 and 20027; while set, doSendData keeps the remembered command, and
	 * the next login reply resends it and clears the flag.
	 */
	private boolean isRetryLogin = false;//是否需要重新登录

	private String cur_node_name;
	private COMMAND cur_arMqttCmd;

	private static final String FUNCTION_NAME_LS_LOGIN = "LS_Login";
	private static final String FUNCTION_NAME_LS_REPORTSTATUS = "LS_ReportStatus";
	private static final String FUNCTION_NAME_LS_UPLOADLOG = "LS_UploadLog";
	private static final String FUNCTION_NAME_SL_REPORTSTATUS = "SL_ReportStatus";


	/**
	 * Reconnect attempts left after an abnormal connection loss; each attempt decrements it, and a
	 * successful connect restores it to 3.
	 */
	public int mqttTryCount = 3;
	/**
	 * random value of the last handled message; only back-to-back duplicates are caught, because
	 * just one value is kept.
	 */
	private long preRandom;

	private CentralMqttMgr() {
	}

	public static synchronized CentralMqttMgr getInstance() {
		if (_this == null)
			_this = new CentralMqttMgr();
		return _this;
	}
	


	/**
	 * Created by doSendDataIn before it reconnects and counted down in onSuccess, so that the
	 * sender can block until the connection is up or 2 seconds pass.
	 */
	protected CountDownLatch _reconnected;
	private IMqttActionListener iMqttActionListener = new IMqttActionListener() {

		@Override
		public void onSuccess(IMqttToken asyncActionToken) {
			LogEx.i(TAG, "===>>> 连接成功getClient: " + asyncActionToken.getClient()+"  ;getClientId:"+asyncActionToken.getClient().getClientId()+"  ;_client:"+_client);
			mqttTryCount = 3;

			// Subscribes again after every connect because the options use a clean session, and
			// the broker keeps no subscriptions across such connections.
			doSubscribTopic(_subscribe_topic_root_central + dev_type + "_" + _mqtt_cfg.getClientId());
			if (_reconnected != null) {
				_reconnected.countDown();
			}
			if (_callback != null) {
				_callback.onResponse(new RESULT(0, "连接返回"));
			}
		}

		@Override
		public void onFailure(IMqttToken arg0, Throwable arg1) {
			arg1.printStackTrace();
			Log.i(TAG, "===>>> onFailure 连接失败Constant.ISSSL:" + Constant.ISSSL +" ,Constant.inited ----- "+Constant.inited + "  ;getException==" + (arg0 != null ? arg0.getException() : null) + " , ----- " + arg1.getMessage());
			if (Constant.ISSSL && !Constant.inited) {
				if (_callback != null) {
					_callback.onResponse(new RESULT(222, arg1.getMessage()));
				}
			}
		}
	};
	
	private MqttCallback mqttCallback = new MqttCallback() {
		
		int counter = 0; 
		
		@Override
		public void messageArrived(String topicStr, MqttMessage message)
				throws Exception {
			Log.i(TAG, "===>>> 收到消息： " + topicStr + ", " + message.toString());
			String str = "";
			str = new String(message.getPayload());
			LogEx.i(TAG, "===>>> 收到消息 :" + str);
			//去掉10位长度前缀
			str = str.substring(10, str.length());
			com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(str);

			long random = jsonObject.getLong("random");
			if (random == preRandom) {
				return;
			}
			preRandom = random;
			
			String funcName = jsonObject.getString("funcName");
			Long retCode = jsonObject.getLong("retCode");
			String retMsg = jsonObject.getString("retMsg");
			// Codes 0 and -1 are both normal replies dispatched by funcName; a funcName matching
			// none of the four constants is ignored.
			if (retCode.equals(0L) || retCode.equals(-1L)) {
				if (funcName.equals(FUNCTION_NAME_LS_LOGIN)) {//登录
					parseMobLogin(jsonObject);
				} else if (funcName.equals(FUNCTION_NAME_LS_REPORTSTATUS)) {//服务推送
					parseMobDevcommand(jsonObject);
				} else if (funcName.equals(FUNCTION_NAME_LS_UPLOADLOG)) {//设备推送
					parseMobNotifyDevInfo(jsonObject);
				}else if (funcName.equals(FUNCTION_NAME_SL_REPORTSTATUS)){//业务状态推送
					System.out.println("AOAO-MqttMgr----mob_doBusiEvent--" + JSONObject.toJSONString(jsonObject));
					if (busiStatusRnCallBack != null) {
						busiStatusRnCallBack.onResponse(new RESULT(jsonObject.getJSONObject("data")));
					}
				}
			} else{
				// 20001 and 20027 both mark a pending retry, so the remembered command is resent
				// after the next login reply; the connect callback receives the code so that the
				// login can be repeated.
				if (retCode.equals(20001L)){//会话失效
					LogEx.i(TAG, "===>>> 交互失败:会话失效-"+retMsg);
					isRetryLogin=true;
					if (_callback != null) {
						_callback.onResponse(new RESULT(20001, retMsg));
					}

				} else if (retCode.equals(20027L)){ //设备未登录
					LogEx.i(TAG, "===>>> 交互失败:设备未登录-"+retMsg);
					isRetryLogin=true;
					if (_callback != null) {
						_callback.onResponse(new RESULT(20027, retMsg));
					}
				}else {
					parseErrorCode(retCode.intValue(), retMsg, jsonObject);
				}
			}
		}
		
		@Override
		public void deliveryComplete(IMqttDeliveryToken arg0) {
			Log.i(TAG, "deliveryComplete");
		}
		
		@Override
		public void connectionLost(Throwable cause) {
			// Only a loss with a cause starts a reconnect, and only while attempts remain; e.g.
			// three losses in a row without a successful connect use up all attempts.
			if (cause != null) {
				LogEx.i(TAG, "===>>> 连接断开" + cause.getMessage());
				if (mqttTryCount != 0){
					System.out.println("AOAO--延时150ms了，connectionLost重连调用doConnect---"+String.valueOf(_client));
					doConnect();
					mqttTryCount--;
				}

			}
		}
	};

	/**
	 * Suppresses status reports from the lock recorded in AppCache for 5 seconds after its unlock
	 * time. For example, with an unlock at time t, a report from that lock (dev_type 0x52 or 0x53)
	 * at t+3000 ms is dropped, while one at t+6000 ms clears both AppCache fields and is
	 * forwarded; reports from other devices always pass.
	 */
	private void parseMobNotifyDevInfo(JSONObject jsonObject) {
		if (0 != AppCache.b22_dev_addr && 0 != AppCache.b22_unlock_time) {
			if ((System.currentTimeMillis() - AppCache.b22_unlock_time) > 5 * 1000) { //超过5s时间限制
				AppCache.b22_dev_addr = 0;
				AppCache.b22_unlock_time = 0;
				parseDevInfo(jsonObject);
			} else {
				if (jsonObject.getJSONObject("data").containsKey("dev_type")) {
					// The cast keeps only the low 8 bits, so a dev_type such as 0x152 also
					// compares equal to 0x52.
					byte devType = (byte) (jsonObject.getJSONObject("data").getIntValue("dev_type"));
					if ((devType == (byte) 0x52) || (devType == (byte) 0x53)) { //锁
						long lockAddr = jsonObject.getJSONObject("data").getLong("dev_addr");
						if (lockAddr == AppCache.b22_dev_addr) {
							return;
						} else {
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
	 * An exception from the callback is caught so that the slot is still cleared and later replies
	 * do not reach the same callback.
	 */
	private void parseMobDevcommand(JSONObject jsonObject) {
		System.out.println("AOAO-MqttMgr----mob_devcommand--" + JSONObject.toJSONString(jsonObject));
		if (_devcommand_result_callback != null) {
			try {
				_devcommand_result_callback.onResponse(new RESULT(jsonObject.getIntValue("retCode"), jsonObject.getString("retMsg")));
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			_devcommand_result_callback = null;
		}
	}

	/**
	 * Stores the returned random key and call sequence on the cached account for accountID, so
	 * later commands for that account can use them.
	 */
	private void parseMobLogin(JSONObject jsonObject) {
		System.out.println("AOAO-MqttMgr----mob_login--" + JSONObject.toJSONString(jsonObject));
		AccountBo account = MqttCache.getAccount(jsonObject.getLong("accountID"));
		account.setMobLoginReturnRandomKey(jsonObject.getJSONObject("data").getString("returnRandomKey"));
		account.setCallSEQ(jsonObject.getLong("callSEQ"));
		LogEx.i(TAG, "===>>> isLogin-"+isRetryLogin);
		//重新登录后补发上一条命令
		if (isRetryLogin){
			isRetryLogin=false;
			// Calls doSendDataIn directly, so the remembered command is not replaced by itself and
			// stays available.
			doSendDataIn(cur_node_name,cur_arMqttCmd);
		}
	}

	public void parseErrorCode(int retCode, String retMsg, JSONObject jsonObject) {
		LogEx.i(TAG, "===>>> 交互失败-retCode--"+retCode+"  ,retMsg----"+retMsg+"  ,jsonObject--"+JSONObject.toJSONString(jsonObject));
		// Clears a pending retry so that a later login reply does not resend a command that has
		// already failed.
		if (isRetryLogin){
			isRetryLogin = false;
		}
		if (_devcommand_result_callback != null) {
			try {
				_devcommand_result_callback.onResponse(new RESULT(retCode, retMsg));
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			_devcommand_result_callback = null;
		}
		if (jsonObject!=null){
			String transID = jsonObject.getString("transId");
			Log.d("AOAO---transID:",String.valueOf(transID));
			MobDevcommandCallBack upgradeCallBack =_wifi_device_Upgrade_callback.get(transID);
			System.out.println("AOAO-MqttMgr----upgradeCallBack--" + upgradeCallBack);
			if (upgradeCallBack != null) {
				try {
					upgradeCallBack.onResponse(new RESULT(retCode, retMsg));
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				_wifi_device_Upgrade_callback.put(transID, null);
			}
		}

	}

	private void parseDevInfo(JSONObject jsonObject) {
		System.out.println("AOAO-MqttMgr----mob_notifyDevInfo--" + JSONObject.toJSONString(jsonObject));
		if (devStatusRnCallBack != null) {
			devStatusRnCallBack.onResponse(new RESULT(jsonObject.getJSONObject("data")));
		}
	}

	
	/**
	 * Must be called before doConnect or doSendData, since both use the client and the config set
	 * here; a previous client is disconnected, unregistered and closed before it is replaced.
	 */
	public void doInit(Context context,MqttCfgBO cfg, MqttConnectCallBack callback, ReceiveBCSTCallback cbReceive) {
		System.out.println("------AOAO------btn_doInit--"+JSONObject.toJSONString(cfg)+"  ;_client:"+_client);
		_context=context;
		_mqtt_cfg = cfg;
		_callback = callback;
		//创建_client
		if(_client!=null){
			try {
				if (_client.isConnected()) {
					_client.disconnect();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			_client.unregisterResources();
			_client.close();
			_client=null;
		}
		// The broker client id is the configured id with "Andr" in front. Any previous client is
		// disconnected and closed before it is replaced.
		_client=new MqttAndroidClient(_context, _mqtt_cfg.getServerAddr(), "Andr"+_mqtt_cfg.getClientId());
		_client.setCallback(mqttCallback);

		// Automatic reconnect is off, so reconnection comes only from connectionLost and from
		// doSendDataIn; connect timeout is 10 s and keep-alive is 20 s.
		_connect_options = new MqttConnectOptions();
		_connect_options.setCleanSession(true);
		_connect_options.setConnectionTimeout(10);
		_connect_options.setKeepAliveInterval(20);
		_connect_options.setAutomaticReconnect(false);
		_connect_options.setUserName(_mqtt_cfg.getUserName());
		if (!StringUtil.isEmptyString(_mqtt_cfg.getUserPwd())) {
			_connect_options.setPassword(_mqtt_cfg.getUserPwd().toCharArray());
		}
		System.out.println("AOAO--Constant.ISSSL---"+Constant.ISSSL);
		if (Constant.ISSSL){
			SSLSocketFactory socketFactory = null;
			try {
				// Reads ca.crt, client.crt and client.key from the app assets with an empty
				// password; on failure the ready flag stays false and no connect is attempted.
				socketFactory = getSocketFactory("ca.crt", "client.crt", "client.key", "");
			} catch (Exception e) {
				e.printStackTrace();
				System.out.println("AOAO--SSL异常---"+e.getMessage());
				_connect_ready = false;
				iMqttActionListener.onFailure(null,e);
				return;
			}
			_connect_options.setSocketFactory(socketFactory);
		}

		//设置遗嘱:连接异常断开时由服务端发布该消息
		String payload = "{\"terminal_uid\":\"" + _mqtt_cfg.getClientId() + "\"}";
		String lwtTopic = _publish_topic_root_central + dev_type + "_" + _mqtt_cfg.getClientId();
		Integer lwtQos = QUALITY_OF_SERVICE;
		Boolean lwtRetained = false;
		if (!payload.equals("") || !lwtTopic.equals("")) {
			try {
				_connect_options.setWill(lwtTopic, payload.getBytes(), lwtQos.intValue(), lwtRetained.booleanValue());
			} catch(Exception e) {
				LogEx.i(TAG, "===>>> setWill Exception Occured:" + e.getMessage());
				_connect_ready = false;
				iMqttActionListener.onFailure(null,e);
				return;
			}
			_connect_ready = true;
		}
		if (_connect_ready) {
			System.out.println("AOAO--doInit调用doConnect---");
			doConnect();
		}
	}

	/**
	 * Asynchronous: it returns at once, and the outcome arrives in iMqttActionListener; it does
	 * nothing when not ready, when there is no client or when already connected.
	 */
	public void doConnect() {
		if (_connect_ready  && _client != null && !_client.isConnected()) {
			try {
				Log.d("AOAO", "开始Mqtt连接"+"_client:"+_client);
				_client.connect(_connect_options, null, iMqttActionListener);
				Log.d("AOAO", "开始Mqtt连接执行了"+"_client:"+_client);
			} catch (MqttException e) {
				Log.d("AOAO", "Mqtt连接异常:"+e.getMessage());
				e.printStackTrace();
			}
		}
	}

	/**
	 * On an MqttException the caller receives its reason code; other exceptions are reported as
	 * 222 only when SSL is on and Constant.inited is false.
	 */
	public void doSubscribTopic(String subScribeTopic) {
		try {
			if (_client != null) {
				_client.subscribe(subScribeTopic, 1);
			} else {
				LogEx.i(TAG, "===>>> 订阅时_client is null: ");
			}
		} catch (Exception e) {
			e.printStackTrace();
			//非阻塞有不同结果返回
			if (_callback != null) {
				if(e instanceof MqttException){
					_callback.onResponse(new RESULT(((MqttException) e).getReasonCode(), e.getMessage()));
				}else if (Constant.ISSSL && !Constant.inited) {
					if (_callback != null) {
						_callback.onResponse(new RESULT(222, e.getMessage()));
					}
				}
			}
		}
	}

	/**
	 * Every path that finds a client drops it and clears the ready flag, so only a new doInit can
	 * connect again after this.
	 */
	public void doMqttDisConnect() {
		try {
			Log.d("AOAO", "开始把_client断开置空---" + _client);
			if (_client != null) {
				if (_client.isConnected()){
					Log.d("AOAO", "把_client断开置空---" + _client);
					_client.close();
					_client.unregisterResources();
					Thread.sleep(50);
					_client.disconnect();
					_client = null;
					_connect_ready = false;
					Log.d("AOAO", "_client置为空了---");
				}else {
					Log.d("AOAO", "_client置为空了---当前未连接"+_client);
					_client = null;
					_connect_ready = false;
				}
			}
		} catch (MqttException | InterruptedException e) {
			_client = null;
			_connect_ready = false;
			e.printStackTrace();
			Log.d("AOAO", "disConnect error:"+e.getMessage());
		}
	}

	/**
	 * Unlike doMqttDisConnect it keeps the client and the ready flag, so doConnect can later
	 * reconnect the same client.
	 */
	public void disCo(){
		try {
			if (_client!=null&&_client.isConnected()){
				_client.disconnect();
			}
		} catch (MqttException e) {
			e.printStackTrace();
		}
	}

	public boolean isMqttConnect(){
		try {
			// True only when all three hold; an exception from isConnected yields false.
			Boolean currentConnectReady = _connect_ready && _client != null && _client.isConnected();
			return  currentConnectReady;
		} catch (Exception e) {
			Log.d("AOAO", "isMqttConnect exception:"+e.getMessage());
		}
		return false;
	}

	public RESULT doSendData(String   node_name, COMMAND   arMqttCmd) {
		// While a retry is pending, the command that met the expired session stays remembered
		// instead of the new one.
		if(!isRetryLogin){
			cur_node_name=node_name;
			cur_arMqttCmd=arMqttCmd;
		}
		return doSendDataIn(node_name,arMqttCmd);
	}


	 /**
	  * The reconnect branch runs only when a client exists but is disconnected. It returns 216 if
	  * the network is off and 222 if not ready, and otherwise starts one connect and blocks the
	  * calling thread for up to 2000 ms. When another sender's latch is still pending, it skips
	  * connecting and waiting.
	  */
	 public RESULT doSendDataIn(   String   node_name,   COMMAND   arMqttCmd) {
		 if (_client != null && _client.isConnected() == false) {
			 if (AppCache.isNetOn == false) {
				 return new RESULT(216, "手机网络没有打开");
			 }


			 if (!_connect_ready) {
				 return new RESULT(222, "mqtt没有连接");
			 }
			 if (_reconnected == null || _reconnected.getCount() < 1) {
				 _reconnected = new CountDownLatch(1);
				 System.out.println("AOAO--doSendData调用doConnect---");
				 doConnect();
				 System.out.println("------AOAO-----重新连接--");
				 try {
					 // A timeout is not reported here; if the client is still disconnected
					 // afterwards, the publish check below returns 222.
					 _reconnected.await(2000, TimeUnit.MILLISECONDS);
				 } catch (InterruptedException e) {
					 e.printStackTrace();
					 return new RESULT(202, "连接超时");
				 }
			 }
		 }
		 String msgStr = ((MQTTCMD) arMqttCmd).toCommandString();
		 //加10位长度前缀
		 msgStr = String.format("%010d", msgStr.length()) + msgStr;
		 MqttMessage message = new MqttMessage();
		 message.setQos(QUALITY_OF_SERVICE);
		 message.setRetained(true);
		 message.setPayload(msgStr.getBytes());
		 // For example, node "gw" and client id "abc" give "/c2s/gw/abc".
		 String publish_topic = _publish_topic_root_central + node_name + "/" + _mqtt_cfg.getClientId();

		 Integer qos 			= QUALITY_OF_SERVICE;
		 Boolean retained 		= false;
		 try {
			 if (_client != null && _client.isConnected()) {
				 _client.publish(publish_topic, message.toString().getBytes(), qos.intValue(), retained.booleanValue());
			 } else {
				 LogEx.i(TAG, "===>>> mqttAndroidClient is null or not connected:" + _client);
				 return new RESULT(222, "mqttAndroidClient is Null");
			 }
		 } catch (MqttException e) {
			 e.printStackTrace();
			 LogEx.i(TAG, "===>>> 发送error is " + e.getMessage());
			 return new RESULT(222, e.getMessage());
		 }
		 LogEx.i(TAG, "===>>> 发送主题:" + publish_topic + "发送消息:" + message.toString());
		 // An empty RESULT means the client accepted the publish; delivery completes
		 // asynchronously and is only logged in deliveryComplete.
		 return new RESULT();
	 }


	/**
	 * Posts accountId and client_id as JSON to "auth/enableMobile" on a new thread and passes
	 * HttpClient's result to the callback; an exception while building the parameters is ignored,
	 * and the request is still sent.
	 */
	public void doMqttEnableMobile(final SwitchHouseVO  switchHouseVO,final MqttEnableCallBack mqttEnableCallBack) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				JSONObject param = new JSONObject();
				try {
					param.put("accountId", switchHouseVO.getAccount_id());
					param.put("client_id", switchHouseVO.getClient_id());
				} catch (Exception e) {
				}
				final String url = "auth/enableMobile";
				HttpClient.post(url, "",
						RequestBody.create(MediaType.parse("application/json; charset=utf-8"), param.toString()), null, new HttpClient.ResponseCallback() {
							@Override
							public void onResponse(RESULT result) {
								mqttEnableCallBack.onResponse(result);
							}
						});
			}
		}).start();
	}



	/**
	 * Builds a TLS 1.2 socket factory that trusts the CA from the first asset and presents the
	 * client certificate and key from the other two; the password decrypts the key and also
	 * protects the in-memory key store entry.
	 */
	private SSLSocketFactory getSocketFactory(final String caCrtFile, final String crtFile, final String keyFile, final String password) throws Exception {
		// Adding a provider that is already installed has no effect, so repeated calls to doInit
		// do not stack providers.
		Security.addProvider(new BouncyCastleProvider());

		// load CA certificate
		InputStream assetss = _context.getResources().getAssets().open(caCrtFile);
		BufferedInputStream bis = new BufferedInputStream(assetss);
		CertificateFactory cerCertificateFactory = CertificateFactory.getInstance("X.509");

		X509Certificate caCert = null;

		try {
			// Each pass parses one certificate, so if the file holds several, only the last one is
			// kept.
			while (bis.available() > 0) {
				caCert = (X509Certificate) cerCertificateFactory.generateCertificate(bis);
			}
		} finally {
			bis.close();
		}

		// load client certificate
		BufferedInputStream bis2 = new BufferedInputStream( _context.getResources().getAssets().open(crtFile));
		X509Certificate  cert = null;
		try {
			while (bis2.available() > 0) {
				cert = (X509Certificate)cerCertificateFactory.generateCertificate(bis2);
			}
		} finally {
			bis2.close();
		}

		// load client private key
		InputStreamReader reader = new InputStreamReader(_context.getResources().getAssets().open(keyFile));
		PEMParser pemParser = new PEMParser(reader);
		KeyPair key = null;
		try {
			Object object = pemParser.readObject();
			PEMDecryptorProvider decProv = new JcePEMDecryptorProviderBuilder().build(password.toCharArray());
			JcaPEMKeyConverter converter = new JcaPEMKeyConverter();
			// An encrypted PEM key pair is decrypted with the password; anything else is cast to
			// an unencrypted pair, and any failure there propagates to doInit, which reports it
			// through onFailure.
			if (object instanceof PEMEncryptedKeyPair) {
				// Encrypted key - we will use provided password
				key = converter.getKeyPair(((PEMEncryptedKeyPair) object).decryptKeyPair(decProv));
			} else {
				try {
					// Unencrypted key - no password needed
					key = converter.getKeyPair((PEMKeyPair) object);
				} catch (Exception e) {
					e.printStackTrace();
					throw e;
				}
			}
		} finally {
			pemParser.close();
		}

		// CA certificate is used to authenticate server
		KeyStore caKs = KeyStore.getInstance(KeyStore.getDefaultType());
		caKs.load(null, null);
		caKs.setCertificateEntry("ca-certificate", caCert);
		TrustManagerFactory tmf = TrustManagerFactory.getInstance("X509");
		tmf.init(caKs);

		// client key and certificates are sent to server so it can authenticate us
		KeyStore ks = KeyStore.getInstance(KeyStore.getDefaultType());
		ks.load(null, null);
		ks.setCertificateEntry("certificate", cert);
		// The key entry's chain contains only the client certificate, and the key manager reads it
		// with the same password used here.
		ks.setKeyEntry("private-key", key.getPrivate(), password.toCharArray(), new Certificate[]{cert});
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, password.toCharArray());

		// finally, create SSL socket factory
		SSLContext context = SSLContext.getInstance("TLSv1.2");
		context.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);

		return context.getSocketFactory();
	}
}
