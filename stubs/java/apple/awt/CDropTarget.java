/*
 * Stand-in for the host's apple.awt.CDropTarget, which registered a component's view with Cocoa's
 * drag and drop; here there is no drag and drop to register with.
 */
package apple.awt;

import java.awt.Component;
import java.awt.dnd.DropTarget;

public class CDropTarget {
    public static CDropTarget createDropTarget(DropTarget dropTarget, Component component, CComponent peer) {
        return new CDropTarget();
    }

    public void dispose() {
    }
}
