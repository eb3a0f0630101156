package apple.awt;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.GraphicsDevice;
import java.awt.image.BufferedImage;
import java.awt.print.PrinterJob;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.Arrays;

import sun.awt.DisplayChangedListener;
import sun.awt.FontConfiguration;
import sun.awt.SunDisplayChanger;
import sun.awt.image.BufImgSurfaceData;
import sun.font.AppleNativeFont;
import sun.font.Font2D;
import sun.font.FontFamily;
import sun.font.FontManager;
import sun.java2d.SunGraphics2D;
import sun.java2d.SunGraphicsEnvironment;
import sun.java2d.SurfaceData;
import sun.security.action.LoadLibraryAction;

public class CGraphicsEnvironment
    extends sun.font.SunGraphicsEnvironment
    implements DisplayChangedListener
{
    SunDisplayChanger displayChanger = new SunDisplayChanger();
    protected native int getNumScreens();
    protected native int getDefaultScreen();

    @Override
    public GraphicsDevice getDefaultScreenDevice()
    {
        // The native default index must lie within the array built from getNumScreens, or this
        // throws ArrayIndexOutOfBoundsException.
        return getScreenDevices()[getDefaultScreen()];
    }

    @Override
    public String getDefaultFontFaceName() {
        return "Lucida Grande";
    }

    /*
     * Invoked when displays have changed
     */
    public void displayChanged() {
        // resetDisplays returns null if no devices had been set up before
        GraphicsDevice[] oldDevices = resetDisplays();
        if (oldDevices != null) {
            for (int i = 0; i < oldDevices.length; i++) {
                if (oldDevices[i] instanceof CGraphicsDevice) {
                    ((CGraphicsDevice)oldDevices[i]).displayChanged();
                }
            }
        }

        // devices list may have not changed, but
        // changes to the default display may have occurred
        if (screens != null) {
            for (GraphicsDevice graphicsDevice : screens) {
                if (graphicsDevice instanceof DisplayChangedListener) {
                    ((DisplayChangedListener)graphicsDevice)
                        .displayChanged();
                }
            }
        }

        displayChanger.notifyListeners();
    }

    public void paletteChanged() {
        displayChanger.notifyPaletteChanged();
    }

    /**
     * INTERNAL USE ONLY!!
     * NOT FOR PUBLIC USE!!
     * <p>
     * Rebuilds the screen device list, reusing existing devices for
     * screens that are still present, and returns the previous list.
     */
    public synchronized GraphicsDevice[] resetDisplays() {
        // Rebuilds the device array from the current native screen count. A device whose screen
        // index still exists is kept, so its identity survives the change, and only new indices
        // get a fresh device. Every old entry is cast to CGraphicsDevice, so the list must only
        // ever hold devices made by makeScreenDevice.
        GraphicsDevice[] oldScreens = screens;
        GraphicsDevice[] newScreens = new GraphicsDevice[getNumScreens()];
        for (int i = 0; i < newScreens.length; i++) {
            if (oldScreens != null) {
                for (int j = 0; j < oldScreens.length; j++) {
                    if (((CGraphicsDevice)oldScreens[j]).screen == i) {
                        newScreens[i] = oldScreens[j];
                        break;
                    }
                }
            }
            if (newScreens[i] == null) {
                newScreens[i] = makeScreenDevice(i);
            }
        }
        this.screens = newScreens;

        // Returns null when no list had been built before, which displayChanged checks for.
        return oldScreens;
    }

    public void addDisplayChangedListener(DisplayChangedListener client) {
        displayChanger.add(client);
    }

    public void removeDisplayChangedListener(DisplayChangedListener client) {
        displayChanger.remove(client);
    }

    /**
     * In addition to the default processing it also makes native calls to
     * register necessary fonts.
     */
    @Override
    protected void registerFontsInDir(final String dirName,
                                      boolean useJavaRasterizer,
                                      int fontRank,
                                      boolean defer, boolean resolveSymLinks) {
        // Native registration runs before the shared directory scan.
        loadNativeDirFonts(dirName);
        super.registerFontsInDir(dirName, useJavaRasterizer,
                                 fontRank, defer, resolveSymLinks);
    }

    private native void loadNativeDirFonts(String dirName);
    private native void loadNativeFonts();

    void registerFont(String fontName, String fontFamilyName) {
        AppleNativeFont f = new AppleNativeFont(fontName, fontFamilyName);
        FontManager.registerGenericFont(f);
        int fstyle = f.getStyle();
        // An italic variant is registered only for a face that is not already italic.
        if ((fstyle & Font.ITALIC) == 0) {
            FontManager.registerGenericFont(f.createItalicVariant(), true);
        }
    }

    /* Cache these so we don't have to create them repeatedly. */
    private Font[] allFontsWithLogical;

    /**
     * Returns an array of all of the fonts available in this
     * <code>GraphicsEnvironment</code>. Includes logical font
     * names to ensure that these names are appearing in font menus.
     * Use when there is a possibility the user could be manipulating
     * literal font names than lets them use composite font names.
     * Typically a file chooser with font management or a PhotoShop
     * like application would want to include these.
     */
    public Font[] getAllFonts() {
        // The combined array is built once and cached. Later font loading does not change it.
        if (allFontsWithLogical == null) {
            Font[] realFonts = super.getAllFonts();
            int numLFonts = sLogicalFonts.length;
            int numRFonts = realFonts.length;
            Font[] allFonts = new Font[numLFonts + numRFonts];
            // Real fonts go after the logical ones. For example, with 5 logical and 100 real
            // fonts, the logical ones fill indices 0 to 4 and the real ones 5 to 104.
            System.arraycopy(realFonts, 0, allFonts, numLFonts, numRFonts);
            for (int i=0; i<numLFonts; i++) {
                allFonts[i] = new Font(sLogicalFonts[i], Font.PLAIN, 1);
            }
            allFontsWithLogical = allFonts;
        }
        // A copy is returned so callers cannot change the cached array.
        return Arrays.copyOf(allFontsWithLogical, allFontsWithLogical.length);
    }

    Object waitForFontsToBeLoaded = new Object();

    static {
        // The awt library must be loaded before any native method of this class is called.
        AccessController.doPrivileged(new LoadLibraryAction("awt"));
    }

    @Override
    public void loadFonts() {
        // Font loading is serialized on this lock.
        synchronized (waitForFontsToBeLoaded) {
            super.loadFonts();
            AccessController.doPrivileged(
                new PrivilegedAction<Object>() {
                    public Object run() {
                        // Native fonts must be registered before the logical families are set up
                        // below, because setupLogicalFonts looks their families up by name.
                        loadNativeFonts();
                        return null;
                    }
                });

            // We combine the bold and italic styles of the different
            // logical fonts so we can "emulate" those styles if the real
            // fonts are not available.

            final String defaultFont = "Lucida Grande";
            final String backupFont = "Lucida Sans";
            setupLogicalFonts("Dialog", defaultFont, backupFont);
            setupLogicalFonts("Serif", "Times", "Lucida Bright");
            setupLogicalFonts("SansSerif", defaultFont, backupFont);
            setupLogicalFonts("Monospaced", "Courier", "Lucida Sans Typewriter");
            setupLogicalFonts("DialogInput", defaultFont, backupFont);
        }
    }

    protected void setupLogicalFonts(String logicalName, String preferredPhysical,
            String backupPhysical) {
        FontFamily logical = getFontFamilyWithExtraTry(logicalName, preferredPhysical, backupPhysical);
        cloneStyledFont(logical, logicalName, Font.PLAIN);
        cloneStyledFont(logical, logicalName, Font.BOLD);
        cloneStyledFont(logical, logicalName, Font.ITALIC);
        cloneStyledFont(logical, logicalName, Font.BOLD | Font.ITALIC);
    }

    protected FontFamily getFontFamilyWithExtraTry(final String logicalName, final String preferredPhysical,
            final String backupPhysical) {
        FontFamily logical = getFontFamily(preferredPhysical, backupPhysical);
        if (logical != null) {
            return logical;
        }
        // Some fonts were not found, so load the fonts again and retry
        super.loadFonts();
        logical = getFontFamily(preferredPhysical, backupPhysical);
        if (logical != null) {
            return logical;
        }
        System.err.println("Warning: the fonts \"" + preferredPhysical +
            "\" and \"" + backupPhysical + "\" are not available for the Java logical font \"" + logicalName +
            "\", which may have unexpected appearance or behavior. Re-enable the \"" + preferredPhysical +
            "\" font to remove this warning.");
        // cloneStyledFont treats a null family as nothing to clone.
        return null;
    }

    protected FontFamily getFontFamily(final String preferredPhysical, final String backupPhysical) {
        FontFamily preferred = FontFamily.getFamily(preferredPhysical);
        if (preferred != null) {
            return preferred;
        }
        FontFamily backup = FontFamily.getFamily(backupPhysical);
        if (backup != null) {
            System.err.println("Warning: the font \"" + preferredPhysical +
                "\" is not available, so \"" + backupPhysical +
                "\" has been substituted, but may have unexpected appearance or behavor. Re-enable the \"" +
                preferredPhysical + "\" font to remove this warning.");
            return backup;
        }
        return null;
    }

    /**
     * Clone a font to use as a logical font.
     * @param family The physical font to clone family with the right style
     * @param logicalFamilyName The name of the font family to use for the clone
     * @param style The style we are trying to clone
     */
    protected boolean cloneStyledFont(final FontFamily family, final String logicalFamilyName,
            final int style) {
        if (family == null) {
            return false;
        }
        // Make this an exact style match since we are setting up the logical fonts
        Font2D font2D = family.getFontWithExactStyleMatch(style);
        if (font2D == null) {
            return false;
        }
        // Only native Apple fonts can be cloned under the logical name. Any other face is left
        // unregistered and reports false.
        if (font2D instanceof AppleNativeFont) {
            FontManager.registerGenericFont(new AppleNativeFont((AppleNativeFont)font2D, logicalFamilyName), true);
            return true;
        } else {
            return false;
        }
    }

    protected GraphicsDevice makeScreenDevice(int screen) {
        return new CGraphicsDevice(screen);
    }

    public PrinterJob getPrinterJob() {
        SecurityManager security = System.getSecurityManager();
        if (security != null) {
            // Throws SecurityException when a security manager denies print job access.
            security.checkPrintJobAccess();
        }
        return new CPrinterJob();
    }

    @Override
    protected FontConfiguration createFontConfiguration() {
        return new CFontConfiguration(this);
    }

    @Override
    public FontConfiguration createFontConfiguration(boolean preferLocaleFonts,
                                                     boolean preferPropFonts) {
        return new CFontConfiguration(this, preferLocaleFonts, preferPropFonts);
    }

    /** Default font for {@link #createGraphics(java.awt.image.BufferedImage)}. */
    Font sDefaultFont;

    @Override
    public Graphics2D createGraphics(final BufferedImage img) {
        if (img == null) {
            throw new NullPointerException("BufferedImage cannot be null");
        }
        final SurfaceData sd = BufImgSurfaceData.createData(img);
        // The default font is created lazily, once, and shared by every graphics context made
        // here.
        if (this.sDefaultFont == null) {
            this.sDefaultFont = new Font("Lucida Grande", Font.PLAIN, 13);
        }
        return new SunGraphics2D(sd, Color.white, Color.black, this.sDefaultFont);
    }

    /**
     * The order here sets the order of the leading logical entries in getAllFonts.
     */
    static String sLogicalFonts[] = {
            "Serif", "SansSerif", "Monospaced", "Dialog", "DialogInput"
    };
}
