/*
 * Deprecated look-and-feel subclass whose only additions are two static font getters, each
 * returning the AquaFonts value unchanged.
 */
package apple.laf;

import com.apple.laf.AquaFonts;

import javax.swing.plaf.FontUIResource;

@Deprecated
public class AquaLookAndFeel extends com.apple.laf.AquaLookAndFeel {
	public static FontUIResource getControlTextFont() { return AquaFonts.getControlTextFont(); }
	public static FontUIResource getControlTextSmallFont() { return AquaFonts.getControlTextSmallFont(); }
}
