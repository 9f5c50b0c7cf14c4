/*
 * Extends LockComVO with eight strings covering a hub's cloud id and key, its MQTT connection and
 * its Wi-Fi network, each behind a plain getter and setter. The port is a String rather than a
 * number, so callers must convert it themselves, and a non-numeric value is not rejected here.
 */
package com.eh.device.sdk.devfw.model.vo;

/**
 * 类作用描述  hub信息
 */

public class HubInfoVo  extends LockComVO{
    private String cloud_id;
    private String cloud_key;
    private String mqtt_account;
    /**
     * Has the same String form as mqtt_port in AppCache and InitVO, so the value can be copied
     * between them without conversion.
     */
    private String mqtt_port;
    private String mqtt_pwd;
    private String mqtt_url;
    private String ssid;
    private String wifi_pwd;

    public String getCloud_id() {
        return cloud_id;
    }

    public String getCloud_key() {
        return cloud_key;
    }

    public String getMqtt_account() {
        return mqtt_account;
    }

    public String getMqtt_port() {
        return mqtt_port;
    }

    public String getMqtt_pwd() {
        return mqtt_pwd;
    }

    public String getMqtt_url() {
        return mqtt_url;
    }

    public String getSsid() {
        return ssid;
    }

    public String getWifi_pwd() {
        return wifi_pwd;
    }

    public void setCloud_id(String cloud_id) {
        this.cloud_id = cloud_id;
    }

    public void setCloud_key(String cloud_key) {
        this.cloud_key = cloud_key;
    }

    public void setMqtt_account(String mqtt_account) {
        this.mqtt_account = mqtt_account;
    }

    public void setMqtt_port(String mqtt_port) {
        this.mqtt_port = mqtt_port;
    }

    public void setMqtt_pwd(String mqtt_pwd) {
        this.mqtt_pwd = mqtt_pwd;
    }

    public void setMqtt_url(String mqtt_url) {
        this.mqtt_url = mqtt_url;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public void setWifi_pwd(String wifi_pwd) {
        this.wifi_pwd = wifi_pwd;
    }
}
