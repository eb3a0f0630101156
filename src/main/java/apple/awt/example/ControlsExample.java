/*
 * Builds an AWT frame whose panel holds one of each basic control, plus a File menu, and attaches
 * every peer by hand on the event thread. main then acts on the native side as a user would and
 * prints the AWT events that come back, followed by the native state of the frame, its menu and
 * each control. A toolkit-wide listener is registered before build, and sync drains the event
 * queue after the native actions so the list is complete when it is read.
 */
package apple.awt.example;

import java.awt.AWTEvent;
import java.awt.Button;
import java.awt.Canvas;
import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.GraphicsConfiguration;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.List;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuComponent;
import java.awt.Panel;
import java.awt.ScrollPane;
import java.awt.Scrollbar;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.Toolkit;
import java.awt.event.ComponentEvent;
import java.awt.peer.ComponentPeer;
import java.awt.peer.MenuComponentPeer;

import apple.awt.CButton;
import apple.awt.CCanvas;
import apple.awt.CCheckbox;
import apple.awt.CChoice;
import apple.awt.CFrame;
import apple.awt.CGraphicsEnvironment;
import apple.awt.CLabel;
import apple.awt.CList;
import apple.awt.CMenu;
import apple.awt.CMenuBar;
import apple.awt.CPanel;
import apple.awt.CScrollPane;
import apple.awt.CScrollbar;
import apple.awt.CTextArea;
import apple.awt.CTextField;
import apple.awt.CToolkit;
import cocoastub.Cocoa;
import sun.awt.AWTAccessor;

/**
 * Does what Apple's runtime did for a program: makes a frame with a panel of controls, each peer
 * through its create(...) method, shows it, acts as the user on the stand-in for Cocoa, and prints
 * the AWT events that come back and what the native controls hold.
 */
public class ControlsExample {

    public static void main(String[] args) throws Exception {
        java.util.List<AWTEvent> events = new java.util.ArrayList<>();
        // Registered before build so the frame's own component events from being shown are caught
        // too; the event thread fills the list, and main reads it only after sync.
        Toolkit.getDefaultToolkit().addAWTEventListener(events::add, AWTEvent.ACTION_EVENT_MASK | AWTEvent.ITEM_EVENT_MASK
                | AWTEvent.ADJUSTMENT_EVENT_MASK | AWTEvent.TEXT_EVENT_MASK | AWTEvent.COMPONENT_EVENT_MASK);
        Frame frame = build();
        // The indexes below follow the order of build's controls array: 0 button, 1 checkbox, 2
        // choice, 4 list, 5 scrollbar, 6 text field, 7 text area.
        Component[] controls = ((Container) frame.getComponent(0)).getComponents();

        Cocoa.click(Cocoa.of(peer(controls[0])));
        Cocoa.click(Cocoa.of(peer(controls[1])));
        Cocoa.choose(Cocoa.of(peer(controls[2])), 2, false);
        // The same list row is chosen twice, once with the last argument false and once true, so
        // both cases reach the printed events.
        Cocoa.choose(Cocoa.of(peer(controls[4])), 1, false);
        Cocoa.choose(Cocoa.of(peer(controls[4])), 1, true);
        Cocoa.scroll(Cocoa.of(peer(controls[5])), 40);
        // The trailing newline is what makes the field post an action event, as CocoaPeersTest
        // also expects.
        Cocoa.type(Cocoa.of(peer(controls[6])), "hello\n");
        Cocoa.type(Cocoa.of(peer(controls[7])), "more text");
        Cocoa.moveWindow(Cocoa.of(peer(frame)), 200, 150);
        Cocoa.resizeWindow(Cocoa.of(peer(frame)), 640, 480);
        // Waits until the events these native actions posted are dispatched, so none is missing
        // from the printout.
        sync();

        for (AWTEvent e : events) {
            // the controls' own moves and resizes are the frame's layout
            if (e.getID() >= ComponentEvent.COMPONENT_FIRST && e.getID() <= ComponentEvent.COMPONENT_LAST && e.getSource() != frame) continue;
            System.out.println("event:  " + e.getSource().getClass().getSimpleName() + " " + e.paramString());
        }
        System.out.println("native: " + Cocoa.describe(Cocoa.of(peer(frame))));
        System.out.println("native: " + Cocoa.describe(Cocoa.of(CToolkit.targetToPeer(frame.getMenuBar().getMenu(0)))));
        for (Component c : controls) System.out.println("native: " + Cocoa.describe(Cocoa.of(peer(c))));
        // Exits explicitly, because the shown frame keeps the AWT event thread, and so the
        // program, running.
        System.exit(0);
    }

    /** The frame and its controls, each with its peer, shown. */
    public static Frame build() throws Exception {
        CGraphicsEnvironment environment = new CGraphicsEnvironment();
        Cocoa.becomeLocalEnvironment(environment);
        GraphicsConfiguration gc = environment.getDefaultScreenDevice().getDefaultConfiguration();

        Frame frame = new Frame("Controls", gc);
        frame.setBounds(100, 100, 480, 360);
        // Two columns with 4-pixel gaps; with rows set to 0 the grid adds as many rows as needed,
        // five here for the nine controls.
        Panel panel = new Panel(new GridLayout(0, 2, 4, 4));
        Choice choice = new Choice();
        for (String s : new String[] {"red", "green", "blue"}) choice.add(s);
        List list = new List(3, false);
        for (String s : new String[] {"one", "two", "three"}) list.add(s);
        ScrollPane scrollPane = new ScrollPane();
        scrollPane.add(new Canvas());
        // The order of this array fixes the indexes that main and the tests use.
        Component[] controls = {new Button("OK"), new Checkbox("Check"), choice, new Label("A label"), list,
                new Scrollbar(Scrollbar.HORIZONTAL, 0, 10, 0, 100), new TextField("", 12), new TextArea("", 3, 20),
                scrollPane};
        for (Component c : controls) panel.add(c);
        frame.add(panel);
        MenuBar menuBar = new MenuBar();
        Menu menu = new Menu("File");
        menu.add("Open");
        menu.addSeparator();
        menu.add("Quit");
        menuBar.add(menu);

        // On the event thread, where the work that the peers queue runs after them
        onEventThread(() -> {
            attach(frame, CFrame.create(frame));
            attach(panel, CPanel.create(panel));
            attach(controls[0], CButton.create((Button) controls[0]));
            attach(controls[1], CCheckbox.create((Checkbox) controls[1]));
            attach(controls[2], CChoice.create(choice));
            attach(controls[3], CLabel.create((Label) controls[3]));
            attach(controls[4], CList.create(list));
            attach(controls[5], CScrollbar.create((Scrollbar) controls[5]));
            attach(controls[6], CTextField.create((TextField) controls[6]));
            attach(controls[7], CTextArea.create((TextArea) controls[7]));
            attach(scrollPane, CScrollPane.create(scrollPane));
            attach(scrollPane.getComponent(0), CCanvas.create((Canvas) scrollPane.getComponent(0), 0));
            // The menu gets its peer before the bar, because CMenuBar's constructor reads each
            // menu's peer pointer and adds 0 for a menu that has none.
            attach(menu, new CMenu(menu));
            attach(menuBar, new CMenuBar(menuBar));
            frame.addNotify();
            frame.setMenuBar(menuBar);
            frame.setVisible(true);
        });
        // Lets events queued while the frame was shown be dispatched before build returns.
        sync();
        return frame;
    }

    public interface Work {
        void run() throws Exception;
    }

    /** Runs the work on the event thread and waits for it. */
    public static void onEventThread(Work work) throws Exception {
        // A one-slot array carries a checked exception out of the Runnable, whose run cannot throw
        // it, and rethrows it on the caller's thread. Do not call this from the event thread
        // itself, where invokeAndWait throws an Error.
        Exception[] failure = new Exception[1];
        EventQueue.invokeAndWait(() -> {
            try {
                work.run();
            } catch (Exception e) {
                failure[0] = e;
            }
        });
        if (failure[0] != null) throw failure[0];
    }

    /**
     * What AWT's addNotify does with the peer that the toolkit made. Once every peer is there, the
     * frame's addNotify finishes AWT's side of it.
     */
    public static void attach(Component c, ComponentPeer peer) {
        AWTAccessor.getComponentAccessor().setPeer(c, peer);
    }

    public static void attach(MenuComponent m, MenuComponentPeer peer) throws IllegalAccessException {
        // A menu component's peer goes straight into MenuComponent's peer field, through the Field
        // that CToolkit.getField returns.
        CToolkit.getField(MenuComponent.class, "peer").set(m, peer);
    }

    public static ComponentPeer peer(Component c) {
        // Null for a component with no peer yet; callers here use it only after build, once every
        // control has one.
        return AWTAccessor.getComponentAccessor().getPeer(c);
    }

    /** Waits until the events posted so far are dispatched. */
    public static void sync() throws Exception {
        // Three empty round trips rather than one, so events posted while an earlier round was
        // being dispatched are dispatched as well.
        for (int i = 0; i < 3; i++) EventQueue.invokeAndWait(() -> {});
    }
}
