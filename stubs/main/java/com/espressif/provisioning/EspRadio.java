/*
 * Stand-in for the radio between the phone and ESP provisioning devices (the Wi-Fi switches),
 * part of the stand-in for the Espressif unified-provisioning library
 * (com.espressif.provisioning.*; the real library reaches the device over BLE GATT and its
 * protocomm endpoints). Robolectric has no radio, so the devices "in range" are kept here in
 * memory: a test or host brings a device in range with its BLE name (the app reads type,
 * subtype and address from fixed positions of it, e.g. "PROV_172_1_305419896") and MAC address,
 * and lists the Wi-Fi networks the device sees with their passwords (null for an open network).
 *
 * Each device keeps its state and answers from what the phone sends:
 * - link: connects when asked for its own primary service UUID;
 * - Wi-Fi scan: the networks it sees, strongest first;
 * - "test-data" endpoint: {"switch_ctrl":"0"|"1"|"2"} (off, on, test blink) answers
 *   {"RetCode":"0"}, anything else {"RetCode":"1"} (NUL-terminated text);
 * - parameter endpoint (sendParameters): a JSON object is stored as the device's parameters and
 *   answers {"RetCode":"0"}, anything else {"RetCode":"1"};
 * - session: open (Security 0) unless a proof of possession is set, which the phone must match;
 * - Wi-Fi config: SSID of 1..32 bytes and passphrase of at most 64 bytes are accepted; applying
 *   joins the network: not in range means "network not found", a wrong passphrase for a
 *   secured network means an authentication error, otherwise the device is on Wi-Fi.
 */
package com.espressif.provisioning;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.greenrobot.eventbus.EventBus;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class EspRadio {

    /** A Wi-Fi network a device sees. */
    public static final class Network {
        private final String ssid;
        private final int rssi;
        private final String password;

        Network(String ssid, int rssi, String password) {
            this.ssid = ssid;
            this.rssi = rssi;
            this.password = password;
        }

        public String getSsid() {
            return ssid;
        }

        public int getRssi() {
            return rssi;
        }

        /** Null for an open network. */
        public String getPassword() {
            return password;
        }
    }

    /** What the device's station reports after applying a Wi-Fi config. */
    enum WifiState {
        CONNECTED,
        AUTH_ERROR,
        NETWORK_NOT_FOUND
    }

    /** One provisioning device in range and its state. */
    public static final class Device {
        private final String name;
        private final String address;
        private final String serviceUuid;
        private volatile int rssi = -60;
        private volatile String proofOfPossession;
        private final Map<String, Network> networks = new LinkedHashMap<>();

        private volatile boolean linked;
        private volatile JSONObject parameters;
        private volatile String pendingSsid;
        private volatile String pendingPassword;
        private volatile String wifiSsid;
        private volatile String wifiPassword;
        private volatile boolean wifiConnected;
        private volatile boolean lightOn;
        private final List<String> switchCommands = new CopyOnWriteArrayList<>();

        Device(String name, String address, String serviceUuid) {
            this.name = name;
            this.address = address;
            this.serviceUuid = serviceUuid;
        }

        public String getName() {
            return name;
        }

        public String getAddress() {
            return address;
        }

        public String getServiceUuid() {
            return serviceUuid;
        }

        public int getRssi() {
            return rssi;
        }

        /** RSSI of the device's advertisement as the phone receives it. */
        public Device setRssi(int rssi) {
            this.rssi = rssi;
            return this;
        }

        /** A non-empty proof of possession makes the device ask for Security 1 with that PoP. */
        public Device setProofOfPossession(String pop) {
            this.proofOfPossession = pop;
            return this;
        }

        /** Adds a network the device sees; password null for an open network. */
        public Device addNetwork(String ssid, int rssi, String password) {
            synchronized (networks) {
                networks.put(ssid, new Network(ssid, rssi, password));
            }
            return this;
        }

        public Device removeNetwork(String ssid) {
            synchronized (networks) {
                networks.remove(ssid);
            }
            return this;
        }

        public boolean isLinked() {
            return linked;
        }

        /** The Para_* parameters the device was given, or null. */
        public JSONObject getParameters() {
            return parameters;
        }

        /** The network the device joined, or null. */
        public String getWifiSsid() {
            return wifiSsid;
        }

        public String getWifiPassword() {
            return wifiPassword;
        }

        public boolean isWifiConnected() {
            return wifiConnected;
        }

        public boolean isLightOn() {
            return lightOn;
        }

        /** Every switch_ctrl value the device accepted, oldest first. */
        public List<String> getSwitchCommands() {
            return new ArrayList<>(switchCommands);
        }

        /** The device ends the link (reset, power loss); the phone gets a disconnect event. */
        public void dropLink() {
            BLE.execute(() -> {
                if (unlink()) {
                    EventBus.getDefault().post(new DeviceConnectionEvent(ESPConstants.EVENT_DEVICE_DISCONNECTED));
                }
            });
        }

        boolean link(UUID service) {
            if (!serviceUuid.equalsIgnoreCase(service.toString())) {
                return false;
            }
            linked = true;
            return true;
        }

        boolean unlink() {
            boolean was = linked;
            linked = false;
            return was;
        }

        boolean requiresProofOfPossession() {
            String pop = proofOfPossession;
            return pop != null && !pop.isEmpty();
        }

        ArrayList<WiFiAccessPoint> scanWifi() {
            List<Network> seen;
            synchronized (networks) {
                seen = new ArrayList<>(networks.values());
            }
            seen.sort((a, b) -> b.getRssi() - a.getRssi());
            ArrayList<WiFiAccessPoint> list = new ArrayList<>();
            for (Network n : seen) {
                list.add(new WiFiAccessPoint(n.getSsid(), n.getRssi()));
            }
            return list;
        }

        /** Answers data written to a custom endpoint; null for an endpoint the device lacks. */
        byte[] onEndpointData(String path, byte[] data) {
            if (!"test-data".equals(path)) {
                return null;
            }
            String ctrl;
            try {
                ctrl = JSON.parseObject(new String(data, StandardCharsets.UTF_8)).getString("switch_ctrl");
            } catch (RuntimeException e) {
                return retCode("1");
            }
            if ("0".equals(ctrl)) {
                lightOn = false;
            } else if ("1".equals(ctrl)) {
                lightOn = true;
            } else if (!"2".equals(ctrl)) {
                return retCode("1");
            }
            switchCommands.add(ctrl);
            return retCode("0");
        }

        byte[] onParameters(byte[] data) {
            try {
                JSONObject json = JSON.parseObject(new String(data, StandardCharsets.UTF_8));
                if (json == null) {
                    return retCode("1");
                }
                parameters = json;
            } catch (RuntimeException e) {
                return retCode("1");
            }
            return retCode("0");
        }

        boolean acceptsSession(String pop) {
            return !requiresProofOfPossession() || proofOfPossession.equals(pop);
        }

        boolean setWifiConfig(String ssid, String password) {
            String pass = password == null ? "" : password;
            if (ssid == null || ssid.isEmpty()
                    || ssid.getBytes(StandardCharsets.UTF_8).length > 32
                    || pass.getBytes(StandardCharsets.UTF_8).length > 64) {
                return false;
            }
            pendingSsid = ssid;
            pendingPassword = pass;
            return true;
        }

        /** Joins the configured network; null if no config was set. */
        WifiState applyWifiConfig() {
            String ssid = pendingSsid;
            String pass = pendingPassword;
            if (ssid == null) {
                return null;
            }
            Network network;
            synchronized (networks) {
                network = networks.get(ssid);
            }
            wifiConnected = false;
            if (network == null) {
                return WifiState.NETWORK_NOT_FOUND;
            }
            if (network.getPassword() != null && !network.getPassword().equals(pass)) {
                return WifiState.AUTH_ERROR;
            }
            wifiSsid = ssid;
            wifiPassword = pass;
            wifiConnected = true;
            return WifiState.CONNECTED;
        }

        private static byte[] retCode(String code) {
            JSONObject json = new JSONObject();
            json.put("RetCode", code);
            byte[] text = json.toJSONString().getBytes(StandardCharsets.UTF_8);
            byte[] reply = new byte[text.length + 1];
            System.arraycopy(text, 0, reply, 0, text.length);
            return reply;
        }
    }

    /** The phone's BLE work and the device events run here, one at a time, in order. */
    static final ExecutorService BLE = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "esp-ble");
        t.setDaemon(true);
        return t;
    });

    private static final Map<String, Device> IN_RANGE = new ConcurrentHashMap<>();

    private EspRadio() {
    }

    /**
     * Brings a device in range. Its primary service UUID is derived from the address unless
     * given.
     */
    public static Device bringInRange(String name, String address) {
        return bringInRange(name, address,
                UUID.nameUUIDFromBytes(("prov:" + key(address)).getBytes(StandardCharsets.UTF_8)).toString());
    }

    public static Device bringInRange(String name, String address, String serviceUuid) {
        Device device = new Device(name, key(address), serviceUuid);
        IN_RANGE.put(key(address), device);
        return device;
    }

    /** The device leaves range; an open link to it drops. */
    public static void takeOutOfRange(String address) {
        Device device = IN_RANGE.remove(key(address));
        if (device != null) {
            device.dropLink();
        }
    }

    public static Device find(String address) {
        return address == null ? null : IN_RANGE.get(key(address));
    }

    public static List<Device> devicesInRange() {
        return new ArrayList<>(IN_RANGE.values());
    }

    public static void clear() {
        for (Device device : devicesInRange()) {
            takeOutOfRange(device.getAddress());
        }
    }

    private static String key(String address) {
        return address.toUpperCase(Locale.ROOT);
    }
}
