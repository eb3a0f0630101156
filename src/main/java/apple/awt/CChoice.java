/*
 * Acts as the native-backed peer of an AWT Choice, with a native model handle, fModelPtr, behind
 * each list operation. initPeer(long) builds the native control from the target's bounds, enabled
 * and visible state, font, colors and cursor. It then copies the target's current items and
 * selection into that control. Later add, remove, removeAll and select calls go to the native
 * model through fModelPtr. handleListChanged carries a selection change back to the Java Choice as
 * an ItemEvent.
 */
package apple.awt;

import java.awt.Choice;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ItemEvent;
import java.awt.peer.ChoicePeer;

import sun.awt.SunToolkit;

public class CChoice extends ComponentModel implements ChoicePeer {
	CChoice(Component target) {
		super(target);
	}
	
	public static CChoice create(Choice target) {
		CChoice peer = new CChoice(target);
		
		peer.initPeer();
		
		return peer;
	}
	
	protected long initPeer(long parent) {
		Rectangle bounds = fTarget.getBounds();
		long modelPtr = createNativeChoice(parent,
								  bounds.x, bounds.y, bounds.width, bounds.height,
								  fTarget.isEnabled(), fTarget.isVisible(),
								  fTarget.getFont(),
								  fTarget.getBackground(), fTarget.isBackgroundSet(),
								  fTarget.getForeground(), fTarget.isForegroundSet(),
								  fTarget.getCursor());
		Choice target = (Choice)fTarget;
		
		// attach all the menu items
		for (int i = 0, len = target.getItemCount(); i < len; i++) {
			// Each item is added at its own index in order, so the native list ends up matching
			// the target's item order.
			_add(modelPtr, target.getItem(i), i);
		}
		
		// Runs after all items are in place, so the selected index refers to an existing entry;
		// getSelectedIndex returns -1 for an empty Choice.
		_select(modelPtr, target.getSelectedIndex());
		
		return modelPtr;
	}
	
	protected native long createNativeChoice(long parent,
											 int x, int y, int width, int height, boolean enabled, boolean visible,
											 Font font,
											 Color background, boolean isBackgroundSet,
											 Color foreground, boolean isForegroundSet,
											 Cursor cursor);
	
	// peer interface
	public Dimension getMinimumSize() {
		// CComponent.getPreferredSize delegates to getMinimumSize, so the preferred size of this
		// peer is this native minimum too.
		return _getMinimumSize(fModelPtr);
	}
	
	private native Dimension _getMinimumSize(long model);
	
	public boolean handlesWheelScrolling() { return true; }
	
	public boolean isFocusable() { return CToolkit.allowKeyboardNavigation(); }
	public void add(String s, int i) {
		_add(fModelPtr, s, i);
	}
	
	private native void _add(long model, String item, int index);
	
	public void remove(int i) {
		_remove(fModelPtr, i);
	}
	
	private native void _remove(long model, int index);
	
	public void removeAll() {
		_removeAll(fModelPtr);
	}
	
	private native void _removeAll(long model);
	
	public void select(int i) {
		_select(fModelPtr, i);
	}
	
	private native void _select(long model, int index);
	
	public void addItem(String s, int i) {
		add(s, i);
	}
 
	private void handleListChanged (final int index, final boolean selected) {
		final Choice c = (Choice)fTarget;
		// The update is queued for the target's event dispatch thread, so the Java Choice is
		// changed and the event posted there, not on the calling thread.
		SunToolkit.executeOnEventHandlerThread(
			c,
			new Runnable() {
				public void run() {
					c.select(index);
					// The item label is read with the same index just selected, and the state is
					// SELECTED or DESELECTED according to the flag passed in.
					CToolkit.postEvent(
						new ItemEvent(
							c,
							ItemEvent.ITEM_STATE_CHANGED,
							c.getItem(index),
							selected ? ItemEvent.SELECTED : ItemEvent.DESELECTED
						)
					);
				}
			}
		);
	}
}
