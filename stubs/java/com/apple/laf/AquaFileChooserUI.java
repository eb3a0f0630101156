/* Stand-in for Apple's com.apple.laf.AquaFileChooserUI, the Aqua delegate of its runtime: it is the Swing basic one. */
package com.apple.laf;

import javax.swing.JFileChooser;

public class AquaFileChooserUI extends javax.swing.plaf.basic.BasicFileChooserUI {
    public AquaFileChooserUI(JFileChooser filechooser) {
        super(filechooser);
    }
}
