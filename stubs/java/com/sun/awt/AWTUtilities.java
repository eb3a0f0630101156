/*
 * Stand-in for Java 6's com.sun.awt.AWTUtilities, which JDK 17 dropped: a window's opacity is the
 * Window's own.
 */
package com.sun.awt;

import java.awt.Window;

public final class AWTUtilities {
    private AWTUtilities() {}

    public static void setWindowOpacity(Window window, float opacity) {
        window.setOpacity(opacity);
    }

    public static float getWindowOpacity(Window window) {
        return window.getOpacity();
    }
}
