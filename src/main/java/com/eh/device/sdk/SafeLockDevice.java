/*
 * Pairs an SDK device object with an Android BluetoothDevice; both fields start null and change
 * only through the setters, which accept any value.
 */
package com.eh.device.sdk;

import android.bluetooth.BluetoothDevice;

import com.eh.device.sdk.devfw.DeviceObject;

public class SafeLockDevice {
    private DeviceObject _deviceObject;
    private BluetoothDevice _bluetoothDevice;

    public BluetoothDevice getBluetoothDevice() {
        return _bluetoothDevice;
    }

    public DeviceObject getDeviceObject() {
        return _deviceObject;
    }

    public void setBluetoothDevice(BluetoothDevice _bluetoothDevice) {
        this._bluetoothDevice = _bluetoothDevice;
    }

    public void setDeviceObject(DeviceObject _deviceObject) {
        this._deviceObject = _deviceObject;
    }
}
