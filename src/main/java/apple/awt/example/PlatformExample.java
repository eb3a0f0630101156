package apple.awt.example;

import static apple.awt.example.ControlsExample.attach;
import static apple.awt.example.ControlsExample.peer;
import static apple.awt.example.ControlsExample.sync;

import java.awt.BufferCapabilities;
import java.awt.Button;
import java.awt.Component;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics2D;
import java.awt.GraphicsDevice;
import java.awt.Image;
import java.awt.ImageCapabilities;
import java.awt.MenuComponent;
import java.awt.PopupMenu;
import java.awt.SystemColor;
import java.awt.TrayIcon;
import java.awt.Window;
import java.awt.image.BufferStrategy;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Field;
import java.util.Arrays;

import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import apple.awt.CButton;
import apple.awt.CColor;
import apple.awt.CColorPaint;
import apple.awt.CFontConfiguration;
import apple.awt.CFrame;
import apple.awt.CGlobalCursorManager;
import apple.awt.CGraphicsEnvironment;
import apple.awt.CPopupMenu;
import apple.awt.CSystemTrayPeer;
import apple.awt.CToolkit;
import apple.awt.CTrayIconPeer;
import apple.awt.NSPrintInfo;
import apple.awt.OSXSurfaceManagerFactory;
import apple.laf.AquaButtonUI;
import apple.laf.AquaImageFactory;
import apple.laf.AquaLookAndFeel;
import cocoastub.Cocoa;
import sun.awt.AWTAccessor;
import sun.font.FontFamily;
import sun.misc.Unsafe;

/**
 * Does the runtime's part for the rest of the Apple platform layer: creates the graphics
 * environment and loads the fonts, then prints what the screens, fonts, colours, tray icon, cursor,
 * print info and Aqua names give back on the stand-in for Cocoa.
 */
public class PlatformExample {

    public static void main(String[] args) throws Exception {
        CGraphicsEnvironment environment = new CGraphicsEnvironment();
        environment.loadFonts();

        GraphicsDevice[] screens = environment.getScreenDevices();
        for (GraphicsDevice d : screens) {
            System.out.println("screen:  " + d + " " + d.getDefaultConfiguration().getBounds() + " modes "
                    + Arrays.toString(Arrays.stream(d.getDisplayModes()).map(m -> m.getWidth() + "x" + m.getHeight()).toArray()));
        }
        Cocoa.setScreens("1440x900,1024x768");
        environment.displayChanged();
        GraphicsDevice[] after = environment.getScreenDevices();
        System.out.println("screen:  after a display change " + Arrays.toString(after) + ", the first kept: " + (after[0] == screens[0]));

        Frame frame = window(environment.getDefaultScreenDevice());
        Button button = (Button) frame.getComponent(0);
        EventQueue.invokeAndWait(() -> after[1].setFullScreenWindow(frame));
        System.out.println("screen:  full screen " + Cocoa.describe(Cocoa.of(peer(frame))));
        frame.createBufferStrategy(2, new BufferCapabilities(new ImageCapabilities(false), new ImageCapabilities(false),
                BufferCapabilities.FlipContents.BACKGROUND));
        BufferStrategy buffers = frame.getBufferStrategy();
        buffers.getDrawGraphics().fillRect(0, 0, 10, 10);
        buffers.show();
        buffers.dispose();
        EventQueue.invokeAndWait(() -> after[1].setFullScreenWindow(null));
        System.out.println("screen:  back, flipped once: " + Cocoa.describe(Cocoa.of(peer(frame))));
        BufferedImage image = new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB);
        System.out.println("screen:  image managers " + OSXSurfaceManagerFactory.createCachingManager(image).getClass().getSimpleName());
        Graphics2D g = environment.createGraphics(image);
        int fonts = Cocoa.created("NSFont");
        g.drawString("Aa", 2, 15);
        g.drawString("Aa", 2, 15);
        System.out.println("screen:  createGraphics draws in " + g.getFont() + ", native fonts made: " + (Cocoa.created("NSFont") - fonts)
                + ", white pixels: " + Arrays.stream(image.getRGB(0, 0, 40, 20, null, 0, 40)).filter(p -> p == 0xffffffff).count());

        for (String family : new String[] {"Lucida Grande", "Dialog"}) {
            FontFamily f = FontFamily.getFamily(family);
            System.out.println("font:    " + family + ": " + f.getFontWithExactStyleMatch(Font.PLAIN) + " / italic "
                    + f.getFontWithExactStyleMatch(Font.ITALIC));
        }
        System.out.println("font:    getAllFonts begins " + Arrays.toString(Arrays.stream(environment.getAllFonts()).limit(6)
                .map(Font::getName).toArray()));
        System.out.println("font:    CFontConfiguration falls back to " + new CFontConfiguration(environment).getFallbackFamilyName("Any", "Dialog"));

        long nsColor = Cocoa.createColor(0xff336699);
        CColor color = new CColor(nsColor, 1, 2, 3);
        CColor noAlpha = new CColor(Cocoa.createColor(0x00336699), 0x10, 0x20, 0x30, 0x80);
        System.out.println("colour:  " + Integer.toHexString(color.getRGB()) + ", without native alpha " + Integer.toHexString(noAlpha.getRGB()));
        Cocoa.setColor(nsColor, 0xff000000);
        System.out.println("colour:  after the system colour changed " + Integer.toHexString(color.getRGB()));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        new ObjectOutputStream(bytes).writeObject(new CColorPaint(Cocoa.createColor(0xff00ff00), 0, 0, 0));
        Color copy = (Color) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        System.out.println("colour:  a CColorPaint read back " + Integer.toHexString(copy.getRGB()));
        color.dispose();
        color.dispose();
        System.out.println("colour:  released " + Cocoa.released(nsColor) + " time(s) after two disposes");

        BufferedImage red = new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB);
        red.createGraphics().fillRect(0, 0, 16, 16);
        red.setRGB(0, 0, 0xffff0000);
        CTrayIconPeer tray = tray(red);
        TrayIcon icon = tray.getTarget();
        icon.setToolTip("Signed in");
        PopupMenu popup = popupMenu("Tray", frame);
        popup.add("Sign out");
        icon.setPopupMenu(popup);
        tray.showPopupMenu(0, 0);
        sync();
        System.out.println("tray:    " + Cocoa.describe(Cocoa.of(tray)) + ", icon pixel " + Integer.toHexString(Cocoa.pixels(Cocoa.of(tray))[0])
                + ", menu " + Cocoa.describe(Cocoa.of(CToolkit.targetToPeer(popup))) + ", icon size " + new CSystemTrayPeer().getTrayIconSize());
        icon.displayMessage("Mobile signature", "The document is signed.", TrayIcon.MessageType.INFO);
        sync();
        for (Window w : Window.getWindows()) {
            if (w.isVisible() && w instanceof JFrame && w != frame) System.out.println("tray:    notification window " + w.getBounds());
        }

        button.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        Cocoa.moveMouse(frame.getX() + button.getX() + 5, frame.getY() + button.getY() + 5);
        CGlobalCursorManager.getCursorManager().updateCursorImmediately();
        System.out.println("cursor:  " + Cocoa.cursor() + " over the button");

        NSPrintInfo info = new NSPrintInfo(Cocoa.alloc("NSPrintInfo"));
        HashPrintRequestAttributeSet attributes = new HashPrintRequestAttributeSet();
        attributes.add(info);
        System.out.println("print:   " + info.getName() + " " + attributes.get(NSPrintInfo.class).equals(new NSPrintInfo(info.getValue())));

        UIManager.setLookAndFeel(new AquaLookAndFeel());
        JButton swing = new JButton("Aqua");
        swing.setUI(new AquaButtonUI());
        System.out.println("aqua:    " + UIManager.getLookAndFeel().getName() + ", control font " + AquaLookAndFeel.getControlTextFont()
                + ", button " + swing.getUI().getClass().getName() + " " + swing.getPreferredSize()
                + ", window colour " + AquaImageFactory.getWindowBackgroundColorUIResource().getClass().getSimpleName()
                + " " + Integer.toHexString(AquaImageFactory.getWindowBackgroundColorUIResource().getRGB()));
        System.exit(0);
    }

    /** A frame with a button in it, each with its peer, shown on the device. */
    public static Frame window(GraphicsDevice device) throws Exception {
        Frame frame = new Frame("Window", device.getDefaultConfiguration());
        frame.setBounds(100, 100, 300, 200);
        Button button = new Button("Here");
        frame.add(button);
        attach(frame, CFrame.create(frame));
        attach(button, CButton.create(button));
        frame.addNotify();
        EventQueue.invokeAndWait(() -> frame.setVisible(true));
        return frame;
    }

    /**
     * A tray icon showing the image, with its peer, as Apple's runtime made them. The JDK's own
     * toolkit has no system tray under X without a tray manager, so the icon is made without its
     * constructor's check.
     */
    public static CTrayIconPeer tray(Image image) throws ReflectiveOperationException {
        Field theUnsafe = Unsafe.class.getDeclaredField("theUnsafe");
        theUnsafe.setAccessible(true);
        TrayIcon icon = (TrayIcon) ((Unsafe) theUnsafe.get(null)).allocateInstance(TrayIcon.class);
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
