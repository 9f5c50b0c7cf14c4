/*
 * Holds a signed-in user's role and user id. Both are strings, unlike the numeric user ids of the
 * other user beans.
 */
package com.eh.device.sdk.devfw.model.vo;

/**
 * The user verified by sign-in.
 */
public class ResponseSignInVo {

    private String role;
    private String userId;

    public String getRole() {
        return role;
    }

    public String getUserId() {
        return userId;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
