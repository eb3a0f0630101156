/*
 * Stand-in for the host's apple.awt.OSXOffScreenSurfaceData, the Quartz surface of an image: here
 * an image in memory, with no Quartz cache to tell of changed or constant pixels.
 */
package apple.awt;

import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

import sun.java2d.SurfaceData;
import sun.java2d.loops.SurfaceType;

public class OSXOffScreenSurfaceData extends OSXSurfaceData {
    public static SurfaceData createData(BufferedImage image) {
        return new OSXOffScreenSurfaceData(image);
    }

    OSXOffScreenSurfaceData(BufferedImage image) {
        super(SurfaceType.IntArgbPre, image.getColorModel(),
                GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().getDefaultConfiguration(),
                new Rectangle(0, 0, image.getWidth(), image.getHeight()));
    }

    public void setBounds() {
    }

    public void rasterChanged() {
    }

    public void markImageConstant() {
    }
}
