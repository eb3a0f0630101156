/*
 * A volatile image sized to a component, whose surface manager is picked by the component's
 * enclosing window. The device's current full-screen window gets the fullscreen manager, and any
 * other window gets the back-buffer manager. Neither manager creates an accelerated surface. The
 * fullscreen manager hands back the construction context as its backup surface. getHWSurfaceData
 * exposes the primary surface only when it is an offscreen surface data.
 */
package apple.awt;

import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.awt.ImageCapabilities;
import java.awt.Window;

import sun.awt.image.SunVolatileImage;
import sun.awt.image.SurfaceManager;
import sun.awt.image.VolatileSurfaceManager;
import sun.java2d.SurfaceData;

public class OSXBackBuffer extends SunVolatileImage {
    public OSXBackBuffer(Component comp, OSXSurfaceData compatSD) {
        // Width and height are taken from the component once, at construction.
        super(comp, comp.getWidth(), comp.getHeight(), compatSD);
    }

    @Override
    protected VolatileSurfaceManager createSurfaceManager(Object context, ImageCapabilities caps) {
        final CGraphicsDevice gd = (CGraphicsDevice) getGraphicsConfig().getDevice();
        // walk up to the enclosing window, leaving comp as it is
        Component window = comp;
        while (window != null && !(window instanceof Window))
            window = window.getParent();
        // Only the device's current full-screen window gets the fullscreen manager. No enclosing
        // window also matches when no full-screen window is set.
        if (window == gd.getFullScreenWindow())
            return new OSXFullscreenSurfaceManager(this, context);

        return new OSXBackBufferSurfaceManager(this, context);
    }

    public SurfaceData getHWSurfaceData() {
        final SurfaceData sd = SurfaceManager.getManager(this).getPrimarySurfaceData();
        // Any other kind of primary surface, including none, yields null.
        if (sd instanceof OSXOffScreenSurfaceData)
            return sd;
        return null;
    }

    private class OSXBackBufferSurfaceManager extends OSXVolatileSurfaceManager {
        public OSXBackBufferSurfaceManager(final SunVolatileImage vImg, final Object context) {
            super(vImg, context);
        }

        @Override
        protected SurfaceData createAccelSurface() {
            vImg.getGraphicsConfig();
            getDeviceColorModel();
            return null;
        }

        /**
         * Flushing only removes this manager from the local environment's display-change
         * listeners.
         */
        @Override
        public void flush() {
            ((CGraphicsEnvironment)GraphicsEnvironment.getLocalGraphicsEnvironment()).removeDisplayChangedListener(this);
        }
    }

    private class OSXFullscreenSurfaceManager extends OSXBackBufferSurfaceManager {
        public OSXFullscreenSurfaceManager(final SunVolatileImage vImg, final Object context) {
            super(vImg, context);
        }

        /**
         * The context given at construction is returned as the backup surface, so it must be a
         * SurfaceData or this cast throws ClassCastException.
         */
        protected SurfaceData getBackupSurface() {
            return (SurfaceData)context;
        }

        @Override
        protected SurfaceData createAccelSurface() { return null; }
    }
}
