package com.belberen.da16600;

/**
 * EOS配网参数: the Wi-Fi network the DA16600 module joins and the cloud settings it is given.
 * Bound by fastjson from the JS map; Da16600BleSdk.config sends it to the connected module.
 */
public class ConfigDa16600DeviceVo {
    //wifi名称
    private String ssid;
    //wifi密码
    private String password;
    /**
     * The security type as the module reported it in its Wi-Fi list (security_type of each
     * entry).
     */
    private int security_type;
    /**
     * Cloud and MQTT settings (Para_*). Null until set.
     */
    private PackageData package_data;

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

    public int getSecurity_type() {
        return security_type;
    }

    public void setSecurity_type(int security_type) {
        this.security_type = security_type;
    }

    public PackageData getPackage_data() {
        return package_data;
    }

    public void setPackage_data(PackageData package_data) {
        this.package_data = package_data;
    }
}
