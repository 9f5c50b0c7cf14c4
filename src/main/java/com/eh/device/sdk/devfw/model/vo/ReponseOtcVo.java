/*
 * Carries a single otc_code string with a getter, a setter and a public no-argument constructor.
 * The code stays null until it is set.
 */
package com.eh.device.sdk.devfw.model.vo;

/**
 * Describe: 设置otc回调返回的otc信息
 */
public class ReponseOtcVo {
    private String otc_code;

    public String getOtc_code() {
        return otc_code;
    }

    public void setOtc_code(String otc_code) {
        this.otc_code = otc_code;
    }

    public ReponseOtcVo() {
    }
}
