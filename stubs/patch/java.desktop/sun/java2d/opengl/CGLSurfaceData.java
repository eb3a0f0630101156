/*
 * Stand-in for the host's sun.java2d.opengl.CGLSurfaceData, a surface of the OpenGL pipeline, which
 * isn't here (CGLGraphicsConfig makes no configuration), so none is made. Compiled into java.desktop.
 */
package sun.java2d.opengl;

import java.awt.image.ColorModel;

import sun.java2d.SurfaceData;
import sun.java2d.loops.SurfaceType;

public abstract class CGLSurfaceData extends SurfaceData {
    protected CGLSurfaceData(SurfaceType surfaceType, ColorModel cm) {
        super(surfaceType, cm);
    }

    public abstract void setBounds();
}
