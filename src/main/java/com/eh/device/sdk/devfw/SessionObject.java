/*
 * Empty session base that LockSessionObject extends with keys and counters.
 */
package com.eh.device.sdk.devfw;

public class SessionObject {
}
