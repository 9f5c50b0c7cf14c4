/*
 * Splits a byte payload into fixed-size chunks for Bluetooth sending, with chunk sizes of 20, 100,
 * 240 or 512 bytes. The 20-, 100- and 240-byte methods share one pattern. They ceiling-divide the
 * length, then copy each slice into a new array of the full chunk size, so a short final slice is
 * padded with zeros. The 512-byte variant instead trims its final chunk to the bytes that remain.
 * Each method is static, stateless and independent of the others.
 */
package com.eh.device.sdk.ble;

import java.util.ArrayList;
import java.util.List;

public class BLEUtil {
    /**
     * 每20个字节一次蓝牙指令,进行拆分
     * @param pkg 待发送的内容
     * @return 待发送的的分隔开的字节数组
     */
    public static List<byte[]> subPack(byte[] pkg){
        List<byte[]> bytes = new ArrayList<>();
        int len = 20;
        // Ceiling division: a 45-byte payload gives 45/20+1 = 3 chunks. An empty payload gives 0
        // chunks and an empty list is returned, and a null payload throws NullPointerException
        // here.
        int count = pkg.length % len == 0 ? (pkg.length / len) : (pkg.length / len + 1);
        for (int i = 1; i <= count; i++) {
            // Always allocated at full size, so in the 45-byte case the third chunk holds bytes
            // 40..44 followed by 15 zero bytes, and the receiver gets 60 bytes in all.
            byte[] a = new byte[20];
            if(i == count){
                if (pkg.length % len == 0) {
                    System.arraycopy(pkg,(i-1)*len,a,0,len);
                }else {
                    System.arraycopy(pkg,(i-1)*len,a,0,(pkg.length % len));
                }
            }else {
                System.arraycopy(pkg,(i-1)*len,a,0,len);
            }
            bytes.add(a);
        }
        return bytes;

    }

    /**
     * 每100个字节一次蓝牙指令,进行拆分
     * @param pkg 待发送的内容
     * @return 待发送的的分隔开的字节数组
     */
    public static List<byte[]> subPackNew100(byte[] pkg){
        List<byte[]> bytes = new ArrayList<>();
        int len = 100;
        // Same chunking as subPack, at 100 bytes: 250 bytes give 3 chunks, the last carrying 50
        // data bytes and then 50 zeros.
        int count = pkg.length % len == 0 ? (pkg.length / len) : (pkg.length / len + 1);
        for (int i = 1; i <= count; i++) {
            byte[] a = new byte[100];
            if(i == count){
                if (pkg.length % len == 0) {
                    System.arraycopy(pkg,(i-1)*len,a,0,len);
                }else {
                    System.arraycopy(pkg,(i-1)*len,a,0,(pkg.length % len));
                }
            }else {
                System.arraycopy(pkg,(i-1)*len,a,0,len);
            }
            bytes.add(a);
        }
        return bytes;

    }


    /**
     * 每240个字节一次蓝牙指令,进行拆分
     * @param pkg 待发送的内容
     * @return 待发送的的分隔开的字节数组
     */
    public static List<byte[]> subPackNew(byte[] pkg){
        List<byte[]> bytes = new ArrayList<>();
        int len = 240;
        int count = pkg.length % len == 0 ? (pkg.length / len) : (pkg.length / len + 1);
        for (int i = 1; i <= count; i++) {
            byte[] a = new byte[240];
            if(i == count){
                if (pkg.length % len == 0) {
                    System.arraycopy(pkg,(i-1)*len,a,0,len);
                }else {
                    System.arraycopy(pkg,(i-1)*len,a,0,(pkg.length % len));
                }
            }else {
                System.arraycopy(pkg,(i-1)*len,a,0,len);
            }
            bytes.add(a);
        }
        return bytes;

    }

    /**
     * 按512字节拆分升级包,最后一包按实际剩余长度
     */
    public static List<byte[]> subPackForUpgrade(byte[] pkg){
        List<byte[]> bytes = new ArrayList<>();
        int len = 512;
        int count = pkg.length % len == 0 ? (pkg.length / len) : (pkg.length / len + 1);
        for (int i = 1; i <= count; i++) {
            byte[] a = new byte[512];
            if(i == count){
                if (pkg.length % len == 0) {
                    System.arraycopy(pkg,(i-1)*len,a,0,len);
                }else {
                    // Only this method replaces the last array with one of the exact remaining
                    // size, so 1100 bytes yield chunks of 512, 512 and 76 bytes with no padding.
                    a = new byte[pkg.length % len];
                    System.arraycopy(pkg,(i-1)*len,a,0,(pkg.length % len));
                }
            }else {
                System.arraycopy(pkg,(i-1)*len,a,0,len);
            }
            bytes.add(a);
        }
        return bytes;

    }


}
