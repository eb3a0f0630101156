/*
 * Canvas peer built on the panel peer that can host a native inner view, given as a pointer where
 * zero means none. When a view is present, initPeer attaches it with a compatibility flag, and
 * size queries go to the target component instead of the native panel.
 */
package apple.awt;

import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.GraphicsConfiguration;
import java.awt.Rectangle;
import java.awt.peer.CanvasPeer;

public class CCanvas extends CPanel implements CanvasPeer {

	/**
	 * Pointer to the embedded native view; 0 turns off both setInnerView and the size delegation
	 * below.
	 */
	long fInnerView = 0;

	public static CCanvas create( Canvas theCanvas, long theInnerViewPtr ) {
		CCanvas c = new CCanvas( theCanvas, theInnerViewPtr );
		c.initPeer();
		return c;
	}

	CCanvas( Canvas theCanvas, long theInnerViewPtr ) {
		super( theCanvas );
		fInnerView = theInnerViewPtr;
	}

    protected void initPeer()
	{
    	super.initPeer();
		if ( fInnerView != 0 )	{
			// Compatibility mode defaults to true for every target class except the one named
			// here. A set system property overrides that either way: "true" gives true, while
			// "yes" or "false" give false, because Boolean.valueOf accepts only a case-insensitive
			// "true".
			boolean compatibilityMode = !( fTarget.getClass().getName().equals("quicktime.app.view.QTJavaCocoaCanvas") );
			String prop = java.security.AccessController.doPrivileged(new sun.security.action.GetPropertyAction("com.apple.eawt.CocoaComponent.CompatibilityMode"));
			if ( prop != null ) compatibilityMode = Boolean.valueOf(prop).booleanValue();
			setInnerView( fModelPtr, fInnerView, compatibilityMode );
		}
	}

    protected long initPeer(long ownerPeer)
	{
		// initContainer runs before the native panel is created, and the inner view pointer goes
		// to createNativePanel as its last argument.
		initContainer();
		Rectangle bounds = fTarget.getBounds();
		return createNativePanel( ownerPeer,
									bounds.x,
									bounds.y,
									bounds.width,
									bounds.height,
									fTarget.isEnabled(),
									fTarget.isVisible(),
									fTarget.getFont(),
									fTarget.getBackground(),
									fTarget.isBackgroundSet(),
									fTarget.getForeground(),
									fTarget.isForegroundSet(),
									fTarget.getCursor(),
									fInnerView );
	}

	public Dimension getPreferredSize()
	{
		if ( fInnerView != 0 )	{
			return fTarget.getPreferredSize();
		}
		return super.getPreferredSize();
	}


	public Dimension getMinimumSize()
	{
		if ( fInnerView != 0 ) {
			return fTarget.getMinimumSize();
		}
		return super.getMinimumSize();
	}

	public GraphicsConfiguration getAppropriateGraphicsConfiguration(GraphicsConfiguration gc) { return gc; }



}
