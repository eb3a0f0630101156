/*
 * Describes one pixel format on one CGraphicsDevice screen, and serves the images, color models
 * and buffer strategies that match it. The constructor registers the configuration with its device
 * as a display-changed listener, so displayChanged drops the cached solid render loops and
 * normalizing transform, and the next call rebuilds them. Image types and color models are chosen
 * per call from the renderer option: renderer 1 selects premultiplied ARGB, and any other value
 * selects non-premultiplied or opaque RGB. Buffer-strategy callers first pass
 * assertOperationSupported, which needs a full-screen exclusive window, then create a back buffer
 * and flip it. Bounds, resolution and flushing go to native code keyed by the device's screen
 * index.
 */
package apple.awt;

import java.awt.AWTException;
import java.awt.BufferCapabilities;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.Image;
import java.awt.ImageCapabilities;
import java.awt.Rectangle;
import java.awt.Transparency;
import java.awt.Window;
import java.awt.color.ColorSpace;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.DataBuffer;
import java.awt.image.DirectColorModel;
import java.awt.image.VolatileImage;
import java.awt.image.WritableRaster;
import java.security.AccessController;

import sun.awt.DisplayChangedListener;
import sun.awt.image.OffScreenImage;
import sun.java2d.InvalidPipeException;
import sun.java2d.SurfaceData;
import sun.java2d.loops.CompositeType;
import sun.java2d.loops.RenderLoops;
import sun.java2d.loops.SurfaceType;
import sun.security.action.LoadLibraryAction;

public class CGraphicsConfig extends GraphicsConfiguration implements DisplayChangedListener {
    protected CGraphicsDevice screen;
    /**
     * Pixel-format id given at construction; the single-argument constructor and the
     * default-configuration path both pass 0.
     */
    protected int visual;
    protected RenderLoops solidloops;
    /**
     * Reads the renderer option on every call rather than caching it, so image types and color
     * models follow the current setting; true only when the renderer is 1.
     */
    static boolean isQuartz() {
        return (RuntimeOptions.getRenderer() == 1);
    }
    public static CGraphicsConfig getConfig(CGraphicsDevice device, int pixfmt) {
        return (new CGraphicsConfig(device, pixfmt));
    }

    public CGraphicsConfig(CGraphicsDevice device) {
        this(device, 0);
    }

    /**
     * The device is cast to CGraphicsDevice, so any other GraphicsDevice fails with
     * ClassCastException before the listener is registered.
     */
    public CGraphicsConfig(GraphicsDevice device, int pixfmt) {
        this.screen = (CGraphicsDevice)device;
        this.visual = pixfmt;
        ((CGraphicsDevice)device).addDisplayChangedListener(this);
    }

    @Override
    public GraphicsDevice getDevice() {
        return screen;
    }

    public int getVisual() {
        return this.visual;
    }

    /**
     * Surface type that the cached solidloops were built for, compared by identity on each
     * request.
     */
    private SurfaceType sTypeOrig = null;
    /**
     * Builds new loops when none are cached or when a different surface type is requested, so
     * callers that alternate between two types rebuild on every call; synchronized with
     * displayChanged so the loops and their type stay paired.
     */
    public synchronized RenderLoops getSolidLoops(SurfaceType sType) {
        if (solidloops == null || sTypeOrig != sType) {
            solidloops = SurfaceData.makeRenderLoops(SurfaceType.OpaqueColor, CompositeType.SrcNoEa, sType);
            sTypeOrig = sType;
        }
        return solidloops;
    }

    @Override
    public BufferedImage createCompatibleImage(int width, int height) {
        // With renderer 1 a 100x50 request becomes TRANSLUCENT and yields TYPE_INT_ARGB_PRE; with
        // any other renderer it becomes OPAQUE and yields TYPE_INT_RGB.
        return createCompatibleImage(width, height, isQuartz()?Transparency.TRANSLUCENT:Transparency.OPAQUE);
    }

    @Override
    public BufferedImage createCompatibleImage(int width, int height,
                                               int type)
    {
        switch (type) {
            case Transparency.OPAQUE:
                return new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);

            // BITMASK has no 1-bit alpha type of its own here and gets the same full-alpha image
            // as TRANSLUCENT.
            case Transparency.BITMASK:
            case Transparency.TRANSLUCENT:
                return new BufferedImage(width, height,
                        isQuartz()?BufferedImage.TYPE_INT_ARGB_PRE:BufferedImage.TYPE_INT_ARGB);

            default:
                throw new IllegalArgumentException("Unknown transparency type " + type);
        }
    }

    @Override
    public ColorModel getColorModel() {
        return getColorModel(Transparency.TRANSLUCENT);
    }

    public ColorModel getDeviceColorModel() {
        return screen.getDynamicColorModel();
    }

    /**
     * Returns the shared static models built in the static initializer; an unknown transparency
     * yields null here, whereas createCompatibleImage throws for it.
     */
    @Override
    public ColorModel getColorModel(int transparency) {
        if (transparency == Transparency.OPAQUE) {
            return sDefaultColorModelNoAlpha;
        } else if (transparency == Transparency.TRANSLUCENT) {
            return isQuartz()?sDefaultColorModelWithAlphaPre:sDefaultColorModelWithAlpha;
        } else if (transparency == Transparency.BITMASK) {
            return isQuartz()?sDefaultColorModelWithAlphaPre:sDefaultColorModelWithAlpha;
        } else {
            return null;
        }
    }

    public static ColorModel getTranslucentColorModel() {
        return ColorModel.getRGBdefault();
    }

    @Override
    public AffineTransform getDefaultTransform() {
        return new AffineTransform();
    }

    @Override
    public java.awt.geom.AffineTransform getNormalizingTransform() {
        // The field is read once into a local, so a concurrent displayChanged that nulls it cannot
        // cause a NullPointerException between the check and the copy. Callers always get a copy,
        // so they cannot mutate the cache.
        AffineTransform cached = normalizingTransform;
        if (cached != null) {
            return new AffineTransform(cached);
        }
        synchronized (this) {
            // Scale is dots per inch over 72, so a 144 dpi screen gives a scale of 2.0 on each
            // axis.
            double xres = getXResolution()/72d;
            double yres = getYResolution()/72d;
            normalizingTransform = new AffineTransform(xres, 0d, 0d, yres, 0d, 0d);
            return new AffineTransform(normalizingTransform);
        }
    }

    private AffineTransform normalizingTransform;

    private native double getXResolution(int screen);
    private native double getYResolution(int screen);
    private double getXResolution() {
        return getXResolution(screen.getScreen());
    }
    private double getYResolution() {
        return getYResolution(screen.getScreen());
    }

    @Override
    public String toString() {
        return (super.toString() + "[dev=" + screen + ",pixfmt=" + visual + "]");
    }

    private native Rectangle getBounds(int screen);

    @Override
    public Rectangle getBounds() {
        return getBounds(screen.getScreen());
    }

    /**
     * Shared by every configuration on every device and built lazily without a lock, so concurrent
     * first calls may each build an identically constructed instance.
     */
    private static BufferCapabilities bufferCaps;
    private static ImageCapabilities imageCaps;

    @Override
    public BufferCapabilities getBufferCapabilities() {
        if (bufferCaps == null) {
            // Front and back buffers share the unaccelerated image capabilities; the overrides
            // report multibuffering and page flipping as available, with no full-screen
            // requirement.
            bufferCaps = new BufferCapabilities(getImageCapabilities(),
                    getImageCapabilities(),
                    BufferCapabilities.FlipContents.PRIOR) {
                @Override
                public boolean isMultiBufferAvailable() {
                    return true;
                }
                @Override
                public boolean isFullScreenRequired() {
                    return false;
                }
                @Override
                public boolean isPageFlipping() {
                    return true;
                }
            };
        }
        return bufferCaps;
    }

    @Override
    public ImageCapabilities getImageCapabilities() {
        if (imageCaps == null) {
            imageCaps = new ImageCapabilities(false);
        }
        return imageCaps;
    }

    @Override
    public synchronized void displayChanged() {
        solidloops = null;
        normalizingTransform = null;
    }

    public void paletteChanged() {
    }

    public SurfaceData createSurfaceData(ComponentModel model, int numBuffers) {
        return CPeerSurfaceData.createData(model, numBuffers);
    }

    /**
     * The raster comes from the translucent model under renderer 1 and from the opaque model
     * otherwise; the premultiplied flag is taken from that model, so it is true only for the
     * premultiplied-alpha model.
     */
    public Image createAcceleratedImage(java.awt.Component target,
                                        int width, int height)
    {
        ColorModel model;
        if(isQuartz()) {
            model =  getColorModel(Transparency.TRANSLUCENT);
        } else {
            model =  getColorModel(Transparency.OPAQUE);
        }
        WritableRaster raster =
                model.createCompatibleWritableRaster(width, height);
        return new OffScreenImage(target, model, raster, model.isAlphaPremultiplied());
    }

    static ColorModel sDefaultColorModelWithAlphaPre;
    static ColorModel sDefaultColorModelWithAlpha;
    static ColorModel sDefaultColorModelNoAlpha;
    static {
        // The awt native library is loaded before any model exists, because this class declares
        // native methods.
        AccessController.doPrivileged(new LoadLibraryAction("awt"));
        // Both 32-bit models put alpha in the high byte and red, green and blue in the lower
        // bytes, and differ only in the premultiplied flag; the opaque model is 24-bit with an
        // alpha mask of 0.
        sDefaultColorModelWithAlphaPre = new DirectColorModel(ColorSpace.getInstance(ColorSpace.CS_sRGB),
                32, 0xff0000, 0xff00, 0xff, 0xff000000, true, DataBuffer.TYPE_INT);
        sDefaultColorModelWithAlpha = new DirectColorModel(ColorSpace.getInstance(ColorSpace.CS_sRGB),
                32, 0xff0000, 0xff00, 0xff, 0xff000000, false, DataBuffer.TYPE_INT);
        sDefaultColorModelNoAlpha = new DirectColorModel(24, 0xff0000, 0xff00, 0xff, 0);
    }


    /**
     * Walks up the parent chain to the nearest Window. If the target has no Window ancestor, the
     * walk ends at null and the result is true only when the device has no full-screen window.
     */
    private boolean isFullScreenExclusive(java.awt.Component target) {
        CGraphicsDevice device = (CGraphicsDevice) getDevice();
        Component window = target;
        while (window != null && !(window instanceof Window)) {
            window = window.getParent();
        }
        return (window == device.getFullScreenWindow());
    }


    /**
     * Only the target's window is checked; numBuffers and caps do not affect the outcome.
     */
    public void assertOperationSupported(java.awt.Component target, int numBuffers,
                                         BufferCapabilities caps)
            throws AWTException
    {
        if (!isFullScreenExclusive(target)) {
            throw new AWTException("The operation requested is only supported on a full-screen exclusive window");
        }
    }

    public VolatileImage createBackBuffer(ComponentModel model) {
        return new OSXBackBuffer(model.getTarget(),
                (OSXSurfaceData)model.getSurfaceData());
    }

    /**
     * COPIED scales the back buffer onto the target at its current width and height. Other actions
     * do a native flip between the peer's surface data and the back buffer's hardware surface.
     * BACKGROUND then clears the back buffer to the target's background color, while PRIOR and
     * UNDEFINED leave it as it is.
     */
    public void flip(ComponentModel model, java.awt.Component target, VolatileImage backBuffer,
                     BufferCapabilities.FlipContents flipAction)
    {
        Graphics g;
        int w = target.getWidth();
        int h = target.getHeight();

        if (flipAction == BufferCapabilities.FlipContents.COPIED) {
            g = target.getGraphics();
            g.drawImage(backBuffer, 0, 0, w, h, target);
            g.dispose();
        } else {
            CPeerSurfaceData srcSD;
            SurfaceData dstSD;
            srcSD = (CPeerSurfaceData)model.getSurfaceData();

            // Fall back to a plain copy when the native flip is not possible.
            try {
                dstSD = ((OSXBackBuffer)backBuffer).getHWSurfaceData();
                // Pending lazy drawing on the peer surface is finished before the flip, so it is
                // not lost or reordered by the native swap.
                srcSD.finishLazyDrawing();
                srcSD.flip(dstSD);
            } catch (InvalidPipeException e) {
                g = target.getGraphics();
                g.drawImage(backBuffer, 0, 0, w, h, null);
                g.dispose();
            }

            if (flipAction == BufferCapabilities.FlipContents.BACKGROUND) {
                g = backBuffer.getGraphics();
                g.setColor(target.getBackground());
                g.fillRect(0, 0, w, h);
                g.dispose();
            }
        }
    }

    /**
     * The model argument is ignored; only the native context pointer reaches the native flush.
     */
    protected void flush(ComponentModel model, long ctx) {
        flush(ctx);
    }
    protected native void flush(long ptr);
}
