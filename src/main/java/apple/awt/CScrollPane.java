/*
 * Acts as the AWT ScrollPanePeer over a native scroll view. create builds the model and runs
 * initPeer(), whose long-argument override passes bounds, state, font, colors, cursor, scrollbar
 * policy and both unit increments to createNativeScrollPane and returns the resulting handle. Each
 * later peer call forwards to a native method keyed by fModelPtr, the handle held by the
 * superclass, so those calls need initialization to have run first. The target is cast to
 * ScrollPane throughout, so building it around any other Container fails on first use.
 */
package apple.awt;

import java.awt.Adjustable;
import java.awt.Color;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.ScrollPane;
import java.awt.SystemColor;
import java.awt.peer.ScrollPanePeer;

public class CScrollPane extends ContainerModel
    implements ScrollPanePeer {
    
    public static CScrollPane create (final ScrollPane target) {
        final CScrollPane model = new CScrollPane(target);
        model.initPeer();
        return model;
    }
    
    /**
     * Package-private, so outside code goes through create, which also runs initPeer() before
     * returning the model.
     */
    CScrollPane (final Container target) {
        super(target);
    }
    
    @Override
    protected long initPeer (final long parentViewPtr) {
        final Rectangle bounds = fTarget.getBounds();
        
        // Color is assigned as the color of the scrollpane
        // rather than the color of the viewport.
        if (!fTarget.isBackgroundSet()) {
            // After this call isBackgroundSet() is true, so the native view receives
            // SystemColor.menu flagged as an explicit color rather than an inherited one.
            fTarget.setBackground(SystemColor.menu);
        }
        
        // The returned value is the native handle for this peer. The two increments come from the
        // target's horizontal and vertical Adjustables, so custom unit increments set on the
        // ScrollPane are in place from the start.
        return createNativeScrollPane(
            parentViewPtr,
            bounds.x,
            bounds.y,
            bounds.width,
            bounds.height,
            fTarget.isEnabled(),
            fTarget.isVisible(),
            fTarget.getFont(),
            fTarget.getBackground(),
            fTarget.isBackgroundSet(),
            fTarget.getForeground(),
            fTarget.isForegroundSet(),
            fTarget.getCursor(),
            ((ScrollPane) fTarget).getScrollbarDisplayPolicy(),
            ((ScrollPane) fTarget).getHAdjustable().getUnitIncrement(),
            ((ScrollPane) fTarget).getVAdjustable().getUnitIncrement()
        );
    }
    
    protected native long createNativeScrollPane (
        final long parentViewPtr,
        final int x,
        final int y,
        final int w,
        final int h,
        final boolean isEnabled,
        final boolean isVisible,
        final Font font,
        final Color background,
        final boolean isBackgroundSet,
        final Color foreground,
        final boolean isForegroundSet,
        final Cursor cursor,
        final int scrollbarDisplayPolicy,
        final int hUnitIncrement,
        final int vUnitIncrement
    );

    /**
     * Scrollbar thickness is queried from the native view on each call; nothing is cached in Java.
     */
    @Override
    public int getHScrollbarHeight () {
        return _getHScrollbarHeight(fModelPtr);
    }
    private native int _getHScrollbarHeight (final long model);

    @Override
    public int getVScrollbarWidth () {
        return _getVScrollbarWidth(fModelPtr);
    }
    private native int _getVScrollbarWidth (final long model);

    /**
     * x and y are handed to native code unchanged, and no clamping to the child's size happens
     * here.
     */
    @Override
    public void setScrollPosition (final int x, final int y) {
        _setScrollPosition(fModelPtr, x, y);
    }
    private native void _setScrollPosition (final long model, final int x, final int y);

    /**
     * Requires the scroll pane to hold a child at index 0, otherwise getComponent throws. The
     * child is set to w by h whether or not it was zero-sized, and only then does _childResized
     * pass the same size to the native side.
     */
    @Override
    public void childResized (final int w, final int h) {
        // Resize the viewed child (component 0) before notifying the native side.
        if (
            (((ScrollPane) fTarget).getComponent(0).getWidth() == 0) &&
            (((ScrollPane) fTarget).getComponent(0).getHeight() == 0)
        ) {
            ((ScrollPane) fTarget).getComponent(0).setSize(w,h);
        }
        ((ScrollPane) fTarget).getComponent(0).setSize(w ,h);
        _childResized(fModelPtr, w, h);
    }
    private native void _childResized (final long model, final int w, final int h);

    // -- scroller methods ------------------------------------------------------------

    @Override
    public void setUnitIncrement (final Adjustable adjustable, final int unit) {
        _setUnitIncrement(fModelPtr, adjustable, unit);
    }
    private native void _setUnitIncrement (final long model, final Adjustable adjustable, final int unit);

    @Override
    public void setValue (final Adjustable adjustable, final int value) {
        _setValue(fModelPtr, adjustable, value);
    }
    private native void _setValue (final long model, final Adjustable adjustable, final int value);

    /**
     * Insets come from the native view rather than being computed in Java.
     */
    @Override
    public Insets getInsets () { return _getInsets(fModelPtr); }
    private native Insets _getInsets (final long model);
    /**
     * The scroll pane itself never takes focus. Wheel scrolling is reported as handled by the
     * peer.
     */
    @Override
    public boolean isFocusable () { return false; }
    @Override
    public boolean handlesWheelScrolling () { return true; }
    /**
     * Empty, so stacking requests have no effect on this peer.
     */
    @Override
    public void restack () { /* no implementation */ }

}
