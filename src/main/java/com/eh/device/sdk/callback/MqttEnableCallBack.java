/*
 * Single-method callback interface; the implementer receives one RESULT through onResponse.
 */
package com.eh.device.sdk.callback;

import com.eh.device.sdk.devfw.results.RESULT;

public interface MqttEnableCallBack {
    void onResponse(RESULT result);
}
