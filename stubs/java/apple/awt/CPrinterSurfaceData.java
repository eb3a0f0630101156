/*
 * Stand-in for the host's apple.awt.CPrinterSurfaceData, the Quartz surface of a print context:
 * here an image in memory the size of the configuration's bounds.
 */
package apple.awt;

import java.awt.GraphicsConfiguration;

import sun.java2d.loops.SurfaceType;

public class CPrinterSurfaceData extends OSXSurfaceData {
    public CPrinterSurfaceData(GraphicsConfiguration gc, long context) {
        super(SurfaceType.IntArgbPre, gc.getColorModel(), gc, gc.getBounds());
    }

    public void setBounds() {
    }
}
