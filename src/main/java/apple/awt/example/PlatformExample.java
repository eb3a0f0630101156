package apple.awt.example;

import static apple.awt.example.ControlsExample.attach;
import static apple.awt.example.ControlsExample.onEventThread;
import static apple.awt.example.ControlsExample.peer;

import java.awt.Button;
import java.awt.Component;
import java.awt.Frame;
import java.awt.GraphicsDevice;
import java.awt.Image;
import java.awt.MenuComponent;
import java.awt.PopupMenu;
import java.awt.TrayIcon;
import java.awt.image.BufferedImage;
import java.lang.reflect.Field;
import java.security.AccessController;
import java.util.Arrays;

import apple.awt.CButton;
import apple.awt.CFrame;
import apple.awt.CGraphicsEnvironment;
import apple.awt.CPopupMenu;
import apple.awt.CToolkit;
import apple.awt.CTrayIconPeer;
import cocoastub.Cocoa;
import sun.awt.AWTAccessor;
import sun.awt.AppContext;
import sun.awt.SunToolkit;
import sun.misc.Unsafe;

/**
 * Does what Apple's runtime did for a program: creates the graphics environment and loads the
 * fonts, makes the peers of a window and of a tray icon with its popup menu, and prints what the
 * stand-in for Cocoa holds for them.
 */
public class PlatformExample {

    public static void main(String[] args) throws Exception {
        CGraphicsEnvironment environment = new CGraphicsEnvironment();
        environment.loadFonts();
        Frame frame = window(environment.getDefaultScreenDevice());
        BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB);
        image.createGraphics().fillRect(0, 0, 16, 16);
        CTrayIconPeer tray = tray(image);
        PopupMenu popup = popupMenu("Tray", frame);
        popup.add("Sign out");
        tray.getTarget().setPopupMenu(popup);
        tray.getTarget().setToolTip("Signed in");

        System.out.println("screens: " + Arrays.toString(environment.getScreenDevices()) + ", fonts: "
                + Arrays.toString(Arrays.stream(environment.getAllFonts()).map(f -> f.getName()).toArray()));
        System.out.println("window:  " + Cocoa.describe(Cocoa.of(peer(frame))));
        System.out.println("tray:    " + Cocoa.describe(Cocoa.of(tray)));
        System.out.println("menu:    " + Cocoa.describe(Cocoa.of(CToolkit.targetToPeer(popup))));
        System.exit(0);
    }

    /** A frame with a button in it, each with its peer, shown on the device. */
    public static Frame window(GraphicsDevice device) throws Exception {
        Frame frame = new Frame("Window", device.getDefaultConfiguration());
        frame.setBounds(100, 100, 300, 200);
        Button button = new Button("Here");
        frame.add(button);
        onEventThread(() -> {
            attach(frame, CFrame.create(frame));
            attach(button, CButton.create(button));
            frame.addNotify();
            frame.setVisible(true);
        });
        return frame;
    }

    /**
     * A tray icon showing the image, with its peer, as Apple's runtime made them. The JDK's own
     * toolkit has no system tray under X without a tray manager, so the icon is made without its
     * constructor's check for one, and gets what that constructor sets besides: its AppContext and
     * its access-control context.
     */
    public static CTrayIconPeer tray(Image image) throws ReflectiveOperationException {
        Field theUnsafe = Unsafe.class.getDeclaredField("theUnsafe");
        theUnsafe.setAccessible(true);
        TrayIcon icon = (TrayIcon) ((Unsafe) theUnsafe.get(null)).allocateInstance(TrayIcon.class);
        SunToolkit.insertTargetMapping(icon, AppContext.getAppContext());
        CToolkit.getField(TrayIcon.class, "acc").set(icon, AccessController.getContext());
        icon.setImage(image);
        CTrayIconPeer tray = CTrayIconPeer.create(icon);
        CToolkit.getField(TrayIcon.class, "peer").set(icon, tray);
        return tray;
    }

    /** A popup menu with its peer, whose native menu opens from the window's. */
    public static PopupMenu popupMenu(String label, Component window) throws IllegalAccessException {
        PopupMenu popup = new PopupMenu(label);
        AWTAccessor.getMenuComponentAccessor().setParent(popup, window);
        CToolkit.getField(MenuComponent.class, "peer").set(popup, new CPopupMenu(popup));
        return popup;
    }
}
