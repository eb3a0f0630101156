/*
 * Backs an AWT component with a native model, held as a pointer, and keeps that model in step with
 * the component. `initPeer` links the new model to the nearest ancestor model. Visibility,
 * enablement, bounds, colours, font and non-paint events are forwarded to native methods keyed by
 * `fModelPtr`. Painting is gated by the shared `paintPending` and `isLayouting` flags, while
 * regions accumulate in `paintArea`. Drawing goes through a `SurfaceData` built lazily: a
 * `TemporarySurfaceData` placeholder until the window container reports data above 0, then a real
 * surface from the graphics configuration, plus an optional back buffer for
 * `createBuffers`/`flip`.
 */
package apple.awt;

import java.awt.AWTEvent;
import java.awt.AWTException;
import java.awt.BufferCapabilities;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GraphicsConfiguration;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.SystemColor;
import java.awt.Toolkit;
import java.awt.event.InvocationEvent;
import java.awt.event.PaintEvent;
import java.awt.font.GlyphVector;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.awt.image.BufferedImageOp;
import java.awt.image.ColorModel;
import java.awt.image.ImageObserver;
import java.awt.image.Raster;
import java.awt.image.VolatileImage;
import java.awt.peer.ComponentPeer;
import java.lang.reflect.InvocationTargetException;

import sun.awt.AWTAccessor;
import sun.awt.PaintEventDispatcher;
import sun.awt.RepaintArea;
import sun.awt.image.SunVolatileImage;
import sun.java2d.InvalidPipeException;
import sun.java2d.SunGraphics2D;
import sun.java2d.SurfaceData;
import sun.java2d.loops.SurfaceType;
import sun.java2d.opengl.CGLGraphicsConfig;
import sun.java2d.opengl.CGLSurfaceData;
import sun.java2d.opengl.OGLSurfaceData;
import sun.java2d.pipe.DrawImagePipe;
import sun.java2d.pipe.PixelDrawPipe;
import sun.java2d.pipe.PixelFillPipe;
import sun.java2d.pipe.Region;
import sun.java2d.pipe.ShapeDrawPipe;
import sun.java2d.pipe.TextPipe;

public abstract class ComponentModel extends CComponent {

    /**
     * Fallbacks set in the static initializer, used by `getGraphicsForSurface` when the target's
     * font or colours are null.
     */
    static Font sDefaultFont = null;
    static Color sDefaultFColor;
    static Color sDefaultBColor;
    protected SurfaceData fSurfaceData;
    protected RepaintArea paintArea;
    protected CGraphicsConfig fGraphicsConfiguration;
    boolean isLayouting = false;
    boolean paintPending = false;
    /**
     * Last size seen by `setVisible` or `setBounds`; starting at -1 makes the first `setBounds`
     * always count as a resize and set `paintPending`.
     */
    int oldWidth = -1;
    int oldHeight = -1;

    private int numBackBuffers = 0;
    private VolatileImage backBuffer = null;

    /**
     * Native model pointer; 0 before `initPeer` and after `disposeImpl`, and also what
     * `findParentModel` returns for "no parent model".
     */
    protected long fModelPtr;
    long fNSView;

    public ComponentModel(Component target) {
        fTarget = target;
        fGraphicsConfiguration = (CGraphicsConfig)fTarget.getGraphicsConfiguration();
        paintArea = new RepaintArea();
    }
    
    protected void initPeer() {
        // The parent model pointer, possibly 0 for a top-level component, is handed to the
        // subclass, which returns the new model pointer.
        fModelPtr = initPeer(findParentModel(fTarget));
    }
    
    protected abstract long initPeer(long parentPtr);
    
    protected void disposeImpl() {
        CToolkit.targetDisposedPeer(fTarget, this);
        // The pointer is copied and both fields are zeroed before the native dispose, so any later
        // call through this peer passes 0 rather than a freed pointer.
        long model = fModelPtr;
        fModelPtr = 0;
        fNSView = 0;
        _disposeImpl(model);
    }
    private native void _disposeImpl(long model);
    
    
    /**
     * Walks up the ancestors, skipping any whose peer is not a `ComponentModel`, and returns the
     * first model pointer found, or 0 if none is found.
     */
    static long findParentModel(Component component) {
        Component parent = component.getParent();
        while (parent != null) {
            ComponentPeer peer = AWTAccessor.getComponentAccessor().getPeer(parent);
            if (peer instanceof ComponentModel) return ((ComponentModel)peer).fModelPtr;
            parent = parent.getParent();
        }
        return 0;
    }
    
    long getModelPtr() { return fModelPtr; }
    
    /**
     * Scans siblings from the last index down to the target and keeps overwriting with each
     * heavyweight peer seen, so the result is the model of the lowest-indexed heavyweight sibling
     * after the target; 0 if none or no parent.
     */
    private long getModelBelow() {
        Container parent = fTarget.getParent();
        if (parent != null) {
            ComponentPeer modelBelow = null;
            int idx = parent.getComponentCount() - 1;
            while (idx >= 0) {
                Component comp = parent.getComponent(idx);
                if (fTarget == comp) break;
                if (!comp.isLightweight() && AWTAccessor.getComponentAccessor().getPeer(comp) != null) modelBelow = AWTAccessor.getComponentAccessor().getPeer(comp);
                idx--;
            }
            if (modelBelow != null && modelBelow instanceof ComponentModel) return ((ComponentModel)modelBelow).fModelPtr;
            else return 0;
        }
        return 0;
    }
    
    public final GraphicsConfiguration getGraphicsConfiguration() {
        return fGraphicsConfiguration;
    }

    /**
     * Stores the new configuration without rebuilding the surface and always reports false.
     */
    public boolean updateGraphicsData(GraphicsConfiguration gc) { fGraphicsConfiguration = (CGraphicsConfig)gc; return false; }
    
    public final VolatileImage createVolatileImage(int width, int height) {
        return new SunVolatileImage(fTarget, width, height);
    }
    
    /**
     * Recording the size on show means a following `setBounds` with the same size does not mark a
     * paint as pending.
     */
    public void setVisible(boolean visible) {
        if (visible) {
            Dimension d = fTarget.getSize();
            oldHeight = d.height;
            oldWidth = d.width;
        }
        _setVisible(fModelPtr, visible);
    }
    protected native void _setVisible(long model, boolean visible);
    
    public void setEnabled(boolean enabled) {
        _setEnabled(fModelPtr, enabled);
    }
    private native void _setEnabled(long model, boolean enabled);
    
    public void setBounds(int x, int y, int width, int height, int op) {
        // Only a size change marks a paint as pending; a pure move clears the flag. Example: old
        // size 100x80, call with 120x80 gives true, then the stored size becomes 120x80.
        paintPending = (width != oldWidth) || (height != oldHeight);
        _setBounds(fModelPtr, x, y, width, height);
        if ((width != oldWidth) || (height != oldHeight)) {
            oldWidth = width;
            oldHeight = height;
        }
    }
    private native void _setBounds(long model, int x, int y, int width, int height);
    
    public void updateCursorImmediately() {
        CGlobalCursorManager.getCursorManager().updateCursorImmediately();
    }
    
    /**
     * Starts from the window's screen location and adds each component's bounds origin up the
     * parent chain until it reaches the component whose peer is that window. Example: window at
     * (100,50), panel at (10,20) inside it, target at (5,5) in the panel gives (115,75).
     */
    public Point getLocationOnScreen() {
        CWindow cWin = getCWindowContainer();

        Point p = cWin.getLocationOnScreen();
        Component comp = fTarget;

        while (AWTAccessor.getComponentAccessor().getPeer(comp) != cWin) {
           Rectangle r = comp.getBounds();
           p.x += r.x;
           p.y += r.y;
           comp = comp.getParent();
        }
        return p;
    }
    
    Color fLastFColor = null;
    /**
     * Skips the native call when the colour is unchanged: `CColorPaint` and `SystemColor` are
     * compared by identity, other colours by RGB value, and null by identity. The first non-null
     * colour is always sent.
     */
    public void setForeground(Color c) {
        boolean doit = false;
        if (fLastFColor == null && c != null) {
            doit = true;
        }
        else if (c instanceof CColorPaint || c instanceof SystemColor) {
            if (fLastFColor != c) {
                doit = true;
            }
        } else if (c != null) {
            // Reaching this branch means `c` is non-null and `fLastFColor` is non-null, because
            // the null-last case was taken above.
            if (fLastFColor.getRGB() != c.getRGB()) {
                doit = true;
            }
        } else {
            if (fLastFColor != c) {
                doit = true;
            }
        }
        if (doit) {
            fLastFColor = c;
            _setForeground(fModelPtr, c);
        }
    }
    
    Color fLastBColor = null;
    /**
     * Same change filter as `setForeground`, applied to the background colour.
     */
    public void setBackground(Color c) {
        boolean doit = false;
        if (fLastBColor == null && c != null) {
            doit = true;
        }
        else if (c instanceof CColorPaint || c instanceof SystemColor) {
            if (fLastBColor != c) {
                doit = true;
            }
        } else if (c != null) {
            if (fLastBColor.getRGB() != c.getRGB()) {
                doit = true;
            }
        } else {
            if (fLastBColor != c) {
                doit = true;
            }
        }
        if (doit) {
            fLastBColor = c;
            _setBackground(fModelPtr, c);
        }
    }
    private native void _setForeground(long model, Color c);
    private native void _setBackground(long model, Color c);
    public void setFont(Font f) {
        _setFont(fModelPtr, f);
    }
    private native void _setFont(long model, Font f);
    
    public void handleEvent(AWTEvent e) {
        switch (e.getID()) {
            // PAINT clears the pending flag set by `setBounds` or `handlePaint`, so the UPDATE
            // path below can run.
            case PaintEvent.PAINT:
                paintPending = false;
                // falls through: a PAINT is then handled like an UPDATE
            case PaintEvent.UPDATE:
                // Paints are dropped while layouting or while a paint is still pending. Flushing
                // stays disabled for the whole repaint, and the `finally` re-enables it and
                // finishes lazy drawing even if painting throws.
                if (!isLayouting && !paintPending) {
                    try {
                        getCWindowContainer().disableFlushing();
                        paintArea.paint(fTarget, shouldClearRectBeforePaint());
                    } 
                    finally {
                        finishLazyDrawing();
                        getCWindowContainer().enableFlushing();
                    }
                }
                break;
                
            default:
                _handleEvent(fModelPtr, e);
                break;
        }
    }
    private native void _handleEvent(long model, AWTEvent e);
    
    /**
     * True only while a paint is pending during a layout pass.
     */
    public boolean isPaintPending() { return paintPending && isLayouting; }
    public void beginLayout() { isLayouting = true; }
    public void endLayout() { 
        // After layout, if regions were queued in `paintArea` and no paint is pending, one PAINT
        // event with an empty rectangle is posted so those regions get painted. The layout flag is
        // cleared after posting.
        if (!paintArea.isEmpty() && !paintPending && !fTarget.getIgnoreRepaint()) {
            postEvent(new PaintEvent(fTarget, PaintEvent.PAINT, new Rectangle()));
        }
        isLayouting = false; 
    }
    
    public final void coalescePaintEvent(PaintEvent e) {
        // Merges the event's update rectangle into `paintArea` under the event's ID; `handleEvent`
        // later paints the accumulated area.
        Rectangle r = e.getUpdateRect();
        paintArea.add(r, e.getID());
    }
    
    /**
     * An immediate paint runs `doCocoaPaint` through `CToolkit.invokeAndWait` and clears the
     * pending flag only on success; interruption or a failure leaves it set. Otherwise a PAINT
     * event for the given rectangle is posted, and `paintPending` stays true until `handleEvent`
     * receives it.
     */
    void handlePaint(boolean paintImmediately, int x, int y, int width, int height) {
        if (!fTarget.getIgnoreRepaint()) {
            paintPending = true;
            if (paintImmediately) {
                try {
                    CToolkit.invokeAndWait(doCocoaPaint, fTarget);
                    paintPending = false;
                } catch (InterruptedException e) {
                } catch (java.lang.reflect.InvocationTargetException e) {
                }
            } else {
                postEvent(new PaintEvent(fTarget, PaintEvent.PAINT, new Rectangle(x,y,width,height)));
            }
        }
    }
    
    final Runnable doCocoaPaint = new Runnable() {
       public void run() {
           
           SurfaceData data = getSurfaceData();
           if (data != null) {
               // For a `CPeerSurfaceData`, live-resize drawing is enabled and flushing disabled
               // around the paint, then restored in reverse order in the `finally`. An OpenGL
               // surface is painted directly. Any other surface, such as the temporary one, gets
               // no paint.
               if (data instanceof CPeerSurfaceData) {
                   CPeerSurfaceData cData = (CPeerSurfaceData)data;
                   
                   cData.canDrawDuringLiveResize(true);
                   cData.disableFlushing();
                   try {
                       fTarget.paint(getGraphics());
                   } finally {
                       cData.enableFlushing();
                       cData.canDrawDuringLiveResize(false);
                   }
               } else if (data instanceof OGLSurfaceData) {
                   fTarget.paint(getGraphics());
               }
           }
       }
    }; 
    
    long fPrintingContext;
    /**
     * The context goes through a field because the `Runnable` cannot take arguments;
     * `doCocoaPrinting` reads it on the thread used by `invokeAndWait`.
     */
    void handlePrinting(long context, int x, int y, int width, int height) {
        fPrintingContext = context;
        try {
            CToolkit.invokeAndWait(doCocoaPrinting, fTarget);
        } catch (InterruptedException e) {
        } catch (java.lang.reflect.InvocationTargetException e) {
        }
    }
    
    final Runnable doCocoaPrinting = new Runnable() {
        public void run() {
            fTarget.update(getCocoaPrintingGraphics(fPrintingContext));
        }
     }; 
    
    static
    {
        // Obtains the default face name from a fresh `CGraphicsEnvironment`.
        String fontName = new CGraphicsEnvironment().getDefaultFontFaceName();

        // The default is the layer environment's default face, plain, size 13.
        sDefaultFont = new Font(fontName, Font.PLAIN, 13);
        sDefaultFColor = Color.black;
        sDefaultBColor = Color.white;
    }

    public void finishLazyDrawing() {
        // Only `OSXSurfaceData` buffers lazy drawing; other surfaces need no finishing step.
        if (fSurfaceData instanceof OSXSurfaceData) ((OSXSurfaceData)fSurfaceData).finishLazyDrawing();
    }

    protected Rectangle getSurfaceBounds()
    {
        // Surface coordinates are relative to the component, so only its size is kept and the
        // origin is (0,0).
        Rectangle b = getBounds();
        return new Rectangle(0, 0, b.width, b.height);
    }
    

    public long getViewPtr() { 
        // Queried from native code on first use and cached; a value of 0 or below triggers the
        // query again.
        if (fNSView <= 0) {
            fNSView = _getViewPtr(fModelPtr);
        }
        return fNSView; 
    }
    private native long _getViewPtr(long model);
    
    
    public synchronized Graphics getGraphicsForSurface(SurfaceData data) {
        Font f = fTarget.getFont();
        Color myFColor = fTarget.getForeground();
        Color myBColor = fTarget.getBackground();
        // Each null property of the target falls back to its static default. Example: a target
        // with no font set draws with the 13-point plain default.
        return new SunGraphics2D(data, myFColor != null ? myFColor : sDefaultFColor, myBColor != null ? myBColor : sDefaultBColor, f != null ? f : sDefaultFont);
    }

    SurfaceData createSurfaceData() {
        return fGraphicsConfiguration.createSurfaceData(this, 1);
    }
    
    public long getData() {
        return getCWindowContainer().getData();
    }
    
    public synchronized Graphics getGraphics()
    {
        SurfaceData data = getSurfaceData();
        return getGraphicsForSurface(data);
    }
    
    /**
     * The surface is revalidated on every request, so callers always get the current placeholder,
     * real surface or resized surface.
     */
    public synchronized SurfaceData getSurfaceData() {
        replaceSurfaceData();
        return fSurfaceData;
    }
    
    public synchronized Graphics getCocoaPrintingGraphics(long context) {
        SurfaceData data = getCocoaPrintingSurface(context);
        return getGraphicsForSurface(data);
    }
    
    public synchronized SurfaceData getCocoaPrintingSurface(long context) {
        return new CPrinterSurfaceData(getGraphicsConfiguration(), context);
    }
    
    public void replaceSurfaceData() {
        // There are three states. With no surface yet, a real surface is created if the container
        // reports data above 0, otherwise a placeholder. A placeholder is upgraded once data
        // appears. For a real surface, its native bounds are refreshed when the target's width or
        // height differs from the surface's.
        if (fSurfaceData == null) {
            if (getData() > 0) {
                fSurfaceData = createSurfaceData();
            } else {
                fSurfaceData = new TemporarySurfaceData(this);
            }
        }
        else if (fSurfaceData instanceof TemporarySurfaceData) {
            if (getData() > 0) {
                fSurfaceData = createSurfaceData();
            }
        } else {
            Rectangle target = fTarget.getBounds();
            Rectangle surface = fSurfaceData.getBounds();
            if (target.width != surface.width ||
                target.height != surface.height)
            {
                // The concrete surface type follows the configuration: CGL configurations produce
                // `CGLSurfaceData`, others `OSXSurfaceData`.
                if (getGraphicsConfiguration() instanceof CGLGraphicsConfig) {
                    ((CGLSurfaceData)fSurfaceData).setBounds();
                } else {
                    ((OSXSurfaceData)fSurfaceData).setBounds();
                }
            }
        }
    }
    /**
     * Installed by the placeholder surface for every kind of drawing: each call does nothing while
     * no native view exists. Once the view pointer is positive, it throws `InvalidPipeException`
     * to report that the placeholder is stale.
     */
    class TempPipe implements PixelDrawPipe, PixelFillPipe, ShapeDrawPipe, TextPipe, DrawImagePipe {
        private ComponentModel model;

        public TempPipe(ComponentModel model) {
            this.model = model;
        }

        void validate() {
            if (model.getViewPtr() > 0) throw new InvalidPipeException();
        }

        public void drawLine(SunGraphics2D sunGraphics2D, int x1, int y1, int x2, int y2) {
            validate();
        }

        public void drawRect(SunGraphics2D sunGraphics2D, int x, int y, int width, int height) {
            validate();
        }

        public void fillRect(SunGraphics2D sunGraphics2D, int x, int y, int width, int height) {
            validate();
        }

        public void drawRoundRect(SunGraphics2D sunGraphics2D, int x, int y, int width, int height, int arcWidth, int arcHeight) {
            validate();
        }

        public void fillRoundRect(SunGraphics2D sunGraphics2D, int x, int y, int width, int height, int arcWidth, int arcHeight) {
            validate();
        }

        public void drawOval(SunGraphics2D sunGraphics2D, int x, int y, int width, int height) {
            validate();
        }

        public void fillOval(SunGraphics2D sunGraphics2D, int x, int y, int width, int height) {
            validate();
        }

        public void drawArc(SunGraphics2D sunGraphics2D, int x, int y, int width, int height, int startAngle, int arcAngle) {
            validate();
        }

        public void fillArc(SunGraphics2D sunGraphics2D, int x, int y, int width, int height, int startAngle, int arcAngle) {
            validate();
        }

        public void drawPolyline(SunGraphics2D sunGraphics2D, int[] x, int[] y, int nPoints) {
            validate();
        }

        public void drawPolygon(SunGraphics2D sunGraphics2D, int[] x, int[] y, int nPoints) {
            validate();
        }

        public void fillPolygon(SunGraphics2D sunGraphics2D, int[] x, int[] y, int nPoints) {
            validate();
        }

        public void draw(SunGraphics2D sunGraphics2D, Shape shape) {
            validate();
        }

        public void fill(SunGraphics2D sunGraphics2D, Shape shape) {
            validate();
        }

        public void drawString(SunGraphics2D sunGraphics2D, String string, double x, double y) {
            validate();
        }

        public void drawGlyphVector(SunGraphics2D sunGraphics2D, GlyphVector glyphVector, float x, float y) {
            validate();
        }

        public void drawChars(SunGraphics2D sunGraphics2D, char[] chars, int offset, int length, int x, int y) {
            validate();
        }

        /**
         * Reports the image as not drawn.
         */
        public boolean copyImage(SunGraphics2D sunGraphics2D, Image image, int x, int y, Color color, ImageObserver imageObserver) {
            validate();
            return false;
        }

        public boolean copyImage(SunGraphics2D sunGraphics2D, Image image, int dx, int dy, int sx, int sy, int width, int height, Color color, ImageObserver imageObserver) {
            validate();
            return false;
        }

        public boolean scaleImage(SunGraphics2D sunGraphics2D, Image image, int x, int y, int width, int height, Color color, ImageObserver imageObserver) {
            validate();
            return false;
        }

        public boolean scaleImage(SunGraphics2D sunGraphics2D, Image image, int dx1, int dy1, int dx2, int dy2, int sx1, int sy1, int sx2, int sy2, Color color, ImageObserver imageObserver) {
            validate();
            return false;
        }

        public boolean transformImage(SunGraphics2D sunGraphics2D, Image image, AffineTransform affineTransform, ImageObserver imageObserver) {
            validate();
            return false;
        }

        public void transformImage(SunGraphics2D sunGraphics2D, BufferedImage bufferedImage, BufferedImageOp bufferedImageOp, int x, int y) {
            validate();
        }
    }

    /**
     * Placeholder surface used before the native window data exists. It has empty bounds, no
     * device configuration, identity pixel conversion and default RGB colours, and it draws
     * nothing.
     */
    class TemporarySurfaceData extends SurfaceData {
        private ComponentModel model;

        private TemporarySurfaceData(ComponentModel m) {
            super(SurfaceType.Any, ColorModel.getRGBdefault());
            model = m;
        }

        public void invalidate() {
        }

        public SurfaceData getReplacement() {
            // Offers the real surface as soon as the container reports data above 0; until then
            // the placeholder replaces itself.
            if (model.getData() > 0) {
                return createSurfaceData();
            } else {
                return this;
            }
        }

        public void validatePipe(SunGraphics2D sunGraphics2D) {
            // Each validation creates a new `TempPipe` and installs it in all five pipe slots, so
            // every drawing path is routed to it.
            TempPipe p = new TempPipe(model);
            sunGraphics2D.drawpipe = p;
            sunGraphics2D.fillpipe = p;
            sunGraphics2D.shapepipe= p;
            sunGraphics2D.textpipe = p;
            sunGraphics2D.imagepipe= p;
        }

        public GraphicsConfiguration getDeviceConfiguration() {
            return null;
        }

        public Raster getRaster(int x, int y, int w, int h) {
            throw new InternalError("obsolete interface used");
        }

        public boolean useTightBBoxes() {
            return false;
        }

        public int pixelFor(int rgb) {
            return rgb;
        }

        public int rgbFor(int pixel) {
            return pixel;
        }

        public Rectangle getBounds() {
            return new Rectangle();
        }

        protected void checkCustomComposite() {
        }

        public boolean copyArea(SunGraphics2D sunGraphics2D, int srcX, int srcY, int dX, int dY, int w, int h) {
            // Returns true, so the area counts as handled although nothing is copied.
            return true;
        }

        public Object getDestination() {
            return null;
        }
    }

    public void replaceSurfaceData(int numBackBuffers) {
        // Locks the tree lock before the peer, the same order callers from the component side
        // take. Without a native view, nothing is changed.
        synchronized (fTarget.getTreeLock()) {
            synchronized (this) {
                if (getViewPtr() == 0) {
                    return;
                }
                this.numBackBuffers = numBackBuffers;
                // The old back buffer is flushed and dropped before any new one is made, so at
                // most one is held.
                if (backBuffer != null) {
                    backBuffer.flush();
                    backBuffer = null;
                }
                if (this.numBackBuffers > 0) {
                    backBuffer = ((CGraphicsConfig)getGraphicsConfiguration()).createBackBuffer(this);
                }
            }
        }
    }
    /**
     * The `Runnable` skips disposed peers and ignores `InvalidPipeException`. It is queued through
     * the paint event dispatcher when that accepts it, otherwise posted as an `InvocationEvent`.
     */
    public void replaceSurfaceDataLater()
    {
        Runnable r = new Runnable() {
            public void run() {
                if (!isDisposed()) {
                    try {
                        replaceSurfaceData();
                    }
                    catch (InvalidPipeException e) {
                    }
                }
            }
        };

        PaintEventDispatcher pd = PaintEventDispatcher.getPaintEventDispatcher();
        if (!pd.queueSurfaceDataReplacing(fTarget, r)) {
            postEvent(new InvocationEvent(Toolkit.getDefaultToolkit(), r));
        }
    }

    /**
     * `numBuffers` counts the front buffer, so 2 buffers give 1 back buffer; a pipe failure is
     * rethrown as `AWTException`.
     */
    public void createBuffers(int numBuffers, BufferCapabilities caps) throws AWTException {
        ((CGraphicsConfig)getGraphicsConfiguration()).assertOperationSupported(fTarget, numBuffers, caps);
        try {
            replaceSurfaceData(numBuffers - 1);
        }
        catch (InvalidPipeException e) {
            throw new AWTException(e.getMessage());
        }
    }

    /**
     * Drops the back buffer reference and resets the count to 0.
     */
    public synchronized void destroyBuffers() {
        disposeBackBuffer();
        numBackBuffers = 0;
    }

    private synchronized void disposeBackBuffer() {
        if (backBuffer == null) {
            return;
        }
        backBuffer = null;
    }

    /**
     * Requires a prior successful `createBuffers`; the configuration performs the flip using the
     * current back buffer.
     */
    public synchronized void flip(int x1, int y1, int x2, int y2,
                                  BufferCapabilities.FlipContents flipAction)
    {
        if (backBuffer == null) {
            throw new IllegalStateException("Buffers have not been created");
        }
        ((CGraphicsConfig)getGraphicsConfiguration()).flip(this, fTarget, backBuffer, flipAction);
    }

    /**
     * Throws until `createBuffers` has created a back buffer.
     */
    public synchronized Image getBackBuffer() {
        if (backBuffer == null) {
            throw new IllegalStateException("Buffers have not been created");
        }
        return backBuffer;
    }

    /**
     * A display change only revalidates the surface; a stale pipe during that step is ignored.
     */
    public void displayChanged() {
        try {
            replaceSurfaceData();
        }
        catch (InvalidPipeException e) {
        }
    }

    public void paletteChanged() {
    }

    public void applyShape(Region shape) {
    }
}//End class
