/*
 * Adds no parsing of its own and passes the name, address, signal strength and manufacturer data
 * straight to LOCKBCSTREQBIND.
 */
package com.eh.device.sdk.devfw.bcsts;

public class LOCK2CBCSTREQBIND extends LOCKBCSTREQBIND {

    public LOCK2CBCSTREQBIND(String bcstname, String address, int rssi,
                            byte[] manufacturerdata) {
        super(bcstname, address, rssi, manufacturerdata);
    }
}
