/*
 * Stand-in for the Espressif BluFi client library (lib-blufi, blufi.espressif.*), which no
 * registry serves: one Wi-Fi network as a BluFi device reports it in its Wi-Fi list.
 * Called members only.
 */
package blufi.espressif.response;

public class BlufiScanResult {
    private String ssid;
    private int rssi;

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public int getRssi() {
        return rssi;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }
}
