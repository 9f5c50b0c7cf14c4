// Part of the device stand-ins: sits between the GATT client and the app's callback, passing the app
// each event; a device overrides onCharacteristicWrite to receive what the app writes.
package devices;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;

abstract class GattTap extends BluetoothGattCallback {
    final BluetoothGattCallback app;

    GattTap(BluetoothGattCallback app) {
        this.app = app;
    }

    @Override
    public abstract void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic ch, int status);

    @Override
    public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
        app.onConnectionStateChange(g, status, newState);
    }

    @Override
    public void onServicesDiscovered(BluetoothGatt g, int status) {
        app.onServicesDiscovered(g, status);
    }

    @Override
    public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
        app.onDescriptorWrite(g, d, status);
    }

    @Override
    public void onMtuChanged(BluetoothGatt g, int mtu, int status) {
        app.onMtuChanged(g, mtu, status);
    }
}
