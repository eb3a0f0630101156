/*
 * Stand-in for the host's sun.font.AppleNativeCharToGlyphMapper, the glyph mapping of a Core Text
 * font: it hands on to the mapper of the JDK's default physical font, whose strike draws the glyphs.
 * Compiled into java.desktop with --patch-module.
 */
package sun.font;

final class AppleNativeCharToGlyphMapper extends CharToGlyphMapper {
    private final CharToGlyphMapper jdkMapper = SunFontManager.getInstance().getDefaultPhysicalFont().getMapper();

    AppleNativeCharToGlyphMapper(AppleNativeFont font) {
    }

    public int getNumGlyphs() {
        return jdkMapper.getNumGlyphs();
    }

    public void charsToGlyphs(int count, char[] unicodes, int[] glyphs) {
        jdkMapper.charsToGlyphs(count, unicodes, glyphs);
    }

    public boolean charsToGlyphsNS(int count, char[] unicodes, int[] glyphs) {
        return jdkMapper.charsToGlyphsNS(count, unicodes, glyphs);
    }

    public void charsToGlyphs(int count, int[] unicodes, int[] glyphs) {
        jdkMapper.charsToGlyphs(count, unicodes, glyphs);
    }
}
