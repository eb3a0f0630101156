package apple.awt;

import java.awt.Menu;
import java.awt.MenuItem;
import java.awt.peer.MenuPeer;

/**
 * Peer for a Menu; the native menu's pointer is kept in fModelPtr.
 */
public class CMenu extends CMenuComponent implements MenuPeer {
	/**
	 * For subclasses that make their own native menu, such as CPopupMenu.
	 */
	CMenu() {
	}

	/**
	 * The native menu is built with the target's current items.
	 */
	public CMenu(Menu target) {
		fTarget = target;
		fModelPtr = createMenu(target.getLabel(), target.isEnabled());
		for (int i = 0; i < target.getItemCount(); i++) {
			addItem(target.getItem(i));
		}
	}

	native long createMenu(String label, boolean enabled);

	public long getNativeMenu() {
		return fModelPtr;
	}

	public void setLabel(String label) {
		nativeSetLabel(fModelPtr, label);
	}

	public void setEnabled(boolean enabled) {
		nativeSetEnabled(fModelPtr, enabled);
	}

	public void addSeparator() {
		nativeAddSeparator(fModelPtr);
	}

	public void addItem(MenuItem item) {
		nativeAddItem(fModelPtr, item.getLabel(), item.isEnabled());
	}

	public void delItem(int index) {
		nativeDeleteItem(fModelPtr, index);
	}

	native void nativeSetLabel(long menu, String label);
	native void nativeSetEnabled(long menu, boolean enabled);
	native void nativeAddSeparator(long menu);
	native void nativeAddItem(long menu, String label, boolean enabled);
	native void nativeDeleteItem(long menu, int index);
}
