/*
 * Base notification result that carries a parsed header and payload bytes for subclasses to fill.
 * The error constructor leaves both null.
 */
package com.eh.device.sdk.devfw;

import com.eh.device.sdk.devfw.results.RESULT;

public class NOTIFICATION extends RESULT
{
	protected NOTIFICATIONHEAD _header;
	protected byte[] _data;
	
	public static class NOTIFICATIONHEAD
	{
		protected String _notificationname;

		public void setNotificationName(String notificationname) { _notificationname = notificationname; }
		public String getNotificationName(){ return _notificationname; }
	}

	public NOTIFICATION()
	{}
	public NOTIFICATION(int errcode,String errtext)
	{
		super(errcode,errtext);
	}
}
