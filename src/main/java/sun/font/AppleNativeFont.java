/*
 * A Font2D whose native font is created on the first call to getNativeFontPtr, from the native
 * name, style and fake-italic flag, and disposed of in finalize. Variants built with the parent
 * constructor reuse the parent's native name and style. createItalicVariant flags a synthetic
 * italic, which createStrike draws by shearing the glyph transform.
 */
package sun.font;

import java.awt.Font;
import java.awt.font.FontRenderContext;
import java.awt.geom.AffineTransform;

/**
 * Font2D backed by a native font that is created on first use.
 */
public final class AppleNativeFont extends Font2D {
	private String nativeFontName;
	private boolean isFakeItalic;
	/**
	 * Volatile so the unsynchronized fast path in getNativeFontPtr sees a pointer published inside
	 * the lock.
	 */
	private volatile long nativeFontPtr;
	
	private static native long createNativeFont(String name, int style, boolean isFakeItalic);
	private static native void disposeNativeFont(long fontPtr);
	
	public AppleNativeFont(String name) {
		this(name, name);
	}
	
	public AppleNativeFont(String fullName, String familyName) {
		super();

		handle = new Font2DHandle(this);

		this.fullName = fullName;
		this.familyName = familyName;
		
		this.nativeFontName = familyName;

		setStyle();
	}
	
	/**
	 * Copies style and flag from the parent rather than calling setStyle.
	 */
	public AppleNativeFont(AppleNativeFont parent, String fullName) {
		super();

		handle = new Font2DHandle(this);

		this.fullName = fullName;
		this.familyName = fullName;
		
		this.nativeFontName = parent.nativeFontName;
		this.style = parent.style;
		this.isFakeItalic = parent.isFakeItalic;
	}
	
	boolean isFakeItalic() { return isFakeItalic; }

	public AppleNativeFont createItalicVariant() {
		AppleNativeFont variant = new AppleNativeFont(this, familyName);
		// For a plain font "Foo" this gives "Foo-Italic-Derived"; for a bold one,
		// "FooItalic-Derived".
		variant.fullName = fullName + (style == Font.BOLD ? "" : "-") + "Italic-Derived"; 
		variant.style |= Font.ITALIC; // create a synthetic italic
		variant.isFakeItalic = true; // let the native implementation know it's synthetic
		return variant;
	}

	/**
	 * Double-checked locking, so that concurrent first callers create the native font only once.
	 */
	protected long getNativeFontPtr() {
		if (nativeFontPtr != 0) return nativeFontPtr;
		
		synchronized(this) {
			if (nativeFontPtr == 0)
	        	nativeFontPtr = createNativeFont(nativeFontName, style, isFakeItalic);
		}
		return nativeFontPtr;
	}
	
	/**
	 * Clears the pointer after disposal so a repeated call does not dispose it twice.
	 */
	protected synchronized void finalize() throws Throwable {
		if (nativeFontPtr != 0) disposeNativeFont(nativeFontPtr);
		nativeFontPtr = 0;
	}

	protected CharToGlyphMapper getMapper() {
		if (mapper == null) {
			mapper = new AppleNativeCharToGlyphMapper(this);
		}
		return mapper;
	}

	protected FontStrike createStrike(FontStrikeDesc desc) {
		if (isFakeItalic) {
			// Works on a new descriptor built from desc instead of changing the caller's.
			desc = new FontStrikeDesc(desc);
			// Slants glyphs horizontally by 0.2 of their height.
			desc.glyphTx.concatenate(AffineTransform.getShearInstance(-0.2, 0));
		}

		return new AppleNativeStrike(this, desc);
	}
	
	/**
	 * Identity transform, no antialiasing and no fractional metrics, for callers that supply no
	 * context.
	 */
	private static FontRenderContext DEFAULT_FRC = new FontRenderContext(null, false, false);
	public FontStrike getStrike(Font font) {
        	return getStrike(font, DEFAULT_FRC);
    	}
		
	public String toString() {
		return "AppleNativeFont{ fullName: " + fullName + ",  familyName: " + familyName + ", style: " + style + " } aka: " + super.toString();
	}
}
