/* Stand-in for Apple's com.apple.laf.AquaInternalFrameUI, the Aqua delegate of its runtime: it is the Swing basic one. */
package com.apple.laf;

import javax.swing.JInternalFrame;

public class AquaInternalFrameUI extends javax.swing.plaf.basic.BasicInternalFrameUI {
    public AquaInternalFrameUI(JInternalFrame frame) {
        super(frame);
    }
}
