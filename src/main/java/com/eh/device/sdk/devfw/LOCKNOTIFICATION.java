/*
 * Decodes a lock notification frame into a fixed 26-byte header and a trailing payload. Bad sizes
 * are recorded as an error result rather than thrown. The frame constructor checks the length,
 * passes the first 26 bytes to the nested header class, copies the rest into _data, then runs the
 * doParseResultValue hook and copies a failure's code and text onto this result. The other
 * constructors build empty or error results without parsing.
 */
package com.eh.device.sdk.devfw;

import com.eh.device.sdk.devfw.results.RESULT;
import com.eh.device.sdk.devfw.util.SXLTools;

public class LOCKNOTIFICATION extends NOTIFICATION {
	private final String TAG = "LOCKNOTIFICATION";
	protected DeviceObject _lockobject;

	
	public static class LOCKNOTIFICATIONHEADER extends NOTIFICATIONHEAD
	{
		/**
		 * The widths sum to 26: length 2, sid 1, cmd 1, return code 2, source type and subtype 1
		 * each, source address 4, destination type and subtype 1 each, destination address 4,
		 * random 4, sign code 4.
		 */
		public static int LOCKNOTIFICATIONHEADER_LENGTH =0+2 +1 +1 +2 +1 +1 +4 +1 +1 +4 +4 +4;
		public static int POS_SID  = 2;
		public static int POS_CMD  = 3;
		public static int POS_DATALEN;
		public static int POS_SDEVADDR = 8;
		public static int POS_DDEVADDR = 14;
		public static int POS_RANDOM = 18;
		public static int POS_SIGNCODE = 22;
		protected byte[] _orgheader;
		protected int _datalen;
		protected byte _sid;
		protected byte _cmd;
		protected int _retcode;
		protected byte _sdevtype;
		protected byte _ssubdevtype;
		protected long _sdevaddr;
		protected byte _ddevtype;
		protected byte _dsubdevtype;
		protected long _ddevaddr;
		protected long _random;
		protected long _signcode;
		
		public LOCKNOTIFICATIONHEADER(byte[] header) {
			_orgheader = new byte[LOCKNOTIFICATIONHEADER_LENGTH];
			System.arraycopy(header, 0, _orgheader, 0, LOCKNOTIFICATIONHEADER_LENGTH);
			// The length field counts every byte after itself, so removing the 24 header bytes
			// that follow it leaves the payload size.
			_datalen = SXLTools.byteToInt(new byte[]{header[1],header[0]}) -( LOCKNOTIFICATIONHEADER_LENGTH-2);
			_sid = header[2];
			_cmd = header[3];
			_retcode = SXLTools.byteToInt(new byte[]{header[5],header[4]});
			_sdevtype = header[6];
			_ssubdevtype = header[7];
			// 4-byte fields are little-endian on the wire
			_sdevaddr = SXLTools.bytesToLong(new byte[]{0,0,0,0,header[11],header[10],header[9],header[8]}, 4);
			_ddevtype = header[12];
			_dsubdevtype = header[13];
			_ddevaddr = SXLTools.bytesToLong(new byte[]{0,0,0,0,header[17],header[16],header[15],header[14]}, 4);
			
			_random = SXLTools.bytesToLong(new byte[]{0,0,0,0,header[21],header[20],header[19],header[18]}, 4);
			_signcode = SXLTools.bytesToLong(new byte[]{0,0,0,0,header[25],header[24],header[23],header[22]}, 4);
		}
	}
	
	public LOCKNOTIFICATION(DeviceObject lockobject,byte[] value)
	{
		_lockobject = lockobject;
		int datalen = SXLTools.byteToInt(new byte[]{value[1],value[0]});
		// The first test keeps the length field consistent with the array, and the second keeps
		// the payload size non-negative. For example, a 30-byte frame must carry 28 and yields a
		// 4-byte payload taken from offset 26.
		if(datalen+2!=value.length || value.length<LOCKNOTIFICATIONHEADER.LOCKNOTIFICATIONHEADER_LENGTH)
		{
			_errcode = -1;
			_errtext = "命令返回数据不合法（长度校验失败）";
			return;
		}
		byte[] headertemp = new byte[LOCKNOTIFICATIONHEADER.LOCKNOTIFICATIONHEADER_LENGTH];
		System.arraycopy( value,0, headertemp,0, LOCKNOTIFICATIONHEADER.LOCKNOTIFICATIONHEADER_LENGTH);
		_header = new LOCKNOTIFICATIONHEADER(headertemp);
		_data = new byte[datalen-(LOCKNOTIFICATIONHEADER.LOCKNOTIFICATIONHEADER_LENGTH -2)];
		System.arraycopy(value, LOCKNOTIFICATIONHEADER.LOCKNOTIFICATIONHEADER_LENGTH, _data, 0, datalen-(LOCKNOTIFICATIONHEADER.LOCKNOTIFICATIONHEADER_LENGTH -2));
		RESULT vr = doParseResultValue();
		if(!vr.isSuccess())
		{
			_errcode = vr.getErrCode();
			_errtext = vr.getErrText();
		}
	}

	public LOCKNOTIFICATION()
	{}
	public LOCKNOTIFICATION(int errcode,String errtext)
	{
		super(errcode,errtext);
	}

	public LOCKNOTIFICATION(RESULT value)
	{
		super(value.getErrCode(),value.getErrText());
	}
	
	/**
	 * Subclasses override this to decode _data; the base version returns a new RESULT.
	 */
	protected RESULT doParseResultValue()
	{
		return new RESULT();
	}
}
