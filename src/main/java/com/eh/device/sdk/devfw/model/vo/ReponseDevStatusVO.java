/*
 * Holds one snapshot of a device's reported status as a mutable bean, built empty and filled one
 * setter at a time. Most readings are kept as String, the address and type codes as boxed Long,
 * and bleVersion as a primitive int, and nothing is parsed or range-checked. equals and hashCode
 * walk the same 31 fields in the same order, so objects that compare equal always hash alike. Five
 * fields are left out of both, so changing one of them alters neither result.
 */
package com.eh.device.sdk.devfw.model.vo;

import java.util.Objects;

public class ReponseDevStatusVO {
    /**
     * Boxed Long, so it stays null until set, and Objects.equals then counts two null addresses as
     * equal.
     */
    private Long dev_addr;
    private String rssi;
    private String dev2net_signal;
    private String elec_quantity;
    private String temperatur;
    private String humidity;
    private String lock_status;
    private String visitor_mode;
    private String online_status;
    private String shock_state;
    private String light_state;
    private String bluetooth_signal;
    private String bind_status;
    private Long dev_type;
    private Long dev_sub_type;
    /**
     * Kept as a plain string with no format check, so two spellings of the same value compare
     * unequal in equals.
     */
    private String mac;
    private String dev_name;
    private String volume;
    private String physics_visitor_mode;
    private String real_visitor_model;
    private String net_dev_id;
    private String door_status;
    private String lock_out_status;
    private String inside_lock_status;
    private String lock_normally_status;
    private String battery_model;
    /**
     * Primitive int, so a fresh object reports 0 rather than null, and a version of 0 cannot be
     * told apart from one never set.
     */
    private int bleVersion;
    private String electric_type;
    private String super_lock;
    /**
     * This field and the three after it are left out of equals and hashCode, so two status objects
     * that differ only here compare equal and hash alike.
     */
    private String two_player_model;
    private String vibration_alarm_status;
    private String motor_status1;
    private String motor_status2;

    /**
     * Protected rather than private, so subclasses and classes in this package can write it
     * directly without the setter. It still takes part in equals and hashCode.
     */
    protected String lock_body1_status;

    /**
     * Same access as lock_body1_status above, and also compared in equals and hashed.
     */
    protected String lock_body2_status;


    /**
     * Also left out of equals and hashCode, like the four fields from two_player_model down.
     */
    private String keyboard_pwd_status;

    /**
     * Leaves every object field null and bleVersion 0, and applies no defaults.
     */
    public ReponseDevStatusVO() {
    }

    @Override
    public boolean equals(Object o) {
        // The same reference returns true before any field is compared.
        if (this == o) return true;
        // Comparing getClass instead of using instanceof means an instance of a subclass never
        // equals a plain ReponseDevStatusVO, even with identical fields, which keeps equals
        // symmetric.
        if (o == null || getClass() != o.getClass()) return false;
        ReponseDevStatusVO that = (ReponseDevStatusVO) o;
        // Objects.equals makes null equal only to null, and the chain stops at the first field
        // that differs. bleVersion is boxed here and compared by value, so 3 on both sides
        // matches. Any field added here must also be added to hashCode.
        return
                Objects.equals(dev_addr, that.dev_addr) &&
                Objects.equals(rssi, that.rssi) &&
                Objects.equals(dev2net_signal, that.dev2net_signal) &&
                Objects.equals(elec_quantity, that.elec_quantity) &&
                Objects.equals(temperatur, that.temperatur) &&
                Objects.equals(humidity, that.humidity) &&
                Objects.equals(lock_status, that.lock_status) &&
                Objects.equals(visitor_mode, that.visitor_mode) &&
                Objects.equals(online_status, that.online_status) &&
                Objects.equals(shock_state, that.shock_state) &&
                Objects.equals(light_state, that.light_state) &&
                Objects.equals(bluetooth_signal, that.bluetooth_signal) &&
                Objects.equals(bind_status, that.bind_status) &&
                Objects.equals(dev_type, that.dev_type) &&
                Objects.equals(dev_sub_type, that.dev_sub_type) &&
                Objects.equals(mac, that.mac) &&
                Objects.equals(dev_name, that.dev_name) &&
                Objects.equals(volume, that.volume) &&
                Objects.equals(physics_visitor_mode, that.physics_visitor_mode) &&
                Objects.equals(real_visitor_model, that.real_visitor_model) &&
                Objects.equals(net_dev_id, that.net_dev_id) &&
                Objects.equals(door_status, that.door_status) &&
                Objects.equals(lock_out_status, that.lock_out_status) &&
                Objects.equals(inside_lock_status, that.inside_lock_status) &&
                Objects.equals(lock_normally_status, that.lock_normally_status) &&
                Objects.equals(battery_model, that.battery_model) &&
                Objects.equals(bleVersion, that.bleVersion) &&
                Objects.equals(electric_type, that.electric_type) &&
                Objects.equals(super_lock, that.super_lock) &&
                Objects.equals(lock_body1_status, that.lock_body1_status) &&
                Objects.equals(lock_body2_status, that.lock_body2_status);
    }

    /**
     * Every field is mutable, so changing a compared field after the object is placed in a HashSet
     * or used as a HashMap key changes its hash, and that entry can no longer be found.
     */
    @Override
    public int hashCode() {
        // Objects.hash boxes bleVersion and combines the same 31 values that equals compares.
        // Equal objects therefore always give the same hash, while unequal ones may still collide.
        return Objects.hash(dev_addr,
                rssi,
                dev2net_signal,
                elec_quantity,
                temperatur,
                humidity,
                lock_status,
                visitor_mode,
                online_status,
                shock_state,
                light_state,
                bluetooth_signal,
                bind_status,
                dev_type,
                dev_sub_type,
                mac,
                dev_name,
                volume,
                physics_visitor_mode,
                real_visitor_model,
                net_dev_id,
                door_status,
                lock_out_status,
                inside_lock_status,
                lock_normally_status,
                battery_model,
                bleVersion,
                electric_type,
                super_lock,lock_body1_status,lock_body2_status);
    }

    public String getBattery_model() {
        return battery_model;
    }

    public String getBind_status() {
        return bind_status;
    }

    /**
     * Returns the primitive, so callers get 0 for an unset version instead of null.
     */
    public int getBleVersion() {
        return bleVersion;
    }

    public String getBluetooth_signal() {
        return bluetooth_signal;
    }

    public String getDev2net_signal() {
        return dev2net_signal;
    }

    /**
     * May return null when the address was never set, and unboxing that into a long throws
     * NullPointerException.
     */
    public Long getDev_addr() {
        return dev_addr;
    }

    public String getDev_name() {
        return dev_name;
    }

    public Long getDev_sub_type() {
        return dev_sub_type;
    }

    /**
     * Like getDev_addr, this can return null, which throws if it is unboxed to a long.
     */
    public Long getDev_type() {
        return dev_type;
    }

    public String getDoor_status() {
        return door_status;
    }

    public String getElec_quantity() {
        return elec_quantity;
    }

    public String getElectric_type() {
        return electric_type;
    }

    public String getHumidity() {
        return humidity;
    }

    public String getInside_lock_status() {
        return inside_lock_status;
    }

    public String getKeyboard_pwd_status() {
        return keyboard_pwd_status;
    }

    public String getLight_state() {
        return light_state;
    }

    /**
     * Reads the protected field, which subclasses may have written directly.
     */
    public String getLock_body1_status() {
        return lock_body1_status;
    }

    public String getLock_body2_status() {
        return lock_body2_status;
    }

    public String getLock_normally_status() {
        return lock_normally_status;
    }

    public String getLock_out_status() {
        return lock_out_status;
    }

    public String getLock_status() {
        return lock_status;
    }

    public String getMac() {
        return mac;
    }

    public String getMotor_status1() {
        return motor_status1;
    }

    public String getMotor_status2() {
        return motor_status2;
    }

    public String getNet_dev_id() {
        return net_dev_id;
    }

    public String getOnline_status() {
        return online_status;
    }

    public String getPhysics_visitor_mode() {
        return physics_visitor_mode;
    }

    public String getReal_visitor_model() {
        return real_visitor_model;
    }

    public String getRssi() {
        return rssi;
    }

    public String getShock_state() {
        return shock_state;
    }

    public String getSuper_lock() {
        return super_lock;
    }

    public String getTemperatur() {
        return temperatur;
    }

    public String getTwo_player_model() {
        return two_player_model;
    }

    public String getVibration_alarm_status() {
        return vibration_alarm_status;
    }

    public String getVisitor_mode() {
        return visitor_mode;
    }

    public String getVolume() {
        return volume;
    }

    public void setBattery_model(String battery_model) {
        this.battery_model = battery_model;
    }

    public void setBind_status(String bind_status) {
        this.bind_status = bind_status;
    }

    /**
     * Takes an int, so a caller passing a null Integer fails on unboxing before this method runs.
     */
    public void setBleVersion(int bleVersion) {
        this.bleVersion = bleVersion;
    }

    public void setBluetooth_signal(String bluetooth_signal) {
        this.bluetooth_signal = bluetooth_signal;
    }

    public void setDev2net_signal(String dev2net_signal) {
        this.dev2net_signal = dev2net_signal;
    }

    /**
     * Accepts null, which clears the address. equals and hashCode then treat it as a null field.
     */
    public void setDev_addr(Long dev_addr) {
        this.dev_addr = dev_addr;
    }

    public void setDev_name(String dev_name) {
        this.dev_name = dev_name;
    }

    public void setDev_sub_type(Long dev_sub_type) {
        this.dev_sub_type = dev_sub_type;
    }

    public void setDev_type(Long dev_type) {
        this.dev_type = dev_type;
    }

    public void setDoor_status(String door_status) {
        this.door_status = door_status;
    }

    public void setElec_quantity(String elec_quantity) {
        this.elec_quantity = elec_quantity;
    }

    public void setElectric_type(String electric_type) {
        this.electric_type = electric_type;
    }

    public void setHumidity(String humidity) {
        this.humidity = humidity;
    }

    public void setInside_lock_status(String inside_lock_status) {
        this.inside_lock_status = inside_lock_status;
    }

    /**
     * Changing this value leaves equals and hashCode unchanged.
     */
    public void setKeyboard_pwd_status(String keyboard_pwd_status) {
        this.keyboard_pwd_status = keyboard_pwd_status;
    }

    public void setLight_state(String light_state) {
        this.light_state = light_state;
    }

    /**
     * Writes the same protected field that subclasses can also set directly, with no check.
     */
    public void setLock_body1_status(String lock_body1_status) {
        this.lock_body1_status = lock_body1_status;
    }

    public void setLock_body2_status(String lock_body2_status) {
        this.lock_body2_status = lock_body2_status;
    }

    public void setLock_normally_status(String lock_normally_status) {
        this.lock_normally_status = lock_normally_status;
    }

    public void setLock_out_status(String lock_out_status) {
        this.lock_out_status = lock_out_status;
    }

    /**
     * Changing a compared field such as this one changes hashCode, so do it before the object goes
     * into a hashed collection.
     */
    public void setLock_status(String lock_status) {
        this.lock_status = lock_status;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    /**
     * motor_status1 and motor_status2 are left out of equals and hashCode, so setting them never
     * changes either result.
     */
    public void setMotor_status1(String motor_status1) {
        this.motor_status1 = motor_status1;
    }

    public void setMotor_status2(String motor_status2) {
        this.motor_status2 = motor_status2;
    }

    public void setNet_dev_id(String net_dev_id) {
        this.net_dev_id = net_dev_id;
    }

    public void setOnline_status(String online_status) {
        this.online_status = online_status;
    }

    public void setPhysics_visitor_mode(String physics_visitor_mode) {
        this.physics_visitor_mode = physics_visitor_mode;
    }

    public void setReal_visitor_model(String real_visitor_model) {
        this.real_visitor_model = real_visitor_model;
    }

    public void setRssi(String rssi) {
        this.rssi = rssi;
    }

    public void setShock_state(String shock_state) {
        this.shock_state = shock_state;
    }

    public void setSuper_lock(String super_lock) {
        this.super_lock = super_lock;
    }

    public void setTemperatur(String temperatur) {
        this.temperatur = temperatur;
    }

    /**
     * Left out of equals and hashCode, like vibration_alarm_status set below.
     */
    public void setTwo_player_model(String two_player_model) {
        this.two_player_model = two_player_model;
    }

    public void setVibration_alarm_status(String vibration_alarm_status) {
        this.vibration_alarm_status = vibration_alarm_status;
    }

    public void setVisitor_mode(String visitor_mode) {
        this.visitor_mode = visitor_mode;
    }

    /**
     * Stored as text, so any string is accepted, including null.
     */
    public void setVolume(String volume) {
        this.volume = volume;
    }
}
