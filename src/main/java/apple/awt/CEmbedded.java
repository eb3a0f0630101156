/*
 * Peer for a frame embedded through a native handle: create builds and initializes it, initPeer
 * creates the native object from the frame's handle and state, and visibility goes straight to
 * native code.
 */
package apple.awt;

import java.nio.ByteBuffer;

public class CEmbedded extends CFrame {
    
    /**
     * The peer is initialized before it is returned, so callers never hold an uninitialized one.
     */
    public static CEmbedded create(final CEmbeddedFrame cFrame) {
        final CEmbedded peer = new CEmbedded(cFrame);
        peer.initPeer();
        return peer;
    }

    CEmbedded(final CEmbeddedFrame cFrame) {
        super(cFrame);
  }
    
    /**
     * Ignores ptr; the cast requires fTarget to be a CEmbeddedFrame.
     */
    @Override
    protected long initPeer(long ptr) {
        initContainer();
        final CEmbeddedFrame embeddedFrame = (CEmbeddedFrame) fTarget;
        return createNativeEmbedded(embeddedFrame.handle, embeddedFrame.isEnabled(), embeddedFrame.isVisible(),
                                      fByteParameters);
    }
    
    private native long createNativeEmbedded(long handle, boolean enabled, boolean visible, ByteBuffer byteParameters);
    
    private native long _getViewPtr(long modelPtr);

    /**
     * Passes the flag straight to _setVisible on fModelPtr.
     */
    @Override
    public void setVisible(final boolean visible) {
        _setVisible(fModelPtr, visible);
    }
    
    /**
     * Left empty, so no minimum size is applied to the embedded frame.
     */
    @Override
    public void updateMinimumSize() {
        // do nothing here
    }
}
