/*
 * Plain bean describing one scanned Wi-Fi network: name, BSSID, capability string, signal
 * strength, frequency, channel width, centre frequencies and security type. Each field is set and
 * read back unchanged through its accessors, and nothing here converts or checks the values.
 */
package com.eh.device.sdk.model.vo;

/**
 * A Wi-Fi network seen in a scan.
 */
public class wifiVo {

    private String BSSID;
    private String capabilities;
    private int centerFreq0;
    private int centerFreq1;
    private int channelWidth;
    /**
     * security_type is a boxed Integer and may be null. Passing it to
     * ConfigDa16600DeviceVo.setSecurity_type, which takes an int, unboxes it and throws
     * NullPointerException on null.
     */
    private Integer security_type;
    /**
     * Frequency and RSSI are held as strings, so they must be parsed before any numeric
     * comparison.
     */
    private String wifiFrequency;
    private String wifiName;
    private String wifiRssi;

    public String getBSSID() {
        return BSSID;
    }

    public String getCapabilities() {
        return capabilities;
    }

    public int getCenterFreq0() {
        return centerFreq0;
    }

    public int getCenterFreq1() {
        return centerFreq1;
    }

    public int getChannelWidth() {
        return channelWidth;
    }

    public Integer getSecurity_type() {
        return security_type;
    }

    public String getWifiFrequency() {
        return wifiFrequency;
    }

    public String getWifiName() {
        return wifiName;
    }

    public String getWifiRssi() {
        return wifiRssi;
    }

    public void setBSSID(String BSSID) {
        this.BSSID = BSSID;
    }

    public void setCapabilities(String capabilities) {
        this.capabilities = capabilities;
    }

    public void setCenterFreq0(int centerFreq0) {
        this.centerFreq0 = centerFreq0;
    }

    public void setCenterFreq1(int centerFreq1) {
        this.centerFreq1 = centerFreq1;
    }

    public void setChannelWidth(int channelWidth) {
        this.channelWidth = channelWidth;
    }

    public void setSecurity_type(Integer security_type) {
        this.security_type = security_type;
    }

    public void setWifiFrequency(String wifiFrequency) {
        this.wifiFrequency = wifiFrequency;
    }

    public void setWifiName(String wifiName) {
        this.wifiName = wifiName;
    }

    public void setWifiRssi(String wifiRssi) {
        this.wifiRssi = wifiRssi;
    }
}
