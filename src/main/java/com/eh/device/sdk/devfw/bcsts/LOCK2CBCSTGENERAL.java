/*
 * Adds no parsing of its own and passes the name, address, signal strength and manufacturer data
 * straight to LOCKBCSTGENERAL.
 */
package com.eh.device.sdk.devfw.bcsts;

public class LOCK2CBCSTGENERAL extends LOCKBCSTGENERAL {

    public LOCK2CBCSTGENERAL(String bcstname, String address, int rssi,
                            byte[] manufacturerdata) {
        super(bcstname, address, rssi, manufacturerdata);
    }
}
