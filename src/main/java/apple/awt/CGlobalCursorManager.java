/*
 * Keeps the mouse cursor in step with the component under it, either updating at once or deferring
 * the update to the event queue. Deferred requests go through NativeUpdater, whose pending flag
 * lets only one InvocationEvent be queued at a time. An immediate update clears that flag, so a
 * queued run then does nothing. _updateCursor records when it ran, and the InputEvent overload
 * skips events stamped earlier than that time.
 */
package apple.awt;

import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.IllegalComponentStateException;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.InvocationEvent;

import sun.awt.SunToolkit;

public final class CGlobalCursorManager {

    private static CGlobalCursorManager manager;

    class NativeUpdater implements Runnable {

        /**
         * This flag is guarded by the updater's own monitor. It is true from posting until run or
         * updateCursorImmediately clears it.
         */
        boolean pending = false;

        public void run() {
            boolean doUpdate = false;
            synchronized (this) {
                if (pending) {
                    doUpdate = true;
                    pending = false;
                }
            }
            if (doUpdate) {
                _updateCursor();
            }
        }

        public void postIfNotPending(Component c, InvocationEvent event) {
            boolean postEvent = false;
            synchronized (this) {
                if (!pending) {
                    postEvent = true;
                    pending = true;
                }
            }
            if (postEvent) {
                SunToolkit.postEvent(SunToolkit.targetToAppContext(c), event);
            }
        }
    }

    private final NativeUpdater nativeUpdater = new NativeUpdater();

    private long lastUpdateMillis;
    private final Object lastUpdateLock = new Object();

    public void updateCursorImmediately() {
        // cancel the posted updater, if any:
        synchronized (nativeUpdater) {
            nativeUpdater.pending = false;
        }
        _updateCursor();
    }

    public void updateCursorImmediately(InputEvent e) {
        boolean doUpdate;
        synchronized (lastUpdateLock) {
            // An event stamped before the last update counts as stale; for example, an event at
            // 1000 ms after an update at 1200 ms is ignored.
            doUpdate = (e.getWhen() >= lastUpdateMillis);
        }
        if (doUpdate) { // update only if the time is right:
            _updateCursor();
        }
    }

    public void updateCursorLater(Component c) {
        nativeUpdater.postIfNotPending(c, new InvocationEvent(Toolkit.getDefaultToolkit(), nativeUpdater));
    }

    private void _updateCursor() {
        Point los;
        synchronized (lastUpdateLock) {
            lastUpdateMillis = System.currentTimeMillis();
            los = null;
        }
        try {
            Component lwUnderCursor = findHeavyweightUnderCursor();
            if (lwUnderCursor == null) {
                setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                return;
            }
            // los stays null unless the component is a Window or a visible Container, and in that
            // case the heavyweight's own cursor is used.
            if (lwUnderCursor instanceof Window) {
                los = lwUnderCursor.getLocation();
            } else if ((lwUnderCursor instanceof Container) && lwUnderCursor.isVisible()) {
                los = getLocationOnScreen(lwUnderCursor);
            }
            if (los != null) {
                // The screen mouse position is made relative to the component; for example, the
                // mouse at (500,300) over a component at (400,200) searches at (100,100).
                Point mousePos = new Point();
                getCursorPos(mousePos);
                Component candidate = findComponentAt((Container) lwUnderCursor,
                        mousePos.x - los.x,
                        mousePos.y - los.y);
                if (candidate != null) {
                    lwUnderCursor = candidate;
                }
            }
            setCursor(lwUnderCursor.getCursor());
        } catch (IllegalComponentStateException disabledCmp) {
            // the component under the cursor is in an unusable state; leave the cursor as is
        }
    }

    public static CGlobalCursorManager getCursorManager() {
        // The manager is created on first use and reused by every later call.
        if (manager == null) {
            manager = new CGlobalCursorManager();
        }
        return manager;
    }

    public static void nativeUpdateCursor(Component c) {
        // A null component is ignored; otherwise the update is deferred rather than run at once.
        if (c != null) {
            getCursorManager().updateCursorLater(c);
        }
    }

    protected native void setCursor(Cursor cursor);

    protected native void getCursorPos(Point loc);

    protected native Component findComponentAt(Container parent, int x, int y);

    protected native Component findHeavyweightUnderCursor();

    protected native Point getLocationOnScreen(Component cmp);
}
