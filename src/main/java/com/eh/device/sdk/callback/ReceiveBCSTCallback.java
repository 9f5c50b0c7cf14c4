/*
 * One-method listener whose onReceive is handed a DeviceClient instance.
 */
package com.eh.device.sdk.callback;

import com.eh.device.sdk.DeviceClient;

public interface ReceiveBCSTCallback {
    void onReceive(
            DeviceClient deviceClient
    );
}
