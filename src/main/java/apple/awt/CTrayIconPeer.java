/*
 * Bridges an AWT TrayIcon to a native tray item whose handle, fModelPtr, is created in initPeer
 * and zeroed in disposeImpl; the native methods take that handle. Image updates wait for the image
 * to load, turn it gray unless colored tray icons are enabled, and pass a short-lived CImage to
 * native code. Popup menus are attached to a separate parent frame on the event queue before their
 * native menu is shown. Messages appear as small always-on-top Swing frames at the icon's native
 * rectangle, where a new message fades out the previous one and OK posts an ActionEvent and fades
 * its own frame.
 */
package apple.awt;

import java.awt.BorderLayout;
import java.awt.Canvas;
import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.PopupMenu;
import java.awt.Rectangle;
import java.awt.TrayIcon;
import java.awt.color.ColorSpace;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.awt.image.ColorConvertOp;
import java.awt.peer.TrayIconPeer;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.UIManager;
import javax.swing.WindowConstants;

import sun.awt.AWTAccessor;

public class CTrayIconPeer extends PeerImpl<TrayIcon> implements TrayIconPeer {
    static final int TRAY_ICON_HEIGHT = 22;
    static final int TRAY_ICON_WIDTH = 22;
    /**
     * Native tray item handle, set by initPeer and reset to 0 by disposeImpl.
     */
    long fModelPtr;

    /**
     * Most recently shown message frame, or null once that frame has closed.
     */
    JFrame existingNotification;

    //parent window for the popup menu
    JFrame popupParent = new JFrame();
    PopupMenu popup;

    /**
     * Fade lengths in milliseconds; with ticks every FADE_INTERVAL (60 ms), a 650 ms fade gets
     * about ten alpha steps.
     */
    static final int AUTOFADE_INTERVAL = 650;
    static final int CLICKFADE_INTERVAL = 150;
    static final int FADE_INTERVAL = 60;
    /**
     * Pixel width beyond which message text is wrapped.
     */
    static final int MAX_TEXT_WIDTH = 280;

    private native long createNativeTrayIcon();

    private native void disposeNativeImpl(long modelPtr);

    private native void setNativeImage(long modelPtr, long image, boolean autosize);

    private native void setNativeToolTip(long modelPtr, String tooltip);

    private native void showNativeMenu(long modelPtr, long nativeMenu);

    private native void requestAttention(long modelPtr, boolean error);

    private native Rectangle getNativeRect(long modelPtr);

    /**
     * The constructor alone leaves fModelPtr at 0, so peers are built here and initialized
     * straight away.
     */
    public static CTrayIconPeer create(TrayIcon icon) {
        CTrayIconPeer peer = new CTrayIconPeer(icon);
        peer.initPeer();
        return peer;
    }

    CTrayIconPeer(TrayIcon fTarget) {
        this.fTarget = fTarget;
    }

    void initPeer() {
        // Gives the popup parent a native peer before any menu is added to it in showPopupMenu.
        popupParent.addNotify();

        fModelPtr = createNativeTrayIcon();
        // Runs after the native item exists because updateImage passes fModelPtr to native code.
        updateImage();
    }

    @Override
    protected void disposeImpl() {
        if (popupParent != null) popupParent.dispose();

        // The field is cleared before the native release, so later reads see 0 rather than a freed
        // handle.
        long modelPtr = fModelPtr;
        fModelPtr = 0;
        disposeNativeImpl(modelPtr);
        CToolkit.targetDisposedPeer(fTarget, this);
    }

    public void updateImage() {
        Image image = fTarget.getImage();
        if (image == null) return;

        // The canvas serves only as the component MediaTracker requires.
        Canvas imageObserver = new Canvas();

        //the image passed in may be unloaded, so watch it with
        //a dummy MediaTracker
        MediaTracker tracker = new MediaTracker(imageObserver);
        tracker.addImage(image, 0);
        try {
            // An interrupt ends the wait early; the size check below then skips images whose size
            // is still unknown.
            tracker.waitForAll();
        } catch (InterruptedException ignore) {
        }

        // unless colored tray icons are enabled, desaturate the image
        int w = image.getWidth(null);
        int h = image.getHeight(null);
        // getWidth and getHeight return -1 while unknown, so nothing is sent for an image that has
        // not loaded.
        if (w > 0 && h > 0) {
            if (!RuntimeOptions.getCurrentOptions().getColorSystemTrayIconsEnabled()) {
                // Draws into a premultiplied ARGB buffer and converts it in place to the gray
                // color space, so the icon keeps its alpha but loses its color.
                BufferedImage buffer = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB_PRE);
                Graphics2D graphics2D = (Graphics2D) buffer.getGraphics();
                graphics2D.drawImage(image, 0, 0, null);
                graphics2D.dispose();
                new ColorConvertOp(ColorSpace.getInstance(ColorSpace.CS_GRAY), null).filter(buffer, buffer);
                image = buffer;
            }
            CImage newImage = CImage.getCreator().createImage(image);
            setNativeImage(fModelPtr, newImage.getNSImage(), fTarget.isImageAutoSize());
            // Native code has already received the image, so the temporary CImage is released
            // here.
            newImage.dispose();
        }
    }

    public void setToolTip(String tooltip) {
        setNativeToolTip(fModelPtr, tooltip);
    }

    /**
     * The disposed check runs under the lock, but the menu work is deferred to the event queue.
     */
    public synchronized void showPopupMenu(final int x, final int y) {
        if (isDisposed()) return;

        EventQueue.invokeLater(new Runnable() {
            public void run() {
                PopupMenu targetMenu = fTarget.getPopupMenu();
                // Reattaches only when the TrayIcon's menu has changed, removing the old menu
                // first; a null menu leaves nothing to show.
                if (popup != targetMenu) {
                    if (popup != null) popupParent.remove(popup);
                    if (targetMenu != null) popupParent.add(targetMenu);
                    popup = targetMenu;
                }
                if (popup == null) return;

                // Makes sure the menu has a peer so the cast to CPopupMenu yields a native menu.
                popup.addNotify();
                long nativeMenu = ((CPopupMenu) AWTAccessor.getMenuComponentAccessor().getPeer(popup)).getNativeMenu();
                showNativeMenu(fModelPtr, nativeMenu);
            }
        });
    }

    public void displayMessage(final String caption, final String text, final String messageType) {
        // Building the window is moved onto the Swing event thread whatever thread calls this.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                // use swing window for notifications
                showSwingMessageWindow(caption, text, messageType);
            }
        });
    }

    void showSwingMessageWindow(final String caption, final String text, final String messageType) {
        final JFrame frame = new JFrame();
        Container pane = frame.getContentPane();
        pane.add(getIconForMessageType(messageType), BorderLayout.WEST);
        JPanel content = new JPanel(new BorderLayout());

        // the caption is shown in bold on top, the text below it in a smaller font
        if (caption != null) {
            // The caption is bold; the text uses a font two points smaller, so a 13 pt pane font
            // gives 11 pt.
            JComponent topLine = createTextView(pane.getFont().deriveFont(Font.BOLD), caption);
            topLine.setBorder(BorderFactory.createEmptyBorder(10, 0, 0, 12));
            content.add(topLine, BorderLayout.NORTH);
        }

        if (text != null) {
            Font font = pane.getFont();
            JComponent line2 = createTextView(font.deriveFont(font.getSize2D() - 2), text);
            line2.setBorder(BorderFactory.createEmptyBorder(6, 0, 0, 12));
            content.add(line2, BorderLayout.CENTER);
        }

        pane.add(content, BorderLayout.CENTER);

        JButton okButton = new JButton(new AbstractAction(UIManager.getString("OptionPane.okButtonText")) {
            public void actionPerformed(ActionEvent e) {
                handleEvent();
                fadeOut(frame, CLICKFADE_INTERVAL);
            }
        });

        //make the button small
        okButton.putClientProperty("JComponent.sizeVariant", "small");
        // Pressing Enter in the frame triggers the OK action.
        frame.getRootPane().setDefaultButton(okButton);

        JPanel south = new JPanel(new BorderLayout());
        south.add(okButton, BorderLayout.EAST);
        south.setBorder(BorderFactory.createEmptyBorder(8, 12, 8, 12));
        pane.add(south, BorderLayout.SOUTH);

        frame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        frame.getRootPane().putClientProperty("Window.style", "small");

        frame.setAlwaysOnTop(true);
        frame.setResizable(false);
        frame.pack();

        // Places the frame's top-left corner at the tray icon's native location.
        frame.setLocation(getNativeRect(fModelPtr).getLocation());

        // The older message fades over 650 ms while this frame takes its place.
        if (existingNotification != null) fadeOut(existingNotification, AUTOFADE_INTERVAL);
        existingNotification = frame;

        // Clears the field only if this frame is still current, so closing an older frame cannot
        // forget a newer one.
        frame.addWindowListener(new WindowAdapter() {
            public void windowClosed(WindowEvent e) {
                // no open status windows
                if (existingNotification == frame) existingNotification = null;
            }
        });

        // Only the "ERROR" type asks for error-style attention.
        requestAttention(fModelPtr, "ERROR".equals(messageType));
        frame.setVisible(true);
    }

    /**
     * Uses the TrayIcon's action command and posts the event through CToolkit.
     */
    void handleEvent() {
        CToolkit.postEvent(
                new ActionEvent(fTarget,
                        ActionEvent.ACTION_PERFORMED,
                        fTarget.getActionCommand()));
    }

    static Component getIconForMessageType(String messageType) {
        // Any type other than "WARNING" or "ERROR", null included, gets the information icon,
        // shown at two thirds of its size.
        String iconLookupName = "OptionPane.informationIcon";
        if ("WARNING".equals(messageType)) iconLookupName = "OptionPane.warningIcon";
        if ("ERROR".equals(messageType)) iconLookupName = "OptionPane.errorIcon";
        Icon icon = UIManager.getIcon(iconLookupName);
        JLabel label = new JLabel(icon == null ? null : new Utilities.ScaleIcon(icon, 0.66667f));
        label.setBorder(BorderFactory.createEmptyBorder(16, 16, 16, 8));
        JPanel jPanel = new JPanel(new BorderLayout());
        jPanel.add(label, BorderLayout.NORTH);
        return jPanel;
    }

    static JComponent createTextView(Font font, String text) {
        //set up the text view
        JTextArea textView = new JTextArea();
        textView.setEditable(false);
        textView.setLineWrap(true);
        textView.setWrapStyleWord(true);
        textView.setFocusable(false);
        textView.setBackground(UIManager.getColor("Panel.background"));
        if (font != null) textView.setFont(font);
        textView.setText(text);
        // limit the width when the text is wider than MAX_TEXT_WIDTH
        if (!text.isEmpty() && new TextLayout(text, textView.getFont(), new FontRenderContext(new AffineTransform(), true, false)).getAdvance() > MAX_TEXT_WIDTH) {
            textView.setSize(MAX_TEXT_WIDTH, MAX_TEXT_WIDTH);
        }
        return textView;
    }

    static void fadeOut(final JFrame frame, final int fadeTime) {
        final JRootPane rootPane = frame.getRootPane();
        // Fixed deadline, so alpha follows elapsed time even if timer ticks arrive late.
        final long end = System.currentTimeMillis() + fadeTime;

        final Timer t = new Timer(FADE_INTERVAL, null);
        t.addActionListener(new AbstractAction("fade status window") {
            public void actionPerformed(ActionEvent e) {
                long remaining = end - System.currentTimeMillis();
                if (remaining > 0) {
                    // Alpha is the remaining fraction; for 150 ms, a tick at 60 ms gives about 0.6
                    // and one at 120 ms about 0.2.
                    rootPane.putClientProperty("Window.alpha", remaining / (float) fadeTime);
                } else {
                    // Stops the timer before disposing so no further ticks touch the frame.
                    t.stop();
                    frame.setVisible(false);
                    frame.dispose();
                }
            }
        });
        t.start();
    }
}
