/*
 * Stand-in for the host's apple.awt.CToolkit, Cocoa's AWT toolkit. It is not the default toolkit
 * here (JDK 17 picks its own), so it keeps only the static services that the layer calls and hands
 * them on to the JDK's SunToolkit: posting events to a target's AppContext, running on the event
 * thread, and the peers of targets.
 */
package apple.awt;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.MenuComponent;
import java.awt.Toolkit;
import java.awt.peer.FramePeer;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;

import sun.awt.AWTAccessor;
import sun.awt.SunToolkit;

public abstract class CToolkit extends SunToolkit {
    public static final Toolkit sToolkit = Toolkit.getDefaultToolkit();

    public abstract FramePeer createEmbeddedFrame(CEmbeddedFrame target);

    /** Cocoa's full keyboard access, off as on a new Mac: only text and list controls take focus by key. */
    public static boolean allowKeyboardNavigation() {
        return Boolean.getBoolean("apple.awt.fullKeyboardAccess");
    }

    public static void notImplemented() {
        reportCaller();
    }

    public static void jdk16NotImplemented() {
        reportCaller();
    }

    /** Names the method that called the reporting method. */
    private static void reportCaller() {
        System.err.println("Not implemented: " + StackWalker.getInstance().walk(s -> s.skip(2).findFirst().get()));
    }

    /** For asserts: prints the message and holds. */
    public static boolean stdio(String message) {
        System.out.println(message);
        return true;
    }

    public static Field getField(Class<?> type, String name) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            return field;
        } catch (NoSuchFieldException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void postEvent(AWTEvent event) {
        postEvent(targetToAppContext(event.getSource()), event);
    }

    public static void postEvent(CComponent peer, AWTEvent event) {
        postEvent(targetToAppContext(peer.fTarget), event);
    }

    public static void invokeLater(Runnable runnable, Component component) {
        executeOnEventHandlerThread(component, runnable);
    }

    public static void invokeAndWait(Runnable runnable, Component component) throws InterruptedException, InvocationTargetException {
        if (EventQueue.isDispatchThread()) {
            runnable.run();
        } else {
            executeOnEDTAndWait(component, runnable);
        }
    }

    public static Object targetToPeer(Object target) {
        if (target instanceof Component) return AWTAccessor.getComponentAccessor().getPeer((Component) target);
        if (target instanceof MenuComponent) return AWTAccessor.getMenuComponentAccessor().getPeer((MenuComponent) target);
        return null;
    }

    public static void targetDisposedPeer(Object target, Object peer) {
        SunToolkit.targetDisposedPeer(target, peer);
    }
}
