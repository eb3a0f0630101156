/*
 * Acts as the AWT window and dialog peer for a native window, handing most operations to native
 * methods keyed by the fModelPtr handle. initPeer(long) turns the target's kind, decoration,
 * resizability and root-pane client properties into a style bit mask and creates the native
 * window, after initContainer has filled in default colours, font and a small direct parameter
 * buffer. Root-pane client properties that change later reach the native window through
 * CLIENT_PROPERTY_APPLICATOR, which maps each key to a native call or a stored callback. The
 * parameter buffer is handed to createNativeWindow and carries the can-flush and dirty flags;
 * disableFlushing and enableFlushing must be called in pairs so the nesting counter returns to
 * zero before drawing is flushed. The security warning is placed through reflection on Window
 * fields, and display changes move the peer's device registration.
 */
package apple.awt;

import com.sun.awt.AWTUtilities;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.SystemColor;
import java.awt.Window;
import java.awt.event.ComponentEvent;
import java.awt.event.PaintEvent;
import java.awt.peer.ComponentPeer;
import java.awt.peer.DialogPeer;
import java.awt.peer.WindowPeer;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;
import java.security.AccessController;
import java.security.AllPermission;
import java.security.PrivilegedAction;
import java.util.List;

import javax.swing.JRootPane;
import javax.swing.RootPaneContainer;
import javax.swing.SwingUtilities;

import sun.awt.AWTAccessor;
import sun.java2d.pipe.Region;

public class CWindow extends ContainerModel implements WindowPeer, DialogPeer
{
    public static final String BRUSH_METAL_LOOK = "apple.awt.brushMetalLook";
    public static final String DRAGGABLE_WINDOW_BACKGROUND = "apple.awt.draggableWindowBackground";

    public static final String WINDOW_ALPHA = "Window.alpha";
    public static final String WINDOW_SHADOW = "Window.shadow";
    public static final String WINDOW_STYLE = "Window.style";

    public static final String WINDOW_SHADOW_REVALIDATE_NOW = "apple.awt.windowShadow.revalidateNow";

    public static final String DOCUMENT_MODIFIED = "Window.documentModified";
    public static final String DOCUMENT_FILE = "Window.documentFile";

    public static final String WINDOW_CLOSEABLE = "Window.closeable";
    public static final String WINDOW_MINIMIZABLE = "Window.minimizable";
    public static final String WINDOW_ZOOMABLE = "Window.zoomable";
    public static final String WINDOW_FULLSCREENABLE = "apple.awt.fullscreenable";

    public static final String WINDOW_HIDES_ON_DEACTIVATE = "Window.hidesOnDeactivate";

    public static final String WINDOW_MINIMUM_SIZE = "Window.minimumSize";
    public static final String DOCUMENT_MODAL_SHEET = "apple.awt.documentModalSheet";

    public static final String DELAY_WINDOW_ORDERING = "apple.awt.delayWindowOrdering";
    public static final String WINDOW_FADE_DELEGATE = "apple.awt._windowFadeDelegate";
    public static final String WINDOW_FADE_IN = "apple.awt._windowFadeIn";
    public static final String WINDOW_FADE_OUT = "apple.awt._windowFadeOut";
    public static final String WINDOW_WILL_MOVE_CALLBACK = "apple.awt._windowWillMoveHandler";
    public static final String WINDOW_DID_INSTANTIATE_CALLBACK = "apple.awt._windowDidInstantiateHandler";
    public static final String WINDOW_DRAWING_DID_FINISH_HOOK = "apple.awt._drawingDidFinishHook";

    public static final String WINDOW_SYNC_WINDOW_CONTENTS_WITH_LAYER = "apple.awt._syncWindowContentsWithLayer";
    public static final String WINDOW_FAKE_ACTIVE = "apple.awt._windowFakeActive";
    public static final String WINDOW_SUPPRESS_ACTIVATION = "apple.awt._windowSuppressActivation";
    public static final String WINDOW_EVENT_TRANSPARENT = "apple.awt._windowEventTransparent";

    /**
     * The smallest size the peer reports through getMinimumSize; kMinSize is one shared Dimension
     * returned to every caller.
     */
    private static final int kMinWindowWidth = 1;
    private static final int kMinWindowHeight = 1;
    private static final Dimension kMinSize = new Dimension(kMinWindowWidth, kMinWindowHeight);

    /**
     * Slot indexes into fIntParameters: slot 0 holds the can-flush flag and slot 1 the dirty flag,
     * so kLastIndex is 2 and the buffer spans 2 ints, or 8 bytes.
     */
    static final int kCanFlushIndex = 0;
    static final int kIsDirtyIndex = 1;
    static final int kLastIndex = kIsDirtyIndex + 1;

    /**
     * The model whose finishLazyDrawing is run before flushing; the constructor points it at this
     * window.
     */
    public ComponentModel fClient;
    /**
     * Minimum size taken from the Window.minimumSize client property; it starts at 0 by 0 and
     * _calculateMinimumSize falls back to it when the target has no explicit minimum size.
     */
    private Dimension userMinimumSize = new Dimension();
    /**
     * Direct buffer in native byte order, created in initContainer and passed to
     * createNativeWindow; fIntParameters is an int view over the same memory.
     */
    ByteBuffer fByteParameters;
    IntBuffer  fIntParameters;
    /**
     * Set in initPeer(long) when the target carries the override-redirect name marker; handleEvent
     * paints popups in one pass when they are shown.
     */
    private boolean fIsPopup = false;
    /**
     * Whether activation is suppressed; a popup copies a true value from its owner's peer.
     */
    private boolean fSuppressActivation = false;
    private boolean fNeedsLayerSynchronization;
    /**
     * Static and never cleared in this class: once any window opts into layer synchronization,
     * syncLayerContents starts looking up per-window flags for every call.
     */
    private static boolean fNeedToCheckForLayerSynchronization;
    /**
     * Root pane kept so disposeImpl can detach the property applicator from it.
     */
    private JRootPane fRootPane;
    
    public static interface NativeEventHandler {
        public void handledNativeEvent(byte[] data);
    }

    // @formatter:off
    static final int MODELESS                            = 0;
    /**
     * Modality codes, passed as a separate int and not mixed with the style bits below.
     */
    static final int DOCUMENT_MODAL                      = 1;
    static final int APPLICATION_MODAL                   = 2;
    static final int TOOLKIT_MODAL                       = 3;
    /**
     * Style bits combined into the mask for createNativeWindow; bit 0 is kept free because
     * setStyleFlag uses it to carry the on or off value of a single flag.
     */
    static final int _RESERVED_FOR_DATA                  = 1 << 0;
    static final int DECORATED                           = 1 << 1;
    static final int RESIZABLE                           = 1 << 2;
    static final int HAS_SHADOW                          = 1 << 3;
    static final int CLOSEABLE                           = 1 << 4;
    static final int MINIMIZABLE                         = 1 << 5;
    static final int ZOOMABLE                            = 1 << 6;
    static final int ALWAYS_ON_TOP                       = 1 << 7;
    static final int MODAL_EXCLUDED                      = 1 << 8;
    static final int POPUP                               = 1 << 9;
    static final int TEXTURED                            = 1 << 10;
    static final int UNIFIED                             = 1 << 11;
    static final int UTILITY                             = 1 << 12;
    static final int HUD                                 = 1 << 13;
    static final int SHEET                               = 1 << 14;
    static final int DRAGGABLE_BACKGROUND                = 1 << 15;
    static final int DRAGGABLE_BACKGROUND_SET            = 1 << 16;
    static final int FAKE_ACTIVE                         = 1 << 17;
    static final int FAKE_ACTIVE_SET                     = 1 << 18;
    static final int SUPPRESS_ACTIVATION                 = 1 << 19;
    static final int EVENT_TRANSPARENT_PLUGIN2_WINDOW    = 1 << 20;
    static final int HIDES_ON_DEACTIVATE                 = 1 << 21;
    static final int SYNC_WINDOW_CONTENTS_WITH_LAYER     = 1 << 22;
    static final int FULLSCREENABLE                      = 1 << 23;
    
    /**
     * Returns bits with flag turned on or off, for example SET(0b0110, 0b0010, false) gives 0b0100
     * and SET(0b0100, 0b0001, true) gives 0b0101.
     */
    static int SET(int bits, int flag, boolean set) { return (set ? bits | flag : bits &~ flag); }
    // @formatter:on

    int jniModalType()
    {
        // This class reports MODELESS; the value goes to createNativeWindow as its level argument
        // and to _setVisible as the modal type.
        return MODELESS;
    }

    public static CWindow create(Window target)
    {
        // Construction and initPeer are kept apart so the object exists, with its display listener
        // registered, before any native setup runs.
        CWindow c_window = new CWindow(target);
        c_window.initPeer();
        return c_window;
    }

    CWindow(Component target)
    {
        super(target);
        ((CGraphicsDevice)fGraphicsConfiguration.getDevice()).addDisplayChangedListener(this);
        fClient = this;
    }

    //native
    private native Insets _getInsets(long model);
    protected void initPeer()
    {
        super.initPeer();
        // Insets are read from native code after super.initPeer() returns, so they reflect the
        // window the model points to.
        fInsets = _getInsets(fModelPtr);
        if (((Window) fTarget).getWarningString() != null)
        {
            // The warning is placed only when the target has a warning string; initPeer(long) has
            // already sized it by then.
            repositionSecurityWarning();
        }

        // Icons are applied on the event queue later, not during peer setup.
        updateIconImages();
    }

    protected void disposeImpl()
    {
        ((CGraphicsDevice)getGraphicsConfiguration().getDevice()).removeDisplayChangedListener(this);

        if (fRootPane != null) {
            // Detaches the applicator and drops the root pane so later client-property changes no
            // longer reach this peer.
            CLIENT_PROPERTY_APPLICATOR.removeFrom(fRootPane);
            fRootPane = null;
        }

        // Buffers are destroyed before the superclass dispose runs.
        destroyBuffers();
        super.disposeImpl();
    }

    // -- Non-native (at least for now) services:

    public boolean handlesWheelScrolling()
    {
        // Always false, so this peer does not claim wheel scrolling.
        return false;
    }

    protected long initPeer(long model)
    {
        // Default mask 2|4|8|16|64|32 = 126; the checks below only clear or add bits relative to
        // this starting point.
        int _mask = DECORATED | RESIZABLE | HAS_SHADOW | CLOSEABLE | ZOOMABLE | MINIMIZABLE;

        // A reference comparison against the literal marker name; a matching target becomes a
        // popup and gets the POPUP bit.
        if (fTarget.getName() == "###overrideRedirect###")
        {
            _mask = SET(_mask, POPUP, true);
            fIsPopup = true;
        }

        Window owner = ((Window) fTarget).getOwner();
        // The owner's native model pointer, or 0 when the window has no owner.
        long owner_model_ref = owner != null ? ((CWindow) AWTAccessor.getComponentAccessor().getPeer(owner)).fModelPtr : 0;

        // Must run before createNativeWindow because it allocates fByteParameters, which is passed
        // in below, and fills in default colours and font read from fTarget.
        initContainer();

        Rectangle r = fTarget.getBounds();

        CGraphicsDevice device = (CGraphicsDevice) getGraphicsConfiguration().getDevice();
        boolean isFrame = fTarget instanceof Frame;
        boolean isDialog = fTarget instanceof Dialog;

        if (isDialog)
        {
            // Dialogs lose the minimize button by default; the Window.minimizable property below
            // can turn it back on.
            _mask = SET(_mask, MINIMIZABLE, false);
        }

        // A plain Window, neither Frame nor Dialog, counts as titleless and not resizable, so its
        // mask drops DECORATED, RESIZABLE and ZOOMABLE: 126 minus 2, 4 and 64 gives 56, which
        // leaves shadow, close and minimize.
        boolean titleless = isFrame ? ((Frame)fTarget).isUndecorated() : (isDialog ? ((Dialog)fTarget).isUndecorated() : true);
        if (titleless)
        {
            _mask = SET(_mask, DECORATED, false);
        }

        boolean resizable = isFrame ? ((Frame)fTarget).isResizable() : (isDialog ? ((Dialog)fTarget).isResizable() : false);
        if (!resizable)
        {
            _mask = SET(_mask, RESIZABLE, false);
            _mask = SET(_mask, ZOOMABLE, false);
        }

        if (((Window)fTarget).isAlwaysOnTop())
        {
            _mask = SET(_mask, ALWAYS_ON_TOP, true);
        }

        if (((Window)fTarget).getModalExclusionType() == Dialog.ModalExclusionType.APPLICATION_EXCLUDE)
        {
            _mask = SET(_mask, MODAL_EXCLUDED, true);
        }

        // TEXTURED from the runtime option is never applied to dialogs or popups; the client
        // properties below can still set it.
        if (RuntimeOptions.getCurrentOptions().UseBrushMetalLook && !isDialog && (_mask & POPUP) == 0 /*No metal brush for popups!*/)
        {
            _mask = SET(_mask, TEXTURED, true);
        }

        boolean delayWindowOrdering = false;
        String warningString = ((Window)fTarget).getWarningString();
        // Always 1.0f in this path; later opacity changes go through setOpacity or the
        // Window.alpha property.
        float alpha = 1.0f;
        // Client properties are read in this order and later ones override earlier ones; for
        // example a false brushMetalLook is overridden by a Window.style of textured.
        if (fTarget instanceof RootPaneContainer)
        {
            JRootPane rootPane = ((RootPaneContainer)fTarget).getRootPane();
            Object obj = null;
            if ((obj = rootPane  .getClientProperty(BRUSH_METAL_LOOK)) != null)
            {
                _mask = SET(_mask, TEXTURED, Boolean.parseBoolean(obj.toString()));
            }

            // The sheet property is read only for document-modal dialogs; other dialogs ignore it.
            if (isDialog && ((Dialog)fTarget).getModalityType() == Dialog.ModalityType.DOCUMENT_MODAL)
            {
                if ((obj = rootPane.getClientProperty(DOCUMENT_MODAL_SHEET)) != null)
                {
                    _mask = SET(_mask, SHEET, Boolean.parseBoolean(obj.toString()));
                }
            }

            if ((obj = rootPane.getClientProperty(DELAY_WINDOW_ORDERING)) != null)
            {
                delayWindowOrdering = Boolean.parseBoolean(obj.toString());
            }

            if ((obj = rootPane.getClientProperty(WINDOW_STYLE)) != null)
            {
                // The style values are compared with the property object itself, so only String
                // values match.
                if ("small".equals(obj))
                {
                    _mask = SET(_mask, UTILITY, true);
                    // Small always-on-top windows hide on deactivate unless the property is set
                    // explicitly; when it is set, the block below applies its value instead.
                    if (((Window)fTarget).isAlwaysOnTop() && rootPane.getClientProperty(WINDOW_HIDES_ON_DEACTIVATE) == null)
                    {
                        _mask = SET(_mask, HIDES_ON_DEACTIVATE, true);
                    }
                }

                if ("textured".equals(obj)) _mask = SET(_mask, TEXTURED, true);
                if ("unified"  .equals(obj)) _mask = SET(_mask, UNIFIED, true);
                if ("hud"      .equals(obj)) _mask = SET(_mask, HUD, true);
            }

            if ((obj = rootPane.getClientProperty(WINDOW_HIDES_ON_DEACTIVATE)) != null)
            {
                _mask = SET(_mask, HIDES_ON_DEACTIVATE, Boolean.parseBoolean(obj.toString()));
            }

            if ((obj = rootPane.getClientProperty(WINDOW_CLOSEABLE)) != null)
            {
                _mask = SET(_mask, CLOSEABLE, Boolean.parseBoolean(obj.toString()));
            }

            if ((obj = rootPane.getClientProperty(WINDOW_MINIMIZABLE)) != null)
            {
                _mask = SET(_mask, MINIMIZABLE, Boolean.parseBoolean(obj.toString()));
            }

            if ((obj = rootPane.getClientProperty(WINDOW_ZOOMABLE)) != null)
            {
                _mask = SET(_mask, ZOOMABLE, Boolean.parseBoolean(obj.toString()));
            }

            if ((obj = rootPane.getClientProperty(WINDOW_FULLSCREENABLE)) != null)
            {
                _mask = SET(_mask, FULLSCREENABLE, Boolean.parseBoolean(obj.toString()));
            }

            if ((obj = rootPane.getClientProperty(WINDOW_SHADOW)) != null)
            {
                _mask = SET(_mask, HAS_SHADOW, Boolean.parseBoolean(obj.toString()));
            }

            // Only a Dimension value is accepted; any other type leaves userMinimumSize unchanged.
            if (((obj = rootPane.getClientProperty(WINDOW_MINIMUM_SIZE)) != null) && (obj instanceof Dimension))
            {
                userMinimumSize = (Dimension)obj;
            }

            if (((obj = rootPane.getClientProperty(CWindow.WINDOW_SUPPRESS_ACTIVATION)) != null))
            {
                fSuppressActivation = Boolean.parseBoolean(obj.toString());
                _mask = SET(_mask, SUPPRESS_ACTIVATION, fSuppressActivation);
            }

            // Runs after the popup's own property, so an owner with suppression on forces it on
            // for the popup even when the popup's own property was false.
            if (fIsPopup)
            {
                // By default, inherit SUPPRESS_ACTIVATION from parent window
                CWindow ownerPeer = owner != null ? (CWindow) AWTAccessor.getComponentAccessor().getPeer(owner) : null;
                if (ownerPeer != null && ownerPeer.fSuppressActivation)
                {
                    fSuppressActivation = ownerPeer.fSuppressActivation;
                    _mask = SET(_mask, SUPPRESS_ACTIVATION, fSuppressActivation);
                }
            }

            if (((obj = rootPane.getClientProperty(CWindow.WINDOW_EVENT_TRANSPARENT)) != null))
            {
                _mask = SET(_mask, EVENT_TRANSPARENT_PLUGIN2_WINDOW, Boolean.parseBoolean(obj.toString()));
            }

            if ((obj = rootPane.getClientProperty(DRAGGABLE_WINDOW_BACKGROUND)) != null)
            {
                _mask = SET(_mask, DRAGGABLE_BACKGROUND, Boolean.parseBoolean(obj.toString()));
                _mask = SET(_mask, DRAGGABLE_BACKGROUND_SET, true);
            }

            if ((obj = rootPane.getClientProperty(WINDOW_SYNC_WINDOW_CONTENTS_WITH_LAYER)) != null)
            {
                _mask = SET(_mask, SYNC_WINDOW_CONTENTS_WITH_LAYER, Boolean.parseBoolean(obj.toString()));
                // Sets both the process-wide flag and this window's flag that syncLayerContents
                // checks.
                fNeedToCheckForLayerSynchronization = true;
                fNeedsLayerSynchronization = true;
            }
        }

        // Minimum size at creation: the target's explicit minimum if set, otherwise
        // userMinimumSize as read above.
        Dimension initialMinimumSize = this._calculateMinimumSize();
        long object = this.createNativeWindow(
                owner_model_ref, r.x, r.y, r.width, r.height, fTarget.isEnabled(), fTarget.isVisible(),
                fTarget.getFont(), fTarget.getBackground(), fTarget.isBackgroundSet(), fTarget.getForeground(), fTarget.isForegroundSet(),
                _mask, getTitle(), isFrame ? ((Frame)fTarget).getExtendedState() : Frame.NORMAL, device.getScreen(), ((Window)fTarget).isFocusableWindow(), jniModalType(),
                warningString, initialMinimumSize.width, initialMinimumSize.height,
                fByteParameters, delayWindowOrdering, alpha);
        if (warningString != null)
        {
            // Warning size and offsets depend on whether the window has a title bar, which is
            // taken from the final mask.
            this.initWarningSize((_mask & DECORATED) == 0);
        }

        if (fTarget instanceof RootPaneContainer)
        {
            final JRootPane rootpane = ((RootPaneContainer)fTarget).getRootPane();
            fRootPane = rootpane;
            if (fRootPane != null)
            {
                // One-shot listener: the first ancestor change attaches the applicator and applies
                // the current client properties, then removes itself so this happens only once per
                // peer.
                fRootPane.addPropertyChangeListener("ancestor", new PropertyChangeListener() {
                    @Override
                    public void propertyChange(PropertyChangeEvent evt) {
                        CLIENT_PROPERTY_APPLICATOR.attachAndApplyClientProperties(rootpane);
                        rootpane.removePropertyChangeListener("ancestor", this);
                    }
                });
            }
        }

        // The native handle returned here becomes the model pointer used by every native call in
        // this class.
        return object;
    }


    //native
    protected native long createNativeWindow(long parent, int x, int y, int w, int h, boolean isEnabled, boolean isVisible,
                                     Font font, Color bgColor, boolean bgColorSet, Color fgColor, boolean fgColorSet,
                                     int styleBits, String title, int extendedState, int displayID, boolean isFocusable,
                                     int nsWindowLevel, String warningString, int minWidth, int minHeight, ByteBuffer byteBuffer, boolean delayWindowOrdering,
                                     float alpha);


    /**
     * The flag and its on or off value travel as one int: setStyleFlag(TEXTURED, true) sends
     * 1024|1 = 1025 and setStyleFlag(TEXTURED, false) sends 1024.
     */
    protected native void _setStyleFlag(long model, int data);
    protected void setStyleFlag(int styleFlag, boolean doSet)
    {
        int flags = SET(styleFlag, _RESERVED_FOR_DATA, doSet);
        _setStyleFlag(fModelPtr, flags);
    }

    protected native void _updateWindowButtonState(long model, int buttonID);


    // -- Property Appliers
    static ClientPropertyApplicator<JRootPane, CWindow> CLIENT_PROPERTY_APPLICATOR = new ClientPropertyApplicator<JRootPane, CWindow>(
        new ClientPropertyApplicator.Property<CWindow>("windowModified") {
            // The applicator maps each root-pane client property key to an action on the window's
            // peer; windowModified and Window.documentModified both set the edited state, treating
            // null as false.
            @Override public void applyProperty(CWindow w, Object v) {
                w._setDocumentEdited(w.fModelPtr, v == null ? false : Boolean.parseBoolean(v.toString()));
            }
        },
        new ClientPropertyApplicator.Property<CWindow>(CWindow.DOCUMENT_MODIFIED) {
            @Override public void applyProperty(CWindow w, Object v) {
                w._setDocumentEdited(w.fModelPtr, v == null ? false : Boolean.parseBoolean(v.toString()));
            }
        },
        new ClientPropertyApplicator.Property<CWindow>(CWindow.BRUSH_METAL_LOOK) {
            @Override public void applyProperty(CWindow w, Object v) {
                // Changes the textured bit on the existing native window through setStyleFlag,
                // parsing the value's string form.
                w.setStyleFlag(CWindow.TEXTURED, Boolean.parseBoolean(v.toString()));
            }
        },
        new ClientPropertyApplicator.Property<CWindow>(CWindow.WINDOW_ALPHA) {
            @Override public void applyProperty(CWindow w, Object v) {
                // Null resets opacity to fully opaque; otherwise the value's string form must
                // parse as a float.
                AWTUtilities.setWindowOpacity((Window) w.getTarget(), v == null ? 1.0f : Float.parseFloat(v.toString()));
            }
        },
        new ClientPropertyApplicator.Property<CWindow>(CWindow.WINDOW_SHADOW) {
            @Override public void applyProperty(CWindow w, Object v) {
                // Null restores the default of having a shadow.
                w._setHasShadow(w.fModelPtr, v == null ? true : Boolean.parseBoolean(v.toString()));
            }
        },
        new ClientPropertyApplicator.Property<CWindow>(CWindow.WINDOW_MINIMIZABLE) {
            @Override public void applyProperty(CWindow w, Object v) {
                // The style flag is updated first, then the native button state for the same flag
                // is refreshed, so the button reflects the new bit; the closeable and zoomable
                // entries follow the same order.
                w.setStyleFlag(CWindow.MINIMIZABLE, Boolean.parseBoolean(v.toString()));
                w._updateWindowButtonState(w.fModelPtr, CWindow.MINIMIZABLE);
            }
        },
        new ClientPropertyApplicator.Property<CWindow>(CWindow.WINDOW_CLOSEABLE) {
            @Override public void applyProperty(CWindow w, Object v) {
                w.setStyleFlag(CWindow.CLOSEABLE, Boolean.parseBoolean(v.toString()));
                w._updateWindowButtonState(w.fModelPtr, CWindow.CLOSEABLE);
            }
        },
        new ClientPropertyApplicator.Property<CWindow>(CWindow.WINDOW_ZOOMABLE) {
            @Override public void applyProperty(CWindow w, Object v) {
                w.setStyleFlag(CWindow.ZOOMABLE, Boolean.parseBoolean(v.toString()));
                w._updateWindowButtonState(w.fModelPtr, CWindow.ZOOMABLE);
            }
        },
        new ClientPropertyApplicator.Property<CWindow>(CWindow.WINDOW_MINIMUM_SIZE) {
            @Override public void applyProperty(CWindow w, Object v) {
                // Values other than a Dimension are ignored.
                if (v instanceof Dimension)
                {
                    w.updateUserMinimumSize((Dimension)v);
                }
            }
        },
        new ClientPropertyApplicator.Property<CWindow>(CWindow.WINDOW_SHADOW_REVALIDATE_NOW) {
            @Override public void applyProperty(CWindow w, Object v) {
                // The property's value is not read; any change triggers a shadow revalidation.
                w._revalidateShadow(w.fModelPtr);
            }
        },
        new ClientPropertyApplicator.Property<CWindow>(CWindow.DOCUMENT_FILE) {
            @Override public void applyProperty(CWindow w, Object v) {
                // Null clears the represented file by sending an empty name; a non-File value is
                // ignored; a File is sent as its absolute path.
                if (v == null)
                {
                    w._setRepresentedFilename(w.fModelPtr, "");
                    return;
                }

                if (!(v instanceof File))
                {
                    return;
                }

                String str = ((File)v).getAbsolutePath();
                w._setRepresentedFilename(w.fModelPtr, str);
            }
        },
        new ClientPropertyApplicator.Property<CWindow>(CWindow.WINDOW_FAKE_ACTIVE) {
            @Override public void applyProperty(CWindow w, Object v) {
                // Maps the value to three states: null gives 0, true gives 1 and false gives -1.
                w._setFakeActive(w.fModelPtr, (v == null) ? 0 : (Boolean.parseBoolean(v.toString()) ? 1 : -1));
            }
        },
        new ClientPropertyApplicator.Property<CWindow>(CWindow.WINDOW_DID_INSTANTIATE_CALLBACK) {
            @Override public void applyProperty(CWindow w, Object v) {
                // Installing a callback requires AllPermission; without it checkPermission throws
                // a SecurityException and the callback is not stored.
                AccessController.checkPermission(new AllPermission());
                w.windowDidInstantiateCallback = (Runnable)v;
            }
        },
        new ClientPropertyApplicator.Property<CWindow>(CWindow.WINDOW_WILL_MOVE_CALLBACK) {
            @Override public void applyProperty(CWindow w, Object v) {
                AccessController.checkPermission(new AllPermission());
                w.windowWillMoveCallback = (Runnable)v;
            }
        },
        new ClientPropertyApplicator.Property<CWindow>(CWindow.WINDOW_DRAWING_DID_FINISH_HOOK) {
            @Override public void applyProperty(CWindow w, Object v)
            {
                AccessController.checkPermission(new AllPermission());
                // After storing the hook, native code is told whether a hook exists, so clearing
                // the property with null also clears the notify bit.
                w.drawingDidFinishHook = (Runnable) v;
                w._setDrawingHookNotifyBit(w.fModelPtr, w.drawingDidFinishHook != null);
            }
        }
    ) {
        @Override public CWindow convertJComponentToTarget(JRootPane c) {
            // Finds the peer through the root pane's top-level component, giving null when the
            // pane has no root.
            Component w = SwingUtilities.getRoot(c);
            return w == null ? null : (CWindow) AWTAccessor.getComponentAccessor().getPeer(w);
        }
    };

    Runnable windowDidInstantiateCallback;

    /**
     * Runs the instantiate callback synchronously on the calling thread; nothing happens when none
     * is set.
     */
    void nativeWindowDidInstantiate()
    {
        if (windowDidInstantiateCallback == null) return;
        windowDidInstantiateCallback.run();
    }

    Runnable windowWillMoveCallback;

    /**
     * Unlike the instantiate callback, the move callback is queued to the event dispatch thread
     * instead of being run inline.
     */
    void nativeWindowWillMove()
    {
        if (windowWillMoveCallback == null) return;

        // Hand the callback off to the event dispatch thread.
        EventQueue.invokeLater(windowWillMoveCallback);
    }



    //native
    private native void _revalidateShadow(long model);
    private native void _setRepresentedFilename(long model, String filename);
    private native void _setAlpha(long model, float alpha);
    private native void _setHasShadow(long model, boolean hasShadow);
    private native void _toggleFullScreenMode(long model);
    private native void _setDocumentEdited(long model, boolean documentEdited);
    private native void _setFakeActive(long model, int data);
    private native void _setSecurityWarningPositioning(long model, double x, double y, float horAlignment, float verAlignment);
    private native void _setDrawingHookNotifyBit(long model, boolean bit);


    /**
     * Sets the shadow directly on the native window without going through the client property.
     */
    void setHasShadow(boolean hasShadow)
    {
        _setHasShadow(getModelPtr(), hasShadow);
    }

    public void toggleFullScreen()
    {
        _toggleFullScreenMode(getModelPtr());
    }
    
    private static native void postSynthesizedNativeEvent(long model, byte[] rawEvent);
    public void postSynthesizedEvent(byte[] rawEvent)
    {
        postSynthesizedNativeEvent(fModelPtr, rawEvent);
    }

    public void handleEvent(AWTEvent event)
    {
    // A popup that has just been shown is painted in one pass with flushing disabled, so its
    // contents are flushed together.
    if(fIsPopup && event.getID() == ComponentEvent.COMPONENT_SHOWN)
        {
      fTarget.repaint();
          // Repaint the whole popup at once with flushing held off
          try {
            // disableFlushing and enableFlushing are paired by the finally block, so the flush
            // depth returns to its earlier value even if painting throws.
            getCWindowContainer().disableFlushing();
            paintArea.add(getBounds(), PaintEvent.UPDATE);
            paintArea.paint(fTarget, shouldClearRectBeforePaint());
          } finally {
            finishLazyDrawing();
            getCWindowContainer().enableFlushing();
          }
        }
        else
        {
          super.handleEvent(event);
        }
    }

    /**
     * Default background that initContainer applies when the target has none.
     */
    protected Color getBackgroundColor()
    {
        return SystemColor.window;
    }

    /**
     * No title here; the value is passed to createNativeWindow.
     */
    protected String getTitle()
    {
        return null;
    }

    void initContainer()
    {
        super.initContainer();
        // Each default is applied only when the target has no value of its own, so colours and
        // fonts set on the target are kept.
        if (!fTarget.isForegroundSet())
        {
            fTarget.setForeground(Color.black);
        }
        if (!fTarget.isBackgroundSet())
        {
            fTarget.setBackground(getBackgroundColor());
        }
        if (fTarget.getFont() == null)
        {
            fTarget.setFont(sDefaultFont);
        }

        // Direct allocation in native order lets native code read the ints at the buffer's address
        // with no byte swapping; the size is kLastIndex ints.
        fByteParameters = ByteBuffer.allocateDirect(kLastIndex * Integer.BYTES);
        fByteParameters.order(ByteOrder.nativeOrder());
        fIntParameters = fByteParameters.asIntBuffer();
   }

   public void toFront()
   {
       // Passes focusability along with the request so a non-focusable window can be raised
       // without focusing it.
       toFront(fModelPtr, ((Window)fTarget).isFocusableWindow());        
   }
   private native void toFront(long model, boolean isFocusable);

   public void toBack()
   {
       toBack(fModelPtr);
   }
   private native void toBack(long model);

   public void setAlwaysOnTop(boolean value)
   {
       // Equivalent to !value || visible: clearing always reaches native code, while setting on a
       // hidden window is skipped until updateAlwaysOnTopState calls this again.
       if (value && ((Window)fTarget).isVisible() || !value)
       {
           setAlwaysOnTop(fModelPtr, value);
       }
   }

   native void setAlwaysOnTop(long model, boolean value);

   public void updateAlwaysOnTopState() { setAlwaysOnTop(((Window)fTarget).isAlwaysOnTop()); }

    public boolean requestWindowFocus()
    {
        // Always false.
        return false;
    }

    public void updateFocusableWindowState()
    {
         _updateFocusableWindowState(fModelPtr, ((Window)fTarget).isFocusableWindow());
    }

    native void _updateFocusableWindowState(long model, boolean isFocusable);


    // -- Modal Stuff:

    public void blockWindows(List<Window> windows)
    {
        // Windows whose peer is not a CWindow are skipped, and each blocked window is given a null
        // blocker.
        for (Window element : windows)
        {
            ComponentPeer peer = AWTAccessor.getComponentAccessor().getPeer(element);
            if (!(peer instanceof CWindow)) continue;

            CWindow cwindow = (CWindow)peer;
            cwindow.setModalBlocked(null, true);
        }
    }

    public void setModalBlocked(Dialog blocker, boolean blocked)
    {
      // The blocker argument is not used; only the blocked state is sent, under the target's tree
      // lock.
      synchronized (getTarget().getTreeLock())
      {
        _setModalBlocked(fModelPtr, blocked);
      }
    }

    native void _setModalBlocked(long windowPtr, boolean toBlocked);


    /**
     * Follows the chain of Window.modalBlocker fields and returns the last window reached, which
     * is the window itself when it has no blocker; null input or any reflection failure gives
     * null.
     */
    private Window getModalBlocker(Window window)
    {
        try
        {
            if (window == null) return null;

            Window modalBlocker = null;
            Field field = getWindowField("modalBlocker");
            while (window instanceof Window)
            {
                modalBlocker = window;
                window = (Window)field.get(window);
            }
            return modalBlocker;
        }
        catch (Exception exc)
        {
            return null;
        }
    }

    /**
     * Returns 0 when there is no blocker or its peer is not a CWindow, otherwise the blocker's
     * native model pointer.
     */
    private long getPeerModelPtrForModalBlocker() {
        Window modalBlocker = getModalBlocker((Window)this.fTarget);
        if (modalBlocker == null) {
            return 0;
        }
        ComponentPeer blockerPeer = AWTAccessor.getComponentAccessor().getPeer(modalBlocker);
        if (!(blockerPeer instanceof CWindow)) {
            return 0;
        }
        return ((CWindow)blockerPeer).fModelPtr;
    }

    // -- Non-modal stuff:

    private void updateUserMinimumSize(Dimension minSize)
    {
        // The new minimum is stored first so updateMinimumSize sends it, unless the target has its
        // own explicit minimum size.
        userMinimumSize = minSize;
        updateMinimumSize();

        // Adjust our size, if it is too small
        Component w = getTarget();
        Dimension d = w.getSize();

        // Each dimension grows independently: a 100 by 50 window with a 200 by 40 minimum becomes
        // 200 by 50.
        if (d.width < userMinimumSize.width) d.width = userMinimumSize.width;
        if (d.height < userMinimumSize.height) d.height = userMinimumSize.height;

        w.setSize(d);
    }

    public void updateMinimumSize()
    {
        Dimension calculatedSize = this._calculateMinimumSize();
        _updateMinimumSize(fModelPtr, calculatedSize.width, calculatedSize.height);
    }

    Dimension _calculateMinimumSize()
    {
        // An explicit minimum size on the target wins over the client property; the fallback
        // returns a copy so callers cannot change userMinimumSize through it.
        if (fTarget.isMinimumSizeSet())
        {
            Dimension d = fTarget.getMinimumSize();
            if (d != null)
                return d;
        }

        return new Dimension(userMinimumSize);
    }

    native void _updateMinimumSize(long model, int minWidth, int minHeight);

    /**
     * Tracks whether an icon was sent, so an empty icon list clears it only once.
     */
    boolean iconifiedImageSet = false;
    public void updateIconImages()
    {
        // Runs later on the event queue, reading the target's icon list at that time, not when the
        // call was made.
        EventQueue.invokeLater(new Runnable() {
            public void run()
            {
                Image chosen_image = null;
                int winner = 0;
                Window target = (Window)getTarget();
                List<Image> l = target.getIconImages();
                if (l.size() == 0)
                {
                    if (!iconifiedImageSet) return;

                    setIconImage(fModelPtr, 0);
                    iconifiedImageSet = false;
                    return;
                }

                // Take the largest image
                for (Image image : l)
                {
                    // Area decides the winner: 16x16 gives 256 and 32x32 gives 1024, so the 32x32
                    // image wins; the strict comparison keeps the first of equal areas, and no
                    // image is sent when none has a positive area.
                    int area = image.getWidth(target) * image.getHeight(target);
                    if (area > winner)
                    {
                        winner = area;
                        chosen_image = image;
                    }
                }

                setIconImage(chosen_image);
                iconifiedImageSet = true;
            }
        });
    }

    private native void setIconImage(long model, long nsImage);

    private void setIconImage(Image image)
    {
        // Null input, a failed conversion or a zero native image pointer all leave the current
        // icon unchanged.
        if (image == null) return;

        CImage cimage = CImage.getCreator().createImage(image);
        if (cimage == null) return;

        // The native image pointer is read and handed over while holding the image's lock.
        synchronized (cimage)
        {
            long nsImage = cimage.getNSImage();
            if (nsImage != 0)
            {
                setIconImage(fModelPtr, nsImage);
            }
        }
    }
    
    public void grab() {
        _grab(fModelPtr);
    }
    
    public void ungrab() {
        _ungrab(fModelPtr);
    }
    
    private native void _grab(long model);
    private native void _ungrab(long model);

    public void setTitle(String title)
    {
        _setTitle(fModelPtr, title);
    }
    private native void _setTitle(long model, String title);

    public void setResizable(boolean resizable)
    {
        _setResizable(fModelPtr, resizable);
    }
    private native void _setResizable(long model, boolean resizable);

    public void setState(int state)
    {
        _setState(fModelPtr, state);
    }
    private native void _setState(long model, int state);

    public int getState()
    {
        return _getState(fModelPtr);
    }
    private native int _getState(long model);

    public void setMaximizedBounds(Rectangle r)
    {
        // Null resets the maximized bounds instead of setting a rectangle.
        if (r == null)
        {
            _resetMaxBounds(fModelPtr);
        } else
        {
            _setMaximizeBounds(fModelPtr, r.x, r.y, r.width, r.height);
        }
    }
    private native void _resetMaxBounds(long model);
    private native void _setMaximizeBounds(long model, int x, int y, int w, int h);

    public void setBoundsPrivate(int x, int y, int w, int h)
    {
        // Delegates to setBounds with the SET_BOUNDS operation.
        setBounds(x, y, w, h, SET_BOUNDS);
     }


    native void _setVisible(long model, boolean toVisible, boolean isFocusable, int modal_type, boolean excludedFromModal, int minWidth, int minHeight);

    void doSetVisible(Window target, boolean visible)
    {
        // The minimum size is recalculated on every show or hide, so changes made while the window
        // was hidden take effect.
        Dimension calculatedSize = this._calculateMinimumSize();
        boolean excludedFromModal = target.getModalExclusionType() == Dialog.ModalExclusionType.APPLICATION_EXCLUDE;
        _setVisible(fModelPtr, visible, target.isFocusableWindow(), jniModalType(), excludedFromModal, calculatedSize.width, calculatedSize.height);
    }

    public void setVisible(boolean visible)
    {
        final Window target = (Window) fTarget;

        // Without a fade for this target and direction, visibility changes immediately.
        Utilities.WindowFade fade = Utilities.WindowFade.getFadeForWindow(target, visible);
        if (fade == null)
        {
            doSetVisible(target, visible);
            return;
        }

        // Opacity is captured before any change so it can be restored once the fade ends.
        final float alpha = getDefaultOpacity();
        if (visible)
        {
            // Showing starts at zero opacity, then the fade and the restore of the saved opacity
            // run later on the event dispatch thread.
            AWTUtilities.setWindowOpacity(target, 0);
            doSetVisible(target, visible);
            final Utilities.WindowFade curFade = fade;
            SwingUtilities.invokeLater(new Runnable()
            {
                public void run()
                {
                    curFade.perform(target, alpha);
                    AWTUtilities.setWindowOpacity(target, alpha);
                }
            });
        }
        else
        {
            // Hiding runs the fade before the window is hidden, then restores the saved opacity so
            // the target's stored opacity is the same as before the hide.
            fade.perform(target, alpha);
            doSetVisible(target, visible);
            AWTUtilities.setWindowOpacity(target, alpha);
        }
    }

    float getDefaultOpacity()
    {
        return AWTUtilities.getWindowOpacity((Window) this.fTarget);
    }



    void dynamicallyLayoutContainer()
    {
        final Container cont = (Container)fTarget;
        try
        {
            // Layout is queued to run later through CToolkit for this container; a failure to
            // queue is printed, not thrown.
            CToolkit.invokeLater(new Runnable()
            { public void run() {
               cont.invalidate();
               cont.validate();
            }}, cont);
        }
        catch (Exception exc)
        {
            exc.printStackTrace();
        }
    }

    private native Point _getLocationOnScreen(long modelPtr);
    
    public Point getLocationOnScreen() {
        // Null when the model pointer is 0.
        if (fModelPtr == 0) return null;
        return _getLocationOnScreen(fModelPtr);
    }
    
    public void requestFocus()
    {
        CToolkit.notImplemented();
    }


    public boolean isFocusTraversable()
    {
        CToolkit.notImplemented();
        return false;
    }

     public boolean isFocusable()
    {
       // Always false.
       return false;
    }
    
    public Dimension getMinimumSize()
    {
        // Always the shared 1 by 1 size, separate from the minimum that _calculateMinimumSize
        // sends to native code.
        return kMinSize;
    }

    public CWindow getCWindowContainer()
    {
        return this;
    }

    private native void resetGraphicsConfiguration(long model, Component target);

    public void displayChanged()
    {
        // A negative index stops the update; otherwise the index must be valid for the local
        // graphics environment's screen device array.
        int displayID = getScreenIndex(fModelPtr);
        if(displayID < 0)
            return ;
        CGraphicsDevice oldGd = (CGraphicsDevice)getGraphicsConfiguration().getDevice();
        CGraphicsDevice newGd = (CGraphicsDevice)GraphicsEnvironment.getLocalGraphicsEnvironment().getScreenDevices()[displayID];
        fGraphicsConfiguration = (CGraphicsConfig)newGd.getDefaultConfiguration();
        
        // Native code is told about the new configuration before the listener registration moves
        // and before the superclass handles the change.
        resetGraphicsConfiguration(fModelPtr, fTarget);
        
        // The listener moves only when the device changed, so a repeat notification on the same
        // screen keeps one registration.
        if(oldGd != newGd)
        {
            oldGd.removeDisplayChangedListener(this);
            newGd.addDisplayChangedListener(this);
        }
        super.displayChanged();
    }
    
    private native int getScreenIndex(long model);


    /**
     * Guards isFlushingAllowed, fFlushCountDepth, lastTimeFlush and the can-flush slot of
     * fIntParameters.
     */
    Object fFlushingLock = new Object();
    /**
     * Throttle period in milliseconds by integer division, for example 1000/60 gives 16; an option
     * value of 0 would make class initialisation fail with an ArithmeticException.
     */
    final static long kMinFlushingPeriod = 1000/RuntimeOptions.getCurrentOptions().LazyFlushingFPS; // ms
    long lastTimeFlush = 0;
    boolean isFlushingAllowed = true;
    /**
     * Nesting counter that drops below zero while flushing is disabled: two disables take it to -2
     * and only the second matching enable brings it back to 0.
     */
    int fFlushCountDepth = 0;

    public boolean isFlushingAllowed()
    {
        synchronized(fFlushingLock)
        {
            // While flushing is allowed, pending lazy drawing of the client is finished before the
            // answer is returned.
            if(isFlushingAllowed) 
                fClient.finishLazyDrawing();
            return isFlushingAllowed;
        }
    }

    public void disableFlushing()
    {
        synchronized(fFlushingLock)
        {
            // Only the outermost disable clears the shared flag; nested disables just deepen the
            // count.
            if(fFlushCountDepth == 0)
            {
                fIntParameters.put(kCanFlushIndex, 0);
                isFlushingAllowed = false;
            }
          fFlushCountDepth--;
        }
    }

    public void enableFlushing()
    {
        synchronized(fFlushingLock)
        {
            fFlushCountDepth++;
            // Returns before the flush and before the drawing hook while outer disables are still
            // active.
            if(fFlushCountDepth != 0)
                return;

            long currentTimeFlush = System.currentTimeMillis();
            // Throttled: with a 16 ms period and the last flush at 1000, an enable at 1010 only
            // marks flushing allowed, while one at 1020 also flushes and records 1020.
            if(currentTimeFlush - lastTimeFlush >= kMinFlushingPeriod)
            {
                lastTimeFlush = currentTimeFlush;
                fClient.finishLazyDrawing();
                
                fIntParameters.put(kCanFlushIndex, 1);
                isFlushingAllowed = true;
                fGraphicsConfiguration.flush(this, fModelPtr);
            }
            else
            {
                fIntParameters.put(kCanFlushIndex, 1);
                isFlushingAllowed = true;
            }
        }
        // Runs outside the lock and only once the depth is back to zero.
        runDrawingHook();
    }

    Runnable drawingDidFinishHook = null;
    void runDrawingHook()
    {
        // The hook runs synchronously on the thread that re-enabled flushing.
        if (drawingDidFinishHook == null) return;
        drawingDidFinishHook.run();
    }

    //--------------------------------------------------------------

    public void markDirty(boolean is)
    {
        // Written without taking fFlushingLock, unlike the can-flush slot.
        fIntParameters.put(kIsDirtyIndex, is ? 1 : 0);

    }
    //--------------------------------------------------------------

    private static native void _syncLayerContents(long model, int x, int y, int width, int height);
    public static void syncLayerContents(Component c, Rectangle r)
    {
            // The static flag is a fast exit for processes where no window asked for layer
            // synchronization.
            if (!fNeedToCheckForLayerSynchronization) return;

            if (c == null) return;
            Window w = SwingUtilities.getWindowAncestor(c);
            if (w == null) return;
            CWindow cw = (CWindow)AWTAccessor.getComponentAccessor().getPeer(w);
            // The window's peer is assumed to be a CWindow; windows that did not opt in return
            // here.
            if (!cw.fNeedsLayerSynchronization) return;

            // Converts to window coordinates, for example a component placed at (10, 20) with
            // rectangle (0, 0, 5, 5) gives (10, 20, 5, 5).
            Rectangle r1 = SwingUtilities.convertRectangle(c, r, w);
            _syncLayerContents(cw.getData(), r1.x, r1.y, r1.width, r1.height);
    }
    //--------------------------------------------------------------
    public long getData()
    {
        return getModelPtr();
    }

    long getWindowID()
    {
        // Queried lazily and cached; a native result of -1 is stored as 0, so the lookup is tried
        // again on the next call.
        if ((fCGWindowRef == 0) && (fModelPtr != 0))
        {
            fCGWindowRef = _getCGWindowRef(fModelPtr);
            if (fCGWindowRef == -1) 
{
		    fCGWindowRef = 0; 
	    }
        }
        return fCGWindowRef;
    }

    native long _getCGWindowRef(long modelPtr);

    private long fCGWindowRef = 0;

    /**
     * Shared by every window, so reportOnce prints at most one failure per process.
     */
    static boolean warnedRepositionFailure = false;

    //--------------------------------------------------------------------
    long getModelPtr()
    {
      return fModelPtr;
    }

    public void print(Graphics g)
    {
        // When the window has a shape, printing is clipped to it before the superclass prints.
        Shape shape = ((Window) getTarget()).getShape();

        if (shape != null) {
            g.setClip(shape);
        }

        super.print(g);
    }
    
    public void setOpacity(float opacity)
    {
        // Values outside 0 to 1 are rejected, for example 1.5 throws IllegalArgumentException
        // before reaching native code.
        if(opacity < 0.0f || opacity > 1.0f)
            throw new IllegalArgumentException("The value of opacity should be in the range [0.0f .. 1.0f].");
        _setAlpha(fModelPtr, opacity);
    }
    public void setOpaque(boolean isOpaque)
    {
    }
    public void applyShape(Region shape)
    {
    }
    public void updateWindow()
    {
    }

    public void repositionSecurityWarning()
    {
        // position the security warning string a little differently for MacOS X!
            try
        {
            // Reads the warning's point and alignment from Window's private fields by reflection
            // and sends them to native code; any failure is reported once.
            double x = getWindowField("securityWarningPointX").getDouble(fTarget);
            double y = getWindowField("securityWarningPointY").getDouble(fTarget);
            float xAlignment = getWindowField("securityWarningAlignmentX").getFloat(fTarget);
            float yAlignment = getWindowField("securityWarningAlignmentY").getFloat(fTarget);
            _setSecurityWarningPositioning(fModelPtr, x, y, xAlignment, yAlignment);
        }
        catch (Exception exc)
        {
            reportOnce(exc, "CWindow.repositionSecurityWarning(): failed to set position");
        }
    }

     void initWarningSize(boolean isUndecorated)
    {
        try
        {
            // Width, height, offsets and alignment are written into Window's private warning
            // fields, and the offsets differ between undecorated and decorated windows.
            final int width = 28;
            final int height = 19;
            getWindowField("securityWarningWidth").setInt(fTarget, width);
            getWindowField("securityWarningHeight").setInt(fTarget, height);

            getWindowField("securityWarningPointX").setDouble(fTarget, isUndecorated ? 5.0 : -16.0);
            getWindowField("securityWarningPointY").setDouble(fTarget, isUndecorated ? -5.0 : 11.0);
            getWindowField("securityWarningAlignmentX").setFloat(fTarget, 1.0f);
            getWindowField("securityWarningAlignmentY").setFloat(fTarget, 0.0f);
        }
        catch (Exception exc)
        {
            reportOnce(exc, "CWindow.initWarningSize(): failed to set size");
        }
   }
    void reportOnce(Exception exc, String where)
    {
        // The first caller to fail sets the flag, so later failures from either warning method are
        // silent.
        if (warnedRepositionFailure) return;
        warnedRepositionFailure = true;
        System.err.println(where);
        exc.printStackTrace(System.err);
    }

     Field getWindowField(final String field) throws Exception
    {
        // Looks up a declared Window field inside a privileged block and makes it accessible;
        // lookup failures come out as RuntimeException, which the callers catch as Exception.
        return AccessController.doPrivileged(new PrivilegedAction<Field>() {
        public Field run() { try
      {
        Field windowField = Window.class.getDeclaredField(field);
        windowField.setAccessible(true);
        return windowField;
      } catch (Exception exc) {
        throw new RuntimeException(exc);
      }
      }});


    }

    //--------------------------------------------------------------
}
