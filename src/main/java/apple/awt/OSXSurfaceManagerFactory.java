/*
 * Chooses surface managers for Mac OS X images. Renderer option 3 selects the OpenGL caching
 * manager for buffered images, and a CGL graphics configuration selects the OpenGL volatile
 * manager. Every other case gets this package's OSX managers.
 */
package apple.awt;

import java.awt.image.BufferedImage;

import sun.awt.image.SunVolatileImage;
import sun.awt.image.SurfaceManager;
import sun.awt.image.VolatileSurfaceManager;
import sun.java2d.opengl.CGLCachingSurfaceManager;
import sun.java2d.opengl.CGLGraphicsConfig;
import sun.java2d.opengl.CGLVolatileSurfaceManager;

/**
 * Simple factory class for getting Mac OS X specific SurfaceManagers.
 *
 */

public class OSXSurfaceManagerFactory {
    public static SurfaceManager createCachingManager(final BufferedImage bi) {
        switch (RuntimeOptions.getRenderer()) {
        case 3:
            return new CGLCachingSurfaceManager(bi);
        default:
            return new OSXCachingSurfaceManager(bi);
        }
    }

    public static VolatileSurfaceManager createVolatileManager(final SunVolatileImage vi, final Object context) {
        if (vi.getGraphicsConfig() instanceof CGLGraphicsConfig)
            return new CGLVolatileSurfaceManager(vi, context);
        return new OSXVolatileSurfaceManager(vi, context);
    }
}
