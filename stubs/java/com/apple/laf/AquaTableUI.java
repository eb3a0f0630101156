/* Stand-in for Apple's com.apple.laf.AquaTableUI, the Aqua delegate of its runtime: it is the Swing basic one. */
package com.apple.laf;

public class AquaTableUI extends javax.swing.plaf.basic.BasicTableUI {}
