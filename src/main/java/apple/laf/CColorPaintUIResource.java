package apple.laf;

import apple.awt.CColorPaint;

import java.awt.Color;

/**
 * A CColorPaint built from the red, green and blue components of a color.
 */
public class CColorPaintUIResource extends CColorPaint {
	/**
	 * Package-private, so only apple.laf classes can build one.
	 */
	CColorPaintUIResource(final Color c) {
		// Alpha is dropped; a null color throws NullPointerException here.
		super(0L, c.getRed(), c.getGreen(), c.getBlue());
	}
}
