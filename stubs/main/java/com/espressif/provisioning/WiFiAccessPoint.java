/*
 * Stand-in for the Espressif unified-provisioning library (esp-idf-provisioning-android,
 * com.espressif.provisioning.*), which no registry serves; the members the app calls, including
 * the two the maker added (ESPProvisionManager.scanBleNull, ESPDevice.sendParameters).
 * One Wi-Fi network as a device reports it (for a BLE device found in a scan: its name and the
 * RSSI of its advertisement).
 */
package com.espressif.provisioning;

public class WiFiAccessPoint {
    private String wifiName;
    private int rssi;

    public WiFiAccessPoint(String wifiName, int rssi) {
        this.wifiName = wifiName;
        this.rssi = rssi;
    }

    public String getWifiName() {
        return wifiName;
    }

    public int getRssi() {
        return rssi;
    }
}
