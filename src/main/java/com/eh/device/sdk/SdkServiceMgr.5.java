package com.eh.device.sdk;
import android.content.Context;
import android.content.SharedPreferences;
import com.alibaba.fastjson.JSONObject;
import com.eh.device.sdk.callback.MobDevcommandCallBack;
import com.eh.device.sdk.devfw.DEVICECLUSTER;
import com.eh.device.sdk.devfw.DeviceObject;
import com.eh.device.sdk.devfw.LockSessionObject;
import com.eh.device.sdk.devfw.actions.lock2c.LOCK2CCMD_SIGNIN;
import com.eh.device.sdk.devfw.actions.lock2c.LOCK2CCMD_SIGNINANDUNLOCK;
import com.eh.device.sdk.devfw.actions.lock2c.M8CMD_PHONEBIND;
import com.eh.device.sdk.devfw.cache.AppCache;
import com.eh.device.sdk.devfw.model.vo.FirmwareVerVO;
import com.eh.device.sdk.devfw.model.vo.LockComVO;
import com.eh.device.sdk.devfw.model.vo.ResponseBindLockVO;
import com.eh.device.sdk.devfw.model.vo.ResponseSignInVo;
import com.eh.device.sdk.devfw.model.vo.ResponseSignVO;
import com.eh.device.sdk.devfw.model.vo.UnLockVO;
import com.eh.device.sdk.devfw.phone.PhoneObject;
import com.eh.device.sdk.devfw.results.RESULT;
import com.eh.device.sdk.devfw.util.DataUtils;
import com.eh.device.sdk.devfw.util.DeviceTypeUtils;
import com.eh.device.sdk.devfw.util.LogEx;
import com.eh.device.sdk.devfw.util.SXLTools;
import com.eh.device.sdk.device.touch.actions.TOUCHCMD_SIGNINANDUNLOCK;
import com.eh.device.sdk.mqtt.MqttCache;
import com.eh.device.sdk.mqtt.MqttMgr;
import com.eh.device.sdk.mqtt.actions.MQTTACTION;
import com.eh.device.sdk.mqtt.actions.MQTTCMD_GENERAL;
import com.eh.device.sdk.mqtt.bo.AccountBo;
import com.eh.device.sdk.service.BusiCloudService;
import java.util.HashMap;

public class SdkServiceMgr{
    private static String TAG = "SdkServiceMgr";
    /**
     * Device objects are keyed by device id; a missing entry makes every operation fail with 213.
     */
    protected HashMap<Long, DeviceObject> _bledevicequeue = new HashMap<>();
    private PhoneObject _phoneobject;
    /**
     * SDK上下文
     */
    protected Context _context = null;

    public interface ResponseCallback {
        void onResponse (RESULT response);
    }
    /*绑定m8*/
    public void doBindLockM8(long arCommkeyL,final Long arDevId, final ResponseCallback arResponseCallback) {
        LogEx.i(TAG, "doBindLock");
        //从设备队列获取设备对象
        final DeviceObject objDoConnectDevice = _bledevicequeue.get(arDevId);

        //判断当前设备map中有没有这个实例
        if(objDoConnectDevice == null) {
            // Error 213 means the device id is not in _bledevicequeue; no command is sent.
            LogEx.i(TAG, arDevId + "设备不存在");
            RESULT res = new RESULT();
            res.setErrCode(213);
            res.setDev_addr(arDevId);
            res.setErrText("操作失败：" + arDevId + "设备不存在");
            arResponseCallback.onResponse(res);
            return;
        }

        final long new_bind=System.nanoTime();
        LogEx.d(TAG, "doBindLock Begin: "+new_bind);

        //当前的绑定对象发送绑定动作
        objDoConnectDevice.doBindLockM8 (new M8CMD_PHONEBIND(arCommkeyL, _phoneobject, objDoConnectDevice), new DeviceObject.ResponseCallback(){

            public void onResponse(RESULT arResult) {
                //绑定结束断开蓝牙连接
                objDoConnectDevice._comobject.doDisconnect();
                RESULT response = new RESULT();
                response.setErrCode(arResult.getErrCode());
                response.setErrText(arResult.getErrText());
                response.setDev_addr(arDevId);
                //如果绑定操作成功
                if(arResult.isSuccess()){
                    LogEx.i(TAG, "Bind Success: " + ((M8CMD_PHONEBIND.RESULT_M8CMD_PHONEBIND)arResult).getLockMac());
                    LogEx.i(TAG,"dev_type："+ ((M8CMD_PHONEBIND.RESULT_M8CMD_PHONEBIND) arResult).getLockcmd()
                            .getDDeviceObject().getProfile().getDevType());
                    LogEx.i(TAG,"dev_mac："+ ((M8CMD_PHONEBIND.RESULT_M8CMD_PHONEBIND) arResult).getLockcmd()
                            .getDDeviceObject().getProfile().getMac());
                    LogEx.i(TAG,"dev_name："+ ((M8CMD_PHONEBIND.RESULT_M8CMD_PHONEBIND) arResult).getLockcmd()
                            .getDDeviceObject().getProfile().getDevName());

                    LogEx.i(TAG, "Bind Success -> version:" + ((M8CMD_PHONEBIND.RESULT_M8CMD_PHONEBIND)arResult).getVersion());
                    // The old data for this device id is cleared before the new keys are written.
                    DataUtils.deleteDeviceData(arDevId);
                    SharedPreferences lpreference = _context.getSharedPreferences("LocalProfile", Context.MODE_PRIVATE);
                    SharedPreferences.Editor lprofile = lpreference.edit();
                    // The keys are stored in "LocalProfile" under the lock MAC as
                    // "hex(keyA),hex(keyB)". For example, keyA 255 and keyB 4096 give "ff,1000"; a
                    // negative key becomes 16 hex digits.
                    lprofile.putString(((M8CMD_PHONEBIND.RESULT_M8CMD_PHONEBIND)arResult).getLockMac(),
                            Long.toHexString(((LockSessionObject) ((M8CMD_PHONEBIND.RESULT_M8CMD_PHONEBIND)arResult).getLockcmd().getDDeviceObject().getSessionobject()).getCommonKeyA()) + "," + Long.toHexString(((M8CMD_PHONEBIND.RESULT_M8CMD_PHONEBIND)arResult).getCommonKeyB()));
                    lprofile.apply();
                    lprofile.commit();

                        if(arResult instanceof M8CMD_PHONEBIND.RESULT_M8CMD_PHONEBIND)
                        {
                            ResponseBindLockVO vo=new ResponseBindLockVO();
                            vo.setCommon_keyM(((LockSessionObject) ((M8CMD_PHONEBIND.RESULT_M8CMD_PHONEBIND)arResult).getLockcmd().getDDeviceObject().getSessionobject()).getCommonKeyA());
                            vo.setCommon_keyL(((M8CMD_PHONEBIND.RESULT_M8CMD_PHONEBIND)arResult).getCommonKeyB());
                            vo.setDev_addr(((M8CMD_PHONEBIND.RESULT_M8CMD_PHONEBIND)arResult).getLockcmd().getDDeviceObject().getProfile().getDevID());
                            vo.setDev_name(((M8CMD_PHONEBIND.RESULT_M8CMD_PHONEBIND)arResult).getLockcmd().getDDeviceObject().getProfile().getDevName());
                            vo.setDev_type(SXLTools.byte2Long(((M8CMD_PHONEBIND.RESULT_M8CMD_PHONEBIND)arResult).getLockcmd().getDDeviceObject().getProfile().getDevType()));
                            vo.setDev_mac(((M8CMD_PHONEBIND.RESULT_M8CMD_PHONEBIND)arResult).getLockcmd().getDDeviceObject().getProfile().getMac());
                            vo.setCommkey_no_login(((M8CMD_PHONEBIND.RESULT_M8CMD_PHONEBIND)arResult).getCommkey_no_login());
                            //版本信息
                            FirmwareVerVO firmwareVOVO =new FirmwareVerVO();
                            firmwareVOVO.setVerNo_LOCK(((M8CMD_PHONEBIND.RESULT_M8CMD_PHONEBIND)arResult).getVersion());
                            vo.setFirmware_ver(firmwareVOVO);

                            response.setValue(vo);
                            // A successful bind always reports error code 0, whatever code the
                            // device result carried.
                            response.setErrCode(0);
                            long nowTime=System.nanoTime();
                            LogEx.d(TAG, "doBindLock End0: "+nowTime+"   ,"+ (nowTime- new_bind));
                            if(arResponseCallback != null) {
                                arResponseCallback.onResponse(response);
                            }
                        }

                }
                else {
                    if(arResponseCallback != null) {
                        arResponseCallback.onResponse(response);
                    }
                }
            }
        });
        long nowTime=System.nanoTime();
        // Binding is asynchronous, so this logs the time taken to dispatch the command, not the
        // time until the bind completes.
        LogEx.d(TAG, "doPhoneBind End1: "+nowTime+"   ,"+ (nowTime- new_bind));

    }

    //门锁登录后是否需要开锁：
    public boolean isUnlockAfterSignDevice(byte arDevType){
        // The device type is matched byte for byte against DEVICECLUSTER.LOCKAFTERSIGNDEVICES; an
        // empty list always gives false.
        byte[] devlist = DEVICECLUSTER.LOCKAFTERSIGNDEVICES;
        for (int i = 0; i < devlist.length; i++) {
            if (arDevType == devlist[i]) {
                return true;
            }

        }
        return false;
    }
    public void doSignin(LockComVO arSigninVO, ResponseCallback arResponseCallback){

        String tempkey="";
        // Method 1 signs in over Bluetooth; any other value goes remotely over MQTT.
        if(arSigninVO.getMethod()==1){
            //蓝牙登录
            tempkey="Ble";
        }else{
            tempkey="Wifi";
            // The cloud broadcast value is fetched only for non-Wi-Fi-lock types here, whereas
            // doSigninAndUnlock fetches it for every remote call.
            if (!DeviceTypeUtils.isWifiLock(arSigninVO.getDev_type())){
                arSigninVO.setBroadcast(BusiCloudService.getInstance().getBroadCast(arSigninVO.getDev_id()));
            }
        }
        final DeviceObject objDeviceObject = getDeviceObject(tempkey, arSigninVO);
        //判断当前设备map中有没有这个实例
        if(objDeviceObject == null) {
            LogEx.i(TAG, arSigninVO.getDev_addr() + "设备不存在");
            if(arResponseCallback != null) {
                RESULT res = new RESULT();
                res.setErrCode(213);
                res.setDev_addr(arSigninVO.getDev_addr());
                res.setErrText("操作失败：" + arSigninVO.getDev_addr() + "设备不存在");
                arResponseCallback.onResponse(res);
            }
            return;
        }
        final LOCK2CCMD_SIGNIN objsignobj = getSignObj(objDeviceObject,arSigninVO);
        objsignobj.setUnlockpwd(arSigninVO.getLong_pwd());

        // The reply is decoded later from this field, not from the local variable.
        temp_LOCK2CCMD_SIGNIN=objsignobj;
        if (tempkey.equals("Wifi")){
            AccountBo accountBo = MqttCache.getAccount(arSigninVO.getAccount_id());
            System.out.println("------AOAO--accountBo--"+ JSONObject.toJSONString(accountBo));
            if(accountBo==null){
                // Error 207 is returned when no cached account exists for the account id, and
                // nothing is sent.
                arResponseCallback.onResponse(new RESULT<RESULT>(207,"Account为空"));
                return;
            }
            // The command is hex-encoded for the MQTT payload, and the reply is hex-decoded back
            // to bytes before toResult parses it. The password must be set before this, because
            // toCommand encodes it.
            String value = SXLTools.BytesToHexString(objsignobj.toCommand());
            LogEx.i(TAG, "登录报文：" + value);

            MQTTCMD_GENERAL lmqbtcmd = new MQTTCMD_GENERAL(_phoneobject, objDeviceObject, value, accountBo.getAccount_id(),arSigninVO.getTrans_id());
            RESULT result = objDeviceObject.doRemoteControl(accountBo.getNode_name(),lmqbtcmd);
            if (result.isSuccess()) {
                // The reply comes back through the single shared _login_device_callback slot, and
                // this assignment replaces any handler still waiting. The handler is installed
                // only after doRemoteControl reports success.
                MqttMgr.getInstance()._login_device_callback = new MobDevcommandCallBack() {

                    @Override
                    public void onResponse(RESULT result) {
                        if (result.isSuccess()) {
                            LOCK2CCMD_SIGNIN.RESULT_LOCK2CCMD_SIGNIN data = (LOCK2CCMD_SIGNIN.RESULT_LOCK2CCMD_SIGNIN) temp_LOCK2CCMD_SIGNIN.toResult(SXLTools.hexStringToBytes((String) result.getValue()));
                            // This only logs; doSignInResult turns the error code into the reply.
                            if (data.getErrCode() > 0) {
                                LogEx.i(TAG, "登录锁具失败:*******************" + data.getErrText());
                            } else {
                                LogEx.i(TAG, "登录锁具成功:------------");
                            }

                            doSignInResult(objDeviceObject, data, arResponseCallback);
                        } else {
                            if (arResponseCallback != null) {
                                arResponseCallback.onResponse(result);

                            }

                        }
                    }
                };

            }
        }else {

        //登录锁具操作接口
        objDeviceObject.doSignin(objsignobj, new DeviceObject.ResponseCallback() {

            @Override
            public void onResponse(RESULT result) {
                LogEx.i(TAG, "doSignin: " + result.getErrText());
                // Only sign-in results are forwarded; a result of any other type produces no reply
                // here.
                if (result instanceof LOCK2CCMD_SIGNIN.RESULT_LOCK2CCMD_SIGNIN) {
                    LOCK2CCMD_SIGNIN.RESULT_LOCK2CCMD_SIGNIN data = (LOCK2CCMD_SIGNIN.RESULT_LOCK2CCMD_SIGNIN) result;
                    doSignInResult(objDeviceObject,data, arResponseCallback);

                }
            }

        });
    }
    }

    /**
     * Builds the caller's reply from a sign-in result for both the Bluetooth path and the remote
     * path, always tagged with the device id.
     */
    private void doSignInResult(DeviceObject objDeviceObject,LOCK2CCMD_SIGNIN.RESULT_LOCK2CCMD_SIGNIN data,ResponseCallback arResponseCallback){
        final RESULT objResult = new RESULT();
        objResult.setDev_addr(objDeviceObject.getProfile().getDevID());

        // An error code of 0 means the user was verified, and the user id and role are returned as
        // strings.
        if (data.getErrCode() == 0) {

            objResult.setErrCode(0);
            objResult.setDev_addr(objDeviceObject.getProfile().getDevID());
            ResponseSignInVo vo=new ResponseSignInVo();
            vo.setUserId(String.valueOf(data.getUserid()));
            vo.setRole(String.valueOf(data.getRole()));

            objResult.setValue(vo);
        }else{
            LogEx.i(TAG, "验证用户失败errorCode:" + data.getErrCode() + " ;msg:" + data.getErrText());
            objResult.setErrText("验证用户失败" + data.getErrText());
            objResult.setErrCode(data.getErrCode());
        }
        if (arResponseCallback != null) {
            arResponseCallback.onResponse(objResult);

        }
    }

    public void doSigninAndUnlock(UnLockVO unLockVO,ResponseCallback arResponseCallback){
        String tempkey="";
        if(unLockVO.getMethod()==1){
            //蓝牙登录
            tempkey="Ble";
        }else{
            unLockVO.setBroadcast(BusiCloudService.getInstance().getBroadCast(unLockVO.getDev_id()));
            tempkey="Wifi";
        }
        final DeviceObject objDeviceObject = getDeviceObject(tempkey, unLockVO);
        //判断当前设备map中有没有这个实例
        if(objDeviceObject == null) {
            LogEx.i(TAG, unLockVO.getDev_addr() + "设备不存在");
            if(arResponseCallback != null) {
                RESULT res = new RESULT();
                res.setErrCode(213);
                res.setDev_addr(unLockVO.getDev_addr());
                res.setErrText("操作失败：" + unLockVO.getDev_addr() + "设备不存在");
                arResponseCallback.onResponse(res);
            }
            return;
        }
        byte tem=objDeviceObject.getProfile().getDevType();
        //按设备类型选择开锁指令
       LOCK2CCMD_SIGNINANDUNLOCK lock2CCMD_signinandunlock=null;
        // Device types are signed Java bytes, so -111 is 0x91 and -107 is 0x95. Every other type
        // gets the standard command.
        switch (tem){
            case -111:
                LogEx.i(TAG, unLockVO.getDev_addr() + " is Touch");
                lock2CCMD_signinandunlock= new TOUCHCMD_SIGNINANDUNLOCK(_phoneobject, objDeviceObject);
                break;
            case -107:
                LogEx.i(TAG, unLockVO.getDev_addr() + " is D8");
                // Only sub type 5 of this device type uses the touch command; other sub types use
                // the standard one.
                if(unLockVO.getDev_sub_type()==5){
                    LogEx.i(TAG, unLockVO.getDev_addr() + " is D8_D50");
                    lock2CCMD_signinandunlock= new TOUCHCMD_SIGNINANDUNLOCK(_phoneobject, objDeviceObject);

                }else {
                    lock2CCMD_signinandunlock = new LOCK2CCMD_SIGNINANDUNLOCK(_phoneobject, objDeviceObject);
                }
                break;

            default:
                LogEx.i(TAG, unLockVO.getDev_addr() + " is standard");

                lock2CCMD_signinandunlock = new LOCK2CCMD_SIGNINANDUNLOCK(_phoneobject, objDeviceObject);
                break;
        }


        final LOCK2CCMD_SIGNINANDUNLOCK objsignobj = lock2CCMD_signinandunlock;
        objsignobj.setUnlockpwd(unLockVO.getLong_pwd());

        if (tempkey.equals("Wifi")){

            AccountBo accountBo = MqttCache.getAccount(unLockVO.getAccount_id());
            System.out.println("------AOAO--accountBo--"+ JSONObject.toJSONString(accountBo));
            if(accountBo==null){
                arResponseCallback.onResponse(new RESULT<RESULT>(207,"Account为空"));
                return;
            }
            //===设备类型符合[远程开锁]流程===
            if (DeviceTypeUtils.isWifiLock(unLockVO.getDev_type())){
                //判断有没有参数数据

                if (unLockVO.getParam_data()!=null){
                    unLockVO.setParam_data(unLockVO.getParam_data());
                }else{
                    unLockVO.setParam_data(new JSONObject());
                }
                doMqttWifiLock(objDeviceObject, unLockVO, MQTTACTION.FUNCTION_MOB_WIFI_OPEN_LOCK, accountBo.getNode_name(),arResponseCallback);
                return;
            }
            // The oper object is 2 for the remote path and 1 for the Bluetooth path, and it is set
            // before toCommand so it is encoded in the command.
            objsignobj.setOperobject(Byte.valueOf("2"));
            temp_LOCK2CCMD_SIGNINANDUNLOCK=objsignobj;
            String value = SXLTools.BytesToHexString(objsignobj.toCommand());
            LogEx.i(TAG, "开锁报文：" + value);

            MQTTCMD_GENERAL lmqbtcmd = new MQTTCMD_GENERAL(_phoneobject, objDeviceObject, value, accountBo.getAccount_id(),unLockVO.getTrans_id());
        RESULT result = objDeviceObject.doRemoteControl(accountBo.getNode_name(),lmqbtcmd);
        if(result.isSuccess())     {
            // Shares the _login_device_callback slot with doSignin, so a remote sign-in and a
            // remote unlock cannot both be pending.
            MqttMgr.getInstance()._login_device_callback = new MobDevcommandCallBack() {
                @Override
                public void onResponse(RESULT result) {
                    if (result.isSuccess()) {
                        LOCK2CCMD_SIGNINANDUNLOCK.RESULT_LOCK2CCMD_SIGNINANDUNLOCK data = (LOCK2CCMD_SIGNINANDUNLOCK.RESULT_LOCK2CCMD_SIGNINANDUNLOCK) temp_LOCK2CCMD_SIGNINANDUNLOCK.toResult(SXLTools.hexStringToBytes((String) result.getValue()));
                        // The device id is set before the success check so that every reply from
                        // this handler carries it.
                        data.setDev_addr(objDeviceObject.getProfile().getDevID());
                        if (data.isSuccess()) {

                            // An unlockresult of 0 means the lock opened, and the time and device
                            // id are recorded in AppCache. Any other value hands off to doUnlock
                            // with the same callback and returns, so this handler does not reply
                            // itself.
                            if (data.getUnlockresult() == 0) {
                                data.setErrCode(0);
                                //记录开锁时间
                                AppCache.b22_unlock_time = System.currentTimeMillis();
                                AppCache.b22_dev_addr = objDeviceObject.getProfile().getDevID();
                                ResponseSignVO vo = new ResponseSignVO();
                                // The role byte is converted to an int and sent as a decimal
                                // string.
                                vo.setUser_type(String.valueOf(SXLTools.byteToInt(data.getRole())));
                                data.setValue(vo);
                                LogEx.i(TAG, "远程开锁成功");
                            } else {
                                LogEx.i(TAG, "远程开锁失败--unlockResult为" + data.getUnlockresult());
                                doUnlock(unLockVO,objDeviceObject,arResponseCallback);
                                return;
                            }
                        } else {
                            LogEx.i(TAG, "远程开锁失败--请求失败");
                        }
                        arResponseCallback.onResponse(data);
                    } else {
                        result.setDev_addr(objDeviceObject.getProfile().getDevID());
                        arResponseCallback.onResponse(result);
                    }
                }
            };
            }

        }else {
            //蓝牙开锁操作接口
            objsignobj.setOperobject(Byte.valueOf("1"));
            objDeviceObject.doSigninAndUnlock(objsignobj, new DeviceObject.ResponseCallback() {

            @Override
            public void onResponse(RESULT result) {

                if (result.isSuccess()) {
                    if (result instanceof LOCK2CCMD_SIGNINANDUNLOCK.RESULT_LOCK2CCMD_SIGNINANDUNLOCK) {
                        LOCK2CCMD_SIGNINANDUNLOCK.RESULT_LOCK2CCMD_SIGNINANDUNLOCK data = (LOCK2CCMD_SIGNINANDUNLOCK.RESULT_LOCK2CCMD_SIGNINANDUNLOCK) result;
                        // Same rule as the remote path: 0 is success; anything else goes to
                        // doUnlock, which receives the callback, and skips the disconnect below.
                        if (data.getUnlockresult() == 0) {
                            result.setErrCode(0);
                            AppCache.b22_unlock_time = System.currentTimeMillis();
                            AppCache.b22_dev_addr = objDeviceObject.getProfile().getDevID();
                            ResponseSignVO vo = new ResponseSignVO();
                            vo.setUser_type(String.valueOf(SXLTools.byteToInt(data.getRole())));
                            data.setValue(vo);
                            LogEx.i(TAG, "蓝牙开锁成功");
                        } else {
                            LogEx.i(TAG, "蓝牙开锁失败--unlockResult为1");
                            doUnlock(unLockVO,objDeviceObject,arResponseCallback);
                            return;
                        }
                    } else {
                        // Error 218 marks a successful response that is not an unlock result.
                        result.setErrCode(218);
                        LogEx.i(TAG, "蓝牙开锁失败--不是开锁对象");
                    }
                } else {
                    LogEx.i(TAG, "蓝牙开锁失败---请求失败");
                }

                // The disconnect happens only when a callback was supplied, and never on the
                // doUnlock fallback path.
                if (arResponseCallback != null) {
                    result.setDev_addr(objDeviceObject.getProfile().getDevID());
                    arResponseCallback.onResponse(result);
                    objDeviceObject._comobject.doDisconnect();
                }
            }

        });
    }}
    /**
     * Holds the sign-in command last sent over MQTT so the reply handler can decode the reply with
     * it. Each remote sign-in overwrites it, so only one sign-in may be pending at a time.
     */
    private  LOCK2CCMD_SIGNIN temp_LOCK2CCMD_SIGNIN;
    /**
     * Same for sign-in-and-unlock. The reply is decoded with whichever command was stored last,
     * not with the one captured when the request was sent.
     */
    private  LOCK2CCMD_SIGNINANDUNLOCK temp_LOCK2CCMD_SIGNINANDUNLOCK;

}
