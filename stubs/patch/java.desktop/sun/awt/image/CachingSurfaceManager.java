/*
 * Stand-in for Java 6's sun.awt.image.CachingSurfaceManager, which JDK 17 dropped: the manager of a
 * BufferedImage that could keep an accelerated copy. Its hooks default to no acceleration, and the
 * image is served from its own BufferedImage surface. Compiled into java.desktop with --patch-module.
 */
package sun.awt.image;

import java.awt.Color;
import java.awt.GraphicsConfiguration;
import java.awt.image.BufferedImage;

import sun.java2d.SurfaceData;
import sun.java2d.loops.CompositeType;

public abstract class CachingSurfaceManager extends SurfaceManager {
    protected BufferedImage bImg;
    protected SurfaceData sdDefault;

    public CachingSurfaceManager(BufferedImage bImg) {
        this.bImg = bImg;
        this.sdDefault = BufImgSurfaceData.createData(bImg);
    }

    public SurfaceData getPrimarySurfaceData() {
        return sdDefault;
    }

    public SurfaceData restoreContents() {
        return sdDefault;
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
