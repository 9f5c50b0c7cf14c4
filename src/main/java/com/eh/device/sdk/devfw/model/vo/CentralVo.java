/*
 * Holds an account id as a Long, a comm key as a String and a node name. None of these fields has
 * a default, so each getter returns null until its setter has run.
 */
package com.eh.device.sdk.devfw.model.vo;

/**
 * 类作用描述  设置网关
 */

public class CentralVo {

    public void setAccount_id(Long account_id) {
        this.account_id = account_id;
    }

    public void setComm_key(String comm_key) {
        this.comm_key = comm_key;
    }

    public void setNode_name(String node_name) {
        this.node_name = node_name;
    }
    private  Long account_id;
    private  String comm_key;
    private  String node_name;
    public Long getAccount_id() {
        return account_id;
    }

    public String getComm_key() {
        return comm_key;
    }

    public String getNode_name() {
        return node_name;
    }
}
