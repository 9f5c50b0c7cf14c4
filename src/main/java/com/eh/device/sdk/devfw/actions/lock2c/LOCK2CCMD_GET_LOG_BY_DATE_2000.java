/*
 * Builds a request, sent under the CMD_GETLOG action, asking a lock for log records between two
 * dates, and decodes the reply into a list of entries. toCommand packs the start and end hour,
 * day, month and year plus eight fixed bytes into a 16-byte body. It encrypts that body with AES
 * under a key assembled from the session and common keys, then passes it to the base class's
 * toCommand(3). The nested result type's doParseResultValue reads a six-byte prefix of three
 * little-endian counts, followed by 10-byte records formatted into LOCKLOG objects. Both dates
 * must be set before toCommand, and the device must hold a session object at construction.
 */
package com.eh.device.sdk.devfw.actions.lock2c;

import android.util.Log;

import com.eh.device.sdk.devfw.DeviceObject;
import com.eh.device.sdk.devfw.LOCKACTION;
import com.eh.device.sdk.devfw.LOCKCMD;
import com.eh.device.sdk.devfw.Lock2CObject;
import com.eh.device.sdk.devfw.LockSessionObject;
import com.eh.device.sdk.devfw.cache.AppCache;
import com.eh.device.sdk.devfw.results.RESULT;
import com.eh.device.sdk.devfw.util.AES;
import com.eh.device.sdk.devfw.util.LogEx;
import com.eh.device.sdk.devfw.util.SXLTools;
import com.eh.device.sdk.devfw.util.StringUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class LOCK2CCMD_GET_LOG_BY_DATE_2000 extends LOCKCMD {

	/**
	 * Start of the range; only its hour, day, month and year reach the body, so minutes and
	 * seconds are dropped.
	 */
	private Date startDate;
	
	/**
	 * End of the range, encoded into bytes 4 to 7 in the same layout as the start.
	 */
	private Date endDate;
	
	/**
	 * Fixes the header's data length at the 16-byte plaintext built in toCommand and stamps the
	 * session ID current at construction; this fails with a NullPointerException if
	 * getSessionobject returns null.
	 */
	public LOCK2CCMD_GET_LOG_BY_DATE_2000(DeviceObject lockfactory, DeviceObject ddeviceobject) {
		super(LOCKACTION.CMD_GETLOG, lockfactory, ddeviceobject);
		
		BODYDATALEN = 16;
		((LOCKCMDHEAD) _header).setDatalen(BODYDATALEN);
		((LOCKCMDHEAD) _header).setSID(((LockSessionObject) _ddeviceobject.getSessionobject()).getSessionID());
	}
	
	/**
	 * Each call sets a new random header value and rebuilds and re-encrypts the body from the
	 * current dates.
	 */
	@Override
	public byte[] toCommand() {
		((LOCKCMDHEAD) _header).setRandom(SXLTools.getRandomLong(8));
		byte[] data = new byte[((LOCKCMDHEAD) _header).getDatalen()];
		Calendar cal = Calendar.getInstance();
		// A non-empty time-zone ID stored in AppCache for the current account overrides the device
		// default zone; an instant at 14:00 UTC is sent as hour 22 under a UTC+8 zone ID.
		if (!StringUtil.isEmptyString(AppCache.timeZoneIdMap.get(AppCache.curr_acount_id))) {
			cal.setTimeZone(TimeZone.getTimeZone(AppCache.timeZoneIdMap.get(AppCache.curr_acount_id)));
		}
		cal.setTime(this.startDate);
    	cal.setFirstDayOfWeek(Calendar.MONDAY);
    	
    	Log.i("AOAO", "11startDate:::" + startDate);
		Log.i("AOAO", "11cal.get(Calendar.HOUR_OF_DAY):::" + cal.get(Calendar.HOUR_OF_DAY));
    	
		// Bytes 0 to 3 hold the start hour, the day of month, the 1-based month (Calendar.MONTH
		// starts at 0) and the year modulo 2000, so year 2031 becomes 31.
		data[0] = (byte) (cal.get(Calendar.HOUR_OF_DAY));
		data[1] = (byte) cal.get(Calendar.DAY_OF_MONTH);
		data[2] = (byte) (1 + cal.get(Calendar.MONTH));
		data[3] = (byte) (cal.get(Calendar.YEAR) % 2000);
		
		
		// The same calendar and zone are reused, so the end date is read in the same zone as the
		// start.
		cal.setTime(this.endDate);
		Log.i("AOAO", "11endDate:::" + endDate);
		Log.i("AOAO", "111cal.get(Calendar.HOUR_OF_DAY):::" + cal.get(Calendar.HOUR_OF_DAY));
		
		data[4] = (byte) (cal.get(Calendar.HOUR_OF_DAY));
		data[5] = (byte) cal.get(Calendar.DAY_OF_MONTH);
		data[6] = (byte) (1 + cal.get(Calendar.MONTH));
		data[7] = (byte)  (cal.get(Calendar.YEAR) % 2000);
		
		// Bytes 8 to 15 are fixed constants that complete the 16-byte body.
		data[8] = (byte) 0;
		data[9] = (byte) 1;
		data[10] = (byte) 2;
		data[11] = (byte) 3;
		data[12] = (byte) 1;
		data[13] = (byte) 2;
		data[14] = (byte) 3;
		data[15] = (byte) 4;
		
		// The key is built from bytes 7, 6, 5 and 4 of longToBytes for session key A, session key
		// B, common key A and common key B, in that order, giving 16 bytes.
		byte[] sskey = new byte[16];
		
		byte[] sessionKeyAbyte = SXLTools.longToBytes(((LockSessionObject) ((Lock2CObject) _ddeviceobject).getSessionobject()).getSessionKeyA());
		sskey[0] = sessionKeyAbyte[7];
		sskey[1] = sessionKeyAbyte[6];
		sskey[2] = sessionKeyAbyte[5];
		sskey[3] = sessionKeyAbyte[4];

		sessionKeyAbyte = SXLTools.longToBytes(((LockSessionObject) ((Lock2CObject) _ddeviceobject).getSessionobject()).getSessionKeyB());
		sskey[4] = sessionKeyAbyte[7];
		sskey[5] = sessionKeyAbyte[6];
		sskey[6] = sessionKeyAbyte[5];
		sskey[7] = sessionKeyAbyte[4];

		byte[] commonKeyAbyte = SXLTools.longToBytes(((LockSessionObject) ((Lock2CObject) _ddeviceobject).getSessionobject()).getCommonKeyA());
		sskey[8] = commonKeyAbyte[7];
		sskey[9] = commonKeyAbyte[6];
		sskey[10] = commonKeyAbyte[5];
		sskey[11] = commonKeyAbyte[4];
		
		commonKeyAbyte = SXLTools.longToBytes(((LockSessionObject) ((Lock2CObject) _ddeviceobject).getSessionobject()).getCommonKeyB());
		sskey[12] = commonKeyAbyte[7];
		sskey[13] = commonKeyAbyte[6];
		sskey[14] = commonKeyAbyte[5];
		sskey[15] = commonKeyAbyte[4];
		
		// On an encryption exception the stack trace is printed and the base class still builds
		// the command from whatever _data held before.
		try {
			_data = AES.Encrypt(data, sskey);
		} catch (Exception e) {
			e.printStackTrace();
		} 
		return super.toCommand(3);
	}

	/**
	 * The reply is parsed by a result object that keeps this command, so the parser can reach the
	 * device session.
	 */
	@Override
	public RESULTLOCKCMD toResult(byte[] result) {
		return new RESULT_LOCK2CCMD_GET_LOG_BY_DATE_2000(this, result);
	}
	
	public Date getEndDate() {
		return endDate;
	}

	public Date getStartDate() {
		return startDate;
	}

	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}

	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	/**
	 * Result of one reply; _locklogList stays null unless the return code is zero and the body
	 * holds at least the six prefix bytes.
	 */
	public static class RESULT_LOCK2CCMD_GET_LOG_BY_DATE_2000 extends RESULTLOCKCMD {

		private final String TAG = "RESULT_LOCK2CCMD_GET_LOG_BY_DATE_2000";
		protected int _BODYDATALEN_SUCCESS = 16;
		protected int _BODYDATALEN_ERROR = 16;
		private List<LOCKLOG> _locklogList;
			
		public RESULT_LOCK2CCMD_GET_LOG_BY_DATE_2000() {
			super();
		}
		
		public RESULT_LOCK2CCMD_GET_LOG_BY_DATE_2000(int err_code, String err_text){
			super(err_code, err_text);			
		}
		
		public RESULT_LOCK2CCMD_GET_LOG_BY_DATE_2000(RESULT r) {
			super(r.getErrCode(), r.getErrText());
		}

		public RESULT_LOCK2CCMD_GET_LOG_BY_DATE_2000(LOCK2CCMD_GET_LOG_BY_DATE_2000 cmd, byte[] result) {
			super(cmd, result);
			
		}

		@SuppressWarnings("unchecked")
		@Override
		protected RESULT doParseResultValue() {
			// A non-zero return code yields at most the first 10 body bytes as error text, and no log
			// list is built.
			if (((RESULTLOCKCMDHEAD) _header).getRetCode() != 0) {
				// The header's data length sets the copy size, so _data must be at least that long
				// or arraycopy throws.
				int len = ((RESULTLOCKCMDHEAD) _header).getDatalen();
				byte[] data = new byte[len];
				System.arraycopy(_data, 0, data, 0, len);
				return new RESULT(((RESULTLOCKCMDHEAD) _header).getRetCode(), new String(data, 0, Math.min(10, len)));
			}
			
			byte[] sessionKeyAbyte = SXLTools.longToBytes(((LockSessionObject) ((Lock2CObject) _lockcmd.getDDeviceObject()).getSessionobject()).getSessionKeyA());
			byte sessionKeyA0 = sessionKeyAbyte[7];
			byte sessionKeyA1 = sessionKeyAbyte[6];
			byte sessionKeyA2 = sessionKeyAbyte[5];
			byte sessionKeyA3 = sessionKeyAbyte[4];

			sessionKeyAbyte = SXLTools.longToBytes(((LockSessionObject) ((Lock2CObject) _lockcmd.getDDeviceObject()).getSessionobject()).getSessionKeyB());
			byte sessionKeyB0 = sessionKeyAbyte[7];
			byte sessionKeyB1 = sessionKeyAbyte[6];
			byte sessionKeyB2 = sessionKeyAbyte[5];
			byte sessionKeyB3 = sessionKeyAbyte[4];

			byte[] commonKeyAbyte = SXLTools.longToBytes(((LockSessionObject) ((Lock2CObject) _lockcmd.getDDeviceObject()).getSessionobject()).getCommonKeyA());
			byte commonKeyA0 = commonKeyAbyte[7];
			byte commonKeyA1 = commonKeyAbyte[6];
			byte commonKeyA2 = commonKeyAbyte[5];
			byte commonKeyA3 = commonKeyAbyte[4];

			commonKeyAbyte = SXLTools.longToBytes(((LockSessionObject) ((Lock2CObject) _lockcmd.getDDeviceObject()).getSessionobject()).getCommonKeyB());
			byte commonKeyB0 = commonKeyAbyte[7];
			byte commonKeyB1 = commonKeyAbyte[6];
			byte commonKeyB2 = commonKeyAbyte[5];
			byte commonKeyB3 = commonKeyAbyte[4];
				// Null data or a body shorter than the six-byte prefix gives error code 0xe1 with
				// an empty-packet message.
				if (_data != null && _data.length >= 6) {
					LogEx.d(TAG, SXLTools.BytesToHexString(_data));

					// The prefix holds three little-endian 16-bit counts, low byte first; only
					// this first one bounds the loop, while curLogCount and surplusLogCount are
					// only printed.
					int intLogCount = (_data[0] & 0xff) + (_data[1] & 0xff) * 256;
					// The count is capped at the whole 10-byte records after the prefix: a 30-byte
					// body allows (30 - 6) / 10 = 2 records, so a claim of 261 becomes 2.
					intLogCount = Math.min(intLogCount, (_data.length - 6) / 10);
					int curLogCount = (_data[2] & 0xff) + (_data[3] & 0xff) * 256;
					int surplusLogCount = (_data[4] & 0xff) + (_data[5] & 0xff) * 256;

					System.out.println("AOAO--doGetAllLog----intLogCount-->"
							+ intLogCount + "   ,curLogCount---" + curLogCount
							+ "  ,surplusLogCount---" + surplusLogCount);

					// Created before the loop, so a zero count leaves an empty list rather than
					// null.
					_locklogList = new ArrayList<LOCKLOG>();

					byte[] logBytes = new byte[intLogCount * 10];
					System.arraycopy(_data, 6, logBytes, 0, intLogCount * 10);   //从6开始是因为前面6个字节代表条数信息

					for (int i = 0; i < intLogCount; i++) {
						LOCKLOG item = new LOCKLOG();
						byte[] log = new byte[10];
						System.arraycopy(logBytes, i * 10, log, 0, 10);
						// Each record holds: log ID in bytes 0-1, little-endian; year minus 2000
						// in byte 2; month, day, hour and minute in bytes 3 to 6; user ID in byte
						// 7; event type in byte 8; action value in byte 9, stored as a decimal
						// string.
						item.setLogID((log[0] & 0xff) + (log[1] & 0xff) * 256);
						int year = (log[2] & 0xff) + 2000;
						int month=(log[3] & 0xff);
						int day=(log[4] & 0xff);
						int hourOfDay=(log[5] & 0xff);
						int minute=(log[6] & 0xff);
						item.setUserId((log[7] & 0xff));
						item.setActionValue(String.valueOf((log[9] & 0xff)));
						item.setEventType((log[8] & 0xff));
						
						// Month and day get a leading zero only for 1 to 9, hour and minute for 0
						// to 9; year byte 31, month 3, day 5, hour 0 and minute 7 become
						// "2031-03-05 00:07".
						String strMonth = String.valueOf(month);
						if(month > 0 && month < 10){
								strMonth = "0" + strMonth ;
						}
						
						String strDay = String.valueOf(day);
						if(day > 0 && day < 10){
								strDay = "0" + strDay ;
						}
						String strHour = String.valueOf(hourOfDay);
						if(hourOfDay >= 0 && hourOfDay < 10 ){
								strHour = "0" + strHour ;
						}
						
						String strMinute = String.valueOf(minute);
						if(minute >= 0 && minute < 10 ){
								strMinute = "0" + strMinute ;
						}
						String time = year+"-"+strMonth+"-"+strDay+" "+strHour+":"+strMinute ;
						item.setTime(time);
						_locklogList.add(item);
					}
				} else {
					return new RESULT(0xe1, "解包出错：包为空");
				}
			// Success returns a default RESULT; the parsed entries are read through
			// getLocklogList.
			return new RESULT();
			
		}
		
		public List<LOCKLOG> getLocklogList() {
			return _locklogList;
		}
		
		public void setLocklogList(List<LOCKLOG> _locklogList) {
			this._locklogList = _locklogList;
		}

		
		/**
		 * One decoded record, filled field by field in doParseResultValue; time holds the
		 * formatted string, not a Date.
		 */
		public static class LOCKLOG{
			
			/**
			 * 日志事件内容
			 */
			private String actionValue;
			
			/**
			 * 事件类型
			 */
			private int eventType;
			
			/**
			 * 日志id
			 */
			private int logID;
			
			/**
			 * 事件上报时间
			 */
			private String time;		
			
			/**
			 * 日志用户id
			 */
			private int userId;
			
			
			public String getActionValue() {
				return actionValue;
			}




			public int getEventType() {
				return eventType;
			}
			
			public int getLogID() {
				return logID;
			}

			public String getTime() {
				return time;
			}

			public int getUserId() {
				return userId;
			}
			
			

			public void setActionValue(String actionValue) {
				this.actionValue = actionValue;
			}


			public void setEventType(int eventType) {
				this.eventType = eventType;
			}


			public void setLogID(int logID) {
				this.logID = logID;
			}

			public void setTime(String time) {
				this.time = time;
			}
			
			public void setUserId(int userId) {
				this.userId = userId;
			}
			
			
			
		}
		
		
	}


}
