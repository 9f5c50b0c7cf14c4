/*
 * Stand-in for the Espressif unified-provisioning library (esp-idf-provisioning-android,
 * com.espressif.provisioning.*), which no registry serves; the members the app calls, including
 * the two the maker added (ESPProvisionManager.scanBleNull, ESPDevice.sendParameters).
 * The link event posted on the default org.greenrobot EventBus (ESPConstants.EVENT_DEVICE_*).
 */
package com.espressif.provisioning;

public class DeviceConnectionEvent {
    private final short eventType;

    public DeviceConnectionEvent(short eventType) {
        this.eventType = eventType;
    }

    public short getEventType() {
        return eventType;
    }
}
