/*
 * Stand-in for Java 6's sun.awt.image.CachingSurfaceManager, which JDK 17 dropped: the manager of a
 * BufferedImage that could keep an accelerated copy. It is JDK 17's BufferedImage manager, serving
 * the image from its own surface, with the hooks of acceleration, which default to none. Compiled
 * into java.desktop with --patch-module.
 */
package sun.awt.image;

import java.awt.Color;
import java.awt.GraphicsConfiguration;
import java.awt.image.BufferedImage;

import sun.java2d.SurfaceData;
import sun.java2d.loops.CompositeType;

public abstract class CachingSurfaceManager extends BufImgSurfaceManager {
    public CachingSurfaceManager(BufferedImage bImg) {
        super(bImg);
    }

    protected boolean isDestSurfaceAccelerated(SurfaceData destSurfaceData) {
        return false;
    }

    protected SurfaceData createAccelSurface(GraphicsConfiguration gc, int w, int h) {
        return null;
    }

    protected SurfaceData getAccelSurface(GraphicsConfiguration gc) {
        return null;
    }

    protected boolean isOperationSupported(SurfaceData dstData, CompositeType comp, Color bgColor, boolean onScreen) {
        return false;
    }

    protected void initAcceleratedSurface(GraphicsConfiguration gc, int w, int h) {
    }

    public void rasterRead() {
    }

    public void rasterWrite() {
    }

    public void rasterRead(int x, int y) {
    }

    public void imageOnlyAccess() {
    }
}
