/*
 * Stand-in for the host's sun.java2d.opengl.CGLGraphicsConfig, the OpenGL configuration of a Mac
 * screen. There is no OpenGL pipeline here: getConfig makes none, and the device falls back to its
 * own configuration. Compiled into java.desktop with --patch-module.
 */
package sun.java2d.opengl;

import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;

public abstract class CGLGraphicsConfig extends GraphicsConfiguration {
    public static int getDefaultPixFmt(int screen) {
        return 0;
    }

    public static GraphicsConfiguration getConfig(GraphicsDevice device, int pixfmt) {
        return null;
    }
}
