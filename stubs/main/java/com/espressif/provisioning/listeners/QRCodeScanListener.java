/*
 * Stand-in for the Espressif unified-provisioning library (esp-idf-provisioning-android,
 * com.espressif.provisioning.*), which no registry serves; the members the app calls, including
 * the two the maker added (ESPProvisionManager.scanBleNull, ESPDevice.sendParameters).
 * Listener of a device scan.
 */
package com.espressif.provisioning.listeners;

import com.espressif.provisioning.ESPDevice;

public interface QRCodeScanListener {
    void qrCodeScanned();

    void deviceDetected(ESPDevice device);

    void onFailure(Exception e);

    void onFailure(Exception e, String qrCodeData);
}
