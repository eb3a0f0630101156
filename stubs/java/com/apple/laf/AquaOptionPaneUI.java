/* Stand-in for Apple's com.apple.laf.AquaOptionPaneUI, the Aqua delegate of its runtime: it is the Swing basic one. */
package com.apple.laf;

public class AquaOptionPaneUI extends javax.swing.plaf.basic.BasicOptionPaneUI {}
