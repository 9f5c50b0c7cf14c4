package com.eh.device.sdk;

import android.content.Context;
import android.util.Log;
import com.eh.device.sdk.callback.RnCallBack;
import com.eh.device.sdk.devfw.DeviceObject;
import com.eh.device.sdk.devfw.LOCKBCST;
import com.eh.device.sdk.devfw.cache.AppCache;
import com.eh.device.sdk.devfw.model.vo.InitVO;
import com.eh.device.sdk.devfw.model.vo.ReponseDevStatusVO;
import com.eh.device.sdk.devfw.model.vo.SwitchHouseVO;
import com.eh.device.sdk.devfw.results.RESULT;
import com.eh.device.sdk.devfw.util.SXLTools;
import com.eh.device.sdk.device.doorsensor.bscts.DOORSENSORBCST;
import com.eh.device.sdk.mqtt.MqttCache;
import com.eh.device.sdk.mqtt.MqttMgr;
import com.eh.device.sdk.mqtt.bo.AccountBo;
import java.util.Timer;
import java.util.TimerTask;

/***
 * 设备功能SDK
 */
public class SdkServiceMgr {

    private static String TAG = "SdkServiceMgr";

    private Timer checkMqttSessonTimer;
    //检查MQTT会话线程
    private Thread checkMqttSessonTread;


    protected Context _context = null;

    //异步调用回调

    public ResponseCallback _responseCallback;

    //定位状态开启
    private boolean preisOpenGPS = false;
    //位置服务状态
    private boolean preisOpenLocation = false;

    //系统后台线程
    private Thread backTread;

    //设备状态回调
    private RnCallBack devStatusRnCallBack = null;
    //定位监听回调
    private RnCallBack locationStatusRnCallBack;

    /**
     * 广播状态转换为设备状态
     */
    private ReponseDevStatusVO returnCommStatus(ReponseDevStatusVO reponseDevStatusVO, DeviceObject deviceObject,
                                                LOCKBCST bcst, String bind) {
        // dev_type and dev_sub_type come from the broadcast header, while the name and the rules
        // below use the stored profile types.
        reponseDevStatusVO.setBind_status(bind);
        reponseDevStatusVO.setDev_type(SXLTools.byte2Long(bcst.getHeader().getDeviceType()));
        reponseDevStatusVO.setDev_sub_type(SXLTools.byte2Long(bcst.getHeader().getSubDeviceType()));
        long devId = deviceObject.getProfile().getDevID();
        reponseDevStatusVO.setDev_addr(devId);
        byte devType = deviceObject.getProfile().getDevType();
        byte subDevType = deviceObject.getProfile().getSubDevType();
        //设置设备的名称
        if (devType == -111) {
            reponseDevStatusVO.setDev_name("EHB" + devId);
        } else if (devType == -112) {
            reponseDevStatusVO.setDev_name("EH-V8-" + devId);
        } else if (devType == -108) {
            reponseDevStatusVO.setDev_name("EH-E8-" + devId);
        } else if (devType == -110 || devType == 80) {
            reponseDevStatusVO.setDev_name("EH-M8-" + devId);
        } else if (devType == -106) {
            reponseDevStatusVO.setDev_name("EH-Z8-" + devId);
        } else if (devType == -105) {
            reponseDevStatusVO.setDev_name("EH-A8-" + devId);
        } else if (devType == -88 || devType == -87) {
            reponseDevStatusVO.setDev_name("EH-U8-" + devId);
        } else if (devType == -107 && subDevType == 0x05) {
            reponseDevStatusVO.setDev_name("EH-7800-D50-" + devId);
        } else if (devType == -107 && subDevType != 0x05) {
            reponseDevStatusVO.setDev_name("EH-D8-" + devId);
        } else if (devType == 82 && subDevType == 0x03) {
            reponseDevStatusVO.setDev_name("EC-2401B-" + devId);
        } else if (devType == 82 && subDevType == 0x04) {
            reponseDevStatusVO.setDev_name("FVCP-2501A-" + devId);
        } else {
            // Types not listed here keep the name from the broadcast.
            reponseDevStatusVO.setDev_name(bcst.getName());
        }

        // Type -106 devices whose subtype is not 3 report the raw battery reading together with
        // the battery model; all other devices get the converted value.
        if ((devType == -106) && (subDevType != 0x03)) {
            reponseDevStatusVO.setElec_quantity(bcst.getQEC());
            reponseDevStatusVO.setBattery_model(String.valueOf(bcst.getBattery_type()));
        } else {
            reponseDevStatusVO.setElec_quantity(convertQec(bcst.getQEC()));
        }
        if (bcst.getWorkstatusDoorstatus()) {
            reponseDevStatusVO.setDoor_status("1");
        } else {
            reponseDevStatusVO.setDoor_status("0");
        }
        // The high flag is checked first, so it wins if both are set. "0" means high, "1" means
        // low and "2" means neither.
        if (bcst.isVolume_high()) {
            reponseDevStatusVO.setVolume("0");
        } else if (bcst.isVolume_low()) {
            reponseDevStatusVO.setVolume("1");
        } else {
            reponseDevStatusVO.setVolume("2");
        }
        reponseDevStatusVO.setOnline_status("Y");
        reponseDevStatusVO.setBluetooth_signal(String.valueOf(bcst.getRSSI()));
        reponseDevStatusVO.setMac(bcst.getMAC());
        reponseDevStatusVO.setBleVersion(bcst.getBleVersion());
        // Type -111 always reports power type "0".
        if (!(deviceObject.getProfile().getDevType() == -111)) {
            if ((deviceObject.getProfile().getDevType() == -107) && (deviceObject.getProfile().getSubDevType() == 5)) {
                //电源类型
                if (((Double.valueOf(bcst.getQEC()) / 20) >= 8.6)) {
                    reponseDevStatusVO.setElectric_type("1");
                } else {
                    reponseDevStatusVO.setElectric_type("0");
                }
            } else {
                //电源类型
                if (bcst.isElectric_type()) {
                    reponseDevStatusVO.setElectric_type("1");
                } else {
                    reponseDevStatusVO.setElectric_type("0");
                }
            }
        } else {
            reponseDevStatusVO.setElectric_type("0");
        }
        return reponseDevStatusVO;
    }

    /**
     * b22 A1
     */
    private ReponseDevStatusVO returnB22Status(ReponseDevStatusVO reponseDevStatusVO, DeviceObject deviceObject,
                                               LOCKBCST bcst) {
        // Only types 82 and 83 are handled. Note the inverted mapping: a set logic bolt flag gives
        // lock_status "0".
        if (deviceObject.getProfile().getDevType() == 82
                || deviceObject.getProfile().getDevType() == 83) {
            //门体锁舌状态
            if (bcst.getWorkstatus_logicboltstatus()) {
                reponseDevStatusVO.setLock_status("0");
            } else {
                reponseDevStatusVO.setLock_status("1");
            }
            // The detailed lock body, motor and alarm fields are filled only for type 82 with
            // subtype 3 or 4.
            if (deviceObject.getProfile().getDevType() == 82 && ((deviceObject.getProfile().getSubDevType() == 3)
                    || (deviceObject.getProfile().getSubDevType() == 4))) {
                //反锁
                if (bcst.getWorkmodelBacklocking()) {
                    reponseDevStatusVO.setLock_out_status("1");
                } else {
                    reponseDevStatusVO.setLock_out_status("0");
                }
                //劫持
                if (bcst.isTwo_player_model()) {
                    reponseDevStatusVO.setTwo_player_model("1");
                } else {
                    reponseDevStatusVO.setTwo_player_model("0");
                }
                //防撬
                if (bcst.isVibration_alarm_status()) {
                    reponseDevStatusVO.setVibration_alarm_status("1");
                } else {
                    reponseDevStatusVO.setVibration_alarm_status("0");
                }
                //锁体1状态
                if (bcst.isLock_body1_status()) {
                    reponseDevStatusVO.setLock_body1_status("1");
                } else {
                    reponseDevStatusVO.setLock_body1_status("0");
                }
                //锁体2状态
                if (bcst.isLock_body2_status()) {
                    reponseDevStatusVO.setLock_body2_status("1");
                } else {
                    reponseDevStatusVO.setLock_body2_status("0");
                }
                //电机1状态
                if (bcst.isMotor_status1()) {
                    reponseDevStatusVO.setMotor_status1("1");
                } else {
                    reponseDevStatusVO.setMotor_status1("0");
                }
                //电机2状态
                if (bcst.isMotor_status2()) {
                    reponseDevStatusVO.setMotor_status2("1");
                } else {
                    reponseDevStatusVO.setMotor_status2("0");
                }
            }
            // The keyboard password status applies only to type 82 with subtype 4.
            if (deviceObject.getProfile().getDevType() == 82
                    && (deviceObject.getProfile().getSubDevType() == 4)) {
                //键盘设置状态
                if (bcst.is_workstatus_keyboard_pwd()) {
                    reponseDevStatusVO.setKeyboard_pwd_status("1");
                } else {
                    reponseDevStatusVO.setKeyboard_pwd_status("0");
                }
            }
        }
        return reponseDevStatusVO;
    }

    /**
     * YL BOLT STATUS
     */
    private ReponseDevStatusVO returnBoltStatus(ReponseDevStatusVO reponseDevStatusVO, DeviceObject deviceObject,
                                                LOCKBCST bcst) {
        // Only type -111 is handled here; the VO is returned unchanged for all other types.
        if (deviceObject.getProfile().getDevType() == -111) {
            //锁舌状态
            if (bcst.getWorkstatusBoltstatus()) {
                reponseDevStatusVO.setLock_status("1");
            } else {
                reponseDevStatusVO.setLock_status("0");
            }
            //实体访客模式
            if (bcst.isReal_visitor_model()) {
                reponseDevStatusVO.setReal_visitor_model("1");
            } else {
                reponseDevStatusVO.setReal_visitor_model("0");
            }
            //虚拟访客模式
            if (bcst.isPhysics_visitor_mode()) {
                reponseDevStatusVO.setPhysics_visitor_mode("1");
            } else {
                reponseDevStatusVO.setPhysics_visitor_mode("0");
            }
            //访客模式
            if (bcst.isVisitor_mode()) {
                reponseDevStatusVO.setVisitor_mode("1");
            } else {
                reponseDevStatusVO.setVisitor_mode("0");
            }
        }
        return reponseDevStatusVO;
    }

    /**
     * D8状态
     */
    private ReponseDevStatusVO returnD8Status(ReponseDevStatusVO reponseDevStatusVO, DeviceObject deviceObject,
                                              LOCKBCST bcst) {
        if (deviceObject.getProfile().getDevType() == -107) {
            // For subtype 3 the bolt flag sets the back-lock status, whereas for subtypes 5, 6, 7
            // and 9 the same flag sets lock_status.
            if ((deviceObject.getProfile().getSubDevType() == 3)) {
                //反锁状态
                if (bcst.getWorkstatusBoltstatus()) {
                    reponseDevStatusVO.setLock_out_status("1");
                } else {
                    reponseDevStatusVO.setLock_out_status("0");
                }
            }
            if ((deviceObject.getProfile().getSubDevType() == 4)) {
                //锁舌状态
                if (bcst.getWorkstatusDoorstatus()) {
                    reponseDevStatusVO.setLock_status("1");
                } else {
                    reponseDevStatusVO.setLock_status("0");
                }
            }
            if ((deviceObject.getProfile().getSubDevType() == 0x05) || (deviceObject.getProfile().getSubDevType() == 0x06)
                    || (deviceObject.getProfile().getSubDevType() == 0x07) || (deviceObject.getProfile().getSubDevType() == 0x09)) {
                //锁体状态
                if (bcst.getWorkstatusBoltstatus()) {
                    reponseDevStatusVO.setLock_status("1");
                } else {
                    reponseDevStatusVO.setLock_status("0");
                }
            }
            //常开状态 常开还是常闭
            if ((deviceObject.getProfile().getSubDevType() == 0x09)) {
                // The mapping is inverted: a set normally-open flag gives "0".
                if (bcst.getWorkstatus_normallyopen()) {
                    reponseDevStatusVO.setLock_normally_status("0");
                } else {
                    reponseDevStatusVO.setLock_normally_status("1");
                }
            }
            //D8-PRO
            if ((deviceObject.getProfile().getSubDevType() == 0x0A)) {
                // Only values 0, 1 and 3 are mapped (to "0", "2" and "1"); any other value, such
                // as 2, leaves lock_status as it was before this call.
                int z = bcst.get_workstatus_boltstatus_d8_pro();
                switch (z) {
                    case 0:
                        reponseDevStatusVO.setLock_status("0");
                        break;
                    case 1:
                        reponseDevStatusVO.setLock_status("2");
                        break;
                    case 3:
                        reponseDevStatusVO.setLock_status("1");
                        break;
                }
            }
            if ((deviceObject.getProfile().getSubDevType() == 0x05)) {
                if (bcst.getWorkstatus_normallyopen()) {
                    reponseDevStatusVO.setLock_normally_status("0");//常开
                } else {
                    reponseDevStatusVO.setLock_normally_status("1");//常闭
                }
                //反锁状态
                if (bcst.getWorkmodelBacklocking()) {
                    reponseDevStatusVO.setSuper_lock("1");
                } else {
                    reponseDevStatusVO.setSuper_lock("0");
                }
                //锁体1状态
                if (bcst.isLock_body1_status()) {
                    reponseDevStatusVO.setLock_body1_status("1");
                } else {
                    reponseDevStatusVO.setLock_body1_status("0");
                }
                //锁体2状态
                if (bcst.isLock_body2_status()) {
                    reponseDevStatusVO.setLock_body2_status("1");
                } else {
                    reponseDevStatusVO.setLock_body2_status("0");
                }
                //电机1状态
                if (bcst.isMotor_status1()) {
                    reponseDevStatusVO.setMotor_status1("1");
                } else {
                    reponseDevStatusVO.setMotor_status1("0");
                }
                //电机2状态
                if (bcst.isMotor_status2()) {
                    reponseDevStatusVO.setMotor_status2("1");
                } else {
                    reponseDevStatusVO.setMotor_status2("0");
                }
            }

        } else if (deviceObject.getProfile().getDevType() == -88) {
            if (bcst.getWorkstatusBoltstatus()) {
                reponseDevStatusVO.setLock_status("1");
            } else {
                reponseDevStatusVO.setLock_status("0");
            }
        } else if (deviceObject.getProfile().getDevType() == -87) {
            if (bcst.getWorkstatusBoltstatus()) {
                reponseDevStatusVO.setLock_status("1");
            } else {
                reponseDevStatusVO.setLock_status("0");
            }
        }
        return reponseDevStatusVO;
    }

    /**
     * 智能主机&门锁
     */
    private ReponseDevStatusVO returnV8E8Status(ReponseDevStatusVO reponseDevStatusVO, DeviceObject deviceObject,
                                                LOCKBCST bcst) {
        // For these types the bolt flag goes to lock_out_status, not to lock_status.
        if (deviceObject.getProfile().getDevType() == -112 ||
                deviceObject.getProfile().getDevType() == -108 ||
                deviceObject.getProfile().getDevType() == -106 ||
                deviceObject.getProfile().getDevType() == -105) {
            //锁舌状态
            if (bcst.getWorkstatusBoltstatus()) {
                reponseDevStatusVO.setLock_out_status("1");
            } else {
                reponseDevStatusVO.setLock_out_status("0");
            }
            //物理开关访客模式
            if (bcst.isPhysics_visitor_mode()) {
                reponseDevStatusVO.setReal_visitor_model("1");
            } else {
                reponseDevStatusVO.setReal_visitor_model("0");
            }
        }
        //A8反锁
        if (deviceObject.getProfile().getDevType() == -105) {
            //反锁状态
            if (bcst.getAntilock()) {
                reponseDevStatusVO.setInside_lock_status("1");
            } else {
                reponseDevStatusVO.setInside_lock_status("0");
            }
            //常开状态 常开还是常闭
            if (bcst.is_workstatus_normallyopen_a8()) {
                reponseDevStatusVO.setLock_normally_status("0");//常开
            } else {
                reponseDevStatusVO.setLock_normally_status("1");//常闭
            }
        }
        return reponseDevStatusVO;
    }

    /**
     * M8 M3
     */
    private ReponseDevStatusVO returnM8Status(ReponseDevStatusVO reponseDevStatusVO, DeviceObject deviceObject,
                                              LOCKBCST bcst) {
        // Types -110 and 80 are handled together, matching the M8 naming rule.
        if (deviceObject.getProfile().getDevType() == -110 || deviceObject.getProfile().getDevType() == 80) {
            //常开状态 常开还是常闭
            if (bcst.getWorkstatus_normallyopen()) {
                reponseDevStatusVO.setLock_normally_status("0");//常开
            } else {
                reponseDevStatusVO.setLock_normally_status("1");//常闭
            }
            //反锁状态
            if (bcst.getWorkmodelBacklocking()) {
                reponseDevStatusVO.setInside_lock_status("1");
            } else {
                reponseDevStatusVO.setInside_lock_status("0");
            }
            //锁舌状态
            if (bcst.getWorkstatusBoltstatus()) {
                reponseDevStatusVO.setLock_out_status("1");
            } else {
                reponseDevStatusVO.setLock_out_status("0");
            }
            //实体访客模式
            if (bcst.isReal_visitor_model()) {
                reponseDevStatusVO.setReal_visitor_model("1");
            } else {
                reponseDevStatusVO.setReal_visitor_model("0");
            }
            //虚拟访客模式
            if (bcst.isPhysics_visitor_mode()) {
                reponseDevStatusVO.setPhysics_visitor_mode("1");
            } else {
                reponseDevStatusVO.setPhysics_visitor_mode("0");
            }
            //访客模式
            if (bcst.isVisitor_mode()) {
                reponseDevStatusVO.setVisitor_mode("1");
            } else {
                reponseDevStatusVO.setVisitor_mode("0");
            }
        }
        return reponseDevStatusVO;
    }


    /**
     * 初始化
     */
    public void doInit(InitVO initVO, RnCallBack devStatusRnCallBack, RnCallBack busiStatusRnCallBack,
                       ResponseCallback responseCallback, RnCallBack locationStatusRnCallBack) {
        try {
            AppCache.in_back = false;

            Constant.ISSSL = true;

            Constant.inited = false;
            AppCache.client_id = initVO.getClient_id();
            AppCache.mqtt_addr = initVO.getMqtt_addr();

            AppCache.mqtt_port = initVO.getMqtt_port();
            AppCache.mqtt_user = initVO.getMqtt_user();
            AppCache.mqtt_pass = initVO.getMqtt_pass();

            AppCache.mqtt_addr_nossl = initVO.getMqtt_addr_nossl();
            AppCache.mqtt_pass_nossl = initVO.getMqtt_pass_nossl();
            AppCache.mqtt_port_nossl = initVO.getMqtt_port_nossl();
            AppCache.mqtt_user_nossl = initVO.getMqtt_user_nossl();

            AppCache.server_addr = initVO.getServer_addr();

            AppCache.env_time = 0L;

            setPhoneId(AppCache.client_id);

            this.locationStatusRnCallBack = locationStatusRnCallBack;
            MqttMgr.getInstance().devStatusRnCallBack = devStatusRnCallBack;
            MqttMgr.getInstance().busiStatusRnCallBack = busiStatusRnCallBack;
            this._responseCallback = responseCallback;
            // An existing connection is dropped and given 2 s before reconnecting, so the new
            // connection uses the settings stored above.
            if (!MqttMgr.getInstance().isMqttConnect()) {
                mqttConnect(responseCallback);
            } else {
                MqttMgr.getInstance().doMqttDisConnect();
                Thread.sleep(2000);
                mqttConnect(responseCallback);
            }
            registerNet();
            // In central mode initialisation ends here: there is no session check and no GPS or
            // BLE registration.
            if (AppCache.isCentral) {
                return;
            }
            checkMqttSession();

            // _context is not set in this method, so it must already hold a context before doInit
            // is called.
            preisOpenGPS = checkGPSIsOpen(_context);
            preisOpenLocation = isLocationEnabled(_context);

            // This blocks the calling thread for 1.5 s before GPS and BLE are registered.
            Thread.sleep(1500);

            registerGPS();
            registerBle();


        } catch (Exception e) {
            // Any failure during initialisation is reported as errCode 200 with the exception
            // message. If no callback was passed, the failure is dropped silently.
            RESULT response = new RESULT<>();
            response.setErrCode(200);
            response.setErrText(e.getMessage());
            if (responseCallback != null) {
                responseCallback.onResponse(response);
            }
        }
    }

    //取消MQTT会话检查
    private void cancelCheckMqttSession() {
        // Both fields are nulled so that the next checkMqttSession call builds a new thread and
        // timer.
        if (checkMqttSessonTimer != null) {
            checkMqttSessonTimer.cancel();
            checkMqttSessonTimer = null;
        }
        if (checkMqttSessonTread != null) {
            try {
                checkMqttSessonTread.interrupt();
            } catch (Exception ee) {
            }
            checkMqttSessonTread = null;
        }
    }

    //门磁广播返回
    private void returnDoorSensorReponseDevStatusVO(DeviceObject deviceObject, DOORSENSORBCST bcst, String bind) {
        ReponseDevStatusVO reponseDevStatusVO = new ReponseDevStatusVO();
        reponseDevStatusVO.setBind_status(bind);
        // Unlike the lock broadcast, dev_type and dev_sub_type here come from the stored profile,
        // not from a header.
        reponseDevStatusVO.setDev_type(SXLTools.byte2Long(deviceObject.getProfile().getDevType()));
        reponseDevStatusVO.setDev_sub_type(SXLTools.byte2Long(deviceObject.getProfile().getSubDevType()));
        reponseDevStatusVO.setDev_addr(deviceObject.getProfile().getDevID());

        reponseDevStatusVO.setOnline_status("Y");
        reponseDevStatusVO.setBluetooth_signal(String.valueOf(bcst.getRSSI()));
        // Only type -127 fills battery and lock status. Its battery value is a flag, "1" or "0",
        // and not a level.
        if (deviceObject.getProfile().getDevType() == -127) {
            //电量状态
            if (bcst.isQec()){
                reponseDevStatusVO.setElec_quantity("1");
            }else {
                reponseDevStatusVO.setElec_quantity("0");
            }
            //锁状态
            if (bcst.isWorkstatus_door_sensor_boltstatus()){
                reponseDevStatusVO.setLock_status("1");
            } else {
                reponseDevStatusVO.setLock_status("0");
            }
        }

        reponseDevStatusVO.setMac(bcst.getMAC());
        reponseDevStatusVO.setDev_name(bcst.getName());
        // The VO is sent only if a device status callback has been set on this instance.
        if (devStatusRnCallBack != null) {
            devStatusRnCallBack.onResponse(new RESULT<>(reponseDevStatusVO));
        }
    }

    /**
     * 注销
     */
    public void doLogout() {
        getInstance().doBleStopScan();
        MqttMgr.getInstance().doMqttDisConnect();
        // With the account cache cleared, the next loginMqtt treats every account as new and
        // enables it.
        MqttCache.clearAccount();
        cancelCheckMqttSession();

        // preTimeMap is cleared so that time-based throttling from the previous session does not
        // carry over.
        if (AppCache.preTimeMap != null) {
            AppCache.preTimeMap.clear();
        }
    }


    //每30秒检查一次MQTT连接和账号登录
    private void checkMqttSession() {
        // The null check stops a second timer from being started. cancelCheckMqttSession clears
        // the field, so doInWork can start a fresh check after doInBack.
        if (checkMqttSessonTread == null) {
            checkMqttSessonTread = new Thread(new Runnable() {
                @Override
                public void run() {
                    checkMqttSessonTimer = new Timer();
                    // The first check runs 30 s after scheduling and then every 30 s. It only does
                    // something once an account id has been set.
                    checkMqttSessonTimer.schedule(new TimerTask() {
                        @Override
                        public void run() {

                            System.out.println("------AOAO------30s检查一次Mqtt--" + AppCache.curr_acount_id);

                            if (AppCache.curr_acount_id != null) {
                                if (MqttMgr.getInstance().isMqttConnect()) {
                                    // Passing false lets loginMqtt skip the enable call when the
                                    // last one is less than 10 minutes old.
                                    loginMqtt(AppCache.curr_acount_id, false);
                                } else {
                                    System.out.println("AOAO--30s检查调用doConnect---");
                                    MqttMgr.getInstance().doConnect();
                                    loginMqtt(AppCache.curr_acount_id, false);
                                }
                            }
                        }
                    }, 30000, 30000);
                }
            });
            checkMqttSessonTread.start();
        }
    }

    public void doInWork() {
        AppCache.in_back = false;
        checkMqttSession();
        if (!MqttMgr.getInstance().isMqttConnect()) {
            // The session counter is reset whether or not a reconnect was needed.
            AppCache.mqttSessionCount = 0;
            Constant.ISSSL = true;
            MqttMgr.getInstance().doConnect();
        }
        AppCache.mqttSessionCount = 0;
        if (AppCache.curr_acount_id != null) {
            // Returning to the foreground always enables the current account, without the
            // 10-minute throttle.
            loginMqtt(AppCache.curr_acount_id, true);
        }

        // in_back was set to false above, so an interrupted background thread finds it false and
        // skips its teardown.
        if (backTread != null) {
            try {
                backTread.interrupt();
            } catch (Exception e) {
            }
            backTread = null;
        }

        System.out.println("------AOAO-doInWork----in_back---" + AppCache.in_back + "  ,-backTime-----" + AppCache.backTime);

        // backTime is 0 until the app first goes to the background. After more than 600000 ms (10
        // minutes) away, the background thread may have stopped scanning and dropped the status
        // receiver, so BLE, GPS, network and scanning are all set up again.
        if (0 != AppCache.backTime && System.currentTimeMillis() - AppCache.backTime > 600000) {

            registerBle();
            registerGPS();
            registerNet();
            getInstance().doBleStartScan(devStatusRnCallBack);
        }
    }

    public void mob_login(long accountId) {
        loginMqtt(accountId, true);
    }

    /**
     * 进入后台
     */
    public void doInBack() {
        // backTime is stamped here. Both doInWork and the background thread measure the 10-minute
        // limit from this time.
        AppCache.in_back = true;
        AppCache.backTime = System.currentTimeMillis();
        cancelCheckMqttSession();
        MqttMgr.getInstance().disCo();
        // After 600000 ms (10 minutes) in the background, this thread stops scanning and
        // unregisters the status receiver.
        backTread = new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    Thread.sleep(600000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // The interrupt from doInWork wakes the sleep early, but in_back is already false
                // by then, so the scan and receiver stay up. Both the elapsed time and in_back
                // must hold before anything is torn down.
                if (System.currentTimeMillis() - AppCache.backTime > 600000 && AppCache.in_back) {
                    Log.d("AOAO", "------AOAO-doInBack-------");
                    getInstance().doBleStopScan();

                    if (mStatusReceive != null) {
                        try {
                            _context.unregisterReceiver(mStatusReceive);
                        } catch (Exception e) {
                            Log.d(TAG, "unregisterReceiver异常：" + e.getMessage());
                        }
                        mStatusReceive = null;
                    }
                }
            }
        };
        backTread.start();

    }

    private void loginMqtt(long apartmentId, boolean isMustEnable) {
        SwitchHouseVO mqttAccountVO = new SwitchHouseVO();
        mqttAccountVO.setClient_id(AppCache.client_id);
        mqttAccountVO.setAccount_id(apartmentId);
        mqttAccountVO.setTmp_commkey_random(AppCache.tmp_commkey_random);
        AccountBo accountBo = MqttCache.getAccount(apartmentId);
        System.out.println("AOAO----loginMqtt----doMqttEnableMobile--" + accountBo);
        // An account not yet in MqttCache is added first and always enabled, whatever isMustEnable
        // says.
        if (accountBo == null) {
            accountBo = new AccountBo();
            accountBo.setAccount_id(mqttAccountVO.getAccount_id());
            accountBo.setTmp_commkey_random(mqttAccountVO.getTmp_commkey_random());
            MqttCache.addAccount(accountBo);
            doEnableMobile(mqttAccountVO);
        } else {
            if (isMustEnable) {
                doEnableMobile(mqttAccountVO);
            } else {
                // With isMustEnable false, a known account is enabled again only if it has no
                // entry in preTimeMap or its entry is more than 600000 ms (10 minutes) old. This
                // keeps the 30 s session check from enabling on every tick.
                if (AppCache.preTimeMap.get(apartmentId) == null || (System.currentTimeMillis() - AppCache.preTimeMap.get(apartmentId)) > 600000) {
                    System.out.println("AOAO-loginMqtt----doMqttEnableMobile-超时-");
                    doEnableMobile(mqttAccountVO);
                }
            }
        }
    }

    public interface ResponseCallback {
        void onResponse(RESULT response);
    }

}
