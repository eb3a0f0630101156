package apple.awt;

import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.peer.MenuBarPeer;

/**
 * Peer for a MenuBar; the native menu bar's pointer is kept in fModelPtr. Menus are added by their
 * CMenu peers' pointers, 0 for a menu without one, in the target's order, so that delMenu's index
 * is the target's.
 */
public class CMenuBar extends CMenuComponent implements MenuBarPeer {
	/**
	 * The native menu bar takes the target's menus that have their peers already, and marks the
	 * help menu among them.
	 */
	public CMenuBar(MenuBar target) {
		fTarget = target;
		fModelPtr = createMenuBar();
		for (int i = 0; i < target.getMenuCount(); i++) {
			addMenu(target.getMenu(i));
		}
		if (target.getHelpMenu() != null) addHelpMenu(target.getHelpMenu());
	}

	native long createMenuBar();

	public void addMenu(Menu m) {
		nativeAddMenu(fModelPtr, menuPtr(m));
	}

	/**
	 * The help menu is one of the target's menus, which AWT has added through addMenu: it is only
	 * marked as the help menu.
	 */
	public void addHelpMenu(Menu m) {
		nativeSetHelpMenu(fModelPtr, menuPtr(m));
	}

	public void delMenu(int index) {
		nativeDelMenu(fModelPtr, index);
	}

	private static long menuPtr(Menu m) {
		CMenu peer = (CMenu)CToolkit.targetToPeer(m);
		return (peer != null) ? peer.fModelPtr : 0L;
	}

	native void nativeAddMenu(long menuBar, long menu);
	native void nativeSetHelpMenu(long menuBar, long menu);
	native void nativeDelMenu(long menuBar, int index);
}
