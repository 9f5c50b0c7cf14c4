/*
 * Holds one MQTT connection's address, port, user, password and client id as strings behind plain
 * accessors. Unlike InitVO it has a single set of settings with no nossl variant. Its client id is
 * a String rather than a Long, so moving the value between the two classes needs a conversion.
 */
package com.eh.device.sdk.devfw.model.vo;

public class MqttVO {
    public String getClient_id() {
        return client_id;
    }

    public String getMqtt_addr() {
        return mqtt_addr;
    }

    public String getMqtt_pass() {
        return mqtt_pass;
    }

    public String getMqtt_port() {
        return mqtt_port;
    }

    public String getMqtt_user() {
        return mqtt_user;
    }
    public void setClient_id(String client_id) {
        this.client_id = client_id;
    }

    public void setMqtt_addr(String mqtt_addr) {
        this.mqtt_addr = mqtt_addr;
    }

    public void setMqtt_pass(String mqtt_pass) {
        this.mqtt_pass = mqtt_pass;
    }

    public void setMqtt_port(String mqtt_port) {
        this.mqtt_port = mqtt_port;
    }

    public void setMqtt_user(String mqtt_user) {
        this.mqtt_user = mqtt_user;
    }
    private String mqtt_user;
    private String client_id;
    private String mqtt_port;
    private String mqtt_pass;
    private String mqtt_addr;
}
