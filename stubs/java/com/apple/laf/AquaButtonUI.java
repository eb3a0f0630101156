/* Stand-in for Apple's com.apple.laf.AquaButtonUI, the Aqua delegate of its runtime: it is the Swing basic one. */
package com.apple.laf;

public class AquaButtonUI extends javax.swing.plaf.basic.BasicButtonUI {}
