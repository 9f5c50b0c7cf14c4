/*
 * Models one device as the state held for it: class, transport tag, session, transport object,
 * last parsed broadcast, rolling code values, a last time value and an event handler. setComType
 * sets the tag that gates setComObject, so it must be called first; otherwise only a ComObject
 * tagged ComType_Unknow is accepted. setBCST passes broadcast fields to _deviceobjectfactory and
 * keeps the result when parsing succeeds. The action methods are defaults that return null or do
 * nothing. The two hub methods are the exception: they send the command through _comobject.
 */
package com.eh.device.sdk.devfw;

import com.eh.device.sdk.devfw.actions.wifi.HUBCMD_GET_STATUS;
import com.eh.device.sdk.devfw.actions.wifi.HUBCMD_SET_INFO;
import com.eh.device.sdk.devfw.bcsts.LOCKBCSTGENERAL;
import com.eh.device.sdk.devfw.results.RESULT;

public class DeviceObject {
    //设备关联属性
    protected Profile _profile;
    /**
     * Each class carries a fixed int from getValue that differs from its ordinal. For example,
     * DEVICE_CLASS_HUB has ordinal 4 but value 30, so code that needs these numbers must use
     * getValue.
     */
    public enum DEVICE_CLASS{
        DEVICE_CLASS_UNKNOWN (0),
        DEVICE_CLASS_LOCK_2C (11),
        DEVICE_CLASS_LOCK_2B (12),
        DEVICE_CLASS_SENSOR (20),
        DEVICE_CLASS_HUB (30),
        DEVICE_CLASS_WIFILOCK (40),
        DEVICE_CLASS_WIFILOCKCN (41),
        DEVICE_CLASS_PHONE(90);

        private final int value;

        DEVICE_CLASS(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
    /**
     * Stays DEVICE_CLASS_UNKNOWN unless the one-argument constructor is used; the class has no
     * setter for it.
     */
    protected DEVICE_CLASS _devclass = DEVICE_CLASS.DEVICE_CLASS_UNKNOWN;
    /**
     * Starts as the string held in ComType_Unknow, not a null reference, so equals calls on it do
     * not throw.
     */
    protected String _comtype = ComObject.ComType_Unknow;
    //会话对象
    protected SessionObject _sessionobject;
    //协议对象
    public ComObject _comobject = null;
    //广播对象
    protected BCST _bcst = null;
    //滚动码
    protected long cur_rollingcode;
    /**
     * cur_rollingcode and pre_rollingcode are plain values with a getter and setter each; nothing
     * in this class reads or changes them otherwise.
     */
    protected long pre_rollingcode;
    private long _lasttime;
    /**
     * Written only by setBCST, which resets it to 0 when a new LOCKBCSTGENERAL broadcast carries a
     * different unlock random from the one held.
     */
    protected long _newbcstrandom;
    public EventHandler getEvent() {
        return _eventhandler;
    }

    public void setEvent(EventHandler eventhandler) {
        _eventhandler = eventhandler;
    }

    /**
     * Null until setEvent is called; nothing in this class raises events on it.
     */
    protected EventHandler _eventhandler;
    //读取广播绑定码
    public long getBCSTBindCode(){return (long)0;};

    //设置通讯类型
    public void setComType(String comtype){
        // String equals is case-sensitive, so "BLE" falls to ComType_Unknow. A null comtype throws
        // NullPointerException because equals is called on it.
        if(comtype.equals(ComObject.ComType_Ble)||comtype.equals(ComObject.ComType_MQ)||comtype.equals(ComObject.ComType_TCP)){
            this._comtype = comtype;
        }else {
            this._comtype = ComObject.ComType_Unknow;
        }
    }
    public RESULT setComObject(ComObject comobject) {
        // Tags compare by content. A device tagged "ble" accepts new ComObject("ble") and returns
        // a default RESULT. A ComObject tagged "mq", or one with a null tag, gets code -1, and the
        // earlier _comobject is kept. A null comobject throws.
        if (this._comtype.equals(comobject._comtype)){
            this._comobject = comobject;
            return new RESULT();
        }
        return new RESULT(-1,"通讯组件与此型号设备预设不一致");
    }
    //设置session对象
    public void setSessionObject(SessionObject sessionobject){
        // Stored as given, null included, with no check.
        this._sessionobject = sessionobject; }
    //设置广播对象
    protected DeviceObjectFactory _deviceobjectfactory=null;
    public void setBCST(String devname, String mac, int rssi, int manufacturerID, byte[] manufacturerdata) {
        // _deviceobjectfactory is null by default, and while it stays null the call is ignored and
        // _bcst keeps its old value.
        if (null != _deviceobjectfactory) {
            DeviceObjectFactory.RESULTPARSEBCST resultparsebcst = _deviceobjectfactory.doParseBCST(devname, mac, rssi, manufacturerID,manufacturerdata);
            // Runs before the success check. Because instanceof is false for null, a first call
            // with no prior _bcst, or a failed parse that carries no BCST, skips the comparison.
            if (this._bcst instanceof LOCKBCSTGENERAL && resultparsebcst.getBCST() instanceof LOCKBCSTGENERAL){
                if (((LOCKBCSTGENERAL) this._bcst).getUnlockRandom()!=((LOCKBCSTGENERAL)resultparsebcst.getBCST()).getUnlockRandom()){
                    this._newbcstrandom = 0;
                }
            }
            // Only a successful parse replaces _bcst; on failure the previous broadcast stays.
            if (resultparsebcst.isSuccess()) {
                this._bcst = resultparsebcst.getBCST();
            }
        }
    }

    //设置设备特征
    public void setProfile(Profile profile){this._profile = profile;}
    //读取设备特征
    public Profile getProfile(){return _profile;}
    //读取通讯类型
    public String getComType() {return  this._comtype;};
    //读取广播对象
    public BCST getBCST() {return  this._bcst;};
    //读取会话对象
    public SessionObject getSessionobject(){return  this._sessionobject;};
    public DeviceObject() {}
    public DeviceObject(DEVICE_CLASS devclass) { this._devclass = devclass; }
    public DEVICE_CLASS getDeviceClass() { return _devclass; }


/////////////////////////设备动作定义
   public RESULT doUpdateToAdmin(COMMAND command) { return null; }//锁自动创建管理员

   /**
    * In this class every RESULT action from doUpdateToAdmin through doSetOtcTime, including getOTC
    * and getOTCForTime, returns null, so callers must check for null before reading the result.
    */
   public RESULT doUserList(COMMAND command) { return null; }//读取用户列表

   public RESULT doUserListNotLogin(COMMAND command) { return null; }//家庭成员查询

   public RESULT doUserDelete(COMMAND command) { return null; }//删除用户

   public RESULT doUserAdd(COMMAND command) { return null; }//添加用户
   public RESULT doUserAddNotLogin(COMMAND command) { return null; }//管理员无登陆添加用户

   public RESULT doSettingRead(COMMAND command) { return null; }//读取设置

   public RESULT doSettingWriteD8(COMMAND command) { return null; } //D8版本的修改设置

   public RESULT doSettingWrite(COMMAND command) { return null; }//一般设置修改

   public RESULT doEnableUser(COMMAND command) { return null; }//启用用户

   public RESULT doChangeUserName(COMMAND command) { return null; }//修改用户姓名

   public RESULT doLock(COMMAND command) { return null; }//上锁

   public RESULT doUnlock(COMMAND command) { return null; }//开锁

   public RESULT doGetAllLog(COMMAND command) { return null; }//读取日志

   public RESULT doGetAllLog2000(COMMAND command) { return null; }//读取日志

   public RESULT doDeleteLog(COMMAND command) { return null; }//删除日志

   public RESULT doUserFingerAdd(COMMAND command) { return null; } //添加指纹
   public RESULT doUserFingerDel(COMMAND command) { return null; } //删除指纹

   public RESULT doUserFingerStop(COMMAND command) { return null; } //停止采集指纹

   /**
    * These void actions do nothing here and never call the callback, so a caller waiting on
    * ResponseCallback gets no answer from this class.
    */
   public void doBindLock(COMMAND command, ResponseCallback callback) { }//绑定锁

   public void doSignin(COMMAND command, ResponseCallback callback) { }//登录动作

   public void doSigninAndUnlock(COMMAND command, ResponseCallback callback) { }

   public void doBindLockM8(COMMAND command, ResponseCallback callback) {return;}//绑定M8锁

   public void doHeartBeat(COMMAND command) {return;}//心跳

   public RESULT doChangeUnLockPwd(COMMAND command) { return null; }//修改开锁密码

   public RESULT doGetUserInfo(COMMAND command) { return null; }//获取用户信息

    public RESULT doUpdateIDCard(COMMAND command) { return null; }   //添加身份证

   public RESULT doUpgradeVersion(COMMAND command) { return null; }//升级版本

   public RESULT doUpgrade22(COMMAND command) { return null; }//升级版本

   public RESULT doUpgrade23(COMMAND command) { return null; }//升级版本

   public RESULT doUpgrade25(COMMAND command) { return null; }//升级版本

   public RESULT doNoBindVersion(COMMAND command) { return null; }//无绑上锁

   public RESULT doSycTime(COMMAND command) { return null; }

   public RESULT doUpdateUserTime(COMMAND command) { return null; }

   public RESULT doAddOrDelPwd(COMMAND command) { return null; }

   public RESULT doSetOTCs(COMMAND command) { return null; }
   public RESULT<String> getOTC() { return null; }
   public RESULT<String> getOTCForTime(int TimeZone) { return null; }

   public RESULT doSetOtcTime(COMMAND command) { return null; }

   //远程发送数据到设备
   public RESULT doRemoteControl(String devicemac, COMMAND command){return  null;};

   /**
    * Starts from a -1 failure, so a missing transport still yields a failure result. On success
    * the transport's result is cast, so doWrite must return a RESUL_HUBCMD_GET_STATUS whenever it
    * reports success, or a ClassCastException is thrown. A failure is wrapped through the
    * constructor that takes a RESULT.
    */
   public HUBCMD_GET_STATUS.RESUL_HUBCMD_GET_STATUS doGetHubStatus(COMMAND command){
       RESULT result = new RESULT(-1,"未设置通信对象");
       if(_comobject != null){
           result = _comobject.doWrite(command);
       }
       if( result.isSuccess()){
           return (HUBCMD_GET_STATUS.RESUL_HUBCMD_GET_STATUS)result;
       }
       return new HUBCMD_GET_STATUS.RESUL_HUBCMD_GET_STATUS(result);
   }
   /**
    * Same flow as doGetHubStatus, except that a successful result must be a RESUL_HUBCMD_SET_INFO.
    */
   public HUBCMD_SET_INFO.RESUL_HUBCMD_SET_INFO doSetHubInfo(COMMAND command){
       RESULT result = new RESULT(-1,"未设置通信对象");
       if(_comobject != null){
           result = _comobject.doWrite(command);
       }
       if( result.isSuccess()){
           return (HUBCMD_SET_INFO.RESUL_HUBCMD_SET_INFO)result;
       }
       return new HUBCMD_SET_INFO.RESUL_HUBCMD_SET_INFO(result);
   }
   //设备动作的回调
    public interface ResponseCallback{
          /**
           * Used only as the callback type of the void actions; nothing in this class calls
           * onResponse.
           */
          void onResponse(RESULT result);
    }
    public long getCur_rollingcode() {
        return cur_rollingcode;
    }

    public void setCur_rollingcode(long cur_rollingcode) {
        this.cur_rollingcode = cur_rollingcode;
    }

    public long getPre_rollingcode() {
        return pre_rollingcode;
    }

    public void setPre_rollingcode(long pre_rollingcode) {
        this.pre_rollingcode = pre_rollingcode;
    }

    /**
     * _lasttime is private, so subclasses reach it only through this getter and setLasttime.
     */
    public long getLasttime() {
        return _lasttime;
    }

    public void setLasttime(long lasttime) {
        this._lasttime = lasttime;
    }

}
