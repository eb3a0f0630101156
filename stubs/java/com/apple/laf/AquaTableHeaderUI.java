/* Stand-in for Apple's com.apple.laf.AquaTableHeaderUI, the Aqua delegate of its runtime: it is the Swing basic one. */
package com.apple.laf;

public class AquaTableHeaderUI extends javax.swing.plaf.basic.BasicTableHeaderUI {}
