/*
 * Sends a caller-supplied byte array, unencrypted, as the body of a Lock2C request, and reports
 * only whether the device returned code 0. The constructor sets the header length to the array's
 * length and stores the array as _data. toCommand draws a new random and frames that data with
 * toCommand(3). The nested result class turns a nonzero code into a RESULT whose text is the whole
 * error body.
 */
package com.eh.device.sdk.devfw.actions.lock2c;

import com.eh.device.sdk.devfw.DeviceObject;
import com.eh.device.sdk.devfw.LOCK2CACTION;
import com.eh.device.sdk.devfw.LOCKCMD;
import com.eh.device.sdk.devfw.Lock2CObject;
import com.eh.device.sdk.devfw.LockSessionObject;
import com.eh.device.sdk.devfw.results.RESULT;
import com.eh.device.sdk.devfw.util.SXLTools;

public class LOCK2CCMD_UPGRADE_22 extends LOCKCMD {

    /**
     * A null data array throws at data.length; a 128-byte array sets the header length to 128. The
     * array reference itself is stored, not a copy.
     */
    public LOCK2CCMD_UPGRADE_22(DeviceObject sdeviceobject, DeviceObject ddeviceobject, byte[] data) {
        super(LOCK2CACTION.CMD_UPGRADE22, sdeviceobject, ddeviceobject);
        BODYDATALEN = 16;

        ((LOCKCMDHEAD) _header).setDatalen(data.length);
        ((LOCKCMDHEAD) _header).setSID(((LockSessionObject) ((Lock2CObject) _ddeviceobject).getSessionobject()).getSessionID());
        _data = data;
    }

    @Override
    public byte[] toCommand() {
        // Only the header random changes per call; the body set in the constructor is sent without
        // encryption.
        long random = SXLTools.getRandomLong(9);
        ((LOCKCMDHEAD) _header).setRandom(random);
        return this.toCommand(3);
    }

    @Override
    public RESULTLOCKCMD toResult(byte[] data) {
        return new RESULT_LOCK2CCMD_UPGRADE_22(this, data);
    }

    public static class RESULT_LOCK2CCMD_UPGRADE_22 extends RESULTLOCKCMD {
        private final String TAG = "LOCK2CCMD_UPGRADE";
        protected String _version;


        public RESULT_LOCK2CCMD_UPGRADE_22() {
            super();
        }

        public RESULT_LOCK2CCMD_UPGRADE_22(int errcode, String errtext) {
            super(errcode, errtext);
        }

        public RESULT_LOCK2CCMD_UPGRADE_22(RESULT result) {
            super(result);
        }

        public RESULT_LOCK2CCMD_UPGRADE_22(LOCK2CCMD_UPGRADE_22 resetcmd, byte[] data) {
            super(resetcmd, data);
        }


        @Override
        protected RESULT doParseResultValue() {
            // 判断返回码是否成功
            if (((RESULTLOCKCMDHEAD) _header).getRetCode() != 0) {
                // Error text decodes all datalen body bytes; arraycopy throws if datalen exceeds
                // the length of _data.
                int j = ((RESULTLOCKCMDHEAD) _header).getDatalen();
                byte[] errdata = new byte[j];
                System.arraycopy(_data, 0, errdata, 0, j);
                return new RESULT(((RESULTLOCKCMDHEAD) _header).getRetCode(), new String(errdata, 0, j));
            }
            // Success carries no parsed fields; the body is not read.
            return new RESULT();
        }


        public String getVersion() {
            return this._version;
        }
    }
}
