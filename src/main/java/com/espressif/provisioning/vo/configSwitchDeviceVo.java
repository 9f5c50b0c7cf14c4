package com.espressif.provisioning.vo;

/**
 * 开关配网参数: the cloud/MQTT settings sent to the switch as its Para_* parameters, and the Wi-Fi
 * network it is then provisioned onto. Bound by fastjson from the JS map.
 */
public class configSwitchDeviceVo {
    /**
     * The MQTT fields are strings, as in InitVO and MqttVO, so mqtt_port has to be parsed before
     * it can be used as a number.
     */
    private String mqtt_addr;
    private String mqtt_port;
    private String mqtt_user;
    private String mqtt_pass;
    /**
     * client_id and net_id are boxed Longs, as the app keeps its ids (AppCache.client_id,
     * net_dev_id), and stay null until set.
     */
    private Long client_id;
    //登录code
    private String tmp_commkey_random;
    //集群id
    private Long net_id;
    //wifi名称
    private String ssid;
    //wifi密码
    private String password;
    /**
     * dev_addr is the key of the scanned-device map, which is keyed by Long.
     */
    private Long dev_addr;

    public String getMqtt_addr() {
        return mqtt_addr;
    }

    public void setMqtt_addr(String mqtt_addr) {
        this.mqtt_addr = mqtt_addr;
    }

    public String getMqtt_port() {
        return mqtt_port;
    }

    public void setMqtt_port(String mqtt_port) {
        this.mqtt_port = mqtt_port;
    }

    public String getMqtt_user() {
        return mqtt_user;
    }

    public void setMqtt_user(String mqtt_user) {
        this.mqtt_user = mqtt_user;
    }

    public String getMqtt_pass() {
        return mqtt_pass;
    }

    public void setMqtt_pass(String mqtt_pass) {
        this.mqtt_pass = mqtt_pass;
    }

    public Long getClient_id() {
        return client_id;
    }

    public void setClient_id(Long client_id) {
        this.client_id = client_id;
    }

    public String getTmp_commkey_random() {
        return tmp_commkey_random;
    }

    public void setTmp_commkey_random(String tmp_commkey_random) {
        this.tmp_commkey_random = tmp_commkey_random;
    }

    public Long getNet_id() {
        return net_id;
    }

    public void setNet_id(Long net_id) {
        this.net_id = net_id;
    }

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public Long getDev_addr() {
        return dev_addr;
    }

    public void setDev_addr(Long dev_addr) {
        this.dev_addr = dev_addr;
    }
}
