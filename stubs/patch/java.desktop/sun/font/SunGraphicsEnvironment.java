/*
 * Stand-in for Java 6's sun.java2d.SunGraphicsEnvironment, whose font methods moved to
 * SunFontManager in JDK 7: it keeps them for CGraphicsEnvironment's overrides and super calls, and
 * hands them on to JDK 17's font manager. Compiled into java.desktop (package sun.font, where
 * SunFontManager's protected methods are reachable) with --patch-module.
 */
package sun.font;

import sun.awt.FontConfiguration;

public abstract class SunGraphicsEnvironment extends sun.java2d.SunGraphicsEnvironment {
    public static boolean debugFonts = FontUtilities.debugFonts();

    public String getDefaultFontFaceName() {
        return SunFontManager.getInstance().getDefaultFontFaceName();
    }

    public void loadFonts() {
        SunFontManager.getInstance().loadFonts();
    }

    protected void registerFontsInDir(String dirName, boolean useJavaRasterizer, int fontRank,
                                      boolean defer, boolean resolveSymLinks) {
        SunFontManager.getInstance().registerFontsInDir(dirName, useJavaRasterizer, fontRank, defer, resolveSymLinks);
    }

    protected abstract FontConfiguration createFontConfiguration();

    public abstract FontConfiguration createFontConfiguration(boolean preferLocaleFonts, boolean preferPropFonts);

    public boolean isDisplayLocal() {
        return true;
    }
}
