/*
 * Builds the encrypted settings-write frame that sets a lock's keyboard switch, and parses the
 * lock's reply. toCommand derives an AES key from a 12-byte plain block: five 0xFF bytes, then the
 * keyboard status, then six zero bytes. With that key it encrypts a 16-byte body taken from the
 * session's four keys and frames it through the inherited toCommand(0x03). The constructor reads
 * the session ID from the Lock2CObject's session, so that session must exist before the command is
 * built. The nested result class turns a non-zero return code into an error RESULT; on success it
 * decrypts the reply with the same 16-byte key block and only logs the plaintext.
 */
package com.eh.device.sdk.device.m8nordic.actions;

import com.eh.device.sdk.devfw.DeviceObject;
import com.eh.device.sdk.devfw.Lock2CObject;
import com.eh.device.sdk.devfw.LockSessionObject;
import com.eh.device.sdk.devfw.actions.lock2c.LOCK2CCMD_SETTING_WRITE;
import com.eh.device.sdk.devfw.results.RESULT;
import com.eh.device.sdk.devfw.util.AES;
import com.eh.device.sdk.devfw.util.LogEx;
import com.eh.device.sdk.devfw.util.SXLTools;

public class M8NordicCMD_SETTING_WRITE extends LOCK2CCMD_SETTING_WRITE {

	public M8NordicCMD_SETTING_WRITE(DeviceObject deviceobejct, DeviceObject ddeviceobejct) {
		super(deviceobejct, ddeviceobejct);
		
        // The 16 bytes match the encrypted entry block built in toCommand, and the header datalen
        // is set to agree with them.
        BODYDATALEN = 16;
        ((LOCKCMDHEAD)_header).setDatalen(BODYDATALEN);
        ((LOCKCMDHEAD)_header).setSID(((LockSessionObject) ((Lock2CObject) _ddeviceobject).getSessionobject()).getSessionID());
	}

	@Override
	public byte[] toCommand() {

        ((LOCKCMDHEAD)_header).setRandom(SXLTools.getRandomLong(9));
        
        //原始数据
        byte[] orgdata = new byte[12];
        int index = 0;
        //byte[0-4]  固定为 0xFF
        orgdata[index++] = (byte)0xFF;
        orgdata[index++] = (byte)0xFF;
        orgdata[index++] = (byte)0xFF;
        orgdata[index++] = (byte)0xFF;
        orgdata[index++] = (byte)0xFF;
        //byte[5]  键盘开关
        if (paramters.getKeyboard_status() == 0) {
            // A status of 0 is treated as unset and replaced by 2, and the change is written back
            // into paramters, so later reads also see 2; for example 0 becomes byte[5] = 0x02.
            paramters.setKeyboard_status(2);
        }
        // The mask keeps only the low byte, so a status of 257 would be sent as 0x01.
        orgdata[index++] = (byte)(paramters.getKeyboard_status() & 0xFF);
        
        
        // The derived key depends on byte[5], so a different keyboard status gives a different
        // encryption key for the same session.
        byte[] key = AES.AesBuWei(orgdata);
        
        //16字节数据
        byte[] entry = new byte[16];
        index = 0;
        // Each of the four keys gives bytes 7 down to 4 of its longToBytes array in reversed
        // order; if those positions hold 11 22 33 44, the entry gets 44 33 22 11.
        byte[] values = SXLTools.longToBytes(((LockSessionObject) ((Lock2CObject) _ddeviceobject).getSessionobject()).getSessionKeyA());
        entry[index++] = values[7];
        entry[index++] = values[6];
        entry[index++] = values[5];
        entry[index++] = values[4];
        values = SXLTools.longToBytes(((LockSessionObject) ((Lock2CObject) _ddeviceobject).getSessionobject()).getSessionKeyB());
        entry[index++] = values[7];
        entry[index++] = values[6];
        entry[index++] = values[5];
        entry[index++] = values[4];
        values = SXLTools.longToBytes(((LockSessionObject) ((Lock2CObject) _ddeviceobject).getSessionobject()).getCommonKeyA());
        entry[index++] = values[7];
        entry[index++] = values[6];
        entry[index++] = values[5];
        entry[index++] = values[4];
        values = SXLTools.longToBytes(((LockSessionObject) ((Lock2CObject) _ddeviceobject).getSessionobject()).getCommonKeyB());
        entry[index++] = values[7];
        entry[index++] = values[6];
        entry[index++] = values[5];
        entry[index++] = values[4];
        
        try{
            // If encryption throws, the exception is only printed, _data keeps its previous
            // contents and the frame is still built from them.
            _data = AES.Encrypt(key, entry);
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        
		return this.toCommand(0x03);
	}

	@Override
	public RESULTLOCKCMD toResult(byte[] result) {
		return new RESULT_M8CMD_SETTING_WRITE(this, result);
	}
	
    public static class RESULT_M8CMD_SETTING_WRITE extends RESULT_LOCK2CCMD_SETTING_WRITE{
    	private final String TAG="M8CMD_SETTING_WRITE";
        protected int _BODYDATALEN_SUCCESS = 16;
        protected int _BODYDATALEN_ERROR = 16;
		
        public RESULT_M8CMD_SETTING_WRITE() {
            super();
        }
        
        public RESULT_M8CMD_SETTING_WRITE(int errcode, String errtext) {
            super(errcode, errtext);
        }
        
        public RESULT_M8CMD_SETTING_WRITE(RESULT result) {
            super(result.getErrCode(), result.getErrText());
        }
        
        public RESULT_M8CMD_SETTING_WRITE(M8NordicCMD_SETTING_WRITE cmd, byte[] response) {
        	super(cmd, response);
        }
        
        @Override
        protected RESULT doParseResultValue() {
            //对数据进行解密
            //数据合法性校验
            //数据解析
            RESULT result = new RESULT<String>();
            
            // A non-zero return code is reported as an error and the data is not decrypted.
            if (((RESULTLOCKCMDHEAD) _header).getRetCode() != 0) {
            	// The copy length is clamped to both the header datalen and the real data length.
            	// A header claiming 16 bytes with only 8 received copies 8, and null data copies
            	// none.
            	int datalen = Math.max(0, Math.min(((RESULTLOCKCMDHEAD) _header).getDatalen(), _data == null ? 0 : _data.length));
            	byte[] bytes = new byte[datalen];
            	if (datalen > 0) {
            		System.arraycopy(_data, 0, bytes, 0, bytes.length);
            	}
                // At most the first 10 bytes become the error text, decoded with the platform
                // default charset.
                result = new RESULT<String>(((RESULTLOCKCMDHEAD) _header).getRetCode(), new String(bytes, 0, Math.min(bytes.length, 10)));
            } else {//执行成功
                //数据解密
    			byte[] key = new byte[16];
    			int index = 0;
    			// The key is rebuilt from the session exactly as toCommand builds its 16-byte
    			// body: bytes 7 to 4 of each of the four keys, in order.
    			byte[] values = SXLTools.longToBytes(((LockSessionObject) ((Lock2CObject) _lockcmd.getDDeviceObject()).getSessionobject()).getSessionKeyA());
    			key[index++] = values[7];
    			key[index++] = values[6];
    			key[index++] = values[5];
    			key[index++] = values[4];
    			values = SXLTools.longToBytes(((LockSessionObject) ((Lock2CObject) _lockcmd.getDDeviceObject()).getSessionobject()).getSessionKeyB());
    			key[index++] = values[7];
    			key[index++] = values[6];
    			key[index++] = values[5];
    			key[index++] = values[4];
    			values = SXLTools.longToBytes(((LockSessionObject) ((Lock2CObject) _lockcmd.getDDeviceObject()).getSessionobject()).getCommonKeyA());
    			key[index++] = values[7];
    			key[index++] = values[6];
    			key[index++] = values[5];
    			key[index++] = values[4];
    			values = SXLTools.longToBytes(((LockSessionObject) ((Lock2CObject) _lockcmd.getDDeviceObject()).getSessionobject()).getCommonKeyB());
    			key[index++] = values[7];
    			key[index++] = values[6];
    			key[index++] = values[5];
    			key[index++] = values[4];
    			
    			byte[] decryptdata = null;
                try{
        			// Here the data is passed first and the key second.
        			decryptdata = AES.Decrypt(_data, key);
				} catch (Exception e) {
					e.printStackTrace();
					// A decryption exception becomes error 0xDF with the exception message
					// appended.
					return new RESULT<String>(0xDF, "数据解密失败："+e.getMessage());
				}
                
                if (decryptdata == null) {
                	return new RESULT<String>(0xE1, "数据解密后为空");
                }
    			
                // The plaintext is only logged, so on success the method returns the empty RESULT
                // created at the start.
                LogEx.d(TAG, SXLTools.BytesToHexString(decryptdata));
            }
            return result;
        }
        
    }

	public void setEnable(int enable) {
		_enable = enable;
	}
	protected int _enable;
}
