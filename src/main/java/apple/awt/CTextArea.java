/*
 * Acts as the AWT TextAreaPeer over a native multi-line text view. create constructs the model and
 * runs initPeer(), whose long-argument form supplies text, editability, scrollbar visibility and
 * the selection range, along with bounds and styling, to createNativeTextArea. Text, selection,
 * caret, hit-testing and editing calls then go straight to native methods keyed by fModelPtr,
 * replacing the fallbacks in CTextComponent. Size queries are measured natively from rows and
 * columns while holding the target's lock. The deprecated names at the end only delegate to the
 * current ones.
 */
package apple.awt;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.awt.TextArea;
import java.awt.peer.TextAreaPeer;

public class CTextArea extends CTextComponent
    implements TextAreaPeer
{
    public static CTextArea create (final TextArea target) {
        final CTextArea mod = new CTextArea(target);
        mod.initPeer();   // initialize now
        return  mod;
    }

    CTextArea (final Component target) { super(target); }

    @Override
    protected long initPeer (final long parentViewPtr) {
        final Rectangle bounds = fTarget.getBounds();
        // default color for text area is the text background color.
        if (!fTarget.isBackgroundSet()) fTarget.setBackground(SystemColor.text);
        // Selection start and end are read from the target, so the native view opens with the same
        // selected range and scrollbar visibility.
        return createNativeTextArea(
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
            ((TextArea) fTarget).getText(),
            ((TextArea) fTarget).isEditable(),
            ((TextArea) fTarget).getScrollbarVisibility(),
            ((TextArea) fTarget).getSelectionStart(),
            ((TextArea) fTarget).getSelectionEnd()
        );
    }

    private native long createNativeTextArea (
        final long parentViewPtr,
        final int x,
        final int y,
        final int w,
        final int h,
        final boolean isEnabled,
        final boolean isVisible,
        final Font f,
        final Color background,
        final boolean isBackgroundSet,
        final Color foreground,
        final boolean isForegroundSet,
        final Cursor cursor,
        final String text,
        final boolean isEditable,
        final int scrollbarVisibility,
        final int selectionStart,
        final int selectionEnd
    );

    @Override
    public boolean handlesWheelScrolling () { return true; }

    /**
     * Unlike the scroll pane and scrollbar peers, the text area takes focus; it also reports wheel
     * scrolling as handled by the peer.
     */
    @Override
    public boolean isFocusable () { return true; }

    @Override
    public void setEditable (final boolean editable) { _setEditable(fModelPtr, editable); }
    private native void _setEditable (final long model, final boolean editable);

    @Override
    public String getText () { return _getText(fModelPtr); }
    private native String _getText (final long model);

    @Override
    public void setText (final String text) { _setText(fModelPtr, text); }
    private native void _setText (final long model, final String text);

    @Override
    public int getSelectionStart () { return _getSelectionStart(fModelPtr); }
    private native int _getSelectionStart (final long model);

    @Override
    public int getSelectionEnd () { return _getSelectionEnd(fModelPtr); }
    private native int _getSelectionEnd ( final long model);

    /**
     * Called by CTextComponent.select after that method has clamped the start to the text length.
     * This method passes its range to native code unchanged.
     */
    @Override
    public void nSelect (final int start, final int end) { _select(fModelPtr, start, end); }
    private native void _select (final long model, final int start, final int end);

    /**
     * Overrides the inherited select-based version, so the position goes straight to native code
     * and the start-beyond-length clamp in CTextComponent.select does not apply here.
     */
    @Override
    public void setCaretPosition (final int pos) { _setCaretPosition(fModelPtr, pos); }
    private native void _setCaretPosition (final long model, final int pos);

    /**
     * Read from the native caret rather than from getSelectionStart as in the base class.
     */
    @Override
    public int getCaretPosition () { return _getCaretPosition(fModelPtr); }
    private native int _getCaretPosition (final long model);

    /**
     * Replaces CTextComponent's fixed 0 with a native hit test at x, y.
     */
    @Override
    public int getIndexAtPoint (final int x, final int y) { return _getIndexAtPoint(fModelPtr, x, y); }
    private native int _getIndexAtPoint (final long model, final int x, final int y);

    //------------------------------------------------------------//
    @Override
    public Rectangle getCharacterBounds (final int i) { return _getCharacterBounds(fModelPtr, i); }
    private native Rectangle _getCharacterBounds (final long model,  final int i);
    /**
     * Like getCharacterBounds above, this replaces a base-class fallback, here the fixed 0, with
     * the native result for the mask.
     */
    @Override
    public long filterEvents (final long mask) { return _filterEvents(fModelPtr, mask); }
    private native long _filterEvents (final long model,  final long mask);

    //-----------------------------------------------------------//

    @Override public void insert (final String text, final int pos)  {
        // Native failures are rethrown as IllegalArgumentException
        try { _insert(fModelPtr, text, pos); }
        catch(final Throwable t) { throw new IllegalArgumentException( t.getMessage() ); }
    }
    private native void _insert (final long model, final String text, final int pos);

    // Native failures are rethrown as IllegalArgumentException
    @Override public void replaceRange (final String text, final int pos0, final int pos1) {
        // Any Throwable, Errors included, becomes an IllegalArgumentException that carries only
        // its message, as in insert; the original exception is not attached as the cause.
        try { _replaceRange(fModelPtr, text, pos0, pos1); }
        catch(final Throwable t) { throw new IllegalArgumentException( t.getMessage() ); }
    }
    private native void _replaceRange (final long model, final String text, final int pos0, final int pos1);

    //-----------------------------------------------------------//

    @Override
    public Dimension getMinimumSize() { return getMinimumSize(10, 60); }

    /**
     * The no-argument getMinimumSize above uses 10 rows by 60 columns. This query and
     * getMinimumSize(rows, cols) measure natively while holding the target's monitor, so they do
     * not interleave with other code synchronizing on the same TextArea.
     */
    @Override
    public Dimension getPreferredSize (final int rows, final int cols) {
        synchronized(fTarget) {
            return _getPreferredSize(fModelPtr, rows, cols);
        }
    }
    private native Dimension _getPreferredSize (final long model, final int rows, final int cols);

    @Override
    public Dimension getMinimumSize (final int rows, final int cols) {
        synchronized(fTarget) {
            return _getMinimumSize(fModelPtr, rows, cols);
        }
    }
    private native Dimension _getMinimumSize (final long model, final int rows, final int cols);

    // -- deprecated ------------------------------------------------------------
    public void insertText (final String text, final int pos) { insert(text,pos); }
    /**
     * These names only delegate. replaceText maps start and end onto replaceRange's pos0 and pos1,
     * so it throws the same IllegalArgumentException on native failure.
     */
    public void replaceText (final String text, final int start, final int end) { replaceRange(text, start, end); }
    public Dimension preferredSize (final int rows, final int cols) { return getPreferredSize(rows, cols); }
    public Dimension minimumSize (final int rows, final int cols) { return getMinimumSize(rows, cols); }

}
