package com.eh.device.sdk.devfw.model.vo;

/**
 * One lock parameter: its type and value, as SetParamterD8VO holds them.
 */
public class ParameterVo extends SetParamterD8VO {
}
