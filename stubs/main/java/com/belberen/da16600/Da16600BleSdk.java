/*
 * Stand-in for the DA16600 BLE SDK (com.belberen.da16600.Da16600BleSdk), which no registry
 * serves: connects to one DA16600 module by MAC address, reads its Wi-Fi list and configures it.
 * Called members only.
 *
 * Robolectric has no radio: the module must be in range in Da16600Radio (registered there by a
 * test or host) and answers from there. Work runs on one background thread in call order;
 * results reach the callback set last. A module not in range never answers the connect
 * (onDisConnect); with no link a config gets 209 and a Wi-Fi list request 226 (no answer in
 * time). A link the module drops is reported through onDisConnect; a disconnect the app asks
 * for is not.
 */
package com.belberen.da16600;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Da16600BleSdk {
    private static final String TAG = "Da16600BleSdk";

    private static final int CONFIG_NO_ANSWER = 209;
    private static final int WIFI_LIST_NO_ANSWER = 226;

    private static Da16600BleSdk instance;

    private static final ExecutorService BLE = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "da16600-ble");
        t.setDaemon(true);
        return t;
    });

    private Context context;
    private BluetoothAdapter adapter;
    private volatile Da16600Callback callback;
    private volatile Da16600Radio.Device connected;

    private Da16600BleSdk() {
    }

    public static synchronized Da16600BleSdk getInstance() {
        if (instance == null) {
            instance = new Da16600BleSdk();
        }
        return instance;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /** Takes the Bluetooth adapter of the context. */
    public void init() {
        BluetoothManager manager = context == null ? null : (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        adapter = manager != null ? manager.getAdapter() : BluetoothAdapter.getDefaultAdapter();
    }

    public void setDa16600Callback(Da16600Callback callback) {
        this.callback = callback;
    }

    public boolean isConnect(String mac) {
        Da16600Radio.Device device = connected;
        return device != null && mac != null && device.isLinked() && device.getAddress().equalsIgnoreCase(mac);
    }

    public void connectDevice(final String mac) {
        BLE.execute(() -> {
            Da16600Radio.Device old = connected;
            if (old != null) {
                old.detach();
                connected = null;
            }
            Da16600Callback cb = callback;
            if (adapter == null || !adapter.isEnabled()) {
                if (cb != null) {
                    cb.onDisConnect("bluetooth is not enabled");
                }
                return;
            }
            Da16600Radio.Device device = Da16600Radio.find(mac);
            if (device == null) {
                Log.d(TAG, "no answer from " + mac);
                if (cb != null) {
                    cb.onDisConnect("connect timeout: " + mac);
                }
                return;
            }
            device.attach(this);
            connected = device;
            if (cb != null) {
                cb.onConnectSucces();
            }
        });
    }

    public void disConnect() {
        BLE.execute(() -> {
            Da16600Radio.Device device = connected;
            connected = null;
            if (device != null) {
                device.detach();
            }
        });
    }

    public void config(final ConfigDa16600DeviceVo vo) {
        BLE.execute(() -> {
            Da16600Callback cb = callback;
            Da16600Radio.Device device = linked();
            int code = device == null ? CONFIG_NO_ANSWER : device.configure(vo);
            if (cb == null) {
                return;
            }
            if (code == Da16600Radio.CONFIG_OK) {
                cb.onConfigSucces();
            } else {
                cb.onConfigFailed(code);
            }
        });
    }

    public void getWifiList() {
        BLE.execute(() -> {
            Da16600Callback cb = callback;
            Da16600Radio.Device device = linked();
            if (cb == null) {
                return;
            }
            if (device == null) {
                cb.onGetWifiListFailed(WIFI_LIST_NO_ANSWER);
                return;
            }
            JSONArray list = new JSONArray();
            for (Da16600Radio.Network n : device.scanWifi()) {
                JSONObject entry = new JSONObject();
                entry.put("SSID", n.getSsid());
                entry.put("security_type", n.getSecurityType());
                entry.put("signal_strength", n.getSignalStrength());
                list.add(entry);
            }
            cb.onGetWifiList(list.toJSONString());
        });
    }

    /** The module dropped the link. */
    void onLinkLost(final Da16600Radio.Device device) {
        BLE.execute(() -> {
            if (connected != device) {
                return;
            }
            connected = null;
            Da16600Callback cb = callback;
            if (cb != null) {
                cb.onDisConnect("link lost: " + device.getAddress());
            }
        });
    }

    private Da16600Radio.Device linked() {
        Da16600Radio.Device device = connected;
        return device != null && device.isLinked() ? device : null;
    }
}
