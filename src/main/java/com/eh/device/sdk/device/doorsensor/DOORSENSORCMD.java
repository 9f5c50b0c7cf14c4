/*
 * Builds and signs outgoing door-sensor command packets, and splits raw replies into header fields
 * and body. A command is created from its command code and its source and destination devices,
 * which fill a BASECMDHEAD. _data and the header's data length must then be set before toCommand
 * lays out a 26-byte header plus body and hands the packet to one of three signing methods. Each
 * signing method hashes the addresses, body, random value and keys from the destination device's
 * session object with APHash, and writes the result into bytes 22..25. RESULTBASECMD checks a
 * reply's length, splits it into a RESULTBASECMDCMDHEAD and body, then runs the doParseResultValue
 * hook.
 */
package com.eh.device.sdk.device.doorsensor;

import com.eh.device.sdk.devfw.COMMAND;
import com.eh.device.sdk.devfw.DeviceObject;
import com.eh.device.sdk.devfw.LOCKCMD;
import com.eh.device.sdk.devfw.results.RESULT;
import com.eh.device.sdk.devfw.util.Hash;
import com.eh.device.sdk.devfw.util.LogEx;
import com.eh.device.sdk.devfw.util.SXLTools;

public class DOORSENSORCMD extends COMMAND {
    private final String TAG = "BASECMD";
    protected int BODYDATALEN = 0;
    protected DeviceObject _sdeviceobject;
    /**
     * Each signing method casts the destination device's session object to DoorSensorSessionObject
     * to read its keys, so that object must be of that type before signing.
     */
    protected DeviceObject _ddeviceobject;

    /**
     * Leaves the header and both devices unset, so a header and destination device must be
     * assigned before toCommand or any signing method runs.
     */
    public DOORSENSORCMD() {

    }

    /**
     * sdev and ddev must be non-null and have profiles. sid starts at -1 (0xFF) and retcode keeps
     * its default -1. The body length and random value are not set here.
     */
    public DOORSENSORCMD(int cmd, DeviceObject sdev, DeviceObject ddev) {
        _sdeviceobject = sdev;
        _ddeviceobject = ddev;
        _header = new BASECMDHEAD();
        ((BASECMDHEAD) _header)._sid = (byte) (-1);
        ((BASECMDHEAD) _header)._cmd = (byte) cmd;
        ((BASECMDHEAD) _header).setSDevAddr(sdev.getProfile().getDevID());
        ((BASECMDHEAD) _header).setSDevType(sdev.getProfile().getDevType());
        ((BASECMDHEAD) _header).setSSubDevType(sdev.getProfile().getSubDevType());
        ((BASECMDHEAD) _header).setDDevAddr(ddev.getProfile().getDevID());
        ((BASECMDHEAD) _header).setDDevType(ddev.getProfile().getDevType());
        ((BASECMDHEAD) _header).setDSubDevType(ddev.getProfile().getSubDevType());
    }

    // signed buffer: dest addr, src addr, body data, random, key A, key B
    public RESULT doSignature1(byte pkg[]) {
        // The superclass result is returned unchanged; the signature is computed and written
        // whatever that result is.
        RESULT ret = super.doSignature1(pkg);
        // For n body bytes the buffer holds dest addr at 0..3, src addr at 4..7, body at 8..n+7,
        // random at n+8..n+11, key A at n+12..n+15 and key B at n+16..n+19. For example, n=6 gives
        // a 26-byte buffer with key A at 18..21. The body is read back from pkg, so _data.length
        // must not exceed the header's data length.
        byte[] buf = new byte[_data.length + 20];
        System.arraycopy(pkg, BASECMDHEAD.POS_DDEVADDR, buf, 0, 4);
        System.arraycopy(pkg, BASECMDHEAD.POS_SDEVADDR, buf, 4, 4);
        System.arraycopy(pkg, BASECMDHEAD.LOCKCMDHEAD_LENGTH, buf, 8, _data.length);
        int pos = _data.length;
        System.arraycopy(pkg, BASECMDHEAD.POS_RANDOM, buf, pos + 8, 4);

        // Keys use array indexes 7 down to 4 of longToBytes, in that reversed order, the same way
        // toCommand writes addresses and random.
        byte[] _buf = SXLTools.longToBytes(((DoorSensorSessionObject)_ddeviceobject.getSessionobject())
                .getOrgKeyA());
        buf[pos + 11 + 1] = _buf[7];
        buf[pos + 11 + 2] = _buf[6];
        buf[pos + 11 + 3] = _buf[5];
        buf[pos + 11 + 4] = _buf[4];
        _buf = SXLTools.longToBytes(((DoorSensorSessionObject)_ddeviceobject.getSessionobject())
                .getOrgKeyB());
        buf[pos + 15 + 1] = _buf[7];
        buf[pos + 15 + 2] = _buf[6];
        buf[pos + 15 + 3] = _buf[5];
        buf[pos + 15 + 4] = _buf[4];

        // Packet bytes 22..25 are not in the hashed buffer, so the result does not depend on any
        // earlier signcode. The hash is stored in the header and then written to those bytes in
        // the same reversed order.
        long signature = Hash.APHash(buf);
        ((BASECMDHEAD) _header).setSignCode(signature);
        byte[] _buf1 = SXLTools.longToBytes(((BASECMDHEAD) _header)._signcode);
        pkg[BASECMDHEAD.POS_SIGNCODE] = _buf1[7];
        pkg[BASECMDHEAD.POS_SIGNCODE + 1] = _buf1[6];
        pkg[BASECMDHEAD.POS_SIGNCODE + 2] = _buf1[5];
        pkg[BASECMDHEAD.POS_SIGNCODE + 3] = _buf1[4];
        return ret;
    }

    /**
     * Same layout and steps as doSignature1, but keys A and B come from the session object's
     * common keys instead of its org keys.
     */
    public RESULT doSignature2(byte pkg[]) {
        RESULT ret = super.doSignature2(pkg);
        byte[] buf = new byte[_data.length + 20];
        System.arraycopy(pkg, BASECMDHEAD.POS_DDEVADDR, buf, 0, 4);
        System.arraycopy(pkg, BASECMDHEAD.POS_SDEVADDR, buf, 4, 4);
        System.arraycopy(pkg, BASECMDHEAD.LOCKCMDHEAD_LENGTH, buf, 8, _data.length);
        int pos = _data.length;
        System.arraycopy(pkg, BASECMDHEAD.POS_RANDOM, buf, pos + 8, 4);

        byte[] _buf = SXLTools.longToBytes(((DoorSensorSessionObject)_ddeviceobject.getSessionobject())
                .getCommonKeyA());
        buf[pos + 11 + 1] = _buf[7];
        buf[pos + 11 + 2] = _buf[6];
        buf[pos + 11 + 3] = _buf[5];
        buf[pos + 11 + 4] = _buf[4];
        _buf = SXLTools.longToBytes(((DoorSensorSessionObject)_ddeviceobject.getSessionobject())
                .getCommonKeyB());
        buf[pos + 15 + 1] = _buf[7];
        buf[pos + 15 + 2] = _buf[6];
        buf[pos + 15 + 3] = _buf[5];
        buf[pos + 15 + 4] = _buf[4];
        long signature = Hash.APHash(buf);
        ((BASECMDHEAD) _header).setSignCode(signature);
        byte[] _buf1 = SXLTools.longToBytes(((BASECMDHEAD) _header)._signcode);
        pkg[BASECMDHEAD.POS_SIGNCODE] = _buf1[7];
        pkg[BASECMDHEAD.POS_SIGNCODE + 1] = _buf1[6];
        pkg[BASECMDHEAD.POS_SIGNCODE + 2] = _buf1[5];
        pkg[BASECMDHEAD.POS_SIGNCODE + 3] = _buf1[4];
        return ret;
    }


    /**
     * Like doSignature2 with session keys appended, so the buffer is n+28 bytes: common key A at
     * n+12..n+15, common key B at n+16..n+19, session key A at n+20..n+23 and session key B at
     * n+24..n+27. For example, n=6 gives 34 bytes.
     */
    public RESULT doSignature3(byte pkg[]) {
        RESULT ret = super.doSignature3(pkg);
        byte[] buf = new byte[_data.length + 28];
        System.arraycopy(pkg, BASECMDHEAD.POS_DDEVADDR, buf, 0, 4);
        System.arraycopy(pkg, BASECMDHEAD.POS_SDEVADDR, buf, 4, 4);
        System.arraycopy(pkg, BASECMDHEAD.LOCKCMDHEAD_LENGTH, buf, 8, _data.length);
        int pos = _data.length;
        System.arraycopy(pkg, BASECMDHEAD.POS_RANDOM, buf, pos + 8, 4);// 4位随机

        byte[] _buf = SXLTools.longToBytes(((DoorSensorSessionObject)_ddeviceobject.getSessionobject())
                .getCommonKeyA());
        buf[pos + 11 + 1] = _buf[7];// 公共密钥
        buf[pos + 11 + 2] = _buf[6];
        buf[pos + 11 + 3] = _buf[5];
        buf[pos + 11 + 4] = _buf[4];
        _buf = SXLTools.longToBytes(((DoorSensorSessionObject)_ddeviceobject.getSessionobject())
                .getCommonKeyB());
        buf[pos + 15 + 1] = _buf[7];
        buf[pos + 15 + 2] = _buf[6];
        buf[pos + 15 + 3] = _buf[5];
        buf[pos + 15 + 4] = _buf[4];
        _buf = SXLTools.longToBytes(((DoorSensorSessionObject)_ddeviceobject.getSessionobject())
                .getSessionKeyA());
        buf[pos + 19 + 1] = _buf[7];// 会话密钥
        buf[pos + 19 + 2] = _buf[6];
        buf[pos + 19 + 3] = _buf[5];
        buf[pos + 19 + 4] = _buf[4];
        _buf = SXLTools.longToBytes(((DoorSensorSessionObject)_ddeviceobject.getSessionobject())
                .getSessionKeyB());
        buf[pos + 23 + 1] = _buf[7];
        buf[pos + 23 + 2] = _buf[6];
        buf[pos + 23 + 3] = _buf[5];
        buf[pos + 23 + 4] = _buf[4];

        long signature = Hash.APHash(buf);
        ((BASECMDHEAD) _header).setSignCode(signature);
        byte[] _buf1 = SXLTools.longToBytes(((BASECMDHEAD) _header)._signcode);
        pkg[BASECMDHEAD.POS_SIGNCODE] = _buf1[7];
        pkg[BASECMDHEAD.POS_SIGNCODE + 1] = _buf1[6];
        pkg[BASECMDHEAD.POS_SIGNCODE + 2] = _buf1[5];
        pkg[BASECMDHEAD.POS_SIGNCODE + 3] = _buf1[4];
        return ret;
    }

    /**
     * signType picks the signing keys: 1 for org keys, 2 for common keys, 3 for common plus
     * session keys. Any other value, or a signing result that is not a success, returns null.
     * Outgoing layout: 0-1 length, 2 sid, 3 cmd, 4-5 retcode, 6-7 dest type and subtype, 8-11 dest
     * address, 12-13 source type and subtype, 14-17 source address, 18-21 random, 22-25 signcode,
     * then the body.
     */
    protected byte[] toCommand(int signType) {
        LogEx.i(TAG, " toCmmand");
        // The packet is data length plus 26 bytes, so _data must hold at least getDatalen() bytes
        // for the body copy below.
        byte pkg[] = new byte[((BASECMDHEAD) _header).getPKGlen()];
        // The length field counts every byte after itself: datalen + 26 - 2. For example, 6 body
        // bytes give 30 in a 32-byte packet, which the reply parser checks as pkglen + 2 ==
        // length. Its two bytes are stored swapped from IntToHex's output.
        byte[] buf = SXLTools.IntToHex(// 数据长度
                ((BASECMDHEAD) _header)._datalen + BASECMDHEAD.LOCKCMDHEAD_LENGTH - 2, 2);
        pkg[BASECMDHEAD.POS_DATALEN] = buf[1];
        pkg[BASECMDHEAD.POS_DATALEN + 1] = buf[0];
        pkg[BASECMDHEAD.POS_SID] = ((BASECMDHEAD) _header)._sid;
        pkg[BASECMDHEAD.POS_CMD] = ((BASECMDHEAD) _header)._cmd;
        byte bb[] = new byte[4];
        // Byte 4 gets bits 8..15 and byte 5 gets bits 0..7 of retcode; with the default -1 both
        // are 0xFF.
        bb[0] = (byte) (((BASECMDHEAD) _header)._retcode & 0xff);
        bb[1] = (byte) ((((BASECMDHEAD) _header)._retcode & 0xff00) >> 8);
        pkg[4] = bb[1];
        pkg[5] = bb[0];
        pkg[6] = ((BASECMDHEAD) _header)._ddevtype;
        pkg[7] = ((BASECMDHEAD) _header)._dsubdevtype;

        // Addresses and random take 4 bytes each, from array indexes 7 down to 4 of longToBytes,
        // written in that reversed order.
        byte _buf[] = SXLTools.longToBytes(((BASECMDHEAD) _header)._ddevaddr);
        pkg[BASECMDHEAD.POS_DDEVADDR] = _buf[7];
        pkg[BASECMDHEAD.POS_DDEVADDR + 1] = _buf[6];
        pkg[BASECMDHEAD.POS_DDEVADDR + 2] = _buf[5];
        pkg[BASECMDHEAD.POS_DDEVADDR + 3] = _buf[4];
        // Source type and subtype sit in the two bytes just before the source address, bytes 12
        // and 13.
        pkg[BASECMDHEAD.POS_SDEVADDR - 2] = ((BASECMDHEAD) _header)._sdevtype;
        pkg[BASECMDHEAD.POS_SDEVADDR - 1] = ((BASECMDHEAD) _header)._ssubdevtype;
        _buf = SXLTools.longToBytes(((BASECMDHEAD) _header)._sdevaddr);
        pkg[BASECMDHEAD.POS_SDEVADDR] = _buf[7];
        pkg[BASECMDHEAD.POS_SDEVADDR + 1] = _buf[6];
        pkg[BASECMDHEAD.POS_SDEVADDR + 2] = _buf[5];
        pkg[BASECMDHEAD.POS_SDEVADDR + 3] = _buf[4];
        // Random is whatever setRandom last stored; the constructor above does not set it.
        _buf = SXLTools.longToBytes(((BASECMDHEAD) _header)._random);
        pkg[BASECMDHEAD.POS_RANDOM] = _buf[7];
        pkg[BASECMDHEAD.POS_RANDOM + 1] = _buf[6];
        pkg[BASECMDHEAD.POS_RANDOM + 2] = _buf[5];
        pkg[BASECMDHEAD.POS_RANDOM + 3] = _buf[4];
        // Bytes 22..25 are still zero at this point and are filled in by the signing method.
        System.arraycopy(_data, 0, pkg, BASECMDHEAD.LOCKCMDHEAD_LENGTH,
                ((BASECMDHEAD) _header).getDatalen());
        RESULT result;
        if (signType == 1) {
            result = doSignature1(pkg);
        } else if (signType == 2) {
            result = doSignature2(pkg);
        } else if (signType == 3) {
            result = doSignature3(pkg);
        } else {
            result = null;
        }
        if (result != null && result.isSuccess()) {
            return pkg;
        }
        return null;
    }

    public BASECMDHEAD getHeader() {
        return (BASECMDHEAD) _header;
    }

    public DeviceObject getDDeviceObject() {
        return _ddeviceobject;
    }

    public RESULTBASECMD toResult(byte[] pkg) {
        return null;
    }


    /**
     * Header values for an outgoing command. The POS_ constants are byte offsets into the 26-byte
     * header, and LOCKCMDHEAD_LENGTH is also where the body starts.
     */
    public static class BASECMDHEAD extends COMMAND.COMMANDHEAD {
        private final String TAG = "BASECMDHEAD";
        public static int POS_DATALEN = 0;
        public static int POS_SID = 2;
        public static int POS_CMD = 3;
        public static int POS_DDEVADDR = 8;
        public static int POS_SDEVADDR = 14;
        public static int POS_RANDOM = 18;
        public static int POS_SIGNCODE = 22;
        public static int LOCKCMDHEAD_LENGTH = 26;
        /**
         * Counts body bytes only; the 26 header bytes are added by getPKGlen and toCommand.
         */
        protected int _datalen;
        protected byte _sid;
        protected byte _ddevtype;
        protected byte _dsubdevtype;
        protected byte _sdevtype;
        protected byte _ssubdevtype;
        protected long _ddevaddr;
        protected long _sdevaddr;
        protected long _random;
        protected long _signcode;
        protected int _retcode = -1;
        protected byte _cmd;

        public BASECMDHEAD() {

        }

        public int getDatalen() {
            return _datalen;
        }

        public void setDatalen(int _datalen) {
            this._datalen = _datalen;
        }

        public byte getSID() {
            return _sid;
        }

        public void setSID(byte _sid) {
            this._sid = _sid;
        }

        public byte getCMD() {
            return _cmd;
        }

        public void setCMD(byte _cmd) {
            this._cmd = _cmd;
        }

        public long getDDevAddr() {
            return _ddevaddr;
        }

        public void setDDevAddr(long _ddevaddr) {
            this._ddevaddr = _ddevaddr;
        }

        public long getSDevAddr() {
            return _sdevaddr;
        }

        public void setSDevAddr(long _sdevaddr) {
            this._sdevaddr = _sdevaddr;
        }

        public long getRandom() {
            return _random;
        }

        public void setRandom(long _random) {
            this._random = _random;
        }

        public long getSignCode() {
            return _signcode;
        }

        public void setSignCode(long _signcode) {
            this._signcode = _signcode;
        }

        public byte getSDevType() {
            return _sdevtype;
        }

        public void setSDevType(byte devtype) {
            this._sdevtype = devtype;
        }

        public byte getDSubDevType() {
            return _dsubdevtype;
        }

        public void setDSubDevType(byte devtype) {
            this._dsubdevtype = devtype;
        }

        public byte getSSubDevType() {
            return _ssubdevtype;
        }

        public void setSSubDevType(byte devtype) {
            this._ssubdevtype = devtype;
        }

        public byte getDDevType() {
            return _ddevtype;
        }

        public void setDDevType(byte devtype) {
            this._ddevtype = devtype;
        }

        /**
         * Whole packet size; for example, 6 body bytes give 32.
         */
        public int getPKGlen() {
            return _datalen + LOCKCMDHEAD_LENGTH;
        }

    }

    /**
     * Reply wrapper. The parsing constructor validates and splits a raw reply, while the other
     * constructors only carry an error code and text.
     */
    public static class RESULTBASECMD extends COMMAND.RESULTCOMMAND {
        private final String TAG = "RESULTBASECMD";
        protected DOORSENSORCMD _basecmd;

        public DOORSENSORCMD getBasecmd() {
            return _basecmd;
        }

        public RESULTBASECMD() {
        }

        public RESULTBASECMD(int errcode, String errtext) {
            super(errcode, errtext);
        }

        /**
         * Takes only the error code and text from ret.
         */
        public RESULTBASECMD(RESULT ret) {
            super(ret.getErrCode(), ret.getErrText());
        }

        /**
         * The length field is read from bytes 0-1 in the swapped order toCommand writes and must
         * equal pkg.length - 2. On a mismatch it sets error -1 with a length-check message and
         * returns, leaving _basecmd, _header and _data unset. A pkg shorter than 2 bytes throws on
         * the read.
         */
        public RESULTBASECMD(DOORSENSORCMD basecmd, byte[] pkg) {
            int pkglen = SXLTools.byteToInt(new byte[]{pkg[1], pkg[0]});
            if ((pkglen + 2) != pkg.length) {
                _errcode = -1;
                _errtext = "命令返回数据不合法（长度校验失败）";
                return;
            }
            // The request is kept only after the length check passes.
            _basecmd = basecmd;

            byte[] header = new byte[RESULTBASECMDCMDHEAD.RESULTHEAD_LENGTH];
            System.arraycopy(pkg, 0, header, 0, RESULTBASECMDCMDHEAD.RESULTHEAD_LENGTH);
            _header = new RESULTBASECMDCMDHEAD(header);
            // Body length is the length field minus 24. For example, a 32-byte reply carries 30 in
            // its length field and a 6-byte body starting at offset 26.
            _data = new byte[pkglen - (RESULTBASECMDCMDHEAD.RESULTHEAD_LENGTH - 2)];

            System.arraycopy(pkg, RESULTBASECMDCMDHEAD.RESULTHEAD_LENGTH, _data, 0,
                    pkglen - (LOCKCMD.RESULTLOCKCMD.RESULTLOCKCMDHEAD.RESULTHEAD_LENGTH - 2));
            // Only a failed hook result overwrites the error code and text; a success leaves them
            // untouched.
            RESULT ret = doParseResultValue();
            if (!ret.isSuccess()) {
                _errcode = ret.getErrCode();
                _errtext = ret.getErrText();
            }
        }

        /**
         * Runs last in the parsing constructor, after _header, _data and _basecmd are set. Here it
         * returns a fresh RESULT, and subclasses can override it to decode _data.
         */
        protected RESULT doParseResultValue() {
            RESULT ret = new RESULT<>();
            return ret;
        }

        /**
         * Parsed reply header. Unlike the outgoing layout, bytes 6-7 hold the source type and
         * subtype and bytes 12-17 the destination type, subtype and address.
         */
        public static class RESULTBASECMDCMDHEAD extends COMMAND.RESULTCOMMAND.RESULTCOMMANDHEAD {

            public static int POS_DATALEN = 0;
            public static int POS_SID = 2;
            public static int POS_CMD = 3;
            public static int POS_DDEVADDR = 8;
            public static int POS_SDEVADDR = 14;
            public static int POS_RANDOM = 18;
            public static int POS_SIGNCODE = 22;
            public static int RESULTHEAD_LENGTH = 26;
            /**
             * A 26-byte copy of the raw header, kept separately from the parsed fields and
             * returned by getOrgHeader.
             */
            protected byte[] _orgheader;
            protected int _datalen;
            protected byte _sid;
            protected byte _ddevtype;
            protected byte _dsubdevtype;
            protected byte _sdevtype;
            protected byte _ssubdevtype;
            protected long _ddevaddr;
            protected long _sdevaddr;
            protected Long _random, _signcode;
            protected int _retcode;
            protected byte _cmd;

            private final String TAG = "RESULTLOCKCMDHEAD";

            /**
             * resultheader must have at least 26 bytes. Each multi-byte field has its bytes
             * reversed before conversion, undoing the reversed order that toCommand writes.
             */
            public RESULTBASECMDCMDHEAD(byte[] resultheader) {
                super(resultheader);
                _orgheader = new byte[RESULTHEAD_LENGTH];
                System.arraycopy(resultheader, 0, _orgheader, 0, RESULTHEAD_LENGTH);
                // Subtracting 24 turns the length field into the body byte count, matching the
                // body length RESULTBASECMD computes.
                _datalen = SXLTools.byteToInt(new byte[]{resultheader[POS_DATALEN + 1],
                        resultheader[POS_DATALEN]}) - (RESULTHEAD_LENGTH - 2);

                _sid = resultheader[POS_SID];
                _cmd = resultheader[POS_CMD];
                // Retcode is read from bytes 5 and 4, in that order.
                _retcode = SXLTools.byteToInt(new byte[]{resultheader[5], resultheader[4]});
                _sdevtype = resultheader[6];
                _ssubdevtype = resultheader[7];
                // in a reply the source address comes first (bytes 8..11), little-endian
                _sdevaddr = SXLTools.bytesToLong(new byte[]{0, 0, 0, 0,
                        resultheader[11], resultheader[10],
                        resultheader[9], resultheader[8]}, 4);

                _ddevtype = resultheader[12];
                _dsubdevtype = resultheader[13];
                _ddevaddr = SXLTools.bytesToLong(new byte[]{0, 0, 0, 0,
                        resultheader[17], resultheader[16],
                        resultheader[15], resultheader[14]}, 4);
                // Random and signcode are boxed Long, so their getters return Long rather than
                // long.
                _random = SXLTools.bytesToLong(new byte[]{0, 0, 0, 0,
                        resultheader[POS_RANDOM + 3], resultheader[POS_RANDOM + 2],
                        resultheader[POS_RANDOM + 1], resultheader[POS_RANDOM]}, 4);
                _signcode = SXLTools.bytesToLong(new byte[]{0, 0, 0, 0,
                        resultheader[POS_SIGNCODE + 3], resultheader[POS_SIGNCODE + 2],
                        resultheader[POS_SIGNCODE + 1], resultheader[POS_SIGNCODE]}, 4);
            }

            public int getDatalen() {
                return _datalen;
            }

            public byte getSID() {
                return _sid;
            }

            public byte getCMD() {
                return _cmd;
            }

            public long getDDevAddr() {
                return _ddevaddr;
            }

            public byte getDDevType() {
                return _ddevtype;
            }

            public byte getDSubDevType() {
                return _dsubdevtype;
            }

            public long getSDevAddr() {
                return _sdevaddr;
            }

            public byte getSDevType() {
                return _sdevtype;
            }

            public byte getSSubDevType() {
                return _ssubdevtype;
            }

            public int getRetCode() {
                return _retcode;
            }

            public Long getRandom() {
                return _random;
            }

            public Long getSignCode() {
                return _signcode;
            }

            public byte[] getOrgHeader() {
                return _orgheader;
            }
        }
    }


}
