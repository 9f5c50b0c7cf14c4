/*
 * Classifies devices from their type codes. Four checks scan DEVICECLUSTER arrays linearly and
 * return true on the first match, and the rest compare a type byte and subtype byte against fixed
 * values. Byte literals are signed, so -107 is 0x95 and -111 is 0x91.
 */
package com.eh.device.sdk.devfw.util;

import com.eh.device.sdk.devfw.DEVICECLUSTER;

/**
 * 适配不同设备类型
 * <p>
 */

public final class DeviceTypeUtils {


    /**
     * 判断是否蓝牙配对设备
     *
     * @param subType
     * @return
     */
    public static boolean isSupprotBlueDevice(byte subType) {
        // The comparison is between signed bytes, so array entries must be stored in the same byte
        // form as the incoming subtype.
        byte[] blueDevices = DEVICECLUSTER.BLUE_DEVICE;
        for (byte blueDevice : blueDevices) {
            if (subType == blueDevice) {
                return true;
            }
        }
        return false;
    }


    /**
     * 判断是否wifi蓝牙配对设备
     *
     * @param type
     * @return
     */
    public static boolean isSupprotWIFIBlueDevice(int type) {
        // An empty array makes every lookup return false, and duplicate entries change nothing.
        int[] flights = DEVICECLUSTER.WIFI_BLUE_PAIR_DEVICE;
        for (int flight : flights) {
            if (type == flight) {
                return true;
            }
        }
        return false;
    }


    /**
     * 判断是否非蓝牙配对设备
     *
     * @param type
     * @return
     */
    public static boolean isSupprotProvisionDevice(int type) {
        int[] provisions = DEVICECLUSTER.PROVISION_DEVICE;
        for (int provision : provisions) {
            if (type == provision) {
                return true;
            }
        }
        return false;
    }

    /**
     * 是否3代锁
     *
     * @param type
     * @return
     */
    public static boolean isWifiLock(int type) {
        int[] locks = DEVICECLUSTER.WIFI;
        for (int lock : locks) {
            if (type == lock) {
                return true;
            }
        }
        return false;
    }


    /**
     * 轻奢智能锁、指纹保险柜、保险柜
     *
     * @param type
     * @param sub_type
     * @return
     */
    public static boolean is2LockCoreVersion(byte type, byte sub_type) {
        // True for (0x95, 5), (0x52, 4) and (0x52, 3), which are the three checks below combined.
        return (isBedRoomLock(type, sub_type) || isFingerValutLock(type, sub_type) || isValutLock(type, sub_type));
    }


    // 只判断D8
    public static boolean isD8(byte type, byte sub_type) {
        // For type 0x95, isD8, isD8ProLock and isBedRoomLock split the subtypes with no overlap: 9
        // and 10 go to isD8ProLock, 5 goes to isBedRoomLock, and any other subtype goes to isD8.
        return (type == -107 && sub_type != 9 && sub_type != 10 && sub_type != 5);
    }

    // D8PRO BAR
    public static boolean isD8ProLock(byte type, byte sub_type) {
        return (type == -107 && (sub_type == 9 || sub_type == 10));
    }

    //轻奢智能锁
    public static boolean isBedRoomLock(byte type, byte sub_type) {
        return (type == -107 && sub_type == 5);
    }

    //指纹保险柜
    public static boolean isFingerValutLock(byte type, byte sub_type) {
        // 0x52, 0x04 and 0x03 all fit in a signed byte, so these literals compare directly without
        // a negative form.
        return type == 0x52 && sub_type == 0x04;
    }

    //保险柜
    public static boolean isValutLock(byte type, byte sub_type) {
        return type == 0x52 && sub_type == 0x03;
    }


    // 触摸锁 (0x91)
    public static boolean isTouchLock(byte type) {
        // The subtype is not consulted, so every subtype of type 0x91 matches.
        return type == -111;
    }

}
