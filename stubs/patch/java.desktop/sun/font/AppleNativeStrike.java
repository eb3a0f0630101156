/*
 * Stand-in for the host's sun.font.AppleNativeStrike, a strike of a Core Text font. It makes the
 * font's native font on first use, then hands the glyph work on to the strike of the JDK's default
 * physical font at the same size and transform. Compiled into java.desktop with --patch-module.
 */
package sun.font;

import java.awt.Rectangle;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

final class AppleNativeStrike extends FontStrike {
    private final FontStrike jdkStrike;

    AppleNativeStrike(AppleNativeFont font, FontStrikeDesc desc) {
        this.desc = desc;
        font.getNativeFontPtr();
        jdkStrike = SunFontManager.getInstance().getDefaultPhysicalFont().getStrike(desc);
    }

    public int getNumGlyphs() {
        return jdkStrike.getNumGlyphs();
    }

    StrikeMetrics getFontMetrics() {
        return jdkStrike.getFontMetrics();
    }

    void getGlyphImagePtrs(int[] glyphCodes, long[] images, int len) {
        jdkStrike.getGlyphImagePtrs(glyphCodes, images, len);
    }

    long getGlyphImagePtr(int glyphCode) {
        return jdkStrike.getGlyphImagePtr(glyphCode);
    }

    void getGlyphImageBounds(int glyphCode, Point2D.Float pt, Rectangle result) {
        jdkStrike.getGlyphImageBounds(glyphCode, pt, result);
    }

    Point2D.Float getGlyphMetrics(int glyphCode) {
        return jdkStrike.getGlyphMetrics(glyphCode);
    }

    Point2D.Float getCharMetrics(char ch) {
        return jdkStrike.getCharMetrics(ch);
    }

    float getGlyphAdvance(int glyphCode) {
        return jdkStrike.getGlyphAdvance(glyphCode);
    }

    float getCodePointAdvance(int cp) {
        return jdkStrike.getCodePointAdvance(cp);
    }

    Rectangle2D.Float getGlyphOutlineBounds(int glyphCode) {
        return jdkStrike.getGlyphOutlineBounds(glyphCode);
    }

    GeneralPath getGlyphOutline(int glyphCode, float x, float y) {
        return jdkStrike.getGlyphOutline(glyphCode, x, y);
    }

    GeneralPath getGlyphVectorOutline(int[] glyphs, float x, float y) {
        return jdkStrike.getGlyphVectorOutline(glyphs, x, y);
    }
}
