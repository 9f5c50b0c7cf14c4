/*
 * Three-valued operation outcome: success, failure, or no result.
 */
package com.eh.device.sdk.mqtt.service;

enum Status {

	OK, ERROR, NO_RESULT;
}
