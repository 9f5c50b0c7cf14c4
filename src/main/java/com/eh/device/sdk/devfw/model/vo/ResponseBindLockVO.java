/*
 * A mutable bean of eight fields, each read and written only through its own getter and setter,
 * with no validation or defaults. The key and identity values are boxed Long, so any of them reads
 * back null when it was never set. firmware_ver nests a FirmwareVerVO object rather than a flat
 * value.
 */
package com.eh.device.sdk.devfw.model.vo;

//网关参数，登录mqtt信息，用于最初绑定时使用
public class ResponseBindLockVO {
    //用于非实名绑定/免网关配网通道：登录有效的mqtt服务器的校验码
    private Long commkey_no_login;
    /**
     * common_keyL and common_keyM are separate boxed Longs that are set independently. Unboxing
     * either one while it is null throws NullPointerException.
     */
    private Long common_keyL;
    private Long common_keyM;
    private Long dev_addr;
    private String dev_mac;
    private String dev_name;
    private Long dev_type;
    /**
     * Held by reference: the setter stores the caller's object and the getter returns that same
     * instance, so changes made through either show up here.
     */
    private FirmwareVerVO firmware_ver;

    public Long getCommkey_no_login() {
        return commkey_no_login;
    }

    public Long getCommon_keyL() {
        return common_keyL;
    }

    public Long getCommon_keyM() {
        return common_keyM;
    }

    public Long getDev_addr() {
        return dev_addr;
    }

    public String getDev_mac() {
        return dev_mac;
    }

    public String getDev_name() {
        return dev_name;
    }

    public Long getDev_type() {
        return dev_type;
    }

    public FirmwareVerVO getFirmware_ver() {
        return firmware_ver;
    }

    public void setCommkey_no_login(Long commkey_no_login) {
        this.commkey_no_login = commkey_no_login;
    }

    public void setCommon_keyL(Long common_keyL) {
        this.common_keyL = common_keyL;
    }

    public void setCommon_keyM(Long common_keyM) {
        this.common_keyM = common_keyM;
    }

    public void setDev_addr(Long dev_addr) {
        this.dev_addr = dev_addr;
    }

    public void setDev_mac(String dev_mac) {
        this.dev_mac = dev_mac;
    }

    public void setDev_name(String dev_name) {
        this.dev_name = dev_name;
    }

    public void setDev_type(Long dev_type) {
        this.dev_type = dev_type;
    }

    public void setFirmware_ver(FirmwareVerVO firmware_ver) {
        this.firmware_ver = firmware_ver;
    }
}
