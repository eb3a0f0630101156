/*
 * Checks the layer's platform services against the Cocoa side. The tests set screens, colours and
 * the mouse position there, and read back its descriptions and its counts of created and released
 * objects. Fonts are loaded once into a shared environment. Each screen test sets its own screen
 * list, and several tests build their own window through PlatformExample. Most checks match
 * substrings of the native description text, so they depend on its format.
 */
package apple.awt;

import static apple.awt.example.ControlsExample.peer;
import static apple.awt.example.ControlsExample.sync;
import static org.junit.Assert.*;

import java.awt.BufferCapabilities;
import java.awt.Button;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.DisplayMode;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GraphicsDevice;
import java.awt.ImageCapabilities;
import java.awt.Point;
import java.awt.PopupMenu;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.awt.TrayIcon;
import java.awt.font.FontRenderContext;
import java.awt.image.BufferStrategy;
import java.awt.image.BufferedImage;
import java.awt.image.VolatileImage;
import java.awt.peer.TrayIconPeer;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.swing.JFrame;
import javax.swing.UIManager;

import org.junit.BeforeClass;
import org.junit.Test;

import apple.awt.example.PlatformExample;
import apple.laf.AquaImageFactory;
import apple.laf.AquaLookAndFeel;
import cocoastub.Cocoa;
import sun.awt.SunToolkit;
import sun.awt.image.SunVolatileImage;
import sun.font.AppleNativeFont;
import sun.font.FontFamily;

/** The screens, fonts, colours, tray icon, cursor, print info and Aqua names of the layer. */
public class PlatformServicesTest {
    /**
     * Shared by every test, which is why a screen test sets the screen list before reading
     * devices.
     */
    private static CGraphicsEnvironment environment;

    @BeforeClass
    public static void loadFonts() {
        environment = new CGraphicsEnvironment();
        environment.loadFonts();
    }

    @Test
    public void aDisplayChangeKeepsTheDevicesOfScreensStillThere() {
        Cocoa.setScreens("800x600");
        // Rebuilds the device list from the screens just set.
        environment.displayChanged();
        GraphicsDevice main = environment.getScreenDevices()[0];
        assertEquals(new Rectangle(0, 0, 800, 600), main.getDefaultConfiguration().getBounds());

        Cocoa.setScreens("1440x900,1024x768");
        environment.displayChanged();
        GraphicsDevice[] two = environment.getScreenDevices();
        // The first screen keeps its device object. The second is placed to the right of it, at x
        // 1440, the first screen's width.
        assertSame(main, two[0]);
        assertEquals(new Rectangle(1440, 0, 1024, 768), two[1].getDefaultConfiguration().getBounds());

        Cocoa.setScreens("1440x900");
        environment.displayChanged();
        // The removed second screen's device is dropped and only the original survives.
        assertArrayEquals(new GraphicsDevice[] {main}, environment.getScreenDevices());
    }

    @Test
    public void aWindowGoesFullScreenAndFlipsItsBuffers() throws Exception {
        GraphicsDevice device = environment.getDefaultScreenDevice();
        Frame frame = PlatformExample.window(device);
        // Flipped buffers with BACKGROUND contents, which only a full-screen window accepts.
        BufferCapabilities flipping = new BufferCapabilities(new ImageCapabilities(false), new ImageCapabilities(false),
                BufferCapabilities.FlipContents.BACKGROUND);
        try {
            frame.createBufferStrategy(2, flipping);
            fail("only a full-screen window flips");
        } catch (java.awt.AWTException expected) {
        }
        Button button = (Button) frame.getComponent(0);
        button.setForeground(Color.RED);
        // The back buffer made for the button's peer picks up the red foreground set just above.
        VolatileImage buttonBuffer = ((CGraphicsConfig) device.getDefaultConfiguration()).createBackBuffer((ComponentModel) peer(button));
        assertEquals("a back buffer draws in its own component's colour", Color.RED, buttonBuffer.getGraphics().getColor());

        // Done on the event thread. The frame then takes the screen's full bounds.
        EventQueue.invokeAndWait(() -> device.setFullScreenWindow(frame));
        assertTrue(Cocoa.describe(Cocoa.of(peer(frame))).contains(" fullscreen"));
        assertEquals(device.getDefaultConfiguration().getBounds(), frame.getBounds());
        frame.createBufferStrategy(2, flipping);
        BufferStrategy buffers = frame.getBufferStrategy();
        buffers.getDrawGraphics().fillRect(0, 0, 10, 10);
        buffers.show();
        // One show() counts as one native flip.
        assertTrue(Cocoa.describe(Cocoa.of(peer(frame))).contains(" flips=1"));
        buffers.dispose();
        try {
            ((ComponentModel) peer(frame)).getBackBuffer();
            fail("destroyed buffers are gone");
        } catch (IllegalStateException expected) {
        }
        // The device's second display mode. The full-screen frame follows its size at origin 0,0.
        DisplayMode other = device.getDisplayModes()[1];
        EventQueue.invokeAndWait(() -> device.setDisplayMode(other));
        assertEquals(new Rectangle(0, 0, other.getWidth(), other.getHeight()), frame.getBounds());
        EventQueue.invokeAndWait(() -> device.setFullScreenWindow(null));
        assertFalse(Cocoa.describe(Cocoa.of(peer(frame))).contains(" fullscreen"));
        // Leaving full screen restores the windowed bounds, 300 by 200 at 100,100.
        assertEquals(new Rectangle(100, 100, 300, 200), frame.getBounds());
    }

    @Test
    public void imagesGoThroughTheRenderersManagersAndDrawInTheDefaultFont() {
        BufferedImage image = new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB);
        // Both surface manager factories return the layer's own manager types.
        assertTrue(OSXSurfaceManagerFactory.createCachingManager(image) instanceof OSXCachingSurfaceManager);
        SunVolatileImage volatileImage = new SunVolatileImage(environment.getDefaultScreenDevice().getDefaultConfiguration(), 8, 8, 1, null);
        assertTrue(OSXSurfaceManagerFactory.createVolatileManager(volatileImage, null) instanceof OSXVolatileSurfaceManager);

        java.awt.Graphics2D g = environment.createGraphics(image);
        // Graphics from the environment start in plain Lucida Grande at 13 points.
        assertEquals(new Font("Lucida Grande", Font.PLAIN, 13), g.getFont());
        g.drawString("Aa", 2, 15);
        // A new RGB image is all black, so any white pixel proves the text was drawn, and drawn in
        // white.
        assertTrue(Arrays.stream(image.getRGB(0, 0, 40, 20, null, 0, 40)).anyMatch(p -> p == 0xffffffff));
    }

    @Test
    public void nativeFontsAreRegisteredWithItalicsAndCloneTheLogicalFonts() {
        FontFamily grande = FontFamily.getFamily("Lucida Grande");
        // Bold Lucida Grande is a native face. Its bold italic has no real face and is derived, as
        // its name suffix shows.
        assertTrue(grande.getFontWithExactStyleMatch(Font.BOLD) instanceof AppleNativeFont);
        assertTrue(grande.getFontWithExactStyleMatch(Font.BOLD | Font.ITALIC).getFontName(null).endsWith("Italic-Derived"));
        assertEquals("Times Italic", FontFamily.getFamily("Times").getFontWithExactStyleMatch(Font.ITALIC).getFontName(null));
        assertTrue(FontFamily.getFamily("Monospaced").getFontWithExactStyleMatch(Font.PLAIN) instanceof AppleNativeFont);
        // The first five fonts listed are the logical fonts, in sLogicalFonts order.
        assertEquals(Arrays.asList(CGraphicsEnvironment.sLogicalFonts),
                Arrays.stream(environment.getAllFonts()).limit(5).map(Font::getName).collect(java.util.stream.Collectors.toList()));

        // Native fonts created so far, counted so the next lines can measure how many more are
        // made.
        int made = Cocoa.created("NSFont");
        FontRenderContext frc = new FontRenderContext(null, false, false);
        Rectangle plain = new Font("Helvetica", Font.PLAIN, 40).createGlyphVector(frc, "l").getOutline().getBounds();
        new Font("Helvetica", Font.PLAIN, 20).createGlyphVector(frc, "l").getOutline();
        // Two sizes of plain Helvetica share one native font, made when an outline is first
        // needed.
        assertEquals("one native font, made on first use", made + 1, Cocoa.created("NSFont"));
        Rectangle italic = new Font("Helvetica", Font.ITALIC, 40).createGlyphVector(frc, "l").getOutline().getBounds();
        // At 40 points the derived italic is sheared, so its outline is more than 5 pixels wider
        // than the plain one.
        assertTrue("the derived italic is sheared", italic.width > plain.width + 5);
    }

    @Test
    public void coloursFollowTheNativeColourAndAreReleasedOnce() throws Exception {
        long nsColor = Cocoa.createColor(0xff336699);
        CColor color = new CColor(nsColor, 1, 2, 3);
        assertEquals(0xff336699, color.getRGB());
        // When the native colour has zero alpha, the given components and alpha are used instead:
        // 0x10, 0x20, 0x30 at alpha 0x80 give 0x80102030.
        assertEquals("no native alpha: the given components", 0x80102030,
                new CColor(Cocoa.createColor(0x00336699), 0x10, 0x20, 0x30, 0x80).getRGB());
        // Changing the native colour changes getRGB, so the colour is read live and not copied.
        Cocoa.setColor(nsColor, 0xff000000);
        assertEquals(0xff000000, color.getRGB());

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        new ObjectOutputStream(bytes).writeObject(new CColorPaint(Cocoa.createColor(0xff00ff00), 0, 0, 0));
        CColorPaint copy = (CColorPaint) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        assertEquals(0xff00ff00, copy.getRGB());
        // Deserializing makes a new native colour, so the copy's pointer is non-zero.
        assertNotEquals(0, copy.getNSColor());
        // a stream from a pipe or socket may hand the archived bytes on a few at a time
        InputStream inPieces = new FilterInputStream(new ByteArrayInputStream(bytes.toByteArray())) {
            public int read(byte[] b, int off, int len) throws IOException { return super.read(b, off, Math.min(len, 1)); }
        };
        // Reading one byte per call must still rebuild the same colour.
        assertEquals(0xff00ff00, ((CColorPaint) new ObjectInputStream(inPieces).readObject()).getRGB());

        color.dispose();
        color.dispose();
        // A second dispose does not release the native colour again.
        assertEquals(1, Cocoa.released(nsColor));
        CImage image = CImage.getCreator().createImage(new BufferedImage(2, 2, BufferedImage.TYPE_INT_RGB));
        long nsImage = image.getNSImage();
        image.dispose();
        image.dispose();
        // Images follow the same rule: one release for two disposes.
        assertEquals(1, Cocoa.released(nsImage));
    }

    @Test
    public void theTrayIconShowsADesaturatedImageItsMenuAndFadingMessages() throws Exception {
        Frame frame = PlatformExample.window(environment.getDefaultScreenDevice());
        BufferedImage red = new BufferedImage(4, 4, BufferedImage.TYPE_INT_ARGB);
        // Only the top-left pixel is red.
        red.setRGB(0, 0, 0xffff0000);
        CTrayIconPeer tray = PlatformExample.tray(red);
        TrayIcon icon = tray.getTarget();
        int pixel = Cocoa.pixels(Cocoa.of(tray))[0];
        // Equal red, green and blue channels mean the icon's first pixel is grey.
        assertEquals("grey", (pixel >> 16) & 0xff, pixel & 0xff);
        assertEquals((pixel >> 8) & 0xff, pixel & 0xff);
        assertNotEquals(0xffff0000, pixel);

        icon.setToolTip("Signed in");
        assertTrue(Cocoa.describe(Cocoa.of(tray)).contains("tooltip=Signed in"));
        PopupMenu popup = PlatformExample.popupMenu("Tray", frame);
        popup.add("Sign out");
        icon.setPopupMenu(popup);
        // sync lets the popup's native state settle before it is described.
        tray.showPopupMenu(0, 0);
        sync();
        assertTrue(Cocoa.describe(Cocoa.of(CToolkit.targetToPeer(popup))).contains("visible items=[Sign out]"));
        // The tray's icon size is fixed at 22 by 22.
        assertEquals(new java.awt.Dimension(22, 22), new CSystemTrayPeer().getTrayIconSize());

        // The first message has no text. X11 moves its windows under the toolkit's lock; held here, it can't move the message before its place is read.
        // The peer goes in as a JDK type: Surefire reads this class's methods in a JVM that can't load the layer
        List<Point> placed = new ArrayList<>();
        TrayIconPeer peer = tray;
        EventQueue.invokeAndWait(() -> {
            SunToolkit.awtLock();
            try {
                ((CTrayIconPeer) peer).showSwingMessageWindow("First", "", TrayIcon.MessageType.INFO.name());
                placed.add(((CTrayIconPeer) peer).existingNotification.getLocation());
            } finally {
                SunToolkit.awtUnlock();
            }
        });
        JFrame first = tray.existingNotification;
        assertTrue(first.isVisible());
        // The message window sits at the x,y of the tray item's native frame.
        assertEquals(Cocoa.describe(Cocoa.of(tray)).replaceAll(".*frame=(\\d+),(\\d+) .*", "$1,$2"),
                placed.get(0).x + "," + placed.get(0).y);
        // A second message replaces the first, which must then fade until it is no longer
        // displayable.
        icon.displayMessage("Second", "two", TrayIcon.MessageType.ERROR);
        sync();
        assertNotSame(first, tray.existingNotification);
        Await.until("the earlier message fades away", () -> !first.isDisplayable());

        List<String> actions = Collections.synchronizedList(new ArrayList<String>());
        icon.setActionCommand("open");
        icon.addActionListener(e -> actions.add(e.getActionCommand()));
        JFrame notification = tray.existingNotification;
        // Clicking the message window's default button fires the icon's action listeners with the
        // icon's action command.
        EventQueue.invokeAndWait(() -> notification.getRootPane().getDefaultButton().doClick());
        Await.until("the OK's action reaches the icon", () -> !actions.isEmpty());
        assertEquals(List.of("open"), actions);
    }

    @Test
    public void theCursorIsTheOneOfTheComponentUnderTheMouse() throws Exception {
        Frame frame = PlatformExample.window(environment.getDefaultScreenDevice());
        Button button = (Button) frame.getComponent(0);
        button.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        // Screen coordinates 3 pixels inside the button: the frame's origin plus the button's
        // offset in it.
        Cocoa.moveMouse(frame.getX() + button.getX() + 3, frame.getY() + button.getY() + 3);
        CGlobalCursorManager.getCursorManager().updateCursorImmediately();
        assertEquals(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR), Cocoa.cursor());
        // Off every window, so the cursor falls back to the default.
        Cocoa.moveMouse(-50, -50);
        CGlobalCursorManager.getCursorManager().updateCursorImmediately();
        assertEquals(Cursor.getDefaultCursor(), Cocoa.cursor());
    }

    @Test
    public void printInfoIsAPrintRequestAttribute() {
        long ptr = Cocoa.alloc("NSPrintInfo");
        HashPrintRequestAttributeSet attributes = new HashPrintRequestAttributeSet();
        // Each print info is its own attribute. Equality follows the native pointer, so a second
        // allocation is a different value.
        attributes.add(new NSPrintInfo(ptr));
        assertEquals(new NSPrintInfo(ptr), attributes.get(NSPrintInfo.class));
        assertNotEquals(new NSPrintInfo(Cocoa.alloc("NSPrintInfo")), attributes.get(NSPrintInfo.class));
        // The attribute's name is fixed, whatever the pointer.
        assertEquals("nsPrintInfo", new NSPrintInfo(ptr).getName());
    }

    @Test
    public void theAquaNamesWorkAsLookAndFeel() throws Exception {
        UIManager.setLookAndFeel(new AquaLookAndFeel());
        // Under the Aqua look and feel, buttons use the control text font, and the window
        // background matches SystemColor.window.
        assertEquals(AquaLookAndFeel.getControlTextFont(), UIManager.getFont("Button.font"));
        assertEquals(SystemColor.window.getRGB(), AquaImageFactory.getWindowBackgroundColorUIResource().getRGB());
    }
}
