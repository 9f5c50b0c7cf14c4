/*
 * Declares no methods, so implementing it requires no code.
 */
package com.eh.device.sdk.device.doorsensor;

public interface DOORSENSOREventHandler {
}
