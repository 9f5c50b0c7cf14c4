/*
 * Declares no fields or methods, so an instance carries no data of its own.
 */
package com.eh.device.sdk.devfw.model.vo;

public class DevparamterVO {
}
