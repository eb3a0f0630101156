/*
 * Acts as the frame peer for both Frame and Dialog targets on top of CWindow. It reads the title
 * from whichever target type it wraps, reports a fixed minimum size, attaches menu bars through
 * native code and gives native code a modality code. The static create methods construct the peer
 * and then call initPeer, so instances are meant to come from them rather than from the package
 * constructor.
 */
package apple.awt;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.MenuBar;
import java.awt.Rectangle;
import java.awt.peer.FramePeer;

public class CFrame extends CWindow implements FramePeer {
    private static final int kMinFrameWidth = 128;
    private static final int kMinFrameHeight = 37;
    /**
     * getMinimumSize returns this one Dimension as is, so every caller receives the same instance.
     */
    private static final Dimension kMinFrameSize = new Dimension(kMinFrameWidth, kMinFrameHeight);
                                 
    public static CFrame create(Frame owner) {
        CFrame cFrame = new CFrame(owner);
        cFrame.initPeer();
        return cFrame;
    }

    public static CFrame create(Dialog owner) {
        CFrame cFrame = new CFrame(owner);
        cFrame.initPeer();
        return cFrame;
    }

    CFrame(Component owner) {
        super(owner);
    }

    @Override protected String getTitle() {
        if (fTarget instanceof Frame) {
            return ((Frame)fTarget).getTitle();
        } else {
            // Any target that is not a Frame is cast to Dialog, which throws ClassCastException
            // for any other type.
            return ((Dialog)fTarget).getTitle();
        }
    }
    
    @Override public Dimension getMinimumSize() {
        return kMinFrameSize;
    }
     
    public void setMenuBar(MenuBar mb) {
        CMenuBar cMB = (CMenuBar)CToolkit.targetToPeer(mb);
        // With no menu bar, or no peer found for it, a zero handle is passed to the native call.
        long handleMB = (cMB != null) ? cMB.fModelPtr : 0L;

        nativeSetMenuBar(fModelPtr, handleMB);
    }
    
    public native void nativeSetMenuBar(long windowLayer, long nativeMenu);
    public void emulateActivation(boolean activate) {}

    /**
     * Turns the target's Dialog modality into the matching int code; for example, an
     * APPLICATION_MODAL Dialog yields APPLICATION_MODAL.
     */
    @Override int jniModalType() {
        int modalType = MODELESS;

        if (fTarget instanceof Dialog) {
            Dialog.ModalityType mType = ((Dialog) fTarget).getModalityType();

            // A null modality type counts as modeless; non-Dialog targets and unmatched types also
            // stay MODELESS.
            if (mType == null || mType.equals(Dialog.ModalityType.MODELESS)) {
                modalType = MODELESS;
            } else if (mType.equals(Dialog.ModalityType.DOCUMENT_MODAL)) {
                modalType = DOCUMENT_MODAL;
            } else if (mType.equals(Dialog.ModalityType.APPLICATION_MODAL)) {
                modalType = APPLICATION_MODAL;
            } else if (mType.equals(Dialog.ModalityType.TOOLKIT_MODAL)) {
                modalType = TOOLKIT_MODAL;
            }
        }
        
        return modalType;
    }

    public Rectangle getBoundsPrivate() {
        return getBounds();
    }
}
