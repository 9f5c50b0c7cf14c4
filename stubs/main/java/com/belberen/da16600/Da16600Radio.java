/*
 * Stand-in for the radio between the phone and DA16600 modules (the EOS devices), part of the
 * DA16600 BLE SDK stand-in (com.belberen.da16600; the real SDK reaches the module over BLE).
 * Robolectric has no radio, so the modules "in range" are kept here in memory: a test or host
 * brings a module in range by its MAC address and lists the Wi-Fi networks it sees (SSID,
 * security type, signal strength, password; password null for an open network).
 *
 * Each module keeps its state and answers from what the phone sends:
 * - Wi-Fi list: the networks it sees;
 * - config: an empty SSID is a data error (1); a network not in range is "not found" (105); a
 *   wrong password for a secured network is a password error (103); otherwise the module keeps
 *   the config (SSID, password, security type, cloud settings) and is on Wi-Fi.
 */
package com.belberen.da16600;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class Da16600Radio {

    static final int CONFIG_OK = 0;
    static final int CONFIG_DATA_ERROR = 1;
    static final int CONFIG_PASSWORD_ERROR = 103;
    static final int CONFIG_NETWORK_NOT_FOUND = 105;

    /** A Wi-Fi network a module sees. */
    public static final class Network {
        private final String ssid;
        private final int securityType;
        private final int signalStrength;
        private final String password;

        Network(String ssid, int securityType, int signalStrength, String password) {
            this.ssid = ssid;
            this.securityType = securityType;
            this.signalStrength = signalStrength;
            this.password = password;
        }

        public String getSsid() {
            return ssid;
        }

        public int getSecurityType() {
            return securityType;
        }

        public int getSignalStrength() {
            return signalStrength;
        }

        /** Null for an open network. */
        public String getPassword() {
            return password;
        }
    }

    /** One DA16600 module in range and its state. */
    public static final class Device {
        private final String address;
        private final Map<String, Network> networks = new LinkedHashMap<>();
        private volatile Da16600BleSdk link;
        private volatile ConfigDa16600DeviceVo config;
        private volatile boolean wifiConnected;

        Device(String address) {
            this.address = address;
        }

        public String getAddress() {
            return address;
        }

        /** Adds a network the module sees; password null for an open network. */
        public Device addNetwork(String ssid, int securityType, int signalStrength, String password) {
            synchronized (networks) {
                networks.put(ssid, new Network(ssid, securityType, signalStrength, password));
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
            return link != null;
        }

        /** The last config the module accepted, or null. */
        public ConfigDa16600DeviceVo getConfig() {
            return config;
        }

        public boolean isWifiConnected() {
            return wifiConnected;
        }

        /** The module ends the link (reset, power loss); the phone gets onDisConnect. */
        public void dropLink() {
            Da16600BleSdk sdk = link;
            link = null;
            if (sdk != null) {
                sdk.onLinkLost(this);
            }
        }

        void attach(Da16600BleSdk sdk) {
            link = sdk;
        }

        void detach() {
            link = null;
        }

        List<Network> scanWifi() {
            synchronized (networks) {
                return new ArrayList<>(networks.values());
            }
        }

        int configure(ConfigDa16600DeviceVo vo) {
            if (vo == null || vo.getSsid() == null || vo.getSsid().isEmpty()) {
                return CONFIG_DATA_ERROR;
            }
            Network network;
            synchronized (networks) {
                network = networks.get(vo.getSsid());
            }
            wifiConnected = false;
            if (network == null) {
                return CONFIG_NETWORK_NOT_FOUND;
            }
            if (network.getPassword() != null && !network.getPassword().equals(vo.getPassword())) {
                return CONFIG_PASSWORD_ERROR;
            }
            config = vo;
            wifiConnected = true;
            return CONFIG_OK;
        }
    }

    private static final Map<String, Device> IN_RANGE = new ConcurrentHashMap<>();

    private Da16600Radio() {
    }

    /** Brings the module with this MAC address in range (or returns it if it already is). */
    public static Device bringInRange(String address) {
        return IN_RANGE.computeIfAbsent(key(address), Device::new);
    }

    /** The module leaves range; an open link to it drops. */
    public static void takeOutOfRange(String address) {
        Device device = IN_RANGE.remove(key(address));
        if (device != null) {
            device.dropLink();
        }
    }

    public static Device find(String address) {
        return address == null ? null : IN_RANGE.get(key(address));
    }

    public static void clear() {
        for (String address : new ArrayList<>(IN_RANGE.keySet())) {
            takeOutOfRange(address);
        }
    }

    private static String key(String address) {
        return address.toUpperCase(Locale.ROOT);
    }
}
