/*
 * Stands for one display screen, identified by an integer index that is passed to every native
 * call, with the native side set up in the constructor. Configurations, the default configuration,
 * color models and the screen resolution are built lazily and cached. displayChanged clears the
 * configuration and dynamic color model caches and forwards the event to registered listeners,
 * which include every CGraphicsConfig created for this device. setFullScreenWindow hands work to
 * the event dispatch thread, then swaps windows under the device lock: it restores the display
 * mode and owner-frame bounds saved for the old window, and saves them for the new one before
 * entering native full-screen mode. Display modes can be changed only while a full-screen window
 * is set, and each request is matched against the natively enumerated modes.
 */
package apple.awt;

import java.awt.AWTPermission;
import java.awt.DisplayMode;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.lang.reflect.InvocationTargetException;
import java.security.AccessController;
import java.util.ArrayList;
import java.util.Vector;

import sun.awt.AWTAccessor;
import sun.awt.DisplayChangedListener;
import sun.awt.SunDisplayChanger;
import sun.java2d.SurfaceData;
import sun.java2d.opengl.CGLGraphicsConfig;
import sun.security.action.GetPropertyAction;

public class CGraphicsDevice extends GraphicsDevice implements DisplayChangedListener {
    int screen;
    ColorModel dynamicColorModel;
    ColorModel colorModel;
    /**
     * Cached configuration list: null until first requested and cleared by displayChanged; callers
     * only ever receive clones.
     */
    GraphicsConfiguration configs[];
    GraphicsConfiguration defaultConfig;
    boolean offscreenAccelerationEnabled = true;
    /**
     * Holds the listeners that displayChanged notifies after clearing this device's caches.
     */
    private SunDisplayChanger topLevels = new SunDisplayChanger();

    private static native void initIDs();

    public boolean isOffscreenAccelerationEnabled() {
        return offscreenAccelerationEnabled;
    }

    native void initDevice(int screennum);

    public CGraphicsDevice(int screennum) {
        screen = screennum;
        initDevice(screen);
    }

    @Override
    public int getType() {
        return TYPE_RASTER_SCREEN;
    }

    public int getScreen() {
        return screen;
    }

    @Override
    public String getIDstring() {
        return "\\Display" + screen;
    }

    /**
     * Outside the single-config OpenGL path, configurations are built from getMaxConfigs and
     * getDefaultPixID. A default id of 0 produces exactly one config with pixel format 0.
     * Otherwise ids 1 through max are probed, and each supported id becomes a config. For example,
     * with max 3, default 2 and formats 1 and 2 supported, the list holds configs 1 and 2, and
     * config 2 is the default.
     */
    @Override
    public GraphicsConfiguration[] getConfigurations() {
        if (configs == null) {
            // With the OpenGL pipeline the default device offers only its default config
            if (RuntimeOptions.getRenderer() == 3) {
               if (isDefaultDevice()) {
                   defaultConfig = getDefaultConfiguration();
                   if (defaultConfig != null) {
                       configs = new GraphicsConfiguration[1];
                       configs[0] = defaultConfig;
                       // A clone is returned, so callers cannot alter the cached array.
                       return configs.clone();
                   }
               }
            }

            int maxConfigs = getMaxConfigs(screen);
            int defaultPixID = getDefaultPixID(screen);
            Vector<GraphicsConfiguration> v = new Vector<GraphicsConfiguration>(maxConfigs);
            if (defaultPixID == 0) {
                defaultConfig = CGraphicsConfig.getConfig(this, defaultPixID);
                v.addElement(defaultConfig);
            } else {
                for (int i = 1; i <= maxConfigs; i++) {
                    if (isPixFmtSupported(i, screen)) {
                        if (i == defaultPixID) {
                            defaultConfig =
                                    CGraphicsConfig.getConfig(this, i);
                            v.addElement(defaultConfig);
                        } else {
                            v.addElement(CGraphicsConfig.getConfig(this, i));
                        }
                    }
                }
            }

            configs = new GraphicsConfiguration[v.size()];
            v.copyInto(configs);
        }
        return configs.clone();
    }

    private native int getMaxConfigsImpl(int screen);
    private static boolean pfDisabled;
    static {
        // Only non-null if "sun.awt.nopixfmt" was specified on the command line.
        pfDisabled = AccessController.doPrivileged(
                new GetPropertyAction("sun.awt.nopixfmt")) != null;
        // Pixel format enumeration is always disabled.
        pfDisabled = true;
    }
    /**
     * Returns 1 while pixel-format enumeration is disabled, and otherwise asks native code for the
     * count.
     */
    protected int getMaxConfigs(int screen) {
        if (pfDisabled) {
            return 1;
        } else {
            return getMaxConfigsImpl(screen);
        }
    }

    protected native boolean isPixFmtSupported(int pixfmt, int screen);

    /**
     * Returns 0 while enumeration is disabled, which sends getConfigurations down its
     * single-config path.
     */
    protected int getDefaultPixID(int screen) {
        if (pfDisabled) {
            return 0;
        } else {
            return getDefaultPixIDImpl(screen);
        }
    }

    private native int getDefaultPixIDImpl(int screen);

    private boolean isOGLVerbose() {
        return false;
    }

    @Override
    public GraphicsConfiguration getDefaultConfiguration() {
        if (defaultConfig == null) {
            if (RuntimeOptions.getRenderer() == 3) {
                if (isDefaultDevice()) {
                    defaultConfig =
                            CGLGraphicsConfig.getConfig(this,
                            CGLGraphicsConfig.getDefaultPixFmt(screen));
                    if (isOGLVerbose()) {
                        if (defaultConfig != null) {
                            System.out.print("OpenGL pipeline enabled");
                        } else {
                            System.out.print("Could not enable OpenGL pipeline");
                        }
                        System.out.println(" for default config on screen " +
                                screen);
                    }
                }
            }

            // If either the pipeline was not requested, or we failed to
            // create an OpenGL config, let's use the default config.
            if (defaultConfig == null) {
                defaultConfig = CGraphicsConfig.getConfig(this, 0);
            }
        }
        return defaultConfig;
    }

    @Override
    public String toString() {
        return ("CGraphicsDevice[screen="+screen+"]");
    }


    /**
     * Compares identity with the local environment's default screen device.
     */
    private boolean isDefaultDevice() {
        return (this == GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice());
    }

    private static AWTPermission fullScreenExclusivePermission;

    /**
     * With no security manager installed this is always true; the permission object is created
     * once and kept statically, and a denied check returns false instead of propagating the
     * exception.
     */
    private static boolean isFSExclusiveModeAllowed() {
        SecurityManager security = System.getSecurityManager();
        if (security != null) {
            if (fullScreenExclusivePermission == null) {
                fullScreenExclusivePermission =
                        new AWTPermission("fullScreenExclusive");
            }

            try {
                security.checkPermission(fullScreenExclusivePermission);
            } catch (SecurityException e) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean isFullScreenSupported() {
        return isFSExclusiveModeAllowed();
    }


    // Returns the nearest Frame among the owners of the given window.
    private Frame getToplevelOwner(Window w) {
        // The search begins with w's owner, not w itself, so a Frame passed in is not returned;
        // its nearest owning Frame is.
        Window parent = w;
        while (parent != null) {
            parent = parent.getOwner();
            if (parent instanceof Frame) {
                return ((Frame) parent);
            }
        }
        return null;
    }

    @Override
    public void setFullScreenWindow(Window w) {
        class SetFullScreenAction implements Runnable {
            public void run() {
                setFullScreenWindowSynchronized(w);
            }
        }
        SetFullScreenAction setFSAction = new SetFullScreenAction();

        // Run on the event dispatch thread.
        if (EventQueue.isDispatchThread()) {
            setFSAction.run();
        } else {
            try {
                // invokeAndWait blocks until the switch has finished on the event thread; after an
                // interrupt the stack trace is printed and the thread's interrupt flag is set
                // again.
                EventQueue.invokeAndWait(setFSAction);
            } catch (InterruptedException e) {
                e.printStackTrace();
                Thread.currentThread().interrupt();
            } catch (InvocationTargetException e) {
                // the action's own failure reaches the caller, as it does on the event thread
                if (e.getCause() instanceof Error) throw (Error) e.getCause();
                throw (RuntimeException) e.getCause();
            }
        }
    }

    /**
     * Setting the window that is already full screen does nothing. Without the full-screen
     * permission, the superclass handles the request. The old window's display mode is restored,
     * its buffers destroyed and native full-screen mode exited, all before the superclass records
     * the new window.
     */
    private synchronized void setFullScreenWindowSynchronized(Window w) {
        Window old = getFullScreenWindow();
        if (w == old) {
            return;
        }
        if (!isFullScreenSupported()) {
            super.setFullScreenWindow(w);
            return;
        }

        if (old != null) {
            // setDisplayMode needs a full-screen window to be set, and the old window still is at
            // this point, so the saved mode must be restored before super.setFullScreenWindow
            // runs.
            if (defaultDisplayMode != null) {
                setDisplayMode(defaultDisplayMode);
                defaultDisplayMode = null;
            }
            CWindow cwin = ((CWindow)AWTAccessor.getComponentAccessor().getPeer(old));
            if (cwin != null) {
                // The peer is locked while its buffers are torn down and native full-screen mode
                // is exited, so other code that locks the same peer sees both steps or neither.
                synchronized (cwin) {
                    cwin.destroyBuffers();
                    exitFullScreenExclusive(screen, cwin);
                }
            }
            // A non-Frame window had its owning Frame resized to cover it, so the Frame's saved
            // windowed bounds are restored here.
            if (!(old instanceof Frame)) {
                Frame parent = getToplevelOwner(old);
                if (parent != null && ownerWindowedModeBounds != null) {
                    parent.setBounds(ownerWindowedModeBounds);
                }
                ownerWindowedModeBounds = null;
            }
        }

        super.setFullScreenWindow(w);

        if (w != null) {
            // The current mode is saved before entering, so leaving full screen can return to it.
            defaultDisplayMode = getDisplayMode();
            if (!(w instanceof Frame)) {
                Frame parent = getToplevelOwner(w);
                if (parent != null) {
                    // The owner Frame's bounds are saved, then set to match the window's bounds
                    // while it is full screen.
                    ownerWindowedModeBounds = parent.getBounds();
                    parent.setBounds(w.getBounds());
                }
            }
            CWindow cwin = ((CWindow)AWTAccessor.getComponentAccessor().getPeer(w));
            synchronized (cwin) {
                enterFullScreenExclusive(screen, cwin);
            }
        }
    }

    public native void enterFullScreen(SurfaceData sd, int screen,
                                       long windowPtr);

    public native void exitFullScreen(SurfaceData sd, int screen);
    /**
     * Native id of the window currently in full-screen mode, 0 when none; an exit calls native
     * code only when it is nonzero, and always resets it.
     */
    long windowID = 0;
    private void enterFullScreenExclusive(int screen, CWindow window) {
        windowID = window.getWindowID();
        if (windowID != 0) {
            enterFullScreen(window.getSurfaceData(),
                    screen, windowID);
        }
    }

    private void exitFullScreenExclusive(int screen, CWindow window) {
        if (windowID != 0) {
            exitFullScreen(window.getSurfaceData(),
                    screen);
        }
        windowID = 0;
    }

    private Rectangle ownerWindowedModeBounds = null;
    private DisplayMode defaultDisplayMode;

    @Override
    public boolean isDisplayChangeSupported() {
        return (isFullScreenSupported() && getFullScreenWindow() != null);
    }

    @Override
    public synchronized void setDisplayMode(DisplayMode dm) {
        if (!isDisplayChangeSupported()) {
            super.setDisplayMode(dm);
            return;
        }
        if (dm == null || (dm = getMatchingDisplayMode(dm)) == null) {
            throw new IllegalArgumentException("Invalid display mode");
        }
        if (getDisplayMode().equals(dm)) {
            return;
        }
        Window w = getFullScreenWindow();
        if (w != null) {
            if (dm.getBitDepth() == 8) {
                throw new IllegalStateException("Full Screen doesn't support 8- bit DisplayMode");
            }
            configDisplayMode(screen, (((CWindow)AWTAccessor.getComponentAccessor().getPeer(w)).getModelPtr()),
                    dm.getWidth(), dm.getHeight(), dm.getBitDepth(),
                    dm.getRefreshRate());
            // enforce new window sizes
            Rectangle windowBounds = getDefaultConfiguration().getBounds();
            w.setBounds(windowBounds.x, windowBounds.y, dm.getWidth(), dm.getHeight());
        } else {
            throw new IllegalStateException("Must be in fullscreen mode in order to set display mode");
        }
    }

    private native DisplayMode getCurrentDisplayMode(int screen);

    private native void configDisplayMode(int screen,
                                          long windowPtr,
                                          int w, int h,
                                          int bitDepth, int refreshRate);

    private native void enumDisplayModes(int screen, ArrayList modes);

    @Override
    public synchronized DisplayMode getDisplayMode() {
        // The mode list is enumerated natively first and its array discarded, before the current
        // mode is queried.
        getDisplayModes();

        return getCurrentDisplayMode(screen);
    }

    @Override
    public synchronized DisplayMode[] getDisplayModes() {
        ArrayList v = new ArrayList();
        enumDisplayModes(screen, v);
        int numModes = v.size();
        DisplayMode[] dms = new DisplayMode[numModes];
        for (int i = 0; i < numModes; i++) {
            dms[i] = (DisplayMode) v.get(i);
        }
        return dms;
    }

    /**
     * Returns the device's own enumerated instance, never the argument. A mode matches if it is
     * equal, or if the request has REFRESH_RATE_UNKNOWN and its width, height and depth agree. For
     * example, a 1024x768 32-bit request with unknown refresh matches the first enumerated
     * 1024x768 32-bit mode, whatever its rate, so enumeration order decides.
     */
    private synchronized DisplayMode getMatchingDisplayMode(DisplayMode dm) {
        if (!isDisplayChangeSupported()) {
            return null;
        }
        DisplayMode[] modes = getDisplayModes();
        for (DisplayMode mode : modes) {
            if (dm.equals(mode)
                    || (dm.getRefreshRate() == DisplayMode.REFRESH_RATE_UNKNOWN
                    && dm.getWidth() == mode.getWidth()
                    && dm.getHeight() == mode.getHeight()
                    && dm.getBitDepth() == mode.getBitDepth())) {
                return mode;
            }
        }
        return null;
    }

    int displayID;
    int fadeToken;

    @Override
    public void displayChanged() {
        dynamicColorModel = null;
        defaultConfig = null;
        configs = null;
        topLevels.notifyListeners();
    }

    public void paletteChanged() {
    }

    private int screenResolution;

    public void addDisplayChangedListener(DisplayChangedListener client) {
        topLevels.add(client);
    }

    public void removeDisplayChangedListener(DisplayChangedListener client) {
        topLevels.remove(client);
    }

    private native ColorModel makeColorModel(int screen, boolean dynamic);

    public ColorModel getDynamicColorModel() {
        // A null result from native code falls back to the static color model.
        if (dynamicColorModel == null) {
            dynamicColorModel = makeColorModel(screen, true);
            if (dynamicColorModel == null) {
                dynamicColorModel = getColorModel();
            }
        }
        return dynamicColorModel;
    }

    /**
     * When native code gives no model, one is taken from a 1x1 BufferedImage: a 16-bit display
     * mode gives the 555 ushort layout, and any other depth gives int RGB. Choosing that branch
     * calls getDisplayMode, which enumerates modes natively.
     */
    public ColorModel getColorModel() {
        if (colorModel == null) {
            colorModel = makeColorModel(screen, false);
            if (colorModel == null) {
                BufferedImage bim = null;
                switch (getDisplayMode().getBitDepth()) {
                    case 16:
                        // A 16 bpp display mode should use a 5 bits per component color model if there's one we can use.
                        bim = new BufferedImage(1, 1, BufferedImage.TYPE_USHORT_555_RGB);
                        break;

                    default :
                        bim = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB);
                        break;
                }

                // Now that we have one we know will work, let's pull its model with the same parameters.
                colorModel = bim.getColorModel();
            }
        }
        return colorModel;
    }

    private native int getDeviceMemoryNative(int screen);
    @Override
    public int getAvailableAcceleratedMemory() {

        return (getDeviceMemoryNative(screen));
    }

    native int getScreenResolution(int screen);
    int getScreenResolution() {
        // 0 marks the value as not yet fetched, so a native result of 0 is queried again on every
        // call.
        if (screenResolution == 0) {
            screenResolution = getScreenResolution(screen);
        }
        return screenResolution;
    }

    native Insets getScreenInsets(int screen);

    Insets getScreenInsets() {
        // Insets are not cached; each call asks native code again.
        return getScreenInsets(screen);
    }
}
