/*
 * Stand-in for the host's apple.awt.OSXSurfaceData, the surface of Apple's Quartz renderer. Here the
 * surface is an image in memory: the JDK's BufferedImage surface draws into it, and the Quartz
 * state that the layer fills (its graphics-state buffers, lazy drawing) is kept but renders nothing.
 */
package apple.awt;

import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.DataBufferInt;
import java.awt.image.DataBufferUShort;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;

import sun.awt.image.BufImgSurfaceData;
import sun.java2d.SunGraphics2D;
import sun.java2d.loops.SurfaceType;
import sun.java2d.pipe.Region;

public abstract class OSXSurfaceData extends BufImgSurfaceData {
    /** Slots of the graphics state that the layer writes by index (49 is the live-resize flag). */
    static final int kSizeOfParameters = 64;

    protected static final QuartzPipe sQuartzPipe = new QuartzPipe();

    protected final ByteBuffer fGraphicsStates;
    protected final IntBuffer fGraphicsStatesInt;
    protected final ByteBuffer fGraphicsStatesFloat;
    protected final Object[] fGraphicsStatesObject = new Object[kSizeOfParameters];
    private final GraphicsConfiguration fConfig;
    private final BufferedImage fImage;
    private Rectangle fBounds;

    protected OSXSurfaceData(SurfaceType sType, ColorModel cm, GraphicsConfiguration gc, Rectangle bounds) {
        this(sType, gc, bounds, image(sType, bounds));
    }

    private OSXSurfaceData(SurfaceType sType, GraphicsConfiguration gc, Rectangle bounds, BufferedImage image) {
        super(image.getRaster().getDataBuffer(), image, sType, 1, 1);
        fImage = image;
        fConfig = gc;
        fBounds = new Rectangle(bounds);
        Object pixels = image.getRaster().getDataBuffer() instanceof DataBufferInt
                ? ((DataBufferInt) image.getRaster().getDataBuffer()).getData()
                : ((DataBufferUShort) image.getRaster().getDataBuffer()).getData();
        int pixelBytes = pixels instanceof int[] ? 4 : 2;
        initRaster(pixels, 0, 0, image.getWidth(), image.getHeight(), pixelBytes, image.getWidth() * pixelBytes, null);
        initSolidLoops();
        fGraphicsStates = ByteBuffer.allocateDirect(kSizeOfParameters * 4).order(ByteOrder.nativeOrder());
        fGraphicsStatesInt = fGraphicsStates.asIntBuffer();
        fGraphicsStatesFloat = ByteBuffer.allocateDirect(kSizeOfParameters * 4).order(ByteOrder.nativeOrder());
    }

    private static BufferedImage image(SurfaceType sType, Rectangle bounds) {
        int type = sType.getSuperType() == SurfaceType.Ushort555Rgb ? BufferedImage.TYPE_USHORT_555_RGB
                : BufferedImage.TYPE_INT_ARGB_PRE;
        return new BufferedImage(Math.max(1, bounds.width), Math.max(1, bounds.height), type);
    }

    public GraphicsConfiguration getDeviceConfiguration() {
        return fConfig;
    }

    public Rectangle getBounds() {
        return new Rectangle(fBounds);
    }

    public void setBounds(int x, int y, int w, int h) {
        fBounds = new Rectangle(x, y, w, h);
    }

    public abstract void setBounds();

    void setupGraphicsState(SunGraphics2D sg2d, int compositeState) {
        Rectangle clip = clip(sg2d.getCompClip());
        setupGraphicsState(sg2d, compositeState, sg2d.getFont(), clip.x, clip.y, clip.width, clip.height);
    }

    void setupGraphicsState(SunGraphics2D sg2d, int compositeState, Font font, int clipX, int clipY, int clipW, int clipH) {
        fGraphicsStatesObject[0] = font;
        fGraphicsStatesInt.put(0, compositeState);
        fGraphicsStatesInt.put(1, clipX);
        fGraphicsStatesInt.put(2, clipY);
        fGraphicsStatesInt.put(3, clipW);
        fGraphicsStatesInt.put(4, clipH);
    }

    /** The part of a copy by (dx, dy) that stays on the surface, or null if none does. */
    Rectangle clipCopyArea(SunGraphics2D sg2d, int x, int y, int w, int h, int dx, int dy) {
        Rectangle dst = new Rectangle(x + dx, y + dy, w, h).intersection(clip(sg2d.getCompClip()))
                .intersection(new Rectangle(0, 0, fImage.getWidth(), fImage.getHeight()));
        if (dst.isEmpty()) return null;
        return new Rectangle(dst.x - dx, dst.y - dy, dst.width, dst.height);
    }

    private static Rectangle clip(Region region) {
        return new Rectangle(region.getLoX(), region.getLoY(), region.getWidth(), region.getHeight());
    }

    public void finishLazyDrawing() {
        finishLazyDrawing(fGraphicsStates, fGraphicsStatesFloat, 0, fGraphicsStatesObject, 0);
    }

    void finishLazyDrawing(ByteBuffer graphicsStatesInts, ByteBuffer graphicsStatesFloats, int floatCount, Object[] graphicsStatesObjects, int objectCount) {
        _finishLazyDrawing(graphicsStatesInts, graphicsStatesFloats, floatCount, graphicsStatesObjects, objectCount);
    }

    /** Quartz's queued drawing would be flushed here; the JDK's loops have drawn already. */
    void _finishLazyDrawing(ByteBuffer graphicsStatesInts, ByteBuffer graphicsStatesFloats, int floatCount, Object[] graphicsStatesObjects, int objectCount) {
    }

    public void clearLazyDrawing() {
    }

    /** Quartz would take over custom compositing here; the JDK's pipes stay. */
    void setPipesToQuartzComposite(SunGraphics2D sg2d) {
    }

    /** The copies Quartz made between windows and images, on the surfaces' images. */
    static class QuartzPipe {
        boolean doCopyAreaInWindow(OSXSurfaceData sd, int x, int y, int w, int h, int dx, int dy) {
            Graphics2D g = sd.fImage.createGraphics();
            g.copyArea(x, y, w, h, dx, dy);
            g.dispose();
            return true;
        }

        void doCopyAreaFromWindow(OSXSurfaceData sd, OSXSurfaceData dst, int x, int y, int w, int h) {
            Graphics2D g = dst.fImage.createGraphics();
            g.drawImage(sd.fImage.getSubimage(x, y, w, h), 0, 0, null);
            g.dispose();
        }

        boolean xorSurfacePixels(OSXSurfaceData sd, OSXSurfaceData dst, int x, int y, int w, int h, int colorXOR) {
            for (int j = 0; j < h; j++) {
                for (int i = 0; i < w; i++) {
                    dst.fImage.setRGB(i, j, sd.fImage.getRGB(x + i, y + j) ^ colorXOR);
                }
            }
            return true;
        }
    }
}
