/* Stand-in for Apple's com.apple.laf.AquaRootPaneUI, the Aqua delegate of its runtime: it is the Swing basic one. */
package com.apple.laf;

public class AquaRootPaneUI extends javax.swing.plaf.basic.BasicRootPaneUI {}
