/*
 * Stand-in for the Espressif BluFi client library (lib-blufi, blufi.espressif.*), which no
 * registry serves: the BluFi events of one BlufiClient. Every method is a no-op so a subclass
 * overrides only what it needs and may call super. Called members only.
 */
package blufi.espressif;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import java.util.List;

import blufi.espressif.response.BlufiScanResult;

public abstract class BlufiCallback {
    public static final int STATUS_SUCCESS = 0;
    /** A write to the device did not go out (no link, or the link went down while writing). */
    public static final int CODE_WRITE_DATA_FAILED = -1002;

    /**
     * The BluFi service and its write and notify characteristics were found (null for any that
     * is missing). The MTU is not negotiated yet.
     */
    public void onGattPrepared(BlufiClient client, BluetoothGatt gatt, BluetoothGattService service,
                               BluetoothGattCharacteristic writeChar, BluetoothGattCharacteristic notifyChar) {
    }

    public void onPostCustomDataResult(BlufiClient client, int status, byte[] data) {
    }

    public void onReceiveCustomData(BlufiClient client, int status, byte[] data) {
    }

    public void onDeviceScanResult(BlufiClient client, int status, List<BlufiScanResult> results) {
    }

    public void onError(BlufiClient client, int errCode) {
    }
}
