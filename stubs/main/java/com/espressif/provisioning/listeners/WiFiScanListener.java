/*
 * Stand-in for the Espressif unified-provisioning library (esp-idf-provisioning-android,
 * com.espressif.provisioning.*), which no registry serves; the members the app calls, including
 * the two the maker added (ESPProvisionManager.scanBleNull, ESPDevice.sendParameters).
 * Listener of the device's Wi-Fi scan.
 */
package com.espressif.provisioning.listeners;

import com.espressif.provisioning.WiFiAccessPoint;

import java.util.ArrayList;

public interface WiFiScanListener {
    void onWifiListReceived(ArrayList<WiFiAccessPoint> wifiList);

    void onWiFiScanFailed(Exception e);
}
