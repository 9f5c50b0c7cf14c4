// Stand-in for the maker's cloud: an MQTT broker (the real Moquette, embedded) with the cloud's
// responder on it (logins, sessions, lock command relay, Wi-Fi device commands, upgrades), and the
// two HTTP endpoints the SDK calls (auth/enableMobile, devices/broadcast). All on 127.0.0.1, free ports.
package cloud;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.eh.device.sdk.devfw.util.PubTools;
import com.eh.device.sdk.devfw.util.SXLTools;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import devices.BleLocks;

import io.moquette.broker.Server;
import io.moquette.broker.config.MemoryConfig;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Serves an MQTT broker and an HTTP server on free loopback ports, and answers the app's commands
 * through a responder client that subscribes to /m2c/# and handles each message on one worker
 * thread, REPLY_DELAY_MS after it arrives. A login first needs the node that enableMobile handed
 * that client id and a loginSign matching the account key from accountKey; every later command is
 * checked against the sessions map before it is routed to the lock relays, the upgrade reply or a
 * Wi-Fi device. Replies carry a zero-padded 10-digit length before the JSON, go out at QoS 1 on
 * /c2m/<client id>, and are kept in lastSent for resendLast. start() must run before httpBase,
 * initParams, switchHouseParams or vars, since these read the HTTP server's port.
 */
public class Cloud implements host.StandIn {

    /** retCodes the SDK checks (its Constant): session expired, not logged in, not registered, no such device, device offline. */
    public static final int SESSION_EXPIRED = 20001;
    public static final int NOT_LOGGED_IN = 20027;
    public static final int NOT_REGISTERED = 10004;
    public static final int NO_DEVICE = 30003;
    public static final int DEVICE_OFFLINE = 30005;
    /** The SDK installs its reply handlers only after its publish returns, so every reply waits this long. */
    private static final long REPLY_DELAY_MS = 150;

    private static final String HOST = "127.0.0.1";
    private final SecureRandom rnd = new SecureRandom();
    private final String user = "app" + rnd.nextInt(1000000);
    private final String password = Long.toHexString(rnd.nextLong());
    /** Reply randoms and callSEQs: never 0, never the same twice in a row. */
    private final AtomicLong randoms = new AtomicLong(1 + rnd.nextInt(1000000000));
    private final AtomicLong seqs = new AtomicLong(1);

    private final Map<Long, String> accountKeys = new ConcurrentHashMap<>();
    private final Map<Long, String> nodes = new ConcurrentHashMap<>();       // client id -> node given by enableMobile
    private final Map<Long, Session> sessions = new ConcurrentHashMap<>();   // client id -> login
    private final Map<Long, String> lastSent = new ConcurrentHashMap<>();    // client id -> last payload
    private final List<LockRelay> relays = new CopyOnWriteArrayList<>();
    private final Map<Long, WifiDevice> wifiDevices = new ConcurrentHashMap<>();

    private static volatile Cloud running;
    private Server broker;
    private HttpServer http;
    private MqttClient responder;
    private ScheduledExecutorService worker;
    private int mqttPort;

    private static class Session {
        final String returnRandomKey = PubTools.getRandomString(32);
        boolean expired;
    }

    /** The cloud a host started, for tests; null otherwise. */
    public static Cloud running() {
        return running;
    }

    /**
     * As a host's stand-in: with the Wi-Fi devices online and account 1 known.
     * The phone reaches it through its network, which Android announces with a sticky broadcast.
     */
    @Override
    @SuppressWarnings("deprecation")
    public void start(Context app) throws Exception {
        start();
        app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // the Wi-Fi devices of devices.WifiDevices, once set up and online
        addWifiDevice(172001L, 172, 1, "240AC400AC01");
        addWifiDevice(173001L, 173, 2, "240AC400AD01");
        addWifiDevice(162001L, 162, 1, "240AC400A201");
        addWifiDevice(165001L, 165, 4, "C0000000A501");
        addWifiDevice(170001L, 170, 1, "C0000000AA01");
        addWifiDevice(160001L, 160, 1, "C0000000A001");
        addWifiDevice(100001L, 1, 1, "C00000000101");
        accountKey(1L);
        running = this;
    }

    @Override
    public String address() {
        StringBuilder sb = new StringBuilder("mqtt tcp://" + HOST + ":" + mqttPort + " user " + user
                + " password " + password + " | http " + httpBase());
        accountKeys.forEach((a, k) -> sb.append(" | account ").append(a).append(" tmp_commkey_random=").append(k));
        wifiDevices.values().forEach(d -> sb.append(String.format(" | wifi dev_addr=%d type=%d sub=%d mac=%s", d.addr, d.type, d.subType, d.mac)));
        return sb.toString();
    }

    /** For scripts: ${mqtt_host} ${mqtt_port} ${mqtt_user} ${mqtt_pass} ${server_addr} ${account_key} (account 1). */
    @Override
    public Map<String, String> vars() {
        Map<String, String> v = new HashMap<>();
        v.put("mqtt_host", HOST);
        v.put("mqtt_port", String.valueOf(mqttPort));
        v.put("mqtt_user", user);
        v.put("mqtt_pass", password);
        v.put("server_addr", httpBase());
        v.put("account_key", accountKey(1L));
        return v;
    }

    public void start() throws Exception {
        mqttPort = freePort();
        Properties p = new Properties();
        p.setProperty("host", HOST);
        p.setProperty("port", String.valueOf(mqttPort));
        p.setProperty("telemetry_enabled", "false");
        p.setProperty("persistence_enabled", "false");
        p.setProperty("allow_anonymous", "false");
        broker = new Server();
        broker.startServer(new MemoryConfig(p), Collections.emptyList(), null,
                (clientId, name, pwd) -> user.equals(name) && pwd != null && password.equals(new String(pwd, StandardCharsets.UTF_8)),
                null);

        http = HttpServer.create(new InetSocketAddress(HOST, 0), 0);
        http.createContext("/auth/enableMobile", this::enableMobile);
        http.createContext("/devices/broadcast", this::broadcast);
        http.start();

        worker = Executors.newSingleThreadScheduledExecutor();
        responder = new MqttClient("tcp://" + HOST + ":" + mqttPort, "cloud" + mqttPort, new MemoryPersistence());
        responder.setCallback(new MqttCallback() {
            @Override
            public void connectionLost(Throwable cause) {
                System.out.println("cloud: responder lost the broker: " + cause);
            }

            @Override
            public void messageArrived(String topic, MqttMessage message) {
                String text = new String(message.getPayload(), StandardCharsets.UTF_8);
                worker.schedule(() -> onMessage(topic, text), REPLY_DELAY_MS, TimeUnit.MILLISECONDS);
            }

            @Override
            public void deliveryComplete(IMqttDeliveryToken token) {
            }
        });
        MqttConnectOptions o = new MqttConnectOptions();
        o.setCleanSession(true);
        o.setUserName(user);
        o.setPassword(password.toCharArray());
        responder.connect(o);
        responder.subscribe("/m2c/#", 1);
    }

    @Override
    public void stop() {
        if (running == this) {
            running = null;
        }
        try {
            if (responder != null && responder.isConnected()) {
                responder.disconnect();
            }
            if (responder != null) {
                responder.close();
            }
        } catch (Exception e) {
            System.out.println("cloud: responder stop: " + e);
        }
        if (worker != null) {
            worker.shutdownNow();
        }
        if (http != null) {
            http.stop(0);
        }
        if (broker != null) {
            broker.stopServer();
        }
    }

    public String mqttHost() {
        return HOST;
    }

    public int mqttPort() {
        return mqttPort;
    }

    /** server_addr: the base the SDK appends its paths to, ending in "/". */
    public String httpBase() {
        return "http://" + HOST + ":" + http.getAddress().getPort() + "/";
    }

    /** doInit's map. The SSL set must be filled too (the SDK requires it); without certificates it falls back to the _nossl set. */
    public Map<String, Object> initParams(long clientId) {
        Map<String, Object> m = new HashMap<>();
        m.put("client_id", clientId);
        m.put("server_addr", httpBase());
        m.put("mqtt_addr", HOST);
        m.put("mqtt_port", String.valueOf(mqttPort));
        m.put("mqtt_user", user);
        m.put("mqtt_pass", password);
        m.put("mqtt_addr_nossl", HOST);
        m.put("mqtt_port_nossl", String.valueOf(mqttPort));
        m.put("mqtt_user_nossl", user);
        m.put("mqtt_pass_nossl", password);
        return m;
    }

    /** doSwitchHouse's map for an account this cloud knows (see accountKey). */
    public Map<String, Object> switchHouseParams(long accountId, long clientId) {
        Map<String, Object> m = new HashMap<>();
        m.put("account_id", accountId);
        m.put("client_id", clientId);
        m.put("server_addr", httpBase());
        m.put("time_zone_code", "UTC");
        m.put("tmp_commkey_random", accountKey(accountId));
        return m;
    }

    /** The account's tmp_commkey_random (16 bytes as hex), issued on first call; only known accounts may log in. */
    public String accountKey(long accountId) {
        return accountKeys.computeIfAbsent(accountId, a -> PubTools.BytesToHexString(PubTools.getRandomBytes(16)));
    }

    /** Locks the cloud reaches (asked in turn; a null answer means "not mine"). The running BLE locks are always asked last. */
    public void addRelay(LockRelay relay) {
        relays.add(relay);
    }

    private List<LockRelay> relays() {
        List<LockRelay> all = new ArrayList<>(relays);
        LockRelay inRange = BleLocks.running();
        if (inRange != null) {
            all.add(inRange);
        }
        return all;
    }

    public void addWifiDevice(long devAddr, int type, int subType, String mac) {
        wifiDevices.put(devAddr, new WifiDevice(devAddr, type, subType, mac));
    }

    public WifiDevice wifiDevice(long devAddr) {
        return wifiDevices.get(devAddr);
    }

    /** The client's next command is answered "session expired" (20001). */
    public void expireSession(long clientId) {
        Session s = sessions.get(clientId);
        if (s != null) {
            s.expired = true;
        }
    }

    /** The client's next command is answered "not logged in" (20027). */
    public void forgetSession(long clientId) {
        sessions.remove(clientId);
    }

    public boolean loggedIn(long clientId) {
        return sessions.containsKey(clientId);
    }

    /** Pushes a Wi-Fi device's state to a client (mob_notifyDevInfo). */
    public void notifyDevInfo(long clientId, long devAddr) {
        WifiDevice d = wifiDevices.get(devAddr);
        JSONObject data = new JSONObject(true);
        data.put("dev_addr", devAddr);
        data.put("dev_type", d.type);
        data.put("dev_sub_type", d.subType);
        synchronized (d) {
            data.putAll(d.state);
        }
        send(clientId, message("mob_notifyDevInfo", 0, "", null, data));
    }

    /** Sends the client's last message again, unchanged (as a QoS 1 redelivery would). */
    public void resendLast(long clientId) {
        publish(clientId, lastSent.get(clientId));
    }

    // ---- HTTP

    private void enableMobile(HttpExchange ex) throws IOException {
        JSONObject req = JSON.parseObject(read(ex.getRequestBody()));
        long accountId = req.getLongValue("accountId");
        long clientId = req.getLongValue("client_id");
        JSONObject res = new JSONObject();
        if (!"POST".equals(ex.getRequestMethod()) || !accountKeys.containsKey(accountId)) {
            res.put("error", NOT_REGISTERED);
            res.put("error_detail", "account " + accountId + " is not registered");
        } else {
            String node = "node" + (accountId % 16);
            nodes.put(clientId, node);
            res.put("node_name", node);
        }
        answer(ex, 200, res.toJSONString());
    }

    private void broadcast(HttpExchange ex) throws IOException {
        String q = ex.getRequestURI().getQuery();
        String hex = null;
        if (q != null && q.startsWith("dev_id=")) {
            long devId = Long.parseLong(q.substring(7));
            for (LockRelay r : relays()) {
                if (hex == null) {
                    hex = r.broadcastHex(devId);
                }
            }
        }
        if (hex == null) {
            answer(ex, 404, "no such device");
        } else {
            answer(ex, 200, hex);
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        for (int n; (n = in.read(buf)) > 0; ) {
            b.write(buf, 0, n);
        }
        return b.toString("UTF-8");
    }

    private static void answer(HttpExchange ex, int status, String body) throws IOException {
        byte[] b = body.getBytes(StandardCharsets.UTF_8);
        ex.sendResponseHeaders(status, b.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(b);
        }
    }

    // ---- MQTT

    /** /m2c/<node>/<client id>: a command (10-digit length, then JSON); /m2c/<client id>: the app's will. */
    private void onMessage(String topic, String text) {
        try {
            String[] parts = topic.split("/");
            if (parts.length == 3) {
                sessions.remove(Long.parseLong(parts[2]));
                return;
            }
            long clientId = Long.parseLong(parts[3]);
            JSONObject req = JSON.parseObject(text.substring(10));
            String func = req.getString("funcName");
            String transId = req.getString("transId");
            JSONObject data = req.getJSONObject("data");
            if ("mob_login".equals(func)) {
                login(clientId, parts[2], req);
                return;
            }
            Session s = sessions.get(clientId);
            if (s == null) {
                send(clientId, message(func, NOT_LOGGED_IN, "not logged in", transId, null));
            } else if (s.expired) {
                sessions.remove(clientId);
                send(clientId, message(func, SESSION_EXPIRED, "session expired", transId, null));
            } else if ("mob_devcommand".equals(func)) {
                relay(clientId, transId, data);
            } else if ("mob_upgrade_device".equals(func)) {
                WifiDevice d = wifiDevices.get(data.getLong("toDevAddr"));
                if (d == null) {
                    send(clientId, message(func, NO_DEVICE, "no such device", transId, null));
                } else {
                    JSONObject r = new JSONObject();
                    r.put("devMac", d.mac);
                    send(clientId, message("mob_upgrade_device_result", 0, "", transId, r));
                }
            } else if (func != null && func.startsWith("mob_wifi_")) {
                wifi(clientId, func, transId, data);
            } else {
                send(clientId, message(func, NO_DEVICE, "unknown function " + func, transId, null));
            }
        } catch (Exception e) {
            System.out.println("cloud: cannot handle " + topic + " " + text + ": " + e);
        }
    }

    /** Checks the node enableMobile gave this client and loginSign = SHA1(loginRandomKey ‖ account key). */
    private void login(long clientId, String node, JSONObject req) throws Exception {
        long accountId = req.getLongValue("accountID");
        JSONObject data = req.getJSONObject("data");
        String key = accountKeys.get(accountId);
        String given = nodes.get(clientId);
        String loginRandomKey = data.getString("loginRandomKey");
        if (key == null || given == null || !node.startsWith(given) || loginRandomKey == null
                || !PubTools.Sha1(SXLTools.concat(loginRandomKey.getBytes(), key.getBytes())).equals(data.getString("loginSign"))) {
            send(clientId, message("mob_login", NOT_REGISTERED, "login refused", null, null));
            return;
        }
        Session s = new Session();
        sessions.put(clientId, s);
        JSONObject r = new JSONObject();
        r.put("returnRandomKey", s.returnRandomKey);
        JSONObject m = message("mob_login", 0, "", null, r);
        m.put("accountID", accountId);
        m.put("callSEQ", req.getLongValue("callSEQ"));
        send(clientId, m);
    }

    private void relay(long clientId, String transId, JSONObject data) {
        long devAddr = data.getLongValue("toDevAddr");
        byte[] frame = SXLTools.hexStringToBytes(data.getString("devCmdPackage"));
        byte[] reply = null;
        for (LockRelay r : relays()) {
            if (reply == null) {
                reply = r.onFrame(devAddr, frame);
            }
        }
        if (reply == null) {
            send(clientId, message("mob_devcommand", DEVICE_OFFLINE, "device offline", transId, null));
            return;
        }
        JSONObject r = new JSONObject();
        r.put("devCmdPackage", SXLTools.BytesToHexString(reply));
        send(clientId, message("mob_notify_devcommand_result", 0, "", transId, r));
    }

    /** Wi-Fi lock commands name the device in data.toDevAddr; switch commands carry it in their param_data under the same key. */
    private void wifi(long clientId, String func, String transId, JSONObject data) {
        WifiDevice d = data.containsKey("toDevAddr") ? wifiDevices.get(data.getLong("toDevAddr")) : null;
        if (d == null) {
            send(clientId, message(func, NO_DEVICE, "no such device", transId, null));
            return;
        }
        JSONObject param = new JSONObject(true);
        param.putAll(data);
        param.remove("toDevAddr");
        param.remove("toDevType");
        param.remove("toDevSubType");
        JSONObject r = d.apply(func, param, wifiDevices);
        r.put("function", func);
        r.put("toDevAddr", d.addr);
        r.put("toDevType", d.type);
        r.put("toDevSubType", d.subType);
        send(clientId, message("wifi_device_cmd_result", 0, "", transId, r));
    }

    private JSONObject message(String func, int retCode, String retMsg, String transId, JSONObject data) {
        JSONObject m = new JSONObject(true);
        m.put("random", randoms.getAndIncrement());
        m.put("funcName", func);
        m.put("retCode", retCode);
        m.put("retMsg", retMsg);
        m.put("callSEQ", String.valueOf(seqs.getAndIncrement()));
        m.put("transId", transId == null ? "" : transId);
        m.put("data", data == null ? new JSONObject() : data);
        return m;
    }

    private void send(long clientId, JSONObject m) {
        String body = m.toJSONString();
        String payload = String.format("%010d", body.length()) + body;
        lastSent.put(clientId, payload);
        publish(clientId, payload);
    }

    private void publish(long clientId, String payload) {
        try {
            responder.publish("/c2m/" + clientId, payload.getBytes(StandardCharsets.UTF_8), 1, false);
        } catch (Exception e) {
            System.out.println("cloud: cannot publish to " + clientId + ": " + e);
        }
    }

    private static int freePort() throws IOException {
        try (ServerSocket s = new ServerSocket(0, 1, java.net.InetAddress.getByName(HOST))) {
            return s.getLocalPort();
        }
    }
}
