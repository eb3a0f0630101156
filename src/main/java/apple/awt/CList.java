/*
 * Peer for a java.awt.List that hands every list operation to a native list object through its
 * pointer. initPeer builds that native object from the List's current bounds, colors, font and
 * cursor, and then copies in the List's mode, items, selection and scroll position. Later calls
 * reach the native object through fModelPtr. Native callbacks go through handleAction and
 * handleListChanged, which post AWT events on the event handler thread. lastSelect keeps the most
 * recent single selection so that it can be restored when multiple mode is turned off.
 */
package apple.awt;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.List;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.peer.ListPeer;

public class CList extends ComponentModel implements ListPeer{
	public static CList create(List parent) {
		CList lst = new CList(parent);
		lst.initPeer();
		return lst;
	}
	
	CList(Component target)
	{
		super(target);
	}

	protected long initPeer(long parent)
	{
		Rectangle bounds = fTarget.getBounds();

		// The default background is set before the native call, so isBackgroundSet() reports true
		// in the arguments that follow and the native list always gets an explicit color.
		if (!fTarget.isBackgroundSet()) fTarget.setBackground(SystemColor.menu);
		long createdObject =  createNativeList( parent,
								bounds.x, bounds.y, bounds.width, bounds.height, 
								fTarget.isEnabled(), fTarget.isVisible(), 
                                fTarget.getFont(), fTarget.getBackground(), fTarget.isBackgroundSet(),
                                fTarget.getForeground(), fTarget.isForegroundSet(),
                                fTarget.getCursor() );

		// The new native list starts empty, so the List's mode, items, selected indexes and
		// visible index are copied in through createdObject, the pointer just returned.
		_setMultipleMode(createdObject, ((java.awt.List) fTarget).isMultipleMode());
		
		java.awt.List list = ((java.awt.List) fTarget);
		int itemCount = list.getItemCount();
		for (int i = 0; i < itemCount; i++) {
			_add(createdObject, list.getItem(i), i);
		}
		
		int selectedIndexes[] = list.getSelectedIndexes();
		for (int i = 0; i < selectedIndexes.length; i++) {
			_select(createdObject, selectedIndexes[i]);
		}
		_makeVisible(createdObject, list.getVisibleIndex());
		return createdObject;
	}

	protected native long createNativeList(	long parent,
			int x, int y, int width, int height,
            boolean enabled, boolean visible,
            Font font,  Color backgroundColor,
            boolean backgroundColorIsSet, Color foreground, 
            boolean foregroundIsSet, Cursor cursor);
	
	public int[] getSelectedIndexes() {
		return _getSelectedIndexes(fModelPtr);
	}
	private native int[] _getSelectedIndexes(long container);
	
	public void add(String item, int index) {
		_add(fModelPtr, item, index);
	}

	private native void _add(long container, String item, int index);

	public void delItems(int start, int end) {
		_delItems(fModelPtr, start, end);
	}

	private native void _delItems(long container, int start, int end);
	
	public void removeAll() {
		_removeAll(fModelPtr);
	}

	private native void _removeAll(long container);
	
	public void select(int index) {
		_select(fModelPtr, index);
		// Only the most recent select is remembered, so after selecting 2 and then 5, lastSelect
		// is 5.
		lastSelect = index;
	}

	private native void _select(long container, int index);
	
	public void deselect(int index) {
		_deselect(fModelPtr, index);
		// Any deselect clears lastSelect, whichever index was deselected.
		lastSelect = -1;
	}

	private native void _deselect(long container, int index);
	
	public void makeVisible(int index) {
		_makeVisible(fModelPtr, index);
	}

	private native void _makeVisible(long container, int index);
	
	public void setMultipleMode(boolean m) {
		_setMultipleMode(fModelPtr, m);
		// When leaving multiple mode, the last single selection is selected again. If lastSelect
		// is -1, -1 is passed to the native select.
		if (!m) _select(fModelPtr, lastSelect);
	}

	private native void _setMultipleMode(long container, boolean m);
	
	public Dimension getPreferredSize(int rows) {
		return _getPreferredSize(fModelPtr, rows);
	}

	private native Dimension _getPreferredSize(long container, int rows);
	
	public Dimension getMinimumSize(int rows) {
		return _getMinimumSize(fModelPtr, rows);
	}

	private native Dimension _getMinimumSize(long container, int rows);


	public boolean handlesWheelScrolling() { return true; }

	public boolean isFocusable() { return CToolkit.allowKeyboardNavigation(); }	
	
	/**
	 * These older-style aliases call the native methods directly. The exception is
	 * setMultipleSelections, which goes through setMultipleMode and so also reselects lastSelect.
	 */
	public void addItem(String item, int index) {_add(fModelPtr, item, index);}
	public void clear() {_removeAll(fModelPtr);}
	public void setMultipleSelections(boolean multipleMode) {setMultipleMode(multipleMode);}
	public Dimension preferredSize(int rows) {return _getPreferredSize(fModelPtr, rows);}
	public Dimension minimumSize(int rows) {return _getMinimumSize(fModelPtr, rows);}

	/**
	 * -1 means there is no remembered selection.
	 */
	int lastSelect = -1;

	private void handleAction(final int item, long when, int mods) {
		// A negative index is dropped and no event is posted.
		if (item < 0) return;
		final java.awt.List l = (java.awt.List)fTarget;
		// The selection update and the ActionEvent run on the List's event handler thread. The
		// event's command is the text of the selected item.
		CToolkit.executeOnEventHandlerThread(l, new Runnable() {
			public void run() {
				l.select(item);
				CToolkit.postEvent(new ActionEvent(l, ActionEvent.ACTION_PERFORMED, l.getItem(item)));
			}
		});
	}
	  
	private void handleListChanged(final int item, final boolean newState) {
		// Negative indexes are ignored here too. The ItemEvent carries the boxed index, and
		// SELECTED or DESELECTED according to newState.
		if (item < 0) return;
		final java.awt.List l = (java.awt.List)fTarget; 
		CToolkit.executeOnEventHandlerThread(l, new Runnable() {
			public void run() {
				CToolkit.postEvent(new ItemEvent(l, ItemEvent.ITEM_STATE_CHANGED, new Integer(item), 
				                          (newState ? ItemEvent.SELECTED : ItemEvent.DESELECTED)));
		 	}
		});
	}
}
