/*
 * Listener with one onEvent method. EVENT_BCSTCMD_CHANGED is 1<<8, which is 256, and the BLECOM
 * codes step by 16 from 528 to 576.
 */
package com.eh.device.sdk.devfw;

public interface EventHandler {
    int EVENT_BCSTCMD_CHANGED = 1<<8;
    int EVENT_BLECOM_CONNECTFAILED = 528;
    int EVENT_BLECOM_CONNECTSUCCESS = 544;
    int EVENT_BLECOM_DISCONNECTFAILED = 560;
    int EVENT_BLECOM_DISCONNECTSUCCESS = 576;
    void onEvent(EventObject eventobject);
}
