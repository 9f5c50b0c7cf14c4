/*
 * Holds two strings, Current_Upgrade_Percent_Ble and Current_Upgrade_Percent_Lock, with no
 * parsing, so any numeric range is up to the caller.
 */
package com.eh.device.sdk.devfw.model.vo;

public class ResponseUpgradeVo {
    /**
     * The field names start with a capital letter, so the setters can assign them without this,
     * because the lowercase parameters do not shadow them.
     */
    private String Current_Upgrade_Percent_Ble;
    private String Current_Upgrade_Percent_Lock;

    public String getCurrent_Upgrade_Percent_Ble() {
        return Current_Upgrade_Percent_Ble;
    }

    public String getCurrent_Upgrade_Percent_Lock() {
        return Current_Upgrade_Percent_Lock;
    }

    public void setCurrent_Upgrade_Percent_Ble(String current_Upgrade_Percent_Ble) {
        Current_Upgrade_Percent_Ble = current_Upgrade_Percent_Ble;
    }

    public void setCurrent_Upgrade_Percent_Lock(String current_Upgrade_Percent_Lock) {
        Current_Upgrade_Percent_Lock = current_Upgrade_Percent_Lock;
    }
}
