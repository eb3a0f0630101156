/*
 * Checkbox peer that reuses the button peer's structure but creates a native checkbox with the
 * initial label and checked state, then attaches any CheckboxGroup right after creation. Setters
 * forward state, group and label to native code through fModelPtr. handleAction applies a new
 * state to the Checkbox and posts an ITEM_STATE_CHANGED ItemEvent on the event handler thread.
 */
package apple.awt;

import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ItemEvent;
import java.awt.peer.CheckboxPeer;

import sun.awt.SunToolkit;

public class CCheckbox extends CButton implements CheckboxPeer {

	/**
	 * Like CButton.create, it builds the peer and runs initPeer before returning it, but the
	 * returned type is CCheckbox.
	 */
	public static CCheckbox create( Checkbox theCheckbox ) {
		CCheckbox c = new CCheckbox( theCheckbox );
		c.initPeer();
		return c;
	}


	CCheckbox(Component theTarget) {
		super( theTarget );
	}

    protected long initPeer(long ownerPeer)
	{
		Rectangle bounds = fTarget.getBounds();
		long newPeerPtr = createNativeCheckbox( ownerPeer,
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
									((Checkbox)fTarget).getLabel(),
									((Checkbox)fTarget).getState()
								);

		// The group is set on newPeerPtr, the handle just returned, not on fModelPtr. A null group
		// skips the call, so an ungrouped checkbox does not reach _setCheckboxGroup during setup.
		CheckboxGroup aCheckboxGroup = ((Checkbox) fTarget).getCheckboxGroup();
		if ( aCheckboxGroup != null ) {
			_setCheckboxGroup(newPeerPtr, aCheckboxGroup);
		}

		return newPeerPtr;
	}

	protected native long createNativeCheckbox(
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
													String inLabel,
													boolean inState
											);

    public void setState(boolean inState)
	{
		_setState(fModelPtr, inState);
	}

	private native void _setState( long peerPtr, boolean state);



	/**
	 * Unlike initialization, this passes a null group straight to native code.
	 */
	public void setCheckboxGroup(CheckboxGroup group)
	{
		_setCheckboxGroup(fModelPtr, group);
	}

    private native void _setCheckboxGroup(long peerPtr, CheckboxGroup g);



	/**
	 * Overrides CButton.setLabel with the native _setLabel declared in this class.
	 */
	public void setLabel(String label)
	{
		_setLabel(fModelPtr, label);
	}

    private native void _setLabel(long peerPtr, String label);


    public boolean handlesWheelScrolling() { return false; }

    public boolean isFocusable() { return CToolkit.allowKeyboardNavigation(); }


    /**
     * inState is final so the anonymous Runnable can capture it.
     */
    private void handleAction( final boolean inState )
	{
		final Checkbox cb = (Checkbox)fTarget;

    	SunToolkit.executeOnEventHandlerThread( cb, new Runnable() {
			public void run() {
				// The target's state is updated before the event is posted, so handlers of this
				// event read the new state. The event's item is the label, and true yields
				// SELECTED while false yields DESELECTED.
				cb.setState( inState );
				CToolkit.postEvent( new ItemEvent( cb, ItemEvent.ITEM_STATE_CHANGED, cb.getLabel(), inState ? ItemEvent.SELECTED : ItemEvent.DESELECTED ));
			}
		} );
	}

}
