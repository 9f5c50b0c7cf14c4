/*
 * One-method listener whose onResponse is given a RESULT holding a code and message.
 */
package com.eh.device.sdk.callback;

import com.eh.device.sdk.devfw.results.RESULT;

public interface MqttConnectCallBack {
    void onResponse(RESULT result);
}
