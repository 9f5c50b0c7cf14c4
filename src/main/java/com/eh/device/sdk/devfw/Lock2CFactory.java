/*
 * Inherits all of LockFactory's broadcast parsing and device building unchanged.
 */
package com.eh.device.sdk.devfw;

public class Lock2CFactory extends LockFactory {
}
