/*
 * Stand-in for the radio between the phone and BluFi devices, part of the BluFi client stand-in
 * (blufi.espressif.*; the real library reaches the device over BLE GATT). Robolectric has no
 * radio, so the devices "in range" are kept here in memory: a test or host brings a device in
 * range by its MAC address (the address of the BluetoothDevice the app connects to), lists the
 * Wi-Fi networks it sees, and plugs in the device's answer to custom data. The safe lock answers
 * custom data with the ASCII hex text of a LOCKCMD reply frame; that device logic belongs to a
 * device stand-in (stubs/test/java), plugged in through CustomDataHandler. Without a handler the
 * device keeps what it receives and answers nothing.
 */
package blufi.espressif;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import blufi.espressif.response.BlufiScanResult;

public final class BlufiRadio {

    /** The device's side of custom data: how a device stand-in answers the phone. */
    public interface CustomDataHandler {
        /**
         * Answers one custom-data write of the phone (the payload exactly as the app posted it).
         * Returns the payload of the device's custom-data reply, or null to answer nothing.
         */
        byte[] onCustomData(Device device, byte[] data);
    }

    /** One BluFi device in range and its state. */
    public static final class Device {
        private final String address;
        /** Access points the device sees, in the order they were added; several may share an SSID. */
        private final List<BlufiScanResult> networks = new ArrayList<>();
        private final List<byte[]> receivedCustomData = new CopyOnWriteArrayList<>();
        private volatile CustomDataHandler customDataHandler;
        private volatile BlufiClient link;

        Device(String address) {
            this.address = address;
        }

        public String getAddress() {
            return address;
        }

        /** Adds one access point of the network ssid. */
        public Device addNetwork(String ssid, int rssi) {
            BlufiScanResult r = new BlufiScanResult();
            r.setSsid(ssid);
            r.setRssi(rssi);
            synchronized (networks) {
                networks.add(r);
            }
            return this;
        }

        /** Removes every access point of the network ssid. */
        public Device removeNetwork(String ssid) {
            synchronized (networks) {
                networks.removeIf(r -> r.getSsid().equals(ssid));
            }
            return this;
        }

        public Device setCustomDataHandler(CustomDataHandler handler) {
            this.customDataHandler = handler;
            return this;
        }

        /** Every custom-data payload the device received, oldest first. */
        public List<byte[]> getReceivedCustomData() {
            return Collections.unmodifiableList(receivedCustomData);
        }

        public boolean isLinked() {
            return link != null;
        }

        /** The device ends the link (reset, power loss); the phone sees a disconnect. */
        public void dropLink() {
            BlufiClient client = link;
            link = null;
            if (client != null) {
                client.onLinkLost();
            }
        }

        /** The device sends a BluFi error frame with this code. */
        public void reportError(int errCode) {
            BlufiClient client = link;
            if (client != null) {
                client.onDeviceError(errCode);
            }
        }

        /** A peripheral serves one central: a new link replaces the old one. */
        void attach(BlufiClient client) {
            BlufiClient old = link;
            link = client;
            if (old != null && old != client) {
                old.onLinkLost();
            }
        }

        void detach(BlufiClient client) {
            if (link == client) {
                link = null;
            }
        }

        boolean isLinkedTo(BlufiClient client) {
            return link == client;
        }

        /** The device's Wi-Fi scan: every network it sees. */
        List<BlufiScanResult> scanWifi() {
            List<BlufiScanResult> results = new ArrayList<>();
            synchronized (networks) {
                for (BlufiScanResult n : networks) {
                    BlufiScanResult r = new BlufiScanResult();
                    r.setSsid(n.getSsid());
                    r.setRssi(n.getRssi());
                    results.add(r);
                }
            }
            return results;
        }

        byte[] onCustomData(byte[] data) {
            receivedCustomData.add(data.clone());
            CustomDataHandler handler = customDataHandler != null ? customDataHandler : defaultCustomDataHandler;
            return handler == null ? null : handler.onCustomData(this, data);
        }
    }

    private static final Map<String, Device> IN_RANGE = new ConcurrentHashMap<>();
    private static volatile CustomDataHandler defaultCustomDataHandler;

    private BlufiRadio() {
    }

    /** Brings the device with this MAC address in range (or returns it if it already is). */
    public static Device bringInRange(String address) {
        return IN_RANGE.computeIfAbsent(key(address), Device::new);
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

    /** Answers custom data for every device that has no handler of its own. */
    public static void setDefaultCustomDataHandler(CustomDataHandler handler) {
        defaultCustomDataHandler = handler;
    }

    /** Takes every device out of range and forgets the default handler. */
    public static void clear() {
        for (String address : new ArrayList<>(IN_RANGE.keySet())) {
            takeOutOfRange(address);
        }
        defaultCustomDataHandler = null;
    }

    private static String key(String address) {
        return address.toUpperCase(Locale.ROOT);
    }
}
