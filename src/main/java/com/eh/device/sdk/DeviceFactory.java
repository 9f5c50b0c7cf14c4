/*
 * Turns a discovered device, described by a DeviceClient, into the matching device object by
 * handing it to one per-model factory. Wi-Fi devices are recognised through DeviceTypeUtils and
 * chosen by the client's integer type. Other devices are chosen by the type byte in their
 * broadcast packet, and this class then attaches a new session object to each device it builds
 * that way. An unknown type yields a result with code -1 instead of calling any factory. The class
 * is used through the one shared instance returned by getInstance.
 */
package com.eh.device.sdk;

import com.eh.device.sdk.devfw.DeviceObjectFactory;
import com.eh.device.sdk.devfw.LOCKBCST;
import com.eh.device.sdk.devfw.LockSessionObject;
import com.eh.device.sdk.devfw.util.DeviceTypeUtils;
import com.eh.device.sdk.devfw.util.LogEx;
import com.eh.device.sdk.device.a8.A8;
import com.eh.device.sdk.device.a8.bscts.A8Factory;
import com.eh.device.sdk.device.b22.B22EC;
import com.eh.device.sdk.device.b22.B22FPC;
import com.eh.device.sdk.device.b22.bscts.B22ECFactory;
import com.eh.device.sdk.device.b22.bscts.B22FPCFactory;
import com.eh.device.sdk.device.d8.D8;
import com.eh.device.sdk.device.d8.bscts.D8Factory;
import com.eh.device.sdk.device.d8outdoorvilla.D8OutDoor;
import com.eh.device.sdk.device.d8outdoorvilla.bscts.D8OutDoorFactory;
import com.eh.device.sdk.device.d8underground.D8UnderGround;
import com.eh.device.sdk.device.d8underground.bscts.D8UnderGroundFactory;
import com.eh.device.sdk.device.doorsensor.DOORSENSOR;
import com.eh.device.sdk.device.doorsensor.DoorSensorSessionObject;
import com.eh.device.sdk.device.doorsensor.bscts.DoorSensorFactory;
import com.eh.device.sdk.device.e8.E8;
import com.eh.device.sdk.device.e8.bscts.E8Factory;
import com.eh.device.sdk.device.m8.M8;
import com.eh.device.sdk.device.m8.bscts.M8Factory;
import com.eh.device.sdk.device.m8nordic.M8Nordic;
import com.eh.device.sdk.device.m8nordic.bscts.M8NordicFactory;
import com.eh.device.sdk.device.touch.TOUCH;
import com.eh.device.sdk.device.touch.bscts.TOUCHFactory;
import com.eh.device.sdk.device.v8.V8;
import com.eh.device.sdk.device.v8.bscts.V8Factory;
import com.eh.device.sdk.device.z8.Z8;
import com.eh.device.sdk.device.z8.bscts.Z8Factory;
import com.eh.device.sdk.wifidevice.WifiLockFactory;
import com.eh.device.sdk.wifidevice.c8.WifiLockC8Factory;
import com.eh.device.sdk.wifidevice.cn.WifiLockCnFactory;
import com.eh.device.sdk.wifidevice.garageopener.GarageOpenerFactory;
import com.eh.device.sdk.wifidevice.lightswitch.LightSwitchFactory;
import com.eh.device.sdk.wifidevice.lightswitchcn.LightSwitchCNFactory;
import com.eh.device.sdk.wifidevice.wifiSafeLock.WIFISafeLockFactory;
import com.eh.device.sdk.wifidevice.wifialarm.WifiAlarmFactory;
import com.eh.device.sdk.wifidevice.wifilockface.WifiLockFaceFactory;

public class DeviceFactory {
    /**
     * Holds the shared instance; stays null until getInstance is first called.
     */
    private static DeviceFactory _this = null;

    /**
     * Log tag for LogEx.d; each branch logs which model it is about to build.
     */
    private final static String TAG = "DeviceFactory";

    /**
     * Private so that instances come only from getInstance.
     */
    private DeviceFactory() {
    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static DeviceFactory getInstance() {
        if (_this == null)
            _this = new DeviceFactory();
        return _this;
    }

    /**
     * Picks the path by asking DeviceTypeUtils whether the client's type is a Wi-Fi type,
     * dispatches by type to one model factory and returns that factory's result, or a code -1
     * result whose message says the broadcast device cannot be recognised.
     */
    public DeviceObjectFactory.RESULTBUILDDEVICEOBJECT doBuildBleDeviceObject(DeviceClient deviceClient) {
        // Every branch below assigns result, so this null is overwritten on each path through the
        // method.
        DeviceObjectFactory.RESULTBUILDDEVICEOBJECT result = null;
        // Name, MAC, signal strength and source are read once here and passed to whichever factory
        // is chosen below.
        String dev_name = deviceClient.getDevName();
        String dev_mac = deviceClient.getDevMac();
        int RSSI = deviceClient.getRSSI();
        int source = deviceClient.getSource();
        // The broadcast packet is read only on the non-Wi-Fi path; the Wi-Fi factories get the
        // device address, type and subtype from the client instead.
        byte[] pkgBroadcast = deviceClient.getPKGBroadcast();

        //如果是WIFI锁
        if (DeviceTypeUtils.isWifiLock(deviceClient.getDev_type())) {
            //根据设备类型创建正确的设备
            switch (deviceClient.getDev_type()) {
                // Each Wi-Fi case hands the same seven values to its factory and stores the
                // factory's result unchanged; unlike the broadcast path, no session object is
                // attached afterwards.
                case 167: {
                    LogEx.d(TAG, "Build WIFILOCK_CN");
                    //送入构造的对象
                    result = WifiLockCnFactory.getInstance().doBuildDeviceObject(dev_name, dev_mac, deviceClient.getDev_addr(),
                            deviceClient.getDev_type(), deviceClient.getDev_sub_type(), source, RSSI);
                }
                break;
                case 165: {
                    LogEx.d(TAG, "Build WIFILOCK");
                    //送入构造的对象
                    result = WifiLockFactory.getInstance().doBuildDeviceObject(dev_name, dev_mac, deviceClient.getDev_addr(),
                            deviceClient.getDev_type(), deviceClient.getDev_sub_type(), source, RSSI);
                }
                break;
                case 164: {
                    LogEx.d(TAG, "Build GARAGE_OPENER");
                    //送入构造的对象
                    result = GarageOpenerFactory.getInstance().doBuildDeviceObject(dev_name, dev_mac, deviceClient.getDev_addr(),
                            deviceClient.getDev_type(), deviceClient.getDev_sub_type(), source, RSSI);
                }
                break;
                case 172: {
                    LogEx.d(TAG, "Build LIGHT_SWITCH");
                    //送入构造的对象
                    result = LightSwitchFactory.getInstance().doBuildDeviceObject(dev_name, dev_mac, deviceClient.getDev_addr(),
                            deviceClient.getDev_type(), deviceClient.getDev_sub_type(), source, RSSI);
                }
                break;
                case 173: {
                    LogEx.d(TAG, "Build LIGHT_SWITCHCN");
                    //送入构造的对象
                    result = LightSwitchCNFactory.getInstance().doBuildDeviceObject(dev_name, dev_mac, deviceClient.getDev_addr(),
                            deviceClient.getDev_type(), deviceClient.getDev_sub_type(), source, RSSI);
                }
                break;
                case 171: {
                    LogEx.d(TAG, "Build WIFILOCK_FACE");
                    //送入构造的对象
                    result = WifiLockFaceFactory.getInstance().doBuildDeviceObject(dev_name, dev_mac, deviceClient.getDev_addr(),
                            deviceClient.getDev_type(), deviceClient.getDev_sub_type(), source, RSSI);
                }
                break;

                //c8 wifi锁
                case 152: {
                    LogEx.d(TAG, "Build WIFILOCK_C8");
                    //送入构造的对象
                    result = WifiLockC8Factory.getInstance().doBuildDeviceObject(dev_name, dev_mac, deviceClient.getDev_addr(),
                            deviceClient.getDev_type(), deviceClient.getDev_sub_type(), source, RSSI);
                }
                break;

                //wifi门磁
                case 160:
                // Types 160 and 1 share one branch, so both build through WifiAlarmFactory.
                case 1: {
                    LogEx.d(TAG, "Build WIFIALARM");
                    //送入构造的对象
                    result = WifiAlarmFactory.getInstance().doBuildDeviceObject(dev_name, dev_mac, deviceClient.getDev_addr(),
                            deviceClient.getDev_type(), deviceClient.getDev_sub_type(), source, RSSI);
                }
                break;

                //wifi智能锁
                case 170: {
                    LogEx.d(TAG, "Build WIFISAFELOCK");
                    //送入构造的对象
                    result = WIFISafeLockFactory.getInstance().doBuildDeviceObject(dev_name, dev_mac, deviceClient.getDev_addr(),
                            deviceClient.getDev_type(), deviceClient.getDev_sub_type(), source, RSSI);
                }
                break;

                default: {
                    // Reached when DeviceTypeUtils accepts a type that no case here handles; the
                    // -1 code and message are the same as the unrecognised result of the broadcast
                    // path.
                    result = new DeviceObjectFactory.RESULTBUILDDEVICEOBJECT(-1, "不能识别的广播设备");
                }
                break;
            }
        } else {
            //其次我们来判断其设备类型
            byte dev_type = pkgBroadcast[LOCKBCST.LOCKBCSTHEAD.POS_DEVICETYPE];
            // Both bytes come from fixed header offsets of the broadcast packet, so on this path
            // pkgBroadcast must be present and long enough to reach them. Java bytes are signed,
            // so a header byte of 0x91 compares as -111, which is why most of the types checked
            // below are negative.
            byte dev_sub_type = pkgBroadcast[LOCKBCST.LOCKBCSTHEAD.POS_DEVICESUBTYPE];
            //根据设备类型创建正确的设备
            if (dev_type == 82) {
                LogEx.d(TAG, "Build B22EC");
                //送入构造的对象
                result = B22ECFactory.getInstance().doBuildDeviceObject(dev_name, dev_mac, source, RSSI, pkgBroadcast);
                // Each broadcast device gets its own new session object right after it is built;
                // the cast assumes the factory's result holds a device of the matching class,
                // otherwise the cast or the setter call throws.
                LockSessionObject SessionObject = new LockSessionObject();
                ((B22EC) (result.getDeviceObject())).setSessionObject(SessionObject);
            } else if (dev_type == 83) {
                LogEx.d(TAG, "Build  B22FPC");
                //送入构造的对象
                result = B22FPCFactory.getInstance().doBuildDeviceObject(dev_name, dev_mac, source, RSSI, pkgBroadcast);
                LockSessionObject SessionObject = new LockSessionObject();
                ((B22FPC) (result.getDeviceObject())).setSessionObject(SessionObject);
            } else if (dev_type == -111) {
                // TOUCH, V8, E8, D8 and the other lock models below repeat the build-then-attach
                // steps of B22EC, differing only in type byte, factory and device class.
                LogEx.d(TAG, "Build TOUCH");
                //送入构造的对象
                result = TOUCHFactory.getInstance().doBuildDeviceObject(dev_name, dev_mac, source, RSSI, pkgBroadcast);
                LockSessionObject SessionObject = new LockSessionObject();
                ((TOUCH) (result.getDeviceObject())).setSessionObject(SessionObject);
            } else if (dev_type == -127) {
                LogEx.d(TAG, "Build SENSOR");
                //送入构造的对象
                result = DoorSensorFactory.getInstance().doBuildDeviceObject(dev_name, dev_mac, source, RSSI, pkgBroadcast);
                // The door sensor is the only device here given a DoorSensorSessionObject; every
                // other broadcast model receives a LockSessionObject.
                DoorSensorSessionObject SessionObject = new DoorSensorSessionObject();
                ((DOORSENSOR) (result.getDeviceObject())).setSessionObject(SessionObject);
            } else if (dev_type == -112) {
                LogEx.d(TAG, "Build V8");
                //送入构造的对象
                result = V8Factory.getInstance().doBuildDeviceObject(dev_name, dev_mac, source, RSSI, pkgBroadcast);
                LockSessionObject SessionObject = new LockSessionObject();
                ((V8) (result.getDeviceObject())).setSessionObject(SessionObject);
            } else if (dev_type == -108) {
                LogEx.d(TAG, "Build E8");
                //送入构造的对象
                result = E8Factory.getInstance().doBuildDeviceObject(dev_name, dev_mac, source, RSSI, pkgBroadcast);
                LockSessionObject SessionObject = new LockSessionObject();
                ((E8) (result.getDeviceObject())).setSessionObject(SessionObject);
            } else if (dev_type == -107) {
                LogEx.d(TAG, "Build D8");
                //送入构造的对象
                result = D8Factory.getInstance().doBuildDeviceObject(dev_name, dev_mac, source, RSSI, pkgBroadcast);
                LockSessionObject SessionObject = new LockSessionObject();
                ((D8) (result.getDeviceObject())).setSessionObject(SessionObject);
            } else if (dev_type == -88) {
                LogEx.d(TAG, "Build D8OUTDOOR");
                //送入构造的对象
                result = D8OutDoorFactory.getInstance().doBuildDeviceObject(dev_name, dev_mac, source, RSSI, pkgBroadcast);
                LockSessionObject SessionObject = new LockSessionObject();
                ((D8OutDoor) (result.getDeviceObject())).setSessionObject(SessionObject);
            } else if (dev_type == -87) {
                LogEx.d(TAG, "Build D8UNDERGROUND");
                //送入构造的对象
                result = D8UnderGroundFactory.getInstance().doBuildDeviceObject(dev_name, dev_mac, source, RSSI, pkgBroadcast);
                LockSessionObject SessionObject = new LockSessionObject();
                ((D8UnderGround) (result.getDeviceObject())).setSessionObject(SessionObject);
            }
            //M8+
            else if (dev_type == -110) {
                // Type -110 builds through M8NordicFactory, while type 80 in the next branch
                // builds through M8Factory; the two types use different factories and device
                // classes.
                LogEx.d(TAG, "Build M8+");
                //送入构造的对象
                result = M8NordicFactory.getInstance().doBuildDeviceObject(dev_name, dev_mac, source, RSSI, pkgBroadcast);
                LockSessionObject SessionObject = new LockSessionObject();
                ((M8Nordic) (result.getDeviceObject())).setSessionObject(SessionObject);
            }
            else if (dev_type == 80) {
                LogEx.d(TAG, "Build M8");
                //送入构造的对象
                result = M8Factory.getInstance().doBuildDeviceObject(dev_name, dev_mac, source, RSSI, pkgBroadcast);
                LockSessionObject SessionObject = new LockSessionObject();
                ((M8) (result.getDeviceObject())).setSessionObject(SessionObject);
            }
            //Z8 电子锁
            else if (dev_type == -106) {
                LogEx.d(TAG, "Build Z8");
                //送入构造的对象
                result = Z8Factory.getInstance().doBuildDeviceObject(dev_name, dev_mac, source, RSSI, pkgBroadcast);
                LockSessionObject SessionObject = new LockSessionObject();
                ((Z8) (result.getDeviceObject())).setSessionObject(SessionObject);
            }
            else if (dev_type == -105) {
                LogEx.d(TAG, "Build A8");
                //送入构造的对象
                result = A8Factory.getInstance().doBuildDeviceObject(dev_name, dev_mac, source, RSSI, pkgBroadcast);
                LockSessionObject SessionObject = new LockSessionObject();
                ((A8) (result.getDeviceObject())).setSessionObject(SessionObject);
            }
            else {
                // Any type byte not matched above ends here with code -1, and no factory is
                // called.
                result = new DeviceObjectFactory.RESULTBUILDDEVICEOBJECT(-1, "不能识别的广播设备");
            }
        }

        return result;
    }

}
