/* Stand-in for Apple's com.apple.laf.AquaInternalFramePaneUI, the Aqua delegate of its runtime: it is the Swing basic one. */
package com.apple.laf;

public class AquaInternalFramePaneUI extends javax.swing.plaf.basic.BasicDesktopPaneUI {}
