/* Stand-in for Apple's com.apple.laf.AquaToolBarUI, the Aqua delegate of its runtime: it is the Swing basic one. */
package com.apple.laf;

public class AquaToolBarUI extends javax.swing.plaf.basic.BasicToolBarUI {}
