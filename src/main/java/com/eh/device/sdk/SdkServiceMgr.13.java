package com.eh.device.sdk;

import android.content.Context;
import android.os.Build;

import com.eh.device.sdk.ble.BLEUtil;
import com.eh.device.sdk.devfw.DeviceObject;
import com.eh.device.sdk.devfw.actions.lock2c.LOCK2CCMD_SIGNIN;
import com.eh.device.sdk.devfw.actions.lock2c.LOCK2CCMD_UPGRADE_22;
import com.eh.device.sdk.devfw.actions.lock2c.LOCK2CCMD_UPGRADE_25;
import com.eh.device.sdk.devfw.model.vo.ResponseUpgradeVo;
import com.eh.device.sdk.devfw.model.vo.UpgradeDFUVo;
import com.eh.device.sdk.devfw.model.vo.UpgradeHubVo;
import com.eh.device.sdk.devfw.model.vo.UpgradeVo;
import com.eh.device.sdk.devfw.phone.PhoneObject;
import com.eh.device.sdk.devfw.results.RESULT;
import com.eh.device.sdk.devfw.util.LogEx;
import com.eh.device.sdk.devfw.util.StringUtil;
import com.eh.device.sdk.upgrade.DfuService;

import java.util.ArrayList;
import java.util.List;

import no.nordicsemi.android.dfu.DfuServiceController;
import no.nordicsemi.android.dfu.DfuServiceInitiator;
import no.nordicsemi.android.dfu.DfuServiceListenerHelper;

public class SdkServiceMgr {
    private static String TAG = "SdkServiceMgr";
    private PhoneObject _phoneobject;
    protected Context _context = null;

    public static interface ResponseCallback {
        public void onResponse(RESULT ret);
    }

    private LOCK2CCMD_SIGNIN temp_LOCK2CCMD_SIGNIN;
    DfuServiceInitiator starter;
    DfuServiceController mController;
    DfuServiceController mHubController;
    private boolean isResultDFU;
    ResponseCallback arResponseCallbackDFU;
    private boolean isCloseUpgrade = false;
    /**
     * Both are delays in milliseconds passed to Thread.sleep: one after sign-in and at block
     * boundaries, the other after each packet.
     */
    int Upgrade_4k;
    int Upgrade_512;
    int Current_Upgrade_Percent = 0;
    double Current_Upgrade_LeftTime = 0.0;
    /**
     * Shared by both upgrade paths and read as their return value.
     */
    boolean upResult = true;

    double currentLena25;

    /**
     * 25 升级
     *
     * @param upgradeVo
     */
    private boolean sendUpgradeByte25(final byte[] realByte, final double totalLen, final double currentLen,
            UpgradeVo upgradeVo) throws InterruptedException {
        DeviceObject devOBJ = getDeviceObject("Ble", upgradeVo);
        if (devOBJ == null) {
            LogEx.i(TAG, upgradeVo.getDev_addr() + "设备不存在");
            upResult = false;
            return upResult;
        }
        LOCK2CCMD_SIGNIN lock2ccmd_signin = getSignObj(devOBJ, upgradeVo);
        // The long password is set on the command before it is sent.
        lock2ccmd_signin.setUnlockpwd(upgradeVo.getLong_pwd());
        // Keeps the most recent sign-in command.
        temp_LOCK2CCMD_SIGNIN = lock2ccmd_signin;
        devOBJ.doSignin(lock2ccmd_signin, new DeviceObject.ResponseCallback() {
            @Override
            public void onResponse(RESULT ret) {
                if (ret.isSuccess()) {
                    try {
                        LogEx.i(TAG, "25的 登录成功");
                        // Delay between a successful sign-in and the first packet.
                        Thread.sleep(Upgrade_4k);
                        currentLena25 = currentLen;
                        List<byte[]> listByte = BLEUtil.subPackForUpgrade(realByte);
                        LogEx.i(TAG, "====包数" + listByte.size());
                        for (int i = 0; i < listByte.size(); i++) {
                            LogEx.i(TAG, "25的 中断升级=isCloseUpgrade=" + isCloseUpgrade);
                            // Checked before every packet, so closing the upgrade stops the
                            // transfer at the next packet boundary rather than mid-packet.
                            if (isCloseUpgrade) {
                                LogEx.i(TAG, "25的 中断升级==");
                                upResult = false;
                                return;
                            }
                            // 计时开始
                            long start = System.currentTimeMillis();

                            byte[] curbyte = listByte.get(i);
                            LOCK2CCMD_UPGRADE_25 lock2ccmd_upgrade_25 = new LOCK2CCMD_UPGRADE_25(_phoneobject, devOBJ,
                                    curbyte);
                            LOCK2CCMD_UPGRADE_25.RESULT_LOCK2CCMD_UPGRADE_25 result = (LOCK2CCMD_UPGRADE_25.RESULT_LOCK2CCMD_UPGRADE_25) devOBJ
                                    .doUpgrade25(lock2ccmd_upgrade_25);

                            // A -1 code is logged as an empty reply and any other non-zero code as
                            // a device error. Both end this transfer, and no further packets are
                            // sent.
                            if (result.getErrCode() == -1) {
                                LogEx.i(TAG, "25的 失败==空");
                                upResult = false;
                                return;
                            } else {
                                if (result.getErrCode() != 0) {
                                    LogEx.i(TAG,
                                            "25的 失败==" + result.getErrCode() + "||" + result.getErrText());
                                    upResult = false;
                                    return;
                                } else {
                                    currentLena25 = currentLena25 + curbyte.length;
                                    // Progress counts bytes sent by earlier calls too, since the
                                    // counter starts at currentLen. From 4096 of 40960, one
                                    // 512-byte packet gives 4608 / 40960 * 100 = 11.25, stored as
                                    // 11.
                                    Current_Upgrade_Percent = (int) ((currentLena25 / totalLen) * 100);
                                    // 计时结束
                                    long stop = System.currentTimeMillis();
                                    // 传输一个包的时长
                                    long time = stop - start;
                                    // 剩余时长
                                    double lastTime = time / 512 * (totalLen - currentLena25);
                                    Current_Upgrade_LeftTime = lastTime;
                                    LogEx.i(TAG, "25的 进度==" + Current_Upgrade_Percent + "   剩余时间==" + Current_Upgrade_LeftTime);
                                    // The pause runs whenever the cumulative count, including the
                                    // starting offset currentLen, lands on a multiple of 4096.
                                    // With 512-byte packets from offset 0 that is every 8th
                                    // packet.
                                    if (currentLena25 % 4096 == 0) {
                                        Thread.sleep(Upgrade_4k);
                                    }
                                }

                            }
                            // Fixed pause after every packet, on top of the 4096-byte pauses.
                            Thread.sleep(Upgrade_512);
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        // An interrupted sleep counts as a failed upgrade.
                        upResult = false;
                    }

                } else {
                    LogEx.i(TAG, "doUpgrade: 登录失败" + ret.getErrCode());
                    upResult = false;
                }
            }
        });
        // This returns whatever upResult holds when doSignin returns. The callback is the only
        // place that changes it after sign-in, and it only ever sets it to false.
        return upResult;
    }

    double currentLena22;

    /**
     * 22 升级
     *
     * @param upgradeVo
     */
    private boolean sendUpgradeByte22(final byte[] realByte, final double totalLen, final double currentLen,
            UpgradeVo upgradeVo) throws InterruptedException {
        DeviceObject devOBJ = getDeviceObject("Ble", upgradeVo);
        if (devOBJ == null) {
            LogEx.i(TAG, upgradeVo.getDev_addr() + "设备不存在");
            upResult = false;
            return upResult;
        }
        LOCK2CCMD_SIGNIN lock2ccmd_signin = getSignObj(devOBJ, upgradeVo);
        lock2ccmd_signin.setUnlockpwd(upgradeVo.getLong_pwd());
        temp_LOCK2CCMD_SIGNIN = lock2ccmd_signin;
        devOBJ.doSignin(lock2ccmd_signin, new DeviceObject.ResponseCallback() {
            @Override
            public void onResponse(RESULT ret) {
                if (ret.isSuccess()) {
                    try {
                        LogEx.i(TAG, "22的 登录成功");
                        currentLena22 = currentLen;
                        Thread.sleep(Upgrade_4k);
                        List<byte[]> listByte = BLEUtil.subPackForUpgrade(realByte);
                        for (int i = 0; i < listByte.size(); i++) {
                            if (isCloseUpgrade) {
                                LogEx.i(TAG, "22的 中断升级==");
                                upResult = false;
                                return;
                            }
                            // 计时开始
                            long start = System.currentTimeMillis();
                            byte[] curbyte = listByte.get(i);
                            LOCK2CCMD_UPGRADE_22 lock2ccmd_upgrade_22 = new LOCK2CCMD_UPGRADE_22(_phoneobject, devOBJ,
                                    curbyte);
                            LOCK2CCMD_UPGRADE_22.RESULT_LOCK2CCMD_UPGRADE_22 result = (LOCK2CCMD_UPGRADE_22.RESULT_LOCK2CCMD_UPGRADE_22) devOBJ
                                    .doUpgrade22(lock2ccmd_upgrade_22);

                            if (result.getErrCode() == -1) {
                                LogEx.i(TAG, "22的 失败==空");
                                upResult = false;
                                return;
                            } else {
                                if (result.getErrCode() != 0) {
                                    LogEx.i(TAG, "22的 失败==" + result.getErrCode() + "||" + result.getErrText()
                                            + " 再来一次" + isCloseUpgrade);
                                    // Re-checked before the resend so a close request made during
                                    // the failed packet is honoured.
                                    if (isCloseUpgrade) {
                                        LogEx.i(TAG, "22的 中断升级==");
                                        upResult = false;
                                        return;
                                    }
                                    // A non-zero code gets exactly one resend of the same command
                                    // object. A -1 code on either try ends the upgrade without a
                                    // resend.
                                    LOCK2CCMD_UPGRADE_22.RESULT_LOCK2CCMD_UPGRADE_22 result2 = (LOCK2CCMD_UPGRADE_22.RESULT_LOCK2CCMD_UPGRADE_22) devOBJ
                                            .doUpgrade22(lock2ccmd_upgrade_22);
                                    if (result2.getErrCode() == -1) {
                                        LogEx.i(TAG, "22的 二次失败==空");
                                        upResult = false;
                                        return;
                                    } else if (result2.getErrCode() != 0) {
                                        LogEx.i(TAG, "22的 二次失败==" + result2.getErrCode() + "||"
                                                + result2.getErrText());
                                        upResult = false;
                                        return;
                                    } else {
                                        // Counts the packet only once the resend succeeds.
                                        currentLena22 = currentLena22 + curbyte.length;
                                        Current_Upgrade_Percent = (int) ((currentLena22 / totalLen) * 100);
                                        // 计时结束
                                        long stop = System.currentTimeMillis();
                                        // 传输一个包的时长
                                        long time = stop - start;
                                        // 剩余时长
                                        double lastTime = time / 512 * (totalLen - currentLena22);
                                        Current_Upgrade_LeftTime = lastTime;
                                        LogEx.i(TAG, "22二次的 进度==" + Current_Upgrade_Percent + "   剩余时间=="
                                                + Current_Upgrade_LeftTime);
                                        // The first pause comes at 4544 cumulative bytes and then
                                        // every 4096 bytes after it (8640, 12736, ...). The count
                                        // includes the starting offset currentLen.
                                        if (currentLena22 == 4544) {
                                            Thread.sleep(Upgrade_4k);
                                        } else if (currentLena22 > 4544 && (currentLena22 - 4544) % 4096 == 0) {
                                            Thread.sleep(Upgrade_4k);
                                        }
                                    }
                                } else {
                                    currentLena22 = currentLena22 + curbyte.length;
                                    Current_Upgrade_Percent = (int) ((currentLena22 / totalLen) * 100);
                                    // 计时结束
                                    long stop = System.currentTimeMillis();
                                    // 传输一个包的时长
                                    long time = stop - start;
                                    // 剩余时长
                                    double lastTime = time / 512 * (totalLen - currentLena22);
                                    Current_Upgrade_LeftTime = lastTime;
                                    LogEx.i(TAG, "22一次性的 进度==" + Current_Upgrade_Percent + "   剩余时间=="
                                            + Current_Upgrade_LeftTime);
                                    if (currentLena22 == 4544) {
                                        Thread.sleep(Upgrade_4k);
                                    } else if (currentLena22 > 4544 && (currentLena22 - 4544) % 4096 == 0) {
                                        Thread.sleep(Upgrade_4k);
                                    }
                                }

                            }
                            Thread.sleep(Upgrade_512);
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        upResult = false;
                    }

                } else {
                    LogEx.i(TAG, "doUpgrade: 登录失败" + ret.getErrCode());
                    upResult = false;
                }
            }
        });
        return upResult;
    }

    /**
     * 开启固件升级协议，SDF升级
     *
     * @param upgradeDFUVo
     * @param arResponseCallback
     */
    public void updateDFU(UpgradeDFUVo upgradeDFUVo, final ResponseCallback arResponseCallback) {
        // Each missing input is reported through the callback with code 221, and nothing is
        // started. A null callback just means the error goes unreported.
        if (upgradeDFUVo == null) {
            RESULT<Object> ret = new RESULT<>();
            ret.setErrCode(221);
            ret.setErrText("upgradeDFUVo is null");
            if (arResponseCallback != null) {
                arResponseCallback.onResponse(ret);
            }
            return;
        }
        if (StringUtil.isEmptyString(upgradeDFUVo.getDev_mac())) {
            RESULT<Object> ret = new RESULT<>();
            ret.setErrCode(221);
            ret.setErrText("dev mac is null");
            if (arResponseCallback != null) {
                arResponseCallback.onResponse(ret);
            }
            return;
        }
        String file = upgradeDFUVo.getFilePathDFU();
        if (StringUtil.isEmptyString(file)) {
            RESULT<Object> ret = new RESULT<>();
            ret.setErrCode(221);
            ret.setErrText("ble firmware path " + " is null");
            if (arResponseCallback != null) {
                arResponseCallback.onResponse(ret);
            }
            return;
        }
        // Cleared so a finished result from an earlier run does not close this one at the first
        // progress report.
        isResultDFU = false;
        arResponseCallbackDFU = arResponseCallback;
        // The listener is registered before the service starts so no early progress event is
        // missed. closeUpgrade unregisters it.
        DfuServiceListenerHelper.registerProgressListener(_context, mDfuProgressListener);
        // Android 8.0 (API 26) and later need a notification channel before the DFU service can
        // post its notification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            DfuServiceInitiator.createDfuNotificationChannel(_context);
        }

        System.out.println("SDF升级---:" + file + "   ,mController---" + mController + "  ,-starter--" + starter
                + "  ,isResultDFU---" + isResultDFU);
        // Aborts a transfer that is still running before anything new is set up.
        if (mController != null) {
            if (!mController.isAborted()) {
                mController.abort();
            }
        }
        Current_Upgrade_Percent_DFU = 0;
        // starter is kept after the first call, so this block runs only while it is still null.
        // Later calls only abort the running controller and reset progress.
        if (starter == null) {
            starter = new DfuServiceInitiator(upgradeDFUVo.getDev_mac()).setDeviceName(null).setKeepBond(false)
                    .setForceDfu(false).disableResume().setPacketsReceiptNotificationsEnabled(false)
                    .setPacketsReceiptNotificationsValue(12)
                    .setUnsafeExperimentalButtonlessServiceInSecureDfuEnabled(true);
            starter.setZip(null, file.toString());
            mController = starter.start(_context, DfuService.class);
        }
    }

    /**
     * SDF进度
     */
    int Current_Upgrade_Percent_DFU = 0;

    public void updateDFUtoProess() {
        RESULT<List<ResponseUpgradeVo>> returnOne = new RESULT<>();
        LogEx.i(TAG, "后面板升级中-----" + Current_Upgrade_Percent_DFU);
        List<ResponseUpgradeVo> list = new ArrayList<>();
        ResponseUpgradeVo vo = new ResponseUpgradeVo();
        vo.setCurrent_Upgrade_Percent_Lock("");
        // Only the back-panel percentage is reported here; the lock percentage is always empty.
        vo.setCurrent_Upgrade_Percent_Ble(String.valueOf(Current_Upgrade_Percent_DFU));
        list.add(vo);
        returnOne.setErrCode(0);
        returnOne.setValue(list);
        if (arResponseCallbackDFU != null) {
            arResponseCallbackDFU.onResponse(returnOne);
        }
        // The progress report goes out before the listener is unregistered, so the caller sees the
        // last percentage.
        if (isResultDFU) {
            closeUpgrade();
        }
    }

    /**
     * 关闭后面板升级协议
     */
    public void closeUpgrade() {
        if (mController != null) {
            // abort() is called even if the controller has already been aborted.
            mController.abort();
        }
        DfuServiceListenerHelper.unregisterProgressListener(_context, mDfuProgressListener);
    }

    public void updateDFUHub(UpgradeHubVo upgradeDFUVo) {
        // The hub uses its own listener and controller, so closeHubUpgrade and closeUpgrade act
        // independently.
        DfuServiceListenerHelper.registerProgressListener(_context, mDfuHubProgressListener);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            DfuServiceInitiator.createDfuNotificationChannel(_context);
        }

        // upgradeDFUVo is used without a null or empty check, unlike updateDFU.
        String file = upgradeDFUVo.getFilePath();
        int len = 12;
        try {
            // Parsing the literal always succeeds, so len is always 12.
            len = Integer.parseInt("12");
        } catch (NumberFormatException e) {
        }
        // This local starter shadows the field. A hub upgrade leaves the back-panel starter and
        // mController untouched.
        final DfuServiceInitiator starter = new DfuServiceInitiator(upgradeDFUVo.getDev_mac()).setDeviceName(null)
                .setKeepBond(false).setForceDfu(false).setPacketsReceiptNotificationsEnabled(false)
                .setPacketsReceiptNotificationsValue(len)
                .setUnsafeExperimentalButtonlessServiceInSecureDfuEnabled(true);
        starter.setZip(null, file);
        mHubController = starter.start(_context, DfuService.class);

    }

    public void closeHubUpgrade() {
        if (mHubController != null) {
            mHubController.abort();
        }
        DfuServiceListenerHelper.unregisterProgressListener(_context, mDfuHubProgressListener);
    }


}
