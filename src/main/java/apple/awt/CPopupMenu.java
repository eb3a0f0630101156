/*
 * Native peer for a popup menu. The constructor finds the popup's container, gets that container's
 * peer model, creates the native popup under it and keeps the handle in fModelPtr. Both show
 * methods pass that handle to native code.
 */
package apple.awt;

import java.awt.Component;
import java.awt.Event;
import java.awt.MenuComponent;
import java.awt.MenuContainer;
import java.awt.Point;
import java.awt.PopupMenu;
import java.awt.peer.PopupMenuPeer;
import java.lang.reflect.Field;

import sun.awt.SunToolkit;

public class CPopupMenu extends CMenu implements PopupMenuPeer {
    /**
     * Read reflectively in the constructor to find the popup's container.
     */
    private static Field f_parent = CToolkit.getField(MenuComponent.class, "parent");
    private static Field f_isTrayIconPopup = CToolkit.getField(PopupMenu.class, "isTrayIconPopup");
    
    public CPopupMenu(PopupMenu target) {
        fTarget = target;

        MenuContainer parent = null;
        try {
            // Tray icon popups keep their container in the private "parent" field
            if((Boolean)f_isTrayIconPopup.get(target)) {
                parent = (MenuContainer)f_parent.get(target);
            } else {
                parent = target.getParent();
            }
        }
        catch (IllegalAccessException e) {
            e.printStackTrace();
            // On access failure the constructor returns early, leaving fModelPtr unset.
            return;
        }
        if (parent instanceof Component) {
            Component comp = (Component)parent;
            ComponentModel parentModel = (ComponentModel)CToolkit.targetToPeer(comp);
            // If the container has no peer model, the model of its native container is used
            // instead.
            if (parentModel == null) {
                comp = SunToolkit.getNativeContainer(comp);
                parentModel = (ComponentModel)CToolkit.targetToPeer(comp);
            }
            fModelPtr = createPopupMenu(parentModel.fModelPtr);
        } else {
            // Only Component containers can host the native popup.
            throw new IllegalArgumentException("illegal popup menu container class");
        }
    }

    native long createPopupMenu(long parentModel);

    public void show(long ptrStatusItem) {
        nativeShowWithStatusItem(fModelPtr, ptrStatusItem);
    }

    @Override
    public void show(Event e) {
        Component c = (Component)e.target;
        // The event's coordinates are relative to the component, so its screen origin is added: a
        // click at (5,10) on a component at (100,200) shows the menu at (105,210).
        Point pt = c.getLocationOnScreen();
        nativeShowAt(fModelPtr, e.x + pt.x, e.y + pt.y);
    }

    native void nativeShowAt(long ptr, int x, int y);

    native void nativeShowWithStatusItem(long ptr, long ptrStatusItem);
}
