/*
 * Stand-in for Java 6's com.sun.awt.AWTUtilities, which JDK 17 dropped: a window's opacity is the
 * Window's own, and its peer is told. Window.setOpacity isn't used, as it asks the JDK's default
 * toolkit, not Cocoa's, whether windows can be translucent.
 */
package com.sun.awt;

import java.awt.Window;
import java.awt.peer.WindowPeer;
import java.lang.reflect.Field;

import sun.awt.AWTAccessor;

public final class AWTUtilities {
    private static final Field OPACITY;
    static {
        try {
            OPACITY = Window.class.getDeclaredField("opacity");
            OPACITY.setAccessible(true);
        } catch (NoSuchFieldException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    private AWTUtilities() {}

    public static void setWindowOpacity(Window window, float opacity) {
        try {
            OPACITY.setFloat(window, opacity);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        WindowPeer peer = AWTAccessor.getComponentAccessor().getPeer(window);
        if (peer != null) peer.setOpacity(opacity);
    }

    public static float getWindowOpacity(Window window) {
        return window.getOpacity();
    }
}
