/* Stand-in for Apple's com.apple.laf.AquaProgressBarUI, the Aqua delegate of its runtime: it is the Swing basic one. */
package com.apple.laf;

public class AquaProgressBarUI extends javax.swing.plaf.basic.BasicProgressBarUI {}
