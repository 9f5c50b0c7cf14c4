/*
 * Groups six long values for one device: dev_addr, orgKeyA, orgKeyB, otcKey1, otcKey2 and
 * rollCode, each behind a plain accessor. Unlike the Long fields of LockComVO these are
 * primitives, so an unset value reads as 0 rather than null. The class does not extend LockComVO.
 */
package com.eh.device.sdk.devfw.model.vo;

public class DeviceRollCodeVo {
    public long getDev_addr() {
        return dev_addr;
    }

    public long getOrgKeyA() {
        return orgKeyA;
    }

    public long getOrgKeyB() {
        return orgKeyB;
    }

    public long getOtcKey1() {
        return otcKey1;
    }

    public long getOtcKey2() {
        return otcKey2;
    }

    public long getRollCode() {
        return rollCode;
    }

    public void setDev_addr(long dev_addr) {
        this.dev_addr = dev_addr;
    }

    public void setOrgKeyA(long orgKeyA) {
        this.orgKeyA = orgKeyA;
    }

    public void setOrgKeyB(long orgKeyB) {
        this.orgKeyB = orgKeyB;
    }

    public void setOtcKey1(long otcKey1) {
        this.otcKey1 = otcKey1;
    }

    public void setOtcKey2(long otcKey2) {
        this.otcKey2 = otcKey2;
    }

    public void setRollCode(long rollCode) {
        this.rollCode = rollCode;
    }

    private  long dev_addr;
    private  long orgKeyA;
    private  long orgKeyB;
    private  long otcKey1;
    private  long otcKey2;
    private  long rollCode;
}
