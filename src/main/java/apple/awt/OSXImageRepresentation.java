/*
 * For renderer 1, tracks whether a toolkit image's pixels are still arriving or change after the
 * image has been drawn. Each image created gets an offscreen surface data. Pixel deliveries mark
 * it constant until a drawToBufImage call sets imageDrawn, and after that they report raster
 * changes instead. With other renderers every method just delegates.
 */
package apple.awt;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.ImageObserver;
import java.awt.image.WritableRaster;
import java.util.Hashtable;

import sun.awt.image.ImageRepresentation;
import sun.awt.image.ToolkitImage;

public class OSXImageRepresentation extends ImageRepresentation {
    /**
     * Set by createImage under renderer 1 and null before that, so setPixels relies on createImage
     * having run first.
     */
    OSXOffScreenSurfaceData offsd = null;
    /**
     * Once a draw sets it, nothing here clears it, so every later pixel delivery counts as a
     * change.
     */
    boolean imageDrawn = false;

    public OSXImageRepresentation(ToolkitImage image, ColorModel colorModel, boolean forAnimation) {
        super(image, colorModel, forAnimation);
    }

    // With renderer 1, an offscreen surface data is attached to the created image
    protected BufferedImage createImage(ColorModel cm, WritableRaster raster, boolean isRasterPremultiplied, Hashtable properties) {
        BufferedImage ret = super.createImage(cm, raster, isRasterPremultiplied, properties);

        if (RuntimeOptions.getRenderer() == 1) {
            offsd = (OSXOffScreenSurfaceData)OSXOffScreenSurfaceData.createData(ret);
        }

        return ret;
    }

    public void setPixels(int srcX, int srcY, int srcW, int srcH, ColorModel srcModel, byte[] pixels, int srcOffset, int srcScanSize) {
        super.setPixels(srcX, srcY, srcW, srcH, srcModel, pixels, srcOffset, srcScanSize);

        if (RuntimeOptions.getRenderer() == 1) {
            // Before the first draw the image is marked constant; after it, each new block of
            // pixels is reported as a raster change.
            if (imageDrawn)
                offsd.rasterChanged();
            else
                offsd.markImageConstant();
        }
    }

    /**
     * Same rule as the byte version, for int pixel data.
     */
    public void setPixels(int srcX, int srcY, int srcW, int srcH, ColorModel srcModel, int[] pixels, int srcOffset, int srcScanSize) {
        super.setPixels(srcX, srcY, srcW, srcH, srcModel, pixels, srcOffset, srcScanSize);

        if (RuntimeOptions.getRenderer() == 1) {
            if (imageDrawn)
                offsd.rasterChanged();
            else
                offsd.markImageConstant();
        }
    }

    /**
     * The flag is set before delegating, so pixels delivered during or after this draw are
     * reported as changes.
     */
    public boolean drawToBufImage(Graphics g, ToolkitImage img, int x, int y, Color bg, ImageObserver o) {
        if (RuntimeOptions.getRenderer() == 1) {
            imageDrawn = true;
        }

        return super.drawToBufImage(g, img, x ,y, bg, o);
    }

    public boolean drawToBufImage(Graphics g, ToolkitImage img, int x, int y, int width, int height, Color bg, ImageObserver o) {
        if (RuntimeOptions.getRenderer() == 1) {
            imageDrawn = true;
        }

        return super.drawToBufImage(g, img, x ,y, width, height, bg, o);
    }

    public boolean drawToBufImage(Graphics g, ToolkitImage img, int dx1, int dy1, int dx2, int dy2, int sx1, int sy1, int sx2, int sy2, Color bg, ImageObserver o) {
        if (RuntimeOptions.getRenderer() == 1) {
            imageDrawn = true;
        }

        return super.drawToBufImage(g, img, dx1, dy1, dx2, dy2, sx1, sy1, sx2, sy2, bg, o);
    }

    public boolean drawToBufImage(Graphics g, ToolkitImage img, AffineTransform tx, ImageObserver o) {
        if (RuntimeOptions.getRenderer() == 1) {
            imageDrawn = true;
        }

        return super.drawToBufImage(g, img, tx, o);
    }
}
