/*
 * Stand-in for the host's sun.java2d.opengl.CGLVolatileSurfaceManager: a volatile image of the
 * OpenGL pipeline, which isn't here, so it stays on the JDK's backup surface. Compiled into java.desktop.
 */
package sun.java2d.opengl;

import sun.awt.image.SunVolatileImage;
import sun.awt.image.VolatileSurfaceManager;
import sun.java2d.SurfaceData;

public class CGLVolatileSurfaceManager extends VolatileSurfaceManager {
    public CGLVolatileSurfaceManager(SunVolatileImage vImg, Object context) {
        super(vImg, context);
    }

    protected boolean isAccelerationEnabled() {
        return false;
    }

    protected SurfaceData initAcceleratedSurface() {
        return null;
    }
}
