/*
 * Shared base for the native text peers. Subclasses supply native text, editability and selection
 * access, and this class builds selection and caret handling on top of nSelect and
 * getSelectionStart. select clamps its start to the target's text length before calling nSelect,
 * and setCaretPosition reuses it with an empty range. Text-change events are posted through
 * CToolkit. Hit-testing, character bounds and event filtering return fixed values unless a
 * subclass overrides them.
 */
package apple.awt;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.TextComponent;
import java.awt.event.TextEvent;
import java.awt.im.InputMethodRequests;
import java.awt.peer.TextComponentPeer;

public abstract class CTextComponent extends ComponentModel
        implements TextComponentPeer {
    
    public CTextComponent (final Component target) { super(target); }
    
    @Override
    abstract public void setEditable(boolean editable);
    @Override
    abstract public String getText ();
    @Override
    abstract public void setText(String text);
    @Override
    abstract public int getSelectionStart ();
    @Override
    abstract public int getSelectionEnd ();
    
    abstract protected void nSelect  (int selStart,int selEnd);
    
    // Clamps a start beyond the text length to an empty selection at the end
    @Override
    public void select (int selStart, int selEnd) {
        // The length comes from the target's getText(). For text "abc", select(5, 7) becomes
        // nSelect(3, 3), while select(1, 7) passes through unchanged because only the start is
        // checked.
        int pos = ((TextComponent)fTarget).getText().length();
        if (selStart > pos) {
            selStart = pos;
            selEnd   = pos;
        }
        nSelect(selStart, selEnd);
    }
    
    @Override
    public void setCaretPosition (final int pos) { select(pos, pos); }
    @Override
    public int getCaretPosition () { return getSelectionStart(); }
    
    protected void dispatchTextChangedEvent () {
        CToolkit.postEvent(new TextEvent(fTarget, TextEvent.TEXT_VALUE_CHANGED));
    }

    /**
     * Fallbacks are index 0, no bounds (null) and a mask of 0.
     */
    public int getIndexAtPoint (final int x, final int y) { return 0; }
    public Rectangle getCharacterBounds (final int i) { return null; }
    public long filterEvents (final long mask) { return 0; }

    // Native text components provide no input method requests.
    @Override
    public InputMethodRequests getInputMethodRequests() { return null; }
}
