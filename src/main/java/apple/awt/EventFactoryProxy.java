/*
 * Converts peer-level notifications into AWT work. Resize and move notices become ComponentEvents
 * on a CComponent's target, and ready-made events are forwarded. Focus traversal is queued as an
 * InvocationEvent in the component's AppContext. A window move is deferred to the target's event
 * handler thread. Each method is static and private, and the stdio asserts run only when
 * assertions are enabled.
 */
package apple.awt;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.awt.Toolkit;
import java.awt.event.ComponentEvent;
import java.awt.event.InvocationEvent;

import sun.awt.AppContext;
import sun.awt.SunToolkit;

public class EventFactoryProxy {
    /**
     * The peer must be a CComponent. Any throwable, including a failed cast, is printed and
     * swallowed, so the caller never receives an exception.
     */
    private static void postComponentResizedEvent(final int n, final Object peer) {
        assert CToolkit.stdio("EventFactoryProxy.postComponentResizedEvent");
        try {
            final CComponent cComponent = (CComponent)peer;
            CToolkit.postEvent(cComponent, new ComponentEvent(cComponent.fTarget, ComponentEvent.COMPONENT_RESIZED));
        }
        catch (Throwable t) {
            t.printStackTrace();
        }
    }

    private static void postComponentMovedEvent(final int n, final Object peer) {
        assert CToolkit.stdio("EventFactoryProxy.postComponentMovedEvent");
        try {
            final CComponent cComponent = (CComponent)peer;
            CToolkit.postEvent(cComponent, new ComponentEvent(cComponent.fTarget, ComponentEvent.COMPONENT_MOVED));
        }
        catch (Throwable t) {
            t.printStackTrace();
        }
    }

    private static void forwardEvent(final AWTEvent awtEvent) {
        CToolkit.postEvent(awtEvent);
    }

    private static void changeFocus(final boolean forward, final Component component) {
        assert CToolkit.stdio("EventFactoryProxy.changeFocus");
        final AppContext appContext = CToolkit.targetToAppContext(component);
        // The focus manager is looked up in the component's own AppContext, not taken from the
        // calling thread's context.
        final KeyboardFocusManager cKFM = (KeyboardFocusManager)appContext.get(KeyboardFocusManager.class);
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (forward) {
                    cKFM.focusNextComponent();
                }
                else {
                    cKFM.focusPreviousComponent();
                }
            }
        };
        // Posting the traversal as an InvocationEvent makes it run later on that AppContext's
        // event queue instead of on the caller's thread.
        SunToolkit.postEvent(appContext, new InvocationEvent(Toolkit.getDefaultToolkit(), runnable));
    }

    private static void windowMoved(final CWindow cWindow) {
        assert CToolkit.stdio("EventFactoryProxy.windowMoved");
        // displayChanged is not called here. It runs on the event handler thread tied to the
        // window's target.
        SunToolkit.executeOnEventHandlerThread(cWindow.fTarget, new Runnable() {
            @Override
            public void run() {
                cWindow.displayChanged();
            }
        });
    }
}
