/*
 * Pairs a bind_code with a dev_addr. Both are boxed Long, so each reads back null until its setter
 * runs.
 */
package com.eh.device.sdk.devfw.model.vo;

public class ResponseBindVO {
   private Long bind_code;

   private Long dev_addr;

    public Long getBind_code() {
        return bind_code;
    }

    public Long getDev_addr() {
        return dev_addr;
    }

    public void setBind_code(Long bind_code) {
        this.bind_code = bind_code;
    }

    public void setDev_addr(Long dev_addr) {
        this.dev_addr = dev_addr;
    }
}
