/*
 * Stand-in for the DA16600 BLE SDK (com.belberen.da16600), which no registry serves: the
 * events of Da16600BleSdk. A class with no-op methods, so a subclass overrides only what it
 * needs and may call super. Called members only.
 */
package com.belberen.da16600;

public class Da16600Callback {
    public void onConnectSucces() {
    }

    public void onDisConnect(String reason) {
    }

    public void onConfigSucces() {
    }

    /**
     * The module's result code: 1 data error, 2 sign code error, 3 config data error, 103 wrong
     * Wi-Fi password, 105 Wi-Fi network not found, 209 no answer in time, 255 other failure.
     */
    public void onConfigFailed(int resultCode) {
    }

    /** A JSON array text: [{"SSID":..,"security_type":int,"signal_strength":int},..]. */
    public void onGetWifiList(String wifiList) {
    }

    /** 226: no answer in time. */
    public void onGetWifiListFailed(int resultCode) {
    }
}
