/*
 * A caching surface manager that never accelerates: destinations are reported as unaccelerated and
 * no operation as supported, so callers stay on the unaccelerated path. Requests to create, fetch
 * or initialize an accelerated surface report through CToolkit and produce nothing, and the raster
 * access hooks do nothing.
 */
package apple.awt;

import java.awt.Color;
import java.awt.GraphicsConfiguration;
import java.awt.image.BufferedImage;

import sun.awt.image.CachingSurfaceManager;
import sun.java2d.SurfaceData;
import sun.java2d.loops.CompositeType;

/**
 * SurfaceManager implementation for MacOSX.
 *
 */

public class OSXCachingSurfaceManager extends CachingSurfaceManager {
    public OSXCachingSurfaceManager(final BufferedImage bi) {
        super(bi);
    }

    @Override
    protected boolean isDestSurfaceAccelerated(SurfaceData destSurfaceData) {
        return false;
    }

    @Override
    protected SurfaceData createAccelSurface(GraphicsConfiguration gc, int w, int h) {
        CToolkit.jdk16NotImplemented();
        return null;
    }

    @Override
    protected SurfaceData getAccelSurface(GraphicsConfiguration gc) {
        CToolkit.notImplemented();
        return null;
    }

    @Override
    protected boolean isOperationSupported(SurfaceData dstData, CompositeType comp, Color bgColor, boolean onScreen) {
        return false;
    }

    @Override
    protected void initAcceleratedSurface(GraphicsConfiguration gc, int w, int h) {
        CToolkit.notImplemented();
    }

    @Override
    public void rasterRead() {
    }

    @Override
    public void rasterWrite() {
    }

    @Override
    public void rasterRead(int x, int y) {
    }

    @Override
    public void imageOnlyAccess() {
    }
}
