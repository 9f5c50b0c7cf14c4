/*
 * Holds data about one Bluetooth device: its name, MAC, RSSI, a timestamp, address and type
 * fields, an attached ComObject and the manufacturer-specific (type 0xFF) part of its
 * advertisement. Only setPKGBroadcast has logic; it pulls that payload out of a raw advertising
 * record, and the other members are plain accessors.
 */
package com.eh.device.sdk;

import android.bluetooth.BluetoothDevice;
import android.util.Log;

import com.eh.device.sdk.devfw.ComObject;

public class DeviceClient {
	private String _devname;
    private int _source = 0;
	private long _lasttime;
	/**
	 * This starts as a 30-byte buffer. setPKGBroadcast may replace it with a buffer sized to the
	 * payload, and getPKGBroadcast returns this same array.
	 */
	private byte[] _pkgbroadcast = new byte[30];
	private ComObject _comobject = null;
	private BluetoothDevice mDevice;
	private int _rssi;
	private String _mac;
	private Long dev_addr;
	private int dev_sub_type;
	private int dev_type;

	public void setPKGBroadcast(byte[] data) {
		if(data == null){
			return ;
		}
		try {
			// A 25-byte input is treated as a payload that is already extracted, so it is copied
			// whole without parsing.
			if (data.length == 25) {
				_pkgbroadcast = new byte[data.length];
				System.arraycopy(data, 0, _pkgbroadcast, 0, data.length);
				return;
			}
			if (data.length < 1) {
				return;
			}
			// walk the advertising structures (length byte, type byte, payload) looking for type 0xFF
			int start = 0;
			int length = 0;
			for (int i = 1; start < (data.length - 1) && start < 62 && start >= 0; i = start + 1) {
				length = data[start];
				// A zero or negative length byte ends the walk; bytes 0x80 and above read as
				// negative in Java. The walk also stops once start reaches 62 or the end of the
				// data.
				if (length <= 0) {
					break;
				}
				// -1 is 0xFF as a signed byte. The length byte counts the type byte, so one is
				// removed to get the payload size. The buffer is reallocated only when the payload
				// exceeds 23 bytes. For example, with [2,0x01,0x06,5,0xFF,a,b,c,d], the first type
				// is 0x01, so start moves to 0+2+1=3. At i=4 the type is 0xFF, giving length
				// 5-1=4, and a..d are copied.
				if (data[i] == -1) {
					length--;
					if(length>23){
						_pkgbroadcast = new byte[length];
					}
					System.arraycopy(data, i + 1, _pkgbroadcast, 0, length);
					break;
				}
				// Adding one covers the length byte itself, so start lands on the next structure's
				// length byte.
				length++;
				start = start + length;
			}
		}catch (Exception e){
			Log.i("AOAO","广播截取异常了--"+e.getMessage());
		}

	}

	public ComObject getComObject() {
		return _comobject;
	}

	public String getDevMac() {
		return _mac;
	}

	public String getDevName() {
		return _devname;
	}

	public Long getDev_addr() {
		return dev_addr;
	}

	public int getDev_sub_type() {
		return dev_sub_type;
	}
	
	public int getDev_type() {
		return dev_type;
	}

	public long getLasttime() {
		return _lasttime;
	}

	public byte[] getPKGBroadcast() {
		return _pkgbroadcast;
	}

	public int getRSSI() {
		return _rssi;
	}

	public int getSource() {
		return _source;
	}

	public BluetoothDevice getmDevice() {
		return mDevice;
	}

	public void setComObject(ComObject comobject) {
		_comobject = comobject;
	}

	public void setDevMac(String mac) {
		_mac = mac;
	}

	public void setDevName(String devname) {
		_devname = devname;
	}

	public void setDev_addr(Long dev_addr) {
		this.dev_addr = dev_addr;
	}

	public void setDev_sub_type(int dev_sub_type) {
		this.dev_sub_type = dev_sub_type;
	}

	public void setDev_type(int dev_type) {
		this.dev_type = dev_type;
	}

	public void setLasttime(long lasttime) {
		_lasttime = lasttime;
	}

	public void setRSSI(int rssi) {
		_rssi = rssi;
	}

	public void setSource(int source) {
		_source = source;
	}

	public void setmDevice(BluetoothDevice mDevice) {
		this.mDevice = mDevice;
	}
}
