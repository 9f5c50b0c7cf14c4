/*
 * Holds six String settings for a cloud and MQTT connection (an ID, a key, port, URL, account and
 * password), with one plain getter and one plain setter per field. No field has a default or a
 * check, so each stays null until its setter is called.
 */
package com.belberen.da16600;

public class PackageData {
    private String Para_CloudID;
    private String Para_CloudKey;
    /**
     * The port is kept as a String like the rest, so any numeric use needs a parse such as
     * Integer.parseInt, which fails on null or non-digit text.
     */
    private String Para_MQTTPort;
    private String Para_MQTTUrl;
    private String Para_MqttAccount;
    private String Para_MqttPwd;

    public String getPara_CloudID() {
        return Para_CloudID;
    }

    public String getPara_CloudKey() {
        return Para_CloudKey;
    }

    public String getPara_MQTTPort() {
        return Para_MQTTPort;
    }

    public String getPara_MQTTUrl() {
        return Para_MQTTUrl;
    }

    public String getPara_MqttAccount() {
        return Para_MqttAccount;
    }

    public String getPara_MqttPwd() {
        return Para_MqttPwd;
    }

    public void setPara_CloudID(String para_CloudID) {
        Para_CloudID = para_CloudID;
    }

    public void setPara_CloudKey(String para_CloudKey) {
        Para_CloudKey = para_CloudKey;
    }

    public void setPara_MQTTPort(String para_MQTTPort) {
        Para_MQTTPort = para_MQTTPort;
    }

    public void setPara_MQTTUrl(String para_MQTTUrl) {
        Para_MQTTUrl = para_MQTTUrl;
    }

    public void setPara_MqttAccount(String para_MqttAccount) {
        Para_MqttAccount = para_MqttAccount;
    }

    public void setPara_MqttPwd(String para_MqttPwd) {
        Para_MqttPwd = para_MqttPwd;
    }
}
