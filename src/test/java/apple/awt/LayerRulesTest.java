/*
 * Checks the rules that the layer's peers keep, with native state read back from the Cocoa side.
 * The rules cover when painting is held during layout, which colour changes are passed on, how
 * nested validation collapses, how window style bits are built from a window and its root pane,
 * and how a peer draws before its native window exists. One example frame is built once and shared
 * by the tests that reach its controls by position. The paint tests build their own bare windows
 * instead. Native state is checked by pulling values out of the text that Cocoa.describe returns.
 */
package apple.awt;

import static apple.awt.example.ControlsExample.attach;
import static apple.awt.example.ControlsExample.onEventThread;
import static apple.awt.example.ControlsExample.peer;
import static org.junit.Assert.*;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GraphicsConfiguration;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.awt.event.PaintEvent;
import java.awt.peer.ComponentPeer;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.JDialog;
import javax.swing.JFrame;

import org.junit.BeforeClass;
import org.junit.Test;

import apple.awt.example.ControlsExample;
import cocoastub.Cocoa;
import sun.java2d.SunGraphics2D;

/** The rules that the layer's peers rest on: painting, colours, validation, window styles. */
public class LayerRulesTest {
    /**
     * Built once for the whole class. Its first component is a container whose children at
     * positions 0 and 3 have ComponentModel peers, and the tests reach them by those indexes.
     */
    private static Frame frame;
    /**
     * Reused for every window the tests create, so they all share the example frame's
     * configuration.
     */
    private static GraphicsConfiguration gc;

    /**
     * Runs once before any test, so the shared frame and its peers already exist when the tests
     * read them.
     */
    @BeforeClass
    public static void showFrame() throws Exception {
        frame = ControlsExample.build();
        gc = frame.getGraphicsConfiguration();
    }

    /**
     * Captures the hex number after " mask=" in the native description, and Integer.decode honours
     * its 0x prefix, so "mask=0x1f" gives 31. If the text has no mask, replaceAll returns it
     * unchanged and decode throws NumberFormatException.
     */
    private static int mask(Component window) {
        return Integer.decode(Cocoa.describe(Cocoa.of(peer(window))).replaceAll(".* mask=(0x\\w+).*", "$1"));
    }

    @Test
    public void aSizeChangeHoldsPaintingUntilAPaintEvent() throws Exception {
        // on the event thread, before the paint that Cocoa sends for the new size
        onEventThread(() -> {
            // The peer of the first control inside the frame's first container, cast so the test
            // can read the raw paintPending flag next to isPaintPending().
            ComponentModel button = (ComponentModel) peer(((Container) frame.getComponent(0)).getComponent(0));
            Rectangle b = button.getBounds();
            button.setVisible(true);
            // Shifting x by 5 keeps the size, so no paint is held.
            button.setBounds(b.x + 5, b.y, b.width, b.height, ComponentPeer.SET_BOUNDS);
            assertFalse("a move alone paints at once", button.paintPending);
            // Widening by 20 changes the size, which sets the flag.
            button.setBounds(b.x, b.y, b.width + 20, b.height, ComponentPeer.SET_BOUNDS);
            assertTrue(button.paintPending);
            // The flag is set here, but isPaintPending() reports it only between beginLayout and
            // endLayout.
            assertFalse("pending counts only during layout", button.isPaintPending());
            button.beginLayout();
            assertTrue(button.isPaintPending());
            // Only a PAINT event, not an UPDATE, clears the flag.
            button.handleEvent(new PaintEvent(button.fTarget, PaintEvent.UPDATE, new Rectangle()));
            assertTrue("an update leaves it pending", button.paintPending);
            button.handleEvent(new PaintEvent(button.fTarget, PaintEvent.PAINT, new Rectangle()));
            assertFalse(button.isPaintPending());
            // Closes the layout so the shared button is not left in layout for later tests.
            button.endLayout();
        });
    }

    /** A canvas that counts its paints, in a window without a layout, each with its peer. */
    private static Canvas paintCountingCanvas(AtomicInteger paints) throws Exception {
        // A fresh window each call, so paint counts from one test never mix with another's.
        Frame window = new Frame("Paint", gc);
        window.setBounds(0, 0, 200, 200);
        // With no layout manager, the canvas keeps the 10,10 50x50 bounds set below.
        window.setLayout(null);
        Canvas canvas = new Canvas() {
            public void paint(Graphics g) { paints.incrementAndGet(); }
        };
        canvas.setBounds(10, 10, 50, 50);
        window.add(canvas);
        onEventThread(() -> {
            // The peers come from the layer's own factories and are attached on the event thread
            // before addNotify makes the window displayable.
            attach(window, CFrame.create(window));
            attach(canvas, CCanvas.create(canvas, 0));
            window.addNotify();
        });
        return canvas;
    }

    @Test
    public void paintingCollectedDuringLayoutIsDrawnOnceAfterIt() throws Exception {
        AtomicInteger paints = new AtomicInteger();
        Canvas canvas = paintCountingCanvas(paints);
        onEventThread(() -> {
            CCanvas peer = (CCanvas) peer(canvas);
            peer.beginLayout();
            // Two UPDATE areas are merged while layout is open, and a third request comes through
            // handleEvent.
            peer.coalescePaintEvent(new PaintEvent(canvas, PaintEvent.UPDATE, new Rectangle(0, 0, 10, 10)));
            peer.coalescePaintEvent(new PaintEvent(canvas, PaintEvent.UPDATE, new Rectangle(20, 20, 10, 10)));
            peer.handleEvent(new PaintEvent(canvas, PaintEvent.UPDATE, new Rectangle(0, 0, 10, 10)));
            assertEquals("nothing is drawn during layout", 0, paints.get());
            // Closing the layout releases the held painting.
            peer.endLayout();
        });
        Await.until("the paint after the layout", () -> paints.get() > 0);
        // All three requests during layout produce exactly one paint, not three.
        assertEquals(1, paints.get());
    }

    @Test
    public void aControlResizedByItsLayoutRepaints() throws Exception {
        AtomicInteger paints = new AtomicInteger();
        Canvas canvas = paintCountingCanvas(paints);
        // Growing from 50x50 to 80x60 must bring a paint by itself, with no repaint call.
        onEventThread(() -> canvas.setSize(80, 60));
        Await.until("the paint for the new size", () -> paints.get() > 0);
        // A second, explicit repaint must still get through, so the resize leaves nothing held.
        canvas.repaint();
        Await.until("the repaint", () -> paints.get() > 1);
    }

    @Test
    public void onlyAChangedColourReachesTheNativeSide() {
        // The fourth child of the first container, used through its ComponentModel peer.
        ComponentModel label = (ComponentModel) peer(((Container) frame.getComponent(0)).getComponent(3));
        Color first = new Color(1, 2, 3);
        label.setForeground(first);
        // An equal but distinct Color leaves the cached instance in place, which assertSame
        // proves.
        label.setForeground(new Color(1, 2, 3));
        assertSame("the same RGB is no change", first, label.fLastFColor);
        label.setForeground(SystemColor.text);
        assertSame(SystemColor.text, label.fLastFColor);
        // Wraps a native colour 0xff102030 with zero components. The next line wraps a separately
        // created native colour of the same value.
        CColorPaint system = new CColorPaint(Cocoa.createColor(0xff102030), 0, 0, 0);
        label.setBackground(system);
        label.setBackground(new CColorPaint(Cocoa.createColor(0xff102030), 0, 0, 0));
        // The second wrapper replaces the first, because native colours are compared by identity
        // and not by RGB.
        assertNotSame("a native colour is compared by identity", system, label.fLastBColor);
        // Null clears the cached foreground.
        label.setForeground(null);
        assertNull(label.fLastFColor);
    }

    @Test
    public void nestedValidationReachesTheNativeSideOnce() {
        ContainerModel panel = (ContainerModel) peer(frame.getComponent(0));
        // The current count taken from " validations=N" in the native description.
        String before = Cocoa.describe(Cocoa.of(panel)).replaceAll(".*validations=(\\d+).*", "$1");
        panel.beginValidate();
        panel.beginValidate();
        // Ending the inner validation leaves the count unchanged.
        panel.endValidate();
        assertEquals(before, Cocoa.describe(Cocoa.of(panel)).replaceAll(".*validations=(\\d+).*", "$1"));
        panel.endValidate();
        // Only the outer endValidate reaches the native side, so a count of 4 becomes exactly 5.
        assertEquals(Integer.parseInt(before) + 1,
                Integer.parseInt(Cocoa.describe(Cocoa.of(panel)).replaceAll(".*validations=(\\d+).*", "$1")));
    }

    @Test
    public void styleMaskFollowsTheWindowAndItsRootPane() throws Exception {
        // A non-modal dialog owned by the shared frame.
        JDialog dialog = new JDialog(frame, "Palette", false, gc);
        dialog.setResizable(false);
        dialog.setAlwaysOnTop(true);
        // Root pane client properties feed the style: a "small" style and no shadow.
        dialog.getRootPane().putClientProperty(CWindow.WINDOW_STYLE, "small");
        dialog.getRootPane().putClientProperty(CWindow.WINDOW_SHADOW, "false");
        onEventThread(() -> attach(dialog, CFrame.create(dialog)));
        int mask = mask(dialog);
        // A non-resizable dialog has no resize bit, the shadow property removes the shadow bit,
        // and the dialog gets neither minimize nor zoom.
        assertEquals(0, mask & (CWindow.MINIMIZABLE | CWindow.RESIZABLE | CWindow.ZOOMABLE | CWindow.HAS_SHADOW));
        // The exact mask: any extra bit would fail this check.
        assertEquals(CWindow.DECORATED | CWindow.CLOSEABLE | CWindow.ALWAYS_ON_TOP | CWindow.UTILITY
                | CWindow.HIDES_ON_DEACTIVATE, mask);

        JFrame plain = new JFrame("Plain", gc);
        // Undecorated, so DECORATED is absent, and the root pane property also takes away
        // MINIMIZABLE.
        plain.setUndecorated(true);
        plain.getRootPane().putClientProperty(CWindow.WINDOW_MINIMIZABLE, "false");
        onEventThread(() -> attach(plain, CFrame.create(plain)));
        assertEquals(CWindow.RESIZABLE | CWindow.HAS_SHADOW | CWindow.CLOSEABLE | CWindow.ZOOMABLE, mask(plain));
    }

    @Test
    public void aSurfaceIsTemporaryUntilTheWindowIsMade() throws Exception {
        onEventThread(() -> {
            // A peer made without initPeer has no native window yet, so its surface is temporary.
            CFrame peer = new CFrame(new Frame("Later", gc));
            assertEquals("TemporarySurfaceData", peer.getSurfaceData().getClass().getSimpleName());
            // Graphics taken before the window exists.
            SunGraphics2D g = (SunGraphics2D) peer.getGraphics();
            g.fillRect(0, 0, 5, 5);
            peer.initPeer();
            // The same Graphics is used after initPeer. The assertion shows it now draws on the
            // window's surface without being fetched again.
            g.fillRect(0, 0, 5, 5);
            assertTrue("drawing moves to the window's surface", g.getSurfaceData() instanceof CPeerSurfaceData);
            assertTrue(peer.getSurfaceData() instanceof CPeerSurfaceData);
        });
    }
}
