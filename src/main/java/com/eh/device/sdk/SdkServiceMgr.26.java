package com.eh.device.sdk;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.util.Log;

import blufi.espressif.BlufiCallback;
import blufi.espressif.BlufiClient;
import blufi.espressif.api.BluFiMgr;
import blufi.espressif.response.BlufiScanResult;
import com.alibaba.fastjson.JSONObject;
import com.belberen.da16600.Da16600BleSdk;
import com.eh.device.sdk.devfw.DeviceObject;
import com.eh.device.sdk.devfw.LOCKACTION;
import com.eh.device.sdk.devfw.actions.wifi.SAFELOCKCMD_GET_STATUS;
import com.eh.device.sdk.devfw.actions.wifi.SAFELOCKCMD_SET_INFO;
import com.eh.device.sdk.devfw.model.vo.HubInfoVo;
import com.eh.device.sdk.devfw.model.vo.LockComVO;
import com.eh.device.sdk.devfw.phone.PhoneObject;
import com.eh.device.sdk.devfw.results.RESULT;
import com.eh.device.sdk.devfw.util.LogEx;
import com.eh.device.sdk.devfw.util.SXLTools;
import com.eh.device.sdk.devfw.util.StringUtil;
import com.eh.device.sdk.model.vo.wifiVo;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * SDK核心服务管理类
 */
public class SdkServiceMgr{
    private static String TAG = "SdkServiceMgr";

    /**
     * Keyed by Long. Both dev_addr and dev_id values are used as keys when reading.
     */
    protected HashMap<Long, SafeLockDevice> _bleSafeLockdevicequeue = new HashMap<Long, SafeLockDevice>(); //BLE安全锁设备对象缓存队列
    protected Context _context = null;
    private PhoneObject _phoneobject;

    /**
     * One-shot latches. Whoever releases one counts it down and sets the field to null, so the
     * waiter can tell a reply from a timeout.
     */
    protected CountDownLatch _waitlockcmdcompleted;
    protected CountDownLatch _waitlockWifiListcompleted;
    BluFiMgr _bluFiMgr;
    BluetoothDevice objDeviceObject;
    SAFELOCKCMD_GET_STATUS safelockcmd_get_status;
    SAFELOCKCMD_SET_INFO safelockcmd_set_info;
    ResponseCallback dataCallback;
    /**
     * Counts reconnects after status 0x85 within one request.
     */
    private int retryCount = 0;


    private void connectSafelockBle(final LockComVO arLockComVO, final ResponseCallback arResponseCallback)
    {
        // The device cache is looked up by dev_addr. A missing entry answers 213 and nothing
        // connects.
        SafeLockDevice objDeviceObject1 = (SafeLockDevice)_bleSafeLockdevicequeue.get(arLockComVO.getDev_addr());
        if (objDeviceObject1 == null) {
            LogEx.i(TAG, arLockComVO.getDev_addr() + "设备不存在");
            if (arResponseCallback != null) {
                RESULT result = new RESULT();
                result.setErrCode(213);
                result.setDev_addr(arLockComVO.getDev_addr());
                result.setErrText("操作失败：" + arLockComVO.getDev_addr() + "设备不存在");
                arResponseCallback.onResponse(result);
            }
            return;
        }
        objDeviceObject = (BluetoothDevice) objDeviceObject1.getBluetoothDevice();

        // An existing BluFi link is reported as success right away, without reconnecting to the
        // looked-up device.
        if(_bluFiMgr !=null && _bluFiMgr.isConnect()){
            RESULT result = new RESULT();
            result.setErrCode(0);
            arResponseCallback.onResponse(result);
        }else{
            // Resets the 0x85 retry budget so each request gets its own three reconnects.
            retryCount = 0;
            connectSafeLock(objDeviceObject,arResponseCallback);
        }
    }

    public void connectSafeLock(final BluetoothDevice bluetoothDevice , final ResponseCallback arResponseCallback){
        if(_bluFiMgr == null)
            _bluFiMgr = BluFiMgr.getInstance(_context);
        _bluFiMgr.connect(bluetoothDevice, new BluetoothGattCallback() {
                    @Override
                    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
                        super.onConnectionStateChange(gatt, status, newState);
                        String devAddr = gatt.getDevice().getAddress();
                        Log.d(TAG, String.format("onConnectionStateChange addr=%s, status=%d, newState=%d",
                                devAddr, status, newState));
                        RESULT  result = new RESULT();
                        if (status == BluetoothGatt.GATT_SUCCESS) {
                            switch (newState) {
                                // The code set here is never delivered; success is reported from
                                // onMtuChanged.
                                case BluetoothGatt.STATE_CONNECTED:
                                    result.setErrCode(0);
                                    break;
                                // On disconnect a pending request gets 243 and both latches are
                                // released, so waiting threads wake early instead of timing out.
                                // This happens only while dataCallback is set.
                                case BluetoothGatt.STATE_DISCONNECTED:
                                    gatt.disconnect();
                                    gatt.close();
                                    Log.d("AOAO",  "safelock断开------");
                                    if (dataCallback != null) { //异步调用，回调通知上次请求连接断开了
                                        RESULT  result1 = new RESULT();
                                        result1.setErrCode(243);
                                        dataCallback.onResponse(result1);
                                        dataCallback = null;


                                        Log.d("AOAO",  "获取wifi列表连接断开---");
                                        if(_waitlockWifiListcompleted!=null){
                                            _waitlockWifiListcompleted.countDown();
                                            _waitlockWifiListcompleted = null;
                                        }
                                        if(_waitlockcmdcompleted!=null){
                                            _waitlockcmdcompleted.countDown();
                                            _waitlockcmdcompleted = null;
                                        }
                                    }
                                    break;
                            }
                        } else if (status == 0x85) { //连接失败(可能是不同手机下遇到过)
                            gatt.disconnect();
                            gatt.close();
                            // Returns 201 only after repeated 0x85 failures. retryCount goes
                            // 0→1→2→3 on the first three failures, so the device gets three
                            // reconnects and the fourth failure is reported.
                            if(retryCount>2){
                                result.setErrCode(201);
                                if(arResponseCallback!=null)
                                    arResponseCallback.onResponse(result);
                            }else{
                                Log.d("AOAO",   "重试----");
                                retryCount++;
                                // The reconnect targets the device held in objDeviceObject, which
                                // the latest request set, not the bluetoothDevice argument.
                                connectSafeLock(objDeviceObject,arResponseCallback);
                            }
                        } else {
                            // other error
                            result.setErrCode(201);
                            if(arResponseCallback!=null)
                                arResponseCallback.onResponse(result);

                        }
                    }

                    @Override
                    public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
                        Log.d(TAG, String.format(Locale.ENGLISH, "onMtuChanged status=%d, mtu=%d", status, mtu));
                        RESULT  result = new RESULT();
                        if (status == BluetoothGatt.GATT_SUCCESS) {
                            result.setErrCode(0);
                        } else {
                            result.setErrCode(201);
                            // On a failed MTU exchange the package length limit is applied before
                            // reporting 201.
                            _bluFiMgr.setPostPackageLengthLimit();
                        }
                        // The connect callback fires here, after MTU negotiation, not on
                        // STATE_CONNECTED. Callers that send on success therefore write only once
                        // the MTU exchange has finished. A failed exchange reaches them as 201.
                        if(arResponseCallback!=null)
                            arResponseCallback.onResponse(result);
                    }

                    @Override
                    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
                        Log.d(TAG, String.format(Locale.ENGLISH, "onServicesDiscovered status=%d",status));
                        if (status != BluetoothGatt.GATT_SUCCESS) {
                            gatt.disconnect();
                        }
                        try {
                            // Holds this callback's thread for one second before returning.
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
                        if (status != BluetoothGatt.GATT_SUCCESS) {
                            gatt.disconnect();
                        }
                    }
                },
                new BlufiCallback() {

                    @Override
                    public void onGattPrepared(BlufiClient client, BluetoothGatt gatt, BluetoothGattService service,
                                               BluetoothGattCharacteristic writeChar, BluetoothGattCharacteristic notifyChar) {

                        RESULT  result = new RESULT();
                        // Each missing GATT piece disconnects and reports 201, then stops before
                        // the MTU request.
                        if (service == null) {
                            Log.w(TAG, "Discover service failed");
                            gatt.disconnect();
                            result.setErrCode(201);
                            if (arResponseCallback != null)
                                arResponseCallback.onResponse(result);
                            return;
                        }
                        if (writeChar == null) {
                            Log.w(TAG, "Get write characteristic failed");
                            gatt.disconnect();
                            result.setErrCode(201);
                            if (arResponseCallback != null)
                                arResponseCallback.onResponse(result);
                            return;
                        }
                        if (notifyChar == null) {
                            Log.w(TAG, "Get notification characteristic failed");
                            gatt.disconnect();
                            result.setErrCode(201);
                            if (arResponseCallback != null)
                                arResponseCallback.onResponse(result);
                            return;
                        }
                        Log.d(TAG, "Request MTU 40");
                        // Errors found before this step are reported with 201. From here the
                        // outcome comes only through onMtuChanged; a refused request is just
                        // logged.
                        boolean requestMtu = gatt.requestMtu(40);
                        if (!requestMtu) {
                            Log.w(TAG, "Request mtu failed");
                        }
                    }

                    @Override
                    public void onPostCustomDataResult(BlufiClient client, int status, byte[] data) {
                        super.onPostCustomDataResult(client, status, data);
                        String dataStr = new String(data);
                        Log.d("AOAO",  "onPostCustomDataResult---dataStr---"+status+"  ,dataStr--" + dataStr);
                        RESULT  result = new RESULT();
                        // Only a non-zero send status is answered here. With status 0 the reply
                        // comes later through onReceiveCustomData.
                        if (status != 0) {
                            result.setErrCode(status);
                            result.setValue(dataStr);
                            if (dataCallback != null) {
                                dataCallback.onResponse(result);
                                dataCallback = null;
                                if(_waitlockcmdcompleted!=null){
                                    _waitlockcmdcompleted.countDown();
                                    _waitlockcmdcompleted = null;
                                }
                            }
                        }
                    }

                    @Override
                    public void onReceiveCustomData(BlufiClient client, int status, byte[] data) {
                        super.onReceiveCustomData(client, status, data);
                        String dataStr = new String(data);
                        Log.d("AOAO",  "onReceiveCustomData---dataStr---"+dataStr);
                        // Replies arrive as hex text and are turned back into raw bytes, mirroring
                        // how commands are sent as hex text.
                        byte[] resultData =  SXLTools.hexStringToBytes(dataStr);
                        parseSafeLockResult(status,resultData);

                    }

                    @Override
                    public void onDeviceScanResult(BlufiClient client, int status, List<BlufiScanResult> results) {
                        RESULT  result = new RESULT();
                        Log.d("AOAO",  "status:"+status);
                        if (status == 0) {

                            Log.d("AOAO",  "Receive device scan result-----"+ JSONObject.toJSONString(results));
                            // Sorting by RSSI, strongest first, means the SSID de-duplication
                            // below keeps the strongest entry of each network. Subtracting is safe
                            // because RSSI values are small ints.
                            Collections.sort(results, new Comparator<BlufiScanResult>() {
                                @Override
                                public int compare(BlufiScanResult o1, BlufiScanResult o2) {
                                    return o2.getRssi() - o1.getRssi();
                                }
                            });

                            List<wifiVo> resultList = new ArrayList<>();

                            for (BlufiScanResult device : results) {
                                // Entries without an SSID never reach the list.
                                if (!StringUtil.isEmptyString(device.getSsid())) {

                                    boolean isExisted = false;
                                    for (wifiVo exist : resultList) {
                                        if (device.getSsid().equals(exist.getWifiName())) {
                                            isExisted = true;
                                            break;
                                        }
                                    }

                                    if (isExisted) {
                                        continue;
                                    } else {
                                        wifiVo resultEntity = new wifiVo();
                                        resultEntity.setWifiName(device.getSsid());
                                        resultEntity.setWifiRssi(String.valueOf(device.getRssi()));
                                        resultList.add(resultEntity);
                                    }
                                }
                            }
                            // A successful scan releases only the Wi-Fi list latch. A failed scan
                            // also drops the link and releases the command latch.
                            result.setErrCode(0);
                            result.setValue(resultList);
                            if(_waitlockWifiListcompleted!=null){
                                _waitlockWifiListcompleted.countDown();
                                _waitlockWifiListcompleted = null;
                            }
                        }else{
                            result.setErrCode(status);
                            if(_bluFiMgr!=null){
                                _bluFiMgr.disconnectGatt();
                            }
                            if(_waitlockcmdcompleted!=null){
                                _waitlockcmdcompleted.countDown();
                                _waitlockcmdcompleted = null;
                            }
                            if(_waitlockWifiListcompleted!=null){
                                _waitlockWifiListcompleted.countDown();
                                _waitlockWifiListcompleted = null;
                            }
                        }
                        // dataCallback receives the result on both the success and the error
                        // branch.
                        if (dataCallback != null) {
                            dataCallback.onResponse(result);
                            dataCallback = null;
                        }
                    }

                    @Override
                    public void onError(BlufiClient client, int errCode) {
                        Log.d("AOAO",  "onError---errCode---"+errCode);
                        RESULT  result = new RESULT();
                        // Every library error reaches the caller as 206. The library's own code is
                        // only logged.
                        result.setErrCode(206);
                        if (dataCallback != null) {
                            dataCallback.onResponse(result);
                            dataCallback = null;
                            if(_waitlockcmdcompleted!=null){
                                _waitlockcmdcompleted.countDown();
                                _waitlockcmdcompleted = null;
                            }
                        }
                    }
                });
    }

    /**
     * 解析安全锁数据
     */
    private void parseSafeLockResult(int status, byte[] resultData) {
        RESULT  om = new RESULT();
        // Reading the command byte at index 3 needs at least 4 bytes. Shorter frames with status 0
        // are dropped without any callback.
        if (status == 0 && (resultData == null || resultData.length < 4)) {
            LogEx.i(TAG, "AOAO----接收数据长度不足");
            return;
        }
        if (status == 0){
            om.setErrCode(0);
            // The two length bytes are passed to byteToInt in swapped order (byte 1 first, then
            // byte 0). The resulting data_len is only logged, not used to bound the parse.
            byte[] byte_len = new byte[2];
            byte_len[0] = resultData[1];
            byte_len[1] = resultData[0];
            int data_len = SXLTools.byteToInt(byte_len);//获取数据长度
            LogEx.i(TAG, "AOAO----接收数据长度---->"+data_len);
            byte cmd =  resultData[3];
            LogEx.i(TAG, "------AOAO--接收命令字-----"+cmd);
            // A set-info reply ends the exchange. It drops the link and releases the command latch
            // so safeLockTimeout does not also report 226.
            if (cmd == LOCKACTION.CMD_SET_HUB_INFO ){
                if(safelockcmd_set_info!=null){
                    SAFELOCKCMD_SET_INFO.RESUL_SAFELOCKCMD_SET_INFO respWifiList = (SAFELOCKCMD_SET_INFO.RESUL_SAFELOCKCMD_SET_INFO)safelockcmd_set_info.toResult(resultData);
                    om.setErrCode(respWifiList.getErrCode());
                    om.setValue( respWifiList.getValue());
                }
                if(_bluFiMgr!=null){
                    _bluFiMgr.disconnectGatt();
                }
                if(_waitlockcmdcompleted!=null){
                    _waitlockcmdcompleted.countDown();
                    _waitlockcmdcompleted = null;
                }
            }
            // The status reply keeps the link open and does not touch the command latch.
            if (cmd == (byte) LOCKACTION.CMD_GET_HUB_STATUS ){
                if(safelockcmd_get_status!=null){
                    SAFELOCKCMD_GET_STATUS.RESUL_SAFELOCKCMD_GET_STATUS respWifiList = (SAFELOCKCMD_GET_STATUS.RESUL_SAFELOCKCMD_GET_STATUS)safelockcmd_get_status.toResult(resultData);
                    om.setErrCode(respWifiList.getErrCode());
                    JSONObject safeLockStatus = new JSONObject();
                    safeLockStatus.put("wifiVersion",respWifiList.getWifiVersion());
                    safeLockStatus.put("bleVersion",respWifiList.getBleVersion());
                    safeLockStatus.put("adminCode",respWifiList.getAdminCode());
                    safeLockStatus.put("openCode",respWifiList.getOpenCode());
                    om.setValue(safeLockStatus);
                }
            }
        }else{
            om.setErrCode(status);
        }
        // Clearing dataCallback makes the first reply the only one delivered. A frame whose
        // command matches neither branch is still delivered, as code 0 with no value.
        if (dataCallback != null) {
            dataCallback.onResponse(om);
            dataCallback = null;
        }
    }


    /**
     * 断开安全锁的连接
     */
    public void disconnectedSafeLock(){
        // Creates the manager if needed, so disconnecting works before any connect has happened.
        if(_bluFiMgr == null)
            _bluFiMgr = BluFiMgr.getInstance(_context);
        _bluFiMgr.disconnectGatt();
    }
    public void disconnectedEOS(){
        Da16600BleSdk.getInstance().disConnect();
    }

    /**
     * 安全锁发送网络信息
     */
    public void sendSafeLockData(final HubInfoVo vo , final ResponseCallback arResponseCallback){
        Log.d("AOAO",  "-_bleSafeLockdevicequeue-----"+_bleSafeLockdevicequeue.size());
        SafeLockDevice objDeviceObject1 = (SafeLockDevice)_bleSafeLockdevicequeue.get(vo.getDev_addr());
        if (objDeviceObject1 == null) {
            LogEx.i(TAG, vo.getDev_addr() + "设备不存在");
            if (arResponseCallback != null) {
                RESULT result = new RESULT();
                result.setErrCode(213);
                result.setDev_addr(vo.getDev_addr());
                result.setErrText("操作失败：" + vo.getDev_addr() + "设备不存在");
                arResponseCallback.onResponse(result);
            }
            return;
        }
        objDeviceObject = (BluetoothDevice) objDeviceObject1.getBluetoothDevice();
        DeviceObject _deviceobject = objDeviceObject1.getDeviceObject();
        // dataCallback is a single slot. Setting it here replaces any callback a previous request
        // left pending.
        dataCallback = arResponseCallback;
        safelockcmd_set_info = new SAFELOCKCMD_SET_INFO(_phoneobject, _deviceobject);
        safelockcmd_set_info.setHubInfoVo(vo);
        // The command frame goes out as the ASCII bytes of its hex string, not the raw bytes. A
        // 2-byte frame becomes 4 bytes on the wire.
        String AppFrame =SXLTools.BytesToHexString( safelockcmd_set_info.toCommand());
        Log.d(TAG, "AOAO-----数据str---"+AppFrame );
        final  byte[] finalBytesCommand = AppFrame.getBytes();
        Log.d("AOAO",  "发送sendBluFiCustomData-CMD--"+safelockcmd_set_info.getHeader().getCMD());
        if(_bluFiMgr !=null && _bluFiMgr.isConnect()){
            _bluFiMgr.sendBluFiCustomData(finalBytesCommand);
            // In both send paths safeLockTimeout waits on the thread that sent the frame. After a
            // fresh connect, that is the thread running the connect callback.
            safeLockTimeout(arResponseCallback);
        }else{
            retryCount = 0;
            connectSafeLock(objDeviceObject, new ResponseCallback(){
                @Override
                public void onResponse(RESULT result) {
                    if(result.isSuccess()){
                        try {
                            // Waits 100 ms after the link is ready before the first custom-data
                            // write.
                            Thread.sleep(100);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        _bluFiMgr.sendBluFiCustomData(finalBytesCommand);
                        safeLockTimeout(arResponseCallback);
                    }else{
                        if(arResponseCallback!=null){
                            arResponseCallback.onResponse(result);
                        }
                    }
                }
            });
        }

    }



    /**
     * 安全锁命令超时响应
     */
    private void safeLockTimeout(ResponseCallback arResponseCallback){
        // Blocks the calling thread for up to 15 s. The latch is published in the field so the
        // response, error and disconnect callbacks can count it down and set the field to null. A
        // latch still present with count 1 after the wait means none of them answered, so only
        // then is 226 reported and the link dropped.
        CountDownLatch waitLatch = _waitlockcmdcompleted = new CountDownLatch(1);
        try {
            waitLatch.await(15000L, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        CountDownLatch currentLatch = _waitlockcmdcompleted;
        if(currentLatch!=null && currentLatch.getCount()==1){
            if(arResponseCallback!=null){
                RESULT  result = new RESULT();
                result.setErrCode(226);
                arResponseCallback.onResponse(result);
                if(_bluFiMgr!=null){
                    _bluFiMgr.disconnectGatt();
                }
            }
        }
    }


    /**
     * 获取wifi列表超时响应
     */
    private void safeLockWifiListTimeout(ResponseCallback arResponseCallback){
        // Same wait as safeLockTimeout, but it only reports 226 while dataCallback is still
        // pending. It clears dataCallback so a late scan result is not delivered a second time.
        CountDownLatch waitLatch = _waitlockWifiListcompleted = new CountDownLatch(1);
        try {
            waitLatch.await(15000L, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        CountDownLatch currentLatch = _waitlockWifiListcompleted;
        if(currentLatch!=null && currentLatch.getCount()==1 && dataCallback!=null){
            RESULT  result = new RESULT();
            result.setErrCode(226);
            dataCallback.onResponse(result);
            dataCallback = null;
            if(_bluFiMgr!=null){
                Log.d("AOAO",  "safeLockWifiListTimeout----15555");
                _bluFiMgr.disconnectGatt();
            }
        }
        Log.d("AOAO",  "safeLockWifiListTimeout----66666");
    }


    /**
     * 获取安全锁状态
     */
    public void getSafeLockStatus(final LockComVO vo, final ResponseCallback arResponseCallback) {
        // This lookup uses getDev_id as the cache key, while the error text still shows dev_addr.
        SafeLockDevice objDeviceObject1 = (SafeLockDevice)_bleSafeLockdevicequeue.get(vo.getDev_id());
        if (objDeviceObject1 == null) {
            LogEx.i(TAG, vo.getDev_addr() + "设备不存在");
            if (arResponseCallback != null) {
                RESULT result = new RESULT();
                result.setErrCode(213);
                result.setDev_addr(vo.getDev_addr());
                result.setErrText("操作失败：" + vo.getDev_addr() + "设备不存在");
                arResponseCallback.onResponse(result);
            }
            return;
        }
        objDeviceObject = (BluetoothDevice) objDeviceObject1.getBluetoothDevice();
        DeviceObject _deviceobject = objDeviceObject1.getDeviceObject();
        dataCallback = arResponseCallback;
        safelockcmd_get_status = new SAFELOCKCMD_GET_STATUS(_phoneobject,_deviceobject);
        String AppFrame =SXLTools.BytesToHexString( safelockcmd_get_status.toCommand());
        Log.d(TAG, "AOAO-----发送sendBluFiCustomData---"+AppFrame );
        final  byte[] finalBytesCommand = AppFrame.getBytes();

        // No timeout is armed for the status query. It finishes only through a reply, an error or
        // a disconnect.
        if(_bluFiMgr !=null && _bluFiMgr.isConnect()){
            _bluFiMgr.sendBluFiCustomData(finalBytesCommand);
        }else{
            retryCount = 0;
            connectSafeLock(objDeviceObject, new ResponseCallback(){
                @Override
                public void onResponse(RESULT result) {
                    if(result.isSuccess()){
                        try {
                            Thread.sleep(100);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        _bluFiMgr.sendBluFiCustomData(finalBytesCommand);
                    }else{
                        arResponseCallback.onResponse(result);
                    }
                }
            });
        }

    }


    /** 响应的回调接口 */
    public interface ResponseCallback
    {
        public void onResponse(RESULT  arResult);
    }
}
