// Stand-in for React Native's com.facebook.react.uimanager.ViewManager (native views a package may
// offer; this app offers none).
package com.facebook.react.uimanager;

public abstract class ViewManager {
}
