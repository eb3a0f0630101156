/* Stand-in for Apple's com.apple.laf.AquaMenuBarUI, the Aqua delegate of its runtime: it is the Swing basic one. */
package com.apple.laf;

public class AquaMenuBarUI extends javax.swing.plaf.basic.BasicMenuBarUI {}
