/*
 * Builds and signs outgoing lock command packages, and splits reply packages into a header and a
 * body. The four-argument constructor fills a LOCKCMDHEAD from the source and destination
 * DeviceObject profiles. toCommand then writes that header and the inherited _data body into one
 * byte package. For signType 1 to 3 it hashes chosen package bytes, plus keys from the
 * destination's LockSessionObject, with APHash and stores 4 bytes of the hash in the header.
 * RESULTLOCKCMD checks a reply's length field, decodes its 26-byte header through
 * RESULTLOCKCMDHEAD, copies the rest as the body and then calls a parse hook.
 */
package com.eh.device.sdk.devfw;

import com.eh.device.sdk.devfw.results.RESULT;
import com.eh.device.sdk.devfw.util.Hash;
import com.eh.device.sdk.devfw.util.LogEx;
import com.eh.device.sdk.devfw.util.SXLTools;

public class LOCKCMD extends com.eh.device.sdk.devfw.COMMAND
{
  /**
   * Four per-instance key values reached only through the accessors near the end; the signature
   * methods here read their keys from the session object instead.
   */
  protected long    _orgkeya           = 37632979L;
  protected long    _orgkeyb           = 77198367L;
  protected long    _orgkeyc           = 2492483844L;
  protected long    _orgkeyd           = 1493763161L;
  private final String TAG = "LOCK2BCMD";
  protected int BODYDATALEN;
  protected DeviceObject _sdeviceobject;
  /**
   * Supplies the destination profile, the BLE version and the LockSessionObject whose keys every
   * signature method uses; _sdeviceobject only supplies the source profile.
   */
  protected DeviceObject _ddeviceobject;
  protected LOCKCMDHEAD _header;

  /**
   * Package layout written by toCommand: bytes 0–1 length field, 2 sid, 3 cmd, 4–5 retcode, 6–7
   * destination type and subtype, 8–11 destination address, 12–13 source type and subtype, 14–17
   * source address, 18–21 random, 22–25 sign code, then the body.
   */
  public static class LOCKCMDHEAD extends com.eh.device.sdk.devfw.COMMAND.COMMANDHEAD
  {
    /**
     * The body starts at this offset, and getPKGlen adds it to _datalen.
     */
    public static int LOCKCMDHEAD_LENGTH= 26;
    public static int POS_DATALEN       = 0;
    public static int POS_SID           = 2;
    public static int POS_CMD           = 3;
    public static int POS_SDEVADDR      = 14;
    public static int POS_DDEVADDR      = 8;
    public static int POS_RANDOM        = 18;
    public static int POS_SIGNCODE      = 22;
    private final String TAG = "LOCKCMDHEAD";

    protected byte _cmd;

    protected int  _datalen;

    protected long _ddevaddr;

    protected byte _ddevtype;

    protected byte _dsubdevtype;

    protected int  _deviceBleVersion;

    protected long _random;

    protected long _sdevaddr;

    protected byte _sdevtype;

    /**
     * No setter exists in this class; toCommand writes this value into bytes 4–5, so the default
     * -1 goes out as 0xFF in both bytes.
     */
    protected int  _retcode             = -1;

    protected byte _sid;

    protected byte _ssubdevtype;

    protected long _signcode;

    public byte getCMD()
    {
      return _cmd;
    }

    public long getDDevAddr()
    {
      return _ddevaddr;
    }

    public byte getDDevType()
    {
      return _ddevtype;
    }

    public byte getDSubDevType()
    {
      return _dsubdevtype;
    }

    public int getDatalen()
    {
      return _datalen;
    }

    public int getDeviceBleVersion()
    {
      return _deviceBleVersion;
    }

    /**
     * Body bytes plus the 26-byte header, so _datalen 10 gives 36; toCommand allocates exactly
     * this many bytes.
     */
    public int getPKGlen()
    {
      return _datalen + LOCKCMDHEAD_LENGTH;
    }

    public long getRandom()
    {
      return _random;
    }

    public long getSDevAddr()
    {
      return _sdevaddr;
    }

    public byte getSDevType()
    {
      return _sdevtype;
    }

    public byte getSID()
    {
      return _sid;
    }

    public byte getSSubDevType()
    {
      return _ssubdevtype;
    }

    public long getSignCode()
    {
      return _signcode;
    }

    public void setCMD(byte value)
    {
      _cmd = value;
    }

    public void setDDevAddr(long value)
    {
      _ddevaddr = value;
    }

    public void setDDevType(byte value)
    {
      _ddevtype = value;
    }

    public void setDSubDevType(byte value)
    {
      _dsubdevtype = value;
    }

    /**
     * Must match the length of the inherited _data before toCommand runs: the body copy uses this
     * value, while the signature methods hash _data.length bytes from offset 26.
     */
    public void setDatalen(int value)
    {
      _datalen = value;
    }

    public void setDeviceBleVersion(int deviceBleVersion)
    {
      _deviceBleVersion = deviceBleVersion;
    }

    /**
     * Only elements 4–7 of longToBytes' result reach bytes 18–21 and the hash; the constructor
     * does not set it, so it stays 0 until this is called.
     */
    public void setRandom(long value)
    {
      _random = value;
    }

    public void setSDevAddr(long value)
    {
      _sdevaddr = value;
    }

    public void setSDevType(byte value)
    {
      _sdevtype = value;
    }

    public void setSID(byte value)
    {
      _sid = value;
    }

    public void setSSubDevType(byte value)
    {
      _ssubdevtype = value;
    }

    /**
     * The doSignature methods overwrite any value set here; with signType 4 the value is not
     * written into the package at all.
     */
    public void setSignCode(long value)
    {
      _signcode = value;
    }
  }

  public static class RESULTLOCKCMD extends com.eh.device.sdk.devfw.COMMAND.RESULTCOMMAND
  {
    private final String TAG = "RESULTLOCKCMD";
    protected LOCKCMD _lockcmd;
    protected RESULTLOCKCMDHEAD _header;

    public RESULTLOCKCMD()
    {
    }

    public RESULTLOCKCMD(int errcode, String errtext)
    {
      super(errcode, errtext);
    }

    public RESULTLOCKCMD(RESULT value)
    {
      super(value.getErrCode(), value.getErrText());
    }

    /**
     * Expects data to begin with the two-byte length field, which counts every byte after itself.
     * A 30-byte reply must carry 28, leaving 28 - 24 = 4 body bytes copied from offset 26. On a
     * mismatch it records error -1 with a text and returns before storing the command, header or
     * body, so getLockcmd then returns null.
     */
    public RESULTLOCKCMD(LOCKCMD lockcmd, byte[] data)
    {
      int datalen_v = SXLTools.byteToInt(new byte[] { data[1], data[0] });
      if (datalen_v + 2 != data.length)
      {
        this._errcode = -1;
        this._errtext = "命令返回数据不合法（长度校验失败）";
        return;
      }
      this._lockcmd = lockcmd;

      byte[] v_header = new byte[RESULTLOCKCMDHEAD.RESULTHEAD_LENGTH];
      System.arraycopy(data, 0, v_header, 0, RESULTLOCKCMDHEAD.RESULTHEAD_LENGTH);
      this._header = (new RESULTLOCKCMDHEAD(v_header));
      // RESULTHEAD_LENGTH - 2 is the part of the header that the length field counts, so
      // subtracting it leaves the body size; RESULTLOCKCMDHEAD derives the same value as its
      // _datalen.
      this._data = new byte[datalen_v - (RESULTLOCKCMDHEAD.RESULTHEAD_LENGTH - 2)];

      System.arraycopy(data, RESULTLOCKCMDHEAD.RESULTHEAD_LENGTH, this._data, 0, datalen_v - (RESULTLOCKCMDHEAD.RESULTHEAD_LENGTH - 2));
      // Runs after _header and _data are filled, so an override can read both; only a non-success
      // result replaces this object's error code and text.
      RESULT ret = doParseResultValue();
      if (!ret.isSuccess())
      {
        this._errcode = ret.getErrCode();
        this._errtext = ret.getErrText();
      }
    }

    /**
     * Parse hook for command-specific bodies; this version builds a fresh RESULT without looking
     * at _data.
     */
    protected RESULT doParseResultValue()
    {
      RESULT ret = new RESULT();

      return ret;
    }

    public LOCKCMD getLockcmd()
    {
      return this._lockcmd;
    }

    /**
     * Uses the same offsets as LOCKCMDHEAD for length, sid, cmd, random and sign code. It reads
     * bytes 6–11 into the s-fields and bytes 12–17 into the d-fields, which is the reverse of the
     * slots toCommand fills.
     */
    public static class RESULTLOCKCMDHEAD extends com.eh.device.sdk.devfw.COMMAND.RESULTCOMMAND.RESULTCOMMANDHEAD
    {
      private final String TAG = "RESULTLOCKCMDHEAD";
      public static int POS_DATALEN       = 0;
      public static int POS_SID           = 2;
      public static int POS_CMD           = 3;
      public static int POS_SDEVADDR      = 14;
      public static int POS_DDEVADDR      = 8;
      public static int POS_RANDOM        = 18;
      public static int POS_SIGNCODE      = 22;
      public static int RESULTHEAD_LENGTH = 26;
      protected byte[]  _orgheader;

      protected int     _datalen;
      protected int     _retErrorMsg;
      protected byte    _sid;

      protected byte    _cmd;

      protected int     _retcode;

      protected long    _sdevaddr;

      protected byte    _sdevtype;
      protected byte    _ssubdevtype;

      protected byte    _ddevtype;
      protected byte    _dsubdevtype;
      protected long    _ddevaddr;

      protected Long    _random;

      protected Long    _signcode;

      /**
       * Needs at least 26 bytes. It keeps a copy of the raw header for getOrgHeader, and its
       * _datalen is the length field minus 24, the same body size RESULTLOCKCMD computes.
       */
      public RESULTLOCKCMDHEAD(byte[] bytes)
      {
        super(bytes);

        this._orgheader = new byte[RESULTHEAD_LENGTH];
        System.arraycopy(bytes, 0, this._orgheader, 0, RESULTHEAD_LENGTH);

        this._datalen = (SXLTools.byteToInt(new byte[] { bytes[1], bytes[0] }) - (RESULTHEAD_LENGTH - 2));
        this._sid = bytes[2];
        this._cmd = bytes[3];

        this._retcode = SXLTools.byteToInt(new byte[] { bytes[5], bytes[4] });

        this._sdevtype = bytes[6];
        this._ssubdevtype = bytes[7];
        // Each 4-byte field is placed reversed into elements 7..4 of an 8-byte buffer and decoded
        // with bytesToLong at offset 4, mirroring how toCommand takes elements 7..4 of
        // longToBytes. The buffer can be reused for the destination address because elements 4–7
        // are fully rewritten and 0–3 stay zero.
        byte[] v_idbuf = new byte[8];
        v_idbuf[7] = bytes[8];
        v_idbuf[6] = bytes[9];
        v_idbuf[5] = bytes[10];
        v_idbuf[4] = bytes[11];
        this._sdevaddr = SXLTools.bytesToLong(v_idbuf, 4);

        this._ddevtype = bytes[12];
        this._dsubdevtype = bytes[13];
        v_idbuf[7] = bytes[14];
        v_idbuf[6] = bytes[15];
        v_idbuf[5] = bytes[16];
        v_idbuf[4] = bytes[17];
        this._ddevaddr = SXLTools.bytesToLong(v_idbuf, 4);

        byte[] v_random = new byte[8];
        v_random[7] = bytes[18];
        v_random[6] = bytes[19];
        v_random[5] = bytes[20];
        v_random[4] = bytes[21];
        // These Long fields are always assigned here, so their getters return non-null after
        // construction.
        this._random = Long.valueOf(SXLTools.bytesToLong(v_random, 4));

        byte[] v_signcode = new byte[8];
        v_signcode[7] = bytes[22];
        v_signcode[6] = bytes[23];
        v_signcode[5] = bytes[24];
        v_signcode[4] = bytes[25];
        this._signcode = Long.valueOf(SXLTools.bytesToLong(v_signcode, 4));
      }

      public byte getCMD()
      {
        return _cmd;
      }

      public long getDDevAddr()
      {
        return _ddevaddr;
      }

      public byte getDDevType()
      {
        return _ddevtype;
      }

      public byte getDSubDevType()
      {
        return _dsubdevtype;
      }

      public int getDatalen()
      {
        return _datalen;
      }

      public byte[] getOrgHeader()
      {
        return _orgheader;
      }

      public Long getRandom()
      {
        return _random;
      }

      public int getRetCode()
      {
        return _retcode;
      }

      public long getSDevAddr()
      {
        return _sdevaddr;
      }

      public byte getSDevType()
      {
        return _sdevtype;
      }

      public byte getSID()
      {
        return _sid;
      }

      public byte getSSubDevType()
      {
        return _ssubdevtype;
      }

      public Long getSignCode()
      {
        return _signcode;
      }
    }
  }

  /**
   * Leaves _header and both device objects null, so toCommand, the signature methods and users of
   * getHeader need them set, as the four-argument constructor does.
   */
  public LOCKCMD()
  {
    this.BODYDATALEN = 0;
  }

  /**
   * Both device objects must be non-null because their profiles are read at once. Random, datalen
   * and sign code keep their default of 0.
   */
  public LOCKCMD(int cmdcode, DeviceObject sdvobj, DeviceObject ddvobj)
  {
    this.BODYDATALEN = 0;

    this._sdeviceobject = sdvobj;
    this._ddeviceobject = ddvobj;

    // The sid is set to -1 and sent as 0xFF. The command code is cast to a byte, so only its low 8
    // bits survive; 0x1A5 becomes 0xA5.
    this._header = new LOCKCMDHEAD();
    ((LOCKCMDHEAD)this._header)._sid = -1;
    ((LOCKCMDHEAD)this._header)._cmd = ((byte)cmdcode);

    ((LOCKCMDHEAD)this._header).setSDevAddr(sdvobj.getProfile().getDevID());
    ((LOCKCMDHEAD)this._header).setSDevType(sdvobj.getProfile().getDevType());
    ((LOCKCMDHEAD)this._header).setSSubDevType(sdvobj.getProfile().getSubDevType());

    ((LOCKCMDHEAD)this._header).setDDevAddr(ddvobj.getProfile().getDevID());
    ((LOCKCMDHEAD)this._header).setDDevType(ddvobj.getProfile().getDevType());
    ((LOCKCMDHEAD)this._header).setDSubDevType(ddvobj.getProfile().getSubDevType());

    ((LOCKCMDHEAD)this._header).setDeviceBleVersion(ddvobj.getProfile().getDevBleVersion());
  }

  // Signs dst addr, src addr, body, random and the two key words (low 4 bytes, little-endian) with APHash
  @Override
  public RESULT doSignature1(byte[] sourcebuf)
  {
    // The superclass result is what this method returns. The hash and the sign-code write happen
    // whatever that result says, and toCommand drops the package only when it is not a success.
    RESULT ret = super.doSignature1(sourcebuf);

    // The hash input is 20 plus the body length. It holds the destination address at 0–3, the
    // source address at 4–7, the body from 8, the random right after the body, then key A and key
    // B. With a 4-byte body the random sits at 12–15, key A at 16–19 and key B at 20–23. Bytes
    // 22–25 of the package lie outside every copied range, so the old sign code does not affect
    // the hash.
    byte[] v_id = new byte[this._data.length + 20];

    System.arraycopy(sourcebuf, LOCKCMDHEAD.POS_DDEVADDR, v_id, 0, 4);

    System.arraycopy(sourcebuf, LOCKCMDHEAD.POS_SDEVADDR, v_id, 4, 4);

    System.arraycopy(sourcebuf, LOCKCMDHEAD.LOCKCMDHEAD_LENGTH, v_id, 8, this._data.length);

    int v_pos = this._data.length;
    System.arraycopy(sourcebuf, LOCKCMDHEAD.POS_RANDOM, v_id, 8 + v_pos, 4);

    // getSessionobject must return a LockSessionObject, or the cast throws ClassCastException.
    byte[] v_keyabuf = SXLTools.longToBytes(((LockSessionObject) this._ddeviceobject.getSessionobject()).getOrgKeyA());
    v_id[(12 + v_pos)] = v_keyabuf[7];
    v_id[(13 + v_pos)] = v_keyabuf[6];
    v_id[(14 + v_pos)] = v_keyabuf[5];
    v_id[(15 + v_pos)] = v_keyabuf[4];

    byte[] v_keybbuf = SXLTools.longToBytes(((LockSessionObject) this._ddeviceobject.getSessionobject()).getOrgKeyB());
    v_id[(16 + v_pos)] = v_keybbuf[7];
    v_id[(17 + v_pos)] = v_keybbuf[6];
    v_id[(18 + v_pos)] = v_keybbuf[5];
    v_id[(19 + v_pos)] = v_keybbuf[4];

    long v_signcode = Hash.APHash(v_id);
    ((LOCKCMDHEAD)this._header).setSignCode(v_signcode);

    // The hash is read back from the header, and elements 7..4 of its bytes fill bytes 22–25, the
    // same ordering used for the addresses and the random.
    byte[] v_signbytes = SXLTools.longToBytes(((LOCKCMDHEAD)this._header)._signcode);
    sourcebuf[LOCKCMDHEAD.POS_SIGNCODE] = v_signbytes[7];
    sourcebuf[(LOCKCMDHEAD.POS_SIGNCODE + 1)] = v_signbytes[6];
    sourcebuf[(LOCKCMDHEAD.POS_SIGNCODE + 2)] = v_signbytes[5];
    sourcebuf[(LOCKCMDHEAD.POS_SIGNCODE + 3)] = v_signbytes[4];

    return ret;
  }

  /**
   * Same layout and length as doSignature1; only key A and key B differ, taken from the session
   * object's common keys instead of its org keys.
   */
  @Override
  public RESULT doSignature2(byte[] sourcebuf)
  {
    RESULT ret = super.doSignature2(sourcebuf);

    byte[] v_id = new byte[this._data.length + 20];

    System.arraycopy(sourcebuf, LOCKCMDHEAD.POS_DDEVADDR, v_id, 0, 4);

    System.arraycopy(sourcebuf, LOCKCMDHEAD.POS_SDEVADDR, v_id, 4, 4);

    System.arraycopy(sourcebuf, LOCKCMDHEAD.LOCKCMDHEAD_LENGTH, v_id, 8, this._data.length);

    int v_pos = this._data.length;
    System.arraycopy(sourcebuf, LOCKCMDHEAD.POS_RANDOM, v_id, 8 + v_pos, 4);

    byte[] v_keyabuf = SXLTools.longToBytes(((LockSessionObject) this._ddeviceobject.getSessionobject()).getCommonKeyA());
    v_id[(12 + v_pos)] = v_keyabuf[7];
    v_id[(13 + v_pos)] = v_keyabuf[6];
    v_id[(14 + v_pos)] = v_keyabuf[5];
    v_id[(15 + v_pos)] = v_keyabuf[4];

    byte[] v_keybbuf = SXLTools.longToBytes(((LockSessionObject) this._ddeviceobject.getSessionobject()).getCommonKeyB());
    v_id[(16 + v_pos)] = v_keybbuf[7];
    v_id[(17 + v_pos)] = v_keybbuf[6];
    v_id[(18 + v_pos)] = v_keybbuf[5];
    v_id[(19 + v_pos)] = v_keybbuf[4];

    long v_signcode = Hash.APHash(v_id);
    ((LOCKCMDHEAD)this._header).setSignCode(v_signcode);

    byte[] v_signbytes = SXLTools.longToBytes(((LOCKCMDHEAD)this._header)._signcode);
    sourcebuf[LOCKCMDHEAD.POS_SIGNCODE] = v_signbytes[7];
    sourcebuf[(LOCKCMDHEAD.POS_SIGNCODE + 1)] = v_signbytes[6];
    sourcebuf[(LOCKCMDHEAD.POS_SIGNCODE + 2)] = v_signbytes[5];
    sourcebuf[(LOCKCMDHEAD.POS_SIGNCODE + 3)] = v_signbytes[4];

    return ret;
  }

  @Override
  public RESULT doSignature3(byte[] sourcebuf)
  {
    RESULT ret = super.doSignature3(sourcebuf);

    // The input is 8 bytes longer than in doSignature2: after the common keys, session keys A and
    // B fill 20+n to 27+n, so a 4-byte body gives a 32-byte input.
    byte[] v_id = new byte[this._data.length + 28];

    System.arraycopy(sourcebuf, LOCKCMDHEAD.POS_DDEVADDR, v_id, 0, 4);

    System.arraycopy(sourcebuf, LOCKCMDHEAD.POS_SDEVADDR, v_id, 4, 4);

    System.arraycopy(sourcebuf, LOCKCMDHEAD.LOCKCMDHEAD_LENGTH, v_id, 8, this._data.length);

    int v_pos = this._data.length;
    System.arraycopy(sourcebuf, LOCKCMDHEAD.POS_RANDOM, v_id, 8 + v_pos, 4);

    byte[] v_keyabuf = SXLTools.longToBytes(((LockSessionObject) this._ddeviceobject.getSessionobject()).getCommonKeyA());
    v_id[(12 + v_pos)] = v_keyabuf[7];
    v_id[(13 + v_pos)] = v_keyabuf[6];
    v_id[(14 + v_pos)] = v_keyabuf[5];
    v_id[(15 + v_pos)] = v_keyabuf[4];

    byte[] v_keybbuf = SXLTools.longToBytes(((LockSessionObject) this._ddeviceobject.getSessionobject()).getCommonKeyB());
    v_id[(16 + v_pos)] = v_keybbuf[7];
    v_id[(17 + v_pos)] = v_keybbuf[6];
    v_id[(18 + v_pos)] = v_keybbuf[5];
    v_id[(19 + v_pos)] = v_keybbuf[4];

    byte[] v_keyabuf1 = SXLTools.longToBytes(((LockSessionObject) this._ddeviceobject.getSessionobject()).getSessionKeyA());
    v_id[(20 + v_pos)] = v_keyabuf1[7];
    v_id[(21 + v_pos)] = v_keyabuf1[6];
    v_id[(22 + v_pos)] = v_keyabuf1[5];
    v_id[(23 + v_pos)] = v_keyabuf1[4];

    byte[] v_keybbuf1 = SXLTools.longToBytes(((LockSessionObject) this._ddeviceobject.getSessionobject()).getSessionKeyB());
    v_id[(24 + v_pos)] = v_keybbuf1[7];
    v_id[(25 + v_pos)] = v_keybbuf1[6];
    v_id[(26 + v_pos)] = v_keybbuf1[5];
    v_id[(27 + v_pos)] = v_keybbuf1[4];

    long v_signcode = Hash.APHash(v_id);
    ((LOCKCMDHEAD)this._header).setSignCode(v_signcode);

    byte[] v_signbytes = SXLTools.longToBytes(((LOCKCMDHEAD)this._header)._signcode);
    sourcebuf[LOCKCMDHEAD.POS_SIGNCODE] = v_signbytes[7];
    sourcebuf[(LOCKCMDHEAD.POS_SIGNCODE + 1)] = v_signbytes[6];
    sourcebuf[(LOCKCMDHEAD.POS_SIGNCODE + 2)] = v_signbytes[5];
    sourcebuf[(LOCKCMDHEAD.POS_SIGNCODE + 3)] = v_signbytes[4];

    return ret;
  }

  /**
   * Signing runs last because it hashes the address, random and body bytes already written into
   * the package, then writes the sign code into that same buffer.
   */
  protected byte[] toCommand(int signType)
  {
    com.eh.device.sdk.devfw.util.LogEx.i(this.TAG, " toCmmand");

    byte[] bytePKG = new byte[((LOCKCMDHEAD)this._header).getPKGlen()];

    // The value is the body length plus header minus the 2 length bytes; body 10 gives 34 in a
    // 36-byte package. The two IntToHex bytes are stored swapped, matching the swapped read in
    // RESULTLOCKCMD.
    byte[] v_byte_b = SXLTools.IntToHex(((LOCKCMDHEAD)this._header).getDatalen() + LOCKCMDHEAD.LOCKCMDHEAD_LENGTH - 2, 2);
    bytePKG[LOCKCMDHEAD.POS_DATALEN] = v_byte_b[1];
    bytePKG[(LOCKCMDHEAD.POS_DATALEN + 1)] = v_byte_b[0];
    bytePKG[LOCKCMDHEAD.POS_SID] = ((LOCKCMDHEAD)this._header).getSID();
    bytePKG[LOCKCMDHEAD.POS_CMD] = ((LOCKCMDHEAD)this._header).getCMD();

    byte[] v_byte_sw = new byte[4];
    // Bits 8–15 of _retcode go to byte 4 and bits 0–7 go to byte 5.
    v_byte_sw[0] = ((byte)(((LOCKCMDHEAD)this._header)._retcode & 0xFF));
    v_byte_sw[1] = ((byte)((((LOCKCMDHEAD)this._header)._retcode & 0xFF00) >> 8));
    bytePKG[4] = v_byte_sw[1];
    bytePKG[5] = v_byte_sw[0];

    // Destination fields fill bytes 6–11 and source fields fill bytes 12–17; each address takes
    // elements 7..4 of longToBytes.
    bytePKG[6] = ((LOCKCMDHEAD)this._header).getDDevType();
    bytePKG[7] = ((LOCKCMDHEAD)this._header).getDSubDevType();
    byte[] v_ddevaddr = SXLTools.longToBytes(((LOCKCMDHEAD)this._header).getDDevAddr());
    bytePKG[LOCKCMDHEAD.POS_DDEVADDR] = v_ddevaddr[7];
    bytePKG[(LOCKCMDHEAD.POS_DDEVADDR + 1)] = v_ddevaddr[6];
    bytePKG[(LOCKCMDHEAD.POS_DDEVADDR + 2)] = v_ddevaddr[5];
    bytePKG[(LOCKCMDHEAD.POS_DDEVADDR + 3)] = v_ddevaddr[4];

    bytePKG[12] = ((LOCKCMDHEAD)this._header).getSDevType();
    bytePKG[13] = ((LOCKCMDHEAD)this._header).getSSubDevType();
    byte[] v_sdevaddr = SXLTools.longToBytes(((LOCKCMDHEAD)this._header).getSDevAddr());
    bytePKG[LOCKCMDHEAD.POS_SDEVADDR] = v_sdevaddr[7];
    bytePKG[(LOCKCMDHEAD.POS_SDEVADDR + 1)] = v_sdevaddr[6];
    bytePKG[(LOCKCMDHEAD.POS_SDEVADDR + 2)] = v_sdevaddr[5];
    bytePKG[(LOCKCMDHEAD.POS_SDEVADDR + 3)] = v_sdevaddr[4];

    byte[] v_org_random = SXLTools.longToBytes(((LOCKCMDHEAD)this._header).getRandom());
    bytePKG[LOCKCMDHEAD.POS_RANDOM] = v_org_random[7];
    bytePKG[(LOCKCMDHEAD.POS_RANDOM + 1)] = v_org_random[6];
    bytePKG[(LOCKCMDHEAD.POS_RANDOM + 2)] = v_org_random[5];
    bytePKG[(LOCKCMDHEAD.POS_RANDOM + 3)] = v_org_random[4];

    // Copies getDatalen() bytes, so _data must hold at least that many.
    System.arraycopy(this._data, 0, bytePKG, LOCKCMDHEAD.LOCKCMDHEAD_LENGTH, ((LOCKCMDHEAD)this._header).getDatalen());

    // signType 1..3 selects the signature scheme; 4 sends the package unsigned
    RESULT ret = null;
    // signType 4 returns before any signing, so bytes 22–25 keep the zeros of the new array; the
    // unsigned package is also printed as hex to standard output.
    if (signType == 1)
      ret = doSignature1(bytePKG);
    else if (signType == 2)
      ret = doSignature2(bytePKG);
    else if (signType == 3)
      ret = doSignature3(bytePKG);
    else if (signType == 4)
    {
      System.out.println("------AOAO----bytePKG--" + SXLTools.BytesToHexString(bytePKG));
      return bytePKG;
    }

    // A failed superclass signing step discards the whole package by returning null.
    if (!ret.isSuccess())
    {
      return null;
    }

    return bytePKG;
  }
  /**
   * Returns null if the no-argument constructor was used and nothing set _header.
   */
  public LOCKCMDHEAD getHeader(){
    return (LOCKCMDHEAD)this._header;
  }
  public DeviceObject getDDeviceObject()
  {
    return this._ddeviceobject;
  }

  /**
   * These values are read and written only through these accessors here. Changing them does not
   * alter the signatures computed in this class, which take their keys from the destination's
   * session object.
   */
  public long getOrgkeya()
  {
    return this._orgkeya;
  }

  public long getOrgkeyb()
  {
    return this._orgkeyb;
  }

  public long getOrgkeyc()
  {
    return this._orgkeyc;
  }

  public long getOrgkeyd()
  {
    return this._orgkeyd;
  }

  public void setOrgkeya(long a)
  {
    this._orgkeya = a;
  }

  public void setOrgkeyb(long b)
  {
    this._orgkeyb = b;
  }

  public void setOrgkeyc(long c)
  {
    this._orgkeyc = c;
  }

  public void setOrgkeyd(long d)
  {
    this._orgkeyd = d;
  }

  /**
   * Returns null at this level, so a parsed reply comes from the RESULTLOCKCMD(LOCKCMD, byte[])
   * constructor.
   */
  public RESULTLOCKCMD toResult(byte[] resultdata)
  {
    return null;
  }
}
