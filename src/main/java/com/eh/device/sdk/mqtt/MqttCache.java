/*
 * Keeps AccountBo objects in a static map keyed by account id, so adding an account replaces any
 * earlier one with the same id, and clearAccount empties it.
 */
package com.eh.device.sdk.mqtt;

import com.eh.device.sdk.mqtt.bo.AccountBo;

import java.util.HashMap;

public class MqttCache {
    private static HashMap<Long, AccountBo> accountBoMap = new HashMap<Long, AccountBo>();

    public static void addAccount(AccountBo acc) {
        accountBoMap.put(acc.getAccount_id(), acc);
    }

    public static AccountBo getAccount(Long accountId) {
        return accountBoMap.get(accountId);
    }

    public static void clearAccount() {
        accountBoMap.clear();
    }
}
