/*
 * Sends a one-byte, unencrypted request that takes its action code from LOCKACTION, and keeps the
 * raw reply body when the device accepts it. The constructor takes the session id straight from
 * the destination's session object without a Lock2CObject cast. toCommand only refreshes the
 * random and frames the body. The result class maps a nonzero return code to an error RESULT and
 * otherwise exposes the body through getData23.
 */
package com.eh.device.sdk.devfw.actions.lock2c;

import com.eh.device.sdk.devfw.DeviceObject;
import com.eh.device.sdk.devfw.LOCKACTION;
import com.eh.device.sdk.devfw.LOCKCMD;
import com.eh.device.sdk.devfw.LockSessionObject;
import com.eh.device.sdk.devfw.results.RESULT;
import com.eh.device.sdk.devfw.util.SXLTools;

public class LOCK2CCMD_UPGRADE22_POSITION extends LOCKCMD {

    /**
     * The header declares a one-byte body, matching the single byte set in toCommand.
     */
    public LOCK2CCMD_UPGRADE22_POSITION(DeviceObject sdeviceobject, DeviceObject ddeviceobject){
        super(LOCKACTION.CMD_UPGRADE22_POSITION, sdeviceobject, ddeviceobject);
        BODYDATALEN = 16;

        ((LOCKCMDHEAD) _header).setDatalen(1);
        ((LOCKCMDHEAD) _header).setSID(((LockSessionObject) _ddeviceobject.getSessionobject()).getSessionID());
    }

    @Override
    public byte[] toCommand() {
        ((LOCKCMDHEAD) _header).setRandom((long) SXLTools.getRandomLong(9));
        // The body is one zero byte, sent as is with no key or padding step.
        _data = new byte[1];
        return this.toCommand(3);
    }

    @Override
    public RESULTLOCKCMD toResult(byte[] data) {
        return new RESULT_LOCK2CCMD_UPGRADE22_POSITION(this, data);
    }

    public static class RESULT_LOCK2CCMD_UPGRADE22_POSITION extends RESULTLOCKCMD {
        protected byte[] mData;

        public RESULT_LOCK2CCMD_UPGRADE22_POSITION(RESULT result) {
            super(result);
        }

        public RESULT_LOCK2CCMD_UPGRADE22_POSITION() {
            super();
        }

        public RESULT_LOCK2CCMD_UPGRADE22_POSITION(int errcode, String errtext) {
            super(errcode, errtext);
        }

        public RESULT_LOCK2CCMD_UPGRADE22_POSITION(LOCK2CCMD_UPGRADE22_POSITION resetcmd, byte[] data) {
            super(resetcmd, data);
        }

        @Override
        protected RESULT doParseResultValue() {
            if (((RESULTLOCKCMDHEAD) _header).getRetCode() != 0) {
                // Return code 31 gets a fixed message; all other nonzero codes use the body as
                // text.
                if (((RESULTLOCKCMDHEAD) _header).getRetCode() == 31) {
                    return new RESULT(((RESULTLOCKCMDHEAD) _header).getRetCode(), "电池电量低，升级失败");
                } else {
                    // The whole body, datalen bytes, becomes the error text; a datalen larger than
                    // _data throws from arraycopy.
                    int j = ((RESULTLOCKCMDHEAD) _header).getDatalen();
                    byte[] errData = new byte[j];
                    System.arraycopy(_data, 0, errData, 0, j);
                    return new RESULT(((RESULTLOCKCMDHEAD) _header).getRetCode(), new String(errData, 0, j));
                }
            }
            // Keeps the same array reference as _data rather than a copy.
            mData = _data;
            return new RESULT();
        }

        /**
         * Null until a reply with return code 0 has been parsed.
         */
        public byte[] getData23() {
            return mData;
        }
    }
}
