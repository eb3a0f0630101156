package apple.awt;

import java.awt.Font;
import java.awt.Graphics;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.Raster;
import java.lang.ref.Reference;
import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.util.ArrayList;

import sun.awt.image.BufImgSurfaceData;
import sun.java2d.SunGraphics2D;
import sun.java2d.SurfaceData;
import sun.java2d.loops.SurfaceType;

public class CPeerSurfaceData extends OSXSurfaceData {
    private ComponentModel fPeer;
    private CWindow fCWindow;
    private Object fLockObject; // lock object unique to this surface, returned by getLockObject()
    
    public static CPeerSurfaceData createData(ComponentModel peer, int numBuffers) {
        return new CPeerSurfaceData( peer, peer.getSurfaceBounds() );
    }
    public static CPeerSurfaceData createData(ComponentModel peer, Rectangle bounds) {
        return new CPeerSurfaceData( peer, bounds );
    }

    // used for performance, keep share dirty surfaces in a static array
    // this allows us to iterate through just those surfaces quickly, versus
    // iterating through the static windows list of the cwindow mgr.

    private static final ArrayList< WeakReference< CPeerSurfaceData > > sDirtySurfaces = new ArrayList< WeakReference< CPeerSurfaceData > >();

	// fMostRecentlyUsedSurface is a performance improvement to the sDirtySurfaces list which should only 
	// very rarely have more than one element.  Instead of creating a list for all old surfaces that might potentially
	// be set, we store a "buffer" of the latest surface that was set as "Dirty".  This handles the common case 
	// where the current Dirty surface is requested to be flushed without needing a sDirtySurfaceList.

    private static WeakReference< CPeerSurfaceData > fMostRecentlyUsedSurface = null;

	// Reference Queue used to monitor surfaces that are garbage collected and should be removed 
	// from the sDirtySurfaces list.
	private static ReferenceQueue< CPeerSurfaceData > fReferenceQueue = new ReferenceQueue< CPeerSurfaceData >();
    private boolean fIsDirtySurface = false;    // used by markDirty, not directly set by clients.
    private WeakReference< CPeerSurfaceData > fWeakReference = null;    // used by markDirty, not directly set by clients
    
    public static final String DESC_INT_ARGB_PRE_Q =
    "Integer ARGB_PRE 32 bit Display Quartz";
    public static final SurfaceType IntArgbPreQ =
    SurfaceType.IntArgbPre.deriveSubType(DESC_INT_ARGB_PRE_Q);

    public static final String DESC_SHORT_RGB_Q =
    "Integer RGB 16 bit Display Quartz";
    public static final SurfaceType ShortRgbQ =
    SurfaceType.Ushort555Rgb.deriveSubType(DESC_SHORT_RGB_Q);
    
    public static SurfaceType getSurfaceType(ColorModel cm, boolean alpha) {
        // the color model and alpha flag are ignored
        
        if (RuntimeOptions.getRenderer() == 1) return IntArgbPreQ;
        
        // Now we must determine the bitdepth to use within Quartz.  
        // The rules are as follows:
        // - if we are 32 bit we must be using a 32 bit ColorModel so continue with
        //   32 bit processing.
        // - if we are not 32 bit then we convert pixels to a 16 bit 
        //   format.
                
        GraphicsDevice screenDevice = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice();
                
        int bits = screenDevice.getDisplayMode().getBitDepth();
        
        switch(bits) {
            case 32:
                return IntArgbPreQ;
        }
        return ShortRgbQ;   // default to 555 for every other depth
    }
    
    private CPeerSurfaceData(ComponentModel peer, Rectangle bounds) {
        super(getSurfaceType(peer.getColorModel(), false), peer.getColorModel(), peer.getGraphicsConfiguration(), bounds);
        fPeer = peer;
		fWeakReference = new WeakReference< CPeerSurfaceData >(this, fReferenceQueue);
        fCWindow = fPeer.getCWindowContainer();
        fLockObject = new Object();

        initOps(peer.getViewPtr(), fGraphicsStates, fGraphicsStatesObject);
    }

    private native void initOps(long ptrView, ByteBuffer graphicsStates, Object states[]);

    ComponentModel getPeer() { return fPeer; }
    public SurfaceData getReplacement() { return fPeer.getSurfaceData(); }

    public void setBounds() {
        Rectangle bounds = fPeer.getSurfaceBounds();
        setBounds( bounds.x, bounds.y, bounds.width, bounds.height );
    }

    public Raster getRaster(int x, int y, int w, int h) {
        throw new InternalError("not implemented yet");
    }
    public Object getLockObject() {
        return fLockObject;
    }

    void setupGraphicsState( SunGraphics2D sg2d, int compositeState, Font font, int clipX, int clipY, int clipW, int clipH ) 
    {
        // flush the window's previous client before this peer draws into it
        if (fCWindow.fClient != fPeer) { fCWindow.fClient.finishLazyDrawing(); fCWindow.fClient = fPeer; }

        markDirty( true );

        super.setupGraphicsState( sg2d, compositeState, font, clipX, clipY, clipW, clipH );
    }

    public boolean copyArea(SunGraphics2D sg2d,int x, int y, int width, int height, int dx, int dy) {
        // only identity and translate-only transforms are handled here
        if (sg2d.transformState == SunGraphics2D.TRANSFORM_ISIDENT ||
            sg2d.transformState == SunGraphics2D.TRANSFORM_INT_TRANSLATE ||
            sg2d.transformState == SunGraphics2D.TRANSFORM_ANY_TRANSLATE) {
				finishLazyDrawing();
				setupGraphicsState( sg2d, 3 );
				Rectangle clippedRect = clipCopyArea( sg2d, x, y, width, height, dx, dy );
				if (clippedRect == null) return true;   // rect has nothing to copy
				x = clippedRect.x;
				y = clippedRect.y;
				width = clippedRect.width;
				height = clippedRect.height;
				return sQuartzPipe.doCopyAreaInWindow(this,x,y,width, height, dx, dy );
           }
        return false;
    }

    public BufferedImage copyArea(SunGraphics2D sg2d, int x, int y, int w, int h, 
                                  BufferedImage dstImage) {
        finishLazyDrawing();
        setupGraphicsState( sg2d, 3 );
        if (dstImage == null) {
            dstImage = getDeviceConfiguration().createCompatibleImage(w, h);
        }
        OSXSurfaceData dstData = 
            (OSXSurfaceData)BufImgSurfaceData.createData(dstImage);
        dstData.finishLazyDrawing();
        Graphics g = dstImage.getGraphics();
        dstData.setupGraphicsState( (SunGraphics2D)g, 3 );

        sQuartzPipe.doCopyAreaFromWindow( this, dstData, x, y, w, h );
        g.dispose();
        return dstImage;
    }

    public boolean xorSurfacePixels(SunGraphics2D sg2d, BufferedImage dstImage, int x, int y, int w, int h, int colorXOR) {
        finishLazyDrawing();
        setupGraphicsState( sg2d, 3 );
        OSXSurfaceData dstData =  (OSXSurfaceData)BufImgSurfaceData.createData(dstImage);
        dstData.finishLazyDrawing();
        return sQuartzPipe.xorSurfacePixels(this, dstData, x, y, w, h, colorXOR);
    }

    /*
     * Lazy drawing is only finished while the peer has not been disposed.
     */
    
    public void finishLazyDrawing() {
        if (!fPeer.isDisposed()) super.finishLazyDrawing();
    }

    void finishLazyDrawing(ByteBuffer graphicsStatesInts, ByteBuffer graphicsStatesFloats, int floatCount, Object[] graphicsStatesObjects, int objectCount) {
        if (!fPeer.isDisposed()) _finishLazyDrawing(graphicsStatesInts, graphicsStatesFloats, floatCount, graphicsStatesObjects, objectCount );
    }

    public void validatePipe(SunGraphics2D sg2d) {
        super.validatePipe(sg2d);
        
        if (sg2d.compositeState == SunGraphics2D.COMP_CUSTOM &&
            RuntimeOptions.getRenderer() == 2 ) {
       		setPipesToQuartzComposite(sg2d);
        }
    }
	
	public static void finishLazyDrawingForAllSurfaces() {
        WeakReference< CPeerSurfaceData > localWeakRefs[] = null;
        
        synchronized (sDirtySurfaces) {
            if (fMostRecentlyUsedSurface != null) {
                sDirtySurfaces.add(fMostRecentlyUsedSurface);
                fMostRecentlyUsedSurface = null;
            }        
            int elementCount =  sDirtySurfaces.size();
            localWeakRefs = new WeakReference[ elementCount ];
            sDirtySurfaces.toArray(localWeakRefs);
            sDirtySurfaces.clear();
        }

        for (int i = 0; i < localWeakRefs.length; i++) {
            CPeerSurfaceData sd = localWeakRefs[i].get();
            if (sd != null) {
				sd.finishLazyDrawing();
            }
        }		
    }
    
    protected void markDirty( boolean v )
    {
        if (v == fIsDirtySurface) return;
        fCWindow.markDirty( v );

        if (v) {
            fIsDirtySurface = true;
            synchronized (sDirtySurfaces) {
                if (fMostRecentlyUsedSurface == null) {
                    fMostRecentlyUsedSurface = fWeakReference;
                } else {
                    sDirtySurfaces.add(fMostRecentlyUsedSurface);
                    fMostRecentlyUsedSurface = fWeakReference;
                }

                // periodically remove stale surfaces from our dirty list.

                // only bother when the dirty list is non-empty
                if (sDirtySurfaces.size() > 0) {
                    deleteStaleReferences();
                }
            }
        } else {
            fIsDirtySurface = false;
            synchronized (sDirtySurfaces) {
                // Special case for most recently used to improve performance
                if (fMostRecentlyUsedSurface == fWeakReference) {
                    fMostRecentlyUsedSurface = null;
                } else {
                    sDirtySurfaces.remove(fWeakReference);
                }
            }
        }
            
    }

    private void deleteStaleReferences() {
        ArrayList< Reference< CPeerSurfaceData > > referencesToRemove = null;
        
        Reference< CPeerSurfaceData > ref = null;
        while ((ref = (Reference< CPeerSurfaceData >) fReferenceQueue.poll()) != null) {
            if (referencesToRemove == null) {
                referencesToRemove = new ArrayList< Reference< CPeerSurfaceData > >();
            }
            referencesToRemove.add(ref);
        }
        
        if (referencesToRemove != null) {
            sDirtySurfaces.removeAll(referencesToRemove);
        }
    }

    class SurfaceFlushingLock {};
    
    Object fFlushingLock = new SurfaceFlushingLock();
    
    int fFlushCountDepth = 0;
    
    public void disableFlushing() {
         synchronized (fFlushingLock) {
             fFlushCountDepth--;
         }
        fCWindow.disableFlushing();
    }
    public void enableFlushing() {
        synchronized (fFlushingLock) {
            fFlushCountDepth++;
            if (fFlushCountDepth == 0) {
                fPeer.finishLazyDrawing();
            }
        }
      fCWindow.enableFlushing();
    }
    
    public void canDrawDuringLiveResize(boolean v) {
        // slot 49 of the graphics state holds the live-resize flag
        fGraphicsStatesInt.put(49, v ? 1:0);
    }

    public Object getDestination() {return fPeer;}

    public void restoreSurface() {
        CToolkit.jdk16NotImplemented();
    }
    public native void flip(SurfaceData src);
}
