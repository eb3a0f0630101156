/*
 * Stand-in for the host's sun.java2d.opengl.CGLCachingSurfaceManager: an image cached in OpenGL,
 * which isn't here, so the image is served from its own surface. Compiled into java.desktop.
 */
package sun.java2d.opengl;

import java.awt.image.BufferedImage;

import sun.awt.image.CachingSurfaceManager;

public class CGLCachingSurfaceManager extends CachingSurfaceManager {
    public CGLCachingSurfaceManager(BufferedImage bImg) {
        super(bImg);
    }
}
