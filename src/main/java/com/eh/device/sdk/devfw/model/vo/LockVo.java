/*
 * Declares no members of its own and carries only the fields it inherits from LockComVO.
 */
package com.eh.device.sdk.devfw.model.vo;

public class LockVo extends LockComVO {
}
