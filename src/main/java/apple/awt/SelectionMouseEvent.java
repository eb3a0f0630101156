/*
 * Copies a mouse event and keeps its consumed state. It then stores the union of the old-style and
 * extended modifier bits in InputEvent's private modifiers field. isControlDown answers with the
 * meta key state.
 */
package apple.awt;

import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.lang.reflect.Field;
import java.security.AccessController;
import java.security.PrivilegedAction;

public class SelectionMouseEvent extends MouseEvent {
    public SelectionMouseEvent(MouseEvent event) {
        super(event.getComponent(), event.getID(), event.getWhen(), event.getModifiers(), event.getX(), event.getY(), event.getClickCount(), event.isPopupTrigger(), event.getButton());

        if (event.isConsumed())
            consume();

        final int oldModifiers = event.getModifiers() | event.getModifiersEx();

        // The field is written by reflection inside a privileged action; if that fails, the stack
        // trace is printed and the modifiers set by the constructor stay.
        AccessController.doPrivileged(new PrivilegedAction<Object>() {
            public Object run() {
                try {
                    Field modifiers = InputEvent.class.getDeclaredField("modifiers");
                    modifiers.setAccessible(true);
                    modifiers.setInt(SelectionMouseEvent.this, oldModifiers);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }
        });
    }

    public boolean isControlDown() {
        return isMetaDown();
    }
}
