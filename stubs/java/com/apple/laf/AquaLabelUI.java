/* Stand-in for Apple's com.apple.laf.AquaLabelUI, the Aqua delegate of its runtime: it is the Swing basic one. */
package com.apple.laf;

public class AquaLabelUI extends javax.swing.plaf.basic.BasicLabelUI {}
