/*
 * Holds a group of device settings as a mutable bean, filled field by field through setters after
 * the no-argument constructor. The fields are split between primitive int and String. The int ones
 * default to 0, so an unset int cannot be told apart from an explicit 0, while the String ones
 * default to null and can show that a value is absent. No equals or hashCode is defined, so two
 * instances compare only by identity.
 */
package com.eh.device.sdk.devfw.model.vo;

public class SetParamterVO {

    /**
     * Along with auto_lock_time, an int that reads back 0 when it was never set.
     */
    private int auto_lock;
    private int auto_lock_time;
    private String battery_model;
    private String card_status;
    private String face_status;
    /**
     * keyboard_status, idcard_status and password_status are ints, while card_status and
     * face_status above are strings, so callers must use the matching type for each.
     */
    private int keyboard_status;
    private int idcard_status;
    private int password_status;
    /**
     * Separate from keyboard_status, with its own getter and setter, and nothing here keeps the
     * two in step.
     */
    private int enable_keyboard;
    /**
     * An int code that defaults to 0 when it is not set.
     */
    private int language;
    private String light_delay;
    private String laser_status;
    /**
     * Stored and read separately from auto_lock_time, and nothing here ties the two values
     * together.
     */
    private int automatic_locking_time;
    private String light_intensity;
    private String low_power;
    private String marking_color;
    private String motion_alarm;
    private String motion_light;
    /**
     * deployment_mode and one_setting_type are ints that default to 0.
     */
    private int deployment_mode;
    private int one_setting_type;
    /**
     * Stored as text, with no format or range check.
     */
    private String permitted_unlock_time;
    private String power_saving_level;
    private String safety_level;
    private String siren_enable;

    /**
     * 音量等级
     */
    private String siren_volumn;
    private int tamper_alarm;
    private int use_door_sensor;
    private int visitor_mode;
    /**
     * An int, unlike siren_volumn above, which is a String.
     */
    private int volume;
    private int physics_visitor_mode;
    /**
     * physics_visitor_mode and real_visitor_model are ints here, so they read back 0 when unset.
     */
    private int real_visitor_model;
    /**
     * A String, so it stays null when unset, unlike the int fields above.
     */
    private String view_door_status;

    /**
     * Leaves every int field 0 and every String field null, and applies no defaults.
     */
    public SetParamterVO() {
    }

    /**
     * Returns 0 both when the value was set to 0 and when it was never set.
     */
    public int getAuto_lock() {
        return auto_lock;
    }

    public int getAuto_lock_time() {
        return auto_lock_time;
    }

    public int getAutomatic_locking_time() {
        return automatic_locking_time;
    }

    public String getBattery_model() {
        return battery_model;
    }

    public String getCard_status() {
        return card_status;
    }

    public int getDeployment_mode() {
        return deployment_mode;
    }

    public int getEnable_keyboard() {
        return enable_keyboard;
    }

    public String getFace_status() {
        return face_status;
    }

    public int getIdcard_status() {
        return idcard_status;
    }

    public int getKeyboard_status() {
        return keyboard_status;
    }

    public int getLanguage() {
        return language;
    }

    public String getLaser_status() {
        return laser_status;
    }

    public String getLight_delay() {
        return light_delay;
    }

    public String getLight_intensity() {
        return light_intensity;
    }

    public String getLow_power() {
        return low_power;
    }

    public String getMarking_color() {
        return marking_color;
    }

    public String getMotion_alarm() {
        return motion_alarm;
    }

    public String getMotion_light() {
        return motion_light;
    }

    public int getOne_setting_type() {
        return one_setting_type;
    }

    public int getPassword_status() {
        return password_status;
    }

    public String getPermitted_unlock_time() {
        return permitted_unlock_time;
    }

    public int getPhysics_visitor_mode() {
        return physics_visitor_mode;
    }

    public String getPower_saving_level() {
        return power_saving_level;
    }

    public int getReal_visitor_model() {
        return real_visitor_model;
    }

    public String getSafety_level() {
        return safety_level;
    }

    public String getSiren_enable() {
        return siren_enable;
    }

    public String getSiren_volumn() {
        return siren_volumn;
    }

    public int getTamper_alarm() {
        return tamper_alarm;
    }

    public int getUse_door_sensor() {
        return use_door_sensor;
    }

    public String getView_door_status() {
        return view_door_status;
    }

    public int getVisitor_mode() {
        return visitor_mode;
    }

    public int getVolume() {
        return volume;
    }

    /**
     * Stores the value as given, with no range check, so negative values are kept.
     */
    public void setAuto_lock(int auto_lock) {
        this.auto_lock = auto_lock;
    }

    /**
     * The int is stored as passed, with no unit conversion or bound.
     */
    public void setAuto_lock_time(int auto_lock_time) {
        this.auto_lock_time = auto_lock_time;
    }

    public void setAutomatic_locking_time(int automatic_locking_time) {
        this.automatic_locking_time = automatic_locking_time;
    }

    public void setBattery_model(String battery_model) {
        this.battery_model = battery_model;
    }

    public void setCard_status(String card_status) {
        this.card_status = card_status;
    }

    public void setDeployment_mode(int deployment_mode) {
        this.deployment_mode = deployment_mode;
    }

    public void setEnable_keyboard(int enable_keyboard) {
        this.enable_keyboard = enable_keyboard;
    }

    public void setFace_status(String face_status) {
        this.face_status = face_status;
    }

    public void setIdcard_status(int idcard_status) {
        this.idcard_status = idcard_status;
    }

    public void setKeyboard_status(int keyboard_status) {
        this.keyboard_status = keyboard_status;
    }

    /**
     * Any int is accepted, and nothing here maps it to a fixed set of codes.
     */
    public void setLanguage(int language) {
        this.language = language;
    }

    public void setLaser_status(String laser_status) {
        this.laser_status = laser_status;
    }

    public void setLight_delay(String light_delay) {
        this.light_delay = light_delay;
    }

    public void setLight_intensity(String light_intensity) {
        this.light_intensity = light_intensity;
    }

    public void setLow_power(String low_power) {
        this.low_power = low_power;
    }

    public void setMarking_color(String marking_color) {
        this.marking_color = marking_color;
    }

    public void setMotion_alarm(String motion_alarm) {
        this.motion_alarm = motion_alarm;
    }

    public void setMotion_light(String motion_light) {
        this.motion_light = motion_light;
    }

    public void setOne_setting_type(int one_setting_type) {
        this.one_setting_type = one_setting_type;
    }

    public void setPassword_status(int password_status) {
        this.password_status = password_status;
    }

    public void setPermitted_unlock_time(String permitted_unlock_time) {
        this.permitted_unlock_time = permitted_unlock_time;
    }

    public void setPhysics_visitor_mode(int physics_visitor_mode) {
        this.physics_visitor_mode = physics_visitor_mode;
    }

    public void setPower_saving_level(String power_saving_level) {
        this.power_saving_level = power_saving_level;
    }

    public void setReal_visitor_model(int real_visitor_model) {
        this.real_visitor_model = real_visitor_model;
    }

    public void setSafety_level(String safety_level) {
        this.safety_level = safety_level;
    }

    public void setSiren_enable(String siren_enable) {
        this.siren_enable = siren_enable;
    }

    /**
     * Takes a String, unlike setVolume, which takes an int.
     */
    public void setSiren_volumn(String siren_volumn) {
        this.siren_volumn = siren_volumn;
    }

    public void setTamper_alarm(int tamper_alarm) {
        this.tamper_alarm = tamper_alarm;
    }

    public void setUse_door_sensor(int use_door_sensor) {
        this.use_door_sensor = use_door_sensor;
    }

    public void setView_door_status(String view_door_status) {
        this.view_door_status = view_door_status;
    }

    /**
     * Stores any int, and a later call overwrites the earlier value.
     */
    public void setVisitor_mode(int visitor_mode) {
        this.visitor_mode = visitor_mode;
    }

    /**
     * Stores any int, including negative ones.
     */
    public void setVolume(int volume) {
        this.volume = volume;
    }
}
