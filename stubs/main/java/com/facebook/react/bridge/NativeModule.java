// Stand-in for React Native's com.facebook.react.bridge.NativeModule (the type a ReactPackage hands out).
package com.facebook.react.bridge;

public interface NativeModule {

    /** The name JS uses for the module (NativeModules.<name>). */
    String getName();
}
