/*
 * Builds the version query for a lock that is not yet bound and decodes the version string from
 * the reply. setLockVo must supply the lock's device address before toCommand runs. toCommand
 * packs four values into a 16-byte block: the header random value, that address, and the session's
 * original keys A and B, four reversed bytes each. That block is the key under which the output of
 * AES.AesBuWei is encrypted. The nested result class rebuilds the same block from the reply header
 * and the session, decrypts the reply with it, and slices the version text by device type, which
 * getVersion then returns.
 */
package com.eh.device.sdk.devfw.actions.lock2c;

import com.eh.device.sdk.devfw.DeviceObject;
import com.eh.device.sdk.devfw.LOCK2CACTION;
import com.eh.device.sdk.devfw.LOCKCMD;
import com.eh.device.sdk.devfw.Lock2CObject;
import com.eh.device.sdk.devfw.LockSessionObject;
import com.eh.device.sdk.devfw.model.vo.LockVo;
import com.eh.device.sdk.devfw.results.RESULT;
import com.eh.device.sdk.devfw.util.AES;
import com.eh.device.sdk.devfw.util.DeviceTypeUtils;
import com.eh.device.sdk.devfw.util.LogEx;
import com.eh.device.sdk.devfw.util.SXLTools;

/**
 * 锁版本指令
 */
public class LOCK2CCMD_VERSION_NOBIND extends LOCKCMD {
    protected int mDevType;//设备类型
    /**
     * Source of the device address written into the body; toCommand dereferences it, so setLockVo
     * must come first.
     */
    protected LockVo _lockVo;

    public LOCK2CCMD_VERSION_NOBIND(DeviceObject srcdev, DeviceObject ddev) {
        super(LOCK2CACTION.CMD_VERSION_OFFLINE, srcdev, ddev);

        // The header SID is fixed at -2 here, whereas the session-bound user command reads a
        // session ID from the target.
        BODYDATALEN = 16;
        ((LOCKCMDHEAD) _header).setDatalen(BODYDATALEN);
        ((LOCKCMDHEAD) _header).setSID((byte) -2);
    }

    /**
     * 密钥由随机数、设备地址、初始keyA、初始keyB 各4字节倒序组成
     */
    @Override
    public byte[] toCommand() {
        // 生成随机数
        long random = SXLTools.getRandomLong(9);
        ((LOCKCMDHEAD) _header).setRandom(random);
        byte buda[] = new byte[1];
        byte data[] = new byte[16];

        // Bytes 0 to 3 repeat the header's random value in reverse byte order; the reply key is
        // later rebuilt from the reply header's random and address, so it matches only if the
        // reply returns the same values.
        byte[] randbyte = SXLTools.LongToHex(random, 4);
        data[0] = randbyte[3];
        data[1] = randbyte[2];
        data[2] = randbyte[1];
        data[3] = randbyte[0];

        byte[] addr = SXLTools.LongToHex(_lockVo.getDev_addr(), 4);
        data[4] = addr[3];
        data[5] = addr[2];
        data[6] = addr[1];
        data[7] = addr[0];

        // The original keys come from the target's session object, which must already be a
        // LockSessionObject.
        byte[] key1 = SXLTools.LongToHex(((LockSessionObject) _ddeviceobject.getSessionobject()).getOrgKeyA(), 4);
        data[8] = key1[3];
        data[9] = key1[2];
        data[10] = key1[1];
        data[11] = key1[0];

        byte[] key2 = SXLTools.LongToHex(((LockSessionObject) _ddeviceobject.getSessionobject()).getOrgKeyB(), 4);
        data[12] = key2[3];
        data[13] = key2[2];
        data[14] = key2[1];
        data[15] = key2[0];

        // AesBuWei's output for a one-byte array is what gets encrypted, with the 16-byte block
        // built above passed alongside as the key, as the Javadoc describes.
        byte[] key = AES.AesBuWei(buda);
        try {
            // On an exception the trace is printed, _data is left unchanged, and the frame is
            // still built.
            _data = AES.Encrypt(key, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.toCommand(1);
    }

    public static class RESULT_LOCK2CCMD_VERSION_NOBIND extends RESULTLOCKCMD {
        public RESULT_LOCK2CCMD_VERSION_NOBIND() {
            super();
        }

        public RESULT_LOCK2CCMD_VERSION_NOBIND(int rlt, String err) {
            super(rlt, err);
        }

        public RESULT_LOCK2CCMD_VERSION_NOBIND(RESULT rlt) {
            super(rlt.getErrCode(), rlt.getErrText());
        }

        private static final String TAG = "RESULT_LOCKCMD_VERSION_NOBIND";

        public RESULT_LOCK2CCMD_VERSION_NOBIND(LOCK2CCMD_VERSION_NOBIND c, byte[] data) {
            super(c, data);
        }

        /**
         * Remains null unless parsing succeeds, so decrypt failures, slicing failures and non-zero
         * return codes all leave it null.
         */
        protected String _version;

        @Override
        protected RESULT doParseResultValue() {
            RESULT rlt;
            if (((RESULTLOCKCMDHEAD) _header).getRetCode() == 0) {
                byte b[] = new byte[16];
                // Rebuilds the toCommand key layout, taking the random value and device address
                // from the reply header and the original keys from the command's session.
                byte[] randbyte = SXLTools.LongToHex(((RESULTLOCKCMDHEAD) _header).getRandom(), 4);
                b[0] = randbyte[3];
                b[1] = randbyte[2];
                b[2] = randbyte[1];
                b[3] = randbyte[0];

                byte[] addr = SXLTools.LongToHex(((RESULTLOCKCMDHEAD) _header).getDDevAddr(), 4);
                b[4] = addr[3];
                b[5] = addr[2];
                b[6] = addr[1];
                b[7] = addr[0];

                byte[] key1 = SXLTools.LongToHex(((LockSessionObject) ((Lock2CObject) _lockcmd
                        .getDDeviceObject()).getSessionobject()).getOrgKeyA(), 4);
                b[8] = key1[3];
                b[9] = key1[2];
                b[10] = key1[1];
                b[11] = key1[0];

                byte[] key2 = SXLTools.LongToHex(((LockSessionObject) ((Lock2CObject) _lockcmd
                        .getDDeviceObject()).getSessionobject()).getOrgKeyB(), 4);
                b[12] = key2[3];
                b[13] = key2[2];
                b[14] = key2[1];
                b[15] = key2[0];
                byte[] finalData = null;
                try {
                    finalData = AES.Decrypt(_data, b);
                } catch (Exception e) {
                    e.printStackTrace();
                    // A decryption error ends parsing with code 223 before any version is set.
                    return new RESULT(223, "数据解密失败：" + e.getMessage());
                }
                if (finalData != null) {
                    LogEx.d(TAG, SXLTools.BytesToHexString(finalData));
                    // Slice length depends on the reply's device type and subtype. Types -87 and
                    // -88, type -106 with subtype 3, and locks matched by isD8ProLock take 35
                    // bytes. Types matched by is2LockCoreVersion take 47 bytes when more than 32
                    // were decrypted, else 23. Any other type takes 11 bytes when fewer than 20
                    // were decrypted, else 23. For example, 16 decrypted bytes in the last branch
                    // give an 11-byte string before trimming.
                    try {
                        // 按设备类型截取版本字符串
                        if ((((RESULTLOCKCMDHEAD) _header).getDDevType() == -87) || (((RESULTLOCKCMDHEAD) _header).getDDevType() == -88)
                                || (((RESULTLOCKCMDHEAD) _header).getDDevType() == -106 && ((RESULTLOCKCMDHEAD) _header).getDSubDevType() == 0x03)
                                || DeviceTypeUtils.isD8ProLock(((RESULTLOCKCMDHEAD) _header).getDDevType(), ((RESULTLOCKCMDHEAD) _header).getDSubDevType())) {
                            // new String throws IndexOutOfBoundsException when fewer bytes were
                            // decrypted than the slice needs, for example 32 against 35, and the
                            // catch below turns that into code 223.
                            _version = new String(finalData, 0, 35, "gbk");
                            _version = _version.trim();
                        } else if (DeviceTypeUtils.is2LockCoreVersion(((RESULTLOCKCMDHEAD) _header).getDDevType(), ((RESULTLOCKCMDHEAD) _header).getDSubDevType())) {
                            if (finalData.length > 32) {
                                _version = new String(finalData, 0, 47, "gbk");
                                _version = _version.trim();
                            } else {
                                _version = new String(finalData, 0, 23, "gbk");
                                _version = _version.trim();
                            }
                        } else {
                            if (finalData.length < 20) {
                                _version = new String(finalData, 0, 11, "gbk");
                                _version = _version.trim();
                            } else {
                                _version = new String(finalData, 0, 23, "gbk");
                                _version = _version.trim();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        return new RESULT(223, "数据解析失败：" + e.getMessage());
                    }
                } else {
                    // A null decrypt result is reported as code 225.
                    return new RESULT(225, "数据为空");
                }
                rlt = new RESULT();
            } else {
                // On a non-zero return code the body is not decrypted; all datalen bytes become
                // the error text.
                int datalen = ((RESULTLOCKCMDHEAD) _header).getDatalen();
                byte[] b = new byte[datalen];
                System.arraycopy(_data, 0, b, 0, b.length);
                rlt = new RESULT(((RESULTLOCKCMDHEAD) _header).getRetCode(), new String(b, 0, datalen));
            }
            return rlt;
        }

        /**
         * Returns null until doParseResultValue has taken the success path.
         */
        public String getVersion() {
            return _version;
        }
    }

    @Override
    public RESULTLOCKCMD toResult(byte[] bs) {
        return new RESULT_LOCK2CCMD_VERSION_NOBIND(this, bs);
    }

    /**
     * 设置设备类型
     */
    public void setDevType(int devType) {
        this.mDevType = devType;
    }

    public void setLockVo(LockVo vo) {
        this._lockVo = vo;
    }
}
