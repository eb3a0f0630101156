package apple.awt;

import static org.junit.Assert.*;

import java.awt.Font;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

import sun.font.FontFamily;

/** Logical fonts when Cocoa lacks their preferred faces. */
public class FontWarningsTest {

    @Test
    public void aMissingPreferredFaceFallsBackToTheBackupWithAWarning() {
        System.setProperty("cocoa.fonts", "Lucida Sans:Lucida Sans,Times Roman:Times");
        ByteArrayOutputStream err = new ByteArrayOutputStream();
        PrintStream stderr = System.err;
        System.setErr(new PrintStream(err, true));
        try {
            new CGraphicsEnvironment().loadFonts();
        } finally {
            System.setErr(stderr);
        }
        String warnings = err.toString();
        assertTrue(warnings, warnings.contains("the font \"Lucida Grande\" is not available, so \"Lucida Sans\" has been substituted"));
        assertTrue(warnings, warnings.contains("the fonts \"Courier\" and \"Lucida Sans Typewriter\" are not available for the Java logical font \"Monospaced\""));
        assertFalse(warnings, warnings.contains("\"Times\""));
        assertEquals("Dialog", FontFamily.getFamily("Dialog").getFontWithExactStyleMatch(Font.PLAIN).getFontName(null));
        assertEquals("Serif", FontFamily.getFamily("Serif").getFontWithExactStyleMatch(Font.ITALIC).getFontName(null));
    }
}
