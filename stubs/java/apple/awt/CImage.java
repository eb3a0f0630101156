/*
 * Stand-in for the host's apple.awt.CImage, an AWT image made into an NSImage: its pixels are
 * handed to the Cocoa stand-in, which keeps them under the pointer it returns.
 */
package apple.awt;

import java.awt.Image;
import java.awt.image.BufferedImage;

public class CImage extends CFRetainedResource {
    private static native long nativeCreateNSImageFromArray(int[] argb, int width, int height);

    public static class Creator {
        /** Null while the image's size is not known. */
        public CImage createImage(Image image) {
            int w = image.getWidth(null);
            int h = image.getHeight(null);
            if (w <= 0 || h <= 0) return null;
            BufferedImage argb = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
            argb.createGraphics().drawImage(image, 0, 0, null);
            return new CImage(nativeCreateNSImageFromArray(argb.getRGB(0, 0, w, h, null, 0, w), w, h));
        }
    }

    private static final Creator sCreator = new Creator();

    public static Creator getCreator() {
        return sCreator;
    }

    CImage(long nsImagePtr) {
        super(nsImagePtr);
    }

    public long getNSImage() {
        return ptr;
    }
}
