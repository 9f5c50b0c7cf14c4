/*
 * Base command type with a header holding a command name and a raw data array, plus RESULTCOMMAND,
 * a RESULT subtype with its own header and data fields.
 */
package com.eh.device.sdk.devfw;

import com.eh.device.sdk.devfw.results.RESULT;

public class COMMAND
{
    protected COMMANDHEAD _header;
    protected byte[] _data;
    /**
     * Returns null here, so a caller has no byte form unless an override supplies one.
     */
    public byte[] toCommand(){return null;}
    public static class COMMANDHEAD{
        protected String _commandname;
        public String getCommnadName(){return _commandname;}
        public void setCommnadName(String commandname){_commandname=commandname;}
    }
    /**
     * Each of the four doSignature methods ignores cmd and returns a new default RESULT.
     */
    public RESULT doSignature1(byte[] cmd){return new RESULT();}
    public RESULT doSignature2(byte[] cmd){return new RESULT();}
    public RESULT doSignature3(byte[] cmd){return new RESULT();}
    public RESULT doSignature4(byte[] cmd){return new RESULT();}
    public static class RESULTCOMMAND extends RESULT{
        protected RESULTCOMMANDHEAD _header;
        protected byte[] _data;
        public static class RESULTCOMMANDHEAD{
            /**
             * Ignores the bytes it is given; nothing is parsed or stored.
             */
            public RESULTCOMMANDHEAD( byte[] cmd){

            }
        }
        public RESULTCOMMAND() {
        }

        public RESULTCOMMAND(int code, String message) {
            super(code, message);
        }
    }
}
