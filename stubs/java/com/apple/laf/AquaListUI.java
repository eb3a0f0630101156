/* Stand-in for Apple's com.apple.laf.AquaListUI, the Aqua delegate of its runtime: it is the Swing basic one. */
package com.apple.laf;

public class AquaListUI extends javax.swing.plaf.basic.BasicListUI {}
