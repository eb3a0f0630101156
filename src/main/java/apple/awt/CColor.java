/*
 * Wraps a native color handle as an AWT Color, reporting an ARGB value that comes from the native
 * color and is cached in argb. Each instance registers in a weak registry, so updateSystemColors
 * can recompute the value of every live instance from its handle. dispose releases the handle once
 * and clears it.
 */
package apple.awt;

import java.awt.Color;
import java.security.AccessController;
import java.util.Map;
import java.util.WeakHashMap;

import javax.swing.plaf.UIResource;

import sun.security.action.LoadLibraryAction;

/**
 * An NSColor wrapper. dispose() releases the NSColor reference held by
 * this instance.
 */
public class CColor extends Color implements UIResource {
	static {
		AccessController.doPrivileged(
			new LoadLibraryAction("awt"));
	}
	
	private static native int getNativeRGB(long primitiveColor);
	
	private static native void _release(long nsColor);
	
	static Map<CColor, Object> colorsToUpdate = new WeakHashMap<CColor, Object>();
	
	static void updateSystemColors() {
		synchronized (colorsToUpdate) {
			for (CColor c : colorsToUpdate.keySet()) {
				c.updateColorFromNative();
			}
		}
	}
	
	/**
	 * Example: a native value of 0x00123456 has a zero alpha byte, so with r=255, g=0, b=0 and
	 * a=128 the result becomes 0x80FF0000; a nonzero native alpha is returned unchanged.
	 */
	private static int getRGB(long nsColor, int r, int g, int b, int a) {
		int rgb = getNativeRGB(nsColor);
		// no alpha from the native color: build the value from the given components
		if ((rgb & 0xFF000000) == 0) {
			rgb = (a << 24) | (r << 16) | (g << 8) | b;
		}
		return rgb;
	}
	
	long fNSColor = 0;
	int  argb = 0xFFFFFFFF; // updated only during initialization and color refresh
	
	public CColor(long nsColor, int r, int g, int b) {
		// Alpha 0 is passed here, but with hasalpha false Color forces the alpha byte to 0xFF, and
		// argb then copies that.
		super(getRGB(nsColor, r, g, b, 0), false);
		fNSColor = nsColor;
		argb = super.getRGB();
		synchronized (colorsToUpdate) {
			colorsToUpdate.put(this, null);
		}
	}
	
	public CColor(long nsColor, int r, int g, int b, int a) {
		super(getRGB(nsColor, r, g, b, a), true);
		fNSColor = nsColor;
		argb = super.getRGB();
		synchronized (colorsToUpdate) {
			colorsToUpdate.put(this, null);
		}
	}
	
	public int getRGB() {
		return argb;
	}
	
	public synchronized void dispose() {
		if (fNSColor != 0) {
			_release(fNSColor);
			fNSColor = 0;
		}
	}
	
	synchronized long getNSColor() {
		return fNSColor;
	}
	
	/**
	 * The color's current components serve as the fallback when the native value has no alpha.
	 */
	synchronized void updateColorFromNative() {
		argb = getRGB(fNSColor, getRed(), getGreen(), getBlue(), getAlpha());		
	}
	
	protected void finalize() {
		dispose();
	}
	
	public synchronized boolean equals(Object obj) {
		// Equality and hashing go by the native handle alone, so two instances wrapping the same
		// handle count as one key in the registry.
		return (obj instanceof CColor) && ((CColor)obj).fNSColor == fNSColor;
	}
	
	public synchronized int hashCode() {
		return (int)fNSColor;
	}
}
