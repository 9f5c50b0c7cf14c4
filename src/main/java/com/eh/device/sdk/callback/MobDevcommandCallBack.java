/*
 * Single-method callback that hands one RESULT to the implementer through onResponse.
 */
package com.eh.device.sdk.callback;

import com.eh.device.sdk.devfw.results.RESULT;

public interface MobDevcommandCallBack {
    void onResponse(RESULT result);
}
