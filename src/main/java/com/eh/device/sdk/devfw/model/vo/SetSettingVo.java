/*
 * Wraps one SetParamterVO on top of the LockComVO base. It is held by reference and stays null
 * until setSetParamterVO runs.
 */
package com.eh.device.sdk.devfw.model.vo;

public class SetSettingVo extends LockComVO {

    private SetParamterVO setParamterVO;

    public SetParamterVO getSetParamterVO() {
        return setParamterVO;
    }

    public void setSetParamterVO(SetParamterVO setParamterVO) {
        this.setParamterVO = setParamterVO;
    }
}
