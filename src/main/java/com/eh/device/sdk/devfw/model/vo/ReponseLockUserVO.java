/*
 * Plain bean for one lock user in a reply: identity, role, status, validity window and credentials
 * (cards, fingerprints, face, password). Each field is set and read back unchanged through its
 * accessors. The list setters store the reference they are given, so later changes the caller
 * makes to that list show through here.
 */
package com.eh.device.sdk.devfw.model.vo;

import java.util.List;

/**
 * A lock user returned to the caller.
 */
public class ReponseLockUserVO {

    /**
     * card_count is not derived from cards, nor total_finger from finger_ids, so whoever fills a
     * list has to keep its count in step by hand.
     */
    private int card_count;
    private List<CardVo> cards;
    /**
     * start_time and end_time are kept as strings, and nothing here parses or checks their format.
     */
    private String end_time;
    private String faceNo;
    private List<Integer> finger_ids;
    private String role;
    private String start_time;
    private int total_finger;
    /**
     * user_id is a boxed Integer, unlike the int ids in the other user beans. It stays null until
     * set, and unboxing that null from getUser_id into an int throws NullPointerException.
     */
    private Integer user_id;
    private String user_name;
    private String user_pwd;
    private String user_status;

    public int getCard_count() {
        return card_count;
    }

    public List<CardVo> getCards() {
        return cards;
    }

    public String getEnd_time() {
        return end_time;
    }

    public String getFaceNo() {
        return faceNo;
    }

    public List<Integer> getFinger_ids() {
        return finger_ids;
    }

    public String getRole() {
        return role;
    }

    public String getStart_time() {
        return start_time;
    }

    public int getTotal_finger() {
        return total_finger;
    }

    public Integer getUser_id() {
        return user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getUser_pwd() {
        return user_pwd;
    }

    public String getUser_status() {
        return user_status;
    }

    public void setCard_count(int card_count) {
        this.card_count = card_count;
    }

    public void setCards(List<CardVo> cards) {
        this.cards = cards;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public void setFaceNo(String faceNo) {
        this.faceNo = faceNo;
    }

    public void setFinger_ids(List<Integer> finger_ids) {
        this.finger_ids = finger_ids;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public void setTotal_finger(int total_finger) {
        this.total_finger = total_finger;
    }

    public void setUser_id(Integer user_id) {
        this.user_id = user_id;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public void setUser_pwd(String user_pwd) {
        this.user_pwd = user_pwd;
    }

    public void setUser_status(String user_status) {
        this.user_status = user_status;
    }
}
