/*
 * Builds the lock binding command and parses the lock's reply. The constructor draws a random
 * communication key A and stores it on the destination's session object. toCommand then records
 * the bind code on that same session and encrypts a 16-byte body holding a hash, key A and a fixed
 * marker. The nested result class checks the reply length, decrypts the body with a key built the
 * same way, and pulls out key B, a no-login key, a version string and a MAC. The session object is
 * the shared state: toCommand must run before the reply is parsed, because the parser reads the
 * bind code back from the session.
 */
package com.eh.device.sdk.devfw.actions.lock2c;

import com.eh.device.sdk.devfw.DeviceObject;
import com.eh.device.sdk.devfw.LOCK2CACTION;
import com.eh.device.sdk.devfw.LOCKCMD;
import com.eh.device.sdk.devfw.LockSessionObject;
import com.eh.device.sdk.devfw.results.RESULT;
import com.eh.device.sdk.devfw.util.AES;
import com.eh.device.sdk.devfw.util.Hash;
import com.eh.device.sdk.devfw.util.LogEx;
import com.eh.device.sdk.devfw.util.SXLTools;

/**
 * 锁绑定
 */
public class M8CMD_PHONEBIND extends LOCKCMD {
    /**
     * Bind code sent to the lock. toCommand refuses to build a frame when it is negative, and
     * copies it into the session so the reply parser can rebuild the same AES key.
     */
    public long bindCode;

    /**
     * Stores a fresh key A on the destination's session before any frame exists, and toCommand
     * reads it back from there. The body length is fixed at 16 bytes, which is one AES block.
     */
    public M8CMD_PHONEBIND(long bindcode, DeviceObject source, DeviceObject dest) {

        super(LOCK2CACTION.CMD_PHONEBIND, source, dest);

        // 生成通信密码 A
        long commonkeya = SXLTools.getRandomLong(9);
        ((LockSessionObject) dest.getSessionobject()).setCommonKeyA(commonkeya);
        // 绑定码
        bindCode = bindcode;
        // 数据域长度
        BODYDATALEN = 16;
        // 命令头
        ((LOCKCMDHEAD) _header).setDatalen(BODYDATALEN);
        ((LOCKCMDHEAD) _header).setSID((byte) 0xFE);
    }

    @Override
    public byte[] toCommand() {
        // A negative bind code yields null instead of a frame, and the session is left untouched.
        if (bindCode < 0)
            return null;
        // 生成随机数
        long random = SXLTools.getRandomLong(4);
        ((LOCKCMDHEAD) _header).setRandom(random);
        // 数据域原始值
        byte[] valuebodys = new byte[((LOCKCMDHEAD) _header).getDatalen()];
        // 哈希计算源数据
        byte[] entrybuf = new byte[8];

        // The hash input is eight bytes. Bytes 7, 6, 5 and 4 of the source address's 8-byte form
        // go to positions 0 to 3, and the same slice of the bind code goes to positions 4 to 7.
        byte[] sdevaddr = SXLTools.longToBytes(((LOCKCMDHEAD) _header).getSDevAddr());
        entrybuf[0] = sdevaddr[7];
        entrybuf[1] = sdevaddr[6];
        entrybuf[2] = sdevaddr[5];
        entrybuf[3] = sdevaddr[4];
        // 绑定码
        ((LockSessionObject) _ddeviceobject.getSessionobject()).set_bindcode(bindCode);
        // The bind code has just been stored on the session. The reply's doParseResultValue reads
        // it from there, so this command must be built before its reply is parsed.
        byte[] bindcodebyte = SXLTools.longToBytes(bindCode);
        entrybuf[4] = bindcodebyte[7];
        entrybuf[5] = bindcodebyte[6];
        entrybuf[6] = bindcodebyte[5];
        entrybuf[7] = bindcodebyte[4];

        // 计算哈希
        long nhash = Hash.APHash(entrybuf);
        // Body bytes 0 to 3 carry the hash and bytes 4 to 7 carry key A, each as a reversed
        // four-byte slice.
        byte[] hasha = SXLTools.longToBytes(nhash);
        valuebodys[0] = hasha[7];
        valuebodys[1] = hasha[6];
        valuebodys[2] = hasha[5];
        valuebodys[3] = hasha[4];
        // 通信密码A
        byte[] commkeya = SXLTools.longToBytes(((LockSessionObject) _ddeviceobject.getSessionobject()).getCommonKeyA());
        valuebodys[4] = commkeya[7];
        valuebodys[5] = commkeya[6];
        valuebodys[6] = commkeya[5];
        valuebodys[7] = commkeya[4];

        // 数据域后8字节
        valuebodys[8] = 0x01;
        // Bytes 8 to 15 are the fixed sequence 1 to 8, which completes the 16-byte block.
        valuebodys[9] = 0x02;
        valuebodys[10] = 0x03;
        valuebodys[11] = 0x04;
        valuebodys[12] = 0x05;
        valuebodys[13] = 0x06;
        valuebodys[14] = 0x07;
        valuebodys[15] = 0x08;

        // 加密密钥
        byte[] aeskeybytes = new byte[16];
        // The AES key is built from four parts in order: bind code, header random, org key A and
        // org key B, each giving its reversed last four bytes. The reply parser rebuilds the key
        // the same way, but takes the random from the reply header.
        aeskeybytes[0] = bindcodebyte[7];
        aeskeybytes[1] = bindcodebyte[6];
        aeskeybytes[2] = bindcodebyte[5];
        aeskeybytes[3] = bindcodebyte[4];
        byte[] bRandom4 = SXLTools.longToBytes(((LOCKCMDHEAD) _header).getRandom());
        aeskeybytes[4] = bRandom4[7];
        aeskeybytes[5] = bRandom4[6];
        aeskeybytes[6] = bRandom4[5];
        aeskeybytes[7] = bRandom4[4];
        byte[] bOrgKeyA = SXLTools.longToBytes(((LockSessionObject) _ddeviceobject.getSessionobject()).getOrgKeyA());
        aeskeybytes[8] = bOrgKeyA[7];
        aeskeybytes[9] = bOrgKeyA[6];
        aeskeybytes[10] = bOrgKeyA[5];
        aeskeybytes[11] = bOrgKeyA[4];
        byte[] bOrgKeyB = SXLTools.longToBytes(((LockSessionObject) _ddeviceobject.getSessionobject()).getOrgKeyB());
        aeskeybytes[12] = bOrgKeyB[7];
        aeskeybytes[13] = bOrgKeyB[6];
        aeskeybytes[14] = bOrgKeyB[5];
        aeskeybytes[15] = bOrgKeyB[4];

        // 加密数据域
        try {
            // If encryption throws, the trace is printed and the frame is still assembled from
            // whatever _data held.
            _data = AES.Encrypt(valuebodys, aeskeybytes);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return super.toCommand(1);
    }

    @Override
    public RESULTLOCKCMD toResult(byte[] data) {

        // Parsing happens inside the result's constructor.
        return new RESULT_M8CMD_PHONEBIND(this, data);
    }

    /**
     * 锁绑定命令执行结果
     */
    public static class RESULT_M8CMD_PHONEBIND extends RESULTLOCKCMD {
        private static final String TAG = "RESULT_LOCK2CCMD_PHONEBIND";
        /**
         * Number of body bytes copied from the reply: 32 when the return code is 0, otherwise 16.
         */
        protected int _BODYDATALEN_SUCCESS = 32;
        protected int _BODYDATALEN_ERROR = 16;

        public RESULT_M8CMD_PHONEBIND() {
        }

        public RESULT_M8CMD_PHONEBIND(int errcode, String errtext) {
            super(errcode, errtext);
        }

        public RESULT_M8CMD_PHONEBIND(RESULT r) {
            super(r.getErrCode(), r.getErrText());
        }

        /**
         * Overwrites the header, body and command reference set by the base constructor, then
         * decrypts through doParseResultValue. Any parse failure is copied into _errcode and
         * _errtext.
         */
        public RESULT_M8CMD_PHONEBIND(M8CMD_PHONEBIND cmd, byte[] data) {
            super(cmd, data);

            byte[] len = new byte[2];
            len[1] = data[0];
            len[0] = data[1];
            int len1 = SXLTools.byteToInt(len);
            // Bytes 0 and 1 are swapped before conversion, and the prefix must equal the number of
            // bytes after it. For example, a 50-byte reply needs a prefix of 48. Otherwise the
            // error code is -1 and nothing else is parsed.
            if (len1 + 2 != data.length) {
                _errcode = -1;
                _errtext = "命令返回数据不合法（长度校验失败）";
                return;
            }

            byte[] RetCode = new byte[2];
            RetCode[1] = data[4];
            RetCode[0] = data[5];
            int retcode = SXLTools.byteToInt(RetCode);
            if (retcode == 0) {
                this._data = new byte[_BODYDATALEN_SUCCESS];
            } else {
                this._data = new byte[_BODYDATALEN_ERROR];
            }
            this._lockcmd = cmd;
            byte[] headerbuf = new byte[RESULTLOCKCMDHEAD.RESULTHEAD_LENGTH];
            System.arraycopy(data, 0, headerbuf, 0,
                    RESULTLOCKCMDHEAD.RESULTHEAD_LENGTH);
            _header = new RESULTLOCKCMDHEAD(headerbuf);
            // The data must hold RESULTHEAD_LENGTH plus the chosen body size. A shorter reply that
            // passed the length check makes arraycopy throw out of the constructor.
            System.arraycopy(data, RESULTLOCKCMDHEAD.RESULTHEAD_LENGTH, _data,
                    0, retcode == 0 ? _BODYDATALEN_SUCCESS : _BODYDATALEN_ERROR);

            RESULT result = doParseResultValue();
            if (!result.isSuccess()) {
                _errcode = result.getErrCode();
                _errtext = result.getErrText();
            }
        }

        @Override
        protected RESULT doParseResultValue() {
            // 返回错误码时取错误信息
            if (((RESULTLOCKCMDHEAD) _header).getRetCode() != 0) {
                // On a nonzero return code, the first datalen body bytes become the error text,
                // cut to at most 10 bytes. They are copied only when _data holds that many bytes;
                // otherwise the buffer stays zeroed.
                byte[] _bodys = new byte[((RESULTLOCKCMDHEAD) _header).getDatalen()];
                if (_data.length >= _bodys.length)
                    System.arraycopy(_data, 0, _bodys, 0, _bodys.length);
                return new RESULT_M8CMD_PHONEBIND(((RESULTLOCKCMDHEAD) _header).getRetCode(), new String(
                        _bodys, 0, Math.min(10, _bodys.length)));
            }
            // 对返回数据域进行解析
            byte[] aeskeybytes = new byte[16];
            // 秘钥前四字节
            byte[] bindcode = SXLTools.longToBytes(((LockSessionObject) _lockcmd.getDDeviceObject().getSessionobject()).get_bindcode());
            // Rebuilds the request key in this order: the bind code saved on the session, then
            // four random bytes copied unreversed from the raw reply header at POS_RANDOM, then
            // org keys A and B.
            aeskeybytes[0] = bindcode[7];
            aeskeybytes[1] = bindcode[6];
            aeskeybytes[2] = bindcode[5];
            aeskeybytes[3] = bindcode[4];
            // 秘钥中间四字节
            System.arraycopy(((RESULTLOCKCMDHEAD) _header).getOrgHeader(), RESULTLOCKCMDHEAD.POS_RANDOM, aeskeybytes, 4, 4);
            // 秘钥后8字节
            byte[] orgKeyA = SXLTools.longToBytes(((LockSessionObject) _lockcmd.getDDeviceObject().getSessionobject()).getOrgKeyA());
            aeskeybytes[8] = orgKeyA[7];
            aeskeybytes[9] = orgKeyA[6];
            aeskeybytes[10] = orgKeyA[5];
            aeskeybytes[11] = orgKeyA[4];
            byte[] orgKeyB = SXLTools.longToBytes(((LockSessionObject) _lockcmd.getDDeviceObject().getSessionobject()).getOrgKeyB());
            aeskeybytes[12] = orgKeyB[7];
            aeskeybytes[13] = orgKeyB[6];
            aeskeybytes[14] = orgKeyB[5];
            aeskeybytes[15] = orgKeyB[4];

            byte[] decrypt;

            try {
                //解密数据
                decrypt = AES.Decrypt(_data, aeskeybytes);
            } catch (Exception e) {
                e.printStackTrace();
                // Any decryption exception is turned into code 223.
                return new RESULT<>(223, "数据解密失败：" + e.getMessage());
            }
            // A null decrypt result skips extraction and still returns success, leaving the
            // getters at 0 and null.
            if (decrypt != null) {
                LogEx.d(TAG, SXLTools.BytesToHexString(decrypt));
                // Plaintext bytes 29 to 31 must read 1, 2, 3, otherwise the code is 224. These
                // indexes need a plaintext of at least 32 bytes.
                if (decrypt[29] != 0x01 || decrypt[30] != 0x02 || decrypt[31] != 0x03) {
                    return new RESULT<>(224, "数据校验失败");
                }
                //从指令中解出通信密码B
                _commonkeyb = SXLTools.bytesToLong(new byte[]{decrypt[7], decrypt[6], decrypt[5], decrypt[4]}, 0);
                _commkey_no_login = SXLTools.bytesToLong(new byte[]{decrypt[11], decrypt[10], decrypt[9], decrypt[8]}, 0);
                ((LockSessionObject) _lockcmd.getDDeviceObject().getSessionobject()).setCommkey_no_login(_commkey_no_login);
                // Bytes 12 to 22 are the version text, decoded in the platform default charset.
                // Bytes 23 to 28 are the MAC, rendered as hex.
                byte[] temp = new byte[11];
                System.arraycopy(decrypt, 12, temp, 0, 11);
                _version = new String(temp);
                temp = new byte[6];
                System.arraycopy(decrypt, 23, temp, 0, 6);
                _lockmac = SXLTools.BytesToHexString(temp);
            }
            return new RESULT<>();
        }

        /**
         * These fields are set only when doParseResultValue succeeds with a non-null plaintext.
         */
        protected String _lockmac;
        protected String _version;
        protected long _commonkeyb;
        protected long _commkey_no_login;

        /**
         * 获取免登录通信密码
         */
        public long getCommkey_no_login() {
            return _commkey_no_login;
        }

        /***
         * 获取通信密码B
         */
        public long getCommonKeyB() {
            return _commonkeyb;
        }

        /**
         * 获取锁 Mac 地址
         */
        public String getLockMac() {
            return _lockmac;
        }

        /**
         * 获取锁版本号
         */
        public String getVersion() {
            return _version;
        }
    }

}
