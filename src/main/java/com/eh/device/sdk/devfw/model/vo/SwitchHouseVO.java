/*
 * Groups five values as a mutable bean: a server address, a time-zone code, a login code string
 * and two Long ids. Each one is read and written only through its own getter and setter.
 */
package com.eh.device.sdk.devfw.model.vo;

public class SwitchHouseVO {
    //对应服务器地址
    private String server_addr;
    //时区码
    private String time_zone_code;
    /**
     * Boxed Long, so it is null until set, and unboxing it while null throws NullPointerException.
     */
    private Long account_id;
    //登录code
    private String tmp_commkey_random;
    /**
     * Like account_id, a boxed Long that may read back null.
     */
    private Long client_id;

    public Long getAccount_id() {
        return account_id;
    }

    public Long getClient_id() {
        return client_id;
    }

    public String getServer_addr() {
        return server_addr;
    }

    public String getTime_zone_code() {
        return time_zone_code;
    }

    public String getTmp_commkey_random() {
        return tmp_commkey_random;
    }

    public void setAccount_id(Long account_id) {
        this.account_id = account_id;
    }

    public void setClient_id(Long client_id) {
        this.client_id = client_id;
    }

    public void setServer_addr(String server_addr) {
        this.server_addr = server_addr;
    }

    public void setTime_zone_code(String time_zone_code) {
        this.time_zone_code = time_zone_code;
    }

    public void setTmp_commkey_random(String tmp_commkey_random) {
        this.tmp_commkey_random = tmp_commkey_random;
    }
}
