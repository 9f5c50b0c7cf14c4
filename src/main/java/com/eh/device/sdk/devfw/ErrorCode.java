/*
 * Integer failure codes: 205 for a failed operation, and 223 to 225 for exception, verification
 * and empty-data failures.
 */
package com.eh.device.sdk.devfw;

public class ErrorCode
{
    public static final int RESULT_EXCEPTION_FAILED = 223;//异常错误
    public static final int RESULT_VERIFY_FAILED = 224;  //校验失败
    public static final int RESULT_FAILED_OPERATE = 205;  //操作失败
    public static final int RESULT_DATA_NULL_FAILED=225;  //数据为空
}
