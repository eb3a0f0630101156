/*
 * Supplies shared peer behavior for native-backed AWT components. Paint and print call straight
 * into the target, sizing falls back to the target's size, and image work goes to the toolkit or
 * the graphics configuration. Focus requests first try a synchronous lightweight transfer before
 * asking the native side. Drop targets are reference-counted, so one CDropTarget serves every
 * attached DropTarget. Many peer operations, such as reparenting, z-order, layout and buffer
 * flipping, do nothing here.
 */
package apple.awt;

import java.awt.AWTEvent;
import java.awt.AWTException;
import java.awt.BufferCapabilities;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.GraphicsConfiguration;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.dnd.DropTarget;
import java.awt.dnd.peer.DropTargetPeer;
import java.awt.event.FocusEvent;
import java.awt.image.ColorModel;
import java.awt.image.ImageObserver;
import java.awt.image.ImageProducer;
import java.awt.peer.ComponentPeer;
import java.awt.peer.ContainerPeer;

import sun.awt.AWTAccessor;
import sun.awt.DisplayChangedListener;
import sun.java2d.opengl.CGLGraphicsConfig;

public abstract class CComponent extends PeerImpl<Component> implements ComponentPeer, DropTargetPeer, DisplayChangedListener {
	CWindow fContainingWindow = null;
	
	// peer of the enclosing window, looked up once and cached
	public CWindow getCWindowContainer() {
		// A null result is not cached, so the parent walk repeats on each call until a window peer
		// is found.
		if (fContainingWindow == null) {
			Component p = fTarget.getParent();
			while (p != null && !(p instanceof Window)) p = p.getParent();
			fContainingWindow = (CWindow)AWTAccessor.getComponentAccessor().getPeer(p);
		}
		
		return fContainingWindow;
	}
	
	// ComponentPeer
	public final boolean isObscured() { return false; }
	public final boolean canDetermineObscurity() { return false; }
	
	public final boolean requestFocus(Component lightweightChild, boolean temporary,
										   boolean focusedWindowChangeAllowed, long time, FocusEvent.Cause cause) {
		// When the synchronous transfer handles the request, the native focus request is skipped
		// and true is returned.
		if (processSynchronousLightweightTransfer(fTarget, lightweightChild, temporary, focusedWindowChangeAllowed, time)) {
			return true;
		}
		
		return _requestFocus(lightweightChild, temporary, focusedWindowChangeAllowed, time, cause);
	}
	
	private native boolean _requestFocus(Component lightweightChild, boolean temporary,
										   boolean focusedWindowChangeAllowed, long time, FocusEvent.Cause cause);
	
	private native boolean processSynchronousLightweightTransfer(Component heavyweight, Component descendant,
																	boolean temporary, boolean focusedWindowChangeAllowed, long time);
	
	public abstract boolean isFocusable();
	public abstract boolean handlesWheelScrolling();
	
	public void paint(Graphics g) { fTarget.paint(g); }
	public void repaint(long tm, int x, int y, int width, int height) {}
	public void print(Graphics g) { fTarget.paint(g); }
	
	public boolean shouldClearRectBeforePaint() {
		// Only an OpenGL-backed configuration asks for the rectangle to be cleared before
		// painting.
		if (getGraphicsConfiguration() instanceof CGLGraphicsConfig) {
			return true;
		}
		return false;
	}
	
	public void reparent(ContainerPeer newNativeParent) {}
	public boolean isReparentSupported() { return false; }
	public void setZOrder(ComponentPeer above) {}
	public void layout() {}
	public Rectangle getBounds() { return fTarget.getBounds(); }
	/**
	 * A subclass that overrides getMinimumSize, as the Choice peer does with its native minimum,
	 * changes the preferred size as well.
	 */
	public Dimension getPreferredSize() { return getMinimumSize(); }
	public Dimension getMinimumSize() { return fTarget.getSize(); }
	@Override
	public final ColorModel getColorModel() {
		GraphicsConfiguration gc = getGraphicsConfiguration();
		// With no graphics configuration there is no color model to report, so null is returned.
		if (gc != null) {
			return gc.getColorModel();
		}
		return null;
	}
	public final Toolkit getToolkit() { return CToolkit.sToolkit; }
	public Graphics getGraphics() { CToolkit.notImplemented(); return null; }
	public final FontMetrics getFontMetrics(Font font) {
		return Toolkit.getDefaultToolkit().getFontMetrics(font);
	}
	public abstract void setForeground(Color c);
	public abstract void setBackground(Color c);
	public abstract void setFont(Font f);
	public final Image createImage(ImageProducer producer) {
		return getToolkit().createImage(producer);
	}
	@Override
	public final Image createImage(int width, int height) {
		// The off-screen image comes from the configuration as an accelerated image for the target
		// at the requested size.
		return ((CGraphicsConfig)getGraphicsConfiguration()).createAcceleratedImage(fTarget, width, height);
	}
	public final boolean prepareImage(Image image, int width, int height, ImageObserver observer) {
		return getToolkit().prepareImage(image, width, height, observer);
	}
	public final int checkImage(Image image, int width, int height, ImageObserver observer) {
		return getToolkit().checkImage(image, width, height, observer);
	}
	
	// ComponentPeer - derived from Component's public functionality
	public final Dimension preferredSize() { return getPreferredSize(); }					// Component
	public final Dimension minimumSize() { return getMinimumSize(); }						// Component
	public final void show() { setVisible(true); }											// Component
	public final void hide() { setVisible(false); }											// Component
	public final void enable() { setEnabled(true); }										// Component
	public final void disable() { setEnabled(false); }										// Component
	public final void reshape(int x, int y, int width, int height) {
		// Maps the legacy reshape call onto a full bounds change with the SET_BOUNDS operation.
		setBounds(x, y, width, height, SET_BOUNDS);
	}	// Component
	
	/**
	 * Events go to the queue of the target's own application context.
	 */
	final void postEvent(AWTEvent event) { CToolkit.postEvent(CToolkit.targetToAppContext(fTarget), event); }
	
	//
	// DROP TARGET Support ...
	//
	private int fNumDropTargets = 0; // the number of drop targets attached to this component peer
	private CDropTarget fDropTarget = null;
	
	// DropTargetPeer
	public synchronized void addDropTarget(DropTarget dt) {
		// Only the first attach builds a CDropTarget; later ones only raise the count. Example:
		// add, add, remove leaves the count at 1 and the drop target alive.
		if (++fNumDropTargets == 1) {
			if (fDropTarget != null) {
				System.err.println("CComponent.addDropTarget(): current drop target is non-null.");
			}
			fDropTarget = CDropTarget.createDropTarget(dt, fTarget, this);
		}
	}
	public synchronized void removeDropTarget(DropTarget dt) {
		// The shared CDropTarget is disposed only when the count falls back to zero, matching its
		// single creation in addDropTarget.
		if (--fNumDropTargets == 0) {
			if (fDropTarget != null) {
				fDropTarget.dispose();
				fDropTarget = null;
			}
			else {
				System.err.println("CComponent.removeDropTarget(): current drop target is null.");
			}
		}
	}
	
	//
	// VOLATILE IMAGE Support ...
	// CComponent provides a default (non volatile) implementation
	//
	public synchronized void createBuffers(int numBuffers, BufferCapabilities caps) throws AWTException {}
	public synchronized void destroyBuffers() {}
	/**
	 * There is never a back buffer to return, because createBuffers allocates none.
	 */
	public Image getBackBuffer() { return null; }
	public synchronized void flip(BufferCapabilities.FlipContents flipAction) {}
	
	@Override
	public void displayChanged() { }
	
	@Override
	public void paletteChanged() { }

}
