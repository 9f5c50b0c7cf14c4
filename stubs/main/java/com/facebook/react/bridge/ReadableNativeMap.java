// Stand-in for React Native's com.facebook.react.bridge.ReadableNativeMap: the ReadableMap the bridge
// builds from a JS object. Holds plain Java values as JS gives them: String, Double (every JS number),
// Boolean, null, nested Map (object) and List (array).
package com.facebook.react.bridge;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReadableNativeMap implements ReadableMap {

    private final HashMap<String, Object> values;

    public ReadableNativeMap(Map<String, Object> values) {
        this.values = new HashMap<>(values);
    }

    @Override
    public String getString(String name) {
        return (String) values.get(name);
    }

    /** A copy with nested objects as HashMap and nested arrays as ArrayList. */
    public HashMap<String, Object> toHashMap() {
        HashMap<String, Object> copy = new HashMap<>();
        for (Map.Entry<String, Object> e : values.entrySet()) {
            copy.put(e.getKey(), toJava(e.getValue()));
        }
        return copy;
    }

    @SuppressWarnings("unchecked")
    static Object toJava(Object value) {
        if (value instanceof Map) {
            return new ReadableNativeMap((Map<String, Object>) value).toHashMap();
        }
        if (value instanceof List) {
            return new ReadableNativeArray((List<Object>) value).toArrayList();
        }
        return value;
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
