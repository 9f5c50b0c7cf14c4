package com.eh.device.sdk.mqtt.service;

/**
 * Implement this interface to have trace information sent to your own trace
 * handling code.
 * 
 */
public interface MqttTraceHandler {
	/**
	 * Called for debug-level trace output, tagged by the caller.
	 */
	public void traceDebug(String tag, String message);

	public void traceError(String tag, String message);

	/**
	 * Passes the exception with the message, so a handler can log its stack.
	 */
	public void traceException(String tag, String message, Exception e);
}
