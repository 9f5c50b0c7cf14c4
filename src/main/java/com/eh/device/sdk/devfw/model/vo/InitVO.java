/*
 * Carries two sets of MQTT connection settings, one plain and one marked nossl, plus a client id
 * and a server address. The fields match the static fields of the same names in AppCache one for
 * one. Every value is a nullable reference that stays null until its setter runs.
 */
package com.eh.device.sdk.devfw.model.vo;

public class InitVO {

    /**
     * Each setter stores its argument as given; ports are Strings and get no numeric check.
     */
    public void setMqtt_port_nossl(String mqtt_port_nossl) {
        this.mqtt_port_nossl = mqtt_port_nossl;
    }

    public void setMqtt_user_nossl(String mqtt_user_nossl) {
        this.mqtt_user_nossl = mqtt_user_nossl;
    }

    public void setMqtt_pass_nossl(String mqtt_pass_nossl) {
        this.mqtt_pass_nossl = mqtt_pass_nossl;
    }

    public void setMqtt_addr_nossl(String mqtt_addr_nossl) {
        this.mqtt_addr_nossl = mqtt_addr_nossl;
    }

    public void setMqtt_addr(String mqtt_addr) {
        this.mqtt_addr = mqtt_addr;
    }

    public void setMqtt_user(String mqtt_user) {
        this.mqtt_user = mqtt_user;
    }

    public void setMqtt_pass(String mqtt_pass) {
        this.mqtt_pass = mqtt_pass;
    }

    public void setMqtt_port(String mqtt_port) {
        this.mqtt_port = mqtt_port;
    }

    public void setClient_id(Long client_id) {
        this.client_id = client_id;
    }

    public void setServer_addr(String server_addr) {
        this.server_addr = server_addr;
    }
    public String getMqtt_addr() {
        return this.mqtt_addr;
    }

    public String getMqtt_addr_nossl() {
        return mqtt_addr_nossl;
    }

    public String getMqtt_port_nossl() {
        return mqtt_port_nossl;
    }

    public String getMqtt_user_nossl() {
        return mqtt_user_nossl;
    }

    public String getMqtt_pass_nossl() {
        return mqtt_pass_nossl;
    }

    public String getMqtt_pass() {
        return this.mqtt_pass;
    }

    public String getMqtt_port() {
        return this.mqtt_port;
    }
    public String getMqtt_user() {
        return this.mqtt_user;
    }

    public Long getClient_id() {
        return this.client_id;
    }
    public String getServer_addr() {
        return  server_addr;
    }
    private String mqtt_addr;
    private String mqtt_user;
    private String mqtt_pass;
    private String mqtt_port;
    private String mqtt_addr_nossl;
    private String mqtt_user_nossl;
    private String mqtt_pass_nossl;
    private String mqtt_port_nossl;
    /**
     * Unlike every other field here, this one is public, so it can change without going through
     * setClient_id. It is a Long that stays null until set, while MqttVO keeps its client id as a
     * String.
     */
    public Long client_id;
    private String server_addr;
}
