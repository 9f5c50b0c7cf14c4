package com.eh.device.sdk.devfw.model.vo;

/**
 * A user's card: request to delete it, and an item of a user's card list.
 */
public class CardVo extends LockComVO {

    private String card_no;
    private String card_type;
    private int user_id;

    public String getCard_no() {
        return card_no;
    }

    public String getCard_type() {
        return card_type;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setCard_no(String card_no) {
        this.card_no = card_no;
    }

    public void setCard_type(String card_type) {
        this.card_type = card_type;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }
}
