/*
 * Extends LockComVO with a file path and a new-version string.
 */
package com.eh.device.sdk.devfw.model.vo;

public class UpgradeHubVo extends LockComVO {
    /**
     * Starts with a preset non-null string instead of null, so getmNewVersion returns it until
     * setmNewVersion replaces it. filePath has no such default.
     */
    private String mNewVersion = ",V4.20200424";

    private String filePath;

    public String getFilePath() {
        return filePath;
    }

    public String getmNewVersion() {
        return mNewVersion;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setmNewVersion(String mNewVersion) {
        this.mNewVersion = mNewVersion;
    }
}
