/*
 * Drives BLE Wi-Fi provisioning jobs from the JS side, the way the app does, and checks the result
 * codes they answer with. Each test gets a fresh Host on the Robolectric application and the
 * running WifiDevices set, which it inspects after each call. A call is sent as "NALModule.method"
 * plus a JSON argument. The answer is read by waitFor, either from "resolve" or from a named
 * event, and result() takes its "result" code. resultCodeMappings goes one level lower: it calls
 * SdkServiceMgr directly, reads the callback that call left in Da16600BleSdk, and feeds SDK
 * failure codes into it.
 */
package com.eh.device.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.belberen.da16600.ConfigDa16600DeviceVo;
import com.belberen.da16600.Da16600BleSdk;
import com.belberen.da16600.Da16600Callback;
import com.eh.device.sdk.devfw.results.RESULT;
import com.misavo.android.MainApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import devices.HubDevice;
import devices.WifiDevices;
import host.Host;

/** Wi-Fi devices set up over BLE, and the hub and safe lock over BLE, played from JS. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class, sdk = 35)
public class WifiDeviceJobsTest {

    /**
     * Made anew for every test and closed in tearDown; every JS call and every wait goes through
     * it.
     */
    private Host host;
    /**
     * Gives the tests access to the devices' own state: switches, safeLock, hubs and eosMac.
     */
    private WifiDevices devices;

    @Before
    public void setUp() throws Exception {
        // A new app start for each test, on the application Robolectric created from
        // MainApplication.
        host = new Host((MainApplication) RuntimeEnvironment.getApplication());
        devices = WifiDevices.running();
    }

    @After
    public void tearDown() throws Exception {
        // Closed after every test, so the next test's Host starts on its own.
        host.close();
    }

    @Test
    public void espSwitchesAndLights() throws Exception {
        // Each device found by the scan is reported as its own doStateEvent.
        host.call("NALModule.doStartWiFiDeviceBleScan");
        List<String> found = new ArrayList<>();
        // Reads exactly three reports, one for each device the assertion below expects.
        for (int i = 0; i < 3; i++) {
            JSONObject e = JSON.parseObject(host.waitFor("doStateEvent", 5000));
            // Builds keys such as "172/172001" from the event's data.dev_type and its top-level
            // dev_addr.
            found.add(e.getJSONObject("data").getString("dev_type") + "/" + e.getLong("dev_addr"));
        }
        // Sorted in natural order, so the assertion does not depend on the order in which the
        // reports arrive.
        found.sort(null);
        assertEquals("[162/162001, 172/172001, 173/173001]", found.toString());

        // 172009 was not among the scanned addresses, and the connect answers 200 instead of 0.
        host.call("NALModule.connectWiFiDeviceByBle {\"dev_type\": 172, \"dev_addr\": 172009}");
        assertEquals(200, result(host.waitFor("resolve", 5000)));
        host.call("NALModule.connectWiFiDeviceByBle {\"dev_type\": 172, \"dev_addr\": 172001}");
        assertEquals(0, result(host.waitFor("resolve", 5000)));
        host.call("NALModule.getWiFiListFromDevice {\"dev_type\": 172, \"dev_addr\": 172001}");
        JSONArray list = JSON.parseObject(host.waitFor("resolve", 5000)).getJSONArray("data");
        // The order of names is the order the device reports them in.
        assertEquals("HomeNet,Guest,Office-5G", names(list));

        host.call("NALModule.doStartSwtichLightBleTest {\"dev_type\": 173, \"dev_sub_type\": 2, \"dev_addr\": 173001}");
        assertEquals(0, result(host.waitFor("resolve", 5000)));
        // After the light test, switch index 1 has recorded the single command 2.
        assertEquals("[2]", devices.switches.get(1).getSwitchCommands().toString());

        // The JSON is left open on purpose: each call appends its own ssid and password and the
        // closing brace.
        String config = "{\"dev_addr\": 172001, \"mqtt_addr\": \"127.0.0.1\", \"mqtt_port\": \"1883\", \"mqtt_user\": \"u1001\","
                + " \"mqtt_pass\": \"p1001\", \"client_id\": 1001, \"tmp_commkey_random\": \"8f3a\", \"net_id\": 7, ";
        // A link is made again before this first configuration.
        host.call("NALModule.connectWiFiDeviceByBle {\"dev_type\": 172, \"dev_addr\": 172001}");
        assertEquals(0, result(host.waitFor("resolve", 5000)));
        host.call("NALModule.configWiFiDevice " + config + "\"ssid\": \"HomeNet\", \"password\": \"correct-horse-42\"}");
        assertEquals(0, result(host.waitFor("resolve", 5000)));
        // Switch index 0 is the one just configured, and its stored SSID follows the call.
        assertEquals("HomeNet", devices.switches.get(0).getWifiSsid());
        // The call's mqtt_addr ends up in the device parameter Para_MqttUrl.
        assertEquals("127.0.0.1", devices.switches.get(0).getParameters().getString("Para_MqttUrl"));

        host.call("NALModule.connectWiFiDeviceByBle {\"dev_type\": 172, \"dev_addr\": 172001}");
        assertEquals(0, result(host.waitFor("resolve", 5000)));
        host.call("NALModule.configWiFiDevice " + config + "\"ssid\": \"Office-5G\", \"password\": \"desk-lamp\"}");
        // Office-5G is in the device's list, but this password is answered with 237.
        assertEquals(237, result(host.waitFor("resolve", 5000)));
        host.call("NALModule.configWiFiDevice " + config + "\"ssid\": \"Cafe\", \"password\": \"espresso1\"}");
        // Cafe is not in the device's list of HomeNet, Guest and Office-5G, and is answered with
        // 238.
        assertEquals(238, result(host.waitFor("resolve", 5000)));
    }

    @Test
    public void safeLockOverBlufi() throws Exception {
        // Initialises the app with client id 1001 before the BLE scan.
        host.call("NALModule.doInit {\"client_id\": 1001}");
        host.call("NALModule.doStartBleScan {\"dev_type\": 0}");
        // Blocks until the safe lock at 170001 has been reported.
        waitForDevice(170001L);

        host.call("NALModule.connectWiFiDeviceByBle {\"dev_type\": 170, \"dev_addr\": 170009}");
        // Over this path, an unknown address answers 213; the ESP path above answers 200.
        assertEquals(213, result(host.waitFor("resolve", 5000)));
        host.call("NALModule.connectWiFiDeviceByBle {\"dev_type\": 170, \"dev_addr\": 170001}");
        // The safe lock gets a 10 s wait for its link and for its list.
        assertEquals(0, result(host.waitFor("resolve", 10000)));
        host.call("NALModule.getWiFiListFromDevice {\"dev_type\": 170, \"dev_addr\": 170001}");
        JSONArray list = JSON.parseObject(host.waitFor("resolve", 10000)).getJSONArray("data");
        assertEquals("HomeNet,Guest,Office-5G", names(list));
        // Signal strength comes back as a string, "-49" for the first network.
        assertEquals("-49", list.getJSONObject(0).getString("wifiRssi"));

        // Left open like config above: each call appends ssid, wifi_pwd and the closing brace.
        String info = "{\"dev_type\": 170, \"dev_addr\": 170001, \"mqtt_account\": \"u1001\", \"mqtt_pwd\": \"p1001\","
                + " \"mqtt_url\": \"127.0.0.1\", \"mqtt_port\": \"1883\", \"cloud_id\": \"1001\", \"cloud_key\": \"8f3a\", ";
        host.call("NALModule.doSetWifiAlarmInfo " + info + "\"ssid\": \"HomeNet\", \"wifi_pwd\": \"correct-horse\"}");
        // "correct-horse" is answered with WIFI_AUTH_FAILED; the full "correct-horse-42" below
        // succeeds.
        assertEquals(HubDevice.WIFI_AUTH_FAILED, result(host.waitFor("resolve", 20000)));
        host.call("NALModule.doSetWifiAlarmInfo " + info + "\"ssid\": \"HomeNet\", \"wifi_pwd\": \"correct-horse-42\"}");
        assertEquals(0, result(host.waitFor("resolve", 20000)));
        assertEquals("HomeNet", devices.safeLock.wifi());
        // The lock stores all six cloud values in this order: account, password, url, port, cloud
        // id, key.
        assertEquals("[u1001, p1001, 127.0.0.1, 1883, 1001, 8f3a]", devices.safeLock.cloud().toString());

        host.call("NALModule.doDeviceDisconnectBle {\"dev_type\": 170, \"dev_addr\": 170001}");
        // The whole event string is compared, so both keys and their order must match.
        assertEquals("{\"result\":0,\"dev_addr\":170001}", host.waitFor("doDeviceDisconnectBleEvent", 5000));
    }

    @Test
    public void hubOverBle() throws Exception {
        host.call("NALModule.doInit {\"client_id\": 1001}");
        host.call("NALModule.doStartBleScan {\"dev_type\": 0}");
        waitForDevice(160001L);
        // Both hubs must have been reported before the status calls.
        waitForDevice(100001L);

        host.call("NALModule.doGetWifiAlarmStatus {\"dev_type\": 160, \"dev_addr\": 160009}");
        // An address the scan did not report answers 213.
        assertEquals(213, result(host.waitFor("resolve", 5000)));
        host.call("NALModule.doGetWifiAlarmStatus {\"dev_type\": 160, \"dev_addr\": 160001}");
        assertEquals(0, result(host.waitFor("resolve", 20000)));

        String info = "{\"mqtt_account\": \"u1001\", \"mqtt_pwd\": \"p1001\", \"mqtt_url\": \"127.0.0.1\","
                + " \"mqtt_port\": \"1883\", \"cloud_id\": \"1001\", \"cloud_key\": \"8f3a\", ";
        host.call("NALModule.doSetWifiAlarmInfo " + info + "\"dev_type\": 160, \"dev_addr\": 160001, \"ssid\": \"Guest\"}");
        // Guest is sent with no wifi_pwd key at all and is accepted.
        assertEquals(0, result(host.waitFor("resolve", 20000)));
        host.call("NALModule.doSetWifiAlarmInfo " + info + "\"dev_type\": 160, \"dev_addr\": 160001,"
                + " \"ssid\": \"HomeNet\", \"wifi_pwd\": \"horse\"}");
        // The password "horse" is answered with WIFI_AUTH_FAILED.
        assertEquals(HubDevice.WIFI_AUTH_FAILED, result(host.waitFor("resolve", 20000)));
        // The type-1 hub needs longer than the app waits to join a faint network; the one resend finds it joined.
        host.call("NALModule.doSetWifiAlarmInfo " + info + "\"dev_type\": 1, \"dev_addr\": 100001,"
                + " \"ssid\": \"Garden-AP\", \"wifi_pwd\": \"rose-bush-3\"}");
        // The wait is 40 s, twice the other hub waits, to leave room for the resend described
        // above.
        assertEquals(0, result(host.waitFor("resolve", 40000)));
        // Hub index 1 is the type-1 hub at 100001.
        assertEquals("Garden-AP", devices.hubs.get(1).hub.wifi());
        // The same command recorded twice: the first send and the one resend.
        assertEquals("[34, 34]", devices.hubs.get(1).hub.commands().toString());
    }

    @Test
    public void eosModule() throws Exception {
        host.call("NALModule.doInit {\"client_id\": 1001}");
        host.call("NALModule.doStartBleScan {\"dev_type\": 0}");
        // The EOS module's report carries its mac, and the connect below uses that mac.
        JSONObject eos = waitForDevice(165001L);
        String mac = eos.getJSONObject("data").getString("mac");

        // Connects by dev_mac, with no dev_addr.
        host.call("NALModule.connectWiFiDeviceByBle {\"dev_type\": 165, \"dev_mac\": \"" + mac + "\"}");
        assertEquals(0, result(host.waitFor("resolve", 5000)));
        host.call("NALModule.getWiFiListFromDevice {\"dev_type\": 165}");
        assertEquals("HomeNet,Office-5G,Guest", names(JSON.parseObject(host.waitFor("resolve", 5000)).getJSONArray("data")));

        // The suffix closes both package_data and the outer object, so every doConfigEOS call
        // below needs only ssid, password and security_type.
        String cloud = ", \"package_data\": {\"Para_CloudID\": \"1001\", \"Para_CloudKey\": \"8f3a\", \"Para_MQTTPort\": \"1883\","
                + " \"Para_MQTTUrl\": \"127.0.0.1\", \"Para_MqttAccount\": \"u1001\", \"Para_MqttPwd\": \"p1001\"}}";
        host.call("NALModule.doConfigEOS {\"ssid\": \"Office-5G\", \"password\": \"desk-lamp-7\", \"security_type\": 4" + cloud);
        // With security_type 4, Office-5G and "desk-lamp-7" succeed; the calls below each change
        // one thing.
        assertEquals(0, result(host.waitFor("resolve", 5000)));
        host.call("NALModule.doConfigEOS {\"ssid\": \"Office-5G\", \"password\": \"desk\", \"security_type\": 4" + cloud);
        // The same network with the shorter password "desk" answers 248.
        assertEquals(248, result(host.waitFor("resolve", 5000)));
        host.call("NALModule.doConfigEOS {\"ssid\": \"Cafe\", \"password\": \"espresso1\", \"security_type\": 4" + cloud);
        // Cafe, missing from the module's list, answers 249.
        assertEquals(249, result(host.waitFor("resolve", 5000)));
        host.call("NALModule.doConfigEOS {\"ssid\": \"\", \"password\": \"\", \"security_type\": 0" + cloud);
        // Empty ssid and password with security_type 0 answer 245.
        assertEquals(245, result(host.waitFor("resolve", 5000)));
        host.call("NALModule.doDeviceDisconnectBle {\"dev_type\": 165, \"dev_addr\": 165001}");
        assertEquals(0, result(host.waitFor("doDeviceDisconnectBleEvent", 5000)));
        host.call("NALModule.doConfigEOS {\"ssid\": \"HomeNet\", \"password\": \"correct-horse-42\", \"security_type\": 4" + cloud);
        // After the BLE link is dropped, a configuration that would otherwise succeed answers 250.
        assertEquals(250, result(host.waitFor("resolve", 5000)));
    }

    @Test
    public void phoneWifiList() throws Exception {
        host.call("NALModule.doInit {\"client_id\": 1001}");
        // getWifiNameList returns its JSON straight from the call, not through a resolve.
        JSONArray list = JSON.parseObject((String) host.call("NALModule.getWifiNameList")).getJSONArray("wifi_list");
        assertEquals("HomeNet,Office-5G,Guest", names(list));
        // Index 1 is Office-5G, by the order asserted above; rssi, frequency and bSSID are all
        // strings.
        JSONObject office = list.getJSONObject(1);
        assertEquals("-67", office.getString("wifiRssi"));
        assertEquals("5180", office.getString("wifiFrequency"));
        assertEquals("3c:84:6a:50:60:70", office.getString("bSSID"));
    }

    /** The failure codes the jobs answer with: provisioning reasons, and the DA16600 SDK's codes mapped to the app's. */
    @Test
    public void resultCodeMappings() throws Exception {
        host.call("NALModule.doStartWiFiDeviceBleScan");
        for (int i = 0; i < 3; i++) {
            // Waits for the three scan reports before connecting.
            assertNotNull(host.waitFor("doStateEvent", 5000));
        }
        // Left open for each call's ssid and password; it carries only dev_addr, mqtt_addr and
        // client_id.
        String config = "NALModule.configWiFiDevice {\"dev_addr\": 162001, \"mqtt_addr\": \"127.0.0.1\", \"client_id\": 1001, ";
        host.call("NALModule.connectWiFiDeviceByBle {\"dev_type\": 162, \"dev_addr\": 162001}");
        assertEquals(0, result(host.waitFor("resolve", 5000)));
        host.call(config + "\"ssid\": \"" + "HomeNet-".repeat(5) + "\", \"password\": \"correct-horse-42\"}");
        // A 40-character SSID, "HomeNet-" five times, answers 236.
        assertEquals(236, result(host.waitFor("resolve", 5000)));
        // With a proof of possession set on switch index 2, the 162 device, the accepted SSID and
        // password below answer 235.
        devices.switches.get(2).setProofOfPossession("abcd1234");
        host.call("NALModule.connectWiFiDeviceByBle {\"dev_type\": 162, \"dev_addr\": 162001}");
        assertEquals(0, result(host.waitFor("resolve", 5000)));
        host.call(config + "\"ssid\": \"HomeNet\", \"password\": \"correct-horse-42\"}");
        assertEquals(235, result(host.waitFor("resolve", 5000)));

        // Initialises again before the EOS part.
        host.call("NALModule.doInit {\"client_id\": 1001}");
        host.call("NALModule.connectWiFiDeviceByBle {\"dev_type\": 165, \"dev_mac\": \"" + devices.eosMac + "\"}");
        assertEquals(0, result(host.waitFor("resolve", 5000)));
        List<Integer> codes = new ArrayList<>();
        // An empty VO: the module answers once, which is the first entry of codes, and leaves its
        // SDK callback installed.
        SdkServiceMgr.getInstance().configEOS(new ConfigDa16600DeviceVo(), r -> codes.add(r.getErrCode()));
        // Waits for that one answer, then takes the installed callback so SDK failures can be fed
        // to it.
        Da16600Callback sdk = sdkCallback(codes, 1);
        for (int code : new int[] {1, 2, 3, 103, 105, 209, 255, 42}) {
            sdk.onConfigFailed(code);
        }
        // After the first answer, the SDK codes map in order: 1→245, 2→245, 3→246, 103→251,
        // 105→248, 209→249, 255→250. An unlisted code such as 42 passes through unchanged as 42.
        assertEquals("[245, 245, 246, 251, 248, 249, 250, 247, 42]", codes.toString());

        List<RESULT> lists = new ArrayList<>();
        // The same as above for the Wi-Fi list: the call's own answer is lists.get(0).
        SdkServiceMgr.getInstance().getEOSWifiList(lists::add);
        sdk = sdkCallback(lists, 1);
        sdk.onGetWifiListFailed(226);
        sdk.onGetWifiListFailed(3);
        // This list's single entry has no security_type; it also ends with 231, the same as SDK
        // code 3.
        sdk.onGetWifiList("[{\"SSID\": \"Guest\", \"signal_strength\": -70}]");
        // Two entries share the SSID Mesh, and only the one at -41 is kept.
        sdk.onGetWifiList("[{\"SSID\": \"Mesh\", \"security_type\": 4, \"signal_strength\": -80},"
                + " {\"SSID\": \"Mesh\", \"security_type\": 4, \"signal_strength\": -41}]");
        // 226 passes through unchanged.
        assertEquals(226, lists.get(1).getErrCode());
        assertEquals(231, lists.get(2).getErrCode());
        assertEquals(231, lists.get(3).getErrCode());
        assertEquals("[{\"security_type\":4,\"wifiName\":\"Mesh\",\"wifiRssi\":\"-41\"}]",
                JSON.toJSONString(lists.get(4).getValue()).replaceAll("\"c\\w+\":0,", ""));
    }

    /** Waits until the module has answered the call (n results), then the callback the SDK call installed. */
    private Da16600Callback sdkCallback(List<?> results, int n) {
        // Polls at most 100 times, idling 20 ms each, which is about 2 s, until the first n
        // answers are in.
        for (int i = 0; i < 100 && results.size() < n; i++) {
            host.idle(20);
        }
        assertEquals(n, results.size());
        // Reads the SDK singleton's private field "callback", which holds the callback installed
        // by the most recent SDK call.
        return ReflectionHelpers.getField(Da16600BleSdk.getInstance(), "callback");
    }

    /**
     * Each Host is a new app start, but the tests of one Robolectric sandbox share static state: the
     * SDK singletons would keep the context and JS callbacks of the previous test's host.
     */
    private JSONObject waitForDevice(long devAddr) {
        // Reads reports until one carries devAddr. Reports for other addresses are dropped, and a
        // wait that gets nothing within 10 s fails the assertion.
        while (true) {
            String e = host.waitFor("doStateEvent", 10000);
            assertNotNull("no doStateEvent for " + devAddr, e);
            JSONObject o = JSON.parseObject(e);
            // Comparing through Long.valueOf(devAddr).equals keeps a report with no dev_addr from
            // throwing.
            if (Long.valueOf(devAddr).equals(o.getLong("dev_addr"))) {
                return o;
            }
        }
    }

    private static int result(String json) {
        // A missing answer fails here as an assertion.
        assertNotNull(json);
        return JSON.parseObject(json).getIntValue("result");
    }

    /**
     * Joins wifiName in list order, so the assertions also check the order.
     */
    private static String names(JSONArray list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            names.add(list.getJSONObject(i).getString("wifiName"));
        }
        return String.join(",", names);
    }
}
