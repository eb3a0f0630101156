/*
 * Serves as the AWT peer for a Label on a native toolkit. create builds the peer and runs
 * initPeer, whose override passes the Label's bounds, state, font, colors, cursor, text and
 * alignment to a native constructor and gets back a long handle. Later text and alignment changes,
 * and minimum size queries, go straight to native code through the inherited fModelPtr.
 */
package apple.awt;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Label;
import java.awt.Rectangle;
import java.awt.peer.LabelPeer;

public class CLabel extends CTextField implements LabelPeer{

    /**
     * Runs the inherited initPeer before returning, so callers get a peer that already has its
     * native side.
     */
    public static CLabel create(Label target){
        final CLabel c = new CLabel(target);
        c.initPeer();
        return c;
    }

    /**
     * Takes any Component, but initPeer casts the target to Label, so any other target fails there
     * with a ClassCastException.
     */
    CLabel(Component target) {
        super(target);
    }


    @Override
    protected long initPeer(long parent){
        // The isBackgroundSet and isForegroundSet flags let native code tell colors set on this
        // label apart from inherited ones.
        Rectangle b = fTarget.getBounds();
        return createNativeLabel(parent,
                                 b.x,
                                 b.y,
                                 b.width,
                                 b.height,
                                 fTarget.isEnabled(),
                                 fTarget.isVisible(),
                                 fTarget.getFont(),
                                 fTarget.getBackground(),
                                 fTarget.isBackgroundSet(),
                                 fTarget.getForeground(),
                                 fTarget.isForegroundSet(),
                                 fTarget.getCursor(),
                                 ((Label)fTarget).getText(),
                                 ((Label)fTarget).getAlignment());

    }

    private native long createNativeLabel(long parent,
                                          int x, 
                                          int y, 
                                          int width, 
                                          int height, 
                                          boolean enable, 
                                          boolean visible,
                                          Font font, 
                                          Color bgColor, 
                                          boolean bgColorSet, 
                                          Color fgColor, 
                                          boolean fgColorSet, 
                                          Cursor cursor,
                                          String text,
                                          int alignment);

    /**
     * Each setter and getMinimumSize works on fModelPtr, so it needs initPeer to have run first.
     */
    public void setAlignment(int alignment) {
        _setAlignment(fModelPtr, alignment);
    }
    private native void _setAlignment(long model, int alignment);


    public void setText(String text) {
        _setText(fModelPtr, text);
    }
    private native void _setText(long model, String text);

    @Override
    public Dimension getMinimumSize() {
        return _getMinimumSize(fModelPtr);
    }

    private native Dimension _getMinimumSize(long model);

    /**
     * A label never takes keyboard focus and never handles mouse wheel scrolling itself.
     */
    public boolean isFocusable() { return false; }
    public boolean handlesWheelScrolling() { return false; }

}
