/*
 * Acts as the AWT TextFieldPeer for a native single-line field. create constructs the model and
 * runs initPeer(), whose long-argument form passes text, editability and echo character, with
 * bounds and styling, to createNativeTextField and then schedules a revalidation of the parent.
 * Text, selection and echo changes forward to native methods keyed by fModelPtr, while caret
 * handling and the clamped select come from CTextComponent through nSelect. handleAction turns a
 * command string into a posted ActionEvent. Minimum sizes equal the native preferred size, two
 * columns by default.
 */
package apple.awt;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.peer.TextFieldPeer;

public class CTextField extends CTextComponent
    implements TextFieldPeer
{
    public static CTextField create (final TextField target) {
        final CTextField mod = new CTextField(target);
        mod.initPeer();   // initialize now
        return  mod;
    }

    CTextField (final Component target) { super(target); }

    @Override
    protected long initPeer (final long parentViewPtr) {
        final Rectangle bounds = fTarget.getBounds();
        // default color for textfield is the text background color.
        if (!fTarget.isBackgroundSet() ) fTarget.setBackground(SystemColor.text);
        final long viewPtr = createNativeTextField(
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
            ((TextField) fTarget).getText(),
            ((TextField) fTarget).isEditable(),
            ((TextField) fTarget).getEchoChar()
        );
        // Forces the parent container to invalidate and lay out again
        // once the native textfield exists.
        EventQueue.invokeLater(new Runnable() {
            @Override
            public void run () {
                // Runs on the event dispatch thread after initPeer has already returned the
                // handle. If the target has no parent by then, nothing is revalidated.
                final Component parent = CTextField.this.fTarget.getParent();
                if (parent != null) {
                    // invalidate first marks the parent as needing layout, so the following
                    // validate actually lays it out again instead of returning early on an already
                    // valid container.
                    parent.invalidate();
                    parent.validate();
                }
            }
        });
        return viewPtr;
    }

    private native long createNativeTextField (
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
        final char echoChar
    );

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
    private native int _getSelectionEnd (final long model);

    @Override
    public void nSelect (final int start, final int end) { _nSelect(fModelPtr, start, end); }
    private native void _nSelect (final long model, final int start, final int end);

    // Restores focus if the field had it before the echo character changed
    @Override
    public void setEchoChar (final char ch) {
        // Focus is sampled before the native change, and requestFocus runs only when the field
        // held focus at that moment, so a field without focus is left alone.
        boolean focused = fTarget.hasFocus();
        _setEchoChar(fModelPtr, ch);
        if (focused) fTarget.requestFocus();
    }
    private native void _setEchoChar (final long model, final char ch);

    /**
     * The preferred size is measured natively for a column count, and getMinimumSize(int) returns
     * this same value.
     */
    @Override
    public Dimension getPreferredSize (final int cols) { return _getPreferredSize(fModelPtr, cols); }
    private native Dimension _getPreferredSize (final long model, final int cols);

    /**
     * Posts ACTION_PERFORMED with fTarget as the source and cmd as the action command, through
     * CToolkit's event posting.
     */
    private void handleAction (final String cmd) {
        CToolkit.postEvent(new ActionEvent(fTarget, ActionEvent.ACTION_PERFORMED, cmd));
    }

    /**
     * Unlike CTextArea, the field leaves wheel scrolling to AWT; like it, the field accepts focus.
     */
    @Override
    public boolean handlesWheelScrolling () { return false; }
    @Override
    public boolean isFocusable () { return true; }

    /**
     * With no argument the minimum is the preferred size for 2 columns, so getMinimumSize() equals
     * getPreferredSize(2).
     */
    @Override
    public Dimension getMinimumSize () { return getMinimumSize(2); }

    @Override
    public Dimension getMinimumSize (final int cols) { return getPreferredSize(cols); }

    /**
     * These names only delegate, so setEchoCharacter also gets the focus restoring done by
     * setEchoChar.
     */
    public void setEchoCharacter (final char ch) { setEchoChar(ch); }

    public Dimension preferredSize (final int cols) { return getPreferredSize(cols); }

    public Dimension minimumSize (final int cols) { return getMinimumSize(cols); }
}
