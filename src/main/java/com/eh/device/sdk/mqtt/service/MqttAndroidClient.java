package com.eh.device.sdk.mqtt.service;

import android.content.Context;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

/**
 * MQTT client used by MqttMgr and CentralMqttMgr. It runs a Paho MqttAsyncClient in the app
 * process (no Android service), keeping in-flight messages in memory only. Callbacks and action
 * listeners run on Paho's own threads.
 */
public class MqttAndroidClient {

	private final MqttAsyncClient client;

	/**
	 * Set when close() is called while connected; the client is then closed once the next
	 * disconnect() has completed.
	 */
	private volatile boolean closeAfterDisconnect = false;

	public MqttAndroidClient(Context context, String serverURI, String clientId) {
		try {
			client = new MqttAsyncClient(serverURI, clientId, new MemoryPersistence());
		} catch (MqttException e) {
			throw new IllegalArgumentException(e);
		}
	}

	public void setCallback(MqttCallback callback) {
		client.setCallback(callback);
	}

	public IMqttToken connect(MqttConnectOptions options, Object userContext, IMqttActionListener callback) throws MqttException {
		return client.connect(options, userContext, callback);
	}

	public boolean isConnected() {
		return client.isConnected();
	}

	public IMqttToken subscribe(String topic, int qos) throws MqttException {
		return client.subscribe(topic, qos);
	}

	public IMqttDeliveryToken publish(String topic, byte[] payload, int qos, boolean retained) throws MqttException {
		return client.publish(topic, payload, qos, retained);
	}

	public IMqttToken disconnect() throws MqttException {
		if (!closeAfterDisconnect) {
			return client.disconnect();
		}
		closeAfterDisconnect = false;
		return client.disconnect(null, new IMqttActionListener() {
			@Override
			public void onSuccess(IMqttToken asyncActionToken) {
				close();
			}

			@Override
			public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
				close();
			}
		});
	}

	/**
	 * Releases the client. A connected (or connecting) client cannot be closed yet, so the close is
	 * carried out by the next disconnect().
	 */
	public void close() {
		try {
			client.close();
		} catch (MqttException e) {
			closeAfterDisconnect = true;
		}
	}

	/**
	 * Stops delivering messages and connection events to the callback.
	 */
	public void unregisterResources() {
		client.setCallback(null);
	}
}
