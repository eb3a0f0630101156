/*
 * Supplies a font configuration that contributes no fonts of its own. It reports zero core fonts
 * and empty descriptor and name arrays, and it passes component font names and fallback families
 * straight back to the caller. The superclass is built from the SunFontManager singleton. Each
 * override that logs does so only when SunGraphicsEnvironment.debugFonts is set, using the logger
 * that either constructor creates under that same flag.
 */
package apple.awt;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.logging.Logger;

import sun.awt.FontConfiguration;
import sun.font.CompositeFontDescriptor;
import sun.font.SunFontManager;
import sun.font.SunGraphicsEnvironment;

public class CFontConfiguration extends FontConfiguration {
    private static Logger logger;
    /**
     * These shared zero-length arrays are what get2DCompositeFontInfo and getPlatformFontNames
     * return, so callers get an empty result rather than null and no new array is made per call.
     */
    private static CompositeFontDescriptor[] sEmptyDescriptors = new CompositeFontDescriptor[0];
    private static String[] sEmptyStrings = new String[0];

    public CFontConfiguration(SunGraphicsEnvironment env) {
        super(SunFontManager.getInstance());
        if (SunGraphicsEnvironment.debugFonts) logger = Logger.getLogger("sun.awt.FontConfiguration");
    }

    public CFontConfiguration(SunGraphicsEnvironment env,
                                       boolean preferLocaleFonts,
                                       boolean preferPropFonts)
    {
        super(SunFontManager.getInstance(), preferLocaleFonts, preferPropFonts);
        if (SunGraphicsEnvironment.debugFonts) {
            // logger is assigned only when debugFonts is set, by either constructor, and each
            // logging call below checks the same flag first.
            logger = Logger.getLogger("sun.awt.FontConfiguration");
        }    
    }
    
    /**
     * Return the number of core fonts that will be 
     * added to the FontConfiguration.
     *
     * @return the number of core fonts
     */
    public int getNumberCoreFonts() {
        return 0;
    }

    /** 
     * Returns the composite font descriptors.
     * @return the composite font descriptors
     */
    public CompositeFontDescriptor[] get2DCompositeFontInfo() {
        return sEmptyDescriptors;
    }

    /**
     * Returns the platform font names.
     * @return the platform names string array
     */
    public String[] getPlatformFontNames() {
        return sEmptyStrings;
    }

    /**
     * Every file name maps to the empty string, whatever the input.
     */
    protected String mapFileName(String fileName) {
        return "";
    }

    @Override
    public String getFallbackFamilyName(String fontName,
                                        String defaultFallback)
    {
        if (SunGraphicsEnvironment.debugFonts) {
            logger.config(
                "Dummy implementation for CFontConfiguration.getFallbackFamilyName");
        }
        // For any font name the caller's default comes back unchanged, so the fallback family is
        // always defaultFallback.
        return defaultFallback;
    }
    

    protected void initReorderMap() {
       if (SunGraphicsEnvironment.debugFonts) {
            logger.config(
                "Dummy implementation for CFontConfiguration.initReorderMap");
        }
        // The empty map means no reordering entries exist; reorderMap is a field inherited from
        // FontConfiguration.
        reorderMap = new HashMap();
    }

    protected String getEncoding(String fontName, String characterSubsetName) {
       if (SunGraphicsEnvironment.debugFonts) {
            logger.config(
                "Dummy implementation for CFontConfiguration.getEncoding");
        }
        // Every font and subset pair reports the same encoding name.
        return "default"; 
    }

    protected Charset getDefaultFontCharset(String fontName) {
       if (SunGraphicsEnvironment.debugFonts) {
            logger.config(
                "Dummy implementation for CFontConfiguration.getDefaultFontCharset");
        }
        // The charset is looked up on each call, and Charset.forName throws if the runtime does
        // not support the name.
        return Charset.forName("ISO8859_1");
    }

    /**
     * This method and the two below return the component name unchanged, so a name such as "X"
     * yields "X" as face name, file name and platform name.
     */
    protected String getFaceNameFromComponentFontName(String componentFontName) {
        if (SunGraphicsEnvironment.debugFonts) {
            logger.config(
                "Dummy implementation for CFontConfiguration.getFaceNameFromComponentFontName");
        }
        return componentFontName;
    }

    protected String getFileNameFromComponentFontName(String componentFontName) {
        if (SunGraphicsEnvironment.debugFonts) {
            logger.config(
                "Dummy implementation for CFontConfiguration.getFileNameFromComponentFontName");
        }
        return componentFontName;
    }

    protected String getPlatformNameFromComponentFontName(String componentFontName) {
        if (SunGraphicsEnvironment.debugFonts) {
            logger.config(
                "Dummy implementation for CFontConfiguration.getPlatformNameFromComponentFontName");
        }
        return componentFontName;
    }
}
