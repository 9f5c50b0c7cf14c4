// Stand-in for a Wi-Fi device (switch, Wi-Fi lock, hub) as the maker's cloud sees it: the state the
// cloud keeps for it, changed by the mob_wifi_* commands an app sends and read back by its queries.
package cloud;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

public class WifiDevice {

    /** resultCode of a function the device does not have, or of an item (link, user…) it does not hold. */
    public static final int UNSUPPORTED = 1;
    public static final int NO_SUCH_ITEM = 2;

    public final long addr;
    public final int type;
    public final int subType;
    public final String mac;
    /** Everything the commands set: switchStatus, smartStatus, links, schedules, users, settings… */
    public final JSONObject state = new JSONObject(true);
    private long nextId = 1;

    public WifiDevice(long addr, int type, int subType, String mac) {
        this.addr = addr;
        this.type = type;
        this.subType = subType;
        this.mac = mac;
    }

    /**
     * Runs one function with its parameters (the request's data without the toDev* keys) and
     * returns {"resultCode":…, "resultJson":{…}, "errorMsg":…}.
     */
    public synchronized JSONObject apply(String function, JSONObject param, Map<Long, WifiDevice> devices) {
        JSONObject out = new JSONObject();
        switch (function) {
            case "mob_wifi_turnOn": state.put("switchStatus", 1); break;
            case "mob_wifi_turnOff": state.put("switchStatus", 0); break;
            case "mob_wifi_smart_turnOn": state.put("smartStatus", 1); break;
            case "mob_wifi_smart_turnOff": state.put("smartStatus", 0); break;
            case "mob_wifi_open_lock": state.put("lockStatus", 1); break;
            case "mob_wifi_close_lock": state.put("lockStatus", 0); break;
            case "mob_wifi_give_alarm": state.put("alarmStatus", 1); break;
            case "mob_wifi_turnoff_alarm": state.put("alarmStatus", 0); break;
            case "mob_wifi_switch_getstatus": out = pick("switchStatus", "smartStatus"); break;
            case "mob_wifi_change_lanId": state.put("lanId", param.get("lanId")); out = pick("lanId"); break;

            case "mob_wifi_add_link": out = add("links", "linkId", param); break;
            case "mob_wifi_update_link":
            case "mob_wifi_updateState_link": out = update("links", "linkId", param); break;
            case "mob_wifi_delete_link": out = delete("links", "linkId", param); break;
            case "mob_wifi_getState_link": out = pick("links"); break;
            case "mob_wifi_copy_switchLinkInfo": out = copyTo(param, devices, "links"); break;

            case "mob_wifi_add_switchSchedule": out = add("schedules", "scheduleId", param); break;
            case "mob_wifi_update_switchSchedule":
            case "mob_wifi_enable_switchSchedule": out = update("schedules", "scheduleId", param); break;
            case "mob_wifi_delete_switchSchedule": out = delete("schedules", "scheduleId", param); break;
            case "mob_wifi_update_switchSmartMode":
            case "mob_wifi_enable_switchSmartMode": out = merge("smartMode", param); break;
            case "mob_wifi_smart_getUserSettings": out = pick("smartStatus", "smartMode", "schedules"); break;
            case "mob_wifi_copy_switchUserSettings": out = copyTo(param, devices, "smartMode", "schedules"); break;

            case "mob_wifi_set_switchBaseLight": out = merge("baseLight", param); break;
            case "mob_wifi_test_switchBaseLight": out = section("baseLight"); break;
            case "mob_wifi_update_switchParam": out = merge("switchParam", param); break;
            case "mob_wifi_set_hubAlarmPara": out = merge("alarmParam", param); break;

            case "mob_wifi_add_user": out = add("users", "userId", param); break;
            case "mob_wifi_del_user": out = delete("users", "userId", param); break;
            case "mob_wifi_change_user_name":
            case "mob_wifi_change_user_status":
            case "mob_wifi_change_user_time":
            case "mob_wifi_change_pwd": out = update("users", "userId", param); break;
            case "mob_wifi_user_info": out = find("users", "userId", param); break;
            case "mob_wifi_user_list": out.put("userList", list("users")); break;
            case "mob_wifi_add_user_card_notice":
            case "mob_wifi_add_user_face_notice":
            case "mob_wifi_add_user_finger_notice":
            case "mob_wifi_del_user_card":
            case "mob_wifi_del_user_face":
            case "mob_wifi_del_user_finger": out = find("users", "userId", param); break;
            case "mob_wifi_settings":
            case "mob_wifi_change_keyboard_status": out = merge("settings", param); break;
            case "mob_wifi_settings_info": out = section("settings"); break;
            case "mob_wifi_otc_create":
            case "mob_wifi_refreshOtc":
                JSONObject otc = new JSONObject(param);
                otc.put("code", String.format("%06d", (addr * 7919 + nextId * 104729) % 1000000));
                out = add("otcs", "otcId", otc);
                break;
            case "mob_wifi_otc_delete": out = delete("otcs", "code", param); break;
            case "mob_wifi_upgrade_notice":
            case "mob_wifi_upgrade_lockCore_notice": out = merge("upgrade", param); break;
            case "mob_wifi_restart":
            case "mob_wifi_heart_beat": break;
            default:
                return result(UNSUPPORTED, null, "unsupported function " + function);
        }
        if (out == null) {
            return result(NO_SUCH_ITEM, null, "no such item in " + param);
        }
        return result(0, out, "");
    }

    private static JSONObject result(int code, JSONObject json, String msg) {
        JSONObject r = new JSONObject();
        r.put("resultCode", code);
        r.put("resultJson", json == null ? new JSONObject() : json);
        r.put("errorMsg", msg);
        return r;
    }

    private JSONArray list(String name) {
        JSONArray a = state.getJSONArray(name);
        if (a == null) {
            a = new JSONArray();
            state.put(name, a);
        }
        return a;
    }

    private JSONObject section(String name) {
        JSONObject o = state.getJSONObject(name);
        if (o == null) {
            o = new JSONObject(true);
            state.put(name, o);
        }
        return o;
    }

    private JSONObject pick(String... keys) {
        JSONObject o = new JSONObject(true);
        for (String k : keys) {
            o.put(k, state.get(k));
        }
        return o;
    }

    private JSONObject merge(String name, JSONObject param) {
        JSONObject o = section(name);
        o.putAll(param);
        return o;
    }

    private JSONObject add(String name, String idKey, JSONObject param) {
        JSONObject item = new JSONObject(true);
        item.putAll(param);
        item.put(idKey, nextId++);
        list(name).add(item);
        return item;
    }

    private JSONObject find(String name, String idKey, JSONObject param) {
        Object id = param.get(idKey);
        for (Object o : list(name)) {
            JSONObject item = (JSONObject) o;
            Object v = item.get(idKey);
            // JS numbers come as doubles (1.0), so numeric ids compare by value
            if (String.valueOf(v).equals(String.valueOf(id)) || (v instanceof Number && id instanceof Number
                    && ((Number) v).doubleValue() == ((Number) id).doubleValue())) {
                return item;
            }
        }
        return null;
    }

    private JSONObject update(String name, String idKey, JSONObject param) {
        JSONObject item = find(name, idKey, param);
        if (item != null) {
            Object id = item.get(idKey);
            item.putAll(param);
            item.put(idKey, id);
        }
        return item;
    }

    private JSONObject delete(String name, String idKey, JSONObject param) {
        JSONObject item = find(name, idKey, param);
        if (item != null) {
            list(name).remove(item);
        }
        return item;
    }

    /** Copies the named parts of this device's state to every device in param.toDevAddrs. */
    private JSONObject copyTo(JSONObject param, Map<Long, WifiDevice> devices, String... names) {
        JSONArray targets = param.getJSONArray("toDevAddrs");
        JSONObject out = new JSONObject(true);
        if (targets == null) {
            return null;
        }
        for (int i = 0; i < targets.size(); i++) {
            WifiDevice d = devices.get(targets.getLong(i));
            if (d == null) {
                return null;
            }
            synchronized (d) {
                for (String n : names) {
                    if (state.containsKey(n)) {
                        d.state.put(n, JSONObject.parse(JSONObject.toJSONString(state.get(n))));
                    }
                }
            }
        }
        out.put("toDevAddrs", targets);
        return out;
    }
}
