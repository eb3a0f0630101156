/*
 * Stand-in for the host's apple.awt.CDropTarget, which registered a component's view with Cocoa's
 * drag and drop: it keeps the drop target and the component it serves.
 */
package apple.awt;

import java.awt.Component;
import java.awt.dnd.DropTarget;

public class CDropTarget {
    DropTarget fDropTarget;
    Component fComponent;

    public static CDropTarget createDropTarget(DropTarget dropTarget, Component component, CComponent peer) {
        CDropTarget target = new CDropTarget();
        target.fDropTarget = dropTarget;
        target.fComponent = component;
        return target;
    }

    public void dispose() {
        fDropTarget = null;
        fComponent = null;
    }
}
