/* Stand-in for Apple's com.apple.laf.AquaToolTipUI, the Aqua delegate of its runtime: it is the Swing basic one. */
package com.apple.laf;

public class AquaToolTipUI extends javax.swing.plaf.basic.BasicToolTipUI {}
