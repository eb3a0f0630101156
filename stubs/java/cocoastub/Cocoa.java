/*
 * The host's and the user's side of the stand-in for Cocoa (stubs/native/cocoa.c, loaded with
 * -agentpath): what the window server, the system and a person at the screen would do to the
 * layer's native objects, and a look at what those objects hold. Pointers are the model, view and
 * object pointers that the stand-in handed to the layer.
 */
package cocoastub;

import java.awt.Cursor;
import java.awt.GraphicsEnvironment;
import java.awt.Toolkit;
import java.lang.reflect.Field;

import sun.misc.Unsafe;

public final class Cocoa {
    private Cocoa() {}

    /**
     * Makes the environment the platform's own, GraphicsEnvironment.getLocalGraphicsEnvironment(),
     * as Apple's runtime did by its java.awt.graphicsenv setting, which JDK 17 no longer reads. The
     * JDK's own toolkit, started first, then can't open windows of its own.
     */
    public static void becomeLocalEnvironment(GraphicsEnvironment environment) throws ReflectiveOperationException {
        Field local = Class.forName("java.awt.GraphicsEnvironment$LocalGE").getDeclaredField("INSTANCE");
        Field theUnsafe = Unsafe.class.getDeclaredField("theUnsafe");
        theUnsafe.setAccessible(true);
        Unsafe unsafe = (Unsafe) theUnsafe.get(null);
        Toolkit.getDefaultToolkit();
        unsafe.putObject(unsafe.staticFieldBase(local), unsafe.staticFieldOffset(local), environment);
    }

    /** The pointer of a peer's native object (its fModelPtr), as a user finds it on the screen. */
    public static native long of(Object peer);

    /** What the native object holds, e.g. "NSButton frame=10,10 80x21 enabled visible text=OK state=0". */
    public static native String describe(long ptr);

    /** How many native objects of a Cocoa class were made. */
    public static native int created(String className);

    /** How often a native object was released. */
    public static native int released(long ptr);

    /** The ARGB pixels of an image, or of the image a status item shows. */
    public static native int[] pixels(long ptr);

    /** The cursor that the layer set last. */
    public static native Cursor cursor();

    /** The screens' sizes, "1440x900,1024x768", as after a display change. */
    public static native void setScreens(String spec);

    public static native long createColor(int argb);

    /** A system colour changes, as when the appearance changes. */
    public static native void setColor(long color, int argb);

    /** A new native object of a Cocoa class, such as NSPrintInfo. */
    public static native long alloc(String className);

    public static native void moveMouse(int x, int y);

    public static native void click(long model);

    public static native void choose(long model, int index, boolean doubleClick);

    /** Types text over the selection; a newline at the end of a text field's text is Return. */
    public static native void type(long model, String text);

    public static native void scroll(long model, int value);

    public static native void moveWindow(long model, int x, int y);

    public static native void resizeWindow(long model, int width, int height);

    /** Tab (forward) or shift-tab in the view. */
    public static native void traverseFocus(long model, boolean forward);
}
