// Stand-in for React Native's com.facebook.react.bridge.ReactApplicationContext: a ReactContext
// wrapped around the Application.
package com.facebook.react.bridge;

import android.content.Context;

public class ReactApplicationContext extends ReactContext {

    public ReactApplicationContext(Context context) {
        super(context);
    }
}
