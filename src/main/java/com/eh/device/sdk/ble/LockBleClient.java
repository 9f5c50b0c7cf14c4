/*
 * Drives one Bluetooth LE GATT link to a lock or door-sensor device. doConnect opens the link and
 * blocks on a latch until the GATT callback reports discovered services or a failure. doWrite and
 * doWriteBase then split an encoded command into MTU-sized writes and block on a second latch.
 * Notifications arrive on the callback thread, are reassembled in doRecvFromBle using a two-byte
 * length prefix, and are handed to doParseData, doParseDoorSensor or doParseLog2000, which store
 * the parsed result and release the waiting caller. A work-state field makes doWrite refuse
 * overlapping commands, and a timer reports every five seconds whether each cached device address
 * is still connected.
 */
package com.eh.device.sdk.ble;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Build;

import com.alibaba.fastjson.JSONObject;
import com.eh.device.sdk.callback.ReceiveDeviceOnlineCallback;
import com.eh.device.sdk.devfw.COMMAND;
import com.eh.device.sdk.devfw.ComObject;
import com.eh.device.sdk.devfw.LOCK2CACTION;
import com.eh.device.sdk.devfw.LOCKCMD;
import com.eh.device.sdk.devfw.LockBleComObject;
import com.eh.device.sdk.devfw.actions.lock2c.LOCK2CCMD_UPDATE_IDCARD;
import com.eh.device.sdk.devfw.results.RESULT;
import com.eh.device.sdk.devfw.util.LogEx;
import com.eh.device.sdk.devfw.util.SXLTools;
import com.eh.device.sdk.device.doorsensor.DOORSENSORCMD;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * One instance serves one BluetoothDevice. Its fields are shared between the thread that calls
 * doConnect or a write method and the thread that runs the GATT callbacks. The only synchronized
 * access is to the device map.
 */
public class LockBleClient extends LockBleComObject {

    private String TAG = "LockBleClient";

    /**
     * Set by doWrite when the command byte is CMD_GETLOG. While it is true, completed reply frames
     * go to doParseLog2000 instead of doParseData, and onServicesDiscovered checks a wider list of
     * device types when picking the chunk size. It is cleared by the last log chunk, by a reply
     * timeout and by closeCmd.
     */
    private boolean isAllLogs = false;
    protected BluetoothDevice _bluetoothdevice;
    protected BluetoothManager _bluetoothmanager;
    protected boolean _bconnected = false;
    /**
     * Used as the ATT MTU when commands are split. Each write carries this value minus 3 bytes, so
     * the default 23 gives 20-byte chunks, 103 gives 100 and 153 gives 150. Only
     * onServicesDiscovered and doWrite change it, and the value persists across commands on the
     * same instance.
     */
    protected int _blemtusize = 23;
    private LOCKCMD _lockcmd;
    /**
     * Parsed reply for the pending lock command. Null means no reply has been parsed yet, and
     * doWrite treats null after its wait as a timeout.
     */
    private LOCKCMD.RESULTLOCKCMD _resultlockcmd = null;

    private DOORSENSORCMD _doorsensorcmd;
    /**
     * Same role as the lock result, but for commands sent through doWriteBase. If it is still null
     * after the 15-second wait, the caller gets the 226 timeout.
     */
    private DOORSENSORCMD.RESULTBASECMD _resultdoorsensorcmd = null;
    /**
     * Routes completed frames to doParseDoorSensor. doWriteBase sets it, while doWrite and
     * doParseDoorSensor clear it. The full-log flag is checked first, so this flag only takes
     * effect when isAllLogs is false.
     */
    private boolean isDoorSensor = false;
    protected BluetoothGattService _bluetoothgattservice;
    private BluetoothGattCharacteristic _gattcharacteristicwrite;
    private BluetoothGattCharacteristic _gattcharacteristicread;
    protected ComObject.ResponseCallback _ConnectResponseCallback = null;
    protected ComObject.RecevieCallback _RecevieCallback = null;
    /**
     * Outcome of the current connection attempt. The GATT callback writes it and doConnect reads
     * it after its latch wait. If it is still null after all attempts, no callback or exception
     * reported anything, and doConnect returns 202.
     */
    protected RESULT _resultconnected;
    protected Context _context;
    protected BluetoothGatt _bluetoothgatt;


    /**
     * Remaining connection attempts, reset to 5 by each doConnect. doConnect can raise it from 1
     * back to 2 while the elapsed time is under totalTimeOut.
     */
    int iRetryConnect = 5;

    /**
     * Whole seconds spent on connection attempts during the current doConnect, compared with
     * totalTimeOut (30). Each attempt's time is truncated to seconds before it is added, so an
     * attempt of 4.9 s adds 4.
     */
    long curTime;
    long totalTimeOut = 30L;

    /**
     * Wall-clock time at which doWrite starts waiting for a reply. It is only used to log how long
     * the wait took.
     */
    protected long startCommandTime;

    /**
     * The two larger chunk-size settings, giving 100-byte and 150-byte writes once 3 is
     * subtracted.
     */
    private int mtuSize100 = 103;
    private int mtuSize150 = 153;
    /**
     * Devices to watch for online status, keyed by the device address from the command header.
     * doWrite adds entries and the timer task removes those that are no longer connected; both
     * sides synchronize on the map itself.
     */
    private HashMap<Long, BluetoothDevice> _bluetoothDeviceHashMap = new HashMap<Long, BluetoothDevice>();

    /**
     * Created by the first doWrite that finds no timer. The task cancels it and sets the field to
     * null once the map is empty, so a later doWrite creates a new one.
     */
    private Timer deviceOnlineTimer;

    /**
     * Receives the Android GATT events for the connection opened in doConnect. Connection and
     * discovery events drive _waitconnected and _resultconnected, notifications feed
     * doRecvFromBle, and the remaining overrides only log.
     */
    private BluetoothGattCallback _GattCallback = new BluetoothGattCallback() {

        // i is the GATT status and j the new connection state. A successful connect starts service
        // discovery, but only while _bconnected is false; doConnect is released later, by
        // onServicesDiscovered. A disconnect or any non-success status closes the GATT object,
        // clears the field and counts the connect latch down.
        @Override
        public void onConnectionStateChange(BluetoothGatt bluetoothgatt, int i, int j) {
            LogEx.i(TAG, "onConnectionStateChange  (status：" + i + ", newState:" + j + ")");
            super.onConnectionStateChange(bluetoothgatt, i, j);

            if (i == BluetoothGatt.GATT_SUCCESS) {
                if (j == BluetoothGatt.STATE_CONNECTED) {
                    LogEx.i(TAG, "BluetoothGatt.STATE_CONNECTED :" + _bconnected);
                    if (!_bconnected) {
                        try {
                            // Waits 300 ms on the callback thread before calling discoverServices.
                            // The return value is only printed, so a refused discovery shows up
                            // only as doConnect's 5-second timeout.
                            Thread.sleep(300L);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        boolean bResult = bluetoothgatt.discoverServices();

                        System.out.println("------AOAO--discoverServices--" + bResult);
                    }
                } else if (j == BluetoothGatt.STATE_DISCONNECTED) {
                    System.out.println("------AOAO--断开连接成功--");
                    // One countDown takes a fresh latch from 2 to 1, which does not release
                    // doConnect's await. That caller keeps waiting until its 5-second limit.
                    disconnectIn();
                    bluetoothgatt.close();
                    _bluetoothgatt = null;
                    _bconnected = false;
                    _waitconnected.countDown();
                }
            } else {
                // Any non-success status is treated as a failed link. The GATT object is closed,
                // the field is cleared, and error 201 is recorded with the status in its text for
                // doConnect to read.
                disconnectIn();
                bluetoothgatt.close();
                _bluetoothgatt = null;
                _bconnected = false;
                // 状态133时释放所有等待连接的线程
                if (i == 133){
                    // Loops over getCount because a latch cannot be reset. After this loop the
                    // countDown below has no effect.
                    int iMax = (int) _waitconnected.getCount();
                    for (int index = 0; index < iMax; index++) {
                        _waitconnected.countDown();
                    }
                }
                _resultconnected = new RESULT(201, "蓝牙失败：" + i + "，可能不在有效通讯的范围");
                // For any other failure status, this single countDown takes a fresh latch from 2
                // to 1. doConnect therefore still waits out its 5 seconds before it reads the 201
                // result.
                _waitconnected.countDown();
            }
        }

        // Chooses the chunk size from the header of the pending lock command. Only when discovery
        // succeeded does it then bind the characteristics, enable notifications, mark the link
        // connected with a success result and release doConnect. On failure nothing is counted
        // down, so doConnect waits out its timeout and retries.
        @Override
        public void onServicesDiscovered(BluetoothGatt bluetoothgatt, int i) {
            super.onServicesDiscovered(bluetoothgatt, i);

            LogEx.i(TAG, "onServicesDiscovered");
            if (_lockcmd != null && _lockcmd.getHeader() != null) {

                System.out.println("------AOAO----_lockcmd.getHeader().getDDevType()--" + _lockcmd.getHeader().getDDevType());

                // Device types -111, -107, -88 and -87 get a larger chunk size only when the
                // header reports BLE version 17: 153 on API level 28 and up, 103 below that. Type
                // -96 always gets 103. Any other type or version keeps the current value, which
                // may be left over from an earlier command on this instance; for example, type
                // -107 with version 16 keeps 23 on a fresh instance.
                if (_lockcmd.getHeader().getDDevType() == -111 || _lockcmd.getHeader().getDDevType() == -107 ||
                        _lockcmd.getHeader().getDDevType() == -88 || _lockcmd.getHeader().getDDevType() == -87) {

                    if (_lockcmd != null && _lockcmd.getHeader() != null && _lockcmd.getHeader().getDeviceBleVersion() == 17) {

                        if (Build.VERSION.SDK_INT >= 28){
                            _blemtusize = mtuSize150;
                        }else {
                            _blemtusize = mtuSize100;
                        }
                    }
                } else if (_lockcmd.getHeader().getDDevType() == -96) {
                    _blemtusize = mtuSize100;
                }
            }
            /**获取所有日志时，按设备类型设置MTU值*/
            if (isAllLogs){
                if (_lockcmd != null && _lockcmd.getHeader() != null){
                    if (_lockcmd.getHeader().getDDevType() == -111
                            || _lockcmd.getHeader().getDDevType() == -112
                            || _lockcmd.getHeader().getDDevType() == -108
                            || _lockcmd.getHeader().getDDevType() == -110
                            || _lockcmd.getHeader().getDDevType() == -107
                            || _lockcmd.getHeader().getDDevType() == -88
                            || _lockcmd.getHeader().getDDevType() == -87
                            || _lockcmd.getHeader().getDDevType() == -106
                            || _lockcmd.getHeader().getDDevType() == -105){
                        if (_lockcmd != null && _lockcmd.getHeader() != null && _lockcmd.getHeader().getDeviceBleVersion() == 17) {
                            if (Build.VERSION.SDK_INT >= 28){
                                _blemtusize = mtuSize150;
                            }else {
                                _blemtusize = mtuSize100;
                            }
                        }
                    }
                }

            }
            if (i == BluetoothGatt.GATT_SUCCESS) {
                // The characteristics must be bound before notifications are enabled, because
                // setCharacteristicNotification returns early when the read characteristic is
                // null.
                doInitServiceAndCharacteristic();
                setCharacteristicNotification();
                _bconnected = true;
                _resultconnected = new RESULT();
                System.out.println("------AOAO----连接成功----" + _waitconnected.getCount());
                // The latch may already be partly counted down by an earlier connection event, so
                // it is drained by its current count rather than by a fixed 2.
                int iMax = (int) _waitconnected.getCount();
                for (int i1 = 0; i1 < iMax; i1++) {
                    _waitconnected.countDown();
                }
            }

        }

        // Each notification payload is passed straight to doRecvFromBle on this callback thread.
        // Reassembly state lives in instance fields, so only one frame can be in progress at a
        // time.
        @Override
        public void onCharacteristicChanged(BluetoothGatt bluetoothgatt, BluetoothGattCharacteristic bluetoothgattcharacteristic) {
            super.onCharacteristicChanged(bluetoothgatt, bluetoothgattcharacteristic);
            LogEx.i(TAG, "onCharacteristicChanged");
            byte abyte0[] = bluetoothgattcharacteristic.getValue();
            LogEx.i(TAG, SXLTools.byte2HexStr(abyte0));

            doRecvFromBle(abyte0);

        }

        @Override
        public void onCharacteristicRead(BluetoothGatt bluetoothgatt, BluetoothGattCharacteristic bluetoothgattcharacteristic, int i) {
            super.onCharacteristicRead(bluetoothgatt, bluetoothgattcharacteristic, i);
            LogEx.i(TAG, "onCharacteristicRead : " + i);
        }


        // Only logs the outcome. doSendtoBle does not wait for this callback between chunks;
        // pacing relies on retrying while writeCharacteristic returns false and on the sleeps in
        // doWrite.
        @Override
        public void onCharacteristicWrite(BluetoothGatt bluetoothgatt, BluetoothGattCharacteristic bluetoothgattcharacteristic, int i) {
            super.onCharacteristicWrite(bluetoothgatt, bluetoothgattcharacteristic, i);
            LogEx.i(TAG, "onCharacteristicWrite : " + i + ", Data:" + SXLTools.byte2HexStr(bluetoothgattcharacteristic.getValue()));

        }

        @Override
        public void onPhyUpdate(BluetoothGatt gatt, int txPhy, int rxPhy, int status) {
            super.onPhyUpdate(gatt, txPhy, rxPhy, status);
            LogEx.i(TAG, "onPhyUpdate");
        }

        @Override
        public void onPhyRead(BluetoothGatt gatt, int txPhy, int rxPhy, int status) {
            super.onPhyRead(gatt, txPhy, rxPhy, status);
            LogEx.i(TAG, "onPhyRead");
        }

        // Only logs whether the negotiated MTU equals _blemtusize. The chunk size used for writes
        // is not changed here.
        @Override
        public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
            super.onMtuChanged(gatt, mtu, status);
            LogEx.i(TAG, "onMtuChanged");
            if (status == BluetoothGatt.GATT_SUCCESS && _blemtusize == mtu) {
                LogEx.i(TAG, "MTU change success = " + mtu);
            } else {
                LogEx.i(TAG, "MTU change fail!");
            }
        }

        @Override
        public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
            super.onReadRemoteRssi(gatt, rssi, status);
        }

        @Override
        public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            super.onDescriptorRead(gatt, descriptor, status);
            LogEx.i(TAG, "onDescriptorRead ：" + status);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            super.onDescriptorWrite(gatt, descriptor, status);
            LogEx.i(TAG, "onDescriptorWrite ：" + status);
        }
    };

    /**
     * Despite its name, this holds the reply frame being reassembled from notifications, and null
     * means no frame is in progress. _posbytesbuffer is the next write position and _totaldatalen
     * the expected frame length.
     */
    private byte[] _bytessendbuffer = null;
    /**
     * Collects the chunks of a full-log reply across several frames. Once the last chunk arrives,
     * its first two bytes are rewritten and the whole array is parsed as one reply.
     */
    private byte[] _bytessendbufferlog = null;
    /**
     * Payload of the current full-log frame with the reply header removed. Its first six bytes
     * hold three 16-bit counters.
     */
    private byte[] _bytessendbufferlogdata = null;
    private byte[] _bytesrecvbuffer = null;
    private int _posbytesbuffer = 0;
    private int _totaldatalen = 0;
    private int _posbytesbufferrecv = 0;
    private int _totaldatalenrecv = 0;


    /**
     * Recreated with a count of 2 for every connection attempt. The callbacks count it down on
     * failure and drain it on success.
     */
    protected CountDownLatch _waitconnected;
    /**
     * Recreated with a count of 1 for every command. The parse methods, the error paths and
     * closeCmd count it down to release the caller.
     */
    protected CountDownLatch _waitlockcmdcompleted;

    /**
     * Taken from System.nanoTime at construction and put into TAG, so log lines from different
     * clients can be told apart.
     */
    private Long _clientid = System.nanoTime();

    //接收设备连接状态回调函数
    private ReceiveDeviceOnlineCallback _receiveDeviceOnlineCallback;

    /**
     * Stores the manager, device and online callback and starts in the idle state. No connection
     * is made until doConnect or a write method runs.
     */
    public LockBleClient(BluetoothManager bluetoothmanager, BluetoothDevice bluetoothdevice, ReceiveDeviceOnlineCallback receiveDeviceOnlineCallback) {
        TAG = "LockBleClient:" + _clientid;
        _receiveDeviceOnlineCallback = receiveDeviceOnlineCallback;
        _bluetoothmanager = bluetoothmanager;
        _bluetoothdevice = bluetoothdevice;
        _lockbleclientworkstatus = LOCKBLECLIENTWORKSTATUS.IDEL;
    }

    private LOCKBLECLIENTWORKSTATUS _lockbleclientworkstatus;

    /**
     * Work state that gates doWrite and doRecvFromBle. IDEL lets doWrite accept a new command, and
     * SENDING makes incoming notifications count as reply data.
     */
    public enum LOCKBLECLIENTWORKSTATUS {
        IDEL,
        SENDING,
        RECVING;

        private LOCKBLECLIENTWORKSTATUS() {
        }
    }

    /**
     * Looks up the command service and its write and read characteristics using the UUIDs the
     * superclass supplies. If the service is missing, only a log line is written and both
     * characteristic fields keep whatever they held before.
     */
    public void doInitServiceAndCharacteristic() {
        UUID UUID_SERVICECOMMAND = getServiceUUID();
        UUID UUID_CHARACTERISTICWRITE = getCharacteristicWriteUUID();
        UUID UUID_CHARACTERISTICREAD = getCharacteristicReadUUID();

        _bluetoothgattservice = _bluetoothgatt.getService(UUID_SERVICECOMMAND);
        if (_bluetoothgattservice != null) {
            _gattcharacteristicwrite = _bluetoothgattservice.getCharacteristic(UUID_CHARACTERISTICWRITE);
            _gattcharacteristicread = _bluetoothgattservice.getCharacteristic(UUID_CHARACTERISTICREAD);
        } else {
            LogEx.i(TAG, "initialServiceAndCharacteristic is null");
        }
    }

    /**
     * Turns on local notification delivery for the read characteristic and writes
     * ENABLE_NOTIFICATION_VALUE to its client configuration descriptor; this is what lets replies
     * reach onCharacteristicChanged. It returns without doing anything when the characteristic or
     * the descriptor is absent.
     */
    public void setCharacteristicNotification() {
        LogEx.i(TAG, "setCharacteristicNotification ENTER");
        if (_gattcharacteristicread == null) {
            return;
        }
        _bluetoothgatt.setCharacteristicNotification(_gattcharacteristicread, true);
        BluetoothGattDescriptor bluetoothgattdescriptor = _gattcharacteristicread.getDescriptor(getClientCharacteristicConfigUUID());
        if (bluetoothgattdescriptor == null) {
            LogEx.i(TAG, "setCharacteristicNotification ENTER");
            return;
        }
        // The characteristic's write type is switched to 2 (WRITE_TYPE_DEFAULT) around
        // writeDescriptor and then restored to its previous value.
        int i = _gattcharacteristicread.getWriteType();
        bluetoothgattdescriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        _gattcharacteristicread.setWriteType(2);
        _bluetoothgatt.writeDescriptor(bluetoothgattdescriptor);
        _gattcharacteristicread.setWriteType(i);
    }


    /**
     * Sleeps 20 ms, then disconnects and closes the current GATT object if one is set. It leaves
     * _bluetoothgatt and _bconnected for the caller to clear, except that it clears the flag
     * itself when the field is already null.
     */
    private void disconnectIn() {
        if (_bluetoothgatt == null) {
            _bconnected = false;
            return;
        }
        try {
            Thread.sleep(20L);
            if (_bluetoothgatt != null) {
                System.out.println("------AOAO---返回不是连接状态----断开连接-");
                _bluetoothgatt.disconnect();
                _bluetoothgatt.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * All three checks must hold: the flag set by onServicesDiscovered, a non-null GATT object,
     * and the system's GATT connection state for this device.
     */
    @Override
    public boolean isConnect() {
        if (!_bconnected)
            return false;
        if (_bluetoothgatt == null)
            return false;
        if (_bluetoothmanager.getConnectionState(_bluetoothdevice, BluetoothProfile.GATT) != BluetoothProfile.STATE_CONNECTED) {
            return false;
        }
        return true;
    }

    /**
     * Returns success at once when the same three checks as isConnect already hold. Otherwise it
     * makes up to five attempts. Each attempt uses a new latch of 2, looks the device up again by
     * address, calls connectGatt with autoConnect false over LE, and waits up to 5 seconds for the
     * callbacks. A success ends the loop; a failure closes the GATT object and uses up one
     * attempt.
     */
    @Override
    public RESULT doConnect() {
        LogEx.i(TAG, "doConnect ..." + _bluetoothgatt);
        if (_bconnected && _bluetoothgatt != null
                && _bluetoothmanager.getConnectionState(_bluetoothdevice, BluetoothProfile.GATT) == BluetoothProfile.STATE_CONNECTED) {
            _resultconnected = new RESULT();
            return _resultconnected;
        }

        _resultconnected = null;
        curTime = 0L;
        iRetryConnect = 5;
        while (iRetryConnect > 0) {
            _waitconnected = new CountDownLatch(2);
            long l = System.nanoTime();
            try {
                // Attempts four and five are delayed by 2 s and 3 s. The delay comes after l is
                // sampled, so it counts toward curTime.
                if (iRetryConnect == 2) {
                    Thread.sleep(2000L);
                }else if (iRetryConnect == 1) {
                    Thread.sleep(3000L);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (null != _bluetoothmanager && null !=  _bluetoothmanager.getAdapter()){
                    System.out.println("AOAO---_bluetoothdevice.getAddress()--:" + _bluetoothdevice.getAddress() + "  ,重试次数：" + iRetryConnect);
                    // Fetches the device again from the adapter by address before every attempt,
                    // replacing the stored object.
                    _bluetoothdevice = _bluetoothmanager.getAdapter().getRemoteDevice(_bluetoothdevice.getAddress());
                }
                _bluetoothgatt = _bluetoothdevice.connectGatt(_context, false, _GattCallback, BluetoothDevice.TRANSPORT_LE);
            } catch (Exception e) {
                e.printStackTrace();

                // An exception from connectGatt records a 201 failure and uses up one attempt
                // without waiting.
                _resultconnected = new RESULT(201, "连接蓝牙设备失败：" + e.getMessage());
                _waitconnected.countDown();
                --iRetryConnect;
                continue;
            }

            try {
                _waitconnected.await(5000L, TimeUnit.MILLISECONDS);
                long l2 = System.nanoTime();
                LogEx.i(TAG, "连接耗时：" + (l2-l)/1000000000L + " ,_resultconnected--- " + JSONObject.toJSONString(_resultconnected) + "  ,--_bluetoothgatt---" + _bluetoothgatt);

                curTime += (l2 - l)/1000000000L;
                LogEx.i(TAG, "连接已经耗时：" + curTime);
                // While fewer than 30 s have been counted, the last attempt is pushed back to 2 so
                // the decrement below leaves it at 1 again. For example, if every attempt fails at
                // once, attempts five to two take about 2 s together. The last attempt then
                // repeats with its 3-second delay about ten times until 30 s are reached.
                if (curTime < totalTimeOut) {
                    if (iRetryConnect == 1) {
                        ++iRetryConnect;
                    }
                }
                // Without a success result, the GATT object from this attempt is disconnected and
                // closed before the next attempt.
                if (_resultconnected == null || !_resultconnected.isSuccess()) {
                    if (_bluetoothgatt != null) {
                        System.out.println("------AOAO----一直没有状态返回连接超时---断开-");
                        _bluetoothgatt.disconnect();
                        _bluetoothgatt.close();
                    }
                }
            } catch (InterruptedException interruptedexception) {
                // An interrupt records a failure and retries without decrementing the attempt
                // counter.
                interruptedexception.printStackTrace();
                _resultconnected = new RESULT(201, "连接蓝牙设备失败：" + interruptedexception.getMessage());
                _waitconnected.countDown();
                continue;
            }
            if (_resultconnected != null && _resultconnected.isSuccess()) {
                break;
            }
            --iRetryConnect;
        }
        // Null here means no callback or exception reported anything in any attempt, so a 202
        // timeout is returned.
        if (_resultconnected == null) {
            _resultconnected = new RESULT(202, "蓝牙连接超时：可能不在有效通讯的范围");
        }

        return _resultconnected;
    }

    /**
     * Clears the connected flag, disconnects and closes the GATT object, and drops the reference.
     * It returns success in every case. That includes when not connected, where nothing is
     * touched, and when an exception is caught.
     */
    @Override
    public RESULT doDisconnect() {
        try{
            System.out.println("------AOAO--doDisconnect-_bconnected--" + _bconnected + "  ,_bluetoothgatt--" + _bluetoothgatt);

            if (!_bconnected)
                return new RESULT();
            _bconnected = false;
            if (_bluetoothgatt != null) {
                _bluetoothgatt.disconnect();
                _bluetoothgatt.close();
            }
            _bluetoothgatt = null;

            System.out.println("------AOAO--doDisconnect---");
        }catch (Exception e){
            System.out.println("------AOAO--doDisconnect---" + e.getMessage());
        }
        return new RESULT();
    }

    /**
     * Writes one chunk as a write without response (type 1). While writeCharacteristic returns
     * false, it retries in a loop, and each failure first checks that the device is still
     * connected, returning 242 if not. After 50 failures it gives up with 206; both give-up paths
     * disconnect and drop the GATT object. A missing write characteristic disconnects and returns
     * 205.
     */
    private RESULT doSendtoBle(byte abyte0[]) {
        try {

            if (_gattcharacteristicwrite == null) {
                doDisconnect();
                return new RESULT(205, "操作异常");
            }

            _gattcharacteristicwrite.setValue(abyte0);
            _gattcharacteristicwrite.setWriteType(1);
            System.out.println("------AOAO----doSendtoBle--" + SXLTools.BytesToHexString(abyte0));
            int iRetry = 0;

            // 写入失败时重试，设备已断开或重试次数过多则放弃
            while (_bluetoothgatt != null && !_bluetoothgatt.writeCharacteristic(_gattcharacteristicwrite)) {
                if (_bluetoothmanager.getConnectionState(_bluetoothdevice, BluetoothProfile.GATT) != BluetoothProfile.STATE_CONNECTED) {
                    _bluetoothgatt.disconnect();
                    _bluetoothgatt = null;
                    System.out.println("AOAO---目标设备已经断开连接，命令发送失败");
                    return new RESULT(242, "目标设备已经断开连接，命令发送失败");
                }
                if (iRetry > 1) {
                    System.out.println("AOAO---重试发送数据" + iRetry);
                }
                ++iRetry;
                if (iRetry > 50) {
                    _bluetoothgatt.disconnect();
                    _bluetoothgatt = null;
                    System.out.println("AOAO--重试50次");
                    return new RESULT(206, "命令发送失败，可能不在有效的通讯范围内");
                }
                // For device types other than -111, retries 46 to 50 each sleep 10 ms. Earlier
                // retries, and all retries for type -111, loop without pausing.
                if (_lockcmd != null){
                    if (_lockcmd.getHeader() != null){
                        if (_lockcmd.getHeader().getDDevType() != -111){
                            if (iRetry > 45){
                                try {
                                    Thread.sleep(10L);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }

            }
            return new RESULT();
        } catch (Exception e) {
            return new RESULT(205, "操作异常" + e.getMessage());
        }
    }

    /**
     * Reassembles notification packets into one reply frame and only acts while the state is
     * SENDING. In the first packet of a frame, bytes 0 and 1 are swapped into a two-byte value
     * read by byteToInt, byte 3 is the command byte, and the whole frame is 2 plus that value.
     * Later packets are appended until the position reaches the total; the frame is then checked
     * and parsed.
     */
    private void doRecvFromBle(byte[] arPkg) {
        try {
            // At the start of a new frame, results from any earlier frame are dropped, so a stale
            // value cannot satisfy the waiting caller.
            if (_lockbleclientworkstatus == LOCKBLECLIENTWORKSTATUS.SENDING && _bytessendbuffer == null) {
                _resultlockcmd = null;
                _resultdoorsensorcmd = null;
            }
            LogEx.i(TAG, "----接收数据后判断：_lockbleclientworkstatus---->" + _lockbleclientworkstatus+"  _bytessendbuffer--->" + _bytessendbuffer);
            if (_lockbleclientworkstatus == LOCKBLECLIENTWORKSTATUS.SENDING) {
                if (_bytessendbuffer == null) {//初始化
                    LogEx.i(TAG, "AOAO----接收一次数据长度arPkg.length---->" + arPkg.length);
                    // A first packet shorter than 3 bytes is ignored and no frame is started.
                    if (arPkg.length < 3) {
                        return;
                    }
                    byte abTmpLength[] = new byte[2];
                    abTmpLength[0] = arPkg[1];
                    abTmpLength[1] = arPkg[0];
                    int iDataLength = SXLTools.byteToInt(abTmpLength);	//数据实际长度
                    LogEx.i(TAG, "AOAO----接收数据长度---->" + iDataLength);
                    cmd = arPkg[3];
                    LogEx.i(TAG, "------AOAO--接收命令字-----" + cmd);
                    if (_lockcmd != null && _lockcmd.getHeader() != null){
                        LogEx.i(TAG, "------AOAO--发送的命令字-----" + _lockcmd.getHeader().getCMD());
                    }

                    // For example, a length value of 38 gives a 40-byte frame. With 20-byte
                    // notifications, the first packet fills positions 0 to 19 and the second fills
                    // 20 to 39. The Math.min calls drop any bytes in a packet that lie past the
                    // frame end.
                    int iTotalFiledLength = 2 + iDataLength;
                    _totaldatalen = iTotalFiledLength;
                    _bytessendbuffer = new byte[iTotalFiledLength];
                    System.arraycopy(arPkg, 0, _bytessendbuffer,_posbytesbuffer, Math.min(iTotalFiledLength, arPkg.length));
                    _posbytesbuffer += Math.min(_totaldatalen, arPkg.length);
                } else {
                    System.arraycopy(arPkg, 0, _bytessendbuffer,_posbytesbuffer, Math.min(_totaldatalen-_posbytesbuffer, arPkg.length));
                    _posbytesbuffer += Math.min(_totaldatalen-_posbytesbuffer, arPkg.length);
                }
                // Only a complete frame is acted on; a partial one waits for more packets.
                if (_posbytesbuffer == _totaldatalen) {
                    /**接收的cmd与发送的cmd不一致时，直接抛弃该数据*/
                    if (_lockcmd != null && _lockcmd.getHeader() != null && cmd != _lockcmd.getHeader().getCMD()){
                        // The state stays SENDING and the latch is not touched. The caller keeps
                        // waiting for a frame with the matching command byte, or for its timeout.
                        _posbytesbuffer = 0;
                        _bytessendbuffer = null;
                        LogEx.i(TAG, "------AOAO--发送和接收的cmd不一致----发送："+ _lockcmd.getHeader().getCMD() + "接收："+ cmd);
                        return;
                    }

                    // The full-log flag is checked before the door-sensor flag, and ordinary lock
                    // replies are the default.
                    if (isAllLogs){
                        doParseLog2000();
                    }else if (isDoorSensor) {
                        doParseDoorSensor();
                    } else {
                        LogEx.i(TAG, "------AOAO-开始解析数据："+ _bytessendbuffer.length);
                        doParseData();
                    }
                }
            }

        } catch (Exception e) {
            // Any exception while reassembling resets the frame, returns to idle, releases the
            // caller and records a 205 result containing the exception text.
            _lockbleclientworkstatus = LOCKBLECLIENTWORKSTATUS.IDEL;
            _posbytesbuffer = 0;
            _bytessendbuffer = null;
            _waitlockcmdcompleted.countDown();
            _lockcmd = null;
            _resultlockcmd = new LOCKCMD.RESULTLOCKCMD(205, "接收数据异常:" + e.getMessage());
        }

    }
    /**
     * Parses a complete ordinary reply with the pending LOCKCMD. It then returns to idle, clears
     * the frame and the pending command, and releases doWrite. A frame whose command byte is 100
     * is dropped without parsing, and the caller keeps waiting.
     */
    private void doParseData() {
        if (cmd == (byte) 100){
            _posbytesbuffer =  0;
            _bytessendbuffer = null;
            return;
        }
        try {
            _resultlockcmd = _lockcmd.toResult(_bytessendbuffer);
            if (!_resultlockcmd.isSuccess()) {
                LogEx.d(TAG, _resultlockcmd.getErrText());
            }
        } catch (Exception e) {
            // On a parse exception a 205 result is stored and the shared reset below runs again.
            // Its second countDown on a latch of 1 has no effect.
            _lockbleclientworkstatus = LOCKBLECLIENTWORKSTATUS.IDEL;
            _posbytesbuffer = 0;
            _bytessendbuffer = null;
            _waitlockcmdcompleted.countDown();
            _lockcmd = null;
            _resultlockcmd = new LOCKCMD.RESULTLOCKCMD(205, "接收数据异常:" + e.getMessage());
        }
        _lockbleclientworkstatus = LOCKBLECLIENTWORKSTATUS.IDEL;
        _posbytesbuffer = 0;
        _bytessendbuffer = null;
        _waitlockcmdcompleted.countDown();
        _lockcmd = null;
    }


    /**
     * Command byte of the frame currently being reassembled, read from byte 3 of its first packet
     * and compared with the sent command's byte.
     */
    private byte cmd;

    /**
     * Parses a complete door-sensor reply with the command saved by doWriteBase. It then resets to
     * idle, releases the caller, and clears the door-sensor command and flag.
     */
    private void doParseDoorSensor() {

        _resultdoorsensorcmd = _doorsensorcmd.toResult(_bytessendbuffer);
        if (!_resultdoorsensorcmd.isSuccess()){
            LogEx.d(TAG, _resultdoorsensorcmd.getErrText());
        }

        _lockbleclientworkstatus = LOCKBLECLIENTWORKSTATUS.IDEL;
        _posbytesbuffer = 0;
        _bytessendbuffer = null;
        _waitlockcmdcompleted.countDown();
        _doorsensorcmd = null;
        isDoorSensor = false;
    }
    /**
     * Created with a count of 5 for each full-log command, and doWrite waits on it instead of
     * _waitlockcmdcompleted. Its remaining count tells doParseLog2000 which chunk a frame is: 5
     * for the first chunk, 1 for the fifth.
     */
    private CountDownLatch countDownLatch;
    /**
     * Record bytes of full-log chunks one to five. Their lengths give the offsets at which later
     * chunks are appended.
     */
    private byte[] m_ReplyBytes_one;
    private byte[] m_ReplyBytes_two;
    private byte[] m_ReplyBytes_three;
    private byte[] m_ReplyBytes_four;
    private byte[] m_ReplyBytes_five;
    /**
     * Handles one frame of a full-log reply that is split over up to five frames. The payload
     * after the header starts with three little-endian 16-bit values, c, b and a. The first chunk
     * keeps b*10+32 bytes of the raw frame, header included; later chunks append b*10 bytes taken
     * after the six-byte prefix. When a is 0, the joined array gets a new length prefix, is parsed
     * as one reply, and the latch is drained so doWrite wakes.
     */
    private void doParseLog2000() {

        int iDataLength;

        byte abTmpLength[] = new byte[2];
        abTmpLength[0] = _bytessendbuffer[1];
        abTmpLength[1] = _bytessendbuffer[0];
        iDataLength = SXLTools.byteToInt(abTmpLength);	//数据实际长度
        // The frame has 2 plus iDataLength bytes. Skipping RESULTHEAD_LENGTH bytes of header
        // leaves iDataLength minus (RESULTHEAD_LENGTH minus 2) bytes, which is this array's size.
        _bytessendbufferlogdata = new byte[iDataLength-(LOCKCMD.RESULTLOCKCMD.RESULTLOCKCMDHEAD.RESULTHEAD_LENGTH - 2) ];

        System.arraycopy(_bytessendbuffer, LOCKCMD.RESULTLOCKCMD.RESULTLOCKCMDHEAD.RESULTHEAD_LENGTH, _bytessendbufferlogdata, 0, iDataLength-(LOCKCMD.RESULTLOCKCMD.RESULTLOCKCMDHEAD.RESULTHEAD_LENGTH - 2) );

        // Each value is the low byte plus the high byte times 256; for example, bytes 0x2C and
        // 0x01 give 44 + 256 = 300.
        int a = (_bytessendbufferlogdata[4] & 0xFF) + (_bytessendbufferlogdata[5] & 0xFF) * 256;//剩余数据长度
        int b = (_bytessendbufferlogdata[2] & 0xFF) + (_bytessendbufferlogdata[3] & 0xFF) * 256;//上笔数据长度
        int c = (_bytessendbufferlogdata[0] & 0xFF) + (_bytessendbufferlogdata[1] & 0xFF) * 256;//数据长度

        System.out.println("收到alllen=="+c);

        // A count of 1 means four chunks were already taken, so this is the fifth. Unlike the
        // other branches, it does not count down before checking a.
        if (countDownLatch.getCount()== 1){
            byte[] ReplyBytes = new byte[b*10];
            System.arraycopy( _bytessendbufferlogdata, 6, ReplyBytes, 0, b*10);
            m_ReplyBytes_five = ReplyBytes;
            System.out.println("收到5包结束surpluslen=="+a);
            System.out.println("收到5包结束curlen=="+b);
            // Copies the array built so far and allocates a new one sized to the sum of the chunk
            // lengths. The old contents go in at offset 0 and this chunk goes at the sum of the
            // earlier chunk lengths.
            byte[] newrgb = new byte[_bytessendbufferlog.length];
            System.arraycopy(_bytessendbufferlog, 0, newrgb, 0,  _bytessendbufferlog.length);
            byte[] yuanrgb = new byte[m_ReplyBytes_one.length+m_ReplyBytes_two.length+m_ReplyBytes_three.length+m_ReplyBytes_four.length+m_ReplyBytes_five.length];
            _bytessendbufferlog = yuanrgb;

            System.arraycopy(newrgb, 0, _bytessendbufferlog, 0, newrgb.length);
            System.arraycopy(m_ReplyBytes_five, 0, _bytessendbufferlog, m_ReplyBytes_one.length+m_ReplyBytes_two.length+m_ReplyBytes_three.length+m_ReplyBytes_four.length, m_ReplyBytes_five.length);
            _bytessendbuffer = null;
            _posbytesbuffer = 0;
            System.out.println("收到5包结束=="+ SXLTools.BytesToHexString(m_ReplyBytes_five, 0, m_ReplyBytes_five.length));

            // An a of 0 means the device reports no further log data, so this chunk ends the
            // reply.
            if(a==0){
                System.out.println("最后的长度curlen=="+_bytessendbufferlog.length);
                // Replaces the first two bytes with the joined length minus 2, so toResult sees
                // one frame whose prefix matches its size; a joined array of 302 bytes gets the
                // value 300. Element 1 of IntToHex's two bytes goes to byte 0 and element 0 to
                // byte 1, the same swap used when the prefix is read.
                _bytessendbufferlog[0] = SXLTools.IntToHex( _bytessendbufferlog.length-2, 2)[1];
                _bytessendbufferlog[1] = SXLTools.IntToHex( _bytessendbufferlog.length-2, 2)[0];
                _resultlockcmd = _lockcmd.toResult(_bytessendbufferlog);
                if (!_resultlockcmd.isSuccess()) {
                    LogEx.d(TAG, _resultlockcmd.getErrText());
                }

                // This countDown takes the latch from 1 to 0 and releases doWrite's wait.
                countDownLatch.countDown();
                _lockbleclientworkstatus = LOCKBLECLIENTWORKSTATUS.IDEL;
                _posbytesbuffer = 0;
                _bytessendbuffer = null;
                _bytessendbufferlog = null;
                isAllLogs = false;
            }
        }else if (countDownLatch.getCount()== 2){
            // Fourth chunk. The latch is counted down on arrival, and if this is also the last
            // chunk, the remaining count of 1 is cleared below.
            byte[] ReplyBytes = new byte[b*10];
            System.arraycopy( _bytessendbufferlogdata, 6, ReplyBytes, 0, b*10);
            m_ReplyBytes_four = ReplyBytes;
            countDownLatch.countDown();
            System.out.println("收到4包结束surpluslen=="+a);
            System.out.println("收到4包结束curlen=="+b);
            byte[] newrgb = new byte[_bytessendbufferlog.length];
            System.arraycopy(_bytessendbufferlog, 0, newrgb, 0,  _bytessendbufferlog.length);
            byte[] yuanrgb = new byte[m_ReplyBytes_one.length+m_ReplyBytes_two.length+m_ReplyBytes_three.length+m_ReplyBytes_four.length];
            _bytessendbufferlog = yuanrgb;

            System.arraycopy(newrgb, 0, _bytessendbufferlog, 0, newrgb.length);
            System.arraycopy(m_ReplyBytes_four, 0, _bytessendbufferlog, m_ReplyBytes_one.length+m_ReplyBytes_two.length+m_ReplyBytes_three.length, m_ReplyBytes_four.length);
            _bytessendbuffer = null;
            _posbytesbuffer = 0;
            System.out.println("收到4包结束=="+ SXLTools.BytesToHexString(m_ReplyBytes_four, 0, m_ReplyBytes_four.length));

            if(a==0){
                System.out.println("最后的长度curlen=="+_bytessendbufferlog.length);
                _bytessendbufferlog[0] = SXLTools.IntToHex( _bytessendbufferlog.length-2, 2)[1];
                _bytessendbufferlog[1] = SXLTools.IntToHex( _bytessendbufferlog.length-2, 2)[0];
                System.out.println("收到4包结束=="+ SXLTools.BytesToHexString(m_ReplyBytes_four, 0, m_ReplyBytes_four.length));
                _resultlockcmd = _lockcmd.toResult(_bytessendbufferlog);
                if (!_resultlockcmd.isSuccess()) {
                    LogEx.d(TAG, _resultlockcmd.getErrText());
                }

                countDownLatch.countDown();
                _lockbleclientworkstatus = LOCKBLECLIENTWORKSTATUS.IDEL;
                _posbytesbuffer = 0;
                _bytessendbuffer = null;
                _bytessendbufferlog = null;
                isAllLogs = false;
            }
        }else if (countDownLatch.getCount()== 3){

            // Third chunk. If it is also the last, two more countdowns after the one on arrival
            // bring the latch to 0.
            byte[] ReplyBytes = new byte[b*10];
            System.arraycopy( _bytessendbufferlogdata, 6, ReplyBytes, 0, b*10);
            m_ReplyBytes_three = ReplyBytes;
            countDownLatch.countDown();
            System.out.println("收到3包结束surpluslen=="+a);
            System.out.println("收到3包结束curlen=="+b);
            byte[] newrgb = new byte[_bytessendbufferlog.length];
            System.arraycopy(_bytessendbufferlog, 0, newrgb, 0,  _bytessendbufferlog.length);
            byte[] yuanrgb = new byte[m_ReplyBytes_one.length+m_ReplyBytes_two.length+m_ReplyBytes_three.length];
            _bytessendbufferlog = yuanrgb;

            System.arraycopy(newrgb, 0, _bytessendbufferlog, 0, newrgb.length);
            System.arraycopy(m_ReplyBytes_three, 0, _bytessendbufferlog, m_ReplyBytes_one.length+m_ReplyBytes_two.length, m_ReplyBytes_three.length);
            _bytessendbuffer = null;
            _posbytesbuffer = 0;
            System.out.println("收到3包结束=="+ SXLTools.BytesToHexString(m_ReplyBytes_three, 0, m_ReplyBytes_three.length));

            if(a==0){
                System.out.println("最后的长度curlen=="+_bytessendbufferlog.length);
                _bytessendbufferlog[0] = SXLTools.IntToHex( _bytessendbufferlog.length-2, 2)[1];
                _bytessendbufferlog[1] = SXLTools.IntToHex( _bytessendbufferlog.length-2, 2)[0];
                _resultlockcmd = _lockcmd.toResult(_bytessendbufferlog);
                if (!_resultlockcmd.isSuccess()) {
                    LogEx.d(TAG, _resultlockcmd.getErrText());
                }

                countDownLatch.countDown();
                countDownLatch.countDown();
                _lockbleclientworkstatus = LOCKBLECLIENTWORKSTATUS.IDEL;
                _posbytesbuffer = 0;
                _bytessendbuffer = null;
                _bytessendbufferlog = null;
                isAllLogs = false;
            }

        }else if (countDownLatch.getCount()== 4) {
            // Second chunk. If a is 0, three more countdowns after the one on arrival bring the
            // latch to 0.
            byte[] ReplyBytes = new byte[b * 10];
            System.arraycopy(_bytessendbufferlogdata, 6, ReplyBytes, 0, b * 10);
            m_ReplyBytes_two = ReplyBytes;
            countDownLatch.countDown();
            System.out.println("收到2包结束surpluslen==" + a);
            System.out.println("收到2包结束curlen==" + b);
            byte[] newrgb = new byte[_bytessendbufferlog.length];
            System.arraycopy(_bytessendbufferlog, 0, newrgb, 0, _bytessendbufferlog.length);
            byte[] yuanrgb = new byte[m_ReplyBytes_one.length + m_ReplyBytes_two.length];
            _bytessendbufferlog = yuanrgb;
            System.out.println("收到2包结束curlen==" + _bytessendbufferlog.length);

            System.arraycopy(newrgb, 0, _bytessendbufferlog, 0, newrgb.length);
            System.arraycopy(m_ReplyBytes_two, 0, _bytessendbufferlog, m_ReplyBytes_one.length, m_ReplyBytes_two.length);
            _bytessendbuffer = null;
            _posbytesbuffer = 0;
            System.out.println("收到2包结束==" + SXLTools.BytesToHexString(m_ReplyBytes_two, 0, m_ReplyBytes_two.length));

            if (a == 0) {
                System.out.println("最后的长度curlen==" + _bytessendbufferlog.length);
                _bytessendbufferlog[0] = SXLTools.IntToHex(_bytessendbufferlog.length - 2, 2)[1];
                _bytessendbufferlog[1] = SXLTools.IntToHex(_bytessendbufferlog.length - 2, 2)[0];
                _resultlockcmd = _lockcmd.toResult(_bytessendbufferlog);
                if (!_resultlockcmd.isSuccess()) {
                    LogEx.d(TAG, _resultlockcmd.getErrText());
                }

                countDownLatch.countDown();
                countDownLatch.countDown();
                countDownLatch.countDown();
                _lockbleclientworkstatus = LOCKBLECLIENTWORKSTATUS.IDEL;
                _posbytesbuffer = 0;
                _bytessendbuffer = null;
                _bytessendbufferlog = null;
                _bytessendbufferlogdata = null;
                isAllLogs = false;
            }
        }else if (countDownLatch.getCount()== 5) {

            // First chunk: b*10+32 bytes are copied from the raw frame, so the header stays at the
            // front of the joined reply; for example, a b of 5 copies 82 bytes. The collecting
            // array is sized to the whole first frame, and only its first b*10+32 bytes are
            // filled.
            byte[] ReplyBytes = new byte[b*10+32];
            System.arraycopy( _bytessendbuffer, 0, ReplyBytes, 0, b*10+32);
            m_ReplyBytes_one = ReplyBytes;
            System.out.println("收到1包结束_bytessendbuffer=="+_bytessendbuffer.length);
            countDownLatch.countDown();
            System.out.println("收到1包结束surpluslen=="+a);
            System.out.println("收到1包结束curlen=="+b);
            byte[] newrgb = new byte[_totaldatalen];
            _bytessendbufferlog = newrgb;
            System.arraycopy(m_ReplyBytes_one, 0, _bytessendbufferlog,0, b*10+32);

            System.out.println("收到1包结束=="+ SXLTools.BytesToHexString(m_ReplyBytes_one, 0, m_ReplyBytes_one.length));
            _bytessendbuffer = null;
            _posbytesbuffer = 0;

            if(a==0){
                System.out.println("最后的长度curlen=="+_bytessendbufferlog.length);
                _bytessendbufferlog[0] = SXLTools.IntToHex( _bytessendbufferlog.length-2, 2)[1];
                _bytessendbufferlog[1] = SXLTools.IntToHex( _bytessendbufferlog.length-2, 2)[0];
                _resultlockcmd = _lockcmd.toResult(_bytessendbufferlog);
                if (!_resultlockcmd.isSuccess()) {
                    LogEx.d(TAG, _resultlockcmd.getErrText());
                }

                countDownLatch.countDown();
                countDownLatch.countDown();
                countDownLatch.countDown();
                countDownLatch.countDown();
                _lockbleclientworkstatus = LOCKBLECLIENTWORKSTATUS.IDEL;
                _posbytesbuffer = 0;
                _bytessendbuffer = null;
                _bytessendbufferlog = null;
                _bytessendbufferlogdata = null;
                isAllLogs = false;

                // Only this single-frame ending also counts down _waitlockcmdcompleted and clears
                // _lockcmd. For log commands, doWrite itself waits on countDownLatch.
                _waitlockcmdcompleted.countDown();
                _lockcmd = null;
            }
        }
    }

    /**
     * Connects if needed and sends the whole encoded command as a single write. It does not split
     * the command by MTU, change the work state or wait for a reply. Failed connects or writes are
     * not reported to the caller.
     */
    @Override
    public void doWriteHeartBeat(COMMAND command) {
        super.doWriteHeartBeat(command);
        if (command == null) {
            System.out.println("AOAO---doWriteHeartBeat--未指定命令");
        }
        byte[] arPkgHearbeat = command.toCommand();
        if (arPkgHearbeat == null) {
            System.out.println("AOAO---doWriteHeartBeat--指定命令未实现");
        }

        LogEx.d(TAG,SXLTools.byte2HexStr(arPkgHearbeat));
        LogEx.i(TAG,"心跳内容：" + SXLTools.byte2HexStr(arPkgHearbeat));

        RESULT result = doConnect();
        if (result.isSuccess()){
            doSendtoBle(arPkgHearbeat);
        }
    }

    /**
     * Sends a door-sensor command. It resets the door-sensor result, routes replies to
     * doParseDoorSensor, connects, writes the command in MTU-sized chunks and waits up to 15
     * seconds for the reply. Unlike doWrite, it does not check the work state first. With no reply
     * it disconnects and returns 226.
     */
    @Override
    public RESULT doWriteBase(COMMAND command) {
        super.doWriteBase(command);
        if (command == null) {
            System.out.println("AOAO---doWriteBase--未指定命令");
        }
        byte[] arPkgHearbeat = command.toCommand();
        if (arPkgHearbeat == null) {
            System.out.println("AOAO---doWriteBase--指定命令未实现");
        }

        _resultdoorsensorcmd = null;
        _doorsensorcmd = null;

        LogEx.d(TAG,SXLTools.byte2HexStr(arPkgHearbeat));
        isDoorSensor = true;
        isAllLogs = false;
        SXLTools.BytesToHexString(arPkgHearbeat);


        RESULT result = doConnect();
        if (!result.isSuccess())
            return result;
        _doorsensorcmd = (DOORSENSORCMD) command;
        _waitlockcmdcompleted = new CountDownLatch(1);

        // Every chunk is a full iSendPkgSize array, so the last one is padded with zeros. For
        // example, a 45-byte command at MTU 23 gives 20-byte chunks, a remainder of 5 and three
        // writes, the last carrying 15 zero bytes.
        int iSendPkgSize = _blemtusize-3;
        int iLeftLength = arPkgHearbeat.length % iSendPkgSize;
        int iTotalPkgCount = (arPkgHearbeat.length / iSendPkgSize) + (iLeftLength > 0 ? 1 : 0);
        for (int x = 1; x <= iTotalPkgCount; ++x) {
            byte abSend[] = new byte[iSendPkgSize];
            if (x == iTotalPkgCount && iLeftLength != 0)
                System.arraycopy(arPkgHearbeat, (x - 1) * iSendPkgSize, abSend, 0, iLeftLength);
            else
                System.arraycopy(arPkgHearbeat, (x - 1) * iSendPkgSize, abSend, 0, iSendPkgSize);
            RESULT resulttemp = doSendtoBle(abSend);
            if (!resulttemp.isSuccess()) {
                _lockbleclientworkstatus = LOCKBLECLIENTWORKSTATUS.IDEL;
                _doorsensorcmd = null;
                return resulttemp;
            }

            // The state becomes SENDING only once a chunk has been written. From then on,
            // notifications are treated as reply data.
            _lockbleclientworkstatus = LOCKBLECLIENTWORKSTATUS.SENDING;
        }

        try {
            _waitlockcmdcompleted.await(15 * 1000L, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            _lockbleclientworkstatus = LOCKBLECLIENTWORKSTATUS.IDEL;
            _doorsensorcmd = null;
            e.printStackTrace();

            return new RESULT(205, "操作异常：" + e.getMessage());
        }
        if (_resultdoorsensorcmd == null) {
            _lockbleclientworkstatus = LOCKBLECLIENTWORKSTATUS.IDEL;
            _lockcmd = null;
            isAllLogs = false;
            doDisconnect();
            return new RESULT(226, "无回复操作超时");
        }

        return _resultdoorsensorcmd;

    }

    /**
     * Starts one timer for this instance, unless one exists. Its task first runs 5 s after
     * creation and then every 5 s, and reports each watched device through the callback as online
     * with "Y" or offline with "N". Offline devices, and devices whose check throws, are removed.
     * When the map is empty the task cancels the timer and clears the field, so a later call can
     * start it again.
     */
    private void startDeviceOnlineTask() {
        if (deviceOnlineTimer == null) {
            deviceOnlineTimer = new Timer();
            deviceOnlineTimer.schedule(
                    new TimerTask() {
                        @Override
                        public void run() {
                            System.out.println("AOAO---开始检测-----");
                            synchronized (_bluetoothDeviceHashMap) {
                            Iterator<Map.Entry<Long, BluetoothDevice>> iterator = _bluetoothDeviceHashMap.entrySet().iterator();
                            if (!iterator.hasNext()){
                                System.out.println("AOAO---连接断开，无检测设备，取消所有定时检测-----");
                                if (deviceOnlineTimer != null){
                                    deviceOnlineTimer.cancel();
                                    deviceOnlineTimer = null;
                                }
                                return;
                            }
                            while (iterator.hasNext()) {
                                Map.Entry<Long, BluetoothDevice> entry = iterator.next();
                                Long gatewayMac =  entry.getKey();
                                BluetoothDevice bluetoothDevice = entry.getValue();
                                try {
                                    if (_bluetoothmanager.getConnectionState(bluetoothDevice, BluetoothProfile.GATT) == BluetoothProfile.STATE_CONNECTED) {
                                        _receiveDeviceOnlineCallback.onReceive(gatewayMac, "Y");
                                    } else {
                                        _receiveDeviceOnlineCallback.onReceive(gatewayMac, "N");
                                        iterator.remove();
                                        System.out.println("AOAO---连接断开，取消检测-----" + gatewayMac);
                                    }
                                } catch (Exception e) {
                                    System.out.println("AOAO---连接断开，取消检测-----" + gatewayMac);
                                    _receiveDeviceOnlineCallback.onReceive(gatewayMac, "N");
                                    iterator.remove();
                                }
                            }
                            }
                        }
                    },
                    5000,
                    5000);
        }
    }

    /**
     * Sends a lock command and blocks until its reply is parsed or a per-command timeout ends. The
     * steps run in this order: claim the work state, reset reply state, connect, register the
     * device for online checks, choose the pre-send delay and chunk size, write the chunks, then
     * wait. It returns the parsed result, a connection or write error, 204 when busy, 203 for a
     * missing or unencodable command, 205 on interrupt, or 226 when no reply arrived.
     */
    @Override
    public RESULT doWrite(COMMAND command) {
        // Any state other than IDEL means a reply is still awaited, so overlapping commands are
        // refused rather than queued.
        if (_lockbleclientworkstatus != LOCKBLECLIENTWORKSTATUS.IDEL) {
            return new RESULT(204, "通讯繁忙");
        }
        _lockbleclientworkstatus = LOCKBLECLIENTWORKSTATUS.SENDING;
        if (command == null) {
            _lockbleclientworkstatus = LOCKBLECLIENTWORKSTATUS.IDEL;
            return new RESULT(203, "未指定命令");
        }
        byte[] arPkgHearbeat = command.toCommand();
        if (arPkgHearbeat == null) {
            _lockbleclientworkstatus = LOCKBLECLIENTWORKSTATUS.IDEL;
            return new RESULT(203, "指定命令未实现");
        }
        // Clears the reply state left by the previous command, so the new frame starts at position
        // 0 and a stale result cannot be returned.
        _resultlockcmd = null;
        _lockcmd = null;
        isDoorSensor = false;
        _bytessendbuffer = null;
        _posbytesbuffer = 0;

        LogEx.d(TAG,SXLTools.byte2HexStr(arPkgHearbeat));
        // This cast requires every command passed here to be a LOCKCMD.
        _lockcmd = (LOCKCMD) command;

        RESULT result = doConnect();
        if (!result.isSuccess()){
            _lockbleclientworkstatus = LOCKBLECLIENTWORKSTATUS.IDEL;
            return result;
        }

        /**缓存设备地址，以便定时做设备在线监测*/
        if (_lockcmd != null && 0L != _lockcmd.getHeader().getDDevAddr()) {
            synchronized (_bluetoothDeviceHashMap) {
            if (!_bluetoothDeviceHashMap.containsKey(_lockcmd.getHeader().getDDevAddr())){
                System.out.println("AOAO---开始检测----操作设备-" + _lockcmd.getHeader().getDDevAddr());
                _bluetoothDeviceHashMap.put(_lockcmd.getHeader().getDDevAddr(), _bluetoothdevice);
            }
            }
        }
        startDeviceOnlineTask();
        // A full-log command needs up to five reply frames, so it gets the five-count latch that
        // doParseLog2000 and the wait below use.
        if (_lockcmd != null && _lockcmd.getHeader() != null && _lockcmd.getHeader().getCMD() == (byte)LOCK2CACTION.CMD_GETLOG){
            isAllLogs = true;
            countDownLatch = new CountDownLatch(5);
        }else {
            isAllLogs = false;
        }
        // Pause before the first chunk: types 80 and -110 wait 600 ms with BLE version 17 and 900
        // ms otherwise, and all other types wait 20 ms.
        if (_lockcmd != null && _lockcmd.getHeader() != null && (_lockcmd.getHeader().getDDevType() == 80
                || _lockcmd.getHeader().getDDevType() == -110)){
            if (_lockcmd != null && _lockcmd.getHeader() != null && _lockcmd.getHeader().getDeviceBleVersion() == 17) {
                try {
                    Thread.sleep(600L);
                } catch (Exception e) {
                }
            }else {
                try {
                    Thread.sleep(900L);
                } catch (Exception e) {
                }
            }

        }else {
            try {
                Thread.sleep(20L);
            } catch (Exception e) {
            }
        }
        // For type 82 with sub-type 3 or 4, and for type -105, the chunk size is set here from the
        // command, overriding the value chosen at discovery. The three upgrade commands use 103
        // and every other command uses 23.
        if (_lockcmd != null && _lockcmd.getHeader() != null && (_lockcmd.getHeader().getDDevType() == 82 && (_lockcmd.getHeader().getDSubDevType() == 3 || _lockcmd.getHeader().getDSubDevType() == 4) ||
                _lockcmd.getHeader().getDDevType() == -105)) {
            byte cmd = _lockcmd.getHeader().getCMD();
            if (cmd== (byte) LOCK2CACTION.CMD_SYSTEMUPGRADEPLUSCONTINUE || cmd== (byte) LOCK2CACTION.CMD_UPGRADE22
                || cmd== (byte) LOCK2CACTION.CMD_SYSTEMUPGRADEPLUS){
                    _blemtusize = mtuSize100;
                }else {
                    _blemtusize = 23;
                }
        }
        // For example, a 250-byte command at 103 gives 100-byte chunks, a remainder of 50 and
        // three writes. At 23 the same command gives 20-byte chunks, a remainder of 10 and 13
        // writes.
        int iSendPkgSize = _blemtusize-3;
        System.out.println("------AOAO----发送数据大小iSendPkgSize----" + iSendPkgSize);
        _waitlockcmdcompleted = new CountDownLatch(1);
        int iLeftLength = arPkgHearbeat.length % iSendPkgSize;
        int iTotalPkgCount = (arPkgHearbeat.length / iSendPkgSize) + (iLeftLength > 0 ? 1 : 0);
        for (int x = 1; x <= iTotalPkgCount; ++x) {
            byte abSend[] = new byte[iSendPkgSize];
            // The last chunk is trimmed to its real length only for the same device types as
            // above. For all other types it is sent at full size with zero padding.
            if (x == iTotalPkgCount && iLeftLength != 0){
                if (_lockcmd != null && _lockcmd.getHeader() != null && (_lockcmd.getHeader().getDDevType() == 82 && (_lockcmd.getHeader().getDSubDevType() == 3 || _lockcmd.getHeader().getDSubDevType() == 4) ||
                        _lockcmd.getHeader().getDDevType() == -105)){
                    abSend = new byte[iLeftLength];
                }
                System.arraycopy(arPkgHearbeat, (x - 1) * iSendPkgSize, abSend, 0, iLeftLength);
            }
            else
                System.arraycopy(arPkgHearbeat, (x - 1) * iSendPkgSize, abSend, 0, iSendPkgSize);
            RESULT resulttemp = doSendtoBle(abSend);
            if (!resulttemp.isSuccess()) {
                _lockbleclientworkstatus = LOCKBLECLIENTWORKSTATUS.IDEL;
                _lockcmd = null;
                return resulttemp;
            }

            _lockbleclientworkstatus = LOCKBLECLIENTWORKSTATUS.SENDING;

            // Types -112, -108, -110, 80, -106, -105, 82 and 83 pause 60 ms after each chunk,
            // including the last. Other types send their chunks back to back.
            try {
                if (_lockcmd != null && _lockcmd.getHeader()!=null) {
                    if (_lockcmd.getHeader().getDDevType() == -112
                            || _lockcmd.getHeader().getDDevType() == -108
                            || _lockcmd.getHeader().getDDevType() == -110
                            || _lockcmd.getHeader().getDDevType() == 80
                            || _lockcmd.getHeader().getDDevType() == -106
                            || _lockcmd.getHeader().getDDevType() == -105) {
                        Thread.sleep(60L);
                        System.out.println("------AOAO----发送数据60s--");
                    }
                    if (_lockcmd.getHeader().getDDevType() == 82
                            || _lockcmd.getHeader().getDDevType() == 83) {
                        Thread.sleep(60L);
                        System.out.println("------AOAO----发送数据60s--");
                    }
                }
            }catch (InterruptedException ex){
                ex.printStackTrace();
            }

        }

        // Picks the reply wait from the command byte and device type. CMD_USERFPMGR waits 90 s;
        // CMD_UPDATE_IDCARD waits 120 s for card type 67 or 85 and 15 s for other cards.
        // CMD_GETPARTOFLOG waits 120 s, CMD_GETLOG waits 120 s on the five-count latch, and
        // CMD_SET_HUB_INFO on type -96 waits 60 s. CMD_UNLOCK on types -110 and 80 waits 20 s, and
        // everything else waits 15 s. A wait that runs out is not an error by itself; the null
        // check below decides.
        if (_lockcmd != null && _lockcmd.getHeader() != null){
            System.out.println("------AOAO--新的指令开始-_lockcmd----" + _lockcmd.getHeader().getCMD());
            startCommandTime = System.currentTimeMillis();
            byte cmd = _lockcmd.getHeader().getCMD();
            byte type = _lockcmd.getHeader().getDDevType();
            if (cmd == (byte)LOCK2CACTION.CMD_USERFPMGR){
                try {
                    _waitlockcmdcompleted.await(90 * 1000L, TimeUnit.MILLISECONDS);
                } catch (InterruptedException e) {
                    _lockbleclientworkstatus = LOCKBLECLIENTWORKSTATUS.IDEL;
                    _lockcmd = null;
                    e.printStackTrace();
                    return new RESULT(205, "操作异常：" + e.getMessage());
                }
            }else if (cmd == (byte)LOCK2CACTION.CMD_UPDATE_IDCARD){
                // This cast requires any command carrying CMD_UPDATE_IDCARD to be a
                // LOCK2CCMD_UPDATE_IDCARD.
                int subType = ((LOCK2CCMD_UPDATE_IDCARD)command).getIDCardVo().getType();
                System.out.println("------AOAO--新的指令开始-subType----" + subType);
                /*根据型号识别时间*/
                try {
                    if (subType == 67 || subType == 85){
                        _waitlockcmdcompleted.await(120 * 1000L, TimeUnit.MILLISECONDS);
                    }else {
                        _waitlockcmdcompleted.await(15 * 1000L, TimeUnit.MILLISECONDS);
                    }
                } catch (InterruptedException e) {
                    _lockbleclientworkstatus = LOCKBLECLIENTWORKSTATUS.IDEL;
                    _lockcmd = null;
                    e.printStackTrace();
                    return new RESULT(205, "操作异常：" + e.getMessage());
                }
            }else if (cmd == (byte)LOCK2CACTION.CMD_GETPARTOFLOG){
                try {
                    _waitlockcmdcompleted.await(120 * 1000L, TimeUnit.MILLISECONDS);
                } catch (InterruptedException e) {
                    _lockbleclientworkstatus = LOCKBLECLIENTWORKSTATUS.IDEL;
                    _lockcmd = null;
                    e.printStackTrace();
                    return new RESULT(205, "操作异常：" + e.getMessage());
                }
            }else if (cmd == (byte)LOCK2CACTION.CMD_GETLOG){
                try {
                    countDownLatch.await(120 * 1000L, TimeUnit.MILLISECONDS);
                } catch (InterruptedException e) {
                    _lockbleclientworkstatus = LOCKBLECLIENTWORKSTATUS.IDEL;
                    _lockcmd = null;
                    e.printStackTrace();
                    return new RESULT(205, "操作异常：" + e.getMessage());
                }
            }else if (type == -96 && cmd == (byte)LOCK2CACTION.CMD_SET_HUB_INFO){
                try {
                    _waitlockcmdcompleted.await(60 * 1000L, TimeUnit.MILLISECONDS);
                } catch (InterruptedException e) {
                    _lockbleclientworkstatus = LOCKBLECLIENTWORKSTATUS.IDEL;
                    _lockcmd = null;
                    e.printStackTrace();
                    return new RESULT(205, "操作异常：" + e.getMessage());
                }
            }else if (type == -110 || type == 80){
                if (cmd == (byte)LOCK2CACTION.CMD_UNLOCK){
                    try {
                        _waitlockcmdcompleted.await(20 * 1000L, TimeUnit.MILLISECONDS);
                    } catch (InterruptedException e) {
                        _lockbleclientworkstatus = LOCKBLECLIENTWORKSTATUS.IDEL;
                        _lockcmd = null;
                        e.printStackTrace();
                        return new RESULT(205, "操作异常：" + e.getMessage());
                    }
                }else {
                    try {
                        _waitlockcmdcompleted.await(15 * 1000L, TimeUnit.MILLISECONDS);
                    } catch (InterruptedException e) {
                        _lockbleclientworkstatus = LOCKBLECLIENTWORKSTATUS.IDEL;
                        _lockcmd = null;
                        e.printStackTrace();
                        return new RESULT(205, "操作异常：" + e.getMessage());
                    }
                }
            }else {
                try {
                    _waitlockcmdcompleted.await(15 * 1000L, TimeUnit.MILLISECONDS);
                } catch (InterruptedException e) {
                    _lockbleclientworkstatus = LOCKBLECLIENTWORKSTATUS.IDEL;
                    _lockcmd = null;
                    e.printStackTrace();
                    return new RESULT(205, "操作异常：" + e.getMessage());
                }
            }

        }else {
            // Without a pending command there is nothing to wait for. The state returns to idle
            // and the null-result check below still applies.
            _lockbleclientworkstatus = LOCKBLECLIENTWORKSTATUS.IDEL;
            System.out.println("------AOAO--新的指令为空---" + _lockcmd);
        }
        System.out.println("------AOAO--超时时间----" + (System.currentTimeMillis() - startCommandTime) + "  ; _resultlockcmd-- " + _resultlockcmd);
        // 未收到回复时断开连接并返回超时
        if (_resultlockcmd == null) {
            // Once the state is idle, any frame that arrives later is ignored, because
            // doRecvFromBle only acts in the SENDING state.
            _lockbleclientworkstatus = LOCKBLECLIENTWORKSTATUS.IDEL;
            _lockcmd = null;
            isAllLogs = false;
            System.out.println("------AOAO--超时断开--" + _waitlockcmdcompleted.getCount());
            doDisconnect();
            return new RESULT(226, "锁具无回复操作超时");
        }
        return _resultlockcmd;
    }

    /**
     * Abandons the pending command: it returns to idle, clears the command and the full-log flag,
     * and releases a caller waiting on _waitlockcmdcompleted. That caller then returns 226 unless
     * a result was already parsed. A full-log caller waits on countDownLatch instead, which this
     * method does not release.
     */
    @Override
    public void closeCmd() {
        _lockbleclientworkstatus = LOCKBLECLIENTWORKSTATUS.IDEL;
        _lockcmd = null;
        isAllLogs = false;
        if (_waitlockcmdcompleted != null){
            _waitlockcmdcompleted.countDown();
        }
    }

    /**
     * Runs the blocking doWrite on the calling thread and passes its result to the callback before
     * returning.
     */
    @Override
    public void doWrite(COMMAND command, ComObject.ResponseCallback responsecallback) {
        RESULT result = doWrite(command);
        responsecallback.onResponse(result);
    }

    public Long getClientId() {
        return _clientid;
    }

}
