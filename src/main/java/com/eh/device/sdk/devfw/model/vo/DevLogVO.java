/*
 * Holds one log record as fourteen independent fields, each with a getter and a setter and no
 * logic between them. Times and codes such as action_time, create_time, action_type, alert_type
 * and del_state are kept as strings and never parsed, so their format is whatever the producer
 * supplied. Only dev_id, dev_type and userId are wrapper types, so those three can be null rather
 * than zero. Field names mix snake case with the camel-case userId and userName, so name-based
 * mapping must use them exactly as written.
 */
package com.eh.device.sdk.devfw.model.vo;

/**
 * 返回日志实体
 */
public class DevLogVO {
    private String action_desc;
    private String action_no;
    /**
     * Kept as text, so comparing or sorting these values works character by character, not by
     * time.
     */
    private String action_time;
    private String action_type;
    private String action_value;
    private String alert_type;
    private String create_time;
    private String del_state;
    private Long dev_id;
    private String dev_name;
    private Integer dev_type;
    /**
     * The record id is a String, unlike dev_id, which is a Long.
     */
    private String id;
    /**
     * Integer rather than int, so a record without a user holds null here, and unboxing it into an
     * int throws NullPointerException.
     */
    private Integer userId;
    private String userName;

    public String getAction_desc() {
        return this.action_desc;
    }

    public String getAction_no() {
        return this.action_no;
    }

    public String getAction_time() {
        return this.action_time;
    }

    public String getAction_type() {
        return this.action_type;
    }

    public String getAction_value() {
        return this.action_value;
    }

    public String getAlert_type() {
        return this.alert_type;
    }

    public String getCreate_time() { return this.create_time; }

    public String getDel_state() {
        return this.del_state;
    }

    public Long getDev_id() {
        return this.dev_id;
    }

    public String getDev_name() {
        return this.dev_name;
    }

    public Integer getDev_type() {
        return this.dev_type;
    }

    public String getId() {
        return this.id;
    }

    public Integer getUserId() {
        return this.userId;
    }

    public String getUserName() {
        return this.userName;
    }

    public void setAction_desc(String action_desc) {
        this.action_desc = action_desc;
    }

    public void setAction_no(String action_no) {
        this.action_no = action_no;
    }

    public void setAction_time(String action_time) {
        this.action_time = action_time;
    }

    public void setAction_type(String action_type) {
        this.action_type = action_type;
    }

    public void setAction_value(String action_value) {
        this.action_value = action_value;
    }

    public void setAlert_type(String alert_type) {
        this.alert_type = alert_type;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public void setDel_state(String del_state) {
        this.del_state = del_state;
    }

    public void setDev_id(Long dev_id) {
        this.dev_id = dev_id;
    }

    public void setDev_name(String dev_name) {
        this.dev_name = dev_name;
    }

    public void setDev_type(Integer dev_type) {
        this.dev_type = dev_type;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
