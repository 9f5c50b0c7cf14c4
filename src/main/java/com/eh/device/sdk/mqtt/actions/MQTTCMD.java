/*
 * Builds an MQTT command whose header holds the function name and the source device's id, type and
 * subtype, all read from that device's profile when the command is created. MQTTCMDHEAD stores the
 * header fields through plain getters and setters. RESULTMQTTCMD is the result type, and its parse
 * step returns a new, empty RESULT.
 */
package com.eh.device.sdk.mqtt.actions;

import com.eh.device.sdk.devfw.COMMAND;
import com.eh.device.sdk.devfw.DeviceObject;
import com.eh.device.sdk.devfw.LockSessionObject;
import com.eh.device.sdk.devfw.results.RESULT;

public class MQTTCMD extends COMMAND {

    private final String TAG = "MQTTCMD";

    protected DeviceObject _sdeviceobject;
    protected DeviceObject _ddeviceobject;
    protected MQTTCMDHEAD _header;

    /**
     * _sdevice must not be null, since its profile is read at once; _ddevice is only stored.
     */
    public MQTTCMD(String functionName, DeviceObject _sdevice, DeviceObject _ddevice, LockSessionObject _lockSession) {
        super();
        _sdeviceobject = _sdevice;
        _ddeviceobject = _ddevice;

        _header = new MQTTCMDHEAD();

        // _header is already an MQTTCMDHEAD, so the cast always succeeds and momenthead is the
        // same object.
        MQTTCMDHEAD momenthead = (MQTTCMDHEAD) _header;

        // The session id starts at -1 and stays there until a caller sets one through the header.
        momenthead.setSessionId(-1);
        momenthead.setFunctionName(functionName);
        // The profile values are copied now, so later changes to the device profile do not reach
        // this header.
        momenthead.setSDevAddr(_sdevice.getProfile().getDevID());
        momenthead.setSDevType(_sdevice.getProfile().getDevType());
        momenthead.setSSubDevType(_sdevice.getProfile().getSubDevType());
    }

    public String toCommandString() {
        return "";
    }


    /**
     * Fields not set by the MQTTCMD constructor stay at 0 or null until a caller sets them:
     * random, call sequence, trans_id, return code, account id and sign code.
     */
    public static class MQTTCMDHEAD extends COMMAND.COMMANDHEAD {
        protected long _random;
        protected long _callseq;
        /**
         * This is the only field without a leading underscore, and its accessors keep the same
         * name.
         */
        protected String trans_id;
        protected long _session_id;
        protected int _retcode;
        protected long _sdevaddr;
        protected int _sdevtype;
        protected int _ssubdevtype;
        protected long _account_id;
        protected String _signcode;
        protected String _function_name;

        public long getAccountId() {
            return _account_id;
        }

        public long getCallSeq() {
            return _callseq;
        }

        public String getFunctionName() {
            return _function_name;
        }

        public long getRandom() {
            return _random;
        }

        public int getRetCode() {
            return _retcode;
        }

        public long getSDevAddr() {
            return _sdevaddr;
        }

        public int getSDevType() {
            return _sdevtype;
        }

        public int getSSubDevType() {
            return _ssubdevtype;
        }

        public long getSessionId() {
            return _session_id;
        }

        public String getSignCode() {
            return _signcode;
        }

        public String getTrans_id() {
            return trans_id;
        }

        public void setAccountId(long accountId) {
            _account_id = accountId;
        }

        public void setCallSeq(long calllseq) {
            _callseq = calllseq;
        }


        public void setFunctionName(String functionname) {
            _function_name = functionname;
        }

        public void setRandom(long random) {
            _random = random;
        }

        public void setRetCode(int retcode) {
            _retcode = retcode;
        }

        public void setSDevAddr(long sdevaddr) {
            _sdevaddr = sdevaddr;
        }

        public void setSDevType(int sdevtype) {
            _sdevtype = sdevtype;
        }

        public void setSSubDevType(int ssubdevtype) {
            _ssubdevtype = ssubdevtype;
        }

        public void setSessionId(long sessionid) {
            _session_id = sessionid;
        }

        public void setSignCode(String signcode) {
            _signcode = signcode;
        }

        public void setTrans_id(String trans_id) {
            this.trans_id = trans_id;
        }
    }


    /**
     * Result type for MQTTCMD; the error-code constructor passes its code and text on to
     * COMMAND.RESULTCOMMAND.
     */
    public static class RESULTMQTTCMD extends COMMAND.RESULTCOMMAND {

        private final String TAG = "RESULTMQTTCMD";
        public RESULTMQTTCMD() {
            super();
        }

        public RESULTMQTTCMD(int errorcode, String errortext) {
            super(errorcode, errortext);
        }

        public RESULTMQTTCMD(MQTTCMD hfcmd, byte[] respone) {
            super();
        }

        /**
         * Each call returns a new RESULT, so callers never share one instance.
         */
        protected RESULT doParseResultValue() {
            RESULT lr = new RESULT();
            return lr;
        }
    }
}
