/*
 * Extends LockComVO with three strings: a file path and the two version values mDownDFUVersion and
 * mNewDFUVersion. All three are null until they are set.
 */
package com.eh.device.sdk.devfw.model.vo;

/**
 * Describe: 升级DFU
 */
public class UpgradeDFUVo extends LockComVO {
    private String filePathDFU;
    private String mDownDFUVersion;
    private String mNewDFUVersion;

    public UpgradeDFUVo() {
    }

    public String getFilePathDFU() {
        return filePathDFU;
    }

    /**
     * The two versions are stored as given, and no comparison between them is made here.
     */
    public String getmDownDFUVersion() {
        return mDownDFUVersion;
    }

    public String getmNewDFUVersion() {
        return mNewDFUVersion;
    }

    public void setFilePathDFU(String filePathDFU) {
        this.filePathDFU = filePathDFU;
    }

    public void setmDownDFUVersion(String mDownDFUVersion) {
        this.mDownDFUVersion = mDownDFUVersion;
    }

    public void setmNewDFUVersion(String mNewDFUVersion) {
        this.mNewDFUVersion = mNewDFUVersion;
    }
}
