// Stand-in for React Native's com.facebook.react.bridge.Promise (a JS promise the host settles).
package com.facebook.react.bridge;

public interface Promise {

    void resolve(Object value);

    /** Reject without a code: JS sees the code "EUNSPECIFIED". */
    void reject(String message);
}
