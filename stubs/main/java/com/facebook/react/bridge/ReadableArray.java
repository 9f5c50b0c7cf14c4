// Stand-in for React Native's com.facebook.react.bridge.ReadableArray (a JS array passed to Java).
package com.facebook.react.bridge;

import java.util.ArrayList;

public interface ReadableArray {

    int size();

    ReadableMap getMap(int index);

    ArrayList<Object> toArrayList();
}
