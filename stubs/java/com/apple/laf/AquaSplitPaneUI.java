/* Stand-in for Apple's com.apple.laf.AquaSplitPaneUI, the Aqua delegate of its runtime: it is the Swing basic one. */
package com.apple.laf;

public class AquaSplitPaneUI extends javax.swing.plaf.basic.BasicSplitPaneUI {}
