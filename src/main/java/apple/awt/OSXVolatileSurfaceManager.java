/*
 * A volatile surface manager with acceleration switched off: it reports acceleration as disabled
 * and yields null for every accelerated surface request, so it never holds one. Display changes,
 * palette changes, restores and flush are all ignored.
 */
package apple.awt;

import java.awt.image.ColorModel;

import sun.awt.DisplayChangedListener;
import sun.awt.image.SunVolatileImage;
import sun.awt.image.VolatileSurfaceManager;
import sun.java2d.SurfaceData;

/**
 * Implementation of a VolatileSurfaceManager.
 *
 */
public class OSXVolatileSurfaceManager extends VolatileSurfaceManager implements DisplayChangedListener {
    public OSXVolatileSurfaceManager(final SunVolatileImage vi, final Object context) {
        super(vi, context);
    }

    protected SurfaceData createAccelSurface() {
        return null;
    }

    @Override
    protected boolean isAccelerationEnabled() {
        return false;
    }

    @Override
    protected SurfaceData initAcceleratedSurface() {
        return null;
    }

    /**
     * Assumes the image's configuration is a CGraphicsConfig; any other kind throws
     * ClassCastException.
     */
    protected ColorModel getDeviceColorModel() {
        return ((CGraphicsConfig)vImg.getGraphicsConfig()).getColorModel();
    }

    @Override
    protected void restoreAcceleratedSurface() {
    }

    @Override
    public void displayChanged() {
    }

    @Override
    public void paletteChanged() {
    }

    @Override
    public void flush() {
    }
}
