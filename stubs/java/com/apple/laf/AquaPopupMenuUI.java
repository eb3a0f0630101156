/* Stand-in for Apple's com.apple.laf.AquaPopupMenuUI, the Aqua delegate of its runtime: it is the Swing basic one. */
package com.apple.laf;

public class AquaPopupMenuUI extends javax.swing.plaf.basic.BasicPopupMenuUI {}
