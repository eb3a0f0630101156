/* Stand-in for Apple's com.apple.laf.AquaTabbedPaneUI, the Aqua delegate of its runtime: it is the Swing basic one. */
package com.apple.laf;

public class AquaTabbedPaneUI extends javax.swing.plaf.basic.BasicTabbedPaneUI {}
