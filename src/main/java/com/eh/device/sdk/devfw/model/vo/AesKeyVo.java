/*
 * Holds four strings, fix1, fix2, hubid and Random, behind plain accessors, and is independent of
 * LockComVO.
 */
package com.eh.device.sdk.devfw.model.vo;

public class AesKeyVo {
    private String fix1;
    private String fix2;
    private String hubid;
    private String Random;
    public String getFix1() {
        return fix1;
    }
    public String getFix2() {
        return fix2;
    }
    public String getHubid() {
        return hubid;
    }

    public String getRandom() {
        return Random;
    }

    public void setFix1(String fix1) {
        this.fix1 = fix1;
    }

    public void setFix2(String fix2) {
        this.fix2 = fix2;
    }

    public void setHubid(String hubid) {
        this.hubid = hubid;
    }

    public void setRandom(String random) {
        // The field is spelled Random and the parameter random, so the assignment needs no this
        // qualifier.
        Random = random;
    }
}
