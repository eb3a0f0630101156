/* Stand-in for Apple's com.apple.laf.AquaScrollBarUI, the Aqua delegate of its runtime: it is the Swing basic one. */
package com.apple.laf;

public class AquaScrollBarUI extends javax.swing.plaf.basic.BasicScrollBarUI {}
