/*
 * Stand-in for the Espressif unified-provisioning library (esp-idf-provisioning-android,
 * com.espressif.provisioning.*), which no registry serves; the members the app calls, including
 * the two the maker added (ESPProvisionManager.scanBleNull, ESPDevice.sendParameters).
 * Listener of one provisioning run: session, Wi-Fi config sent and applied, then the device's
 * outcome.
 */
package com.espressif.provisioning.listeners;

import com.espressif.provisioning.ESPConstants;

public interface ProvisionListener {
    void createSessionFailed(Exception e);

    void wifiConfigSent();

    void wifiConfigFailed(Exception e);

    void wifiConfigApplied();

    void wifiConfigApplyFailed(Exception e);

    void provisioningFailedFromDevice(ESPConstants.ProvisionFailureReason failureReason);

    void deviceProvisioningSuccess();

    void onProvisioningFailed(Exception e);
}
