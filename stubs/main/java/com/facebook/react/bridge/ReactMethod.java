// Stand-in for React Native's com.facebook.react.bridge.ReactMethod (marks the methods JS may call).
package com.facebook.react.bridge;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ReactMethod {

    /** true: JS waits for the call and gets its return value directly. */
    boolean isBlockingSynchronousMethod() default false;
}
