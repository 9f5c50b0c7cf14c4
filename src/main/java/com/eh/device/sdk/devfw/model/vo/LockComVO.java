/*
 * Serves as the shared base of the request objects that extend it. It groups account, device and
 * gateway ids, device addressing, the function_name and method pair, the comm_keyL and comm_keyM
 * values, a fastjson parameter object and a return code, each behind a plain getter and setter.
 * The Long fields read null until set, while the int fields read 0, so for those a 0 cannot be
 * told apart from an unset value.
 */
package com.eh.device.sdk.devfw.model.vo;

import com.alibaba.fastjson.JSONObject;

/**
 * 传输公共vo
 */
public class LockComVO {

    private Long account_id;

    private Long dev_id;

    public Long getCommkey_no_login() {
        return commkey_no_login;
    }

    public void setCommkey_no_login(Long commkey_no_login) {
        this.commkey_no_login = commkey_no_login;
    }

    private Long commkey_no_login;

    public void setBroadcast(String broadcast) {
        this.broadcast = broadcast;
    }

    public String getBroadcast() {
        return broadcast;
    }

    private  String broadcast;
    public Long getAccount_id() {
        return account_id;
    }

    public Long getDev_id() {
        return dev_id;
    }

    public void setDev_id(Long dev_id) {
        this.dev_id = dev_id;
    }

    public void setAccount_id(Long account_id) {
        this.account_id = account_id;
    }

    /**
     * These are ints, so they read 0 until set and cannot mark a missing value the way the Long
     * ids can.
     */
    private int dev_type;
    private int dev_sub_type;
    private String dev_mac;
    private String trans_id;
    private String function_name;
    private int method;
    /**
     * A Long here, while DeviceRollCodeVo keeps dev_addr as a primitive long, so copying it across
     * needs a null check to avoid a NullPointerException on unboxing.
     */
    private Long dev_addr;
    /**
     * comm_keyL and comm_keyM are separate nullable Longs, and nothing here checks that both are
     * set together.
     */
    private Long comm_keyL;
    private Long comm_keyM;
    private String version; // 目前设备数据接口版本号
    /**
     * The fastjson JSONObject is kept by reference, so edits made through getParam_data change the
     * stored object itself.
     */
    private JSONObject param_data;
    private String long_pwd;
    /**
     * A primitive int that defaults to 0; this class gives no meaning to any particular code.
     */
    private int retCode;

    public int getRetCode() {
        return retCode;
    }

    public void setRetCode(int retCode) {
        this.retCode = retCode;
    }

    public String getLong_pwd() {
        return long_pwd;
    }

    public void setLong_pwd(String long_pwd) {
        this.long_pwd = long_pwd;
    }



    public void setDev_addr(Long dev_addr) {
        this.dev_addr = dev_addr;
    }



    public void setMethod(int method) {
        this.method = method;
    }

    public void setVersion(String ver) {
        this.version = ver;
    }

    public void setFunction_name(String function_name) {
        this.function_name = function_name;
    }

    public void setParam_data(JSONObject param_data) {
        this.param_data = param_data;
    }

    public JSONObject getParam_data() {
        return param_data;
    }

    public String getVersion() {
        return version;
    }

    public int getDev_type() {
        return dev_type;
    }

    public int getMethod() {
        return method;
    }

    public Long getDev_addr() {
        return dev_addr;
    }

    public String getFunction_name() {
        return function_name;
    }

    public Long getComm_keyL() {
        return this.comm_keyL;
    }

    public void setComm_keyL(Long comm_keyL) {
        this.comm_keyL = comm_keyL;
    }

    public Long getComm_keyM() {
        return this.comm_keyM;
    }

    public void setComm_keyM(Long comm_keyM) {
        this.comm_keyM = comm_keyM;
    }

    public String getTrans_id() {
        return this.trans_id;
    }

    public void setTrans_id(String trans_id) {
        this.trans_id = trans_id;
    }

    public int getDev_sub_type() {
        return this.dev_sub_type;
    }

    public void setDev_sub_type(int dev_sub_type) {
        this.dev_sub_type = dev_sub_type;
    }

    public String getDev_mac() {
        return this.dev_mac;
    }

    public void setDev_mac(String dev_mac) {
        this.dev_mac = dev_mac;
    }


    public void setDev_type(int dev_type) {
        this.dev_type = dev_type;
    }

    public Long getNet_dev_id() {
        return net_dev_id;
    }

    public void setNet_dev_id(Long net_dev_id) {
        this.net_dev_id = net_dev_id;
    }

    private Long net_dev_id; // 网关的dev_id

}
