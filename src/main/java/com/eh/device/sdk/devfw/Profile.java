/*
 * Plain holder for a device's identity: model, id, name, MAC, BLE and Wi-Fi type codes, and BLE
 * version. Setters store values without checks. Fields never set keep Java defaults: null for
 * strings and zero for numbers.
 */
package com.eh.device.sdk.devfw;

public class Profile {
	protected String _devmodel;
	protected long _devid;
	protected String _devname;
	protected String _mac;
	/**
	 * BLE type codes are bytes, while the Wi-Fi type codes below are ints, so callers narrowing an
	 * int must cast.
	 */
	protected byte _devtype;
	protected byte _subdevtype;
	protected int _wifidevtype;
	protected int _wifisubdevtype;
	protected int _devBleVersion;

	public int getDevBleVersion() {
		return _devBleVersion;
	}

	public void setDevBleVersion(int _devBleVersion) {
		this._devBleVersion = _devBleVersion;
	}

	public void setDevID(long devid){ _devid = devid;}
	public void setDevName(String devname) {_devname = devname;}
	public void setMac(String mac) {_mac = mac;}
	public void setDevType(byte devtype) {_devtype = devtype;}
	public void setDevModel(String devmodel) {_devmodel = devmodel;}
	public void setSubDevType(byte subdevtype){_subdevtype = subdevtype;}
	public long getDevID(){ return _devid;}
	public String getDevName() {return _devname;}
	public String getMac() {return _mac;}
	public byte getDevType() {return _devtype;}
	public String getDevModel() {return _devmodel;}
	public byte getSubDevType(){return _subdevtype;}

	public int getWifidevtype() {
		return _wifidevtype;
	}
	public void setWifidevtype(int _wifidevtype) {
		this._wifidevtype = _wifidevtype;
	}
	public int getWifisubdevtype() {
		return _wifisubdevtype;
	}
	public void setWifisubdevtype(int _wifisubdevtype) {
		this._wifisubdevtype = _wifisubdevtype;
	}
}
