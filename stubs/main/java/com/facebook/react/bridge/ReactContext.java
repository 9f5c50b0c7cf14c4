// Stand-in for React Native's com.facebook.react.bridge.ReactContext: the Android context the
// modules live in, giving access to JS modules (set by the host) and to the current Activity.
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import java.util.concurrent.ConcurrentHashMap;

public class ReactContext extends ContextWrapper {

    private final ConcurrentHashMap<Class<?>, JavaScriptModule> jsModules = new ConcurrentHashMap<>();
    private volatile Activity currentActivity;

    public ReactContext(Context base) {
        super(base);
    }

    /** The host registers what stands on the JS side for a JS module interface. */
    public <T extends JavaScriptModule> void setJSModule(Class<T> jsInterface, T impl) {
        jsModules.put(jsInterface, impl);
    }

    public <T extends JavaScriptModule> T getJSModule(Class<T> jsInterface) {
        return jsInterface.cast(jsModules.get(jsInterface));
    }

    public void setCurrentActivity(Activity activity) {
        currentActivity = activity;
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }
}
