// Stand-in for React Native's com.facebook.react.bridge.ReadableNativeArray: the ReadableArray the
// bridge builds from a JS array (elements as in ReadableNativeMap).
package com.facebook.react.bridge;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ReadableNativeArray implements ReadableArray {

    private final ArrayList<Object> values;

    /**
     * Takes its elements from a plain Java list, which it copies; in React Native this class is
     * instead built by the bridge's native code and has no public constructor taking a list.
     */
    public ReadableNativeArray(List<Object> values) {
        this.values = new ArrayList<>(values);
    }

    @Override
    public int size() {
        return values.size();
    }

    @Override
    @SuppressWarnings("unchecked")
    public ReadableMap getMap(int index) {
        return new ReadableNativeMap((Map<String, Object>) values.get(index));
    }

    @Override
    public ArrayList<Object> toArrayList() {
        ArrayList<Object> copy = new ArrayList<>();
        for (Object value : values) {
            copy.add(ReadableNativeMap.toJava(value));
        }
        return copy;
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
