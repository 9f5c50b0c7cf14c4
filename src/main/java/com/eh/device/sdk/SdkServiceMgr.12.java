package com.eh.device.sdk;
import android.bluetooth.BluetoothDevice;
import android.text.TextUtils;
import com.alibaba.fastjson.JSONObject;
import com.eh.device.sdk.callback.MobDevcommandCallBack;
import com.eh.device.sdk.devfw.DeviceObject;
import com.eh.device.sdk.devfw.actions.lock2c.LOCK2CCMD_LOCK;
import com.eh.device.sdk.devfw.actions.lock2c.LOCK2CCMD_SIGNIN;
import com.eh.device.sdk.devfw.actions.lock2c.LOCK2CCMD_UPGRADE;
import com.eh.device.sdk.devfw.model.vo.LockVo;
import com.eh.device.sdk.devfw.model.vo.ResponseUpgradeVo;
import com.eh.device.sdk.devfw.model.vo.UpgradeVo;
import com.eh.device.sdk.devfw.phone.PhoneObject;
import com.eh.device.sdk.devfw.results.RESULT;
import com.eh.device.sdk.devfw.util.AES;
import com.eh.device.sdk.devfw.util.DeviceTypeUtils;
import com.eh.device.sdk.devfw.util.Hash;
import com.eh.device.sdk.devfw.util.LogEx;
import com.eh.device.sdk.devfw.util.SXLTools;
import com.eh.device.sdk.devfw.util.StringUtil;
import com.eh.device.sdk.devfw.util.VersionUtils;
import com.eh.device.sdk.mqtt.MqttCache;
import com.eh.device.sdk.mqtt.MqttMgr;
import com.eh.device.sdk.mqtt.actions.MQTTACTION;
import com.eh.device.sdk.mqtt.actions.MQTTCMD_GENERAL;
import com.eh.device.sdk.mqtt.bo.AccountBo;
import com.eh.device.sdk.service.BusiCloudService;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Runs lock and firmware-upgrade operations over Bluetooth or MQTT. Each operation reports back
 * through ResponseCallback. Upgrade state is kept in instance fields, so one instance handles one
 * upgrade at a time.
 */
public class SdkServiceMgr {

    private static String TAG = SdkServiceMgr.class.getSimpleName();
    private PhoneObject _phoneobject;
    BluetoothDevice objDeviceObject;
    /**
     * Read by the progress timer, and reset to 0 once it reaches 100.
     */
    int Current_Upgrade_Percent = 0;
    /**
     * Set by upgrade and upgrade3 from their type argument.
     */
    int Upgrade_512, Upgrade_4k;
    String mFirwareNewVersion;
    String filePath;
    boolean upResult = true;
    private Timer upgradeTimer;
    private LOCK2CCMD_SIGNIN temp_LOCK2CCMD_SIGNIN;//临时存储升级登录的实体类数据
    private LOCK2CCMD_LOCK temp_LOCK2CCMD_LOCK;//临时存储关锁的实体类数据
    private boolean isCloseUpgrade = false;//主动关闭升级的页面，不需要返回升级数据了

    public interface ResponseCallback{
        public void onResponse(RESULT response);
    }

    public void doLock(LockVo lockVo, ResponseCallback arResponseCallback){
        new Thread(new Runnable() {
            @Override
            public void run() {
                String type;
                // Method 1 selects Bluetooth. Any other value goes through the network path.
                if (lockVo.getMethod() == 1) {
                    type = "Ble";
                } else {
                    if (!DeviceTypeUtils.isWifiLock(lockVo.getDev_type())) {
                        // Locks that are not Wi-Fi locks and are reached over the network need
                        // their broadcast value from the cloud before the device object is built.
                        String broadCast = BusiCloudService.getInstance().getBroadCast(lockVo.getDev_id());
                        lockVo.setBroadcast(broadCast);
                    }
                    type = "Wifi";
                }
                DeviceObject objDeviceObject = getDeviceObject(type, lockVo);
                if(objDeviceObject == null){
                    LogEx.i(TAG, lockVo.getDev_addr() + "设备不存在");
                    RESULT result = new RESULT();
                    result.setErrCode(213);
                    result.setDev_addr(lockVo.getDev_addr());
                    result.setErrText("操作失败：" + lockVo.getDev_addr() + "设备不存在");
                    // arResponseCallback is called here without a null check, so callers of doLock
                    // must pass one.
                    arResponseCallback.onResponse(result);
                    return;
                }
                if (type.equals("Wifi")) {
                    AccountBo accountBo = MqttCache.getAccount(lockVo.getAccount_id());
                    System.out.println("------AOAO--accountBo--" + JSONObject.toJSONString(accountBo));
                    if (accountBo == null) {
                        arResponseCallback.onResponse(new RESULT(207, "Account为空"));
                        return;
                    }
                    if (DeviceTypeUtils.isWifiLock(lockVo.getDev_type())) {
                        JSONObject paramData = new JSONObject();
                        // Wi-Fi locks are sent an empty parameter object and bypass the
                        // hex-encoded LOCK2CCMD_LOCK path.
                        lockVo.setParam_data(paramData);
                        doMqttWifiLock(objDeviceObject, lockVo, MQTTACTION.FUNCTION_MOB_WIFI_CLOSE_LOCK, accountBo.getNode_name(), arResponseCallback);
                        return;
                    }
                    LOCK2CCMD_LOCK request = new LOCK2CCMD_LOCK(_phoneobject, objDeviceObject);
                    request.setLockVo(lockVo);
                    String hexCommand = SXLTools.BytesToHexString(request.toCommand());
                    MQTTCMD_GENERAL general = new MQTTCMD_GENERAL(_phoneobject, objDeviceObject, hexCommand, accountBo.getAccount_id(), lockVo.getTrans_id());
                    // Stored in a field because the MQTT reply arrives later and is decoded by
                    // this same request's toResult.
                    temp_LOCK2CCMD_LOCK = request;
                    if (objDeviceObject.doRemoteControl(accountBo.getNode_name(), general).isSuccess()) {
                        System.out.println("关锁命令发出");
                        // The reply handler is assigned to a single field on the MqttMgr instance,
                        // replacing any earlier handler. It is installed only when doRemoteControl
                        // succeeds. If it does not succeed, arResponseCallback is not called.
                        MqttMgr.getInstance()._devcommand_result_callback = new MobDevcommandCallBack() {
                            @Override
                            public void onResponse(RESULT response) {
                                LogEx.i(TAG, "网络方式关锁数据:------------");
                                if (response.isSuccess()) {
                                    byte[] bytes = SXLTools.hexStringToBytes((String) response.getValue());
                                    LOCK2CCMD_LOCK.RESULT_LOCK2CCMD_LOCK response1 = (LOCK2CCMD_LOCK.RESULT_LOCK2CCMD_LOCK) temp_LOCK2CCMD_LOCK.toResult(bytes);
                                    doLockResult(objDeviceObject, response1, arResponseCallback);
                                } else {
                                    response.setDev_addr(objDeviceObject.getProfile().getDevID());
                                    if (arResponseCallback != null) {
                                        arResponseCallback.onResponse(response);
                                    }
                                }
                            }
                        };
                    }
                } else {
                    LOCK2CCMD_LOCK request = new LOCK2CCMD_LOCK(_phoneobject, objDeviceObject);
                    request.setLockVo(lockVo);
                    LOCK2CCMD_LOCK.RESULT_LOCK2CCMD_LOCK response = (LOCK2CCMD_LOCK.RESULT_LOCK2CCMD_LOCK) objDeviceObject.doLock(request);
                    LogEx.i(TAG, lockVo.getDev_id() + " lock: " + response.getErrCode());
                    doLockResult(objDeviceObject, response, arResponseCallback);
                }
            }
        }).start();
    }

    /**
     * Turns a lock result into a RESULT, where error code 0 means success. On failure the device's
     * error code and text are passed through.
     */
    private void doLockResult(DeviceObject object, LOCK2CCMD_LOCK.RESULT_LOCK2CCMD_LOCK response, ResponseCallback arResponseCallback) {
        RESULT result = new RESULT();
        result.setDev_addr(object.getProfile().getDevID());
        if (response.getErrCode() == 0) {
            result.setErrCode(0);
            LogEx.i(TAG, "关锁成功");
        } else {
            LogEx.i(TAG, "关锁失败:*******************" + response.getErrText());
            result.setErrText("关锁失败" + response.getErrText());
            result.setErrCode(response.getErrCode());
        }
        if (arResponseCallback != null) {
            arResponseCallback.onResponse(result);
            // The device is disconnected only when a callback was supplied.
            object._comobject.doDisconnect();
        }
    }

    public void doUpgrade(UpgradeVo vo, ResponseCallback arResponseCallback){

        // Reset per-session flags so that a closed page or a failure from an earlier upgrade does
        // not carry over into this one.
        isCloseUpgrade = false;

        upResult = true;
        DeviceObject objDeviceObject = getDeviceObject("Ble", vo);
        if(objDeviceObject == null){
            LogEx.i(TAG, vo.getDev_addr() + "设备不存在");
            arResponseCallback.onResponse(new RESULT(213, "操作失败：" + vo.getDev_addr() + "设备不存在"));
            return;
        }
        LOCK2CCMD_SIGNIN request = getSignObj(objDeviceObject, vo);
        request.setUnlockpwd(vo.getLong_pwd());
        // Kept in a field so the sign-in request outlives this call.
        temp_LOCK2CCMD_SIGNIN = request;

        objDeviceObject.doSignin(request,new DeviceObject.ResponseCallback(){

            @Override
            public void onResponse(RESULT response) {
                if(response.isSuccess()){
                    LogEx.i(TAG,"doUpgrade: 登录成功" + response.getErrText());
                    try {
                        // An interrupt here is only printed, and the upgrade command is still
                        // sent.
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    LOCK2CCMD_UPGRADE request = new LOCK2CCMD_UPGRADE(_phoneobject,objDeviceObject);
                    LOCK2CCMD_UPGRADE.RESULT_LOCK2CCMD_UPGRADE response1 =  (LOCK2CCMD_UPGRADE.RESULT_LOCK2CCMD_UPGRADE)objDeviceObject.doUpgradeVersion(request);
                    LogEx.i(TAG, vo.getDev_id()+ " doUpgrade: "+ response1.getErrCode());
                    try {
                        doUpgradeResult(objDeviceObject, vo, response1, objDeviceObject.getProfile().getDevType(), arResponseCallback);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }else{
                    LogEx.i(TAG,"doUpgrade: 登录失败" + response.getErrCode());
                    if(arResponseCallback != null){
                        arResponseCallback.onResponse(response);
                    }
                }

            }
        });

    }


    private void doUpgradeResult(DeviceObject result, UpgradeVo vo, LOCK2CCMD_UPGRADE.RESULT_LOCK2CCMD_UPGRADE response, byte dev_type, ResponseCallback arResponseCallback) throws Exception {
        final RESULT returnResult = new RESULT();
        returnResult.setDev_addr(result.getProfile().getDevID());
        if (response.getErrCode() == 0) {
            String version = response.getVersion();
            LogEx.i(TAG, "升级24指令获取版本与升级块数成功-----" + response.getVersion());
            String newVersion = null;
            if (!TextUtils.isEmpty(version)) {

                // The device reply is expected as "version,blocks". Index 1 needs a comma in the
                // reply. Without one, the exception reaches the catch in the sign-in callback,
                // which only prints it, so no response is delivered.
                newVersion = version.split(",")[0].trim();

                // If the device reports no version, or one that does not start with v or V, the
                // target version stands in for it. That makes the comparison below resume the
                // transfer.
                if (StringUtil.isEmptyString(newVersion) ||(!newVersion.startsWith("v") && !newVersion.startsWith("V"))){
                    newVersion = vo.getmNewVersion();
                }

                // 续传信息 升级块的升级区域
                String recPackStr = version.split(",")[1].trim();
                LogEx.i(TAG, "升级24指令获取版本与升级块数成功-----" + newVersion + "," + recPackStr);
                LogEx.d("newVersion", recPackStr + "  = recPackStr");
                try {
                    Thread.sleep(200);

                    mFirwareNewVersion = vo.getmNewVersion();
                    filePath = vo.getFilePath();
                    if (!TextUtils.isEmpty(filePath)) {
                        // newVersion must be at least 4 characters long, or substring(3, 4)
                        // throws.
                        LogEx.i(TAG, "升级24指令版本-----" + newVersion.substring(3, 4));
                        if (!VersionUtils.isVersion3(newVersion)) {
                            // 旧升级方式
                            if (mFirwareNewVersion.equals(newVersion)) {
                                upgrade(14, filePath, SXLTools.byteToInt(dev_type), Integer.parseInt(recPackStr), mFirwareNewVersion, vo);
                            } else {
                                Thread.sleep(200);
                                upgrade(14, filePath, SXLTools.byteToInt(dev_type), 0, mFirwareNewVersion, vo);
                            }
                        } else {
                            // 新升级方式
                            if (mFirwareNewVersion.equals(newVersion)) {
                                upgrade3(14, filePath, SXLTools.byteToInt(dev_type), Integer.parseInt(recPackStr), mFirwareNewVersion, vo);
                            } else {
                                Thread.sleep(200);
                                upgrade3(14, filePath, SXLTools.byteToInt(dev_type), 0, mFirwareNewVersion, vo);
                            }
                        }


                        upgradeTimer = new Timer();
                        // The task first runs 2 s after scheduling, then every 1 s. It reports
                        // Current_Upgrade_Percent each time. At 100 it resets the percent to 0 and
                        // cancels itself. If upResult turns false it cancels too, but still
                        // delivers that failure.
                        upgradeTimer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                if (!upResult) {
                                    //中断升级
                                    stopUpgradeTimer();
                                    LogEx.i(TAG, "前面板升级失败");
                                    returnResult.setErrCode(200);
                                    returnResult.setErrText("升级失败");

                                }else{

                                    LogEx.i(TAG, "前面板升级中-----" + Current_Upgrade_Percent);
                                    List<ResponseUpgradeVo> list = new ArrayList<ResponseUpgradeVo>();
                                    ResponseUpgradeVo vo = new ResponseUpgradeVo();

                                    vo.setCurrent_Upgrade_Percent_Lock(String.valueOf(Current_Upgrade_Percent));
                                    vo.setCurrent_Upgrade_Percent_Ble("");

                                    list.add(vo);
                                    returnResult.setErrCode(0);
                                    returnResult.setValue(list);
                                }

                                System.out.println("------AOAO--isCloseUpgrade--" + isCloseUpgrade);
                                // When isCloseUpgrade is set, only the callback is skipped. The
                                // timer keeps running until it reaches 100 or upResult turns
                                // false.
                                if (!isCloseUpgrade){
                                    if (arResponseCallback != null) {
                                        arResponseCallback.onResponse(returnResult);
                                    }
                                }
                                if (Current_Upgrade_Percent == 100) {
                                    Current_Upgrade_Percent = 0;
                                    stopUpgradeTimer();
                                }

                            }
                        }, 2000, 1000);
                    } else {
                        LogEx.i(TAG, "前面板没有升级");
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    returnResult.setErrText("升级失败" + e.getMessage());
                    returnResult.setErrCode(200);
                    if (arResponseCallback != null) {
                        arResponseCallback.onResponse(returnResult);
                    }
                }

            } else {
                returnResult.setErrText("升级24指令获取版本与升级块数位空");
                returnResult.setErrCode(200);
                if (arResponseCallback != null) {
                    arResponseCallback.onResponse(returnResult);
                }
            }

        } else {
            LogEx.i(TAG, "升级24指令获取版本与升级块数失败:*******************" + response.getErrText());
            returnResult.setErrText("升级24指令获取版本与升级块数失败" + response.getErrText());
            returnResult.setErrCode(response.getErrCode());
            if (arResponseCallback != null) {
                arResponseCallback.onResponse(returnResult);
            }

        }
    }

    /**
     * Safe to call repeatedly. Cancelling an already-cancelled Timer has no effect.
     */
    public void stopUpgradeTimer() {
        if (upgradeTimer != null) {
            upgradeTimer.cancel();
        }
    }


    private boolean upgrade3(int type, String filePath, int key, int recBlock, String version, UpgradeVo vo) throws Exception {
        LogEx.i(TAG, "升级upgrade3-----" + filePath + " ,type---" + key + "  ,version-- " + version);
        // Both callers in this class pass 14, which is below 0x11, so Upgrade_4k becomes 500 and
        // Upgrade_512 becomes 100.
        if (type < 0x11) {
            Upgrade_4k = 500;
            Upgrade_512 = 100;
        }else{
            Upgrade_4k = 1;
            Upgrade_512 = 1;
        }
        // 获取升级包
        File file = new File(filePath);
        ByteBuffer buf;
        byte[] realByte = SXLTools.getBytesFromFile(file);
        int fileLength = realByte.length;
        LogEx.i(TAG, "升级upgrade3-----" + fileLength);
        // When the length is not a multiple of 4096, both the bytes and fileLength are replaced by
        // what AES.AesBuWei4096 returns.
        if (fileLength % 4096 != 0) {
            byte[] tempByteWeiShu = AES.AesBuWei4096(realByte);
            fileLength = tempByteWeiShu.length;
            realByte = tempByteWeiShu;
        }
        // The whole number of 4096-byte blocks in the image. For example, 40960 bytes gives 10.
        int currentLength = fileLength / 4096;
        double currentLen = 0;
        double totalLen = fileLength;
        // To resume, skip the blocks the device already holds. For example, recBlock 3 gives
        // currentLen 12288, and only bytes 12288 onward are sent with command 25. When recBlock
        // equals the total block count, or is 0, the full image goes out again through command 22
        // with a fresh header.
        if (recBlock > 0) {
            if (!(recBlock == currentLength)) {
                currentLen = 4096 * recBlock;
                byte[] sendBagTemp = new byte[(int) (fileLength - currentLen)];
                System.arraycopy(realByte, (int) currentLen, sendBagTemp, 0, (int) (fileLength - currentLen));
                // 发送升级码 25
                LogEx.i(TAG, "进入25");
                return sendUpgradeByte25(sendBagTemp, totalLen, currentLen, vo);
            }
        }
        // The 64-byte header is laid out as: bytes 0-3 the length (size[3] first), byte 4 the key,
        // byte 5 the time (always 0), bytes 6-7 fixed as 0x01 0x00, bytes 8-11 the hash (fcs[3]
        // first), and the version text from byte 12 on. ByteBuffer.allocate zero-fills, so any
        // unused tail stays 0. A version longer than 52 bytes throws BufferOverflowException.
        buf = ByteBuffer.allocate(64);
        byte[] size = SXLTools.LongToHex(fileLength, 4);
        byte sizeH = size[3];
        byte sizeM = size[2];
        byte sizeL = size[1];
        byte sizeLL = size[0];
        buf.put(sizeH);
        buf.put(sizeM);
        buf.put(sizeL);
        buf.put(sizeLL);
        int time = 0;
        buf.put((byte) key);
        buf.put((byte) time);
        buf.put((byte) 0x01);
        buf.put((byte) 0x00);
        // The hash is taken over realByte after the 4096 check above, so it covers the same bytes
        // that follow the header.
        byte[] fcs = SXLTools.LongToHex(Hash.APHash(realByte), 4);
        byte fcsH = fcs[3];
        byte fcsM = fcs[2];
        byte fcsL = fcs[1];
        byte fcsLL = fcs[0];
        buf.put(fcsH);
        buf.put(fcsM);
        buf.put(fcsL);
        buf.put(fcsLL);
        byte[] versionByte = version.getBytes();
        for (int i = 12; i - 12 < versionByte.length; i++) {
            buf.put(versionByte[i - 12]);
        }
        byte[] resultArr = new byte[fileLength + 64];
        System.arraycopy(buf.array(), 0, resultArr, 0, 64);
        System.arraycopy(realByte, 0, resultArr, 64, fileLength);
        // 发送升级码 22
        LogEx.i(TAG, "进入22");

        // The -64 start value matches the 64 header bytes placed ahead of the image in resultArr.
        return sendUpgradeByte22(resultArr, totalLen, -64, vo);
    }


    private boolean upgrade(int type, String filePath, int key, int recBlock, String version, UpgradeVo vo) throws Exception {
        // Both callers in this class pass 14, which is below 0x11, so Upgrade_4k becomes 500 and
        // Upgrade_512 becomes 100.
        if (type < 0x11) {
            Upgrade_4k = 500;
            Upgrade_512 = 100;
        }else{
            Upgrade_4k = 1;
            Upgrade_512 = 1;
        }


        File file = new File(filePath);
        ByteBuffer buf;
        byte[] realByte = SXLTools.getBytesFromFile(file);
        int fileLength = realByte.length;
        double currentLen = 0;
        double totalLen = fileLength;
        if (recBlock > 0) {
            // This path compares recBlock with the fixed value 29 instead of a block count
            // computed from the file. It also sends the file at its raw length, with no 4096
            // check.
            if (!(recBlock == 29)) {
                currentLen = 4096 * recBlock;
                byte[] sendBagTemp = new byte[(int) (fileLength - currentLen)];
                System.arraycopy(realByte, (int) currentLen, sendBagTemp, 0, (int) (fileLength - currentLen));
                // 发送升级码 25
                LogEx.i(TAG, "进入25");
                return sendUpgradeByte25(sendBagTemp, totalLen, currentLen, vo);
            }
        }
        buf = ByteBuffer.allocate(64);
        byte[] size = SXLTools.LongToHex(fileLength, 4);
        byte sizeH = size[3];
        byte sizeM = size[2];
        byte sizeL = size[1];
        byte sizeLL = size[0];
        buf.put(sizeH);
        buf.put(sizeM);
        buf.put(sizeL);
        buf.put(sizeLL);
        int time = 0;
        buf.put((byte) key);
        buf.put((byte) time);
        buf.put((byte) 0x01);
        buf.put((byte) 0x00);
        byte[] fcs = SXLTools.LongToHex(Hash.APHash(realByte), 4);
        byte fcsH = fcs[3];
        byte fcsM = fcs[2];
        byte fcsL = fcs[1];
        byte fcsLL = fcs[0];
        buf.put(fcsH);
        buf.put(fcsM);
        buf.put(fcsL);
        buf.put(fcsLL);
        byte[] versionByte = version.getBytes();
        for (int i = 12; i - 12 < versionByte.length; i++) {
            buf.put(versionByte[i - 12]);
        }
        byte[] resultArr = new byte[fileLength + 64];
        System.arraycopy(buf.array(), 0, resultArr, 0, 64);
        System.arraycopy(realByte, 0, resultArr, 64, fileLength);
        // 发送升级码 22
        LogEx.i(TAG, "进入22");
        return sendUpgradeByte22(resultArr, totalLen, -64, vo);
    }

}
