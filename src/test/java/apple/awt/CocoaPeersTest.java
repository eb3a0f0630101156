/*
 * Checks the peers end to end against the native side. One frame from ControlsExample.build is
 * shown once for the whole class, and a toolkit-wide listener collects the action, item, text and
 * component events that native clicks, choices, typing and window moves turn into. The tests share
 * that frame, its controls and the event list, so each test looks only for the latest matching
 * event and reads native state back from the text Cocoa.describe returns. Other windows, dialogs
 * and menu bars are made inside the tests that use them, with their peers attached on the event
 * thread.
 */
package apple.awt;

import static apple.awt.example.ControlsExample.attach;
import static apple.awt.example.ControlsExample.onEventThread;
import static apple.awt.example.ControlsExample.peer;
import static apple.awt.example.ControlsExample.sync;
import static org.junit.Assert.*;

import java.awt.AWTEvent;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Component;
import java.awt.Container;
import java.awt.DefaultKeyboardFocusManager;
import java.awt.Dialog;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.TextField;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentEvent;
import java.awt.event.InputEvent;
import java.awt.event.ItemEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.TextEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JFrame;

import org.junit.BeforeClass;
import org.junit.Test;

import apple.awt.example.ControlsExample;
import cocoastub.Cocoa;

/** The native controls, windows and events of the layer, through its peers on the stand-in for Cocoa. */
public class CocoaPeersTest {
    /**
     * Synchronized because the event thread adds to it while test threads read and clear it; it is
     * shared, so a test relies on it being empty only after clearing it itself.
     */
    private static final List<AWTEvent> events = Collections.synchronizedList(new ArrayList<AWTEvent>());
    private static Frame frame;
    private static Component[] controls;

    @BeforeClass
    public static void showFrame() throws Exception {
        Toolkit.getDefaultToolkit().addAWTEventListener(events::add, AWTEvent.ACTION_EVENT_MASK | AWTEvent.ITEM_EVENT_MASK
                | AWTEvent.TEXT_EVENT_MASK | AWTEvent.COMPONENT_EVENT_MASK);
        // Built once; tests change the shared controls, such as the button's label and enabled
        // state or the field's text, so they can see each other's changes.
        frame = ControlsExample.build();
        controls = ((Container) frame.getComponent(0)).getComponents();
    }

    private static long model(Component c) {
        return Cocoa.of(peer(c));
    }

    /** The style mask that Cocoa holds for a window. */
    private static int mask(Component window) {
        // Takes the hex number after " mask=" out of the description, and Integer.decode reads its
        // 0x prefix, so mask=0x0f gives 15. If there is no match, the whole text is decoded and a
        // NumberFormatException is thrown.
        return Integer.decode(Cocoa.describe(model(window)).replaceAll(".* mask=(0x\\w+).*", "$1"));
    }

    private static <T extends AWTEvent> T last(Class<T> type, Object source) {
        // Scans from the end, so the most recent match wins; null means that source has posted no
        // such event since the list was last cleared.
        for (int i = events.size() - 1; i >= 0; i--) {
            AWTEvent e = events.get(i);
            if (type.isInstance(e) && e.getSource() == source) return type.cast(e);
        }
        return null;
    }

    @Test
    public void controlsHoldWhatThePeersSetAndUserActionsArriveAsAwtEvents() throws Exception {
        Button button = (Button) controls[0];
        button.setLabel("Go");
        // setLabel reaches the native button at once, and the description shows the font as
        // name-size.
        assertTrue(Cocoa.describe(model(button)).contains("text=Go font=Lucida Grande-13"));
        Cocoa.click(model(button));
        // The click arrives as a queued AWT event; sync lets it be dispatched before the test
        // looks for it.
        sync();
        assertEquals("Go", last(ActionEvent.class, button).getActionCommand());

        Choice choice = (Choice) controls[2];
        Cocoa.choose(model(choice), 1, false);
        sync();
        // Row 1 of red, green and blue is green, and the AWT choice's selected index follows the
        // native choice.
        assertEquals("green", last(ItemEvent.class, choice).getItem());
        assertEquals(1, choice.getSelectedIndex());

        TextField field = (TextField) controls[6];
        field.setText("abc");
        // Selecting from 1 to 3 covers "bc" in "abc", so typing XY replaces it and gives aXY; the
        // newline then posts an action event whose command is the field's text.
        field.select(1, 3);
        Cocoa.type(model(field), "XY\n");
        sync();
        assertEquals("aXY", field.getText());
        assertNotNull(last(TextEvent.class, field));
        assertEquals("aXY", last(ActionEvent.class, field).getActionCommand());

        button.setEnabled(false);
        // Cleared after disabling, so any action event found next can only come from the click
        // below.
        events.clear();
        Cocoa.click(model(button));
        sync();
        assertNull("a disabled control takes no click", last(ActionEvent.class, button));
    }

    @Test
    public void windowsTakeTheirStyleAndClientPropertiesAndFade() throws Exception {
        JFrame window = new JFrame("Sheet", frame.getGraphicsConfiguration());
        window.setBounds(10, 10, 300, 200);
        // These are set before the peer exists, so they must be applied when the window is made,
        // not by a change event.
        window.getRootPane().putClientProperty(CWindow.WINDOW_CLOSEABLE, Boolean.FALSE);
        window.getRootPane().putClientProperty(CWindow.WINDOW_STYLE, "textured");
        window.getRootPane().putClientProperty(CWindow.WINDOW_FADE_OUT, 120);
        List<String> made = new ArrayList<>();
        onEventThread(() -> {
            attach(window, CFrame.create(window));
            // what the callback's client property sets, for code with all permissions
            ((CWindow) peer(window)).windowDidInstantiateCallback = () -> made.add("made");
            window.addNotify();
            window.setVisible(true);
        });
        // onEventThread has already returned, so the callback ran on the event thread during
        // addNotify or setVisible.
        assertEquals("Cocoa calls back once it has made the window", List.of("made"), made);
        int sheetMask = mask(window);
        // WINDOW_CLOSEABLE false clears the closeable bit, and the textured style sets the
        // textured bit.
        assertEquals(0, sheetMask & CWindow.CLOSEABLE);
        assertEquals(CWindow.TEXTURED, sheetMask & CWindow.TEXTURED);
        assertTrue(Cocoa.describe(model(window)).contains("title=Sheet"));

        // Set while the window is showing, these go through the change listener and show natively
        // without sync.
        window.getRootPane().putClientProperty(CWindow.DOCUMENT_MODIFIED, Boolean.TRUE);
        window.getRootPane().putClientProperty(CWindow.WINDOW_ALPHA, 0.5f);
        assertTrue(Cocoa.describe(model(window)).contains(" edited"));
        assertTrue(Cocoa.describe(model(window)).contains("alpha=0.50"));

        // The test expects hiding to hold the event thread for at least the 120 ms fade set
        // through WINDOW_FADE_OUT.
        long start = System.currentTimeMillis();
        EventQueue.invokeAndWait(() -> window.setVisible(false));
        assertTrue("fading out takes its time", System.currentTimeMillis() - start >= 120);
        assertFalse(Cocoa.describe(model(window)).contains(" visible"));
        // The fade leaves the AWT opacity at the 0.5 set through WINDOW_ALPHA.
        assertEquals(0.5f, window.getOpacity(), 0f);

        JDialog dialog = new JDialog(frame, "Modal", Dialog.ModalityType.APPLICATION_MODAL, frame.getGraphicsConfiguration());
        dialog.setBounds(50, 50, 200, 100);
        onEventThread(() -> {
            attach(dialog, CFrame.create(dialog));
            dialog.addNotify();
        });
        // invokeLater rather than invokeAndWait, because showing an application-modal dialog does
        // not return until the dialog is hidden; the test polls for the blocked frame instead.
        EventQueue.invokeLater(() -> dialog.setVisible(true));
        Await.until("the frame is blocked", () -> Cocoa.describe(model(frame)).contains(" blocked"));
        assertTrue(Cocoa.describe(model(dialog)).contains("modal=2"));
        EventQueue.invokeAndWait(() -> dialog.setVisible(false));
        assertFalse(Cocoa.describe(model(frame)).contains(" blocked"));

        // The frame still has only the File menu that build gave it.
        assertTrue(Cocoa.describe(model(frame)).contains("menus=1"));

        JFrame popup = new JFrame(frame.getGraphicsConfiguration());
        popup.setName("###overrideRedirect###");
        onEventThread(() -> {
            attach(popup, CFrame.create(popup));
            popup.addNotify();
        });
        // A window with this name and no owner must carry the POPUP bit in its mask.
        assertEquals("a popup with no owner", CWindow.POPUP, mask(popup) & CWindow.POPUP);
    }

    @Test
    public void aUsersMouseAndKeyEventsReachTheControlsListeners() throws Exception {
        List<String> heard = Collections.synchronizedList(new ArrayList<String>());
        Checkbox box = (Checkbox) controls[1];
        box.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) { heard.add("pressed"); }
            public void mouseReleased(MouseEvent e) { heard.add("released"); }
            public void mouseClicked(MouseEvent e) { heard.add("clicked"); }
        });
        TextField field = (TextField) controls[6];
        field.addKeyListener(new KeyAdapter() {
            public void keyTyped(KeyEvent e) { heard.add("typed " + e.getKeyChar()); }
        });
        Cocoa.click(model(box));
        Cocoa.type(model(field), "ok");
        // Mouse and key events are not waited for by sync here, so the test polls until all five
        // have been heard.
        Await.until("the click and the keys", () -> heard.size() == 5);
        // Press, release and click in that order, then one typed event for each character of "ok".
        assertEquals(List.of("pressed", "released", "clicked", "typed o", "typed k"), heard);
    }

    @Test
    public void theHelpMenuIsOneOfTheMenusMarkedAsHelp() throws Exception {
        MenuBar bar = new MenuBar();
        Menu edit = new Menu("Edit"), view = new Menu("View"), help = new Menu("Help");
        onEventThread(() -> {
            // Each menu gets its peer before the bar, since CMenuBar adds menus by their peers'
            // pointers.
            for (Menu m : new Menu[] {edit, view, help}) attach(m, new CMenu(m));
            // The bar is empty when its peer is made; the menus reach the peer through the add and
            // setHelpMenu calls below.
            attach(bar, new CMenuBar(bar));
            bar.add(edit);
            bar.add(view);
            bar.setHelpMenu(help);
        });
        long nativeBar = Cocoa.of(CToolkit.targetToPeer(bar));
        assertTrue(Cocoa.describe(nativeBar).contains("menus=[Edit,View,?Help]"));
        // Removing View reaches delMenu with index 1, its place in the target's order, which
        // leaves Edit and the marked Help.
        onEventThread(() -> bar.remove(view));
        assertTrue(Cocoa.describe(nativeBar).contains("menus=[Edit,?Help]"));
    }

    @Test
    public void nativeEventsReachAwt() throws Exception {
        Cocoa.moveWindow(model(frame), 300, 200);
        Cocoa.resizeWindow(model(frame), 500, 400);
        sync();
        // After a native move to 300,200 and a resize to 500x400, the last component event from
        // the frame is the resize, and the AWT bounds reflect both.
        assertEquals(ComponentEvent.COMPONENT_RESIZED, last(ComponentEvent.class, frame).getID());
        assertEquals(new java.awt.Rectangle(300, 200, 500, 400), frame.getBounds());
        // The panel spans the whole 500-pixel width, so the frame takes no left or right inset.
        assertEquals(500 - 0, frame.getComponent(0).getWidth());

        List<String> traversals = new ArrayList<>();
        // A focus manager that reports the text field as the owner and records traversal requests
        // instead of moving focus, so native forward and backward traversal can be checked by
        // name.
        EventQueue.invokeAndWait(() -> java.awt.KeyboardFocusManager.setCurrentKeyboardFocusManager(new DefaultKeyboardFocusManager() {
            public Component getFocusOwner() { return controls[6]; }
            public void focusNextComponent(Component c) { traversals.add("next from " + c.getName()); }
            public void focusPreviousComponent(Component c) { traversals.add("previous from " + c.getName()); }
        }));
        Cocoa.traverseFocus(model(controls[6]), true);
        Cocoa.traverseFocus(model(controls[6]), false);
        sync();
        String field = controls[6].getName();
        assertEquals(List.of("next from " + field, "previous from " + field), traversals);

        MouseEvent click = new MouseEvent(controls[0], MouseEvent.MOUSE_PRESSED, 0,
                InputEvent.META_MASK | InputEvent.META_DOWN_MASK, 1, 1, 1, false, MouseEvent.BUTTON1);
        SelectionMouseEvent selection = new SelectionMouseEvent(click);
        // SelectionMouseEvent reports the meta press as control-down while keeping the original
        // modifiers.
        assertTrue(selection.isControlDown());
        assertEquals(click.getModifiers(), selection.getModifiers());

        List<Boolean> onEventThread = new ArrayList<>();
        // The probe's equals records which thread it ran on and always answers false, so the later
        // true for probe against itself has to come from doEquals.
        Object probe = new Object() {
            public boolean equals(Object o) { onEventThread.add(EventQueue.isDispatchThread()); return false; }
        };
        assertFalse(Utilities.doEquals(probe, "other", frame));
        // equals ran exactly once, and on the event thread, even though the test called doEquals
        // from its own thread.
        assertEquals(List.of(true), onEventThread);
        assertTrue(Utilities.doEquals(probe, probe, frame));
    }
}
