/*
 * Extends LockComVO with a primitive long link_id, which reads 0 until it is set.
 */
package com.eh.device.sdk.devfw.model.vo;

public class LinkVo  extends LockComVO{
    private long link_id;

    public long getLink_id() {
        return link_id;
    }

    public void setLink_id(long link_id) {
        this.link_id = link_id;
    }
}
