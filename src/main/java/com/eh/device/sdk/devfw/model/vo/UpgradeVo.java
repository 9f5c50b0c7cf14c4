/*
 * Carries the result of an upgrade request: a file path and two version strings, on top of the
 * fields inherited from LockComVO. Setters store values as given, and each field stays null until
 * it is set.
 */
package com.eh.device.sdk.devfw.model.vo;

/**
 * 升级返回 Data对象
 */
public class UpgradeVo extends LockComVO {


    private String filePath;
    private String mDownVersion, mNewVersion;


    public String getFilePath() {
        return filePath;
    }

    public String getmDownVersion() {
        return mDownVersion;
    }

    public String getmNewVersion() {
        return mNewVersion;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setmDownVersion(String mDownVersion) {
        this.mDownVersion = mDownVersion;
    }

    public void setmNewVersion(String mNewVersion) {
        this.mNewVersion = mNewVersion;
    }
}
