/*
 * Interface for storing arrived MQTT messages per client handle; storeArrived returns an id that
 * discardArrived uses to remove one message.
 */
package com.eh.device.sdk.mqtt.service;

import java.util.Iterator;

import org.eclipse.paho.client.mqttv3.MqttMessage;

/**
 * Provides a persistent store for messages
 */
interface MessageStore {
	interface StoredMessage {
		String getClientHandle();
		String getTopic();
		MqttMessage getMessage();
		String getMessageId();
	}
	
	String storeArrived(String clientHandle, String topic, MqttMessage message);
	
	void clearArrivedMessages(String clientHandle);
	
	void close();
	
	Iterator<StoredMessage> getAllArrivedMessages(String clientHandle);

	boolean discardArrived(String clientHandle, String id);
}
