/*
 * Stand-in for the host's apple.awt.CPrinterSurfaceData, the Quartz surface of a print context:
 * here an image in memory the size of the configuration's bounds, with the context kept.
 */
package apple.awt;

import java.awt.GraphicsConfiguration;

import sun.java2d.loops.SurfaceType;

public class CPrinterSurfaceData extends OSXSurfaceData {
    final long fContext;

    public CPrinterSurfaceData(GraphicsConfiguration gc, long context) {
        super(SurfaceType.IntArgbPre, gc.getColorModel(), gc, gc.getBounds());
        fContext = context;
    }

    public void setBounds() {
    }
}
