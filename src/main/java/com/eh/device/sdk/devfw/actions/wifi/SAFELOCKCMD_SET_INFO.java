/*
 * Builds an encrypted command that sends Wi-Fi, MQTT and cloud settings from a HubInfoVo to a
 * device, and parses the device's encrypted reply. toCommand writes each non-empty setting as a
 * length byte followed by its UTF-8 bytes, pads the result to a multiple of 16, and appends a
 * 16-byte block that ends in the bytes 1, 2, 3, 4. It then encrypts everything with AES under a
 * key built from _orgkeya to _orgkeyd. The nested result class rebuilds the same key from the
 * originating command, decrypts the reply, and checks its marker and status bytes. setHubInfoVo
 * must be called before toCommand.
 */
package com.eh.device.sdk.devfw.actions.wifi;

import com.eh.device.sdk.devfw.DeviceObject;
import com.eh.device.sdk.devfw.LOCKACTION;
import com.eh.device.sdk.devfw.LOCKCMD;
import com.eh.device.sdk.devfw.model.vo.HubInfoVo;
import com.eh.device.sdk.devfw.results.RESULT;
import com.eh.device.sdk.devfw.util.AES;
import com.eh.device.sdk.devfw.util.LogEx;
import com.eh.device.sdk.devfw.util.SXLTools;
import com.eh.device.sdk.devfw.util.StringUtil;

public class SAFELOCKCMD_SET_INFO extends LOCKCMD {

    public SAFELOCKCMD_SET_INFO(DeviceObject currentCardObject,
                                DeviceObject initiative_currentCardObject) {
        super(LOCKACTION.CMD_SET_HUB_INFO, currentCardObject, initiative_currentCardObject);
        // The body length starts at 240 bytes (16*15), which also caps how much setting data
        // toCommand can pack; toCommand later overwrites the header length with the real padded
        // size.
        this.BODYDATALEN = 16 * 15;
        ((LOCKCMD.LOCKCMDHEAD) _header).setDatalen(this.BODYDATALEN);
        ((LOCKCMD.LOCKCMDHEAD) _header).setSID((byte) 0xFE);

    }

    @Override
    public byte[] toCommand() {
        // A fresh random value goes into the header on every call, so each build of the command
        // differs even when the settings are the same.
        long random = SXLTools.getRandomLong(9);
        ((LOCKCMD.LOCKCMDHEAD) _header).setRandom(random);

        // The 16-byte AES key is made of _orgkeya, _orgkeyb, _orgkeyc and _orgkeyd in turn; each
        // is converted to four bytes by LongToHex and copied in reverse order. The result class
        // builds the same key, so both places must stay in step.
        byte[]  key = new byte[16];
        byte[] tmpbytes = SXLTools.LongToHex(_orgkeya, 4);
        key[0] = tmpbytes[3];
        key[1] = tmpbytes[2];
        key[2] = tmpbytes[1];
        key[3] = tmpbytes[0];

        tmpbytes = SXLTools.LongToHex(_orgkeyb, 4);
        key[4] = tmpbytes[3];
        key[5] = tmpbytes[2];
        key[6] = tmpbytes[1];
        key[7] = tmpbytes[0];

        tmpbytes = SXLTools.LongToHex(_orgkeyc, 4);
        key[8] = tmpbytes[3];
        key[9] = tmpbytes[2];
        key[10] = tmpbytes[1];
        key[11] = tmpbytes[0];

        tmpbytes = SXLTools.LongToHex(_orgkeyd, 4);
        key[12] = tmpbytes[3];
        key[13] = tmpbytes[2];
        key[14] = tmpbytes[1];
        key[15] = tmpbytes[0];

        try
        {
            // The scratch buffer is sized from the 240-byte header length; if the packed fields
            // run past it, arraycopy throws, the catch prints the trace and toCommand returns
            // null. A null _hubInfoVo ends the same way.
            byte[] tmpbyte = new byte[((LOCKCMD.LOCKCMDHEAD) _header).getDatalen()];
            //把要下发的信息放入到指令中！！！！！！！！！！！！！！！！！！
            int i = 0;
            // Each field is written as one length byte then its UTF-8 bytes, so a later field's
            // offset depends on which earlier fields were present. An empty SSID writes nothing.
            // Example: SSID "ab" then password "xyz" gives 2,'a','b',3,'x','y','z' with i = 7.
            if(!StringUtil.isEmptyString(_hubInfoVo.getSsid())){
                byte[] tmpdata = _hubInfoVo.getSsid().getBytes("utf-8");
                tmpbyte[i] = (byte) tmpdata.length;
                System.arraycopy(tmpdata, 0, tmpbyte, i+1, tmpdata.length);
                i = i + 1 + tmpdata.length;
            }
            // Unlike every other field, an empty password still takes a single zero length byte.
            if(!StringUtil.isEmptyString(_hubInfoVo.getWifi_pwd())){
                byte[] tmpdata = _hubInfoVo.getWifi_pwd().getBytes("utf-8");
                tmpbyte[i] = (byte) tmpdata.length;
                System.arraycopy(tmpdata, 0, tmpbyte, i+1, tmpdata.length);
                i = i + 1 + tmpdata.length;
            } else {
                tmpbyte[i] = 0;
                i = i + 1;
            }

            // The remaining six fields use the same length-then-bytes layout and are left out
            // entirely when empty.
            if(!StringUtil.isEmptyString(_hubInfoVo.getMqtt_account())){
                byte[] tmpdata = _hubInfoVo.getMqtt_account().getBytes("utf-8");
                tmpbyte[i] = (byte) tmpdata.length;
                i = i + 1;
                System.arraycopy(tmpdata, 0, tmpbyte, i, tmpdata.length);
                i = i + tmpdata.length;
            }
            if(!StringUtil.isEmptyString(_hubInfoVo.getMqtt_pwd())){
                byte[] tmpdata = _hubInfoVo.getMqtt_pwd().getBytes("utf-8");
                tmpbyte[i] = (byte) tmpdata.length;
                i = i + 1;
                System.arraycopy(tmpdata, 0, tmpbyte, i, tmpdata.length);
                i = i + tmpdata.length;
            }
            if(!StringUtil.isEmptyString(_hubInfoVo.getMqtt_url())){
                byte[] tmpdata = _hubInfoVo.getMqtt_url().getBytes("utf-8");
                tmpbyte[i] = (byte) tmpdata.length;
                i = i + 1;
                System.arraycopy(tmpdata, 0, tmpbyte, i, tmpdata.length);
                i = i + tmpdata.length;
            }
            if(!StringUtil.isEmptyString(_hubInfoVo.getMqtt_port())){
                byte[] tmpdata = _hubInfoVo.getMqtt_port().getBytes("utf-8");
                tmpbyte[i] = (byte) tmpdata.length;
                i = i + 1;
                System.arraycopy(tmpdata, 0, tmpbyte, i, tmpdata.length);
                i = i + tmpdata.length;
            }
            if(!StringUtil.isEmptyString(_hubInfoVo.getCloud_id())){
                byte[] tmpdata = _hubInfoVo.getCloud_id().getBytes("utf-8");
                tmpbyte[i] = (byte) tmpdata.length;
                i = i + 1;
                System.arraycopy(tmpdata, 0, tmpbyte, i, tmpdata.length);
                i = i + tmpdata.length;
            }
            if(!StringUtil.isEmptyString(_hubInfoVo.getCloud_key())){
                byte[] tmpdata = _hubInfoVo.getCloud_key().getBytes("utf-8");
                tmpbyte[i] = (byte) tmpdata.length;
                i = i + 1;
                System.arraycopy(tmpdata, 0, tmpbyte, i, tmpdata.length);
                i = i + tmpdata.length;
            }

            // Pads the packed length up to the next multiple of 16. For example, i = 37 gives 37 %
            // 16 = 5 and len = 11, so with the extra block _data is 37 + 11 + 16 = 64 bytes; i =
            // 32 gives len = 0 and 48 bytes.
            int len = i % 16;
            if(len != 0){
                len = 16-len;
            }

            _data = new byte[i + len + 16];
            //把填充的信息放入到_data中
            System.arraycopy(tmpbyte, 0, _data, 0, i);
            // Padding bytes and the final block stay zero except its last four bytes, 1 to 4; the
            // header length is then set to this padded size before encryption.
            _data[_data.length - 4] = 0x01;
            _data[_data.length - 3] = 0x02;
            _data[_data.length - 2] = 0x03;
            _data[_data.length - 1] = 0x04;
            ((LOCKCMD.LOCKCMDHEAD) _header).setDatalen(_data.length);

            // The whole padded buffer is encrypted and replaces _data; any failure here also falls
            // to the catch and yields null.
            _data = AES.Encrypt(_data, key);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            return null;
        }
        // This is reached only after packing and encryption succeed; the parent then assembles the
        // final bytes from _header and _data.
        return super.toCommand(4);
    }

    @Override
    public RESULTLOCKCMD toResult(byte[] resultLockCmdBytes){
        // Ties the reply to this command so that parsing can read this command's key values.
        return new RESUL_SAFELOCKCMD_SET_INFO(this, resultLockCmdBytes);
    }

    /**
     * The first three constructors carry an error code and text directly, while the last one
     * parses a reply against the command that produced it.
     */
    public static class RESUL_SAFELOCKCMD_SET_INFO extends LOCKCMD.RESULTLOCKCMD {
        private final String TAG = "RESUL_HUBCMD_SET_INFO";

        public RESUL_SAFELOCKCMD_SET_INFO() {
            super();
        }

        public RESUL_SAFELOCKCMD_SET_INFO(int errCode, String errMsg) {
            super(errCode, errMsg);
        }

        public RESUL_SAFELOCKCMD_SET_INFO(RESULT result)
        {
            super(result.getErrCode(), result.getErrText());
        }

        public RESUL_SAFELOCKCMD_SET_INFO(SAFELOCKCMD_SET_INFO lockcmd, byte[] resultLockCmdBytes)
        {
            super(lockcmd, resultLockCmdBytes);
        }

        @Override
        protected RESULT doParseResultValue() {
            // A non-zero return code skips decryption. The copy length is clamped between zero and
            // both the header length and the actual body length; for example, header length 20
            // with a 6-byte body copies 6 bytes. At most 10 bytes become the message, decoded with
            // the platform default charset.
            if (((LOCKCMD.RESULTLOCKCMD.RESULTLOCKCMDHEAD) _header).getRetCode() != 0)
            {
                int datalen = Math.max(0, Math.min(((LOCKCMD.RESULTLOCKCMD.RESULTLOCKCMDHEAD) _header).getDatalen(),
                        _data == null ? 0 : _data.length));
                byte[] retdata = new byte[datalen];
                if (datalen > 0) {
                    System.arraycopy(_data, 0, retdata, 0, datalen);
                }
                return new RESULT(((LOCKCMD.RESULTLOCKCMD.RESULTLOCKCMDHEAD) _header).getRetCode(), new String(retdata, 0, Math.min(10, datalen)));
            }

            // Same key layout as toCommand, read from the originating command, so the reply is
            // decrypted under the key the request used.
            byte[] key = new byte[16];
            byte[] tmpbytes = SXLTools.LongToHex(_lockcmd.getOrgkeya(), 4);
            key[0] = tmpbytes[3];
            key[1] = tmpbytes[2];
            key[2] = tmpbytes[1];
            key[3] = tmpbytes[0];

            tmpbytes = SXLTools.LongToHex(_lockcmd.getOrgkeyb(), 4);
            key[4] = tmpbytes[3];
            key[5] = tmpbytes[2];
            key[6] = tmpbytes[1];
            key[7] = tmpbytes[0];

            tmpbytes = SXLTools.LongToHex(_lockcmd.getOrgkeyc(), 4);
            key[8] = tmpbytes[3];
            key[9] = tmpbytes[2];
            key[10] = tmpbytes[1];
            key[11] = tmpbytes[0];

            tmpbytes = SXLTools.LongToHex(_lockcmd.getOrgkeyd(), 4);
            key[12] = tmpbytes[3];
            key[13] = tmpbytes[2];
            key[14] = tmpbytes[1];
            key[15] = tmpbytes[0];

            byte[] decryptData;
            try
            {
                // A decryption exception is reported as code 223, with the exception message
                // appended.
                decryptData = AES.Decrypt(_data, key);
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
                return new RESULT(223, "数据解密失败：" + ex.getMessage());
            }

            //校验数据
            if(decryptData != null){
                LogEx.d(TAG, SXLTools.BytesToHexString(decryptData));
                // A reply shorter than 16 bytes cannot hold the marker at bytes 12 to 15, so it
                // fails with 224.
                if (decryptData.length < 16) {
                    return new RESULT(224, "数据校验失败");
                }
                Boolean isIndexOk = true;
                // Bytes 12 to 15 must be 1, 2, 3, 4, the same marker the request carries; any
                // mismatch gives 224.
                for (int i  = 0; i < 4; i++){
                    if (decryptData[12 + i] != i + 1){
                        isIndexOk = false;
                        break;
                    }
                }

                if (!isIndexOk){
                    return new RESULT(224, "数据校验失败");
                }

                // Byte 0 is the device status; a non-zero value becomes the result code as a
                // signed byte, so 0xFF is reported as -1.
                byte code = decryptData[0];

                if (code != 0){
                    return new RESULT(code, "");
                }
            }
            // A zero status byte ends here with the default RESULT.
            return new RESULT();
        }
    }
    /**
     * These are the settings toCommand packs, and they must be set before the command is built.
     */
    private HubInfoVo _hubInfoVo;

    public HubInfoVo getHubInfoVo() {
        return _hubInfoVo;
    }

    public void setHubInfoVo(HubInfoVo _hubInfoVo) {
        this._hubInfoVo = _hubInfoVo;
    }
}
