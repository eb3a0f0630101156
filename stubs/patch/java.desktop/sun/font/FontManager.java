/*
 * Stand-in for sun.font.FontManager with Java 6's static registerGenericFont, which JDK 17 dropped.
 * Compiled into java.desktop with --patch-module, so it keeps JDK 17's interface as it is and adds
 * the two static methods: they put a Font2D into its FontFamily, where font look-ups by family
 * name find it, and hand a real face on to JDK 17's font manager as a registered font, which it
 * finds by full name and lists.
 */
package sun.font;

import java.awt.Font;
import java.awt.FontFormatException;
import java.io.File;

public interface FontManager {
    public static final int NO_FALLBACK = 0;
    public static final int PHYSICAL_FALLBACK = 1;
    public static final int LOGICAL_FALLBACK = 2;

    public boolean registerFont(Font font);
    public void deRegisterBadFont(Font2D font2D);
    public Font2D findFont2D(String name, int style, int fallback);
    public Font2D[] createFont2D(File fontFile, int fontFormat, boolean all, boolean isCopy,
                                 CreatedFontTracker tracker) throws FontFormatException;
    public Font2DHandle getNewComposite(String family, int style, Font2DHandle handle);
    public void preferLocaleFonts();
    public void preferProportionalFonts();

    /** Adds the font to its family, unless the family already holds a font of a better rank. */
    public static void registerGenericFont(Font2D font) {
        registerGenericFont(font, false);
    }

    /**
     * With replace (a derived face or a clone), the font's family is made anew around it when a
     * font of a better rank holds the name. A derived italic never displaces a real face: it takes
     * only a style that the family has no face for, and a real face replaces it.
     */
    public static void registerGenericFont(Font2D font, boolean replace) {
        FontFamily family = FontFamily.getFamily(font.familyName);
        if (family == null || (replace && family.getRank() < font.getRank())) {
            family = new FontFamily(font.familyName, false, font.getRank());
        }
        Font2D held = family.getFontWithExactStyleMatch(font.style);
        if (!replace && held instanceof AppleNativeFont && ((AppleNativeFont) held).isFakeItalic()) {
            FontFamily.remove(held);
        }
        family.setFont(font, font.style);
        if (!replace) {
            Font registered = new Font(font.fullName, font.style, 1);
            FontAccess.getFontAccess().setFont2D(registered, font.handle);
            FontAccess.getFontAccess().setCreatedFont(registered);
            SunFontManager.getInstance().registerFont(registered);
        }
    }
}
