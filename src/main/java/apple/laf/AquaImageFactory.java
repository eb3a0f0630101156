/*
 * Deprecated static helpers. Each color getter wraps one java.awt.Color in a new
 * CColorPaintUIResource, which keeps only its red, green and blue components. The frame-title
 * drawing method does nothing.
 */
package apple.laf;

import java.awt.SystemColor;

import sun.java2d.SunGraphics2D;

@Deprecated
public class AquaImageFactory extends com.apple.laf.AquaImageFactory {

	@Deprecated
	public static void drawFrameTitleBackground(final SunGraphics2D g2d, final int x, final int y, final int width, final int height, final boolean active, final boolean isMain, final boolean isPalette) {}

	@Deprecated
	public static CColorPaintUIResource getWindowBackgroundColorUIResource() { return new CColorPaintUIResource(SystemColor.window); }
	
	@Deprecated
	public static CColorPaintUIResource getTextSelectionBackgroundColorUIResource() { return new CColorPaintUIResource(SystemColor.textHighlight); }
	
	@Deprecated
	public static CColorPaintUIResource getTextSelectionForegroundColorUIResource() { return new CColorPaintUIResource(SystemColor.textHighlightText); }

	@Deprecated
	public static CColorPaintUIResource getMenuSelectionForegroundColorUIResource() { return new CColorPaintUIResource(SystemColor.black); }
	
	@Deprecated
	public static CColorPaintUIResource getMenuSelectionBackgroundColorUIResource() { return new CColorPaintUIResource(SystemColor.textHighlight); }
	
	@Deprecated
	public static CColorPaintUIResource getMenuBackgroundColorUIResource() { return new CColorPaintUIResource(SystemColor.window); }
	
	@Deprecated
	public static CColorPaintUIResource getDisabledControlTextColorUIResource() { return new CColorPaintUIResource(SystemColor.gray); }	
}
