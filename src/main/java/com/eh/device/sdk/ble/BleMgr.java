/*
 * Manages Bluetooth LE scanning for lock devices through one shared instance. doInit checks
 * permissions, location and the adapter, and must succeed before doStartScan or doScanStop do
 * anything. doStartScan starts a legacy LE scan plus a timer that restarts it every 20 seconds,
 * and the flag isScanTimerStop decides whether a stop also cancels that timer. Each advertisement
 * reaches the scan callback, which wraps it in a DeviceClient, validates it, and derives type,
 * subtype and address from the device name or the broadcast bytes. It then reports the device
 * through the ReceiveBCSTCallback, throttled per MAC address via _bledevicequeue.
 */
package com.eh.device.sdk.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import com.eh.device.sdk.DeviceClient;
import com.eh.device.sdk.callback.ReceiveBCSTCallback;
import com.eh.device.sdk.callback.ReceiveDeviceOnlineCallback;
import com.eh.device.sdk.devfw.LOCKBCST;
import com.eh.device.sdk.devfw.results.RESULT;
import com.eh.device.sdk.devfw.util.DeviceTypeUtils;
import com.eh.device.sdk.devfw.util.Hash;
import com.eh.device.sdk.devfw.util.PubTools;
import com.eh.device.sdk.devfw.util.SXLTools;
import com.eh.device.sdk.devfw.util.StringUtil;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class BleMgr {

    private final String TAG = "BleMgr";

    protected boolean _isScanning = false;
    protected ReceiveBCSTCallback _receivebcstcallback = null;
    protected BluetoothManager _bluetoothmanager = null;
    protected BluetoothAdapter _BluetoothAdapter = null;

    protected boolean _inited = false;
    protected Context _context = null;

    private static BleMgr _this = null;

    /**
     * Keyed by MAC address; holds the last DeviceClient reported for that address, whose timestamp
     * drives the 2-second throttle in the scan callback.
     */
    protected HashMap<String, DeviceClient> _bledevicequeue = new HashMap<String, DeviceClient>();

    Timer scanTimer;

    /**
     * Device-name prefixes that select how type, subtype and address are parsed from the name
     * rather than from the broadcast bytes.
     */
    private static String SAFELOCK = "aa";
    private static String EOS = "165_4";

    /**
     * Created lazily on the first call; every later call returns the same instance, so scan state
     * and the device map are shared by all callers.
     */
    public static BleMgr getInstance() {
        if (_this == null)
            _this = new BleMgr();
        return _this;
    }

    private BleMgr() {

    }

    /**
     * Checks run in a fixed order and the first failure returns its code: 208 no BLE feature, 215
     * location permission missing, 219 no location provider on, 209 no adapter, 212 adapter off.
     * Only 211 sets _inited, which doStartScan and doScanStop require.
     */
    public RESULT doInit(Context arContext) {
        _context = arContext;
        if (!arContext.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE))
            return new RESULT<>(208, "不支持蓝牙设备");
        if (Build.VERSION.SDK_INT >= 23) {//6.0以上需要定位开启并获取权限
            if (!isLocationEnabled(_context)) {
                return new RESULT<>(215, "手机APP定位未打开");
            } else {
                if (!BleMgr.checkGPSIsOpen(_context)) {
                    return new RESULT<>(219, "手机GPS定位未打开");
                } else {
                    _bluetoothmanager = (BluetoothManager) _context.getSystemService(arContext.BLUETOOTH_SERVICE);
                    _BluetoothAdapter = _bluetoothmanager.getAdapter();
                    if (_BluetoothAdapter == null) {
                        return new RESULT<>(209, "不支持蓝牙设备");
                    } else {
                        if (_BluetoothAdapter.isEnabled()) {
                            _inited = true;
                            return new RESULT<>(211, "蓝牙打开");
                        } else {
                            // Only on this API 23+ path does a disabled adapter also forget
                            // previously seen devices; the older path leaves the map intact.
                            _bledevicequeue.clear();
                            return new RESULT<>(212, "蓝牙没有打开");
                        }
                    }
                }
            }
        } else {
            _bluetoothmanager = (BluetoothManager) _context.getSystemService(arContext.BLUETOOTH_SERVICE);
            _BluetoothAdapter = _bluetoothmanager.getAdapter();
            if (_BluetoothAdapter == null) {
                return new RESULT<>(209, "不支持蓝牙设备");
            } else {
                if (_BluetoothAdapter.isEnabled()) {
                    _inited = true;
                    return new RESULT<>(211, "蓝牙打开");
                } else {
                    return new RESULT<>(212, "蓝牙没有打开");
                }
            }
        }
    }

    /**
     * 检查GPS或网络定位是否打开
     */
    public static boolean checkGPSIsOpen(Context context) {
        LocationManager locationManager;
        locationManager = (LocationManager) context
                .getSystemService(Context.LOCATION_SERVICE);
        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        // Either provider is enough: GPS off with network location on still counts as open.
        if (gps || network) {
            return true;
        }
        return false;
    }

    /**
     * 判断手机App定位权限是否都已授予
     */
    public boolean isLocationEnabled(Context context) {
        // Both fine and coarse location must be granted; missing either one makes doInit return
        // 215.
        if (ActivityCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED ||
                ActivityCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        return true;
    }

    private ReceiveDeviceOnlineCallback _receiveDeviceOnlineCallback;
    /**
     * Returns 210 without scanning when doInit has not succeeded. The periodic callback captures
     * arReceiveBCSTCallback, so the timer keeps using the callback from the call that created it.
     */
    public RESULT doStartScan(final ReceiveBCSTCallback arReceiveBCSTCallback, ReceiveDeviceOnlineCallback arReceiveDeviceOnlineCallback) {
        System.out.println("------AOAO--开始蓝牙扫描----" + _isScanning + "  ,scanTimer==" + scanTimer);
        if (!_inited)
            return new RESULT<>(210, "BleMgr尚未初始化");
        _receiveDeviceOnlineCallback = arReceiveDeviceOnlineCallback;
        _isScanning = false;
        // startScan clears isScanTimerStop, so its internal doScanStop cancels any existing timer
        // and nulls scanTimer; the check below then always creates a fresh timer.
        startScan(arReceiveBCSTCallback);
        if (scanTimer == null) {
            scanTimer = new Timer();
            scanTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    System.out.println("------AOAO--定时器蓝牙扫描----");
                    _isScanning = false;

                    startScanInterval(arReceiveBCSTCallback);
                }
            }, 20000, 20000);
        }
        return new RESULT<>();
    }

    private long firstTime;

    private void startScan(ReceiveBCSTCallback arReceiveBCSTCallback) {
        Log.d("AOAO", "正常扫描---");
        isScanTimerStop = false;
        doScanStop();
        Log.d("AOAO", "正常扫描-doScanStop----");
        _receivebcstcallback = arReceiveBCSTCallback;
        _isScanning = true;
        _BluetoothAdapter.startLeScan(_LeScanCallback);
        Log.d("AOAO", "正常扫描-startLeScan----");
    }

    private void startScanInterval(ReceiveBCSTCallback arReceiveBCSTCallback) {
        Log.d("AOAO", "定时扫描---");
        // Set true only around this doScanStop so the stop leaves the running timer alive, then
        // reset so a later external doScanStop cancels the timer again.
        isScanTimerStop = true;
        doScanStop();
        Log.d("AOAO", "定时扫描-doScanStop----");
        isScanTimerStop = false;
        _receivebcstcallback = arReceiveBCSTCallback;
        _isScanning = true;
        _BluetoothAdapter.startLeScan(_LeScanCallback);
        Log.d("AOAO", "定时扫描--startLeScan---");
    }

    public boolean isScanTimerStop = false;

    /**
     * Always stops the LE scan, but cancels the restart timer only while isScanTimerStop is false.
     */
    public RESULT doScanStop() {
        Log.d("AOAO", "scanTimer.cancel()--_inited---" + _inited + "  ,_isScanning--" + _isScanning + "  ,isScanTimerStop--" + isScanTimerStop + "  ,scanTimer--" + scanTimer);
        if (!_inited)
            return new RESULT<>(210, "BleMgr尚未初始化");
        _isScanning = false;
        if (!isScanTimerStop) {
            if (scanTimer != null) {
                scanTimer.cancel();
                scanTimer = null;
                isScanTimerStop = false;
                Log.d("AOAO", "scanTimer.cancel()-----");
            }
        }
        if (_BluetoothAdapter != null) {
            _BluetoothAdapter.stopLeScan(_LeScanCallback);
            Log.d("AOAO", "stopLeScan-----");
        }

        return new RESULT<>();
    }

    private BluetoothAdapter.LeScanCallback _LeScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord) {
            if (device == null){
                return;
            }
            // A new DeviceClient and LockBleClient are built for every advertisement, even ones
            // dropped below; only accepted ones are stored or reported.
            final DeviceClient dc = new DeviceClient();
            dc.setmDevice(device);
            dc.setDevName(device.getName());
            dc.setDevMac(device.getAddress());
            dc.setRSSI(rssi);
            dc.setPKGBroadcast(scanRecord);

            dc.setComObject(new LockBleClient(_bluetoothmanager, device, _receiveDeviceOnlineCallback));


            dc.setLasttime(System.currentTimeMillis());
            // Reads the device type byte at a fixed position in the raw scan record, so the record
            // must be at least that long or indexing throws.
            byte _main_type = dc.getPKGBroadcast()[LOCKBCST.LOCKBCSTHEAD.POS_DEVICETYPE];


            if (SXLTools.byteToInt(_main_type) == 0xA0) {

                int sigLength = dc.getPKGBroadcast().length;
                // Type 0xA0 with exactly 24 bytes is accepted without a check; longer records must
                // end in an XOR byte computed over all preceding bytes, and a mismatch drops the
                // advertisement.
                if (sigLength == 24) {//老版本
                    Log.i("AOAO", "老版报警器---");

                } else if (sigLength > 24) {
                    Log.i(TAG, "不是报警器设备" + SXLTools.byte2HexStr(dc.getPKGBroadcast()));

                    byte devSig = dc.getPKGBroadcast()[sigLength - 1];
                    Log.i(TAG, "不是报警器设备devSig:::" + devSig);
                    String devSigStr = SXLTools.byte2HexStrNoBlank(dc.getPKGBroadcast());
                    Log.i(TAG, "不是报警器设备devSig:::" + devSigStr);
                    // Removes the last two hex characters, i.e. the trailing check byte, before
                    // the XOR is computed.
                    String devSigDataStr = devSigStr.substring(0, devSigStr.length() - 2);
                    Log.i(TAG, "不是报警器设备devSigDataStr:::" + devSigDataStr);
                    byte[] StrToBytes = SXLTools.hexStringToBytes(devSigDataStr);
                    int devSigResult = SXLTools.checkXOR(StrToBytes, StrToBytes.length);
                    Log.i(TAG, "不是报警器设备devSigResult:::" + devSigResult);
                    if (devSig != (byte) devSigResult) {
                        Log.i(TAG, "不是报警器设备");
                        return;
                    }
                }
            }

            String devname = device.getName();
            if (!StringUtil.isEmptyString(devname) && devname.startsWith(SAFELOCK)) {
                devname = device.getName();
                try {
                    // For a name like "aa05_1234": the first two hex characters give type 0xAA,
                    // the next two give subtype 5, and the decimal text after the first underscore
                    // gives address 1234. Any parse failure drops the advertisement.
                    dc.setDev_type(SXLTools.byteToInt(SXLTools.hexStringToBytes(devname.substring(0, 2))));
                    dc.setDev_sub_type(SXLTools.byteToInt(SXLTools.hexStringToBytes(devname.substring(2, 4))));
                    dc.setDev_addr(Long.parseLong(devname.substring(devname.indexOf("_") + 1, devname.length()).trim()));
                } catch (NumberFormatException | IndexOutOfBoundsException e) {
                    Log.i(TAG, "设备名称格式不正确::" + devname);
                    return;
                }
            } else if (!StringUtil.isEmptyString(devname) && devname.startsWith(EOS)) {
                try {
                    // For a name like "165_4_987": the underscore-separated fields give type 165,
                    // subtype 4 and address 987; fewer than three fields or non-numeric text drops
                    // the advertisement.
                    String lock_id = devname.split("_")[2];
                    dc.setDev_type(Integer.parseInt(devname.split("_")[0]));
                    dc.setDev_sub_type(Integer.parseInt(devname.split("_")[1]));
                    dc.setDev_addr(Long.parseLong(lock_id.trim()));
                } catch (NumberFormatException | IndexOutOfBoundsException e) {
                    Log.i(TAG, "设备名称格式不正确::" + devname);
                    return;
                }
                dc.setDevMac(device.getAddress());
                dc.setDevName(device.getName());
                dc.setRSSI(rssi);
                dc.setPKGBroadcast(scanRecord);

            } else {//可能的其他前缀，或者删除前缀的广播

                byte _sub_type = dc.getPKGBroadcast()[LOCKBCST.LOCKBCSTHEAD.POS_DEVICESUBTYPE];

                if (DeviceTypeUtils.isValutLock(_main_type, _sub_type) || DeviceTypeUtils.isFingerValutLock(_main_type, _sub_type)
                        || DeviceTypeUtils.isTouchLock(_main_type)) {
                    // For these lock types, a broadcast command byte of 4 is dropped; every other
                    // command value continues.
                    if (dc.getPKGBroadcast()[LOCKBCST.LOCKBCSTHEAD.POS_BCSTCMD] != 4) {//功能改变的不需要返回。
                    } else
                        return;
                }

                if (DeviceTypeUtils.isFingerValutLock(_main_type, _sub_type)) {//指静脉需要判断验签
                    String sigData = SXLTools.byte2HexStrNoBlank(dc.getPKGBroadcast());
                    // 46 hex characters are 23 bytes, the minimum checkDevSignCode reads; a
                    // shorter string would make its substring calls throw.
                    if (sigData.length() < 46) {
                        Log.i(TAG, "指静脉金库门广播长度不足::" + sigData);
                        return;
                    }
                    boolean sigResult = checkDevSignCode(sigData);
                    if (!sigResult) {
                        Log.i(TAG, dc.getDevMac() + "指静脉金库门广播签名不对::" + sigData);
                        return;
                    }
                }

                dc.setDev_type(SXLTools.byteToInt(_main_type));
                dc.setDev_sub_type(SXLTools.byteToInt(_sub_type));
                // 广播第3~6字节为设备地址，倒序组成long
                byte[] addrLong = new byte[4];
                // Broadcast bytes 6, 5, 4 and 3 land at indices 0..3, so SXLTools.bytesToLong sees
                // them in reverse broadcast order.
                addrLong[3] = dc.getPKGBroadcast()[3];
                addrLong[2] = dc.getPKGBroadcast()[4];
                addrLong[1] = dc.getPKGBroadcast()[5];
                addrLong[0] = dc.getPKGBroadcast()[6];

                dc.setDev_addr(SXLTools.bytesToLong(addrLong, 0));

            }
            // The first test uses the raw broadcast type byte, the second the parsed dev_type, so
            // a name-derived type can pass only through the second test.
            if (DeviceTypeUtils.isSupprotBlueDevice(_main_type) || DeviceTypeUtils.isSupprotWIFIBlueDevice(dc.getDev_type())) {
                if (_bledevicequeue.containsKey(dc.getDevMac())) {//这个Mac已经存在列表中了。
                    // Type 0x81 devices are re-reported on every advertisement, bypassing the
                    // throttle.
                    if(dc.getDev_type() == 0x81){
                        _bledevicequeue.put(dc.getDevMac(), dc);
                        if(_receivebcstcallback != null)
                            _receivebcstcallback.onReceive(dc);
                    } else {
                        // The stored entry's timestamp changes only when a report is made, so a
                        // MAC seen at 0 ms, 1500 ms and 2100 ms is reported at 0 and 2100 only.
                        if (dc.getLasttime() - _bledevicequeue.get(dc.getDevMac()).getLasttime() > 2000) {//延时2秒
                            _bledevicequeue.put(dc.getDevMac(), dc);
                            if (_receivebcstcallback != null)
                                _receivebcstcallback.onReceive(dc);
                        }
                    }
                } else {
                    _bledevicequeue.put(dc.getDevMac(), dc);
                    if (_receivebcstcallback != null) {
                        _receivebcstcallback.onReceive(dc);
                    }
                }
            }
        }
    };


    /**
     * 检查设备的广播签名
     *
     * @param sigData 广播包
     */
    public boolean checkDevSignCode(String sigData) {
        // Hex offsets map to bytes: characters 0..13 are bytes 0..6, 14..21 the 4-byte signature
        // at bytes 7..10, and 22..45 bytes 11..22. The input must hold at least 46 characters.
        String devSign = sigData.substring(14, 22);// 签名
        String devSignStr1 = sigData.substring(0, 14);// 签名前7byte数据
        String devSignStr2 = sigData.substring(22, 46);// sig 后12byte数据
        byte[] devSignBytes1 = PubTools.hexStringToBytes(devSignStr1);
        byte[] devSignBytes2 = PubTools.hexStringToBytes(devSignStr2);
        // Hashes bytes 0..6 with Hash.APHash, continues over bytes 11..22 with APHashPart, then
        // turns the value into 4 bytes via longTo4BytesLittle and a hex string; the broadcast
        // passes only if that string equals the signature text exactly.
        String sigHashResult = PubTools.BytesToHexString(PubTools.longTo4BytesLittle(Hash.APHashPart(Hash.APHash(devSignBytes1), devSignBytes2)));// 验签结果
        boolean sigResult = devSign.equals(sigHashResult);
        return sigResult;
    }

}
