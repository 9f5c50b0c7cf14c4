/*
 * Builds the hub query command on CMD_GET_HUB and parses its reply. toCommand sets a header
 * random, forms a 16-byte AES key from the four inherited org keys, and encrypts a zeroed block
 * whose last four bytes are 1 to 4. The nested result class rebuilds the same key through the
 * command's org-key getters and decrypts the body. It then checks that plaintext bytes 12 to 15
 * are 1 to 4, and reads the first four bytes as a number that is printed but not kept. A nonzero
 * return code skips decryption and reports the body text instead.
 */
package com.eh.device.sdk.devfw.actions.wifi;

import com.eh.device.sdk.devfw.DeviceObject;
import com.eh.device.sdk.devfw.LOCKACTION;
import com.eh.device.sdk.devfw.LOCKCMD;
import com.eh.device.sdk.devfw.results.RESULT;
import com.eh.device.sdk.devfw.util.AES;
import com.eh.device.sdk.devfw.util.LogEx;
import com.eh.device.sdk.devfw.util.SXLTools;

public class HUBCMD_GET_EXTEND extends LOCKCMD {

    /**
     * The body length is fixed at 16 bytes, one AES block, and the SID is 0xFE.
     */
    public HUBCMD_GET_EXTEND(DeviceObject src, DeviceObject des) {

        super(LOCKACTION.CMD_GET_HUB, src, des);

        // 数据域
        BODYDATALEN = 16;
        ((LOCKCMDHEAD) _header).setDatalen(BODYDATALEN);
        ((LOCKCMDHEAD) _header).setSID((byte) 0xFE);
    }

    /**
     * The header random is set, but unlike the bind command it is not mixed into the key. The key
     * comes only from org keys a to d.
     */
    @Override
    /**
     * 生成命令数据
     */
    public byte[] toCommand() {
        // 生成密码随机数
        long nrandom = SXLTools.getRandomLong(9);
        ((LOCKCMDHEAD) _header).setRandom(nrandom);
        // 密码
        byte[] bkey = new byte[16];
        // Each org key is converted with LongToHex(..., 4), and its four bytes are placed back to
        // front: index 3 goes to the lowest key position.
        byte[] bytkeya = SXLTools.LongToHex(_orgkeya, 4);
        bkey[0] = bytkeya[3];
        bkey[1] = bytkeya[2];
        bkey[2] = bytkeya[1];
        bkey[3] = bytkeya[0];
        byte[] bytkeyb = SXLTools.LongToHex(_orgkeyb, 4);
        bkey[4] = bytkeyb[3];
        bkey[5] = bytkeyb[2];
        bkey[6] = bytkeyb[1];
        bkey[7] = bytkeyb[0];
        byte[] bytkeyc = SXLTools.LongToHex(_orgkeyc, 4);
        bkey[8] = bytkeyc[3];
        bkey[9] = bytkeyc[2];
        bkey[10] = bytkeyc[1];
        bkey[11] = bytkeyc[0];
        byte[] bytkeyd = SXLTools.LongToHex(_orgkeyd, 4);
        bkey[12] = bytkeyd[3];
        bkey[13] = bytkeyd[2];
        bkey[14] = bytkeyd[1];
        bkey[15] = bytkeyd[0];
        // 加密
        try {
            // The body is 16 zero bytes with 1, 2, 3, 4 at positions 12 to 15. An encryption
            // failure returns null instead of a frame.
            _data = new byte[((LOCKCMDHEAD) _header).getDatalen()];
            _data[0] = 0x00;
            _data[12] = 0x01;
            _data[13] = 0x02;
            _data[14] = 0x03;
            _data[15] = 0x04;
            _data = AES.Encrypt(_data, bkey);
        } catch (Exception ee) {
            ee.printStackTrace();
            return null;
        }

        return super.toCommand(0x04);
    }

    @Override
    public RESULTLOCKCMD toResult(byte[] data) {

        // Returns the result class nested in this file, whose doParseResultValue does the
        // decoding.
        return new RESUL_HUBCMD_GET_STATUS(this, data);
    }

    /**
     * Wifi命令执行结果
     */
    public static class RESUL_HUBCMD_GET_STATUS extends RESULTLOCKCMD {

        public RESUL_HUBCMD_GET_STATUS() {
        }

        private final String TAG="RESUL_HUBCMD_GET_STATUS";

        public RESUL_HUBCMD_GET_STATUS(int errcode, String errtext) {
            super(errcode, errtext);
        }

        public RESUL_HUBCMD_GET_STATUS(RESULT r) {
            super(r.getErrCode(), r.getErrText());
        }

        public RESUL_HUBCMD_GET_STATUS(HUBCMD_GET_EXTEND cmd, byte[] data) {
            super(cmd, data);
        }

        @Override
        protected RESULT doParseResultValue() {

            // 返回错误码时取错误信息
            if (((RESULTLOCKCMDHEAD) _header).getRetCode() != 0) {
                // Error branch: up to the first 10 of the datalen body bytes become the message.
                // They are copied only when _data is non-null and long enough.
                byte[] bybuf = new byte[((RESULTLOCKCMDHEAD) _header).getDatalen()];
                if (_data != null && _data.length >= bybuf.length)
                    System.arraycopy(_data, 0, bybuf, 0, bybuf.length);
                return new RESULT<>(((RESULTLOCKCMDHEAD) _header).getRetCode(), new String(
                        bybuf, 0, Math.min(10, bybuf.length)));
            } else {

                // 对返回数据域进行解析
                byte[] bkey = new byte[16];
                // The key must match toCommand's layout: the same four org keys, read through the
                // command's getters, each reversed.
                byte[] bytkeya = SXLTools.LongToHex(_lockcmd.getOrgkeya(), 4);
                bkey[0] = bytkeya[3];
                bkey[1] = bytkeya[2];
                bkey[2] = bytkeya[1];
                bkey[3] = bytkeya[0];
                byte[] bytkeyb = SXLTools.LongToHex(_lockcmd.getOrgkeyb(), 4);
                bkey[4] = bytkeyb[3];
                bkey[5] = bytkeyb[2];
                bkey[6] = bytkeyb[1];
                bkey[7] = bytkeyb[0];
                byte[] bytkeyc = SXLTools.LongToHex(_lockcmd.getOrgkeyc(), 4);
                bkey[8] = bytkeyc[3];
                bkey[9] = bytkeyc[2];
                bkey[10] = bytkeyc[1];
                bkey[11] = bytkeyc[0];
                byte[] bytkeyd = SXLTools.LongToHex(_lockcmd.getOrgkeyd(), 4);
                bkey[12] = bytkeyd[3];
                bkey[13] = bytkeyd[2];
                bkey[14] = bytkeyd[1];
                bkey[15] = bytkeyd[0];

                byte[] result;// 解密

                try {
                    result = AES.Decrypt(_data, bkey);
                } catch (Exception ee) {
                    ee.printStackTrace();
                    // Any decryption exception is reported as code 223.
                    return new RESULT<>(223,"数据解密失败：" + ee.getMessage());
                }
                LogEx.d(TAG, SXLTools.BytesToHexString(result));

                // 校验
                Boolean bisdata = true;
                // Checks that plaintext bytes 12 to 15 equal 1 to 4 (index ii + 11 for ii = 1 to
                // 4). The first mismatch gives code 224.
                for (int ii = 1; ii < 5; ii++) {
                    if (result[ii + 11] != ii) {
                        bisdata = false;
                        break;
                    }
                }
                if (bisdata == false) {
                    return new RESULT<>(224,"数据校验失败");
                }

                try {
                    // Bytes 0 to 3 are reversed into a four-byte array and converted to a long,
                    // which is only printed. Any exception here, such as a short plaintext, is
                    // reported as code 223.
                    byte[] wifiVersion=new byte[4];
                    wifiVersion[3]=result[0];
                    wifiVersion[2]=result[1];
                    wifiVersion[1]=result[2];
                    wifiVersion[0]= result[3];

                    long version = SXLTools.bytesToLong(wifiVersion, 0);
                    System.out.println("------AOAO----wifiVersion--"+version);


                } catch (Exception ee) {
                    return new RESULT<>(223,"数据解密失败：" + ee.getMessage());
                }
            }
            return new RESULT<>();
        }
    }


}
