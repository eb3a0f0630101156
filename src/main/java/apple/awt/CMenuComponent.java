package apple.awt;

import java.awt.Font;
import java.awt.MenuComponent;
import java.awt.peer.MenuComponentPeer;

public abstract class CMenuComponent implements MenuComponentPeer {

	MenuComponent fTarget;
	
	// Pointer to the native model.  
	long fModelPtr;

	public void dispose() {
		CToolkit.targetDisposedPeer(fTarget, this);
		nativeDispose(fModelPtr);
		fTarget = null;
	}

	native void nativeDispose(long self);
	
	/*
	 * @see java.awt.peer.MenuComponentPeer#setFont(java.awt.Font)
	 */
	public void setFont(Font f) {
		// Intentionally empty: the peer does not apply fonts to menu items.
	}
	
}
