/*
 * Builds the encrypted body of the lock command that stores one-time codes. toCommand sorts
 * otcList by location and packs each entry into a 12-byte slot of a 128-byte buffer. It then
 * stamps bytes 124–127 and AES-encrypts the buffer with a 16-byte key made from the session's
 * common keys A and B, the header random and org key A. Callers must set otcList before toCommand,
 * and must set devType and devSubType to get any password bytes. The nested result class turns a
 * non-zero return code into an error RESULT and otherwise returns a default RESULT without
 * decrypting the body.
 */
package com.eh.device.sdk.devfw.actions.lock2c;

import com.eh.device.sdk.devfw.DeviceObject;
import com.eh.device.sdk.devfw.LOCKACTION;
import com.eh.device.sdk.devfw.LOCKCMD;
import com.eh.device.sdk.devfw.Lock2CObject;
import com.eh.device.sdk.devfw.LockSessionObject;
import com.eh.device.sdk.devfw.model.vo.SetOtcDataVo;
import com.eh.device.sdk.devfw.results.RESULT;
import com.eh.device.sdk.devfw.util.AES;
import com.eh.device.sdk.devfw.util.SXLTools;
import com.eh.device.sdk.devfw.util.StringUtil;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.TimeZone;

/**
 * 亮剑车锁设置一次性密码（OTC）命令
 * 每组 OTC 占 12 字节：密码(4) + 开始时间(4) + 结束时间(4)，按 location 排序写入
 */
public class LOCK2CCMD_SET_OTCS  extends LOCKCMD {
	private static final String TAG = "LOCK2CCMD_SET_OTCS";
	/**
	 * toCommand never reads endTime or startTime; each entry's times come from its own
	 * SetOtcDataVo.
	 */
	protected String endTime;
	protected List<SetOtcDataVo> otcList;
	protected String startTime;
	
	/**
	 * toCommand compares these to choose the password encoding; if neither device check matches,
	 * every password slot stays zero.
	 */
	private int devType;
	private int devSubType;
	
	/**
	 * 创建一个指定亮剑车锁具锁（LOCK2C）的控制对象
	 */
	public LOCK2CCMD_SET_OTCS(DeviceObject difobj, DeviceObject ddeviceobject) {
		super(LOCKACTION.CMD_SETOTCS, difobj, ddeviceobject);
		// The 128-byte body holds ten 12-byte slots at 0–119, leaves 120–123 zero when all ten are
		// used, and keeps 124–127 for the fixed trailer.
		BODYDATALEN = 128; 
		((LOCKCMDHEAD) _header).setDatalen(BODYDATALEN);
		((LOCKCMDHEAD) _header).setSID((byte) 0xFF);
	}
	@Override
	public byte[] toCommand() {
		try {
			((LOCKCMDHEAD) this._header).setRandom(SXLTools.getRandomLong(8));
			byte[] senddata = new byte[((LOCKCMDHEAD) this._header).getDatalen()];
			
			final byte[] bytesData = senddata;
			//排序
			Collections.sort(otcList, new Comparator<SetOtcDataVo>() {
				@Override
				public int compare(SetOtcDataVo left, SetOtcDataVo right) {
					return left.getLocation() -right.getLocation();
				}
			});
			int index = 0;
			// Fewer than ten entries leave the remaining slots zero. An eleventh entry starts at
			// 120, its end-time write reaches index 128 and throws, and the catch returns null.
			for(int i=0;i<otcList.size();i++){
				SetOtcDataVo vo =otcList.get(i);
				String otc_code = vo.getOtc_code();
				//密码
				if(!StringUtil.isEmptyString(otc_code)){
					// The literal eight zeros is sent as four zero bytes whatever the device type.
					// Any other code must parse as a long, otherwise NumberFormatException makes
					// toCommand return null. An empty code leaves the slot's password bytes zero.
					if(otc_code.equals("00000000")){
						bytesData[index]=0x00;
						bytesData[index+1]=0x00;
						bytesData[index+2]=0x00;
						bytesData[index+3]=0x00;
					}else{
						long longData = Long.parseLong(otc_code);
						// Type 0x52 with subtype 0x03 or 0x04 writes elements 7 down to 4 of the
						// SXLTools.longToBytes result, the same pick used for the times and key
						// parts below.
						if(devType == SXLTools.byteToInt((byte) 0x52) && (devSubType == SXLTools.byteToInt((byte) 0x03) || devSubType == SXLTools.byteToInt((byte) 0x04))){
							byte[] pwdByte = SXLTools.longToBytes(longData);
							bytesData[index]=pwdByte[7];
							bytesData[index+1]=pwdByte[6];
							bytesData[index+2]=pwdByte[5];
							bytesData[index+3]=pwdByte[4];

						}
						// Type 0x95 subtype 0x05 writes three full bytes and only a low nibble of
						// the fourth, whose high nibble carries the code length.
						if(devType == SXLTools.byteToInt((byte) 0x95) && devSubType == SXLTools.byteToInt((byte) 0x05)){
							byte[] pwdByte = SXLTools.longToBytes(longData);
							bytesData[index]=pwdByte[7];
							bytesData[index+1]=pwdByte[6];
							bytesData[index+2]=pwdByte[5];
							// 高4位为密码长度，低4位为密码数值
							if(StringUtil.isEmptyString(otc_code)){
								bytesData[index+3]=(byte)(pwdByte[4]&0x0F);
							}else{
								// Example: a six-digit code gives 6<<4 = 0x60, and the next line
								// ORs in the low nibble of element 4. A length above 15 loses its
								// upper bits to the 0xFF mask.
								bytesData[index+3]=(byte)(((byte)otc_code.length()<<4)&0xFF);
								bytesData[index+3]|=(byte)(pwdByte[4]&0x0F);
							}
						}
					}
				}
				//时间
				SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm");
				// Parsing in UTC makes the stored seconds independent of the phone's zone. A
				// string that does not match yyyy-MM-dd HH:mm throws, and toCommand returns null.
				fmt.setTimeZone(TimeZone.getTimeZone("UTC"));
				//开始时间
				String start_time=vo.getStart_time();
				if(StringUtil.isEmptyString(start_time)){
					bytesData[index+4]=0x00;
					bytesData[index+5]=0x00;
					bytesData[index+6]=0x00;
					bytesData[index+7]=0x00;
				}else{
					// The milliseconds are divided by 1000, so a time one minute after the epoch
					// is stored as 60.
					long longData = fmt.parse(start_time).getTime()/1000;  
					byte[] startByte = SXLTools.longToBytes(longData);
					bytesData[index+4]=startByte[7];
					bytesData[index+5]=startByte[6];
					bytesData[index+6]=startByte[5];
					bytesData[index+7]=startByte[4];
				}
				//结束时间
				String valid_time=vo.getValid_time();
				if(StringUtil.isEmptyString(valid_time)){
					// An empty end time becomes 0xFFFFFFFF, the largest four-byte value, while an
					// empty start time above becomes zero.
					bytesData[index+8]=(byte) 0xFF;
					bytesData[index+9]=(byte) 0xFF;
					bytesData[index+10]=(byte) 0xFF;
					bytesData[index+11]=(byte) 0xFF;
				}else{
					long longData = fmt.parse(valid_time).getTime()/1000;   
					byte[] vaildByte = SXLTools.longToBytes(longData);
					bytesData[index+8]=vaildByte[7];
					bytesData[index+9]=vaildByte[6];
					bytesData[index+10]=vaildByte[5];
					bytesData[index+11]=vaildByte[4];
				}
				index=index+12;
			}
			// Bytes 124–127 always end as 1, 2, 3, 4, because i - 123 is written for i = 124..127.
			for(int i=124;i<=127;i++){
				bytesData[i]= (byte) (i-123);
			}
			
			// Key layout, four bytes each: common key A, common key B, header random, org key A.
			// Each part takes elements 7 down to 4 of its long.
			byte[] key = new byte[16];
			
			byte[] commA = SXLTools.longToBytes(((LockSessionObject)((Lock2CObject)this._ddeviceobject).getSessionobject()).getCommonKeyA());
			key[0] = commA[7];
			key[1] = commA[6];
			key[2] = commA[5];
			key[3] = commA[4];
			
			byte[] commB = SXLTools.longToBytes(((LockSessionObject)((Lock2CObject)this._ddeviceobject).getSessionobject()).getCommonKeyB());
			key[4] = commB[7];
			key[5] = commB[6];
			key[6] = commB[5];
			key[7] = commB[4];
			
			byte[] rand = SXLTools.longToBytes(((LOCKCMDHEAD) this._header).getRandom());
			key[8] = rand[7];
			key[9] = rand[6];
			key[10] = rand[5];
			key[11] = rand[4];
			
			byte[] cKeyA = SXLTools.longToBytes(((LockSessionObject)this._ddeviceobject.getSessionobject()).getOrgKeyA());
			key[12] = cKeyA[7];
			key[13] = cKeyA[6];
			key[14] = cKeyA[5];
			key[15] = cKeyA[4];
			
			//数据加密
			this._data = AES.Encrypt(bytesData, key);
			
		}catch (Exception e) {
			// When any step throws, no frame is built.
			e.printStackTrace();
			return null;
		}
		return super.toCommand(2);
	}
    @Override
    public RESULTLOCKCMD toResult(final byte[] rcvcmddata) {
        return new RESULT_LOCK2CCMD_SET_OTCS(this, rcvcmddata);
    }
    /**
     * 亮剑车锁设置OTC返回结果
     */
	public static class RESULT_LOCK2CCMD_SET_OTCS extends  RESULTLOCKCMD {
		private final String TAG = "RESULT_LOCK2CCMD_SET_OTCS";
		protected int _BODYDATALEN_SUCCESS = 16;
		protected int _BODYDATALEN_ERROR = 16;
		/**
		 * <b> 创建 RESULT_LOCK2CCMD_SET_OTCS 的实例(执行失败)</b><br>
		 */
		public RESULT_LOCK2CCMD_SET_OTCS() {
		}
		
		/**
		 * <b> 创建 RESULT_LOCK2CCMD_SET_OTCS 的实例(执行失败) 通过指定错误代码和错误文本</b><br>
		 * @param errCode 错误代码
		 * @param errText 错误文本
		 */
		public RESULT_LOCK2CCMD_SET_OTCS(final int errCode,final String errText) {
			super(errCode, errText);
		}
		
		/**
		 * <b>创建 RESULT_LOCK2CCMD_SET_OTCS 的实例(执行失败)通过指定执行结果</b><br>
		 * @param result 执行结果
		 */
		public RESULT_LOCK2CCMD_SET_OTCS(final RESULT result) {
			super(result.getErrCode(), result.getErrText());
		}
		
		/**
		 * <b> 创建 RESULT_LOCK2CCMD_SET_OTCS 的实例</b><br>
		 * @param cmd 发送的命令
		 * @param data 接收的数据
		 */
		public RESULT_LOCK2CCMD_SET_OTCS(final LOCK2CCMD_SET_OTCS cmd,final byte[]data) {
			super(cmd, data);
		}
		
		/**
		 * 解析执行结果
		 * @return 解析执行后的结果
		 */
		@Override
		protected RESULT doParseResultValue() {
			// 返回值错误的数据解析
			if (((RESULTLOCKCMDHEAD) this._header).getRetCode() != 0) {
				// On a non-zero return code the text is built from at most the first 10 data
				// bytes.
				byte[] errtextdata = new byte[((RESULTLOCKCMDHEAD) this._header).getDatalen()];
				// The copy needs _data to hold at least the header's datalen bytes; a shorter
				// array makes arraycopy throw.
				System.arraycopy(this._data, 0, errtextdata, 0, errtextdata.length);
				return new RESULT(((RESULTLOCKCMDHEAD) this._header).getRetCode(), new String(errtextdata, 0,Math.min(10, errtextdata.length)));
			}
			// On a zero return code this response body is neither decrypted nor read.
			return new RESULT();
		}
	}
	public int getDevType() {
		return devType;
	}
	public void setDevType(int devType) {
		this.devType = devType;
	}
	public int getDevSubType() {
		return devSubType;
	}
	public void setDevSubType(int devSubType) {
		this.devSubType = devSubType;
	}
	public String getEndTime() {
		return endTime;
	}
	public List<SetOtcDataVo> getOtcList() {
		return otcList;
	}
	public String getStartTime() {
		return startTime;
	}
	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}
	public void setOtcList(List<SetOtcDataVo> otcList) {
		this.otcList = otcList;
	}
	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}
}
