/*
 * Loads fonts from a fixed list given in the cocoa.fonts system property and captures standard
 * error during the load. This lets the substitution warnings be checked. Each entry pairs a face
 * name with its family. The list has Lucida Sans and Times but lacks Lucida Grande, Courier and
 * Lucida Sans Typewriter, which is what forces the fallbacks and warnings checked below.
 */
package apple.awt;

import static org.junit.Assert.*;

import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;

import sun.font.FontFamily;

/** Cocoa's own fonts as the environment's, and the logical fonts when Cocoa lacks their preferred faces. */
public class NativeFontsTest {
    private static CGraphicsEnvironment environment;
    private static String warnings;

    @BeforeClass
    public static void loadFonts() {
        // Set before the environment is created and loaded.
        System.setProperty("cocoa.fonts", "Geneva:Geneva,Geneva Oblique:Geneva,Lucida Sans:Lucida Sans,"
                + "Menlo Bold:Menlo,Menlo Regular:Menlo,Times Roman:Times");
        ByteArrayOutputStream err = new ByteArrayOutputStream();
        PrintStream stderr = System.err;
        // Autoflush, so each warning line reaches the buffer as it is printed.
        System.setErr(new PrintStream(err, true));
        try {
            environment = new CGraphicsEnvironment();
            environment.loadFonts();
        } finally {
            // Restored in finally, so a failing load cannot leave standard error redirected for
            // other tests.
            System.setErr(stderr);
        }
        warnings = err.toString();
    }

    @Test
    public void aMissingPreferredFaceFallsBackToTheBackupWithAWarning() {
        assertTrue(warnings, warnings.contains("the font \"Lucida Grande\" is not available, so \"Lucida Sans\" has been substituted"));
        assertTrue(warnings, warnings.contains("the fonts \"Courier\" and \"Lucida Sans Typewriter\" are not available for the Java logical font \"Monospaced\""));
        // Times is in the list, so no warning may name it.
        assertFalse(warnings, warnings.contains("\"Times\""));
        assertEquals("Dialog", FontFamily.getFamily("Dialog").getFontWithExactStyleMatch(Font.PLAIN).getFontName(null));
        assertEquals("Serif", FontFamily.getFamily("Serif").getFontWithExactStyleMatch(Font.ITALIC).getFontName(null));
    }

    @Test
    public void nativeFacesAreFoundByFullNameAndFamilyAndListed() {
        assertEquals("Menlo Bold", new Font("Menlo Bold", Font.PLAIN, 12).getFontName());
        // Asking for Geneva in italic finds the real Geneva Oblique face listed after the plain
        // one, not a derived italic.
        assertEquals("a real italic after its plain face stays", "Geneva Oblique", new Font("Geneva", Font.ITALIC, 12).getFontName());
        assertTrue(Arrays.asList(GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames()).contains("Menlo"));
        assertTrue(Arrays.stream(environment.getAllFonts()).anyMatch(f -> f.getName().equals("Menlo Regular")));
    }
}
