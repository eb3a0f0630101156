/* Stand-in for Apple's com.apple.laf.AquaFonts: the Aqua control fonts, Lucida Grande 13 and 11 points. */
package com.apple.laf;

import java.awt.Font;

import javax.swing.plaf.FontUIResource;

public class AquaFonts {
    private static final FontUIResource CONTROL_TEXT = new FontUIResource("Lucida Grande", Font.PLAIN, 13);
    private static final FontUIResource CONTROL_TEXT_SMALL = new FontUIResource("Lucida Grande", Font.PLAIN, 11);

    public static FontUIResource getControlTextFont() {
        return CONTROL_TEXT;
    }

    public static FontUIResource getControlTextSmallFont() {
        return CONTROL_TEXT_SMALL;
    }
}
