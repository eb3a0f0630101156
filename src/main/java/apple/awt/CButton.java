/*
 * Backs an AWT Button with a native control. The static factory builds the peer and runs initPeer;
 * initPeer(long) copies the target's bounds, enabled and visible flags, font, colors, cursor and
 * label into createNativeButton. Later label changes and size queries go to native code through
 * fModelPtr. handleAction turns a press into an ActionEvent that carries the button's action
 * command and is posted through CToolkit.
 */
package apple.awt;

import java.awt.Button;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.peer.ButtonPeer;

import sun.awt.SunToolkit;

public class CButton extends ComponentModel implements ButtonPeer {

	/**
	 * Builds the peer and calls initPeer before returning it, so callers never receive a peer that
	 * has skipped that setup.
	 */
	public static CButton create( Button theButton ) {
		CButton c = new CButton( theButton );
		c.initPeer();
		return c;
	}

	CButton(Component theTarget) {
		super(theTarget);
	}

    /**
     * The returned long is the native handle. The cast to Button relies on the target being a
     * Button, which holds for peers made through create.
     */
    protected long initPeer(long ownerPeer)
	{
		Rectangle bounds = fTarget.getBounds();
		return createNativeButton( ownerPeer,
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
									((Button)fTarget).getLabel() );
	}

	protected native long createNativeButton(
						 							long ownerPeer,
													int inX,
													int inY,
													int inWidth,
													int inHeight,
													boolean inVisible,
													boolean inEnabled,
													Font inFont,
													Color inBackground,
													boolean isLocalBackground,
													Color inForeground,
													boolean isLocalForeground,
													Cursor inCursor,
													String inLabel
											);

	public void setLabel(String label)
	{
		_setLabel( fModelPtr, label );
	}

    private native void _setLabel(long peerPtr, String label);


    public boolean handlesWheelScrolling() { return false; }

    /**
     * Focusability follows the toolkit's keyboard navigation setting, so it can differ between
     * runs.
     */
    public boolean isFocusable() { return CToolkit.allowKeyboardNavigation(); }

	public Dimension getMinimumSize()
	{
		return _getMinimumSize( fModelPtr );
	}

	private native Dimension _getMinimumSize( long peerPtr );


	public Dimension getPreferredSize()
	{
		return _getPreferredSize( fModelPtr );
	}

	private native Dimension _getPreferredSize( long peerPtr );


    private void handleAction() {
    	// The ActionEvent is built and posted inside a Runnable queued for the target's event
    	// handler thread, so posting happens there and not on the calling thread.
    	SunToolkit.executeOnEventHandlerThread( fTarget, new Runnable() {
			public void run() {
				CToolkit.postEvent(new ActionEvent( fTarget, ActionEvent.ACTION_PERFORMED, ((Button)fTarget).getActionCommand() ));
			}
		} );
    }

}
