/* Stand-in for Apple's com.apple.laf.AquaTextPaneUI, the Aqua delegate of its runtime: it is the Swing basic one. */
package com.apple.laf;

public class AquaTextPaneUI extends javax.swing.plaf.basic.BasicTextPaneUI {}
