/*
 * Acts as the AWT ScrollbarPeer for a native scroller. create constructs the model and runs
 * initPeer(), whose long-argument form passes bounds, colors, cursor, orientation, range, value,
 * visible amount and both increments to createNativeScrollbar. Later updates go to native methods
 * keyed by fModelPtr. handleAdjustmentEvent carries a value change back into the Scrollbar on the
 * event handler thread and posts an AdjustmentEvent. setValues and handleAdjustmentEvent share the
 * target's valueIsAdjusting flag, which holds back updates while an adjustment is in progress.
 */
package apple.awt;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Scrollbar;
import java.awt.event.AdjustmentEvent;
import java.awt.peer.ScrollbarPeer;

public class CScrollbar extends ComponentModel
    implements ScrollbarPeer
{
    public static CScrollbar create (final Scrollbar target) {
        final CScrollbar model = new CScrollbar(target);
        model.initPeer();
        return model;
    }

    CScrollbar (final Component target) { super(target); }

    @Override
    protected long initPeer (final long parentViewPtr) {
        final Rectangle bounds = fTarget.getBounds();
        // Orientation is reduced to a boolean that is true only for Scrollbar.VERTICAL, so
        // HORIZONTAL maps to false. Line and page increments come from getUnitIncrement and
        // getBlockIncrement.
        return createNativeScrollbar(
            parentViewPtr,
            bounds.x,
            bounds.y,
            bounds.width,
            bounds.height,
            fTarget.isEnabled(),
            fTarget.isVisible(),
            fTarget.getBackground(),
            fTarget.isBackgroundSet(),
            fTarget.getForeground(),
            fTarget.isForegroundSet(),
            fTarget.getCursor(),
            ((Scrollbar) fTarget).getOrientation() == Scrollbar.VERTICAL,
            ((Scrollbar) fTarget).getMinimum(),
            ((Scrollbar) fTarget).getMaximum(),
            ((Scrollbar) fTarget).getValue(),
            ((Scrollbar) fTarget).getVisibleAmount(),
            ((Scrollbar) fTarget).getUnitIncrement(),
            ((Scrollbar) fTarget).getBlockIncrement()
        );
    }

    private native long createNativeScrollbar (
        final long parentViewPtr,
        final int x,
        final int y,
        final int w,
        final int h,
        final boolean isEnabled,
        final boolean isVisible,
        final Color background,
        final boolean isBackgroundSet,
        final Color foreground,
        final boolean isForegroundSet,
        final Cursor cursor,
        final boolean isVertical,
        final int minValue,
        final int maxValue,
        final int value,
        final int visibleAmount,
        final int lineIncrement,
        final int pageIncrement
    );

    /**
     * Wheel scrolling is reported as handled by the peer, and the scrollbar never takes focus.
     */
    @Override
    public boolean handlesWheelScrolling () { return true; }

    @Override
    public boolean isFocusable () { return false; }

    @Override
    public Dimension getMinimumSize() { return _getMinimumSize(fModelPtr); }
    private native Dimension _getMinimumSize(final long model);

    @Override
    public void setValues (final int value, final int visibleAmount, final int minimum, final int maximum)
    {
        // While the target's valueIsAdjusting flag is true, the whole update is dropped rather
        // than queued. For example, setValues(50, 10, 0, 100) during an adjustment leaves the
        // native scroller where it is.
        if (!((Scrollbar)fTarget).getValueIsAdjusting()) _setValues(fModelPtr, value, visibleAmount, minimum, maximum);
    }
    private native void _setValues(final long model, final int value, final int visibleAmount, final int minimum, final int maximum);

    /**
     * Line and page increments are sent natively one at a time; initPeer sends the same two values
     * at creation.
     */
    @Override
    public void setLineIncrement (final int increment) { _setLineIncrement(fModelPtr, increment); }
    private native void _setLineIncrement(final long model, final int increment);

    @Override
    public void setPageIncrement (final int increment) { _setPageIncrement(fModelPtr, increment); }
    private native void _setPageIncrement(final long model, final int increment);

    /**
     * Work is handed to CToolkit.executeOnEventHandlerThread for the target, so the Scrollbar's
     * state and its listeners are touched on that thread rather than the caller's.
     */
    private void handleAdjustmentEvent (final int type, final int value, final boolean isAdjusting) {
        final Scrollbar sb = (Scrollbar) fTarget;
        CToolkit.executeOnEventHandlerThread(sb, new Runnable() {
            @Override
            public void run () {
                boolean postEvent = true;
                // setValue is skipped only for a final, non-adjusting report whose value is
                // already in place. If the target is adjusting at 40 and a non-adjusting report of
                // 40 arrives, setValue is not called, but the flag is still cleared and the event
                // is still posted.
                if (!isAdjusting && sb.getValueIsAdjusting() && (value == sb.getValue())) {
                    postEvent = false;
                }
                // The flag is set before setValue because Scrollbar.setValue goes through this
                // peer's setValues. While isAdjusting is true that call is dropped, so the native
                // scroller is not pushed back to the value it just reported.
                sb.setValueIsAdjusting(isAdjusting);
                if (postEvent) sb.setValue(value);
                // An event is posted in every case, even when setValue was skipped, carrying the
                // given type, value and adjusting state.
                CToolkit.postEvent(new AdjustmentEvent(sb, AdjustmentEvent.ADJUSTMENT_VALUE_CHANGED, type, value, isAdjusting));
            }
        });
    }
}
