/* Stand-in for Apple's com.apple.laf.AquaTreeUI, the Aqua delegate of its runtime: it is the Swing basic one. */
package com.apple.laf;

public class AquaTreeUI extends javax.swing.plaf.basic.BasicTreeUI {}
