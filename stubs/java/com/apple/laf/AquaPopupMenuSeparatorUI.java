/* Stand-in for Apple's com.apple.laf.AquaPopupMenuSeparatorUI, the Aqua delegate of its runtime: it is the Swing basic one. */
package com.apple.laf;

public class AquaPopupMenuSeparatorUI extends javax.swing.plaf.basic.BasicPopupMenuSeparatorUI {}
