/* Stand-in for Apple's com.apple.laf.AquaMenuUI, the Aqua delegate of its runtime: it is the Swing basic one. */
package com.apple.laf;

public class AquaMenuUI extends javax.swing.plaf.basic.BasicMenuUI {}
