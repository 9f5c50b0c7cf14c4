/*
 * Builds a lookup table from each ProvisionFailureReason constant's ordinal to a case number from
 * 1 to 4.
 */
package com.eh.device.sdk;

import com.espressif.provisioning.ESPConstants;

// Maps ProvisionFailureReason ordinals to switch case indices
class SdkServiceMgr$119 {
    /**
     * Sized to the enum's constant count, so every ordinal is a valid index; unassigned entries
     * keep the default 0.
     */
    static final int[] $SwitchMap$com$espressif$provisioning$ESPConstants$ProvisionFailureReason = new int[ESPConstants.ProvisionFailureReason.values().length];

    static {
        // Each assignment has its own try, so a constant missing from the loaded enum leaves only
        // its own entry at 0.
        try {
            $SwitchMap$com$espressif$provisioning$ESPConstants$ProvisionFailureReason[ESPConstants.ProvisionFailureReason.AUTH_FAILED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$espressif$provisioning$ESPConstants$ProvisionFailureReason[ESPConstants.ProvisionFailureReason.NETWORK_NOT_FOUND.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$espressif$provisioning$ESPConstants$ProvisionFailureReason[ESPConstants.ProvisionFailureReason.DEVICE_DISCONNECTED.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$espressif$provisioning$ESPConstants$ProvisionFailureReason[ESPConstants.ProvisionFailureReason.UNKNOWN.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
    }
}
