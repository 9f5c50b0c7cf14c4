/*
 * Fetches per-device strings from a remote HTTP service through one shared instance. Each method
 * sends a GET with the device id in the query, casts the response value to a string and returns
 * it. Any exception is printed and turned into a null result.
 */
package com.eh.device.sdk.service;

import com.eh.device.sdk.http.HttpClient;

import java.util.HashMap;
import java.util.Map;

public class BusiCloudService {

	private BusiCloudService() {
	}

	private static BusiCloudService _this;

	/**
	 * Creates the instance on the first call and returns that same object on every later call.
	 */
	public static BusiCloudService getInstance() {
		if (_this == null) {
			_this = new BusiCloudService();
		}
		return _this;
	}

	public String getBroadCast(Long id) {
		try {
			String key = "";
			Map<String, String> params = new HashMap<>();
			params.put("dev_id", id.toString());
			// broadcast
			String result = (String) HttpClient.doGet(
					"devices/broadcast?dev_id=" + id).getValue();
			// The response value is returned unchanged, so a null value from the response also
			// comes back as null.
			key = result;
			return key;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached only after an exception, so callers must treat null as a failed lookup.
		return null;
	}

	public String getDeviceCommkey(Long id) {
		try {
			String key = "";
			Map<String, String> params = new HashMap<>();
			params.put("dev_id", id.toString());
			// commkey
			String result = (String) HttpClient.doGet(
					"devices/commkey?dev_id=" + id).getValue();

			key = result;
			return key;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

}
