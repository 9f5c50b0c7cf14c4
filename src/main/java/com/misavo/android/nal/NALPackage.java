/*
 * Supplies React Native, through the ReactPackage interface, with the native modules the JS side
 * calls. It registers no native views, and both modules are built on the ReactApplicationContext
 * that React Native passes in.
 */
package com.misavo.android.nal;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Registers NALModule and InAppPurchasesModule with React Native. No native views.
 */
public class NALPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // Each call makes a new instance of both modules, in this order, sharing the one context.
        return Arrays.<NativeModule>asList(new NALModule(reactContext), new InAppPurchasesModule(reactContext));
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // An empty list rather than null, so React Native gets no view managers.
        return Collections.emptyList();
    }
}
